/*
 * Holds the shape and stroke state that a custom view uses to clip its content to rounded corners
 * or a circle and to draw a border. initAttrs has to run first, because it reads the view's XML
 * attributes and creates the path, region, layer rect and paint that the other methods use.
 * onSizeChanged stores the new bounds in mLayer and rebuilds mClipPath and mAreaRegion from them
 * and the view's padding. onClipDraw then uses that path to keep only the content inside the shape
 * and to paint the stroke. drawableStateChanged picks a stroke color for the view's current states
 * and passes it back through LfContainerRCAttrs.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.rc;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.R;

import java.util.ArrayList;
import java.util.List;

public class RCHelper {
    private static transient IpChange $ipChange;
    // clip path
    public Path mClipPath;
    // clip region
    public Region mAreaRegion;
    // layer rect
    public RectF mLayer;
    // corner radius
    public float radii[] = new float[8];
    // judge clip background
    public boolean mClipBackground;

    // stroke width
    public int mStrokeWidth;

    // stroke default color
    public int mDefaultStrokeColor;

    // stroke color
    public int mStrokeColor;
    /**
     * Null when no stroke color attribute was given; the stroke then stays white and
     * drawableStateChanged never changes it.
     */
    public ColorStateList mStrokeColorStateList;
    // whether round as circle
    public boolean mRoundAsCircle = false;
    // paint
    public Paint mPaint;

    public boolean mChecked;
    public OnCheckedChangeListener mOnCheckedChangeListener;

    public void initAttrs(Context context, AttributeSet attrs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40504")) {
            ipChange.ipc$dispatch("40504", new Object[]{this, context, attrs});
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LfContainerRCAttrs);
        mRoundAsCircle = typedArray.getBoolean(R.styleable.LfContainerRCAttrs_lfContainerRoundAsCircle, false);

        mStrokeColorStateList = typedArray.getColorStateList(R.styleable.LfContainerRCAttrs_lfContainerStrokeColor);
        if (mStrokeColorStateList != null) {
            mStrokeColor = mStrokeColorStateList.getDefaultColor(); // 默认颜色
            // The unstyled color is kept apart so drawableStateChanged can pass it to
            // getColorForState as the fallback.
            mDefaultStrokeColor = mStrokeColorStateList.getDefaultColor();
        } else {
            mStrokeColor = Color.WHITE;
            mDefaultStrokeColor = Color.WHITE;
        }
        mStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.LfContainerRCAttrs_lfContainerStrokeWidth, 0);
        mClipBackground = typedArray.getBoolean(R.styleable.LfContainerRCAttrs_lfContainerClipBackground, false);
        // corner
        int defaultRadius = typedArray.getDimensionPixelSize(R.styleable.LfContainerRCAttrs_lfContainerRoundCorner, 0);
        // Each corner falls back to the shared lfContainerRoundCorner size. For example,
        // roundCorner 8px with topLeft 0px gives radii 0,0,8,8,8,8,8,8.
        int topLeftRadius = typedArray.getDimensionPixelSize(R.styleable.LfContainerRCAttrs_lfContainerRoundCornerTopLeft, defaultRadius);
        int topRightRadius = typedArray.getDimensionPixelSize(R.styleable.LfContainerRCAttrs_lfContainerRoundCornerTopRight, defaultRadius);
        int bottomLeftRadius = typedArray.getDimensionPixelSize(R.styleable.LfContainerRCAttrs_lfContainerRoundCornerBottomLeft, defaultRadius);
        int bottomRightRadius = typedArray.getDimensionPixelSize(R.styleable.LfContainerRCAttrs_lfContainerRoundCornerBottomRight, defaultRadius);
        // Every value is read before recycle, since the TypedArray may not be used after it is
        // recycled.
        typedArray.recycle();

        // Each corner gets the same x and y radius, and the pairs run clockwise from top-left
        // because Path.addRoundRect reads them in that order, so bottom-right comes before
        // bottom-left.
        radii[0] = radii[1] = topLeftRadius;
        radii[2] = radii[3] = topRightRadius;
        radii[4] = radii[5] = bottomRightRadius;
        radii[6] = radii[7] = bottomLeftRadius;

        // These objects are only created here, so onSizeChanged, refreshRegion and onClipDraw must
        // not run before initAttrs.
        mLayer = new RectF();
        mClipPath = new Path();
        mAreaRegion = new Region();
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
    }

    public void onSizeChanged(View view, int w, int h) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40506")) {
            ipChange.ipc$dispatch("40506", new Object[]{this, view, w, h});
            return;
        }
        // mLayer always starts at the origin, so it holds only the view's own width and height.
        mLayer.set(0, 0, w, h);
        // 当view大小发生变化时，刷新clip区域
        refreshRegion(view);
    }

    public void refreshRegion(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40509")) {
            ipChange.ipc$dispatch("40509", new Object[]{this, view});
            return;
        }
        // The size comes from mLayer, so this uses whatever size was last passed to onSizeChanged,
        // not the view's live size.
        int width = (int) mLayer.width();
        int height = (int) mLayer.height();

        RectF innerRectF = new RectF();
        // The shape is inset by the padding. For example, a 100x60 view with 10px padding on every
        // side gives an inner rect from (10,10) to (90,50).
        innerRectF.left = view.getPaddingLeft();
        innerRectF.top = view.getPaddingTop();
        innerRectF.right = width - view.getPaddingRight();
        innerRectF.bottom = height - view.getPaddingBottom();


        // refresh clipPath
        mClipPath.reset();
        if (mRoundAsCircle) { // 圆形View特殊处理
            // The radius is half the shorter inner side; the 80x40 inner rect above gives 20.
            float radius = innerRectF.width() >= innerRectF.height() ? innerRectF.height() / 2 : innerRectF.width() / 2;
            // The center comes from the full view size, not the padded rect, and the integer
            // division drops the half pixel on odd sizes.
            PointF centerPoint = new PointF(width / 2, height / 2);
            if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                //4.4 创建一个镂空区域
                mClipPath.addCircle(centerPoint.x, centerPoint.y, radius, Path.Direction.CW);
                mClipPath.moveTo(0, 0);
                mClipPath.moveTo(width, height);
            } else {
                mClipPath.moveTo(innerRectF.left, centerPoint.y - radius);
                // 绘制的内容被裁剪
                mClipPath.addCircle(centerPoint.x, centerPoint.y - radius + radius, radius, Path.Direction.CW);
            }

        } else {
            // radii supplies the per-corner sizes read in initAttrs.
            mClipPath.addRoundRect(innerRectF, radii, Path.Direction.CW);
        }


        // refresh mAreaRegion
        Region clip = new Region((int) innerRectF.left, (int) innerRectF.top, (int) innerRectF.right, (int) innerRectF.bottom);
        // setPath keeps only the part of the path inside the padded rect, which gives mAreaRegion
        // the shape's area in whole pixels.
        mAreaRegion.setPath(mClipPath, clip);
    }

    public void onClipDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40512")) {
            ipChange.ipc$dispatch("40512", new Object[]{this, canvas});
            return;
        }
        // A stroke is drawn only when its width is above zero; the default of 0 skips both passes.
        if (mStrokeWidth > 0) {
            // The first pass erases a band of content under the outline. The width is doubled
            // because a stroke is centered on the path: the outer half is later clipped away,
            // which leaves mStrokeWidth visible inside the shape.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(mStrokeWidth * 2);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(mClipPath, mPaint);

            // The second pass paints the same outline over the erased band in mStrokeColor with
            // normal blending, still using the doubled width.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            mPaint.setColor(mStrokeColor);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(mClipPath, mPaint);
        }
        // 这里占且用一个魔术颜色代替bounds
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        // Up to KitKat the content is kept only where the filled path lies, using DST_IN. Later
        // versions erase the part of the layer rect that lies outside the path, using DST_OUT.
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawPath(mClipPath, mPaint);
        } else {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            Path path = new Path();
            path.addRect(0, 0, (int) mLayer.width(), (int) mLayer.height(), Path.Direction.CW);
            // After the DIFFERENCE step only the layer area outside the shape is left, such as the
            // four corner pieces of a rounded rect.
            path.op(mClipPath, Path.Op.DIFFERENCE);
            canvas.drawPath(path, mPaint);
        }
    }

    public void drawableStateChanged(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40518")) {
            ipChange.ipc$dispatch("40518", new Object[]{this, view});
            return;
        }
        // Views that do not implement LfContainerRCAttrs are skipped, since the color can only be
        // handed back through their setStrokeColor.
        if (view instanceof LfContainerRCAttrs) {
            List<Integer> array = new ArrayList<>();
            // state_checkable is added for any Checkable view, and state_checked is added only
            // when the view is also checked.
            if (view instanceof Checkable) {
                // checkable view add state_checkable
                array.add(android.R.attr.state_checkable);

                if (((Checkable) view).isChecked()) {
                    // checked view add state_checked
                    array.add(android.R.attr.state_checked);
                }
            }

            if (view.isEnabled()) {
                array.add(android.R.attr.state_enabled);
            }

            if (view.isFocused()) {
                // state_focused
                array.add(android.R.attr.state_focused);
            }

            if (view.isPressed()) {
                // state_pressed
                array.add(android.R.attr.state_pressed);
            }

            if (view.isHovered()) {
                // state_hovered
                array.add(android.R.attr.state_hovered);
            }

            if (view.isSelected()) {
                // state_selected
                array.add(android.R.attr.state_selected);
            }

            if (view.isActivated()) {
                // state_activated
                array.add(android.R.attr.state_activated);
            }

            if (view.hasWindowFocus()) {
                // state_window_focused
                array.add(android.R.attr.state_window_focused);
            }

            // A missing list or one that is not stateful is skipped, because its color does not
            // change by state. getColorForState returns the first entry whose states all appear in
            // the array, or mDefaultStrokeColor if none match. For example, a pressed entry
            // applies only while state_pressed is in the array.
            if (null != mStrokeColorStateList && mStrokeColorStateList.isStateful()) {
                // The Integer list is copied into an int array because getColorForState takes an
                // int[].
                int[] states = new int[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    states[i] = array.get(i);
                }
                int strokeColor = mStrokeColorStateList.getColorForState(states, mDefaultStrokeColor);
                ((LfContainerRCAttrs) view).setStrokeColor(strokeColor);
            }
        }
    }

    /**
     * Callback for checked-state changes that receives the view and its new checked value.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(View RCView, boolean isChecked);
    }
}
