/*
 * Horizontal strip that shows DycAnchorModel entries through a LiveAnchorAdapter created at
 * construction. Every constructor sets up the horizontal layout manager, the adapter, the item
 * animator and the padding. setData then hands a new list to the adapter and scrolls back to the
 * first item.
 */
package com.youku.laifeng.dynamicpage.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.dynamicpage.adapter.LiveAnchorAdapter;
import com.youku.laifeng.dynamicpage.model.DycAnchorModel;

import java.util.List;

public class AttLiveRecyclerView extends RecyclerView{
    private LiveAnchorAdapter adapter;
    public LinearLayoutManager layoutManager;

    public AttLiveRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public AttLiveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AttLiveRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(final Context mContext) {
        setLayoutManager(layoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL,false));

        adapter = new LiveAnchorAdapter(mContext);

        // Change animations are turned off so item updates rebind in place without the default
        // cross-fade; the cast relies on the default animator being a SimpleItemAnimator.
        setAdapter(adapter);
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
        //左上右下
        setPadding(UIUtil.dip2px(3), UIUtil.dip2px(18), UIUtil.dip2px(3),
                UIUtil.dip2px(6));

    }

    public void setData(List<DycAnchorModel> datas) {
        // A null or empty list is ignored and the current items stay on screen; otherwise the
        // strip jumps back to position 0.
        if (datas != null && !datas.isEmpty()) {
            adapter.setDatas(datas);
            scrollToPosition(0);
        }
    }
}
