package com.youku.arch.v2.core;

/**
 * Node subtype for the value of an activity (page) node, with no fields of its own. Copying from a Node shares that node's
 * references.
 */
public class ActivityValue extends Node {
    public ActivityValue() {
    }

    public ActivityValue(Node node) {
        super(node);
    }
}
