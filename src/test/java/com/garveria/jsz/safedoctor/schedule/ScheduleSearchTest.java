package com.garveria.jsz.safedoctor.schedule;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.schedule.activity.ScheduleDetailActivity;
import com.garveria.jsz.safedoctor.schedule.activity.ScheduleSearchActivity;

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

/** 日程：按内容搜本月日程，打开日程详情，设“活动开始时”提醒后排上闹钟。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduleSearchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        DialysisTestSupport.stop();
    }

    @Test
    public void foundScheduleOpensAndGetsAReminder() throws Exception {
        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        next.set(Calendar.HOUR_OF_DAY, 9);
        next.set(Calendar.MINUTE, 30);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(next.getTime());
        DialysisTestSupport.start(app, "{\"MedicalStaffCalendar\":["
                + "{\"userId\":\"d1\",\"eventId\":\"e1\",\"content\":\"复诊随访\",\"name\":\"王五\",\"mystate\":\"待咨询\","
                + "\"appointmentTime\":\"" + day + " 09:30\",\"beginTime\":\"" + day + " 周一 09:30\",\"endTime\":\"" + day + " 周一 10:00\","
                + "\"reminder1\":\"不提醒\",\"reminder2\":\"不提醒\"},"
                + "{\"userId\":\"d1\",\"eventId\":\"e2\",\"content\":\"查房\",\"appointmentTime\":\"" + day + " 14:00\"}]}");
        Intent intent = new Intent(app, ScheduleSearchActivity.class).putExtra("mDateTime", new DateTime());
        final ScheduleSearchActivity search = Robolectric.buildActivity(ScheduleSearchActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.recycler);
        DialysisTestSupport.waitFor(() -> list.getChildCount() == 2);
        ((EditText) search.findViewById(R.id.et_search)).setText("随访");
        search.findViewById(R.id.search).performClick();
        DialysisTestSupport.waitFor(() -> list.getChildCount() == 1);
        assertEquals("09:30", ((TextView) list.getChildAt(0).findViewById(R.id.time)).getText().toString());

        list.getChildAt(0).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(ScheduleDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("e1", open.getStringExtra("eventId"));
        final ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, open).setup().get();
        final TextView content = (TextView) detail.findViewById(R.id.content_TextView);
        DialysisTestSupport.waitFor(() -> "复诊随访".equals(content.getText().toString()));

        detail.findViewById(R.id.warn_RL).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_items)).getChildAt(2).performClick();
        assertEquals("活动开始时", ((TextView) detail.findViewById(R.id.warn_TextView)).getText().toString());
        detail.findViewById(R.id.tv_top_save).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(next.getTimeInMillis(), alarm.triggerAtTime);
        assertEquals("09:30;复诊随访;e11", shadowOf(alarm.operation).getSavedIntent().getStringExtra("msg"));
    }
}
