package com.garveria.jsz.safedoctor.guide.model;

import android.view.Gravity;

/**
 * A tip layout placed beside a highlighted view: gravity is the side (Gravity.TOP, BOTTOM, LEFT or
 * RIGHT), the margins (px) shift it from that side, roundRect cuts the highlight with round
 * corners instead of a plain rectangle, and padding (dp) widens the highlight on every side.
 */
public class RelativeGuide {
    public final int layoutRes;
    public final int gravity;
    public final int marginLeft;
    public final int marginTop;
    public final int marginRight;
    public final int marginBottom;
    public final boolean roundRect;
    public final int padding;

    public RelativeGuide(int layoutRes, int gravity, int marginLeft, int marginTop, int marginRight,
                         int marginBottom, boolean roundRect, int padding) {
        this.layoutRes = layoutRes;
        this.gravity = gravity == 0 ? Gravity.BOTTOM : gravity;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
        this.roundRect = roundRect;
        this.padding = padding;
    }
}
