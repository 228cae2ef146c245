/*
 * Default component parser that wraps each node in a ComponentValue and keeps the inherited
 * first-render config lookup.
 */
package com.youku.arch.v2.core.parser;

import com.youku.arch.v2.core.ComponentValue;
import com.youku.arch.v2.core.Node;

public class DefaultComponentParser extends ComponentParser<Node, ComponentValue> {
    @Override
    public ComponentValue parseElement(Node data) {
        return new ComponentValue(data);
    }
}
