// Stand-in for the host app's login service (not in the tree).
package com.youku.service.login;

import android.content.Context;

public interface ILogin {
    void goLogin(Context context);
}
