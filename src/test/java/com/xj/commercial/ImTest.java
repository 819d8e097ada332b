/*
 * Drives the IM side of the app through static hooks on EMClient that the tests steer directly:
 * storing a password, injecting received messages and forcing a disconnect code. Most tests start
 * from mainWithIm, which resets the merchant info singleton and the IM state so that earlier tests
 * leave nothing behind, then logs in and waits for IM. Incoming messages go through receive.
 * Results are read from views, recorded broadcasts, the unread count and the local UserInfo table.
 * await is used wherever the app's work is posted with a delay on the main looper.
 */
package com.xj.commercial;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.xj.commercial.database.table.UserInfo;
import com.xj.commercial.dialog.ShowMsgDialog;
import com.xj.commercial.manager.IMManager;
import com.xj.commercial.manager.MerchatInfoManager;
import com.xj.commercial.module.DataCache;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.view.BaseActivity;
import com.xj.commercial.view.FragmentLoaderActivity;
import com.xj.commercial.view.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImTest {

    /** IM login follows the app login, retrying after the server syncs a stale IM password; logout ends it. */
    @Test
    public void imLogsInAfterAppLoginWithPasswordSyncAndOutWithApp() {
        AppRunner.freshServer();
        // A different stored password makes the first IM login fail, so reaching the logged-in
        // user below needs the app's sync and retry.
        EMClient.setPassword("s13800000000", "stale");
        // Ends any IM session an earlier test left, so the login checked below is a new one.
        IMManager.getInstance().logoutIm();
        Activity main = AppRunner.login();
        // The IM user is the merchant's phone with an s prefix. await moves the clock, so delayed
        // retry work can run within the wait.
        assertTrue(await(() -> "s13800000000".equals(EMClient.getInstance().getCurrentUser()), 10000));

        AppRunner.clickVisible(main, R.id.iv_usercenter);
        await(() -> main.findViewById(R.id.btn_logout).isShown(), 2000);
        AppRunner.clickVisible(main, R.id.btn_logout);
        // The logout button only asks; the confirm dialog's OK does the logout.
        ShowMsgDialog confirm = (ShowMsgDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        assertTrue(AppRunner.next(5000) instanceof LoginActivity);
        // The IM logout may finish after the login screen opens, hence the wait.
        assertTrue(AppRunner.waitFor(() -> !EMClient.getInstance().isLoggedInBefore(), 2000));
    }

    /** Customers' messages count as unread and light the MSG_IM dot; system ones refresh the tab their text names. */
    @Test
    public void incomingMessagesLightDotAndRouteByTextAndSender() throws Exception {
        Activity main = mainWithIm();
        View dot = main.findViewById(R.id.view_have_new_msg);
        // The dot starts hidden, so the VISIBLE state checked below comes from the customer
        // message.
        assertEquals(View.INVISIBLE, dot.getVisibility());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Broadcasts recorded during login are dropped, so only those caused by the messages below
        // are matched.
        app.clearBroadcastIntents();

        receive("c13900000002", "你好，在吗");
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(1, IMManager.getInstance().getUnreadMsgCountTotal());
        // There are three system messages, one per kind of text. Each must send a different
        // refresh broadcast, in the order the messages arrived.
        receive(IMManager.SYSTEM_USERNAME, "您的入驻申请已通过");
        receive(IMManager.SYSTEM_USERNAME, "附近有新需求");
        receive(IMManager.SYSTEM_USERNAME, "订单A17000001已付款");
        List<String> refreshes = Arrays.asList("ACTION_SERVICE_CHANGE", "ACTION_DISCOVERY_CHANGE", BaseActivity.PUSH_FILTER);
        List<String> actions = new ArrayList<>();
        for (Intent intent : app.getBroadcastIntents()) {
            if (refreshes.contains(intent.getAction())) actions.add(intent.getAction());
        }
        // Filtering keeps only the three refresh actions. List equality then checks that each
        // fired exactly once and in this order.
        assertEquals(refreshes, actions);
        // The count of 4 is one customer message plus three system ones, so system messages count
        // as unread too.
        assertEquals(4, IMManager.getInstance().getUnreadMsgCountTotal());
    }

    /** The message button lists the conversations, named for the customers of the orders tab's orders, others with
     *  the fallback name; a tap opens the chat and reads it. */
    @Test
    public void conversationListNamesChatsAndOpensChat() throws Exception {
        Activity main = mainWithIm();
        AppRunner.clickVisible(main, R.id.main_order);
        // The orders tab fills the merchant info cache. Waiting on the C2001 entry makes sure it
        // is filled before the conversations are listed.
        AppRunner.waitFor(() -> MerchatInfoManager.getInstance().hasAvatarImageInfo("C2001"), 5000);
        AppRunner.clickVisible(main, R.id.main_find);
        receive(IMManager.SYSTEM_USERNAME, "订单A17000002已付款");
        receive("c13900000004", "请问多久能办完");
        // Only this sender is expected to get a customer name from the orders; the other customer
        // shows the fallback name.
        receive("c13900000001", "材料已备齐");
        AppRunner.clickVisible(main, R.id.to_msg);
        Activity list = AppRunner.next(3000);
        assertTrue(list instanceof FragmentLoaderActivity);
        // The expected texts pair each conversation's title with its last message.
        List<String> shown = Arrays.asList("系统通知", "订单A17000002已付款", "客户", "请问多久能办完", "张三", "材料已备齐");
        assertTrue(AppRunner.texts(list).toString(), AppRunner.waitFor(() -> AppRunner.texts(list).containsAll(shown), 2000));

        ListView conversations = find(list.getWindow().getDecorView(), ListView.class);
        // Position 1 is the second row, the customer with the fallback name, as the chat texts
        // checked below confirm.
        conversations.performItemClick(null, 1, 1);
        Activity chat = AppRunner.next(2000);
        assertTrue(chat instanceof ChatActivity);
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(chat).containsAll(Arrays.asList("客户", "请问多久能办完")), 2000));
        // Three conversations were unread, one message each; opening one reads it, so 3 becomes 2.
        assertEquals(2, IMManager.getInstance().getUnreadMsgCountTotal());
    }

    /** 消息 on an order opens the chat with the customer named by the server (cached in UserInfo); the reply
     *  shows the merchant's avatar even when DataCache lost the merchant. */
    @Test
    public void chatFromOrderNamesCustomerAndSends() throws Exception {
        Activity main = mainWithIm();
        AppRunner.clickVisible(main, R.id.main_order);
        ListView orders = (ListView) main.findViewById(R.id.order_list_view);
        // More rows than header and footer views means at least one real order has arrived.
        assertTrue(AppRunner.waitFor(() -> orders.getCount() > orders.getHeaderViewsCount() + orders.getFooterViewsCount(), 5000));
        orders.performItemClick(null, 0, 0);
        Activity detail = AppRunner.next(2000);
        assertTrue(AppRunner.waitFor(() -> detail.findViewById(R.id.msg_btn).isShown(), 5000));
        AppRunner.clickVisible(detail, R.id.msg_btn);
        Activity chat = AppRunner.next(5000);
        assertTrue(chat instanceof ChatActivity);
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(chat).contains("张三"), 2000));
        assertTrue(new Select().from(UserInfo.class).queryList().stream().anyMatch(cached -> "13900000001".equals(cached.phone)));

        // The cached merchant is dropped after the chat opens, so the reply row's avatar has to be
        // found without it.
        DataCache.getIntence().userInfo = null;
        View root = chat.getWindow().getDecorView();
        find(root, EditText.class).setText("您好，材料已收到");
        // The first EditText and the first Button in the chat layout are taken as the input box
        // and the send button.
        find(root, Button.class).performClick();
        ListView messages = find(root, ListView.class);
        // The first ImageView in the message list is taken as the reply's avatar; a drawable on it
        // means the avatar was loaded.
        assertTrue(AppRunner.waitFor(() -> {
            ImageView avatar = find(messages, ImageView.class);
            return avatar != null && avatar.getDrawable() != null;
        }, 5000));
        // The body's string form has the txt:"..." shape; matching it shows the reply is the
        // conversation's last message.
        assertEquals("txt:\"您好，材料已收到\"", EMClient.getInstance().chatManager().getConversation("c13900000001").getLastMessage().getBody().toString());
    }

    /** Another device logging in to the IM account (206) logs the app out. */
    @Test
    public void kickedByAnotherLoginLogsOut() throws Exception {
        Activity main = mainWithIm();
        EMClient.disconnect(206);
        assertTrue(AppRunner.next(3000) instanceof LoginActivity);
        // Besides the screen change, the saved login flag must be cleared.
        assertFalse(SPUtils.isLoginStatus(main));
        assertTrue(AppRunner.waitFor(() -> !EMClient.getInstance().isLoggedInBefore(), 2000));
    }

    /** Logs in with no IM session, conversation or cached customer left by an earlier test; returns the main screen
     *  once IM is up. */
    private Activity mainWithIm() throws Exception {
        // Reflection clears the static instance, so the next getInstance builds one with no cached
        // avatar info.
        Field cache = MerchatInfoManager.class.getDeclaredField("mInstance"); // as in a new process
        cache.setAccessible(true);
        cache.set(null, null);
        IMManager.getInstance().logoutIm();
        // Clearing the live conversation map drops the messages that earlier tests received.
        EMClient.getInstance().chatManager().getAllConversations().clear();
        Activity main = AppRunner.login();
        // await rather than waitFor, so that delayed IM login work gets its clock time.
        assertTrue(await(() -> EMClient.getInstance().isLoggedInBefore(), 8000));
        return main;
    }

    /** AppRunner.waitFor that also moves the looper's clock, so work posted with a delay runs. */
    private static boolean await(Callable<Boolean> cond, long ms) {
        return AppRunner.waitFor(() -> {
            // Each poll moves the main looper's clock by 100 ms before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cond.call();
        }, ms);
    }

    private void receive(String from, String text) {
        EMClient.receiveMessage(from, new EMTextMessageBody(text));
        // The zero-wait call lets the app handle the message before the caller checks its effects.
        AppRunner.waitFor(() -> true, 0);
    }

    /**
     * Depth-first search: the view itself is tested first, then its children in order, and the
     * first match wins. Returns null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) return cls.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }
}
