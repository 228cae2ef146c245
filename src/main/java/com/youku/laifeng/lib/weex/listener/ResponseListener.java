/*
 * Callback that reports a boolean result for a weex id and a bundle id.
 */
package com.youku.laifeng.lib.weex.listener;

public interface ResponseListener {
    public void onResponse(long weex_id, long Bundle_id, boolean result);
}
