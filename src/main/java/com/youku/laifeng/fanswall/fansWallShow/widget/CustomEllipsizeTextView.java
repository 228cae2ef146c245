/*
 * Shows a block of text limited to a set number of lines, plus an expand label that is visible
 * only when the text would not fit. The constructor reads colours, sizes, margins and the line
 * limit from styled attributes, then builds both TextViews. setSayTextView renders the text with
 * expression images and decides whether the expand label shows. It uses a shared EllipsizeCache
 * keyed by the text, and runs EllipsizeMeasurer only when the cache has no entry. Both listener
 * setters write the same showContentListener field.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.libcuteroom.model.data.ExpressionDataManager;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.ExpressionUtil;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.StyleableIds;

/**
 * 自定义文字描述View
 */

public class CustomEllipsizeTextView extends LinearLayout{

    private Context context;
    /**
     * contentView holds the limited text; expandView is the expand label that setSayTextView shows
     * or hides.
     */
    TextView contentView, expandView;
    private int textColor;
    private int textSize;
    private String text;

    private String clickText;
    private int clickTextColor;
    private int clickTextSize;

    // 文字省略测量
    private EllipsizeMeasurer ellipsizeMeasurer;
    // 文字左间距距离Parent边界的距离
    private int marginLeft;
    // 文字右间距距离Parent边界的距离
    private int marginRight;
    // 可显示的最大行数
    private int maxLines;
    // 文字区域宽度
    private int availableWidth;
    ShowContentListener showContentListener;

    public CustomEllipsizeTextView(Context context){
        this(context, null);
    }

    public CustomEllipsizeTextView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public CustomEllipsizeTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        // init
        TypedArray typedAttrs = context.obtainStyledAttributes(attrs, StyleableIds.CustomFanWallText);
        this.text = typedAttrs.getString(StyleableIds.CustomFanWallText_fanWallText);
        this.textColor = typedAttrs.getColor(StyleableIds.CustomFanWallText_fanWallTextColor, 0xffffffff);
        // getDimensionPixelSize falls back to a raw 12 pixels, not 12 sp, when the attribute is
        // absent.
        this.textSize = typedAttrs.getDimensionPixelSize(StyleableIds.CustomFanWallText_fanWallTextSize, 12);

        this.clickText = typedAttrs.getString(StyleableIds.CustomFanWallText_fanWallClickText);
        this.clickTextColor = typedAttrs.getColor(StyleableIds.CustomFanWallText_fanWallClickTextColor, 0xffffffff);
        this.clickTextSize = typedAttrs.getDimensionPixelSize(StyleableIds.CustomFanWallText_fanWallClickTextSize, 12);

        // 初始化测量器
        this.ellipsizeMeasurer = new EllipsizeMeasurer();
        // 初始化文字左间距距离Parent的距离
        this.marginLeft = typedAttrs.getDimensionPixelSize(StyleableIds.CustomFanWallText_TextViewTotalMarginLeft, DensityUtil.dip2px(16f));
        // 初始化文字右间距距离Parent的距离
        this.marginRight = typedAttrs.getDimensionPixelSize(StyleableIds.CustomFanWallText_TextViewTotalMarginRight, DensityUtil.dip2px(16f));
        // 初始化可显示的最大行数
        this.maxLines = typedAttrs.getInteger(StyleableIds.CustomFanWallText_CustomMaxLine, 3);
        // 初始化文字显示的区域宽度
        this.availableWidth = DensityUtil.getScreenWidth(this.context) - this.marginRight - this.marginLeft;

        // The attribute array is recycled only after every value has been read; initViews uses the
        // copied fields.
        typedAttrs.recycle();

        initViews();
    }

    public void setShowContentListener(ShowContentListener listener){
        this.showContentListener = listener;
    }

    private void initViews(){

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        contentView = new TextView(context);
        // Web URLs in the content become clickable links.
        contentView.setAutoLinkMask(Linkify.WEB_URLS);
        LayoutParams contentViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(contentViewParams);
        contentView.setTextColor(textColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        contentView.setGravity(Gravity.FILL_VERTICAL);
        // The same maxLines is passed to the measurer, so the cap on screen matches what decides
        // the expand label.
        contentView.setMaxLines(maxLines);

        contentView.setBackgroundResource(DrawableIds.lf_selector_background_normal);
        // adjust the line spacing
        contentView.setLineSpacing(DensityUtil.dip2px(3),1.0f);
        contentView.setOnClickListener(new ContentClickListener(this));
        contentView.setOnLongClickListener(new ContentLongClickListener(this));
        addView(contentView);
        expandView = new TextView(context);
        LayoutParams expandViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        expandViewParams.topMargin = DensityUtil.dip2px(4);
        expandViewParams.gravity = Gravity.LEFT;
        expandView.setLayoutParams(expandViewParams);
        expandView.setTextColor(clickTextColor);
        expandView.setText(clickText);
        expandView.setGravity(Gravity.CENTER);

        expandView.setBackgroundResource(DrawableIds.lf_selector_background_normal);
        expandView.setTextSize(TypedValue.COMPLEX_UNIT_PX, clickTextSize);
        expandView.setClickable(true);
        expandView.setOnClickListener(new ExpandClickListener(this));

        addView(expandView);


    }

    /**
     * 如果结果缓存中有该串，直接设置显示或隐藏展开按钮
     * 如果结果缓存中没有该串，则测量后写入缓存，再设置展开按钮
     *
     * @caution 内容为空要 隐藏内容部分 和 展开栏，避免用户点击展开。
     *          内容不为空时根据是否被省略显示或隐藏展开按钮
     */
    public void setSayTextView(String text){
        // Empty or null text hides both the content and the expand label, so the user cannot tap
        // expand on nothing.
        if(TextUtils.isEmpty(text)){
            contentView.setText("");
            contentView.setVisibility(View.GONE);
            expandView.setVisibility(View.GONE);
        }else {
            contentView.setVisibility(View.VISIBLE);
            // The text is reassigned after expression replacement, so the cache key and the
            // measured string are the replaced form, not the caller's input.
            text = ExpressionDataManager.getInstance().replaceAllExpressions(text);
            SpannableString ss = ExpressionUtil.getExpressionBySize(text, 50, null);
            contentView.setText(ss);

            // The cache is given the current pixel text size before the lookup.
            EllipsizeCache.getInstance().setTextSize((int)contentView.getTextSize());
     // On a cache hit the stored result sets the expand label and the method returns early,
     // skipping measurement.
     if (EllipsizeCache.getInstance().contains(text)) {
         boolean isEllipsize = EllipsizeCache.getInstance().isEllipsized(text);
         if (isEllipsize) {
             expandView.setVisibility(View.VISIBLE);
         } else {
             expandView.setVisibility(View.GONE);
         }

         return;
     }

     // On a miss the text is measured against maxLines and availableWidth with the content view's
     // paint, and the result is stored for the next call.
     ellipsizeMeasurer.measure(text, null, null, maxLines, availableWidth, contentView.getPaint());

     boolean b = ellipsizeMeasurer.isEllipsized();
     EllipsizeCache.getInstance().put(text, b);
     if (b) {
         expandView.setVisibility(View.VISIBLE);
     } else {
         expandView.setVisibility(View.GONE);
     }
        }
    }

    public void setShowTotalContentListener(ShowContentListener showContentListener) {
        this.showContentListener = showContentListener;
    }

}
