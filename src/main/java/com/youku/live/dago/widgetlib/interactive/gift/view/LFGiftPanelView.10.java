package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.youku.live.dago.customview.indicator.LFDynamicPagerIndicator;
import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.ailpbaselib.util.MyLog;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.ParseUtils;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPropBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftTargetInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.behavior.GiftPanelBehaviorUtil;
import com.youku.live.dago.widgetlib.interactive.gift.guide.GiftGuideManager;
import com.youku.live.dago.widgetlib.interactive.gift.level.UserLevelnfoModel;
import com.youku.live.dago.widgetlib.interactive.gift.view.Particle.ParticleSystem;
import com.youku.live.dago.widgetlib.interactive.gift.view.floatingview.Floating;
import com.youku.live.dago.widgetlib.interactive.gift.view.floatingview.FloatingBuilder;
import com.youku.live.dago.widgetlib.interactive.gift.view.floatingview.FloatingElement;
import com.youku.live.dago.widgetlib.interactive.gift.view.floatingview.effect.CombSendFloatingTransition;
import com.youku.live.dago.widgetlib.interactive.gift.view.multitarget.MultiTargetListView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.GiftBaseRecyclerView;
import com.youku.live.dago.widgetlib.interactive.utils.GiftUTUtils;
import com.youku.live.dago.widgetlib.util.OrangeUtil;
import com.youku.live.dago.widgetlib.util.UIUtil;
import com.youku.live.recharge.virtualcoins.VirtualCoinsTipsView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

// This file is an excerpt of a larger class: the gift panel view. It covers the
// gift panel's send, combo, floating and prop handling, plus its setters.
// Members used here but declared elsewhere in the class:
//   public void changePanelState(boolean isShowProp)
public class LFGiftPanelView extends FrameLayout implements ParticleSendGiftButton.OnSendListener {

    private GiftInfoBean mSelectedGiftInfoBean;
    private LinearLayout mGiftShowLayout;
    private ArrayList<GiftBaseRecyclerView<?>> mGiftBaseViews;
    private ParticleSendGiftButton mSendGiftButton;
    private GiftNumSelectView mGiftNumSelectView;
    private GiftStateLayout mGiftStateLayout;
    private VirtualCoinsTipsView mVirtualCoinsTips;
    private LFDynamicPagerIndicator mYKLPagerTabIndicator;
    private CombWaveView mCombWaveView;
    private CombFloatingView mCombFloatingView;
    private boolean isShowProp;
    private MultiTargetListView mMultiTargetLayout;
    private LinearLayout mGestureIndicatorContainer;
    private LFPropViewCreator mPropViewCreator;
    private String mTabLastName;
    private String mLastSelectedPid;
    private OnGestureGiftDetectedListener mOnGestureGiftDetectedListener;
    private GiftGuideManager mGiftGuideManager;
    private boolean mShowTargetDetails;
    private boolean mHasStarGift;
    private View mParticlePoint;
    private View mShotPoint;
    private int roomType;
    private boolean mIsLandscape;
    private boolean isFirstSend;
    private String mRoomId;
    private String mScreenId;
    private boolean isShowCombo;
    private int isNewComb;

    private boolean isOldSend;
    private long allSendNum;
    private long allCombNum;
    private long maxCombNum;
    private String combRatio;

    private Context mContext;
    private Floating mFloating;

    private void sendRedPacket() {
        // No action.
    }

    private void showDialogCharge() {
        // No action.
    }

    @Override
    public boolean checkCost() {
        // Returns true when sending is blocked: no gift is selected, or the unit price times the
        // chosen count is more than the balance. Example: coins "10" with a count of 5 costs 50,
        // which is blocked on a balance of 40. The send button is shown only when false is
        // returned.
        if (mSelectedGiftInfoBean != null && null != mGiftStateLayout) {
            long curTomato = mGiftStateLayout.getCoins();
            long nowGiftTomato = ParseUtils.parse2Long(mSelectedGiftInfoBean.coins) * mGiftStateLayout.getTvNum();
            if (nowGiftTomato > curTomato) {
                showDialogCharge();
                mSendGiftButton.setSendVisibility(false);
                return true;
            }
            mSendGiftButton.setSendVisibility(true);
        } else {
            mSendGiftButton.setSendVisibility(false);
            return true;
        }

        return false;
    }

