/*
 * Builds the popup's content as a BubbleLayout holding a centred TextView, with a transparent
 * window background so only the bubble's own drawing shows. Each setter stores a value on the
 * bubble and calls updatePadding, which pads the arrow's side by the arrow size so content stays
 * clear of the arrow. measure sizes the bubble with no limits. getArrowOffset then applies the
 * same arrowTip rule that onDraw uses, so a caller can line the drawn tip up with an anchor.
 */
package com.youku.laifeng.baseutil.widget.popupwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A text bubble in a PopupWindow with an arrow on one of its edges. setArrow places the arrow at a
 * fraction of that edge, e.g. 0.5 in the middle. Sizes, radii and paddings are given in dp,
 * colours as colour resources and text sizes in sp. Call preShow (or measure) before showing at a
 * computed position.
 */
public class ArrowPopupWindow extends PopupWindow {

    public enum ArrowDirection {
        LEFT, TOP, RIGHT, BOTTOM
    }

    public enum ArrowSize {
        /**
         * Arrow size in dp: the arrow sticks out this far, and its base is twice as wide.
         */
        SMALL(6), BIG(10);

        final int dp;

        ArrowSize(int dp) {
            this.dp = dp;
        }
    }

    /**
     * Kept for resource and dimension lookups, and protected so subclasses can use it.
     */
    protected final Context mContext;
    private final BubbleLayout mBubble;
    private final TextView mTextView;
    private ArrowDirection mArrowDirection = ArrowDirection.BOTTOM;
    /**
     * Set only by measure; 0 until then.
     */
    private int mPopupWidth;
    private int mPopupHeight;

