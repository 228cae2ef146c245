/*
 * Plays a one-shot victory animation on a RelativeLayout. Each constructor inflates a layout,
 * looks up six image views and loads remote images into four of them. start() then chains object
 * animators and a frame animation over those views. init must run before start, because start
 * reads the view fields and animationDrawable. animatorSet0 is kept in a field so that
 * onDetachedFromWindow can cancel it along with the frame animation.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.laifengcontainer.R;

public class VictoryView extends RelativeLayout {
    /**
     * When a patch is registered for a method's key, AndroidInstantRuntime.support returns true,
     * and the method passes its arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    private ImageView back;
    private ImageView sankai;
    private ImageView xingxing1;
    private ImageView shengguang;
    private ImageView victory;
    private ImageView victory1;
    /**
     * Taken from xingxing1's drawable, so the layout must give that view an AnimationDrawable or
     * the cast in init throws ClassCastException.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Root of the animator chain, and null until start runs, which is why onDetachedFromWindow
     * checks it before cancelling.
     */
    private AnimatorSet animatorSet0;

    public VictoryView(Context context) {
        super(context);
        init(context);
    }

    public VictoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VictoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40089")) {
            change.ipc$dispatch("40089", new Object[]{this, context});
            return;
        }
        // Inflates into this view itself, so the findViewById calls below resolve among the
        // inflated children.
        inflate(context, R.layout.lfcontainer_layout_victory, this);
        back = findViewById(R.id.back);
        sankai = findViewById(R.id.sankai);
        xingxing1 = findViewById(R.id.xingxing);
        shengguang = findViewById(R.id.shengguang);
        victory = findViewById(R.id.victory);
        victory1 = findViewById(R.id.victory1);
        animationDrawable = (AnimationDrawable) xingxing1.getDrawable();
        // Only back, shengguang, victory and victory1 get remote images, and the last two load the
        // same address, so the fading burst on victory1 overlays the same picture as victory.
        ServiceLocator.getService(IImageFacotry.class).displayRect("https://images.example/pk/victory_back.png", back);
        ServiceLocator.getService(IImageFacotry.class).displayRect("https://images.example/pk/victory_light.png", shengguang);
        ServiceLocator.getService(IImageFacotry.class).displayRect("https://images.example/pk/victory_text.png", victory);
        ServiceLocator.getService(IImageFacotry.class).displayRect("https://images.example/pk/victory_text.png", victory1);
    }


    @Override
    protected void onFinishInflate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40092")) {
            change.ipc$dispatch("40092", new Object[]{this});
            return;
        }
        super.onFinishInflate();
        // onFinishInflate runs only when this view is inflated from XML, so a VictoryView built in
        // code must call start itself.
        start();
    }


    public void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40096")) {
            change.ipc$dispatch("40096", new Object[]{this});
            return;
        }


        //前面的爆炸
        ObjectAnimator sxbaozhaScale = ObjectAnimator.ofFloat(victory1, "scaleX", 1f, 1.5f);
        ObjectAnimator syyuanbaoScale = ObjectAnimator.ofFloat(victory1, "scaleY", 1f, 1.5f);
        ObjectAnimator aahahaha = ObjectAnimator.ofFloat(victory1, "alpha", 0.4f, 0f);

        sxbaozhaScale.setInterpolator(new DecelerateInterpolator());
        syyuanbaoScale.setInterpolator(new DecelerateInterpolator());
        aahahaha.setInterpolator(new DecelerateInterpolator());
        sxbaozhaScale.setDuration(150);
        syyuanbaoScale.setDuration(150);
        aahahaha.setDuration(150);


        //victory
        ObjectAnimator logoAnimatorx = ObjectAnimator.ofFloat(victory, "scaleX", 3.8f, 0.5f, 1f);
        ObjectAnimator logoAnimatory = ObjectAnimator.ofFloat(victory, "scaleY", 3.8f, 0.5f, 1f);
        // The three scale keyframes share one AccelerateInterpolator over 400 ms, so victory
        // shrinks from 3.8x past 0.5x and settles at 1x while fading in.
        ObjectAnimator alhpa = ObjectAnimator.ofFloat(victory, "alpha", 0.0f, 1f);
        logoAnimatory.setDuration(400);
        logoAnimatorx.setDuration(400);
        alhpa.setDuration(400);

        logoAnimatorx.setInterpolator(new AccelerateInterpolator());
        logoAnimatory.setInterpolator(new AccelerateInterpolator());


        //背后的大圆
        ObjectAnimator scale = ObjectAnimator.ofFloat(back, "scaleX", 0f, 1f);
        ObjectAnimator scaley = ObjectAnimator.ofFloat(back, "scaleY", 0f, 1f);

        scale.setInterpolator(new AccelerateInterpolator());
        scaley.setInterpolator(new AccelerateInterpolator());
        scale.setDuration(800);
        scaley.setDuration(800);

        //版线旋转
        ObjectAnimator ss = ObjectAnimator.ofFloat(shengguang, "rotation", 0f, 360f);
        ss.setInterpolator(new LinearInterpolator());
        ss.setDuration(3000);
        // The glow keeps turning once per 3000
        // ms. This means animatorSet2 and animatorSet0 never report an end.
        ss.setRepeatCount(ValueAnimator.INFINITE);


        //爆炸
        ObjectAnimator bzscaleX = ObjectAnimator.ofFloat(sankai, "scaleX", 0.5f, 1f);
        ObjectAnimator bzscaleY = ObjectAnimator.ofFloat(sankai, "scaleY", 0.5f, 1f);
        ObjectAnimator bzalpha = ObjectAnimator.ofFloat(sankai, "alpha", 1f, 0f);

        bzscaleX.setInterpolator(new DecelerateInterpolator());
        bzscaleY.setInterpolator(new DecelerateInterpolator());

        bzscaleX.setDuration(350);
        bzscaleY.setDuration(350);
        // The fade runs 50 ms longer than the scale, so sankai keeps fading after it stops
        // growing.
        bzalpha.setDuration(400);


        animatorSet0 = new AnimatorSet();
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet animatorSet2 = new AnimatorSet();

        animatorSet.play(sxbaozhaScale).with(syyuanbaoScale).with(aahahaha).with(bzscaleX).with(bzscaleY).with(bzalpha);
        // back grows for 800 ms before the endless rotation ss begins.
        animatorSet2.play(scale).with(scaley).before(ss);
        // Timing traced: victory grows in from 0 to 400 ms. At 400 ms both animatorSet and
        // animatorSet2 start. victory1's burst ends at 550 ms and sankai's at 800 ms. back reaches
        // full size at 1200 ms, after which shengguang rotates until the chain is cancelled.
        animatorSet0.play(logoAnimatorx).with(logoAnimatory).with(alhpa).before(animatorSet).before(animatorSet2);
        animatorSet0.start();


        // The frame animation starts at once, alongside the chain rather than after it.
        animationDrawable.start();
    }


    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40100")) {
            change.ipc$dispatch("40100", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Stopping on detach is needed because the rotation never ends by itself. The null checks
        // cover a view detached before start ever ran.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        if (animatorSet0 != null) {
            animatorSet0.cancel();
        }
    }
}
