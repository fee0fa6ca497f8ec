/*
 * Shows a doctor's patient statistics as seven expandable headers, each of which opens a nested
 * list of groups with counts, and tapping a group opens a web detail page filtered by that group.
 * onCreateView calls initView, which wires the header list and pull-to-refresh and then calls
 * loadStatistics; that request fills the shared group lists the headers later read. Expanding a
 * header runs showChildList, which sets the shared currentType and builds a nested adapter over
 * one of those lists. MyChildrenAdapter reads currentType when it binds a row and builds the
 * detail query from the row's item when it is tapped.
 */
package com.garveria.jsz.safedoctor.fragment.homePagePatientFragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;
import com.garveria.jsz.safedoctor.entity.BeanPatientStatistics;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Header positions 0 to 6 must keep the same order in loadStatistics, the header click handler and
 * showChildList, because all three map a position to a group list by index.
 */
public class PatientStatisticsFragment extends Fragment {
    private View rootView;
    private MyAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private MyChildrenAdapter childrenAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the type code "0" to "6" of the most recently expanded header; every nested adapter
     * reads this single field when it binds a row.
     */
    private String currentType;
    /**
     * This is the same list object passed to MyAdapter, so loadStatistics clears and refills it in
     * place and then notifies the adapter instead of replacing it.
     */
    private List<BeanLabelBase> labels = new ArrayList<>();
    /**
     * Filled in place with seven fixed age buckets on each load; the server's age counts are
     * merged into it by matching label.
     */
    private List<BeanPatientStatistics> ageGroups = new ArrayList<>();
    private List<BeanPatientStatistics> provinceList = new ArrayList<>();
    private List<BeanPatientStatistics> sexList = new ArrayList<>();
    private List<BeanPatientStatistics> diagnosisList = new ArrayList<>();
    /**
     * Raw age counts as parsed from the response, used only as the source for the merge into
     * ageGroups.
     */
    private List<BeanPatientStatistics> ageCounts = new ArrayList<>();
    /**
     * Four fixed registration-period buckets rebuilt on each load; buckets still counted "0" after
     * merging are removed before display.
     */
    private List<BeanPatientStatistics> registerGroups = new ArrayList<>();
    private List<BeanPatientStatistics> serviceGroups = new ArrayList<>();
    private List<BeanPatientStatistics> treatmentGroups = new ArrayList<>();


