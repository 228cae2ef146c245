package com.youku.live.laifengcontainer.wkit.component.pk.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkBattle;

import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * The PK status bar a viewer sees under the player: the PK title, the countdown, both anchors' scores
 * with the progress between them, the opponent's name (with a follow mark while the opponent is not
 * followed), the treasure box and a bottom bar. PKStatusBar feeds it each PK push: t 15 is the
 * preparation countdown, 16 the start, 17 a score update, 18 the result.
 */
public class PKBar extends RelativeLayout {
    private View mPlayerSpace;
    private TextView mTvPkStr;
    private TextView mTvCount;
    private AdjustTextView mLeftScore;
    private AdjustTextView mRightScore;
    private PkProgressBar mProgressBar;
    private TextView mTvActor;
    private View mFollowMark;
    private ImageView mTreasureBox;
    private View mOtherActorArea;
    private View mBottomBar;

    private String mRoomId;
    private boolean mIsAnchor;
    private long mScreenId;
    private PkBattle mPkBattle;
    private CountDownTimer mCountDownTimer;
    /**
     * The last second shown by the countdown; increaseTime extends it.
     */
    private long mCurrentTime;
    private Boolean mSliverTaskState = false;
    private Boolean mGoldTaskState = false;
    private boolean mSmokeOn;

    public PKBar(Context context) {
        this(context, null);
    }

