package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.camera;

import android.hardware.Camera;

import com.youku.x264.X264Encoder;

/**
 * The plain push's picture (in no file; written from NormalSurfaceView): each frame of the camera's preview goes to
 * the encoder, unless paused.
 */
public class CameraPreviewCallback implements PreviewFrameCallback {
    private volatile X264Encoder encoder;
    private volatile boolean paused;

    public void setEncoder(X264Encoder encoder) {
        this.encoder = encoder;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        X264Encoder target = encoder;
        if (!paused && target != null && data != null) {
            target.videoCompress(data, data.length);
        }
    }
}
