/*
 * Drives the patient-list screens under Robolectric against JSON records handed to
 * HomeTestSupport.startBackend, then checks each screen through its adapters' data or its views.
 * Each test seeds records, signs in, and builds an activity. A selectFragment or futou extra picks
 * the opening tab or entry. The test then polls with HomeTestSupport.waitFor until the
 * asynchronous load has filled the list. DialysisTestSupport.settle and idling the main looper let
 * pending callbacks finish before assertions. The team-filter tests share the TEAMS records and
 * the teamTab, screen and pick helpers, called in that order: screen needs teamTab's fragment
 * view, and pick needs an open dialog.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.AllGroupManagement;
import com.garveria.jsz.safedoctor.entity.FollowUpTeam;
import com.garveria.jsz.safedoctor.entity.MyPatient;
import com.garveria.jsz.safedoctor.fragment.teamService.DepartmentNewFragment;
import com.garveria.jsz.safedoctor.fragment.teamService.TeamIndexNewFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 患者列表：我的患者（数量、按首字母分组，# 在前、分页）、分组页、统计页、患者管理的套餐订单数，数据来自后端替身。 */
@RunWith(RobolectricTestRunner.class)
public class PatientListsTest {

    @After
    public void tearDown() {
        // JUnit runs this after every test, passed or failed. Each test calls startBackend itself,
        // so stopping here pairs with that call.
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the data list behind the RecyclerView with the given id. The cast assumes a
     * BaseQuickAdapter and throws ClassCastException otherwise. It re-reads the view on each call,
     * which the waitFor lambdas rely on to see later updates.
     */
    private static List<?> data(HomePagePatientActivity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    @Test
    public void myPatientsAreCountedAndGroupedByLetter() throws Exception {
        // Three records, two for doctor u1 and one for u2. Only the two u1 records are expected on
        // the list, so the u2 record must be filtered out.
        HomeTestSupport.startBackend("{\"DoctorPatient\":["
                + "{\"doctorUserId\":\"u1\",\"patientId\":\"p1\",\"pname\":\"王五\",\"firstAlphabet\":\"w\"},"
                + "{\"doctorUserId\":\"u1\",\"patientId\":\"p2\",\"pname\":\"3床\",\"firstAlphabet\":\"3\"},"
                + "{\"doctorUserId\":\"u2\",\"patientId\":\"p3\",\"pname\":\"别的医生的\",\"firstAlphabet\":\"b\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        final HomePagePatientActivity activity = Robolectric.buildActivity(HomePagePatientActivity.class).setup().get();
        // The condition is re-evaluated until it holds. The list must settle at exactly two
        // entries; three would mean the other doctor's record slipped in.
        HomeTestSupport.waitFor(() -> data(activity, R.id.rv_list).size() == 2);

        List<?> patients = data(activity, R.id.rv_list);
        // The letters come back uppercased, and the digit letter "3" is shown as "#". That "#"
        // group sorts ahead of "W", so position 0 is the digit-led name.
        assertEquals("#", ((MyPatient) patients.get(0)).getFirstAlphabet());
        assertEquals("W", ((MyPatient) patients.get(1)).getFirstAlphabet());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tb_patient);
        // The count label lives in the first tab's custom view. getTabAt(0) and getCustomView()
        // are taken as non-null here.
        TextView title = (TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_title);
        // The count in the title matches the filtered list (2), not the three records sent.
        assertEquals("我的患者(2)", title.getText().toString());
    }

    @Test
    public void groupTabListsTheDoctorsTags() throws Exception {
        // One tag for u1 whose patientList holds a single patient. The group list should hold one
        // AllGroupManagement, with that patient as its only sub-item.
        HomeTestSupport.startBackend("{\"PatientTag\":[{\"userId\":\"u1\",\"tagName\":\"高血压\",\"patientCount\":\"1\","
                + "\"patientList\":[{\"patientId\":\"p1\",\"patientName\":\"王五\"}]}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        final HomePagePatientActivity activity = Robolectric.buildActivity(HomePagePatientActivity.class).setup().get();
        // The group list is only awaited after this click switches the screen to the group tab.
        activity.findViewById(R.id.ll_patient_group).performClick();
        HomeTestSupport.waitFor(() -> data(activity, R.id.group_recyclerView).size() == 1);

        AllGroupManagement group = (AllGroupManagement) data(activity, R.id.group_recyclerView).get(0);
        assertEquals("高血压", group.getTagName());
        assertEquals(1, group.getSubItems().size());

        // 点开分组行，组内患者作为第二种行显示
        RecyclerView groups = (RecyclerView) activity.findViewById(R.id.group_recyclerView);
        // Clicking the group row expands it, inserting the patient row at adapter position 1 right
        // after the group at 0. Idling the main looper lets the RecyclerView bind that new holder
        // before position 1 is read.
        groups.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("王五", ((TextView) groups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void statisticsTabListsTheCategories() throws Exception {
        // A single statistics record with one sex bucket and one age bucket, yet eight rows are
        // expected. The row count is therefore more than the two buckets sent.
        HomeTestSupport.startBackend("{\"DoctorPatient\":[{\"userId\":\"u1\",\"type\":\"1\","
                + "\"sex\":[{\"sexname\":\"男\",\"count\":\"2\"}],\"age\":[{\"ageType\":\"30-39岁\",\"count\":\"2\"}]}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        final HomePagePatientActivity activity = Robolectric.buildActivity(HomePagePatientActivity.class).setup().get();
        activity.findViewById(R.id.ll_patient_statistics).performClick();
        // No assertion follows: the test passes once waitFor sees exactly eight rows.
        HomeTestSupport.waitFor(() -> data(activity, R.id.rv_statistics_list).size() == 8);
    }

    /** 统计也存在 DoctorPatient 下：我的患者只列患者 */
    @Test
    public void myPatientsLeaveOutTheStatistics() throws Exception {
        // The first record has type and age fields but no patientId; the second is an ordinary
        // patient. Both sit under DoctorPatient, and only the second may reach rv_list.
        HomeTestSupport.startBackend("{\"DoctorPatient\":[{\"userId\":\"u1\",\"type\":\"1\",\"age\":[{\"ageType\":\"30-39岁\",\"count\":\"1\"}]},"
                + "{\"doctorUserId\":\"u1\",\"patientId\":\"p1\",\"pname\":\"王五\",\"firstAlphabet\":\"w\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        final HomePagePatientActivity activity = Robolectric.buildActivity(HomePagePatientActivity.class).setup().get();
        HomeTestSupport.waitFor(() -> data(activity, R.id.rv_list).size() > 0);
        // Waiting for any content and then asserting exactly one row catches the statistics record
        // being listed as an extra row.
        assertEquals(1, data(activity, R.id.rv_list).size());
        assertEquals("王五", ((MyPatient) data(activity, R.id.rv_list).get(0)).getPname());
    }

    /** 科室患者：后端不按首字母给出，列表仍按首字母排成组 */
    @Test
    public void departmentPatientsAreGroupedByLetter() throws Exception {
        // The three MedicalTeam patients arrive with letters w, l, w, out of alphabetical order,
        // so any grouping seen must come from the screen.
        HomeTestSupport.startBackend("{\"GroupMember\":[{\"userId\":\"u1\",\"flag\":\"true\",\"institutionName\":\"示例医院\"}],\"MedicalTeam\":["
                + "{\"doctorUserId\":\"u1\",\"patientId\":\"p1\",\"pname\":\"王五\",\"firstAlphabet\":\"w\"},"
                + "{\"doctorUserId\":\"u1\",\"patientId\":\"p2\",\"pname\":\"李四\",\"firstAlphabet\":\"l\"},"
                + "{\"doctorUserId\":\"u1\",\"patientId\":\"p3\",\"pname\":\"吴六\",\"firstAlphabet\":\"w\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        // selectFragment 2 opens the department tab. rv_patient_list is looked up inside the
        // DepartmentNewFragment's view; findFirst().get() throws if that fragment is not attached.
        final HomePagePatientActivity activity = Robolectric.buildActivity(HomePagePatientActivity.class, new Intent().putExtra("selectFragment", 2)).setup().get();
        final RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DepartmentNewFragment).findFirst().get().getView().findViewById(R.id.rv_patient_list);
        HomeTestSupport.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 3);
        List<String> letters = new ArrayList<>();
        for (Object patient : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            letters.add(((MyPatient) patient).getFirstAlphabet());
        }
        // Sorted and uppercased: l comes before w, and the two w entries end up adjacent, giving
        // [L, W, W].
        assertEquals("[L, W, W]", letters.toString());
    }

    /** 团队患者：列医生的团队和各自的患者数，不列医生自己的资料 */
    @Test
    public void teamTabListsTheTeamsWithTheirPatientCounts() throws Exception {
        // Two Doctor records for u1: a profile with only a name, and a type 1 team whose patIdArr
        // has two entries. Only the team may become a row, and its total of 2 matches those two
        // entries.
        HomeTestSupport.startBackend("{\"Doctor\":[{\"userId\":\"u1\",\"name\":\"李医生\"},{\"userId\":\"u1\",\"type\":\"1\",\"teamId\":\"t1\","
                + "\"name\":\"肾病团队\",\"patIdArr\":[{\"patIdStart\":\"p\",\"patIdEnd\":\"1\"},{\"patIdStart\":\"p\",\"patIdEnd\":\"2\"}]}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        final HomePagePatientActivity activity = Robolectric.buildActivity(HomePagePatientActivity.class, new Intent().putExtra("selectFragment", 1)).setup().get();
        final RecyclerView teams = (RecyclerView) activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof TeamIndexNewFragment).findFirst().get().getView().findViewById(R.id.rv_list);
        HomeTestSupport.waitFor(() -> ((BaseQuickAdapter<?, ?>) teams.getAdapter()).getData().size() > 0);
        // After the first row appears, settle lets later callbacks finish, so a profile row added
        // afterwards would still be caught by the size check.
        DialysisTestSupport.settle();
        List<?> rows = ((BaseQuickAdapter<?, ?>) teams.getAdapter()).getData();
        assertEquals(1, rows.size());
        assertEquals("肾病团队 (2)", ((FollowUpTeam) rows.get(0)).getName() + " (" + ((FollowUpTeam) rows.get(0)).getTotal() + ")");
    }

    /** 腹透团队（无服务、无标签）和血透团队（血透服务 S2、高血压）；筛选框里的服务有三项（连全部两行），标签有高血压、一屏放不下的六十个标签和排在最后、哪个团队都没有的糖尿病 */
    private static final String TEAMS = "{\"Doctor\":[{\"userId\":\"u1\",\"serviceCodes\":[{\"serviceCode\":\"S0\",\"name\":\"腹透服务\"},"
            + "{\"serviceCode\":\"S1\",\"name\":\"血管通路服务\"},{\"serviceCode\":\"S2\",\"name\":\"血透服务\"}],\"labels\":[{\"tagName\":\"高血压\"},"
            + IntStream.rangeClosed(1, 60).mapToObj(i -> "{\"tagName\":\"标签" + i + "\"},").collect(Collectors.joining()) + "{\"tagName\":\"糖尿病\"}]},{\"userId\":\"u1\",\"type\":\"1\",\"teamId\":\"t1\",\"name\":\"腹透团队\","
            + "\"patIdArr\":[{\"patIdStart\":\"p\",\"patIdEnd\":\"1\"}]},{\"userId\":\"u1\",\"type\":\"1\",\"teamId\":\"t2\",\"name\":\"血透团队\","
            + "\"serviceCode\":\"S2\",\"tagName\":\"高血压\",\"patIdArr\":[{\"patIdStart\":\"p\",\"patIdEnd\":\"2\"},{\"patIdStart\":\"p\",\"patIdEnd\":\"3\"}]}]}";

    /** 团队患者：全部（tagName、serviceCode 为 all）列出每个团队和各自的患者数；筛选框里服务的第二行整行可见；筛选 血透服务 + 高血压 只列持有二者的团队 */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void teamTabListsEveryTeamUntilAFilterIsPicked() throws Exception {
        final View fragment = teamTab();
        final RecyclerView teams = (RecyclerView) fragment.findViewById(R.id.rv_list);
        // Opens the filter dialog and idles so its service list is laid out before its children
        // are read.
        DialysisTestSupport.click(fragment.findViewById(R.id.ll_screen));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView services = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.category_rv_list);
        View last = services.getChildAt(services.getChildCount() - 1);
        assertEquals("血透服务", ((TextView) last.findViewById(R.id.tv_child_name)).getText().toString());
        // With the w360dp-h640dp size set by @Config, the last service row must start below the
        // list's top edge and end within its height, meaning it is fully visible.
        assertTrue(last.getTop() > 0 && last.getBottom() <= services.getHeight());
        // screen opens a new dialog through ll_screen and takes the newest one, so the dialog
        // checked above is not reused.
        screen(fragment, "血透服务", "高血压");
        HomeTestSupport.waitFor(() -> ((BaseQuickAdapter<?, ?>) teams.getAdapter()).getData().size() == 1);
        DialysisTestSupport.settle();
        // Only the team holding both S2 and the tag remains; its total 2 matches its two patIdArr
        // entries.
        assertEquals("[血透团队 (2)]", teams(teams).toString());
    }

    /** 团队患者：筛选 一屏之下、哪个团队都没有的最后一个标签（糖尿病）不列团队：列表收起，只见空页 */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void teamTabListsNoTeamForATagNoTeamHolds() throws Exception {
        final View fragment = teamTab();
        // null skips the service pick. pick only scans children already laid out, so this passes
        // only if the last of the 62 tags is reachable as a child of the tag list.
        screen(fragment, null, "糖尿病");
        HomeTestSupport.waitFor(() -> fragment.findViewById(R.id.ll_empty_view).getVisibility() == View.VISIBLE);
        DialysisTestSupport.settle();
        // Settling after the empty view appears makes sure the list stays GONE and its data stays
        // empty, rather than being filled by a late answer.
        assertEquals(View.GONE, fragment.findViewById(R.id.rv_list).getVisibility());
        assertEquals("[]", teams((RecyclerView) fragment.findViewById(R.id.rv_list)).toString());
    }

    /** 打开团队患者页（医生的团队见 TEAMS），等它在全部之下列出两个团队 */
    private static View teamTab() throws Exception {
        HomeTestSupport.startBackend(TEAMS);
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        // selectFragment 1 opens the team tab; its list is found in the TeamIndexNewFragment's
        // view.
        final HomePagePatientActivity activity = Robolectric.buildActivity(HomePagePatientActivity.class, new Intent().putExtra("selectFragment", 1)).setup().get();
        final View fragment = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TeamIndexNewFragment).findFirst().get().getView();
        final RecyclerView teams = (RecyclerView) fragment.findViewById(R.id.rv_list);
        HomeTestSupport.waitFor(() -> ((BaseQuickAdapter<?, ?>) teams.getAdapter()).getData().size() > 0);
        DialysisTestSupport.settle();
        // Both teams are listed before any filter, each total matching its patIdArr size. A
        // failure here stops whichever test called this helper.
        assertEquals("[腹透团队 (1), 血透团队 (2)]", teams(teams).toString());
        return fragment;
    }

    /** 点筛选，在筛选框里点服务（null 不点）和标签，再点确定 */
    private static void screen(View fragment, String service, String tag) {
        // Picks from the service list before the tag list, and tv_sure then applies both choices.
        // A word missing from either list throws from pick.
        DialysisTestSupport.click(fragment.findViewById(R.id.ll_screen));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (service != null) {
            pick((RecyclerView) dialog.findViewById(R.id.category_rv_list), service);
        }
        pick((RecyclerView) dialog.findViewById(R.id.tag_rv_list), tag);
        DialysisTestSupport.click(dialog.findViewById(R.id.tv_sure));
    }

    /** 团队列表各行所示：团队名 (患者数) */
    private static List<String> teams(RecyclerView list) {
        // Builds one "name (total)" string per FollowUpTeam, in adapter order. An empty adapter
        // yields an empty list, which prints as [].
        List<String> rows = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            rows.add(((FollowUpTeam) row).getName() + " (" + ((FollowUpTeam) row).getTotal() + ")");
        }
        return rows;
    }

    /** 点筛选框里写着 word 的那一项 */
    private static void pick(RecyclerView choices, String word) {
        // Idling first lets the dialog lay out its rows, because only existing children are
        // scanned. The first row whose tv_child_name equals word is clicked; no match throws
        // AssertionError.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < choices.getChildCount(); i++) {
            View choice = choices.getChildAt(i);
            if (word.equals(((TextView) choice.findViewById(R.id.tv_child_name)).getText().toString())) {
                DialysisTestSupport.click(choice);
                return;
            }
        }
        throw new AssertionError(word + " 不在筛选框里");
    }

    /** 所有患者（从腹透入口打开，先选中腹透服务）：再点一个标签，列表是这个标签的分组，不再换回腹透服务的患者页 */
    @Test
    public void allPatientsOpenedForPdFollowTheTagPicked() throws Exception {
        // One service S0 and one label. Team t1 has no tag, and team t2 carries the label.
        // MedicalTeam links S0 to t1 with one patient.
        HomeTestSupport.startBackend("{\"Doctor\":[{\"userId\":\"u1\",\"serviceCodes\":[{\"serviceCode\":\"S0\",\"name\":\"腹透服务\"}],"
                + "\"labels\":[{\"tagName\":\"高血压\"}]},{\"userId\":\"u1\",\"type\":\"1\",\"teamId\":\"t1\",\"name\":\"腹透团队\","
                + "\"patIdArr\":[{\"patIdStart\":\"p\",\"patIdEnd\":\"1\"}]},{\"userId\":\"u1\",\"type\":\"1\",\"teamId\":\"t2\",\"name\":\"血透团队\","
                + "\"tagName\":\"高血压\",\"patIdArr\":[{\"patIdStart\":\"p\",\"patIdEnd\":\"2\"}]}],"
                + "\"MedicalTeam\":[{\"userId\":\"u1\",\"code\":\"S0\",\"team\":[{\"teamId\":\"t1\",\"name\":\"腹透团队\",\"total\":\"1\",\"type\":\"2\","
                + "\"patientList\":[{\"patientId\":\"p1\",\"pname\":\"王五\"}]}]}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        final AllPatientManagementAndTagActivity activity = Robolectric.buildActivity(AllPatientManagementAndTagActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllPatientManagementAndTagActivity.class).putExtra("futou", "1")).setup().get();
        DialysisTestSupport.settle(); // 筛选项和腹透的预选都答完
        DialysisTestSupport.click(activity.findViewById(R.id.patienttag));
        // The tag list lives in the latest PopupWindow. With one label sent, waiting for two
        // children leaves that label at index 1 beside one other row.
        RecyclerView tags = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler);
        HomeTestSupport.waitFor(() -> tags.getChildCount() == 2);
        DialysisTestSupport.click(tags.getChildAt(1)); // 高血压
        DialysisTestSupport.settle();
        List<String> rows = new ArrayList<>();
        // Reads the activity's expandableItemAdapter field directly. Only t2 holds the tag, so the
        // S0 team t1 must not come back; t2's total 1 matches its single patIdArr entry.
        for (Object row : activity.expandableItemAdapter.getData()) {
            rows.add(((FollowUpTeam) row).getName() + " (" + ((FollowUpTeam) row).getTotal() + ")");
        }
        assertEquals("[血透团队 (1)]", rows.toString());
    }

    @Test
    public void longListShowsFifteenThenTheRestAtTheEnd() throws Exception {
        StringBuilder records = new StringBuilder("{\"DoctorPatient\":[");
        // Sixteen patients, all under letter H, one more than the first page holds.
        for (int i = 0; i < 16; i++) {
            records.append(i == 0 ? "" : ",").append("{\"doctorUserId\":\"u1\",\"patientId\":\"p").append(i)
                    .append("\",\"pname\":\"患者").append(i).append("\",\"firstAlphabet\":\"H\"}");
        }
        HomeTestSupport.startBackend(records.append("]}").toString());
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        final HomePagePatientActivity activity = Robolectric.buildActivity(HomePagePatientActivity.class).setup().get();
        // The first load stops at fifteen rows.
        HomeTestSupport.waitFor(() -> data(activity, R.id.rv_list).size() == 15);

        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        // Each poll scrolls to the last item and advances the main looper by a second, giving the
        // load-more callback time to run. The loop ends once the sixteenth record has been
        // appended.
        HomeTestSupport.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            return data(activity, R.id.rv_list).size() == 16;
        });
    }

    @Test
    public void patientManagementCountsThePackageOrders() throws Exception {
        // One unconfirmed package order and two in service, for doctor id u1.
        HomeTestSupport.startBackend("{\"DoctorPackage\":[{\"doctorId\":\"u1\",\"unconfirm\":[{\"patientId\":\"p1\",\"name\":\"王五\"}],"
                + "\"servicing\":[{\"patientId\":\"p2\",\"name\":\"李四\"},{\"patientId\":\"p3\",\"name\":\"赵六\"}]}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        PatientManagementActivity activity = Robolectric.buildActivity(PatientManagementActivity.class).setup().get();
        // Settle lets the order counts load before both labels are read.
        DialysisTestSupport.settle();
        assertEquals("套餐服务待确认的患者(1)", ((TextView) activity.findViewById(R.id.tv_taocan)).getText().toString());
        // The counts in the labels follow the lengths of the unconfirm and servicing arrays: 1 and
        // 2.
        assertEquals("套餐服务中的患者(2)", ((TextView) activity.findViewById(R.id.tv_taocanzixunzhong)).getText().toString());
    }
}
