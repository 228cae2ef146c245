package com.youku.laifeng.ugc.detailHead.visitor;

/**
 * A post's head entry that tells its kind through a visitor.
 */
public interface DynamicsItemVisitable {

    int type(DynamicsItemVisitor visitor);
}
