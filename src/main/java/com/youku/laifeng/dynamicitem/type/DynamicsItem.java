package com.youku.laifeng.dynamicitem.type;

/**
 * A dynamics feed entry that tells its view type through a visitor.
 */
public interface DynamicsItem {

    int type(DynamicsItemTypeVisitor dynamicsItemTypeVisitor);
}
