/*
 * Draggable floating card showing a spinning avatar and a name, placed by FloatingWindowManager
 * over other activities. A touch is tracked in raw screen coordinates. ACTION_DOWN records the
 * start and refreshes the parent's size, ACTION_MOVE drags the view within the parent's bounds,
 * and ACTION_UP treats movement under 15 px on both axes as a tap that posts a room-open protocol
 * event. The close button releases the manager, and the spin runs from construction and each
 * updateUI until the view leaves its window.
 */
package com.youku.live.laifengcontainer.wkit.ui.floatingwindow;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.live.dago.widgetlib.ailpbaselib.image.DagoImageLoader;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.widget.props.PropsTracker;

import de.greenrobot.event.EventBus;

public class VoiceFloatingView extends FrameLayout {
    private static transient IpChange $ipChange;
    /**
     * Per-axis pixel threshold between a tap and a drag. onTouchEvent uses the same value as the
     * literal 15.0f.
     */
    private static final int MAX_DISTANCE_FOR_CLICK = 15;
    private float mEndRawX;
    private float mEndRawY;
    private boolean mIsClick = false;
    /**
     * Raw screen position of the finger at ACTION_DOWN, from which drags and the tap test are
     * measured.
     */
    private float mOriginalRawX;
    private float mOriginalRawY;
    /**
     * The view's x and y at ACTION_DOWN, to which the finger's travel is added during a drag.
     */
    private float mOriginalX;
    private float mOriginalY;
    private ObjectAnimator mRotateAnimator;
    /**
     * Drag bounds. They start as the screen size and are replaced by the parent's size at each
     * ACTION_DOWN.
     */
    private int mScreenHeight;
    protected int mScreenWidth;
    /**
     * Lowest y a drag may reach, keeping the card below the status bar height.
     */
    private int mStatusBarHeight;
    private View mUserAreaView;
    private TextView mUserNameView;
    private ImageView mUserProfileView;

