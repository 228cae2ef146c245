/*
 * Shows a text bubble above an anchor view. show rebuilds the content through prepareShow on every
 * call, then toggles: it dismisses if the popup is already showing, and otherwise shows it with an
 * upward offset. An orientation value of 1 picks one set of margins and offset. Any other value
 * uses the device's landscape or portrait configuration to pick the margins.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.utils.Utils;

/**
 * 金币显示弹出框
 */
public class BubblePopupWindow extends PopupWindow {

    private Context mContext;

    public BubblePopupWindow(Context context) {
        mContext = context;
    }

    public void show(View anchor, String str, int orientation) {
        prepareShow(str, orientation);

        // Content is rebuilt before this check, so a call while the popup is visible replaces the
        // content and then dismisses it; repeated calls therefore toggle the popup.
        if (isShowing()) {
            dismiss();
        } else {
            // showAsDropDown places the popup below the anchor, and the negative offset lifts it
            // by the anchor height plus DpToPx(52), or DpToPx(42) otherwise. For example, a 100px
            // anchor with DpToPx(52) at 104px gives -204px.
            if (orientation == 1) {
                showAsDropDown(anchor, 0, -anchor.getHeight() - Utils.DpToPx(52));
            } else {
                showAsDropDown(anchor, 0, -anchor.getHeight() - Utils.DpToPx(42));
            }
            setAnimationStyle(R.style.lf_cardPopupAnimation);
        }
    }

    private void prepareShow(String str, int orientation) {
        setBackgroundDrawable(new BitmapDrawable());
        // With outside touch and focus turned off, the popup takes no key focus and gets no
        // outside touches, while touches on the bubble itself still reach it.
        setOutsideTouchable(false);
        setFocusable(false);
        setTouchable(true);

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent, and later the text and image layout params are cast
        // to RelativeLayout.LayoutParams. Both views must sit directly in a RelativeLayout in this
        // layout, or the cast throws.
        View view = inflater.inflate(R.layout.lf_goldenpopuplayout, null);
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(str);
        ImageView image = (ImageView) view.findViewById(R.id.image);

        // Orientation 1 uses fixed margins; any other value picks margins from the device's
        // current configuration.
        if (orientation == 1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) text
                    .getLayoutParams();
            params.setMargins(0, 0, Utils.DpToPx(22), 0);
            params = (RelativeLayout.LayoutParams) image.getLayoutParams();
            params.setMargins(0, Utils.DpToPx(-1.5f), Utils.DpToPx(36), 0);
        } else {
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) text
                        .getLayoutParams();
                params.setMargins(0, 0, Utils.DpToPx(24), 0);
                params = (RelativeLayout.LayoutParams) image.getLayoutParams();
                params.setMargins(0, Utils.DpToPx(-1.5f), Utils.DpToPx(17), 0);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) text
                        .getLayoutParams();
                params.setMargins(0, 0, Utils.DpToPx(6), 0);
                params = (RelativeLayout.LayoutParams) image.getLayoutParams();
                params.setMargins(0, Utils.DpToPx(-1.5f), Utils.DpToPx(15), 0);
            }
        }

        setContentView(view);
        // Sets full width, with the height fitted to the content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
