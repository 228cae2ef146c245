package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.hotword;

import java.io.Serializable;

/** One hot word of the chat input: its text, and whether it is the one chosen last. */
public class HotwordLabel implements Serializable {
    public String content;
    public boolean isChecked;
}
