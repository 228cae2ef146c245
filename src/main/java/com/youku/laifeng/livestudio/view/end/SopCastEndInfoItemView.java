/*
 * Item view that inflates a layout holding an icon, a title and a description line, and fills them
 * first from XML attributes and later through setters. The three-argument constructor reads the
 * attributes into fields and only then inflates and applies them, so the attribute step must run
 * first. Callers then update the description and icon at runtime.
 */
package com.youku.laifeng.livestudio.view.end;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.laifeng.livestudio.R;

//继承LinearLayout 抽出icon和两行文字
public class SopCastEndInfoItemView extends LinearLayout {
    private TextView mTitle;
    private TextView mDesc;
    private TUrlImageView mIconView;

    /**
     * Visibility value taken from the XML attribute, VISIBLE when the attribute is absent. It is
     * applied to the description once, during inflation.
     */
    private int mDescVisibility;
    private String title;
    private Drawable iconResDrawable;

    public SopCastEndInfoItemView(Context context) {
        this(context, null);
    }

    public SopCastEndInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SopCastEndInfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs, defStyle);
        init(context);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyle) {
        // All three values are copied into fields here because init needs them and the typed array
        // is recycled right afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LF_SopCastEndInfoItemView, defStyle, 0);
        mDescVisibility = typedArray.getInt(R.styleable.LF_SopCastEndInfoItemView_end_info_text_visibility, VISIBLE);
        title = typedArray.getString(R.styleable.LF_SopCastEndInfoItemView_end_info_name);
        iconResDrawable = typedArray.getDrawable(R.styleable.LF_SopCastEndInfoItemView_end_info_src);
        typedArray.recycle();
    }

    private void init(Context context) {
        View info_item_layout = LayoutInflater.from(context).inflate(R.layout.lf_ls_sopcast_info_item_layout, this, true);
        mTitle = (TextView) info_item_layout.findViewById(R.id.lf_sopcast_info_item_title);
        mDesc = (TextView) info_item_layout.findViewById(R.id.lf_sopcast_info_item_desc);
        mIconView = (TUrlImageView) info_item_layout.findViewById(R.id.lf_sopcast_info_item_icon);
        // An empty or missing title attribute leaves whatever text the inflated layout already
        // has.
        if(!TextUtils.isEmpty(title)){
            mTitle.setText(title);
        }
        // Without an icon attribute the image view keeps its layout default until setIconSrc or
        // setIconUrl is called.
        if(iconResDrawable!=null) {
            mIconView.setImageDrawable(iconResDrawable);
        }

        mDesc.setVisibility(mDescVisibility);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setDesc(String desc) {
        mDesc.setText(desc);
    }

    /*setIconSrc是调用icon的setImageResource实现了给它设置资源文件ID的函数；
     *而setIconUrl是调用了icon的setImageUrl函数实现给它设置一个网络图片的URL;
     */
    public void setIconSrc(int resId) {
        mIconView.setImageResource(resId);
    }

    /**
     * Unlike setIconSrc, this hands a URL to the image view to fetch. Both setters overwrite any
     * icon set from XML.
     */
    public void setIconUrl(String iconUrl) {
        mIconView.setImageUrl(iconUrl);
    }
}
