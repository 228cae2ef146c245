// Stand-in for the account SDK's Huawei account service (com.ali.user.mobile, not served).
package com.ali.user.mobile.service;

import com.ali.user.mobile.callback.CommonDataCallback;

public interface HuaweiService {
    void getAuthCode(CommonDataCallback callback);
}
