/*
 * Lays out its children on a circular arc around a movable center and animates the arc's radius to
 * open or close it. Callers set the arc with setAngles and the child size with setChildSize.
 * computeRadius turns the sweep, child count and size into a radius, which onMeasure uses for a
 * square size and updateCenter uses to shift the center by a 3x3 position. toggleMenu flips the
 * expanded state, sets moving and starts a BallAnimator whose updates place the children again at
 * each radius. While moving, requestLayout and onLayout do nothing, and when a collapse ends the
 * parent FloatMenu is told to remove the menu.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.menu;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.anim.BallAnimator;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.anim.FloatWidget;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.util.DensityUtil2;

public class MenuLayout extends ViewGroup
  implements FloatWidget
{
  private static transient IpChange $ipChange;
  /**
   * Static, so every instance shares it and each constructor call overwrites it with 65 dp
   * converted to pixels by DensityUtil2.
   */
  private static int minRadius;
  private BallAnimator animator;
  private int centerX = 0;
  private int centerY = 0;
  private int childSize;
  private float endAngle;
  /**
   * Flipped by toggleMenu before the animation starts; onAnimationEnd reads it to decide whether
   * to remove the menu.
   */
  private boolean expanded = false;
  /**
   * Current full radius in pixels; recomputed as a side effect of getLayoutSize and toggleMenu,
   * then read by getRadiusAndPadding.
   */
  private int mRadius;
  /**
   * True from toggleMenu until onAnimationEnd; it blocks requestLayout and onLayout so that only
   * animation updates move the children.
   */
  private boolean moving = false;
  /**
   * Pixel gap kept between neighbouring children, also added to the layout size and to the center
   * offset.
   */
  private int padding = 5;
  /**
   * Grid cell from 1 to 9 read by updateCenter; it stays 1 until setAngles or toggleMenu sets it.
   */
  private int position = 1;
  private float startAngle;
  
  public MenuLayout(Context context)
  {
    this(context, null);
  }
  
  public MenuLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    minRadius = DensityUtil2.dip2px(context, 65.0F);
    this.animator = new BallAnimator(this);
    // Lets getChildDrawingOrder decide which child is drawn on top where children overlap, as they
    // do at radius 0.
    setChildrenDrawingOrderEnabled(true);
  }
  
  // Smallest radius at which neighbouring children do not overlap along the arc.
  private static int computeRadius(float sweep, int count, int size, int gap, int min)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10783")) {
      return ((Integer)change.ipc$dispatch("10783", new Object[] { Float.valueOf(sweep), Integer.valueOf(count), Integer.valueOf(size), Integer.valueOf(gap), Integer.valueOf(min) })).intValue();
    }
    if (count < 2) {
      return min;
    }
    // A full circle has as many gaps as children because the last wraps round to the first; a
    // partial arc puts children on both ends, so it has one gap fewer.
    int slots;
    if (sweep == 360.0F) {
      slots = count;
    } else {
      slots = count - 1;
    }
    // Neighbours are a chord of 2 r sin(halfStep) apart, and r solves chord = size + gap. Example:
    // sweep 90 and count 3 give 2 slots, step 45, halfStep 22.5 with sin about 0.383; size 40 and
    // gap 5 give 45 / 2 = 22 in integer math, and 22 / 0.383 is about 57, raised to min if
    // smaller. A zero sweep with two or more children divides by sin 0, and the int cast turns the
    // infinity into Integer.MAX_VALUE.
    float halfStep = sweep / slots / 2.0F;
    return Math.max((int)((size + gap) / 2 / Math.sin(Math.toRadians(halfStep))), min);
  }
  
  private static Rect computeChildRect(int originX, int originY, int radius, float angle, int size)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10825")) {
      return (Rect)change.ipc$dispatch("10825", new Object[] { Integer.valueOf(originX), Integer.valueOf(originY), Integer.valueOf(radius), Float.valueOf(angle), Integer.valueOf(size) });
    }
    // Angles are degrees from the positive x axis; with screen y growing downward, 90 lies
    // straight below the origin. Example: origin (100,100), radius 50, angle 0 and size 40 give
    // center (150,100) and the rect (130,80,170,120), with half taken in integer math.
    double distance = radius;
    double degrees = angle;
    double x = originX + Math.cos(Math.toRadians(degrees)) * distance;
    double y = originY + distance * Math.sin(Math.toRadians(degrees));
    double half = size / 2;
    return new Rect((int)(x - half), (int)(y - half), (int)(x + half), (int)(y + half));
  }
  
  private void layoutChildren(int radius)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10940"))
    {
      change.ipc$dispatch("10940", new Object[] { this, Integer.valueOf(radius) });
      return;
    }
    // Children are spread over the absolute sweep starting at startAngle and always stepping to
    // larger angles, whichever of the two angles is larger.
    int childCount = getChildCount();
    float angle = this.startAngle;
    float step = Math.abs(this.endAngle - angle);
    // One child sits in the middle of the arc: a sweep of 120 gives step 60 and angle startAngle +
    // 60.
    if (childCount == 1)
    {
      step /= childCount + 1;
      angle += step;
    }
    else if (childCount == 2)
    {
      // Two children sit at the thirds of the arc, so a sweep of 120 puts them at startAngle + 40
      // and + 80; only an exact 90 puts them on both ends.
      if (step != 90.0F)
      {
        step /= childCount + 1;
        angle += step;
      }
      else
      {
        step /= childCount - 1;
      }
    }
    else if (step == 360.0F)
    {
      step /= childCount;
    }
    else
    {
      step /= childCount - 1;
    }
    for (int index = 0; index < childCount; index++)
    {
      // Children are visited in drawing order, so which child sits at startAngle follows
      // isReversedOrder.
      int childIndex = getChildDrawingOrder(childCount, index);
      Rect rect = computeChildRect(this.centerX, this.centerY, radius, angle, this.childSize);
      angle += step;
      getChildAt(childIndex).layout(rect.left, rect.top, rect.right, rect.bottom);
    }
  }
  
  // True when the start angle lies in the first or fourth quadrant.
  private boolean isReversedOrder()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10913")) {
      return ((Boolean)change.ipc$dispatch("10913", new Object[] { this })).booleanValue();
    }
    // Truncation maps 0 to just under 90 to 0 and 270 to just under 360 to 3; starts above -90
    // also truncate to 0, while 360 or more gives 4 or more and counts as not reversed.
    int quadrant = (int)(this.startAngle / 90.0F);
    return (quadrant == 0) || (quadrant == 3);
  }
  
  @Override
  protected int getChildDrawingOrder(int childCount, int index)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10891")) {
      return ((Integer)change.ipc$dispatch("10891", new Object[] { this, Integer.valueOf(childCount), Integer.valueOf(index) })).intValue();
    }
    // Otherwise the order is mirrored: with 3 children, index 0, 1, 2 maps to 2, 1, 0, so the last
    // child is drawn first and is also placed first, at startAngle.
    if (!isReversedOrder()) {
      index = childCount - index - 1;
    }
    return index;
  }
  
  public int getChildSize()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "11030")) {
      return ((Integer)change.ipc$dispatch("11030", new Object[] { this })).intValue();
    }
    return this.childSize;
  }
  
  public boolean isExpanded()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10989")) {
      return ((Boolean)change.ipc$dispatch("10989", new Object[] { this })).booleanValue();
    }
    return this.expanded;
  }
  
  public boolean isMoving()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10970")) {
      return ((Boolean)change.ipc$dispatch("10970", new Object[] { this })).booleanValue();
    }
    return this.moving;
  }
  
  @Override
  public void onAnimationEnd()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10982"))
    {
      change.ipc$dispatch("10982", new Object[] { this });
      return;
    }
    // Clearing moving first lets later layout requests through again.
    this.moving = false;
    // Only a finished collapse removes the menu; the parent must be a FloatMenu, or the cast
    // throws ClassCastException.
    if (!this.expanded) {
      ((FloatMenu)getParent()).remove();
    }
  }
  
  @Override
  public void onAnimationUpdate(int startX, int startY, int currentX, int currentY)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10972"))
    {
      change.ipc$dispatch("10972", new Object[] { this, Integer.valueOf(startX), Integer.valueOf(startY), Integer.valueOf(currentX), Integer.valueOf(currentY) });
      return;
    }
    // toggleMenu passes the radius in the x slot of the animator, so currentX is read as the
    // current radius and the y values are ignored.
    layoutChildren(currentX);
  }
  
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10851"))
    {
      change.ipc$dispatch("10851", new Object[] { this, Boolean.valueOf(changed), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom) });
      return;
    }
    // During an animation, the positions set by onAnimationUpdate are left in place.
    if (this.moving) {
      return;
    }
    // Outside an animation every pass recenters for the stored position and stacks all children on
    // the center at radius 0.
    updateCenter(this.position);
    layoutChildren(0);
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10836"))
    {
      change.ipc$dispatch("10836", new Object[] { this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec) });
      return;
    }
    // Measure specs from the parent are ignored; the view is always a square sized from the arc.
    int size = getLayoutSize();
    setMeasuredDimension(size, size);
    int childCount = getChildCount();
    for (int index = 0; index < childCount; index++) {
      // Each child gets a spec of childSize in both directions, whatever its own layout parameters
      // ask for.
      getChildAt(index).measure(View.MeasureSpec.makeMeasureSpec(this.childSize, 1073741824), View.MeasureSpec.makeMeasureSpec(this.childSize, 1073741824));
    }
  }
  
  private int getLayoutSize()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10849")) {
      return ((Integer)change.ipc$dispatch("10849", new Object[] { this })).intValue();
    }
    // Also stores the radius in mRadius, which updateCenter and getRadiusAndPadding read
    // afterwards.
    this.mRadius = computeRadius(Math.abs(this.endAngle - this.startAngle), getChildCount(), this.childSize, this.padding, minRadius);
    // Example: mRadius 100, childSize 40 and padding 5 give 200 + 40 + 5 + 20 = 265 pixels: the
    // diameter, half a child beyond each end, the padding and a fixed 20.
    return this.mRadius * 2 + this.childSize + this.padding + 20;
  }
  
  @Override
  public void requestLayout()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10951"))
    {
      change.ipc$dispatch("10951", new Object[] { this });
      return;
    }
    // Layout requests from children climb through here too, so while moving none of them reach the
    // parent and no measure pass runs mid-animation.
    if (!this.moving) {
      super.requestLayout();
    }
  }
  
  public void setAngles(float startAngle, float endAngle, int position)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10994"))
    {
      change.ipc$dispatch("10994", new Object[] { this, Float.valueOf(startAngle), Float.valueOf(endAngle), Integer.valueOf(position) });
      return;
    }
    // The position is stored even when the angles are unchanged; in that case the center moves
    // only at the next onLayout.
    this.position = position;
    if ((this.startAngle == startAngle) && (this.endAngle == endAngle)) {
      return;
    }
    this.startAngle = startAngle;
    this.endAngle = endAngle;
    updateCenter(position);
    requestLayout();
  }
  
  public void setChildSize(int childSize)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "11020"))
    {
      change.ipc$dispatch("11020", new Object[] { this, Integer.valueOf(childSize) });
      return;
    }
    this.childSize = childSize;
  }
  
  public void setExpand(boolean expanded)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "11035"))
    {
      change.ipc$dispatch("11035", new Object[] { this, Boolean.valueOf(expanded) });
      return;
    }
    this.expanded = expanded;
  }
  
  public void toggleMenu(int position, int duration)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10960"))
    {
      change.ipc$dispatch("10960", new Object[] { this, Integer.valueOf(position), Integer.valueOf(duration) });
      return;
    }
    this.position = position;
    // expanded flips before the animation starts, so isExpanded reports the target state
    // throughout it.
    this.expanded ^= true;
    this.moving = true;
    // Example with mRadius 100: opening animates from radius 0 by +100, and closing animates from
    // 100 by -100, ending at 0.
    this.mRadius = computeRadius(Math.abs(this.endAngle - this.startAngle), getChildCount(), this.childSize, this.padding, minRadius);
    int startRadius;
    if (this.expanded) {
      startRadius = 0;
    } else {
      startRadius = this.mRadius;
    }
    int deltaRadius;
    if (this.expanded) {
      deltaRadius = this.mRadius;
    } else {
      deltaRadius = -this.mRadius;
    }
    this.animator.start(startRadius, 0, deltaRadius, 0, duration);
  }
  
  private int getRadiusAndPadding()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10751")) {
      return ((Integer)change.ipc$dispatch("10751", new Object[] { this })).intValue();
    }
    // Example: mRadius 100 and padding 5 give an offset of 110 pixels from the middle.
    return this.mRadius + this.padding * 2;
  }
  
  // Shifts the arc center by position on a 3x3 grid (1 top-left .. 9 bottom-right).
  public void updateCenter(int position)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10747"))
    {
      change.ipc$dispatch("10747", new Object[] { this, Integer.valueOf(position) });
      return;
    }
    // getLayoutSize refreshes mRadius before getRadiusAndPadding reads it, so the offset matches
    // the current angles and child count.
    int size = getLayoutSize();
    int half;
    switch (position)
    {
    // Values outside 1 to 9 leave the previous center unchanged.
    default: 
      return;
    case 9: 
      half = size / 2;
      this.centerX = (half + getRadiusAndPadding());
      this.centerY = (half + getRadiusAndPadding());
      return;
    case 8: 
      half = size / 2;
      this.centerX = half;
      this.centerY = (half + getRadiusAndPadding());
      return;
    case 7: 
      half = size / 2;
      this.centerX = (half - getRadiusAndPadding());
      this.centerY = (half + getRadiusAndPadding());
      return;
    case 6: 
      half = size / 2;
      this.centerX = (half + getRadiusAndPadding());
      this.centerY = half;
      return;
    case 5: 
      half = size / 2;
      this.centerX = half;
      this.centerY = half;
      return;
    case 4: 
      half = size / 2;
      this.centerX = (half - getRadiusAndPadding());
      this.centerY = half;
      return;
    case 3: 
      half = size / 2;
      this.centerX = (half + getRadiusAndPadding());
      this.centerY = (half - getRadiusAndPadding());
      return;
    case 2: 
      half = size / 2;
      this.centerX = half;
      this.centerY = (half - getRadiusAndPadding());
      return;
    // Position 1 falls through to the code after the switch. Example: size 265 gives half 132, and
    // an offset of 110 puts the center at (22,22) for position 1 and at (242,242) for position 9.
    case 1: 
    }
    half = size / 2;
    this.centerX = (half - getRadiusAndPadding());
    this.centerY = (half - getRadiusAndPadding());
  }
}
