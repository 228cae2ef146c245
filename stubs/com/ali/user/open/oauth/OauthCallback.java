// Stand-in for the open account SDK's authorization callback (com.ali.user.open, not served).
package com.ali.user.open.oauth;

import java.util.Map;

public interface OauthCallback {
    void onSuccess(String userId, Map loginInfo);

    void onFail(String userId, int code, String message);
}
