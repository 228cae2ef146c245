/*
 * Shows one PK matching state at a time by inflating a layout for a numeric state code: 1 for
 * matching, 2 for a friend invite, 200 for success and -200 for failure. initView registers the
 * view with EventBus and replaces its children. Socket events delivered through the
 * onEventMainThread methods parse battle data, which supplies the opponent's avatar and name, then
 * switch to success or failure. The matching and friend states share one countdown timer and post
 * its length to other listeners. Their cancel buttons send a battle request over the socket.
 * Detaching unregisters the view, stops the timer and stops the animation.
 */
package com.youku.laifeng.module.room.livehouse.pk.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.event.room.PkEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.pk.bean.PkBattle;
import com.youku.laifeng.module.room.livehouse.pk.utils.BattleParser;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class PkStatusView extends RelativeLayout {

    private ImageView headerleft, headerright;
    private PkBattle battle;
    private Button cancelBtn;
    private TextView countDown;
    //所需加载时间
    private int mLoadingTime = 30;
    private Button continueMatch;
    private Button btYhzs;
    private TextView mTvTitle;
    private TextView statusTv;
    private AnimationDrawable mAnimationDrawable;
    /**
     * The matching and friend states share this timer. It is built once and restarted each time
     * either state is entered.
     */
    private CountDownTimer countDownTimer;

    public PkStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PkStatusView(Context context) {
        this(context, null);
    }

    public PkStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The registration check keeps repeated calls from registering twice, which EventBus rejects.
     * An unknown code leaves relativeLayout null, so transitionLayout only logs and the current
     * children stay.
     */
    public void initView(int view) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View relativeLayout = null;
        if (view == 1) {
            // 匹配
            relativeLayout = inflate(getContext(), R.layout.lf_dialog_pk_status_matching, null);
            initMatchingView(relativeLayout);
        } else if (view == 200) {
            // 匹配成功
            relativeLayout = inflate(getContext(), R.layout.lf_dialog_pk_status_success, null);
            initViewSuc(relativeLayout);
        } else if (view == -200) {
            //匹配失败
            relativeLayout = inflate(getContext(), R.layout.lf_dialog_pk_status_fail, null);
            initViewFailed(relativeLayout);
        } else if (view == 2) {
            //好友匹配
            relativeLayout = inflate(getContext(), R.layout.lf_dialog_pk_status_friend, null);
            initFriendView(relativeLayout);
        }
        transitionLayout((ViewGroup) relativeLayout);
    }


    /**
     * Removing all children first keeps exactly one state layout on screen. The next init method
     * then overwrites the view fields the previous state set.
     */
    private void transitionLayout(ViewGroup relativeLayout) {
        if (relativeLayout == null) {
            LogUtil.e("PkStatusView", "layout status exception!");
            return;
        }
        this.removeAllViews();
        this.addView(relativeLayout);

    }

    /**
     * This is the failure state. Both buttons only post events for other listeners to act on. The
     * right avatar is loaded only when opponent data is known.
     */
    private void initViewFailed(View relativeLayout) {
        headerleft = (ImageView) relativeLayout.findViewById(R.id.headerleft);
        headerright = (ImageView) relativeLayout.findViewById(R.id.headerright);
        btYhzs = (Button) relativeLayout.findViewById(R.id.yhzs);
        continueMatch = (Button) relativeLayout.findViewById(R.id.continueMatch);
        continueMatch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PkEvents.MatchModeBtnClickEvent());
            }
        });

        btYhzs.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PkEvents.YhzsEvent());
            }
        });
        ImageLoader.getInstance().displayImage(UserInfo.getInstance().getUserInfo().getFaceUrl(), headerleft, LFImageLoaderTools.getInstance().getRectOption());
        if (battle != null && battle.btu != null) {
            ImageLoader.getInstance().displayImage(battle.btu, headerright, LFImageLoaderTools.getInstance().getRectOption());
        }
    }

    /**
     * This is the success state. It reads battle.btu and battle.btn without a null check, so
     * battle must already be set by setPkBattle or a parsed socket event. For example, btn "Abc"
     * gives the title "与  Abc".
     */
    private void initViewSuc(View relativeLayout) {
        mTvTitle = (TextView) relativeLayout.findViewById(R.id.titleTv);
        headerleft = (ImageView) relativeLayout.findViewById(R.id.headerleft);
        headerright = (ImageView) relativeLayout.findViewById(R.id.headerright);
        statusTv = (TextView) relativeLayout.findViewById(R.id.statusTv);

        ImageLoader.getInstance().displayImage(UserInfo.getInstance().getUserInfo().getFaceUrl(), headerleft, LFImageLoaderTools.getInstance().getRectOption());
        ImageLoader.getInstance().displayImage(battle.btu, headerright, LFImageLoaderTools.getInstance().getRectOption());

        mTvTitle.setText("与  " + battle.btn);
    }

    /**
     * This is the friend-invite state. The right avatar shows the opponent when known and a
     * placeholder drawable otherwise.
     */
    private void initFriendView(View relativeLayout) {
        cancelBtn = (Button) relativeLayout.findViewById(R.id.cancelBtn);
        countDown = (TextView) relativeLayout.findViewById(R.id.countDown);
        headerleft = (ImageView) relativeLayout.findViewById(R.id.headerleft);
        headerright = (ImageView) relativeLayout.findViewById(R.id.headerright);
        ImageLoader.getInstance().displayImage(UserInfo.getInstance().getUserInfo().getFaceUrl(), headerleft, LFImageLoaderTools.getInstance().getRectOption());
        if (battle != null && battle.btu != null) {
            ImageLoader.getInstance().displayImage(battle.btu, headerright, LFImageLoaderTools.getInstance().getRectOption());
        } else {
            headerright.setImageResource(R.drawable.lf_my_portrait_mine_logout);
        }

        if (countDownTimer == null) {
            // The timer is mLoadingTime * 1000 ms long and ticks every 1000 ms. With the default
            // of 30, that is 30000 ms in total. Integer division drops the fraction, so 29600 ms
            // left shows "29s".
            countDownTimer = new CountDownTimer(mLoadingTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countDown.setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    countDown.setText("0s");
                }
            };
        } else {
            // Cancelling the running timer before start makes the countdown begin again at its
            // full length instead of running twice.
            countDownTimer.cancel();
        }
        countDownTimer.start();

        // The posted event carries the same length, so listeners can count down in step with this
        // view.
        EventBus.getDefault().post(new PkEvents.PkLoadingStartDownTimeEvent(mLoadingTime));
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries the socket's "battle" session id and type t=10. The matching
                // state sends t=3 instead. If building the JSON fails, the trace is printed and
                // nothing is sent.
                try {
                    JSONObject reqMatch = new JSONObject();
                    String sid = SocketIOClient.getInstance().getSid("battle");
                    reqMatch.put("_sid", sid);
                    reqMatch.put("t", 10);
                    SocketIOClient.getInstance().sendUp(sid, "battle", reqMatch);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initMatchingView(View relativeLayout) {
        cancelBtn = (Button) relativeLayout.findViewById(R.id.cancelBtn);
        countDown = (TextView) relativeLayout.findViewById(R.id.countDown);
        headerleft = (ImageView) relativeLayout.findViewById(R.id.headerleft);
        headerright = (ImageView) relativeLayout.findViewById(R.id.headerright);
        // The cast relies on this drawable being an AnimationDrawable. It is kept in a field so
        // onDetachedFromWindow can stop it.
        headerright.setImageResource(R.drawable.lf_icon_pk_match);
        mAnimationDrawable = (AnimationDrawable) headerright.getDrawable();
        mAnimationDrawable.start();
        ImageLoader.getInstance().displayImage(UserInfo.getInstance().getUserInfo().getFaceUrl(), headerleft, LFImageLoaderTools.getInstance().getRectOption());
        if (countDownTimer == null) {
            // The timer callbacks write to whatever countDown refers to at the time. After a state
            // switch, ticks go to the label of the latest inflated layout.
            countDownTimer = new CountDownTimer(mLoadingTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countDown.setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    countDown.setText("0s");
                }
            };
        } else {
            countDownTimer.cancel();
        }
        countDownTimer.start();
        EventBus.getDefault().post(new PkEvents.PkLoadingStartDownTimeEvent(mLoadingTime));
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject reqMatch = new JSONObject();
                    String sid = SocketIOClient.getInstance().getSid("battle");
                    reqMatch.put("_sid", sid);
                    reqMatch.put("t", 3);
                    SocketIOClient.getInstance().sendUp(sid, "battle", reqMatch);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This undoes what initView started, so no event or tick reaches a detached view. Re-attaching
     * does not register again until initView is called.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
    }

    /**
     * EventBus delivers methods named onEventMainThread on the main thread, so these handlers can
     * change views directly. The ready response replaces battle before the success layout reads
     * it.
     */
    public void onEventMainThread(final PkSocketEvents.BattleReadyResponseEvent battleReadyResponseEvent) {
        battle = BattleParser.parseBattle4Actor(battleReadyResponseEvent.responseArgs, PkBattle.class);
        initView(200);

    }

    /**
     * Call this before initView(200), because that state reads battle unguarded.
     */
    public void setPkBattle(PkBattle battle) {
        this.battle = battle;
    }

    /**
     * Both timeouts show the failure layout. battle is left unchanged, so the failure screen can
     * still show the previous opponent's avatar.
     */
    public void onEventMainThread(final PkSocketEvents.BattleMatchTimeoutEvent battleMatchTimeoutEvent) {
        initView(-200);
    }

    public void onEventMainThread(final PkSocketEvents.BattleFriendTimeoutEvent battleFriendTimeoutEvent) {
        initView(-200);
    }

    /**
     * Takes effect only if called before the timer is first created in initView.
     */
    public void setLoadingTime(int loadingTime) {
        this.mLoadingTime = loadingTime;
    }

    /**
     * When r is 1, the success layout is shown with the default title and status replaced. The
     * replacement must follow initView(200), which assigns mTvTitle and statusTv. Any other r
     * shows the failure layout and then loads btu into the right avatar.
     */
    public void onEventMainThread(PkSocketEvents.BattleInvateResultEvent battleInvateResultEvent) {
        battle = BattleParser.parseBattle4Actor(battleInvateResultEvent.responseArgs, PkBattle.class);
        if (battle.r == 1) {
            initView(200);
            mTvTitle.setText("好友\"" + battle.btn + "\"");
            statusTv.setText("匹配成功");
        } else {
            initView(-200);
            ImageLoader.getInstance().displayImage(battle.btu, headerright, LFImageLoaderTools.getInstance().getRectOption());
        }
    }

}
