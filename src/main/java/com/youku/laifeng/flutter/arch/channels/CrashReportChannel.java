/*
 * Receives crash reports from Flutter on the analytics channel and passes them to CrashReporter,
 * along with the context returned by getTopPageContext. reportCrash always replies true, whether
 * or not a report was actually sent, and any other method is answered as not implemented.
 */
package com.youku.laifeng.flutter.arch.channels;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.flutter.arch.BaseMethodChannel;
import com.youku.laifeng.flutter.arch.util.CrashReporter;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * report the flutter crash to native
 * <p> if you want to report the flutter crash info, you can
 * invoke <code>MethodChannel("com.youku.flutter/analytics")</code> then
 * call <code>reportCrash</code> method
 */
public class CrashReportChannel extends BaseMethodChannel {

    private static transient IpChange $ipChange;

    public static final String CHANNEL_NAME = "com.youku.flutter/analytics";

    public static final String METHOD_REPORT_CRASH = "reportCrash";

    public CrashReportChannel(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public void onMethodCall(@NonNull final MethodCall call, @NonNull final MethodChannel.Result result) {
        if(AndroidInstantRuntime.support($ipChange,"31417")){
            $ipChange.ipc$dispatch("31417",new Object[]{this,call,result});
            return;
        }
        if (METHOD_REPORT_CRASH.equalsIgnoreCase(call.method)) {
            reportCrash(call);
            // True confirms only that the call arrived; a skipped report or a caught error still
            // gives true.
            result.success(true);
        } else {
            result.notImplemented();
        }
    }

    private void reportCrash(final MethodCall call) {
        if(AndroidInstantRuntime.support($ipChange,"31434")){
            $ipChange.ipc$dispatch("31434",new Object[]{this,call});
            return;
        }
        try {
            // The arguments must be a Map with String values under exception, version and stack. A
            // null or non-map argument, or a non-String value, throws and is caught below, so
            // nothing is reported.
            final Map map = (Map) call.arguments;
            final String exception = (String) map.get("exception");
            final String version = (String) map.get("version");
            final String stack = (String) map.get("stack");
            // A report is sent only when stack is non-empty, while exception and version may be
            // null. Example: {"exception":"E","stack":""} is dropped.
            if (!TextUtils.isEmpty(stack)) {
                CrashReporter.report(getTopPageContext(), version, exception, stack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onReleaseChannel() {
        if(AndroidInstantRuntime.support($ipChange,"31408")){
            $ipChange.ipc$dispatch("31408",new Object[]{this});
            return;
        }
    }
}
