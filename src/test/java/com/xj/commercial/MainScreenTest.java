package com.xj.commercial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xj.commercial.dialog.ShowMsgDialog;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.view.more.AboutUsActivity;
import com.xj.commercial.view.more.RefreshRankActivity;
import com.xj.commercial.view.more.ServiceManageActivity;
import com.xj.commercial.view.more.UserIntegrationActivity;
import com.xj.commercial.view.order.OrderFragment;
import com.xj.commercial.view.request.RequestMainFragment;
import com.xj.commercial.view.service.ServiceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Base64;

import stubserver.MerchantServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its tabs, the account drawer and the screens the drawer opens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The tabs switch; the drawer shows the merchant's name, phone, avatar and the version; back twice leaves. */
    @Test
    public void tabsDrawerAndBackTwice() throws Exception {
        MerchantServer server = AppRunner.freshServer();
        FragmentActivity main = (FragmentActivity) AppRunner.login();
        merchant(server).addProperty("logo", upload(server, SPUtils.isLogin(main)));
        AppRunner.clickVisible(main, R.id.main_service);
        assertTrue(shown(main, ServiceFragment.class) && !shown(main, RequestMainFragment.class));
        AppRunner.clickVisible(main, R.id.main_order);
        assertTrue(shown(main, OrderFragment.class) && !shown(main, ServiceFragment.class));
        AppRunner.clickVisible(main, R.id.main_find);
        assertTrue(shown(main, RequestMainFragment.class) && !shown(main, OrderFragment.class));

        main.sendBroadcast(new Intent("ACTION_USER_CHANGE")); // the drawer reloads the profile, as after an edit
        AppRunner.clickVisible(main, R.id.iv_usercenter);
        ImageView avatar = (ImageView) main.findViewById(R.id.im_user_avatar);
        assertTrue(AppRunner.waitFor(() -> avatar.getDrawable().getClass().getName().contains("Circle"), 8000));
        assertTrue(AppRunner.texts(main).containsAll(java.util.Arrays.asList("讯捷财税服务", "13800000000", "v1.0.0")));

        back(main);
        assertEquals(main.getString(R.string.tips_quit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    /** My points shows the merchant's points; its two rows open the earning and spending rules. */
    @Test
    public void pointsAndRules() {
        Activity points = fromDrawer(R.id.tv_my_integration);
        assertTrue(points instanceof UserIntegrationActivity);
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(points).contains(points.getString(R.string.my_integration_label, "320")), 5000));
        AppRunner.clickVisible(points, R.id.rlt_get_integration);
        Activity earn = AppRunner.next(3000);
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(earn).toString().contains("每完成一笔订单获得10积分，客户好评另得5积分。"), 5000));
        assertTrue(AppRunner.texts(earn).contains(earn.getString(R.string.get_integration)));
        AppRunner.clickVisible(points, R.id.rlt_use_integration);
        Activity spend = AppRunner.next(3000);
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(spend).toString().contains("积分可用于兑换平台推广服务，具体以活动公告为准。"), 5000));
        assertTrue(AppRunner.texts(spend).contains(spend.getString(R.string.use_integration)));
    }

    /** About us shows the server's text. */
    @Test
    public void aboutUs() {
        Activity about = fromDrawer(R.id.tv_about_us);
        assertTrue(about instanceof AboutUsActivity);
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(about).toString().contains("客服电话：400-000-0000"), 5000));
    }

    /** Refresh ranking: the server moves the merchant up and the screen says so. */
    @Test
    public void refreshRank() {
        MerchantServer server = AppRunner.freshServer();
        Activity rank = fromDrawer(R.id.tv_refresh_rank);
        assertTrue(rank instanceof RefreshRankActivity);
        AppRunner.clickVisible(rank, R.id.btn_confirm);
        assertTrue(AppRunner.waitFor(() -> "刷新排名成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(merchant(server).has("sortTime"));
    }

    /** Unpublishing a service in service manage reaches the server and shows in the services tab already loaded. */
    @Test
    public void serviceManageUnpublishes() {
        MerchantServer server = AppRunner.freshServer();
        Activity main = AppRunner.login();
        AppRunner.clickVisible(main, R.id.main_service);
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(main).containsAll(java.util.Arrays.asList("极速注册套餐", "已发布")), 5000));
        AppRunner.clickVisible(main, R.id.main_find);
        Activity manage = fromDrawer(main, R.id.tv_service_manage);
        assertTrue(manage instanceof ServiceManageActivity);
        ExpandableListView list = (ExpandableListView) manage.findViewById(R.id.elv_merchant_service);
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(manage).contains("地址变更无忧"), 5000));
        View row = row(list, "极速注册套餐");
        assertTrue(row.findViewById(R.id.btn_release).isSelected());
        list.performItemClick(row, list.indexOfChild(row) + list.getFirstVisiblePosition(), 0);
        assertTrue(AppRunner.waitFor(() -> !row(list, "极速注册套餐").findViewById(R.id.btn_release).isSelected(), 5000));
        assertEquals(0, service(server, "S3001").get("isRelease").getAsInt());

        AppRunner.clickVisible(main, R.id.main_service);
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(main).contains("未发布") && !AppRunner.texts(main).contains("已发布"), 5000));
    }

    /** The server's version is compared as text with the app's 1.0.0: the same or an older one only toasts. */
    @Test
    public void versionComparison() {
        MerchantServer server = AppRunner.freshServer();
        Activity main = AppRunner.login();
        assertTrue(AppRunner.waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()), 5000)); // checked at start
        for (String version : new String[]{"1.0.0", "0.9.9"}) {
            server.setVersion(version, "<p>x</p>");
            int toasts = ShadowToast.shownToastCount();
            AppRunner.clickVisible(main, R.id.iv_usercenter);
            AppRunner.clickVisible(main, R.id.tv_update_version);
            assertTrue(AppRunner.waitFor(() -> ShadowToast.shownToastCount() > toasts, 5000));
            assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog() instanceof ShowMsgDialog);
        }
    }

    /** A newer version: the dialog with its notes, then the APK downloaded from the server with the progress bar, then the install intent. */
    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        MerchantServer server = AppRunner.freshServer();
        Activity main = AppRunner.login();
        server.setVersion("1.0.1", "<p>修复已知问题</p>");
        AppRunner.clickVisible(main, R.id.iv_usercenter);
        AppRunner.clickVisible(main, R.id.tv_update_version);
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShowMsgDialog, 5000));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("软件版本更新", ((TextView) tips.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("修复已知问题", ((TextView) tips.findViewById(R.id.msg_tv)).getText().toString().trim());
        tips.findViewById(R.id.btn_ok).performClick();
        Intent[] install = new Intent[1];
        assertTrue(AppRunner.waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000));
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(((com.xj.commercial.widget.NumberProgressBar) download.findViewById(R.id.progressBar)).getProgress() > 0);
        assertFalse(download.isShowing());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        byte[] apk = Files.readAllBytes(new File(install[0].getData().getPath()).toPath());
        assertEquals("PK", new String(apk, 0, 2, "UTF-8"));
    }

    /** Logs in, opens the drawer and taps one of its rows; returns the screen it opens. */
    private static Activity fromDrawer(int id) {
        return fromDrawer(AppRunner.login(), id);
    }

    private static Activity fromDrawer(Activity main, int id) {
        AppRunner.clickVisible(main, R.id.iv_usercenter);
        AppRunner.clickVisible(main, id);
        return AppRunner.next(3000);
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static boolean shown(FragmentActivity activity, Class<?> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.isVisible();
        }
        return false;
    }

    private static View row(ExpandableListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.tv_service_name);
            if (tv != null && name.contentEquals(tv.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    private static JsonObject merchant(MerchantServer server) {
        return server.table("merchants").get(0).getAsJsonObject();
    }

    private static JsonObject service(MerchantServer server, String id) {
        for (com.google.gson.JsonElement e : server.table("services")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** Puts a small PNG on the server as the app's image upload does; returns its URL. */
    private static String upload(MerchantServer server, String token) throws Exception {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        JsonObject json = new JsonObject();
        json.addProperty("isLogin", token);
        json.addProperty("image", Base64.getEncoder().encodeToString(png.toByteArray()));
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "xunjieImageCommController.do?uploadImage").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("json=" + URLEncoder.encode(json.toString(), "UTF-8")).getBytes("UTF-8"));
        }
        String reply = new String(c.getInputStream().readAllBytes(), "UTF-8");
        return com.google.gson.JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("attributes").get("url").getAsString();
    }
}
