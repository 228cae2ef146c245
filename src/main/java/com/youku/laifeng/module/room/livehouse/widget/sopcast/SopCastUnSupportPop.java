/*
 * Shows a wrap-content popup from a layout that tells the user something is not supported. The
 * popup is focusable and outside-touchable, and its OK area dismisses it. The constructor builds
 * and wires the whole window once. show then centres it in the window of whichever view is passed
 * in, dismissing any earlier showing first.
 */
package com.youku.laifeng.module.room.livehouse.widget.sopcast;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.youku.laifeng.module.room.R;

public class SopCastUnSupportPop extends PopupWindow {

    public SopCastUnSupportPop(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lf_pop_render_not_support, null);
        // An empty background drawable is set because older platform versions only dismiss on
        // outside touches and the back key when the popup has a background.
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        LinearLayout btnLayout = (LinearLayout) view.findViewById(R.id.btn_ok);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        btnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Dismissing first lets each call show the popup afresh. The passed view only supplies the
     * window token, and the popup sits at that window's centre with no offset.
     */
    public void show(View view) {
        if (isShowing()) {
            dismiss();
        }
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

}
