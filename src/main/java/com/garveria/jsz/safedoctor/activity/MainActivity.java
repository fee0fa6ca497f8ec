/*
 * Main tabbed home screen shown after login. onCreate picks one of three bottom-tab layouts from
 * stored preference flags, attaches click listeners that gate tabs on login and on the
 * AuthenticationStatus and AuditFailed preferences, and starts many independent background server
 * requests: profile, server message, version check, patient list, device info and income ratio.
 * The profile callbacks write AuthenticationStatus and AuditFailed, and the tab listeners read
 * them later, so the preference store is the shared state between the two. It also logs into the
 * IM SDK and watches its online status, turning a kick-out into a full local logout that ends on
 * the login screen. Tabs must be added before the add* methods run, because those methods look up
 * tab views by index.
 */
package com.garveria.jsz.safedoctor.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.aaid.HmsInstanceId;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.bean.Doctor;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.support.permission.BaseMPermission;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.Nurse;
import com.garveria.jsz.safedoctor.entity.ReceiverTokenBean;
import com.garveria.jsz.safedoctor.entity.VersionInfo;
import com.garveria.jsz.safedoctor.fragment.HealthMallFragment;
import com.garveria.jsz.safedoctor.fragment.HemodialysisFragment.ClinicalInformationFragment;
import com.garveria.jsz.safedoctor.fragment.HemodialysisFragment.HemodialysisPaientsFragment;
import com.garveria.jsz.safedoctor.fragment.HemodialysisFragment.OverviewCentreFragment;
import com.garveria.jsz.safedoctor.fragment.HemodialysisFragment.WardMonitoringFragment;
import com.garveria.jsz.safedoctor.fragment.IndexNewFragment;
import com.garveria.jsz.safedoctor.fragment.MeFragment;
import com.garveria.jsz.safedoctor.fragment.NavigationFragment;
import com.garveria.jsz.safedoctor.fragment.base.BackHandledFragment;
import com.garveria.jsz.safedoctor.utils.ApkUpdateTask;
import com.garveria.jsz.safedoctor.utils.AppVersionUtil;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.DeviceInfoUtil;
import com.garveria.jsz.safedoctor.utils.DeviceTokenUploader;
import com.garveria.jsz.safedoctor.utils.LoginNavigator;
import com.garveria.jsz.safedoctor.utils.NetworkUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.MyDialog;
import com.netease.nim.uikit.stwview.QiutSelfNewDialog;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.garveria.jsz.safedoctor.wangyiyunxint.DemoCache;
import com.garveria.jsz.safedoctor.wangyiyunxint.config.preference.Preferences;
import com.garveria.jsz.safedoctor.wangyiyunxint.config.preference.UserPreferences;
import com.garveria.jsz.safedoctor.wangyiyunxint.login.LogoutHelper;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.DoctorP2PSessionCustomization;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.SessionHelper;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.ActionUtils;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.AddFriendInfoAction;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.evvinix.common.SystemException;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.tbruyelle.rxpermissions2.RxPermissions;

import com.garveria.jsz.safedoctor.utils.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.garveria.jsz.safedoctor.fragment.base.FragmentSelector;

import com.garveria.jsz.safedoctor.utils.StatusBarUtil;

/**
 * Meets its two interfaces through selectFragment, which rebuilds the tab bar by name, and
 * setSelectedFragment, which records the fragment that gets first say on back presses.
 */
public class MainActivity extends AppCompatActivity implements FragmentSelector, IndexNewFragment.FragmentSelectListener {

    public static final String TAG = "MainActivity";
    /**
     * Static, and set from the layout in onCreate, so each new MainActivity overwrites the value
     * left by the previous one.
     */
    public static LinearLayout mLLBottomTeam;
    /**
     * Static. Every tab-bar build reassigns it to the indicator of tab 1, which is the second tab
     * in all three layouts.
     */
    public static View mPatientIndicator;
    private View mViewReplyConfirmCount;
    /**
     * Scratch holder reused for each indicator as tabs are added. After a build it holds the last
     * tab's view, the "me" tab.
     */
    private View indicator;

    private String portraitUri;
    /**
     * Read only in the constructor. The value "doctor" routes profile refreshes to
     * doGetDoctorInfo, any other non-null value routes them to getNurseByUserId, and null skips
     * the refresh entirely.
     */
    String userType;


    private FragmentTabHost mTabHost;

    /**
     * onParseIntent treats an intent carrying this extra as a forced logout and calls kickOut with
     * KICKOUT and logout type 1.
     */
    private static final String EXTRA_APP_QUIT = "APP_QUIT";
    /**
     * Raised while the code itself switches tabs 1 then 0, so the tab-change listeners skip
     * recording the home-tab behavior code for that automatic switch.
     */
    private boolean mIsSelect;
    public static RelativeLayout Rl_tab_host;
    /**
     * Built in onCreate before anything can show the update dialog, whose update button requests
     * storage permission through it.
     */
    private RxPermissions rxPermissions;
    /**
     * Kept so that showWechatDialog returns early while an earlier instance is still showing,
     * instead of stacking a second dialog.
     */
    private MyDialog mMyDialog;
    QiutSelfNewDialog mdialog;
    /**
     * Time of the last root-level back press that showed the exit toast. Starting at 0 makes the
     * first press always exceed the 2000 ms window.
     */
    private long exitTime = 0;
    /**
     * Compared against in onRequestPermissionsResult. A grant for this code re-runs the version
     * check.
     */
    private static final int INSTALL_PACKAGES_REQUESTCODE = 1012;
    /**
     * Passed to startActivityForResult when opening the unknown-app-sources settings screen.
     */
    private static final int GET_UNKNOWN_APP_SOURCES = 1022;

