// Stand-in for the PopLayer pop-up layer SDK (com.alibaba.poplayer, not served): builds the lines of a layer's debug info.
package com.alibaba.poplayer.factory.view.base.a;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;

public class a_2 {
    // Appends one "key: value" line; each span, when given, covers its part.
    public static void a(SpannableStringBuilder builder, String key, String value, ClickableSpan keySpan, ClickableSpan valueSpan) {
        int start = builder.length();
        builder.append(key);
        if (keySpan != null) {
            builder.setSpan(keySpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append(": ");
        start = builder.length();
        builder.append(String.valueOf(value));
        if (valueSpan != null) {
            builder.setSpan(valueSpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append("\n");
    }
}