    @Override
    public void onRenew() {
        // Resets the combo state so the next press is handled as a first send again, and drops any
        // floating combo view.
        if (mSelectedGiftInfoBean != null && null != mGiftStateLayout) {
            mGiftStateLayout.setSendBtnVisible(true);
            isShowCombo = false;
            isFirstSend = true;
            if (null != mCombFloatingView) {
                mCombFloatingView.removeSelf();
            }
        }
    }

    @Override
    public void onTouchDown() {
        // No action on touch down.
    }

    /**
     * Falls back to 100 when there is no send button.
     */
    public int getCountdownNum() {
        if (mSendGiftButton != null) {
            return mSendGiftButton.getCountdownNum();
        } else {
            return 100;
        }
    }

    /**
     * Returns true when the selected total is more than the balance, and also when no gift or
     * state layout is set.
     */
    public boolean canSendGift() {
        if (mSelectedGiftInfoBean != null && null != mGiftStateLayout) {
            long curTomato = mGiftStateLayout.getCoins();
            long nowGiftTomato = ParseUtils.parse2Long(mSelectedGiftInfoBean.coins) * mGiftStateLayout.getTvNum();
            return nowGiftTomato > curTomato;
        }
        return true;
    }

    /**
     * Receives the gift list, the position and the target list.
     */
    public interface OnGestureGiftDetectedListener {
        void onGestureGiftDetected(List<GiftInfoBean> data, int pos, List<GiftTargetInfoBean> list);
    }


    /**
     * The ring grows from a 37dp to a 54dp radius as a stroke. The colour's alpha byte 0x66 makes
     * it about 40% opaque.
     */
    private void setWaveViewStyle() {
        if (mCombWaveView != null) {
            mCombWaveView.setColor(Color.parseColor("#66860dab"));
            mCombWaveView.setStyle(Paint.Style.STROKE);
            mCombWaveView.setInitialRadius(UIUtil.dip2px(37));
            mCombWaveView.setMaxRadius(UIUtil.dip2px(54));
            mCombWaveView.setInterpolator(new AccelerateInterpolator(1.0f));
            mCombWaveView.setPaintWidth(UIUtil.dip2px(3));
            mCombWaveView.setDuration(450);
            mCombWaveView.setSpeed(150);
        }
    }

    /**
     * Three particle systems start at the same anchor, each emitting two particles once.
     */
    private void startBomShot() {
        ParticleSystem heartSystem = createBomShot(R.drawable.dago_pgc_combsend_heart, 50, 50, 500);
        ParticleSystem laughSystem = createBomShot(R.drawable.dago_pgc_combsend_laugh, 50, 50, 500);
        ParticleSystem likeSystem = createBomShot(R.drawable.dago_pgc_combsend_like, 50, 50, 500);
        if (heartSystem != null) {
            heartSystem.oneShot(mParticlePoint, 2);
        }
        if (laughSystem != null) {
            laughSystem.oneShot(mParticlePoint, 2);
        }
        if (likeSystem != null) {
            likeSystem.oneShot(mParticlePoint, 2);
        }
    }

    /**
     * Width and height are in dp and converted to px. Each system holds at most two particles.
     */
    private ParticleSystem createBomShot(int drawableId, int widthDp, int heightDp, int timeToLive) {
        ParticleSystem system = new ParticleSystem(this, 2, UIUtil.zoomImage(drawableId, UIUtil.dip2px(widthDp), UIUtil.dip2px(heightDp)),
                timeToLive);
        system.setScaleRange(0.4f, 0.7f);
        system.setSpeedModuleAndAngleRange(0.7f, 1.0f, -100, -150);
        system.setRotationSpeedRange(90.0f, 180.0f);
        system.setAcceleration(0.003f, 80);
        system.setFadeOut(getRandomAlpha(), 400L, new AccelerateInterpolator());
        return system;
    }

    /**
     * Gives an alpha in [0.4, 0.8). It is drawn once per system, so all particles of one system
     * fade from the same alpha.
     */
    private float getRandomAlpha() {
        float ran = new Random().nextFloat();
        return (0.4f + ran * 0.4f);
    }

