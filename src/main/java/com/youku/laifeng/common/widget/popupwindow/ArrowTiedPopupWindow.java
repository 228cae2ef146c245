/*
 * Places an arrow popup beside an anchor view on a chosen side, with its arrow pointing back at
 * the anchor. setAnchor picks the side and the arrow direction, and setOffset and setMargins take
 * dp values and store pixels. show measures the popup, computes a screen position from the
 * anchor's location and sizes, and shows it only if the popup then stays inside the screen minus
 * the margins. tiedShowing records whether the last show attempt placed the popup, and
 * refreshPosition moves a popup that is already shown.
 */
package com.youku.laifeng.common.widget.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.StyleIds;

/**
 * PopupWindow提供箭头，且可直接绑定在某个view的左右上下的简单实现
 */
public class ArrowTiedPopupWindow extends ArrowPopupWindow {

	public enum TiedDirection {
		LEFT, RIGHT, TOP, BOTTOM
	};

	private Context context;
	private TiedDirection tiedDirection;
	private View anchor;
	private int animationStyle = StyleIds.cardPopupAnimation;

	private int anchorWidth;
	private int anchorHeight;
	private int popupWidth;
	private int popupHeight;
	private int posX;
	private int posY;

	private int screenWidth;
	private int screenHeight;

	private boolean tiedShowing;

	/**
	 * 与anchor的偏移值，x正表示向右偏移，x负表示向左偏移
	 * y正表示向下偏移，y负表示向上偏移
	 */
	private int offsetY;
	private int offsetX;

	/**
	 * 最小不能超过的范围
	 */
	private int marginTop;
	private int marginRight;
	private int marginBottom;
	private int marginLeft;

	public ArrowTiedPopupWindow(Context ctx) {
		super(ctx);
		this.context = ctx;
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		// Screen size is read once here and used by fitsOnScreen for every later placement.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
	}

	/**
	 * 
	 * @param anchor
	 *            绑定的view
	 * @param direction
	 *            相对锚定的view据左右上下哪个方向的相对位置
	 */
	public void setAnchor(View anchor, TiedDirection direction) {
		this.anchor = anchor;
		this.tiedDirection = direction;
		ArrowDirection arrowDirection = ArrowDirection.BOTTOM;
		// The arrow sits on the side facing the anchor: tied on TOP means the popup is above, so
		// its arrow is at its bottom.
		switch (direction) {
		case TOP:
			arrowDirection = ArrowDirection.BOTTOM;
			break;
		case BOTTOM:
			arrowDirection = ArrowDirection.TOP;
			break;
		case LEFT:
			arrowDirection = ArrowDirection.RIGHT;
			break;
		case RIGHT:
			arrowDirection = ArrowDirection.LEFT;
			break;
		default:
			break;
		}
		super.setArrowDirection(arrowDirection);
	}

	public void setOffset(int offsetX, int offsetY) {
		// Arguments are in dp and stored in pixels, so calculatePosition adds them directly.
		this.offsetX = DensityUtil.dip2px(offsetX);
		this.offsetY = DensityUtil.dip2px(offsetY);
	}

	/**
	 * @param top
	 * @param right
	 * @param bottom
	 * @param left
	 * 
	 *            最小不能超过的范围(在原有偏移基础上的最小值)
	 */
	public void setMargins(int top, int right, int bottom, int left) {
		this.marginTop = DensityUtil.dip2px(top);
		this.marginRight = DensityUtil.dip2px(right);
		this.marginBottom = DensityUtil.dip2px(bottom);
		this.marginLeft = DensityUtil.dip2px(left);
	}

	@Override
	public void measure() {
		super.measure();
		// Cached so calculatePosition and fitsOnScreen use the measured popup size.
		popupHeight = super.getPopupHeight();
		popupWidth = super.getPopupWidth();
	}

	public void setTiedAnimationStyle(int animationStyle) {
		this.animationStyle = animationStyle;
	}

	/**
	 * 未显示时测量并显示在anchor旁，超出可用范围则不显示
	 */
	public void show() {
		// Measures before the showing check, so popupWidth and popupHeight are current.
		measure();
		if (!isShowing()) {
			// Uses the anchor's measured size, so the anchor must have been measured before show.
			anchorWidth = anchor.getMeasuredWidth();
			anchorHeight = anchor.getMeasuredHeight();
			calculatePosition();

			// A popup that does not fit is not shown at all, and isTiedShowing then reports false.
			if (fitsOnScreen()) {
				setAnimationStyle(animationStyle);
				showAtLocation(anchor, Gravity.NO_GRAVITY, posX, posY);
				tiedShowing = true;
			} else {
				tiedShowing = false;
				if (isShowing()) {
					dismiss();
				}
			}
		}
	}

	public void showAtPosition() {
		// Shows at the last computed position without measuring or checking the screen bounds.
		showAtLocation(anchor, Gravity.NO_GRAVITY, posX, posY);
	}

	/**
	 * 供外部使用，判断是否展现出来
	 */
	public boolean isTiedShowing() {
		return tiedShowing;
	}

	/**
	 * Computes the popup position next to the anchor on the tied side, with the arrow
	 * pointing at the anchor's center, plus the offsets.
	 */
	protected void calculatePosition() {
		int[] loc = new int[2];
		anchor.getLocationOnScreen(loc);
		int arrowSize = super.getArrowOffset();
		switch (tiedDirection) {
		case TOP:
			// Example for TOP: anchor at (100, 500), width 80, arrow offset 10, popup height 60,
			// no offsets. This gives posX 100 + 40 - 10 = 130 and posY 500 - 60 = 440, so the
			// popup's bottom edge meets the anchor's top.
			posX = loc[0] + anchorWidth / 2 - arrowSize + offsetX;
			posY = loc[1] - popupHeight + offsetY;
			break;
		case BOTTOM:
			posX = loc[0] + anchorWidth / 2 - arrowSize + offsetX;
			posY = loc[1] + anchorHeight + offsetY;
			break;
		case LEFT:
			posX = loc[0] - popupWidth + offsetX;
			posY = loc[1] + anchorHeight / 2 - arrowSize + offsetY;
			break;
		case RIGHT:
			posX = loc[0] + anchorWidth + offsetX;
			posY = loc[1] + anchorHeight / 2 - arrowSize + offsetY;
			break;
		default:
			break;
		}
	}

	protected View getAnchor() {
		return anchor;
	}

	protected boolean refreshPosition() {
		calculatePosition();
		boolean fitsOnScreen = fitsOnScreen();

		if (fitsOnScreen && anchor.isShown()) {
			// Moves the shown popup. When it no longer fits or the anchor is hidden, it is left
			// where it was and false is returned.
			update(posX, posY, popupWidth, popupHeight);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns true if the popup can fit on the screen at the calculated position.
	 */
	protected boolean fitsOnScreen() {
		// Example on a 1080 × 1920 screen with all margins 0: a 300-wide popup at posX 800 ends at
		// 1100, past 1080, so it does not fit.
		return ((posY + popupHeight) <= (screenHeight - marginBottom) && posY >= marginTop && posX >= marginLeft && (posX + popupWidth) <= (screenWidth - marginRight));
	}
}
