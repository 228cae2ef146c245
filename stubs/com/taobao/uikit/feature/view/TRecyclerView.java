// Stand-in for the Taobao UI kit recycler view (com.taobao.uikit, not served): a RecyclerView; the kit's
// add-on features are not part of the stand-in.
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class TRecyclerView extends RecyclerView {
    public TRecyclerView(Context context) {
        super(context);
    }

    public TRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
