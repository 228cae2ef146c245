/*
 * Shared contract for the audio encoder wrappers: register a listener, call prepareEncoder, feed
 * audio through offerEncoder, then call stop. The getters report per-second rates, a numeric
 * state, the loop count, the last dequeue index, the error text and the encode delay.
 */
package com.youku.ykmediasdk.audio;

import android.annotation.TargetApi;

import com.youku.ykmediafilterengine.listener.YKMFEAudioEncodeListener;

@TargetApi(18)
public interface YKMAudioBase {

    public void setOnAudioEncodeListener(YKMFEAudioEncodeListener listener);
    public void prepareEncoder();
    public void stop();


    public int getAudioEncodeInputFps();
    public int getAudioEncodeOutputFps();
    public int getAudioEncodeInputBps();
    public int getAudioEncodeOutputBps();

    public int getAudioEncoderState();
    public long getEncoderLoopCount();
    public int getLastAudioEncodeDequeueIndex();
    public String getEncoderErrorMsg();

    public long getAudioEncodeDelayMs();

    public void offerEncoder(byte[] input, int pos, int length, long timeStamps);
}
