/*
 * Extends CaptureController with an abstract live-streaming lifecycle. Callers supply a listener
 * and stream info, and subclasses implement starting, pausing, resuming, stopping and releasing
 * the live session.
 */
package com.youku.laifeng.livebase.controller;

import com.youku.laifeng.capture.CaptureController;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.listener.OnLiveListener;

public abstract class LiveController extends CaptureController {

    public abstract void setLiveListener(OnLiveListener l);

    public abstract void setStreamInfo(StreamInfo streamInfo);

    public abstract void startLive();

    public abstract void stopLive();

    public abstract void releaseLive();

    public abstract void pauseLive();

    public abstract void resumeLive();
}
