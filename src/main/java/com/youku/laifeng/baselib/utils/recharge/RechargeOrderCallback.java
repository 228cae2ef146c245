package com.youku.laifeng.baselib.utils.recharge;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/**
 * Objects kept across runs as JSON in one named preference file, chosen by {@link #init}. Before
 * init nothing is saved and every read gives the default.
 */
public class RechargeOrderCallback {

    private static SharedPreferences sPrefs;

    public static void init(Context context, String name) {
        sPrefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static <T> T readObject(String key, Class<T> clazz, T defValue) {
        if (sPrefs == null) {
            return defValue;
        }
        String json = sPrefs.getString(key, null);
        if (json == null) {
            return defValue;
        }
        try {
            T value = JSON.parseObject(json, clazz);
            return value == null ? defValue : value;
        } catch (Exception e) {
            return defValue;
        }
    }

    public static void saveObject(String key, Object value) {
        if (sPrefs != null) {
            sPrefs.edit().putString(key, JSON.toJSONString(value)).apply();
        }
    }

    public static void clear() {
        if (sPrefs != null) {
            sPrefs.edit().clear().apply();
        }
    }
}
