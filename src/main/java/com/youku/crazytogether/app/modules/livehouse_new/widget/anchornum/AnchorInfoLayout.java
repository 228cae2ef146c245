/*
 * Displays an anchor id, a room id and today's date in an inflated row that stays hidden until
 * updateInfo fills it in. A daily repeating alarm from TimeHelper broadcasts the update action,
 * and the private receiver reacts by posting updateTimeTask on the date view one second later. The
 * constructor registers the receiver and schedules the alarm. Detaching unregisters the receiver
 * and cancels the alarm, and reattaching restores both. receiverRegistered keeps registration and
 * unregistration paired.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.anchornum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.laifeng.sword.config.AppSwitch;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows anchor id, room id and the current date. It starts hidden until updateInfo is called, and
 * it keeps a receiver and a daily alarm alive from construction until it is detached, and again
 * whenever it is reattached.
 */
public class AnchorInfoLayout extends RelativeLayout{

    private TextView anchorIdView;
    private TextView roomIdView;
    TextView timeView;

    /**
     * Posted only through timeView, so onDetachedFromWindow can cancel a pending run with
     * timeView.removeCallbacks.
     */
    private Runnable updateTimeTask = new TimeTickRunnable(this);
    private TimeHelper timeHelper;

    private AnchorInfoReceiver updateReceiver;
    /**
     * True while updateReceiver is registered with the context; it prevents registering twice and
     * prevents unregistering a receiver that is not registered.
     */
    private boolean receiverRegistered;

    public AnchorInfoLayout(Context context) {
        this(context, null);
    }

    public AnchorInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.lf_room_anchor_info_layout, this, true);
        anchorIdView = (TextView) findViewById(R.id.id_tv_id);
        timeView = (TextView) findViewById(R.id.id_tv_time);
        roomIdView = (TextView) findViewById(R.id.id_tv_roomid);
        // Starts hidden; updateInfo is the only place here that makes the whole layout visible.
        setVisibility(GONE);
        // The room id field is forced to VISIBLE here only when the switch allows it; otherwise it
        // keeps the layout's own visibility until updateInfo sets it.
        if(AppSwitch.isRoomIdVisible()){
            roomIdView.setVisibility(VISIBLE);
        }
        updateReceiver = new AnchorInfoReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("anchor_info_update_data_action");
        getContext().registerReceiver(updateReceiver, filter);
        // Marks the constructor's registration, so the first onAttachedToWindow skips registering
        // again.
        receiverRegistered = true;

        timeHelper = new TimeHelper(getContext());
        timeHelper.scheduleDailyUpdate();
    }

	/**
	 * A non-positive id hides its field with INVISIBLE, so the row keeps its space; a positive id
	 * shows it again.
	 */
	public void updateInfo(long anchorId, int roomId) {
		setVisibility(VISIBLE);
		if (anchorId <= 0) {
			anchorIdView.setVisibility(INVISIBLE);
		} else {
			anchorIdView.setVisibility(VISIBLE);
			anchorIdView.setText(getContext().getResources().getString(
					R.string.lf_anchor_id, String.valueOf(anchorId)));
		}
		if (roomId <= 0)
			roomIdView.setVisibility(INVISIBLE);
		else {
			roomIdView.setVisibility(VISIBLE);
			roomIdView.setText(getContext().getResources().getString(R.string.lf_room_id, String.valueOf(roomId)));
		}

		// The date is refreshed on every updateInfo call, whatever the ids are.
		timeView.setText(getCurrentTime());
	}

	/**
	 * Formats the device's current date as a four-digit year, a two-digit month and a two-digit
	 * day joined by dots, with no time of day.
	 */
	final String getCurrentTime() {
		return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINESE)
				.format(new Date());
	}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the constructor has already registered, so this branch runs only
        // after a detach. The alarm is rescheduled inside it, so it comes back together with the
        // receiver.
        if (updateReceiver != null && !receiverRegistered) {
            getContext().registerReceiver(updateReceiver, new IntentFilter("anchor_info_update_data_action"));
            receiverRegistered = true;
            if (this.timeHelper != null) {
                this.timeHelper.scheduleDailyUpdate();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a tick still waiting out the receiver's one-second delay, so it cannot run after
        // the view leaves the window.
        if (updateTimeTask != null) {
            timeView.removeCallbacks(updateTimeTask);
        }
        if (updateReceiver != null && receiverRegistered) {
            getContext().unregisterReceiver(updateReceiver);
            receiverRegistered = false;
        }
        if (this.timeHelper != null) {
            this.timeHelper.cancelDailyUpdate();
        }
    }

    private class AnchorInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the alarm's action is handled. The alarm is set for 23:59:59, so when it fires
            // on time the task posted one second later runs after midnight.
            if (intent.getAction().equalsIgnoreCase("anchor_info_update_data_action")) {
                timeView.postDelayed(updateTimeTask, 1000L);
            }
        }
    }
}
