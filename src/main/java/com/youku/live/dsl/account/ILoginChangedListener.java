/*
 * Callback that takes the sign-in state, true when a user is signed in.
 */
package com.youku.live.dsl.account;

public interface ILoginChangedListener {
    void onLoginChanged(boolean isLogin);
}
