/*
 * Runs the doctor chat through the IM SDK services the app calls. It covers sending text from
 * DoctorChatActivity, unread counts in the recent-contact row, custom message cards, a
 * prescription mark that fails, and an album image that is sent, uploaded and saved. Each chat
 * test builds the activity with the patient's account, a DoctorP2PSessionCustomization and a
 * display name as extras. DialysisTestSupport supplies waiting, settling and record reads, and
 * tearDown stops it after every test.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.DoctorChatActivity;
import com.garveria.jsz.safedoctor.activity.webview.DiagnosisWEBActivity;
import com.garveria.jsz.safedoctor.activity.patientmanege.PatientRecentContactAdapter;
import com.garveria.jsz.safedoctor.entity.PatientRecentContact;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.DoctorP2PSessionCustomization;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.CustomAttachmentType;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.PreApplicationAttachment;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.helper.ChronicDiseaseAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.LocalMsgService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = NimApplication.class)
public class ChatTest {

    /**
     * Scans the contacts returned by queryRecentContactsBlock for the account and returns null
     * when none matches, so callers that use the result expect the contact to exist.
     */
    private static RecentContact recentOf(String account) {
        for (RecentContact r : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
            if (r.getContactId().equals(account)) {
                return r;
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that never call DialysisTestSupport.start.
        DialysisTestSupport.stop();
    }

    @Test
    public void textSentInTheChatReachesTheObserverAndTheHistory() {
        // Logs in as doctor1 before anything is sent, because the sent message's from-account is
        // asserted to be doctor1; the callback also asserts the login succeeded.
        NimUIKit.login(new LoginInfo("doctor1", "token"), new RequestCallbackWrapper<LoginInfo>() {
            @Override
            public void onResult(int code, LoginInfo result, Throwable exception) {
                assertEquals(ResponseCode.RES_SUCCESS, code);
            }
        });
        final List<IMMessage> seen = new ArrayList<>();
        // The status observer is registered (true) before the send, so the single status event of
        // the send is caught.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage message) {
                seen.add(message);
            }
        }, true);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorChatActivity.class)
                .putExtra("account", "patient1")
                .putExtra("customization", new DoctorP2PSessionCustomization(""))
                .putExtra("name", "张三");
        DoctorChatActivity activity = Robolectric.buildActivity(DoctorChatActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.editTextMessage)).setText("请按时服药");
        // The send click must produce exactly one status event, carrying the typed text, doctor1
        // as sender and success status, and exactly one row in the message list.
        activity.findViewById(R.id.buttonSendMessage).performClick();

        assertEquals(1, seen.size());
        assertEquals("请按时服药", seen.get(0).getContent());
        assertEquals("doctor1", seen.get(0).getFromAccount());
        assertEquals(MsgStatusEnum.success, seen.get(0).getStatus());
        RecyclerView list = activity.findViewById(R.id.messageListView);
        assertEquals(1, list.getAdapter().getItemCount());

        // The recent contact's message id, resolved through queryMessageListByUuidBlock, must give
        // the sent text, which shows the send also updated the recent contact.
        RecentContact recent = recentOf("patient1");
        IMMessage last = NIMClient.getService(MsgService.class)
                .queryMessageListByUuidBlock(Collections.singletonList(recent.getRecentMessageId())).get(0);
        assertEquals("请按时服药", last.getContent());
        // A second message is sent straight through MsgService. History older than it must then
        // hold only the first text, so the anchor itself is not returned. The callback has to run
        // before setCallback returns, since the list is checked right after.
        IMMessage next = MessageBuilder.createTextMessage("patient1", SessionTypeEnum.P2P, "明天复诊");
        NIMClient.getService(MsgService.class).sendMessage(next, false);
        final List<IMMessage> history = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryMessageListEx(next, QueryDirectionEnum.QUERY_OLD, 10, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        history.addAll(result);
                    }
                });
        assertEquals(1, history.size());
        assertEquals("请按时服药", history.get(0).getContent());
    }

    @Test
    public void recentContactShowsLastMessageAndUnreadCount() {
        // Two texts arrive from patient2 through LocalMsgService.receive, with the patient set as
        // sender, and each raises the unread count.
        for (String text : new String[]{"医生您好", "我今天血压偏高"}) {
            IMMessage incoming = MessageBuilder.createTextMessage("patient2", SessionTypeEnum.P2P, text);
            incoming.setFromAccount("patient2");
            LocalMsgService.get().receive(incoming);
        }
        RecentContact recent = recentOf("patient2");
        assertEquals(2, recent.getUnreadCount());
        assertEquals(2, NIMClient.getService(MsgService.class).getTotalUnreadCount());

        // A PatientRecentContact wrapping that contact is bound by hand through
        // PatientRecentContactAdapter; the holder is cast to uikit's BaseViewHolder, the type this
        // adapter's bindViewHolder is called with.
        PatientRecentContact item = new PatientRecentContact();
        item.setPatientName("李四");
        item.setRecent(recent);
        List<PatientRecentContact> items = new ArrayList<>();
        items.add(item);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        PatientRecentContactAdapter adapter = new PatientRecentContactAdapter(recyclerView, items);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder((com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder) holder, 0);

        // The row shows the patient name set on the item, the last received text and the unread
        // count as text.
        assertEquals("李四", ((TextView) holder.itemView.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("我今天血压偏高", ((TextView) holder.itemView.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("2", ((TextView) holder.itemView.findViewById(R.id.unread_number_tip)).getText().toString());

        // Clearing the P2P session's unread count brings the total back to 0.
        NIMClient.getService(MsgService.class).clearUnreadCount("patient2", SessionTypeEnum.P2P);
        assertEquals(0, NIMClient.getService(MsgService.class).getTotalUnreadCount());
    }

    /** 收到的图片确认为处方截图，标记请求却没到后端（连不上）：标记撤回，不显示后端没存的标记。 */
    @Test
    public void prescriptionMarkTheServerNeverGotIsTakenBack() throws Exception {
        DialysisTestSupport.countTasks();
        // Points service.origin at localhost port 1, so the later mark request cannot reach a back
        // end.
        System.setProperty("service.origin", "http://localhost:1");
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rx.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 4 × 4 PNG written into the cache directory gives createImageMessage a real file to
            // send.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        IMMessage picture = MessageBuilder.createImageMessage("patient6", SessionTypeEnum.P2P, image, "rx.png");
        picture.setFromAccount("patient6");
        LocalMsgService.get().receive(picture);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorChatActivity.class)
                .putExtra("account", "patient6")
                .putExtra("customization", new DoctorP2PSessionCustomization(""))
                .putExtra("name", "孙七");
        DoctorChatActivity activity = Robolectric.buildActivity(DoctorChatActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.messageListView);
        // The received image's row may not be bound right after setup, so the test waits until
        // adapter position 0 has a view holder.
        DialysisTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View mark = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imselect);
        // Clicking the mark opens a confirm dialog. Its yes click selects the mark at once, and
        // the failed request later clears it again, which the second waitFor observes.
        mark.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(mark.isSelected());
        DialysisTestSupport.waitFor(() -> !mark.isSelected());
        DialysisTestSupport.settle();
    }

    private static void receiveCustom(String account, MsgAttachment attachment) {
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, attachment);
        message.setFromAccount(account);
        LocalMsgService.get().receive(message);
    }

    /** 复用的行换绑到没写时长的慢病消息，不留上一条的时长；没带药品清单的续方申请卡片点了照样打开申请页。 */
    @Test
    public void customCardsShowAndOpenTheirOwnMessage() throws Exception {
        DialysisTestSupport.start(RuntimeEnvironment.getApplication(), null);
        // Two chronic-disease tips go to patient5: the first with time "12", the second with a
        // null time, so row 1 has no duration to show.
        for (String time : new String[]{"12", null}) {
            ChronicDiseaseAttachment tip = new ChronicDiseaseAttachment(CustomAttachmentType.ChronicDisease);
            tip.setTime(time);
            receiveCustom("patient5", tip);
        }
        // The renewal application carries only a description and no medicine list, yet its card
        // must still open the application page.
        PreApplicationAttachment application = new PreApplicationAttachment();
        application.setPrescriptionDesc("阿莫西林 0.5g");
        receiveCustom("patient5", application);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorChatActivity.class)
                .putExtra("account", "patient5")
                .putExtra("customization", new DoctorP2PSessionCustomization(""))
                .putExtra("name", "孙七");
        DoctorChatActivity activity = Robolectric.buildActivity(DoctorChatActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.messageListView);
        RecyclerView.Adapter adapter = list.getAdapter();

        // One holder is bound to position 0 and then rebound to position 1, as RecyclerView reuses
        // rows. The tip must go from containing the 12-hour text to empty, not keep the previous
        // row's duration.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        TextView tips = row.itemView.findViewById(R.id.tv_tips);
        assertTrue(tips.getText().toString().contains("还有12小时"));
        adapter.bindViewHolder(row, 1);
        assertEquals("", tips.getText().toString());

        // Clicking the card's click_tt view must start DiagnosisWEBActivity for a result with
        // patient5 as patientAccId; settle runs before the started intent is read.
        RecyclerView.ViewHolder card = adapter.createViewHolder(list, adapter.getItemViewType(2));
        adapter.bindViewHolder(card, 2);
        card.itemView.findViewById(R.id.click_tt).performClick();
        DialysisTestSupport.settle();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DiagnosisWEBActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("patient5", opened.intent.getStringExtra("patientAccId"));
    }

    /** + → 相册：图片消息发出，图片按后端替身发的上传凭证传进 OSS，消息记录带着对象名存回后端。 */
    @Test
    public void imagePickedFromTheAlbumIsSentUploadedAndSaved() throws Exception {
        DialysisTestSupport.start(RuntimeEnvironment.getApplication(), null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorChatActivity.class)
                .putExtra("account", "patient4")
                .putExtra("customization", new DoctorP2PSessionCustomization(""))
                .putExtra("name", "赵六");
        DoctorChatActivity activity = Robolectric.buildActivity(DoctorChatActivity.class, intent).setup().get();
        // Opening the more-functions panel lays out the actions; child 0 must be the album entry,
        // and clicking it starts an ACTION_GET_CONTENT pick for a result.
        activity.findViewById(R.id.buttonMoreFuntionInText).performClick();
        ViewGroup actions = activity.findViewById(R.id.actionsLayout);
        assertEquals("相册", ((TextView) actions.getChildAt(0)).getText().toString());
        actions.getChildAt(0).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File image = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        // A small byte array is written to photo.jpg in external storage and returned as the
        // picked file's URI; the uploaded object must later equal it byte for byte.
        byte[] content = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(image.toPath(), content);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        RecyclerView list = activity.findViewById(R.id.messageListView);
        assertEquals(1, list.getAdapter().getItemCount());
        // The recent contact's message id is the uuid under which the saved TextMessage record is
        // looked up as message_id. The save happens after the send, so waitFor polls until it
        // appears.
        String uuid = recentOf("patient4").getRecentMessageId();
        JSONObject query = new JSONObject();
        query.put("message_id", uuid);
        DialysisTestSupport.waitFor(() -> DialysisTestSupport.read("TextMessage", "listTextMessages", query).size() > 0);
        JSONArray saved = DialysisTestSupport.read("TextMessage", "listTextMessages", query);
        assertEquals(1, saved.size());
        // The saved record's externalUri holds the uploaded object's name and its type must be
        // "2". The upload is found by walking the activity's files/oss directory for a path ending
        // in that name.
        String objectName = saved.getJSONObject(0).getString("externalUri");
        assertEquals("2", saved.getJSONObject(0).getString("type"));
        File uploaded = Files.walk(new File(activity.getFilesDir(), "oss").toPath())
                .filter(path -> path.endsWith(objectName)).findFirst().get().toFile();
        assertArrayEquals(content, Files.readAllBytes(uploaded.toPath()));
        DialysisTestSupport.settle();
    }
}
