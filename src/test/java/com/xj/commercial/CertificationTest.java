package com.xj.commercial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.xj.commercial.dialog.InputValidCodeDialog;
import com.xj.commercial.dialog.ShowMsgDialog;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.view.enterprise.EnterpriseEnterActivity;
import com.xj.commercial.view.more.EPEnterInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import stubserver.MerchantServer;

import static com.xj.commercial.AppRunner.clickVisible;
import static com.xj.commercial.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    private static final String PHONE = "13800000000";

    /**
     * An uncertified merchant submits name, ID number, years, three ID photos and a certificate; the SMS code
     * dialog is closed once and the code asked for again, and the newest code passes. The pictures are
     * uploaded, the server holds the merchant as under review, the completion page counts down and closes; the
     * account pane then says "under review" and, once approved, shows the read-only certification.
     */
    @Test
    public void merchantSubmitsCertificationAndSeesItOnceApproved() throws Exception {
        MerchantServer server = AppRunner.freshServer();
        server.setMerchantStatus(PHONE, "");
        Activity main = AppRunner.login();
        clickVisible(main, R.id.iv_usercenter);
        clickVisible(main, R.id.tv_my_epenter_info);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShowMsgDialog, 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Activity enter = AppRunner.next(3000);
        assertTrue(String.valueOf(enter), enter instanceof EnterpriseEnterActivity);

        fill(enter, "陈明", "440106199001011234", "6");
        pickPictures(enter, R.id.iv_card_hand, R.id.iv_card_1, R.id.iv_card_2, R.id.iv_gszgz_1);
        ((EditText) enter.findViewById(R.id.et_gszgz_1)).setText("会计证");
        clickVisible(enter, R.id.right_layout);
        Dialog code = codeDialog();
        String first = server.code(PHONE);
        code.findViewById(R.id.btn_cancel).performClick();
        clickVisible(enter, R.id.right_layout);
        assertTrue(waitFor(() -> !first.equals(server.code(PHONE)), 5000));
        ((EditText) codeDialog().findViewById(R.id.input_Et)).setText(server.code(PHONE));
        code.findViewById(R.id.btn_ok).performClick();

        assertTrue(waitFor(() -> "0".equals(server.merchant(PHONE).get("status").getAsString()), 8000));
        assertEquals("陈明", server.merchant(PHONE).get("merchantName").getAsString());
        assertEquals("会计证", server.merchant(PHONE).get("otherImage1Name").getAsString());
        for (String image : new String[]{"bussinessImage", "idCardPhoneFront", "idCardPhoneBack", "otherImage1"}) {
            assertTrue(image, server.merchant(PHONE).get(image).getAsString().startsWith(server.baseUrl() + "upload/"));
        }
        waitFor(() -> enter.findViewById(R.id.endview) != null, 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(waitFor(() -> AppRunner.texts(enter).contains("3秒后自动返回"), 2000));
        assertTrue(waitFor(enter::isFinishing, 5000));

        clickVisible(main, R.id.tv_my_epenter_info);
        assertTrue(waitFor(() -> "你的资料正在认证中，请耐心等待".equals(ShadowToast.getTextOfLatestToast()), 5000));
        server.setMerchantStatus(PHONE, "1");
        clickVisible(main, R.id.tv_my_epenter_info);
        Activity view = AppRunner.next(5000);
        assertTrue(String.valueOf(view), view instanceof EPEnterInfoActivity);
        EditText name = view.findViewById(R.id.liView_ep_name).findViewById(R.id.et_item_value);
        assertTrue(waitFor(() -> "陈明".equals(name.getText().toString()), 5000));
        assertFalse(name.isEnabled());
        assertTrue(AppRunner.texts(view).containsAll(Arrays.asList("440106199001011234", "会计证")));
        ActivityController<EPEnterInfoActivity> turned = Robolectric.buildActivity(EPEnterInfoActivity.class).setup().recreate();
        waitFor(() -> true, 0);
        assertEquals(1, turned.get().getSupportFragmentManager().getFragments().size()); // the screen turned holds one form
    }

    /**
     * The pictures stop uploading when the network goes; a picture picked again in place of one already uploaded is
     * uploaded anew by the next submit, which sends it instead of the old one.
     */
    @Test
    public void pictureRepickedAfterFailedSubmitIsUploadedAnew() throws Exception {
        MerchantServer server = AppRunner.freshServer();
        Activity enter = uncertifiedForm(server);
        fill(enter, "陈明", "440106199001011234", "6");
        pickPictures(enter, R.id.iv_card_hand, R.id.iv_card_1, R.id.iv_card_2);
        submitWithCode(enter, server); // the first picture is on its way
        AppRunner.unreachable(() -> assertTrue(waitFor(() -> ShadowToast.showedToast("图片上传失败，请稍后重试"), 5000)));
        int mark = number(AppRunner.upload(server, SPUtils.isLogin(enter))); // the server counts on from here
        enter.findViewById(R.id.iv_card_hand).performLongClick();
        pickPictures(enter, 0);
        submitWithCode(enter, server);
        assertTrue(waitFor(() -> "0".equals(server.merchant(PHONE).get("status").getAsString()), 8000));
        assertTrue(number(server.merchant(PHONE).get("bussinessImage").getAsString()) > mark);
    }

    /** An uncertified merchant logged in, on the certification form. */
    private static Activity uncertifiedForm(MerchantServer server) {
        server.setMerchantStatus(PHONE, "");
        AppRunner.login();
        return AppRunner.launch(EnterpriseEnterActivity.class, new Intent());
    }

    /** Submits the form and types the SMS code the server sent into the code dialog. */
    private static void submitWithCode(Activity enter, MerchantServer server) {
        clickVisible(enter, R.id.right_layout);
        ((EditText) codeDialog().findViewById(R.id.input_Et)).setText(server.code(PHONE));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    /** The number the server gave an upload, in its address. */
    private static int number(String url) {
        return Integer.parseInt(url.replaceAll(".*/upload/(\\d+)\\.\\w+$", "$1"));
    }

    /** Submitting names the first empty field, then each missing ID photo in turn; no code is sent before. */
    @Test
    public void submitNamesTheFirstMissingFieldOrPhoto() throws Exception {
        MerchantServer server = AppRunner.freshServer();
        Activity enter = uncertifiedForm(server);
        String[][] steps = {{"", "", ""}, {"陈明", "", ""}, {"陈明", "4401", ""}, {"陈明", "4401", "6"}, {}, {}};
        String[] prompts = {"姓名不能为空", "身份证号不能为空", "执业经验不能为空", "请选择手持身份证照片", "请选择身份证正面", "请选择身份证反面"};
        int[] photos = {0, 0, 0, R.id.iv_card_hand, R.id.iv_card_1, 0};
        for (int i = 0; i < steps.length; i++) {
            if (steps[i].length > 0) fill(enter, steps[i][0], steps[i][1], steps[i][2]);
            clickVisible(enter, R.id.right_layout);
            assertEquals(prompts[i], ShadowToast.getTextOfLatestToast());
            if (photos[i] != 0) pickPictures(enter, photos[i]);
        }
        assertNull(server.code(PHONE));
    }

    private static void fill(Activity enter, String... values) {
        int[] rows = {R.id.liView_ep_name, R.id.liView_ep_cardid, R.id.liView_ep_year};
        for (int i = 0; i < rows.length; i++) {
            ((TextView) enter.findViewById(rows[i]).findViewById(R.id.et_item_value)).setText(values[i]);
        }
    }

    private static Dialog codeDialog() {
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof InputValidCodeDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps each photo (0: the picker is open already), then "from the gallery" in the picker, and picks a small picture file there. */
    private static void pickPictures(Activity activity, int... photos) throws Exception {
        for (int photo : photos) {
            if (photo != 0) clickVisible(activity, photo);
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), photo + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ShadowDialog.getLatestDialog().findViewById(R.id.choose_load_Pic).performClick();
            Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
            shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            waitFor(() -> true, 0);
        }
    }
}
