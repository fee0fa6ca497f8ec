/*
 * Tests how a doctor messages patients under Robolectric, against JSON records given to
 * HomeTestSupport.startBackend: reply templates, single and group care messages, the message
 * board, colleague chat and notification settings. setUp seeds one User config for u1 and signs
 * in. Tests needing other records call stop, startBackend and signIn again, and tearDown stops the
 * backend after each test. Results are checked through adapter data, view state and toasts. Some
 * tests also query the backend through ServiceServletProxy with the shared TOKEN and KEY. The
 * group-care tests reach the patient picker through careToTeamOfTwo, then expand its first team
 * with openFirstGroup.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvinix.common.ServiceServletProxy;
import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.DoctorMessageNotificationBean;
import com.garveria.jsz.safedoctor.entity.HistoryMessage;
import com.garveria.jsz.safedoctor.entity.MessageTemplate;
import com.netease.nim.uikit.stwview.QiutSelfNewDialog;
import com.netease.nimlib.sdk.msg.LocalMsgService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 给患者的消息：回复模板的新建和列表、空模板不收；群发关怀选患者时一点全选即可下一步，勾上的科室患者行旁标记与未勾的不同；通知设置存回后端替身。 */
@RunWith(RobolectricTestRunner.class)
public class PatientMessagesTest {

