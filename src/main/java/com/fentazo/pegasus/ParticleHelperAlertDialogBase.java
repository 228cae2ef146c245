package com.fentazo.pegasus;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.MotionEvent;

public class ParticleHelperAlertDialogBase extends AlertDialog {

    public static String BROADCAST_GIFTPARTICLE_MOTIONEVENT = "youku.laifeng.broadcast.giftparticle.activity";
    public static String BROADCAST_GIFTPARTICLE_GIFTPARTICLE_EVENT = "mouseevent";
    public static String BROADCAST_GIFTPARTICLE_BACKKEY = "youku.laifeng.broadcast.giftparticle.backkey";
    private ReceiveBroadCast mReceiveBroadCast = null;
    private boolean mRegistered = false;

    @Override
    public void show() {
        if (!mRegistered) {
            Init();
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mRegistered = false;
        try {
            getContext().unregisterReceiver(mReceiveBroadCast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ParticleHelperAlertDialogBase(Context context,
                                         boolean cancelable,
                                         DialogInterface.OnCancelListener cancelListener) {

        super(context, cancelable, cancelListener);
        this.context = context;
        Init();
    }

    /**
     * Creates a ParticleHelperAlertDialogBase that uses the default alert dialog theme.
     *
     * @param context The Context the Dialog is to run it.  In particular, it
     *                uses the window manager and theme in this context to
     *                present its UI.
     */
    public ParticleHelperAlertDialogBase(Context context) {
        super(context);
        this.context = context;
        Init();
    }

    /**
     * Creates a ParticleHelperAlertDialogBase that uses the given theme.
     *
     * @param context  The Context the Dialog is to run it.  In particular, it
     *                 uses the window manager and theme in this context to
     *                 present its UI.
     * @param theme    A style resource describing the theme to use for the
     *                 window.  This theme is applied on top of the current theme in
     *                 <var>context</var>.  If 0, the default alert dialog theme will
     *                 be used.
     */
    public ParticleHelperAlertDialogBase(Context context,
                                         int theme) {
        super(context, theme);
        this.context = context;
        Init();
    }

    private Context context;

    private void Init() {
        try {
            mReceiveBroadCast = new ReceiveBroadCast();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BROADCAST_GIFTPARTICLE_MOTIONEVENT);
            filter.addAction(BROADCAST_GIFTPARTICLE_BACKKEY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(mReceiveBroadCast, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(mReceiveBroadCast, filter);
            }
            mRegistered = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if (intent.getAction().equals(BROADCAST_GIFTPARTICLE_MOTIONEVENT)) {
                    MotionEvent mv = intent.getParcelableExtra(BROADCAST_GIFTPARTICLE_GIFTPARTICLE_EVENT);
                    if (mv != null) {
                        dispatchTouchEvent(mv);
                    }
                } else if (intent.getAction().equals(BROADCAST_GIFTPARTICLE_BACKKEY)) {
                    cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
