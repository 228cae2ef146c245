/*
 * Each frame, about 16 ms apart, moves the messages the view queued under queueLock into the data
 * through addDanmu. It then locks, clears and fills the surface's canvas, stepping chat, gift and
 * trumpet lanes in that order so later kinds paint over earlier ones. Items still move when
 * lockCanvas returns null, so motion keeps time while nothing can be drawn. The loop ends when
 * quit() clears running, the surface is destroyed, or the thread is interrupted.
 */
package com.youku.laifeng.liblivehouse.widget.danmu;

import android.graphics.Canvas;
import android.graphics.PorterDuff;

import java.util.ArrayList;

/**
 * The danmu view's drawing thread: it hands the view's waiting messages to their lanes, moves every danmu one step
 * to the left a frame and draws them on the surface; a danmu that has left the view goes, and the thread ends once
 * no lane holds any.
 */
class DanMuLogicThread extends Thread {

    private static final long FRAME_MILLIS = 16;

    private final DanMuSurfaceView view;
    private volatile boolean running = true;

    DanMuLogicThread(DanMuSurfaceView view) {
        this.view = view;
    }

    void quit() {
        running = false;
    }

    @Override
    public void run() {
        while (running && !view.surfaceDestroyed) {
            synchronized (view.queueLock) {
                for (DanMuMessage message : view.pendingDanmus) {
                    view.dataInfo.addDanmu(message.content, message.showtype, message.level);
                }
                view.pendingDanmus.clear();
            }
            Canvas canvas = null;
            try {
                canvas = view.surfaceHolder.lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                }
                step(view.dataInfo.getIMdanMuPaths(), canvas, true);
                step(view.dataInfo.getGiftdanMuPaths(), canvas, false);
                step(view.dataInfo.getTrumpetdanMuPaths(), canvas, false);
            } finally {
                // Posting in finally releases the canvas even when drawing throws; otherwise the
                // surface would stay locked.
                if (canvas != null) {
                    view.surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
            view.stopLogicIfEmpty();
            try {
                sleep(FRAME_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void step(ArrayList<DanMuPath> paths, Canvas canvas, boolean chat) {
        synchronized (view.dataInfo.chatLock) {
            for (DanMuPath path : paths) {
                for (int i = 0; i < path.items.size(); i++) {
                    DanMuItem item = path.items.get(i);
                    item.move();
                    // An item goes once its right edge, x plus width, is at or past 0. On chat
                    // lanes chatCount drops with it, but never below 0.
                    if (item.getX() + item.getWidth() <= 0) {
                        // Stepping i back keeps the item that slides into this index from being
                        // skipped. Removing a from [a, b] at index 0 makes i -1, and the loop then
                        // checks b at 0.
                        path.items.remove(i--);
                        if (chat && view.dataInfo.chatCount > 0) {
                            view.dataInfo.chatCount--;
                        }
                    } else if (canvas != null) {
                        item.draw(canvas);
                    }
                }
            }
        }
    }
}
