/*
 * Binds each order to a list row and turns the order's status codes into a status label and up to
 * four bottom action buttons. fillData points the shared button fields at the current row's views,
 * then getOrderStatus hides and resets all four before showing and labelling the ones the status
 * allows. Each button gets a ViewLis holding that row's OrderBean. A tap is routed by the button's
 * current text, so labels set in getOrderStatus must match the strings tested in handleBtnOnClick.
 * Most actions either open another screen or call HttpRequestTool, then refresh through
 * notifyDataSetChanged, a broadcast or SceenRefreshManagement.
 */
package com.xj.commercial.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.xj.commercial.R;
import com.xj.commercial.control.order.SceenRefreshManagement;
import com.xj.commercial.database.control.OrderReadStatusControl;
import com.xj.commercial.dialog.ShowMsgCustomBtnDialog;
import com.xj.commercial.dialog.ShowMsgDialog;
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
import com.xj.commercial.view.order.CancelOrderActivity;
import com.xj.commercial.view.order.OrderFragment;
import com.xj.commercial.view.order.RefuesRefundActivity;
import com.xj.commercial.view.order.SendOrderActivity;
import com.xj.commercial.view.order.UploadProcessActivity;
import com.xj.commercial.view.order.UploadProcessCredActivity;
import com.xj.commercial.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有订单列表的adapter
 */
public class OrderListAdapter extends XjBaseAdapter<OrderBean> {

    /**
     * 底部按钮
     */
    TextView bottomBtn1, bottomBtn2, bottomBtn3, bottomBtn4;

    List<TextView> listBottom = new ArrayList<>();

    public OrderListAdapter(Context context) {
        super(context, R.layout.item_order_list);
    }

