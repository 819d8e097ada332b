/*
 * Drives the wallet screens under Robolectric against a stub MerchantServer and checks both what
 * the screens show and what the server stores. Each test logs in, opens the wallet through the
 * drawer with cash(), then the withdrawal screen with withdrawScreen(); both helpers block until
 * loaded data is visible. Prompts are read with dialog() and answered with press(), which waits
 * for that same dialog to close. Between screens the tests edit the server's merchant record
 * directly through merchant(), and the next screen that loads picks up the change.
 */
package com.xj.commercial;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xj.commercial.dialog.ShowMsgDialog;
import com.xj.commercial.view.enterprise.EnterpriseEnterActivity;
import com.xj.commercial.view.more.WithDrawsActivity;
import com.xj.commercial.view.user.BankInfoActivity;
import com.xj.commercial.widget.LineItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.MerchantServer;

import static com.xj.commercial.AppRunner.clickVisible;
import static com.xj.commercial.AppRunner.next;
import static com.xj.commercial.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet: balance, withdrawal with its rules, and the withdrawal bank card. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    /**
     * Key under which the tests read the merchant back from the server, and the phone number the
     * bank screen is expected to fill in.
     */
    private static final String PHONE = "13800000000";

    /** The wallet shows the balance; a withdrawal to the merchant's card is confirmed and the server takes it off. */
    @Test
    public void balanceAndWithdraw() {
        MerchantServer server = AppRunner.freshServer();
        // The stored balance of 5000 is shown formatted as "5000.0", which is the text cash()
        // waits for.
        Activity cash = cash(AppRunner.login(), "5000.0");
        Activity draw = withdrawScreen(cash);
        assertEquals("6222020200000000000", AppRunner.text(draw, R.id.et_card_no));
        assertEquals("工商银行广州天河支行", AppRunner.text(draw, R.id.et_open_bank_address));
        submit(draw, "100");
        // The first OK confirms the fee prompt that submit raised; the second OK dismisses the
        // success dialog, and only after it does the screen finish.
        press(R.id.btn_ok);
        assertTrue(dialog().startsWith("提交成功"));
        press(R.id.btn_ok);
        assertTrue(draw.isFinishing());
        // 5000 − 100 = 4900, so the server deducted exactly the submitted amount and no fee.
        assertEquals(4900, server.merchant(PHONE).get("balance").getAsInt());
    }

    /** At least 10 to start; the amount is capped to the balance; the fee is 2‰ within 2..25; the server refuses more than it holds. */
    @Test
    public void withdrawRules() {
        MerchantServer server = AppRunner.freshServer();
        Activity main = AppRunner.login();
        // 9.9 is under the 10 minimum, so the tap below only toasts and launches nothing; cash()
        // reopens the wallet so it shows the edited balance.
        merchant(server).addProperty("balance", 9.9);
        clickVisible(cash(main, "9.9"), R.id.rlt_with_draws);
        assertEquals("最低提现金额10元", ShadowToast.getTextOfLatestToast());
        // A null next started activity means the withdrawal screen was never launched.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        merchant(server).addProperty("balance", 10);
        // Exactly 10 is enough to open the screen; it is finished at once because only the opening
        // is checked.
        withdrawScreen(cash(main, "10.0")).finish();

        merchant(server).addProperty("balance", 20000);
        Activity draw = withdrawScreen(cash(main, "20000.0"));
        EditText amount = (EditText) draw.findViewById(R.id.et_blance);
        amount.setText("30000");
        // Typing 30000 is cut back to the loaded balance, shown as "20000.0", and a toast names
        // the cap.
        assertEquals("20000.0", amount.getText().toString());
        assertEquals("最多可提现20000.0元", ShadowToast.getTextOfLatestToast());
        // Worked fees at 2‰: 500 × 0.002 = 1, raised to the 2 minimum; 5000 gives 10; 20000 gives
        // 40, capped at 25. Cancel closes each prompt without submitting, so the same screen is
        // reused.
        for (String[] fee : new String[][]{{"500", "2.0"}, {"5000", "10.0"}, {"20000", "25.0"}}) {
            submit(draw, fee[0]);
            assertEquals("银行收取2‰的提现费，最低2元，封顶25元，当前收取" + fee[1] + "元", dialog());
            press(R.id.btn_cancel);
        }
        // Zero is refused with a toast before any prompt is shown.
        submit(draw, "0");
        assertEquals("提现金额不能为0", ShadowToast.getTextOfLatestToast());

        // The screen still holds the balance of 20000 it loaded, so the client check passes and
        // only the server refuses; the balance stays at 50 and the screen stays open.
        merchant(server).addProperty("balance", 50); // spent meanwhile
        submit(draw, "100");
        press(R.id.btn_ok);
        assertTrue(waitFor(() -> "余额不足，最多可提现50元".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(draw.isFinishing());
        assertEquals(50, server.merchant(PHONE).get("balance").getAsInt());
    }

    /** Withdrawal needs certification: none yet offers to submit it; under review only says so. */
    @Test
    public void certificationBranches() {
        MerchantServer server = AppRunner.freshServer();
        Activity main = AppRunner.login();
        // An empty status makes the wallet offer certification; "0" below makes it report the
        // review in progress.
        server.setMerchantStatus(PHONE, "");
        Activity cash = cash(main, "5000.0");
        clickVisible(cash, R.id.rlt_with_draws);
        assertEquals("需要先提交认证资料才能提现,是否提交？", dialog());
        press(R.id.btn_ok);
        assertEquals(EnterpriseEnterActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        server.setMerchantStatus(PHONE, "0");
        // The same wallet is reused; the toast is awaited rather than read at once, so the check
        // holds even if the answer arrives after the tap.
        clickVisible(cash, R.id.rlt_with_draws);
        assertTrue(waitFor(() -> "你的资料正在认证中，请耐心等待".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Without a card the wallet asks for one; with the SMS code (not a wrong one) it is set and withdrawal opens with it. */
    @Test
    public void setBankCardThenWithdraw() {
        MerchantServer server = AppRunner.freshServer();
        Activity main = AppRunner.login();
        // Removing the card field makes the merchant look as if no card is set.
        merchant(server).remove("bankOpenCardId");
        clickVisible(cash(main, "5000.0"), R.id.rlt_with_draws);
        assertEquals("你需要先补全银行卡信息？", dialog());
        press(R.id.btn_ok);
        Activity bank = next(3000);
        assertTrue(bank instanceof BankInfoActivity);
        // The phone field is filled in asynchronously, so it is polled rather than read once.
        assertTrue(waitFor(() -> PHONE.equals(line(bank, R.id.lv_user_phone).getItemValue()), 5000));
        line(bank, R.id.lv_user_card_id).setItemValue("6217000011112222");
        line(bank, R.id.lv_user_bank).setItemValue("建设银行广州分行");
        clickVisible(bank, R.id.tv_verifiy_btn);
        // A code appears on the server once the SMS request has reached it; the test then uses it
        // below.
        assertTrue(waitFor(() -> server.code(PHONE) != null, 5000));
        EditText code = (EditText) bank.findViewById(R.id.et_valid_code);
        code.setText("wrong");
        clickVisible(bank, R.id.btn_save);
        // OK confirms the save prompt; with the wrong code the save is refused and the retry_later
        // string, formatted with "信息提交", is toasted.
        press(R.id.btn_ok);
        assertTrue(waitFor(() -> bank.getString(R.string.retry_later, "信息提交").equals(ShadowToast.getTextOfLatestToast()), 5000));

        code.setText(server.code(PHONE));
        clickVisible(bank, R.id.btn_save);
        press(R.id.btn_ok);
        Activity draw = next(5000);
        // A correct code both closes the bank screen and opens withdrawal, which then loads the
        // new card.
        assertTrue(draw instanceof WithDrawsActivity && bank.isFinishing());
        assertTrue(waitFor(() -> "6217000011112222".equals(AppRunner.text(draw, R.id.et_card_no)), 5000));
        assertEquals("建设银行广州分行", AppRunner.text(draw, R.id.et_open_bank_address));
        assertEquals("6217000011112222", server.merchant(PHONE).get("bankOpenCardId").getAsString());
    }

    /** Opens the wallet from the drawer; returns it once it shows this balance. */
    private static Activity cash(Activity main, String balance) {
        clickVisible(main, R.id.iv_usercenter);
        clickVisible(main, R.id.tv_my_cash);
        Activity cash = next(3000);
        // The balance is compared as displayed text, e.g. a stored 9.9 reads "9.9" and a stored 10
        // reads "10.0".
        assertTrue(waitFor(() -> balance.equals(AppRunner.text(cash, R.id.tv_merchant_balance)), 5000));
        return cash;
    }

    /** Taps withdraw in the wallet; returns the withdrawal screen once balance and card have loaded. */
    private static Activity withdrawScreen(Activity cash) {
        clickVisible(cash, R.id.rlt_with_draws);
        Activity draw = next(5000);
        // Both conditions are needed, because submitting before the button is enabled or before
        // the card loads would act on an unloaded screen.
        assertTrue(waitFor(() -> draw.findViewById(R.id.btn_with_draw_confirm).isEnabled() && !AppRunner.text(draw, R.id.et_card_no).isEmpty(), 5000));
        return draw;
    }

    /**
     * Sets the amount and taps confirm without waiting; callers follow up with dialog(), press()
     * or a toast check.
     */
    private static void submit(Activity draw, String amount) {
        ((EditText) draw.findViewById(R.id.et_blance)).setText(amount);
        clickVisible(draw, R.id.btn_with_draw_confirm);
    }

    /** The message of the prompt dialog shown now. */
    private static String dialog() {
        // Fails the test if no ShowMsgDialog is showing within 5 s.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShowMsgDialog && ShadowDialog.getLatestDialog().isShowing(), 5000));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_tv)).getText().toString();
    }

    private static void press(int button) {
        // Calling dialog() first makes a missing prompt fail here, with a clear assertion.
        dialog();
        // The dialog is held in a variable so that the wait below checks this dialog closing, not
        // whichever dialog is latest afterwards; the wait's result is ignored.
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.findViewById(button).performClick();
        waitFor(() -> !shown.isShowing(), 1000);
    }


    private static LineItemView line(Activity activity, int id) {
        return (LineItemView) activity.findViewById(id);
    }

    /** The seeded merchant as the server holds it, to change while the app is idle. */
    private static JsonObject merchant(MerchantServer server) {
        // Tests edit this object in place with addProperty and remove, and later server reads
        // reflect those edits.
        return server.table("merchants").get(0).getAsJsonObject();
    }
}
