/*
 * Shooting-prop panel built on LFBasePropsView, supplying LFPistolPlayView and LFPistolAnimView as
 * the prop and animation views, plus a result view and a bullet-count stepper. setBulletLimited
 * sets the allowed range and resets the count. The plus and minus buttons play an animation step
 * and change mCurrentBulletCount, and updateBulletButtonState clamps the count and greys out
 * whichever button has hit its limit. The stepper and its prompt are shown only to the anchor.
 * Each lifecycle override calls the base class first and then reports a tracker event, passing
 * false where a view is displayed and true where a button action happens.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.view.pistol;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.dago.widgetlib.util.UIUtil;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.widget.props.PropsTracker;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.PistolDataBean;
import com.youku.live.laifengcontainer.wkit.widget.props.view.LFBasePropsView;

/**
 * Description: Mainly for Pistol shooting
 */
public class LFPistolView extends LFBasePropsView<LFPistolPlayView, LFPistolAnimView> {
    private TextView mBulletCountView;
    private TextView mPistolMentionView;
    private ImageView mBulletMinusBtn;
    private ImageView mBulletPlusBtn;
    private LFPistolResultView mResultView;
    private View mBulletLayout;

    /**
     * Reset to mBulletMin by every setBulletLimited call, and pulled back into [mBulletMin,
     * mBulletMax] by updateBulletButtonState after each click.
     */
    private int mCurrentBulletCount = 1;
    /**
     * These defaults hold only until setBulletLimited supplies the real range; button states are
     * refreshed only there or on a click.
     */
    private int mBulletMax = 8;
    private int mBulletMin = 1;

    public LFPistolView(@NonNull Context context) {
        super(context);
    }

