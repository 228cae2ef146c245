package com.youku.crazytogether.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.youku.crazytogether.R;

/**
 * FrameLayout that only inflates layout_widget_multipicture into itself and holds no data or
 * behaviour beyond that.
 */
public class MultiPictureGrid extends FrameLayout {
    private final String tag = "MultiPictureGrid";

    private View rootView;
    private Context context;

    public MultiPictureGrid(Context context) {
        this(context, null);
    }

    public MultiPictureGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_widget_multipicture, this, true);
        this.context = context;
    }

}
