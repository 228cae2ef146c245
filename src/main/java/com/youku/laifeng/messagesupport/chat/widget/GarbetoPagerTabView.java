/*
 * Provides the tab view for GarbetoPagerIndicator. It inflates the tab layout, keeps that layout's
 * title TextView, and hands it out through getTabTextView so the indicator can change the label.
 */
package com.youku.laifeng.messagesupport.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.kcrason.dynamicpagerindicatorlibrary.BasePagerTabView;
import com.youku.laifeng.messagesupport.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GarbetoPagerTabView extends BasePagerTabView {

    private static transient IpChange $ipChange;
    /**
     * Null until onCreateTabView runs, and getTabTextView returns it as is, so callers must handle
     * null.
     */
    private TextView mTabTextView;
    public GarbetoPagerTabView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GarbetoPagerTabView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GarbetoPagerTabView(@NotNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public TextView getTabTextView() {
        if (AndroidInstantRuntime.support($ipChange, "24956")) {
            return (TextView) $ipChange.ipc$dispatch("24956", new Object[]{this});
        }
        return mTabTextView;
    }

    @NotNull
    @Override
    public View onCreateTabView(@NotNull Context context) {
        if (AndroidInstantRuntime.support($ipChange, "24958")) {
            return (View) $ipChange.ipc$dispatch("24958", new Object[]{this, context});
        }
        // Inflates with this view's own context rather than the argument. Because attachToRoot is
        // false, the layout is returned unattached for the caller to place.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.lf_messagesupport_tab_view, this, false);
        mTabTextView = (TextView)view.findViewById(R.id.title);
        return view;
    }
}
