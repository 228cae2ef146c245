package com.youku.crazytogether.app.modules.sopcast.data.bean;

/** A push's statistics of one period (in no file; written from the anchor room's camera view, which reports them to its owner). */
public class StatsReport {
    public int seq;
    public int countDelta;
    public String serverAddress;
    public String streamId;
    public int periodCount;
    public int queueSize;
    public int droppedCount;
    public int totalCount;
    public int width;
    public int height;
    public boolean highPerformance;
}
