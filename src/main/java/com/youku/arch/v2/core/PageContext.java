/*
 * Holds the shared state and threads for one page: an event bus, a bundle and a concurrent map for
 * shared values, references to the config, fragment, pop layer and container, and CSS style data.
 * A worker HandlerThread drives a DomHandler for DOM work, and a main-looper handler takes UI
 * work. initWorkerThread must run before getHandler or the DOM-thread methods, and release clears
 * both queues and quits the thread. After release, the isReleased checks drop guarded work until
 * initWorkerThread runs again. setStyle parses styles into a CSS map bound to a CssBinder.
 */
package com.youku.arch.v2.core;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.youku.arch.core.DomHandler;
import com.youku.arch.core.DomTask;
import com.youku.arch.DomCallable;
import com.youku.arch.util.Assertions;
import com.youku.arch.util.HandlerUtils;
import com.youku.arch.util.Logger2;
import com.youku.arch.v2.PageContainer;
import com.youku.arch.v2.adapter.ViewTypeSupport;
import com.youku.arch.v2.page.GenericFragment;
import com.youku.arch.v2.poplayer.PopLayerManager;
import com.youku.css.binder.CssBinder;
import com.youku.css.util.CssUtils;
import com.youku.css.dto.Css;
import com.youku.kubus.EventBus;
import com.youku.kubus.EventBusBuilder;
import com.youku.style.StyleContainer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class PageContext extends ContextWrapper implements IContext {
    private static final String TAG = "OneArch.PageContext";
    /**
     * A quiet bus that logs nothing and posts no no-subscriber events; its channel id names the
     * worker thread and tags each log line here.
     */
    private EventBus mEventBus =
            new EventBusBuilder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false)
                    .loggable(false).name("page").build();
    private final Bundle mBundle = new Bundle();
    private final ConcurrentMap<String, Object> mConcurrentMap = new ConcurrentHashMap<>();
    /**
     * Stays null until initWorkerThread starts the worker thread; volatile because other threads
     * read it.
     */
    private volatile DomHandler mDOMHandler;
    private volatile Handler mUIHandler = new Handler(Looper.getMainLooper());
    private GenericFragment mFragment;
    private ConfigManager mConfigManager;
    private HandlerThread mHandlerThread;

    // 页面Name
    private String mPageName;

    private EventDispatcher mEventDispatcher = new EventDispatcher(this);

    private PopLayerManager mPopLayerManager;

    /**
     * 容器
     */
    private PageContainer mPageContainer;

    /**
     * Set by release and cleared by initWorkerThread; the guarded run methods skip their work
     * while it is true.
     */
    private volatile boolean isReleased;
    private ViewTypeSupport mViewTypeSupport;

    private HashMap mStyle;
    private Map<String, Css> mCssMap;
    private CssBinder mCssBinder;

    public PageContext() {
        this(null);
    }

    public PageContext(IContext context) {
        super(context);
        Logger2.v(TAG, "page context [" + mEventBus.getChannelId() + "] created");
    }

    public void setPageContainer(PageContainer pageContainer) {
        mPageContainer = pageContainer;
    }

    @Override
    public void initWorkerThread() {
        // A Java thread can be started only once, so a new HandlerThread replaces one that has
        // ended or been released, for example after release() has quit it. It is named after the
        // event bus channel id, which matches the log lines.
        if ((mHandlerThread == null) || ((mHandlerThread.getState() != Thread.State.NEW)
                && (isReleased || !mHandlerThread.isAlive()))) {
            mHandlerThread = new HandlerThread(mEventBus.getChannelId());
        }
        // A thread that is already alive keeps its handler; a new one is started and gets a
        // handler on its looper, since getLooper waits for the looper to be ready.
        if (!mHandlerThread.isAlive()) {
            mHandlerThread.start();
            mDOMHandler = new DomHandler(mHandlerThread.getLooper());
        }
        // Cleared even when the thread was already running, which re-enables the guarded methods.
        isReleased = false;
        Logger2.v(TAG, "page context [" + mEventBus.getChannelId() + "] worker thread started");
    }

    @Override
    public EventBus getEventBus() {
        return mEventBus;
    }

    @Override
    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    public ConcurrentMap<String, Object> getConcurrentMap() {
        return mConcurrentMap;
    }

    @Override
    public GenericFragment getFragment() {
        return mFragment;
    }

    @Override
    public void setFragment(GenericFragment f) {
        mFragment = f;
    }

    @Override
    public ConfigManager getConfigManager() {
        return mConfigManager;
    }

    @Override
    public void setConfigManager(ConfigManager configManager) {
        mConfigManager = configManager;
    }


    @Override
    public void setPageName(String name) {
        mPageName = name;
    }

    @Override
    public String getPageName() {
        // setPageName must be called first or the assertion fails.
        Assertions.notNull(mPageName);
        return mPageName;
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        return mEventDispatcher;
    }

    @Override
    public PopLayerManager getPopLayerManager() {
        return mPopLayerManager;
    }

    @Override
    public void setPopLayerManager(PopLayerManager manager) {
        mPopLayerManager = manager;
    }

    @Override
    public PageContainer getPageContainer() {
        return mPageContainer;
    }

    @Override
    public DomHandler getHandler() {
        // Fails before initWorkerThread has created the handler.
        Assertions.notNull(mDOMHandler);
        return mDOMHandler;
    }


    @Override
    public Handler getUIHandler() {
        return mUIHandler;
    }

    @Override
    public void runOnDomThreadLocked(Runnable runnable) {
        // Rejects calls from the main thread; after release the runnable is dropped.
        Assertions.throwIf(Looper.getMainLooper() == Looper.myLooper());
        if (!isReleased) {
            HandlerUtils.post(mDOMHandler, runnable);
        }
    }

    @Override
    public <Params, Progress, Result> void executeDomTask(
            DomTask<Params, Progress, Result> task, Params... params) {
        // Not guarded by isReleased, and the handler is null before initWorkerThread.
        executeDomTask(mDOMHandler, task, params);
    }

    @Override
    public <Params, Progress, Result> void executeDomTask(
            Handler handler, DomTask<Params, Progress, Result> task, Params... params) {
        task.executeOn(handler, params);
    }

    @Override
    public <V> V runOnDomThreadLocked(DomCallable<V> callable) {
        // Returns null once released, so callers must accept a null result as well as a null
        // computed value.
        V ret = null;
        if (!isReleased) {
            ret = HandlerUtils.postForResult(mDOMHandler, callable);
        }
        return ret;
    }

    @Override
    public void runOnDomThread(Runnable runnable) {
        if (!isReleased) {
            // 如果已经在DOM线程直接执行
            if (HandlerUtils.isOnThread(mDOMHandler)) {
                runnable.run();
            } else {
                mDOMHandler.post(runnable);
            }
        }
    }

    @Override
    public void runOnUIThreadLocked(Runnable run) {
        if (!isReleased) {
            HandlerUtils.post(mUIHandler, run);
        }
    }

    @Override
    public void runOnUIThread(Runnable run) {
        // 如果已经在UI线程直接执行
        if (HandlerUtils.isOnThread(mUIHandler)) {
            run.run();
        } else {
            mUIHandler.post(run);
        }
    }

    @Override
    public void release() {
        // The flag is set before the queues are cleared, so guarded methods stop posting new work.
        isReleased = true;
        mUIHandler.removeCallbacksAndMessages(null);
        if (mDOMHandler != null) {
            mDOMHandler.removeCallbacksAndMessages(null);
        }
        if ((mHandlerThread != null) && mHandlerThread.isAlive()) {
            // quitSafely, available from API 18, lets messages already due finish; older releases
            // fall back to quit, which drops them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mHandlerThread.quitSafely();
            } else {
                mHandlerThread.quit();
            }
            Logger2.v(TAG, "page context [" + mEventBus.getChannelId() + "] mHandlerThread quit");
        }
        Logger2.v(TAG, "page context [" + mEventBus.getChannelId() + "] released");
    }

    @Override
    public ViewTypeSupport getViewTypeSupport() {
        // Parsed lazily from the "component_config_file" value and then cached; it stays null
        // while there is no config manager or value, and a value given to setViewTypeSupport is
        // kept.
        if ((mViewTypeSupport == null) && (mConfigManager != null) && (mConfigManager
                .getValue("component_config_file") != null)) {
            mViewTypeSupport = ViewTypeSupport
                    .parseConfig(mConfigManager.getValue("component_config_file"));
        }
        return mViewTypeSupport;
    }

    @Override
    public void setViewTypeSupport(ViewTypeSupport support) {
        mViewTypeSupport = support;
    }

    @Override
    public HashMap getStyle() {
        return mStyle;
    }

    @Override
    public void setCssMap(Map mCssMap) {
        // A null map is ignored, so the old CSS map and binder stay in place.
        if (mCssMap == null) return;

        // The old map is emptied in place before parsing, so anyone holding it from getCssMap sees
        // it cleared.
        if (this.mCssMap != null) {
            this.mCssMap.clear();
        }
        this.mCssMap = CssUtils.parseCssMap(mCssMap, this.mCssMap);

        // The tag defaults to empty; a map with "tag" set to "home" yields a binder tagged "home".
        // The cast expects a String value.
        String tag = "";
        if (mCssMap.containsKey("tag")) {
            tag = (String) mCssMap.get("tag");
        }
        CssBinder cssBinder = new CssBinder<>(tag, this.mCssMap, 0L);
        if (mFragment != null) {
            // A parent fragment that is a StyleContainer wins over the activity; if neither is
            // one, the binder gets no container.
            if (mFragment.getParentFragment() instanceof StyleContainer) {
                cssBinder.setContainer((StyleContainer) mFragment.getParentFragment());
            } else if (mFragment.getActivity() instanceof StyleContainer) {
                cssBinder.setContainer((StyleContainer) mFragment.getActivity());
            }
        }
        setCssBinder(cssBinder);
    }

    @Override
    public Map getCssMap() {
        // Creates an empty concurrent map on first use, so callers never get null.
        if (mCssMap == null) {
            mCssMap = new ConcurrentHashMap<>();
        }
        return mCssMap;
    }

    @Override
    public void setStyle(HashMap mStyle) {
        // The raw map is kept as given; a null style clears getStyle but keeps the previous CSS
        // map and binder.
        this.mStyle = mStyle;

        setCssMap(mStyle);
    }

    @Override
    public CssBinder getCssBinder() {
        return mCssBinder;
    }

    @Override
    public void setCssBinder(CssBinder cssBinder) {
        this.mCssBinder = cssBinder;
    }
}
