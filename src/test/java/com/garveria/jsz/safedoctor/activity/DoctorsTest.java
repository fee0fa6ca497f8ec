/*
 * Covers doctor- and hospital-facing screens against a seeded backend. These are the hospital
 * detail with its doctors, a doctor's comments, the region filter and paging of the hospital list,
 * and live broadcasts. Each test starts the backend with its own records, and the sign-in in setUp
 * and the stop in tearDown bracket every test. The live tests decide by pushTime: a far-future
 * time refuses to start, and a past time starts at once. For a time shortly ahead, the tests
 * advance the main looper's clock past it and count toasts, to check that publishing happens once
 * or not at all.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.ServiceServletProxy;
import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity3;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.view.recycleview.SwipeRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 医院详情里的医生；直播：详情，未到时间不能开播，到时间开播，提前开播到点不再开（摄像头推流是设备替身）。 */
@RunWith(RobolectricTestRunner.class)
public class DoctorsTest {

    @Before
    public void setUp() {
        // Sign-in runs before any backend is started; each test then starts its own backend with
        // the records it needs.
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void hospitalShowsItsDoctors() throws Exception {
        // Hospital h1 has a description and one doctor, d1.
        HomeTestSupport.startBackend("{\"Institution\":[{\"institutionCode\":\"h1\",\"detail\":{\"description\":\"肾病专科医院\",\"imageUri\":\"\"},"
                + "\"doctorlist\":[{\"userId\":\"d1\",\"name\":\"李医生\",\"jobTitleName\":\"主任医师\",\"expertField\":\"肾病\"}]}]}");
        // 医院介绍从资讯服务器取，这里就是后端替身
        JSONObject server = new JSONObject();
        // service.origin is read after startBackend, and the news server address is built from it,
        // so the hospital description is also fetched from the test backend.
        server.put("newsServer", System.getProperty("service.origin") + "/web/service");
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=addNewsServer", server, JSONObject.class, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalDetailActivity.class).putExtra("institutionCode", "h1");
        HospitalDetailActivity activity = Robolectric.buildActivity(HospitalDetailActivity.class, intent).setup().get();
        RecyclerView doctors = activity.findViewById(R.id.swipe_refresh);
        HomeTestSupport.waitFor(() -> doctors.getAdapter().getItemCount() == 1);
        assertEquals("肾病专科医院", ((TextView) activity.findViewById(R.id.speak)).getText().toString());
        doctors.measure(0, 0);
        doctors.layout(0, 0, 480, 800);
        // findViewHolderForAdapterPosition needs the layout done just above; without it the holder
        // would be missing.
        doctors.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoTabWEBActivity3.class.getName(), next.getComponent().getClassName());
        // The doctor's profile opens as a web page whose url must end with that doctor's id.
        assertTrue(next.getStringExtra("url").endsWith("doctorUserId=d1"));
    }

