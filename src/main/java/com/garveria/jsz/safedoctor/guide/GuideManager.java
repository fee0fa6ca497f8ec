package com.garveria.jsz.safedoctor.guide;

import android.app.Activity;

import com.garveria.jsz.safedoctor.guide.core.GuideController;
import com.garveria.jsz.safedoctor.guide.listener.OnGuideChangedListener;
import com.garveria.jsz.safedoctor.guide.listener.OnPageChangedListener;
import com.garveria.jsz.safedoctor.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a guide (mask with highlighted views) over an activity. A guide with a label is shown
 * once per label unless alwaysShow(true) is set.
 */
public class GuideManager {
    final Activity activity;
    String label;
    boolean alwaysShow;
    final List<GuidePage> pages = new ArrayList<>();
    OnGuideChangedListener guideListener;
    OnPageChangedListener pageListener;

    private GuideManager(Activity activity) {
        this.activity = activity;
    }

    public static GuideManager with(Activity activity) {
        return new GuideManager(activity);
    }

    public GuideManager setLabel(String label) {
        this.label = label;
        return this;
    }

    public GuideManager alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public GuideManager addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public GuideManager setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.guideListener = listener;
        return this;
    }

    public GuideManager setOnPageChangedListener(OnPageChangedListener listener) {
        this.pageListener = listener;
        return this;
    }

    /**
     * Shows the first page; returns null when nothing is shown (no activity or pages, or the
     * label was shown before).
     */
    public GuideController show() {
        if (activity == null || activity.isFinishing() || pages.isEmpty()) {
            return null;
        }
        String key = "guide_" + label;
        android.content.SharedPreferences sp = activity.getSharedPreferences("guide", Activity.MODE_PRIVATE);
        if (label != null && !alwaysShow && sp.getBoolean(key, false)) {
            return null;
        }
        if (label != null) {
            sp.edit().putBoolean(key, true).apply();
        }
        GuideController controller = new GuideController(activity, pages, guideListener, pageListener);
        controller.show();
        return controller;
    }
}
