/*
 * Inflates third_login_item into itself at construction, so all of the item's child views come
 * from that layout and no further setup happens here.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.youku.crazytogether.R;

/**
 * 第三方登录选中列表Item控件
 */
public final class ThirdLoginItem extends LinearLayout {
    private Context context;

    public ThirdLoginItem(Context context) {
        this(context, null);
    }

    public ThirdLoginItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.third_login_item, this, true);
        this.context = context;
    }
}
