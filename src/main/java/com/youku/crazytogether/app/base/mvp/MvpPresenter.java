package com.youku.crazytogether.app.base.mvp;

/**
 * A presenter that holds its view between attachView2 and detachView.
 */
public interface MvpPresenter<V extends MvpView> {
    void attachView2(V view);

    void detachView();
}
