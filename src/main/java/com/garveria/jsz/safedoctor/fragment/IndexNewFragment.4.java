package com.garveria.jsz.safedoctor.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.BtClickBean;
import com.garveria.jsz.safedoctor.entity.TeamNameBean;
import com.garveria.jsz.safedoctor.utils.DateUtils;
import com.garveria.jsz.safedoctor.utils.MiscUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Home screen fragment. It shows today's dialysis figures fetched through the hemodialysis center
 * and a grid of management entries built from the user's medical teams.
 */
public class IndexNewFragment extends Fragment {

    private View rootView;
    private String token;
    private Activity activity;
    Unbinder unbinder;
    @BindView(R.id.rv_department)
    RecyclerView rvDepartment;

    @BindView(R.id.tv_doctor_state)
    TextView mTvDoctorState;

    @BindView(R.id.noteam_tips_iv)
    ImageView noteamTipsIv;
    @BindView(R.id.noteam_tips_tv)
    TextView noteamTipsTv;
    @BindView(R.id.team_name_tv)
    TextView teamNameTv;

    @BindView(R.id.tv_schedule_date)
    TextView mTvScheduleDate;
    @BindView(R.id.tv_today_arrangement)
    TextView mTvTodayArrangement;
    @BindView(R.id.tv_end_number)
    TextView mTvEndNumber;
    @BindView(R.id.tv_begin_number)
    TextView mTvBeginNumber;
    @BindView(R.id.tv_not_yet_number)
    TextView mTvNotYetNumber;
    @BindView(R.id.tv_future_number)
    TextView mTvFutureNumber;
    @BindView(R.id.ll_end_number)
    LinearLayout mLLendNumber;
    @BindView(R.id.ll_begin_number)
    LinearLayout mLLBeginNumber;
    @BindView(R.id.ll_not_yet_number)
    LinearLayout mLLNoyYetNumber;
    @BindView(R.id.tv_hd_count)
    TextView mTvHDCount;
    @BindView(R.id.tv_hdf_count)
    TextView mTvHDFCount;
    @BindView(R.id.tv_other_count)
    TextView mTvOtherCount;
    @BindView(R.id.tv_hd_proportion)
    TextView mTvHDProPortion;
    @BindView(R.id.tv_hdf_proportion)
    TextView mTvHDFProPortion;
    @BindView(R.id.tv_other_proportion)
    TextView mTvOtherProPortion;
    @BindView(R.id.tv_hd_progress)
    ProgressBar mPBHDProgress;
    @BindView(R.id.tv_hdf_progress)
    ProgressBar mPBHDFProgress;
    @BindView(R.id.tv_other_progress)
    ProgressBar mPBOtherProgress;
    private String allUserCount;
    private String newUserCount;
    private String allServerCount;
    private String newServerCount;
    private String serviceScore;
    private TeamAdapter teamAdapter;
    private List<BtClickBean> btClickList = new ArrayList<>();

    OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> set) {
        }
    };

        /**
         * Sends a proxied request: the outer call goes to sendRequestUtil with the field token,
         * and the inner GET to getHomePage carries the stored HDS token and HDS secret key in its
         * query string.
         */
        private void loadHomePage(){
            StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
            String secretKey = StwPreferences.getInstance(activity).getString("secretKey", null);
            String hdsSecretKey = StwPreferences.getInstance(getActivity()).getString(Constants.HDSSecretKey, null);
            String hdsToken = StwPreferences.getInstance(getActivity()).getString(Constants.HDSToken, null);
            String apiName = "module=STW&action=System&method=sendRequestUtil" + "&token=" + token;
            JSONObject request = new JSONObject();
            JSONObject param = new JSONObject();
            request.put("uri", Constants.getHemodialysis_Center_Web() + "/web?module=STW&action=HDS&method=getHomePage" + "&tokenId=" + hdsToken + "&secretKey=" + hdsSecretKey);
            request.put("method", "GET");
            request.put("param", param);

            ServiceServletProxy.getDefault().request(apiName, request, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
                @Override
                public void success(JSONObject data) {
                    // An empty reply changes nothing, so every view keeps whatever it showed
                    // before.
                    if (data == null || data.size() == 0) {

                    } else {
                        String result = data.getString("result");
                        // A missing result also returns before any view is touched.
                        if (TextUtils.isEmpty(result))
                            return;
                        JSONObject requestResult = JSON.parseObject(result);
                        // These locals share their names with the bound view fields, so the views
                        // below must be reached through IndexNewFragment.this.
                        String mTvTotalNumber = requestResult.getString("totalNumber");//今日总病人数
                        String mTvBeginNumber = requestResult.getString("beginNumber");//开始透析数
                        String mTvScheduleDate = requestResult.getString("scheduleDate");//日期
                        String mTvNotYetNumber = requestResult.getString("notYetNumber");//未开始透析数
                        String mTvEndNumber = requestResult.getString("endNumber");//结束透析数
                        String mTvHDFCount = requestResult.getString("HDF");//血透析滤
                        String mTvHDCount = requestResult.getString("HD");//血透
                        String mTvOtherCount = requestResult.getString("others");//其他
                        IndexNewFragment.this.mTvHDCount.setText(mTvHDCount);
                        IndexNewFragment.this.mTvHDFCount.setText(mTvHDFCount);
                        IndexNewFragment.this.mTvOtherCount.setText(mTvOtherCount);
                        //当日排班占比--数据占比
                        int data_two[] = new int[3];
                        // Missing counts count as 0. A value that is present but not an integer
                        // makes Integer.parseInt throw NumberFormatException here, and no further
                        // views are updated.
                        data_two[0] = Integer.parseInt(TextUtils.isEmpty(mTvHDCount)?"0":mTvHDCount);
                        data_two[1] = Integer.parseInt(TextUtils.isEmpty(mTvHDFCount)?"0":mTvHDFCount) ;
                        data_two[2] = Integer.parseInt(TextUtils.isEmpty(mTvOtherCount)?"0":mTvOtherCount);
                        // The total is shown exactly as the server sends it. It is not the sum of
                        // the three counts, so it can disagree with them.
                        IndexNewFragment.this.mTvTodayArrangement.setText(TextUtils.isEmpty(mTvTotalNumber) ? "0":mTvTotalNumber);
                        // This runs before the all-zero check. Its values are used only in the
                        // else branch.
                        int result_2[] = MiscUtils.distributePercentages(data_two, 0.0);
                        // With no patients at all, the percentage labels are hidden and the bars
                        // are emptied rather than showing zero shares.
                        if(data_two[0]==0&&data_two[1]==0&&data_two[2]==0){
                            IndexNewFragment.this.mTvHDProPortion.setVisibility(View.GONE);
                            IndexNewFragment.this.mTvHDFProPortion.setVisibility(View.GONE);
                            IndexNewFragment.this.mTvOtherProPortion.setVisibility(View.GONE);
                            IndexNewFragment.this.mPBHDProgress.setProgress(0);
                            IndexNewFragment.this.mPBHDFProgress.setProgress(0);
                            IndexNewFragment.this.mPBOtherProgress.setProgress(0);
                        }else{
                            IndexNewFragment.this.mTvHDProPortion.setVisibility(View.VISIBLE);
                            IndexNewFragment.this.mTvHDFProPortion.setVisibility(View.VISIBLE);
                            IndexNewFragment.this.mTvOtherProPortion.setVisibility(View.VISIBLE);

                            // Label and bar read the same entry, so text and progress always match
                            // for each category.
                            IndexNewFragment.this.mTvHDProPortion.setText("占" + result_2[0]+"%");
                            IndexNewFragment.this.mTvHDFProPortion.setText("占" + result_2[1]+"%");
                            IndexNewFragment.this.mTvOtherProPortion.setText("占" + result_2[2]+"%");
                            IndexNewFragment.this.mPBHDProgress.setProgress(result_2[0]);
                            IndexNewFragment.this.mPBHDFProgress.setProgress(result_2[1]);
                            IndexNewFragment.this.mPBOtherProgress.setProgress(result_2[2]);
                        }

                        //透析人数占比--数据占比
                        int data_one[] = new int[3];
                        // Empty end, begin and not-yet numbers display "0" and count as 0.
                        // Non-numeric ones throw just as the counts above do.
                        if(!TextUtils.isEmpty(mTvEndNumber)){
                            data_one[0] = Integer.parseInt(TextUtils.isEmpty(mTvEndNumber)?"0":mTvEndNumber);
                            IndexNewFragment.this.mTvEndNumber.setText(mTvEndNumber);
                        }else{
                            data_one[0] =  0;
                            IndexNewFragment.this.mTvEndNumber.setText("0");
                        }
                        if(!TextUtils.isEmpty(mTvBeginNumber)){
                            data_one[1] = Integer.parseInt(TextUtils.isEmpty(mTvBeginNumber)?"0":mTvBeginNumber);
                            IndexNewFragment.this.mTvBeginNumber.setText(mTvBeginNumber);
                        }else{
                            data_one[1] =  0;
                            IndexNewFragment.this.mTvBeginNumber.setText("0");
                        }
                        if(!TextUtils.isEmpty(mTvNotYetNumber)){
                            data_one[2] = Integer.parseInt(TextUtils.isEmpty(mTvNotYetNumber)?"0":mTvNotYetNumber);
                            IndexNewFragment.this.mTvNotYetNumber.setText(mTvNotYetNumber);
                        }else{
                            data_one[2] =  0;
                            IndexNewFragment.this.mTvNotYetNumber.setText("0");
                        }
                        // When all three are zero, each block gets weight 33 so the row splits
                        // evenly instead of collapsing.
                        if(data_one[0]==0&&data_one[1]==0&&data_one[2]==0) {
                            LinearLayout.LayoutParams params_0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 33f);
                            LinearLayout.LayoutParams params_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 33f);
                            LinearLayout.LayoutParams params_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 33f);
                            IndexNewFragment.this.mLLendNumber.setLayoutParams(params_0);
                            IndexNewFragment.this.mLLBeginNumber.setLayoutParams(params_1);
                            IndexNewFragment.this.mLLNoyYetNumber.setLayoutParams(params_2);
                        }else {
                            // 布局权重按各项所占百分比分配
                            int weights[] = MiscUtils.distributePercentages(data_one, 0.0);
                            LinearLayout.LayoutParams params_0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, weights[0]);
                            LinearLayout.LayoutParams params_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, weights[1]);
                            LinearLayout.LayoutParams params_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, weights[2]);
                            IndexNewFragment.this.mLLendNumber.setLayoutParams(params_0);
                            IndexNewFragment.this.mLLBeginNumber.setLayoutParams(params_1);
                            IndexNewFragment.this.mLLNoyYetNumber.setLayoutParams(params_2);
                        }

                        //日期(星期)
                        Date date ;
                        // Without a schedule date, today's date formatted with defaultPattern is
                        // used, so the label and the weekday always describe the same day.
                        if (TextUtils.isEmpty(mTvScheduleDate)){
                            date = DateUtils.getCurrentDate(DateUtils.defaultPattern);
                            mTvScheduleDate = DateUtils.format(date, DateUtils.defaultPattern);
                        }else
                            date = DateUtils.parse(mTvScheduleDate, DateUtils.defaultPattern);
                        String dayOfWeek = DateUtils.weekdayName(DateUtils.getDayOfWeek(date));
                        IndexNewFragment.this.mTvScheduleDate.setText(mTvScheduleDate + "(" + dayOfWeek + ")");
                        // The future count is always shown as 0 here, whatever the reply contains.
                        IndexNewFragment.this.mTvFutureNumber.setText("未到透析人数0");
                        // The switch guide appears only when the doctor-state label already reads
                        // this exact text. Whatever sets that label must run first.
                        String  iss=IndexNewFragment.this.mTvDoctorState.getText().toString();
                        if("至血透病人管理".equals(iss)){
                            showSwitchGuide();
                        }
                    }
                }
                @Override
                public void error(SystemException e) {
                    Log.error(this, e);
                }
            });
        }
    /**
     * Loads the user's medical teams and rebuilds the entry grid. Teams produce a 2-column enabled
     * grid; no teams or an error produce a 4-column disabled grid.
     */
    private void loadTeams() {
        String secretKey = StwPreferences.getInstance(activity).getString(Constants.SecretKey, null);
        // This token is read fresh from preferences and hides the field of the same name.
        String token = StwPreferences.getInstance(activity).getString(Constants.TokenId, null);
        String apiName = "module=STW&action=MedicalTeam&method=getMyTeamByUserId" + "&token=" + token;
        JSONObject request = new JSONObject();
        String userId = StwPreferences.getInstance(activity).getString("userId", null);
        request.put("userId", userId);
        ServiceServletProxy.getDefault().request(apiName, request, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray data) {
                // A null or empty array, an empty parsed list and a request error all build the
                // same no-team grid. Any change to one of the three must be made to all of them.
                if (data == null || data.size() == 0) {
                    noteamTipsIv.setVisibility(View.VISIBLE);
                    noteamTipsTv.setVisibility(View.VISIBLE);
                    teamNameTv.setVisibility(View.GONE);
                    // btClickList is a shared field reused for each new adapter. Clearing it first
                    // keeps entries from piling up across reloads.
                    btClickList.clear();
                    btClickList.add(new BtClickBean("随访管理", R.drawable.icon_noteam_sfgl));
                    btClickList.add(new BtClickBean("腹透管理", R.drawable.icon_noteam_ftgl));
                    btClickList.add(new BtClickBean("血透管理", R.drawable.icon_noteam_xtgl));
                    btClickList.add(new BtClickBean("肾移植术后管理", R.drawable.icon_noteam_syz));
                    teamAdapter = new TeamAdapter(R.layout.item_main_no_team, btClickList);
                    teamAdapter.setEnabled(false);
                    // A 4-column grid fits the four no-team entries in a single row.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
                    rvDepartment.setLayoutManager(gridLayoutManager);
                    rvDepartment.setAdapter(teamAdapter);
                } else {
                    String teams = data.toString();
                    String arrString ="";
                    // The array is serialized back to text so fastjson can bind it to
                    // TeamNameBean.
                    List<TeamNameBean> teamNameBeanList =JSON.parseArray(""+teams,TeamNameBean.class);
                    if (teamNameBeanList.size()>0){
                        String service="";
                        for (int i=0;i<teamNameBeanList.size();i++){
                            // Names are joined with "、". For example, "A" and "B" give "A、B",
                            // shown as "共2个团队：A、B".
                            if (TextUtils.isEmpty(arrString)){
                                arrString=teamNameBeanList.get(i).getName();
                            }else {
                                arrString=arrString+"、"+teamNameBeanList.get(i).getName();
                            }
                            // The service arrays of all teams are concatenated into one string.
                            // Each keyword test below matches if any team offers that service.
                            service=service+teamNameBeanList.get(i).getServiceArray().toString();
                            }
                        teamNameTv.setText("共"+teamNameBeanList.size()+"个团队："+arrString);
                        btClickList.clear();
                        // The follow-up entry appears for any of these keywords, while the other
                        // entries each need their own. A team offering only "血管通路" therefore gets
                        // just the follow-up entry. If no keyword matches, the list stays empty
                        // but the team layout is still shown.
                        if (service.contains("随访")||service.contains("延续")||(service.contains("腹透"))||(service.contains("血透")||(service.contains("肾移植")||(service.contains("血管通路"))||(service.contains("甲旁亢"))))){
                            btClickList.add(new BtClickBean("随访管理", R.drawable.icon_team_sfgl));
                        }
                        if (service.contains("腹透")){
                            btClickList.add(new BtClickBean("腹透管理", R.drawable.icon_team_ftgl));
                        }
                        if (service.contains("血透")){
                            btClickList.add(new BtClickBean("血透管理", R.drawable.icon_team_xtgl));
                        }
                        if (service.contains("肾移植")){
                            // This label contains a line break, unlike the no-team label for the
                            // same entry.
                            btClickList.add(new BtClickBean("肾移植术后\n管理", R.drawable.icon_team_syz));
                        }
                        teamAdapter = new TeamAdapter(R.layout.item_main_team, btClickList);
                        teamAdapter.setEnabled(true);
                        // Team entries sit two per row.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                        rvDepartment.setLayoutManager(gridLayoutManager);
                        rvDepartment.setAdapter(teamAdapter);
                        teamNameTv.setVisibility(View.VISIBLE);
                        noteamTipsIv.setVisibility(View.GONE);
                        noteamTipsTv.setVisibility(View.GONE);
                    }else {
                        noteamTipsIv.setVisibility(View.VISIBLE);
                        noteamTipsTv.setVisibility(View.VISIBLE);
                        teamNameTv.setVisibility(View.GONE);
                        btClickList.clear();
                        btClickList.add(new BtClickBean("随访管理", R.drawable.icon_noteam_sfgl));
                        btClickList.add(new BtClickBean("腹透管理", R.drawable.icon_noteam_ftgl));
                        btClickList.add(new BtClickBean("血透管理", R.drawable.icon_noteam_xtgl));
                        btClickList.add(new BtClickBean("肾移植术后管理", R.drawable.icon_noteam_syz));
                        teamAdapter = new TeamAdapter(R.layout.item_main_no_team, btClickList);
                        teamAdapter.setEnabled(false);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
                        rvDepartment.setLayoutManager(gridLayoutManager);
                        rvDepartment.setAdapter(teamAdapter);
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                // On failure the error is logged and the fragment falls back to the same disabled
                // no-team grid as an empty reply.
                Log.error(this, e);
                noteamTipsIv.setVisibility(View.VISIBLE);
                noteamTipsTv.setVisibility(View.VISIBLE);
                teamNameTv.setVisibility(View.GONE);
                btClickList.clear();
                btClickList.add(new BtClickBean("随访管理", R.drawable.icon_noteam_sfgl));
                btClickList.add(new BtClickBean("腹透管理", R.drawable.icon_noteam_ftgl));
                btClickList.add(new BtClickBean("血透管理", R.drawable.icon_noteam_xtgl));
                btClickList.add(new BtClickBean("肾移植术后管理", R.drawable.icon_noteam_syz));
                teamAdapter = new TeamAdapter(R.layout.item_main_no_team, btClickList);
                teamAdapter.setEnabled(false);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
                rvDepartment.setLayoutManager(gridLayoutManager);
                rvDepartment.setAdapter(teamAdapter);
            }
        });
    }
}
