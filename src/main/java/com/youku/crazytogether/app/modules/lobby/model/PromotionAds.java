/*
 * Serializable ad entry holding a picture URL and a link.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import java.io.Serializable;

public class PromotionAds implements Serializable {

    public String picUrl;
    public String link;

}
