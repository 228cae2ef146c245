package com.youku.crazytogether.app.base.mvp;

/**
 * A view driven by a presenter.
 */
public interface MvpView {
    void showMessage(String text);

    void hideLoading();
}
