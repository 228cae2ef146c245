package com.youku.crazytogether.app.events;

/**
 * Asks the home screen to open its home tab on the page with this node key.
 */
public class NodeKeyEvent {
    public String nodeKey;

    public NodeKeyEvent(String nodeKey) {
        this.nodeKey = nodeKey;
    }
}
