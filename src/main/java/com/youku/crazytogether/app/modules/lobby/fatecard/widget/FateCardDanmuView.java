/*
 * Shows an endless, staggered stream of text bubbles that rise from the bottom of the frame,
 * cycling through a list of strings. setDanmuTexts adds the first bubble. Each bubble is laid out
 * while invisible, and a global-layout callback then starts its animation set. When a set starts,
 * it creates and appends the next bubble, so the chain keeps itself going; when a set ends, it
 * removes its own bubble. The shared index field picks each bubble's text and tells the first
 * bubble, which starts at once, from later ones, which wait so the bubbles stay spaced apart.
 */
package com.youku.crazytogether.app.modules.lobby.fatecard.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.core.R;

import java.util.List;

/**
 * The fate card's danmu view
 */

public class FateCardDanmuView extends FrameLayout {
    public FateCardDanmuView(Context context) {
        this(context, null);
    }

    public FateCardDanmuView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FateCardDanmuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Read by createDanmuView each time a bubble is made, so it is used for the whole life of the
     * chain.
     */
    private List<String> danmuTexts;

    /**
     * While true, addDanmuView adds nothing, which ends the chain.
     */
    private boolean stopped;
    /**
     * Counts bubbles added so far; it selects the next text and marks whether a bubble is the
     * first one.
     */
    private int index;
    /**
     * The most recently created set; with several bubbles on screen it holds only the newest.
     */
    private AnimatorSet animatorSet;

    /**
     * Each call starts a new chain. The list must hold at least one text, because with an empty
     * list the modulo in createDanmuView divides by zero and throws ArithmeticException.
     */
    public void setDanmuTexts(List<String> danmuTexts) {
        this.danmuTexts = danmuTexts;

        addDanmuView(createDanmuView());
    }

    private void addDanmuView(final TextView danmuView) {
        if (stopped) {
            return;
        }

        // Appending at the end draws the newest bubble above the earlier ones.
        addView(danmuView, getChildCount());

        // This is incremented before layout, so when the second bubble's layout callback runs,
        // index is already 2 and that bubble takes the delayed branch.
        index++;

        danmuView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass, so the listener removes itself and
                // each bubble's animation starts only once.
                danmuView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                startDanmuAnimation(danmuView);
            }
        });
    }

    private TextView createDanmuView() {
        // Cycles through the list: with three texts, index 4 picks text 1.
        final int danmuIndex = index % danmuTexts.size();
        String danmuText = danmuTexts.get(danmuIndex);

        LayoutParams danmuParams = new LayoutParams(UIUtil.dip2px(102), LayoutParams.WRAP_CONTENT);
        danmuParams.gravity = Gravity.BOTTOM;

        TextView danmuView = new TextView(getContext());
        // INVISIBLE, unlike GONE, is still measured, so the layout callback sees the real width
        // and height while the bubble stays hidden until its set starts.
        danmuView.setVisibility(INVISIBLE);
        danmuView.setLayoutParams(danmuParams);
        danmuView.setTextColor(Color.parseColor("#FFFFFF"));
        danmuView.setBackgroundResource(R.drawable.lf_common_fate_card_danmu);
        danmuView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        danmuView.setText(danmuText);
        danmuView.forceLayout();
        return danmuView;
    }

    private void startDanmuAnimation(final TextView danmuView) {
        // Scaling from the bottom centre keeps the bubble anchored to the bottom edge its gravity
        // places it on.
        danmuView.setPivotX(danmuView.getWidth() / 2);
        danmuView.setPivotY(danmuView.getHeight());

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(danmuView, "scaleX", 0.5f, 1);
        scaleXAnim.setDuration(500);

        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(danmuView, "scaleY", 0.5f, 1);
        scaleYAnim.setDuration(500);

        ObjectAnimator moveAnim = ObjectAnimator.ofFloat(danmuView, "translationY", 0, -UIUtil.dip2px(100));
        moveAnim.setDuration(3000);
        moveAnim.setInterpolator(new LinearInterpolator());

        ObjectAnimator alphaAnimIn = ObjectAnimator.ofFloat(danmuView, "alpha", 0, 1);
        alphaAnimIn.setDuration(500);

        ObjectAnimator alphaAnimOut = ObjectAnimator.ofFloat(danmuView, "alpha", 1, 0);
        alphaAnimOut.setDuration(200);
        // Starting at 2800 ms, the 200 ms fade ends at the same moment as the 3000 ms rise.
        alphaAnimOut.setStartDelay(2800);

        // The delayed start below uses its own local reference, so a set assigned to this field by
        // another chain in between does not replace it.
        final AnimatorSet danmuSet = new AnimatorSet();
        animatorSet = danmuSet;
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                // Starting this set reveals the bubble and queues the next one, which keeps the
                // stream running.
                danmuView.setVisibility(VISIBLE);

                TextView newDanmuView = createDanmuView();
                addDanmuView(newDanmuView);
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                removeView(danmuView);
            }
        });
        animatorSet.playTogether(scaleXAnim, scaleYAnim, moveAnim, alphaAnimIn, alphaAnimOut);

        // index > 1 means this bubble is not the first in the chain.
        if (index > 1) {
            int danmuHeight = danmuView.getHeight();

            // wait until the previous danmu has moved up by this one's height
            float duration = UIUtil.dip2px(100) * 1.0f / 3000;
            // Speed is in pixels per millisecond: if dip2px(100) returns 300, the speed is 0.1, so
            // a 60 px bubble waits 600 ms, plus the 100 ms margin added below.
            long time = (long) (danmuHeight / duration);

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    danmuSet.start();
                }
            }, time + 100);
        } else {
            animatorSet.start();
        }
    }
}
