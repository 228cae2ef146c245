package com.youku.laifeng.game.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of GamePanelBanner, one per banner item; a click on a page tells the banner's item click
 * listener which item at which position was clicked. A subclass makes each page's view.
 */
public abstract class BannerPagerAdapter<T> extends PagerAdapter {

    protected List<T> bannerData = new ArrayList<T>();
    private GamePanelBanner.OnItemClickListener<T> onItemClickListener;

    public void setOnItemClickListener(GamePanelBanner.OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public void setBannerData(List<T> data) {
        this.bannerData = data != null ? data : new ArrayList<T>();
    }

    /** The view of the page at position, not yet added to the container. */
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
    public Object instantiateItem(ViewGroup container, final int position) {
        final T item = bannerData.get(position);
        View view = createItemView(container, item, position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, position);
                }
            }
        });
        container.addView(view);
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
