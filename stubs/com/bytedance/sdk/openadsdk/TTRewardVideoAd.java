// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk, not served): there is no ad network
// here, so every load answers onError and no ad is shown or rewarded.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** A loaded rewarded video; the stand-in never loads one. */
public interface TTRewardVideoAd {
    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoError();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void showRewardVideoAd(Activity activity);
}
