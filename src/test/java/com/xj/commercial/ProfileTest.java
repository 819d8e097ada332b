package com.xj.commercial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xj.commercial.manager.CacheDataManager;
import com.xj.commercial.module.bean.MerchantInfo;
import com.xj.commercial.task.image.ImageParseUploader;
import com.xj.commercial.view.service.RichTextInputActivity;
import com.xj.commercial.view.user.UserInfoAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.richeditor.RichEditor;
import stubserver.MerchantServer;

import static com.xj.commercial.AppRunner.clickVisible;
import static com.xj.commercial.AppRunner.next;
import static com.xj.commercial.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProfileTest.Places.class)
public class ProfileTest {

    /**
     * From the account pane: an avatar is picked and uploaded; the form opens with the stored address and gets
     * another avatar, contact and phone, sex, an address picked on the map (its county matched with the server's
     * territories) and an introduction with a picture; after saving, the form opens again with all of it.
     */
    @Test
    public void profileIsEditedSavedAndShownAgain() throws Exception {
        MerchantServer server = AppRunner.freshServer();
        Activity main = AppRunner.login();
        clickVisible(main, R.id.iv_usercenter);
        clickVisible(main, R.id.rlt_user_info);
        Activity info = next(3000);
        clickVisible(info, R.id.img_avatar);
        pickPicture(info, png("avatar"));
        assertTrue(waitFor(() -> logo(server).startsWith(server.baseUrl() + "upload/")
                && "修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        String firstLogo = logo(server);

        clickVisible(info, R.id.rlt_modify_info);
        Activity form = next(3000);
        assertTrue(waitFor(() -> "广东省/广州市/天河区".equals(AppRunner.text(form, R.id.et_address_province_city)), 5000));
        assertEquals("天河体育中心/广州市天河区体育西路1号", AppRunner.text(form, R.id.et_address_area) + "/" + AppRunner.text(form, R.id.et_address_detail));
        ((EditText) form.findViewById(R.id.et_link_person)).setText("王经理");
        ((EditText) form.findViewById(R.id.et_phone_number)).setText("02088886666");
        clickVisible(form, R.id.cb_famale);
        clickVisible(form, R.id.iv_avatar);
        pickPicture(form, png("avatar2"));

        Places.known = Arrays.asList(place("天河体育中心", 23.1368, 113.3245), place("中信广场", 23.1450, 113.3260));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.1368);
        fix.setLongitude(113.3245);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        clickVisible(form, R.id.et_address_area);
        Activity map = next(3000);
        ListView rows = map.findViewById(R.id.poi_listview);
        assertTrue(waitFor(() -> rows.getCount() == 3, 5000)); // the fix's place, then the places around
        assertTrue(AppRunner.texts(map).contains("[当前位置]天河体育中心"));
        for (int i = 0; ; i++) {
            if (((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_city)).getText().equals("中信广场")) {
                rows.performItemClick(null, i, i);
                break;
            }
        }
        answer(form, map);
        assertTrue(waitFor(() -> "当前区县已支持".equals(ShadowToast.getTextOfLatestToast()), 5000));

        clickVisible(form, R.id.company_detail);
        Activity rich = next(3000);
        RichEditor editor = rich.findViewById(R.id.rich_editor);
        WebViewClient page = shadowOf(editor).getWebViewClient();
        page.onPageFinished(editor, "file:///android_asset/editor.html");
        // what the editor queued before its page was ready (placeholder, then the introduction) reaches it first
        assertTrue(waitFor(() -> String.valueOf(shadowOf(editor).getLastEvaluatedJavascript()).startsWith("javascript:RE.setHtml("), 3000));
        clickVisible(rich, R.id.action_insert_image);
        pickPicture(rich, png("intro"));
        String path = shadowOf(editor).getLastEvaluatedJavascript().replaceAll("(?s).*insertImage\\('([^']*)'.*", "$1");
        // the editor's page reports its content, as its script does after an edit
        page.shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode("<p>十年财税经验</p><img src=\"" + path + "\">"));
        clickVisible(rich, R.id.right_layout);
        answer(form, rich);

        clickVisible(form, R.id.btn_save);
        assertTrue(waitFor(form::isFinishing, 8000));
        assertTrue(logo(server).startsWith(server.baseUrl() + "upload/") && !logo(server).equals(firstLogo));
        // the screens reload the profile on the change broadcast; the form opens from that reloaded profile
        assertTrue(waitFor(() -> "王经理".equals(cachedProfile(info).linkMan), 5000));

        clickVisible(info, R.id.rlt_modify_info);
        Activity again = next(3000);
        assertTrue(waitFor(() -> "广东省/广州市/天河区".equals(AppRunner.text(again, R.id.et_address_province_city)), 5000));
        assertEquals("王经理", AppRunner.text(again, R.id.et_link_person));
        assertEquals("02088886666", AppRunner.text(again, R.id.et_phone_number));
        assertTrue(((CompoundButton) again.findViewById(R.id.cb_famale)).isChecked());
        assertEquals("中信广场/天河北路233号", AppRunner.text(again, R.id.et_address_area) + "/" + AppRunner.text(again, R.id.et_address_detail));
        clickVisible(again, R.id.company_detail);
        String intro = next(3000).getIntent().getStringExtra(RichTextInputActivity.EXTRA_HTML);
        assertTrue(intro, intro.matches("<p>十年财税经验</p><img src=\"" + server.baseUrl() + "upload/\\d+\\.\\w+\">"));
    }

