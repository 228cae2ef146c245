/*
 * A draggable floating debug button that snaps to the nearest side after a drag, opens a
 * message-edit page when tapped, and whose send button fires the stored reach message at the top
 * activity. The inner ModeController holds a numeric state: 100 normal, 101 faded, 103 dragging,
 * 110 close and 111 snapping. Each accepted transition restyles the icon and alpha. Touch events
 * feed down and up into that controller and move the window through
 * ReachButtonManager.updateLocation. A handler runs a timer that restores the normal state at once
 * and fades the button after four seconds.
 */
package com.youku.laifeng.debugkits.appbord.reachbutton;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.widget.CircleImageView;
import com.youku.laifeng.debugkits.R;
import android.animation.AnimatorListenerAdapter;
import com.youku.laifeng.debugkits.prefs.DebugKitsPrefs;
import com.youku.laifeng.debugkits.utils.ActivityTracker;
import com.youku.laifeng.debugkits.ui.base.GarbetoDebugKitsBaseActivity;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.nav.GarbetoNavUri;
import com.youku.laifeng.messagereachkit.commonbusiness.ReachController;

public class ReachActionButton extends FrameLayout implements View.OnClickListener {
    /**
     * Set in init as 10dp converted to pixels; movement beyond it on either axis turns a gesture
     * into a drag.
     */
    private float touchSlop;
    /**
     * Subtracted from raw Y so that every vertical position handed to ReachButtonManager is
     * measured from below the status bar.
     */
    private float statusBarHeight;

    /**
     * Touch offset inside this view at ACTION_DOWN. Raw position minus this offset gives the
     * view's top-left corner, e.g. raw x 300 with offset 20 places the view at x 280.
     */
    private float downX, downY;
    /**
     * Raw down position, used only by isBeyondTouchSlop to measure how far the finger has moved.
     */
    private float downRawX, mDownY;
    /**
     * Target for the right-hand snap and the midpoint test in animateToEdge; setScreenWidth can
     * override it.
     */
    private int mScreenWidth;

    private boolean dragging = false;
    private boolean animating = false;
    /**
     * Decided on ACTION_DOWN from animating, so a gesture that starts during the snap stays
     * ignored until its end.
     */
    private boolean touchIgnored = false;

    private CircleImageView fabImage;
    private Button sendButton;

    private ModeController modeController;

    /**
     * Each setter accepts only certain source states and returns whether it switched. Rejected
     * calls leave both the state and the style unchanged.
     */
    public class ModeController {
        /**
         * Starts at 0 so that the setNormalMode call in the constructor is accepted.
         */
        private int mCurrentMode = 0;

        public ModeController() {
            setNormalMode();
        }

        /**
         * 半透明模式
         */
        public boolean setFadedMode() {
            // Only the normal state may fade, so a fade message that arrives while dragging,
            // snapping or closed has no effect.
            if (100 == mCurrentMode) {
                mCurrentMode = 101;
                setFadedMessageStyle();
                return true;
            } else {
                return false;
            }
        }

        /**
         * 普通模式
         */
        public boolean setNormalMode() {
            // Accepted from the initial 0, dragging, snapping and close; a request from faded
            // (101) returns false.
            if (0 == mCurrentMode
                    || 103 == mCurrentMode
                    || 111 == mCurrentMode
                    || 110 == mCurrentMode) {
                mCurrentMode = 100;
                setNormalMessageStyle();
                return true;
            } else {
                return false;
            }
        }


        /**
         * 关闭模式
         */
        public boolean setCloseMode() {
            // Close is reachable from normal, faded or snapping, but not from dragging.
            if (100 == mCurrentMode
                    || 101 == mCurrentMode
                    || 111 == mCurrentMode) {
                mCurrentMode = 110;
                setCloseStyle();
                return true;
            } else {
                return false;
            }
        }

        /**
         * Down in close mode starts snapping; in any other state it tries to start dragging, which
         * only normal or faded accept.
         */
        public boolean onTouchDown() {
            if (mCurrentMode == 110) {//如果当前是关闭模式，down进入吸附状态
                return setSnappingMode();
            } else {//否则从其他状态进入拖动中状态
                return setDraggingMode();
            }
        }

