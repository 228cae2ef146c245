/*
 * Base for native handlers of a Flutter method channel. A subclass is built with a context, then
 * bindChannel attaches the channel and its name. After that, invokeFlutterMethod sends calls to
 * the Dart side, and release hands cleanup to the subclass's onReleaseChannel.
 */
package com.youku.laifeng.flutter.arch;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.flutter.arch.embed.CurrentActivityHolder;

import io.flutter.Log;
import io.flutter.plugin.common.MethodChannel;

/**
 * 子类只要重写onReleaseChannel 时放自己的内存释放逻辑就好。
 */
public abstract class BaseMethodChannel implements MethodChannel.MethodCallHandler {
    private static final String TAG = "flutter.BaseMethod";

    private MethodChannel mChannel;
    private String mChannelName;
    private Context applicationContext;

    /**
     * A null context throws only in debug builds; in other builds construction returns with the
     * stored context left null. The message's channel name is null unless getChannelName is
     * overridden, because bindChannel has not run yet.
     */
    public BaseMethodChannel(Context applicationContext) {
        if (applicationContext == null) {
            if (DebugHelp.isDebugBuild()) {
                throw new RuntimeException(getChannelName() + "init by null context");
            }
            return;
        }
        this.applicationContext = applicationContext.getApplicationContext();
    }

    public void bindChannel(String channelName, MethodChannel channel) {
        mChannelName = channelName;
        mChannel = channel;
    }

    @NonNull
    protected Context getApplicationContext() {
        return this.applicationContext;
    }

    @Nullable
    protected Context getTopPageContext() {
        // Falls back to the application-wide context when no current activity is recorded.
        ContextWrapper activity = CurrentActivityHolder.instance().currentActivity();
        return activity == null ? AppContext.getContext() : activity;
    }

    public MethodChannel getChannel() {
        return mChannel;
    }

    public String getChannelName() {
        return mChannelName;
    }

    protected final void invokeFlutterMethod(final String method, @Nullable Object arguments) {
        Log.d(TAG, "BaseMethodChannel invokeFlutterMethod:" + method);
        invokeFlutterMethod(method, arguments, (MethodChannel.Result)null);
    }

    protected final void invokeFlutterMethod(final String method, @Nullable Object arguments, final MethodChannel.Result result) {
        // Before bindChannel runs, calls are dropped without any error. A null result means no
        // reply is handled.
        if (this.mChannel != null) {
            this.mChannel.invokeMethod(method, arguments, result);
        }
    }

    public final void release() {
        onReleaseChannel();
    }

    protected abstract void onReleaseChannel();

}
