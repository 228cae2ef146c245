/*
 * Popup that shows the not-supported layout at its content size, centered over a given view;
 * tapping outside closes it, and the OK button is wired to an UnSupportPopClickListener that
 * receives this popup.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.youku.crazytogether.R;

public class SopCastUnSupportPop extends PopupWindow {

    public SopCastUnSupportPop(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_render_not_support, null);
        // A background drawable is set so that outside-touchable and focusable take effect,
        // letting outside taps and the back key dismiss the popup.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(view);

        LinearLayout btnOK = (LinearLayout) view.findViewById(R.id.btn_ok);

        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setTouchable(true);

        btnOK.setOnClickListener(new UnSupportPopClickListener(this));
    }

    public void showAtView(View view) {
        // A popup that is already showing is dismissed first, so calling this again re-shows it
        // centered over the new view rather than calling showAtLocation on a visible window.
        if (isShowing()) {
            this.dismiss();
        }
        this.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
