/*
 * Callbacks for playing animations, showing big gifts and notifying Weex; DgLuckyGod implements
 * them.
 */
package com.youku.live.laifengcontainer.wkit.component.dynamic.luckygod;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public interface IWebpPlayerHelper {
    void notifyWeex();

    void playWebPAnim(TUrlImageView animView, String giftId);

    void showBigGift(String giftId, int giftCount, boolean isFirst);
}
