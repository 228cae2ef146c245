/*
 * Wraps the Orange remote-configuration client for the weex feature through a lazily created
 * singleton, whose init sets up OrangeConfig with a caller-supplied environment, app key and
 * version. The getters read keys of the SERVER_NAME namespace through that same OrangeConfig
 * instance. A master switch under the "weex" key gates each per-page lookup, and when it reads "0"
 * the page getters return an empty string. Otherwise they parse the "weex_page" value as a JSON
 * object keyed by a page root name and pull one field from that root's entry. Listener
 * registration and polling are passed straight through to the client.
 */
package com.youku.laifeng.lib.weex.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.youku.laifeng.baselib.utils.Utils;

public class OrangeServerAPIUtil {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile OrangeServerAPIUtil mOrangeServerAPIUtil = null;
    public static final String SERVER_NAME = "android_garbeto_weex_config";
    public static final String ROOT_WEEX = "weex";
    public static final String ROOT_WEEX_PAGE = "weex_page";
    public static final String ROOT_SHARE = "share";
    public static final String ROOT_TITLE = "title";
    public static final String ROOT_HOME = "home";
    public static final String ROOT_BG = "transparent";
    public static final String LF_PUBLICNUMBER_LIST = "http://m.live.example/m/acs";
    public static final String LF_PUBLICNUMBER_LIST_SHOW = "http://m.live.example/m/ve/";

    public static final String SERVER_NAME_PK_DYNAMIC_RESOURCE = "android_garbeto_pk_dynamic_resource";
    public static final String ROOT_PK_RESOURCE_VERSION = "skinId";
    public static final String ROOT_PK_RESOURCE_LINK = "link";


    public static final String SERVER_NAME_HOME = "android_garbeto_home_config";

    public static String WEEX_APPKEY_TEST = "YOUR_WEEX_APPKEY_TEST";  //测试环境appKey
    public static String WEEX_APPKEY = "YOUR_WEEX_APPKEY";  //生产（正式）的appKey）

    private OrangeServerAPIUtil() {
    }

    /**
     * The unlocked null test skips synchronization once the instance exists, and the second test
     * inside the lock stops two racing threads from each constructing one.
     */
    public static OrangeServerAPIUtil getInstance() {
        if (mOrangeServerAPIUtil == null) {
            synchronized (OrangeServerAPIUtil.class) {
                if (mOrangeServerAPIUtil == null) {
                    mOrangeServerAPIUtil = new OrangeServerAPIUtil();
                }
            }
        }
        return mOrangeServerAPIUtil;
    }

    /**
     * 初始化Orange
     *
     * @param context
     * @param appkey
     * @param appversion
     * @param env
     */
    public void init(Context context, String appkey, String appversion, int env) {
        // The server type is fixed to the YOUKU entry of the Orange SERVER enum and is passed by
        // its ordinal. Environment, app key and version come from the caller.
        OConfig config = new OConfig.Builder()
                .setEnv(env)
                .setAppKey(appkey)
                .setAppVersion(appversion)
                .setServerType(OConstant.SERVER.YOUKU.ordinal())
                .setIndexUpdateMode(2)
                .build();
        OrangeConfig.getInstance().init(context, config);
    }

    /** 获得是否可以使用Wexx开关 */
    public String getWeexStatus() {
        // Returns "0" when the key is absent, and "0" is the value that every page getter treats
        // as switched off.
        return OrangeConfig.getInstance().getConfig(OrangeServerAPIUtil.SERVER_NAME, ROOT_WEEX, "0");
    }

    /**
     * orange获取weex地址
     *
     * @param r(对应的根节点)
     * @return
     */
    public String getOrangeServerAddress(String r) {
        // Any value other than "0" enables the lookup.
        if (!"0".equals(getWeexStatus())) {
            String weex_page = OrangeConfig.getInstance().getConfig(SERVER_NAME, ROOT_WEEX_PAGE, "");
            // Parsing is only attempted when Utils.isNull rejects the stored value, and otherwise
            // the method falls through to the empty result.
            if (!Utils.isNull(weex_page)) {
                // Malformed JSON is caught here and reported as "", the same result as a missing
                // page.
                try {
                    JSONObject ja = JSON.parseObject(weex_page);
                    // For example, with weex_page {"home":{"weex":"u","title":"t"}}, r = "home"
                    // returns "u", while r = "share" finds no entry and returns "".
                    JSONObject obj = ja.getJSONObject(r);
                    if (obj == null) return "";
                    // fastjson's getString returns null when the root exists but lacks a "weex"
                    // field, so callers can receive null as well as "".
                    return obj.getString("weex");
                } catch (Exception e) {
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * orange获取标题
     *
     * @param r
     * @return
     */
    public String getOrangeServerTitle(String r) {
        // Follows the same lookup as getOrangeServerAddress but reads "title". The parse here is
        // not wrapped in a try, so a parse exception reaches the caller.
        if (!"0".equals(getWeexStatus())) {
            String weex_page = OrangeConfig.getInstance().getConfig(SERVER_NAME, ROOT_WEEX_PAGE, "");
            if (!Utils.isNull(weex_page)) {
                JSONObject ja = JSON.parseObject(weex_page);
                JSONObject obj = ja.getJSONObject(r);
                if (obj == null) return "";
                return obj.getString("title");
            }
        }
        return "";
    }

    /**
     * orange获取背景色开关
     *
     * @param r
     * @return
     */
    public String getOrangeServerBg(String r) {
        if (!"0".equals(getWeexStatus())) {
            String weex_page = OrangeConfig.getInstance().getConfig(SERVER_NAME, ROOT_WEEX_PAGE, "");
            if (!Utils.isNull(weex_page)) {
                JSONObject ja = JSON.parseObject(weex_page);
                JSONObject obj = ja.getJSONObject(r);
                if (obj == null) return "";
                // Reads the field named by ROOT_BG, "transparent", as the background switch for
                // the page.
                return obj.getString(ROOT_BG);
            }
        }
        return "";
    }

    /**
     * orange获取分享按钮
     *
     * @param r
     * @return
     */
    public String getOrangeServerShare(String r) {
        if (!"0".equals(getWeexStatus())) {
            String weex_page = OrangeConfig.getInstance().getConfig(SERVER_NAME, ROOT_WEEX_PAGE, "");
            if (!Utils.isNull(weex_page)) {
                JSONObject ja = JSON.parseObject(weex_page);
                JSONObject obj = ja.getJSONObject(r);
                if (obj == null) return "";
                // Reads the "share" field of the page entry, with the same null and empty results
                // as the other getters.
                return obj.getString(ROOT_SHARE);
            }
        }
        return "";
    }

    /**
     * 注册Orange监听事件
     *
     * @param keys
     * @param listener
     */
    public void registOrangeListener(String[] keys, OrangeConfigListenerV1 listener) {
        // Delegates directly to OrangeConfig, where keys name the namespaces to watch.
        // unRegistOrangeListener takes the same kind of key array.
        OrangeConfig.getInstance().registerListener(keys, listener);
    }

    /**
     * 注销监听
     *
     * @param keys
     */
    public void unRegistOrangeListener(String[] keys) {
        OrangeConfig.getInstance().unregisterListener(keys);
    }

    /**
     * 轮询Orange
     */
    public void pollingOrange() {
        // Polling is done by calling OrangeConfig.enterForeground, and this class makes no other
        // refresh call.
        OrangeConfig.getInstance().enterForeground();
    }
}
