/*
 * Draws one horizontal bar split into four colored segments sized by four counts, with each
 * count's label and percentage placed alternately below and above the bar. setListData copies the
 * counts, sums them into max and calls invalidate; onDraw reads both to lay out the segments in
 * raw pixels.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 按比例显示门诊、电话、住院、家访人数的横条
 */

public class PercentageLineView extends View {
    public PercentageLineView(Context context) {
        super(context);
        initPaint();
    }

    public void initPaint() {
        paint=new Paint();
    }

    public PercentageLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PercentageLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Holds the counts in the order outpatient, phone, inpatient, home visit. onDraw reads indexes
     * 0 to 3 whenever the list is non-empty, so it needs at least four entries.
     */
    private List<Integer> list=new ArrayList<>();
    private int max=0;
    private Paint paint;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(list.size()==0)return;
        float firstWidth;
        float secondWidth;
        float threeWidth;
        float fourWidht;
        if(max!=0) {
            // Each segment gets a 100 px minimum plus its integer share of the remaining width.
            // Example: a 1000 px view with counts 1,1,2,0 gives max 4 and a share pool of 600, so
            // the widths are 250, 250, 400 and 100.
            int width=getWidth()-400;
            firstWidth =   100 + width*list.get(0) / max;
            secondWidth =  100 + width*list.get(1) / max;
            threeWidth =    100 + width*list.get(2) / max;
            fourWidht  =  100 + width*list.get(3) / max;
        }else{
            // When every count is zero, each segment takes a quarter of the width.
            firstWidth=getWidth()/4;
            secondWidth=getWidth()/4;
            threeWidth=getWidth()/4;
            fourWidht=getWidth()/4;
        }
        paint.setColor(Color.parseColor("#7fc4ff"));
        // The bar spans y 100 to 124. The first segment is drawn rounded, then a square rect from
        // x 15 squares off its right end, so only the left end stays round.
        RectF rectF1=new RectF(0,100,firstWidth,124);
        canvas.drawRoundRect(rectF1,12,12,paint);
        RectF rectFF=new RectF(15,100,firstWidth,124);
        canvas.drawRect(rectFF,paint);
        paint.setColor(Color.parseColor("#8e83fc"));
        // Offsets of 1, 2 and 3 px leave a one-pixel gap between neighboring segments.
        RectF rectF2=new RectF(firstWidth+1,100,firstWidth+1+secondWidth,124);
        canvas.drawRect(rectF2,paint);
        paint.setColor(Color.parseColor("#47d891"));
        RectF rectF3=new RectF(firstWidth+2+secondWidth,100,firstWidth+2+secondWidth+threeWidth,124);
        canvas.drawRect(rectF3,paint);
        paint.setColor(Color.parseColor("#FEAF54"));
        RectF rectF4=new RectF(firstWidth+3+secondWidth+threeWidth,100,firstWidth+3+secondWidth+threeWidth+fourWidht,124);
        canvas.drawRoundRect(rectF4,12,12,paint);
        // A square rect stopping 15 px short of the right end covers the last segment's rounded
        // left corners.
        RectF rectF=new RectF(firstWidth+3+secondWidth+threeWidth,100,firstWidth+3+secondWidth+threeWidth+fourWidht-15,124);
        canvas.drawRect(rectF,paint);
        //第一个
        paint.setColor(Color.parseColor("#7fc4ff"));
        paint.setTextSize(28);
        paint.setTextAlign(Paint.Align.CENTER);
        // Labels for the first and third segments go under the bar (y 168), and those for the
        // second and fourth go above it (y 52), so neighbors alternate sides.
        canvas.drawText("门诊"+String.valueOf(list.get(0))+"人",firstWidth/2, 168,paint);
        //第二个
        paint.setColor(Color.parseColor("#8e83fc"));
        canvas.drawText("电话"+String.valueOf(list.get(1))+"人",firstWidth+secondWidth/2,52,paint);
        paint.setColor(Color.parseColor("#47d891"));
        canvas.drawText("住院"+String.valueOf(list.get(2))+"人",firstWidth+secondWidth+2+threeWidth/2, 168,paint);
        //第四个
        paint.setColor(Color.parseColor("#FEAF54"));
        // A zero home-visit count shifts its label 50 px, and its percentage 25 px, left of the
        // segment center.
        if(list.get(3)==0){
            canvas.drawText("家访"+String.valueOf(list.get(3))+"人",firstWidth+secondWidth+threeWidth+3+fourWidht/2-50,52,paint);
        }else {
            canvas.drawText("家访" + String.valueOf(list.get(3)) + "人", firstWidth + secondWidth + threeWidth + 3 + fourWidht / 2, 52, paint);
        }
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextSize(24);
        paint.setTextAlign(Paint.Align.CENTER);
        // The percentage is count*100/max in integer math and is truncated. Counts 1,1,1 give 33
        // each, so the figures need not add up to 100; max 0 divides by 1 and shows 0%.
        canvas.drawText(list.get(0)*100/(max==0?1:max)+"%",firstWidth/2, 192,paint);
        canvas.drawText(list.get(1)*100/(max==0?1:max)+"%",firstWidth+secondWidth/2, 76,paint);
        canvas.drawText(list.get(2)*100/(max==0?1:max)+"%",firstWidth+secondWidth+2+threeWidth/2, 192,paint);
        if(list.get(3)==0){
            canvas.drawText(list.get(3)*100/(max==0?1:max)+"%",firstWidth+secondWidth+threeWidth+3+fourWidht/2-25,76,paint);
        }else {
            canvas.drawText(list.get(3)*100/(max==0?1:max)+"%",firstWidth+secondWidth+threeWidth+3+fourWidht/2,76,paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    //set方法调用重绘
    public void setListData(List<Integer> list){
        // The input is copied, so later changes to the caller's list are not drawn until the next
        // call.
        this.list.clear();
        this.list.addAll(list);
        max=0;
        for(int i=0;i<list.size();i++){
          Integer i1=list.get(i);
          max+=i1;
        }
        invalidate();
    }
}
