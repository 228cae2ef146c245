/*
 * Declares the host actions that the JavaScript bridge of the web pages calls into. Every method
 * returns void, so any outcome happens on the host side, and most methods take the Activity or
 * Context to act from. The share methods take the room id, title, share words, image and jump
 * URLs, and the user and room types.
 */
package com.youku.laifeng.baselib.service.diff;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

/**
 * What the web pages' JavaScript bridge asks of the host app (sharing, login, opening screens).
 */
public interface ILfJavaScriptMethod {

    void promotionShare(Activity activity, String roomId, String title, String sharewords, String imgurl,
                        String jumpurl, String userType, String roomType);

    void promotionShareH5(Activity activity, String roomId, String title, String sharewords, String imgurl,
                          String jumpurl, String userType, String roomType);

    /**
     * Unlike the other two share calls, this one takes an ImageView in place of the room id and
     * the user and room types.
     */
    void promotionShareSDK(Activity activity, ImageView herdimgreference, String title, String sharewords,
                           String imgurl, String jumpurl);

    void jumpToBroadcast(Context context);

    void jumpToShowSquarePage(Context context);

    void homeV3launchToPublish(Activity activity, int subActivityId, String bizId, int anchorType);

    void login(Context context);

    void HOME_TAB_ME_CLICK_WALLET_CLICK_CHARGE_EVENT();

    void launchfeedback(Activity activity, String username);

    void showRankListUserCardDialog(Activity activity, String targetUserId, boolean isRePlay);

    void launchPublicNumberPageActivity(Activity activity, int userId);

    void showRSS(Activity activity);
}
