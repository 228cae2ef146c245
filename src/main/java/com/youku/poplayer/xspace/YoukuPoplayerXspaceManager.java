/*
 * Singleton that fetches xspace configuration over mtop and keeps the parsed entries in a map
 * keyed by activity name. requestConfig starts an MtopThread, which sends the request.
 * MtopRequestListener then splits the response: layerTypeInfo goes to ConfigFetcher,
 * positionRuleList goes to a FrequencyConfigTask, and the whole modelData string goes to a
 * ConfigParseTask. setItemMap installs the parsed map and may persist it in PopCacheStore, which
 * loadCachedConfig reads back at start-up. Each map install also registers a prefetch fetcher for
 * every entry that has a zip material. The fields itemMap, mtopRequest and the two task fields are
 * shared across these calls.
 */
package com.youku.poplayer.xspace;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.layermanager.e;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.octopus.prefetch.PrefetchFetcher;
import com.youku.octopus.prefetch.PrefetchFetchingSpec;
import com.youku.octopus.prefetch.PrefetchManager;
import com.youku.octopus.prefetch.PrefetchResult;
import com.youku.poplayer.config.ConfigFetcher;
import com.youku.poplayer.frequency.FrequencyConfigTask;
import com.youku.poplayer.util.AppUtils;
import com.youku.poplayer.util.EventReporter;
import com.youku.poplayer.util.PopCacheStore;
import com.youku.poplayer.util.PopLayerLog;
import com.youku.poplayer.util.PopLayerTracker2;

