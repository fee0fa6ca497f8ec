package com.garveria.jsz.safedoctor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.garveria.jsz.safedoctor.activity.*;
import com.garveria.jsz.safedoctor.clock.ClockAlarmActivity;
import com.garveria.jsz.safedoctor.diet.activity.*;
import com.garveria.jsz.safedoctor.schedule.activity.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** 透析、日程各页面都能打开（布局里有代码找的每个视图、类型对），后端没有数据时不出错。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialysisScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        DialysisTestSupport.stop();
    }

    @Test
    public void everyScreenOpens() throws Exception {
        DialysisTestSupport.start(app, null);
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
                LeaveSituationTempActivity.class, PersonalLeaveSituationActivity.class, ScheduleActivity.class, ScheduleDetailActivity.class,
                ScheduleMonthActivity.class, ScheduleRecordActivity.class, ClockAlarmActivity.class, AlarmClockShowActivity.class};
        List<String> failed = new ArrayList<>();
        for (Class<?> screen : screens) {
            Intent intent = new Intent(app, screen).putExtra("patientId", "p1").putExtra("msg", "09:00;透析;e1")
                    .putExtra("mDateTime", new org.joda.time.DateTime());
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) screen;
                Robolectric.buildActivity(type, intent).setup();
                DialysisTestSupport.waitFor(() -> true);
            } catch (Throwable t) {
                StringWriter trace = new StringWriter();
                t.printStackTrace(new PrintWriter(trace));
                failed.add(screen.getSimpleName() + ": " + trace.toString().split("\n\tat org.robolectric")[0]);
            }
        }
        assertEquals(String.join("\n\n", failed), 0, failed.size());
    }
}
