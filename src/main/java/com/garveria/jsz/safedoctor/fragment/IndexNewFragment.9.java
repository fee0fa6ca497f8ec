package com.garveria.jsz.safedoctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.CertificationActivity;
import com.garveria.jsz.safedoctor.entity.BtClickBean;
import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;
import com.garveria.jsz.safedoctor.guide.core.GuideController;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.FloatViewRatingBarView;
import com.garveria.jsz.safedoctor.view.MyDialog;
import com.garveria.jsz.safedoctor.view.WarnningDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import guide.Guide;

import guidelistener.GuideLayoutListener;
import guidelistener.OnGuideChangedListener;
import guidelistener.OnPageChangedListener;

import guidemodel.GuidePage;
import guidemodel.GuideTip;

public class IndexNewFragment extends Fragment {
    /**
     * Static, so one Handler is shared by every instance; it is bound to the looper of the thread
     * that first initializes this class.
     */
    static final Handler handler = new Handler();
    Unbinder unbinder;
    private View rootView;
    private Activity activity;
    private String token;
    private String allUserCount;
    private String newUserCount;
    private String allServerCount;
    private String newServerCount;
    private String serviceScore;
    private String cachedText;
    private String pendingText;
    @BindView(R.id.chart1)
    PieChart chart;
    @BindView(R.id.cVyihujiaoliu)
    RelativeLayout cVyihujiaoliu;
    private MyDialog dialog;
    @BindView(R.id.ll_mange)
    NestedScrollView llMange;
    @BindView(R.id.fr_star)
    FloatViewRatingBarView mFloatStar;
    @BindView(R.id.ll_today_number_beds)
    LinearLayout mLlTodayNumberBeds;
    @BindView(R.id.rl_kidney_community)
    RelativeLayout mRLKindneyCommunity;
    @BindView(R.id.rl_invite_patient)
    RelativeLayout mRlInvitePatient;
    @BindView(R.id.tv_add_patient_number)
    TextView mTvAddPatientNumber;
    @BindView(R.id.tv_composite_fraction)
    TextView mTvCompositeFraction;
    @BindView(R.id.tv_mouth_consultation)
    TextView mTvConsultationMouth;
    @BindView(R.id.tv_hemodialysis_time_tips)
    TextView mTvHemodialysisTimeTips;
    @BindView(R.id.tv_service_number)
    TextView mTvServiceNumber;
    @BindView(R.id.tv_today_bed_count)
    TextView mTvTodayBedCount;
    @BindView(R.id.tv_total_patient)
    TextView mTvTotalPatient;
    @BindView(R.id.rl_medical_exchange)
    RelativeLayout rlMedicalExchange;
    private boolean isRefreshing = false;
    List<ScheduleMainContactBean> scheduleContactList = new ArrayList<>();
    List<ScheduleMainContactBean> extraScheduleContactList = new ArrayList<>();
    private List<BtClickBean> btClickBeans = new ArrayList<>();



