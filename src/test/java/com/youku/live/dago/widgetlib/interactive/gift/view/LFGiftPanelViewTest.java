package com.youku.live.dago.widgetlib.interactive.gift.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftCategoryBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.manager.GiftDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LFGiftPanelViewTest {

    @Test
    public void aGiftCostingMoreThanTheBalanceIsNotSent() {
        GiftInfoBean gift = new GiftInfoBean();
        gift.id = "g1";
        gift.name = "rose";
        gift.coins = "10";
        GiftCategoryBean category = new GiftCategoryBean();
        category.groupId = "1";
        category.name = "hot";
        category.giftInfos.add(gift);
        GiftDataManager.getInstance().getGiftCategoryList().add(category);

        Activity activity = Robolectric.setupActivity(Activity.class);
        LFBaseWidget.init(activity.getApplication());
        LFGiftPanelView panel = new LFGiftPanelView(activity, false);
        panel.setSelectGid("g1");
        panel.refreshGiftInfo();
        panel.setSelectNum(5);

        panel.updateUserCoins("40");
        assertTrue(panel.checkCost());
        panel.updateUserCoins("50");
        assertFalse(panel.checkCost());
    }
}
