// Stand-in for the account SDK's data callback (com.ali.user.mobile, not served).
package com.ali.user.mobile.callback;

import java.util.Map;

public interface CommonDataCallback {
    void onSuccess(Map<String, String> valueMap);

    void onFail(int code, String msg);
}