    @Override
    protected void fillData(ViewHolderUtil holderUtil, int position, final OrderBean orderBean) {
        TextView tvCompanyName = (TextView) holderUtil.getView(R.id.item_company_name);
        TextView tvServant = (TextView) holderUtil.getView(R.id.item_order_tv_servant);
        TextView tvBusiness = (TextView) holderUtil.getView(R.id.item_order_tv_business);
        TextView tvPackage = (TextView) holderUtil.getView(R.id.item_order_tv_package);
        TextView tvPrice = (TextView) holderUtil.getView(R.id.item_order_tv_price);
        TextView tvSub = (TextView) holderUtil.getView(R.id.item_order_tv_sub);// 服务子类型

        TextView tvDate = (TextView) holderUtil.getView(R.id.item_order_date);
        TextView tvPricesep = (TextView) holderUtil.getView(R.id.item_order_price);
        MyGridView childOrder = (MyGridView) holderUtil.getView(R.id.child_order);
        View status = holderUtil.getView(R.id.new_order);
        // Clickable, pressed and enabled are all turned off so the nested child-order grid does
        // not react to touches itself.
        childOrder.setClickable(false);
        childOrder.setPressed(false);
        childOrder.setEnabled(false);
        // 底部按钮
        bottomBtn1 = (TextView) holderUtil.getView(R.id.order_button_btn1);
        // The four button fields are shared by every row and are repointed to this row's views on
        // each bind, so they must be assigned before getOrderStatus runs below, because it
        // configures whatever views these fields hold at that moment.
        bottomBtn2 = (TextView) holderUtil.getView(R.id.order_button_btn2);
        bottomBtn3 = (TextView) holderUtil.getView(R.id.order_button_btn3);
        bottomBtn4 = (TextView) holderUtil.getView(R.id.order_button_btn4);
        tvCompanyName.setText(orderBean.companyName);
        tvServant.setText(orderBean.clientName);
        tvBusiness.setText(orderBean.serviceName);

        // 判断订单的状态，同时设置底部按钮
        String state = getOrderStatus(orderBean.merchalistStatus, orderBean.paymentStatu, orderBean.orderStatus, orderBean.hasRequestedKefu());
        tvPackage.setText(orderBean.menuName);
        tvPrice.setText(String.valueOf(orderBean.totalprice));
        tvSub.setText(orderBean.servicesSubNameName);
        // 首付金额加上剩余的后付金额
        String price = mContext.getResources().getString(R.string.first_price_and_second_price, String.valueOf(orderBean.depositPrice));
        // The remainder is only appended when both amounts are present: with totalprice 1000 and
        // depositPrice 300 the text becomes the formatted deposit string followed by 700.0 and
        // "(后付)"; if either is null the view keeps its previous text.
        if (orderBean.totalprice != null && orderBean.depositPrice != null)
            tvPricesep.setText(price + (orderBean.totalprice.doubleValue() - orderBean.depositPrice.doubleValue()) + "(后付)");
        // The child grid is shown only when the order has at least one sub-order; otherwise it is
        // removed from the layout.
        if (orderBean.orderInfoNones != null && orderBean.orderInfoNones.size() > 0) {
            childOrder.setVisibility(View.VISIBLE);
            // A missing indexTime is stored back on the bean as "1", so later reads, including the
            // upload-progress handler, see that value.
            if (orderBean.indexTime == null)
                orderBean.indexTime = "1";
            // The child adapter gets the status label and the parsed indexTime; a non-numeric
            // indexTime makes Integer.parseInt throw NumberFormatException.
            ChildOrderAdapter childOrderAdapter = new ChildOrderAdapter(mContext, state, Integer.parseInt(orderBean.indexTime));
            childOrderAdapter.setDatas(orderBean.orderInfoNones);
            childOrder.setAdapter(childOrderAdapter);
        } else childOrder.setVisibility(View.GONE);
        // createTime must be non-null, since longValue() is called on it directly; the timestamp
        // is formatted as yyyy-MM-dd HH:mm:ss.
        tvDate.setText(EvideoTimeUtil.TimestampToSimpleDate(orderBean.createTime.longValue(), "yyyy-MM-dd HH:mm:ss"));
        // A separate listener per button carries this row's OrderBean, so a tap acts on the order
        // shown in the same row.
        bottomBtn1.setOnClickListener(new ViewLis(orderBean));
        bottomBtn2.setOnClickListener(new ViewLis(orderBean));
        bottomBtn3.setOnClickListener(new ViewLis(orderBean));
        bottomBtn4.setOnClickListener(new ViewLis(orderBean));

        // The new-order marker is visible only while OrderReadStatusControl has no record of this
        // order.
        status.setVisibility(OrderReadStatusControl.getInstance().existOrder(orderBean) ? View.GONE : View.VISIBLE);
    }

    /**
     * 隐藏所有的按钮
     */
    private void hideAllBtn() {
        // All four buttons start hidden with the blue background on every bind, so labels,
        // visibility and orange styling from an earlier binding of the same views do not carry
        // over.
        bottomBtn1.setVisibility(View.GONE);
        bottomBtn2.setVisibility(View.GONE);
        bottomBtn3.setVisibility(View.GONE);
        bottomBtn4.setVisibility(View.GONE);
        // Only the first button has its enabled state reset, because the 待结款 case is the only
        // place here that disables a button, and it uses the first one.
        bottomBtn1.setEnabled(true);

        bottomBtn1.setBackgroundResource(R.drawable.bg_btn_blue_selector);
        bottomBtn2.setBackgroundResource(R.drawable.bg_btn_blue_selector);
        bottomBtn3.setBackgroundResource(R.drawable.bg_btn_blue_selector);
        bottomBtn4.setBackgroundResource(R.drawable.bg_btn_blue_selector);
    }

    /**
     * 警告样式
     *
     * @param btn
     */
    private void warning(View btn) {
        // The orange background marks a button as a warning action, such as cancelling an order or
        // refusing a refund.
        btn.setBackgroundResource(R.drawable.bg_btn_orange_selector);
    }

