/*
 * Shows one dialysis schedule record, picked by the "recId" intent extra, as a patient header plus
 * a five-step workflow drawn twice: a horizontal progress strip and a tappable vertical list.
 * onCreate caches session values from StwPreferences and builds both step lists before fetching
 * the record, and the fetch's callback fills the header and stamps the record's current step onto
 * every list item. Both adapters then compare each item's stored step with its own position to
 * choose how it looks, and list taps use the same comparison to edit the current step, view an
 * earlier one or block a later one. A menu popup and onRestart reuse the patientId and recId held
 * in fields, and onRestart refetches so step states refresh after returning from a step screen.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.HdDailyBedSchedule;
import com.garveria.jsz.safedoctor.entity.HomeDialysisStateBean;
import com.garveria.jsz.safedoctor.entity.ModifyHdMonitoringBean;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * Each workflow step opens either a web page in WebViewWatchActivity, with the patient, record,
 * session values and user ids in the query string, or a native activity. The page chosen depends
 * on whether the cached user type equals "doctor".
 */
public class HomeDialysisPatientInfoActivity extends AppCompatActivity {
    private TextView myPatientName;
    private TextView myPatientSex;
    private TextView myPatientAge;
    private ImageView myPatientIcon;
    private TextView teamName;
    private TextView tvName;
    private TextView tvName1;
    private TextView tvState;
    private TextView tvDiagnose;
    private TextView myPatientTag;
    private RecyclerView recycler;
    private RecyclerView recycler2;
    /**
     * Schedule record id read once from the launching intent in onCreate. It keys the schedule
     * fetch, the monitoring-list fetch and every step URL.
     */
    private String recId;
    private String secretKey;
    private String tokenId;
    private String userId;
    private String userType;
    /**
     * Stays null until the first schedule fetch succeeds. A menu opened before that passes null to
     * every screen it launches.
     */
    private String patientId;
    /**
     * Created lazily by showMonthDaydata. The click listeners built in createContentView dismiss
     * it after launching a screen.
     */
    PopupWindow popupWindow;
    private HomeDialysisAdapter homedialysisAdapter;
    /**
     * Progress-strip data: five steps in workflow order, so index i stands for step i+1. The fetch
     * loop and the strip adapter both depend on that order.
     */
    List<HomeDialysisStateBean> res = new ArrayList<>();
    /**
     * Vertical-list data with the same five positions as res. The fetch loop walks res.size() and
     * indexes res2 with the same i, so both lists must keep the same length and order.
     */
    List<HomeDialysisStateBean> res2 = new ArrayList<>();
    private HomeDialysisAdapter2 homedialysisAdapter2;


    /**
     * Builds the popup menu's view. The first three entries open native patient screens with the
     * patientId captured here, then dismiss the popup. The fourth builds its web URL from the
     * recId and session fields as they stand at click time.
     */
    private View createContentView(final String patientId) {
        View contentView = View.inflate(this, R.layout.popupwindow_home_dialysis, null);

        TextView tv1 = (TextView) contentView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) contentView.findViewById(R.id.tv2);
        TextView tv3 = (TextView) contentView.findViewById(R.id.tv3);
        TextView tv4 = (TextView) contentView.findViewById(R.id.tv4);

