package com.youku.laifeng.personalpage.realperson.view;

/**
 * The face (living body) check screen as its presenter drives it.
 */
public interface LivingBodyView {
    void startApertureAnim();

    void startCoverAnim();

    void showNodHeadTip();

    void showShakeHeadTip();

    void showWinkTip();

    void showOpenMouthTip();

    void showTip(String tip);

    void onError();

    void onComplete();

    void dismissLoading();

    void hideLoading();
}
