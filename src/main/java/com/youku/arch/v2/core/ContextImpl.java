/*
 * Holds the state that one page container shares: an event bus, activity, configuration manager,
 * page name, pop-layer manager, bundle location, style map, activity value, application, a Bundle
 * and a concurrent map. Contexts are built through the two static createContainerContext
 * factories. Each factory attaches an event bus before returning, and callers then fill the other
 * fields through setters. Every method first asks AndroidInstantRuntime whether a replacement is
 * registered under its id string. If one is, the method hands the receiver and arguments to
 * ipc$dispatch and uses that result. Otherwise the local body runs, and the thread, handler,
 * fragment, dispatcher, container and view-type methods throw UnsupportedOperationException.
 */
package com.youku.arch.v2.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.DomCallable;
import com.youku.arch.core.DomHandler;
import com.youku.arch.core.DomTask;
import com.youku.arch.util.AppUtils;
import com.youku.arch.util.Assertions;
import com.youku.arch.util.Logger2;
import com.youku.arch.v2.PageContainer;
import com.youku.arch.v2.adapter.ViewTypeSupport;
import com.youku.arch.v2.page.GenericFragment;
import com.youku.arch.v2.poplayer.PopLayerManager;
import com.youku.css.binder.CssBinder;
import com.youku.kubus.EventBus;
import com.youku.kubus.EventBusBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ContextImpl implements IContext {
    /**
     * Shared hook read at the start of every method; while support reports false for a method's
     * id, the plain body below runs.
     */
    private static transient IpChange $ipChange;
    /**
     * Used for both the creation and the release log lines, so one channel id can be followed from
     * createContainerContext to release().
     */
    private static final String TAG = "OneArch.PageContext";

    /**
     * 全局Application对象
     */
    private Application mApplication = AppUtils.getApplication();
    /**
     * Bundle对象
     */
    private final Bundle mBundle = new Bundle();
    /**
     * 并发Map
     */
    private final ConcurrentMap<String, Object> mConcurrentMap = new ConcurrentHashMap<>();
    /**
     * 事件总线成员引用
     */
    private EventBus mEventBus;
    /**
     * These fields start as null and change only through their setters. Getters return them as
     * stored, so a getter called before its setter yields null, except getPageName and getApp,
     * which go through Assertions.checkNotNull.
     */
    private Activity mActivity;
    private ConfigManager mConfigManager;
    private String mPageName;
    private PopLayerManager mPopLayerManager;
    private String mBundleLocation;
    private HashMap mStyle;
    private ActivityValue mActivityValue;

    /**
     * Package-private, so code outside this package gets contexts only from
     * createContainerContext, which always sets an event bus before returning.
     */
    ContextImpl() {
    }

    @Override
    public void initWorkerThread() {
        // The static hook is copied into a local once, so the support check and the dispatch below
        // act on the same object.
        IpChange ipChange = $ipChange;
        // Here the receiver is the only array element. In methods with parameters the arguments
        // follow it in declaration order, and on a dispatch the method returns without running its
        // own body.
        if (AndroidInstantRuntime.support(ipChange, "53886")) {
            ipChange.ipc$dispatch("53886", new Object[]{this});
            return;
        }
        // No worker thread is created by this class, so without a dispatched replacement the call
        // always fails.
        throw new UnsupportedOperationException();
    }

    @Override
    public EventBus getEventBus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53888")) {
            return (EventBus) ipChange.ipc$dispatch("53888", new Object[]{this});
        }

        // The bus set by a factory or by setEventBus. Its channel id is what the create and
        // release log lines print.
        return mEventBus;
    }

    public void setEventBus(EventBus eventBus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53892")) {
            ipChange.ipc$dispatch("53892", new Object[]{this, eventBus});
            return;
        }

        // The previous bus is dropped without any call on it. Passing null here makes a later
        // release() fail when it reads the channel id.
        this.mEventBus = eventBus;
    }

    @Override
    public IContext getBaseContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53897")) {
            return (IContext) ipChange.ipc$dispatch("53897", new Object[]{this});
        }
        // No wrapped context exists here, so there is nothing to return.
        throw new UnsupportedOperationException();
    }

    @Override
    public Activity getActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53899")) {
            return (Activity) ipChange.ipc$dispatch("53899", new Object[]{this});
        }

        return mActivity;
    }

    @Override
    public void setActivity(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53901")) {
            ipChange.ipc$dispatch("53901", new Object[]{this, activity});
            return;
        }

        // A strong reference is kept until the next setActivity call; release() does not clear it.
        this.mActivity = activity;
    }

    @Override
    public Bundle getBundle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53904")) {
            return (Bundle) ipChange.ipc$dispatch("53904", new Object[]{this});
        }

        // The field is final, so every caller gets the same Bundle for the whole life of the
        // context, and writes by one caller are seen by all.
        return mBundle;
    }

    @Override
    public ConcurrentMap<String, Object> getConcurrentMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53908")) {
            return (ConcurrentMap) ipChange.ipc$dispatch("53908", new Object[]{this});
        }

        // Hands out the live map rather than a copy. ConcurrentHashMap rejects null keys and
        // values, so putting null throws NullPointerException.
        return mConcurrentMap;
    }

    @Override
    public GenericFragment getFragment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53909")) {
            return (GenericFragment) ipChange.ipc$dispatch("53909", new Object[]{this});
        }
        // Fragments are neither stored nor returned; both this getter and setFragment throw unless
        // dispatched.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setFragment(GenericFragment fragment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53911")) {
            ipChange.ipc$dispatch("53911", new Object[]{this, fragment});
            return;
        }
        // The fragment argument is not kept, even though the call fails.
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfigManager getConfigManager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53913")) {
            return (ConfigManager) ipChange.ipc$dispatch("53913", new Object[]{this});
        }

        return mConfigManager;
    }

    @Override
    public void setConfigManager(ConfigManager configManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53914")) {
            ipChange.ipc$dispatch("53914", new Object[]{this, configManager});
            return;
        }

        // Replaces any earlier manager; getConfigManager returns null until this is called.
        this.mConfigManager = configManager;
    }

    @Override
    public void setPageName(String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53916")) {
            ipChange.ipc$dispatch("53916", new Object[]{this, pageName});
            return;
        }
        mPageName = pageName;
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53919")) {
            return (String) ipChange.ipc$dispatch("53919", new Object[]{this});
        }
        // Unlike most getters, this one checks its value first, so setPageName must run before any
        // read.
        Assertions.checkNotNull(mPageName);
        return mPageName;
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53920")) {
            return (EventDispatcher) ipChange.ipc$dispatch("53920", new Object[]{this});
        }
        // No dispatcher is held by this context.
        throw new UnsupportedOperationException();
    }

    @Override
    public Application getApp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53922")) {
            return (Application) ipChange.ipc$dispatch("53922", new Object[]{this});
        }
        // mApplication holds AppUtils.getApplication() as captured when the context was
        // constructed, unless setApp replaced it later.
        Assertions.checkNotNull(mApplication);
        return mApplication;
    }

    @Override
    public PopLayerManager getPopLayerManager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53925")) {
            return (PopLayerManager) ipChange.ipc$dispatch("53925", new Object[]{this});
        }
        // Null until setPopLayerManager is called.
        return mPopLayerManager;
    }

    @Override
    public void setPopLayerManager(PopLayerManager popLayerManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53927")) {
            ipChange.ipc$dispatch("53927", new Object[]{this, popLayerManager});
            return;
        }
        mPopLayerManager = popLayerManager;
    }

    @Override
    public PageContainer getPageContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53928")) {
            return (PageContainer) ipChange.ipc$dispatch("53928", new Object[]{this});
        }
        // This context keeps no reference to its container.
        throw new UnsupportedOperationException();
    }

    @Override
    public DomHandler getHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53930")) {
            return (DomHandler) ipChange.ipc$dispatch("53930", new Object[]{this});
        }
        // Neither a DOM handler nor a UI handler is held, so both getters throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public Handler getUIHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53933")) {
            return (Handler) ipChange.ipc$dispatch("53933", new Object[]{this});
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public void runOnDomThreadLocked(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53935")) {
            ipChange.ipc$dispatch("53935", new Object[]{this, runnable});
            return;
        }
        // The runnable is never run or queued. This is true of all five run and execute methods,
        // which throw without touching their arguments.
        throw new UnsupportedOperationException();
    }

    @Override
    public <Params, Progress, Result> void executeDomTask(DomTask<Params, Progress, Result> task, Params[] param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53938")) {
            ipChange.ipc$dispatch("53938", new Object[]{this, task, param});
            return;
        }
        // The task and params are not started.
        throw new UnsupportedOperationException();
    }

    @Override
    public <Params, Progress, Result> void executeDomTask(Handler delayHandler, DomTask<Params, Progress, Result> task, Params[] param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53940")) {
            ipChange.ipc$dispatch("53940", new Object[]{this, delayHandler, task, param});
            return;
        }
        // delayHandler is ignored just like the task.
        throw new UnsupportedOperationException();
    }

    @Override
    public <V> V runOnDomThreadLocked(DomCallable<V> callable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53942")) {
            // The dispatched result is cast unchecked to V, so a wrong type only fails later at
            // the caller's assignment.
            return (V) ipChange.ipc$dispatch("53942", new Object[]{this, callable});
        }
        // The callable is not invoked, so no value of V is ever produced locally.
        throw new UnsupportedOperationException();
    }

    @Override
    public void runOnDomThread(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53944")) {
            ipChange.ipc$dispatch("53944", new Object[]{this, runnable});
            return;
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public void runOnUIThreadLocked(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53947")) {
            ipChange.ipc$dispatch("53947", new Object[]{this, runnable});
            return;
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public void runOnUIThread(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53949")) {
            ipChange.ipc$dispatch("53949", new Object[]{this, runnable});
            return;
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53951")) {
            ipChange.ipc$dispatch("53951", new Object[]{this});
            return;
        }
        // Only logs. No field is cleared and the bus is not shut down, and mEventBus must be
        // non-null for the channel id to be read.
        Logger2.v(TAG, "page context [" + mEventBus.getChannelId() + "] released");
    }

    @Override
    public String getBundleLocation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53953")) {
            return (String) ipChange.ipc$dispatch("53953", new Object[]{this});
        }
        // Null until setBundleLocation is called.
        return mBundleLocation;
    }

    @Override
    public void setBundleLocation(String bundleLocation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53956")) {
            ipChange.ipc$dispatch("53956", new Object[]{this, bundleLocation});
            return;
        }
        this.mBundleLocation = bundleLocation;
    }

    @Override
    public ViewTypeSupport getViewTypeSupport() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53958")) {
            return (ViewTypeSupport) ipChange.ipc$dispatch("53958", new Object[]{this});
        }
        // View-type support is neither stored nor returned; the getter and the setter both throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setViewTypeSupport(ViewTypeSupport viewTypeSupport) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53962")) {
            ipChange.ipc$dispatch("53962", new Object[]{this, viewTypeSupport});
            return;
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Wraps a bus the caller supplies, so several contexts can share one channel. eventBus must be
     * non-null because its channel id is read for the log line right after it is set.
     */
    public static IContext createContainerContext(EventBus eventBus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53963")) {
            // Static methods have no receiver, so the array carries only the argument itself.
            return (IContext) ipChange.ipc$dispatch("53963", new Object[]{eventBus});
        }
        ContextImpl ctx = new ContextImpl();
        ctx.setEventBus(eventBus);
        Logger2.v(TAG, "page context [" + eventBus.getChannelId() + "] created");
        return ctx;
    }

    /**
     * Builds a new bus each time, named container with logging on, so every context from this
     * overload gets its own channel.
     */
    public static IContext createContainerContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53965")) {
            // No receiver and no parameters, so an empty array is passed.
            return (IContext) ipChange.ipc$dispatch("53965", new Object[0]);
        }
        ContextImpl ctx = new ContextImpl();
        EventBus eventBus = new EventBusBuilder().loggable(true).name("container").build();
        ctx.setEventBus(eventBus);
        Logger2.v(TAG, "page context [" + eventBus.getChannelId() + "] created");
        return ctx;
    }

    @Override
    public HashMap getStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53967")) {
            return (HashMap) ipChange.ipc$dispatch("53967", new Object[]{this});
        }
        // Returns the raw HashMap exactly as stored, not a copy, so changes made by one holder are
        // seen by the rest.
        return mStyle;
    }

    @Override
    public void setStyle(HashMap style) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53968")) {
            ipChange.ipc$dispatch("53968", new Object[]{this, style});
            return;
        }
        this.mStyle = style;
    }

    @Override
    public void setApp(Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53970")) {
            ipChange.ipc$dispatch("53970", new Object[]{this, application});
            return;
        }
        // Overrides the application captured at construction. A null set here is caught by the
        // check in getApp on the next read.
        this.mApplication = application;
    }

    @Override
    public ActivityValue getActivityValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53973")) {
            return (ActivityValue) ipChange.ipc$dispatch("53973", new Object[]{this});
        }
        // Null until setActivityValue is called.
        return mActivityValue;
    }

    @Override
    public void setActivityValue(ActivityValue activityValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53975")) {
            ipChange.ipc$dispatch("53975", new Object[]{this, activityValue});
            return;
        }
        // Replaces any earlier value.
        mActivityValue = activityValue;
    }

    @Override
    public void setCssMap(Map cssMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53977")) {
            // After a dispatch, control falls through to the end of the method, which is harmless
            // since there is no local body.
            ipChange.ipc$dispatch("53977", new Object[]{this, cssMap});
        }
    }

    @Override
    public Map getCssMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53980")) {
            return (Map) ipChange.ipc$dispatch("53980", new Object[]{this});
        }
        // Always null when not dispatched, whatever setCssMap received.
        return null;
    }

    @Override
    public CssBinder getCssBinder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53981")) {
            return (CssBinder) ipChange.ipc$dispatch("53981", new Object[]{this});
        }
        // Always null when not dispatched; setCssBinder stores nothing for it to return.
        return null;
    }

    @Override
    public void setCssBinder(CssBinder cssBinder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53983")) {
            // As in setCssMap, there is no return after the dispatch, and the binder argument is
            // not kept.
            ipChange.ipc$dispatch("53983", new Object[]{this, cssBinder});
        }
    }
}
