/*
 * Holds the AliRtcEngine instance fetched in the constructor and hands it out through getRtcEngine
 * until clear drops the reference. It is a YKMPluginCommonListener, but past the $ipChange check
 * only onRawDataProcess has a body, and that body just logs once clear has run.
 */
package com.youku.lflivecontroller.alirtc;

import android.content.Context;
import android.util.Log;

import com.alivc.rtc.AliRtcEngine;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.ykmediasdk.listener.YKMPluginCommonListener;
import com.youku.ykmediasdk.plugin.YKMPlugin;

public class AliRtcProcessor implements YKMPluginCommonListener {
    private static transient IpChange $ipChange;
    private String LOG_TAG = "AliRtcProcessor";

    private AliRtcEngine mRtcEngine;

    public AliRtcProcessor(Context context) {
        mRtcEngine = AliRtcEngine.getInstance(context);
    }

    @Override
    public void onWillProcess(YKMPlugin ykmPlugin, byte[] data, int format, long timestamps) {
        // When $ipChange supports id 260, it takes the whole call.
        if (AndroidInstantRuntime.support($ipChange, "260")) {
            $ipChange.ipc$dispatch("260", new Object[]{this, ykmPlugin, data, format, timestamps});
            return;
        }
    }

    @Override
    public void onDidProcess(YKMPlugin ykmPlugin, byte[] data, int format, long timestamps) {
        if (AndroidInstantRuntime.support($ipChange, "265")) {
            $ipChange.ipc$dispatch("265", new Object[]{this, ykmPlugin, data, format, timestamps});
            return;
        }
    }

    @Override
    public void onRawDataProcess(YKMPlugin ykmPlugin, byte[] data, int rate, int channels, long pts) {
        if (AndroidInstantRuntime.support($ipChange, "267")) {
            $ipChange.ipc$dispatch("267", new Object[]{this, ykmPlugin, data, rate, channels, pts});
            return;
        }
        if (mRtcEngine == null) {
            Log.e(LOG_TAG, "onRawDataProcess mRtcEngine is null");
            return;
        }
    }

    /**
     * Returns null after clear, so callers must check the result before use.
     */
    public AliRtcEngine getRtcEngine() {
        if (AndroidInstantRuntime.support($ipChange, "272")) {
            return (AliRtcEngine) $ipChange.ipc$dispatch("272", new Object[]{this});
        }
        return mRtcEngine;
    }

    /**
     * Only nulls the field; nothing is called on the engine here, so stopping or releasing it is
     * left to whoever still holds it from getRtcEngine.
     */
    public void clear() {
        if (AndroidInstantRuntime.support($ipChange, "274")) {
            $ipChange.ipc$dispatch("274", new Object[]{this});
            return;
        }
        mRtcEngine = null;
    }
}
