package com.garveria.jsz.safedoctor.guide.listener;

import com.garveria.jsz.safedoctor.guide.core.GuideController;

/**
 * Told when a guide appears and when it is removed (after its last page or by remove()).
 */
public interface OnGuideChangedListener {
    void onShowed(GuideController controller);

    void onRemoved(GuideController controller);
}
