/*
 * Shows a full-width notice pinned to the top of the screen, built on an ordinary Toast. The
 * constructor inflates the header layout, and the static factories swap in a Toast.makeText toast
 * and set the message, display time, close button or colours. show() copies those settings onto
 * the views, then uses reflection on the Toast's internal window object to widen it, set its
 * flags, animation and view, and shows it. It shows through that object's show method when one is
 * found, else through Toast.show, and posts hideRunnable after durationMillis. hide() is reached
 * from the timer and from the close button.
 */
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
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 支持顶部显示的Toast通知样式
 */
public class HeaderToast {
    private Context context;
    private Toast toast;
    private RelativeLayout toastLayout;
    private TextView messageView;
    private ImageView closeView;

    private View headerView;
    /**
     * Filled by bindToastWindow on each show; while null, show() and hide() fall back to
     * Toast.show and Toast.cancel.
     */
    private Method showMethod;
    private Method hideMethod;
    private WindowManager.LayoutParams windowParams;
    private Object tnObject;

    /**
     * Only decides whether the close button is visible (VISIBLE) or removed (GONE) in show().
     */
    private boolean closable = false;// 控制是否可关闭
    private long durationMillis = 1500;// 显示时间（毫秒）
    private CharSequence message = "";// 提示文本
    private int backgroundResId = 0;
    private int textColorResId = 0;

    /**
     * Guards show() and hide() so a repeated call does nothing and only one hide timer is pending
     * at a time.
     */
    private boolean showing = false;// 提示是否正在显示

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so hideRunnable runs on
     * that thread, which must have a Looper.
     */
    Handler handler = new Handler();
    Runnable hideRunnable = new Runnable() {
        // 设置时间到时隐藏提示
        @Override
        public void run() {
            hide();
        }
    };

    public HeaderToast(Context context) {
        this.context = context;
        // A fresh instance always has a null toast here, so a Toast is always made; the factories
        // then replace it.
        if (toast == null) {
            toast = new Toast(this.context);
        }

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout params are set explicitly on the next
        // line.
        headerView = inflater.inflate(R.layout.lf_view_header_toast, null);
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

    /**
     * The makeText toast's own view is replaced by headerView in show(); only its display length
     * stays.
     */
    public static HeaderToast createToast(Context context, CharSequence message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        HeaderToast headerToast = new HeaderToast(context);
        headerToast.toast = toast;
        headerToast.message = message;
        return headerToast;
    }

    public static HeaderToast createToastWithDuration(Context context, CharSequence message, long durationMillis,
            boolean closable) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        HeaderToast headerToast = new HeaderToast(context);
        headerToast.toast = toast;
        headerToast.message = message;
        headerToast.durationMillis = durationMillis;
        headerToast.closable = closable;
        return headerToast;
    }

    public static HeaderToast createStyledToast(Context context, CharSequence message, int textColorResId,
            int backgroundResId) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        HeaderToast headerToast = new HeaderToast(context);
        headerToast.toast = toast;
        headerToast.message = message;
        headerToast.textColorResId = textColorResId;
        headerToast.backgroundResId = backgroundResId;
        return headerToast;
    }

    // 显示顶部提示
    public void show() {
        if (!showing) {
            // A resource id of 0 keeps the layout's own background; the text colour check below
            // works the same way.
            if (backgroundResId != 0) {
                toastLayout.setBackgroundResource(backgroundResId);
            }

            // An empty or null message leaves whatever text the layout already holds.
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
            }

            if (textColorResId != 0) {
                messageView.setTextColor(ContextCompat.getColor(context, textColorResId));
            }

            if (closable) {
                closeView.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.GONE);
            }

            // Must come before bindToastWindow, which copies toast.getView() into the internal
            // mNextView field.
            toast.setView(headerView);
            bindToastWindow();
            try {
                // Where the toast's window has no show() of its own (newer systems), the toast is shown the ordinary way.
                if (showMethod == null) {
                    toast.show();
                } else {
                    showMethod.invoke(tnObject);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            showing = true;
            // Display time comes from durationMillis (and the Toast's own LENGTH_SHORT where Toast.show is called).
            handler.postDelayed(hideRunnable, durationMillis);
        }
    }

    // 隐藏顶部提示
    public void hide() {
        if (showing) {
            try {
                if (hideMethod == null) {
                    toast.cancel();
                } else {
                    hideMethod.invoke(tnObject);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            showing = false;
            // Removing the pending runnable stops a timer left over from a close-button hide from
            // ending a later showing early.
            handler.removeCallbacks(hideRunnable);
        }
    }


    private void bindToastWindow() {
        try {
            // Each reflective step throws if the member is absent; the catch below then skips the
            // remaining steps, but gravity is still applied.
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            tnObject = tnField.get(toast);

            showMethod = tnObject.getClass().getMethod("show");
            hideMethod = tnObject.getClass().getMethod("hide");

            Field tnParams = tnObject.getClass().getDeclaredField("mParams");
            tnParams.setAccessible(true);
            windowParams = (WindowManager.LayoutParams) tnParams.get(tnObject);
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Assigned rather than OR-ed, so any flags the Toast's params held before are replaced
            // by these three.
            windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            windowParams.windowAnimations = android.R.style.Animation_Dialog;

            Field tnNextView = tnObject.getClass().getDeclaredField("mNextView");
            tnNextView.setAccessible(true);
            tnNextView.set(tnObject, toast.getView());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Top-left gravity with zero offsets plus MATCH_PARENT width places the banner flush
        // against the top edge.
        setGravity(Gravity.TOP | Gravity.LEFT, 0, 0);
    }

    /**
     * 设置Toast的位置
     *
     * @param gravity 位置
     * @param xOffset x偏移
     * @param yOffset y偏移
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        // Because bindToastWindow calls this on every show(), a gravity set by a caller before
        // show() is overwritten with top-left.
        toast.setGravity(gravity, xOffset, yOffset);
    }
}
