/*
 * A ScrollView that forwards each change of scroll position to one optional listener, passing
 * itself along with the new and old offsets after the base class has handled the change.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 描述:可监听滚动变化的ScrollView
 */
public class ObservableScrollView extends ScrollView {
    public interface OnScollChangedListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * Only one listener is held; a later setter call replaces it, and null stops the callbacks.
     */
    private OnScollChangedListener onScollChangedListener = null;
    /**
     * Set from the system's scaled touch slop in every constructor.
     */
    private int mTouchSlop;
    public ObservableScrollView(Context context) {
        super(context);
        mTouchSlop=ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Super runs first, so the view's own scroll handling is finished before the listener sees
        // the offsets.
        super.onScrollChanged(x, y, oldx, oldy);
        if(onScollChangedListener != null) {
            onScollChangedListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public void setOnScollChangedListener(OnScollChangedListener onScollChangedListener) {
        this.onScollChangedListener = onScollChangedListener;
    }
    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop=ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop=ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
