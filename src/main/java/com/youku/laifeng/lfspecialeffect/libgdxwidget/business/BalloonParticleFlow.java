/*
 * Throttles balloon requests for the video chat screen. addBalloon puts a marker on one of two
 * bounded queues, one for the user's own balloons and one for other users' balloons. One worker
 * thread per queue takes items one at a time, posts EventBus events for each and then waits 250
 * ms. Gift balloons skip the queues and are posted at once. mIsAllowAdd gates new requests and is
 * switched by start/stop and by screen, broadcast and room events on the main thread, while
 * mIsStarted keeps the worker loops going; because Java starts a Thread only once, start() can run
 * only once per instance.
 */
package com.youku.laifeng.lfspecialeffect.libgdxwidget.business;

import com.youku.laifeng.baselib.constant.ViewerLiveConstants;
import com.youku.laifeng.baselib.event.effect.BalloonEffectEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lfspecialeffect.libgdxwidget.widget.LibGdxFragment;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 控制视频聊天界面中的氢气球添加
 */
public class BalloonParticleFlow {
    //阻塞队列. 100个用于存放用户的普通气球请求.
    private ArrayBlockingQueue<Boolean> mOtherBlockingQueue = new ArrayBlockingQueue<>(100);
    //阻塞队列.5个用于存放自己发的气球请求(但其实不管是自己还是别人的用户都用同一套定义)
    private ArrayBlockingQueue<Boolean> mSelfBlockingQueue = new ArrayBlockingQueue<>(5);
    //气球发送线程
    private OtherThread mOtherThread = new OtherThread();
    /**
     * Drains the self queue. Self balloons get their BalloonCurAddEvent when they are queued, but
     * other users' balloons get it when they are taken.
     */
    private SelfThread mSelfThread = new SelfThread();
    //是否开始.
    private boolean mIsStarted = false;
    //是否允许接受请求的入栈. 在清屏模式下是不允许的.

    private boolean mIsAllowAdd = true;
    /**
     * Held weakly, so this flow does not keep the fragment reachable.
     */
    private WeakReference<LibGdxFragment> mFragmentRef;

    public BalloonParticleFlow(LibGdxFragment fragment) {
        mFragmentRef = new WeakReference<>(fragment);
    }

    /**
     * 气球请求加入.
     * 该请求以任务的方式压入到阻塞队列中, 然后在线程中异步处理.
     */
    public void addBalloon(boolean isSelf) {
        // While adding is off, a request is dropped, not held back for later.
        if (mIsAllowAdd) {
            // Any exception here, including an interrupt from put(), is swallowed, so callers
            // never see a failure.
            try {
                if (isSelf) {
                    //如果是自己发的气球. 则需要增加可见的气球数量. 并加入进自己的阻塞队列.(毕竟自己只能发这么多)
                    // The BalloonCurAddEvent is posted only when the self request is queued.
                    if (mSelfBlockingQueue.remainingCapacity() > 0) {
                        EventBus.getDefault().post(new BalloonEffectEvents.BalloonCurAddEvent(isSelf));
                        mSelfBlockingQueue.put(isSelf);
                    }
                } else {
                    //如果是别人,则只需要加入进别人的阻塞队列
                    if (mOtherBlockingQueue.size() < 100)
                        mOtherBlockingQueue.put(isSelf);
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * 礼物气球请求加入
     */
    public void addGiftBalloon(String picturePath) {
        // Gift balloons are not throttled: the event is posted at once on the caller's thread.
        if (mIsAllowAdd) {
            EventBus.getDefault().post(new BalloonEffectEvents.BalloonCurGiftAddEvent(picturePath));
        }
    }

    //清理
    public void clean() {
        // Only pending requests are dropped; the worker threads and the adding gate are left as
        // they are.
        mSelfBlockingQueue.clear();
        mOtherBlockingQueue.clear();
    }

    //开始线程run和eventbus监听
    public void start() {
        // Must be set before the threads start, or their while loops exit at once.
        mIsStarted = true;
        mIsAllowAdd = true;
        mOtherThread.start();
        mSelfThread.start();
        // The isRegistered check keeps a repeated start() from registering this object a second
        // time.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    //停止线程run和eventbus监听
    public void stop() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // Queued items are kept; clean() empties them. Each thread is interrupted so a blocked
        // take() or sleep returns and the loop ends.
        mIsStarted = false;
        // Once unregistered, no Resume or broadcast event can turn adding back on, so requests
        // stay dropped after stop().
        mIsAllowAdd = false;
        mOtherThread.interrupt();
        mSelfThread.interrupt();
    }

    ///////////////////
    //EventBus监听: 清屏, 恢复, 开关播, 预离开, 退出房间, 以及IM广播的播放状态
    /////////////////

    public void onEventMainThread(ViewerLiveEvents.ClearScreenEvent clearScreenEvent) {
        // Clear-screen mode drops new requests, but balloons already queued still play out.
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
        // A broadcast with play status false turns adding off. Status true turns it back on only
        // outside clear-screen mode, so a broadcast cannot undo a clear screen.
        if (!broadcast.getPlayStatus()) {
            mIsAllowAdd = false;
            return;
        }
        if (!ViewerLiveConstants.clearScreenFlag) {
            mIsAllowAdd = true;
        }
    }

    /**
     * 其他用户发的气球线程
     */
    private class OtherThread extends Thread {
        @Override
        public void run() {
            super.run();
            // mIsStarted is read only between items; stop() interrupts a thread that is
            // blocked in take().
            while (mIsStarted) {
                try {
                    MyLog.i("BalloonParticleFlow","OtherThread run()...");
                    // take() waits for an item. An interrupt is caught and printed, and the loop
                    // then checks mIsStarted again, which stop() has already cleared.
                    boolean isSelf = mOtherBlockingQueue.take();
                    //用户在入队列之前做了分流就不需要在这里区分了.
                    EventBus.getDefault().post(new BalloonEffectEvents.BalloonAddEvent(isSelf));
                    EventBus.getDefault().post(new BalloonEffectEvents.BalloonCurAddEvent(isSelf));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    // The 250 ms pause caps this queue at four balloons a second; a full queue of
                    // 100 takes about 25 s to drain.
                    sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 用户自己发的气球线程
     */
    private class SelfThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (mIsStarted) {
                try {
                    MyLog.i("BalloonParticleFlow","SelfThread run()...");
                    // The self queue drains at the same pace, so 5 pending balloons take about
                    // 1.25 s.
                    boolean isSelf = mSelfBlockingQueue.take();
                    //event参数只是起一个分流作用.
                    EventBus.getDefault().post(new BalloonEffectEvents.BalloonAddEvent(isSelf));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
