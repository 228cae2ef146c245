package com.youku.live.dago.widgetlib.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.taobao.weex.bridge.JSCallback;
import com.youku.live.dago.widgetlib.R;

/**
 * The user card of one user, as a dialog over the page that opens it (the widget library's demo screen). It shows the
 * card of the user last set with setTargetUserId, and keeps the page's callback.
 */
public class DagoUserCardDialog extends Dialog {

    private String mTargetUserId;
    private JSCallback mCallback;

    public DagoUserCardDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
    }

    public void setTargetUserId(String targetUserId) {
        mTargetUserId = targetUserId;
        bindUser();
    }

    /** The callback of the page that opened the card. */
    public void c(JSCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dago_user_card_dialog);
        bindUser();
    }

    private void bindUser() {
        TextView userId = (TextView) findViewById(R.id.dago_user_card_user_id);
        if (userId != null) {
            userId.setText(mTargetUserId);
        }
    }
}
