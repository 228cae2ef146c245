/*
 * Popup that shows a one-line recording tip chosen by a TextType constant. It is anchored 200 px
 * above the bottom of its parent and dismisses itself after 2 seconds. Touching outside also
 * dismisses it, and the dismiss listener cancels the pending auto-dismiss.
 */
package com.youku.laifeng.ugcpub.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.ugcpub.R;

public class UserGuidePopupWindow extends PopupWindow{

    /**
     * Values for show's type argument; each selects one tip string.
     */
    public static class TextType {
        public static final int TYPE_PAUSE = 0;
        public static final int TYPE_EXCHANGE_SPACE = 1;
        public static final int TYPE_PAUSE_TWICE = 2;
    }

    private Context mContext;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public UserGuidePopupWindow(Context context) {
        super(context);
        this.mContext = context;
    }

    public void show(View parent, int type) {
        prepareShow(type);
        showAtLocation(parent, Gravity.BOTTOM, 0, 200);
        // The 2-second auto-dismiss is removed in the dismiss listener, so an early dismiss leaves
        // nothing pending.
        mHandler.postDelayed(dismissRunnable, 2000);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mHandler.removeCallbacks(dismissRunnable);
            }
        });
    }

    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if(isShowing()) {
                dismiss();
            }
        }
    };

    private void prepareShow(int type) {
        // PopupWindow needs a background for outside touches to dismiss it. Not taking focus
        // leaves key input with the window below.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(false);
        setTouchable(true);

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.lf_ugc_publish_record_user_guide_window, null);
        TextView textView = (TextView) contentView.findViewById(R.id.textViewGuide);
        // An unknown type leaves the layout's default text.
        if(type == TextType.TYPE_PAUSE) {
            textView.setText(LFBaseWidget.getApplicationContext().getString(R.string.lf_ugc_record_user_guide_pause));
        } else if(type == TextType.TYPE_EXCHANGE_SPACE) {
            textView.setText(LFBaseWidget.getApplicationContext().getString(R.string.lf_ugc_record_user_guide_exchange_space));
        } else if(type == TextType.TYPE_PAUSE_TWICE) {
            textView.setText(LFBaseWidget.getApplicationContext().getString(R.string.lf_ugc_record_user_guide_pause_twice));
        }

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
