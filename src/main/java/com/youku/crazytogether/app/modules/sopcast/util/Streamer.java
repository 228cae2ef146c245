package com.youku.crazytogether.app.modules.sopcast.util;

import com.youku.x264.X264Encoder;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The push's sender (in no file; written from the anchor room's camera view): the encoder's frames
 * wait in a queue (the newest dropped when it is full) and go out on the upload server's socket,
 * in order, on its own thread; a failed write stops it and tells its listener.
 */
public class Streamer implements X264Encoder.EncoderCallback {

    public interface Listener {
        void onError();
    }

    private static final int MAX_QUEUED = 300;

    public int sendCount;
    public int periodCount;
    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>(MAX_QUEUED);
    private int droppedCount;
    private volatile Socket socket;
    private volatile boolean running;
    private Listener listener;
    private Thread thread;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setEncoder(X264Encoder encoder) {
        encoder.setmEncoderCallback(this);
    }

    public void setSocket(Socket socket) {
        this.socket = socket;
    }

    @Override
    public void onFrame(byte[] frame) {
        if (!queue.offer(frame)) {
            droppedCount++;
        }
    }

    public int getQueueSize() {
        return queue.size();
    }

    public int getDroppedCount() {
        return droppedCount;
    }

    public void resetPeriod() {
        droppedCount = 0;
    }

    public synchronized void start() {
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                send();
            }
        }, "Streamer");
        thread.start();
    }

    public synchronized void stop() {
        running = false;
        queue.clear();
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    private void send() {
        try {
            while (running) {
                byte[] frame = queue.poll(500, TimeUnit.MILLISECONDS);
                if (frame != null && socket != null) {
                    socket.getOutputStream().write(frame);
                    sendCount++;
                    periodCount++;
                }
            }
        } catch (InterruptedException e) {
            // stopped
        } catch (IOException e) {
            if (running) {
                running = false;
                if (listener != null) {
                    listener.onError();
                }
            }
        }
    }
}
