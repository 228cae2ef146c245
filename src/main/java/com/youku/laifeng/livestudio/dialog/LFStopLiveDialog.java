/*
 * Bottom-sheet dialog shown when stopping a live session, with an exit button and a save-and-exit
 * button. onCreate inflates the layout, sizes the dialog and wires both buttons to close it. It
 * also loads two images by name through ImageLoader. The exit button calls the ExitListener
 * registered with setExitListener before dismissing.
 */
package com.youku.laifeng.livestudio.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.utils.ImageLoader;
import com.youku.laifeng.module.dialog.LFBottomSheetDialog;

public class LFStopLiveDialog extends LFBottomSheetDialog {
    private SaveExitListener saveExitListener;
    private ExitListener exitListener;

    public LFStopLiveDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_live_studio_stop_live_dialog_layout);
        // Width fills the parent and height wraps the content.
        setWidthAndHeight(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss; with no listener set, the button only
                // closes the dialog.
                if (exitListener != null) {
                    exitListener.onClick();
                }
                dismiss();
            }
        });

        findViewById(R.id.btn_save_and_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveExitListener != null) {

                }
                dismiss();
            }
        });

        // The images are looked up after setContentView so findViewById can find them, and they
        // are loaded by name string rather than by resource id.
        ImageLoader.loadImage((ImageView) findViewById(R.id.iv_top_bg), "lf_live_studio_dialog_top_bg");
        ImageLoader.loadImage((ImageView) findViewById(R.id.iv_tip), "lf_live_studio_dialog_tip");
    }

    public interface SaveExitListener {
    }

    public interface ExitListener {
        void onClick();
    }


    /**
     * Replaces any earlier listener; passing null makes the exit button only dismiss.
     */
    public void setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
    }
}
