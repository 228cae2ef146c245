/*
 * Callback for a request's outcome, given two ids and a success flag.
 */
package com.youku.laifeng.lib.weex.listener;

public interface RequestListener {
    public void onRequest(long weex_id, long Bundle_id, boolean result);
}
