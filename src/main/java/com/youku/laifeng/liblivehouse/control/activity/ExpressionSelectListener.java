package com.youku.laifeng.liblivehouse.control.activity;

import android.text.Editable;
import com.youku.laifeng.baselib.commonwidget.expression.listener.ExpressionClickListener;

/**
 * The expression panel's pick (in no file; written from LiveRoomActivity, which hands it to its expression
 * pages): the picked expression's text goes into the chat input where its cursor stands.
 */
class ExpressionSelectListener implements ExpressionClickListener {

    private final LiveRoomActivity activity;

    ExpressionSelectListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExpressionClick(String text, int resId) {
        if (activity.chatInput == null || text == null) {
            return;
        }
        Editable input = activity.chatInput.getText();
        int at = Math.max(activity.chatInput.getSelectionStart(), 0);
        input.insert(at, text);
    }
}
