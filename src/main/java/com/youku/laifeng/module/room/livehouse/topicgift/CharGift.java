/*
 * Drops gift images into a RelativeLayout and animates them. dropGift loads the image
 * asynchronously and, only after a successful load, adds the inflated view to the root and to the
 * static cache, then starts its animation. The animation picks a random lane away from the
 * previous gift, drops the view, bounces it to double size, fades its label in and then shrinks
 * and fades the view out, removing it at the end. Shared state is the most recent root, the most
 * recent AnimatorSet and the last lane used. release clears all of these views.
 */
package com.youku.laifeng.module.room.livehouse.topicgift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.module.room.R;

import java.util.ArrayList;
import java.util.List;

public class CharGift {
    private AnimatorSet mAnimSet = null;
    private RelativeLayout mRootView;
    private static List<View> mGiftCache = new ArrayList<>();
    private Gift mOccupiedGift;

    /**
     * x/y and pathwayX/pathwayY are the two edges, on the same horizontal axis, of a 40dp gift and
     * a 100dp lane centred on center. For example, if dip2px gives 80 and 200, then center 500
     * yields x = 460, y = 540, pathwayX = 400 and pathwayY = 600.
     */
    public static class Gift {
        public int x;
        public int y;
        public int center;

        public int pathwayX;
        public int pathwayY;

        public static final int PATHWAY_SIZE = 100;
        public static final int GIFT_SIZE = 40;

        public Gift(int centerPoint) {
            center = centerPoint;
            x = centerPoint - UIUtil.dip2px(GIFT_SIZE) / 2;
            y = centerPoint + UIUtil.dip2px(GIFT_SIZE) / 2;
            pathwayX = centerPoint - UIUtil.dip2px(PATHWAY_SIZE) / 2;
            pathwayY = centerPoint + UIUtil.dip2px(PATHWAY_SIZE) / 2;
        }
    }

    /**
     * The holder class is initialised on the first call, so the JVM creates INSTANCE lazily and
     * exactly once.
     */
    public static final CharGift getInstance() {
        return CharGiftHolder.INSTANCE;
    }

    private static class CharGiftHolder {
        private static final CharGift INSTANCE = new CharGift();
    }

