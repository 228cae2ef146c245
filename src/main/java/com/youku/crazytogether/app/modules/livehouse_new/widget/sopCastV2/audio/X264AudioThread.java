package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.audio;

import android.media.AudioRecord;

import com.youku.x264.X264Encoder;

/**
 * The plain push's sound (in no file; written from NormalSurfaceView): reads the microphone and hands what it read to
 * the encoder, until it quits; paused, it reads nothing.
 */
public class X264AudioThread extends Thread {
    private final AudioRecord audioRecord;
    private final X264Encoder encoder;
    private final byte[] buffer;
    private volatile boolean paused;
    private volatile boolean running = true;

    public X264AudioThread(AudioRecord audioRecord, X264Encoder encoder) {
        super("X264AudioThread");
        this.audioRecord = audioRecord;
        this.encoder = encoder;
        this.buffer = new byte[Math.max(AudioRecord.getMinBufferSize(audioRecord.getSampleRate(),
                audioRecord.getChannelConfiguration(), audioRecord.getAudioFormat()), 4096)];
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void quit() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        while (running) {
            if (paused) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            int count = audioRecord.read(buffer, 0, buffer.length);
            // Reads that return nothing or an error code are not passed on.
            if (count > 0 && running) {
                encoder.audioCompress(buffer, count);
            }
        }
    }
}
