/*
 * Runs a doctor-to-patient chat screen for a package service order, built on the base message
 * activity, which hosts a MessageFragment for the P2P session. The static start method first asks
 * the server whether this is the first communication for the order, then launches the activity
 * with extras that every later method reads (account, name, patientId, orderId, flag, notice). On
 * creation it sets the title and online state from the chat UI kit and registers observers, which
 * onDestroy removes again through the same methods. It also sends several ServiceServletProxy
 * requests whose callbacks fill the patient header, the history counts, the service-time banner
 * and the patient's online icon. Credentials come from StwPreferences, SharedPreferencesUtil or
 * MyApplication static fields, depending on the method.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.session.actions.BaseMyaction;
import com.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.helper.BehavioralRecordUtil;
import com.netease.nim.uikit.business.session.helper.DisplayUtil;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.stwview.TimeTextView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.MedicalHistoryRecordWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import com.garveria.jsz.safedoctor.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 套餐界面
 */
public class PackageServiceActivity extends BaseMessageActivity implements MessageListPanelEx.MyListener {
    private HeadImageView ivHead;
    private LinearLayout llNext;
    private TextView btOver, mTvReminder;
    private TimeTextView ttvTime;
    private TextView tv_re, tv_res,tv_hi;
    private RelativeLayout rlPatientInfo;
    private ImageView ivOpen;
    private LinearLayout llNewTips;
    /**
     * Both start empty and are filled by doGetPatientInfo; the collapsed header appends them to
     * the name, e.g. name "Li", sex "M", age "40" gives the title "Li M 40", while collapsing
     * before the reply arrives gives "Li" followed by two blanks.
     */
    private String mAge = "", mSexName = "";
    /**
     * Built lazily by showMonthDaydata and then reused, so its menu listeners keep the patientId
     * passed on the first call.
     */
    PopupWindow popupWindow;
    private TextView mTvTitleName;
    /**
     * Filled from the "patientId" intent extra in onCreate and again in getDoctorPtientAll; the
     * click handlers read it at click time, not when they are attached.
     */
    private String patientId;
    private TextView tvSex;
    private TextView tvDiagnosis, tvServiceTime;
    private RelativeLayout windowRl;
    private TextView tvAssociatedTime, tvVoiceTips;
    private ImageView ivOnlineStateate;
    private TimeTextView countDownTimeText;

    @Override
    protected int getContentViewId() {
        // Layout resource that the base activity inflates; it must contain every view id looked up
        // in initToolBar.
        return R.layout.nim_message_activity;
    }

