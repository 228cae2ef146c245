/*
 * Plays a star-gained effect on each tenth star: it adds a star, a badge and an invisible anchor
 * view, then animates them. The star rises from the bottom-left while turning upright, the badge
 * slides right, and then both fade out. Each effect gets a new key from counter, and its views and
 * animators are stored under that key in the SparseArrays, so several effects can overlap. This
 * view listens to its own animators: their starts make the star and badge visible, and a set's end
 * removes that key's views and animators. Effects are ignored until onPreDraw has recorded the
 * view size.
 */
package com.youku.crazytogether.livehouse.module.control.widget;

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
import com.youku.util.UIUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 获得星星时播放星星上移及数量标识动画的视图
 */

public class StarAquiredEffectView extends RelativeLayout implements Animator.AnimatorListener, ViewTreeObserver.OnPreDrawListener{


    /**
     * Captured once by onPreDraw; both stay 0 until the view first has a non-zero size.
     */
    private int viewWidth,  //本视图的宽高
            viewHeight;
    private SparseArray<ImageView> starImages, badgeImages;
    private SparseArray<View> anchorViews;
    private SparseArray<ObjectAnimator> moveAnimators,
            horizontalAnimators,
            fadeOutAnimators,
            badgeFadeAnimators;
    private SparseArray<AnimatorSet> animatorSets;

    /**
     * Incremented before each effect, so keys start at 1 and never equal keyOf's -1 result.
     * clearAll does not reset it.
     */
    private AtomicInteger counter;  //用于动画控制


    public StarAquiredEffectView(Context context) {
        this(context, null);
    }

    public StarAquiredEffectView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StarAquiredEffectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    private void initViews() {
        getViewTreeObserver().addOnPreDrawListener(this);

        UIUtil.setBackground(this, UIUtil.getColorDrawable(R.color.transparent));

        animatorSets = new SparseArray<>();
        starImages = new SparseArray<>();
        anchorViews = new SparseArray<>();
        badgeImages = new SparseArray<>();

        moveAnimators = new SparseArray<>();
        horizontalAnimators = new SparseArray<>();
        fadeOutAnimators = new SparseArray<>();
        badgeFadeAnimators = new SparseArray<>();

        counter = new AtomicInteger(0);

    }

    /**
     * Builds the three views for the current counter key. The star and badge start fully
     * transparent, and the anchor has no content of its own.
     */
    private void addStarViews(){
        View anchorView = new View(getContext());
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(UIUtil.dp2px(20), UIUtil.dp2px(20));
        // The anchor spans 20 dp to 40 dp below the top padding. The badge's bottom is aligned to
        // the anchor's bottom, so the badge ends 40 dp below the top padding.
        l.topMargin = UIUtil.dp2px(20);
        l.bottomMargin = UIUtil.dp2px(4);

        anchorView.setLayoutParams(l);
        anchorView.setId(R.id.star_aquired_anchor_id);


        addView(anchorView);
        anchorViews.put(counter.get(), anchorView);

        ImageView statView = new ImageView(getContext());
        badgeImages.put(counter.get(), statView);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UIUtil.dp2px(30), UIUtil.dp2px(16));
        params.addRule(ALIGN_BOTTOM, R.id.star_aquired_anchor_id);
        params.leftMargin = UIUtil.dp2px(4);

        ViewHelper.setAlpha(statView, 0.0f);

        statView.setLayoutParams(params);

        addView(statView);

        ImageView starImage = new ImageView(getContext());

        starImages.put(counter.get(), starImage);

        RelativeLayout.LayoutParams params_star = new RelativeLayout.LayoutParams(UIUtil.dp2px(20), UIUtil.dp2px(20));
        params_star.addRule(ALIGN_PARENT_BOTTOM);
        params_star.addRule(ALIGN_PARENT_LEFT);

        starImage.setLayoutParams(params_star);

        ViewHelper.setAlpha(starImage, 0.0f);

        // The star starts turned 144 degrees, and the rise animation turns it back to 0.
        ViewHelper.setRotation(starImage, 144.0f);

        UIUtil.setBackground(starImage, UIUtil.getDrawable(R.drawable.icon_star_for_send));

