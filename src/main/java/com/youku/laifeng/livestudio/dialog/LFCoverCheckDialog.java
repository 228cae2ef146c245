/*
 * Shows a bottom-sheet dialog with a load-cover button and two images, and forwards a tap on the
 * button to the CoverLoadListener set by the caller. The layout and the button handler are set up
 * in onCreate, but the listener field is read only at tap time. So setLoadListener may be called
 * before or after the dialog is shown.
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

public class LFCoverCheckDialog extends LFBottomSheetDialog {

    /**
     * Null until setLoadListener is called; until then a tap on the button does nothing.
     */
    private CoverLoadListener loadListener;

    public interface CoverLoadListener {
        void onClick();
    }

    public LFCoverCheckDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48538")) {
            ipChange.ipc$dispatch("48538", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.lf_live_studio_cover_check_dialog_layout);
        // Passes MATCH_PARENT width and WRAP_CONTENT height to setWidthAndHeight of the parent
        // dialog.
        setWidthAndHeight(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.btn_load_cover).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "48404")) {
                    ipChange.ipc$dispatch("48404", new Object[]{this, v});
                    return;
                }
                // The handler only notifies the listener and does not dismiss the dialog itself.
                if (loadListener != null) {
                    loadListener.onClick();
                }
            }
        });
        ImageView topBg = (ImageView) findViewById(R.id.iv_top_bg);
        // Both images are loaded by name key through ImageLoader.
        ImageLoader.loadImage(topBg, "lf_live_studio_dialog_top_bg");
        ImageView tip = (ImageView) findViewById(R.id.iv_tip);
        ImageLoader.loadImage(tip, "lf_live_studio_dialog_tip");
    }

    public void setLoadListener(CoverLoadListener loadListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48543")) {
            ipChange.ipc$dispatch("48543", new Object[]{this, loadListener});
            return;
        }
        this.loadListener = loadListener;
    }

    private static transient IpChange $ipChange;
}
