/*
 * Plays queued notices one at a time inside a container. addNotice queues a bean by priority and
 * starts playback if nothing is showing. doAnimation then turns the head bean into a view through
 * NoticeViewFactory, adds it to the container and starts its animation. When an animation ends,
 * the container is cleared and the next bean is played, until the queue is empty. The container is
 * held weakly; once it is collected, nothing more is shown.
 */
package com.youku.live.laifengcontainer.wkit.component.notice;

import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.PriorityQueue;
import java.util.Queue;

public class NoticeManager implements BaseNoticeView.OnAnimationStateListener {
    private final Object mLock = new Object();
    private WeakReference<FrameLayout> mRootViewRef;  // view管理的根View
    private Queue<NoticeBean> mNoticeQueue;
    /**
     * True while a notice view is on screen. It blocks addNotice from starting a second notice
     * over the current one.
     */
    private boolean isPlaying = false;

    public NoticeManager(FrameLayout container) {
        mNoticeQueue = new PriorityQueue<>();
        mRootViewRef = new WeakReference<>(container);
    }

    public void addNotice(NoticeBean noticeBean) {
        if (noticeBean == null || mNoticeQueue == null) return;
        synchronized (mLock) {
            // offer runs under mLock so that concurrent adds do not corrupt the PriorityQueue.
            mNoticeQueue.offer(noticeBean);
        }
        doAnimation(true);
    }

    /**
     * 控制动画的播放
     *
     * @param isFromAdd 该参数为true，表示该方法由addNotice()方法调用
     */
    private void doAnimation(boolean isFromAdd) {
        synchronized (mLock) {
            if (mNoticeQueue == null || mNoticeQueue.isEmpty() || mRootViewRef == null || mRootViewRef.get() == null)
                return;
            // Only calls coming from addNotice respect isPlaying. The end callback passes false,
            // so it always moves on to the next bean.
            if (isFromAdd &&
                    isPlaying) {  // 如果当前正在有动画播放，则返回，这时消息还存在队列中，正在播放的view播放结束后会回调oAnimtionnEnd()->这个方法
                return;
            }
            isPlaying = true;
        }
        // poll removes the lowest priority value, which becomes the notice now playing.
        BaseNoticeView mNoticeView = NoticeViewFactory.createNoticeView(mRootViewRef.get().getContext(), mNoticeQueue.poll());
        if (mNoticeView != null) {
            mRootViewRef.get().addView(mNoticeView, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            mNoticeView.startAnim();
            mNoticeView.setOnAnimationStateListener(this);
        } else {
            synchronized (mLock) {
                isPlaying = false;
            }
            doAnimation(false);
        }
    }

    @Override
    public void onAnimtionStart() {

    }

    @Override
    public void oAnimtionnEnd() {
        // isPlaying is cleared only when the queue has drained, so a later addNotice can start
        // playback again.
        if (mNoticeQueue != null && mNoticeQueue.isEmpty()) {
            isPlaying = false;
        }
        if (mRootViewRef != null && mRootViewRef.get() != null) {
            mRootViewRef.get().removeAllViews();
        }
        // Plays the next queued bean, or returns at once if the queue is empty.
        doAnimation(false);
    }

    public void release() {
        if (mNoticeQueue != null) {
            // With the queue set to null, later addNotice and doAnimation calls return without
            // doing anything.
            mNoticeQueue = null;
        }
        if (mRootViewRef != null && mRootViewRef.get() != null) {
            mRootViewRef.get().removeAllViews();
        }
    }


}
