/*
 * Chart marker for MPAndroidChart. When a point is highlighted, it uses the entry's x value as an
 * index into the list of BeanLabelBase records. It then shows that record's name as the date and
 * the metric chosen by mLabel: blood pressure, total ultrafiltration or weight. The marker is
 * drawn centered just above the point.
 */
package com.garveria.jsz.safedoctor.view;

import com.github.mikephil.charting.utils.MPPointF;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;

import java.math.BigDecimal;
import java.util.List;

import com.github.mikephil.charting.highlight.Highlight;

public class DetailsMarkerView extends MarkerView {
    private TextView mTvDate;
    private TextView mTvContent;
    private List<BeanLabelBase> mBeanLabelList;
    private String mLabel;


    /**
     * tv_date and tv_content must exist in layoutResId. The list is kept by reference, so later
     * changes to it show on the next highlight.
     */
    public DetailsMarkerView(Context context, int layoutResId, List<BeanLabelBase> beanLabelList, String label) {
        super(context, layoutResId);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mBeanLabelList = beanLabelList;
        mLabel = label;
    }
    /**
     * Rounds half-up to two decimals and prefixes temp, e.g. concat(3.14159f, "体重:") gives
     * "体重:3.14"; toPlainString keeps exponent notation out of the text.
     */
    public String concat(float num, String temp) {
        BigDecimal b1 = new BigDecimal(num);
        String result = b1.setScale(2, BigDecimal.ROUND_HALF_UP)//保留两位小数
                .toPlainString();
        result = temp + result;
        return result;
    }
    /**
     * Moves the marker left by half its width and up by its full height so its bottom center sits
     * on the point, e.g. width 200 and height 80 give (-100, -80); an odd width is halved with
     * integer division.
     */
    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
    /**
     * 每次MarkerView重绘时回调
     * @param e
     * @param highlight
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        super.refreshContent(e, highlight);
        try {
            // The cast truncates, so x = 2.7 reads record 2; a negative or too-large index shows
            // the no-data text with an empty date.
            int value = (int) e.getX();
            if (value < 0 || value>=mBeanLabelList.size()){
                mTvContent.setText("暂无数据");
                mTvDate.setText("");
            } else {
                // The label must match one of the three strings exactly; any other label shows no
                // data, though the date at the end is still filled in.
                if ("血压".equals(mLabel)) {
                    if(mBeanLabelList.get(value).isEmptyBloodPressure()){
                        mTvContent.setText("暂无数据");
                    }else{
                        mTvContent.setText("血压:" + mBeanLabelList.get(value).getSystolicPressure() + "/" + mBeanLabelList.get(value).getDiastolicPressure() + " mmHg");
                    }

                } else if ("超滤总量".equals(mLabel)) {
                    if(mBeanLabelList.get(value).isEmptyFiltration()){
                        mTvContent.setText("暂无数据");
                    }else{
                        mTvContent.setText("超滤总量:"+mBeanLabelList.get(value).getFiltrationAmount() + " ml");
                    }

                } else if ("体重".equals(mLabel)) {
                    if(mBeanLabelList.get(value).isEmptyWeight()){
                        mTvContent.setText("暂无数据");
                    }else{
                        mTvContent.setText("体重:"+mBeanLabelList.get(value).getWeight() + " kg");
                    }
                }else {
                    mTvContent.setText("暂无数据");
                }
                mTvDate.setText(mBeanLabelList.get(value).getName());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Calling the base again after the text changes measures and lays out the marker with the
        // new text, so its size and the offset above match the content.
        super.refreshContent(e, highlight);
    }
}
