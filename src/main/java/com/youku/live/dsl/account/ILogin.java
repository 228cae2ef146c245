/*
 * Defines the login operations the live DSL layer relies on: starting login with or without a
 * context and source, logging out, checking state and watching login changes.
 */
package com.youku.live.dsl.account;

import android.content.Context;
import android.content.Intent;

public interface ILogin {
    void login();

    void login(Context context);

    void login(Context context, String fromSource);

    void logout();

    boolean isLogined();

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void registerLoginChangedListener(ILoginChangedListener listener);

    void unregisterLoginChangedListener(ILoginChangedListener listener);
}
