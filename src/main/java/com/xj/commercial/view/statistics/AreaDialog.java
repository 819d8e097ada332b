/*
 * Shows a grid of areas in a dialog and reports the confirmed choice to a listener. The list
 * always starts with a locally built "all" entry, and addAreas replaces everything after it.
 * Tapping a cell only moves the adapter's highlight. Confirming copies that highlight into
 * mSelectedPosition and hands the matching area to OnSelectedArea. Cancelling, and each showDialog
 * call, put the highlight back on the last confirmed position. The constructor must run initView
 * before initData, because initData attaches the adapter to the grid that initView creates.
 */
package com.xj.commercial.view.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.xj.commercial.R;
import com.xj.commercial.adapter.TerritoryAdapter;
import com.xj.commercial.module.bean.AreaList;
import com.xj.commercial.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class AreaDialog implements View.OnClickListener {

    private Context mContext;
    private CustomDialog dialog = null;
    private TerritoryAdapter mAdapter;
    private Button mBtnCancel;
    private Button mBtnVerify;
    private List<AreaList.Area> mAreas = new ArrayList<AreaList.Area>();
    private GridView mGridView;
    /**
     * Index into mAreas of the last confirmed choice; 0 is the "all" entry, so the default means
     * every area.
     */
    private int mSelectedPosition = 0;
    private OnSelectedArea mOnSelectedArea;

    //初始化控件
    public AreaDialog(Context context) {
        mContext = context;
        // 默认全部
        AreaList.Area area = new AreaList().new Area();
        area.territoryName = mContext.getResources().getString(R.string.area_all);
        mAreas.add(area);

        dialog = new CustomDialog(mContext);
        initView();
        initData();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_territory, null); // 加载布局
        mGridView = (GridView) view.findViewById(R.id.dialog_territory_gridView);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the highlight moves; the confirmed selection changes only when the verify
                // button is pressed.
                mAdapter.setmSelectedPosition(position);
                mAdapter.notifyDataSetChanged();
            }
        });


        mBtnCancel = (Button) view.findViewById(R.id.dialog_territory_btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mBtnVerify = (Button) view.findViewById(R.id.dialog_territory_btn_verify);
        mBtnVerify.setOnClickListener(this);
        dialog.setNoFullScreenCustomDialog(view, false); // 配置自己的布局和宽高
    }

    private void initData() {
        mAdapter = new TerritoryAdapter(mContext);
        mAdapter.setDatas(mAreas);
        mAdapter.setmSelectedPosition(mSelectedPosition);
        mGridView.setAdapter(mAdapter);

    }

    public void showDialog() {
        // Restores the confirmed position so that a tap left unconfirmed the last time the dialog
        // was open is not shown as the current choice.
        mAdapter.setmSelectedPosition(mSelectedPosition);
        dialog.showDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_territory_btn_cancel:
                mAdapter.setmSelectedPosition(mSelectedPosition);
                dialog.dismisDialog();
                break;
            case R.id.dialog_territory_btn_verify:
                // The highlighted index becomes the confirmed one before it is used to look up the
                // area handed to the listener.
                mSelectedPosition = mAdapter.getmSelectedPosition();
                if (mOnSelectedArea != null) {
                    mOnSelectedArea.onArea(mAreas.get(mSelectedPosition));
                }
                dialog.dismisDialog();
                break;

            default:
                break;
        }
    }

    public interface OnSelectedArea {
        void onArea(AreaList.Area area);
    }

    public void addAreas(List<AreaList.Area> areas) {
        // Replaces the entries after the "all" entry, which stays at index 0.
        mAreas.subList(1, mAreas.size()).clear();
        mAreas.addAll(areas);
    }

    public void setOnSelectedArea(OnSelectedArea mSelectedArea) {
        this.mOnSelectedArea = mSelectedArea;
    }

}
