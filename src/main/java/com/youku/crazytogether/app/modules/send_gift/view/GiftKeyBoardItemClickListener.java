/*
 * Handles taps on the number keyboard's cells by editing the popup's number field in place; both
 * the key list and the field belong to the popup.
 */
package com.youku.crazytogether.app.modules.send_gift.view;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.youku.crazytogether.app.components.utils.ViewUtils;

/**
 * The keys of the gift number keyboard: type 0 is a digit, 1 the blank cell, 2 delete. A count has
 * at most five digits and does not start with 0.
 */
class GiftKeyBoardItemClickListener implements AdapterView.OnItemClickListener {

    private final GiftKeyBoardPopWindow popWindow;

    GiftKeyBoardItemClickListener(GiftKeyBoardPopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (popWindow.keyBoards.get(position).type) {
            case 0:
                Editable editable = popWindow.numEditText.getEditableText();
                // The length check runs before appending, so a sixth digit is refused with a toast
                // and the field keeps its five digits.
                if (editable.length() >= 5) {
                    ViewUtils.showToast("最多只能输入99999哦");
                    break;
                }
                editable.append(popWindow.keyBoards.get(position).name);
                // Checked after appending so a leading zero is caught: typing 0 into an empty
                // field gives "0", which is cleared, while "10" stays.
                if (editable.toString().startsWith("0")) {
                    ViewUtils.showToast("不能以0开头哦");
                    editable.clear();
                }
                break;
            case 2:
                // Delete is sent as a key event, so the field removes the character before its
                // cursor as a hardware backspace would.
                popWindow.numEditText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                break;
            // The blank cell, type 1, does nothing.
            default:
                break;
        }
    }
}
