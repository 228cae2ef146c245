/*
 * Draws a treasure-race progress bar with copper, silver and gold box milestones, a growing strip
 * and a coin label that follows the strip's end. setBoxUnlockCondition must run first, because it
 * stores the thresholds and the gap sizes that setCoinProgress divides by. setCoinProgress maps a
 * coin count onto a 0–342 progress scale, moves the strip and the label, and, once a box's
 * threshold is passed, may notify the listener. The box and shadow images come from an outside
 * layout handed to getView, which must be called before setBoxUnlockState or any unlock method.
 * setBoxUnlockState then dims or enlarges the boxes from the last coin count.
 */
package com.youku.laifeng.module.room.livehouse.pk.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.module.room.R;

public class RushTreasureProgressBar extends FrameLayout {

    /**
     * Pixel width of the full bar; progress 342 maps to this width.
     */
    private static final int PROGRESS_WIDTH = UIUtil.dip2px(343);
    /**
     * A label no wider than this stays at the left edge instead of tracking the strip.
     */
    private static final int MIN_SCORE_WIDTH = UIUtil.dip2px(26);

    private TextView mScoreProgress;
    private ImageView mProgressStrip;
    private int mProgress;
    private float mCurrentProgress;
    private long mCoins;
    /**
     * Overwritten in setBoxUnlockCondition to ten times the gold threshold, which sets where the
     * strip stops growing.
     */
    private long MAX_COINS = 50000000;
    private Context mContext;
    private ImageView mCopperBoxIv;
    private ImageView mSliverBoxIv;
    private ImageView mGoldBoxIv;
    private ImageView mCopperShadow;
    private ImageView mSliverShadow;
    private ImageView mGoldShadow;
    private FrameLayout.LayoutParams mAlphaBoxParams;
    private FrameLayout.LayoutParams mNormalBoxParams;
    private FrameLayout.LayoutParams mAlphaShadowParams;
    private FrameLayout.LayoutParams mNormalShadowParams;
    private long mCopperOpenCoins, mSliverOpenCoins, mGoldOpenCoins;
    private ImageView mCopperIv;
    private ImageView mSliverIv;
    private ImageView mGoldIv;
    private String mNeedCoins;
    /**
     * Coin gaps between consecutive milestones, used as divisors when scaling progress inside each
     * segment.
     */
    private long copper2sliver, sliver2gold, gold2max;

    private OnWinTreasureBoxListener winTreasureBoxListener;
    /**
     * The last box whose unlock was reported, returned by getTreasureBox.
     */
    private ImageView mStateView;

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

    /**
     * Inflates the bar's own layout and finds only the views inside it; the box images live in
     * another layout and are bound later by getView.
     */
    private void initView() {
        mContext = getContext();
        inflate(mContext, R.layout.lf_view_treasure_progressbar, this);
        mCopperIv = findViewById(R.id.copper_box_unlock);
        mSliverIv = findViewById(R.id.sliver_box_unlock);
        mGoldIv = findViewById(R.id.gold_box_unlock);
        mScoreProgress = findViewById(R.id.progress_score);
        mProgressStrip = findViewById(R.id.progress_strip);
    }

    public void getView(View layout) {
        mCopperBoxIv = layout.findViewById(R.id.copper_box);
        mSliverBoxIv = layout.findViewById(R.id.sliver_box);
        mGoldBoxIv = layout.findViewById(R.id.gold_box);
        mCopperShadow = layout.findViewById(R.id.copper_shadow);
        mSliverShadow = layout.findViewById(R.id.sliver_shadow);
        mGoldShadow = layout.findViewById(R.id.gold_shadow);
    }

    /**
     * 宝箱开启条件
     */
    public void setBoxUnlockCondition(long copperOpenCoins, long sliverOpenCoins, long goldOpenCoins) {
        mCopperOpenCoins = copperOpenCoins;
        mSliverOpenCoins = sliverOpenCoins;
        mGoldOpenCoins = goldOpenCoins;
        // For example, thresholds 1000, 5000 and 20000 give MAX_COINS 200000 and gaps of 4000,
        // 15000 and 180000.
        MAX_COINS = mGoldOpenCoins * 10;
        copper2sliver = mSliverOpenCoins - mCopperOpenCoins;
        sliver2gold = mGoldOpenCoins - mSliverOpenCoins;
        gold2max = MAX_COINS - mGoldOpenCoins;
    }

