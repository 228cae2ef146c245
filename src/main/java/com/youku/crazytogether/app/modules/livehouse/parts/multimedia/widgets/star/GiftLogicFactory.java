package com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.star;

import com.youku.laifeng.baselib.support.model.chatdata.StarMessage;

/**
 * Stand-in for the logic of the older room's star gift scene (the jbox2d physics that lets the
 * stars fall, an engine scene, not here): the room starts and stops it and hands it each star
 * with the view to show it in; no star falls here.
 */
public class GiftLogicFactory {

    private static final GiftLogicFactory INSTANCE = new GiftLogicFactory();

    private Gift2DView mGift2DView;

    public static GiftLogicFactory getInstance() {
        return INSTANCE;
    }

    public void startStarLogic() {
    }

    public void stopStarLogic() {
        mGift2DView = null;
    }

    public GiftLogicFactory setGift2dview(Gift2DView view) {
        mGift2DView = view;
        return this;
    }

    public void showStarGift(StarMessage star, boolean isSelf) {
    }
}
