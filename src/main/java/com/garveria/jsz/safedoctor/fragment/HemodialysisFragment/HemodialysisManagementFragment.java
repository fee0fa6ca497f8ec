/*
 * Drives a hemodialysis dashboard screen: it shows today's counts by treatment type with
 * percentage bars, finished/started/not-started counts as weighted columns, and the schedule date
 * with its weekday. onCreateView inflates the layout once and calls initView, which binds the
 * widgets and wires click listeners that open web pages or an activity, passing session values
 * from MyApplication's static fields and SharedPreferencesUtil. onResume calls loadHomeData on
 * every resume; it sends one proxied GET through ServiceServletProxy, and its success callback
 * parses the reply and fills the widgets. The callback uses computePercentages for the bar and
 * column splits and getWeekdayName for the date label.
 */
package com.garveria.jsz.safedoctor.fragment.HemodialysisFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.HHealthEducationSecondNewActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity3;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.garveria.jsz.safedoctor.utils.DateUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.Date;

/**
 * 血液透析管理
 */
public class HemodialysisManagementFragment extends Fragment {

    /**
     * Cached root view. A non-null value means the layout was inflated and initView has already
     * bound every field below, so onCreateView skips both steps.
     */
    private View rootView;
    //今日安排
    private TextView todayArrangementText;
    //透析统计
    private RelativeLayout dialysisStatisticsLayout;
    //患者查询
    private RelativeLayout patientInquiryLayout;
    //安排查询
    private RelativeLayout arrangementInquiryLayout;
    //感受栏目布局
    private RelativeLayout feelLayout;
    //HD条形图上方显示的例数
    private TextView hdCountText;
    //HD条形图进度条
    private ProgressBar hdProgressBar;
    //HD占比显示文本
    private TextView hdProportionText;
    //HDF条形图上方显示的例数
    private TextView hdfCountText;
    //HDF条形图进度条
    private ProgressBar hdfProgressBar;
    //HDF占比显示文本
    private TextView hdfProportionText;
    //其他条形图上方显示的例数
    private TextView otherCountText;
    //其他条形图进度条
    private ProgressBar otherProgressBar;
    //其他占比显示文本
    private TextView otherProportionText;
    //请假情况
    private RelativeLayout leaveSituationLayout;
    //已完成数 LinearLayout布局
    private LinearLayout endNumberLayout;
    //已完成数 显示文本
    private TextView endNumberText;
    //已开始数 LinearLayout布局
    private LinearLayout beginNumberLayout;
    //已开始数 显示文本
    private TextView beginNumberText;
    //未开始数 LinearLayout布局
    private LinearLayout notYetNumberLayout;
    //未开始数 显示文本
    private TextView notYetNumberText;
    //日期信息 显示文本
    private TextView scheduleDateText;
    //未到透析人数 显示文本
    private TextView futureNumberText;
    //透析统计 显示文本
    private TextView dialysisStatisticsText;
    //病床明细 显示文本
    private TextView rowBedDetailText;
    //患者护理 透析健康教育 健康风险评估
    private RelativeLayout healthEducationLayout, patientCareLayout, healthAssessmentLayout;


