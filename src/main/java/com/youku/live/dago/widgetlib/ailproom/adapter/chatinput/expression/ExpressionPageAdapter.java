/*
 * Supplies a ViewPager with a fixed list of PagerExpression pages, one page per list entry. The
 * pager calls instantiateItem to add the view at a position and destroyItem to remove it again,
 * while getCount reports the list size. The list is kept by reference, so its contents and size
 * are read live on each call.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.widget.PagerExpression;

import java.util.List;

public class ExpressionPageAdapter extends PagerAdapter {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Must be non-null before the pager asks for pages, since getCount and both item methods read
     * it directly.
     */
    private List<PagerExpression> mListViews = null;

    public ExpressionPageAdapter(List<PagerExpression> mLists) {
        this.mListViews = mLists;
    }

    @Override
    public int getCount() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "35895") ? ((Integer) ipChange.ipc$dispatch("35895", new Object[]{this})).intValue() : this.mListViews.size();
    }

    @Override
    public void destroyItem(View viewPager, int position, Object switchView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35898")) {
            ipChange.ipc$dispatch("35898", new Object[]{this, viewPager, Integer.valueOf(position), switchView});
            return;
        }
        ((ViewPager) viewPager).removeView(this.mListViews.get(position));
    }

    @Override
    public Object instantiateItem(View viewPager, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35910")) {
            return ipChange.ipc$dispatch("35910", new Object[]{this, viewPager, Integer.valueOf(position)});
        }
        ((ViewPager) viewPager).addView(this.mListViews.get(position), 0);
        // The page view itself serves as the key object, which is why isViewFromObject can decide
        // with a plain identity check.
        return this.mListViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object switchView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35923")) {
            return ((Boolean) ipChange.ipc$dispatch("35923", new Object[]{this, view, switchView})).booleanValue();
        }
        return view == switchView;
    }
}
