package com.youku.crazytogether.widget;

import com.youku.crazytogether.app.application.LiveBaseApplication;

/** A tap on a cover of the original section opens the item's link. In no file of the tree; written from its call. */
class LinkInfoListener implements OriginalInfoButton.OnOriginalClickListener {

    private final MultiPictureOriginal view;
    private final String link;

    LinkInfoListener(MultiPictureOriginal view, String link) {
        this.view = view;
        this.link = link;
    }

    @Override
    public void onClick() {
        LiveBaseApplication.getInstance().getRoomAPI().LFProtocolInVoke(view.context, link, 2);
    }
}
