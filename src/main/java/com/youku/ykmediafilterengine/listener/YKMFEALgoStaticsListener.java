/*
 * Declares a callback that receives the time a hand-gesture step took, as a float.
 */
package com.youku.ykmediafilterengine.listener;

/**
 * 算法统计的listener
 */


public interface YKMFEALgoStaticsListener {
    public void onHandGestureElapseTrigger(float mseclSpent);
}
