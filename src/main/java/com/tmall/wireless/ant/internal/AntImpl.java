/*
 * Singleton entry point for an A/B experiment client. init records the context, registers plugins
 * and hands the heavy setup to a Scheduler task. That task builds the store, updater, evaluator
 * and the native and web bucket fetchers, loads local data, marks the instance initialized,
 * broadcasts completion and then triggers a first data update. Query methods check isInitialized
 * first and then read the store's maps or ask a bucket fetcher; before setup finishes they return
 * null, an empty value, zero or their input. The fetchers reach the store and evaluator only
 * through the BucketFetcherReader built during setup, while listener and page-reporting calls are
 * forwarded to AntNotifier and ExtParamsManager.
 */
package com.tmall.wireless.ant.internal;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.tmall.wireless.ant.Ant;
import com.tmall.wireless.ant.TMAnt;
import com.tmall.wireless.ant.TMAntTool;
import com.tmall.wireless.ant.internal.bucket.AbsBucketFetcher;
import com.tmall.wireless.ant.internal.bucket.BucketFetcherReader;
import com.tmall.wireless.ant.internal.evaluator.AntEvaluator;
import com.tmall.wireless.ant.internal.factory.AntFactory;
import com.tmall.wireless.ant.internal.fetcher.AbsAntUpdate;
import com.tmall.wireless.ant.internal.jsbridge.AntJsPlugin;
import com.tmall.wireless.ant.internal.scheduler.Scheduler;
import com.tmall.wireless.ant.internal.store.AbsAntStore;
import com.tmall.wireless.ant.lifecycle.AntBuilder;
import com.tmall.wireless.ant.lifecycle.AntLifecycle;
import com.tmall.wireless.ant.lifecycle.FetchModel;
import com.tmall.wireless.ant.model.Experiment;
import com.tmall.wireless.ant.model.ExperimentGroup;
import com.tmall.wireless.ant.model.ExperimentItem;
import com.tmall.wireless.ant.notifier.AntNotifier;
import com.tmall.wireless.ant.notifier.ComponentListener;
import com.tmall.wireless.ant.notifier.ComponentModuleListener;
import com.tmall.wireless.ant.spi.DeviceInfoFetcher;
import com.tmall.wireless.ant.tracker.AntTracker;
import com.tmall.wireless.ant.tracker.AntUTPlugin;
import com.tmall.wireless.ant.tracker.ExtParamsManager;
import com.tmall.wireless.ant.utils.AntFileUtil;
import com.tmall.wireless.ant.utils.AntLogUtils;
import com.tmall.wireless.ant.utils.AntTrackCommitUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AntImpl implements Ant, AntLifecycle, AntTracker, TMAnt, TMAntTool {

    private static final String ANT = "ant";
    /**
     * Matched case-insensitively by getSwitch, so a bucket of "ON" also turns the switch on.
     */
    private static final String ANT_SWITCH_ON = "on";
    private static final String ANT_SWITCH_OFF = "off";

    Context mContext;
    AbsAntStore mAntStore;
    /**
     * Gates updateAntData. It starts true, is flipped by toggleSyncEnable and is not guarded by
     * any lock.
     */
    boolean mSyncEnable = true;
    /**
     * Set only at the very end of doInnerInit, after every component below exists. Every query
     * checks it before touching the store or the fetchers.
     */
    boolean mInitialized = false;
    /**
     * Volatile because the scheduler thread clears it when setup throws. Together with
     * mInitialized it makes repeated init calls return early, and clearing it after a failure
     * allows a later retry.
     */
    volatile boolean mInitScheduled = false;
    /**
     * Created with the instance rather than during setup, so listeners can register before init
     * has finished.
     */
    AntNotifier mAntNotifier = new AntNotifier();

    /**
     * The volatile fields below are assigned on the scheduler thread inside doInnerInit.
     */
    volatile AbsAntUpdate mAntUpdate;
    volatile AntEvaluator mAntEvaluator;
    volatile AbsBucketFetcher mNativeBucketFetcher;
    volatile AbsBucketFetcher mWebBucketFetcher;

    private AntImpl() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily and only once.
     */
    private static class SingletonHolder {
        private static final AntImpl INSTANCE = new AntImpl();
    }

    public static AntImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void init(final Application context, final FetchModel fetchModel) {
        // Delegates with a null builder, so setup takes no timestamp, keys or device-info fetcher
        // from a builder.
        init(context, fetchModel, null);
    }

    @Override
    public synchronized void init(final Application context, final FetchModel fetchModel, final AntBuilder builder) {
        // Runs under the instance lock. A call made while setup is pending or already done returns
        // without even checking its arguments.
        if (!isInitialized() && !mInitScheduled) {
            if (context == null) {
                throw new IllegalArgumentException("parameter sContext cannot be null!");
            }

            if (fetchModel == null) {
                throw new IllegalArgumentException("parameter fetchModel cannot be null!");
            }

            // The context is stored before scheduling, so notifyBroadcast and the file utilities
            // already have it when the task runs.
            mContext = context;
            AntFileUtil.sContext = context;
            AntUTPlugin.register();
            AntJsPlugin.register();
            // Set before the task is queued, so a concurrent init waiting on the lock sees it and
            // returns early.
            mInitScheduled = true;

            Scheduler.instance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Setup runs off the calling thread. appEnterForeground only reaches the
                        // updater because doInnerInit has already set mInitialized.
                        doInnerInit(context, fetchModel, builder);
                        appEnterForeground();
                    } catch (Throwable throwable) {
                        // Any failure during setup is reported and the scheduled flag is cleared.
                        // mInitialized stays false, so init can be called again.
                        AntTrackCommitUtils.commitAntProtectPoint(throwable);
                        mInitScheduled = false;
                    }
                }
            });
        }
    }

    private void doInnerInit(Application context, FetchModel fetchModel, AntBuilder builder) {
        // Runs before isPullFetchModel, which reads AbsAntStore.sFetchModel.
        AbsAntStore.readAntBasicConfig(context);
        boolean isPullFetchModel = isPullFetchModel(fetchModel);
        // Records the chosen mode as the string "pull" or "push" for tracking.
        AntTrackCommitUtils.CURRENT_FETCH_MODEL = isPullFetchModel ? "pull" : "push";
        // The store must exist first because the updater is built around it.
        mAntStore = AntFactory.createAntStore(context, isPullFetchModel);
        mAntUpdate = AntFactory.createAntUpdate(context, mAntStore, mAntNotifier, builder,
                isPullFetchModel);
        Map<String, String> orangeKeys = null;
        if (builder != null) {
            // Builder values replace static settings. A builder without a deviceInfoFetcher leaves
            // the existing one in place.
            ExperimentGroup.TIME_STAMP = builder.timeStamp;
            orangeKeys = builder.orangeKey;
            if (builder.deviceInfoFetcher != null) {
                DeviceInfoFetcher.sDeviceInfoFetcher = builder.deviceInfoFetcher;
            }
        }
        // Called with null keys when no builder was given.
        mAntStore.fetchOrangeConfig(orangeKeys);
        mAntEvaluator = AntFactory.createAntEvaluator(context, isPullFetchModel);
        // The reader reads mAntStore and mAntEvaluator at call time, so the fetchers always go
        // through whatever objects those fields hold at that moment.
        BucketFetcherReader bucketFetcherReader = new BucketFetcherReader() {
            @Override
            public boolean isGroupInWhitelist(ExperimentGroup group) {
                return mAntStore.isGroupInWhitelist(group);
            }

            @Override
            public void updateEffectiveCache(String component, String module, ExperimentGroup group) {
                mAntStore.updateEffectiveCache(component, module, group);
            }

            @Override
            public Map<String, List<Experiment>> getNativeCache() {
                return mAntStore.nativeCache;
            }

            @Override
            public Map<String, List<Experiment>> getWebCache() {
                return mAntStore.webCache;
            }

            @Override
            public boolean conditionEvaluate(String condition) {
                return mAntEvaluator.evaluate(condition);
            }
        };
        mNativeBucketFetcher = AntFactory.createNativeBucketFetcher(context, bucketFetcherReader, isPullFetchModel);
        mWebBucketFetcher = AntFactory.createWebBucketFetcher(context, bucketFetcherReader, isPullFetchModel);
        // Local data is loaded only after both fetchers exist and just before the instance is
        // marked initialized.
        mAntStore.loadLocalData();
        mInitialized = true;

        // Sent through LocalBroadcastManager, so only receivers inside this process get the
        // completion action.
        notifyBroadcast("ant_init_finish_action");
        Log.i("antdev","AntImpl run: init finish");
    }

    private synchronized boolean isInitialized() {
        return mInitialized;
    }

    /**
     * A non-empty AbsAntStore.sFetchModel overrides the parameter. For example, an empty stored
     * value with a PULL parameter gives true, while a stored value that differs from PULL's model
     * gives false, meaning push, whatever was passed.
     */
    private boolean isPullFetchModel(FetchModel paramModel) {
        String fetchModel = AbsAntStore.sFetchModel;
        if (TextUtils.isEmpty(fetchModel)) {
            fetchModel = paramModel.model;
        }

        return FetchModel.PULL.model.equals(fetchModel);
    }

    @Override
    public void updateAntData() {
        appEnterForeground();
    }

    @Override
    public void appEnterForeground() {
        updateAntData("foreground");
    }
    // 实验信息刷新
    @Override
    public void updateAntData(String sourceName) {
        // The update is skipped silently unless setup is done, the source is non-empty, the
        // context is set, the downgrade flag is off and sync is enabled.
        if (isInitialized()) {
            if (!TextUtils.isEmpty(sourceName)) {
                if (mContext != null) {
                    if (!AbsAntStore.sDowngradeAbtest) {
                        if (mSyncEnable) {
                            mAntUpdate.updateAntData(sourceName);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void registerComponentListener(String component, ComponentListener listener) {
        mAntNotifier.registerComponentListener(component, listener);
    }

    @Override
    public void unregisterComponentListener(String component) {
        mAntNotifier.unregisterComponentListener(component);
    }

    @Override
    public void registerComponentModuleListener(String component, String module,
                                                ComponentModuleListener listener) {
        mAntNotifier.registerComponentModuleListener(component, module, listener);
    }

    @Override
    public void unregisterComponentModuleListener(String component, String module) {
        mAntNotifier.unregisterComponentModuleListener(component, module);
    }

    @Override
    public int getCurrentVersion() {
        // Returns 0 until setup completes.
        if (!isInitialized()) {
            return 0;
        } else {
            return mAntStore.getCurrentAntConfigVersion();
        }
    }
    // 获取实验组key value串的json
    // "ants":[{"releaseId":72487,"freeze":false,"results":[{"bucketId":636664,"value":"off",
    // "dimensionId":1500916,"dimension":"ANT-xx2.ANT-P-A6NCVsCncNc9.ANT-P-Ke4qdUDNmxBL"}],
    // "version":10,"groupId":636664}]}
    @Override
    public String getAllExperimentInfo() {
        // Returns an empty string, not null, before initialization.
        if (isInitialized()) {
            return mAntStore.getAntConfig();
        } else {
            return "";
        }
    }
    // 获取实验组
    @Override
    public String getBucket(String extparam) {
        // Web buckets are looked up under the fixed component "Rewrite" with extparam as the
        // module. The input comes back unchanged before init, or when the fetcher returns null or
        // empty.
        AntLogUtils.info("input: ", extparam);
        String bucket = extparam;
        if (!isInitialized()) {
            return bucket;
        }
        String bucketInfoFromABTest = mWebBucketFetcher.getBucket("Rewrite", extparam);
        if (!TextUtils.isEmpty(bucketInfoFromABTest)) {
            bucket = bucketInfoFromABTest;
        }
        return bucket;
    }

    @Override
    public String getBucket(String component, String module) {
        // Returns null both before init and while AbsAntStore.sDowngradeAbtest is set.
        if (!isInitialized() || AbsAntStore.sDowngradeAbtest) {
            return null;
        }
        return mNativeBucketFetcher.getBucket(component, module);
    }
    // 用于判断功能开关是开启还是关闭
    @Override
    public Boolean getSwitch(String component, String module) {
        // Returns null when there is no bucket or when the bucket is neither on nor off. For
        // example, "On" gives true, "OFF" gives false and "blue" gives null.
        Boolean swt = null;
        String bucketInfo = getBucket(component, module);
        Log.i(ANT,"switch bucket is "+bucketInfo);
        if (bucketInfo != null) {
            if (ANT_SWITCH_ON.equalsIgnoreCase(bucketInfo)) {
                swt = true;
            } else if (ANT_SWITCH_OFF.equalsIgnoreCase(bucketInfo)) {
                swt = false;
            }
        }
        return swt;
    }

    @Override
    public Boolean getSwitch(String compoent, String module, final Boolean defaultValue) {
        // The default is used only when getSwitch yields null, so a missing or unrecognized bucket
        // both fall back to it.
        Boolean swt = getSwitch(compoent, module);
        if (swt != null) {
            return swt;
        }
        return defaultValue;
    }
    // 用于获取用于统计的参数
    // return String "releaseId/groupId"，例如 "80593/633432"
    @Override
    public String getExperiments(String componentName, String moduleName) {
        if (!isInitialized() || TextUtils.isEmpty(componentName) || TextUtils.isEmpty(moduleName)) {
            return null;
        }
        String result = null;
        try {
            // The lookup uses the same key format as ExperimentItem.createKey.
            String key = ExperimentItem.createKey(componentName, moduleName);
            Map<String, ExperimentGroup> modules = mAntStore.effectiveMapByCM;
            ExperimentGroup group = modules.get(key);
            // EMPTY_GROUP is compared by identity and treated as no experiment. A group with
            // releaseId 80593 and groupId 633432 yields "80593/633432".
            if (group != null && group != ExperimentGroup.EMPTY_GROUP) {
                // sb is a local builder, so each call starts with an empty one.
                StringBuilder sb = new StringBuilder();
                result = sb.append(group.releaseId).append("/").append(group.groupId).toString();
            }
        } catch (Exception e) {
            AntTrackCommitUtils.commitAntProtectPoint(e);
        }
        return result;
    }
    // 返回页面对应的实验，以"."分隔
    @Override
    public String getExperimentsByPageName(String pageName) {
        if (!isInitialized() || TextUtils.isEmpty(pageName)) {
            return null;
        }
        String result = null;
        try {
            Map<String, List<ExperimentGroup>> experiments = mAntStore.effectiveMapByPage;
            List<ExperimentGroup> groups = experiments.get(pageName);
            if (groups == null || groups.isEmpty()) {
                return result;
            }
            StringBuilder sb = new StringBuilder();
            int size = groups.size();
            for (int i = 0; i < size; i++) {
                ExperimentGroup group = groups.get(i);
                // Every group is followed by a dot, and the trailing one is removed below. Groups
                // 1/2 and 3/4 give "1/2.3/4" after trimming.
                sb.append(group.releaseId).append("/").append(group.groupId).append(".");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            if (sb.length() > 0) {
                result = sb.toString();
            }
        } catch (Exception e) {
            AntTrackCommitUtils.commitAntProtectPoint(e);
        }
        return result;
    }
    // 清除分桶信息
    @Override
    public void clearExperiments() {
        if (isInitialized()) {
            mAntStore.clear();
        }
    }

    /**
     * 获取组件内所有的模块，并且返回组件模块与桶的映射
     */
    @Override
    public synchronized Map<String, String> getModuleBucketsByComponent(String componentName) {
        Map<String, String> result = new HashMap<>();
        if (!isInitialized() || TextUtils.isEmpty(componentName)) {
            return result;
        }
        // The hyphen stops "home" from matching keys of another component such as "homepage-x".
        String prefix = componentName + "-";
        for (String module : mAntStore.nativeCache.keySet()) {
            if (module.startsWith(prefix)) {
                // Only the leading prefix is removed.
                String realModule = module.substring(prefix.length());
                String bucket = mNativeBucketFetcher.getBucket(componentName, realModule, false);
                if (!TextUtils.isEmpty(bucket)) {
                    result.put(realModule, bucket);
                }
            }
        }
        return result;
    }
    // 获取组件所有的桶 返回String的集合
    @Override
    public synchronized List<String> getBucketsByComponent(String componentName) {
        List<String> buckets = new ArrayList<>();
        if (!isInitialized() || TextUtils.isEmpty(componentName)) {
            return buckets;
        }
        String prefix = componentName + "-";
        for (String module : mAntStore.nativeCache.keySet()) {
            if (module.startsWith(prefix)) {
                String realModule = module.substring(prefix.length());
                String bucket = mNativeBucketFetcher.getBucket(componentName, realModule, false);
                if (!TextUtils.isEmpty(bucket)) {
                    buckets.add(bucket);
                }
            }
        }
        return buckets;
    }
    // 更新页面对应的实验组参数
    @Override
    public void updateExtInfoOnPage(Object param) {
        ExtParamsManager.getInstance().updateExtInfoOnPage(param);
    }
    // registerABTestInfoOnPage 注册页面名，可用于上报
    // eg. Ant.getInstance().registerABTestInfoOnPage(getPageName());
    //      Ant.getInstance().updateExtInfoOnPage(this);
    @Override
    public void registerABTestInfoOnPage(String pageName) {
        ExtParamsManager.getInstance().registerABTestInfoOnPage(pageName);
    }
    // 注册字符串 该字符串可以用于上报
    // Ant.getInstance().registerCustomABTestInfoOnPage(Ant.getInstance().getExperiments(Constants.COMPONENT_CHAOSHI, "2.0"));
    @Override
    public void registerCustomABTestInfoOnPage(String abTest) {
        ExtParamsManager.getInstance().registerCustomABTestInfoOnPage(abTest);
    }

    @Override
    public void registerExtInfoOnPage(Map<String, String> exts) {
        ExtParamsManager.getInstance().registerExtInfoOnPage(exts);
    }
    // 发送Broadcast
    private void notifyBroadcast(final String action) {
        // Needs mContext. It is called only from doInnerInit, which runs after init has stored the
        // context.
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public boolean enableExperiment(String component, String module) {
        // True only when a native bucket exists and is non-empty. Before init or under downgrade
        // it is false.
        String bucket = getBucket(component, module);
        return !TextUtils.isEmpty(bucket);
    }

    @Override
    public List<ExperimentGroup> getSyncPoolExperiments() {
        List<ExperimentGroup> groupList = new ArrayList<>();
        if (!isInitialized()) {
            return groupList;
        }
        String antConfig = mAntStore.getAntConfig();
        if (TextUtils.isEmpty(antConfig)) {
            return groupList;
        }
        try {
            JSONObject obj = new JSONObject(antConfig);
            JSONArray antsArray = obj.optJSONArray("ants");
            int size = antsArray != null ? antsArray.length() : 0;
            for (int i = 0; i < size; i++) {
                JSONObject groupJSON = antsArray.optJSONObject(i);
                ExperimentGroup group = ExperimentGroup.create(groupJSON);
                groupList.add(group);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return groupList;
    }

    @Override
    public List<ExperimentGroup> getRunningPoolExperiments() {
        List<ExperimentGroup> groupList = new ArrayList<>();
        if (isInitialized()) {
            // Copies the current effective groups. Later store changes do not reach the returned
            // list, and callers cannot modify it.
            groupList.addAll(mAntStore.effectiveMapByCM.values());
        }
        return Collections.unmodifiableList(groupList);
    }

    @Override
    public boolean mockExperiment(ExperimentGroup group) {
        // Returns true only for a non-null group with at least one result. The group is not stored
        // or applied anywhere.
        if (group == null || group.results == null || group.results.size() == 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean getSyncEnable() {
        return mSyncEnable;
    }

    @Override
    public void toggleSyncEnable() {
        // The flip is unsynchronized, so two concurrent toggles may cancel each other or both take
        // effect.
        mSyncEnable = !mSyncEnable;
    }

}
