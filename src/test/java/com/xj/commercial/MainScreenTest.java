/*
 * Exercises the logged-in main screen through its tabs and the account drawer. Most tests log in
 * through AppRunner, open a drawer row with fromDrawer, then wait for texts, toasts, dialogs or
 * the next activity. Several tests start from freshServer and change or read the stub server's
 * state: the merchant row, the version offered and uploaded files. The helpers at the end check
 * which fragment is visible, find service rows by name, read the publish mark's colour and send
 * the back key.
 */
package com.xj.commercial;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xj.commercial.dialog.ShowMsgDialog;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.view.order.OrderFragment;
import com.xj.commercial.view.request.RequestMainFragment;
import com.xj.commercial.view.service.ServiceFragment;
import com.xj.commercial.widget.NumberProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import stubserver.MerchantServer;

import static com.xj.commercial.AppRunner.clickVisible;
import static com.xj.commercial.AppRunner.next;
import static com.xj.commercial.AppRunner.texts;
import static com.xj.commercial.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its tabs, the account drawer and the screens the drawer opens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The tabs switch; the drawer shows name, phone, avatar and version; back twice leaves. */
    @Test
    public void tabsDrawerAndBackTwice() throws Exception {
        MerchantServer server = AppRunner.freshServer();
        FragmentActivity main = (FragmentActivity) AppRunner.login();
        // The merchant's logo becomes a file uploaded to the server, so the drawer has a real
        // picture to load.
        merchant(server).addProperty("logo", AppRunner.upload(server, SPUtils.isLogin(main)));
        clickVisible(main, R.id.main_service);
        // Each switch checks both that the new tab is visible and that the previous one is hidden.
        assertTrue(shown(main, ServiceFragment.class) && !shown(main, RequestMainFragment.class));
        clickVisible(main, R.id.main_order);
        assertTrue(shown(main, OrderFragment.class) && !shown(main, ServiceFragment.class));
        clickVisible(main, R.id.main_find);
        assertTrue(shown(main, RequestMainFragment.class) && !shown(main, OrderFragment.class));

        main.sendBroadcast(new Intent("ACTION_USER_CHANGE")); // the drawer reloads the profile, as after an edit
        clickVisible(main, R.id.iv_usercenter);
        ImageView avatar = (ImageView) main.findViewById(R.id.im_user_avatar);
        // The wait polls the drawable's class name for Circle; the avatar is shown in a round
        // drawable only once the picture has loaded.
        assertTrue(waitFor(() -> avatar.getDrawable().getClass().getName().contains("Circle"), 8000));
        assertTrue(texts(main).containsAll(Arrays.asList("讯捷财税服务", "13800000000", "v1.0.0")));

        back(main);
        // The first back press only shows the quit tip and keeps the activity.
        assertEquals(main.getString(R.string.tips_quit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    /** My points shows the server's points; its two rows open the earning and the spending rules. */
    @Test
    public void pointsAndRules() {
        Activity points = fromDrawer(AppRunner.login(), R.id.tv_my_integration);
        // 320 is the points value the server holds for this merchant.
        assertTrue(waitFor(() -> texts(points).contains("我的积分：320"), 5000));
        clickVisible(points, R.id.rlt_get_integration);
        Activity earn = next(3000);
        assertTrue(waitFor(() -> texts(earn).toString().contains("每完成一笔订单获得10积分"), 5000));
        assertTrue(texts(earn).contains("积分获取规则"));
        clickVisible(points, R.id.rlt_use_integration);
        Activity spend = next(3000);
        assertTrue(waitFor(() -> texts(spend).toString().contains("积分可用于兑换平台推广服务"), 5000));
        assertTrue(texts(spend).contains("积分使用规则"));
    }

    @Test
    public void aboutUs() {
        Activity about = fromDrawer(AppRunner.login(), R.id.tv_about_us);
        assertTrue(waitFor(() -> texts(about).toString().contains("客服电话：400-000-0000"), 5000));
    }

    @Test
    public void refreshRank() {
        MerchantServer server = AppRunner.freshServer();
        Activity rank = fromDrawer(AppRunner.login(), R.id.tv_refresh_rank);
        // Confirming sends the refresh request, and the server then stamps the merchant row with
        // sortTime.
        clickVisible(rank, R.id.btn_confirm);
        assertTrue(waitFor(() -> "刷新排名成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(merchant(server).has("sortTime"));
    }

    /** 分享赚积分 copies the invitation for pasting, shares to WeChat Moments and shows the result. */
    @Test
    public void shareForPoints() {
        Activity main = AppRunner.login();
        fromDrawer(main, R.id.tv_share_for_integration);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the share text from the app's resources.
        assertEquals(main.getString(R.string.share_clip_text), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // showedToast searches all toasts, because the result toast checked next replaces the copy
        // toast as the latest.
        assertTrue(ShadowToast.showedToast("文本已拷贝到剪贴板，请进入微信后长按粘贴"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** Unpublishing in service manage reaches the server and shows in the services tab already loaded. */
    @Test
    public void serviceManageUnpublishes() {
        AppRunner.freshServer();
        Activity main = AppRunner.login();
        clickVisible(main, R.id.main_service);
        // Waiting for both the package name and its published state shows the tab had loaded
        // before the test leaves it.
        assertTrue(waitFor(() -> texts(main).containsAll(Arrays.asList("极速注册套餐", "已发布")), 5000));
        clickVisible(main, R.id.main_find);
        Activity manage = fromDrawer(main, R.id.tv_service_manage);
        ExpandableListView list = (ExpandableListView) manage.findViewById(R.id.elv_merchant_service);
        assertTrue(waitFor(() -> texts(manage).contains("地址变更无忧"), 5000));
        View row = row(list, "极速注册套餐");
        // Published means a selected button and a mark colour different from the unpublished
        // row's.
        assertTrue(row.findViewById(R.id.btn_release).isSelected() && look(row) != look(row(list, "地址变更无忧")));
        // getChildAt counts only views on screen, so the adapter position is the child's index
        // plus the first visible position.
        list.performItemClick(row, list.indexOfChild(row) + list.getFirstVisiblePosition(), 0);
        // Rows are looked up again on each poll, since the list may rebuild its views after the
        // change.
        assertTrue(waitFor(() -> !row(list, "极速注册套餐").findViewById(R.id.btn_release).isSelected()
                && look(row(list, "极速注册套餐")) == look(row(list, "地址变更无忧")), 5000));
        clickVisible(main, R.id.main_service);
        // The services tab, loaded earlier, must now show the change with no published entry left.
        assertTrue(waitFor(() -> texts(main).contains("未发布") && !texts(main).contains("已发布"), 5000));
    }

    /** The server's version is compared part by part with the app's: the same or an older one only toasts; 1.0.10 is newer than 1.0.9. */
    @Test
    public void versionComparison() {
        MerchantServer server = AppRunner.freshServer();
        Activity main = AppRunner.login();
        assertTrue(waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()), 5000)); // checked at start
        for (String version : new String[]{"1.0.0", "0.9.9"}) {
            server.setVersion(version, "<p>x</p>");
            // The toast count is taken first, so the wait ends on a new toast and not on the
            // start-up one with the same text.
            int toasts = ShadowToast.shownToastCount();
            fromDrawer(main, R.id.tv_update_version);
            assertTrue(waitFor(() -> ShadowToast.shownToastCount() > toasts, 5000));
            assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
            // Neither an equal nor an older version may open the update dialog.
            assertFalse(ShadowDialog.getLatestDialog() instanceof ShowMsgDialog);
        }
        // The app's version is set to 1.0.9 to test comparison part by part. The last parts
        // compare as numbers, 10 against 9, so 1.0.10 is newer; compared as text, "1.0.10" would
        // sort before "1.0.9".
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.0.9";
        server.setVersion("1.0.10", "<p>x</p>");
        fromDrawer(main, R.id.tv_update_version);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShowMsgDialog, 5000));
    }

    /** A newer version: the dialog with its notes, the APK downloaded from the server under the progress bar into the app's own folder, the install intent. */
    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        MerchantServer server = AppRunner.freshServer();
        Activity main = AppRunner.login();
        server.setVersion("1.0.1", "<p>修复已知问题</p>");
        fromDrawer(main, R.id.tv_update_version);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShowMsgDialog, 5000));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题", ((TextView) tips.findViewById(R.id.msg_tv)).getText().toString().trim());
        assertTrue(main.findViewById(R.id.view_have_new_version).isShown()); // the drawer's dot
        tips.findViewById(R.id.btn_ok).performClick();
        Intent[] install = new Intent[1];
        // The array lets the lambda keep the started activity, since a lambda cannot assign a
        // local variable.
        assertTrue(waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000));
        Dialog download = ShadowDialog.getLatestDialog();
        // Progress above zero shows the bar moved during the download, and the dialog must be
        // closed once it is done.
        assertTrue(((NumberProgressBar) download.findViewById(R.id.progressBar)).getProgress() > 0);
        assertFalse(download.isShowing());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // An APK is a ZIP archive, and ZIP files begin with the bytes PK, so the saved file holds
        // archive data.
        assertEquals("PK", new String(Files.readAllBytes(Paths.get(install[0].getData().getPath())), 0, 2, "UTF-8"));
        assertTrue(install[0].getData().getPath().startsWith(main.getExternalFilesDir(null).getPath())); // no other app writes there
    }

    /** Opens the drawer and taps one of its rows; returns the screen that opens, if any (the update check and the share open none). */
    private static Activity fromDrawer(Activity main, int id) {
        clickVisible(main, R.id.iv_usercenter);
        clickVisible(main, id);
        // Rows that open no screen wait 0 ms for a next activity; the others wait up to 3000 ms.
        return next(id == R.id.tv_update_version || id == R.id.tv_share_for_integration ? 0 : 3000);
    }

    private static void back(Activity activity) {
        // A full press is sent, down then up, the way a real key reaches the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static boolean shown(FragmentActivity activity, Class<?> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The first fragment of the class decides; a class absent from the manager counts as
            // not shown.
            if (cls.isInstance(f)) return f.isVisible();
        }
        return false;
    }

    private static View row(ExpandableListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without a tv_service_name view give null and are skipped.
            TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.tv_service_name);
            if (tv != null && name.contentEquals(tv.getText())) return list.getChildAt(i);
        }
        // Only children currently laid out are searched, so a row scrolled out of view fails here.
        throw new AssertionError("no row " + name);
    }

    /** The colour that a service row's publish mark shows (0 when the mark is no plain shape). */
    private static int look(View row) {
        // getCurrent gives the drawable the button shows for its present checked and selected
        // state.
        Drawable shown = ((RadioButton) row.findViewById(R.id.btn_release)).getButtonDrawable().getCurrent();
        return shown instanceof GradientDrawable ? ((GradientDrawable) shown).getColor().getDefaultColor() : 0;
    }

    private static JsonObject merchant(MerchantServer server) {
        // This assumes the first row of the server's merchants table is the logged-in merchant.
        return server.table("merchants").get(0).getAsJsonObject();
    }

}
