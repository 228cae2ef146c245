/*
 * A vertical LinearLayout that builds its rows from a CommunityListAdapter rather than recycling
 * them as a ListView does. refreshViews drops every child and adds one view per adapter item, each
 * sized to the adapter's fixed item width and height. setAdapter gives the adapter a
 * back-reference to this view. Detaching clears that reference and attaching restores it, so the
 * adapter points at the view only while it is in a window. All rows share one click handler and
 * one long-click handler, and no row gets them while descendant focus is blocked.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.youku.crazytogether.app.modules.livehouse_new.more.community.adapter.CommunityListAdapter;
import com.youku.laifeng.baseutil.utils.Logger;

public class CustomListViewV2 extends LinearLayout{
	
	private LayoutInflater inflater;
	private CommunityListAdapter<?> adapter;
	OnItemClickListener onItemClickListener;
	OnItemLongClickListener onItemLongClickListener;
	
	/**
	 * Each handler is one instance, built with a reference to this view and shared by every row
	 * that refreshViews creates.
	 */
	View.OnClickListener itemClickListener = new ItemClickHandler(this);
	View.OnLongClickListener itemLongClickListener = new ItemLongClickHandler(this);

	public CustomListViewV2(Context context) {
		this(context, null, 0);
		inflater = LayoutInflater.from(context);
		this.setOrientation(VERTICAL);
	}

	public CustomListViewV2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		inflater = LayoutInflater.from(context);
		this.setOrientation(VERTICAL);
	}

	public CustomListViewV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflater = LayoutInflater.from(context);
		this.setOrientation(VERTICAL);
	}

	/**
	 * 设置适配器
	 * 
	 * @param adapter
	 */
	public void setAdapter(CommunityListAdapter<?> adapter) {
		// A null adapter throws IllegalArgumentException here, so the field is never set back to
		// null through this method.
		if (adapter == null)
			throw new IllegalArgumentException("adapter should not be null");
		this.adapter = adapter;
		// The adapter keeps this view as its list; onDetachedFromWindow sets that to null and
		// onAttachedToWindow sets it back.
		this.adapter.setListView(this);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (adapter != null) {
			adapter.setListView(null);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (adapter != null) {
			adapter.setListView(this);
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	// Rebuilds one child view per adapter item, tagging each with its position.
	public void refreshViews() {
		// Every call rebuilds the whole list: going from 5 rows to 3 items leaves exactly 3
		// children.
		this.removeAllViews();
		int count = adapter.getCount();
		int childWidth = adapter.getItemWidth();
		int childHeight = adapter.getItemHeight();
		// With FOCUS_BLOCK_DESCENDANTS the rows get no click or long-click listeners at all.
		boolean isBlocked = (getDescendantFocusability() == FOCUS_BLOCK_DESCENDANTS);
		for (int i = 0; i < count; i++) {
			LayoutParams lp = new LayoutParams(childWidth, childHeight);
			View childView = adapter.getView(inflater, i);
			if(!isBlocked){
				childView.setOnClickListener(itemClickListener);
				childView.setOnLongClickListener(itemLongClickListener);
			}
			// The row index is stored as a tag under a fixed key, so row i of count rows carries
			// tag i.
			childView.setTag(67108864, i);
			this.addView(childView, lp);
		}
		Logger.debug("CustomListView", "CustomListViewchildCount="+getChildCount());
	}

	/**
	 * The position is the row index that refreshViews stored on the view.
	 */
	public static interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public static interface OnItemLongClickListener {
		void onItemLongClick(View view, int position);
	}

}
