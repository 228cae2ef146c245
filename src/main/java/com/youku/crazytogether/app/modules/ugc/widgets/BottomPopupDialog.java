/*
 * Bottom sheet with album, camera and cancel buttons. onCreate sets the layout, makes this dialog
 * each button's click listener and pins a full-width window to the bottom. onClick passes the tap
 * to the matching listener and then closes the dialog. A touch outside the sheet also closes it,
 * without calling the cancel listener.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.youku.crazytogether.R;

/**
 * The choice at the bottom of the screen between a photo from the album, a new photo from the
 * camera, and cancel. Each button runs its listener and closes the dialog.
 */
public class BottomPopupDialog extends Dialog implements View.OnClickListener {

    private final View.OnClickListener mAlbumListener;
    private final View.OnClickListener mCameraListener;
    private final View.OnClickListener mCancelListener;

    public BottomPopupDialog(Context context, View.OnClickListener albumListener,
                             View.OnClickListener cameraListener, View.OnClickListener cancelListener) {
        super(context, R.style.LF_BottomPopupDialogStyle);
        mAlbumListener = albumListener;
        mCameraListener = cameraListener;
        mCancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_dialog_bottom_popup);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.lf_bottom_popup_album).setOnClickListener(this);
        findViewById(R.id.lf_bottom_popup_camera).setOnClickListener(this);
        findViewById(R.id.lf_bottom_popup_cancel).setOnClickListener(this);
        // The attributes are changed after the content is set, so the window is as wide as the
        // screen, as tall as its buttons and placed at the bottom.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any id other than album or camera falls to mCancelListener; this holds because the three
        // buttons are the only views wired to this dialog.
        View.OnClickListener listener = id == R.id.lf_bottom_popup_album ? mAlbumListener
                : id == R.id.lf_bottom_popup_camera ? mCameraListener : mCancelListener;
        if (listener != null) {
            listener.onClick(v);
        }
        dismiss();
    }
}
