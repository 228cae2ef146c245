/*
 * Process-wide singleton that holds two timestamps and a widget type, and on report() sends the
 * difference of the timestamps as a render-time custom event through UTAgent, then logs the
 * parameters. Callers set both times (the setters chain) and the widget type before calling
 * report(); fields start at 0 and report() does not reset them.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.helper;

import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.HashMap;
import java.util.Map;

public class AudioRoomReporter {
    private static final String TAG = "AudioRoomReporter";
    private static AudioRoomReporter mInstance;

    private long mHostViewInitializedTime;//widget中 创建hostView退出的时间
    private long mOnCreateStartTime;//onCreate开始执行的时间
    private int mWidgetType = 0;

    /**
     * Synchronized lazy creation, so concurrent first calls still share a single instance.
     */
    public static synchronized AudioRoomReporter getInstance() {
        if (mInstance == null) {
            mInstance = new AudioRoomReporter();
        }
        return mInstance;
    }

    public long getHostViewInitializedTime() {
        return mHostViewInitializedTime;
    }

    public AudioRoomReporter setHostViewInitializedTime(long hostViewInitializedTime) {
        mHostViewInitializedTime = hostViewInitializedTime;
        return this;
    }

    public long getOnCreateStartTime() {
        return mOnCreateStartTime;
    }

    public AudioRoomReporter setOnCreateStartTime(long onCreateStartTime) {
        mOnCreateStartTime = onCreateStartTime;
        return this;
    }

    public void report(){
        // For example, onCreate at 1000 ms and host view ready at 1350 ms gives 350; a time left
        // at 0 skews the difference.
        long renderTime = mHostViewInitializedTime - mOnCreateStartTime;
        Map<String,String> params = new HashMap<>();
        params.put("render_time", renderTime + "");//总渲染耗时
        params.put("widget_type", mWidgetType + "");// widget形态
        UTAgent.utCustomEvent("page_audio_room",
                19999,
                "room_performance_firstplay", "", "", params);
        MyLog.i(TAG,"report: "+ params);
    }

    public int getWidgetType() {
        return mWidgetType;
    }

    public void setWidgetType(int widgetType) {
        mWidgetType = widgetType;
    }
}
