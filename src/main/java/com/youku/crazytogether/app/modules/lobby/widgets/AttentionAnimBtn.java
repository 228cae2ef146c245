/*
 * Shows an avatar button that rotates through followed users who have started live streams, with a
 * pulsing ring and a speech bubble. setDatas supplies the tips and setHomeBubbleSwitcher supplies
 * the external TextSwitcher, both before show. show binds the first tip and starts the ring pulse.
 * It then schedules runnables on the view's handler: the bubble grows in at 2 s and shrinks 5 s
 * later, and the avatar flips out at 4 s and again every 4 s. Each flip-out advances the tip,
 * rebinds it and posts the flip-in. hide and reset cancel those runnables and animations, and only
 * hide also sets the view GONE.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.crazytogether.app.widgets.attentiontips.model.TipsModel;
import com.youku.crazytogether.lobby.components.usercontent.image.AvatarImageLoader;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;

import java.util.HashMap;
import java.util.List;

public class AttentionAnimBtn extends FrameLayout {
    private static transient IpChange $ipChange;

    private TextSwitcher mBubbleSwitcher;
    /**
     * Built once on the first show, then restarted or cancelled. It drives only circleIv.
     */
    AnimatorSet circleAnimator;
    private ImageView mAvatarIv;

    /**
     * Only indices 0 and 1 are ever read, because bindCurrentTip wraps index at 2.
     */
    private List<TipsModel> mDatas;

    public AttentionAnimBtn(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AttentionAnimBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AttentionAnimBtn(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14705")) {
            change.ipc$dispatch("14705", new Object[]{this, context});
            return;
        }
        inflate(context, R.layout.lf_view_attention_anim_btn, this);
        mAvatarIv = (ImageView) findViewById(R.id.lf_home_attention_bg);
        circleIv = (ImageView) findViewById(R.id.lf_home_attention_circle);
        // Starting hidden runs stopAnimations and cancelPendingTasks while the switcher and
        // animator are still null, and their null checks keep this from failing.
        hide();
    }

    /**
     * Position in mDatas of the tip on screen. show resets it to 0 and each flip-out advances it.
     */
    private int index = 0;
    private ImageView circleIv;

    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14710")) {
            change.ipc$dispatch("14710", new Object[]{this});
            return;
        }
        // Clears timers left from an earlier show. flipOutTask reposts itself, so without this a
        // second show would run two flip cycles at once.
        cancelPendingTasks();
        // A null or empty list hides the button instead of showing an empty avatar.
        if (mDatas != null && !mDatas.isEmpty()) {
            setVisibility(VISIBLE);
            circleIv.setVisibility(View.VISIBLE);
            mAvatarIv.setVisibility(View.VISIBLE);
            index = 0;
            bindCurrentTip();
            startCircleAnimation();
            postDelayed(bubbleShowTask, 2000);
            postDelayed(flipOutTask, 4000);
        } else {
            hide();
        }
    }

    private void bindCurrentTip() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14712")) {
            change.ipc$dispatch("14712", new Object[]{this});
            return;
        }
        if (mDatas != null && !mDatas.isEmpty()) {
            // Wrapping at 2 rather than at the list size means that with three or more tips the
            // sequence is 0, 1, 0, 1 and entries past the second are never bound.
            if (index >= 2) {
                index = 0;
            }
            String faceUrl = mDatas.get(index).faceUrl;
            String nickName = mDatas.get(index).nickName;
            String userId = mDatas.get(index).userId;
            AvatarImageLoader.getInstance().displayImage(faceUrl, mAvatarIv, R.drawable.lf_home_bubble_default_head);
            if (nickName != null) {
                // Names longer than four characters are cut to four plus "...", so "ABCDEF"
                // becomes "ABCD...开播了~" and "ABC" becomes "ABC开播了~". A null name leaves the
                // previous bubble text in place.
                if (nickName.length() > 4) {
                    mBubbleSwitcher.setText(nickName.substring(0, 4) + "...开播了~");
                } else {
                    mBubbleSwitcher.setText(nickName + "开播了~");
                }
            }
            // Runs on every bind, so each flip sends another exposure for the tip now shown.
            trackExposure(userId);
        }
    }

    private static final float FROM_SCALE = 1f;
    private static final long DURATION = 500;
    private static final float TO_SCALE = 1.1f;

    private void startCircleAnimation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14718")) {
            change.ipc$dispatch("14718", new Object[]{this});
            return;
        }
        if (circleAnimator == null) {
            circleAnimator = new AnimatorSet();
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(circleIv, "scaleX", FROM_SCALE, TO_SCALE);
            objectAnimatorX.setRepeatCount(-1);
            objectAnimatorX.setRepeatMode(ObjectAnimator.REVERSE);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(circleIv, "scaleY", FROM_SCALE, TO_SCALE);
            // The 500 ms duration is set on the set and applies to both scale animators. With
            // infinite REVERSE repeats, the ring grows from 1.0 to 1.1 and back over 1000 ms,
            // until cancelled.
            circleAnimator.setDuration(DURATION);
            objectAnimatorY.setRepeatCount(-1);
            objectAnimatorY.setRepeatMode(ObjectAnimator.REVERSE);
            circleAnimator.playTogether(objectAnimatorX, objectAnimatorY);
        }
        circleAnimator.start();
    }

    public void hide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14726")) {
            change.ipc$dispatch("14726", new Object[]{this});
            return;
        }
        setVisibility(GONE);
        // Unlike reset, the view is also set GONE.
        stopAnimations();
        cancelPendingTasks();
    }

    /**
     * Stops motion and timers but leaves visibility unchanged. A later show starts the cycle again
     * from index 0.
     */
    public void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14729")) {
            change.ipc$dispatch("14729", new Object[]{this});
            return;
        }
        stopAnimations();
        cancelPendingTasks();
    }

    private void cancelPendingTasks() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14731")) {
            change.ipc$dispatch("14731", new Object[]{this});
            return;
        }
        // All four runnables are removed, including bubbleHideTask and flipInTask, which were
        // posted by other tasks rather than by show.
        removeCallbacks(bubbleShowTask);
        removeCallbacks(bubbleHideTask);
        removeCallbacks(flipOutTask);
        removeCallbacks(flipInTask);
    }

    private void stopAnimations() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14734")) {
            change.ipc$dispatch("14734", new Object[]{this});
            return;
        }
        if (mBubbleSwitcher != null) {
            // The bubble is set GONE along with the cancel, so a pending shrink's end listener is
            // not needed to hide it.
            mBubbleSwitcher.setVisibility(GONE);
            if (mBubbleSwitcher.getAnimation() != null) {
                mBubbleSwitcher.getAnimation().cancel();
            }
        }
        if (circleIv != null && circleAnimator != null) {
            circleAnimator.cancel();
        }
        if (mAvatarIv != null && mAvatarIv.getAnimation() != null) {
            mAvatarIv.getAnimation().cancel();
        }
    }

    private void trackExposure(String concernId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14737")) {
            change.ipc$dispatch("14737", new Object[]{this, concernId});
            return;
        }
        String CTL_NAME = "followlive";
        String PAGE_NAME = "page_garbeto_followlive";
        String CNT_ARG_1 = "tablive";
        // The value sent as arg1 is "page_garbeto_followlive_tablive".
        String sPageName = PAGE_NAME + "_" + CNT_ARG_1;
        String sSpm = "20350888";
        HashMap<String, String> map = new HashMap<>();
        // The host id is the logged-in user's id, and the guest id is the userId of the tip on
        // screen.
        map.put("hostyid", UserInfo.getInstance().getUserID());
        map.put("guestyid", concernId);
        map.put("arg1", sPageName);
        GarbetoInvoker.analytics().track4Exposure(PAGE_NAME, sSpm, CTL_NAME, CNT_ARG_1, map);
    }

    public void setHomeBubbleSwitcher(TextSwitcher bubbleSwitcher) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14741")) {
            change.ipc$dispatch("14741", new Object[]{this, bubbleSwitcher});
            return;
        }
        mBubbleSwitcher = bubbleSwitcher;
        // The factory must be set before any setText. bindCurrentTip calls setText only through
        // show, so this setter must run before show.
        mBubbleSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            private static transient IpChange $ipChange;

            public View makeView() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "14874")) {
                    return (View) change.ipc$dispatch("14874", new Object[]{this});
                }
                TextView tv = new TextView(getContext());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv.setTextColor(Color.parseColor("#1F2129"));
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                return tv;
            }
        });
        // The animations are rebuilt on each call before they are attached, so a replaced switcher
        // gets new instances.
        initAnimations();
        mBubbleSwitcher.setInAnimation(inAnimation);
        mBubbleSwitcher.setOutAnimation(outAnimation);
    }

    private AnimationSet inAnimation;
    private AnimationSet outAnimation;

    private void initAnimations() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14743")) {
            change.ipc$dispatch("14743", new Object[]{this});
            return;
        }
        inAnimation = new AnimationSet(true);
        outAnimation = new AnimationSet(true);
        AlphaAnimation animationAlphaIn = new AlphaAnimation(0, 1.0f);
        // The new text starts 10 dp below its place and rises while fading in over 300 ms. The out
        // animation moves the old text 10 dp up while fading out, so the text appears to scroll
        // upward.
        TranslateAnimation animationTransIn = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, UIUtil.dip2px(10), TranslateAnimation.ABSOLUTE, 0.0f);
        inAnimation.addAnimation(animationAlphaIn);
        inAnimation.addAnimation(animationTransIn);
        inAnimation.setInterpolator(new DecelerateInterpolator());
        inAnimation.setDuration(300);
        AlphaAnimation animationAlphaOut = new AlphaAnimation(1.0f, 0);
        TranslateAnimation animationTransOut = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, -UIUtil.dip2px(10));
        outAnimation.addAnimation(animationAlphaOut);
        outAnimation.addAnimation(animationTransOut);
        outAnimation.setInterpolator(new DecelerateInterpolator());
        outAnimation.setDuration(300);
    }

    private Runnable bubbleShowTask = new Runnable() {
        private static transient IpChange $ipChange;

        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "14687")) {
                change.ipc$dispatch("14687", new Object[]{this});
                return;
            }
            if (mBubbleSwitcher != null) {
                // Scales from 0 to full size around the horizontal centre of the bubble's bottom
                // edge, with an overshoot over 400 ms.
                ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 1);
                animation.setDuration(400);
                animation.setInterpolator(new OvershootInterpolator());
                mBubbleSwitcher.startAnimation(animation);
                mBubbleSwitcher.setVisibility(VISIBLE);
                // Scheduled from here, so the shrink starts 5 s after the bubble appears, which is
                // 7 s after show.
                postDelayed(bubbleHideTask, 5000);
            }
        }
    };

    private Runnable bubbleHideTask = new Runnable() {
        private static transient IpChange $ipChange;

        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "14837")) {
                change.ipc$dispatch("14837", new Object[]{this});
                return;
            }
            if (mBubbleSwitcher != null) {
                // The switcher is made visible and any running animation is cancelled before the
                // shrink starts, so the shrink runs even if the grow was still playing.
                mBubbleSwitcher.setVisibility(VISIBLE);
                if (mBubbleSwitcher.getAnimation() != null) {
                    mBubbleSwitcher.getAnimation().cancel();
                }
                ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 1);
                animation.setDuration(400);
                animation.setInterpolator(new AnticipateInterpolator());
                mBubbleSwitcher.startAnimation(animation);
                // When the shrink ends, this listener sets the switcher to GONE.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    private static transient IpChange $ipChange;

                    public void onAnimationStart(Animation animation) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "14853")) {
                            change.ipc$dispatch("14853", new Object[]{this, animation});
                        }
                    }

                    public void onAnimationRepeat(Animation animation) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "14860")) {
                            change.ipc$dispatch("14860", new Object[]{this, animation});
                        }
                    }

                    public void onAnimationEnd(Animation animation) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "14855")) {
                            change.ipc$dispatch("14855", new Object[]{this, animation});
                            return;
                        }
                        if (mBubbleSwitcher != null) {
                            mBubbleSwitcher.setVisibility(GONE);
                        }
                    }
                });
            }
        }
    };

    private Runnable flipOutTask = new Runnable() {
        private static transient IpChange $ipChange;

        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "14832")) {
                change.ipc$dispatch("14832", new Object[]{this});
                return;
            }
            // The pivot comes from the layout params, not the measured size. For a 40 by 40 px
            // params size the avatar turns about (20, 20).
            float centerY = (float) mAvatarIv.getLayoutParams().height / 2.0f;
            float centerX = (float) mAvatarIv.getLayoutParams().width / 2.0f;
            Animation rotateAnimation = new Rotate3dAnimation(0, 90, centerX, centerY, 0, false);
            rotateAnimation.setDuration(200);
            // fillAfter holds the avatar at 90 degrees, edge-on and unseen, so the rebind in
            // onAnimationEnd happens while it cannot be seen.
            rotateAnimation.setFillAfter(true);
            mAvatarIv.startAnimation(rotateAnimation);

            rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationStart(Animation animation) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "14818")) {
                        change.ipc$dispatch("14818", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "14821")) {
                        change.ipc$dispatch("14821", new Object[]{this, animation});
                        return;
                    }
                    // With only one tip the index stays put, so the same tip is rebound and
                    // tracked again on each flip.
                    if (mDatas != null && mDatas.size() > 1) {
                        ++index;
                    }
                    bindCurrentTip();
                    post(flipInTask);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "14825")) {
                        change.ipc$dispatch("14825", new Object[]{this, animation});
                    }
                }
            });
            // The next flip-out is posted as soon as this one starts, so flips repeat every 4 s
            // until cancelPendingTasks removes the task.
            postDelayed(flipOutTask, 4000);
        }
    };

    private Runnable flipInTask = new Runnable() {
        private static transient IpChange $ipChange;

        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "14674")) {
                change.ipc$dispatch("14674", new Object[]{this});
                return;
            }
            if (mAvatarIv != null) {
                float centerY = (float) mAvatarIv.getLayoutParams().height / 2.0f;
                float centerX = (float) mAvatarIv.getLayoutParams().width / 2.0f;
                // Turns from -90 back to 0 in 200 ms, ending face-on. Without fillAfter it ends in
                // the untransformed state.
                Animation rotateAnimation = new Rotate3dAnimation(-90, 0, centerX, centerY, 0, false);
                rotateAnimation.setDuration(200);
                mAvatarIv.startAnimation(rotateAnimation);
            }
        }
    };

    public void setDatas(List<TipsModel> datas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14747")) {
            change.ipc$dispatch("14747", new Object[]{this, datas});
            return;
        }
        mDatas = datas;
    }

    public boolean isShowing() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14751")) {
            return (Boolean) change.ipc$dispatch("14751", new Object[]{this});
        }
        // Reports only this view's own visibility, not whether the bubble or the animations are
        // running.
        return getVisibility() == VISIBLE;
    }

    /**
     * Rotates the view around the Y axis, optionally moving it along the Z axis.
     */
    public static class Rotate3dAnimation extends Animation {
        private static transient IpChange $ipChange;
        /**
         * Start and end angles of the Y rotation, in degrees.
         */
        private final float fromDegrees;
        private final float toDegrees;
        private final float centerX;
        private final float centerY;
        /**
         * Z offset applied by the camera. The callers here pass 0, so they only rotate.
         */
        private final float depth;
        /**
         * Selects the direction of the Z travel: false goes from depth to 0, true goes from 0 to
         * depth.
         */
        private final boolean reverse;
        /**
         * Created in initialize, which the framework runs before applyTransformation, so it is
         * non-null while frames are drawn.
         */
        private Camera camera;

        public Rotate3dAnimation(float fromDegrees, float toDegrees,
                                 float centerX, float centerY, float depth, boolean reverse) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.centerX = centerX;
            this.centerY = centerY;
            this.depth = depth;
            this.reverse = reverse;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "14795")) {
                change.ipc$dispatch("14795", new Object[]{this, width, height, parentWidth, parentHeight});
                return;
            }
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "14804")) {
                change.ipc$dispatch("14804", new Object[]{this, interpolatedTime, t});
                return;
            }
            final float fromDegrees = this.fromDegrees;
            // Linear between the two angles, so 0 to 90 at interpolatedTime 0.5 gives 45 degrees.
            // The interpolator is applied before this value arrives.
            float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
            final float centerX = this.centerX;
            final float centerY = this.centerY;
            final Camera camera = this.camera;
            final Matrix matrix = t.getMatrix();
            // save and restore leave the camera's state unchanged after each frame, so
            // translations and rotations do not build up from frame to frame.
            camera.save();
            if (reverse) {
                camera.translate(0.0f, 0.0f, depth * interpolatedTime);
            } else {
                camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
            }
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();
            // Moving the pivot to the origin before the camera matrix and back after it makes the
            // rotation turn about (centerX, centerY) instead of the view's top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
