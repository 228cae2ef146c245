// Stand-in for the modular framework's log (com.taobao.android.modular, not served), written to the
// Android log.
package com.taobao.android.modular;

import android.util.Log;

public class ModularLog {
    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
