/*
 * A ListView that measures to the total height of all its rows instead of the height its parent
 * offers. Dividers, the selector highlight and the overscroll glow are turned off.
 */
package com.youku.crazytogether.livehouse.module.control.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 按全部内容高度测量的ListView
 */
public class FixListView extends ListView{

	public FixListView(Context context) {
		this(context, null);
	}

	public FixListView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public FixListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setDividerHeight(0);
		setDivider(null);
		setCacheColorHint(0);//拖动时背景色
		setSelector(android.R.color.transparent);//点击背景色

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
			setOverScrollMode(OVER_SCROLL_NEVER);//高版本上禁用越界滚动效果
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// In AT_MOST mode ListView sums the heights of its children. Integer.MAX_VALUE >> 2 still
		// fits in the spec's size bits, so the parent's height limit never cuts the list short.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
