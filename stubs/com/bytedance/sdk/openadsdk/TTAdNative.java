// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk, not served): there is no ad network
// here, so every load answers onError and no ad is shown or rewarded.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class TTAdNative {
    public static final int ERROR_NO_AD_NETWORK = -1;
    private static final String NO_AD_NETWORK = "no ad network";

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        listener.onError(ERROR_NO_AD_NETWORK, NO_AD_NETWORK);
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        listener.onError(ERROR_NO_AD_NETWORK, NO_AD_NETWORK);
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        listener.onError(ERROR_NO_AD_NETWORK, NO_AD_NETWORK);
    }
}
