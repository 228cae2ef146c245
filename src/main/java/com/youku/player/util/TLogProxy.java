/*
 * Keeps one shared EventSender and passes log lines and file uploads to it, dropping calls while
 * no sender is set. Each method first asks AndroidInstantRuntime whether its key is supported and,
 * if so, hands the call and arguments to $ipChange instead.
 */
package com.youku.player.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Forwards log calls and log file uploads to the registered {@link EventSender}.
 */
public class TLogProxy {
    private static transient IpChange $ipChange;
    /**
     * Built when the class loads, so getInstance returns this same object.
     */
    public static final TLogProxy mInstance = new TLogProxy();
    private EventSender mEventSender;

    public static TLogProxy getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "540")) {
            return (TLogProxy) $ipChange.ipc$dispatch("540", new Object[0]);
        }
        return mInstance;
    }

    /**
     * Replaces any earlier sender; passing null stops forwarding.
     */
    public void setEventSender(EventSender eventSender) {
        if (AndroidInstantRuntime.support($ipChange, "552")) {
            $ipChange.ipc$dispatch("552", new Object[]{this, eventSender});
            return;
        }
        this.mEventSender = eventSender;
    }

    public void log(String level, String info) {
        if (AndroidInstantRuntime.support($ipChange, "565")) {
            $ipChange.ipc$dispatch("565", new Object[]{this, level, info});
        } else if (this.mEventSender != null) {
            this.mEventSender.log(level, info);
        }
    }

    public void uploadTlogFile(String filepath) {
        if (AndroidInstantRuntime.support($ipChange, "576")) {
            $ipChange.ipc$dispatch("576", new Object[]{this, filepath});
        } else if (this.mEventSender != null) {
            this.mEventSender.uploadTlogFile(filepath);
        }
    }

    public interface EventSender {
        void log(String level, String info);

        void uploadTlogFile(String filepath);
    }
}
