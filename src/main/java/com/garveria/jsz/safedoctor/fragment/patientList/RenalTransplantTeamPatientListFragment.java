/*
 * Shows the signed-in doctor's renal transplant patients grouped by team in an expandable list,
 * with three state filters that also display per-state counts. onCreateView inflates and binds the
 * layout once, then initView attaches an adapter over the shared patients list and calls
 * loadPatients. loadPatients sends a request signed with the user id, secret key and token stored
 * in SharedPreferencesUtil. Its callback updates the three counters, rebuilds patients as team
 * groups holding patient sub-items, and notifies the adapter, or shows an empty hint instead.
 * onClickView turns on one state filter at a time, or clears it, and reloads.
 */
package com.garveria.jsz.safedoctor.fragment.patientList;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.adapter.ExpandableRenalTransplantAdapter;
import com.garveria.jsz.safedoctor.entity.BeanPeritoneumDialysisPatientBase;
import com.garveria.jsz.safedoctor.entity.GroupPeritioneumDialysisPatient;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 肾移植-团队患者
 */
public class RenalTransplantTeamPatientListFragment extends Fragment {

    @BindView(R.id.tv_patient_alive)
    TextView mTvPatientAlive;
    @BindView(R.id.ll_patient_alive)
    LinearLayout mLlPatientAlive;
    @BindView(R.id.view_one)
    View mViewOne;
    @BindView(R.id.tv_patient_death)
    TextView mTvPatientDeath;
    @BindView(R.id.ll_patient_death)
    LinearLayout mLlPatientDeath;
    @BindView(R.id.view_two)
    View mViewTwo;
    @BindView(R.id.tv_patient_unknown)
    TextView mTvPatientUnknown;
    @BindView(R.id.ll_patient_unknown)
    LinearLayout mLlPatientUnknown;
    @BindView(R.id.ll_select_title)
    LinearLayout mLlSelectTitle;
    @BindView(R.id.tv_empty_patient)
    TextView mTvEmptyPatient;
    @BindView(R.id.ll_empty_view)
    LinearLayout mLlEmptyView;
    @BindView(R.id.rv_team_patient_list)
    RecyclerView mRvTeamPatientList;
    /**
     * Handle returned by ButterKnife.bind in onCreateView; its unbind nulls the bound view fields
     * and removes the click listeners.
     */
    Unbinder unbinder;
    /**
     * Cached so that onCreateView inflates, binds and loads only on its first call; later calls
     * return the same view.
     */
    private View rootView;
    /**
     * Created in initView before the first loadPatients, because the success callback calls
     * notifyDataSetChanged on it.
     */
    private ExpandableRenalTransplantAdapter adapter;
    /**
     * Sent as the request's type, and also decides whether a response rebuilds the list: only
     * "team" does; any other value updates just the counters.
     */
    private String teamType = "team";
    /**
     * An empty string means no filter; otherwise it holds 健在, 已去世 or 未知, the same strings that
     * loadPatients compares patientState against.
     */
    private String selectedState = "";

    /**
     * Shared by reference with the adapter, so loadPatients clears and refills it in place instead
     * of replacing it.
     */
    ArrayList<MultiItemEntity> patients = new ArrayList<>();

