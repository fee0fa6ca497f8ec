package com.garveria.jsz.safedoctor.fragment.base;

/**
 * Implemented by an activity hosting BackHandledFragments; each one registers itself on start so
 * the activity can hand it the back key.
 */
public interface FragmentSelector {
    void setSelectedFragment(BackHandledFragment selectedFragment);
}
