/*
 * Exercises team consultations against a seeded backend. setUp stores two questions in team t1 and
 * one doctor, signs in, and opens the detail page for r1, waiting until its question text shows.
 * Tests post replies through send, which types into the input and presses send. They then read the
 * result back from the live page, a freshly opened page, or the patient's question list. The
 * remaining tests restart the backend with other records to check the pending-reply list and the
 * per-order message history adapter.
 */
package com.garveria.jsz.safedoctor.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.immessageadapter.MessageItem;
import com.garveria.jsz.safedoctor.immessageadapter.MessageNewAdapter;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 团队咨询：问题详情从后端替身读出，医生的回复归到问题下读回；回复的字数检查；待回复页列出团队咨询。 */
@RunWith(RobolectricTestRunner.class)
public class ConsultationsTest {
    /**
     * The r1 detail page opened in setUp; questionStoredWithoutImagesReopensAfterAReply swaps it
     * for an r2 page so that send targets that question instead.
     */
    private ConsultingQuestionsDetailActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // r1 carries empty images and replyContent arrays, while r2 omits both keys. The Doctor
        // record u1 supplies the name that reply rows are expected to show.
        HomeTestSupport.startBackend("{\"TeamConsultation\":[{\"consultationRecId\":\"r1\",\"patientId\":\"p1\",\"teamId\":\"t1\","
                + "\"content\":\"最近总是头晕\",\"teamName\":\"肾内团队\",\"state\":\"1\",\"replyCount\":\"0\",\"images\":[],\"replyContent\":[]},"
                + "{\"consultationRecId\":\"r2\",\"patientId\":\"p2\",\"teamId\":\"t1\",\"content\":\"夜里腿抽筋\",\"teamName\":\"肾内团队\",\"state\":\"1\"}],"
                + "\"Doctor\":[{\"userId\":\"u1\",\"name\":\"王医生\",\"portraitUri\":\"head1.jpg\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultingQuestionsDetailActivity.class)
                .putExtra("recId", "r1").putExtra("patientId", "p1");
        mActivity = Robolectric.buildActivity(ConsultingQuestionsDetailActivity.class, intent).setup().get();
        // The question text arrives asynchronously, so waiting for it makes sure the page has
        // loaded before any test sends a reply.
        HomeTestSupport.waitFor(() -> "最近总是头晕".equals(((TextView) mActivity.findViewById(R.id.text)).getText().toString()));
    }

