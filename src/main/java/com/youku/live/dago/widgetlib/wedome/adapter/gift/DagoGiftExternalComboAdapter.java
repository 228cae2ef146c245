/*
 * Drives an external combo gift button: each combo tap checks a locally tracked balance, plays
 * ripple, burst, floating-icon and vibration effects, and reports the send to an
 * OnGiftSendListener. Pricing (coins, group count, target count), balance, icon and shot height
 * are pushed in through setters, and sendGift reads them at tap time. The button calls back
 * through onComboSend, onComboSendEnd and onComboButtonClose. A floating effects view is created
 * at construction and attached full-size to the host activity's content root; ending or closing
 * the combo removes it again.
 */
package com.youku.live.dago.widgetlib.wedome.adapter.gift;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftTargetInfoBean;
import com.youku.live.dago.widgetlib.interactive.utils.VibrateUtil;
import com.youku.live.dago.widgetlib.protocol.GiftComboView;
import com.youku.live.dago.widgetlib.util.UIUtil;
import com.youku.live.dago.widgetlib.view.ComboRipple;
import com.youku.live.dago.widgetlib.view.DagoExternalComboFloatingView;
import com.youku.live.dago.widgetlib.view.DagoGiftExternalComboButton;
import com.youku.live.widgets.BackgroundTaskHub;
import com.youku.live.widgets.protocol.Orientation;

import java.util.List;
import java.util.Map;

/**
 * Inflates its own layout, acts as the GiftComboView returned by getView, and listens to its combo
 * button. Most methods first ask AndroidInstantRuntime whether their string id has a replacement;
 * if so, the call goes to $ipChange and the local body is skipped.
 */
public class DagoGiftExternalComboAdapter extends FrameLayout implements GiftComboView, DagoGiftExternalComboButton.OnComboSendListener {

    /**
     * Static and shared by every instance; the anonymous Runnable in sendGift keeps its own
     * per-instance field of the same name.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "DGEComboAdapterTAG";

    private View mRootView;
    private DagoGiftExternalComboButton mComboButton;
    private FrameLayout mDecorView;

    /**
     * Price of one gift. It is set from an int but kept as long, so getSingleSendCoins multiplies
     * in long arithmetic.
     */
    private long mCoins;
    /**
     * Local balance estimate: sendGift lowers it after each send, and only setBalance raises it
     * again.
     */
    private long mBalance;
    /**
     * Both multipliers default to 1, so until they are set one send costs exactly mCoins.
     */
    private int mTargetCount = 1;
    private int mGroupount = 1;
    private int mComboContinueTime = 200;
    private String mGiftIcon;
    /**
     * Vertical position passed to startGiftIconFloating, parsed from the "bottom" entry of
     * setGiftTrackInfo.
     */
    private int mShotLocation;

    private GiftInfoBean mGiftBean;
    private List<GiftTargetInfoBean> mTargets;
    private int mCount;
    private OnGiftSendListener mOnGiftSendListener;

    private ComboRipple mCombWaveView;
    private DagoExternalComboFloatingView mCombFloatingView;

