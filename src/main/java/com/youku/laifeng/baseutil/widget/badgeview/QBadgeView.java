/*
 * Draws a round badge over a target view. bindTarget takes the target's slot in its parent and
 * wraps the target and the badge in a non-clipping FrameLayout, so the badge covers the target's
 * area. Each setter stores a value and invalidates. onDraw works out the badge rectangle each time
 * from the text size, gravity and offsets, then paints a pill or a dot with an optional shadow.
 */
package com.youku.laifeng.baseutil.widget.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Badge drawn over its target: bindTarget puts the target and this view into one FrameLayout in
 * the target's place, and the badge is painted at the chosen corner, moved by the offsets. An
 * empty text draws a plain dot; with exact mode off, numbers over 99 read "99+".
 */
public class QBadgeView extends View implements Badge {

    private View mTargetView;
    private String mBadgeText;
    private boolean mExact;
    private boolean mShowShadow = true;
    private int mBackgroundColor = 0xFFE84E40;
    private int mTextColor = Color.WHITE;
    private float mTextSize;
    private int mGravity = Gravity.END | Gravity.TOP;
    private float mOffsetX;
    private float mOffsetY;
    private boolean mHidden;

    /**
     * These paints are reused every frame; their colours and size are set at the start of each
     * onDraw.
     */
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBadgeRect = new RectF();

    public QBadgeView(Context context) {
        super(context);
        // Defaults are 11 dp text and a 1 dp inset from the corner.
        mTextSize = dp2px(11);
        mOffsetX = dp2px(1);
        mOffsetY = dp2px(1);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // A software layer lets setShadowLayer draw a shadow under the rounded rectangle, not only
        // under text.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public Badge bindTarget(View targetView) {
        // A null target leaves any earlier binding as it was.
        if (targetView == null) {
            return this;
        }
        // Leaves any earlier target's container first, since a view can have only one parent.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewParent parent = targetView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup targetParent = (ViewGroup) parent;
            // If the target is already wrapped by an earlier badge, this badge joins that
            // container instead of wrapping it again.
            if (targetParent instanceof BadgeContainer) {
                targetParent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                // The index and layout params are taken before removal, so the container takes the
                // target's exact slot and size in its parent.
                int index = targetParent.indexOfChild(targetView);
                ViewGroup.LayoutParams targetParams = targetView.getLayoutParams();
                targetParent.removeView(targetView);
                BadgeContainer container = new BadgeContainer(getContext());
                targetParent.addView(container, index, targetParams);
                // The target and the badge both fill the container, so the badge's getWidth and
                // getHeight equal the target's area.
                container.addView(targetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // The target is stored even when its parent is not a ViewGroup; in that case nothing is
        // wrapped.
        mTargetView = targetView;
        mHidden = false;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeText(String text) {
        mBadgeText = text;
        // Setting new text makes a hidden badge visible again.
        mHidden = false;
        invalidate();
        return this;
    }

    @Override
    public Badge setExactMode(boolean isExact) {
        mExact = isExact;
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        mShowShadow = showShadow;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        mBackgroundColor = color;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        mTextColor = color;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        // With isSpValue false, the size is taken as pixels.
        mTextSize = isSpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()) : size;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        mGravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mOffsetX = isDpValue ? dp2px(offsetX) : offsetX;
        mOffsetY = isDpValue ? dp2px(offsetY) : offsetY;
        invalidate();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // Hiding only stops drawing; the view stays in its container.
        mHidden = true;
        invalidate();
    }

    private String displayText() {
        // null is passed through unchanged.
        if (mBadgeText == null || mExact) {
            return mBadgeText;
        }
        try {
            // Only whole numbers over 99 are capped: "100" gives "99+", while "99" stays as it is.
            // Text that fails to parse, such as "abc", is shown unchanged.
            if (Integer.parseInt(mBadgeText) > 99) {
                return "99+";
            }
        } catch (NumberFormatException ignored) {
        }
        return mBadgeText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null text draws nothing, while an empty string still draws a dot.
        if (mHidden || mTargetView == null || mBadgeText == null) {
            return;
        }
        String text = displayText();
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mTextColor);
        mBackgroundPaint.setColor(mBackgroundColor);
        if (mShowShadow) {
            mBackgroundPaint.setShadowLayer(dp2px(1), dp2px(1), dp2px(1), 0x33000000);
        } else {
            mBackgroundPaint.clearShadowLayer();
        }
        float height;
        float width;
        // Empty text gives an 8 dp dot.
        if (TextUtils.isEmpty(text)) {
            height = dp2px(8);
            width = height;
        } else {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // The height is the text height plus 2 dp. The width is the text width plus 8 dp but
            // never less than the height, so one narrow digit gives a circle.
            height = (fm.descent - fm.ascent) + dp2px(2);
            width = Math.max(height, mTextPaint.measureText(text) + dp2px(8));
        }
        // START and END are resolved to LEFT or RIGHT by layout direction. For example, the
        // default END|TOP becomes RIGHT|TOP in a left-to-right layout.
        int horizontal = Gravity.getAbsoluteGravity(mGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        float left;
        if (horizontal == Gravity.LEFT) {
            left = mOffsetX;
        } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
            left = (getWidth() - width) / 2f;
        } else {
            // Any horizontal gravity other than LEFT or CENTER_HORIZONTAL puts the badge at the
            // right edge, mOffsetX inward.
            left = getWidth() - width - mOffsetX;
        }
        float top;
        if (vertical == Gravity.BOTTOM) {
            top = getHeight() - height - mOffsetY;
        } else if (vertical == Gravity.CENTER_VERTICAL) {
            top = (getHeight() - height) / 2f;
        } else {
            // Any vertical gravity other than BOTTOM or CENTER_VERTICAL puts the badge at the top,
            // mOffsetY down.
            top = mOffsetY;
        }
        mBadgeRect.set(left, top, left + width, top + height);
        // A corner radius of half the height makes the ends semicircles.
        canvas.drawRoundRect(mBadgeRect, height / 2f, height / 2f, mBackgroundPaint);
        if (!TextUtils.isEmpty(text)) {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Subtracting the mean of ascent and descent puts the text's vertical middle on the
            // rectangle's centre. Horizontal centring comes from the CENTER alignment set in the
            // constructor.
            float baseline = mBadgeRect.centerY() - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, mBadgeRect.centerX(), baseline, mTextPaint);
        }
    }

    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
            // With clipping off, badge drawing that offsets push past the container's edges is
            // shown rather than cut off.
            setClipChildren(false);
            setClipToPadding(false);
        }
    }
}
