/*
 * Serializable public-field holder with the same fields as the noble model, plus start and end
 * colour strings.
 */
package com.youku.live.dago.widgetlib.interactive.gift.saintrole;

import java.io.Serializable;

public class UserSaintRoleInfoModel implements Serializable {

    public String desc;

    public long expireTime;

    public String descUrl;

    public String btnImg;

    public String url;

    public boolean isExpire;

    public String startColor;
    public String endColor;
}
