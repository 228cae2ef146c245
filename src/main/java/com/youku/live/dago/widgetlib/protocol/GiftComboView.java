/*
 * The combo-send button as the external combo component sees it. It hands over its View for layout
 * and takes values through setters: balance, coins, gift icon, target and group counts, combo
 * times and count, and tracking params. It also takes an OnGiftSendListener, plus start and
 * onComboButtonClose calls.
 */
package com.youku.live.dago.widgetlib.protocol;

import android.view.View;

import com.youku.live.dago.widgetlib.wedome.adapter.gift.DagoGiftExternalComboAdapter;

import java.util.Map;

/** The combo-send button that the external combo component shows and drives. */
public interface GiftComboView {

    View getView();

    void setBalance(int balance);

    void setCoins(int coins);

    void setGiftIcon(String giftIcon);

    void setTargetCount(int targetCount);

    void setGroupCount(int groupCount);

    void setComboContinueTime(int comboContinueTime);

    void setCountdownTime(int countdownTime);

    void setComboCount(int comboCount);

    void setGiftTrackInfo(Map<String, Object> params);

    void setCallback(DagoGiftExternalComboAdapter.OnGiftSendListener callback);

    void start();

    void onComboButtonClose();
}
