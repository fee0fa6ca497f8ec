/*
 * Shows a paged, filterable list of the doctor's peritoneal dialysis team patients and opens a
 * patient's detail screen on tap. initView sets up the RecyclerView and requests page 1. After
 * that, the adapter's load-more callback and the filter popup both call loadPatients with the
 * fields dayFilter and pageNum. Its reply callback replaces or appends to both dataList and the
 * adapter's items through updatePatientList. pageNum names the next page to fetch: a non-empty
 * page advances it and a filter change resets it to 1, and a reply for an earlier filter or page
 * is dropped so it cannot change the screen.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.PDPatientInfoActivity;
import com.garveria.jsz.safedoctor.entity.BeanPeritoneumDialysisPatientBase;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.SelectJournalPopUpWindow;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class PeritoneumDialysisPatientTeamListFragment extends Fragment {

    @BindView(R.id.ll_all)
    LinearLayout mLlAll;
    @BindView(R.id.ll_patient_empty_view)
    LinearLayout mLlPatientEmptyView;
    @BindView(R.id.rv_my_patient_list)
    RecyclerView mRvList;
    @BindView(R.id.tv_all_title)
    TextView mTvAllTitle;
    @BindView(R.id.iv_hemodialysis_room)
    ImageView mIvHemodialysisRoom;

    Unbinder unbinder;
    private PatientTeamAdapter adapter;

    private View rootView;
    /**
     * Patients in the order they are shown. The item click handler reads patients from here by
     * adapter position, so this list must clear and grow in step with the adapter's data.
     */
    private List<BeanPeritoneumDialysisPatientBase> dataList = new ArrayList<>();
    /**
     * Next page number to request, starting at 1. updatePatientList advances it after each
     * non-empty page, and a filter choice resets it to 1.
     */
    private int pageNum = 1;
    /**
     * Current log filter, sent as the request's day value: "all", "1" or "7", as set by the filter
     * popup.
     */
    private String dayFilter = "all";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and bound once and then reused when the fragment's view is
        // recreated, so initView and its first request run once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_peritoneum_dialysis_patient_team_list, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initView();
        }
        return rootView;
    }

    /**
     * Wired to ll_all by the generated binding class, whose click listener calls this method.
     */
    @OnClick({R.id.ll_all})
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_all:
                showFilterPopup();
                break;
        }
    }

    private void initView() {
        mRvList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PatientTeamAdapter(R.layout.item_peritioneum_dialysis_patient, dataList);
        mRvList.setAdapter(adapter);
        // Requests page 1 before the load-more listener is attached. The listener reads the same
        // fields, so later pages follow whatever filter is current.
        loadPatients(dayFilter, pageNum);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPatients(dayFilter, pageNum);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), PDPatientInfoActivity.class);
                // Reads the patient from dataList, not from the adapter, so both must hold the
                // same patients at the same positions.
                intent.putExtra("Tflag", dataList.get(position).getTflag());
                intent.putExtra("Dflag", dataList.get(position).getDflag());
                intent.putExtra("teamId", dataList.get(position).getTeamId());
                intent.putExtra("patientId", dataList.get(position).getPatientId());
                intent.putExtra("patientUserId", dataList.get(position).getPatientUserId());
                startActivity(intent);
            }
        });
    }

    /**
     * Page 1 replaces the shown list and any higher page appends to it. On failure load-more is
     * marked failed, and the list and title keep their previous state.
     */
    private void loadPatients(String day, int page) {
        // The user id, secret key and token come from stored preferences. The key is passed to the
        // proxy with the request and the token is appended to the url.
        String userId = StwPreferences.getInstance(getContext()).getString(Constants.UserId, null);
        String SecretKey = StwPreferences.getInstance(getContext()).getString(Constants.SecretKey, null);
        String url = "module=STW&action=Doctor&method=getFtOrSyzPatInfo&token=" +
                StwPreferences.getInstance(getContext()).getString(Constants.TokenId, null);
        final JSONObject data = new JSONObject();
        data.put("userId", userId);

        // Fixed request values: service code 3, an empty name or diagnosis search and the team
        // type. Only day and pageNum change between calls.
        data.put("serviceCode", "3");
        data.put("nameOrDiagnosis", "");
        data.put("type", "team");
        data.put("day", day);
        data.put("pageNum", page);

        ServiceServletProxy.getDefault().request(url, data, SecretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject object) {
                // Drops a reply once the filter has changed or the page has already been handled.
                // For example, a page 2 reply for "all" that arrives after the user switched to
                // "7" (and pageNum was reset to 1) is ignored.
                if (!day.equals(dayFilter) || page != pageNum) {
                    return;
                }
                // A null reply shows the empty view on the first page and fails load-more on later pages.
                if (object == null) {
                    if (page == 1) {
                        mRvList.setVisibility(View.GONE);
                        mLlPatientEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        adapter.loadMoreFail();
                    }
                    return;
                }
                // The count goes into the title for the matching filter. The title is updated on
                // every accepted reply, including one with no patients.
                String count = object.getString("count");
                if ("all".equals(day)) {
                    mTvAllTitle.setText("全部(" + count + ")");
                } else if ("1".equals(day)) {
                    mTvAllTitle.setText("昨天有日志(" + count + ")");
                } else if ("7".equals(day)) {
                    mTvAllTitle.setText("近一周有日志(" + count + ")");
                }

                // arr holds the page's patients as JSON text. It is parsed into an array, written
                // back to text and then parsed into beans.
                JSONArray array = JSON.parseArray(object.getString("arr"));
                String str = JSON.toJSONString(array);
                List<BeanPeritoneumDialysisPatientBase> patients = JSON.parseArray(str, BeanPeritoneumDialysisPatientBase.class);
                // An empty page 1 swaps the list for the empty view. An empty later page ends
                // load-more and leaves the list as it is.
                if (null == patients || patients.size() == 0) {
                    if (page == 1) {
                        mRvList.setVisibility(View.GONE);
                        mLlPatientEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        mLlPatientEmptyView.setVisibility(View.GONE);
                        adapter.loadMoreEnd(false);
                    }
                    return;
                }
                mLlPatientEmptyView.setVisibility(View.GONE);
                mRvList.setVisibility(View.VISIBLE);
                // The adapter is handed this separate copy of the page, while dataList keeps its
                // own running list of the same items.
                List temp = new ArrayList();
                temp.addAll(patients);
                // A first page replaces the list, so the click lookup must not see the old items
                if (1 == page) {
                    dataList.clear();
                }
                dataList.addAll(patients);
                if (1 == page) {
                    updatePatientList(true, temp);
                } else {
                    updatePatientList(false, temp);
                }
            }

            @Override
            public void error(SystemException ex) {
                if (!day.equals(dayFilter) || page != pageNum) {
                    return;
                }
                adapter.loadMoreFail();
            }
        });
    }

    private class PatientTeamAdapter extends BaseQuickAdapter<BeanPeritoneumDialysisPatientBase, BaseViewHolder> {
        public PatientTeamAdapter(int layoutResId, @Nullable List<BeanPeritoneumDialysisPatientBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, BeanPeritoneumDialysisPatientBase data) {
            ImageView ivHead = (ImageView) holder.getView(R.id.iv_touxiang);
            ImageLoader2.loadThumbnail(getContext(), data.getPortraitUri(), R.drawable.icon_wo_touxiang, ivHead);
            holder.setText(R.id.tv_name, data.getName());
            // The team badge shows only when Tflag is "1", and the relation badge below shows only
            // when Dflag is "1".
            if ("1".equals(data.getTflag())) {
                holder.setGone(R.id.tv_team_state, true);
            } else {
                holder.setGone(R.id.tv_team_state, false);
            }
            if ("1".equals(data.getDflag())) {
                holder.setGone(R.id.tv_relation_state, true);
            } else {
                holder.setGone(R.id.tv_relation_state, false);
            }
            // pdRate is text such as "85%". With "%" removed it parses to 85, which sets the
            // progress bar, and the label shows the text as given. A rate of 100 or more shows
            // "100%" and a full bar.
            if (TextUtils.isEmpty(data.getPdRate())) {
                holder.setGone(R.id.fl_content, false);
            } else {
                holder.setGone(R.id.fl_content, true);
                int rat = Integer.parseInt(data.getPdRate().replace("%", ""));
                if (rat >= 100) {
                    holder.setText(R.id.tv_peritoneal_dialysis_count, "腹透日志100%");
                    holder.setProgress(R.id.tv_progress, 100);
                } else {
                    holder.setText(R.id.tv_peritoneal_dialysis_count, "腹透日志" + data.getPdRate());
                    holder.setProgress(R.id.tv_progress, rat);
                }
            }
            holder.setText(R.id.tv_sex, data.getSexName());
            holder.setText(R.id.tv_age, data.getAge());
            // The diagnosis line is hidden when both fields are empty. It shows whichever field is
            // set when only one has text, or both joined by a comma.
            if (TextUtils.isEmpty(data.getDiagnosis()) && TextUtils.isEmpty(data.getDiagnosisOther())) {
                holder.setGone(R.id.tv_disease, false);
            } else {
                holder.setGone(R.id.tv_disease, true);
                if (!TextUtils.isEmpty(data.getDiagnosis()) && TextUtils.isEmpty(data.getDiagnosisOther())) {
                    holder.setText(R.id.tv_disease, "诊断:" + data.getDiagnosis());
                } else if (TextUtils.isEmpty(data.getDiagnosis()) && !TextUtils.isEmpty(data.getDiagnosisOther())) {
                    holder.setText(R.id.tv_disease, "诊断:" + data.getDiagnosisOther());
                } else {
                    holder.setText(R.id.tv_disease, "诊断:" + data.getDiagnosis() + "," + data.getDiagnosisOther());
                }
            }
            // The content line stays visible in both cases and shows a placeholder text when the
            // patient has no message.
            if (TextUtils.isEmpty(data.getMsg())) {
                holder.setGone(R.id.tv_content, true);
                holder.setText(R.id.tv_content, "暂无腹透");
            } else {
                holder.setGone(R.id.tv_content, true);
                holder.setText(R.id.tv_content, data.getMsg());
            }
        }
    }

    /**
     * Advances pageNum past the page just shown, then replaces the adapter's items (refresh) or
     * appends to them. A page with fewer than 10 items counts as the last: 4 items on page 2 end
     * load-more, while 10 items leave it open for page 3.
     */
    private void updatePatientList(boolean refresh, List patients) {
        pageNum++;
        int size = patients == null ? 0 : patients.size();
        if (refresh) {
            adapter.setNewData(patients);
        } else {
            if (size > 0) {
                adapter.addData(patients);
            }
        }
        if (size < 10) {
            // Passes refresh as loadMoreEnd's flag, which in BaseQuickAdapter hides the end footer
            // when true, so a short first page shows no end-of-list footer.
            adapter.loadMoreEnd(refresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void showFilterPopup() {
        // The popup is created with the current filter value.
        final SelectJournalPopUpWindow popup = new SelectJournalPopUpWindow(getContext(), dayFilter);
        popup.showAsDropDown(rootView.findViewById(R.id.view_line), 0, 0, 80);// 这里是位置显示方式
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setSelectJournalPopUpWindowLister(new SelectJournalPopUpWindow.SelectJournalPopUpWindowLister() {
            @Override
            public void onAll() {
                // Each choice sets the filter and resets pageNum to 1 before loading. The reply
                // then replaces the list, and pending replies for the previous filter fail the
                // check in loadPatients.
                dayFilter = "all";
                pageNum = 1;
                loadPatients(dayFilter, pageNum);
                popup.dismiss();
            }

            @Override
            public void onToday() {
                dayFilter = "1";
                pageNum = 1;
                loadPatients(dayFilter, pageNum);
                popup.dismiss();
            }

            @Override
            public void onWeek() {
                dayFilter = "7";
                pageNum = 1;
                loadPatients(dayFilter, pageNum);
                popup.dismiss();
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popup.dismiss();
            }
        });
    }
}
