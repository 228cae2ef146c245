// Stand-in for the login SDK's QR login callback (com.taobao.login4android, not served): told how
// the QR login ended; both answers are optional.
package com.taobao.login4android.qrcode.callback;

public interface ICallback<T> {
    default void onSuccess(T result) {
    }

    default void onFail(T result) {
    }
}
