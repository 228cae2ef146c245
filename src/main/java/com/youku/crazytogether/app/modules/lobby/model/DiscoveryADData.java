package com.youku.crazytogether.app.modules.lobby.model;

/**
 * One advert of the lobby's discovery page: its large image and the link it opens.
 */
public class DiscoveryADData {
    public String adImgUrlBig;
    public String adLinkUrl;
    public String adImgUrlSmall;
    public String roomName;
    public String roomDesc;
}
