/*
 * A compound row view that inflates an icon, a title and a description into itself. XML attributes
 * supply the starting title and icon, and the public setters later overwrite any of the three
 * parts. The constructor must read the attributes before inflating, because init applies the
 * values that initAttrs stored in fields.
 */
package com.youku.laifeng.module.roomwidgets.showlive.end;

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
import com.youku.laifeng.module.room.R;

public class SopCastEndInfoItemView extends LinearLayout {
    private static transient IpChange $ipChange;
    private Drawable iconResDrawable;
    private TextView mDesc;
    private ImageView mIcon;
    private TextView mTitle;
    /**
     * Together with iconResDrawable, holds the XML value only so that init can apply it after
     * inflation.
     */
    private String title;

    public SopCastEndInfoItemView(Context context) {
        this(context, null);
    }

    public SopCastEndInfoItemView(Context context, AttributeSet attrs) {
        // Both shorter constructors lead here, so attribute reading and inflation run once per
        // instance, with -1 passed on as defStyle.
        this(context, attrs, -1);
    }

    public SopCastEndInfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Order matters: init reads title and iconResDrawable, which stay null until initAttrs
        // fills them.
        initAttrs(context, attrs, defStyle);
        init(context);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20707")) {
            ipChange.ipc$dispatch("20707", new Object[]{this, context, attrs, Integer.valueOf(defStyle)});
            return;
        }
        // An attribute that is absent yields null from getString or getDrawable, and init then
        // keeps the layout's own content.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SopCastEndInfoItemView, defStyle, 0);
        this.title = array.getString(R.styleable.SopCastEndInfoItemView_end_info_name);
        this.iconResDrawable = array.getDrawable(R.styleable.SopCastEndInfoItemView_end_info_src);
        // Both values are copied into fields first because the array must not be read after it is
        // recycled.
        array.recycle();
    }

    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20712")) {
            ipChange.ipc$dispatch("20712", new Object[]{this, context});
            return;
        }
        // attachToRoot is true, so the children are added to this LinearLayout and the lookups
        // below search them.
        View view = LayoutInflater.from(context).inflate(R.layout.lf_sopcast_info_item_layout, this, true);
        this.mTitle = (TextView) view.findViewById(R.id.lf_sopcast_info_item_title);
        this.mDesc = (TextView) view.findViewById(R.id.lf_sopcast_info_item_desc);
        this.mIcon = (ImageView) view.findViewById(R.id.lf_sopcast_info_item_icon);
        // A null or empty title leaves the text set by the layout file.
        if (!TextUtils.isEmpty(this.title)) {
            this.mTitle.setText(this.title);
        }
        if (this.iconResDrawable != null) {
            this.mIcon.setImageDrawable(this.iconResDrawable);
        }
    }

    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20713")) {
            ipChange.ipc$dispatch("20713", new Object[]{this, title});
        } else {
            // The setters rely on the views found during construction and replace any value that
            // came from XML.
            this.mTitle.setText(title);
        }
    }

    public void setDesc(String desc) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20716")) {
            ipChange.ipc$dispatch("20716", new Object[]{this, desc});
        } else {
            this.mDesc.setText(desc);
        }
    }

    public void setIconSrc(int redId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20719")) {
            ipChange.ipc$dispatch("20719", new Object[]{this, Integer.valueOf(redId)});
        } else {
            // Takes a drawable resource id and replaces any icon from the end_info_src attribute.
            this.mIcon.setImageResource(redId);
        }
    }
}
