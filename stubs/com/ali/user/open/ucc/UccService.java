// Stand-in for the open account SDK's linked-login service (com.ali.user.open, not served).
package com.ali.user.open.ucc;

import android.app.Activity;

import java.util.Map;

public interface UccService {
    void setUccDataProvider(UccDataProvider provider);

    void trustLogin(Activity activity, String site, Map<String, String> extras, UccCallback callback);

    void bind(Activity activity, String site, Map<String, String> extras, UccCallback callback);
}