    /**
     * 更新星币数进度
     */
    public void setCoinProgress(long coin, int unlockState) {
        // Stored so setBoxUnlockState can later pick box styles without being passed the count
        // again.
        mCoins = coin;
        if (coin == 0) {
            mCurrentProgress = 0;
            mNeedCoins = "差" + translateNum(mCopperOpenCoins) + "星币";
        } else if (coin > 0 && coin < mCopperOpenCoins) {
            // With a copper threshold of 1000, a count of 100 gives 4.5, which the next line
            // raises to 13 so a small nonzero count still shows a visible strip.
            mCurrentProgress = coin / (float) mCopperOpenCoins * 45;//铜宝箱区间,进度13-45
            mCurrentProgress = (int) mCurrentProgress < 13 ? 13 : mCurrentProgress;
            mNeedCoins = "差" + translateNum(mCopperOpenCoins - coin) + "星币";
        } else if (coin >= mCopperOpenCoins && coin < mSliverOpenCoins) {
            //铜开启后 开始银宝箱进度
            mCurrentProgress = (coin - mCopperOpenCoins) / (float) copper2sliver * 90 + 69;//银宝箱区间,进度69-159
            // With thresholds 1000 and 5000, a count of 3000 gives (2000 / 4000) * 90 + 69 = 114,
            // one third of the bar.
            mNeedCoins = "差" + translateNum(mSliverOpenCoins - coin) + "星币";
            // This and the later unlock calls run on every update inside their range, so the
            // listener can be called again for the same box.
            unLockCopperBox(unlockState);
        } else if (coin >= mSliverOpenCoins && coin < mGoldOpenCoins) {
            //银开启后 开始金宝箱进度
            mCurrentProgress = (coin - mSliverOpenCoins) / (float) sliver2gold * 90 + 183;//金宝箱区间：进度183-273
            mNeedCoins = "差" + translateNum(mGoldOpenCoins - coin) + "星币";
            unLockSliverBox(unlockState);
        } else {
            mCurrentProgress = (coin - mGoldOpenCoins) / (float) gold2max * 45 + 297;//金宝箱开启后，不断增加进度条，但不超过进度342结束, 进度为297-342
            // Counts beyond MAX_COINS would exceed 342, so progress is capped at the full bar.
            mCurrentProgress = mCurrentProgress > 342 ? 342 : mCurrentProgress;
            // Past the gold threshold the label shows the total count instead of the coins still
            // needed.
            mNeedCoins = translateNum(coin) + "星币";
            unLockGoldBox(unlockState);
        }

        mProgress = (int) mCurrentProgress;
        LogUtil.i("RushTreasureProgressBar", "PK进度：" + mProgress);

        // The label is placed before the strip is resized, but both use the same progress value so
        // they stay aligned.
        updateScore(mCurrentProgress, mNeedCoins);
        updateStrip(mCurrentProgress);
    }

    /**
     * 转换数字 单位：万
     */
    private String translateNum(long num) {
        // Counts under 10000 are shown as whole numbers; larger ones are divided by 10000 as a
        // double, so 15000 becomes "1.5万" and 10000 becomes "1.0万".
        return num < 10000 ? "" + num : (num / 10000.00) + "万";
    }

    /**
     * 更新星币进度
     */
    public void updateScore(float progress, String coinText) {
        // 更新进度显示的位置和显示文字
        mScoreProgress.setText(coinText);
        // Measuring with no size limit gives the text's natural width right after setText, before
        // any layout pass has run.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mScoreProgress.measure(measureSpec, measureSpec);
        int scoreWidth = mScoreProgress.getMeasuredWidth();
        LogUtil.i("RushTreasureProgressBar", "PK通知：星币值宽度 = " + scoreWidth);
        FrameLayout.LayoutParams params = (LayoutParams) mScoreProgress.getLayoutParams();
        int progressPosition = (int) (progress / 342 * PROGRESS_WIDTH);
        // The left margin puts the label's right edge at the strip's end; a label narrower than
        // MIN_SCORE_WIDTH, or one wider than the strip so far, stays at margin 0.
        params.setMargins(scoreWidth > MIN_SCORE_WIDTH && progressPosition > scoreWidth ? progressPosition - scoreWidth : 0, 0, 0, 0);
        mScoreProgress.setLayoutParams(params);
        mScoreProgress.postInvalidate();
    }

    /**
     * 更新PK条
     */
    public void updateStrip(float progress) {
        // The cast requires the strip's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mProgressStrip.getLayoutParams();
        // For example, progress 114 gives a width of one third of PROGRESS_WIDTH.
        params.width = (int) (progress / 342 * PROGRESS_WIDTH);
        mProgressStrip.setLayoutParams(params);
        mProgressStrip.postInvalidate();
    }

