package com.youku.laifeng.liblivehouse.control.activity;

import android.view.View;
import android.widget.AdapterView;

import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.util.DanmuSettings;

/**
 * A gift tapped in a gift or package tab (in no file; written from GiftActivity): the gift marked before is let go
 * in every tab, this one is marked and taken as the gift to send (kept in the settings, so the page opens with it
 * next time), the send bar shows and the send button follows the balance.
 */
class TabItemClickListener implements AdapterView.OnItemClickListener {

    private final GiftActivity activity;

    TabItemClickListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Gifts.BeanRoomGift gift = (Gifts.BeanRoomGift) parent.getItemAtPosition(position);
        activity.refreshTabItems(activity.selectedGiftId);
        activity.selectTabItem(position);
        activity.selectedGiftId = position;
        DanmuSettings.getInstance().setSelectedGift(gift.getId(), position);
        activity.selectGiftById(gift.getId());
        if (!activity.isSendContainerVisible()) {
            activity.animateSendContainerIn(300, 0);
        }
        activity.updateSendButtonState();
    }
}
