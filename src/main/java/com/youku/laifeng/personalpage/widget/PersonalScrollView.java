/*
 * A ScrollView whose constructors chain to the three-argument form. canScrollVertically returns
 * the platform answer unless AndroidInstantRuntime reports a replacement for it, in which case the
 * answer comes from $ipChange.
 */
package com.youku.laifeng.personalpage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PersonalScrollView extends ScrollView {
    private static transient IpChange $ipChange;

    public PersonalScrollView(Context context) {
        this(context, (AttributeSet) null);
    }

    public PersonalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return AndroidInstantRuntime.support($ipChange, "26342") ? ((Boolean) $ipChange.ipc$dispatch("26342", new Object[]{this, Integer.valueOf(direction)})).booleanValue() : super.canScrollVertically(direction);
    }
}
