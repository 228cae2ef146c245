/*
 * Places child icons on a circular arc whose span runs from startAngle to endAngle, around a
 * center point inside a square view. calculateRadius picks the smallest radius at which
 * neighbouring icons do not overlap, but never less than minRadius, and getLayoutSize derives the
 * square's side from that radius. The position value (1 to 9) shifts the center toward a corner,
 * an edge or the middle of the square. toggleExpand flips the expanded state and starts a
 * FloatBallScroller; each frame comes back through onLayoutUpdate with an animated radius. While
 * moving is true, requestLayout and onLayout are skipped so ordinary layout passes cannot
 * overwrite those frames.
 */
package com.youku.laifeng.livestudio.view.floatview.menu;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.youku.laifeng.livestudio.view.floatview.FloatMenu;
import com.youku.laifeng.livestudio.view.floatview.scroll.FloatBallCallback;
import com.youku.laifeng.livestudio.view.floatview.scroll.FloatBallScroller;
import com.youku.laifeng.util.DensityUtil2;

/**
 * 包含子菜单图标的布局
 */
public class MenuLayout extends ViewGroup implements FloatBallCallback {

    /**
     * Recomputed as a side effect of getLayoutSize and toggleExpand, so it follows the current
     * child count and angles.
     */
    private int mRadius;
    /**
     * Angles are in degrees; 0 points along +x, and because screen y grows downward, larger angles
     * turn clockwise.
     */
    private float startAngle, endAngle;
    private int padding = 5;
    private int childSize;
    private boolean expanded = false;
    /**
     * True from toggleExpand until onMenuAnimationEnd; while it is set, layout requests and
     * onLayout are ignored.
     */
    private boolean moving = false;
    private FloatBallScroller animator;
    /**
     * Cell 1 to 9 chosen by the caller; 0 or any other value leaves the current center unchanged.
     */
    private int position = 1;
    private int centerX = 0, centerY = 0;
    /**
     * Static, so the value written by the most recently constructed instance is shared by all
     * instances.
     */
    private static int minRadius;

    public MenuLayout(Context context) {
        this(context, null);
    }

    public MenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        minRadius = DensityUtil2.dip2px(context, 65);
        animator = new FloatBallScroller(this);
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * 确定中心点
     *
     * @param position 在屏幕的相对位置
     */
    public void updateCenter(int position) {
        // getLayoutSize must run first because it refreshes mRadius, which getRadiusAndPadding
        // then reads. Example: childSize 40, padding 5, mRadius 100 gives size 265; case 1 gives
        // center (132 - 110, 132 - 110) = (22, 22).
        int size = getLayoutSize();
        switch (position) {
            case 0:
                break;
            case 1:
                centerX = size / 2 - getRadiusAndPadding();
                centerY = size / 2 - getRadiusAndPadding();
                break;
            case 2:
                centerX = centerY = size / 2;
                centerY -= getRadiusAndPadding();
                break;
            case 3:
                centerX = size / 2 + getRadiusAndPadding();
                centerY = size / 2 - getRadiusAndPadding();
                break;
            case 4:
                centerX = size / 2 - getRadiusAndPadding();
                centerY = size / 2;
                break;
            case 5:
                centerX = centerY = size / 2;
                break;
            case 6:
                centerX = size / 2 + getRadiusAndPadding();
                centerY = size / 2;
                break;
            case 7:
                centerX = size / 2 - getRadiusAndPadding();
                centerY = size / 2 + getRadiusAndPadding();
                break;
            case 8:
                centerX = centerY = size / 2;
                centerY += getRadiusAndPadding();
                break;
            case 9:
                centerX = size / 2 + getRadiusAndPadding();
                centerY = size / 2 + getRadiusAndPadding();
                break;
        }
    }

    private int getRadiusAndPadding() {
        return mRadius + 2 * padding;
    }

    /**
     * 计算菜单的半径
     *
     * @param angle     菜单跨度的角度
     * @param count     子图标个数
     * @param childSize 子图标大小
     * @param padding   子图标之间的间距
     * @param minRadius 最小半径
     * @return int
     */
    private static int calculateRadius(float angle, int count, int childSize, int padding, int minRadius) {
        // With zero or one icon there is no neighbour spacing to satisfy.
        if (count < 2) {
            return minRadius;
        }
        // A full circle has as many gaps as icons; an open arc has one fewer. The chord between
        // neighbours, 2R·sin(half gap), must reach childSize + padding. Example: 90°, 4 icons,
        // childSize 40, padding 5 gives 3 gaps and a 15° half gap; 45 / 2 (integer division) = 22,
        // and 22 / sin 15° ≈ 85.
        float perAngle = (angle == 360 ? count : count - 1);
        perAngle = angle / perAngle / 2;
        return Math.max((int) ((childSize + padding) / 2 / Math.sin(Math.toRadians(perAngle))), minRadius);
    }