    /**
     * 获取订单状态
     * <p>
     * ·商户状态code说明： 1为未开始 2为办理中 3为待结款 4为待交付 5为待确认 6为已完成
     * 7为退款流程：orderStatus 7为退款中 8为退款完成 9为拒绝退款
     * orderStatus 10为订单取消
     *
     * @return 订单的状态
     */
    private String getOrderStatus(String merchantStatus, String payStatus, String orderStatus, boolean isRequestKefu) {
        // Resetting first means any status code that matches no case below ends with every button
        // hidden.
        hideAllBtn();
        String statusName = "";
        // Cancellation is checked before merchantStatus, so orderStatus "10" yields "订单取消" with no
        // buttons, whatever the merchant status is.
        if ("10".equals(orderStatus)) { // 先判断订单取消
            statusName = "订单取消";
        } else {
            // merchantStatus must be a numeric string; null or non-numeric text makes parseInt
            // throw, and a number outside 1 to 7 returns an empty label.
            switch (Integer.parseInt(merchantStatus)) {
                case 1: // 未开始
                    statusName = "未开始";
                    // 按钮显示
                    bottomBtn1.setVisibility(View.VISIBLE);
                    bottomBtn1.setText("接受订单");
                    bottomBtn2.setVisibility(View.VISIBLE);
                    bottomBtn2.setText("取消订单");
                    warning(bottomBtn2);
                    break;
                case 2: // 办理中
                    statusName = "办理中";
                    // button
                    bottomBtn1.setVisibility(View.VISIBLE);
                    bottomBtn1.setText("上传进度");
                    bottomBtn2.setVisibility(View.VISIBLE);
                    bottomBtn2.setText("联系客户");
                    bottomBtn3.setVisibility(View.VISIBLE);
                    bottomBtn3.setText("完成");
                    break;
                case 3: // 待结款
                    statusName = "待结款";
                    // button
                    bottomBtn1.setVisibility(View.VISIBLE);
                    bottomBtn1.setText("请求客服");
                    // Once customer service has been requested, the button stays visible with its
                    // label but is disabled, so the request cannot be sent twice from this row.
                    bottomBtn1.setEnabled(!isRequestKefu);
                    bottomBtn1.setClickable(isRequestKefu ? false : true);
                    bottomBtn2.setVisibility(View.VISIBLE);
                    bottomBtn2.setText("提醒付款");
                    warning(bottomBtn1);
                    break;
                case 4: // 待交付
                    statusName = "待交付";
                    // button
                    bottomBtn1.setVisibility(View.VISIBLE);
                    bottomBtn1.setText("交付");
                    break;
                case 5: // 待确认
                    statusName = "待确认";
                    // 按钮显示
                    bottomBtn1.setVisibility(View.VISIBLE);
                    bottomBtn1.setText("提醒确认收件");
                    break;
                case 6:
                    statusName = "已完成";
                    break;
                case 7: // 订单退款
                    // Example: payStatus "0" with orderStatus "7" shows agree and refuse buttons;
                    // orderStatus "8" or "9" only sets a label; payStatus "1" with orderStatus "7"
                    // leaves the label empty. payStatus and orderStatus must be non-null here.
                    if (!payStatus.equals("1") && orderStatus.equals("7")) {
                        statusName = "退款中";
                        // 按钮显示
                        bottomBtn1.setVisibility(View.VISIBLE);
                        bottomBtn1.setText("同意退款");
                        bottomBtn2.setVisibility(View.VISIBLE);
                        bottomBtn2.setText("拒绝退款");
                        warning(bottomBtn2);
                    } else {
                        if (orderStatus.equals("8"))
                            statusName = "退款完成";
                        else if (orderStatus.equals("9"))
                            statusName = "拒绝退款";
                    }
                    break;
            }

        }
        // Returns the Chinese label, or "" when nothing matched; fillData passes it on to the
        // child-order adapter.
        return statusName;
    }

    /**
     * Click handler bound to one order; fillData creates a new one for each button on every bind.
     */
    public class ViewLis implements View.OnClickListener {

        OrderBean orderBean;

        public ViewLis(OrderBean orderBean) {
            this.orderBean = orderBean;
        }

