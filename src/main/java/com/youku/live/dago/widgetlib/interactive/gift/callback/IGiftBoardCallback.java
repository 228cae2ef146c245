/*
 * Lists the calls the gift board makes into its host: sending gifts, props and gesture gifts,
 * recharging, missions, opening links, cards and the exchange board, and refreshing or closing the
 * board.
 */
package com.youku.live.dago.widgetlib.interactive.gift.callback;

import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftBannerBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPropBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftTargetInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.view.GestureGiftWindow;

import java.util.List;
import java.util.Map;

/** What the gift board asks of its host: send, recharge, refresh, close and the board's links. */
public interface IGiftBoardCallback {

    /**
     * Gifts are sent with a count and props with a primaryId; both calls carry the chosen targets
     * so the host knows who receives them.
     */
    void onSendGift(long count, GiftInfoBean giftInfoBean, List<GiftTargetInfoBean> targetInfoBeans);

    void onSendProp(long primaryId, GiftPropBean giftPropBean, List<GiftTargetInfoBean> targetInfoBeans);

    void onRecharge();

    void onSendGestureGift(int totalCount, int addedCount, List<GestureGiftWindow.Coord> coords, long giftType,
                           List<GiftTargetInfoBean> targetInfoBeans);

    /**
     * Paired with onGestureBoardDisappear around the time the gesture board is shown.
     */
    void onGestureBoardAppear();

    void onGestureBoardDisappear();

    void onDoMission(GiftPropBean giftPropBean);

    void refresh(boolean getMission);

    void close(Map<String, Object> params);

    void switchToProp(boolean isGiftFull);

    void clickLink(String id);

    void morePropBtnClick();

    void openUserCard(String userID);

    void onPackTipCallback(GiftInfoBean giftInfoBean);

    void onGiftBannerClickCallback(GiftBannerBean bean);

    void onGiftNobleClickCallback();

    void onGiftGroupClickCallback();

    void onGiftSaintClickCallback();

    void onGiftLevelClickCallback();

    void openExchangeBroad();
}
