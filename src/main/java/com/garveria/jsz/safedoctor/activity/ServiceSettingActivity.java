/*
 * Lets a doctor or nurse switch consultation services on or off, change their prices and
 * discounts, see active service-time schedules, pick an order time limit and control the clinic
 * appointment switch and price. initData binds the views and then sends three independent
 * requests. The consultation-item response fills serviceList, which ServiceAdapter renders and
 * whose toggles change entries in place; that response then chains the clinic-setting request.
 * Saving and both back paths check serviceList against mWorkScheduleList, so open services cannot
 * be kept without an active schedule. The schedule list is refetched on fold taps and on an
 * EventBus message, and the registration made in initView is undone in onDestroy.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.netease.nim.uikit.common.ui.dialog.EndServiceDialog;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.entity.BeanEventBus;
import com.garveria.jsz.safedoctor.entity.SendResult;
import com.garveria.jsz.safedoctor.entity.ServiceSettingData;
import com.garveria.jsz.safedoctor.entity.WorkSchedule;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.EditPriceDialog;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.garveria.jsz.safedoctor.view.SelectDataDialog;
import com.garveria.jsz.safedoctor.view.ServiceDescriptionDialog;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import com.garveria.jsz.safedoctor.utils.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务设置
 */
public class ServiceSettingActivity extends BaseActivity {
    private static final String TAG = "ServiceSettingActivity";

    /**
     * Request code for ServiceSettingDetailsActivity; onActivityResult merges discount data back
     * only when this code arrives together with RESULT_OK.
     */
    private static final int SERVICE_SETTING_DETAILS = 101; // 服务设置详情页
    private ListView lvService;
    private TextView tv_state_service, tvTaibi, tvMoney;
    /**
     * Rows shown by ServiceAdapter, in the order doGetConsultationItemList adds them. Toggle taps
     * and price dialogs change its entries in place, and doSetConsultationItem, the save button
     * and onIsReturn all read each entry's state, where 1 means switched on.
     */
    private List<ServiceSettingData> serviceList = new ArrayList<>();
    private ServiceAdapter serviceAdapter;
    /**
     * Switch for the clinic appointment row (app_rl). Its selected flag is the only local record
     * of that switch and becomes the "1" or "0" openSwitch that the save button passes to
     * saveDoctorClinicSetting.
     */
    private ImageView ivStateService;
    private Button mBuKeep;// 保存按钮
    /**
     * 当前没有开启的服务时间
     */
    private TextView mTvStateTimeService, selectTime;
    /**
     * 服务时间
     */
    private ListView mLvServiceList;
    /**
     * 设置服务时间
     */
    private TextView mTvSetServiceTime;
    /**
     * 排班休息
     */
    private RelativeLayout mRlSchedulingRest, serviceTimeRl, app_rl;
    /**
     * 服务说明
     */
    private TextView mTvServiceExplain;
    /**
     * 是否有开启的服务
     */
    private boolean mIsOpenService = false;
    /**
     * 是否开启图文
     */
    private boolean mIsOpenImageText = false;
    /**
     * 是否开启语音或视频
     */
    private boolean mIsOpenAudioOrVideo = false;
    /**
     * 第一次开启图文服务
     */
    private boolean mIsFirst = true;

    /**
     * Order time limit in hours, kept as a string. getDoctorOrderTime fills it, a pick in
     * selectDataDialog replaces it, and doSetConsultationItem sends it with the item batch; it
     * stays null if the order-time request has not succeeded.
     */
    private String orderTime;

    /**
     * Clinic appointment price with any decimal part cut off, set by getDoctorClinicSetting or by
     * the price dialog behind app_rl and sent by saveDoctorClinicSetting on save.
     */
    private String appPrice;

    /**
     * Read from StwPreferences in initView. "doctor" shows the rest-scheduling and clinic rows,
     * and ServiceAdapter.getView uses it to choose the divider under the 视频咨询 row.
     */
    private String userType;


    /**
     * False until the 图文咨询 row is first bound after initView; that first bind decides
     * mIsImageFirstState, and later binds only reuse the stored value.
     */
    private boolean mIsImageFirstEnterPager = false;// 图文咨询优惠券是否可以用点击事件先开始折叠
    /**
     * Set on that first bind when 图文咨询 is on and not free. It colours the coupon link and decides
     * whether tapping the link opens CouponSetActivity with type "image".
     */
    private boolean mIsImageFirstState = false;// 图文优惠券是否可以点击跳转

    /**
     * Same first-bind marker as mIsImageFirstEnterPager, but for the 慢病续方 row.
     */
    private boolean mIsDiseaseFirstEnterPager = false;// 慢病咨询优惠券是否可以用点击事件先开始折叠
    /**
     * Set on the first 慢病续方 bind from the item's state alone (price is ignored); it enables the
     * coupon link with type "medicine".
     */
    private boolean mIsDiseaseFirstState = false;// 慢病优惠券是否可以点击跳转

    /**
     * Created only when getDoctorOrderTime succeeds. Until then, tapping serviceTimeRl returns
     * without showing anything.
     */
    private SelectDataDialog selectDataDialog;

    /**
     * 操作工单内容修饰
     */
    private ImageView mIvEditOrder;
    /**
     * 服务时间适配器
     */
    private WorkScheduleAdapter mWorkScheduleAdapter;

    /**
     * Read through SharedPreferencesUtil with the same key that userType uses. Its only use is to
     * hide the 图文咨询 coupon link when the value is "nurse".
     */
    private String mUserType;

    /**
     * One dialog shared by the clinic save, the schedule check and the discount re-apply flows.
     * Each flow overwrites the title, message and listeners before showing it, and the isShowing
     * checks stop a second show while it is open.
     */
    private QiutSelfDialog qiutSelfDialog;

    @Override
    public int getBaseView() {
        return R.layout.activity_service_setting;
    }

    @Override
    public String getTitleName() {
        return "服务设置";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected void initData() {

        // Views must be bound before the requests below, because every callback writes to them.
        // The three requests are independent, so their callbacks can arrive in any order; only
        // getDoctorClinicSetting is chained, after the item list.
        initView();

        doGetConsultationItemList();
        getServiceTimeList();
        getDoctorOrderTime();


    }

    /**
     * Loads the consultation items for the logged-in user, who is sent as both userId and
     * doctorUserId. Recognised item names are given a numeric type and added to serviceList, the
     * list adapter and row click handler are installed, and getDoctorClinicSetting is requested
     * last.
     */
    private void doGetConsultationItemList() {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);

        JSONObject parm = new JSONObject();
        parm.put("userId", userId);
        parm.put("doctorUserId", userId);

        String userTypeCode = StwPreferences.getInstance(ServiceSettingActivity.this).getString(Constants.UserType, null);
        // Any stored user type other than "doctor", including a missing one, is sent as "nurse".
        if ("doctor".equals(userTypeCode)) {
            parm.put("userTypeCode", "doctor");
        } else {
            parm.put("userTypeCode", "nurse");
        }

        StringBuffer sb = new StringBuffer();
        sb.append("module=STW");
        sb.append("&action=Consultationltem");
        sb.append("&method=getConsultationItemList");
        sb.append("&token=" + tokenId);

        ServiceServletProxy.getDefault().request(sb.toString(), parm, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);

                // On failure serviceList is replaced by an empty list and no adapter is set, so no
                // rows appear and getDoctorClinicSetting is not requested.
                serviceList = new ArrayList<>();
            }

