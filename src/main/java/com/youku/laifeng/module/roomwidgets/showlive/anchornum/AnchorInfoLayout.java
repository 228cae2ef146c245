/*
 * Header widget that inflates its own layout and stays hidden until initData is called. initData
 * then makes the whole layout visible and fills the id text, or hides only that text when the id
 * is empty.
 */
package com.youku.laifeng.module.roomwidgets.showlive.anchornum;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.module.room.R;

public class AnchorInfoLayout extends RelativeLayout {
    private TextView textViewId;
    private TextView textViewData;
    public AnchorInfoLayout(Context context) {
        this(context, null);
    }

    public AnchorInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated with attachToRoot true, so the two TextViews are children of this
     * view and findViewById can reach them right away.
     */
    public AnchorInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(
                R.layout.lf_room_anchor_info_layout, this, true);
        textViewId = (TextView) findViewById(R.id.lf_rw_text_id);
        textViewData = (TextView) findViewById(R.id.lf_rw_text_data);
        // The widget starts GONE, so it takes no space until initData runs.
        this.setVisibility(GONE);
    }

    public void initData(String id) {
        setVisibility(VISIBLE);
        // An empty or null id uses INVISIBLE rather than GONE, so the id text still keeps its
        // space in the layout while the rest of the widget shows.
        if (TextUtils.isEmpty(id)) {
            textViewId.setVisibility(INVISIBLE);
            return;
        }
        textViewId.setVisibility(VISIBLE);
        textViewId.setText(id);
    }
}
