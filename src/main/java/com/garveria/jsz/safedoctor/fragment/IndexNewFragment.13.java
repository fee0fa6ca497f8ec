package com.garveria.jsz.safedoctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.mainadapter.ScheduleRecentContactsCallback;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;
import com.garveria.jsz.safedoctor.entity.BtClickBean;
import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;
import com.garveria.jsz.safedoctor.guide.core.GuideController;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.DateUtils;
import com.garveria.jsz.safedoctor.utils.StatusBarUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QiutSelfNewDialog;
import com.garveria.jsz.safedoctor.view.ShadowContainer;
import com.garveria.jsz.safedoctor.view.marquee.SimpleMarqueeView;
import com.garveria.jsz.safedoctor.wangyiyunxint.main.helper.SystemMessageUnreadManager;
import com.garveria.jsz.safedoctor.wangyiyunxint.main.reminder.ReminderManager;
import com.evvinix.common.Constants;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import guide.Guide;

import guidelistener.GuideLayoutListener;
import guidelistener.OnGuideChangedListener;
import guidelistener.OnPageChangedListener;

import guidemodel.GuidePage;
import guidemodel.RelativeGuide;

public class IndexNewFragment extends Fragment {

    @BindView(R.id.rl_switch_power)
    RelativeLayout mRLSwitchPower;
    Unbinder unbinder;
    private String token;
    private String accessToken;
    private String hospitalCode;
    private String hospitalName;
    private String department;
    private String doctorId;
    private String institutionCode;
    private String pageTitle;


    @BindView(R.id.schedule_sm)
    SimpleMarqueeView scheduleSm;

    private Activity activity;

    ArrayList<String> marqueeMessages = new ArrayList<>();

    QiutSelfNewDialog qiutDialog;

    @BindView(R.id.team_sc)
    ShadowContainer teamSc;

    @BindView(R.id.kidney_sc)
    ShadowContainer kidneySc;

    @BindView(R.id.ll_hemodialysis_doctor)
    RelativeLayout ll_hemodialysis_doctor;

    @BindView(R.id.ll_general_doctor)
    RelativeLayout ll_general_doctor;

    private FragmentSelectListener fragmentSelector;

    @BindView(R.id.ll_ordinary_hemodialysis_doctor)
    RelativeLayout mLlOrdinaryHemodialysisDoctor;

    @BindView(R.id.ll_ordinary_doctor)
    RelativeLayout mLlOrdinaryDoctor;

    @BindView(R.id.view_shadow_container)
    ShadowContainer mViewShadowContainer;

    @BindView(R.id.tv_schedule_date_new)
    TextView mTvScheduleDateNew;

