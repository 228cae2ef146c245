/*
 * Vertical container that inflates its own layout, then shows a title and a horizontal
 * RecyclerView backed by an LMRecycleViewAdapter. Nothing in this class adds items, so the adapter
 * list starts empty. Taps go to a listener whose body is empty.
 */
package com.youku.crazytogether.app.modules.lian_mai.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.app.modules.lian_mai.adapter.LMRecycleViewAdapter;
import com.youku.crazytogether.app.modules.lian_mai.bean.LMWaitBean;
import com.youku.laifeng.core.R;

public class LMContentViewAnchor extends LinearLayout {


    TextView mTextViewTitle;
    RecyclerView mRecyclerView;
    private LMRecycleViewAdapter lmRecycleViewAdapter;

    private LMRecycleViewAdapter.OnItemOnClickListener mOnItemOnClickListener = new LMRecycleViewAdapter.OnItemOnClickListener() {
        @Override
        public void onItemClickListener(View view, int position, LMWaitBean lmWaitBean) {

        }
    };

    public LMContentViewAnchor(Context context) {
        // The shorter constructors chain down to the three-argument one with null attributes and a
        // zero default style, so all setup lives there.
        this(context, null);
    }

    public LMContentViewAnchor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LMContentViewAnchor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(VERTICAL);
        // Inflating with this view as the root attaches the layout's views as children, and the
        // findViewById calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.lf_lm_anchor_content_view, this);

        mTextViewTitle = (TextView) findViewById(R.id.id_tv_title_id);

        mRecyclerView = (RecyclerView) findViewById(R.id.id_rv_id);
        // Horizontal and not reversed, so item 0 sits at the start edge.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        lmRecycleViewAdapter = new LMRecycleViewAdapter();
        mRecyclerView.setAdapter(lmRecycleViewAdapter);
        lmRecycleViewAdapter.setOnItemOnClickListener(mOnItemOnClickListener);
    }
}