    @After
    public void tearDown() {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    /**
     * Every reply in these tests, including the empty and over-long validation cases, goes through
     * this fill-then-click path.
     */
    private void send(String text) {
        ((EditText) mActivity.findViewById(R.id.eat_food_history_et)).setText(text);
        mActivity.findViewById(R.id.bt_delet).performClick();
    }

    /** 回复归它的问题：详情里读回回复和回复数，患者咨询里仍只有这一个问题 */
    @Test
    public void replyIsShownUnderItsQuestion() throws Exception {
        send("多喝水，按时复查");
        TextView count = (TextView) mActivity.findViewById(R.id.feedback_tv);
        // The count label changes only after the reply is stored and read back, so polling for
        // "回复(1)" is the point where the reply is known to exist.
        HomeTestSupport.waitFor(() -> "回复(1)".equals(count.getText().toString()));
        RecyclerView replies = (RecyclerView) mActivity.findViewById(R.id.feedback_rv);
        // A RecyclerView has no child views until it is measured and laid out. measure(0, 0)
        // passes UNSPECIFIED specs, and layout then gives the rows a 360 by 640 area.
        replies.measure(0, 0);
        replies.layout(0, 0, 360, 640);
        assertEquals("多喝水，按时复查", ((TextView) replies.getChildAt(0).findViewById(R.id.text)).getText().toString());

        // The list is filtered to team t1 and patient p1. r2 belongs to p2, so exactly one row
        // proves the reply was not stored as a second question.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), ConsultingQuestionsListActivity.class).putExtra("teamId", "t1").putExtra("patientId", "p1");
        RecyclerView questions = (RecyclerView) Robolectric.buildActivity(ConsultingQuestionsListActivity.class, list).setup().get().findViewById(R.id.rv);
        HomeTestSupport.waitFor(() -> questions.getAdapter() != null);
        questions.measure(0, 0);
        questions.layout(0, 0, 360, 640);
        assertEquals(1, questions.getAdapter().getItemCount());
    }

    /** 待回复：医生的团队咨询也列出来，前些天的回复时间只显示月-日 */
    @Test
    public void pendingRepliesListTheTeamConsultations() throws Exception {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
        // setUp's records are dropped for a single pending-reply record dated 2024-05-09 10:30:00.
        // Because that date lies in the past, the page is expected to shorten it to "05-09".
        HomeTestSupport.startBackend("{\"Doctor\":[{\"userId\":\"u1\",\"recId\":\"r1\",\"patientId\":\"p1\",\"name\":\"王五\",\"content\":\"最近总是头晕\",\"replyDateTime\":\"2024-05-09 10:30:00\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        RecyclerView team = Robolectric.buildActivity(PendingReplyActivity.class).setup().get().findViewById(R.id.team_rv);
        HomeTestSupport.waitFor(() -> team.getAdapter().getItemCount() == 1);
        team.measure(0, 0);
        team.layout(0, 0, 360, 640);
        assertEquals("王五", ((TextView) team.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("05-09", ((TextView) team.getChildAt(0).findViewById(R.id.time)).getText().toString());
    }

    /** 回复行：回复的医生的姓名（取自他的资料）和回复存下的时刻 */
    @Test
    public void replyRowShowsTheDoctorsNameAndTime() throws Exception {
        send("多喝水，按时复查");
        RecyclerView replies = (RecyclerView) mActivity.findViewById(R.id.feedback_rv);
        HomeTestSupport.waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getItemCount() == 1);
        replies.measure(0, 0);
        replies.layout(0, 0, 360, 640);
        assertEquals("王医生", ((TextView) replies.getChildAt(0).findViewById(R.id.name)).getText().toString());
        String time = ((TextView) replies.getChildAt(0).findViewById(R.id.time)).getText().toString();
        // The reply time must be in the full yyyy-MM-dd HH:mm:ss form; the message argument prints
        // the actual text if the match fails.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    /** 存时没有图片的问题：回复后照旧读出，再打开也是问题和它的回复 */
    @Test
    public void questionStoredWithoutImagesReopensAfterAReply() throws Exception {
        // r2 was stored with neither an images nor a replyContent key.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ConsultingQuestionsDetailActivity.class).putExtra("recId", "r2").putExtra("patientId", "p2");
        mActivity = Robolectric.buildActivity(ConsultingQuestionsDetailActivity.class, open).setup().get();
        HomeTestSupport.waitFor(() -> "夜里腿抽筋".equals(((TextView) mActivity.findViewById(R.id.text)).getText().toString()));
        send("睡前热敷");
        HomeTestSupport.waitFor(() -> "回复(1)".equals(((TextView) mActivity.findViewById(R.id.feedback_tv)).getText().toString()));

        // A second page built from the same intent reloads from the backend. It proves the reply
        // was saved under r2 and that the missing images key does not stop the page from loading.
        ConsultingQuestionsDetailActivity reopened = Robolectric.buildActivity(ConsultingQuestionsDetailActivity.class, open).setup().get();
        HomeTestSupport.waitFor(() -> "回复(1)".equals(((TextView) reopened.findViewById(R.id.feedback_tv)).getText().toString()));
        assertEquals("夜里腿抽筋", ((TextView) reopened.findViewById(R.id.text)).getText().toString());
        assertEquals(1, ((RecyclerView) reopened.findViewById(R.id.feedback_rv)).getAdapter().getItemCount());
    }

    /** 带两张图的回复：行里两张图都在（重载、再打开都是），点第二张看图 2/2；没图的回复不显示图格 */
    @Test
    public void replyWithTwoPicturesShowsBothAndOpensTheSecond() throws Exception {
        // This first reply is text only. It becomes row 0 and must hide its image grid.
        send("先看化验单");
        HomeTestSupport.waitFor(() -> "回复(1)".equals(((TextView) mActivity.findViewById(R.id.feedback_tv)).getText().toString()));
        // Permission is granted before the picture button is clicked, so the click is expected to
        // start the picker for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        mActivity.findViewById(R.id.iv_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(mActivity).getNextStartedActivityForResult();
        ArrayList<ImageItem> picked = new ArrayList<>();
        // Two small files are written into the cache directory so the picked paths point at files
        // that exist.
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            ImageItem item = new ImageItem();
            item.path = new File(mActivity.getCacheDir(), name).getPath();
            Files.write(new File(item.path).toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            picked.add(item);
        }
        // The picker's answer is delivered the way ImagePicker returns it: RESULT_CODE_ITEMS with
        // the list under EXTRA_RESULT_ITEMS, routed to the request that was just started.
        shadowOf(mActivity).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        send("再看这两张");
        HomeTestSupport.waitFor(() -> "回复(2)".equals(((TextView) mActivity.findViewById(R.id.feedback_tv)).getText().toString()));

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ConsultingQuestionsDetailActivity.class).putExtra("recId", "r1").putExtra("patientId", "p1");
        // The same checks run on the page that sent the replies and on a freshly opened one,
        // covering both the reload after sending and reopening the page.
        for (ConsultingQuestionsDetailActivity shown : new ConsultingQuestionsDetailActivity[]{mActivity, Robolectric.buildActivity(ConsultingQuestionsDetailActivity.class, open).setup().get()}) {
            RecyclerView replies = (RecyclerView) shown.findViewById(R.id.feedback_rv);
            HomeTestSupport.waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getItemCount() == 2);
            replies.measure(0, 0);
            // The height is 1280 so that both reply rows get laid out.
            replies.layout(0, 0, 360, 1280);
            assertEquals(View.GONE, replies.getChildAt(0).findViewById(R.id.imagerv).getVisibility());
            RecyclerView images = (RecyclerView) replies.getChildAt(1).findViewById(R.id.imagerv);
            assertEquals(2, images.getAdapter().getItemCount());
            images.measure(0, 0);
            images.layout(0, 0, 360, 200);
            // Clicking the second thumbnail must open the viewer at the second of two images,
            // shown as "2/2".
            images.getChildAt(1).performClick();
            Intent viewer = shadowOf(shown).getNextStartedActivity();
            assertEquals("2/2", ((TextView) Robolectric.buildActivity(ShowImageGroupUtilsActivity.class, viewer).setup().get().findViewById(R.id.tv_add)).getText().toString());
        }
    }

    @Test
    public void replyMustHaveTextAndFewerThan500Characters() {
        send("");
        assertEquals("请输入文字内容后再发送", ShadowToast.getTextOfLatestToast());
        // new char[500] holds 500 '\0' characters; replacing them gives exactly 500 '字'. This is
        // rejected, so the accepted length stops at 499.
        send(new String(new char[500]).replace('\0', '字'));
        assertEquals("您最多可以输入500个字", ShadowToast.getTextOfLatestToast());
    }

    /** 咨询记录：追加一条、追加一批、换成更长的列表后，新行都画得出，时间是它自己的 */
    @Test
    public void orderHistoryDrawsAddedAndReplacedMessages() throws Exception {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
        // One stored message for order o1, so the adapter starts with a single row at index 0.
        HomeTestSupport.startBackend("{\"TextMessage\":[{\"messageId\":\"m1\",\"ordId\":\"o1\",\"senderId\":\"pu1\",\"type\":\"1\",\"messageContent\":\"最近总是头晕\",\"sendTime\":\"2024-05-06 10:00:00\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HistoryMessageForOrderNewActivity.class).putExtra("ordId", "o1");
        ListView list = Robolectric.buildActivity(HistoryMessageForOrderNewActivity.class, open).setup().get().findViewById(R.id.historymessage);
        HomeTestSupport.waitFor(() -> list.getAdapter() != null);
        MessageNewAdapter adapter = (MessageNewAdapter) list.getAdapter();
        List<MessageItem> more = new ArrayList<>();
        // Four messages two minutes apart. Their dates are 1715000000000 plus 0, 120000, 240000
        // and 360000 ms.
        for (int i = 0; i < 4; i++) {
            MessageItem item = new MessageItem();
            item.setMsgType(1);
            item.setMessage("多喝水");
            item.setDate(1715000000000L + i * 120000L);
            more.add(item);
        }
        // Appending one message gives 2 rows, and getView(1) draws the new one.
        adapter.upDateMsg(more.get(0));
        adapter.getView(1, null, list);
        // subList(1, 3) appends items 1 and 2, giving 4 rows, and getView(3) draws the last of
        // them.
        adapter.upDateMsgByList(more.subList(1, 3));
        adapter.getView(3, null, list);
        // After the list is replaced by all four items, row 3 is more.get(3), not the earlier
        // more.get(2). Its time must therefore come from its own date, formatted by the adapter's
        // static formatter.
        adapter.setmMsgList(more);
        TextView time = (TextView) adapter.getView(3, null, list).findViewById(R.id.datetime);
        assertEquals(MessageNewAdapter.getDateTimeFromYearMillisecond(more.get(3).getDate()), time.getText().toString());
    }
}
