/*
 * Holds the icon view and the bordered root container of one star cell row.
 */
package com.youku.crazytogether.livehouse.module.control.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.module.control.widget.BorderLineViewContainer;

class StarSelectorAdapter$ViewHolder {

    @Bind(R.id.iv_star_cell)
    ImageView IvStarCell;
    @Bind(R.id.star_cell_root)
    BorderLineViewContainer StarCellRoot;

    /**
     * Both fields are filled by ButterKnife before the constructor returns.
     */
    StarSelectorAdapter$ViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
