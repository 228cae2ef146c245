/*
 * Serializable data holder for one anchor entry, stored in DycItemListData's anchor lists and
 * shown by AttLiveRecyclerView; every field is public and unvalidated.
 */
package com.youku.laifeng.dynamicpage.model;

import java.io.Serializable;

public class DycAnchorModel implements Serializable {

    public long yid;
    public String anchorUrl;
    public int liveStatus;
    public String anchorName;
    public String coverImage;
    public int playType;
    public long ytid;
    public String roomType;
    public long screenId;
    public int bizType;
    public long roomId;
    public String roomUrl;
    public String title;
    public String newLinkUrl;
    public String bgImg;     //房间背景大图

}
