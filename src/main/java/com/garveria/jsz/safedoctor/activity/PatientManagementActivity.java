/*
 * Builds a doctor's patient-management screen: a grid of function shortcuts above several
 * collapsible sections for patients awaiting confirmation, in consultation, in team consultation,
 * and in pending or running service packages. Each section is filled by a ServiceServletProxy
 * request. Its callback refills a list that the section's adapter shares, then sets that section's
 * header count, arrow and visibility. The in-consultation rows are also matched with the IM SDK's
 * recent contacts. Observers registered in handleCustomService keep those rows current until
 * onDestroy unregisters them. The loaders in initData write to views and adapters created in
 * initView, so they need initView to have run.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.recent.TeamMemberAitHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.drop.DropCover;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.patientmanege.PatientRecentContactAdapter;
import com.garveria.jsz.safedoctor.activity.patientmanege.PatientRecentContactsCallback;
import com.garveria.jsz.safedoctor.activity.webview.InspectionWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.entity.ComboOrderBean;
import com.garveria.jsz.safedoctor.entity.FunctionBean;
import com.garveria.jsz.safedoctor.entity.NewPatient;
import com.garveria.jsz.safedoctor.entity.PatientRecentContact;
import com.garveria.jsz.safedoctor.entity.UnconfirmOrderBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.DateFormatUtil;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.LoginNavigator;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.wangyiyunxint.main.helper.SystemMessageUnreadManager;
import com.garveria.jsz.safedoctor.wangyiyunxint.main.reminder.ReminderItem;
import com.garveria.jsz.safedoctor.wangyiyunxint.main.reminder.ReminderManager;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.ActionUtils;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.ApplyForRelateDoctorAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.AppointmentAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.BuyGuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.FghGuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.GuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.PackageServiceAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.RTSAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.SearchMedicalAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.ShopGuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.SnapChatAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.StickerAttachment;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps every list, adapter and observer as an instance field, so callbacks from the network
 * proxy, the IM SDK and the adapters all act on the same objects. It registers itself with
 * ReminderManager as an unread-count callback for as long as handleCustomService's registrations
 * are active.
 */
public class PatientManagementActivity extends BaseActivity implements ReminderManager.UnreadNumChangedCallback {
    private FunctionAdapter functionAdapter;

    /**
     * Backs the shortcut grid. initView fills it, and the flag-driven requests later add or remove
     * entries and then call functionAdapter.notifyDataSetChanged. Entries must be changed inside
     * this list object rather than by assigning a new list, or the adapter would keep drawing the
     * old one.
     */
    private ArrayList<FunctionBean> functions=new ArrayList<>();
    private View daiqueren;
    private ImageView iv_daiqueren;
    private TextView tv_daiqueren;
    private RecyclerView recycler_daiqueren;
    private TeamAdapter mTeamAdapter;
    private ImageView iv_zixunzhong;
    private TextView tv_zixunzhong;
    private RecyclerView recycler_zixunzhong;
    /**
     * Rows of the awaiting-confirmation section. unConfirmedAdapter is built on this same list, so
     * getUnConfirmedTWOrderList clears and refills it in place. The section's click handler reads
     * its size to decide whether the section may expand.
     */
    List<UnconfirmOrderBean> unConfirmed = new ArrayList<>();
    /**
     * Rows of the team-consultation section, shared with mTeamAdapter in the same way. It is
     * replaced only when a load returns at least one parsed row.
     */
    List<UnconfirmOrderBean> allTeamList = new ArrayList<>();
    private View zixunzhong;
    private View rl_zixunzhong;

    private UnConfirmedAdapter unConfirmedAdapter;

