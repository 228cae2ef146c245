/*
 * Holds Ant experiment state in memory and ties it to Orange remote configuration.
 * fetchOrangeConfig registers one listener for up to three Orange namespaces. An SDK-config update
 * persists the downgrade switches, and a main-config update persists the fetch model and, when not
 * served from cache, triggers an orange-sourced data pull. convertFlatStructureToMap turns a
 * server config into per-key experiment lists for native and web lookups and swaps the new maps in
 * at the end. updateEffectiveCache records which group each component/module hit and indexes those
 * groups by page name, while subclasses supply persistence and hooks.
 */
package com.tmall.wireless.ant.internal.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import com.taobao.orange.OrangeConfigListenerV1;
import com.taobao.orange.OrangeConfigLocal;
import com.tmall.wireless.ant.internal.fetcher.AbsAntUpdate;
import com.tmall.wireless.ant.lifecycle.AntLifecycleManager;
import com.tmall.wireless.ant.model.Experiment;
import com.tmall.wireless.ant.model.ExperimentGroup;
import com.tmall.wireless.ant.model.ExperimentItem;
import com.tmall.wireless.ant.utils.AntLogUtils;
import com.tmall.wireless.ant.utils.AntTrackCommitUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责存储和读取Ant数据
 * <p>
 * 抽象类
 */

public abstract class AbsAntStore {

    /**
     * SharedPreferences file name used by every read and write in this class.
     */
    protected static final String PREFERENCE_NAME = "aliabtest";

    private static final String PREFERENCE_DOWNGRADE_ABTEST = "downgrade_abtest";
    private static final String PREFERENCE_DOWNGRADE_ACCS = "downgrade_accs";
    private static final String PREFERENCE_FETCH_MODEL = "fetchModel";
    /**
     * Keys looked up in the map given to fetchOrangeConfig; their values are the Orange namespace
     * names to watch.
     */
    public final static String ORANGE_ABTEST_CONFIG = "abtest_config";
    public final static String ORANGE_ABTEST_SDK_CONFIG = "abtest_sdk_config";
    public final static String ORANGE_ABTEST_WHITELIST = "abtest_white_list";

    protected Context mContext;


    /**
     * Version of the config last converted into the caches. It starts at 0, and only
     * convertFlatStructureToMap sets it.
     */
    private int mAntConfigVersion;
    /**
     * Read by PullAntUpdate. The initial -1 makes every pull fetch, and requestDelay is in
     * seconds.
     */
    public volatile int abtestServerVersion = -1;
    public volatile int requestDelay = 0;
    //实验关系映射
    public Map<String, ExperimentGroup> effectiveMapByCM = new ConcurrentHashMap<>();
    /**
     * Page name to the groups hit on that page. The lists are CopyOnWriteArrayList and are built
     * under a lock on this map.
     */
    public Map<String, List<ExperimentGroup>> effectiveMapByPage = new ConcurrentHashMap<>();
    /**
     * Keyed by ExperimentItem indexKey. Both caches are replaced wholesale by
     * convertFlatStructureToMap and clear rather than edited in place.
     */
    public Map<String, List<Experiment>> nativeCache = new ConcurrentHashMap<>();
    public Map<String, List<Experiment>> webCache = new ConcurrentHashMap<>();

    //全局变量
    public static boolean sDowngradeAbtest = false;
    /**
     * Static switches shared by all stores. They are loaded by readAntBasicConfig, and the
     * downgrade flags are also changed by Orange updates.
     */
    public static boolean sDowngradeAccs = false;
    public static String sFetchModel;
    //Orange 配置参数
    protected String mAbtestConfigKey;
    private String mAbtestSdkConfigKey;
    protected String mAbtestWhitelistKey;

    public AbsAntStore(Context context) {
        this.mContext = context;

    }

    public int getCurrentAntConfigVersion() {
        return mAntConfigVersion;
    }

    public abstract void loadLocalData();

    public abstract String getAntConfig();

    public abstract boolean saveAntConfig(String antConfig);

