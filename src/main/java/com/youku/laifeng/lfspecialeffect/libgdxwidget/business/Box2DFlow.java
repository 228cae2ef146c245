/*
 * Turns star and gift requests into objects that fall in the fragment's scene. addStarLogic and
 * addGiftLogic wrap each request in a small attrs object and queue it, up to 200 per queue. One
 * worker thread per queue takes one batch at a time and calls the fragment's addStar or addGift
 * once per item, pausing between items and between batches. Gift counts are first mapped into
 * bands that limit how many objects fall. mIsAllowAdd gates queuing and follows the same
 * start/stop and EventBus events as the balloon flow, while mEnabled keeps the worker loops
 * running.
 */
package com.youku.laifeng.lfspecialeffect.libgdxwidget.business;

import com.youku.laifeng.baselib.constant.ViewerLiveConstants;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.lfspecialeffect.libgdxwidget.widget.LibGdxFragment;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 控制视频聊天界面中的掉落礼物
 */
public class Box2DFlow {
    //礼物发送的阻塞队列
    private ArrayBlockingQueue<GiftAttrs> mGiftSendQueue = new ArrayBlockingQueue<>(200);
    //星球发送的阻塞队列
    private ArrayBlockingQueue<StarAttrs> mStarSendQueue = new ArrayBlockingQueue<>(200);
    //礼物发送的线程
    private GiftSendThread mGiftSendThread = new GiftSendThread();
    //星球发送的线程
    private StarSendThread mStarSendThread = new StarSendThread();

    /**
     * Keeps the worker loops running; start() sets it and stop() clears it.
     */
    private boolean mEnabled = false;
    //Add开关
    private boolean mIsAllowAdd = true;
    //左侧星星标识
    private boolean mIsLeft = false;
    /**
     * get() returns null once the fragment is collected, and the worker's catch block then ends
     * that batch.
     */
    private WeakReference<LibGdxFragment> mFragmentRef;

    public Box2DFlow(LibGdxFragment fragment) {
        mFragmentRef = new WeakReference<>(fragment);
    }

