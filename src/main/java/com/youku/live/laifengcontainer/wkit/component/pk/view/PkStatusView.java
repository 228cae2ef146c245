/*
 * Shows one PK (player-versus-player battle) matching stage at a time: waiting for a random match,
 * waiting for a friend, matched, or failed. The view inflates the layout for that stage and swaps
 * it in as its only child. initView must be called first, because it also registers the view on
 * EventBus. From then on, battle socket events arrive through the onEventMainThread handlers,
 * store the opponent in pkBattle and call initView again to move to the success or failure layout.
 * On detach, the view unregisters from EventBus, stops the shared countdown timer and stops the
 * matching animation.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.view;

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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.room.PkEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkBattle;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.BattleParser;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 匹配状态View
 */
public class PkStatusView extends RelativeLayout {
    /**
     * Every method reads this static first; when AndroidInstantRuntime.support accepts the
     * method's key, the call and its arguments go to ipc$dispatch and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "PkStatusView";
    private Button cancelBtn;
    private ImageView headerleft;
    private ImageView headerright;
    private TextView countDown;
    private Button continueMatch;
    private TextView statusTv;
    private TextView mTvTitle;
    private Button btYhzs;
    private CountDownTimer countDownTimer;
    /**
     * initView takes these four values but compares against the literal numbers, so changing a
     * constant here does not change which layout it picks.
     */
    public static final int STATUS_MATCH_LOADING = 1;
    public static final int STATUS_FRIENDS_LOADING = 2;
    public static final int STATUS_SUCCESSED = 200;
    public static final int STATUS_FAILED = -200;
    /**
     * Only the matching layout sets this, so it stays null until that layout has been shown once;
     * onDetachedFromWindow checks for null before stopping it.
     */
    private AnimationDrawable mAnimationDrawable;
    /**
     * Opponent data: either handed in through setPkBattle or parsed from a socket event. The
     * success, failure and friend layouts read it to fill the right avatar and the title.
     */
    private PkBattle pkBattle;
    /**
     * Countdown length in seconds. It becomes the timer's duration in milliseconds and the value
     * sent in PkLoadingStartDownTimeEvent.
     */
    private int mLoadingTime = 30;

    public PkStatusView(Context context) {
        this(context, null);
    }

