// Stand-in for the account SDK's carrier number-auth service (com.ali.user.mobile, not served):
// one-click login with the SIM card's phone number.
package com.ali.user.mobile.service;

import android.content.Context;

import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.model.NumAuthCallback;
import com.ali.user.mobile.model.NumAuthTokenCallback;

public interface NumberAuthService {
    void init(Context context, NumAuthCallback callback);

    void getLoginMaskPhone(int timeout, CommonDataCallback callback);

    void getLoginToken(String type, NumAuthTokenCallback callback);
}
