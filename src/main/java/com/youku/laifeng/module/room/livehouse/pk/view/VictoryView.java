/*
 * Plays a layered victory animation on image views inflated from a layout. The main victory
 * graphic first shrinks into place while fading in. A second graphic and a burst image then scale
 * up and fade out, while the background grows from nothing and is followed by an endlessly
 * rotating light. A frame animation on the star image runs alongside. start builds and runs the
 * timeline, and onDetachedFromWindow stops both animations.
 */
package com.youku.laifeng.module.room.livehouse.pk.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.youku.laifeng.module.room.R;

/**
 * 胜利动画
 */
public class VictoryView extends RelativeLayout {
    /**背景*/
    private ImageView back;
    /**散开光*/
    private ImageView sankai;
    /**星星*/
    private ImageView xingxing1;
    /**旋转光*/
    private ImageView shengguang;
    /**胜利*/
    private ImageView victory;
    /**
     * Overlay that scales up and fades out together with the burst once the main victory graphic
     * has settled.
     */
    private ImageView victory1;
    /**动画*/
    private AnimationDrawable animationDrawable;
    /**动画集合*/
    private AnimatorSet mainSet;

    public VictoryView(Context context) {
        super(context);
        init(context);
    }

    public VictoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VictoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The layout is inflated with this view as its parent, so the children are found directly on
     * it. The star image's drawable must be an AnimationDrawable, or the cast throws
     * ClassCastException.
     */
    private void init(Context context){
        View.inflate(context, R.layout.lf_layout_victory, this);
        back = findViewById(R.id.back);
        sankai = findViewById(R.id.sankai);
        xingxing1 = findViewById(R.id.xingxing);
        shengguang = findViewById(R.id.shengguang);
        victory = findViewById(R.id.victory);
        victory1 = findViewById(R.id.victory1);
        animationDrawable = (AnimationDrawable) xingxing1.getDrawable();
    }

    /**
     * Runs only when the view comes from XML, so an instance built in code does not animate until
     * its caller invokes start.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        start();
    }

    /**
     * 开始
     */
    public void start(){
        //victory1放大消失
        final ObjectAnimator victory1ScaleX = ObjectAnimator.ofFloat(victory1, "scaleX", 1.0f, 1.5f);
        final ObjectAnimator victory1ScaleY = ObjectAnimator.ofFloat(victory1, "scaleY", 1.0f, 1.5f);
        final ObjectAnimator victory1Alpha = ObjectAnimator.ofFloat(victory1, "alpha", 0.4f, 0.0f);
        victory1ScaleX.setInterpolator(new DecelerateInterpolator());
        victory1ScaleY.setInterpolator(new DecelerateInterpolator());
        victory1Alpha.setInterpolator(new DecelerateInterpolator());
        victory1ScaleX.setDuration(150);
        victory1ScaleY.setDuration(150);
        victory1Alpha.setDuration(150);

        //victory中心向外发散
        final ObjectAnimator vistoryScaleX = ObjectAnimator.ofFloat(victory, "scaleX", 3.8f, 0.5f, 1.0f);
        final ObjectAnimator vistoryScaleY = ObjectAnimator.ofFloat(victory, "scaleY", 3.8f, 0.5f, 1.0f);
        final ObjectAnimator vistoryAlpha = ObjectAnimator.ofFloat(victory, "alpha", 0.0f, 1.0f);
        vistoryScaleY.setDuration(400);
        vistoryScaleX.setDuration(400);
        vistoryAlpha.setDuration(400);
        vistoryScaleX.setInterpolator(new AccelerateInterpolator());
        vistoryScaleY.setInterpolator(new AccelerateInterpolator());

        //back耀眼向外发散
        final ObjectAnimator backScaleX = ObjectAnimator.ofFloat(back, "scaleX", 0f, 1.0f);
        final ObjectAnimator backScaleY = ObjectAnimator.ofFloat(back, "scaleY", 0f, 1.0f);
        backScaleX.setInterpolator(new AccelerateInterpolator());
        backScaleY.setInterpolator(new AccelerateInterpolator());
        backScaleX.setDuration(800);
        backScaleY.setDuration(800);


        //shengguang旋转
        final ObjectAnimator shengguangAni = ObjectAnimator.ofFloat(shengguang, "rotation", 0f, 360f);
        shengguangAni.setInterpolator(new LinearInterpolator());
        shengguangAni.setDuration(3000);
        // One full turn takes 3000 ms, about 120 degrees per second, and it repeats until
        // cancelled.
        shengguangAni.setRepeatCount(ValueAnimator.INFINITE);


        //sankai中心向外缩放，闪到消失
        final ObjectAnimator sankaiScaleX = ObjectAnimator.ofFloat(sankai, "scaleX", 0.5f, 1.0f);
        final ObjectAnimator sankaiScaleY = ObjectAnimator.ofFloat(sankai, "scaleY", 0.5f, 1.0f);
        final ObjectAnimator sankaiAlpha = ObjectAnimator.ofFloat(sankai, "alpha", 1.0f, 0.0f);
        sankaiScaleX.setInterpolator(new DecelerateInterpolator());
        sankaiScaleY.setInterpolator(new DecelerateInterpolator());
        sankaiScaleX.setDuration(350);
        sankaiScaleY.setDuration(350);
        // Alpha runs 50 ms longer than the scale, so the burst keeps fading after it stops
        // growing, and victory1Set lasts 400 ms.
        sankaiAlpha.setDuration(400);

        mainSet = new AnimatorSet();
        AnimatorSet victory1Set = new AnimatorSet();
        AnimatorSet backSet = new AnimatorSet();

        victory1Set.play(victory1ScaleX).with(victory1ScaleY)
                .with(victory1Alpha).with(sankaiScaleX)
                .with(sankaiScaleY).with(sankaiAlpha);

        // The background grows for 800 ms, and only then does the rotation start.
        backSet.play(backScaleX).with(backScaleY).before(shengguangAni);

        // Timeline: 0–400 ms the victory graphic enters. At 400 ms victory1Set and backSet start
        // together. victory1Set ends at 800 ms. The rotation begins at 1200 ms and never ends, so
        // mainSet does not finish on its own.
        mainSet.play(vistoryScaleX).with(vistoryScaleY).with(vistoryAlpha)
                .before(victory1Set).before(backSet);

        mainSet.start();
        // The star frames start at time 0, independent of mainSet.
        animationDrawable.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(animationDrawable != null){
            animationDrawable.stop();
        }
        // mainSet stays null if start never ran. Cancelling it also halts the infinite rotation
        // once the view leaves the window.
        if(mainSet != null){
            mainSet.cancel();
        }
    }
}
