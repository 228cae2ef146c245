/*
 * Billiard-game use case that preloads nothing and answers a reward request by showing the
 * red-packet dialog directly.
 */
package com.youku.live.laifengcontainer.wkit.widget.adgameenter.usecase;

public class LFAdBilliardGameUseCase extends LFAdGameBaseUseCase {

    @Override
    public void preloadAd() {
        //无需预加载
    }

    @Override
    public void showRewardAd() {
        showRedBag();
    }
}
