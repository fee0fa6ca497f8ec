/*
 * Base for fragments that report to their host: onCreate demands a FragmentSelector activity and
 * keeps it, and every onStart passes this fragment to setSelectedFragment.
 */
package com.garveria.jsz.safedoctor.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.garveria.jsz.safedoctor.fragment.base.FragmentSelector;

/**
 * Base fragment that registers itself with its hosting activity as the selected fragment.
 * Subclasses implement {@link BackHandledFragment#onBackPressed()}.
 */
public abstract class BackHandledFragment extends Fragment {
    protected FragmentSelector backHandler;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Checked in onCreate so that onStart, which uses backHandler, never sees it unset.
        if(!(getActivity() instanceof FragmentSelector)){
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }else{
            this.backHandler = (FragmentSelector)getActivity();
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        backHandler.setSelectedFragment(this);
    }

    public abstract boolean onBackPressed();
}
