// Stand-in for the open account SDK's result callback (com.ali.user.open, not served).
package com.ali.user.open.core.callback;

public interface MemberCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