    @Before
    public void setUp() throws Exception {
        // Check-in reminder starts off and system reminder on; notificationSettingsAreSaved relies
        // on these starting values.
        HomeTestSupport.startBackend("{\"User\":[{\"userId\":\"u1\",\"checkInReminder\":\"false\",\"systemReminder\":\"true\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that restarted the backend with their own
        // records.
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    /**
     * Queries the backend directly for u1's record under the given action and method, with the
     * signed-in TOKEN and KEY. A test can thus check what a screen stored, not just what it
     * displays.
     */
    private static JSONObject stored(String action, String method) throws Exception {
        JSONObject query = new JSONObject();
        query.put("userId", "u1");
        return ServiceServletProxy.getDefault().request("module=STW&action=" + action + "&method=" + method + "&token=" + HomeTestSupport.TOKEN,
                query, JSONObject.class, HomeTestSupport.KEY);
    }

    @Test
    public void templatesAreSavedListedAndDeleted() throws Exception {
        // Each template gets its own editor activity. Settling after each save lets it finish
        // before the next, and the list is later expected to show the first saved text at position
        // 0.
        for (String text : new String[]{"请按时服药，一周后复诊", "注意休息"}) {
            AddNewBackTemplateActivity editor = Robolectric.buildActivity(AddNewBackTemplateActivity.class).setup().get();
            ((EditText) editor.findViewById(R.id.et_new_template)).setText(text);
            editor.findViewById(R.id.tv_save).performClick();
            DialysisTestSupport.settle();
        }
        ListView list = Robolectric.buildActivity(CallBackTemplateActivity.class).setup().get().findViewById(R.id.lv_template);
        // The adapter is null until the list loads, hence the null check inside the wait.
        HomeTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(JSON.toJSONString(list.getAdapter().getItem(0)).contains("请按时服药，一周后复诊"));

        // 删掉一条：列表去掉该行，再打开只剩另一条
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        ((QiutSelfNewDialog) ShadowDialog.getLatestDialog()).yes.performClick();
        // Deleting row 0 through the confirm dialog's yes button must shrink the live list. A
        // fresh CallBackTemplateActivity then reloads from the backend, showing the deletion was
        // stored.
        HomeTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        ListView again = Robolectric.buildActivity(CallBackTemplateActivity.class).setup().get().findViewById(R.id.lv_template);
        HomeTestSupport.waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 1);
        assertTrue(JSON.toJSONString(again.getAdapter().getItem(0)).contains("注意休息"));
    }

    @Test
    public void careMessageIsListedInTheHistory() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AloneSendMessageActivity.class).putExtra("patientId", "p1").putExtra("patientUserId", "pu1");
        AloneSendMessageActivity send = Robolectric.buildActivity(AloneSendMessageActivity.class, intent).setup().get();
        ((EditText) send.findViewById(R.id.summaryEditText)).setText("记得下周复诊");
        // tv_next sends the message. The history screen is a separate activity that loads from the
        // backend, so its single row shows the message was stored.
        send.findViewById(R.id.tv_next).performClick();
        DialysisTestSupport.settle();
        final RecyclerView rows = Robolectric.buildActivity(HistoryGroupSendMessageActivity.class).setup().get().findViewById(R.id.recycler);
        HomeTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        HistoryMessage row = (HistoryMessage) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(0);
        assertEquals("记得下周复诊", row.getContent());
        // The send time must begin with a four-digit year, two-digit month and day separated by
        // dashes, then a space.
        assertTrue(row.getSendDateTime().matches("\\d{4}-\\d\\d-\\d\\d .*"));
    }

    /** 团队 id 是文字 null、没带团队类型：消息照样发出，页面关掉 */
    @Test
    public void messageWithoutATeamTypeIsSent() throws Exception {
        // teamId is the text "null" and no team type extra is given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendMessageActivity.class).putExtra("patientId", "p1")
                .putExtra("patientUserId", "pu1").putExtra("teamId", "null");
        SendMessageActivity send = Robolectric.buildActivity(SendMessageActivity.class, intent).setup().get();
        ((EditText) send.findViewById(R.id.message_EditText)).setText("明天来复查");
        send.findViewById(R.id.sendMessage_TextView).performClick();
        // Passes once the activity calls finish after sending; waitFor times out otherwise.
        HomeTestSupport.waitFor(send::isFinishing);
    }

    @Test
    public void messageBoardShowsTheSentMessage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorMessageNotificationActivity.class).putExtra("patientId", "p1").putExtra("name", "王五");
        DoctorMessageNotificationActivity board = Robolectric.buildActivity(DoctorMessageNotificationActivity.class, intent).setup().get();
        ((EditText) board.findViewById(R.id.et)).setText("明天来复查");
        board.findViewById(R.id.tv_send).performClick();
        final RecyclerView rows = board.findViewById(R.id.rv);
        // The sent message must appear as the board's only row.
        HomeTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("明天来复查", ((DoctorMessageNotificationBean) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(0)).getContent());
    }

    @Test
    public void emptyTemplateIsRefused() {
        AddNewBackTemplateActivity editor = Robolectric.buildActivity(AddNewBackTemplateActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.et_new_template)).setText("   ");
        // Three spaces count as empty. The refusal toast is shown synchronously, so no settle or
        // wait precedes the check.
        editor.findViewById(R.id.tv_save).performClick();
        assertEquals("保存不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingTheLeaveDialogKeepsTheEditedTemplate() {
        MessageTemplate template = new MessageTemplate();
        template.setTemplateId("t1");
        template.setContent("注意休息");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddNewBackTemplateActivity.class).putExtra("messageTemplate", template);
        // Opens the editor on existing template t1, then changes its text.
        AddNewBackTemplateActivity editor = Robolectric.buildActivity(AddNewBackTemplateActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_new_template)).setText("注意休息，多喝水");
        editor.findViewById(R.id.iv_top_back).performClick();
        // Back brings up a leave dialog; its no button must keep the editor open.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertFalse(editor.isFinishing());
    }

    @Test
    public void oneTapOnSelectAllReadiesNext() throws Exception {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
        // 医生自己的资料和给他的一条加入申请也存在 Doctor 下：都不是分组
        HomeTestSupport.startBackend("{\"Doctor\":[{\"userId\":\"u1\",\"name\":\"李医生\"},{\"userId\":\"u1\",\"type\":\"2\",\"dpCount\":1,"
                + "\"dpIdArr\":[{\"patIdStart\":\"p\",\"patIdEnd\":\"1\",\"patUserIdStart\":\"pu\",\"patUserIdEnd\":\"1\"}]},"
                + "{\"doctorUserId\":\"u1\",\"category\":\"8\",\"name\":\"孙九\",\"patientId\":\"p9\",\"recId\":\"a9\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        GroupSendMessageActivity care = Robolectric.buildActivity(GroupSendMessageActivity.class).setup().get();
        ((EditText) care.findViewById(R.id.summaryEditText)).setText("天冷注意保暖");
        care.findViewById(R.id.tv_next).performClick();
        // The intent that the care screen started is handed on to build the picker.
        SelectManagingPatientsActivity select = Robolectric.buildActivity(SelectManagingPatientsActivity.class,
                shadowOf(care).getNextStartedActivity()).setup().get();
        android.support.v7.widget.RecyclerView groups = select.findViewById(R.id.recycler);
        HomeTestSupport.waitFor(() -> groups.getAdapter().getItemCount() == 1);
        // A single tap on select-all switches the label to the cancel-all text and leaves tv_next
        // unselected.
        select.findViewById(R.id.ll_select_all).performClick();
        assertFalse(select.findViewById(R.id.tv_next).isSelected());
        assertEquals("取消全选", ((TextView) select.findViewById(R.id.tv_select_content)).getText().toString());
    }

    /** 展开团队只列它自己的两位患者，勾上两位即可发送 */
    @Test
    public void patientsTickedInsideAGroupReadySend() throws Exception {
        SelectManagingPatientsActivity select = careToTeamOfTwo();
        RecyclerView rows = openFirstGroup(select);
        // The team shows just the two patients in its patIdArr, not all three DoctorPatient
        // records.
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        assertFalse(select.findViewById(R.id.tv_next).isSelected());
        // Ticking both rows puts the count 2 into the send label.
        assertEquals("发送  (2)", ((TextView) select.findViewById(R.id.tv_next)).getText().toString());
    }

    /** 团队的两位患者只勾前一位就发送：发出的患者 id 只有他一个，后面不带空项 */
    @Test
    public void careSentToTheFirstOfTwoTickedNamesOnlyHim() throws Exception {
        SelectManagingPatientsActivity select = careToTeamOfTwo();
        RecyclerView rows = openFirstGroup(select);
        // Only the first patient is ticked before sending.
        rows.getChildAt(0).performClick();
        select.findViewById(R.id.tv_next).performClick();
        HomeTestSupport.waitFor(select::isFinishing);
        JSONObject query = new JSONObject();
        query.put("doctorUserId", "u1");
        // Reads u1's notify history back from the backend. The first choseInfo entry must hold
        // exactly p1 and pu1; an extra separator or empty id would break the exact string match.
        com.alibaba.fastjson.JSONArray sent = ServiceServletProxy.getDefault().request("module=STW&action=DoctorNotifyRec&method=getDoctorNotifyHistory&token="
                + HomeTestSupport.TOKEN, query, com.alibaba.fastjson.JSONArray.class, HomeTestSupport.KEY);
        assertEquals("p1 pu1", sent.getJSONObject(0).getJSONArray("choseInfo").getJSONObject(0).getString("pLists") + " "
                + sent.getJSONObject(0).getJSONArray("choseInfo").getJSONObject(0).getString("mUserIdList"));
    }

    /** 点开团队、它的患者还没答复就搜一个谁都不是的名字：页面照常，只见空页 */
    @Test
    public void searchWhileAGroupLoadsShowsTheEmptyPage() throws Exception {
        SelectManagingPatientsActivity select = careToTeamOfTwo();
        RecyclerView groups = select.findViewById(R.id.recycler);
        // The group click is not awaited, so the search text arrives while its patients may still
        // be loading.
        groups.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((EditText) select.findViewById(R.id.et_searcb)).setText("无此人");
        DialysisTestSupport.settle();
        // After settling, the empty view must be visible.
        assertEquals(View.VISIBLE, select.findViewById(R.id.ll_empty_view).getVisibility());
    }

    /** 群发给科室患者（网页传 type departmentPatient）：选择患者里勾上的患者，行旁的标记与未勾的画得不同 */
    @Test
    public void tickedDepartmentPatientsMarkDiffersFromAnUntickedOne() throws Exception {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
        // Two department patients with letters W and Z.
        HomeTestSupport.startBackend("{\"MedicalTeam\":[{\"doctorUserId\":\"u1\",\"patientId\":\"p1\",\"pname\":\"王五\",\"firstAlphabet\":\"W\"},"
                + "{\"doctorUserId\":\"u1\",\"patientId\":\"p2\",\"pname\":\"赵六\",\"firstAlphabet\":\"Z\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        // The type extra departmentPatient routes the next step to
        // SelectDepartmentPatientsActivity.
        GroupSendMessageActivity care = Robolectric.buildActivity(GroupSendMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupSendMessageActivity.class).putExtra("type", "departmentPatient")).setup().get();
        ((EditText) care.findViewById(R.id.summaryEditText)).setText("天冷注意保暖");
        care.findViewById(R.id.tv_next).performClick();
        SelectDepartmentPatientsActivity select = Robolectric.buildActivity(SelectDepartmentPatientsActivity.class,
                shadowOf(care).getNextStartedActivity()).setup().get();
        RecyclerView rows = select.findViewById(R.id.rv_list);
        // Both rows need bound view holders, because the second row's mark is compared later.
        HomeTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The clicked row may be rebound, so its holder is looked up afresh on each poll.
        HomeTestSupport.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null
                && rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_is_selected).isSelected());
        View picked = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_is_selected);
        View unpicked = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_is_selected);
        // The picked mark must be laid out with a height and be visible.
        assertTrue(picked.getHeight() > 0 && picked.getVisibility() == View.VISIBLE);
        // Comparing the ConstantState of getCurrent() compares the image drawn for each view's
        // current state, not the state-list drawable shared by both.
        assertNotEquals(((ImageView) unpicked).getDrawable().getCurrent().getConstantState(),
                ((ImageView) picked).getDrawable().getCurrent().getConstantState());
    }

    /** 医护交流：通讯录里的医生好友发来的消息，打开页面即列在会话里 */
    @Test
    public void colleagueMessageIsListedInHealthCommunication() throws Exception {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
        // Adds doctor2 as a contact of u1 in the backend records.
        HomeTestSupport.startBackend("{\"MedicalProtectionChat\":[{\"userId\":\"u1\",\"accid\":\"doctor2\",\"name\":\"张医生\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        IMMessage incoming = MessageBuilder.createTextMessage("doctor2", SessionTypeEnum.P2P, "周三会诊");
        incoming.setFromAccount("doctor2");
        // Delivers a P2P text message from doctor2 to LocalMsgService before the screen opens, so
        // the session list has something to show.
        LocalMsgService.get().receive(incoming);
        RecyclerView rows = Robolectric.buildActivity(HealthCommunicationActivity.class).setup().get().findViewById(R.id.rv);
        HomeTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // 会话查询延后 500 毫秒才发
            return rows.findViewHolderForAdapterPosition(0) != null;
        });
        // The first session row must show the received text.
        assertEquals("周三会诊", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_message)).getText().toString());
    }

    /** 点开选患者页的第一个团队，等它的患者列出并排好 */
    private static RecyclerView openFirstGroup(SelectManagingPatientsActivity select) throws Exception {
        RecyclerView groups = select.findViewById(R.id.recycler);
        // Expanding adds one child to ll_tag_item, a nested RecyclerView of the team's patients;
        // the wait ends when it appears.
        android.view.ViewGroup group = (android.view.ViewGroup) groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_tag_item);
        groups.findViewHolderForAdapterPosition(0).itemView.performClick();
        HomeTestSupport.waitFor(() -> group.getChildCount() == 1);
        RecyclerView rows = (RecyclerView) group.getChildAt(0);
        // Measures the nested list with unspecified specs and lays it out at 360 by 2000 pixels,
        // so its rows exist as children before callers use getChildAt.
        rows.measure(0, 0);
        rows.layout(0, 0, 360, 2000);
        return rows;
    }

    /** 关怀消息“天冷注意保暖”下一步到选患者：医生的肾病团队列着三位患者里的两位，等它列出 */
    private static SelectManagingPatientsActivity careToTeamOfTwo() throws Exception {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
        // Builds patients p1 to p3 with user ids pu1 to pu3. Team t1 lists only the first two in
        // patIdArr, with patCount 2, so the third patient must stay out of the team.
        StringBuilder patients = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            patients.append(i > 1 ? "," : "").append("{\"doctorUserId\":\"u1\",\"patientId\":\"p").append(i).append("\",\"patientUserId\":\"pu").append(i).append("\",\"pname\":\"患者").append(i).append("\"}");
        }
        HomeTestSupport.startBackend("{\"DoctorPatient\":[" + patients + "],\"Doctor\":[{\"userId\":\"u1\",\"type\":\"1\",\"teamId\":\"t1\",\"name\":\"肾病团队\",\"patCount\":2,\"patIdArr\":["
                + "{\"patIdStart\":\"p\",\"patIdEnd\":\"1\",\"patUserIdStart\":\"pu\",\"patUserIdEnd\":\"1\"},{\"patIdStart\":\"p\",\"patIdEnd\":\"2\",\"patUserIdStart\":\"pu\",\"patUserIdEnd\":\"2\"}]}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        GroupSendMessageActivity care = Robolectric.buildActivity(GroupSendMessageActivity.class).setup().get();
        ((EditText) care.findViewById(R.id.summaryEditText)).setText("天冷注意保暖");
        care.findViewById(R.id.tv_next).performClick();
        SelectManagingPatientsActivity select = Robolectric.buildActivity(SelectManagingPatientsActivity.class,
                shadowOf(care).getNextStartedActivity()).setup().get();
        RecyclerView groups = select.findViewById(R.id.recycler);
        // Waits for one team row with a bound view holder, so callers can click position 0 at
        // once.
        HomeTestSupport.waitFor(() -> groups.getAdapter().getItemCount() == 1 && groups.findViewHolderForAdapterPosition(0) != null);
        return select;
    }

    @Test
    public void notificationSettingsAreSaved() throws Exception {
        NewMessage settings = Robolectric.buildActivity(NewMessage.class).setup().get();
        ImageView checkIn = settings.findViewById(R.id.qiandao_tixing_ImageView);
        // The system-reminder icon turning selected shows the stored config has loaded; clicking
        // earlier could be overwritten by that load.
        HomeTestSupport.waitFor(() -> settings.findViewById(R.id.xitong_tixing_ImageView).isSelected());
        // Turns the check-in reminder on, flipping the false value seeded in setUp.
        checkIn.performClick();
        settings.findViewById(R.id.tv_top_save).performClick();
        // Polls the backend until the saved flag reads "true", then waits for the success toast.
        HomeTestSupport.waitFor(() -> "true".equals(stored("User", "getUserConfigByUserId").getString("checkInReminder")));
        HomeTestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The icon stays selected after saving.
        assertTrue(checkIn.isSelected());
    }
}
