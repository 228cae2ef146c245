package com.youku.laifeng.lib.diff.service.common;

/**
 * Told when a share started through {@link IShare#shareCallBack} has finished.
 */
public interface IShareCallBack {
    void finish();
}
