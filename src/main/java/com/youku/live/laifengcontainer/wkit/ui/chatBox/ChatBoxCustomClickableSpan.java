/*
 * Clickable span base that adds a long press callback receiving the pressed text, next to
 * ClickableSpan's tap.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox;

import android.text.style.ClickableSpan;

import com.android.alibaba.ip.runtime.IpChange;

public abstract class ChatBoxCustomClickableSpan extends ClickableSpan {
    public static transient volatile IpChange $ipChange;

    public abstract void onLongClick(String content);
}
