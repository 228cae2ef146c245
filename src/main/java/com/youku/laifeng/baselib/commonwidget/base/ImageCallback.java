package com.youku.laifeng.baselib.commonwidget.base;

/**
 * The answer of an image load: the decoded bitmap.
 */
public interface ImageCallback {
    void onSuccess(Object response);
}
