/*
 * Base for fragments shown in a pager that load their data only when first seen and report when
 * they become visible or hidden. setUserVisibleHint and onViewCreated can each run lazyLoad once,
 * then onFragmentVisibleChange(true); hiding reports false only after a true. onCreate and
 * onDestroy call resetState, so each create cycle loads again. Every method first asks
 * AndroidInstantRuntime.support whether its key is handled and, if so, passes the call to
 * $ipChange instead of running its own body.
 */
package com.youku.laifeng.dynamicpage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class BaseFragment extends Fragment {
    /**
     * Static, so one dispatch target serves every instance.
     */
    private static transient IpChange $ipChange;
    /**
     * Set to true by resetState and cleared right after the first lazyLoad, which limits lazyLoad
     * to once per create cycle.
     */
    private boolean pendingLazyLoad;
    /**
     * Records whether true was the last value reported, so false is never reported without a true
     * before it.
     */
    private boolean isFragmentVisible;
    private boolean useCachedRootView;
    /**
     * The first view passed to onViewCreated. While it is null, visibility hints are only passed
     * to super and the onViewCreated path catches up later.
     */
    private View rootView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (AndroidInstantRuntime.support($ipChange, "9753")) {
            $ipChange.ipc$dispatch("9753", new Object[]{this, isVisibleToUser});
        } else {
            super.setUserVisibleHint(isVisibleToUser);
            // A hint can arrive before the view exists; it is skipped here, and onViewCreated
            // reads getUserVisibleHint once the view is there.
            if (rootView == null) {
                return;
            }
            // lazyLoad runs before the visible callback, and the flag is cleared only after
            // lazyLoad returns.
            if (pendingLazyLoad && isVisibleToUser) {
                lazyLoad();
                pendingLazyLoad = false;
            }
            // True is reported on every visible hint, even when the fragment is already visible.
            if (isVisibleToUser) {
                onFragmentVisibleChange(true);
                isFragmentVisible = true;
                return;
            }
            if (isFragmentVisible) {
                isFragmentVisible = false;
                onFragmentVisibleChange(false);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "9759")) {
            $ipChange.ipc$dispatch("9759", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            resetState();
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "9761")) {
            $ipChange.ipc$dispatch("9761", new Object[]{this, view, savedInstanceState});
        } else {
            // onDestroyView does not clear rootView, so a view created again later does not repeat
            // the lazy load or the visible callback.
            if (rootView == null) {
                rootView = view;
                if (getUserVisibleHint()) {
                    if (pendingLazyLoad) {
                        lazyLoad();
                        pendingLazyLoad = false;
                    }
                    // do not miss any life circle callback
                    onFragmentVisibleChange(true);
                    isFragmentVisible = true;
                }
            }
            // resetState is the only place that writes useCachedRootView, so super always receives
            // the first view, which is the same as view on the first call.
            super.onViewCreated(useCachedRootView ? rootView : view, savedInstanceState);
        }
    }

    @Override
    public void onDestroyView() {
        if (AndroidInstantRuntime.support($ipChange, "9767")) {
            $ipChange.ipc$dispatch("9767", new Object[]{this});
        } else {
            // Keeps rootView and the flags; only onDestroy resets them.
            super.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "9769")) {
            $ipChange.ipc$dispatch("9769", new Object[]{this});
        } else {
            super.onDestroy();
            // Resetting after destroy leaves a reused instance with a pending load and no view.
            resetState();
        }
    }

    private void resetState() {
        if (AndroidInstantRuntime.support($ipChange, "9771")) {
            $ipChange.ipc$dispatch("9771", new Object[]{this});
        } else {
            pendingLazyLoad = true;
            isFragmentVisible = false;
            rootView = null;
            useCachedRootView = true;// always use cached RootView
        }
    }

    /**
     * 标题
     *
     * @return 展示用的标题
     */
    public abstract String getTitle();

    /**
     * Does nothing by default; subclasses override it to react to each visibility report.
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (AndroidInstantRuntime.support($ipChange, "9779")) {
            $ipChange.ipc$dispatch("9779", new Object[]{this, isVisible});
        }
    }

    /**
     * 首次可见时调用的加载钩子
     */
    protected void lazyLoad() {
        // Does nothing by default; it runs at most once per create cycle, always before the first
        // visible callback.
        if (AndroidInstantRuntime.support($ipChange, "9788")) {
            $ipChange.ipc$dispatch("9788", new Object[]{this});
        }
    }
}
