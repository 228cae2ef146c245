/*
 * Base fragment that turns setUserVisibleHint and view creation into two hooks for subclasses.
 * onFirstVisible fires once per created instance, and onFragmentVisibleChange fires on each shown
 * or hidden report. A hint that arrives before the view exists only reaches super; onViewCreated
 * then reads getUserVisibleHint and delivers what was missed. resetState, run in onCreate and
 * onDestroy, rearms the first-visible hook and forgets the saved view.
 */
package com.youku.crazytogether.app.modules.friend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 对Fragment 的可见性变化做了回调刷新处理
 *
 * onFragmentVisibleChange
 * onFirstVisible
 */
public abstract class MFBaseFragment extends Fragment {

    private static transient /* synthetic */ IpChange $ipChange;

    // 是否还未回调首次可见
    private boolean pendingFirstVisible;
    // fragment是否可见;
    private boolean isFragmentVisible;
    // 为 true 时向 super.onViewCreated 传入保存的 rootView
    private boolean keepRootView;

    /**
     * First view passed to onViewCreated. While it is null, setUserVisibleHint skips its
     * callbacks.
     */
    private View rootView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (AndroidInstantRuntime.support($ipChange, "15197")) {
            $ipChange.ipc$dispatch("15197", new Object[]{this, Boolean.valueOf(isVisibleToUser)});
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView == null) {
            return;
        }

        // onFirstVisible always comes before the first onFragmentVisibleChange(true).
        if (pendingFirstVisible && isVisibleToUser) {
            onFirstVisible();
            pendingFirstVisible = false;
        }

        // A visible hint reports true every time, even if already visible, while a hidden hint
        // reports false only after a visible state. Example: a view created with hint true gives
        // onFirstVisible and change(true). A later hint false gives change(false), and hint true
        // again gives change(true) only.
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


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "15248")) {
            $ipChange.ipc$dispatch("15248", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        resetState();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "15251")) {
            $ipChange.ipc$dispatch("15251", new Object[]{this, view, savedInstanceState});
            return;
        }
        // Only the first view is stored. onDestroyView does not clear rootView, so a view built
        // again before onDestroy skips this block.
        if (this.rootView == null) {
            this.rootView = view;
            if (getUserVisibleHint()) {
                if (pendingFirstVisible) {
                    onFirstVisible();
                    pendingFirstVisible = false;
                }
                onFragmentVisibleChange(true);
                isFragmentVisible = true;
            }
        }
        // keepRootView is true after resetState and nothing here sets it false, so super receives
        // rootView, which on first creation is this same view.
        super.onViewCreated(keepRootView ? rootView : view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (AndroidInstantRuntime.support($ipChange, "15253")) {
            $ipChange.ipc$dispatch("15253", new Object[]{this});
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "15256")) {
            $ipChange.ipc$dispatch("15256", new Object[]{this});
            return;
        }
        super.onDestroy();
        resetState();
    }

    private void resetState() {
        if (AndroidInstantRuntime.support($ipChange, "15258")) {
            $ipChange.ipc$dispatch("15258", new Object[]{this});
            return;
        }
        pendingFirstVisible = true;
        isFragmentVisible = false;
        rootView = null;
        keepRootView = true;

    }

    /**
     * 第一次可见时调用
     */
    protected void onFirstVisible() {
        if (AndroidInstantRuntime.support($ipChange, "15266")) {
            $ipChange.ipc$dispatch("15266", new Object[]{this});
        }
    }


    /**
     * fragment可见改变时回调
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (AndroidInstantRuntime.support($ipChange, "15264")) {
            $ipChange.ipc$dispatch("15264", new Object[]{this, Boolean.valueOf(isVisible)});
        }
    }
}
