/*
 * Binds region rows for a list. Each row shows an area's territoryName, or "全城" when the row's
 * data is null. The row at mSelectedPosition gets the selected background and text colour, and
 * every other row gets the default ones.
 */
package com.xj.commercial.adapter;

import android.content.Context;
import android.widget.TextView;

import com.xj.commercial.R;
import com.xj.commercial.module.bean.AreaList;

/**
 * mSelectedPosition starts at 0, so the first row shows as selected until setmSelectedPosition is
 * called.
 */
public class TerritoryAdapter extends XjBaseAdapter<AreaList.Area> {

    //已经选择数据点的位置
    private int mSelectedPosition = 0;

    public TerritoryAdapter(Context context) {
        super(context, R.layout.item_territory);
    }

    @Override
    protected void fillData(ViewHolderUtil viewHolderUtil, int position, AreaList.Area data) {
        //绑定控件
        TextView tvTerritory = (TextView) viewHolderUtil.getView(R.id.item_territory_tv_name);


        if (mSelectedPosition == position) {
            tvTerritory.setBackgroundResource(R.drawable.statistics_item_bg_selected);
            tvTerritory.setTextColor(mContext.getResources().getColor(R.color.statistics_item_selected));
        } else {
            tvTerritory.setBackgroundResource(R.drawable.statistics_item_bg_default);
            tvTerritory.setTextColor(mContext.getResources().getColor(R.color.statistics_item_default));
        }
        if(data == null){
            tvTerritory.setText("全城");
        }else {
            tvTerritory.setText(data.territoryName);
        }
    }

    /**
     * Only stores the index; a row changes its look when fillData next runs for it.
     */
    public void setmSelectedPosition(int mSelectedPosition) {
        this.mSelectedPosition = mSelectedPosition;
    }

    public int getmSelectedPosition() {
        return mSelectedPosition;
    }
}
