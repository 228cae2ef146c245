/*
 * Keeps a single APK update record (from version, to version, ext) as a JSON string under one key
 * in the default shared preferences. getData reads and parses it, update overwrites it, and reset
 * removes it.
 */
package com.taobao.update.apk.history;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.update.utils.UpdateRuntime;

import java.io.Serializable;

public class ApkUpdateHistory {

    private static final String historySPKey = "update_history";
    /**
     * Returns null when nothing is stored, the stored string is empty, or it fails to parse as
     * Data; otherwise it returns a newly parsed object.
     */
    public static Data getData(){
        String history = PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext()).getString(historySPKey,"");
        if(TextUtils.isEmpty(history)){
            return null;
        }else {
            try{
                return JSON.parseObject(history, Data.class);
            }catch (Throwable e){
                // unreadable history is treated as absent
            }
        }
        return null;
    }

    public static void update(Data data){
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
        SharedPreferences.Editor editor = preference.edit();
        // Replaces any earlier record. apply updates the in-memory preferences at once and writes
        // to disk in the background.
        editor.putString(historySPKey, JSON.toJSONString(data));
        editor.apply();
    }

    public static void reset(){
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
        SharedPreferences.Editor editor = preference.edit();
        editor.remove(historySPKey);
        editor.apply();
    }


    /**
     * Serializable record of one update. Its public fields are what fastjson reads and writes.
     */
    public static class Data implements Serializable {
        public String fromVersion;
        public String toVersion;
        public String ext;
    }

}
