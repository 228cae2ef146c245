/*
 * Plays a short "stars gained" effect on a transparent RelativeLayout whenever a count that is a
 * multiple of ten arrives. Each run takes a new integer key from mAnimatorIndex. Under that key it
 * adds an anchor view, a count image and a star icon, builds four animators and one AnimatorSet,
 * and files them all in parallel SparseArrays. Nothing plays until onPreDraw has recorded the
 * view's size. Several runs can overlap, and the listener callbacks find a run's views through its
 * key. onAnimationEnd removes one finished run, and clear() ends and removes every run.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewHelper;
import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.utils.UIUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 获得星星动画
 */

public class StarAquiredEffectView extends RelativeLayout
        implements Animator.AnimatorListener, ViewTreeObserver
        .OnPreDrawListener {

    private static final String TAG = "StarAquiredEffectView";

    /**
     * Every SparseArray in this class is keyed by the run index taken from mAnimatorIndex. An
     * entry lives from executeAnimation until that run's AnimatorSet ends or clear() is called.
     */
    private SparseArray<ImageView> mStarIconArray;

    private SparseArray<ImageView> mStarAquiredCountArray;

    private SparseArray<View> mStarHolderArray;

    private SparseArray<AnimatorSet> mAnimatorSetArray;

    private SparseArray<ObjectAnimator> mStarDriftRotateAnimatorArray;

    private SparseArray<ObjectAnimator> mTextDriftAnimatorArray;

    private SparseArray<ObjectAnimator> mStarDriftAlphaAnimatorArray;

    private SparseArray<ObjectAnimator> mTextDriftAlphaAnimatorArray;

    /**
     * Run key counter. It is incremented before each run's views are added, so the first run uses
     * key 1. clear() does not reset it, so keys are not reused within one instance.
     */
    private AtomicInteger mAnimatorIndex;

    /**
     * Size captured by onPreDraw. Both stay 0 until the view has a non-zero width and height, and
     * while they are 0 executeAnimation returns at once.
     */
    private int mWidth;

    private int mHeight;


    public StarAquiredEffectView(Context context) {
        this(context, null);
    }

    public StarAquiredEffectView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public StarAquiredEffectView(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();

    }


    private void initView() {
        // Waits for the first draw pass with a real size; onPreDraw removes this listener once it
        // has that size.
        getViewTreeObserver().addOnPreDrawListener(this);

        UIUtil.setBackground(this, UIUtil.getColorDrawable(R.color.lf_transparent));

        mAnimatorSetArray = new SparseArray<>();
        mStarIconArray = new SparseArray<>();
        mStarHolderArray = new SparseArray<>();
        mStarAquiredCountArray = new SparseArray<>();
        mStarDriftRotateAnimatorArray = new SparseArray<>();
        mTextDriftAnimatorArray = new SparseArray<>();
        mStarDriftAlphaAnimatorArray = new SparseArray<>();
        mTextDriftAlphaAnimatorArray = new SparseArray<>();

        mAnimatorIndex = new AtomicInteger(0);
    }

    /**
     * 添加子view,并设置
     *
     */
    private void addChildViews() {

        // anchor
        View placeHolderView = new View(getContext());
        // Invisible 20x20 dp anchor placed 20 dp down. The star's rise in preapareAnimators is
        // sized so the star ends exactly over this box.
        RelativeLayout.LayoutParams placeHolderParams = new RelativeLayout.LayoutParams(UIUtil
                .dip2px(20), UIUtil.dip2px(20));
        placeHolderParams.topMargin = UIUtil.dip2px(20);
        placeHolderParams.bottomMargin = UIUtil.dip2px(4);
        placeHolderView.setLayoutParams(placeHolderParams);
        placeHolderView.setId(R.id.star_aquired_anchor_id);
        addView(placeHolderView);
        mStarHolderArray.put(mAnimatorIndex.get(), placeHolderView);

        // 获得星星数量
        ImageView starAquiredCount = new ImageView(getContext());
        // The count image starts fully transparent; onAnimationStart makes it opaque when its
        // slide animator starts.
        mStarAquiredCountArray.put(mAnimatorIndex.get(), starAquiredCount);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(UIUtil
                .dip2px(30),
                UIUtil.dip2px(16));
        // The count image's bottom lines up with the anchor's bottom.
        textParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.star_aquired_anchor_id);
        // Starts 4 dp from the left. The horizontal slide in preapareAnimators subtracts this
        // margin so the image ends flush with the right inner edge.
        textParams.leftMargin = UIUtil.dip2px(4);
        ViewHelper.setAlpha(starAquiredCount, 0);
        starAquiredCount.setLayoutParams(textParams);
        addView(starAquiredCount);

        // 获得动画
        ImageView starIcon = new ImageView(getContext());
        // The star starts at the bottom-left, hidden and turned 144 degrees. The rise animator
        // turns it back to 0 while it climbs.
        mStarIconArray.put(mAnimatorIndex.get(), starIcon);
        RelativeLayout.LayoutParams IconParams = new RelativeLayout.LayoutParams(UIUtil
                .dip2px(20),
                UIUtil.dip2px(20));
        IconParams.addRule(ALIGN_PARENT_BOTTOM);
        IconParams.addRule(ALIGN_PARENT_LEFT);
        starIcon.setLayoutParams(IconParams);
        ViewHelper.setAlpha(starIcon, 0);
        ViewHelper.setRotation(starIcon, 144);
        UIUtil.setBackground(starIcon, UIUtil.getDrawable(R.drawable.lf_icon_star_for_send));
        addView(starIcon);

    }


    public void executeAnimation(int count) {

        // Only multiples of ten play, and only after onPreDraw has stored a size. Zero passes the
        // first test, so a count of 0 still plays, with no image on the count view.
        if (count % 10 != 0 || mWidth == 0 || mHeight == 0)
            return;

        // The new key must be taken before addChildViews, which files the new views under
        // mAnimatorIndex.get().
        mAnimatorIndex.addAndGet(1);

        addChildViews();

        // Only 10 and 50 get a count drawable. For 20, 30 or 40 the count view has no background
        // and shows nothing while it slides.
        if (count / 10 == 1) {
            UIUtil.setBackground(mStarAquiredCountArray.get(mAnimatorIndex.get()), UIUtil
                    .getDrawable(R.drawable.lf_icon_star_for_10));
        }

        if (count / 10 == 5) {
            UIUtil.setBackground(mStarAquiredCountArray.get(mAnimatorIndex.get()), UIUtil
                    .getDrawable(R.drawable.lf_icon_star_for_50));
        }

        // Must run after addChildViews, because it reads the new views' current rotation and
        // translation.
        preapareAnimators(mWidth, mHeight);

        AnimatorSet animatorSet = new AnimatorSet();
        mAnimatorSetArray.put(mAnimatorIndex.get(), animatorSet);
        // Timeline: the star rise (500 ms) and the count slide (400 ms delay, then 500 ms) start
        // together. The two fade animators start together once the slide has ended and a separate
        // 1500 ms delay has passed, so they run from about 1500 ms to 2000 ms.
        animatorSet.play(mStarDriftRotateAnimatorArray.get(mAnimatorIndex.get()))
                .with(mTextDriftAnimatorArray.get(mAnimatorIndex.get()));
        animatorSet.play(mTextDriftAnimatorArray.get(mAnimatorIndex.get())).before
                (mStarDriftAlphaAnimatorArray.get(mAnimatorIndex.get()));
        animatorSet.play(mStarDriftAlphaAnimatorArray.get(mAnimatorIndex.get())).with
                (mTextDriftAlphaAnimatorArray.get(mAnimatorIndex.get())).after(1500);

        // The set's end tears the run down in onAnimationEnd. The child listeners added in
        // preapareAnimators only reveal views when those children start.
        animatorSet.addListener(this);
        animatorSet.start();

    }

    public void clear() {

        if (mAnimatorSetArray != null && mAnimatorSetArray.size() > 0) {
            // Walks backwards because end() fires onAnimationEnd, which removes that same entry
            // from mAnimatorSetArray. Counting down keeps the remaining indexes valid.
            for (int i = mAnimatorSetArray.size() - 1; i >= 0; i--) {
                AnimatorSet set = mAnimatorSetArray.valueAt(i);
                if (set.isRunning()) {
                    set.end();
                }
            }
            mAnimatorSetArray.clear();
        }

        if (getChildCount() > 0) {
            removeAllViews();
        }

        mStarIconArray.clear();
        mStarAquiredCountArray.clear();
        mStarHolderArray.clear();

        mStarDriftRotateAnimatorArray.clear();
        mTextDriftAnimatorArray.clear();
        mStarDriftAlphaAnimatorArray.clear();
        mTextDriftAlphaAnimatorArray.clear();

    }


    @Override
    public void onAnimationStart(Animator animation) {

        // 按动画所属的序号找到对应的 view,多个动画可同时进行
        for (int i = 0; i < mStarDriftRotateAnimatorArray.size(); i++) {
            if (animation == mStarDriftRotateAnimatorArray.valueAt(i))
                ViewHelper.setAlpha(mStarIconArray.get(mStarDriftRotateAnimatorArray.keyAt(i)), 1);
        }

        for (int i = 0; i < mTextDriftAnimatorArray.size(); i++) {
            if (animation == mTextDriftAnimatorArray.valueAt(i))
                ViewHelper.setAlpha(mStarAquiredCountArray.get(mTextDriftAnimatorArray.keyAt(i)), 1);
        }

    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // Child ObjectAnimators also report their end here. Only the whole AnimatorSet, matched by
        // identity in mAnimatorSetArray, removes a run. A set already dropped by clear() gives a
        // negative index and is ignored.
        if (animation instanceof AnimatorSet) {
            int position = mAnimatorSetArray.indexOfValue((AnimatorSet) animation);
            if (position >= 0) {
                int animatorIndex = mAnimatorSetArray.keyAt(position);
                // The views leave the layout, and every array entry under this key is dropped, so
                // a finished run keeps no references.
                removeView(mStarAquiredCountArray.get(animatorIndex));
                removeView(mStarIconArray.get(animatorIndex));
                removeView(mStarHolderArray.get(animatorIndex));

                mStarIconArray.remove(animatorIndex);
                mStarAquiredCountArray.remove(animatorIndex);
                mStarHolderArray.remove(animatorIndex);
                mStarDriftRotateAnimatorArray.remove(animatorIndex);
                mTextDriftAnimatorArray.remove(animatorIndex);
                mStarDriftAlphaAnimatorArray.remove(animatorIndex);
                mTextDriftAlphaAnimatorArray.remove(animatorIndex);
                mAnimatorSetArray.remove(animatorIndex);
            }
        }

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public boolean onPreDraw() {

        int width = getWidth();
        int height = getHeight();

        if (width > 0 && height > 0) {
            // Only the first non-zero size is kept; later size changes are not picked up.
            getViewTreeObserver().removeOnPreDrawListener(this);
            mWidth = width;
            mHeight = height;
        }
        // Returning true lets the current frame draw.
        return true;
    }


    private void preapareAnimators(int width, int height) {

        // Rise distance. The star sits at the bottom and must end over the anchor, whose bottom is
        // 40 dp from the top (20 dp margin plus 20 dp height). For example, a 200 dp tall view
        // gives -160 dp, which moves the 20 dp star from 180..200 dp to 20..40 dp.
        float translationY = -(height - UIUtil.dip2px(40));

        int animatorIndex = mAnimatorIndex.get();

        // 星星移动、旋转动画
        ObjectAnimator starDriftRotateAnimator;

        // Start values come from the view's current translation, which is 0 for views just created
        // by addChildViews.
        float starInitialTranslateY = mStarIconArray.get(animatorIndex).getTranslationY();

        PropertyValuesHolder starDriftHolder = PropertyValuesHolder.ofFloat
                ("translationY", starInitialTranslateY,
                        translationY + starInitialTranslateY);

        PropertyValuesHolder starRotateHolder = PropertyValuesHolder.ofFloat
                ("rotation", ViewHelper.getRotation(mStarIconArray.get
                        (animatorIndex)), 0);

        starDriftRotateAnimator = ObjectAnimator.ofPropertyValuesHolder(mStarIconArray.get
                (animatorIndex),
                starDriftHolder, starRotateHolder);

        mStarDriftRotateAnimatorArray.put(animatorIndex, starDriftRotateAnimator);

        starDriftRotateAnimator.setDuration(500);
        starDriftRotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // This listener makes the star opaque when this animator starts.
        starDriftRotateAnimator.addListener(this);

        // 文字移动动画
        float translationX = width - getPaddingRight() - getPaddingLeft() - UIUtil
                .dip2px(4) -
                UIUtil.dip2px(30);

        float textInitialTranslateX = mStarAquiredCountArray.get(animatorIndex).getTranslationX();

        ObjectAnimator textDriftAnimator = ObjectAnimator.ofFloat(mStarAquiredCountArray.get
                (animatorIndex),
                "translationX", textInitialTranslateX, translationX + textInitialTranslateX);

        mTextDriftAnimatorArray.put(animatorIndex, textDriftAnimator);

        textDriftAnimator.setDuration(500);
        // Overshoot makes the image pass its end point and settle back.
        textDriftAnimator.setInterpolator(new OvershootInterpolator());
        // Inside the set, the slide runs from 400 ms to 900 ms.
        textDriftAnimator.setStartDelay(400);
        textDriftAnimator.addListener(this);

        // Fade phase: the star and the count each rise another 10 dp while going from opaque to
        // transparent. The star's start value is where its rise ended, so it does not jump.
        float starTranslateY = -UIUtil.dip2px(10);

        float starTranslateYStart = starInitialTranslateY + translationY;

        float starTranslateYEnd = starTranslateYStart + starTranslateY;

        PropertyValuesHolder starDriftHolder2 = PropertyValuesHolder.ofFloat
                ("translationY",
                starTranslateYStart, starTranslateYEnd);

        PropertyValuesHolder starAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);

        ObjectAnimator starDriftAlphaAnimator = ObjectAnimator.ofPropertyValuesHolder
                (mStarIconArray.get(animatorIndex),
                        starDriftHolder2, starAlphaHolder);

        mStarDriftAlphaAnimatorArray.put(animatorIndex, starDriftAlphaAnimator);

        // The fade animators get no listener; the set's own end handles cleanup.
        starDriftAlphaAnimator.setDuration(500);

        // 自身淡出
        float textTranlateY = starTranslateY;

        float textInitialTranslateY = mStarAquiredCountArray.get(animatorIndex).getTranslationY();

        PropertyValuesHolder textDriftHolder = PropertyValuesHolder.ofFloat
                ("translationY", textInitialTranslateY,
                        textTranlateY + textInitialTranslateY);

        PropertyValuesHolder textAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);

        ObjectAnimator textDriftAlphaAnimator = ObjectAnimator.ofPropertyValuesHolder
                (mStarAquiredCountArray.get(animatorIndex),
                        textDriftHolder, textAlphaHolder);

        mTextDriftAlphaAnimatorArray.put(animatorIndex, textDriftAlphaAnimator);

        textDriftAlphaAnimator.setDuration(500);
    }

}