            @Override
            public void success(JSONArray jsonArray) {
                // A null or empty array also returns here, before the adapter is built and before
                // getDoctorClinicSetting, so the clinic switch and price keep their initial state.
                if (jsonArray == null || jsonArray.size() == 0) {
                    serviceList = new ArrayList<>();
                    return;
                }
                String json = jsonArray.toJSONString();
                List<ServiceSettingData> list = JSON.parseArray(json, ServiceSettingData.class);
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        ServiceSettingData serviceSettingData = list.get(i);
                        // Only these seven names reach serviceList; any other item is left off the
                        // screen and out of the save batch. The type set here is what
                        // getConsultationItemDiscountAppl later sends: 3 for 图文咨询, 2 for 视频咨询, 5
                        // for 门诊预约 and 4 for the four prescription items.
                        if ("图文咨询".equals(serviceSettingData.getItemName())) {
                            serviceSettingData.setType(3);
                            serviceList.add(serviceSettingData);
                        } else if ("视频咨询".equals(serviceSettingData.getItemName())) {
                            serviceSettingData.setType(2);
                            serviceList.add(serviceSettingData);
                        } else if ("买药咨询".equals(serviceSettingData.getItemName())) {
                            serviceSettingData.setType(4);
                            serviceList.add(serviceSettingData);
                        } else if ("用药咨询".equals(serviceSettingData.getItemName())) {
                            serviceSettingData.setType(4);
                            serviceList.add(serviceSettingData);
                        } else if ("续方开药".equals(serviceSettingData.getItemName())) {
                            serviceSettingData.setType(4);
                            serviceList.add(serviceSettingData);
                        } else if ("慢病续方".equals(serviceSettingData.getItemName())) {
                            serviceSettingData.setType(4);
                            // 慢病续方 is inserted at index 0, so it is listed first whatever its
                            // position in the response. For example, a response of 图文咨询 then 慢病续方
                            // is shown as 慢病续方 then 图文咨询.
                            serviceList.add(0, serviceSettingData);
                        } else if ("门诊预约".equals(serviceSettingData.getItemName())) {
                            serviceSettingData.setType(5);
                            serviceList.add(serviceSettingData);
                        }

                        // isFirst marks an item with no discount yet.
                        // getConsultationItemDiscountAppl uses it to go straight to editing
                        // instead of asking to re-apply. The flag is set for every parsed item,
                        // including names that were not added.
                        if (TextUtils.isEmpty(serviceSettingData.getDiscount())) {
                            serviceSettingData.setFirst(true);
                        } else {
                            serviceSettingData.setFirst(false);
                        }


                    }


                    serviceAdapter = new ServiceAdapter();
                    lvService.setDividerHeight(0);
                    lvService.setAdapter(serviceAdapter);

                    // A tap does something only when the row's service is on (state 1); the server
                    // then decides in getConsultationItemDiscountAppl whether the item may be
                    // edited.
                    lvService.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            final ServiceSettingData settingData = serviceList.get(i);
                            if (settingData.getState() != 1) {
                                return;
                            }