        /**
         * Acts only from dragging or snapping. A tap returns to normal from either state. A drag
         * leads to normal from dragging or to close from snapping, and that path returns false.
         */
        public boolean onTouchUp(boolean draged) {
            if (mCurrentMode == 103 || mCurrentMode == 111) {
                if (!draged) {//快速点击
                    return setNormalMode();
                } else {
                    switch (mCurrentMode) {
                        case 103:   //拖动中 -> 普通模式
                            setNormalMode();
                            break;
                        case 111:   //吸附中 -> 关闭模式
                            setCloseMode();
                            break;
                        default:
                            break;
                    }
                }

            }
            return false;
        }

        /**
         * 进入拖动模式
         */
        private boolean setDraggingMode() {
            // Faded is accepted too, so touching a faded button brings it straight to the dragging
            // style.
            if (100 == mCurrentMode
                    || 101 == mCurrentMode) {
                mCurrentMode = 103;
                setDraggingStyle();
                return true;
            }
            return false;

        }

        private boolean setSnappingMode() {
            if (110 == mCurrentMode) {
                mCurrentMode = 111;
                setSnappingStyle();
                return true;
            }
            return false;
        }
    }

    /**
     * Its message codes match NORMAL_MESSAGE and FADED_MODE below and are posted by
     * restartHideTimer.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 100:
                    modeController.setNormalMode();
                    break;

                case 101:
                    modeController.setFadedMode();
                    break;

                default:
                    break;
            }
        }
    };

    public ReachActionButton(Context context) {
        super(context);
        init(context);
    }

    public ReachActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReachActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        //硬件加速
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Inflating with this as the root attaches the layout to this view, so both lookups below
        // search this view.
        View view = LayoutInflater.from(context).inflate(R.layout.lf_debugkits_reach_button, this); // 该方法返回的是传入的parent控件
        fabImage = (CircleImageView) view.findViewById(R.id.iv_fab);
        sendButton = (Button) view.findViewById(R.id.lf_debugkits_reach_message_send);

        statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        // For example, at a density of 3 this gives a slop of 30px.
        touchSlop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        mScreenWidth = UIUtil.getScreenWidth(context);

        modeController = new ModeController();
        // The controller is already at 100 from its constructor, so this normal request is
        // rejected and the style applied there stays.
        setCloseMode(false);
        updateButtonText();
        // Sends the stored message for the currently stored type to ReachController, together with
        // the activity on top.
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity top = ActivityTracker.getInstance().getTopActivity();
                ReachController.getInstance().parseData(top, DebugKitsPrefs.getReachMessage(DebugKitsPrefs.getReachMessageType()));
            }
        });
    }

    public void setScreenWidth(int w) {
        mScreenWidth = w;
    }

    /**
     * 切换关闭模式或普通模式
     */
    public void setCloseMode(boolean close) {
        if (close) {
            modeController.setCloseMode();
        } else {
            modeController.setNormalMode();
        }
    }

    public void updateButtonText() {
        String bannerType;
        // The label suffix depends only on the stored message type: the banner type gets one text
        // and any other value gets the second.
        if ("reach_message_debug_banner".equals(DebugKitsPrefs.getReachMessageType())) {
            bannerType = "\u6a2a\u5e45";
        } else {
            bannerType = "\u5f39\u7a97";
        }
        sendButton.setText(String.format("%s%s", "\u53d1\u9001", bannerType));
    }

    public void setSendButtonActive(boolean active) {
        // INVISIBLE keeps the button's layout space, and turning off clickability stops it from
        // receiving taps while hidden.
        sendButton.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
        sendButton.setClickable(active);
    }

