// Stand-in for the login SDK's entry as some callers name it (c.b: apR() for getInstance(), a for
// login).
package com.taobao.login4android.c;

import android.os.Bundle;

import com.taobao.login4android.login.LoginEntry;

public class b {
    private static final b INSTANCE = new b();

    public static b apR() {
        return INSTANCE;
    }

    public void a(boolean showUI, boolean needCallback, Bundle bundle) {
        LoginEntry.getInstance().login(showUI, needCallback, bundle);
    }
}
