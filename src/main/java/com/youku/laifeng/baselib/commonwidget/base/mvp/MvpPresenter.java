package com.youku.laifeng.baselib.commonwidget.base.mvp;

/**
 * A presenter that is attached to its view while the screen lives.
 */
public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();

    V getMvpView();
}
