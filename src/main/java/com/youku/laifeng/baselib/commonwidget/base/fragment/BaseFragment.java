/*
 * Base fragment that records a loading state and switches its view between loading, retry, empty
 * and content layouts through a LoadingRetryHelper built once the view exists. show() either
 * replays the recorded state or, while the state is unset, starts a data request. When the view
 * does not exist yet, a wait thread parks on a lock condition while a poller checks every 500 ms.
 * Once the view exists, a separate notify thread signals the condition and the wait thread calls
 * requestData. onStop quits both threads and drops the poller, and subclasses customise layouts,
 * delayed setup and animations through overridable hooks.
 */
package com.youku.laifeng.baselib.commonwidget.base.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.youku.laifeng.baselib.commonwidget.base.loadingretry.LoadingRetryHelper;
import com.youku.laifeng.baselib.commonwidget.base.loadingretry.LoadingRetryProvider;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.UIUtil;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseFragment extends Fragment implements LoadingRetryProvider {

    /**
     * Distinct keys switched on in show(); setLoadingState accepts any int, and a value outside 17
     * to 21 makes show() do nothing.
     */
    public static final int LOADING_STATE_UNSET = 17;
    public static final int LOADING_STATE_SUCCESS = 18;
    public static final int LOADING_STATE_ERROR = 19;
    public static final int LOADING_STATE_EMPTY = 20;
    public static final int LOADING_STATE_LOADING = 21;

    private int mLoadingState = LOADING_STATE_UNSET;

    private LoadingRetryHelper mHelper;

    /**
     * Set to true only in onViewCreated and never cleared here; the poller reads it from the
     * message handler's thread, hence the atomic.
     */
    private AtomicBoolean isViewCreated = new AtomicBoolean(false);
    private HandlerThread mWaitThread;
    private HandlerThread mNotifyThread;
    /**
     * Fair lock guarding the condition: the wait task holds it and await releases it, which lets
     * the notify task acquire it and signal.
     */
    private ReentrantLock mLock = new ReentrantLock(true);
    private Condition mCondition = mLock.newCondition();
    /**
     * Runs on the wait thread, so requestData is called off the main thread. An interrupt from
     * waitUtilOnViewCreated or onStop ends the await without requesting data.
     */
    private Runnable mWaitTask = new Runnable() {
        @Override
        public void run() {
            try {
                mLock.lock();
                mCondition.await();
                requestData();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                mLock.unlock();
            }
        }
    };
    private Runnable mNotifyTask = new Runnable() {
        @Override
        public void run() {
            try {
                mLock.lock();
                mCondition.signal();
            } finally {
                mLock.unlock();
            }
        }
    };
    /**
     * Reposts itself every 500 ms until the view is created, then hands off to notifyRequestData
     * once and stops.
     */
    public Runnable mCheckViewCreatedTask = new Runnable() {
        @Override
        public void run() {
            if (isViewCreated.get()) {
                notifyRequestData();
            } else {
                MessageSender.getInstance().postDelayed(this, 500);
            }
        }
    };
    private boolean isFirstLoad = false;

    protected void afterCreate(Bundle savedState, View rootView) {
    }

    protected void configContentView(View rootView) {
    }

    @Override
    public int contentViewLayoutId() {
        return 0;
    }

    protected boolean delayLoadSupport() {
        return false;
    }

    protected long delayTimeForLoadSupport() {
        return -1;
    }

    @Override
    public View emptyLayoutView() {
        return null;
    }

    @Override
    public int emptyLayoutViewId() {
        return 0;
    }

    protected int enterAnimationId() {
        return -1;
    }

    protected int exitAnimationId() {
        return -1;
    }

    public String getTitle() {
        return "No Title";
    }

    @Override
    public void handleEmptyEvent(View view) {
    }

    protected void handleFirstLoadRequest() {
    }

    @Override
    public void handleLoadingEvent(View view) {
    }

    @Override
    public void handleRetryEvent(View view) {
    }

    protected Interpolator interpolator() {
        return null;
    }

    @Override
    public View loadingLayoutView() {
        return null;
    }

    @Override
    public int loadingLayoutViewId() {
        return 0;
    }

    @Override
    public View retryLayoutView() {
        return null;
    }

    @Override
    public int retryLayoutViewId() {
        return 0;
    }

    protected boolean showContentWhenLoading() {
        return false;
    }

    /**
     * Restarts the wait from scratch. It quits and interrupts any earlier wait thread so it cannot
     * later request data too, clears a pending poll, then starts a new thread and schedules the
     * first check 500 ms out.
     */
    private void waitUtilOnViewCreated() {
        if (mWaitThread != null) {
            mWaitThread.quit();
            mWaitThread.interrupt();
        }
        MessageSender.getInstance().removeCallBack(mCheckViewCreatedTask);
        mWaitThread = new HandlerThread("BaseFragment-Wait-Thread");
        mWaitThread.start();
        new Handler(mWaitThread.getLooper()).post(mWaitTask);
        MessageSender.getInstance().postDelayed(mCheckViewCreatedTask, 500);
    }

    /**
     * Each call starts a new thread; only the one held in mNotifyThread is quit in onStop.
     */
    private void notifyRequestData() {
        mNotifyThread = new HandlerThread("BaseFragment-Notify-Thread");
        mNotifyThread.start();
        new Handler(mNotifyThread.getLooper()).post(mNotifyTask);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null)
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configContentView(view);
        // The helper is built before the flag is set, so a request triggered by the poller finds
        // mHelper ready; the show methods do nothing while it is null.
        mHelper = LoadingRetryHelper.create(view, new LoadingRetryHelper.HelperCallback(this));
        isViewCreated.compareAndSet(false, true);
        // With delayed loading on, afterCreate runs only if the delay is positive, posted on the
        // view after that many milliseconds. A zero or negative delay skips it entirely.
        if (delayLoadSupport()) {
            if (delayTimeForLoadSupport() > 0) {
                final Bundle finalSavedInstanceState = savedInstanceState;
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        afterCreate(finalSavedInstanceState, view);
                    }
                }, delayTimeForLoadSupport());
            }
        } else {
            afterCreate(savedInstanceState, view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @MainThread
    public void showLoadingView() {
        if (mHelper != null) {
            // The content is switched on first, so it stays visible under the loading layout.
            if (showContentWhenLoading()) {
                mHelper.showContentWhileLoading();
            }
            mHelper.showLoading();
            setLoadingState(LOADING_STATE_LOADING);
        }
    }

    @MainThread
    public void showRetryView() {
        if (null != mHelper) {
            mHelper.showRetry();
            setLoadingState(LOADING_STATE_ERROR);
        }
    }

    @MainThread
    public void showEmptyView() {
        if (null != mHelper) {
            mHelper.showEmpty();
            setLoadingState(LOADING_STATE_EMPTY);
        }
    }

    @MainThread
    public void showContentView() {
        if (null != mHelper) {
            mHelper.showContent();
            setLoadingState(LOADING_STATE_SUCCESS);
        }
    }

    /**
     * Falls back to the application context while no activity is attached, so lookups work before
     * attach and after detach.
     */
    public String getStringForMe(int resId) {
        if (getActivity() == null) {
            return AppContext.getContext().getString(resId);
        } else {
            return getActivity().getString(resId);
        }

    }

    public void setLoadingState(int state) {
        this.mLoadingState = state;
    }

    public void resetLoadingState() {
        this.mLoadingState = LOADING_STATE_UNSET;
    }

    /**
     * Example: after an error the state is 19, so show() redisplays the retry view without a new
     * request. resetLoadingState sets it back to 17, so the next show() requests data again.
     */
    public void show() {
        switch (mLoadingState) {

            case LOADING_STATE_UNSET:
                if (isViewCreated.get())
                    requestData();
                else
                    waitUtilOnViewCreated();
                break;
            case LOADING_STATE_ERROR:
                showRetryView();
                break;
            case LOADING_STATE_LOADING:
                showLoadingView();
                break;
            case LOADING_STATE_EMPTY:
                showEmptyView();
                break;
            case LOADING_STATE_SUCCESS:
                showContentView();
                break;
        }
    }

    /**
     * The loading view must be shown on the main thread, so callers from the wait thread get it
     * posted. handleFirstLoadRequest runs at once on the calling thread and may run before the
     * loading view appears. With no UI handler, only the hook runs.
     */
    public void requestData() {
        if (UIUtil.isRunInMainThread()) {
            showLoadingView();
        } else {
            if (UIUtil.getHandler() != null) {
                UIUtil.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingView();
                    }
                });
            }
        }
        handleFirstLoadRequest();
    }

    /**
     * These use mHelper directly, so calling them before onViewCreated throws a
     * NullPointerException.
     */
    public View getLoadingView() {
        return mHelper.getLoadingView();
    }

    public View getRetryView() {
        return mHelper.getRetryView();
    }

    public View getEmptyView() {
        return mHelper.getEmptyView();
    }

    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    public void setIsFirstLoad(boolean isFirstLoad) {
        this.isFirstLoad = isFirstLoad;
    }

    protected String tag() {
        return getClass().getSimpleName();
    }

    /**
     * An animation is supplied if either id is set; the direction whose id is -1 then gets a null
     * animation rather than the default.
     */
    private boolean supportAnimation() {
        return enterAnimationId() != -1 || exitAnimationId() != -1;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (!supportAnimation()) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        } else {
            Animation animation;
            if (enter) {
                animation = enterAnimationId() == -1 ? null : AnimationUtils.loadAnimation(getActivity(), enterAnimationId());
            } else {
                animation = exitAnimationId() == -1 ? null : AnimationUtils.loadAnimation(getActivity(), exitAnimationId());
            }
            if (animation != null) {
                // Receives whatever interpolator() returns, null by default.
                animation.setInterpolator(interpolator());
            }
            return animation;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // clear the private child fragment manager through reflection
        try {
            // Both reflection failures are rethrown unchecked, so if Fragment lacks this field
            // every detach crashes.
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
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The wait thread is also interrupted because quitting its looper does not wake a thread
        // parked in await. A later show() with the state still unset starts waiting again.
        if (mNotifyThread != null) {
            mNotifyThread.quit();
        }
        if (mWaitThread != null) {
            mWaitThread.quit();
            mWaitThread.interrupt();
        }
        MessageSender.getInstance().removeCallBack(mCheckViewCreatedTask);
    }
}
