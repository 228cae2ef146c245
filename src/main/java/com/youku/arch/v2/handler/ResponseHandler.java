package com.youku.arch.v2.handler;

/**
 * The handler registered for the server's Response instructions.
 */
public class ResponseHandler {
}
