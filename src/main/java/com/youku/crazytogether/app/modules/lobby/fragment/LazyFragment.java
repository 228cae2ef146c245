/*
 * Holds back a subclass's data loading until the fragment both has a view and is visible to the
 * user. setUserVisibleHint and onResume each check both conditions and then call lazyLoad, so
 * lazyLoad can run many times. onFirstLoad runs once per created view, guarded by isLoadPending,
 * which onViewCreated sets again each time the view is rebuilt.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class LazyFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();

    // 是否对用户可见
    protected boolean isUserVisible;
    // 视图创建后是否尚未执行首次加载
    protected boolean isLoadPending;
    // 视图是否已创建
    private boolean isViewCreated;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        isLoadPending = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists; then only isUserVisible changes and
        // onVisible runs, and the load waits for onResume or a later hint.
        if (getUserVisibleHint()) {
            isUserVisible = true;
            if (isViewCreated) {
                lazyLoad();
                if (isLoadPending) {
                    isLoadPending = false;
                    onFirstLoad();
                }
            }

            onVisible();
        } else {
            isUserVisible = false;
            onInvisible();
        }

    }

    /**
     * Fragment真正可见，子类实现
     */
    protected void onVisible() {

    }

    /**
     * Fragment真正不可见，子类实现
     */
    protected void onInvisible() {

    }

    /**
     * 懒加载，请使用lazyLoad方式加载数据
     */
    protected abstract void lazyLoad();

    /**
     * 第一次加载，可放置如统计等，
     */
    protected abstract void onFirstLoad();

    @Override
    public void onResume() {
        super.onResume();
        // This catches a fragment that is already visible when its view is created, since no new
        // hint arrives in that case.
        if (isViewCreated && getUserVisibleHint()) {
            lazyLoad();
            if (isLoadPending) {
                isLoadPending = false;
                onFirstLoad();
            }
        }
    }
}