    /**
     * The five runtime permissions requested by requestBasicPermission and logged by the
     * permission result callbacks.
     */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//存储卡
            Manifest.permission.CAMERA,//相机
            Manifest.permission.READ_PHONE_STATE,//电话
            Manifest.permission.RECORD_AUDIO,//麦克风
            Manifest.permission.ACCESS_FINE_LOCATION,//位置
    };

    /**
     * Links requestBasicPermission to the three methods annotated with this code, which
     * MPermission calls back after the user answers.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 100;
    /**
     * Server-message dialog. It is held in a field so showDialog(String) can see that one is
     * already showing and drop a new message.
     */
    WarnningDialog warningDialog;
    /**
     * Created once by showPeronInfoDialog and shown again later, so repeated incomplete-profile
     * checks do not open several copies.
     */
    private WarnningDialog personInfoialog;


    /**
     * True between onStop and the next onResume. While it is true, showDialog(String) does
     * nothing, so server messages that arrive in the background are dropped.
     */
    boolean isStop = false;

    /**
     * Set through setSelectedFragment. onBackPressed offers it the press first and only falls back
     * to its own handling when it returns false or is null.
     */
    private BackHandledFragment mBackHandedFragment;

    private AbortableFuture<LoginInfo> loginRequest;
    private boolean hadIntercept;


    /**
     * userType is assigned only here, so a change to the stored user type after this activity is
     * constructed does not reach this instance.
     */
    public MainActivity() {
        userType = StwPreferences.getInstance(this).getString(Constants.UserType, null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the status bar and permission helper, then crash reporting, before any other
        // work so that later startup failures are reported.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTransparent(getWindow(), true);
        rxPermissions = new RxPermissions(this);
        // Bugly is initialised here before the network calls and layout work that follow.
        crash();
        //获取医生收入比例
        getDoctorIncomeRatio();


        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        //设置状态栏
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.text_color_4DA1FF));
        // Must come before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.activity_main);
        // Registered under TAG, which equals "MainActivity", the same name myExit later passes to
        // MyApplication.finishActivity.
        MyApplication.registerActivity(this, TAG);

        String stringExtra = getIntent().getStringExtra("login");
        String regist = getIntent().getStringExtra("regist");
        // A non-empty "regist" extra opens the WeChat prompt. The third argument labels the button
        // that opens the index mini-program and the fourth labels the one that opens the login
        // mini-program.
        if (!TextUtils.isEmpty(regist)){
           //注册页面转过来
            showWechatDialog(getResources().getString(R.string.go_wechat),"去肾友社区","去肾医园地");
        }
        // The code sent as returnMessage depends on how the activity was reached: "4" when a
        // non-empty "login" extra is present, "5" otherwise.
        if (!TextUtils.isEmpty(stringExtra)) {
            getReturnMessage("4");
        } else {
            getReturnMessage("5");
        }


        // A non-null tokenId is treated as a logged-in session.
        if (MyApplication.tokenId != null) {
            //保存个人信息
            String mobile = StwPreferences.getInstance(getApplicationContext()).getString(Constants.Mobile, "");
            // The "diyici" flag is keyed by the stored mobile number, so each number gets its own
            // first-run path. For example, mobile "138…" uses the key "diyici138…".
            boolean diyici = StwPreferences.getInstance(getApplicationContext()).getBoolean("diyici" + mobile, false);
            // First run for this number: mutes IM notifications, marks the flag, and opens the
            // welcome screen. The profile fetch is skipped on this pass; onRestart runs it when
            // the user comes back to this activity.
            if (!diyici) {
                enableMsgNotification(false);
                StwPreferences.getInstance(getApplicationContext()).putBoolean("diyici" + mobile, true);
                startActivity(new Intent(this, WelcomeSTWActivity.class));
            } else {

                // With no stored user type, neither profile request is sent.
                if (userType != null) {
                    if (userType.equals("doctor")) {
                        doGetDoctorInfo();
                    } else {
                        getNurseByUserId();
                    }
                }

            }


        }
        // Registering makes onDataSynEvent eligible for a sticky ReceiverTokenBean. EventBus can
        // deliver an already-posted sticky event right here, before the layout work below.
        EventBusHelper.getDefault().register(this);


        mLLBottomTeam = (LinearLayout) findViewById(R.id.ll_bottom_team);
        mViewReplyConfirmCount = findViewById(R.id.view_reply_confirm_count);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        Rl_tab_host = (RelativeLayout) findViewById(R.id.Rl_tab_host);


        // The two flags together choose the layout. Only ShowHomePageTrue=true with
        // ShowHomePageTrueDoctor=false gives the hemodialysis layouts. For example, true/true or
        // false/false both give the general four-tab layout.
        boolean hemodialysis = StwPreferences.getInstance(this).getBoolean("ShowHomePageTrue", false);
        boolean  hemodialysis_doctor = StwPreferences.getInstance(this).getBoolean("ShowHomePageTrueDoctor", false);



        if (hemodialysis && !hemodialysis_doctor) {

            // Inside the hemodialysis case, HemodialysisDoctorLeader chooses the four-tab leader
            // layout. Otherwise the five-tab layout with an extra patients tab is built.
            boolean aBoolean = StwPreferences.getInstance(this).getBoolean("HemodialysisDoctorLeader", false);
            if (aBoolean) {
                // setup must run before addTab. The fragments are placed in R.id.fl_fragment.
                mTabHost.setup(getApplicationContext(), getSupportFragmentManager(), R.id.fl_fragment);
                indicator = getIndicatorView("首页", R.layout.botbar_fragment_icon, R.drawable.index);
                mTabHost.addTab(mTabHost.newTabSpec("index").setIndicator(indicator), IndexNewFragment.class, null);
                //添加临床信息
                mPatientIndicator = getIndicatorView("临床信息", R.layout.botbar_fragment_icon, R.drawable.home_page_clinical_information);
                mTabHost.addTab(mTabHost.newTabSpec("patientList1").setIndicator(mPatientIndicator), ClinicalInformationFragment.class, null);
                //添加病区监控
                indicator = getIndicatorView("病区监控", R.layout.botbar_fragment_icon, R.drawable.home_page_ward_monitoring);
                mTabHost.addTab(mTabHost.newTabSpec("jxjy1").setIndicator(indicator), WardMonitoringFragment.class, null);
                //加个人主页
                indicator = getIndicatorView("我", R.layout.botbar_fragment_icon, R.drawable.me);
                mTabHost.addTab(mTabHost.newTabSpec("me").setIndicator(indicator), MeFragment.class, null);
                // Switches to tab 1 and back to tab 0 so the home tab ends up selected. mIsSelect
                // stays raised for the whole switch.
                mIsSelect = true;
                mTabHost.setCurrentTab(1);
                mTabHost.setCurrentTab(0);
                mIsSelect = false;
                // Must follow the addTab calls, because it looks up child tab views 1 to 3 by
                // index and attaches their click listeners.
                addHemodialysisLeader();
            } else {
                mTabHost.setup(getApplicationContext(), getSupportFragmentManager(), R.id.fl_fragment);
                indicator = getIndicatorView("首页", R.layout.botbar_fragment_icon, R.drawable.index);
                mTabHost.addTab(mTabHost.newTabSpec("index").setIndicator(indicator), IndexNewFragment.class, null);
                //添加中心概览
                mPatientIndicator = getIndicatorView("中心概览", R.layout.botbar_fragment_icon, R.drawable.home_page_navigation);
                mTabHost.addTab(mTabHost.newTabSpec("patientList1").setIndicator(mPatientIndicator), OverviewCentreFragment.class, null);
                //添加病区监控
                indicator = getIndicatorView("病区监控", R.layout.botbar_fragment_icon, R.drawable.home_page_ward_monitoring);
                mTabHost.addTab(mTabHost.newTabSpec("jxjy1").setIndicator(indicator), WardMonitoringFragment.class, null);
                //加血透患者数
                indicator = getIndicatorView("血透患者", R.layout.botbar_fragment_icon_new, R.drawable.home_page_hemodoalysis_patient);
                mTabHost.addTab(mTabHost.newTabSpec("hempatient").setIndicator(indicator), HemodialysisPaientsFragment.class, null);
                //加个人主页
                indicator = getIndicatorView("我", R.layout.botbar_fragment_icon, R.drawable.me);
                mTabHost.addTab(mTabHost.newTabSpec("me").setIndicator(indicator), MeFragment.class, null);
                mIsSelect = true;
                mTabHost.setCurrentTab(1);
                mTabHost.setCurrentTab(0);
                mIsSelect = false;

                // Attaches listeners to child tab views 1 to 4, matching the five tabs just added.
                addHemodialysisDoctor();
            }

        } else {
            // General layout. There is no tab-switch step here, so the first added tab, "index",
            // stays current.
            mTabHost.setup(getApplicationContext(), getSupportFragmentManager(), R.id.fl_fragment);
            indicator = getIndicatorView("首页", R.layout.botbar_fragment_icon, R.drawable.index);
            mTabHost.addTab(mTabHost.newTabSpec("index").setIndicator(indicator), IndexNewFragment.class, null);
            //导航
            mPatientIndicator = getIndicatorView("导航", R.layout.botbar_fragment_icon, R.drawable.home_page_navigation);
            mTabHost.addTab(mTabHost.newTabSpec("patientList").setIndicator(mPatientIndicator), NavigationFragment.class, null);
            //加个健康商城
            indicator = getIndicatorView("健康商城", R.layout.botbar_fragment_icon, R.drawable.home_page_health_mall);
            mTabHost.addTab(mTabHost.newTabSpec("healthMall").setIndicator(indicator), HealthMallFragment.class, null);
            //加个人主页
            indicator = getIndicatorView("我", R.layout.botbar_fragment_icon, R.drawable.me);
            mTabHost.addTab(mTabHost.newTabSpec("me").setIndicator(indicator), MeFragment.class, null);
            // Stores currentPage as false and attaches this layout's listeners to tabs 1 to 3.
            addGeneralDoctor();
        }

        // Observers for online status and other clients are attached only for a logged-in session.
        // They are detached in onDestroy and onLogout.
        if (MyApplication.tokenId != null) {
            //注册云信监听
            registerObservers(true);
        }

        // The permission request and four server calls are only started when a network is
        // connected. With no network none of them runs on this launch.
        if (NetworkUtils.isConnected(this)) {
            //请求权限
            if (!StwPreferences.getInstance(getApplicationContext()).getBoolean("MYPERMISSIONS", false)) {
                requestBasicPermission();
            }
            //检查版本更新
            checkNewVersion();
            //获取最新患者列表
            doGetMyPatientList();
            //上传设备信息
            updateDeviceInfo();

        }

        //登陆云信账号
        if (!TextUtils.isEmpty(MyApplication.tokenId) && TextUtils.isEmpty(DemoCache.getAccount())) {
            doGetImToken();
        }

        //华为机型调用huawei的push推送服务
        final String manufacturer = "huawei";
        // Only on Huawei devices whose EMUI API level is 12 or higher. HmsInstanceId.getToken
        // blocks, so it is called on a new thread instead of the UI thread.
        if (DeviceInfoUtil.isManufacturer(manufacturer) && DeviceInfoUtil.getEmuiApiLevel() >= 12) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        String appid = "YOUR_HMS_APP_ID";
                        String token = HmsInstanceId.getInstance(MainActivity.this).getToken(appid, "HCM");
                        // An empty token is neither stored nor uploaded. Any exception from the
                        // SDK is swallowed, so the thread simply ends.
                        if (!TextUtils.isEmpty(token)) {
                            StwPreferences.getInstance(MainActivity.this).putString(Constants.HwPushToken, token);
                            DeviceTokenUploader.uploadDeviceToken(token, MainActivity.this);
                        }
                    } catch (Exception e) {
                        // 获取推送token失败时忽略
                    }
                }
            }.start();
        }
    }


    //获取医生信息并保存
    public void doGetDoctorInfo() {
        // Reads credentials under the literal keys "secretKey", "tokenId" and "userId". With no
        // stored token it returns before any request is made.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String token = StwPreferences.getInstance(this).getString("tokenId", null);
        if (token == null) {
            return;
        }
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject body = new JSONObject();
        body.put("userId", userId);
        String API = "module=STW&action=Doctor&method=getDoctorByUserId&token=" + token;
        ServiceServletProxy.getDefault().request(API, body, secretKey, new ServiceServletProxy.Callback<Doctor>() {
            @Override
            public void error(SystemException se) {
                Log.error(this, se);
            }

            @Override
            public void success(Doctor responseValue) {
                // A null profile leaves all stored fields and both auth flags unchanged.
                if (responseValue == null) {
                    return;
                }
                StwPreferences.getInstance(MainActivity.this).putString("summary", responseValue.getSummary());
                StwPreferences.getInstance(MainActivity.this).putString("sexCode", responseValue.getSexCode());
                StwPreferences.getInstance(MainActivity.this).putString("sexName", responseValue.getSexName());
                StwPreferences.getInstance(MainActivity.this).putString("cityCode", responseValue.getCityCode());
                StwPreferences.getInstance(MainActivity.this).putString("cityName", responseValue.getCityName());
                StwPreferences.getInstance(MainActivity.this).putString("basic_birthday", responseValue.getDateOfBirth());
                StwPreferences.getInstance(MainActivity.this).putString("nickName", responseValue.getName());
                StwPreferences.getInstance(MainActivity.this).putString("jobTitleCode", responseValue.getJobTitleCode());
                StwPreferences.getInstance(MainActivity.this).putString("jobTitleName", responseValue.getJobTitleName());
                StwPreferences.getInstance(MainActivity.this).putString("institutionName", responseValue.getInstitutionName());
                StwPreferences.getInstance(MainActivity.this).putString("institutionCode", responseValue.getInstitutionCode());
                String mobile = StwPreferences.getInstance(MainActivity.this).getString(Constants.Mobile, "");
                // The portrait is stored under "portraitUri" plus the mobile number, so portraits
                // stay separate per number on one device.
                StwPreferences.getInstance(MainActivity.this).putString("portraitUri" + mobile, responseValue.getPortraitUri());
                StwPreferences.getInstance(MainActivity.this).putString("expertField", responseValue.getExpertField());

                // Both gating flags are reset before the decision below. A status outside the
                // cases handled here leaves the tabs ungated.
                StwPreferences.getInstance(getApplicationContext()).putBoolean("AuthenticationStatus", false);
                StwPreferences.getInstance(getApplicationContext()).putBoolean("AuditFailed", false);


                // The first non-empty of doctorAuth, nurseAuth and realNameAuth is used. For
                // example, doctorAuth "", nurseAuth "2" and realNameAuth "1" give "2".
                String flag = TextUtils.isEmpty(responseValue.getDoctorAuth()) ? (TextUtils.isEmpty(responseValue.getNurseAuth()) ? responseValue.getRealNameAuth() : responseValue.getNurseAuth()) : responseValue.getDoctorAuth();

                // Status "9" ends the check at once, before the completeness test, so no prompt
                // appears even for an incomplete profile.
                if ("9".equals(flag)) {
                    return;
                }

                // Any one of these seven fields empty opens the complete-your-profile dialog and
                // stops, so no auth prompt shows on the same pass.
                if (TextUtils.isEmpty(responseValue.getCityName()) || TextUtils.isEmpty(responseValue.getDateOfBirth()) || TextUtils.isEmpty(responseValue.getExpertField()) || TextUtils.isEmpty(responseValue.getInstitutionName())
                        || TextUtils.isEmpty(responseValue.getJobTitleName()) || TextUtils.isEmpty(responseValue.getSexName()) || TextUtils.isEmpty(responseValue.getName())) {
                    showPeronInfoDialog();
                    return;
                }

                // Computed again with the same expression as above, so it yields the same value.
                flag = TextUtils.isEmpty(responseValue.getDoctorAuth()) ? (TextUtils.isEmpty(responseValue.getNurseAuth()) ? responseValue.getRealNameAuth() : responseValue.getNurseAuth()) : responseValue.getDoctorAuth();

                // Status "1": without a portrait the profile prompt wins. With one, the
                // non-cancelable certification prompt opens.
                if ("1".equals(flag)) {
                    if (TextUtils.isEmpty(responseValue.getPortraitUri())) {
                        showPeronInfoDialog();
                        return;
                    }
                    showDialog1();
                } else if ("4".equals(flag)) {
                    if (TextUtils.isEmpty(responseValue.getPortraitUri())) {
                        showPeronInfoDialog();
                        return;
                    }
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("AuditFailed", true);
                    showDialog4();
                } else if ("2".equals(flag)) {
                    judgeStudentDoctor(responseValue.getPortraitUri());
                }
            }
        });
    }


    /**
     * currentPage is set to true for both hemodialysis layouts. The listeners below replace the
     * default tab switching for tabs 1 to 3, while tab 0 keeps the tab host's own handling.
     */
    private void addHemodialysisLeader() {
        StwPreferences.getInstance(this).putBoolean("currentPage", true);
        // Order of checks on tabs 1 and 2: no session opens login, a pending authentication shows
        // showDialog2, a failed audit shows showDialog4, and only then does the tab switch.
        mTabHost.getTabWidget().getChildTabViewAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //临床信息
                if (MyApplication.tokenId != null) {
                    if (StwPreferences.getInstance(MainActivity.this).getBoolean("AuthenticationStatus", false)) {
                        showDialog2();
                        return;
                    }
                    if (StwPreferences.getInstance(MainActivity.this).getBoolean("AuditFailed", false)) {
                        showDialog4();
                        return;
                    }

                    if ("patientList".equals(mTabHost.getCurrentTabTag())) {
                        return;
                    }
                    mTabHost.setCurrentTab(1);
                } else {
                    LoginNavigator.navigateToLogin(MainActivity.this);
                }
            }
        });
        mTabHost.getTabWidget().getChildTabViewAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //病区监控
                if (MyApplication.tokenId != null) {
                    if (StwPreferences.getInstance(MainActivity.this).getBoolean("AuthenticationStatus", false)) {
                        showDialog2();
                        return;
                    }
                    if (StwPreferences.getInstance(MainActivity.this).getBoolean("AuditFailed", false)) {
                        showDialog4();
                        return;
                    }
                    if ("jxjy".equals(mTabHost.getCurrentTabTag())) {
                        return;
                    }
                    mTabHost.setCurrentTab(2);
                } else {
                    LoginNavigator.navigateToLogin(MainActivity.this);
                }
            }
        });
        mTabHost.getTabWidget().getChildTabViewAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //我的
                if (MyApplication.tokenId != null) {
                    if (StwPreferences.getInstance(MainActivity.this).getBoolean("AuthenticationStatus", false)) {
                        showDialog2();
                        mTabHost.setCurrentTabByTag("index");
                        return;
                    }
                    if (StwPreferences.getInstance(MainActivity.this).getBoolean("AuditFailed", false)) {
                        showDialog4();
                        mTabHost.setCurrentTabByTag("index");
                        return;
                    }
                    // Tapping "me" while it is already current does nothing.
                    if ("me".equals(mTabHost.getCurrentTabTag())) {
                        return;
                    }
                    mTabHost.setCurrentTab(3);
                } else {
                    LoginNavigator.navigateToLogin(MainActivity.this);

                }
            }
        });
        // Replaces any earlier listener on the tab host. It records behavior code "01000199" on
        // each switch to "index", except during the automatic switch guarded by mIsSelect.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if (!mIsSelect && "index".equals(tabId)) {
                    BehaviorReporter.recordBehavior(MainActivity.this, "01000199");

                }
            }
        });

    }


    /**
     * Same gating as addHemodialysisLeader, spread over five tabs. Tab 3 opens the patients
     * fragment and tab 4 opens "me".
     */
    private void addHemodialysisDoctor() {
        StwPreferences.getInstance(this).putBoolean("currentPage", true);
        mTabHost.getTabWidget().getChildTabViewAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //中心概览
                if (MyApplication.tokenId != null) {
                    if (StwPreferences.getInstance(MainActivity.this).getBoolean("AuthenticationStatus", false)) {
                        showDialog2();
                        return;
                    }
                    if (StwPreferences.getInstance(MainActivity.this).getBoolean("AuditFailed", false)) {
                        showDialog4();
                        return;
                    }

                    if ("patientList".equals(mTabHost.getCurrentTabTag())) {
                        return;
                    }
                    mTabHost.setCurrentTab(1);
                } else {
                    LoginNavigator.navigateToLogin(MainActivity.this);
                }
            }
        });
        mTabHost.getTabWidget().getChildTabViewAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //病区监控
                if (MyApplication.tokenId != null) {
                    if (StwPreferences.getInstance(MainActivity.this).getBoolean("AuthenticationStatus", false)) {
                        showDialog2();
                        return;
                    }
                    if (StwPreferences.getInstance(MainActivity.this).getBoolean("AuditFailed", false)) {
                        showDialog4();
                        return;
                    }
                    if ("jxjy".equals(mTabHost.getCurrentTabTag())) {
                        return;
                    }
                    mTabHost.setCurrentTab(2);
                } else {
                    LoginNavigator.navigateToLogin(MainActivity.this);
                }
            }
        });
        mTabHost.getTabWidget().getChildTabViewAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //血透患者
                if (MyApplication.tokenId != null) {
                    // A blocked tap on tab 3 both shows the dialog and selects "index". Unlike
                    // tabs 1 and 2, the view is moved back home.
                    if (StwPreferences.getInstance(MainActivity.this).getBoolean("AuthenticationStatus", false)) {
                        showDialog2();
                        mTabHost.setCurrentTabByTag("index");
                        return;
                    }
                    if (StwPreferences.getInstance(MainActivity.this).getBoolean("AuditFailed", false)) {
                        showDialog4();
                        mTabHost.setCurrentTabByTag("index");
                        return;
                    }

                    String currentTabTag = mTabHost.getCurrentTabTag();
                    // Selects tab 3 on every permitted tap, with no check for whether it is
                    // already current.
                    mTabHost.setCurrentTab(3);
                } else {
                    LoginNavigator.navigateToLogin(MainActivity.this);
                }
            }
        });
        // Tab 4 is "me" in this layout, so the "me" tag check and setCurrentTab(4) refer to the
        // fifth tab.
        mTabHost.getTabWidget().getChildTabViewAt(4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //我的
                if (MyApplication.tokenId != null) {
                    if (StwPreferences.getInstance(MainActivity.this).getBoolean("AuthenticationStatus", false)) {
                        showDialog2();
                        mTabHost.setCurrentTabByTag("index");
                        return;
                    }
                    if (StwPreferences.getInstance(MainActivity.this).getBoolean("AuditFailed", false)) {
                        showDialog4();
                        mTabHost.setCurrentTabByTag("index");
                        return;
                    }
                    if ("me".equals(mTabHost.getCurrentTabTag())) {
                        return;
                    }
                    mTabHost.setCurrentTab(4);
                } else {
                    LoginNavigator.navigateToLogin(MainActivity.this);

                }
            }
        });
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {

                if (!mIsSelect && "index".equals(tabId)) {
                    BehaviorReporter.recordBehavior(MainActivity.this, "01000199");
                }
            }
        });

    }

    /**
     * currentPage is set to false for the general layout. Only AuditFailed gates these tabs, so a
     * pending authentication does not block them here.
     */
    private void addGeneralDoctor() {
        StwPreferences.getInstance(this).putBoolean("currentPage", false);
        mTabHost.getTabWidget().getChildTabViewAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //导航
                if (MyApplication.tokenId != null) {


                    if (StwPreferences.getInstance(MainActivity.this).getBoolean("AuditFailed", false)) {
                        showDialog4();
                        return;
                    }

                    if ("patientList".equals(mTabHost.getCurrentTabTag())) {
                        return;
                    }
                    mTabHost.setCurrentTab(1);
                } else {
                    LoginNavigator.navigateToLogin(MainActivity.this);
                }
            }
        });
        // The health-mall tab never switches tabs on a permitted tap. It opens MallActivity and
        // records behavior code "01000118", so HealthMallFragment is not reached by tapping.
        mTabHost.getTabWidget().getChildTabViewAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //健康商城
                if (MyApplication.tokenId != null) {
                    if (StwPreferences.getInstance(MainActivity.this).getBoolean("AuditFailed", false)) {
                        showDialog4();
                        return;
                    }
                    if ("healthMall".equals(mTabHost.getCurrentTabTag())) {
                        return;
                    }
                    startActivity(new Intent(MainActivity.this, MallActivity.class));
                    BehaviorReporter.recordBehavior(MainActivity.this, "01000118");
                } else {
                    LoginNavigator.navigateToLogin(MainActivity.this);
                }
            }
        });
        mTabHost.getTabWidget().getChildTabViewAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //我的
                if (MyApplication.tokenId != null) {

                    if (StwPreferences.getInstance(MainActivity.this).getBoolean("AuditFailed", false)) {
                        showDialog4();
                        // A blocked tap on "me" also moves the selection back to the home tab.
                        mTabHost.setCurrentTabByTag("index");
                        return;
                    }
                    if ("me".equals(mTabHost.getCurrentTabTag())) {
                        return;
                    }
                    mTabHost.setCurrentTab(3);
                } else {
                    LoginNavigator.navigateToLogin(MainActivity.this);

                }
            }
        });
        // Same reporting rule as the hemodialysis layouts: "01000199" on a switch to "index"
        // unless mIsSelect is raised.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {

                if (!mIsSelect && "index".equals(tabId)) {
                    BehaviorReporter.recordBehavior(MainActivity.this, "01000199");
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cleared before judgeConfig, so server messages can show again. The package configuration
        // is re-checked on every resume.
        isStop = false;
        judgeConfig();
    }


    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
    }

    /**
     * onRestart runs only after onStop, not on first creation. It turns IM notifications back on,
     * refreshes the profile and its auth prompts, and re-checks the version, which covers a return
     * from the welcome screen on first run.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        enableMsgNotification(true);
        if (userType != null) {
            if (userType.equals("doctor")) {
                doGetDoctorInfo();
            } else {
                getNurseByUserId();
            }
        }
        checkNewVersion();
    }

    /**
     * Removes this activity from MyApplication's registry by name before finishing, so the
     * registry no longer points at it.
     */
    protected void myExit() {
        MyApplication.finishActivity("MainActivity");
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // A fragment that returns true consumes the press. Otherwise a non-empty fragment back
        // stack is popped before the exit logic is considered.
        if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                // Exit needs two root presses within 2000 ms. For example, a press at t=10000
                // shows the toast, one at 11500 exits, and one at 12500 would show the toast again
                // and restart the window.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    myExit();
                }
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the IM observers and restores notifications before dropping the EventBus
        // subscription.
        registerObservers(false);
        enableMsgNotification(true);
        EventBusHelper.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // getIntent returns the first launch intent unless it is replaced here, and onParseIntent
        // reads it through getIntent.
        setIntent(intent);
        onParseIntent();
    }

    /**
     * true clears the chatting account with MSG_CHATTING_ACCOUNT_NONE. false sets it to "all", the
     * value the SDK uses to cover every session, which suppresses its message notifications.
     */
    public void enableMsgNotification(boolean msg) {
        if (msg) {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        } else {
            NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        }
    }

    /**
     * 注销
     */
    private void onLogout(int logoutType) {

        // Logs out of the IM SDK, stops observing status, and clears the JPush alias before
        // starting the login screen.
        LogoutHelper.logout();

        registerObservers(false);
        JPushInterface.setAlias(this, "", null);
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so back from the
        // login screen cannot return here. The extras tell LoginActivity why it was opened.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("KICK_OUT", true);
        intent.putExtra("logoutType", logoutType);
        intent.putExtra("logout", "logout");
        startActivity(intent);
        finish();

    }


    @Override
    public void selectFragment(String fragmentName) {
        // Only the names "hemodialysis" and "general" rebuild the bar. Any other name leaves the
        // current tabs untouched. clearAllTabs runs first so the new tabs start again at index 0.
        if ("hemodialysis".equals(fragmentName)) {
            mTabHost.clearAllTabs();
            boolean aBoolean = StwPreferences.getInstance(this).getBoolean("HemodialysisDoctorLeader", false);
            // Mirrors the layout choice in onCreate. The leader flag is read again here, so it
            // reflects the stored value at switch time.
            if (aBoolean) {
                mTabHost.setup(getApplicationContext(), getSupportFragmentManager(), R.id.fl_fragment);
                indicator = getIndicatorView("首页", R.layout.botbar_fragment_icon, R.drawable.index);
                mTabHost.addTab(mTabHost.newTabSpec("index").setIndicator(indicator), IndexNewFragment.class, null);
                //添加临床信息
                mPatientIndicator = getIndicatorView("临床信息", R.layout.botbar_fragment_icon, R.drawable.home_page_clinical_information);
                mTabHost.addTab(mTabHost.newTabSpec("patientList1").setIndicator(mPatientIndicator), ClinicalInformationFragment.class, null);
                //添加病区监控
                indicator = getIndicatorView("病区监控", R.layout.botbar_fragment_icon, R.drawable.home_page_ward_monitoring);
                mTabHost.addTab(mTabHost.newTabSpec("jxjy1").setIndicator(indicator), WardMonitoringFragment.class, null);
                //加个人主页
                indicator = getIndicatorView("我", R.layout.botbar_fragment_icon, R.drawable.me);
                mTabHost.addTab(mTabHost.newTabSpec("me").setIndicator(indicator), MeFragment.class, null);
                mIsSelect = true;
                mTabHost.setCurrentTab(1);
                mTabHost.setCurrentTab(0);
                mIsSelect = false;
                addHemodialysisLeader();
            } else {
                mTabHost.setup(getApplicationContext(), getSupportFragmentManager(), R.id.fl_fragment);
                indicator = getIndicatorView("首页", R.layout.botbar_fragment_icon, R.drawable.index);
                mTabHost.addTab(mTabHost.newTabSpec("index").setIndicator(indicator), IndexNewFragment.class, null);
                //中心概览
                mPatientIndicator = getIndicatorView("中心概览", R.layout.botbar_fragment_icon, R.drawable.home_page_overview_centre);
                mTabHost.addTab(mTabHost.newTabSpec("patientList1").setIndicator(mPatientIndicator), OverviewCentreFragment.class, null);
                //添加病区监控
                indicator = getIndicatorView("病区监控", R.layout.botbar_fragment_icon, R.drawable.home_page_ward_monitoring);
                mTabHost.addTab(mTabHost.newTabSpec("jxjy1").setIndicator(indicator), WardMonitoringFragment.class, null);
                //加血透患者数
                indicator = getIndicatorView("血透患者", R.layout.botbar_fragment_icon_new, R.drawable.home_page_hemodoalysis_patient);
                mTabHost.addTab(mTabHost.newTabSpec("hempatient").setIndicator(indicator), HemodialysisPaientsFragment.class, null);
                //加个人主页
                indicator = getIndicatorView("我", R.layout.botbar_fragment_icon, R.drawable.me);
                mTabHost.addTab(mTabHost.newTabSpec("me").setIndicator(indicator), MeFragment.class, null);
                mIsSelect = true;
                mTabHost.setCurrentTab(1);
                mTabHost.setCurrentTab(0);
                mIsSelect = false;

                addHemodialysisDoctor();
            }
        } else if ("general".equals(fragmentName)) {

            mTabHost.clearAllTabs();
            mTabHost.setup(getApplicationContext(), getSupportFragmentManager(), R.id.fl_fragment);
            indicator = getIndicatorView("首页", R.layout.botbar_fragment_icon, R.drawable.index);
            mTabHost.addTab(mTabHost.newTabSpec("index").setIndicator(indicator), IndexNewFragment.class, null);
            //导航
            mPatientIndicator = getIndicatorView("导航", R.layout.botbar_fragment_icon, R.drawable.home_page_navigation);
            mTabHost.addTab(mTabHost.newTabSpec("patientList").setIndicator(mPatientIndicator), NavigationFragment.class, null);
            //加个健康商城
            indicator = getIndicatorView("健康商城", R.layout.botbar_fragment_icon, R.drawable.home_page_health_mall);
            mTabHost.addTab(mTabHost.newTabSpec("healthMall").setIndicator(indicator), HealthMallFragment.class, null);
            //加个人主页
            indicator = getIndicatorView("我", R.layout.botbar_fragment_icon, R.drawable.me);
            mTabHost.addTab(mTabHost.newTabSpec("me").setIndicator(indicator), MeFragment.class, null);

            // Unlike onCreate's general branch, this rebuild does the guarded switch to tab 1 and
            // back to 0 to land on the home tab.
            mIsSelect = true;
            mTabHost.setCurrentTab(1);
            mTabHost.setCurrentTab(0);
            mIsSelect = false;
            addGeneralDoctor();

        }
    }


    /***********
     * 6.0
     **************/

    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        // Runs for both a denial and a never-ask-again answer to the basic permission request. It
        // shows a toast and logs the result for BASIC_PERMISSIONS.
        Toast.makeText(this, "未全部授权，部分功能可能无法正常运行！", Toast.LENGTH_SHORT).show();
        BaseMPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermission dispatches the result to the methods annotated with the matching code. The
        // install-packages code is then handled separately below.
        MPermission.onRequestPermissionsResult(MainActivity.this, requestCode, permissions, grantResults);

        if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {//赋予权限
            // A grant re-runs the version check against the installed version code. A denial or
            // empty result offers to open the unknown-app-sources settings for this package.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doGetNewestVersionInfo(AppVersionUtil.getVersionCode(this));
            } else {
                WarnningDialog warningDialog = new WarnningDialog(this, "请前往设置中开启康医通安装应用所需的权限");
                warningDialog.setYesOnclickListener("去设置", new WarnningDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);

                    }
                });
                warningDialog.show();
            }
        }
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        BaseMPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
    }


    private void requestBasicPermission() {
        // Marked before requesting, so onCreate's MYPERMISSIONS check suppresses later prompts
        // even if this request is denied or interrupted.
        StwPreferences.getInstance(getApplicationContext()).putBoolean("MYPERMISSIONS", true);
        BaseMPermission.printMPermissionResult(true, this, BASIC_PERMISSIONS);
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    /**
     * 注册云信监听
     */
    private void registerObservers(boolean register) {

        // One boolean both attaches and detaches the two observers, so calls with true and false
        // must be paired across the lifecycle.
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(clientsObserver, register);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);

    }

    /**
     * 上传手机的设备信息
     */
    public void updateDeviceInfo() {
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String token = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        // Sends the device profile under the stored user id. The response is ignored and errors
        // are only logged.
        String API = "module=STW&action=System&method=updateDeviceInfo&token=" + token;
        Point screenSize = DeviceInfoUtil.getScreenSize(this);
        int windowWidth = screenSize.x;
        int windowHeight = screenSize.y;
        JSONObject body = new JSONObject();
        body.put("userId", userId);
        // Integer division truncates, so a 1080×2340 screen gives 2340 / 1080 = 2. The same whole
        // number is sent as both pixelRatio and devicePixelRatio. It assumes a non-zero width.
        int pixelRatio = windowHeight / windowWidth;
        JSONObject param = new JSONObject();
        param.put("model", DeviceInfoUtil.getBrandAndModel());
        param.put("pixelRatio", pixelRatio);
        param.put("windowWidth", windowWidth);
        param.put("windowHeight", windowHeight);
        param.put("system", DeviceInfoUtil.getOsVersion());
        param.put("language", DeviceInfoUtil.getLocaleString());
        param.put("version", DeviceInfoUtil.getAppVersionName(this));
        param.put("brand", DeviceInfoUtil.getBrand());
        param.put("fontSizeSetting", DeviceInfoUtil.getFontScale());
        // The orientation is sent as "portrait" whatever the device's actual orientation, and
        // "env" is a fixed "1".
        param.put("deviceOrientation", "portrait");
        param.put("devicePixelRatio", pixelRatio);
        param.put("statusBarHeight", DeviceInfoUtil.getStatusBarHeight(this));
        param.put("osName", "Android");
        param.put("deviceName", DeviceInfoUtil.getBluetoothName());
        param.put("env", "1");
        body.put("param", param);
        ServiceServletProxy.getDefault().request(API, body, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException se) {
                Log.error(this, se);
            }

            @Override
            public void success(JSONObject responseValue) {
            }
        });
    }


    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // KICKOUT logs out with type 1, and any other status the SDK won't auto-login from
            // logs out with type 2. Both types are passed on to LoginActivity.
            if (code.equals(StatusCode.KICKOUT)) {
                kickOut(code, 1);
            } else if (code.wontAutoLogin()) {
                kickOut(code, 2);
            } else {
                // UNLOGIN while a token is still stored re-fetches the IM credentials and logs in
                // again, instead of logging the user out.
                if (code.equals(StatusCode.UNLOGIN)) {
                    //未登录但本地仍有token时，重新获取云信账号并登录
                    String token = StwPreferences.getInstance(getApplicationContext()).getString("tokenId", null);
                    if (!TextUtils.isEmpty(token)) {
                        doGetImToken();
                    }
                }
            }
        }
    };

    private void kickOut(StatusCode code, int logoutType) {
        // Only PWD_ERROR shows the login-failed toast. Every other status is just logged before
        // the same cleanup.
        if (code == StatusCode.PWD_ERROR) {
            AbsNimLog.e("Auth", "user password error");
            Toast.makeText(this, R.string.login_failed, Toast.LENGTH_SHORT).show();
        } else {
            AbsNimLog.i("Auth", "Kicked!");
        }
        // Uploading an empty token detaches this device from push for the account before the
        // credentials used by the upload are removed.
        DeviceTokenUploader.uploadDeviceToken("", this);
        // Clears credentials from storage and from the MyApplication globals, then the cached
        // profile fields. Without this, the next launch would still see a session.
        StwPreferences.getInstance(this).remove(Constants.TokenId);
        StwPreferences.getInstance(this).remove(Constants.UserType);
        StwPreferences.getInstance(this).remove(Constants.SecretKey);
        StwPreferences.getInstance(this).remove(Constants.UserId);
        MyApplication.setSecretKey(null);
        MyApplication.setUserId(null);
        MyApplication.setTokenId(null);
        MyApplication.setMobile(null);
        StwPreferences.getInstance(this).remove("summary");
        StwPreferences.getInstance(this).remove("sexCode");
        StwPreferences.getInstance(this).remove("sexName");
        StwPreferences.getInstance(this).remove("cityCode");
        StwPreferences.getInstance(this).remove("cityName");
        StwPreferences.getInstance(this).remove("basic_birthday");
        StwPreferences.getInstance(this).remove("nickName");
        StwPreferences.getInstance(this).remove("institutionCode");
        StwPreferences.getInstance(this).remove("jobTitleName");
        StwPreferences.getInstance(this).remove("institutionName");
        StwPreferences.getInstance(this).remove("expertField");
        StwPreferences.getInstance(this).remove("currentHistoryCity");
        StwPreferences.getInstance(this).remove("currentHistoryCityCode");
        // The hemodialysis role flags are set to false rather than removed, so they read false on
        // the next login until updated again.
        StwPreferences.getInstance(getApplicationContext()).putBoolean("HemodialysisDoctor", false);
        StwPreferences.getInstance(getApplicationContext()).putBoolean("HemodialysisDoctorHigh", false);
        StwPreferences.getInstance(getApplicationContext()).putBoolean("HemodialysisDoctorLeader", false);
        StwPreferences.getInstance(getApplicationContext()).putBoolean("ShowPDTrue", false);
        Constants.setMainType(0);
        onLogout(logoutType);
    }


    Observer<List<OnlineClient>> clientsObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {

        }
    };
    private void onParseIntent() {
        Intent intent = getIntent();
        // A tapped IM notification carries the message under this SDK extra. A P2P message opens
        // through a server user lookup, and a Team message opens the team session directly.
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            IMMessage message = (IMMessage) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            switch (message.getSessionType()) {
                case P2P:
                    //打开云信的页面
                    getStwUserInfoByAccid(message.getSessionId());
                    break;
                case Team:
                    SessionHelper.startTeamSession(this, message.getSessionId());
                    break;
                default:
                    break;
            }
        } else if (intent.hasExtra(EXTRA_APP_QUIT)) {
            kickOut(StatusCode.KICKOUT, 1);
        }
    }

    /**
     * 判断是否是学生医生
     */
    private void judgeStudentDoctor(final String portraitUri) {
        // Reads credentials through SharedPreferencesUtil rather than StwPreferences. Every branch
        // below either asks for a portrait or sets AuthenticationStatus to true.
        String token = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        final String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        JSONObject body = new JSONObject();
        body.put("userId", userId);
        String API = "module=STW&action=Doctor&method=judgeStudentDoctor&token=" + token;
        ServiceServletProxy.getDefault().request(API, body, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException se) {
                // A failed request does not block the user: without a portrait the profile dialog
                // opens, and with one the account is treated as pending authentication.
                if (TextUtils.isEmpty(portraitUri)) {
                    showPeronInfoDialog();
                } else {
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("AuthenticationStatus", true);
                }
                Log.error(this, se);
            }

            @Override
            public void success(JSONObject responseValue) {
                if (responseValue == null) {
                    if (TextUtils.isEmpty(portraitUri)) {
                        showPeronInfoDialog();
                    } else {
                        StwPreferences.getInstance(getApplicationContext()).putBoolean("AuthenticationStatus", true);
                    }
                    return;
                }

                String expireFlag = responseValue.getString("expireFlag");
                try {
                    // expireFlag "0" shows the expired-trainee prompt. It then still falls through
                    // to the portrait check below.
                    if ("0".equals(expireFlag)) {
                        showJudgeStudentDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outcomes by flag. "0" or empty with a portrait sets AuthenticationStatus.
                // Without a portrait it opens the profile dialog. Any other value, for example
                // "1", sets AuthenticationStatus regardless of the portrait.
                if ("0".equals(expireFlag) || TextUtils.isEmpty(expireFlag)) {
                    if (TextUtils.isEmpty(portraitUri)) {
                        showPeronInfoDialog();
                    } else {
                        StwPreferences.getInstance(getApplicationContext()).putBoolean("AuthenticationStatus", true);
                    }
                } else {
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("AuthenticationStatus", true);
                }
            }
        });

    }

    //获取护士最新信息
    public void getNurseByUserId() {
        // Same flow as doGetDoctorInfo. The differences are that the nurse's expertFieldDesc is
        // stored under "expertField" and used in the completeness check.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String token = StwPreferences.getInstance(this).getString("tokenId", null);
        if (token == null) {
            return;
        }
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject body = new JSONObject();
        body.put("userId", userId);
        String API = "module=STW&action=Nurse&method=getNurseByUserId&token=" + token;
        ServiceServletProxy.getDefault().request(API, body, secretKey, new ServiceServletProxy.Callback<Nurse>() {

            @Override
            public void error(SystemException se) {
                Log.error(this, se);
            }

            @Override
            public void success(Nurse responseValue) {
                if (responseValue == null) {
                    return;
                }
                StwPreferences.getInstance(MainActivity.this).putString("summary", responseValue.getSummary());
                StwPreferences.getInstance(MainActivity.this).putString("sexCode", responseValue.getSexCode());
                StwPreferences.getInstance(MainActivity.this).putString("sexName", responseValue.getSexName());
                StwPreferences.getInstance(MainActivity.this).putString("cityCode", responseValue.getCityCode());
                StwPreferences.getInstance(MainActivity.this).putString("cityName", responseValue.getCityName());
                StwPreferences.getInstance(MainActivity.this).putString("basic_birthday", responseValue.getDateOfBirth());
                StwPreferences.getInstance(MainActivity.this).putString("nickName", responseValue.getName());
                StwPreferences.getInstance(MainActivity.this).putString("jobTitleCode", responseValue.getJobTitleCode());
                StwPreferences.getInstance(MainActivity.this).putString("jobTitleName", responseValue.getJobTitleName());
                StwPreferences.getInstance(MainActivity.this).putString("institutionName", responseValue.getInstitutionName());
                StwPreferences.getInstance(MainActivity.this).putString("institutionCode", responseValue.getInstitutionCode());
                String mobile = StwPreferences.getInstance(MainActivity.this).getString(Constants.Mobile, "");
                StwPreferences.getInstance(MainActivity.this).putString("portraitUri" + mobile, responseValue.getPortraitUri());
                StwPreferences.getInstance(MainActivity.this).putString("expertField", responseValue.getExpertFieldDesc());
                StwPreferences.getInstance(getApplicationContext()).putBoolean("AuthenticationStatus", false);
                StwPreferences.getInstance(getApplicationContext()).putBoolean("AuditFailed", false);

                // The same priority rule as for doctors: doctorAuth, then nurseAuth, then
                // realNameAuth, whichever is first non-empty.
                String flag = TextUtils.isEmpty(responseValue.getDoctorAuth()) ? (TextUtils.isEmpty(responseValue.getNurseAuth()) ? responseValue.getRealNameAuth() : responseValue.getNurseAuth()) : responseValue.getDoctorAuth();

                if ("9".equals(flag)) {
                    return;
                }

                if (TextUtils.isEmpty(responseValue.getCityName()) || TextUtils.isEmpty(responseValue.getDateOfBirth()) || TextUtils.isEmpty(responseValue.getExpertFieldDesc()) || TextUtils.isEmpty(responseValue.getInstitutionName())
                        || TextUtils.isEmpty(responseValue.getJobTitleName()) || TextUtils.isEmpty(responseValue.getSexName()) || TextUtils.isEmpty(responseValue.getName())) {
                    showPeronInfoDialog();
                    return;
                }

                flag =TextUtils.isEmpty(responseValue.getDoctorAuth()) ? (TextUtils.isEmpty(responseValue.getNurseAuth()) ? responseValue.getRealNameAuth() : responseValue.getNurseAuth()) : responseValue.getDoctorAuth();
                if ("1".equals(flag)) {
                    if (TextUtils.isEmpty(responseValue.getPortraitUri())) {
                        showPeronInfoDialog();
                        return;
                    }
                    showDialog1();
                } else if ("4".equals(flag)) {
                    if (TextUtils.isEmpty(responseValue.getPortraitUri())) {
                        showPeronInfoDialog();
                        return;
                    }
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("AuditFailed", true);
                    showDialog4();
                } else if ("2".equals(flag)) {
                    judgeStudentDoctor(responseValue.getPortraitUri());
                }
            }
        });

    }


    private void doGetMyPatientList() {
        final String secretKey = StwPreferences.getInstance(getApplicationContext()).getString("secretKey", null);
        final String token = StwPreferences.getInstance(getApplicationContext()).getString("tokenId", null);
        // Without a stored token no request is sent and any earlier cached list is kept.
        if (token == null) {
            return;
        }
        String userId = StwPreferences.getInstance(getApplicationContext()).getString("userId", null);
        String API = "module=STW&action=DoctorPatient&method=myPatientList&token=" + token;
        JSONObject body = new JSONObject();
        body.put("doctorUserId", userId);
        ServiceServletProxy.getDefault().request(API, body, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException se) {
                Log.error(this, se);
            }

            @Override
            public void success(JSONArray responseValue) {
                // A null or empty array leaves the previously cached list in place rather than
                // clearing it.
                if (responseValue == null || responseValue.size() == 0) {
                    return;
                }
                // The list is cached as a JSON string under Constants.patientList.
                StwPreferences.getInstance(getApplicationContext()).putString(Constants.patientList, responseValue.toJSONString());
            }
        });
    }

    /**
     * Sends the installed version code, so the server can compare it against its newest package.
     */
    private void checkNewVersion() {
        int versionCode = AppVersionUtil.getVersionCode(this);
        doGetNewestVersionInfo(versionCode);
    }

    //获取医生收入比例
    private void getDoctorIncomeRatio() {
        // An empty or missing token skips the request. The request carries no body, and a non-null
        // reply stores its "ratio" string through MyApplication.setCustomValue.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String token = StwPreferences.getInstance(this).getString("tokenId", null);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        String API = "module=STW&action=ConsultationOrder&method=getDoctorIncomeRatio&token=" + token;
        ServiceServletProxy.getDefault().request(API, null, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException se) {
                Log.error(this, se);
            }

            @Override
            public void success(JSONObject responseValue) {
                if (responseValue == null) {
                    return;
                }
                String ratio = responseValue.getString("ratio");
                MyApplication.getInstance().setCustomValue(ratio);
            }
        });
    }


    private void showDialog1() {
        // Non-cancelable. The button opens CertificationActivity with realNameAuth "1" and
        // finishType 1.
        WarnningDialog warningDialog = new WarnningDialog(this, "请尽快申请您的资格认证，认证后，您将可以为患者提供各项服务！请务必填写真实信息，您的信息我们将严格保密！");
        warningDialog.setYesOnclickListener("去认证", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Intent intent = new Intent(MainActivity.this, CertificationActivity.class);
                intent.putExtra("realNameAuth", "1");
                intent.putExtra("finishType", 1);
                startActivity(intent);
            }
        });
        warningDialog.setCancelable(false);
        warningDialog.show();
    }


    private void showDialog2() {
        // Acknowledging sets AuthenticationStatus to true, so the gated tabs keep showing this
        // dialog on later taps.
        final WarnningDialog warningDialog = new WarnningDialog(this, "您的身份认证正在审核中，请耐心等待，认证通过之前您可以先使用‘肾医园地’和‘肾友社区’");
        warningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                StwPreferences.getInstance(getApplicationContext()).putBoolean("AuthenticationStatus", true);
                warningDialog.dismiss();
            }
        });
        warningDialog.show();
    }

    private void showJudgeStudentDialog() {
        // Shown for an expired trainee status. It opens the same certification screen with the
        // same extras as showDialog1.
        WarnningDialog warningDialog = new WarnningDialog(this, "您的规培身份已过期，请前去进行身份认证！");
        warningDialog.setYesOnclickListener("去认证", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Intent intent = new Intent(MainActivity.this, CertificationActivity.class);
                intent.putExtra("realNameAuth", "1");
                intent.putExtra("finishType", 1);
                startActivity(intent);
            }
        });
        warningDialog.setCancelable(false);
        warningDialog.show();
    }


    private void showDialog4() {
        // The button restarts certification with realNameAuth "4" and no finishType. This dialog
        // can be dismissed by touching outside it.
        WarnningDialog warningDialog = new WarnningDialog(this, "您的身份认证审核未通过，请您重新完善材料并再次提交,认证通过之前您可以使用‘肾医园地’和‘肾友社区’");
        warningDialog.setYesOnclickListener("重新认证", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Intent intent = new Intent(MainActivity.this, CertificationActivity.class);
                intent.putExtra("realNameAuth", "4");
                startActivity(intent);
            }
        });
        warningDialog.show();
        warningDialog.setCanceledOnTouchOutside(true);
    }


    /**
     * 显示服务端返回的提示信息
     */
    private void showDialog(String msg) {
        // Skipped while stopped, and skipped while a previous message is still on screen, so a
        // second message arriving then is dropped, not queued.
        if (isStop) {
            return;
        }
        if (warningDialog != null && warningDialog.isShowing()) {
            return;
        }
        warningDialog = new WarnningDialog(this, msg);
        warningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                warningDialog.dismiss();
            }
        });
        warningDialog.show();
    }

    /**
     * The parameter is sent as the returnMessage field, for example "4" after login.
     */
    private void getReturnMessage(final String nurseCertificationAuth) {
        String token = MyApplication.tokenId;
        String secretKey = MyApplication.secretKey;
        String API = "module=STW&action=System&method=getReturnMessage&token=" + token;
        JSONObject body = new JSONObject();
        body.put("returnMessage", nurseCertificationAuth);
        ServiceServletProxy.getDefault().request(API, body, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException se) {
                Log.error(this, se);
            }

            @Override
            public void success(JSONObject responseValue) {
                if (responseValue == null) {
                    return;
                }

                String invisible = responseValue.getString("invisible");
                String message = responseValue.getString("message");
                String id = responseValue.getString("id");
                String returnMessageID = StwPreferences.getInstance(MainActivity.this).getString("returnMessageID", "");
                // Each message id is shown at most once per device. The id is saved even when
                // invisible is not "TRUE". For example, id "7" with invisible "FALSE" stores "7",
                // and a later reply with id "7" and invisible "TRUE" stays silent.
                if (returnMessageID.equals(id)) return;
                if ("TRUE".equals(invisible)) {
                    showDialog(message);

                }
                StwPreferences.getInstance(MainActivity.this).putString("returnMessageID", id);
            }
        });
    }

    private void showPeronInfoDialog() {
        // The dialog is created once and kept. Later calls only re-show it when hidden, so
        // overlapping profile checks produce a single dialog.
        if (personInfoialog == null) {
            personInfoialog = new WarnningDialog(this, "请完善个人信息");
            personInfoialog.setYesOnclickListener("确定", new WarnningDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    Intent intent = new Intent(MainActivity.this, PersonInfoActivity.class);
                    startActivity(intent);
                }
            });
            // Made non-cancelable after showing, so the user must tap the button, which opens
            // PersonInfoActivity.
            personInfoialog.show();
            personInfoialog.setCancelable(false);
        } else if (!personInfoialog.isShowing()) {
            personInfoialog.show();
            personInfoialog.setCancelable(false);
        }
    }


    public void showWechatDialog(String context, String label1, String label2) {
        if (mMyDialog != null && mMyDialog.isShowing()) {
            return;
        }
        // The id array passed in lists the views MyDialog is given from dialog_go_weixin. The
        // close icon, message and both buttons are then looked up from the shown dialog.
        mMyDialog = new MyDialog(this, R.layout.dialog_go_weixin, new int[]{R.id.offImageView, R.id.tv_title, R.id.message, R.id.no, R.id.yes});
        mMyDialog.show();
        ImageView close = (ImageView) mMyDialog.findViewById(R.id.offImageView);
        TextView message = (TextView) mMyDialog.findViewById(R.id.message);
        TextView no = (TextView) mMyDialog.findViewById(R.id.no);
        TextView yes = (TextView) mMyDialog.findViewById(R.id.yes);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMyDialog.dismiss();
            }
        });

        message.setText(context);
        // The "no" button gets label2 and launches the login mini-program. The "yes" button gets
        // label1 and launches the index mini-program with profile parameters.
        no.setText(label2);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
                final String appId = "YOUR_WECHAT_APP_ID";//填应用AppId
                IWXAPI api = WXAPIFactory.createWXAPI(MainActivity.this, appId);
                // Without WeChat installed, only a toast is shown and no request is sent.
                if (api.isWXAppInstalled()) {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_LOGIN_MINI_PROGRAM_ID"; // 填小程序的原始id
                    req.path = "/pages/wxLogin/wxAuthorization/wxAuthorization";                  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    api.sendReq(req);
                } else {
                    Toast.makeText(MainActivity.this, "请先安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });
        yes.setText(label1);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
                final String appId = "YOUR_WECHAT_APP_ID";//填应用AppId
                IWXAPI api = WXAPIFactory.createWXAPI(MainActivity.this, appId);
                if (api.isWXAppInstalled()) {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    String mobile = StwPreferences.getInstance(MainActivity.this).getString(Constants.Mobile, "");
                    String userId = StwPreferences.getInstance(MainActivity.this).getString(Constants.UserId, "");
                    String basic_birthday = StwPreferences.getInstance(MainActivity.this).getString("basic_birthday", "");
                    String cityName = StwPreferences.getInstance(MainActivity.this).getString("cityName", "");
                    String sexName = StwPreferences.getInstance(MainActivity.this).getString("sexName", "");
                    String provinceName = StwPreferences.getInstance(MainActivity.this).getString("provinceName", "");

                    String userType = StwPreferences.getInstance(MainActivity.this).getString(Constants.UserType, null);

                    req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序的原始id
                    // The query is built from stored preferences, with empty strings for missing
                    // ones. userType is "2" for "doctor" and "3" for anything else, including
                    // null, and source is fixed to "1".
                    req.path = "pages/index/index?mobilePhone=" + mobile + "&userId=" + userId + "&birthday=" + basic_birthday + "&sexName=" + sexName + "&cityName=" + cityName + "&provinceName=" + provinceName +
                            "&userType=" + (("doctor".equals(userType))? "2":"3") + "&source=1";                  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    api.sendReq(req);
                } else {
                    Toast.makeText(MainActivity.this, "请先安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    public void showMidiaLog(String context, String label1, String label2) {
        // Returns while an earlier instance is showing. The yes button opens the same index
        // mini-program as showWechatDialog and also records behavior code "01000123".
        if (mdialog != null && mdialog.isShowing()) {
            return;
        }
        mdialog = new QiutSelfNewDialog(this);
        mdialog.isCenter(false);
        mdialog.setMessage(context);

        mdialog.setYesOnclickListener(label1, new QiutSelfNewDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mdialog.dismiss();
                final String appId = "YOUR_WECHAT_APP_ID";//填应用AppId
                IWXAPI api = WXAPIFactory.createWXAPI(MainActivity.this, appId);
                if (api.isWXAppInstalled()) {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    String mobile = StwPreferences.getInstance(MainActivity.this).getString(Constants.Mobile, "");
                    String userId = StwPreferences.getInstance(MainActivity.this).getString(Constants.UserId, "");
                    String basic_birthday = StwPreferences.getInstance(MainActivity.this).getString("basic_birthday", "");
                    String cityName = StwPreferences.getInstance(MainActivity.this).getString("cityName", "");
                    String sexName = StwPreferences.getInstance(MainActivity.this).getString("sexName", "");
                    String provinceName = StwPreferences.getInstance(MainActivity.this).getString("provinceName", "");
                    String userType = StwPreferences.getInstance(MainActivity.this).getString(Constants.UserType, null);

                    req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序的原始id
                    req.path = "pages/index/index?mobilePhone=" + mobile + "&userId=" + userId + "&birthday=" + basic_birthday + "&sexName=" + sexName + "&cityName=" + cityName + "&provinceName=" + provinceName + "&userType=" + (("doctor".equals(userType))? "2":"3") + "&source=1";                  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页

                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    api.sendReq(req);
                    BehaviorReporter.recordBehavior(MainActivity.this, "01000123");
                } else {
                    Toast.makeText(MainActivity.this, "请先安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mdialog.setNoOnclickListener(label2, new QiutSelfNewDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mdialog.dismiss();

            }
        });

        mdialog.show();
    }


    private void showDialog(final String hasNewVersion, final VersionInfo responseValue) {
        // "N" means no dialog. Any other value, including the "Y" passed by
        // doGetNewestVersionInfo, shows it.
        if (hasNewVersion.equals("N")) {
            return;
        }
        final MyDialog dialog = new MyDialog(this, R.layout.dialog, new int[]{R.id.offImageView, R.id.versionTextView, R.id.newVersionRl, R.id.newVersionTextView, R.id.updateBtn});
        // Non-cancelable, and the close icon is hidden at the end, so the user can only leave
        // through the update button or, for optional updates, the dismiss button.
        dialog.setCancelable(false);
        dialog.show();
        ImageView close = (ImageView) dialog.findViewById(R.id.offImageView);
        TextView versionTextView = (TextView) dialog.findViewById(R.id.versionTextView);
        RelativeLayout newVersionRl = (RelativeLayout) dialog.findViewById(R.id.newVersionRl);
        newVersionRl.setVisibility(View.VISIBLE);
        TextView newVersionTextView = (TextView) dialog.findViewById(R.id.newVersionTextView);
        newVersionTextView.setText("发现新版本:" + responseValue.getVersionName());
        final Button updateButton = (Button) dialog.findViewById(R.id.updateBtn);
        Button btDissmiss = (Button) dialog.findViewById(R.id.bt_dissmiss);
        // The dismiss button is visible only when forceUpdate is "0". For any other value the
        // update is mandatory and the dialog can only be left by updating.
        if ("0".equals(responseValue.getForceUpdate())) {//不是强制更新
            btDissmiss.setVisibility(View.VISIBLE);
        } else {
            //强制更新
            btDissmiss.setVisibility(View.GONE);
        }

        btDissmiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismissing records this versionCode in FORCEUPDATECODE, which
                // doGetNewestVersionInfo checks to stop offering the same optional update again.
                StwPreferences.getInstance(MainActivity.this).putString("FORCEUPDATECODE", responseValue.getVersionCode());
            }
        });

        TextView updateContext = (TextView) dialog.findViewById(R.id.tv_update_context);
        updateContext.setText(responseValue.getVersionUpdateContent());

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission must be granted before downloading. A grant closes the dialog
                // and requests the package. A rationale case only shows a toast. A permanent
                // denial offers the app's settings screen.
                rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(permission -> {
                            if (permission.granted) {
                                dialog.dismiss();
                                getNewestPackage(responseValue.getVersionCode(), responseValue.getForceUpdate());
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                Toast.makeText(MainActivity.this, "请允许该权限，否则无法更新到最新版本！", Toast.LENGTH_LONG).show();
                            } else {
                                WarnningDialog warnningDialog = new WarnningDialog(MainActivity.this, "请前往设置中开启应用更新，所需的文件存储权限");
                                warnningDialog.setYesOnclickListener("去设置", new WarnningDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivityForResult(localIntent, 0);
                                    }
                                });
                                warnningDialog.show();
                            }
                        });
            }
        });
        close.setVisibility(View.GONE);
    }

    /**
     * Sent without a token or secret key, so the version check also runs before login.
     */
    private void doGetNewestVersionInfo(int versionCode) {
        JSONObject body = new JSONObject();
        body.put("name", "com.stwitintc.doctor");
        body.put("versionCode", versionCode);

        ServiceServletProxy.getDefault().request("module=STW&action=AndroidPackage&method=getNewestVersionInfo", body, null, new ServiceServletProxy.Callback<VersionInfo>() {
            @Override
            public void error(SystemException se) {
                Log.error(this, se);
            }

            @Override
            public void success(VersionInfo responseValue) {
                if (responseValue == null) {
                    return;
                }
                // Stops unless hasNewVersion differs from "N" and the server's versionCode differs
                // from the installed one compared as a string. For example, "31" against installed
                // 30 continues.
                boolean newVersion = !responseValue.getHasNewVersion().equals("N");
                if (!newVersion) return;
                String versionCode = responseValue.getVersionCode();
                if (!versionCode.equals(String.valueOf(AppVersionUtil.getVersionCode(getApplicationContext())))) {
                    // From Android 8.0 the app must hold the install-unknown-apps permission.
                    // Without it, a non-cancelable dialog offers the settings screen instead of
                    // the update dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//安卓8.0需要特殊处理
                        boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
                        if (hasInstallPermission) {
                            try {
                                // Only optional updates respect the stored skip. For example,
                                // versionCode "31" with FORCEUPDATECODE "31" is silent when
                                // forceUpdate is "0", but the dialog is still shown when
                                // forceUpdate is "1".
                                if ("0".equals(responseValue.getForceUpdate())) {//不是强制更新
                                    String forceupdatecode = StwPreferences.getInstance(MainActivity.this).getString("FORCEUPDATECODE", "");
                                    if (versionCode.equals(forceupdatecode)) {
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            showDialog("Y", responseValue);
                        } else {
                            WarnningDialog warnningDialog = new WarnningDialog(MainActivity.this, "有新版本需要更新，请前往设置中开启康医通安装应用所需的权限");
                            warnningDialog.setYesOnclickListener("去设置", new WarnningDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    try {
                                        Uri packageURI = Uri.parse("package:" + getPackageName());
                                        Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                        startActivityForResult(permissionIntent, GET_UNKNOWN_APP_SOURCES);
                                    } catch (Exception e) {
                                        // If the settings screen cannot be opened, the update
                                        // dialog is shown anyway.
                                        e.printStackTrace();
                                        showDialog("Y", responseValue);
                                    }
                                }
                            });
                            // Avoids showing a dialog on an activity that is already finishing.
                            if (MainActivity.this.isFinishing()) return;
                            warnningDialog.show();
                            warnningDialog.setCancelable(false);
                        }
                    } else {
                        // Before Android 8.0 no install permission is checked. Only the
                        // optional-update skip applies.
                        try {
                            if ("0".equals(responseValue.getForceUpdate())) {//不是强制更新
                                String forceupdatecode = StwPreferences.getInstance(MainActivity.this).getString("FORCEUPDATECODE", "");
                                if (versionCode.equals(forceupdatecode)) {
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showDialog("Y", responseValue);
                    }

                }
            }
        });
    }


    private void getNewestPackage(String versionCode, String forceUpdate) {
        JSONObject body = new JSONObject();
        body.put("name", "com.stwitintc.doctor");
        body.put("versionCode", versionCode);

        ServiceServletProxy.getDefault().request("module=STW&action=AndroidPackage&method=getNewestPackage", body, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException se) {
                Log.error(this, se);
            }

            @Override
            public void success(JSONObject responseValue) {
                if (responseValue == null) {
                    return;
                }
                String processResult = responseValue.getString("processResult");
                // A "true" processResult opens a non-cancelable horizontal progress dialog and
                // hands the apkUri, the dialog and the forceUpdate flag to ApkUpdateTask.
                if (processResult != null && "true".equals(processResult)) {
                    String apkUri = responseValue.getString("apkUri");
                    ProgressDialog pBar = new ProgressDialog(MainActivity.this);
                    pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    pBar.setIndeterminate(false);
                    pBar.setCancelable(false);
                    pBar.setTitle("正在下载");
                    pBar.setProgress(0);
                    pBar.show();
                    ApkUpdateTask apkUpdateTask = new ApkUpdateTask(MainActivity.this, apkUri, pBar, forceUpdate);
                } else {
                    // On failure the server's errorMessage is shown when present. Otherwise the
                    // failure is silent.
                    String errorMessage = responseValue.getString("errorMessage");
                    if (!TextUtils.isEmpty(errorMessage)) {
                        Toast.makeText(MainActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Returns the first line of /proc/<pid>/cmdline, trimmed, or null on any error. The file is
     * NUL-separated, and trim strips the trailing NULs, so "com.x:push\0\0" becomes "com.x:push".
     */
    private static String getProcessName(final int pid) {
        BufferedReader cmdlineReader = null;
        try {
            cmdlineReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = cmdlineReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private void crash() {
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Reports are uploaded only from the main process, whose name equals the package name, or
        // when the name can't be read. A process named "pkg:push" gets false.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true, strategy);
        CrashReport.setUserId(userId);
    }

    /**
     * Fetches the IM account id and login token for the stored user, then logs into the IM SDK
     * with them. A null reply stops there.
     */
    private void doGetImToken() {
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String API = "module=STW&action=Netease&method=getClientInfoByUserId&token=" + tokenId;
        JSONObject body = new JSONObject();
        body.put("userId", userId);
        ServiceServletProxy.getDefault().request(API, body, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException se) {
                Log.error(this, se);
            }

            @Override
            public void success(JSONObject responseValue) {
                if (responseValue == null) {
                    return;
                }
                String loginToken = responseValue.getString("loginToken");
                String accid = responseValue.getString("accid");
                loginIm(accid, loginToken);
            }
        });
    }


    private void loginIm(final String account, final String token) {
        // The returned future is stored in loginRequest. On success the account is cached in
        // DemoCache, which stops onCreate from repeating this login, and then the credentials and
        // notification settings are applied.
        loginRequest = NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                AbsNimLog.i(TAG, "login success");
                DemoCache.setAccount(account);

                saveLoginInfo(account, token);
                // 初始化消息提醒配置
                initNotificationConfig();
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }


    /**
     * ****************************** 配置 ********************************
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);

    }

    /**
     * Applies the saved notification toggle. When no status-bar config has been saved yet, the
     * DemoCache default is used and stored, so later logins reuse it.
     */
    private void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 初始化通知栏消息提醒配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }

        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    /**
     * 判断医生套餐配置是否开启
     */
    private void judgeConfig() {
        // Uses the MyApplication globals instead of stored preferences. A reply of "opened" starts
        // the default-value request. Any other message, or an error, sets DoctorPackage to false,
        // and a null or empty reply leaves it unchanged.
        String token = MyApplication.tokenId;
        String secretKey = MyApplication.secretKey;
        String API = "module=STW&action=DoctorPackage&method=judgeConfig&token=" + token;
        ServiceServletProxy.getDefault().request(API, null, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException se) {
                Log.error(this, se);
                StwPreferences.getInstance(getApplicationContext()).putBoolean("DoctorPackage", false);//控制销售入口是否展示
            }

            @Override
            public void success(JSONObject responseValue) {
                if (responseValue == null || responseValue.size() == 0) {
                    return;
                }

                String message = responseValue.getString("message");
                if ("opened".equals(message)) {
                    setDoctorPackageDefaultValue();
                } else {
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("DoctorPackage", false);//控制销售入口是否展示
                }
            }
        });
    }

    /**
     * 设置销售默认值
     */
    private void setDoctorPackageDefaultValue() {
        // Second step of the chain. A "success" flag sets DoctorPackage true and moves on to
        // judgeShowSalePackage. An error or another flag sets both flags false, and an empty reply
        // only clears DoctorIsShow.
        String token = MyApplication.tokenId;
        String secretKey = MyApplication.secretKey;
        String API = "module=STW&action=DoctorPackage&method=setDoctorPackageDefaultValue&token=" + token;
        JSONObject body = new JSONObject();
        body.put("doctorUserId", MyApplication.userId);
        ServiceServletProxy.getDefault().request(API, body, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException se) {
                Log.error(this, se);
                StwPreferences.getInstance(getApplicationContext()).putBoolean("DoctorIsShow", false);//控制销售入口是否展示
                StwPreferences.getInstance(getApplicationContext()).putBoolean("DoctorPackage", false);//控制销售入口是否展示

            }

            @Override
            public void success(JSONObject responseValue) {
                if (responseValue == null || responseValue.size() == 0) {
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("DoctorIsShow", false);//控制销售入口是否展示
                    return;
                }
                String flag = responseValue.getString("flag");
                if (!"success".equals(flag)) {
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("DoctorIsShow", false);//控制销售入口是否展示
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("DoctorPackage", false);//控制销售入口是否展示

                } else {
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("DoctorPackage", true);//控制销售入口是否展示
                    judgeShowSalePackage();
                }

            }
        });

    }

    /**
     * Final step. DoctorIsShow becomes true only when the flag is "success". An error, an empty
     * reply or another flag sets it to false.
     */
    public void judgeShowSalePackage() {
        String token = MyApplication.tokenId;
        String secretKey = MyApplication.secretKey;
        String API = "module=STW&action=DoctorPackage&method=judgeShowSalePackage&token=" + token;
        JSONObject body = new JSONObject();
        body.put("doctorUserId", MyApplication.userId);
        ServiceServletProxy.getDefault().request(API, body, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException se) {
                Log.error(this, se);
                StwPreferences.getInstance(getApplicationContext()).putBoolean("DoctorIsShow", false);//控制销售入口是否展示
            }

            @Override
            public void success(JSONObject responseValue) {
                if (responseValue == null || responseValue.size() == 0) {
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("DoctorIsShow", false);//控制销售入口是否展示
                    return;
                }
                String flag = responseValue.getString("flag");
                if ("success".equals(flag)) {
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("DoctorIsShow", true);//控制销售入口是否展示
                } else {
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("DoctorIsShow", false);//控制销售入口是否展示
                }
            }
        });
    }

    /**
     * Resolves an IM account id to app data. A patientId opens the patient contact flow. Otherwise
     * a userId opens a doctor chat with an add-friend action, and with neither nothing happens.
     */
    private void getStwUserInfoByAccid(final String sessionId) {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String token = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject body = new JSONObject();
        body.put("accid", sessionId);
        body.put("doctorUserId", userId);
        String API = "module=STW&action=Netease&method=getStwUserInfoByAccid&token=" + token;
        ServiceServletProxy.getDefault().request(API, body, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException se) {
                Log.error(this, se);
            }

            @Override
            public void success(JSONObject responseValue) {
                if (responseValue == null) {
                    return;
                }
                String patientId = responseValue.getString("patientId");
                if (patientId != null) {
                    ActionUtils.getPatientContact(patientId, sessionId, MainActivity.this);
                } else {
                    String stwUserId = responseValue.getString("userId");
                    String name = responseValue.getString("name");
                    if (stwUserId != null) {
                        DoctorChatActivity.start(MainActivity.this, sessionId, new DoctorP2PSessionCustomization(""), name, new AddFriendInfoAction(stwUserId));
                    }
                }
            }
        });
    }


    /**
     * 获取底部导航的view
     */
    private View getIndicatorView(String title, int layoutResId, int drawableId) {
        // The layout must contain me_TextView and me_imageView. The title "团队" keeps whatever icon
        // the layout sets and ignores drawableId.
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(layoutResId, null);
        TextView mTitle = (TextView) view.findViewById(R.id.me_TextView);
        mTitle.setText(title);
        ImageView mIcon = (ImageView) view.findViewById(R.id.me_imageView);
        if (!"团队".equals(title)) {
            Drawable drawable = getResources().getDrawable(drawableId);
            mIcon.setImageDrawable(drawable);
        }
        return view;
    }


    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        // Called by fragments to register themselves as the first handler in onBackPressed.
        // Passing null restores the default back handling.
        this.mBackHandedFragment = selectedFragment;
    }


    private void getLogs() {
        Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("hwpush://com.garveria.jsz.safedoctor/notification?action=111&title=哈哈"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String intnetUri = intent.toUri(Intent.URI_INTENT_SCHEME);

    }


    /**
     * Sticky and delivered on the main thread, so a token posted before register still arrives. A
     * non-empty token attaches the IM status observers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ReceiverTokenBean receiverTokenBean) {
        String token = receiverTokenBean.getToken();
        if(!TextUtils.isEmpty(token)){
            //注册云信监听
            registerObservers(true);
        }
    }
}
