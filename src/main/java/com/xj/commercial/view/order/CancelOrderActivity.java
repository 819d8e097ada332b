/*
 * Builds a cancellation reason from three preset reasons and a free-text field, then sends it to
 * the server with the order number. Tapping a preset's label toggles its checkbox, and the label
 * text becomes the reason text. On commit the reasons are joined, and an empty result only shows a
 * toast. On success the screen broadcasts an order change and closes; on failure it stays open.
 */
package com.xj.commercial.view.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xj.commercial.R;
import com.xj.commercial.module.bean.OrderBean;
import com.xj.commercial.module.bean.RefuseRefund;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;

public class CancelOrderActivity extends BaseActivity {
    /**
     * Intent extra key holding the serialized OrderBean.
     */
    public static String ORDER = "order" ;

    OrderBean orderBean ;

    /**
     * Rebuilt from scratch on each commit tap.
     */
    String refundReason ;

    @Bind(R.id.reason1)
    CheckBox checkBox1 ;
    @Bind(R.id.reason2)
    CheckBox checkBox2 ;
    @Bind(R.id.reason3)
    CheckBox checkBox3 ;
    @Bind(R.id.textview1)
    TextView layout1 ;
    @Bind(R.id.textview2)
    TextView layout2 ;
    @Bind(R.id.textview3)
    TextView layout3 ;
    @Bind(R.id.commit)
    TextView commit ;
    @Bind(R.id.other_reason)
    EditText otherEdit ;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_order;
    }

    @Override
    protected int topBarId() {
        return R.id.cancel_order_top_bar;
    }

    @Override
    protected void initLayout() {
        // The order must be in the intent, because cancelOrder reads its orderNo.
        orderBean = (OrderBean)getIntent().getSerializableExtra(ORDER);
        // Must run before addListense touches the bound fields.
        ButterKnife.bind(this);
    }

    @Override
    protected void addListense() {
        // Each label toggles its own checkbox, so the whole label acts as the tap target.
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox1.isChecked()) {
                    checkBox1.setChecked(false);
                }else{
                    checkBox1.setChecked(true);
                }
            }
        });
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox1.isChecked()) {
                    checkBox1.setChecked(false);
                }else{
                    checkBox1.setChecked(true);
                }
            }
        });
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox2.isChecked()) {
                    checkBox2.setChecked(false);
                }else{
                    checkBox2.setChecked(true);
                }
            }
        });
        layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox3.isChecked()) {
                    checkBox3.setChecked(false);
                }else{
                    checkBox3.setChecked(true);
                }
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preset reasons come first, then the typed text, joined by commas. For example,
                // "A,B" plus "other" gives "A,B,other"; "other" alone stays "other".
                refundReason = getReason() ;
                String otherReason = otherEdit.getText().toString().trim();
                // A blank typed reason adds nothing, not even a comma.
                if (!TextUtils.isEmpty(otherReason)) {
                    refundReason += (TextUtils.isEmpty(refundReason) ? "" : ",") + otherReason;
                }
                // Empty only when no box is checked and the text field is blank; then no request
                // is sent.
                if (TextUtils.isEmpty(refundReason)) {
                    ViewUtil.showToast("请选择或者填写理由");
                }else{
                    cancelOrder(refundReason)  ;
                }
            }
        });
    }

    /**
     * Joins the checked labels' texts in order, with a comma only between non-empty parts; for
     * example, checking boxes 1 and 3 gives "text1,text3", and checking none gives "".
     */
    private String getReason() {
        String result = "" ;
        if (checkBox1.isChecked()) {
            result = layout1.getText().toString() ;
        }
        if (checkBox2.isChecked()) {
            if (!TextUtils.isEmpty(result)) {
                result += ",";
            }
            result += layout2.getText().toString() ;
        }
        if (checkBox3.isChecked()) {
            if (!TextUtils.isEmpty(result)) {
                result += ",";
            }
            result += layout3.getText().toString() ;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fields are unbound after the base teardown, and no view is used after this.
        ButterKnife.unbind(this);
    }

    private void cancelOrder(String refundReason) {
        HttpRequestTool.getIntance().cancelOrder(SPUtils.isLogin(this), refundReason,
                orderBean.orderNo, new HttpRequestTool.HttpRequestCallBack<RefuseRefund>() {
            @Override
            public void onSuccess(BaseResponse<RefuseRefund> result) {
                ViewUtil.showToast("取消订单成功");
                // The broadcast goes out before finish, so screens listening for order pushes can
                // reload.
                updateOrder();
                finish();
            }

            @Override
            public void onFail(String error) {
                // The screen stays open, so the user can tap commit again.
                ViewUtil.showToast("取消订单失败");
            }
        });
    }
    
    
    private void updateOrder(){
        Intent intent = new Intent(PUSH_FILTER);
        // The status extra is an empty string; receivers get a change signal with no specific
        // status.
        intent.putExtra(PUSH_ORDER_STATUS, "") ;
        sendBroadcast(intent);
    }
}