    @Test
    public void doctorProfileListsHisComments() throws Exception {
        HomeTestSupport.startBackend("{\"ConsultationOrder\":[{\"doctorId\":\"d1\",\"doctorInfo\":{\"name\":\"李医生\"},"
                + "\"consultationEvaluationList\":[{\"patientName\":\"王五\",\"ordId\":\"o1\",\"evaluateContent\":\"很耐心\","
                + "\"evaluateTime\":\"2020-01-01\",\"evaluateResult\":\"5\",\"anonymousEvaluate\":\"1\"}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorInfoActivity.class).putExtra("doctorId", "d1");
        DoctorInfoActivity activity = Robolectric.buildActivity(DoctorInfoActivity.class, intent).setup().get();
        HomeTestSupport.waitFor(() -> "李医生".equals(((TextView) activity.findViewById(R.id.tv_add)).getText().toString()));
        ListView comments = activity.findViewById(R.id.doctorinfo_lv);
        assertEquals(2, comments.getAdapter().getCount()); // 头部和这条评价
        View row = comments.getAdapter().getView(1, null, comments);
        // anonymousEvaluate "1" masks the patient's name. "王五" keeps its first character and shows
        // as "王**", two stars even though only one character was hidden.
        assertEquals("王**", ((TextView) row.findViewById(R.id.doctorinfo_name_tv)).getText().toString());
        assertEquals("很耐心", ((TextView) row.findViewById(R.id.doctorinfo_content_tv)).getText().toString());
    }

    @Test
    public void hospitalsAreFilteredByTheRegionPicked() throws Exception {
        // The Province collection holds a province row and a city row linked by provinceCode. Of
        // the two hospitals, only h1 has regionCode 320100 (Nanjing).
        HomeTestSupport.startBackend("{\"Province\":[{\"provinceCode\":\"320000\",\"provinceName\":\"江苏省\"},"
                + "{\"cityCode\":\"320100\",\"cityName\":\"南京市\",\"provinceCode\":\"320000\"}],"
                + "\"Doctor\":[{\"institutionCode\":\"h1\",\"institutionName\":\"南京医院\",\"regionCode\":\"320100\"},"
                + "{\"institutionCode\":\"h2\",\"institutionName\":\"北京医院\",\"regionCode\":\"110000\"}]}");
        FindDoctorByHospitalActivity activity = Robolectric.buildActivity(FindDoctorByHospitalActivity.class).setup().get();
        RecyclerView hospitals = ((SwipeRecyclerView) activity.findViewById(R.id.swipe_refresh)).getRecyclerView();
        ViewGroup tabs = activity.findViewById(R.id.expandtab_view);
        DialysisTestSupport.settle();
        // Before any filter is picked, both hospitals are listed.
        assertEquals(2, hospitals.getAdapter().getItemCount());
        assertEquals(1, tabs.getChildCount());
        tabs.getChildAt(0).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // 省列表第 0 行是“全部”，点江苏省后等它的市
        ListView provinces = popup.getContentView().findViewById(R.id.listView);
        provinces.getAdapter().getView(1, null, provinces).findViewById(R.id.search_doctor_item_tv).performClick();
        ListView cities = popup.getContentView().findViewById(R.id.listView2);
        // The city list fills asynchronously after the province click, and Nanjing is its only
        // row.
        HomeTestSupport.waitFor(() -> cities.getAdapter().getCount() == 1);
        cities.getAdapter().getView(0, null, cities).findViewById(R.id.search_doctor_item_tv).performClick();
        HomeTestSupport.waitFor(() -> hospitals.getAdapter().getItemCount() == 1);
        assertEquals("南京市", ((TextView) tabs.getChildAt(0)).getText().toString());
        // Picking a city narrows the list to h1, puts the city name on the tab and closes the
        // popup.
        assertFalse(popup.isShowing());
    }

    /** 加载更多：失败时保留已加载的医院、再加载还取这一页；取到空页时列表到底，不换成“暂无数据” */
    @Test
    public void hospitalLoadMoreKeepsTheLoadedRows() throws Exception {
        // Twenty hospitals; the first load shows 10, so a page holds 10 rows.
        StringBuilder hospitals = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            hospitals.append(i == 1 ? "" : ",").append("{\"institutionCode\":\"h" + i + "\",\"institutionName\":\"医院" + i + "\"}");
        }
        String records = "{\"Doctor\":[" + hospitals + "]}";
        HomeTestSupport.startBackend(records);
        FindDoctorByHospitalActivity activity = Robolectric.buildActivity(FindDoctorByHospitalActivity.class).setup().get();
        SwipeRecyclerView list = activity.findViewById(R.id.swipe_refresh);
        DialysisTestSupport.settle();
        assertEquals(10, list.getRecyclerView().getAdapter().getItemCount());
        // 取第 2 页时替身已停，请求失败
        String origin = System.getProperty("service.origin");
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
        // service.origin is saved across stop and set back, so the next load-more targets the same
        // address while nothing answers there.
        System.setProperty("service.origin", origin);
        activity.onLoadMore();
        DialysisTestSupport.settle();
        // The failed page leaves the list visible with its 10 rows, rather than swapping it for an
        // empty view.
        assertEquals(View.VISIBLE, list.getVisibility());
        HomeTestSupport.startBackend(records);
        // Retrying asks for page 2 again, not page 3: 10 + 10 = 20 rows proves the failed page was
        // not skipped.
        activity.onLoadMore();
        DialysisTestSupport.settle();
        assertEquals(20, list.getRecyclerView().getAdapter().getItemCount());
        // 第 3 页是空的
        activity.onLoadMore();
        DialysisTestSupport.settle();
        assertEquals(View.VISIBLE, list.getVisibility());
        // An empty page adds nothing and keeps the list visible at 20 rows.
        assertEquals(20, list.getRecyclerView().getAdapter().getItemCount());
    }

