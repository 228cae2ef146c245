/*
 * A scrollable empty-state placeholder. It inflates the shared empty layout into itself, hides
 * that layout's button, and sets fixed title and summary text. As a NestedScrollView it can take
 * part in nested scrolling.
 */
package com.youku.laifeng.module.ugc.SVTopic.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.youku.laifeng.module.ugc.SVTopic.R;

public class TopicEmptyView extends NestedScrollView {

    public TopicEmptyView(Context context) {
        this(context, null);
    }

    public TopicEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout must be inflated before initView, which finds its children by id.
        LayoutInflater.from(context).inflate(R.layout.lf_common_empty, this);
        initView();
    }

    public void initView(){
        // The shared layout's button is not used in this empty state, so it is removed from layout
        // entirely.
        findViewById(R.id.buttonLoadEmpty).setVisibility(View.GONE);
        TextView tvLoadEmpty = (TextView)findViewById(R.id.textLoadEmpty);
        TextView tvLoadEmptySummary = (TextView)findViewById(R.id.textLoadEmptySummary);
        tvLoadEmpty.setText("空空如也");
        tvLoadEmptySummary.setText("这个页面暂时没有内容噢");
    }

}
