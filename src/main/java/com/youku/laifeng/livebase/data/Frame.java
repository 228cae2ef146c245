package com.youku.laifeng.livebase.data;

/**
 * One packet on its way to the stream server: the data, the packer's packet type, the send
 * queue's frame type (1 audio, 2 key frame, 3 inter frame, 4 other) and when it was made.
 */
public class Frame<T> {
    public T data;
    public int packetType;
    public int frameType;
    public long time;

    public Frame(T data, int packetType, int frameType, long time) {
        this.data = data;
        this.packetType = packetType;
        this.frameType = frameType;
        this.time = time;
    }
}