    /**
     * Binds every widget field and attaches the click listeners. It must run after rootView is
     * inflated and before loadHomeData's callback runs, because that callback writes to these
     * fields without null checks.
     */
    private void initView() {
        todayArrangementText = rootView.findViewById(R.id.tv_today_arrangement);
        dialysisStatisticsLayout = rootView.findViewById(R.id.rl_dialysis_statistics);
        patientInquiryLayout = rootView.findViewById(R.id.rl_patient_inquiry);
        arrangementInquiryLayout = rootView.findViewById(R.id.rl_arrangement_inquiry);
        feelLayout = rootView.findViewById(R.id.rl_feel);

        hdCountText = rootView.findViewById(R.id.tv_hd_count);
        hdProgressBar = rootView.findViewById(R.id.tv_hd_progress);
        hdProportionText = rootView.findViewById(R.id.tv_hd_proportion);
        hdfCountText = rootView.findViewById(R.id.tv_hdf_count);
        hdfProgressBar = rootView.findViewById(R.id.tv_hdf_progress);
        hdfProportionText = rootView.findViewById(R.id.tv_hdf_proportion);
        otherCountText = rootView.findViewById(R.id.tv_other_count);
        otherProgressBar = rootView.findViewById(R.id.tv_other_progress);
        otherProportionText = rootView.findViewById(R.id.tv_other_proportion);
        leaveSituationLayout = rootView.findViewById(R.id.rl_leave_situation);
        endNumberLayout = rootView.findViewById(R.id.ll_end_number);
        endNumberText = rootView.findViewById(R.id.tv_end_number);
        beginNumberLayout = rootView.findViewById(R.id.ll_begin_number);
        beginNumberText = rootView.findViewById(R.id.tv_begin_number);
        notYetNumberLayout = rootView.findViewById(R.id.ll_not_yet_number);
        notYetNumberText = rootView.findViewById(R.id.tv_not_yet_number);
        scheduleDateText = rootView.findViewById(R.id.tv_schedule_date);
        futureNumberText = rootView.findViewById(R.id.tv_future_number);

        dialysisStatisticsText = rootView.findViewById(R.id.tv_dialysis_statistics);
        rowBedDetailText = rootView.findViewById(R.id.tv_row_bed_detail);

        healthEducationLayout = rootView.findViewById(R.id.rl_health_education);
        patientCareLayout = rootView.findViewById(R.id.rl_patient_care);
        healthAssessmentLayout = rootView.findViewById(R.id.rl_health_assessment);


        // Opens the native health education list; the "type" extra tells that activity which
        // patient group to list.
        healthEducationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //健康教育列表
                Intent intent = new Intent(getContext(), HHealthEducationSecondNewActivity.class);
                intent.putExtra("type", "HemodialysisPatient");
                startActivity(intent);
            }
        });

        // The patient care page gets the session token, key and doctor id in its query string.
        // MyApplication's fields are read when the click happens, not when the listener is
        // attached.
        patientCareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //患者护理列表
                String urlTemp = "https://app.example/web/mobile/patientCare/doctor/doctorPatientCare.html?&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&pageType=HemodialysisPatient";
                Intent intent = new Intent(getContext(), WebViewWatchNewActivity.class);
                intent.putExtra("url", urlTemp);
                startActivity(intent);
            }
        });

        // Same session parameters as patient care, with pageType=HD selecting the hemodialysis
        // variant of the assessment page.
        healthAssessmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //健康风险评估列表
                Intent intent_assessment = new Intent(getContext(), NoTabWEBActivity3.class);
                String url = "https://app.example/web/mobile/healthAssessment/healthAssessmentIndex/healthAssessmentIndex.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&pageType=HD&doctorUserId=" + MyApplication.userId;
                intent_assessment.putExtra("url", url);
                startActivity(intent_assessment);
            }
        });

        // The hemodialysis-center pages need two credential pairs: the app session from
        // MyApplication and the HDS token/key from preferences. Both are read on each click, so
        // values saved after the view was built are still used. A missing preference becomes the
        // text "null" through string concatenation.
        dialysisStatisticsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //透析统计
                String HDSSecretKey = SharedPreferencesUtil.getInstance(getContext()).getString(Constants.HDSSecretKey, null);
                String HDSToken = SharedPreferencesUtil.getInstance(getContext()).getString(Constants.HDSToken, null);
                String urlTemp = Constants.Hemodialysis_Center_Web_URL + "/mobile/hemodialysisCenter/hemodialysisStatistics/hemodialysisStatistics.html" +
                        "?&tokenId=" + MyApplication.tokenId +
                        "&doctorUserId=" + MyApplication.userId +
                        "&secretKey=" + MyApplication.secretKey +
                        "&userId=" + MyApplication.userId +
                        "&hdToken=" + HDSToken +
                        "&hdSecretKey=" + HDSSecretKey +
                        "&hdIp=" + Constants.getHdIp() +
                        "&hdPort=" + Constants.getHdPort();
                Intent intent_assessment = new Intent(getContext(), WebViewWatchNewActivity.class);
                intent_assessment.putExtra("url", urlTemp);
                startActivity(intent_assessment);
            }
        });

        // Builds the same URL as the statistics link but without the userId parameter, and points
        // at the doctor index page.
        patientInquiryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //患者查询
                String HDSSecretKey = SharedPreferencesUtil.getInstance(getContext()).getString(Constants.HDSSecretKey, null);
                String HDSToken = SharedPreferencesUtil.getInstance(getContext()).getString(Constants.HDSToken, null);
                String urlTemp = Constants.Hemodialysis_Center_Web_URL + "/mobile/hemodialysisCenter/hemodialysisDocIndex/hemodialysisDocIndex.html" +
                        "?&tokenId=" + MyApplication.tokenId +
                        "&secretKey=" + MyApplication.secretKey +
                        "&doctorUserId=" + MyApplication.userId +
                        "&hdToken=" + HDSToken +
                        "&hdSecretKey=" + HDSSecretKey +
                        "&hdIp=" + Constants.getHdIp() +
                        "&hdPort=" + Constants.getHdPort();
                Intent intent_assessment = new Intent(getContext(), WebViewWatchNewActivity.class);
                intent_assessment.putExtra("url", urlTemp);
                startActivity(intent_assessment);
            }
        });

        // Uses the same parameters as the statistics link, including userId, but opens the bed
        // query page.
        rowBedDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //病床详情
                String HDSSecretKey = SharedPreferencesUtil.getInstance(getContext()).getString(Constants.HDSSecretKey, null);
                String HDSToken = SharedPreferencesUtil.getInstance(getContext()).getString(Constants.HDSToken, null);
                String urlTemp = Constants.Hemodialysis_Center_Web_URL + "/mobile/hemodialysisCenter/bedQuery/bedQuery.html" +
                        "?&tokenId=" + MyApplication.tokenId +
                        "&secretKey=" + MyApplication.secretKey +
                        "&doctorUserId=" + MyApplication.userId +
                        "&userId=" + MyApplication.userId +
                        "&hdToken=" + HDSToken +
                        "&hdSecretKey=" + HDSSecretKey +
                        "&hdIp=" + Constants.getHdIp() +
                        "&hdPort=" + Constants.getHdPort();
                Intent intent_assessment = new Intent(getContext(), WebViewWatchNewActivity.class);
                intent_assessment.putExtra("url", urlTemp);
                startActivity(intent_assessment);
            }
        });

        feelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //感受
                String hd_userId = SharedPreferencesUtil.getInstance(getActivity()).getString("HDSUserId", null);
                String urlTemp = "https://app.example/web/mobile/hemodialysisDocMain/feelingAfterPenetratingList/feelingAfterPenetratingList.html" +
                        "?tokenId=" + MyApplication.tokenId +
                        "&userId=" + hd_userId +
                        "&doctorUserId=" + MyApplication.userId +
                        "&secretKey=" + MyApplication.secretKey;

                Intent intent_assessment = new Intent(getContext(), WebViewWatchNewActivity.class);
                intent_assessment.putExtra("url", urlTemp);
                startActivity(intent_assessment);
            }
        });

        leaveSituationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请假情况
                String urlTemp = "https://app.example/web/mobile/hemodialysisDocMain/leaveApplyList/leaveApplyList.html?&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey;

                Intent intent_assessment = new Intent(getContext(), WebViewWatchNewActivity.class);
                intent_assessment.putExtra("url", urlTemp);
                startActivity(intent_assessment);
            }
        });
    }

    /**
     * 请求服务器数据
     */
    private void loadHomeData() {
        // The proxy token and the request secretKey come from preferences, not from MyApplication.
        // The HDS pair is embedded in the forwarded URI below.
        String tokenId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(getContext()).getString("secretKey", null);
        String HDSSecretKey = SharedPreferencesUtil.getInstance(getContext()).getString(Constants.HDSSecretKey, null);
        String HDSToken = SharedPreferencesUtil.getInstance(getContext()).getString(Constants.HDSToken, null);
        // This is the app server's relay call (sendRequestUtil). The server performs the request
        // described by the JSON body on the app's behalf.
        String url = "module=STW&action=System&method=sendRequestUtil&token=" + tokenId;
        JSONObject object = new JSONObject();
        JSONObject param = new JSONObject();
        // The forwarded target is the hemodialysis center's getHomePage, sent as a GET with an
        // empty param object.
        object.put("uri", Constants.getHemodialysis_Center_Web() + "/web?module=STW&action=HDS&method=getHomePage&tokenId=" + HDSToken + "&secretKey=" + HDSSecretKey);
        object.put("method", "GET");
        object.put("param", param);
        // The reply arrives through a callback, so the widgets are filled only when success runs.
        // Until then they keep their previous contents.
        ServiceServletProxy.getDefault().request(url, object, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                // A null or empty reply returns early and leaves whatever the last successful load
                // displayed.
                if (jsonObject == null || jsonObject.size() == 0) {
                    return;
                }
                // "result" holds a JSON document encoded as a string, which is why it is parsed a
                // second time.
                String homePage = jsonObject.getString("result");
                if (TextUtils.isEmpty(homePage)) {
                    return;
                }
                JSONObject result = JSON.parseObject(homePage);
                // The server's total is read but not used. The today figure shown below is the sum
                // of the three type counts instead.
                result.getString("totalNumber");//总例数
                String beginNumber = result.getString("beginNumber");//已开始数量
                String scheduleDate = result.getString("scheduleDate");//日期
                String notYetNumber = result.getString("notYetNumber");//未开始数量
                String endNumber = result.getString("endNumber");//已经完成数量

                String HDF = result.getString("HDF");//HDF数量
                String HD = result.getString("HD");//HD数量
                String others = result.getString("others");//其他数量

                //计算占比
                hdCountText.setText(HD);
                // The raw strings are displayed as received, so an absent value shows as empty
                // text here, while the arithmetic below counts it as 0.
                hdfCountText.setText(HDF);
                otherCountText.setText(others);
                //空值按0计
                int[] HH = new int[3];
                // Empty counts are treated as 0. A non-numeric value makes Integer.parseInt throw
                // NumberFormatException, which stops the rest of the callback.
                if (TextUtils.isEmpty(HD)) {
                    HH[0] = 0;
                } else {
                    HH[0] = Integer.parseInt(HD);
                }
                if (TextUtils.isEmpty(HDF)) {
                    HH[1] = 0;
                } else {
                    HH[1] = Integer.parseInt(HDF);
                }
                if (TextUtils.isEmpty(others)) {
                    HH[2] = 0;
                } else {
                    HH[2] = Integer.parseInt(others);
                }
                // Example: HD 5, HDF 3, others 2 shows "10"; the trailing "" turns the int sum
                // into a string.
                todayArrangementText.setText(HH[0] + HH[1] + HH[2] + "");
                // Passing total 0 makes computePercentages sum the array itself. When all three
                // counts are 0, it divides 0 by 0, which gives NaN percentages and floors of 0.
                // The loop then gives all 100 to index 0. That result is discarded by the branch
                // below.
                int[] ints = computePercentages(HH, 0);
                // When there is nothing to split, a fixed 34/33/33 split is shown. It matches what
                // computePercentages returns for three equal non-zero counts, e.g. 1,1,1.
                if (HH[0] == 0 && HH[1] == 0 && HH[2] == 0) {
                    hdProportionText.setText("占34%");
                    hdfProportionText.setText("占33%");
                    otherProportionText.setText("占33%");
                    hdProgressBar.setProgress(34);
                    hdfProgressBar.setProgress(33);
                    otherProgressBar.setProgress(33);
                } else {
                    hdProportionText.setText("占" + ints[0] + "%");
                    hdfProportionText.setText("占" + ints[1] + "%");
                    otherProportionText.setText("占" + ints[2] + "%");
                    hdProgressBar.setProgress(ints[0]);
                    hdfProgressBar.setProgress(ints[1]);
                    otherProgressBar.setProgress(ints[2]);
                }

                //已完成、已开始、未开始的数量
                int[] beginNum = new int[3];
                // Each status count is shown as "0" when empty and kept in beginNum (finished,
                // started, not started) to size the columns.
                if (TextUtils.isEmpty(endNumber)) {
                    beginNum[0] = 0;
                    endNumberText.setText("0");
                } else {
                    beginNum[0] = Integer.parseInt(endNumber);
                    endNumberText.setText(endNumber);
                }
                if (TextUtils.isEmpty(beginNumber)) {
                    beginNum[1] = 0;
                    beginNumberText.setText("0");
                } else {
                    beginNum[1] = Integer.parseInt(beginNumber);
                    beginNumberText.setText(beginNumber);
                }
                if (TextUtils.isEmpty(notYetNumber)) {
                    beginNum[2] = 0;
                    notYetNumberText.setText("0");
                } else {
                    beginNum[2] = Integer.parseInt(notYetNumber);
                    notYetNumberText.setText(notYetNumber);
                }

                // The three column layouts share space by weight. With no data they get equal
                // weights of 33. Otherwise each weight is its percentage, e.g. finished 6, started
                // 3, not started 1 gives weights 60, 30 and 10. A weight of 0 still leaves the
                // WRAP_CONTENT width.
                if (beginNum[0] == 0 && beginNum[1] == 0 && beginNum[2] == 0) {
                    LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 33);
                    LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 33);
                    LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 33);
                    endNumberLayout.setLayoutParams(param1);
                    beginNumberLayout.setLayoutParams(param2);
                    notYetNumberLayout.setLayoutParams(param3);
                } else {
                    int[] numberPercentages = computePercentages(beginNum, 0);
                    LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, numberPercentages[0]);
                    LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, numberPercentages[1]);
                    LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, numberPercentages[2]);
                    endNumberLayout.setLayoutParams(param1);
                    beginNumberLayout.setLayoutParams(param2);
                    notYetNumberLayout.setLayoutParams(param3);
                }

                // With no scheduleDate the label falls back to the current date, formatted in
                // DATE_PATTERN so both branches display the same format. Otherwise the server
                // string is parsed with that pattern.
                Date date_date = null;
                if (TextUtils.isEmpty(scheduleDate)) {
                    date_date = DateUtils.getCurrentDate(DateUtils.DATE_PATTERN);
                    scheduleDate = DateUtils.formatDate(date_date, DateUtils.DATE_PATTERN);
                } else {
                    date_date = DateUtils.parseDate(scheduleDate, DateUtils.DATE_PATTERN);
                }
                // getWeekdayName treats 1 as Monday through 7 as Sunday. Any other value from
                // DateUtils.getDayOfWeek yields an empty name, leaving "date()" in the label.
                int dayOfWeek = DateUtils.getDayOfWeek(date_date);
                String weekdayName = getWeekdayName(dayOfWeek);
                String dateAndWeek = (scheduleDate + "(" + weekdayName + ")");
                scheduleDateText.setText(dateAndWeek);
                futureNumberText.setText("未到透析人数:" + 0);
            }

            @Override
            public void error(SystemException e) {
                // Failures are only logged. The screen keeps the data from the previous successful
                // load, or the layout's defaults on first load.
                Log.error(this, e);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the fragment's view is recreated. This
        // avoids re-binding fields and re-attaching listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_hemodialysis_management, container, false);
            initView();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, such as after returning from any of the pages opened above. By
        // then onCreateView has run, so the widget fields are bound.
        loadHomeData();
    }

    /**
     * @param abs   数组
     * @param total 总数
     * @return int[]
     * @description 计算数组中每个数字表示的相对百分比（处理小数点并确保总和为100%）
     */
    public int[] computePercentages(int[] abs, double total) {

        // Implements a largest-remainder split, so the returned integers add up to 100. Example:
        // [2,1] gives 66.67 and 33.33, floors of 66 and 33 (sum 99), and the one missing point
        // goes to index 0, giving [67,33].
        int len = abs.length;
        // Calculate the sum if total is not provided as a positive value
        if (total <= 0) {
            // total is a double, so when it is summed here the division below is floating point.
            // Integer division would turn 2/3 into 0.
            for (int i = 0; i < abs.length; i++) {
                total += abs[i];
            }
        }

        // Calculate percentages
        double[] percentages = new double[abs.length];
        for (int i = 0; i < abs.length; i++) {
            percentages[i] = (abs[i] / total) * 100;
        }

        //获取整数部分
        int[] sum = new int[abs.length];
        for (int i = 0; i < len; i++) {
            // Flooring keeps each part at or below its exact share, so the parts start at 100 or
            // less. Only missing points have to be handed out.
            sum[i] = (int) Math.floor(percentages[i]);
        }
        //求整数部分总和
        double quotient_sum = 0;
        for (int i = 0; i < len; i++) {
            quotient_sum += sum[i];
        }

        //取余数
        double[] remainder = new double[abs.length];
        for (int i = 0; i < len; i++) {
            // These fractional parts decide which entries receive the missing points.
            remainder[i] = percentages[i] - sum[i];
        }

        //把余数最多的加一
        while (quotient_sum < 100) {
            // Each pass gives one point to the entry with the largest remaining fraction. Because
            // the comparison is strict, ties go to the lowest index. That entry's remainder is
            // then set to 0 so it is not picked again while others still have a fraction. If no
            // remainder is above 0, index 0 receives the point.
            double max = 0;
            int index = 0;
            for (int i = 0; i < len; i++) {
                if (remainder[i] > max) {
                    max = remainder[i];
                    index = i;
                }
            }

            sum[index]++;
            remainder[index] = 0;
            quotient_sum++;
        }

        return sum;
    }


    /**
     * Maps 1 through 7 to Monday through Sunday in Chinese. Any other input returns an empty
     * string rather than failing.
     */
    private String getWeekdayName(int dayOfWeek) {
        String weekdayName = "";
        switch (dayOfWeek) {
            case 1:
                weekdayName = "星期一";
                break;
            case 2:
                weekdayName = "星期二";
                break;
            case 3:
                weekdayName = "星期三";
                break;
            case 4:
                weekdayName = "星期四";
                break;
            case 5:
                weekdayName = "星期五";
                break;
            case 6:
                weekdayName = "星期六";
                break;
            case 7:
                weekdayName = "星期日";
                break;
            default:
                break;
        }
        return weekdayName;
    }

}
