/*
 * Runs a renal transplant follow-up screen that shows summary counts, per-state patient totals and
 * a patient list for either the "my patients" tab or the team tab. initView sets up both lists,
 * then requests the summary (getAbnormalAndPatient) and the first page of the current tab
 * (getRtPatientInfo). The fields mType, mPatientState and mPageNum hold the current tab, state
 * filter and page. Each tab or filter click sets them before calling getRtPatientInfo, and its
 * callbacks drop any reply whose arguments no longer match them. My-tab rows are paged into
 * PatientAdapter through setMyData, which advances mPageNum. Team rows are rebuilt into expandable
 * groups in res, and setEmptyView and setBackgroundNull handle the empty message and filter
 * highlight for both paths.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.adapter.ExpandableRenalTransplantAdapter;
import com.garveria.jsz.safedoctor.entity.BeanPeritoneumDialysisPatientBase;
import com.garveria.jsz.safedoctor.entity.GroupPeritioneumDialysisPatient;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.MiscUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class RenalTransplantManagementActivity extends BaseActivity {
    @BindView(R.id.tv_yesterday_logs_data)
    TextView mTvYesterdayLogsData;
    @BindView(R.id.tv_yesterday_logs_detail)
    TextView mTvYesterdayLogsDetail;
    @BindView(R.id.tv_yesterday_logs)
    TextView mTvYesterdayLogs;
    @BindView(R.id.tv_month_abnormal_data)
    TextView mTvMonthAbnormalData;
    @BindView(R.id.tv_month_abnormal_data_count)
    TextView mTvMonthAbnormalDataCount;
    @BindView(R.id.tv_month_abnormal_data_detail)
    TextView mTvMonthAbnormalDataDetail;
    @BindView(R.id.tv_patient_count)
    TextView mTvPatientCount;
    @BindView(R.id.tv_patient_add_data)
    TextView mTvPatientAddData;
    @BindView(R.id.iv_patient_care)
    ImageView mIvPatientCare;
    @BindView(R.id.rl_patient_care)
    RelativeLayout mRlPatientCare;
    @BindView(R.id.iv_health_assessment)
    ImageView mIvHealthAssessment;
    @BindView(R.id.rl_health_assessment)
    RelativeLayout mRlHealthAssessment;
    @BindView(R.id.iv_health_education)
    ImageView mIvHealthEducation;
    @BindView(R.id.rl_health_education)
    RelativeLayout mRlHealthEducation;
    @BindView(R.id.tv_my_patient)
    TextView mTvMyPatient;
    @BindView(R.id.view_my_patient)
    View mViewMyPatient;
    @BindView(R.id.ll_my_patient)
    LinearLayout mLlMyPatient;
    @BindView(R.id.tv_team_patient)
    TextView mTvTeamPatient;
    @BindView(R.id.view_team_patient)
    View mViewTeamPatient;
    @BindView(R.id.ll_team_patient)
    LinearLayout mLlTeamPatient;
    @BindView(R.id.view_one)
    View mViewOne;
    @BindView(R.id.tv_patient_all)
    TextView mTvPatientAll;
    @BindView(R.id.view_line)
    View mViewLine;
    @BindView(R.id.tv_patient_alive)
    TextView mTvPatientAlive;
    @BindView(R.id.ll_patient_alive)
    LinearLayout mLlPatientAlive;
    @BindView(R.id.tv_patient_death)
    TextView mTvPatientDeath;
    @BindView(R.id.ll_patient_death)
    LinearLayout mLlPatientDeath;
    @BindView(R.id.tv_patient_unknown)
    TextView mTvPatientUnknown;
    @BindView(R.id.ll_patient_unknown)
    LinearLayout mLlPatientUnknown;
    @BindView(R.id.view_two)
    View mViewTwo;
    @BindView(R.id.rv_my_patient_list)
    RecyclerView mRvMyPatientList;
    @BindView(R.id.tv_empty_patient)
    TextView mTvEmptyPatient;
    @BindView(R.id.ll_empty_view)
    LinearLayout mLlEmptyView;
    @BindView(R.id.rv_team_patient_list)
    RecyclerView mRvTeamPatientList;
    @BindView(R.id.ll_select_title)
    LinearLayout mLlSelectTitle;
    @BindView(R.id.ll_title)
    LinearLayout mLlTitle;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    /**
     * Backs the team tab's RecyclerView with groups of patients under team names, drawn from res.
     */
    private ExpandableRenalTransplantAdapter mExpandableItemAdapter;
    /**
     * Sent as the request type and checked again in every callback, so it must be set before a
     * request is issued for that request's reply to be accepted.
     */
    private String mType = "dp";// 患者类型：我的患者-dp，团队患者-team
    private String mPatientState = "";// 患者状态：健在、已去世、未知
    /**
     * Next page to request for the my tab. setMyData increments it after each page with rows, so
     * once page 1 arrives it holds 2 and the next load-more asks for page 2. The team tab never
     * advances it, so it stays 1 there.
     */
    private int mPageNum = 1;// 页码
    private PatientAdapter mMyPatientAdapter;
    /**
     * Handed to PatientAdapter at construction; each my-tab reply with rows is also appended here.
     */
    private List<BeanPeritoneumDialysisPatientBase> mMyPatientList = new ArrayList<>();
    /**
     * Group entities shown by the team adapter; cleared and refilled from scratch on every
     * accepted team reply.
     */
    ArrayList<MultiItemEntity> res = new ArrayList<>();

    /**
     * Nothing is preloaded here; all fetching starts from initView once the views are bound.
     */
    @Override
    protected void initData() {
    }

    @Override
    public void initView(View v) {

        // Matches the default mType of "dp", so the tab click handlers' isSelected checks treat
        // the my tab as already active.
        mTvMyPatient.setSelected(true);

        mRvMyPatientList.setLayoutManager(new LinearLayoutManager(this));
        mMyPatientAdapter = new PatientAdapter(R.layout.item_renal_transplant_patient, mMyPatientList);
        mRvMyPatientList.setAdapter(mMyPatientAdapter);
        // Load-more uses the current fields. Because setMyData has already advanced mPageNum, this
        // fetches the page after the last one shown.
        mMyPatientAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getRtPatientInfo(mType, mPatientState, mPageNum);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRvTeamPatientList.setLayoutManager(linearLayoutManager);
        mExpandableItemAdapter = new ExpandableRenalTransplantAdapter(this, res);
        mRvTeamPatientList.setAdapter(mExpandableItemAdapter);
        // The summary and the first patient page are requested independently; neither reply
        // depends on the other.
        getAbnormalAndPatient();
        getRtPatientInfo(mType, mPatientState, mPageNum);
    }

    @OnClick({R.id.iv_search, R.id.ll_my_patient, R.id.ll_patient_alive, R.id.tv_month_abnormal_data_detail
            , R.id.ll_team_patient, R.id.ll_patient_unknown, R.id.tv_patient_death, R.id.tv_yesterday_logs_detail})
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                // Only shows a toast; no search is performed.
                Toast.makeText(this, "我是搜索", Toast.LENGTH_LONG).show();
                break;
            case R.id.ll_my_patient:

                /**我的患者*/
                if (!mTvMyPatient.isSelected()) {

                    // 防止快速重复点击
                    if (MiscUtils.isWithinInterval(600)) {
                        return;
                    }
                    // Fields are reset before the request because the callback compares its
                    // arguments with them. A reply to an earlier team request then fails that
                    // check and is ignored instead of overwriting this tab.
                    mTvMyPatient.setSelected(true);
                    mTvTeamPatient.setSelected(false);
                    mViewMyPatient.setVisibility(View.VISIBLE);
                    mViewTeamPatient.setVisibility(View.INVISIBLE);
                    // Hides the other tab's list; this tab's list is made visible only when its
                    // reply has rows.
                    mRvTeamPatientList.setVisibility(View.GONE);
                    // Switching tabs also clears any state filter, matching the empty patientState
                    // sent below.
                    setBackgroundNull();
                    mType = "dp";
                    mPatientState = "";
                    mPageNum = 1;
                    getRtPatientInfo("dp", "", 1);
                }
                break;
            case R.id.ll_team_patient:

                /**团队患者*/
                if (!mTvTeamPatient.isSelected()) {

                    // 防止快速重复点击
                    if (MiscUtils.isWithinInterval(600)) {
                        return;
                    }
                    // Same steps as the my tab in mirror image; the team request always starts at
                    // page 1 and is not paged further.
                    mTvMyPatient.setSelected(false);
                    mTvTeamPatient.setSelected(true);
                    mViewTeamPatient.setVisibility(View.VISIBLE);
                    mViewMyPatient.setVisibility(View.INVISIBLE);
                    mRvMyPatientList.setVisibility(View.GONE);
                    setBackgroundNull();
                    mType = "team";
                    mPatientState = "";
                    mPageNum = 1;
                    getRtPatientInfo("team", "", 1);
                }
                break;
            case R.id.ll_patient_alive:

                // Tapping a filter that is already selected toggles it off: highlights are
                // cleared, the state goes back to empty and page 1 is reloaded without a filter.
                if (mTvPatientAlive.isSelected()) {
                    setBackgroundNull();
                    mPatientState = "";
                    mPageNum = 1;
                    getRtPatientInfo(mType, "", 1);
                } else {
                    mTvPatientAlive.setSelected(true);
                    mTvPatientDeath.setSelected(false);
                    mTvPatientUnknown.setSelected(false);
                    // The left pill gets the left-rounded ring and the other two lose their
                    // backgrounds, so only one filter appears highlighted at a time.
                    mLlPatientAlive.setBackground(getResources().getDrawable(R.drawable.bg_4da1ff_corner_24dp_ring_left));
                    mLlPatientDeath.setBackground(null);
                    mLlPatientUnknown.setBackground(null);
                    mPatientState = "健在";
                    mPageNum = 1;
                    getRtPatientInfo(mType, "健在", 1);
                }
                break;
            case R.id.tv_patient_death:
                if (mTvPatientDeath.isSelected()) {
                    setBackgroundNull();
                    mPatientState = "";
                    mPageNum = 1;
                    getRtPatientInfo(mType, "", 1);
                } else {
                    mTvPatientAlive.setSelected(false);
                    mTvPatientDeath.setSelected(true);
                    mTvPatientUnknown.setSelected(false);
                    // The middle filter is highlighted with a flat color instead of a ring
                    // drawable; the outer two are cleared as before.
                    mLlPatientDeath.setBackgroundColor(getResources().getColor(R.color.text_color_4DA1FF));
                    mLlPatientAlive.setBackground(null);
                    mLlPatientUnknown.setBackground(null);
                    mPatientState = "已去世";
                    mPageNum = 1;
                    getRtPatientInfo(mType, "已去世", 1);
                }
                break;
            case R.id.ll_patient_unknown:
                if (mTvPatientUnknown.isSelected()) {
                    setBackgroundNull();
                    mPatientState = "";
                    mPageNum = 1;
                    getRtPatientInfo(mType, "", 1);
                } else {
                    mTvPatientAlive.setSelected(false);
                    mTvPatientDeath.setSelected(false);
                    mTvPatientUnknown.setSelected(true);
                    // The right pill gets the right-rounded ring, completing the three-part
                    // selector.
                    mLlPatientUnknown.setBackground(getResources().getDrawable(R.drawable.bg_4da1ff_corner_24dp_ring_right));
                    mLlPatientDeath.setBackground(null);
                    mLlPatientAlive.setBackground(null);
                    mPatientState = "未知";
                    mPageNum = 1;
                    getRtPatientInfo(mType, "未知", 1);
                }
                break;
            case R.id.tv_month_abnormal_data_detail:

                // Only shows a toast; no detail screen is opened.
                Toast.makeText(this, "我是本月异常", Toast.LENGTH_LONG).show();

                break;
            case R.id.tv_yesterday_logs_detail:
                // Only shows a toast, like the monthly detail link.
                Toast.makeText(this, "我是昨日异常", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * 根据类型获取患者
     */
    private void getRtPatientInfo(String type, String patientState, final int pageNum) {

        // Values are read from preferences on each call: the user id goes in the body, the token
        // in the query string, and the secret key is passed to the proxy with the request.
        String doctorUserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String key = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String restRequestUrl = "module=STW&action=RtFollowUp&method=getRtPatientInfo&token=" + StwPreferences.getInstance(this).getString(Constants.TokenId, null);

        JSONObject params = new JSONObject();
        params.put("doctorUserId", doctorUserId);
        // The search text is always empty here, so the reply is filtered only by type and state.
        params.put("nameOrDiagnosis", "");
        params.put("type", type);
        params.put("patientState", patientState);
        params.put("pageNum", pageNum);

        // The request completes later, possibly after the user has switched tab or filter, which
        // is why both callbacks first compare their captured arguments with the current fields.
        ServiceServletProxy.getDefault().request(restRequestUrl, params, key, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {

                // Example: the team tab is loading with state "" and the user taps the alive
                // filter, setting mPatientState to the alive string. The first reply still carries
                // "", fails this check and is dropped, so it cannot replace the counts or list. A
                // repeated reply for a page already applied is dropped too, since mPageNum has
                // moved past it.
                if (!TextUtils.equals(type, mType) || !TextUtils.equals(patientState, mPatientState) || pageNum != mPageNum) {
                    return;
                }

                // A null result hides both lists and shows the empty message for the active tab.
                if (result == null) {
                    if ("team".equals(mType)) {
                        mRvMyPatientList.setVisibility(View.GONE);
                        mRvTeamPatientList.setVisibility(View.GONE);
                        setEmptyView(1);
                    } else {
                        mRvTeamPatientList.setVisibility(View.GONE);
                        mRvMyPatientList.setVisibility(View.GONE);
                        setEmptyView(2);
                    }
                    return;
                }

                // Per-state totals arrive with every reply and are shown in parentheses after each
                // filter label; a missing or empty count shows (0). For example, live "5" makes
                // the alive label end with "(5)".
                String die = result.getString("die");
                String live = result.getString("live");
                String unknown = result.getString("unknown");
                mTvPatientAlive.setText("健在" + (TextUtils.isEmpty(live) ? "(0)" : ("(" + live + ")")));
                mTvPatientDeath.setText("已去世" + (TextUtils.isEmpty(die) ? "(0)" : ("(" + die + ")")));
                mTvPatientUnknown.setText("未知" + (TextUtils.isEmpty(unknown) ? "(0)" : ("(" + unknown + ")")));


                // Responses whose type, state or page no longer match the current ones are
                // dropped above, so mType equals the type argument here.
                if ("team".equals(mType)) {
                    // The team tab is not paged, so the whole grouped list is rebuilt from this
                    // reply alone.
                    res.clear();
                    mRvMyPatientList.setVisibility(View.GONE);
                    // teams lists group names; retArray maps each name to that group's array of
                    // patients.
                    JSONArray teams = result.getJSONArray("teams");
                    JSONObject retArray = result.getJSONObject("retArray");
                    // With no filter, an empty reply hides the filter bar and shows code 2. With a
                    // filter, the bar stays visible so the user can clear it, and codes 3 to 5
                    // give the message for that state.
                    if (teams == null || teams.size() == 0 || retArray == null || retArray.size() == 0) {
                        mRvTeamPatientList.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(patientState)) { //状态查询合计为0时
                            mLlSelectTitle.setVisibility(View.GONE);
                            setEmptyView(2);
                        } else {
                            mLlSelectTitle.setVisibility(View.VISIBLE);
                            if ("健在".equals(patientState)) {
                                setEmptyView(3);
                            } else if ("已去世".equals(patientState)) {
                                setEmptyView(4);
                            } else if ("未知".equals(patientState)) {
                                setEmptyView(5);
                            }
                        }
                        return;
                    } else {
                        mLlEmptyView.setVisibility(View.GONE);
                        mRvTeamPatientList.setVisibility(View.VISIBLE);
                        mLlSelectTitle.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < teams.size(); i++) {
                        GroupPeritioneumDialysisPatient group = new GroupPeritioneumDialysisPatient();
                        // The group is looked up by the team name's string form, and the same
                        // string becomes the group title.
                        JSONArray patients = retArray.getJSONArray("" + teams.get(i).toString());
                        group.setName("" + teams.get(i).toString());
                        // Teams with no patients are skipped, so res can hold fewer groups than
                        // teams has entries.
                        if (patients == null || patients.size() == 0) {
                            continue;
                        }
                        group.setTotal(patients.size() + "");
                        List<BeanPeritoneumDialysisPatientBase> clinicalKnowledgeLists = new ArrayList<>();
                        for (int j = 0; j < patients.size(); j++) {
                            BeanPeritoneumDialysisPatientBase beanPeritoneumDialysisPatientBase = new BeanPeritoneumDialysisPatientBase();
                            // Fields are copied one by one into a bean; the JSON field
                            // patientState is read into pint so it does not shadow the method
                            // argument.
                            JSONObject pa = patients.getJSONObject(j);

                            String msg = pa.getString("msg");
                            String dflag = pa.getString("dflag");
                            String portraitUri = pa.getString("portraitUri");
                            String patientId = pa.getString("patientId");
                            String patientUserId = pa.getString("patientUserId");
                            String diagnosisOther = pa.getString("diagnosisOther");
                            String sexCode = pa.getString("sexCode");
                            String tflag = pa.getString("tflag");
                            String sexName = pa.getString("sexName");
                            String name = pa.getString("name");
                            String pint = pa.getString("patientState");
                            String recId = pa.getString("recId");
                            String age = pa.getString("age");
                            String firstAlphabet = pa.getString("firstAlphabet");

                            beanPeritoneumDialysisPatientBase.setMsg(msg);
                            beanPeritoneumDialysisPatientBase.setDflag(dflag);
                            beanPeritoneumDialysisPatientBase.setPortraitUri(portraitUri);
                            beanPeritoneumDialysisPatientBase.setPatientId(patientId);
                            beanPeritoneumDialysisPatientBase.setPatientState(pint);
                            beanPeritoneumDialysisPatientBase.setPatientUserId(patientUserId);
                            beanPeritoneumDialysisPatientBase.setDiagnosisOther(diagnosisOther);
                            beanPeritoneumDialysisPatientBase.setSexCode(sexCode);
                            beanPeritoneumDialysisPatientBase.setTflag(tflag);
                            beanPeritoneumDialysisPatientBase.setSexName(sexName);
                            beanPeritoneumDialysisPatientBase.setName(name);
                            beanPeritoneumDialysisPatientBase.setRecId(recId);
                            beanPeritoneumDialysisPatientBase.setAge(age);
                            beanPeritoneumDialysisPatientBase.setFirstAlphabet(firstAlphabet);

                            clinicalKnowledgeLists.add(beanPeritoneumDialysisPatientBase);
                            // Each bean is stored both in the group's plain list and as an
                            // expandable sub item, which is what the adapter expands under the
                            // group header.
                            group.addSubItem(beanPeritoneumDialysisPatientBase);
                        }
                        group.setBeanClinicalKnowledgeLists(clinicalKnowledgeLists);
                        res.add(group);
                    }
                    // A full refresh is needed because res was cleared and replaced as a whole.
                    mExpandableItemAdapter.notifyDataSetChanged();
                } else {
                    // Parses retArray, serialises it back to text, then parses that into typed
                    // beans. A missing retArray yields a null or empty list, which the next check
                    // handles.
                    List retList = JSON.parseArray(result.getString("retArray"));
                    String jsonStr = JSON.toJSONString(retList);
                    List<BeanPeritoneumDialysisPatientBase> list = JSON.parseArray(jsonStr, BeanPeritoneumDialysisPatientBase.class);

                    mRvTeamPatientList.setVisibility(View.GONE);
                    if (list == null || list.size() == 0) {
                        // An empty page 1 means this filter has no patients. An empty later page
                        // only means the previous page was the last, so the list stays and
                        // load-more is ended.
                        if (mPageNum == 1) {
                            mRvMyPatientList.setVisibility(View.GONE);
                            if (TextUtils.isEmpty(patientState)) { //状态查询合计为0时
                                mLlSelectTitle.setVisibility(View.GONE);
                                setEmptyView(2);
                            } else {
                                mLlSelectTitle.setVisibility(View.VISIBLE);
                                if ("健在".equals(patientState)) {
                                    setEmptyView(3);
                                } else if ("已去世".equals(patientState)) {
                                    setEmptyView(4);
                                } else if ("未知".equals(patientState)) {
                                    setEmptyView(5);
                                }
                            }
                        } else {
                            mLlSelectTitle.setVisibility(View.VISIBLE);
                            mLlEmptyView.setVisibility(View.GONE);
                            mMyPatientAdapter.loadMoreEnd(false);
                        }
                    } else {
                        mLlEmptyView.setVisibility(View.GONE);
                        mRvMyPatientList.setVisibility(View.VISIBLE);
                        mLlSelectTitle.setVisibility(View.VISIBLE);
                        // A separate copy is handed to setMyData for the adapter, while the same
                        // rows are also appended to mMyPatientList.
                        List<BeanPeritoneumDialysisPatientBase> disasess = new ArrayList<>();
                        disasess.addAll(list);
                        mMyPatientList.addAll(list);
                        // Page 1 replaces the adapter's rows; later pages are appended.
                        if (1 == mPageNum) {
                            setMyData(true, disasess);
                        } else {
                            setMyData(false, disasess);
                        }
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                if (!TextUtils.equals(type, mType) || !TextUtils.equals(patientState, mPatientState) || pageNum != mPageNum) {
                    return;
                }
                // A failed later page sets the adapter's load-more state to failed. A failed first
                // page only shows a toast and leaves the lists as they were.
                if (pageNum > 1) {
                    mMyPatientAdapter.loadMoreFail();
                } else {
                    Toast.makeText(RenalTransplantManagementActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 状态设置
     */
    private void setBackgroundNull() {

        // Clears all three filter selections and highlights. It is used on tab switches and when a
        // selected filter is tapped again, both of which go back to the unfiltered list.
        mTvPatientAlive.setSelected(false);
        mTvPatientDeath.setSelected(false);
        mTvPatientUnknown.setSelected(false);
        mLlPatientAlive.setBackground(null);
        mLlPatientDeath.setBackground(null);
        mLlPatientUnknown.setBackground(null);
    }

    /**
     * 空项数据设置
     */
    private void setEmptyView(int type) {
        // The container is always shown. Codes 1 to 5 pick the message: 1 for no team patients, 2
        // for no linked patients, and 3 to 5 for the alive, deceased and unknown states. Any other
        // code leaves the previous text in place.
        mLlEmptyView.setVisibility(View.VISIBLE);
        if (type == 1) {
            mTvEmptyPatient.setText("暂无团队患者");
        } else if (type == 2) {
            mTvEmptyPatient.setText("暂无关联患者");
        } else if (type == 3) {
            mTvEmptyPatient.setText("暂无健在患者");
        } else if (type == 4) {
            mTvEmptyPatient.setText("暂无已去世患者");
        } else if (type == 5) {
            mTvEmptyPatient.setText("暂无未知患者");
        }
    }

    /**我的患者数据设置
     *
     */
    private void setMyData(boolean isRefresh, List list) {
        // The counter moves on before the rows are applied. Example: page 1 with 10 rows sets
        // mPageNum to 2 and completes load-more. Page 2 with 4 rows sets it to 3 and ends
        // load-more.
        mPageNum++;
        final int size = list == null ? 0 : list.size();
        if (isRefresh) {
            mMyPatientAdapter.setNewData(list);
        } else {
            if (size > 0) {
                mMyPatientAdapter.addData(list);
            }
        }
        // A page with fewer than ten rows is treated as the last one. isRefresh is passed on, so a
        // short first page and a short later page end load-more with different arguments.
        if (size < 10) {
            mMyPatientAdapter.loadMoreEnd(isRefresh);
        } else {
            mMyPatientAdapter.loadMoreComplete();
        }
    }

    /**
     * 获取医生关联患者信息接口
     */
    private void getAbnormalAndPatient() {
        // Uses the same credentials as getRtPatientInfo, but sends only the user id and has no
        // staleness check, since its reply does not depend on the tab or filter.
        String doctorUserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String key = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String restRequestUrl = "module=STW&action=RtFollowUp&method=getAbnormalAndPatient&token=" + StwPreferences.getInstance(this).getString(Constants.TokenId, null);

        JSONObject params = new JSONObject();
        params.put("doctorUserId", doctorUserId);
        ServiceServletProxy.getDefault().request(restRequestUrl, params, key, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {

                // With a null reply, the summary labels keep whatever text they already had.
                if (result == null) {
                    return;
                }
                String hospitalAbnormal = result.getString("hospitalAbnormal");
                String followUpRecordAbnormal = result.getString("followUpRecordAbnormal");
                String patient = result.getString("patient");
                String addedPatient = result.getString("addedPatient");

                // Missing or empty counts are shown as "0" instead of blank text.
                mTvYesterdayLogsData.setText(TextUtils.isEmpty(hospitalAbnormal) ? "0" : hospitalAbnormal);
                mTvMonthAbnormalDataCount.setText(TextUtils.isEmpty(followUpRecordAbnormal) ? "0" : followUpRecordAbnormal);
                mTvPatientCount.setText(TextUtils.isEmpty(patient) ? "0" : patient);

                if (TextUtils.isEmpty(addedPatient)) {
                    addedPatient = "0";
                }
                // The coloured span starts at 4 because the prefix before the count is four
                // characters long. Example: addedPatient "12" has length 2, so characters 4 to 6,
                // the "12", are coloured.
                int length = addedPatient.length();
                SpannableString spannableString = new SpannableString("本月新增" + addedPatient + "位患者");
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor
                        (R.color.text_color_4DA1FF)), 4, 4 + length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mTvPatientAddData.setText(spannableString);
            }

            @Override
            public void error(SystemException e) {

            }
        });
    }

    @Override
    public int getBaseView() {
        // Returned to BaseActivity as the layout resource for this screen.
        return R.layout.activity_renal_transplant;
    }

    @Override
    public String getTitleName() {
        // Returned to BaseActivity as the screen title text.
        return "肾移植术后管理";
    }

    @Override
    protected boolean getshowSave() {
        // Returns false to BaseActivity for the save option; getSaveName accordingly returns null.
        return false;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    /**
     * Binds each my-tab patient to the row layout: avatar, name, diagnosis line and message line.
     */
    private class PatientAdapter extends BaseQuickAdapter<BeanPeritoneumDialysisPatientBase, BaseViewHolder> {

        public PatientAdapter(int layoutResId, @Nullable List<BeanPeritoneumDialysisPatientBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanPeritoneumDialysisPatientBase item) {
            ImageView ivTouxiang = helper.getView(R.id.iv_touxiang);
            // The avatar is loaded from the bean's portrait URI, with the default avatar drawable
            // passed as a placeholder.
            ImageLoader2.loadThumbnail(RenalTransplantManagementActivity.this, item.getPortraitUri(), R.drawable.icon_wo_touxiang, ivTouxiang);//头像

            helper.setText(R.id.tv_name, item.getName());//姓名
            // setGone(id, false) hides the view and true shows it. With no diagnosis at all the
            // line is hidden. With one diagnosis only that one is shown. With both, they are
            // joined with a comma, for example diagnosis A and other B give "诊断:A,B".
            if (TextUtils.isEmpty(item.getDiagnosis()) && TextUtils.isEmpty(item.getDiagnosisOther())) {
                helper.setGone(R.id.tv_disease, false);
            } else {
                helper.setGone(R.id.tv_disease, true);
                if (!TextUtils.isEmpty(item.getDiagnosis()) && TextUtils.isEmpty(item.getDiagnosisOther())) {
                    helper.setText(R.id.tv_disease, "诊断:" + item.getDiagnosis());//诊断病名
                } else if (TextUtils.isEmpty(item.getDiagnosis()) && !TextUtils.isEmpty(item.getDiagnosisOther())) {
                    helper.setText(R.id.tv_disease, "诊断:" + item.getDiagnosisOther());//诊断病名
                } else {
                    helper.setText(R.id.tv_disease, "诊断:" + item.getDiagnosis() + "," + item.getDiagnosisOther());//诊断病名
                }
            }

            // The message line is shown in both branches; when msg is empty it shows fixed
            // fallback text instead.
            if (TextUtils.isEmpty(item.getMsg())) {
                helper.setGone(R.id.tv_content, true);//腹透信息
                helper.setText(R.id.tv_content, "暂无腹透");
            } else {
                helper.setGone(R.id.tv_content, true);//腹透信息
                helper.setText(R.id.tv_content, item.getMsg());
            }
        }
    }


}
