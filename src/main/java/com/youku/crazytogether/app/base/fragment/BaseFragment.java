/*
 * Base fragment that puts a state view (loading, error, empty, content) on its root view and keeps
 * the last state shown, so refreshByState can redraw it or, while still UN_SET, start the first
 * load. If that call comes before the view exists, a background thread waits on lockCondition
 * until onViewCreated signals, then posts notifyRunnable to the main looper, which reruns
 * refreshByState while a request is still pending. timeoutRunnable does the notify step anyway
 * after 500 ms. requestPending, viewCreated and the lock are shared between these threads; onStop
 * quits both threads and cancels the timeout. Subclasses supply views, animations and the first
 * load through hooks.
 */
package com.youku.crazytogether.app.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import butterknife.ButterKnife;

import com.squareup.leakcanary.RefWatcher;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.base.stateview.FragmentStateView;
import com.youku.crazytogether.app.base.stateview.StateViewManager;
import com.youku.crazytogether.app.components.event.ComponentRegistry;
import com.youku.laifeng.libcuteroom.LibAppApplication;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseFragment extends Fragment implements FragmentStateView {

    /**
     * Both threads are replaced on each start and quit in onStop.
     */
    private HandlerThread waitThread;
    private HandlerThread notifyThread;

    private StateViewManager stateViewManager;
    /**
     * Last state recorded by the show methods, which refreshByState replays; UN_SET means nothing
     * has been shown yet.
     */
    private LoadingState loadingState = LoadingState.UN_SET;
    /**
     * Atomic because onViewCreated writes it on the main thread while the wait thread and
     * notifyRunnable read it.
     */
    AtomicBoolean viewCreated = new AtomicBoolean(false);
    /**
     * Fair lock guarding lockCondition; onViewCreated takes it to signal, so a thread waiting in
     * waitRunnable wakes once the view exists.
     */
    ReentrantLock lock = new ReentrantLock(true);
    Condition lockCondition = lock.newCondition();
    private Runnable waitRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing unless a request was marked pending through setRequestPending(true) and
            // the fragment is not detached.
            if (!isDetached() && isRequestPending()) {
                // If the lock is busy the wait is skipped and the notify step starts straight
                // away.
                if (lock.tryLock()) {
                    if (!viewCreated.get()) {
                        try {
                            // await releases the lock while blocked and takes it back before
                            // returning, which is what lets onViewCreated acquire it to signal.
                            lockCondition.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    lock.unlock();
                }
                // Reached after the signal, after an interrupt, or when the view already existed;
                // notifyRunnable checks viewCreated again itself.
                startNotifyThread();
            }
        }
    };
    private Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            // If the view still does not exist, the pending flag stays set so a later
            // refreshByState can handle the request.
            if (isRequestPending() && viewCreated.get()) {
                // With the view now created and the state still UN_SET, this goes to reloadData;
                // otherwise it redraws the stored state.
                refreshByState();
                setRequestPending(false);
                // The request has been handled, so the forced 500 ms run is cancelled.
                ComponentRegistry.getInstance().removeCallbacks(timeoutRunnable);
            }
        }
    };

    /**
     * Return true to defer initViews in onViewCreated by getLoadDelay milliseconds.
     */
    protected boolean isDelayedLoad() {
        return false;
    }

    /**
     * Only read when isDelayedLoad is true; zero or less means onViewCreated never calls
     * initViews.
     */
    protected long getLoadDelay() {
        return -1L;
    }

    /**
     * Fallback posted 500 ms after the wait starts. It drops the wait and runs the notify step
     * directly, and that step still requires the view to exist.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            ComponentRegistry.getInstance().removeCallbacks(waitRunnable);
            notifyRunnable.run();
        }
    };
    private boolean requestPending = false;


    /**
     * Each call quits the previous HandlerThread, then creates and starts a new one. onStop quits the
     * most recent one.
     */
    private void startWaitThread() {
        if (waitThread != null) {
            waitThread.quit();
        }
        waitThread = new HandlerThread("BaseFragment-Wait-Thread");
        waitThread.start();
        Handler waitHandler = new Handler(waitThread.getLooper());
        waitHandler.post(waitRunnable);
        // 0.5秒后强制加载
        ComponentRegistry.getInstance().postDelayed(timeoutRunnable, 500L);
    }

    private void startNotifyThread() {
        if (notifyThread != null) {
            notifyThread.quit();
        }
        notifyThread = new HandlerThread("BaseFragment-Notify-Thread");
        notifyThread.start();
        // notifyRunnable goes to the main looper, so refreshByState and the view updates it
        // triggers run on the UI thread.
        Handler notifyHandler = new Handler(Looper.getMainLooper());
        notifyHandler.post(notifyRunnable);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Has no effect before the view exists or after it is destroyed.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onViewCreated(final View v, final Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        ButterKnife.bind(this, v);
        onInitView(v);
        // The show methods do nothing until this manager exists.
        stateViewManager = StateViewManager.create(v, new StateViewManager.StateViewListener(this));
        // Marks the view as ready and wakes any thread blocked in waitRunnable, which then moves
        // on to the notify step.
        viewCreated.compareAndSet(false, true);
        lock.lock();
        try {
            lockCondition.signalAll();
        }
        finally {
            lock.unlock();
        }
        // Example: isDelayedLoad true with getLoadDelay 300 posts initViews on the view 300 ms
        // later; with a delay of 0 or -1, initViews is never called here.
        if (isDelayedLoad()) {
            if (getLoadDelay() > 0) {
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initViews(savedInstanceState, v);
                    }
                }, getLoadDelay());
            }
        }
        else {
            initViews(savedInstanceState, v);
        }
    }

    protected void onInitView(View v) {
    }

    protected void initViews(Bundle savedInstanceState, View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View getEmptyView() {
        return null;
    }

    @Override
    public int getLoadingLayoutId() {
        return 0;
    }

    @Override
    public int getEmptyLayoutId() {
        return 0;
    }

    @Override
    public View getLoadingView() {
        return null;
    }

    @Override
    public View getErrorView() {
        return null;
    }

    @Override
    public int getErrorLayoutId() {
        return 0;
    }

    @Override
    public void handleRetryEvent(View view) {
    }

    @Override
    public void handleLoadingEvent(View view) {
    }

    @Override
    public void handleEmptyEvent(View view) {
    }

    /**
     * Switches to the custom loading layout first when the subclass asks for it, then records
     * LOADING so refreshByState can replay it.
     */
    public void showLoading() {
        if (stateViewManager != null) {
            if (hasCustomLoadingView()) {
                stateViewManager.useCustomLoadingView();
            }
            stateViewManager.showLoading();
            setLoadingState(LoadingState.LOADING);
        }
    }

    public void showError() {
        if (stateViewManager != null) {
            stateViewManager.showError();
            setLoadingState(LoadingState.ERROR);
        }
    }

    public void showEmpty() {
        if (stateViewManager != null) {
            stateViewManager.showEmpty();
            setLoadingState(LoadingState.EMPTY);
        }
    }

    public void showSuccess() {
        if (stateViewManager != null) {
            stateViewManager.showContent();
            setLoadingState(LoadingState.SUCCESS);
        }
    }

    @Override
    public int getScrollContainerId() {
        return 0;
    }

    public String getTitle() {
        return "No Title";
    }

    /**
     * Falls back to the application context while no activity is attached, so resources can still
     * be read from late callbacks.
     */
    public String getStringSafe(int resid) {
        if (getActivity() == null) {
            Context application = LibAppApplication.getAppContext();
            return application.getString(resid);
        }
        return getActivity().getString(resid);
    }

    public void setLoadingState(LoadingState loadingState) {
        this.loadingState = loadingState;
    }

    public void resetLoadingState() {
        this.loadingState = LoadingState.UN_SET;
    }

    /**
     * Example: ERROR calls showError again. UN_SET with a view starts the first load, and UN_SET
     * without a view starts the wait thread so the load follows view creation.
     */
    public void refreshByState() {
        switch (loadingState) {
            case UN_SET:
                if (viewCreated.get()) {
                    reloadData();
                }
                else {
                    startWaitThread();
                }
                break;
            case LOADING:
                showLoading();
                break;
            case SUCCESS:
                showSuccess();
                break;
            case ERROR:
                showError();
                break;
            case EMPTY:
                showEmpty();
                break;
        }
    }

    /**
     * showLoading also records LOADING, so a later refreshByState redraws loading rather than
     * starting another first load.
     */
    public void reloadData() {
        showLoading();
        handleFirstLoad();
    }

    protected void handleFirstLoad() {
    }

    /**
     * Requires onViewCreated to have run, since stateViewManager is only created there.
     */
    public View getStateView() {
        return stateViewManager.getStateView();
    }

    public boolean isRequestPending() {
        return requestPending;
    }

    public void setRequestPending(boolean requestPending) {
        this.requestPending = requestPending;
    }

    protected String getSimpleTag() {
        return this.getClass().getSimpleName();
    }

    public enum LoadingState {
        UN_SET,
        LOADING,
        SUCCESS,
        ERROR,
        EMPTY
    }

    protected boolean hasCustomLoadingView() {
        return false;
    }

    /**
     * -1 means "no resource". A direction without a custom resource uses the default animation.
     */
    private boolean hasCustomAnimation() {
        return getEnterAnimRes() != -1 || getExitAnimRes() != -1;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Checks the resource for this direction only. Example: an enter resource with exit -1
        // animates entering with it, while exiting falls back to super.
        if (hasCustomAnimation() && (enter ? getEnterAnimRes() : getExitAnimRes()) != -1) {
            Animation animation;
            if (enter) {
                animation = AnimationUtils.loadAnimation(getActivity(), getEnterAnimRes());
            }
            else {
                animation = AnimationUtils.loadAnimation(getActivity(), getExitAnimRes());
            }

            if (animation != null) {

                animation.setInterpolator(getAnimInterpolator());
            }

            return animation;

        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    protected int getEnterAnimRes() {
        return -1;
    }

    protected int getExitAnimRes() {
        return -1;
    }

    protected Interpolator getAnimInterpolator() {
        return null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ButterKnife.unbind(this);

        try {
            // Clears the support Fragment's private child FragmentManager field by reflection. If
            // the field cannot be found or set, detaching fails with a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        }
        catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
        catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to LeakCanary when the application provides a RefWatcher.
        RefWatcher refWatcher = CrazyTogetherApp.getInstance().getRefWatcher();
        if (refWatcher != null) {
            refWatcher.watch(this);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Quits both helper loopers and cancels the 500 ms fallback posted by startWaitThread.
        if (notifyThread != null) {
            notifyThread.quit();
        }

        if (waitThread != null) {
            waitThread.quit();
        }

        ComponentRegistry.getInstance().removeCallbacks(timeoutRunnable);
    }

}