    public PKBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lfcontainer_view_pk_bar, this, true);
        mPlayerSpace = findViewById(R.id.pk_player_space);
        mTvPkStr = (TextView) findViewById(R.id.tv_pkstr);
        mTvCount = (TextView) findViewById(R.id.tv_count_pking);
        mLeftScore = (AdjustTextView) findViewById(R.id.left_score);
        mRightScore = (AdjustTextView) findViewById(R.id.right_score);
        mProgressBar = (PkProgressBar) findViewById(R.id.pk_progress);
        mTvActor = (TextView) findViewById(R.id.tv_actor);
        mFollowMark = findViewById(R.id.followBIv);
        mTreasureBox = (ImageView) findViewById(R.id.treasure_box);
        mOtherActorArea = findViewById(R.id.other_actor_area);
        mBottomBar = findViewById(R.id.pk_bottom_bar);
    }

    public void setRoomId(String roomId) {
        mRoomId = roomId;
    }

    public void setAnchor(boolean isAnchor) {
        mIsAnchor = isAnchor;
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Places the bar just under the player: the spacer above it takes the player's height.
     */
    public void setPlayerHeight(final int height) {
        post(new Runnable() {
            @Override
            public void run() {
                LayoutParams params = (LayoutParams) mPlayerSpace.getLayoutParams();
                params.height = height;
                mPlayerSpace.setLayoutParams(params);
            }
        });
    }

    public void update(PkBattle pkBattle, long screenId) {
        update(pkBattle, false, screenId);
    }

    /**
     * During the battle (t 17) the countdown restarts only when hasAbook is set, so score pushes do
     * not restart it.
     */
    public void update(PkBattle pkBattle, boolean hasAbook, long screenId) {
        if (pkBattle == null) {
            return;
        }
        mPkBattle = pkBattle;
        mScreenId = screenId;
        setVisibility(VISIBLE);
        mTvPkStr.setText(pkBattle.c);
        mTvActor.setText(pkBattle.btn);
        mTvCount.setText(formatTime(pkBattle.ct));
        setBoxOpenState(pkBattle.aq * 100L);
        if (pkBattle.t == 15) {
            mLeftScore.setText("0");
            mRightScore.setText("0");
            mProgressBar.reSet();
            startCountDown(pkBattle.ct);
        } else if (pkBattle.t == 16) {
            showScores(pkBattle);
            startCountDown(pkBattle.ct);
        } else if (pkBattle.t == 17) {
            showScores(pkBattle);
            if (hasAbook) {
                startCountDown(pkBattle.ct);
            }
        } else if (pkBattle.t == 18) {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            showScores(pkBattle);
        }
    }

    private void showScores(PkBattle pkBattle) {
        // A side hidden by a smoke bomb keeps its score out of sight.
        mLeftScore.setAnimNumberText(pkBattle.aq);
        mRightScore.setAnimNumberText(pkBattle.bq);
        mLeftScore.setVisibility(pkBattle.hideAq ? INVISIBLE : VISIBLE);
        mRightScore.setVisibility(pkBattle.hideBq ? INVISIBLE : VISIBLE);
        mProgressBar.setPkProgress(pkBattle.aq, pkBattle.bq);
    }

    private void startCountDown(long seconds) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCurrentTime = seconds;
        mCountDownTimer = new CountDownTimer((seconds + 1) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCurrentTime = millisUntilFinished / 1000 - 1;
                mTvCount.setText(formatTime(mCurrentTime));
            }

            @Override
            public void onFinish() {
            }
        };
        mCountDownTimer.start();
    }

    /**
     * A delayer prop adds its time to the running countdown.
     */
    public void increaseTime(long addTime) {
        if (addTime != 0) {
            startCountDown(mCurrentTime + addTime);
        }
    }

    private static String formatTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The box thresholds are the first three boxes' open conditions (copper, silver, gold), compared
     * with the score times 100.
     */
    private void setBoxOpenState(long score) {
        if (mPkBattle.box == null || mPkBattle.box.size() < 3) {
            mTreasureBox.setVisibility(GONE);
            return;
        }
        mTreasureBox.setVisibility(VISIBLE);
        mSliverTaskState = score >= mPkBattle.box.get(1).openConditions;
        mGoldTaskState = score >= mPkBattle.box.get(2).openConditions;
    }

    public Boolean getSliverTaskState() {
        return mSliverTaskState;
    }

    public Boolean getGoldTaskState() {
        return mGoldTaskState;
    }

    /**
     * The box is hidden while a box-opening animation plays, so it cannot be tapped then.
     */
    public void setBoxHideOnAnimStart() {
        if (mTreasureBox.getVisibility() == VISIBLE) {
            mTreasureBox.setVisibility(GONE);
        }
    }

    public void setBoxShowOnAnimEnd() {
        if (mTreasureBox.getVisibility() == GONE && mPkBattle != null && mPkBattle.box != null
                && mPkBattle.box.size() >= 3) {
            mTreasureBox.setVisibility(VISIBLE);
        }
    }

    /**
     * While a smoke bomb is on, the box cannot be tapped.
     */
    public void startSmokeBomAnim() {
        if (mSmokeOn) {
            return;
        }
        mSmokeOn = true;
        mTreasureBox.setEnabled(false);
    }

    public void stopSmokeBomAnim() {
        mSmokeOn = false;
        mTreasureBox.setEnabled(true);
    }

    /**
     * The opponent's area is hidden while the player shows an error.
     */
    public void showOrHideOtherActorClickableArea(boolean show) {
        mOtherActorArea.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Moves the bar up by the given distance while the chat box is up, and back down after.
     */
    public void setViewForChaBox(boolean up, float distance) {
        animate().translationY(up ? distance : 0).setDuration(200).start();
    }

    /**
     * Moves the bar up by the given distance while the gift panel is up, and back down after.
     */
    public void setViewForGiftPanel(boolean up, float distance) {
        animate().translationY(up ? distance : 0).setDuration(200).start();
    }

    public void showPkBottomBar() {
        mBottomBar.setVisibility(VISIBLE);
    }

    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent event) {
        // Only a follow of the opponent hides the mark.
        if (mPkBattle != null && mPkBattle.baid != null
                && mPkBattle.baid.equals(NumberUtil.valueOf(event.mTargetUserId))) {
            mFollowMark.setVisibility(GONE);
        }
    }

    public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent event) {
        if (mPkBattle != null && mPkBattle.baid != null
                && mPkBattle.baid.equals(NumberUtil.valueOf(event.mTargetUserId))) {
            mFollowMark.setVisibility(VISIBLE);
        }
    }

    /**
     * Stops the countdown and the event bus and clears the battle; the bar can be fed again after.
     */
    public void release() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mPkBattle = null;
        mSmokeOn = false;
        mSliverTaskState = false;
        mGoldTaskState = false;
        animate().cancel();
        setTranslationY(0);
    }
}
