package com.youku.crazytogether.lobby.components.home.subcategory.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One category row of the category panel.
 */
public class CategoryViewHolder extends RecyclerView.ViewHolder {

    public CategoryViewHolder(View itemView) {
        super(itemView);
    }
}
