/*
 * Exercises an in-progress order's handover list, credential groups and finance report under
 * Robolectric on a tall screen, so that the rows of lists and grids are laid out and can be
 * reached with getChildAt. detail() opens an order from the second order tab; handover() and
 * upload() open screens from that detail. Pictures reach the app by faking the result of the
 * gallery or camera activity a screen started (photo, galleryFile, shoot), and MediaFiles answers
 * the media-store call that starting the camera makes. Every wait goes through until(), which
 * advances the main looper in 20 ms steps so posted and delayed work runs. Outcomes are checked
 * against the stub server's JSON tables.
 */
package com.xj.commercial;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xj.commercial.module.bean.OrderBean;
import com.xj.commercial.view.order.DataTranferActivity;
import com.xj.commercial.view.order.DataTranferAddActivity;
import com.xj.commercial.view.order.OpenImageActivity;
import com.xj.commercial.view.order.UploadProcessActivity;
import com.xj.commercial.view.order.UploadProcessCredActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.MerchantServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Data handover, process credentials (type A) and the finance report (type B) of an order in progress. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderDataTest {

    /**
     * JUnit builds a new instance for each test, so this initializer gives every test its own
     * server, whose tables the assertions read.
     */
    private MerchantServer server = AppRunner.freshServer();

    /** The handover list of an order; an item added with a photo, returned, and its photo shown full screen. */
    @Test
    public void handoverListAddReturnAndImage() {
        // Row 0 of the tab is the type A order.
        Activity list = handover(detail(AppRunner.login(), 0));
        assertTrue(AppRunner.texts(list).containsAll(java.util.Arrays.asList("法人身份证复印件", "归还", "客户提交资料《法人身份证复印件》：一式两份")));
        list.findViewById(R.id.right_layout).performClick();
        Activity add = AppRunner.next(3000);
        AppRunner.clickVisible(add, R.id.iv_add_data_img);
        // The gallery choice starts a request for a result, which photo() then answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_load_Pic).performClick();
        photo(add);
        ((EditText) add.findViewById(R.id.et_data_name)).setText("营业执照正本");
        AppRunner.clickVisible(add, R.id.btn_submit);
        assertTrue(until(add::isFinishing));
        // Robolectric does not deliver the finished screen's result to the list, so it is handed
        // back by hand, keyed by the add screen's intent.
        shadowOf(list).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        ViewGroup items = (ViewGroup) list.findViewById(R.id.parent_top);
        // Two items: the one already listed plus the newly added one.
        assertTrue(until(() -> items.getChildCount() == 2));
        View item = items.getChildAt(1);
        assertEquals("营业执照正本", ((TextView) item.findViewById(R.id.iv_info_name)).getText().toString());
        item.findViewById(R.id.btn_back_data).performClick();
        assertTrue(until(() -> "归还中".equals(((TextView) item.findViewById(R.id.btn_back_data)).getText().toString())));
        // The new item is stored with an image address under the server's upload/ path.
        assertTrue(server.json("trans").contains("\"infoName\":\"营业执照正本\",\"infoUrl\":\"" + server.baseUrl() + "upload/"));
        item.findViewById(R.id.iv_info_img).performClick();
        Activity image = AppRunner.next(3000);
        assertTrue(image instanceof OpenImageActivity && image.getIntent().getStringExtra("url").startsWith(server.baseUrl() + "upload/"));
        ImageView full = (ImageView) image.findViewById(R.id.detail_img);
        // A creation resource id of -1 means the drawable was built from loaded image data rather
        // than from a placeholder resource.
        assertTrue(until(() -> shadowOf(full.getDrawable()).getCreatedFromResId() == -1));
    }

    /** A return sent from a screen that is out of date fails, and says so. */
    @Test
    public void returnFromStaleScreenSaysItFailed() {
        Activity detail = detail(AppRunner.login(), 0);
        // Both screens load the same state; once the first return has set status "1" on the
        // server, the second screen's return no longer matches and fails.
        Activity first = handover(detail), stale = handover(detail);
        first.findViewById(R.id.btn_back_data).performClick();
        assertTrue(until(() -> server.json("trans").contains("\"status\":\"1\"")));
        stale.findViewById(R.id.btn_back_data).performClick();
        assertTrue(until(() -> "资料归还失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Without an order number the handover screen closes at once and asks the server nothing. */
    @Test
    public void handoverWithoutOrderNumberCloses() {
        AppRunner.login();
        // The intent has no extras, so there is no order number.
        Activity list = AppRunner.launch(DataTranferActivity.class, new Intent());
        // The condition never holds, so this simply runs the looper for 1 s before the checks.
        until(() -> false, 1000);
        assertTrue(list.isFinishing());
        assertEquals("订单号不能为空", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Type A: a photo (a gallery file handed over with other extras) is added to the second credential group and
     * deleted from it by a long press; a long press on a group's add cell deletes nothing.
     */
    @Test
    public void credentialsAddAndDeletePerGroup() throws Exception {
        Activity creds = upload(detail(AppRunner.login(), 0));
        ListView groups = (ListView) creds.findViewById(R.id.lv_upload_process);
        // Two credential groups are expected for this order.
        assertTrue(until(() -> groups.getChildCount() == 2));
        // Tapping cell 0 of the second group opens the picture picker, which the gallery choice
        // then answers.
        cell(groups, 1, 0);
        AppRunner.clickVisible(creds, R.id.choose_load_Pic);
        galleryFile(creds);
        // A count of 2 is the new photo plus the group's add cell; the server row must name the
        // group and carry an upload/ address.
        assertTrue(until(() -> grid(groups, 1).getCount() == 2 && server.json("results").contains("\"servicTypeName\":\"刻章\"")
                && server.json("results").matches(".*刻章.*upload/.*")));
        // The first group's picker is opened and dismissed with cancel; nothing is uploaded by it.
        cell(groups, 0, 0);
        AppRunner.clickVisible(creds, R.id.cancel);
        GridView second = grid(groups, 1);
        // Position 1 is the add cell after the single photo; the listener returning false means
        // the press was not handled and nothing is deleted.
        assertFalse(second.getOnItemLongClickListener().onItemLongClick(second, second.getChildAt(1), 1, 1));
        second.getOnItemLongClickListener().onItemLongClick(second, second.getChildAt(0), 0, 0);
        // The first item of the alert confirms the deletion of the photo at position 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(until(() -> grid(groups, 1).getCount() == 1 && !server.json("results").contains("upload/")));
    }

    /**
     * Type B: the month's figures and three report images (one a gallery file handed over with other extras) are
     * submitted; the saved report shows again, and a saved report without one of its figures shows that one empty.
     */
    @Test
    public void financeReportSubmittedAndShownAgain() throws Exception {
        // Row 1 is the type B order; detail is kept so the report can be reopened from it below.
        Activity detail = detail(AppRunner.login(), 1), report = upload(detail);
        int[] figures = {R.id.item_finance_order_et_turnover, R.id.item_finance_order_et_codt, R.id.item_finance_order_et_profit,
                R.id.item_finance_order_et_tax, R.id.item_finance_order_et_medicare, R.id.item_finance_order_et_social_security,
                R.id.item_finance_order_et_provident_fund};
        // Typing waits until the report's month label has loaded.
        assertTrue(until(() -> "2017-02".equals(((TextView) report.findViewById(R.id.item_finance_order_tv_date)).getText().toString())));
        // Figures are 1000 to 1006 in array order, so turnover gets 1000, tax 1003 and provident
        // fund 1006.
        for (int i = 0; i < figures.length; i++) ((EditText) report.findViewById(figures[i])).setText(String.valueOf(1000 + i));
        for (int slot : new int[]{R.id.item_finance_order_iv_balance_sheet, R.id.item_finance_order_iv_profit_table,
                R.id.item_finance_order_iv_profit_and_loss_table}) {
            report.findViewById(slot).performClick();
            report.findViewById(R.id.choose_load_Pic).performClick();
            // The profit table arrives as a gallery file; the other two slots get an in-memory
            // bitmap.
            if (slot == R.id.item_finance_order_iv_profit_table) galleryFile(report); else photo(report);
            assertTrue(until(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast())));
            // Clearing toasts makes the next slot's wait see its own success toast, not the
            // previous one.
            ShadowToast.reset();
        }
        report.findViewById(R.id.right_layout).performClick();
        assertTrue(until(report::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String results = server.json("results");
        // The figures are stored as a JSON string inside the row, so their quotes appear escaped
        // in the table's JSON text.
        assertTrue(results, results.contains("\\\"turnover\\\":\\\"1000\\\"") && results.contains("\"imageName\":\"balance_sheet\"")
                && results.contains("\"imageName\":\"profit_table\"") && results.contains("\"imageName\":\"loss_table\""));
        Activity again = upload(detail);
        assertTrue(until(() -> "1006".equals(((EditText) again.findViewById(R.id.item_finance_order_et_provident_fund)).getText().toString())));

        JsonObject saved = server.table("results").get(0).getAsJsonObject(); // a report saved without its tax figure
        // The regex removes the tax pair and its comma, e.g. ..."tax":"1003","medicare"... becomes
        // ..."medicare"..., so the report reopens with every figure except tax.
        saved.addProperty("desc", saved.get("desc").getAsString().replaceAll("\"tax\":\"\\d+\",?", ""));
        Activity withoutTax = upload(detail);
        assertTrue(until(() -> "1006".equals(((EditText) withoutTax.findViewById(R.id.item_finance_order_et_provident_fund)).getText().toString())));
        assertEquals("", ((EditText) withoutTax.findViewById(R.id.item_finance_order_et_tax)).getText().toString());
    }

    /**
     * A photo taken with the camera while its screen is recreated (the handover item's picker, the credentials
     * screen, the finance report) reaches the new screen: shown, and uploaded into the group or slot tapped.
     */
    @Test
    public void cameraPhotoSurvivesRecreation() throws Exception {
        // Mounted external storage and a media provider under the MediaStore authority are what
        // starting the camera needs here to obtain an output file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaFiles.class).create(media);
        Activity main = AppRunner.login(), detail = detail(main, 0);
        Activity list = handover(detail);
        list.findViewById(R.id.right_layout).performClick();
        Activity add = AppRunner.next(3000);
        AppRunner.clickVisible(add, R.id.iv_add_data_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_take_Pic).performClick();
        Intent camera = shoot(add);
        // A new add screen built from the same intent receives the camera result, so the picture
        // must be recovered without the first instance's fields.
        Activity added = AppRunner.launch(DataTranferAddActivity.class, add.getIntent());
        shadowOf(added).receiveResult(camera, Activity.RESULT_OK, null);
        // Lets queued work run before the drawable is checked.
        until(() -> true);
        assertEquals(-1, shadowOf(((ImageView) added.findViewById(R.id.iv_add_data_img)).getDrawable()).getCreatedFromResId());

        AppRunner.clickVisible(detail, R.id.order_button_btn1);
        // Built through a controller rather than next(), so that recreate() can be called on it;
        // setup() brings it to the resumed state.
        ActivityController<UploadProcessCredActivity> creds = Robolectric.buildActivity(UploadProcessCredActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ListView groups = (ListView) creds.get().findViewById(R.id.lv_upload_process);
        assertTrue(until(() -> groups.getChildCount() == 2));
        cell(groups, 1, 0);
        AppRunner.clickVisible(creds.get(), R.id.choose_take_Pic);
        camera = shoot(creds.get());
        // The screen is recreated between starting the camera and getting its result.
        creds.recreate();
        shadowOf(creds.get()).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(until(() -> server.json("results").matches(".*刻章.*upload/.*")));

        AppRunner.clickVisible(detail(main, 1), R.id.order_button_btn1);
        ActivityController<UploadProcessActivity> report = Robolectric.buildActivity(UploadProcessActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertTrue(until(() -> "2017-02".equals(((TextView) report.get().findViewById(R.id.item_finance_order_tv_date)).getText().toString())));
        report.get().findViewById(R.id.item_finance_order_iv_profit_table).performClick();
        report.get().findViewById(R.id.choose_take_Pic).performClick();
        camera = shoot(report.get());
        report.recreate();
        // Cleared right before the result, so the awaited toast comes from the recreated screen's
        // upload.
        ShadowToast.reset();
        shadowOf(report.get()).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(until(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast())));
        report.get().findViewById(R.id.right_layout).performClick();
        assertTrue(until(() -> server.json("results").contains("\"imageName\":\"profit_table\"")));
    }

    /** A report image that fails to upload leaves the other slots' images alone. */
    @Test
    public void failedUploadResetsOnlyItsSlot() {
        Activity report = upload(detail(AppRunner.login(), 1));
        ImageView balance = (ImageView) report.findViewById(R.id.item_finance_order_iv_balance_sheet);
        slot(report, R.id.item_finance_order_iv_balance_sheet);
        assertTrue(until(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast())));
        // With the server stopped, the next slot's upload fails; the finally block starts a fresh
        // one so a stopped server is not left behind.
        server.stop();
        try {
            slot(report, R.id.item_finance_order_iv_profit_table);
            assertTrue(until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片上传失败")));
            // The balance-sheet slot still shows its loaded image after the other slot's failure.
            assertEquals(-1, shadowOf(balance.getDrawable()).getCreatedFromResId());
        } finally {
            AppRunner.freshServer();
        }
    }

    /** The detail of the order in row i of the 办理中 tab (A17000002, B17000002). */
    private static Activity detail(Activity main, int row) {
        // Opens the orders page; child 1 of the tab strip is the second tab, whose list must have
        // more than two rows laid out.
        AppRunner.clickVisible(main, R.id.main_order);
        ((ViewGroup) main.findViewById(R.id.order_tabs)).getChildAt(1).performClick();
        ListView list = (ListView) main.findViewById(R.id.order_list_view);
        until(() -> list.getChildCount() > 2);
        list.performItemClick(list.getChildAt(row), row, 0);
        Activity detail = AppRunner.next(3000);
        // The detail is returned only once its content is shown, i.e. after it has loaded.
        until(() -> detail.findViewById(R.id.layout_content).isShown());
        return detail;
    }

    private static Activity handover(Activity detail) {
        detail.findViewById(R.id.parent_data_tranfer).performClick();
        Activity list = AppRunner.next(3000);
        // Returns once at least one handover item has been laid out.
        until(() -> ((LinearLayout) list.findViewById(R.id.parent_top)).getChildCount() > 0);
        return list;
    }

    /** 上传进度 on the detail. */
    private static Activity upload(Activity detail) {
        AppRunner.clickVisible(detail, R.id.order_button_btn1);
        return AppRunner.next(3000);
    }

    /** The gallery returns a picture to the screen that asked for it. */
    private static void photo(Activity activity) {
        // getNextStartedActivityForResult takes the screen's latest result request; the answer
        // carries a 40×30 bitmap in the "data" extra.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent picked = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, picked);
    }

    /** The phone's media store, as far as starting the camera asks it: a file to be written is known by its own address. */
    public static class MediaFiles extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // The file path arrives as arg and is returned as a file Uri under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; the other operations below store and
            // return nothing.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The gallery hands over a picture file by its address, with some extras of its own. */
    private static void galleryFile(Activity activity) throws Exception {
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A real PNG file in the cache directory is handed over as the result's data Uri, together
        // with an extra the app does not ask for.
        File file = new File(activity.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)).putExtra("from", "gallery"));
    }

    /** The camera the screen started writes its picture where it was told; returns the camera's intent. */
    private static Intent shoot(Activity activity) throws Exception {
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The screen must have put EXTRA_OUTPUT into the camera intent; the picture is written to
        // that path.
        File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return camera;
    }

    /**
     * Fills one report slot from the gallery with an in-memory bitmap.
     */
    private static void slot(Activity report, int slot) {
        report.findViewById(slot).performClick();
        report.findViewById(R.id.choose_load_Pic).performClick();
        photo(report);
    }

    private static GridView grid(ListView groups, int group) {
        // getChildAt returns only rows that are laid out, which the tall screen qualifier makes
        // possible for both groups.
        return (GridView) groups.getChildAt(group).findViewById(R.id.gv_image);
    }

    private static void cell(ListView groups, int group, int cell) {
        GridView grid = grid(groups, group);
        // The cell index is passed both as position and as id.
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
    }

    private static boolean until(Callable<Boolean> cond) {
        // Waits up to 5 s by default.
        return until(cond, 5000);
    }

    /** Turns the main looper, its clock moving on, until cond holds or ms pass. */
    private static boolean until(Callable<Boolean> cond, long ms) {
        return AppRunner.waitFor(() -> {
            // idleFor moves the clock forward 20 ms before each check, so delayed posts also run
            // while waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return cond.call();
        }, ms);
    }
}
