/*
 * Shows a draggable floating debug button whose look is driven by the FloatButtonState mode
 * machine. A press puts the state into a pressed mode; movement past a 10 dp slop drags the button
 * through FloatButtonManager.updatePosition, and release either animates it to the nearer left or
 * right edge or, without a drag, acts as a click that opens or closes the debug page. mHandler
 * replays showAvatar and fadeOutIdle as messages so showThenAutoHide can fade the button after
 * four seconds, and the snap animation sets isAnimating so touches are ignored while it runs.
 */
package com.youku.laifeng.debugkits.appbord.floatbutton;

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
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.widget.CircleImageView;
import com.youku.laifeng.debugkits.R;
import android.animation.AnimatorListenerAdapter;
import com.youku.laifeng.debugkits.utils.ActivityTracker;
import com.youku.laifeng.debugkits.ui.base.GarbetoDebugKitsBaseActivity;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.nav.GarbetoNavUri;

/**
 * 悬浮球显示和监听
 */
public class FloatActionButton extends FrameLayout implements View.OnClickListener {
    /**
     * As in the inner classes, when AndroidInstantRuntime.support reports a method id as handled,
     * the call is forwarded to $ipChange and the body after the check is skipped.
     */
    private static transient IpChange $ipChange;

    private CircleImageView floatImage;

    /**
     * Width from UIUtil.getScreenWidth or setScreenWidth; snapToEdge uses its half as the boundary
     * between the left and right edges.
     */
    private int mScreenWidth;

    /**
     * Subtracted from every raw y, so positions handed to FloatButtonManager are measured from
     * below the status bar.
     */
    private float statusBarHeight;

    /**
     * Raw position of the last ACTION_DOWN with the status bar removed from y; used only for the
     * slop test and reset to 0 on release or cancel.
     */
    private float downX;
    private float mDownY;

    /**
     * Finger position inside the view at ACTION_DOWN; subtracting it from the raw finger position
     * gives the view's own position, so the button does not jump to put its corner under the
     * finger.
     */
    private float touchOffsetX;
    private float touchOffsetY;

    /**
     * Slop in pixels, 10 dp converted with the display density; at density 3 this is 30 px.
     */
    private float touchSlop;

    /**
     * isDragging turns true on the first move past the slop and decides snap or click on release;
     * isAnimating is true while the snap animator runs; isIgnoringGesture latches isAnimating at
     * ACTION_DOWN.
     */
    private boolean isDragging = false;
    private boolean isAnimating = false;
    private boolean isIgnoringGesture = false;

    /**
     * 悬浮球目前状态
     */
    public class FloatButtonState {
        private static transient IpChange $ipChange;
        /**
         * 状态机模式说明
         * 初始：0 显示头像：100 空闲半透明：101 按下头像：103
         * 显示关闭按钮：110 按下关闭按钮：111
         */
        private int mCurrentMode = 0;

        /**
         * mCurrentMode is already 0 here because field initializers run first, so showAvatar moves
         * it to 100 and shows the full avatar.
         */
        public FloatButtonState() {
            showAvatar();
        }

