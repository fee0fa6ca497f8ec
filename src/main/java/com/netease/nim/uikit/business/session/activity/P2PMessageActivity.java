/*
 * Opens a one-to-one chat screen between a care provider and a patient, and surrounds the shared
 * MessageFragment with a patient header, a service countdown and an end-service flow. Callers go
 * through start, which may ask the server for a notice, and then startACTIVTY copies the
 * SessionCustomization into intent extras. onCreate and initToolBar read those extras into fields
 * such as type, orderId, patientId, consultationRecId and overTime. They then fill the header
 * through several independent asynchronous server requests, and when overTime is positive they
 * start two TimeTextView countdowns. The RunInAppAction list from the intent is shared by the
 * header buttons, the popup menu and the tabs, and each one picks its action by a fixed index.
 * Observers for user info and custom notifications are registered in onCreate and removed in
 * onDestroy.
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.bean.OrderListInCounselling;
import com.netease.nim.uikit.business.session.actions.BaseMyaction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.business.session.actions.RunInAppAction;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.helper.BehavioralRecordUtil;
import com.netease.nim.uikit.business.session.helper.DisplayUtil;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.dialog.EndServiceDialog;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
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
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import com.garveria.jsz.safedoctor.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 点对点聊天界面
 * <p/>
 * </p>
 * 单聊特例话数据，包括个人信息，网易云信ID等,这些参数可以选择传入或者后续从服务器获取。
 */
public class P2PMessageActivity extends BaseMessageActivity implements MessageListPanelEx.MyListener {

    /**
     * Set true in onResume and false in onStop. showCommandMessage checks it, so notification
     * toasts appear only between those two callbacks. A paused but still visible screen still
     * shows them.
     */
    private boolean isResume = false;
    // 个人信息条目相关
    private TextView tv_name;
    private HeadImageView ivHead;
    private TextView tvSex;
    private TextView tvDiagnosis;
    private LinearLayout llNext;
    private ImageView ivOpen;
    /**
     * End-service button in the header. initToolBar hides it when overTime is not positive. For
     * type 4, judgeMSByRecId can show it again when the server flag is "true".
     */
    private TextView btOver;
    /**
     * Compact header countdown. It is given the same overTime as countDownTimeText but a shorter
     * prefix ("剩余" or the voice/video variants) and a blank suffix.
     */
    private TimeTextView ttvTime;

    /**
     * Hidden for types 1 and 4 with a positive overTime, for every session without a countdown,
     * and by InvitationVip for non-VIP types 2 and 3.
     */
    private RelativeLayout windowRl;

    private TextView tv_res;
    private TextView tv_hi;
    /**
     * Filled by doGetPatientInfo, which turns null or empty into "". setName(false) can therefore
     * append it without printing "null", both before and after the response arrives.
     */
    private String mAge = "";

    /**
     * Created lazily by showMonthDaydata. Every RunInAppAction call passes it along, so actions
     * triggered from the header before the menu was ever shown receive null.
     */
    PopupWindow popupWindow;

    /**
     * Read from the intent in onCreate. Click handlers index it directly at positions 0 to 5, so
     * every header button needs at least six entries. Only the type-4 prescription-record handler
     * wraps its call in a try/catch.
     */
    private ArrayList<RunInAppAction> runInAppAction;
    /**
     * Optional hook from the intent. onResume calls myAction01 on it each time the screen resumes,
     * including the first time.
     */
    private BaseMyaction baseMyaction;
    /**
     * Order id from the intent, set in onCreate. getJudgeForOrder sends it, and every
     * RunInAppAction receives it as its last argument.
     */
    private String orderId;
    /**
     * Set in initToolBar from the intent. startACTIVTY already substitutes the order id when the
     * customization carried no record id, so with that launcher it is never empty unless the order
     * id was.
     */
    private String consultationRecId;
    private String patientId;
    private String patientName;
    private String userDisplayName;
    /**
     * Raw "count" value from the ifVip reply. Only the exact string "1" counts as VIP; it adds the
     * badge icon here and again in setName, and it unlocks the minute text in doGetHaveUseTime.
     */
    private String mCount;
    /**
     * Created at most once by registerUserInfoObserver, so that unregisterUserInfoObserver removes
     * the same instance that was registered.
     */
    private UserInfoObserver uinfoObserver;
    /**
     * Session kind from the "type" extra, defaulting to 0 when the anchor launcher was used. Types
     * 1 and 4 take the order-based end-service path and skip the duration lookups. Type 3 uses the
     * video wording and category, and other types use the voice wording.
     */
    private int type;
    /**
     * 跳转页面的intent
     */
    public static void start(Context context, String contactId, SessionCustomization customization) {
        // Does not build an intent itself. The first-communication check decides whether the
        // screen opens with a notice.
        judgeFirstCommunication(context, contactId, customization);
    }

