package com.youku.arch.pom;

import com.youku.arch.core.Coordinate;
import com.youku.arch.v2.core.IContext;

/**
 * An element of a page's tree (module or component): its page, its place and its children.
 */
public interface PomElement {

    IContext getPageContext();

    Coordinate getCoordinate();

    int getChildCount();

    void updateChildIndex();

    void onAdd();

    void onRemove();
}
