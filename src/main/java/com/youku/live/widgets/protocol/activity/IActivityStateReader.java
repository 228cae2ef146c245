package com.youku.live.widgets.protocol.activity;

/**
 * Marks a widget that reads the activity state it is told of.
 */
public interface IActivityStateReader {
}
