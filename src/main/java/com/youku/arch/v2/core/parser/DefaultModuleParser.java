/*
 * Wraps every node in a ModuleValue; the type switch has only a default branch, so all types map
 * alike.
 */
package com.youku.arch.v2.core.parser;

import com.youku.arch.v2.core.ModuleValue;
import com.youku.arch.v2.core.Node;

public class DefaultModuleParser implements IParser<Node, ModuleValue> {
    @Override
    public ModuleValue parseElement(Node data) {
        switch (data.getType()) {
            default:
                return new ModuleValue(data);
        }
    }
}
