/*
 * Drives a doctor's screen of three collapsible lists: pending service orders, pending patient
 * applications, and patient conversations awaiting a reply. onCreateView builds the views once.
 * initViews wires the lists and registers the IM observers. Each onResume sends three server
 * requests; each response refills a shared list in place, notifies its adapter and rewrites a
 * count label. The reply list is then joined with the IM SDK's recent contacts by account id after
 * a 500 ms delay, and observers keep it current, buffering updates while an unread badge is being
 * dragged. onDestroy unregisters what initViews registered.
 */
package com.garveria.jsz.safedoctor.fragment.Onlinefragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.AddPatientRelateDoctorActivity;
import com.garveria.jsz.safedoctor.activity.ConsultingQuestionsDetailActivity;
import com.garveria.jsz.safedoctor.activity.PatientDetailInfoActivity;
import com.garveria.jsz.safedoctor.activity.patientmanege.PatientRecentContactAdapter;
import com.garveria.jsz.safedoctor.activity.patientmanege.PatientRecentContactsCallback;
import com.garveria.jsz.safedoctor.activity.webview.InspectionWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.entity.NewJoinPatient;
import com.garveria.jsz.safedoctor.entity.PatientRecentContact;
import com.garveria.jsz.safedoctor.entity.UnconfirmOrderBean;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.DateFormatUtil;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.WeekDateUtil;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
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
 * Implements ReminderManager's unread callback so it can be registered with ReminderManager in
 * registerAllListeners and removed in onDestroy; the callback body at the end of the class is
 * empty.
 */
public class ServiceToBeConfirmedAllFragment extends Fragment implements ReminderManager.UnreadNumChangedCallback{
    /**
     * Static, so every instance shares it; requestMessages posts its delayed recent-contact query
     * through this handler.
     */
    private static final Handler handler = new Handler();
    /**
     * Kept across onCreateView calls so that inflation, initViews and observer registration happen
     * once per fragment instance, not once per view creation.
     */
    private View rootView;

    /**
     * Shows the reply list and is bound to recentContactAdapter in initMessageList; it must be
     * found before registerAllListeners runs.
     */
    private RecyclerView messageRecyclerView;
    private RecyclerView teamRecyclerView;
    private TeamAdapter teamAdapter;
    /**
     * Note the pairing used in initViews: joinPatientAdapter is set on serviceRecyclerView, while
     * unconfirmedAdapter is set on unconfirmedRecyclerView, which is found by R.id.add_rv.
     */
    private JoinPatientAdapter joinPatientAdapter;
    private RecyclerView serviceRecyclerView;
    private RecyclerView unconfirmedRecyclerView;
    private UnConfirmedAdapter unconfirmedAdapter;

    /**
     * Its selected state records whether the unconfirmed-order list is shown; initViews starts it
     * selected.
     */
    private ImageView serviceArrowIcon;
    private TextView serviceCountText;//服务待确认
    private TextView addCountText;//申请待确认
    private TextView replyCountText;//待回复
    private ImageView addArrowIcon;

    /**
     * Backing list of recentContactAdapter, refilled by loadPatientRecentContacts; each row may
     * later get an IM RecentContact attached through setRecent.
     */
    private List<PatientRecentContact> recentContacts;
    /**
     * Keyed by contact id, so while a drag is in progress a newer update for the same contact
     * replaces the older one instead of queueing both.
     */
    private Map<String, RecentContact> pendingRecentContacts;
    private PatientRecentContactAdapter recentContactAdapter;
    private PatientRecentContactsCallback recentContactsCallback;
    private UserInfoObserver userInfoObserver;
    /**
     * Adapter position of the last tapped reply row, written by recentItemClickListener.
     */
    int selectedPosition;
    /**
     * Reset to zero in onResume and incremented once for each success or error response of
     * loadPatientRecentContacts.
     */
    private int loadCount = 0;//计数器

    /**
     * Handed to joinPatientAdapter as its data list, so the code clears and refills this same
     * object instead of assigning a new list, which the adapter would not see.
     */
    private List<NewJoinPatient> newJoinPatients = new ArrayList<>();

    /**
     * Backing list of unconfirmedAdapter; like newJoinPatients it is only mutated in place.
     */
    List<UnconfirmOrderBean> unconfirmedOrders = new ArrayList<>();


    /**
     * Keeps the recent-contact query in requestMessages to at most one successful run; onResume
     * resets it so each resume can attach fresh IM data.
     */
    private boolean recentLoaded = false;

