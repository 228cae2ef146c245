/*
 * Shows a title-less dialog from lf_dialog_attention_exit with the anchor's nick and two buttons.
 * Each button first dismisses the dialog and then calls the matching method of the listener, if
 * one is set; with no listener a tap only closes it.
 */
package com.youku.laifeng.usercard.live.portrait.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.youku.live.laifengcontainer.R;

/**
 * Asked when a viewer leaves a room without following its anchor: follow, or leave.
 */
public class AttentionExitDialog extends Dialog {

    public interface OnExitDialogClickListener {
        void onFollowButtonClick();

        void onExitButtonClick();
    }

    private final TextView mContent;
    private OnExitDialogClickListener mListener;

    public AttentionExitDialog(Context context) {
        super(context);
        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_dialog_attention_exit);
        mContent = (TextView) findViewById(R.id.attention_exit_content);
        findViewById(R.id.attention_exit_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the listener runs with the dialog already
                // closing.
                dismiss();
                if (mListener != null) {
                    mListener.onFollowButtonClick();
                }
            }
        });
        findViewById(R.id.attention_exit_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onExitButtonClick();
                }
            }
        });
    }

    public void setOnExitDialogClickListener(OnExitDialogClickListener listener) {
        this.mListener = listener;
    }

    /** Shows the anchor's nick. */
    public void setContent(String anchorNick) {
        // The nick replaces the whole text of the content view.
        mContent.setText(anchorNick);
    }
}
