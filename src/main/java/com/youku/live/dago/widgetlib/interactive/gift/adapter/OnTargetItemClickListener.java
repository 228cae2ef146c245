package com.youku.live.dago.widgetlib.interactive.gift.adapter;

import android.view.View;

/** A tap on one person of the gift target list. */
public interface OnTargetItemClickListener {
    void onItemClick(int position, View view);
}
