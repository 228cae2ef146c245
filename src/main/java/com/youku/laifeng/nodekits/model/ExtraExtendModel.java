/*
 * Serializable record of public fields about a live item: ids, anchor and cover details, pixel
 * size, category, area, with state and user count held as strings, and a list of SubscriptModel
 * entries.
 */
package com.youku.laifeng.nodekits.model;

import java.io.Serializable;
import java.util.List;

public class ExtraExtendModel implements Serializable {

    public String liveId;
    public int width;
    public int height;
    public String anchorPicture;

    public String roomSource;
    public String screenId;
    public String coverW1H1;
    public String categoryText;
    public String categoryUrl;
    public String anchorName;
    public String liveState;
    public String areaName;
    public String userCount;
    public String type;
    public String ytid;
    public String yid;
    public String playInfo;
    public List<SubscriptModel> subscript;
}
