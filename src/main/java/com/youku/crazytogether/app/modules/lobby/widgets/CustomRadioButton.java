/*
 * Radio button that shows one icon above or below its text and switches between a default image
 * and a pressed image through a StateListDrawable it builds itself. The constructor reads both
 * drawables, a width-to-height ratio, a control height, an optional fixed icon size and the
 * direction from XML attributes, and converts the sizes from dp to pixels with UIUtil.dip2px. The
 * icon is sized either to the fixed width and height or to the height left over after text,
 * drawable spacing and padding, then attached as the top or bottom compound drawable.
 * setDefaultDrawable and setPressedDrawable rebuild the icon the same way, and the size and
 * direction setters only take effect at the next such rebuild.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.core.R;

public class CustomRadioButton extends RadioButton {
    /**
     * 图标显示的位置，只能显示在上面或者下面。
     * TOP = 0
     * BOTTOM = 1
     */
    private enum Direction {
        TOP, BOTTOM
    }



    /**
     * Stays TOP unless the direction attribute holds 1, or setmDirection changes it before a
     * rebuild.
     */
    private Direction direction = Direction.TOP;
    // default状态下的Drawable对象
    private Drawable defaultDrawable = null;
    // pressed状态下的Drawable对象
    private Drawable pressedDrawable = null;
    // 缩放比例，即宽/高
    private float mScaleRatio = 1.0f;
    // Drawable 的高 和 宽
    private int drawableHeight;
    /**
     * Both hold pixels after construction, and they replace the height-derived icon size only when
     * both are non-zero.
     */
    private int drawableWidth;
    // CustomRadioButton的高度
    private int mHeight = 0;

    public int getDrawableHeight() {
        return drawableHeight;
    }

    /**
     * Only stores the value, which is treated as pixels; the icon bounds change only when
     * setDefaultDrawable or setPressedDrawable next rebuilds the drawable.
     */
    public void setDrawableHeight(int drawableHeight) {
        this.drawableHeight = drawableHeight;
    }

    public int getDrawableWidth() {
        return drawableWidth;
    }

    public void setDrawableWidth(int drawableWidth) {
        this.drawableWidth = drawableWidth;
    }

    public Direction getmDirection() {
        return direction;
    }

    /**
     * The new side is used only by the next rebuild in setDefaultDrawable or setPressedDrawable.
     */
    public void setmDirection(Direction mDirection) {
        this.direction = mDirection;
    }

    public CustomRadioButton(Context context) {
        this(context, null);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The icon is built and attached only when both the default and the pressed drawable resolve;
     * if either is missing, the button keeps the compound drawables the superclass set up.
     */
    public CustomRadioButton(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomRadioButton);
            // getResourceId returns -1 when the attribute is absent, and the > 0 checks below
            // treat that as not set.
            int defaultDrawableId = ta.getResourceId(R.styleable.CustomRadioButton_defaultDrawable, -1);
            int pressedDrawableId = ta.getResourceId(R.styleable.CustomRadioButton_pressedDrawable, -1);
            mScaleRatio = ta.getFloat(R.styleable.CustomRadioButton_scale, 1.0f);
            // selfHeight, drawableHeight and drawableWidth are read as plain integers in dp and
            // converted to pixels, and an absent attribute stays 0.
            mHeight = ta.getInteger(R.styleable.CustomRadioButton_selfHeight, 0);
            mHeight = UIUtil.dip2px(mHeight);
            drawableHeight = ta.getInteger(R.styleable.CustomRadioButton_drawableHeight, 0);
            drawableHeight = UIUtil.dip2px(drawableHeight);
            drawableWidth = ta.getInteger(R.styleable.CustomRadioButton_drawableWidth, 0);
            drawableWidth = UIUtil.dip2px(drawableWidth);
            TypedValue value = new TypedValue();
            ta.getValue(R.styleable.CustomRadioButton_randioBtnDirection, value);
            // Data 0 maps to TOP and 1 to BOTTOM; any other value keeps the current direction.
            switch (value.data) {
                case 0:
                    direction = Direction.TOP;
                    break;
                case 1:
                    direction = Direction.BOTTOM;
                    break;
                default:
                    break;
            }
            if (defaultDrawableId > 0) {
                defaultDrawable = getResources().getDrawable(defaultDrawableId);
                // Each image becomes a single entry of the state list built below, so a state list
                // here is rejected. Throwing from the constructor makes inflation of this view
                // fail.
                if (defaultDrawable instanceof StateListDrawable) {
                    throw new IllegalArgumentException("Attribute[" + "CustomRadioButton_defaultDrawable" + "]'s type must be not StateListDrawable.");
                }
            }
            if (pressedDrawableId > 0) {
                pressedDrawable = getResources().getDrawable(pressedDrawableId);
                if (pressedDrawable instanceof StateListDrawable) {
                    throw new IllegalArgumentException("Attribute[" + "CustomRadioButton_pressedDrawable" + "]'s type must be not StateListDrawable.");
                }
            }
            // Recycled only after every attribute has been read, because the TypedArray must not
            // be used once it is recycled.
            ta.recycle();
        }
        if (defaultDrawable != null && pressedDrawable != null) {
            /*
             * 图标高度 = 控件高度 - 文字高度 - 图文间距 - 上下内边距
             */
            int height;
                // For example, mHeight 60px, text height 14px, drawable padding 4px and 5px of
                // padding at top and bottom give 60 - 14 - 4 - 5 - 5 = 32px.
                height = (mHeight - (int) UIUtil.getFontHeightOnlyText(getTextSize()) - getCompoundDrawablePadding() - getPaddingBottom() - getPaddingTop());
             /*
             * RadioButton控件的pressed、default状态下的drawable图标的定义
             */
            StateListDrawable drawable = new StateListDrawable();
            // A StateListDrawable uses the first entry whose states match, so the pressed and
            // checked entries come first. The empty set matches every state and must stay last as
            // the fallback. Both entries also require the enabled state, so a disabled button
            // shows the default image.
            drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressedDrawable);
            drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, pressedDrawable);
            drawable.addState(new int[]{}, defaultDrawable);
            // A fixed size wins only when both values are non-zero. Otherwise the width is height
            // times mScaleRatio, so 32px at ratio 1.5 gives a 48 x 32 box, with the cast
            // truncating any fraction.
            if( drawableHeight!=0 && drawableWidth!=0 )
            drawable.setBounds(0, 0, drawableWidth, drawableHeight);
            else
            drawable.setBounds(0, 0, (int)(height * mScaleRatio), height);
            // setCompoundDrawables uses the bounds already set on the drawable rather than its
            // intrinsic size, so setBounds must come first. The call replaces all four sides.
            switch (direction) {
                case TOP:
                    setCompoundDrawables(null, drawable, null, null);
                    break;
                case BOTTOM:
                    setCompoundDrawables(null, null, null, drawable);
                    break;
            }
        }
    }

    /**
     * Rebuilds and attaches the icon the same way the constructor does. A non-null argument
     * becomes the fallback image for this rebuild only, while null falls back to the
     * defaultDrawable field. The field is left unchanged, and the pressed image always comes from
     * the pressedDrawable field.
     */
    public void setDefaultDrawable(Drawable defaultDrawable) {

        if (defaultDrawable != null) {
            /*
             * 图标高度 = 控件高度 - 文字高度 - 图文间距 - 上下内边距
             */
            int height;
            // Uses the same remaining-height rule as the constructor, with the current text size,
            // drawable padding and padding.
            height = (mHeight - (int) UIUtil.getFontHeightOnlyText(getTextSize()) - getCompoundDrawablePadding() - getPaddingBottom() - getPaddingTop());
             /*
             * RadioButton控件的pressed、default状态下的drawable图标的定义
             */
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressedDrawable);
            drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, pressedDrawable);
            drawable.addState(new int[]{}, defaultDrawable);
            if( drawableHeight!=0 && drawableWidth!=0 )
                drawable.setBounds(0, 0, drawableWidth, drawableHeight);
            else
                drawable.setBounds(0, 0, (int)(height * mScaleRatio), height);
            switch (direction) {
                case TOP:
                    setCompoundDrawables(null, drawable, null, null);
                    break;
                case BOTTOM:
                    setCompoundDrawables(null, null, null, drawable);
                    break;
            }
        } else {
            /*
             * 图标高度 = 控件高度 - 文字高度 - 图文间距 - 上下内边距
             */
            int height;
            height = (mHeight - (int) UIUtil.getFontHeightOnlyText(getTextSize()) - getCompoundDrawablePadding() - getPaddingBottom() - getPaddingTop());
             /*
             * RadioButton控件的pressed、default状态下的drawable图标的定义
             */
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressedDrawable);
            drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, pressedDrawable);
            // When the argument is null, the stored default image fills the fallback entry.
            drawable.addState(new int[]{}, this.defaultDrawable);
            if( drawableHeight!=0 && drawableWidth!=0 )
                drawable.setBounds(0, 0, drawableWidth, drawableHeight);
            else
                drawable.setBounds(0, 0, (int)(height * mScaleRatio), height);
            switch (direction) {
                case TOP:
                    setCompoundDrawables(null, drawable, null, null);
                    break;
                case BOTTOM:
                    setCompoundDrawables(null, null, null, drawable);
                    break;
            }
        }
    }

    /**
     * Mirrors setDefaultDrawable. A non-null argument serves as the pressed and checked image for
     * this rebuild only, and null uses the pressedDrawable field. The default image always comes
     * from its field, and neither field is changed.
     */
    public void setPressedDrawable(Drawable pressedDrawable) {


        if (pressedDrawable != null) {
            /*
             * 图标高度 = 控件高度 - 文字高度 - 图文间距 - 上下内边距
             */
            int height;
            height = (mHeight - (int) UIUtil.getFontHeightOnlyText(getTextSize()) - getCompoundDrawablePadding() - getPaddingBottom() - getPaddingTop());
             /*
             * RadioButton控件的pressed、default状态下的drawable图标的定义
             */
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressedDrawable);
            drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, pressedDrawable);
            drawable.addState(new int[]{}, this.defaultDrawable);
            if( drawableHeight!=0 && drawableWidth!=0 )
                drawable.setBounds(0, 0, drawableWidth, drawableHeight);
            else
                drawable.setBounds(0, 0, (int)(height * mScaleRatio), height);
            switch (direction) {
                case TOP:
                    setCompoundDrawables(null, drawable, null, null);
                    break;
                case BOTTOM:
                    setCompoundDrawables(null, null, null, drawable);
                    break;
            }

        } else {
            /*
             * 图标高度 = 控件高度 - 文字高度 - 图文间距 - 上下内边距
             */
            int height;
            height = (mHeight - (int) UIUtil.getFontHeightOnlyText(getTextSize()) - getCompoundDrawablePadding() - getPaddingBottom() - getPaddingTop());
             /*
             * RadioButton控件的pressed、default状态下的drawable图标的定义
             */
            StateListDrawable drawable = new StateListDrawable();
            // When the argument is null, the stored pressed image is used for both the pressed and
            // the checked entry.
            drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, this.pressedDrawable);
            drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, this.pressedDrawable);
            drawable.addState(new int[]{}, this.defaultDrawable);
            if( drawableHeight!=0 && drawableWidth!=0 )
                drawable.setBounds(0, 0, drawableWidth, drawableHeight);
            else
                drawable.setBounds(0, 0, (int)(height * mScaleRatio), height);
            switch (direction) {
                case TOP:
                    setCompoundDrawables(null, drawable, null, null);
                    break;
                case BOTTOM:
                    setCompoundDrawables(null, null, null, drawable);
                    break;
            }
        }
    }
}
