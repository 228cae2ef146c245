/*
 * Provides the activity-level context: a container context with its own event bus, a worker thread
 * for DOM work, and a main-thread handler for UI work. The no-argument constructor builds the bus
 * and creates, but does not start, a HandlerThread named after the bus channel id.
 * initWorkerThread starts that thread and creates the DomHandler, and it must run before any
 * DOM-thread method is used. The runOn methods run a task on the target thread, post it there, or
 * block the caller until it finishes. Page-level members throw UnsupportedOperationException, the
 * view type and CSS members hold nothing, and release stops pending work and quits the worker
 * thread.
 */
package com.youku.arch.v2.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.DomCallable;
import com.youku.arch.core.DomHandler;
import com.youku.arch.core.DomTask;
import com.youku.arch.util.Assertions;
import com.youku.arch.util.HandlerUtils;
import com.youku.arch.v2.PageContainer;
import com.youku.arch.v2.adapter.ViewTypeSupport;
import com.youku.arch.v2.page.GenericFragment;
import com.youku.css.binder.CssBinder;
import com.youku.kubus.EventBusBuilder;

import java.util.Map;

public class ActivityContext extends ContextWrapper {

    private static transient IpChange $ipChange;
    private static final String TAG = "OneArch.ActivityContext";
    private DomHandler mDOMHandler;

    private HandlerThread mHandlerThread;

    private Handler mUIHandler;

