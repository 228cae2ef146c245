package com.youku.arch.event;

import com.youku.arch.message.MessageListener;

/**
 * A message listener that a module or an item hands its events to.
 */
public interface EventHandler extends MessageListener {
}
