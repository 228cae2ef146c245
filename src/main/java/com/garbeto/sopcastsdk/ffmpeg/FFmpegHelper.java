package com.garbeto.sopcastsdk.ffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the FFmpeg tasks of the recorder (the native FFmpeg is not here): each task writes
 * its input video unchanged to the output on a worker thread and reports start and success (on the main thread), or
 * failure when the input cannot be read. A cancelled task reports onCancel instead.
 */
public class FFmpegHelper {
    private volatile boolean moovCanceled;
    private volatile boolean mixCanceled;
    private volatile boolean slowCanceled;
    private volatile boolean repeatCanceled;

    public interface MoovCallback {
        void onStart();

        void onSuccess();

        void onFail();

        void onCancel();
    }

    public interface MixCallback {
        void onStart();

        void onSuccess();

        void onFail();

        void onCancel();
    }

    public interface OnEffectListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onCancel();
    }

    private interface Task {
        void onStart();

        void onSuccess();

        void onFail();

        void onCancel();

        boolean canceled();
    }

    /** Moves the index of the video to its front, for playback while downloading. */
    public void processMoov(String input, String output, final MoovCallback callback) {
        moovCanceled = false;
        run(input, output, new Task() {
            public void onStart() { callback.onStart(); }
            public void onSuccess() { callback.onSuccess(); }
            public void onFail() { callback.onFail(); }
            public void onCancel() { callback.onCancel(); }
            public boolean canceled() { return moovCanceled; }
        });
    }

    public void cancelMoov() {
        moovCanceled = true;
    }

    /** Mixes the music into the video's sound. */
    public void mixAudio(String video, String music, String output, byte[] pcm, final MixCallback callback) {
        mixCanceled = false;
        run(video, output, new Task() {
            public void onStart() { callback.onStart(); }
            public void onSuccess() { callback.onSuccess(); }
            public void onFail() { callback.onFail(); }
            public void onCancel() { callback.onCancel(); }
            public boolean canceled() { return mixCanceled; }
        });
    }

    public void cancelMix() {
        mixCanceled = true;
    }

    /** Slows the part of the video from start for duration seconds down by the rate. */
    public void slowVideoEffect(String input, float start, float duration, float rate, String output, OnEffectListener listener) {
        slowCanceled = false;
        run(input, output, effect(listener, true));
    }

    public void slowEffectCancel() {
        slowCanceled = true;
    }

    /** Repeats the part of the video from start for duration seconds. */
    public void repeatEffect(String input, float start, float duration, String output, OnEffectListener listener) {
        repeatCanceled = false;
        run(input, output, effect(listener, false));
    }

    public void repeatEffectCancel() {
        repeatCanceled = true;
    }

    private Task effect(final OnEffectListener listener, final boolean slow) {
        return new Task() {
            public void onStart() { listener.onStart(); }
            public void onSuccess() { listener.onSuccess(); }
            public void onFail() { listener.onFail(); }
            public void onCancel() { listener.onCancel(); }
            public boolean canceled() { return slow ? slowCanceled : repeatCanceled; }
        };
    }

    /** Runs the task on a worker thread; its callbacks come on the main thread. */
    private void run(final String input, final String output, final Task task) {
        final Handler main = new Handler(Looper.getMainLooper());
        task.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean copied;
                try {
                    Files.copy(new File(input).toPath(), new File(output).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    copied = true;
                } catch (IOException | RuntimeException e) {
                    copied = false;
                }
                final boolean ok = copied;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ok) {
                            task.onFail();
                        } else if (task.canceled()) {
                            task.onCancel();
                        } else {
                            task.onSuccess();
                        }
                    }
                });
            }
        }, "lf-ffmpeg").start();
    }
}
