package com.youku.laifeng.debugkits.api;

/**
 * The debug tools service, looked up through GarbetoInvoker.debugKits().
 */
public interface DebugKit {
}
