/*
 * Shows an alert dialog that listens for the two broadcast actions declared here while it is on
 * screen, so its receiver can forward touch events or cancel it. show registers the receiver after
 * the dialog appears, and the dismiss callback unregisters it, both only when the application does
 * not report isNPlus.
 */
package com.youku.laifeng.liblivehouse.widget.giftparticlewidget.opengl1020;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Build;

import com.youku.laifeng.libcuteroom.LibAppApplication;

public class ParticleHelperAlertDialogBase extends AlertDialog implements DialogInterface.OnDismissListener {
	
	public static String activityAction = "youku.laifeng.broadcast.giftparticle.activity";
	public static String mouseEventExtra = "mouseevent";
	private ParticleHelperAlertDialogBase$ReceiveBroadCast receiver = null;
	
	public static String backKeyAction = "youku.laifeng.broadcast.giftparticle.backkey";

	private Context context;

	public ParticleHelperAlertDialogBase(Context context) {
		super(context);
		this.context = context;
		// The dialog is its own dismiss listener, so onDismiss runs on every dismiss and undoes
		// the registration made in show.
		setOnDismissListener(this);
	}

	public void dismissDialog() {
		this.dismiss();

	}

	@Override
	public void show() {
		super.show();
		registerReceiver3();
	}

	private void registerReceiver3() {
		boolean isNPlus = LibAppApplication.getInstance().isNPlus();
		// The null check stops a second show from registering a second receiver before a dismiss
		// clears the field.
		if (!isNPlus && receiver == null) {
			try {
				receiver = new ParticleHelperAlertDialogBase$ReceiveBroadCast(this);
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(activityAction);
				intentFilter.addAction(backKeyAction);
				// The overload taking RECEIVER_NOT_EXPORTED exists from API 33, so older versions
				// use the two-argument form.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					this.getContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					this.getContext().registerReceiver(receiver, intentFilter);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		boolean isNPlus = LibAppApplication.getInstance().isNPlus();
		if (!isNPlus && receiver != null) {
			this.getContext().unregisterReceiver(receiver);
			receiver = null;
		}
	}
}
