/*
 * Drives the patient group (tag) screens under Robolectric: creating a group from chosen patients,
 * refusing a blank name, growing, renaming and deleting a group, and assigning groups to one
 * patient. Each test seeds DoctorPatient and PatientTag records through start, then walks the
 * screens as a user would. Intents pass from one activity to the next through
 * shadowOf(...).getNextStartedActivity(), and results come back through receiveResult. Saves are
 * checked on screen and also by querying the backend directly through stored. Many waits expect
 * the member grid to hold one more item than there are members, the trailing add tile.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.ServiceServletProxy;
import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.TaggedPatient;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QuickIndexBar;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 分组（标签）：新建并选入患者、空名检查、列出组内患者、改名、删除、给患者打分组，数据经后端替身往返。 */
@RunWith(RobolectricTestRunner.class)
public class PatientTagsTest {

    /**
     * Shared seed: doctor u1 has one patient and one group with no patientIdList, so any group
     * saved in a test becomes the second PatientTag record.
     */
    private static final String DOCTOR = "{\"DoctorPatient\":[{\"doctorUserId\":\"u1\",\"patientId\":\"p1\",\"pname\":\"王五\",\"firstAlphabet\":\"W\"}],"
            + "\"PatientTag\":[{\"userId\":\"u1\",\"tagName\":\"高血压\"}]}";

    /**
     * Seeds the backend, then signs in; each test in this class calls it before building an
     * activity.
     */
    private static void start(String records) throws Exception {
        HomeTestSupport.startBackend(records);
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    /** 后端替身里 field 为 value 的分组记录 */
    private static JSONArray stored(String field, String value) throws Exception {
        JSONObject query = new JSONObject();
        query.put(field, value);
        // Goes to the backend through ServiceServletProxy with HomeTestSupport's TOKEN and KEY,
        // bypassing every screen; the filter is a one-field object, so stored("userId", "u1")
        // lists all of that doctor's groups.
        return ServiceServletProxy.getDefault().request("module=STW&action=PatientTag&method=getPatientTagList&token="
                + HomeTestSupport.TOKEN, query, JSONArray.class, HomeTestSupport.KEY);
    }

    @Test
    public void emptyTagNameIsRefused() throws Exception {
        start(DOCTOR);
        UpdatePatientTagActivity activity = Robolectric.buildActivity(UpdatePatientTagActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.tagNameTextView)).setText("   ");
        // The name typed above is three spaces, so the check must trim the text before testing for
        // empty.
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("分组名不能为空！", ShadowToast.getTextOfLatestToast());
        // The backend still holds only the seeded group, proving the refused save sent nothing.
        assertEquals(1, stored("userId", "u1").size());
    }

    @Test
    public void newTagIsSavedWithTheChosenPatients() throws Exception {
        start(DOCTOR);
        final NewContactActivity chooser = Robolectric.buildActivity(NewContactActivity.class).setup().get();
        final ListView list = (ListView) chooser.findViewById(R.id.contactListView);
        // The adapter may still be null while the chooser loads its patients, hence the null check
        // before getCount.
        HomeTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        chooser.findViewById(R.id.tv_add_team_member).performClick();
        // The chooser saves nothing; it starts the group editor with the picked patients in the
        // taggedPatientList extra.
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(UpdatePatientTagActivity.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<TaggedPatient> chosen = (List<TaggedPatient>) next.getSerializableExtra("taggedPatientList");
        assertEquals("p1", chosen.get(0).getPatientId());

        // Built from that same intent, so the editor opens with the chosen patient as its only
        // member.
        UpdatePatientTagActivity editor = Robolectric.buildActivity(UpdatePatientTagActivity.class, next).setup().get();
        ((EditText) editor.findViewById(R.id.tagNameTextView)).setText("糖尿病");
        editor.findViewById(R.id.tv_save).performClick();
        // Two records means the seeded group plus the new one; the new one is read at index 1,
        // relying on the backend returning records in insertion order.
        HomeTestSupport.waitFor(() -> stored("userId", "u1").size() == 2);
        JSONObject saved = stored("userId", "u1").getJSONObject(1);
        assertEquals("糖尿病", saved.getString("tagName"));
        // With one member, patientIdList is just that patient's id.
        assertEquals("p1", saved.getString("patientIdList"));

        // 再打开该分组：组员即所存的 patientIdList
        Intent reopen = new Intent(RuntimeEnvironment.getApplication(), UpdatePatientTagActivity.class).putExtra("tagName", "糖尿病");
        final GridView members = (GridView) Robolectric.buildActivity(UpdatePatientTagActivity.class, reopen).setup().get().findViewById(R.id.memberGridView);
        // One member plus the add tile gives a count of 2.
        HomeTestSupport.waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2);
        assertEquals("p1", ((TaggedPatient) members.getAdapter().getItem(0)).getPatientId());
    }

