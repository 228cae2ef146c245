/*
 * Tests the gift panel view with one gift, "rose" at 10 coins, placed in the gift data manager's
 * shared category list. It covers the cost check against the coin balance, the recharge key,
 * repeated combo sends, and a swipe to an empty tab. Sends and recharge requests reach the board
 * callback, which writes them to the sent list as "count name" or "recharge", and the asserts read
 * that list.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftBannerBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftCategoryBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPropBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftTargetInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.callback.IGiftBoardCallback;
import com.youku.live.dago.widgetlib.interactive.gift.manager.GiftDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LFGiftPanelViewTest {

    /**
     * Filled by the Callback inner class. JUnit creates a new test instance for each test, so the
     * list starts empty every time.
     */
    private final List<String> sent = new ArrayList<>();

    /**
     * Adds a category holding the gift to the singleton's list, which keeps its categories across
     * tests until cleared. It then builds a panel, selects the gift by id "g1" and refreshes so
     * the panel takes up the selection. continuousSend sets whether the gift allows combo sends.
     */
    private LFGiftPanelView panelWithGift(boolean continuousSend) {
        GiftInfoBean gift = new GiftInfoBean();
        gift.id = "g1";
        gift.name = "rose";
        gift.coins = "10";
        gift.continuousSend = continuousSend;
        GiftCategoryBean category = new GiftCategoryBean();
        category.groupId = "1";
        category.name = "hot";
        category.giftInfos.add(gift);
        GiftDataManager.getInstance().getGiftCategoryList().add(category);

        Activity activity = Robolectric.setupActivity(Activity.class);
        LFBaseWidget.init(activity.getApplication());
        LFGiftPanelView panel = new LFGiftPanelView(activity, false);
        panel.setGiftBoardCallback(new Callback());
        panel.setSelectGid("g1");
        panel.refreshGiftInfo();
        return panel;
    }

    @Test
    public void aGiftCostingMoreThanTheBalanceIsNotSentAndTheBoardLeadsToRecharge() {
        LFGiftPanelView panel = panelWithGift(false);
        panel.setSelectNum(5);
        panel.updateUserCoins("40");
        // Five roses at 10 coins cost 50, which is over the balance of 40, so checkCost returns
        // true.
        assertTrue(panel.checkCost());
        // The charge key reaches the callback's onRecharge, which is recorded as "recharge".
        panel.findViewById(R.id.id_charge).performClick();
        assertEquals("[recharge]", sent.toString());
        panel.updateUserCoins("50");
        // With 50 coins the cost of 50 is covered, so checkCost turns false; a cost equal to the
        // balance counts as enough.
        assertFalse(panel.checkCost());
    }

    @Test
    public void eachComboPressSendsTheGiftAgain() {
        LFGiftPanelView panel = panelWithGift(true);
        panel.updateUserCoins("100");
        // Two combo presses, with counts 1 and 2, each send one rose; the combo count does not
        // multiply the quantity sent.
        panel.onCombSend(1);
        panel.onCombSend(2);
        assertEquals("[1 rose, 1 rose]", sent.toString());
    }

    @Test
    public void swipingToAGiftTabWithNoGiftsKeepsTheSelectedGift() {
        // Clears the shared list first so that earlier tests' categories add no tabs, and clears
        // it again at the end.
        GiftDataManager.getInstance().getGiftCategoryList().clear();
        LFGiftPanelView panel = panelWithGift(true);
        GiftCategoryBean empty = new GiftCategoryBean();
        empty.groupId = "2";
        empty.name = "new";
        GiftDataManager.getInstance().getGiftCategoryList().add(empty);
        // Refreshing after the empty category is added gives the pager a second page, so
        // setCurrentItem(1) lands on the empty tab.
        panel.refreshGiftInfo();
        ((ViewPager) panel.findViewById(R.id.id_view_pager)).setCurrentItem(1);
        panel.updateUserCoins("100");
        panel.onCombSend(1);
        // The combo send still sends the rose, so moving to the empty tab did not clear the
        // selection.
        assertEquals("[1 rose]", sent.toString());
        GiftDataManager.getInstance().getGiftCategoryList().clear();
    }

    /**
     * A board callback that records only gift sends and recharge requests; every other callback
     * does nothing.
     */
    private class Callback implements IGiftBoardCallback {
        public void onSendGift(long count, GiftInfoBean gift, List<GiftTargetInfoBean> targets) {
            sent.add(count + " " + gift.name);
        }
        public void onSendProp(long primaryId, GiftPropBean prop, List<GiftTargetInfoBean> targets) { }
        public void onRecharge() {
            sent.add("recharge");
        }
        public void onSendGestureGift(int totalCount, int addedCount, List<GestureGiftWindow.Coord> coords, long giftType,
                                      List<GiftTargetInfoBean> targets) { }
        public void onGestureBoardAppear() { }
        public void onGestureBoardDisappear() { }
        public void onDoMission(GiftPropBean prop) { }
        public void refresh(boolean getMission) { }
        public void close(Map<String, Object> params) { }
        public void switchToProp(boolean isGiftFull) { }
        public void clickLink(String id) { }
        public void morePropBtnClick() { }
        public void openUserCard(String userID) { }
        public void onPackTipCallback(GiftInfoBean gift) { }
        public void onGiftBannerClickCallback(GiftBannerBean bean) { }
        public void onGiftNobleClickCallback() { }
        public void onGiftGroupClickCallback() { }
        public void onGiftSaintClickCallback() { }
        public void onGiftLevelClickCallback() { }
        public void openExchangeBroad() { }
    }
}
