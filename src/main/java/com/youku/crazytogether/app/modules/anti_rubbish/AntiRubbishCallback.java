package com.youku.crazytogether.app.modules.anti_rubbish;

import com.youku.laifeng.module.imareawidget.common.IAntiRubbishListener;

/**
 * A page whose comment the back-end holds for a captcha (in no file; written from the public-number page, which
 * implements it): it shows the captcha dialog, baselib's AnitRubbishDialog, and sends the held comment again once
 * the code passes.
 */
public interface AntiRubbishCallback extends IAntiRubbishListener {

    void showRubbishDialog();

    void onRubbishCleared();

    @Override
    default void verifySuccess() {
        onRubbishCleared();
    }

    @Override
    default void verifyFailed() {
    }
}
