/*
 * Plays queued snowball and stinky-egg animations on two FrameAnimatorViews, one per side. The
 * left view draws from mAQueue (snowballs) and mLeftQueue (PkMsg eggs), the right view from
 * mBQueue and mRightQueue. Each view has one busy flag and one lock shared by its two queues, so
 * only one clip runs on a view at a time. The add methods enqueue and then start both views only
 * if idle, and each clip's OnEnd pulls the next item, keeping the same queue going until it drains
 * before the view's other queue plays. clear empties the queues; release also drops them, after
 * which every add and start path does nothing.
 */
package com.youku.laifeng.module.room.livehouse.pk.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.gift.showframe.controller.BigGiftEffectController;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkMsg;
import com.youku.laifeng.module.room.livehouse.pk.bean.Snowball;
import com.youku.laifeng.module.room.livehouse.pk.bean.SnowballModel;

import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;

public class SnowballHelper {
    private static transient IpChange $ipChange;
    private static final String TAG = "SnowballHelper";
    /**
     * Guards the check-and-set of isPlayA for both left-view queues, so two starters cannot both
     * see the view idle.
     */
    private final Object mALock = new Object();
    private FrameAnimatorView.FrameAnimViewListener mAListener = new FrameAnimatorView.FrameAnimViewListener() {
        private static transient IpChange $ipChange;

        @Override
        public void OnEnd() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19775")) {
                change.ipc$dispatch("19775", new Object[]{this});
                return;
            }
            // The flag is cleared only when this queue is empty; otherwise it stays set, so the
            // egg queue, started below with onlyIfIdle, waits while snowballs remain.
            if (SnowballHelper.this.mAQueue != null && SnowballHelper.this.mAQueue.isEmpty()) {
                SnowballHelper.this.isPlayA = false;
            }
            // Order matters: the snowball queue is tried first and without the idle test, so it
            // keeps the view, and the egg queue starts only if the flag was cleared above.
            // Example: when a snowball ends with one more snowball and one egg queued, the
            // snowball plays next and the egg only after that one ends.
            SnowballHelper.this.startAnimA(false);
            SnowballHelper.this.startAnimLeft(true);
        }

        @Override
        public void OnStart() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19773")) {
                change.ipc$dispatch("19773", new Object[]{this});
            }
        }
    };
    private final Object mBLock = new Object();
    private FrameAnimatorView.FrameAnimViewListener mBListener = new FrameAnimatorView.FrameAnimViewListener() {
        private static transient IpChange $ipChange;

        @Override
        public void OnEnd() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19722")) {
                change.ipc$dispatch("19722", new Object[]{this});
                return;
            }
            // Mirror of the left-side logic for the right view, using isPlayB and the B snowball
            // queue ahead of mRightQueue.
            if (SnowballHelper.this.mBQueue != null && SnowballHelper.this.mBQueue.isEmpty()) {
                SnowballHelper.this.isPlayB = false;
            }
            SnowballHelper.this.startAnimB(false);
            SnowballHelper.this.startAnimRight(true);
        }

        @Override
        public void OnStart() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19720")) {
                change.ipc$dispatch("19720", new Object[]{this});
            }
        }
    };
    private BigGiftEffectController mBigGiftEffectController;
    private FrameAnimatorView.FrameAnimViewListener mLeftListener = new FrameAnimatorView.FrameAnimViewListener() {
        private static transient IpChange $ipChange;

        @Override
        public void OnEnd() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19707")) {
                change.ipc$dispatch("19707", new Object[]{this});
                return;
            }
            // For an egg clip the roles swap: the egg queue keeps the view until it drains and
            // snowballs wait behind it.
            if (SnowballHelper.this.mLeftQueue != null && SnowballHelper.this.mLeftQueue.isEmpty()) {
                SnowballHelper.this.isPlayA = false;
            }
            SnowballHelper.this.startAnimLeft(false);
            SnowballHelper.this.startAnimA(true);
        }

        @Override
        public void OnStart() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19706")) {
                change.ipc$dispatch("19706", new Object[]{this});
            }
        }
    };
    private boolean isPlayA;
    private boolean isPlayB;
    private long mRoomId;
    private FrameAnimatorView mSnowballLeftView;
    private FrameAnimatorView mSnowballRightView;
    /**
     * The four queues hand out items by the natural ordering of Snowball and PkMsg, not by arrival
     * order; the snowball queues are PriorityBlockingQueue while the egg queues are plain
     * PriorityQueue.
     */
    private Queue<Snowball> mAQueue = new PriorityBlockingQueue<>();
    private Queue<Snowball> mBQueue = new PriorityBlockingQueue<>();
    private Queue<PkMsg> mLeftQueue = new PriorityQueue<>();
    private Queue<PkMsg> mRightQueue = new PriorityQueue<>();
    private FrameAnimatorView.FrameAnimViewListener mRightListener = new FrameAnimatorView.FrameAnimViewListener() {
        private static transient IpChange $ipChange;

        @Override
        public void OnEnd() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19675")) {
                change.ipc$dispatch("19675", new Object[]{this});
                return;
            }
            if (SnowballHelper.this.mRightQueue != null && SnowballHelper.this.mRightQueue.isEmpty()) {
                SnowballHelper.this.isPlayB = false;
            }
            SnowballHelper.this.startAnimRight(false);
            SnowballHelper.this.startAnimB(true);
        }

        @Override
        public void OnStart() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19673")) {
                change.ipc$dispatch("19673", new Object[]{this});
            }
        }
    };

    /**
     * The controller and both views are used on every start and are not checked for null here.
     */
    public SnowballHelper(BigGiftEffectController bigGiftEffectController, long roomId, FrameAnimatorView snowballLeftView, FrameAnimatorView snowballRightView) {
        this.mBigGiftEffectController = bigGiftEffectController;
        this.mSnowballLeftView = snowballLeftView;
        this.mSnowballRightView = snowballRightView;
        this.mRoomId = roomId;
    }

    /**
     * Each reward level is queued q times, and once when q is 1 or less. Example: levels with q 3
     * and q 0 queue four snowballs, all on the side isA picks for the whole model. A null model or
     * null rl list does nothing, not even a start attempt.
     */
    public void addSnowball(SnowballModel snowballModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19577")) {
            change.ipc$dispatch("19577", new Object[]{this, snowballModel});
            return;
        }
        if (snowballModel != null && snowballModel.rl != null) {
            for (SnowballModel.Rl rewardLevel : snowballModel.rl) {
                if (rewardLevel.q > 1) {
                    for (int i = 0; i < rewardLevel.q; i++) {
                        addQueue(new Snowball(rewardLevel.g, rewardLevel.s), isA(snowballModel));
                    }
                } else {
                    addQueue(new Snowball(rewardLevel.g, rewardLevel.s), isA(snowballModel));
                }
            }
            // Both sides are tried, idle-only, since only one of them received items but a start
            // on an empty queue just returns.
            startAnimA(true);
            startAnimB(true);
        }
    }

    public void addStinkyEgg(PkMsg pkMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19580")) {
            change.ipc$dispatch("19580", new Object[]{this, pkMsg});
            return;
        }
        if (pkMsg == null) {
            return;
        }
        // The side test is the reverse of isA: a message whose useRid equals this room goes to the
        // right view, while a snowball whose r equals this room goes to the left.
        if (this.mRoomId == pkMsg.useRid) {
            Queue<PkMsg> queue = this.mRightQueue;
            if (queue != null) {
                queue.offer(pkMsg);
            }
        } else {
            Queue<PkMsg> queue2 = this.mLeftQueue;
            if (queue2 != null) {
                queue2.offer(pkMsg);
            }
        }
        startAnimLeft(true);
        startAnimRight(true);
    }

    private void addQueue(Snowball snowball, boolean isQueueA) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19597")) {
            change.ipc$dispatch("19597", new Object[]{this, snowball, isQueueA});
            return;
        }
        if (isQueueA) {
            Queue<Snowball> queue = this.mAQueue;
            if (queue != null) {
                queue.offer(snowball);
            }
        } else {
            Queue<Snowball> queue2 = this.mBQueue;
            if (queue2 != null) {
                queue2.offer(snowball);
            }
        }
    }

    // onlyIfIdle: do nothing while an animation on this side is still playing
    private void startAnimA(boolean onlyIfIdle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19603")) {
            change.ipc$dispatch("19603", new Object[]{this, onlyIfIdle});
            return;
        }
        // An empty queue returns before the flag is touched, so a view that has gone idle stays
        // idle.
        synchronized (this.mALock) {
            if (this.mAQueue == null || this.mAQueue.isEmpty()) {
                return;
            }
            if (onlyIfIdle && this.isPlayA) {
                return;
            }
            this.isPlayA = true;
        }
        // The snowball's g is turned into the animation id through NumberUtil.valueOf, whereas
        // eggs pass their giftId directly.
        this.mBigGiftEffectController.playNotGiftAnim(this.mSnowballLeftView, NumberUtil.valueOf(Integer.valueOf(this.mAQueue.poll().g)));
        // Setting this listener on every start is what routes the clip's OnEnd back to the A-queue
        // logic; the same view is shared with startAnimLeft, which installs its own listener.
        this.mSnowballLeftView.setOnFrameAnimViewListener(this.mAListener);
    }

    private void startAnimLeft(boolean onlyIfIdle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19613")) {
            change.ipc$dispatch("19613", new Object[]{this, onlyIfIdle});
            return;
        }
        synchronized (this.mALock) {
            if (this.mLeftQueue == null || this.mLeftQueue.isEmpty()) {
                return;
            }
            if (onlyIfIdle && this.isPlayA) {
                return;
            }
            this.isPlayA = true;
        }
        this.mBigGiftEffectController.playNotGiftAnim(this.mSnowballLeftView, this.mLeftQueue.poll().giftId);
        this.mSnowballLeftView.setOnFrameAnimViewListener(this.mLeftListener);
    }

    private void startAnimB(boolean onlyIfIdle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19622")) {
            change.ipc$dispatch("19622", new Object[]{this, onlyIfIdle});
            return;
        }
        synchronized (this.mBLock) {
            if (this.mBQueue == null || this.mBQueue.isEmpty()) {
                return;
            }
            if (onlyIfIdle && this.isPlayB) {
                return;
            }
            this.isPlayB = true;
        }
        this.mBigGiftEffectController.playNotGiftAnim(this.mSnowballRightView, NumberUtil.valueOf(Integer.valueOf(this.mBQueue.poll().g)));
        this.mSnowballRightView.setOnFrameAnimViewListener(this.mBListener);
    }

    private void startAnimRight(boolean onlyIfIdle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19628")) {
            change.ipc$dispatch("19628", new Object[]{this, onlyIfIdle});
            return;
        }
        synchronized (this.mBLock) {
            if (this.mRightQueue == null || this.mRightQueue.isEmpty()) {
                return;
            }
            if (onlyIfIdle && this.isPlayB) {
                return;
            }
            this.isPlayB = true;
        }
        this.mBigGiftEffectController.playNotGiftAnim(this.mSnowballRightView, this.mRightQueue.poll().giftId);
        this.mSnowballRightView.setOnFrameAnimViewListener(this.mRightListener);
    }

    /**
     * Logs a queue's size, how many items have s equal to 1, 2 and 3, and the g of its head, at
     * info level for queue A and error level otherwise. The queue must be non-empty, since peek()
     * on an empty queue returns null and reading g would throw.
     */
    private void printLog(Queue<Snowball> queue, boolean isQueueA, boolean reserved) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19634")) {
            change.ipc$dispatch("19634", new Object[]{this, queue, isQueueA, reserved});
            return;
        }
        int countA = 0;
        int countB = 0;
        int countC = 0;
        for (Snowball snowball : queue) {
            if (snowball.s == 1) {
                countA++;
            }
            if (snowball.s == 2) {
                countB++;
            }
            if (snowball.s == 3) {
                countC++;
            }
        }
        if (isQueueA) {
            LogUtil.i(TAG, "queueA size= " + queue.size() + " A= " + countA + " B= " + countB + " C= " + countC + " g= " + queue.peek().g);
            return;
        }
        LogUtil.e(TAG, "queueB size= " + queue.size() + " A= " + countA + " B= " + countB + " C= " + countC + " g= " + queue.peek().g);
    }

    /**
     * Runs clear first, then nulls the queues; the null checks in every add, start and OnEnd path
     * make later calls return without effect.
     */
    public synchronized void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19644")) {
            change.ipc$dispatch("19644", new Object[]{this});
            return;
        }
        clear();
        this.mAQueue = null;
        this.mBQueue = null;
        this.mLeftQueue = null;
        this.mRightQueue = null;
    }

    /**
     * Unlike release, this keeps the queues so the helper can be refilled; a clip already playing
     * still ends, and its OnEnd finds an empty queue and clears the busy flag.
     */
    public synchronized void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19652")) {
            change.ipc$dispatch("19652", new Object[]{this});
            return;
        }
        if (this.mAQueue != null) {
            this.mAQueue.clear();
        }
        if (this.mBQueue != null) {
            this.mBQueue.clear();
        }
        if (this.mLeftQueue != null) {
            this.mLeftQueue.clear();
        }
        if (this.mRightQueue != null) {
            this.mRightQueue.clear();
        }
    }

    /**
     * True when the model's r equals this room's id; that side goes to mAQueue and the left view.
     */
    private boolean isA(SnowballModel snowballModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19654")) {
            return ((Boolean) change.ipc$dispatch("19654", new Object[]{this, snowballModel})).booleanValue();
        }
        return this.mRoomId == snowballModel.r;
    }
}