    /**
     * 宝箱开启状态
     */
    public void setBoxUnlockState() {

        // Dimmed boxes are 75dp with a 10dp top margin and alpha 125; they are built first because
        // the zero-coin case needs only them.
        mAlphaBoxParams = new LayoutParams(UIUtil.dip2px(75), UIUtil.dip2px(75));
        mAlphaBoxParams.setMargins(0, UIUtil.dip2px(10), 0, 0);
        mAlphaShadowParams = new LayoutParams(UIUtil.dip2px(75), LayoutParams.WRAP_CONTENT);
        mAlphaShadowParams.gravity = Gravity.BOTTOM;
        mAlphaShadowParams.setMargins(0, 0, 0, 0);
        // With no coins, all three boxes are dimmed and the full-size parameters are never built.
        if (mCoins == 0) {//全都未开启
            setCopperAlpha();
            setSliverAlpha();
            setGoldAlpha();
            return;
        }

        // Full-size boxes are 90dp at alpha 255, with their shadows raised 3dp from the bottom.
        mNormalBoxParams = new LayoutParams(UIUtil.dip2px(90), UIUtil.dip2px(90));
        mNormalBoxParams.setMargins(0, 0, 0, 0);
        mNormalShadowParams = new LayoutParams(UIUtil.dip2px(90), LayoutParams.WRAP_CONTENT);
        mNormalShadowParams.gravity = Gravity.BOTTOM;
        mNormalShadowParams.setMargins(0, 0, 0, UIUtil.dip2px(3));

        // Below copper, only the copper box is shown full size, as the next target.
        if (mCoins < mCopperOpenCoins) {
            mCopperBoxIv.setImageAlpha(255);
            mCopperBoxIv.setLayoutParams(mNormalBoxParams);
            mCopperShadow.setImageAlpha(255);
            mCopperShadow.setLayoutParams(mNormalShadowParams);
            setSliverAlpha();
            setGoldAlpha();
        }

        // These checks are cumulative: each passed threshold shows the previous box as open and
        // brings the next box to full size, so the later branches override the earlier ones.
        if (mCoins >= mCopperOpenCoins) {
            mCopperIv.setVisibility(View.VISIBLE);
            mCopperBoxIv.setImageResource(R.drawable.lf_copper_box_open);
            mSliverBoxIv.setImageAlpha(255);
            mSliverBoxIv.setLayoutParams(mNormalBoxParams);
            mSliverShadow.setImageAlpha(255);
            mSliverShadow.setLayoutParams(mNormalShadowParams);
            setGoldAlpha();
        }

        if (mCoins >= mSliverOpenCoins) {
            mSliverIv.setVisibility(View.VISIBLE);
            mSliverBoxIv.setImageResource(R.drawable.lf_sliver_box_open);
            mGoldBoxIv.setImageAlpha(255);
            mGoldBoxIv.setLayoutParams(mNormalBoxParams);
            mGoldShadow.setImageAlpha(255);
            mGoldShadow.setLayoutParams(mNormalShadowParams);
        }

        // Gold is the last box, so nothing further is brought to full size here.
        if (mCoins >= mGoldOpenCoins) {
            mGoldIv.setVisibility(View.VISIBLE);
            mGoldBoxIv.setImageResource(R.drawable.lf_gold_box_open);
        }

    }

    /**
     * 铜宝箱未达到开启条件
     */
    private void setCopperAlpha() {
        // Shared by the zero-coin case and the partial cases to mark a box whose threshold has not
        // been reached.
        mCopperBoxIv.setImageAlpha(125);
        mCopperBoxIv.setLayoutParams(mAlphaBoxParams);
        mCopperShadow.setImageAlpha(125);
        mCopperShadow.setLayoutParams(mAlphaShadowParams);
    }

    /**
     * 银宝箱未达到开启条件
     */
    private void setSliverAlpha() {
        mSliverBoxIv.setImageAlpha(125);
        mSliverBoxIv.setLayoutParams(mAlphaBoxParams);
        mSliverShadow.setImageAlpha(125);
        mSliverShadow.setLayoutParams(mAlphaShadowParams);
    }

    /**
     * 金宝箱未达到开启条件
     */
    private void setGoldAlpha() {
        mGoldBoxIv.setImageAlpha(125);
        mGoldBoxIv.setLayoutParams(mAlphaBoxParams);
        mGoldShadow.setImageAlpha(125);
        mGoldShadow.setLayoutParams(mAlphaShadowParams);
    }

    /**
     * 开启铜宝箱
     */
    public void unLockCopperBox(int unlockState) {
        // Fires only when the box view is visible and unlockState equals 17; the listener is
        // called with no null check, so it must be set before this can happen.
        if (mCopperBoxIv.getVisibility() == View.VISIBLE && unlockState == 17) {
            mStateView = mCopperBoxIv;
            winTreasureBoxListener.unLockCopperBox();
        }
    }

    /**
     * 开启银宝箱
     */
    public void unLockSliverBox(int unlockState) {
        if (mSliverBoxIv.getVisibility() == View.VISIBLE && unlockState == 17) {
            mStateView = mSliverBoxIv;
            winTreasureBoxListener.unLockSliverBox();
        }
    }

    /**
     * 开启金宝箱
     */
    public void unLockGoldBox(int unlockState) {
        if (mGoldBoxIv.getVisibility() == View.VISIBLE && unlockState == 17) {
            mStateView = mGoldBoxIv;
            winTreasureBoxListener.unLockGoldBox();
        }
    }

    /**
     * Returns null until some unlock method has fired.
     */
    public ImageView getTreasureBox() {
        return mStateView;
    }

    public void setOnWinTreasureBoxListener(OnWinTreasureBoxListener winTreasureBoxListener) {
        this.winTreasureBoxListener = winTreasureBoxListener;
    }

    /**
     * Notified once a box is reached under unlock state 17, with one callback for each tier.
     */
    public interface OnWinTreasureBoxListener {
        void unLockCopperBox();
        void unLockSliverBox();
        void unLockGoldBox();
    }

}
