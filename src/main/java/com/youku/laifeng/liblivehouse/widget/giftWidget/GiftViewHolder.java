package com.youku.laifeng.liblivehouse.widget.giftWidget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one gift cell, kept in the cell's tag by GiftAdapter.
 */
class GiftViewHolder {
    ImageView image;
    ImageView label;
    TextView starCount;
}
