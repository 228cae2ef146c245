/*
 * Abstract clickable text span that paints its text in a fixed color with no underline and adds a
 * long-click callback; subclasses must supply both onClick from ClickableSpan and onLongClick.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.span;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class ChatItemClickableSpan extends ClickableSpan {
    private static transient IpChange $ipChange;

    private int colorId;

    public ChatItemClickableSpan(int colorId) {
        this.colorId = colorId;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35522")) {
            change.ipc$dispatch("35522", new Object[]{this, ds});
            return;
        }

        // colorId is passed straight to setColor, so it is used as an ARGB color value, not looked
        // up.
        ds.setColor(colorId);
        ds.setUnderlineText(false);
}

    public abstract void onLongClick(String text, @NonNull View widget);
}
