/*
 * A singleton wrapper around the private SharedPreferences file "sharedpreferences_stw". One
 * Editor is created at construction and kept in a static field, so every write method queues
 * changes on that same editor. Each commit() synchronously flushes everything pending. Lists are
 * stored as separate keys key0, key1, and so on, and objects as fastjson JSON text.
 */
package com.garveria.jsz.safedoctor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

/**
 * Sharedpreferences管理类
 * 
 */
public class StwPreferences {
	private static StwPreferences instance;
	/**
	 * These static fields are set only by the constructor, so getInstance must run before any
	 * instance method is used.
	 */
	private static SharedPreferences preferences;
	private static SharedPreferences.Editor editor;

	private StwPreferences(Context context) {
		preferences = context.getSharedPreferences("sharedpreferences_stw",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	/**
	 * Only the context from the first call is used to open the file.
	 */
	public static synchronized StwPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new StwPreferences(context);
		}
		return instance;
	}

	/**
	 * 清空登录信息
	 */
	public void clearAutoLogin() {
		editor.putBoolean("stwUserAutoLogin", false);
		editor.putString("stwUserName", "");
		editor.putString("stwUserPassword", "");
		// Unlike the put methods, this discards commit's result.
		editor.commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	/**
	 * Reads keys key+0 through key+(length-1), so the list size always equals length. Missing
	 * entries appear as null; for example, key "h" with length 2 reads "h0" and "h1".
	 */
	public ArrayList<String> getStringList(String key, int length) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < length; i++) {
			list.add(preferences.getString(key + i, null));
		}
		return list;
	}

	public synchronized boolean putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		return editor.commit();
	}

	public synchronized boolean putInt(String key, int value) {
		editor.putInt(key, value);
		return editor.commit();
	}

	public synchronized boolean putString(String key, String value) {
		editor.putString(key, value);
		return editor.commit();
	}

	/**
	 * Entries beyond list.size() from an earlier save stay in place. For example, saving two items
	 * over three leaves "key2" readable.
	 */
	public synchronized boolean putStringList(String key, ArrayList<String> list) {
		for (int i = 0; i < list.size(); i++) {
			editor.putString(key + i, list.get(i));
		}
		return editor.commit();
	}

	/**
	 * 以 JSON 文本保存对象
	 */
	public synchronized boolean saveModel(String key, Object model) {
		editor.putString(key, JSON.toJSONString(model));
		return editor.commit();
	}

	public boolean remove(String key) {
		editor.remove(key);
		return editor.commit();
	}

	/**
	 * 保存登录信息
	 * 
	 * @param autoLogin
	 * @param userName
	 * @param password
	 */
	public void saveLoginInfo(Boolean autoLogin, String userName,
			String password) {
		// A null autoLogin throws when it is unboxed for putBoolean.
		editor.putBoolean("stwUserAutoLogin", autoLogin);
		editor.putString("stwUserName", userName);
		editor.putString("stwUserPassword", password);
		editor.commit();
	}
}
