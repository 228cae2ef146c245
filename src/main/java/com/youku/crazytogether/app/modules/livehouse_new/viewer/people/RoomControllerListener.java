package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

import com.youku.crazytogether.app.modules.livehouse_new.viewer.helper.ViewerRoomController;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;

/**
 * The room that the page is to show next becomes its room.
 */
final class RoomControllerListener implements ViewerRoomController.Listener {
    private final PeopleViewerFragment fragment;

    RoomControllerListener(PeopleViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRoomChanged(RecommendRoomInfo room) {
        fragment.recommendRoom = room;
    }
}