    /**
     * 获取新加入的患者数据
     */
    private void loadNewJoinPatients(){
        // Session values come from preferences and are null when missing; they are passed straight
        // into the request URI and the signed call.
        String secretKey = StwPreferences.getInstance(getActivity()).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(getActivity()).getString("tokenId", null);
        String doctorId = StwPreferences.getInstance(getActivity()).getString("userId", null);
        String serverUri = "module=STW&action=" + "MedicalTeamPatientAppl" + "&method=" + "getNewPatientApplByUserId&token=" + tokenId;
        JSONObject requestParam = new JSONObject();
        requestParam.put("userId", doctorId);
        // Only the first page of 20 applications is requested, so at most 20 entries can appear in
        // the list and in its count.
        requestParam.put("pageIndex", 1);
        requestParam.put("pageSize", 20);

        //获取数据
        ServiceServletProxy.getDefault().request(serverUri, requestParam, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray object) {

                // A null or empty response is treated as "no applications": the list is emptied
                // and the label shows a count of zero.
                if (object == null || object.size() == 0) {
                    newJoinPatients.clear();
                    joinPatientAdapter.notifyDataSetChanged();
                    addCountText.setText("申请待确认(" + newJoinPatients.size() + ")");
                } else {
                    // The list is cleared before the error check, so on a server error it stays
                    // empty and the label drops to zero.
                    newJoinPatients.clear();
                    // The server reports a failure by placing an errorMessage in the first array
                    // element; only that element is inspected.
                    String errorMsg = object.getJSONObject(0).getString("errorMessage");
                    if (!TextUtils.isEmpty(errorMsg)){
                        // The response can arrive after the fragment has detached, when
                        // getActivity returns null, so the toast is skipped then.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The whole array is written back to JSON text and parsed into
                        // NewJoinPatient beans in one pass.
                        List<NewJoinPatient> target = JSON.parseArray(object.toJSONString(), NewJoinPatient.class);
                        if ( target != null){
                            // Keeps only entries whose way is "2" or "1", in response order, and
                            // drops all others. For example, ways "1", "3", "2" leave two entries
                            // and the label then reads a count of 2, not the 3 rows received.
                            for (int i = 0; i < target.size(); i++){
                                if ("2".equals(target.get(i).getWay())){
                                    newJoinPatients.add(target.get(i));
                                }
                                if ("1".equals(target.get(i).getWay())){
                                    newJoinPatients.add(target.get(i));
                                }
                            }
                        }
                    }

                    // The count shown is the size of the filtered list, not the size of the server
                    // response.
                    joinPatientAdapter.notifyDataSetChanged();
                    addCountText.setText("申请待确认(" + newJoinPatients.size() + ")");
                }
            }

            @Override
            public void error(SystemException e) {
                // On a failed request the error is logged and the section is shown as empty with a
                // count of zero.
                Log.error(this, e);
                newJoinPatients.clear();
                joinPatientAdapter.notifyDataSetChanged();
                addCountText.setText("申请待确认(" + newJoinPatients.size() + ")");
            }
        });
    }

    /**
     * 跳转到患者档案页
     * @param accid
     */
    private void openPatientRecordByAccid(String accid){
        // The preference values are used only to sign this request; the page URL built on success
        // takes its session values from MyApplication instead.
        String secretKey = StwPreferences.getInstance(getContext()).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(getContext()).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(getContext()).getString(Constants.UserId, null);
        JSONObject requestParam = new JSONObject();
        requestParam.put("accid", accid);
        requestParam.put("doctorUserId", doctorUserId);

        // Asks the server to resolve an IM account id into the app's userId and patientId for the
        // current doctor.
        String serverUri = "module=STW&action=" + "Netease" + "&method=" + "getStwUserInfoByAccid&token=" + tokenId;
        ServiceServletProxy.getDefault().request(serverUri, requestParam, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonArray) {
                // A null result ends the flow silently, so no page opens.
                if (jsonArray == null)
                    return;
                String userId = jsonArray.getString("userId");
                String patientId = jsonArray.getString("patientId");
                // Builds the patient-record page URL from MyApplication's tokenId, secretKey and
                // userId plus the two ids just returned.
                String url = "https://app.clinic.example/clinic-web/mobile/discountPackage/doctor/recordsDetail/recordsDetail1.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&patientUserId=" + userId + "&patientId=" + patientId;

                Intent intent = new Intent(getContext(), NoTabWEBActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }

            @Override
            public void error(SystemException e) {
                // Failures are only logged, so a tap that hits an error opens nothing and shows no
                // message.
                Log.error(this, e);
            }
        });
    }

    /**
     * Fetches the doctor's service orders that await confirmation and shows them in the
     * unconfirmed list with their count.
     */
    private void loadUnconfirmedOrders(){

        String tokenId = StwPreferences.getInstance(getActivity()).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(getActivity()).getString("secretKey", null);
        String userId = StwPreferences.getInstance(getActivity()).getString(Constants.UserId, null);


        String serverUri = "module=STW&action=" + "Doctor" + "&method=" + "confirmedPatientList&token=" + tokenId;
        JSONObject requestParam = new JSONObject();
        requestParam.put("doctorId", userId);
        // Sends both the preference user id and MyApplication.userId, as doctorId and
        // doctorUserId.
        requestParam.put("doctorUserId", MyApplication.userId);

        ServiceServletProxy.getDefault().request(serverUri, requestParam, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray object) {

                // A null or empty response empties the list and shows a count of zero.
                if (object == null || object.size() == 0) {
                    unconfirmedOrders.clear();
                    unconfirmedAdapter.notifyDataSetChanged();
                    serviceCountText.setText("服务待确认(" + unconfirmedOrders.size() + ")");
                } else {
                    unconfirmedOrders.clear();
                    // Concatenating the JSONArray with an empty string yields its JSON text, which
                    // is then parsed into beans.
                    String list = object + "";
                    List<UnconfirmOrderBean> itemList = JSON.parseArray(list, UnconfirmOrderBean.class);
                    // A null parse result leaves the list empty, which was cleared just above.
                    if (itemList != null) {
                        unconfirmedOrders.addAll(itemList);
                    }
                    unconfirmedAdapter.notifyDataSetChanged();
                    serviceCountText.setText("服务待确认(" + unconfirmedOrders.size() + ")");
                }
            }

            @Override
            public void error(SystemException e) {
                // On error the previous orders are discarded and the count shown is zero.
                Log.error(this, e);
                unconfirmedOrders.clear();
                unconfirmedAdapter.notifyDataSetChanged();
                serviceCountText.setText("服务待确认(" + unconfirmedOrders.size() + ")");
            }
        });
    }

    /**
     * initMessageList must run first because it creates recentContacts, pendingRecentContacts,
     * recentContactAdapter and the callback that the observers registered next dereference when an
     * event arrives.
     */
    private void registerAllListeners() {
        initMessageList();
        registerMsgUnreadInfoObserver(true);
        registerObservers(true);
        registerDropCompletedListener(true);
        registerOnlineStateChangeListener(true);
    }

    /**
     * Builds three accordion sections. Opening one section hides the other two lists and deselects
     * their arrows; tapping an open section closes only that one.
     */
    private void initViews() {
        messageRecyclerView = rootView.findViewById(R.id.recyclerView);
        // Kept as a local variable; the other two header listeners capture it, so it must be
        // effectively final.
        ImageView replyArrowIcon = rootView.findViewById(R.id.iv_reply);
        replyCountText = rootView.findViewById(R.id.tv_reply);
        RelativeLayout replyRL = rootView.findViewById(R.id.rl_reply);
        // The listener reads serviceArrowIcon, addArrowIcon and the other lists, which are
        // assigned further down in initViews; this works because a click can only arrive after
        // initViews has returned.
        replyRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyArrowIcon.isSelected()) {
                    replyArrowIcon.setSelected(false);
                    messageRecyclerView.setVisibility(View.GONE);
                } else {
                    replyArrowIcon.setSelected(true);
                    serviceArrowIcon.setSelected(false);
                    addArrowIcon.setSelected(false);
                    messageRecyclerView.setVisibility(View.VISIBLE);
                    serviceRecyclerView.setVisibility(View.GONE);
                    unconfirmedRecyclerView.setVisibility(View.GONE);
                }
                // After any toggle all three arrows are redrawn from their selected state:
                // selected arrows get icon_xialazhankai and the rest icon_xialashouqi, so each
                // arrow matches whether its list is shown.
                addArrowIcon.setImageResource(addArrowIcon.isSelected() ? R.drawable.icon_xialazhankai : R.drawable.icon_xialashouqi);
                serviceArrowIcon.setImageResource(serviceArrowIcon.isSelected() ? R.drawable.icon_xialazhankai : R.drawable.icon_xialashouqi);
                replyArrowIcon.setImageResource(replyArrowIcon.isSelected() ? R.drawable.icon_xialazhankai : R.drawable.icon_xialashouqi);
            }
        });

        teamRecyclerView = rootView.findViewById(R.id.team_rv);
        teamRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // teamOrders is already non-null here because field initializers run in the constructor,
        // before onCreateView.
        teamAdapter = new TeamAdapter(R.layout.item_team_person, teamOrders);
        teamRecyclerView.setAdapter(teamAdapter);
        teamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the consultation detail screen for the tapped row, passing its patientId
                // and recId.
                UnconfirmOrderBean bean = teamOrders.get(position);
                Intent intent = new Intent(getActivity(), ConsultingQuestionsDetailActivity.class);
                intent.putExtra("patientId", bean.getPatientId());
                intent.putExtra("recId", bean.getRecId());
                startActivity(intent);
            }
        });
        // Runs once messageRecyclerView exists, since initMessageList attaches the adapter to it;
        // the sections built below do not take part in observer handling.
        registerAllListeners();
