/*
 * Callback that receives the clicked view and its position in the list.
 */
package com.youku.live.laifengcontainer.wkit.component.common;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    void OnItemClickListener(View view, int position);
}
