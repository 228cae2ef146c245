package com.youku.laifeng.liblivehouse.control.activity;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The landscape gift page's list of gift categories (in no file; written from GiftActivity): one checkable row
 * of each category's name.
 */
class GiftCategoryAdapter extends ArrayAdapter<String> {

    GiftCategoryAdapter(Context context, List<String> names) {
        super(context, android.R.layout.simple_list_item_activated_1, names);
    }
}
