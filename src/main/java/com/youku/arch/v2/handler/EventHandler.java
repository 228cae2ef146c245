package com.youku.arch.v2.handler;

/**
 * The handler registered for the server's Event instructions.
 */
public class EventHandler {
}