    /** 编辑分组 → 编辑 → 添加：选择患者里组员已标为在组内，勾上的患者回到编辑分组，保存后再打开该组有他 */
    @Test
    public void patientTickedThroughTheAddTileJoinsTheGroup() throws Exception {
        // The group already holds p1; p2 belongs to the doctor but not to the group.
        start("{\"DoctorPatient\":[{\"doctorUserId\":\"u1\",\"patientId\":\"p1\",\"pname\":\"王五\"},{\"doctorUserId\":\"u1\",\"patientId\":\"p2\",\"pname\":\"李四\"}],"
                + "\"PatientTag\":[{\"userId\":\"u1\",\"tagName\":\"高血压\",\"patientIdList\":\"p1\"}]}");
        Intent group = new Intent(RuntimeEnvironment.getApplication(), UpdatePatientTagActivity.class).putExtra("tagName", "高血压");
        final UpdatePatientTagActivity editor = Robolectric.buildActivity(UpdatePatientTagActivity.class, group).setup().get();
        final GridView members = (GridView) editor.findViewById(R.id.memberGridView);
        HomeTestSupport.waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2);
        // Position 1 is the add tile after the single member; clicking its image opens the patient
        // chooser.
        members.getAdapter().getView(1, null, members).findViewById(R.id.add_reduce_ImageView).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        NewContactActivity chooser = Robolectric.buildActivity(NewContactActivity.class, pick).setup().get();
        final ListView list = (ListView) chooser.findViewById(R.id.contactListView);
        HomeTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // 李四 在前；王五 已在组内，标为选中
        assertTrue(list.getAdapter().getView(1, null, list).findViewById(R.id.icon_huanzhe_selector_ImageView).isSelected());
        // Position 0 is the patient outside the group; clicking it ticks him while the existing
        // member stays selected.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        chooser.findViewById(R.id.tv_add_team_member).performClick();
        // The editor and chooser were built separately, so the chooser's result code and intent
        // are delivered to the editor by hand along with the request intent.
        shadowOf(editor).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // Two members plus the add tile.
        assertEquals(3, members.getAdapter().getCount());

