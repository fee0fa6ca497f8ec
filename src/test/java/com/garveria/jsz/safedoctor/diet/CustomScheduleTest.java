/*
 * Covers the doctor's schedule screens against a fake dialysis backend started per test by
 * DialysisTestSupport. A small Host activity embeds DailyScheduleListFragment alone, so the
 * schedule list, its header query and the detail round trip can be checked without the full
 * schedule page. The other tests build CustomScheduleActivity. They check calendar marks read from
 * the calendar view's private scheme map, drag-scrolling the list past its header, deletion, the
 * to-confirm and to-reply tabs and their red dots, reload after returning, time-wheel validation,
 * and clearing appointments when a month fails to load. Seeded dates use the current month because
 * the lists select by month.
 */
package com.garveria.jsz.safedoctor.diet;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garveria.jsz.safedoctor.activity.AddPatientRelateDoctorActivity;
import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.diet.activity.CustomScheduleActivity;
import com.garveria.jsz.safedoctor.diet.activity.CustomScheduleDetailActivity;
import com.garveria.jsz.safedoctor.diet.base.FragmentAdapter;
import com.garveria.jsz.safedoctor.diet.fragment.AppointmentListFragment;
import com.garveria.jsz.safedoctor.diet.fragment.ConfirmListFragment;
import com.garveria.jsz.safedoctor.diet.fragment.DailyScheduleListFragment;
import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.garveria.jsz.safedoctor.view.wheel.WheelView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.LocalMsgService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 自定义日程：日程列表打开详情，改内容和状态后保存，列表里看到新的；新增日程的必填项。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomScheduleTest {
    /**
     * The Robolectric application, passed to DialysisTestSupport.start and used for intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** 装日程列表的宿主（日程页本身实现同一接口） */
    public static class Host extends FragmentActivity implements DailyScheduleListFragment.ScheduleActionListener {
        /**
         * Records each type passed to onAppointmentQuery, in call order, so a test can assert what
         * the header click asked for.
         */
        final List<String> queries = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // A FrameLayout with id fl_content gives the fragment a container. commitNow attaches
            // the fragment synchronously, so its list exists as soon as setup() returns.
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(R.id.fl_content);
            setContentView(root);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new DailyScheduleListFragment()).commitNow();
        }

        @Override
        public void onAppointmentQuery(String type, String beginTime) {
            // Only the type is recorded; beginTime is ignored.
            queries.add(type);
        }
    }

    @After
    public void tearDown() {
        // Stops the backend after each test so seeded schedules do not carry over.
        DialysisTestSupport.stop();
    }

    private static List<?> items(Host host) {
        // Returns the adapter's data list, which excludes the header view. With one schedule this
        // has size 1 while the adapter count is 2, so the row sits at adapter position 1.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) host.findViewById(R.id.rv_list)).getAdapter()).getData();
    }

    @Test
    public void scheduleIsOpenedEditedAndListedAgain() throws Exception {
        // 列表按开始时间的月份找：日程放在本月
        String day = new SimpleDateFormat("yyyy-MM").format(new Date()) + "-06";
        // One schedule for user d1 in state "1", 08:30 to 09:30 on the sixth of this month.
        DialysisTestSupport.start(app, "{\"MedicalSchedule\":[{\"userId\":\"d1\",\"recId\":\"m1\",\"state\":\"1\",\"time\":\"05-06\","
                + "\"title\":\"查房\",\"content\":\"查房\",\"beginTime\":\"" + day + " 08:30:00\",\"endTime\":\"" + day + " 09:30:00\"}]}");
        final Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Loading is asynchronous, so the test polls until the single schedule is in the data.
        DialysisTestSupport.waitFor(() -> items(host).size() == 1);
        DialysisTestSupport.click(host.findViewById(R.id.ll_header_view));
        // The header click must ask the host for type "102" as the first query.
        assertEquals("102", host.queries.get(0));

        ((RecyclerView) host.findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Clicking the row at position 1 must open the detail screen with recId m1.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals("m1", open.getStringExtra("recId"));
        final CustomScheduleDetailActivity detail = Robolectric.buildActivity(CustomScheduleDetailActivity.class, open).setup().get();
        final EditText describe = (EditText) detail.findViewById(R.id.et_describe);
        // The detail loads the record asynchronously. Once the description is filled, the start
        // time must read 08:30 and state "1" must show as 待处理.
        DialysisTestSupport.waitFor(() -> "查房".equals(describe.getText().toString()));
        assertEquals("08:30", ((TextView) detail.findViewById(R.id.tv_hour_start_time)).getText().toString());
        assertEquals("待处理", ((TextView) detail.findViewById(R.id.tv_state)).getText().toString());

        // Changes the text and clicks the state row. The reload below expects the state to be "2"
        // afterwards.
        describe.setText("查房并写病程");
        DialysisTestSupport.click(detail.findViewById(R.id.ll_state));
        DialysisTestSupport.click(detail.findViewById(R.id.tv_save));
        // Drains pending work so the save reaches the backend before a new host is built.
        DialysisTestSupport.settle();

        // A fresh host loads from the backend again, so the new state and content come from the
        // saved record, not from screen memory.
        final Host again = Robolectric.buildActivity(Host.class).setup().get();
        DialysisTestSupport.waitFor(() -> items(again).size() == 1 && "2".equals(((ScheduleMainContactBean) items(again).get(0)).getState()));
        assertEquals("查房并写病程", ((ScheduleMainContactBean) items(again).get(0)).getContent());
    }

    @Test
    public void scheduleRowShowsItsBeginTime() throws Exception {
        // A schedule on the first of this month. The row is expected to show the date part of
        // beginTime, for example "2024-05-01", with no time.
        String day = new SimpleDateFormat("yyyy-MM").format(new Date()) + "-01";
        DialysisTestSupport.start(app, "{\"MedicalSchedule\":[{\"userId\":\"d1\",\"recId\":\"m1\",\"state\":\"1\",\"content\":\"查房\","
                + "\"beginTime\":\"" + day + " 08:30:00\",\"endTime\":\"" + day + " 09:30:00\"}]}");
        final Host host = Robolectric.buildActivity(Host.class).setup().get();
        DialysisTestSupport.waitFor(() -> items(host).size() == 1);
        RecyclerView list = (RecyclerView) host.findViewById(R.id.rv_list);
        // The row's view holder may not exist until layout, so the test polls for position 1,
        // which sits after the header.
        DialysisTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(day, ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_py)).getText().toString());
    }

    /** 列表按手机宽、给定高排一次 */
    private static void layOut(RecyclerView list, int height) {
        // Width is 360dp converted to pixels: at density 2 that is 720px. Height is whatever the
        // caller passes, both EXACTLY, so one pass lays out a known set of children.
        list.measure(View.MeasureSpec.makeMeasureSpec((int) (360 * list.getResources().getDisplayMetrics().density), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getMeasuredWidth(), height);
    }

    /** 日程页“其他日程”的列表 */
    private static RecyclerView otherSchedules(CustomScheduleActivity screen) {
        // Returns the list of the first DailyScheduleListFragment attached to the screen, or null
        // if there is none.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DailyScheduleListFragment) {
                return (RecyclerView) fragment.getView().findViewById(R.id.rv_list);
            }
        }
        return null;
    }

    private static int marks(CustomScheduleActivity screen) {
        // The size of the calendar view's private mSchemes map is taken as the number of marked
        // days.
        return ((Map<?, ?>) ReflectionHelpers.getField(screen.findViewById(R.id.cv_view), "mSchemes")).size();
    }

    @Test
    public void otherSchedulesAreMarkedListedByDayDraggedAndDeleted() throws Exception {
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        // Two schedules on the first and second of this month, so the calendar should mark two
        // days.
        DialysisTestSupport.start(app, "{\"MedicalSchedule\":["
                + "{\"userId\":\"d1\",\"recId\":\"m1\",\"state\":\"1\",\"content\":\"查房\",\"beginTime\":\"" + month + "-01 08:30:00\",\"endTime\":\"" + month + "-01 09:30:00\"},"
                + "{\"userId\":\"d1\",\"recId\":\"m2\",\"state\":\"1\",\"content\":\"会诊\",\"beginTime\":\"" + month + "-02 09:00:00\",\"endTime\":\"" + month + "-02 10:00:00\"}]}");
        final CustomScheduleActivity screen = Robolectric.buildActivity(CustomScheduleActivity.class).setup().get();
        final RecyclerView list = otherSchedules(screen);
        // Adapter count 3 means the header plus two rows.
        DialysisTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3); // 头部和两条
        DialysisTestSupport.settle();
        assertEquals(2, marks(screen));
        // A 2000px height lays out the header and both rows, so child indices 1 and 2 are the two
        // schedules in date order.
        layOut(list, 2000);
        assertEquals(month + "-01", ((TextView) list.getChildAt(1).findViewById(R.id.tv_py)).getText().toString());
        assertEquals(month + "-02", ((TextView) list.getChildAt(2).findViewById(R.id.tv_py)).getText().toString());

        // 往上拖到头部刚好出去：日历跟到第一条的那天
        int header = list.getChildAt(0).getHeight();
        // Shrinks the list to one row's height so it has content to scroll. The header height is
        // measured before this.
        layOut(list, list.getChildAt(1).getHeight());
        float x = list.getWidth() / 2f;
        float y = list.getHeight() - 1;
        // Starts one pixel above the bottom edge. The first move passes the touch slop plus one.
        // For example, a height of 100 and a slop of 8 give y = 99 and moved = 90, and the second
        // move goes header + 1 pixels further.
        float moved = y - ViewConfiguration.get(screen).getScaledTouchSlop() - 1; // 先过了拖动的门槛，再拖过头部
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, x, moved, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, x, moved - header - 1, 0));
        // Releasing at the same point avoids a fling, so the scroll stays at header + 1 pixels.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, x, moved - header - 1, 0));
        // The header is fully off screen, so the first visible item is the first schedule at
        // position 1.
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        DialysisTestSupport.settle();

        layOut(list, 2000);
        // Lays out tall again so the second schedule, m2, has a view holder at position 2 to
        // click.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        final CustomScheduleDetailActivity detail = Robolectric.buildActivity(CustomScheduleDetailActivity.class, open).setup().get();
        DialysisTestSupport.waitFor(() -> "会诊".equals(((EditText) detail.findViewById(R.id.et_describe)).getText().toString()));
        // Delete asks for confirmation through QiutSelfDialog. Its yes button is pressed next, and
        // the screen must finish with the success toast.
        DialysisTestSupport.click(detail.findViewById(R.id.tv_delete));
        ((QiutSelfDialog) ShadowDialog.getLatestDialog()).yes.performClick();
        DialysisTestSupport.waitFor(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        final CustomScheduleActivity again = Robolectric.buildActivity(CustomScheduleActivity.class).setup().get();
        // A fresh screen reloads: the header plus one remaining row, and only one marked day.
        DialysisTestSupport.waitFor(() -> otherSchedules(again).getAdapter().getItemCount() == 2);
        DialysisTestSupport.settle();
        assertEquals(1, marks(again));
    }

    @Test
    public void toConfirmListsTheRequestsToTheDoctor() throws Exception {
        // 医生自己的资料，一条给他的申请，一条给别的医生的
        DialysisTestSupport.start(app, "{\"Doctor\":[{\"userId\":\"d1\",\"name\":\"张医生\"},"
                + "{\"doctorUserId\":\"d1\",\"category\":\"8\",\"name\":\"王五\",\"msg\":\"申请加入\",\"patientId\":\"p1\",\"recId\":\"a1\"},"
                + "{\"doctorUserId\":\"d2\",\"category\":\"8\",\"name\":\"赵六\",\"patientId\":\"p2\",\"recId\":\"a2\"}]}");
        // Of the two category "8" requests, only the one for d1 is expected in the to-confirm
        // list.
        CustomScheduleActivity schedule = Robolectric.buildActivity(CustomScheduleActivity.class).setup().get();
        DialysisTestSupport.settle();
        ViewPager pages = (ViewPager) schedule.findViewById(R.id.viewPager);
        assertEquals(0, pages.getCurrentItem()); // 待确认
        RecyclerView list = (RecyclerView) ((ConfirmListFragment) ((FragmentAdapter) pages.getAdapter()).getItem(0)).getView().findViewById(R.id.rv_list);
        assertEquals(1, list.getAdapter().getItemCount());
        // measure(0, 0) is an UNSPECIFIED spec. The layout at 480×800 then creates the view
        // holders, so position 0 can be read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("王五", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    /** 待确认里的申请点开同意或拒绝后，再打开待确认就没有它了 */
    @Test
    public void answeredRequestsLeaveToConfirm() throws Exception {
        DialysisTestSupport.start(app, "{\"Doctor\":[{\"doctorUserId\":\"d1\",\"category\":\"8\",\"name\":\"王五\",\"patientId\":\"p1\",\"recId\":\"a1\",\"applicationId\":\"a1\"},"
                + "{\"doctorUserId\":\"d1\",\"category\":\"8\",\"name\":\"赵六\",\"patientId\":\"p2\",\"recId\":\"a2\",\"applicationId\":\"a2\"}]}");
        // Answers one request per round, agree first and then refuse. Each round builds a fresh
        // screen, whose position 0 is whichever request is still open.
        for (int answer : new int[]{R.id.btn_agree, R.id.btn_refuse}) {
            CustomScheduleActivity schedule = Robolectric.buildActivity(CustomScheduleActivity.class).setup().get();
            DialysisTestSupport.settle();
            RecyclerView list = confirmList(schedule);
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            DialysisTestSupport.click(list.findViewHolderForAdapterPosition(0).itemView);
            Intent open = shadowOf(schedule).getNextStartedActivity();
            AddPatientRelateDoctorActivity request = Robolectric.buildActivity(AddPatientRelateDoctorActivity.class, open).setup().get();
            DialysisTestSupport.settle();
            request.findViewById(answer).performClick();
            // Finishing the request screen is what shows the answer was handled, before the next
            // round reloads.
            DialysisTestSupport.waitFor(request::isFinishing);
        }
        // After both answers a newly built screen lists no requests.
        assertEquals(0, confirmList(Robolectric.buildActivity(CustomScheduleActivity.class).setup().get()).getAdapter().getItemCount());
    }

    /** 待确认里最后一条申请答复后回到日程页：列表重载为空，旧行不留着，显示空状态 */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void lastAnsweredRequestLeavesNoRowOnReturn() throws Exception {
        DialysisTestSupport.start(app, "{\"Doctor\":[{\"doctorUserId\":\"d1\",\"category\":\"8\",\"name\":\"王五\",\"patientId\":\"p1\",\"recId\":\"a1\",\"applicationId\":\"a1\"}]}");
        // The controller is kept so the same screen can be paused and resumed, as when the user
        // goes to the request screen and comes back.
        ActivityController<CustomScheduleActivity> schedule = Robolectric.buildActivity(CustomScheduleActivity.class).setup();
        RecyclerView list = confirmList(schedule.get());
        DialysisTestSupport.click(list.findViewHolderForAdapterPosition(0).itemView);
        // Pausing before the request screen opens mirrors leaving the page, so the later resume is
        // a return.
        schedule.pause();
        Intent open = shadowOf(schedule.get()).getNextStartedActivity();
        AddPatientRelateDoctorActivity request = Robolectric.buildActivity(AddPatientRelateDoctorActivity.class, open).setup().get();
        DialysisTestSupport.settle();
        request.findViewById(R.id.btn_agree).performClick();
        DialysisTestSupport.waitFor(request::isFinishing);

        // The observer is attached after the answer and before resume, so only the reload's
        // notification sets the flag.
        final boolean[] told = {false};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        schedule.resume();
        DialysisTestSupport.waitFor(() -> told[0]); // 重载的空答复到了，列表被告知行已没有
        DialysisTestSupport.settle();
        // Zero children means the old row was not kept after the empty reload.
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.ll_empty_view).getVisibility());
    }

    /** 待确认有两条申请、待回复有两单咨询：两个标签都带红点 */
    @Test
    public void toConfirmAndToReplyTabsAreMarkedWhenTheyListRows() throws Exception {
        // Two requests for d1 and two open consultation orders for d1, so both tabs have rows to
        // mark.
        DialysisTestSupport.start(app, "{\"Doctor\":[{\"doctorUserId\":\"d1\",\"category\":\"8\",\"name\":\"王五\",\"patientId\":\"p1\",\"recId\":\"a1\"},"
                + "{\"doctorUserId\":\"d1\",\"category\":\"8\",\"name\":\"赵六\",\"patientId\":\"p2\",\"recId\":\"a2\"}],"
                + "\"ConsultationOrder\":[{\"orderId\":\"o1\",\"doctorId\":\"d1\",\"accid\":\"patient1\",\"patientName\":\"王五\",\"state\":\"1\",\"type\":\"1\"},"
                + "{\"orderId\":\"o2\",\"doctorId\":\"d1\",\"accid\":\"patient2\",\"patientName\":\"赵六\",\"state\":\"1\",\"type\":\"1\"}]}");
        CustomScheduleActivity schedule = Robolectric.buildActivity(CustomScheduleActivity.class).setup().get();
        DialysisTestSupport.settle();
        TabLayout tabs = (TabLayout) schedule.findViewById(R.id.tb_select);
        // The red dot is read from each tab's custom view, tab 0 being to-confirm and tab 1
        // to-reply.
        assertEquals(View.VISIBLE, tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_red).getVisibility()); // 待确认
        assertEquals(View.VISIBLE, tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_tab_red).getVisibility()); // 待回复
    }

    /** 待回复里的一个会话被删掉：它那行随即离开列表 */
    @Test
    public void deletedSessionLeavesToReply() throws Exception {
        DialysisTestSupport.start(app, "{\"ConsultationOrder\":[{\"orderId\":\"o1\",\"doctorId\":\"d1\",\"accid\":\"patient1\",\"patientName\":\"王五\",\"state\":\"1\",\"type\":\"1\"}]}");
        // A text message from patient1 is stored locally, giving the to-reply list a recent
        // contact for order o1.
        IMMessage incoming = MessageBuilder.createTextMessage("patient1", SessionTypeEnum.P2P, "医生您好");
        incoming.setFromAccount("patient1");
        LocalMsgService.get().receive(incoming);
        CustomScheduleActivity schedule = Robolectric.buildActivity(CustomScheduleActivity.class).setup().get();
        ViewPager pages = (ViewPager) schedule.findViewById(R.id.viewPager);
        // The to-reply fragment is page 1 of the pager, and its list has the id recyclerView
        // rather than rv_list.
        final RecyclerView list = (RecyclerView) ((FragmentAdapter) pages.getAdapter()).getItem(1).getView().findViewById(R.id.recyclerView);
        DialysisTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // 会话查询延后 500 毫秒才发
            return list.getAdapter().getItemCount() == 1;
        });
        // Deletes the only recent contact. The count is checked right away with no wait, so the
        // row must leave the list synchronously.
        NIMClient.getService(MsgService.class).deleteRecentContact(LocalMsgService.get().queryRecentContactsBlock().get(0));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    private static RecyclerView confirmList(CustomScheduleActivity schedule) throws Exception {
        // Settles first so the pager's fragments are attached and their views exist before page
        // 0's list is read.
        DialysisTestSupport.settle();
        ViewPager pages = (ViewPager) schedule.findViewById(R.id.viewPager);
        return (RecyclerView) ((ConfirmListFragment) ((FragmentAdapter) pages.getAdapter()).getItem(0)).getView().findViewById(R.id.rv_list);
    }

    @Test
    public void newScheduleNeedsContentAndTimes() throws Exception {
        // No seed data: adding a schedule needs no records.
        DialysisTestSupport.start(app, null);
        Intent intent = new Intent(app, CustomScheduleDetailActivity.class).putExtra("state", "Add");
        CustomScheduleDetailActivity add = Robolectric.buildActivity(CustomScheduleDetailActivity.class, intent).setup().get();
        // Validation runs in order. An empty description is reported first, and the start time
        // only once a description is present.
        DialysisTestSupport.click(add.findViewById(R.id.tv_save));
        assertEquals("描述不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_describe)).setText("随访");
        DialysisTestSupport.click(add.findViewById(R.id.tv_save));
        assertEquals("开始时间不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** 在时分滚轮上选 hour:minute 并确定 */
    private static void pickTime(View row, int hour, int minute) {
        // Opens the row's wheel dialog. Wheel index equals the value, so index 10 on wheel_1 and 0
        // on wheel_2 give 10:00.
        DialysisTestSupport.click(row);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_1)).setCurrentItem(hour);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_2)).setCurrentItem(minute);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
    }

    /** 同一天 10:00—11:00，开始改成 12:00 被拒后，结束改成 11:30 照样能选 */
    @Test
    public void rejectedStartTimeDoesNotBlockALaterEndTime() throws Exception {
        DialysisTestSupport.start(app, null);
        Intent intent = new Intent(app, CustomScheduleDetailActivity.class).putExtra("state", "Add");
        CustomScheduleDetailActivity add = Robolectric.buildActivity(CustomScheduleDetailActivity.class, intent).setup().get();
        pickTime(add.findViewById(R.id.ll_start_hour_time), 10, 0);
        pickTime(add.findViewById(R.id.ll_end_hour_time), 11, 0);
        // A start of 12:00 after an end of 11:00 must be refused with the toast and leave 10:00 in
        // place. The end change that follows must still be accepted.
        pickTime(add.findViewById(R.id.ll_start_hour_time), 12, 0);
        assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("10:00", ((TextView) add.findViewById(R.id.tv_hour_start_time)).getText().toString());
        pickTime(add.findViewById(R.id.ll_end_hour_time), 11, 30);
        // The end time text is trimmed before comparing, so padding around it does not matter.
        assertEquals("11:30", ((TextView) add.findViewById(R.id.tv_hour_end_time)).getText().toString().trim());
    }

    /** 预约情况：换到的月份没取到时，上个月的预约不再留在页上 */
    @Test
    public void failedMonthLeavesNoAppointmentOfTheMonthBefore() throws Exception {
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        // One appointment for d1 on the sixth of this month, so the first load shows one row.
        DialysisTestSupport.start(app, "{\"Doctor\":[{\"doctorUserId\":\"d1\",\"time\":\"" + month + "\",\"appointmentTime\":\"" + month + "-06\",\"name\":\"王五\"}]}");
        CustomScheduleActivity screen = Robolectric.buildActivity(CustomScheduleActivity.class).setup().get();
        AppointmentListFragment appointments = null;
        // Keeps the last AppointmentListFragment found among the screen's fragments.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AppointmentListFragment) {
                appointments = (AppointmentListFragment) fragment;
            }
        }
        final View page = appointments.getView();
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_list);
        DialysisTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getVisibility() == View.VISIBLE);

        // Stopping the backend makes the next month's request fail.
        DialysisTestSupport.stop();
        // Switches to an earlier month with a null third argument. The list must empty out and the
        // empty view must show instead of the previous month's appointment.
        appointments.onDateChanged("AppointmentListFragment", "2000-01", null);
        DialysisTestSupport.waitFor(() -> page.findViewById(R.id.ll_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
