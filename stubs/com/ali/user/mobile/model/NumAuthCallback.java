// Stand-in for the account SDK's number-auth set-up callback (com.ali.user.mobile, not served).
package com.ali.user.mobile.model;

public interface NumAuthCallback {
    void onInit(boolean success);
}