    public PkStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the layout for state: 1 matching, 2 friend, 200 success, -200 failure. Any other value
     * leaves view null, so transitionLayout only logs and the current content stays on screen.
     */
    public void initView(int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40126")) {
            ipChange.ipc$dispatch("40126", new Object[]{this, state});
            return;
        }
        View view = null;
        // The check keeps repeated initView calls from registering twice. The event handlers below
        // therefore only receive events once initView has run at least once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (state == 1) {
            view = View.inflate(getContext(), R.layout.lfcontainer_dialog_pk_status_matching, null);
            initMatchingView(view);
        } else if (state == 200) {
            view = View.inflate(getContext(), R.layout.lfcontainer_dialog_pk_status_success, null);
            initViewSuc(view);
        } else if (state == -200) {
            view = View.inflate(getContext(), R.layout.lfcontainer_dialog_pk_status_fail, null);
            initViewFailed(view);
        } else if (state == 2) {
            view = View.inflate(getContext(), R.layout.lfcontainer_dialog_pk_status_friend, null);
            initFriendView(view);
        }
        transitionLayout((ViewGroup) view);
    }

    /**
     * Replacing all children keeps exactly one stage layout inside this RelativeLayout at a time.
     */
    private void transitionLayout(ViewGroup layout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40131")) {
            ipChange.ipc$dispatch("40131", new Object[]{this, layout});
        } else if (layout == null) {
            LogUtil.e("PkStatusView", "layout status exception!");
        } else {
            removeAllViews();
            addView(layout);
        }
    }

    private void initViewFailed(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40135")) {
            ipChange.ipc$dispatch("40135", new Object[]{this, view});
            return;
        }
        // The failure layout binds no countDown or cancelBtn, so those fields keep pointing at
        // views from an earlier layout.
        this.headerleft = (ImageView) view.findViewById(R.id.headerleft);
        this.headerright = (ImageView) view.findViewById(R.id.headerright);
        this.btYhzs = (Button) view.findViewById(R.id.yhzs);
        this.continueMatch = (Button) view.findViewById(R.id.continueMatch);
        // Both buttons only post an EventBus event; whoever subscribes to those events decides
        // what "match again" and the other button do.
        this.continueMatch.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40065")) {
                    ipChange.ipc$dispatch("40065", new Object[]{this, v});
                    return;
                }
                EventBus.getDefault().post(new PkEvents.MatchModeBtnClickEvent());
            }
        });
        this.btYhzs.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40040")) {
                    ipChange.ipc$dispatch("40040", new Object[]{this, v});
                    return;
                }
                EventBus.getDefault().post(new PkEvents.YhzsEvent());
            }
        });
        // The left avatar always shows the logged-in user. The right one is only filled when an
        // opponent avatar URL is known, otherwise it keeps the layout's own image.
        if (ServiceLocator.getService(IImageFacotry.class) != null) {
            ServiceLocator.getService(IImageFacotry.class).displayRound(UserInfo.getInstance().getUserInfo().getFaceUrl(), this.headerleft);
            if (!(this.pkBattle == null || this.pkBattle.btu == null)) {
                ServiceLocator.getService(IImageFacotry.class).displayRound(this.pkBattle.btu, this.headerright);
            }
        }
    }

    private void initViewSuc(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40139")) {
            ipChange.ipc$dispatch("40139", new Object[]{this, view});
            return;
        }
        this.mTvTitle = (TextView) view.findViewById(R.id.titleTv);
        this.headerleft = (ImageView) view.findViewById(R.id.headerleft);
        this.headerright = (ImageView) view.findViewById(R.id.headerright);
        this.statusTv = (TextView) view.findViewById(R.id.statusTv);
        if (ServiceLocator.getService(IImageFacotry.class) != null) {
            // Unlike the failure and friend layouts, this dereferences pkBattle without checking
            // it, so setPkBattle or a parsed event must have supplied it before initView(200).
            ServiceLocator.getService(IImageFacotry.class).displayRound(this.pkBattle.btu, this.headerright);
            ServiceLocator.getService(IImageFacotry.class).displayRound(UserInfo.getInstance().getUserInfo().getFaceUrl(), this.headerleft);
        }
        // Default title built from the opponent's name field; BattleInvateResultEvent overwrites
        // it afterwards for friend battles.
        this.mTvTitle.setText("与  " + this.pkBattle.btn);
    }

    private void initFriendView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40143")) {
            ipChange.ipc$dispatch("40143", new Object[]{this, view});
            return;
        }
        this.cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        this.countDown = (TextView) view.findViewById(R.id.countDown);
        this.headerleft = (ImageView) view.findViewById(R.id.headerleft);
        this.headerright = (ImageView) view.findViewById(R.id.headerright);
        if (ServiceLocator.getService(IImageFacotry.class) != null) {
            ServiceLocator.getService(IImageFacotry.class).displayRound(UserInfo.getInstance().getUserInfo().getFaceUrl(), this.headerleft);
            if (!(this.pkBattle == null || this.pkBattle.btu == null)) {
                ServiceLocator.getService(IImageFacotry.class).displayRound(this.pkBattle.btu, this.headerright);
            } else {
                // With no opponent avatar yet, the right slot shows a fixed placeholder drawable.
                this.headerright.setImageResource(R.drawable.lf_my_portrait_mine_logout);
            }
        }
        // The matching and friend layouts share one timer. It is built once, with the mLoadingTime
        // in effect at that moment, so a later setLoadingTime changes only the posted event value,
        // not this timer's length.
        if (this.countDownTimer == null) {
            // With mLoadingTime 30 this counts down 30,000 ms and ticks about once per second.
            this.countDownTimer = new CountDownTimer(this.mLoadingTime * 1000, 1000) {
                private static transient IpChange $ipChange;

                public void onTick(long millisUntilFinished) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40292")) {
                        ipChange.ipc$dispatch("40292", new Object[]{this, millisUntilFinished});
                        return;
                    }
                    // Integer division truncates: 29,400 ms left shows "29s". The text goes to
                    // whatever countDown currently references, which is read at each tick.
                    PkStatusView.this.countDown.setText((millisUntilFinished / 1000) + "s");
                }

                public void onFinish() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40297")) {
                        ipChange.ipc$dispatch("40297", new Object[]{this});
                    } else {
                        // The last tick can still show "1s", so onFinish sets "0s" explicitly.
                        PkStatusView.this.countDown.setText("0s");
                    }
                }
            };
        } else {
            // Cancelling before start makes a reshown loading layout restart the full countdown
            // instead of continuing the old one.
            this.countDownTimer.cancel();
        }
        this.countDownTimer.start();
        // Tells other subscribers the countdown length in seconds, here the current mLoadingTime.
        EventBus.getDefault().post(new PkEvents.PkLoadingStartDownTimeEvent(this.mLoadingTime));
        this.cancelBtn.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40267")) {
                    ipChange.ipc$dispatch("40267", new Object[]{this, v});
                    return;
                }
                // Cancelling sends a message on the "battle" channel with the channel's session id
                // and t set to 10. The matching layout sends the same message with t set to 3. The
                // JSON puts only fail on a JSONException, which is just printed.
                try {
                    JSONObject root = new JSONObject();
                    String sid = SocketIOClient.getInstance().getSid("battle");
                    root.put("_sid", sid);
                    root.put("t", 10);
                    SocketIOClient.getInstance().sendUp(sid, "battle", root);
                } catch (JSONException jex) {
                    jex.printStackTrace();
                }
            }
        });
    }

    private void initMatchingView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40148")) {
            ipChange.ipc$dispatch("40148", new Object[]{this, view});
            return;
        }
        this.cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        this.countDown = (TextView) view.findViewById(R.id.countDown);
        this.headerleft = (ImageView) view.findViewById(R.id.headerleft);
        this.headerright = (ImageView) view.findViewById(R.id.headerright);
        // The resource must be set before getDrawable, and it must be an AnimationDrawable or the
        // cast throws ClassCastException.
        this.headerright.setImageResource(R.drawable.lfcontainer_icon_pk_match);
        this.mAnimationDrawable = (AnimationDrawable) this.headerright.getDrawable();
        this.mAnimationDrawable.start();
        if (ServiceLocator.getService(IImageFacotry.class) != null) {
            ServiceLocator.getService(IImageFacotry.class).displayRound(UserInfo.getInstance().getUserInfo().getFaceUrl(), this.headerleft);
        }
        if (this.countDownTimer == null) {
            // Same timer as in the friend layout; whichever layout runs first creates it and the
            // other reuses it.
            this.countDownTimer = new CountDownTimer(this.mLoadingTime * 1000, 1000) {
                private static transient IpChange $ipChange;

                public void onTick(long millisUntilFinished) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40230")) {
                        ipChange.ipc$dispatch("40230", new Object[]{this, millisUntilFinished});
                        return;
                    }
                    PkStatusView.this.countDown.setText((millisUntilFinished / 1000) + "s");
                }

                public void onFinish() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40233")) {
                        ipChange.ipc$dispatch("40233", new Object[]{this});
                    } else {
                        PkStatusView.this.countDown.setText("0s");
                    }
                }
            };
        } else {
            this.countDownTimer.cancel();
        }
        this.countDownTimer.start();
        EventBus.getDefault().post(new PkEvents.PkLoadingStartDownTimeEvent(this.mLoadingTime));
        this.cancelBtn.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40212")) {
                    ipChange.ipc$dispatch("40212", new Object[]{this, v});
                    return;
                }
                try {
                    JSONObject root = new JSONObject();
                    String sid = SocketIOClient.getInstance().getSid("battle");
                    root.put("_sid", sid);
                    root.put("t", 3);
                    SocketIOClient.getInstance().sendUp(sid, "battle", root);
                } catch (JSONException jex) {
                    jex.printStackTrace();
                }
            }
        });
    }

    /**
     * Cleans up everything initView set going: the EventBus registration, the shared timer and the
     * matching animation. The timer keeps running through success and failure layouts until this
     * point.
     */
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40153")) {
            ipChange.ipc$dispatch("40153", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        if (this.mAnimationDrawable != null) {
            this.mAnimationDrawable.stop();
        }
    }

    /**
     * A ready response replaces pkBattle with the parsed data, then switches to the success
     * layout, which reads that data.
     */
    public void onEventMainThread(PkSocketEvents.BattleReadyResponseEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40156")) {
            ipChange.ipc$dispatch("40156", new Object[]{this, event});
            return;
        }
        // parseBattle4Actor turns event.responseArgs into a PkBattle.
        this.pkBattle = BattleParser.parseBattle4Actor(event.responseArgs, PkBattle.class);
        initView(200);
    }

    /**
     * Must be called before initView when the opening layout should already show the opponent,
     * because each init method reads pkBattle only at that time.
     */
    public void setPkBattle(PkBattle pkBattle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40159")) {
            ipChange.ipc$dispatch("40159", new Object[]{this, pkBattle});
            return;
        }
        this.pkBattle = pkBattle;
    }

    /**
     * A random-match timeout and a friend-invite timeout both lead to the same failure layout.
     */
    public void onEventMainThread(PkSocketEvents.BattleMatchTimeoutEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40161")) {
            ipChange.ipc$dispatch("40161", new Object[]{this, event});
        } else {
            initView(-200);
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleFriendTimeoutEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40165")) {
            ipChange.ipc$dispatch("40165", new Object[]{this, event});
        } else {
            initView(-200);
        }
    }

    /**
     * Only takes effect for the timer if called before the first matching or friend layout is
     * built.
     */
    public void setLoadingTime(int loadingTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40169")) {
            ipChange.ipc$dispatch("40169", new Object[]{this, loadingTime});
            return;
        }
        this.mLoadingTime = loadingTime;
    }

    /**
     * An r value of 1 shows the success layout with a friend-specific title and status text; any
     * other value shows the failure layout.
     */
    public void onEventMainThread(PkSocketEvents.BattleInvateResultEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40177")) {
            ipChange.ipc$dispatch("40177", new Object[]{this, event});
            return;
        }
        // The result overwrites any pkBattle set earlier, and the r check below reads it without a
        // null check.
        this.pkBattle = BattleParser.parseBattle4Actor(event.responseArgs, PkBattle.class);
        if (this.pkBattle.r == 1) {
            // initView has to run first: it inflates the success layout and binds mTvTitle and
            // statusTv, which the next two lines then overwrite.
            initView(200);
            this.mTvTitle.setText("好友\"" + this.pkBattle.btn + "\"");
            this.statusTv.setText("匹配成功");
            return;
        }
        // initViewFailed already loads the opponent avatar when btu is present. The following line
        // loads it again, this time without checking the image service or btu for null.
        initView(-200);
        ServiceLocator.getService(IImageFacotry.class).displayRound(this.pkBattle.btu, this.headerright);
    }
}
