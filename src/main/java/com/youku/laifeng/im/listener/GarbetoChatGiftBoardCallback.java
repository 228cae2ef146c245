/*
 * Gives a gift-board callback whose methods all do nothing, so a subclass overrides only the
 * events it needs and the others are ignored. Because the class is abstract, it is only used
 * through a subclass.
 */
package com.youku.laifeng.im.listener;

import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftBannerBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPropBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftTargetInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.callback.IGiftBoardCallback;
import com.youku.live.dago.widgetlib.interactive.gift.view.GestureGiftWindow;

import java.util.List;
import java.util.Map;

public abstract class GarbetoChatGiftBoardCallback implements IGiftBoardCallback {

    /**
     * Sending a prop is dropped here; the primary id, prop and targets are not read unless a
     * subclass overrides this.
     */
    @Override
    public void onSendProp(long primaryId, GiftPropBean giftPropBean, List<GiftTargetInfoBean> targetInfoBeans) {
    }

    @Override
    public void onSendGestureGift(int totalCount, int addedCount, List<GestureGiftWindow.Coord> coords, long giftType, List<GiftTargetInfoBean> targetInfoBeans) {

    }

    @Override
    public void onDoMission(GiftPropBean giftPropBean) {

    }

    @Override
    public void refresh(boolean getMission) {

    }

    @Override
    public void close(Map<String, Object> params) {

    }

    @Override
    public void switchToProp(boolean isGiftFull) {
    }

    @Override
    public void clickLink(String id) {

    }

    @Override
    public void morePropBtnClick() {

    }

    @Override
    public void onGestureBoardAppear() {

    }

    @Override
    public void onGestureBoardDisappear() {

    }

    @Override
    public void openUserCard(String userID) {

    }

    @Override
    public void onPackTipCallback(GiftInfoBean giftInfoBean) {
    }

    @Override
    public void onGiftBannerClickCallback(GiftBannerBean bean) {
    }

    @Override
    public void onGiftNobleClickCallback() {
    }

    @Override
    public void onGiftGroupClickCallback() {
    }

    @Override
    public void onGiftSaintClickCallback() {
    }

    @Override
    public void onGiftLevelClickCallback() {
    }

    @Override
    public void openExchangeBroad() {
    }
}
