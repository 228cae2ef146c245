/*
 * Alert dialog that forwards broadcasts to itself, but only while it is showing and only when
 * LFBaseWidget.issOpenGL3_0Bigger() is false. One action carries a MotionEvent, which is replayed
 * through dispatchTouchEvent; the other action cancels the dialog. show() registers the receiver
 * after super.show(). onDismiss, installed as the dismiss listener by each constructor,
 * unregisters it under the same condition, so the two calls stay paired.
 */
package com.youku.crazytogether.app.modules.livehouse.giftEffect.dialog;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.MotionEvent;

import com.youku.laifeng.baselib.utils.LFBaseWidget;

public class ParticleHelperAlertDialogBase extends AlertDialog implements DialogInterface.OnDismissListener {

	public static  String BROADCAST_GIFTPARTICLE_MOTIONEVENT="youku.garbeto.broadcast.giftparticle.activity";
	/**
	 * Extra key under which the motion action's MotionEvent is read.
	 */
	public static String BROADCAST_GIFTPARTICLE_GIFTPARTICLE_EVENT = "mouseevent";
	public static  String BROADCAST_GIFTPARTICLE_BACKKEY="youku.garbeto.broadcast.giftparticle.backkey";
	private Context context;
	private ReceiveBroadCast mReceiveBroadCast=null;

	public ParticleHelperAlertDialogBase(Context context) {
		super(context);
		this.context=context;
		// Each constructor sets the dismiss listener that unregisters the receiver.
		setOnDismissListener(this);
	}

	public ParticleHelperAlertDialogBase(Context context, int theme) {
		super(context, theme);
		this.context=context;
		setOnDismissListener(this);
	}

	public ParticleHelperAlertDialogBase(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context=context;
		setOnDismissListener(this);
	}

	public void dismissCustomDialog() {
		dismiss();
	}

	@Override
	public void show() {
		super.show();
		Init();
	}

	private void Init() {
		if (!LFBaseWidget.issOpenGL3_0Bigger()) {
			// 监听广播
			if (mReceiveBroadCast == null) {
				try {
					mReceiveBroadCast = new ReceiveBroadCast();
					IntentFilter filter = new IntentFilter();
					filter.addAction(BROADCAST_GIFTPARTICLE_MOTIONEVENT);
					filter.addAction(BROADCAST_GIFTPARTICLE_BACKKEY);
					// From API 33 the receiver is registered as not exported, so broadcasts from
					// other apps are not delivered to it.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						this.getContext().registerReceiver(mReceiveBroadCast, filter, Context.RECEIVER_NOT_EXPORTED);
					} else {
						this.getContext().registerReceiver(mReceiveBroadCast, filter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getAction().equals(BROADCAST_GIFTPARTICLE_MOTIONEVENT)) {
					MotionEvent mv = intent.getParcelableExtra(BROADCAST_GIFTPARTICLE_GIFTPARTICLE_EVENT);
					// getParcelableExtra returns null when the extra is absent, and then no touch
					// is dispatched.
					if (mv != null) {
						ParticleHelperAlertDialogBase.this.dispatchTouchEvent(mv);
					}
				} else if (intent.getAction().equals(BROADCAST_GIFTPARTICLE_BACKKEY)) {
					// cancel() dismisses the dialog, which runs onDismiss and unregisters this
					// receiver.
					ParticleHelperAlertDialogBase.this.cancel();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!LFBaseWidget.issOpenGL3_0Bigger()) {
			if (mReceiveBroadCast != null) {
				this.getContext().unregisterReceiver(mReceiveBroadCast);
				// Clearing the field lets a later show() register a fresh receiver.
				mReceiveBroadCast = null;
			}
		}
	}
}