    /**
     * Requests the patients of the given type, filtered by patientState (empty for all states). It
     * updates the views asynchronously from the callback, so callers get no result back.
     */
    private void loadPatients(String type, String patientState) {
        String doctorsUserId = SharedPreferencesUtil.getInstance(getContext()).getString(Constants.UserId, null);
        String secretKey = SharedPreferencesUtil.getInstance(getContext()).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(getContext()).getString(Constants.TokenId, null);
        // The token goes in the URL query string, while the JSON body and the secret key are
        // passed separately to ServiceServletProxy.
        String patientsUrl = "module=STW&action=RtFollowUp&method=getRtPatientInfo&token=" + tokenId;

        JSONObject patientsParam = new JSONObject();
        patientsParam.put("doctorUserId", doctorsUserId);
        patientsParam.put("nameOrDiagnosis", "");
        patientsParam.put("type", type);
        patientsParam.put("patientState", patientState);
        patientsParam.put("pageNum", "-1");


        ServiceServletProxy.getDefault().request(patientsUrl, patientsParam, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                // A null response hides the list and shows the team hint, but it leaves the
                // counters and the patients list as they were.
                if (jsonObject == null) {
                    mRvTeamPatientList.setVisibility(View.GONE);
                    showEmptyHint(1);
                } else {
                    String die = jsonObject.getString("die");
                    String live = jsonObject.getString("live");
                    String unknown = jsonObject.getString("unknown");
                    // A missing or empty count shows as zero. For example, live "3" gives 健在(3),
                    // and a missing live key gives 健在(0).
                    mTvPatientAlive.setText("健在" + (TextUtils.isEmpty(live) ? "(0)" : "(" + live + ")"));
                    mTvPatientDeath.setText("已去世" + (TextUtils.isEmpty(die) ? "(0)" : "(" + die + ")"));
                    mTvPatientUnknown.setText("未知" + (TextUtils.isEmpty(unknown) ? "(0)" : "(" + unknown + ")"));
                    if ("team".equals(teamType)) {
                        patients.clear();
                        JSONArray teams = jsonObject.getJSONArray("teams");
                        JSONObject retArray = jsonObject.getJSONObject("retArray");
                        // Any one of these four conditions makes the response count as empty, even
                        // if some teams do have patients.
                        if (teams == null || teams.size() == 0 || retArray == null || retArray.size() == 0) {
                            // The adapter is not notified here. The list is hidden instead, so the
                            // cleared patients list is not displayed.
                            mRvTeamPatientList.setVisibility(View.GONE);
                            // Without a filter, the filter bar is hidden along with the list. With
                            // a filter, the bar stays visible so the filter can be cleared, and a
                            // state-specific hint is shown. A state outside the three known values
                            // leaves the empty text unchanged.
                            if (TextUtils.isEmpty(patientState)) {
                                mLlSelectTitle.setVisibility(View.GONE);
                                showEmptyHint(1);
                            } else {
                                mLlSelectTitle.setVisibility(View.VISIBLE);
                                if ("健在".equals(patientState)) {
                                    showEmptyHint(3);
                                } else if ("已去世".equals(patientState)) {
                                    showEmptyHint(4);
                                } else if ("未知".equals(patientState)) {
                                    showEmptyHint(5);
                                }
                            }
                        } else {
                            mLlEmptyView.setVisibility(View.GONE);
                            mRvTeamPatientList.setVisibility(View.VISIBLE);
                            mLlSelectTitle.setVisibility(View.VISIBLE);

                            // Each team name is used as a key into retArray, whose value under
                            // that key is the array of that team's patients.
                            for (int i = 0; i < teams.size(); i++) {
                                GroupPeritioneumDialysisPatient pa = new GroupPeritioneumDialysisPatient();
                                JSONArray patiensArray = retArray.getJSONArray("" + teams.get(i).toString());
                                pa.setName("" + teams.get(i).toString());
                                // A team whose patient array is missing or empty gets no group, so
                                // it does not appear in the list.
                                if (patiensArray == null || patiensArray.size() == 0) {

                                } else {
                                    // The group's total is the number of patients in this
                                    // response, stored as a string.
                                    pa.setTotal("" + patiensArray.size());
                                    List<BeanPeritoneumDialysisPatientBase> beanClinicalKnowledgeLists = new ArrayList<>();
                                    for (int j = 0; j < patiensArray.size(); j++) {
                                        BeanPeritoneumDialysisPatientBase pBase = new BeanPeritoneumDialysisPatientBase();
                                        // Every field is copied by key with getString, which gives
                                        // null for a missing key, so the bean can hold nulls.
                                        JSONObject jo = patiensArray.getJSONObject(j);
                                        String msg = jo.getString("msg");
                                        String dflag = jo.getString("dflag");
                                        String portraitUri = jo.getString("portraitUri");
                                        String patientId = jo.getString("patientId");
                                        String patientUserId = jo.getString("patientUserId");
                                        String diagnosisOther = jo.getString("diagnosisOther");
                                        String sexCode = jo.getString("sexCode");
                                        String tflag = jo.getString("tflag");
                                        String sexName = jo.getString("sexName");
                                        String name = jo.getString("name");
                                        String patientState = jo.getString("patientState");
                                        String recId = jo.getString("recId");
                                        String age = jo.getString("age");
                                        String firstAlphabet = jo.getString("firstAlphabet");
                                        pBase.setMsg(msg);
                                        pBase.setDflag(dflag);
                                        pBase.setPortraitUri(portraitUri);
                                        pBase.setPatientId(patientId);
                                        pBase.setPatientState(patientState);
                                        pBase.setPatientUserId(patientUserId);
                                        pBase.setDiagnosisOther(diagnosisOther);
                                        pBase.setSexCode(sexCode);
                                        pBase.setTflag(tflag);
                                        pBase.setSexName(sexName);
                                        pBase.setName(name);
                                        pBase.setRecId(recId);
                                        pBase.setAge(age);
                                        pBase.setFirstAlphabet(firstAlphabet);
                                        beanClinicalKnowledgeLists.add(pBase);
                                        // Each bean is added to both the flat list and the group's
                                        // sub-items; the sub-items are the children that appear
                                        // when the group is expanded.
                                        pa.addSubItem(pBase);
                                    }
                                    pa.setBeanClinicalKnowledgeLists(beanClinicalKnowledgeLists);
                                    patients.add(pa);
                                }

                            }
                            // This is called once after all groups are built, so the adapter
                            // redraws from the refilled patients list.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                // On failure the list is hidden and the team hint is shown, whichever filter is
                // active.
                mRvTeamPatientList.setVisibility(View.GONE);
                showEmptyHint(1);
            }
        });
    }

    /**
     * Resets only the visual state of the three filters. Callers also reset selectedState and
     * reload.
     */
    private void clearFilter() {
        mTvPatientAlive.setSelected(false);
        mTvPatientDeath.setSelected(false);
        mTvPatientUnknown.setSelected(false);
        mLlPatientAlive.setBackground(null);
        mLlPatientDeath.setBackground(null);
        mLlPatientUnknown.setBackground(null);
    }

    /**
     * @param i ——1为团队，2为全部，3为健在,4为已去世，5为未知，
     */
    private void showEmptyHint(int i) {
        mLlEmptyView.setVisibility(View.VISIBLE);
        if (i == 1) {
            mTvEmptyPatient.setText("暂无肾移植团队患者");
        } else if (i == 2) {
            mTvEmptyPatient.setText("暂无肾移植患者");
        } else if (i == 3) {
            mTvEmptyPatient.setText("暂无健在患者");
        } else if (i == 4) {
            mTvEmptyPatient.setText("暂无已去世患者");
        } else if (i == 5) {
            mTvEmptyPatient.setText("暂无未知患者");
        }
    }

    /**
     * The layout manager and adapter must be attached before loadPatients runs, because the
     * callback notifies the adapter.
     */
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvTeamPatientList.setLayoutManager(layoutManager);
        adapter = new ExpandableRenalTransplantAdapter(getContext(), patients);
        mRvTeamPatientList.setAdapter(adapter);
        loadPatients(teamType, selectedState);
    }

