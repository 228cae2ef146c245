/*
 * Fragment base that wraps its view in a LoadingRetryHelper to switch between content, loading,
 * error and empty views, and records the last one shown in loadingState so refreshState can show
 * it again. Subclasses supply layouts or views through the getters and receive initData once the
 * view is bound. When a first load is asked before the view exists, a wait thread blocks on a
 * Condition while a 500 ms poll on MessageSender watches viewCreated. Once that is set, a notify
 * thread signals and the load is posted to the main thread. The class also offers optional enter
 * and exit animations, and at teardown it clears the child fragment manager and hands itself to
 * the leak watcher.
 */
package com.youku.crazytogether;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import butterknife.ButterKnife;

import com.squareup.leakcanary.RefWatcher;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.laifeng.baselib.commonwidget.base.loadingretry.LoadingRetryHelper;
import com.youku.laifeng.baselib.commonwidget.base.loadingretry.LoadingRetryProvider;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.libcuteroom.LibAppApplication;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Created in onViewCreated; every show method does nothing until then.
     */
    private LoadingRetryHelper statusHelper;
    /**
     * Threads of the wait/notify handshake; both are quit in onStop, and the wait thread is also
     * replaced by startWaitThread and interrupted in onDestroy.
     */
    private HandlerThread waitThread, notifyThread;

    // 加载View的状态
    BaseFragment$LoadingState loadingState = BaseFragment$LoadingState.UN_SET;
    /**
     * Turns true once the view is bound, and no code here sets it back; refreshState and the
     * timeout poll read it.
     */
    AtomicBoolean viewCreated = new AtomicBoolean(false);
    /**
     * Pairs the wait thread's await with the notify thread's signal; Condition requires the lock
     * to be held for both calls.
     */
    ReentrantLock lock = new ReentrantLock();
    Condition condition = lock.newCondition();
    private Runnable waitRunnable = new WaitRunnable(this);
    private Runnable notifyRunnable = new NotifyRunnable(this);
    /**
     * The same instance is posted and later removed on MessageSender, which is what lets
     * removeCallBack cancel a pending poll.
     */
    public Runnable timeoutRunnable = new TimeoutRunnable(this);

    private void startWaitThread() {
        // Drops any earlier waiter so that only one exists; interrupt wakes it if it is blocked in
        // await.
        if (waitThread != null) {
            waitThread.quit();
            waitThread.interrupt();
        }
        // Removing before reposting keeps a single 500 ms poll chain alive when this is called
        // repeatedly.
        MessageSender.getInstance().removeCallBack(timeoutRunnable);
        waitThread = new HandlerThread("BaseFragment-Wait-Thread");
        waitThread.start();
        // The handler on the new looper runs waitRunnable off the main thread, where it may block.
        Handler mWorkHandler = new Handler(waitThread.getLooper());
        mWorkHandler.post(waitRunnable);
        MessageSender.getInstance().postDelayed(timeoutRunnable, 500L);
    }

    private void startNotifyThread() {
        notifyThread = new HandlerThread("BaseFragment-Notify-Thread");
        notifyThread.start();
        Handler mWorkHandler = new Handler(notifyThread.getLooper());
        mWorkHandler.post(notifyRunnable);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Before the view exists only the menu visibility changes; afterwards the root view
        // follows it and is GONE while hidden.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: bind first, wrap the bound view, mark viewCreated, then call initData, so
        // subclasses see bound fields and a ready status helper.
        ButterKnife.bind(this, view);
        statusHelper = LoadingRetryHelper.create(view, new LoadingRetryHelper.HelperCallback(new StatusListener(this)));
        viewCreated.compareAndSet(false, true);
        initData(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * These defaults (null view, 0 layout id) reach the helper unchanged through StatusListener
     * when a subclass supplies nothing.
     */
    public View getLoadingView() {
        return null;
    }

    public int getLoadingLayoutId() {
        return 0;
    }

    public int getErrorLayoutId() {
        return 0;
    }

    public View getErrorView() {
        return null;
    }

    public View getEmptyView() {
        return null;
    }

    public int getEmptyLayoutId() {
        return 0;
    }

    public void onViewReady(View view) {
    }

    public void onLoadingShown(View view) {
    }

    public void onEmptyShown(View view) {
    }

    public void showLoading() {
        // The state is recorded only when the helper exists, so a call before onViewCreated leaves
        // loadingState unchanged.
        if (statusHelper != null) {
            // With status enabled, the content stays visible under the loading view.
            if (isStatusEnabled()) {
                statusHelper.showContentWhileLoading();
            }
            statusHelper.showLoading();
            setLoadingState(BaseFragment$LoadingState.LOADING);
        }
    }

    public void showError() {
        if (statusHelper != null) {
            statusHelper.showRetry();
            setLoadingState(BaseFragment$LoadingState.ERROR);
        }
    }

    public void showEmpty() {
        if (statusHelper != null) {
            statusHelper.showEmpty();
            setLoadingState(BaseFragment$LoadingState.EMPTY);
        }
    }

    public void showSuccess() {
        if (statusHelper != null) {
            statusHelper.showContent();
            setLoadingState(BaseFragment$LoadingState.SUCCESS);
        }
    }

    public int getContainerId() {
        return 0;
    }

    @Deprecated
    public <T extends View> T findView(View rootView, int layoutId) {
        return (T) rootView.findViewById(layoutId);
    }

    public String getTitle() {
        return "No Title";
    }

    public String getStringOrApp(int id) {
        // Falls back to the application's resources while detached, when getActivity returns null.
        return getActivity() == null ? LibAppApplication.getInstance().getString(id) : getActivity().getString(id);
    }

    public void setLoadingState(BaseFragment$LoadingState state) {
        this.loadingState = state;
    }

    public void refreshState() {
        // Replays the last recorded state. UN_SET means nothing has loaded yet, so it starts the
        // first load: directly when the view is bound, otherwise through the wait thread, which
        // reloads after the poll sees viewCreated.
        switch (loadingState) {
            case SUCCESS:
                showSuccess();
                break;
            case LOADING:
                showLoading();
                break;
            case ERROR:
                showError();
                break;
            case EMPTY:
                showEmpty();
                break;
            case UN_SET:
                if (viewCreated.get()) {
                    reloadData();
                } else {
                    startWaitThread();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows loading before the subclass load starts, so loadingState reads LOADING while the
     * request runs.
     */
    private void reloadData() {
        showLoading();
        onLoadData();
    }

    protected void onLoadData() {
    }

    public View getContentView() {
        // Only valid after onViewCreated, since statusHelper is created there.
        return statusHelper.getWrapperView();
    }

    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    protected boolean isStatusEnabled() {
        return false;
    }

    private boolean hasAnimation() {
        // -1 from a getter means no animation; for example, enter set and exit -1 still counts as
        // having one.
        return getEnterAnimRes() != -1 || getExitAnimRes() != -1;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim = null;
        if (hasAnimation()) {
            if (enter) {
                if (getEnterAnimRes() != -1) {
                    anim = AnimationUtils.loadAnimation(getActivity(), getEnterAnimRes());
                }
            } else {
                if (getExitAnimRes() != -1) {
                    anim = AnimationUtils.loadAnimation(getActivity(), getExitAnimRes());
                }
            }
            if (anim != null) {
                anim.setInterpolator(getAnimInterpolator());
            }
        } else {
            anim = super.onCreateAnimation(transit, enter, nextAnim);
        }
        return anim;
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
        // 通过反射清空子FragmentManager的引用
        try {
            // Nulls the support Fragment's private mChildFragmentManager field; if the field is
            // missing or cannot be set, the RuntimeException aborts the detach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (waitThread != null) {
            // Interrupting breaks a pending await; WaitRunnable then catches it and skips the
            // reload.
            waitThread.interrupt();
        }
        RefWatcher refWatcher = CrazyTogetherApp.getInstance().getRefWatcher();
        // getRefWatcher may return null, and then no leak watch is made.
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends both handler loopers and removes any pending 500 ms poll, so no new notify thread
        // is started after stop; a later refreshState begins the handshake again.
        if (notifyThread != null) {
            notifyThread.quit();
        }
        if (waitThread != null) {
            waitThread.quit();
        }
        MessageSender.getInstance().removeCallBack(timeoutRunnable);
    }
    /** Waits on the wait thread until the notify thread signals, then loads on the main thread. */
    static class WaitRunnable implements Runnable {
        private final BaseFragment fragment;

        WaitRunnable(BaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            try {
                // The lock must be held for await, which releases it while blocked and takes it
                // back on waking.
                fragment.lock.lock();
                fragment.condition.await();
                // reloadData touches views, so it is posted to the main handler instead of running
                // on this thread.
                UIUtil.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        fragment.reloadData();
                    }
                });
            } catch (InterruptedException e) {
                // When interrupted, as onDestroy or a new startWaitThread causes, nothing is
                // loaded.
                e.printStackTrace();
            } finally {
                fragment.lock.unlock();
            }
        }
    }

    static class NotifyRunnable implements Runnable {
        private final BaseFragment fragment;

        NotifyRunnable(BaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            try {
                fragment.lock.lock();
                // signal wakes one waiter and, like await, needs the lock held.
                fragment.condition.signal();
            } finally {
                fragment.lock.unlock();
            }
        }
    }

    /** Checks every 500 ms whether the view exists; once it does, wakes the waiting load. */
    static class TimeoutRunnable implements Runnable {
        private final BaseFragment fragment;

        TimeoutRunnable(BaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            if (fragment.viewCreated.get()) {
                fragment.startNotifyThread();
            } else {
                // Reposts itself rather than a new runnable, so removeCallBack(timeoutRunnable)
                // cancels the whole chain.
                MessageSender.getInstance().postDelayed(this, 500L);
            }
        }
    }

    /** The fragment's status views and hooks as the loading helper asks for them; a tap on the error view retries. */
    static class StatusListener implements LoadingRetryProvider {
        private final BaseFragment fragment;

        StatusListener(BaseFragment fragment) {
            this.fragment = fragment;
        }

        public int contentViewLayoutId() {
            // The container id is the content view's id for the helper: 0 in BaseFragment, the
            // list's id in BaseListFragment.
            return fragment.getContainerId();
        }

        public int loadingLayoutViewId() {
            return fragment.getLoadingLayoutId();
        }

        public View loadingLayoutView() {
            return fragment.getLoadingView();
        }

        public int retryLayoutViewId() {
            return fragment.getErrorLayoutId();
        }

        public View retryLayoutView() {
            return fragment.getErrorView();
        }

        public int emptyLayoutViewId() {
            return fragment.getEmptyLayoutId();
        }

        public View emptyLayoutView() {
            return fragment.getEmptyView();
        }

        public void handleLoadingEvent(View loadingLayoutView) {
            fragment.onLoadingShown(loadingLayoutView);
        }

        public void handleRetryEvent(View retryLayoutView) {
            // The click is wired only when the helper passes a view, and it goes to onViewReady,
            // which is empty by default.
            if (retryLayoutView != null) {
                retryLayoutView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.onViewReady(v);
                    }
                });
            }
        }

        public void handleEmptyEvent(View emptyLayoutView) {
            fragment.onEmptyShown(emptyLayoutView);
        }
    }
}
