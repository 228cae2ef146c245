// Stand-in for the WindVane hybrid web SDK (android.taobao.windvane, not served): a native plugin that pages call by action name.
package android.taobao.windvane.jsbridge;

import android.content.Context;

public abstract class WVApiPlugin {
    protected Context mContext;

    protected abstract boolean execute(String action, String params, WVCallBackContext callback);

    /** Called when the page that holds the plugin goes away. */
    public void onDestroy() {
    }
}
