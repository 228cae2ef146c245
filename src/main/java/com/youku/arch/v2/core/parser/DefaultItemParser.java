/*
 * Turns any node into an ItemValue; the type switch has only a default branch, so all types map
 * alike.
 */
package com.youku.arch.v2.core.parser;

import com.youku.arch.v2.core.ItemValue;
import com.youku.arch.v2.core.Node;

public class DefaultItemParser implements IParser<Node, ItemValue> {
    @Override
    public ItemValue parseElement(Node data) {
        switch (data.getType()) {
            default:
                return new ItemValue(data);
        }
    }
}
