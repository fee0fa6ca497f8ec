/*
 * Shows one patient's consultations on two tabs: team questions, loaded by getTeamConsultation
 * into consultingQuestionList, and personal consultation orders, loaded by getPatientHistoryOrder
 * into mPersonConsultList. The patient and team ids come from the launching intent in initData and
 * are reused by every request. Each request goes through ServiceServletProxy with the stored token
 * in the parameter string and the stored secret key. The two lists are cleared and refilled in
 * place, so their adapters keep the same list objects, and both tabs share one empty-state text
 * view. Tapping a personal order either opens a chat (state "4") through getClientInfoByUserId, or
 * first resolves the display name in getPatientContact and then opens the order history screen.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.ConsultingQuestionBean;
import com.garveria.jsz.safedoctor.entity.ImageBean;
import com.garveria.jsz.safedoctor.entity.PersonConsult;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.ActionUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import com.garveria.jsz.safedoctor.utils.StatusBarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取患者的团队资询
 */
public class PatientCounselingActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView teamConsult_TextView;
    private TextView personConsult_TextView;
    private ImageView return_ImageView;
    private RelativeLayout team_Consult_RL;
    private RelativeLayout person_Consult_RL;

    /**
     * Progress overlay, shown while team questions load and while a question's state is being
     * updated; the personal tab never shows it.
     */
    private FrameLayout ll_progress;

    /**
     * List for the team tab; its adapter is only created once the first non-empty team response
     * arrives.
     */
    RecyclerView rv;
    private List<ImageBean> imageList = new ArrayList<>();
    /**
     * Backing list of questionsListAdapter; it is cleared and refilled rather than replaced,
     * because the adapter holds this exact instance.
     */
    private List<ConsultingQuestionBean> consultingQuestionList = new ArrayList<>();
    private String patientId;
    private String patientUserId;
    private TextView empty_TextView;
    private QuestionsListAdapter questionsListAdapter;
    private RecyclerView person_rv;
    private PersonConsultAdapter mPersonConsultAdapter;
    private String patienturl;
    /**
     * May be null, in which case getTeamConsultation queries by the logged-in user's id instead of
     * by team.
     */
    private String teamId;
    private String patientName;
    /**
     * Backing list of mPersonConsultAdapter, shared with the row click handler, which reads the
     * order at the clicked position.
     */
    private List<PersonConsult> mPersonConsultList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_counseling);
        // The status bar is recoloured white only on API 23 (M) and above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        }
        // initView must run before initData, because initData starts a request that uses
        // ll_progress and the adapters that initView sets up.
        initView();
        initData();
    }

    @Override
    protected void onRestart() {
        // Each time the user comes back to this screen, it resets to the team tab, hides the empty
        // text and reloads the team questions, so changes made on other screens show up here.
        super.onRestart();
        teamConsult_TextView.setSelected(true);
        personConsult_TextView.setSelected(false);
        team_Consult_RL.setVisibility(View.VISIBLE);
        person_Consult_RL.setVisibility(View.GONE);
        empty_TextView.setVisibility(View.GONE);
        getTeamConsultation(teamId);
    }

    private void initView() {
        teamConsult_TextView = (TextView) findViewById(R.id.teamConsult_TextView);
        teamConsult_TextView.setSelected(true);
        teamConsult_TextView.setOnClickListener(this);
        personConsult_TextView = (TextView) findViewById(R.id.personConsult_TextView);
        personConsult_TextView.setOnClickListener(this);
        return_ImageView = (ImageView) findViewById(R.id.return_ImageView);
        return_ImageView.setOnClickListener(this);
        team_Consult_RL = (RelativeLayout) findViewById(R.id.team_Consult_RL);
        person_Consult_RL = (RelativeLayout) findViewById(R.id.person_Consult_RL);
        ll_progress = (FrameLayout) findViewById(R.id.ll_progress);
        rv = (RecyclerView) findViewById(R.id.rv);
        empty_TextView = (TextView) findViewById(R.id.empty_TextView);
        person_rv = (RecyclerView) findViewById(R.id.person_rv);
        // Both lists scroll vertically, and one DividerLine instance of 1 unit in
        // editTextStrokeColor decorates both.
        LinearLayoutManager Layoutmanager = new LinearLayoutManager(PatientCounselingActivity.this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(Layoutmanager);
        int bottomDividerLineSize = 1;
        DividerLine bottomDividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        bottomDividerLine.setSize(bottomDividerLineSize);
        bottomDividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        rv.addItemDecoration(bottomDividerLine);

        LinearLayoutManager Manager = new LinearLayoutManager(PatientCounselingActivity.this, LinearLayoutManager.VERTICAL, false);
        person_rv.setLayoutManager(Manager);
        person_rv.addItemDecoration(bottomDividerLine);

        // The personal adapter is made up front with the empty list, because
        // getPatientHistoryOrder calls notifyDataSetChanged on it without a null check.
        mPersonConsultAdapter = new PersonConsultAdapter(R.layout.item_person_consult, mPersonConsultList);
        person_rv.setAdapter(mPersonConsultAdapter);
        mPersonConsultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // State "4" is the one PersonConsultAdapter labels as in service: such orders go
                // to the chat flow, which needs the patient's chat account looked up by
                // patientUserId.
                if ("4".equals(mPersonConsultList.get(position).getState())) {
                    getClientInfoByUserId(patientUserId, patientId, patientName, mPersonConsultList.get(position).getConsultationRecId());
                } else {
                    // Any other state opens the order history screen; the intent is filled here,
                    // but getPatientContact adds patientName and only starts it if the contact
                    // lookup succeeds.
                    Intent intent = new Intent(PatientCounselingActivity.this, HistoryMessageForOrderNewActivity.class);
                    intent.putExtra("patientId", patientId);
                    intent.putExtra("ordId", mPersonConsultList.get(position).getOrdId());
                    intent.putExtra("category", mPersonConsultList.get(position).getCategory());
                    intent.putExtra("consultationRecId", mPersonConsultList.get(position).getConsultationRecId());
                    intent.putExtra("ResponseTime", mPersonConsultList.get(position).getResponseTime());
                    intent.putExtra("itemName", mPersonConsultList.get(position).getCategoryName());
                    intent.putExtra(Constants.PatientURL, patienturl);
                    getPatientContact(intent, patientId);
                }
            }
        });


    }


    /**
     * Reads every patient identifier from the launching intent, then loads the team tab, which is
     * the one selected by default.
     */
    private void initData() {
        patientId = getIntent().getStringExtra("patientId");
        patientUserId = getIntent().getStringExtra("patientUserId");
        patientName = getIntent().getStringExtra("patientName");
        teamId = getIntent().getStringExtra("teamId");
        patienturl = getIntent().getStringExtra(Constants.PatientURL);
        getTeamConsultation(teamId);
    }

    @Override
    public void onClick(View v) {
        // Switching tabs toggles the selected state of the two labels, shows one container, hides
        // the other and the empty text, and reloads that tab's data on every tap.
        switch (v.getId()) {
            case R.id.return_ImageView:
                finish();
                break;

            case R.id.teamConsult_TextView:
                teamConsult_TextView.setSelected(true);
                personConsult_TextView.setSelected(false);
                team_Consult_RL.setVisibility(View.VISIBLE);
                person_Consult_RL.setVisibility(View.GONE);
                empty_TextView.setVisibility(View.GONE);
                getTeamConsultation(teamId);
                break;

            case R.id.personConsult_TextView:
                teamConsult_TextView.setSelected(false);
                personConsult_TextView.setSelected(true);
                team_Consult_RL.setVisibility(View.GONE);
                person_Consult_RL.setVisibility(View.VISIBLE);
                empty_TextView.setVisibility(View.GONE);
                getPatientHistoryOrder();
                break;

        }
    }

    /**
     * Binds one team question row. Each row gets its own image grid and click handlers, which are
     * built again every time the row is bound.
     */
    public class QuestionsListAdapter extends BaseQuickAdapter<ConsultingQuestionBean, BaseViewHolder> {
        public QuestionsListAdapter(int layoutResId, List<ConsultingQuestionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final ConsultingQuestionBean item) {
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.imagerv);


            // The question's images are shown in a grid three columns wide.
            recyclerView.setLayoutManager(new GridLayoutManager(PatientCounselingActivity.this, 3));
            recyclerView.setHasFixedSize(true);

            // The first row hides its top separator line, so no line shows above the list.
            if (helper.getPosition() == 0) {
                helper.setVisible(R.id.tvTopLine, false);
            } else {
                helper.setVisible(R.id.tvTopLine, true);
            }
            // State "9" marks a closed question: the button then reads "open question" and is
            // drawn selected. Any other state, null included, offers "close question".
            if (item.getState() != null && "9".equals(item.getState())) {
                helper.setText(R.id.tv_open_close, "开启问题");
                helper.getView(R.id.tv_open_close).setSelected(true);
            } else {
                helper.setText(R.id.tv_open_close, "关闭问题");
                helper.getView(R.id.tv_open_close).setSelected(false);
            }
            helper.setText(R.id.text, item.getContent());
            helper.setText(R.id.time, item.getCreateDateTime());
            // Shows the reply count in brackets when the server sent one, for example "回复(3)";
            // otherwise just the bare label.
            if (item.getReplyCount() != null) {
                helper.setText(R.id.feedback_tv, "回复" + "(" + item.getReplyCount() + ")");
            } else {
                helper.setText(R.id.feedback_tv, "回复");
            }
            final List<String> images = item.getImages();
            final ImageAdapter imageAdapter = new ImageAdapter(R.layout.item_image, images);
            // The text reads "向" + team name + "提问", and the span colours only the team name
            // black. For a 2-character name the text is 5 characters long and the span covers
            // indices 1 up to 3, exclusive.
            String text = "向" + item.getTeamName() + "提问";
            SpannableString spannableStringItemName = new SpannableString(text);
            ForegroundColorSpan fcs_consultationRecId = new ForegroundColorSpan(Color.parseColor("#000000"));
            spannableStringItemName.setSpan(fcs_consultationRecId, 1, 1 + item.getTeamName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_team_name, spannableStringItemName);
            helper.getView(R.id.tv_open_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button toggles the state: "9" is sent as "1", and anything else is sent
                    // as "9". The local bean only changes after the server answers.
                    if (item.getState() != null && "9".equals(item.getState())) {
                        updateTeamConsultationState(item.getRecId(), "1", helper.getPosition());
                    } else {
                        updateTeamConsultationState(item.getRecId(), "9", helper.getPosition());
                    }
                }
            });
            recyclerView.setAdapter(imageAdapter);
            imageAdapter.setOnItemClickListener(new OnItemClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens the image viewer at the tapped index. The later putExtra with the
                    // ArrayList replaces the String array stored under the same "imageGroup" key.
                    Intent intent = new Intent(mContext, ShowImageGroupUtilsActivity.class);
                    intent.putExtra("imageGroup", images.toArray(new String[]{}));
                    ArrayList<String> imageList = new ArrayList<String>();
                    for (int i = 0; i < images.size(); i++) {
                        imageList.add(images.get(i));
                    }
                    intent.putExtra("imageGroup", imageList);
                    intent.putExtra("current", position);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Binds one image URL into a grid cell, loaded scaled with size arguments 96 and 75.
     */
    public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ImageAdapter(int layoutResId, List<String> imgList) {
            super(layoutResId, imgList);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // A null or empty URL shows the default image directly instead of calling the loader.
            if (item != null && !item.equals("")) {
                ImageLoader2.loadImageScaledToViewSized(PatientCounselingActivity.this, item, R.drawable.default_img, (ImageView) helper.getView(R.id.iv), 96, 75);
            } else {
                helper.setImageResource(R.id.iv, R.drawable.default_img);
            }
        }
    }


    /**
     * Loads the team questions for the patient. It clears the list and refreshes the adapter
     * before sending, so old rows vanish while loading and stay gone if the request fails.
     */
    private void getTeamConsultation(String teamId) {
        ll_progress.setVisibility(View.VISIBLE);
        consultingQuestionList.clear();
        if (questionsListAdapter != null) {
            questionsListAdapter.notifyDataSetChanged();
        }
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String connId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String params = "";
        JSONObject request = new JSONObject();
        // The parameter string is the same in both branches; only the body changes, holding teamId
        // when present and otherwise the stored user id.
        if (teamId != null) {
            request.put("teamId", teamId);
            params = "module=STW&action=TeamConsultation&method=getTeamConsultation&token=" + tokenId;

        } else {
            request.put("userId", connId);
            params = "module=STW&action=TeamConsultation&method=getTeamConsultation&token=" + tokenId;
        }
        // patientId is always sent, so the result is limited to this patient in both cases.
        request.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(params, request, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException ex) {
                // On failure only the overlay is hidden; the list stays empty and the empty text
                // stays hidden.
                Log.error(this, ex);
                ll_progress.setVisibility(View.GONE);
            }

            @Override
            public void success(JSONArray jsonList) {
                ll_progress.setVisibility(View.GONE);
                if (jsonList != null && jsonList.size() > 0) {
                    empty_TextView.setVisibility(View.GONE);
                    // The array is serialised back to a string and parsed again, to turn it into
                    // typed ConsultingQuestionBean objects.
                    List<ConsultingQuestionBean> patientList = JSON.parseArray(JSON.toJSONString(jsonList), ConsultingQuestionBean.class);
                    consultingQuestionList.clear();
                    if (patientList != null) {
                        consultingQuestionList.addAll(patientList);
                    }
                    // The adapter and its row click handler are made on the first non-empty
                    // response; later loads only refresh it.
                    if (questionsListAdapter == null) {
                        questionsListAdapter = new QuestionsListAdapter(R.layout.item_questionlist, consultingQuestionList);
                        questionsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent = new Intent(PatientCounselingActivity.this, ConsultingQuestionsDetailActivity.class);
                                Bundle bundle = new Bundle();
                                // The detail screen receives the whole question bean as a
                                // Serializable extra, together with patientId.
                                bundle.putSerializable("consultingQuestion", (Serializable) consultingQuestionList.get(position));
                                intent.putExtras(bundle);
                                intent.putExtra("patientId", patientId);
                                startActivity(intent);
                            }
                        });
                        rv.setAdapter(questionsListAdapter);
                    } else {
                        questionsListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty or null response shows the empty text; the list was already cleared
                    // before the request was sent.
                    empty_TextView.setVisibility(View.VISIBLE);
                }
            }
        });


    }


    /**
     * Loads this patient's consultation orders with the current doctor, sent as doctorUserId from
     * the stored user id. No progress overlay is shown.
     */
    public void getPatientHistoryOrder() {
        mPersonConsultList.clear();
        mPersonConsultAdapter.notifyDataSetChanged();
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String connId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String params = "module=STW&action=ConsultationOrder&method=getPatientHistoryOrder&token=" + tokenId;
        JSONObject request = new JSONObject();
        request.put("patientId", patientId);
        request.put("doctorUserId", connId);

        ServiceServletProxy.getDefault().request(params, request, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException ex) {
                // On failure the empty text is hidden, so the tab just shows the cleared list.
                Log.error(this, ex);
                empty_TextView.setVisibility(View.GONE);
            }

            @Override
            public void success(JSONArray jsonList) {
                if (jsonList != null && jsonList.size() != 0) {
                    empty_TextView.setVisibility(View.GONE);
                    // Same serialise-and-parse round trip as the team list, this time giving
                    // PersonConsult objects.
                    List<PersonConsult> personInfoList = JSON.parseArray(JSON.toJSONString(jsonList), PersonConsult.class);
                    mPersonConsultList.clear();
                    if (personInfoList != null) {
                        mPersonConsultList.addAll(personInfoList);
                    }
                    mPersonConsultAdapter.notifyDataSetChanged();
                } else {
                    empty_TextView.setVisibility(View.VISIBLE);
                }

            }
        });

    }


    /**
     * Looks up the patient's chat account (the "accid" field) and hands it to
     * ActionUtils.getPatientContact together with the consultation record id.
     */
    private void getClientInfoByUserId(String userId, final String patientId, final String patientName, final String recId) {
        // The preferences are read here with the literal keys "secretKey" and "tokenId", rather
        // than with the Constants keys used elsewhere in this class.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        final String params;
        JSONObject request = new JSONObject();
        request.put("userId", userId);
        params = "module=STW&action=Netease&method=getClientInfoByUserId&token=" + tokenId;
        ServiceServletProxy.getDefault().request(params, request, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            @Override
            public void success(JSONObject jsonMap) {
                // A null response or a missing or empty accid ends the flow silently; no chat is
                // opened.
                if (jsonMap == null)
                    return;
                String account = jsonMap.getString("accid");
                if (null == account || "".equals(account)) {
                    return;
                }
                ActionUtils.getPatientContact(patientId, account, PatientCounselingActivity.this, recId);
            }
        });
    }

    /**
     * Fills in the patientName extra from the contact record and then starts the prepared intent;
     * the screen never opens if the call fails or returns null.
     */
    private void getPatientContact(final Intent intent, String patientId) {
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String params = "module=STW&action=User&method=getPatientContact&token=" + tokenId;
        JSONObject request = new JSONObject();
        request.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(params, request, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            @Override
            public void success(JSONObject jsonMap) {
                if (jsonMap == null)
                    return;
                String userStatus = jsonMap.getString("userStatus");
                String patientName = jsonMap.getString("patientName");
                String contactPatientRel = jsonMap.getString("contactPatientRel");
                // userStatus "2" means the contact is someone related to the patient, so the name
                // becomes patient name + "的" + relation, for example "X的母亲" for the patient's
                // mother.
                if ("2".equals(userStatus)) {
                    intent.putExtra("patientName", patientName + "的" + contactPatientRel);
                } else {
                    intent.putExtra("patientName", patientName);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * This changes one question's state on the server and mirrors it locally only after success
     * with a non-null body. The item is looked up again by recId when the response arrives.
     */
    private void updateTeamConsultationState(final String recId, final String state, final int position) {
        // The overlay stays up until the server answers, either way.
        ll_progress.setVisibility(View.VISIBLE);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject request = new JSONObject();
        request.put("recId", recId);
        request.put("state", state);
        final String params = "module=STW&action=TeamConsultation&method=updateTeamConsultationState&token=" + tokenId;
        ServiceServletProxy.getDefault().request(params, request, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                ll_progress.setVisibility(View.GONE);
            }

            @Override
            public void success(JSONObject jsonMap) {
                ll_progress.setVisibility(View.GONE);
                if (jsonMap == null)
                    return;
                // Every bean with a matching recId is updated, not just the one at the clicked
                // position, so the change holds even if the list was reloaded meanwhile.
                for (ConsultingQuestionBean bean : consultingQuestionList) {
                    if (recId != null && recId.equals(bean.getRecId())) {
                        bean.setState(state);
                    }
                }
                // The adapter may still be null if no team response has arrived yet; in that case
                // only the beans are updated.
                if (questionsListAdapter != null) {
                    questionsListAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Asks the server to finish the consultation order, sending the single ordId under the key
     * "ordIdList". On success it clears the local chat traces for the intent's "account" and
     * closes the screen.
     */
    private void doFinishConsultation(String ordId) {
        // Unlike the rest of this class, the token and key come from SharedPreferencesUtil, read
        // by literal keys.
        String tokenId = SharedPreferencesUtil.getInstance(this).getString("tokenId", null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString("secretKey", null);
        String params = "module=STW&action=ConsultationOrder&method=finishConsultation&token=" + tokenId;
        JSONObject request = new JSONObject();
        request.put("ordIdList", ordId);
        ServiceServletProxy.getDefault().request(params, request, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            @Override
            public void success(JSONObject o) {
                // The account comes from the launching intent; if it is absent, equals never
                // matches below and no contact is removed.
                final String account = getIntent().getStringExtra("account");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // For the recent contact whose id matches the account, three things are
                        // removed: the recent-contact entry, the local chat history and the
                        // roaming recent contact. The roaming call ignores its result.
                        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {

                            @Override
                            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                                if (code == ResponseCode.RES_SUCCESS && recents != null) {
                                    for (int i = 0; i < recents.size(); i++) {
                                        RecentContact item = recents.get(i);
                                        if (item.getContactId().equals(account)) {
                                            //清除聊天记录
                                            NIMClient.getService(MsgService.class).deleteRecentContact(item);
                                            NIMClient.getService(MsgService.class).clearChattingHistory(item.getContactId(), item.getSessionType());
                                            NIMClient.getService(MsgService.class).deleteRoamingRecentContact(item.getContactId(), item.getSessionType()).setCallback(new RequestCallback<Void>() {

                                                @Override
                                                public void onSuccess(Void v) {
                                                }

                                                @Override
                                                public void onFailed(int code) {
                                                }

                                                @Override
                                                public void onException(Throwable exception) {
                                                }
                                            });
                                        }

                                    }
                                }
                            }

                        });
                    }
                }).start();
                // finish is called right after the thread starts, without waiting for the
                // message-service callbacks.
                finish();

            }
        });
    }

    /**
     * Shows a warning that the patient's consultation order has ended. Confirming dismisses the
     * dialog, finishes the order on the server and closes this screen.
     */
    private void showDialog(final String orderId) {
        final WarnningDialog warnningDialog = new WarnningDialog(PatientCounselingActivity.this, "该患者咨询订单已结束!");
        warnningDialog.setYesOnclickListener("确定", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                warnningDialog.dismiss();
                doFinishConsultation(orderId);
                finish();
            }
        });
        warnningDialog.show();
    }


    /**
     * Binds one personal consultation order: its category name, response time and a state label
     * with its colour.
     */
    public class PersonConsultAdapter extends BaseQuickAdapter<PersonConsult, BaseViewHolder> {
        public PersonConsultAdapter(int layoutResId, List<PersonConsult> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, PersonConsult item) {
            // Binding errors are caught and printed, so one malformed row does not crash the list.
            // States other than "4", "5" and "9" clear the text of state_TextView.
            try {
                helper.setText(R.id.categoryName_TextView, item.getCategoryName());//项目
                helper.setText(R.id.responseTime_TextView, item.getResponseTime());//排队时间
                if ("4".equals(item.getState())) {
                    helper.setText(R.id.state_TextView, "服务中");
                    helper.setTextColor(R.id.state_TextView, getResources().getColor(R.color.dqgreen));
                } else if ("5".equals(item.getState()) || "9".equals(item.getState())) {
                    helper.setText(R.id.state_TextView, "已结束");
                    helper.setTextColor(R.id.state_TextView, Color.parseColor("#b1b1b1"));
                } else {
                    helper.setText(R.id.state_TextView, "");
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

    }


}
