/*
 * Tags Android views with tracking parameters such as spm, scm and arg1, then wires them for click
 * hooking and for UT exposure reporting. Callers take the singleton, call init once with the
 * Application, and then call setTrackerTagParam or setTrackerTagParamWithIndex for each view. That
 * path runs the registered scan plugins, looks up the module's ModuleConfig, and either queues the
 * view in mDelayTrackMap or writes view tags, the accessibility delegate, the click hook and the
 * exposure tag. setModuleConfig replays a module's queue once its config stops delaying, and a
 * remote-config listener sets the hook-click flags that scanView reads.
 */
package com.youku.android.ykgodviewtracker;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.e;
import com.youku.android.ykgodviewtracker.constants.GlobalsContext;
import com.youku.android.ykgodviewtracker.constants.ModuleConfig;
import com.youku.android.ykgodviewtracker.model.TrackModel;
import com.youku.android.ykgodviewtracker.track.DataCommitImpl;
import com.youku.android.ykgodviewtracker.track.DataProcess;
import com.youku.android.ykgodviewtracker.track.IDataCommit;
import com.youku.android.ykgodviewtracker.track.ViewDelegate;
import com.youku.android.ykgodviewtracker.track.hook.HookCore;
import com.youku.android.ykgodviewtracker.util.TrackerLog;
import com.youku.android.ykgodviewtracker.util.TrackerUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class YKTrackerManager implements IYKTrackerManager {
    /**
     * Patch hook shared by the class: when it is set and reports support for a method's key, that
     * method forwards its arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    public static final String DEFAULT_CLICK_ONLY = "default_click_only";
    public static final String DEFAULT_CLICK_ONLY_TEST = "default_click_only_test";
    public static final String DEFAULT_EXPOSURE_ONLY = "default_exposure_only";
    public static final String DEFAULT_EXPOSURE_ONLY_TEST = "default_exposure_only_test";
    public static final String DEFAULT_ALL_TEST = "default_all_test";
    /**
     * Remote-config namespace watched in getOrangeConfig; each of its keys is a lowercased device
     * brand whose value is a comma-separated list of OS release strings.
     */
    private static final String SWITCH_NS = "ykgodviewtracker_android_switch";

    private Context mContext;
    private boolean mDebug = false;
    /**
     * One delegate instance is shared by every view tagged through the non-delayed path of
     * setTrackerTagParamWithIndex.
     */
    private static ViewDelegate mDelegate = new ViewDelegate();
    /**
     * Simple class names of activities that get addToTrack automatically in onActivityCreated;
     * TrackerHelp fills it during init.
     */
    List<String> mNeedAutoStaticsActivityList = new ArrayList<>();
    /**
     * Left null until set; getCommitImpl falls back to a DataCommitImpl on first read.
     */
    private IDataCommit mDataCommit;

    /**
     * Module name to tag requests held back while that module's config has needDelay set;
     * setModuleConfig replays and clears a module's list.
     */
    static Map<String, List<TrackModel>> mDelayTrackMap = new HashMap<String, List<TrackModel>>(10);
    /**
     * Static and shared by all callers; every plugin runs, in insertion order, on each tag request
     * before spm is read.
     */
    private static List<IScanStaticsParamPlugin> mScanStaticsParamPlugins = new ArrayList<IScanStaticsParamPlugin>();

    /**
     * Module name to config, read on each tag request and replaced per key by setModuleConfig.
     */
    private static Map<String, ModuleConfig> mModuleConfigMap = new HashMap<String, ModuleConfig>(10);

    /****************************** Weex模块专属属性，开始 *****************************/

    private boolean mIsUseWeex = true;

    /****************************** Weex模块专属属性，结束 *****************************/

    private YKTrackerManager() {
        // These keys are dropped from the parameter copy sent with exposure tags in
        // handleUTExposureTag; because the singleton is built once, they are added once.
        GlobalsContext.utFilterKeyList.add("pagename");
        GlobalsContext.utFilterKeyList.add("arg1");
        GlobalsContext.utFilterKeyList.add("_ykViewId");
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and the JVM's class
     * initialisation guarantees a single instance across threads.
     */
    private static class SingletonHolder {
        private static final YKTrackerManager INSTANCE = new YKTrackerManager();
    }

    public static YKTrackerManager getInstance(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63302")){
            return (YKTrackerManager) change.ipc$dispatch("63302", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    static final String TAG = "YKTrackerManager";

    /**
     * Only the first call with a null mContext does any work, so later calls with another
     * Application or flag are ignored; addToTrack relies on this to initialise lazily.
     */
    @Override
    public void init(Application application, boolean useHookForClick) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63306")){
            change.ipc$dispatch("63306", new Object[]{this, application, Boolean.valueOf(useHookForClick)});
            return;
        }
        if(mContext != null){
            return;
        }

        mContext = application;
        // The flag is kept in mDebug and passed back to init when addToTrack has to initialise
        // from an Activity.
        mDebug = useHookForClick;
        Debuggable.init(application);

        // The remote-config listener is registered before the lifecycle callbacks and the default
        // page and module lists are set up.
        getOrangeConfig();
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleForTracker());
        TrackerHelp.initDefaultAutoPage(mNeedAutoStaticsActivityList);
        TrackerHelp.initDefaultModuleConfig();
    }

    /**
     * Stores the module's config and, when that config no longer delays, replays every queued
     * request for the module through the full tagging path. For example, three views queued under
     * module "home" while needDelay was true get tagged as soon as a config with needDelay false
     * is set for "home".
     */
    @Override
    public void setModuleConfig(String moduleName, ModuleConfig mc) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63310")){
            change.ipc$dispatch("63310", new Object[]{this, moduleName, mc});
            return;
        }
        if(mModuleConfigMap == null){
            mModuleConfigMap = new HashMap<String, ModuleConfig>(10);
        }
        mModuleConfigMap.put(moduleName, mc);

        List<TrackModel> list = mDelayTrackMap.get(moduleName);
        // With needDelay still true the queue stays intact and waits for a later call.
        if(list == null || list.size() == 0 || mc.needDelay == true){
            return;
        } else {
            for(TrackModel tm : list){
                // Queued entries lacking a view or params are skipped and are dropped by the clear
                // below.
                if (tm.getView() != null && tm.getParams() != null) {
                    // The replay reruns the scan plugins on the stored map and recomputes "size"
                    // from the view's current width and height. The new config is already in the
                    // map, so the replay cannot queue again into the list being iterated.
                    setTrackerTagParamWithIndex(tm.getView(), tm.getViewIndex(), tm.getParams(), tm.getModuleName());
                }
            }
            try {
                // Empties the module's queue after the replay so a later setModuleConfig does not
                // tag the same views twice.
                mDelayTrackMap.get(moduleName).clear();
            } catch (Exception e) {
            e.printStackTrace();
            }

        }
    }

    /**
     * Same as the indexed variant with an empty index, so the spm tag becomes "spm_" and the
     * exposure id carries no index suffix.
     */
    @Override
    public void setTrackerTagParam(View view, Map<String, String> params, String moduleName) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63314")){
            change.ipc$dispatch("63314", new Object[]{this, view, params, moduleName});
            return;
        }
        setTrackerTagParamWithIndex(view, "", params, moduleName);
    }

    /**
     * Main tagging path, in order: null and master-switch checks, plugins, spm check, module
     * config lookup, test flags and size, then either queueing or tagging. Tagging is followed by
     * the click hook, the debug description and the exposure tag. The caller's params map is
     * modified in place and kept by reference.
     */
    @Override
    public void setTrackerTagParamWithIndex(View view, String viewIndex, Map<String, String> params, String moduleName) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63318")){
            change.ipc$dispatch("63318", new Object[]{this, view, viewIndex, params, moduleName});
            return;
        }
        // A null view is dropped; in debug builds the call stack is logged to locate the caller.
        if (null == view) {
            if(Debuggable.isDebug()){
                TrackerLog.e(TAG, android.util.Log.getStackTraceString(new Throwable("view is null")));
            }
            return;
        }

        // The global master switch turns every tag request into a no-op, including queueing.
        if(!GlobalsContext.trackerOpen){
            TrackerLog.e(TAG, "trackerOpen is false");
            return;
        }

        // 触发自定义的参数补全插件的注册方法；
        for (IScanStaticsParamPlugin scanParamPlugin:mScanStaticsParamPlugins){
            scanParamPlugin.scanParam(view, viewIndex, params);
        }

        // spm如果为空的话，不进行曝光点和点击点的打标
        String spm = params.get("spm");
        // Without spm nothing is queued, tagged, hooked or exposed.
        if (TextUtils.isEmpty(spm)){
            TrackerLog.e(TAG, "setTrackerTagParamAll spm is null!!!!");
            return;
        }

        ModuleConfig mc = mModuleConfigMap.get(moduleName);
        // An unregistered module falls back to a config built with the Builder's defaults.
        if(mc == null) {
            mc = new ModuleConfig.Builder().build();
        }

        // 打标的时候设置测试标；
        if(mc.verifyClickEnable && !params.containsKey("clicktest")){
            params.put("clicktest", "1");
        }
        if(mc.verifyExposureEnable && !params.containsKey("autotest")){
            params.put("autotest", "1");
        }

        // Stored as "width#height", e.g. "1080#240"; a view that has not been laid out yet gives
        // "0#0".
        params.put("size", (view.getWidth() + "#" + view.getHeight()));

        // 如果延迟打标，则按模块名称分离保存
        if(mc.needDelay){
            if(null == mDelayTrackMap.get(moduleName)){
                mDelayTrackMap.put(moduleName, new ArrayList<TrackModel>(30));
            }

            TrackModel trackModel = new TrackModel();
            trackModel.setView(new WeakReference<View>(view));
            trackModel.setViewIndex(viewIndex);
            trackModel.setParams(params);
            trackModel.setModuleName(moduleName);

            mDelayTrackMap.get(moduleName).add(trackModel);
            return;
        }else {
            // Tag -9002 holds spm and index joined by "_", e.g. "a.b.c.d_3". Tag -9001 holds the
            // params map itself and is what hookView checks, and tag -9003 holds the module name.
            view.setTag(-9002, spm + "_" + viewIndex);
            view.setTag(-9001, params);
            view.setTag(-9003, moduleName);
            view.setAccessibilityDelegate(mDelegate);
        }

        // The click hook needs both the module's clickEnable and the global click switch.
        if (mc.clickEnable && GlobalsContext.trackerClickOpen) {
            HookCore.getInstance().hookSingleView(view);
        }

        // In debug builds the view's content description exposes arg1, spm and track_info for
        // inspection; failures here are printed and do not stop the exposure step.
        if (Debuggable.isDebug()) {
            try {
                view.setContentDescription("arg1=" + params.get("arg1") + "&spm=" + spm + "&track_info=" + params.get("track_info"));
                if (TrackerLog.isDebug()) {
                    TrackerLog.d(TAG, params.toString());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // 如果使用上报曝光标记，直接打点
        if (mc.exposureEnable && GlobalsContext.trackerExposureOpen){
            handleUTExposureTag(view, spm, viewIndex, params);
        }
    }

    /**
     * Returns false for a null activity or when exposure is switched off. If init was never
     * called, the activity's Application is used to initialise first.
     */
    @Override
    public boolean addToTrack(Activity pageInstance){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63326")){
            return ((Boolean) change.ipc$dispatch("63326", new Object[]{this, pageInstance})).booleanValue();
        }
        if(pageInstance == null){
            return false;
        }
        if(mContext == null) {
            init(pageInstance.getApplication(), mDebug);
        }
        if(!GlobalsContext.trackerExposureOpen){
            return false;
        }

        return e.arO().D(pageInstance);
    }

    /**
     * Each refresh variant is a no-op unless both the master and exposure switches are on.
     * Exceptions from the UT tracker are logged and swallowed.
     */
    @Override
    public void refreshExposureData() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63330")){
            change.ipc$dispatch("63330", new Object[]{this});
            return;
        }
        if(!GlobalsContext.trackerOpen || !GlobalsContext.trackerExposureOpen){
            return;
        }
        try {
            UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
        }catch (Exception e){
            TrackerLog.e(TAG, "refreshExposureData error");
            e.printStackTrace();
        }
    }

    @Override
    public void refreshExposureData(String pageName) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63333")){
            change.ipc$dispatch("63333", new Object[]{this, pageName});
            return;
        }
        if(!GlobalsContext.trackerOpen || !GlobalsContext.trackerExposureOpen){
            return;
        }
        try {
            UTAnalytics.getInstance().getDefaultTracker().refreshExposureData(pageName);
        }catch (Exception e){
            TrackerLog.e(TAG, "refreshExposureData error");
            e.printStackTrace();
        }
    }

    @Override
    public void refreshExposureDataByViewId(String pageName, String viewId) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63336")){
            change.ipc$dispatch("63336", new Object[]{this, pageName, viewId});
            return;
        }
        if(!GlobalsContext.trackerOpen || !GlobalsContext.trackerExposureOpen){
            return;
        }
        try {
            UTAnalytics.getInstance().getDefaultTracker().refreshExposureDataByViewId(pageName, viewId);
        }catch (Exception e){
            TrackerLog.e(TAG, "refreshExposureData error");
            e.printStackTrace();
        }
    }

    /**
     * Passes the view straight through without checking any tracker switch.
     */
    @Override
    public void setIgnoreTagForExposureView(View view) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63341")){
            change.ipc$dispatch("63341", new Object[]{this, view});
            return;
        }
        e.arO().setIgnoreTagForExposureView(view);
    }

    @Override
    public void clearIgnoreTagForExposureView(View view) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63342")){
            change.ipc$dispatch("63342", new Object[]{this, view});
            return;
        }
        e.arO().clearIgnoreTagForExposureView(view);
    }

    /**
     * Unlike the refresh methods, this and setCommitImmediatelyExposureBlock check no switch and
     * catch nothing, so exceptions reach the caller.
     */
    @Override
    public void commitExposureData(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63344")){
            change.ipc$dispatch("63344", new Object[]{this});
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().commitExposureData();
    }

    @Override
    public void setCommitImmediatelyExposureBlock(String block) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63347")){
            change.ipc$dispatch("63347", new Object[]{this, block});
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().setCommitImmediatelyExposureBlock(block);
    }

    /**
     * The list does not check for duplicates, so a plugin added twice runs twice per tag request.
     * remove drops only its first occurrence.
     */
    @Override
    public void addScanParamPlugin(IScanStaticsParamPlugin plugin) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63348")){
            change.ipc$dispatch("63348", new Object[]{this, plugin});
            return;
        }
        mScanStaticsParamPlugins.add(plugin);
    }

    @Override
    public void removeScanParamPlugin(IScanStaticsParamPlugin plugin) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63350")){
            change.ipc$dispatch("63350", new Object[]{this, plugin});
            return;
        }
        mScanStaticsParamPlugins.remove(plugin);
    }

    @Override
    public void setCommitImpl(IDataCommit dataCommit) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63352")){
            change.ipc$dispatch("63352", new Object[]{this, dataCommit});
            return;
        }
        mDataCommit = dataCommit;
    }

    /**
     * Creates the default DataCommitImpl on first read when none was set and keeps it for later
     * calls.
     */
    @Override
    public IDataCommit getCommitImpl() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63353")){
            return (IDataCommit) change.ipc$dispatch("63353", new Object[]{this});
        }
        if(mDataCommit == null){
            mDataCommit = new DataCommitImpl();
        }
        return mDataCommit;
    }

    public Context getContext() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63355")){
            return (Context) change.ipc$dispatch("63355", new Object[]{this});
        }
        return mContext;
    }

    /**
     * Builds a filtered copy of params for the UT tracker and derives the exposure event id. For
     * example, spm "a.b.c.d", scm "s1" and index "3" give "a.b.c.d##s1#3", because scm already
     * carries a leading '#'. An empty index gives "a.b.c.d##s1". A non-empty _ykViewId replaces
     * the whole id.
     */
    private static void handleUTExposureTag(View view, String spm, String viewIndex, Map<String, String> params){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63357")){
            change.ipc$dispatch("63357", new Object[]{view, spm, viewIndex, params});
            return;
        }
        Map<String, String> utParams = new HashMap<String, String>(8);
        // 如果有自定义的_ykViewId，则替换掉原曝光埋点的的key。
        String ykViewId = params.get("_ykViewId");
        // Drops the constructor's filter keys and clicktest, so the click test flag never travels
        // with exposure data.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // 在UT里不应该上报的key
            if ( GlobalsContext.utFilterKeyList != null && GlobalsContext.utFilterKeyList.contains(entry.getKey())) {
                continue;
            }
            // 自动化的验数属性，曝光时不上报点击测试标；
            if("clicktest".equalsIgnoreCase(entry.getKey())){
                continue;
            }
            utParams.put(entry.getKey(), entry.getValue());
        }
        // 自定义曝光属性
        utParams.put("autoexp", "1");
        // 如果调用者没有设置曝光自动化验数标，则默认为曝光点不验；
        if(!utParams.containsKey("autotest")){
            utParams.put("autotest", "0");
        }
        String arg1 = params.get("arg1");
        String scm = '#' + params.get("scm");
        String expEventId = TextUtils.isEmpty(ykViewId) ?  (spm + '#' + scm + (TextUtils.isEmpty(viewIndex) ? "" : ('#' + viewIndex))) : ykViewId;
        UTAnalytics.getInstance().getDefaultTracker().setExposureTag(view, arg1, expEventId, utParams);
    }

    /**
     * Moves every child of the activity's content view into a new YKTrackerFrameLayout and puts
     * that wrapper back as the only child. It returns early for TabActivity, for an empty content
     * view, or when the wrapper is already the first child, so repeated calls do not nest
     * wrappers.
     */
    private void attachYKTrackerFrameLayout(Activity pageInstance){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63360")){
            change.ipc$dispatch("63360", new Object[]{this, pageInstance});
            return;
        }
        if(null == pageInstance || pageInstance instanceof TabActivity){
            return;
        }

        try {
            ViewGroup contentView = (ViewGroup)pageInstance.findViewById(android.R.id.content);
            if(null == contentView){
                return;
            }
            if(contentView.getChildCount() == 0 || contentView.getChildAt(0) instanceof YKTrackerFrameLayout){
                return;
            } else {
                YKTrackerFrameLayout ykTrackerFrameLayout = new YKTrackerFrameLayout(pageInstance);

                while (contentView.getChildCount() > 0){
                    View child = contentView.getChildAt(0);
                    // Each child is removed before being added, because a view can have only one
                    // parent and addView would throw otherwise; the original layout params are
                    // carried over.
                    contentView.removeViewAt(0);
                    ykTrackerFrameLayout.addView(child, child.getLayoutParams());
                }
                contentView.addView(ykTrackerFrameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }catch (Exception e){
            TrackerLog.e(TAG, e.toString());
            // Failures are logged and also reported as an AppMonitor alarm under the
            // Module_ViewTracker module.
            AppMonitor.Alarm.commitFail("Module_ViewTracker", "point_attach_tracker_frame_layout", e.toString(), "code_attach_tracker_frame_layout_exception", "attachYKTrackerFrameLayout异常");
        }
    }

    /**
     * Removes the first child of the content view when it is the wrapper; the page views inside
     * the wrapper go with it.
     */
    private void detachYKTrackerFrameLayout(Activity pageInstance){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63363")){
            change.ipc$dispatch("63363", new Object[]{this, pageInstance});
            return;
        }
        if(null == pageInstance || pageInstance instanceof TabActivity){
            return;
        }

        try {
            ViewGroup contentView = (ViewGroup)pageInstance.findViewById(android.R.id.content);
            if(null == contentView){
                return;
            }
            if(contentView.getChildAt(0) instanceof YKTrackerFrameLayout){
                contentView.removeViewAt(0);
            }
        }catch (Exception e){
            TrackerLog.e(TAG, e.toString());
        }
    }

    /**
     * Registers a listener on SWITCH_NS that sets GlobalsContext.useHookClick and useHookTest for
     * the running device.
     */
    private void getOrangeConfig(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63365")){
            change.ipc$dispatch("63365", new Object[]{this});
            return;
        }
        OConfigListener configListener = new OConfigListener(){
            private static transient IpChange $ipChange;

            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configs) {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change, "62856")){
                    change.ipc$dispatch("62856", new Object[]{this, namespace, configs});
                    return;
                }
                // The key is the lowercased Build.BRAND, e.g. brand "Foo" reads key "foo". If its
                // list is "9,10" and Build.VERSION.RELEASE is "10", hook-click is enabled.
                // useHookTest then follows isHookTest, which defaults to "true".
                if(SWITCH_NS.equalsIgnoreCase(namespace)){
                    String configKey = android.os.Build.BRAND.toLowerCase();
                    String clickSwitchRaw = OrangeConfig.getInstance().getConfig(SWITCH_NS, configKey, "");
                    List<String> clickSwitchList = TrackerUtil.split(clickSwitchRaw, ",");

                    // Matching is by exact string, so a listed "10" does not match a release of
                    // "10.0"; no match disables hook-click and resets useHookTest to true.
                    if(clickSwitchList.contains(android.os.Build.VERSION.RELEASE)){
                        GlobalsContext.useHookClick = true;
                        String hookClickTest = OrangeConfig.getInstance().getConfig(SWITCH_NS, "isHookTest", "true");
                        boolean hookTest = "true".equalsIgnoreCase(hookClickTest);
                        GlobalsContext.useHookTest = hookTest;
                    } else {
                        GlobalsContext.useHookClick = false;
                        GlobalsContext.useHookTest = true;
                    }
                }
            }
        };

        OrangeConfig.getInstance().registerListener(new String[]{SWITCH_NS}, configListener, false);
    }

    /**
     * Registered once in init. Only onActivityCreated changes anything: it starts exposure
     * tracking for activities whose simple class name is in mNeedAutoStaticsActivityList.
     */
    public class ActivityLifecycleForTracker implements Application.ActivityLifecycleCallbacks {
        private static transient IpChange $ipChange;

        private ActivityLifecycleForTracker() {}

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "62950")){
                change.ipc$dispatch("62950", new Object[]{this, activity, savedInstanceState});
                return;
            }
            if(activity == null) {
                return;
            }

            // Matching uses the simple name, so same-named activities in different packages are
            // treated alike.
            String activityName = activity.getClass().getSimpleName();
            if(mNeedAutoStaticsActivityList.contains(activityName)){
                addToTrack(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "62957")){
                change.ipc$dispatch("62957", new Object[]{this, activity});
                return;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "62965")){
                change.ipc$dispatch("62965", new Object[]{this, activity});
                return;
            }
            if(!GlobalsContext.trackerExposureOpen) {
                return;
            }
            String activityName = activity.getClass().getSimpleName();
            mNeedAutoStaticsActivityList.contains(activityName);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "63009")){
                change.ipc$dispatch("63009", new Object[]{this, activity});
                return;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "63014")){
                change.ipc$dispatch("63014", new Object[]{this, activity});
                return;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "63045")){
                change.ipc$dispatch("63045", new Object[]{this, activity, outState});
                return;
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "63027")){
                change.ipc$dispatch("63027", new Object[]{this, activity});
                return;
            }
            String activityName = activity.getClass().getSimpleName();
            mNeedAutoStaticsActivityList.contains(activityName);
        }
    }

    /**
     * 检查打标参数，缺失时上报错误信息；
     */
    public class IScanNoneParamPlugin implements IScanStaticsParamPlugin{
        private static transient IpChange $ipChange;

        private IScanNoneParamPlugin() {}

        /**
         * Checks a tag request's params and reports missing values through
         * DataProcess.uploadErrorMsg. A null spm gives -1000 and skips the scm and track_info
         * checks, which otherwise give -1002 and -1003. A null arg1 always gives -1001.
         */
        @Override
        public void scanParam(final View view, final String viewIndex, final Map<String, String> params) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "63236")){
                change.ipc$dispatch("63236", new Object[]{this, view, viewIndex, params});
                return;
            }

            FutureTask<Boolean> task = new FutureTask<Boolean>(new Callable<Boolean>() {
                private static transient IpChange $ipChange;

                @Override
                public Boolean call() {
                    IpChange change1 = $ipChange;
                    if(AndroidInstantRuntime.support(change1, "63269")){
                        return (Boolean) change1.ipc$dispatch("63269", new Object[]{this});
                    }
                    if(null  == params.get("spm")){
                        DataProcess.uploadErrorMsg(view, "-1000", "spm is null");
                    } else {
                        if(null == params.get("scm")){
                            DataProcess.uploadErrorMsg(view, params.get("spm"), "-1002", "scm is null");
                        }

                        if(null == params.get("track_info")){
                            DataProcess.uploadErrorMsg(view, params.get("spm"), "-1003", "track_info is null");
                        }
                    }

                    if(null == params.get("arg1")){
                        DataProcess.uploadErrorMsg(view, "-1001", "arg1 is null");
                    }

                    return true;
                }
            });
            // run executes the callable on the calling thread before scanParam returns, and its
            // result is not read.
            task.run();
        }
    }

    /**
     * Returns the live static map, so changes made by callers affect later tag requests.
     */
    public Map<String, ModuleConfig> getModuleConfigMap(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63367")){
            return (Map<String, ModuleConfig>) change.ipc$dispatch("63367", new Object[]{this});
        }
        return mModuleConfigMap;
    }

    public boolean isUseWeex(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63368")){
            return ((Boolean) change.ipc$dispatch("63368", new Object[]{this})).booleanValue();
        }
        return mIsUseWeex;
    }

    public void setUseWeex(boolean mIsUseWeex){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63370")){
            change.ipc$dispatch("63370", new Object[]{this, Boolean.valueOf(mIsUseWeex)});
            return;
        }
        this.mIsUseWeex = mIsUseWeex;
    }

    /**
     * Walks the tree under view breadth-first and passes each node to hookView; it does nothing
     * unless the remote config enabled useHookClick. A nested group is passed once as a child and
     * again when it is dequeued, and the root goes through both the loop and the final call.
     */
    @Override
    public void scanView(View view) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63372")){
            change.ipc$dispatch("63372", new Object[]{this, view});
            return;
        }
        if(null == view){
            return;
        }
        if(!GlobalsContext.useHookClick){
            return;
        }
        if(view instanceof ViewGroup){
            ViewGroup rootViewGroup = (ViewGroup)view;
            LinkedList<ViewGroup> linkedList = new LinkedList<ViewGroup>();
            linkedList.add(rootViewGroup);

            while (!linkedList.isEmpty()){
                ViewGroup viewGroup = linkedList.removeFirst();
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    if(viewGroup.getChildAt(i) instanceof ViewGroup){
                        linkedList.addLast((ViewGroup) viewGroup.getChildAt(i));
                    }
                    hookView(viewGroup.getChildAt(i));
                }
                hookView(viewGroup);
            }
        }
        hookView(view);
    }

    /**
     * Hooks only views carrying tag -9001, which is set solely on the non-delayed path of
     * setTrackerTagParamWithIndex; queued views are skipped until their module is replayed.
     */
    private void hookView(View v){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "63374")){
            change.ipc$dispatch("63374", new Object[]{this, v});
            return;
        }
        if(null != v.getTag(-9001)){
            HookCore.getInstance().hookSingleView(v);
        }
    }
}
