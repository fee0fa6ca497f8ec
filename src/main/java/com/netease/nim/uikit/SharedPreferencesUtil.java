/*
 * Keeps one process-wide wrapper around a private preferences file and exposes typed getters and
 * putters that all write through one shared editor and commit synchronously. getInstance must be
 * called before anything else, because its constructor fills the static preferences and editor
 * fields, so the context passed on the first call is the one used from then on. Login state lives
 * under three fixed keys that saveLoginInfo, clearUserInfo and the user getters share.
 * changeFirstCommunication reads the stored token and secret key from this same file to send an
 * order update to the server.
 */
package com.netease.nim.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.Set;

public class SharedPreferencesUtil {
    
    private static final String TAG = "stw.SharePreferencesUtil";
    private static final String PREFERENCES_AUTO_LOGIN = "stwUserAutoLogin";
    private static final String PREFERENCES_USER_NAME = "stwUserName";
    private static final String PREFERENCES_USER_PASSWORD = "stwUserPassword";
    private static final String SHAREDPREFERENCE_NAME = "sharedpreferences_stw";
    

    /**
     * Created lazily by getInstance. The two fields below are static and set only by the
     * constructor, so every caller shares one editor, and edits left pending by one call are
     * committed by the next commit.
     */
    private static SharedPreferencesUtil mInstance;
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor mEditor;

    private SharedPreferencesUtil(Context context){
        // 获取SharedPreferences对象
        mSharedPreferences = context.getSharedPreferences(
                SHAREDPREFERENCE_NAME, Activity.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    // 通知服务端订单已进行首次沟通
    public static void changeFirstCommunication(Activity activity) {
        // 更新Intent中的标记
        activity.getIntent().putExtra("flag", false);

        // 获取活动中存储的数据
        String orderId = activity.getIntent().getStringExtra("orderId");
        // Defaults to 0 when the intent has no type extra, which leaves the request without a type
        // field.
        int type = activity.getIntent().getIntExtra("type", 0);

        // Both values come from this preferences file under keys written elsewhere. If absent they
        // are null, and the url then ends with token=null.
        String tokenId = getInstance(activity).getString("tokenId", null);
        String secretKey = getInstance(activity).getString("secretKey", null);

        String url = "module=STW&action=ConsultationOrder&method=changeFirstCommunication&token=" + tokenId;
        JSONObject params = new  JSONObject();
        params.put("orderId", orderId);
        // Only type 5 is sent as comboService; any other value sends orderId alone.
        if (5 == type) {
            params.put("type", "comboService");
        }
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {

            }

            @Override
            public void error(SystemException e) {
                // Failures are only logged, so the caller is never told, and the intent flag set
                // above stays false whether or not the request succeeded.
                Log.error(this, e);
            }
        });
    }

    /**
     * 获取实例
     * @param context 上下文
     */
    public static synchronized SharedPreferencesUtil getInstance(Context context){
        // The null check runs under the class lock, so two threads arriving first cannot each
        // build an instance; once mInstance exists the context argument is ignored.
        if(mInstance == null){
            mInstance = new SharedPreferencesUtil(context);
        }
        return mInstance;
    }

    /**
     * 清空全部数据
     */
    public void clearAll(){
        // Removes every key in the file, not only the ones this class names, including the tokenId
        // and secretKey that changeFirstCommunication reads.
        mEditor.clear();
        mEditor.commit();
    }

    public void clearUserInfo() {
        // Writes default values rather than removing the keys, so the getters below then return
        // false and empty strings, just as they do for a fresh file.
        mEditor.putBoolean(PREFERENCES_AUTO_LOGIN, false);
        mEditor.putString(PREFERENCES_USER_NAME, "");
        mEditor.putString(PREFERENCES_USER_PASSWORD, "");
        mEditor.commit();
    }

    /**
     * 获取boolean型数据
     * @param key   属性
     * @param defValue  默认值
     * @return          属性对应的实际值
     */
    public boolean getBoolean(String key, boolean defValue){
        return mSharedPreferences.getBoolean(key, defValue);
    }

    /**
     * 获取float型数据
     * @param key   属性
     * @param defValue  默认值
     * @return          属性对应的实际值
     */
    public float getFloat(String key, float defValue){
        return mSharedPreferences.getFloat(key,defValue);
    }

    /**
     * 获取int型数据
     * @param key   属性
     * @param defValue  默认值
     * @return          属性对应的实际值
     */
    public int getInt(String key, int defValue){
        return mSharedPreferences.getInt(key,defValue);
    }

    /**
     * 获取long型数据
     * @param key   属性
     * @param defValue  默认值
     * @return          属性对应的实际值
     */
    public long getLong(String key, long defValue){
        return mSharedPreferences.getLong(key,defValue);
    }

