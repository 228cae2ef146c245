package com.youku.laifeng.uikit.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of LFWidgetPanelBanner, one per item of the banner data. A subclass makes each page's
 * view; once a page is added, the banner's ItemBinder is told which item it shows.
 */
public abstract class BannerPagerAdapter<T> extends PagerAdapter {

    protected List<T> bannerData = new ArrayList<T>();
    protected LFWidgetPanelBanner.ItemBinder<T> itemBinder;

    public void setItemBinder(LFWidgetPanelBanner.ItemBinder<T> itemBinder) {
        this.itemBinder = itemBinder;
    }

    public void setBannerData(List<T> data) {
        this.bannerData = data != null ? data : new ArrayList<T>();
    }

    /**
     * The view of the page at position, not yet added to the container.
     */
    protected abstract View createItemView(ViewGroup container, T item, int position);

    @Override
    public int getCount() {
        return bannerData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T item = bannerData.get(position);
        View view = createItemView(container, item, position);
        container.addView(view);
        if (itemBinder != null) {
            itemBinder.bindItem(item, position);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
