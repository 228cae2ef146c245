/*
 * Serializable holder of public fields for an ad: big image URL, link URL, SDK link URL, outArgs
 * and jumpType.
 */
package com.youku.crazytogether.lobby.components.home.sublocalarea.model;

import java.io.Serializable;

public class AdsModel implements Serializable {

    public String adImgUrlBig;
    public String adLinkUrl;
    public String outArgs;
    public int jumpType;
    public String sdkLinkUrl;

}
