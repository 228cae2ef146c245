package com.youku.crazytogether.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.adapter.MultiPictureGridAdapter;

import org.json.JSONObject;

/**
 * FrameLayout that inflates layout_widget_multipicture into itself: a grid of a recommend section's cells, one per
 * entry of its "content".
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

    /** Shows the section's cells, each laid out by its entry's template. */
    public void initType(JSONObject data) {
        GridView grid = (GridView) rootView.findViewById(R.id.multipicture_grid);
        grid.setAdapter(new MultiPictureGridAdapter(context, data, 0));
    }

}
