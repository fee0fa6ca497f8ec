/*
 * Smoke-tests the dialysis and schedule screens under Robolectric. Each test starts
 * DialysisTestSupport's local back end, optionally seeded with a JSON records document, and
 * tearDown stops it. everyScreenOpens builds every listed activity with one shared Intent shape,
 * then attaches each listed fragment to a fresh Host. It settles pending requests before tearing
 * each one down and reports all failures together. The two peritoneal dialysis log tests seed
 * specific records and wait for the list or the reminder text to fill. One then checks how a row
 * is drawn; the other checks that a reply arriving after leaving causes no error.
 */
package com.garveria.jsz.safedoctor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.FrameLayout;

import com.garveria.jsz.safedoctor.activity.*;
import com.garveria.jsz.safedoctor.clock.ClockAlarmActivity;
import com.garveria.jsz.safedoctor.diet.activity.*;
import com.garveria.jsz.safedoctor.diet.fragment.*;
import com.garveria.jsz.safedoctor.fragment.HemodialysisFragment.HemodialysisManagementFragment;
import com.garveria.jsz.safedoctor.fragment.HemodialysisFragment.HemodialysisManagementNewFragment;
import com.garveria.jsz.safedoctor.fragment.patientList.RenalTransplantPatientListFragment;
import com.garveria.jsz.safedoctor.fragment.patientList.RenalTransplantTeamPatientListFragment;
import com.garveria.jsz.safedoctor.fragment.peritonealDialysisFragment.PeritonealDialysisChartFragment;
import com.garveria.jsz.safedoctor.fragment.peritonealDialysisFragment.PeritonealDialysisLogFragment;
import com.garveria.jsz.safedoctor.schedule.fragment.*;
import com.garveria.jsz.safedoctor.schedule.activity.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * 透析、日程各页面和片段都能打开（布局里有代码找的每个视图、类型对），后端没有数据时不出错。
 * 日程页 ScheduleActivity 的底部标签用 FragmentTabHost，Robolectric 的 TabHost 替身不往 TabWidget 里放标签，
 * 所以它的三个片段在这里单独装进宿主里打开。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialysisScreensTest {
    /**
     * Robolectric's application for the current test; it is passed to DialysisTestSupport.start
     * and used as the Intent's context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Runs after each test even when it failed, so the back end and the stored login never
        // carry over to the next test.
        DialysisTestSupport.stop();
    }

    @Test
    public void everyScreenOpens() throws Exception {
        DialysisTestSupport.start(app, null);
        // Gives the media player shadow an empty MediaInfo for any data source, so a screen that
        // prepares a sound does not fail on a source Robolectric has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Class<?>[] screens = {AddPeritonealDialysisActivity.class, AddWorkScheduleActivity.class, BloodAccessRecordActivity.class,
                BloodAccessRecordDetailActivity.class, DietListActivity.class, HemodialysisActivity.class, HemodialysisAssessActivity.class,
                HemodialysisDetailActivity.class, HemodialysisManagementActivity.class, HemodialysisManagementGeneralDoctorActivity.class,
                HistoryPeritonealPrescriptionDetailActivity.class, HomeDialysisPatientInfoActivity.class, ModifyHdMonitoringActivity.class,
                PDPatientInfoActivity.class, PeritonealDiaAssessActivity.class, PeritonealDiaAssessDetailActivity.class,
                PeritonealDiaAssessDetailNewActivity.class, PeritonealDiaAssessNewActivity.class, PeritonealDialysisActivity.class,
                PeritonealDialysisDetailActivity.class, PeritonealPrescriptionInUserActivity.class, PeritoneumDialysisActivity.class,
                PeritoneumDialysisNewActivity.class, PeritoneumDialysisTeamActivity.class, RenalTransplantManagementActivity.class,
                RenalTransplantManagementNewActivity.class, RenalTransplantPatientInfoActivity.class, RestDayRecordsCheckActivity.class,
                SearchHDPatientActivity.class, SelectHemodialysisPatientActivity.class, SelectPeritoneumDialysisPatientActivity.class,
                SelectRenalTransplantPatientActivity.class, SelectRenalTransplantTeamPatientActivity.class, WorkScheduleSettingActivity.class,
                CustomScheduleActivity.class, CustomScheduleDetailActivity.class, LeaveSituationActivity.class, LeaveSituationDetailActivity.class,
                LeaveSituationTempActivity.class, PersonalLeaveSituationActivity.class, ScheduleDetailActivity.class,
                ScheduleMonthActivity.class, ScheduleRecordActivity.class, ClockAlarmActivity.class, AlarmClockShowActivity.class};
        List<String> failed = new ArrayList<>();
        for (Class<?> screen : screens) {
            // One Intent shape serves every screen: a patient id, a msg string and a joda DateTime
            // under mDateTime. A screen that reads none of these extras simply ignores them.
            Intent intent = new Intent(app, screen).putExtra("patientId", "p1").putExtra("msg", "09:00;透析;e1")
                    .putExtra("mDateTime", new org.joda.time.DateTime());
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) screen;
                // setup drives create, start, resume and visible, so every view a screen looks up
                // while starting must exist in its layout with the expected type.
                ActivityController<? extends Activity> screen1 = Robolectric.buildActivity(type, intent).setup();
                // Waits for the screen's background requests and their main-thread callbacks
                // before tearing it down, so none of them lands on a destroyed screen.
                DialysisTestSupport.settle();
                screen1.pause().stop().destroy();
            } catch (Throwable t) {
                StringWriter trace = new StringWriter();
                t.printStackTrace(new PrintWriter(trace));
                failed.add(screen.getSimpleName() + ": " + trace.toString().split("\n\tat org.robolectric")[0]);
            }
        }
        Fragment[] fragments = {new MonthFragment(), new WeekFragment(), new ScheduleFragment(), new HemodialysisManagementFragment(),
                new HemodialysisManagementNewFragment(), new PeritonealDialysisChartFragment(), new PeritonealDialysisLogFragment(),
                new AppointmentListFragment(), new ConfirmListFragment(), new DailyScheduleListFragment(), new ToBeReplyListFragment(),
                new RenalTransplantPatientListFragment(), new RenalTransplantTeamPatientListFragment()};
        for (Fragment fragment : fragments) {
            try {
                // A fresh Host for each fragment, so each fragment starts in its own activity.
                ActivityController<Host> host = Robolectric.buildActivity(Host.class).setup();
                // commitNow attaches the fragment synchronously, so its view exists before settle
                // waits on its requests.
                host.get().getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commitNow();
                DialysisTestSupport.settle();
                host.pause().stop().destroy();
            } catch (Throwable t) {
                StringWriter trace = new StringWriter();
                t.printStackTrace(new PrintWriter(trace));
                failed.add(fragment.getClass().getSimpleName() + ": " + trace.toString().split("\n\tat org.robolectric")[0]);
            }
        }
        // The failure message lists every failure separated by blank lines, so a single run shows
        // all the screens that broke.
        assertEquals(String.join("\n\n", failed), 0, failed.size());
    }

    /** 腹透日志：没有腹透记录（pdRec 缺）但有饮水量的一天，行里写 腹透：--次 和饮水量 */
    @Test
    public void pdLogRowWithoutPdRecShowsWaterTotal() throws Exception {
        // Seeds one PdReviewRec for p1 that has a single water measurement of 500 and empty urine
        // and filtration lists. The JSON is written to a file that the back end loads.
        DialysisTestSupport.start(app, "{\"PdReviewRec\":[{\"patientId\":\"p1\",\"recId\":\"r1\",\"pdDate\":\"2024-05-01\",\"state\":\"未查看\","
                + "\"waterTotal\":[{\"measureValue\":500}],\"urineTotal\":[],\"filtrationTotal\":[]}]}");
        ActivityController<Host> host = Robolectric.buildActivity(Host.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(R.id.fl_content, PeritonealDialysisLogFragment.newInstance("p1")).commitNow();
        RecyclerView list = (RecyclerView) host.get().findViewById(R.id.rv);
        // A RecyclerView creates view holders only during layout, so each round measures it and
        // lays it out at 480 by 2000 before checking position 0.
        DialysisTestSupport.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 2000);
            return list.findViewHolderForAdapterPosition(0) != null;
        });
        // Lets the remaining loads and callbacks finish so the row's texts are final before they
        // are read.
        DialysisTestSupport.settle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("腹透：--次", ((TextView) row.findViewById(R.id.tv_dialysis)).getText().toString());
        // The expected total is the single measureValue, 500, followed by ml.
        assertEquals("总饮水量：500ml", ((TextView) row.findViewById(R.id.tv_drink)).getText().toString());
        host.pause().stop().destroy();
    }

    /** 腹透日志：点了“去提醒”就离开页面，短信的回复落在已离开的片段上也不出错 */
    @Test
    public void pdLogReminderReplyAfterLeavingIsIgnored() throws Exception {
        DialysisTestSupport.start(app, "{\"PdRec\":[{\"patientIds\":\"p1\",\"name\":\"\"}]}");
        ActivityController<Host> host = Robolectric.buildActivity(Host.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(R.id.fl_content, PeritonealDialysisLogFragment.newInstance("p1")).commitNow();
        TextView remind = (TextView) host.get().findViewById(R.id.tv_evaluation_remind);
        // The reminder text becomes a Spanned once loading sets its clickable part; waiting on
        // that keeps the click from running before the span exists.
        DialysisTestSupport.waitFor(() -> remind.getText() instanceof Spanned);
        DialysisTestSupport.settle();
        ClickableSpan[] spans = ((Spanned) remind.getText()).getSpans(0, remind.length(), ClickableSpan.class);
        // Clicking the first span starts the reminder request. The host is destroyed straight
        // after, and settle then lets the reply arrive. The test has no assertion: it passes as
        // long as nothing throws.
        spans[0].onClick(remind);
        host.pause().stop().destroy();
        DialysisTestSupport.settle();
    }

    /** 装片段的宿主：实现日程页给列表片段的两个回调 */
    public static class Host extends FragmentActivity implements AppointmentListFragment.OnAppointmentQueryListener,
            DailyScheduleListFragment.ScheduleActionListener {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // The container takes the id fl_content so the tests' transactions, which add to
            // R.id.fl_content, find it.
            root.setId(R.id.fl_content);
            setContentView(root);
        }

        @Override
        public void onAppointmentQuery(String flag, String time) {
        }
    }
}
