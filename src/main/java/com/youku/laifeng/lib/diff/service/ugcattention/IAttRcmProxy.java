/*
 * Declares a single argument-free hook, attRecommendShow, for implementations to define.
 */
package com.youku.laifeng.lib.diff.service.ugcattention;

public interface IAttRcmProxy {
    void attRecommendShow();
}