        //个人信息
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the first three entries passes only the patientId, under the "patientId"
                // extra.
                Intent intent = new Intent(HomeDialysisPatientInfoActivity.this, HealthRecordActivity.class);
                intent.putExtra("patientId", patientId);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        //血透记录
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeDialysisPatientInfoActivity.this, HemodialysisActivity.class);
                intent.putExtra("patientId", patientId);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        //血透评估
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeDialysisPatientInfoActivity.this, HemodialysisAssessActivity.class);
                intent.putExtra("patientId", patientId);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        //个人统计
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Personal-statistics page, filled with patient, record, session and user values.
                // userId goes in as both modifierId and creatorId.
                String url = "https://app.example/web/mobile/hemodialysis/hem_dialysate_index/dialysate_index_chart.jsp?patientId=" + patientId + "&recId=" + recId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&modifierId=" + userId + "&creatorId=" + userId + "&pageFrom=doctor";

                Intent intent = new Intent(HomeDialysisPatientInfoActivity.this, WebViewWatchActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("titleName", "个人统计");
                startActivity(intent);

            }
        });
        return contentView;
    }

    /**
     * The order matters. recId must be read before the fetch uses it, and initView must fill res
     * and res2 and create both adapters before the fetch's callback loops over res and notifies
     * the adapters. If the fetch ran first, its loop would find empty lists and change nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_dialysis_patient_info);
        recId = getIntent().getStringExtra("recId");
        // These cached values feed the URLs built in click handlers. userType is also compared
        // with "doctor" in both adapters' convert, so it is read before the adapters are created.
        secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        userType = StwPreferences.getInstance(this).getString(Constants.UserType, null);
        initView();
        // Asynchronous; the views keep their layout defaults until the callback fills them.
        getHdDailyBedScheduleObject();
    }

    //请求数据
    private void getHdDailyBedScheduleObject() {
        // Reads the session values again locally for this request instead of using the fields.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject param = new JSONObject();
        param.put("recId", recId);
        String api = "module=STW&action=HdDailyBedSchedule&method=getHdDailyBedScheduleObject&token=" + tokenId;
        // The request sends recId as its only parameter, with the token appended to the api string
        // and secretKey passed to the proxy. The callback expects a single JSON object.
        ServiceServletProxy.getDefault().request(api, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject data) {
                // A null response leaves the header and step lists as they were, with no message.
                if (data == null)
                    return;
                // Converts the JSON object to its string form and binds it to HdDailyBedSchedule
                // through fastjson.
                HdDailyBedSchedule hdDailyBeds = JSON.parseObject("" + data, HdDailyBedSchedule.class);
                //血透室名称
                tvName.setText(hdDailyBeds.getWardName() + "区");
                //床位号
                tvName1.setText(hdDailyBeds.getBedNumber() + "床");
                //病区类型
                tvState.setText(hdDailyBeds.getWardTypeName());
                // Stored so the popup menu and the step URLs can use it after the fetch.
                patientId = hdDailyBeds.getPatientId();
                //性别
                myPatientSex.setText(hdDailyBeds.getSexName());
                //年龄
                myPatientAge.setText(hdDailyBeds.getAge() + "岁");

                //开始血透日期
                teamName.setText("开始血透日期：" + hdDailyBeds.getScheduleDate());
                //诊断
                if (TextUtils.isEmpty(hdDailyBeds.getIceName())) {
                    // An empty or null diagnosis shows just the label rather than concatenating
                    // "null".
                    tvDiagnose.setText("临床诊断：");
                } else {
                    tvDiagnose.setText("临床诊断：" + hdDailyBeds.getIceName());
                }
                //血管通路
                if (TextUtils.isEmpty(hdDailyBeds.getBloodAccess())) {
                    myPatientTag.setText("血管通路：");
                } else {
                    myPatientTag.setText("血管通路：" + hdDailyBeds.getBloodAccess());
                }

                myPatientName.setText(hdDailyBeds.getPatientName());

                StwPreferences.getInstance(HomeDialysisPatientInfoActivity.this).getString(Constants.UserType, null);
                // Every item in both lists gets the record's state, so each item carries the
                // current step number and adapters can compare it with their position. res items
                // all get the server's state name. In res2, the current step gets the server name,
                // earlier steps get "已完成" (done) and later ones "待完成" (pending). Example: state 3
                // gives res2 items 0 and 1 "已完成", item 2 the server name, and items 3 and 4 "待完成".
                // State 0 matches no position, so every res2 item becomes pending.
                for (int i = 0; i < res.size(); i++) {
                    // Step numbers start at 1, so index i corresponds to step i+1.
                    if (hdDailyBeds.getState() == i + 1) {
                        res.get(i).setState(hdDailyBeds.getState());
                        res.get(i).setStateName(hdDailyBeds.getStateName());
                        res2.get(i).setState(hdDailyBeds.getState());
                        res2.get(i).setStateName(hdDailyBeds.getStateName());

                    } else if (hdDailyBeds.getState() > (i + 1)) {
                        // The step at this index comes before the current one.
                        res.get(i).setState(hdDailyBeds.getState());
                        res.get(i).setStateName(hdDailyBeds.getStateName());

                        res2.get(i).setState(hdDailyBeds.getState());
                        res2.get(i).setStateName("已完成");

                    } else if (hdDailyBeds.getState() < (i + 1)) {
                        // The step at this index comes after the current one.
                        res.get(i).setState(hdDailyBeds.getState());
                        res.get(i).setStateName(hdDailyBeds.getStateName());
                        res2.get(i).setState(hdDailyBeds.getState());
                        res2.get(i).setStateName("待完成");
                    }
                }
                // Both lists are modified in place, so notifying is enough to redraw the strip and
                // the list.
                homedialysisAdapter.notifyDataSetChanged();
                homedialysisAdapter2.notifyDataSetChanged();
            }

            @Override
            public void error(SystemException e) {
                // On a failed request, the error is logged and a load-failed toast is shown. The
                // existing views stay unchanged.
                Log.error(this, e);
                Toast.makeText(HomeDialysisPatientInfoActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds the header views, sets up both RecyclerViews, fills the two five-step lists with state
     * 0 and attaches the list's click routing. It runs once, from onCreate.
     */
    private void initView() {
        ImageView backImageView = (ImageView) findViewById(R.id.topReturn_ImageView);
        ImageView backCai = (ImageView) findViewById(R.id.iv_patient_info_cai_dan);
        backCai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the patientId field as it is at tap time, which is null before the first
                // fetch succeeds.
                showMonthDaydata(patientId);
            }
        });
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //个人信息
        //头像
        myPatientIcon = (ImageView) findViewById(R.id.myPatient_Icon_ImageView);
        myPatientName = (TextView) findViewById(R.id.myPatientName_TextView);
        myPatientSex = (TextView) findViewById(R.id.myPatientSex_TextView);
        myPatientAge = (TextView) findViewById(R.id.myPatientAge_TextView);
        teamName = (TextView) findViewById(R.id.teamName_TextView);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvName1 = (TextView) findViewById(R.id.tv_name1);
        tvState = (TextView) findViewById(R.id.tv_state);
        tvDiagnose = (TextView) findViewById(R.id.tv_diagnose);
        myPatientTag = (TextView) findViewById(R.id.myPatientTag_TextView);

        // recycler shows the progress strip backed by res; recycler2 shows the step list backed by
        // res2.
        recycler = (RecyclerView) findViewById(R.id.recycler_view);
        recycler2 = (RecyclerView) findViewById(R.id.recycler_view2);
        //布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            // The strip lays out horizontally and refuses vertical scrolling.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycler.setLayoutManager(linearLayoutManager);
        recycler2.setLayoutManager(new LinearLayoutManager(this));

        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));

        recycler2.addItemDecoration(dividerLine);
        //数据源
        res.add(new HomeDialysisStateBean("患者称重", 0, R.drawable.icon_hz_xq_cz));
        // All steps start at state 0, so before the fetch returns every item counts as pending and
        // the strip shows no current step.
        res.add(new HomeDialysisStateBean("定制处方", 0, R.drawable.icon_hz_xq_dz));
        res.add(new HomeDialysisStateBean("透前评估", 0, R.drawable.icon_hz_xq_tq));
        res.add(new HomeDialysisStateBean("透析中", 0, R.drawable.icon_hz_xq_tz));
        res.add(new HomeDialysisStateBean("透析完成", 0, R.drawable.icon_hz_xq_th));

        // Same first three steps as res, but the last two are named "透中监测" (intra-dialysis
        // monitoring) and "透后评估" (post-dialysis assessment). The click routing below matches on
        // these names.
        res2.add(new HomeDialysisStateBean("患者称重", 0, R.drawable.icon_hz_xq_cz));
        res2.add(new HomeDialysisStateBean("定制处方", 0, R.drawable.icon_hz_xq_dz));
        res2.add(new HomeDialysisStateBean("透前评估", 0, R.drawable.icon_hz_xq_tq));
        res2.add(new HomeDialysisStateBean("透中监测", 0, R.drawable.icon_hz_xq_tz));
        res2.add(new HomeDialysisStateBean("透后评估", 0, R.drawable.icon_hz_xq_th));

        //初始化适配器
        homedialysisAdapter = new HomeDialysisAdapter(R.layout.item_home_dialysis_state, res);
        // The strip adapter and the list adapter share the same item layout logic for names but
        // differ in how they show state.
        homedialysisAdapter2 = new HomeDialysisAdapter2(R.layout.item_list_home_dialysis, res2);


        //点击事件
        homedialysisAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Routes a tap by comparing the item's stored step with position+1. A match opens the
            // step for editing. A later step is blocked with a "请先完成" (finish first) toast naming
            // the current step, except for the special case of post-assessment. An earlier step
            // reopens the same screen for viewing.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // res2 is read directly, so position must index the same five-item list the
                // adapter shows.
                HomeDialysisStateBean bean = res2.get(position);

                // This branch handles the current step.
                if (bean.getState() == (position + 1)) {
                    //患者称重
                    if ("患者称重".equals(bean.getName())) {
                        String url = null;
                        // Doctors and other users get different pages. The doctor weighing page
                        // takes doctorUserId, while the other page records the user as modifier
                        // and creator.
                        if (userType.equals("doctor")) {
                            url = "https://app.example/web/mobile/hemodialysis/weight/weight_doctor.jsp?patientId=" + patientId + "&recId=" + recId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&doctorUserId=" + userId;
                        } else {
                            url = "https://app.example/web/mobile/hemodialysis/weight/weight_nurse.jsp?patientId=" + patientId + "&recId=" + recId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&modifierId=" + userId + "&creatorId=" + userId;
                        }

                        Intent intent = new Intent(HomeDialysisPatientInfoActivity.this, WebViewWatchActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("titleName", "患者称重");
                        startActivity(intent);
                    } else if ("定制处方".equals(bean.getName())) {
                        Intent intent = new Intent(HomeDialysisPatientInfoActivity.this, WebViewWatchActivity.class);
                        String url = null;
                        if (userType.equals("doctor")) {
                            url = "https://app.example/web/mobile/hemodialysis/custom_prescription/custom_prescription_doctor.jsp?patientId=" + patientId + "&recId=" + recId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&userId=" + userId;
                            intent.putExtra("titleName", "定制处方");
                        } else {
                            url = "https://app.example/web/mobile/hemodialysis/custom_prescription/custom_prescription_nurse.jsp?patientId=" + patientId + "&recId=" + recId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&modifierId=" + userId + "&creatorId=" + userId + "&userId=" + userId;
                            intent.putExtra("titleName", "确认处方");
                        }

                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("透前评估".equals(bean.getName())) {
                        Intent intent = new Intent(HomeDialysisPatientInfoActivity.this, WebViewWatchActivity.class);
                        String url = null;
                        if (userType.equals("doctor")) {
                            url = "https://app.example/web/mobile/hemodialysis/pre_hem_assessment/pre_hem_ass_doctor.jsp?patientId=" + patientId + "&recId=" + recId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&userId=" + userId;
                            intent.putExtra("titleName", "透前评估");
                        } else {
                            url = "https://app.example/web/mobile/hemodialysis/pre_hem_assessment/pre_hem_ass_nurse.jsp?patientId=" + patientId + "&recId=" + recId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&modifierId=" + userId + "&creatorId=" + userId;
                            intent.putExtra("titleName", "透前评估");
                        }

                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("透中监测".equals(bean.getName())) {
                        // Monitoring opens a native screen with the patient and record ids instead
                        // of a web page.
                        Intent intent = new Intent(HomeDialysisPatientInfoActivity.this, ModifyHdMonitoringActivity.class);
                        intent.putExtra("patientId", patientId);
                        intent.putExtra("recId", recId);
                        startActivity(intent);
                    } else if ("透后评估".equals(bean.getName())) {
                        // This branch rereads the session values and user type from preferences
                        // instead of using the fields. The doctor page also receives userId as
                        // modifier and creator.
                        String secretKey = StwPreferences.getInstance(HomeDialysisPatientInfoActivity.this).getString("secretKey", null);
                        String tokenId = StwPreferences.getInstance(HomeDialysisPatientInfoActivity.this).getString("tokenId", null);
                        String userId = StwPreferences.getInstance(HomeDialysisPatientInfoActivity.this).getString(Constants.UserId, null);
                        String type = StwPreferences.getInstance(HomeDialysisPatientInfoActivity.this).getString(Constants.UserType, null);
                        String url = null;
                        if (type.equals("doctor")) {
                            url = "https://app.example/web/mobile/hemodialysis/post_hem_assessment/post_hem_assessment_doctor.jsp?patientId=" + patientId + "&recId=" + recId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&userId=" + userId + "&modifierId=" + userId + "&creatorId=" + userId;
                        } else {
                            url = "https://app.example/web/mobile/hemodialysis/post_hem_assessment/post_hem_assessment_nurse.jsp?patientId=" + patientId + "&recId=" + recId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&modifierId=" + userId + "&creatorId=" + userId + "&userId=" + userId;
                        }
                        Intent intent = new Intent(HomeDialysisPatientInfoActivity.this, WebViewWatchActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("titleName", "透后评估");
                        startActivity(intent);
                    }
                } else if (bean.getState() < (position + 1)) {
                    //下一步跳转限制
                    int state = bean.getState();
                    // When the current step is 4 (monitoring) and the post-assessment row is
                    // tapped, the app checks with the server before refusing.
                    // getHdMonitoringList(3) opens the page only if monitoring records exist, and
                    // otherwise names res2.get(3), the monitoring step, in the toast.
                    if (state == 4) {
                        if ("透后评估".equals(bean.getName())) {
                            getHdMonitoringList(bean.getState() - 1);
                        } else {
                            // Names the current step. Example: state 2 and a tap on position 4
                            // gives res2.get(1), "定制处方".
                            Toast.makeText(HomeDialysisPatientInfoActivity.this, "请先完成" + res2.get(bean.getState() - 1).getName(), Toast.LENGTH_SHORT).show();
                        }
                    } else if (state > 0) {
                        // State 0 (no record yet) fails this test, so a tap on a later step then
                        // does nothing.
                        Toast.makeText(HomeDialysisPatientInfoActivity.this, "请先完成" + res2.get(bean.getState() - 1).getName(), Toast.LENGTH_SHORT).show();
                    }
                } else if (bean.getState() > (position + 1)) {
                    //查看界面
                    if ("患者称重".equals(bean.getName())) {
                        // The viewing branch builds the same URLs as the current-step branch.
                        // Which page is shown does not depend on whether the step is finished.
                        String url = null;
                        if (userType.equals("doctor")) {
                            url = "https://app.example/web/mobile/hemodialysis/weight/weight_doctor.jsp?patientId=" + patientId + "&recId=" + recId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&doctorUserId=" + userId;
                        } else {
                            url = "https://app.example/web/mobile/hemodialysis/weight/weight_nurse.jsp?patientId=" + patientId + "&recId=" + recId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&modifierId=" + userId + "&creatorId=" + userId;
                        }

                        Intent intent = new Intent(HomeDialysisPatientInfoActivity.this, WebViewWatchActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("titleName", "患者称重");
                        startActivity(intent);
                    } else if ("定制处方".equals(bean.getName())) {
                        Intent intent = new Intent(HomeDialysisPatientInfoActivity.this, WebViewWatchActivity.class);
                        String url = null;
                        if (userType.equals("doctor")) {
                            url = "https://app.example/web/mobile/hemodialysis/custom_prescription/custom_prescription_doctor.jsp?patientId=" + patientId + "&recId=" + recId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&userId=" + userId;
                            intent.putExtra("titleName", "定制处方");
                        } else {
                            url = "https://app.example/web/mobile/hemodialysis/custom_prescription/custom_prescription_nurse.jsp?patientId=" + patientId + "&recId=" + recId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&modifierId=" + userId + "&creatorId=" + userId + "&userId=" + userId;
                            intent.putExtra("titleName", "确认处方");
                        }

                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("透前评估".equals(bean.getName())) {
                        Intent intent = new Intent(HomeDialysisPatientInfoActivity.this, WebViewWatchActivity.class);
                        String url = null;
                        if (userType.equals("doctor")) {
                            url = "https://app.example/web/mobile/hemodialysis/pre_hem_assessment/pre_hem_ass_doctor.jsp?patientId=" + patientId + "&recId=" + recId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&userId=" + userId;
                            intent.putExtra("titleName", "透前评估");
                        } else {
                            url = "https://app.example/web/mobile/hemodialysis/pre_hem_assessment/pre_hem_ass_nurse.jsp?patientId=" + patientId + "&recId=" + recId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&modifierId=" + userId + "&creatorId=" + userId;
                            intent.putExtra("titleName", "透前评估");
                        }

                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("透中监测".equals(bean.getName())) {
                        // Opens the same native monitoring screen for a finished monitoring step.
                        Intent intent = new Intent(HomeDialysisPatientInfoActivity.this, ModifyHdMonitoringActivity.class);
                        intent.putExtra("patientId", patientId);
                        intent.putExtra("recId", recId);
                        startActivity(intent);
                    } else if ("透后评估".equals(bean.getName())) {
                        // Like the editing branch, this branch reads the session values from
                        // preferences at click time.
                        String secretKey = StwPreferences.getInstance(HomeDialysisPatientInfoActivity.this).getString("secretKey", null);
                        String tokenId = StwPreferences.getInstance(HomeDialysisPatientInfoActivity.this).getString("tokenId", null);
                        String userId = StwPreferences.getInstance(HomeDialysisPatientInfoActivity.this).getString(Constants.UserId, null);
                        String type = StwPreferences.getInstance(HomeDialysisPatientInfoActivity.this).getString(Constants.UserType, null);
                        String url = null;
                        if (type.equals("doctor")) {
                            url = "https://app.example/web/mobile/hemodialysis/post_hem_assessment/post_hem_assessment_doctor.jsp?patientId=" + patientId + "&recId=" + recId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&userId=" + userId + "&modifierId=" + userId + "&creatorId=" + userId;
                        } else {
                            url = "https://app.example/web/mobile/hemodialysis/post_hem_assessment/post_hem_assessment_nurse.jsp?patientId=" + patientId + "&recId=" + recId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&modifierId=" + userId + "&creatorId=" + userId + "&userId=" + userId;
                        }
                        Intent intent = new Intent(HomeDialysisPatientInfoActivity.this, WebViewWatchActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("titleName", "透后评估" );
                        startActivity(intent);
                    }
                }
            }
        });
        //设置适配器
        recycler.setAdapter(homedialysisAdapter);
        // Attaching the adapters last means the click listener is in place before the list can be
        // tapped.
        recycler2.setAdapter(homedialysisAdapter2);
    }


    /**
     * Draws one step of the progress strip. Its look comes from comparing the item's stored
     * current-step number with its own position: current, pending (later) or done (earlier).
     */
    public class HomeDialysisAdapter extends BaseQuickAdapter<HomeDialysisStateBean, BaseViewHolder> {
        public HomeDialysisAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeDialysisStateBean item) {
            // The position comes from the view holder. It is the item's place in res, so position
            // p stands for step p+1.
            int adapterPosition = helper.getPosition();
            // Users whose type is not "doctor" see "确认处方" (confirm prescription) instead of
            // "定制处方". The stored name stays unchanged, so name matching elsewhere still works.
            if (userType.equals("doctor")) {
                helper.setText(R.id.tv_name, item.getName());
            } else {
                if ("定制处方".equals(item.getName())) {
                    helper.setText(R.id.tv_name, "确认处方");
                } else {
                    helper.setText(R.id.tv_name, item.getName());
                }
            }
            // Current step. The finished icon is used only when the server's state name is "透析完成"
            // (dialysis complete); otherwise the in-progress icon is used. Example: state 5 with
            // that name marks the last step finished.
            if (item.getState() == (adapterPosition + 1)) {
                if ("透析完成".equals(item.getStateName())) {
                    helper.setImageResource(R.id.iv_state, R.drawable.icon_hz_xq_jdw);
                } else {
                    helper.setImageResource(R.id.iv_state, R.drawable.icon_hz_xq_jdz);
                }
                helper.getView(R.id.line1).setVisibility(View.GONE);
                helper.getView(R.id.line2).setVisibility(View.VISIBLE);
                helper.getView(R.id.view1).setVisibility(View.VISIBLE);
                helper.getView(R.id.view2).setVisibility(View.GONE);

            } else if (item.getState() < (adapterPosition + 1)) {
                //list中.get(i) 比标识小
                helper.setImageResource(R.id.iv_state, R.drawable.icon_hz_xq_jdn);
                // Later step: pending icon, with line1 and line2 shown and view1 and view2 hidden.
                helper.getView(R.id.line1).setVisibility(View.VISIBLE);
                helper.getView(R.id.line2).setVisibility(View.VISIBLE);
                helper.getView(R.id.view1).setVisibility(View.GONE);
                helper.getView(R.id.view2).setVisibility(View.GONE);


            } else if (item.getState() > (adapterPosition + 1)) {
                //list中.get(i) 比标识大
                helper.setImageResource(R.id.iv_state, R.drawable.icon_hz_xq_jdw);
                // Earlier step: finished icon, with view1 and view2 shown and line1 and line2
                // hidden.
                helper.getView(R.id.line1).setVisibility(View.GONE);
                helper.getView(R.id.line2).setVisibility(View.GONE);
                helper.getView(R.id.view1).setVisibility(View.VISIBLE);
                helper.getView(R.id.view2).setVisibility(View.VISIBLE);

            }
            // These overrides run after the state branches. Whatever its state, the first item
            // never shows line1 or view1.
            if (adapterPosition == 0) {
                helper.getView(R.id.line1).setVisibility(View.GONE);
                helper.getView(R.id.view1).setVisibility(View.GONE);
            }
            // The last index is fixed at 4, which matches the five items added in initView.
            // Whatever its state, that item never shows line2 or view2.
            if (adapterPosition == 4) {
                helper.getView(R.id.line2).setVisibility(View.GONE);
                helper.getView(R.id.view2).setVisibility(View.GONE);

            }
        }


    }

    //规范流程adapter
    public class HomeDialysisAdapter2 extends BaseQuickAdapter<HomeDialysisStateBean, BaseViewHolder> {
        /**
         * Draws one row of the vertical step list: a role-dependent name, the state text set by
         * the fetch loop and the step's icon.
         */
        public HomeDialysisAdapter2(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeDialysisStateBean item) {
            // Uses the same doctor and non-doctor naming rule as the strip adapter.
            if (userType.equals("doctor")) {
                helper.setText(R.id.tv_name, item.getName());
            } else {
                if ("定制处方".equals(item.getName())) {
                    helper.setText(R.id.tv_name, "确认处方");
                } else {
                    helper.setText(R.id.tv_name, item.getName());
                }
            }

            // Shows the state text computed in the fetch loop: the server name for the current
            // step, "已完成" for earlier steps and "待完成" for later ones. Before any fetch it is null.
            helper.setText(R.id.tv_state, item.getStateName())
                    .setImageResource(R.id.iv_icon, item.getIconId());
            // The monitoring row always clears its state text and hides iv_more, whatever its
            // state, after the generic binding above.
            if ("透中监测".equals(item.getName())) {
                helper.setText(R.id.tv_state, "")
                        .getView(R.id.iv_more).setVisibility(View.INVISIBLE);
            }

        }
    }

    //请求透中监测列表
    private void getHdMonitoringList(int t) {
        // t is only the res2 index whose name goes into the refusal toast. It does not affect the
        // request.
        final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject param = new JSONObject();
        // Monitoring records are looked up by the schedule record id, sent as "dialysisRecId".
        param.put("dialysisRecId", recId);
        String api = "module=STW&action=HdDailyBedSchedule&method=getHdMonitoringList&token=" + tokenId;
        // This callback expects a JSON array of monitoring entries.
        ServiceServletProxy.getDefault().request(api, param, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray data) {

                // A null or empty array counts as "monitoring not done": the page is not opened
                // and the step at index t is named in the toast.
                if (data != null && data.size() != 0) {
                    // Parses the array's string form into ModifyHdMonitoringBean objects. A
                    // non-empty result opens the post-assessment page, with doctor and non-doctor
                    // URLs built as in the list click handler.
                    List<ModifyHdMonitoringBean> hdMonitoringBeans = JSON.parseArray("" + data, ModifyHdMonitoringBean.class);
                    if (hdMonitoringBeans != null && hdMonitoringBeans.size() > 0) {
                        String secretKey = StwPreferences.getInstance(HomeDialysisPatientInfoActivity.this).getString("secretKey", null);
                        String tokenId = StwPreferences.getInstance(HomeDialysisPatientInfoActivity.this).getString("tokenId", null);
                        String userId = StwPreferences.getInstance(HomeDialysisPatientInfoActivity.this).getString(Constants.UserId, null);
                        String type = StwPreferences.getInstance(HomeDialysisPatientInfoActivity.this).getString(Constants.UserType, null);
                        String url = null;
                        if (type.equals("doctor")) {
                            url = "https://app.example/web/mobile/hemodialysis/post_hem_assessment/post_hem_assessment_doctor.jsp?patientId=" + patientId + "&recId=" + recId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&userId=" + userId + "&modifierId=" + userId + "&creatorId=" + userId;
                        } else {
                            url = "https://app.example/web/mobile/hemodialysis/post_hem_assessment/post_hem_assessment_nurse.jsp?patientId=" + patientId + "&recId=" + recId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&modifierId=" + userId + "&creatorId=" + userId + "&userId=" + userId;
                        }
                        Intent intent = new Intent(HomeDialysisPatientInfoActivity.this, WebViewWatchActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("titleName", "透后评估");
                        startActivity(intent);
                    } else {
                        // Reached if parsing yields null or an empty list despite a non-empty
                        // array.
                        Toast.makeText(HomeDialysisPatientInfoActivity.this, "请先完成" + res2.get(t).getName(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(HomeDialysisPatientInfoActivity.this, "请先完成" + res2.get(t).getName(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(SystemException e) {
                // A request failure only logs the error and shows a request-failed toast; no page
                // opens.
                Log.error(this, e);
                Toast.makeText(HomeDialysisPatientInfoActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示菜单弹窗
     */
    private void showMonthDaydata(String patientId) {
        // A new popup is built with a fresh content view whenever none exists or the current one
        // is not showing. That way its listeners always capture the patientId passed in now.
        if (popupWindow == null || !popupWindow.isShowing()) {
            View contentView = createContentView(patientId);
            // 160×135 dp converted to pixels. The 160 dp width is reused in the offset below.
            int width = DensityUtils.dpToPx(this, 160.0F);
            int height = DensityUtils.dpToPx(this, 135.0F);
            // The final argument makes the popup focusable.
            popupWindow = new PopupWindow(contentView, width, height, true);
            // Gives the popup an empty ColorDrawable as its background.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
        }

        View view = findViewById(R.id.RL);
        // The horizontal offset is the screen width minus 16 dp minus the popup width. Example: a
        // 1080 px screen at density 3 gives 1080 − 48 − 480 = 552 px, so with an anchor starting
        // at the left edge the popup's right side sits 16 dp from the screen edge.
        int xoff = getWindowManager().getDefaultDisplay().getWidth()
                - DensityUtils.dpToPx(this, 16.0F) - DensityUtils.dpToPx(this, 160.0F);
        // Drops the popup below the RL view, shifted right by xoff and with no vertical shift.
        popupWindow.showAsDropDown(view, xoff, 0);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches when the user returns from a step screen, so both lists pick up the record's
        // new state. The loop overwrites item fields in place instead of adding items.
        getHdDailyBedScheduleObject();
    }
}
