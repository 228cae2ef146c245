package com.youku.yklivenessdetect;

import android.graphics.Bitmap;

/**
 * The liveness detector's callback: the direction the user is asked to follow, progress through
 * the session's actions, each completed action, and the result (with the captured face when it
 * succeeded).
 */
public interface BaseCommentModel {
    void onDirectionChanged(YKLivenessDetector.YKLivenessDirection direction);

    void onProgress(int progress);

    void onActionCompleted(YKLivenessDetector.YKLivenessDirection action);

    void onResult(YKLivenessDetector.YKLivenessResult result, Bitmap face);
}
