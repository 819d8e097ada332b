/*
 * Shows the handover items and log entries for one order, loaded from the server by order number,
 * and lets each item not yet returned be sent back. initLayout reads the order number and add flag
 * from the intent, then getDataInfo loads the data. Its callback flattens the response into infos
 * and logs, and fillData turns those into rows in parent_top and parent_bottom. When adding is
 * allowed, the top-right action opens DataTranferAddActivity, and a RESULT_OK reply under
 * requestCode triggers a full reload.
 */
package com.xj.commercial.view.order;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xj.commercial.R;
import com.xj.commercial.module.bean.DataTranferInfo;
import com.xj.commercial.module.bean.subbean.DataTranferInfoList;
import com.xj.commercial.module.bean.subbean.DescInfo;
import com.xj.commercial.module.bean.subbean.TansInfo;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.TextUtil;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DataTranferActivity extends BaseActivity {

    @Bind(R.id.parent_top)
    LinearLayout parent_top;

    @Bind(R.id.parent_bottom)
    LinearLayout parent_bottom;

    @Bind(R.id.parent_hava_data)
    View parent_hava_data;

    @Bind(R.id.parent_empty)
    View parent_empty;


    /**
     * Both lists are rebuilt on each successful load: infos holds one TansInfo per entry, and logs
     * holds the DescInfo entries of all entries joined together.
     */
    List<TansInfo> infos = new ArrayList<>();
    List<DescInfo> logs = new ArrayList<>();

    String orderNo;
    boolean isEnableAdd;
    /**
     * These extra keys are shared by show and initLayout, and the two must match or initLayout
     * reads null and false.
     */
    private static String KEY = "orderNo";
    private static String KEY_ENABLE_ADD = "isEnableAdd";

    /**
     * The same code is passed to DataTranferAddActivity.show and checked in onActivityResult, so
     * only results from that screen cause a reload.
     */
    int requestCode = 123;


    /**
     * These values are compared with TansInfo.status in newInfo, and any other value leaves the
     * return button disabled.
     */
    private final String STATUS_BACKING = "1";//归还中
    private final String STATUS_UN_BACK = "0";//未归还
    private final String STATUS_BACKED = "2";//已归还

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_tranfer;
    }

    @Override
    protected int topBarId() {
        return R.id.data_tranfer_top_bar;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);

        // Missing extras give null and false, so an activity started without show closes at the
        // empty check below.
        orderNo = getIntent().getStringExtra(KEY);
        isEnableAdd = getIntent().getBooleanExtra(KEY_ENABLE_ADD, false);

        if (TextUtil.isEmpty(orderNo)) {
            ViewUtil.showToast("订单号不能为空");
            finish();
            return;
        }

        if (isEnableAdd) {
            setCustomTopRightTitle(0, R.string.title_add);
            setOnRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataTranferAddActivity.show(DataTranferActivity.this, orderNo, requestCode);
                }
            });
        }

        getDataInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the code and RESULT_OK must match, so a cancelled add screen leaves the list as it
        // is.
        if (this.requestCode == requestCode && resultCode == RESULT_OK) {
            getDataInfo();
        }
    }

    @Override
    protected void addListense() {

    }

    private void showData(boolean isShowHavaData) {
        if (isShowHavaData) {
            parent_hava_data.setVisibility(View.VISIBLE);
            parent_empty.setVisibility(View.GONE);
        } else {
            parent_hava_data.setVisibility(View.GONE);
            parent_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each callback branch dismisses the wait dialog before anything else.
     */
    private void getDataInfo() {
        showWaitDlg("交接资料获取中", true);
        HttpRequestTool.getIntance().getTranferInfo(SPUtils.isLogin(this), orderNo,
                new HttpRequestTool.HttpRequestCallBack<DataTranferInfoList>() {
                    @Override
                    public void onSuccess(BaseResponse<DataTranferInfoList> response) {
                        showWaitDlg("", false);
                        List<DataTranferInfo> datas = response.getAttributes().list;
                        // For example, two entries with three and two DescInfo items give infos of
                        // size 2 and logs of size 5, so fillData builds two item rows and five log
                        // rows. On a null or empty list the old rows are kept and only hidden
                        // behind the empty panel.
                        if (datas != null && datas.size() > 0) {
                            showData(true);
                            // Clearing is needed because this callback runs again after each add,
                            // and without it every reload would append duplicates.
                            infos.clear();
                            logs.clear();
                            for (DataTranferInfo data : datas) {
                                infos.add(data.tansInfo);
                                logs.addAll(data.descInfo);
                            }
                            fillData();
                        } else {
                            showData(false);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        showWaitDlg("", false);
                        ViewUtil.showToastFailRetry("资料交接获取");
                    }
                });
    }

    private void fillData() {
        // Old rows are removed first, so a reload replaces both columns instead of extending them.
        parent_top.removeAllViews();
        parent_bottom.removeAllViews();

        for (int i = 0; i < infos.size(); i++) {
            TansInfo info = infos.get(i);
            newInfo(info);
        }

        for (int i = 0; i < logs.size(); i++) {
            DescInfo log = logs.get(i);
            newLog(log);
        }

    }

    private void newInfo(final TansInfo info) {
        // The row is inflated without a parent, so its width comes from the LayoutParams given to
        // addView at the end.
        View v = LayoutInflater.from(this).inflate(R.layout.layout_data_tranfer_item, null);

        ImageView iv_info_img = (ImageView) v.findViewById(R.id.iv_info_img);
        TextView iv_info_name = (TextView) v.findViewById(R.id.iv_info_name);
        final Button btn_back_data = (Button) v.findViewById(R.id.btn_back_data);

        ImageLoader.getInstance().displayImage(info.infoUrl, iv_info_img, SPUtils.getDefaultDisplayImageOptions());
        iv_info_name.setText(info.infoName);

        // The button starts disabled, so only status "0" makes it clickable. An unknown status
        // also keeps the layout's own button text.
        btn_back_data.setEnabled(false);
        btn_back_data.setClickable(false);

        if (STATUS_UN_BACK.equals(info.status)) {//未归还
            btn_back_data.setText("归还");
            btn_back_data.setEnabled(true);
            btn_back_data.setClickable(true);

            btn_back_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnInfo(info, btn_back_data);
                }
            });

        } else if (STATUS_BACKING.equals(info.status)) {//归还中
            btn_back_data.setText("归还中");
        } else if (STATUS_BACKED.equals(info.status)) {//已归还
            btn_back_data.setText("资料已归还");
        }

        // Tapping the image opens OpenImageActivity with the image URL under the "url" extra.
        iv_info_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DataTranferActivity.this, OpenImageActivity.class);
                intent.putExtra("url", info.infoUrl);
                startActivity(intent);
            }
        });

        parent_top.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * On success only the given button is switched to the returning state, with no reload, so
     * info.status in memory stays unchanged.
     */
    private void returnInfo(TansInfo info, final Button btn_back_data) {
        showWaitDlg("正在加载", true);
        HttpRequestTool.getIntance().returnInfo(SPUtils.isLogin(this), info.id, new HttpRequestTool.HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                showWaitDlg("", false);
                btn_back_data.setEnabled(false);
                btn_back_data.setClickable(false);
                btn_back_data.setText("归还中");
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                ViewUtil.showToastFailRetry("资料归还");
            }
        });
    }

    private void newLog(DescInfo logInfo) {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_data_tranfer_log, null);
        TextView iv_log = (TextView) v.findViewById(R.id.iv_log);
        iv_log.setText(logInfo.desc);
        parent_bottom.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    /**
     * An empty order number makes the started screen close at once in initLayout.
     */
    public static void show(Context context, String orderNo, boolean isEnableAdd) {
        Intent intent = new Intent(context, DataTranferActivity.class);
        intent.putExtra(KEY, orderNo);
        intent.putExtra(KEY_ENABLE_ADD, isEnableAdd);
        context.startActivity(intent);
    }
}
