/*
 * Checks the patient detail screens against a backend seeded per test with JSON tables. On the
 * all-detail screen it covers the name, age, personal line, relation time, counts, follow-up
 * actions and the message-board dot. It also covers the consultation history's date tab and
 * message list, the health record web page and the home dialysis info screen. Each test seeds
 * tables, signs in, builds one activity from an intent carrying a patient or record id, and waits
 * for the asynchronous loads before asserting. tearDown stops the backend after every test.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.PatientActionBean;
import com.garveria.jsz.safedoctor.fragment.consultationrecordfragment.ConsultationRecordTimeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 患者详情：总详情页（留言板有新留言时亮红点）、健康记录页、居家透析信息页、咨询历史读后端替身里的患者。 */
@RunWith(RobolectricTestRunner.class)
public class PatientDetailTest {

    @After
    public void tearDown() {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds an explicit intent for the screen with one string extra; callers chain any further
     * extras onto the returned intent.
     */
    private static Intent forPatient(Class<?> screen, String key, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailScreenShowsThePatient() throws Exception {
        // Here the phone sits in a nested patientInfo object, while
        // personalInformationReadsThePatientRecord puts it at top level; both must reach the
        // personal line.
        HomeTestSupport.startBackend("{\"Patient\":[{\"patientId\":\"p1\",\"userId\":\"pu1\",\"name\":\"王五\",\"sexName\":\"男\",\"age\":\"40\","
                + "\"patientInfo\":{\"mobilePhone\":\"13900001111\"}}],\"PatientHealthRecord\":[{\"patientId\":\"p1\",\"result\":\"暂无健康摘要\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        final MyPatientAllDetailInfoActivity activity = Robolectric.buildActivity(MyPatientAllDetailInfoActivity.class,
                forPatient(MyPatientAllDetailInfoActivity.class, "patientId", "p1").putExtra("patientType", "associatedPatient")).setup().get();
        HomeTestSupport.waitFor(() -> "王五".equals(text(activity, R.id.myPatientName_TextView)));
        // Only contains is checked, which leaves room for other text around the age.
        assertTrue(text(activity, R.id.myPatientAge_TextView).contains("40岁"));
        HomeTestSupport.waitFor(() -> text(activity, R.id.tv_per_information).contains("联系方式13900001111"));
    }

    @Test
    public void personalInformationReadsThePatientRecord() throws Exception {
        HomeTestSupport.startBackend("{\"Patient\":[{\"patientId\":\"p1\",\"name\":\"王五\",\"followUpCode\":\"SF0001\",\"mobilePhone\":\"13700001111\","
                + "\"patientAddress\":\"北京市朝阳区建国路1号\",\"certNumber\":\"110101198001011234\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        final MyPatientAllDetailInfoActivity activity = Robolectric.buildActivity(MyPatientAllDetailInfoActivity.class,
                forPatient(MyPatientAllDetailInfoActivity.class, "patientId", "p1").putExtra("patientType", "associatedPatient")).setup().get();
        HomeTestSupport.waitFor(() -> !text(activity, R.id.tv_per_information).isEmpty());
        // Fields are joined with commas in this order: follow-up code, phone, address, ID number,
        // each after its own label.
        assertEquals("随访号SF0001,联系方式13700001111,家庭住址北京市朝阳区建国路1号,身份证110101198001011234", text(activity, R.id.tv_per_information));
    }

    @Test
    public void detailShowsRelationTimeAndCounts() throws Exception {
        // p1 has three orders, but one belongs to doctor u2; there is also one medicine suggestion
        // from u1.
        HomeTestSupport.startBackend("{\"DoctorPatient\":[{\"doctorUserId\":\"u1\",\"patientId\":\"p1\",\"pname\":\"王五\",\"serviceCode\":\"3\",\"createTime\":\"2024-03-01 10:00:00\"}],"
                + "\"ConsultationOrder\":[{\"orderId\":\"o1\",\"doctorId\":\"u1\",\"patientId\":\"p1\"},{\"orderId\":\"o2\",\"doctorId\":\"u1\",\"patientId\":\"p1\"},"
                + "{\"orderId\":\"o3\",\"doctorId\":\"u2\",\"patientId\":\"p1\"}],\"ConsultBuyMedicine\":[{\"suggestionId\":\"s1\",\"doctorUserId\":\"u1\",\"patientId\":\"p1\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        final MyPatientAllDetailInfoActivity activity = Robolectric.buildActivity(MyPatientAllDetailInfoActivity.class,
                forPatient(MyPatientAllDetailInfoActivity.class, "patientId", "p1").putExtra("patientType", "associatedPatient")).setup().get();
        HomeTestSupport.waitFor(() -> "关联时间：2024-03-01 10:00:00".equals(text(activity, R.id.tv_associated_time)));
        // Only this doctor's records are counted: 2 of the 3 orders and the 1 suggestion.
        HomeTestSupport.waitFor(() -> "2".equals(text(activity, R.id.tv_advisory_count)) && "1".equals(text(activity, R.id.tv_medicine_count)));
        // 不在哪个团队里：他自己记录里的服务码（腹透 3）给随访一栏添上腹透评估
        HomeTestSupport.waitFor(() -> ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.rv_team_follow_up)).getAdapter()).getData()
                .stream().anyMatch(action -> "腹透评估".equals(((PatientActionBean) action).getName())));
    }

    @Test
    public void consultationHistoryListsOnlyThisDoctorsOrders() throws Exception {
        // Three orders are with u1 and one is with u2, so the date tab should list 3.
        HomeTestSupport.startBackend("{\"ConsultationOrder\":[{\"orderId\":\"o1\",\"doctorId\":\"u1\",\"patientId\":\"p1\",\"categoryName\":\"图文咨询\"},{\"orderId\":\"o2\",\"doctorId\":\"u1\",\"patientId\":\"p1\",\"categoryName\":\"图文咨询\"},"
                + "{\"orderId\":\"o3\",\"doctorId\":\"u1\",\"patientId\":\"p1\",\"categoryName\":\"图文咨询\"},{\"orderId\":\"o4\",\"doctorId\":\"u2\",\"patientId\":\"p1\",\"categoryName\":\"图文咨询\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        // 咨询历史 opens 患者咨询 with the patient's ids; its 日期 tab lists the orders with this doctor alone
        final PersonalConsultNewActivity activity = Robolectric.buildActivity(PersonalConsultNewActivity.class,
                forPatient(PersonalConsultNewActivity.class, "patientId", "p1").putExtra("patientUserId", "pu1")).setup().get();
        ((ViewPager) activity.findViewById(R.id.vp)).setCurrentItem(1);
        // A one-element array lets the lambda store the list it finds, since a lambda can only
        // capture effectively final locals.
        final RecyclerView[] list = new RecyclerView[1];
        HomeTestSupport.waitFor(() -> {
            // The fragments are scanned again on each poll, because the date tab's view may not
            // exist yet right after the page switch.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                list[0] = fragment instanceof ConsultationRecordTimeFragment && fragment.getView() != null ? (RecyclerView) fragment.getView().findViewById(R.id.rv) : list[0];
            }
            // Waiting for a non-empty list keeps the count from being read before the load
            // finishes.
            return list[0] != null && list[0].getAdapter().getItemCount() > 0;
        });
        assertEquals(3, list[0].getAdapter().getItemCount());
    }

    @Test
    public void consultationMessagesListAPatientsNoteOnTheQuestionnaire() throws Exception {
        // Two messages: one from the patient's user id and one from doctor u1.
        HomeTestSupport.startBackend("{\"TextMessage\":[{\"messageId\":\"m1\",\"patientId\":\"p1\",\"senderId\":\"pu1\",\"type\":\"1\",\"messageContent\":\"调查表填好了\",\"sendTime\":\"2024-05-06 10:00:00\"},"
                + "{\"messageId\":\"m2\",\"patientId\":\"p1\",\"senderId\":\"u1\",\"type\":\"1\",\"messageContent\":\"收到\",\"sendTime\":\"2024-05-06 10:05:00\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        // 全部 lists every message; the patient's note naming the questionnaire has no row layout of its own
        final PersonalConsultNewActivity activity = Robolectric.buildActivity(PersonalConsultNewActivity.class,
                forPatient(PersonalConsultNewActivity.class, "patientId", "p1").putExtra("patientUserId", "pu1")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.historymessage);
        // Both messages show as rows, the patient's note included.
        HomeTestSupport.waitFor(() -> list.getChildCount() == 2);
    }

    @Test
    public void messageBoardShowsItsRedDot() throws Exception {
        // The Doctor row sets textMessageNotice to "true", which the board's dot should reflect.
        HomeTestSupport.startBackend("{\"Doctor\":[{\"userId\":\"u1\",\"patientId\":\"p1\",\"textMessageNotice\":\"true\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        final MyPatientAllDetailInfoActivity activity = Robolectric.buildActivity(MyPatientAllDetailInfoActivity.class,
                forPatient(MyPatientAllDetailInfoActivity.class, "patientId", "p1")).setup().get();
        final RecyclerView care = (RecyclerView) activity.findViewById(R.id.rv_doctors_care);
        // The board is the fourth action, so scrolling to position 3 gets its holder bound.
        care.scrollToPosition(3);
        HomeTestSupport.waitFor(() -> care.findViewHolderForAdapterPosition(3) != null
                && care.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.redView).getVisibility() == View.VISIBLE);
        View board = care.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("留言板", ((TextView) board.findViewById(R.id.tv_name)).getText().toString());
        // the dot is drawn (a size and a colour), and each action is as wide as its content, not the row
        View dot = board.findViewById(R.id.redView);
        // A positive height and a background show the dot is actually drawn, not just marked
        // visible.
        assertTrue(dot.getHeight() > 0 && dot.getBackground() != null);
        assertTrue(board.getWidth() < care.getWidth());
    }

    @Test
    public void peritonealDialysisHeldOnlyBeforeOpensAsPastService() throws Exception {
        // 他自己记录里现有服务是护理指导（2），腹透（3）只在历史服务里
        HomeTestSupport.startBackend("{\"DoctorPatient\":[{\"doctorUserId\":\"u1\",\"patientId\":\"p1\",\"pname\":\"王五\",\"serviceCode\":\"2\",\"historyServiceCode\":\"3\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        final MyPatientAllDetailInfoActivity activity = Robolectric.buildActivity(MyPatientAllDetailInfoActivity.class,
                forPatient(MyPatientAllDetailInfoActivity.class, "patientId", "p1")).setup().get();
        final RecyclerView follow = (RecyclerView) activity.findViewById(R.id.rv_team_follow_up);
        // An array holds the index found inside the lambda; it stays -1 until 腹透评估 is found.
        final int[] at = {-1};
        HomeTestSupport.waitFor(() -> {
            java.util.List<?> actions = ((BaseQuickAdapter<?, ?>) follow.getAdapter()).getData();
            for (int i = 0; i < actions.size(); i++) {
                // If the name appears more than once, the last matching index is kept.
                at[0] = "腹透评估".equals(((PatientActionBean) actions.get(i)).getName()) ? i : at[0];
            }
            // Scrolls to the found index, or to 0 while it is still missing, so that the holder
            // can be bound.
            follow.scrollToPosition(Math.max(at[0], 0));
            return at[0] >= 0 && follow.findViewHolderForAdapterPosition(at[0]) != null;
        });
        follow.findViewHolderForAdapterPosition(at[0]).itemView.performClick();
        // The extra is the string "false", not a boolean, telling the started screen this is not a
        // current peritoneal dialysis service.
        assertEquals("false", shadowOf(activity).getNextStartedActivity().getStringExtra("mIsPeritonealDialysis"));
    }

    @Test
    public void healthRecordOpensTheRecordPageOrTheEmptyPage() throws Exception {
        // Only p1 has a health record; p2 has none.
        HomeTestSupport.startBackend("{\"HealthRecord\":[{\"patientId\":\"p1\",\"recordDate\":\"20240101\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        // The same flow runs for both patients: p1 should load the record page and p2 the empty
        // page, each with its own patientId in the query.
        for (String patient : new String[]{"p1", "p2"}) {
            HealthRecordActivity activity = Robolectric.buildActivity(HealthRecordActivity.class,
                    forPatient(HealthRecordActivity.class, "patientId", patient)).setup().get();
            final WebView page = (WebView) activity.findViewById(R.id.wv_webview);
            HomeTestSupport.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
            String url = shadowOf(page).getLastLoadedUrl();
            // The loaded url is the failure message, so a wrong page shows which url was loaded.
            assertTrue(url, url.contains(("p1".equals(patient) ? "health_records_doctor.jsp" : "health_records_nodata.jsp") + "?patientId=" + patient));
        }
    }

    @Test
    public void homeDialysisInfoShowsBedAndSteps() throws Exception {
        // state is given as a number here, not as a string.
        HomeTestSupport.startBackend("{\"HdDailyBedSchedule\":[{\"recId\":\"r1\",\"patientId\":\"p1\",\"patientName\":\"王五\",\"wardName\":\"A\","
                + "\"bedNumber\":\"3\",\"state\":2,\"stateName\":\"定制处方\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        final HomeDialysisPatientInfoActivity activity = Robolectric.buildActivity(HomeDialysisPatientInfoActivity.class,
                forPatient(HomeDialysisPatientInfoActivity.class, "recId", "r1")).setup().get();
        HomeTestSupport.waitFor(() -> "王五".equals(text(activity, R.id.myPatientName_TextView)));
        // The bed number is shown with 床 appended, so "3" reads "3床".
        assertTrue(text(activity, R.id.tv_name1).equals("3床"));
    }

    @Test
    public void homeDialysisStepBeforeAnyIsDoneOpensNothing() throws Exception {
        // state 0 means no step has been done yet.
        HomeTestSupport.startBackend("{\"HdDailyBedSchedule\":[{\"recId\":\"r1\",\"patientId\":\"p1\",\"patientName\":\"王五\",\"state\":0}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        final HomeDialysisPatientInfoActivity activity = Robolectric.buildActivity(HomeDialysisPatientInfoActivity.class,
                forPatient(HomeDialysisPatientInfoActivity.class, "recId", "r1")).setup().get();
        HomeTestSupport.waitFor(() -> "王五".equals(text(activity, R.id.myPatientName_TextView)));
        final RecyclerView steps = (RecyclerView) activity.findViewById(R.id.recycler_view2);
        // The step list loads five rows.
        HomeTestSupport.waitFor(() -> steps.getChildCount() == 5);
        steps.getChildAt(1).performClick();
        // Clicking the second step starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
