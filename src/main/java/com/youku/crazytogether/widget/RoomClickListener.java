package com.youku.crazytogether.widget;

import com.youku.crazytogether.app.application.LiveBaseApplication;

/** A tap on a room of a picture section opens the room's link. In no file of the tree; written from its call. */
class RoomClickListener implements RoomInfoButton.OnRoomClickListener {

    private final MultiPictureChange owner;
    private final String link;

    RoomClickListener(MultiPictureChange owner, String link) {
        this.owner = owner;
        this.link = link;
    }

    @Override
    public void OnClick() {
        LiveBaseApplication.getInstance().getRoomAPI().LFProtocolInVoke(owner.context, link, 0);
    }
}
