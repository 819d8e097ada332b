package com.xj.commercial;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xj.commercial.adapter.XjBaseAdapter;
import com.xj.commercial.dialog.LoadingDialog;
import com.xj.commercial.manager.CacheDataManager;
import com.xj.commercial.module.jinbiaobean.PostedRequest;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.view.WelcomeActivity;
import com.xj.commercial.view.request.RequestMainFragment;
import com.xj.commercial.widget.RadarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    private static final int[] CARDS = {R.id.piview1, R.id.piview2, R.id.piview3, R.id.piview4};
    // 手机在 (23.12, 113.33)，与商家资料里的位置不同：距离按当前位置算
    private static final String W6001 = "需要:注册公司 距离1.9公里", W6002 = "需要:代理记账 距离5.1公里",
            W6003 = "需要:注册公司 距离3.7公里", W6008 = "需要:代理记账 距离3.0公里", W6009 = "需要:注册公司 距离4.2公里";

    /** Find mode on: radar and cards of the nearby requests; each minute the oldest is ignored and the queue refills its
     *  card; the next start restores the mode from the profile without asking again; off hides the cards. */
    @Test
    public void findModeShowsNearbyRequestsAndComesBackOnNextStart() throws Exception {
        AppRunner.freshServer();
        Activity main = start();
        AppRunner.clickVisible(main, R.id.switch_status);
        assertCards(main, W6001, W6002, W6003, W6008);
        RadarView radar = (RadarView) main.findViewById(R.id.radarview);
        assertEquals(true, field(radar, "isSearching"));
        assertEquals(5, field(radar, "pointCount"));

        idle(60000);
        assertCards(main, W6009, W6002, W6003, W6008);

        SPUtils.setEntryPreference(main, SPUtils.KEY_FRIST_START, true);
        main.finish();
        int loadings = loadingDialogs();
        AppRunner.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        Activity again = AppRunner.next(8000);
        assertCards(again, W6002, W6003, W6008, W6009);
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_status)).isChecked());
        assertEquals(loadings, loadingDialogs());

        AppRunner.clickVisible(again, R.id.switch_status);
        assertCards(again);
        assertEquals(false, field(again.findViewById(R.id.radarview), "isSearching"));
    }

    /**
     * On a Wi-Fi-only phone: a discovery asked for while find mode is off runs none; turning find mode off while the
     * server can't be reached says the request failed and leaves the switch off; the next tap turns it on again.
     */
    @Test
    public void findModeSwitchesOnAgainAfterAFailedSwitchOff() throws Exception {
        AppRunner.freshServer();
        CacheDataManager.getInstance().clearCache(); // as in a new process: no profile (find mode on) from an earlier test
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        network.setActiveNetworkInfo(wifi);
        Activity main = start();
        SwitchCompat toggle = (SwitchCompat) main.findViewById(R.id.switch_status);
        RequestMainFragment.sendDiscoveryChange(main);
        AppRunner.waitFor(() -> true, 0);
        assertEquals(false, field(main.findViewById(R.id.radarview), "isSearching"));
        AppRunner.clickVisible(main, R.id.switch_status);
        assertCards(main, W6001, W6002, W6003, W6008);
        AppRunner.unreachable(() -> {
            AppRunner.clickVisible(main, R.id.switch_status);
            assertTrue(AppRunner.waitFor(() -> ShadowToast.showedToast(main.getString(R.string.request_fail)), 5000));
        });
        assertFalse(toggle.isChecked());
        int loadings = loadingDialogs();
        AppRunner.clickVisible(main, R.id.switch_status);
        assertTrue(toggle.isChecked());
        assertEquals(loadings + 1, loadingDialogs()); // the services are checked before find mode goes on
        assertCards(main, W6001, W6002, W6003, W6008);
    }

    /** Without a service the switch goes back with the publish prompt, which opens the service tab; a later tap asks again. */
    @Test
    public void switchWithoutServiceGoesBackAndOffersPublishing() throws Exception {
        AppRunner.freshServer();
        String code = post("VerifyCode.do?verifycode", "{\"phone\":\"13800000009\"}").get("verifyCode").getAsString();
        post("MerchantInfo.do?register", "{\"mobileNumber\":\"13800000009\",\"verifyCode\":\"" + code
                + "\",\"password\":\"e10adc3949ba59abbe56e057f20f883e\"}");
        Activity main = AppRunner.login("13800000009", "123456");
        AppRunner.waitFor(() -> main.findViewById(R.id.switch_status) != null, 5000);
        SwitchCompat toggle = (SwitchCompat) main.findViewById(R.id.switch_status);
        for (int i = 0; i < 2; i++) {
            ShadowDialog.reset();
            AppRunner.clickVisible(main, R.id.switch_status);
            assertTrue(AppRunner.waitFor(() -> !toggle.isChecked() && prompt() != null, 5000));
            assertTrue(main.findViewById(R.id.tv_tips).isShown());
        }
        prompt().findViewById(R.id.btn_ok).performClick(); // not idled after: the service tab's PtrFrameLayout reposts its scroll check without end here
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.main_service)).isChecked());
    }

    /** A bid from a card: it shows at the top of my bids and its request leaves the cards. */
    @Test
    public void bidShowsInMyBidsAndLeavesDiscovery() {
        AppRunner.freshServer();
        Activity main = start();
        AppRunner.clickVisible(main, R.id.switch_status);
        assertCards(main, W6001, W6002, W6003, W6008);
        AppRunner.clickVisible(main, R.id.tv_btn_submit);
        Activity detail = AppRunner.next(3000);
        assertTrue(AppRunner.texts(detail).contains("有限责任公司注册,刻章"));
        bid(detail, "1400", "三个工作日拿执照");
        assertTrue(AppRunner.waitFor(() -> prompt() != null, 5000));
        prompt().findViewById(R.id.btn_ok).performClick();
        assertTrue(detail.isFinishing());
        assertCards(main, W6002, W6003, W6008, W6009);
        assertEquals("注册公司 竞标中，已有1人参与 1", bidRows(main).get(0));
    }

    /** The bid screen asks for the price, then the introduction, before sending; a second bid on a request is refused. */
    @Test
    public void bidIsCheckedFirstAndRefusedTwice() {
        AppRunner.freshServer();
        Activity main = start();
        AppRunner.clickVisible(main, R.id.switch_status);
        assertCards(main, W6001, W6002, W6003, W6008);
        AppRunner.clickVisible(main, R.id.tv_btn_submit);
        AppRunner.clickVisible(main, R.id.tv_btn_submit);
        Activity first = AppRunner.next(3000), second = AppRunner.next(3000);
        bid(first, "", "");
        assertEquals("请输入你的报价", ShadowToast.getTextOfLatestToast());
        bid(first, "1400", "");
        assertEquals("请向买家介绍一下自己吧", ShadowToast.getTextOfLatestToast());
        bid(first, "1400", "三个工作日拿执照");
        assertTrue(AppRunner.waitFor(() -> prompt() != null, 5000));
        bid(second, "1300", "两个工作日");
        assertTrue(AppRunner.waitFor(() -> "您已参与过该需求的竞标".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(second.isFinishing());
    }

    /** My bids: status tips, joined merchants' avatars and the winner; a recycled row shows its joined strip again. */
    @Test
    public void myBidsShowTipsJoinedAndWinner() {
        AppRunner.freshServer();
        Activity main = start();
        assertTrue(AppRunner.waitFor(() -> bidRows(main).size() == 2, 5000));
        assertEquals(Arrays.asList("代理记账 竞标中，已有2人参与 2", "公司变更 未中标 0 中标"), bidRows(main));
        XjBaseAdapter<PostedRequest> adapter = bids(main);
        adapter.getDatas().add(0, new Gson().fromJson("{\"wanMap\":{\"serverName\":\"刻章\"},\"merchantList\":[]}", PostedRequest.class));
        View row = adapter.getView(0, null, listView(main));
        assertTrue(row.findViewById(R.id.parent_joined).getVisibility() == View.GONE);
        adapter.getView(1, row, listView(main));
        assertTrue(row.findViewById(R.id.parent_joined).getVisibility() == View.VISIBLE);
    }

    /** Grants location, puts the phone at (23.12, 113.33) and logs the seeded merchant in; returns the main screen. */
    private static Activity start() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(23.12);
        location.setLongitude(113.33);
        location.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, location);
        Activity main = AppRunner.login();
        AppRunner.waitFor(() -> main.findViewById(R.id.switch_status) != null, 5000);
        return main;
    }

    /** Lets ms of the app's clock pass on the main looper (delayed posts and animations run). */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The request cards shown, top to bottom, are the expected ones (within 8 s). */
    private static void assertCards(Activity main, String... expected) {
        List<String> out = new ArrayList<>();
        AppRunner.waitFor(() -> {
            idle(500);
            out.clear();
            for (int id : CARDS) {
                View card = main.findViewById(id);
                if (((View) card.findViewById(R.id.tv_need_sever).getParent().getParent()).getVisibility() == View.VISIBLE) {
                    out.add(((TextView) card.findViewById(R.id.tv_need_sever)).getText() + " "
                            + ((TextView) card.findViewById(R.id.tv_distance)).getText());
                }
            }
            return out.equals(Arrays.asList(expected));
        }, 8000);
        assertEquals(Arrays.asList(expected), out);
    }

    private static void bid(Activity detail, String price, String intro) {
        ((EditText) detail.findViewById(R.id.tv_my_price)).setText(price);
        ((EditText) detail.findViewById(R.id.et_my_intro)).setText(intro);
        AppRunner.clickVisible(detail, R.id.tv_submit);
    }

    /** The shown prompt dialog (ShowMsgDialog), or null. */
    private static Dialog prompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && !(dialog instanceof LoadingDialog) ? dialog : null;
    }

    private static int loadingDialogs() {
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            n += dialog instanceof LoadingDialog ? 1 : 0;
        }
        return n;
    }

    private static ListView listView(Activity main) {
        return (ListView) main.findViewById(R.id.listview_servers);
    }

    @SuppressWarnings("unchecked")
    private static XjBaseAdapter<PostedRequest> bids(Activity main) {
        return (XjBaseAdapter<PostedRequest>) ((HeaderViewListAdapter) listView(main).getAdapter()).getWrappedAdapter();
    }

    /** Each row of my bids as drawn: request, status tip, joined avatars, and 中标 when a winner shows. */
    private static List<String> bidRows(Activity main) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < bids(main).getCount(); i++) {
            View row = bids(main).getView(i, null, listView(main));
            out.add(((TextView) row.findViewById(R.id.tv_request)).getText() + " " + ((TextView) row.findViewById(R.id.tv_status)).getText()
                    + " " + ((LinearLayout) row.findViewById(R.id.parent_joined_image)).getChildCount()
                    + (row.findViewById(R.id.parent_geted).getVisibility() == View.VISIBLE ? " 中标" : ""));
        }
        return out;
    }

    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** One call to the server replacement as the app makes it; returns its attributes. */
    private static JsonObject post(String action, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppRunner.server().baseUrl() + "xunjie" + action.replace(".do", "Controller.do")).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("json=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        JsonObject reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertTrue(reply.toString(), reply.get("success").getAsBoolean());
        return reply.get("attributes").isJsonObject() ? reply.getAsJsonObject("attributes") : null;
    }
}
