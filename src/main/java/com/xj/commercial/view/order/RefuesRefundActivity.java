/*
 * Screen for rejecting a refund request on one order passed in as a serializable extra. Tapping a
 * reason label toggles its checkbox. Commit joins the checked labels and the trimmed free-text
 * reason, and shows a toast if the result is empty. Otherwise it sends the rejection through
 * HttpRequestTool, and on success broadcasts an order update and finishes.
 */
package com.xj.commercial.view.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.xj.commercial.R;
import com.xj.commercial.module.bean.OrderBean;
import com.xj.commercial.module.bean.RefuseRefund;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;

/**
 * 拒绝退款：勾选或填写理由后提交
 */
public class RefuesRefundActivity extends BaseActivity implements View.OnClickListener {
    public static String ORDER = "order";

    /**
     * Read from the ORDER extra in initLayout; its orderNo names the order whose refund is
     * rejected.
     */
    OrderBean orderBean;

    CheckBox checkBox1;
    CheckBox checkBox2;
    CheckBox checkBox3;
    /**
     * Reason labels; each label's text is what gets submitted when its matching checkbox is
     * checked.
     */
    TextView layout1;
    TextView layout2;
    TextView layout3;
    TextView commit;
    EditText otherEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refuse_refund;
    }

    @Override
    protected int topBarId() {
        return R.id.refuse_refund_top_bar;
    }

    @Override
    protected void initLayout() {
        orderBean = (OrderBean) getIntent().getSerializableExtra(ORDER);
        checkBox1 = getViewById(R.id.reason1);
        checkBox2 = getViewById(R.id.reason2);
        checkBox3 = getViewById(R.id.reason3);
        layout1 = getViewById(R.id.textview1);
        layout2 = getViewById(R.id.textview2);
        layout3 = getViewById(R.id.textview3);
        commit = getViewById(R.id.commit);
        otherEdit = getViewById(R.id.other_reason);
    }

    @Override
    protected void addListense() {
        // Only the labels and commit get listeners here; tapping a CheckBox itself toggles it
        // through its own default behaviour.
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview1:
                checkBox1.setChecked(!checkBox1.isChecked());
                break;
            case R.id.textview2:
                checkBox2.setChecked(!checkBox2.isChecked());
                break;
            case R.id.textview3:
                checkBox3.setChecked(!checkBox3.isChecked());
                break;
            case R.id.commit:
                String refundReason = getReason();
                String otherReason = otherEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(otherReason)) {
                    // Free text follows a comma, or stands alone when no box is checked; for
                    // example, boxes 1 and 3 plus typed text give label1,label3,text.
                    refundReason += TextUtils.isEmpty(refundReason) ? otherReason : "," + otherReason;
                }
                // Empty only when no box is checked and the typed text is blank after trimming.
                if (TextUtils.isEmpty(refundReason)) {
                    ViewUtil.showToast("请选择或者填写理由");
                } else {
                    refuseRefund(refundReason);
                }
                break;
        }
    }

    /**
     * 勾选的理由按顺序以逗号连接
     */
    private String getReason() {
        String result = "";
        // Parallel arrays pair each checkbox with the label whose text is submitted for it.
        CheckBox[] boxes = {checkBox1, checkBox2, checkBox3};
        TextView[] texts = {layout1, layout2, layout3};
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i].isChecked()) {
                // A comma goes only between items, never before the first one.
                if (!TextUtils.isEmpty(result)) {
                    result += ",";
                }
                result += texts[i].getText().toString();
            }
        }
        return result;
    }

    private void refuseRefund(String refundReason) {
        // The login state from SPUtils.isLogin(this) is passed first, as in the order list
        // request.
        HttpRequestTool.getIntance().refuseRefund(SPUtils.isLogin(this), refundReason,
                orderBean.orderNo, new HttpRequestTool.HttpRequestCallBack<RefuseRefund>() {
                    @Override
                    public void onSuccess(BaseResponse<RefuseRefund> result) {
                        ViewUtil.showToast("已拒绝退款");
                        // The broadcast goes out before finish; its status extra is empty, so it
                        // names no particular status.
                        updateOrder();
                        finish();
                    }

                    @Override
                    public void onFail(String error) {
                        // On failure the screen stays open with the chosen reasons intact, so the
                        // user can submit again.
                        ViewUtil.showToast("拒绝退款失败");
                    }
                });
    }

    private void updateOrder() {
        Intent intent = new Intent(PUSH_FILTER);
        intent.putExtra(PUSH_ORDER_STATUS, "");
        sendBroadcast(intent);
    }
}
