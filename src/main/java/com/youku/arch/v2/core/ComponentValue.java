package com.youku.arch.v2.core;

/**
 * Node subtype for the value of a component node, with no fields of its own. Copying from a Node shares that node's
 * references.
 */
public class ComponentValue extends Node {
    public ComponentValue() {
    }

    public ComponentValue(Node node) {
        super(node);
    }
}
