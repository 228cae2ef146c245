/*
 * Keeps extension fields for UT page properties in three generations: fields registered for the
 * current page (init), those of the previous page with an "_url" key suffix, and those of the page
 * before with "_pre". The register methods add to init and also replace ext_args with the latest
 * set. updateExtInfoOnPage merges the three maps into the page's properties and then rotates them
 * through updateArgsMap, so it belongs once per page, after registration. When the "sw_plugin"
 * value is "true", neither the merge nor the rotation happens. The maps are plain HashMaps behind
 * a lazily created singleton.
 */
package com.tmall.wireless.ant.tracker;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.analytics.AnalyticsMgr;
import com.tmall.wireless.ant.lifecycle.AntLifecycleManager;
import com.tmall.wireless.ant.utils.AntLogUtils;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 扩展字段管理
 */
public class ExtParamsManager {

    public static final String ABTEST = "abtest";
    private static ExtParamsManager instance;
    private static String TAG = "TMExtParamsManager";
    /**
     * 用于存储页面要添加的扩展字段，
     * updateExtInfoOnPage时会把ext_args_init、ext_args_url和ext_args_pre合并通过updatePageProperties接口添加到页面
     */
    private Map<String,String> ext_args_init = new HashMap<>();
    private Map<String,String> ext_args_url = new HashMap<>();
    private Map<String,String> ext_args_pre = new HashMap<>();
    /**
     * Holds only the set from the latest register call, with unsuffixed keys; each register call
     * clears it first.
     */
    private Map<String,String> ext_args = new HashMap<>();

    private ExtParamsManager(){}

    public synchronized static ExtParamsManager getInstance(){
        if (instance == null) {
            instance = new ExtParamsManager();
        }
        return instance;
    }

    /**
     * Copies map into args and returns args; a null or empty map leaves args unchanged.
     */
    private Map<String,String> getArgs(Map<String,String> map,Map<String,String> args){
        if(map != null && map.size()>0){
            args.putAll(map);
        }
        return args;
    }

    /**
     *  ext_args_url -> ext_args_pre ("_url" suffix replaced by "_pre")
     *  ext_args_init -> ext_args_url ("_url" suffix appended)
     *  */
    public void updateArgsMap(){
        // Order matters: url moves to pre before init overwrites url, or the previous page's
        // values would be lost. Example: url {abtest_url:x} and init {abtest:y} give pre
        // {abtest_pre:x}, url {abtest_url:y}, init {}.
        toNext(ext_args_url,ext_args_pre,"_pre");
        toNext(ext_args_init,ext_args_url,"_url");
        ext_args_init.clear();
    }

    /**
     * Clears to, then copies each entry of from with its key rewritten by appendString; entries
     * whose new key is null or empty are dropped.
     */
    private void toNext(Map<String,String> from,Map<String,String> to,String conStr){
        to.clear();
        Set<Map.Entry<String, String>> set = from.entrySet();
        for(Map.Entry<String, String> entry: set){
            String key = appendString(entry.getKey(),conStr);
            if(!TextUtils.isEmpty(key)){
                to.put(key,entry.getValue());
            }
        }
    }

    private String appendString(String str,String conStr){
        String key = null;
        if(!TextUtils.isEmpty(str)){
            StringBuffer sb = new StringBuffer();
            if("_pre".equals(conStr)){
                // Keys reaching this branch come from ext_args_url, where toNext always appended
                // "_url", so lastIndexOf finds it and "abtest_url" becomes "abtest_pre".
                sb.append(str.substring(0,str.lastIndexOf("_url")));
                sb.append(conStr);
            }else{
                sb.append(str);
                sb.append(conStr);
            }
            key = sb.toString();
        }
        return key;
    }

    public Map<String,String> getExtArgs(){
        // Returns the live map, not a copy.
        return ext_args;
    }

    /**
     * Merges in the order init, url, pre, so a key present in a later map overwrites an earlier
     * one; returns null if merging throws.
     */
    public Map<String,String> getAllExtArgs(){
        Map<String,String> map = null;
        try {
            map = new HashMap<>();
            map = getArgs(ext_args_init,map);
            map = getArgs(ext_args_url,map);
            map = getArgs(ext_args_pre,map);
        }catch (Exception e){
            Log.e(TAG,e.getMessage());
            map = null;
        }
        return map;
    }

    /**
     * 注册page对应的abtest信息
     * */
    public void registerABTestInfoOnPage(String pageName){
        Map<String,String> args = new HashMap<>();
        String abtest = AntLifecycleManager.getInstance().getExperimentsByPageName(pageName);
        if(!TextUtils.isEmpty(abtest)){
            args.put(ABTEST,abtest);
        }
        if(args.size()>0){
            ext_args_init.putAll(args);
            AntLogUtils.info("registerABTestInfoOnPage " + args.toString());
        }
        // Reset even when abtest is empty, which leaves ext_args empty.
        ext_args.clear();
        if(!TextUtils.isEmpty(abtest)){
            ext_args.put(ABTEST,abtest);
        }
    }

    /**
     * 注册自定义的abtest信息
     * */
    public void registerCustomABTestInfoOnPage(String abtest){
        Map<String,String> args = new HashMap<>();
        if(!TextUtils.isEmpty(abtest)){
            args.put(ABTEST,abtest);
        }
        if(args.size()>0){
            ext_args_init.putAll(args);
            AntLogUtils.info("registerCustomABTestInfoOnPage " + args.toString());
        }
        ext_args.clear();
        if(!TextUtils.isEmpty(abtest)){
            ext_args.put(ABTEST,abtest);
        }
    }

    /**
     * 注册page对应的ext信息
     * */
    public void registerExtInfoOnPage(Map<String, String> args) {
        if(args == null){
            args = new HashMap<>();
        }
        if(args.size()>0){
            ext_args_init.putAll(args);
            AntLogUtils.info("registerExtInfoOnPage " + args.toString());
        }
        ext_args.clear();
        // A null argument therefore empties ext_args.
        ext_args.putAll(args);

    }

    /**
     * 更新页面的ext信息
     * */
    public void updateExtInfoOnPage(Object pageObject){
        try {
            String sw_plugin = AnalyticsMgr.getValue("sw_plugin");
            // Skips both the property update and the rotation, so registered fields stay in init.
            if ("true".equals(sw_plugin)) {
                AntLogUtils.info("UTPlugin open");
            }else {
                Map<String,String> args = new HashMap<>();
                args = getArgs(ext_args_init,args);
                args = getArgs(ext_args_url,args);
                args = getArgs(ext_args_pre,args);
                UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageObject,args);
                // Runs only after the properties were pushed; if updatePageProperties throws, the
                // catch skips rotation and the maps stay as they were.
                updateArgsMap();
            }
        }catch (Exception e){
            Log.e(TAG,e.getMessage());
        }
    }
}