//新加患者
        serviceRecyclerView = rootView.findViewById(R.id.service_rv);
        // This section's header controls serviceRecyclerView, which lists the new patient
        // applications.
        addArrowIcon = rootView.findViewById(R.id.iv_add);
        addCountText = rootView.findViewById(R.id.tv_add);
        RelativeLayout addRL = rootView.findViewById(R.id.rl_add);
        addRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addArrowIcon.isSelected()) {
                    addArrowIcon.setSelected(false);
                    serviceRecyclerView.setVisibility(View.GONE);
                } else {
                    addArrowIcon.setSelected(true);
                    replyArrowIcon.setSelected(false);
                    serviceArrowIcon.setSelected(false);
                    serviceRecyclerView.setVisibility(View.VISIBLE);
                    unconfirmedRecyclerView.setVisibility(View.GONE);
                    messageRecyclerView.setVisibility(View.GONE);
                }
                addArrowIcon.setImageResource(addArrowIcon.isSelected() ? R.drawable.icon_xialazhankai : R.drawable.icon_xialashouqi);
                serviceArrowIcon.setImageResource(serviceArrowIcon.isSelected() ? R.drawable.icon_xialazhankai : R.drawable.icon_xialashouqi);
                replyArrowIcon.setImageResource(replyArrowIcon.isSelected() ? R.drawable.icon_xialazhankai : R.drawable.icon_xialashouqi);
            }
        });

        LinearLayoutManager joinLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        serviceRecyclerView.setLayoutManager(joinLayoutManager);
        // Nested scrolling is turned on so this list can scroll inside its scrolling parent.
        serviceRecyclerView.setNestedScrollingEnabled(true); //允许嵌套滚动
        joinPatientAdapter = new JoinPatientAdapter(R.layout.item_new_join_patient_new, newJoinPatients);
        serviceRecyclerView.setAdapter(joinPatientAdapter);


        // This section's header controls unconfirmedRecyclerView, which lists the service orders
        // awaiting confirmation.
        unconfirmedRecyclerView = rootView.findViewById(R.id.add_rv);
        serviceArrowIcon = rootView.findViewById(R.id.iv_service);
        serviceCountText = rootView.findViewById(R.id.tv_service);
        RelativeLayout serviceRL = rootView.findViewById(R.id.rl_service);
        // Starts selected, so the first tap on this header takes the collapse branch and hides the
        // unconfirmed list.
        serviceArrowIcon.setSelected(true);
        serviceRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceArrowIcon.isSelected()) {
                    serviceArrowIcon.setSelected(false);
                    unconfirmedRecyclerView.setVisibility(View.GONE);
                } else {
                    serviceArrowIcon.setSelected(true);
                    addArrowIcon.setSelected(false);
                    replyArrowIcon.setSelected(false);
                    unconfirmedRecyclerView.setVisibility(View.VISIBLE);
                    serviceRecyclerView.setVisibility(View.GONE);
                    messageRecyclerView.setVisibility(View.GONE);
                }
                addArrowIcon.setImageResource(addArrowIcon.isSelected() ? R.drawable.icon_xialazhankai : R.drawable.icon_xialashouqi);
                serviceArrowIcon.setImageResource(serviceArrowIcon.isSelected() ? R.drawable.icon_xialazhankai : R.drawable.icon_xialashouqi);
                replyArrowIcon.setImageResource(replyArrowIcon.isSelected() ? R.drawable.icon_xialazhankai : R.drawable.icon_xialashouqi);
            }
        });

