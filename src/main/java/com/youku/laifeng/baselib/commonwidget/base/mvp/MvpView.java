package com.youku.laifeng.baselib.commonwidget.base.mvp;

/**
 * A screen driven by a presenter: the presenter shows and hides its loading state.
 */
public interface MvpView {

    void showLoading(String loadingTip);

    void hideLoading();
}