    /**
     * 掉落礼物
     * @param root 为礼物容器
     */
    public void dropGift(Context context, final RelativeLayout root, String giftUrl){

        if (context == null || root == null || TextUtils.isEmpty(giftUrl)){
            return;
        }
        // Each call replaces the stored root, and release and later animations use whichever root
        // was passed last.
        mRootView = root;
        final View gitfView = View.inflate(context, R.layout.lf_view_chargift, null);
        final TextView tv = (TextView) gitfView.findViewById(R.id.tv);
        final ImageView iv = (ImageView) gitfView.findViewById(R.id.iv);
        ImageLoader.getInstance().displayImage(giftUrl,
                iv,
                LFImageLoaderTools.getInstance().getGiftRectOption(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    // The view is added only here. On load failure or cancellation, the inflated
                    // view is simply dropped.
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Forces the image to a GIFT_SIZE square whatever the bitmap's size.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UIUtil.dip2px(Gift.GIFT_SIZE), UIUtil.dip2px(Gift.GIFT_SIZE));
                        iv.setLayoutParams(lp);
                        // The label starts hidden because the animation fades it in later.
                        tv.setAlpha(0f);
                        root.addView(gitfView);
                        // Cached so that release can remove the view even while it is still
                        // animating.
                        mGiftCache.add(gitfView);
                        startAnimation(gitfView);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

    }

    public void release(){
        if (mAnimSet != null){
            // Cancelling also ends the set, so its end listener removes that view from the cache
            // before the loop below runs.
            mAnimSet.cancel();
            mAnimSet = null;
        }
        if (mRootView != null){
            for (View view : mGiftCache){
                if (view != null){
                    mRootView.removeView(view);
                }
            }
        }
        mGiftCache.clear();
    }

    /**
     * Returns null when there is no root. Otherwise the centre is uniform in [lane, width - lane).
     * For example, with width 1080 and lane 200, the centre is 200 + random × 680, giving 200 to
     * 879.
     */
    private Gift makeAvailableGift() {
        Gift gift = null;
        if (mRootView != null){
            int current = UIUtil.dip2px(Gift.PATHWAY_SIZE);
            int center = current + (int) (Math.random() * (mRootView.getWidth() - current * 2));
            gift = new Gift(center);
            // Retries until the lane clears the previous gift's lane, as long as such a lane fits;
            // only the most recent gift is checked.
            while (isOccupied(gift) && (mOccupiedGift.center >= current * 2
                    || mOccupiedGift.center + current * 2 < mRootView.getWidth())) {
                center = current + (int) (Math.random() * (mRootView.getWidth() - (current * 2)));
                gift = new Gift(center);
            }
            // Remembered so that the next drop avoids this lane.
            mOccupiedGift = gift;
        }
        return gift;
    }

    /**
     * The condition reduces to the two lanes' left edges being less than one lane width apart. For
     * example, with a lane of 200 and an old pathwayX of 400, a new 550 counts as occupied and 650
     * does not. It is always false before any gift has been placed.
     */
    private boolean isOccupied(Gift gift) {
        if (mOccupiedGift != null) {
            if (((gift.pathwayX < mOccupiedGift.pathwayX)
                    || (gift.pathwayX < mOccupiedGift.pathwayX + UIUtil.dip2px(Gift.PATHWAY_SIZE))) &&
                    ((gift.pathwayX > mOccupiedGift.pathwayX)
                            || (gift.pathwayX + UIUtil.dip2px(Gift.PATHWAY_SIZE) > mOccupiedGift.pathwayX))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 开始动画
     *
     */
    private void startAnimation(final View view) {
        if (mRootView == null){
            return;
        }

        TextView tv = (TextView) view.findViewById(R.id.tv);

        Gift gift = makeAvailableGift();
        // With no lane, the view stays in the root and the cache without animating until release
        // removes it.
        if (gift == null){
            return;
        }

        int x = gift.x;
        view.setTranslationX(x);

        // Falls from one gift height above the top to 30% of the root's height, slowing as it
        // goes.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", -UIUtil.dip2px(Gift.GIFT_SIZE), (int)(mRootView.getHeight() * 0.3));
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1, 2);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1, 2);
        ObjectAnimator scaleXForfadeout = ObjectAnimator.ofFloat(view, "scaleX", 2, 0);
        ObjectAnimator scaleYForfadeout = ObjectAnimator.ofFloat(view, "scaleY", 2, 0);
        ObjectAnimator alphaForfadeout = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        ObjectAnimator tvAlphaforfadeout = ObjectAnimator.ofFloat(tv, "alpha", 0, 1);
        translationY.setDuration(800);
        scaleX.setDuration(500);
        scaleY.setDuration(500);
        scaleXForfadeout.setDuration(500);
        scaleYForfadeout.setDuration(500);
        alphaForfadeout.setDuration(500);
        tvAlphaforfadeout.setDuration(500);
        translationY.setInterpolator(new DecelerateInterpolator());
        scaleX.setInterpolator(new BounceInterpolator());
        scaleY.setInterpolator(new BounceInterpolator());

        // Only the newest set is kept, so release can cancel only the most recent drop. Timeline:
        // the fall runs from 0 to 800 ms, the bounce to 2x from 800 to 1300 ms, and the label
        // fade-in from 1300 to 1800 ms. The shrink and fade-out waits both for the bounce and for
        // the 2000 ms delay, which counts from the set's start, so it runs from 2000 to 2500 ms.
        mAnimSet = new AnimatorSet();
        mAnimSet.play(translationY);
        mAnimSet.play(scaleX).with(scaleY).after(translationY);
        mAnimSet.play(tvAlphaforfadeout).after(scaleX);
        mAnimSet.play(scaleXForfadeout).with(scaleYForfadeout).with(alphaForfadeout).after(scaleX).after(2000);
        mAnimSet.start();
        // The listener is added just after start(), which is early enough because the set ends
        // asynchronously.
        mAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // 结束后移除礼物视图
                if (mRootView != null) {
                    // Runs on normal end and after cancel. Together with the next line, it removes
                    // the view from both the layout and the cache.
                    mRootView.removeView(view);
                }
                mGiftCache.remove(view);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

}