    @Override
    public void onClick(View v) {
        Activity top = ActivityTracker.getInstance().getTopActivity();
        //如果当前在调试界面，点击浮动按钮时关闭该界面
        if (top instanceof GarbetoDebugKitsBaseActivity) {
            top.finish();
            return;
        }
        GarbetoInvoker.nav().from(top).toUri(GarbetoNavUri.page("debug_reach_message_edit"));
        // Restarting the timer makes each tap show the button fully again and postpones the fade.
        restartHideTimer();

    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Touches are swallowed while the edge snap runs, and so is the rest of any gesture that
        // began during it, so a new drag cannot fight the animator over the position.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) touchIgnored = animating;
        if (animating || touchIgnored) return true;
        float rawX = motionEvent.getRawX();
        // Same coordinate space as mDownY, which keeps the slop comparison consistent.
        float curY = motionEvent.getRawY() - statusBarHeight;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The result is ignored. A down in close mode moves to snapping instead of
                // dragging.
                modeController.onTouchDown();
                dragging = false;

                downRawX = rawX;
                mDownY = curY;
                downX = motionEvent.getX();
                downY = motionEvent.getY();

                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // Measured from the down point, e.g. a 31px move against a 30px slop starts the
                // drag, and every later move follows the finger.
                if (isBeyondTouchSlop(rawX, curY)) { //移动超过Slop才认为是拖动
                    dragging = true;
                    ReachButtonManager.updateLocation(getContext(), (int) (rawX - downX), (int) (curY - downY));
                }

                break;
            }
            case MotionEvent.ACTION_UP: {

                // The controller is updated before the snap or click, so the style is already
                // settled when either runs.
                modeController.onTouchUp(dragging);
                if (dragging) {
                    animateToEdge((int) (rawX - downX), (int) (curY - downY));
                } else {
                    // A release without passing the slop counts as a tap and is routed to onClick.
                    onClick(ReachActionButton.this);
                }

                dragging = false;
                downX = 0;
                downY = 0;

                downRawX = 0;
                mDownY = 0;
                break;
            }
            // Cancel settles the controller like an up but neither snaps nor clicks.
            case MotionEvent.ACTION_CANCEL: {
                modeController.onTouchUp(dragging);
                dragging = false;
                downX = 0;
                downY = 0;

                downRawX = 0;
                mDownY = 0;
                break;
            }
        }
        return true;
    }

    private void animateToEdge(int startX, int startY) {
        // Midpoint rule: on a 1080px screen, startX 500 snaps to 0 and startX 600 snaps to 1080.
        int endX = mScreenWidth;
        if (startX < mScreenWidth / 2) {
            endX = 0;
        }
        ValueAnimator animator = ValueAnimator.ofInt(startX, endX);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int x = (Integer) valueAnimator.getAnimatedValue();
                // Only x animates; y stays at the release height for the whole 300ms.
                ReachButtonManager.updateLocation(getContext(), x, startY);
            }
        });
        // onAnimationStart runs inside start(), so animating is already true before any later
        // touch and blocks touches until the end.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
        animator.start();
    }

    private boolean isBeyondTouchSlop(float curX, float curY) {
        // Both axes are checked separately, so the check works like a square around the down point
        // rather than a circle.
        float diffX = Math.abs(curX - downRawX);
        float diffY = Math.abs(curY - mDownY);
        return diffX > touchSlop || diffY > touchSlop;
    }

    private static final int NORMAL_MESSAGE = 100;
    private static final int FADED_MODE = 101;

    /**
     * 重启隐藏虚拟浮动按钮的Timer
     */
    public void restartHideTimer() {
        // Removing any pending fade first means only the newest four-second countdown can fade the
        // button.
        mHandler.removeMessages(FADED_MODE);
        Message overlayMsg = mHandler.obtainMessage(NORMAL_MESSAGE);
        mHandler.sendMessage(overlayMsg);
        mHandler.sendEmptyMessageDelayed(FADED_MODE, 4000);
    }

    /**
     * 设置消息提醒浮动半透明模式
     */
    private void setFadedMessageStyle() {
        // Faded, dragging and snapping styles share the message drawable at half alpha, so they
        // look the same.
        fabImage.setBackgroundResource(R.drawable.lf_debuglits_reach_msg_button);
        fabImage.setAlpha(0.5f);
        sendButton.setAlpha(0.5f);
    }

    /**
     * 设置消息提醒浮动按钮普通模式
     */
    private void setNormalMessageStyle() {
        fabImage.setBackgroundResource(R.drawable.lf_debuglits_reach_msg_button);
        fabImage.setAlpha(1f);
        sendButton.setAlpha(1f);
    }

    /**
     * 设置关闭模式
     */
    private void setCloseStyle() {
        // Only the close style swaps in the close drawable; it is also fully opaque, unlike
        // dragging and snapping.
        fabImage.setBackgroundResource(R.drawable.lf_debugkits_close_button);
        fabImage.setAlpha(1f);
        sendButton.setAlpha(1f);
    }

    /**
     * 设置消息提醒浮动按钮拖动模式
     */
    private void setDraggingStyle() {
        fabImage.setBackgroundResource(R.drawable.lf_debuglits_reach_msg_button);
        fabImage.setAlpha(0.5f);
        sendButton.setAlpha(0.5f);
    }

    /**
     * 设置吸附模式
     */
    private void setSnappingStyle() {
        fabImage.setBackgroundResource(R.drawable.lf_debuglits_reach_msg_button);
        fabImage.setAlpha(0.5f);
        sendButton.setAlpha(0.5f);
    }

}
