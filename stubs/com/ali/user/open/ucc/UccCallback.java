// Stand-in for the open account SDK's linked-login callback (com.ali.user.open, not served).
package com.ali.user.open.ucc;

import java.util.Map;

public interface UccCallback {
    void onSuccess(String userId, Map loginInfo);

    void onFail(String userId, int code, String message);
}
