package com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.c;

import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item.CommonItem;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item.PhotoWallItem;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item.RecorderItem;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item.TagInActivityItem;

/**
 * The type factory of the settings list: the view type of each kind of item.
 */
public interface b {
    int a(CommonItem item);

    int a(PhotoWallItem item);

    int a(RecorderItem item);

    int a(TagInActivityItem item);
}
