/*
 * Robolectric tests that drive the doctor's profile screens (hospital, sex, birth date, region,
 * expert fields, portrait, certification) against a test backend started by HomeTestSupport. Each
 * test starts the backend and signs in before building any activity, then polls with waitFor,
 * because loads and saves finish on other threads. Some tests put gate() in front of the backend
 * by rewriting the "service.origin" system property, so chosen methods get scripted answers and
 * addCert bodies are recorded. Certification tests seed stored certificates through certificates()
 * and write matching JPEG files under the external "stwimages" directory.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.lib.WheelView;
import com.netease.nim.uikit.bean.Doctor;
import com.evvinix.common.Constants;
import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BitmapUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.netease.nim.uikit.alibabaoss.PutObjectSamples;
import com.garveria.jsz.safedoctor.dragflowhelper.DragFlowLayout;
import com.garveria.jsz.safedoctor.entity.CityBean;
import com.garveria.jsz.safedoctor.entity.ExpertField;
import com.garveria.jsz.safedoctor.entity.Province;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.evvinix.common.ServiceMessage;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.StreamUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 个人信息：从医院页返回的医院保存到服务端，并显示在本页；出生日期拖动轮子选定，性别重开时标出当前所选。 */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

    /**
     * HTTP server placed in front of the backend; only gate() assigns it, so it stays null in
     * tests that do not use it.
     */
    private HttpServer gate;

    @After
    public void tearDown() {
        if (gate != null) {
            gate.stop(0);
        }
        // The bitmap cache is static and outlives one test, so clearing it stops pictures cached
        // in one test from turning up in the next.
        BitmapUtils.cachedItems.clear();
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void hospitalIsSavedAndShown() throws Exception {
        HomeTestSupport.startBackend(null);
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        ActivityController<PersonInfoActivity> controller = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        PersonInfoActivity activity = controller.get();
        activity.findViewById(R.id.rl_hospital).performClick();
        // The click must start the hospital page for a result, since the chosen hospital only
        // comes back to this page through the result delivered below.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UpdateHospitalActivity.class.getName(), request.getComponent().getClassName());

        // Stopping before the result and restarting after it mirrors a real return from another
        // page, so the check below also proves the hospital survives the refresh done on resume.
        controller.pause().stop();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("hospital", "示例医院"));
        controller.restart().start().resume();
        assertEquals("示例医院", ((TextView) activity.findViewById(R.id.tv_hospital)).getText().toString());

        // The saved hospital is confirmed on the server side by asking the backend directly with
        // the same token and key, polling until the asynchronous save has landed.
        final JSONObject query = new JSONObject();
        query.put("userId", "u1");
        HomeTestSupport.waitFor(() -> {
            Doctor doctor = ServiceServletProxy.getDefault().request("module=STW&action=Doctor&method=getDoctorByUserId&token="
                    + HomeTestSupport.TOKEN, query, Doctor.class, HomeTestSupport.KEY);
            return doctor != null && "示例医院".equals(doctor.getInstitutionName());
        });
    }

    /** 性别：选了男再打开，只有男一行带标记（有图且显示）。 */
    @Test
    public void chosenSexIsMarkedWhenReopened() throws Exception {
        HomeTestSupport.startBackend(null);
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        InformationActivity activity = Robolectric.buildActivity(InformationActivity.class).setup().get();
        activity.findViewById(R.id.sex_TextView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.male_RL).performClick();
        // A second click opens a new dialog, so getLatestDialog below returns the reopened one,
        // not the dialog already used.
        activity.findViewById(R.id.sex_TextView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView male = dialog.findViewById(R.id.male_ImageView);
        // Marked means both visible and holding a drawable; for an unchosen row the image view is
        // not shown at all.
        assertTrue(male.isShown() && male.getDrawable() != null);
        assertFalse(dialog.findViewById(R.id.female_ImageView).isShown());
    }

    /** 性别改成女、名字改了保存（改的是他自己的资料，不是先存的他的团队），再登录（登录读回医生资料）：个人信息读女，他开的腹透处方的录入操作读新名字。 */
    @Test
    public void savedSexIsReadBackAtTheNextSignIn() throws Exception {
        // u1 has two Doctor rows: a team row with type 1 and a teamId, then his own profile; the
        // save must change the second. The PdPrescription row links u1 to patient p1, which is
        // where the new name shows up at the end.
        HomeTestSupport.startBackend("{\"User\":[{\"userId\":\"u1\",\"mobile\":\"13800001234\"}],"
                + "\"Doctor\":[{\"userId\":\"u1\",\"type\":\"1\",\"teamId\":\"t1\",\"name\":\"腹透团队\",\"patIdArr\":[{\"patIdStart\":\"p\",\"patIdEnd\":\"1\"}]},"
                + "{\"userId\":\"u1\",\"name\":\"张三\",\"sexCode\":\"1\",\"sexName\":\"男\",\"dateOfBirth\":\"1980-05-20\"}],"
                + "\"PdPrescription\":[{\"recId\":\"r1\",\"patientId\":\"p1\",\"doctorUserId\":\"u1\",\"dialysisMethod\":\"CAPD\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        info.findViewById(R.id.rl_info).performClick();
        // Building from the intent the click started keeps its extras, as a real launch would.
        InformationActivity details = Robolectric.buildActivity(InformationActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) details.findViewById(R.id.et_name)).setText("张三改");
        details.findViewById(R.id.sex_TextView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.female_RL).performClick();
        // Opening the date picker and confirming sets the birth date to the picker's current value
        // without moving any wheel.
        details.findViewById(R.id.dateOfBirth_TextView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        details.findViewById(R.id.save).performClick();
        // The page finishing is the signal that the save round trip has ended.
        HomeTestSupport.waitFor(details::isFinishing);

        // Signing in through the login page makes the app read the doctor profile back from the
        // backend, so the checks below see stored data rather than what was cached before.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_uname)).setText("13800001234");
        ((EditText) login.findViewById(R.id.edit_upwd)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        DialysisTestSupport.settle();
        TextView shown = Robolectric.buildActivity(PersonInfoActivity.class).setup().get().findViewById(R.id.tv_info);
        // tv_info begins with the sex followed by a space; the message shows the whole text if the
        // check fails.
        assertTrue(shown.getText().toString(), shown.getText().toString().startsWith("女 "));
        final HistoryPeritonealPrescriptionDetailActivity inUse = Robolectric.buildActivity(HistoryPeritonealPrescriptionDetailActivity.class,
                new Intent().putExtra("patientId", "p1")).setup().get();
        // tv_way turns to CAPD only once the prescription has loaded, so the operator name is read
        // after that.
        DialysisTestSupport.waitFor(() -> "CAPD".equals(((TextView) inUse.findViewById(R.id.tv_way)).getText().toString()));
        assertEquals("录入操作: 张三改", ((TextView) inUse.findViewById(R.id.tv_operation_name)).getText().toString());
    }

    @Test
    public void chosenExpertFieldIsShownWhenReopened() throws Exception {
        HomeTestSupport.startBackend(null); // 专长领域来自后端替身的主数据
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        BeGoodAtActivity activity = Robolectric.buildActivity(BeGoodAtActivity.class).setup().get();
        final TagFlowLayout all = activity.findViewById(R.id.begoodat_flowlayout);
        // More than one tag is needed so index 1 exists; clicking it picks the second expert field
        // from the backend's master data.
        HomeTestSupport.waitFor(() -> all.getChildCount() > 1);
        all.getChildAt(1).performClick();
        // Leaving by the back button is what saves the chosen fields, as the failed-save test
        // below also shows.
        activity.findViewById(R.id.iv_top_back).performClick();
        HomeTestSupport.waitFor(activity::isFinishing);

        // A fresh page reads the chosen fields back, and the drag layout holds only the chosen
        // ones.
        final DragFlowLayout chosen = Robolectric.buildActivity(BeGoodAtActivity.class).setup().get().findViewById(R.id.drag_flowLayout);
        HomeTestSupport.waitFor(() -> chosen.getDragItemManager().getItems().size() == 1);
        assertEquals("腹膜透析", ((ExpertField) chosen.getDragItemManager().getItems().get(0)).getExpertFieldName());
    }

    @Test
    public void regionPickersListProvincesThenTheChosenProvincesCities() throws Exception {
        // The Province table mixes two province rows with two city rows of Jiangsu (320000); the
        // province list must show only the two provinces, and the city list only those cities.
        HomeTestSupport.startBackend("{\"Province\":[{\"provinceCode\":\"110000\",\"provinceName\":\"北京市\"},"
                + "{\"provinceCode\":\"320000\",\"provinceName\":\"江苏省\"},"
                + "{\"cityCode\":\"320100\",\"cityName\":\"南京市\",\"provinceCode\":\"320000\"},"
                + "{\"cityCode\":\"320500\",\"cityName\":\"苏州市\",\"provinceCode\":\"320000\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        info.findViewById(R.id.rl_city).performClick();
        ProvinceActivity provinces = Robolectric.buildActivity(ProvinceActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        ListView list = (ListView) provinces.findViewById(R.id.listView);
        DialysisTestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("江苏省", ((Province) list.getAdapter().getItem(1)).getProvinceName());

        // Position 1 is Jiangsu; its page must list 南京市 and 苏州市, with 南京市 first.
        list.performItemClick(null, 1, 1);
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, shadowOf(provinces).getNextStartedActivity()).setup().get();
        ListView cityList = (ListView) cities.findViewById(R.id.listView);
        // The city list has no adapter until its load ends, so the wait is on the adapter, not on
        // a count.
        DialysisTestSupport.waitFor(() -> cityList.getAdapter() != null);
        ListAdapter rows = cityList.getAdapter();
        assertEquals(2, rows.getCount());
        assertEquals("南京市", ((CityBean) rows.getItem(0)).getCityName());
    }

    @Test
    public void birthDateIsPickedByDraggingTheYearWheel() throws Exception {
        HomeTestSupport.startBackend(null);
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        info.findViewById(R.id.rl_info).performClick();
        InformationActivity details = Robolectric.buildActivity(InformationActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        details.findViewById(R.id.dateOfBirth_TextView).performClick();
        DialysisTestSupport.settle();

        // 手指在年轮上往下拖两行（轮高五行），经弹窗的窗口送到年轮：从最晚的年份（20 岁）往前两年
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The picker is reached by reflection through the field pvTime and its wheel array; index
        // 0 is the year wheel.
        WheelView year = ((WheelView[]) ReflectionHelpers.getField(ReflectionHelpers.getField(details, "pvTime"), "mWheels"))[0];
        int[] at = new int[2];
        year.getLocationInWindow(at);
        // x and y are the wheel's centre in window coordinates, and to lies two fifths of the
        // wheel height lower, which is two rows when five rows show: a 500 px wheel gives to = y +
        // 200.
        float x = at[0] + year.getWidth() / 2f, y = at[1] + year.getHeight() / 2f, to = y + year.getHeight() * 2 / 5f;
        // Sending the events to the dialog's decor view routes them through its normal touch
        // dispatch to the wheel, as a finger would; the event times are 0, 10 and 20 ms.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, to, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, to, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();

        Calendar picked = Calendar.getInstance();
        // The wheel starts 20 years back and the two-row drag moves two years earlier, so the
        // expected date is 22 years before today with the same month and day.
        picked.add(Calendar.YEAR, -22);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(picked.getTime()),
                ((TextView) details.findViewById(R.id.dateOfBirth_TextView)).getText().toString());
    }

    @Test
    public void uploadedPortraitIsReadBackIntoTheProfile() throws Exception {
        // The profile starts with an empty portraitUri, so a value of head1.jpg can only come from
        // the upload step below.
        HomeTestSupport.startBackend("{\"Doctor\":[{\"userId\":\"u1\",\"name\":\"张三\",\"portraitUri\":\"\"}],"
                + "\"User\":[{\"userId\":\"u1\",\"checkInReminder\":\"false\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        // 头像传到 OSS 之后的一步：把对象名交给后端，再读回医生资料（个人信息页按此显示头像）
        PutObjectSamples.doUploadUserPortrait(RuntimeEnvironment.getApplication(), "head1.jpg", HomeTestSupport.TOKEN, "u1");
        final StwPreferences preferences = StwPreferences.getInstance(RuntimeEnvironment.getApplication());
        // The stored portrait is keyed by Constants.PortraitUri joined with the stored mobile;
        // polling waits until the profile read back has written head1.jpg there.
        HomeTestSupport.waitFor(() -> "head1.jpg".equals(preferences.getString(Constants.PortraitUri + preferences.getString(Constants.Mobile, ""), "")));
    }

    /** 医生 u1 存着的五张证件（身份证正反、执业证、职称证、手持照），照片在 base 下 c1.jpg…c5.jpg */
    private static String certificates(String base) {
        StringBuilder certs = new StringBuilder();
        String[] types = {"1", "2", "3", "4", "7"};
        for (int i = 0; i < types.length; i++) {
            certs.append(i == 0 ? "" : ",").append("{\"userId\":\"u1\",\"certImageType\":\"").append(types[i])
                    .append("\",\"certImageUri\":\"").append(base).append("c").append(i + 1).append(".jpg\",\"rejectReason\":\"照片模糊\"}");
        }
        return "{\"Doctor\":[" + certs + "]}";
    }

    /** 身份认证：存着五张证件照（已在本机 stwimages 下）的医生重新提交，头一次有一张取不到上传凭证，报上传失败；
     *  再提交被服务端退回，报它给的原因；两次都能再点提交，每次送去的是这一次新传的五张，各配一个类型 */
    @Test
    public void certificationResubmittedAfterFailuresSendsOnlyItsOwnPictures() throws Exception {
        // Port 1 on localhost is not expected to answer, so the photos can only come from the
        // local files written below, named like the ends of these URIs.
        HomeTestSupport.startBackend(certificates("http://localhost:1/"));
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        File photos = new File(Environment.getExternalStorageDirectory(), "stwimages");
        // mkdirs returns true only when it creates the directory, so the directory must not exist
        // yet.
        assertTrue(photos.mkdirs());
        for (int i = 1; i <= 5; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(photos, "c" + i + ".jpg"))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        JSONObject refused = new JSONObject();
        refused.put("result", "fail");
        refused.put("errorMessage", "手持证件照不清晰");
        // Each method's queue is answered in order and then emptied: the first OSS token request
        // gets a null answer, which gate() turns into a service error, and the first addCert gets
        // the refusal. Later calls go to the real backend.
        Map<String, LinkedList<JSONObject>> answers = new HashMap<>();
        answers.put("getOSSAccessToken", new LinkedList<>(Collections.singletonList((JSONObject) null)));
        answers.put("addCert", new LinkedList<>(Collections.singletonList(refused)));
        // A copy-on-write list, since the gate's handler thread adds to it while the test thread
        // reads it.
        List<JSONObject> sent = new CopyOnWriteArrayList<>();
        gate(answers, sent);

        CertificationActivity activity = Robolectric.buildActivity(CertificationActivity.class,
                new Intent().putExtra("realNameAuth", "4")).setup().get();
        final View loading = activity.findViewById(R.id.ll_progress);
        View submit = activity.findViewById(R.id.confirm_authentication_TextView);
        // The progress view going away marks the end of loading the stored certificates, so
        // submitting earlier would race that load.
        HomeTestSupport.waitFor(() -> loading.getVisibility() == View.GONE);
        submit.performClick();
        HomeTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The first submit fails at the token step, before any addCert, so nothing is recorded for
        // it.
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(submit.isClickable());

        submit.performClick();
        // Waits for the toast text to change from the earlier failure rather than for any toast,
        // since one is already showing.
        HomeTestSupport.waitFor(() -> !"上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("手持证件照不清晰", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(submit.isClickable());

        submit.performClick();
        HomeTestSupport.waitFor(activity::isFinishing);
        // Only the second and third submits reach addCert, giving two bodies; the third is
        // forwarded and succeeds, which closes the page.
        assertEquals(2, sent.size());
        Set<String> pictures = new HashSet<>();
        for (JSONObject submission : sent) {
            assertEquals("1,2,3,4,7", submission.getString("certTypeList"));
            pictures.addAll(Arrays.asList(submission.getString("certPicList").split(",")));
        }
        // Ten distinct names across two submissions of five each means neither submission reused
        // the other's uploads.
        assertEquals(sent.toString(), 10, pictures.size());
    }

    /** 身份认证：存着的证件照一张还在下载时按了返回，页面关掉；后台接着取余下几张，不因清空的缓存出错 */
    @Test
    public void leavingWhileCertificatesLoadBreaksNothing() throws Exception {
        // The latch holds the download's reply until the page has been left; asked counts the
        // requests that arrive.
        final CountDownLatch left = new CountDownLatch(1);
        final AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system pick a free port; the real one is read back for the certificate
        // URIs.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            asked.incrementAndGet();
            try {
                left.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            exchange.sendResponseHeaders(200, jpeg.size());
            exchange.getResponseBody().write(jpeg.toByteArray());
            exchange.close();
        });
        server.start();
        final List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on background threads are collected instead of being lost; the
        // previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // 第一张要下载（下载等到页面关掉才答），其余四张已在本机
            HomeTestSupport.startBackend(certificates("http://localhost:" + server.getAddress().getPort() + "/"));
            HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
            File photos = new File(Environment.getExternalStorageDirectory(), "stwimages");
            assertTrue(photos.mkdirs());
            // c1 is left out on purpose, so the first certificate has to be downloaded from the
            // server above.
            for (int i = 2; i <= 5; i++) {
                try (FileOutputStream out = new FileOutputStream(new File(photos, "c" + i + ".jpg"))) {
                    Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            CertificationActivity activity = Robolectric.buildActivity(CertificationActivity.class,
                    new Intent().putExtra("realNameAuth", "4")).setup().get();
            // Waiting for the request to arrive ensures back is pressed while that download is
            // still in progress.
            HomeTestSupport.waitFor(() -> asked.get() == 1);
            activity.findViewById(R.id.iv_top_back).performClick();
            assertTrue(activity.isFinishing());
            // The download is released only after the page is finishing, so the rest of the load
            // runs on a closed page.
            left.countDown();
            // Done once a crash is caught or no thread is still running CertificationActivity
            // code.
            HomeTestSupport.waitFor(() -> !crashes.isEmpty() || !loading(CertificationActivity.class));
            // Comparing the text with "[]" makes a failure print the exceptions caught.
            assertEquals("[]", crashes.toString());
        } finally {
            left.countDown();
            Thread.setDefaultUncaughtExceptionHandler(before);
            server.stop(0);
        }
    }

    /** 身份认证：存着的证件照一张也取不到（放照片的 stwimages 目录建不起来），加载照样收起；直接提交报上传失败，可再提交 */
    @Test
    public void certificatesThatCannotBeFetchedEndAsAFailedUpload() throws Exception {
        HomeTestSupport.startBackend(certificates("http://localhost:1/"));
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        // A plain file at the stwimages path means that directory cannot be created, and port 1
        // does not serve the photos either, so no certificate picture can be had.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "stwimages").createNewFile());
        CertificationActivity activity = Robolectric.buildActivity(CertificationActivity.class,
                new Intent().putExtra("realNameAuth", "4")).setup().get();
        final View loading = activity.findViewById(R.id.ll_progress);
        View submit = activity.findViewById(R.id.confirm_authentication_TextView);
        HomeTestSupport.waitFor(() -> loading.getVisibility() == View.GONE);
        submit.performClick();
        HomeTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isClickable());
    }

    /** 有线程还在跑 owner 的代码（如页面起的后台加载） */
    private static boolean loading(Class<?> owner) {
        // Scans a snapshot of every live thread's stack; the prefix match also counts nested and
        // anonymous classes such as Owner$1.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(owner.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 在后端替身前面加一道：按方法名排着的答复先答（null 为服务出错），其余照转给替身；
     * addCert 送来的内容记在 sent 里
     */
    private void gate(final Map<String, LinkedList<JSONObject>> answers, final List<JSONObject> sent) throws Exception {
        // The backend's address is read before it is replaced below, so unscripted requests can
        // still be forwarded to it.
        final String backend = System.getProperty("service.origin");
        gate = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        gate.createContext("/", exchange -> {
            byte[] body = StreamUtil.readBytes(exchange.getRequestBody());
            String method = "";
            // The method is taken from the raw query; if several method= pairs appear the last
            // wins, and with none it stays empty and matches no queue.
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                method = pair.startsWith("method=") ? pair.substring("method=".length()) : method;
            }
            ServiceMessage request = ServiceMessage.parse(new String(body, StandardCharsets.UTF_8), HomeTestSupport.KEY);
            if (method.equals("addCert")) {
                // Recorded before the reply is chosen, so addCert bodies count whether they were
                // answered from a queue or forwarded.
                sent.add(request.getData(JSONObject.class));
            }
            byte[] reply;
            LinkedList<JSONObject> queued = answers.get(method);
            if (queued != null && !queued.isEmpty()) {
                JSONObject answer = queued.poll();
                // A queued null becomes error code 1500 with 服务异常; any other queued object is a
                // success reply (code 0) carrying it, encrypted with the same key.
                reply = (answer == null ? request.createResponseMessage(1500, "服务异常", null) : request.createResponseMessage(0, null, answer))
                        .toJSONString(HomeTestSupport.KEY).getBytes(StandardCharsets.UTF_8);
            } else {
                // Forwarding keeps the path and query and posts the same body, so the backend sees
                // the request unchanged.
                HttpURLConnection forward = (HttpURLConnection) new URL(backend + exchange.getRequestURI()).openConnection();
                forward.setRequestMethod("POST");
                forward.setDoOutput(true);
                forward.getOutputStream().write(body);
                reply = StreamUtil.readBytes(forward.getInputStream());
            }
            // The status is always 200; success or failure travels inside the message body.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        gate.start();
        // From here on, requests built from service.origin reach the gate instead of the backend.
        System.setProperty("service.origin", "http://localhost:" + gate.getAddress().getPort());
    }

    /** 擅长领域：离开时保存失败，告知保存失败再离开 */
    @Test
    public void failedExpertFieldSaveSaysSoOnLeaving() throws Exception {
        HomeTestSupport.startBackend(null);
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        final BeGoodAtActivity activity = Robolectric.buildActivity(BeGoodAtActivity.class).setup().get();
        final TagFlowLayout all = activity.findViewById(R.id.begoodat_flowlayout);
        // Waiting also for mDoctorFieldsLoaded, read by reflection, makes sure the chosen fields
        // are loaded before the click, so the click is not undone by a late load.
        HomeTestSupport.waitFor(() -> all.getChildCount() > 1 && ReflectionHelpers.<Boolean>getField(activity, "mDoctorFieldsLoaded"));
        all.getChildAt(1).performClick();
        // 保存时替身已停，请求失败
        String origin = System.getProperty("service.origin");
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
        System.setProperty("service.origin", origin);
        activity.findViewById(R.id.iv_top_back).performClick();
        HomeTestSupport.waitFor(activity::isFinishing);
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }
}
