/*
 * A plain ImageView subclass whose three constructors only forward to the matching ImageView
 * constructors and add no behaviour of their own.
 */
package com.youku.live.dago.view.dagocustomelement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * The lint suppression allows extending the framework ImageView directly instead of its AppCompat
 * counterpart.
 */
@SuppressLint("AppCompatCustomView")
public class CustomIcon extends ImageView {
    public static transient volatile IpChange $ipChange;

    public CustomIcon(Context context) {
        super(context);
    }

    public CustomIcon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
