/*
 * Resolves resource ids by name and type inside the app's own package through
 * Resources.getIdentifier. Every lookup uses the static context that init fills in, so calling one
 * before init throws NullPointerException.
 */
package com.garveria.jsz.safedoctor.photo;

import android.content.Context;

/**
 * Looks up the app's resources by name for the photo screens; init must run first.
 */
public class ResourceUtil {
    private static Context context;

    public static void init(Context context) {
        ResourceUtil.context = context.getApplicationContext();
    }

    /**
     * An unknown name gives 0. getString then passes 0 to Context.getString, which throws
     * Resources.NotFoundException.
     */
    private static int find(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return find(name, "layout");
    }

    public static int getId(String name) {
        return find(name, "id");
    }

    public static int getDrawable(String name) {
        return find(name, "drawable");
    }

    public static String getString(String name) {
        return context.getString(find(name, "string"));
    }
}
