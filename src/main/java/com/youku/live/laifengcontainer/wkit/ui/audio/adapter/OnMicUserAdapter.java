/*
 * Feeds a ViewPager from two parallel lists: mTexts supplies the page count and titles, and mViews
 * supplies the prebuilt page views at the same indexes. Each page view is added to the container
 * and also returned as its key, so instantiateItem, isViewFromObject and destroyItem agree by
 * identity. Apart from the constructor, each method first asks AndroidInstantRuntime.support about
 * its key and, when supported, forwards the call to ipc$dispatch instead of running its own body.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class OnMicUserAdapter extends PagerAdapter {
    private static transient IpChange $ipChange;
    private Context             mContext;
    private List<String>        mTexts;
    private List<View>          mViews;


    /**
     * Keeps the caller's list references rather than copies. mViews needs at least as many entries
     * as mTexts, because getCount reads mTexts while instantiateItem indexes mViews.
     */
    public OnMicUserAdapter(Context pageContext, List<String> pageTexts, List<View> pageViews) {
        mContext = pageContext;
        mTexts = pageTexts;
        mViews = pageViews;
    }


    @Override
    public int getCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42463")) {
            return ((Integer) ipChange.ipc$dispatch("42463", new Object[]{this})).intValue();
        }
        return mTexts.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42464")) {
            return ((Boolean) ipChange.ipc$dispatch("42464", new Object[]{this, view, object})).booleanValue();
        }
        return view == object;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42465")) {
            return (CharSequence) ipChange.ipc$dispatch("42465", new Object[]{this, Integer.valueOf(position)});
        }
        return mTexts.get(position);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42469")) {
            return ipChange.ipc$dispatch("42469", new Object[]{this, container, Integer.valueOf(position)});
        }
        // Example: with three titles and three views, position 2 attaches mViews.get(2) and
        // returns it as the key that destroyItem later removes.
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42471")) {
            ipChange.ipc$dispatch("42471", new Object[]{this, container, Integer.valueOf(position), object});
            return;
        }
        container.removeView((View) object);
    }
}
