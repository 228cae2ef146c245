package com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.c;

import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item.CommonItem;

/**
 * The type factory of the settings list: the view type of each kind of item.
 */
public interface b {
    int a(CommonItem item);
}
