/*
 * Runs the patient search screen and the condition search screen under Robolectric against a
 * backend seeded per test with JSON records. The patient tests type into the search field and poll
 * the adapter's data list until the expected patient appears. They also check that a phone-number
 * fragment matches, that clearing the field empties the list, and that a reply arriving after the
 * clear does not refill it. The condition test picks the first job title, confirms, and reads the
 * result intent the screen finishes with.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.SearchDoctorSerInfo;
import com.garveria.jsz.safedoctor.entity.SearchPatientBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 搜索：按姓名或手机号找患者；条件检索（职称）把结果交回调用方。 */
@RunWith(RobolectricTestRunner.class)
public class PatientSearchTest {

    @After
    public void tearDown() {
        // Runs after every test so the backend and sign-in one test sets up are handed to
        // HomeTestSupport.stop before the next test seeds its own.
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void patientIsFoundByNameOrPhone() throws Exception {
        // Two MedicalTeam records under the same user id with different names and phones, so a
        // single search term can pick out exactly one.
        HomeTestSupport.startBackend("{\"MedicalTeam\":["
                + "{\"userId\":\"u1\",\"patientId\":\"p1\",\"name\":\"王五\",\"mobilePhone\":\"13900001111\"},"
                + "{\"userId\":\"u1\",\"patientId\":\"p2\",\"name\":\"赵六\",\"mobilePhone\":\"13900002222\"}]}");
        // The backend is seeded first, then sign-in, and only then is the activity built, the same
        // order each test here uses.
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        SearchPatientActivity activity = Robolectric.buildActivity(SearchPatientActivity.class).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.et_searchname);
        // The list is fetched once and polled later, so the assertions rely on the adapter
        // updating this same data list in place.
        final List<?> found = ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter()).getData();

        input.setText("王");
        // One character of the first name narrows two records to one; the wait polls because the
        // reply comes back asynchronously.
        HomeTestSupport.waitFor(() -> found.size() == 1 && "王五".equals(((SearchPatientBean) found.get(0)).getName()));
        // These four digits end the second phone number and are absent from the first, so the hit
        // must come from mobilePhone rather than name.
        input.setText("2222");
        HomeTestSupport.waitFor(() -> found.size() == 1 && "赵六".equals(((SearchPatientBean) found.get(0)).getName()));
        input.setText("");
        // Checked with no wait: an empty field must clear the list at once, not after a round
        // trip.
        assertEquals(0, found.size());
    }

    /** 输入“王”后、答复到前就清空：迟到的答复不再把王五填回列表 */
    @Test
    public void clearedFieldStaysEmptyWhenTheAnswerComesLate() throws Exception {
        HomeTestSupport.startBackend("{\"MedicalTeam\":[{\"userId\":\"u1\",\"patientId\":\"p1\",\"name\":\"王五\",\"mobilePhone\":\"13900001111\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        SearchPatientActivity activity = Robolectric.buildActivity(SearchPatientActivity.class).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.et_searchname);
        input.setText("王");
        // Typed and cleared back to back, so the reply for the single character can only arrive
        // once the field is already empty.
        input.setText("");
        DialysisTestSupport.settle();
        // Zero items after settle means the late reply was dropped rather than shown.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void conditionSearchReturnsTheMatchingDoctors() throws Exception {
        // Two job titles with codes 01 and 02 and one doctor per code, so choosing one title
        // should bring back exactly one doctor.
        HomeTestSupport.startBackend("{\"JobTitle\":[{\"jobTitleCode\":\"01\",\"jobTitleName\":\"主任医师\"},{\"jobTitleCode\":\"02\",\"jobTitleName\":\"主治医师\"}],"
                + "\"Doctor\":[{\"userId\":\"d1\",\"name\":\"李医生\",\"jobTitleCode\":\"01\"},{\"userId\":\"d2\",\"name\":\"周医生\",\"jobTitleCode\":\"02\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConditionSearchActivity.class);
        intent.putExtra("currentFlag", "3");
        final Activity activity = Robolectric.buildActivity(ConditionSearchActivity.class, intent).setup().get();
        final ListView titles = (ListView) activity.findViewById(R.id.conditionsearch_profess_lv);
        // The click below targets position 0, so both titles must be loaded first.
        HomeTestSupport.waitFor(() -> titles.getAdapter().getCount() == 2);

        titles.performItemClick(titles.getAdapter().getView(0, null, titles), 0, 0);
        activity.findViewById(R.id.profess_correct).performClick();
        // Confirming ends the activity; waiting for isFinishing makes sure the result intent is in
        // place before it is read.
        HomeTestSupport.waitFor(activity::isFinishing);
        @SuppressWarnings("unchecked")
        List<SearchDoctorSerInfo> doctors = (List<SearchDoctorSerInfo>) shadowOf(activity).getResultIntent().getSerializableExtra("searchData");
        // Only the doctor with code 01 is returned, and showData carries the chosen title's name
        // back to the caller.
        assertEquals(1, doctors.size());
        assertEquals("主任医师", shadowOf(activity).getResultIntent().getStringExtra("showData"));
    }
}
