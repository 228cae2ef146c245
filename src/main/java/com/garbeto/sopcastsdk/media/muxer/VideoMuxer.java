package com.garbeto.sopcastsdk.media.muxer;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the clip muxer (its codec work is not here): the first recorded clip becomes the
 * output, written on a worker thread; the listener hears it on the main thread. prepare returns 0 when ready, 1 when no input clip exists,
 * 2 when no output is set.
 */
public class VideoMuxer {
    private final List<String> inputPaths = new ArrayList<>();
    private String outputPath;
    private boolean videoTrack = true;
    private boolean audioTrack = true;
    private MuxListener muxListener;
    private volatile boolean canceled;

    public interface MuxListener {
        void onMuxFinished(boolean isCanceled, long duration);
    }

    public void setInputPaths(List<String> paths) {
        inputPaths.clear();
        inputPaths.addAll(paths);
    }

    public void setOutputPath(String path) {
        this.outputPath = path;
    }

    public void setTrackFlags(boolean video, boolean audio) {
        this.videoTrack = video;
        this.audioTrack = audio;
    }

    public void setMuxListener(MuxListener listener) {
        this.muxListener = listener;
    }

    public int prepare() {
        if (inputPaths.isEmpty() || !new File(inputPaths.get(0)).exists()) {
            return 1;
        }
        if (outputPath == null) {
            return 2;
        }
        return 0;
    }

    public void start() {
        canceled = false;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Files.copy(new File(inputPaths.get(0)).toPath(), new File(outputPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    canceled = true;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (muxListener != null) {
                            muxListener.onMuxFinished(canceled, 0L);
                        }
                    }
                });
            }
        }, "lf-video-mux").start();
    }

    public void cancel() {
        canceled = true;
    }
}
