package com.youku.laifeng.lib.diff.service.hosts;

/**
 * Result of a payment started through {@link IPayAdapter}.
 */
public interface IPayResultCallback {
    void onPayResult(boolean status, int requestCode, String errorMessage);
}