    /**
     * Runs on every onCreateView call, so each call builds a new header adapter and listeners and
     * starts a fresh load.
     */
    private void initView() {
        noDataLayout = rootView.findViewById(R.id.no_data_LL);
        recyclerView = rootView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new MyAdapter(R.layout.item_patient_statistics_first, labels);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Parsing replaces most group lists with whatever the response holds, so a list
                // can be null; tapping a header whose list is null does nothing, and its arrow and
                // open state stay as they are.
                if (position == 0) {
                    if (diagnosisList == null) {
                        return;
                    }
                } else if (position == 1) {
                    if (sexList == null) {
                        return;
                    }
                } else if (position == 2) {
                    if (ageGroups == null) {
                        return;
                    }
                } else if (position == 3) {
                    if (provinceList == null) {
                        return;
                    }
                } else if (position == 4) {
                    if (registerGroups == null) {
                        return;
                    }
                } else if (position == 5) {
                    if (serviceGroups == null) {
                        return;
                    }
                } else if (position == 6) {
                    if (treatmentGroups == null) {
                        return;
                    }
                }
                // The view passed in is the tapped header row, so these lookups find that row's
                // own nested container and arrow.
                LinearLayout lin = view.findViewById(R.id.ll_tag_item);
                ImageView iv = view.findViewById(R.id.iv_state);
                // Open state is kept as the strings "true" and "false" on the label bean. Tapping
                // toggles it, swaps the arrow and clears the container, and only the opening
                // branch rebuilds the nested list.
                if ("true".equals(labels.get(position).getIsOpen())) {
                    labels.get(position).setIsOpen("false");
                    iv.setImageDrawable(getResources().getDrawable(R.drawable.icon_xialashouqi_right));
                    lin.removeAllViews();
                } else {
                    labels.get(position).setIsOpen("true");
                    iv.setImageDrawable(getResources().getDrawable(R.drawable.icon_xialashouqi_bottom));
                    lin.removeAllViews();
                    showChildList(lin, position);
                }
            }
        });
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        // 设置下拉刷新的颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.text_color_4DA1FF));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts a new request. The spinner is hidden after a fixed 2000 ms, whether or
                // not the response has arrived by then.
                loadStatistics();
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        // The first load runs as soon as the views are wired, without waiting for a pull.
        loadStatistics();
    }

    /**
     * Builds a fresh RecyclerView for one header and appends it to that header's container. The
     * list is chosen when the header is expanded, so it shows whatever the field holds at that
     * time, which may be a list replaced by a later load.
     */
    private void showChildList(LinearLayout lin, int position) {
        // Clearing first keeps a container from ever holding two nested lists when this is called
        // again for the same row.
        lin.removeAllViews();
        RecyclerView rv = new RecyclerView(getContext());
        rv.setFocusable(false);
        // Each real position also sets currentType before the adapter is built, so the rows bound
        // next render with that type's label getter.
        if (position == 0) {
            currentType = "0";
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, diagnosisList);
        } else if (position == 1) {
            currentType = "1";
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, sexList);
        } else if (position == 2) {
            currentType = "2";
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, ageGroups);
        } else if (position == 20) {
            List<BeanPatientStatistics> data = new ArrayList<>();
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, data);
        } else if (position == 3) {
            currentType = "3";
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, provinceList);
        } else if (position == 4) {
            currentType = "4";
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, registerGroups);
        } else if (position == 5) {
            currentType = "5";
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, serviceGroups);
        } else if (position == 6) {
            currentType = "6";
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, treatmentGroups);
        } else {
            return;
        }
        // Nested list is vertical and not focusable, so it sits inside the header row instead of
        // taking focus from the outer list.
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(childrenAdapter);
        childrenAdapter.notifyDataSetChanged();
        lin.addView(rv);
    }

    /**
     * Binds one header per label; clicks are handled by the listener set in initView, not here.
     */
    public class MyAdapter extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {
        public MyAdapter(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanLabelBase item) {
            helper.setText(R.id.tv_TCM_name, item.getName());
            helper.setImageResource(R.id.iv_state, R.drawable.icon_xialashouqi_right);
            LinearLayout lin = helper.getView(R.id.ll_tag_item);
            // Each binding resets the header to the collapsed arrow with an empty nested list,
            // and marks it closed.
            item.setIsOpen("false");
            showChildList(lin, 20);
        }
    }

    /**
     * Nested rows for one group type; each item is one group with a count, shown as its
     * type-specific label followed by the count in parentheses.
     */
    public class MyChildrenAdapter extends BaseQuickAdapter<BeanPatientStatistics, BaseViewHolder> {

        protected MyChildrenAdapter(int layoutResId, @Nullable List<BeanPatientStatistics> data) {
            super(layoutResId, data);
        }

        /**
         * Chooses the label getter from the fragment's currentType as it is at bind time, and
         * stores that type on tv_content as a tag so the click handler below works from the tag
         * and not from the shared field. An unknown type binds nothing and sets no click listener.
         */
        @Override
        protected void convert(BaseViewHolder helper, BeanPatientStatistics item) {
            if ("0".equals(currentType)) {
                helper.setText(R.id.tv_content, item.getName() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "0");
            } else if ("1".equals(currentType)) {
                helper.setText(R.id.tv_content, item.getSexname() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "1");
            } else if ("2".equals(currentType)) {
                helper.setText(R.id.tv_content, item.getAgeType() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "2");
            } else if ("3".equals(currentType)) {
                helper.setText(R.id.tv_content, item.getProvinceName() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "3");
            } else if ("4".equals(currentType)) {
                helper.setText(R.id.tv_content, item.getRegisterType() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "4");
            } else if ("5".equals(currentType)) {
                helper.setText(R.id.tv_content, item.getServiceType() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "5");
            } else if ("6".equals(currentType)) {
                helper.setText(R.id.tv_content, item.getTreatmentName() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "6");
            } else {
                return;
            }
            // A new listener is attached on every bind, capturing this row's item.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each filter starts empty and only the branch matching the tag fills it, so a
                    // tap on a sex row sends only sexName and the title, and leaves the age range,
                    // ICD code and other filters blank.
                    TextView tv = helper.getView(R.id.tv_content);
                    String diagnosisName = "";
                    String diagnosisId = "";
                    String sexName = "";
                    String startTime = "";
                    String endTime = "";
                    String registerType = "";
                    String serviceType = "";
                    String cityCode = "";
                    String method = "";
                    if ("0".equals(tv.getTag())) {
                        diagnosisName = item.getName();
                        diagnosisId = item.getIcdCode();
                    } else if ("1".equals(tv.getTag())) {
                        diagnosisName = item.getSexname();//性别=筛选条件
                        sexName = item.getSexname();
                    } else if ("2".equals(tv.getTag())) {
                        // Age labels map to inclusive whole-year bounds: tapping "30-39岁" sends
                        // startTime=30 and endTime=39, and "70以上" sends 70 to 200. The first label
                        // matched here is the name loadStatistics gives bucket 0 after merging, so
                        // that bucket sends 0 to 17; a label matching no branch sends both bounds
                        // empty.
                        diagnosisName = item.getAgeType();
                        if ("18岁以下(不包括18岁)".equals(item.getAgeType())) {
                            startTime = "0";
                            endTime = "17";
                        } else if ("18-29岁".equals(item.getAgeType())) {
                            startTime = "18";
                            endTime = "29";
                        } else if ("30-39岁".equals(item.getAgeType())) {
                            startTime = "30";
                            endTime = "39";
                        } else if ("40-49岁".equals(item.getAgeType())) {
                            startTime = "40";
                            endTime = "49";
                        } else if ("50-59岁".equals(item.getAgeType())) {
                            startTime = "50";
                            endTime = "59";
                        } else if ("60-69岁".equals(item.getAgeType())) {
                            startTime = "60";
                            endTime = "69";
                        } else if ("70以上".equals(item.getAgeType())) {
                            startTime = "70";
                            endTime = "200";
                        }
                    } else if ("3".equals(tv.getTag())) {
                        diagnosisName = item.getProvinceName();
                        item.getCityCode();
                    } else if ("4".equals(tv.getTag())) {
                        diagnosisName = item.getRegisterType();
                        registerType = item.getRegisterType();
                    } else if ("5".equals(tv.getTag())) {
                        diagnosisName = item.getServiceType();
                        serviceType = item.getServiceType();
                    } else if ("6".equals(tv.getTag())) {
                        // For treatment rows the title is the treatment name, while the method
                        // filter takes the separate treatment-method field.
                        diagnosisName = item.getTreatmentName();
                        method = item.getTreatmentMethod();
                    } else {
                        return;
                    }
                    // Text values go through Uri.encode, and the numeric age bounds are appended
                    // as they are. The cityCode parameter carries the province name whenever that
                    // name is non-empty, falling back to the local cityCode string otherwise.
                    // Session values come from MyApplication's static fields, not from preferences
                    // as in loadStatistics.
                    String url = "https://app.example/web/mobile/new_patient/patientStatistic/patientStatisticDetail.html?" + "&tokenId=" + MyApplication.tokenId
                            + "&secretKey=" + MyApplication.secretKey
                            + "&userId=" + MyApplication.userId
                            + "&titleName=" + Uri.encode(diagnosisName)
                            + "&sexName=" + Uri.encode(sexName)
                            + "&startTime=" + startTime
                            + "&endTime=" + endTime
                            + "&icdCode=" + Uri.encode(diagnosisId)
                            + "&registerType=" + Uri.encode(registerType)
                            + "&serviceType=" + Uri.encode(serviceType)
                            + "&method=" + Uri.encode(method)
                            + "&cityCode=" + Uri.encode(!TextUtils.isEmpty(item.getProvinceName()) ? item.getProvinceName() : cityCode)
                            + "&type=1";
                    // The detail page opens in WebViewWatchNewActivity, which receives the full
                    // query URL through the "url" extra.
                    Intent intent = new Intent(PatientStatisticsFragment.this.getContext(), WebViewWatchNewActivity.class);
                    intent.putExtra("url", url);
                    PatientStatisticsFragment.this.getActivity().startActivity(intent);
                }
            });
        }
    }

    /**
     * Requests the statistics and, on success, rebuilds the seven headers and every group list, so
     * a refresh always starts from the response and never adds to the previous data.
     */
    private void loadStatistics() {
        // Credentials are read from preferences on each call; a missing key yields null, which is
        // put into the request as it is.
        String secretKey = StwPreferences.getInstance(getContext()).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(getContext()).getString("tokenId", null);
        String userId = StwPreferences.getInstance(getContext()).getString("userId", null);
        JSONObject data = new JSONObject();
        data.put("userId", userId);
        data.put("type", "1");
        String url = "module=STW&action=DoctorPatient&method=getDoctorPatientForStatistics&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, data, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // Labels are cleared before the empty check, so an empty or null result leaves the
                // header list empty behind the no-data view.
                labels.clear();
                if (result == null || result.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                noDataLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // These seven labels fix positions 0 to 6: diagnosis, sex, age, region,
                // registration time, service count and treatment method.
                labels.add(new BeanLabelBase("诊断", "false"));
                labels.add(new BeanLabelBase("性别", "false"));
                labels.add(new BeanLabelBase("年龄", "false"));
                labels.add(new BeanLabelBase("地区", "false"));
                labels.add(new BeanLabelBase("注册时间", "false"));
                labels.add(new BeanLabelBase("服务次数", "false"));
                labels.add(new BeanLabelBase("治疗方法", "false"));
                adapter.notifyDataSetChanged();
                List<BeanPatientStatistics> agecount = new ArrayList<>();
                String diagnosisGroups = result.getString("diagnosis");
                String city = result.getString("city");
                String sex = result.getString("sex");
                String age = result.getString("age");
                String registerTime = result.getString("registerTime");
                String serviceCount = result.getString("serviceCount");
                String treatArr = result.getString("treatArr");
                // Each group comes from a JSON array string stored under its own key in the
                // response; ageCounts and the registration list are only sources for the fixed
                // buckets below.
                diagnosisList = JSON.parseArray(diagnosisGroups, BeanPatientStatistics.class);
                sexList = JSON.parseArray(sex, BeanPatientStatistics.class);
                ageCounts = JSON.parseArray(age, BeanPatientStatistics.class);
                provinceList = JSON.parseArray(city, BeanPatientStatistics.class);
                List<BeanPatientStatistics> registerTimeList = JSON.parseArray(registerTime, BeanPatientStatistics.class);
                serviceGroups = JSON.parseArray(serviceCount, BeanPatientStatistics.class);
                treatmentGroups = JSON.parseArray(treatArr, BeanPatientStatistics.class);
                // Bucket 0 is first labelled "0-18岁" so that it matches the server's age label
                // during the merge.
                ageGroups.clear();
                ageGroups.add(0, new BeanPatientStatistics("0", "0-18岁"));
                ageGroups.add(1, new BeanPatientStatistics("0", "18-29岁"));
                ageGroups.add(2, new BeanPatientStatistics("0", "30-39岁"));
                ageGroups.add(3, new BeanPatientStatistics("0", "40-49岁"));
                ageGroups.add(4, new BeanPatientStatistics("0", "50-59岁"));
                ageGroups.add(5, new BeanPatientStatistics("0", "60-69岁"));
                ageGroups.add(6, new BeanPatientStatistics("0", "70以上"));

                // For every fixed bucket the nested loop copies the count of each response entry
                // with the same age label; buckets with no match keep the count they were built
                // with.
                for (int i = 0; i < ageGroups.size(); i++) {
                    if (ageCounts != null && ageCounts.size() > 0) {
                        for (int j = 0; j < ageCounts.size(); j++) {
                            if (ageGroups.get(i).getAgeType().equals(ageCounts.get(j).getAgeType())) {
                                ageGroups.get(i).setCount(ageCounts.get(j).getCount());
                            }
                        }
                    }
                }
                // After merging, bucket 0 is renamed to the label the row click handler
                // recognises, which maps to ages 0 to 17.
                if (ageGroups.size() > 0) {
                    ageGroups.get(0).setAgeType("18岁以下(不包括18岁)");
                }

                //地区名称为空的条目去掉
                if (provinceList != null && provinceList.size() > 0) {
                    // Entries whose province name is empty or the literal "null" are dropped.
                    for (int i = 0; i < provinceList.size(); i++) {
                        if (TextUtils.isEmpty(provinceList.get(i).getProvinceName()) || "null".equals(provinceList.get(i).getProvinceName())) {
                            provinceList.remove(i);
                            // Stepping back after a removal rechecks the index, which now holds
                            // the next element. For example, with [A, "", "", B] the index returns
                            // to 1 twice, and both blanks go before B.
                            i--;
                        }
                    }
                }

                // Registration buckets are merged the same way as the age buckets, matching on the
                // register type label.
                registerGroups.clear();
                registerGroups.add(new BeanPatientStatistics("0", "1-3个月内注册", ""));
                registerGroups.add(new BeanPatientStatistics("0", "3-6个月内注册", ""));
                registerGroups.add(new BeanPatientStatistics("0", "6个月-1年内注册", ""));
                registerGroups.add(new BeanPatientStatistics("0", "1年之前注册", ""));
                for (int i = 0; i < registerGroups.size(); i++) {
                    if (registerTimeList != null && registerTimeList.size() > 0) {
                        for (int j = 0; j < registerTimeList.size(); j++) {
                            if (registerGroups.get(i).getRegisterType().equals(registerTimeList.get(j).getRegisterType())) {
                                registerGroups.get(i).setCount(registerTimeList.get(j).getCount());
                            }
                        }
                    }
                }
                //数量为0的情况不显示
                Iterator<BeanPatientStatistics> iterator = registerGroups.iterator();
                // The iterator's own remove is used because removing through the list during
                // iteration would throw ConcurrentModificationException.
                while (iterator.hasNext()) {
                    BeanPatientStatistics item = iterator.next();
                    if ("0".equals(item.getCount())) {
                        iterator.remove();
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                // On failure the no-data view replaces the list, but labels and the group lists
                // keep their previous contents.
                Log.error(this, e);
                noDataLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so it is inflated once and reused on later
        // onCreateView calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_patient_statistics, container, false);
        }
        // initView runs even when rootView is reused, so each view creation rebinds the adapters
        // and reloads the data.
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
