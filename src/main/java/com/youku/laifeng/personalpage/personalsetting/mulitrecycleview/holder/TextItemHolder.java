package com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.youku.laifeng.personalpage.R;

/**
 * A text row of the settings list: its subject and its value.
 */
public class TextItemHolder extends RecyclerView.ViewHolder {
    public TextView subjectView;
    public TextView descView;

    public TextItemHolder(View itemView) {
        super(itemView);
        subjectView = (TextView) itemView.findViewById(R.id.setting_item_subject);
        descView = (TextView) itemView.findViewById(R.id.setting_item_desc);
    }
}
