/*
 * Robolectric tests for the doctor's work slots, rest days and clinic appointments. Each runs
 * against a local backend that DialysisTestSupport starts with optional seed JSON and stops after
 * the test. Slot tests add or seed a slot, toggle it, and reopen a fresh settings screen so the
 * state is read back from the backend rather than from the old view. Rest-day tests drive the date
 * picker dialogs through pickNextYearToday, then check the records screen or the appointment
 * lists. Two tests call static helpers of the activities directly.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Application;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;
import com.bigkoo.pickerview.lib.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 服务时间：新增一次性时段后在服务时间设置里列出；休息日记录按月分组、未来的可删；重复规则的换算。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkScheduleTest {
    /**
     * The tests run under a plain Application, so no app-specific startup code runs.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        DialysisTestSupport.stop();
    }

    /**
     * Clicks the index-th choice in the latest dialog. Choices sit at even child positions of
     * ll_items, so index 1 is child 2.
     */
    private static void pick(int index) {
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_items)).getChildAt(2 * index).performClick();
    }

    @Test
    public void oneOffSlotIsAddedAndListed() throws Exception {
        DialysisTestSupport.start(app, null);
        AddWorkScheduleActivity add = Robolectric.buildActivity(AddWorkScheduleActivity.class).setup().get();
        add.findViewById(R.id.rl_repetition_handle).performClick();
        // Two picks in a row, each from whichever dialog is latest; together they yield a one-off
        // rule.
        pick(1);
        pick(0);
        String repeat = ((TextView) add.findViewById(R.id.tv_repetition_handle)).getText().toString();
        // Only the ending is fixed. The first word is not known in advance, so it is compared with
        // the list row below instead.
        assertTrue(repeat, repeat.endsWith(" 仅一次"));
        add.findViewById(R.id.tv_top_save).performClick();
        DialysisTestSupport.settle();

        final WorkScheduleSettingActivity list = Robolectric.buildActivity(WorkScheduleSettingActivity.class).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.lv_doctor_schedule);
        // Loading is asynchronous: the adapter appears only after the reply, and exactly one row
        // shows the saved slot was stored once.
        DialysisTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        // 08:00—12:00 is the slot the add screen saves when no time is changed.
        assertEquals("08:00—12:00", ((TextView) row.findViewById(R.id.tv_time_to_time)).getText().toString());
        // The row shows the part of the repeat text before the first space.
        assertEquals(repeat.split(" ")[0], ((TextView) row.findViewById(R.id.tv_only_one)).getText().toString());
    }

    @Test
    public void addedSlotIsSwitchedOffInPlace() throws Exception {
        DialysisTestSupport.start(app, null);
        AddWorkScheduleActivity add = Robolectric.buildActivity(AddWorkScheduleActivity.class).setup().get();
        add.findViewById(R.id.rl_repetition_handle).performClick();
        pick(1);
        pick(0);
        add.findViewById(R.id.tv_top_save).performClick();
        DialysisTestSupport.settle();

        WorkScheduleSettingActivity list = Robolectric.buildActivity(WorkScheduleSettingActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_doctor_schedule);
        DialysisTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // The row is built straight from the adapter, and clicking its switch sends the change.
        // settle lets the reply arrive before the screen is reopened.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_set_schedule).performClick();
        DialysisTestSupport.settle();

        // 再打开：仍是那一个时段，已关
        ListView again = (ListView) Robolectric.buildActivity(WorkScheduleSettingActivity.class).setup().get().findViewById(R.id.lv_doctor_schedule);
        DialysisTestSupport.waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 1);
        assertFalse(again.getAdapter().getView(0, null, again).findViewById(R.id.iv_set_schedule).isSelected());
    }

    /** 没存状态的时段按开着显示：点一下就关了 */
    @Test
    public void slotWithoutStateIsSwitchedOff() throws Exception {
        // The seeded slot has no state field at all.
        DialysisTestSupport.start(app, "{\"WorkSchedule\":[{\"userId\":\"d1\",\"recId\":\"s1\",\"week\":\"1\",\"beginTime\":\"08:00\",\"endTime\":\"12:00\"}]}");
        ListView rows = (ListView) Robolectric.buildActivity(WorkScheduleSettingActivity.class).setup().get().findViewById(R.id.lv_doctor_schedule);
        DialysisTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        // A missing state displays as on.
        assertTrue(row.findViewById(R.id.iv_set_schedule).isSelected());
        row.findViewById(R.id.iv_set_schedule).performClick();
        DialysisTestSupport.settle();

        ListView again = (ListView) Robolectric.buildActivity(WorkScheduleSettingActivity.class).setup().get().findViewById(R.id.lv_doctor_schedule);
        DialysisTestSupport.waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 1);
        assertFalse(again.getAdapter().getView(0, null, again).findViewById(R.id.iv_set_schedule).isSelected());
    }

    /** 回复到之前又点了一下：两次都发“关”，页上也是关，和服务端一致 */
    @Test
    public void secondTapBeforeTheReplyLeavesTheSlotAsSent() throws Exception {
        DialysisTestSupport.start(app, "{\"WorkSchedule\":[{\"userId\":\"d1\",\"recId\":\"s1\",\"state\":\"1\",\"week\":\"1\",\"beginTime\":\"08:00\",\"endTime\":\"12:00\"}]}");
        ListView rows = (ListView) Robolectric.buildActivity(WorkScheduleSettingActivity.class).setup().get().findViewById(R.id.lv_doctor_schedule);
        DialysisTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.iv_set_schedule).performClick();
        // The second tap comes before settle, so the first request's reply has not been handled
        // yet.
        row.findViewById(R.id.iv_set_schedule).performClick();
        DialysisTestSupport.settle();
        // The same ListView is checked, so this is the screen's own state after both replies, not
        // a reload.
        assertFalse(rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_set_schedule).isSelected());
    }

    @Test
    public void slotNeedsARepeatRule() throws Exception {
        DialysisTestSupport.start(app, null);
        AddWorkScheduleActivity add = Robolectric.buildActivity(AddWorkScheduleActivity.class).setup().get();
        add.findViewById(R.id.tv_top_save).performClick();
        assertEquals("您还没有选择重复操作", ShadowToast.getTextOfLatestToast());
    }

    /** 休息时段（设置休息日页）：从明年今天（年轮往后转一格）的 session 半天起，到同一天止 */
    private static void pickNextYearToday(RegistrationActivity clinic, int session) {
        ((TabLayout) clinic.findViewById(R.id.tabLayout_title)).getTabAt(1).select();
        // The rest-time fields belong to the second tab, which is selected just above.
        DialysisTestSupport.click(clinic.findViewById(R.id.start_Time_TextView));
        // startpvTime and its mWheels array are private, so reflection reaches the first wheel,
        // the year.
        WheelView year = ((WheelView[]) ReflectionHelpers.getField(ReflectionHelpers.getField(clinic, "startpvTime"), "mWheels"))[0];
        year.setCurrentItem(year.getCurrentItem() + 1);
        // An ACTION_UP at the origin follows the change, as the end of a real drag would.
        year.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // session is the id of the morning or afternoon choice in the same dialog.
        ShadowDialog.getLatestDialog().findViewById(session).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        DialysisTestSupport.click(clinic.findViewById(R.id.end_Time_TextView));
        // The end picker is confirmed untouched, so the end keeps what it shows on opening; one
        // caller checks that this is the start's date.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
    }

    @Test
    public void restDayIsSetAndListed() throws Exception {
        DialysisTestSupport.start(app, null);
        RegistrationActivity clinic = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        pickNextYearToday(clinic, R.id.morning_TextView);
        // The start text begins with a yyyy-MM-dd date.
        String day = ((TextView) clinic.findViewById(R.id.start_Time_TextView)).getText().toString();
        DialysisTestSupport.click(clinic.findViewById(R.id.setRestDay_TextView));
        // The screen finishing is the sign that the rest day was set.
        DialysisTestSupport.waitFor(clinic::isFinishing);

        RestDayRecordsCheckActivity records = Robolectric.buildActivity(RestDayRecordsCheckActivity.class).setup().get();
        RecyclerView list = (RecyclerView) records.findViewById(R.id.recycler_rest_day_record_list);
        // Child count is awaited rather than adapter count, because the row must be laid out
        // before it can be read.
        DialysisTestSupport.waitFor(() -> list.getChildCount() == 1);
        // substring(5, 10) keeps characters 5 to 9 of yyyy-MM-dd, that is MM-dd, followed by a
        // space and the morning label.
        assertEquals(day.substring(5, 10) + " 上午", ((TextView) list.getChildAt(0).findViewById(R.id.rest_day_date_TextView)).getText().toString());
    }

    @Test
    public void appointmentsAreListedByStateAndAnotherHalfDayRestsWithoutAsking() throws Exception {
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        java.util.Calendar next = java.util.Calendar.getInstance();
        next.add(java.util.Calendar.YEAR, 1);
        // later is one year from today, the same day the picker yields after its year wheel moves
        // by one.
        String later = new SimpleDateFormat("yyyy-MM-dd").format(next.getTime());
        // a1 and a2 fall in the current month with states 1 and 2; a3 lies a year ahead.
        DialysisTestSupport.start(app, "{\"ClinicAppointment\":["
                + "{\"userId\":\"d1\",\"recId\":\"a1\",\"name\":\"张三\",\"state\":\"1\",\"appointmentDate\":\"" + month + "-01\",\"appointmentSession\":\"上午\"},"
                + "{\"userId\":\"d1\",\"recId\":\"a2\",\"name\":\"李四\",\"state\":\"2\",\"appointmentDate\":\"" + month + "-01\",\"appointmentSession\":\"下午\"},"
                + "{\"userId\":\"d1\",\"recId\":\"a3\",\"name\":\"王五\",\"state\":\"2\",\"appointmentDate\":\"" + later + "\",\"appointmentSession\":\"上午\"}]}");
        RegistrationActivity clinic = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        RecyclerView pending = (RecyclerView) clinic.findViewById(R.id.unAppointment_recyclerView);
        RecyclerView booked = (RecyclerView) clinic.findViewById(R.id.appointment_recyclerView);
        DialysisTestSupport.settle();
        // Each list holds one row: state 1 goes to the pending list and state 2 to the booked one.
        // a3 is left out because only the shown month is listed.
        assertEquals(1, pending.getAdapter().getItemCount());
        assertEquals("张三", ((TextView) pending.getChildAt(0).findViewById(R.id.patientName_TextView)).getText().toString());
        assertEquals(1, booked.getAdapter().getItemCount());
        assertEquals("李四", ((TextView) booked.getChildAt(0).findViewById(R.id.patientName_TextView)).getText().toString());

        // 明年今天下午休息：王五约的是上午，不用问
        pickNextYearToday(clinic, R.id.afternoon_TextView);
        // The end field repeats the start's date with the afternoon label.
        assertEquals(later + "下午", ((TextView) clinic.findViewById(R.id.end_Time_TextView)).getText().toString());
        DialysisTestSupport.click(clinic.findViewById(R.id.setRestDay_TextView));
        // No confirmation dialog is answered; waiting for the finish would time out if one were
        // shown.
        DialysisTestSupport.waitFor(clinic::isFinishing);
    }

    /** 月份箭头连点（上月、回本月），两次请求都在路上：两张表只列本月的，不混进上月的 */
    @Test
    public void quickMonthTapsListOnlyTheMonthShown() throws Exception {
        java.util.Calendar last = java.util.Calendar.getInstance();
        last.add(java.util.Calendar.MONTH, -1);
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        // before is the previous month; a2 and a3 are seeded there.
        String before = new SimpleDateFormat("yyyy-MM").format(last.getTime());
        DialysisTestSupport.start(app, "{\"ClinicAppointment\":["
                + "{\"userId\":\"d1\",\"recId\":\"a1\",\"name\":\"张三\",\"state\":\"1\",\"appointmentDate\":\"" + month + "-01\",\"appointmentSession\":\"上午\"},"
                + "{\"userId\":\"d1\",\"recId\":\"a2\",\"name\":\"赵六\",\"state\":\"1\",\"appointmentDate\":\"" + before + "-01\",\"appointmentSession\":\"上午\"},"
                + "{\"userId\":\"d1\",\"recId\":\"a3\",\"name\":\"李四\",\"state\":\"2\",\"appointmentDate\":\"" + before + "-01\",\"appointmentSession\":\"下午\"}]}");
        RegistrationActivity clinic = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        DialysisTestSupport.settle();
        clinic.findViewById(R.id.month_sport_left_iv).performClick();
        // Both taps happen before settle, so the previous month's and the current month's requests
        // are in flight together.
        clinic.findViewById(R.id.month_sport_right_iv).performClick();
        DialysisTestSupport.settle();
        RecyclerView pending = (RecyclerView) clinic.findViewById(R.id.unAppointment_recyclerView);
        // Neither of the previous month's appointments may appear, whichever reply is handled
        // last.
        assertEquals(1, pending.getAdapter().getItemCount());
        assertEquals("张三", ((TextView) pending.getChildAt(0).findViewById(R.id.patientName_TextView)).getText().toString());
        // The only booked appointment is in the previous month, so the booked list stays empty.
        assertEquals(0, ((RecyclerView) clinic.findViewById(R.id.appointment_recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void weekdayMaskReadsAsDaysAndCodes() {
        // The expected texts read the mask with bit 0 as Monday: 21 = 1 + 4 + 16 sets bits 0, 2
        // and 4, and 96 = 32 + 64 sets bits 5 and 6. The second argument picks day names (0) or
        // day numbers (1).
        assertEquals("周一,三,五", AddWorkScheduleActivity.parseRepeat(21, 0));
        assertEquals("1,3,5", AddWorkScheduleActivity.parseRepeat(21, 1));
        assertEquals("周六,日", AddWorkScheduleActivity.parseRepeat(96, 0));
        // An empty mask gives the prompt text in name form and "7" in number form.
        assertEquals("请选择", AddWorkScheduleActivity.parseRepeat(0, 0));
        assertEquals("7", AddWorkScheduleActivity.parseRepeat(0, 1));
    }

    @Test
    public void restDaysAreGroupedByMonthAndOnlyFutureOnesDeletable() throws Exception {
        // 3 × 86,400,000 ms is three days, so this date is always in the future.
        String future = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 3 * 86400000L));
        // w4 belongs to another user and must not be listed. w1 and w2 share a month label and lie
        // in the past.
        DialysisTestSupport.start(app, "{\"ClinicWorkTimeDoctor\":["
                + "{\"userId\":\"d1\",\"recId\":\"w1\",\"exceptDate\":\"2020-05-04\",\"session\":\"上午\",\"mon\":\"2020年05月\"},"
                + "{\"userId\":\"d1\",\"recId\":\"w2\",\"exceptDate\":\"2020-05-06\",\"session\":\"下午\",\"mon\":\"2020年05月\"},"
                + "{\"userId\":\"d1\",\"recId\":\"w3\",\"exceptDate\":\"" + future + "\",\"session\":\"全天\",\"mon\":\"以后\"},"
                + "{\"userId\":\"d2\",\"recId\":\"w4\",\"exceptDate\":\"2020-05-07\",\"session\":\"上午\",\"mon\":\"2020年05月\"}]}");
        final RestDayRecordsCheckActivity activity = Robolectric.buildActivity(RestDayRecordsCheckActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_rest_day_record_list);
        // Both counts are awaited: three items in the adapter and three laid-out rows to read.
        DialysisTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);

        // The first row is w1, shown as month-day plus session.
        assertEquals("05-04 上午", ((TextView) list.getChildAt(0).findViewById(R.id.rest_day_date_TextView)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.rest_day_month_TextView).getVisibility());
        // The second row shares the first row's month label, so its header is hidden.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.rest_day_month_TextView).getVisibility());
        // A past rest day has no delete action; the future one at index 2 does.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.delete_TextView).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.delete_TextView).getVisibility());
    }
}
