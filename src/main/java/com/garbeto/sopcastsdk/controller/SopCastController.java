package com.garbeto.sopcastsdk.controller;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.garbeto.sopcastsdk.camera.CameraListener;
import com.garbeto.sopcastsdk.configuration.Configuration;
import com.garbeto.sopcastsdk.record.source.RecordSource;
import com.garbeto.sopcastsdk.ui.RenderCameraView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the short-video recorder (its renderer, encoders and their native parts are not here).
 * It keeps the settings the recorder screen makes and takes the device's cameras and microphone as
 * the device has them: the first camera opens when the camera listener is set (a device with none
 * reports no camera), a switch opens the next one, and the microphone is ready when the device
 * makes a recorder of it. While a clip records (the record source's timing and file), the frames
 * that the camera's preview gives and, when audio is recorded, the microphone's samples are written
 * to the clip as they come; the record listener hears the start, the first video and audio data
 * and the stop.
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
    private volatile boolean recording;
    private Camera camera;
    private int cameraId;
    private AudioRecord audioRecord;
    private FileOutputStream clip;
    private Thread audioThread;
    private boolean videoCame;

    public void init(Context context) {
        int size = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        } catch (RuntimeException e) {
            audioRecord = null;
        }
    }

    /** Opens the device's camera of this index and previews it, or tells the listener why not. */
    private void openCamera(int id) {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (Camera.getNumberOfCameras() == 0) {
            cameraListener.onCameraError(2);
            return;
        }
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            cameraListener.onCameraError(3);
            return;
        }
        cameraId = id;
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (recording && recordVideo && write(data, data.length) && !videoCame) {
                    videoCame = true;
                    if (recordListener != null) {
                        recordListener.onFirstVideo();
                    }
                }
            }
        });
        camera.startPreview();
    }

    /** Writes data to the clip being recorded; false when it could not be written. */
    private synchronized boolean write(byte[] data, int length) {
        try {
            clip.write(data, 0, length);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public void setRenderView(RenderCameraView view) {
        this.renderView = view;
    }

    public void setCameraListener(CameraListener listener) {
        this.cameraListener = listener;
        if (listener != null) {
            openCamera(0);
            if (camera != null) {
                listener.onCameraReady();
            }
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
        if (cameraListener != null && Camera.getNumberOfCameras() > 1) {
            openCamera((cameraId + 1) % Camera.getNumberOfCameras());
            if (camera != null) {
                cameraListener.onCameraChange();
            }
        }
    }

    public boolean isCameraOk() {
        return camera != null;
    }

    public boolean isAudioOk() {
        return audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED;
    }

    public void start(boolean restart) {
        if (recording) {
            return;
        }
        try {
            clip = recordSource != null ? new FileOutputStream(recordSource.getFilePath()) : null;
        } catch (IOException e) {
            return;
        }
        videoCame = false;
        recording = true;
        if (recordSource != null) {
            recordSource.start(speed);
        }
        if (recordListener != null) {
            recordListener.onStart();
        }
        if (recordAudio && isAudioOk()) {
            audioRecord.startRecording();
            audioThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] samples = new byte[4096];
                    boolean audioCame = false;
                    for (int read; recording && (read = audioRecord.read(samples, 0, samples.length)) >= 0; ) {
                        if (read > 0 && write(samples, read) && !audioCame) {
                            audioCame = true;
                            if (recordListener != null) {
                                recordListener.onFirstAudio();
                            }
                        }
                    }
                }
            }, "lf-record-audio");
            audioThread.start();
        }
    }

    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        if (audioThread != null) {
            try {
                audioThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            audioThread = null;
            audioRecord.stop();
        }
        try {
            if (clip != null) {
                clip.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (recordSource != null) {
            recordSource.stop();
        }
        if (recordListener != null) {
            recordListener.onStop();
        }
    }

    public void release() {
        stop();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        renderView = null;
        cameraListener = null;
        recordListener = null;
    }
}
