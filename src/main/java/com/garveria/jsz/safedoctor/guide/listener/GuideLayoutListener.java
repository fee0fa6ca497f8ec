package com.garveria.jsz.safedoctor.guide.listener;

import android.view.View;

import com.garveria.jsz.safedoctor.guide.core.GuideController;

/**
 * Called when a guide page's own layout (GuidePage.setLayoutRes) has been inflated, e.g. to wire
 * its skip button to controller.remove().
 */
public interface GuideLayoutListener {
    void onLayoutInflated(View view, GuideController controller);
}
