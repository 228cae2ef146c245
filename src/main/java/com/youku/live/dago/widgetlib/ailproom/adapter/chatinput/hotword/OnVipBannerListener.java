/*
 * Callback for taps on the VIP banner or on labels while it shows.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.hotword;

public interface OnVipBannerListener {
    void onVipBannerClick();
}
