/*
 * Banner entry with a link url, an image, and the type of the link.
 */
package com.youku.laifeng.game.bean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class LFGameBannerModel implements Serializable {

    private static transient IpChange $ipChange;
    public static final String BANNER_YRL_TYPE_H5 = "H5";
    public static final String BANNER_YRL_TYPE_WEEX = "Weex";
    public String url;
    public String image;
    public String urlType;

    /**
     * True only when urlType is exactly "H5". Calling equals on the constant makes a null urlType
     * give false instead of throwing.
     */
    public boolean isH5Url() {
         IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "11965")) {
            return ((Boolean)ipChange$.ipc$dispatch("11965", new Object[]{this})).booleanValue();
        }
        return BANNER_YRL_TYPE_H5.equals(urlType);
    }
}
