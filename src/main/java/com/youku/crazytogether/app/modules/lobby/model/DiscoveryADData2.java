package com.youku.crazytogether.app.modules.lobby.model;

/**
 * A recommended room of the older lobby's recommend list (the back-end's "rec" entries; in no file, written from
 * DiscoveryRecommendFragment, which makes an anchor entry of it).
 */
public class DiscoveryADData2 {
    public long fkUser;
    public String adLinkUrl;
    public String nickName;
    public String roomDesc;
    public String faceUrl600;
    public String faceUrlSmall;
    public long userCount;
    public String location;
    public String url_list;
    public int definition;
}
