/*
 * Exercises the schedule screens against a seeded calendar backend: the day and month lists of
 * ScheduleActivity, search in ScheduleSearchActivity and in the month list, and edits saved from
 * ScheduleDetailActivity. Several tests place event e1 a year ahead so it stays in the future,
 * then read saved values back by reopening its detail through openSchedule. Reminder saving is
 * checked through the shadow AlarmManager. List rows are read after firstRow's fixed measure and
 * layout pass. Two tests pin the zh-rCN qualifier, while the last runs without it.
 */
package com.garveria.jsz.safedoctor.schedule;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TabHost;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.RealTabHostShadow;
import com.garveria.jsz.safedoctor.schedule.activity.ScheduleActivity;
import com.garveria.jsz.safedoctor.schedule.activity.ScheduleDetailActivity;
import com.garveria.jsz.safedoctor.schedule.activity.ScheduleSearchActivity;
import com.garveria.jsz.safedoctor.schedule.widget.PickTimeView;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 日程：月视图当天和“日程”页的整月列出日程；按内容搜本月日程，打开日程详情，设“活动开始时”提醒后排上闹钟。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduleSearchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        DialysisTestSupport.stop();
    }

    /** 列表按手机屏（360×640dp）排一次，取第一行 */
    /** 后端替身里存一条一年后今天 09:30 到 10:00 的日程 e1（复诊随访，不提醒），返回那天 */
    private Calendar storeScheduleNextYear() throws Exception {
        // A year past now keeps the event ahead of the clock whenever the test runs.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        // Locale.CHINA writes the weekday in Chinese, so both the begin and end fields read as
        // date, Chinese weekday, then HH:mm on the same day.
        String day = new SimpleDateFormat("yyyy-MM-dd EEE", java.util.Locale.CHINA).format(next.getTime());
        DialysisTestSupport.start(app, "{\"MedicalStaffCalendar\":[{\"userId\":\"d1\",\"eventId\":\"e1\",\"content\":\"复诊随访\","
                + "\"beginTime\":\"" + day + " 09:30\",\"endTime\":\"" + day + " 10:00\",\"reminder1\":\"不提醒\",\"reminder2\":\"不提醒\"}]}");
        return next;
    }

    /** 打开日程 e1 的详情，等它的内容显示出来 */
    private ScheduleDetailActivity openSchedule() throws Exception {
        // The detail loads its event by the eventId extra.
        Intent open = new Intent(app, ScheduleDetailActivity.class).putExtra("eventId", "e1");
        final ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, open).setup().get();
        DialysisTestSupport.waitFor(() -> "复诊随访".equals(((TextView) detail.findViewById(R.id.content_TextView)).getText().toString()));
        return detail;
    }

    private static View firstRow(RecyclerView list) {
        // Converts dp to pixels, so at density 2.0 the list is measured and laid out at 720 by
        // 1280 pixels. Exact specs and a layout call make the list place its rows at a phone size,
        // so getChildAt(0) has a view to read.
        float dp = list.getResources().getDisplayMetrics().density;
        list.measure(View.MeasureSpec.makeMeasureSpec((int) (360 * dp), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (640 * dp), View.MeasureSpec.EXACTLY));
        list.layout(0, 0, (int) (360 * dp), (int) (640 * dp));
        return list.getChildAt(0);
    }

    @Test
    @Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.Spec.class})
    public void dayAndMonthListsShowTheEntry() throws Exception {
        // Today's two-digit day of month, such as 08, goes into the day field so the entry lands
        // on the current day in both lists.
        String today = new SimpleDateFormat("dd").format(new java.util.Date());
        DialysisTestSupport.start(app, "{\"MedicalStaffCalendar\":[{\"userId\":\"d1\",\"eventId\":\"e1\",\"content\":\"复诊随访\","
                + "\"name\":\"王五\",\"state\":\"待咨询\",\"mystate\":\"待咨询\",\"day\":\"" + today + "\",\"min\":\"09:30\",\"beginTime\":\"09:30\"}]}");
        final ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        final RecyclerView day = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Waits on the adapter only; firstRow then forces the layout that creates the row view.
        DialysisTestSupport.waitFor(() -> day.getAdapter().getItemCount() == 1);
        View entry = firstRow(day);
        assertEquals("复诊随访", ((TextView) entry.findViewById(R.id.tv_)).getText().toString());
        assertEquals("王五", ((TextView) entry.findViewById(R.id.patientName_TextView)).getText().toString());

        ((TabHost) activity.findViewById(android.R.id.tabcontent)).getTabWidget().getChildTabViewAt(3).performClick();
        // Tab index 3 shows the page holding month_recyclerView. The null check is needed because
        // that view cannot be found until the tab's content exists.
        DialysisTestSupport.waitFor(() -> activity.findViewById(R.id.month_recyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.month_recyclerView)).getAdapter().getItemCount() == 1);
        entry = firstRow((RecyclerView) activity.findViewById(R.id.month_recyclerView));
        assertEquals("复诊随访", ((TextView) entry.findViewById(R.id.content_TextView)).getText().toString());
        // The month row shows mystate wrapped in parentheses.
        assertEquals("(待咨询)", ((TextView) entry.findViewById(R.id.state_TextView)).getText().toString());
        DialysisTestSupport.settle();
    }

    @Test
    public void foundScheduleOpensAndGetsAReminder() throws Exception {
        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        // Hour 9, minute 30, and seconds and milliseconds cleared give exactly 09:30:00.000 a year
        // ahead, so the alarm time can be compared with equals.
        next.set(Calendar.HOUR_OF_DAY, 9);
        next.set(Calendar.MINUTE, 30);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(next.getTime());
        // Two entries on the same day: e1's content contains 随访 and e2's does not, so searching
        // that term must leave only e1.
        DialysisTestSupport.start(app, "{\"MedicalStaffCalendar\":["
                + "{\"userId\":\"d1\",\"eventId\":\"e1\",\"content\":\"复诊随访\",\"name\":\"王五\",\"mystate\":\"待咨询\","
                + "\"appointmentTime\":\"" + day + " 09:30\",\"beginTime\":\"" + day + " 周一 09:30\",\"endTime\":\"" + day + " 周一 10:00\","
                + "\"reminder1\":\"不提醒\",\"reminder2\":\"不提醒\"},"
                + "{\"userId\":\"d1\",\"eventId\":\"e2\",\"content\":\"查房\",\"appointmentTime\":\"" + day + " 14:00\"}]}");
        Intent intent = new Intent(app, ScheduleSearchActivity.class).putExtra("mDateTime", new DateTime());
        final ScheduleSearchActivity search = Robolectric.buildActivity(ScheduleSearchActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.recycler);
        // Both entries are listed before any term is applied.
        DialysisTestSupport.waitFor(() -> list.getChildCount() == 2);
        ((EditText) search.findViewById(R.id.et_search)).setText("随访");
        search.findViewById(R.id.search).performClick();
        DialysisTestSupport.waitFor(() -> list.getChildCount() == 1);
        // The row shows only the HH:mm part of appointmentTime.
        assertEquals("09:30", ((TextView) list.getChildAt(0).findViewById(R.id.time)).getText().toString());

        // The click records the detail intent, and its eventId extra must carry e1 through to the
        // detail.
        list.getChildAt(0).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(ScheduleDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("e1", open.getStringExtra("eventId"));
        final ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, open).setup().get();
        final TextView content = (TextView) detail.findViewById(R.id.content_TextView);
        DialysisTestSupport.waitFor(() -> "复诊随访".equals(content.getText().toString()));

        // Opens the reminder dialog; item index 2 in ll_items is the option whose label, 活动开始时, is
        // asserted next.
        detail.findViewById(R.id.warn_RL).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_items)).getChildAt(2).performClick();
        assertEquals("活动开始时", ((TextView) detail.findViewById(R.id.warn_TextView)).getText().toString());
        detail.findViewById(R.id.tv_top_save).performClick();
        // The shadow records scheduled alarms without firing them, so the alarm set on save can be
        // inspected.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // With the reminder at event start, the trigger equals the start time itself, 09:30:00.000
        // on the stored day.
        assertEquals(next.getTimeInMillis(), alarm.triggerAtTime);
        // The whole msg extra is compared as one string, so its parts and their order are fixed by
        // this assertion.
        assertEquals("09:30;复诊随访;e11", shadowOf(alarm.operation).getSavedIntent().getStringExtra("msg"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void changedScheduleReopensWithItsContentAndTimes() throws Exception {
        // zh-rCN makes the device locale match the Chinese weekday text, so the displayed times
        // can be read back on save.
        Calendar next = storeScheduleNextYear();
        final ScheduleDetailActivity detail = openSchedule();
        detail.findViewById(R.id.warn_RL).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_items)).getChildAt(2).performClick();
        detail.findViewById(R.id.tv_top_save).performClick();
        // Waits for the activity to finish, meaning the save has completed, before reopening.
        DialysisTestSupport.waitFor(detail::isFinishing);

        ScheduleDetailActivity again = openSchedule();
        // The expected label is the year, month and day with 年月日 and the Chinese weekday; the time
        // follows with no space.
        String label = new SimpleDateFormat("yyyy年MM月dd日EEE", java.util.Locale.CHINA).format(next.getTime());
        assertEquals(label + "09:30", ((TextView) again.findViewById(R.id.appointTime_TextView)).getText().toString());
        assertEquals(label + "10:00", ((TextView) again.findViewById(R.id.appointTime_end_TextView)).getText().toString());
        assertEquals("活动开始时", ((TextView) again.findViewById(R.id.warn_TextView)).getText().toString());
        DialysisTestSupport.settle();
    }

    /** 月列表里搜索：上一个词还没答复又改了词，列出的是新词的日程 */
    @Test
    @Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.Spec.class})
    public void termChangedWhileSearchIsPendingListsItsEntries() throws Exception {
        String today = new SimpleDateFormat("dd").format(new java.util.Date());
        DialysisTestSupport.start(app, "{\"MedicalStaffCalendar\":[{\"userId\":\"d1\",\"eventId\":\"e1\",\"content\":\"复诊随访\",\"day\":\"" + today + "\"},"
                + "{\"userId\":\"d1\",\"eventId\":\"e2\",\"content\":\"查房\",\"day\":\"" + today + "\"}]}");
        final ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabcontent)).getTabWidget().getChildTabViewAt(3).performClick();
        DialysisTestSupport.waitFor(() -> activity.findViewById(R.id.month_recyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.month_recyclerView)).getAdapter().getItemCount() == 2);
        // The two setText calls run back to back, so the search for the first term is still
        // unanswered when the term changes; the list must end up holding only the entries for the
        // second term.
        EditText search = (EditText) activity.findViewById(R.id.et_searchname);
        search.setText("查房");
        search.setText("随访");
        DialysisTestSupport.settle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.month_recyclerView);
        // Of the two seeded entries, only 复诊随访 contains 随访.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("复诊随访", ((TextView) firstRow(list).findViewById(R.id.content_TextView)).getText().toString());
    }

    /** 日程详情改结束时间：选好按确定，行里是所选时间，保存后存下的也是它 */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void pickedEndTimeIsShownAndSaved() throws Exception {
        Calendar next = storeScheduleNextYear();
        final ScheduleDetailActivity detail = openSchedule();
        detail.findViewById(R.id.end_RL).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        PickTimeView pick = (PickTimeView) dialog.findViewById(R.id.pickTime);
        // Child 0 of PickTimeView is the year picker.
        NumberPicker year = (NumberPicker) pick.getChildAt(0);
        year.setValue(year.getValue() + 2);
        // NumberPicker.setValue does not notify the change listener, so the test calls
        // onValueChange itself with the old value (the new value minus 2) and the new one, which
        // updates the dialog title.
        pick.onValueChange(year, year.getValue() - 2, year.getValue());
        // The dialog title is captured as the expected text, so the test does not depend on its
        // format.
        String picked = ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
        dialog.findViewById(R.id.tv_ensure).performClick();
        assertEquals(picked, ((TextView) detail.findViewById(R.id.appointTime_end_TextView)).getText().toString());

        detail.findViewById(R.id.tv_top_save).performClick();
        DialysisTestSupport.waitFor(detail::isFinishing);
        ScheduleDetailActivity again = openSchedule();
        assertEquals(picked, ((TextView) again.findViewById(R.id.appointTime_end_TextView)).getText().toString());
        DialysisTestSupport.settle();
    }

    /** 显示的起止时间按本机语言读不回来（英文系统、中文星期）时保存：存下的起止时间不被空值盖掉 */
    @Test
    public void unreadableTimesAreNotSavedAsEmpty() throws Exception {
        // Runs without the zh-rCN qualifier and saves right after opening, without any edits.
        Calendar next = storeScheduleNextYear();
        final ScheduleDetailActivity detail = openSchedule();
        detail.findViewById(R.id.tv_top_save).performClick();
        DialysisTestSupport.settle();

        ScheduleDetailActivity again = openSchedule();
        // The reopened detail must still show the stored begin and end times, built from the same
        // Chinese label as before.
        String label = new SimpleDateFormat("yyyy年MM月dd日EEE", java.util.Locale.CHINA).format(next.getTime());
        assertEquals(label + "09:30", ((TextView) again.findViewById(R.id.appointTime_TextView)).getText().toString());
        assertEquals(label + "10:00", ((TextView) again.findViewById(R.id.appointTime_end_TextView)).getText().toString());
    }
}
