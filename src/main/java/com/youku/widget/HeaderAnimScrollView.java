/*
 * Scroll view that builds its own content from a layout resource and keeps references to the
 * container, header, content and footer groups inside it. The constructor runs a fixed sequence:
 * inflate, look up the groups, then the initView and onViewsReady hooks, both of which have empty
 * bodies.
 */
package com.youku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.draralor.ui.R;

/**
 * 有Header的动画ScrollView，可以当做普通的 ScrollView来使用。
 * 
 * 需要添加滚动监听时，调用setOnScrollChangeListener(...)
 */
public class HeaderAnimScrollView extends ScrollView {

    public interface OnScrollChangeListener {
    }

    private LayoutInflater mLayoutInflater;
    private ViewGroup mContainer;
    private ViewGroup headerView;
    private ViewGroup contentView;
    private ViewGroup footerView;

    private OnScrollChangeListener scrollChangeListener;

    public HeaderAnimScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The groups can only be found after inflation, which is why init has to run before
        // findViews.
        init();
        findViews();
        initView();
        onViewsReady();
    }

    /**
     * 初始化，包括加载布局等
     */
    private void init() {
        mLayoutInflater = LayoutInflater.from(getContext());
        // Attaching to this view makes the inflated root its child, and a ScrollView takes only
        // one direct child, so the layout needs a single root.
        mLayoutInflater.inflate(R.layout.widget_header_anim_scroll_view, this, true);
    }

    /**
     * 找到各个View引用，{@link #headerView}等
     */
    private void findViews() {
        mContainer = (ViewGroup) findViewById(R.id.vg_widget_header_anim_scroll_view_container);
        headerView = (ViewGroup) findViewById(R.id.vg_widget_header_anim_scroll_view_header);
        contentView = (ViewGroup) findViewById(R.id.vg_widget_header_anim_scroll_view_content);
        footerView = (ViewGroup) findViewById(R.id.vg_widget_header_anim_scroll_view_footer);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 设置 {@link OnScrollChangeListener}
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    /**
     * 所有View初始化之后调用，目前为空
     */
    private void onViewsReady() {
    }

    /**
     * 初始化View，目前为空
     */
    private void initView() {
    }

}
