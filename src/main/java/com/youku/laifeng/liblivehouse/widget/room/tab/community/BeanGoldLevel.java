/*
 * Serializable wrapper parsed from a GoldExpUser reply body; ViewCommunityLevel reads only rs,
 * which GoldLevelUpdateEvent replaces.
 */
package com.youku.laifeng.liblivehouse.widget.room.tab.community;

import java.io.Serializable;

@SuppressWarnings("serial")
class BeanGoldLevel implements Serializable {
    public String _sid = "";
    public int cd = 0;
    public String m = "";
    public BeanGoldLevelResponse rs = new BeanGoldLevelResponse();

    public BeanGoldLevel() {}
}
