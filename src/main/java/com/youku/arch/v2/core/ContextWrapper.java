/*
 * Forwards every IContext call it overrides to one wrapped base context, so a subclass can replace
 * chosen behaviour and inherit the rest. The base comes from the constructor or, once, from
 * attachBaseContext, and is held in mBase. Every forwarding method reads that one field, so they
 * all share whatever state the base keeps. Each method first asks AndroidInstantRuntime whether
 * $ipChange supplies a replacement for its key. If so, it hands over the receiver and arguments,
 * returns that result and never touches mBase; only when no replacement applies does the call
 * reach the base.
 */
package com.youku.arch.v2.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.core.DomHandler;
import com.youku.arch.core.DomTask;
import com.youku.arch.DomCallable;
import com.youku.arch.v2.PageContainer;
import com.youku.arch.v2.page.GenericFragment;
import com.youku.arch.v2.poplayer.PopLayerManager;
import com.youku.kubus.EventBus;

import java.util.HashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Abstract because it overrides only part of IContext: getViewTypeSupport, setViewTypeSupport and
 * the CSS map and binder accessors are left for concrete subclasses to implement.
 */
public abstract class ContextWrapper implements IContext {

    /**
     * Static, so one dispatcher is consulted by every instance of the class.
     */
    private static transient  IpChange $ipChange;

    /**
     * No method checks this for null, so if no replacement intercepts, calling any forwarding
     * method before a base is set throws NullPointerException.
     */
    private IContext mBase;

    /**
     * A null base is allowed here and leaves the wrapper waiting for attachBaseContext; a non-null
     * base makes any later attachBaseContext call throw.
     */
    public ContextWrapper(IContext base) {
        mBase = base;
    }

    @Override
    public void initWorkerThread() {
        // Every method below follows this pattern: support checks for a replacement under the
        // method's own key, ipc$dispatch runs it with this as the first array element followed by
        // the arguments, and the early return skips delegation.
        if (AndroidInstantRuntime.support($ipChange,"53799")) {
            $ipChange.ipc$dispatch("53799",new Object[]{ this });
            return;
        }
        mBase.initWorkerThread();
    }

    @Override
    public EventBus getEventBus() {
        if (AndroidInstantRuntime.support($ipChange,"53801")) {
            return (EventBus)$ipChange.ipc$dispatch("53801",new Object[]{ this });
        }
        return mBase.getEventBus();
    }

    /**
     * Returns only the immediate wrapped context, not the innermost one; if the base is itself a
     * ContextWrapper, callers must call getBaseContext again to go one level deeper.
     */
    @Override
    public IContext getBaseContext() {
        if (AndroidInstantRuntime.support($ipChange,"53803")) {
            return (IContext)$ipChange.ipc$dispatch("53803",new Object[]{ this });
        }
        return mBase;
    }

    /**
     * Binds the base once for a wrapper built with a null base; it does no forwarding itself, so
     * it is the one method that is usable before a base exists.
     */
    public void attachBaseContext(IContext base) {
        if (AndroidInstantRuntime.support($ipChange,"53806")) {
            $ipChange.ipc$dispatch("53806",new Object[]{ this, base });
            return;
        }
        // Enforces single assignment: constructing with ctx and then calling
        // attachBaseContext(other) throws here and leaves ctx as the base.
        if (mBase != null) {
            throw new IllegalStateException("Base context already set");
        }
        mBase = base;
    }

    @Override
    public void setBundleLocation(String bundleLocation) {
        if (AndroidInstantRuntime.support($ipChange,"53807")) {
            $ipChange.ipc$dispatch("53807",new Object[]{ this, bundleLocation });
            return;
        }
        mBase.setBundleLocation(bundleLocation);
    }

    @Override
    public Activity getActivity() {
        if (AndroidInstantRuntime.support($ipChange,"53809")) {
            return (Activity)$ipChange.ipc$dispatch("53809",new Object[]{ this });
        }
        return mBase.getActivity();
    }

