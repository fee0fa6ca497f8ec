/*
 * Shows a doctor's department patients as an alphabetical list with a letter index bar, or, when
 * toggled, as expandable statistics categories, all loaded from the shared servlet proxy. Creating
 * the view runs initView, which sets up the adapters and then calls checkDepartmentAuth; only a
 * "true" flag from that call leads on to loadPatients. The patient list and the statistics list
 * each share one backing list with their adapter, and responses refill those lists in place.
 * Expanding a statistics category builds a nested list whose rows read the fragment-wide
 * currentType. Clicking a row opens a web page with query parameters built from that row. The
 * hosting activity receives the patient-or-empty result through MessageSender.
 */
package com.garveria.jsz.safedoctor.fragment.teamService;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.MyPatientAllDetailInfoActivity;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;
import com.garveria.jsz.safedoctor.entity.BeanPatientStatistics;
import com.garveria.jsz.safedoctor.entity.MyPatient;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.view.QuickIndexBar;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The hosting activity must implement MessageSender, because onAttach casts it to that interface.
 */
public class DepartmentNewFragment extends Fragment {

    /**
     * Static, so every instance of this fragment shares one last-click time for isFastClick.
     */
    private static long lastClickTime;
    @BindView(R.id.quickindexbar)
    QuickIndexBar mQuickIndexBar;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    @BindView(R.id.ll_department_patient_new)
    LinearLayout mLlDepartmentPatientNew;
    @BindView(R.id.ll_department_name)
    LinearLayout mLlDepartmentName;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.rv_patient_list)
    RecyclerView mRvPatientList;
    @BindView(R.id.ll_empty_view)
    LinearLayout mLlEmptyViewNew;
    @BindView(R.id.iv_emty)
    ImageView mIvEmty;
    @BindView(R.id.tv_emty_title)
    TextView mTvEmtyTitle;
    @BindView(R.id.ll_search_title)
    LinearLayout mLlSearchTitle;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.et_searchname)
    TextView mEtSearchname;
    @BindView(R.id.rl_search_patient)
    RelativeLayout mRlSearchPatient;
    @BindView(R.id.tv_patient_statistics)
    TextView mTvPatientStatistics;
    @BindView(R.id.rv_static_list)
    RecyclerView mRvStaticList;
    /**
     * Caches the inflated layout so that onCreateView inflates, binds and initializes only once
     * per fragment instance.
     */
    private View rootView;
    Unbinder unbinder;
    /**
     * Set in onAttach. The network callbacks use it to report 1 when patients exist and 0 when the
     * empty view is shown.
     */
    private MessageSender messageSender;
    private MyPatientAdapter patientAdapter;
    /**
     * Backing list of patientAdapter, which is bound to it in initView. It is refilled with clear
     * and addAll and never reassigned, so the adapter keeps seeing the same list.
     */
    private List<MyPatient> displayedPatients = new ArrayList<>();
    /**
     * Distinct first letters in list order, passed to the index bar. The scroll listener uses it
     * to map a patient's letter to an index bar position.
     */
    private ArrayList<String> letters = new ArrayList<>();
    /**
     * Patients parsed from the latest response. This list is reassigned on every load, then
     * normalized, sorted and copied into displayedPatients.
     */
    private List<MyPatient> allPatients = new ArrayList<>();
    private MyAdapter tagAdapter;
    /**
     * Backing list of tagAdapter, holding one entry per statistics category. The position of an
     * entry is the category number used by showChildren and the tag click handler.
     */
    private List<BeanLabelBase> tagList = new ArrayList<>();
    private MyChildrenAdapter childrenAdapter;
    /**
     * Seven fixed age buckets, rebuilt on each statistics load, with server counts merged into
     * them.
     */
    private List<BeanPatientStatistics> ageStats = new ArrayList<>();
    private List<BeanPatientStatistics> provinceStats = new ArrayList<>();
    private List<BeanPatientStatistics> sexStats = new ArrayList<>();
    private List<BeanPatientStatistics> diagnosisStats = new ArrayList<>();
    /**
     * Raw age counts from the server. They are only used to fill ageStats.
     */
    private List<BeanPatientStatistics> ageCounts = new ArrayList<>();
    /**
     * Fixed registration-time buckets. Any bucket left with a count of "0" after merging is
     * removed.
     */
    private List<BeanPatientStatistics> registerStats = new ArrayList<>();
    private List<BeanPatientStatistics> serviceStats = new ArrayList<>();
    private List<BeanPatientStatistics> treatmentStats = new ArrayList<>();
    /**
     * Category code from "0" to "7", set by showChildren and read by MyChildrenAdapter.convert
     * when a row is bound. Each bound row therefore renders as the category expanded most
     * recently.
     */
    private String currentType;
    private List<BeanPatientStatistics> ckdStats = new ArrayList<>();

    /**
     * Replaces the contents of ll with a new vertical RecyclerView showing the statistics for the
     * category at position. It also sets currentType so that child rows know which fields to
     * render.
     */
    private void showChildren(LinearLayout ll, int position) {
        // Cleared first so that the container never holds two nested lists, even when the method
        // returns early below.
        ll.removeAllViews();
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setFocusable(false);
        if (position == 0) {//诊断
            currentType = "0";
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, diagnosisStats);
        } else if (position == 1) {//CKD的分期
            currentType = "1";
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, ckdStats);
        } else if (position == 2) {
            currentType = "2";
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, sexStats);
        } else if (position == 3) {//年龄
            currentType = "3";
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, ageStats);
        } else if (position == 20) {//空列表
            List<BeanPatientStatistics> homeTagChildrenList = new ArrayList<>();
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, homeTagChildrenList);
        } else if (position == 4) {
            currentType = "4";
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, provinceStats);
        } else if (position == 5) {
            currentType = "5";
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, registerStats);
        } else if (position == 6) {
            currentType = "6";
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, serviceStats);
        } else if (position == 7) {
            currentType = "7";
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, treatmentStats);
        } else {
            // Any other position leaves ll empty, because its views were already removed above.
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(childrenAdapter);
        childrenAdapter.notifyDataSetChanged();
        // The nested list is added only after its adapter is attached, so the list is shown
        // already filled.
        ll.addView(recyclerView);
    }

    /**
     * Requests aggregated patient statistics for this user and rebuilds the category tags. Each
     * statistics field is replaced or rebuilt from the response. Nested lists are built later,
     * when a tag is expanded, so they read whichever lists the fields hold at that moment.
     */
    private void loadStatistics() {
        String secretKey = StwPreferences.getInstance(getContext()).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(getContext()).getString("tokenId", null);

        // The request always uses type "2", the same value that the detail page URL in
        // MyChildrenAdapter sends.
        String departmentType = "2";
        String userId = StwPreferences.getInstance(getContext()).getString("userId", null);
        JSONObject param = new JSONObject();

        param.put("userId", userId);
        param.put("type", departmentType);

        String url = "module=STW&action=DoctorPatient&method=getDoctorPatientForStatistics" + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject eJsonObject) {
                // The tags are cleared and the adapter refreshed before anything else, so an empty
                // or null response leaves no categories shown. It also drops any expanded state
                // from the previous load.
                tagList.clear();
                tagAdapter.notifyDataSetChanged();
                // Swaps the visible area from the patient list to the statistics list, whatever
                // the response contains.
                mRvStaticList.setVisibility(View.VISIBLE);
                mFlContent.setVisibility(View.GONE);
                if (eJsonObject != null && eJsonObject.size() != 0) {
                    // The order of these eight tags defines the positions 0 to 7 that showChildren
                    // and the tag click handler rely on.
                    tagList.add(new BeanLabelBase("诊断", "false"));
                    tagList.add(new BeanLabelBase("CKD的分期", "false"));
                    tagList.add(new BeanLabelBase("性别", "false"));
                    tagList.add(new BeanLabelBase("年龄", "false"));
                    tagList.add(new BeanLabelBase("地区", "false"));
                    tagList.add(new BeanLabelBase("注册时间", "false"));
                    tagList.add(new BeanLabelBase("服务次数", "false"));
                    tagList.add(new BeanLabelBase("治疗方法", "false"));
                    tagAdapter.notifyDataSetChanged();

                    List<BeanPatientStatistics> homeTagChildrenList = new ArrayList<>();

                    String diagnosisArr = eJsonObject.getString("diagnosis");
                    String cityArr = eJsonObject.getString("city");
                    String sex = eJsonObject.getString("sex");
                    String ageArr = eJsonObject.getString("age");
                    String registerTimeArr = eJsonObject.getString("registerTime");
                    String serviceCountArr = eJsonObject.getString("serviceCount");
                    String treatmentArr = eJsonObject.getString("treatArr");
                    String ckdArr = eJsonObject.getString("ckdArr");

                    // These assignments replace the field references, so nested adapters built
                    // earlier keep their old lists until their tags are collapsed and expanded
                    // again.
                    diagnosisStats = JSON.parseArray(diagnosisArr, BeanPatientStatistics.class);
                    sexStats = JSON.parseArray(sex, BeanPatientStatistics.class);
                    ageCounts = JSON.parseArray(ageArr, BeanPatientStatistics.class);
                    provinceStats = JSON.parseArray(cityArr, BeanPatientStatistics.class);
                    List<BeanPatientStatistics> registerStatList = JSON.parseArray(registerTimeArr, BeanPatientStatistics.class);
                    serviceStats = JSON.parseArray(serviceCountArr, BeanPatientStatistics.class);
                    treatmentStats = JSON.parseArray(treatmentArr, BeanPatientStatistics.class);
                    ckdStats = JSON.parseArray(ckdArr, BeanPatientStatistics.class);

                    // The buckets are rebuilt from scratch on each load, so age groups the server
                    // omits still appear, with count "0".
                    ageStats.clear();
                    ageStats.add(0, new BeanPatientStatistics("0", "0-18岁"));
                    ageStats.add(1, new BeanPatientStatistics("0", "18-29岁"));
                    ageStats.add(2, new BeanPatientStatistics("0", "30-39岁"));
                    ageStats.add(3, new BeanPatientStatistics("0", "40-49岁"));
                    ageStats.add(4, new BeanPatientStatistics("0", "50-59岁"));
                    ageStats.add(5, new BeanPatientStatistics("0", "60-69岁"));
                    ageStats.add(6, new BeanPatientStatistics("0", "70以上"));
                    // Copies each server count into the bucket with the same age label. For
                    // example, a server entry labelled "30-39岁" with count "5" sets bucket 2 to
                    // "5". Skipped entirely when ageCounts is null or empty.
                    for (int i = 0; i < ageStats.size(); i++) {
                        if (ageCounts != null && ageCounts.size() > 0) {//得到值的时候赋值
                            for (int j = 0; j < ageCounts.size(); j++) {
                                if (ageStats.get(i).getAgeType().equals(ageCounts.get(j).getAgeType())) {//在已有的固定年龄列表里找到了对应的岁数.就填入Count
                                    ageStats.get(i).setCount(ageCounts.get(j).getCount());
                                }
                            }
                        }
                    }
                    // Relabeled only after the merge, because the merge matches on the original
                    // first label. The age click handler in MyChildrenAdapter expects this new
                    // label to map it to 0 to 18.
                    if (ageStats.size() > 0) {
                        ageStats.get(0).setAgeType("18岁以下(不包括18岁)");
                    }


                    //去除没有省份名称的地区
                    if (provinceStats != null && provinceStats.size() > 0) {
                        // Removes entries whose province name is empty or the literal "null". The
                        // i-- makes the loop check again the element that shifted into the removed
                        // slot. For example, ["", "null", X] removes both blanks and leaves [X].
                        for (int i = 0; i < provinceStats.size(); i++) {
                            if (TextUtils.isEmpty(provinceStats.get(i).getProvinceName()) || ("null".equals(provinceStats.get(i).getProvinceName()))) {
                                provinceStats.remove(i);
                                i--;
                            }
                        }
                    }

                    // Four fixed registration buckets, filled by matching getRegisterType against
                    // the server entries, in the same way as the age buckets.
                    registerStats.clear();
                    registerStats.add(new BeanPatientStatistics("0", "1-3个月内注册", ""));
                    registerStats.add(new BeanPatientStatistics("0", "3-6个月内注册", ""));
                    registerStats.add(new BeanPatientStatistics("0", "6个月-1年内注册", ""));
                    registerStats.add(new BeanPatientStatistics("0", "1年之前注册", ""));

                    for (int i = 0; i < registerStats.size(); i++) {
                        if (registerStatList != null && registerStatList.size() > 0) {
                            for (int j = 0; j < registerStatList.size(); j++) {
                                if (registerStats.get(i).getRegisterType().equals(registerStatList.get(j).getRegisterType())) {//找到了相关的数据库已知类型
                                    registerStats.get(i).setCount(registerStatList.get(j).getCount());
                                }
                            }
                        }
                    }
                    // Iterator.remove is used so that removing zero-count buckets does not skip
                    // elements or throw during iteration.
                    for (Iterator<BeanPatientStatistics> iter = registerStats.iterator(); iter.hasNext(); ) {
                        BeanPatientStatistics student = iter.next();
                        if ("0".equals(student.getCount())) {
                            iter.remove();
                        }
                    }


                }

            }

            @Override
            public void error(SystemException e) {
                // On failure, both the statistics list and the patient list container are hidden.
                Log.error(this, e);
                mRvStaticList.setVisibility(View.GONE);
                mFlContent.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Loads up to 100 department patients from the first page. The letter-normalized, sorted
     * result is shown in the indexed list, and the host is told whether any patients exist.
     */
    private void loadPatients() {
        String secretKey = StwPreferences.getInstance(getContext()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getContext()).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(getContext()).getString(Constants.UserId, null);
        String url = "module=STW&action=MedicalTeam&method=getGroupPatient" + "&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("doctorUserId", userId);
        param.put("page", "1");
        param.put("pageSize", 100);
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject eJsonObject) {
                // Cleared up front, so every outcome, including an empty response, starts from no
                // displayed patients.
                displayedPatients.clear();

                if (eJsonObject != null && eJsonObject.size() != 0) {
                    // The myPatients array is turned back into a JSON string so that fastjson can
                    // parse it into MyPatient objects.
                    String myPatientsStr = JSON.toJSONString(eJsonObject.getJSONArray("myPatients"));
                    allPatients = JSON.parseArray(myPatientsStr, MyPatient.class);
                    if (allPatients != null && allPatients.size() > 0) {
                        // Switches back to the patient list and hides the statistics list. This
                        // path is also reached when leaving statistics mode.
                        mLlDepartmentPatientNew.setVisibility(View.VISIBLE);
                        mLlEmptyViewNew.setVisibility(View.GONE);

                        mRvStaticList.setVisibility(View.GONE);
                        mFlContent.setVisibility(View.VISIBLE);

                        messageSender.sendMessage("departmentPatient", 1);
                        // Normalizes each first letter to a single uppercase A to Z, or "#"
                        // otherwise. For example, "b" becomes "B", while "", "1" or "AB" all
                        // become "#". The regex must match the whole string.
                        for (int i = 0; i < allPatients.size(); i++) {
                            String firstAlphabet = allPatients.get(i).getFirstAlphabet();
                            if (TextUtils.isEmpty(firstAlphabet)) {
                                allPatients.get(i).setFirstAlphabet("#");
                            } else {
                                allPatients.get(i).setFirstAlphabet(firstAlphabet.toUpperCase());
                            }
                            try {
                                if (!allPatients.get(i).getFirstAlphabet().matches("[A-Z]")) {
                                    allPatients.get(i).setFirstAlphabet("#");
                                }
                            } catch (Exception e) {
                                allPatients.get(i).setFirstAlphabet("#");
                            }
                        }

                        // Places "#" entries before all letters, then orders the letters by
                        // String.compareTo. For example, [C, #, A] becomes [#, A, C].
                        Collections.sort(allPatients, (o1, o2) -> {
                            if (o1.getFirstAlphabet().equals("#") && !o2.getFirstAlphabet().equals("#")) {
                                return -1;
                            }
                            if (!o1.getFirstAlphabet().equals("#") && o2.getFirstAlphabet().equals("#")) {
                                return 1;
                            }
                            return o1.getFirstAlphabet().compareTo(o2.getFirstAlphabet());
                        });

                        // Works because the list is already sorted. A letter is added only when it
                        // differs from the last one added. For example, #, #, A, C, C gives [#, A,
                        // C].
                        letters = new ArrayList<>();

                        for (int i = 0; i < allPatients.size(); i++) {
                            MyPatient user = allPatients.get(i);
                            if (letters.size() != 0) {
                                if (!user.getFirstAlphabet().equals(letters.get(letters.size() - 1))) {
                                    letters.add(user.getFirstAlphabet());
                                }
                            } else {
                                letters.add(user.getFirstAlphabet());
                            }
                        }
                        mQuickIndexBar.setLettres(letters);


                        // Fills the adapter's own list instead of assigning allPatients, since
                        // patientAdapter holds displayedPatients.
                        displayedPatients.addAll(allPatients);
                        patientAdapter.notifyDataSetChanged();
                    } else {
                        mLlDepartmentPatientNew.setVisibility(View.GONE);
                        mLlEmptyViewNew.setVisibility(View.VISIBLE);
                        mTvEmtyTitle.setText("您暂无科室患者");
                        mLlEmptyViewNew.setVisibility(View.VISIBLE);
                        messageSender.sendMessage("departmentPatient", 0);
                    }
                } else {
                    mLlDepartmentPatientNew.setVisibility(View.GONE);
                    mTvEmtyTitle.setText("您暂无患者科室患者");
                    mLlEmptyViewNew.setVisibility(View.VISIBLE);
                    messageSender.sendMessage("departmentPatient", 0);
                }

            }

            @Override
            public void error(SystemException e) {
                mLlDepartmentPatientNew.setVisibility(View.GONE);
                mTvEmtyTitle.setText("您暂无科室患者");
                mLlEmptyViewNew.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Asks the server whether this user may see department patients. Only a "true" flag shows the
     * department name and goes on to call loadPatients. Every other outcome shows the empty view
     * and reports 0 to the host.
     */
    private void checkDepartmentAuth() {
        String secretKey = StwPreferences.getInstance(getContext()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getContext()).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(getContext()).getString(Constants.UserId, null);
        String url = "module=STW&action=GroupMember&method=judgeDoctorGroupAtten" + "&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject eJsonObject) {
                if (eJsonObject != null && eJsonObject.size() != 0) {
                    String flag = eJsonObject.getString("flag");
                    String institutionName = eJsonObject.getString("institutionName");
                    // Only the exact string "true" counts. A missing or differently spelled flag
                    // falls into the else branch.
                    if ("true".equals(flag)) {
                        mLlDepartmentPatientNew.setVisibility(View.VISIBLE);
                        mLlEmptyViewNew.setVisibility(View.GONE);
                        mLlDepartmentName.setVisibility(View.VISIBLE);
                        // The empty-string prefix turns a null institution name into the text
                        // "null" instead of passing null to setText.
                        mTvName.setText("" + institutionName);
                        loadPatients();
                    } else {
                        mLlDepartmentPatientNew.setVisibility(View.GONE);
                        mLlDepartmentName.setVisibility(View.GONE);
                        mTvEmtyTitle.setText("您非科室联系人,暂无患者");
                        mLlEmptyViewNew.setVisibility(View.VISIBLE);
                        messageSender.sendMessage("departmentPatient", 0);
                    }
                } else {
                    mLlDepartmentPatientNew.setVisibility(View.GONE);
                    mLlEmptyViewNew.setVisibility(View.VISIBLE);
                    messageSender.sendMessage("departmentPatient", 0);
                }

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                mLlDepartmentPatientNew.setVisibility(View.GONE);
                mLlEmptyViewNew.setVisibility(View.VISIBLE);
                messageSender.sendMessage("departmentPatient", 0);
            }
        });
    }

    /**
     * Wires up both lists, the letter index bar and the click listeners, then starts the
     * permission check. The check must come last, because its callbacks call loadPatients, which
     * uses patientAdapter and mQuickIndexBar.
     */
    private void initView() {
        // The tag "false" means the patient list mode. onClickView flips it between "false" and
        // "true" to switch modes.
        mTvPatientStatistics.setTag("false");
        //RecyclerView显示的患者列表
        mRvPatientList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        patientAdapter = new MyPatientAdapter(R.layout.item_my_department_patient_list, displayedPatients);

        mRvPatientList.setAdapter(patientAdapter);

        mRvStaticList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        tagAdapter = new MyAdapter(R.layout.item_patient_statistics_first, tagList);
        mRvStaticList.setAdapter(tagAdapter);


        patientAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from displayedPatients by adapter position, the same list the adapter
                // renders, so the position and the patient stay in step.
                MyPatient mPatient = displayedPatients.get(position);
                if (mPatient == null) {
                    return;
                }
                // Opens the detail screen with fixed values for patientType, type and service, and
                // the team, group and patient ids taken from the clicked patient.
                Intent unfinishedIntent = new Intent(DepartmentNewFragment.this.getContext(), MyPatientAllDetailInfoActivity.class);
                unfinishedIntent.putExtra("patientType", "associatedPatient");
                unfinishedIntent.putExtra("teamId", mPatient.getTeamId());
                unfinishedIntent.putExtra("type", "6");
                unfinishedIntent.putExtra("service", "");
                unfinishedIntent.putExtra("groupId", mPatient.getGroupId());
                unfinishedIntent.putExtra("patientId", mPatient.getPatientId());
                unfinishedIntent.putExtra("description", mPatient.getDescription());
                startActivity(unfinishedIntent);
                return;
            }
        });
        mQuickIndexBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListen() {

            // 在列表中查找首字母相同的联系人,然后跳到相应的位置
            @Override
            public void onLetterChange(String letter) {
                // A linear scan finds the first patient whose letter matches. Because the list is
                // sorted by letter, that patient starts the letter's group.
                int position = -1;
                for (int i = 0; i < displayedPatients.size(); i++) {
                    String firstL = displayedPatients.get(i).getFirstAlphabet();
                    if (letter.equals(firstL)) {
                        // 找到首字母相同的联系人, 然后将列表跳到相应位置
                        position = i;
                        break;
                    }
                }

                // 跳转到联系人首字母所在的位置
                if (position != -1) {
                    //通过ScrollToPosition跳转时不会实现Item置顶
                    //如需置顶需要用到LinearLayoutManager的scrollToPositionWithOffset属性,这个是属于局部滚动，下面这行代码是关键
                    mRvPatientList.scrollToPosition(position);
                    // The cast relies on the LinearLayoutManager installed in initView.
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRvPatientList.getLayoutManager();
                    mLayoutManager.scrollToPositionWithOffset(position, 0);       //置于顶部
                }
            }

            @Override
            public void onResert() {

            }
        });

        //list滚动监听
        mRvPatientList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Only the idle state does any work. It highlights the index bar letter that belongs
            // to the top visible patient.
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // 当不滚动时
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 获取第一个显示item
                        int helpPosition = ((LinearLayoutManager) mRvPatientList.getLayoutManager())
                                .findFirstVisibleItemPosition();
                        // findFirstVisibleItemPosition returns a negative value when no item is
                        // visible. This guard also covers a list that shrank after a refresh.
                        if (displayedPatients.size() <= helpPosition || helpPosition < 0) {
                            return;
                        }
                        MyPatient user = displayedPatients.get(helpPosition);
                        String titleFirstL = user.getFirstAlphabet();
                        int position = -1;
                        // Finds where the top patient's letter sits in letters, which is the index
                        // that setPaintBright expects.
                        for (int i = 0; i < letters.size(); i++) {
                            if (titleFirstL.equals(letters.get(i))) {
                                position = i;
                                break;
                            }
                        }
                        if (position != -1) {
                            mQuickIndexBar.setPaintBright(position);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://拖动
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://惯性
                        break;

                }
            }
        });
        // Toggles a category open or closed. isOpen holds the state as the string "true" or
        // "false" on the tag entry.
        tagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Does nothing for a category whose statistics list is null, so showChildren is
                // never given a null list.
                if (position == 0 && diagnosisStats == null) {
                    return;
                }
                if (position == 1 && ckdStats == null) {
                    return;
                }
                if (position == 2 && sexStats == null) {
                    return;
                }
                if (position == 3 && ageStats == null) {
                    return;
                }
                if (position == 4 && provinceStats == null) {
                    return;
                }
                if (position == 5 && registerStats == null) {
                    return;
                }
                if (position == 6 && serviceStats == null) {
                    return;
                }
                if (position == 7 && treatmentStats == null) {
                    return;
                }


                // These views come from the clicked row of tagAdapter, so the arrow and the nested
                // list change only for that row.
                LinearLayout linearLayout = view.findViewById(R.id.ll_tag_item);
                ImageView imageView = view.findViewById(R.id.iv_state);
                // Collapsing only empties the container. Expanding empties it and then builds a
                // new nested list through showChildren.
                if ("true".equals(tagList.get(position).getIsOpen())) {
                    tagList.get(position).setIsOpen("false");
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_xialashouqi_right));
                    linearLayout.removeAllViews();
                } else {
                    tagList.get(position).setIsOpen("true");
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_xialashouqi_bottom));
                    linearLayout.removeAllViews();
                    showChildren(linearLayout, position);
                }
            }
        });
        // Only the authorization check is started here. The patient list is filled once its
        // callback succeeds.
        checkDepartmentAuth();
    }

    /**
     * Renders one patient row. A letter header is shown only on the first row of each letter
     * group.
     */
    public class MyPatientAdapter extends BaseQuickAdapter<MyPatient, BaseViewHolder> {

        public MyPatientAdapter(int layoutResId, @Nullable List<MyPatient> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyPatient item) {
            //设置字母
            MyPatient patient = displayedPatients.get(helper.getAdapterPosition());
            MyPatient patientLast = null;
            // Position 0 has no previous row, so patientLast stays null and the header is always
            // shown there.
            if (helper.getAdapterPosition() > 0) {
                patientLast = displayedPatients.get(helper.getAdapterPosition() - 1);
            }
            // Compares with the previous row's letter. For example, in #, A, A, B the headers
            // appear on rows 0, 1 and 3.
            if (patientLast != null) {
                //设置字母
                if (patient.getFirstAlphabet().equals(patientLast.getFirstAlphabet())) {
                    //不需要显示
                    helper.setGone(R.id.tv_py, false);
                } else {
                    //需要显示字母
                    helper.setGone(R.id.tv_py, true);
                }
            } else {
                //第一个必须要有首字母
                helper.setGone(R.id.tv_py, true);
            }
            // The header text is set even when the header is hidden, so a recycled row always
            // shows the right letter once it becomes visible.
            helper.setText(R.id.tv_py, patient.getFirstAlphabet());
            helper.setText(R.id.tv_name, "" + patient.getPname());//姓名
            helper.setText(R.id.tv_sex, patient.getSexName());//性别
            if (TextUtils.isEmpty(patient.getDescription())) {//诊断
                helper.setGone(R.id.tv_disease, false);
            } else {
                helper.setGone(R.id.tv_disease, true);
                helper.setText(R.id.tv_disease, patient.getDescription());
            }
            // Description and age are hidden when empty, so a row without them takes no space for
            // those fields.
            if (TextUtils.isEmpty(patient.getAge())) {//年龄
                helper.setGone(R.id.tv_age, false);
            } else {
                helper.setGone(R.id.tv_age, true);
                helper.setText(R.id.tv_age, patient.getAge());
            }

            // The avatar falls back to the default drawable when no portrait can be loaded.
            ImageView ivHead = (ImageView) helper.getView(R.id.iv_touxiang);
            Context context = DepartmentNewFragment.this.getContext();
            String ivUrl = patient.getPortraitUri();
            int defaultIvId = R.drawable.icon_wo_touxiang;
            ImageLoader2.loadThumbnail(context, ivUrl, defaultIvId, ivHead);
        }
    }

    /**
     * Renders one statistics category tag. Its nested container is always reset to empty and
     * collapsed.
     */
    public class MyAdapter extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {


        public MyAdapter(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanLabelBase item) {
            helper.setText(R.id.tv_TCM_name, item.getName());
            helper.setImageResource(R.id.iv_state, R.drawable.icon_xialashouqi_right);
            LinearLayout linearLayout = helper.getView(R.id.ll_tag_item);
            // Position 20 installs an empty nested list. This clears any list a recycled row still
            // held from another category.
            showChildren(linearLayout, 20);
        }
    }

    /**
     * Renders one statistics entry according to currentType and opens a filtered detail page when
     * the entry is clicked.
     */
    public class MyChildrenAdapter extends BaseQuickAdapter<BeanPatientStatistics, BaseViewHolder> {

        protected MyChildrenAdapter(int layoutResId, @Nullable List<BeanPatientStatistics> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanPatientStatistics item) {
            // Each branch builds "label (count)" and stores the category code as the view tag. The
            // click handler reads that tag, not currentType, which may change after the row is
            // bound.
            if ("0".equals(currentType)) {//诊断
                helper.setText(R.id.tv_content, item.getName() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "0");
            } else if ("1".equals(currentType)) {//CKD的分期
                // A CKD value of "-1" gets a fixed "no CKD stage" label instead of getCkdName.
                if ("-1".equals(item.getCkd())) {
                    helper.setText(R.id.tv_content, "暂无CKD分期" + " (" + item.getCount() + ")");
                } else {
                    helper.setText(R.id.tv_content, item.getCkdName() + " (" + item.getCount() + ")");
                }
                helper.setTag(R.id.tv_content, "1");
            } else if ("2".equals(currentType)) {
                helper.setText(R.id.tv_content, item.getSexname() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "2");
            } else if ("3".equals(currentType)) {
                helper.setText(R.id.tv_content, item.getAgeType() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "3");
            } else if ("4".equals(currentType)) {
                helper.setText(R.id.tv_content, item.getProvinceName() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "4");
            } else if ("5".equals(currentType)) {
                helper.setText(R.id.tv_content, item.getRegisterType() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "5");
            } else if ("6".equals(currentType)) {
                helper.setText(R.id.tv_content, item.getServiceType() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "6");
            } else if ("7".equals(currentType)) {
                helper.setText(R.id.tv_content, item.getTreatmentName() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "7");
            } else {
                // An unknown type leaves the row's text and click listener as they were.
                return;
            }
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Every filter starts empty, so the URL only carries values for the clicked
                    // category. type is always "2".
                    String sexName = "";
                    String icdCode = "";
                    String ckdCode = "";
                    String registerType = "";
                    String serviceType = "";
                    String titleName = "";
                    String type = "2";
                    String startTime = "";
                    String endTime = "";
                    String method = "";
                    String cityCode = "";

                    // The category is taken from the tag set on this row at bind time.
                    TextView textView = helper.getView(R.id.tv_content);
                    if ("0".equals(textView.getTag())) {//记录点击的是诊断
                        titleName = item.getName();
                        icdCode = item.getIcdCode();
                    } else if ("1".equals(textView.getTag())) {//记录点击的是CKD的分期
                        icdCode = "";
                        ckdCode = item.getCkd();
                        if ("-1".equals(item.getCkd())) {
                            titleName = "暂无CKD分期";
                        } else {
                            titleName = item.getCkdName();
                        }
                    } else if ("2".equals(textView.getTag())) {//记录点击的是性别
                        sexName = item.getSexname();
                        titleName = item.getSexname();
                    } else if ("3".equals(textView.getTag())) {//记录点击的是年龄

                        titleName = item.getAgeType();
                        // Maps the bucket label back to numeric bounds. For example, "40-49岁"
                        // gives startTime 40 and endTime 49, "70以上" gives 70 to 200, and the
                        // relabeled first bucket gives 0 to 18.
                        if ("18岁以下(不包括18岁)".equals(item.getAgeType())) {
                            startTime = "0";
                            endTime = "18";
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
                        } else {

                        }
                    } else if ("4".equals(textView.getTag())) {//记录点击的是地区
                        titleName = item.getProvinceName();
                        cityCode = item.getCityCode();
                    } else if ("5".equals(textView.getTag())) {// 注册时间
                        titleName = item.getRegisterType();
                        registerType = item.getRegisterType();
                    } else if ("6".equals(textView.getTag())) {// 服务次数

                        titleName = item.getServiceType();
                        serviceType = item.getServiceType();

                    } else if ("7".equals(textView.getTag())) {// 治疗方法
                        titleName = item.getTreatmentName();
                        method = item.getTreatmentMethod();
                    } else {
                        return;
                    }
                    // Text values are passed through Uri.encode so that Chinese labels and
                    // reserved characters survive the query string. startTime, endTime and type
                    // are digits only and are not encoded. cityCode is filled from the province
                    // name, and is empty when that name is empty.
                    String url = "https://app.clinic-portal.example/stw-web/mobile/stw_new_patient/patientStatistic/patientStatisticDetail.html?"
                            + "&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey
                            + "&userId=" + MyApplication.userId
                            + "&titleName=" + Uri.encode(titleName)
                            + "&sexName=" + Uri.encode(sexName)
                            + "&startTime=" + startTime
                            + "&endTime=" + endTime
                            + "&icdCode=" + Uri.encode(icdCode)
                            + "&ckdCode=" + Uri.encode(ckdCode)
                            + "&registerType=" + Uri.encode(registerType)
                            + "&serviceType=" + Uri.encode(serviceType)
                            + "&method=" + Uri.encode(method)
                            + "&cityCode=" + (!TextUtils.isEmpty(item.getProvinceName()) ? Uri.encode(item.getProvinceName()) : "")
                            + "&type=" + type;


                    // Launched through the hosting activity, which getActivity must still return
                    // when the row is clicked.
                    Intent intent = new Intent(DepartmentNewFragment.this.getContext(), WebViewWatchNewActivity.class);
                    intent.putExtra("url", url);
                    DepartmentNewFragment.this.getActivity().startActivity(intent);
                }
            });
        }
    }

    /**
     * Returns true when less than 1000 ms have passed since the previous call. The time is updated
     * on every call, even a rejected one. For example, calls at 5000 and 5600 ms return false,
     * then true, and a third at 6400 ms is also true, because 6400 - 5600 is 800.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean flag = false;
        if (time - lastClickTime < 1000) {
            flag = true;
        }
        lastClickTime = time;
        return flag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the activity does not implement MessageSender.
        messageSender = (MessageSender) getActivity();
    }

    /**
     * Callback to the host. In this code, type is always "departmentPatient" and content is 1 when
     * patients are shown, 0 otherwise.
     */
    public interface MessageSender {
        void sendMessage(String type, int content);
    }

    @OnClick({R.id.ll_search_title,
            R.id.tv_patient_statistics,
    })

    protected void onClickView(View view) {
        // The search title opens the department patient search page. The statistics button toggles
        // between statistics mode and the patient list mode.
        int i = view.getId();
        if (i != R.id.ll_search_title) {
            if (i == R.id.tv_patient_statistics) {
                // Taps within one second of the previous tap are ignored, so a quick double tap
                // cannot start two loads.
                if (isFastClick()) {
                    return;
                }
                // Leaving list mode turns the button filled and loads statistics. The second
                // branch restores the outlined style and reloads patients.
                if ("false".equals(mTvPatientStatistics.getTag())) {
                    mTvPatientStatistics.setTextColor(getResources().getColor(R.color.white));
                    mTvPatientStatistics.setBackgroundResource(R.drawable.bg_4da1ff_corner_16dp);
                    mTvPatientStatistics.setTag("true");
                    loadStatistics();
                } else {
                    mTvPatientStatistics.setBackgroundResource(R.drawable.bg_4da1ff_corner_16dp_stroke_1dp);
                    mTvPatientStatistics.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                    mTvPatientStatistics.setTag("false");
                    loadPatients();
                }
            }
        } else {
            // Opens the search page in the in-app web view, passing the session values from
            // MyApplication and the page type "depart".
            String url = "https://app.clinic-portal.example/stw-web/mobile/stw_new_doctor/patientSearch/patientSearch.html?"
                    + "&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey
                    + "&doctorUserId=" + MyApplication.userId
                    + "&pageType=" + "depart";
            Intent intent = new Intent(getContext(), WebViewWatchNewActivity.class);
            intent.putExtra("url", url);
            getContext().startActivity(intent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, ButterKnife binding and initView run only when there is no cached view. A
        // recreated view therefore returns the same rootView, without fresh requests.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_department_new, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initView();
        }
        return rootView;
    }
}
