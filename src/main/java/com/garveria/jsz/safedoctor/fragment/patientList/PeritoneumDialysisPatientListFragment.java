/*
 * Shows a paged list of peritoneal dialysis patients for the doctor whose id is stored in
 * preferences, and lets the user filter it by how recently a log was kept. onCreateView inflates
 * the view once, and initView wires up the RecyclerView, load-more and row clicks before
 * requesting page 1. loadPatients posts the query through the service proxy. Its callback drops
 * stale replies, updates the header count and hands the rows to refreshList, which advances
 * pageNum and sets the adapter's load-more state. The filter popup resets dayRange and pageNum
 * before reloading, and patientList is kept in step with the adapter rows so a clicked position
 * maps to the right patient.
 */
package com.garveria.jsz.safedoctor.fragment.patientList;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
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

public class PeritoneumDialysisPatientListFragment extends Fragment {

    @BindView(R.id.ll_patient_empty_view)
    LinearLayout mLlPatientEmptyView;
    @BindView(R.id.rv_my_patient_list)
    RecyclerView mRvMyPatientList;
    @BindView(R.id.tv_all_title)
    TextView mTvAllTitle;
    @BindView(R.id.iv_hemodialysis_room)
    ImageView mIvHemodialysisRoom;
    @BindView(R.id.ll_all)
    LinearLayout mLlAll;
    private View rootView;
    Unbinder unbinder;

