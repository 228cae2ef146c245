// Stand-in for the account SDK's number-auth token callback (com.ali.user.mobile, not served).
package com.ali.user.mobile.model;

public interface NumAuthTokenCallback {
    void onGetAuthTokenSuccess(String token);

    void onGetAuthTokenFail(int code, String msg);
}
