// Stand-in for the open account SDK's set-up callback (com.ali.user.open, not served).
package com.ali.user.open.core.callback;

public interface InitResultCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
