/*
 * Robolectric tests for peritoneal-dialysis prescriptions: the in-use detail page, the two
 * new-prescription forms and the history list. Tests chain screens by passing the intent a screen
 * started into Robolectric.buildActivity, and confirm QiutSelfDialog prompts by clicking its yes
 * view. In these forms a selected send view marks the form as not yet sendable: it is selected
 * while fields are missing and cleared once they are complete. Helpers lay lists out at phone size
 * so rows become child views, scroll the form like a user, pick from chooser dialogs, check that
 * each value has a label to its left, and read back a saved prescription.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 腹透处方：在用处方复制为新处方并发出，历史处方里看得到；新处方表单在每次换液填全之前不能发。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PeritonealPrescriptionTest {
    /**
     * Application shared by the support start call and the explicit intents in each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stops the support after every test so seeded or saved records do not carry into the next
     * one.
     */
    @After
    public void tearDown() {
        DialysisTestSupport.stop();
    }

    /**
     * Throws a ClassCastException if the id is not a TextView, and a NullPointerException if it is
     * absent from the activity.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Copy flow: the in-use prescription opens a prefilled add form, sending it adds a second
     * history entry.
     */
    @Test
    public void inUsePrescriptionIsCopiedSentAndListed() throws Exception {
        // One in-use prescription ("states":"true") for p1 with two exchanges of 2000 and 1500 ml.
        DialysisTestSupport.start(app, "{\"PdPrescription\":[{\"recId\":\"r1\",\"patientId\":\"p1\",\"states\":\"true\","
                + "\"prescriptionDate\":\"2024-03-01\",\"dialysisMethod\":\"CAPD\",\"fluidType\":\"PD2\",\"pdlong\":\"长期处方\","
                + "\"nightDialysisSolution\":\"1\",\"detail\":[{\"fluidConcentration\":\"1\",\"infusionAmount\":\"2000\",\"retentionTime\":\"4\"},"
                + "{\"fluidConcentration\":\"2\",\"infusionAmount\":\"1500\",\"retentionTime\":\"6\"}]}]}");
        Intent intent = new Intent(app, HistoryPeritonealPrescriptionDetailActivity.class).putExtra("patientId", "p1");
        final HistoryPeritonealPrescriptionDetailActivity inUse = Robolectric.buildActivity(HistoryPeritonealPrescriptionDetailActivity.class, intent).setup().get();
        // Polls on the method field because the detail is loaded after setup returns.
        DialysisTestSupport.waitFor(() -> "CAPD".equals(text(inUse, R.id.tv_way)));
        // The total is the sum of the two seeded volumes: 2000 + 1500 = 3500.
        assertEquals("总灌入量: 3500ml", text(inUse, R.id.tv_all_irrigation_volume));

        DialysisTestSupport.click(inUse.findViewById(R.id.tv_copy_add));
        Intent copy = shadowOf(inUse).getNextStartedActivity();
        // The copy intent goes straight into buildActivity, so the form is filled only from what
        // that intent carries.
        AddPeritonealDialysisActivity add = Robolectric.buildActivity(AddPeritonealDialysisActivity.class, copy).setup().get();
        assertEquals("CAPD", text(add, R.id.tv_way));
        assertEquals("PD2", text(add, R.id.tv_type));
        // The exchange count matches the two seeded detail entries.
        assertEquals("2", text(add, R.id.tv_count));
        // The copied form is complete, so send is not selected and can be sent.
        assertFalse(add.findViewById(R.id.tv_send).isSelected());

        // Send opens a confirmation, and the save runs only after its yes view is clicked.
        DialysisTestSupport.click(add.findViewById(R.id.tv_send));
        ((QiutSelfDialog) ShadowDialog.getLatestDialog()).yes.performClick();
        DialysisTestSupport.settle();

        Intent history = new Intent(app, PeritonealDialysisActivity.class).putExtra("patientId", "p1");
        final PeritonealDialysisActivity list = Robolectric.buildActivity(PeritonealDialysisActivity.class, history).setup().get();
        // The history shows the original prescription plus the newly sent one.
        DialysisTestSupport.waitFor(() -> ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter().getItemCount() == 2);
    }

    /**
     * After a copy is sent, it becomes the in-use prescription, the old one is stopped, and both
     * carry the prescribing doctor's name; stopping it later records the moment it was stopped.
     */
    @Test
    public void sentPrescriptionIsInUseAndNamedInTheHistory() throws Exception {
        // 他的团队（存在 Doctor 下，带着他的 userId）存在他自己的记录之前
        DialysisTestSupport.start(app, "{\"Doctor\":[{\"teamId\":\"t1\",\"name\":\"肾内一组\",\"userId\":\"d1\",\"patIdArr\":[{\"patIdStart\":\"p\",\"patIdEnd\":\"1\"}]},"
                + "{\"userId\":\"d1\",\"name\":\"张医生\"}],\"DoctorPatient\":[{\"doctorUserId\":\"d1\",\"patientId\":\"p1\",\"pname\":\"王五\"}],"
                + "\"PdPrescription\":[{\"recId\":\"r1\",\"patientId\":\"p1\",\"doctorUserId\":\"d1\",\"states\":\"true\",\"prescriptionDate\":\"2024-03-01\","
                + "\"dialysisMethod\":\"CAPD\",\"fluidType\":\"PD2\",\"pdLong\":\"2\",\"detail\":[{\"fluidConcentration\":\"1\",\"infusionAmount\":\"2000\",\"retentionTime\":\"4\"}]}]}");
        // The same intent is reused at 237 to reopen the detail page after sending.
        Intent intent = new Intent(app, HistoryPeritonealPrescriptionDetailActivity.class).putExtra("patientId", "p1");
        final HistoryPeritonealPrescriptionDetailActivity inUse = Robolectric.buildActivity(HistoryPeritonealPrescriptionDetailActivity.class, intent).setup().get();
        // This seed carries pdLong "2", and the page is expected to show 临时处方 for it.
        DialysisTestSupport.waitFor(() -> "临时处方".equals(text(inUse, R.id.tv_prescription_name)));
        DialysisTestSupport.click(inUse.findViewById(R.id.tv_copy_add));
        AddPeritonealDialysisActivity add = Robolectric.buildActivity(AddPeritonealDialysisActivity.class, shadowOf(inUse).getNextStartedActivity()).setup().get();
        // The date prefilled on the new form is kept so the reopened detail can be recognised as
        // showing the new prescription.
        String today = text(add, R.id.tv_date);
        DialysisTestSupport.click(add.findViewById(R.id.tv_send));
        ((QiutSelfDialog) ShadowDialog.getLatestDialog()).yes.performClick();
        DialysisTestSupport.settle();

        // 在用处方是刚发出的那张，录入操作是开它的医生 d1
        final HistoryPeritonealPrescriptionDetailActivity again = Robolectric.buildActivity(HistoryPeritonealPrescriptionDetailActivity.class, intent).setup().get();
        // The date field is matched by prefix, since it may hold more than the date shown on the
        // form.
        DialysisTestSupport.waitFor(() -> text(again, R.id.tv_date).startsWith(today));
        // The operator shown is the name of the d1 record without a team, not the team name stored
        // under the same userId.
        assertEquals("录入操作: 张医生", text(again, R.id.tv_operation_name));
        DialysisTestSupport.settle();
        Intent history = new Intent(app, PeritonealDialysisActivity.class).putExtra("patientId", "p1");
        final RecyclerView list = (RecyclerView) Robolectric.buildActivity(PeritonealDialysisActivity.class, history).setup().get().findViewById(R.id.recycler);
        DialysisTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // 旧的已停用，新的在用
        laidOut(list);
        assertEquals("临时处方", ((TextView) list.getChildAt(1).findViewById(R.id.tv_type)).getText().toString());
        assertEquals("已停用", ((TextView) list.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
        assertEquals("在用", ((TextView) list.getChildAt(1).findViewById(R.id.tv_state)).getText().toString());
        // 消息中心 → 腹透处方 → 历史腹透处方：停用的那张，患者、处方类别和开它的医生
        Intent stopped = new Intent(app, PeritonealDialysisActivity.class).putExtra("mStopService", "1");
        final RecyclerView rows = (RecyclerView) Robolectric.buildActivity(PeritonealDialysisActivity.class, stopped).setup().get().findViewById(R.id.recycler);
        DialysisTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        View row = laidOut(rows).getChildAt(0);
        // Patient name and category come from separate views, concatenated so both are checked in
        // one assertion.
        assertEquals("王五(临时处方)", ((TextView) row.findViewById(R.id.tv_time)).getText() + "" + ((TextView) row.findViewById(R.id.tv_prescription)).getText());
        assertEquals("录入操作: 张医生", ((TextView) row.findViewById(R.id.tv_operation_name)).getText().toString());
        // 过了它启用的那一秒再停用在用的这张：历史腹透处方里它的停用时间是停用的时刻，不是启用的
        SimpleDateFormat clock = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String started = text(again, R.id.tv_operation_time).replace("启用时间: ", "");
        // Busy-waits until the wall clock is past the start second, so a stop time equal to the
        // start time cannot pass by chance.
        DialysisTestSupport.waitFor(() -> clock.format(new Date()).compareTo(started) > 0);
        // before and after bracket the stop click, so the recorded stop time must fall between
        // them.
        String before = clock.format(new Date());
        DialysisTestSupport.click(again.findViewById(R.id.tv_stop_service));
        ((QiutSelfDialog) ShadowDialog.getLatestDialog()).yes.performClick();
        // The empty view appears once the page no longer has a prescription in use.
        DialysisTestSupport.waitFor(() -> again.findViewById(R.id.ll_empty_view).isShown());
        String after = clock.format(new Date());
        final RecyclerView both = (RecyclerView) Robolectric.buildActivity(PeritonealDialysisActivity.class, stopped).setup().get().findViewById(R.id.recycler);
        // Both prescriptions are now stopped; child 1 is the one just stopped.
        DialysisTestSupport.waitFor(() -> both.getAdapter().getItemCount() == 2);
        String stop = ((TextView) laidOut(both).getChildAt(1).findViewById(R.id.tv_cancel_time)).getText().toString().replace("停用时间: ", "");
        // The message shows both times if the stop time falls outside the window.
        assertTrue(started + " " + stop, stop.compareTo(before) >= 0 && stop.compareTo(after) <= 0);
    }

    /** 历史处方里点开在用的那张，删除并确定：列表里这一行读作已作废，另一行仍是已停用 */
    @Test
    public void deletedPrescriptionReadsVoidedInTheHistory() throws Exception {
        // Two prescriptions with no "states": r0 with enabled "0" and r1 with enabled "1".
        DialysisTestSupport.start(app, "{\"PdPrescription\":[{\"recId\":\"r0\",\"patientId\":\"p1\",\"prescriptionDate\":\"2024-01-01\",\"enabled\":\"0\"},"
                + "{\"recId\":\"r1\",\"patientId\":\"p1\",\"prescriptionDate\":\"2024-03-01\",\"enabled\":\"1\"}]}");
        Intent history = new Intent(app, PeritonealDialysisActivity.class).putExtra("patientId", "p1");
        PeritonealDialysisActivity before = Robolectric.buildActivity(PeritonealDialysisActivity.class, history).setup().get();
        final RecyclerView rows = (RecyclerView) before.findViewById(R.id.recycler);
        DialysisTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Row 1 is r1, whose detail then opens from the intent the list started.
        laidOut(rows).getChildAt(1).performClick();
        final HistoryPeritonealPrescriptionDetailActivity detail = Robolectric.buildActivity(HistoryPeritonealPrescriptionDetailActivity.class,
                shadowOf(before).getNextStartedActivity()).setup().get();
        DialysisTestSupport.waitFor(() -> "2024-03-01".equals(text(detail, R.id.tv_date)));
        // The detail's stop-service action serves as delete here, and the detail closes after it
        // is confirmed.
        DialysisTestSupport.click(detail.findViewById(R.id.tv_stop_service));
        ((QiutSelfDialog) ShadowDialog.getLatestDialog()).yes.performClick();
        DialysisTestSupport.waitFor(detail::isFinishing);

        final RecyclerView list = (RecyclerView) Robolectric.buildActivity(PeritonealDialysisActivity.class, history).setup().get().findViewById(R.id.recycler);
        DialysisTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        laidOut(list);
        // r0 keeps its stopped label, while r1 now reads voided.
        assertEquals("已停用", ((TextView) list.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
        assertEquals("已作废", ((TextView) list.getChildAt(1).findViewById(R.id.tv_state)).getText().toString());
        // 没有在用的了：在用腹透处方读作暂无处方，没有停用、复制添加
        final HistoryPeritonealPrescriptionDetailActivity none = Robolectric.buildActivity(HistoryPeritonealPrescriptionDetailActivity.class,
                new Intent(app, HistoryPeritonealPrescriptionDetailActivity.class).putExtra("patientId", "p1")).setup().get();
        // With nothing in use, the empty view shows and the user block with its actions is hidden.
        DialysisTestSupport.waitFor(() -> none.findViewById(R.id.ll_empty_view).isShown());
        assertFalse(none.findViewById(R.id.ll_user).isShown());
    }

    /** 按手机屏（360×640dp）排一次列表，行才成为它的子视图 */
    private static RecyclerView laidOut(RecyclerView list) {
        // dp are converted to px with the screen density; at density 2.0, for example, the list is
        // measured and laid out at exactly 720×1280 px.
        float dp = list.getResources().getDisplayMetrics().density;
        list.measure(View.MeasureSpec.makeMeasureSpec((int) (360 * dp), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) (640 * dp), View.MeasureSpec.EXACTLY));
        list.layout(0, 0, (int) (360 * dp), (int) (640 * dp));
        // Returned so callers can chain getChildAt.
        return list;
    }

    /** 在弹出的选择框里点第 index 项 */
    private static void pick(int index) {
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_items)).getChildAt(2 * index).performClick();
    }

    /** 手机屏（360×640dp）上选 6 次换液，往下滑着逐行填：填全之前发不了，填全后保存，后端存下 6 次 */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void sixExchangesAreFilledOnAPhoneScreenBeforeTheyAreSent() throws Exception {
        // Without a seed, the form starts empty for patient p1.
        DialysisTestSupport.start(app, null);
        Intent intent = new Intent(app, AddPeritonealDialysisActivity.class).putExtra("patientId", "p1");
        AddPeritonealDialysisActivity add = Robolectric.buildActivity(AddPeritonealDialysisActivity.class, intent).setup().get();
        View send = add.findViewById(R.id.tv_send);
        // The count chooser's sixth entry, index 5, gives six exchange rows.
        DialysisTestSupport.click(add.findViewById(R.id.tv_count));
        pick(5);
        // Rows are looked up at adapter positions 1 through 6. Send is checked at the start of
        // each pass, so it must still be blocked after rows 1 to 5 are filled.
        for (int i = 1; i <= 6; i++) {
            assertTrue(send.isSelected());
            // The row is filled only after it is fully on screen, the way a user would reach it on
            // a 640dp-tall screen.
            View row = scrollToRow(add, i);
            DialysisTestSupport.click(row.findViewById(R.id.tv_concentration));
            pick(2);
            ((EditText) row.findViewById(R.id.et_volume)).setText("2000");
            ((EditText) row.findViewById(R.id.et_hour)).setText("4");
        }
        // Six rows of 2000 ml each: 6 × 2000 = 12000.
        assertEquals("总灌入量: 12000ml", text(add, R.id.tv_all_irrigation_volume));
        // With every row complete, send is no longer blocked.
        assertFalse(send.isSelected());

        // The saved record's "detail" is a JSON array string with one entry per exchange.
        String detail = sendAndRead(add, send).getString("detail");
        assertEquals(6, JSON.parseArray(detail).size());
    }

    /** 手机屏上选了 APD、PD4、2 次后，日期、方式、液类型、次数和是/否各自同一行左边都有字：值不光着，是/否跟着问它们的话 */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void eachValueStandsBesideWordsOnItsLeft() throws Exception {
        // Chooses method index 4, fluid type index 0 and count index 1, then checks the labels
        // beside each value.
        DialysisTestSupport.start(app, null);
        Intent intent = new Intent(app, AddPeritonealDialysisActivity.class).putExtra("patientId", "p1");
        AddPeritonealDialysisActivity add = Robolectric.buildActivity(AddPeritonealDialysisActivity.class, intent).setup().get();
        DialysisTestSupport.click(add.findViewById(R.id.rl_way));
        pick(4);
        DialysisTestSupport.click(add.findViewById(R.id.rl_type));
        pick(0);
        DialysisTestSupport.click(add.findViewById(R.id.tv_count));
        pick(1);
        // Lets the choices reach their views before the text checks.
        DialysisTestSupport.settle();
        assertEquals("APD PD4", text(add, R.id.tv_way) + " " + text(add, R.id.tv_type));
        for (int id : new int[]{R.id.tv_date, R.id.tv_way, R.id.tv_type, R.id.tv_count, R.id.tv_residual_yes, R.id.tv_residual_no}) {
            View value = add.findViewById(id);
            // The failure message is the view's resource entry name, so a failing field is named.
            assertTrue(add.getResources().getResourceEntryName(id), wordsLeftOf(value, add.getWindow().getDecorView()));
        }
    }

    /** 手机屏上的在用处方：日期、方式、液类型、次数和夜间留腹各自同一行左边有字（"1次" 旁是腹透次数），操作按钮都在最后一项之下 */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void inUseFieldsStandBesideTheirLabelsAboveTheActions() throws Exception {
        // One in-use prescription with a single exchange and nightDialysisSolution "0".
        DialysisTestSupport.start(app, "{\"PdPrescription\":[{\"recId\":\"r1\",\"patientId\":\"p1\",\"states\":\"true\",\"prescriptionDate\":\"2024-03-01\","
                + "\"dialysisMethod\":\"CAPD\",\"fluidType\":\"PD2\",\"nightDialysisSolution\":\"0\",\"detail\":[{\"fluidConcentration\":\"1\",\"infusionAmount\":\"2000\",\"retentionTime\":\"4\"}]}]}");
        Intent intent = new Intent(app, HistoryPeritonealPrescriptionDetailActivity.class).putExtra("patientId", "p1");
        final HistoryPeritonealPrescriptionDetailActivity inUse = Robolectric.buildActivity(HistoryPeritonealPrescriptionDetailActivity.class, intent).setup().get();
        // The page is ready once the count reads "1次" and the night field reads "否".
        DialysisTestSupport.waitFor(() -> "1次".equals(text(inUse, R.id.tv_number_peritoneal_dialysis)) && "否".equals(text(inUse, R.id.tv_remnant)));
        DialysisTestSupport.settle();
        View page = inUse.getWindow().getDecorView();
        for (int id : new int[]{R.id.tv_date, R.id.tv_way, R.id.tv_type, R.id.tv_number_peritoneal_dialysis, R.id.tv_remnant}) {
            assertTrue(inUse.getResources().getResourceEntryName(id), wordsLeftOf(inUse.findViewById(id), page));
        }
        // Finds the count label by its text; get(0) throws if the label is missing.
        ArrayList<View> label = new ArrayList<>();
        page.findViewsWithText(label, "腹透次数", View.FIND_VIEWS_WITH_TEXT);
        // Each array receives screen [x, y]; only index 1, the top, is compared.
        int[] at = new int[2], count = new int[2], last = new int[2];
        label.get(0).getLocationOnScreen(at);
        inUse.findViewById(R.id.tv_number_peritoneal_dialysis).getLocationOnScreen(count);
        // Label and value count as one row when their tops differ by less than the label's height.
        assertTrue(Math.abs(at[1] - count[1]) < label.get(0).getHeight());
        View remnant = inUse.findViewById(R.id.tv_remnant);
        remnant.getLocationOnScreen(last);
        // Both action blocks must be visible and start at or below the bottom of the night field,
        // the last value.
        for (int id : new int[]{R.id.ll_bottom_operation, R.id.ll_user}) {
            View actions = inUse.findViewById(id);
            actions.getLocationOnScreen(at);
            assertTrue(inUse.getResources().getResourceEntryName(id), actions.isShown() && at[1] >= last[1] + remnant.getHeight());
        }
    }

    /** 页面上有一个别的、有字的 TextView 与 value 同一行，且整个在它左边 */
    private static boolean wordsLeftOf(View value, View view) {
        // Depth-first search. A ViewGroup is never a candidate itself; it returns true as soon as
        // any descendant matches.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (wordsLeftOf(value, ((android.view.ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
            return false;
        }
        // The candidate must be a visible TextView, EditText included, with non-empty text, and
        // must not be the value itself.
        if (view == value || !(view instanceof TextView) || !view.isShown() || ((TextView) view).getText().length() == 0) {
            return false;
        }
        // Global visible rects put both views in window coordinates, however deeply each is
        // nested.
        Rect v = new Rect(), w = new Rect();
        value.getGlobalVisibleRect(v);
        view.getGlobalVisibleRect(w);
        // The candidate must end at or before the value's left edge, and their vertical spans must
        // overlap. For example, a label at x 0–100, y 10–40 beside a value at left 120, y 20–50
        // passes: 100 ≤ 120, 10 < 50 and 20 < 40.
        return w.right <= v.left && w.top < v.bottom && v.top < w.bottom;
    }

    /** 点发出并确定，等页面关掉，读回患者 p1 存下的第一张处方 */
    private static JSONObject sendAndRead(android.app.Activity add, View send) throws Exception {
        // Callers pass a complete form; the confirmation's yes click starts the save.
        DialysisTestSupport.click(send);
        ((QiutSelfDialog) ShadowDialog.getLatestDialog()).yes.performClick();
        // The form finishing is taken as the sign that the save returned.
        DialysisTestSupport.waitFor(add::isFinishing);
        JSONObject filter = new JSONObject();
        filter.put("patientId", "p1");
        // Reads p1's prescriptions back through the support and returns the first one.
        return DialysisTestSupport.read("PdPrescription", "getPdPrescriptionList", filter).getJSONObject(0);
    }

    /** 像用户那样往下滑页面，直到第 index 次换液整行排在屏上 */
    private static View scrollToRow(AddPeritonealDialysisActivity add, int index) throws Exception {
        // The ScrollView holds the whole form, and the exchange rows sit in the RecyclerView
        // inside it.
        ScrollView page = (ScrollView) add.findViewById(R.id.scroll_layout);
        RecyclerView rows = (RecyclerView) add.findViewById(R.id.rv_count_list);
        Rect shown = new Rect();
        // Each failed poll scrolls the page down 20 px. It succeeds when the row exists and its
        // visible height equals its full height, meaning it is not clipped.
        DialysisTestSupport.waitFor(() -> {
            View row = rows.getLayoutManager().findViewByPosition(index);
            if (row != null && row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight()) {
                return true;
            }
            page.scrollBy(0, 20);
            return false;
        });
        // The row is looked up again after the wait, since the lambda cannot return it.
        return rows.getLayoutManager().findViewByPosition(index);
    }

    /** 新增腹透处方什么都没填：点返回直接关掉，不问是否放弃 */
    @Test
    public void untouchedNewPrescriptionClosesOnBack() throws Exception {
        // Null seed; the form is opened for p1 with nothing entered.
        DialysisTestSupport.start(app, null);
        Intent intent = new Intent(app, PeritonealDialysisDetailActivity.class).putExtra("patientId", "p1");
        PeritonealDialysisDetailActivity add = Robolectric.buildActivity(PeritonealDialysisDetailActivity.class, intent).setup().get();
        DialysisTestSupport.click(add.findViewById(R.id.iv_top_back));
        // Checked right after the click with no wait, so the page must start finishing inside the
        // back click.
        assertTrue(add.isFinishing());
    }

    /** 新增腹透处方：三种浓度都没选次数时发不了；只选 1.5% 的次数后保存，没选的 2.5%、4.25% 存为 "0" */
    @Test
    public void unpickedCountsAreSavedAsZero() throws Exception {
        // The other new-prescription form, with one count chooser per concentration.
        DialysisTestSupport.start(app, null);
        Intent intent = new Intent(app, PeritonealDialysisDetailActivity.class).putExtra("patientId", "p1");
        PeritonealDialysisDetailActivity add = Robolectric.buildActivity(PeritonealDialysisDetailActivity.class, intent).setup().get();
        // Fills method, volume and hour, leaving every concentration count unpicked.
        DialysisTestSupport.click(add.findViewById(R.id.rl_way));
        pick(0);
        ((EditText) add.findViewById(R.id.et_inject)).setText("2000");
        ((EditText) add.findViewById(R.id.et_hour)).setText("4");
        View send = add.findViewById(R.id.tv_send);
        // Send stays blocked while no concentration has a count.
        assertTrue(send.isSelected());
        // The method chooser is the latest dialog. If it is still the latest after the click,
        // tapping the blocked send opened no confirmation.
        Dialog picker = ShadowDialog.getLatestDialog();
        DialysisTestSupport.click(send);
        assertSame(picker, ShadowDialog.getLatestDialog());

        // Only the 1.5% count is chosen; the test expects index 2 to be saved as "2".
        DialysisTestSupport.click(add.findViewById(R.id.tv_one_point_five));
        pick(2);
        // One picked count is enough to unblock send.
        assertFalse(send.isSelected());
        JSONObject saved = sendAndRead(add, send);
        assertEquals("2", saved.getString("dialysisCount"));
        // The unpicked 2.5% and 4.25% counts are saved as "0".
        assertEquals("0", saved.getString("dialysisCount2"));
        assertEquals("0", saved.getString("dialysisCount3"));
    }
}
