/*
 * A pager tab with centered title text from onCreateTabView and a small count badge pinned to the
 * top right corner. setCount writes the badge text and remembers the number. setCountPopVisible
 * later reads that number to decide whether the requested visibility applies. Text color and
 * typeface calls go straight to the title view.
 */
package com.youku.live.dago.customview.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.util.UIUtil;

public class PropPagerTabView extends BasePagerTabView {
    /**
     * Last value given to setCount; a zero keeps the badge hidden in setCountPopVisible.
     */
    private int count = 0;
    private TextView mTabTextView;
    private TextView countPopView;

    public PropPagerTabView(Context context) {
        this(context, null);
    }

    public PropPagerTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PropPagerTabView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Clipping is off so the badge, which its negative margin below moves 12dp past the right
        // edge, is not cut off by this view.
        setClipChildren(false);
        setClipToPadding(false);

        // 支持+%num数字的区域
        countPopView = new TextView(context);
        countPopView.setGravity(Gravity.CENTER);
        countPopView.setMaxLines(1);
        countPopView.setTextColor(Color.BLACK);
        countPopView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        countPopView.setBackgroundResource(R.drawable.lf_prop_count_pop_bg);

        countPopView.setPadding(UIUtil.dip2px(2),0,UIUtil.dip2px(2),0);
        countPopView.setMinWidth(UIUtil.dip2px(11));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,UIUtil.dip2px(11));
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        params.setMargins(0,UIUtil.dip2px(6),-UIUtil.dip2px(12),0);
        countPopView.setLayoutParams(params);

        countPopView.setIncludeFontPadding(false);
        countPopView.setVisibility(VISIBLE);

        // Added after the title view, so the badge is drawn over it.
        addView(countPopView,params);
    }

    public void setCount(int count){
        // Values of 1000 or more show as 999+: for example, 999 shows 999 and 1500 shows 999+. The
        // stored count keeps the real number.
        if(count >= 1000){
            countPopView.setText("999+");
        }else {
            countPopView.setText(""+count);
        }
        this.count = count;
    }

    /**
     * 设置自定义View的显示隐藏
     * @param visible  取值：TextView.VISIBLE 显示，TextView.GONE 隐藏
     */
    public void setCountPopVisible(int visible){
        // A zero count forces GONE whatever is passed. Any other count, negative ones included,
        // takes the given value.
        if(count == 0) {
            countPopView.setVisibility(GONE);
        } else {
            countPopView.setVisibility(visible);
        }
    }

    @Override
    @Nullable
    public TextView getTabTextView() {
        return mTabTextView;
    }

    @Override
    public View onCreateTabView(Context context) {
        mTabTextView = new TextView(context);
        mTabTextView.setGravity(Gravity.CENTER);
        mTabTextView.setMaxLines(1);
        mTabTextView.setIncludeFontPadding(false);
        return mTabTextView;
    }

    public void setTextColor(int color){
        mTabTextView.setTextColor(color);
    }

    public void setTypeface(Typeface typeface){
        mTabTextView.setTypeface(typeface);
    }
}
