/*
 * Serializable holder of a user's level data; the level view shows needValue minus upValue as
 * progress.
 */
package com.youku.live.dago.widgetlib.interactive.gift.level;

import java.io.Serializable;

public class UserLevelnfoModel implements Serializable {
    public String btnImg;
    public String desc;
    public String descUrl;
    public String expEName;
    public long expValue;
    public int level;
    public int maxLevel;
    public long needValue;
    public long upValue;
}
