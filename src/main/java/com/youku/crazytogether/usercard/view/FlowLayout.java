/*
 * Arranges children left to right in rows, wrapping when the next child would pass the width
 * inside the padding. `onMeasure` rebuilds the list of `FlowLine` rows on every pass and derives
 * the height from them. `onLayout` then places those rows top to bottom, so it relies on a measure
 * having run first. Rows are capped by `maxLines`, and children past the last allowed row belong
 * to no row. Changing a spacing or the line cap hands a `RelayoutRunnable` to `Utils.post`, whose
 * `run` calls `requestLayout`.
 */
package com.youku.crazytogether.usercard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.baselib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

	// 设置子控件水平间距
	int horizontalSpacing = 0;
	// 设置子控件垂直间距
	private int verticalSpacing = 0;
	// 是否需要布局
	boolean needLayout = true;
	// 当前行的宽度
	private int lineWidth = 0;
	// 当前有几行数据
	private final List<FlowLine> lines = new ArrayList<FlowLine>();
	// 当前行
	private FlowLine currentLine = null;
	// 布局显示的最大行数
	private int maxLines = Integer.MAX_VALUE;

	public FlowLayout(Context context) {
		super(context);
		initSpacing();
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSpacing();
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSpacing();
	}

	private void initSpacing() {
		// A scale of 1.0 leaves the dip values at 4 horizontal and 6 vertical before
		// `DensityUtil.dip2px`.
		float scale = 1.0f;
		horizontalSpacing = DensityUtil.dip2px(scale * 4);
		verticalSpacing = DensityUtil.dip2px(scale * 6);
	}


	/**
	 * 设置子控件留的水平间距
	 * @param horizontalSpacing
	 */
	public void setHorizontalSpacing(final int horizontalSpacing) {
		// An equal value skips the relayout request; the same holds for the other two setters.
		if (this.horizontalSpacing != horizontalSpacing) {
			this.horizontalSpacing = horizontalSpacing;
			requestRelayout();
		}
	}

	/**
	 * 设置子控件留的垂直间距
	 * @param verticalSpacing
	 */
	public void setVerticalSpacing(int verticalSpacing) {
		if (this.verticalSpacing != verticalSpacing) {
			this.verticalSpacing = verticalSpacing;
			requestRelayout();
		}
	}

	/**
	 * 设置布局显示的最大行数
	 * @param maxLines
	 */
	public void setMaxLines(int maxLines) {
		if (this.maxLines != maxLines) {
			this.maxLines = maxLines;
			requestRelayout();
		}
	}

	private void requestRelayout() {
		Utils.post(new RelayoutRunnable(this));
	}

	/*
	 * 这个方法重点是测量出每个子控件的宽高
	 * 1.测量出每行lines子控件的宽高
	 * 2.于是就获得了最多lines的宽+lines行子控件的高
	 * @see android.view.ViewGroup#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 这里获取到好像是除leftpadding和rightpadding剩下的最大有效的大小
		final int width = MeasureSpec.getSize(widthMeasureSpec)
				- getPaddingRight() - getPaddingLeft();
		// Rows are rebuilt from scratch, so `lines` never keeps children from an earlier pass.
		resetLines();

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				// 获得子控件的宽高尺寸信息
				measureChild(child, widthMeasureSpec, heightMeasureSpec);

				if (currentLine == null) {
					currentLine = new FlowLine(this);
				}

				// 获得该子孩子的宽度(我们貌似可以不修改它的宽度)即我们可以直接拿到该孩子的期望宽度
				int childWidth = child.getMeasuredWidth();
				// 如果子孩子们原始的累加宽度小于等于最大有效宽度
				if ((lineWidth += childWidth) <= width) {
					currentLine.addChild(child);
					lineWidth += horizontalSpacing;
					// Once the accumulated width including spacing reaches the limit, the row
					// closes now and the next child starts fresh.
					if (lineWidth >= width) {
						// False from `startNewLine` means `maxLines` rows are full. The loop
						// stops, and later children are neither measured nor put in any row.
						if (!startNewLine()) {
							break;
						}
					}
				}
				else {
					// A child wider than the whole width goes alone on an empty row, which closes
					// at once.
					if (currentLine.getChildCount() == 0) {
						currentLine.addChild(child);
						if (!startNewLine()) {
							break;
						}
					}
					else {
						if (!startNewLine()) {
							break;
						}
						currentLine.addChild(child);
						// `startNewLine` has just reset `lineWidth` to 0, so this sets it to the
						// child's width plus spacing.
						lineWidth = lineWidth + childWidth
								+ horizontalSpacing;
					}
				}
			}
		}

		if (currentLine != null) {
			// After a break the current row is already in `lines`, hence the `contains` check. An
			// empty row left by the last `startNewLine` is not added.
			if (currentLine.getChildCount() > 0 && !lines.contains(currentLine)) {
				lines.add(currentLine);
			}
		}

		// Width is the spec size whatever the mode. Height is the rows plus the spacing between
		// them plus vertical padding; rows of 30 and 20 with spacing 6 and no padding give 56.
		// With no rows the height is 0, padding included.
		int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
		int selfHeight = 0;
		final int lineCount = lines.size();

		// FlowLayout控件的高
		if (lineCount > 0) {
			// 需要垂直内容布局的间距
			// 首先内容的高等于总行的高再加上行之间的间距
			selfHeight += verticalSpacing * (lineCount - 1);
			for (int i = 0; i < lineCount; i++) {
				// 主要计算出FlowLayout总高
				selfHeight += lines.get(i).height;
			}
			selfHeight += getPaddingTop() + getPaddingBottom();
		}

		setMeasuredDimension(selfWidth, selfHeight);
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// While `needLayout` is true, a call with unchanged bounds returns without placing
		// children. The first call with changed bounds places them and clears the flag, and every
		// later call places them.
		if (needLayout && !changed) {
			return;
		}
		needLayout = false;
		// 这好像是将leftpadding和toppadding剔除出去
		int offsetX = getPaddingLeft();
		int offsetY = getPaddingTop();
		final int lineCount = lines.size();
		for (int i = 0; i < lineCount; i++) {
			FlowLine line = lines.get(i);
			line.layoutChildren(offsetX, offsetY);
			// Each following row starts below this row's height plus `verticalSpacing`.
			offsetY += line.height + verticalSpacing;
		}
	}

	private void resetLines() {
		lines.clear();
		currentLine = new FlowLine(this);
		lineWidth = 0;
	}

	/**
	 * Closes the current row and opens a new one only while fewer than `maxLines` rows exist; with
	 * `maxLines` 2, the second close returns false.
	 */
	private boolean startNewLine() {
		lines.add(currentLine);

		if (lines.size() < maxLines) {
			currentLine = new FlowLine(this);
			lineWidth = 0;
			return true;
		}

		return false;
	}
	/** One row of the flow: its children left to right, as tall as its tallest child. */
	static final class FlowLine {
		private final FlowLayout layout;
		private final List<View> children = new ArrayList<View>();
		int height;

		FlowLine(FlowLayout layout) {
			this.layout = layout;
		}

		void addChild(View child) {
			children.add(child);
			// Row height follows the tallest child added so far.
			if (child.getMeasuredHeight() > height) {
				height = child.getMeasuredHeight();
			}
		}

		int getChildCount() {
			return children.size();
		}

		/** Places the row's children from (offsetX, offsetY), the layout's horizontal spacing apart, each centred in the row. */
		void layoutChildren(int offsetX, int offsetY) {
			int left = offsetX;
			for (View child : children) {
				// A shorter child is centred in its row: in a row 30 tall, a child 21 tall sits
				// (30-21)/2 = 4 px below `offsetY`, the integer division dropping the half.
				int top = offsetY + (height - child.getMeasuredHeight()) / 2;
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
				left += child.getMeasuredWidth() + layout.horizontalSpacing;
			}
		}
	}

	/** Measures and lays the rows out again after a spacing or line count changed. */
	static final class RelayoutRunnable implements Runnable {
		private final FlowLayout layout;

		RelayoutRunnable(FlowLayout layout) {
			this.layout = layout;
		}

		@Override
		public void run() {
			layout.requestLayout();
		}
	}
}
