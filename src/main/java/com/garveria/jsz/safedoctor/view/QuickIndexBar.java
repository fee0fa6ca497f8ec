/*
 * Draws a vertical column of index strings, one per fixed-height row, and maps touches on the
 * column back to a row so a listener learns which string was picked. setLettres copies the strings
 * in and redraws. onDraw puts each string over a circle that is filled only for currentIndex.
 * onTouchEvent turns the touch y into a row, updates currentIndex, notifies the listener and
 * redraws. The row pitch comes from font metrics plus 5dp, fixed in the constructor, and onDraw
 * copies it into cellHeight, which the touch handler divides by.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * QuickIndexBar
 *  1、获取View的宽和高..尺寸改变时调用
 */

public class QuickIndexBar extends View {

    /**
     * Internal copy of the index strings; setLettres replaces its contents and keeps the same list
     * object.
     */
    List<String> lettres=new ArrayList<>();
    private Paint mCirclePaint;
    private Paint paint=new Paint();
    private int viewHight;
    private int viewWidth;
    private  float textHeight;//字母的高度
    /**
     * Starts at 0, so the first row is highlighted until a touch or setPaintBright changes it.
     */
    private  int currentIndex;//当前触摸的字母的索引
    /**
     * Assigned in onDraw; the touch handler uses the value from the last draw to turn y into a
     * row.
     */
    private int cellHeight;

    public QuickIndexBar(Context context) {
        this(context,null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnLetterChangeListen getOnLetterChangeListen() {
        return onLetterChangeListen;
    }

    public QuickIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //设置字母的画笔属性
        paint.setColor(getResources().getColor(R.color.text_color_222222));
        paint.setTextSize(DensityUtils.spToPx(context,9));
        paint.setAntiAlias(true);

        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(getResources().getColor(R.color.white)); //设置背景颜色
        mCirclePaint.setAntiAlias(true); //设置抗锯齿


        //获取字母高度
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Row pitch is the text box height rounded up plus 5dp, e.g. descent-ascent of 11.2px at
        // density 2 gives 12 + 10 = 22px per row.
        textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent)+DensityUtils.dpToPx(getContext(),5);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (lettres.size()==0){
            return;
        }
        //每个字母占用的高度
        cellHeight= (int) textHeight;


        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离

        for (int i = 0; i <lettres.size(); i++) {
            //绘制对应的文字
            String text = lettres.get(i);
            //测量文字宽度
            float measureText = paint.measureText(text);
            // The selected row gets white text on a filled circle, and every other row gets dark
            // text over a transparent circle, so both paints are reset for each row.
            if (currentIndex==i){
                paint.setColor(getResources().getColor(R.color.white));
                mCirclePaint.setColor(getResources().getColor(R.color.text_color_4DA1FF));
            }else{
                paint.setColor(getResources().getColor(R.color.text_color_222222));
                mCirclePaint.setColor(getResources().getColor(R.color.transparent));
            }

            // 画圆
            canvas.drawCircle(viewWidth/2,cellHeight/2+textHeight*i,DensityUtils.dpToPx(getContext(),7), mCirclePaint);

            // 画字
            int baseline= (int) (cellHeight/2+textHeight*i-top/2-bottom/2);
            // The baseline is the row center minus the midpoint of top and bottom (top is
            // negative), which centers the glyph box on the circle; with 22px rows, row 2 is
            // centered at 11 + 44 = 55.
            canvas.drawText(text,viewWidth/2-measureText/2,baseline,paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached so onDraw can center horizontally; only the width is read there.
        viewHight = this.getMeasuredHeight();
        viewWidth = this.getMeasuredWidth();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no strings there is nothing to map, but the event is still consumed.
        if (lettres.size()==0){
            return true;
        }

        int action=event.getAction();
        switch (action){

//         ACTION_DOWN事件就是当用户用一根手指按压屏幕的时候出发的event事件。任何一个触摸事件的起始事件都是ACTION_DOWN事件。
            case MotionEvent.ACTION_DOWN:

                int y= (int) event.getY();
                // Integer division maps y to a row, e.g. y=50 with 22px rows gives row 2; y
                // between -21 and -1 truncates to 0 rather than a negative row.
                int index = y/cellHeight;
                //超出字母范围时不处理
                if (index<0||index>lettres.size()-1){
                    // Touches below the last row are consumed without changing the selection or
                    // notifying.
                    return true;
                }
                currentIndex=index;
                if (onLetterChangeListen!=null){
                    onLetterChangeListen.onLetterChange(lettres.get(index));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Uses the same mapping as ACTION_DOWN; the listener is called on every move event
                // inside a row, not only when the row changes.
                int move = (int) event.getY()/cellHeight;
                //超出字母范围时不处理
                if (move < 0 || move > lettres.size() - 1) {
                    return true;
                }

                currentIndex = move;


                if (onLetterChangeListen != null) {
                    onLetterChangeListen.onLetterChange(lettres.get(move));
                }
                invalidate();

                break;
            case MotionEvent.ACTION_UP:
                if (onLetterChangeListen != null) {
                    // Lifting the finger only signals onResert; currentIndex keeps the last row,
                    // so the highlight stays.
                    onLetterChangeListen.onResert();
                }

                break;
            default:
                break;
        }


        // Returning true for every action keeps this view as the target of the following MOVE and
        // UP events.
        return true;
    }

    public void setLettres(List<String> lettres){
        this.lettres.clear();
        // Copies the elements, so later changes to the caller's list do not reach this view until
        // setLettres is called again.
        this.lettres.addAll(lettres);
        //重新画，调用onDraw方法
        invalidate();
    }

    /**
     * 字母改变的监听器
     */
    public OnLetterChangeListen onLetterChangeListen;

    /**
     * 设置监听
     * @param listener
     */
    public void setOnLetterChangeListener(OnLetterChangeListen listener) {
        this.onLetterChangeListen = listener;
    }

    /**
     * 字母改变的监听器
     */
    public interface OnLetterChangeListen {
        /**
         * 字母变化
         * @param text     变化后字母内容
         */
        void onLetterChange(String text);
        void onResert();

    }

    /**
     * No bounds check: an index outside 0..size-1 matches no row in onDraw's loop, so nothing is
     * highlighted.
     */
    public void setPaintBright(int currentIndex) {
        this.currentIndex = currentIndex;
        invalidate();
    }

}
