package com.garveria.jsz.safedoctor.guide.lifecycle;

/**
 * Receives the lifecycle of the fragment a guide is shown over (see V4ListenerFragment).
 */
public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();
}
