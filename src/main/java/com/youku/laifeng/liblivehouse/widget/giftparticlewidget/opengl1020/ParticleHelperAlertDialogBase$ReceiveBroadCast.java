/*
 * Relays broadcasts to the dialog it was built with. An intent with the touch action carries a
 * MotionEvent that is replayed through dispatchTouchEvent, and one with the back-key action
 * cancels the dialog.
 */
package com.youku.laifeng.liblivehouse.widget.giftparticlewidget.opengl1020;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

public class ParticleHelperAlertDialogBase$ReceiveBroadCast extends
		BroadcastReceiver {
	final ParticleHelperAlertDialogBase dialog;

	public ParticleHelperAlertDialogBase$ReceiveBroadCast(
			ParticleHelperAlertDialogBase dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null action makes equals throw, and that exception is caught and printed here, so
		// neither branch runs.
		try {
			if (intent.getAction().equals(ParticleHelperAlertDialogBase.activityAction)) {
				MotionEvent mouseEvent = intent
						.getParcelableExtra(ParticleHelperAlertDialogBase.mouseEventExtra);
				if (mouseEvent != null) {
					dialog.dispatchTouchEvent(mouseEvent);
				}
			} else if (intent.getAction().equals(ParticleHelperAlertDialogBase.backKeyAction)) {
				dialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
