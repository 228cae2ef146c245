// Stand-in for the account SDK's plain result callback (com.ali.user.mobile, not served).
package com.ali.user.mobile.model;

public interface CommonCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
