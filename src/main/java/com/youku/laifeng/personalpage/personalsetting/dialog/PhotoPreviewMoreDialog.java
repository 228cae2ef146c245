/*
 * Builds a four-row bottom sheet in code: delete, camera, phone album and cancel, from top to
 * bottom, each full width and 50dp high. Every row closes the sheet. The first three rows then
 * call the matching OnMoreActionListener method through a Runnable, and the cancel row has no
 * action.
 */
package com.youku.laifeng.personalpage.personalsetting.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.widget.BaseBottomSheetDialog;
import com.youku.laifeng.personalpage.R;

/**
 * The more-actions sheet of the photo preview: delete the photo, take a new one or pick one from
 * the phone's album. Each tap closes the sheet before it is reported.
 */
public class PhotoPreviewMoreDialog extends BaseBottomSheetDialog {

    public interface OnMoreActionListener {
        void onDeleteClick();

        void onCameraClick();

        void onPhoneClick();
    }

    /**
     * Set this before showing the sheet. It is a plain field, so a sheet the system recreates has
     * no listener and its rows then only close it.
     */
    private OnMoreActionListener mListener;

    public static PhotoPreviewMoreDialog newInstance() {
        return new PhotoPreviewMoreDialog();
    }

    public void setOnMoreActionListener(OnMoreActionListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        LinearLayout rootView = new LinearLayout(getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(0xffffffff);
        addRow(rootView, R.string.person_photo_delete, new Runnable() {
            @Override
            public void run() {
                // mListener needs no null check here because addRow runs the action only after
                // checking it; the listener is read at tap time, not when the sheet is built.
                mListener.onDeleteClick();
            }
        });
        addRow(rootView, R.string.person_photo_camera, new Runnable() {
            @Override
            public void run() {
                mListener.onCameraClick();
            }
        });
        addRow(rootView, R.string.person_photo_phone, new Runnable() {
            @Override
            public void run() {
                mListener.onPhoneClick();
            }
        });
        addRow(rootView, R.string.person_photo_cancel, null);
        dialog.setContentView(rootView);
        return dialog;
    }

    private void addRow(LinearLayout rootView, int textRes, final Runnable action) {
        TextView row = new TextView(getContext());
        row.setText(textRes);
        row.setGravity(Gravity.CENTER);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss does not throw when the host's state has already been
                // saved, so a late tap still closes the sheet.
                dismissAllowingStateLoss();
                // A null action (the cancel row) or a missing listener turns the tap into a plain
                // dismiss.
                if (action != null && mListener != null) {
                    action.run();
                }
            }
        });
        rootView.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(50)));
    }
}
