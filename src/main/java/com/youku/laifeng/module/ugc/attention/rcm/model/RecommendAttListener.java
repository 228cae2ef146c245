package com.youku.laifeng.module.ugc.attention.rcm.model;

/**
 * Told how following a recommended anchor went, with the server's message.
 */
public interface RecommendAttListener {
    void attentionSuccess(String msg);

    void attentionFailed(String msg);
}
