/*
 * Shows one order's details to the service provider and offers the actions allowed at the order's
 * current stage. initLayout binds the views, gathers the six progress labels into an array, and
 * reads the OrderBean passed in the intent. If that bean has an order number, initLayout requests
 * the full detail from the server. A successful reply goes to setData, which fills in the text.
 * Inside setData, getOrderStatus clears and then rebuilds the four action buttons, the progress
 * highlight, and the two permission flags from the order's status fields. Clicks on the action
 * buttons are routed by the button's label text to a dialog, another screen or a server call.
 * After a successful state change, a broadcast is sent, and receiverOrderPush reloads the detail
 * whenever the base class delivers an order push.
 */
package com.xj.commercial.view.order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xj.commercial.R;
import com.xj.commercial.dialog.InputDialog;
import com.xj.commercial.dialog.ShowMsgCustomBtnDialog;
import com.xj.commercial.dialog.ShowMsgDialog;
import com.xj.commercial.manager.IMManager;
import com.xj.commercial.module.bean.CheckRefund;
import com.xj.commercial.module.bean.OrderBean;
import com.xj.commercial.module.bean.OrderBeanList;
import com.xj.commercial.module.bean.OrderDetail;
import com.xj.commercial.utils.Consts;
import com.xj.commercial.utils.EvideoTimeUtil;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.ToolsUtil;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;

