package com.garveria.jsz.safedoctor.diet.fragment;

/**
 * Implemented by the list fragments of the custom schedule screen, which tells them the chosen
 * month (type "...Fragment") or day (type "...FragmentSlide", with the day in the third argument).
 */
public interface FragmentUpdateListener {
    void onDateChanged(String type, String date, String beginTime);
}
