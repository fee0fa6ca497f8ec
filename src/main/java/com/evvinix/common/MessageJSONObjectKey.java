package com.evvinix.common;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * This is a fixed set of JSON key names in the style of an enum. Because the constructor is
 * private, the constants below are the only instances.
 */
public final class MessageJSONObjectKey {

    /**
     * 唯一标识
     */
    public static final MessageJSONObjectKey ID = new MessageJSONObjectKey("id");

    /**
     * 创建时间
     */
    public static final MessageJSONObjectKey CREATE_TIME = new MessageJSONObjectKey("createTime");

    /**
     * 错误代码
     */
    public static final MessageJSONObjectKey ERROR_CODE = new MessageJSONObjectKey("errorCode");

    /**
     * 错误提示
     */
    public static final MessageJSONObjectKey ERROR_MESSAGE = new MessageJSONObjectKey("errorMessage");

    /**
     * 加密
     */
    public static final MessageJSONObjectKey ENCRYPTED = new MessageJSONObjectKey("encrypted");

    /**
     * 内容
     */
    public static final MessageJSONObjectKey BODY = new MessageJSONObjectKey("body");


    /**
     * 数据
     */
    public static final MessageJSONObjectKey DATA = new MessageJSONObjectKey("data");

    /**
     * 全部键
     */
    private static final MessageJSONObjectKey[] VALUES = {ID, CREATE_TIME, ERROR_CODE, ERROR_MESSAGE, ENCRYPTED, BODY, DATA};

    /**
     * 键名
     */
    private final String key;

    /**
     * A new key must also be added to VALUES. VALUES is declared after the constants so it sees
     * them already initialized.
     */
    private MessageJSONObjectKey(String key) {

        this.key = key;
    }

    /**
     * 获取全部键的副本
     *
     * @return 返回键数组
     */
    public static MessageJSONObjectKey[] values() {

        // A copy is returned so callers cannot change the shared VALUES array.
        MessageJSONObjectKey[] keys = new MessageJSONObjectKey[VALUES.length];

        System.arraycopy(VALUES, 0, keys, 0, VALUES.length);

        return keys;
    }

    public static MessageJSONObjectKey valueOf(String name) {

        return null;
    }

    /**
     * 是否存在键名
     *
     * @param json 消息 JSON 对象
     * @return 返回<code>true</code>存在键名，返回<code>false</code>不存在
     */
    public boolean containsKey(JSONObject json) {

        // Each accessor treats a null JSON object as absent: getters return null, containsKey
        // returns false and put does nothing.
        if (json == null) {

            return false;
        }

        return json.containsKey(key);
    }

    /**
     * 获取布尔值
     *
     * @param json 消息 JSON 对象
     * @return 返回布尔值
     */
    public Boolean getBoolean(JSONObject json) {

        if (json == null) {

            return null;
        }

        return json.getBoolean(key);
    }

    /**
     * 获取整型数值
     *
     * @param json 消息 JSON 对象
     * @return 返回整型数值
     */
    public Integer getInteger(JSONObject json) {

        if (json == null) {

            return null;
        }

        return json.getInteger(key);
    }

    /**
     * 获取 JSON 数组对象
     *
     * @param json 消息 JSON 对象
     * @return 返回 JSON 数组对象
     */
    public JSONArray getJSONArray(JSONObject json) {

        if (json == null) {

            return null;
        }

        return json.getJSONArray(key);
    }

    /**
     * 获取 JSON 对象
     *
     * @param json 消息 JSON 对象
     * @return 返回 JSON 对象
     */
    public JSONObject getJSONObject(JSONObject json) {

        if (json == null) {

            return null;
        }

        return json.getJSONObject(key);
    }

    /**
     * 获取键名
     *
     * @return 返回键名
     */
    public String getKey() {

        return key;
    }

    /**
     * 获取对象
     *
     * @param json   消息 JSON 对象
     * @param aClass 类名
     * @return 返回对象
     */
    public Object getObject(JSONObject json, Class aClass) {

        if (json == null) {

            return null;
        }

        return json.getObject(key, aClass);
    }

    /**
     * 获取字符串
     *
     * @param json 消息 JSON 对象
     * @return 返回字符串
     */
    public String getString(JSONObject json) {

        if (json == null) {

            return null;
        }

        return json.getString(key);
    }

    /**
     * 设置对象
     *
     * @param json   消息 JSON 对象
     * @param object 对象
     */
    public void put(JSONObject json, Object object) {

        if (json == null) {

            return;
        }

        json.put(key, object);
    }

}
