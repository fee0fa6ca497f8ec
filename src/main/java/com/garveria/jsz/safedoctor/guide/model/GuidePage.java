package com.garveria.jsz.safedoctor.guide.model;

import android.view.View;

import com.garveria.jsz.safedoctor.guide.listener.GuideLayoutListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a guide: the views to highlight, each with its tip, and an optional full-screen
 * layout (e.g. a skip button) handed to the layout listener once inflated.
 */
public class GuidePage {
    public final List<View> highlights = new ArrayList<>();
    public final List<RelativeGuide> tips = new ArrayList<>();
    public int layoutRes;
    public GuideLayoutListener layoutListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, RelativeGuide tip) {
        highlights.add(view);
        tips.add(tip);
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(GuideLayoutListener listener) {
        this.layoutListener = listener;
        return this;
    }
}
