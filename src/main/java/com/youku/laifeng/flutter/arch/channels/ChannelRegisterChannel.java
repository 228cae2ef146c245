/*
 * Lets Flutter add or remove named channels at run time. Each request is passed to the shared
 * ChannelRegistry together with the application context and the BinaryMessenger captured at
 * construction. Both register and unRegister read a channelName argument and reply true.
 */
package com.youku.laifeng.flutter.arch.channels;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.flutter.arch.BaseMethodChannel;
import com.youku.laifeng.flutter.arch.ChannelRegistry;

import io.flutter.Log;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * 管理所有的plugin注册
 */
public class ChannelRegisterChannel extends BaseMethodChannel {
    private static transient IpChange $ipChange;

    public static final String CHANNEL = "com.youku.flutter/channelRegister";

    private static final String TAG = "flutter.ChannelRegister";

    private static final String METHOD_REGISTER_PARAM_CHANNEL_NAME = "channelName";
    private static final String METHOD_REGISTER_CHANNEL = "register";

    private static final String METHOD_UNREGISTER_PARAM_CHANNEL_NAME = "channelName";
    private static final String METHOD_UNREGISTER_CHANNEL = "unRegister";

    /**
     * This may be null, in which case register and unRegister do nothing but still reply true.
     */
    private final BinaryMessenger mBinaryMessenger;

    public ChannelRegisterChannel(Context context,BinaryMessenger binaryMessenger) {
        super(context);
        mBinaryMessenger = binaryMessenger;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // If the runtime reports a handler for this method's key, the call and result are handed
        // to $ipChange and this body does not run.
        if(AndroidInstantRuntime.support($ipChange,"31437")){
            $ipChange.ipc$dispatch("31437",new Object[]{this,call,result});
            return;
        }
        Log.d(TAG, "onMethodCall " + call.method);
        if (METHOD_REGISTER_CHANNEL.equals(call.method)) {
            registerChannel(call);
            // True is sent even when the name was blank, the messenger was null or registration
            // threw. It only confirms that the call arrived.
            result.success(true);
        } else if (METHOD_UNREGISTER_CHANNEL.equals(call.method)) {
            unRegisterChannel(call);
            result.success(true);
        }
    }

    private void registerChannel(MethodCall call){
        if(AndroidInstantRuntime.support($ipChange,"31445")){
            $ipChange.ipc$dispatch("31445",new Object[]{this,call});
            return;
        }
        try {
            String channelName = (String) call.argument(METHOD_REGISTER_PARAM_CHANNEL_NAME);
            // Example: an empty or missing channelName skips the registry. A non-String argument
            // throws ClassCastException, which is caught and printed below.
            if (!TextUtils.isEmpty(channelName) && mBinaryMessenger != null){
                ChannelRegistry.getInstance().registerChannel(getApplicationContext(),mBinaryMessenger,channelName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unRegisterChannel(MethodCall call){
        if(AndroidInstantRuntime.support($ipChange,"31449")){
            $ipChange.ipc$dispatch("31449",new Object[]{this,call});
            return;
        }
        try {
            String channelName = (String) call.argument(METHOD_UNREGISTER_PARAM_CHANNEL_NAME);
            // This applies the same checks as registerChannel, so a blank name or null messenger
            // is ignored and the caller still gets true.
            if (!TextUtils.isEmpty(channelName) && mBinaryMessenger != null){
                ChannelRegistry.getInstance().unregisterChannel(getApplicationContext(),mBinaryMessenger,channelName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onReleaseChannel() {
        if(AndroidInstantRuntime.support($ipChange,"31436")){
            $ipChange.ipc$dispatch("31436",new Object[]{this});
            return;
        }
    }
}
