package com.youku.arch.v2.core;

/**
 * Node subtype for the value of a page model node, with no fields of its own. Copying from a Node shares that node's
 * references.
 */
public class ModelValue extends Node {
    public ModelValue() {
    }

    public ModelValue(Node node) {
        super(node);
    }
}
