/*
 * Surface lifecycle drives playback here: surfaceCreated builds a fresh ActorThread and starts it
 * if setActors has already supplied a non-empty list. surfaceDestroyed calls stop, which lowers
 * the thread's running flag and drops both actor lists, so setActors has to run before the surface
 * appears for anything to play. The badge geometry is computed once, in the constructor, by
 * setupCounter, which fills counterBounds, symbolBounds and one DigitSprite per decimal digit, all
 * in pixels. ActorThread, PlayRunnable, ActorView and DigitSprite are each handed this view when
 * created.
 */
package com.youku.laifeng.liblivehouse.widget.frameAnimation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.baseutil.utils.ImageUtils;

import java.util.ArrayList;

/*
 * Transparent surface that plays frame animations and shows a counter badge:
 * a background, a multiplication sign and one image per digit of the count.
 */

public class ActorRender extends SurfaceView implements
        SurfaceHolder.Callback {
    private static String logTag = "frameAnimActors";
    /**
     * Seeds remainingCount for every new instance.
     */
    static int defaultCount = 5;

    // counter bg params
    static int counterWidth = 120;
    /**
     * Badge box in dp; setupCounter converts it to pixels for counterBounds but uses the raw dp
     * width to center the sign and digits.
     */
    static int counterHeight = 48;

    // counter symbol bg params
    private static int digitWidth = 15;
    /**
     * Used as the width of the multiplication sign, not of a digit: setupCounter sizes
     * symbolBounds with it and subtracts it when centering.
     */
    private static int symbolHeight = 15;
    private static int symbolGap = 2;
    private static int symbolBottomMargin = 12;

    // counter num paras
    private static int digitBaseWidth = 23;
    /**
     * Full cell width of a digit in dp; digits 1 and 5 get 0.6 and 0.8 of it, all digits keep
     * digitHeight.
     */
    private static int digitHeight = 23;
    private static int digitBottomMargin = 8;

    SurfaceHolder holder;
    private ActorThread animationThread = null;;
    ActorSource actorSource = null;
    ArrayList<FrameAnimData> actors;
    ArrayList<ActorView> renderActors;

    /**
     * Holds the count passed to the constructor, the same value setupCounter lays out.
     */
    int frameIndex = 0;

    Bitmap counterBackground;
    Bitmap counterCross;

    /**
     * Pixel rectangles filled by setupCounter: counterBounds is the whole badge at the origin,
     * symbolBounds the sign, and digitCells holds one sprite per digit, most significant first.
     */
    Rect counterBounds = new Rect();
    Rect symbolBounds = new Rect();
    ArrayList<DigitSprite> digitCells = new ArrayList<DigitSprite>();

    int currentFrame = 0;
    int remainingCount = ActorRender.defaultCount;

    Object lock = new Object();
    private final int defaultDuration = 80;

    /**
     * The counter layout is built here only, so a different count needs a new view; playback waits
     * for surfaceCreated.
     */
    public ActorRender(Context context, int count) {
        super(context);
        actors = null;
        renderActors = null;
        this.frameIndex = count;

        holder = getHolder();
        holder.addCallback(this);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        setupCounter(count);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Keeps the given list itself, not a copy, and gives each actor an ActorView starting on frame
     * 0; an actor with no frames throws inside the try, is printed, and leaves renderActors with
     * only the actors before it. Returns this so calls can chain.
     */
    public ActorRender setActors(ArrayList<FrameAnimData> data,
            ActorSource source) {
        try {
            this.actorSource = source;
            this.actors = data;
            this.renderActors = new ArrayList<ActorView>();

            for (int i = 0; i < actors.size(); i++) {
                ActorView tView = new ActorView(this);
                tView.bitmap = actors.get(i).frames.get(0);

                renderActors.add(tView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Needs the thread made by surfaceCreated, not yet started, since a Java thread can be started
     * once; a null or empty actor list only logs and returns false.
     */
    public boolean play() {
        boolean retcode = true;
        if (actors != null && actors.size() > 0) {
            animationThread.running = true;
            animationThread.start();
        } else {
            retcode = false;
            Log.e(logTag, "play mActorList InValid");
        }

        return retcode;
    }

    public boolean isPlaying() {
        return (animationThread == null) ? false : animationThread.running;
    }

    /**
     * Only lowers the running flag, leaving the thread to exit on its own; because actors is the
     * caller's list, clear() empties that list too. play then returns false until setActors runs
     * again.
     */
    public boolean stop() {
        if (animationThread != null) {
            animationThread.running = false;
        }

        animationThread = null;
        if (renderActors != null) {
            renderActors.clear();
            renderActors = null;
        }

        if (actors != null) {
            actors.clear();
            actors = null;
        }

        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new thread every time the surface appears, since a finished thread cannot be
        // restarted; play runs before the transparent clear frame is posted.
        this.animationThread = new ActorThread(this);
        this.play();
        drawClear(holder);
    }

    private void drawClear(SurfaceHolder holder) {
        // lockCanvas can return null when the surface is not usable, and then nothing is drawn.
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            // CLEAR mode sets pixels to fully transparent rather than blending over them.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Ends playback before the surface goes away, so the thread is not left drawing to it.
        this.stop();
    }

    /**
     * Each call starts a separate thread running PlayRunnable with the given duration; earlier
     * ones are neither tracked nor joined.
     */
    public void startCountAnimation(int animDuration) {
        (new Thread(new PlayRunnable(this, animDuration))).start();
    }

    private void setupCounter(int counterNum) {
        // get bg & cross

        this.counterBackground = ImageUtils
                .drawableToBitmap(this.getResources().getDrawable(DrawableIds.lf_frameanim_counter_bk));
        this.counterCross = ImageUtils
                .drawableToBitmap(this.getResources().getDrawable(DrawableIds.lf_frameanim_counter_x));
        // get counterNum
        int count = counterNum;
        // Splits the count into decimal digits, filling the array from its last slot: 125 gives
        // [1, 2, 5].
        String countStr = "" + count;
        int[] counterNums = new int[countStr.length()];
        for (int i = counterNums.length - 1; i >= 0; i--) {
            counterNums[i] = count % 10;
            count /= 10;
        }
        // counter size
        this.counterBounds.left = 0;
        this.counterBounds.top = 0;
        this.counterBounds.right = DensityUtil.dpToPx(counterWidth);
        this.counterBounds.bottom = DensityUtil.dpToPx(counterHeight);

        // counter symbol size
        int dmagicIndex;
        int distX;
        int counterNumsTotalWidth = 0;
        int[] arr$ = counterNums;
        int len$ = counterNums.length;

        for (int i$ = 0; i$ < len$; i$++) {
            dmagicIndex = arr$[i$];
            // Digit 1 uses 0.6 and digit 5 uses 0.8 of digitBaseWidth; widths are summed in dp
            // with truncation, so 125 gives 13 + 23 + 18 = 54.
            float scale = dmagicIndex != 1 ? (dmagicIndex == 5 ? 0.8F : 1.0F)
                    : 0.6F;
            counterNumsTotalWidth += (int) (digitBaseWidth * scale);
        }

        // Centers sign plus digits in the dp badge width: for 125, (120 - 54 - 15) / 2 = 25 by
        // integer division, so the sign spans 25 to 40 dp.
        distX = (counterWidth - counterNumsTotalWidth - digitWidth) / 2;

        this.symbolBounds.left = DensityUtil.dpToPx(distX);
        // Sign and digits are positioned up from the bottom edge: the sign's top is 48 - 15 - 12 =
        // 21 dp and its bottom 36 dp.
        this.symbolBounds.top = DensityUtil.dpToPx(counterHeight - symbolHeight
                - symbolBottomMargin);
        this.symbolBounds.right = DensityUtil.dpToPx(distX
                + digitWidth);
        this.symbolBounds.bottom = this.symbolBounds.top + DensityUtil.dpToPx(symbolHeight);

        // digits are laid out after the symbol, overlapping by 1dp
        int itemControlX = this.symbolBounds.right
                + DensityUtil.dpToPx(symbolGap);
        arr$ = counterNums;
        len$ = counterNums.length;

        for (int i$ = 0; i$ < len$; i$++) {
            dmagicIndex = arr$[i$];
            float scale = dmagicIndex != 1 ? (dmagicIndex == 5 ? 0.8F : 1.0F)
                    : 0.6F;

            // Each digit value maps to a drawable looked up by name in the application's package.
            String digitName = "lf_frameanim_count_num" + dmagicIndex;
            int resId = this.getResources().getIdentifier(digitName, "drawable",
                    LibAppApplication.getInstance().getPackageName());
            DigitSprite digitSprite = new DigitSprite(
                    this);
            digitSprite.bitmap = ImageUtils.drawableToBitmap(this.getResources()
                    .getDrawable(resId));
            digitSprite.bounds.left = itemControlX;
            digitSprite.bounds.right = digitSprite.bounds.left
                    + DensityUtil.dpToPx(scale * digitBaseWidth);
            // Digit cells run from 48 - 23 - 8 = 17 dp to 40 dp, taller than the sign and ending 4
            // dp below it.
            digitSprite.bounds.top = DensityUtil.dpToPx(counterHeight - digitHeight
                    - digitBottomMargin);
            digitSprite.bounds.bottom = digitSprite.bounds.top
                    + DensityUtil.dpToPx(digitHeight);
            this.digitCells.add(digitSprite);
            itemControlX += digitSprite.bounds.width() - DensityUtil.dpToPx(1.0F);
        }
    }

}
