/*
 * Keeps the chat input's expression data in memory after reading it from a string stored in local
 * config, which also stores a version string under a second key. loadExpressionCache reads the
 * stored string and, if it is non-empty, deserializes it into ExpressionModel. It then fills a
 * list of common items and two lookup maps, keyed by url and by tag, which hold both common and
 * guizu items. Lookups return null until a load has filled the maps. The put methods only write
 * the stored strings, so the in-memory data changes only on a later load.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression;

import android.text.TextUtils;

import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.net.ExpressionModel;
import com.youku.laifeng.baseutil.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：缓存
 */

public class ExpressionCache {
    private static final String TAG = "ExpressionCache";

    /**
     * Created lazily by getsInstance, which checks for null again inside a lock on the class
     * before constructing.
     */
    private static ExpressionCache sInstance;
    private static final String EXPRESSION_CACHE_KEY = "garbeto_expression_cache";
    private static final String EXPRESSION_CACHE_DATA_VERSION_KEY = "garbeto_expression_cache_data_version";

    /**
     * Filled only by parseResponse, and only with items whose url and tag are both non-empty.
     */
    private Map<String, ExpressionModel.ExpressionItem> urlMap = new HashMap<>();
    private Map<String, ExpressionModel.ExpressionItem> tagMap = new HashMap<>();
    /**
     * Holds the parsed common list exactly as it was parsed, including null or incomplete items
     * that the maps skip.
     */
    private List<ExpressionModel.ExpressionItem> commonData = new ArrayList<>();

    public static ExpressionCache getsInstance() {
        if (null == sInstance) {
            synchronized (ExpressionCache.class) {
                if (null == sInstance) {
                    sInstance = new ExpressionCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * With nothing stored, the read returns "", so this logs and stops, and the maps and list keep
     * their previous contents.
     */
    public void loadExpressionCache() {
        String data = getExpressionCache();
        if (TextUtils.isEmpty(data)) {
            GarbetoInvoker.logger().loge(TAG,  "表情数据为空~");
            return;
        }
        parseResponse(data);
    }

    public ExpressionModel.ExpressionItem findExpressionByTag(String tag) {
        return tagMap.get(tag);
    }

    public ExpressionModel.ExpressionItem findExpressionByUrl(String url) {
        return urlMap.get(url);
    }

    /**
     * Returns the cached list itself rather than a copy, so callers see and share the cached data.
     */
    public List<ExpressionModel.ExpressionItem> getCommonData() {
        return commonData;
    }

    /**
     * Returns the range [index, min(size, max)) as a subList view backed by commonData. For
     * example, with 10 items, index 8 and max 16 give items 8 and 9. Index 11 gives a new empty
     * list, and index 10 gives an empty view.
     */
    public List<ExpressionModel.ExpressionItem> getCommonData(int index, int max) {
        if (commonData.size() < index) {
            return new ArrayList<>();
        }
        int maxIndex = commonData.size() < max ? commonData.size() : max;
        return commonData.subList(index, maxIndex);
    }

    /**
     * @return key:url
     */
    public Map<String, ExpressionModel.ExpressionItem> getExpressionUrlMap() {
        return urlMap;
    }

    /**
     * @return key:tag
     */
    public Map<String, ExpressionModel.ExpressionItem> getExpressionTagMap() {
        return tagMap;
    }



    private void parseResponse(String result) {
        // The cache holds the "data" object of the expression reply (see ExpressionMtopHelper).
        ExpressionModel response = FastJsonTools.deserialize(result, ExpressionModel.class);

        if (response == null) {
            GarbetoInvoker.logger().loge(TAG,  "表情数据解析失败~");
            return;
        }

        List<ExpressionModel.ExpressionItem> common = response.common;
        if (common != null && common.size() > 0) {
            // The list is replaced only when the parsed common list is non-empty; otherwise the
            // previous list stays.
            commonData = common;
            for (int i = 0; i < common.size(); i ++) {
                ExpressionModel.ExpressionItem item = common.get(i);
                // Items without a url or a tag stay in commonData but cannot be found through
                // either map.
                if (item != null && !TextUtils.isEmpty(item.url) && !TextUtils.isEmpty(item.tag)) {
                    urlMap.put(item.url, item);

                    tagMap.put(item.tag, item);
                }
            }
        }

        // Guizu items go only into the maps, not into commonData. Because they are put after the
        // common items, one with the same url or tag replaces the common entry.
        List<ExpressionModel.ExpressionItem> vipExpressions = response.guizu;
        if (vipExpressions != null && vipExpressions.size() > 0) {
            for (int i = 0; i < vipExpressions.size(); i ++) {
                ExpressionModel.ExpressionItem item = vipExpressions.get(i);
                if (item != null && !TextUtils.isEmpty(item.url) && !TextUtils.isEmpty(item.tag)) {
                    urlMap.put(item.url, item);

                    tagMap.put(item.tag, item);
                }
            }
        }
    }


    /**
     * 获取缓存
     */
    public String getExpressionCache() {
        // Defaults to "", which loadExpressionCache treats as no data.
        String data = GarbetoInvoker.spLocalConfig().getString(EXPRESSION_CACHE_KEY, "");
        GarbetoInvoker.logger().logd(TAG, "fetch data: " + data);
        return data;
    }

    /**
     * 保存表情数据
     */
    public void putExpressionCache(String data) {
        // Only stores the string; call loadExpressionCache afterwards so lookups see the new data.
        GarbetoInvoker.spLocalConfig().putString(EXPRESSION_CACHE_KEY, data);
        GarbetoInvoker.logger().logd(TAG,  "save data: " + data);
    }

    /**
     * 获取版本号
     */
    public String getExpressionDataVersion() {
        // Defaults to "0" when no version has been saved.
        String version = GarbetoInvoker.spLocalConfig().getString(EXPRESSION_CACHE_DATA_VERSION_KEY, "0");
        GarbetoInvoker.logger().logd(TAG, "fetch version: " + version);
        return version;
    }

    /**
     * 保存版本号
     */
    public void putExpressionDataVersion(String version) {
        GarbetoInvoker.spLocalConfig().putString(EXPRESSION_CACHE_DATA_VERSION_KEY, version);
        GarbetoInvoker.logger().logd(TAG,  "save version: " + version);
    }
}
