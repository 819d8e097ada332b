package com.xj.commercial;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xj.commercial.module.bean.OrderBean;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

/** The orders tab, the all-orders and refund lists, and the order detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderListTest {

    private MerchantServer server = AppRunner.freshServer();

    /** Each status tab lists its orders and shows its count; a row opens the order's detail. */
    @Test
    public void ordersTabListsEachStatusAndOpensDetail() {
        Activity main = AppRunner.login();
        ListView list = tab(main, 4);
        assertTrue(until(() -> AppRunner.texts(main).containsAll(Arrays.asList("未开始(2)", "待确认(2)", "退款售后(4)"))));
        assertEquals(Arrays.asList("A17000005", "B17000005"), orders(list));
        assertTrue(AppRunner.texts(detail(list, 1)).contains("订单号：B17000005"));
    }

    /** The detail of a company registration shows the company's names and capital; others its tax office. */
    @Test
    public void detailShowsCompanyByKindOfService() {
        Activity main = AppRunner.login();
        List<String> registration = AppRunner.texts(detail(tab(main, 1), 0));
        assertTrue(registration.toString(), registration.containsAll(Arrays.asList("订单号：A17000002", "办理中", "注册公司",
                "备选名称:广州四季餐饮有限公司", "注册资金（万元）:10", "联系电话:13900000002", "总计 ：1000.0")));
        List<String> other = AppRunner.texts(detail(tab(main, 4), 1));
        assertTrue(other.toString(), other.containsAll(Arrays.asList("订单号：B17000005", "待确认", "代理记账", "电子缴费账号:4401000002",
                "专员姓名:黄专员", "物流单号:EMS2000000005", "提醒确认收件")));
    }

    /** All orders come a page at a time as the list is flung to its end; the refund list holds status 7. */
    @Test
    public void allOrdersLoadMoreAndRefunds() {
        Activity main = AppRunner.login();
        ListView all = all(main, R.id.order_all);
        assertTrue(until(() -> count(all) == 10));
        all.fling(20000);
        assertTrue(until(() -> count(all) == 17));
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
        list.performItemClick(list.getChildAt(0), 0, 0);
        until(() -> true);
        assertTrue(dot(main, 0).isShown());
        list.performItemClick(list.getChildAt(1), 1, 0);
        until(() -> true);
        assertFalse(dot(main, 0).isShown() || list.getChildAt(0).findViewById(R.id.new_order).isShown());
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
            for (int id : new int[]{R.id.order_button_btn1, R.id.order_button_btn2, R.id.order_button_btn3, R.id.order_button_btn4}) {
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

    private static ListView tab(Activity main, int index) {
        AppRunner.clickVisible(main, R.id.main_order);
        ((ViewGroup) main.findViewById(R.id.order_tabs)).getChildAt(index).performClick();
        ListView list = (ListView) main.findViewById(R.id.order_list_view);
        until(() -> list.getChildCount() > 1);
        return list;
    }

    /** AllOrderActivity opened from the orders tab, its pull-to-refresh header moving at once (animations off). */
    private static ListView all(Activity main, int entry) {
        AppRunner.clickVisible(main, R.id.main_order);
        AppRunner.clickVisible(main, entry);
        Activity all = AppRunner.next(3000);
        PtrFrameLayout ptr = (PtrFrameLayout) all.findViewById(R.id.all_order_ptr);
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        ListView list = (ListView) all.findViewById(R.id.all_order__list_view);
        until(() -> count(list) > 0);
        return list;
    }

    private static Activity detail(ListView list, int row) {
        list.performItemClick(list.getChildAt(row), row, 0);
        Activity detail = AppRunner.next(3000);
        until(() -> detail.findViewById(R.id.layout_content).isShown());
        return detail;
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
