/*
 * Ties a presenter to the activity's lifecycle. The layout id reaches BaseActivity through
 * currentActivityLayoutId. After super.onCreate, the presenter is created and attached with this
 * activity as its view, and it is detached before super.onDestroy runs. A null presenter is
 * skipped in both steps.
 */
package com.youku.laifeng.baselib.commonwidget.base.mvp;

import android.os.Bundle;

import com.youku.laifeng.baselib.commonwidget.base.activity.BaseActivity;

/**
 * An activity with the layout of {@link #getLayoutId()} and the presenter of
 * {@link #createPresenter()}, attached to this screen from onCreate until onDestroy.
 */
public abstract class MvpBaseActivity<P extends MvpPresenter<V>, V extends MvpView> extends BaseActivity
        implements MvpView {

    protected P mPresenter;

    protected abstract MvpPresenter<V> createPresenter();

    protected abstract int getLayoutId();

    @Override
    protected int currentActivityLayoutId() {
        return getLayoutId();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Generics are erased, so neither cast is checked here. The subclass must return a P and
        // must itself implement V.
        mPresenter = (P) createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * showLoading and hideLoading do nothing unless a subclass overrides them.
     */
    @Override
    public void showLoading(String loadingTip) {
    }

    @Override
    public void hideLoading() {
    }
}
