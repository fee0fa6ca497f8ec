/*
 * Shows the signed-in doctor a paged list of renal-transplant follow-up patients, with three
 * toggle tabs that filter the list by patient state. onCreateView inflates the layout once, binds
 * the views and calls initView, which sets up the adapter and fetches page 1. loadPatients posts
 * the query, and its callback updates the tab counts, the list and the empty view; appendPatients
 * then advances pageNum. The fields pageNum and patientState describe the query now in force, and
 * each tab click resets them before loading. Callbacks whose captured page or state no longer
 * match these fields are dropped, and patientList mirrors the adapter rows so an item click can
 * find its patient by position.
 */
package com.garveria.jsz.safedoctor.fragment.patientList;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.MyPatientAllDetailInfoActivity;
import com.garveria.jsz.safedoctor.entity.BeanPeritoneumDialysisPatientBase;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class RenalTransplantPatientListFragment extends Fragment {

    /**
     * Sent as "type" on every request; nothing in this class changes it.
     */
    private String type = "dp";
    /**
     * Empty means no state filter; otherwise it holds one of the three state labels that
     * onClickView sets. Callbacks compare their captured filter against this field.
     */
    private String patientState = "";
    /**
     * The next page to request, counted from 1. Only appendPatients increments it, after a
     * non-empty page; onClickView resets it to 1.
     */
    private int pageNum = 1;
    /**
     * Kept in step with the adapter rows: it is cleared on a first page and extended by every page
     * in the same order, so onItemClick can index it by adapter position.
     */
    private List<BeanPeritoneumDialysisPatientBase> patientList = new ArrayList<>();
    private PatientListAdapter adapter;
    /**
     * Cached so that a later onCreateView returns the same view without inflating, binding or
     * loading again.
     */
    private View rootView;
    Unbinder unbinder;
    @BindView(R.id.ll_empty_view)
    LinearLayout mLlEmptyView;
    @BindView(R.id.ll_patient_alive)
    LinearLayout mLlPatientAlive;
    @BindView(R.id.ll_patient_death)
    LinearLayout mLlPatientDeath;
    @BindView(R.id.ll_patient_unknown)
    LinearLayout mLlPatientUnknown;
    @BindView(R.id.ll_select_title)
    LinearLayout mLlSelectTitle;
    @BindView(R.id.rv_my_patient_list)
    RecyclerView mRvMyPatientList;
    @BindView(R.id.tv_empty_patient)
    TextView mTvEmptyPatient;
    @BindView(R.id.tv_patient_alive)
    TextView mTvPatientAlive;
    @BindView(R.id.tv_patient_death)
    TextView mTvPatientDeath;
    @BindView(R.id.tv_patient_unknown)
    TextView mTvPatientUnknown;
    @BindView(R.id.view_one)
    View mViewOne;
    @BindView(R.id.view_two)
    View mViewTwo;

    /**
     * Needs the bound views, so it runs only from onCreateView after ButterKnife.bind. The
     * load-more listener reads the current fields, so the next page it fetches follows the active
     * filter.
     */
    private void initView() {

        mRvMyPatientList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PatientListAdapter(R.layout.item_renal_transplant_patient, patientList);
        mRvMyPatientList.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPatients(type, patientState, pageNum);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Adapter positions line up with patientList because both receive the same pages
                // in the same order.
                final BeanPeritoneumDialysisPatientBase patient = patientList.get(position);
                if (patient == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), MyPatientAllDetailInfoActivity.class);
                intent.putExtra("patientType","associatedPatient");
                intent.putExtra("patientId",patient.getPatientId());
                getContext().startActivity(intent);
            }
        });
        // Initial load with pageNum 1 and an empty filter, so all states are fetched.
        loadPatients(type, patientState, pageNum);
    }

    /**
     * The type parameter shadows the field. typeStr and pageNum are captured so the callback can
     * check them against the fields once the response arrives. The user id and token id come from
     * preferences: the token id goes into the path query, and the secret key is passed as the
     * request's token argument.
     */
    private void loadPatients(String type, final String typeStr, final int pageNum) {
        String account = StwPreferences.getInstance(getContext()).getString(Constants.UserId, null);
        String token = StwPreferences.getInstance(getContext()).getString(Constants.SecretKey, null);
        String path = "module=STW&action=RtFollowUp&method=getRtPatientInfo&token="
                + StwPreferences.getInstance(getContext()).getString(Constants.TokenId, null);
        JSONObject e = new JSONObject();
        e.put("doctorUserId", account);
        e.put("nameOrDiagnosis", "");
        e.put("type", type);
        e.put("patientState", typeStr);
        e.put("pageNum", pageNum);
        ServiceServletProxy.getDefault().request(path, e, token, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject object) {
                // A response for a filter or page that is no longer current is ignored.
                if (pageNum != RenalTransplantPatientListFragment.this.pageNum
                        || !typeStr.equals(RenalTransplantPatientListFragment.this.patientState)) {
                    return;
                }
                // A null response is handled like a first page with no patients and no filter.
                if (object == null) {
                    mRvMyPatientList.setVisibility(View.GONE);
                    showEmptyMessage(2);
                    return;
                }
                // The counts come with every page and are shown on the tabs, with "(0)" when a
                // count is missing or empty. For example, live "7" gives the alive label followed
                // by "(7)".
                String die = object.getString("die");
                String live = object.getString("live");
                String unknow = object.getString("unknown");
                mTvPatientAlive.setText("健在".concat(TextUtils.isEmpty(live) ? "(0)" : "(".concat(live).concat(")")));
                mTvPatientDeath.setText("已去世".concat(TextUtils.isEmpty(die) ? "(0)" : "(".concat(die).concat(")")));
                mTvPatientUnknown.setText("未知".concat(TextUtils.isEmpty(unknow) ? "(0)" : "(".concat(unknow).concat(")")));

                // retArray arrives as a string. It is parsed to a JSON array, serialised again and
                // then parsed into patient beans.
                List<BeanPeritoneumDialysisPatientBase> patients = JSON.parseArray(
                        JSON.toJSONString(JSON.parseArray(object.getString("retArray"))),
                        BeanPeritoneumDialysisPatientBase.class);
                if (patients != null && patients.size() != 0) {
                    mLlEmptyView.setVisibility(View.GONE);
                    mRvMyPatientList.setVisibility(View.VISIBLE);
                    mLlSelectTitle.setVisibility(View.VISIBLE);

                    // A separate list goes to the adapter, so the adapter's data and patientList
                    // are distinct lists that hold the same items.
                    List<BeanPeritoneumDialysisPatientBase> addBeans = new ArrayList<>();
                    addBeans.addAll(patients);
                    // a first page replaces the shown list, so the click lookup list starts over too
                    if (1 == RenalTransplantPatientListFragment.this.pageNum) {
                        patientList.clear();
                    }
                    patientList.addAll(patients);
                    // A first page replaces the adapter data; later pages are appended after the
                    // existing rows.
                    if (1 == RenalTransplantPatientListFragment.this.pageNum) {
                        appendPatients(true, addBeans);
                    } else {
                        appendPatients(false, addBeans);
                    }
                } else {
                    // An empty first page picks its message from the filter: no filter gives 2,
                    // alive 3, dead 4 and unknown 5. The title row stays visible while a filter is
                    // active so that the filter can be cleared.
                    if (RenalTransplantPatientListFragment.this.pageNum == 1) {
                        mRvMyPatientList.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(typeStr)) {
                            mLlSelectTitle.setVisibility(View.GONE);
                            showEmptyMessage(2);
                        } else {
                            mLlSelectTitle.setVisibility(View.VISIBLE);
                            if ("健在".equals(typeStr)) {
                                showEmptyMessage(3);
                            } else if ("已去世".equals(typeStr)) {
                                showEmptyMessage(4);
                            } else if ("未知".equals(typeStr)) {
                                showEmptyMessage(5);
                            }
                        }
                    } else {
                        // An empty later page leaves the rows already shown and only ends
                        // load-more, with the end footer shown.
                        mLlSelectTitle.setVisibility(View.VISIBLE);
                        mLlEmptyView.setVisibility(View.GONE);
                        adapter.loadMoreEnd(false);
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                // Applies the same stale check as success, so a failed request for an old filter
                // or page does not mark the current footer as failed.
                if (pageNum != RenalTransplantPatientListFragment.this.pageNum
                        || !typeStr.equals(RenalTransplantPatientListFragment.this.patientState)) {
                    return;
                }
                // Puts the load-more footer into its failed state, leaving pageNum unchanged so a
                // retry asks for the same page.
                adapter.loadMoreFail();
            }
        });
    }

    /**
     * Only clears how the tabs look; callers set patientState and pageNum themselves.
     */
    private void resetFilters() {
        mTvPatientAlive.setSelected(false);
        mTvPatientDeath.setSelected(false);
        mTvPatientUnknown.setSelected(false);
        mLlPatientAlive.setBackground(null);
        mLlPatientDeath.setBackground(null);
        mLlPatientUnknown.setBackground(null);

    }

    /**
     * Shows the empty view and picks its text by code. A code outside 1–5 leaves the previous text
     * in place.
     */
    private void showEmptyMessage(int type) {
        mLlEmptyView.setVisibility(View.VISIBLE);
        if (type == 1) {
            mTvEmptyPatient.setText("暂无团队患者");
        } else if (type == 2) {
            mTvEmptyPatient.setText("暂无肾移植术后患者");
        } else if (type == 3) {
            mTvEmptyPatient.setText("暂无健在患者");
        } else if (type == 4) {
            mTvEmptyPatient.setText("暂无已去世患者");
        } else if (type == 5) {
            mTvEmptyPatient.setText("暂无未知患者");
        }
    }


    /**
     * pageNum is incremented first, so the next load-more asks for the following page. For
     * example, a first page of 10 calls setNewData, moves pageNum from 1 to 2 and calls
     * loadMoreComplete; scrolling to the end then requests page 2. A first page of 7 ends loading
     * instead and passes true, so no end footer is shown.
     */
    private void appendPatients(boolean isFirstPage, List patients) {
        pageNum++;
        int size = patients == null ? 0 : patients.size();
        if (isFirstPage) {
            adapter.setNewData(patients);
        } else if (size > 0) {
            adapter.addData(patients);
        }
        // fewer than 10 items means there is nothing more to load
        if (size < 10) {
            adapter.loadMoreEnd(isFirstPage);
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Each tab toggles. Clicking the selected tab clears the filter, and clicking another tab
     * selects it alone. patientState and pageNum are set before loadPatients so that replies to
     * the earlier query fail the stale check. The death tab is wired through its text view id.
     */
    @OnClick({R.id.ll_patient_alive, R.id.ll_patient_unknown, R.id.tv_patient_death})
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_patient_alive:
                if (mTvPatientAlive.isSelected()) {
                    resetFilters();
                    patientState = "";
                    pageNum = 1;
                    loadPatients(type, "", 1);
                } else {
                    mTvPatientAlive.setSelected(true);
                    mTvPatientDeath.setSelected(false);
                    mTvPatientUnknown.setSelected(false);
                    mLlPatientAlive.setBackground(getResources().getDrawable(R.drawable.bg_4da1ff_corner_24dp_ring_left));
                    mLlPatientDeath.setBackground(null);
                    mLlPatientUnknown.setBackground(null);
                    patientState = "健在";
                    pageNum = 1;
                    loadPatients(type, "健在", 1);
                }
                break;
            case R.id.tv_patient_death:
                if (mTvPatientDeath.isSelected()) {
                    resetFilters();
                    patientState = "";
                    pageNum = 1;
                    loadPatients(type, "", 1);
                } else {
                    mTvPatientAlive.setSelected(false);
                    mTvPatientDeath.setSelected(true);
                    mTvPatientUnknown.setSelected(false);
                    mLlPatientDeath.setBackgroundColor(getResources().getColor(R.color.text_color_4DA1FF));
                    mLlPatientAlive.setBackground(null);
                    mLlPatientUnknown.setBackground(null);
                    patientState = "已去世";
                    pageNum = 1;
                    loadPatients(type, "已去世", 1);
                }
                break;
            case R.id.ll_patient_unknown:
                if (mTvPatientUnknown.isSelected()) {
                    resetFilters();
                    patientState = "";
                    pageNum = 1;
                    loadPatients(type, "", 1);
                } else {
                    mTvPatientAlive.setSelected(false);
                    mTvPatientDeath.setSelected(false);
                    mTvPatientUnknown.setSelected(true);
                    mLlPatientUnknown.setBackground(getResources().getDrawable(R.drawable.bg_4da1ff_corner_24dp_ring_right));
                    mLlPatientDeath.setBackground(null);
                    mLlPatientAlive.setBackground(null);
                    patientState = "未知";
                    pageNum = 1;
                    loadPatients(type, "未知", 1);
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates, binds and loads only on the first call. Later calls reuse rootView, keeping
        // the loaded rows and the fields that go with them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_renal_transplant_patient_list, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initView();
        }
        return rootView;
    }

    /**
     * Binds one patient bean to an item_renal_transplant_patient row.
     */
    private class PatientListAdapter extends BaseQuickAdapter<BeanPeritoneumDialysisPatientBase, BaseViewHolder> {

        public PatientListAdapter(int layoutResId, @Nullable List<BeanPeritoneumDialysisPatientBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanPeritoneumDialysisPatientBase item) {
            // Loads the portrait thumbnail, with the default head icon as fallback.
            ImageLoader2.loadThumbnail(RenalTransplantPatientListFragment.this.getContext(), item.getPortraitUri(), R.drawable.icon_wo_touxiang, (ImageView) helper.getView(R.id.iv_touxiang));
            helper.setText(R.id.tv_name, item.getName());
            // In BaseQuickAdapter, setGone(id, true) makes a view visible. The diagnosis line is
            // hidden when both diagnosis fields are empty. Otherwise it shows the one that is
            // present, or both joined by a comma.
            if (TextUtils.isEmpty(item.getDiagnosis()) && TextUtils.isEmpty(item.getDiagnosisOther())) {
                helper.setGone(R.id.tv_disease, false);
            } else {
                helper.setGone(R.id.tv_disease, true);
                if (!TextUtils.isEmpty(item.getDiagnosis()) && TextUtils.isEmpty(item.getDiagnosisOther())) {
                    helper.setText(R.id.tv_disease, "诊断:" + item.getDiagnosis());
                } else if (TextUtils.isEmpty(item.getDiagnosis()) && !TextUtils.isEmpty(item.getDiagnosisOther())) {
                    helper.setText(R.id.tv_disease, "诊断:" + item.getDiagnosisOther());
                } else {
                    helper.setText(R.id.tv_disease, "诊断:" + item.getDiagnosis() + "," + item.getDiagnosisOther());
                }

            }
            // The content line is always visible and shows a placeholder text when msg is empty.
            if (TextUtils.isEmpty(item.getMsg())) {
                helper.setGone(R.id.tv_content, true);
                helper.setText(R.id.tv_content, "暂无腹透");

            } else {
                helper.setGone(R.id.tv_content, true);
                helper.setText(R.id.tv_content, item.getMsg());
            }

        }
    }
}
