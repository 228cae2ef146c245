/*
 * Builds a GradientDrawable through chained setters that each return the same builder, then
 * returns it or sets it as a view background. On API 16 and later every setter changes one live
 * drawable in place. Below API 16 a gradient call replaces the drawable with a new one. Each
 * setter therefore also records its values in an AttrContainer, and build() replays them onto the
 * new drawable. Each method first offers its call to a static IpChange hook and returns that
 * result when the hook takes it.
 */
package com.youku.live.dago.utils;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Build;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Build shape of background.
 *
 */
public class ShapeBuilder {
    /**
     * Static hook shared by every instance; while it is null, support(...) is passed null and each
     * method runs its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Shape being built; on API 16 and later it is the only copy of the state, but below 16 a
     * gradient call swaps it for a fresh instance.
     */
    private GradientDrawable drawable = new GradientDrawable();
    /**
     * Set once a gradient has replaced the drawable below API 16, telling build() that the
     * recorded attributes must be reapplied.
     */
    private boolean isOperate;
    /**
     * Non-null only below API 16, so every "container != null" check below is also a check for the
     * old API path.
     */
    private AttrContainer container;

    private ShapeBuilder() {
        // Only old platforms need the recorded copy, because from API 16 the gradient is applied
        // without replacing the drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            container = new AttrContainer();
        }
    }

    /**
     * Plain record of the last value passed to each setter, read back only by operateMethod.
     */
    public class AttrContainer {
        private static transient IpChange $ipChange;
        public int type;
        public int strokeWidth, stokeColor, dashWidth, dashGap, solid;
        public float topLeft, topRight, botLeft, botRight;
        public int gradientType;
        public float gradientCenterX, gradientCenterY;
        public float gradientRadius;

        public int width, height;

        private AttrContainer() {}

        /**
         * Keeps the corners in top-left, top-right, bottom-left, bottom-right order, matching the
         * radius(...) arguments it is replayed into.
         */
        private void setRadius(float topLeft, float topRight, float botLeft, float botRight) {
            IpChange change = $ipChange;
            // When the hook supports this key, the arguments are passed to it and the method
            // returns at once without running the body.
            if (AndroidInstantRuntime.support(change, "37145")) {
                change.ipc$dispatch("37145", new Object[]{this, topLeft, topRight, botLeft, botRight});
                return;
            }
            this.topLeft = topLeft;
            this.topRight = topRight;
            this.botLeft = botLeft;
            this.botRight = botRight;
        }
    }

    /**
     * The constructor is private, so this is the only way to get a builder; each call starts with
     * a new, empty drawable.
     */
    public static ShapeBuilder create() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36972")) {
            return (ShapeBuilder) change.ipc$dispatch("36972", new Object[0]);
        }
        return new ShapeBuilder();
    }

    /**
     * Set drawable shape
     *
     * @param type shape type
     *
     * @return Current instance
     * @see GradientDrawable#RECTANGLE
     * @see GradientDrawable#OVAL
     * @see GradientDrawable#LINE
     * @see GradientDrawable#RING
     */
    public ShapeBuilder type(int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36978")) {
            return (ShapeBuilder) change.ipc$dispatch("36978", new Object[]{this, type});
        }
        drawable.setShape(type);
        if (container != null) {
            container.type = type;
        }
        return this;
    }

    /**
     * Set stroke
     *
     * @param strokeWidth stroke width
     * @param stokeColor  stroke color
     *
     * @return Current instance
     */
    public ShapeBuilder stroke(int strokeWidth, int stokeColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36987")) {
            return (ShapeBuilder) change.ipc$dispatch("36987", new Object[]{this, strokeWidth, stokeColor});
        }
        // The two-argument form records no dash values, so a later replay calls the four-argument
        // stroke with whatever dash values were stored before (zero if none).
        drawable.setStroke(strokeWidth, stokeColor);
        if (container != null) {
            container.strokeWidth = strokeWidth;
            container.stokeColor = stokeColor;
        }
        return this;
    }

    /**
     * Set stroke
     *
     * @param strokeWidth stroke width
     * @param stokeColor  stroke color
     * @param dashWidth   dash width
     * @param dashGap     dash gap
     *
     * @return Current instance
     * @see GradientDrawable#setStroke(int, int, float, float)
     */
    public ShapeBuilder stroke(int strokeWidth, int stokeColor, int dashWidth, int dashGap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36993")) {
            return (ShapeBuilder) change.ipc$dispatch("36993",
                    new Object[]{this, strokeWidth, stokeColor, dashWidth, dashGap});
        }
        drawable.setStroke(strokeWidth, stokeColor, dashWidth, dashGap);
        if (container != null) {
            container.strokeWidth = strokeWidth;
            container.stokeColor = stokeColor;
            container.dashWidth = dashWidth;
            container.dashGap = dashGap;
        }
        return this;
    }

    /**
     * Set background color
     *
     * @param solid color
     *
     * @return Current instance
     */
    public ShapeBuilder solid(int solid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37008")) {
            return (ShapeBuilder) change.ipc$dispatch("37008", new Object[]{this, solid});
        }
        // A stored color of 0 is never replayed, so below API 16 a transparent solid set before a
        // gradient is lost.
        drawable.setColor(solid);
        if (container != null) {
            container.solid = solid;
        }
        return this;
    }

    /**
     * Set radius
     *
     * @param radius radius
     *
     * @return Current instance
     */
    public ShapeBuilder radius(float radius) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37016")) {
            return (ShapeBuilder) change.ipc$dispatch("37016", new Object[]{this, radius});
        }
        // One value for all four corners; below API 16 it is recorded as four equal corners so the
        // replay can use the per-corner form.
        drawable.setCornerRadius(radius);
        if (container != null) {
            container.setRadius(radius, radius, radius, radius);
        }
        return this;
    }

    /**
     * Set radius of single corner
     *
     * @param topLeft  left top radius
     * @param topRight right top radius
     * @param botLeft  left bottom radius
     * @param botRight right bottom radius
     *
     * @return Current instance
     */
    @Deprecated
    public ShapeBuilder radius(float topLeft, float topRight, float botLeft, float botRight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37021")) {
            return (ShapeBuilder) change.ipc$dispatch("37021", new Object[]{this, topLeft, topRight, botLeft, botRight});
        }
        // Kept only as a forwarding alias, so both names record and apply corners the same way.
        return roundRadius(topLeft, topRight, botLeft, botRight);
    }

    /**
     * Set radius of single corner
     *
     * @param topLeft  left top radius
     * @param topRight right top radius
     * @param botLeft  left bottom radius
     * @param botRight right bottom radius
     *
     * @return Current instance
     */
    public ShapeBuilder roundRadius(float topLeft, float topRight, float botLeft, float botRight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37032")) {
            return (ShapeBuilder) change.ipc$dispatch("37032", new Object[]{this, topLeft, topRight, botLeft, botRight});
        }
        // setCornerRadii takes x,y pairs clockwise from top-left, so bottom-right comes before
        // bottom-left: roundRadius(1,2,3,4) gives {1,1,2,2,4,4,3,3}.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, botRight, botRight, botLeft, botLeft});
        if (container != null) {
            container.setRadius(topLeft, topRight, botLeft, botRight);
        }
        return this;
    }

    public ShapeBuilder gradient(int startColor, int centerColor, int endColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37043")) {
            return (ShapeBuilder) change.ipc$dispatch("37043", new Object[]{this, startColor, centerColor, endColor});
        }
        // Three-color gradient with a fixed top-to-bottom direction.
        return gradientInit(Orientation.TOP_BOTTOM, startColor, centerColor, endColor);
    }

    /**
     * Set gradient drawable, only support two color gradient. Use
     * {@link #gradientInit(Orientation, int...)} instead for more
     * colors.
     *
     * @param orientation orientation of gradient.
     * @param startColor  start color
     * @param endColor    end color
     *
     * @return Current instance
     * @see #gradientInit(Orientation, int...)
     */
    public ShapeBuilder gradient(Orientation orientation, int startColor, int endColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37057")) {
            return (ShapeBuilder) change.ipc$dispatch("37057", new Object[]{this, orientation, startColor, endColor});
        }
        // Passes the two colors through the varargs gradientInit, the only overload that takes a
        // color count other than three.
        return gradientInit(orientation, startColor, endColor);
    }

    /**
     * Support gradient drawable with angle
     *
     * @param angle 0/45/90/135/180/225/270/315
     * @param startColor  start color
     * @param centerColor middle color
     * @param endColor    end color
     * @return current instance
     * @see #gradient(Orientation, int, int, int)
     */
    public ShapeBuilder gradient(int angle, int startColor, int centerColor, int endColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37066")) {
            return (ShapeBuilder) change.ipc$dispatch("37066", new Object[]{this, angle, startColor, centerColor, endColor});
        }
        // Java's % keeps the sign, so 360 is added back: 405 becomes 45 and -90 becomes 270. Only
        // the eight listed values set an orientation; any other angle keeps top-to-bottom.
        angle = (angle % 360 + 360) % 360;
        Orientation orientation = Orientation.TOP_BOTTOM;
        // Zero runs left to right and each 45 turns counterclockwise, so 90 is bottom-to-top and
        // 270 is top-to-bottom; an input of 450 becomes 90 and maps to BOTTOM_TOP.
        switch (angle) {
            case 0:
                orientation = Orientation.LEFT_RIGHT;
                break;
            case 45:
                orientation = Orientation.BL_TR;
                break;
            case 90:
                orientation = Orientation.BOTTOM_TOP;
                break;
            case 135:
                orientation = Orientation.BR_TL;
                break;
            case 180:
                orientation = Orientation.RIGHT_LEFT;
                break;
            case 225:
                orientation = Orientation.TR_BL;
                break;
            case 270:
                orientation = Orientation.TOP_BOTTOM;
                break;
            case 315:
                orientation = Orientation.TL_BR;
                break;
        }
        // Reaches the same three-color path as the Orientation overload, so the angle only picks
        // the direction.
        return gradient(orientation, startColor, centerColor, endColor);
    }

    /**
     * Support gradient drawable with three colors.
     *
     * @param orientation   orientation of gradient.
     * @param startColor    start color
     * @param centerColor   middle color
     * @param endColor      end color
     *
     * @return current instance
     * @see #gradient(Orientation, int, int)
     */
    public ShapeBuilder gradient(Orientation orientation, int startColor, int centerColor, int endColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37076")) {
            return (ShapeBuilder) change.ipc$dispatch("37076", new Object[]{this, orientation, startColor, centerColor, endColor});
        }
        // With exactly three int colors Java picks the private fixed-arity gradientInit over the
        // public varargs one.
        return gradientInit(orientation, startColor, centerColor, endColor);
    }

    private ShapeBuilder gradientInit(Orientation orientation, int startColor, int centerColor, int endColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37081")) {
            return (ShapeBuilder) change.ipc$dispatch("37081", new Object[]{this, orientation, startColor, centerColor, endColor});
        }
        // From API 16 orientation and colors can be set on the existing drawable, so earlier
        // shape, stroke and corner settings stay in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            drawable.setOrientation(orientation);
            drawable.setColors(new int[]{startColor, centerColor, endColor});
        } else {
            // The new drawable carries only orientation and colors; the other settings stay in the
            // container until build() replays them.
            isOperate = true;
            drawable = new GradientDrawable(orientation, new int[]{startColor, centerColor, endColor});
        }
        return this;
    }

    public ShapeBuilder gradientInit(Orientation orientation, int... colors) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37088")) {
            return (ShapeBuilder) change.ipc$dispatch("37088", new Object[]{this, orientation, colors});
        }
        // Same split as the three-color version, but the caller's array is handed straight to the
        // drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            drawable.setOrientation(orientation);
            drawable.setColors(colors);
        } else {
            isOperate = true;
            drawable = new GradientDrawable(orientation, colors);
        }
        return this;
    }

    public ShapeBuilder gradientType(int gradientType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37092")) {
            return (ShapeBuilder) change.ipc$dispatch("37092", new Object[]{this, gradientType});
        }
        // Recorded below API 16 so the setting survives if a later gradient call replaces the
        // drawable.
        drawable.setGradientType(gradientType);
        if (container != null) {
            container.gradientType = gradientType;
        }
        return this;
    }

    public ShapeBuilder gradientCenter(float gradientCenterX, float gradientCenterY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37095")) {
            return (ShapeBuilder) change.ipc$dispatch("37095", new Object[]{this, gradientCenterX, gradientCenterY});
        }
        drawable.setGradientCenter(gradientCenterX, gradientCenterY);
        if (container != null) {
            container.gradientCenterX = gradientCenterX;
            container.gradientCenterY = gradientCenterY;
        }
        return this;
    }

    public ShapeBuilder gradientRadius(float gradientRadius) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37099")) {
            return (ShapeBuilder) change.ipc$dispatch("37099", new Object[]{this, gradientRadius});
        }
        drawable.setGradientRadius(gradientRadius);
        if (container != null) {
            container.gradientRadius = gradientRadius;
        }
        return this;
    }

    /**
     * Set size of shape.
     *
     * @param width  width
     * @param height height
     *
     * @return Current instance
     */
    public ShapeBuilder setSize(int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37102")) {
            return (ShapeBuilder) change.ipc$dispatch("37102", new Object[]{this, width, height});
        }
        // Below API 16 the width and height are also stored and replayed after a gradient swaps
        // the drawable.
        drawable.setSize(width, height);
        if (container != null) {
            container.width = width;
            container.height = height;
        }
        return this;
    }

    public void build(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37103")) {
            change.ipc$dispatch("37103", new Object[]{this, view});
            return;
        }
        // Builds first so that any replay below API 16 is finished before the drawable is
        // attached; with a null view the drawable is still built, just not set.
        build();
        if (view == null) {
            return;
        }
        // setBackground exists only from API 16, so older platforms use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static void clearBg(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37105")) {
            change.ipc$dispatch("37105", new Object[]{v});
            return;
        }
        // A resource id of 0 removes the background; a null view throws because the call is made
        // on it directly.
        v.setBackgroundResource(0);
    }

    public GradientDrawable build() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37107")) {
            return (GradientDrawable) change.ipc$dispatch("37107", new Object[]{this});
        }
        // Setters have already changed this drawable in place, so nothing needs replaying.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return drawable;
        }
        // isOperate is never cleared, so each call to build() below API 16 replays the stored
        // values again.
        if (isOperate) {
            operateMethod();
        }
        return drawable;
    }

    /*
     * less than Built 16 use this
     */
    private void operateMethod() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37109")) {
            change.ipc$dispatch("37109", new Object[]{this});
            return;
        }
        if (container != null) {
            // Each chained setter writes to the current drawable and stores the same value back
            // into the container, leaving the record unchanged.
            type(container.type)
                    .stroke(container.strokeWidth, container.stokeColor, container.dashWidth, container.dashGap)
                    .radius(container.topLeft, container.topRight, container.botLeft, container.botRight)
                    .setSize(container.width, container.height)
                    .gradientType(container.gradientType)
                    .gradientCenter(container.gradientCenterX, container.gradientCenterY)
                    .gradientRadius(container.gradientRadius);
            // Zero counts as "no solid set"; GradientDrawable.setColor swaps the gradient for a
            // single color, so skipping 0 keeps a gradient-only shape.
            if (container.solid != 0) {
                solid(container.solid);
            }
        }
    }

}