    public DagoGiftExternalComboAdapter(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DagoGiftExternalComboAdapter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DagoGiftExternalComboAdapter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors, so the same inflation and listener wiring happen whatever
     * the construction path.
     */
    private void init(Context context) {

        if (AndroidInstantRuntime.support($ipChange, "36522")) {
            $ipChange.ipc$dispatch("36522", new Object[]{this, context});
            return;
        }

        LayoutInflater.from(context).inflate(R.layout.dago_pgc_layout_gift_external_combo_component, this);

        mCombWaveView = (ComboRipple) findViewById(R.id.dago_gift_combo_wave_view);
        mRootView = findViewById(R.id.dago_gift_combo_root_view);
        mComboButton = (DagoGiftExternalComboButton) findViewById(R.id.dago_gift_combo_btn);
        mComboButton.setOnCombSendListener(this);

        // Built with getContext, not added to this layout; setFloatingViewParams attaches it to
        // the activity window instead.
        mCombFloatingView = new DagoExternalComboFloatingView(getContext());
        initViewParams();
    }

    /**
     * When run from init, no layout pass has happened yet, so the widths the two size setters read
     * from getWidth are 0. Being public, it can be run again once the views have been measured.
     */
    public void initViewParams() {

        if (AndroidInstantRuntime.support($ipChange, "36523")) {
            $ipChange.ipc$dispatch("36523", new Object[]{this});
            return;
        }

        setFloatingViewParams();
        setComboButtonSpaceViewSize();
        setWaveViewStyle();
    }

    @Override
    public View getView() {

        if (AndroidInstantRuntime.support($ipChange, "36524")) {
            return (View) $ipChange.ipc$dispatch("36524", new Object[]{this});
        }

        return this;
    }

    /**
     * The int is widened into the long field. A later setBalance overwrites any local deductions
     * made by sendGift.
     */
    @Override
    public void setBalance(int balance) {

        if (AndroidInstantRuntime.support($ipChange, "36526")) {
            $ipChange.ipc$dispatch("36526", new Object[]{this, balance});
            return;
        }

        mBalance = balance;
    }


    @Override
    public void setCoins(int coins) {

        if (AndroidInstantRuntime.support($ipChange, "36528")) {
            $ipChange.ipc$dispatch("36528", new Object[]{this, coins});
            return;
        }

        mCoins = coins;
    }


    @Override
    public void setGiftIcon(String giftIcon) {

        if (AndroidInstantRuntime.support($ipChange, "36530")) {
            $ipChange.ipc$dispatch("36530", new Object[]{this, giftIcon});
            return;
        }

        mGiftIcon = giftIcon;
    }

    @Override
    public void setTargetCount(int targetCount) {
        if (AndroidInstantRuntime.support($ipChange, "36531")) {
            $ipChange.ipc$dispatch("36531", new Object[]{this, targetCount});
            return;
        }
        mTargetCount = targetCount;
    }

    @Override
    public void setGroupCount(int groupCount) {

        if (AndroidInstantRuntime.support($ipChange, "36533")) {
            $ipChange.ipc$dispatch("36533", new Object[]{this, groupCount});
            return;
        }

        mGroupount = groupCount;
    }

    /**
     * The raw value is stored, but the button gets at least 200: 150 becomes 200, and 350 stays
     * 350. With no button it returns after storing.
     */
    @Override
    public void setComboContinueTime(int comboContinueTime) {

        if (AndroidInstantRuntime.support($ipChange, "36535")) {
            $ipChange.ipc$dispatch("36535", new Object[]{this, comboContinueTime});
            return;
        }

        mComboContinueTime = comboContinueTime;

        if (mComboButton == null) return;
        mComboButton.setContinueTime(comboContinueTime < 200 ? 200 : comboContinueTime);
    }

    @Override
    public void setCountdownTime(int countdownTime) {

        if (AndroidInstantRuntime.support($ipChange, "36537")) {
            $ipChange.ipc$dispatch("36537", new Object[]{this, countdownTime});
            return;
        }

        if (mComboButton == null) return;
        mComboButton.setCountdownTime(countdownTime);
    }


    /**
     * Updates the button count first, then replays the floating animation with the same number. A
     * null button returns before the floating view is touched.
     */
    @Override
    public void setComboCount(int comboCount) {

        if (AndroidInstantRuntime.support($ipChange, "36540")) {
            $ipChange.ipc$dispatch("36540", new Object[]{this, comboCount});
            return;
        }

        if (mComboButton == null) return;
        mComboButton.setComboCount(comboCount);
        if (mCombFloatingView != null) mCombFloatingView.startFloatingAnim(comboCount);
    }

    /**
     * The value is parsed through String.valueOf and Double, then truncated: 120.7 gives 120. A
     * null value or text such as "abc" throws NumberFormatException, which is caught and printed,
     * so mShotLocation keeps its old value.
     */
    @Override
    public void setGiftTrackInfo(Map<String, Object> params) {

        if (AndroidInstantRuntime.support($ipChange, "36544")) {
            $ipChange.ipc$dispatch("36544", new Object[]{this, params});
            return;
        }

        if (params == null) return;
        if (params.containsKey("bottom")) {
            try {
                mShotLocation = Double.valueOf(String.valueOf(params.get("bottom"))).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void setCallback(OnGiftSendListener callback) {

        if (AndroidInstantRuntime.support($ipChange, "36547")) {
            $ipChange.ipc$dispatch("36547", new Object[]{this, callback});
            return;
        }

        mOnGiftSendListener = callback;
    }


    /**
     * Starts only the button's rotation animation; pricing and listener must already be set for
     * later taps to charge and report correctly.
     */
    @Override
    public void start() {

        if (AndroidInstantRuntime.support($ipChange, "36549")) {
            $ipChange.ipc$dispatch("36549", new Object[]{this});
            return;
        }

        if (mComboButton == null) return;
        mComboButton.startRotateAnim();
    }

    public void setTargets(List<GiftTargetInfoBean> targets) {

        if (AndroidInstantRuntime.support($ipChange, "36551")) {
            $ipChange.ipc$dispatch("36551", new Object[]{this, targets});
            return;
        }

        mTargets = targets;
    }

    public void setGiftInfo(GiftInfoBean giftBean) {

        if (AndroidInstantRuntime.support($ipChange, "36554")) {
            $ipChange.ipc$dispatch("36554", new Object[]{this, giftBean});
            return;
        }

        mGiftBean = giftBean;
    }


    public void setGiftCount(int count) {

        if (AndroidInstantRuntime.support($ipChange, "36556")) {
            $ipChange.ipc$dispatch("36556", new Object[]{this, count});
            return;
        }

        mCount = count;
    }


    /**
     * Called by the combo button for each combo step; comboIndex is passed on to sendGift and the
     * floating animation.
     */
    @Override
    public void onComboSend(int comboIndex) {
        if (AndroidInstantRuntime.support($ipChange, "36559")){
            $ipChange.ipc$dispatch("36559", new Object[]{this, comboIndex});
            return;
        }

        sendGift(comboIndex);
    }

    /**
     * Reports the end of the combo to the listener before tearing down the floating view.
     */
    @Override
    public void onComboSendEnd() {
        if (AndroidInstantRuntime.support($ipChange, "36561")){
            $ipChange.ipc$dispatch("36561", new Object[]{this});
            return;
        }

        if (null != mOnGiftSendListener) {
            mOnGiftSendListener.onSendFinished();
        }
        removeFloatingViewInWindow();
    }

    /**
     * Unlike onComboSendEnd, closing does not call onSendFinished; it only removes the floating
     * view.
     */
    @Override
    public void onComboButtonClose() {
        if (AndroidInstantRuntime.support($ipChange, "36563")){
            $ipChange.ipc$dispatch("36563", new Object[]{this});
            return;
        }

        removeFloatingViewInWindow();
    }

    private void sendGift(final int comboIndex) {

        if (AndroidInstantRuntime.support($ipChange, "36564")) {
            $ipChange.ipc$dispatch("36564", new Object[]{this, comboIndex});
            return;
        }

        // Not enough balance: lock the button and let the listener handle it
        if (!checkCost()) {
            if (mComboButton != null) mComboButton.setTouchable(false);
            if (null != mOnGiftSendListener) {
                mOnGiftSendListener.onSend(mCount, mGiftBean, mTargets);
            }
            return;
        }

        if (mCombFloatingView != null)
            mCombFloatingView.startFloatingAnim(comboIndex);

        // getHandler is null when the view is not attached to a window, so the delayed ripple and
        // burst are skipped, while the vibration, listener call and deduction below still happen.
        if (getHandler() != null)
            getHandler().postDelayed(new Runnable() {
                private transient IpChange $ipChange;

                @Override
                public void run() {

                    if (AndroidInstantRuntime.support($ipChange, "36460")) {
                        $ipChange.ipc$dispatch("36460", new Object[]{this});
                        return;
                    }

                    // Runs 100 ms after the tap, so the ripple, burst and icon flight follow the
                    // floating count animation started just above.
                    if (mCombWaveView != null) mCombWaveView.startRippleView();
                    if (mCombFloatingView != null) {
                        mCombFloatingView.startBomShot();
                        // Passes true only in landscape orientation, as reported by
                        // BackgroundTaskHub.
                        mCombFloatingView.startGiftIconFloating(mGiftIcon, mShotLocation, BackgroundTaskHub.getOrientation() == Orientation.ORIENTATION_LANDSCAPE ? true : false);
                    }
                }
            }, 100);

        VibrateUtil.vSimple(getContext(), 50);

        if (null != mOnGiftSendListener) {
            mOnGiftSendListener.onSend(mCount, mGiftBean, mTargets);
        }
        // Deducted after onSend, so the listener sees the tap before the local balance changes.
        // For example, balance 100 at cost 60 leaves 40, and the next checkCost fails.
        mBalance -= this.getSingleSendCoins();

    }

    /**
     * True when the balance covers one send, equality included: balance 60 at cost 60 passes; 59
     * does not.
     */
    public boolean checkCost() {
        if (AndroidInstantRuntime.support($ipChange, "36566")) {
            return (Boolean) $ipChange.ipc$dispatch("36566", new Object[]{this});
        }

        if (mBalance >= this.getSingleSendCoins()) {
            return true;
        }

        return false;
    }

    private long getSingleSendCoins() {

        if (AndroidInstantRuntime.support($ipChange, "36568")) {
            return (Long) $ipChange.ipc$dispatch("36568", new Object[]{this});
        }

        // Coins times mGroupount times mTargetCount: 10 coins, 3 per group and 2 targets cost 60
        // per send.
        return this.mCoins * mGroupount * mTargetCount;
    }

    private void setComboButtonSpaceViewSize() {

        if (AndroidInstantRuntime.support($ipChange, "36570")) {
            $ipChange.ipc$dispatch("36570", new Object[]{this});
            return;
        }

        // Returns 0 if the button has not been laid out yet.
        final int comboButtonWidth = mComboButton.getWidth();
        final int comboButtonHeight = mComboButton.getHeight();
        if (mCombFloatingView != null)
            mCombFloatingView.setComboButtonSpaceViewSize(comboButtonWidth, comboButtonHeight);
    }

    private void setWaveViewStyle() {

        if (AndroidInstantRuntime.support($ipChange, "36572")) {
            $ipChange.ipc$dispatch("36572", new Object[]{this});
            return;
        }

        int comboButtonWidth = mComboButton.getWidth();
        int comboRootViewWidth = mRootView.getWidth();

        if (mCombWaveView != null) {
            // The 3 dp stroke is converted to pixels with UIUtil.dip2px. The ripple size spans
            // from the button width to the root width.
            mCombWaveView.setStroke(UIUtil.dip2px(3), Color.parseColor("#CC00FF"));
            mCombWaveView.setRippleSize(comboButtonWidth, comboRootViewWidth);
            mCombWaveView.setDuration(1000);
        }

    }

    private void setFloatingViewParams() {

        if (AndroidInstantRuntime.support($ipChange, "36574")) {
            $ipChange.ipc$dispatch("36574", new Object[]{this});
            return;
        }

        // The activity is found only if the context is one or directly wraps one through a single
        // ContextThemeWrapper; deeper wrapping is not unwrapped.
        Activity act = null;


        Context context = getContext();
        if (context instanceof Activity) {
            act = (Activity) context;
        } else if (context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getBaseContext() instanceof Activity) {
            act = (Activity) ((ContextThemeWrapper) context).getBaseContext();
        }

        if (!(act instanceof Activity)) {
            // Without an activity the floating view is never attached and mDecorView stays null,
            // so removeFloatingViewInWindow then only calls removeSelf.
            return;
        }

        // Attach the floating view full-size to the activity's content root (or decor view)
        mDecorView = (FrameLayout) UIUtil.getContentRootView(act);
        if (mDecorView == null) {
            // Used when UIUtil.getContentRootView returns null. Either result is cast to
            // FrameLayout, which the MATCH_PARENT FrameLayout.LayoutParams below expect.
            mDecorView = (FrameLayout) act.getWindow().getDecorView();
        }
        final int[] location = new int[2];
        mRootView.getLocationInWindow(location);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mCombFloatingView.bringToFront();
        // The parent check keeps a repeated initViewParams from adding the same child twice, which
        // addView rejects with an IllegalStateException.
        if (mCombFloatingView.getParent() == null)
            mDecorView.addView(mCombFloatingView, layoutParams);
    }

    public void removeFloatingViewInWindow() {

        if (AndroidInstantRuntime.support($ipChange, "36576")) {
            $ipChange.ipc$dispatch("36576", new Object[]{this});
            return;
        }

        // removeSelf runs first and for every context. The explicit removeView below runs only
        // when getContext is itself an Activity, not a wrapped one.
        if (mCombFloatingView != null) mCombFloatingView.removeSelf();

        Context context = getContext();
        if (!(context instanceof Activity)) return;
        if (mDecorView != null) mDecorView.removeView(mCombFloatingView);
    }

    @Override
    protected void onAttachedToWindow() {

        if (AndroidInstantRuntime.support($ipChange, "36577")) {
            $ipChange.ipc$dispatch("36577", new Object[]{this});
            return;
        }

        // The listener is told the view became visible only if it was set before attachment; a
        // later setCallback does not get this call.
        super.onAttachedToWindow();
        if (mOnGiftSendListener != null) {
            mOnGiftSendListener.onViewVisiable(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        if (AndroidInstantRuntime.support($ipChange, "36579")) {
            $ipChange.ipc$dispatch("36579", new Object[]{this});
            return;
        }

        super.onDetachedFromWindow();
        // Paired with onAttachedToWindow so the listener sees attachment changes as a
        // visible/hidden flag.
        if (mOnGiftSendListener != null) {
            mOnGiftSendListener.onViewVisiable(false);
        }
    }


    /**
     * onSend fires on every combo tap, whether or not the balance covers it. Only the button's
     * touchable state tells the two cases apart: it is turned off when the balance runs short.
     */
    public interface OnGiftSendListener {
        void onSend(long count, GiftInfoBean bean, List<GiftTargetInfoBean> targets);

        void onSendFinished();

        void onViewVisiable(boolean visible);
    }

}
