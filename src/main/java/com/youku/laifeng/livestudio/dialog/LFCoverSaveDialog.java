/*
 * Shows a bottom-sheet dialog with an exit button, a save-and-exit button and two images, and
 * routes each button to its own listener. onCreate inflates the layout and wires both buttons.
 * Each click reads its listener field at tap time, so the setters can be called at any point
 * before the tap. Exit calls CoverExitListener.onCancel and save-and-exit calls
 * CoverSaveListener.onClick; neither handler closes the dialog itself.
 */
package com.youku.laifeng.livestudio.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.utils.ImageLoader;
import com.youku.laifeng.module.dialog.LFBottomSheetDialog;

public class LFCoverSaveDialog extends LFBottomSheetDialog {

    /**
     * Receives the save-and-exit tap; when it is null, that tap is ignored.
     */
    private CoverSaveListener saveListener;
    /**
     * Receives the exit tap through onCancel; when it is null, that tap is ignored.
     */
    private CoverExitListener exitListener;

    public LFCoverSaveDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48579")) {
            ipChange.ipc$dispatch("48579", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Must precede the findViewById calls, which look up views in this layout.
        setContentView(R.layout.lf_live_studio_cover_save_dialog_layout);
        setWidthAndHeight(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "48419")) {
                    ipChange.ipc$dispatch("48419", new Object[]{this, v});
                    return;
                }
                // Only the exit button reaches onCancel; the other button goes to the save
                // listener.
                if (exitListener != null) {
                    exitListener.onCancel();
                }
            }
        });
        findViewById(R.id.btn_save_and_exit).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "48613")) {
                    ipChange.ipc$dispatch("48613", new Object[]{this, v});
                    return;
                }
                // Only the listener is notified here; saving and closing are left to it.
                if (saveListener != null) {
                    saveListener.onClick();
                }
            }
        });
        ImageView topBg = (ImageView) findViewById(R.id.iv_top_bg);
        // Uses the same two image keys as the cover check dialog, loaded through ImageLoader.
        ImageLoader.loadImage(topBg, "lf_live_studio_dialog_top_bg");
        ImageView tip = (ImageView) findViewById(R.id.iv_tip);
        ImageLoader.loadImage(tip, "lf_live_studio_dialog_tip");
    }

    public void setSaveListener(CoverSaveListener saveListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48580")) {
            ipChange.ipc$dispatch("48580", new Object[]{this, saveListener});
            return;
        }
        this.saveListener = saveListener;
    }

    public void setExitListener(CoverExitListener exitListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48583")) {
            ipChange.ipc$dispatch("48583", new Object[]{this, exitListener});
            return;
        }
        this.exitListener = exitListener;
    }

    /**
     * Callback for the save-and-exit button.
     */
    public interface CoverSaveListener {

        void onClick();
    }

    /**
     * Callback for the exit button; its method is named onCancel, yet it answers the exit tap.
     */
    public interface CoverExitListener {

        void onCancel();
    }

    private static transient IpChange $ipChange;
}
