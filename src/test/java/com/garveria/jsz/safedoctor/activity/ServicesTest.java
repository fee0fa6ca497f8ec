/*
 * Robolectric tests for the doctor's service settings: the coupon voucher page, the service
 * switches and order time limit, price-change applications, the service-number QR image, and the
 * online consulting room's order lists. Each test seeds the backend through
 * HomeTestSupport.startBackend with JSON records keyed by entity name, or null for none. It then
 * signs in, builds the activity, and polls with waitFor until the load shows on screen. A save is
 * checked in one of two ways: by calling ServiceServletProxy directly with the signed-in token and
 * key, or by building the activity again and reading what it loads. tearDown stops the backend
 * after every test.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.ServiceSettingData;
import com.garveria.jsz.safedoctor.fragment.Onlinefragment.PendingReplyFragment;
import com.garveria.jsz.safedoctor.fragment.Onlinefragment.ServiceToBeConfirmedFragment;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.garveria.jsz.safedoctor.view.wheel.WheelView;
import com.netease.nim.uikit.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 服务设置里的抵用券：读出设置、算总价、保存回后端替身（再打开时显示所选折扣），次数须在 5-20 之间；调价申请须先选折扣；服务号二维码存进相册。 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Seeds one Doctor coupon setting: image type, price 20, discount 0.8 (8折), the given count,
     * limit 20 and expiredOn 1. The count is inserted as text, so a value such as "3" reaches the
     * page as is. The method then signs in, builds the page and waits until the total is shown,
     * which marks the load as finished.
     */
    private CouponSetActivity open(String count) throws Exception {
        HomeTestSupport.startBackend("{\"Doctor\":[{\"userId\":\"u1\",\"type\":\"image\",\"state\":\"1\",\"originalPrice\":\"20\","
                + "\"discount\":\"0.8\",\"discountName\":\"8折\",\"count\":\"" + count + "\",\"limitAmount\":\"20\",\"expiredOn\":\"1\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        CouponSetActivity activity = Robolectric.buildActivity(CouponSetActivity.class).setup().get();
        TextView total = activity.findViewById(R.id.tv_discount_all_price);
        HomeTestSupport.waitFor(() -> total.getText().length() > 0);
        return activity;
    }

    @After
    public void tearDown() {
        // Runs after every test, even a failed one, to stop the backend that test started.
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void couponSettingIsSaved() throws Exception {
        CouponSetActivity activity = open("10");
        assertEquals("20元/次", ((TextView) activity.findViewById(R.id.tv_type_price)).getText().toString());
        // Total = price × count × discount: 20 × 10 × 0.8 = 160.
        assertEquals("160泰币", ((TextView) activity.findViewById(R.id.tv_discount_all_price)).getText().toString());
        // Saves the setting. The poll below then queries getCouponSetting for user u1 at price 160
        // until the backend answers with a record, which shows the save reached it.
        activity.findViewById(R.id.tv_up_data).performClick();
        JSONObject query = new JSONObject();
        query.put("userId", "u1");
        query.put("price", "160");
        HomeTestSupport.waitFor(() -> ServiceServletProxy.getDefault().request("module=STW&action=Doctor&method=getCouponSetting&token="
                + HomeTestSupport.TOKEN, query, JSONObject.class, HomeTestSupport.KEY) != null);
    }

    /** 服务设置页，等两项服务列出 */
    private static ServiceSettingActivity services() throws Exception {
        // Polls until the adapter is set and holds exactly two rows, so callers of this helper
        // must seed two services.
        ServiceSettingActivity activity = Robolectric.buildActivity(ServiceSettingActivity.class).setup().get();
        final ListView rows = activity.findViewById(R.id.lv_service);
        HomeTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        return activity;
    }

    @Test
    public void switchedOffServiceIsSavedAndReopenedOff() throws Exception {
        HomeTestSupport.startBackend("{\"Consultationltem\":[{\"userId\":\"u1\",\"itemName\":\"图文咨询\",\"typeName\":\"图文咨询\",\"typeCode\":3,\"state\":1,\"itemPrice\":\"20\"},"
                + "{\"userId\":\"u1\",\"itemName\":\"视频咨询\",\"typeName\":\"视频咨询\",\"typeCode\":2,\"state\":0,\"itemPrice\":\"30\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        ServiceSettingActivity activity = services();
        ListView rows = activity.findViewById(R.id.lv_service);
        // Builds a fresh row view for position 0 and clicks its switch icon; the asserts below
        // expect this to turn the first service from state 1 to 0.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_state_service).performClick();
        activity.findViewById(R.id.bu_keep).performClick();
        // Lets the save finish before the page is built again.
        DialysisTestSupport.settle();

        // A second page loads the settings from the backend again, so the asserts read what was
        // saved and not the first page's memory.
        rows = services().findViewById(R.id.lv_service);
        ServiceSettingData text = (ServiceSettingData) rows.getAdapter().getItem(0);
        ServiceSettingData video = (ServiceSettingData) rows.getAdapter().getItem(1);
        assertEquals("图文咨询", text.getTypeName());
        // The text service was seeded on (1) and now reads 0, while the video row keeps its seeded
        // price of 30.
        assertEquals(0, text.getState());
        assertEquals("30", video.getItemPrice());
    }

    /** 接单时限：没设过的医生读出默认的时限，选项是各档时限（主数据）；选 48 保存，再打开读出 48小时 */
    @Test
    public void chosenOrderTimeLimitIsReadBack() throws Exception {
        // Both services are seeded, but there is no order time for u1, so the page shows its
        // default.
        HomeTestSupport.startBackend("{\"Consultationltem\":[{\"userId\":\"u1\",\"itemName\":\"图文咨询\",\"typeName\":\"图文咨询\",\"typeCode\":3,\"state\":0,\"itemPrice\":\"20\"},"
                + "{\"userId\":\"u1\",\"itemName\":\"视频咨询\",\"typeName\":\"视频咨询\",\"typeCode\":2,\"state\":0,\"itemPrice\":\"30\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        ServiceSettingActivity activity = services();
        TextView limit = activity.findViewById(R.id.select_time);
        // With no order time seeded, the page shows 24小时.
        HomeTestSupport.waitFor(() -> "24小时".equals(limit.getText().toString()));
        activity.findViewById(R.id.service_time_rl).performClick();
        // getLatestDialog returns the dialog opened by the click, here the time-limit picker.
        LinearLayout choices = ShadowDialog.getLatestDialog().findViewById(R.id.ll_items);
        List<String> hours = new ArrayList<>();
        // Only even children are read as TextViews: child 0 gives 12, 2 gives 24, 4 gives 48 and 6
        // gives 72.
        for (int i = 0; i < choices.getChildCount(); i += 2) {
            hours.add(((TextView) choices.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("12", "24", "48", "72"), hours);
        // Child 4 is the third choice, 48, and clicking it writes 48小时 into the row at once.
        choices.getChildAt(4).performClick();
        assertEquals("48小时", limit.getText().toString());
        activity.findViewById(R.id.bu_keep).performClick();
        JSONObject query = new JSONObject();
        query.put("userId", "u1");
        // Polls getDoctorOrderTime until its orderTime is "48", which shows the save reached the
        // backend.
        HomeTestSupport.waitFor(() -> "48".equals(ServiceServletProxy.getDefault().request("module=STW&action=Consultationltem&method=getDoctorOrderTime&token="
                + HomeTestSupport.TOKEN, query, JSONObject.class, HomeTestSupport.KEY).getString("orderTime")));

        // A new page must read the saved time back.
        TextView reopened = services().findViewById(R.id.select_time);
        HomeTestSupport.waitFor(() -> "48小时".equals(reopened.getText().toString()));
    }

    /** 接单时限选了 48，再打开选择框：48 行的勾画成选中的样子，与没选的 12 不同 */
    @Test
    public void pickedOrderTimeLimitIsMarkedWhenReopened() throws Exception {
        // No records are seeded, so the time limit comes from the default.
        HomeTestSupport.startBackend(null);
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        ServiceSettingActivity activity = Robolectric.buildActivity(ServiceSettingActivity.class).setup().get();
        TextView limit = activity.findViewById(R.id.select_time);
        HomeTestSupport.waitFor(() -> limit.getText().length() > 0);
        activity.findViewById(R.id.service_time_rl).performClick();
        LinearLayout choices = ShadowDialog.getLatestDialog().findViewById(R.id.ll_items);
        // Picks child 4, the 48 choice.
        choices.getChildAt(4).performClick();
        // Opens the dialog a second time but keeps reading through choices from the first opening,
        // so the check assumes the same item views are shown again.
        activity.findViewById(R.id.service_time_rl).performClick();
        // Index 2 of getCompoundDrawables is the right drawable (order: left, top, right, bottom).
        // getCurrent resolves a state list to the drawable for the view's current state, so picked
        // and unpicked rows must resolve to different images.
        Drawable picked = ((TextView) choices.getChildAt(4)).getCompoundDrawables()[2].getCurrent();
        Drawable other = ((TextView) choices.getChildAt(0)).getCompoundDrawables()[2].getCurrent();
        // Constant states are compared because two drawables from the same resource share one
        // constant state even when the objects differ.
        assertNotEquals(other.getConstantState(), picked.getConstantState());
    }

    /** 接单时限没能读到（替身已停，请求失败）时点那一行：不闪退 */
    @Test
    public void orderTimeRowTappedAfterAFailedLoadKeepsTheScreen() throws Exception {
        HomeTestSupport.startBackend(null);
        // The origin set by startBackend is kept and restored after stop, so the page still calls
        // that address, which no longer answers, and its load fails.
        String origin = System.getProperty("service.origin");
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
        System.setProperty("service.origin", origin);
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        ServiceSettingActivity activity = Robolectric.buildActivity(ServiceSettingActivity.class).setup().get();
        // Lets the failed load complete before the row is tapped.
        DialysisTestSupport.settle();
        activity.findViewById(R.id.service_time_rl).performClick();
        // The page must still be open after the tap, even though no time was loaded.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void serviceNumberQrIsSavedToTheAlbum() throws Exception {
        HomeTestSupport.startBackend(null);
        // Marks external storage as mounted so the save can write under DCIM.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BindServiceNumberActivity activity = Robolectric.buildActivity(BindServiceNumberActivity.class).setup().get();
        // The QR image must already be present on open, before any save.
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_erweima)).getDrawable());
        activity.findViewById(R.id.save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Checks only the first file listed, which must be a non-empty .jpg.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }

    @Test
    public void chosenDiscountIsShownWhenReopened() throws Exception {
        // Two Doctor records for u1: a profile with a name, and a coupon setting with count 5
        // whose detailDiscountList offers 8折 then 9折. No chosen discount is seeded.
        HomeTestSupport.startBackend("{\"Doctor\":[{\"userId\":\"u1\",\"name\":\"张三\"},{\"userId\":\"u1\",\"type\":\"image\",\"state\":\"1\","
                + "\"originalPrice\":\"20\",\"count\":\"5\",\"limitAmount\":\"20\",\"expiredOn\":\"1\",\"detailDiscountList\":"
                + "[{\"discount\":\"0.8\",\"discountName\":\"8折\"},{\"discount\":\"0.9\",\"discountName\":\"9折\"}]}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        // 抵用券页从另一份偏好（SharedPreferencesUtil）读登录状态
        for (String[] value : new String[][]{{Constants.TokenId, HomeTestSupport.TOKEN}, {Constants.SecretKey, HomeTestSupport.KEY}, {Constants.UserId, "u1"}}) {
            SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putString(value[0], value[1]);
        }
        CouponSetActivity activity = Robolectric.buildActivity(CouponSetActivity.class).setup().get();
        TextView total = activity.findViewById(R.id.tv_discount_all_price);
        HomeTestSupport.waitFor(() -> total.getText().length() > 0);
        activity.findViewById(R.id.rl_discount).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.tian)).setCurrentItem(1);
        wheel.findViewById(R.id.tv_ensure).performClick();
        activity.findViewById(R.id.tv_up_data).performClick();
        // Lets the save finish before the page is opened again.
        DialysisTestSupport.settle();

        CouponSetActivity reopened = Robolectric.buildActivity(CouponSetActivity.class).setup().get();
        TextView discount = reopened.findViewById(R.id.tv_discount);
        // The reopened page loads from the backend, so 9折 must come from the saved setting.
        HomeTestSupport.waitFor(() -> "9折".equals(discount.getText().toString()));
        // 20 × 5 × 0.9 = 90 with the seeded count of 5.
        assertEquals("90泰币", ((TextView) reopened.findViewById(R.id.tv_discount_all_price)).getText().toString());
    }

    /** 没设过抵用券的医生：读出服务的原价、期限和折扣（主数据），提交后再打开是他存的抵用券，原价仍在 */
    @Test
    public void firstVoucherStartsFromTheServiceDefaults() throws Exception {
        // Only the doctor's name is seeded and there is no coupon setting, so price, term and
        // discounts come from the service's master data.
        HomeTestSupport.startBackend("{\"Doctor\":[{\"userId\":\"u1\",\"name\":\"张医生\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        // The same intent with type "medicine" is used for both openings, so the reopened page
        // loads the same kind of voucher.
        Intent medicine = new Intent(RuntimeEnvironment.getApplication(), CouponSetActivity.class).putExtra("type", "medicine");
        CouponSetActivity activity = Robolectric.buildActivity(CouponSetActivity.class, medicine).setup().get();
        TextView price = activity.findViewById(R.id.tv_type_price);
        HomeTestSupport.waitFor(() -> price.getText().length() > 0);
        assertEquals("20元/次", price.getText().toString());
        // Both totals fit a count of 5: 20 × 5 × 0.8 = 80 now, and 20 × 5 × 0.9 = 90 after 9折 is
        // picked.
        assertEquals("80泰币", ((TextView) activity.findViewById(R.id.tv_discount_all_price)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_term)).getText().toString().contains("使用期限为1年"));
        activity.findViewById(R.id.rl_discount).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.tian)).setCurrentItem(0);
        wheel.findViewById(R.id.tv_ensure).performClick();
        assertEquals("9折", ((TextView) activity.findViewById(R.id.tv_discount)).getText().toString());
        activity.findViewById(R.id.tv_up_data).performClick();
        DialysisTestSupport.settle();

        // Reopening reads back what the doctor saved, not the master-data defaults.
        CouponSetActivity reopened = Robolectric.buildActivity(CouponSetActivity.class, medicine).setup().get();
        TextView discount = reopened.findViewById(R.id.tv_discount);
        HomeTestSupport.waitFor(() -> "9折".equals(discount.getText().toString()));
        // The original price is kept through the save.
        assertEquals("20元/次", ((TextView) reopened.findViewById(R.id.tv_type_price)).getText().toString());
        assertEquals("90泰币", ((TextView) reopened.findViewById(R.id.tv_discount_all_price)).getText().toString());
    }

    /** 设置里开关状态为空的医生：算开着，合计照样读出 */
    @Test
    public void settingWithEmptyStateShowsTheTotal() throws Exception {
        // state is an empty string, yet the total is still 20 × 10 × 0.8 = 160.
        HomeTestSupport.startBackend("{\"Doctor\":[{\"userId\":\"u1\",\"type\":\"image\",\"state\":\"\",\"originalPrice\":\"20\","
                + "\"discount\":\"0.8\",\"discountName\":\"8折\",\"count\":\"10\",\"limitAmount\":\"20\",\"expiredOn\":\"1\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        CouponSetActivity activity = Robolectric.buildActivity(CouponSetActivity.class).setup().get();
        TextView price = activity.findViewById(R.id.tv_type_price);
        HomeTestSupport.waitFor(() -> price.getText().length() > 0);
        assertEquals("160泰币", ((TextView) activity.findViewById(R.id.tv_discount_all_price)).getText().toString());
    }

    @Test
    public void couponCountMustBeFiveToTwenty() throws Exception {
        // Count 3 is below 5, so Save shows this toast.
        open("3").findViewById(R.id.tv_up_data).performClick();
        assertEquals("抵用券的次数只能输入5-20间的整数", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void discountMustBeChosenBeforeTheApplication() throws Exception {
        // One service with no discount; tapping its row starts the details page directly, with no
        // dialog first.
        HomeTestSupport.startBackend("{\"Consultationltem\":[{\"userId\":\"u1\",\"itemName\":\"图文咨询\",\"typeName\":\"图文咨询\",\"state\":1,\"itemPrice\":\"20\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        ServiceSettingActivity settings = Robolectric.buildActivity(ServiceSettingActivity.class).setup().get();
        ListView rows = settings.findViewById(R.id.lv_service);
        HomeTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // performItemClick with a freshly made row view goes through the list's item click
        // listener.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // Polls for the started intent, then builds the details page from it.
        HomeTestSupport.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        ServiceSettingDetailsActivity details = Robolectric.buildActivity(ServiceSettingDetailsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // Submitting before a discount is picked must only show a toast and leave the page open.
        details.findViewById(R.id.tv_up_data).performClick();
        assertEquals("请选择此次申请调价数值", ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());
    }

    /** 调价申请：只有医生和他那项服务的替身答出各档折扣（主数据），当前折扣是他的 8折；选 9折 算出折后价格，提交后替身存着这份申请 */
    @Test
    public void pickedDiscountIsStoredAsTheApplication() throws Exception {
        // The service carries discount 0.8, the doctor's current 8折. No discount options are
        // seeded, so they come from master data.
        HomeTestSupport.startBackend("{\"Doctor\":[{\"userId\":\"u1\",\"name\":\"张医生\"}],\"Consultationltem\":[{\"userId\":\"u1\","
                + "\"itemName\":\"图文咨询\",\"typeName\":\"图文咨询\",\"state\":1,\"itemPrice\":\"20\",\"discount\":\"0.8\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        ServiceSettingActivity settings = Robolectric.buildActivity(ServiceSettingActivity.class).setup().get();
        ListView rows = settings.findViewById(R.id.lv_service);
        HomeTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // Here the row tap first shows a QiutSelfDialog, and its yes button starts the details
        // page.
        HomeTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof QiutSelfDialog);
        ((QiutSelfDialog) ShadowDialog.getLatestDialog()).yes.performClick();
        ServiceSettingDetailsActivity details = Robolectric.buildActivity(ServiceSettingDetailsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView current = details.findViewById(R.id.tv_current_discount);
        HomeTestSupport.waitFor(() -> "8折".equals(current.getText().toString()));
        details.findViewById(R.id.rl_discount).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.tian)).setCurrentItem(2);
        wheel.findViewById(R.id.tv_ensure).performClick();
        assertEquals("18泰币", ((TextView) details.findViewById(R.id.tv_discount_price)).getText().toString());
        details.findViewById(R.id.tv_up_data).performClick();
        JSONObject query = new JSONObject();
        query.put("userId", "u1");
        // Polls the service list until one item carries discount "0.9", the submitted application.
        HomeTestSupport.waitFor(() -> ServiceServletProxy.getDefault().request("module=STW&action=Consultationltem&method=getConsultationItemList&token="
                + HomeTestSupport.TOKEN, query, JSONArray.class, HomeTestSupport.KEY).stream().anyMatch(item -> "0.9".equals(((JSONObject) item).getString("discount"))));
    }

    /** 线上诊室的服务待确认：点一单图文咨询，打开的页面带的是这位患者的用户 id（patientUserId），不是他的患者 id */
    @Test
    public void unconfirmedConsultationOpensForThePatientsUserId() throws Exception {
        // One Doctor record of category 3 whose patientId p1 and patientUserId pu1 differ, so the
        // url shows which of the two the page passes.
        HomeTestSupport.startBackend("{\"Doctor\":[{\"doctorId\":\"u1\",\"doctorUserId\":\"u1\",\"category\":\"3\",\"name\":\"王五\","
                + "\"patientId\":\"p1\",\"patientUserId\":\"pu1\",\"recId\":\"c1\",\"orderId\":\"o1\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        OnlineConsultingRoomActivity room = Robolectric.buildActivity(OnlineConsultingRoomActivity.class).setup().get();
        final RecyclerView orders = page(room, ServiceToBeConfirmedFragment.class);
        // Waits for both the count and a bound view holder, because
        // findViewHolderForAdapterPosition returns null until the row is laid out.
        HomeTestSupport.waitFor(() -> orders.getAdapter().getItemCount() == 1 && orders.findViewHolderForAdapterPosition(0) != null);
        orders.findViewHolderForAdapterPosition(0).itemView.performClick();
        String url = shadowOf(room).getNextStartedActivity().getStringExtra("url");
        // The url is passed as the failure message, so a failing check prints it.
        assertTrue(url, url.contains("&patientUserId=pu1"));
    }

    /** 线上诊室里 kind 那一页的列表 */
    private static RecyclerView page(OnlineConsultingRoomActivity room, Class<?> kind) {
        // Scans every fragment and keeps the list of the last one of class kind. It returns null
        // if none matches, and a matching fragment must already have its view.
        RecyclerView list = null;
        for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
            list = kind.isInstance(fragment) ? (RecyclerView) fragment.getView().findViewById(R.id.recyclerView) : list;
        }
        return list;
    }

    private static String nameAt(RecyclerView rows) {
        // measure(0, 0) passes UNSPECIFIED specs, and layout then gives the list a 480 × 800 box,
        // so its first child is created and bound before the name is read.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        return ((TextView) rows.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString();
    }

    /** 线上诊室的待回复：一单结束后回到诊室，重载后那一行画的是还待回复的患者，不是结束了的那位 */
    @Test
    public void endedConsultationRowIsRedrawnOnReturn() throws Exception {
        // Two pending orders for doctor u1, both state 1: 王五 first and 赵六 second.
        HomeTestSupport.startBackend("{\"ConsultationOrder\":[{\"orderId\":\"o1\",\"doctorId\":\"u1\",\"accid\":\"patient1\",\"patientName\":\"王五\",\"state\":\"1\",\"type\":\"1\"},"
                + "{\"orderId\":\"o2\",\"doctorId\":\"u1\",\"accid\":\"patient2\",\"patientName\":\"赵六\",\"state\":\"1\",\"type\":\"1\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        ActivityController<OnlineConsultingRoomActivity> room = Robolectric.buildActivity(OnlineConsultingRoomActivity.class).setup();
        final RecyclerView replies = page(room.get(), PendingReplyFragment.class);
        HomeTestSupport.waitFor(() -> replies.getAdapter().getItemCount() == 2);
        assertEquals("王五", nameAt(replies));

        JSONObject end = new JSONObject();
        end.put("ordIdList", "o1");
        // Ends o1 by calling the backend directly, outside the activity.
        ServiceServletProxy.getDefault().request("module=STW&action=ConsultationOrder&method=finishConsultation&token=" + HomeTestSupport.TOKEN,
                end, JSONObject.class, HomeTestSupport.KEY);
        // Pausing and resuming is expected to make the page reload; the same RecyclerView is
        // polled until one row is left.
        room.pause().resume();
        HomeTestSupport.waitFor(() -> replies.getAdapter().getItemCount() == 1);
        // The first row must now be rebound to 赵六; a stale row would still show 王五.
        assertEquals("赵六", nameAt(replies));
    }
}
