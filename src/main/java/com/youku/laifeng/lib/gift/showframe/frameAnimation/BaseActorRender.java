/*
 * Supplies the count overlay that ActorRender draws: a background, an x icon and one image per
 * decimal digit of count. layoutCounter lays these out once in counter-local pixels, and
 * drawCounter draws them at a fixed offset in fade-in, steady or fade-out mode. layoutCounter must
 * run before drawCounter, which reads the bitmaps and rects it fills. fadeInStep and fadeOutStep
 * are only ever stepped, never reset, so an instance fades in and out once. Counts below 2 are
 * never drawn.
 */
package com.youku.laifeng.lib.gift.showframe.frameAnimation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.SurfaceView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.BitmapUtil;
import com.youku.live.laifengcontainer.R;

import java.util.ArrayList;

/**
 * 【类作用描述】 abstract类定义了一些共用的函数和计数器绘制
 */
public abstract class BaseActorRender extends SurfaceView {
    private static transient IpChange $ipChange;
    /**
     * Number of alpha steps used for both the fade-in and the fade-out.
     */
    private static int fadeSteps = 5;
    private int count = 0;
    /**
     * All sizes here are in dp and go through Utils.DpToPx, including the x icon size, which
     * carries no Dp suffix.
     */
    protected static int counterWidthDp = 120;
    protected static int counterHeightDp = 48;
    protected static int xIconWidth = 15;
    protected static int xIconHeight = 15;
    protected static int digitGapDp = 2;
    protected static int xIconTopMarginDp = 12;
    protected static int digitWidthDp = 23;
    protected static int digitHeightDp = 23;
    protected static int digitBottomMarginDp = 8;

    /**
     * Rects in counter-local pixels; drawCounter shifts them by its offset when drawing.
     */
    protected Rect backgroundRect = new Rect();
    protected Rect xIconRect = new Rect();
    private ArrayList<DigitSprite> digitSprites = new ArrayList<DigitSprite>();
    protected Bitmap counterBackground;
    protected Bitmap xIcon;
    private int fadeInStep = 0;
    private int fadeOutStep;

    public BaseActorRender(final Context context, final int count) {
        super(context);
        this.fadeOutStep = BaseActorRender.fadeSteps;
        this.count = count;
    }

    /**
     * Splits number into decimal digits, most significant first; for 123 the array becomes
     * [1,2,3], and for 0 it is [0]. Digit bitmaps are loaded by resource name and placed left to
     * right after the x icon.
     */
    protected void layoutCounter(int number) {
        if (AndroidInstantRuntime.support(BaseActorRender.$ipChange, "38074")) {
            BaseActorRender.$ipChange.ipc$dispatch("38074", new Object[]{this, number});
            return;
        }
        this.counterBackground = BitmapUtil.decodeResource(this.getResources(), R.drawable.lf_frameanim_counter_bk);
        this.xIcon = BitmapUtil.decodeResource(this.getResources(), R.drawable.lf_frameanim_counter_x);
        final int length = (number + "").length();
        final int[] array = new int[length];
        for (int i = length - 1; i >= 0; --i) {
            array[i] = number % 10;
            number /= 10;
        }
        this.backgroundRect.left = 0;
        this.backgroundRect.top = 0;
        this.backgroundRect.right = Utils.DpToPx(BaseActorRender.counterWidthDp);
        this.backgroundRect.bottom = Utils.DpToPx(BaseActorRender.counterHeightDp);
        final int length2 = array.length;
        int digitsWidth = 0;
        // First pass: total digit width in dp, where 1 is 0.6 and 5 is 0.8 of a full digit. This
        // width centers the icon and digits together. For 15: 13.8 truncates to 13, plus 18.4
        // gives 31, so the icon's left edge is (120-31-15)/2 = 37 dp.
        for (int j = 0; j < length2; ++j) {
            final int digit = array[j];
            float widthScale;
            if (digit == 1) {
                widthScale = 0.6f;
            } else if (digit == 5) {
                widthScale = 0.8f;
            } else {
                widthScale = 1.0f;
            }
            digitsWidth = (int) (digitsWidth + widthScale * BaseActorRender.digitWidthDp);
        }
        final int xIconLeftDp = (BaseActorRender.counterWidthDp - digitsWidth - BaseActorRender.xIconWidth) / 2;
        this.xIconRect.left = Utils.DpToPx(xIconLeftDp);
        // The icon's bottom sits 12 dp above the counter's bottom: 48-15-12 = 21 dp from the top.
        this.xIconRect.top = Utils.DpToPx(BaseActorRender.counterHeightDp - BaseActorRender.xIconHeight - BaseActorRender.xIconTopMarginDp);
        this.xIconRect.right = Utils.DpToPx(xIconLeftDp + BaseActorRender.xIconWidth);
        this.xIconRect.bottom = this.xIconRect.top + Utils.DpToPx(BaseActorRender.xIconHeight);
        int left = this.xIconRect.right + Utils.DpToPx(BaseActorRender.digitGapDp);
        final int[] array2 = array;
        for (int length3 = array2.length, k = 0; k < length3; ++k) {
            final int digit = array2[k];
            float widthScale;
            if (digit == 1) {
                widthScale = 0.6f;
            } else if (digit == 5) {
                widthScale = 0.8f;
            } else {
                widthScale = 1.0f;
            }
            // The drawable is found by name with the digit appended, in the package of
            // AppContext's context.
            final int identifier = this.getResources().getIdentifier("lf_frameanim_count_num" + digit, "drawable", AppContext.getContext().getPackageName());
            final DigitSprite digitSprite = new DigitSprite();
            digitSprite.bitmap = BitmapUtil.decodeResource(this.getResources(), identifier);
            digitSprite.rect.left = left;
            digitSprite.rect.right = digitSprite.rect.left + Utils.DpToPx(BaseActorRender.digitWidthDp * widthScale);
            // Each digit's bottom sits 8 dp above the counter's bottom: 48-23-8 = 17 dp from the
            // top.
            digitSprite.rect.top = Utils.DpToPx(BaseActorRender.counterHeightDp - BaseActorRender.digitHeightDp - BaseActorRender.digitBottomMarginDp);
            digitSprite.rect.bottom = digitSprite.rect.top + Utils.DpToPx(BaseActorRender.digitHeightDp);
            this.digitSprites.add(digitSprite);
            // Each next digit starts 1 dp inside the previous one, so adjacent digits overlap
            // slightly.
            left = left + digitSprite.rect.width() - Utils.DpToPx(1.0f);
        }
    }

