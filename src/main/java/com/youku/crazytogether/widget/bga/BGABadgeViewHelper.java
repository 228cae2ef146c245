/*
 * Keeps a host view's badge state and draws the badge as text, dot or bitmap on the right side,
 * with optional drag-to-dismiss. Each host shown here calls draw at the end of its own drawing and
 * sends its touch events to handleTouchEvent. That method either runs a drag, forwarding events to
 * DragHelper, or hands the event back through the host's superOnTouchEvent. Drawing records the
 * badge bounds in mBadgeRect, and the next ACTION_DOWN is tested against them, so a badge must be
 * drawn before it can be dragged.
 */
package com.youku.crazytogether.widget.bga;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.youku.crazytogether.StyleableRes;
import com.youku.laifeng.baselib.utils.UIUtil;

public class BGABadgeViewHelper {
    public enum BadgeGravity {
        RightTop, RightCenter, RightBottom
    }

    private BGABadgeView hostView;
    /**
     * Holds a pixel value, converted from 4dp by default or read as a dimension from XML;
     * mTopMarginDp holds pixels the same way.
     */
    private int mRightMarginDp;
    private int mBadgeBgColor;
    private int mBadgeTextColor;
    private Bitmap mBitmap;
    private boolean mUseImage = false;
    private String mBadgeText;
    private int mBadgeTextFontSizeSp;
    private Paint mBadgePaint;
    /**
     * Holds the last drawn badge bounds, written by the draw methods and read by the ACTION_DOWN
     * hit test and by getRect.
     */
    private RectF mBadgeRect;
    private Rect mBadgeTextRect;
    private BadgeGravity mBadgeGravity;
    private boolean mShowDrawBadge;
    private boolean mDraggable;
    private PointF mDragHandleTouchPoint;
    private DragHelper dragHelper;
    private boolean mDragging;
    private int mDragDisappearDistanceDp;
    private DragDismissDelegate dragDismissDelegate;
    private int mTopMarginDp;

    /**
     * @param view     在哪个控件上显示 BadgeView
     * @param gravity  Badge 显示在控件的什么位置，只支持右侧：右上、右中、右下
     */
    public BGABadgeViewHelper(BGABadgeView view, Context context, AttributeSet attrs, BGABadgeViewHelper.BadgeGravity gravity) {
        hostView = view;
        // Defaults are set first so any attribute missing from XML keeps them. updateTextSize runs
        // after both steps so a text size from XML reaches the paint.
        initDefaultAttrs(context, gravity);
        if (attrs != null) {
            initCustomAttrs(context, attrs);
        }
        updateTextSize();
        dragHelper = new DragHelper(context, this);
    }

    private void initDefaultAttrs(Context context, BGABadgeViewHelper.BadgeGravity gravity) {

        mBadgeTextRect = new Rect();
        mBadgeRect = new RectF();
        mBadgeBgColor = Color.RED;
        mBadgeTextColor = Color.WHITE;
        mBadgeTextFontSizeSp = sp2px(context, 10);

        mBadgePaint = new Paint();
        mBadgePaint.setAntiAlias(true);
        mBadgePaint.setStyle(Paint.Style.FILL);
        mBadgePaint.setTextAlign(Paint.Align.CENTER);
        mBadgePaintPaddingPx = dip2px(context, 4);
        mTopMarginDp = dip2px(context, 4);
        mRightMarginDp = dip2px(context, 4);
        mBadgeGravity = gravity;
        mShowDrawBadge = false;
        mBadgeText = null;
        mBitmap = null;
        mDragging = false;
        mDraggable = false;
        mDragHandleTouchPoint = new PointF();
        mDragDisappearDistanceDp = dip2px(context, 60);
    }

    private int mBadgePaintPaddingPx;

