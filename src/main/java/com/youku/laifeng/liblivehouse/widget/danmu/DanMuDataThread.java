/*
 * On each pass, takes at most one message from the gift queue and one from the trumpet queue and
 * adds it as an item to the lane getBestPathIndex picks. With no lane free (a negative index) the
 * message stays queued. Each queue is read under its own lock, and the lane's list changes under
 * chatLock, the lock the drawing thread holds while it moves items.
 */
package com.youku.laifeng.liblivehouse.widget.danmu;

import com.youku.laifeng.liblivehouse.widget.danmu.DanMuSurfaceDataInfo.ENUM_SHOWTYPE;

import java.util.ArrayList;

/**
 * Moves the waiting gift, award and trumpet messages of the danmu data onto their lanes, one each time a lane has
 * room, every 50 ms until it is stopped.
 */
class DanMuDataThread extends Thread {

    private static final long PASS_MILLIS = 50;

    private final DanMuSurfaceDataInfo info;
    private final Object lock;
    volatile boolean running = true;

    DanMuDataThread(DanMuSurfaceDataInfo info, Object lock) {
        this.info = info;
        this.lock = lock;
        setName("DanMuSurfaceDataInfo data thread");
        setDaemon(true);
    }

    @Override
    public void run() {
        while (running) {
            synchronized (info.giftLock) {
                place(info.giftQueue, info.getGiftdanMuPaths(), ENUM_SHOWTYPE.GIFT);
            }
            synchronized (info.trumpetLock) {
                place(info.trumpetQueue, info.getTrumpetdanMuPaths(), ENUM_SHOWTYPE.TRUMPET);
            }
            // Waiting on the shared lock instead of sleeping lets a notify on it start the next
            // pass before 50 ms are up; an interrupt ends the thread.
            synchronized (lock) {
                try {
                    lock.wait(PASS_MILLIS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private void place(ArrayList<DanMuMessage> queue, ArrayList<DanMuPath> paths, ENUM_SHOWTYPE kind) {
        if (queue.isEmpty()) {
            return;
        }
        int index = info.getBestPathIndex(kind);
        if (index < 0) {
            return;
        }
        DanMuMessage message = queue.remove(0);
        DanMuPath path = paths.get(index);
        DanMuItem item = DanMuItem.create(info, message.content, message.showtype, message.level, path.speed, path.y);
        synchronized (info.chatLock) {
            path.items.add(item);
        }
    }
}
