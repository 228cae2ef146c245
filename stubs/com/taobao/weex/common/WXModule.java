// Stand-in for the Weex renderer (com.taobao.weex, not served): base of native modules that pages call;
// the instance is the page the module serves.
package com.taobao.weex.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

public class WXModule {
    public WXSDKInstance mWXSDKInstance;

    // Asked by the page's instance when the back key is pressed; true when the module handled it.
    public boolean onActivityBack() {
        return false;
    }

    // The result of an activity that the module started for the page.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
