/*
 * Opens ModifyHdMonitoringActivity for patient p9 and dialysis record hd1, with the backend seeded
 * with three monitoring rows: two for hd1 and one for hd2. The test checks that a doctor gets no
 * save button and that only hd1's two rows are listed. It then taps a row and checks that the
 * started intent targets the doctor version of the detail page, carrying the patient id and that
 * row's own id.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 透中监测：一次透析的监测记录列表，医生点开的是医生版详情页；医生不能新增。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HemodialysisMonitoringTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        DialysisTestSupport.stop();
    }

    @Test
    public void monitoringRecordsAreListedAndOpened() throws Exception {
        DialysisTestSupport.start(app, "{\"HdDailyBedSchedule\":["
                + "{\"dialysisRecId\":\"hd1\",\"recId\":\"m1\",\"recordDateTime\":\"2024-05-08 09:00\"},"
                + "{\"dialysisRecId\":\"hd1\",\"recId\":\"m2\",\"recordDateTime\":\"2024-05-08 10:00\"},"
                + "{\"dialysisRecId\":\"hd2\",\"recId\":\"m3\",\"recordDateTime\":\"2024-05-06 09:00\"}]}");
        Intent intent = new Intent(app, ModifyHdMonitoringActivity.class).putExtra("patientId", "p9").putExtra("recId", "hd1");
        final ModifyHdMonitoringActivity activity = Robolectric.buildActivity(ModifyHdMonitoringActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_top_save).getVisibility());
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        // The list loads asynchronously; a count of 2 shows that the hd2 row was left out.
        DialysisTestSupport.waitFor(() -> list.getChildCount() == 2);
        // Child 1 is record m2, the row the click below opens.
        assertEquals("2024-05-08 10:00", ((TextView) list.getChildAt(1).findViewById(R.id.tv_time)).getText().toString());

        // The click goes to the row's content view, which holds the listener, rather than to the
        // row itself.
        list.getChildAt(1).findViewById(R.id.content).performClick();
        // Robolectric records the started intent without launching anything, so the test can read
        // its extras directly.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("透中监测详情", open.getStringExtra("titleName"));
        // recId in the URL is the monitoring row id m2, not the dialysis id hd1 that the activity
        // was opened with.
        assertTrue(open.getStringExtra("url").contains("detection_in_hem_doctor.jsp?patientId=p9&recId=m2"));
    }
}
