package com.xj.commercial;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xj.commercial.manager.CacheDataManager;
import com.xj.commercial.view.service.AddEditServiceActivity;
import com.xj.commercial.view.service.RichTextInputActivity;
import com.xj.commercial.view.user.UserInfoAddActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import jp.wasabeef.richeditor.RichEditor;
import stubserver.MerchantServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    private Thread clock;

    /**
     * The looper's clock stands still in PAUSED mode, so the list's pull-to-refresh header (a Scroller that re-posts
     * itself until its time is up) would spin forever; here time passes as on a phone.
     */
    @Before
    public void startClock() {
        clock = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            }
        });
        clock.setDaemon(true);
        clock.start();
    }

    @After
    public void stopClock() throws InterruptedException {
        clock.interrupt();
        clock.join();
    }

    /** The service tab lists the merchant's services of the chosen type; a type without any shows the empty panel. */
    @Test
    public void browseByType() {
        AppRunner.freshServer();
        Activity main = openServices();
        assertTrue(AppRunner.texts(main).containsAll(java.util.Arrays.asList("极速注册套餐", "已发布", "有限责任公司注册 刻章", "￥1000.00")));
        ((Spinner) main.findViewById(R.id.service_type_spinner)).setSelection(3); // 代理记账
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(main).contains("小规模记账"), 5000));
        assertTrue(AppRunner.texts(main).contains("半年"));
        ((Spinner) main.findViewById(R.id.service_type_spinner)).setSelection(4); // 税务服务
        assertTrue(AppRunner.waitFor(() -> main.findViewById(R.id.parent_list_empty).isShown(), 5000));
        assertTrue(AppRunner.texts(main).contains("您还没有发布服务"));
    }

    /** A merchant without an introduction is sent to the profile form first; a complete one goes to the form. */
    @Test
    public void profileGateBeforePosting() {
        MerchantServer server = AppRunner.freshServer();
        merchant(server).addProperty("introduction", "");
        Activity main = openServices();
        postButton(main).performClick();
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Activity next = AppRunner.next(3000);
        assertTrue(String.valueOf(next), next instanceof UserInfoAddActivity);
        assertEquals("297ebe0e557845e00155784a582b0002", next.getIntent().getStringExtra("KEY_CURRID"));
    }

    /** Add: type, sub-items, name, prices, a description with a local image; save and publish stores it with the image uploaded. */
    @Test
    public void addAndPublish() throws Exception {
        MerchantServer server = AppRunner.freshServer();
        Activity main = openServices();
        int before = broadcasts();
        AddEditServiceActivity add = openForm(main, null);
        ((Spinner) add.findViewById(R.id.service_type_spinner)).setSelection(1); // 公司变更
        assertTrue(AppRunner.waitFor(() -> tag(add, "名称变更") != null, 5000));
        AutoCompleteTextView name = add.findViewById(R.id.service_name_itemview);
        name.setText("变更");
        assertTrue(AppRunner.waitFor(() -> name.getAdapter().getCount() > 0, 3000));
        assertEquals("公司名称变更", name.getAdapter().getItem(0));
        name.setText("名称变更快办");
        tag(add, "名称变更").performClick();
        price(add, R.id.service_price_start, "100");
        price(add, R.id.service_price_end, "400");
        File img = new File(add.getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editDescription(add, "<p>三天办结</p><img src=\"" + img.getAbsolutePath() + "\" alt=\"image\">");
        AppRunner.clickVisible(add, R.id.service_btn_right);
        assertTrue(AppRunner.waitFor(add::isFinishing, 8000));
        assertEquals("服务发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, broadcasts() - before); // the list is told to reload once, by the save (not on each type change)
        JsonObject s = service(server, "名称变更快办");
        assertEquals(1, s.get("isRelease").getAsInt());
        assertEquals("st201", s.get("serviceSubId").getAsString());
        assertEquals(100, s.get("priceFront").getAsInt());
        assertEquals(400, s.get("priceAfter").getAsInt());
        String html = s.get("descriptions").getAsString();
        assertTrue(html, html.startsWith("<p>三天办结</p><img src=\"" + server.baseUrl() + "upload/"));
    }

    /** Edit: the form is filled from getEntity; a changed name and price are saved and the list shows them. */
    @Test
    public void editAndSave() {
        MerchantServer server = AppRunner.freshServer();
        Activity main = openServices();
        AddEditServiceActivity edit = openForm(main, "极速注册套餐");
        assertTrue(AppRunner.waitFor(() -> tag(edit, "刻章") != null, 5000));
        assertTrue(tag(edit, "有限责任公司注册").isChecked() && tag(edit, "刻章").isChecked() && !tag(edit, "个体工商户注册").isChecked());
        assertTrue(AppRunner.texts(edit).containsAll(java.util.Arrays.asList("已发布", "取消发布", "保存", "1000.0")));
        ((EditText) edit.findViewById(R.id.service_name_itemview)).setText("极速注册套餐二");
        price(edit, R.id.service_price_end, "1200");
        AppRunner.clickVisible(edit, R.id.service_btn_right); // 保存 of a published service saves and keeps it published
        assertTrue(AppRunner.waitFor(edit::isFinishing, 8000));
        JsonObject s = service(server, "极速注册套餐二");
        assertEquals(1200, s.get("priceAfter").getAsInt());
        assertEquals(1, s.get("isRelease").getAsInt());
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(main).contains("￥1200.00"), 5000));
    }

    /** Publish an unpublished service, then unpublish it again. */
    @Test
    public void publishAndUnpublish() {
        MerchantServer server = AppRunner.freshServer();
        Activity main = openServices();
        ((Spinner) main.findViewById(R.id.service_type_spinner)).setSelection(1); // 公司变更
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(main).contains("地址变更无忧"), 5000));
        AddEditServiceActivity edit = openForm(main, "地址变更无忧");
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(edit).contains("未发布"), 5000));
        AppRunner.clickVisible(edit, R.id.service_btn_right); // 发布
        assertTrue(AppRunner.waitFor(edit::isFinishing, 8000));
        assertEquals(1, service(server, "地址变更无忧").get("isRelease").getAsInt());
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(main).contains("已发布"), 5000));
        AddEditServiceActivity again = openForm(main, "地址变更无忧");
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(again).contains("取消发布"), 5000));
        AppRunner.clickVisible(again, R.id.service_btn_left);
        assertTrue(AppRunner.waitFor(again::isFinishing, 8000));
        assertEquals("服务已取消发布", ShadowToast.getTextOfLatestToast());
        assertEquals(0, service(server, "地址变更无忧").get("isRelease").getAsInt());
    }

    /** Delete asks with a warning first; confirmed, the service is gone from the server and the list. */
    @Test
    public void deleteWithWarning() {
        MerchantServer server = AppRunner.freshServer();
        Activity main = openServices();
        AddEditServiceActivity edit = openForm(main, "极速注册套餐");
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(edit).contains("删除"), 5000));
        edit.findViewById(R.id.service_add_top_bar).findViewById(R.id.right_layout).performClick();
        AppRunner.waitFor(() -> true, 0);
        assertTrue(AppRunner.texts(edit).toString(), textsOf(ShadowDialog.getLatestDialog()).contains("【警告】删除后将无法恢复，确认删除？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(AppRunner.waitFor(edit::isFinishing, 8000));
        assertNull(service(server, "极速注册套餐"));
        assertTrue(AppRunner.waitFor(() -> main.findViewById(R.id.parent_list_empty).isShown(), 5000));
    }

    /** Price fields follow the type: register company one price, 代理记账 a monthly price with months, others deposit + balance. */
    @Test
    public void priceFieldsByType() {
        AppRunner.freshServer();
        Activity main = openServices();
        AddEditServiceActivity add = openForm(main, null);
        View start = add.findViewById(R.id.service_price_start);
        assertTrue(AppRunner.waitFor(() -> tag(add, "刻章") != null, 5000));
        assertFalse(start.isShown());
        assertTrue(AppRunner.texts(add).contains("价格(￥)"));
        ((Spinner) add.findViewById(R.id.service_type_spinner)).setSelection(3); // 代理记账
        AppRunner.waitFor(() -> true, 0);
        assertFalse(start.isShown() || add.findViewById(R.id.parent_service_sub).isShown());
        assertTrue(add.findViewById(R.id.radio_month).isShown() && AppRunner.texts(add).contains("每月(￥)"));
        ((Spinner) add.findViewById(R.id.service_type_spinner)).setSelection(2); // 行政审批
        AppRunner.waitFor(() -> true, 0);
        assertTrue(start.isShown() && !add.findViewById(R.id.radio_month).isShown());
        assertTrue(AppRunner.texts(add).containsAll(java.util.Arrays.asList("定金(￥)", "后付(￥)")));
    }

    /** Save is refused, with the reason, while name, description, sub-item, month or price is missing; nothing is sent. */
    @Test
    public void checksBeforeSave() {
        MerchantServer server = AppRunner.freshServer();
        Activity main = openServices();
        AddEditServiceActivity add = openForm(main, null);
        assertTrue(AppRunner.waitFor(() -> tag(add, "刻章") != null, 5000));
        assertRefused(add, "套餐名称不能为空");
        ((EditText) add.findViewById(R.id.service_name_itemview)).setText("新套餐");
        assertRefused(add, "服务详情不能为空，请点击编辑服务详情进行编辑");
        editDescription(add, "<p>详情</p>");
        assertRefused(add, "请至少选择一项服务子项");
        tag(add, "刻章").performClick();
        price(add, R.id.service_price_end, "0");
        assertRefused(add, "价格不能0");
        ((Spinner) add.findViewById(R.id.service_type_spinner)).setSelection(3); // 代理记账
        AppRunner.waitFor(() -> true, 0);
        price(add, R.id.service_price_end, "300");
        assertRefused(add, "请选择月份");
        ((Spinner) add.findViewById(R.id.service_type_spinner)).setSelection(1); // 公司变更
        assertTrue(AppRunner.waitFor(() -> tag(add, "地址变更") != null, 5000));
        tag(add, "地址变更").performClick();
        price(add, R.id.service_price_end, "0");
        price(add, R.id.service_price_start, "10");
        assertRefused(add, "尾款价格不能0");
        assertEquals(3, server.table("services").size());
    }

    // ---- helpers ----

    private static Activity openServices() {
        CacheDataManager.getInstance().clearCache(); // as in a new process: no profile from an earlier test
        Activity main = AppRunner.login();
        AppRunner.clickVisible(main, R.id.main_service);
        assertTrue(AppRunner.waitFor(() -> {
            ListView lv = main.findViewById(R.id.service_list_view);
            return lv.getAdapter().getCount() > 0 && AppRunner.texts(main).contains("极速注册套餐");
        }, 8000));
        return main;
    }

    private static View postButton(Activity main) {
        return main.findViewById(R.id.service_top_bar).findViewById(R.id.right_layout);
    }

    /** Opens the form for a new service (menuName null) or for the listed one. */
    private static AddEditServiceActivity openForm(Activity main, String menuName) {
        if (menuName == null) {
            postButton(main).performClick();
        } else {
            ListView lv = main.findViewById(R.id.service_list_view);
            for (int i = 0; i < lv.getChildCount(); i++) {
                if (AppRunner.texts(main).contains(menuName) && textsOf(lv.getChildAt(i)).contains(menuName)) {
                    lv.performItemClick(lv.getChildAt(i), i, i);
                }
            }
        }
        Activity next = AppRunner.next(5000);
        assertTrue(String.valueOf(next), next instanceof AddEditServiceActivity);
        return (AddEditServiceActivity) next;
    }

    private static java.util.List<String> textsOf(Object o) {
        View v = o instanceof android.app.Dialog ? ((android.app.Dialog) o).getWindow().getDecorView() : (View) o;
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, java.util.List<String> out) {
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static CheckBox tag(Activity a, String text) {
        ViewGroup tags = a.findViewById(R.id.service_sub_tag);
        for (int i = 0; i < tags.getChildCount(); i++) {
            View v = tags.getChildAt(i);
            if (v.isShown() && v instanceof CheckBox && text.contentEquals(((CheckBox) v).getText())) return (CheckBox) v;
        }
        return null;
    }

    private static void price(Activity a, int id, String value) {
        ((EditText) a.findViewById(id).findViewById(R.id.et_item_value)).setText(value);
    }

    /** Opens the rich-text editor from 服务详情, puts html in it as a person would type it, taps 完成 and hands the result back. */
    private static void editDescription(AddEditServiceActivity form, String html) {
        AppRunner.clickVisible(form, R.id.service_detail);
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(RichTextInputActivity.class.getName(), started.intent.getComponent().getClassName());
        RichTextInputActivity editor = Robolectric.buildActivity(RichTextInputActivity.class, started.intent).setup().get();
        ((RichEditor) editor.findViewById(R.id.rich_editor)).setHtml(html);
        AppRunner.clickVisible(editor, R.id.right_layout);
        assertTrue(editor.isFinishing());
        shadowOf(form).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private static void assertRefused(Activity form, String toast) {
        AppRunner.clickVisible(form, R.id.service_btn_left);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    private static int broadcasts() {
        int n = 0;
        for (Intent i : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            n += "ACTION_SERVICE_CHANGE".equals(i.getAction()) ? 1 : 0;
        }
        return n;
    }

    private static JsonObject merchant(MerchantServer server) {
        return server.table("merchants").get(0).getAsJsonObject();
    }

    private static JsonObject service(MerchantServer server, String menuName) {
        for (JsonElement e : server.table("services")) {
            if (menuName.equals(e.getAsJsonObject().get("menuName").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }
}
