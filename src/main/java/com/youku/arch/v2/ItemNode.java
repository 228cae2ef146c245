package com.youku.arch.v2;

import com.youku.arch.v2.core.IContext;

/**
 * An item built from a node of the page data.
 */
public class ItemNode extends ItemValueHolder {

    public ItemNode(IContext pageContext) {
        super(pageContext);
    }
}
