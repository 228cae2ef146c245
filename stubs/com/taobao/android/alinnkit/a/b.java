// Stand-in for the AliNN kit's net-preparation callback (com.taobao.android.alinnkit, not served; the
// callers name it a.b): progress, the prepared net, or the failure.
package com.taobao.android.alinnkit.a;

public interface b<T> {
    void onProgressUpdate(int progress);

    void onSucceeded(T net);

    void onFailed(Throwable throwable);
}
