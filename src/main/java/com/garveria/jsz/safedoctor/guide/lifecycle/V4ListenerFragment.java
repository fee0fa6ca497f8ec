/*
 * Forwards the support Fragment's start, stop, destroy-view and destroy callbacks to a
 * LifecycleListener given through setListener, logging start and destroy first. setListener must
 * run before the fragment reaches any of these callbacks, since each calls the listener directly.
 */
package com.garveria.jsz.safedoctor.guide.lifecycle;

import android.support.v4.app.Fragment;

import com.garveria.jsz.safedoctor.utils.LogUtil;

public class V4ListenerFragment extends Fragment {


    LifecycleListener listener;

    public  void  setListener(LifecycleListener listener){
        this.listener = listener;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtil.log("onDestroy: ");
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
        LogUtil.log("onStart: ");
        listener.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        listener.onStop();
    }

}
