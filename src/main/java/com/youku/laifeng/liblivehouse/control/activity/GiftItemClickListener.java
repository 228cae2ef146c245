package com.youku.laifeng.liblivehouse.control.activity;

import android.view.View;
import android.widget.AdapterView;

import com.youku.laifeng.liblivehouse.widget.giftWidget.GiftSelectorAdapter;

/**
 * A quantity tapped in the gift page's quantity panel (in no file; written from GiftActivity's options): a number
 * goes into the number box with its meaning and the panel closes; the custom one (-1) closes the panel, empties the
 * box and opens the keypad; the blank cells that fill the last row (-11, -12) do nothing.
 */
class GiftItemClickListener implements AdapterView.OnItemClickListener {

    private final GiftActivity activity;

    GiftItemClickListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GiftSelectorAdapter.GiftSelector option = (GiftSelectorAdapter.GiftSelector) parent.getItemAtPosition(position);
        if (option.number == -1) {
            closePanel(false);
            activity.moveNumberToPending();
            activity.numberEdit.setCursorVisible(true);
            activity.showKeyboard();
        } else if (option.number > 0) {
            activity.numberEdit.setText("x" + option.number + "（" + option.meanings + "）");
            closePanel(true);
        }
    }

    private void closePanel(boolean restoreHighlight) {
        if (activity.isLandscape) {
            activity.toggleLandPanel();
        } else {
            activity.hideSelectorPanel(restoreHighlight);
        }
    }
}
