package com.garveria.jsz.safedoctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;
import butterknife.Unbinder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.HemodialysisManagementActivity;
import com.garveria.jsz.safedoctor.activity.HemodialysisManagementGeneralDoctorActivity;
import com.garveria.jsz.safedoctor.activity.MedicinDirectionActivity;
import com.garveria.jsz.safedoctor.activity.PeritoneumDialysisTeamActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity3;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.BeanHemodialysisRoomBase;
import com.garveria.jsz.safedoctor.entity.BtClickBean;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.MiscUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.MyDialog;
import com.evvinix.common.Constants;
import java.util.List;
import java.util.Set;

public class IndexNewFragment extends Fragment {
    Unbinder unbinder;
    private View rootView;
    private Activity activity;

    private boolean hasLoaded = false;
    private String pageTitle;
    private String accessToken;

    private boolean isFirstLoad = true;

    OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
        }
    };

    private String token;
    private String allUserCount;
    private String newUserCount;
    private String allServerCount;

    private MyDialog dialog;

    public class TeamAdapter extends BaseQuickAdapter<BtClickBean, BaseViewHolder> {
        // 按钮是否打开
        boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public TeamAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final BtClickBean item) {
            helper
                    .r(R.id.tv_title, item.getTitle())
                    .n(R.id.iv_icon, item.getDrawable());
            // 添加点击事件
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!enabled) {
                        return;
                    }
                    if (!checkLoginAndAudit()) {
                        return;
                    }

                    if ("腹透管理".equals(item.getTitle())) {
                        BehaviorReporter.recordBehaviorWithAppCode(getContext(), "01000101", "6");
                    }

                    final String userType = StwPreferences.getInstance(getContext()).getString(Constants.UserType, null);
                    final String mobile = StwPreferences.getInstance(getContext()).getString(Constants.Mobile, "");
                    final String secretKey = StwPreferences.getInstance(getContext()).getString(Constants.SecretKey, "");
                    final String userId = StwPreferences.getInstance(getContext()).getString(Constants.UserId, "");

                    if ("血透管理".equals(item.getTitle())) {
                        boolean hemodialysisDoctor = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctor", false);
                        boolean hemodialysisDoctorHigh = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorHigh", false);
                        if (hemodialysisDoctor) {
                            if (StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorLeader", false) || hemodialysisDoctorHigh) {
                                Intent intent = new Intent(getContext(), HemodialysisManagementActivity.class);
                                intent.putExtra("isHemodialysisDoctor", "true");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), HemodialysisManagementGeneralDoctorActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(getContext(), HemodialysisManagementActivity.class);
                            intent.putExtra("isHemodialysisDoctor", "false");
                            startActivity(intent);
                        }


                    } else if ("随访管理".equals(item.getTitle())) {
                        Intent intent = new Intent(getContext(), WebViewWatchNewActivity.class);
                        intent.putExtra("url", "https://app.clinic.example/stw-web/mobile/followUpCenter/followUpCenterIndex/followUpCenterIndex.html?tokenId=" + token + "&secretKey=" + secretKey + "&userId=" + userId+"&doctorUserId="+userId+"&mobile="+mobile+"&userType="+userType);
                        startActivity(intent);

                    } else if ("腹透管理".equals(item.getTitle())) {

                        Intent intent = new Intent(mContext, PeritoneumDialysisTeamActivity.class);
                        startActivity(intent);

                    } else if ("肾移植术后\n管理".equals(item.getTitle()) || "肾移植术后管理".equals(item.getTitle())) {

                        Toast.makeText(mContext, "正在建设中，敬请期待！", Toast.LENGTH_SHORT).show();


                    } else {
                        Toast.makeText(mContext, "正在建设中，敬请期待！", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    public class KidneyAssistantAdapter extends BaseQuickAdapter<BtClickBean, BaseViewHolder> {
        public KidneyAssistantAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final BtClickBean item) {
            helper
                    .r(R.id.tv_title, item.getTitle())
                    .n(R.id.iv_icon, item.getDrawable());
            // 添加点击事件
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("宣教文库".equals(item.getTitle())) {
                        Intent intent = new Intent(getContext(), NoTabWEBActivity3.class);
                        intent.putExtra("url", "https://app.clinic.example/stw-web/mobile/educationLibrary/educationLibrary/educationLibrary.html?tokenId="+MyApplication.tokenId+"&secretKey="+MyApplication.secretKey+"&doctorUserId="+MyApplication.userId);
                        startActivity(intent);
                    } else if ("调查表".equals(item.getTitle())) {
                        if(!checkLoginAndAudit()){
                            return;
                        }

                        openQuestionnaire();
                    } else if ("医学计算器".equals(item.getTitle())) {
                        Intent intent = new Intent(getContext(), NoTabWEBActivity3.class);
                        intent.putExtra("url", "https://app.clinic.example/stw-web/mobile/medicalCalculator/medicalCalculator.html?tokenId="+MyApplication.tokenId+"&secretKey="+MyApplication.secretKey+"&doctorUserId="+MyApplication.userId);

                        startActivity(intent);

                    } else if ("药品查询".equals(item.getTitle())) {
                        Intent intent = new Intent(getContext(), MedicinDirectionActivity.class);

                        startActivity(intent);

                    } else if ("饮食推荐".equals(item.getTitle())) {
                        if(!checkLoginAndAudit()){
                            return;
                        }
                        Toast.makeText(getContext(), "暂未开通", Toast.LENGTH_SHORT).show();
                    } else if ("智能问答".equals(item.getTitle())) {
                        if(!checkLoginAndAudit()){
                            return;
                        }
                        Intent intent = new Intent(getContext(), NoTabWEBActivity3.class);
                        intent.putExtra("url", "http://203.0.113.10:5005/");
                        startActivity(intent);
                    }

                }
            });
        }
    }

    private class HemodialysisRoomAdapter extends BaseQuickAdapter<BeanHemodialysisRoomBase, BaseViewHolder> {
        protected HemodialysisRoomAdapter(int layoutResId, @Nullable List<BeanHemodialysisRoomBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final BeanHemodialysisRoomBase item) {

                helper
                        .g(R.id.iv_phone)
                        .r(R.id.tv_room, item.getCenterName())
                        .r(R.id.tv_today_room, "(今日排床" + item.getTotalAllDay() + ")")
                        .r(R.id.tv_dusty, "总责: " + item.getUserName());

                if (!TextUtils.isEmpty(item.getTotal()) && !"0".equals(item.getTotal())) {

                    helper.m(R.id.ll_bed_count, true)
                            .r(R.id.tv_bed_count, "排床数: " + item.getTotal());

                    if (isFirstLoad) {
                        helper.r(R.id.tv_bed_situation, "(在透" + item.getDialysis() + "，已下机" + item.getEnding() + ",空置" + item.getBeginning() + ")");
                    } else {
                        helper.r(R.id.tv_bed_situation, "(在透" + item.getDialysis() + ",空置" + item.getBeginning() + ")");
                    }

                } else {
                    helper.m(R.id.ll_bed_count, false);
                }

                String hdf = item.getHdf();
                String hd = item.getHd();
                String other = item.getOther();
                String ending = item.getEnding();

                int[] numbers = new int[4];
                if (TextUtils.isEmpty(hd)) {
                    numbers[0] = 0;
                    helper.r(R.id.tv_hd_number, "HD:0");

                } else {
                    numbers[0] = Integer.parseInt(hd);
                    helper.r(R.id.tv_hd_number, "HD:" + numbers[0]);
                }
                if (TextUtils.isEmpty(hdf)) {
                    numbers[1] = 0;
                    helper.r(R.id.tv_begin_number, "HDF:0");
                } else {
                    numbers[1] = Integer.parseInt(hdf);
                    helper.r(R.id.tv_begin_number, "HDF:" + numbers[1]);
                }

                if (TextUtils.isEmpty(other)) {
                    numbers[2] = 0;
                    helper.r(R.id.tv_other_number, "其他:" + 0);
                } else {
                    numbers[2] = Integer.parseInt(other);
                    helper.r(R.id.tv_other_number, "其他:" + numbers[2]);
                }

                if (TextUtils.isEmpty(ending)) {
                    numbers[3] = 0;
                    helper.r(R.id.tv_not_yet_number, "已下机:" + 0);
                } else {
                    numbers[3] = Integer.parseInt(ending);
                    helper.r(R.id.tv_not_yet_number, "已下机:" + numbers[3]);
                }
                LinearLayout ll_end_number = helper.getView(R.id.ll_end_number);
                LinearLayout ll_begin_number = helper.getView(R.id.ll_begin_number);
                LinearLayout ll_other_number = helper.getView(R.id.ll_other_number);
                LinearLayout ll_get_plane_number = helper.getView(R.id.ll_get_plane_number);
                if (numbers[0] == 0 && numbers[1] == 0 && numbers[2] == 0 && numbers[3] == 0) {
                    helper.m(R.id.ll_all_number, false);


                    helper.m(R.id.ll_empty_view, true);
                } else {
                    helper.m(R.id.ll_all_number, true);

                    helper.m(R.id.ll_empty_view, false);

                    // 各类数量换算成百分比，用作各栏的布局权重
                    int[] percentages = MiscUtils.distributePercentages(numbers, 0.00);
                    LinearLayout.LayoutParams lp_hd = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, percentages[0]);
                    LinearLayout.LayoutParams lp_hdf = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, percentages[1]);
                    LinearLayout.LayoutParams lp_other = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, percentages[2]);
                    LinearLayout.LayoutParams lp_ending = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, percentages[3]);

                    ll_end_number.setLayoutParams(lp_hd);
                    ll_begin_number.setLayoutParams(lp_hdf);
                    ll_other_number.setLayoutParams(lp_other);
                    ll_get_plane_number.setLayoutParams(lp_ending);

                    if (percentages[0] == 0) {
                        ll_end_number.setVisibility(View.GONE);
                    } else {
                        ll_end_number.setVisibility(View.VISIBLE);
                    }
                    if (percentages[1] == 0) {
                        ll_begin_number.setVisibility(View.GONE);
                    } else {
                        ll_begin_number.setVisibility(View.VISIBLE);
                    }
                    if (percentages[2] == 0) {
                        ll_other_number.setVisibility(View.GONE);
                    } else {
                        ll_other_number.setVisibility(View.VISIBLE);
                    }
                    if (percentages[3] == 0 || !isFirstLoad) {
                        ll_get_plane_number.setVisibility(View.GONE);
                    } else {
                        ll_get_plane_number.setVisibility(View.VISIBLE);
                    }

                    helper.r(R.id.tv_hd_number_percent, "(" + percentages[0] + "%)");
                    helper.r(R.id.tv_begin_number_percent, "(" + percentages[1] + "%)");
                    helper.r(R.id.tv_other_percent, "(" + percentages[2] + "%)");
                    helper.r(R.id.tv_not_yet_percent, "(" + percentages[3] + "%)");
                }
        }
    }

    public interface FragmentSelectListener {
        public void selectFragment(String fragmentName);
    }

}