    //给阻塞队列中放入星星数据
    public void addStarLogic(boolean isSelf, int count) {
        // While adding is off, the star request is dropped.
        if (mIsAllowAdd) {
            StarAttrs starData = new StarAttrs();
            starData.count = count;
            starData.isSendBySelf = isSelf;
            try {
                // put() makes the caller wait while 200 star batches are pending; if interrupted,
                // the batch is lost after the trace is printed.
                mStarSendQueue.put(starData);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    //给阻塞队列中放入礼物数据, 数量小于10时忽略
    public void addGiftLogic(int id, int count) {
        if (mIsAllowAdd) {
            // Fewer than 10 gifts produce no falling objects at all.
            if (count < 10) return;
            GiftAttrs attrs = new GiftAttrs();
            attrs.id = id;
            // Example: 12 gifts drop 12 sparse over 3; 50 drop 15 sparse; 500 drop 30 with
            // duration 5; 2000 drop 70 dense with duration 6.
            if (count >= 10 && count <= 15) {
                attrs.count = count;
                attrs.duration = 3f;
                attrs.density = GiftAttrs.DENSITY_SPARSE;
            } else if (count > 15 && count <= 99) {
                attrs.count = 15;
                attrs.duration = 3f;
                attrs.density = GiftAttrs.DENSITY_SPARSE;
            } else if (count > 99 && count <= 999) {
                attrs.count = 30;
                attrs.duration = 5f;
                attrs.density = GiftAttrs.DENSITY_SPARSE;
            } else if (count > 999) {
                attrs.count = 70;
                attrs.duration = 6f;
                attrs.density = GiftAttrs.DENSITY_DENSE;
            }
            // offer() drops the batch when 200 gifts are already queued, so the caller never
            // blocks or throws. Stars use put() instead, which waits for room.
            mGiftSendQueue.offer(attrs);
        }
    }

    /**
     * 清空阻塞队列缓存
     */
    public void clean() {
        // Only pending batches are dropped; objects already falling are not touched.
        mStarSendQueue.clear();
        mGiftSendQueue.clear();
    }

    //开启线程与EventBus监听
    public void start() {
        // Must be set before the threads start, or their loops exit at once.
        mEnabled = true;
        mIsAllowAdd = true;
        mGiftSendThread.start();
        mStarSendThread.start();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    //关闭线程与EventBus监听
    public void stop() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        mEnabled = false;
        // Clearing both flags stops queuing, and the interrupts wake any worker that is blocked in
        // take() or sleep().
        mIsAllowAdd = false;
        mGiftSendThread.interrupt();
        mStarSendThread.interrupt();
    }

    ///////////////////
    //EventBus监听: 清屏, 恢复, 开关播, 预离开, 退出房间, 以及IM广播的播放状态
    /////////////////
    public void onEventMainThread(ViewerLiveEvents.ClearScreenEvent clearScreenEvent) {
        // Clear-screen mode drops new requests; queued batches still fall.
        mIsAllowAdd = false;
    }

    public void onEventMainThread(ViewerLiveEvents.ResumeScreenEvent resumeScreenEvent) {
        mIsAllowAdd = true;
    }

    public void onEventMainThread(ViewerLiveEvents.StopSopCastEvent stopSopCastEvent) {
        mIsAllowAdd = false;
    }

    public void onEventMainThread(ViewerLiveEvents.StartSopCastEvent startSopCastEvent) {
        mIsAllowAdd = true;
    }

    public void onEventMainThread(ViewerLiveEvents.PreLeaveEvent preLeaveEvent) {
        mIsAllowAdd = false;
    }

    public void onEventMainThread(LiveRoomEvents.LiveRoomExitEvent startSopCastEvent) {
        // Leaving the room turns adding back on.
        mIsAllowAdd = true;
    }

    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        String result = event.responseArgs;
        BroadcastMessage broadcast = new BroadcastMessage(result);
        // Play status false turns adding off; status true turns it on again only when the screen
        // is not cleared.
        if (!broadcast.getPlayStatus()) {
            mIsAllowAdd = false;
            return;
        }
        if (!ViewerLiveConstants.clearScreenFlag) {
            mIsAllowAdd = true;
        }
    }

    ///////////////////
    //下面的GiftSendThread, StarSendThread是不断从阻塞队列拿对象以生成在界面ui中飘落的效果
    /////////////////
    private class StarSendThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (mEnabled) {
                try {
                    //拿出需要发送的数目
                    StarAttrs attrs = mStarSendQueue.take();
                    /**
                     * 逐个添加星星, 左右交替, 每个之间休眠
                     */
                    for (int i = 0; i < attrs.count; i++) {
                        // mIsLeft carries over between batches. Example: 3 stars starting left
                        // fall left, right, left, and the next batch starts on the right.
                        mFragmentRef.get().addStar(mIsLeft, attrs.isSendBySelf);
                        mIsLeft = !mIsLeft;
                        // At 100 ms per star plus 100 ms after the batch, 10 stars take about 1.1
                        // s.
                        sleep(100);
                    }
                    //每批之间休眠
                    sleep(100);
                } catch (Exception e) {
                    // Catches interrupts and a collected fragment alike; the loop then checks
                    // mEnabled again.
                    e.printStackTrace();
                }
            }
        }
    }

    private class GiftSendThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (mEnabled) {
                try {
                    //拿出需要发送的数目
                    GiftAttrs attrs = mGiftSendQueue.take();
                    /**
                     * 逐个添加礼物, 按密度决定间隔休眠时间
                     */
                    for (int i = 0; i < attrs.count; i++) {
                        // Each gift gets the batch's id and duration unchanged.
                        mFragmentRef.get().addGift(attrs.id, attrs.duration);
                        // Density sets the pause per gift: sparse 50 ms, normal 30, dense 15.
                        // Example: 70 dense gifts take about 1.05 s and 15 sparse about 0.75 s.
                        int sleepTime = 30;
                        switch (attrs.density) {
                            case GiftAttrs.DENSITY_SPARSE:
                                sleepTime = 50;break;
                            case GiftAttrs.DENSITY_NORMAL:
                                sleepTime = 30;break;
                            case GiftAttrs.DENSITY_DENSE:
                                sleepTime = 15;break;
                        }
                        sleep(sleepTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                        // A 1.5 s gap follows each batch, even after an exception.
                        sleep(1500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //礼物阻塞队列中存放的对象
    private class GiftAttrs {
        /**
         * count is the number of addGift calls; density is one of the constants below.
         */
        public int id;
        public int count;
        public float duration;
        public int density;
        public static final int DENSITY_SPARSE = 1;
        public static final int DENSITY_NORMAL = 2;
        public static final int DENSITY_DENSE = 3;
    }

    private class StarAttrs {
        /**
         * count is how many stars to add; isSendBySelf is passed to each addStar call.
         */
        public int count;
        public boolean isSendBySelf;
    }
}
