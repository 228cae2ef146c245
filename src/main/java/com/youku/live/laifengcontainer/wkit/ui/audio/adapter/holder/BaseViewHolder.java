/*
 * Base RecyclerView holder for list rows whose data is typed by T.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Default binding is a no-op, and subclasses override it.
     */
    public void onData(T data, int position) {
    }
}
