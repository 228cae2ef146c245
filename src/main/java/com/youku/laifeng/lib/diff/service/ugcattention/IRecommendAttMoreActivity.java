/*
 * Declares two argument-free hooks: a recommendation click and a finish click.
 */
package com.youku.laifeng.lib.diff.service.ugcattention;

public interface IRecommendAttMoreActivity {
    void attRecommendClick();
    void attRecommendClickFinish();
}
