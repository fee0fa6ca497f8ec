/*
 * Robolectric tests for the doctor wallet screens. Each test runs against a local backend seeded
 * with one wallet record for the current month. One test carries the balance from the monthly
 * summary into the withdrawal screen, adds a card through the card chooser, hands the chooser's
 * result back and checks the minimum amount. Another switches the summary to the previous month,
 * and the last calls the card check directly.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.garveria.jsz.safedoctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 钱包：本月收入，去提现、绑一张卡；提现金额和银行卡信息的检查。 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() throws Exception {
        // The month is formatted from today, so the seeded record always falls in the month the
        // wallet opens on. Its totalAmount is what the withdrawal screen receives, and its other
        // three amounts feed the three summary fields.
        HomeTestSupport.startBackend("{\"DoctorWallet\":[{\"userId\":\"u1\",\"month\":\"" + new SimpleDateFormat("yyyy-MM").format(new Date())
                + "\",\"incomeAmount\":\"+120.00\",\"paymentAmount\":\"-20.00\",\"withDrawAmount\":\"-50.00\",\"totalAmount\":\"500.00\"}]}");
        // Signing in comes after the backend is up, and every test here starts from a signed-in
        // user.
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void withdrawToANewCard() throws Exception {
        PurseActivity purse = Robolectric.buildActivity(PurseActivity.class).setup().get();
        TextView income = purse.findViewById(R.id.tv_count);
        // The seeded "+120.00" shows without its plus sign, between a currency prefix and suffix.
        // Waiting for it means the wallet reply has been handled before the tap below.
        HomeTestSupport.waitFor(() -> "￥ 120.00泰币".equals(income.getText().toString()));
        purse.findViewById(R.id.tv_top_save).performClick();
        HomeTestSupport.waitFor(() -> shadowOf(purse).peekNextStartedActivity() != null);
        Intent next = shadowOf(purse).getNextStartedActivity();
        // The withdrawal screen is handed the total balance, not the month's income.
        assertEquals("500.00", next.getStringExtra("money"));

        PurseBindCardActivity withdraw = Robolectric.buildActivity(PurseBindCardActivity.class, next).setup().get();
        withdraw.findViewById(R.id.rl_tx_to_card).performClick();
        Intent choose = shadowOf(withdraw).getNextStartedActivity();
        PurseChooseCardActivity chooser = Robolectric.buildActivity(PurseChooseCardActivity.class, choose).setup().get();
        ((EditText) chooser.findViewById(R.id.et_card_owner)).setText("张三");
        ((EditText) chooser.findViewById(R.id.et_card_number)).setText("6222020200001234");
        ((EditText) chooser.findViewById(R.id.et_bank_name)).setText("工商银行");
        chooser.findViewById(R.id.bt_add_card).performClick();
        HomeTestSupport.waitFor(chooser::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        // Robolectric does not deliver the chooser's result by itself, so it is passed back with
        // the same intent the chooser was started with.
        shadowOf(withdraw).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        // Only the last four digits of 6222020200001234 are shown.
        assertEquals("1234", ((TextView) withdraw.findViewById(R.id.tv_bank_lastnumber)).getText().toString());
        ((EditText) withdraw.findViewById(R.id.et_money)).setText("30");
        withdraw.findViewById(R.id.bt_yzm).performClick();
        // 30 is below the 50 minimum, so the tap ends in a toast.
        assertEquals("提现金额不低于50元！", ShadowToast.getTextOfLatestToast());
    }

    /** 选上个月（没有收支）：本月的收入、提现、支出不留在上个月名下 */
    @Test
    public void monthWithoutTotalsShowsNoOtherMonthsFigures() throws Exception {
        PurseActivity purse = Robolectric.buildActivity(PurseActivity.class).setup().get();
        TextView income = purse.findViewById(R.id.tv_count);
        HomeTestSupport.waitFor(() -> "￥ 120.00泰币".equals(income.getText().toString()));
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        purse.findViewById(R.id.ll_select_date).performClick();
        ((TimePickerView) ReflectionHelpers.getField(purse, "pvTime2")).setDate(last);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        // The income text emptying shows the previous month's reply was handled, so the other two
        // fields can be checked at once.
        HomeTestSupport.waitFor(() -> income.getText().length() == 0);
        assertEquals("", ((TextView) purse.findViewById(R.id.tv_count_tx)).getText().toString());
        assertEquals("", ((TextView) purse.findViewById(R.id.tv_expenditure)).getText().toString());
    }

    @Test
    public void cardNeedsOwnerDigitsAndBank() {
        // checkCard returns a message for the first failing rule and null when all pass: an empty
        // number counts as incomplete, and a dash makes the number non-numeric.
        assertEquals("请填写完整的银行卡信息", PurseChooseCardActivity.checkCard("张三", "", "工商银行"));
        assertEquals("银行卡号只能是数字", PurseChooseCardActivity.checkCard("张三", "6222-0202", "工商银行"));
        assertNull(PurseChooseCardActivity.checkCard("张三", "62220202", "工商银行"));
    }
}
