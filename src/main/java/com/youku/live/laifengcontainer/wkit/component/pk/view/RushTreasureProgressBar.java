/*
 * Draws a horizontal coin progress bar with three reward boxes (copper, sliver, gold) and a label
 * showing coins. setBoxUnlockCondition stores the three thresholds and the coin span of each
 * segment. getView binds the box and shadow views from another view. setCoinProgress maps coins
 * onto a 0–342 scale, resizes the strip, positions the label, and in the PK phase notifies the
 * listener of the reached box. setBoxUnlockState then dims or enlarges the boxes from the stored
 * coins, so thresholds and getView must come before both calls.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.laifengcontainer.R;

public class RushTreasureProgressBar extends FrameLayout {
    private static final String TAG = "RushTreasureProgressBar";
    /**
     * Phase value setCoinProgress must receive for the unlock methods to notify the listener and
     * record the box view.
     */
    private static final int PK = 0x11;
    /**
     * Pixel width that the 0–342 progress scale maps onto; computed once when the class loads.
     */
    private static final int PROGRESS_WIDTH = UIUtil.dip2px(342 + 1);
    /**
     * Labels whose measured width is at or below this skip the right-alignment offset in
     * updateScore.
     */
    private static final int MIN_SCORE_WIDTH = UIUtil.dip2px(26);
    private onWinTreasureBoxListener mListener;
    private FrameLayout.LayoutParams mNormalBoxParams;
    private FrameLayout.LayoutParams mAlphaBoxParams;
    private FrameLayout.LayoutParams mNormalShadowParams;
    private FrameLayout.LayoutParams mAlphaShadowParams;

    //弹窗
    private ImageView mCopperIv, mSliverIv, mGoldIv;
    //宝箱
    private ImageView mCopperBoxIv, mSliverBoxIv, mGoldBoxIv;
    //进度条
    private TextView mScoreProgress;
    private ImageView mProgressStrip;
    private ImageView mStateView;

    //阴影
    private ImageView mCopperShadow, mSliverShadow, mGoldShadow;
    private int mProgress;
    private String mNeedCoins;
    private long mCoins, mCopperOpenCoins, mSliverOpenCoins, mGoldOpenCoins;
    /**
     * The initial cap is replaced by ten times the gold threshold in setBoxUnlockCondition; the
     * three differences are the coin spans of the later progress segments.
     */
    private long MAX_COINS = 50000000, copper2sliver, sliver2gold, gold2max;
    /**
     * Position on the 0–342 scale, not pixels; updateScore and updateStrip convert it to pixels.
     */
    private float mCurrentProgress;
    private Context mContext;

    public RushTreasureProgressBar(Context context) {
        super(context);
        initView();
    }

    public RushTreasureProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RushTreasureProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mContext = getContext();
        inflate(mContext, R.layout.lfcontainer_view_treasure_progressbar, this);

        mCopperIv = (ImageView) findViewById(R.id.copper_box_unlock);
        mSliverIv = (ImageView) findViewById(R.id.sliver_box_unlock);
        mGoldIv = (ImageView) findViewById(R.id.gold_box_unlock);
        mScoreProgress = (TextView) findViewById(R.id.progress_score);
        mProgressStrip = (ImageView) findViewById(R.id.progress_strip);
    }

    /**
     * Binds the box and shadow views from a view outside this layout; must run before
     * setBoxUnlockState or any PK-phase setCoinProgress, since both dereference these fields.
     */
    public void getView(View view) {
        mCopperBoxIv = (ImageView) view.findViewById(R.id.copper_box);
        mSliverBoxIv = (ImageView) view.findViewById(R.id.sliver_box);
        mGoldBoxIv = (ImageView) view.findViewById(R.id.gold_box);

        mCopperShadow = (ImageView) view.findViewById(R.id.copper_shadow);
        mSliverShadow = (ImageView) view.findViewById(R.id.sliver_shadow);
        mGoldShadow = (ImageView) view.findViewById(R.id.gold_shadow);

        ServiceLocator.getService(IImageFacotry.class).displayRect("https://img.example/tfs/TB1mB8tErH1gK0jSZFwXXc7aXXa-216-216.png", mGoldBoxIv);
    }

    public void setBoxUnlockCondition(long copperBoxUnlockCoins, long sliverBoxUnlockCoins, long goldBoxUnlockCoins) {
        mCopperOpenCoins = copperBoxUnlockCoins;
        mSliverOpenCoins = sliverBoxUnlockCoins;
        mGoldOpenCoins = goldBoxUnlockCoins;
        // Example: a gold threshold of 20000 gives MAX_COINS 200000 and gold2max 180000, so the
        // last segment fills as coins go from 20000 to 200000.
        MAX_COINS = goldBoxUnlockCoins * 10;

        copper2sliver = sliverBoxUnlockCoins - copperBoxUnlockCoins;
        sliver2gold = goldBoxUnlockCoins - sliverBoxUnlockCoins;
        gold2max = MAX_COINS - goldBoxUnlockCoins;
    }

    /**
     * Maps coins to piecewise segments of the 0–342 scale: 0–45 below copper (at least 26 once
     * coins are positive), 69–159 from copper to sliver, 183–273 from sliver to gold, and 297–342
     * above gold, so the position jumps across each gap when a threshold is crossed.
     */
    public void setCoinProgress(long coins, int phase) {
        mCoins = coins;
        if (coins == 0) {
            mCurrentProgress = 0;
            mNeedCoins = "差" + translateNum(mCopperOpenCoins) + "星币";
        } else if (coins > 0 && coins < mCopperOpenCoins) {
            mCurrentProgress = mCoins / (float) mCopperOpenCoins * 45 >= 26 ? mCoins / (float) mCopperOpenCoins * 45 : 26;
            mNeedCoins = "差" + translateNum(mCopperOpenCoins - coins) + "星币";
        } else if (coins >= mCopperOpenCoins && coins < mSliverOpenCoins) {
            // Example: copper 1000, sliver 3000 and coins 2000 give 1000/2000*90+69 = 114.
            mCurrentProgress = ((coins - mCopperOpenCoins) / (float) copper2sliver * 90 + 69);
            mNeedCoins = "差" + translateNum(mSliverOpenCoins - coins) + "星币";
            unLockCopperBox(phase);
        } else if (coins >= mSliverOpenCoins && coins < mGoldOpenCoins) {
            mCurrentProgress = ((coins - mSliverOpenCoins) / (float) sliver2gold * 90 + 183);
            mNeedCoins = "差" + translateNum(mGoldOpenCoins - coins) + "星币";
            unLockSliverBox(phase);
        } else {
            // Reaches 342 when coins equal MAX_COINS; the clamp below holds it there for larger
            // totals.
            mCurrentProgress = ((coins - mGoldOpenCoins) / (float) gold2max * 45 + 297);
            mCurrentProgress = mCurrentProgress > 342 ? 342 : mCurrentProgress;
            // Past gold the label shows the total coins instead of the amount still needed.
            mNeedCoins = translateNum(coins) + "星币";
            unLockGoldBox(phase);
        }
        mProgress = (int) mCurrentProgress;
        LogUtil.i(TAG, "PK进度：" + mProgress);
        updateScore(mCurrentProgress, mNeedCoins);
        updateStrip(mCurrentProgress);
    }

    private String translateNum(long coins) {
        // Example: 9999 stays "9999", while 25000 becomes 25000/10000.0 = 2.5 followed by the
        // ten-thousand unit.
        return coins < 10000 ?  coins + "" : coins / 10000.0 + "万";
    }

    public void updateScore(float progress, String coins) {
        mScoreProgress.setText(coins);

        // An unspecified spec measures the text's natural width right after setText, before any
        // layout pass runs.
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mScoreProgress.measure(spec, spec);
        int measuredWidth = mScoreProgress.getMeasuredWidth();

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mScoreProgress.getLayoutParams();
        int left = (int) (progress / 342 * PROGRESS_WIDTH);
        // Shifts the label so its right edge lines up with the end of the strip; a narrow label,
        // or a strip shorter than the label, leaves it at the left edge. Example: left 300 and
        // width 80 give a margin of 220.
        layoutParams.setMargins(measuredWidth > MIN_SCORE_WIDTH && left > measuredWidth ? (left - measuredWidth) : 0, 0, 0, 0);

        mScoreProgress.setLayoutParams(layoutParams);
        mScoreProgress.postInvalidate();
    }

    public void updateStrip(float progress) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mProgressStrip.getLayoutParams();
        // Progress 342 gives the full PROGRESS_WIDTH; the int cast drops fractions of a pixel.
        layoutParams.width = (int) (progress / 342 * PROGRESS_WIDTH);
        mProgressStrip.setLayoutParams(layoutParams);
        mProgressStrip.postInvalidate();

    }

    /**
     * Reads mCoins from the last setCoinProgress call. The checks are cumulative, not exclusive:
     * with coins at or above sliver, the copper block dims gold and the sliver block then restores
     * it to normal, so the order of the blocks matters.
     */
    public void setBoxUnlockState() {
        mAlphaBoxParams = new FrameLayout.LayoutParams(UIUtil.dip2px(75), UIUtil.dip2px(75));
        mAlphaBoxParams.setMargins(0, UIUtil.dip2px(10), 0, 0);
        mAlphaShadowParams = new FrameLayout.LayoutParams(UIUtil.dip2px(75), FrameLayout.LayoutParams.WRAP_CONTENT);
        mAlphaShadowParams.gravity = Gravity.BOTTOM;
        mAlphaShadowParams.setMargins(0,0, 0, 0);
        // Returns before the normal params are built, so with zero coins every box stays dimmed at
        // the smaller size.
        if (mCoins == 0) {
            setCopperAlpha();
            setSliverAlpha();
            setGoldAlpha();
            return;
        }
        // These params objects are shared by several views; changing one after assignment affects
        // every view that holds it.
        mNormalBoxParams = new FrameLayout.LayoutParams(UIUtil.dip2px(90), UIUtil.dip2px(90));
        mNormalBoxParams.setMargins(0, 0, 0, 0);
        mNormalShadowParams = new FrameLayout.LayoutParams(UIUtil.dip2px(90), FrameLayout.LayoutParams.WRAP_CONTENT);
        mNormalShadowParams.gravity = Gravity.BOTTOM;
        mNormalShadowParams.setMargins(0, 0, 0, UIUtil.dip2px(3));
        if (mCoins < mCopperOpenCoins) {
            mCopperBoxIv.setImageAlpha(255);
            mCopperBoxIv.setLayoutParams(mNormalBoxParams);
            mCopperShadow.setImageAlpha(255);
            mCopperShadow.setLayoutParams(mNormalShadowParams);

            setSliverAlpha();
            setGoldAlpha();
        }
        if (mCoins >= mCopperOpenCoins) {
            mCopperIv.setVisibility(VISIBLE);
            ServiceLocator.getService(IImageFacotry.class).displayRect("https://img.example/tfs/TB17clvEAT2gK0jSZFkXXcIQFXa-216-216.png", mCopperBoxIv);
            mSliverBoxIv.setImageAlpha(255);
            mSliverBoxIv.setLayoutParams(mNormalBoxParams);
            mSliverShadow.setImageAlpha(255);
            mSliverShadow.setLayoutParams(mNormalShadowParams);

            setGoldAlpha();
        }
        if (mCoins >= mSliverOpenCoins) {
            mSliverIv.setVisibility(VISIBLE);
            ServiceLocator.getService(IImageFacotry.class).displayRect("https://img.example/tfs/TB1vptuEuL2gK0jSZFmXXc7iXXa-216-216.png", mSliverBoxIv);

            mGoldBoxIv.setImageAlpha(255);
            mGoldBoxIv.setLayoutParams(mNormalBoxParams);
            mGoldShadow.setImageAlpha(255);
            mGoldShadow.setLayoutParams(mNormalShadowParams);
        }
        if (mCoins >= mGoldOpenCoins) {
            mGoldIv.setVisibility(VISIBLE);
            ServiceLocator.getService(IImageFacotry.class).displayRect("https://img.example/tfs/TB1hIBuErY1gK0jSZTEXXXDQVXa-216-216.png", mGoldBoxIv);

        }
    }

    /**
     * Dimmed look: alpha 125 of 255 with the 75dp params; the two sibling methods do the same for
     * their box.
     */
    private void setCopperAlpha() {
        mCopperBoxIv.setImageAlpha(125);
        mCopperBoxIv.setLayoutParams(mAlphaBoxParams);
        mCopperShadow.setImageAlpha(125);
        mCopperShadow.setLayoutParams(mAlphaShadowParams);
    }

    private void setSliverAlpha() {
        mSliverBoxIv.setImageAlpha(125);
        mSliverBoxIv.setLayoutParams(mAlphaBoxParams);
        mSliverShadow.setImageAlpha(125);
        mSliverShadow.setLayoutParams(mAlphaShadowParams);
    }

    private void setGoldAlpha() {
        mGoldBoxIv.setImageAlpha(125);
        mGoldBoxIv.setLayoutParams(mAlphaBoxParams);
        mGoldShadow.setImageAlpha(125);
        mGoldShadow.setLayoutParams(mAlphaShadowParams);
    }

    /**
     * Notifies only when the box is visible and the phase equals PK, so the listener must be set
     * beforehand; the box view is kept for getTreasureBox.
     */
    public void unLockCopperBox(int phase) {
        if (mCopperBoxIv.getVisibility() == VISIBLE && phase == PK) {
            mStateView = mCopperBoxIv;
            mListener.unLockCopperBox();
        }
    }

    public void unLockSliverBox(int phase) {
        if (mSliverBoxIv.getVisibility() == VISIBLE && phase == PK) {
            mStateView = mSliverBoxIv;
            mListener.unLockSliverBox();
        }
    }

    public void unLockGoldBox(int phase) {
        if (mGoldBoxIv.getVisibility() == VISIBLE && phase == PK) {
            mStateView = mGoldBoxIv;
            mListener.unLockGoldBox();
        }
    }

    /**
     * Returns the box from the latest notified unlock, or null if none has fired yet.
     */
    public ImageView getTreasureBox() {
        return mStateView;
    }

    public interface onWinTreasureBoxListener {
        void unLockCopperBox();
        void unLockSliverBox();
        void unLockGoldBox();
    }

    public void setOnWinTreasureBoxListener(onWinTreasureBoxListener listener) {
        mListener = listener;
    }
}
