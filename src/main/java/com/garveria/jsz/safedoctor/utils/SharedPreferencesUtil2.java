package com.garveria.jsz.safedoctor.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of strings per key (e.g. the search history of a user) as JSON in preferences.
 */
public class SharedPreferencesUtil2 {
    private static final String NAME = "string_lists";

    public List<String> getList(Context context, String key) {
        String json = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
        List<String> list = json == null ? null : JSON.parseArray(json, String.class);
        return list == null ? new ArrayList<String>() : list;
    }

    public void putList(Context context, String key, List<String> list) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, JSON.toJSONString(list)).apply();
    }
}
