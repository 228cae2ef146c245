package com.youku.laifeng.baseutil.widget.toast;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.laifeng.baselib.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A toast across the top of the screen. It stays for durationMillis (1500 ms unless given),
 * optionally with a close icon, and may take a text colour and a background resource. The
 * toast's own window is shown and hidden directly; where that cannot be reached, the toast is
 * shown the ordinary way at the top.
 */
public class HeaderToast {
    private final Context context;
    private final Toast toast;
    private final View headerView;
    private final RelativeLayout toastLayout;
    private final TextView messageView;
    private final ImageView closeView;

    private Method showMethod;
    private Method hideMethod;
    private Object tnObject;

    private boolean closable = false;
    private long durationMillis = 1500;
    private CharSequence message = "";
    private int backgroundResId = 0;
    private int textColorResId = 0;
    private boolean showing = false;

    private final Handler handler = new Handler();
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private HeaderToast(Context context, CharSequence message) {
        this.context = context;
        this.message = message;
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        headerView = LayoutInflater.from(context).inflate(R.layout.lf_view_header_toast, null);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        toastLayout = (RelativeLayout) headerView.findViewById(R.id.lf_header_toast_layout);
        messageView = (TextView) headerView.findViewById(R.id.lf_header_toast_message);
        closeView = (ImageView) headerView.findViewById(R.id.lf_header_toast_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public static HeaderToast makeToast(Context context, CharSequence message) {
        return new HeaderToast(context, message);
    }

    public static HeaderToast makeToast(Context context, CharSequence message, long durationMillis, boolean closable) {
        HeaderToast headerToast = new HeaderToast(context, message);
        headerToast.durationMillis = durationMillis;
        headerToast.closable = closable;
        return headerToast;
    }

    public static HeaderToast makeToast(Context context, CharSequence message, int textColorResId, int backgroundResId) {
        HeaderToast headerToast = new HeaderToast(context, message);
        headerToast.textColorResId = textColorResId;
        headerToast.backgroundResId = backgroundResId;
        return headerToast;
    }

    public void show() {
        if (showing) {
            return;
        }
        if (backgroundResId != 0) {
            toastLayout.setBackgroundResource(backgroundResId);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        if (textColorResId != 0) {
            messageView.setTextColor(ContextCompat.getColor(context, textColorResId));
        }
        closeView.setVisibility(closable ? View.VISIBLE : View.GONE);
        toast.setView(headerView);
        toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 0);
        if (bindToastWindow()) {
            try {
                showMethod.invoke(tnObject);
            } catch (Exception e) {
                e.printStackTrace();
                toast.show();
            }
        } else {
            toast.show();
        }
        showing = true;
        handler.postDelayed(hideRunnable, durationMillis);
    }

    public void hide() {
        if (!showing) {
            return;
        }
        handler.removeCallbacks(hideRunnable);
        try {
            if (hideMethod != null) {
                hideMethod.invoke(tnObject);
            } else {
                toast.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showing = false;
    }

    /**
     * Reaches the toast's private window object for its show and hide and makes the window span
     * the width; false when that is not possible on this system.
     */
    private boolean bindToastWindow() {
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Method show = tn.getClass().getMethod("show");
            Method hide = tn.getClass().getMethod("hide");
            Field tnParams = tn.getClass().getDeclaredField("mParams");
            tnParams.setAccessible(true);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) tnParams.get(tn);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            params.windowAnimations = android.R.style.Animation_Dialog;
            Field tnNextView = tn.getClass().getDeclaredField("mNextView");
            tnNextView.setAccessible(true);
            tnNextView.set(tn, toast.getView());
            tnObject = tn;
            showMethod = show;
            hideMethod = hide;
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