    public ActivityContext() {
        // The event bus is named "activity" and is set neither to log nor to post an event when an
        // event has no subscriber, and not to log at all.
        super(ContextImpl.createContainerContext(new EventBusBuilder().logNoSubscriberMessages(false)
                                                                     .sendNoSubscriberEvent(false)
                                                                     .loggable(false)
                                                                     .name("activity")
                                                                     .build())
        );

        // The thread is only created here; it has no looper until initWorkerThread starts it.
        mHandlerThread = new HandlerThread(getEventBus().getChannelId());
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * This constructor wraps an existing context and creates neither the worker thread nor the UI
     * handler, so those members stay null.
     */
    public ActivityContext(IContext container) {
        super(container);
    }

    @Override
    public PageContainer getPageContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54024")) {
            return (PageContainer) ipChange.ipc$dispatch("54024", new Object[]{this});
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public GenericFragment getFragment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54027")) {
            return (GenericFragment) ipChange.ipc$dispatch("54027", new Object[]{this});
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public void setFragment(GenericFragment fragment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54029")) {
            ipChange.ipc$dispatch("54029", new Object[]{this, fragment});
            return;
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public void setConfigManager(ConfigManager configManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54033")) {
            ipChange.ipc$dispatch("54033", new Object[]{this, configManager});
            return;
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54036")) {
            return (EventDispatcher) ipChange.ipc$dispatch("54036", new Object[]{this});
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public void initWorkerThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54039")) {
            ipChange.ipc$dispatch("54039", new Object[]{this});
            return;
        }
        // Starting only when the thread is not alive makes repeated calls harmless while it runs.
        // A HandlerThread can be started only once, so calling this after release has quit the
        // thread would throw from start().
        if (!mHandlerThread.isAlive()) {
            mHandlerThread.start();
            // getLooper waits until the started thread has prepared its looper, so the DomHandler
            // is bound to the worker thread.
            mDOMHandler = new DomHandler(mHandlerThread.getLooper());
        }
    }

    @Override
    public DomHandler getHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54041")) {
            return (DomHandler) ipChange.ipc$dispatch("54041", new Object[]{this});
        }
        // Fails if initWorkerThread has not been called yet.
        Assertions.checkNotNull(mDOMHandler);
        return this.mDOMHandler;
    }

    @Override
    public Handler getUIHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54043")) {
            return (Handler) ipChange.ipc$dispatch("54043", new Object[]{this});
        }
        return this.mUIHandler;
    }

    @Override
    public void runOnDomThreadLocked(Runnable target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54045")) {
            ipChange.ipc$dispatch("54045", new Object[]{this, target});
            return;
        }
        // This assertion rejects a blocking call made from the main thread.
        // HandlerUtils.postAndWait then hands the task to the DOM handler and waits for it.
        Assertions.throwIf(Looper.getMainLooper() == Looper.myLooper());
        HandlerUtils.postAndWait(mDOMHandler, target);
    }

    @Override
    public <Params, Progress, Result> void executeDomTask(
            DomTask<Params, Progress, Result> task, Params[] params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54047")) {
            ipChange.ipc$dispatch("54047", new Object[]{this, task, params});
            return;
        }
        // Runs the task on the worker thread's handler; the overload below lets a caller choose
        // another handler.
        executeDomTask(mDOMHandler, task, params);
    }

    @Override
    public <Params, Progress, Result> void executeDomTask(Handler handler,
                                                          DomTask<Params, Progress, Result> task, Params[] params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54049")) {
            ipChange.ipc$dispatch("54049", new Object[]{this, handler, task, params});
            return;
        }
        task.executeOn(handler, params);
    }

    @Override
    public <V> V runOnDomThreadLocked(DomCallable<V> callable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54051")) {
            return (V) ipChange.ipc$dispatch("54051", new Object[]{this, callable});
        }
        // Hands the callable to HandlerUtils.callAndWait with the DOM handler and returns the
        // value it produces.
        return HandlerUtils.callAndWait(mDOMHandler, callable);
    }

    @Override
    public void runOnDomThread(Runnable target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54054")) {
            ipChange.ipc$dispatch("54054", new Object[]{this, target});
        } else if (HandlerUtils.isCurrentThread(mDOMHandler)) {
            target.run();
        } else {
            mDOMHandler.post(target);
        }
    }

    @Override
    public void runOnUIThreadLocked(Runnable target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54056")) {
            ipChange.ipc$dispatch("54056", new Object[]{this, target});
        } else {
            // Blocks the caller until the task has run through the main-looper handler.
            HandlerUtils.postAndWait(mUIHandler, target);
        }
    }

    @Override
    public void runOnUIThread(Runnable target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54059")) {
            ipChange.ipc$dispatch("54059", new Object[]{this, target});
        } else if (HandlerUtils.isCurrentThread(mUIHandler)) {
            target.run();
        } else {
            mUIHandler.post(target);
        }
    }

    @Override
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54061")) {
            ipChange.ipc$dispatch("54061", new Object[]{this});
            return;
        }
        // The wrapped context is released first. Queued callbacks and messages on both handlers
        // are then dropped using a null token, which matches all of them.
        super.release();

        if (mUIHandler != null) {
            mUIHandler.removeCallbacksAndMessages(null);
        }
        if (mDOMHandler != null) {
            mDOMHandler.removeCallbacksAndMessages(null);
        }

        // quit discards messages still pending on the worker looper and ends the thread. The null
        // checks cover the constructor that builds no thread or handler.
        if (mHandlerThread != null && mHandlerThread.isAlive()) {
            mHandlerThread.quit();
        }
    }

    @Override
    public ViewTypeSupport getViewTypeSupport() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54064")) {
            return (ViewTypeSupport) ipChange.ipc$dispatch("54064", new Object[]{this});
        }
        // Returns null, and the matching setter below stores nothing.
        return null;
    }

    @Override
    public Map getCssMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54068")) {
            return (Map) ipChange.ipc$dispatch("54068", new Object[]{this});
        }
        return null;
    }

    @Override
    public CssBinder getCssBinder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54071")) {
            return (CssBinder) ipChange.ipc$dispatch("54071", new Object[]{this});
        }
        return null;
    }

    @Override
    public void setViewTypeSupport(ViewTypeSupport viewTypeSupport) {
        // Apart from the dispatch check, this setter and the two below ignore their argument.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54066")) {
            ipChange.ipc$dispatch("54066", new Object[]{this, viewTypeSupport});
        }
    }

    @Override
    public void setCssMap(Map map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54067")) {
            ipChange.ipc$dispatch("54067", new Object[]{this, map});
        }
    }

    @Override
    public void setCssBinder(CssBinder cssBinder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54074")) {
            ipChange.ipc$dispatch("54074", new Object[]{this, cssBinder});
        }
    }
}