                            getConsultationItemDiscountAppl(settingData);
                        }
                    });
                }

                // Requested here, not in initData, so the clinic row is set up only after a
                // successful item response.
                getDoctorClinicSetting();

            }
        });
    }


    /**
     * Sends every entry of serviceList in one batch together with orderTime. Each entry carries
     * its typeCode as a string, typeName as itemName, its state and itemPrice. discount and
     * discountedPrice are added only when a discount is present.
     */
    private void doSetConsultationItem() {
        String secretKey = StwPreferences.getInstance(ServiceSettingActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(ServiceSettingActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(ServiceSettingActivity.this).getString("userId", null);


        JSONObject paramConsultation = new JSONObject();
        JSONArray consultaionItemDataList = new JSONArray();
        for (int i = 0; i < serviceList.size(); i++) {
            ServiceSettingData settingData = serviceList.get(i);
            JSONObject switchData = new JSONObject();
            switchData.put("userId", userId);
            String itemName = settingData.getTypeName();
            switchData.put("type", "" + settingData.getTypeCode());
            switchData.put("itemName", itemName);
            switchData.put("state", settingData.getState());
            switchData.put("itemPrice", settingData.getItemPrice());
            if (settingData.getDiscount() != null) {
                switchData.put("discount", settingData.getDiscount());
                switchData.put("discountedPrice", settingData.getDiscountedPrice());
            }
            consultaionItemDataList.add(switchData);
        }
        paramConsultation.put("list", consultaionItemDataList);

        paramConsultation.put("userId", userId);
        paramConsultation.put("orderTime", orderTime);

        StringBuffer sb = new StringBuffer();
        sb.append("module=STW");
        sb.append("&action=Consultationltem");
        sb.append("&method=batchSetConsultationItem");
        sb.append("&token=" + tokenId);

        ServiceServletProxy.getDefault().request(sb.toString(), paramConsultation, secretKey, new ServiceServletProxy.Callback<SendResult>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(SendResult sendResult) {
                if (sendResult == null) {
                    return;
                }
                String data = sendResult.getProcessResult();
                // On a processResult of "true", any user type except "doctor" closes the screen
                // here. A doctor's screen closes only when saveDoctorClinicSetting, sent right
                // after this request, reports success. Any other processResult shows a save-failed
                // toast and the screen stays open.
                if ("true".equals(data)) {
                    String userType = StwPreferences.getInstance(ServiceSettingActivity.this).getString(Constants.UserType, null);
                    if (!userType.equals("doctor")) {
                        finish();
                    }
                } else {
                    Toast.makeText(ServiceSettingActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void initView() {
        // The stored value only serves as a marker: any non-empty value means the introduction
        // dialog was already shown, so it appears on the first visit only.
        String im = StwPreferences.getInstance(this).getString("IsFirstServiceSetting", null);
        if (im == null || "".equals(im)) {
            StwPreferences.getInstance(this).putString("IsFirstServiceSetting", "IsFirstServiceSetting");

            final ServiceDescriptionDialog serviceDescriptionDialog = new ServiceDescriptionDialog(ServiceSettingActivity.this);
            serviceDescriptionDialog.show();
            serviceDescriptionDialog.setmServiceDesInface(new ServiceDescriptionDialog.ServiceDesInface() {
                @Override
                public void cancel() {
                    serviceDescriptionDialog.cancel();
                }
            });
        }

        // Clearing these makes the next binds of the 图文咨询 and 慢病续方 rows recompute whether their
        // coupon links are active.
        mIsImageFirstEnterPager = false;
        mIsDiseaseFirstEnterPager = false;

        // Reads the user type for the coupon check and then registers with EventBus. onDestroy
        // undoes the registration, and while registered, receiveEventBus can refresh the schedule
        // list.
        mUserType = SharedPreferencesUtil.getInstance(this).getString(Constants.UserType, null);
        // 注册EventBus
        EventBusHelper.getDefault().register(this);
        mLvServiceList = (ListView) findViewById(R.id.lv_service_list);
        mTvSetServiceTime = (TextView) findViewById(R.id.tv_sett);
        mRlSchedulingRest = (RelativeLayout) findViewById(R.id.rl_scheduling_rest);
        mTvServiceExplain = (TextView) findViewById(R.id.tv_service_explain);
        mBuKeep = (Button) findViewById(R.id.bu_keep);
        mIvEditOrder = (ImageView) findViewById(R.id.iv_edit_order);

        mTvStateTimeService = (TextView) findViewById(R.id.tv_state_service);
        lvService = (ListView) findViewById(R.id.lv_service);
        tvTaibi = (TextView) findViewById(R.id.tv_taibi);
        TextView yueming = (TextView) findViewById(R.id.tv);
        serviceTimeRl = (RelativeLayout) findViewById(R.id.service_time_rl);
        selectTime = (TextView) findViewById(R.id.select_time);
        app_rl = (RelativeLayout) findViewById(R.id.app_rl);//门诊预约
        tvMoney = (TextView) findViewById(R.id.tv_money);
        TextView textViewrestSettingDetail = (TextView) findViewById(R.id.restsettingdetail_tv);
        TextView textViewrestSetting = (TextView) findViewById(R.id.restsetting_tv);

        ivStateService = (ImageView) findViewById(R.id.iv_state_service);


        // Opens the order-time picker with the current orderTime preselected. A pick is handled by
        // the listener attached in getDoctorOrderTime.
        serviceTimeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectDataDialog == null) {
                    return;
                }
                selectDataDialog.show();
                selectDataDialog.setTitle("选择接单时限（小时）");
                selectDataDialog.setSelected(orderTime);
                selectDataDialog.setTvClearISShow(false);

            }
        });

        // The switch does not flip locally. Turning it off goes through getClinicAppiontmentCount
        // and turning it on through judgeDoctorSchedule, and only their responses change the
        // selected state. The edit icon changes at once, before any response.
        ivStateService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BehaviorReporter.recordBehavior(ServiceSettingActivity.this, "05000213");
                if (ivStateService.isSelected()) {
                    getClinicAppiontmentCount();

                    mIvEditOrder.setImageDrawable(getResources().getDrawable(R.drawable.icon_fwsz_mbxf_bkxg));
                } else {     //判断是否排班休息  弹出对话框选择去设置或者暂不设置


                    judgeDoctorSchedule();

                    mIvEditOrder.setImageDrawable(getResources().getDrawable(R.drawable.icon_fwsz_mbxf));
                }
            }
        });

        String content = "请开启服务并设置价格,有疑问请查看服务设置说明";
        SpannableString spannableString = new SpannableString(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //  跳转到服务设置说明
                startActivity(new Intent(ServiceSettingActivity.this, ServiceSettingExplainActivity.class));
                BehaviorReporter.recordBehavior(ServiceSettingActivity.this, "05000201");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.text_color_4DA1FF));
                //取消超链接的下划线
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            }
        };
        // content has 23 characters, so start is 17 and the span covers indices 17 to 22, the
        // closing phrase 服务设置说明. If the text changes, the link phrase must stay the last six
        // characters or the offset must change with it.
        int start = content.length() - 6;
        int end = content.length();
        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the styled text
        // would show but ignore taps.
        mTvServiceExplain.setMovementMethod(LinkMovementMethod.getInstance());
        mTvServiceExplain.setText(spannableString);
        //设置点击后的颜色为透明，不然会强制变成蓝色
        mTvServiceExplain.setHighlightColor(getResources().getColor(android.R.color.transparent));

        userType = StwPreferences.getInstance(ServiceSettingActivity.this).getString(Constants.UserType, null);
        // The rest-scheduling and clinic appointment rows are shown only for doctors. This expects
        // the stored user type to be non-null.
        if (userType.equals("doctor")) {
            mRlSchedulingRest.setVisibility(View.VISIBLE);
            app_rl.setVisibility(View.VISIBLE);
        } else {
            mRlSchedulingRest.setVisibility(View.GONE);
            app_rl.setVisibility(View.GONE);
        }

        // Opens the coin agreement page in WebViewWatchActivity with a fixed title.
        tvTaibi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ServiceSettingActivity.this, WebViewWatchActivity.class);
                intent.putExtra("url", "https://app.example/stw-web/web?module=STW&action=Agreement&method=getAgreementByUserCode2&agreementCode=coin_agreement");
                intent.putExtra("titleName", "泰币说明");
                startActivity(intent);

            }
        });

        // Both rest-setting pages get the session tokenId, secretKey and userId as query
        // parameters, and the detail page also gets index=1. The clinic-save and schedule-check
        // dialogs open the same detail page.
        textViewrestSettingDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tokenId = StwPreferences.getInstance(ServiceSettingActivity.this).getString(Constants.TokenId, null);
                String secretKey = StwPreferences.getInstance(ServiceSettingActivity.this).getString(Constants.SecretKey, null);
                String userId = StwPreferences.getInstance(ServiceSettingActivity.this).getString(Constants.UserId, null);

                Intent intent = new Intent(ServiceSettingActivity.this, NoTabWEBActivity.class);
                intent.putExtra("url", "https://app.example/stw-web/mobile/discountPackage/doctor/restSetting/restSettingDetail.html?tokenId=" + tokenId +
                        "&secretKey=" + secretKey + "&doctorUserId=" + userId + "&userId=" + userId + "&index=" + 1);
                startActivity(intent);

                BehaviorReporter.recordBehavior(ServiceSettingActivity.this, "05000218");
            }
        });

        textViewrestSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tokenId = StwPreferences.getInstance(ServiceSettingActivity.this).getString(Constants.TokenId, null);
                String secretKey = StwPreferences.getInstance(ServiceSettingActivity.this).getString(Constants.SecretKey, null);
                String userId = StwPreferences.getInstance(ServiceSettingActivity.this).getString(Constants.UserId, null);

                Intent intent = new Intent(ServiceSettingActivity.this, NoTabWEBActivity.class);
                intent.putExtra("url", "https://app.example/stw-web/mobile/discountPackage/doctor/restSetting/restSetting.html?tokenId=" + tokenId +
                        "&secretKey=" + secretKey + "&doctorUserId=" + userId + "&userId=" + userId);
                startActivity(intent);

                BehaviorReporter.recordBehavior(ServiceSettingActivity.this, "05000219");
            }
        });


        // 设置服务时间
        mTvSetServiceTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the schedule editor. The list on this screen changes only through a
                // refetch in getServiceTimeList, which receiveEventBus triggers on
                // "alter_service_time".
                startActivity(new Intent(ServiceSettingActivity.this, WorkScheduleSettingActivity.class));
                BehaviorReporter.recordBehavior(ServiceSettingActivity.this, "05000202");
            }
        });
        // 保存
        mBuKeep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save passes three gates in order. First, open services need at least one active
                // schedule. Second, an open 图文咨询 or 慢病续方 with no open voice or video service
                // triggers a one-time warning. Only then are the item batch and the clinic switch
                // sent. Example: with 图文咨询 on and 视频咨询 off, the first tap shows the warning and
                // returns, and the next tap saves.
                if (serviceList != null) {
                    // The open flag is rebuilt from serviceList on every tap. mWorkScheduleList
                    // keeps only schedules whose state is not "0", so an empty list means no
                    // active service time; onIsReturn applies the same check.
                    mIsOpenService = false;
                    for (int i = 0; i < serviceList.size(); i++) {
                        if (serviceList.get(i).getState() == 1) {
                            mIsOpenService = true;
                            break;
                        }
                    }
                    // 开启服务但没有设置时间弹出对话框
                    if (mWorkScheduleList.size() == 0 && mIsOpenService) {
                        final EndServiceDialog endServiceDialog = new EndServiceDialog(ServiceSettingActivity.this);
                        endServiceDialog.setTitle("温馨提示");
                        endServiceDialog.setMessage("由于您未设置服务时间，不能开启咨询服务!");
                        endServiceDialog.setYesOnclickListener("去设置", new EndServiceDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                startActivity(new Intent(ServiceSettingActivity.this, WorkScheduleSettingActivity.class));
                            }
                        });
                        endServiceDialog.setNoOnclickListener("取消", new EndServiceDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                endServiceDialog.dismiss();
                            }
                        });
                        endServiceDialog.show();
                        return;
                    }
                    // mIsOpenImageText and mIsOpenAudioOrVideo are set by ServiceAdapter.getView
                    // while rows bind and cleared on every toggle tap. They therefore describe the
                    // rows bound since the last toggle.
                    if (mIsOpenImageText) {
                        if (!mIsOpenAudioOrVideo && mIsFirst) {
                            final WarnningDialog warningDialog = new WarnningDialog(ServiceSettingActivity.this, "未开通视频服务，您将无法与患者进行语音及视频服务!");
                            warningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    // Clearing mIsFirst lets the next save go through. Any toggle
                                    // tap sets it back to true, so the warning returns after a
                                    // change.
                                    mIsFirst = false;
                                    warningDialog.dismiss();
                                }
                            });
                            warningDialog.show();


                            return;
                        }
                    }
                    // The item batch and the clinic switch are sent one after the other without
                    // waiting; either request can close the screen when it succeeds. The clinic
                    // switch is sent as "1" when selected and "0" otherwise.
                    doSetConsultationItem();
                    if (ivStateService.isSelected()) {
                        saveDoctorClinicSetting("1", appPrice);
                    } else {
                        saveDoctorClinicSetting("0", appPrice);
                    }
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Renders serviceList rows. Binding also updates the activity-wide flags mIsOpenImageText,
     * mIsOpenAudioOrVideo and the coupon states, so the save checks depend on rows having been
     * rendered.
     */
    private class ServiceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return serviceList.size();
        }

        @Override
        public Object getItem(int position) {
            return serviceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the view tag, so every per-item attribute is set again on
            // each bind.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(ServiceSettingActivity.this, R.layout.item_setting_service, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final ServiceSettingData itemData = serviceList.get(position);
            final String typeName = itemData.getTypeName();
            viewHolder.tvItemName.setText(typeName);

            int state = itemData.getState();
            boolean freeFlag;

            // discountedPrice takes precedence over itemPrice. A trailing ".00" is dropped for
            // display: "30.00" shows as 30 plus the coin unit, "30.50" is shown unchanged, and
            // "0.00" becomes "0" and shows 免费 with freeFlag true.
            if (itemData.getDiscountedPrice() != null) {
                String str = itemData.getDiscountedPrice();
                try {
                    String[] split = str.split("\\.");
                    if (split.length >= 2) {
                        if ("00".equals(split[1])) {
                            str = split[0];
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!str.equals("0")) {
                    freeFlag = false;
                    viewHolder.tvMoney.setText(str + ServiceSettingActivity.this.getResources().getString(R.string.taibi));
                } else {
                    freeFlag = true;
                    viewHolder.tvMoney.setText("免费");
                }
            } else {
                // With neither price set, the row shows maxPrice with the coin unit and counts as
                // not free.
                if (itemData.getItemPrice() == null) {
                    freeFlag = false;
                    viewHolder.tvMoney.setText(itemData.getMaxPrice() + ServiceSettingActivity.this.getResources().getString(R.string.taibi));
                } else {
                    String str = itemData.getItemPrice();
                    try {
                        String[] split = str.split("\\.");
                        if (split.length >= 2) {
                            if ("00".equals(split[1])) {
                                str = split[0];
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (!str.equals("0")) {
                        freeFlag = false;
                        viewHolder.tvMoney.setText(str + ServiceSettingActivity.this.getResources().getString(R.string.taibi));
                    } else {
                        freeFlag = true;
                        viewHolder.tvMoney.setText("免费");
                    }
                }
            }

            // Only 慢病续方 and 图文咨询 have a coupon link. For a nurse the 图文咨询 link is hidden, but its
            // state below is still computed.
            if (typeName.equals("慢病续方") || typeName.equals("图文咨询")) {

                if(typeName.equals("图文咨询")&&"nurse".equals(mUserType)){
                    viewHolder.tvCoupon.setVisibility(View.GONE);

                }else{
                    viewHolder.tvCoupon.setVisibility(View.VISIBLE);

                }


                // Either of these rows being on counts as image-text open for the warning in the
                // save handler.
                if (state == 1) {
                    mIsOpenImageText = true;
                }

                // The colour first follows the remembered coupon state; the first-bind blocks
                // below override it once.
                if (typeName.equals("慢病续方")) {
                    if (mIsDiseaseFirstState) {
                        viewHolder.tvCoupon.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                    } else {
                        viewHolder.tvCoupon.setTextColor(getResources().getColor(R.color.versionTextColor));
                    }
                }

                if (typeName.equals("图文咨询")) {
                    if (mIsImageFirstState) {
                        viewHolder.tvCoupon.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                    } else {
                        viewHolder.tvCoupon.setTextColor(getResources().getColor(R.color.versionTextColor));
                    }
                }


                // On the first bind since initView, the 图文咨询 coupon becomes active only if the
                // service is on and not free; for example, on with a price of "0.00" stays
                // inactive. initView resets the marker only once, so later price or state changes
                // on this screen do not recompute it.
                if (typeName.equals("图文咨询")) {
                    if (!mIsImageFirstEnterPager) {
                        mIsImageFirstEnterPager = true;

                        if (state == 1 && !freeFlag) {
                            viewHolder.tvCoupon.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                            mIsImageFirstState = true;
                        } else {
                            viewHolder.tvCoupon.setTextColor(getResources().getColor(R.color.versionTextColor));
                            mIsImageFirstState = false;
                        }
                    }
                }
                // The 慢病续方 coupon depends only on the state at first bind; the price plays no
                // part.
                if (typeName.equals("慢病续方")) {
                    if (!mIsDiseaseFirstEnterPager) {
                        mIsDiseaseFirstEnterPager = true;
                        if (state == 1) {
                            viewHolder.tvCoupon.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                            mIsDiseaseFirstState = true;
                        } else {
                            viewHolder.tvCoupon.setTextColor(getResources().getColor(R.color.versionTextColor));
                            mIsDiseaseFirstState = false;
                        }
                    }
                }
            } else {
                viewHolder.tvCoupon.setVisibility(View.GONE);
            }

            // The listener is attached again on every bind and reads the coupon flags when tapped,
            // mapping 慢病续方 to type "medicine" and 图文咨询 to "image". When the matching flag is
            // false, the tap does nothing.
            viewHolder.tvCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isNeedGo = false;
                    String type = "";
                    if (typeName.equals("慢病续方")) {
                        if (mIsDiseaseFirstState) {
                            type = "medicine";
                            isNeedGo = true;
                        }
                    }
                    if (typeName.equals("图文咨询")) {
                        if (mIsImageFirstState) {
                            type = "image";
                            isNeedGo = true;
                        }
                    }

                    if (isNeedGo) {
                        Intent intent = new Intent(ServiceSettingActivity.this, CouponSetActivity.class);
                        intent.putExtra("type", type);
                        startActivity(intent);

                        if ("慢病续方".equals(typeName)) {
                            BehaviorReporter.recordBehavior(ServiceSettingActivity.this, "05000206");
                        } else if ("图文咨询".equals(typeName)) {
                            BehaviorReporter.recordBehavior(ServiceSettingActivity.this, "05000210");
                        }
                    }
                }
            });

            if (typeName.equals("语音咨询") || typeName.equals("视频咨询")) {
                if (state == 1) {
                    mIsOpenAudioOrVideo = true;
                }
            }

            // crudeLine is hidden on every row. fineLine shows under every row except 图文咨询, and
            // for doctors also except 视频咨询.
            if (typeName.equals("图文咨询") || typeName.equals("视频咨询")) {
                if (!userType.equals("doctor") && typeName.equals("视频咨询")) {
                    viewHolder.crudeLine.setVisibility(View.GONE);
                    viewHolder.fineLine.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.crudeLine.setVisibility(View.GONE);
                    viewHolder.fineLine.setVisibility(View.GONE);

                }
            } else {
                viewHolder.crudeLine.setVisibility(View.GONE);
                viewHolder.fineLine.setVisibility(View.VISIBLE);
            }

            // The toggle's selected state mirrors state 1, and the edit icon is chosen to match.
            if (state == 1) {
                viewHolder.mIvStateService.setSelected(true);
                viewHolder.mIvEdit.setImageDrawable(getResources().getDrawable(R.drawable.icon_fwsz_mbxf));
            } else {
                viewHolder.mIvStateService.setSelected(false);
                viewHolder.mIvEdit.setImageDrawable(getResources().getDrawable(R.drawable.icon_fwsz_mbxf_bkxg));
            }
            // A final copy of the holder so the anonymous listener below can refer to it.
            final ViewHolder finalViewHolder = viewHolder;
            // A tap flips the item's state in place. Turning off also calls updateDoctorEnabled at
            // once, while turning on reaches the server only through the save batch. The open
            // flags are cleared and mIsFirst reset, and notifyDataSetChanged then rebinds the
            // rows, which recomputes the flags and redraws the icons from the new state.
            viewHolder.mIvStateService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("图文咨询".equals(itemData.getTypeName())) {
                        BehaviorReporter.recordBehavior(ServiceSettingActivity.this, "05000207");
                    } else if ("语音咨询".equals(itemData.getTypeName())) {
                        BehaviorReporter.recordBehavior(ServiceSettingActivity.this, "05000211");
                    } else if ("视频咨询".equals(itemData.getTypeName())) {
                        BehaviorReporter.recordBehavior(ServiceSettingActivity.this, "05000212");
                    } else if ("慢病续方".equals(itemData.getTypeName())) {
                        BehaviorReporter.recordBehavior(ServiceSettingActivity.this, "05000203");
                    }

                    mIsOpenAudioOrVideo = false;
                    mIsOpenImageText = false;
                    mIsFirst = true;
                    if (1 == itemData.getState()) {
                        itemData.setState(0);


                        updateDoctorEnabled("" + itemData.getTypeCode());


                        serviceList.get(position).setState(0);

                        finalViewHolder.mIvEdit.setImageDrawable(getResources().getDrawable(R.drawable.icon_fwsz_mbxf));
                    } else {
                        itemData.setState(1);
                        serviceList.get(position).setState(1);
                        finalViewHolder.mIvEdit.setImageDrawable(getResources().getDrawable(R.drawable.icon_fwsz_mbxf_bkxg));
                    }
                    notifyDataSetChanged();
                }

            });

            return convertView;
        }

    }

    /**
     * Sends the clinic appointment switch ("1" on, "0" off) with appPrice. A response flag of
     * "success" closes the screen. Any other flag shows a missing-schedule dialog that links to
     * the rest-setting detail page, and the screen stays open.
     */
    private void saveDoctorClinicSetting(String openSwitch, String appPrice) {
        String secretKey = StwPreferences.getInstance(ServiceSettingActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(ServiceSettingActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(ServiceSettingActivity.this).getString(Constants.UserId, null);
        JSONObject param = new JSONObject();
        param.put("doctorUserId", userId);
        param.put("openSwitch", openSwitch);
        param.put("price", appPrice);

        StringBuffer sb = new StringBuffer();
        sb.append("module=STW");
        sb.append("&action=ClinicAppointmentOrder");
        sb.append("&method=saveDoctorClinicSetting");
        sb.append("&token=" + tokenId);

        ServiceServletProxy.getDefault().request(sb.toString(), param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject data) {
                if (data == null) {
                    return;
                }
                String flag = data.getString("flag");
                // Any flag other than "success", including a missing one, is handled as missing
                // scheduling.
                if (!"success".equals(flag)) {

                    if (qiutSelfDialog == null) {
                        qiutSelfDialog = new QiutSelfDialog(ServiceSettingActivity.this);

                    }
                    qiutSelfDialog.setTitle("温馨提示");
                    qiutSelfDialog.setMessage("由于您未设置排班，暂不能开启门诊预约");
                    qiutSelfDialog.setYesOnclickListener("去设置", new QiutSelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {

                            String tokenId = StwPreferences.getInstance(ServiceSettingActivity.this).getString(Constants.TokenId, null);
                            String secretKey = StwPreferences.getInstance(ServiceSettingActivity.this).getString(Constants.SecretKey, null);
                            String userId = StwPreferences.getInstance(ServiceSettingActivity.this).getString(Constants.UserId, null);

                            Intent intent = new Intent(ServiceSettingActivity.this, NoTabWEBActivity.class);
                            intent.putExtra("url", "https://app.example/stw-web/mobile/discountPackage/doctor/restSetting/restSettingDetail.html?tokenId=" + tokenId +
                                    "&secretKey=" + secretKey + "&doctorUserId=" + userId + "&userId=" + userId + "&index=" + 1);
                            startActivity(intent);
                        }
                    });
                    qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            qiutSelfDialog.dismiss();
                        }
                    });
                    if (!qiutSelfDialog.isShowing()) {
                        qiutSelfDialog.show();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Caches a row's views so that recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {

        private ImageView mIvStateService;
        private TextView tvItemName, tvMoney;
        private View crudeLine, fineLine;
        private TextView tvCoupon;
        private ImageView mIvEdit;

        public ViewHolder(View view) {
            tvItemName = (TextView) view.findViewById(R.id.tv_item_name);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);

            mIvStateService = (ImageView) view.findViewById(R.id.iv_state_service);
            tvCoupon = (TextView) view.findViewById(R.id.tv_coupon);
            crudeLine = view.findViewById(R.id.crude_line);
            fineLine = view.findViewById(R.id.fine_line);
            mIvEdit = (ImageView) view.findViewById(R.id.iv_edit);

        }
    }

    /**
     * Handles the return from ServiceSettingDetailsActivity. Every item whose itemName matches the
     * returned settingData gets its discount and discountedPrice, and the list is redrawn. Other
     * fields of the returned object are ignored, and a result other than RESULT_OK changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;

        // 服务设置详情
        if (requestCode == SERVICE_SETTING_DETAILS) {

            ServiceSettingData serviceSettingData = (ServiceSettingData) data.getSerializableExtra("settingData");

            for (int i = 0; i < serviceList.size(); i++) {
                // Matching is by itemName, so every entry with the same name is updated.
                if (serviceList.get(i).getItemName().equals(serviceSettingData.getItemName())) {
                    serviceList.get(i).setDiscount(serviceSettingData.getDiscount());
                    serviceList.get(i).setDiscountedPrice(serviceSettingData.getDiscountedPrice());
                }
            }

            if (serviceAdapter != null) {
                serviceAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Called when the clinic switch is tapped while on. A flag of "false" with a message shows
     * that message, and the switch goes off only after 我知道了 is tapped. "false" with an empty
     * message leaves the switch on. Any other flag turns it off at once. The server learns the new
     * state only on save.
     */
    private void getClinicAppiontmentCount() {
        String secretKey = StwPreferences.getInstance(ServiceSettingActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(ServiceSettingActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(ServiceSettingActivity.this).getString(Constants.UserId, null);

        JSONObject parm = new JSONObject();
        parm.put("doctorUserId", userId);

        StringBuffer sb = new StringBuffer();
        sb.append("module=STW");
        sb.append("&action=ClinicAppointmentOrder");
        sb.append("&method=getClinicAppiontmentCount");
        sb.append("&token=" + tokenId);

        ServiceServletProxy.getDefault().request(sb.toString(), parm, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject data) {
                if (data == null) {
                    return;
                }
                String flag = data.getString("flag");
                if ("false".equals(flag)) {
                    String messageStr = data.getString("message");
                    if (!TextUtils.isEmpty(messageStr)) {//显示提示
                        final WarnningDialog warnningDialog = new WarnningDialog(ServiceSettingActivity.this, data.getString("message"));
                        warnningDialog.show();
                        warnningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                ivStateService.setSelected(false);  //设置默认关闭状态
                            }
                        });
                    }
                } else {
                    ivStateService.setSelected(false);  //设置默认关闭状态
                }
            }
        });
    }

    /**
     * Blocks overlapping getConsultationItemDiscountAppl requests from repeated row taps. Both
     * callbacks clear it, so taps work again once a response or an error arrives.
     */
    boolean isgo = false; //防止多次重复调用

    /**
     * Asks the server whether the tapped item may be edited, sending the numeric type set in
     * doGetConsultationItemList. A result of "false" shows the server's words as a toast; any
     * other result leads to editing, directly or after a confirmation.
     */
    private void getConsultationItemDiscountAppl(final ServiceSettingData settingData) {
        if (isgo) {
            return;
        }
        isgo = true;
        String secretKey = StwPreferences.getInstance(ServiceSettingActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(ServiceSettingActivity.this).getString("tokenId", null);
        final String userId = StwPreferences.getInstance(ServiceSettingActivity.this).getString("userId", null);

        JSONObject parm = new JSONObject();
        parm.put("userId", userId);
        parm.put("type", settingData.getType());

        StringBuffer sb = new StringBuffer();
        sb.append("module=STW");
        sb.append("&action=Consultationltem");
        sb.append("&method=getConsultationItemDiscountAppl");
        sb.append("&token=" + tokenId);

        ServiceServletProxy.getDefault().request(sb.toString(), parm, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);

                isgo = false;
            }

            @Override
            public void success(JSONObject data) {
                isgo = false;
                if (data == null) {
                    return;
                }
                String result = data.getString("result");
                if ("false".equals(result)) {
                    String words = data.getString("words");
                    Toast.makeText(ServiceSettingActivity.this, words, Toast.LENGTH_SHORT).show();
                } else {
                    // An item with no discount yet (isFirst) goes straight to editing. The three
                    // medication items and 慢病续方 open EditPriceDialog bounded by minPrice and
                    // maxPrice. Any other item, such as 图文咨询 or 视频咨询, opens
                    // ServiceSettingDetailsActivity, and onActivityResult merges its result.
                    if (settingData.isFirst()) {
                        if ("买药咨询".equals(settingData.getItemName())) {

                            int maxPrice = Integer.parseInt(settingData.getMaxPrice());
                            int price = Integer.parseInt(settingData.getMinPrice());

                            EditPriceDialog editPriceDialog = new EditPriceDialog(ServiceSettingActivity.this, price, maxPrice);
                            editPriceDialog.show();

                            editPriceDialog.settitle("修改慢病续方价格");
                            editPriceDialog.setListener(new EditPriceDialog.PriceListener() {
                                @Override
                                public void PriceListener(String price) {
                                    // Only itemPrice changes here. getView shows discountedPrice
                                    // first whenever it is set, so the new price is visible only
                                    // while discountedPrice is null. The change is sent on the
                                    // next save.
                                    settingData.setItemPrice(price);

                                    serviceAdapter.notifyDataSetChanged();

                                }
                            });
                        } else if ("用药咨询".equals(settingData.getItemName())) {
                            int maxPrice = Integer.parseInt(settingData.getMaxPrice());
                            int price = Integer.parseInt(settingData.getMinPrice());

                            EditPriceDialog editPriceDialog = new EditPriceDialog(ServiceSettingActivity.this, price, maxPrice);
                            editPriceDialog.show();

                            editPriceDialog.settitle("修改慢病续方价格");
                            editPriceDialog.setListener(new EditPriceDialog.PriceListener() {
                                @Override
                                public void PriceListener(String price) {
                                    settingData.setItemPrice(price);

                                    serviceAdapter.notifyDataSetChanged();

                                }
                            });
                        } else if ("续方开药".equals(settingData.getItemName())) {
                            int maxPrice = Integer.parseInt(settingData.getMaxPrice());
                            int price = Integer.parseInt(settingData.getMinPrice());

                            EditPriceDialog editPriceDialog = new EditPriceDialog(ServiceSettingActivity.this, price, maxPrice);
                            editPriceDialog.show();

                            editPriceDialog.settitle("修改慢病续方价格");
                            editPriceDialog.setListener(new EditPriceDialog.PriceListener() {
                                @Override
                                public void PriceListener(String price) {
                                    settingData.setItemPrice(price);

                                    serviceAdapter.notifyDataSetChanged();

                                }
                            });
                        } else if ("慢病续方".equals(settingData.getItemName())) {
                            // Bounds that do not parse fall back to 0. A null, empty or "12.5"
                            // value all give 0; for example, a minPrice of "12.5" with a maxPrice
                            // of "200" gives a range from 0 to 200.
                            int price, maxPrice;
                            try {
                                price = Integer.parseInt(settingData.getMinPrice());
                            } catch (NumberFormatException e) {
                                price = 0;
                            }
                            try {
                                maxPrice = Integer.parseInt(settingData.getMaxPrice());
                            } catch (NumberFormatException e) {
                                maxPrice = 0;
                            }

                            EditPriceDialog editPriceDialog = new EditPriceDialog(ServiceSettingActivity.this, price, maxPrice);
                            editPriceDialog.show();

                            editPriceDialog.settitle("修改慢病续方价格");
                            editPriceDialog.setListener(new EditPriceDialog.PriceListener() {
                                @Override
                                public void PriceListener(String price) {
                                    // Both prices are set, so getView, which prefers
                                    // discountedPrice, shows the new value.
                                    settingData.setItemPrice(price);
                                    settingData.setDiscountedPrice(price);

                                    serviceAdapter.notifyDataSetChanged();

                                    BehaviorReporter.recordBehavior(ServiceSettingActivity.this, "05000204");
                                }
                            });
                        } else {
                            // The item travels as a Serializable extra, and its returned copy is
                            // merged by itemName in onActivityResult.
                            Intent i = new Intent(ServiceSettingActivity.this, ServiceSettingDetailsActivity.class);
                            i.putExtra("settingData", settingData);
                            startActivityForResult(i, SERVICE_SETTING_DETAILS);
                        }

                    } else {

                        // An item that already has a discount needs confirmation before editing.
                        // 慢病续方 is the exception and opens the price dialog directly in the else
                        // branch.
                        if (!"慢病续方".equals(settingData.getItemName())) {
                            if (qiutSelfDialog == null) {
                                qiutSelfDialog = new QiutSelfDialog(ServiceSettingActivity.this);

                            }
                            qiutSelfDialog.setTitle("温馨提示");
                            qiutSelfDialog.setMessage("您已经设置过折扣了，再次设置的话，需向系统提交申请，确定申请吗？");

                            if ("图文咨询".equals(settingData.getItemName())) {
                                BehaviorReporter.recordBehavior(ServiceSettingActivity.this, "05000209");
                            } else if ("语音咨询".equals(settingData.getItemName())) {
                                BehaviorReporter.recordBehavior(ServiceSettingActivity.this, "05000215");
                            } else if ("视频咨询".equals(settingData.getItemName())) {
                                BehaviorReporter.recordBehavior(ServiceSettingActivity.this, "05000217");
                            }

                            // After confirmation, editing follows the same per-item branches as
                            // the isFirst path.
                            qiutSelfDialog.setYesOnclickListener("申请", new QiutSelfDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {

                                    if ("买药咨询".equals(settingData.getItemName())) {

                                        int maxPrice = Integer.parseInt(settingData.getMaxPrice());
                                        int price = Integer.parseInt(settingData.getMinPrice());

                                        EditPriceDialog editPriceDialog = new EditPriceDialog(ServiceSettingActivity.this, price, maxPrice);
                                        editPriceDialog.show();

                                        editPriceDialog.settitle("修改慢病续方价格");
                                        editPriceDialog.setListener(new EditPriceDialog.PriceListener() {
                                            @Override
                                            public void PriceListener(String price) {
                                                settingData.setItemPrice(price);

                                                serviceAdapter.notifyDataSetChanged();

                                            }
                                        });
                                    } else if ("用药咨询".equals(settingData.getItemName())) {
                                        int maxPrice = Integer.parseInt(settingData.getMaxPrice());
                                        int price = Integer.parseInt(settingData.getMinPrice());

                                        EditPriceDialog editPriceDialog = new EditPriceDialog(ServiceSettingActivity.this, price, maxPrice);
                                        editPriceDialog.show();

                                        editPriceDialog.settitle("修改慢病续方价格");
                                        editPriceDialog.setListener(new EditPriceDialog.PriceListener() {
                                            @Override
                                            public void PriceListener(String price) {
                                                settingData.setItemPrice(price);

                                                serviceAdapter.notifyDataSetChanged();

                                            }
                                        });
                                    } else if ("续方开药".equals(settingData.getItemName())) {
                                        int maxPrice = Integer.parseInt(settingData.getMaxPrice());
                                        int price = Integer.parseInt(settingData.getMinPrice());

                                        EditPriceDialog editPriceDialog = new EditPriceDialog(ServiceSettingActivity.this, price, maxPrice);
                                        editPriceDialog.show();

                                        editPriceDialog.settitle("修改慢病续方价格");
                                        editPriceDialog.setListener(new EditPriceDialog.PriceListener() {
                                            @Override
                                            public void PriceListener(String price) {
                                                settingData.setItemPrice(price);

                                                serviceAdapter.notifyDataSetChanged();

                                            }
                                        });
                                    } else if ("慢病续方".equals(settingData.getItemName())) {
                                        int price, maxPrice;
                                        try {
                                            price = Integer.parseInt(settingData.getMinPrice());
                                        } catch (NumberFormatException e) {
                                            price = 0;
                                        }
                                        try {
                                            maxPrice = Integer.parseInt(settingData.getMaxPrice());
                                        } catch (NumberFormatException e) {
                                            maxPrice = 0;
                                        }

                                        EditPriceDialog editPriceDialog = new EditPriceDialog(ServiceSettingActivity.this, price, maxPrice);
                                        editPriceDialog.show();

                                        editPriceDialog.settitle("修改慢病续方价格");
                                        editPriceDialog.setListener(new EditPriceDialog.PriceListener() {
                                            @Override
                                            public void PriceListener(String price) {
                                                settingData.setItemPrice(price);
                                                settingData.setDiscountedPrice(price);

                                                serviceAdapter.notifyDataSetChanged();

                                                BehaviorReporter.recordBehavior(ServiceSettingActivity.this, "05000204");
                                            }
                                        });
                                    } else {
                                        Intent i = new Intent(ServiceSettingActivity.this, ServiceSettingDetailsActivity.class);
                                        i.putExtra("settingData", settingData);
                                        startActivityForResult(i, SERVICE_SETTING_DETAILS);
                                    }
                                }
                            });

                            // Cancel changes no state.
                            qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                }
                            });

                            if (!qiutSelfDialog.isShowing()) {
                                qiutSelfDialog.show();
                            }
                        } else {// 如果是慢病续方
                            int price, maxPrice;
                            try {
                                price = Integer.parseInt(settingData.getMinPrice());
                            } catch (NumberFormatException e) {
                                price = 0;
                            }
                            try {
                                maxPrice = Integer.parseInt(settingData.getMaxPrice());
                            } catch (NumberFormatException e) {
                                maxPrice = 0;
                            }

                            EditPriceDialog editPriceDialog = new EditPriceDialog(ServiceSettingActivity.this, price, maxPrice);
                            editPriceDialog.show();

                            editPriceDialog.settitle("修改慢病续方价格");
                            editPriceDialog.setListener(new EditPriceDialog.PriceListener() {
                                @Override
                                public void PriceListener(String price) {
                                    settingData.setItemPrice(price);
                                    settingData.setDiscountedPrice(price);

                                    serviceAdapter.notifyDataSetChanged();

                                    BehaviorReporter.recordBehavior(ServiceSettingActivity.this, "05000204");
                                }
                            });
                        }

                    }

                }
            }
        });
    }


    /**
     * 将星期编号转换为中文星期显示
     */
    private String getChineseWeekday(String i) {
        // Builds a label from a string of weekday digits: 1 to 6 map to 一 to 六 and 0 to 日, always
        // in Monday-first order. "135" becomes 周一,三,五 and "06" becomes 周六,日. Repeated digits
        // appear once because only contains is tested, and a string with no matching digit gives
        // just 周.
        String str = "";
        if (i.contains("1")) {
            str = str + "周" + "一,";
        } else {
            str = str + "周";
        }

        if (i.contains("2")) {
            str = str + "二,";
        }
        if (i.contains("3")) {
            str = str + "三,";
        }
        if (i.contains("4")) {
            str = str + "四,";
        }
        if (i.contains("5")) {
            str = str + "五,";
        }
        if (i.contains("6")) {
            str = str + "六,";
        }
        if (i.contains("0")) {
            str = str + "日,";
        }

        // Drops the trailing comma. The bare 周 has none, so it is left as is.
        if (!str.equals("周")) {
            str = str.substring(0, str.length() - 1);
        }

        return str;
    }


    /**
     * Active schedules currently shown, cut to the first two when folded. The save handler and
     * onIsReturn treat an empty list as having no service time.
     */
    List<WorkSchedule> mWorkScheduleList = new ArrayList<>();

    /**
     * 获取服务时间列表
     */
    private void getServiceTimeList() {
        // Refetches the schedules, removes those with state "0" and fills mWorkScheduleList
        // according to mIsFold. Example: with five active schedules, folded shows the first two
        // and unfolded shows all five. Two or fewer force mIsFold to false, so no fold arrow
        // appears.
        String secretKey = StwPreferences.getInstance(ServiceSettingActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(ServiceSettingActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(ServiceSettingActivity.this).getString("userId", null);

        JSONObject params = new JSONObject();
        params.put("userId", userId);

        StringBuffer sb = new StringBuffer();
        sb.append("module=STW");
        sb.append("&action=WorkSchedule");
        sb.append("&method=getWorkScheduleByUserId");
        sb.append("&token=" + tokenId);

        ServiceServletProxy.getDefault().request(sb.toString(), params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray jsonArray) {
                // The list is cleared before the null check, so a null response empties it; on a
                // request error the previous list stays.
                mWorkScheduleList.clear();
                if (jsonArray == null) {
                    if (mWorkScheduleAdapter != null) {
                        mWorkScheduleAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                try {
                    String json = "" + jsonArray;
                    List<WorkSchedule> workScheduleList = JSON.parseArray(json, WorkSchedule.class);
                    // Filtering in place goes through the iterator's remove, which avoids a
                    // ConcurrentModificationException during the loop.
                    for (Iterator iterator = workScheduleList.iterator(); iterator.hasNext(); ) {
                        WorkSchedule workSchedule = (WorkSchedule) iterator.next();
                        if ("0".equals(workSchedule.getState())) {
                            iterator.remove();
                        }
                    }
                    if (workScheduleList.size() > 0) {
                        mTvStateTimeService.setText("当前服务时间");
                        if (workScheduleList.size() <= 2){
                            mIsFold = false;
                            mWorkScheduleList.addAll(workScheduleList);
                        }  else {
                            if (mIsFold) {
                                for (int i = 0; i < 2; i++) {
                                    mWorkScheduleList.add(workScheduleList.get(i));
                                }
                            }else {
                                mWorkScheduleList.addAll(workScheduleList);
                            }
                        }
                    } else {
                        mTvStateTimeService.setText("当前暂未设置开启的服务时间");
                    }

                    // The adapter is created on the first successful response and only notified
                    // afterwards.
                    if (mWorkScheduleAdapter == null) {
                        mWorkScheduleAdapter = new WorkScheduleAdapter();
                        mLvServiceList.setDividerHeight(0);
                        mLvServiceList.setAdapter(mWorkScheduleAdapter);
                    } else {
                        mWorkScheduleAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The back key goes through onIsReturn, which may keep the screen open instead of closing it.
     */
    @Override
    public void onBackPressed() {
        onIsReturn();
    }

    /**
     * Starts folded. The arrow in the list toggles it, receiveEventBus resets it to folded, and
     * getServiceTimeList forces it to false when two or fewer schedules are active.
     */
    private boolean mIsFold = true;

    /**
     * 服务时间适配器
     */
    private class WorkScheduleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mWorkScheduleList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ServiceViewHolder serviceViewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(ServiceSettingActivity.this, R.layout.item_doctor_service_time_list, null);
                serviceViewHolder = new ServiceViewHolder(convertView);
                convertView.setTag(serviceViewHolder);
            } else {
                serviceViewHolder = (ServiceViewHolder) convertView.getTag();
            }
            WorkSchedule workSchedule = mWorkScheduleList.get(position);
            String beginTime = workSchedule.getBeginTime();
            String endTime = workSchedule.getEndTime();
            String state = workSchedule.getWeek();
            String onceOnlyDate = workSchedule.getOnceOnlyDate();
            final String recId = workSchedule.getRecId();
            // When folded, the expand arrow sits on the second row. When unfolded with more than
            // two rows, the collapse arrow sits on the last row; with five rows, that is position
            // 4.
            if (mIsFold) {
                if (position == 1) {
                    serviceViewHolder.ivDataState.setVisibility(View.VISIBLE);
                    serviceViewHolder.ivDataState.setImageDrawable(getResources().getDrawable(R.drawable.icon_xiala_wzk));
                }else {
                    serviceViewHolder.ivDataState.setVisibility(View.GONE);
                }
            } else {
                if (mWorkScheduleList.size() <= 2) {
                    serviceViewHolder.ivDataState.setVisibility(View.GONE);
                }else {
                    if (position == mWorkScheduleList.size() - 1) {
                        serviceViewHolder.ivDataState.setVisibility(View.VISIBLE);
                        serviceViewHolder.ivDataState.setImageDrawable(getResources().getDrawable(R.drawable.icon_xiala_zk));
                    }else {
                        serviceViewHolder.ivDataState.setVisibility(View.GONE);
                    }
                }
            }
            serviceViewHolder.tvTime.setText(beginTime + "—" + endTime);
            // A week value of "7" marks a one-off schedule and shows its onceOnlyDate. Any other
            // value is read as weekday digits by getChineseWeekday.
            if ("7".equals(state)) {
                serviceViewHolder.tvWeekTime.setVisibility(View.GONE);
                serviceViewHolder.tvWeekTime.setVisibility(View.VISIBLE);
                serviceViewHolder.tvWeekTime.setText(onceOnlyDate);
            } else {
                serviceViewHolder.tvOnlyOne.setVisibility(View.GONE);
                serviceViewHolder.tvWeekTime.setVisibility(View.VISIBLE);
                String week = getChineseWeekday(state);
                serviceViewHolder.tvWeekTime.setText(week);
            }
            // Toggling the fold refetches from the server rather than slicing the current list, so
            // the unfolded view shows the latest schedules.
            serviceViewHolder.ivDataState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIsFold) {
                        mIsFold = false;
                    } else {
                        mIsFold = true;
                    }
                    getServiceTimeList();
                }
            });
            return convertView;
        }

        private class ServiceViewHolder {

            private TextView tvTime;
            private TextView tvWeekTime;
            private TextView tvOnlyOne;
            private ImageView ivDataState;

            public ServiceViewHolder(View view) {
                tvTime = (TextView) view.findViewById(R.id.tv_time);

                tvWeekTime = (TextView) view.findViewById(R.id.tv_week_time);
                tvOnlyOne = (TextView) view.findViewById(R.id.tv_only_one);
                ivDataState = (ImageView) view.findViewById(R.id.iv_data_state);
            }
        }

    }

    /**
     * The toolbar back button takes the same path as the system back key.
     */
    @Override
    public void setBackTopOnlickListnter() {
        onIsReturn();
    }

    /**
     * 是否返回判断
     */
    private void onIsReturn() {
        // Closes the screen only when no service is on or at least one active schedule exists;
        // otherwise it offers the schedule editor. Nothing is sent to the server on this path.
        mIsOpenService = false;
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).getState() == 1) {
                mIsOpenService = true;
                break;
            }
        }
        // 开启服务但没有设置时间弹出对话框
        if (mWorkScheduleList.size() == 0 && mIsOpenService) {
            final EndServiceDialog endServiceDialog = new EndServiceDialog(ServiceSettingActivity.this);
            endServiceDialog.setTitle("温馨提示");
            endServiceDialog.setMessage("由于您未设置服务时间，不能开启咨询服务!");
            endServiceDialog.setYesOnclickListener("去设置", new EndServiceDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    startActivity(new Intent(ServiceSettingActivity.this, WorkScheduleSettingActivity.class));
                }
            });
            endServiceDialog.setNoOnclickListener("取消", new EndServiceDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    endServiceDialog.dismiss();
                }
            });
            endServiceDialog.show();
        } else {
            finish();
        }
    }

    /**
     * Runs on the thread that posts the event. Only "alter_service_time" is handled: the list is
     * folded again and refetched.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void receiveEventBus(BeanEventBus beanEventBus) {
        String message = beanEventBus.getMsg();
        if (message.equals("alter_service_time")) {
            mIsFold = true;
            getServiceTimeList(); // 获取用户开启的服务时间
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in initView, so the destroyed activity stops receiving events.
        EventBusHelper.getDefault().unregister(this);
    }


    /**
     * Loads the allowed order-time options and the current value and shows the value with the 小时
     * suffix. It also builds the single-choice dialog over those options; a pick updates both the
     * label and orderTime, which the next save sends.
     */
    private void getDoctorOrderTime() {
        String secretKey = StwPreferences.getInstance(ServiceSettingActivity.this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(ServiceSettingActivity.this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(ServiceSettingActivity.this).getString(Constants.UserId, null);

        JSONObject parm = new JSONObject();
        parm.put("userId", userId);

        StringBuffer sb = new StringBuffer();
        sb.append("module=STW");
        sb.append("&action=Consultationltem");
        sb.append("&method=getDoctorOrderTime");
        sb.append("&token=" + tokenId);

        ServiceServletProxy.getDefault().request(sb.toString(), parm, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject data) {
                if (data == null) {
                    return;
                }
                // The options are parsed as strings, the same form that orderTime and the dialog's
                // selection use.
                List<String> orderTimeList = JSON.parseArray(JSON.toJSONString(data.getJSONArray("doctorOrderTimeList")), String.class);
                orderTime = data.getString("orderTime");
                selectTime.setText(orderTime + "小时");

                selectDataDialog = new SelectDataDialog(ServiceSettingActivity.this, orderTimeList, SelectDataDialog.Selection.SINGLE,
                        R.drawable.gou_selector, 16f, 10);
                selectDataDialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
                    @Override
                    public void sendSelectedmsg(String selectedData) {
                        selectTime.setText(selectedData + "小时");
                        orderTime = selectedData;
                    }
                });

            }
        });
    }

    /**
     * 判断排班
     */

    private void judgeDoctorSchedule() {

        // Called when the clinic switch is tapped while off. A scheduleOrNot of "yes" turns the
        // switch on; anything else keeps it off and offers the rest-setting detail page. The new
        // state is sent only on save.
        String secretKey = StwPreferences.getInstance(ServiceSettingActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(ServiceSettingActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(ServiceSettingActivity.this).getString(Constants.UserId, null);

        JSONObject parm = new JSONObject();
        parm.put("doctorUserId", userId);

        StringBuffer sb = new StringBuffer();
        sb.append("module=STW");
        sb.append("&action=DoctorPackage");
        sb.append("&method=judgeDoctorSchedule");
        sb.append("&token=" + tokenId);

        ServiceServletProxy.getDefault().request(sb.toString(), parm, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            /**
             * scheduleOrNot 为 yes 表示已排班
             */
            @Override
            public void success(JSONObject data) {
                if (data == null) {
                    return;
                }
                String flag = data.getString("scheduleOrNot");
                // Only "yes" counts as scheduled. The shared dialog's 暂不设置 button only dismisses
                // it.
                if ("yes".equals(flag)) {
                    ivStateService.setSelected(true);
                } else {

                    if (qiutSelfDialog == null) {
                        qiutSelfDialog = new QiutSelfDialog(ServiceSettingActivity.this);
                    }
                    qiutSelfDialog.setTitle("温馨提示");
                    qiutSelfDialog.setMessage("请您先去设置排班，设置排班后才能提供门诊预约服务！");
                    qiutSelfDialog.setYesOnclickListener("去设置", new QiutSelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {

                            String tokenId = StwPreferences.getInstance(ServiceSettingActivity.this).getString(Constants.TokenId, null);
                            String secretKey = StwPreferences.getInstance(ServiceSettingActivity.this).getString(Constants.SecretKey, null);
                            String userId = StwPreferences.getInstance(ServiceSettingActivity.this).getString(Constants.UserId, null);

                            Intent intent = new Intent(ServiceSettingActivity.this, NoTabWEBActivity.class);
                            intent.putExtra("url", "https://app.example/stw-web/mobile/discountPackage/doctor/restSetting/restSettingDetail.html?tokenId=" + tokenId +
                                    "&secretKey=" + secretKey + "&doctorUserId=" + userId + "&userId=" + userId + "&index=" + 1);
                            startActivity(intent);
                        }
                    });
                    qiutSelfDialog.setNoOnclickListener("暂不设置", new QiutSelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            qiutSelfDialog.dismiss();
                        }
                    });
                    if (!qiutSelfDialog.isShowing()) {
                        qiutSelfDialog.show();
                    }

                }

            }
        });
    }

    /**
     * Loads the clinic appointment switch, its price and the price bounds. It is requested only
     * after a non-empty item response.
     */
    private void getDoctorClinicSetting() {


        String secretKey = StwPreferences.getInstance(ServiceSettingActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(ServiceSettingActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(ServiceSettingActivity.this).getString(Constants.UserId, null);

        JSONObject parm = new JSONObject();
        parm.put("doctorUserId", userId);

        StringBuffer sb = new StringBuffer();
        sb.append("module=STW");
        sb.append("&action=ClinicAppointmentOrder");
        sb.append("&method=getDoctorClinicSetting");
        sb.append("&token=" + tokenId);

        ServiceServletProxy.getDefault().request(sb.toString(), parm, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(final JSONObject data) {
                if (data == null) {
                    return;
                }
                String openSwitch = data.getString("openSwitch");
                String appPrice = data.getString("price");
                String minPrice = data.getString("minPrice");
                String maxPrice = data.getString("maxPrice");

                // The price is cut at the decimal point, not rounded: "50.00" and "50.90" both
                // become 50 and are shown with 元. An empty price leaves appPrice unchanged, which
                // is null on the first load.
                if (!TextUtils.isEmpty(appPrice)) {
                    if (appPrice.contains(".")) {
                        String[] price = appPrice.split("\\.");
                        ServiceSettingActivity.this.appPrice = price[0];
                        tvMoney.setText(ServiceSettingActivity.this.appPrice + "元");
                    } else {
                        ServiceSettingActivity.this.appPrice = appPrice;
                        tvMoney.setText(ServiceSettingActivity.this.appPrice + "元");
                    }
                }

                // Only "1" counts as on. Any other value, including a missing one, shows the
                // switch off.
                if ("1".equals(openSwitch)) {//显示打开状态
                    ivStateService.setSelected(true);
                    mIvEditOrder.setImageDrawable(getResources().getDrawable(R.drawable.icon_fwsz_mbxf));

                } else {//            默认关闭状态
                    ivStateService.setSelected(false);
                    mIvEditOrder.setImageDrawable(getResources().getDrawable(R.drawable.icon_fwsz_mbxf_bkxg));
                }


                // The price row becomes tappable only after this response and edits only while the
                // switch is on. The bounds are parsed again from the captured response on each
                // tap, with 0 as the fallback for unparsable values.
                app_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ivStateService.isSelected()) {
                            int price, max;
                            try {
                                price = Integer.parseInt(data.getString("minPrice"));
                            } catch (NumberFormatException e) {
                                price = 0;
                            }
                            try {
                                max = Integer.parseInt(data.getString("maxPrice"));
                            } catch (NumberFormatException e) {
                                max = 0;
                            }

                            EditPriceDialog editPriceDialog = new EditPriceDialog(ServiceSettingActivity.this, price, max);
                            editPriceDialog.show();

                            editPriceDialog.settitle("修改门诊预约价格");
                            editPriceDialog.setListener(new EditPriceDialog.PriceListener() {
                                @Override
                                public void PriceListener(String price) {

                                    // The new price is kept only in memory.
                                    // saveDoctorClinicSetting sends it on the next save.
                                    ServiceSettingActivity.this.appPrice = price;
                                    tvMoney.setText(ServiceSettingActivity.this.appPrice + "元");// 重新复制appPrice  防止保存的时候一直都是老的


                                }
                            });
                        }

                    }
                });

            }
        });
    }

    /**
     * Sent at once when an item is switched off, with the item's typeCode as type, to the
     * updateDoctorDisabled method. A processResult of "true" with a non-empty errerMessage shows
     * that message. Other responses are ignored, and the item stays off locally in every case.
     */
    private void updateDoctorEnabled(String type) {
        String secretKey = StwPreferences.getInstance(ServiceSettingActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(ServiceSettingActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(ServiceSettingActivity.this).getString("userId", null);

        JSONObject parm = new JSONObject();
        parm.put("userId", userId);
        parm.put("type", type);

        StringBuffer sb = new StringBuffer();
        sb.append("module=STW");
        sb.append("&action=Doctor");
        sb.append("&method=updateDoctorDisabled");
        sb.append("&token=" + tokenId);

        ServiceServletProxy.getDefault().request(sb.toString(), parm, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject data) {
                if (data == null) {
                    return;
                }
                if ("true".equals(data.getString("processResult"))) {
                    String errerMessage = data.getString("errerMessage");
                    if (!TextUtils.isEmpty(errerMessage)) {
                        new WarnningDialog(ServiceSettingActivity.this, errerMessage).show();
                    }
                }
            }
        });
    }

}
