package com.youku.laifeng.liblivehouse.control.activity;

import android.view.View;
import android.widget.AdapterView;

import com.youku.laifeng.lib.gift.panel.bean.KeyBoardBean;

/**
 * A key of the gift page's keypad (in no file; written from GiftActivity and its keypad's keys): a digit is added
 * to the number, the delete key takes the last one away, the blank key does nothing.
 */
class KeyboardItemClickListener implements AdapterView.OnItemClickListener {

    private final GiftActivity activity;

    KeyboardItemClickListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KeyBoardBean key = (KeyBoardBean) parent.getItemAtPosition(position);
        if (key.type == 0) {
            activity.appendNumber(Integer.parseInt(key.name));
        } else if (key.type == 2) {
            activity.deleteLastDigit();
        }
    }
}
