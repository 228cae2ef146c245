/*
 * Forwards two app broadcasts to the owner's currentDialog. A touch broadcast replays its
 * MotionEvent on that dialog, and a back-key broadcast closes the waiting dialog and dismisses it.
 * Nothing happens when no dialog is set, and any exception is printed and swallowed.
 */
package com.youku.laifeng.liblivehouse.control.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

public class ChannelManagementUtil$ReceiveBroadCast extends BroadcastReceiver{
	final ChannelManagementUtil owner;
	
	public ChannelManagementUtil$ReceiveBroadCast(ChannelManagementUtil util)
	{
		owner = util;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent
					.getAction().equals("youku.laifeng.broadcast.giftparticle.activity")) {
				MotionEvent e = (MotionEvent) intent
						.getParcelableExtra("mouseevent");
				if (owner.currentDialog != null) {
					owner.currentDialog.dispatchTouchEvent(e);
				}
			} else if (intent
					.getAction().equals("youku.laifeng.broadcast.giftparticle.backkey")) {
				if (owner.currentDialog != null) {	
					WaitingProgressDialog.close();
					// This is set before dismiss() so the owner's dismiss listener sees true and
					// unregisters this receiver.
					owner.menuDismissed = true;
					owner.currentDialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
