/*
 * Shows an incoming game invitation from another anchor, with a refusal countdown starting at 15.
 * initView inflates the content into the base title view, scales the background frame to the
 * screen and wires the cancel and accept buttons to an InviteEventListener; callers then fill in
 * the title, gift, avatars and label through the setters. Attaching to a window starts the
 * countdown, which reschedules itself through mHandler once a second and fires onDismiss when it
 * runs out. It stops when accept succeeds, or while detached because the handler's messages are
 * cleared.
 */
package com.youku.laifeng.game.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.game.R;
import com.youku.laifeng.game.manager.LinkStateManager;

/**
 * description: 邀约展示View
 */
public class LFGameAnchorInviteView extends LFGameBaseTitleView {
    /**
     * Read at the start of each non-constructor method: when AndroidInstantRuntime.support accepts
     * it for that method's id, the arguments are boxed and passed to ipc$dispatch and the local
     * body is skipped.
     */
    private static transient IpChange $ipChange;
    private Context mContext;
    private TextView titleView;
    private TextView priceView;
    private TextView refuseCountDownView;
    private View giftContainer;
    private ImageView giftIconView;
    private LFGameBattleAvatarSmallView battleAvatarView;
    private ImageView gameBgView;
    private ImageView anchorBgView;
    private View cancelButton;
    private LinearLayout acceptButton;
    private TextView inviteInfoView;
    private FrameLayout gameBgLayout;
    private TextView preferentialLabelView;
    private InviteEventListener eventListener;
    /**
     * Seconds still to show; it is only ever decremented, once per tick, and ends at -1 after the
     * last tick.
     */
    private long mLeftTime = 15L;
    /**
     * Bound to the main looper so countdown ticks run on the UI thread; message 1 is the only one
     * acted on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        private static transient IpChange $ipChange;

        @Override
        public void handleMessage(Message msg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "11978")) {
                change.ipc$dispatch("11978", new Object[]{this, msg});
                return;
            }
            if (msg.what == 1) {

                doTextCountDown();

            }
        }
    };


    public LFGameAnchorInviteView(@NonNull Context context) {
        this(context, null);
    }

    public LFGameAnchorInviteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFGameAnchorInviteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {

        IpChange $ipChange = LFGameAnchorInviteView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "12127")) {
            $ipChange.ipc$dispatch("12127", new Object[]{this, context});
            return;
        }

        mContext = context;
        // Inflated with no parent, so addContentView is what places it in this view.
        View view = LayoutInflater.from(context).inflate(R.layout.lf_game_anchor_invite_layout, null);
        addContentView(view);

        titleView = view.findViewById(R.id.battle_game_title);
        priceView = view.findViewById(R.id.game_price);
        giftContainer = view.findViewById(R.id.game_gift_container);
        giftIconView = view.findViewById(R.id.lf_game_gift_icon);
        battleAvatarView = view.findViewById(R.id.battle_avatar_layout);
        gameBgView = view.findViewById(R.id.game_bg);
        anchorBgView = view.findViewById(R.id.anchor_bg);
        cancelButton = view.findViewById(R.id.cancel_invited_btn);
        acceptButton = view.findViewById(R.id.game_accept_btn);
        inviteInfoView = view.findViewById(R.id.user_be_invited_info);
        gameBgLayout = view.findViewById(R.id.game_bg_layout);
        refuseCountDownView = view.findViewById(R.id.tv_refuse_count_down);
        preferentialLabelView = view.findViewById(R.id.lf_game_preferential_label);

        setTitle("主播邀约");
        rightBtnView.setVisibility(VISIBLE);

        Phenix.instance().
            load("https://gw.alicdn.com/imgextra/i1/O1CN01yE6gmK1HLQBKi61Mo_!!6000000000741-2-tps-1125-852.png")
            .into(anchorBgView);

        //调整弹框的宽高
        int k = 311;
        // The frame scales a 311x187 design made for a 375-wide screen: a 750 px screen gives
        // width 750*311/375 = 622 and height 622*187/311 = 374.
        int width = UIUtil.getScreenWidth(mContext) * 311 / 375;
        int height = (width * 187) / k;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) gameBgLayout.getLayoutParams();
        // If the frame has no layout params, its inflated size is kept.
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            gameBgLayout.setLayoutParams(lp);
        }

        cancelButton.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "12057")) {
                    change.ipc$dispatch("12057", new Object[]{this, v});
                    return;
                }
                // Cancel only notifies the listener and leaves the countdown running.
                if (eventListener != null) {
                    eventListener.onCancelInvite();
                }
            }
        });

        acceptButton.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "12266")) {
                    change.ipc$dispatch("12266", new Object[]{this, v});
                    return;
                }
                // Accept is ignored while LinkStateManager says the invite cannot be accepted, and
                // in that case the countdown keeps going.
                if (LinkStateManager.getInstance().canAcceptInvite()) {
                    // Clearing isCountDown makes any pending tick return early, so onDismiss can
                    // no longer fire after accepting.
                    isCountDown = false;
                    if (eventListener != null) {
                        eventListener.onAcceptInvite();
                    }
                }
            }
        });

    }

    /**
     * 设置游戏背景图
     */
    public void setGameBackGround(String url) {
        IpChange $ipChange = LFGameAnchorInviteView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "12154")) {
            $ipChange.ipc$dispatch("12154", new Object[]{this, url});
            return;
        }
        Phenix.instance().load(url).into(gameBgView);
    }

    /**
     * 显示邀请详情
     *
     * @param gameTitle 游戏玩法
     * @param nickName  主播昵称
     */
    public void setInviteInfo(String gameTitle, String nickName) {

        IpChange $ipChange = LFGameAnchorInviteView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "12158")) {
            $ipChange.ipc$dispatch("12158", new Object[]{this, gameTitle, nickName});
            return;
        }

        // The title view shows the raw title, while the message below wraps it in double quotes.
        titleView.setText(gameTitle);

        gameTitle = (String.format("\"%s\"", gameTitle));

        // Two-line message: the inviter's nickname on the first line, the quoted game title on the
        // second.
        String msg = String.format("主播%s\n" +
                "邀请你连麦玩%s", nickName, gameTitle);
        inviteInfoView.setText(msg);
    }

    /**
     * 设置礼物信息
     *
     * @param price   1 表示使用免费券
     */
    public void setGiftInfo(int price, String giftUrl) {

        IpChange $ipChange = LFGameAnchorInviteView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "12162")) {
            $ipChange.ipc$dispatch("12162", new Object[]{this, price, giftUrl});
            return;
        }

        // Hidden first so the gift icon shows only for a paid invite with a non-empty icon URL;
        // price 1 keeps it hidden whatever giftUrl is.
        giftContainer.setVisibility(GONE);

        //1代表免费
        if (price==1) {
            // Only price 1 selects the free-coupon text; any other value, including 0, shows the
            // gift text, and the number itself is never displayed.
            priceView.setText("使用免费券");
        } else {
            SpannableString gift = new SpannableString("赠送礼物");
            priceView.setText(gift);
            if (!TextUtils.isEmpty(giftUrl)) {
                Phenix.instance().load(giftUrl).into(giftIconView);
                giftContainer.setVisibility(VISIBLE);
            }
        }

    }

    /**
     * 设置双方主播的头像
     */
    public void setBattleAvatarInfo(String acceptAvatarUrl, String inviteAvatarUrl) {

        IpChange $ipChange = LFGameAnchorInviteView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "12172")) {
            $ipChange.ipc$dispatch("12172", new Object[]{this, acceptAvatarUrl, inviteAvatarUrl});
            return;
        }

        battleAvatarView.loadAvatars(acceptAvatarUrl, inviteAvatarUrl);
    }

    /**
     * 设置优惠标签，为空时隐藏
     */
    public void setPreferentialLabel(String string) {

        IpChange $ipChange = LFGameAnchorInviteView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "12179")) {
            $ipChange.ipc$dispatch("12179", new Object[]{this, string});
            return;
        }

        // Guards against the label view being absent from the inflated layout.
        if (preferentialLabelView == null) {
            return;
        }

        // Null or empty input clears and hides the label, and it stays hidden until a non-empty
        // string arrives.
        if (TextUtils.isEmpty(string)) {
            preferentialLabelView.setText("");
            preferentialLabelView.setVisibility(GONE);
        } else {
            preferentialLabelView.setText(string);
            preferentialLabelView.setVisibility(VISIBLE);
        }

    }


    public void setEventListener(InviteEventListener eventListener) {
        IpChange $ipChange = LFGameAnchorInviteView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "12187")) {
            $ipChange.ipc$dispatch("12187", new Object[]{this, eventListener});
            return;
        }

        this.eventListener = eventListener;
    }

    @Override
    protected void onTopBlankClick() {
        IpChange $ipChange = LFGameAnchorInviteView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "12192")) {
            $ipChange.ipc$dispatch("12192", new Object[]{this});
            return;
        }
        // After the base class handles it, a tap on the blank area is reported to the listener as
        // a dismissal.
        super.onTopBlankClick();

        if (eventListener != null)
            eventListener.onDismiss();
    }


    @Override
    protected void onAttachedToWindow() {
        IpChange $ipChange = LFGameAnchorInviteView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "12194")) {
            $ipChange.ipc$dispatch("12194", new Object[]{this});
            return;
        }

        super.onAttachedToWindow();
        // cancelButton is set once initView has run, so the countdown starts only after the
        // content exists; each attach continues from the current mLeftTime.
        if (cancelButton != null) {
            isCountDown = true;
            doTextCountDown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange $ipChange = LFGameAnchorInviteView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "12218")) {
            $ipChange.ipc$dispatch("12218", new Object[]{this});
            return;
        }

        // Removing every pending message halts the countdown while detached; isCountDown is left
        // as it was.
        releaseHandler();
        super.onDetachedFromWindow();
    }

    public void releaseHandler() {
        IpChange $ipChange = LFGameAnchorInviteView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "12253")) {
            $ipChange.ipc$dispatch("12253", new Object[]{this});
            return;
        }

        if (mHandler != null) {
            // A null token removes every pending callback and message on this handler.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public interface InviteEventListener {
        void onCancelInvite();

        void onAcceptInvite();

        void onDismiss();
    }


    /**
     * Set on attach and cleared by a successful accept; doTextCountDown does nothing while it is
     * false.
     */
    private boolean isCountDown = false;
    private void doTextCountDown() {

        IpChange $ipChange = LFGameAnchorInviteView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "12255")) {
            $ipChange.ipc$dispatch("12255", new Object[]{this});
            return;
        }

        if (!isCountDown) {
            return;
        }

        // The label shows the value before the decrement, so successive ticks read 15, 14 and so
        // on down to 0.
        String time = mLeftTime + "s后拒绝邀请";
        if (refuseCountDownView != null){
            if (refuseCountDownView.getVisibility() != VISIBLE){
                refuseCountDownView.setVisibility(VISIBLE);
            }
            refuseCountDownView.setText(time);
        }

        // Post-decrement: a value above 0 schedules another tick, while the tick that shows 0
        // leaves mLeftTime at -1 and dismisses instead.
        if (mLeftTime-- > 0L) {
            long clock = SystemClock.uptimeMillis();
            // Aligns ticks to whole seconds of uptime: at clock 12345 the next tick lands at
            // 13000, so the first tick after attaching can come in under a second.
            long nextTime = clock + (1000 - clock % 1000);
            mHandler.sendEmptyMessageAtTime(1, nextTime);
        } else {
            if (eventListener != null && isCountDown) {
                eventListener.onDismiss();
            }
        }
    }

    public void setGameVideoUrl(String videoUrl){

        IpChange $ipChange = LFGameAnchorInviteView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "12237")) {
            $ipChange.ipc$dispatch("12237", new Object[]{this, videoUrl});
            return;
        }
    }
}
