package com.youku.laifeng.liblivehouse.widget;

/**
 * Told by SildingFinishLayout that the page was slid away (in no file; written from the lock
 * screen's use).
 */
public interface OnSildingFinishListener {
    void onSildingFinish();
}
