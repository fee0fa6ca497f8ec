/*
 * Relays the support Fragment's start, stop, destroy-view and destroy callbacks to a
 * package-visible LifecycleListener field. There is no setter for the field, so code in the same
 * package must assign it before these callbacks fire.
 */
package com.garveria.jsz.safedoctor.guideView;

import android.support.v4.app.Fragment;

import com.garveria.jsz.safedoctor.guide.lifecycle.LifecycleListener;

public class V4ListenerFragment extends Fragment {

  LifecycleListener listener;

  @Override
  public void onDestroy() {
    super.onDestroy();
    listener.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    listener.onDestroyView();
  }

  @Override
  public void onStart() {
    super.onStart();
    listener.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
    listener.onStop();
  }
}
