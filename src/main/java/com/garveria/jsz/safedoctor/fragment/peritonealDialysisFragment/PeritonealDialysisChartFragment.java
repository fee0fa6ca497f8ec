/*
 * Fetches a patient's weekly peritoneal dialysis review records through the service proxy and
 * draws them as three MPAndroidChart line charts: total ultrafiltration, weight and blood
 * pressure. The patient id travels from newInstance through the arguments bundle into onCreate,
 * and onCreateView starts the load on first inflation. The request callback turns each record into
 * a BeanLabelBase. showCharts then splits that list into per-chart entry lists, each with its own
 * date list, and hands them to setupLineChart or setupBloodPressureChart. Empty replies, failed
 * requests and conversion errors all go through showEmptyCharts, which feeds zero-valued
 * placeholders into the same path.
 */
package com.garveria.jsz.safedoctor.fragment.peritonealDialysisFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;
import com.garveria.jsz.safedoctor.entity.PDpatientBean;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.garveria.jsz.safedoctor.utils.DateUtils;
import com.garveria.jsz.safedoctor.view.DetailsMarkerView;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class PeritonealDialysisChartFragment extends Fragment {
    @BindView(R.id.chart_total_ultrafiltration)
    LineChart mChartTotalUltrafiltration;
    @BindView(R.id.chart_weight)
    LineChart mChartWeight;
    @BindView(R.id.chart_blood_pressure)
    LineChart mChartBloodPressure;

    /**
     * Holds the latest ButterKnife binding; it is reassigned on every onCreateView call.
     */
    Unbinder binding;
    /**
     * Cached inflated layout, kept across view recreation so the drawn charts survive and the
     * request is not sent a second time.
     */
    private View rootView;
    private int chartType = 1;
    /**
     * Set in onCreate from the arguments bundle; stays null if the fragment was built without
     * arguments, and is sent unchanged in the request.
     */
    private String patientId;


    /**
     * Posts one request naming the weekly review list method with only the patient id as argument.
     * It uses the token and signing key stored in shared preferences. Both the success and error
     * paths end in a showCharts call, either directly or through showEmptyCharts.
     */
    private void loadWeekList() {
        final String secretKey = SharedPreferencesUtil.getInstance(getContext()).getString(Constants.SecretKey, null);
        String request = "module=STW&action=PdReviewRec&method=getPdReviewWeekList&token=" + SharedPreferencesUtil.getInstance(getContext()).getString(Constants.TokenId, null);

        JSONObject args = new JSONObject();
        args.put("patientId", patientId);

        ServiceServletProxy.getDefault()
                .request(request, args, secretKey, new ServiceServletProxy.Callback<JSONArray>() {

                    @Override
                    public void success(JSONArray result) {
                        // A null or empty array is handled like a failure, so the user still sees
                        // dated zero charts rather than unset views.
                        if (result == null || result.size() == 0) {
                            showEmptyCharts();
                            return;
                        }
                        try {
                            JSON.toJSONString(result);
                            // Round-trips the array through its string form to get typed beans.
                            List<PDpatientBean> pdpatientBeans = JSON.parseArray(result + "", PDpatientBean.class);
                            List<PDpatientBean> beanLabelArray = new ArrayList<>();
                            beanLabelArray.addAll(pdpatientBeans);
                            List<BeanLabelBase> chartBeanList = new ArrayList<>();
                            // Builds one label per record, in server order; the order matters
                            // because each chart's x positions and marker bean list follow it.
                            for (int i = 0; i < beanLabelArray.size(); i++) {

                                BeanLabelBase chartBeanLabel = new BeanLabelBase();
                                chartBeanLabel.setName(pdpatientBeans.get(i).getTime());

                                // A missing blood pressure object marks the day empty so
                                // showCharts leaves it off the pressure chart; measureValue goes
                                // to the diastolic field and measureValue2 to the systolic one.
                                if (null != pdpatientBeans.get(i).getBloodPresure()) {
                                    chartBeanLabel.setEmptyBloodPressure(false);
                                    chartBeanLabel.setDiastolicPressure(pdpatientBeans.get(i).getBloodPresure().getMeasureValue());
                                    chartBeanLabel.setSystolicPressure(pdpatientBeans.get(i).getBloodPresure().getMeasureValue2());
                                } else {
                                    chartBeanLabel.setEmptyBloodPressure(true);
                                }
                                // Only the first element of the filtration total list is read; an
                                // empty list or a null value marks the day as having no
                                // ultrafiltration point.
                                if (pdpatientBeans.get(i).getFiltrationTotal().size() > 0 && null != pdpatientBeans.get(i).getFiltrationTotal().get(0).getMeasureValue()) {
                                    chartBeanLabel.setEmptyFiltration(false);
                                    chartBeanLabel.setFiltrationAmount(pdpatientBeans.get(i).getFiltrationTotal().get(0).getMeasureValue());
                                } else {
                                    chartBeanLabel.setEmptyFiltration(true);
                                }
                                // Weight needs both the object and its value; otherwise the day is
                                // left off the weight chart.
                                if (pdpatientBeans.get(i).getWeight() != null && pdpatientBeans.get(i).getWeight().getMeasureValue() != null) {
                                    chartBeanLabel.setEmptyWeight(false);
                                    chartBeanLabel.setWeight(pdpatientBeans.get(i).getWeight().getMeasureValue());
                                } else {
                                    chartBeanLabel.setEmptyWeight(true);
                                }

                                chartBeanList.add(chartBeanLabel);
                            }
                            // showCharts runs inside the try, so an exception thrown while drawing
                            // also ends in the placeholder charts.
                            showCharts(chartBeanList);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception in parsing or conversion discards the reply and draws
                            // placeholders instead.
                            showEmptyCharts();
                        }
                    }

                    @Override
                    public void error(SystemException e) {
                        // Request failures are logged and replaced by the placeholder charts as
                        // well.
                        Log.error(this, e);
                        showEmptyCharts();
                    }
                });
    }

    /**
     * Splits the labels into three series. Each chart gets its own date list, and its x positions
     * count only the days that have a value for that chart, so skipped days leave no gap. For
     * example, with days A (filtration "500"), B (none) and C ("1,200"), the filtration chart gets
     * entries (0, 500) and (1, 1200) with dates [A, C].
     */
    private void showCharts(List<BeanLabelBase> chartBeanLabel) {
        List<Entry> mValues = new ArrayList<>();
        List<Entry> mValues2 = new ArrayList<>();
        List<Entry> mValues3 = new ArrayList<>();
        List<Entry> mValues4 = new ArrayList<>();
        List<BeanLabelBase> filtrationBeanList = new ArrayList<>();
        List<BeanLabelBase> weightBeanList = new ArrayList<>();
        List<BeanLabelBase> chartBloodPressureBeanList = new ArrayList<>();
        final List<String> listDate = new ArrayList<>();
        final List<String> listDate1 = new ArrayList<>();
        final List<String> listDate2 = new ArrayList<>();

        boolean isDataEffective = false;//超滤量图表是否存在有效数据标记
        for (int i = 0; i < chartBeanLabel.size(); i++) {
            if (!TextUtils.isEmpty(chartBeanLabel.get(i).getFiltrationAmount())) {

                String filtrationAmount = "";
                // Thousands separators are stripped before parsing, so "1,200" becomes 1200;
                // Integer.valueOf then needs a whole number.
                if (chartBeanLabel.get(i).getFiltrationAmount().contains(",")) {
                    filtrationAmount = chartBeanLabel.get(i).getFiltrationAmount().replaceAll(",", "");
                } else {
                    filtrationAmount = chartBeanLabel.get(i).getFiltrationAmount();
                }
                // One nonzero amount is enough to let the axis scale itself; all zeros keep the
                // fixed 0 to 200 range in setupLineChart.
                if (Integer.valueOf(filtrationAmount) != 0) {
                    isDataEffective = true;//超滤量图表存在有效数据
                }
                listDate.add(chartBeanLabel.get(i).getName());

                filtrationBeanList.add(chartBeanLabel.get(i));
                // The x value is the index just appended to listDate, which keeps the entry, its
                // date label and its bean at the same position.
                mValues.add(new Entry(listDate.size() - 1, Integer.valueOf(filtrationAmount)));

            }
        }
        setupLineChart(mChartTotalUltrafiltration, mValues, "超滤总量", listDate, isDataEffective, filtrationBeanList);
        /**
         * 显示体重图表
         */

        boolean isDataEffective1 = false;//体重图表是否存在有效数据标记
        for (int i = 0; i < chartBeanLabel.size(); i++) {
            if (!TextUtils.isEmpty(chartBeanLabel.get(i).getWeight())) {
                // Weight is parsed as a float; as with filtration, any nonzero reading unpins the
                // axis.
                if (0f != Float.valueOf(chartBeanLabel.get(i).getWeight())) {
                    isDataEffective1 = true;//体重图表存在有效数据
                }
                listDate1.add(chartBeanLabel.get(i).getName());

                weightBeanList.add(chartBeanLabel.get(i));

                mValues4.add(new Entry(listDate1.size() - 1, Float.valueOf(chartBeanLabel.get(i).getWeight())));
            }
        }

        setupLineChart(mChartWeight, mValues4, "体重", listDate1, isDataEffective1, weightBeanList);
        /**
         * 显示血压图表
         */
        int maxBP = 0;
        // Takes the larger of the two values for each day, whichever field holds it, and keeps the
        // highest across days. For example, days 130/85 and 150/95 give maxBP 150, which
        // setupBloodPressureChart compares with 200.
        int curDia = 0;
        for (int i = 0; i < chartBeanLabel.size(); i++) {
            if (!chartBeanLabel.get(i).isEmptyBloodPressure()) {
                curDia = chartBeanLabel.get(i).getDiastolicPressure() >= chartBeanLabel.get(i).getSystolicPressure()
                        ? chartBeanLabel.get(i).getDiastolicPressure() : chartBeanLabel.get(i).getSystolicPressure();

                if (maxBP < curDia) maxBP = curDia;

                listDate2.add(chartBeanLabel.get(i).getName());
                // Both series share one x index per day, so the diastolic and systolic points line
                // up under the same date.
                mValues3.add(new Entry(listDate2.size() - 1, chartBeanLabel.get(i).getDiastolicPressure()));
                mValues2.add(new Entry(listDate2.size() - 1, chartBeanLabel.get(i).getSystolicPressure()));
                chartBloodPressureBeanList.add(chartBeanLabel.get(i));
            }
        }

        // The single title is used for both data sets and for the marker.
        setupBloodPressureChart(mChartBloodPressure, mValues3, mValues2, "血压", listDate2, maxBP, chartBloodPressureBeanList);
    }

    /**
     * Factory that stores the patient id in the arguments bundle, which the framework keeps when
     * it recreates the fragment; onCreate reads it back.
     */
    public static PeritonealDialysisChartFragment newInstance(String patientId) {
        PeritonealDialysisChartFragment fragment = new PeritonealDialysisChartFragment();
        Bundle args = new Bundle();
        args.putString("patientId", patientId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化网格和用户展示一周的血压图表
     */

    private void setupBloodPressureChart(LineChart lineChart, List<Entry> mValues3, List<Entry> mValue2, final String title, final List<String> listDate, int max, List<BeanLabelBase> beanList) {

        // Draws the two pressure series on one chart with zoom, legend, right axis and description
        // switched off. The left axis starts at 0 and is fixed at 200 only when max is below 200;
        // above that the library fits the range to the data. Red limit lines mark 60, 90 and 140.
        lineChart.setVisibility(View.VISIBLE);
        //设置比例缩放
        lineChart.setScaleXEnabled(false);
        lineChart.setScaleYEnabled(false);
        lineChart.getLegend().setEnabled(false);

        lineChart.getAxisRight().setEnabled(false);

        lineChart.getDescription().setEnabled(false);
        //底部日期
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setGridLineWidth(0.3f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Rotates the date labels when there are many: six or more get 40 degrees, exactly five
        // get 30, and fewer stay flat.
        if (listDate.size() > 5) {
            xAxis.setLabelRotationAngle(40);
        } else if (listDate.size() > 4) {
            xAxis.setLabelRotationAngle(30);
        }
        xAxis.setTextColor(getResources().getColor(R.color.text_color_666666));//字体颜色
        xAxis.setAxisLineWidth(1.0f);
        // One label per point is requested so each date can get its own tick.
        xAxis.setLabelCount(mValues3.size());
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels appear only at whole-number x values inside the date list. For example,
                // 2.0 maps to listDate.get(2), while 1.5 rounds to 2 but truncates to 1 and so
                // gets an empty label. Negative or past-the-end positions also get none.
                final int data = Math.round(value);
                if (data >= 0 && data < listDate.size() && data == (int) value) {
                    return listDate.get((int) value);
                } else {
                    return "";
                }
            }
        });
        YAxis axisLeft = lineChart.getAxisLeft();
        axisLeft.setTextColor(getResources().getColor(R.color.text_color_666666));
        axisLeft.setDrawGridLines(false);
        axisLeft.setGridLineWidth(0.3f);//网格和标记的占比
        axisLeft.setGridColor(getResources().getColor(R.color.text_color_4DA1FF));//网格颜色
        axisLeft.setAxisMinimum(0f);//下边最小值
        // A max of 200 or more leaves the upper bound unset.
        if (max < 200) axisLeft.setAxisMaximum(200f);//上边最大值

        LimitLine ll1 = new LimitLine(60, "60");
        LimitLine ll2 = new LimitLine(90, "90");
        LimitLine ll3 = new LimitLine(140, "140");

        ll1.setLineColor(getResources().getColor(R.color.red));
        ll1.setLineWidth(0.2f);
        ll1.setTextColor(getResources().getColor(R.color.red));

        ll2.setLineColor(getResources().getColor(R.color.red));
        ll2.setLineWidth(0.2f);
        ll2.setTextColor(getResources().getColor(R.color.red));

        ll3.setLineColor(getResources().getColor(R.color.red));
        ll3.setLineWidth(0.2f);
        ll3.setTextColor(getResources().getColor(R.color.red));
        axisLeft.addLimitLine(ll1);
        axisLeft.addLimitLine(ll2);
        axisLeft.addLimitLine(ll3);

        // set1 is built from mValue2, the systolic entries filled in showCharts, and set2 from
        // mValues3, the diastolic ones.
        LineDataSet set1;
        LineDataSet set2;
        //设置收缩压
        set1 = new LineDataSet(mValue2, title);
        set1.setDrawCircles(true);
        set1.setDrawCircleHole(false);

        set1.setColor(getResources().getColor(R.color.text_color_E8E8E8));//边框线和中间十字交叉线颜色
        set1.setDrawHighlightIndicators(false);//去掉中间十字交叉线
        set1.setLineWidth(2f);//线的尺寸
        // This later setColor call decides the line color, replacing the one set above.
        set1.setColor(getResources().getColor(R.color.text_color_4DA1FF));
        set1.setCircleColor(getResources().getColor(R.color.text_color_FF6E6E));
        set1.setCircleRadius(0.8f);//圆点的宽度
        set1.setLineWidth(2.0f);
        set1.setDrawFilled(true);//填充
        set1.setFillColor(getResources().getColor(R.color.text_color_E8E8E8));//数值
        set1.setValueTextSize(9f);//数值大小
        set1.setDrawValues(false);
        //设置舒张压
        set2 = new LineDataSet(mValues3, title);
        set2.setDrawCircles(true);
        set2.setDrawCircleHole(false);

        set2.setColor(getResources().getColor(R.color.text_color_E8E8E8));//边框线和中间十字交叉线颜色
        set2.setDrawHighlightIndicators(false);//去掉中间十字交叉线
        set2.setLineWidth(2f);//线的尺寸
        set2.setColor(getResources().getColor(R.color.text_color_2ac8c2));//线的颜色
        set2.setCircleColor(getResources().getColor(R.color.text_color_2ac8c2));//小圆点颜色
        set2.setCircleRadius(0.8f);//圆点的宽度
        set2.setLineWidth(2.0f);
        set2.setDrawFilled(true);//填充
        set2.setFillColor(getResources().getColor(R.color.text_color_E8E8E8));//数值
        set2.setValueTextSize(9f);//数值大小
        set2.setDrawValues(false);

        // Both data sets go into one LineData so they share the same axes.
        LineData data = new LineData(set1, set2);
        lineChart.setExtraBottomOffset(10);
        lineChart.setExtraLeftOffset(6);
        lineChart.setData(data);
        // The marker gets the bean list in entry order, so the bean at index i belongs to the
        // points at x = i.
        DetailsMarkerView mv = new DetailsMarkerView(getContext(), R.layout.content_marker_view, beanList, title);
        lineChart.setMarkerView(mv);
        // Forces a redraw with the new data and settings.
        lineChart.invalidate();


    }

    //无数据或请求失败时显示空白数据
    private void showEmptyCharts() {
        // Builds one zero-valued label per date from DateUtils.getPastDays(7), each marked
        // non-empty so every chart draws a flat zero line. All zeros leave isDataEffective false,
        // so the ultrafiltration and weight charts use the fixed 0 to 200 axis. A maxBP of 0 fixes
        // the pressure axis at 200 too.
        List<BeanLabelBase> chartBeanList = new ArrayList<>();
        ArrayList<String> dates = DateUtils.getPastDays(7);
        // Walks the dates from last to first, so the charts show them in the reverse of the order
        // getPastDays returns.
        for (int i = dates.size() - 1; i >= 0; i--) {
            BeanLabelBase chartBeanLabel = new BeanLabelBase();
            chartBeanLabel.setName(dates.get(i));
            chartBeanLabel.setEmptyBloodPressure(false);
            chartBeanLabel.setDiastolicPressure(0);
            chartBeanLabel.setSystolicPressure(0);
            chartBeanLabel.setEmptyFiltration(false);
            chartBeanLabel.setFiltrationAmount("0");
            chartBeanLabel.setEmptyWeight(false);
            chartBeanLabel.setWeight("0");
            chartBeanList.add(chartBeanLabel);
        }
        //显示图表
        showCharts(chartBeanList);
    }


    /**
     * 初始化网格和用户展示一周的图表
     */
    private void setupLineChart(final LineChart chart, List<Entry> values, final String title, final List<String> listDate, boolean isDataEffective, List<BeanLabelBase> beanList) {
        // Shared setup for the ultrafiltration and weight charts: one filled line with circles and
        // a marker, and no zoom, legend, right axis, description or grid. The y axis is pinned to
        // 0 to 200 only when isDataEffective is false, so an all-zero line sits at the bottom of a
        // visible range. Otherwise the library fits the axis to the data.
        chart.setVisibility(View.VISIBLE);
        //设置比例缩放
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.getLegend().setEnabled(false);

        chart.getAxisRight().setEnabled(false);

        chart.getDescription().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);//不显示网格
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Uses the same rotation rule as the pressure chart.
        if (listDate.size() > 5) {
            xAxis.setLabelRotationAngle(40);
        } else if (listDate.size() > 4) {
            xAxis.setLabelRotationAngle(30);
        }
        xAxis.setTextColor(getResources().getColor(R.color.text_color_666666));//字体颜色
        xAxis.setAxisLineWidth(1.0f);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(values.size());
        // Uses the same index-to-date rule as the pressure chart: only whole, in-range x values
        // get a date.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                final int data = Math.round(value);
                if (data >= 0 && data < listDate.size() && data == (int) value) {
                    return listDate.get((int) value);
                } else {
                    return "";
                }
            }
        });

        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setTextColor(getResources().getColor(R.color.text_color_666666));

        if (!isDataEffective) {//当前图表不存在有效数据
            axisLeft.setAxisMinimum(0f);//下边最小值
            axisLeft.setAxisMaximum(200f);//上边最大值
        }
        axisLeft.setDrawGridLines(false);

        LineDataSet set1;
        set1 = new LineDataSet(values, title);
        set1.setDrawCircles(true);
        set1.setDrawCircleHole(false);

        set1.setColor(getResources().getColor(R.color.text_color_E8E8E8));//边框线和中间十字交叉线颜色
        set1.setDrawHighlightIndicators(false);//去掉中间十字交叉线
        set1.setLineWidth(2f);//线的尺寸
        // This later setColor call sets the line color, replacing the grey set above.
        set1.setColor(getResources().getColor(R.color.text_color_4DA1FF));
        set1.setCircleColor(getResources().getColor(R.color.text_color_4DA1FF));
        set1.setCircleRadius(0.8f);//圆点的宽度
        set1.setLineWidth(2.0f);
        set1.setDrawFilled(true);//填充
        set1.setFillColor(getResources().getColor(R.color.text_color_E8E8E8));//数值
        set1.setValueTextSize(9f);//数值大小
        set1.setDrawValues(false);

        LineData data = new LineData(set1);
        chart.setExtraBottomOffset(10);
        chart.setExtraLeftOffset(6);
        chart.setData(data);
        // The marker gets the bean list in entry order together with the chart title.
        DetailsMarkerView mv = new DetailsMarkerView(getContext(), R.layout.content_marker_view, beanList, title);
        chart.setMarkerView(mv);
        chart.invalidate();
    }

    private void initView() {
        // Called only from the first-inflation branch of onCreateView, so the network load runs
        // once per view instance.
        loadWeekList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, patientId stays null.
        if (getArguments() != null) {
            patientId = getArguments().getString("patientId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated, bound and loaded only once. On later calls the cached rootView
        // is returned after being bound again, so the @BindView fields point at its charts.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_peritoneal_dialysis_chart, container, false);
            binding = ButterKnife.bind(this, rootView);
            initView();
        }
        binding = ButterKnife.bind(this, rootView);
        return rootView;
    }
}