    /**
     * 获取String型数据
     * @param key   属性
     * @param defValue  默认值
     * @return          属性对应的实际值
     */
    public String getString(String key, String defValue){
        return mSharedPreferences.getString(key,defValue);
    }

    /**
     * 获取StringList数据
     */
    public ArrayList<String> getStringArrayList(String key, int size) {
        // Reads key+0 up to key+(size-1); missing entries are added as null and size 0 gives an
        // empty list. Because putStringArrayList stores in reverse, saving [a, b, c] under k and
        // reading with size 3 gives [c, b, a].
        ArrayList projectList = new ArrayList();
        for (int i = 0; i < size; i++) {
            projectList.add(mSharedPreferences.getString(key + i, null));
        }
        return projectList;
    }

    /**
     * 获取String集合数据
     */
    public Set<String> getStringSet(String key, Set<String> defValues) {
        return mSharedPreferences.getStringSet(key, defValues);
    }

    /**
     * Returns an empty string, not null, when no name is saved.
     */
    public String getUserName() {
        return mSharedPreferences.getString(PREFERENCES_USER_NAME, "");
    }

    public String getUserPwd() {
        return mSharedPreferences.getString(PREFERENCES_USER_PASSWORD, "");
    }

    /**
     * 是否自动登陆
     */
    public boolean isAutoLogin() {
        return mSharedPreferences.getBoolean(PREFERENCES_AUTO_LOGIN, false);
    }

    /**
     * 保存boolean
     * @param key       属性
     * @param value     属性对应的实际值
     */
    public synchronized boolean putBoolean(String key, boolean value) {
        // commit writes synchronously and returns false if the write fails; that result is passed
        // back to the caller.
        mEditor.putBoolean(key, value);
        return mEditor.commit();
    }

    /**
     * 保存float型数据
     * @param key       属性
     * @param value     属性对应的实际值
     */
    public synchronized boolean putFloat(String key, float value){
        mEditor.putFloat(key,value);
        return mEditor.commit();
    }

    /**
     * 保存int型数据
     * @param key       属性
     * @param value     属性对应的实际值
     */
    public synchronized boolean putInt(String key,int value){
        mEditor.putInt(key,value);
        return mEditor.commit();
    }

    /**
     * 保存long型数据
     * @param key       属性
     * @param value     属性对应的实际值
     */
    public synchronized boolean putLong(String key,long value){
        mEditor.putLong(key,value);
        return mEditor.commit();
    }

    /**
     * 保存String型数据
     * @param key       属性
     * @param value     属性对应的实际值
     */
    public synchronized boolean putString(String key,String value){
        mEditor.putString(key,value);
        return mEditor.commit();
    }

    /**
     * 保存StringList型数据（按倒序存储）
     */
    public synchronized boolean putStringArrayList(String key, ArrayList<String> value) {
        // Index i holds element size-1-i, so [a, b, c] under k becomes k0=c, k1=b, k2=a. No count
        // is stored, so the reader must pass the size itself.
        for (int i = 0; i < value.size(); i++) {
            mEditor.putString(key + i, value.get(value.size() - 1 - i));
        }
        return mEditor.commit();
    }

    /**
     * 保存String集合数据
     */
    public synchronized boolean putStringSet(String key, Set<String> values) {
        mEditor.putStringSet(key, values);
        return mEditor.commit();
    }

    /**
     * 将某个属性从sp中删除
     * @param key   sp中的属性
     */
    public boolean remove(String key){
        // Deletes the key outright, so later getters return the caller's default.
        mEditor.remove(key);
        return mEditor.commit();
    }

    /**
     * 保存登录的数据
     */
    public void saveLoginInfo(Boolean isAutoLogin, String name, String passward) {
        // 保存自动登录
        mEditor.putBoolean(PREFERENCES_AUTO_LOGIN, isAutoLogin);
        // 保存用户名
        mEditor.putString(PREFERENCES_USER_NAME, name);
        // 保存密码
        mEditor.putString(PREFERENCES_USER_PASSWORD, passward);
        // 提交
        mEditor.commit();
    }

    /**
     * 保存登录用户的密码
     */
    public void saveLoginPassword(String pwd) {
        // Changes only the password key; the auto-login flag and user name keep their stored
        // values.
        mEditor.putString(PREFERENCES_USER_PASSWORD, pwd);
        mEditor.commit();
    }

    /**
     * 保存登陆用户的userid
     */
    public void saveLoginUserid(String userid) {
        // Stored under the literal key userid, outside the three login keys that clearUserInfo
        // resets.
        mEditor.putString("userid", userid);
        mEditor.commit();
    }
}
