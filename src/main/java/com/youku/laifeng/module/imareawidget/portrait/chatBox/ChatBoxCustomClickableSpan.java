/*
 * Clickable span type that adds a long-click callback receiving a uid.
 */
package com.youku.laifeng.module.imareawidget.portrait.chatBox;

import android.text.style.ClickableSpan;

public abstract class ChatBoxCustomClickableSpan extends ClickableSpan {
    public abstract void onLongClick(String uid);
}
