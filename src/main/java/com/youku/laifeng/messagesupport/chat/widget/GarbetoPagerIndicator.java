/*
 * Builds a pager indicator whose tabs all come from GarbetoPagerTabView, and lets callers rename a
 * tab's label after creation. createTabView supplies each tab view to the base indicator.
 * updateTabName later fetches a tab by position and writes into the TextView that tab exposes.
 */
package com.youku.laifeng.messagesupport.chat.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.kcrason.dynamicpagerindicatorlibrary.BasePagerTabView;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;

import org.jetbrains.annotations.NotNull;

/**
 * Pager indicator whose tabs are always GarbetoPagerTabView. updateTabName relies on this to cast
 * the tab views.
 */
public class GarbetoPagerIndicator extends DynamicPagerIndicator {

    /**
     * Checked at the start of each method. When AndroidInstantRuntime.support accepts it for that
     * method's key, ipc$dispatch runs instead and the body is skipped.
     */
    private static transient IpChange $ipChange;
    public GarbetoPagerIndicator(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GarbetoPagerIndicator(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GarbetoPagerIndicator(@NotNull Context context) {
        super(context);
    }

    @NotNull
    @Override
    public BasePagerTabView createTabView(@NotNull Context context, @NotNull PagerAdapter adapter, int itemPosition) {
        if (AndroidInstantRuntime.support($ipChange, "24916")) {
            return (BasePagerTabView) $ipChange.ipc$dispatch("24916", new Object[]{this, context, adapter, Integer.valueOf(itemPosition)});
        }
        // Adapter and itemPosition are ignored, so every tab starts as the same kind of fresh
        // view.
        return new GarbetoPagerTabView(context);
    }

    public void updateTabName(int position, String tabName){
        if (AndroidInstantRuntime.support($ipChange, "24918")) {
            $ipChange.ipc$dispatch("24918", new Object[]{this, Integer.valueOf(position), tabName});
            return;
        }
        // A null or empty name leaves the current label as it is, so this method cannot blank a
        // tab.
        if(TextUtils.isEmpty(tabName))
            return;
        // This cast holds only as long as createTabView keeps returning GarbetoPagerTabView.
        GarbetoPagerTabView pagerTabView = (GarbetoPagerTabView)getPagerTabView(position);
        // If no tab view comes back, or its text view was never set, the update is skipped without
        // error.
        if(pagerTabView != null && pagerTabView.getTabTextView() != null){
            pagerTabView.getTabTextView().setText(tabName);
        }
    }

}