    @Override
    protected void initToolBar() {
        mTvTitleName = (TextView) findViewById(R.id.tv_add);
        mTvReminder = (TextView)findViewById(R.id.tv_reminder);
        // The reminder appears only when the stored string is exactly "false"; a missing key
        // yields "" and keeps it hidden.
        String serviceAttitude = SharedPreferencesUtil.getInstance(PackageServiceActivity.this).getString("serviceAttitude", "");
        if ("false".equals(serviceAttitude)){
            mTvReminder.setVisibility(View.VISIBLE);
        }else {
            mTvReminder.setVisibility(View.GONE);
        }
        // A launch without a "name" extra leaves the title blank instead of passing null to the
        // TextView.
        String name = getIntent().getStringExtra("name");
        if (name != null) {
            mTvTitleName.setText(name);
        } else {
            mTvTitleName.setText("");
        }
        findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigateUpClicked();
            }
        });
        TextView topSave = (TextView) findViewById(R.id.tv_top_save);
        // The button starts hidden, but its listener is attached anyway; if the button is made
        // visible, a tap opens the popup menu for the current patientId.
        topSave.setVisibility(View.GONE);
        topSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthDaydata(patientId);
            }
        });

        tvServiceTime = findViewById(R.id.tvServiceTime);
        ivHead = findViewById(R.id.iv_head);
        tvSex = findViewById(R.id.tv_sex);
        tvDiagnosis = findViewById(R.id.tv_diagnosis);
        rlPatientInfo = findViewById(R.id.rl_patient_info);
        llNext = findViewById(R.id.ll_next);
        ivOpen = findViewById(R.id.iv_open);
        btOver = findViewById(R.id.bt_over);
        ttvTime = findViewById(R.id.ttv_time);
        TextView tv_r = (TextView) findViewById(R.id.tv_qu);
        tv_re = (TextView) findViewById(R.id.tv_re);
        tv_hi = (TextView) findViewById(R.id.tv_hi);
        tv_res = (TextView) findViewById(R.id.tv_res);
        tvAssociatedTime = findViewById(R.id.tv_associated_time);
        TextView tv_opne = (TextView) findViewById(R.id.tv_opne);
        llNewTips = findViewById(R.id.ll_new_tips);
        tvVoiceTips = findViewById(R.id.tv_voice_tips);
        ivOnlineStateate = findViewById(R.id.iv_online_stateate);
        // Selected means expanded: the patient info panel is visible and the title shows only the
        // name. The toggle below and sendMessage both rely on this meaning.
        ivOpen.setSelected(true);

        llNewTips.setVisibility(View.VISIBLE);
        // These labels are set in code and override whatever the layout holds; getDoctorPtientAll
        // later rewrites tv_re and tv_res with counts.
        tv_r.setText("健康记录");
        tv_r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PackageServiceActivity.this, HealthRecordActivity.class);
                intent.putExtra("patientId", patientId);
                // NEW_TASK is added to each of these launches even though the context is an
                // Activity; the extras carry only the patientId.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                //医生点击：健康记录
                BehavioralRecordUtil.recordBehaivor(PackageServiceActivity.this,"08001207");
            }
        });
        tv_re.setText("开药历史");
        tv_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_webview_history = new Intent(PackageServiceActivity.this, MedicalHistoryRecordWEBActivity.class);
                // The page address is built by plain string concatenation of the stored token,
                // secret key, doctor id and the current patientId; a missing preference is
                // inserted as the text "null".
                intent_webview_history.putExtra("url", "https://app.service.example/web/mobile/prescribing_medicine/prescriptionRec/prescriptionRec.html?tokenId=" + StwPreferences.getInstance(PackageServiceActivity.this).getString(Constants.TokenId, null) + "&secretKey=" + StwPreferences.getInstance(PackageServiceActivity.this).getString(Constants.SecretKey, null) + "&doctorId=" + StwPreferences.getInstance(PackageServiceActivity.this).getString(Constants.UserId, null) + "&patientId=" + patientId);
                intent_webview_history.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent_webview_history);
                //医生点击：开药历史
                BehavioralRecordUtil.recordBehaivor(PackageServiceActivity.this,"08001209");
            }
        });
        tv_hi.setText("套餐详情");
        tv_hi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "account" is the chat account id that startACTIVTY stored; getStwUserInfoByAccid
                // resolves it to the patient's ids before opening the package detail page.
                String accId = getIntent().getStringExtra("account");
                getStwUserInfoByAccid(accId);
            }
        });

        rlPatientInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PackageServiceActivity.this, MyPatientAllDetailInfoActivity.class);
                // The "associatedPatient" tag is passed to the detail screen together with the
                // current patientId.
                intent.putExtra("patientType", "associatedPatient");
                intent.putExtra("patientId", patientId);
                startActivity(intent);
            }
        });
        ivOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing hides the info panel and folds sex and age into the title; expanding
                // restores the name-only title. tv_opne is hidden in both branches.
                if (ivOpen.isSelected()) {
                    ivOpen.setSelected(false);
                    rlPatientInfo.setVisibility(View.GONE);
                    tv_opne.setVisibility(View.GONE);
                    String name = getIntent().getStringExtra("name");
                    mTvTitleName.setText(name + " " + mSexName + " " + mAge);
                } else {
                    ivOpen.setSelected(true);
                    tv_opne.setVisibility(View.GONE);
                    rlPatientInfo.setVisibility(View.VISIBLE);
                    String name = getIntent().getStringExtra("name");
                    mTvTitleName.setText(name);
                }
                // The icon is chosen after the toggle: selected (expanded) shows ic_png_open,
                // collapsed shows ic_png_shrink.
                ivOpen.setImageResource(ivOpen.isSelected() ? R.drawable.ic_png_open : R.drawable.ic_png_shrink);

            }
        });
        btOver.setVisibility(View.GONE);
        // The banner and the counts are fetched here as well; onRestart fetches the banner again,
        // but the counts are not refreshed there.
        getConByDoctor();
        getDoctorPtientAll();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar color is set only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        }

        // patientId has to be assigned before doGetPatientInfo, which sends it as a request
        // parameter.
        patientId = getIntent().getStringExtra("patientId");
        requestBuddyInfo();
        displayOnlineState();
        registerObservers(true);
        registerOnlineStateChangeListener(true);

        doGetPatientInfo();
    }

    /**
     * Fetches the patient's profile. The reply fills the header, loads the avatar, starts the
     * online-state request with the patient's userId and only then attaches the
     * consultation-history listener. The doctor id is read with the literal key "userId".
     */
    private void doGetPatientInfo() {
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String doctorId = StwPreferences.getInstance(this).getString("userId", null);
        String url = "module=STW&action=Patient&method=getPatientInfo&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("doctorUserId", doctorId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {

                // A null reply leaves the header texts, avatar and online icon untouched, and no
                // history listener is attached.
                if (result == null) {
                    return;
                }
                mSexName = result.getString("sexName");
                mAge = result.getString("age");
                String treatmentMethod = result.getString("treatmentMethod");
                String description = result.getString("description");
                String patientUserId = result.getString("userId");

                // Missing fields are replaced so that no "null" text reaches the header: the
                // diagnosis falls back to the placeholder "无", and the others fall back to "".
                if (TextUtils.isEmpty(description)) {
                    description = "无";
                }
                if (TextUtils.isEmpty(mAge)) {
                    mAge = "";
                }
                if (TextUtils.isEmpty(mSexName)) {
                    mSexName = "";
                }
                if (TextUtils.isEmpty(treatmentMethod)) {
                    treatmentMethod = "";
                }

                tvDiagnosis.setText("诊断：" + description);
                tvSex.setText(mSexName + "　" + mAge + "岁　" + treatmentMethod);
                // The avatar is loaded by the chat sessionId (the IM account), not by patientId.
                ivHead.loadBuddyAvatar(sessionId);
                // The online-state request needs the userId taken from this reply, which is why it
                // is chained here instead of being started from onCreate.
                getdoctorUserOnlineState(patientUserId);
                // This listener needs patientUserId from this reply, so until a non-null reply
                // arrives this class sets no listener on tv_res.
                tv_res.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PackageServiceActivity.this, PersonalConsultNewActivity.class);
                        intent.putExtra("patientId", patientId);
                        intent.putExtra("patientUserId", patientUserId);
                        startActivity(intent);

                        //医生点击：咨询历史
                        BehavioralRecordUtil.recordBehaivor(PackageServiceActivity.this,"08001208");
                    }
                });
            }
        });
    }

    /**
     * Resolves a chat account id to the patient's userId and patientId, then opens the package
     * detail web page. The request is signed with preference values, while the page address uses
     * the MyApplication static credentials.
     */
    private void getStwUserInfoByAccid(String accId) {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject params = new JSONObject();
        params.put("accid", accId);
        params.put("doctorUserId", doctorUserId);
        String url = "module=STW&action=Netease&method=getStwUserInfoByAccid&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {
                        if (response == null) {
                            return;
                        }

                        String patientUserId = response.getString("userId");
                        // This local shadows the field, so the page receives the patientId
                        // returned by the server rather than the one from the intent.
                        String patientId = response.getString("patientId");
                        String url = "https://app.service.example/web/mobile/discountPackage/doctor/recordsDetail/recordsDetail1.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&patientUserId=" + patientUserId + "&patientId=" + patientId + "&chatFlag=0";
                        Intent intent = new Intent(PackageServiceActivity.this, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);


                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }
                });
    }

    /**
     * Builds the popup menu. The patientId is captured when the menu is created, so a menu built
     * once keeps that id for its later clicks.
     */
    private View createContentView(final String patientId) {
        View contentView = View.inflate(this, R.layout.popupwindow_chat_caidan, null);
        View tv_patient_info = contentView.findViewById(R.id.tv_patient_info);
        View tv_measure_record_history = contentView.findViewById(R.id.tv_measure_record_history);
        View tv_record_history = contentView.findViewById(R.id.tv_record_history);


        tv_patient_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PackageServiceActivity.this, HealthRecordActivity.class);
                intent.putExtra("patientId", patientId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Dismissing after the launch closes the menu behind the new screen; this handler
                // relies on popupWindow, which showMonthDaydata assigns before the menu can be
                // shown.
                popupWindow.dismiss();
            }
        });
        tv_measure_record_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_webview_history = new Intent(PackageServiceActivity.this, MedicalHistoryRecordWEBActivity.class);
                intent_webview_history.putExtra("url", "https://app.service.example/web/mobile/prescribing_medicine/prescriptionRec/prescriptionRec.html?tokenId=" + StwPreferences.getInstance(PackageServiceActivity.this).getString(Constants.TokenId, null) + "&secretKey=" + StwPreferences.getInstance(PackageServiceActivity.this).getString(Constants.SecretKey, null) + "&doctorId=" + StwPreferences.getInstance(PackageServiceActivity.this).getString(Constants.UserId, null) + "&patientId=" + patientId);
                intent_webview_history.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent_webview_history);
                popupWindow.dismiss();
            }
        });
        tv_record_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the other two entries, this one reads the credentials from
                // MyApplication's static fields instead of the preferences.
                String doctorUserId = MyApplication.userId;
                String tokenId = MyApplication.tokenId;
                String secretKey = MyApplication.secretKey;

                String url = "https://app.service.example/web/mobile/discountPackage/doctor/callRecord/callRecord.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&doctorUserId=" + doctorUserId;
                Intent intent = new Intent(PackageServiceActivity.this, NoTabWEBActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });

        return contentView;
    }

    /**
     * Shows the menu under the top bar. It creates the window only on the first call, with a size
     * of 160x135 dp and outside-touch dismissal enabled by the focusable flag plus the background
     * set below.
     */
    private void showMonthDaydata(final String patientId) {
        if (popupWindow == null) {
            View content = createContentView(patientId);
            int width = DisplayUtil.dip2px(PackageServiceActivity.this, 160);
            int height = DisplayUtil.dip2px(PackageServiceActivity.this, 135);
            popupWindow = new PopupWindow(content, width, height, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());//设置空的背景才能点击外部消失
        }
        View v = findViewById(R.id.tab_top);
        // The offset is measured from the anchor's left edge: screen width minus a 16 dp margin
        // minus the 160 dp popup width. For example, a 1080 px screen at density 3 gives 1080 - 48
        // - 480 = 552, so with the anchor at x 0 the popup spans 552 to 1032 px.
        int xoff = getWindowManager().getDefaultDisplay().getWidth() - DisplayUtil.dip2px(PackageServiceActivity.this, 16) - DisplayUtil.dip2px(PackageServiceActivity.this, 160);
        popupWindow.showAsDropDown(v, xoff, 0);

    }

    @Override
    protected MessageFragment fragment() {
        // Every launch extra (account, name, anchor, customization and so on) is passed to the
        // fragment, with "type" replaced by the P2P session type.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    /**
     * True only between onResume and onStop; showCommandMessage drops notifications while it is
     * false.
     */
    private boolean isResume = false;

    @Override
    protected void onRestart() {
        super.onRestart();

        // Returning to the screen refreshes the service-time banner.
        getConByDoctor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing false reverses the registrations made in onCreate; without this the observers
        // would keep referencing the destroyed activity.
        registerObservers(false);
        registerOnlineStateChangeListener(false);
    }

    private void requestBuddyInfo() {
        // Derives the toolbar title from the kit's user info for this P2P sessionId; the observers
        // below call it again when that info changes.
        setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
    }

    private void displayOnlineState() {
        // When online state is disabled in the kit, the subtitle is left unchanged.
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKit.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }

    /**
     * One boolean drives both directions: the user-info observer is registered or unregistered
     * explicitly, while the notification and contact observers receive the flag directly.
     */
    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }

        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeCustomNotification(commandObserver, register);

        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
    }

    private UserInfoObserver uinfoObserver;

    private void registerUserInfoObserver() {
        // The observer is created once and kept, so the unregister call removes the same instance
        // that was registered.
        if (uinfoObserver == null) {
            uinfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    // Updates for other accounts are ignored; only a change to this session's
                    // account refreshes the title.
                    if (accounts.contains(sessionId)) {
                        requestBuddyInfo();
                    }
                }
            };
        }

        UserInfoHelper.registerObserver(uinfoObserver);
    }

    private void unregisterUserInfoObserver() {
        // The null check covers the case where registration never happened before the unregister
        // call.
        if (uinfoObserver != null) {
            UserInfoHelper.unregisterObserver(uinfoObserver);
        }
    }

    private void registerOnlineStateChangeListener(boolean register) {
        // The same guard as in displayOnlineState keeps registration and unregistration symmetric,
        // so nothing is unregistered that was never registered.
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeListener, register);
    }

    /**
     * Each of the four callbacks only recomputes the title for sessionId, whatever accounts the
     * event lists.
     */
    ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }
    };

    /**
     * Filters to this session's account before refreshing the subtitle, so changes for other
     * contacts do not touch the toolbar.
     */
    OnlineStateChangeObserver onlineStateChangeListener = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 toolbar
            if (accounts.contains(sessionId)) {
                displayOnlineState();
            }
        }
    };

    /**
     * 命令消息接收观察者
     */
    Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Notifications from other sessions, or from non-P2P sessions with the same id, are
            // dropped before display.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };

    /**
     * Shows a toast only while the screen is resumed. The content is parsed as JSON: "id" 1 shows
     * a long typing notice, and any other id, including a missing one read as 0, shows the raw
     * content briefly.
     */
    protected void showCommandMessage(CustomNotification message) {
        if (!isResume) {
            return;
        }

        String content = message.getContent();
        try {
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) {
                Toast.makeText(this, "对方正在输入...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "command: " + content, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
    }


    /**
     * Public entry point. It does not open the screen directly but defers to
     * judgeFirstCommunication, so the launch happens only after the server replies or fails.
     */
    public static void start(Context context, String contactId, SessionCustomization customization,
                             IMMessage anchor, String patientName, String patientId, BaseMyaction baseMyaction, String orderId) {

        judgeFirstCommunication(context, contactId, customization, anchor, patientName, patientId, baseMyaction, orderId);

    }

    /**
     * Packs every value the activity reads into the intent. orderId is stored under both "orderId"
     * and "consultationRecId", and customization must be non-null because its run-in-app actions
     * are read. SINGLE_TOP lets an instance already on top of the stack receive the intent instead
     * of a new one being created.
     */
    private static void startACTIVTY(Context context, String contactId, SessionCustomization customization,
                                     IMMessage anchor, String patientName, String patientId, BaseMyaction baseMyaction, String orderId,
                                     boolean flag, String notice) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.putExtra("name", patientName);
        intent.putExtra("patientId", patientId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("consultationRecId", orderId);
        intent.putExtra("runInAppActions", customization.getRunInAppActions());
        intent.putExtra("type", 5);
        intent.putExtra("BaseMyaction", baseMyaction);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        // "notice" is stored only when flag is true; for a false flag the extra is absent.
        if (flag) {
            intent.putExtra("flag", true);
            intent.putExtra("notice", notice);
        } else {
            intent.putExtra("flag", false);
        }
        intent.setClass(context, PackageServiceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    //进入套餐界面之间对医生做判断
    public static void judgeFirstCommunication(Context mContext, String contactId, SessionCustomization customization,
                                               IMMessage anchor, String patientName, String patientId, BaseMyaction baseMyaction, String orderId) {
        String tokenId = StwPreferences.getInstance(mContext).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(mContext).getString("secretKey", null);
        String url = "module=STW&action=ConsultationOrder&method=judgeFirstCommunication&token=" + tokenId;

        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        params.put("type", "comboService");
        ServiceServletProxy.getDefault().request(url, params, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {
                        if (response == null) {
                            startACTIVTY(mContext, contactId, customization, anchor, patientName, patientId, baseMyaction,
                                    orderId, false, "");
                            return;
                        }
                        String isFrist = response.getString("flag");
                        if ("true".equals(isFrist)) {
                            String notice = response.getString("notice");
                            //是第一次沟通，需要显示提示框
                            startACTIVTY(mContext, contactId, customization, anchor, patientName, patientId, baseMyaction,
                                    orderId, true, notice);
                        } else {
                            startACTIVTY(mContext, contactId, customization, anchor, patientName, patientId, baseMyaction,
                                    orderId, false, "");
                        }

                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        startACTIVTY(mContext, contactId, customization, anchor, patientName, patientId, baseMyaction,
                                orderId, false, "");
                    }
                });

    }

    //获取套餐消息
    public void getConByDoctor() {
        String tokenId = MyApplication.tokenId;
        String secretKey = MyApplication.secretKey;
        String doctorId = MyApplication.userId;
        String url = "module=STW&action=ConsultationOrder&method=getConByDoctor&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("doctorId", doctorId);
        ServiceServletProxy.getDefault().request(url, params, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {
                        if (response == null) {
                            tvServiceTime.setVisibility(View.GONE);
                            return;
                        }
                        String message = response.getString("message");
                        tvServiceTime.setText(message);
                        tvServiceTime.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        tvServiceTime.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Asks the server about the patient's logs for this order. When "param" equals "7", it sends a
     * tip message with push enabled into the P2P session of the launch account, carrying patientId
     * as a remote extension.
     */
    private void judgePdMsg() {
        String orderId = getIntent().getStringExtra("orderId");
        final String accId = getIntent().getStringExtra("account");
        String secretKey = StwPreferences.getInstance(PackageServiceActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(PackageServiceActivity.this).getString("tokenId", null);
        String url = "module=STW&action=ConsultationOrder&method=judgePdMsg&token=" + tokenId;

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("orderId", orderId);
        ServiceServletProxy.getDefault().request(url, params, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {
                        // A null reply, or any "param" other than the string "7", sends nothing.
                        if (response == null) {
                            return;
                        }

                        response.getString("flag");

                        String param1 = response.getString("param");
                        if ("7".equals(param1)) {
                            IMMessage tip = MessageBuilder.createTipMessage(accId, SessionTypeEnum.P2P);
                            tip.setContent("患者连续7天填写腹透日志，请前去评估。若您已评估请忽略此条消息。");
                            CustomMessageConfig config = new CustomMessageConfig();
                            config.enablePush = true;
                            tip.setConfig(config);
                            //自定义扩展字段
                            Map<String, Object> data = new HashMap<String, Object>();
                            data.put("patientId", patientId);
                            // 存自定义内容
                            tip.setRemoteExtension(data);
                            NIMClient.getService(MsgService.class).sendMessage(tip, false);

                        }


                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }
                });

    }

    /**
     * Fills the association time and the history counts from a single request. Credentials come
     * from SharedPreferencesUtil rather than StwPreferences.
     */
    public void getDoctorPtientAll() {
        String doctorUserId = SharedPreferencesUtil.getInstance(PackageServiceActivity.this).getString(Constants.UserId, null);
        String secretKey = SharedPreferencesUtil.getInstance(PackageServiceActivity.this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(PackageServiceActivity.this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("doctorUserId", doctorUserId);
        // patientId is re-read from the intent here, so the request does not depend on onCreate
        // having assigned the field already.
        patientId = getIntent().getStringExtra("patientId");
        params.put("patientId", patientId);
        String url = "module=STW&action=DoctorPatient&method=getDoctorPtientAll&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject response) {
                        if (response == null) {
                            return;
                        }
                        String time = response.getString("time");
                        String yCount = response.getString("yCount");
                        String zCount = response.getString("zCount");
                        // An empty field keeps the bare label. A value is appended: time "T" gives
                        // "关联时间：T", and zCount "3" gives "咨询历史(3)".
                        if (TextUtils.isEmpty(time)) {
                            tvAssociatedTime.setText("关联时间：");
                        } else {
                            tvAssociatedTime.setText("关联时间：" + time);
                        }
                        if (TextUtils.isEmpty(zCount)) {
                            tv_res.setText("咨询历史");
                        } else {
                            tv_res.setText("咨询历史(" + zCount + ")");
                        }
                        if (TextUtils.isEmpty(yCount)) {
                            tv_re.setText("开药历史");
                        } else {
                            tv_re.setText("开药历史(" + yCount + ")");
                        }


                    }
                });
    }

    /**
     * Sets the patient's online icon from the server: "0" and "1" select two different icons, and
     * any other value or a null reply leaves the current image unchanged.
     */
    public void getdoctorUserOnlineState(String patientUserId) {
        JSONObject params = new JSONObject();
        params.put("userId", patientUserId);
        String url = "module=STW&action=HealthyPopulationIndex&method=getUserOnlineState&token=" +  MyApplication.tokenId;
        ServiceServletProxy.getDefault().request(url, params, MyApplication.secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject response) {
                        if (response == null) {
                            return;
                        }
                        String onlineState = response.getString("onlineState");

                        try {
                            if ("0".equals(onlineState)) {
                                ivOnlineStateate.setImageResource(R.drawable.icon_lx);
                            } else if ("1".equals(onlineState)) {
                                ivOnlineStateate.setImageResource(R.drawable.icon_zx);
                            }
                        } catch (Exception e) {
                            // If setting the image throws, the handler falls back to the same icon
                            // used for "1".
                            e.printStackTrace();
                            ivOnlineStateate.setImageResource(R.drawable.icon_zx);
                        }

                    }
                });


    }

    /**
     * Callback from the message list panel. Only the text "shrink" has an effect: it collapses the
     * header if it is expanded and never expands it. The icon is refreshed after the check, and
     * any other text is ignored.
     */
    @Override
    public void sendMessage(String text) {
        if ("shrink".equals(text)) {
            if (ivOpen.isSelected()) {
                ivOpen.setSelected(false);
                rlPatientInfo.setVisibility(View.GONE);
                String name = getIntent().getStringExtra("name");
                mTvTitleName.setText(name + " " + mSexName + " " + mAge);
            }
            ivOpen.setImageResource(ivOpen.isSelected() ? R.drawable.ic_png_open : R.drawable.ic_png_shrink);
        }


    }
}
