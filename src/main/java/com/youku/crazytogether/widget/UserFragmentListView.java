/*
 * Shrinks a separately supplied header view as the list scrolls, and passes over-scroll and touch
 * events to helper objects before the standard ListView handling runs. setFragmentHeaderView picks
 * the header to shrink and records its layout height as the minimum. setListViewHeaderView and
 * calculateHeaderHeights overwrite that minimum from a header that sits inside the list, and
 * calculateHeaderHeights also sets a maximum of twice the measured height. On each scroll change,
 * the header's parent is compared with the top padding, and the header is reduced by the overshoot
 * but never below the minimum.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

public class UserFragmentListView extends ListView implements AbsListView.OnScrollListener{
	
	/**
	 * Asked first on every over-scroll; when it reports the over-scroll as handled, the ListView's
	 * own over-scroll is skipped.
	 */
	private OverScrollHandler overScrollHandler = new ListViewOverScrollHandler(this);
	private TouchListener touchListener = new ListViewTouchListener(this);
	
	public UserFragmentListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public UserFragmentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public UserFragmentListView(Context context) {
		super(context);
		init(context);
	}
	
	PullScrollListener pullScrollListener;
	
	/* 下拉滚动事件的监听对象 */
	public void setOnPullScrollListener(PullScrollListener listener){
		pullScrollListener = listener;
	}

	public void setIsLoadingData(boolean isLoad){
		this.loadingData = isLoad;
	}
	
	/* 可拉伸 Header 的最大高度和最小高度 */
	int maxHeaderHeight = -1, minHeaderHeight = -1, 
			headerDefaultHeight = 0;

	/* 要拉伸的 Header View 和 借位到 ListView 中的 Header View */
	View fragmentHeaderView, listViewHeaderView;
	
	boolean loadingData = false;
	
	public void init(Context context){
		
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
			int maxOverScrollY, boolean isTouchEvent) {
		
		// The handler gets exactly the arguments the framework passed in, so it can decide from
		// the same scroll range and delta that the superclass would use.
		boolean overScroll = overScrollHandler.onOverScroll(deltaX, deltaY, scrollX, 
				scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, 
				maxOverScrollY, isTouchEvent);
		
		if(overScroll)
			return true;
		
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, 
				maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	
	/**
	 * 缩放 fragmentHeaderView 高度的方法，
	 * 滚动时调用
	 * @param l 左侧距离
	 * @param t 顶部距离
	 * @param oldl 原来左侧距离
	 * @param oldt 原来顶部距离
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(fragmentHeaderView != null){
			View view = (View) fragmentHeaderView.getParent();
			if(view.getTop() < getPaddingTop()){ //如果此时 fragmentHeaderView 的 View 顶部 Y 坐标小于可见 ListView 顶部 Y 坐标
				if(fragmentHeaderView.getHeight() > minHeaderHeight){ //如果此时 fragmentHeaderView 高度大于最小高度
					int l2 = getPaddingTop() - view.getTop(); //获取 ListView 可见部分顶部 Y 坐标与可拉伸 header 距离
					ViewGroup.LayoutParams params = fragmentHeaderView.getLayoutParams();
					// Example: a 200 px header with a minimum of 80 and a parent 30 px above the
					// padding gives l2 = 30 and a new height of 170; with l2 = 150 the result
					// clamps to 80.
					params.height = Math.max(fragmentHeaderView.getHeight() - l2, minHeaderHeight);
					// Places the parent back at y = 0 with its current height before requestLayout
					// applies the reduced height.
					view.layout(view.getLeft(), 0, view.getRight(), view.getHeight()); 
					fragmentHeaderView.requestLayout();
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The helper only observes the event: its result is ignored, and the ListView always
		// processes the touch as usual.
		touchListener.onTouch(ev);
		return super.onTouchEvent(ev);
	}

	/** 设置要拉伸的 Header */
	public void setFragmentHeaderView(View fragmentHeaderView){
		if(fragmentHeaderView != null){
			this.fragmentHeaderView = fragmentHeaderView;
			// A null argument leaves both the previous header and the previous minimum unchanged.
			minHeaderHeight = this.fragmentHeaderView.getLayoutParams().height;
		}
	}
	
	/** 设置要拉伸的 Header 的默认高度 */
	public void setHeaderDefaultHeight(int defaultHeight){
		this.headerDefaultHeight = defaultHeight;
	}
	
	/** 设置借位在 ListView 中的 header */
	public void setListViewHeaderView(View headerView){
		this.listViewHeaderView = headerView;
		// Overwrites any minimum taken from the fragment header, so whichever setter runs last
		// decides the floor.
		minHeaderHeight = this.listViewHeaderView.getLayoutParams().height;
	}
	
	/** 通过 listViewHeaderView 计算可拉伸Header 的最小和最大高度 */
	public void calculateHeaderHeights(){
		// Needs a measured header: before layout getHeight() is 0, so the minimum falls back to
		// headerDefaultHeight while the maximum becomes 0; a 120 px header gives min 120 and max
		// 240.
		minHeaderHeight = listViewHeaderView.getHeight();
		if(minHeaderHeight <= 0)
			minHeaderHeight = headerDefaultHeight;
		maxHeaderHeight = listViewHeaderView.getHeight() * 2;
	}
	
}
