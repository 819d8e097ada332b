package com.xj.commercial;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.xj.commercial.module.bean.OrderBean;
import com.xj.commercial.view.BaseActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.MerchantServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order actions from the list and the detail, each moving the order on at the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderActionTest {

    private static final int[] BUTTONS = {R.id.order_button_btn1, R.id.order_button_btn2, R.id.order_button_btn3, R.id.order_button_btn4};
    private MerchantServer server = AppRunner.freshServer();

    /** 接受订单 from the list; declining the call offer switches the tab to 办理中, which lists the order. */
    @Test
    public void acceptFromListSwitchesToInProgressTab() {
        ListView list = tab(AppRunner.login(), 0);
        tap(list, "A17000001", "接受订单");
        assertTrue(until(() -> "2".equals(server.orderField("A17000001", "merchalistStatus")) && ShadowDialog.getLatestDialog() != null));
        dialog(R.id.btn_cancel);
        assertTrue(until(() -> button(list, "A17000001", "上传进度") != null));
    }

    /** 取消订单 asks for a reason first; the reasons go to the server and the order leaves the tab. */
    @Test
    public void cancelWithReasons() {
        ListView list = tab(AppRunner.login(), 0);
        tap(list, "B17000001", "取消订单");
        dialog(R.id.btn_ok);
        Activity cancel = AppRunner.next(3000);
        AppRunner.clickVisible(cancel, R.id.commit);
        assertEquals("请选择或者填写理由", ShadowToast.getTextOfLatestToast());
        AppRunner.clickVisible(cancel, R.id.textview2);
        ((EditText) cancel.findViewById(R.id.other_reason)).setText("客户改期");
        AppRunner.clickVisible(cancel, R.id.commit);
        assertTrue(until(cancel::isFinishing));
        assertEquals("10", server.orderField("B17000001", "orderStatus"));
        assertEquals(((TextView) cancel.findViewById(R.id.textview2)).getText() + ",客户改期", server.orderField("B17000001", "refundReason"));
        assertTrue(until(() -> row(list, "B17000001") == null && row(list, "A17000001") != null));
    }

    /** 完成 on the detail moves the order to 待结款; 提醒付款 works once a day. */
    @Test
    public void finishThenRemindPaymentOnDetail() {
        Activity detail = detail(tab(AppRunner.login(), 1), "A17000002");
        AppRunner.clickVisible(detail, R.id.order_button_btn3);
        dialog(R.id.btn_ok);
        assertTrue(until(() -> "待结款".equals(text(detail, R.id.order_detail_state))));
        assertEquals("3", server.orderField("A17000002", "merchalistStatus"));
        AppRunner.clickVisible(detail, R.id.order_button_btn2);
        assertTrue(until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast())));
        AppRunner.clickVisible(detail, R.id.order_button_btn2);
        assertTrue(until(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** 交付 needs a way of delivery and, for the express, its number; then 提醒确认收件 on the 待确认 tab. */
    @Test
    public void shipThenRemindReceipt() {
        ListView list = tab(AppRunner.login(), 3);
        tap(list, "A17000004", "交付");
        Activity send = AppRunner.next(3000);
        AppRunner.clickVisible(send, R.id.commit);
        assertEquals("请选择物流方式", ShadowToast.getTextOfLatestToast());
        AppRunner.clickVisible(send, R.id.choose1);
        AppRunner.clickVisible(send, R.id.commit);
        assertEquals("物流单号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.edit)).setText("SF2000000001");
        AppRunner.clickVisible(send, R.id.commit);
        assertTrue(until(() -> "5".equals(server.orderField("A17000004", "merchalistStatus"))));
        assertEquals("SF2000000001", server.orderField("A17000004", "consigneeNo"));
        dialog(R.id.btn_ok);
        assertTrue(send.isFinishing());
        assertTrue(until(() -> button(list, "A17000004", "提醒确认收件") != null));
        tap(list, "A17000004", "提醒确认收件");
        dialog(R.id.btn_ok);
        assertTrue(until(() -> "已向客户发送提醒".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** On the refund list: 同意退款 refunds, 拒绝退款 sends the chosen reason. */
    @Test
    public void approveAndRefuseRefunds() {
        Activity main = AppRunner.login();
        AppRunner.clickVisible(main, R.id.main_order);
        AppRunner.clickVisible(main, R.id.order_refund);
        ListView list = allOrders(AppRunner.next(3000));
        assertTrue(until(() -> row(list, "B17000007") != null));
        tap(list, "A17000007", "同意退款");
        dialog(R.id.btn_ok);
        assertTrue(until(() -> "8".equals(server.orderField("A17000007", "orderStatus"))));
        assertTrue(until(() -> row(list, "A17000007") != null && button(list, "A17000007", "同意退款") == null));
        tap(list, "B17000007", "拒绝退款");
        Activity refuse = AppRunner.next(3000);
        AppRunner.clickVisible(refuse, R.id.textview1);
        AppRunner.clickVisible(refuse, R.id.commit);
        assertTrue(until(refuse::isFinishing));
        assertEquals("9", server.orderField("B17000007", "orderStatus"));
        assertEquals(text(refuse, R.id.textview1), server.orderField("B17000007", "refundReason"));
    }

    /** 修改价格: zero is refused on the device; a new after-payment changes the total. */
    @Test
    public void modifyPriceChecksThePrice() {
        Activity detail = detail(tab(AppRunner.login(), 1), "A17000002");
        AppRunner.clickVisible(detail, R.id.iv_modify_price);
        price("0");
        assertEquals("价格无效", ShadowToast.getTextOfLatestToast());
        AppRunner.clickVisible(detail, R.id.iv_modify_price);
        price("800");
        assertTrue(until(() -> "总计 ：1100.0".equals(text(detail, R.id.order_detail_all_price))));
    }

    /** 电话 calls the client once allowed, 联系客户 dials, 消息 opens the IM chat with the client. */
    @Test
    public void callAndMessageClient() {
        ListView list = tab(AppRunner.login(), 1);
        tap(list, "A17000002", "联系客户");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13900000002", dial.getAction() + " " + dial.getData());
        Activity detail = detail(list, "A17000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AppRunner.clickVisible(detail, R.id.phone_btn);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:13900000002", call.getAction() + " " + call.getData());
        AppRunner.clickVisible(detail, R.id.msg_btn);
        assertTrue(AppRunner.next(5000) instanceof ChatActivity);
    }

    /** 请求客服 on the list asks the platform in; the row's button is then disabled. */
    @Test
    public void requestServiceFromList() {
        ListView list = tab(AppRunner.login(), 2);
        tap(list, "A17000003", "请求客服");
        dialog(R.id.btn_ok);
        assertTrue(until(() -> "0".equals(server.orderField("A17000003", "isKefu")) && !button(list, "A17000003", "请求客服").isEnabled()));
    }

    /** On the detail, 请求客服 once asked stays disabled; when the client pays, 交付 is enabled. */
    @Test
    public void detailEnablesDeliveryAfterRequestedService() {
        Activity detail = detail(tab(AppRunner.login(), 2), "B17000003");
        assertFalse(detail.findViewById(R.id.order_button_btn1).isEnabled());
        server.setOrder("B17000003", "merchalistStatus", "4");
        detail.sendBroadcast(new Intent(BaseActivity.PUSH_FILTER));
        assertTrue(until(() -> "交付".equals(text(detail, R.id.order_button_btn1))));
        assertTrue(detail.findViewById(R.id.order_button_btn1).isEnabled());
    }

    private static ListView tab(Activity main, int index) {
        AppRunner.clickVisible(main, R.id.main_order);
        ((ViewGroup) main.findViewById(R.id.order_tabs)).getChildAt(index).performClick();
        ListView list = (ListView) main.findViewById(R.id.order_list_view);
        until(() -> list.getChildCount() > 1);
        return list;
    }

    /** The list of AllOrderActivity, its pull-to-refresh header moving at once, as with animations off. */
    private static ListView allOrders(Activity all) {
        PtrFrameLayout ptr = (PtrFrameLayout) all.findViewById(R.id.all_order_ptr);
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        return (ListView) all.findViewById(R.id.all_order__list_view);
    }

    private static Activity detail(ListView list, String orderNo) {
        View row = row(list, orderNo);
        list.performItemClick(row, list.getPositionForView(row), 0);
        Activity detail = AppRunner.next(3000);
        until(() -> detail.findViewById(R.id.layout_content).isShown());
        return detail;
    }

    private static View row(ListView list, String orderNo) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item instanceof OrderBean && orderNo.equals(((OrderBean) item).orderNo)) return list.getChildAt(i);
        }
        return null;
    }

    private static TextView button(ListView list, String orderNo, String label) {
        View row = row(list, orderNo);
        for (int id : BUTTONS) {
            TextView button = row == null ? null : (TextView) row.findViewById(id);
            if (button != null && button.isShown() && label.equals(button.getText().toString())) return button;
        }
        return null;
    }

    private static void tap(ListView list, String orderNo, String label) {
        button(list, orderNo, label).performClick();
        until(() -> true);
    }

    private static void dialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        until(() -> true);
    }

    private static void price(String price) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_Et)).setText(price);
        dialog(R.id.btn_ok);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Turns the main looper, its clock moving on, until cond holds (5 s at most). */
    private static boolean until(Callable<Boolean> cond) {
        return AppRunner.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return cond.call();
        }, 5000);
    }
}