    private PeritoneumPatientAdapter adapter;
    /**
     * Rows shown so far, in adapter order. onItemClick reads it by position, so it must be cleared
     * and appended exactly as the adapter's data is.
     */
    private List<BeanPeritoneumDialysisPatientBase> patientList = new ArrayList<>();
    /**
     * Next page to request, starting at 1. refreshList increments it after each page that has
     * rows, the filter callbacks reset it, and replies are checked against it to drop stale ones.
     */
    private int pageNum = 1;
    /**
     * Current filter, sent as the day parameter: all, 1 or 7, as set by the filter callbacks.
     */
    private String dayRange = "all";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the inflated view when the fragment's view is recreated, so binding and the first
        // load happen once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_peritoneum_dialysis_patient_list, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initView();
        }
        return rootView;
    }

    private void initView() {
        mRvMyPatientList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PeritoneumPatientAdapter(R.layout.item_peritioneum_dialysis_patient, patientList);
        mRvMyPatientList.setAdapter(adapter);
        // Requests the first page before the load-more listener exists. Later pages come from that
        // listener, using the pageNum that refreshList has advanced.
        loadPatients(dayRange, pageNum);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPatients(dayRange, pageNum);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), PDPatientInfoActivity.class);
                // position indexes patientList, which holds the same rows in the same order as the
                // adapter.
                intent.putExtra("patientId", patientList.get(position).getPatientId());
                intent.putExtra("patientUserId", patientList.get(position).getPatientUserId());
                intent.putExtra("Tflag", patientList.get(position).getTflag());
                intent.putExtra("Dflag", patientList.get(position).getDflag());
                startActivity(intent);
            }
        });
    }

    /**
     * 加载列表数据
     */
    private void loadPatients(String day, final int pageNum) {
        // The doctor id, secret key and token all come from preferences. The key is passed to the
        // proxy with the request, and the token goes in the query string.
        String doctorId = StwPreferences.getInstance(getContext()).getString(Constants.UserId, null);
        String key = StwPreferences.getInstance(getContext()).getString(Constants.SecretKey, null);
        StringBuffer sb = new StringBuffer("module=STW&action=Doctor&method=getFtOrSyzPatInfo&token=");
        sb.append(StwPreferences.getInstance(getContext()).getString(Constants.TokenId, null));
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("userId", doctorId);
        jsonObj.put("serviceCode", "3");
        jsonObj.put("nameOrDiagnosis", "");
        jsonObj.put("type", "dp");
        jsonObj.put("day", day);
        jsonObj.put("pageNum", pageNum);


        ServiceServletProxy.getDefault().request(sb.toString(), jsonObj, key, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // Discards a reply whose filter or page no longer matches the fragment's fields.
                // For example, if page 2 of all is in flight and the user picks 7, dayRange
                // becomes 7 and pageNum 1, so the old reply is ignored rather than appended to the
                // new list.
                if (!day.equals(dayRange) || pageNum != PeritoneumDialysisPatientListFragment.this.pageNum) {
                    return;
                }
                // A null result shows the empty view on the first page and fails load-more on
                // later pages. It leaves pageNum and the current rows as they were.
                if (result == null) {
                    if (pageNum == 1) {
                        mRvMyPatientList.setVisibility(View.GONE);
                        mLlPatientEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        adapter.loadMoreFail();
                    }
                    return;
                }

                // The header label follows the filter sent with this request and shows the
                // server's total count in brackets.
                String count = result.getString("count");
                if ("all".equals(day)) {
                    mTvAllTitle.setText("全部(" + count + ")");
                } else if ("1".equals(day)) {
                    mTvAllTitle.setText("昨天有日志(" + count + ")");
                } else if ("7".equals(day)) {
                    mTvAllTitle.setText("近一周有日志(" + count + ")");
                }
                String patientsJson = result.getString("arr");
                // arr arrives as a JSON array string; it is parsed, serialised again and parsed
                // into beans.
                List<BeanPeritoneumDialysisPatientBase> list= JSON.parseArray(JSON.toJSONString(JSON.parseArray(patientsJson)), BeanPeritoneumDialysisPatientBase.class);
                if (list == null || list.size() == 0) {
                    if (pageNum == 1) {
                        //冇有病人
                        mRvMyPatientList.setVisibility(View.GONE);
                        mLlPatientEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        mLlPatientEmptyView.setVisibility(View.GONE);
                        adapter.loadMoreEnd(false);
                    }
                    return;
                }

                mLlPatientEmptyView.setVisibility(View.GONE);
                mRvMyPatientList.setVisibility(View.VISIBLE);
                // The adapter gets its own copy of the rows. After the first setNewData the
                // adapter no longer holds patientList, so appending to both patientList and the
                // adapter's list does not add each row twice to one list.
                List<BeanPeritoneumDialysisPatientBase> tempData = new ArrayList<>();
                tempData.addAll(list);

                // the first page replaces the adapter's data, so the click list starts over too
                if (1 == pageNum) {
                    patientList.clear();
                }
                patientList.addAll(list);
                if (1 == pageNum) {
                    refreshList(true, tempData);
                } else {
                    refreshList(false, tempData);
                }

            }

            @Override
            public void error(SystemException e) {
                if (!day.equals(dayRange) || pageNum != PeritoneumDialysisPatientListFragment.this.pageNum) {
                    return;
                }
                if (pageNum == 1) {
                    mRvMyPatientList.setVisibility(View.GONE);
                    mLlPatientEmptyView.setVisibility(View.VISIBLE);
                } else {
                    adapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Called only after a page that has rows. pageNum advances once per page, and a page of fewer
     * than 10 rows is taken as the last. Example: page 1 with 10 rows sets pageNum to 2 and calls
     * loadMoreComplete, so scrolling asks for page 2. If page 2 returns 4 rows, pageNum becomes 3
     * and loadMoreEnd(false) shows the end view. When the first page is short, the end view stays
     * hidden.
     */
    private void refreshList(boolean isLoadingRefresh, List data) {
        pageNum++;
        int length = data == null ? 0 : data.size();
        if (isLoadingRefresh) {
            adapter.setNewData(data);
        } else {
            if (length > 0) {
                adapter.addData(data);
            }
        }
        if (length < 10) {
            adapter.loadMoreEnd(isLoadingRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    private class PeritoneumPatientAdapter extends BaseQuickAdapter<BeanPeritoneumDialysisPatientBase, BaseViewHolder> {


        public PeritoneumPatientAdapter(int layoutResId, @Nullable List<BeanPeritoneumDialysisPatientBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanPeritoneumDialysisPatientBase item) {
            ImageLoader2.loadThumbnail(getContext(), item.getPortraitUri(), R.drawable.icon_wo_touxiang, ((ImageView) helper.getView(R.id.iv_touxiang)));
            helper.setText(R.id.tv_name, item.getName());


            // setGone shows the view when its flag argument is true, so the team label appears
            // only when Tflag is 1. The relation label below follows Dflag the same way.
            if ("1".equals(item.getTflag())) {
                helper.setGone(R.id.tv_team_state, true);
            } else {
                helper.setGone(R.id.tv_team_state, false);
            }

            if ("1".equals(item.getDflag())) {
                helper.setGone(R.id.tv_relation_state, true);
            } else {
                helper.setGone(R.id.tv_relation_state, false);
            }

            // pdRate is percentage text such as 85%. The sign is stripped to get the progress
            // value, and values of 100 or more, such as 120%, are shown as 100% with a full bar.
            if (TextUtils.isEmpty(item.getPdRate())) {
                helper.setGone(R.id.fl_content, false);
            } else {
                helper.setGone(R.id.fl_content, true);
                int progress = Integer.parseInt(item.getPdRate().replace("%", ""));
                if (progress >=100) {
                    helper.setText(R.id.tv_peritoneal_dialysis_count, "腹透日志100%");
                    helper.setProgress(R.id.tv_progress, 100);
                } else {
                    helper.setText(R.id.tv_peritoneal_dialysis_count, "腹透日志" + item.getPdRate());
                    helper.setProgress(R.id.tv_progress, progress);
                }
            }

            helper.setText(R.id.tv_sex, item.getSexName());
            helper.setText(R.id.tv_age, item.getAge());

            // If both diagnosis fields are empty the line is hidden. If only one is set, that one
            // is shown; if both are set, they are joined by a comma.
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

            // An empty message shows a placeholder text instead.
            if (TextUtils.isEmpty(item.getMsg())) {
                helper.setGone(R.id.tv_content, true);
                helper.setText(R.id.tv_content, "暂无腹透");
            } else {
                helper.setGone(R.id.tv_content, true);
                helper.setText(R.id.tv_content, item.getMsg());
            }

        }
    }

    /**
     * 筛选
     */
    private void showFilterPopup() {
        // The popup opens with the current dayRange. Each choice sets dayRange, resets pageNum to
        // 1 and reloads, so the first-page reply replaces the list.
        final SelectJournalPopUpWindow popIncomeDetailsFilter = new SelectJournalPopUpWindow(getContext(), dayRange);
        popIncomeDetailsFilter.showAsDropDown(rootView.findViewById(R.id.view_line), 0, 0, Gravity.BOTTOM);
        popIncomeDetailsFilter.setFocusable(true);
        popIncomeDetailsFilter.setOutsideTouchable(true);
        popIncomeDetailsFilter.setSelectJournalPopUpWindowLister(new SelectJournalPopUpWindow.SelectJournalPopUpWindowLister() {
            @Override
            public void onAll() {
                dayRange = "all";
                pageNum = 1;
                loadPatients(dayRange, pageNum);
                popIncomeDetailsFilter.dismiss();
            }

            @Override
            public void onToday() {
                dayRange = "1";
                pageNum = 1;
                loadPatients(dayRange, pageNum);
                popIncomeDetailsFilter.dismiss();
            }

            @Override
            public void onWeek() {
                dayRange = "7";
                pageNum = 1;
                loadPatients(dayRange, pageNum);
                popIncomeDetailsFilter.dismiss();
            }
        });
        popIncomeDetailsFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popIncomeDetailsFilter.dismiss();
            }
        });
    }

    /**
     * ll_all is the header row holding the filter title; tapping it opens the filter popup.
     */
    @OnClick({R.id.ll_all})
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_all:
                //筛选
                showFilterPopup();
                break;
            default:
                break;
        }
    }
}
