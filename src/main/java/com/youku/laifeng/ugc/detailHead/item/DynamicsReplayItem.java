package com.youku.laifeng.ugc.detailHead.item;

import com.youku.laifeng.ugc.detailHead.visitor.DynamicsItemVisitor;

import java.util.Map;

/**
 * A live replay shown in a post's head: its cover, play address, length and watch count.
 */
public class DynamicsReplayItem extends BaseDynamicsItem<DynamicsReplayItem> {

    @Override
    public DynamicsReplayItem parsingItemData(Map data) {
        return null;
    }

    @Override
    public int type(DynamicsItemVisitor visitor) {
        return visitor.visit(this);
    }

    @Override
    public String getItemMediaType() {
        return BaseDynamicsItem.TYPE_REPLAY;
    }
}
