package com.garveria.jsz.safedoctor.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.PieChart;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.BeanHemodialysisRoomBase;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;
import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;
import com.garveria.jsz.safedoctor.utils.DateUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class IndexNewFragment extends Fragment {
    Unbinder unbinder;
    private boolean isFirstLoad2=false;
    private String cityText;
    private String hospitalName;
    private String department;
    private String pageTitle;
    private String appointmentCount;
    private String neededConfirmedCount;
    private String unConfirmedCount;
    private String allUserCount;
    private String newUserCount;
    private String allServerCount;
    private String newServerCount;
    private String serviceScore;
    private View rootView;
    private Activity activity;
    private String token;

    @BindView(R.id.chart1)
    PieChart chart;
    @BindView(R.id.rl_extra_boot)
    RelativeLayout mRlExtraBoot;
    @BindView(R.id.message_unread_tv)
    TextView messageUnreadTv;
    @BindView(R.id.ll_hemodialysis_room_empty_view)
    LinearLayout mLlHemodialysisRoomEmptyView;
    @BindView(R.id.rv_hemodialysis_list)
    RecyclerView mRvHemodialysisList;
    @BindView(R.id.ll_hemodialysis_state)
    LinearLayout mLlHemodialysisState;
    @BindView(R.id.ll_not_rest)
    LinearLayout mLlNotRest;
    @BindView(R.id.ll_chart_empty_view)
    LinearLayout mLlChartEmptyView;

    private List<BeanHemodialysisRoomBase> hemodialysisRooms=new ArrayList<>();
    private List<BeanLabelBase> chartLabels=new ArrayList<>();
    private HemodialysisRoomAdapter hemodialysisRoomAdapter;
    private String cachedTitle;
    OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> set) {}
    };
    List<ScheduleMainContactBean> scheduleContacts = new ArrayList<>();

    /**
     * Requests the doctor's home page data using the token, secret key and user id read from
     * preferences; every result is applied inside the callback.
     */
    private void loadDoctorPageInfo() {
        String tokenOld = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId,null);
        String secretKey = StwPreferences.getInstance(activity).getString("secretKey", null);
        String serviceKey = "module=STW&action=Doctor&method=getPage&token="+tokenOld;
        String userId =StwPreferences.getInstance(activity).getString(Constants.UserId, null);
        JSONObject serviceValue = new JSONObject();
        serviceValue.put("userId", userId);
        ServiceServletProxy.getDefault().request(serviceKey, serviceValue, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject serviceValue) {
                // A null or empty response leaves all fields, views and stored preferences as they
                // were.
                if (serviceValue==null||serviceValue.size()==0){
                    return;
                }
                allUserCount = serviceValue.getString("allUserCount");
                newUserCount = serviceValue.getString("newUserCount");
                allServerCount = serviceValue.getString("allServerCount");
                newServerCount = serviceValue.getString("newServerCount");
                serviceScore = serviceValue.getString("servericeScore");
                unConfirmedCount = serviceValue.getString("unConfirmedCount");
                cityText = serviceValue.getString("unReadedCount");
                String f_privatePolicyFlag = serviceValue.getString("privatePolicyFlag");
                String f_openServer = serviceValue.getString("openServer");
                serviceValue.getString("doctorPatient");
                String f_docPatOrder = serviceValue.getString("docPatOrder");
                neededConfirmedCount = serviceValue.getString("neededConfirmedCount");
                appointmentCount = serviceValue.getString("appointmentCount");
                pageTitle = serviceValue.getString("unReadedCount");
                department = serviceValue.getString("servicingCount");
                hospitalName = serviceValue.getString("sceduleCount");
                // The badge is shown only when unReadCount parses as an integer above zero; empty,
                // null, "0", negative or non-numeric values hide it. For example, "3" shows it and
                // "abc" hides it.
                String unReadCount=serviceValue.getString("unReadCount");//未读消息数量
                if (!TextUtils.isEmpty(unReadCount)){
                    try {
                        if (Integer.parseInt(unReadCount)>0){
                            messageUnreadTv.setVisibility(View.VISIBLE);
                        }else {
                            messageUnreadTv.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        messageUnreadTv.setVisibility(View.GONE);
                    }
                }else {
                    messageUnreadTv.setVisibility(View.GONE);
                }

                // The three guide steps are picked by exact string matches, so the score must
                // arrive as "0.0" and the counts as "0" to match. Step 1 is for no users, services
                // or score with openServer "0". Step 2 is for the same case with openServer "1",
                // or for no users with services, a score and docPatOrder "0". Step 3 is for users
                // but no services and no score. Any other case hides the guide banner.
                if ("0".equals(allUserCount)&&"0".equals(allServerCount)&&"0.0".equals(serviceScore)&&"0".equals(f_openServer)){
                    setGuideContent(1);
                }else if (("0".equals(allUserCount)&&"0".equals(allServerCount)&&"0.0".equals(serviceScore)&&"1".equals(f_openServer))
                    ||("0".equals(allUserCount)&&"1".equals(f_openServer)&&!"0".equals(allServerCount)&&!"0.0".equals(serviceScore)&&"0".equals(f_docPatOrder))){
                    setGuideContent(2);
                }else if (!"0".equals(allUserCount)&&"0".equals(allServerCount)&&"0.0".equals(serviceScore)){
                    setGuideContent(3);
                }else {
                    mRlExtraBoot.setVisibility(View.GONE);
                }
                // serviceAttitude is "false" only when at least one service exists and the score
                // is 3 or lower. With allServerCount "5", a score of "3.0" stores "false" and
                // "3.5" stores "true". With zero services it is always "true".
                if(!"0".equals(allServerCount) ){
                    if(Float.parseFloat(serviceScore) <= 3){
                        StwPreferences.getInstance(IndexNewFragment.this.activity).putString("serviceAttitude", "false");
                    } else {
                        StwPreferences.getInstance(IndexNewFragment.this.activity).putString("serviceAttitude", "true");
                    }
                }else {
                    StwPreferences.getInstance(IndexNewFragment.this.activity).putString("serviceAttitude", "true");
                }
                // Only these two flag values load the agreement. Any other value, including null,
                // loads nothing.
                if("false".equals(f_privatePolicyFlag)){//未同意
                    loadAgreementContent(false);
                }else if("fasle_no_update".equals(f_privatePolicyFlag)){//有更新多内容
                    loadAgreementContent(true);
                }
                // The keys repeat the response field names, including "servericeScore". cityText
                // is stored under "unReadedCount" and was read from that same field, as was
                // pageTitle.
                StwPreferences.getInstance(activity).putString("allUserCount", allUserCount);
                StwPreferences.getInstance(activity).putString("newUserCount", newUserCount);
                StwPreferences.getInstance(activity).putString("allServerCount", allServerCount);
                StwPreferences.getInstance(activity).putString("newServerCount", newServerCount);
                StwPreferences.getInstance(activity).putString("servericeScore", serviceScore);
                StwPreferences.getInstance(activity).putString("unConfirmedCount", unConfirmedCount);
                StwPreferences.getInstance(activity).putString("unReadedCount", cityText);
                // getActivity() returns null once the fragment is detached, and the callback can
                // arrive after that.
                if (getActivity() != null) {
                    updateStatistics();
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    @BindView(R.id.tv_all_patient_count)
    TextView mTvAllPatientCount;
    @BindView(R.id.tv_all_growth_count)
    TextView mTvAllGrowthCount;
    @BindView(R.id.tv_long_time_patient_count)
    TextView mTvLongTimePatientCount;
    @BindView(R.id.tv_long_growth_count)
    TextView mTvLongGrowthCount;
    @BindView(R.id.tv_all_temp_time_patient)
    TextView mTvAllTempTimePatient;
    @BindView(R.id.tv_temp_growth_count)
    TextView mTvTempGrowthCount;
    @BindView(R.id.iv_all_patient)
    ImageView mIvAllPatient;
    @BindView(R.id.iv_long_growth_count)
    ImageView mIvLongGrowthCount;
    @BindView(R.id.iv_temp_growth_count)
    ImageView mIvTempGrowthCount;
    @BindView(R.id.tv_schedule_date_new)
    TextView mTvScheduleDateNew;
    /**
     * Sends a GET for the center's page data through the sendRequestUtil service. The HDS token
     * and key go in the inner URL's query string, while the outer request uses the token field and
     * the "secretKey" preference.
     */
    private void loadCenterPageInfo(String centerId, String session) {
        StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(getContext()).getString("secretKey", null);
        String HDSSecretKey = StwPreferences.getInstance(getActivity()).getString(Constants.HDSSecretKey, null);
        String HDSToken = StwPreferences.getInstance(getActivity()).getString(Constants.HDSToken, null);
        String serviceKey = "module=STW&action=System&method=sendRequestUtil&token=" + token;

        JSONObject parameters = new JSONObject();
        JSONObject param = new JSONObject();
        parameters.put("uri", Constants.getHemodialysis_Center_Web() + "/web?module=STW&action=HDS&method=getPageInforForLeader&tokenId=" + HDSToken + "&secretKey=" + HDSSecretKey + "&session=" + session + "&centerId=" + centerId);
        parameters.put("method", "GET");
        parameters.put("param",param);
        ServiceServletProxy.getDefault().request(serviceKey, parameters, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                if (response == null || response.size() == 0) {
                    return;
                }
                // The center's payload arrives as a JSON string in "result" and is parsed a second
                // time. If it is empty, the header and chart are left untouched.
                String result = response.getString("result");
                if (TextUtils.isEmpty(result)){
                    return;
                }
                JSONObject object = JSON.parseObject(result);
                String total = object.getString("total");//总人数
                String lon_term_patient = object.getString("long_term_patient");//长期人数
                String short_term_patient = object.getString("short_term_patient");//临时人数
                object.getString("total_b");
                object.getString("long_term_patient_b");
                object.getString("short_term_patient_b");
                String total_d_value = object.getString("total_d_value");//总人数和上个月的差值
                String long_term_patient_d_value = object.getString("long_term_patient_d_value");//长期人数和上个月的差值
                String short_term_patient_d_value = object.getString("short_term_patient_d_value");//临时人数和上个月的差值

                String totalNow = object.getString("totalNow");
                String QT = object.getString("other");
                String HDF = object.getString("HDF");
                String HD = object.getString("HD");
                String message = object.getString("message");
                String allNum = object.getString("allNum");

                // Empty counts are shown as "0".
                mTvAllPatientCount.setText(TextUtils.isEmpty(total)?"0":total);

                // The change line is hidden when the difference is empty or exactly "0". A "-"
                // anywhere marks a drop and is stripped for display. For example, "-3" gives
                // "较上月下降3人" with the low icon, and "5" gives "较上月增长5人" with the up icon. The
                // long-term and temporary blocks below follow the same rule.
                if (TextUtils.isEmpty(total_d_value)||"0".equals(total_d_value)){
                    mTvAllGrowthCount.setVisibility(View.GONE);
                    mIvAllPatient.setVisibility(View.GONE);
                }else {
                    mTvAllGrowthCount.setVisibility(View.VISIBLE);
                    mIvAllPatient.setVisibility(View.VISIBLE);
                    if (total_d_value.contains("-")){
                        String replace = total_d_value.replace("-", "");
                        mTvAllGrowthCount.setText("较上月下降"+replace+"人");
                        mIvAllPatient.setImageResource(R.drawable.ic_png_hemodialysis_patient_low);
                    }else {
                        mTvAllGrowthCount.setText("较上月增长"+total_d_value+"人");
                        mIvAllPatient.setImageResource(R.drawable.ic_png_hemodialysis_patient_up);
                    }
                }
                mTvLongTimePatientCount.setText(TextUtils.isEmpty(lon_term_patient)?"0":lon_term_patient);
                if (TextUtils.isEmpty(long_term_patient_d_value)||"0".equals(long_term_patient_d_value)){
                    mTvLongGrowthCount.setVisibility(View.GONE);
                    mIvLongGrowthCount.setVisibility(View.GONE);
                }else {
                    mTvLongGrowthCount.setVisibility(View.VISIBLE);
                    mIvLongGrowthCount.setVisibility(View.VISIBLE);
                    if (long_term_patient_d_value.contains("-")){
                        String replace = long_term_patient_d_value.replace("-", "");
                        mTvLongGrowthCount.setText("较上月下降"+replace+"人");
                        mIvLongGrowthCount.setImageResource(R.drawable.ic_png_hemodialysis_patient_low);
                    }else {
                        mTvLongGrowthCount.setText("较上月增长"+long_term_patient_d_value+"人");
                        mIvLongGrowthCount.setImageResource(R.drawable.ic_png_hemodialysis_patient_up);
                    }
                }
                mTvAllTempTimePatient.setText(TextUtils.isEmpty(short_term_patient)?"0":short_term_patient);
                if (TextUtils.isEmpty(short_term_patient_d_value)||"0".equals(short_term_patient_d_value)){
                    mTvTempGrowthCount.setVisibility(View.GONE);
                    mIvTempGrowthCount.setVisibility(View.GONE);
                }else {
                    mTvTempGrowthCount.setVisibility(View.VISIBLE);
                    mIvTempGrowthCount.setVisibility(View.VISIBLE);
                    if (short_term_patient_d_value.contains("-")){
                        String replace = short_term_patient_d_value.replace("-", "");
                        mTvTempGrowthCount.setText("较上月下降"+replace+"人");
                        mIvTempGrowthCount.setImageResource(R.drawable.ic_png_hemodialysis_patient_low);
                    }else {
                        mTvTempGrowthCount.setText("较上月增长"+short_term_patient_d_value+"人");
                        mIvTempGrowthCount.setImageResource(R.drawable.ic_png_hemodialysis_patient_up);
                    }
                }
                // The header shows the formatted date, the weekday name, two spaces, then the
                // current time as HH:mm. The weekday comes from the re-parsed date, and the time
                // comes from the original one.
                Date date = new Date();
                Date date1 = DateUtils.parseDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date), DateUtils.DEFAULT_PATTERN);
                String s = DateUtils.formatDate(date1);
                String time = new SimpleDateFormat("HH:mm").format(date);
                String weekDayStr = DateUtils.getWeekDayName(DateUtils.getDayOfWeek(date1));
                mTvScheduleDateNew.setText(s+" "+weekDayStr+"  "+time);

                //头部信息设置完成
                //饼状图和血透室信息


                if (TextUtils.isEmpty(message)){
                    // This branch runs only when "message" is empty. A non-empty message hides the
                    // room state and the chart and shows the chart's empty view instead.
                    mLlNotRest.setVisibility(View.VISIBLE);
                    chart.setVisibility(View.VISIBLE);
                    mLlChartEmptyView.setVisibility(View.GONE);
                    // The list is cleared before it is refilled, so repeated loads do not stack
                    // rooms from earlier calls.
                    hemodialysisRooms.clear();
                    JSONArray list = object.getJSONArray("list");
                    if (list!=null&&list.size()!=0){
                        mLlHemodialysisRoomEmptyView.setVisibility(View.GONE);
                        mRvHemodialysisList.setVisibility(View.VISIBLE);
                        mLlHemodialysisState.setVisibility(View.VISIBLE);
                        List<BeanHemodialysisRoomBase> hemodialysisRoomList = JSON.parseArray(JSON.toJSONString(list), BeanHemodialysisRoomBase.class);
                        hemodialysisRooms.addAll(hemodialysisRoomList);
                        hemodialysisRoomAdapter.notifyDataSetChanged();
                        // Chart labels are rebuilt only when the session differs from the cached
                        // one. A reload with the same session keeps the earlier labels. New labels
                        // always start with the flag false, one per room, in the same order as the
                        // room list.
                        if (TextUtils.isEmpty(cachedTitle)||!cachedTitle.equals(session)){
                            cachedTitle=session;
                            if (hemodialysisRooms!=null&&hemodialysisRooms.size()>0){
                                List<BeanLabelBase> list2=new ArrayList<>();
                                for (int i=0;i<hemodialysisRooms.size();i++){
                                    BeanLabelBase beanLabel=new BeanLabelBase(hemodialysisRooms.get(i).getCenterName(),false,hemodialysisRooms.get(i).getCenterId());
                                    list2.add(beanLabel);
                                }
                                chartLabels.clear();
                                chartLabels.addAll(list2);
                            }
                        }
                    }else {
                        mLlHemodialysisRoomEmptyView.setVisibility(View.VISIBLE);
                        mRvHemodialysisList.setVisibility(View.GONE);
                        mLlHemodialysisState.setVisibility(View.VISIBLE);
                    }
                    // The pie gets the raw strings. It is drawn as empty when HD, HDF and "other"
                    // all parse to zero.
                    chart.setCenterText(buildCurrentTypeTitle(totalNow));
                    int hdf = Integer.parseInt(HDF);
                    int hd = Integer.parseInt(HD);
                    int qt = Integer.parseInt(QT);
                    if (hdf==0&& hd==0&& qt==0){
                        updatePieChart(false,HD,HDF,QT,allNum);
                    }else {
                        updatePieChart(true,HD,HDF,QT,allNum);
                    }
                }else {
                    mLlNotRest.setVisibility(View.GONE);
                    chart.setVisibility(View.GONE);
                    mLlChartEmptyView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });

    }
}
