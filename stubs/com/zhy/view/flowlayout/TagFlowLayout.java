// Stand-in for FlowLayout (com.zhy.view.flowlayout, not served): a flow layout filled from a TagAdapter,
// telling a listener which tag was clicked; a click selects or unselects the tag, up to a maximum count.
package com.zhy.view.flowlayout;

import java.util.HashSet;
import java.util.Set;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        selected.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
            if (adapter.setSelected(i, adapter.getItem(i))) {
                select(i);
            }
        }
    }

    /** The most tags that can be selected at once; -1 (or 0) for no limit. */
    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    void select(int position) {
        if (position < getChildCount() && selected.add(position)) {
            getChildAt(position).setSelected(true);
            adapter.onSelected(position, getChildAt(position));
        }
    }

    /**
     * With a limit of 1 and one tag already selected, a click on another tag is ignored here,
     * whereas the library's TagFlowLayout unselects the old tag and selects the clicked one.
     */
    private void toggle(int position) {
        if (selected.remove(position)) {
            getChildAt(position).setSelected(false);
            adapter.unSelected(position, getChildAt(position));
        } else if (maxSelectCount <= 0 || selected.size() < maxSelectCount) {
            select(position);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }
}