    /**
     * 计算子图标的位置
     *
     * @param x                中心点x
     * @param y                中心点y
     * @param mRadius          菜单半径
     * @param currentChildAngle 当前子图标的角度
     * @param childSize        子图标的大小
     * @return Rect
     */
    private static Rect calculateChildRect(int x, int y, int mRadius, float currentChildAngle, int childSize) {
        // The icon's center lies on the circle; the returned Rect is a childSize square around it.
        double tempX = x + (mRadius) * Math.cos(Math.toRadians(currentChildAngle));
        double tempY = y + (mRadius) * Math.sin(Math.toRadians(currentChildAngle));
        return new Rect((int) (tempX - childSize / 2), (int) (tempY - childSize / 2),
                (int) (tempX + childSize / 2), (int) (tempY + childSize / 2));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are ignored: the view is always a square of the computed size, and
        // each child is forced to exactly childSize.
        int layoutSize = getLayoutSize();
        setMeasuredDimension(layoutSize, layoutSize);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY));
        }
    }

    /**
     * 图标布局的大小
     */
    private int getLayoutSize() {
        mRadius = calculateRadius(Math.abs(endAngle - startAngle),
                getChildCount(), childSize, padding, minRadius);
        return 2 * mRadius + childSize + padding + 20;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A running animation owns child positions, so a normal pass must not reset them.
        if (moving) {
            return;
        }
        updateCenter(position);
        // Radius 0 stacks every child on the center point; only the animation spreads them out.
        layoutChildren(0);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        // The quadrant of startAngle picks the order: truncating startAngle / 90 gives 0 or 3 for
        // natural order, and anything else reverses it. Example: 180 → 2 → reversed.
        if(!isReversedOrder()) {
            return childCount - index - 1;
        }
        else return index;
    }

    /**
     * 逆序
     */
    private boolean isReversedOrder() {
        int quadrant = (int) (startAngle / 90);
        return quadrant == 0 || quadrant == 3;
    }

    /**
     * 子图标布局
     * @param animRadius 动画半径
     */
    private void layoutChildren(int animRadius) {
        int cCount = getChildCount();
        float startAngle = this.startAngle;
        float perAngleSize;
        float angle = Math.abs(endAngle - startAngle);
        // One icon goes to the middle of the arc; two go at the ends of an exact 90° arc,
        // otherwise at one and two thirds. Example: 180° with two icons gives start+60 and
        // start+120.
        if (cCount == 1) {
            float time = cCount + 1;
            perAngleSize = angle / time;
            startAngle += perAngleSize;
        } else if (cCount == 2) {
            if (Math.abs(angle - 90) == 0) {
                int time = cCount - 1;
                perAngleSize = angle / time;
            } else {
                float time = cCount + 1;
                perAngleSize = angle / time;
                startAngle += perAngleSize;
            }
        } else {
            // Three or more icons include both arc ends, except on a 360° circle, where the end
            // would land on the start.
            int time = angle == 360 ? cCount : cCount - 1;
            perAngleSize = angle / time;
        }
        for (int i = 0; i < cCount; i++) {
            // The drawing order also decides which child takes each slot along the arc.
            int incre = getChildDrawingOrder(cCount, i);
            Rect rect = calculateChildRect(this.centerX, this.centerY,
                    animRadius, startAngle, childSize);
            startAngle += perAngleSize;
            getChildAt(incre).layout(
                    rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    @Override
    public void requestLayout() {
        if (!moving) super.requestLayout();
    }

    public void toggleExpand(int position, int duration) {
        this.position = position;
        this.expanded = !expanded;
        mRadius = calculateRadius(Math.abs(endAngle - startAngle),
                getChildCount(), childSize, padding, minRadius);
        // Expanding passes 0 and mRadius to the scroller; collapsing passes mRadius and -mRadius.
        // The frames arrive in onLayoutUpdate.
        int start = expanded ? 0 : mRadius;
        int end = expanded ? mRadius : -mRadius;
        moving = true;
        animator.startScroll(start, 0, end, 0, duration);
    }


    public boolean isMoving() {
        return moving;
    }

    @Override
    public void onLayoutUpdate(int position, int duration, int layoutAnimRadius, int animRadius) {
        // Only layoutAnimRadius is used; the other arguments are ignored.
        layoutChildren(layoutAnimRadius);
    }

    @Override
    public void onMenuAnimationEnd() {
        moving = false;
        // The parent must be a FloatMenu; a collapsed menu removes itself once its animation
        // finishes.
        if (!expanded) {
            ((FloatMenu) getParent()).remove();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setAngles(float startAngle, float endAngle, int position) {
        // position is stored even when the angles are unchanged, but recentering and relayout
        // happen only when they differ.
        this.position = position;
        if (this.startAngle == startAngle && this.endAngle == endAngle) return;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        updateCenter(position);
        requestLayout();
    }

    public void setChildSize(int childSize) {
        this.childSize = childSize;
    }

    public int getChildSize() {
        return childSize;
    }

    public void setExpand(boolean expand) {
        // Sets the flag without animating or laying out.
        expanded = expand;
    }
}
