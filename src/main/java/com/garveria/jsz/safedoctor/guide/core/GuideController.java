/*
 * Shows a guide as an overlay on the activity window's decor view, one page at a time: each page
 * cuts out its highlighted views, places tip layouts next to them and can add its own full-screen
 * layout. A click on the overlay goes to the next page or, after the last, removes it. show must
 * come first; only the first remove() has an effect, and the listeners are told of showing, each
 * page and removal.
 */
package com.garveria.jsz.safedoctor.guide.core;

import android.app.Activity;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garveria.jsz.safedoctor.guide.listener.OnGuideChangedListener;
import com.garveria.jsz.safedoctor.guide.listener.OnPageChangedListener;
import com.garveria.jsz.safedoctor.guide.model.GuidePage;
import com.garveria.jsz.safedoctor.guide.model.RelativeGuide;
import com.garveria.jsz.safedoctor.guideView.GuideLayout;
import com.garveria.jsz.safedoctor.guideView.HighlightTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * 在页面上逐页显示引导蒙层：每页挖空高亮的控件，在其旁放提示布局，并铺上页面自己的布局。
 * 点击蒙层进入下一页，最后一页之后移除；remove() 随时移除。
 */
public class GuideController {
    private final Activity activity;
    private final List<GuidePage> pages;
    private final OnGuideChangedListener guideListener;
    private final OnPageChangedListener pageListener;
    private GuideLayout guideLayout;
    /**
     * Index of the page on screen; the click handler compares it with the last index, so with 3
     * pages a click on page 2 removes the guide.
     */
    private int current;

    public GuideController(Activity activity, List<GuidePage> pages, OnGuideChangedListener guideListener,
                           OnPageChangedListener pageListener) {
        this.activity = activity;
        this.pages = pages;
        this.guideListener = guideListener;
        this.pageListener = pageListener;
    }

    public void show() {
        final FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        guideLayout = new GuideLayout(activity);
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current < pages.size() - 1) {
                    showPage(current + 1);
                } else {
                    remove();
                }
            }
        });
        decor.addView(guideLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (guideListener != null) {
            guideListener.onShowed(this);
        }
        // 等高亮的控件完成布局后再取其位置
        decor.post(new Runnable() {
            @Override
            public void run() {
                showPage(0);
            }
        });
    }

    private void showPage(int index) {
        // remove() may run before the posted first page, in which case nothing is drawn.
        if (guideLayout == null) {
            return;
        }
        current = index;
        GuidePage page = pages.get(index);
        guideLayout.removeAllViews();
        float density = activity.getResources().getDisplayMetrics().density;
        List<HighlightTarget> targets = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < page.highlights.size(); i++) {
            // tips is indexed in step with highlights, which GuidePage.addHighLight keeps aligned.
            RelativeGuide tip = page.tips.get(i);
            // The fixed 6 and the tip's padding are dp values turned into pixels; at density 3 a
            // padding of 4 becomes 12 px and the 6 becomes 18.
            HighlightTarget target = new HighlightTarget(page.highlights.get(i),
                    tip.roundRect ? HighlightTarget.Shape.ROUND_RECTANGLE : HighlightTarget.Shape.RECTANGLE,
                    (int) (6 * density), (int) (tip.padding * density));
            targets.add(target);
            if (tip.layoutRes != 0) {
                addTip(inflater.inflate(tip.layoutRes, guideLayout, false), tip, target.getRect());
            }
        }
        guideLayout.setHighLights(targets);
        // The page layout is added after the tips, so it sits above them and receives touches
        // before them.
        if (page.layoutRes != 0) {
            View view = inflater.inflate(page.layoutRes, guideLayout, false);
            guideLayout.addView(view);
            if (page.layoutListener != null) {
                page.layoutListener.onLayoutInflated(view, this);
            }
        }
        guideLayout.invalidate();
        if (pageListener != null) {
            pageListener.onPageChanged(index);
        }
    }

    /** 按 tip 的方向与边距把提示布局放在高亮区域旁 */
    private void addTip(View view, RelativeGuide tip, RectF rect) {
        // Measuring with no limit gives the tip its natural size, which the TOP and LEFT cases
        // need to place it wholly before the highlight.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (tip.gravity) {
            case Gravity.TOP:
                params.leftMargin = (int) rect.left + tip.marginLeft;
                // For example, rect.top 400, tip height 100 and marginBottom 20 give topMargin
                // 280, so the tip's bottom edge sits 20 px above the highlight.
                params.topMargin = (int) rect.top - view.getMeasuredHeight() - tip.marginBottom;
                break;
            case Gravity.LEFT:
                params.leftMargin = (int) rect.left - view.getMeasuredWidth() - tip.marginRight;
                params.topMargin = (int) rect.top + tip.marginTop;
                break;
            case Gravity.RIGHT:
                params.leftMargin = (int) rect.right + tip.marginLeft;
                params.topMargin = (int) rect.top + tip.marginTop;
                break;
            // Gravity.BOTTOM and any value other than exactly TOP, LEFT or RIGHT place the tip
            // below the highlight, aligned with its left edge.
            default:
                params.leftMargin = (int) rect.left + tip.marginLeft;
                params.topMargin = (int) rect.bottom + tip.marginTop;
                break;
        }
        guideLayout.addView(view, params);
    }

    /** 移除引导 */
    public void remove() {
        if (guideLayout == null) {
            return;
        }
        ((ViewGroup) guideLayout.getParent()).removeView(guideLayout);
        // Nulling the layout makes later remove() calls and any pending showPage do nothing, so
        // onRemoved fires once.
        guideLayout = null;
        if (guideListener != null) {
            guideListener.onRemoved(this);
        }
    }
}
