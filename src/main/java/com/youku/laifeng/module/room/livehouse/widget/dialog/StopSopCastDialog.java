/*
 * Confirmation dialog with a stop button and a continue button, each of which only forwards to a
 * StopSopCastListener. onCreate drops the title, inflates the layout and then wires the buttons,
 * so the findViewById calls in initView find them only after setContentView has run. The listener
 * is read at click time, so it may be set before or after the dialog is shown; with no listener
 * set, clicks do nothing.
 */
package com.youku.laifeng.module.room.livehouse.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.module.room.R;

public class StopSopCastDialog extends Dialog {
    private static transient IpChange $ipChange;

    private StopSopCastListener listener;

    protected StopSopCastDialog() {
        super(null);
    }

    public StopSopCastDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setStopSopCastListener(StopSopCastListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        // If $ipChange supports this method, it runs instead and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "20065")) {
            change.ipc$dispatch("20065", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.lf_dialog_stop_sopcast);
        initView();
    }

    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20068")) {
            change.ipc$dispatch("20068", new Object[]{this});
            return;
        }
        Button btnStop = (Button) findViewById(R.id.btnStop);
        Button btnContinue = (Button) findViewById(R.id.btnContinue);
        btnStop.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "20092")) {
                    change.ipc$dispatch("20092", new Object[]{this, v});
                    return;
                }
                // Neither button closes the dialog itself; what happens after a click is left to
                // the listener.
                if (listener != null) {
                    listener.stopSopCast();
                }
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "20183")) {
                    change.ipc$dispatch("20183", new Object[]{this, v});
                    return;
                }
                if (listener != null) {
                    // Continue calls listener.dismiss(), not the dialog's own dismiss.
                    listener.dismiss();
                }
            }
        });
    }
}
