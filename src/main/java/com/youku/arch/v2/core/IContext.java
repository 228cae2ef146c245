/*
 * Declares the page context contract. It has accessors for the activity, app, fragment, bundle,
 * page name, configuration, event bus and dispatcher, pop layer manager, styles, CSS data and
 * view-type support. It also has methods that run work on DOM and UI threads, and a release call.
 * ContextWrapper implements most of it by forwarding to another IContext, which getBaseContext
 * exposes. Because it extends Serializable, every implementation is a Serializable type.
 */
package com.youku.arch.v2.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.youku.arch.core.DomHandler;
import com.youku.arch.core.DomTask;
import com.youku.arch.DomCallable;
import com.youku.arch.v2.PageContainer;
import com.youku.arch.v2.adapter.ViewTypeSupport;
import com.youku.arch.v2.page.GenericFragment;
import com.youku.arch.v2.poplayer.PopLayerManager;
import com.youku.css.binder.CssBinder;
import com.youku.kubus.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;

public interface IContext extends Serializable {

    ViewTypeSupport getViewTypeSupport();

    void setBundleLocation(String bundleLocation);

    void setActivity(Activity activity);

    void setViewTypeSupport(ViewTypeSupport cs);

    void initWorkerThread();

    EventBus getEventBus();

    /**
     * In ContextWrapper this returns the wrapped context, letting callers step through a chain of
     * wrappers.
     */
    IContext getBaseContext();

    String getBundleLocation();

    Activity getActivity();

    Bundle getBundle();

    ConcurrentMap<String, Object> getConcurrentMap();

    GenericFragment getFragment();

    void setFragment(GenericFragment fragment);

    ConfigManager getConfigManager();

    void setConfigManager(ConfigManager configManager);

    void setPageName(String pageName);

    String getPageName();

    /**
     * These CSS map and binder accessors have no forwarding in ContextWrapper, so each concrete
     * wrapper must implement them itself.
     */
    void setCssMap(Map map);
    Map getCssMap();
    void setCssBinder(CssBinder cssBinder);
    CssBinder getCssBinder();

    EventDispatcher getEventDispatcher();

    Application getApp();

    PopLayerManager getPopLayerManager();

    void setPopLayerManager(PopLayerManager popLayerManager);

    void setApp(Application mApp);

    PageContainer getPageContainer();

    DomHandler getHandler();

    Handler getUIHandler();

    /**
     * The Runnable form returns nothing, and the DomCallable form further down returns the
     * callable's result; runOnDomThread exists only in a Runnable form.
     */
    void runOnDomThreadLocked(Runnable job);

    @Deprecated
    <Params,Progress,Result> void executeDomTask(DomTask<Params, Progress, Result> task, Params[] params);

    @Deprecated
    <Params,Progress,Result> void executeDomTask(Handler handler, DomTask<Params, Progress, Result> task, Params[] params);

    <V> V runOnDomThreadLocked(DomCallable<V> callable);

    void runOnDomThread(Runnable job);

    void runOnUIThreadLocked(Runnable job);

    void runOnUIThread(Runnable job);

    void release();

    HashMap getStyle();

    void setStyle(HashMap styleMap);

    /**
     * 获取上下文的钩子，如果没有请返回null.
     * */
    ActivityValue getActivityValue();

    void setActivityValue(ActivityValue av);

}