    public ArrowPopupWindow(Context context) {
        super(context);
        mContext = context;
        mBubble = new BubbleLayout(context);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mBubble.addView(mTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(mBubble);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Applies the default paddings with the arrow at the bottom.
        mBubble.updatePadding();
    }

    protected int dp2px(float dp) {
        // The cast drops the fraction, so 1.5 px becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Bubble colour, corner radius and the horizontal and vertical padding around the text.
     */
    public void setBackground(int colorRes, float radiusDp, int horizontalPaddingDp, int verticalPaddingDp) {
        mBubble.fillColor = ContextCompat.getColor(mContext, colorRes);
        mBubble.radius = dp2px(radiusDp);
        mBubble.horizontalPadding = dp2px(horizontalPaddingDp);
        mBubble.verticalPadding = dp2px(verticalPaddingDp);
        mBubble.updatePadding();
    }

    /**
     * Arrow colour, its place along its edge as a fraction from 0 to 1, and its size.
     */
    public void setArrow(int colorRes, float position, ArrowSize size) {
        mBubble.arrowColor = ContextCompat.getColor(mContext, colorRes);
        // Clamped to 0..1, so 1.3 becomes 1.
        mBubble.arrowPosition = Math.max(0f, Math.min(1f, position));
        mBubble.arrowSize = dp2px(size.dp);
        mBubble.updatePadding();
    }

    public void setArrowDirection(ArrowDirection direction) {
        mArrowDirection = direction;
        mBubble.updatePadding();
    }

    public ArrowDirection getArrowDirection() {
        return mArrowDirection;
    }

    /**
     * A line of the given colour and width around the bubble.
     */
    public void setEdgeLine(int colorRes, int widthDp) {
        mBubble.edgeColor = ContextCompat.getColor(mContext, colorRes);
        // The edge width does not change the padding, so only a redraw is needed.
        mBubble.edgeWidth = dp2px(widthDp);
        mBubble.invalidate();
    }

    public void setText(CharSequence text, int colorRes, int textSizeSp) {
        mTextView.setText(text);
        mTextView.setTextColor(ContextCompat.getColor(mContext, colorRes));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }

    /**
     * Styled text, keeping the current text colour; null shows no text.
     */
    public void setCharText(CharSequence text, int textSizeSp) {
        mTextView.setText(text);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }

    /** A view of its own in the bubble, in place of the text. */
    public void setContent(View content) {
        // This also removes the TextView, so the bubble then holds only the given view.
        mBubble.removeAllViews();
        mBubble.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void preShow() {
        measure();
    }

    public void measure() {
        // UNSPECIFIED lets the bubble take its natural size, paddings and arrow included, whatever
        // the screen size.
        mBubble.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mPopupWidth = mBubble.getMeasuredWidth();
        mPopupHeight = mBubble.getMeasuredHeight();
    }

    public int getPopupWidth() {
        return mPopupWidth;
    }

    public int getPopupHeight() {
        return mPopupHeight;
    }

    /**
     * Distance in pixels from the popup's left (arrow on top or bottom) or top edge (arrow on the
     * left or right) to the tip of the arrow.
     */
    public int getArrowOffset() {
        boolean horizontalEdge = mArrowDirection == ArrowDirection.TOP || mArrowDirection == ArrowDirection.BOTTOM;
        // An arrow on the top or bottom runs along the width; one on the left or right runs along
        // the height.
        int length = horizontalEdge ? mPopupWidth : mPopupHeight;
        return mBubble.arrowTip(length);
    }

    private class BubbleLayout extends FrameLayout {
        /**
         * These defaults apply until the setters are called; the dp sizes are converted when the
         * bubble is created.
         */
        int fillColor = 0xB2000000;
        int arrowColor = 0xB2000000;
        int edgeColor = Color.TRANSPARENT;
        int edgeWidth;
        int radius = dp2px(5);
        int horizontalPadding = dp2px(10);
        int verticalPadding = dp2px(10);
        int arrowSize = dp2px(ArrowSize.SMALL.dp);
        float arrowPosition = 0.5f;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private final Path arrow = new Path();

        BubbleLayout(Context context) {
            super(context);
            // FrameLayout skips onDraw by default; this lets the bubble paint its body and arrow.
            setWillNotDraw(false);
        }

        void updatePadding() {
            int left = horizontalPadding;
            int top = verticalPadding;
            int right = horizontalPadding;
            int bottom = verticalPadding;
            switch (mArrowDirection) {
                case LEFT:
                    left += arrowSize;
                    break;
                case TOP:
                    top += arrowSize;
                    break;
                case RIGHT:
                    right += arrowSize;
                    break;
                // The default case covers BOTTOM.
                default:
                    bottom += arrowSize;
                    break;
            }
            // Padding depends on the direction, sizes and arrow, so every setter of those calls
            // this method again.
            setPadding(left, top, right, bottom);
            invalidate();
        }

        /**
         * Gives the tip's position along an edge of the given length, kept at least radius +
         * arrowSize from each end so the arrow base never sits on a rounded corner. With radius
         * 10, arrowSize 12 and length 200 the range is 22..178: position 0.5 gives 100 and
         * position 0 gives 22. An edge shorter than 2 × 22 puts the tip in the middle.
         */
        int arrowTip(int length) {
            int min = radius + arrowSize;
            int max = length - radius - arrowSize;
            int tip = (int) (length * arrowPosition);
            return max < min ? length / 2 : Math.max(min, Math.min(max, tip));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            // The rounded body is the view minus an arrowSize strip on the arrow's side; the
            // triangle fills that strip.
            rect.set(0, 0, w, h);
            arrow.reset();
            switch (mArrowDirection) {
                case LEFT: {
                    rect.left += arrowSize;
                    int tip = arrowTip(h);
                    // Each triangle has a base of 2 × arrowSize on the body's edge and its point
                    // on the view's outer edge.
                    arrow.moveTo(rect.left, tip - arrowSize);
                    arrow.lineTo(0, tip);
                    arrow.lineTo(rect.left, tip + arrowSize);
                    break;
                }
                case TOP: {
                    rect.top += arrowSize;
                    int tip = arrowTip(w);
                    arrow.moveTo(tip - arrowSize, rect.top);
                    arrow.lineTo(tip, 0);
                    arrow.lineTo(tip + arrowSize, rect.top);
                    break;
                }
                case RIGHT: {
                    rect.right -= arrowSize;
                    int tip = arrowTip(h);
                    arrow.moveTo(rect.right, tip - arrowSize);
                    arrow.lineTo(w, tip);
                    arrow.lineTo(rect.right, tip + arrowSize);
                    break;
                }
                default: {
                    rect.bottom -= arrowSize;
                    int tip = arrowTip(w);
                    arrow.moveTo(tip - arrowSize, rect.bottom);
                    arrow.lineTo(tip, h);
                    arrow.lineTo(tip + arrowSize, rect.bottom);
                    break;
                }
            }
            arrow.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            // The body is drawn first, then the arrow over it in its own colour.
            canvas.drawRoundRect(rect, radius, radius, paint);
            paint.setColor(arrowColor);
            canvas.drawPath(arrow, paint);
            // The edge line strokes only the body's outline, not the arrow.
            if (edgeWidth > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(edgeWidth);
                paint.setColor(edgeColor);
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
            super.onDraw(canvas);
        }
    }
}
