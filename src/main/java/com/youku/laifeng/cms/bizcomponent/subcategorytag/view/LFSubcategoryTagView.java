/*
 * Holds the tag's TextView, looked up by R.id.titleTv in the given view, and writes the
 * presenter's title into it.
 */
package com.youku.laifeng.cms.bizcomponent.subcategorytag.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youku.arch.v2.view.AbsView;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.subcategorytag.contract.LFSubcategoryTagContract;

public class LFSubcategoryTagView extends AbsView<LFSubcategoryTagContract.Presenter> implements LFSubcategoryTagContract.View<LFSubcategoryTagContract.Presenter> {
    public TextView titleView;

    public LFSubcategoryTagView(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.titleTv);
    }

    @Override
    public void setTag(String string) {
        // A null or empty title is ignored, so the TextView keeps whatever text it already shows.
        if (!TextUtils.isEmpty(string)) {
            titleView.setText(string);
        }
    }
}
