/*
 * Plays a dice prop in a room: the roll's data comes from a server request (init() or start()) or
 * from a room message, and the roll then shows as an overlay on mContainer. startAnim adds a
 * full-size ImageView and plays a remote animated image once through Phenix. When the animation
 * ends, or when it cannot play, the view shows the face image for the rolled point, the state
 * listener gets onPropsResult, and the overlay removes itself after five seconds. A main-looper
 * Handler holds those delayed removals, and release() clears them.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.impl;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.animate.AnimatedLoopListener;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.laifengcontainer.wkit.widget.props.IPropAnimListener;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.DiceDataBean;
import com.youku.live.laifengcontainer.wkit.widget.props.constants.LFPropsConstants;
import com.youku.live.laifengcontainer.wkit.widget.props.utils.LFPropsMtopRequestListener;
import com.youku.live.laifengcontainer.wkit.widget.props.utils.LFPropsMtopUtil;
import com.youku.live.laifengcontainer.wkit.widget.props.view.LFBasePropsView;

public class LFPropsDice extends LFAbsProps<LFBasePropsView, DiceDataBean> {
    /**
     * Main-looper handler, so the delayed removal in displayDiceResult touches the view on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public LFPropsDice(Context context, String roomId) {
        super(context, roomId);
    }

    @Override
    public void init() {
        // The response is parsed into a DiceDataBean through the class passed to the listener. On
        // success the listener gets onInit before the animation is built, so it sees the data
        // before onPropsResult arrives.
        LFPropsMtopUtil.initDice(mRoomId, "1", new LFPropsMtopRequestListener<DiceDataBean>(DiceDataBean.class) {
            @Override
            protected void onSuccess(DiceDataBean dataBean) {
                if (mStateListener != null) {
                    mStateListener.onInit(dataBean, "dice");
                }
                startAnim(dataBean);
            }

            @Override
            protected void onFailure(String code, String message) {
                // A failure only shows the server message, and no view is added.
                ToastUtil.showCenterToast(mContext, message);
            }
        });
    }

    @Override
    public void start() {
        // This sends the same request as init(), and a failure here toasts the same way.
        LFPropsMtopUtil.initDice(mRoomId, "1", new LFPropsMtopRequestListener<DiceDataBean>(DiceDataBean.class) {
            @Override
            protected void onSuccess(DiceDataBean dataBean) {
                if (mStateListener != null) {
                    mStateListener.onInit(dataBean, "dice");
                }
                startAnim(dataBean);
            }

            @Override
            protected void onFailure(String code, String message) {
                ToastUtil.showCenterToast(mContext, message);
            }
        });
    }

    @Override
    public void onMessage(String messageType, final DiceDataBean dataBean) {
        // Any other message type is ignored. Unlike init() and start(), this path reports no
        // onInit, only the animation and then the result.
        if ("prop_dice_init_msg".equals(messageType)) {
            startAnim(dataBean);
        }
    }

    /**
     * Each call adds a new ImageView, so rolls that overlap stack separate overlays. Each overlay
     * schedules its own removal. Null data or a missing container returns before anything is shown
     * or reported.
     */
    private void startAnim(final DiceDataBean dataBean) {
        if (dataBean == null || mContainer == null) {
            return;
        }

        final ImageView animView = new ImageView(mContext);
        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lparams.gravity = Gravity.CENTER;
        mContainer.addView(animView, lparams);

        String animUrl = "https://gw.alicdn.com/imgextra/i1/O1CN01bfKcH91XhtTwkesjB_!!6000000002956-49-tps-100-100.webp";
        // The end and error callbacks both show the face and report onPropsResult, only in the
        // opposite order. playDiceAnim reports load failures through onAnimEnd, so this error
        // callback is not reached from it.
        playDiceAnim(animView, animUrl, new IPropAnimListener() {
            @Override
            public void onAnimStart() {
            }

            @Override
            public void onAnimEnd() {
                displayDiceResult(animView, dataBean.dicePoint);
                if (null != mStateListener) {
                    mStateListener.onPropsResult(dataBean);
                }
            }

            @Override
            public void onAnimError() {
                if (null != mStateListener) {
                    mStateListener.onPropsResult(dataBean);
                }
                displayDiceResult(animView, dataBean.dicePoint);
            }
        });
    }

    /**
     * onAnimStart runs at once, on the caller's thread. The image then loads asynchronously.
     * onAnimEnd fires in three cases: after the single animation loop completes, straight away
     * when the decoded image is not animated, or when the load fails. Null drawables and
     * intermediate results trigger no callback.
     */
    private void playDiceAnim(final ImageView animView, String diceUrl, final IPropAnimListener propsPlayListener) {
        if (propsPlayListener != null) {
            propsPlayListener.onAnimStart();
        }
        Phenix.instance().load(diceUrl)
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent succEvent) {
                        if (succEvent.getDrawable() != null && !succEvent.isIntermediate()) {
                            BitmapDrawable bitmapDrawable = succEvent.getDrawable();
                            if (bitmapDrawable instanceof AnimatedImageDrawable) {
                                AnimatedImageDrawable animatedImageDrawable = (AnimatedImageDrawable) bitmapDrawable;
                                // One loop, so the roll plays once and the completion callback can
                                // expect loopCount 1.
                                animatedImageDrawable.setMaxLoopCount(1);
                                animatedImageDrawable.setAnimatedLoopListener(new AnimatedLoopListener() {
                                    @Override
                                    public boolean onLoopCompleted(int loopCount, int maxLoopCount) {
                                        MyLog.d("dev-prop", "dice onSuccess onLoopCompleted " + loopCount + "         " + maxLoopCount);
                                        // The end is reported only for loop 1, so any other loop
                                        // count passed here does not report the result.
                                        if (loopCount == 1 && propsPlayListener != null) {
                                            propsPlayListener.onAnimEnd();
                                        }
                                        return true;
                                    }
                                });

                                MyLog.d("dev-anim", "onSuccess AnimatedImageDrawable ");
                                // The loop listener is attached before the drawable reaches the
                                // view, so the listener is in place before playback on the view.
                                animView.setImageDrawable(bitmapDrawable);
                            } else {
                                if (propsPlayListener != null) {
                                    propsPlayListener.onAnimEnd();
                                }
                            }
                        }
                        return true;
                    }
                }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failEvent) {
                if (propsPlayListener != null) {
                    propsPlayListener.onAnimEnd();
                }
                return false;
            }
        }).fetch();
    }

    /**
     * Swaps the animation for a static face image. The image is looked up in
     * LFPropsConstants.diceResultRes by the point string, and the swap is skipped when the mapped
     * id is not positive. Removal of the view is then scheduled 5000 ms later. A null or empty
     * point returns before that scheduling, so no removal is queued for that view.
     */
    private void displayDiceResult(final ImageView animView, String dicePoint) {
        if (animView == null || TextUtils.isEmpty(dicePoint)) {
            return;
        }
        int diceRes = LFPropsConstants.diceResultRes.get(dicePoint);
        if (diceRes > 0) {
            animView.setImageResource(diceRes);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The parent check makes the removal do nothing if the view was already detached
                // from its parent.
                if (animView != null && animView.getParent() instanceof FrameLayout) {
                    ((FrameLayout) animView.getParent()).removeView(animView);
                }
            }
        }, 5000);
    }

    @Override
    public void release() {
        // Runs the base release first, then drops every pending removal queued on mHandler.
        super.release();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected String getPropType() {
        return "dice";
    }

    @Override
    protected LFBasePropsView getPropView(Context context) {
        // No separate prop view; startAnim builds its own ImageView inside mContainer.
        return null;
    }

    @Override
    protected void setResult() {

    }
}