        /**
         * 空闲显示状态
         */
        public boolean fadeOutIdle() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51075")) {
                return ((Boolean) ipChange.ipc$dispatch("51075", new Object[]{this})).booleanValue();
            }
            // Only the visible mode 100 fades to idle 101; any other mode, such as a press in
            // progress or the close icon, is left alone and false is returned.
            if (100 == mCurrentMode) {
                mCurrentMode = 101;
                fadeAvatarForHide();
                return true;
            }
            return false;
        }

        public boolean showAvatar() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51076")) {

                return ((Boolean) ipChange.ipc$dispatch("51076", new Object[]{this})).booleanValue();
            }
            // Modes 0, 103, 110 and 111 go to 100; from 100 or 101 nothing changes and false is
            // returned, so this call does not restore an idle half-transparent button.
            if (0 == mCurrentMode ||
                103 == mCurrentMode || 111 == mCurrentMode ||
                110 == mCurrentMode) {

                mCurrentMode = 100;
                showFullAvatar();
                return true;
            }

            return false;
        }

        public boolean showCloseIcon() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51077")) {

                return ((Boolean) ipChange.ipc$dispatch("51077", new Object[]{this})).booleanValue();
            }
            // The close icon is reachable from avatar modes 100 and 101 or from a pressed close
            // icon 111; from 0 or a pressed avatar 103 the call does nothing.
            if (100 == mCurrentMode || 101 == mCurrentMode ||
                111 == mCurrentMode) {

                mCurrentMode = 110;
                showCloseIconFull();
                return true;
            }

            return false;
        }

        public boolean onTouchDown() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51080")) {

                return ((Boolean) ipChange.ipc$dispatch("51080", new Object[]{this})).booleanValue();
            }
            // In close-icon mode a press goes to 111; in every other mode pressAvatar decides, and
            // it only changes modes 100 and 101.
            if (110 == mCurrentMode) {
                return pressCloseIcon();
            }

            return pressAvatar();
        }

        public boolean onTouchUp(boolean isDrag) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51083")) {

                return ((Boolean) ipChange.ipc$dispatch("51083", new Object[]{this, new Boolean(isDrag)
                })).booleanValue();
            }
            // Only the pressed modes 103 and 111 react. After a drag each returns to its unpressed
            // look, 100 or 110, and false is returned; without a drag both go to 100. Example: 111
            // with isDrag false gives 100 and returns true, so a tap on the close icon shows the
            // avatar again.
            if (103 == mCurrentMode || 111 == mCurrentMode) {
                if (isDrag) {
                    switch (mCurrentMode) {
                        case 103:
                            showAvatar();
                            break;
                        case 111:
                            showCloseIcon();
                            break;
                        default:
                            break;
                    }

                } else {
                    return showAvatar();
                }
            }
            return false;
        }

        private boolean pressAvatar() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51090")) {
                return ((Boolean) ipChange.ipc$dispatch("51090", new Object[]{this})).booleanValue();
            }
            if (100 == mCurrentMode || 101 == mCurrentMode) {
                mCurrentMode = 103;
                fadeAvatarWhenPressed();
                return true;
            }

            return false;
        }

        private boolean pressCloseIcon() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51099")) {

                return ((Boolean) ipChange.ipc$dispatch("51099", new Object[]{this})).booleanValue();
            }
            if (110 == mCurrentMode) {
                mCurrentMode = 111;
                // fadeAvatarWhenCloseShown sets the avatar image at half alpha, so pressing the
                // close icon shows the faded avatar until release.
                fadeAvatarWhenCloseShown();
                return true;
            }
            return false;
        }
    }

    private FloatButtonState buttonState;

    /**
     * Built with Handler's no-argument constructor, so it uses the looper of the thread that
     * constructs the view; what 100 calls showAvatar, 101 calls fadeOutIdle, other codes are
     * ignored.
     */
    private final Handler mHandler = new Handler() {
        private static transient IpChange $ipChange;

        @Override
        public void handleMessage(Message message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51056")) {
                ipChange.ipc$dispatch("51056", new Object[]{this, message});
                return;
            }
            super.handleMessage(message);
            switch (message.what) {
                case 100: {
                    FloatActionButton.this.buttonState.showAvatar();
                    break;
                }
                case 101: {
                    FloatActionButton.this.buttonState.fadeOutIdle();
                    break;
                }
                default:
                    break;
            }
        }
    };

    public FloatActionButton(Context context) {
        super(context);
        init(context);
    }

    public FloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51234")) {
            ipChange.ipc$dispatch("51234", new Object[]{this, context});
            return;
        }
        setLayerType(LAYER_TYPE_HARDWARE, null);
        LayoutInflater.from(context).inflate(R.layout.lf_debugkits_float_button, this);

        floatImage = findViewById(R.id.iv_fab);

        //状态栏高度，计算触摸坐标时减去
        statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        touchSlop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
            getResources().getDisplayMetrics());
        mScreenWidth = UIUtil.getScreenWidth(context);

        // Must come after findViewById: the state's constructor calls showFullAvatar, which uses
        // floatImage.
        buttonState = new FloatButtonState();

        // The mode is already 100, so setCloseIcon(false) reaches showAvatar, which returns false
        // and changes nothing.
        setCloseIcon(false);
    }

    /**
     * 修改屏幕宽度
     * @param sw 屏幕宽度
     */
    public void setScreenWidth(int sw) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51238")) {
            ipChange.ipc$dispatch("51238", new Object[]{this, new Integer(sw)});
            return;
        }
        // Only changes the width snapToEdge compares against; the button is not moved.
        mScreenWidth = sw;
    }

    public void setCloseIcon(boolean showCloseIcon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51241")) {
            ipChange.ipc$dispatch("51241", new Object[]{this, new Boolean(showCloseIcon)});
            return;
        }
        // Goes through the mode machine, so the request only takes effect from modes that allow
        // it; for example true while in 103 is ignored.
        if (showCloseIcon) {
            buttonState.showCloseIcon();
        } else {
            buttonState.showAvatar();
        }
    }

    /**
     * 悬浮球的点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51246")) {
            ipChange.ipc$dispatch("51246", new Object[]{this, view});
            return;
        }
        // The topmost tracked activity decides the action: a debug kits page is finished, while
        // from any other activity the debug_kit page is opened and showThenAutoHide restarts the
        // fade timer.
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity instanceof GarbetoDebugKitsBaseActivity) {
            //如果当前打开的是debugKits页面则关闭当前页面
            activity.finish();
        } else {
            //跳转debugkits页面
            GarbetoInvoker.nav().from(activity).toUri(GarbetoNavUri.page("debug_kit"));
            showThenAutoHide();
        }
    }

    /**
     * 悬浮球的触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51250")) {

            return ((Boolean) ipChange.ipc$dispatch("51250", new Object[]{this, event})).booleanValue();
        }
        // The ignore flag is set only on ACTION_DOWN, so a gesture begun during the snap animation
        // stays ignored to its end even if the animation finishes first.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isIgnoringGesture = isAnimating;
        }
        if (isAnimating || isIgnoringGesture) {
            return true;
        }
        final float rawX = event.getRawX();
        final float rawY = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The mode changes before any drag decision, so a press shows the pressed look
                // first; isDragging is cleared for the new gesture.
                buttonState.onTouchDown();
                isDragging = false;
                downX = rawX;
                mDownY = rawY;

                touchOffsetX = event.getX();
                touchOffsetY = event.getY();

                break;
            case MotionEvent.ACTION_MOVE:
                // Movement is measured from the down point, so updates start only past the slop
                // and pause whenever the finger is back within it. Example: finger raw (500, 960),
                // status bar 60, in-view offset (40, 30) moves the button to (460, 870).
                if (isBeyondTouchSlop(rawX, rawY)) {
                    isDragging = true;
                    int distanceX = (int) (rawX - touchOffsetX);
                    int distanceY = (int) (rawY - touchOffsetY);
                    FloatButtonManager.updatePosition(getContext(), distanceX, distanceY);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The mode is restored before snapping or clicking, so both run with the unpressed
                // mode already set.
                buttonState.onTouchUp(isDragging);
                if (isDragging) {
                    int distanceX = (int) (rawX - touchOffsetX);
                    int distanceY = (int) (rawY - touchOffsetY);
                    snapToEdge(distanceX, distanceY);
                } else {
                    // A release without a drag counts as a click and calls onClick directly.
                    onClick(this);
                }
                isDragging = false;
                touchOffsetX = 0;
                touchOffsetY = 0;
                downX = 0;
                mDownY = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture only restores the mode; the button stays where the last move
                // put it, with no snap and no click.
                buttonState.onTouchUp(isDragging);
                isDragging = false;
                touchOffsetX = 0;
                touchOffsetY = 0;
                downX = 0;
                mDownY = 0;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 松手后将悬浮球平滑移动到最近的左右边缘
     * @param fromX
     * @param toY
     */
    private void snapToEdge(int fromX, final int toY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51257")) {
            ipChange.ipc$dispatch("51257", new Object[]{this, new Integer(fromX), new Integer(toY)});
            return;
        }
        // Integer half of the width picks the side: with mScreenWidth 1080, fromX 539 snaps to 0
        // and fromX 540 snaps to 1080; the right target is the full width itself.
        final int toX = fromX < (mScreenWidth / 2) ?
            0 : (mScreenWidth);

        // Only x animates, over 300 ms with ease-in-out; every frame passes the fixed toY, which
        // is the y where the finger was released.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(fromX, toX);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50941")) {
                    ipChange.ipc$dispatch("50941", new Object[]{this, animation});
                    return;
                }
                int val = (int) animation.getAnimatedValue();
                FloatButtonManager.updatePosition(getContext(), val, toY);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationStart(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "51223")) {
                    ipChange.ipc$dispatch("51223", new Object[]{this, animation});
                    return;
                }
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "51228")) {
                    ipChange.ipc$dispatch("51228", new Object[]{this, animation});
                    return;
                }
                isAnimating = false;
            }
        });
        valueAnimator.start();
    }

    private boolean isBeyondTouchSlop(float rawX, float rawY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51265")) {

            return ((Boolean) ipChange.ipc$dispatch("51265", new Object[]{this, new Float(rawX), new Float(rawY
            )})).booleanValue();
        }
        // Either axis past the slop counts, not the diagonal distance; with a 30 px slop a move of
        // (25, 25) stays below it.
        if (Math.abs(rawX - downX) > touchSlop || Math.abs(rawY - mDownY) > touchSlop) {
            return true;
        }
        return false;
    }

    public void showThenAutoHide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51269")) {
            ipChange.ipc$dispatch("51269", new Object[]{this});
            return;
        }
        // Removing a pending 101 first restarts the timer, so the fade comes four seconds after
        // the latest call; the 100 message is queued, so showAvatar runs on the handler's looper.
        mHandler.removeMessages(101);
        Message msg = mHandler.obtainMessage(100);
        mHandler.sendMessage(msg);
        mHandler.sendEmptyMessageDelayed(101, 4000);
    }

    private void fadeAvatarForHide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51270")) {
            ipChange.ipc$dispatch("51270", new Object[]{this});
            return;
        }
        floatImage.setBackgroundResource(R.drawable.lf_user_data_avatar_default);
        floatImage.setAlpha(0.5f);
    }

    private void showFullAvatar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51276")) {
            ipChange.ipc$dispatch("51276", new Object[]{this});
            return;
        }
        floatImage.setBackgroundResource(R.drawable.lf_user_data_avatar_default);
        floatImage.setAlpha(1f);
    }

    private void showCloseIconFull() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51279")) {
            ipChange.ipc$dispatch("51279", new Object[]{this});
            return;
        }
        // The only helper that sets the close drawable; the other four set the default avatar, at
        // alpha 1 in showFullAvatar and 0.5 otherwise.
        floatImage.setBackgroundResource(R.drawable.lf_debugkits_close_button);
        floatImage.setAlpha(1f);
    }

    private void fadeAvatarWhenPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51280")) {
            ipChange.ipc$dispatch("51280", new Object[]{this});
            return;
        }
        floatImage.setBackgroundResource(R.drawable.lf_user_data_avatar_default);
        floatImage.setAlpha(0.5f);
    }

    private void fadeAvatarWhenCloseShown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51282")) {
            ipChange.ipc$dispatch("51282", new Object[]{this});
            return;
        }
        floatImage.setBackgroundResource(R.drawable.lf_user_data_avatar_default);
        floatImage.setAlpha(0.5f);
    }

}
