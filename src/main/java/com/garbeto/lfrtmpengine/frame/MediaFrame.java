package com.garbeto.lfrtmpengine.frame;

/**
 * One frame in the send queue: the data, the packet type, the queue's frame type (1 audio, 2 key
 * frame, 3 inter frame) and its time in milliseconds.
 */
public class MediaFrame<T> {
    public T data;
    public int packetType;
    public int frameType;
    public long time;

    public MediaFrame(T data, int packetType, int frameType, long time) {
        this.data = data;
        this.packetType = packetType;
        this.frameType = frameType;
        this.time = time;
    }
}
