/*
 * A grid that lays out every row instead of scrolling, so it can sit inside a scrolling parent. It
 * also reports touches on empty space, off any item, to an optional listener before normal
 * GridView handling runs.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView{

    // 点击空白区域OnTouchBlankPositionListener的引用
    private OnTouchBlankPositionListener mTouchBlankPosListener;
    /**
     * Where the last ACTION_DOWN on blank space landed. It is the origin for the move threshold.
     */
    private float mTouchX;
    private float mTouchY;

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
         * 设置不滚动
         */
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if(mTouchBlankPosListener!=null){
            if (!isEnabled()) {
                // A disabled view that is clickable still consumes the touch
                // events, it just doesn't respond to them.
                return isClickable() || isLongClickable();
            }

            final int action = ev.getActionMasked();
            float x = ev.getX();
            float y = ev.getY();

            // pointToPosition returns INVALID_POSITION when no item is under the point. Each event
            // is checked on its own, so moves and ups that land on blank space are reported even
            // when the gesture started on an item.
            if(pointToPosition((int) x, (int) y) == INVALID_POSITION){
                switch (action){
                    case MotionEvent.ACTION_DOWN:
                        mTouchX = x;
                        mTouchY = y;
                        mTouchBlankPosListener.onTouchBlank(ev);
                        break;
                    case MotionEvent.ACTION_MOVE :
                        // A move is reported only after it drifts more than 10 pixels on either
                        // axis. For example, a down at (100,50) and a move to (105,62) is
                        // reported, because 12 > 10.
                        if (Math.abs(mTouchX  - x) > 10 || Math.abs(mTouchY - y) > 10){
                            mTouchBlankPosListener.onTouchBlank(ev);
                        }
                        break;
                    case MotionEvent.ACTION_UP :
                        mTouchX = 0;
                        mTouchY = 0;
                        mTouchBlankPosListener.onTouchBlank(ev);
                        break;
                }
            }

        }
        // GridView still handles the event afterwards, so the listener runs before item click
        // handling and does not replace it.
        return super.onTouchEvent(ev);

    }

    /**
     * 自定义接口，监听点击空白区域
     */
    public interface OnTouchBlankPositionListener{
        /**
         * 触摸到GridView的空白区域
         * @param event
         */
        public void onTouchBlank(MotionEvent event);
    }

    /**
     * 设置GridView的OnTouchBlankPositionListener，该监听listener会比GridView自带的OnItemClickListener先响应
     *
     * @param listener 传递自定义的OnTouchBlankPositionListener
     *
     * @see OnTouchBlankPositionListener
     */
    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener){
        this.mTouchBlankPosListener = listener;
    }



}