    public void fetchOrangeConfig(Map<String, String> orangeKey) {
        // A null or empty map leaves all keys unset, so no listener is registered.
        if (orangeKey != null && !orangeKey.isEmpty()) {
            mAbtestConfigKey = orangeKey.get(ORANGE_ABTEST_CONFIG);
            mAbtestSdkConfigKey = orangeKey.get(ORANGE_ABTEST_SDK_CONFIG);
            mAbtestWhitelistKey = orangeKey.get(ORANGE_ABTEST_WHITELIST);
            ArrayList<String> keyArray = new ArrayList<>();
            if (!TextUtils.isEmpty(mAbtestConfigKey)) {
                keyArray.add(mAbtestConfigKey);
            }
            if (!TextUtils.isEmpty(mAbtestSdkConfigKey)) {
                keyArray.add(mAbtestSdkConfigKey);
            }
            if (!TextUtils.isEmpty(mAbtestWhitelistKey)) {
                keyArray.add(mAbtestWhitelistKey);
            }
            if (!keyArray.isEmpty()) {
                String[] configKeys = new String[keyArray.size()];
                // Orange is initialized before the listener is registered, and each namespace is
                // then read once through getConfigs.
                OrangeConfigLocal.getInstance().init(mContext);
                OrangeConfigLocal.getInstance().registerListener(keyArray.toArray(configKeys), new OrangeUpdateListener());
                for (String key : keyArray) {
                    OrangeConfigLocal.getInstance().getConfigs(key);
                }
            }
        }

    }

    private class OrangeUpdateListener implements OrangeConfigListenerV1 {

        @Override
        public void onConfigUpdate(String groupName, boolean isFromCache) {
            AntLogUtils.info("receive orange update groupName: " + groupName);
            if (!TextUtils.isEmpty(groupName)) {
                try {
                    if (groupName.equals(mAbtestConfigKey)) {
                        fetchAbtestConfig();
                        // Only a fresh change to the main config triggers a network pull; a value
                        // replayed from cache only refreshes the fetch model.
                        if (!isFromCache) {
                            AntLifecycleManager.getInstance().updateAntData(AbsAntUpdate.SOURCE_ORANGE);
                        }
                    } else if (groupName.equals(mAbtestSdkConfigKey)) {
                        fetchAbtestSdkConfig();
                    } else if (groupName.equals(mAbtestWhitelistKey)) {
                        fetchAbtestWhiteList();
                    }
                } catch (Throwable t) {
                    AntLogUtils.exception(t);
                }

            }
        }
    }

