/*
 * LinearLayout that builds a badge from an inflated layout holding a number text and a round
 * image, both looked up once during construction. Every constructor runs the same inflation.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;

public class LFAttentionBadger extends LinearLayout {
    private boolean highlighted = false;

    public LFAttentionBadger(Context context) {
        super(context);
        initViews();
    }

    public LFAttentionBadger(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LFAttentionBadger(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private View rootView;
    private TextView numberText;
    private ImageView roundImage;

    private void initViews() {
        // With attachToRoot true the inflater returns this layout itself, so the lookups below
        // search the badge's newly added children.
        rootView = LayoutInflater.from(getContext()).inflate(
                R.layout.lf_layout_attentionbadger, this, true);
        numberText = (TextView) rootView
                .findViewById(R.id.lf_tv_attetionbadge_number);
        roundImage = (ImageView) rootView
                .findViewById(R.id.lf_img_attetionbadge_round);
    }

}
