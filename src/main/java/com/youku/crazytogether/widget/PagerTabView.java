/*
 * A horizontal tab strip that follows a ViewPager. setViewPager must run first: it installs the
 * internal page listener, adds one text or icon tab per adapter page, and registers a one-shot
 * layout listener that places the indicator. onMeasure either stretches the tabs to equal widths
 * when they fit, or computes a scroll range and a per-page spacing so the strip can scroll as
 * pages change. Pager callbacks move the indicator bar drawn in onDraw and animate the strip
 * through the shared scroller, which computeScroll applies. Finger drags either scroll the strip,
 * with edge glows, or, when nothing scrolls, fake-drag the pager.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.StyleableRes;
import com.youku.crazytogether.app.components.utils.ViewUtils;

public class PagerTabView extends ViewGroup {

	private Paint indicatorPaint;

	/**
	 * Built at field initialisation so it already holds this view when populateTabs installs it on
	 * the pager.
	 */
	private PagerPageListener internalPageListener = new PagerPageListener(this);

	private int dividerMargin;
	private int dividerWidth;
	private int dividerColor;
	private Paint dividerPaint;

	/**
	 * Indicator position and width are in content coordinates taken from the tabs' lefts and
	 * widths, so the bar scrolls together with the tabs.
	 */
	private int indicatorWidth;
	private int indicatorLeft;
	private int indicatorHeight;
	private int indicatorColor;

	/**
	 * Package-visible so PagerPageListener can forward every pager callback to it; it may be null.
	 */
	ViewPager.OnPageChangeListener pageChangeListener;
	private ScrollerCompat scroller;
	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private float lastTouchX;
	private boolean beingDragged = false;

	private EdgeEffectCompat leftEdgeEffect;
	private EdgeEffectCompat rightEdgeEffect;
	/**
	 * How far, in pixels, the strip can scroll. A value of 0 means all tabs fit, and drags are
	 * then sent to the pager instead.
	 */
	private int scrollRange = 0;
	/**
	 * The raw scroller x from the last computeScroll. It may lie outside 0..scrollRange during a
	 * fling overshoot, which is how edge crossings are detected.
	 */
	private int scrollPosition;

	/**
	 * Scroll offset per page: scrollRange spread over the gaps between visible tabs, so the last
	 * page scrolls exactly to scrollRange.
	 */
	private int tabSpacing = 0;

	private boolean showDividers;

	private int tabBackground;
	private int tabTextColor;
	private int tabTextSize;
	private int tabPadding;
	private int measuredContentWidth;
	private int measuredContentHeight;

	/**
	 * The adapter count captured by setViewPager. Measure, layout and draw loop over this value,
	 * so before setViewPager they handle no children.
	 */
	private int tabCount;

	ViewPager viewPager;

	private VelocityTracker velocityTracker;

	/**
	 * Set by updateIndicator to the index just before the first tab whose left lies right of the
	 * indicator.
	 */
	int firstVisibleTab;

	/**
	 * The page shown before a tab tap, or -1 once the pager is idle. It multiplies the indicator
	 * scroll duration.
	 */
	int previousPage;

	public PagerTabView(Context context) {
		this(context, null);
	}

	public PagerTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Attributes must be read before the paints are built, because the paints take their
		// colours and stroke width from them. Without attrs those fields keep Java defaults such
		// as 0 and false.
		readAttributes(attrs);
		initPaints();
	}

	private void readAttributes(AttributeSet attrs) {
		if (null != attrs) {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					StyleableRes.PagerTabView);
			// Indexes 0 to 9 are positions in the StyleableRes.PagerTabView array. The pixel
			// defaults are raw pixels, not dp, and the text size is read as an integer that is
			// later applied in sp.
			tabBackground = a.getResourceId(0, R.drawable.pager_tab_text_bg);
			tabTextColor = a.getResourceId(1, R.color.pager_tab_text_color);
			indicatorHeight = a.getDimensionPixelSize(2, 4);
			indicatorColor = a.getColor(3, 0xFF0084FF);
			tabTextSize = a.getInteger(4, 16);
			tabPadding = a.getDimensionPixelSize(5, 24);
			showDividers = a.getBoolean(6, false);
			dividerMargin = a.getDimensionPixelSize(7, 12);
			dividerWidth = a.getDimensionPixelSize(8, 1);
			dividerColor = a.getColor(9, 0x1A000000);
			a.recycle();
		}

		// One scroller serves both finger flings and the pager-driven scrolls started in
		// scrollIndicator. Starting either one replaces the other.
		scroller = ScrollerCompat.create(getContext());

		ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		leftEdgeEffect = new EdgeEffectCompat(getContext());
		rightEdgeEffect = new EdgeEffectCompat(getContext());

	}

	private void initPaints() {
		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setStyle(Paint.Style.FILL);
		indicatorPaint.setColor(indicatorColor);

		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dividerWidth);
		dividerPaint.setColor(dividerColor);
	}

	public void setViewPager(ViewPager viewPager) {
		// The adapter is required because populateTabs reads the page count and titles from it at
		// once.
		if (null == viewPager || null == viewPager.getAdapter()) {
			throw new IllegalStateException("ViewPager is null or ViewPager does not have adapter instance.");
		}

		this.viewPager = viewPager;
		populateTabs();
	}

	private void populateTabs() {
		// Takes the pager's single page listener slot. Outside listeners must be set through
		// setOnPageChangeListener to keep receiving calls.
		viewPager.setOnPageChangeListener(internalPageListener);
		tabCount = this.viewPager.getAdapter().getCount();

		for (int i = 0; i < tabCount; i++) {
			// Pages get icon tabs when the adapter implements IconTabAdapter. Otherwise they get
			// text tabs from getPageTitle, which must not return null because toString is called
			// on it.
			if (viewPager.getAdapter() instanceof IconTabAdapter) {
				addIconTab(i, ((IconTabAdapter) viewPager.getAdapter()).getPageIconResId(i));
			} else {
				addTextTab(i, viewPager.getAdapter().getPageTitle(i).toString());
			}
		}

		// Indicator placement is deferred until layout, since scrollIndicator reads the tabs'
		// getLeft and getWidth values, which are still 0 before that.
		ViewTreeObserver viewTreeObserver = this.getViewTreeObserver();
		if (viewTreeObserver != null) {
			viewTreeObserver.addOnGlobalLayoutListener(new TabLayoutListener(this));
		}
	}

	/**
	 * 设置页面改变监听器，参见{@link ViewPager.OnPageChangeListener}
	 * 
	 * @param pageChangeListener
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	/**
	 * 添加一个文字标签，需要将标签的标题传入
	 * 
	 * @param position
	 *            标签位置
	 * @param title
	 *            标签标题
	 */
	private void addTextTab(int position, String title) {

		TextView textView = new TextView(getContext());
		textView.setText(title);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine();
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
		textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		textView.setTextColor(ViewUtils.getColorStateList(tabTextColor));
		textView.setBackgroundDrawable(ViewUtils.getDrawable(tabBackground));
		// A MATCH_PARENT height makes onMeasure give text tabs the exact content height, while
		// icon tabs wrap.
		textView.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		addTab(position, textView);
	}

	/**
	 * 添加一个图标标签，需要将图标的资源id传入
	 * 
	 * @param position
	 *            标签位置
	 * @param resId
	 *            图标资源id
	 * @see IconTabAdapter
	 */
	private void addIconTab(int position, int resId) {

		ImageButton imageButton = new ImageButton(getContext());
		imageButton.setImageResource(resId);
		imageButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addTab(position, imageButton);
	}

	private void addTab(final int position, View view) {
		view.setFocusable(true);

		// Each listener carries its own index, so a tap opens the page with the same index.
		view.setOnClickListener(new TabClickListener(this, position));

		view.setPadding(tabPadding, 0, tabPadding, 0);

		// Inserting at the page index keeps child index equal to page index, which
		// scrollIndicator, updateIndicator and setSelectedTab rely on.
		addView(view, position);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The content box is the spec size minus padding. Children are measured against it, and
		// the fit test below compares against it.
		int width = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int height = View.MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

		int totalWidth = 0;
		int maxChildHeight = 0;
		int ignoredCount = 0;
		// The first pass measures each visible tab at its natural size. GONE or missing children
		// are counted so the averages below use only visible tabs.
		for (int i = 0; i < tabCount; i++) {
			final View child = getChildAt(i);
			if (child == null || child.getVisibility() == GONE) {
				ignoredCount++;
				continue;
			}
			LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
			}

			int childWidthMeasureSpec;
			int childHeightMeasureSpec;

			// Text tabs (WRAP_CONTENT width, MATCH_PARENT height) get an AT_MOST width and an
			// EXACTLY height here.
			if (lp.width == LayoutParams.MATCH_PARENT) {
				childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
			} else if (lp.width == LayoutParams.WRAP_CONTENT) {
				childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
			} else {
				childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY);
			}

			if (lp.height == LayoutParams.MATCH_PARENT) {
				childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
			} else if (lp.height == LayoutParams.WRAP_CONTENT) {
				childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
			} else {
				childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
			}

			child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

			final int childWidth = child.getMeasuredWidth();
			final int childHeight = child.getMeasuredHeight();
			totalWidth += childWidth;
			if (maxChildHeight < childHeight) {
				maxChildHeight = childHeight;
			}
		}

		// When the tabs fit, each one is remeasured to an equal rounded share and nothing scrolls.
		// For example, width 1000 with 3 visible tabs gives 333.33, which rounds to 333 each.
		if (totalWidth <= width) {
			float sum = 0;
			sum += width / (float) (tabCount - ignoredCount);
			int averageWidth = (int) (sum + 0.5f);
			for (int i = 0; i < tabCount; i++) {
				final View child = getChildAt(i);
				if (child == null || child.getVisibility() == GONE) {
					continue;
				}

				final int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(averageWidth, View.MeasureSpec.EXACTLY);
				final int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), View.MeasureSpec.EXACTLY);
				child.measure(childWidthMeasureSpec,  childHeightMeasureSpec);
			}
			scrollRange = 0;
			tabSpacing = 0;
		} else {
			scrollRange = totalWidth - width;
			float sum = 0;
			sum += scrollRange / (float) (tabCount - ignoredCount - 1);
			tabSpacing = (int) (sum + 0.5f);
		}
		// EXACTLY takes the parent's size. Other modes wrap to the sum of the natural tab widths
		// and the tallest tab.
		if (widthMode == View.MeasureSpec.EXACTLY) {
			measuredContentWidth = width;
		} else {
			measuredContentWidth = totalWidth;
		}

		if (heightMode == View.MeasureSpec.EXACTLY) {
			measuredContentHeight = height;
		} else {
			measuredContentHeight = maxChildHeight;
		}
		setMeasuredDimension(measuredContentWidth + getPaddingLeft() + getPaddingRight(), measuredContentHeight + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed only when the bounds change: inside the padding, edge to edge, left to right.
		if (changed) {
			int left = getPaddingLeft();
			int height = b - t - getPaddingTop() - getPaddingBottom();
			for (int i = 0; i < tabCount; i++) {
				final View child = getChildAt(i);
				if (child == null || child.getVisibility() == GONE) {
					continue;
				}
				int childLeft = left;
				float sum = 0;
				// Each tab is centred vertically, rounding half up. For example, height 100 with a
				// child of height 41 gives 29.5, which becomes 30.
				sum += (height - child.getMeasuredHeight()) / 2.0f;
				int top = getPaddingTop() + (int) (sum + 0.5f);
				int right = childLeft + child.getMeasuredWidth();
				int bottom = top + child.getMeasuredHeight();
				child.layout(childLeft, top, right, bottom);
				left = right;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The bar sits on the view's bottom edge, using getHeight, which includes the bottom
		// padding.
		int height = getHeight();
		canvas.drawRect(indicatorLeft, height - indicatorHeight, indicatorLeft
				+ indicatorWidth, height, indicatorPaint);

		if (showDividers) {
			for (int i = 0; i < tabCount - 1; i++) {
				final View child = getChildAt(i);
				if (child == null || child.getVisibility() == GONE || child == null) {
					continue;
				}
				// Dividers sit at the right edge of each tab but the last, running from
				// dividerMargin to measuredContentHeight minus dividerMargin.
				canvas.drawLine(child.getRight(), dividerMargin,
						child.getRight(), measuredContentHeight - dividerMargin,
						dividerPaint);
			}
		}

		boolean needsInvalidate = false;

		// An edge effect draws along a horizontal top edge, so the canvas is rotated 270 degrees
		// and shifted to turn it into a vertical glow at the left of the content.
		if (!leftEdgeEffect.isFinished()) {
			final int restoreCount = canvas.save();
			final int height_ = getHeight() - getPaddingTop() - getPaddingBottom();
			final int width_ = getWidth();
			canvas.rotate(270);
			canvas.translate(-height_ + getPaddingTop(), 0);
			leftEdgeEffect.setSize(height_, width_);
			needsInvalidate |= leftEdgeEffect.draw(canvas);
			canvas.restoreToCount(restoreCount);
		}
		if (!rightEdgeEffect.isFinished()) {
			final int restoreCount = canvas.save();
			final int width_ = getWidth();
			final int height_ = getHeight() - getPaddingTop() - getPaddingBottom();
			canvas.rotate(90);
			// After the 90-degree rotation, this shift places the glow at the right edge of the
			// fully scrolled content, the only place the right glow is pulled.
			canvas.translate(-getPaddingTop(), -(scrollRange + width_));
			rightEdgeEffect.setSize(height_, width_);
			needsInvalidate |= rightEdgeEffect.draw(canvas);
			canvas.restoreToCount(restoreCount);
		}

		// Keeps redrawing while either glow is still animating.
		if (needsInvalidate) {
			postInvalidate();
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		// Once a drag is under way, every move is intercepted without checking the slop again.
		if (beingDragged && action == MotionEvent.ACTION_MOVE) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE: {
			final float x = event.getX();
			final int xDiff = (int) Math.abs(x - lastTouchX);
			// Past the horizontal slop, the gesture is taken from the tabs and parents are told
			// not to intercept it.
			if (xDiff > touchSlop) {
				beingDragged = true;
				lastTouchX = x;
				final ViewParent parend = getParent();
				if (parend != null) {
					parend.requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			lastTouchX = event.getX();
			// A touch during a running scroll or fling counts as a drag straight away, so it
			// catches the strip instead of clicking a tab.
			beingDragged = !scroller.isFinished();
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			beingDragged = false;
			break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tracker lives from the first event to UP or CANCEL, where it is recycled.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			final float x = event.getX();
			// A DOWN stops any running fling or pager-driven scroll so the finger holds the strip.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastTouchX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = event.getX();
			float deltaX = currentX - lastTouchX;

			// This also starts drags that began on the strip itself, not through interception.
			if (!beingDragged && Math.abs(deltaX) > touchSlop) {
				beingDragged = true;
			}

			if (beingDragged) {
				// lastTouchX advances only while dragging, so the slop is measured from the down
				// point.
				lastTouchX = currentX;
				dragBy(deltaX);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (beingDragged) {
				final VelocityTracker velocityTracker = this.velocityTracker;
				// A unit of 1000 gives pixels per second, capped at maxFlingVelocity.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				final float velocityX = velocityTracker.getXVelocity();

				startFling(velocityX);
			}
			// falls through: UP also ends the drag like CANCEL
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			break;
		}

		// Every event is consumed so the rest of the gesture keeps arriving here.
		return true;
	}

	private void dragBy(float deltaX) {
		// When the strip cannot scroll, the drag moves the pager instead, but only if a fake drag
		// is already running or can begin.
		if (scrollRange <= 0) {
			if (viewPager.isFakeDragging() || viewPager.beginFakeDrag()) {
				viewPager.fakeDragBy(deltaX);
			}
		} else {
			// Moving the finger right scrolls the strip left, clamped to 0..scrollRange. For
			// example, with scrollX 10 and deltaX 30, the step of -30 becomes -10 and the left
			// glow is pulled by 30/width.
			int scrollBy = -(int) (deltaX + 0.5);

			if (getScrollX() + scrollBy < 0) {
				scrollBy = 0 - getScrollX();
				leftEdgeEffect.onPull(Math.abs(deltaX) / getWidth());
			}

			if (getScrollX() + scrollBy > scrollRange) {
				scrollBy = scrollRange - getScrollX();
				rightEdgeEffect.onPull(Math.abs(deltaX) / getWidth());
			}

			scrollBy(scrollBy, 0);
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private void startFling(float velocityX) {
		// Ending the fake drag lets the pager settle on a page by itself.
		if (scrollRange <= 0) {
			if (viewPager.isFakeDragging()) {
				viewPager.endFakeDrag();
			}
		} else {
			if (Math.abs(velocityX) <= minFlingVelocity) {
				return;
			}
			// Flings between 0 and scrollRange, allowing 270 px of horizontal overscroll.
			// computeScroll turns that overscroll into a glow.
			scroller.fling(getScrollX(), 0, -(int) (velocityX + 0.5),
					0, 0, scrollRange, 0, 0,
					270, 0);
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int oldX = scrollPosition;
			int x = scrollPosition = scroller.getCurrX();
			// Only the first step past an edge feeds the current velocity to that side's glow.
			// Then x is clamped, so the view never scrolls outside the range while scrollPosition
			// keeps the raw value.
			if (x < 0 && oldX >= 0) {
				leftEdgeEffect.onAbsorb((int) scroller.getCurrVelocity());
			} else if (x > scrollRange && oldX <= scrollRange) {
				rightEdgeEffect.onAbsorb((int) scroller.getCurrVelocity());
			}

			x = scrollPosition;
			if (x < 0) {
				x = 0;
			} else if (x > scrollRange) {
				x = scrollRange;
			}
			scrollTo(x, 0);
		}
		ViewCompat.postInvalidateOnAnimation(this);
	}

	private void updateIndicator() {
		// Keeps the indicator between the first and the last tab, snapping to that tab's left and
		// width when it falls outside.
		View currentView = getChildAt(0);
		if (indicatorLeft < currentView.getLeft()) {
			indicatorLeft = currentView.getLeft();
			indicatorWidth = currentView.getWidth();
		}

		currentView = getChildAt(tabCount - 1);
		if (indicatorLeft > currentView.getLeft()) {
			indicatorLeft = currentView.getLeft();
			indicatorWidth = currentView.getWidth();
		}

		for (int i = 0; i < tabCount; i++) {
			currentView = getChildAt(i);
			if (indicatorLeft < currentView.getLeft()) {
				firstVisibleTab = i - 1;
				break;
			}
		}
	}

	public void scrollIndicator(int position, float positionOffset) {
		if (position < tabCount) {
			View selectedView = getChildAt(position);
			View nextView = null;
			// The left edge moves across the selected tab by the pager offset, and the width
			// blends toward the next tab. For example, left 200, width 100, next width 140 and
			// offset 0.25 give left 225 and width 75 + 35 = 110.
			indicatorLeft = (int) (selectedView.getLeft() + selectedView.getWidth() * positionOffset + 0.5);
			if (positionOffset > 0.0f && position + 1 < tabCount) {
				nextView = getChildAt(position + 1);
				indicatorWidth = (int) (selectedView.getWidth() * (1.0f - positionOffset) + nextView.getWidth() * positionOffset + 0.5);
			} else {
				indicatorWidth = selectedView.getWidth();
			}

			updateIndicator();

			// The target scroll follows the pager. For example, spacing 140 at position 1 with
			// offset 0.5 gives 210, which is then clamped to 0..scrollRange.
			int to = (int) (tabSpacing * position + tabSpacing * positionOffset + 0.5);
			if (to < 0) {
				to = 0;
			}

			if (to > scrollRange) {
				to = scrollRange;
			}

			int duration = 100;

			if (previousPage != -1) {
				// 100 ms per page jumped: a tap from page 0 to page 3 gives 300 ms.
				duration *= Math.abs(previousPage - position);
			}

			// Each callback restarts the scroll from the current scrollX, replacing any running
			// animation or fling.
			scroller.startScroll(getScrollX(), 0, to - getScrollX(), 0, duration);
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private void setSelectedTab(int position) {
		for (int i = 0; i < tabCount; i++) {
			final View tv = getChildAt(i);
			if (tv != null) {
				// Only the tab at the given position ends up selected, so state-dependent colours
				// and backgrounds can follow the current page.
				tv.setSelected(position == i);
			}
		}
	}
	/**
	 * A pager adapter that gives each page an icon: its tabs show the icons instead of the page
	 * titles.
	 */
	public interface IconTabAdapter {
		int getPageIconResId(int position);
	}

	/**
	 * The pager's page listener: moves the indicator along with the pages, selects the tab of the
	 * selected page, and passes each call on to the listener set by setOnPageChangeListener.
	 */
	static final class PagerPageListener implements ViewPager.OnPageChangeListener {
		private final PagerTabView tabView;

		PagerPageListener(PagerTabView tabView) {
			this.tabView = tabView;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// The indicator moves before the outside listener is called.
			tabView.scrollIndicator(position, positionOffset);
			if (tabView.pageChangeListener != null) {
				tabView.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			tabView.setSelectedTab(position);
			if (tabView.pageChangeListener != null) {
				tabView.pageChangeListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// A drag moves one page at a time: the indicator keeps its base duration.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				tabView.previousPage = -1;
			}
			if (tabView.pageChangeListener != null) {
				tabView.pageChangeListener.onPageScrollStateChanged(state);
			}
		}
	}

	/** A tapped tab turns the pager to its page, from the page shown before. */
	static final class TabClickListener implements View.OnClickListener {
		private final PagerTabView tabView;
		private final int position;

		TabClickListener(PagerTabView tabView, int position) {
			this.tabView = tabView;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// This is recorded before setCurrentItem, because the scroll callbacks that follow
			// read it for the animation duration.
			tabView.previousPage = tabView.viewPager.getCurrentItem();
			tabView.viewPager.setCurrentItem(position);
		}
	}

	/** Once the tabs are laid out, puts the indicator under the current page's tab and selects it. */
	static final class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		private final PagerTabView tabView;

		TabLayoutListener(PagerTabView tabView) {
			this.tabView = tabView;
		}

		@Override
		public void onGlobalLayout() {
			// Removes itself so the placement runs once, on the first layout after setViewPager.
			tabView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			int current = tabView.viewPager.getCurrentItem();
			// An offset of 0 puts the indicator exactly under the current page's tab.
			tabView.scrollIndicator(current, 0f);
			tabView.setSelectedTab(current);
		}
	}
}