import java.util.ArrayList;
import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class YoukuPoplayerXspaceManager {

    /**
     * Namespace under which setItemMap registers the prefetch fetcher for zip materials.
     */
    public static final String POP_LAYER_PREFETCH_NAMESPACE = "YoukuPopLayer";

    /**
     * PopCacheStore key whose value is the JSON of the last non-empty map passed to cacheConfig.
     */
    private static final String SPACEX_XSPACE_CONFIG_CACHE_KEY = "poplayer_xspace_config_cache";
    public static transient volatile IpChange $ipChange;
    /**
     * Overwritten by every MtopThread, so it refers only to the most recently started request.
     */
    public MtopRequestSender mtopRequest;

    /**
     * Holds the latest parse task; parseConfig cancels an unfinished one before starting the next.
     */
    private ConfigParseTask configParseTask;

    /**
     * Holds the latest frequency task, replaced the same way by updateFrequencyConfig.
     */
    private FrequencyConfigTask frequencyTask;
    /**
     * 模拟开关，开启后不再请求配置
     */
    private boolean mockOpened = false;

    /**
     * Read by getItem, getTaskType and getScms; setItemMap either merges into it or replaces the
     * reference outright.
     */
    private HashMap<String, XspaceConfigBaseItem> itemMap = new HashMap<>(16);

    private static YoukuPoplayerXspaceManager instance;

    /**
     * Created lazily on the first call, without locking.
     */
    public static YoukuPoplayerXspaceManager getInstance() {
        if (instance == null) {
            instance = new YoukuPoplayerXspaceManager();
        }
        return instance;
    }

    /**
     * Refresh with no position tag, context or callback.
     */
    public void refreshConfig(String requestType) {
        requestConfig(requestType, null, null, null);
    }

    /**
     * The network work runs on a new thread, so this returns at once; a failure to start the
     * thread is logged, not thrown.
     */
    public void requestConfig(String requestType, String positionTag, String businessContext, UpdateConfigCallback pageConfigCallback) {
        try {
            new MtopThread(requestType, positionTag, businessContext, pageConfigCallback).start();
        } catch (Exception e) {
            PopLayerLog.logException("YoukuPoplayerXspaceManager", e);
        }
    }

    /**
     * The callback is handed to ConfigParseTask, and that task decides when onSuccess runs.
     */
    public interface UpdateConfigCallback {
        void onSuccess(String configString);
    }

    public class MtopThread extends Thread {

        public static transient volatile IpChange $ipChange;

        private String requestType;
        private String positionTag;
        private String businessContext;
        private UpdateConfigCallback pageConfigCallback;

        public MtopThread(String requestType, String positionTag, String businessContext, UpdateConfigCallback pageConfigCallback) {
            this.requestType = requestType;
            this.positionTag = positionTag;
            this.businessContext = businessContext;
            this.pageConfigCallback = pageConfigCallback;
        }

        @Override
        public void run() {
            PopLayerLog.i("YoukuPoplayerXspaceManager.updateConfig." + requestType + "." + positionTag + "." + businessContext);
            // With mock on, no request is sent and the callback is never invoked.
            if (isMockOpened()) {
                PopLayerLog.e("YoukuPoplayerXspaceManager.updateConfig.openMock.return");
                return;
            }

            // A new sender replaces the field on each request. The listener's finally block
            // cancels the sender of its own request when the response is handled.
            MtopRequestSender sender = new MtopRequestSender();
            mtopRequest = sender;
            HashMap<String, String> paramsMap = sender.buildParams(requestType, positionTag, businessContext);
            MtopRequestListener listener = new MtopRequestListener(requestType, pageConfigCallback);
            // The listener keeps its own reference, so its finally block cancels this request's
            // sender even if a later request has already replaced mtopRequest.
            listener.sender = sender;
            sender.sendRequest(paramsMap, listener);

            // Counts a request when it is sent, not when it completes.
            EventReporter.reportConfigRequest();
        }
    }

    public class MtopRequestListener implements mtopsdk.mtop.common.c_2.b_2 {

        public static transient volatile IpChange $ipChange;

        private String requestType;
        private UpdateConfigCallback pageConfigCallback;
        /**
         * Written on the MtopThread and read in onFinished, which may run on a different thread.
         */
        private volatile MtopRequestSender sender;

        public MtopRequestListener(String requestType, UpdateConfigCallback pageConfigCallback) {
            this.requestType = requestType;
            this.pageConfigCallback = pageConfigCallback;
        }

        @Override
        public void onFinished(mtopsdk.mtop.common.e event, Object object) {
            try {
                MtopResponse mtopResponse = event.bwc();
                if (mtopResponse.isApiSuccess()) {
                    JSONObject jsonData = mtopResponse.getDataJsonObject();
                    // Missing or empty data skips all parsing and result reporting, but response
                    // headers are still tracked below.
                    if (jsonData != null && jsonData.length() > 0) {
                        boolean noModelData = false;
                        // Fallback used when modelData is null, so parseConfig still runs and the
                        // callback path continues even without configuration.
                        String configModelData = "{\"mandatoryUpdate\":1}";
                        if (!jsonData.isNull("modelData")) {
                            configModelData = jsonData.getString("modelData");
                            EventReporter.reportConfigResult(true, "");
                        } else {
                            noModelData = true;
                            EventReporter.reportConfigResult(true, "未返回配置信息");
                        }
                        PopLayerLog.d("MtopRequestListener.onFinished.success:" + configModelData);

                        // Request type "5" skips the layer-manager and frequency updates; its
                        // modelData only goes to parseConfig.
                        if(!"5".equals(requestType)){
                            // optJSONObject yields null when modelData is absent or is not a JSON
                            // object, and in that case neither update runs.
                            JSONObject pageJsonData = jsonData.optJSONObject("modelData");
                            if (pageJsonData != null) {
                                if(!noModelData){
                                    updateLayerManagerConfig(pageJsonData);
                                }
                                updateFrequencyConfig(pageJsonData);
                            }
                        }

                        parseConfig(configModelData, requestType, pageConfigCallback);
                    }
                    // Runs for every API success, including responses with empty data.
                    PopLayerTracker2.trackResponseHeaders(mtopResponse.getHeaderFields());
                } else {
                    /* 接口失败，上报失败信息 */
                    PopLayerTracker2.trackApiFailure();
                    EventReporter.reportConfigResult(false, "ApiFailed");
                }
            } catch (Exception e) {
                // Any exception thrown while handling the response, such as from getString, is
                // reported as MtopFailed.
                PopLayerLog.logException("MtopRequestListener.onFinished.fail", e);
                EventReporter.reportConfigResult(false, "MtopFailed");
            } finally {
                /* mtop请求不再需要持有，直接cancel */
                if (sender != null) {
                    // Runs after success, API failure and exceptions alike.
                    sender.cancel();
                }
            }
        }
    }

    /**
     * The layerTypeInfo string is stored under "youku_poplayer_layer" with source "xspace";
     * e.Gg().Gh() is called only when updateConfig returns true.
     */
    private void updateLayerManagerConfig(JSONObject jsonData) {
        try {
            if (!jsonData.isNull("layerTypeInfo")) {
                String layerTypeValue = jsonData.getString("layerTypeInfo");
                if(ConfigFetcher.getInstance().updateConfig("youku_poplayer_layer", layerTypeValue, "xspace")) {
                    e.Gg().Gh();
                }
            }
        } catch (Exception e) {
            PopLayerLog.logException("YoukuPoplayerXspaceManager.updateLayerManagerConfig.fail", e);
        }
    }

    private void updateFrequencyConfig(JSONObject jsonData) {
        try {
            // When the response has no positionRuleList, any running frequency task is left
            // untouched.
            if (!jsonData.isNull("positionRuleList")) {
                String positionRules = jsonData.getString("positionRuleList");
                // An unfinished earlier task is cancelled with interruption allowed, so the field
                // only ever tracks the newest rules.
                if (frequencyTask != null && AsyncTask.Status.FINISHED != frequencyTask.getStatus()) {
                    frequencyTask.cancel(true);
                }
                frequencyTask = new FrequencyConfigTask();
                frequencyTask.execute(positionRules);
            }
        } catch (Exception e) {
            PopLayerLog.logException("YoukuPoplayerXspaceManager.updateFrequencyConfig.fail", e);
        }

    }

    /**
     * Same replace-and-cancel pattern as updateFrequencyConfig, applied to the full modelData
     * string.
     */
    private void parseConfig(String modelData, String requestType, UpdateConfigCallback pageConfigCallback) {
        try {
            if (configParseTask != null && AsyncTask.Status.FINISHED != configParseTask.getStatus()) {
                configParseTask.cancel(true);
            }
            configParseTask = new ConfigParseTask(requestType, pageConfigCallback);
            configParseTask.execute(modelData);
        } catch (Exception e) {
            PopLayerLog.logException("MtopRequestListener.onFinished.config.fromat.fail", e);
        }
    }

    /**
     * Returns null when the map is null or empty, when the key is missing, or on any exception.
     */
    public XspaceConfigBaseItem getItem(String actName) {

        try {
            if (itemMap != null && !itemMap.isEmpty()) {
                return itemMap.get(actName);
            }
            return null;
        } catch (Exception e) {
            PopLayerLog.logException("YoukuPoplayerXspaceManager.getXspaceConfigItem.fail", e);
            return null;
        }
    }

    /**
     * Replaces the live map with the cached one, without writing it back, and re-registers
     * prefetch; an empty or absent cache leaves the state unchanged.
     */
    public void loadCachedConfig(){
        /* 初始化缓存的配置信息 */
        String xspaceSpmConfig = PopCacheStore.getString(SPACEX_XSPACE_CONFIG_CACHE_KEY);
        if (!TextUtils.isEmpty(xspaceSpmConfig)) {
            try {
                // The TypeReference keeps the generic value type, so map values come back as
                // XspaceConfigBaseItem objects rather than generic JSON objects.
                HashMap<String, XspaceConfigBaseItem> cacheItemMap = JSON.parseObject(xspaceSpmConfig, new TypeReference<HashMap<String, XspaceConfigBaseItem>>() {
                });
                setItemMap(cacheItemMap, false, false);
            } catch (Exception e) {
                PopLayerLog.logException("YoukuPoplayerXspaceManager.initXspaceCacheConfig.fail", e);
            }
        }
    }

    /**
     * A null or empty map is never written, so the previous cache survives.
     */
    public void cacheConfig(HashMap<String, XspaceConfigBaseItem> itemMap) {

        try {
            if (itemMap == null || itemMap.isEmpty()) {
                return;
            }
            // Serializes the map exactly as passed, so after a merge-mode setItemMap the cache
            // holds only the newly passed entries, not the merged map.
            com.alibaba.fastjson.JSONObject xspaceOriginConfig = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSONObject.toJSON(itemMap);
            PopCacheStore.putString(SPACEX_XSPACE_CONFIG_CACHE_KEY, xspaceOriginConfig.toString());
        } catch (Exception e) {
            PopLayerLog.logException("YoukuPoplayerXspaceManager.cacheXspaceConfig.fail", e);
        }
    }

    /**
     * With isUpdate, entries from map overwrite same-named keys in itemMap; otherwise the caller's
     * map becomes the live map itself. A null map throws inside the try and is only logged, and in
     * replace mode itemMap is already null by then.
     */
    public void setItemMap(HashMap<String, XspaceConfigBaseItem> map, boolean needCache, boolean isUpdate) {

        try {
            if (isUpdate) {
                if (itemMap == null) {
                    itemMap = new HashMap<>(16);
                }
                itemMap.putAll(map);
            } else {
                itemMap = map;
            }
            if (needCache) {
                cacheConfig(map);
            }

            ArrayList<PrefetchResult.PrefetchResource> list = new ArrayList<>();
            // Iterates the whole live map, so after a merge the entries that were already there
            // are registered again together with the new ones.
            for (String key : itemMap.keySet()) {
                XspaceConfigBaseItem item = itemMap.get(key);
                if (item != null && item.materialInfo != null && item.materialInfo.formatMaterialValue != null && !TextUtils.isEmpty(item.materialInfo.formatMaterialValue.zipFilePath)) {
                    String fileName = AppUtils.getFileName(item.materialInfo.formatMaterialValue.zipFilePath);
                    // Saves the derived name on the material, and the same name labels the
                    // prefetch resource.
                    item.materialInfo.formatMaterialValue.fileName = fileName;
                    list.add(new PrefetchResult.PrefetchResource(fileName, "", Uri.parse(item.materialInfo.formatMaterialValue.zipFilePath)));
                }
            }

            // No fetcher is registered when no entry has a zip path.
            if(!list.isEmpty()){
                registerPrefetch(POP_LAYER_PREFETCH_NAMESPACE, list);
            }

        }catch (Exception e) {
            PopLayerLog.logException("YoukuPoplayerXspaceManager.setXspaceItemMap.fail", e);
        }
    }

    /**
     * 注册PrefetchFetcher
     */
    private void registerPrefetch(final String nameSpace, final ArrayList<PrefetchResult.PrefetchResource> resourceArrayList) {
        try {
            // The fetcher captures the list, and its spec is only built when fetching starts.
            PrefetchManager.registerFetcher(nameSpace, new PrefetchFetcher() {
                @Override
                public PrefetchFetchingSpec onFetchingStart() {
                    return new PrefetchFetchingSpec(nameSpace, resourceArrayList);
                }
            }, true);
        } catch (Exception e) {
            PopLayerLog.logException("YoukuPoplayerXspaceManager.registerConfigFetcher.fail", e);
        }
    }

    /**
     * Returns "" when the map is null or empty or has no entry for actName; an entry without a
     * task type yields null.
     */
    public String getTaskType(String actName, PopRequest xspaceRequest) {

        String taskType = "";
        if (itemMap != null && !itemMap.isEmpty() && itemMap.get(actName) != null) {
            taskType = itemMap.get(actName).taskType;
        }
        return taskType;

    }

    /**
     * Appends the scm of each entry whose domain matches the type, each followed by ';'. For
     * example, two page entries with scm "a" and "b" give "a;b;", in HashMap order; any other type
     * gives "".
     */
    public String getScms(String poplayerType) {

        StringBuffer sb = new StringBuffer();
        try {
            if (itemMap != null && !itemMap.isEmpty()) {
                for (String actName : itemMap.keySet()) {
                    XspaceConfigBaseItem item = itemMap.get(actName);
                    if (item == null) {
                        continue;
                    }
                    if ("youku_poplayer_page".equals(poplayerType) && "poplayer_config".equals(item.formatBizExtProperty.domain)) {
                        sb.append(item.scm).append(';');
                    } else if ("youku_poplayer_view".equals(poplayerType) && "poplayer_view_config".equals(item.formatBizExtProperty.domain)) {
                        sb.append(item.scm).append(';');
                    }
                }
            }
            return sb.toString();
        } catch (Exception e) {
            PopLayerLog.logException("YoukuPoplayerXspaceManager.getXspaceScms.fail", e);
            return "";
        }

    }

    private boolean isMockOpened() {
        return mockOpened;
    }

    public void enableMock() {

        // No method in this class clears the flag, so once it is set every later MtopThread
        // returns without sending a request.
        mockOpened = true;
    }

}
