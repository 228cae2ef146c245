// Stand-in for the open account SDK's authorization service (com.ali.user.open, not served).
package com.ali.user.open.oauth;

import android.app.Activity;

import java.util.Map;

public interface OauthService {
    boolean isLoginUrl(String site, String url);

    void oauth(Activity activity, String site, Map<String, String> extras, OauthCallback callback);
}