/**
 * The class is its own click listener, so one onClick handles every view registered in addListense
 * and tells them apart by view id.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This is the intent extra key. The caller must put a Serializable OrderBean under it;
     * initLayout reads orderBean.orderNo straight away, so a missing extra fails there.
     */
    public static String ORDER = "order";
    @Bind(R.id.layout_content)
    View layout_content;
    @Bind(R.id.layout_loading)
    View layout_loading;
    @Bind(R.id.order_detail_orderNo)
    TextView orderNoTv;
    @Bind(R.id.order_detail_all_price)
    TextView allPrice;
    @Bind(R.id.order_detail_buss_content)
    TextView bussContent;
    @Bind(R.id.order_detail_combo)
    TextView combo;
    @Bind(R.id.order_detail_company_buss)
    TextView bussName;
    @Bind(R.id.order_detail_company_first_price)
    TextView firstPrice;
    @Bind(R.id.order_detail_second_price)
    TextView secondPrice;
    @Bind(R.id.order_detail_company_name)
    TextView companyName;
    @Bind(R.id.order_detail_state)
    TextView orderState;
    @Bind(R.id.order_detail_send_time)
    TextView sendTime;
    @Bind(R.id.order_detail_logistics_num)
    TextView logisticsNo;
    @Bind(R.id.order_detail_pay_time)
    TextView orderPayTime;
    @Bind(R.id.order_detail_connect_address)
    TextView connectAddress;
    @Bind(R.id.order_detail_connect_people)
    TextView connectPeople;
    @Bind(R.id.order_detail_connect_phone)
    TextView connectPhone;
    @Bind(R.id.order_detail_create_time)
    TextView createTime;
    @Bind(R.id.order_detail_my_company_name)
    TextView myCompanyName;
    @Bind(R.id.order_detail_my_company_name_beixuan_one)
    TextView myCompanyNameBeiXuanOne;
    @Bind(R.id.order_detail_my_company_name_beixuan_two)
    TextView myCompanyNameBeiXuanTwo;
    @Bind(R.id.order_detail_my_company_address)
    TextView myCompanyAddress;
    @Bind(R.id.order_detail_my_company_registeredCapital)
    TextView myCompanyRegMoney;
    @Bind(R.id.order_detail_my_company_partner)
    TextView myCompanyPartners;
    @Bind(R.id.phone_btn)
    View phoneBtn;
    @Bind(R.id.msg_btn)
    View msgBtn;
    @Bind(R.id.parent_progress)
    View parent_progress;
    @Bind(R.id.view_margin)
    View view_margin;
    @Bind(R.id.progress1)
    TextView orderProgress1;
    @Bind(R.id.progress2)
    TextView orderProgress2;
    @Bind(R.id.progress3)
    TextView orderProgress3;
    @Bind(R.id.progress4)
    TextView orderProgress4;
    @Bind(R.id.progress5)
    TextView orderProgress5;
    @Bind(R.id.progress6)
    TextView orderProgress6;
    @Bind(R.id.order_button_btn1)
    TextView orderButton1;
    @Bind(R.id.order_button_btn2)
    TextView orderButton2;
    @Bind(R.id.order_button_btn3)
    TextView orderButton3;
    @Bind(R.id.order_button_btn4)
    TextView orderButton4;
    @Bind(R.id.order_information)
    LinearLayout orderLayout;//订单物流信息布局
    @Bind(R.id.order_information_title)
    TextView refundInfo;
    @Bind(R.id.sure_time)
    TextView sureTime;
    @Bind(R.id.parent_data_tranfer)
    View parent_data_tranfer;
    @Bind(R.id.iv_modify_price)
    View iv_modify_price;

    /**
     * Only getOrderStatus sets canModifyPrice to true, for stages 2 and 3, and reset clears it
     * back to false on every render. setData reads it immediately afterwards to show or hide the
     * price edit icon.
     */
    private boolean canModifyPrice = false;
    /**
     * This flag is passed on to the data-transfer screen. getOrderStatus resets it to true on each
     * render, then sets it to false for cancelled orders, stage 1 and stage 7.
     */
    private boolean canAddDataTranfer = true;
    /**
     * Holds the order type from the latest detail. handleBtnOnClick uses "A" or "B" to pick the
     * upload screen and does nothing for any other type.
     */
    private String mOrderType;

    TextView[] progress;
    /**
     * orderBean is the summary passed in by the caller. It supplies the order number, phone
     * number, client id, indexTime, sub-orders and the customer-service flag. orderDetail is the
     * latest server reply; it stays null until the first successful load.
     */
    private OrderBean orderBean;
    private OrderDetail orderDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected int topBarId() {
        return R.id.order_detail_top_bar;
    }

    @Override
    protected void initLayout() {
        // Binding must run before the array below is built, because the array copies the fields at
        // this moment. Without it the array would hold nulls.
        ButterKnife.bind(this);

        progress = new TextView[6];
        progress[0] = orderProgress1;
        progress[1] = orderProgress2;
        progress[2] = orderProgress3;
        progress[3] = orderProgress4;
        progress[4] = orderProgress5;
        progress[5] = orderProgress6;

        orderBean = (OrderBean) getIntent().getSerializableExtra(ORDER);
        // When orderNo is null, no request is made and dataLoading is never called, so no detail
        // is filled in.
        if (orderBean.orderNo != null) {
            getOrderDetail();
        }
    }

    @Override
    protected void addListense() {
        iv_modify_price.setOnClickListener(this);
        orderButton1.setOnClickListener(this);
        orderButton2.setOnClickListener(this);
        orderButton3.setOnClickListener(this);
        orderButton4.setOnClickListener(this);

        msgBtn.setOnClickListener(this);
        phoneBtn.setOnClickListener(this);
        // All of these listeners route to onClick. A view that is not registered here never
        // reaches handleBtnOnClick.
        parent_data_tranfer.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind runs after super.onDestroy and nulls every bound field. That is why
        // dataLoadingEnd checks for null before touching the views.
        ButterKnife.unbind(this);//解绑viwe资源
    }

    /**
     * Set from the contact phone in setData and used by call(). It stays null until a detail has
     * loaded.
     */
    private String clientPhone;

    /**
     * Renders a full detail reply. It stores orderDetail and mOrderType for later clicks, then
     * fills the text fields, the logistics block and the company block.
     */
    private void setData(OrderDetail orderDetail) {
        mOrderType = orderDetail.orderType;
        this.orderDetail = orderDetail;
        Log.i("=====", "mOrderType :" + mOrderType);
        orderNoTv.setText(getResources().getString(R.string.order_num, orderDetail.orderInfo.orderNo));
        allPrice.setText("总计 ：" + orderDetail.orderInfo.totalprice + "");
        combo.setText(orderDetail.orderInfo.servicePackageName);
        bussName.setText(orderDetail.orderInfo.serverName);
        bussContent.setText(orderDetail.orderInfo.servicesSubNameName);
        firstPrice.setText(orderDetail.orderInfo.depositPrice + "(先付)");
        // The after-payment part is the total minus the deposit, computed as a double. For
        // example, a total of 1000 and a deposit of 300 shows "700.0(后付)".
        secondPrice.setText(orderDetail.orderInfo.totalprice.doubleValue() - orderDetail.orderInfo.depositPrice.doubleValue() + "(后付)");
        companyName.setText(orderDetail.orderInfo.clientName);
        // getOrderStatus must run before the next line, because it is the call that sets
        // canModifyPrice for this render.
        orderState.setText(getOrderStatus(orderDetail));

        iv_modify_price.setVisibility(canModifyPrice ? View.VISIBLE : View.INVISIBLE);

        // clientlistStatus must be an integer string. At 4 or above the logistics block is shown;
        // below 4 it is hidden entirely.
        if (Integer.parseInt(orderDetail.orderInfo.clientlistStatus) >= 4) {
            orderLayout.setVisibility(View.VISIBLE);


            if (!TextUtils.isEmpty(orderDetail.orderInfo.consigneeNo)) {
                // Shown again when an earlier render without a number hid them.
                logisticsNo.setVisibility(View.VISIBLE);
                sendTime.setVisibility(View.VISIBLE);
                // When a shipment number exists, consigneeTime must be a numeric timestamp for
                // Long.parseLong. The payment time is optional and hidden when it is empty.
                if (!TextUtils.isEmpty(orderDetail.orderInfo.paymentTime)) {
                    orderPayTime.setVisibility(View.VISIBLE);
                    orderPayTime.setText("付款时间:" + EvideoTimeUtil.TimestampToSimpleDate(Long.parseLong(orderDetail.orderInfo.paymentTime), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    orderPayTime.setVisibility(View.GONE);
                }
                logisticsNo.setText("物流单号:" + orderDetail.orderInfo.consigneeNo);
                sendTime.setText("发货时间：" + EvideoTimeUtil.TimestampToSimpleDate(Long.parseLong(orderDetail.orderInfo.consigneeTime), "yyyy-MM-dd HH:mm:ss"));
            } else {
                // With no shipment number, the payment-time field is reused to show the "no
                // logistics" message, and the number and ship-time rows are hidden.
                orderPayTime.setVisibility(View.VISIBLE);
                orderPayTime.setText("无物流信息");
                logisticsNo.setVisibility(View.GONE);
                sendTime.setVisibility(View.GONE);
            }
        } else {
            orderLayout.setVisibility(View.GONE);
        }

        connectAddress.setText("联系地址:" + orderDetail.clientAddressInter.address);
        connectPeople.setText("联系人:" + orderDetail.clientAddressInter.linkPerson);
        connectPhone.setText("联系电话:" + orderDetail.clientAddressInter.linkPhone);
        // createTime must be a numeric timestamp string. A non-numeric value throws
        // NumberFormatException and aborts the rest of setData.
        createTime.setText("创建时间:" +
                EvideoTimeUtil.TimestampToSimpleDate(Long.parseLong(orderDetail.orderInfo.createTime), "yyyy-MM-dd HH:mm:ss"));
        clientPhone = orderDetail.clientAddressInter.linkPhone;
        // Only an exact match on this service name selects the company-registration labels. Every
        // other service uses the account labels.
        if ("注册公司".equals(orderDetail.orderInfo.serverName)) {
            fillCompany(orderDetail);
        } else {
            fillAccountRegCompany(orderDetail);
        }
    }

    /*注册公司的情况*/
    private void fillCompany(OrderDetail orderDetail) {
        // Fills the four company rows with alternate names, registered capital and partners. The
        // partner row is hidden when partner is empty.
        OrderDetail.ClinetCompany clinetCompany = orderDetail.clinetCompany;
        myCompanyName.setText("公司名称:" + clinetCompany.companyName);
        myCompanyAddress.setText("公司地址:" + clinetCompany.companyAddress);

        myCompanyNameBeiXuanOne.setText("备选名称:" + clinetCompany.beixuanNameOne);
        myCompanyNameBeiXuanTwo.setText("备选名称2:" + clinetCompany.beixuanNameTwo);
        myCompanyRegMoney.setText("注册资金（万元）:" + clinetCompany.registeredCapital);
        if (!TextUtils.isEmpty(clinetCompany.partner)) myCompanyPartners.setText("股东名称:" + clinetCompany.partner);
        else myCompanyPartners.setVisibility(View.GONE);
    }

    /*非注册公司的情况*/
    private void fillAccountRegCompany(OrderDetail orderDetail) {
        // Reuses the same four TextViews with different labels: tax account, branch, officer name
        // and officer phone.
        OrderDetail.ClinetCompany clinetCompany = orderDetail.clinetCompany;
        myCompanyName.setText("公司名称:" + clinetCompany.companyName);
        myCompanyAddress.setText("公司地址:" + clinetCompany.companyAddress);

        myCompanyNameBeiXuanOne.setText("电子缴费账号:" + clinetCompany.taxAccount);
        myCompanyNameBeiXuanTwo.setText("所属分局:" + clinetCompany.subBranch);
        myCompanyRegMoney.setText("专员姓名:" + clinetCompany.officerName);
        myCompanyPartners.setText("专员电话:" + clinetCompany.officerPhone);

    }

    private void dataLoading() {
        layout_loading.setVisibility(View.VISIBLE);
        layout_content.setVisibility(View.GONE);
    }

    private void dataLoadingEnd() {
        // A network reply can arrive after onDestroy has nulled the views. This check skips the
        // visibility change in that case.
        if (layout_loading != null) {
            layout_loading.setVisibility(View.GONE);
            layout_content.setVisibility(View.VISIBLE);
        }
    }

    /*网络请求*/
    private void getOrderDetail() {
        // The loading layout is shown first and hidden on success, even if the reply has no
        // attributes. The isFinishing guard stops a closing screen from being filled.
        dataLoading();
        HttpRequestTool.getIntance().orderDetail(orderBean.orderNo, SPUtils.isLogin(this),
                new HttpRequestTool.HttpRequestCallBack<OrderDetail>() {
                    @Override
                    public void onSuccess(BaseResponse<OrderDetail> response) {
                        dataLoadingEnd();
                        if (response.getAttributes() != null && !isFinishing()) setData(response.getAttributes());
                    }

                    @Override
                    public void onFail(String msg) {
                        ViewUtil.showToast("订单详情加载失败" + msg);
                    }
                });
    }

    /**
     * Colours only the label at index blue and all others gray. An index below 0, such as status 0
     * giving -1, leaves every label gray.
     */
    private void progress(int index) {
        for (int i = 0; i < progress.length; i++) {
            if (i == index)
                progress[i].setTextColor(getResources().getColor(R.color.blue));
            else
                progress[i].setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /*重置按钮状态*/
    private void reset() {
        // Clears the previous render's state: hides all buttons, re-enables button 1, hides the
        // confirm-time line and restores the blue backgrounds. Without this, buttons from an
        // earlier status would stay visible after a reload.
        canModifyPrice = false;
        orderButton1.setVisibility(View.GONE);
        orderButton2.setVisibility(View.GONE);
        orderButton3.setVisibility(View.GONE);
        orderButton4.setVisibility(View.GONE);
        orderButton1.setEnabled(true);
        orderButton1.setClickable(true);
        sureTime.setVisibility(View.GONE);
        orderButton1.setBackgroundResource(R.drawable.bg_btn_blue_selector);
        orderButton2.setBackgroundResource(R.drawable.bg_btn_blue_selector);
        orderButton3.setBackgroundResource(R.drawable.bg_btn_blue_selector);
        orderButton4.setBackgroundResource(R.drawable.bg_btn_blue_selector);
    }

    private void warning(View button) {
        button.setBackgroundResource(R.drawable.bg_btn_orange_selector);
    }

    /*根据订单状态设置按钮和进度，返回状态文字*/
    private String getOrderStatus(OrderDetail orderDetail) {
        reset();
        // merchalistStatus drives the stage switch. orderStatus "10" short-circuits to the
        // cancelled state. paymentStatu and orderStatus together choose the refund sub-state in
        // stage 7.
        String state = orderDetail.orderInfo.merchalistStatus;
        String paymentStatu = orderDetail.orderInfo.paymentStatu;
        String orderStatus = orderDetail.orderInfo.orderStatus;
        canAddDataTranfer = true;
        String info = "";
        if ("10".equals(orderStatus)) {//取消
            parent_progress.setVisibility(View.GONE);
            view_margin.setVisibility(View.VISIBLE);
            canAddDataTranfer = false;
            info = "订单取消";
        } else {
            // state must be an integer string. A value outside 1 to 7 leaves every button hidden
            // and info empty. Stage 1 also leaves info empty.
            int status = Integer.parseInt(state);
            // Stage n highlights label n-1, capped at 5. For example, stage 7 gives 6, which is
            // capped to 5, so the sixth label is highlighted.
            progress(status - 1 > 5 ? 5 : status - 1);
            switch (status) {
                case 1:
                    canAddDataTranfer = false;
                    orderButton1.setVisibility(View.VISIBLE);
                    orderButton1.setText("接受订单");
                    orderButton2.setVisibility(View.VISIBLE);
                    orderButton2.setText("取消订单");
                    warning(orderButton2);
                    break;
                case 2:
                    info = "办理中";
                    canModifyPrice = true;
                    orderButton1.setVisibility(View.VISIBLE);
                    orderButton1.setText("上传进度");
                    orderButton2.setVisibility(View.VISIBLE);
                    orderButton2.setText("联系客户");
                    orderButton3.setVisibility(View.VISIBLE);
                    orderButton3.setText("完成");
                    break;
                case 3:
                    info = "待结款";
                    canModifyPrice = true;
                    orderButton1.setVisibility(View.VISIBLE);
                    orderButton1.setText("请求客服");
                    // Button 1 is clickable only when no customer-service request is recorded on
                    // orderBean. afterSales updates that bean, but the button is only re-evaluated
                    // on the next getOrderStatus call.
                    orderButton1.setEnabled(!orderBean.hasRequestedKefu());
                    orderButton1.setClickable(!orderBean.hasRequestedKefu());
                    warning(orderButton1);
                    orderButton2.setVisibility(View.VISIBLE);
                    orderButton2.setText("提醒付款");
                    break;
                case 4:
                    info = "待交付";
                    orderButton1.setVisibility(View.VISIBLE);
                    orderButton1.setText("交付");
                    break;
                case 5:
                    info = "待确认";
                    orderButton1.setVisibility(View.VISIBLE);
                    orderButton1.setText("提醒确认收件");
                    sureTime.setVisibility(View.VISIBLE);
                    // configReceive must be non-null in stage 5. The seller wording is replaced
                    // with "你" before it is shown.
                    sureTime.setText(orderDetail.configReceive.replace("卖家", "你"));
                    break;
                case 6:
                    info = "已完成";
                    break;
                case 7:
                    info = "退款/售后";
                    canAddDataTranfer = false;
                    parent_progress.setVisibility(View.GONE);
                    view_margin.setVisibility(View.VISIBLE);
                    // A refund counts as pending only when paymentStatu is not "1" and orderStatus
                    // is "7". Statuses "8" and "9" show finished or refused. Any other combination
                    // keeps "退款/售后".
                    if (!paymentStatu.equals("1") && orderStatus.equals("7")) {
                        info = "退款中";
                        orderButton1.setVisibility(View.VISIBLE);
                        orderButton1.setText("同意退款");
                        orderButton2.setVisibility(View.VISIBLE);
                        orderButton2.setText("拒绝退款");
                        warning(orderButton2);
                    } else if (orderStatus.equals("8")) {
                        info = "退款完成";
                    } else if (orderStatus.equals("9")) {
                        info = "拒绝退款";
                    }
                    break;
            }
        }
        return info;
    }

    /**
     * Routes a click by the button's current label. Each label compared here must match exactly
     * the text getOrderStatus sets, so renaming a label means changing it in both places.
     */
    private void handleBtnOnClick(TextView button) {

        if (button.getText().equals("取消订单")) {
            ShowMsgCustomBtnDialog dialog = new ShowMsgCustomBtnDialog(this);
            dialog.setMsgDialogTitle("取消订单");
            dialog.setMsgText("您确定要取消订单吗？是否现在打电话给客户说明取消原因？");
            // The dialog has three outcomes: confirm opens the cancel screen, the left button
            // phones the customer, and cancel does nothing. The button captions are set just
            // below.
            dialog.setOnBtnListener(new ShowMsgCustomBtnDialog.OnBtnListener() {
                @Override
                public void onEnsure() {
                    Intent intent = new Intent(OrderDetailActivity.this, CancelOrderActivity.class);
                    intent.putExtra(CancelOrderActivity.ORDER, orderBean);
                    startActivity(intent);
                }

                @Override
                public void onLeftClick() {
                    ToolsUtil.callTelephone(OrderDetailActivity.this, orderBean.consineePhone);
                }

                @Override
                public void onCancel() {}
            });
            dialog.setButtonText("联系客户", "执意取消", "暂不取消");
            dialog.show();
        } else if (button.getText().equals("接受订单")) {
            acceptOrder();

        } else if (button.getText().equals("上传进度")) {
            Intent intent = null;
            Log.i("==mOrderType==", "mOrderType = " + mOrderType);
            int uploadType;
            // Type "A" opens the credential upload screen. Type "B" opens the finance upload
            // screen with a sub-order number. Any other type returns without starting an activity.
            if ("A".equals(mOrderType)) {
                uploadType = Consts.UPLOAD_CREDENTIAL;
                intent = new Intent(this, UploadProcessCredActivity.class);

            } else if ("B".equals(mOrderType)) {
                uploadType = Consts.UPLOAD_FINANCE;
                intent = new Intent(this, UploadProcessActivity.class);
                //传子订单号
                int index = Integer.valueOf(orderBean.indexTime);
                index = index > 0 ? index - 1 : 0;
                intent.putExtra(Consts.KEY_SUB_ORDER_NUM, orderBean.orderInfoNones.get(index).orderNo);
            } else return;
            intent.putExtra(Consts.UPLOAD_PROCESS_TYPE, uploadType);
            intent.putExtra(Consts.KEY_ORDER_NUM, orderBean.orderNo);
            startActivity(intent);

        } else if (button.getText().equals("请求客服")) {
            ViewUtil.CreatePromptDialog(this, "客服介入",
                    "确认需要客服介入来解决纠纷吗？",
                    new ShowMsgDialog.OnEnsureListener() {
                        @Override
                        public void onEnsure() {
                            afterSales();
                        }
                    });

        } else if (button.getText().equals("交付")) {
            Intent intent = new Intent(this, SendOrderActivity.class);
            intent.putExtra(SendOrderActivity.ORDER_NO, orderBean.orderNo);
            startActivity(intent);

        } else if (button.getText().equals("完成")) {
            ViewUtil.CreatePromptDialog(this, "服务完成",
                    "您是否确认客户所需的服务已经全部完成？",
                    new ShowMsgDialog.OnEnsureListener() {
                        @Override
                        public void onEnsure() {
                            finishOrder();
                        }
                    });
        } else if (button.getText().equals("提醒付款")) {
            // The push codes used here are "2" for a payment reminder and "4" for a
            // confirm-receipt reminder. The label is sent along as the message.
            pushOrder("2", "提醒付款");

        } else if (button.getText().equals("同意退款")) {
            ViewUtil.CreatePromptDialog(this, "退款",
                    "确认退款给客户？",
                    new ShowMsgDialog.OnEnsureListener() {
                        @Override
                        public void onEnsure() {
                            sureRefund(orderBean.orderNo);
                        }
                    });
        } else if (button.getText().equals("拒绝退款")) {
            Intent intent = new Intent(this, RefuesRefundActivity.class);
            intent.putExtra(RefuesRefundActivity.ORDER, orderBean);
            startActivity(intent);
        } else if (button.getText().equals("联系客户")) {
            // The phone number is trimmed before dialling here. The cancel dialog's left button
            // passes it untrimmed.
            ToolsUtil.callTelephone(OrderDetailActivity.this, orderBean.consineePhone.trim());
        } else if (button.getText().equals("提醒确认收件")) {
            ViewUtil.CreatePromptDialog(this, "提醒确认收件",
                    "是否现在提醒对方？您每天每天只能提醒一次。",
                    new ShowMsgDialog.OnEnsureListener() {
                        @Override
                        public void onEnsure() {
                            pushOrder("4", "提醒确认收件");
                        }
                    });
        }
    }

    /*已经接受的订单可以点击请求客服*/
    private void afterSales() {
        // Takes the order number from orderDetail rather than orderBean, so it needs a loaded
        // detail.
        HttpRequestTool.getIntance().afterSales(SPUtils.isLogin(this), orderDetail.orderInfo.orderNo,
                new HttpRequestTool.HttpRequestCallBack<String>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        // Records the request on the local bean only. The screen is not reloaded
                        // here.
                        orderBean.isKefu = "0";
                        ViewUtil.showToast("请求成功,客服将在3个工作日后介入");
                    }

                    @Override
                    public void onFail(String msg) {
                        ViewUtil.showToast("请求失败，请稍后重试");
                    }
                });

    }

    /**
     * On success it shows a toast and broadcasts an update. On failure it only shows a toast.
     */
    private void sureRefund(String orderNo) {
        HttpRequestTool.getIntance().sureRefund(SPUtils.isLogin(this), orderNo,
                new HttpRequestTool.HttpRequestCallBack<CheckRefund>() {
                    @Override
                    public void onSuccess(BaseResponse<CheckRefund> response) {
                        ViewUtil.showToast("退款成功");
                        updateOrder();
                    }

                    @Override
                    public void onFail(String msg) {
                        ViewUtil.showToast("退款失败");
                    }
                });
    }

    private void acceptOrder() {

        HttpRequestTool.getIntance().acceptOrder(SPUtils.isLogin(this), orderBean.orderNo,
                new HttpRequestTool.HttpRequestCallBack<OrderBeanList>() {
                    @Override
                    public void onSuccess(BaseResponse<OrderBeanList> response) {
                        ViewUtil.showToast("接单成功");
                        // Accepting does not redraw the screen directly. The broadcast in
                        // updateOrder is what leads to a fresh detail request.
                        updateOrder();
                    }

                    @Override
                    public void onFail(String msg) {
                        ViewUtil.showToast("接单失败");
                    }
                });
    }

    private void finishOrder() {
        HttpRequestTool.getIntance().finishOrder(SPUtils.isLogin(this), orderBean.orderNo,
                new HttpRequestTool.HttpRequestCallBack<OrderBeanList>() {
                    @Override
                    public void onSuccess(BaseResponse<OrderBeanList> response) {
                        ViewUtil.showToast("已通知客户订单完成");
                        updateOrder();
                    }

                    @Override
                    public void onFail(String msg) {
                        ViewUtil.showToast("通知失败");
                    }
                });
    }

    private void pushOrder(String pushType, final String msg) {
        // The msg argument is sent to the server. Inside onFail, the callback's own msg parameter
        // hides it.
        HttpRequestTool.getIntance().pushOrder(orderBean.orderNo, SPUtils.isLogin(this), pushType, msg,
                new HttpRequestTool.HttpRequestCallBack<OrderDetail>() {
                    @Override
                    public void onSuccess(BaseResponse<OrderDetail> response) {
                        ViewUtil.showToast("操作成功");
                    }

                    @Override
                    public void onFail(String msg) {
                        ViewUtil.showToast("操作失败");
                    }
                });
    }

    private void updateOrder() {
        // Broadcasts on PUSH_FILTER with an empty status string. Screens listening for order
        // pushes, including this one, can use it to refresh.
        Intent intent = new Intent(BaseActivity.PUSH_FILTER);
        intent.putExtra(BaseActivity.PUSH_ORDER_STATUS, "");
        sendBroadcast(intent);
    }

    @Override
    protected void receiverOrderPush(int orderStatus, String orderNo) {
        getOrderDetail();
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here fall through with no action. All four action buttons share one path
        // that reads their label.
        switch (view.getId()) {
            case R.id.phone_btn:
                call();
                break;
            case R.id.msg_btn:
                sendMsg();
                break;
            case R.id.iv_modify_price:
                actionModifyPrice();
                break;
            case R.id.order_button_btn1:
            case R.id.order_button_btn2:
            case R.id.order_button_btn3:
            case R.id.order_button_btn4:
                handleBtnOnClick((TextView) view);
                break;
            case R.id.parent_data_tranfer:
                gotoDataTranferInfo();
                break;
        }

    }

    /**
     * The price dialog is created once and reused, so its hint, title, listener and input type are
     * set only on first use.
     */
    private InputDialog dialog;

    private void actionModifyPrice() {
        if (dialog == null) {
            dialog = new InputDialog(this);
            dialog.setInputHint("输入新的价格");
            dialog.setInputDialogTitle("修改价格");
            dialog.setOnInputCompleteListener(new InputDialog.OnInputCompleteListener() {
                @Override
                public void onInputComplete(String text) {
                    // Prices of zero or below are rejected with a toast, and no request is sent.
                    if (Float.parseFloat(text) <= 0) {
                        ViewUtil.showToast("价格无效");
                        return;
                    }
                    performModifyPrice(text);
                }
            });
            dialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        // The dialog is pre-filled with total minus deposit, for example 1000 - 300 giving
        // "700.0", not with the total.
        dialog.setInputText(String.valueOf(orderDetail.orderInfo.totalprice.doubleValue() - orderDetail.orderInfo.depositPrice.doubleValue()));
        dialog.show();
    }

    private void performModifyPrice(String prices) {
        // The wait dialog is closed in both callbacks. On success the broadcast triggers the
        // reload.
        showWaitDlg("正在更新价格", true);
        HttpRequestTool.getIntance().revisedPrice(orderBean.orderNo, SPUtils.isLogin(this), prices
                , new HttpRequestTool.HttpRequestCallBack<String>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        showWaitDlg("", false);
                        updateOrder();
                    }

                    @Override
                    public void onFail(String msg) {
                        showWaitDlg("", false);
                        ViewUtil.showToastFailRetry("价格修改");
                    }
                });

    }

    private void gotoDataTranferInfo() {
        // Passes the current canAddDataTranfer value, so the target screen reflects the permission
        // from the most recent render.
        DataTranferActivity.show(this, orderBean.orderNo, canAddDataTranfer);
    }

    private void sendMsg() {
        // Opens a chat with the client id taken from the summary bean, not from the loaded detail.
        IMManager.getInstance().startChat(this, orderBean.clientId);
    }

    private void call() {
        // ACTION_CALL dials immediately and requires CALL_PHONE. Without that permission, the app
        // asks for it with request code 1 and does not place the call.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent telIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + clientPhone));//直接拨号
            startActivity(telIntent);
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);//打电话权限
        }

    }

}
