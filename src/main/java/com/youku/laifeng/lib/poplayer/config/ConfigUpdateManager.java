/*
 * Holds the accepted config of each config group in memory and in SharedPreferences, and decides
 * whether a new string from the cache, Orange or HTTPS channel replaces it. updateConfigData
 * rejects an identical string, then parses it as JSON. It rejects the parsed config unless
 * mandatoryUpdate is "1" or its pubTimeStamp is newer than the held one. An accepted config is
 * stored under the group name in three maps and persisted. getConfigItem answers key lookups from
 * the parsed copy, and updateConfig, gated by the HTTPS switch, submits tasks to four
 * single-thread executors.
 */
package com.youku.laifeng.lib.poplayer.config;

import android.text.TextUtils;

import com.alibaba.poplayer.PopLayer;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lib.poplayer.orange.OrangeManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ConfigUpdateManager {

    private static String TAG = "ConfigUpdateManager";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile ConfigUpdateManager INSTANCE;

    /**
     * Each pool has one worker and a one-slot queue with AbortPolicy, so a submission while one
     * task runs and another waits throws RejectedExecutionException.
     */
    private ExecutorService mAppConfigThreadPool = new ThreadPoolExecutor(1, 1, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());

    private ExecutorService mViewConfigThreadPool = new ThreadPoolExecutor(1, 1, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());

    private ExecutorService mPageConfigThreadPool = new ThreadPoolExecutor(1, 1, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());

    private ExecutorService mLayerConfigThreadPool = new ThreadPoolExecutor(1, 1, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());


    //缓存
    //key:配置分组
    //JSONObject:配置内容转化的对象
    private Map<String, JSONObject> tempConfigJSONs = new HashMap<>();
    //key:配置分组
    //String:缓存的原始内容
    private Map<String, String> tempConfigStrs = new HashMap<>();
    //key:配置分组
    //Long:配置更新的时间
    private Map<String, Long> tempConfigTime = new HashMap<>();


    private ConfigUpdateManager(){

    }

    public static ConfigUpdateManager getInstance(){
        if(INSTANCE == null){
            synchronized (ConfigUpdateManager.class){
                if(INSTANCE == null){
                    INSTANCE = new ConfigUpdateManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 缓存配置
     */
    public boolean updateConfigData(String keycode, String config, ChannelEnum channel){
        // Returns true only when the config was accepted and cached; every rejection path and any
        // exception inside the try return false.
        boolean isUpdate = false;
        if(TextUtils.isEmpty(keycode) || TextUtils.isEmpty(config)){
            MyLog.i("**update**.null." + keycode + "." + channel.getValue() + "." + config);
            return isUpdate;
        }

        //字符串比对
        try {
            // As a first cheap filter, a string equal to the held one is rejected without parsing.
            if(isMacthString(keycode, config)){
                MyLog.i(TAG, "**update**.noupdate.str." + keycode + "." + channel.getValue() + "." + config);
                return isUpdate;
            }

            // Invalid JSON throws here, and the catch below returns false.
            JSONObject h5AppNode = new JSONObject(config);
            long configUpdateTime = 0L;
            //解析字段pubTimeStamp，判断配置更新时间
            if(!h5AppNode.isNull("pubTimeStamp")) {
                // A non-numeric pubTimeStamp throws NumberFormatException, so the whole update is
                // rejected.
                configUpdateTime = Long.parseLong(h5AppNode.getString("pubTimeStamp"));
            }

            /**
             * 判断配置的mandatoryUpdate字段，是否需要强制下载更新
             * mandatoryUpdate 0不强制更新  1强制更新
             */
            if(isMatchMandatoryUpdate(keycode, h5AppNode) && isMatchTime(keycode, configUpdateTime)){
                // Reached when mandatoryUpdate is not "1" and the timestamp is not newer: e.g.
                // with 100 held, a new 100 or 50 is skipped while 150 is accepted; a
                // mandatoryUpdate of "1" bypasses the time check.
                MyLog.i(TAG, "**update**.noupdate.time." + keycode + "." + channel.getValue() + "." + config);
                return isUpdate;
            }

            //缓存配置
            cacheConfig(keycode, h5AppNode, config, configUpdateTime);
            // Memory and SharedPreferences are written before true is returned, so a caller that
            // reloads on true finds the new data held.
            isUpdate = true;
            MyLog.i(TAG, "**update**.config.success." + keycode + "." + config + "." + channel.getValue());
        } catch (Throwable e) {
            MyLog.i(TAG, "**update**.update.exception." + keycode + "." + config + "." + channel.getValue());
        }
        return isUpdate;
    }

    /**
     * Compares with the held raw string, or with an empty string when none is held; since config
     * is non-empty, a first config never matches. An exception counts as a match, which rejects
     * the update.
     */
    private boolean isMacthString(String keycode, String config){
        boolean isMatch = false;
        try{
            String tempConfig = "";
            if(tempConfigStrs != null && !TextUtils.isEmpty(tempConfigStrs.get(keycode))){
                tempConfig = tempConfigStrs.get(keycode);
            }
            isMatch = tempConfig.equals(config);
        }catch (Exception e){
            MyLog.i(TAG, "match.str.error." + keycode);
            isMatch = true;
        }
        return isMatch;
    }

    private boolean isMatchMandatoryUpdate(String keycode, JSONObject h5AppNode){
        // Defaults to true, meaning not mandatory; only a mandatoryUpdate string of "1" returns
        // false and forces acceptance regardless of time.
        boolean isMatch = true;
        try{
            if(!h5AppNode.isNull("mandatoryUpdate") && "1".equals(h5AppNode.getString("mandatoryUpdate"))){
                isMatch = false;
            }
        }catch (Exception e){
            MyLog.i(TAG, "match.mandatory.update.error." + keycode);
        }
        return isMatch;
    }

    /**
     * Returns false, meaning the config counts as newer, when the held and new timestamps are both
     * 0 or the new one is larger; a missing held time reads as 0. Equal or older times, and any
     * exception, return true.
     */
    private boolean isMatchTime(String keycode, long updateTime){
        //时间戳比较
        try {
            Long cacheTime = 0L;
            if(tempConfigTime != null && tempConfigTime.get(keycode) != null){
                cacheTime = tempConfigTime.get(keycode);
            }
            if(0 == cacheTime && 0 == updateTime){
                return false;
            }else if(updateTime > cacheTime){
                return false;
            }
        }catch (Exception e){
            MyLog.i(TAG, "match.time.error." + keycode);
        }
        return true;
    }

    /**
     * Overwrites all three maps for the group, then persists the raw string under the group name,
     * which is the key both adapters read back at startup. A failure is only logged, so the caller
     * still reports the update as accepted.
     */
    private void cacheConfig(String keycode, JSONObject h5AppNode, String config, long configUpdateTime){
        try {
            //memory
            tempConfigJSONs.put(keycode, h5AppNode);
            tempConfigStrs.put(keycode, config);
            tempConfigTime.put(keycode, configUpdateTime);

            //file
            SharedPreferencesUtil.getInstance().putString(keycode, config);
        }catch (Exception e){
            MyLog.i(TAG, "cache.config.error." + keycode + "." + config);
        }
    }

    /**
     * Returns "" when no config is held for the group or when getString throws, e.g. for a missing
     * key.
     */
    public String getConfigItem(String keyCode, String configKey) {
        String value = "";
        try {
            if (!tempConfigJSONs.isEmpty() && null != tempConfigJSONs.get(keyCode)) {
                JSONObject cacheConfig = tempConfigJSONs.get(keyCode);
                value = cacheConfig.getString(configKey);
            }
        } catch (Throwable throwable) {
            MyLog.i(TAG, "get.config.error." + keyCode + "." + configKey);
        }

        return value;
    }

    public void updateConfig(final PopLayer popLayer){
        // With the HTTPS switch off, nothing is submitted.
        if (!OrangeManager.isHttpsSwitchOpen()){
            MyLog.i(TAG, "https.switch.colse.return");
            return;
        }

        // A rejected submission throws out of this block, so the pools after it receive no task in
        // that call.
        try {
            mLayerConfigThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                }
            });

            mPageConfigThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                }
            });

            mViewConfigThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                }
            });

            mAppConfigThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void updateUTHttps(String config){
        try {
            JSONObject h5AppNode = new JSONObject(config);
            long configUpdateTime = 0L;
            //解析字段pubTimeStamp，判断配置更新时间
            if(!h5AppNode.isNull("pubTimeStamp")) {
                configUpdateTime = Long.valueOf(h5AppNode.getString("pubTimeStamp"));
            }
        } catch (Exception e) {
        }
    }
}
