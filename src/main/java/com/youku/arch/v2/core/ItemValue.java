/*
 * A Node with no added state, copyable through Node's shallow copy constructor.
 */
package com.youku.arch.v2.core;

public class ItemValue extends Node {
    public ItemValue() {
    }
    public ItemValue(Node node) {
        super(node);
    }

}