    /**
     * Fills the pie chart and the unassigned-bed count. Outside dialysis hours the chart gets
     * fixed data with no visible text; during dialysis it shows one slice per treatment type with
     * a non-zero count.
     */
    private void updatePieChart(boolean isInHemodialysis, String hdfNumber, String hdNumber, String otherNumber, String noRowBedNumber) {
        ArrayList<PieEntry> entries = new ArrayList<>();

        if (!isInHemodialysis) {
            // 当前时间段不属于透析时段，仅展示未排床数据
            mLlTodayNumberBeds.setVisibility(View.VISIBLE);
            // An empty unassigned-bed count is shown as "0".
            mTvTodayBedCount.setText(TextUtils.isEmpty(noRowBedNumber) ? "0" : noRowBedNumber);

            // Label size 0 hides the slice labels in this mode.
            chart.setEntryLabelTextSize(0f); // 设置饼图标签文字大小为0，即不显示文字
            chart.setHoleRadius(70f); // 设置饼图中孔径的大小比例
            int hdfTotal = Integer.parseInt("100");

            String hdfLabel = "HDF" + "100" + "位患者";
            entries.add(new PieEntry(hdfTotal, hdfLabel));
            entries.add(new PieEntry(hdfTotal, hdfLabel));
            entries.add(new PieEntry(hdfTotal, hdfLabel));
            // 设置颜色数组
            ArrayList<Integer> colors = new ArrayList<>();
            colors.add(Color.parseColor("#FC78B2"));

            colors.add(Color.parseColor("#0AC693"));
            colors.add(Color.parseColor("#FF17E5E5"));

            // 创建 PieDataSet 对象
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.h1(3f);
            dataSet.g1(5f);
            dataSet.W0(colors);
            dataSet.k1(70f);
            dataSet.j1(0.2f);
            dataSet.l1(0.4f);
            dataSet.i1(true);
            // 创建 PieData 对象，并设置数据集和字体大小
            ChartData<IPieDataSet> pieData = new PieData(dataSet);
            pieData.setValueFormatter(new PercentFormatter(chart));
            pieData.v(0f);
            pieData.u(Color.BLACK);

            chart.setData(pieData); // 设置 PieChart 的数据

            chart.o(null);

            chart.invalidate(); // 刷新饼图
        } else {
            // 当前时间段属于透析时段，展示未排床数据和透析人数数据

            mLlTodayNumberBeds.setVisibility(View.VISIBLE);
            // Same fallback as the other branch: an empty bed count is shown as "0".
            mTvTodayBedCount.setText(TextUtils.isEmpty(noRowBedNumber) ? "0" : noRowBedNumber);

            // Empty counts become "0" so the parseInt calls below do not fail on an empty string;
            // any other non-numeric text still throws NumberFormatException.
            hdfNumber = TextUtils.isEmpty(hdfNumber) ? "0" : hdfNumber;
            hdNumber = TextUtils.isEmpty(hdNumber) ? "0" : hdNumber;
            otherNumber = TextUtils.isEmpty(otherNumber) ? "0" : otherNumber;

            int hdfTotal = Integer.parseInt(hdfNumber);
            int hdTotal = Integer.parseInt(hdNumber);
            int otherTotal = Integer.parseInt(otherNumber);

            // Each label carries the raw count, for example "HD 5位患者" for five HD patients.
            String hdfLabel = "HDF " + hdfNumber + "位患者";
            String hdLabel = "HD " + hdNumber + "位患者";
            String otherLabel = "其他 " + otherNumber + "位患者";
            // 人数为0的类型不显示
            if (hdfTotal != 0) {
                entries.add(new PieEntry(hdfTotal, hdfLabel));

            }
            if (hdTotal != 0) {
                entries.add(new PieEntry(hdTotal, hdLabel));

            }
            if (otherTotal != 0) {
                entries.add(new PieEntry(otherTotal, otherLabel));

            }


            // 设置颜色数组
            ArrayList<Integer> colors = new ArrayList<>();


            // Colours are added under the same non-zero tests as the entries, so the colour list
            // always has as many items as there are slices.
            if (otherTotal != 0) {
                colors.add(Color.parseColor("#FC78B2"));

            }
            if (hdfTotal != 0) {
                colors.add(Color.parseColor("#0AC693"));

            }
            if (hdTotal != 0) {
                colors.add(Color.parseColor("#FF17E5E5"));
            }


            // 创建 PieDataSet 对象
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.h1(3f);
            dataSet.g1(5f);
            dataSet.W0(colors);
            dataSet.k1(70f);
            dataSet.j1(0.2f);
            dataSet.l1(0.4f);
            dataSet.i1(true);

            dataSet.n1(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.m1(PieDataSet.ValuePosition.OUTSIDE_SLICE);

            // 创建 PieData 对象，并设置数据集和字体大小
            ChartData<IPieDataSet> pieData = new PieData(dataSet);
            pieData.setValueFormatter(new PercentFormatter(chart));
            pieData.v(11f);
            pieData.u(Color.BLACK);
            chart.setData(pieData); // 设置 PieChart 的数据

            chart.o(null);

            chart.invalidate(); // 刷新饼图
        }
    }


    /**
     * 在线状态观察者
     */
    OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
        }
    };


    /**
     * true registers the observer and false unregisters it; when online state is disabled in
     * NimUIKit the call does nothing either way.
     */
    private void registerOnlineStateChangeListener(boolean register) {
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateObserver, register);
    }

    /**
     * Shows the dashboard counters. Empty and "0" values are handled alike: totals show "0",
     * monthly lines show a "暂无" text, and other strings are shown unchanged.
     */
    private void updateStatistics() {
        // Both an empty value and "0" show "0"; any other string, numeric or not, is shown as it
        // is.
        if (!TextUtils.isEmpty(allUserCount) && !"0".equals(allUserCount)) {
            mTvTotalPatient.setText(allUserCount);
        } else {
            mTvTotalPatient.setText("0");
        }

        if (!TextUtils.isEmpty(newUserCount) && !"0".equals(newUserCount)) {
            int len = newUserCount.length();
            SpannableString spannableString = new SpannableString("本月新增 " + newUserCount);
            // The coloured span starts at index 5 because the prefix "本月新增 " is four characters
            // plus a space; for newUserCount "12" the span covers indices 5 to 7 (end exclusive),
            // so only the number is coloured.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_4DA1FF)), 5, 5 + len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvAddPatientNumber.setText(spannableString);
        } else {
            mTvAddPatientNumber.setText("本月新增暂无");
        }

        if (!TextUtils.isEmpty(allServerCount) && !"0".equals(allServerCount)) {
            mTvServiceNumber.setText(allServerCount + "");
        } else {
            mTvServiceNumber.setText("0");
        }

        if (!TextUtils.isEmpty(newServerCount) && !"0".equals(newServerCount)) {
            int len = newServerCount.length();
            SpannableString spannableString = new SpannableString("本月咨询 " + newServerCount);
            // Same offsets as the new-patient line: "本月咨询 " is five characters, so for
            // newServerCount "7" the span covers index 5 only.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_b)), 5, 5 + len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvConsultationMouth.setText(spannableString);
        } else {
            mTvConsultationMouth.setText("本月咨询暂无");
        }

        if (!TextUtils.isEmpty(serviceScore) && !"0".equals(serviceScore)) {
            mTvCompositeFraction.setText(serviceScore + "");
            // Reached only for a non-empty value other than "0"; a non-numeric score throws here.
            // In the else branch the star view is not touched and keeps whatever mark it had.
            float s = Float.parseFloat(serviceScore);
            mFloatStar.setMark(s);
        } else {
            mTvCompositeFraction.setText("0");
        }
    }

    private boolean hasLoaded = false;


    private boolean isFirstLoad = true;

    /**
     * Sets the header tip for the current period and records it in isFirstLoad: true during
     * dialysis hours, false otherwise.
     */
    private void updateDialysisTips(boolean isInHemodialysis) {
        if (isInHemodialysis) {
            mTvHemodialysisTimeTips.setText("该时段正在血透中，为您实时更新各血透室数据");
            isFirstLoad = true;

        } else {
            mTvHemodialysisTimeTips.setText("该时段为非透析时段，为您展示各血透室排床数据");
            isFirstLoad=false;
        }

    }


    /**
     * Shown while certification is under review; the user can still use the two sections named in
     * the message.
     */
    private void showAuthReviewDialog() {
        WarnningDialog warnningDialog = new WarnningDialog(getContext(), "您的身份认证正在审核中，请耐心等待，" +
                "认证通过之前您可以先使用‘肾医园地’和‘肾友社区’!");
        warnningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The flag is stored only when the button is tapped; closing the dialog any other
                // way leaves it unchanged.
                StwPreferences.getInstance(getContext()).putBoolean("AuthenticationStatus", true);
                warnningDialog.dismiss();

            }

        });
        warnningDialog.show();
    }

    /**
     * 认证失败提示
     */
    private void showAuthFailedDialog() {
        WarnningDialog warnningDialog = new WarnningDialog(getContext(), "您的身份认证审核未通过，请您重新完善材料并再次提交," +
                "认证通过之前您可以使用‘肾医园地’和‘肾友社区’");
        warnningDialog.setYesOnclickListener("重新认证", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Intent intent =new Intent(getContext(), CertificationActivity.class);
                // The failed-review dialog reopens certification with realNameAuth set to "4".
                intent.putExtra("realNameAuth", "4");
                startActivity(intent);
            }

        });
        warnningDialog.show();
        // Set after show(), so from then on a touch outside closes the dialog.
        warnningDialog.setCanceledOnTouchOutside(true);
    }


    /**
     * Builds a four-page guide that highlights invite patient, 医护交流, kidney community and medical
     * exchange in that order; each page has a skip button.
     */
    private void showGuide(ViewGroup.MarginLayoutParams lpContainer) {
        Guide.with(IndexNewFragment.this.getActivity()).setLabel("guide10")
                .alwaysShow(true)
                .setOnPageChangedListener(new OnPageChangedListener() {//全局监听
                    @Override
                    public void onPageChanged(int index) {
                    }
                })
                .setOnGuideChangedListener(new OnGuideChangedListener() {//引导层监听
                    @Override
                    public void onRemoved(GuideController controller) {
                        // After the guide is removed the scroll view jumps to the bottom, and the
                        // overlays are shown 300 ms later so they are placed after the scroll has
                        // moved the content.
                        llMange.fullScroll(View.FOCUS_DOWN);
                        llMange.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showGuideOverlays();
                            }
                        }, 300);
                    }

                    @Override
                    public void onShowed(GuideController controller) {
                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mRlInvitePatient, new GuideTip(R.layout.guide_one_main, Gravity.BOTTOM, 50, 0, 0, 0, true, 1))
                        .setLayoutRes(R.layout.guide_skip)
                        .setOnLayoutInflatedListener(new GuideLayoutListener() {
                            @Override
                            public void onLayoutInflated(View view, final GuideController controller) {
                                TextView skip = (TextView) view.findViewById(R.id.tv_skip);
                                skip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Skip ends the whole guide from this page rather than
                                        // moving to the next page.
                                        controller.remove();
                                    }
                                });
                            }
                        })
                )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(cVyihujiaoliu, new GuideTip(R.layout.guide_two_main, Gravity.BOTTOM, 50, 0, 0, 0, false, 0))
                        .setLayoutRes(R.layout.guide_skip)
                        .setOnLayoutInflatedListener(new GuideLayoutListener() {
                            @Override
                            public void onLayoutInflated(View view, final GuideController controller) {
                                TextView skip = (TextView) view.findViewById(R.id.tv_skip);
                                skip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        controller.remove();
                                    }
                                });
                            }
                        })
                )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mRLKindneyCommunity, new GuideTip(R.layout.guide_three_main, Gravity.BOTTOM, 50, 0, 0, 0, true, 1))
                        .setLayoutRes(R.layout.guide_skip)
                        .setOnLayoutInflatedListener(new GuideLayoutListener() {
                            @Override
                            public void onLayoutInflated(View view, final GuideController controller) {
                                TextView skip = (TextView) view.findViewById(R.id.tv_skip);
                                skip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        controller.remove();
                                    }
                                });
                            }
                        })
                )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(rlMedicalExchange, new GuideTip(R.layout.guide_four_main, Gravity.BOTTOM, 50, 0, 0, 0, true, 1))
                        .setLayoutRes(R.layout.guide_skip)
                        .setOnLayoutInflatedListener(new GuideLayoutListener() {
                            @Override
                            public void onLayoutInflated(View view, final GuideController controller) {
                                TextView skip = (TextView) view.findViewById(R.id.tv_skip);
                                skip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        controller.remove();
                                    }
                                });
                            }
                        })
                )
                .show();
    }

}
