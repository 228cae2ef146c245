/*
 * Paces balloon requests into balloon events posted on EventBus. Own balloons go to a five-slot
 * queue and everyone else's to a hundred-slot queue. One worker thread per queue takes an item,
 * posts BalloonAddEvent and sleeps 250 ms, so each queue yields at most four balloons a second.
 * Gift balloons skip the queues and post at once. The allowAdd flag is flipped by screen,
 * broadcast and room events and gates both add methods. startLogic starts the workers and
 * subscribes; stopLogic undoes both.
 */
package com.youku.laifeng.lfspecialeffect.libgdxwidget.business_logic;

import com.youku.laifeng.baselib.constant.ViewerLiveConstants;
import com.youku.laifeng.baselib.event.effect.BalloonEffectEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.lfspecialeffect.libgdxwidget.widget.LibGdxFragment;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.concurrent.ArrayBlockingQueue;

public class BalloonParticleBusinessLogic {
    private WeakReference<LibGdxFragment> mBalloonParticleFragmentWeakReference;
    /**
     * The size check in addBalloon drops a balloon when all hundred slots are taken, instead of
     * letting put wait.
     */
    private ArrayBlockingQueue<Boolean> mOtherBlockingDeque = new ArrayBlockingQueue<>(100);
    /**
     * At most five of the viewer's own balloons wait here; offer drops any more.
     */
    private ArrayBlockingQueue<Boolean> mSelfBlockingDeque = new ArrayBlockingQueue<>(5);
    private OtherThread mOtherThead = new OtherThread();
    private SelfThread mSelfThead = new SelfThread();
    /**
     * Read by both workers between items; volatile so they see a stop made on another thread.
     */
    private volatile boolean mBStart = false;
    /**
     * False while the screen is cleared, the broadcast is stopped or the viewer is leaving.
     */
    private boolean allowAdd = true;

    public BalloonParticleBusinessLogic(LibGdxFragment fragment) {
        mBalloonParticleFragmentWeakReference = new WeakReference<>(fragment);
    }

    public void addBalloon(boolean isBSelf) {
        if (!allowAdd){
            return;
        }
        try {
            //不管是否是自己添加的气球皆需要同步一次信息到当前跟踪标
            if(isBSelf){
                // The viewer's own balloon updates the tracking count at once, before it is
                // queued, and only when there is room for it. For others' balloons the worker
                // posts this event only when it dequeues the balloon.
                if(mSelfBlockingDeque.remainingCapacity() > 0){
                    EventBus.getDefault().post(new BalloonEffectEvents.BalloonCurAddEvent(isBSelf));
                    mSelfBlockingDeque.offer(isBSelf);
                }
            }else {
                if(mOtherBlockingDeque.size() < 100){
                    mOtherBlockingDeque.put(isBSelf);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void addGiftBalloon(String picturePath) {
        if (!allowAdd){
            return;
        }
            EventBus.getDefault().post(new BalloonEffectEvents.BalloonCurGiftAddEvent(picturePath));
    }

    /**
     * Discards balloons not yet posted; the workers keep running.
     */
    public void clean() {
        mSelfBlockingDeque.clear();
        mOtherBlockingDeque.clear();
    }

    /**
     * Flags are set before the threads start so their loops are entered; the check keeps the
     * subscriber from registering twice.
     */
    public void startLogic() {
        mBStart = true;
        allowAdd = true;
        mOtherThead.start();
        mSelfThead.start();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Workers check mBStart only between items, so each one is interrupted to end a pending take.
     */
    public void stopLogic() {

        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        mBStart = false;
        allowAdd = false;
        mOtherThead.interrupt();
        mSelfThead.interrupt();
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
     * A stopped play status blocks new balloons, and a playing one reopens only if the screen is
     * not cleared. Example: play resumes while clearScreenFlag is true, so allowAdd stays false.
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


    private class OtherThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (mBStart) {
                try {
                    // Blocks until a balloon arrives. An interrupt from stopLogic lands here; the
                    // sleep below still runs its full 250 ms, then the loop sees mBStart false and
                    // exits.
                    boolean isBSelf = mOtherBlockingDeque.take();
                    EventBus.getDefault().post(new BalloonEffectEvents.BalloonAddEvent(isBSelf));
                    EventBus.getDefault().post(new BalloonEffectEvents.BalloonCurAddEvent(isBSelf));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class SelfThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (mBStart) {
                try {
                    // Only BalloonAddEvent is posted here, since addBalloon already posted the
                    // tracking event when it queued the balloon.
                    boolean isBSelf = mSelfBlockingDeque.take();
                    EventBus.getDefault().post(new BalloonEffectEvents.BalloonAddEvent(isBSelf));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
