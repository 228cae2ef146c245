/*
 * Serializable plain-field record pairing a banner image with a link and an int jump type.
 */
package com.youku.laifeng.nodekits.model;

import java.io.Serializable;

public class BannerModel implements Serializable {

    public String adImgUrlBig;
    public String adLinkUrl;

    public int jumpType;
}