    private void initCustomAttrs(Context context, AttributeSet attrs) {
        // Only attributes actually set in XML are visited. getIndex gives each one's position
        // within StyleableRes.BGABadgeView, which initCustomAttr then matches.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.BGABadgeView);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            initCustomAttr(typedArray.getIndex(i), typedArray);
        }
        typedArray.recycle();
    }

    /**
     * attr is a position in the styleable array. Positions 0 to 7 map in order to background
     * colour, text colour, text size, top margin, right margin, padding, gravity and draggable;
     * any other value is ignored.
     */
    private void initCustomAttr(int attr, TypedArray typedArray) {
        if (attr == 0) {
            mBadgeBgColor = typedArray.getColor(attr, mBadgeBgColor);
        } else if (attr == 1) {
            mBadgeTextColor = typedArray.getColor(attr, mBadgeTextColor);
        } else if (attr == 2) {
            mBadgeTextFontSizeSp = typedArray.getDimensionPixelSize(attr, mBadgeTextFontSizeSp);
        } else if (attr == 3) {
            mTopMarginDp = typedArray.getDimensionPixelSize(attr, mTopMarginDp);
        } else if (attr == 4) {
            mRightMarginDp = typedArray.getDimensionPixelSize(attr, mRightMarginDp);
        } else if (attr == 5) {
            mBadgePaintPaddingPx = typedArray.getDimensionPixelSize(attr, mBadgePaintPaddingPx);
        } else if (attr == 6) {
            // The stored integer is used as a BadgeGravity ordinal, so it must be 0, 1 or 2
            // (RightTop, RightCenter, RightBottom).
            int index = typedArray.getInt(attr, mBadgeGravity.ordinal());
            mBadgeGravity = BadgeGravity.values()[index];
        } else if (attr == 7) {
            mDraggable = typedArray.getBoolean(attr, mDraggable);
        }
    }


    private void updateTextSize() {
        mBadgePaint.setTextSize(mBadgeTextFontSizeSp);
    }

    /**
     * Returns true for every event that belongs to a badge drag. A drag starts only when draggable
     * was set through XML, the badge is shown, and the press lands inside the last drawn bounds.
     * For all other events it returns whatever the host's superOnTouchEvent returns.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时是否在小红点范围内
                if (mDraggable && mShowDrawBadge && mBadgeRect.contains(event.getX(), event.getY())) {
                    mDragHandleTouchPoint.set(event.getRawX(), event.getRawY());
                    mDragging = true;
                    // Keeps scrolling parents from taking over the gesture once the drag has
                    // begun.
                    hostView.getParent().requestDisallowInterceptTouchEvent(true);
                    dragHelper.onTouchEvent(event);
                    // Redraws the host so that draw, now seeing mDragging, leaves the static badge
                    // out while it is dragged.
                    hostView.postInvalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only moves from a drag that began on the badge are captured; other moves fall
                // through to the host.
                if (mDragging) {
                    dragHelper.onTouchEvent(event);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    dragHelper.onTouchEvent(event);
                    // The flag is cleared before the dismiss check so the redraw that follows
                    // shows the badge again, unless hideBadge hid it.
                    mDragging = false;
                    if (isDragDismiss(event)) {
                        hideBadge();
                        if (dragDismissDelegate != null) {
                            dragDismissDelegate.onDismiss(hostView);
                        }
                    } else {
                        hostView.postInvalidate();
                    }
                    return true;
                }
                break;
        }

        return hostView.superOnTouchEvent(event);
    }

    /**
     * Compares the straight-line distance in raw screen pixels between the drag's start and this
     * event with the threshold. For example, a start at (100,100) and a release at (160,180) give
     * 100px. That dismisses at density 1, where the threshold is 60px, but not at density 3, where
     * it is 180px.
     */
    public boolean isDragDismiss(MotionEvent event) {
        // 只要距离太远就解除拖拽
        return PointF.length(event.getRawX() - mDragHandleTouchPoint.x, event.getRawY() - mDragHandleTouchPoint.y) > mDragDisappearDistanceDp;
    }

    public void draw(Canvas canvas) {
        // 未开启显示或正在拖拽时，返回
        if (!mShowDrawBadge || mDragging) {
            return;
        }
        if (mUseImage) {
            drawBitmapBadge(canvas);
        } else {
            drawTextBadge(canvas);
        }
    }

    private void drawBitmapBadge(Canvas canvas) {
        // Right-aligns the bitmap inside the right margin. With a 100x40 host, a 16x16 bitmap and
        // 4px margins, left is 80 and RightCenter gives a top of 12.
        mBadgeRect.left = hostView.getWidth() - mRightMarginDp - mBitmap.getWidth();
        mBadgeRect.top = mTopMarginDp;
        switch (mBadgeGravity) {
            case RightTop:
                mBadgeRect.top = mTopMarginDp;
                break;
            case RightCenter:
                mBadgeRect.top = (hostView.getHeight() - mBitmap.getHeight()) / 2;
                break;
            case RightBottom:
                mBadgeRect.top = hostView.getHeight() - mBitmap.getHeight() - mTopMarginDp;
                break;
        }
        canvas.drawBitmap(mBitmap, mBadgeRect.left, mBadgeRect.top, mBadgePaint);
        // Bounds are stored after drawing so a later ACTION_DOWN is tested against the area just
        // drawn, here 80,12 to 96,28.
        mBadgeRect.right = mBadgeRect.left + mBitmap.getWidth();
        mBadgeRect.bottom = mBadgeRect.top + mBitmap.getHeight();
    }

    private void drawTextBadge(Canvas canvas) {
        // Null or empty text is measured as an empty string, which gives a badge made of padding
        // only.
        String badgeText = TextUtils.isEmpty(mBadgeText) ? "" : mBadgeText;

        mBadgePaint.getTextBounds(badgeText, 0, badgeText.length(), mBadgeTextRect);
        // With 4px padding and the text "5" measuring 10px high, the height is 18. Badges of zero
        // or one character are square, so the width is also 18, while "99" measuring 14px wide
        // gives a width of 22.
        int badgeHeight =  mBadgeTextRect.height() + mBadgePaintPaddingPx * 2;
        int badgeWidth = badgeText.length() == 1 || badgeText.length() == 0 ? badgeHeight : mBadgeTextRect.width() + mBadgePaintPaddingPx * 2;

        mBadgeRect.top = mTopMarginDp;
        // The bottom starts at the host height minus the top margin; RightBottom keeps that bottom
        // and places the top above it.
        mBadgeRect.bottom = hostView.getHeight() - mTopMarginDp;
        switch (mBadgeGravity) {
            case RightTop:
                mBadgeRect.bottom = mBadgeRect.top + badgeHeight;
                break;
            case RightCenter:
                mBadgeRect.top =( hostView.getHeight() -  badgeHeight) / 2;
                mBadgeRect.bottom = mBadgeRect.top + badgeHeight;
                break;
            case RightBottom:
                mBadgeRect.top = mBadgeRect.bottom - badgeHeight;
                break;
        }

        // Whatever the gravity, the drawn shape ends up UIUtil.dip2px(6.0F) wide and high. It
        // is anchored at the right margin and the top computed above.
        mBadgeRect.right = hostView.getWidth() - mRightMarginDp;
        mBadgeRect.left = mBadgeRect.right - UIUtil.dip2px(6.0F);
        mBadgeRect.bottom = mBadgeRect.top + UIUtil.dip2px(6.0F);
        mBadgePaint.setColor(mBadgeBgColor);
        canvas.drawRoundRect(mBadgeRect, badgeHeight / 2, badgeHeight / 2, mBadgePaint);
        if (!TextUtils.isEmpty(mBadgeText)) {
            mBadgePaint.setColor(mBadgeTextColor);
            // The text is centred at left plus half of badgeWidth, and its baseline sits one
            // padding above the shape's bottom. A dot has null text, so no text is drawn.
            canvas.drawText(badgeText, mBadgeRect.left + badgeWidth / 2, mBadgeRect.bottom - mBadgePaintPaddingPx, mBadgePaint);
        }
    }

    /**
     * A dot is a text badge with null text, so only the background shape is drawn.
     */
    public void showDot() {
        showTextBadge(null);
    }

    public void showTextBadge(String badgeText) {
        mUseImage = false;
        mBadgeText = badgeText;
        mShowDrawBadge = true;
        hostView.postInvalidate();
    }

    public void hideBadge() {
        // Hiding the badge also stops new drags, since the ACTION_DOWN test requires the badge to
        // be shown.
        mShowDrawBadge = false;
        hostView.postInvalidate();
    }

    /**
     * Whether using image as badge or not.
     *
     */
    public boolean isUseImage() {
        return mUseImage;
    }

    /**
     * Get the badge bound
     */
    public RectF getRect() {
        // Returns the live rectangle and not a copy. Changing it moves the area that the next
        // ACTION_DOWN is tested against, until the next draw rewrites it.
        return mBadgeRect;
    }

    public int getPadding() {
        return mBadgePaintPaddingPx;
    }

    /**
     * Get the badge text
     */
    public String getBadgeText() {
        return mBadgeText;
    }

    /**
     * Get the badge background color
     */
    public int getBgColor() {
        return mBadgeBgColor;
    }

    public int getTextColor() {
        return mBadgeTextColor;
    }

    public int getTextSize() {
        return mBadgeTextFontSizeSp;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }


	public void setDragDismissDelegate(DragDismissDelegate dragDismissDelegate) {
		this.dragDismissDelegate = dragDismissDelegate;
	}

    /**
     * Converts dp to pixels with the context's display metrics and drops the fraction, so 4dp at
     * density 2.75 becomes 11 pixels.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }
}
