/*
 * Base component parser: subclasses supply parseElement, and parseConfig returns a node's first
 * render, or null if it has none.
 */
package com.youku.arch.v2.core.parser;

import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.Render;

import java.util.List;

public abstract class ComponentParser<RAW, ELEMENT> implements IParser<RAW, ELEMENT> {

    public Render parseConfig(Node node) {
        List<Render> renders = node.getRender();
        if(renders != null && renders.size() > 0) return renders.get(0);
        return null;
    }
}