//服务待确认
        unconfirmedAdapter = new UnConfirmedAdapter(R.layout.item_patient_person_new,unconfirmedOrders);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        unconfirmedRecyclerView.setLayoutManager(layoutManager);
        unconfirmedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the adapter and indexes unconfirmedOrders directly,
                // because that list is the adapter's own data.
                UnconfirmOrderBean bean = unconfirmedOrders.get(position);
                // The behavior event is recorded before branching, so it is logged for every
                // category.
                BehaviorReporter.recordBehavior(getActivity(), "01000405");
                // The category picks the page. "5" opens the package confirmation page in
                // InspectionWEBActivity titled with the patient name. "6" opens a page that also
                // carries patientUserId and recId. Any other value opens the consultation page.
                if ("5".equals(bean.getCategory())) {
                    String url = "https://app.clinic.example/clinic-web/mobile/discountPackage/doctor/packageConfirm/packageConfirm.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId="
                            + MyApplication.userId + "&patientId=" + bean.getPatientId();
                    Intent intent = new Intent(getActivity(), InspectionWEBActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("titleName", bean.getName());
                    startActivity(intent);
                } else if ("6".equals(bean.getCategory())) {
                    String url = "https://app.clinic.example/clinic-web/mobile/discountPackage/doctor/restSetting/appointmentConfirm.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey
                            + "&patientUserId=" + bean.getPatientUserId() + "&doctorUserId=" + MyApplication.userId + "&patientId=" + bean.getPatientId() + "&recId=" + bean.getRecId();
                    Intent intent = new Intent(getActivity(), NoTabWEBActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    String orderId = bean.getOrderId();
                    String consultationRecId = bean.getConsultationRecId();
                    // recId wins over consultationRecId when it is non-empty. For example, recId
                    // "" with consultationRecId "c1" sends c1, while recId "r9" sends r9.
                    if (!TextUtils.isEmpty(bean.getRecId())) {//有recId时优先使用recId
                        consultationRecId = bean.getRecId();
                    }
                    // consultationStateFlag is 1 here; the reply list sends 2 for rows in state
                    // "3".
                    String url = "https://app.clinic.example/clinic-web/mobile/consultation/consultBuyMedicine/index.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&recId=" + consultationRecId + "&orderId=" + orderId
                            + "&doctorUserId=" + MyApplication.userId + "&consultationStateFlag=1&deviceId=" + Constants.mdeviceId + "&patientUserId=" + bean.getPatientUserId();
                    Intent intent = new Intent(getActivity(), NoTabWEBActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
        unconfirmedRecyclerView.setAdapter(unconfirmedAdapter);
    }

    /**
     * Linear search for the first row whose attached RecentContact has the given latest-message
     * uuid. Rows with no attached contact are skipped, and -1 means no match, so callers must
     * check the index before use.
     */
    private int getItemIndex(String uuid) {
        for (int i = 0; i < recentContacts.size(); i++) {
            RecentContact recent = recentContacts.get(i).getRecent();
            if (recent != null && TextUtils.equals(recent.getRecentMessageId(), uuid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Idempotent: an existing callback is kept, so the adapter always receives the same instance.
     */
    private void initCallBack() {
        if (recentContactsCallback != null) {
            return;
        }
        recentContactsCallback = new PatientRecentContactsCallback() {

            @Override
            public String getDigestOfAttachment(PatientRecentContact recentContact, MsgAttachment attachment) {
                // Turns a custom attachment into a bracketed list digest. The first matching type
                // wins, and an unrecognised attachment yields null.
                if (attachment instanceof GuessAttachment) {
                    GuessAttachment guess = (GuessAttachment) attachment;
                    // Guess attachments show their own description text instead of a fixed label.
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
                }
                else if (attachment instanceof AppointmentAttachment) {
                    return "[门诊预约]";
                }
                else {
                    return null;
                }
            }

            @Override
            public String getDigestOfTipMsg(PatientRecentContact recent) {
                // Returns null for every tip message.
                return null;
            }

            @Override
            public void onRecentContactsLoaded() {
                // 最近联系人列表加载完毕
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                // Forwards the total unread count that refreshMessages reads from the SDK to
                // ReminderManager as the session unread number.
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
            }

            @Override
            public void onItemClick(PatientRecentContact recent) {
                // Rows in state "3" open the consultation page with flag 2. Here patientUserId is
                // filled from getPatientId.
                if ("3".equals(recent.getState())) {
                    String orderId = recent.getOrderId();

                    String url = "https://app.clinic.example/clinic-web/mobile/consultation/consultBuyMedicine/index.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&recId=" + recent.getConsultationRecId() + "&orderId=" + orderId
                            + "&doctorUserId=" + MyApplication.userId + "&deviceId=" + Constants.mdeviceId + "&consultationStateFlag=2&patientUserId=" + recent.getPatientId();
                    Intent intent = new Intent(getActivity(), NoTabWEBActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {

                    // For type "5", the patient record opens only after the asynchronous accid
                    // lookup succeeds, but the behavior event below is recorded straight away,
                    // even if that lookup later fails. Other types go through ActionUtils with the
                    // row's patientId, accid and consultationRecId.
                    if ("5".equals(recent.getType())) {
                        openPatientRecordByAccid(recent.getAccid());
                        BehaviorReporter.recordBehavior(getActivity(), "01000404");
                    } else {
                        ActionUtils.getPatientContact(recent.getPatientId(), recent.getAccid(), getActivity(), recent.getConsultationRecId());
                        BehaviorReporter.recordBehavior(getActivity(), "01000407");
                    }


                }
            }

        };
    }

    private void initMessageList() {
        // Creates a new list and map on each call; the adapter is given this list object, so later
        // loads must clear and refill it rather than replace it.
        recentContacts = new ArrayList<>();
        // A small initial capacity; the map only holds updates buffered during a single drag.
        pendingRecentContacts = new HashMap<>(3);
        recentContactAdapter = new PatientRecentContactAdapter(messageRecyclerView, recentContacts);
        initCallBack();
        recentContactAdapter.setCallback(recentContactsCallback);
        messageRecyclerView.setAdapter(recentContactAdapter);
        messageRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // recentItemClickListener is a field initializer, so it already exists when this method
        // runs from onCreateView.
        messageRecyclerView.addOnItemTouchListener(recentItemClickListener);

        // DropManager is shared; this replaces any earlier drop listener and is cleared in
        // onDestroy. Item-gesture detection is switched off while a badge is dragged, so a drag
        // does not also count as a row tap.
        DropManager.getInstance().setDropListener(new DropManager.IDropListener() {
            @Override
            public void onDropBegin() {
                recentItemClickListener.setShouldDetectGesture(false);
            }
            @Override
            public void onDropEnd() {
                recentItemClickListener.setShouldDetectGesture(true);
            }
        });
    }


    //*********************message list operating*****************
    private static Comparator<RecentContact> recentContactComparator = new Comparator<RecentContact>() {
        // Returns the sign of each difference instead of casting a long difference to int, which
        // could overflow. For example, lhs tag 1 against rhs tag 0 gives sticky 1, so -1 and lhs
        // sorts first. With equal tags, times 300 and 200 give 100, so -1 and the newer entry
        // comes first.
        @Override
        public int compare(RecentContact lhs, RecentContact rhs) {
            // 置顶标记(tag的最低位)优先，其次按时间倒序
            long sticky = (lhs.getTag() & 1L) - (1L & rhs.getTag());
            if (sticky != 0) {
                return sticky > 0 ? -1 : 1;
            }
            long time = lhs.getTime() - rhs.getTime();
            return time == 0 ? 0 : (time > 0 ? -1 : 1);
        }
    };

    /**
     * Redraws only the reply list; the other adapters are notified directly by their loaders.
     */
    private void notifyDataSetChanged() {
        recentContactAdapter.notifyDataSetChanged();
    }

    private void onRecentContactChanged(List<RecentContact> recentContacts) {
        // Before the server rows have loaded, incoming contact changes are dropped rather than
        // kept for later.
        if (this.recentContacts.size() == 0) {
            return;
        }
        int index = -1;
        boolean matched = false;
        for (RecentContact r : recentContacts) {
            index = -1;
            for (int i = 0; i < this.recentContacts.size(); i++) {
                // Matches on the row's accid, and only rows that already got a RecentContact in
                // requestMessages are updated. Each incoming contact updates the first such row.
                // For example, contact "a" updates row 2 when rows 0 and 1 have other accids.
                if (r.getContactId().equals(this.recentContacts.get(i).getAccid()) && this.recentContacts.get(i).getRecent() != null) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                this.recentContacts.get(index).setRecent(r);
                matched = true;
                // For team sessions with cached @ messages, the contact is marked as containing an
                // @ mention before the cache is cleared below.
                if (r.getSessionType() == SessionTypeEnum.Team && aitMessages.get(r.getContactId()) != null) {
                    // 标记该会话有@消息
                    TeamMemberAitHelper.setRecentContactAited(r, aitMessages.get(r.getContactId()));
                }
            }
        }
        // The @-message cache is cleared and the list refreshed when any contact in the batch
        // matched.
        if (matched) {
            aitMessages.clear();
            refreshMessages(true);
        }
    }

    /**
     * The adapter null check lets this run safely even if initMessageList has not created the
     * adapter yet.
     */
    private void onRecentContactsLoaded() {
        if (recentContactAdapter != null) {
            notifyDataSetChanged();
        }

        // refreshMessages redraws again and recomputes the unread total, so the badge count
        // follows the freshly attached contacts.
        refreshMessages(true);

        if (recentContactsCallback != null) {
            recentContactsCallback.onRecentContactsLoaded();
        }
    }

    /**
     * Always redraws the list. Only when unreadChanged is true does it also query the SDK, which
     * is skipped for contact or user-info changes that cannot alter counts.
     */
    private void refreshMessages(boolean unreadChanged) {
        notifyDataSetChanged();

        if (unreadChanged) {
            // This is the SDK's total unread count across every session, not a sum over the rows
            // in this list.
            int unreadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();
            if (recentContactsCallback != null) {
                recentContactsCallback.onUnreadCountChange(unreadNum);
            }
        }
    }

    public void enableMsgNotification(boolean enable) {
        // NONE tells the SDK that no chat is open; ALL marks every session as being viewed, which
        // the SDK uses to hold back new-message notifications. onDestroy passes true to restore
        // them.
        if (enable) {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        } else {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_ALL, SessionTypeEnum.None);
        }
    }

    //*********************message list operating end*****************
    private SimpleClickListener<PatientRecentContactAdapter> recentItemClickListener = new SimpleClickListener<PatientRecentContactAdapter>() {

        @Override
        public void onItemClick(PatientRecentContactAdapter adapter, View view, int position) {
            // The tap is ignored until the callback exists; initMessageList creates it before this
            // listener is attached.
            if (recentContactsCallback != null) {
                PatientRecentContact recent = adapter.getItem(position);
                selectedPosition = position;// 点击时记住位置
                // Row routing lives in the callback's onItemClick; long clicks and child clicks
                // below are left empty.
                recentContactsCallback.onItemClick(recent);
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
     * 新加入患者
     */
    public class JoinPatientAdapter extends BaseQuickAdapter<NewJoinPatient, BaseViewHolder> {
        public JoinPatientAdapter(int layoutResId, List<NewJoinPatient> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final NewJoinPatient item) {
            // Binds name, message and age text, then the date, avatar and click target.
            helper.setText(R.id.tv_name, item.getPatientName());
            helper.setText(R.id.tv_context, item.getWords());
            // The date view is cleared first because view holders are recycled; without this, a
            // row with no applyTime would show the previous row's date.
            helper.setText(R.id.tv_appTime, "");
            if (item.getApplyTime() != null) {
                try {
                    // The first 8 characters of applyTime are read as yyyyMMdd and shown as
                    // yyyy-MM-dd. A shorter value throws, which is caught, and the time view stays
                    // empty.
                    String reformatTime = WeekDateUtil.reformatDate(item.getApplyTime().substring(0, 8), "yyyyMMdd", "yyyy-MM-dd");
                    helper.setText(R.id.tv_appTime, reformatTime);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            // An empty age shows blank text; otherwise the age gets a suffix.
            if (!TextUtils.isEmpty(item.getAge())){
                helper.setText(R.id.tv_age,item.getAge()+"岁");
            } else {
                helper.setText(R.id.tv_age, "");
            }
            helper.setText(R.id.tv_sex, item.getSexName());
            // Loads the avatar at 100 by 100 with a placeholder mipmap until the image arrives.
            ImageLoader2.loadImage(helper.getView(R.id.myPatientIcon).getContext(), item.getPortraitUri(), R.mipmap.icon_huanzhe_touxiang1, (ImageView) helper.getView(R.id.myPatientIcon), 100, 100);
            // Only rows with status "1" are tappable; other rows have their listener removed
            // because a recycled view may still hold one from an earlier row.
            if (item.getStatus().equals("1")) {
                helper.getView(R.id.item_rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BehaviorReporter.recordBehavior(getActivity(), "01000406");
                        // loadNewJoinPatients keeps only way "1" or "2". So way "2" opens the full
                        // detail screen with all the application fields, and the else branch
                        // serves way "1" with just the ids and way.
                        if ("2".equals(item.getWay())){
                            Intent intent = new Intent(view.getContext(), PatientDetailInfoActivity.class);
                            intent.putExtra("patientId", item.getPatientId());
                            intent.putExtra("cityName", item.getCityName());
                            intent.putExtra("teamName", item.getTeamName());
                            intent.putExtra("sexName", item.getSexName());
                            intent.putExtra("patientName", item.getPatientName());
                            intent.putExtra("applicationId", item.getApplicationId());
                            intent.putExtra("status", item.getStatus());
                            intent.putExtra("portraitUri", item.getPortraitUri());
                            intent.putExtra("provinceName", item.getProvinceName());
                            intent.putExtra("age", item.getAge());
                            intent.putExtra("words", item.getWords());
                            intent.putExtra("way", item.getWay());
                            intent.putExtra("applyWay", item.getApplyWay());
                            intent.putExtra("teamId", item.getTeamId());
                            view.getContext().startActivity(intent);
                        } else {                        //关联申请
                            Intent intent = new Intent(view.getContext(), AddPatientRelateDoctorActivity.class);
                            intent.putExtra("patientId", item.getPatientId());
                            intent.putExtra("applicationId", item.getApplicationId());
                            intent.putExtra("way", item.getWay());
                            view.getContext().startActivity(intent);

                        }
                    }
                });
            } else {
                helper.getView(R.id.item_rl).setOnClickListener(null);
            }
        }
    }


    public class UnConfirmedAdapter extends BaseQuickAdapter<UnconfirmOrderBean, BaseViewHolder> {

        public UnConfirmedAdapter(int layoutResId, @Nullable List<UnconfirmOrderBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UnconfirmOrderBean item) {
            helper.setText(R.id.tv_name,item.getName());
            helper.setText(R.id.tv_sex, item.getSex());

            View ivVIP = helper.getView(R.id.ivVIP);

            // The VIP badge is shown only when count is exactly "1"; any other value, including
            // null, hides it.
            if ("1".equals(item.getCount())){
                ivVIP.setVisibility(View.VISIBLE);
            } else {
                ivVIP.setVisibility(View.GONE);
            }

            String age = item.getAge();
            // Falls back to the birth field with the same suffix when age is empty; with both
            // empty the age text is blank.
            if (!TextUtils.isEmpty(age)) {
                helper.setText(R.id.tv_age, age + "岁");
            } else {
                if (!TextUtils.isEmpty(item.getBirth())) {
                    helper.setText(R.id.tv_age, item.getBirth() + "岁");
                } else {
                    helper.setText(R.id.tv_age, "");
                }
            }
            ImageView biaoshi = helper.getView(R.id.biaoshi);
            ImageView contype = helper.getView(R.id.contype);
            // Every row resets both icons first: biaoshi is hidden for every row although its
            // image is still set below, and contype is shown.
            biaoshi.setVisibility(View.GONE);
            contype.setVisibility(View.VISIBLE);
            // Category "1", "4", "2", "3" and "6" each get their own icon pair; any other value,
            // "5" included, falls through to the default pair.
            if ("1".equals(item.getCategory())) {
                biaoshi.setImageResource(R.drawable.icon_yuyinbiaoshi);
                contype.setImageResource(R.drawable.icon_hzgl_yyzx);
            } else if ("4".equals(item.getCategory())) {
                biaoshi.setImageResource(R.drawable.icon_wymy_mybiaoshi);
                contype.setImageResource(R.drawable.icon_hzgl_mbxf);
            } else if ("2".equals(item.getCategory())) {
                biaoshi.setImageResource(R.drawable.icon_shipingbiaoshi);
                contype.setImageResource(R.drawable.icon_hzgl_spzx);
            } else if ("3".equals(item.getCategory())) {
                biaoshi.setImageResource(R.drawable.icon_tuwenbiaoshi);
                contype.setImageResource(R.drawable.icon_hzgl_twzx);
            } else if ("6".equals(item.getCategory())) {
                biaoshi.setImageResource(R.drawable.icon_hzgl_mzyy);
                contype.setImageResource(R.drawable.icon_hzgl_mzyy_text);
            } else {
                biaoshi.setImageResource(R.drawable.icon_ysgrfwtcb_tcfwz);
                contype.setImageResource(R.drawable.icon_hzgl_tcfw);
            }
            ImageLoader2.loadImage(helper.getView(R.id.iv_touxiang).getContext(), item.getPortraitUri(), R.drawable.icon_huanzhe_touxiang, (ImageView) helper.getView(R.id.iv_touxiang), 50, 50);

            TextView time = helper.getView(R.id.time);
            // createTime is shown unless payOn is non-empty, in which case payOn replaces it.
            time.setText(item.getCreateTime());
            if (!TextUtils.isEmpty(item.getPayOn())) {
                time.setText(item.getPayOn());
            }
        }
    }

    /**
     * Backing list of teamAdapter, passed to it in initViews.
     */
    List<UnconfirmOrderBean> teamOrders = new ArrayList<>();


    public class TeamAdapter extends BaseQuickAdapter<UnconfirmOrderBean, BaseViewHolder> {

        public TeamAdapter(int layoutResId, @Nullable List<UnconfirmOrderBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UnconfirmOrderBean item) {
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_sex, item.getSexName());

            helper.setText(R.id.chat, item.getContent());
            helper.setVisible(R.id.contype, true);
            String age = item.getAge();
            if (!TextUtils.isEmpty(age)) {
                helper.setText(R.id.tv_age, age + "岁");
            } else {
                if (!TextUtils.isEmpty(item.getBirth())) {
                    helper.setText(R.id.tv_age, item.getBirth() + "岁");
                } else {
                    helper.setText(R.id.tv_age, "");
                }
            }

            // For a value shaped like yyyy-MM-dd HH:mm:ss, a reply on today's date shows only
            // HH:mm:ss. Any other day splits on "-" into year, month and "dd HH:mm:ss", so it
            // shows "MM-dd HH:mm:ss".
            if (!TextUtils.isEmpty(item.getReplyDateTime())) {
                String currentDateTime = DateFormatUtil.getCurrentDateTime();
                String s = currentDateTime.split(" ")[0];
                // A value too short for these splits throws; the exception is caught and the time
                // text is not set.
                try {
                    if (item.getReplyDateTime().contains(s)) {
                        helper.setText(R.id.time, item.getReplyDateTime().split(" ")[1]);
                    } else {
                        helper.setText(R.id.time, item.getReplyDateTime().split("-")[1] + "-" + item.getReplyDateTime().split("-")[2]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                helper.setText(R.id.time, "");
            }
            // An empty or "0" count hides the badge. Larger counts are capped, so "150" shows "99"
            // and "7" shows "7".
            if (TextUtils.isEmpty(item.getCount()) || "0".equals(item.getCount())){
                helper.setVisible(R.id.num,false);
            }else {
                helper.setVisible(R.id.num,true);
                if (Integer.parseInt(item.getCount())>99){
                    helper.setText(R.id.num,"99");
                } else {
                    helper.setText(R.id.num,item.getCount());
                }
            }

            ImageLoader2.loadImage(helper.getView(R.id.iv_touxiang).getContext(), item.getPortraitUri(), R.drawable.icon_huanzhe_touxiang, (ImageView) helper.getView(R.id.iv_touxiang), 50, 50);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Repeated calls return the same root, so initViews and the observer registration inside
        // it run once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_service_tobeconfirmed_all_layout, container, false);
            initViews();
        }
        return rootView;
    }


    // ****************************** 收发消息，处理状态  **************************
    private Map<String, Set<IMMessage>> aitMessages = new HashMap<>();

    /**
     * Collects @ mentions from received messages into sets keyed by session id, so a repeated
     * message is stored once. onRecentContactChanged reads and clears the cache. It is registered
     * through observeReceiveMessage and ignores a null batch.
     */
    private Observer<List<IMMessage>> aitMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            if (imMessages == null) {
                return;
            }

            for (final IMMessage message : imMessages) {
                if (!TeamMemberAitHelper.isAitMessage(message)) {
                    continue;
                }

                Set<IMMessage> set = aitMessages.get(message.getSessionId());
                if (set == null) {
                    set = new HashSet<>();
                    aitMessages.put(message.getSessionId(), set);
                }

                set.add(message);
            }
        }
    };

    Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> messages) {
            // While a drag is in progress the list is not redrawn; updates are buffered per
            // contact, the latest one wins, and dropCompletedListener applies them afterwards.
            if (!DropManager.getInstance().isTouchable()) {
                // 拖拽中不刷界面，先缓存，待拖拽完成后再处理
                for (RecentContact message : messages) {
                    pendingRecentContacts.put(message.getContactId(), message);
                }

                return;
            }

            // Copies the batch into a new list before matching it against the rows.
            List<RecentContact> list = new ArrayList<>();
            for (int i = 0; i < messages.size(); i++) {
                list.add(messages.get(i));
            }
            onRecentContactChanged(list);
        }
    };

    DropCover.IDropCompletedListener dropCompletedListener = new DropCover.IDropCompletedListener() {
        @Override
        public void onCompleted(Object id, boolean explosive) {
            // Nothing was buffered during the drag, so there is nothing to apply.
            if (pendingRecentContacts == null || pendingRecentContacts.isEmpty()) {
                return;
            }

            // An explosive drop drops buffered data: a RecentContact id removes only that
            // contact's update, and the id string "0" removes all of them.
            if (explosive) {
                if (id instanceof RecentContact) {
                    RecentContact r = (RecentContact) id;
                    pendingRecentContacts.remove(r.getContactId());
                } else if (id instanceof String) {
                    if (((String) id).contentEquals("0")) {
                        pendingRecentContacts.clear();
                    }
                }
            }

            // The map is cleared before the remaining updates are applied as one batch, so a later
            // drag starts from an empty buffer.
            if (!pendingRecentContacts.isEmpty()) {
                List<RecentContact> l = new ArrayList<>(pendingRecentContacts.size());
                l.addAll(pendingRecentContacts.values());
                pendingRecentContacts.clear();
                onRecentContactChanged(l);
            }
        }
    };

    Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            // getItemIndex only returns rows with an attached RecentContact, so getRecent is
            // non-null for a matched index.
            int index = getItemIndex(message.getUuid());
            if (index >= 0 && index < recentContacts.size()) {
                PatientRecentContact item = recentContacts.get(index);
                item.getRecent().setMsgStatus(message.getStatus());
                // Redraws only the affected row, posted to the UI thread through the activity.
                refreshViewHolderByIndex(index);
            }
        }
    };

    Observer<RecentContact> recentDeletedObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recentContact) {
            // A null contact means the whole recent list was cleared; single deletions are not
            // handled here.
            if (recentContact == null) {
                // 最近联系人列表被全部清空
                recentContacts.clear();
                refreshMessages(true);
            }
        }
    };

    TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            // Team updates only redraw the list; team removals are ignored.
            recentContactAdapter.notifyDataSetChanged();
        }

        @Override
        public void onRemoveTeam(Team team) {
        }
    };

    TeamMemberDataChangedObserver teamMemberDataObserver = new TeamMemberDataChangedObserver() {
        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            // Member updates only redraw the list; member removals are ignored.
            recentContactAdapter.notifyDataSetChanged();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {
        }
    };

    ContactChangedObserver contactChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            // Friend and blacklist changes redraw rows but do not recompute the unread total.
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



    Observer<Integer> unreadCountObserver = new Observer<Integer>() {
        // The system-message unread count is passed to both SystemMessageUnreadManager and
        // ReminderManager's contact unread number.
        @Override
        public void onEvent(Integer unreadCount) {
            // 更新未读數
            SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unreadCount);
            ReminderManager.getInstance().updateContactUnreadNum(unreadCount);
        }
    };

    OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 刷新列表
            notifyDataSetChanged();
        }
    };


    //订阅、撤销订阅未读数变化
    public void registerMsgUnreadInfoObserver(boolean register) {
        // Registers or removes this fragment as ReminderManager's unread callback.
        if (register) {
            ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
        } else {
            ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
        }
    }

    private void unregisterUserInfoObserver() {
        // The observer object is kept after unregistering, so a later registration reuses the same
        // instance.
        if (userInfoObserver != null) {
            UserInfoHelper.unregisterObserver(userInfoObserver);
        }
    }


    private void registerOnlineStateChangeListener(boolean register) {
        // When NimUIKit has online state disabled, both registering and unregistering are skipped,
        // so the pair stays balanced.
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateObserver, register);
    }

    // 注册系统消息未读数量观察者
    public void registerSystemMessageObservers(boolean register) {
        NIMClient.getService(SystemMessageObserver.class)
                .observeUnreadCountChange(unreadCountObserver, register);
    }

    private void registerUserInfoObserver() {
        // Created lazily on the first registration and reused afterwards; a user-info change
        // redraws without recomputing the unread total.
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

    // 注册/注销消息相关观察者
    private void registerObservers(boolean register) {
        // One flag drives both registering and unregistering, using the same observer instances,
        // which the SDK needs in order to match a removal to its registration.
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(aitMessageObserver, register);
        service.observeRecentContact(recentContactObserver, register);
        service.observeMsgStatus(messageStatusObserver, register);
        service.observeRecentContactDeleted(recentDeletedObserver, register);
        registerSystemMessageObservers(register);
        NimUIKit.getContactChangedObservable().registerObserver(contactChangedObserver, register);
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
    }

    private void registerDropCompletedListener(boolean register) {
        if (register) {
            DropManager.getInstance().addDropCompletedListener(dropCompletedListener);
        } else {
            DropManager.getInstance().removeDropCompletedListener(dropCompletedListener);
        }
    }

    private void requestMessages(boolean delay) {
        // Skips scheduling once the contacts have been attached for this resume.
        if (recentLoaded) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again when the task runs, because several posts can be queued before the
                // first query succeeds.
                if (recentLoaded) {
                    return;
                }
                // 查询最近联系人列表数据
                NIMClient.getService(MsgService.class).queryRecentContacts()
                        .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {

                            @Override
                            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                                // On failure or a null list the flag stays false, so the next call
                                // to requestMessages can try again.
                                if (code != ResponseCode.RES_SUCCESS || recents == null) {
                                    return;
                                }

                                // Every row whose accid equals a contact id gets that contact, not
                                // just the first one. For example, two rows with accid "a" both
                                // receive contact "a".
                                for (int i = 0; i < recents.size(); i++) {
                                    RecentContact recentContact = recents.get(i);
                                    for (int j = 0; j < recentContacts.size(); j++) {
                                        if (recentContact.getContactId()
                                                .equals(recentContacts.get(j).getAccid())) {
                                            recentContacts.get(j)
                                                    .setRecent(recentContact);
                                        }
                                    }


                                }
                                if (recentContactsCallback != null) {
                                    recentContactsCallback.onRecentContactsLoaded();
                                }
                                // Set before onRecentContactsLoaded, so any requestMessages call
                                // triggered while refreshing returns at once.
                                recentLoaded = true;
                                onRecentContactsLoaded();
                            }
                        });
            }
        }, delay ? 500 : 0);
    }


    protected void refreshViewHolderByIndex(final int index) {
        // Observer callbacks may not run on the main thread, so the row refresh is posted through
        // the activity.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recentContactAdapter.notifyItemChanged(index);
            }
        });
    }
