// Stand-in for the Phenix image library (com.taobao.phenix, not served): told each time an animated image
// completes a loop (loop count, max loop count); answers whether to keep playing.
package com.taobao.phenix.animate;

public interface AnimatedLoopListener {
    boolean onLoopCompleted(int loopCount, int maxLoopCount);
}
