package com.youku.laifeng.ugc.interfaces;

/**
 * What a dynamic list asks of the page that hosts it: the bottom bar and its sign-in button, the
 * comment keyboard, the sticky header state and the anti-spam verification dialog.
 */
public interface IDynamicActivityUILogic {

    void showBottomLayout();

    void showBottomSignButtonToGo();

    void showBottomGoToSignButton();

    void closeCommentInputSoft();

    boolean isStick();

    void showAntiRubbishVerifyDialog();
}
