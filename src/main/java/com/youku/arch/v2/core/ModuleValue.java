package com.youku.arch.v2.core;

/**
 * Node subtype for the value of a module node, with no fields of its own. Copying from a Node shares that node's
 * references.
 */
public class ModuleValue extends Node {
    public ModuleValue() {
    }

    public ModuleValue(Node node) {
        super(node);
    }
}
