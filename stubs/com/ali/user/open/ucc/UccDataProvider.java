// Stand-in for the open account SDK's data provider (com.ali.user.open, not served): the app's
// user token, when the SDK asks for it.
package com.ali.user.open.ucc;

import com.ali.user.open.core.callback.MemberCallback;

public interface UccDataProvider {
    void getUserToken(String userId, MemberCallback<String> callback);
}