        addView(starImage);
    }

    /**
     *
     * @param count 表示总获得的星数量
     */
    public void onStarAcquired(final int count){

        // Only multiples of 10 play, and only after onPreDraw has stored a size. A count of 0 also
        // passes the modulo check.
        if(count % 10 != 0 || viewWidth == 0 || viewHeight == 0){
            return;
        }

        counter.addAndGet(1);
        addStarViews();

        // Only totals of 10 and 50 get a badge image. For other multiples, such as 20, the badge
        // view has no background.
        if(count/10 == 1){
            UIUtil.setBackground(badgeImages.get(counter.get()), UIUtil.getDrawable(R.drawable.icon_star_for_10));
        }

        if(count/10 == 5){
            UIUtil.setBackground(badgeImages.get(counter.get()), UIUtil.getDrawable(R.drawable.icon_star_for_50));
        }

        // Creates the four animators for the current key and stores them under it; the set below
        // puts them in order.
        startAnimations(viewWidth, viewHeight);

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSets.put(counter.get(), animatorSet);

        // The 500 ms rise and the slide start together, and the slide waits its own 400 ms start
        // delay, so it ends near 900 ms. The two 500 ms fades begin only after the slide has ended
        // and 1500 ms have passed.
        animatorSet.play(moveAnimators.get(counter.get())).with(horizontalAnimators.get(counter.get()));
        animatorSet.play(horizontalAnimators.get(counter.get())).before(fadeOutAnimators.get(counter.get()));
        animatorSet.play(fadeOutAnimators.get(counter.get())).with(badgeFadeAnimators.get(counter.get())).after(1500);

        // With this view as the set's listener, the set's end reaches onAnimationEnd and cleans up
        // this key.
        animatorSet.addListener(this);

        animatorSet.start();

    }

    public void clearAll(){



        if(animatorSets != null && animatorSets.size() > 0){

            // Ending a running set calls onAnimationEnd, which removes that set's entries. Walking
            // from the last index keeps those removals from shifting entries that have not been
            // visited yet.
            for(int i=animatorSets.size()-1; i>=0; i--){
                AnimatorSet animator = animatorSets.valueAt(i);
                if(animator.isRunning()){
                    animator.end();
                }


            }

            // Sets that were not running are still in the array at this point and are dropped
            // here.
            animatorSets.clear();
        }

        if(getChildCount() > 0){
            removeAllViews();
        }

        // The views were all removed above, so the maps are emptied to match. counter keeps its
        // value, so the next effect still gets a fresh key.
        starImages.clear();
        badgeImages.clear();
        anchorViews.clear();

        moveAnimators.clear();
        horizontalAnimators.clear();
        fadeOutAnimators.clear();
        badgeFadeAnimators.clear();
    }


    @Override
    public void onAnimationStart(Animator animation) {
        // Acts on the star whose animator started, looked up by its key; the star's alpha goes to 1
        // when its rise starts and the badge's when its slide starts.
        int key = keyOf(moveAnimators, animation);

        if(animation == moveAnimators.get(key)){
            ViewHelper.setAlpha(starImages.get(key), 1.0f);
        }

        key = keyOf(horizontalAnimators, animation);

        if(animation == horizontalAnimators.get(key)){
            ViewHelper.setAlpha(badgeImages.get(key), 1.0f);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // The ends of the separate rise and slide animators also arrive here and are ignored; only
        // the whole set's end removes the views.
        if(animation instanceof AnimatorSet){
            int key = keyOf(animatorSets, animation);

            // Cleanup runs only when the ending set is still stored under its key.
            if(animatorSets.get(key) != animation) return;

            removeView(badgeImages.get(key));
            removeView(starImages.get(key));
            removeView(anchorViews.get(key));

            starImages.remove(key);
            badgeImages.remove(key);
            anchorViews.remove(key);

            moveAnimators.remove(key);
            horizontalAnimators.remove(key);
            fadeOutAnimators.remove(key);
            badgeFadeAnimators.remove(key);
            animatorSets.remove(key);
        }
    }

    /**
     * Finds the key under which an animator is stored, comparing by identity across every entry,
     * and returns -1 when none matches. For example, when the AnimatorSet itself reaches
     * onAnimationStart, the lookup gives -1, get returns null, and nothing changes.
     */
    private static int keyOf(SparseArray<? extends Animator> array, Animator animation) {
        for (int i = 0; i < array.size(); i++) {
            if (array.valueAt(i) == animation) {
                return array.keyAt(i);
            }
        }
        return -1;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Returns true so drawing goes ahead. The listener is removed on the first pass with a
     * non-zero size, so later size changes are not picked up.
     */
    @Override
    public boolean onPreDraw() {
        int w = getWidth();
        int h = getHeight();

        if(w > 0 && h > 0){
            getViewTreeObserver().removeOnPreDrawListener(this);
            viewWidth = w;
            viewHeight = h;
        }

        return true;
    }

    private void startAnimations(int w, int h) {
        // A star bottom-aligned at height h moves up by h - 40 dp, which brings its bottom level
        // with the anchor's bottom when there is no vertical padding. For example, h = 300 px at
        // density 3 gives 300 - 120 = 180 px up.
        float translationYMax = - (h-UIUtil.dp2px(40));

        int key = counter.get();

        //星星上移旋转动画
        float startY = starImages.get(key).getTranslationY();
        PropertyValuesHolder starMoveY = PropertyValuesHolder.ofFloat("translationY", startY, startY+translationYMax);
        PropertyValuesHolder starRotation = PropertyValuesHolder.ofFloat("rotation", ViewHelper.getRotation(starImages.get(key)), 0);
        ObjectAnimator starMoveAnimator = ObjectAnimator.ofPropertyValuesHolder(starImages.get(key),
                starMoveY, starRotation);
        moveAnimators.put(key, starMoveAnimator);

        starMoveAnimator.setDuration(500);
        starMoveAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Only the rise and the slide get this listener, which drives the alpha changes in
        // onAnimationStart; the fades do not.
        starMoveAnimator.addListener(this);

        //标识右移动画
        float trans = w - getPaddingRight() - getPaddingLeft() - UIUtil.dp2px(4) - UIUtil.dp2px(30);
        // The slide carries the badge from its 4 dp left margin until its 30 dp width meets the
        // right padding edge. For example, width 300 px, no padding and density 2 give 300 - 8 -
        // 60 = 232 px.
        float badgeStartX = badgeImages.get(key).getTranslationX();
        ObjectAnimator badgeHorizontalAnimator = ObjectAnimator.ofFloat(badgeImages.get(key), "translationX", badgeStartX, badgeStartX+trans);
        horizontalAnimators.put(key, badgeHorizontalAnimator);

        badgeHorizontalAnimator.setDuration(500);
        // OvershootInterpolator carries the badge slightly past the end point before it settles
        // back.
        badgeHorizontalAnimator.setInterpolator(new OvershootInterpolator());
        badgeHorizontalAnimator.setStartDelay(400);
        badgeHorizontalAnimator.addListener(this);

        //星星上移渐隐动画
        float starAlphaTranslationY =  -UIUtil.dp2px(10);
        // The fade starts where the rise ended and lifts the star a further 10 dp while its alpha
        // goes from 1 to 0.
        float starAlphaStartY = startY + translationYMax;
        PropertyValuesHolder starMoveYAlpha = PropertyValuesHolder.ofFloat("translationY", starAlphaStartY, starAlphaStartY+starAlphaTranslationY);
        PropertyValuesHolder starAlphaAlpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0);
        ObjectAnimator starAlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(starImages.get(key), starMoveYAlpha, starAlphaAlpha);
        fadeOutAnimators.put(key, starAlphaAnimator);

        starAlphaAnimator.setDuration(500);

        //标记渐隐动画
        float baseY = badgeImages.get(key).getTranslationY();
        // The badge also drifts 10 dp up as it fades, starting from whatever vertical translation
        // it has.
        PropertyValuesHolder badgeMoveY = PropertyValuesHolder.ofFloat("translationY", baseY, baseY+starAlphaTranslationY);
        PropertyValuesHolder badgeAlpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0);
        ObjectAnimator badgeAlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(badgeImages.get(key), badgeMoveY, badgeAlpha);
        badgeFadeAnimators.put(key, badgeAlphaAnimator);

        badgeAlphaAnimator.setDuration(500);
    }
}
