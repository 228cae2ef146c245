package com.youku.live.dago.widgetlib.view.guard;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.live.dago.widgetlib.R;

import de.greenrobot.event.EventBus;

/**
 * The guard entry of the anchor's room: a guard icon that opens the guard purchase of the room it
 * was given (the room plugin opens the purchase screen on LaunchBuyGuardEvent). It hides in full
 * screen.
 */
public class LFAnchorGuardButton extends FrameLayout implements View.OnClickListener {
    private String mRoomId;
    private String mAnchorYtid;
    private String mOriRoomId;
    private boolean mAppeared;

    public LFAnchorGuardButton(Context context) {
        super(context);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.icon_guard3x);
        addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
    }

    public void willAppear() {
        mAppeared = true;
    }

    public void didDisappear() {
        mAppeared = false;
    }

    public void setRoomInfo(String roomId, String anchorYtid, String oriRoomId) {
        this.mRoomId = roomId;
        this.mAnchorYtid = anchorYtid;
        this.mOriRoomId = oriRoomId;
    }

    public void setFullScreen(boolean isFullScreen) {
        setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
    }

    /** Opens the guard purchase once the room is known and while the button is shown. */
    @Override
    public void onClick(View v) {
        if (mAppeared && mRoomId != null && mRoomId.length() > 0) {
            EventBus.getDefault().post(new LiveRoomEvents.LaunchBuyGuardEvent());
        }
    }
}
