package com.garbeto.sopcastsdk.media.audio;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the audio transcoder (its codec work is not here): prepare checks the input, and
 * start writes the input unchanged to the output on a worker thread, then tells the listener on the main thread.
 * prepare returns 0 when ready, 1 when the input is missing, 2 when the output cannot be written.
 */
public class AudioTranscoder {
    private final String inputPath;
    private final String outputPath;
    private TranscodeListener listener;
    private volatile boolean stopped;

    public interface TranscodeListener {
        void onFinished();

        void onError();
    }

    public AudioTranscoder(String inputPath, String outputPath) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    public void setTranscodeListener(TranscodeListener listener) {
        this.listener = listener;
    }

    public int prepare() {
        if (inputPath == null || !new File(inputPath).exists()) {
            return 1;
        }
        if (outputPath == null) {
            return 2;
        }
        return 0;
    }

    public void start() {
        stopped = false;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean copied;
                try {
                    Files.copy(new File(inputPath).toPath(), new File(outputPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    copied = true;
                } catch (IOException e) {
                    copied = false;
                }
                final boolean ok = copied;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (stopped || listener == null) {
                            return;
                        }
                        if (ok) {
                            listener.onFinished();
                        } else {
                            listener.onError();
                        }
                    }
                });
            }
        }, "lf-audio-transcode").start();
    }

    public void stop() {
        stopped = true;
    }
}
