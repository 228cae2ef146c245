/*
 * Declares a click callback that receives the clicked item view and its position.
 */
package com.youku.laifeng.module.roomwidgets.common;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    public void OnItemClickListener(View view, int position);
}
