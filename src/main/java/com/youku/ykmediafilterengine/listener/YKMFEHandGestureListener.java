/*
 * Declares a callback that is called with the hand-gesture type that was recognized.
 */
package com.youku.ykmediafilterengine.listener;

import com.youku.ykmediafilterengine.Typedefs;

/**
 * 手势识别触发的listener
 */


public interface YKMFEHandGestureListener {
    void onHandGestureTrigger(Typedefs.HandGestureType model);
}
