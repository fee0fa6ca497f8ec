package com.garveria.jsz.safedoctor.photo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens of the photo picking flow, kept so the flow can finish them together, and the most
 * images one record may hold.
 */
public class ActivityStack {
    public static List<Activity> activities = new ArrayList<>();
    public static int maxSelectable = 9;
}
