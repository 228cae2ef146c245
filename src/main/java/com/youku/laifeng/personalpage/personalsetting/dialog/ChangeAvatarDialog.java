/*
 * Builds a two-row bottom sheet in code, a confirm row and a cancel row, each full width and 50dp
 * high on a white background. Either row closes the sheet, and only the confirm row then calls the
 * OnSureListener.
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
 * The change-avatar sheet of the photo preview: confirming closes the sheet and reports it.
 */
public class ChangeAvatarDialog extends BaseBottomSheetDialog {

    public interface OnSureListener {
        void onSureClick();
    }

    /**
     * This is a plain field, not saved in the arguments, so a sheet the system recreates after a
     * configuration change has no listener and its confirm row then only closes it.
     */
    private OnSureListener mListener;

    public static ChangeAvatarDialog newInstance() {
        return new ChangeAvatarDialog();
    }

    public void setOnSureListener(OnSureListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        LinearLayout rootView = new LinearLayout(getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(0xffffffff);
        addRow(rootView, R.string.person_photo_change_avatar, true);
        addRow(rootView, R.string.person_photo_cancel, false);
        dialog.setContentView(rootView);
        return dialog;
    }

    private void addRow(LinearLayout rootView, int textRes, final boolean sure) {
        TextView row = new TextView(getContext());
        row.setText(textRes);
        row.setGravity(Gravity.CENTER);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing with state loss allowed keeps the tap from throwing if the host's
                // state has already been saved; the listener runs after the sheet is gone.
                dismissAllowingStateLoss();
                if (sure && mListener != null) {
                    mListener.onSureClick();
                }
            }
        });
        rootView.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(50)));
    }
}
