/*
 * A base class for banner page indicators. Subclasses draw the page dots, and this class supplies
 * the state they need. It listens to a ViewPager and redraws whenever a page is selected. The
 * banner sets the page count and calls notifyDataChanged after its data changes. Subclasses read
 * the selected index from currentPosition and the count from getPageSize.
 */
package com.youku.laifeng.uikit.banner;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 指示器
 */
public abstract class BaseIndicatorView extends View implements ViewPager.OnPageChangeListener {

    /**
     * 当前选中的
     */
    protected int currentPosition = 0;

    /**
     * 总数量
     */
    private int pageSize = 0;

    /**
     * This is set only by bindViewPager. Until that call, the indicator receives no page events.
     */
    private ViewPager mViewPager;

    public BaseIndicatorView(Context context) {
        super(context);
    }

    public BaseIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void bindViewPager(ViewPager pager) {
        mViewPager = pager;
        // Removing the listener before adding it keeps a second bind to the same pager from
        // registering this view twice.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The index is only stored here. The redraw it schedules lets the subclass's onDraw paint
        // the new selection.
        currentPosition = position;
        invalidate();
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 当banner数据发生变更时，调用此方法
     */
    public void notifyDataChanged() {
        invalidate();
    }

    protected int getPageSize() {
        return pageSize;
    }
}
