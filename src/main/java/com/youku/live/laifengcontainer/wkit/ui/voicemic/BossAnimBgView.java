/*
 * Plays a two-stage entrance for a boss avatar. setBossInfo fills in the circular avatar and the
 * nickname. startAnim grows the profile area from zero to full size over 300 ms, then shows a
 * background image. After an 800 ms delay it shrinks and slides the area over 300 ms so its center
 * lands on a given screen point, hiding the background as that move begins. When the move ends,
 * the area is hidden and the CallBack's onAnimFinish runs. Detaching from the window drops the
 * callback and cancels both stages without running their end handlers.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.youku.live.dago.widgetlib.ailpbaselib.image.DagoImageLoader;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.bean.model.BossInfoModelResponse;

public class BossAnimBgView extends FrameLayout {

    /**
     * Loaded into the background image once the scale-in stage ends.
     */
    private static final String BG_URL = "https://cdn.example/boss_anim_bg.png";
    /**
     * Second stage; built in startMoveAnim and kept here so cancelAnim can stop it.
     */
    private AnimatorSet mAnimatorMoveSet;
    private ObjectAnimator mObjectScaleAnimator;
    private View mProfileAreaView;
    private ImageView mAnimBgView;
    private ImageView mProfileView;
    private TextView mNickNameView;
    /**
     * Cleared on detach, so onAnimFinish is not delivered after the view leaves the window.
     */
    private CallBack mCallBack;

    public BossAnimBgView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BossAnimBgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BossAnimBgView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lf_container_boss_anim_bg_view, this);
        mProfileAreaView = findViewById(R.id.anim_boss_profile_area);
        mAnimBgView = findViewById(R.id.anim_boss_anim_bg);
        mProfileView = findViewById(R.id.anim_boss_profile);
        mNickNameView = findViewById(R.id.anim_boss_nickname);
    }

    public void setBossInfo(BossInfoModelResponse.BossInfoModelData bossInfoModelData) {
        // All three must be non-null or the call does nothing, which leaves the previous avatar
        // and name in place.
        if (mProfileView != null && mNickNameView != null && bossInfoModelData != null) {
            if (!TextUtils.isEmpty(bossInfoModelData.faceUrl)) {
                DagoImageLoader.getInstance().showCircle(getContext(), bossInfoModelData.faceUrl, mProfileView);
            } else {
                // Resource id 0 clears the image, so a previous boss's avatar does not stay on
                // screen.
                mProfileView.setImageResource(0);
            }
            if (!TextUtils.isEmpty(bossInfoModelData.nickName)) {
                mNickNameView.setText(bossInfoModelData.nickName);
            } else {
                // Cleared rather than left as is, for the same reason as the avatar.
                mNickNameView.setText("");
            }
        }
    }

    /**
     * x and y are the screen coordinates where the profile area's center should end up;
     * targetWidth and targetHeight are its final pixel size. None of them is used until the first
     * stage ends.
     */
    public void startAnim(final float x, final float y, final int targetWidth, final int targetHeight) {

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
        // Both scales start at 0, so the area is invisible on the first frame; onAnimationStart
        // then makes it visible so it grows from nothing.
        mObjectScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(mProfileAreaView, pvhX, pvhY);
        mObjectScaleAnimator.setDuration(300);
        mObjectScaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                MyLog.i("mic-boss", "mObjectScaleAnimator onAnimationEnd");
                if (mAnimBgView != null) {
                    mAnimBgView.setVisibility(VISIBLE);
                    Phenix.instance().load(BG_URL).into(mAnimBgView);
                }
                // The second stage is chained here, so it only runs if this animator reaches its
                // end. cancelAnim strips this listener first, so cancelling breaks the chain.
                startMoveAnim(x, y, targetWidth, targetHeight);
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                if (mProfileAreaView != null) {
                    mProfileAreaView.setVisibility(VISIBLE);
                }
            }
        });
        mObjectScaleAnimator.start();
    }

    /**
     * Needs the profile area to be laid out, because it reads the area's size and screen position.
     */
    private void startMoveAnim(final float x, final float y, float targetWidth, float targetHeight) {

        int[] location = new int[2];
        mProfileAreaView.getLocationOnScreen(location);

        mAnimatorMoveSet = new AnimatorSet();
        // This is float division because targetWidth is a float; for example, a 40 px target over
        // a 160 px wide area gives 0.25.
        float scaleX = targetWidth / mProfileAreaView.getWidth();
        float scaleY = targetHeight / mProfileAreaView.getHeight();

        // Screen-space center of the area. The translation below is the target point minus this
        // center, so with the default center pivot the scaled area ends centered on (x, y). For
        // example, left 100 and width 200 give 200, and x = 50 then gives a translation of -150.
        float pivotX = location[0] + mProfileAreaView.getWidth() / 2f;
        float pivotY = location[1] + mProfileAreaView.getHeight() / 2f;

        mProfileView.setPivotY(mProfileAreaView.getHeight() / 2f);
        mProfileView.setPivotX(mProfileAreaView.getWidth() / 2f);

        //移动和缩放
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mProfileAreaView, View.SCALE_X, 1, scaleX);
        ObjectAnimator alphaYAnimator = ObjectAnimator.ofFloat(mProfileAreaView, View.SCALE_Y, 1, scaleY);
        ObjectAnimator alphaaxisXAnimatorex = ObjectAnimator.ofFloat(mProfileAreaView, View.TRANSLATION_X, 0, x - pivotX);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                if (mAnimBgView != null) {
                    mAnimBgView.setVisibility(GONE);

                }
            }
        });
        // Same offset rule as the X translation, on the vertical axis.
        ObjectAnimator alphaAxisYAnimator = ObjectAnimator.ofFloat(mProfileAreaView, View.TRANSLATION_Y, 0, y - pivotY);
        mAnimatorMoveSet.playTogether(alphaAnimator, alphaYAnimator, alphaaxisXAnimatorex, alphaAxisYAnimator);
        mAnimatorMoveSet.setDuration(300);
        // The delay counts from start(), so the background stays visible for about 800 ms after
        // the scale-in before the move begins and hides it.
        mAnimatorMoveSet.setStartDelay(800);
        mAnimatorMoveSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mProfileAreaView != null) {
                    // Hidden at the end so the shrunken area does not stay on screen.
                    mProfileAreaView.setVisibility(GONE);
                }
                if (mCallBack != null) {
                    mCallBack.onAnimFinish();
                }
            }
        });
        mAnimatorMoveSet.start();
    }

    private void cancelAnim() {
        if (mAnimatorMoveSet != null) {
            // Listeners are removed before cancel because cancelling an Android animator still
            // calls onAnimationEnd, which would otherwise start the move stage or report
            // onAnimFinish.
            mAnimatorMoveSet.removeAllListeners();
            mAnimatorMoveSet.cancel();
        }
        if (mObjectScaleAnimator != null) {
            mObjectScaleAnimator.removeAllListeners();
            mObjectScaleAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulled before cancelling, so any late end callback finds no listener.
        mCallBack = null;
        cancelAnim();
    }

    public interface CallBack {
        void onAnimFinish();
    }
}
