/*
 * A frame layout holding three star-sending buttons worth 1, 10 and 50 stars. The constructor
 * inflates and binds the buttons and registers with ComponentRegistry and the EventBus;
 * onDetachedFromWindow undoes all of this. Star counts from the bus or from registry event 40
 * enable or disable each tier. A click posts a SendStarEvent for the current room. The shared
 * flags hideEnabled, available and notAnimating link dismiss, the touch handling and the animator
 * listener callbacks, which report show and hide completion over the bus.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.starSelector;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.event.ComponentLifecycle;
import com.youku.crazytogether.app.components.event.ComponentRegistry;
import com.youku.crazytogether.app.components.event.EventData;
import com.youku.crazytogether.app.components.event.EventId;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.livehouse_new.bus.events.DismissStarsEvent;
import com.youku.crazytogether.app.modules.livehouse_new.bus.events.HideMenuEvent;
import com.youku.crazytogether.app.modules.livehouse_new.bus.events.InterceptToggleEvent;
import com.youku.crazytogether.app.modules.livehouse_new.bus.events.RoomDataEvent;
import com.youku.crazytogether.app.modules.livehouse_new.bus.events.ShowStarsEvent;
import com.youku.crazytogether.app.modules.livehouse_new.bus.events.StarCountEvent;
import com.youku.crazytogether.app.modules.livehouse_new.bus.events.SystemEvent;
import com.youku.crazytogether.app.modules.livehouse_new.model.StarModelNew;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents.SendStarEvent;
import com.youku.laifeng.baseutil.utils.Logger;
import com.util.os.scheduler.DelayedTaskScheduler;

import de.greenrobot.event.EventBus;

public class StarSelectorLayout extends FrameLayout implements Animator.AnimatorListener, ComponentLifecycle {

    @Bind(R.id.oneStar)
    ImageView mOneStar;
    @Bind(R.id.tenStar)
    ImageView mTenStar;
    @Bind(R.id.fiftyStar)
    ImageView mFiftyStar;
    private AnimatorSet showAnimatorSet;
    /**
     * Runs the dismiss runnables; anything still pending is removed when the layout detaches.
     */
    private DelayedTaskScheduler starRequest;
    /**
     * True while the buttons count as hidden. dismiss acts only when this is false, and the end of
     * the show animation is what sets it false.
     */
    private boolean hideEnabled = true;
    /**
     * False from the start to the end of either animator set.
     */
    boolean notAnimating = true;
    private int roomId;
    private final int cellWidth = getResources().getDimensionPixelSize(R.dimen.lf_live_bottom_bar_cell_width);
    /**
     * One step of vertical travel is gap + cellWidth, and the button at tier k (1, 2, 3) travels k
     * steps.
     */
    private final int gap = ViewUtils.dp2px(10);
    private RectF touchArea = new RectF();

    /**
     * The one- and two-argument constructors delegate here with null attrs and -1 as defStyleAttr,
     * so init runs exactly once per instance.
     */
    public StarSelectorLayout(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init();
    }

    public StarSelectorLayout(Context context) {
        this(context, null);
    }

    public StarSelectorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void init() {
        // Inflating into this and binding first makes the three ImageViews non-null before the
        // animators or updateStars use them.
        ButterKnife.bind(this, View.inflate(getContext(), R.layout.lf_view_live_star_selector, this));
        // Registration happens only in the constructor, while onDetachedFromWindow unregisters
        // both. A layout that is attached again after a detach therefore receives no more events.
        ComponentRegistry.getInstance().register(this);
        EventBus.getDefault().register(this);

        // Touch area covering the star buttons near the bottom-right corner of the screen
        int starLeft = ViewUtils.getScreenWidth(getContext()) - ViewUtils.dp2px(45);
        // As an example, if dp2px(45), dp2px(35) and dp2px(180) return 135, 105 and 540 on a 1080
        // x 1920 screen with a 60 px status bar, the rectangle is left 945, top 1320, right 1050,
        // bottom 1860.
        int starTop = ViewUtils.getScreenHeight(getContext()) - ViewUtils.getStatusBarHeight(getContext()) - ViewUtils.dp2px(180);
        int starRight = starLeft + ViewUtils.dp2px(35);
        int starBottom = starTop + ViewUtils.dp2px(180);

        touchArea.set(starLeft, starTop, starRight, starBottom);

        starRequest  = new DelayedTaskScheduler();
    }

    /**
     * Setting hideEnabled before posting means repeated calls post at most one DismissRunnable
     * until a show animation ends again.
     */
    public void dismiss() {
        if (!hideEnabled) {
            hideEnabled = true;
            starRequest.post(new DismissRunnable(this));
        }
    }

    /**
     * Delivered through ComponentRegistry. Only a successful result is used, and its model's
     * starAvail refreshes the buttons.
     */
    @EventId(id = 40)
    public void starGotted(EventData data) {
        if (data.getBoolean("result")) {
            StarModelNew starModelNew = data.getObject(StarModelNew.class, "model");
            updateStars(starModelNew.starAvail);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_DOWN is examined. Returning false means this view never consumes the
        // gesture, so it gets no further events of that gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                Logger.debug("StarSelectorLayout", "rect:" + touchArea.toString());
                Logger.debug("StarSelectorLayout", "x=" + x + ";y=" + y + ";contains:" + touchArea.contains(x, y));

                // A press outside the star area while showing dismisses the buttons.
                if (!touchArea.contains(x, y) && isShowing()) {
                    dismiss();
                }
                break;
        }
        return false;
    }

    /**
     * Last count passed to updateStars; ShowStarsEvent reads it.
     */
    private int starCount = 0;

    /**
     * Tiers unlock by threshold. For example, 12 enables the 1 and 10 buttons and shows the
     * disabled image on the 50 button, while 50 or more enables all three. A count of 0 or less
     * hides the layout and dismisses it.
     */
    private void updateStars(int starAvail) {
        starCount = starAvail;
        if (starAvail > 0) {
            mOneStar.setEnabled(true);
            if (!ViewUtils.isVisible(this)) {
                ViewUtils.setHidden(false, this);
            }
            ViewUtils.setImage(mOneStar, ViewUtils.getDrawable(R.drawable.lf_ic_star_1));

            if (starAvail >= 10) {
                mTenStar.setEnabled(true);
                ViewUtils.setImage(mTenStar, ViewUtils.getDrawable(R.drawable.lf_ic_star_10));

                if (starAvail >= 50) {
                    mFiftyStar.setEnabled(true);
                    ViewUtils.setImage(mFiftyStar, ViewUtils.getDrawable(R.drawable.lf_ic_star_50));
                } else {
                    mFiftyStar.setEnabled(false);
                    ViewUtils.setImage(mFiftyStar, ViewUtils.getDrawable(R.drawable.lf_ic_star_50_disable));
                }
            } else {
                mTenStar.setEnabled(false);
                mFiftyStar.setEnabled(false);
                ViewUtils.setImage(mTenStar, ViewUtils.getDrawable(R.drawable.lf_ic_star_10_disable));
                ViewUtils.setImage(mFiftyStar, ViewUtils.getDrawable(R.drawable.lf_ic_star_50_disable));
            }
        } else {
            setVisibility(INVISIBLE);
            dismiss();
        }
    }

    /**
     * Sends only the tier that was tapped. It relies on setEnabled in updateStars to keep tiers
     * above the current count from being clicked. roomId is whatever the last RoomDataEvent
     * supplied, or 0 before any arrives.
     */
    @OnClick({R.id.oneStar, R.id.tenStar, R.id.fiftyStar})
    public void starSomeClicked(View v) {
        MobclickAgent.onEvent(getContext(), "");

        int count = 0;
        switch (v.getId()) {
            case R.id.oneStar:
                count = 1;
                EventBus.getDefault().post(new SendStarEvent(count, roomId));
                break;
            case R.id.tenStar:
                count = 10;
                EventBus.getDefault().post(new SendStarEvent(count, roomId));
                break;
            case R.id.fiftyStar:
                count = 50;
                EventBus.getDefault().post(new SendStarEvent(count, roomId));
                break;
            default:
                break;
        }

    }

    /**
     * Backs isShowing, which gates the dismiss on an outside press, the HideMenuEvent handler and
     * the alpha reset in onAnimationStart.
     */
    boolean available;

    public boolean isShowing() {
        return available;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.debug("StarSelectorLayout", "-- onFinishInflate --");
        createShowAnimators();
        createHideAnimators();
    }

    AnimatorSet hideAnimatorSet;

    /**
     * Each button returns from its raised offset to 0 while fading from opaque to clear, all
     * together over 200 ms. With gap 30 and cellWidth 120, for example, the offsets are -150, -300
     * and -450.
     */
    private void createHideAnimators() {
        PropertyValuesHolder transY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -(gap + cellWidth), 0);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.00f);
        ObjectAnimator hideBtn1 = ObjectAnimator.ofPropertyValuesHolder(mOneStar, transY, alpha);
        hideBtn1.setDuration(200);

        PropertyValuesHolder transY2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -(gap + cellWidth) * 2, 0);
        PropertyValuesHolder alpha2 = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.00f);
        ObjectAnimator hideBtn10 = ObjectAnimator.ofPropertyValuesHolder(mTenStar, transY2, alpha2);
        hideBtn10.setDuration(200);

        PropertyValuesHolder transY3 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -(gap + cellWidth) * 3, 0);
        PropertyValuesHolder alpha3 = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.00f);
        ObjectAnimator hideBtn50 = ObjectAnimator.ofPropertyValuesHolder(mFiftyStar, transY3, alpha3);
        hideBtn50.setDuration(200);

        hideAnimatorSet = new AnimatorSet();
        hideAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimatorSet.play(hideBtn1).with(hideBtn10).with(hideBtn50);

        hideAnimatorSet.addListener(this);
    }

    private void createShowAnimators() {
        // The start value is each button's translationY when this runs, and the end is that value
        // minus k steps. The hide set always ends at 0, so the two line up only when translation
        // was 0 at build time.
        PropertyValuesHolder transY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, ViewHelper.getTranslationY(mOneStar), ViewHelper.getTranslationY(mOneStar) - (gap + cellWidth));
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f);
        ObjectAnimator showBtn1 = ObjectAnimator.ofPropertyValuesHolder(mOneStar, transY, alpha);
        showBtn1.setDuration(200);

        PropertyValuesHolder transY2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, ViewHelper.getTranslationY(mTenStar), ViewHelper.getTranslationY(mTenStar) - (gap + cellWidth) * 2);
        PropertyValuesHolder alpha2 = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f);
        ObjectAnimator showBtn10 = ObjectAnimator.ofPropertyValuesHolder(mTenStar, transY2, alpha2);
        showBtn10.setDuration(200);

        PropertyValuesHolder transY3 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, ViewHelper.getTranslationY(mFiftyStar), ViewHelper.getTranslationY(mFiftyStar) - (gap + cellWidth) * 3);
        PropertyValuesHolder alpha3 = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f);
        ObjectAnimator showBtn50 = ObjectAnimator.ofPropertyValuesHolder(mFiftyStar, transY3, alpha3);
        showBtn50.setDuration(200);

        showAnimatorSet = new AnimatorSet();
        showAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimatorSet.play(showBtn50).with(showBtn10).with(showBtn1);

        showAnimatorSet.addListener(this);
    }


    /**
     * Unbinding clears the button fields. Dropping pending callbacks keeps a queued dismiss from
     * running after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ButterKnife.unbind(this);
        ComponentRegistry.getInstance().unregister(this);
        EventBus.getDefault().unregister(this);
        starRequest.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        notAnimating = false;
        if (available) {
            ViewHelper.setAlpha(mOneStar, 0.0f);
            if (!ViewUtils.isVisible(mOneStar)) {
                ViewUtils.setHidden(false, mOneStar);
            }
            ViewHelper.setAlpha(mTenStar, 0.0f);
            if (!ViewUtils.isVisible(mTenStar)) {
                ViewUtils.setHidden(false, mTenStar);
            }
            ViewHelper.setAlpha(mFiftyStar, 0.0f);
            if (!ViewUtils.isVisible(mFiftyStar)) {
                ViewUtils.setHidden(false, mFiftyStar);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        notAnimating = true;
        if (animation == hideAnimatorSet) {
            hideEnabled = true;
            EventBus.getDefault().post(new InterceptToggleEvent(false));
        }

        if (animation == showAnimatorSet) {
            hideEnabled = false;
            EventBus.getDefault().post(new InterceptToggleEvent(true));
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    public void onEventMainThread(StarCountEvent event) {
        updateStars(event.count);
    }

    public void onEventMainThread(RoomDataEvent event) {
        // A null roomData leaves the previous roomId in place.
        if (event.roomData != null) {
            roomId = event.roomData.room.id;
        }
    }

    public void onEventMainThread(SystemEvent event) {
        dismiss();
    }

    public void onEventMainThread(DismissStarsEvent event) {
        dismiss();
    }

    public void onEventMainThread(ShowStarsEvent event) {
        // This only restores visibility when stars remain; it starts no animation.
        if (starCount > 0)
            setVisibility(VISIBLE);
    }

    public void onEventMainThread(HideMenuEvent event) {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * While true, onInterceptTouchEvent claims every touch at this layout, so the child buttons
     * see none and onTouchEvent receives the events instead.
     */
    private boolean intercept;
    public void setIntercept(boolean b) {
        this.intercept = b;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept ? true : super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setIntercept(true);
    }
}
