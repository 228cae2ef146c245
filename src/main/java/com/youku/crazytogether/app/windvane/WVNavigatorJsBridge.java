/*
 * Lets page script close the screen hosting the web view through a closeCurrent action.
 */
package com.youku.crazytogether.app.windvane;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.module.windvane.WindVaneActivity;

public class WVNavigatorJsBridge extends WVApiPlugin {
    private static transient IpChange $ipChange;
    private static final String CLOSE_CURRENT="closeCurrent";
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Hands the whole call to $ipChange when the runtime supports it for this key.
        if (AndroidInstantRuntime.support($ipChange, "16357")) {//16357
            return (boolean) $ipChange.ipc$dispatch("16357", new Object[]{this, action, params, callbackContext});
        }
        // Only closeCurrent is handled, and only when mContext is a WindVaneActivity; any other
        // context or action returns false without doing anything.
        if(CLOSE_CURRENT.equals(action)){
            if(mContext instanceof WindVaneActivity) {
                ((WindVaneActivity) mContext).finish();
            }else{
                return false;
            }
            return true;
        }
        return false;
    }
}
