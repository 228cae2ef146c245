/*
 * View operations a presenter uses to show and hide the attention guide and exit dialogs, the chat
 * attention button, and the result toasts.
 */
package com.youku.live.laifengcontainer.wkit.component.attention.presenter;

public interface IAttentionGuide {
    void hideAllDialog();

    void hideAttentionExitDialog();

    void hideAttentionGuideDialog();

    void hideChatAttentionButton(int flag);

    void showAttentionExitDialog(String message);

    void showAttentionFailToast();

    void showAttentionGuideDialog(String title, String message);

    void showAttentionToast();

    void showPullBlackToast();
}
