package com.xj.commercial;

import android.Manifest;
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

import com.xj.commercial.task.image.ImageParseUploader;
import com.xj.commercial.view.service.RichTextInputActivity;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.richeditor.RichEditor;
import stubserver.MerchantServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProfileTest.Places.class)
public class ProfileTest {

    private static final String PHONE = "13800000000";

    /**
     * From the account pane: the avatar is picked and uploaded; the profile form gets a contact, sex, an address
     * picked on the map (its county matched against the server's territories) and an introduction with a
     * picture; after saving, the form opens again with all of it.
     */
    @Test
    public void profileIsEditedSavedAndShownAgain() throws Exception {
        MerchantServer server = AppRunner.freshServer();
        Activity main = AppRunner.login();
        AppRunner.clickVisible(main, R.id.iv_usercenter);
        AppRunner.clickVisible(main, R.id.rlt_user_info);
        Activity info = AppRunner.next(3000);

        AppRunner.clickVisible(info, R.id.img_avatar);
        pickPicture(info, png("avatar"));
        assertTrue(AppRunner.waitFor(() -> server.merchant(PHONE).get("logo").getAsString().startsWith(server.baseUrl() + "upload/"), 5000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        AppRunner.clickVisible(info, R.id.rlt_modify_info);
        Activity form = AppRunner.next(3000);
        TextView region = form.findViewById(R.id.et_address_province_city);
        assertTrue(AppRunner.waitFor(() -> "广东省/广州市/天河区".equals(region.getText().toString()), 5000));
        ((EditText) form.findViewById(R.id.et_link_person)).setText("王经理");
        AppRunner.clickVisible(form, R.id.cb_famale);

        phoneIsAt(place("天河体育中心", "天河路", 23.1368, 113.3245), place("中信广场", "天河北路233号", 23.1450, 113.3260));
        AppRunner.clickVisible(form, R.id.et_address_area);
        Activity map = AppRunner.next(3000);
        ListView rows = map.findViewById(R.id.poi_listview);
        assertTrue(AppRunner.waitFor(() -> rows.getCount() == 3, 5000));
        assertTrue(AppRunner.texts(map).toString(), AppRunner.texts(map).contains("[当前位置]天河体育中心"));
        clickRow(rows, "中信广场");
        answer(form, map);
        assertTrue(AppRunner.waitFor(() -> "当前区县已支持".equals(ShadowToast.getTextOfLatestToast()), 5000));

        AppRunner.clickVisible(form, R.id.company_detail);
        Activity rich = AppRunner.next(3000);
        RichEditor editor = rich.findViewById(R.id.rich_editor);
        WebViewClient page = shadowOf(editor).getWebViewClient();
        page.onPageFinished(editor, "file:///android_asset/editor.html");
        AppRunner.clickVisible(rich, R.id.action_insert_image);
        pickPicture(rich, png("intro"));
        String path = shadowOf(editor).getLastEvaluatedJavascript().replaceAll("(?s).*insertImage\\('([^']*)'.*", "$1");
        // the editor's page reports its content, as its script does after each edit
        page.shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode("<p>十年财税经验</p><img src=\"" + path + "\" alt=\"image\">"));
        AppRunner.clickVisible(rich, R.id.right_layout);
        answer(form, rich);

        AppRunner.clickVisible(form, R.id.btn_save);
        assertTrue(AppRunner.waitFor(form::isFinishing, 8000));
        AppRunner.waitFor(() -> false, 1500); // the screens reload the profile on the change broadcast

        AppRunner.clickVisible(info, R.id.rlt_modify_info);
        Activity again = AppRunner.next(3000);
        TextView regionAgain = again.findViewById(R.id.et_address_province_city);
        assertTrue(AppRunner.waitFor(() -> "广东省/广州市/天河区".equals(regionAgain.getText().toString()), 5000));
        assertEquals("王经理", ((TextView) again.findViewById(R.id.et_link_person)).getText().toString());
        assertTrue(((CompoundButton) again.findViewById(R.id.cb_famale)).isChecked());
        assertEquals("中信广场", ((TextView) again.findViewById(R.id.et_address_area)).getText().toString());
        assertEquals("天河北路233号", ((TextView) again.findViewById(R.id.et_address_detail)).getText().toString());
        AppRunner.clickVisible(again, R.id.company_detail);
        String intro = AppRunner.next(3000).getIntent().getStringExtra(RichTextInputActivity.EXTRA_HTML);
        assertTrue(intro, intro.matches("<p>十年财税经验</p><img src=\"" + server.baseUrl() + "upload/\\d+\\.(png|jpg)\" alt=\"image\">"));
    }

    /**
     * The uploader sends each local picture of the HTML (plain path or file: URI) once, puts the returned
     * address in each src that named it and leaves web pictures alone; only its own request code's HTML is
     * taken, and HTML without text or picture counts as empty.
     */
    @Test
    public void uploaderPutsServerAddressesInPlaceOfLocalPictures() throws Exception {
        MerchantServer server = AppRunner.freshServer();
        Activity main = AppRunner.login();
        String local = png("one").getAbsolutePath(), web = server.baseUrl() + "upload/7.png";
        ImageParseUploader uploader = new ImageParseUploader(main);
        uploader.initHtmlText("", 888);
        uploader.onActivityResult(888, Activity.RESULT_OK, new Intent().putExtra(RichTextInputActivity.EXTRA_HTML,
                "<img src=\"" + local + "\"><IMG alt='w' SRC='" + web + "'><img src=\"file://" + local + "\"><img src=\"" + local + "\">"));
        final String[] out = new String[1];
        uploader.setOnImageUploadedCallback(html -> out[0] = html);
        uploader.start();
        assertTrue(AppRunner.waitFor(() -> out[0] != null, 5000));
        String[] srcs = out[0].split("[\"']");
        assertFalse(out[0], out[0].contains(local));
        assertEquals(srcs[1], srcs[9]);
        assertTrue(srcs[1].startsWith(server.baseUrl() + "upload/") && srcs[7].startsWith(server.baseUrl() + "upload/"));
        assertEquals(web, srcs[5]);

        uploader.onActivityResult(889, Activity.RESULT_OK, new Intent().putExtra(RichTextInputActivity.EXTRA_HTML, "<p>x</p>"));
        assertFalse(uploader.checkDescriptionsIsEmpty());
        uploader.onActivityResult(888, Activity.RESULT_OK, new Intent().putExtra(RichTextInputActivity.EXTRA_HTML, "<p>&nbsp; </p><br>"));
        assertTrue(uploader.checkDescriptionsIsEmpty());
    }

    /** A small picture file, as the gallery hands one over. */
    private static File png(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF000000 | name.hashCode());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps "from the gallery" in the shown picker and picks the file there. */
    private static void pickPicture(Activity activity, File file) {
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_load_Pic).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppRunner.waitFor(() -> true, 0);
    }

    /** Hands the finished screen's result back to the screen that opened it. */
    private static void answer(Activity caller, Activity called) {
        assertTrue(called.isFinishing());
        shadowOf(caller).receiveResult(called.getIntent(), shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
        AppRunner.waitFor(() -> true, 0);
    }

    private static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_city);
            if (name.getText().toString().equals(text)) {
                list.performItemClick(name, i, i);
                AppRunner.waitFor(() -> true, 0);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static Address place(String name, String street, double lat, double lon) {
        Address a = new Address(Locale.CHINA);
        a.setAdminArea("广东省");
        a.setLocality("广州市");
        a.setSubLocality("天河区");
        a.setFeatureName(name);
        a.setThoroughfare(street);
        a.setLatitude(lat);
        a.setLongitude(lon);
        return a;
    }

    /** The phone's fix is at the first place; the geocoder knows these places. */
    private static void phoneIsAt(Address... places) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(places[0].getLatitude());
        fix.setLongitude(places[0].getLongitude());
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Places.known = Arrays.asList(places);
    }

    /** The phone's geocoder service, knowing a few places. */
    @Implements(Geocoder.class)
    public static class Places {
        static List<Address> known = new ArrayList<>();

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
