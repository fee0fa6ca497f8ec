/*
 * Tests the join-request list in ApplyJoinPatientActivity and the agree action in
 * AddPatientRelateDoctorActivity, using HomeTestSupport. Each test seeds the backend with
 * MedicalTeamPatientAppl records for user u1, signs in as u1, opens the screen and waits for the
 * asynchronous load. The last test agrees to a request, then opens a fresh list so that the status
 * it reads comes from the backend. tearDown stops the backend and clears the login after every
 * test.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.NewJoinPatient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 入组申请：只列 way 为 1、2 的申请；点待确认的团队申请打开患者详情；在申请页同意后请求到达后端替身。 */
@RunWith(RobolectricTestRunner.class)
public class JoinRequestsTest {

    @After
    public void tearDown() {
        // Clears both the backend and the stored login, so one test's sign-in does not carry into
        // the next.
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void onlyDoctorAndTeamRequestsAreListed() throws Exception {
        // Way 3 (a3) is left out of the list, while a2 with status 2 is still listed, so the
        // filter is on way and not on status.
        HomeTestSupport.startBackend("{\"MedicalTeamPatientAppl\":["
                + "{\"userId\":\"u1\",\"applicationId\":\"a1\",\"way\":\"1\",\"status\":\"1\",\"patientName\":\"王五\"},"
                + "{\"userId\":\"u1\",\"applicationId\":\"a2\",\"way\":\"2\",\"status\":\"2\",\"patientName\":\"赵六\"},"
                + "{\"userId\":\"u1\",\"applicationId\":\"a3\",\"way\":\"3\",\"status\":\"1\",\"patientName\":\"钱七\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        ApplyJoinPatientActivity activity = Robolectric.buildActivity(ApplyJoinPatientActivity.class).setup().get();
        // The adapter's data list is read again on every poll, so the wait sees the rows once the
        // load has filled it.
        final List<?> requests = ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.recelv)).getAdapter()).getData();
        HomeTestSupport.waitFor(() -> requests.size() == 2);
        // Rows keep the order in which they were seeded.
        assertEquals("a1", ((NewJoinPatient) requests.get(0)).getApplicationId());
        assertEquals("a2", ((NewJoinPatient) requests.get(1)).getApplicationId());
    }

    /** 用户点待确认那行的名字：点到的是行（item_rl），打开那位患者的详情 */
    @Test
    public void tappingAPendingTeamRequestOpensThePatientDetail() throws Exception {
        HomeTestSupport.startBackend("{\"MedicalTeamPatientAppl\":[{\"userId\":\"u1\",\"applicationId\":\"a1\",\"patientId\":\"p1\","
                + "\"way\":\"2\",\"status\":\"1\",\"patientName\":\"王五\",\"words\":\"想加入团队\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        ApplyJoinPatientActivity activity = Robolectric.buildActivity(ApplyJoinPatientActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recelv);
        HomeTestSupport.waitFor(() -> list.getChildCount() == 1);
        View tapped = list.getChildAt(0).findViewById(R.id.tv_name);
        // Climbs the parent chain until it reaches a clickable view, the way a touch on the name
        // would fall through to the row that holds the listener.
        while (!tapped.isClickable()) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The row click starts the patient detail screen for the applicant's patient id.
        assertEquals(PatientDetailInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p1", next.getStringExtra("patientId"));
    }

    @Test
    public void agreedRequestIsListedAsAgreed() throws Exception {
        // A Patient record is seeded so the agree screen can show the applicant's name.
        HomeTestSupport.startBackend("{\"Patient\":[{\"patientId\":\"p1\",\"name\":\"王五\",\"sexName\":\"男\",\"age\":\"40\"}],"
                + "\"MedicalTeamPatientAppl\":[{\"userId\":\"u1\",\"applicationId\":\"a1\",\"way\":\"1\",\"status\":\"1\",\"patientName\":\"王五\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPatientRelateDoctorActivity.class)
                .putExtra("patientId", "p1").putExtra("applicationId", "a1").putExtra("way", "1");
        final AddPatientRelateDoctorActivity activity = Robolectric.buildActivity(AddPatientRelateDoctorActivity.class, intent).setup().get();
        final TextView name = (TextView) activity.findViewById(R.id.patientNameTextView);
        // Waiting for the name to appear ensures the screen has loaded before agree is clicked.
        HomeTestSupport.waitFor(() -> "王五".equals(name.getText().toString()));

        activity.findViewById(R.id.btn_agree).performClick();
        // The agree screen finishes once the request has been handled.
        HomeTestSupport.waitFor(activity::isFinishing);
        ApplyJoinPatientActivity list = Robolectric.buildActivity(ApplyJoinPatientActivity.class).setup().get();
        final List<?> requests = ((BaseQuickAdapter<?, ?>) ((RecyclerView) list.findViewById(R.id.recelv)).getAdapter()).getData();
        HomeTestSupport.waitFor(() -> requests.size() == 1);
        // Status changed from the seeded "1" to "2", which the new list could only read from the
        // backend.
        assertEquals("2", ((NewJoinPatient) requests.get(0)).getStatus());
    }
}
