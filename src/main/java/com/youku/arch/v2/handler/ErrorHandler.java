package com.youku.arch.v2.handler;

/**
 * The handler registered for the server's Error instructions.
 */
public class ErrorHandler {
}