    @Override
    public void setActivity(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange,"53810")) {
            $ipChange.ipc$dispatch("53810",new Object[]{ this, activity });
            return;
        }
        mBase.setActivity(activity);
    }

    @Override
    public Bundle getBundle() {
        if (AndroidInstantRuntime.support($ipChange,"53812")) {
            return (Bundle)$ipChange.ipc$dispatch("53812",new Object[]{ this });
        }
        return mBase.getBundle();
    }

    @Override
    public ConcurrentMap<String, Object> getConcurrentMap() {
        if (AndroidInstantRuntime.support($ipChange,"53813")) {
            return (ConcurrentMap<String, Object>)$ipChange.ipc$dispatch("53813",new Object[]{ this });
        }
        return mBase.getConcurrentMap();
    }

    @Override
    public GenericFragment getFragment() {
        if (AndroidInstantRuntime.support($ipChange,"53814")) {
            return (GenericFragment)$ipChange.ipc$dispatch("53814",new Object[]{ this });
        }
        return mBase.getFragment();
    }

    @Override
    public void setFragment(GenericFragment fragment) {
        if (AndroidInstantRuntime.support($ipChange,"53815")) {
            $ipChange.ipc$dispatch("53815",new Object[]{ this, fragment });
            return;
        }
        mBase.setFragment(fragment);
    }

    @Override
    public ConfigManager getConfigManager() {
        if (AndroidInstantRuntime.support($ipChange,"53816")) {
            return (ConfigManager)$ipChange.ipc$dispatch("53816",new Object[]{ this });
        }
        return mBase.getConfigManager();
    }

    @Override
    public void setConfigManager(ConfigManager configManager) {

        if (AndroidInstantRuntime.support($ipChange,"53817")) {
            $ipChange.ipc$dispatch("53817",new Object[]{ this, configManager });
            return;
        }
        mBase.setConfigManager(configManager);
    }

    /**
     * Setters store nothing on the wrapper itself; the value goes to the base, so reading it back
     * through getPageName returns whatever the base keeps.
     */
    @Override
    public void setPageName(String pageName) {
        if (AndroidInstantRuntime.support($ipChange,"53818")) {
            $ipChange.ipc$dispatch("53818",new Object[]{ this, pageName });
            return;
        }
        mBase.setPageName(pageName);
    }

    @Override
    public String getPageName() {
        if (AndroidInstantRuntime.support($ipChange,"53819")) {
            return (String)$ipChange.ipc$dispatch("53819",new Object[]{ this });
        }
        return mBase.getPageName();
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        if (AndroidInstantRuntime.support($ipChange,"53820")) {
            return (EventDispatcher)$ipChange.ipc$dispatch("53820",new Object[]{ this });
        }
        return mBase.getEventDispatcher();
    }

    @Override
    public Application getApp() {
        if (AndroidInstantRuntime.support($ipChange,"53821")) {
            return (Application)$ipChange.ipc$dispatch("53821",new Object[]{ this });
        }
        return mBase.getApp();
    }

    @Override
    public PopLayerManager getPopLayerManager() {
        if (AndroidInstantRuntime.support($ipChange,"53822")) {
            return (PopLayerManager)$ipChange.ipc$dispatch("53822",new Object[]{ this });
        }
        return mBase.getPopLayerManager();
    }

    @Override
    public void setPopLayerManager(PopLayerManager popLayerManager) {
        if (AndroidInstantRuntime.support($ipChange,"53823")) {
            $ipChange.ipc$dispatch("53823",new Object[]{ this, popLayerManager });
            return;
        }
        mBase.setPopLayerManager(popLayerManager);
    }

    @Override
    public PageContainer getPageContainer() {
        if (AndroidInstantRuntime.support($ipChange,"53824")) {
            return (PageContainer)$ipChange.ipc$dispatch("53824",new Object[]{ this });
        }
        return mBase.getPageContainer();
    }

    /**
     * getHandler hands out the base's DomHandler, while getUIHandler below hands out its plain
     * Android Handler; the wrapper adds no thread logic to either.
     */
    @Override
    public DomHandler getHandler() {
        if (AndroidInstantRuntime.support($ipChange,"53825")) {
            return (DomHandler)$ipChange.ipc$dispatch("53825",new Object[]{ this });
        }
        return mBase.getHandler();
    }

    @Override
    public Handler getUIHandler() {
        if (AndroidInstantRuntime.support($ipChange,"53826")) {
            return (Handler)$ipChange.ipc$dispatch("53826",new Object[]{ this });
        }
        return  mBase.getUIHandler();
    }

    /**
     * Two overloads share this name: this one takes a Runnable and returns nothing, and the
     * DomCallable overload further down returns the callable's value; both forward their argument
     * unchanged.
     */
    @Override
    public void runOnDomThreadLocked(Runnable job) {
        if (AndroidInstantRuntime.support($ipChange,"53827")) {
            $ipChange.ipc$dispatch("53827",new Object[]{ this, job });
            return;
        }
        mBase.runOnDomThreadLocked(job);
    }

    /**
     * Both deprecated executeDomTask overloads pass the task and parameter array through
     * untouched; the second also passes the caller's Handler along.
     */
    @Deprecated
    @Override
    public <Params, Progress, Result> void executeDomTask(com.youku.arch.core.DomTask<Params, Progress, Result> task, Params[] params) {
        if (AndroidInstantRuntime.support($ipChange,"53828")) {
            $ipChange.ipc$dispatch("53828",new Object[]{ this, task, params });
            return;
        }
        mBase.executeDomTask(task, params);
    }

    @Deprecated
    @Override
    public <Params, Progress, Result> void executeDomTask(Handler handler, com.youku.arch.core.DomTask<Params, Progress, Result> task, Params[] params) {
        if (AndroidInstantRuntime.support($ipChange,"53829")) {
            $ipChange.ipc$dispatch("53829",new Object[]{ this, handler, task, params });
            return;
        }
        mBase.executeDomTask(handler,task, params);
    }

    @Override
    public <V> V runOnDomThreadLocked(com.youku.arch.DomCallable<V> callable) {
        if (AndroidInstantRuntime.support($ipChange,"53830")) {
            // Because of erasure, the cast to V checks nothing here; if the replacement returns
            // the wrong type, the ClassCastException appears at the caller's assignment instead.
            return (V)$ipChange.ipc$dispatch("53830",new Object[]{ this, callable });
        }
        return mBase.runOnDomThreadLocked(callable);
    }

    @Override
    public void runOnDomThread(Runnable job) {
        if (AndroidInstantRuntime.support($ipChange,"53831")) {
            $ipChange.ipc$dispatch("53831",new Object[]{ this, job });
            return;
        }
        mBase.runOnDomThread(job);
    }

    /**
     * The locked and unlocked UI variants are forwarded separately, so any difference between them
     * is defined entirely by the base.
     */
    @Override
    public void runOnUIThreadLocked(Runnable job) {
        if (AndroidInstantRuntime.support($ipChange,"53832")) {
            $ipChange.ipc$dispatch("53832",new Object[]{ this, job });
            return;
        }
        mBase.runOnUIThreadLocked(job);
    }

    @Override
    public void runOnUIThread(Runnable job) {
        if (AndroidInstantRuntime.support($ipChange,"53833")) {
            $ipChange.ipc$dispatch("53833",new Object[]{ this, job });
            return;
        }
        mBase.runOnUIThread(job);
    }

    /**
     * The wrapper keeps its mBase reference after release, so later calls still reach the released
     * base.
     */
    @Override
    public void release() {
        if (AndroidInstantRuntime.support($ipChange,"53834")) {
            $ipChange.ipc$dispatch("53834",new Object[]{ this });
            return;
        }
        mBase.release();
    }

    @Override
    public String getBundleLocation() {
        if (AndroidInstantRuntime.support($ipChange,"53835")) {
            return (String)$ipChange.ipc$dispatch("53835",new Object[]{ this });
        }
        return mBase.getBundleLocation();
    }

    /**
     * Raw HashMap in and out, as in IContext; the wrapper does not check the style map's key or
     * value types.
     */
    @Override
    public HashMap getStyle() {
        if (AndroidInstantRuntime.support($ipChange,"53836")) {
            return (HashMap)$ipChange.ipc$dispatch("53836",new Object[]{ this });
        }
        return mBase.getStyle();
    }

    @Override
    public void setStyle(HashMap style) {
        if (AndroidInstantRuntime.support($ipChange,"53838")) {
            $ipChange.ipc$dispatch("53838",new Object[]{ this, style });
            return;
        }
        mBase.setStyle(style);
    }

    @Override
    public void setApp(Application app) {
        if (AndroidInstantRuntime.support($ipChange,"53839")) {
            $ipChange.ipc$dispatch("53839",new Object[]{ this, app });
            return;
        }
        mBase.setApp(app);
    }

    @Override
    public ActivityValue getActivityValue() {
        if (AndroidInstantRuntime.support($ipChange,"53840")) {
            return (ActivityValue)$ipChange.ipc$dispatch("53840",new Object[]{ this });
        }
        return mBase.getActivityValue();
    }

    @Override
    public void setActivityValue(ActivityValue av) {
        if (AndroidInstantRuntime.support($ipChange,"53843")) {
            $ipChange.ipc$dispatch("53843",new Object[]{ this, av });
            return;
        }
        mBase.setActivityValue(av);
    }
}