    /**
     * Opens broadcast b1 for u1 with the given pushTime, and waits until the title and
     * introduction have loaded from the backend before returning the page.
     */
    private MyLiveDetailActivity live(String pushTime) throws Exception {
        HomeTestSupport.startBackend("{\"System\":[{\"userId\":\"u1\",\"broadcastId\":\"b1\",\"liveBroadcastName\":\"透析患者的饮食\","
                + "\"introduction\":\"讲讲低盐饮食\",\"state\":\"1\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyLiveDetailActivity.class)
                .putExtra("broadcastId", "b1").putExtra("forumUserId", "u1").putExtra("pushTime", pushTime).putExtra("rtmpUrl", "rtmp://live/b1");
        MyLiveDetailActivity activity = Robolectric.buildActivity(MyLiveDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        HomeTestSupport.waitFor(() -> "透析患者的饮食".equals(title.getText().toString()));
        assertEquals("讲讲低盐饮食", ((TextView) activity.findViewById(R.id.tv_introduction)).getText().toString());
        return activity;
    }

    /** 点开播；按钮防连点的开关随后在主线程恢复 */
    private static void open(MyLiveDetailActivity activity) {
        activity.findViewById(R.id.bt_open).performClick();
        // Idling the main looper runs the posted reset of the button's double-click guard, so one
        // test can click again later.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myLiveListShowsTheBroadcastsOnly() throws Exception {
        // 医生的直播一条，另有他上传的设备信息和一条行为记录（同在 System 下）
        HomeTestSupport.startBackend("{\"System\":[{\"userId\":\"u1\",\"broadcastId\":\"b1\",\"liveBroadcastName\":\"透析患者的饮食\",\"state\":\"1\"},"
                + "{\"userId\":\"u1\",\"param\":{\"model\":\"Pixel\",\"osName\":\"Android\"}}]}");
        // The behavior record is uploaded and settled before the list opens, so a third kind of
        // System record exists. Only the broadcast may appear as a row.
        BehaviorReporter.recordBehavior(RuntimeEnvironment.getApplication(), "07000202");
        DialysisTestSupport.settle();
        MyLiveListActivity activity = Robolectric.buildActivity(MyLiveListActivity.class).setup().get();
        DialysisTestSupport.settle();
        RecyclerView rows = activity.findViewById(R.id.rv);
        assertEquals(2, rows.getAdapter().getItemCount()); // 这条直播和“直播历史”标题
        assertEquals("透析患者的饮食", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void liveCannotStartBeforeItsTime() throws Exception {
        // A pushTime far in the future must be refused with a toast.
        open(live("2099-01-01 20:00:00"));
        assertEquals("还未到直播时间，请稍等!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveStartsAtItsTime() throws Exception {
        // A past pushTime starts at once: the open button hides and the close button appears.
        MyLiveDetailActivity activity = live("2020-01-01 20:00:00");
        open(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.bt_open).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_close).getVisibility());
    }

    @Test
    public void liveStartedEarlyStartsOnce() throws Exception {
        // No records are needed; the page works only from its intent extras.
        HomeTestSupport.startBackend(null);
        // pushTime is two minutes ahead, formatted in the device's default time zone.
        String pushTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 2 * 60 * 1000));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyLiveActivity.class)
                .putExtra("broadcastId", "b1").putExtra("forumUserId", "u1").putExtra("pushTime", pushTime).putExtra("rtmpUrl", "rtmp://live/b1");
        MyLiveActivity activity = Robolectric.buildActivity(MyLiveActivity.class, intent).setup().get();
        activity.findViewById(R.id.bt_open).performClick();
        // Advancing the looper by three minutes passes the push time, firing any countdown that is
        // still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3)); // 过了开播时间
        DialysisTestSupport.settle();
        assertEquals(2, ShadowToast.shownToastCount()); // 推流只开一次：开始直播和替身的推流失败
    }

    /** 开播前关掉页面（一个在点开播后 3 秒的倒数里，一个在开播倒计时的最后一两秒里）：过了开播时间也不推流 */
    @Test
    public void liveClosedBeforeItStartsNeverPublishes() throws Exception {
        HomeTestSupport.startBackend(null);
        String pushTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 2 * 60 * 1000));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyLiveActivity.class)
                .putExtra("broadcastId", "b1").putExtra("forumUserId", "u1").putExtra("pushTime", pushTime).putExtra("rtmpUrl", "rtmp://live/b1");
        ActivityController<MyLiveActivity> started = Robolectric.buildActivity(MyLiveActivity.class, intent).setup();
        started.get().findViewById(R.id.bt_open).performClick();
        // The first page is torn down right after the open click, inside the countdown that click
        // starts.
        started.pause().stop().destroy();
        // The second page's pushTime is only 2 seconds ahead. It is never clicked and is torn down
        // during the last seconds of its countdown.
        String soon = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 2000));
        Robolectric.buildActivity(MyLiveActivity.class, intent.putExtra("pushTime", soon)).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3)); // 过了开播时间
        DialysisTestSupport.settle();
        // No toast at all means neither page started publishing, and no publish failure was
        // reported either.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