/**
 * 获取待回复数据
 * 设置显示数量
 */
    public void loadPatientRecentContacts() {
        // Reads the session values through Constants keys rather than the literal keys used by the
        // other loaders.
        String secretKey = StwPreferences.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        String doctorId = StwPreferences.getInstance(getActivity()).getString(Constants.UserId, null);
        String serverUri = "module=STW&action=" + "DoctorPackage" + "&method=" + "getComboServiceOrderWithUnReadMsg&token=" + tokenId;

        JSONObject requestParam = new JSONObject();
        requestParam.put("doctorId", doctorId);

        ServiceServletProxy.getDefault().request(serverUri, requestParam, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray object) {
                loadCount++;
                // Rows are cleared on every successful response, even an empty one; on error the
                // previous rows stay in place.
                recentContacts.clear();
                if (object == null || object.size() == 0) {
                    // object is known to be null or empty here, so the label always shows a count
                    // of 0.
                    replyCountText.setText("待回复(" + (object == null ? 0 : object.size()) + ")");
                    notifyDataSetChanged();
                } else {
                    // The count comes from the raw response size, so it stays as set even if
                    // parsing below fails.
                    replyCountText.setText("待回复(" + object.size() + ")");
                    try {
                        // A parse failure is caught and leaves the list empty, though the label
                        // still shows the response size.
                        List<PatientRecentContact> items = JSON.parseArray(object.toJSONString(), PatientRecentContact.class);
                        if (items != null) {
                            recentContacts.addAll(items);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    notifyDataSetChanged();
                    // The IM data is attached only when there are rows to match; onResume has
                    // reset recentLoaded, so this query runs again.
                    requestMessages(true);
                }
            }

            @Override
            public void error(SystemException e) {
                loadCount++;
                Log.error(this, e);
                // The error path only redraws; the count label keeps its previous text.
                notifyDataSetChanged();
            }
        });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes each registration made by registerAllListeners, using the same observer
        // instances.
        registerObservers(false);
        registerDropCompletedListener(false);
        registerOnlineStateChangeListener(false);
        registerMsgUnreadInfoObserver(false);
        DropManager.getInstance().setDropListener(null);
        // Restores new-message notifications by telling the SDK that no chat is open.
        enableMsgNotification(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting recentLoaded before the loads lets requestMessages attach fresh IM data after
        // this refresh.
        loadCount = 0;
        recentLoaded = false;
        // The three requests are independent and may complete in any order; each one updates only
        // its own list and label.
        loadNewJoinPatients();
        loadUnconfirmedOrders();
        loadPatientRecentContacts();
    }

    @Override
    public void onUnreadNumChanged(ReminderItem item) {
    }


}
