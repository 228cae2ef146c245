/*
 * A ReplacementSpan whose own method bodies reserve no width and paint nothing. When the dispatch
 * check does not take over, the covered text is effectively removed from the displayed line.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TrueLoveMedalSpan extends ReplacementSpan {

    private transient static IpChange $ipChange;

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35498")) {
            return ((Integer) ipChange.ipc$dispatch("35498", new Object[]{this, paint, text, Integer.valueOf(start), Integer.valueOf(end), fm})).intValue();
        }
        // Zero width, with fm left unchanged.
        return 0;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        IpChange ipChange = $ipChange;
        // The dispatch branch is the only work here. Otherwise draw paints nothing, so the span
        // stays invisible.
        if (AndroidInstantRuntime.support(ipChange, "35514")) {
            ipChange.ipc$dispatch("35514", new Object[]{this, canvas, text, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint});
        }
    }
}
