package com.xj.commercial;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import stubserver.MerchantServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The orders tab, the all-orders and refund lists, the order detail, and the actions that move an order on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderTest {

    private static final int[] BUTTONS = {R.id.order_button_btn1, R.id.order_button_btn2, R.id.order_button_btn3, R.id.order_button_btn4};
    private MerchantServer server = AppRunner.freshServer();

    /** Each status tab lists its orders and shows its count; a row opens the order's detail. */
    @Test
    public void ordersTabListsEachStatusAndOpensDetail() {
        Activity main = AppRunner.login();
        ListView list = tab(main, 4);
        assertTrue(until(() -> AppRunner.texts(main).containsAll(Arrays.asList("未开始(2)", "待确认(2)", "退款售后(4)"))));
        assertEquals(Arrays.asList("A17000005", "B17000005"), orders(list));
        assertTrue(AppRunner.texts(detail(list, "B17000005")).contains("订单号：B17000005"));
    }

    /** A company registration's detail shows its names and capital; other services' its tax office. */
    @Test
    public void detailShowsCompanyByKindOfService() {
        Activity main = AppRunner.login();
        List<String> registration = AppRunner.texts(detail(tab(main, 1), "A17000002"));
        assertTrue(registration.toString(), registration.containsAll(Arrays.asList("办理中", "注册公司", "备选名称:广州四季餐饮有限公司",
                "注册资金（万元）:10", "联系电话:13900000002", "总计 ：1000.0")));
        List<String> other = AppRunner.texts(detail(tab(main, 4), "B17000005"));
        assertTrue(other.toString(), other.containsAll(Arrays.asList("待确认", "代理记账", "电子缴费账号:4401000002", "专员姓名:黄专员",
                "物流单号:EMS2000000005", "提醒确认收件")));
    }

    /**
     * All orders come a page at a time as the list is flung to its end, the page that failed (no network) on the next
     * fling; an order push reloads them from the first page, none twice; the refund list holds status 7.
     */
    @Test
    public void allOrdersLoadMoreAndRefunds() {
        Activity main = AppRunner.login();
        ListView all = all(main, R.id.order_all);
        assertTrue(until(() -> count(all) == 10));
        AppRunner.unreachable(() -> {
            all.fling(20000);
            assertTrue(until(() -> ShadowToast.showedToast(main.getString(R.string.request_fail))));
        });
        all.setSelection(0);
        all.fling(20000);
        assertTrue(until(() -> count(all) == 17));
        all.getContext().sendBroadcast(new Intent(BaseActivity.PUSH_FILTER));
        assertTrue(until(() -> count(all) == 10));
        assertEquals(10, new java.util.HashSet<>(orders(all)).size());
        assertEquals(Arrays.asList("A17000007", "B17000007", "A17000008", "A17000009"), orders(all(main, R.id.order_refund)));
    }

    /** Unpaid orders of type A are left out of the tab and the all-orders list, which still loads on. */
    @Test
    public void unpaidOrdersAreHidden() {
        server.setOrder("A17000001", "paymentStatu", "1");
        Activity main = AppRunner.login();
        assertEquals(Arrays.asList("B17000001"), orders(tab(main, 0)));
        ListView all = all(main, R.id.order_all);
        assertTrue(until(() -> count(all) == 9));
        all.fling(20000);
        assertTrue(until(() -> count(all) == 16));
    }

    /** A tab's red dot goes when all its orders are read; other tabs and the main tab keep theirs. */
    @Test
    public void unreadDotsClearWhenATabIsRead() {
        Activity main = AppRunner.login();
        ListView list = tab(main, 0);
        assertTrue(until(() -> dot(main, 0).isShown() && dot(main, 1).isShown() && main.findViewById(R.id.order_refund_dot).isShown()));
        detail(list, "A17000001");
        assertTrue(dot(main, 0).isShown());
        detail(list, "B17000001");
        assertFalse(dot(main, 0).isShown() || row(list, "A17000001").findViewById(R.id.new_order).isShown());
        assertTrue(dot(main, 1).isShown() && main.findViewById(R.id.view_have_new_msg_order).isShown());
    }

    /** Buttons by status (disabled marked ×) on each row of the scrolled all-orders list, its row views reused. */
    @Test
    public void eachStatusShowsItsButtons() {
        ListView all = all(AppRunner.login(), R.id.order_all);
        all.fling(20000);
        until(() -> count(all) == 17);
        Map<String, String> buttons = new TreeMap<>();
        for (int i = 16; i >= 0; i--) {
            all.setSelection(i);
            until(() -> true);
            StringBuilder shown = new StringBuilder();
            for (int id : BUTTONS) {
                TextView button = (TextView) all.getChildAt(i - all.getFirstVisiblePosition()).findViewById(id);
                if (button.isShown()) shown.append(button.getText()).append(button.isEnabled() ? " " : "× ");
            }
            buttons.put(((OrderBean) all.getItemAtPosition(i)).orderNo, shown.toString().trim());
        }
        assertEquals("{A17000001=接受订单 取消订单, A17000002=上传进度 联系客户 完成, A17000003=请求客服 提醒付款, A17000004=交付, "
                + "A17000005=提醒确认收件, A17000006=, A17000007=同意退款 拒绝退款, A17000008=, A17000009=, A17000010=, "
                + "B17000001=接受订单 取消订单, B17000002=上传进度 联系客户 完成, B17000003=请求客服× 提醒付款, B17000004=交付, "
                + "B17000005=提醒确认收件, B17000006=, B17000007=同意退款 拒绝退款}", buttons.toString());
    }

    /** 接受订单 on the list; declining the call offer switches to the 办理中 tab, which lists the order. */
    @Test
    public void acceptFromListSwitchesToInProgressTab() {
        ListView list = tab(AppRunner.login(), 0);
        tap(list, "A17000001", "接受订单");
        assertTrue(until(() -> "2".equals(server.orderField("A17000001", "merchalistStatus"))));
        dialog(R.id.btn_cancel);
        assertTrue(until(() -> button(list, "A17000001", "上传进度") != null));
    }

    /** 取消订单 asks for a reason; the reasons go to the server (a typed one alone as typed) and the order leaves the tab. */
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
        assertEquals(AppRunner.text(cancel, R.id.textview2) + ",客户改期", server.orderField("B17000001", "refundReason"));
        assertTrue(until(() -> row(list, "B17000001") == null && row(list, "A17000001") != null));

        tap(list, "A17000001", "取消订单");
        dialog(R.id.btn_ok);
        Activity typed = AppRunner.next(3000);
        ((EditText) typed.findViewById(R.id.other_reason)).setText("客户资料迟迟未到");
        AppRunner.clickVisible(typed, R.id.commit);
        assertTrue(until(typed::isFinishing));
        assertEquals("客户资料迟迟未到", server.orderField("A17000001", "refundReason"));
    }

    /** 完成 on the detail moves the order to 待结款; 提醒付款 works once a day. */
    @Test
    public void finishThenRemindPaymentOnDetail() {
        Activity detail = detail(tab(AppRunner.login(), 1), "A17000002");
        AppRunner.clickVisible(detail, R.id.order_button_btn3);
        dialog(R.id.btn_ok);
        assertTrue(until(() -> "待结款".equals(AppRunner.text(detail, R.id.order_detail_state))));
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
        assertTrue(send.isFinishing() && until(() -> button(list, "A17000004", "提醒确认收件") != null));
        tap(list, "A17000004", "提醒确认收件");
        dialog(R.id.btn_ok);
        assertTrue(until(() -> "已向客户发送提醒".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** 交付 from the detail: the detail reloaded after it shows the logistics number it had no row for before. */
    @Test
    public void shipFromDetailShowsLogistics() {
        Activity detail = detail(tab(AppRunner.login(), 3), "A17000004");
        assertTrue(AppRunner.texts(detail).contains("无物流信息"));
        AppRunner.clickVisible(detail, R.id.order_button_btn1);
        Activity send = AppRunner.next(3000);
        AppRunner.clickVisible(send, R.id.choose1);
        ((EditText) send.findViewById(R.id.edit)).setText("SF2000000001");
        AppRunner.clickVisible(send, R.id.commit);
        dialog(R.id.btn_ok);
        assertTrue(until(() -> AppRunner.texts(detail).contains("物流单号:SF2000000001")));
    }

    /** On the refund list: 同意退款 refunds, 拒绝退款 sends the chosen reason. */
    @Test
    public void approveAndRefuseRefunds() {
        ListView list = all(AppRunner.login(), R.id.order_refund);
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
        assertEquals(AppRunner.text(refuse, R.id.textview1), server.orderField("B17000007", "refundReason"));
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
        assertTrue(until(() -> "总计 ：1100.0".equals(AppRunner.text(detail, R.id.order_detail_all_price))));
    }

    /** 联系客户 dials; 电话 calls once allowed; 消息 opens the IM chat with the client. */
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

    /** On the detail, 请求客服 once asked stays disabled; when the client has paid, 交付 is enabled. */
    @Test
    public void detailEnablesDeliveryAfterRequestedService() {
        Activity detail = detail(tab(AppRunner.login(), 2), "B17000003");
        assertFalse(detail.findViewById(R.id.order_button_btn1).isEnabled());
        server.setOrder("B17000003", "merchalistStatus", "4");
        detail.sendBroadcast(new Intent(BaseActivity.PUSH_FILTER));
        assertTrue(until(() -> "交付".equals(AppRunner.text(detail, R.id.order_button_btn1))));
        assertTrue(detail.findViewById(R.id.order_button_btn1).isEnabled());
    }

    private static ListView tab(Activity main, int index) {
        AppRunner.clickVisible(main, R.id.main_order);
        ((ViewGroup) main.findViewById(R.id.order_tabs)).getChildAt(index).performClick();
        ListView list = (ListView) main.findViewById(R.id.order_list_view);
        until(() -> list.getItemAtPosition(0) instanceof OrderBean && !list.isLayoutRequested()
                && String.valueOf(index + 1).equals(((OrderBean) list.getItemAtPosition(0)).merchalistStatus));
        return list;
    }

    /** AllOrderActivity from the orders tab, its pull-to-refresh header moving at once (animations off). */
    private static ListView all(Activity main, int entry) {
        AppRunner.clickVisible(main, R.id.main_order);
        AppRunner.clickVisible(main, entry);
        Activity all = AppRunner.next(3000);
        PtrFrameLayout ptr = (PtrFrameLayout) all.findViewById(R.id.all_order_ptr);
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        ListView list = (ListView) all.findViewById(R.id.all_order__list_view);
        until(() -> list.getChildCount() > 1);
        return list;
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

    /** Taps the button with this id on the dialog shown, once it shows. */
    private static void dialog(int id) {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        until(() -> true);
    }

    private static void price(String price) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_Et)).setText(price);
        dialog(R.id.btn_ok);
    }

    private static int count(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static List<String> orders(ListView list) {
        List<String> orders = new ArrayList<>();
        for (int i = 0; i < count(list); i++) orders.add(((OrderBean) list.getItemAtPosition(i)).orderNo);
        return orders;
    }

    private static View dot(Activity main, int tab) {
        return ((ViewGroup) main.findViewById(R.id.order_tabs)).getChildAt(tab).findViewById(R.id.tab_dot);
    }


    /** Turns the main looper, its clock moving on, until cond holds (5 s at most). */
    private static boolean until(Callable<Boolean> cond) {
        return AppRunner.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return cond.call();
        }, 5000);
    }
}