    /**
     * Each filter is a toggle. Tapping 健在 while it is off selects it, deselects the other two and
     * loads 健在 patients. Tapping it again clears every filter and loads all states.
     */
    @OnClick({R.id.ll_patient_alive, R.id.ll_patient_unknown, R.id.tv_patient_death})
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_patient_alive:
                if (mTvPatientAlive.isSelected()) {
                    clearFilter();
                    selectedState = "";
                    loadPatients(teamType, "");
                } else {
                    mTvPatientAlive.setSelected(true);
                    mTvPatientDeath.setSelected(false);
                    mTvPatientUnknown.setSelected(false);
                    // The alive and unknown layouts get rounded left and right ring drawables,
                    // while the death layout gets a solid color.
                    mLlPatientAlive.setBackground(getResources().getDrawable(R.drawable.bg_4da1ff_corner_24dp_ring_left));
                    mLlPatientDeath.setBackground(null);
                    mLlPatientUnknown.setBackground(null);
                    selectedState = "健在";
                    loadPatients(teamType, selectedState);
                }
                break;
            // The death filter reacts to its text view id, which matches the OnClick list and the
            // listener set in the binding class.
            case R.id.tv_patient_death:
                if (mTvPatientDeath.isSelected()) {
                    clearFilter();
                    selectedState = "";
                    loadPatients(teamType, "");
                } else {
                    mTvPatientAlive.setSelected(false);
                    mTvPatientDeath.setSelected(true);
                    mTvPatientUnknown.setSelected(false);
                    mLlPatientDeath.setBackgroundColor(getResources().getColor(R.color.text_color_4DA1FF));
                    mLlPatientAlive.setBackground(null);
                    mLlPatientUnknown.setBackground(null);
                    selectedState = "已去世";
                    loadPatients(teamType, selectedState);
                }
                break;
            case R.id.ll_patient_unknown:
                if (mTvPatientUnknown.isSelected()) {
                    clearFilter();
                    selectedState = "";
                    loadPatients(teamType, "");
                } else {
                    mTvPatientAlive.setSelected(false);
                    mTvPatientDeath.setSelected(false);
                    mTvPatientUnknown.setSelected(true);
                    mLlPatientUnknown.setBackground(getResources().getDrawable(R.drawable.bg_4da1ff_corner_24dp_ring_right));
                    mLlPatientDeath.setBackground(null);
                    mLlPatientAlive.setBackground(null);
                    selectedState = "未知";
                    loadPatients(teamType, selectedState);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guarding on rootView stops the view from being bound twice and the patients from being
        // reloaded when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_renal_transplant_team_patient_list, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initView();
        }

        return rootView;
    }

}
