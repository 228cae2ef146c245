package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput;

/** What the chat input box tells its host. */
public interface OnInputBoxListener {

    /** The text to send, as typed or as chosen (a hot word, a yell). */
    void onSendMessage(String content);

    /** The expression panel was opened (true) or closed. */
    void onChangeExpressionPanel(boolean show);

    void onDismiss();
}
