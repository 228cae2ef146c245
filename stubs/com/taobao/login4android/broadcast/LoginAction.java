// Stand-in for the login SDK's login broadcasts (com.taobao.login4android, not served): each
// action is sent under its name.
package com.taobao.login4android.broadcast;

public enum LoginAction {
    NOTIFY_LOGIN_SUCCESS
}
