/*
 * Two tests of HemodialysisActivity for patient p9, each backed by a single HdDailyBedSchedule
 * record. The first checks that the pre-dialysis vitals in the record's weight object are shown
 * with their units and that an absent value shows "--". The second checks that a monitoring row
 * with no blood pressure fields shows "--" in its pressure column. Both tests poll with waitFor
 * until the asynchronous load has filled the views, and tearDown stops the support after each
 * test.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** 血透记录：患者的透析日期列表，打开第一个日期的透前数据（缺的项显示 --）。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HemodialysisRecordTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        DialysisTestSupport.stop();
    }

    @Test
    public void firstDialysisDateIsShown() throws Exception {
        DialysisTestSupport.start(app, "{\"HdDailyBedSchedule\":[{\"patientId\":\"p9\",\"date\":\"2024-05-08\","
                + "\"dateList\":[{\"scheduleDate\":\"2024-05-08\",\"length\":\"4\"},{\"scheduleDate\":\"2024-05-06\",\"length\":\"4\"}],"
                + "\"weight\":{\"heartRate\":\"80\",\"dryWeight\":\"60\",\"systolicBloodPressure\":\"130\",\"diastolicBloodPressure\":\"80\"}}]}");
        Intent intent = new Intent(app, HemodialysisActivity.class).putExtra("patientId", "p9");
        final HemodialysisActivity activity = Robolectric.buildActivity(HemodialysisActivity.class, intent).setup().get();
        final TextView heartRate = (TextView) activity.findViewById(R.id.heartRate_tv);
        // The text is matched with contains because the view prefixes a space to the value and
        // adds the unit after it.
        DialysisTestSupport.waitFor(() -> heartRate.getText().toString().contains("80次/分"));
        // Systolic and diastolic pressures are joined by a slash, followed by the unit, in the
        // diastolic view, preceded by the same full-width space.
        assertEquals("　130/80mmHg", ((TextView) activity.findViewById(R.id.diastolicBloodPressure_tv)).getText().toString());
        // The weight object has no pre-dialysis weight, so the view shows the placeholder after
        // the full-width space instead of a number.
        assertEquals("　--", ((TextView) activity.findViewById(R.id.preHdWeight_tv)).getText().toString());
    }

    @Test
    public void monitoringRowWithoutBloodPressureShowsDashes() throws Exception {
        DialysisTestSupport.start(app, "{\"HdDailyBedSchedule\":[{\"patientId\":\"p9\",\"date\":\"2024-05-08\","
                + "\"dateList\":[{\"scheduleDate\":\"2024-05-08\",\"length\":\"4\"}],\"machineObject\":{},"
                + "\"PipelineInstallationPreflushing\":{},\"vasculAraccess\":{},\"monitoring\":[{\"recordTime\":\"09:00\",\"pulse\":\"80\"}]}]}");
        Intent intent = new Intent(app, HemodialysisActivity.class).putExtra("patientId", "p9");
        final HemodialysisActivity activity = Robolectric.buildActivity(HemodialysisActivity.class, intent).setup().get();
        final RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rvmid);
        DialysisTestSupport.waitFor(() -> rows.getChildCount() == 1);
        // With no pressure values in the row, the monitoring column shows the placeholder.
        assertEquals("　--", ((TextView) rows.getChildAt(0).findViewById(R.id.monitoring)).getText().toString());
    }
}
