/*
 * Builds a custom row view that reads a title and an icon from its XML attributes, inflates a
 * fixed item layout into itself and applies those values. Callers can then replace the title,
 * description and icon through setters. initAttrs must run before init, because init applies the
 * fields that initAttrs fills.
 */
package com.youku.live.laifengcontainer.wkit.ui.end;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.R;

public class ContainerSopCastEndItemView extends LinearLayout {

    private static transient IpChange $ipChange;
    private String title;
    private Drawable iconResDrawable;

    private TextView mTitle;
    private TextView mDesc;
    private ImageView mIcon;

    public ContainerSopCastEndItemView(Context context) {
        this(context, null);
    }

    public ContainerSopCastEndItemView(Context context, AttributeSet attrs) {
        // Delegates with a defStyleAttr of -1, which initAttrs passes on to
        // obtainStyledAttributes.
        this(context, attrs, -1);
    }

    public ContainerSopCastEndItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs, defStyleAttr);

        init(context);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {

        if (AndroidInstantRuntime.support($ipChange, "41418")) {
            $ipChange.ipc$dispatch("41418", new Object[]{this, context, attrs, defStyleAttr});
            return;
        }

        // Attributes missing from the XML leave title and iconResDrawable null, and init then
        // skips them.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.LfContainerSopCastEndInfoItemView, defStyleAttr, 0);

        title = typedArray.getString(R.styleable.LfContainerSopCastEndInfoItemView_lfcontainer_end_info_name);

        iconResDrawable = typedArray.getDrawable(R.styleable.LfContainerSopCastEndInfoItemView_lfcontainer_end_info_src);

        // Recycled only after both values are read; the TypedArray must not be used after this.
        typedArray.recycle();

    }

    private void init(Context context) {

        if (AndroidInstantRuntime.support($ipChange, "41421")) {
            $ipChange.ipc$dispatch("41421", new Object[]{this, context});
            return;
        }

        final View view = LayoutInflater.from(context).inflate(R.layout.lfcontainer_sopcast_info_item_layout, this, true);
        mTitle = view.findViewById(R.id.lf_sopcast_info_item_title);
        mDesc = view.findViewById(R.id.lf_sopcast_info_item_desc);
        mIcon = view.findViewById(R.id.lf_sopcast_info_item_icon);


        // An empty or missing title keeps whatever text the inflated layout defines.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }

        // With no icon attribute, the image the layout defines stays in place.
        if(null != iconResDrawable) {
            mIcon.setImageDrawable(iconResDrawable);
        }


    }

    public void setTitle(String title) {

        if (AndroidInstantRuntime.support($ipChange, "41423")) {
            $ipChange.ipc$dispatch("41423", new Object[]{this, title});
            return;
        }

        // The setters write straight to the views found in init, so they rely on construction
        // having finished.
        mTitle.setText(title);
    }


    public void setDesc(String desc) {

        if (AndroidInstantRuntime.support($ipChange, "41466")) {
            $ipChange.ipc$dispatch("41466", new Object[]{this, desc});
            return;
        }

        mDesc.setText(desc);
    }


    /**
     * Takes a drawable resource id and replaces any icon set from XML.
     */
    public void setIconSrc(int drawableId) {

        if (AndroidInstantRuntime.support($ipChange, "41473")) {
            $ipChange.ipc$dispatch("41473", new Object[]{this, drawableId});
            return;
        }

        mIcon.setImageResource(drawableId);
    }

}