        editor.findViewById(R.id.tv_save).performClick();
        // Waiting for the editor to finish makes sure the save was answered before the group is
        // reopened.
        HomeTestSupport.waitFor(editor::isFinishing);
        final GridView reopened = (GridView) Robolectric.buildActivity(UpdatePatientTagActivity.class, group).setup().get().findViewById(R.id.memberGridView);
        HomeTestSupport.waitFor(() -> reopened.getAdapter() != null && reopened.getAdapter().getCount() == 3);
        // After reopening, the newly added patient comes first and the earlier member second.
        assertEquals("p2", ((TaggedPatient) reopened.getAdapter().getItem(0)).getPatientId());
        assertEquals("p1", ((TaggedPatient) reopened.getAdapter().getItem(1)).getPatientId());
    }

    @Test
    public void tagsAssignedToAPatientAreShownOnItsDetailAndInTheNewGroup() throws Exception {
        start(DOCTOR);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMyPatientTagActivity.class);
        intent.putExtra("patientId", "p1");
        // sb lists the patient's groups comma-separated: one group that exists in the seed and one
        // that does not yet.
        intent.putExtra("sb", "高血压,糖尿病");
        final AddMyPatientTagActivity activity = Robolectric.buildActivity(AddMyPatientTagActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_top_save).performClick();
        HomeTestSupport.waitFor(activity::isFinishing);
        // TabNames hands the same comma-separated list back to the caller.
        assertEquals("高血压,糖尿病", shadowOf(activity).getResultIntent().getStringExtra("TabNames"));

        Intent detail = new Intent(RuntimeEnvironment.getApplication(), MyPatientAllDetailInfoActivity.class)
                .putExtra("patientId", "p1").putExtra("patientType", "associatedPatient");
        // The detail screen fetches the patient's groups itself, so this wait shows the assignment
        // was stored, not merely echoed.
        final TextView tags = Robolectric.buildActivity(MyPatientAllDetailInfoActivity.class, detail).setup().get().findViewById(R.id.myPatientTag_TextView);
        HomeTestSupport.waitFor(() -> "高血压,糖尿病".equals(tags.getText().toString()));

        // 新分组“糖尿病”已建，组员是这位患者
        Intent group = new Intent(RuntimeEnvironment.getApplication(), UpdatePatientTagActivity.class).putExtra("tagName", "糖尿病");
        final GridView members = (GridView) Robolectric.buildActivity(UpdatePatientTagActivity.class, group).setup().get().findViewById(R.id.memberGridView);
        // The second name had no group before; saving the assignment created it with this patient
        // as its only member, plus the add tile.
        HomeTestSupport.waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2);
        assertEquals("p1", ((TaggedPatient) members.getAdapter().getItem(0)).getPatientId());
    }

    @Test
    public void everyTagOfThePatientIsSelectedInTheDoctorsTagList() throws Exception {
        // Only group names are seeded, with no member lists, so which tags show as checked has to
        // come from the sb extra.
        start("{\"PatientTag\":[{\"userId\":\"u1\",\"tagName\":\"高血压\"},{\"userId\":\"u1\",\"tagName\":\"糖尿病\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMyPatientTagActivity.class)
                .putExtra("patientId", "p1").putExtra("sb", "高血压,糖尿病");
        AddMyPatientTagActivity editor = Robolectric.buildActivity(AddMyPatientTagActivity.class, intent).setup().get();
        final TagFlowLayout all = (TagFlowLayout) editor.findViewById(R.id.id_flowlayout_two);
        // One TagView per group of the doctor.
        HomeTestSupport.waitFor(() -> all.getChildCount() == 2);
        // Both groups named in sb are checked.
        assertTrue(((TagView) all.getChildAt(0)).isChecked());
        assertTrue(((TagView) all.getChildAt(1)).isChecked());
    }

    @Test
    public void patientInNoGroupShowsNoneAndItsEditorSavesNone() throws Exception {
        // 高血压 holds another patient, 糖尿病 no one (its last patient was taken out)
        start("{\"PatientTag\":[{\"userId\":\"u1\",\"tagName\":\"高血压\",\"patientIdList\":\"p1\"},"
                + "{\"userId\":\"u1\",\"tagName\":\"糖尿病\",\"patientIdList\":\"\"}]}");
        // p2 belongs to neither group: one group holds another patient and the other has an empty
        // member list, and neither may count as his.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPatientAllDetailInfoActivity.class)
                .putExtra("patientId", "p2").putExtra("patientType", "associatedPatient");
        MyPatientAllDetailInfoActivity detail = Robolectric.buildActivity(MyPatientAllDetailInfoActivity.class, intent).setup().get();
        DialysisTestSupport.settle();
        // After settling, his group line on the detail screen is blank.
        assertEquals("", ((TextView) detail.findViewById(R.id.myPatientTag_TextView)).getText().toString());

        detail.findViewById(R.id.tv_tag_detail).performClick();
        // The editor is built from the intent the detail screen itself starts, so it gets whatever
        // extras that screen passes, not ones the test made up.
        final AddMyPatientTagActivity editor = Robolectric.buildActivity(AddMyPatientTagActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        DialysisTestSupport.settle();
        editor.findViewById(R.id.tv_top_save).performClick();
        HomeTestSupport.waitFor(editor::isFinishing);
        // Saving with nothing picked returns an empty TabNames.
        assertEquals("", shadowOf(editor).getResultIntent().getStringExtra("TabNames"));
    }

    @Test
    public void tagShowsItsPatientsAndIsRenamedThenDeleted() throws Exception {
        // This record gives doctorUserId, patientId and name instead of userId and patientIdList,
        // and the group screen is still expected to list p1 from it.
        start("{\"PatientTag\":[{\"doctorUserId\":\"u1\",\"tagName\":\"高血压\",\"patientId\":\"p1\",\"name\":\"王五\"}]}");
        // The test keeps the tagName preference equal to the group's current name, writing it here
        // and again after the rename before deleting.
        StwPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("tagName", "高血压");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdatePatientTagActivity.class).putExtra("tagName", "高血压");
        UpdatePatientTagActivity activity = Robolectric.buildActivity(UpdatePatientTagActivity.class, intent).setup().get();
        final GridView members = (GridView) activity.findViewById(R.id.memberGridView);
        HomeTestSupport.waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2);
        assertEquals("p1", ((TaggedPatient) members.getAdapter().getItem(0)).getPatientId());

        ((EditText) activity.findViewById(R.id.tagNameTextView)).setText("高血压病");
        activity.findViewById(R.id.tv_save).performClick();
        // The rename moves the record: the new name holds p1 in patientIdList and nothing is left
        // under the old name.
        HomeTestSupport.waitFor(() -> stored("tagName", "高血压病").size() == 1);
        assertEquals("p1", stored("tagName", "高血压病").getJSONObject(0).getString("patientIdList"));
        assertEquals(0, stored("tagName", "高血压").size());

        StwPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("tagName", "高血压病");
        activity.findViewById(R.id.deleteTagBtn).performClick();
        // Delete asks for confirmation; only the dialog's sure button sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn).performClick();
        HomeTestSupport.waitFor(() -> stored("tagName", "高血压病").size() == 0);
    }

    /** 我的患者 → 分组 → 新增分组：点字母索引的 C，名单移到拼音以 C 起头的第一位患者 */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void letterIndexMovesTheNewGroupsListToTheLettersFirstPatient() throws Exception {
        // Eighteen names in pinyin order put the two A names at positions 0 and 1, so the first C
        // name, whose pinyin starts cai ahead of chen, lands at position 2.
        String[] names = {"王一", "王二", "赵三", "张四", "陈五", "蔡六", "安七", "艾八", "李九", "刘十", "孙甲", "周乙", "吴丙", "郑丁", "钱戊", "冯己", "杨庚", "黄辛"};
        StringBuilder patients = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            // Every record starts with a comma; patient ids run p0 to p17 in array order.
            patients.append(",{\"doctorUserId\":\"u1\",\"patientId\":\"p").append(i).append("\",\"pname\":\"").append(names[i]).append("\"}");
        }
        // substring(1) drops the comma in front of the first record.
        start("{\"PatientTag\":[{\"userId\":\"u1\",\"tagName\":\"高血压\"}],\"DoctorPatient\":[" + patients.substring(1) + "]}");
        final HomePagePatientActivity home = Robolectric.buildActivity(HomePagePatientActivity.class).setup().get();
        home.findViewById(R.id.ll_patient_group).performClick();
        // The group list appears asynchronously, so the add-group button is looked up until it
        // exists.
        HomeTestSupport.waitFor(() -> home.findViewById(R.id.tv_add_group) != null);
        home.findViewById(R.id.tv_add_group).performClick();
        // visible() attaches the window and the config fixes the screen at 360 by 640 dp, so real
        // rows are laid out and first-visible position and child views mean something.
        NewContactActivity chooser = Robolectric.buildActivity(NewContactActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        final ListView list = (ListView) chooser.findViewById(R.id.contactListView);
        // All eighteen patients loaded.
        HomeTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == names.length);

        // 索引是 A C F H L Q S W Y Z：按下 C，索引栏把 C 交给这一屏
        ((QuickIndexBar) chooser.findViewById(R.id.quickindexbar)).getOnLetterChangeListen().onLetterChange("C");
        // The letter goes straight to the bar's listener instead of a touch; worked from the sort
        // above, C must scroll position 2 to the top.
        HomeTestSupport.waitFor(() -> list.getFirstVisiblePosition() == 2);
        // Child 0 is the first visible row, so it must show the first C patient.
        assertEquals("蔡六", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
