/*
 * Pages through a fixed list of prebuilt views, optionally with one title per page. A page's view
 * is added to the container when it is instantiated and the same view is removed when it is
 * destroyed. The key object for each page is the view itself, which is why isViewFromObject
 * compares by identity. Views are never created or recycled here, so the caller owns them and the
 * list size sets the page count.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

/**
 * 带标题的view pager Adapter
 */

public class TitleViewPagerAdapter extends PagerAdapter {
    private static transient IpChange $ipChange;
    private List<View> list;
    private List<String> titles;

    /**
     * Without titles, getPageTitle returns null for every page.
     */
    public TitleViewPagerAdapter(List<View> list) {
        this.list = list;
    }

    public TitleViewPagerAdapter(List<View> list, List<String> titles) {
        this.list = list;
        this.titles = titles;
    }

    public int getCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47927")) {
            return ((Integer) ipChange.ipc$dispatch("47927", new Object[]{this})).intValue();
        }
        return this.list.size();
    }

    /**
     * True only when the key object is the very same view instance, matching what instantiateItem
     * returns.
     */
    public boolean isViewFromObject(View arg0, Object arg1) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47953")) {
            return ((Boolean) ipChange.ipc$dispatch("47953", new Object[]{this, arg0, arg1})).booleanValue();
        }
        if (arg0 == arg1) {
            return true;
        }
        return false;
    }

    /**
     * A null list or a position at or beyond its size returns null without adding anything to the
     * container.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47963")) {
            return ipChange.ipc$dispatch("47963", new Object[]{this, container, Integer.valueOf(position)});
        } else if (this.list == null || this.list.size() <= position) {
            return null;
        } else {
            container.addView(this.list.get(position));
            return this.list.get(position);
        }
    }

    /**
     * Out-of-range positions are ignored, mirroring the bounds check in instantiateItem.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47987")) {
            ipChange.ipc$dispatch("47987", new Object[]{this, container, Integer.valueOf(position), object});
        } else if (this.list != null && this.list.size() > position) {
            container.removeView(this.list.get(position));
        }
    }

    /**
     * Null when no titles were supplied or the title list is empty; otherwise the title at the
     * same index as the page.
     */
    public CharSequence getPageTitle(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48052")) {
            return (CharSequence) ipChange.ipc$dispatch("48052", new Object[]{this, Integer.valueOf(position)});
        } else if (this.titles == null || this.titles.size() <= 0) {
            return null;
        } else {
            return this.titles.get(position);
        }
    }

    /**
     * Gives callers a page's view directly from the list, whether or not the pager currently shows
     * it.
     */
    public View getView(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48081")) {
            return (View) ipChange.ipc$dispatch("48081", new Object[]{this, Integer.valueOf(position)});
        }
        return this.list.get(position);
    }
}