    /** The form shows a stored detail holding a slash whole; a profile without area ids is told nothing is unsupported. */
    @Test
    public void formShowsDetailWholeAndAsksNoAreaBeforeOneIsPicked() {
        MerchantServer server = AppRunner.freshServer();
        JsonObject me = server.table("merchants").get(0).getAsJsonObject();
        me.addProperty("address", "天河体育中心/体育西路1号/A座");
        me.remove("areaId");
        me.remove("city");
        me.remove("county");
        CacheDataManager.getInstance().clearCache(); // as in a new process: no profile from an earlier test
        AppRunner.login();
        Activity form = AppRunner.launch(UserInfoAddActivity.class, new Intent());
        assertTrue(waitFor(() -> "体育西路1号/A座".equals(AppRunner.text(form, R.id.et_address_detail)), 5000));
        assertEquals("天河体育中心", AppRunner.text(form, R.id.et_address_area));
        assertFalse(ShadowToast.showedToast("当前省市暂未支持"));
        CacheDataManager.getInstance().clearCache(); // this profile is not the seed's: later tests load their own
    }

    /**
     * Each local picture (path or file: URI) is uploaded once and its address put in every src naming it; web
     * pictures stay; only the uploader's own request code is read; HTML without text or picture is empty.
     */
    @Test
    public void uploaderPutsServerAddressesInPlaceOfLocalPictures() throws Exception {
        MerchantServer server = AppRunner.freshServer();
        Activity main = AppRunner.login();
        String local = png("one").getAbsolutePath(), web = server.baseUrl() + "upload/7.png";
        ImageParseUploader uploader = new ImageParseUploader(main);
        uploader.initHtmlText("", 888);
        uploader.onActivityResult(888, Activity.RESULT_OK, html("<img src=\"" + local + "\"><IMG alt='w' SRC='" + web
                + "'><img src=\"file://" + local + "\"><img src=\"" + local + "\">"));
        String[] out = new String[1];
        uploader.setOnImageUploadedCallback(html -> out[0] = html);
        uploader.start();
        assertTrue(waitFor(() -> out[0] != null, 5000));
        String[] srcs = out[0].split("[\"']");
        assertFalse(out[0], out[0].contains(local));
        assertEquals(srcs[1], srcs[9]);
        assertTrue(srcs[1].startsWith(server.baseUrl() + "upload/") && srcs[7].startsWith(server.baseUrl() + "upload/"));
        assertEquals(web, srcs[5]);

        uploader.onActivityResult(889, Activity.RESULT_OK, html("<p>x</p>"));
        assertFalse(uploader.checkDescriptionsIsEmpty());
        uploader.onActivityResult(888, Activity.RESULT_OK, html("<p>&nbsp; </p><br>"));
        assertTrue(uploader.checkDescriptionsIsEmpty());
    }

    private static Intent html(String html) {
        return new Intent().putExtra(RichTextInputActivity.EXTRA_HTML, html);
    }

    private static String logo(MerchantServer server) {
        return server.merchant("13800000000").get("logo").getAsString();
    }

    private static MerchantInfo cachedProfile(Activity activity) {
        MerchantInfo[] out = new MerchantInfo[1];
        CacheDataManager.getInstance().getUserinfo(activity, false, (code, info) -> out[0] = info);
        return out[0];
    }


    /** A small picture file, as the gallery hands one over. */
    private static File png(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps "from the gallery" in the shown picker and picks the file there. */
    private static void pickPicture(Activity activity, File file) {
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_load_Pic).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor(() -> true, 0);
    }

    /** Hands the finished screen's result back to the screen that opened it. */
    private static void answer(Activity caller, Activity called) {
        assertTrue(called.isFinishing());
        shadowOf(caller).receiveResult(called.getIntent(), shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
        waitFor(() -> true, 0);
    }

    private static Address place(String name, double lat, double lon) {
        Address a = new Address(Locale.CHINA);
        a.setAdminArea("广东省");
        a.setLocality("广州市");
        a.setSubLocality("天河区");
        a.setFeatureName(name);
        a.setThoroughfare("天河北路233号");
        a.setLatitude(lat);
        a.setLongitude(lon);
        return a;
    }

    /** The phone's geocoder service, knowing a few places. */
    @Implements(Geocoder.class)
    public static class Places {
        static List<Address> known;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            return known.subList(0, Math.min(max, known.size()));
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            listener.onGeocode(known.subList(0, Math.min(max, known.size())));
        }
    }
}
