package com.youku.live.laifengcontainer.wkit.ui.chatBox;

/**
 * The anchor card of a room, and whether it is still to be shown.
 */
public class AnchorCard {
    private boolean mIsShowCard = true;

    public void setIsShowCard(boolean isShowCard) {
        mIsShowCard = isShowCard;
    }

    public boolean isShowCard() {
        return mIsShowCard;
    }
}