    private void fetchAbtestSdkConfig() {
        final Map<String, String> configs = OrangeConfigLocal.getInstance().getConfigs(mAbtestSdkConfigKey);
        if (configs != null) {
            try {
                SharedPreferences sp = mContext.getSharedPreferences(AbsAntStore.PREFERENCE_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                boolean isUpdate = false;
                //降级开关
                String downGradeStr = configs.get("downgrade");
                if (!TextUtils.isEmpty(downGradeStr)) {
                    JSONObject downGradeObj = new JSONObject(downGradeStr);
                    boolean downgradeAbtest = downGradeObj.optBoolean("abtest", false);
                    boolean downgradeAccs = downGradeObj.optBoolean("accs", false);
                    // Only changed flags are written, and apply runs only if at least one changed,
                    // so a repeat of the same config leaves storage untouched.
                    if (downgradeAbtest != sDowngradeAbtest) {
                        editor.putBoolean(PREFERENCE_DOWNGRADE_ABTEST, downgradeAbtest);
                        sDowngradeAbtest = downgradeAbtest;
                        isUpdate = true;
                    }
                    if (downgradeAccs != sDowngradeAccs) {
                        editor.putBoolean(PREFERENCE_DOWNGRADE_ACCS, downgradeAccs);
                        sDowngradeAccs = downgradeAccs;

                        isUpdate = true;
                    }
                    if (isUpdate) {
                        editor.apply();
                    }
                }
                // The subclass hook runs even when no downgrade entry is present.
                doAfterFetchAbtestSdkConfig(configs);
            } catch (Throwable t) {
                // Failures in parsing or in the hook are tracked. A parse failure also skips the
                // hook.
                AntTrackCommitUtils.commitAntProtectPoint(t);
            }
        }
    }

    /**
     * Empty hook for subclasses; a JSONException it throws is caught and tracked by
     * fetchAbtestSdkConfig.
     */
    protected void doAfterFetchAbtestSdkConfig(Map<String, String> configs) throws JSONException {

    }

    /**
     * Called on whitelist namespace updates and does nothing unless overridden.
     */
    protected void fetchAbtestWhiteList() {

    }


    private void fetchAbtestConfig() {
        final Map<String, String> configs = OrangeConfigLocal.getInstance().getConfigs(mAbtestConfigKey);
        if (configs != null) {
            try {
                SharedPreferences sp = mContext.getSharedPreferences(AbsAntStore.PREFERENCE_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                //拉取模式
                String model = configs.get(PREFERENCE_FETCH_MODEL);
                // Only a non-empty model that differs from sFetchModel is persisted. sFetchModel
                // itself is refreshed only by readAntBasicConfig.
                if (!TextUtils.isEmpty(model) && !TextUtils.equals(model, sFetchModel)) {

                    editor.putString(PREFERENCE_FETCH_MODEL, model);
                    editor.apply();

                }
                doAfterFetchAbtestConfig(configs);
            } catch (Exception e) {
                AntTrackCommitUtils.commitAntProtectPoint(e);
            }
        }
    }

    protected void doAfterFetchAbtestConfig(Map<String, String> configs) throws JSONException {

    }

    /**
     * Returns whether ver is above the last converted version. For example, with 5 stored, ver 6
     * gives true, and ver 5 gives false even though the caches are still rebuilt. With onlyTail
     * true, empty data leaves the caches untouched and no arrival tracking is sent.
     */
    public boolean convertFlatStructureToMap(JSONObject antConfig, boolean onlyTail) {
        boolean isUpdate = false;
        // An empty config clears the caches unless onlyTail is set, and returns false.
        if (antConfig == null || antConfig.length() == 0) {//数据为空，清除本地数据
            if (!onlyTail) clear();
            return isUpdate;
        }

        List<ExperimentGroup> factGroups = new ArrayList<>();
        int ver = antConfig.optInt("ver");
        // A missing ver reads as 0, which never counts as an update.
        if (ver > mAntConfigVersion) {
            isUpdate = true;
        }
        JSONArray ants = antConfig.optJSONArray("ants");
        // A config with a ver but no ants clears the caches yet may still return true, and
        // mAntConfigVersion is not updated on this path. For example, stored 5 and ver 6 with no
        // ants returns true and leaves 5.
        if (ants == null || ants.length() == 0) {//数据不全，清除本地数据
            if (!onlyTail) clear();
            return isUpdate;
        }

        int size = ants != null ? ants.length() : 0;

        /** 用于Tracker上报 */
        List<ExperimentGroup> groupsForTracker = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            JSONObject elementObj = ants.optJSONObject(i);
            ExperimentGroup group = ExperimentGroup.create(elementObj);
            // Groups that are not effective are left out of both tracking and the caches.
            if (group.isEffective()) {
                if (!onlyTail) groupsForTracker.add(group);

                factGroups.add(group);
            }
        }

        // Groups are bucketed by antId, so all groups of one experiment share a single Experiment
        // object.
        SparseArray<List<ExperimentGroup>> groupsMap = new SparseArray<>();

        for (ExperimentGroup group : factGroups) {
            if (groupsMap.get(group.antId) != null) {
                groupsMap.get(group.antId).add(group);
            } else {
                List<ExperimentGroup> groups = new ArrayList<>();
                groups.add(group);
                groupsMap.put(group.antId, groups);
            }
        }
        final Map<String, List<Experiment>> tempNativeCache = new ConcurrentHashMap<>();
        final Map<String, List<Experiment>> tempWebCache = new ConcurrentHashMap<>();
        // SparseArray iterates in ascending antId, so experiments are built in that order.
        for (int i = 0; i < groupsMap.size(); i++) {
            Experiment experiment = new Experiment();
            List<ExperimentGroup> groups = groupsMap.valueAt(i);
            experiment.groups = groups;
            for (ExperimentGroup group : groups) {
                // Metadata is copied from each group in turn until one with a non-empty name has
                // been seen.
                if (TextUtils.isEmpty(experiment.name)) {
                    experiment.antId = group.antId;
                    experiment.releaseId = group.releaseId;
                    experiment.name = group.name;
                    experiment.type = group.type;
                    experiment.begin = group.beginTime;
                    experiment.end = group.endTime;
                    experiment.grey = group.grey;
                }

                Map<String, ExperimentItem> items = group.results;
                if (items == null || items.isEmpty()) {
                    continue;
                }
                // Each item files the experiment under its indexKey, in the web map when component
                // is "Rewrite" and in the native map otherwise. contains() stops the same
                // experiment from being added twice to one list.
                for (ExperimentItem item : items.values()) {
                    Map<String, List<Experiment>> tempCache = getTempExperimentCache(item.component, tempNativeCache, tempWebCache);
                    List<Experiment> experiments = tempCache.get(item.indexKey);
                    if (experiments == null) {
                        experiments = new ArrayList<>();
                        tempCache.put(item.indexKey, experiments);
                    }
                    if (!experiments.contains(experiment)) {
                        experiments.add(experiment);
                    }
                }
            }
        }
        // The new maps are swapped in only after they are fully built, and then the version is
        // recorded.
        nativeCache = tempNativeCache;
        webCache = tempWebCache;
        mAntConfigVersion = ver;

        if (!onlyTail) {
            // Arrival tracking reports all effective groups from this conversion.
            AntTrackCommitUtils.commitAntArrivePoint(groupsForTracker);
        }
        return isUpdate;
    }


    private Map<String, List<Experiment>> getTempExperimentCache(String component, Map<String, List<Experiment>> nativeCache, Map<String, List<Experiment>> webCache) {
        // The match is exact and case-sensitive; any other component, including null, goes to the
        // native map.
        return "Rewrite".equals(component) ? webCache : nativeCache;
    }

    public void clear() {
        // Collections.emptyMap is immutable, so nothing may be put into these maps until a
        // conversion replaces them.
        nativeCache = Collections.emptyMap();
        webCache = Collections.emptyMap();

    }

    /**
     * 更新命中实验的实验缓存
     */
    public void updateEffectiveCache(String component, String module, ExperimentGroup experimentGroup) {
        // Without both parts there is no key, so nothing changes.
        if (TextUtils.isEmpty(component) || TextUtils.isEmpty(module)) {
            return;
        }
        String cmKey = ExperimentItem.createKey(component, module);
        ExperimentGroup groupFromMap = effectiveMapByCM.get(cmKey);
        try {
            // On the first hit for this key, the group is recorded and appended to each of its
            // pages' lists. The lock keeps the get-create-put steps apart from concurrent calls
            // that take the same lock.
            if (groupFromMap == null && experimentGroup != null) {
                effectiveMapByCM.put(cmKey, experimentGroup);
                List<String> pageNames = experimentGroup.pageName;
                if (pageNames != null && !pageNames.isEmpty()) {
                    synchronized (effectiveMapByPage) {
                        for (String pageName : pageNames) {
                            List<ExperimentGroup> groups = effectiveMapByPage.get(pageName);
                            if (groups == null) {
                                groups = new CopyOnWriteArrayList<>();
                            }
                            groups.add(experimentGroup);
                            effectiveMapByPage.put(pageName, groups);
                        }
                    }
                }
            } else if (groupFromMap != null && experimentGroup != null) {
                // A different experiment hitting the same key updates the stored group through
                // copy rather than replacing the map entry, so the page lists keep referring to
                // that same object.
                if (groupFromMap.antId != experimentGroup.antId || groupFromMap.releaseId != experimentGroup.releaseId) {
                    groupFromMap.copy(experimentGroup);
                }
            } else if (groupFromMap != null && experimentGroup == null) {
                //回填命中一个实验命中签名数据，但是现在没有命中，首先要从命中表里面删除，然后从page映射ExperimentGroup也删除
                effectiveMapByCM.remove(cmKey);
                // Removal walks every page list because the group's pages are not looked up, and
                // lists emptied this way stay in the map.
                for (List<ExperimentGroup> groups : effectiveMapByPage.values()) {
                    if (groups != null && !groups.isEmpty()) {
                        groups.remove(groupFromMap);
                    }
                }
            }
        } catch (Exception e) {
            AntTrackCommitUtils.commitAntProtectPoint(e);
        }

    }

    /**
     * The base store reports no group as whitelisted; subclasses may override this.
     */
    public boolean isGroupInWhitelist(ExperimentGroup group) {
        return false;
    }

    /**
     * Loads the static switches from preferences, defaulting to false and an empty fetch model.
     */
    public static void readAntBasicConfig(Context context) {
        SharedPreferences sp = context.getSharedPreferences(AbsAntStore.PREFERENCE_NAME, Context.MODE_PRIVATE);
        sDowngradeAbtest = sp.getBoolean(PREFERENCE_DOWNGRADE_ABTEST, false);
        sDowngradeAccs = sp.getBoolean(PREFERENCE_DOWNGRADE_ACCS, false);
        sFetchModel = sp.getString(PREFERENCE_FETCH_MODEL, "");
    }
}