    /**
     * The path ends at the y set by setGiftFloatingEndXY, which stays 0 until that call.
     */
    private void startGiftIconFloating() {
        if (mSelectedGiftInfoBean == null) {
            return;
        }

        CombGiftView combGiftView = new CombGiftView(mContext);
        combGiftView.setData(mSelectedGiftInfoBean);
        FloatingElement element = new FloatingBuilder().anchorView(mShotPoint)
                .targetView(combGiftView)  // add targetView
                .floatingTransition(new CombSendFloatingTransition(mContext, y, UIUtil.getScreenWidth(mContext), UIUtil.getFullActivityHeight(mContext), mIsLandscape)) // add orientation configuration
                .build();

        mFloating.startFloating(element);
    }

    private void setOrangeSendType() {
        isOldSend = !OrangeUtil.isOpenNewCombSend();

        if (null != mGiftStateLayout) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGiftStateLayout.getLayoutParams();
            layoutParams.height = UIUtil.dip2px(50);
            mGiftStateLayout.setLayoutParams(layoutParams);
            mGiftStateLayout.setChildLayoutParams(isOldSend);
        }

        if (null != mSendGiftButton) {
            mSendGiftButton.isOldSend(isOldSend);
        }

        if (null != mGiftNumSelectView) {
            mGiftNumSelectView.setChildLayoutParams(isOldSend);
        }
    }

    /**
     * Requires the view's parent to be a RelativeLayout, or the cast fails. The height is 50dp in
     * both send modes; only the child layout differs.
     */
    private void setFloatingViewParams() {
        if (mContext instanceof Activity) {
            // Only an Activity context has a window to attach to; otherwise the floating view is
            // not added. The decor view is cast to FrameLayout. mCombFloatingView must not already
            // have a parent, or addView throws; removeSelf detaches it.
            FrameLayout content = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mCombFloatingView.setLayoutParams(params);
            mCombFloatingView.bringToFront();
            content.addView(mCombFloatingView);
        }
    }

    /**
     * Tallies one send for the reporting counters. A condition of 1 adds no combo, 2 adds two and
     * any other value adds one; maxCombNum keeps the largest condition seen. Example: conditions
     * 1, 2, 3 give 3 sends, 3 combos, max 3 and a ratio of "1.00"; conditions 1, 1, 2 give 3
     * sends, 2 combos and "0.67".
     */
    private void calculateSendNum(int condition) {
        allSendNum ++;
        if (1 == condition) {
            // a single send adds no combo
        } else if (2 == condition) {
            allCombNum ++;
            allCombNum ++;
        } else {
            allCombNum ++;
        }

        if (condition >= maxCombNum) {
            maxCombNum = condition;
        }

        // allSendNum was just incremented, so this holds unless the counter has wrapped around.
        if (0 != allSendNum) {
            DecimalFormat df = new DecimalFormat("#0.00");
            combRatio = df.format(allCombNum / (double) allSendNum);
        }
    }

    /**
     * Reports the tallies gathered by calculateSendNum, then resets them, so each report covers
     * only the sends since the previous one.
     */
    private void UTSendCount() {
        // send_count:总礼物数，combo_count:礼物总combo数，combo_proportion:总combo率，max_combo:最大combo数(只取一次combo中最大的combo数)
        Map<String, String> map = new HashMap<>();
        map.put("send_count", "" + allSendNum);
        map.put("combo_count", "" + allCombNum);
        map.put("combo_proportion", combRatio);
        map.put("max_combo", "" + maxCombNum);
        map.put("isNew", "" + isNewComb);
        GiftUTUtils.allSendCount(map);

        allSendNum = 0;
        allCombNum = 0;
        combRatio = "0";
        maxCombNum = 0;
    }

    public void removeFloatingView() {
        if (null != mCombFloatingView) {
            mCombFloatingView.removeSelf();
        }
    }

    /**
     * Null models are ignored, as are calls made before the prop creator exists.
     */
    public void addPropItem(int index, GiftPropBean model) {
        if (model != null && mPropViewCreator != null) {
            mPropViewCreator.addItem(index, model);
        }
    }

    /**
     * Empty ids are ignored.
     */
    public void deletePropItem(String pid) {
        if (!TextUtils.isEmpty(pid) && mPropViewCreator != null) {
            mPropViewCreator.deleteItem(pid);
        }
    }

    public void updatePropItem(GiftPropBean model) {
        // A model without an id is ignored.
        if (model != null && !TextUtils.isEmpty(model.id) && mPropViewCreator != null) {
            mPropViewCreator.updateItem(model);
        }
    }

    /**
     * Leaves the prop panel first. An index past the last tab is ignored; a valid one selects the
     * tab and scrolls its list back to the first item.
     */
    public void changeToGiftTab(int currentIndex) {
        if (isShowProp) {
            changePanelState(false);
        }
        if (mGiftBaseViews.size() > currentIndex) {
            mYKLPagerTabIndicator.onPageSelected(currentIndex);
            mGiftBaseViews.get(currentIndex).jumpToPosition(0);
        }
    }

    public void setCoinIcon(String coinIconKey) {
        mGiftStateLayout.setCoinIcon(coinIconKey);
    }

    public void setHasStarGift(boolean hasStarGift) {
        mHasStarGift = hasStarGift;
    }

    public void setRoomId(String roomId) {
        this.mRoomId = roomId;
        if (mMultiTargetLayout != null) {
            mMultiTargetLayout.setRoomId(roomId);
        }
        GiftPanelBehaviorUtil.setRoomId(roomId);
    }

    public void setScreenId(String screenId) {
        this.mScreenId = screenId;
        GiftPanelBehaviorUtil.setScreenId(screenId);
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    /**
     * An empty name is ignored and the previous one is kept; the selected pid, in contrast, is
     * stored even when null or empty.
     */
    public void setPackTabName(String packTabName) {
        MyLog.i("jdoe-gift", "window set setPackTabName =  " + packTabName);
        if (!TextUtils.isEmpty(packTabName)) {
            mTabLastName = packTabName;
        }
    }

    public void setSelectPid(String SelectPid) {
        MyLog.i("jdoe-gift", "window set Pid =  " + SelectPid);
        mLastSelectedPid = SelectPid;
    }

    private int y;
    public void setGiftFloatingEndXY(int point) {
        y = point;
        MyLog.i("GiftPoint= ", " y= " + point);
    }

    public void openMultiSendMode(boolean open) {
        if (mMultiTargetLayout != null) {
            mMultiTargetLayout.openMultiSendMode(open);
        }
    }

    public void setMultipleText(String price) {
        if (mMultiTargetLayout != null) {
            mMultiTargetLayout.setMultipleText(price);
        }
    }

    public void setOnGestureGiftDetectedListener(OnGestureGiftDetectedListener l) {
        mOnGestureGiftDetectedListener = l;
    }

    /**
     * The target list gets the inverse of the flag.
     */
    public void setShowTargetDetails(boolean show) {
        mShowTargetDetails = show;
        if(mMultiTargetLayout!=null) {
            mMultiTargetLayout.changeView(!show);
        }
    }


    /**
     * The tips are always shown with the given ratio.
     */
    public void switchVirtualCoinsExchange(String tips, String coinsName, float ratio) {
        if (mVirtualCoinsTips != null) {
            mVirtualCoinsTips.setTipsWithRate(true, tips, ratio);
        }
    }

    /**
     * Alpha follows visibility, so a shown container is fully opaque and a hidden one fully
     * transparent.
     */
    public void setIndicatorVisibility(int visibility) {
        mGestureIndicatorContainer.setVisibility(visibility);
        mGestureIndicatorContainer.setAlpha((float) (visibility == View.VISIBLE ? 1.0 : 0.0));
    }

    public void updateUserLevelInfo(UserLevelnfoModel info) {
        mGiftGuideManager.updateLevelView(info);
    }

    /**
     * Measured heights are 0 before the first layout pass, so before that only the fixed 80dp is
     * returned.
     */
    public int getGiftBoardHeight() {
        return mGiftShowLayout.getMeasuredHeight() + mGiftStateLayout.getMeasuredHeight() + UIUtil.dip2px(80);
    }
}
