/*
 * Feeds star and gift effects to the fragment's physics scene at a steady pace. addStarLogic and
 * addGiftLogic build batch records and queue them on two 200-slot queues. One worker per queue
 * takes a batch and calls the fragment's addStar or addGift once per item, sleeping between items
 * and between batches. addGiftLogic turns a raw gift count into an item count, show time and
 * density. The allowAdd flag is toggled by screen, broadcast and room events and gates new
 * requests. startLogic starts the workers and subscribes; stopLogic undoes both.
 */
package com.youku.laifeng.lfspecialeffect.libgdxwidget.business_logic;

import com.youku.laifeng.baselib.constant.ViewerLiveConstants;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.lfspecialeffect.libgdxwidget.widget.LibGdxFragment;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.concurrent.ArrayBlockingQueue;

public class Box2DBusinessLogic {
    private WeakReference<LibGdxFragment> mFragmentWeakReference;
    /**
     * addGiftLogic uses add, which throws IllegalStateException instead of waiting when all 200
     * slots are full.
     */
    private ArrayBlockingQueue<GiftData> mSendGiftBlockingDeque = new ArrayBlockingQueue<>(200);
    /**
     * addStarLogic uses put, so a full queue blocks the caller until the worker takes a batch.
     */
    private ArrayBlockingQueue<StarData> mSendStarBlockingDeque = new ArrayBlockingQueue<>(200);
    private SendGiftThread mSendGiftThead = new SendGiftThread();
    private SendStarThread mSendStarThead = new SendStarThread();
    private volatile boolean mBStart = false;
    private boolean allowAdd = true;
    /**
     * Flipped after every star so that successive stars alternate sides; only the star worker
     * changes it.
     */
    private boolean m_isleft = false;

    public Box2DBusinessLogic(LibGdxFragment fragment) {
        mFragmentWeakReference = new WeakReference<>(fragment);
    }

    public void addStarLogic(boolean isBself, int count) {
        if (!allowAdd) {
            return;
        }
        StarData data = new StarData();
        data.count = count;
        data.isSelf = isBself;
        try {
            mSendStarBlockingDeque.put(data);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Below 10 gifts nothing is queued. Counts of 10 to 15 drop that many items for 3 s each, 16
     * to 99 are capped at 15, 100 to 999 drop 30 for 5 s, and above 999 drop 70 for 6 s at density
     * 3. Example: 500 gifts give 30 items 50 ms apart, about 1.5 s.
     */
    public void addGiftLogic(int index, int count) {
        if (!allowAdd) {
            return;
        }
        if (count < 10) {
            return;
        }
        GiftData data = new GiftData();
        data.index = index;

        if (count >= 10 && count <= 15) {
            data.count = count;
            data.showTime = 3f;
            data.showDensity = 1;
        } else if (count > 15 && count <= 99) {
            data.count = 15;
            data.showTime = 3f;
            data.showDensity = 1;
        } else if (count > 99 && count <= 999) {
            data.count = 30;
            data.showTime = 5f;
            data.showDensity = 1;
        } else if (count > 999) {
            data.count = 70;
            data.showTime = 6f;
            data.showDensity = 3;
        }

        mSendGiftBlockingDeque.add(data);
    }

    /**
     * Discards only pending gift batches; queued star batches are still shown.
     */
    public void clean() {
        mSendGiftBlockingDeque.clear();
    }

    public void startLogic() {
        mBStart = true;
        allowAdd = true;
        mSendGiftThead.start();
        mSendStarThead.start();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * An interrupt during an item sleep ends the current batch through the catch; the worker then
     * exits at its next mBStart check.
     */
    public void stopLogic() {

        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        mBStart = false;
        allowAdd = false;
        mSendGiftThead.interrupt();
        mSendStarThead.interrupt();
    }

    public void onEventMainThread(ViewerLiveEvents.ClearScreenEvent event) {
        allowAdd = false;
    }

    public void onEventMainThread(ViewerLiveEvents.ResumeScreenEvent event) {
        allowAdd = true;
    }

    public void onEventMainThread(ViewerLiveEvents.StopSopCastEvent event) {
        allowAdd = false;
    }

    public void onEventMainThread(ViewerLiveEvents.StartSopCastEvent event) {
        allowAdd = true;
    }

    public void onEventMainThread(ViewerLiveEvents.PreLeaveEvent event) {
        allowAdd = false;
    }

    public void onEventMainThread(LiveRoomEvents.LiveRoomExitEvent event) {
        allowAdd = true;
    }

    /**
     * A stopped play status blocks new batches; a playing one reopens only when clearScreenFlag is
     * false.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        String msg = event.responseArgs;
        BroadcastMessage broadcastMessage = new BroadcastMessage(msg);
        boolean isPlay = broadcastMessage.getPlayStatus();
        if(!isPlay){
            allowAdd = false;
        }else{
            if(!ViewerLiveConstants.clearScreenFlag){
                allowAdd = true;
            }
        }
    }

    private class SendStarThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (mBStart) {
                try {
                    StarData data = mSendStarBlockingDeque.take();

                    for (int i = 0; i < data.count; i++) {
                        // get() gives null once the fragment is collected; the exception is caught
                        // below and ends this batch.
                        mFragmentWeakReference.get().addStar(m_isleft, data.isSelf);
                        m_isleft = !m_isleft;
                        // 100 ms per star, so a batch of 20 takes about 2 s before the 100 ms
                        // pause.
                        sleep(100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class SendGiftThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (mBStart) {
                try {
                    GiftData data = mSendGiftBlockingDeque.take();
                    for (int i = 0; i < data.count; i++) {
                        mFragmentWeakReference.get().addGift(data.index, data.showTime);

                        // Density 1 spaces items 50 ms apart, 3 spaces them 15 ms apart, and any
                        // other value uses 30 ms. Example: 70 items at density 3 take about 1.05
                        // s.
                        int timer = 30;
                        switch (data.showDensity) {
                            case 1:
                                timer = 50;
                                break;
                            case 2:
                                timer = 30;
                                break;
                            case 3:
                                timer = 15;
                                break;
                            default:
                                break;
                        }
                        sleep(timer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    sleep(1500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * count is the capped number of items to drop, not the raw gift count.
     */
    private class GiftData {
        public int index;
        public float showTime;
        public int count;
        public int showDensity;
    }

    private class StarData {
        public int count;
        public boolean isSelf;
    }
}