    @Override
    public int getBaseView() {
        return R.layout.activity_patient_management;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public String getTitleName() {
        return "患者管理";
    }

    /**
     * Starts every load of the screen. handleCustomService has to come before getConByDoctor,
     * because getConByDoctor clears items and calls onRecentContactsLoaded, and initMessageList is
     * what creates items and the adapter. doGetNewPatientList also starts doGetPackageExist when
     * it finishes. The requests otherwise run independently, so changes to functions from
     * judgeDoctorGroupAtten and judgeDoctorUpper may arrive in either order.
     */
    @Override
    protected void initData() {
        judgeDoctorGroupAtten();
        getUnConfirmedTWOrderList();
        doGetNewPatientList();
        handleCustomService();
        getConByDoctor();
        getTeamConsulationPatientList();
        getUnfinishComboOrder();
        judgeDoctorUpper();
    }
    public static final long RECENT_TAG_STICKY = 1; // 联系人置顶tag
    private static Comparator<RecentContact> comp = new Comparator<RecentContact>() {

        @Override
        public int compare(RecentContact o1, RecentContact o2) {
            // 先比较置顶tag
            long sticky = (o1.getTag() & RECENT_TAG_STICKY) - (o2.getTag() & RECENT_TAG_STICKY);
            if (sticky != 0) {
                return sticky > 0 ? -1 : 1;
            } else {
                long time = o1.getTime() - o2.getTime();
                return time == 0 ? 0 : (time > 0 ? -1 : 1);
            }
        }

    };
    /**
     * Receives recent-contact changes from the IM SDK. While a red-dot drag is in progress
     * DropManager reports itself as not touchable, and each change is parked in cached under its
     * contact id. A later change for the same contact replaces the earlier one, and
     * dropCompletedListener replays the parked changes after the drag.
     */
    Observer<List<RecentContact>> messageObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> messages) {

            // 此处接收到所有最近联系人的变更通知
            if (!DropManager.getInstance().isTouchable()) {
                // 正在拖拽红点，缓存数据
                for (RecentContact msg : messages) {
                    cached.put(msg.getContactId(), msg);
                }
                return;
            }

            // The delivered list is copied first, so onRecentContactChanged works on its own list
            // rather than the one the SDK handed over.
            List<RecentContact> m=new ArrayList<>();

            for (int i=0;i<messages.size();i++){
                m.add(messages.get(i));
            }

            onRecentContactChanged(m);
        }
    };
    private UserInfoObserver userInfoObserver;
    /**
     * Runs when a red-dot drag ends. An explosive drop of one contact discards that contact's
     * parked change, and an explosive drop with the id "0" discards all of them. Whatever is left
     * is replayed through onRecentContactChanged. Example: changes for contacts a and b are parked
     * and a is dropped explosively, so only b's change is replayed.
     */
    DropCover.IDropCompletedListener dropCompletedListener = new DropCover.IDropCompletedListener() {
        @Override
        public void onCompleted(Object id, boolean explosive) {
            if (cached == null || cached.isEmpty()) {
                return;
            }

            if (explosive) {
                if (id instanceof RecentContact) {
                    RecentContact recentContact = (RecentContact) id;
                    cached.remove(recentContact.getContactId());
                } else if (id instanceof String && ((String) id).contentEquals("0")) {
                    // 一键清除
                    cached.clear();
                }
            }

            // 刷新页面
            if (!cached.isEmpty()) {
                // The values are copied into a new list before cached.clear(), so the replayed
                // changes survive the clear and none of them can be replayed twice.
                List<RecentContact> items = new ArrayList<>(cached.size());
                items.addAll(cached.values());
                cached.clear();
                onRecentContactChanged(items);
            }
        }
    };

    /**
     * Updates the delivery status shown on one row when the IM SDK reports a message status
     * change. The row is found by comparing the message uuid with each row's latest message id, so
     * a status change for an older message matches no row and is ignored.
     */
    Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            int index = getItemIndex(message.getUuid());
            // The bounds check also rejects the -1 that getItemIndex returns when no row matches.
            if (index >= 0 && index < items.size()) {
                PatientRecentContact item = items.get(index);
                item.getRecent().setMsgStatus(message.getStatus());
                refreshViewHolderByIndex(index);
            }
        }
    };
    /**
     * Posts the single-row redraw with runOnUiThread, so the redraw runs on the UI thread
     * whichever thread calls the status observer.
     */
    protected void refreshViewHolderByIndex(final int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemChanged(index);
            }
        });
    }
    Observer<RecentContact> deleteObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recentContact) {
            if (recentContact != null) {
                return;
            }

            items.clear();
            refreshMessages(true);
        }
    };
    /**
     * Team and team-member updates only redraw the whole consultation list, so the adapter rebinds
     * every row. Removals are not acted on.
     */
    TeamDataChangedObserver teamDataChangedObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onRemoveTeam(Team team) {

        }
    };
    TeamMemberDataChangedObserver teamMemberDataChangedObserver = new TeamMemberDataChangedObserver() {
        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {

        }
    };
    /**
     * Every friend or blacklist change redraws the list through refreshMessages(false), which
     * skips the SDK unread-count query.
     */
    ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            refreshMessages(false);
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            refreshMessages(false);
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            refreshMessages(false);
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            refreshMessages(false);
        }
    };
    /**
     * 在线状态变化
     */
    OnlineStateChangeObserver onlineStateChangeListener = new OnlineStateChangeObserver() {
        // Online-state changes redraw the whole list. registerOnlineStateChangeListener registers
        // this listener only when the UI kit has online state enabled.
        @Override
        public void onlineStateChange(Set<String> accounts) {
            notifyDataSetChanged();
        }
    };


    /**
     * Passes the system-message unread count to SystemMessageUnreadManager and to
     * ReminderManager's contact badge. registerObservers subscribes and unsubscribes it together
     * with the message observers.
     */
    Observer<Integer> sysMsgUnreadCountChangedObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer unreadCount) {
            SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unreadCount);
            ReminderManager.getInstance().updateContactUnreadNum(unreadCount);
        }
    };
    /**
     * Messages that @-mention the user, grouped by session id. Each set drops duplicates by
     * IMMessage equality. onRecentContactChanged uses the sets for team sessions and clears the
     * whole map once any row changes.
     */
    private Map<String, Set<IMMessage>> cacheMessages = new HashMap<>();
    /**
     * Keeps only the incoming messages that TeamMemberAitHelper.isAitMessage accepts and skips the
     * rest. Example: a batch with two mentions in session t1 and one plain message leaves a set of
     * two messages under t1.
     */
    private Observer<List<IMMessage>> messageReceiverObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            if (imMessages != null) {
                for (IMMessage imMessage : imMessages) {
                    if (!TeamMemberAitHelper.isAitMessage(imMessage)) {
                        continue;
                    }
                    Set<IMMessage> cacheMessageSet = cacheMessages.get(imMessage.getSessionId());
                    if (cacheMessageSet == null) {
                        cacheMessageSet = new HashSet<>();
                        cacheMessages.put(imMessage.getSessionId(), cacheMessageSet);
                    }
                    cacheMessageSet.add(imMessage);
                }
            }
        }
    };
    private ImageView ivTeam;
    private TextView tvTeam;
    private RecyclerView teamRv;
    private View taocan;
    private ImageView iv_taocan;
    private TextView tv_taocan;
    private RecyclerView recycler_taocan;
    private View rl_taocan;
    private View taocanzixunzhong;
    private ImageView iv_taocanzixunzhong;
    private TextView tv_taocanzixunzhong;
    private RecyclerView recycler_taocanzixunzhong;
    private View rl_taocanzixunzhong;
    private PackageAdapter taocanAdapter;
    private PackageAdapter taocanzixunzhongAdapter;

    //定义一个全局变量（下拉后点击哪个）
    int onClickPosition;
    /**
     * Rows of the in-consultation section. initMessageList creates it and hands it to
     * PatientRecentContactAdapter, so it must stay the same object. getConByDoctor clears and
     * refills it, and requestMessages attaches a recent contact to each row by accid.
     */
    private List<PatientRecentContact> items;
    private View ll_progress;
    private FunctionBean departmentPatients;
    private FunctionBean zhixingtaocan;
    private FunctionBean huanzheshenqing;
    /**
     * Recent-contact changes parked during a drag, keyed by contact id. initMessageList creates it
     * with initial capacity 3, and dropCompletedListener drains it.
     */
    private Map<String, RecentContact> cached;

    /**
     * Finds each section's views, wires its expand and collapse behaviour and row taps, builds the
     * shortcut entries and fills the grid. Message notifications are switched off first; onStop
     * and onDestroy switch them back on.
     */
    @Override
    public void initView(View view) {
        enableMsgNotification(false);



        ll_progress = findViewById(R.id.ll_progress);

        //待确认的患者
        daiqueren = findViewById(R.id.daiqueren);
        iv_daiqueren = (ImageView) findViewById(R.id.iv_daiqueren);
        tv_daiqueren = (TextView) findViewById(R.id.tv_daiqueren);
        recycler_daiqueren = (RecyclerView) findViewById(R.id.recycler_daiqueren);
        recycler_daiqueren.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // Toggle rule shared by every section below. With no rows, the arrow is forced to the
        // collapsed state. Otherwise the arrow's selected flag flips, the list's visibility
        // follows it, and the arrow shows down when selected and right when not. This section
        // toggles the RecyclerView itself; the in-consultation and package sections toggle an
        // enclosing rl_ container instead.
        daiqueren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 展开或收起
                if(unConfirmed.size()==0){
                    iv_daiqueren.setSelected(false);
                    iv_daiqueren.setImageResource(R.drawable.gray_right_arrow);
                }else {
                    if(iv_daiqueren.isSelected()){
                        iv_daiqueren.setSelected(false);
                        recycler_daiqueren.setVisibility(View.GONE);
                    }else {
                        iv_daiqueren.setSelected(true);
                        recycler_daiqueren.setVisibility(View.VISIBLE);
                    }
                    iv_daiqueren.setImageResource(iv_daiqueren.isSelected()?R.drawable.gray_down_arrow:R.drawable.gray_right_arrow);
                }
            }
        });
        // Built on unConfirmed itself, so refilling that list and calling notifyDataSetChanged is
        // enough to update this section.
        unConfirmedAdapter = new UnConfirmedAdapter(R.layout.item_patient_person,unConfirmed);
        unConfirmedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UnconfirmOrderBean bean = unConfirmed.get(position);
                // The category decides where a tap leads. "5" opens the package-confirmation page
                // in InspectionWEBActivity, titled with the patient's name. "6" opens the
                // appointment-confirmation page. Any other value opens the consultation page with
                // consultationStateFlag=1. Each URL carries tokenId, secretKey and the doctor id
                // from MyApplication, plus ids taken from the row.
                if ("5".equals(bean.getCategory())) {
                    String url = "https://app.health.example/web/mobile/discountPackage/doctor/packageConfirm/packageConfirm.html?tokenId="
                            + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId
                            + "&patientId=" + bean.getPatientId();
                    Intent intent = new Intent(PatientManagementActivity.this, InspectionWEBActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("titleName", bean.getName());
                    startActivity(intent);
                } else if ("6".equals(bean.getCategory())) {
                    // 门诊预约
                    String url = "https://app.health.example/web/mobile/discountPackage/doctor/restSetting/appointmentConfirm.html?tokenId="
                            + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientUserId=" + bean.getPatientUserId() + "&doctorUserId=" + MyApplication.userId
                            + "&patientId=" + bean.getPatientId() + "&recId=" + bean.getRecId();
                    Intent intent = new Intent(PatientManagementActivity.this, NoTabWEBActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    String consultationRecId = bean.getConsultationRecId();
                    // recId falls back to consultationRecId when the row's recId is null or empty,
                    // because TextUtils.isEmpty treats both alike. Example: recId "" and
                    // consultationRecId "c9" send recId=c9.
                    String recId = TextUtils.isEmpty(bean.getRecId()) ? consultationRecId : bean.getRecId();
                    String url = "https://app.health.example/web/mobile/consultation/consultBuyMedicine/index.html?tokenId="
                            + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&recId=" + recId + "&orderId=" + bean.getOrderId() + "&doctorUserId=" + MyApplication.userId
                            + "&consultationStateFlag=1&patientId=" + bean.getPatientId() + "&deviceId=" + Constants.mdeviceId + "&patientUserId=" + bean.getPatientUserId();
                    Intent intent = new Intent(PatientManagementActivity.this, NoTabWEBActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
        recycler_daiqueren.setAdapter(unConfirmedAdapter);

        //咨询中的患者
        zixunzhong = findViewById(R.id.zixunzhong);
        // The layout manager set below is later replaced by initMessageList, which also gives this
        // list its adapter.
        iv_zixunzhong = (ImageView) findViewById(R.id.iv_zixunzhong);
        tv_zixunzhong = (TextView) findViewById(R.id.tv_zixunzhong);
        recycler_zixunzhong = (RecyclerView) findViewById(R.id.recycler_zixunzhong);
        recycler_zixunzhong.setNestedScrollingEnabled(false);
        rl_zixunzhong = findViewById(R.id.rl_zixunzhong);
        recycler_zixunzhong.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        //点事件
        zixunzhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 展开或收起
                if(items==null||items.size()==0){
                    // items stays null until handleCustomService runs, so a tap before then is
                    // handled as an empty section.
                    iv_zixunzhong.setSelected(false);
                    iv_zixunzhong.setImageResource(R.drawable.gray_right_arrow);
                }else {
                    if(iv_zixunzhong.isSelected()){
                        iv_zixunzhong.setSelected(false);
                        rl_zixunzhong.setVisibility(View.GONE);
                    }else {
                        iv_zixunzhong.setSelected(true);
                        rl_zixunzhong.setVisibility(View.VISIBLE);
                    }
                    iv_zixunzhong.setImageResource(iv_zixunzhong.isSelected()?R.drawable.gray_down_arrow:R.drawable.gray_right_arrow);
                }
            }
        });

        //团队咨询的患者
        RelativeLayout teamRl = findViewById(R.id.team_rl);
        ivTeam = findViewById(R.id.iv_team);
        tvTeam = findViewById(R.id.tv_team);
        teamRv = findViewById(R.id.team_rv);
        teamRv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // Same toggle rule, driven by allTeamList and acting directly on teamRv.
        teamRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(allTeamList.size()==0){
                    ivTeam.setSelected(false);
                    ivTeam.setImageResource(R.drawable.gray_right_arrow);
                }else {
                    if(ivTeam.isSelected()){
                        ivTeam.setSelected(false);
                        teamRv.setVisibility(View.GONE);
                    }else {
                        ivTeam.setSelected(true);
                        teamRv.setVisibility(View.VISIBLE);
                    }
                    ivTeam.setImageResource(ivTeam.isSelected()?R.drawable.gray_down_arrow:R.drawable.gray_right_arrow);
                }
            }
        });
        // Shares allTeamList. A tap opens ConsultingQuestionsDetailActivity with the row's
        // patientId and recId.
        mTeamAdapter = new TeamAdapter(R.layout.item_team_person,allTeamList);
        teamRv.setAdapter(mTeamAdapter);
        mTeamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UnconfirmOrderBean unconfirmOrderBean = allTeamList.get(position);
                Intent intent = new Intent(PatientManagementActivity.this,ConsultingQuestionsDetailActivity.class);
                intent.putExtra("patientId",unconfirmOrderBean.getPatientId());
                intent.putExtra("recId",unconfirmOrderBean.getRecId());
                startActivity(intent);
            }
        });

        //套餐待确认
        taocan = findViewById(R.id.taocan);
        iv_taocan = (ImageView) findViewById(R.id.iv_taocan);
        tv_taocan = (TextView) findViewById(R.id.tv_taocan);
        recycler_taocan = (RecyclerView) findViewById(R.id.recycler_taocan);
        recycler_taocan.setNestedScrollingEnabled(false);
        rl_taocan = findViewById(R.id.rl_taocan);
        recycler_taocan.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        // Same toggle rule over unconfirms. That field is initialised when the activity object is
        // constructed, before initView can run.
        taocan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 展开或收起
                if(unconfirms==null||unconfirms.size()==0){
                    iv_taocan.setSelected(false);
                    iv_taocan.setImageResource(R.drawable.gray_right_arrow);
                }else {
                    if(iv_taocan.isSelected()){
                        iv_taocan.setSelected(false);
                        rl_taocan.setVisibility(View.GONE);
                    }else {
                        iv_taocan.setSelected(true);
                        rl_taocan.setVisibility(View.VISIBLE);
                    }
                    iv_taocan.setImageResource(iv_taocan.isSelected()?R.drawable.gray_down_arrow:R.drawable.gray_right_arrow);
                }
            }
        });
        // Both package adapters receive the field lists themselves. getUnfinishComboOrder clears
        // and refills those same lists, and that is what keeps the rows in step.
        taocanAdapter = new PackageAdapter(unconfirms);
        recycler_taocan.setAdapter(taocanAdapter);
        taocanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the same package-confirmation page that category "5" opens in the
                // awaiting-confirmation section, titled with the row's patient name.
                ComboOrderBean comboOrderBean = unconfirms.get(position);
                String url="https://app.health.example/web/mobile/discountPackage/doctor/packageConfirm/packageConfirm.html?tokenId="
                        +MyApplication.tokenId+"&secretKey="+MyApplication.secretKey+"&doctorUserId="+MyApplication.userId
                        +"&patientId="+comboOrderBean.getPatientId();
                Intent intent=new Intent(PatientManagementActivity.this,InspectionWEBActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("titleName",comboOrderBean.getName());
                startActivity(intent);
            }
        });

        //套餐服务中
        taocanzixunzhong = findViewById(R.id.taocanzixunzhong);
        iv_taocanzixunzhong = (ImageView) findViewById(R.id.iv_taocanzixunzhong);
        tv_taocanzixunzhong = (TextView) findViewById(R.id.tv_taocanzixunzhong);
        recycler_taocanzixunzhong = (RecyclerView) findViewById(R.id.recycler_taocanzixunzhong);
        recycler_taocanzixunzhong.setNestedScrollingEnabled(false);
        rl_taocanzixunzhong = findViewById(R.id.rl_taocanzixunzhong);
        recycler_taocanzixunzhong.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        taocanzixunzhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 展开或收起
                if(servicings==null||servicings.size()==0){
                    iv_taocanzixunzhong.setSelected(false);
                    iv_taocanzixunzhong.setImageResource(R.drawable.gray_right_arrow);
                }else {
                    if(iv_taocanzixunzhong.isSelected()){
                        iv_taocanzixunzhong.setSelected(false);
                        rl_taocanzixunzhong.setVisibility(View.GONE);
                    }else {
                        iv_taocanzixunzhong.setSelected(true);
                        rl_taocanzixunzhong.setVisibility(View.VISIBLE);
                    }
                    iv_taocanzixunzhong.setImageResource(iv_taocanzixunzhong.isSelected()?R.drawable.gray_down_arrow:R.drawable.gray_right_arrow);
                }
            }
        });
        taocanzixunzhongAdapter = new PackageAdapter(servicings);
        recycler_taocanzixunzhong.setAdapter(taocanzixunzhongAdapter);
        taocanzixunzhongAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on an in-service package row opens the patient detail screen with
                // patientType "associatedPatient", passing the package code as the service extra.
                ComboOrderBean comboOrderBean = servicings.get(position);
                //跳到患者详情
                Intent intent = new Intent(view.getContext(), MyPatientAllDetailInfoActivity.class);
                intent.putExtra("patientType", "associatedPatient");
                intent.putExtra("patientId",comboOrderBean.getPatientId());
                intent.putExtra("service",comboOrderBean.getPackageCode());
                startActivity(intent);
            }
        });
        // Each FunctionBean pairs an icon and a label with the action that runs when its grid cell
        // is tapped (see FunctionAdapter.convert).
        FunctionBean allPatients = new FunctionBean(R.drawable.icon_suoyouhuanzhe, "所有患者", new FunctionBean.MyFunction() {
            @Override
            public void func() {
                Intent intent = new Intent(PatientManagementActivity.this, AllPatientManagementAndTagActivity.class);
                startActivity(intent);
            }
        });
        // Kept in a field because judgeDoctorGroupAtten removes this entry from functions unless
        // the server's flag is "true".
        departmentPatients = new FunctionBean(R.drawable.icon_keshihuanzhe, "科室患者", new FunctionBean.MyFunction() {
            @Override
            public void func() {

                //跳转h5
                String url = "https://app.health.example/web/mobile/new_patient/departmentPatient/departmentPatient.html?tokenId="
                        +MyApplication.tokenId+"&secretKey="+MyApplication.secretKey+"&doctorUserId="+MyApplication.userId;
                Intent intent = new Intent(PatientManagementActivity.this, NoTabWEBActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
            }
        });

        // Kept in a field so doGetPackageExist can set its red dot. It is added to the grid only
        // for the "doctor" user type.
        zhixingtaocan = new FunctionBean(R.drawable.icon_taocanzhixing, "套餐执行", new FunctionBean.MyFunction() {
            @Override
            public void func() {
                //跳转h5
                String url = "https://app.health.example/web/mobile/discountPackage/doctor/packageImplement/packageImplement.html?tokenId="
                        +MyApplication.tokenId+"&secretKey="+MyApplication.secretKey+"&doctorUserId="+MyApplication.userId;
                Intent intent = new Intent(PatientManagementActivity.this, NoTabWEBActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
            }
        });

        // Kept in a field so doGetNewPatientList can set its red dot and, if no entry of this name
        // is present, insert it at grid position 2.
        huanzheshenqing = new FunctionBean(R.drawable.icon_huanzheshenqing, "患者申请", new FunctionBean.MyFunction() {
            @Override
            public void func() {
                // This entry and the three after it check the stored TokenId preference and send
                // the user to login when it is absent. The first three entries open their screens
                // without that check.
                if (StwPreferences.getInstance(PatientManagementActivity.this).getString(Constants.TokenId, null) == null) {
                    LoginNavigator.navigateToLogin(PatientManagementActivity.this);
                } else {
                    Intent intent = new Intent(PatientManagementActivity.this, ApplyJoinPatientActivity.class);
                    startActivity(intent);
                }
            }
        });


        FunctionBean tagManager = new FunctionBean(R.drawable.icon_fenzuguanli, "分组管理", new FunctionBean.MyFunction() {
            @Override
            public void func() {
                if (StwPreferences.getInstance(PatientManagementActivity.this).getString(Constants.TokenId, null) == null) {
                    LoginNavigator.navigateToLogin(PatientManagementActivity.this);
                } else {
                    Intent intent = new Intent(PatientManagementActivity.this, AllTagsActivity.class);
                    startActivity(intent);
                }
            }
        });

        FunctionBean healthEducation = new FunctionBean(R.drawable.icon_jiankangxuanjiao, "健康宣教", new FunctionBean.MyFunction() {
            @Override
            public void func() {
                if (StwPreferences.getInstance(PatientManagementActivity.this).getString(Constants.TokenId, null) == null) {
                    LoginNavigator.navigateToLogin(PatientManagementActivity.this);
                } else {
                    Intent intent = new Intent(PatientManagementActivity.this, HHealthEducationActivity.class);
                    startActivity(intent);
                }
            }
        });

        FunctionBean patientCare = new FunctionBean(R.drawable.icon_huanzheguanhuai, "患者关怀", new FunctionBean.MyFunction() {
            @Override
            public void func() {
                if (StwPreferences.getInstance(PatientManagementActivity.this).getString(Constants.TokenId, null) == null) {
                    LoginNavigator.navigateToLogin(PatientManagementActivity.this);
                } else {
                    // 跳转患者关怀
                    String url = "https://app.health.example/web/mobile/patientCare/doctor/doctorPatientCare.html?tokenId="
                            +MyApplication.tokenId+"&secretKey="+MyApplication.secretKey+"&doctorUserId="+MyApplication.userId;
                    Intent intent = new Intent(PatientManagementActivity.this, NoTabWEBActivity.class);
                    intent.putExtra("url",url);
                    startActivity(intent);
                }
            }
        });

        // Built here but added to the grid only later, by judgeDoctorUpper, when the server's flag
        // is "true".
        suifanghuanzhe =new FunctionBean(R.drawable.icon_sfhz, "随访患者", new FunctionBean.MyFunction() {
            @Override
            public void func() {
                if (StwPreferences.getInstance(PatientManagementActivity.this).getString(Constants.TokenId, null) == null) {
                    LoginNavigator.navigateToLogin(PatientManagementActivity.this);
                } else {
                    // 跳转随访患者
                    String url = "https://app.health.example/web/mobile/gradedGiagnosis/doctor/followUpPatientList/followUpPatientList.html?tokenId="
                            +MyApplication.tokenId+"&secretKey="+MyApplication.secretKey+"&doctorUserId="+MyApplication.userId;
                    Intent intent = new Intent(PatientManagementActivity.this, NoTabWEBActivity.class);
                    intent.putExtra("url",url);
                    startActivity(intent);
                }
            }
        });


        // Entry order fixes grid order. Example: for user type "doctor" the grid holds all
        // patients, department patients, package execution, patient applications, group
        // management, health education and patient care, which is seven cells over two rows of
        // four. Any other user type leaves out package execution and has six cells.
        String userType = StwPreferences.getInstance(this).getString(Constants.UserType, null);
        functions.add(allPatients);
        functions.add(departmentPatients);

        if("doctor".equals(userType)){
            functions.add(zhixingtaocan);
        }
        functions.add(huanzheshenqing);
        functions.add(tagManager);
        functions.add(healthEducation);
        functions.add(patientCare);



        RecyclerView recycler = (RecyclerView) findViewById(R.id.top_recycler);
        // Four columns per row. An entry appended later by judgeDoctorUpper lands in the last
        // cell.
        recycler.setLayoutManager(new GridLayoutManager(this,4));
        functionAdapter = new FunctionAdapter(R.layout.item_management_function, functions);
        recycler.setAdapter(functionAdapter);
    }

    private FunctionBean suifanghuanzhe;

    /**
     * Sends the doctor's userId from preferences to the server. Only a reply whose flag is the
     * string "true" appends suifanghuanzhe to the end of the grid and redraws it. An empty reply
     * changes nothing, and errors are only logged. initData is its only caller.
     */
    public void judgeDoctorUpper() {
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String url = "module=STW&action=FollowUpInstitution&method=judgeDoctorUpper&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId",userId);
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                if (result != null && result.size() != 0) {
                    Boolean flag = "true".equals(result.getString("flag"));
                    if (flag) {
                        //有上级
                        functions.add(suifanghuanzhe);
                        functionAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Loads the doctor's package orders and splits them into the pending and in-service package
     * sections. Both lists are emptied and both adapters redrawn before the request, so old rows
     * vanish while it runs. The reply's "unconfirm" and "servicing" arrays are then parsed and
     * appended, and each header shows its parsed count.
     */
    private void getUnfinishComboOrder() {
        String url = "module=STW&action=DoctorPackage&method=getUnfinishComboOrder&token=" + MyApplication.tokenId;
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("doctorId", MyApplication.userId);
        unconfirms.clear();
        servicings.clear();
        taocanzixunzhongAdapter.notifyDataSetChanged();
        taocanAdapter.notifyDataSetChanged();
        ServiceServletProxy.getDefault().request(url, jsonObject, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                // A null reply leaves both sections empty and sets both headers to a count of 0.
                if(result == null){
                    tv_taocanzixunzhong.setText("套餐服务中的患者(0)");
                    tv_taocan.setText("套餐服务待确认的患者(0)");
                    return;
                }
                JSON unconfirm = result.getJSONArray("unconfirm");
                JSON servicing = result.getJSONArray("servicing");

                // Each array is turned back into JSON text and parsed into ComboOrderBean objects.
                // Example: an unconfirm array of 3 entries and an empty servicing array give
                // headers (3) and (0).
                List<ComboOrderBean> unconfirmList = JSON.parseArray(unconfirm.toString(), ComboOrderBean.class);
                List<ComboOrderBean> servicingList = JSON.parseArray(servicing.toString(), ComboOrderBean.class);
                if(unconfirmList!=null){
                    tv_taocan.setText("套餐服务待确认的患者("+unconfirmList.size()+")");
                    unconfirms.addAll(unconfirmList);
                }else{
                    tv_taocan.setText("套餐服务待确认的患者(0)");
                }

                if(servicingList!=null){
                    servicings.addAll(servicingList);
                    tv_taocanzixunzhong.setText("套餐服务中的患者("+servicingList.size()+")");
                }else{
                    tv_taocanzixunzhong.setText("套餐服务中的患者(0)");
                }

                taocanzixunzhongAdapter.notifyDataSetChanged();
                taocanAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Pending-package rows, shared with taocanAdapter. Field initialisers run at construction, so
     * this list exists before initView builds the adapter on it.
     */
    private ArrayList<ComboOrderBean> unconfirms = new ArrayList<>();

    /**
     * In-service package rows, shared with taocanzixunzhongAdapter in the same way.
     */
    private ArrayList<ComboOrderBean> servicings = new ArrayList<>();

    /**
     * Loads the team-consultation patients. Before the request, the section is collapsed and its
     * header shows the current row count. A non-empty reply replaces allTeamList and expands the
     * section. An empty or null reply keeps the previous rows and leaves the section collapsed.
     */
    public void getTeamConsulationPatientList() {
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String url = "module=STW&action=Doctor&method=getTeamConsulationPatientList&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        tvTeam.setText("团队咨询的患者（" + allTeamList.size() + "）");
        ivTeam.setSelected(false);
        teamRv.setVisibility(View.GONE);
        ivTeam.setImageResource(R.drawable.gray_right_arrow);
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray result) {
                // The header uses the size of the raw array, while the list is replaced only when
                // at least one entry parses into an UnconfirmOrderBean.
                if (result != null && result.size() != 0) {
                    tvTeam.setText("团队咨询的患者(" + result.size() + ")");
                    // Joining the array to "" turns it into its JSON text for parseArray.
                    List<UnconfirmOrderBean> consultations = JSON.parseArray("" + result, UnconfirmOrderBean.class);
                    if (consultations != null && consultations.size() > 0) {
                        allTeamList.clear();
                        allTeamList.addAll(consultations);
                        mTeamAdapter.notifyDataSetChanged();
                        ivTeam.setSelected(true);
                        teamRv.setVisibility(View.VISIBLE);
                        ivTeam.setImageResource(R.drawable.gray_down_arrow);
                    }
                } else {
                    tvTeam.setText("团队咨询的患者（" + allTeamList.size() + "）");
                    ivTeam.setSelected(false);
                    teamRv.setVisibility(View.GONE);
                    ivTeam.setImageResource(R.drawable.gray_right_arrow);
                }
            }
        });
    }


    /**
     * Loads the patients in consultation. Before the request it clears items and redraws through
     * onRecentContactsLoaded, so the section shows a count of 0 while loading. A non-empty reply
     * fills items, and requestMessages then attaches each row's latest IM conversation.
     */
    public void getConByDoctor() {
        String secretKey = StwPreferences.getInstance(PatientManagementActivity.this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(PatientManagementActivity.this).getString(Constants.TokenId, null);
        String doctorUserId = StwPreferences.getInstance(PatientManagementActivity.this).getString(Constants.UserId, null);
        String url = "module=STW&action=ConsultationOrder&method=getConByDoctor&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("doctorId", doctorUserId);

        items.clear();
        onRecentContactsLoaded();
        tv_zixunzhong.setText("服务中的患者(0)");
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray result) {
                // An empty or null reply returns before requestMessages, so the header stays at 0
                // and no recent-contact query is made.
                if (result == null || result.size() == 0) {
                    return;
                }
                tv_zixunzhong.setText("服务中的患者(" + result.size() + ")");
                try {
                    // A parse failure is printed and swallowed. requestMessages still runs over
                    // whatever rows were added before the failure.
                    List<PatientRecentContact> consultations = JSON.parseArray(result.toJSONString(), PatientRecentContact.class);
                    if (consultations != null) {
                        items.addAll(consultations);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requestMessages(true);
            }
        });
    }

    private PatientRecentContactAdapter adapter;
    private PatientRecentContactsCallback callback;
    private boolean msgLoaded = false;
    /**
     * Handles taps on in-consultation rows. It stores the tapped position in onClickPosition and
     * passes the row to callback.onItemClick. Long clicks and child clicks do nothing.
     * initMessageList turns its gesture detection off for the length of a red-dot drag.
     */
    private SimpleClickListener<PatientRecentContactAdapter> touchListener = new SimpleClickListener<PatientRecentContactAdapter>() {
        @Override
        public void onItemClick(PatientRecentContactAdapter adapter, View view, int position) {
            if (PatientManagementActivity.this.callback != null) {
                PatientRecentContact recentContact = adapter.getItem(position);
                onClickPosition = position;
                callback.onItemClick(recentContact);
            }
        }

        @Override
        public void onItemLongClick(PatientRecentContactAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(PatientRecentContactAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(PatientRecentContactAdapter adapter, View view, int position) {

        }
    };
    /**
     * Static, so one Handler is shared by every instance of this activity. requestMessages uses it
     * only to delay the recent-contact query.
     */
    private static final Handler handler = new Handler();
    /**
     * Queries the IM SDK's recent contacts and attaches each one to the row with the same accid.
     * msgLoaded blocks repeat queries. It is checked when the task is posted and again when it
     * runs, because it may have been set while the task waited. The delay is 500 ms when delay is
     * true, otherwise 0.
     */
    private void requestMessages(boolean delay) {
        if (msgLoaded) {
            return;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (msgLoaded) {
                    return;
                }
                /**
                 * 获取全部会话记录
                 */
                NIMClient.getService(MsgService.class).queryRecentContacts()
                        .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                            @Override
                            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                                // A failed query or a null list leaves the rows without recent
                                // contacts and msgLoaded false, so a later call may query again.
                                if (code != ResponseCode.RES_SUCCESS || recents == null) {
                                    return;
                                }
                                // Each recent contact is compared with every row, so a contact id
                                // shared by several rows is attached to all of them. Example:
                                // recents a and b against rows with accids b and c attach b's
                                // contact to row 0 and leave row 1 without one.
                                // onRecentContactChanged later skips rows like row 1.
                                for (int s=0;s<recents.size();s++){
                                    RecentContact r=recents.get(s);
                                    for (int k=0;k<items.size();k++){
                                          if (r.getContactId().equals(items.get(k).getAccid())){
                                              items.get(k).setRecent(r);
                                          }
                                    }
                                }
                                if (callback != null) {
                                    callback.onRecentContactsLoaded();
                                }

                                // msgLoaded is set before onRecentContactsLoaded, so the redraw
                                // and unread refresh happen with the load already marked complete.
                                // onRestart resets it for the next load.
                                msgLoaded = true;
                                onRecentContactsLoaded();
                            }
                        });
            }
        }, delay ? 500 : 0);
    }


    /**
     * false sets the SDK chatting account to MSG_CHATTING_ACCOUNT_ALL, and true sets it to
     * MSG_CHATTING_ACCOUNT_NONE. In the IM SDK, the first suppresses new-message notifications for
     * every session and the second allows them. initView and onRestart pass false; onStop and
     * onDestroy pass true.
     */
    public void enableMsgNotification(boolean enable) {
        if (enable) {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,
                    SessionTypeEnum.None);
        } else {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_ALL,
                    SessionTypeEnum.None);
        }
    }

    /**
     * Lets a caller supply its own row callback. It must be set before initMessageList runs for
     * the adapter to receive it, because initCallBack keeps a callback that is already set and the
     * adapter is given the callback only in initMessageList.
     */
    public void setCallback(PatientRecentContactsCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds the consultation list first and only then registers the observers, because those
     * observers read the items, cached and adapter that initMessageList creates. onDestroy undoes
     * each registration by calling the same methods with false.
     */
    private void handleCustomService() {
        initMessageList();
        registerMsgUnreadInfoObserver(true);
        registerObservers(true);
        registerDropCompletedListener(true);
        registerOnlineStateChangeListener(true);
    }

    /**
     * Does nothing in either direction when the UI kit has online state disabled, so registration
     * and unregistration stay balanced.
     */
    private void registerOnlineStateChangeListener(boolean register) {
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeListener, register);
    }

    /**
     * Adds or removes dropCompletedListener, the listener that replays changes parked during a
     * drag.
     */
    private void registerDropCompletedListener(boolean register) {
        if (register) {
            DropManager.getInstance().addDropCompletedListener(dropCompletedListener);
        } else {
            DropManager.getInstance().removeDropCompletedListener(dropCompletedListener);
        }
    }

    /**
     * Adds or removes this activity as ReminderManager's unread-count callback; onDestroy passes
     * false.
     */
    public void registerMsgUnreadInfoObserver(boolean register) {
        if (register) {
            ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
        } else {
            ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
        }
    }

    @Override
    public void onUnreadNumChanged(ReminderItem item) {

    }

    /**
     * 注册/注销系统消息未读数变化
     *
     * @param register
     */
    public void registerSystemMessageObservers(boolean register) {
        // The same boolean subscribes or unsubscribes sysMsgUnreadCountChangedObserver with the
        // system-message service.
        NIMClient.getService(SystemMessageObserver.class)
                .observeUnreadCountChange(sysMsgUnreadCountChangedObserver, register);
    }

    /**
     * 初始化消息列表
     */
    private void initMessageList() {
        // Creates the row list, the drag cache and the adapter over that list, then attaches the
        // callback. initCallBack must run before adapter.setCallback, or the adapter would be
        // given a null callback when none was supplied.
        items = new ArrayList<>();
        cached = new HashMap<>(3);
        adapter = new PatientRecentContactAdapter(recycler_zixunzhong, items);
        initCallBack();
        adapter.setCallback(callback);
        recycler_zixunzhong.setAdapter(adapter);
        // Replaces the layout manager set in initView, this time built with the application
        // context.
        recycler_zixunzhong.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recycler_zixunzhong.addOnItemTouchListener(touchListener);

        // While a red dot is being dragged, gesture detection on the list is turned off, so the
        // drag is not also taken as a row tap. onDestroy clears this drop listener.
        DropManager.getInstance().setDropListener(new DropManager.IDropListener() {
            @Override
            public void onDropBegin() {
                touchListener.setShouldDetectGesture(false);
            }

            @Override
            public void onDropEnd() {
                touchListener.setShouldDetectGesture(true);
            }
        });
    }

    /**
     * Creates the default row callback unless setCallback already supplied one. It passes the
     * unread total to ReminderManager's session badge, opens the right screen for a tapped row,
     * and gives the list a short label for custom message attachments.
     */
    private void initCallBack() {
        if (callback != null) {
            return;
        }
        callback = new PatientRecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
            }

            @Override
            public void onItemClick(PatientRecentContact recent) {
               // A row in state "3" opens the prescription page with consultationStateFlag=2,
               // sending the row's patientId as patientUserId. Other rows of type "5" first look
               // up the patient through getStwUserInfoByAccid. All remaining rows open an
               // online-consultation chat through ActionUtils.getPatientContact.
               if("3".equals(recent.getState())){
                   //处方
                   String url = "https://app.health.example/web/mobile/consultation/consultBuyMedicine/index.html?tokenId="
                           +MyApplication.tokenId+"&secretKey="+MyApplication.secretKey
                           +"&recId="+recent.getConsultationRecId()+"&orderId="+recent.getOrderId()+"&doctorUserId="+MyApplication.userId
                           +"&deviceId="+Constants.mdeviceId+"&consultationStateFlag=2&patientUserId="+recent.getPatientId();
                   Intent intent = new Intent(PatientManagementActivity.this, NoTabWEBActivity.class);
                   intent.putExtra("url",url);
                   startActivity(intent);
               }else {
                   //聊天 门诊互动
                   if ("5".equals(recent.getType())) {
                       //门诊互动
                       //根据accid查询patientId和userId
                       getStwUserInfoByAccid(recent.getAccid());
                   } else {
                       //在线咨询
                       ActionUtils.getPatientContact(recent.getPatientId(), recent.getAccid(), PatientManagementActivity.this ,recent.getConsultationRecId());
                   }

               }
            }

            @Override
            public String getDigestOfTipMsg(PatientRecentContact recent) {
                return null;
            }

            // Attachments are tested in this order, and the first matching class gives the label.
            // GuessAttachment returns the description of its own value. Any attachment matching
            // none of the classes gives null.
            @Override
            public String getDigestOfAttachment(PatientRecentContact recent, MsgAttachment attachment) {
                if (attachment instanceof GuessAttachment) {
                    GuessAttachment guess = (GuessAttachment) attachment;
                    return guess.getValue().getDesc();
                } else if (attachment instanceof RTSAttachment) {
                    return "[白板]";
                } else if (attachment instanceof StickerAttachment) {
                    return "[贴图]";
                } else if (attachment instanceof SnapChatAttachment) {
                    return "[阅后即焚]";
                } else if (attachment instanceof FghGuessAttachment) {
                    return "[健康宣教]";
                } else if (attachment instanceof BuyGuessAttachment) {
                    return "[用药建议]";
                } else if (attachment instanceof SearchMedicalAttachment) {
                    return "[患者记录]";
                } else if (attachment instanceof ShopGuessAttachment) {
                    return "[推荐商品]";
                } else if (attachment instanceof PackageServiceAttachment) {
                    return "[服务套餐]";
                } else if (attachment instanceof ApplyForRelateDoctorAttachment) {
                    return "[关联申请]";
                } else if (attachment instanceof AppointmentAttachment) {
                    return "[门诊预约]";
                }
                return null;
            }
        };
    }

    /**
     * Turns an IM accid into a userId and patientId on the server, then opens the records-detail
     * page with them. The preference keys here are the literal strings "secretKey" and "tokenId".
     */
    private void getStwUserInfoByAccid(String accid) {
        final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accid", accid);
        jsonObject.put("doctorUserId", doctorUserId);
        String url = "module=STW&action=Netease&method=getStwUserInfoByAccid&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject ret) {
                // A null reply opens nothing. If either field is missing from the reply, string
                // concatenation puts the text null into that URL parameter.
                if (ret == null) {
                    return;
                }
                String userId = ret.getString("userId");
                String patientId = ret.getString("patientId");
                String url = "https://app.health.example/web/mobile/discountPackage/doctor/recordsDetail/recordsDetail1.html?tokenId="
                        +MyApplication.tokenId+"&secretKey="+MyApplication.secretKey+"&doctorUserId="+MyApplication.userId
                        +"&patientUserId="+userId+"&patientId="+patientId;
                Intent intent = new Intent(getApplicationContext(), NoTabWEBActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
            }
        });
    }


    /**
     * Unregisters everything handleCustomService registered, clears the drop listener and switches
     * message notifications back on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        registerObservers(false);
        registerDropCompletedListener(false);
        registerOnlineStateChangeListener(false);
        registerMsgUnreadInfoObserver(false);
        DropManager.getInstance().setDropListener(null);
        enableMsgNotification(true);
    }

    /**
     * One boolean drives every subscription, so registering and unregistering cover the same set.
     * That set is incoming messages, recent-contact changes, message status, recent-contact
     * deletion, system-message unread counts and friend changes. The user-info observer is handled
     * separately because it is created lazily.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(messageReceiverObserver, register);
        service.observeRecentContact(messageObserver, register);
        service.observeMsgStatus(statusObserver, register);
        service.observeRecentContactDeleted(deleteObserver, register);
        registerSystemMessageObservers(register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }

    }

    private void updateOfflineContactAited(RecentContact contact) {
        if (contact == null || contact.getSessionType() != SessionTypeEnum.Team
                || contact.getUnreadCount() <= 0) {
            return;
        }
        List<String> uuids = new ArrayList<>(1);
        uuids.add(contact.getRecentMessageId());
        List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
        if (messages == null || messages.size() < 1) {
            return;
        }

        final IMMessage anchor = messages.get(0);
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, contact.getUnreadCount() - 1, false)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                        if (code != ResponseCode.RES_SUCCESS || messages == null) {
                            return;
                        }

                        messages.add(0, anchor);
                        Set<IMMessage> unreadAitMessages = null;
                        for (IMMessage msg : messages) {
                            if (TeamMemberAitHelper.isAitMessage(msg)) {
                                if (unreadAitMessages == null) {
                                    unreadAitMessages = new HashSet<>();
                                }
                                unreadAitMessages.add(msg);
                            }
                        }

                        if (unreadAitMessages != null) {
                            TeamMemberAitHelper.setRecentContactAited(contact, unreadAitMessages);
                            notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Redraws the consultation list, expands the section when it has rows, refreshes the unread
     * total and notifies the callback. getConByDoctor calls it right after clearing items, when
     * only the redraw, unread refresh and callback take effect. requestMessages calls it after
     * attaching recent contacts.
     */
    private void onRecentContactsLoaded() {
        if (adapter != null) {
            notifyDataSetChanged();
        }

        // An empty list does not collapse the section here. Only a non-empty list forces it open
        // with the down arrow.
        if (items.size()>0){
                this.iv_zixunzhong.setSelected(true);
                this.rl_zixunzhong.setVisibility(View.VISIBLE);
                this.iv_zixunzhong.setImageResource(this.iv_zixunzhong.isSelected()?R.drawable.gray_down_arrow:R.drawable.gray_right_arrow);

        }
        refreshMessages(true);

        if (callback != null) {
            callback.onRecentContactsLoaded();
        }
    }

    /**
     * Applies changed recent contacts to the rows. A contact updates a row only when the row's
     * accid equals its contact id and the row already holds a recent contact from requestMessages.
     * Example: with rows [b with a contact, c without], a change for b updates row 0 and triggers
     * a refresh, while a change for c alone changes nothing.
     */
    private void onRecentContactChanged(List<RecentContact> recentContacts) {

        // Returns at once while the list is empty, such as between getConByDoctor clearing it and
        // the reply arriving.
        if (items.size() == 0) {
            return;
        }
        int index = -1;
        boolean changed = false;
        for (RecentContact r : recentContacts) {
            index = -1;
            for (int i = 0; i < items.size(); i++) {
                // Only the first matching row is updated, because the search stops at the first
                // match.
                if (r.getContactId().equals(items.get(i).getAccid()) && items.get(i).getRecent() != null) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                changed = true;
                items.get(index).setRecent(r);

                // For a team session with cached @-mentions, those messages are passed with the
                // contact to TeamMemberAitHelper.setRecentContactAited.
                if (r.getSessionType() == SessionTypeEnum.Team && cacheMessages.get(r.getContactId()) != null) {
                    TeamMemberAitHelper.setRecentContactAited(r, cacheMessages.get(r.getContactId()));
                }
            }
        }
        // The @-mention cache is cleared and the list refreshed when any contact matched a row.
        if(changed){
            cacheMessages.clear();
            refreshMessages(true);
        }
    }
    private void sortRecentContacts(List<PatientRecentContact> list) {
        if (list.size() == 0) {
            return;
        }
    }
    /**
     * Redraws the whole consultation list through the adapter from initMessageList.
     * onRecentContactsLoaded checks that adapter for null before calling this.
     */
    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    private void addTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() | tag);
    }

    private void removeTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() & ~tag);
    }

    private boolean isTagSet(RecentContact recent, long tag) {
        return (recent.getTag() & tag) == tag;
    }
    /**
     * Returns the index of the first row whose latest message id equals uuid, skipping rows with
     * no recent contact. Returns -1 when no row matches.
     */
    private int getItemIndex(String uuid) {
        for (int i = 0; i < items.size(); i++) {
            PatientRecentContact item = items.get(i);
            RecentContact recent = item.getRecent();
            if (recent != null) {
                if (TextUtils.equals(recent.getRecentMessageId(), uuid)) {
                    return i;
                }
            }
        }
        return -1;
    }
    /**
     * Redraws the list. When unreadChanged is true, it also reads the total unread count straight
     * from the SDK and passes it to callback.onUnreadCountChange, which the default callback
     * forwards to ReminderManager. Observers that only touch names or states pass false and skip
     * that query.
     */
    private void refreshMessages(boolean unreadChanged) {
        notifyDataSetChanged();

        if (unreadChanged) {

            // 直接从SDK读取
            int unreadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();

            // The null check keeps a refresh from failing before initCallBack or setCallback has
            // supplied a callback.
            if (callback != null) {
                callback.onUnreadCountChange(unreadNum);
            }
        }
    }
    /**
     * *************************** 用户信息更新 ***********************************
     */
    private void registerUserInfoObserver() {
        // Created once and kept, so unregisterUserInfoObserver removes the same instance that was
        // registered. Any user-info change only redraws the list.
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    refreshMessages(false);
                }
            };
        }

        UserInfoHelper.registerObserver(userInfoObserver);
    }

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            UserInfoHelper.unregisterObserver(userInfoObserver);
        }
    }


    /**
     * Removes the department-patients entry from the grid unless the server's flag is the string
     * "true". A null reply or an error leaves the grid unchanged.
     */
    private void judgeDoctorGroupAtten() {
        String url = "module=STW&action=GroupMember&method=judgeDoctorGroupAtten&token=" + MyApplication.tokenId;
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", MyApplication.userId);
        ServiceServletProxy.getDefault().request(url, jsonObject, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                if(result == null){
                    return;
                }
                boolean flag = "true".equals(result.getString("flag"));
                if(!flag){
                    functions.remove(departmentPatients);
                    functionAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * When the user comes back, reloads the awaiting-confirmation, new-patient, in-consultation
     * and team lists and switches notifications off again. The new-patient load also runs the
     * package red-dot check. The package sections and the grid changes from judgeDoctorUpper and
     * judgeDoctorGroupAtten are not reloaded here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getUnConfirmedTWOrderList();
        doGetNewPatientList();
        enableMsgNotification(false);
        getConByDoctor();
        getTeamConsulationPatientList();
        // Resetting msgLoaded lets the coming requestMessages call query recent contacts again.
        // While it stays true, requestMessages returns at once.
        msgLoaded=false;
    }

    /**
     * Switches notifications back on whenever the screen leaves view, pairing with the false
     * passed in onRestart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        enableMsgNotification(true);
    }

    /**
     * Loads the services awaiting the doctor's confirmation. Before the request, the list is
     * emptied, the section collapsed with a count header and the progress view shown. Each reply
     * path hides the progress view, redraws, and expands the section only when it holds rows.
     */
    private void getUnConfirmedTWOrderList() {
        String tokenId = StwPreferences.getInstance(PatientManagementActivity.this).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String userId = StwPreferences.getInstance(PatientManagementActivity.this).getString(Constants.UserId, null);
        String url = "module=STW&action=Doctor&method=confirmedPatientList&token=" + tokenId;
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("doctorId", userId);
        // The doctor id is sent twice: doctorId from preferences and doctorUserId from
        // MyApplication.
        jsonObject.put("doctorUserId", MyApplication.userId);

        unConfirmed.clear();
        unConfirmedAdapter.notifyDataSetChanged();
        tv_daiqueren.setText("服务待确认的患者（" + unConfirmed.size() + "）");
        iv_daiqueren.setSelected(false);
        ll_progress.setVisibility(View.VISIBLE);
        recycler_daiqueren.setVisibility(View.GONE);
        iv_daiqueren.setImageResource(R.drawable.gray_right_arrow);
        // The error path keeps whatever rows the list holds and redraws with their count.
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                ll_progress.setVisibility(View.GONE);
                unConfirmedAdapter.notifyDataSetChanged();
                tv_daiqueren.setText("服务待确认的患者（" + unConfirmed.size() + "）");
                if(unConfirmed.size()>0){
                    iv_daiqueren.setSelected(true);
                    recycler_daiqueren.setVisibility(View.VISIBLE);
                    iv_daiqueren.setImageResource(iv_daiqueren.isSelected()?R.drawable.gray_down_arrow:R.drawable.gray_right_arrow);
                }
            }

            @Override
            public void success(JSONArray result) {
                ll_progress.setVisibility(View.GONE);
                if (result == null || result.size() == 0) {
                    tv_daiqueren.setText("服务待确认的患者（" + unConfirmed.size() + "）");
                    unConfirmedAdapter.notifyDataSetChanged();
                    if(unConfirmed.size()>0){
                        iv_daiqueren.setSelected(true);
                        recycler_daiqueren.setVisibility(View.VISIBLE);
                        iv_daiqueren.setImageResource(iv_daiqueren.isSelected()?R.drawable.gray_down_arrow:R.drawable.gray_right_arrow);
                    }
                    return;
                }
                // Parsed rows are appended to the list cleared before the request. Example: a
                // reply of 2 entries gives the header (2) and an expanded section.
                List<UnconfirmOrderBean> consultations = JSON.parseArray("" + result, UnconfirmOrderBean.class);
                if (consultations != null) {
                    unConfirmed.addAll(consultations);
                }
                if(unConfirmed.size()>0){
                    iv_daiqueren.setSelected(true);
                    recycler_daiqueren.setVisibility(View.VISIBLE);
                    iv_daiqueren.setImageResource(iv_daiqueren.isSelected()?R.drawable.gray_down_arrow:R.drawable.gray_right_arrow);
                }
                unConfirmedAdapter.notifyDataSetChanged();
                tv_daiqueren.setText("服务待确认的患者（" + unConfirmed.size() + "）");
            }
        });
    }


    /**
     * Sets the red dot on the package-execution entry. It is on only when the reply's flag is the
     * string "true"; an empty flag, a null reply or an error turns it off. Its only caller is
     * doGetNewPatientList, at the end of that request, so the two requests run one after the
     * other.
     */
    private void doGetPackageExist() {
        final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String url = "module=STW&action=DoctorPackage&method=judgeComboServiceExistence&token="+tokenId;
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("doctorUserId",MyApplication.userId);
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                functionAdapter.notifyDataSetChanged();
                zhixingtaocan.setRed(false);
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject ret) {
                if(ret == null || TextUtils.isEmpty(ret.getString("flag"))){
                    zhixingtaocan.setRed(false);
                    functionAdapter.notifyDataSetChanged();
                    return;
                }
                if("true".equals(ret.getString("flag"))){
                    zhixingtaocan.setRed(true);
                }else {
                    zhixingtaocan.setRed(false);
                }
                functionAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Loads the first page (20 entries) of new patient applications and derives the red dot of the
     * patient-applications entry from them. It then calls doGetPackageExist on the error path, the
     * empty path and the normal path.
     */
    private void doGetNewPatientList() {
        final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        final String userId = StwPreferences.getInstance(this).getString("userId", null);
        String url = "module=STW&action=MedicalTeamPatientAppl&method=getNewPatientApplByUserId&token=" + tokenId;
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("pageStart", "1");
        jsonObject.put("pageSize", "20");
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                huanzheshenqing.setRed(false);
                Log.error(this, e);
                doGetPackageExist();
            }

            @Override
            public void success(JSONArray ret) {
                if (ret == null || ret.size() == 0) {
                    doGetPackageExist();
                    return;
                }
                // Looks for the first application with a non-empty admess. If one is found and the
                // grid holds at least two entries, the patient-applications entry is inserted at
                // position 2 unless an entry with that name is already present. The dot is
                // switched off here, and the loop below may turn it on again.
                for (int i = 0; i < ret.size(); i++) {
                    if (!TextUtils.isEmpty(ret.getJSONObject(i).getString("admess"))) {
                        if (functions.size() >= 2) {
                            boolean isShenqing = false;
                            for (int j = 0; j < functions.size(); j++) {
                                if ("患者申请".equals(functions.get(j).getFuncname())) {
                                    isShenqing = true;
                                    break;
                                }
                            }
                            if (!isShenqing) {
                                functions.add(2, huanzheshenqing);
                            }
                        }
                        huanzheshenqing.setRed(false);
                        break;
                    }
                }

                // Only the first entry's errorMessage is checked. When it is null or empty, all
                // entries are parsed as NewPatient.
                String errorMessage = ret.getJSONObject(0).getString("errorMessage");
                if (errorMessage == null || errorMessage.equals("")) {
                    try {
                        List<NewPatient> consultations = JSON.parseArray(ret.toJSONString(), NewPatient.class);
                        if (consultations == null || consultations.size() == 0) {
                            huanzheshenqing.setRed(false);
                        } else {
                            // The dot turns on at the first application whose way is "1" or "2",
                            // and stays off otherwise. Example: ways ["0", "2", "1"] set the dot
                            // off, then on, and stop at the second entry.
                            for (int i = 0; i < consultations.size(); i++) {
                                if ("2".equals(consultations.get(i).getWay())) {
                                    huanzheshenqing.setRed(true);
                                    break;
                                } else if ("1".equals(consultations.get(i).getWay())) {
                                    huanzheshenqing.setRed(true);
                                    break;
                                } else {
                                    huanzheshenqing.setRed(false);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    huanzheshenqing.setRed(false);
                }
                doGetPackageExist();
            }
        });
    }


    /**
     * Draws one grid cell per FunctionBean: icon, label, a red dot when isRed is true, and a click
     * listener that runs the entry's function. Cells are rebound only on notify calls, so changes
     * to functions or to red flags show once the adapter is notified.
     */
    class FunctionAdapter extends BaseQuickAdapter<FunctionBean, BaseViewHolder> {


        public FunctionAdapter( @LayoutRes int layoutResId, @Nullable List<FunctionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FunctionBean item) {
            helper.setImageResource(R.id.func_icon, item.getIcon());
            helper.setText(R.id.func_name, item.getFuncname());
            helper.setVisible(R.id.redView, item.isRed());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.getFunction().func();
                }
            });
        }


    }

    /**
     * Draws an awaiting-confirmation row. A count of "1" shows the ivVIP mark. Age comes from age,
     * or else from birth, with the 岁 suffix. The time shows payOn when it is set, or else
     * createTime.
     */
    public class UnConfirmedAdapter extends BaseQuickAdapter<UnconfirmOrderBean, BaseViewHolder> {

        public UnConfirmedAdapter(int layoutResId, List<UnconfirmOrderBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UnconfirmOrderBean item) {
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_sex, item.getSex());
            View ivVIP = helper.getView(R.id.ivVIP);
            if ("1".equals(item.getCount())) {
                ivVIP.setVisibility(View.VISIBLE);
            } else {
                ivVIP.setVisibility(View.GONE);
            }
            // Example: age "" and birth "34" show "34岁"; both empty show an empty text.
            String age = item.getAge();
            if (!TextUtils.isEmpty(age)) {
                helper.setText(R.id.tv_age, age + "岁");
            } else {
                if (TextUtils.isEmpty(item.getBirth())) {
                    helper.setText(R.id.tv_age, "");
                } else {
                    helper.setText(R.id.tv_age, item.getBirth() + "岁");
                }
            }

            ImageView biaoshi = helper.getView(R.id.biaoshi);
            ImageView contype = helper.getView(R.id.contype);

            // biaoshi is hidden on every row, so only contype's image is seen even though both
            // images are set below.
            biaoshi.setVisibility(View.GONE);
            contype.setVisibility(View.VISIBLE);
            // Categories "1", "2", "3", "4" and "6" each get their own image pair. "5" and any
            // other value fall through to the package images.
            if ("1".equals(item.getCategory())) {
                //语音咨询
                biaoshi.setImageResource(R.drawable.icon_yuyinbiaoshi);
                contype.setImageResource(R.drawable.icon_hzgl_yyzx);
            } else if ("4".equals(item.getCategory())) {
                biaoshi.setImageResource(R.drawable.icon_wymy_mybiaoshi);
                contype.setImageResource(R.drawable.icon_hzgl_mbxf);
            } else if ("2".equals(item.getCategory())) {
                //视频咨询
                biaoshi.setImageResource(R.drawable.icon_shipingbiaoshi);
                contype.setImageResource(R.drawable.icon_hzgl_spzx);
            } else if ("3".equals(item.getCategory())) {
                //图文咨询
                biaoshi.setImageResource(R.drawable.icon_tuwenbiaoshi);
                contype.setImageResource(R.drawable.icon_hzgl_twzx);
            } else if ("6".equals(item.getCategory())) {
                //门诊预约
                biaoshi.setImageResource(R.drawable.icon_hzgl_mzyy);
                contype.setImageResource(R.drawable.icon_hzgl_mzyy_text);
            } else {
                //套餐服务待确认
                biaoshi.setImageResource(R.drawable.icon_ysgrfwtcb_tcfwz);
                contype.setImageResource(R.drawable.icon_hzgl_tcfw);
            }
            ImageLoader2.loadImage(helper.getView(R.id.iv_touxiang).getContext(), item.getPortraitUri(), R.drawable.icon_huanzhe_touxiang, (ImageView) helper.getView(R.id.iv_touxiang), 50, 50);

            // time
            TextView tv = helper.getView(R.id.time);
            tv.setText(item.getCreateTime());
            if(!TextUtils.isEmpty(item.getPayOn())){
                tv.setText(item.getPayOn());
            }
        }
    }

    /**
     * Draws a team-consultation row with name, sex name, latest message content, age, reply time
     * and an unread badge. Age follows the same fallback as UnConfirmedAdapter.
     */
    public class TeamAdapter extends BaseQuickAdapter<UnconfirmOrderBean, BaseViewHolder> {


        public TeamAdapter(int layoutResId, List<UnconfirmOrderBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UnconfirmOrderBean item) {
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_sex, item.getSexName());

            //消息内容
            helper.setText(R.id.chat, item.getContent());
            String age = item.getAge();
            if (!TextUtils.isEmpty(age)) {
                helper.setText(R.id.tv_age, age + "岁");
            } else {
                if (TextUtils.isEmpty(item.getBirth())) {
                    helper.setText(R.id.tv_age, "");
                } else {
                    helper.setText(R.id.tv_age, item.getBirth() + "岁");
                }
            }
            // time
            if(!TextUtils.isEmpty(item.getReplyDateTime())) {
                // The current date-time from DateFormatUtil is split at the space, and its date
                // part is looked for in the reply time. If the reply time has an unexpected form,
                // the split indexing throws; the exception is printed and the time text is left as
                // it was.
                String currentDateTime = DateFormatUtil.getCurrentDateTime();
                String[] split = currentDateTime.split(" ");
                String currentDate = split[0];
                try {
                    // A reply from today shows only the part after the space. Other days show the
                    // second and third dash-separated parts of the date before the space.
                    if (item.getReplyDateTime().contains(currentDate)) {
                        helper.setText(R.id.time, item.getReplyDateTime().split(" ")[1]);
                    } else {
                        String newDate = item.getReplyDateTime().split(" ")[0].split("-")[1] + "-" + item.getReplyDateTime().split(" ")[0].split("-")[2];//MM-dd
                        helper.setText(R.id.time, newDate);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                helper.setText(R.id.time, "");
            }

            // 红点
            if (TextUtils.isEmpty(item.getCount()) || "0".equals(item.getCount())) {
                helper.setVisible(R.id.num, false);
            } else {
                helper.setVisible(R.id.num,true);
                // A count above 99 is shown as "99", while an empty or "0" count hides the badge.
                // Example: "150" shows 99 and "7" shows 7.
                if (Integer.parseInt(item.getCount()) > 99) {
                    helper.setText(R.id.num, "99");
                } else {
                    helper.setText(R.id.num, item.getCount());
                }
            }

            ImageLoader2.loadImage(helper.getView(R.id.iv_touxiang).getContext(), item.getPortraitUri(), R.drawable.icon_huanzhe_touxiang, (ImageView) helper.getView(R.id.iv_touxiang), 50, 50);
        }
    }

    /**
     * Draws a package row with the fixed item_package_service layout. The age text comes from
     * birth, and tv_over_time shows the package period.
     */
    public class PackageAdapter extends BaseQuickAdapter<ComboOrderBean, BaseViewHolder> {

        public PackageAdapter(List<ComboOrderBean> data) {
            super(R.layout.item_package_service, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ComboOrderBean item) {
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_sex, item.getSex());
            String age = item.getBirth();
            if (!TextUtils.isEmpty(age)) {
                helper.setText(R.id.tv_age, age + "岁");
            } else {
                helper.setText(R.id.tv_age, "");
            }
            ImageLoader2.loadImage(helper.getView(R.id.iv_touxiang).getContext(), item.getPortraitUri(), R.drawable.icon_huanzhe_touxiang, (ImageView) helper.getView(R.id.iv_touxiang), 50, 50);
            helper.setText(R.id.tv_over_time, item.getPeriod());
        }
    }

}
