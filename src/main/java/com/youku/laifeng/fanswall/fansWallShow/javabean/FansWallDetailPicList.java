/*
 * A list row holding a post's pictures; pictureInfos starts as an empty list, not null, and
 * initItem adds the object's pictures to it.
 */
package com.youku.laifeng.fanswall.fansWallShow.javabean;

import com.youku.laifeng.baselib.event.ugc.BaseFansWallDetailInfo;
import com.youku.laifeng.ugc.model.PictureInfo;

import java.util.ArrayList;
import java.util.List;

public class FansWallDetailPicList extends BaseFansWallDetailInfo {

    public List<PictureInfo> pictureInfos = new ArrayList<PictureInfo>();

    public FansWallDetailPicList() {
        super();
    }
}
