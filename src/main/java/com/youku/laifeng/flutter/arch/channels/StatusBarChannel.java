/*
 * Lets Flutter switch the status bar text style for the top page. Only setStatusBar with a
 * non-null style argument acts. Style 1 calls setLightStatusBar with false and style 0 calls it
 * with true, each after StatusBarHelper.prepare on the top page's Activity and only when
 * StatusBarUtil2.isSupported() is true. Any other method or style changes nothing, and every call
 * is answered with null.
 */
package com.youku.laifeng.flutter.arch.channels;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.util.StatusBarHelper;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.flutter.arch.BaseMethodChannel;
import com.youku.laifeng.flutter.arch.util.StatusBarUtil2;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class StatusBarChannel extends BaseMethodChannel {
    private static transient IpChange $ipChange;

    private static final String TAG = "StatusBarChannel";

    public StatusBarChannel(Context context) {
        super(context);
    }

    @Override
    protected void onReleaseChannel() {
        if(AndroidInstantRuntime.support($ipChange,"31443")){
            $ipChange.ipc$dispatch("31443",new Object[]{this});
        }
    }

    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        if(AndroidInstantRuntime.support($ipChange,"31453")){
            $ipChange.ipc$dispatch("31453",new Object[]{this,methodCall,result});
            return;
        }
        try {
            if ("setStatusBar".equals(methodCall.method) && methodCall.argument("style") != null) {
                // style is compared as text, so both the integer 1 and the string "1" match.
                if ("1".equals(methodCall.argument("style").toString())) {
                    LogUtil.d(TAG, "setStatusBar style = 1");
                    if (StatusBarUtil2.isSupported()) {
                        // The top page context is cast to Activity. If it is not one, the
                        // ClassCastException is caught below and the reply is still sent.
                        StatusBarHelper.prepare((Activity) getTopPageContext());
                        StatusBarUtil2.setLightStatusBar((Activity) getTopPageContext(), false);
                    }
                } else if ("0".equals(methodCall.argument("style").toString())) {
                    LogUtil.d(TAG, "setStatusBar style = 0");
                    if (StatusBarUtil2.isSupported()) {
                        StatusBarHelper.prepare((Activity) getTopPageContext());
                        StatusBarUtil2.setLightStatusBar((Activity) getTopPageContext(), true);
                    }
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        result.success(null);
    }
}
