// Stand-in for Android-PickerView 3.x: com.bigkoo.pickerview.lib.WheelView.
// A vertical wheel: shows five rows of its adapter's items with the current one in the middle;
// dragging turns it, and on release it settles on the nearest item and tells the
// OnItemSelectedListener. Written from this app's callers.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mItemHeight;
    private WheelAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private int mCurrentItem;
    private boolean mCyclic;
    private String mLabel;
    private boolean mCenterLabel = true;
    private float mOffset;
    private float mLastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        mItemHeight = mPaint.getTextSize() * 2.2f;
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        setCurrentItem(mCurrentItem);
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    /** Text after each item: on the middle row only (centerOnly) or on every row. */
    public void setLabel(String label, boolean centerOnly) {
        mLabel = label;
        mCenterLabel = centerOnly;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        int count = count();
        mCurrentItem = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        mOffset = 0;
        invalidate();
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mItemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        int width = (int) mPaint.measureText("0000" + (mLabel == null ? "" : mLabel)) * 2;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float centerY = getHeight() / 2f;
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mPaint);
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * mItemHeight + mOffset;
            boolean center = i == 0;
            mPaint.setColor(center ? Color.parseColor("#2a2a2a") : Color.parseColor("#a8a8a8"));
            String text = String.valueOf(mAdapter.getItem(index));
            if (mLabel != null && (center || !mCenterLabel)) {
                text += mLabel;
            }
            canvas.drawText(text, getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = count();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                while (mOffset > mItemHeight / 2 && (mCyclic || mCurrentItem > 0)) {
                    mCurrentItem = mCurrentItem > 0 ? mCurrentItem - 1 : count - 1;
                    mOffset -= mItemHeight;
                }
                while (mOffset < -mItemHeight / 2 && (mCyclic || mCurrentItem < count - 1)) {
                    mCurrentItem = mCurrentItem < count - 1 ? mCurrentItem + 1 : 0;
                    mOffset += mItemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                invalidate();
                if (mListener != null && count > 0) {
                    mListener.onItemSelected(mCurrentItem);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
