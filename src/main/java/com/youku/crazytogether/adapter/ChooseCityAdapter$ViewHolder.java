/*
 * Holds the views of one city list row, and its constructor binds the four annotated fields from
 * the row view. ChooseCityAdapter builds one holder per new row and keeps it as that row's tag.
 */
package com.youku.crazytogether.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;

class ChooseCityAdapter$ViewHolder {

    @Bind(R.id.catalog)
    TextView tvLetter;//首字母

    @Bind(R.id.title)
    TextView tvTitle;//标题

    @Bind(R.id.choose_layout)
    LinearLayout layout;//包含首字母的布局


    @Bind(R.id.choose_diver)
    LinearLayout diver;//分割线

    public ChooseCityAdapter$ViewHolder(View view) {
        ButterKnife.bind(this, view);
    }



}
