/*
 * Clickable text span that colors its text with the given value and removes the underline; its
 * onClick does nothing of its own apart from the $ipChange hook.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.span;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DagoClickableSpan extends ClickableSpan {
    private static transient IpChange $ipChange;
    private int colorId;

    public DagoClickableSpan(int colorId) {

        this.colorId = colorId;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35534")) {
            change.ipc$dispatch("35534", new Object[]{this, ds});
            return;
        }

        // colorId goes directly to setColor as an ARGB value, and underlining is switched off.
        ds.setColor(colorId);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(@NonNull View widget) {
        // A supporting hook receives the click; otherwise the method returns at once.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35529")) {
            change.ipc$dispatch("35529", new Object[]{this, widget});
            return;
        }
    }
}
