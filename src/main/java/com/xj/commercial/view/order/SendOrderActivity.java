/*
 * Lets the user mark an order as shipped: three check boxes pick a logistics type, the text field
 * holds a tracking number, and the commit button sends both with the order number to the server.
 * initLayout binds the views and reads the order number, and addListense wires listeners onto
 * those bound views, so binding has to run first. After a successful send the screen shows a
 * confirmation dialog, broadcasts an order-status update and finishes once the dialog is answered.
 */
package com.xj.commercial.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xj.commercial.R;
import com.xj.commercial.control.order.SceenRefreshManagement;
import com.xj.commercial.dialog.ShowMsgDialog;
import com.xj.commercial.module.bean.OrderBeanList;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;

public class SendOrderActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller passes the order number that initLayout reads.
     */
    public static String ORDER_NO = "orderNo";

    @Bind(R.id.choose1)
    CheckBox checkBox1;

    @Bind(R.id.choose2)
    CheckBox checkBox2;

    @Bind(R.id.choose3)
    CheckBox checkBox3;

    @Bind(R.id.edit)
    EditText editText;

    @Bind(R.id.commit)
    TextView commitBtn;

    String orderNo ;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_order;
    }

    @Override
    protected int topBarId() {
        return R.id.send_order_top_bar;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);

        orderNo = getIntent().getStringExtra(ORDER_NO);
    }

    @Override
    protected void addListense() {
        // Each box clears the other two when it becomes checked, so at most one stays checked. The
        // setChecked(false) calls fire the other listeners with isChecked false, which do nothing,
        // so there is no loop. Unchecking a box leaves the others alone, so none may be checked.
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    checkBox2.setChecked(false);
                    checkBox3.setChecked(false);
                }
            }
        });
        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    checkBox1.setChecked(false);
                    checkBox3.setChecked(false);
                }
            }
        });
        checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    checkBox1.setChecked(false);
                    checkBox2.setChecked(false);
                }
            }
        });
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOrder();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view fields that the generated binder set.
        ButterKnife.unbind(this);
    }

    private void sendOrder() {
        String logisticsNo = "";
        String logisticsType = "";

        // Only type 1 needs a tracking number, and an empty field stops here before the type
        // check. For types 2 and 3 logisticsNo stays empty: with box 2 checked the request carries
        // type "2" and an empty number.
        if(checkBox1.isChecked()){
            logisticsNo = editText.getText().toString();
            if(TextUtils.isEmpty(logisticsNo)){
                ViewUtil.showToast("物流单号不能为空");
                return;
            }
            logisticsType = "1";
        }

        if(checkBox2.isChecked()){
            logisticsType = "2";
        }

        if(checkBox3.isChecked()){
            logisticsType = "3";
        }

        // The type is still empty only when no box is checked, so a prompt is shown instead of a
        // request.
        if(TextUtils.isEmpty(logisticsType)){
            ViewUtil.showToast("请选择物流方式");
        }else {
            HttpRequestTool.getIntance().sendOrder(SPUtils.isLogin(this), orderNo, logisticsType,
                    logisticsNo, new HttpRequestTool.HttpRequestCallBack<OrderBeanList>() {
                        @Override
                        public void onSuccess(BaseResponse<OrderBeanList> response) {
                            ViewUtil.showToast("发货成功");

                            // Both dialog buttons finish the screen. Only confirming also asks the
                            // screen registered under OrderFragment's simple name to refresh,
                            // passing order_tag 4.
                            ViewUtil.CreatePromptDialog(SendOrderActivity.this, "等待客户确认", "请等待客户确认收到，客户确认以后你将收到所有服务款", new ShowMsgDialog.OnEnsureListener() {
                                @Override
                                public void onEnsure() {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("order_tag", 4);
                                    SceenRefreshManagement.newInstance().sceenRefresh(OrderFragment.class.getSimpleName(), bundle);
                                    finish();
                                }
                            }, new ShowMsgDialog.OnCancelListener() {
                                @Override
                                public void onCancel() {
                                    finish();
                                }
                            });
                            // Runs right after the dialog is shown, not after it is answered, so
                            // the broadcast goes out whichever button is chosen.
                            updateOrder();
                        }

                        @Override
                        public void onFail(String msg) {
                            ViewUtil.showToast("发货失败");
                        }
                    });
        }
    }

    private void updateOrder() {
        // Broadcasts on BaseActivity's push action with an empty order-status extra.
        Intent intent = new Intent(BaseActivity.PUSH_FILTER);
        intent.putExtra(BaseActivity.PUSH_ORDER_STATUS, "");
        sendBroadcast(intent);
    }
}
