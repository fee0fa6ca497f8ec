/*
 * Shows a doctor's consultation list and opens the matching screen when a row is tapped. The list
 * is built from two server requests and the NIM recent-contact list. Each onResume registers the
 * message observers and starts two paths: getConfirmedList loads confirmation rows into
 * mtConfirmedList, and requestMessages queries recent contacts into items, then calls
 * getConByDoctor to merge consultation records into them. Both paths share the load bit field, and
 * AddScheduleData redraws only after both have succeeded, putting confirmed rows ahead of
 * consultation rows. New messages and system-message unread changes re-run requestMessages, and
 * onDestroy unregisters the observers.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.mainadapter.ConAdapter;
import com.garveria.jsz.safedoctor.activity.mainadapter.ScheduleRecentContactsCallback;
import com.garveria.jsz.safedoctor.activity.webview.InspectionWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.diet.activity.CustomScheduleDetailActivity;
import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.wangyiyunxint.main.helper.SystemMessageUnreadManager;
import com.garveria.jsz.safedoctor.wangyiyunxint.main.reminder.ReminderManager;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.ActionUtils;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.ApplyForRelateDoctorAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.AppointmentAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.BuyGuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.FghGuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.GuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.PackageServiceAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.PreApplicationAttachment;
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
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ConActivity extends BaseActivity {
    private Context mContext;
    @BindView(R.id.schedule_rv)
    RecyclerView scheduleRv;
    @BindView(R.id.empty_bg_ll)
    LinearLayout emptyBgLl;
    /**
     * Bit 1 is set once getConfirmedList has succeeded and bit 2 once getConByDoctor has.
     * AddScheduleData only rebuilds the list when both are set (3).
     */
    private int load = 0;
    /**
     * Recent-contact rows after getConByDoctor has merged consultations into them, plus
     * consultations that have no session. Each successful requestMessages query rebuilds it from
     * scratch.
     */
    private List<ScheduleMainContactBean> items = new ArrayList<>();
    private ConAdapter mScheduleMainAdapter;
    /**
     * The list given to the adapter. AddScheduleData clears and refills this same object, then
     * notifies the adapter.
     */
    private List<ScheduleMainContactBean> mScheduleMainContactList = new ArrayList<>();
    /**
     * Confirmation rows from getConfirmedList. Each is set to viewType 2, so the click callback
     * routes it by category.
     */
    List<ScheduleMainContactBean> mtConfirmedList = new ArrayList<>();
    /**
     * Created once by initCallBack. It routes row clicks and supplies attachment digests to the
     * adapter.
     */
    private ScheduleRecentContactsCallback callback;

    @Override
    public int getBaseView() {
        return R.layout.activity_con;
    }

    @Override
    public void initView(View view) {
        // Used for preference lookups, intents and the layout manager below.
        mContext = (ConActivity.this);


    }

    @Override
    protected void initData() {
        initMessageList();
    }

    @Override
    public String getTitleName() {
        return "咨询服务";
    }

    @Override
    protected String getSaveName() {
        // Together with getshowSave returning false, this screen offers no save action.
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    public void initScheduleData() {

        getConfirmedList();

    }

    private void getConfirmedList() {
        // Credentials are read under literal keys here, while getConByDoctor reads them under
        // Constants keys.
        String secretKey = StwPreferences.getInstance(mContext).getString("secretKey",null);
        String tokenId = StwPreferences.getInstance(mContext).getString("tokenId",null);
        String userId = StwPreferences.getInstance(mContext).getString("userId",null);
        // The token goes in the query string and the doctor's id goes in the JSON body.
        String url = "module=STW&action=Doctor&method=getConfirmedList&token=" + tokenId;

        JSONObject data = new JSONObject();
        data.put("doctorUserId", userId);
        ServiceServletProxy.getDefault().request(url, data, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException ex) {
                // A failure only logs. Bit 1 of load keeps its old value, so this call redraws
                // nothing.
                Log.error(this, ex);
            }

            @Override
            public void success(JSONArray result) {
                // Set before the empty check, so an empty result still counts as a finished load
                // and can clear confirmed rows from the screen.
                load = load | 1;
                // Replaced, not appended: each response is taken as the full confirmed list.
                mtConfirmedList.clear();
                if (result == null || result.size() == 0) {

                    AddScheduleData();

                } else {
                    List<ScheduleMainContactBean> parseArray = JSON.parseArray(result + "", ScheduleMainContactBean.class);
                    for (int i = 0; i < parseArray.size(); i++) {
                        // viewType 2 sends clicks on this row to the confirmation branch of
                        // onItemClick.
                        parseArray.get(i).setViewType(2);
                        mtConfirmedList.add(parseArray.get(i));
                    }
                    AddScheduleData();
                }
            }

        });


    }

    /**
     * Does nothing until both requests have reported at least once. Example: if only
     * getConByDoctor has succeeded, load is 2 and nothing is redrawn. A later getConfirmedList
     * success makes it 3 and the merge runs; after that every success redraws with the latest
     * data of both. Confirmed rows always come before consultation rows.
     */
    public void AddScheduleData() {
        if (load == 3) {
            mScheduleMainContactList.clear();

            mScheduleMainContactList.addAll(mtConfirmedList);
            mScheduleMainContactList.addAll(items);
            // An empty merge shows the empty background in place of rows.
            if (mScheduleMainContactList.size() > 0) {
                emptyBgLl.setVisibility(View.GONE);
            } else {
                emptyBgLl.setVisibility(View.VISIBLE);
            }

            mScheduleMainAdapter.notifyDataSetChanged();
        }

    }

    private void initMessageList() {

        // AddScheduleData calls notifyDataSetChanged on this adapter, so it has to exist before
        // any request succeeds.
        mScheduleMainAdapter = new ConAdapter(scheduleRv, mScheduleMainContactList);
        scheduleRv.setAdapter(mScheduleMainAdapter);
        scheduleRv.setLayoutManager(new LinearLayoutManager(mContext));
        // Must run before setCallback, otherwise the adapter would receive a null callback.
        initCallBack();
        mScheduleMainAdapter.setCallback(callback);
        // Only plain row taps do anything; long clicks and child clicks are ignored.
        scheduleRv.addOnItemTouchListener(touchListener);


    }

    /**
     * Looks up the tapped position's bean and hands it to callback.onItemClick, doing nothing
     * while callback is null.
     */
    private SimpleClickListener<ConAdapter> touchListener = new SimpleClickListener<ConAdapter>() {
        @Override
        public void onItemClick(ConAdapter adapter, View view, int position) {
            if (callback != null) {
                ScheduleMainContactBean item = adapter.getItem(position);
                callback.onItemClick(item);
            }
        }

        @Override
        public void onItemLongClick(ConAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(ConAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(ConAdapter adapter, View view, int position) {

        }
    };


    /**
     * 注册onlineStatus状态
     *
     * @param register
     */
    private void registerOnlineStateChangeListener(boolean register) {
        // When the UI kit has online state turned off, both registering and unregistering are
        // skipped.
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeListener, register);
    }

    /**
     * Online-state changes are received but not acted on.
     */
    OnlineStateChangeObserver onlineStateChangeListener = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {

        }
    };
    /**
     * Friend and blacklist changes are received but not acted on.
     */
    ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {

        }

        @Override
        public void onDeletedFriends(List<String> accounts) {

        }

        @Override
        public void onAddUserToBlackList(List<String> accounts) {

        }

        @Override
        public void onRemoveUserFromBlackList(List<String> accounts) {

        }
    };


    /**
     * Recent-contact deletions and message status changes are ignored. Only new messages and
     * system unread counts refresh the list.
     */
    Observer<RecentContact> deleteObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recentContact) {

        }
    };
    Observer<List<RecentContact>> messageObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> messages) {

            DropManager.getInstance().isTouchable();

        }
    };

    Observer<IMMessage> statusObserver = new Observer<IMMessage>() {

        @Override
        public void onEvent(IMMessage message) {

        }
    };
    /**
     * Any batch of new messages re-queries recent contacts. requestMessages drops calls while a
     * query is still pending, so bursts collapse into one query.
     */
    public Observer<List<IMMessage>> messageReceiverObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            if (imMessages != null) {
                requestMessages(true);
            }
        }
    };

    /**
     * Stores the system-message unread count, updates the contacts badge, then refreshes the list.
     */
    Observer<Integer> sysMsgUnreadCountChangedObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer unreadCount) {
            SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unreadCount);
            ReminderManager.getInstance().updateContactUnreadNum(unreadCount);//更新通讯录
            requestMessages(true);
        }
    };

    /**
     * 初始化callback
     */
    private void initCallBack() {
        // Keeps the first callback, so a repeated initMessageList does not replace the one already
        // set on the adapter.
        if (callback != null) {
            return;
        }
        callback = new ScheduleRecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {

            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                // requestMessages always passes 0, so each successful refresh resets the session
                // badge.
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
            }

            @Override
            public void onItemClick(ScheduleMainContactBean bean) {
                // The branch follows viewType. Rows set to 1 come from the getConByDoctor merge
                // and rows set to 2 from getConfirmedList. 3 and 4 are set nowhere in this class.
                // Any other value opens nothing.
                int viewType = bean.getViewType();
                if (viewType == 1) {
                    // State 3 consultations open the medicine page with consultationStateFlag=2
                    // instead of the chat. The URL carries the session values held in
                    // MyApplication, not the preference values the requests use.
                    if ("3".equals(bean.getState())) {
                        String url = "https://app.example/stw-web/mobile/consultation/consultBuyMedicine/index.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&recId=" + bean.getConsultationRecId() + "&orderId=" + bean.getOrderId() + "&doctorUserId=" + MyApplication.userId + "&deviceId=" + Constants.mdeviceId + "&consultationStateFlag=2&patientUserId=" + bean.getPatientId();
                        Intent intent = new Intent(mContext, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else {
                        //咨询
                        if ("5".equals(bean.getType())) {
                            // Type 5 goes straight to the patient chat. Types 2 to 4 first record
                            // a behavior code chosen by type; any other type records nothing; all
                            // of them then open the same chat.
                            ActionUtils.getPatientContact(bean.getPatientId(), bean.getAccid(), mContext, bean.getConsultationRecId());
                        } else {
                            if ("4".equals(bean.getType())) {
                                BehaviorReporter.recordBehavior(mContext, "08000801");
                            } else if ("3".equals(bean.getType())) {
                                BehaviorReporter.recordBehavior(mContext, "08000901");
                            } else if ("2".equals(bean.getType())) {
                                BehaviorReporter.recordBehavior(mContext, "08001101");
                            }
                            ActionUtils.getPatientContact(bean.getPatientId(), bean.getAccid(), mContext, bean.getConsultationRecId());
                        }

                    }


                } else if (viewType == 2) {
                    //确认单
                    if ("1".equals(bean.getCategory()) || "2".equals(bean.getCategory()) || "3".equals(bean.getCategory()) || "4".equals(bean.getCategory())) {


                        // Categories 1 to 4 share one page, using consultationStateFlag=1 and the
                        // confirmation's recId, where the state 3 branch above uses the
                        // consultation record id.
                        String url = "https://app.example/stw-web/mobile/consultation/consultBuyMedicine/index.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&recId=" + bean.getRecId() + "&orderId=" + bean.getOrderId() + "&doctorUserId=" + MyApplication.userId + "&consultationStateFlag=1&patientUserId=" + bean.getPatientUserId();
                        Intent intent = new Intent(mContext, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("5".equals(bean.getCategory())) {
                        // Package confirmation is the only branch that opens
                        // InspectionWEBActivity. It identifies the patient by patientId alone.
                        String url = "https://app.example/stw-web/mobile/discountPackage/doctor/packageConfirm/packageConfirm.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&patientId=" + bean.getPatientId();
                        Intent intent = new Intent(mContext, InspectionWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("6".equals(bean.getCategory())) {
                        // Appointment confirmation sends both patient ids and the record id.
                        String url = "https://app.example/stw-web/mobile/discountPackage/doctor/restSetting/appointmentConfirm.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientUserId=" + bean.getPatientUserId() + "&doctorUserId=" + MyApplication.userId + "&patientId=" + bean.getPatientId() + "&recId=" + bean.getRecId();
                        Intent intent = new Intent(mContext, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("7".equals(bean.getCategory())) {
                        // The record id is sent as referralRecId, and the doctor id as doctorId
                        // rather than doctorUserId.
                        String url = "https://app.example/stw-web/mobile/referralApplication/applicationDetail_doctor.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorId=" + MyApplication.userId + "&type=schedule&referralRecId=" + bean.getRecId();
                        Intent intent = new Intent(mContext, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("8".equals(bean.getCategory())) {
                        // Relation requests open a native screen, with the record id passed as
                        // applicationId.
                        Intent intent = new Intent(mContext, AddPatientRelateDoctorActivity.class);
                        intent.putExtra("patientId", bean.getPatientId());
                        intent.putExtra("applicationId", bean.getRecId());
                        intent.putExtra("way", "1");
                        startActivity(intent);
                    } else if ("9".equals(bean.getCategory())) {
                        // Category 9 opens the doctor-info page in agree mode, targeted at the
                        // patient user id. Any category not listed falls through, and nothing
                        // opens.
                        String url = "https://app.example/stw-web/mobile/doctorCommunication/doctorInfo/doctorInfo.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&fromSchedule=true&pageType=agree&targetId=" + bean.getPatientUserId();
                        Intent intent = new Intent(mContext, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                } else if (viewType == 3) {
                    // Opens the patient detail screen, marking the patient as associated.
                    Intent intent = new Intent(mContext, MyPatientAllDetailInfoActivity.class);
                    intent.putExtra("patientId", bean.getPatientId());
                    intent.putExtra("patientType", "associatedPatient");
                    startActivity(intent);
                } else if (viewType == 4) {
                    // Opens the custom schedule item for editing, passing the row's state as its
                    // type.
                    Intent intent = new Intent(mContext, CustomScheduleDetailActivity.class);//自定代办
                    intent.putExtra("state", "modify");
                    intent.putExtra("type", bean.getState());
                    intent.putExtra("recId", bean.getRecId());
                    startActivity(intent);
                }


            }

            @Override
            public String getDigestOfAttachment(ScheduleMainContactBean bean, MsgAttachment attachment) {


                // Each custom attachment class maps to a fixed bracketed label, except
                // GuessAttachment, which supplies its own description. The first instanceof match
                // wins, so order matters only if one of these classes extends another.
                if (attachment instanceof GuessAttachment) {
                    GuessAttachment guess = (GuessAttachment) attachment;
                    return guess.getValue().getDesc();
                } else if (attachment instanceof RTSAttachment) {
                    return "[白板]";
                } else if (attachment instanceof StickerAttachment) {
                    return "[贴图]";
                }else if (attachment instanceof SnapChatAttachment) {
                    return "[阅后即焚]";
                }  else if (attachment instanceof FghGuessAttachment) {
                    return "[健康宣教]";
                } else if (attachment instanceof BuyGuessAttachment) {
                    return "[用药建议]";
                } else if (attachment instanceof SearchMedicalAttachment) {
                    return "[患者记录]";
                }else if (attachment instanceof ShopGuessAttachment) {
                    return "[推荐商品]";
                }else if (attachment instanceof PackageServiceAttachment) {
                    return "[服务套餐]";
                }else if (attachment instanceof ApplyForRelateDoctorAttachment) {
                    return "[关联申请]";
                }else if (attachment instanceof AppointmentAttachment) {
                    return "[门诊预约]";
                }else if (attachment instanceof PreApplicationAttachment) {
                    return "[续方开药申请]";
                }

                // Any other attachment, or a null one, gets no digest from this callback.
                return null;
            }

            @Override
            public String getDigestOfTipMsg(ScheduleMainContactBean bean) {
                // No digest is supplied for tip messages.
                return null;
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Removes the three observer groups that onResume registers.
        super.onDestroy();
        registerObservers(false);
        registerOnlineStateChangeListener(false);
        registerSystemMessageObservers(false);

    }

    /**
     * ********************** 收消息，处理状态变化 ************************
     */

    public void registerObservers(boolean register) {
        // One flag either registers or unregisters every message observer, so onResume and
        // onDestroy call the same method with true and false.
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(messageReceiverObserver, register);
        service.observeRecentContact(messageObserver, register);
        service.observeMsgStatus(statusObserver, register);
        service.observeRecentContactDeleted(deleteObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
    }


    public void registerSystemMessageObservers(boolean register) {
        // Unread-count changes for system messages go to sysMsgUnreadCountChangedObserver.
        NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadCountChangedObserver, register);
    }

    /**
     * True while a recent-contact query is posted or running. requestMessages returns early
     * meanwhile, and the query's result clears it.
     */
    private boolean canGo = false;
    /**
     * Static, so every instance shares it. Its Looper is that of the thread that initialized the
     * class, because Handler() binds to the current thread.
     */
    static final Handler handler = new Handler();


    @Override
    protected void onResume() {
        super.onResume();
        // Observers are registered on every resume and removed only in onDestroy.
        registerObservers(true);
        registerOnlineStateChangeListener(true);
        registerSystemMessageObservers(true);
        // Both loads restart on every resume, and AddScheduleData waits until both have succeeded.
        requestMessages(true);
        initScheduleData();
    }

    /**
     * 异步查询最近会话列表 数据
     */
    public void requestMessages(boolean delay) {

        // A call made while a query is pending is dropped, not queued.
        if (canGo) {
            return;
        }
        canGo = true;

        // Passing true posts with no wait and false waits 250 ms. Every call in this class passes
        // true.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NIMClient.getService(MsgService.class).queryRecentContacts()
                        .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                            @Override
                            public void onResult(int code, List<RecentContact> recents,
                                                 Throwable e) {
                                // On failure only canGo is reset; load and items keep their
                                // previous data.
                                if (code != 200 || recents == null) {
                                    canGo = false;
                                    return;
                                }
                                // Rebuilt from scratch, so each row starts as a bare recent
                                // contact with no accid. Bit 2 waits for getConByDoctor again,
                                // so no merge shows the bare rows.
                                load = load & 1;
                                items.clear();
                                for (int i = 0; i < recents.size(); i++) {
                                    ScheduleMainContactBean bean = new ScheduleMainContactBean();
                                    bean.setRecent(recents.get(i));

                                    items.add(bean);
                                }

                                // The merge needs items filled first, so the consultation request
                                // is sent only after a successful query.
                                getConByDoctor();
                                // 刷新ui
                                if (callback != null) {
                                    callback.onUnreadCountChange(0);
                                }
                                // 通知回调
                                if (callback != null) {
                                    callback.onRecentContactsLoaded();
                                }
                                // Cleared last, so messages that arrive during this handler do not
                                // start a second query.
                                canGo = false;
                            }
                        });
            }
        }, delay ? 0L : 250L);
    }

    /**
     * 根据doctorId获取咨询列表，并与最近会话合并
     */
    public void getConByDoctor() {

        String secretKey = StwPreferences.getInstance(mContext).getString(Constants.SecretKey,null);
        String tokenId = StwPreferences.getInstance(mContext).getString(Constants.TokenId,null);
        String userId = StwPreferences.getInstance(mContext).getString(Constants.UserId,null);
        // Same request shape as getConfirmedList, but the doctor id goes in the body as doctorId.
        String url = "module=STW&action=ConsultationOrder&method=getConByDoctor&token=" + tokenId;

        final JSONObject data = new JSONObject();
        data.put("doctorId", userId);
        ServiceServletProxy.getDefault().request(url, data, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException ex) {
                // A failure only logs. Bit 2 stays clear after a requestMessages rebuild, so
                // nothing is redrawn until a later success.
                Log.error(this, ex);
            }

            @Override
            public void success(JSONArray result) {
                // Set before the empty check, so an empty response can still redraw and clear the
                // consultation rows.
                load = load | 2;
                if (result == null || result.size() == 0) {

                    // No consultations means no consultation rows, even when recent contacts
                    // exist.
                    items.clear();

                    AddScheduleData();

                } else {
                    try {
                        // Rows added by an earlier response have no recent contact; drop them
                        // before matching.
                        Iterator<ScheduleMainContactBean> earlier = items.iterator();
                        while (earlier.hasNext()) {
                            if (earlier.next().getRecent() == null) {
                                earlier.remove();
                            }
                        }
                        String jsonstring = result.toJSONString();
                        // Parsed through a JSON string into the same bean type the list uses.
                        List<ScheduleMainContactBean> parseArray = JSON.parseArray(jsonstring, ScheduleMainContactBean.class);
                        // 将咨询信息填入对应的最近会话
                        for (int i = 0; i < parseArray.size(); i++) {
                            ScheduleMainContactBean bean = parseArray.get(i);
                            for (int j = 0; j < items.size(); j++) {
                                ScheduleMainContactBean item = items.get(j);
                                // A recent contact matches when its contactId equals the
                                // consultation's accid. State 3 consultations never merge into a
                                // session row, because they are appended at the end. If several
                                // consultations match one contact, the last one's fields win.
                                if (item.getRecent().getContactId().equals(bean.getAccid())
                                        && !"3".equals(bean.getState())) {
                                    item.setPatientId(bean.getPatientId());
                                    item.setPatientName(bean.getPatientName());
                                    item.setFlagTime(bean.getFlagTime());
                                    item.setPortraitUri(bean.getPortraitUri());
                                    item.setAccid(bean.getAccid());
                                    item.setSexName(bean.getSexName());
                                    item.setAge(bean.getAge());
                                    item.setDoctorUserId(bean.getDoctorUserId());
                                    item.setState(bean.getState());
                                    item.setConsultationRecId(bean.getConsultationRecId());
                                    item.setType(bean.getType());
                                    item.setOrderId(bean.getOrderId());
                                    item.setTime(bean.getTime());
                                    item.setPatientUserId(bean.getPatientUserId());
                                    item.setMedicineConfirmFlag(bean.getMedicineConfirmFlag());
                                    item.setCount(bean.getCount());
                                    item.setPeriod(bean.getPeriod());
                                    item.setGroupName(bean.getGroupName());
                                    item.setLongLowerImgUri(bean.getLongLowerImgUri());
                                    item.setLongUpperImgUri(bean.getLongUpperImgUri());
                                    // viewType 1 sends clicks on this row to the consultation
                                    // branch of onItemClick.
                                    item.setViewType(1);
                                }
                            }
                        }
                        // 去掉没有对应咨询的会话
                        Iterator<ScheduleMainContactBean> iterator = items.iterator();
                        while (iterator.hasNext()) {
                            // A recent contact that matched no consultation still has no accid,
                            // since requestMessages built it bare, so it is dropped here.
                            if (TextUtils.isEmpty(iterator.next().getAccid())) {
                                iterator.remove();
                            }
                        }
                        // 没有会话的咨询单独加入列表
                        List<ScheduleMainContactBean> withoutRecent = new ArrayList<>();
                        for (int i = 0; i < parseArray.size(); i++) {
                            ScheduleMainContactBean bean = parseArray.get(i);
                            boolean matched;
                            // A consultation counts as matched when a session row has its accid or
                            // its state is 3; state 3 rows are skipped because a later loop adds
                            // them. Example: sessions A and B, consultations A (state 1), C (state
                            // 1), B (state 3). A merges, B's bare session is dropped, C is added
                            // here and B after, giving A, C, B.
                            if (items.size() != 0) {
                                matched = false;
                                for (int j = 0; j < items.size(); j++) {
                                    if (items.get(j).getRecent().getContactId().equals(bean.getAccid())
                                            || "3".equals(bean.getState())) {
                                        matched = true;
                                    }
                                }
                            } else {
                                // With no session rows left, only state 3 consultations count as
                                // matched, so every other consultation becomes a standalone row.
                                matched = "3".equals(bean.getState());
                            }
                            if (!matched) {
                                withoutRecent.add(bean);
                            }
                        }
                        // Standalone consultations keep whatever viewType the parse gave them;
                        // this method does not set one.
                        items.addAll(withoutRecent);
                        // State 3 consultations always come last, in the order the server sent
                        // them.
                        for (int i = 0; i < parseArray.size(); i++) {
                            if ("3".equals(parseArray.get(i).getState())) {
                                items.add(parseArray.get(i));
                            }
                        }
                    } catch (Exception e) {
                        // A parse or merge failure leaves items as far as it got, and the list is
                        // still redrawn below.
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        callback.onRecentContactsLoaded();
                    }
                    // Counts toward the two successes only through load, which was already
                    // set above.
                    AddScheduleData();
                }
            }

        });


    }
}
