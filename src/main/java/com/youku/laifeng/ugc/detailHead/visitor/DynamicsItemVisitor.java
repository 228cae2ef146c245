package com.youku.laifeng.ugc.detailHead.visitor;

import com.youku.laifeng.ugc.detailHead.item.DynamicsPicTextItem;
import com.youku.laifeng.ugc.detailHead.item.DynamicsReplayItem;

/**
 * Gives the view type of each kind of head entry; each entry calls the overload for its class.
 */
public interface DynamicsItemVisitor {

    int visit(DynamicsPicTextItem item);

    int visit(DynamicsReplayItem item);
}