        @Override
        public void onClick(View v) {
            // Only the four bottom button ids are handled; a click from any other view is ignored.
            switch (v.getId()) {
                case R.id.order_button_btn1:
                case R.id.order_button_btn2:
                case R.id.order_button_btn3:
                case R.id.order_button_btn4:
                    handleBtnOnClick((TextView) v, orderBean);
                    break;
            }
        }

        /**
         * 按按钮文字处理具体的按钮
         *
         * @param tv        btn
         * @param orderBean 具体的orderBean
         */
        private void handleBtnOnClick(TextView tv, final OrderBean orderBean) {
            // Dispatches by the button's displayed text rather than by its id, because the same
            // button shows different actions depending on order status.
            if (tv.getText().equals("取消订单")) {
                ShowMsgCustomBtnDialog dialog = new ShowMsgCustomBtnDialog(mContext);
                dialog.setMsgDialogTitle("取消订单");
                dialog.setMsgText("您确定要取消订单吗？是否现在打电话给客户说明取消原因？");
                dialog.setOnBtnListener(new ShowMsgCustomBtnDialog.OnBtnListener() {

                    @Override
                    public void onLeftClick() {
                        // The left button dials the consignee's number without confirmation; the
                        // number is passed without trimming here.
                        ToolsUtil.callTelephone(mContext, orderBean.consineePhone);
                    }

                    @Override
                    public void onEnsure() {
                        // Cancellation itself happens in CancelOrderActivity, which receives the
                        // whole OrderBean as an extra.
                        Intent intent = new Intent(mContext, CancelOrderActivity.class);
                        intent.putExtra(CancelOrderActivity.ORDER, orderBean);
                        mContext.startActivity(intent);
                    }
                    @Override
                    public void onCancel() {
                    }
                });
                dialog.setButtonText("联系客户", "执意取消", "暂不取消");
                dialog.show();
            } else if (tv.getText().equals("接受订单")) {
                acceptOrder(orderBean);
            } else if (tv.getText().equals("上传进度")) {
                Log.i("==mOrderType==", "mOrderType = " + orderBean.orderType);
                Log.i("==orderNo==", "orderNo = " + orderBean.orderNo);
                Intent intent;
                int uploadType;
                // Type "A" opens the credential upload screen and type "B" the process upload
                // screen; any other type returns below without opening anything.
                if ("A".equals(orderBean.orderType)) {// 上传资质
                    intent = new Intent(mContext, UploadProcessCredActivity.class);
                    uploadType = Consts.UPLOAD_CREDENTIAL;
                } else if ("B".equals(orderBean.orderType)) {// 上传流程
                    Log.i("==========", "orderBean.orderInfoNones " + orderBean.orderInfoNones.size());
                    Log.i("==========", "orderBean. " + orderBean.orderNo);
                    intent = new Intent(mContext, UploadProcessActivity.class);
                    uploadType = Consts.UPLOAD_FINANCE;
                    // indexTime is 1-based, so "3" selects sub-order index 2; a value of 0 or
                    // below falls back to the first sub-order. orderInfoNones must hold at least
                    // that many entries or get throws.
                    int indexTime = Integer.valueOf(orderBean.indexTime);

                    if (indexTime > 0) {
                        indexTime = indexTime - 1;
                    } else {
                        indexTime = 0;
                    }

                    String subOrderNum = orderBean.orderInfoNones.get(indexTime).orderNo;
                    intent.putExtra(Consts.KEY_SUB_ORDER_NUM, subOrderNum);
                } else return;
                intent.putExtra(Consts.UPLOAD_PROCESS_TYPE, uploadType);
                intent.putExtra(Consts.KEY_ORDER_NUM, orderBean.orderNo);
                mContext.startActivity(intent);
            } else if (tv.getText().equals("请求客服")) {
                // Asks for confirmation before calling afterSales; the HTTP request is only sent
                // on ensure.
                ViewUtil.CreatePromptDialog(mContext, "客服介入", "确认需要客服介入来解决纠纷吗？", new ShowMsgDialog.OnEnsureListener() {

                    @Override
                    public void onEnsure() {
                        afterSales(orderBean);
                    }
                });
            } else if (tv.getText().equals("交付")) {
                // Delivery is handled in SendOrderActivity, which receives only the order number.
                Intent intent = new Intent(mContext, SendOrderActivity.class);
                intent.putExtra(SendOrderActivity.ORDER_NO, orderBean.orderNo);
                mContext.startActivity(intent);
            } else if (tv.getText().equals("完成")) {
                // Completion is confirmed in a dialog first, then finishOrder sends the request.
                ViewUtil.CreatePromptDialog(mContext, "服务完成", "您是否确认客户所需的服务已经全部完成？", new ShowMsgDialog.OnEnsureListener() {

                    @Override
                    public void onEnsure() {
                        finishOrder(orderBean.orderNo);
                    }
                });
            } else if (tv.getText().equals("提醒付款")) {
                ViewUtil.CreatePromptDialog(mContext, "提醒付款", "是否现在提醒对方？您每天每天只能提醒一次。", new ShowMsgDialog.OnEnsureListener() {

                    @Override
                    public void onEnsure() {
                        // Status "2" asks the server to remind the customer to pay.
                        pushOrder("2", "提醒付款", orderBean.orderNo);
                    }
                });
            } else if (tv.getText().equals("同意退款")) {
                ViewUtil.CreatePromptDialog(mContext, "退款", "确认退款给客户？", new ShowMsgDialog.OnEnsureListener() {

                    @Override
                    public void onEnsure() {
                        // The refund request is sent only after the merchant confirms in the
                        // dialog.
                        sureRefund(orderBean.orderNo);
                    }
                });
            } else if (tv.getText().equals("拒绝退款")) {
                Intent intent = new Intent(mContext, RefuesRefundActivity.class);
                intent.putExtra(RefuesRefundActivity.ORDER, orderBean);
                mContext.startActivity(intent);
            } else if (tv.getText().equals("联系客户")) {
                // The phone number is trimmed before dialling, so stray whitespace does not reach
                // the dialler.
                ToolsUtil.callTelephone(mContext, orderBean.consineePhone.trim());
            } else if (tv.getText().equals("提醒确认收件")) {
                ViewUtil.CreatePromptDialog(mContext, "提醒确认收件", "是否现在提醒对方？您每天每天只能提醒一次。", new ShowMsgDialog.OnEnsureListener() {

                    @Override
                    public void onEnsure() {
                        // Status "4" asks the server to remind the customer to confirm receipt.
                        pushOrder("4", "提醒确认收件", orderBean.orderNo);
                    }
                });
            } else if (tv.getText().equals("平台方介入")) {
                // Uses the same confirmation text and afterSales request as the "请求客服" branch.
                ViewUtil.CreatePromptDialog(mContext, "客服介入", "确认需要客服介入来解决纠纷吗？", new ShowMsgDialog.OnEnsureListener() {

                    @Override
                    public void onEnsure() {
                        afterSales(orderBean);
                    }
                });
            }
        }

