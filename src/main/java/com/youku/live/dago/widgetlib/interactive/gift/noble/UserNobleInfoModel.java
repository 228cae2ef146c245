/*
 * Plain serializable holder of public fields for noble status, with no logic; fields start at Java
 * defaults.
 */
package com.youku.live.dago.widgetlib.interactive.gift.noble;

import java.io.Serializable;

public class UserNobleInfoModel implements Serializable {

    public String desc;

    public long expireTime;

    public String descUrl;

    public String btnImg;

    public String url;

    public boolean isExpire;
}
