/*
 * ViewFlipper that shows the views from a MarqueeFactory. Each new item slides up from below while
 * the old one slides out of the top, with each slide taking half a second. The interval and
 * animations are set once in the constructor. Flipping starts through ViewFlipper's own start or
 * auto-start.
 */
package com.garveria.jsz.safedoctor.view.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * 竖向翻动的跑马灯，条目由 MarqueeFactory 提供，每 3 秒翻一条
 */
public class SimpleMarqueeView extends ViewFlipper {

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        // The fractions are of the view's own height. The incoming item moves from one full height
        // below into place, and the outgoing item moves from its place to one height above.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    /**
     * Copies the factory's views at the time of the call, so setData must run first. Views built
     * by a later setData are not added.
     */
    public void setMarqueeFactory(MarqueeFactory<? extends View, ?> factory) {
        removeAllViews();
        for (View view : factory.getMarqueeViews()) {
            addView(view);
        }
    }
}
