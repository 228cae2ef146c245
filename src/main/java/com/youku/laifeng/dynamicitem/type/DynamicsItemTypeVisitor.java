package com.youku.laifeng.dynamicitem.type;

import com.youku.laifeng.dynamicitem.item.DynamicsPicTextItem;
import com.youku.laifeng.dynamicitem.item.DynamicsReplayItem;
import com.youku.laifeng.dynamicitem.item.DynamicsTextItem;
import com.youku.laifeng.dynamicitem.item.DynamicsVideoItem;

/**
 * Gives the view type of each kind of dynamics feed entry; each entry calls the overload for its
 * own class.
 */
public interface DynamicsItemTypeVisitor {

    int typeOf(DynamicsPicTextItem item);

    int typeOf(DynamicsVideoItem item);

    int typeOf(DynamicsReplayItem item);

    int typeOf(DynamicsTextItem item);
}