    private View rootView;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound only once and then cached in rootView, so later calls
        // return the same view tree and initViews and initPdMenu do not run again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_index_new, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
            initPdMenu();
        }
        // On M and above the status bar is made transparent and content is laid out behind it. The
        // statebg view, sized to the status bar height, fills that strip so the rest of the layout
        // starts below it. The light-status-bar flag needs M, so older versions get a plain grey
        // strip instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Uses the activity stored in onAttach, so this requires onAttach to have run first.
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
            View statebg = rootView.findViewById(R.id.statebg);
            statebg.setBackgroundColor(Color.parseColor("#16baf3"));
            ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statebg.setLayoutParams(layoutParams);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        } else {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
            View statebg = rootView.findViewById(R.id.statebg);
            ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statebg.setLayoutParams(layoutParams);
            statebg.setBackgroundColor(Color.parseColor("#b1b1b1"));
        }

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onResume; each call passes false, which removes every
        // observer that the true calls added.
        registerObservers(false);
        registerOnlineStateChangeListener(false);
        registerSystemMessageObservers(false);
    }

    @Override
    public void onDestroyView() {
        // Bindings are not released here because rootView and its bound views are reused by the
        // next onCreateView.
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Observers are registered on every resume and removed in onStop, so events only arrive
        // while the fragment is visible.
        registerObservers(true);
        registerOnlineStateChangeListener(true);
        registerSystemMessageObservers(true);
        // Passing true queues the query with no delay.
        requestMessages(true);


        boolean showHomePageTrue =  StwPreferences.getInstance(getContext()).getBoolean("ShowHomePageTrue", false);
        //签到
        if (!showHomePageTrue) {
            checkSignInStatus();
        }

        token = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId,null);

        // Home data loads and the shadow container appears only when a token is stored; with no
        // token the page falls back to the general-doctor layout below.
        if (!TextUtils.isEmpty(token)){
            loadHomeData();
            loadDoctorPageInfo();
            loadTeams();
            loadHospitalAddress(0);
            mViewShadowContainer.setVisibility(View.VISIBLE);

            boolean hemodialysisDoctor = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctor", false);
            // The schedule date is shown only when all three preferences are true:
            // HemodialysisDoctor, ShowHomePageTrue and HemodialysisDoctorLeader.
            if (hemodialysisDoctor&&StwPreferences.getInstance(getContext()).getBoolean("ShowHomePageTrue", false)
                    &&StwPreferences.getInstance(getContext()).getBoolean(
                    "HemodialysisDoctorLeader",false)){
                Date date = new Date();
                //字符串转时间
                String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                Date dateTime = DateUtils.parseDate(dateString, DateUtils.DATE_PATTERN);

                String week = DateUtils.getWeek(dateTime);
                SimpleDateFormat endDateTime = new SimpleDateFormat("HH:mm");
                String endTime = endDateTime.format(date);

                long curTime = DateUtils.toTimeMillis(dateTime);
                String mDate = DateUtils.formatDate(curTime);

                // The text is the week name, one space, the formatted date, two spaces, then the
                // time as HH:mm, for example ending in "  14:05".
                mTvScheduleDateNew.setText(week + " " +mDate + "  " + endTime);
            }
        } else {
            boolean isGeneral =  StwPreferences.getInstance(getContext()).getBoolean("currentPage", false);
            // When not logged in and the stored currentPage flag is set, selection is handed to
            // the "general" fragment.
            if (isGeneral){
                fragmentSelector.selectFragment("general");
            }
            mRLSwitchPower.setVisibility(View.GONE);
            ll_hemodialysis_doctor.setVisibility(View.GONE);
            ll_general_doctor.setVisibility(View.VISIBLE);
            mLlOrdinaryHemodialysisDoctor.setVisibility(View.GONE);
            mLlOrdinaryDoctor.setVisibility(View.VISIBLE);
            mViewShadowContainer.setVisibility(View.GONE);
        }


        // Flipping starts only with at least two messages, since a single line has nothing to
        // rotate to.
        if (scheduleSm != null && !scheduleSm.isFlipping() && marqueeMessages.size() >= 2) {
            scheduleSm.startFlipping();
        }

    }



    @Override
    public void onStop() {
        super.onStop();
        registerObservers(false);
        registerOnlineStateChangeListener(false);
        registerSystemMessageObservers(false);

        if (scheduleSm != null) {
            // Stopped here so the marquee does not keep animating while the fragment is not
            // visible; onResume restarts it.
            scheduleSm.stopFlipping();//停止滚动
        }
    }

    /**
     * Clicks on a view whose id matches none of the cases below do nothing.
     */
    @OnClick({2131297702, 2131297945, 2131297051, 2131298147})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            //点击随访管理
            case R.id.follow_up_rl:
                String mFollowUpManageUrl = "https://app.pd-portal.example/pd-service/mobile/peritonealDialysisDoc/followUpManage/followUpManage.html?tokenId="
                        + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorId=" + doctorId + "&institutionCode=" + institutionCode
                        + "&pdToken=" + Constants.getPdToken() + "&pdSecretKey=" + Constants.getPdSecretKey() + "&pdIp="
                        + Constants.getPdIp() + "&pdPort=" + Constants.getPdPort();
                Intent mFollowUpManageIntent = new Intent(getActivity(), NoTabWEBActivity.class);
                mFollowUpManageIntent.putExtra("url", mFollowUpManageUrl);
                startActivity(mFollowUpManageIntent);
                break;
            case R.id.ll_pd_patient_count:
                // This URL matches the one for more_po_num_ll except for the extra stwDocId
                // parameter carrying MyApplication.userId.
                String mPdPatientUrl = "https://app.pd-portal.example/pd-service/mobile/peritonealDialysisDoc/onRecordPatient/patientList.html?tokenId="
                        + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorId=" + doctorId + "&institutionCode=" + institutionCode
                        + "&pdToken=" + Constants.getPdToken() + "&pdSecretKey=" + Constants.getPdSecretKey() + "&pdIp="
                        + Constants.getPdIp() + "&pdPort=" + Constants.getPdPort() + "&stwDocId=" + MyApplication.userId;
                Intent mPdPatientIntent = new Intent(getActivity(), NoTabWEBActivity.class);
                mPdPatientIntent.putExtra("url", mPdPatientUrl);
                startActivity(mPdPatientIntent);
                break;
            case R.id.more_po_num_ll:
                String mMorePatientUrl = "https://app.pd-portal.example/pd-service/mobile/peritonealDialysisDoc/onRecordPatient/patientList.html?tokenId="
                        + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorId=" + doctorId + "&institutionCode=" + institutionCode
                        + "&pdToken=" + Constants.getPdToken() + "&pdSecretKey=" + Constants.getPdSecretKey() + "&pdIp="
                        + Constants.getPdIp() + "&pdPort=" + Constants.getPdPort();
                Intent mMorePatientIntent = new Intent(getActivity(), NoTabWEBActivity.class);
                mMorePatientIntent.putExtra("url", mMorePatientUrl);
                startActivity(mMorePatientIntent);
                break;
        }
    }

    public class PdMainAdapter extends BaseQuickAdapter<BtClickBean, BaseViewHolder> {
        public PdMainAdapter(int layoutResId, List data) {

            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BtClickBean item) {
            helper.n(R.id.icon_iv, item.getDrawable());
            helper.r(R.id.name_tv, item.getTitle());
        }
    }

    /**
     * bgAlpha is applied to the whole activity window; WindowManager alpha runs from 0 (fully
     * transparent) to 1 (opaque).
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Kept so that onCreateView can size and colour the status bar area through this activity.
        this.activity = context;
    }


    OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
        }
    };


    ContactChangedObserver contactChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {

        }

        @Override
        public void onDeletedFriends(List<String> accounts) {

        }

        @Override
        public void onAddUserToBlackList(List<String> account) {

        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {

        }
    };


    Observer<RecentContact> recentContactObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recentContact) {

        }
    };


    Observer<List<RecentContact>> recentContactsObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            DropManager.getInstance().isTouchable();
        }

    };

    Observer<IMMessage> messageObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {

        }
    };


    public Observer<List<IMMessage>> messagesObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // Any non-null batch of received messages triggers a fresh query of recent contacts;
            // the messages themselves are not read.
            if (messages != null) {
                requestMessages(true);
            }

        }
    };


    /**
     * The same flag goes to every observer, so the set is always added or removed as a whole.
     */
    public void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(messagesObserver, register);
        service.observeRecentContact(recentContactsObserver, register);
        service.observeMsgStatus(messageObserver, register);
        service.observeRecentContactDeleted(recentContactObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactChangedObserver, register);
    }

    Observer<Integer> unreadCountObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer unreadCount) {
            // 更新未读数
            SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unreadCount);
            ReminderManager.getInstance().updateContactUnreadNum(unreadCount);
            requestMessages(true);
        }
    };


    public void registerSystemMessageObservers(boolean register) {
        NIMClient.getService(SystemMessageObserver.class)
                .observeUnreadCountChange(unreadCountObserver, register);
    }

    private ScheduleRecentContactsCallback recentContactsCallback;
    // 防止重复查询最近联系人
    private boolean isFirstLoad2 = false;


    static final Handler handler = new Handler();
    /**
     * A true delay posts with 0 ms and a false delay with 250 ms. While a query is pending, later
     * calls return without queuing another one.
     */
    public void requestMessages(boolean delay) {

        if (isFirstLoad2) {
            return;
        }
        // Set before posting so that calls arriving from observers in the meantime are dropped.
        isFirstLoad2 = true;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NIMClient.getService(MsgService.class).queryRecentContacts()
                        .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {

                            @Override
                            public void onResult(int code, List<RecentContact> recents,
                                                 Throwable exception) {
                                // On failure or a null list the existing recentContacts are kept
                                // and the guard is cleared, so the next call can retry.
                                if (code != ResponseCode.RES_SUCCESS || recents == null) {
                                    isFirstLoad2 = false;
                                    return;
                                }

                                // The list is rebuilt in full from each result, one
                                // ScheduleMainContactBean per RecentContact and in the order
                                // returned.
                                recentContacts.clear();

                                for (int i = 0; i < recents.size(); i++) {
                                    ScheduleMainContactBean groupBean = new ScheduleMainContactBean();
                                    groupBean.setRecent(recents.get(i));
                                    recentContacts.add(groupBean);
                                }

                                // Runs after the list is filled so that it sees the current
                                // contacts.
                                loadConsultations();

                                if (recentContactsCallback != null) {
                                    // The callback is told the unread count is 0, then told
                                    // loading is finished, in that order.
                                    recentContactsCallback.onUnreadCountChange(0);
                                }

                                if (recentContactsCallback != null) {
                                    recentContactsCallback.onRecentContactsLoaded(); // 最近联系人列表加载完成
                                }

                                // Cleared only after a successful load has been handed on, which
                                // allows the next request to run.
                                isFirstLoad2 = false;

                            }
                        });
            }
        }, delay ? 0 : 250);
    }

    private List<ScheduleMainContactBean> recentContacts = new ArrayList<>();
    List<ScheduleMainContactBean> medicalSchedules = new ArrayList<>();

    //跳转微信小程序，并带上用户信息
    public void showDoctorMiniProgramDialog(String mContent, String mOk, String mCancel) {
        // Both mini program dialogs share qiutDialog, so while either one is showing, further
        // requests are ignored.
        if (qiutDialog != null) {
            if (qiutDialog.isShowing()) {
                return;
            }
        }
        qiutDialog = new QiutSelfNewDialog(getContext());

        qiutDialog.isCenter(false);
        qiutDialog.setMessage(mContent);
        qiutDialog.setYesOnclickListener(mOk, new QiutSelfNewDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The dialog is dismissed before the WeChat check, so it closes whether or not the
                // app is installed.
                qiutDialog.dismiss();
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "WX_APP_ID_PLACEHOLDER");
                if (api.isWXAppInstalled()) {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    String mobilePhone = StwPreferences.getInstance(getContext()).getString(Constants.Mobile, "");
                    String userId = StwPreferences.getInstance(getContext()).getString(Constants.UserId, "");
                    String birthday = StwPreferences.getInstance(getContext()).getString("basic_birthday", "");
                    String cityName = StwPreferences.getInstance(getContext()).getString("cityName", "");
                    String sexName = StwPreferences.getInstance(getContext()).getString("sexName", "");
                    String provinceName = StwPreferences.getInstance(getContext()).getString("provinceName", "");
                    // Default is null, so with no stored user type the path sends userType=3.
                    String UserType = StwPreferences.getInstance(getContext()).getString(Constants.UserType, null);

                    req.userName = "MINI_PROGRAM_ID_PLACEHOLDER"; // 填小程序原始id
                    // Missing preferences are sent as empty values, for example
                    // "&birthday=&sexName=". A doctor gets userType=2 and anyone else 3, and
                    // source is always 1.
                    req.path = "pages/index/index?mobilePhone=" + mobilePhone + "&userId=" + userId + "&birthday=" + birthday +
                            "&sexName=" + sexName + "&cityName=" + cityName + "&provinceName=" + provinceName +
                            "&userType=" + ("doctor".equals(UserType) ? "2" : "3") + "&source=1";
                    req.miniprogramType = 0;//正式版:0，测试版:1，体验版:2
                    api.sendReq(req);

                    BehaviorReporter.report(getContext(), "01000123");


                } else {
                    Toast.makeText(getContext(), "请先安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });
        qiutDialog.setNoOnclickListener(mCancel, new QiutSelfNewDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                qiutDialog.dismiss();
            }
        });
        qiutDialog.show();
    }



    public void showIndexMiniProgramDialog(String mContent, String mOk, String mCancel) {
        if (qiutDialog != null) {
            if (qiutDialog.isShowing()) {
                return;
            }
        }
        qiutDialog = new QiutSelfNewDialog(getContext());
        qiutDialog.isCenter(false);
        qiutDialog.setMessage(mContent);
        qiutDialog.setYesOnclickListener(mOk, new QiutSelfNewDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                qiutDialog.dismiss();
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "WX_APP_ID_PLACEHOLDER");
                if (api.isWXAppInstalled()) {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    // 填小程序原始id
                    req.userName = "MINI_PROGRAM_ID_2_PLACEHOLDER";
                    // The concatenation always gives the path "pages/newIndex/newIndex?userId=1",
                    // whoever the user is.
                    req.path = "pages/newIndex/newIndex?userId="+1;
                    req.miniprogramType = 0;
                    api.sendReq(req);

                    BehaviorReporter.report(getContext(), "01000119");

                } else {
                    Toast.makeText(getContext(), "请先安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });
        qiutDialog.setNoOnclickListener(mCancel, new QiutSelfNewDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                qiutDialog.dismiss();
            }
        });
        qiutDialog.show();
    }

    public void showGuideOverlays(){
        Guide.with(getActivity())
                // label用来标识引导
                .setLabel("guide13")
                .alwaysShow(true)
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int index) {
                    }
                }).setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(GuideController controller) {

                    }

                    @Override
                    public void onRemoved(GuideController controller) {

                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(teamSc, new RelativeGuide(R.layout.guide_five_main, Gravity.BOTTOM, 0, 10, 0, 0, true, 0))
                        // 连续引导页，显示跳过
                        .setLayoutRes(R.layout.guide_skip)
                        // 获取跳过按钮，并添加点击事件
                        .setOnLayoutInflatedListener(new GuideLayoutListener() {
                            @Override
                            public void onLayoutInflated(View view, final GuideController controller) {
                                TextView skip = (TextView) view.findViewById(R.id.tv_skip);
                                skip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Skip removes the guide through its controller, so it
                                        // ends the guide from either page instead of just moving
                                        // to the next one.
                                        controller.remove();
                                    }
                                });
                            }
                        }))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(kidneySc, new RelativeGuide(R.layout.guide_six_main, Gravity.TOP, 0, 10, 0, 0, true, 0))
                        // 连续引导页，显示跳过
                        .setLayoutRes(R.layout.guide_skip)
                        // 获取跳过按钮，并添加点击事件
                        .setOnLayoutInflatedListener(new GuideLayoutListener() {
                            @Override
                            public void onLayoutInflated(View view, final GuideController controller) {
                                TextView skip = (TextView) view.findViewById(R.id.tv_skip);
                                skip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        controller.remove();
                                    }
                                });
                            }
                        }))
                .show();
    }

    /**
     * Each item shows its name; a selected item uses the text_color_4DA1FF colour and the state
     * icon, while an unselected one uses text_color_222222.
     */
    private class HemodialysisRoomAdapter2 extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {


        public HemodialysisRoomAdapter2(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanLabelBase item) {
            helper.r(R.id.tv_name,item.getName());
            if (item.isSelected()) {
                // getResources needs the fragment to be attached, so this must only run while it
                // is.
                helper.s(R.id.tv_name,getResources().getColor(R.color.text_color_4DA1FF));
                helper.t(R.id.iv_state,true);
            }else {
                helper.s(R.id.tv_name,getResources().getColor(R.color.text_color_222222));
                helper.m(R.id.iv_state,false);
            }
        }
    }

}
