/*
 * Shows a doctor's associated patients in three switchable panels: an alphabetical patient list
 * with a letter index bar and paging, expandable patient groups, and patient statistics whose
 * entries open a filtered web page. Each panel is filled by a request through ServiceServletProxy,
 * sent with the session key, token and user id read from StwPreferences. Each response callback
 * writes into the list fields that back that panel's adapter and then refreshes it. The host
 * activity must implement AssociatePatientCallback, because patient-list results are reported to
 * it. The views are inflated and bound once, then kept in rootView.
 */
package com.garveria.jsz.safedoctor.fragment.homePagePatientFragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.MyPatientAllDetailInfoActivity;
import com.garveria.jsz.safedoctor.activity.NewContactActivity;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.adapter.ExpandableGroupManagementItemAdapter;
import com.garveria.jsz.safedoctor.entity.AllGroupManagement;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;
import com.garveria.jsz.safedoctor.entity.BeanPatientStatistics;
import com.garveria.jsz.safedoctor.entity.GroupPatientInfo;
import com.garveria.jsz.safedoctor.entity.MyPatient;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QuickIndexBar;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 新增我的列表
 **/
public class MyPatientListNewFragment extends Fragment {
    /**
     * ButterKnife unbinder returned by the single bind call in onCreateView.
     */
    Unbinder binder;
    @BindView(R.id.no_statistics_data_LL)
    LinearLayout mNoStatisticsDataLL;
    @BindView(R.id.rv_statistics_list)
    RecyclerView mRvStatisticsList;
    @BindView(R.id.rl_patient_statistics)
    LinearLayout mRlPatientStatistics;
    @BindView(R.id.ll_patient_group)
    LinearLayout mLlPatientGroup;
    @BindView(R.id.ll_patient_statistics)
    LinearLayout mLlPatientStatistics;
    @BindView(R.id.tv_patient_group)
    TextView mTvPatientGroup;
    @BindView(R.id.tv_patient_statistics)
    TextView mTvPatientStatistics;
    @BindView(R.id.view_select)
    View mViewSelect;
    @BindView(R.id.rl_patient_group)
    LinearLayout mRlPatientGroup;
    @BindView(R.id.group_recyclerView)
    RecyclerView mGroupRecyclerView;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.quickindexbar)
    QuickIndexBar mQuickindexbar;
    @BindView(R.id.rl_my_patient_list)
    RelativeLayout mRlMyPatientList;
    @BindView(R.id.ll_footer_view)
    LinearLayout mLlFooterView;
    @BindView(R.id.tv_footer_view)
    TextView mTvFooterView;
    @BindView(R.id.ll_empty_view)
    LinearLayout mLlEmptyView;
    @BindView(R.id.ll_no_data)
    LinearLayout mLLNoData;
    @BindView(R.id.ll_relieving_association)
    LinearLayout mLlRelievingAssociation;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_edit_group)
    TextView mTvEditGroup;
    @BindView(R.id.newTagBtn)
    TextView mNewTagBtn;

    /**
     * Activity saved in onAttach and used as the inflater context for the footer views.
     */
    private Activity activity;
    /**
     * Rows now shown by patientAdapter; initView passes this same list instance to the adapter, so
     * clearing or adding here changes the displayed data.
     */
    private List<MyPatient> patients = new ArrayList<>();
    private MyPatientAdapter patientAdapter;
    /**
     * Distinct index letters in list order, passed to the QuickIndexBar; the scroll listener looks
     * up a position here to highlight the matching letter.
     */
    private ArrayList<String> firstAlphabets = new ArrayList<>();
    /**
     * Paging cursor into allPatients, compared with allPatients.size() to decide whether more rows
     * remain to be shown.
     */
    private  int  loadedCount = 0;
    /**
     * Full parsed and sorted patient list from the server; patients holds only the part shown so
     * far.
     */
    private List<MyPatient> allPatients = new ArrayList<>();


    /**
     * ----------------分组相关-------------------
     **/
    private ExpandableGroupManagementItemAdapter groupAdapter;
    /**
     * Backing list of groupAdapter: one AllGroupManagement per group, with its members added as
     * sub-items.
     */
    ArrayList<MultiItemEntity> groupList = new ArrayList<>();


    /**
     * ------------------我的列表相关------------------
     **/
    private AssociatePatientCallback callback;


    /**
     * ----------------患者统计相关---------------------
     **/
    //存贮选项卡标签：诊断 CKD的分期	性别	年龄	地区	注册时间	服务次数	治疗方法
    private List<BeanLabelBase> labelList = new ArrayList<>();
    /**
     * Adapter for the eight top-level statistic labels, backed by labelList.
     */
    private MyAdapter statisticsAdapter;
    /**
     * Replaced on every expand or bind by populateChildList; it always refers to the most recently
     * built child list.
     */
    private MyChildrenAdapter childrenAdapter;

    private List<BeanPatientStatistics> ageGroupList = new ArrayList<>();//年龄分组-0-18岁  18-29岁 30-39岁 40-49岁 50-59岁 60-69岁 70以上
    private List<BeanPatientStatistics> cityList = new ArrayList<>();//城市
    private List<BeanPatientStatistics> sexList = new ArrayList<>();//性别
    private List<BeanPatientStatistics> diagnosisList = new ArrayList<>();//诊断

    /**
     * Raw age counts from the server, copied by age type into the fixed buckets of ageGroupList.
     */
    private List<BeanPatientStatistics> ageCountList = new ArrayList<>();//年龄统计
    /**
     * Fixed registration-period buckets; counts are copied in from the server and buckets whose
     * count is "0" are removed.
     */
    private List<BeanPatientStatistics> registerList = new ArrayList<>();//注册分组
    private List<BeanPatientStatistics> serviceList = new ArrayList<>();//服务次数分组
    private List<BeanPatientStatistics> treatmentList = new ArrayList<>();//治疗方式分组
    private List<BeanPatientStatistics> ckdList = new ArrayList<>();//CKD分期

    /**
     * Category code "0" to "7" set by populateChildList just before it creates a child adapter;
     * MyChildrenAdapter reads it at bind time to choose the text.
     */
    private String currentStatisticsType;

    /**
     * Cached root view; onCreateView inflates and binds only while this is null.
     */
    private View rootView;

    public MyPatientListNewFragment() {
    }


    /**
     * The two tab buttons act as toggles. The view tag holds the state as the string "true" or
     * "false"; an unset tag counts as not selected. Tapping the selected tab returns to the
     * patient list, and tapping the other one switches to its panel and reloads it. The footer
     * text opens NewContactActivity.
     */
    @OnClick({R.id.ll_patient_statistics, R.id.ll_patient_group,R.id.tv_footer_view})
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_patient_statistics:
                // Already selected, so clear its own flag and fall back to the patient list.
                if ("true".equals(mLlPatientStatistics.getTag())) {
                    mLlPatientStatistics.setTag("false");
                    showMyPatientTab();
                } else {
                    // Select statistics: deselect the group tab, restyle both buttons, show only
                    // the statistics panel and fetch fresh data.
                    mViewSelect.setVisibility(View.GONE);
                    mLlPatientStatistics.setTag("true");
                    mLlPatientGroup.setTag("false");
                    mTvPatientStatistics.setTextColor(getResources().getColor(R.color.white));
                    mTvPatientGroup.setTextColor(getResources().getColor(R.color.text_color_222222));
                    mLlPatientGroup.setBackground(null);
                    mLlPatientStatistics.setBackground(getResources().getDrawable(R.drawable.bg_4da1ff_corner_24dp_ring_right));
                    mRlMyPatientList.setVisibility(View.GONE);
                    mRlPatientGroup.setVisibility(View.GONE);
                    mRlPatientStatistics.setVisibility(View.VISIBLE);
                    loadStatistics();
                }
                break;
            //分组
            case R.id.ll_patient_group:
                // Same toggle as statistics, but for the group panel, with the left-rounded
                // background.
                if ("true".equals(mLlPatientGroup.getTag())) {
                    mLlPatientGroup.setTag("false");
                    showMyPatientTab();
                } else {
                    mLlPatientGroup.setTag("true");
                    mLlPatientStatistics.setTag("false");
                    mViewSelect.setVisibility(View.GONE);
                    mTvPatientGroup.setTextColor(getResources().getColor(R.color.white));
                    mTvPatientStatistics.setTextColor(getResources().getColor(R.color.text_color_222222));
                    mLlPatientStatistics.setBackground(null);
                    mLlPatientGroup.setBackground(getResources().getDrawable(R.drawable.bg_4da1ff_corner_24dp_ring_left));
                    mRlMyPatientList.setVisibility(View.GONE);
                    mRlPatientStatistics.setVisibility(View.GONE);
                    mRlPatientGroup.setVisibility(View.VISIBLE);
                    loadGroups();
                }
                break;
                case R.id.tv_footer_view:
                    //添加加好友/患者
                    Intent intent = new Intent(getContext(), NewContactActivity.class);
                    getContext().startActivity(intent);
                    break;
        }
    }

    //显示当前列表
    private void showMyPatientTab() {
        // Restores the default state: both tab buttons unhighlighted, the selection indicator
        // visible and only the patient list panel shown. The tags are reset by the callers.
        mViewSelect.setVisibility(View.VISIBLE);
        mTvPatientStatistics.setTextColor(getResources().getColor(R.color.text_color_222222));
        mTvPatientGroup.setTextColor(getResources().getColor(R.color.text_color_222222));
        mLlPatientGroup.setBackground(null);
        mLlPatientStatistics.setBackground(null);
        mRlPatientGroup.setVisibility(View.GONE);
        mRlPatientStatistics.setVisibility(View.GONE);
        mRlMyPatientList.setVisibility(View.VISIBLE);
    }

    //加载二级分类统计数据
    private void loadStatistics() {
        // All three session values are read from preferences on each call, so a refreshed login is
        // picked up on the next load.
        final String secrectKey = StwPreferences.getInstance(getContext()).getString("secretKey", null);//获取secrectKey,
        final String tokenId = StwPreferences.getInstance(getContext()).getString("tokenId", null);//获取tokenId
        String userId = StwPreferences.getInstance(getContext()).getString("userId", null);//获取医生userId
        final JSONObject requestParam = new JSONObject();
        requestParam.put("userId", userId);
        requestParam.put("type", "1");
        String cmd = "module=STW&action=DoctorPatient&method=getDoctorPatientForStatistics&token=" + tokenId;

        ServiceServletProxy.getDefault().request(cmd, requestParam, secrectKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // labelList is cleared first so that on an empty result the statistics adapter has
                // no stale labels; the no-data view is shown instead.
                labelList.clear();
                if (result == null || result.size() == 0) {
                    mNoStatisticsDataLL.setVisibility(View.VISIBLE);
                    mRvStatisticsList.setVisibility(View.GONE);
                } else {
                    mNoStatisticsDataLL.setVisibility(View.GONE);
                    mRvStatisticsList.setVisibility(View.VISIBLE);

                    //一级分类数据：诊断 CKD的分期	性别	年龄	地区	注册时间	服务次数	治疗方法
                    labelList.add(new BeanLabelBase("诊断", "false"));
                    labelList.add(new BeanLabelBase("CKD的分期", "false"));
                    labelList.add(new BeanLabelBase("性别", "false"));
                    labelList.add(new BeanLabelBase("年龄", "false"));
                    labelList.add(new BeanLabelBase("地区", "false"));
                    labelList.add(new BeanLabelBase("注册时间", "false"));
                    labelList.add(new BeanLabelBase("服务次数", "false"));
                    labelList.add(new BeanLabelBase("治疗方法", "false"));
                    // Only the labels are refreshed here. Each category list is read later, when
                    // populateChildList runs on a tap, so the assignments below are seen by any
                    // label expanded afterwards.
                    statisticsAdapter.notifyDataSetChanged();

                    //二级分类数据
                    List<BeanPatientStatistics> tempRegisterList = new ArrayList<>();
                    String diagnosisData = result.getString("diagnosis");//诊断
                    String cityData = result.getString("city");//城市
                    String sexData = result.getString("sex");//性别
                    String ageData = result.getString("age");//年龄
                    String registerData = result.getString("registerTime");//注册时间
                    String serviceData = result.getString("serviceCount");//服务次数
                    String treatArr = result.getString("treatArr");//治疗方法
                    String ckdArr = result.getString("ckdArr");//CKD分期

                    // Each category is stored in the response as a JSON string and parsed into its
                    // own list; the click handler checks these lists for null before expanding.
                    diagnosisList = JSON.parseArray(diagnosisData, BeanPatientStatistics.class);
                    sexList = JSON.parseArray(sexData, BeanPatientStatistics.class);
                    ageCountList = JSON.parseArray(ageData, BeanPatientStatistics.class);
                    cityList = JSON.parseArray(cityData, BeanPatientStatistics.class);
                    tempRegisterList = JSON.parseArray(registerData, BeanPatientStatistics.class);
                    serviceList = JSON.parseArray(serviceData, BeanPatientStatistics.class);
                    treatmentList = JSON.parseArray(treatArr, BeanPatientStatistics.class);
                    ckdList = JSON.parseArray(ckdArr, BeanPatientStatistics.class);

                    //age处理 0-18岁  18-29岁 30-39岁 40-49岁 50-59岁 60-69岁 70以上
                    ageGroupList.clear();
                    ageGroupList.add(0, new BeanPatientStatistics("0", "0-18岁"));
                    ageGroupList.add(1, new BeanPatientStatistics("0", "18-29岁"));
                    ageGroupList.add(2, new BeanPatientStatistics("0", "30-39岁"));
                    ageGroupList.add(3, new BeanPatientStatistics("0", "40-49岁"));
                    ageGroupList.add(4, new BeanPatientStatistics("0", "50-59岁"));
                    ageGroupList.add(5, new BeanPatientStatistics("0", "60-69岁"));
                    ageGroupList.add(6, new BeanPatientStatistics("0", "70以上"));

                    // Nested match by age type: for every fixed bucket, any server entry with an
                    // equal label copies its count. For example, a server entry "30-39岁" with
                    // count 5 sets bucket index 2 to 5.
                    for (int i = 0; i < ageGroupList.size(); i++) {
                        if (ageCountList != null && ageCountList.size() > 0) {
                            for (int j = 0; j < ageCountList.size(); j++) {
                                if (ageGroupList.get(i).getAgeType().equals(ageCountList.get(j).getAgeType())) {
                                    ageGroupList.get(i).setCount(ageCountList.get(j).getCount());
                                }
                            }
                        }
                    }

                    if (ageGroupList.size() > 0) {
                        // The first bucket is renamed only after the counts are copied, because
                        // the server matches on "0-18岁". The statistic click handler looks for
                        // this new label to send the range 0-17, so the two strings must stay the
                        // same.
                        ageGroupList.get(0).setAgeType("18岁以下(不包括18岁)");
                    }

                    //地区处理
                    if (cityList != null && cityList.size() > 0) {
                        for (int i = 0; i < cityList.size(); i++) {
                            // Entries with no province name, either empty or the literal text
                            // "null", are dropped. The i-- after removal makes the loop look at
                            // the element that shifted into the freed index.
                            if (TextUtils.isEmpty(cityList.get(i).getProvinceName()) || "null".equals(cityList.get(i).getProvinceName())) {//数据为null就移除
                                cityList.remove(i--);
                            }
                        }
                    }

                    //注册分组
                    registerList.clear();
                    registerList.add(new BeanPatientStatistics("0", "1-3个月内注册", ""));
                    registerList.add(new BeanPatientStatistics("0", "3-6个月内注册", ""));
                    registerList.add(new BeanPatientStatistics("0", "6个月-1年内注册", ""));
                    registerList.add(new BeanPatientStatistics("0", "1年之前注册", ""));
                    for (int i = 0; i < registerList.size(); i++) {
                        if (tempRegisterList != null && tempRegisterList.size() > 0) {
                            for (int j = 0; j < tempRegisterList.size(); j++) {
                                if (registerList.get(i).getRegisterType().equals(tempRegisterList.get(j).getRegisterType())) {
                                    registerList.get(i).setCount(tempRegisterList.get(j).getCount());
                                }
                            }
                        }
                    }

                    // Iterator removal avoids a ConcurrentModificationException. It drops every
                    // bucket whose count is "0", whether it was unmatched or reported as zero.
                    Iterator<BeanPatientStatistics> iterator = registerList.iterator();
                    while (iterator.hasNext()) {
                        BeanPatientStatistics removeItem = iterator.next();
                        if ("0".equals(removeItem.getCount())) {
                            iterator.remove();
                        }
                    }

                }
            }

            @Override
            public void error(SystemException e) {
                // On failure the statistics list is hidden and the no-data view shown; labelList
                // keeps its last content.
                Log.error(this, e);
                mNoStatisticsDataLL.setVisibility(View.VISIBLE);
                mRvStatisticsList.setVisibility(View.GONE);
            }
        });
    }

    /********以下代码是分组管理的代码*********************/
    private void loadGroups() {
        // Redraws the current groups at once while the new request is in flight.
        groupAdapter.notifyDataSetChanged();
        final String secrectKey = StwPreferences.getInstance(getContext()).getString("secretKey", null);//获取secrectKey,
        final String tokenId = StwPreferences.getInstance(getContext()).getString("tokenId", null);//获取tokenId
        //获取用户id
        final String userId = StwPreferences.getInstance(getContext()).getString("userId", null);//获取医生userId
        final JSONObject requestParam = new JSONObject();
        requestParam.put("userId", userId);
        // The response is a JSON array with one object per group, each carrying its member list
        // under patientList.
        String cmd = "module=STW&action=PatientTag&method=getPatientInfoByTagName&token=" + tokenId;
        ServiceServletProxy.getDefault().request(cmd, requestParam, secrectKey, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void success(JSONArray result) {
                groupList.clear();

                // Short-circuit order matters: index 0 is read only after the null and size checks
                // pass. A single entry whose message is "暂无分组" counts as having no groups.
                if (result == null || result.size() == 0 || "暂无分组".equals(result.getJSONObject(0).getString("message"))) {
                    mLLNoData.setVisibility(View.VISIBLE);
                    mGroupRecyclerView.setVisibility(View.GONE);
                    groupAdapter.notifyDataSetChanged();
                    return;
                }

                mLLNoData.setVisibility(View.GONE);
                mGroupRecyclerView.setVisibility(View.VISIBLE);

                for (int i = 0; i < result.size(); i++) {
                    AllGroupManagement allGroupManagement = new AllGroupManagement(); //每调用一次这个就新建一个全新对象，就不会影响前面放入list里面的对象
                    JSONObject jsonObject = result.getJSONObject(i);
                    String patientCount = jsonObject.getString("patientCount");
                    String userId = jsonObject.getString("userId");
                    String tagName = jsonObject.getString("tagName");
                    allGroupManagement.setPatientCount(patientCount);
                    allGroupManagement.setUserId(userId);
                    allGroupManagement.setTagName(tagName);
                    //解析组员信息的数据
                    JSONArray patientList = jsonObject.getJSONArray("patientList");
                    // A group without a patientList key is still added, just with no sub-items to
                    // expand.
                    if (patientList != null) {
                        //放入组员数据
                        for (int j = 0; j < patientList.size(); j++) {
                            GroupPatientInfo groupPatientInfo = new GroupPatientInfo();
                            JSONObject jsonObject1 = patientList.getJSONObject(j);
                            String patientId = jsonObject1.getString("patientId");
                            String age = jsonObject1.getString("age");
                            String sexName = jsonObject1.getString("sexName");
                            String patientName = jsonObject1.getString("patientName");
                            String dateOfBirth = jsonObject1.getString("dateOfBirth");
                            String sexCode = jsonObject1.getString("sexCode");
                            String portraitUri = jsonObject1.getString("portraitUri");
                            String birthday = jsonObject1.getString("birthday");
                            String cityCode = jsonObject1.getString("cityCode");
                            String serviceCode = jsonObject1.getString("serviceCode");
                            String description = jsonObject1.getString("description");
                            String teamName = jsonObject1.getString("teamName");

                            groupPatientInfo.setPatientId(patientId);
                            groupPatientInfo.setAge(age);
                            groupPatientInfo.setSexName(sexName);
                            groupPatientInfo.setPatientName(patientName);
                            groupPatientInfo.setDateOfBirth(dateOfBirth);
                            groupPatientInfo.setSexCode(sexCode);
                            groupPatientInfo.setPortraitUri(portraitUri);
                            groupPatientInfo.setBirthday(birthday);
                            groupPatientInfo.setCityCode(cityCode);
                            groupPatientInfo.setServiceCode(serviceCode);
                            groupPatientInfo.setDescription(description);
                            groupPatientInfo.setTeamName(teamName);

                            allGroupManagement.addSubItem(groupPatientInfo);
                        }
                    }
                    groupList.add(allGroupManagement);
                }
                // The add and edit footer is attached only when at least one group exists;
                // addGroupFooter itself prevents a second copy.
                if (groupList.size() != 0) {//在显示出列表的情况下才显示尾布局
                    addGroupFooter();
                }
                groupAdapter.notifyDataSetChanged();
            }


            @Override
            public void error(SystemException e) {
                // groupList is cleared and the list hidden, so stale groups are not left behind
                // the no-data view.
                groupList.clear();
                Log.error(this, e);
                mLLNoData.setVisibility(View.VISIBLE);
                mGroupRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Wires the index bar and scroll listener, starts the first patient-list load, and turns the
     * last four characters of the no-group hint into a link. Called once from onCreateView, after
     * initView has created the adapters.
     */
    private void setupListeners() {
        //索引栏改变事件
        mQuickindexbar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListen() {
            @Override
            public void onLetterChange(String letter) {
                // Jumping by letter needs every patient in the adapter. If paging has not reached
                // the end, the full list is loaded before searching, and the cursor is set to the
                // end.
                if(loadedCount!=allPatients.size()){
                    patients.clear();
                    patients.addAll(allPatients);
                    patientAdapter.notifyDataSetChanged();
                    patientAdapter.loadMoreComplete();
                    loadedCount = allPatients.size();
                }
                mTvHint.setVisibility(View.VISIBLE);
                mTvHint.setText(letter);
                //滚动到指定的位置
                int location = -1;
                // Finds the first row with the chosen letter; if none matches, location stays -1
                // and the list does not move.
                for (int h = 0; h < patients.size(); h++) {
                    if (letter.equals(patients.get(h).getFirstAlphabet())) {
                        location = h;
                        break;
                    }
                }
                if (location != -1) {
                    mRvList.scrollToPosition(location);
                    LinearLayoutManager llm = (LinearLayoutManager) mRvList.getLayoutManager();
                    // scrollToPositionWithOffset with offset 0 places the matched row at the top
                    // edge, rather than just somewhere on screen.
                    llm.scrollToPositionWithOffset(location, 0);

                }
            }

            @Override
            public void onResert() {
                // The letter hint stays visible 500 ms after the finger leaves the index bar.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTvHint.setVisibility(View.GONE);
                    }
                }, 500);
            }
        });

        //recyclerview滚动事件，滑动到某个位置的时候会回调
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //根据布局管理器取第一个可见条目，高亮对应的索引字母
                if (newState == 0) {
                    LinearLayoutManager llm = (LinearLayoutManager) mRvList.getLayoutManager();
                    int firstPosition = llm.findFirstVisibleItemPosition();
                    //如果集合数据的长度大于当前的滚动的位置
                    if (patients.size() > firstPosition && firstPosition >= 0) {
                        String py = patients.get(firstPosition).getFirstAlphabet();
                        int a = -1;
                        for (int i = 0; i < firstAlphabets.size(); i++) {
                            if (py.equals(firstAlphabets.get(i))) {
                                a = i;
                                break;
                            }
                        }
                        if (a != -1) {
                            // Highlights the index bar entry at the letter's position in
                            // firstAlphabets, which is the order the bar was given in setLettres.
                            mQuickindexbar.setPaintBright(a);
                        }
                    }
                }

            }
        });

        loadPatientList();

        // Characters 16 to 20 of this text are "新增分组", so only those four characters act as the
        // link to NewContactActivity.
        SpannableString spannableString = new SpannableString("您还没有为患者分组,请前去为患者新增分组");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getContext(), NewContactActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Drawn as an underlined link colour with no shadow and a normal typeface, so it
                // blends with the surrounding text.
                ds.setColor(getResources().getColor(R.color.text_color_4DA1FF));
                ds.setUnderlineText(true);
                ds.clearShadowLayer();
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            }
        }, 16, 20, 33);

        mNewTagBtn.setMovementMethod(LinkMovementMethod.getInstance());
        mNewTagBtn.setText(spannableString);
        // A transparent highlight hides the background flash that LinkMovementMethod draws when
        // the link is pressed.
        mNewTagBtn.setHighlightColor(
                getResources().getColor(android.R.color.transparent));

    }

    private void addPatientFooter() {
        // The footer-count check makes repeated calls harmless. The context check skips inflation
        // once the fragment is detached, because an async callback can arrive late.
        if (patientAdapter.getFooterLayoutCount() == 0) {
            if (getContext() == null) {
                return;
            }
            View footerView = LayoutInflater.from(activity).inflate(R.layout.patient_list_foot_view, null);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a web page for patients whose association was removed, passing the
                    // session token, key and doctor id from MyApplication as query parameters.
                    String footUrl = "https://app.example/stw-web/mobile/stw_new_doctor/teamPatientList/teamPatientList.html?&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&tagName=all&teamId=&teamId=&selectedServiceCode=all&teamName=已解除关联患者";
                    Intent intent = new Intent(getContext(), WebViewWatchNewActivity.class);
                    intent.putExtra("url", footUrl);
                    getContext().startActivity(intent);
                }
            });
            patientAdapter.addFooterView(footerView);
        }
    }

    private void addGroupFooter() {
        // Guarded like the patient footer, because loadGroups calls this on every successful load.
        if (groupAdapter.getFooterLayoutCount() == 0) {
            View footerView = LayoutInflater.from(activity).inflate(R.layout.patient_group_foot_view, null);
            TextView tv_add_group = (TextView) footerView.findViewById(R.id.tv_add_group);
            TextView tv_edit_group = (TextView) footerView.findViewById(R.id.tv_edit_group);

            tv_add_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //新增分组
                    Intent intent = new Intent(v.getContext(), NewContactActivity.class);
                    v.getContext().startActivity(intent);
                }
            });

            tv_edit_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //编辑分组
                    if ("编辑分组".equals(tv_edit_group.getText().toString())) {
                        groupAdapter.setEditable("true");
                        groupAdapter.notifyDataSetChanged();
                        tv_edit_group.setText("取消编辑");
                    } else {
                        groupAdapter.setEditable("false");
                        groupAdapter.notifyDataSetChanged();
                        tv_edit_group.setText("编辑分组");
                    }
                }
            });
            groupAdapter.addFooterView(footerView);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The cast fails with ClassCastException if the host activity does not implement
        // AssociatePatientCallback.
        callback = (AssociatePatientCallback) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, binding and setup happen only on the first call. Later calls return the same
        // view, so listeners are not added twice and data is not fetched twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_patient_list_new, container, false);
            binder = ButterKnife.bind(this, rootView);
            initView();
            setupListeners();
        }
        return rootView;
    }

    private void initView() {
        /**我的列表**/
        mRvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        patientAdapter = new MyPatientAdapter(R.layout.item_my_patient_list, patients);
        mRvList.setAdapter(patientAdapter);//设置适配器
        /**分组管理**/
        groupAdapter = new ExpandableGroupManagementItemAdapter(groupList);
        mGroupRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mGroupRecyclerView.setAdapter(groupAdapter);
        /**患者统计**/
        mRvStatisticsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        statisticsAdapter = new MyAdapter(R.layout.item_patient_statistics_first, labelList);
        mRvStatisticsList.setAdapter(statisticsAdapter);

        /**我的列表点击事件**/
        patientAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is looked up in patients, the list the adapter displays, using the
                // clicked position.
                MyPatient patient = patients.get(position);
                if (patient == null) {
                    return;
                }
                //查看关联患者详情信息
                Intent intent = new Intent(getContext(), MyPatientAllDetailInfoActivity.class);
                intent.putExtra("patientType", "associatedPatient");
                intent.putExtra("patientId", patient.getPatientId());
                getContext().startActivity(intent);
            }
        });
        /**上拉加载**/
        patientAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The 1000 ms delay lets the load-more indicator show before the next page is
                // appended from allPatients in memory; no request is made.
                mRvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<MyPatient>  loadNewData = new ArrayList<>();
                       // With the cursor at the end, load-more is turned off and the patient
                       // footer shown, ending paging.
                       if(loadedCount==allPatients.size()){
                           patientAdapter.setEnableLoadMore(false);
                           addPatientFooter();
                       }else  if(loadedCount<allPatients.size()){
                           // More than 15 remain, so one more page is added; otherwise the rest is
                           // added and the cursor moved to the end.
                           if(allPatients.size()-loadedCount>15){
                               for (int i = loadedCount; i <15 +loadedCount; i++) {
                                   loadNewData.add(allPatients.get(i+1));
                               }
                               loadedCount = loadedCount+15;
                           }else {
                               for (int i = loadedCount; i <allPatients.size()-1; i++) {
                                   loadNewData.add(allPatients.get(i+1));
                               }
                               loadedCount = allPatients.size();
                           }
                           patientAdapter.addData(loadNewData);
                           patientAdapter.loadMoreComplete();
                       }
                    }
                }, 1000);
            }
        });

        /**患者统计**/
        statisticsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each position maps to the category list of the same label order. A list left
                // null by parsing blocks expanding that label, and the tap is ignored.
                if (position == 0) { //诊断选项卡
                    if (diagnosisList == null) {
                        return;
                    }
                }
                if (position == 1) { //CKD分期选项卡
                    if (ckdList == null) {
                        return;
                    }
                }
                if (position == 2) { //性别选项卡
                    if (sexList == null) {
                        return;
                    }
                }
                if (position == 3) { //年龄选项卡
                    if (ageGroupList == null) {
                        return;
                    }
                }
                if (position == 4) { //城市选项卡
                    if (cityList == null) {
                        return;
                    }
                }
                if (position == 5) { //注册分组
                    if (registerList == null) {
                        return;
                    }
                }
                if (position == 6) { //服务次数
                    if (serviceList == null) {
                        return;
                    }
                }
                if (position == 7) { //治疗方法
                    if (treatmentList == null) {
                        return;
                    }
                }
                LinearLayout tagItem = (LinearLayout) view.findViewById(R.id.ll_tag_item);
                ImageView img_state = (ImageView) view.findViewById(R.id.iv_state);
                // The open state lives in the label bean as "true"/"false". Collapsing empties the
                // row's container; expanding rebuilds the child list for that position.
                if ("true".equals(labelList.get(position).getIsOpen())) {
                    labelList.get(position).setIsOpen("false");
                    img_state.setImageDrawable(getResources().getDrawable(R.drawable.icon_xialashouqi_right));
                    tagItem.removeAllViews();
                } else {
                    labelList.get(position).setIsOpen("true");
                    img_state.setImageDrawable(getResources().getDrawable(R.drawable.icon_xialashouqi_bottom));
                    tagItem.removeAllViews();
                    populateChildList(tagItem, position);
                }
            }
        });
    }

    /**
     * 加载我的关联患者
     */
    public void loadPatientList() {
        // Session values are read fresh on each load, as in the other loaders.
        final String secrectKey = StwPreferences.getInstance(getContext()).getString("secretKey", null);//获取secrectKey,
        final String tokenId = StwPreferences.getInstance(getContext()).getString("tokenId", null);//获取tokenId
        String userId = StwPreferences.getInstance(getContext()).getString("userId", null);//获取医生userId

        JSONObject requestParam = new JSONObject();
        String cmd = "module=STW&action=DoctorPatient&method=myPatientList" + "&token=" + tokenId;
        requestParam.put("doctorUserId", userId);

        ServiceServletProxy.getDefault().request(cmd, requestParam, secrectKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray result) {
                // All list state and the paging cursor are reset before the result is examined, so
                // every outcome below starts from an empty list.
                patients.clear();
                firstAlphabets.clear();
                allPatients.clear();
                loadedCount=0;
                if (result == null || result.size() == 0) {
                    // The host is told (flag 0, count 0) that no associated patients exist.
                    callback.sendMessage("associatePatient", 0, 0);
                } else {
                    int size = result.size();
                    // A one-element array whose element has a non-empty errorMessage is the
                    // server's no-data reply. It is handled as empty, but with the footer and
                    // empty view shown.
                    if (size == 1 && !TextUtils.isEmpty(((JSONObject) result.get(0)).getString("errorMessage"))) {
                        addPatientFooter();
                        callback.sendMessage("associatePatient", 0, 0);
                        mLlEmptyView.setVisibility(View.VISIBLE);
                        mRvList.setVisibility(View.GONE);
                        return;
                    }
                    // Flag 1 with the raw element count is sent to the host before parsing.
                    callback.sendMessage("associatePatient", 1, size);

                    mLlEmptyView.setVisibility(View.GONE);
                    mRvList.setVisibility(View.VISIBLE);

                    String s = JSON.toJSONString(result);
                    // The array is serialised to a string and parsed back, to turn the generic
                    // JSON objects into MyPatient beans.
                    allPatients = JSON.parseArray(s, MyPatient.class);//解析数据
                    for (int i = 0; i < allPatients.size(); i++) { //获取到首字母
                        String firstAlphabet = allPatients.get(i).getFirstAlphabet();
                        // Normalises each index letter: empty becomes "#", others are uppercased,
                        // and anything that is not a single A to Z letter becomes "#". For
                        // example, "b" becomes "B" and "张" becomes "#".
                        if (TextUtils.isEmpty(firstAlphabet)) {
                            allPatients.get(i).setFirstAlphabet("#");
                        } else {
                            allPatients.get(i).setFirstAlphabet(firstAlphabet.toUpperCase());
                        }

                        try { //针对不是以A-Z的，全部替换为#
                            if (!allPatients.get(i).getFirstAlphabet().matches("[A-Z]")) {
                                allPatients.get(i).setFirstAlphabet("#");
                            }
                        } catch (Exception e) {
                            allPatients.get(i).setFirstAlphabet("#");
                        }
                    }
                    //首字母为#的患者排在最前，其余保持原有顺序
                    Collections.sort(allPatients, (o1, o2) -> compareByAlphabet(o1, o2)); //对列表进行排序

                    //获取索引的数据，为了适用于数据更改的情况，每次刷新数据的时候重新获取一下索引，更新一下就行
                    firstAlphabets = new ArrayList<>();
                    for (int i = 0; i < allPatients.size(); i++) {
                        MyPatient bean = allPatients.get(i);
                        if (firstAlphabets.size() != 0) {
                            if (!bean.getFirstAlphabet().equals(firstAlphabets.get(firstAlphabets.size() - 1))) {
                                firstAlphabets.add(bean.getFirstAlphabet());
                            }
                        } else {
                            firstAlphabets.add(bean.getFirstAlphabet());
                        }
                    }
                    //把索引数据放在索引栏目中
                    mQuickindexbar.setLettres(firstAlphabets);

                    //数据只有几个就不需要分页处理
                    if(allPatients.size()<15){
                        patients.addAll(allPatients);
                        patientAdapter.setNewData(patients);
                        patientAdapter.loadMoreEnd(true);
                        addPatientFooter();
                    }else {
                        // Otherwise only the first 15 are shown, and the rest are appended by the
                        // load-more listener.
                        for (int i = loadedCount; i <15 ; i++) {
                            patients.add(allPatients.get(i));
                        }
                        loadedCount=14;
                        patientAdapter.setNewData(patients);
                    }

                }
            }

            // Orders only by the "#" marker: a "#" entry comes before a non-"#" one, and every
            // other pair compares equal.
            private int compareByAlphabet(MyPatient o1, MyPatient o2) {
                boolean firstIsHash = o1.getFirstAlphabet().equals("#");
                boolean secondIsHash = o2.getFirstAlphabet().equals("#");
                if (firstIsHash && !secondIsHash) {
                    return -1;
                }
                if (!firstIsHash && secondIsHash) {
                    return 1;
                }
                return 0;
            }

            @Override
            public void error(SystemException e) {
                // The lists are cleared and the host told there are no patients; allPatients and
                // the adapter are left as they were.
                patients.clear();
                firstAlphabets.clear();
                callback.sendMessage("associatePatient", 0, 0);
                Log.error(this, e);
            }

        });
    }

    /********* 我的列表相关*********/
    public class MyPatientAdapter extends BaseQuickAdapter<MyPatient, BaseViewHolder> {

        public MyPatientAdapter(int layoutResId, @Nullable List<MyPatient> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyPatient item) {
            // The row reads from patients by adapter position rather than from item, so that it
            // can also read the previous row to decide the letter header.
            MyPatient patient01 = patients.get(helper.getAdapterPosition());
            MyPatient patient02 = null;
            if (helper.getAdapterPosition() > 0) {
                patient02 = patients.get(helper.getAdapterPosition() - 1);
            }

            // The letter header is shown only on the first row and where the letter differs from
            // the row above. For example, rows "A", "A", "B" show headers on the first and third.
            // In this library, setGone with true shows the view and with false hides it.
            if (patient02 != null) {
                if (patient01.getFirstAlphabet().equals(patient02.getFirstAlphabet())) {
                    helper.setGone(R.id.tv_py, false);
                } else {
                    helper.setGone(R.id.tv_py, true);
                }
            } else {
                helper.setGone(R.id.tv_py, true);
            }
            helper.setText(R.id.tv_py, patient01.getFirstAlphabet());//首字母
            helper.setText(R.id.tv_name, "" + patient01.getPname());
            helper.setText(R.id.tv_sex, patient01.getSexName());//性别
            // Diagnosis and age are hidden when empty, so no blank text or bare "岁" appears.
            if (TextUtils.isEmpty(patient01.getDiagnosis())) {
                helper.setGone(R.id.tv_disease, false);
            } else {
                helper.setGone(R.id.tv_disease, true);
                helper.setText(R.id.tv_disease, patient01.getDiagnosis());
            }

            if (TextUtils.isEmpty(patient01.getAge())) {
                helper.setGone(R.id.tv_age, false);
            } else {
                helper.setGone(R.id.tv_age, true);
                helper.setText(R.id.tv_age, patient01.getAge() + "岁");
            }
            ImageLoader2.loadThumbnail(getContext(), patient01.getPortraitUri(), R.drawable.icon_wo_touxiang, (ImageView) helper.getView(R.id.iv_touxiang));
        }
    }

    //在Activity中实现该接口
    public interface AssociatePatientCallback {
        /**
         * Called by loadPatientList with the tag "associatePatient", a 0/1 flag telling whether
         * patients were found, and the patient count (0 when none).
         */
        void sendMessage(String data, int value01, int value02);
    }


    /**
     * ====================数据回显===============
     **/
    public class MyAdapter extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {
        public MyAdapter(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanLabelBase item) {
            helper.setText(R.id.tv_TCM_name, item.getName());
            helper.setImageResource(R.id.iv_state, R.drawable.icon_xialashouqi_right);
            item.setIsOpen("false");
            LinearLayout tagItem = (LinearLayout) helper.getView(R.id.ll_tag_item);
            populateChildList(tagItem, 20);//初始化隐藏二级列表
        }
    }

    public class MyChildrenAdapter extends BaseQuickAdapter<BeanPatientStatistics, BaseViewHolder> {
        protected MyChildrenAdapter(int layoutResId, @Nullable List<BeanPatientStatistics> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanPatientStatistics item) {
            // The category comes from the shared currentStatisticsType, which populateChildList
            // sets before creating this adapter. The same code is copied into the text view's tag
            // so the click handler still knows the row's category after another label is expanded.
            if ("0".equals(currentStatisticsType)) {
                helper.setText(R.id.tv_content, item.getName() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "0");
            } else if ("1".equals(currentStatisticsType)) {
                // A ckd value of "-1" marks patients without a CKD stage and is shown as
                // "暂无CKD分期".
                if ("-1".equals(item.getCkd())) {
                    helper.setText(R.id.tv_content, "暂无CKD分期" + " (" + item.getCount() + ")");
                } else {
                    helper.setText(R.id.tv_content, item.getCkdName() + " (" + item.getCount() + ")");
                }
                helper.setTag(R.id.tv_content, "1");
            } else if ("2".equals(currentStatisticsType)) {
                helper.setText(R.id.tv_content, item.getSexname() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "2");
            } else if ("3".equals(currentStatisticsType)) {
                helper.setText(R.id.tv_content, item.getAgeType() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "3");
            } else if ("4".equals(currentStatisticsType)) {
                helper.setText(R.id.tv_content, item.getProvinceName() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "4");
            } else if ("5".equals(currentStatisticsType)) {
                helper.setText(R.id.tv_content, item.getRegisterType() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "5");
            } else if ("6".equals(currentStatisticsType)) {
                helper.setText(R.id.tv_content, item.getServiceType() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "6");
            } else if ("7".equals(currentStatisticsType)) {
                helper.setText(R.id.tv_content, item.getTreatmentName() + " (" + item.getCount() + ")");
                helper.setTag(R.id.tv_content, "7");
            } else {
                // An unknown or unset type leaves the row blank with no click listener.
                return;
            }

            //最后一级点击事件
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the criterion of the row's category is filled; every other query value
                    // stays an empty string.
                    String titleName = ""; //标题头
                    String sexName = ""; //性别
                    String startCount = ""; //年龄最小值
                    String endCount = ""; //年龄最大值
                    String diagnose = ""; //诊断
                    String descriptionValue = ""; //ckd分期
                    String registerType = ""; //注册类型
                    String serviceType = ""; //服务次数
                    String treatmentName = ""; //治疗方式

                    TextView tv_content = (TextView) helper.getView(R.id.tv_content);
                    if ("0".equals(tv_content.getTag())) {
                        titleName = item.getName();
                        diagnose = item.getIcdCode();
                    } else if ("1".equals(tv_content.getTag())) {
                        titleName = "-1".equals(item.getCkd()) ? "暂无CKD分期" : item.getCkdName();
                        descriptionValue = item.getCkd();

                    } else if ("2".equals(tv_content.getTag())) {
                        titleName = item.getSexname();
                        sexName = item.getSexname();
                    } else if ("3".equals(tv_content.getTag())) {
                        titleName = item.getAgeType();
                        // Age labels are mapped back to numeric bounds. The renamed first bucket
                        // gives 0 to 17, and "70以上" gives 70 to 200, an upper bound that covers
                        // any age.
                        if ("18岁以下(不包括18岁)".equals(item.getAgeType())) {
                            startCount = "0";
                            endCount = "17";
                        } else if ("18-29岁".equals(item.getAgeType())) {
                            startCount = "18";
                            endCount = "29";
                        } else if ("30-39岁".equals(item.getAgeType())) {
                            startCount = "30";
                            endCount = "39";
                        } else if ("40-49岁".equals(item.getAgeType())) {
                            startCount = "40";
                            endCount = "49";
                        } else if ("50-59岁".equals(item.getAgeType())) {
                            startCount = "50";
                            endCount = "59";
                        } else if ("60-69岁".equals(item.getAgeType())) {
                            startCount = "60";
                            endCount = "69";
                        } else if ("70以上".equals(item.getAgeType())) {
                            startCount = "70";
                            endCount = "200";
                        }
                    } else if ("4".equals(tv_content.getTag())) {
                        titleName = item.getProvinceName();
                        item.getCityCode();
                    } else if ("5".equals(tv_content.getTag())) {
                        titleName = item.getRegisterType();
                        registerType = item.getRegisterType();
                    } else if ("6".equals(tv_content.getTag())) {
                        titleName = item.getServiceType();
                        serviceType = item.getServiceType();
                    } else if ("7".equals(tv_content.getTag())) {
                        titleName = item.getTreatmentName();
                        treatmentName = item.getTreatmentMethod();
                    } else {
                        return;
                    }

                    // Text values are passed through Uri.encode so Chinese labels and special
                    // characters survive in the query; the age bounds are plain digits and left as
                    // they are.
                    String url = "https://app.example/stw-web/mobile/stw_new_patient/patientStatistic/patientStatisticDetail.html?&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey +
                            "&userId=" + MyApplication.userId + "&titleName=" + Uri.encode(titleName) + "&sexName=" + Uri.encode(sexName)
                            + "&startTime=" + startCount + "&endTime=" + endCount + "&icdCode=" +
                            Uri.encode(diagnose) + "&registerType=" + Uri.encode(registerType) + "&serviceType=" + Uri.encode(serviceType)
                            + "&ckdCode=" + Uri.encode(descriptionValue) + "&method=" + Uri.encode(treatmentName) + "&cityCode=" + Uri.encode(!TextUtils.isEmpty(item.getProvinceName()) ? item.getProvinceName() : "") + "&type=1";
                    Intent intent = new Intent(getContext(), WebViewWatchNewActivity.class);
                    intent.putExtra("url", url);
                    getActivity().startActivity(intent);
                }
            });
        }
    }


    /**
     * 初始化所有标签的二级列表内容
     */
    private void populateChildList(LinearLayout tagItem, int position) {
        // The container is emptied first, so each expand shows exactly one child list.
        tagItem.removeAllViews();

        // A new nested RecyclerView is built each time, bound to the current category list field,
        // so data loaded since the last expand is shown.
        RecyclerView recyclerView = new RecyclerView(getContext());

        if (position == 0) {//诊断
            currentStatisticsType = "0";
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, diagnosisList);
        } else if (position == 1) { //CKD的分期
            currentStatisticsType = "1";
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, ckdList);
        } else if (position == 2) { //性别
            currentStatisticsType = "2";
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, sexList);
        } else if (position == 3) { //年龄
            currentStatisticsType = "3";
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, ageGroupList);
        } else if (position == 20) {
            List<BeanPatientStatistics> list = new ArrayList<>();
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, list);
        } else if (position == 4) { //地区
            currentStatisticsType = "4";
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, cityList);
        } else if (position == 5) { //注册时间
            currentStatisticsType = "5";
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, registerList);
        } else if (position == 6) { //服务次数
            currentStatisticsType = "6";
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, serviceList);
        } else if (position == 7) { //治疗方法
            currentStatisticsType = "7";
            childrenAdapter = new MyChildrenAdapter(R.layout.item_patient_statistics, treatmentList);
        } else {
            // Any other position leaves the container empty.
            return;
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(childrenAdapter);
        // Nested scrolling is off, so the child list is laid out in full and scrolls with the
        // outer statistics list.
        recyclerView.setNestedScrollingEnabled(false);
        childrenAdapter.notifyDataSetChanged();
        tagItem.addView(recyclerView);
    }

}
