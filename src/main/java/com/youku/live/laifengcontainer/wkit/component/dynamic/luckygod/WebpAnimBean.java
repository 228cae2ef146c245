package com.youku.live.laifengcontainer.wkit.component.dynamic.luckygod;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * A gift's animation to play in a given view.
 */
public class WebpAnimBean {
    public TUrlImageView animView;
    public String giftId;
}