    /**
     * Returns true while fade steps remain. Enum_Start raises the alpha over 5 calls (51, 102,
     * 153, 204, 255), then returns false at 255. Enum_Stop counts fadeOutStep down from 5 (160,
     * 120, 80, 40), then returns false at 0. Enum_Drawing draws at full opacity and returns false.
     */
    protected boolean drawCounter(final Canvas canvas, final Enum_Count enum_Count) {
        if (AndroidInstantRuntime.support(BaseActorRender.$ipChange, "38082")) {
            return (boolean) BaseActorRender.$ipChange.ipc$dispatch("38082", new Object[]{this, canvas, enum_Count});
        }
        // Nothing is drawn and false is returned, so the callers' fade loops end after a single
        // pass.
        if (this.count < 2) {
            return false;
        }
        canvas.save();
        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(-1);
        paint.setAntiAlias(true);
        boolean keepFading = true;
        switch (enum_Count) {
            case Enum_Start: {
                if (this.fadeInStep < BaseActorRender.fadeSteps) {
                    ++this.fadeInStep;
                    paint.setAlpha((int) (255.0 / BaseActorRender.fadeSteps * this.fadeInStep));
                    break;
                }
                paint.setAlpha(255);
                keepFading = false;
                break;
            }
            case Enum_Stop: {
                if (this.fadeOutStep > 1) {
                    --this.fadeOutStep;
                    paint.setAlpha((int) (200.0 / BaseActorRender.fadeSteps * this.fadeOutStep));
                    break;
                }
                paint.setAlpha(0);
                keepFading = false;
                break;
            }
            default: {
                keepFading = false;
                break;
            }
        }
        // offsetX places the counter against the right edge; offsetY is three quarters of the view
        // width minus the counter height.
        final int offsetX = this.getWidth() - Utils.DpToPx(BaseActorRender.counterWidthDp);
        final int offsetY = this.getWidth() * 3 / 4 - Utils.DpToPx(BaseActorRender.counterHeightDp);
        // The background, icon and digits share one paint, so they fade together.
        canvas.drawBitmap(this.counterBackground, new Rect(0, 0, this.counterBackground.getWidth(), this.counterBackground.getHeight()), new Rect(this.backgroundRect.left + offsetX, this.backgroundRect.top + offsetY, this.backgroundRect.left + offsetX + this.backgroundRect.width(), this.backgroundRect.top + offsetY + this.backgroundRect.height()), paint);
        canvas.drawBitmap(this.xIcon, new Rect(0, 0, this.xIcon.getWidth(), this.xIcon.getHeight()), new Rect(this.xIconRect.left + offsetX, this.xIconRect.top + offsetY, this.xIconRect.left + offsetX + this.xIconRect.width(), this.xIconRect.top + offsetY + this.xIconRect.height()), paint);
        for (int i = 0; i < this.digitSprites.size(); ++i) {
            final DigitSprite digitSprite = this.digitSprites.get(i);
            canvas.drawBitmap(digitSprite.bitmap, new Rect(0, 0, digitSprite.bitmap.getWidth(), digitSprite.bitmap.getHeight()), new Rect(digitSprite.rect.left + offsetX, digitSprite.rect.top + offsetY, digitSprite.rect.left + offsetX + digitSprite.rect.width(), digitSprite.rect.top + offsetY + digitSprite.rect.height()), paint);
        }
        canvas.restore();
        return keepFading;
    }

    /**
     * A null canvas is ignored. Drawing color 0 in CLEAR mode makes the canvas transparent, and
     * the save/restore pair leaves no net change.
     */
    protected void clearCanvas(final Canvas canvas) {
        if (AndroidInstantRuntime.support(BaseActorRender.$ipChange, "38085")) {
            BaseActorRender.$ipChange.ipc$dispatch("38085", new Object[]{this, canvas});
            return;
        }
        if (canvas == null) {
            return;
        }
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.save();
        canvas.restore();
    }

    /**
     * Start fades in, Stop fades out, and Drawing holds the counter steady.
     */
    protected enum Enum_Count {
        Enum_Start,
        Enum_Stop,
        Enum_Drawing

    }

    protected static class DigitSprite {
        public Rect rect;
        public Bitmap bitmap;

        public DigitSprite() {
            this.rect = new Rect();
        }
    }

    /**
     * ActorRender calls these from its draw thread, at the start of drawing and again when the
     * thread ends.
     */
    public interface RenderListener {
        void OnStart();

        void OnEnd();
    }
}
