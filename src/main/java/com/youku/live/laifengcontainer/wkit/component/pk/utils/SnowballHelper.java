/*
 * Queues PK gift effects and plays them one at a time on a left and a right FrameAnimatorView
 * through BigGiftEffectController. Snowball entries go to queue A (left view) when the model's
 * room id equals mRoomId, and to queue B (right view) otherwise. Stinky-egg messages go to the
 * right queue when useRid equals mRoomId, and to the left queue otherwise. Two queues share each
 * view. isPlayA, under mALock, guards A and the left queue; isPlayB, under mBLock, guards B and
 * the right queue. Each effect's end callback starts the next item from its own queue and then
 * gives the other queue on that view a turn.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.utils;

import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.gift.showframe.controller.BigGiftEffectController;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkMsg;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.Snowball;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.SnowballModel;

import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;

public class SnowballHelper {

    private static final String TAG = "SnowballHelper";

    private BigGiftEffectController mBigGiftEffectController;

    /**
     * These are priority queues, so items come out in the element types' natural order, not in
     * arrival order.
     */
    private Queue<Snowball> mAQueue;    //左边连击队列
    private Queue<Snowball> mBQueue;    //右边连击队列
    private Queue<PkMsg> mLeftQueue;    //左边臭鸡蛋队列
    private Queue<PkMsg> mRightQueue;    //右边臭鸡蛋队列

    private FrameAnimatorView mSnowballLeftView, mSnowballRightView;

    /**
     * True while the left (A) or right (B) view is busy with an item from either of its two
     * queues.
     */
    private boolean isPlayA, isPlayB;

    private final Object mALock = new Object();
    private final Object mBLock = new Object();
    /**
     * This room's id, compared with a snowball model's r and an egg's useRid to choose a side.
     */
    private long mRoomId;

    public SnowballHelper(BigGiftEffectController controller,
                          long id,
                          FrameAnimatorView left,
                          FrameAnimatorView right) {
        mAQueue = new PriorityBlockingQueue<>();
        mBQueue = new PriorityBlockingQueue<>();
        mLeftQueue = new PriorityQueue<>();
        mRightQueue = new PriorityQueue<>();
        mBigGiftEffectController = controller;
        mSnowballLeftView = left;
        mSnowballRightView = right;
        mRoomId = id;
    }

    //普通雪球礼物入队列
    public void addSnowball(SnowballModel model) {
        if (model != null && model.rl != null) {
            for (SnowballModel.Rl entry : model.rl) {
                //连击禮物 根據q个数放进队列
                if (entry.q > 1) {
                    for (int i = 0; i < entry.q; i++) {
                        // isA depends only on the model, so every entry of one model goes to the
                        // same side.
                        addQueue(new Snowball(entry.g, entry.s), isA(model));
                    }
                } else {
                    addQueue(new Snowball(entry.g, entry.s), isA(model));
                }
            }

            //开始播放动画
            startAnimA(true);
            startAnimB(true);
        }
    }

    public void addStinkyEgg(PkMsg msg) {
        if (msg == null) {
            return;
        }

        //按房间放入左右队列
        if (mRoomId == msg.useRid) {
            if (mRightQueue != null) {
                mRightQueue.offer(msg);
            }
        } else {
            if (mLeftQueue != null) {
                mLeftQueue.offer(msg);
            }
        }

        // Both sides are tried even though only one queue received the message. The other side
        // returns if its queue is empty or its view is busy.
        startAnimLeft(true);
        startAnimRight(true);

    }

    //Snowball入队列
    private void addQueue(Snowball data, boolean isA) {
        if (isA) {
            if (mAQueue != null) {
                mAQueue.offer(data);
            }
        } else {
            if (mBQueue != null) {
                mBQueue.offer(data);
            }
        }

    }

    /**
     * isDeEffect is true for calls from enqueueing or from the other same-side queue's OnEnd,
     * which must not interrupt a running effect. It
     * is false when chaining from OnEnd, where the flag is already set. The flag is checked and
     * set under the lock so only one caller starts playback.
     */
    private void startAnimA(boolean isDeEffect) {
        synchronized (mALock) {
            if (mAQueue == null || mAQueue.isEmpty()) {
                return;
            }

            if (isDeEffect && isPlayA) {
                return;
            }
            isPlayA = true;
        }
        // The poll and the playback run after the lock is released. The flag set above keeps other
        // non-chaining callers out in the meantime.
        Snowball snowball = mAQueue.poll();
        mBigGiftEffectController.playNotGiftAnim(mSnowballLeftView, NumberUtil.valueOf(snowball.g));
        // The view holds one listener at a time. It is reset on every play so that the end
        // callback returns to the queue that just played.
        mSnowballLeftView.setOnFrameAnimViewListener(mAListener);

    }

    private FrameAnimatorView.FrameAnimViewListener mAListener = new FrameAnimatorView.FrameAnimViewListener() {
        @Override
        public void OnStart() {

        }

        @Override
        public void OnEnd() {
            // The flag is cleared only once A is empty, so A drains before the left queue gets a
            // turn. For example, with A holding [a1, a2] and the left queue holding [e1]: after
            // a1, startAnimA(false) plays a2 and startAnimLeft backs off. After a2, A is empty,
            // the flag clears and e1 plays.
            if (mAQueue != null && mAQueue.isEmpty()) {
                isPlayA = false;
            }
            startAnimA(false);
            startAnimLeft(true);
        }
    };

    private FrameAnimatorView.FrameAnimViewListener mLeftListener = new FrameAnimatorView.FrameAnimViewListener() {
        @Override
        public void OnStart() {

        }

        @Override
        public void OnEnd() {
            // This mirrors mAListener. The left queue is drained before A may start, because
            // isPlayA is cleared only when the left queue is empty.
            if (mLeftQueue != null && mLeftQueue.isEmpty()) {
                isPlayA = false;
            }
            startAnimLeft(false);
            startAnimA(true);
        }
    };

    /**
     * Same scheme as startAnimA, for queue B on the right view under mBLock.
     */
    private void startAnimB(boolean isDeEffect) {
        synchronized (mBLock) {
            if (mBQueue == null || mBQueue.isEmpty()) {
                return;
            }

            if (isDeEffect && isPlayB) {
                return;
            }
            isPlayB = true;
        }
        Snowball snowball = mBQueue.poll();
        mBigGiftEffectController.playNotGiftAnim(mSnowballRightView, NumberUtil.valueOf(snowball.g));
        mSnowballRightView.setOnFrameAnimViewListener(mBListener);
    }

    private FrameAnimatorView.FrameAnimViewListener mBListener = new FrameAnimatorView.FrameAnimViewListener() {
        @Override
        public void OnStart() {

        }

        @Override
        public void OnEnd() {
            // Right-view version of mAListener. Queue B drains before the right egg queue gets a
            // turn.
            if (mBQueue != null && mBQueue.isEmpty()) {
                isPlayB = false;
            }
            startAnimB(false);
            startAnimRight(true);
        }
    };

    private FrameAnimatorView.FrameAnimViewListener mRightListener = new FrameAnimatorView.FrameAnimViewListener() {
        @Override
        public void OnStart() {

        }

        @Override
        public void OnEnd() {
            if (mRightQueue != null && mRightQueue.isEmpty()) {
                isPlayB = false;
            }
            startAnimRight(false);
            startAnimB(true);
        }
    };

    private void startAnimLeft(boolean isDeEffect) {
        synchronized (mALock) {
            if (mLeftQueue == null || mLeftQueue.isEmpty()) {
                return;
            }

            if (isDeEffect && isPlayA) {
                return;
            }
            isPlayA = true;
        }
        PkMsg msg = mLeftQueue.poll();
        // An egg's giftId is passed directly, while a snowball's g goes through NumberUtil.valueOf
        // first.
        mBigGiftEffectController.playNotGiftAnim(mSnowballLeftView, msg.giftId);
        mSnowballLeftView.setOnFrameAnimViewListener(mLeftListener);
    }

    private void startAnimRight(boolean isDeEffect) {
        synchronized (mBLock) {
            if (mRightQueue == null || mRightQueue.isEmpty()) {
                return;
            }

            if (isDeEffect && isPlayB) {
                return;
            }
            isPlayB = true;
        }
        PkMsg msg = mRightQueue.poll();
        mBigGiftEffectController.playNotGiftAnim(mSnowballRightView, msg.giftId);
        mSnowballRightView.setOnFrameAnimViewListener(mRightListener);

    }

    /**
     * Counts queued snowballs whose s is 1, 2 or 3 as A, B and C; other s values are not counted.
     * It logs the size, these counts and the head's g, at info level for side A and error level
     * for side B.
     */
    private void printLog(Queue<Snowball> queue, boolean isA, boolean isIn) {
        int a = 0, b = 0, c = 0;
        for (Snowball snowball : queue) {
            if (snowball.s == 1) {
                a++;
            }
            if (snowball.s == 2) {
                b++;
            }
            if (snowball.s == 3) {
                c++;
            }
        }
        if (isA) {
            LogUtil.i(TAG, "queueA size= " + queue.size()
                + " A= " + a + " B= " + b + " C= " + c
                + " g= " + queue.peek().g);
        } else {
            LogUtil.e(TAG, "queueB size= " + queue.size()
                + " A= " + a + " B= " + b + " C= " + c
                + " g= " + queue.peek().g);
        }
    }

    /**
     * After the queues are cleared and set to null, the null checks in the add and start methods
     * make later calls return without enqueuing or playing.
     */
    public synchronized void release() {
        clear();
        mAQueue = null;
        mBQueue = null;

        mLeftQueue = null;
        mRightQueue = null;
    }

    /**
     * The queues remain usable. Pending effects are dropped, but a running effect is not stopped;
     * its OnEnd then finds the queues empty and clears the play flags.
     */
    public synchronized void clear() {
        if (mAQueue != null) {
            mAQueue.clear();
        }
        if (mBQueue != null) {
            mBQueue.clear();
        }
        if (mLeftQueue != null) {
            mLeftQueue.clear();
        }
        if (mRightQueue != null) {
            mRightQueue.clear();
        }
    }

    /**
     * A match means the snowball is this room's, so it goes to queue A and plays on the left view.
     */
    private boolean isA(SnowballModel model) {
        return mRoomId == model.r;
    }

}
