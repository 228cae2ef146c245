package com.youku.crazytogether.app.modules.livehouse_new.more.ranklist;

import android.widget.RadioGroup;

import com.youku.crazytogether.R;

/**
 * The list header's switch between the gold and the active ranking of the total rank list: the list
 * follows it, and so does the switch of the empty page.
 */
public class TotalHeaderCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final ShowTotalFragment fragment;

    public TotalHeaderCheckedListener(ShowTotalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean sold = checkedId == R.id.soldRadioBtn;
        if (fragment.soldSelected == sold) {
            return;
        }
        fragment.soldSelected = sold;
        if (fragment.emptySoldBtn != null) {
            (sold ? fragment.emptySoldBtn : fragment.emptyActiveBtn).setChecked(true);
        }
        fragment.adapter.setStarMode(sold);
        fragment.reloadData();
    }
}
