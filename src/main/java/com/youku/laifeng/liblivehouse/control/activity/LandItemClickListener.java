package com.youku.laifeng.liblivehouse.control.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * The landscape gift page's category list (in no file; written from GiftActivity): a tapped category shows its
 * page of gifts.
 */
class LandItemClickListener implements AdapterView.OnItemClickListener {

    private final GiftActivity activity;

    LandItemClickListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.landTabPager.setCurrentItem(position);
    }
}
