package com.garbeto.sopcastsdk.controller;

import android.content.Context;

import com.garbeto.sopcastsdk.camera.CameraListener;
import com.garbeto.sopcastsdk.configuration.Configuration;
import com.garbeto.sopcastsdk.record.source.RecordSource;
import com.garbeto.sopcastsdk.ui.RenderCameraView;

/**
 * Stand-in for the short-video recorder (camera, encoders and their native parts are not here).
 * It keeps the settings the recorder screen makes, reports that no camera and no microphone are
 * available, and runs the clip timing of the record source: start and stop tell the record
 * listener, and no video or audio data ever arrives.
 */
public class SopCastController {
    private RenderCameraView renderView;
    private CameraListener cameraListener;
    private RecordListener recordListener;
    private RecordSource recordSource;
    private Configuration configuration;
    private boolean beauty;
    private float speed = 1f;
    private boolean recordVideo = true;
    private boolean recordAudio = true;
    private String colorFilterName;
    private boolean recording;

    public void init(Context context) {
    }

    public void setRenderView(RenderCameraView view) {
        this.renderView = view;
    }

    public void setCameraListener(CameraListener listener) {
        this.cameraListener = listener;
        if (listener != null) {
            listener.onCameraError(2);
        }
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public void setRecordSource(RecordSource source) {
        this.recordSource = source;
    }

    public void setRecordListener(RecordListener listener) {
        this.recordListener = listener;
    }

    public void setBeauty(boolean beauty) {
        this.beauty = beauty;
    }

    public void setColorFilterName(String name) {
        this.colorFilterName = name;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setRecordFlags(boolean video, boolean audio) {
        this.recordVideo = video;
        this.recordAudio = audio;
    }

    public void switchCamera() {
        if (cameraListener != null) {
            cameraListener.onCameraError(2);
        }
    }

    public boolean isCameraOk() {
        return false;
    }

    public boolean isAudioOk() {
        return false;
    }

    public void start(boolean restart) {
        if (recording) {
            return;
        }
        recording = true;
        if (recordSource != null) {
            recordSource.start(speed);
        }
        if (recordListener != null) {
            recordListener.onStart();
        }
    }

    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        if (recordSource != null) {
            recordSource.stop();
        }
        if (recordListener != null) {
            recordListener.onStop();
        }
    }

    public void release() {
        stop();
        renderView = null;
        cameraListener = null;
        recordListener = null;
    }
}
