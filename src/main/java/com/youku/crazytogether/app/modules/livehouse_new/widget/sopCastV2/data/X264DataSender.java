package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.data;

import com.youku.crazytogether.app.modules.sopcast.util.Streamer;
import com.youku.laifeng.liveflv.sender.LfFlvSender;

/**
 * The plain push's sender (in no file; written from NormalSurfaceView): the anchor room's built x264 sender
 * `sopcast/util/Streamer` (the encoder's frames queued and written on the upload socket, a failed write told to its
 * listener), with the stream it sends and its figures, in the push's statistics that the current sender gives.
 */
public class X264DataSender extends Streamer {
    private int streamId;

    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    public LfFlvSender.StatisticsData getStatisticsData() {
        LfFlvSender.StatisticsData data = new LfFlvSender.StatisticsData();
        data.upLoadSendList = getQueueSize();
        data.uploadGiveUpCount = getDroppedCount();
        return data;
    }
}
