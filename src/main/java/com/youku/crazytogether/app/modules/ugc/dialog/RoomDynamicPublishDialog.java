/*
 * Bottom sheet offering four actions. onCreate sets the layout, makes this dialog the click
 * listener of each of the four buttons and stretches the window across the bottom of the screen.
 * onClick then passes each tap to the listener given for that button. The listeners can only fire
 * once the dialog has been shown.
 */
package com.youku.crazytogether.app.modules.ugc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.youku.crazytogether.R;

/**
 * The live post page's publish choice at the bottom of the screen: a picture from the album, a new
 * photo from the camera, a mood, or cancel. Each button runs its listener and closes the dialog.
 */
public class RoomDynamicPublishDialog extends Dialog implements View.OnClickListener {

    private final View.OnClickListener mGalleryListener;
    private final View.OnClickListener mCameraListener;
    private final View.OnClickListener mMoodListener;
    private final View.OnClickListener mCancelListener;
    /** Where the dialog was opened from: 3 by the anchor, 2 by a viewer. */
    private int mEntranceType;

    public RoomDynamicPublishDialog(Context context, View.OnClickListener galleryListener,
                                    View.OnClickListener cameraListener, View.OnClickListener moodListener,
                                    View.OnClickListener cancelListener) {
        super(context, R.style.LF_BottomPopupDialogStyle);
        mGalleryListener = galleryListener;
        mCameraListener = cameraListener;
        mMoodListener = moodListener;
        mCancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_dialog_room_dynamic_publish);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.room_dynamic_publish_gallery).setOnClickListener(this);
        findViewById(R.id.room_dynamic_publish_camera).setOnClickListener(this);
        findViewById(R.id.room_dynamic_publish_mood).setOnClickListener(this);
        findViewById(R.id.room_dynamic_publish_cancel).setOnClickListener(this);
        // The window attributes are changed after setContentView, so the window spans the full
        // width, is as tall as its content and sits on the bottom edge.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    public void setEntanceType(int type) {
        mEntranceType = type;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the four buttons have this dialog as their listener, so any id that is not gallery,
        // camera or mood is the cancel button. For example, a tap on the camera button picks
        // mCameraListener.
        View.OnClickListener listener = id == R.id.room_dynamic_publish_gallery ? mGalleryListener
                : id == R.id.room_dynamic_publish_camera ? mCameraListener
                : id == R.id.room_dynamic_publish_mood ? mMoodListener : mCancelListener;
        if (listener != null) {
            listener.onClick(v);
        }
        // A null listener is skipped, but the dialog still closes, and it closes only after the
        // chosen listener has run.
        dismiss();
    }
}
