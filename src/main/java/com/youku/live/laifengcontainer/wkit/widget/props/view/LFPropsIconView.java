/*
 * Vertical LinearLayout, centred horizontally, that inflates an image above a text label into
 * itself and fills both from the XML attributes props_src and props_name while it is constructed.
 * setName and setIconDrawable can replace either one later, but they leave the current value in
 * place when given empty or null input.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.live.laifengcontainer.R;

/**
 * 游戏道具的引导头像
 */
public class LFPropsIconView extends LinearLayout {

    public LFPropsIconView(@NonNull Context context) {
        this(context, null);
    }

    public LFPropsIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors funnel into this one, so initView runs once for every way the
     * view is created.
     */
    public LFPropsIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private ImageView mIconView;
    protected TextView mNameView;

    private void initView(Context context, @Nullable AttributeSet attrs) {
        // Reads this view's styleable set with no default style; when attrs is null, both values
        // come back null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.lf_props_icon_view, 0, 0
        );
        String nameTxt = typedArray.getString(R.styleable.lf_props_icon_view_props_name);
        Drawable iconSrc = typedArray.getDrawable(R.styleable.lf_props_icon_view_props_src);
        // Both values are read before recycling because the TypedArray may not be used after
        // recycle.
        typedArray.recycle();

        // Inflating with this as root adds the layout's children directly to this view, so the
        // findViewById calls below can see them.
        LayoutInflater.from(context).inflate(R.layout.lf_props_icon_view, this);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        mIconView = (ImageView) findViewById(R.id.icon_image);
        mNameView = (TextView) findViewById(R.id.icon_name);
        // An empty or missing name keeps whatever text the inflated layout already has.
        if (!TextUtils.isEmpty(nameTxt)) {
            mNameView.setText(nameTxt);
        }
        if (iconSrc != null) {
            mIconView.setImageDrawable(iconSrc);
        }
    }

    /**
     * An empty or null name is ignored and never clears the label.
     */
    public void setName(String name) {
        if (!TextUtils.isEmpty(name)) {
            mNameView.setText(name);
        }
    }

    /**
     * A null drawable is ignored, so the current image stays.
     */
    public void setIconDrawable(Drawable iconSrc) {
        if (iconSrc != null) {
            mIconView.setImageDrawable(iconSrc);
        }
    }
}
