package com.youku.crazytogether.app.modules.livehouse_new.viewer.helper;

import android.app.Activity;

import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;

/**
 * The viewer's room of the people page and the listener told when the page is to show another room; released
 * with the page. Nothing of this version hands it another room (the drawer's room list is in no file).
 */
public class ViewerRoomController {

    public interface Listener {
        void onRoomChanged(RecommendRoomInfo room);
    }

    private Activity activity;
    private RecommendRoomInfo room;
    private Listener listener;

    public ViewerRoomController(Activity activity, RecommendRoomInfo room) {
        this.activity = activity;
        this.room = room;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
        activity = null;
        room = null;
    }
}