    public LFPistolView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LFPistolView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context, @Nullable AttributeSet attrs) {
        // Runs before the lookups below, which read mPropResultContainer and views that this class
        // does not create itself.
        super.initView(context, attrs);

        mResultView = new LFPistolResultView(context);
        FrameLayout.LayoutParams resultlayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The result view fills the container except for 36dp at the top and 62dp at the bottom.
        resultlayoutParams.bottomMargin = UIUtil.dip2px(62);
        resultlayoutParams.topMargin = UIUtil.dip2px(36);
        mPropResultContainer.addView(mResultView, resultlayoutParams);

        mBulletMinusBtn = (ImageView) findViewById(R.id.pistol_bullet_minus);
        mBulletPlusBtn = (ImageView) findViewById(R.id.pistol_bullet_plus);
        mPistolMentionView = (TextView) findViewById(R.id.pistol_mention_text);
        mBulletCountView = (TextView) findViewById(R.id.pistol_bullet_count);
        mBulletLayout = findViewById(R.id.pistol_bullet_count_layout);

        mBulletPlusBtn.setOnClickListener(this);
        mBulletMinusBtn.setOnClickListener(this);
        // Reports the close button as displayed (false) each time the view is set up.
        PropsTracker.getInstance().trackPistolCloseButton(false);
    }

    @Override
    protected LFPistolPlayView getPropView(Context context) {
        return new LFPistolPlayView(context);
    }

    @Override
    protected LFPistolAnimView getPropAnimtionView(Context context) {
        return new LFPistolAnimView(context);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The animation step runs before the count changes; at a limit the button is disabled, so
        // the click does not arrive here.
        if (v.getId() == R.id.pistol_bullet_minus) {
            mAnimationView.dropBullet();
            updateBullteCount(false);
        } else if (v.getId() == R.id.pistol_bullet_plus) {
            mAnimationView.reloadBullet();
            updateBullteCount(true);
        }
    }

    /**
     * Builds the prompt (a range when min differs from max, a single number otherwise), then
     * resets the count to min and refreshes the buttons. Example: min 1 and max 3 show 1 with
     * minus disabled and plus enabled; min equal to max disables both buttons. With min 5 and max
     * 3, the max clamp sets 3, the min clamp then sets 5, and both buttons end disabled.
     */
    public void setBulletLimited(int min, int max) {
        String showText;
        if (min != max) {
            showText = "请装" + min + "-" + max + "颗彩弹";
        } else {
            showText = "请装" + max + "颗彩弹";
        }
        MyLog.d("jdoe-pistol", "setBulletLimited = " + showText);
        mPistolMentionView.setText(showText);

        mBulletMin = min;
        mBulletMax = max;
        mCurrentBulletCount = mBulletMin;
        updateBulletButtonState();
    }

    public int getCurrentBulletCount() {
        return mCurrentBulletCount;
    }

    /**
     * The max check runs before the min check, so when the bounds cross the min value wins. A
     * button at its limit is disabled and dimmed to 0.6 alpha. Example: max 3 and count 3 give a
     * disabled plus, an enabled minus and the text "3".
     */
    private void updateBulletButtonState() {
        //max bullet count
        if (mCurrentBulletCount >= mBulletMax) {
            mCurrentBulletCount = mBulletMax;
            mBulletPlusBtn.setEnabled(false);
            mBulletPlusBtn.setAlpha(0.6f);
        } else {
            mBulletPlusBtn.setEnabled(true);
            mBulletPlusBtn.setAlpha(1.0f);
        }

        //min bullet count
        if (mCurrentBulletCount <= mBulletMin) {
            mCurrentBulletCount = mBulletMin;
            mBulletMinusBtn.setEnabled(false);
            mBulletMinusBtn.setAlpha(0.6f);
        } else {
            mBulletMinusBtn.setEnabled(true);
            mBulletMinusBtn.setAlpha(1.0f);
        }

        // Concatenating with an empty string turns the int into text for the TextView.
        mBulletCountView.setText("" + mCurrentBulletCount);
    }

    /**
     * Steps by one with no bounds check of its own; updateBulletButtonState pulls any overshoot
     * back into range.
     */
    private void updateBullteCount(boolean isAdd) {
        if (isAdd) {
            mCurrentBulletCount++;
        } else {
            mCurrentBulletCount--;
        }
        updateBulletButtonState();
    }

    @Override
    public void updateLayout(boolean isAnchor) {
        // The close text and start button are reset before the base layout update runs.
        mCloseTextView.reset();
        mStartBtn.reset();
        super.updateLayout(isAnchor);
        // Non-anchors get GONE, so the stepper and prompt take no space for them.
        if (isAnchor) {
            mBulletLayout.setVisibility(View.VISIBLE);
            mPistolMentionView.setVisibility(View.VISIBLE);
        } else {
            mBulletLayout.setVisibility(View.GONE);
            mPistolMentionView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showTips(String title) {
        // The title argument is not used; fixed rules text is passed to the base class in its
        // place.
        String content = "1. 该道具发起者为“主持人”或“房主”，彩弹数量默认1发。发起者可根据在麦人数增加彩弹数量（大于等于1发且小于在麦玩家数，同时最高不超过3发）。\n" +
                "2. 发起者点击“开始”，彩弹枪发射彩弹，中弹结果会显示在结果页和评论区。";
        super.showTips(content);
    }

    @Override
    public void startAnim() {
        super.startAnim();
    }

    /**
     * Needs initView to have run, because mResultView is created there.
     */
    public void setResult(PistolDataBean data) {
        mResultView.setResultData(data);
    }

    @Override
    protected void displayPrepareView(boolean anchor) {
        super.displayPrepareView(anchor);
        // Only the anchor's prepare view reports the start button as displayed.
        if (anchor) {
            PropsTracker.getInstance().trackPistolGameStart(false);
        }
    }

    @Override
    protected void displayResultView(boolean anchor) {
        super.displayResultView(anchor);
        // On the anchor's result page, both the close and the again buttons are reported as
        // displayed.
        if (anchor) {
            PropsTracker.getInstance().trackPistolResultCloseButton(false);
            PropsTracker.getInstance().trackPistolResultAgainButton(false);
        }
    }

    @Override
    public void onClose(boolean isAnchor) {
        // A close is reported as the main close button for the anchor and as the result-page close
        // for everyone else.
        super.onClose(isAnchor);
        if (isAnchor) {
            PropsTracker.getInstance().trackPistolCloseButton(true);
        } else {
            PropsTracker.getInstance().trackPistolResultCloseButton(true);
        }
    }

    @Override
    protected void startProp(boolean isResultPage) {
        super.startProp(isResultPage);
        // A start from the result page counts as "again"; otherwise it counts as the game start.
        if (isResultPage) {
            PropsTracker.getInstance().trackPistolResultAgainButton(true);
        } else {
            PropsTracker.getInstance().trackPistolGameStart(true);
        }
    }
}
