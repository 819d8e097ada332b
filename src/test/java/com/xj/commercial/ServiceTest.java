/*
 * Robolectric tests that drive the merchant app's service tab and its add/edit form against a stub
 * server, checking both what the screens show and what the server's "services" table holds
 * afterwards. Each test seeds a fresh server, logs in and reaches the tab through openServices,
 * then works only through views found by id or by visible text. The type() and tag() helpers pick
 * types and sub-items, price() fills price fields, and editDescription() runs the rich-text editor
 * by hand. The cache singleton, the toast and dialog shadows and the broadcast list are
 * process-wide, so tests reset or count them before relying on them.
 */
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
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xj.commercial.manager.CacheDataManager;
import com.xj.commercial.module.bean.MerchantService;
import com.xj.commercial.view.service.AddEditServiceActivity;
import com.xj.commercial.view.service.RichTextInputActivity;
import com.xj.commercial.view.user.UserInfoAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import in.srain.cube.views.ptr.PtrFrameLayout;
import jp.wasabeef.richeditor.RichEditor;
import stubserver.MerchantServer;

import static com.xj.commercial.AppRunner.clickVisible;
import static com.xj.commercial.AppRunner.texts;
import static com.xj.commercial.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    /**
     * Positions 1 to 4 of the type spinner. Position 0 is the default selection; its sub-items
     * include 刻章, and it takes a single price.
     */
    private static final int CHANGE = 1, APPROVE = 2, ACCOUNT = 3, TAX = 4; // service types in the spinner

    /** The service tab lists the merchant's services of the chosen type; a type without any shows the empty panel. */
    @Test
    public void browseByType() {
        AppRunner.freshServer();
        Activity main = openServices();
        // The seeded published service of the default type shows its sub-items joined by a space
        // and its price with two decimals, for example 1000 as ￥1000.00.
        assertTrue(texts(main).containsAll(Arrays.asList("极速注册套餐", "已发布", "有限责任公司注册 刻章", "￥1000.00")));
        type(main, ACCOUNT);
        assertTrue(waitFor(() -> texts(main).containsAll(Arrays.asList("小规模记账", "半年", "￥300.00")), 5000));
        type(main, TAX);
        assertTrue(waitFor(() -> main.findViewById(R.id.parent_list_empty).isShown(), 5000));
        assertTrue(texts(main).containsAll(Arrays.asList("您还没有发布服务", "发布服务")));
    }

    /** A merchant without an introduction is asked to complete the profile first, for the chosen type. */
    @Test
    public void profileGateBeforePosting() {
        // The first seeded merchant gets an empty introduction before login, so the profile check
        // fails when the post button is pressed.
        AppRunner.freshServer().table("merchants").get(0).getAsJsonObject().addProperty("introduction", "");
        Activity main = openServices();
        postButton(main).performClick();
        assertTrue(waitFor(() -> "你需要补全基本资料才能发布服务,是否前往？".equals(dialogText()), 5000)); // not login's loading dialog
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Activity next = AppRunner.next(3000);
        assertTrue(String.valueOf(next), next instanceof UserInfoAddActivity);
        assertEquals("297ebe0e557845e00155784a582b0002", next.getIntent().getStringExtra("KEY_CURRID"));
    }

    /** Add: type, sub-item, suggested name, prices, a description with a local image; save and publish stores it with the image uploaded. */
    @Test
    public void addAndPublish() throws Exception {
        MerchantServer server = AppRunner.freshServer();
        Activity main = openServices();
        // Broadcasts are counted before the form opens, so only the ones the form itself sends are
        // compared at the end.
        int before = broadcasts();
        AddEditServiceActivity add = openForm(main, null);
        type(add, CHANGE);
        // Changing the type reloads the sub-item tags, so the test waits until the tag for that
        // type is shown.
        assertTrue(waitFor(() -> tag(add, "名称变更") != null, 5000));
        AutoCompleteTextView name = add.findViewById(R.id.service_name_itemview);
        name.setText("变更");
        // The name field suggests full names from a partial entry; typing 変更 must offer 公司名称变更
        // first. The name saved is the one typed afterwards, not the suggestion.
        assertTrue(waitFor(() -> name.getAdapter().getCount() > 0, 3000));
        assertEquals("公司名称变更", name.getAdapter().getItem(0));
        name.setText("名称变更快办");
        tag(add, "名称变更").performClick();
        price(add, R.id.service_price_start, "100");
        price(add, R.id.service_price_end, "400");
        // A real 4x4 PNG is written to the cache directory so that the image in the description
        // has a file to upload.
        File img = new File(add.getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editDescription(add, "<p>三天办结</p><img src=\"" + img.getAbsolutePath() + "\" alt=\"image\">");
        // On a new service the right button is the one that saves and publishes.
        clickVisible(add, R.id.service_btn_right);
        assertTrue(waitFor(add::isFinishing, 8000));
        assertEquals("服务发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, broadcasts() - before); // the list is told to reload once, by the save, not on each type change
        JsonObject s = service(server, "名称变更快办");
        // Worked values: isRelease 1 means published, st201 is the sub-item id stored for the tag
        // 名称变更, and the start and end fields become priceFront 100 and priceAfter 400.
        assertEquals(Arrays.asList(1, "st201", 100, 400), Arrays.asList(s.get("isRelease").getAsInt(),
                s.get("serviceSubId").getAsString(), s.get("priceFront").getAsInt(), s.get("priceAfter").getAsInt()));
        String html = s.get("descriptions").getAsString();
        // The local file path must be replaced by a URL under the server's upload/ directory once
        // the image is uploaded.
        assertTrue(html, html.startsWith("<p>三天办结</p><img src=\"" + server.baseUrl() + "upload/"));
    }

    /** Edit: the form is filled from getEntity; a changed name and price are saved and the list shows them. */
    @Test
    public void editAndSave() {
        MerchantServer server = AppRunner.freshServer();
        Activity main = openServices();
        AddEditServiceActivity edit = openForm(main, "极速注册套餐");
        assertTrue(waitFor(() -> tag(edit, "刻章") != null, 5000));
        // The tags checked in the form are the ones stored in the entity. 个体工商户注册 is shown but
        // stays unchecked.
        assertTrue(tag(edit, "有限责任公司注册").isChecked() && tag(edit, "刻章").isChecked() && !tag(edit, "个体工商户注册").isChecked());
        // The price field shows the stored value as 1000.0, while the list shows ￥1000.00.
        assertTrue(texts(edit).containsAll(Arrays.asList("已发布", "取消发布", "保存", "1000.0")));
        ((EditText) edit.findViewById(R.id.service_name_itemview)).setText("极速注册套餐二");
        price(edit, R.id.service_price_end, "1200");
        clickVisible(edit, R.id.service_btn_right); // 保存: a published service stays published
        assertTrue(waitFor(edit::isFinishing, 8000));
        JsonObject s = service(server, "极速注册套餐二");
        assertEquals(1200, s.get("priceAfter").getAsInt());
        assertEquals(1, s.get("isRelease").getAsInt());
        // The list must reload after the save, showing the new end price 1200 as ￥1200.00.
        assertTrue(waitFor(() -> texts(main).contains("￥1200.00"), 5000));
    }

    /** Publish an unpublished service, then unpublish it again; the list follows. */
    @Test
    public void publishAndUnpublish() {
        MerchantServer server = AppRunner.freshServer();
        Activity main = openServices();
        type(main, CHANGE);
        assertTrue(waitFor(() -> texts(main).contains("地址变更无忧"), 5000));
        AddEditServiceActivity edit = openForm(main, "地址变更无忧");
        // An unpublished service offers 仅保存 and 发布, so the right button publishes it here.
        assertTrue(waitFor(() -> texts(edit).containsAll(Arrays.asList("未发布", "仅保存", "发布")), 5000));
        clickVisible(edit, R.id.service_btn_right);
        assertTrue(waitFor(edit::isFinishing, 8000));
        assertEquals(1, service(server, "地址变更无忧").get("isRelease").getAsInt());
        assertTrue(waitFor(() -> texts(main).contains("已发布"), 5000));
        AddEditServiceActivity again = openForm(main, "地址变更无忧");
        assertTrue(waitFor(() -> texts(again).contains("取消发布"), 5000));
        // On a published service the left button is 取消发布.
        clickVisible(again, R.id.service_btn_left);
        assertTrue(waitFor(again::isFinishing, 8000));
        assertEquals("服务已取消发布", ShadowToast.getTextOfLatestToast());
        assertEquals(0, service(server, "地址变更无忧").get("isRelease").getAsInt());
        assertTrue(waitFor(() -> texts(main).contains("未发布"), 5000));
    }

    /** Delete asks with a warning first; confirmed, the service is gone from the server and the list. */
    @Test
    public void deleteWithWarning() {
        MerchantServer server = AppRunner.freshServer();
        Activity main = openServices();
        AddEditServiceActivity edit = openForm(main, "极速注册套餐");
        assertTrue(waitFor(() -> texts(edit).contains("删除"), 5000));
        // The right layout of the form's top bar is the 删除 action. It only opens the warning
        // dialog; nothing is removed until btn_ok is tapped.
        edit.findViewById(R.id.service_add_top_bar).findViewById(R.id.right_layout).performClick();
        waitFor(() -> true, 0);
        assertEquals("【警告】删除后将无法恢复，确认删除？", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(edit::isFinishing, 8000));
        assertNull(service(server, "极速注册套餐"));
        // The deleted service was the only one listed for the default type, so the empty panel
        // appears.
        assertTrue(waitFor(() -> main.findViewById(R.id.parent_list_empty).isShown(), 5000));
    }

    /** Price fields follow the type: register company one price, 代理记账 a monthly price with months, others deposit + balance. */
    @Test
    public void priceFieldsByType() {
        AppRunner.freshServer();
        AddEditServiceActivity add = openForm(openServices(), null);
        View start = add.findViewById(R.id.service_price_start), months = add.findViewById(R.id.radio_month);
        assertTrue(waitFor(() -> tag(add, "刻章") != null, 5000));
        // The default type hides the start field and labels the end field 价格.
        assertFalse(start.isShown());
        assertTrue(texts(add).contains("价格(￥)"));
        type(add, ACCOUNT);
        // 代理记账 hides both the start field and the sub-item panel, and shows the months choice
        // instead.
        assertFalse(start.isShown() || add.findViewById(R.id.parent_service_sub).isShown());
        assertTrue(months.isShown() && texts(add).contains("每月(￥)"));
        type(add, APPROVE);
        assertTrue(start.isShown() && !months.isShown());
        assertTrue(texts(add).containsAll(Arrays.asList("定金(￥)", "后付(￥)")));
    }

    /** Save is refused, with the reason, while name, description, sub-item, month or price is missing; nothing is sent. */
    @Test
    public void checksBeforeSave() {
        MerchantServer server = AppRunner.freshServer();
        AddEditServiceActivity add = openForm(openServices(), null);
        assertTrue(waitFor(() -> tag(add, "刻章") != null, 5000));
        // The checks run in a fixed order: name, description, sub-item, price, month for 代理记账,
        // then balance. Each step fills one more field so the next reason is reached.
        assertRefused(add, "套餐名称不能为空");
        ((EditText) add.findViewById(R.id.service_name_itemview)).setText("新套餐");
        assertRefused(add, "服务详情不能为空，请点击编辑服务详情进行编辑");
        editDescription(add, "<p>详情</p>");
        assertRefused(add, "请至少选择一项服务子项");
        tag(add, "刻章").performClick();
        price(add, R.id.service_price_end, "."); // the decimal keyboard allows a lone point: no price
        assertRefused(add, "价格不能0");
        price(add, R.id.service_price_end, "0");
        assertRefused(add, "价格不能0");
        // 代理记账 shows no sub-items, so the only missing field left is the month.
        type(add, ACCOUNT);
        price(add, R.id.service_price_end, "300");
        assertRefused(add, "请选择月份");
        type(add, CHANGE);
        assertTrue(waitFor(() -> tag(add, "地址变更") != null, 5000));
        tag(add, "地址变更").performClick();
        price(add, R.id.service_price_start, "10");
        // For a deposit-plus-balance type the end field is the balance, so 10 then 0 is refused as
        // a zero balance.
        price(add, R.id.service_price_end, "0");
        assertRefused(add, "尾款价格不能0");
        // The server still holds only its three seeded services, so no refused save reached it.
        assertEquals(3, server.table("services").size());
    }

    /** The tab's refresh waiting for types the server can't be reached for ends; a pull once it can loads the list. */
    @Test
    public void typesFailedThenPulledAgain() throws Exception {
        AppRunner.freshServer();
        // Clearing the static singleton forces the service types to be fetched again, rather than
        // reused from an earlier test.
        Field instance = CacheDataManager.class.getDeclaredField("mInstance"); // as in a new process: no types loaded yet
        instance.setAccessible(true);
        instance.set(null, null);
        Activity main = AppRunner.login();
        AppRunner.unreachable(() -> {
            clickVisible(main, R.id.main_service); // asks for the types, then its refresh asks again
            // The two expected toasts come from the tab's first request and from its refresh.
            // Resetting between them makes the second wait need a new toast.
            for (int i = 0; i < 2; i++) {
                assertTrue(waitFor(() -> ShadowToast.showedToast("服务类型加载失败，请稍后重试"), 5000));
                ShadowToast.reset();
            }
        });
        PtrFrameLayout ptr = main.findViewById(R.id.ptr_content);
        // The pull-to-refresh must end even though both requests failed.
        assertTrue(waitFor(() -> !ptr.isRefreshing(), 5000));
        // Outside the unreachable block the server answers again, so a fresh pull loads the list.
        ptr.autoRefresh();
        assertTrue(waitFor(() -> texts(main).contains("极速注册套餐"), 8000));
    }

    // ---- helpers ----

    private static Activity openServices() {
        // The cache is cleared before login, so the profile comes from this test's fresh server.
        CacheDataManager.getInstance().clearCache(); // as in a new process: no profile from an earlier test
        Activity main = AppRunner.login();
        clickVisible(main, R.id.main_service);
        // The default type's seeded service appearing shows the tab has finished loading.
        assertTrue(waitFor(() -> texts(main).contains("极速注册套餐"), 8000));
        return main;
    }

    private static void type(Activity a, int position) {
        ((Spinner) a.findViewById(R.id.service_type_spinner)).setSelection(position);
        waitFor(() -> true, 0);
    }

    private static View postButton(Activity main) {
        // The post button is the right layout of the tab's top bar.
        return main.findViewById(R.id.service_top_bar).findViewById(R.id.right_layout);
    }

    /** Opens the form for a new service (menuName null) or taps the listed one. */
    private static AddEditServiceActivity openForm(Activity main, String menuName) {
        if (menuName == null) {
            postButton(main).performClick();
        } else {
            ListView list = main.findViewById(R.id.service_list_view);
            // Every row whose menuName matches is clicked; there is no break, so a duplicated name
            // would click each match. getChildAt(i) assumes row i is laid out.
            for (int i = 0; i < list.getCount(); i++) {
                if (menuName.equals(((MerchantService) list.getItemAtPosition(i)).menuName)) list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        Activity next = AppRunner.next(5000);
        // The assert message carries the activity that actually started, or null, when it is not
        // the form.
        assertTrue(String.valueOf(next), next instanceof AddEditServiceActivity);
        return (AddEditServiceActivity) next;
    }

    private static String dialogText() {
        // Null when no dialog has been shown, or when the latest one has no msg_tv (for example a
        // loading dialog).
        TextView msg = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.msg_tv);
        return msg == null ? null : msg.getText().toString();
    }

    private static CheckBox tag(Activity a, String text) {
        ViewGroup tags = a.findViewById(R.id.service_sub_tag);
        for (int i = 0; i < tags.getChildCount(); i++) {
            View v = tags.getChildAt(i);
            // Hidden children are skipped, so only tags shown for the current type can match; null
            // means no such tag is visible yet.
            if (v.isShown() && text.contentEquals(((CheckBox) v).getText())) return (CheckBox) v;
        }
        return null;
    }

    private static void price(Activity a, int id, String value) {
        ((EditText) a.findViewById(id).findViewById(R.id.et_item_value)).setText(value);
    }

    /** Opens the rich-text editor from 服务详情, puts html in it as typed, taps 完成 and hands its result back. */
    private static void editDescription(AddEditServiceActivity form, String html) {
        clickVisible(form, R.id.service_detail);
        // The form starts the editor for a result; the test builds that activity itself from the
        // captured intent.
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        RichTextInputActivity editor = Robolectric.buildActivity(RichTextInputActivity.class, started.intent).setup().get();
        ((RichEditor) editor.findViewById(R.id.rich_editor)).setHtml(html); // its WebView runs no JavaScript here
        // The editor's right layout is 完成, which must finish it with a result.
        clickVisible(editor, R.id.right_layout);
        assertTrue(editor.isFinishing());
        // The editor's result code and intent are handed back to the form by hand, as the system
        // would on return.
        shadowOf(form).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private static void assertRefused(Activity form, String toast) {
        // A refused save must only show a toast naming the missing field, and leave the form open.
        clickVisible(form, R.id.service_btn_left);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    private static int broadcasts() {
        int n = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Only broadcasts with action ACTION_SERVICE_CHANGE are counted, out of every
            // broadcast the app has sent so far.
            n += "ACTION_SERVICE_CHANGE".equals(i.getAction()) ? 1 : 0;
        }
        return n;
    }

    private static JsonObject service(MerchantServer server, String menuName) {
        // A linear scan matching on menuName. Returns null when the name is absent, which is what
        // deleteWithWarning expects after a delete.
        for (JsonElement e : server.table("services")) {
            if (menuName.equals(e.getAsJsonObject().get("menuName").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }
}
