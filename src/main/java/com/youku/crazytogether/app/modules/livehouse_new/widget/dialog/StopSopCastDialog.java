/*
 * A no-title dialog with stop and continue buttons. setStopCallback stores a SopCastStopCallback.
 * onCreate inflates the layout, and bindButtons then attaches StopSopCastStopListener and
 * StopSopCastContinueListener, each given this dialog rather than the callback.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.youku.crazytogether.R;

public class StopSopCastDialog extends Dialog {

    /**
     * Package-private and null until setStopCallback is called.
     */
    SopCastStopCallback stopCallback;

    public StopSopCastDialog(Context context) {
        super(context);
    }

    public StopSopCastDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Stores the callback only; it has no effect on the buttons already bound.
     */
    public void setStopCallback(SopCastStopCallback callback) {
        stopCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_dialog_stop_sopcast);
        bindButtons();
    }

    private void bindButtons() {
        Button btnStop = (Button) findViewById(R.id.btnStop);
        Button btnContinue = (Button) findViewById(R.id.btnContinue);
        btnStop.setOnClickListener(new StopSopCastStopListener(this));
        btnContinue.setOnClickListener(new StopSopCastContinueListener(this));
    }

}