        /**
         * 售后请求（客服介入）
         */
        private void afterSales(final OrderBean orderBean) {
            // The first argument is whatever SPUtils.isLogin returns for this context; on success
            // the local bean is updated, and on failure nothing changes except a toast.
            HttpRequestTool.getIntance().afterSales(SPUtils.isLogin(mContext), orderBean.orderNo, new HttpRequestTool.HttpRequestCallBack<String>() {
                @Override
                public void onSuccess(BaseResponse<String> response) {
                    // isKefu is set locally and every row is re-bound, so the list reflects the
                    // request without reloading data from the server.
                    orderBean.isKefu = "0";
                    notifyDataSetChanged();
                    ViewUtil.showToast("请求成功,客服将在3个工作日后介入");
                }

                @Override
                public void onFail(String msg) {
                    ViewUtil.showToast("请求失败，请稍后重试");
                }
            });
        }

        /**
         * 同意退款
         */
        private void sureRefund(final String orderNum) {
            // On success the list refresh is driven by the broadcast in updateOrder rather than by
            // editing this adapter's data.
            HttpRequestTool.getIntance().sureRefund(SPUtils.isLogin(mContext), orderNum, new HttpRequestTool.HttpRequestCallBack<CheckRefund>() {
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

        /**
         * 接受订单
         */
        private void acceptOrder(final OrderBean order) {
            HttpRequestTool.getIntance().acceptOrder(SPUtils.isLogin(mContext), order.orderNo, new HttpRequestTool.HttpRequestCallBack<OrderBeanList>() {
                @Override
                public void onSuccess(BaseResponse<OrderBeanList> response) {
                    // The follow-up dialog offers to call the customer; declining it refreshes
                    // OrderFragment with order_tag 1.
                    ViewUtil.CreatePromptDialog(mContext, "接受订单", "你已成功接受该订单，是否现在拨打客户电话获取服务材料？", new ShowMsgDialog.OnEnsureListener() {
                        @Override
                        public void onEnsure() {
                            ToolsUtil.callTelephone(mContext, order.consineePhone.trim());
                        }
                    }, new ShowMsgDialog.OnCancelListener() {
                        @Override
                        public void onCancel() {
                            Bundle bundle = new Bundle();
                            bundle.putInt("order_tag", 1);
                            SceenRefreshManagement.newInstance().sceenRefresh(OrderFragment.class.getSimpleName(), bundle);
                        }
                    });
                    // The broadcast is sent right after the dialog is shown, without waiting for
                    // the user's choice.
                    updateOrder();
                }

                @Override
                public void onFail(String msg) {
                    ViewUtil.showToast("接单失败");
                }
            });
        }

        /**
         * 完成订单
         *
         * @param orderNum
         */
        private void finishOrder(final String orderNum) {
            // On success, confirming the dialog refreshes OrderFragment with order_tag 2, and
            // updateOrder sends the broadcast regardless of that choice.
            HttpRequestTool.getIntance().finishOrder(SPUtils.isLogin(mContext), orderNum, new HttpRequestTool.HttpRequestCallBack<OrderBeanList>() {
                @Override
                public void onSuccess(BaseResponse<OrderBeanList> response) {
                    ViewUtil.CreatePromptDialog(mContext, "完成订单", "您已经完成该订单，请等待客户付款", new ShowMsgDialog.OnEnsureListener() {

                        @Override
                        public void onEnsure() {
                            Bundle bundle = new Bundle();
                            bundle.putInt("order_tag", 2);
                            SceenRefreshManagement.newInstance().sceenRefresh(OrderFragment.class.getSimpleName(), bundle);
                        }
                    });
                    updateOrder();
                }

                @Override
                public void onFail(String msg) {
                    ViewUtil.showToast("通知失败");
                }
            });
        }

        /**
         * 推送提醒给客户
         *
         * @param status
         * 2 --提醒付款
         * 4 --提醒确认收件
         * @param msg
         * @param order_num
         */
        private void pushOrder(String status, String msg, final String order_num) {
            // The order number comes first in this call, unlike the other requests, which pass the
            // login value first.
            HttpRequestTool.getIntance().pushOrder(order_num, SPUtils.isLogin(mContext), status, msg, new HttpRequestTool.HttpRequestCallBack<OrderDetail>() {
                @Override
                public void onSuccess(BaseResponse<OrderDetail> response) {
                    // The success toast shows the server's own message rather than fixed text.
                    ViewUtil.showToast(response.getMsg());
                }

                @Override
                public void onFail(String msg) {
                    ViewUtil.showToast("操作失败");
                }
            });
        }

        /**
         * 更新订单状态
         */
        private void updateOrder() {
            // Announces a status change with an action-only broadcast whose PUSH_ORDER_STATUS
            // extra is empty, leaving the reload to whatever receives BaseActivity.PUSH_FILTER.
            Intent intent = new Intent(BaseActivity.PUSH_FILTER);
            intent.putExtra(BaseActivity.PUSH_ORDER_STATUS, "");
            mContext.sendBroadcast(intent);
        }
    }

}
