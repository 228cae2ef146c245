/*
 * A plain dialog asking one question. The message text is put into the layout once in onCreate.
 * Each of the two buttons passes its tap to its listener before the dialog closes.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.youku.crazytogether.R;

/**
 * A question with a confirm and a cancel button; each button runs its listener and closes the dialog.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private final View.OnClickListener mConfirmListener;
    private final View.OnClickListener mCancelListener;
    private CharSequence mMessage;

    public ConfirmDialog(Context context, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        super(context);
        mConfirmListener = confirmListener;
        mCancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_dialog_confirm);
        ((TextView) findViewById(R.id.lf_confirm_message)).setText(mMessage);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the confirm button counts as cancel.
        View.OnClickListener listener = v.getId() == R.id.btn_confirm ? mConfirmListener : mCancelListener;
        if (listener != null) {
            listener.onClick(v);
        }
        dismiss();
    }
}
