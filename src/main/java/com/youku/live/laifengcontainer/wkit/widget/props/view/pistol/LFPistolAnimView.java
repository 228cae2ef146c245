/*
 * Pistol animation view built on AbsPropAnimView, which supplies the layout resource and the
 * animation path. It also runs a reload or drop animation on the bullet image. Both animations
 * share one listener, which shows the bullet and its background while either one plays and hides
 * them when it ends. The onAnimStart and onAnimEnd hooks switch between the start background
 * layout and the large pistol image.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.view.pistol;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.widget.props.view.AbsPropAnimView;

/**
 * 真心话大冒险 动画播放页面
 */
public class LFPistolAnimView extends AbsPropAnimView{

    public LFPistolAnimView(@NonNull Context context) {
        this(context, null);
    }

    public LFPistolAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFPistolAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private FrameLayout mPistolLargeView;
    private ImageView mBulletView;
    private View mBulletBgView;
    private FrameLayout mStartBgLayout;

    /**
     * Runs after the base constructor and inflates getLayoutRes() into this view; the four fields
     * stay null until this runs.
     */
    private void initView(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(getLayoutRes(), this);

        mPistolLargeView = findViewById(R.id.pistol_image);
        mStartBgLayout = findViewById(R.id.prop_start_layout);
        mBulletView = findViewById(R.id.pistol_bullet);
        mBulletBgView = findViewById(R.id.pistol_bullet_bg);
    }

    private Animation mBulletLoadAnimation;
    /**
     * The animation is loaded and given the listener only on the first call and then reused, so
     * later calls restart the same Animation object.
     */
    public void reloadBullet() {
        if (mBulletLoadAnimation == null) {
            mBulletLoadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.lf_props_pistol_reload_anim);
            mBulletLoadAnimation.setAnimationListener(mAnimationListener);
        }
        mBulletView.startAnimation(mBulletLoadAnimation);
    }

    private Animation mBulletDropAnimation;
    /**
     * Follows the same lazy load as reloadBullet, but with the drop animation resource.
     */
    public void dropBullet() {
        if (mBulletDropAnimation == null) {
            mBulletDropAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.lf_props_pistol_drop_anim);
            mBulletDropAnimation.setAnimationListener(mAnimationListener);
        }
        mBulletView.startAnimation(mBulletDropAnimation);
    }

    /**
     * Both bullet animations share this listener, so the bullet and its background only show while
     * one of them is running.
     */
    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            if (mBulletView != null) {
                mBulletBgView.setVisibility(View.VISIBLE);
                mBulletView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (mBulletView != null) {
                mBulletBgView.setVisibility(View.GONE);
                mBulletView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public void start() {
        super.start();
    }

    public void stop() {
    }

    /**
     * super runs first, then the start layout is shown and the large pistol is hidden for the
     * length of the animation.
     */
    @Override
    protected void onAnimStart() {
        super.onAnimStart();
        mStartBgLayout.setVisibility(View.VISIBLE);
        mPistolLargeView.setVisibility(View.GONE);
    }

    /**
     * Reverses onAnimStart: the start layout is hidden and the large pistol image is shown again.
     */
    @Override
    protected void onAnimEnd() {
        super.onAnimEnd();
        mStartBgLayout.setVisibility(View.GONE);
        mPistolLargeView.setVisibility(View.VISIBLE);
    }

    @Override public int getLayoutRes() {
        return R.layout.lf_pistol_anim_layout;
    }

    /**
     * Returns a fixed remote file address as the animation source.
     */
    @Override public String getAnimPath() {
        return "https://image.cdn.example/file/699453DAEF0849B0A70994EF3190DE6F";
    }
}