    public VoiceFloatingView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VoiceFloatingView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public VoiceFloatingView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41856")) {
            ipChange.ipc$dispatch("41856", new Object[]{this, context});
            return;
        }
        // Screen values serve only until the first touch, when updateSize switches to the parent's
        // size.
        this.mScreenWidth = UIUtil.getScreenWidth(context);
        this.mScreenHeight = UIUtil.getScreenHeight(context);
        this.mStatusBarHeight = UIUtil.getStatusBarHeight(context);
        // Inflated with this view as root and attached, so the layout's views become children of
        // this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.lfcontainer_voice_floating_view, this, true);
        this.mUserProfileView = (ImageView) findViewById(R.id.user_profile);
        this.mUserNameView = (TextView) findViewById(R.id.user_name);
        this.mUserAreaView = findViewById(R.id.user_info_area);
        findViewById(R.id.floating_close).setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41836")) {
                    ipChange.ipc$dispatch("41836", new Object[]{this, view});
                    return;
                }
                // Releasing the manager also removes this view through detach.
                FloatingWindowManager.getInstance().release();
                PropsTracker.getInstance().trackFloattingViewCloseButton(true);
            }
        });
        // Spins right away. onDetachedFromWindow cancels the animator and drops it, and the next
        // updateUI builds a new one.
        startRotatingAnim();
        setClickable(true);
    }

    private void startRotatingAnim() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41859")) {
            ipChange.ipc$dispatch("41859", new Object[]{this});
        } else if (this.mUserAreaView != null) {
            if (this.mRotateAnimator == null) {
                // One full turn every 5000 ms at constant speed, repeated forever (-1 is
                // ObjectAnimator.INFINITE).
                this.mRotateAnimator = ObjectAnimator.ofFloat(this.mUserAreaView, View.ROTATION, new float[]{0.0f, 360.0f});
                this.mRotateAnimator.setInterpolator(new LinearInterpolator());
                this.mRotateAnimator.setDuration(5000);
                this.mRotateAnimator.setRepeatCount(-1);
            }
            // Skips starting a running spin, so calls from updateUI do not reset the angle.
            if (!this.mRotateAnimator.isRunning()) {
                this.mRotateAnimator.start();
            }
        }
    }

    private void stopRotatingAnim() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41865")) {
            ipChange.ipc$dispatch("41865", new Object[]{this});
            return;
        }
        if (this.mRotateAnimator != null) {
            this.mRotateAnimator.cancel();
        }
        // Nulled so the next startRotatingAnim builds a fresh animator.
        this.mRotateAnimator = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41871")) {
            ipChange.ipc$dispatch("41871", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Stops the endless animator once the card is removed, for example on an activity pause.
        stopRotatingAnim();
    }

    public void updateUI(String profileUrl, String name) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41875")) {
            ipChange.ipc$dispatch("41875", new Object[]{this, profileUrl, name});
            return;
        }
        if (this.mUserProfileView != null) {
            // Loads the avatar cropped to a circle.
            DagoImageLoader.getInstance().showCircle(getContext(), profileUrl, this.mUserProfileView);
        }
        if (this.mUserNameView != null) {
            this.mUserNameView.setText(name);
        }
        // Rebuilds the spin cancelled by a previous detach, since attach calls this before adding
        // the view again.
        startRotatingAnim();
    }

    /**
     * Consumes every event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41885")) {
            return (Boolean) ipChange.ipc$dispatch("41885", new Object[]{this, motionEvent});
        } else if (motionEvent == null) {
            return false;
        } else {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.mIsClick = false;
                    // The parent size is refreshed on each press, so drag bounds follow the
                    // current container.
                    changeOriginalTouchParams(motionEvent);
                    updateSize();
                    break;
                case MotionEvent.ACTION_UP:
                    // Raw coordinates are truncated to whole pixels. For example, down at (100,
                    // 200) and up at (110.7, 190.2) gives 110 and 190, a 10 px move on each axis,
                    // so it counts as a tap.
                    this.mEndRawX = (float) ((int) motionEvent.getRawX());
                    this.mEndRawY = (float) ((int) motionEvent.getRawY());
                    // A click only when the finger stayed within the threshold on both axes
                    this.mIsClick = Math.abs(this.mOriginalRawX - this.mEndRawX) < 15.0f && Math.abs(this.mOriginalRawY - this.mEndRawY) < 15.0f;
                    if (this.mIsClick) {
                        gotoRoom();
                        break;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    updateViewPosition(motionEvent);
                    break;
            }
            return true;
        }
    }

    protected void updateSize() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41892")) {
            ipChange.ipc$dispatch("41892", new Object[]{this});
            return;
        }
        ViewGroup viewGroup = (ViewGroup) getParent();
        // With no parent, the previous bounds stay.
        if (viewGroup != null) {
            this.mScreenWidth = viewGroup.getWidth();
            this.mScreenHeight = viewGroup.getHeight();
        }
    }

    private void updateViewPosition(MotionEvent motionEvent) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41897")) {
            ipChange.ipc$dispatch("41897", new Object[]{this, motionEvent});
            return;
        }
        // New x is the start x plus the finger's horizontal travel, clamped to [0, width - view
        // width]. For example, start x 500 with the finger moving from 600 to 450 gives 350.
        float x = (this.mOriginalX + motionEvent.getRawX()) - this.mOriginalRawX;
        if (x < 0.0f) {
            x = 0.0f;
        }
        if (x > ((float) (this.mScreenWidth - getWidth()))) {
            x = (float) (this.mScreenWidth - getWidth());
        }
        setX(x);
        // y is clamped to the status bar height at the top and to height minus view height at the
        // bottom. In a parent 1800 px high with a 144 px card, y stops at 1656.
        float rawY = (this.mOriginalY + motionEvent.getRawY()) - this.mOriginalRawY;
        if (rawY < ((float) this.mStatusBarHeight)) {
            rawY = (float) this.mStatusBarHeight;
        }
        if (rawY > ((float) (this.mScreenHeight - getHeight()))) {
            rawY = (float) (this.mScreenHeight - getHeight());
        }
        setY(rawY);
    }

    private void changeOriginalTouchParams(MotionEvent motionEvent) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41902")) {
            ipChange.ipc$dispatch("41902", new Object[]{this, motionEvent});
            return;
        }
        // getX and getY include the translation from earlier drags, so each drag continues from
        // where the last one left the card.
        this.mOriginalX = getX();
        this.mOriginalY = getY();
        this.mOriginalRawX = motionEvent.getRawX();
        this.mOriginalRawY = motionEvent.getRawY();
    }

    private void gotoRoom() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41905")) {
            ipChange.ipc$dispatch("41905", new Object[]{this});
            return;
        }
        String roomId = FloatingWindowManager.getInstance().getRoomId();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("lf://room/").append(roomId).append("?rt=0");
        AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(getContext(), stringBuffer.toString());
        EventBus.getDefault().post(appProtocolEvent);
        PropsTracker.getInstance().trackFloattingView(true);
    }
}