    /**
     * Each outcome ends in startACTIVTY: the type-4 shortcut, a null reply, either server flag and
     * a request error. The screen therefore opens even when the server cannot be reached. Only the
     * notice flag and its text depend on the reply.
     */
    public static void judgeFirstCommunication(final Context context, final String contactId, final SessionCustomization customization) {
        String tokenId = SharedPreferencesUtil.getInstance(context).getString("tokenId", null);
        String secretKey = SharedPreferencesUtil.getInstance(context).getString("secretKey", null);
        String method = "judgeFirstCommunication";
        String token = "&token=" + tokenId;
        String melodName = "ConsultationOrder";
        // Server calls in this class share one shape: a query string naming module, action and
        // method with the session token appended, a JSON body, and the secret key read from the
        // same preferences.
        String params = "module=STW&action=" + melodName + "&method=" + method + token;
        // Type 4 opens at once, without a server round trip and without a notice.
        if (4 == customization.getType()) {
            startACTIVTY(context, contactId, customization, false, "");
            return;
        }
        JSONObject mapstr = new JSONObject();
        mapstr.put("orderId", customization.getOrderId());
        if (customization.getType() == 4) {
            startACTIVTY(context, contactId, customization, false, "");
            return;
        }
        // The callback runs after the request completes, so context and customization are captured
        // as final and reused inside it.
        ServiceServletProxy.getDefault().request(params, mapstr, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject json) {
                if (json == null) {
                    startACTIVTY(context, contactId, customization, false, "");
                    return;
                }
                // Compares against the string "true", so a missing or differently spelled flag
                // counts as false.
                boolean flag = "true".equals(json.getString("flag"));
                if (flag) {
                    String notice = json.getString("notice");
                    // An overTime of 0 suppresses the notice even when the server flag is true.
                    // Example: flag "true" with overTime 0 opens with flag=false and an empty
                    // notice; any nonzero overTime opens with the server's notice text.
                    if (Long.valueOf(customization.getOverTime()) == 0L) {
                        P2PMessageActivity.startACTIVTY(context, contactId, customization, false, "");
                    } else {
                        P2PMessageActivity.startACTIVTY(context, contactId, customization, true, notice);
                    }

                } else {
                    P2PMessageActivity.startACTIVTY(context, contactId, customization, false, "");
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                startACTIVTY(context, contactId, customization, false, "");
            }
        });
    }

    /**
     * 跳转页面的intent
     */
    public static void startACTIVTY(Context context, String contactId,
                                    SessionCustomization customization, boolean type, String notice) {
        // Copies every field the activity reads back (patient, actions, type, order, overTime,
        // toast and record id) into extras. It also changes customization.actions in place, so the
        // caller's object is altered as well.
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        // With overTime 0, the action at size-2 is removed twice, which drops the two actions just
        // before the last one. Example: [a,b,c,d] becomes [a,b,d] and then [a,d]. The list needs
        // at least three actions, or the second remove goes out of range.
        if (customization.getOverTime() == 0) {
            customization.actions.remove(customization.actions.size() - 2);
            customization.actions.remove(customization.actions.size() - 2);
        }
        // A type-4 session with overTime -1 is reduced to a single ImageAction. This cannot
        // overlap the removal above, because that case needs overTime 0.
        if (customization.getType() == 4 && customization.getOverTime() == -1) {
            customization.actions.clear();
            customization.actions.add(new ImageAction());
        }
        intent.putExtra("patientId", customization.getPatientId());
        intent.putExtra("patientName", customization.getPatientName());
        intent.putExtra("BaseMyaction", customization.getBaseMyaction());
        intent.putExtra("RunInAppAction", customization.getRunInAppActions());
        intent.putExtra("type", customization.getType());
        intent.putExtra("orderId", customization.getOrderId());
        intent.putExtra("overTime", customization.getOverTime());
        intent.putExtra("showToast", customization.getShowToast());
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the order
        // id.
        if (TextUtils.isEmpty(customization.getConsultationRecId())) {
            intent.putExtra("consultationRecId", customization.getOrderId());
        } else {
            intent.putExtra("consultationRecId", customization.getConsultationRecId());
        }
        intent.setClass(context, P2PMessageActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top of the task instead of
        // stacking a second chat screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // "notice" is only written when the flag is true, so readers see a missing extra rather
        // than an empty one in the false case.
        if (type) {
            intent.putExtra("flag", true);
            intent.putExtra("notice", notice);
        } else {
            intent.putExtra("flag", false);
        }
        context.startActivity(intent);

    }

    /**
     * 跳转页面的intent
     */
    public static void start(Context context, String contactId,
                             SessionCustomization customization, IMMessage anchor) {
        // Unlike startACTIVTY, this writes no type, order, patient, overTime or action extras.
        // initToolBar then reads defaults: type 0 and overTime 0 select the branch with no
        // countdown and no end button.
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.putExtra("anchor", anchor);
        intent.setClass(context, P2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 患者连续7天填写腹透日志时，发送提醒评估的提示消息
     */
    private void judgePdMsg() {
        // This local orderId hides the field and comes straight from the intent. The request body
        // reads the patientId field, which is only set in initToolBar, so this method gives a null
        // patient before that runs.
        String orderId = getIntent().getStringExtra("orderId");
        final String accId = getIntent().getStringExtra("account");
        String secretKey = SharedPreferencesUtil.getInstance(this).getString("secretKey", null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString("tokenId", null);
        String method = "judgePdMsg";
        String token = "&token=" + tokenId;
        String melodName = "ConsultationOrder";
        String params = "module=STW&action=" + melodName + "&method=" + method + token;
        JSONObject mapstr = new JSONObject();
        mapstr.put("patientId", patientId);
        mapstr.put("orderId", orderId);
        ServiceServletProxy.getDefault().request(params, mapstr, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject json) {
                if (json == null) {
                    return;
                }
                json.getString("flag");
                String param = json.getString("param");
                // Only the exact reply param "7" triggers the reminder. Any other value, or a
                // missing one, sends nothing.
                if ("7".equals(param)) {
                    // The reminder is a locally built tip message in this P2P session. Push is
                    // enabled in its config, and the patient id travels in the remote extension.
                    // The false argument to sendMessage marks it as a new send rather than a
                    // resend.
                    IMMessage msg = MessageBuilder.createTipMessage(accId, SessionTypeEnum.P2P);
                    msg.setContent("患者连续7天填写腹透日志，请前去评估。若您已评估请忽略此条消息。");
                    CustomMessageConfig config = new CustomMessageConfig();
                    config.enablePush = true;
                    msg.setConfig(config);
                    HashMap<String, Object> remoteExt = new HashMap<>();
                    remoteExt.put("patientId", patientId);
                    msg.setRemoteExtension(remoteExt);
                    NIMClient.getService(MsgService.class).sendMessage(msg, false);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    @Override
    protected MessageFragment fragment() {
        // The fragment receives every intent extra, such as account, anchor and customization. The
        // int "type" extra is replaced in these arguments by the SessionTypeEnum under the same
        // key, while the activity's own type field still reads the intent.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        // The fragment is told which container id to use. That id must exist in the layout
        // returned by getContentViewId.
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    /**
     * Single end-service dialog. showEndServiceDialog creates it lazily and reuses it, and
     * onDestroy drops the reference.
     */
    EndServiceDialog mEndServiceDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These three fields come only from extras written by startACTIVTY. After the anchor
        // launcher they stay null.
        runInAppAction = (ArrayList<RunInAppAction>) getIntent().getSerializableExtra("RunInAppAction");
        baseMyaction = (BaseMyaction) getIntent().getSerializableExtra("BaseMyaction");
        orderId = (String) getIntent().getSerializableExtra("orderId");
        // The title and the online-state subtitle are both keyed by the base class's sessionId,
        // not by patientId.
        requestBuddyInfo();
        displayOnlineState();
        // Paired with registerObservers(false) and registerOnlineStateChangeListener(false) in
        // onDestroy.
        registerObservers(true);
        registerOnlineStateChangeListener(true);
        // The white status bar is applied only on API 23 (M) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        }
    }

    @Override
    protected int getContentViewId() {

        return R.layout.nim_message_activity;
    }

    @Override
    protected void initToolBar() {
        // Binds the header views and wires their clicks, then reads the intent extras into fields.
        // It picks one of three countdown layouts and starts the requests for patient info,
        // history counts and, for type 4, the end-button check.
        tv_name = (TextView) findViewById(R.id.tv_add);
        // The reminder shows only when the stored "serviceAttitude" is exactly "false". A missing
        // key reads as "" and hides it.
        boolean serviceAttitude = "false".equals(SharedPreferencesUtil.getInstance(this).getString("serviceAttitude", ""));
        mTvReminder = (TextView) findViewById(R.id.tv_reminder);
        if (serviceAttitude) {
            mTvReminder.setVisibility(View.VISIBLE);
        } else {
            mTvReminder.setVisibility(View.GONE);
        }
        ivHead = (HeadImageView) findViewById(R.id.iv_head);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvDiagnosis = (TextView) findViewById(R.id.tv_diagnosis);
        rlPatientInfo = (RelativeLayout) findViewById(R.id.rl_patient_info);
        llNext = (LinearLayout) findViewById(R.id.ll_next);
        ivOpen = (ImageView) findViewById(R.id.iv_open);
        btOver = (TextView) findViewById(R.id.bt_over);
        ttvTime = (TimeTextView) findViewById(R.id.ttv_time);
        final TextView tv_qu = (TextView) findViewById(R.id.tv_qu);
        final TextView tv_re = (TextView) findViewById(R.id.tv_re);
        tv_res = (TextView) findViewById(R.id.tv_res);
        tv_hi = (TextView) findViewById(R.id.tv_hi);
        tvAssociatedTime = (TextView) findViewById(R.id.tv_associated_time);
        final TextView tv_opne = (TextView) findViewById(R.id.tv_opne);
        llNewTips = (LinearLayout) findViewById(R.id.ll_new_tips);
        tvVoiceTips = (TextView) findViewById(R.id.tv_voice_tips);
        ivOnlineStateate = (ImageView) findViewById(R.id.iv_online_stateate);
        // The header starts expanded. The selected state of ivOpen is the single flag for whether
        // the patient-info block is shown.
        ivOpen.setSelected(true);
        // Runs action 1. Types 4, 1 and 3 each log their own behaviour code, and any other type
        // logs nothing. The sibling buttons below follow the same pattern with their own indexes.
        tv_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runInAppAction.get(1).runInAppAction(P2PMessageActivity.this, patientId, popupWindow, consultationRecId, orderId);
                if (4 == type) {
                    BehavioralRecordUtil.recordBehaivor(P2PMessageActivity.this, "08000803");
                } else if (1 == type) {
                    BehavioralRecordUtil.recordBehaivor(P2PMessageActivity.this, "08000903");
                } else if (3 == type) {
                    BehavioralRecordUtil.recordBehaivor(P2PMessageActivity.this, "08001103");
                }
            }
        });
        // Runs action 0.
        tv_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runInAppAction.get(0).runInAppAction(P2PMessageActivity.this, patientId, popupWindow, consultationRecId, orderId);
                if (4 == type) {
                    BehavioralRecordUtil.recordBehaivor(P2PMessageActivity.this, "08000804");
                } else if (1 == type) {
                    BehavioralRecordUtil.recordBehaivor(P2PMessageActivity.this, "08000904");
                } else if (3 == type) {
                    BehavioralRecordUtil.recordBehaivor(P2PMessageActivity.this, "08001104");
                }
            }
        });
        // Runs action 3, the same index as the popup's last menu item.
        tv_hi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runInAppAction.get(3).runInAppAction(P2PMessageActivity.this, patientId, popupWindow, consultationRecId, orderId);
                if (4 == type) {
                    BehavioralRecordUtil.recordBehaivor(P2PMessageActivity.this, "08000806");
                } else if (1 == type) {
                    BehavioralRecordUtil.recordBehaivor(P2PMessageActivity.this, "08000906");
                } else if (3 == type) {
                    BehavioralRecordUtil.recordBehaivor(P2PMessageActivity.this, "08001106");
                }
            }
        });
        // Tapping the info block runs action 5, the highest index any click uses.
        rlPatientInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runInAppAction.get(5).runInAppAction(P2PMessageActivity.this, patientId, popupWindow, consultationRecId, orderId);
                if (4 == type) {
                    BehavioralRecordUtil.recordBehaivor(P2PMessageActivity.this, "08000802");
                } else if (1 == type) {
                    BehavioralRecordUtil.recordBehaivor(P2PMessageActivity.this, "08000902");
                } else if (3 == type) {
                    BehavioralRecordUtil.recordBehaivor(P2PMessageActivity.this, "08001102");
                }
            }
        });
        // Collapsing hides the info block and moves sex and age into the name line through
        // setName(false). Expanding restores the plain name. The icon follows the new state:
        // ic_png_open when expanded, ic_png_shrink when collapsed.
        ivOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivOpen.isSelected()) {
                    ivOpen.setSelected(false);
                    rlPatientInfo.setVisibility(View.GONE);
                    tv_opne.setVisibility(View.GONE);
                    setName(false);
                } else {
                    ivOpen.setSelected(true);
                    tv_opne.setVisibility(View.GONE);
                    rlPatientInfo.setVisibility(View.VISIBLE);
                    setName(true);
                }
                ivOpen.setImageResource(ivOpen.isSelected() ? R.drawable.ic_png_open : R.drawable.ic_png_shrink);
            }
        });
        // Passes the current type, which decides between the order-based and the list-based
        // confirmation path.
        btOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEndServiceDialog(type);
            }
        });

        windowRl = (RelativeLayout) findViewById(R.id.window_RL);
        final TextView countDownTextView = (TextView) findViewById(R.id.countDown_TextView);

        countDownTimeText = (TimeTextView) findViewById(R.id.countDownTimeText);
        // When the banner countdown reaches its end, the screen shows a toast and closes itself.
        countDownTimeText.setTimeStop(new TimeTextView.OverTimeStop() {
            @Override
            public void stop() {
                Toast.makeText(P2PMessageActivity.this, "订单已到结束时间", Toast.LENGTH_SHORT).show();
                P2PMessageActivity.this.finish();
            }
        });
        // Defaults to 0, so a missing extra behaves like a session with no running service time.
        long overTime = getIntent().getLongExtra("overTime", 0L);
        final TextView end_serviceTextView = (TextView) findViewById(R.id.end_service_TextView);
        userDisplayName = com.netease.nim.uikit.business.uinfo.UserInfoHelper.getUserTitleName(getIntent().getStringExtra("account"), SessionTypeEnum.P2P);
        patientName = getIntent().getStringExtra("patientName");
        type = getIntent().getIntExtra("type", 0);
        consultationRecId = getIntent().getStringExtra("consultationRecId");
        // Name precedence is patientName, then the chat display name for the account, then an
        // empty string.
        if (patientName != null) {
            tv_name.setText(patientName);
        } else if (userDisplayName != null) {
            tv_name.setText(userDisplayName);
        } else {
            tv_name.setText("");
        }
        // patientId must be assigned before doGetPatientInfo and getDoctorPtientAll, because both
        // read the field when they build their request bodies.
        patientId = getIntent().getStringExtra("patientId");
        doGetPatientInfo();
        // Types 1 and 4 start both timers here with fixed wording. The other types get their timer
        // text later from InvitationVip and then doGetHaveUseTime, which prefix the call minutes.
        // InvitationVip runs for every type in this branch.
        if (overTime > 0) {
            if (type == 1 || type == 4) {
                windowRl.setVisibility(View.GONE);
                llNewTips.setVisibility(View.VISIBLE);
                countDownTimeText.setTimes(overTime);
                countDownTimeText.setContastText("距服务结束还有");
                countDownTimeText.setContastText2("。如果确认已经回复完患者的咨询，请及时结束本次服务。");
                countDownTimeText.run();

                ttvTime.setTimes(overTime);
                ttvTime.setContastText("剩余");
                ttvTime.setContastText2(" ");
                ttvTime.run();
            }
            InvitationVip(patientId, countDownTextView, type, overTime);
            countDownTimeText.run();

            end_serviceTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showEndServiceDialog(type);
                }
            });

        } else if (getIntent().getIntExtra("type", 0) == 4) {
            // Type 4 without a positive overTime turns the banner into a prescription-record link
            // that runs action 4. Exceptions from the action are caught, so a short action list
            // does not crash the click.
            windowRl.setVisibility(View.GONE);
            countDownTextView.setText("点此可以查看您给该患者开药的记录");
            end_serviceTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        runInAppAction.get(4).runInAppAction(P2PMessageActivity.this, patientId, popupWindow, consultationRecId, orderId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            end_serviceTextView.setText("开药记录");
            llNewTips.setVisibility(View.VISIBLE);
            ttvTime.setVisibility(View.GONE);
            btOver.setVisibility(View.GONE);
        } else {
            // Any other session without a positive overTime shows only the tips strip, with no
            // countdown and no end button.
            windowRl.setVisibility(View.GONE);
            llNewTips.setVisibility(View.VISIBLE);
            ttvTime.setVisibility(View.GONE);
            btOver.setVisibility(View.GONE);
        }

        findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigateUpClicked();
            }
        });

        TextView tv_top_save = (TextView) findViewById(R.id.tv_top_save);
        // Hidden here. Its listener, which opens the popup menu, only matters if the view is made
        // visible.
        tv_top_save.setVisibility(View.GONE);
        tv_top_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMonthDaydata(patientId);
            }
        });
        // getDoctorPtientAll fills the relation time and the history counts. For type 4,
        // judgeMSByRecId may then show btOver even though the branch above hid it.
        getDoctorPtientAll();
        if (type == 4) {
            judgeMSByRecId();
        }
    }

    /**
     * Sends the doctor's user id and the patient id from the intent extra to ifVip. The patientId
     * parameter is only forwarded to doGetHaveUseTime. For types other than 1 and 4, each outcome
     * continues to doGetHaveUseTime: with "0" on a null reply or an error, and with the received
     * count otherwise.
     */
    private void InvitationVip(final String patientId, final TextView countDownTextView, final int type, final long overTime) {
        String tokenId = SharedPreferencesUtil.getInstance(this).getString("tokenId", null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString("secretKey", null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        String params = "module=STW" + "&action=" + "InvitationVip" + "&method=" + "ifVip" + "&token="
                + tokenId;
        JSONObject mapstr = new JSONObject();
        mapstr.put("doctorUserId", userId);
        mapstr.put("patientId", getIntent().getStringExtra("patientId"));
        ServiceServletProxy.getDefault().request(params, mapstr, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject jsobod) {
                        if (jsobod == null) {
                            if (type != 1 && type != 4) {
                                doGetHaveUseTime(patientId, type, overTime, "0");
                            }
                            return;
                        }
                        // Stored in the field so that setName can re-apply the VIP badge after the
                        // header is collapsed or expanded.
                        mCount = jsobod.getString("count");
                        if ("1".equals(mCount)) {

                            Drawable drawable = getResources().getDrawable(R.drawable.icon_viptubiao);
                            // The badge is sized to 26×16 dp and placed at the right of the name.
                            // setCompoundDrawables needs bounds that are set explicitly like this.
                            drawable.setBounds(0, 0, DisplayUtil.dip2px(P2PMessageActivity.this, 26), DisplayUtil.dip2px(P2PMessageActivity.this, 16));
                            tv_name.setCompoundDrawables(null, null, drawable, null);
                            if (type != 1 && type != 4) {
                                doGetHaveUseTime(patientId, type, overTime, mCount);
                            }
                        } else {
                            tv_name.setCompoundDrawables(null, null, null, null);
                            // Non-VIP video (type 3) and voice (type 2) sessions get a static tip
                            // that the call lasts 15 minutes, followed by 2 hours of text chat.
                            // The compact timer and the banner are hidden.
                            if (type == 3) {
                                SpannableString spannableString = new SpannableString("视频时间15分钟，结束后有2小时图文交流时间。");
                                tvVoiceTips.setText(spannableString);
                                tvVoiceTips.setVisibility(View.VISIBLE);
                                ttvTime.setVisibility(View.GONE);
                                llNewTips.setVisibility(View.VISIBLE);

                                windowRl.setVisibility(View.GONE);

                            } else if (type == 2) {
                                SpannableString spannableString = new SpannableString("语音时间15分钟，结束后有2小时图文交流时间。");
                                tvVoiceTips.setText(spannableString);
                                tvVoiceTips.setVisibility(View.VISIBLE);
                                ttvTime.setVisibility(View.GONE);
                                llNewTips.setVisibility(View.VISIBLE);
                                windowRl.setVisibility(View.GONE);
                            }

                            if (type != 1 && type != 4) {
                                doGetHaveUseTime(patientId, type, overTime, mCount);
                            }
                        }

                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        if (type != 1 && type != 4) {
                            doGetHaveUseTime(patientId, type, overTime, "0");
                        }
                    }
                });
    }

    private void doGetHaveUseTime(String patientId, final int type, final long overTime, final String count) {

        String tokenId = SharedPreferencesUtil.getInstance(this).getString("tokenId", null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString("secretKey", null);
        String userId = SharedPreferencesUtil.getInstance(this).getString("userId", null);
        String params = "module=STW" + "&action=" + "ConsultationVoice" + "&method="
                + "getConsultationTotalDurationByType" + "&token=" + tokenId;
        JSONObject mapstr = new JSONObject();
        mapstr.put("patientId", patientId);
        mapstr.put("doctorId", userId);
        // The type picks the duration category: 2 for video (type 3), 1 for every other type.
        if (type == 3) {
            // 视频
            mapstr.put("category", 2);
        } else {
            // 语音与文字
            mapstr.put("category", 1);
        }
        ServiceServletProxy.getDefault().request(params, mapstr, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void success(JSONObject jsobod) {
                        if (jsobod == null) {
                            return;
                        }
                        String totalDurationStr = jsobod.getString("totalDuration");
                        String durationStr = jsobod.getString("duration");
                        int totalDuration = 0;
                        int duration = 0;
                        try {
                            // Both values must parse as ints. A null or non-numeric value throws
                            // into the catch below, which skips the action trigger, the timer text
                            // and the tips visibility.
                            totalDuration = Integer.parseInt(totalDurationStr);
                            duration = Integer.parseInt(durationStr);
                            // When no total duration remains, the call action matching the session
                            // is triggered through onClick2: index 1 for video, index 0 for voice.
                            // The actions come from the customization held in the intent extra.
                            if (totalDuration <= 0) {
                                SessionCustomization customization = (SessionCustomization) getIntent().getSerializableExtra("customization");
                                if (type == 3) {
                                    customization.actions.get(1).onClick2();
                                } else if (type == 2) {
                                    customization.actions.get(0).onClick2();
                                }

                            }
                            // duration is in seconds and is rounded up to whole minutes.
                            // For example, 90 gives 2 minutes and 59 gives 1.
                            double timeD = (duration / 60.0);
                            int time = (int) Math.ceil(timeD);
                            // Only VIP replies rewrite the countdown text. When totalDuration has
                            // reached duration, the text shows 0 minutes. Otherwise it shows the
                            // rounded-up minutes.
                            if ("1".equals(count)) {
                                if (totalDuration >= duration) {
                                    // Type 3 gets the video wording and any other type the voice
                                    // wording. Both views get the same overTime, and each run
                                    // starts its display.
                                    if (type == 3) {
                                        countDownTimeText.setTimes(overTime);
                                        countDownTimeText.setContastText("视频时间0分钟，距服务结束还有");
                                        countDownTimeText.setContastText2("。如果确认已经回复完患者的咨询，请及时结束本次服务。");
                                        countDownTimeText.run();

                                        ttvTime.setTimes(overTime);
                                        ttvTime.setContastText("视频时间0分钟，剩余");
                                        ttvTime.setContastText2(" ");
                                        ttvTime.run();

                                    } else {
                                        countDownTimeText.setTimes(overTime);
                                        countDownTimeText.setContastText("语音时间0分钟，距服务结束还有");
                                         countDownTimeText.setContastText2("。如果确认已经回复完患者的咨询，请及时结束本次服务。");
                                        countDownTimeText.run();

                                        ttvTime.setTimes(overTime);
                                        ttvTime.setContastText("语音时间0分钟，剩余");
                                        ttvTime.setContastText2(" ");
                                        ttvTime.run();
                                    }

                                } else {
                                    if (type == 3) {
                                        countDownTimeText.setTimes(overTime);
                                        countDownTimeText.setContastText("视频时间" + time + "分钟，距服务结束还有");
                                        countDownTimeText.setContastText2("。如果确认已经回复完患者的咨询，请及时结束本次服务。");
                                        countDownTimeText.run();

                                        ttvTime.setTimes(overTime);
                                        ttvTime.setContastText("视频时间" + time + "分钟，剩余");
                                        ttvTime.setContastText2(" ");
                                        ttvTime.run();

                                    } else {
                                        countDownTimeText.setTimes(overTime);
                                        countDownTimeText.setContastText("语音时间" + time + "分钟，距服务结束还有");
                                         countDownTimeText.setContastText2("。如果确认已经回复完患者的咨询，请及时结束本次服务。");
                                        countDownTimeText.run();

                                        ttvTime.setTimes(overTime);
                                        ttvTime.setContastText("语音时间" + time + "分钟，剩余");
                                        ttvTime.setContastText2(" ");
                                        ttvTime.run();
                                    }

                                }
                            }
                            // Reached only when both durations parsed, whether or not the VIP text
                            // was applied.
                            llNewTips.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }
                });
    }

    // 根据问诊记录判断是否显示结束服务按钮
    public void judgeMSByRecId() {
        // Sends consultationRecId as "recId". A "true" flag shows the end button and any other
        // flag hides it. A null reply or an error leaves its current visibility unchanged.
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String method = "judgeMSByRecId";
        String token = "&token=" + tokenId;
        String melodName = "ConsultBuyMedicine";
        String params = "module=STW&action=" + melodName + "&method=" + method + token;
        JSONObject mapstr = new JSONObject();
        mapstr.put("recId", consultationRecId);
        ServiceServletProxy.getDefault().request(params, mapstr, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject jsobod) {
                if (jsobod == null) {
                    return;
                }
                if ("true".equals(jsobod.getString("flag"))) {
                    btOver.setVisibility(View.VISIBLE);
                } else {
                    btOver.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * 输入状态订阅*
     */
    Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        // Drops notifications for other sessions or for non-P2P types. sessionId is the chat
        // account held by the base class.
        @Override
        public void onEvent(CustomNotification message) {
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }

            showCommandMessage(message);
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Uses the patientId and type fields that initToolBar set during the first creation.
        doGetHaveUseTimeRestart(patientId, type);
    }

    private void doGetHaveUseTimeRestart(String patientId, final int type) {
        // Types 1 and 4 return before any request is made, matching the other duration lookups.
        if (type == 1 || type == 4) return;
        String tokenId = SharedPreferencesUtil.getInstance(this).getString("tokenId", null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString("secretKey", null);
        String userId = SharedPreferencesUtil.getInstance(this).getString("userId", null);
        String params = "module=STW" + "&action=" + "ConsultationVoice" + "&method="
                + "getConsultationTotalDurationByType" + "&token=" + tokenId;
        JSONObject mapstr = new JSONObject();
        mapstr.put("patientId", patientId);
        mapstr.put("doctorId", userId);
        if (type == 3) {
            // 视频
            mapstr.put("category", 2);
        } else {
            // 语音与文字
            mapstr.put("category", 1);
        }
        ServiceServletProxy.getDefault().request(params, mapstr, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void success(JSONObject jsobod) {
                        if (jsobod == null) {
                            return;
                        }
                        String totalDurationStr = jsobod.getString("totalDuration");
                        String durationStr = jsobod.getString("duration");
                        int totalDuration = 0;
                        int duration = 0;
                        try {
                            totalDuration = Integer.parseInt(totalDurationStr);
                            duration = Integer.parseInt(durationStr);

                        } catch (Exception e) {
                            Log.error(this, e);
                        }

                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, whenever the intent carried a BaseMyaction.
        if (baseMyaction != null) {
            baseMyaction.myAction01(P2PMessageActivity.this);
        }
        isResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared in onStop rather than onPause, so command toasts still show while the screen is
        // partly covered but visible.
        isResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both countdown views are stopped explicitly, so their running timers end with the
        // activity.
        if (countDownTimeText != null) {
            countDownTimeText.onDestroy();
        }

        if (ttvTime != null) {
            ttvTime.onDestroy();
        }
        mEndServiceDialog = null;
        // Undoes the user-info and custom-notification registrations made in onCreate.
        registerObservers(false);
        registerOnlineStateChangeListener(false);
    }

    private void showEndServiceDialog(final int type) {
        // One dialog instance is reused. A tap while it is showing does nothing, so repeated taps
        // cannot stack confirmations.
        if (mEndServiceDialog == null) {
            mEndServiceDialog = new EndServiceDialog(P2PMessageActivity.this);
        }

        if (!mEndServiceDialog.isShowing()) {

            // This local patientId comes from the intent extra and hides the field of the same
            // name.
            String patientId = getIntent().getStringExtra("patientId");
            if (type == 1 || type == 4) {
                getJudgeForOrder(mEndServiceDialog);
            } else {
                doGetOrderListInCounselling(patientId, type, mEndServiceDialog);
            }
        }
    }

    /**
     * A "false" processResult shows a reminder to reply to the patient first and no confirmation.
     * Any other result configures and shows the reused dialog, whose confirm finishes the orderId
     * field. A null reply does nothing.
     */
    private void getJudgeForOrder(final EndServiceDialog mEndServiceDialog) {
        String tokenId = SharedPreferencesUtil.getInstance(this).getString("tokenId", null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString("secretKey", null);
        String params = "module=STW" + "&action=" + "ConsultationOrder" + "&method="
                + "getJudgeForOrder" + "&token=" + tokenId;
        JSONObject mapstr = new JSONObject();
        mapstr.put("orderId", orderId);
        ServiceServletProxy.getDefault().request(params, mapstr, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void success(JSONObject jsobod) {
                        if (jsobod == null) {
                            return;
                        }
                        if ("false".equals(jsobod.getString("processResult"))) {
                            WarnningDialog warnningDialog = new WarnningDialog(P2PMessageActivity.this, "您尚未回复患者咨询，请尽快回复患者哦");
                            warnningDialog.show();
                            return;
                        }

                        mEndServiceDialog.setTitle("温馨提示");
                        mEndServiceDialog.setMessage("您确认已解决患者的问题并结束本次服务吗？");
                        mEndServiceDialog.setYesOnclickListener("确定", new EndServiceDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                try {
                                    doFinishConsultation(orderId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                        mEndServiceDialog.setNoOnclickListener("取消", new EndServiceDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {

                            }
                        });

                        mEndServiceDialog.show();
                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        NetworkUtil.isNetAvailable(P2PMessageActivity.this);
                    }
                });
    }

    /**
     * Expects an array of in-counselling orders for this patient and doctor. An empty or null
     * array shows a warning only for types 1 and 4, worded for a doctor when the stored user type
     * is "doctor" and for a nurse otherwise. Other types return silently.
     */
    private void doGetOrderListInCounselling(String patientId, final int type, final EndServiceDialog mEndServiceDialog) {
        String tokenId = SharedPreferencesUtil.getInstance(this).getString("tokenId", null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString("secretKey", null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        String params = "module=STW" + "&action=" + "ConsultationOrder" + "&method="
                + "getOrderListInCounselling" + "&token=" + tokenId;
        JSONObject mapstr = new JSONObject();
        mapstr.put("patientId", patientId);
        mapstr.put("doctorId", userId);
        ServiceServletProxy.getDefault().request(params, mapstr, secretKey,
                new ServiceServletProxy.Callback<JSONArray>() {

                    @Override
                    public void success(JSONArray jsArray) {
                        if (jsArray == null || jsArray.size() == 0) {
                            if (1 == type || 4 == type) {

                                final WarnningDialog warnningDialog;
                                if ("doctor".equals(SharedPreferencesUtil.getInstance(P2PMessageActivity.this).getString(Constants.UserType, null))) {
                                    warnningDialog = new WarnningDialog(P2PMessageActivity.this,
                                            "订单处于待咨询，请医生回复之后方可结束订单!");
                                } else {
                                    warnningDialog = new WarnningDialog(P2PMessageActivity.this,
                                            "订单处于待咨询，请护师回复之后方可结束订单!");
                                }

                                warnningDialog.setYesOnclickListener("关闭", new WarnningDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        warnningDialog.dismiss();
                                    }
                                });
                                warnningDialog.show();
                            }

                            return;
                        }
                        List<OrderListInCounselling> orderListInCouselling;
                        try {
                            // The array is re-serialised and parsed into OrderListInCounselling
                            // beans. A mismatch throws into the catch below, and then no dialog is
                            // shown.
                            orderListInCouselling = JSON.parseArray(jsArray.toJSONString(), OrderListInCounselling.class);
                            final ArrayList<String> keys = new ArrayList<String>();// 暂时取第一个值进行结束操作
                            for (int i = 0; i < orderListInCouselling.size(); i++) {
                                OrderListInCounselling orderInfo = orderListInCouselling.get(i);
                                keys.add(orderInfo.getOrderId());
                            }
                            mEndServiceDialog.setTitle("温馨提示");
                            mEndServiceDialog.setMessage("您确认已解决患者的问题并结束本次服务吗？");
                            mEndServiceDialog.setYesOnclickListener("确定", new EndServiceDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    try {
                                        String oId = keys.get(0);
                                        doFinishConsultation(oId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                            mEndServiceDialog.setNoOnclickListener("取消", new EndServiceDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {

                                }
                            });

                            mEndServiceDialog.show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        // The error toast appears only when the network is unavailable. Other
                        // server errors are only logged.
                        if (!NetworkUtil.isNetAvailable(P2PMessageActivity.this)) {
                            Toast.makeText(P2PMessageActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The register flag is not read. Each call only invokes NimUIKit.enableOnlineState.
     */
    private void registerOnlineStateChangeListener(boolean register) {
        NimUIKit.enableOnlineState();
    }

    /**
     * The custom-notification observer is toggled with the same flag as the user-info observer, so
     * the two pairs stay balanced between onCreate and onDestroy.
     */
    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }

        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
    }

    private void registerUserInfoObserver() {
        if (uinfoObserver == null) {
            uinfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    // Only changes that include this chat's account refresh the title.
                    if (accounts.contains(sessionId)) {
                        requestBuddyInfo();
                    }
                }
            };
        }
        UserInfoHelper.registerObserver(uinfoObserver);
    }

    private void unregisterUserInfoObserver() {
        if (uinfoObserver != null) {
            UserInfoHelper.unregisterObserver(uinfoObserver);
        }
    }

    private void requestBuddyInfo() {
        // The title is the chat display name for sessionId, which can differ from the patient name
        // shown in the header.
        setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
    }

    private void displayOnlineState() {
        // When online state is disabled, the subtitle is left untouched.
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKit.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }

    /**
     * Reads the patientId field, so it depends on initToolBar having set it. Empty values leave
     * the bare labels without a count. Example: zCount "3" with yCount "" gives "咨询历史(3)" on the
     * consult-history tab and plain "开药历史" on the prescription tab.
     */
    public void getDoctorPtientAll() {
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        JSONObject mapstr = new JSONObject();
        mapstr.put("doctorUserId", userId);
        mapstr.put("patientId", patientId);
        String params = "module=STW&action=DoctorPatient&method=getDoctorPtientAll&token=" + tokenId;
        ServiceServletProxy.getDefault().request(params, mapstr, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject jsobod) {
                if (jsobod == null) {
                    return;
                }

                String time = jsobod.getString("time");
                String yCount = jsobod.getString("yCount");
                String zCount = jsobod.getString("zCount");
                if (TextUtils.isEmpty(time)) {
                    // 关联时间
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
                    tv_hi.setText("开药历史");
                } else {
                    tv_hi.setText("开药历史(" + yCount + ")");
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * The single order id is sent under the key "ordIdList". On success, types 1 and 3 log a
     * behaviour code and the screen closes. Type 4 closes without logging. On error the screen
     * stays open.
     */
    private void doFinishConsultation(String ordIdList) {
        String tokenId = SharedPreferencesUtil.getInstance(this).getString("tokenId", null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString("secretKey", null);
        String params = "module=STW" + "&action=" + "ConsultationOrder" + "&method="
                + "finishConsultation" + "&token=" + tokenId;
        JSONObject mapstr = new JSONObject();
        mapstr.put("ordIdList", ordIdList);
        ServiceServletProxy.getDefault().request(params, mapstr, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject json) {
                        getIntent().getStringExtra("account");
                        if (1 == type) {
                            BehavioralRecordUtil.recordBehaivor(P2PMessageActivity.this, "08000920");
                        } else if (3 == type) {
                            BehavioralRecordUtil.recordBehaivor(P2PMessageActivity.this, "08001122");
                        }
                        finish();
                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }
                });
    }

    /**
     * Called from doGetPatientInfo with the userId returned for the patient. "0" selects icon_lx
     * and "1" selects icon_zx. Any other value leaves the current icon.
     */
    public void getdoctorUserOnlineState(String userId) {
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject mapstr = new JSONObject();
        mapstr.put("userId", userId);
        String params = "module=STW&action=HealthyPopulationIndex&method=getUserOnlineState&token=" + tokenId;
        ServiceServletProxy.getDefault().request(params, mapstr, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject jsobod) {
                if (jsobod == null) {
                    return;
                }
                String onlineState = jsobod.getString("onlineState");
                try {
                    if ("0".equals(onlineState)) {
                        ivOnlineStateate.setImageResource(R.drawable.icon_lx);
                    } else if ("1".equals(onlineState)) {
                        ivOnlineStateate.setImageResource(R.drawable.icon_zx);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ivOnlineStateate.setImageResource(R.drawable.icon_zx);
                }


            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    @Override
    public void sendMessage(String message) {
        // Callback from MessageListPanelEx. Only "shrink" is handled: it collapses an expanded
        // header the same way the ivOpen click does, but it leaves tv_opne alone. Other messages
        // are ignored.
        if ("shrink".equals(message)) {
            if (ivOpen.isSelected()) {
                ivOpen.setSelected(false);
                rlPatientInfo.setVisibility(View.GONE);
                setName(false);
            }
            ivOpen.setImageResource(ivOpen.isSelected() ? R.drawable.ic_png_open : R.drawable.ic_png_shrink);
        }
    }

    protected void showCommandMessage(CustomNotification message) {
        // Notifications that arrive while the screen is stopped are dropped, not queued.
        if (!isResume) {
            // 焦点不在此界面时，不显示命令消息 Toast
            return;
        }
        String content = message.getContent();
        try {
            // Content must be a JSON object with an int "id". Id 1 shows the typing toast and
            // anything else echoes the raw content. Any parse failure, including null content, is
            // swallowed by the empty catch.
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) {
                // 正在输入
                Toast.makeText(P2PMessageActivity.this, "对方正在输入...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(P2PMessageActivity.this, "command: " + content, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {

        }
    }

    /**
     * 弹出右上角菜单窗口
     */
    private void showMonthDaydata(String patientId) {
        // Built once and then reused, so the patientId captured by the first build is kept by
        // later calls. It is a 160×180 dp popup that takes focus, with a plain background drawable
        // set on it.
        if (popupWindow == null) {
            // 弹出具体设置内容
            View contenView = createContentView(patientId);
            int width = DisplayUtil.dip2px(this, 160);
            int height = DisplayUtil.dip2px(this, 180);
            popupWindow = new android.widget.PopupWindow(contenView, width, height, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
        }

        View tab = findViewById(R.id.tab_top);
        // The x offset puts the 160 dp popup 16 dp from the right screen edge. Example: a 1080 px
        // wide screen at 3× density gives 1080 − 48 − 480 = 552 px.
        int dis = getWindowManager().getDefaultDisplay().getWidth() - DisplayUtil.dip2px(this, 16)
                - DisplayUtil.dip2px(this, 160);
        popupWindow.showAsDropDown(tab, dis, 0);
    }

    /**
     * 初始化popupwindow布局
     */
    private View createContentView(final String patientId) {
        // The menu maps its four items to actions 0 to 3 in order. The header uses a different
        // mapping, for example tv_re runs 0 and tv_qu runs 1.
        View view = View.inflate(P2PMessageActivity.this, R.layout.popupwindow_yzx_chat_caidan, null);
        View tv_patient_info = view.findViewById(R.id.tv_patient_info);
        View tv_measure_record_history = view.findViewById(R.id.tv_measure_record_history);
        View tv_record_history = view.findViewById(R.id.tv_record_history);
        View tv_kaiyao = view.findViewById(R.id.tv_kaiyao);

        tv_patient_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                runInAppAction.get(0).runInAppAction(P2PMessageActivity.this, patientId, popupWindow, consultationRecId, orderId);

            }
        });

        tv_measure_record_history.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                runInAppAction.get(1).runInAppAction(P2PMessageActivity.this, patientId, popupWindow, consultationRecId, orderId);
            }
        });

        tv_record_history.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                runInAppAction.get(2).runInAppAction(P2PMessageActivity.this, patientId, popupWindow, consultationRecId, orderId);
            }
        });
        tv_kaiyao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                runInAppAction.get(3).runInAppAction(P2PMessageActivity.this, patientId, popupWindow, consultationRecId, orderId);

            }
        });
        return view;
    }

    /**
     * These views are all bound in initToolBar. Callbacks that touch them assume initToolBar has
     * already run.
     */
    private TextView tvAssociatedTime;
    private RelativeLayout rlPatientInfo;
    private LinearLayout llNewTips;
    private TextView tvVoiceTips;
    private ImageView ivOnlineStateate;
    /**
     * The banner countdown. When it reaches its end, the stop callback set in initToolBar closes
     * the activity.
     */
    private TimeTextView countDownTimeText;
    private TextView mTvReminder;

    /**
     * Expanded shows only the name, with the same precedence as initToolBar. Collapsed joins name,
     * sex and age with single spaces. Example: "A", "男", "30" gives "A 男 30", and before patient
     * info arrives it gives "A  ". The VIP badge is re-applied for count "1".
     */
    private void setName(boolean isOpen) {
        if (isOpen) {
            if (patientName != null) {
                tv_name.setText(patientName);
            } else if (userDisplayName != null) {
                tv_name.setText(userDisplayName);
            } else {
                tv_name.setText("");
            }
        } else {
            String showName = patientName == null ? (userDisplayName == null ? null : userDisplayName) : patientName;
            tv_name.setText(showName + " " + mSexName + " " + mAge);
        }
        if ("1".equals(mCount)) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_viptubiao);
            drawable.setBounds(0, 0, DisplayUtil.dip2px(this, 26), DisplayUtil.dip2px(this, 16));
            tv_name.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Like mAge, filled by doGetPatientInfo and kept non-null so that setName can concatenate it.
     */
    private String mSexName = "";

    private void doGetPatientInfo() {
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        // The doctor id from preferences. It is hidden inside the callback by the patient's userId
        // from the reply.
        String userId = SharedPreferencesUtil.getInstance(this).getString("userId", null);

        String params = "module=STW" + "&action=" + "Patient" + "&method="
                + "getPatientInfo" + "&token=" + tokenId;
        JSONObject mapstr = new JSONObject();
        mapstr.put("patientId", patientId);
        mapstr.put("doctorUserId", userId);
        ServiceServletProxy.getDefault().request(params, mapstr, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject jsobod) {
                        if (jsobod == null) {
                            return;
                        }
                        mSexName = jsobod.getString("sexName");
                        final String userId = jsobod.getString("userId");
                        mAge = jsobod.getString("age");
                        String treatmentMethod = jsobod.getString("treatmentMethod");
                        String diagnosis = jsobod.getString("description");
                        // Missing fields are replaced so the header never prints "null". An empty
                        // diagnosis shows "无".
                        if (TextUtils.isEmpty(diagnosis)) {
                            diagnosis = "无";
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
                        tvDiagnosis.setText("诊断：" + diagnosis);
                        tvSex.setText(mSexName + "　" + mAge + "岁　" + treatmentMethod);

                        // The avatar is loaded for the chat account, not for the patient id.
                        ivHead.loadBuddyAvatar(sessionId);
                        // 获取用户在线状态
                        getdoctorUserOnlineState(userId);

                        // The consult-history click is wired only after patient info arrives, so
                        // taps before then do nothing. It passes the patient's userId where other
                        // actions pass consultationRecId.
                        tv_res.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                runInAppAction.get(2).runInAppAction(P2PMessageActivity.this, patientId, popupWindow, userId, orderId);
                                if (4 == type) {
                                    BehavioralRecordUtil.recordBehaivor(P2PMessageActivity.this, "08000805");
                                } else if (1 == type) {
                                    BehavioralRecordUtil.recordBehaivor(P2PMessageActivity.this, "08000905");
                                } else if (3 == type) {
                                    BehavioralRecordUtil.recordBehaivor(P2PMessageActivity.this, "08001105");
                                }
                            }
                        });
                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }
                });
    }
}
