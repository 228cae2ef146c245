package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.surface;

import com.youku.laifeng.liveflv.sender.LfFlvSender;

import java.net.Socket;

/**
 * The anchor's push surface (in no file; written from the surfaces that implement it): it shows the camera and
 * uploads the stream on the upload server's socket, and tells its listener when that socket is lost.
 */
public interface SopCastSurface {

    boolean isStreaming();

    boolean isPaused();

    void startUpload();

    void stopUpload();

    void pauseUpload();

    void resumeUpload();

    /** Starts again on a new socket after the old one was lost. */
    void restartUpload();

    void setSocket(Socket socket);

    void setDisconnectListener(DisconnectListener listener);

    void setStreamId(int streamId);

    /** Returns the new render state. */
    boolean toggleRendering();

    boolean getRenderState();

    LfFlvSender.StatisticsData getStatisticsData();
}
