/*
 * Lays items out vertically inside a LinearLayout, using a CustomListAdapter instead of a
 * scrolling list. setAdapter links the adapter back to this view, and that link is removed when
 * the view is detached from the window and restored when it is attached again. fillItems rebuilds
 * every child from the adapter with the adapter's fixed item size. Shared click and long-click
 * handlers are set on the items, which can pass events on to the listeners set on this view.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.youku.laifeng.sword.log.Logger;

public class CustomListView extends LinearLayout{

	private LayoutInflater inflater;
	
	/**
	 * 自定义ListView
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        this.setOrientation(LinearLayout.VERTICAL);//设置子listView的方向
	}
	
	public CustomListView(Context context) {
		// Delegates to the three-argument constructor, which already sets the inflater and
		// orientation.
		this(context, null, 0);
        inflater = LayoutInflater.from(context);		
		this.setOrientation(LinearLayout.VERTICAL);
	}
	
	public CustomListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
        inflater = LayoutInflater.from(context);		
		this.setOrientation(LinearLayout.VERTICAL);
	}
	
	private CustomListAdapter<?> adapter;
	
	/**
	 * A null adapter throws at once, so it cannot be linked to the view.
	 */
	public void setAdapter(CustomListAdapter<?> adapter) {
		if (null == adapter) {
			throw new IllegalArgumentException("adapter should not be null");
		}
		this.adapter = adapter;
		this.adapter.setListView(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		//解绑定
		if (null != adapter) {
			adapter.setListView(null);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (null != adapter) {
			adapter.setListView(this);
		}
	}
	
	ItemClickListener onItemClickListener;
	

	ItemLongClickListener onItemLongClickListener;

	/**
	 * One handler instance is shared by every item, which is why fillItems marks each item with
	 * its position.
	 */
	View.OnClickListener itemClickHandler = new ItemClickHandler(this);//ItemClickHandler是个监听器
	
	public void setOnItemClickListener(ItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnItemLongClickListener(ItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
	}

	View.OnLongClickListener itemLongClickHandler = new ItemLongClickHandler(this);

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Must run after setAdapter, since it reads the adapter directly. Each call rebuilds all
	 * children, so items are never duplicated.
	 */
	public void fillItems() {
		this.removeAllViews();
		
		int count = adapter.getCount();
		int itemWidth = adapter.getItemWidth();
		int itemHeight = adapter.getItemHeight();
		// When the view blocks focus for its descendants, items get no click or long-click
		// handlers, so the item listeners are not called.
		boolean blocksDescendants = (this.getDescendantFocusability()
				== ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		for (int i = 0; i < count; i++) {
			// Every item gets the same width and height from the adapter. A new LayoutParams is
			// made for each item so no two children share one.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
			
			View itemView = adapter.getView(this.inflater, i);
			if (!blocksDescendants) {
				itemView.setOnClickListener(itemClickHandler);
				itemView.setOnLongClickListener(itemLongClickHandler);
			}
			// Stores position i as a boxed Integer under a fixed tag key, from 0 to count - 1.
			itemView.setTag(67108864, Integer.valueOf(i));//记录item的位置
			this.addView(itemView, lp);
		}
		
		Logger.info("CustomListView", "CustomListView" + "childCount=" + this.getChildCount());
	}

	
}
