/*
 * Implements the top bar of a multi-broadcast room: the owner's avatar and name, the room name,
 * the online count, a follow button, a barrage switch, and buttons for rank list, mic order,
 * activity and shop. bind fills the bar from a MultiBroadcastRoomInfo. Clicks either act here
 * (owner card, follow request, unfollow dialog, rank list) or go to the TopBarListener. Showing
 * and hiding are animated, every setVisibility call is posted on the default EventBus as a
 * VisibilityEvent, and a shown bar hides itself after five seconds. The bar casts its context to
 * MultiBroadcastActivity and to FragmentActivity, so it must live in such an activity.
 */
package com.youku.crazytogether.app.modules.multibroadcast.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.IMEvents;
import com.youku.crazytogether.app.modules.multibroadcast.activity.MultiBroadcastActivity;
import com.youku.crazytogether.app.modules.multibroadcast.fragment.InteractRankListFragment;
import com.youku.crazytogether.app.modules.multibroadcast.model.MultiBroadcastRoomInfo;
import com.youku.crazytogether.app.modules.multibroadcast.usercard.OwnerUserCardDialog;
import com.youku.crazytogether.app.modules.ugc.widgets.ConfirmDialog;
import com.youku.crazytogether.app.widgets.popupwindow.ArrowPopupWindow;
import com.youku.crazytogether.app.widgets.popupwindow.ArrowTiedPopupWindow;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiBroadcastTopBar extends FrameLayout implements View.OnClickListener {

    public static final String TAG = MultiBroadcastTopBar.class.getSimpleName();
    private TextView subtitleView;
    private TextView titleView;
    TextView onlineCountView;
    private TextView followButton;
    private View rankListButton;
    private View activeButton;
    private View shopButton;
    private TextView barrageSwitch;

    private ImageView avatarView;
    private TopBarListener listener;

    private boolean isAttention = false;

    private InteractRankListFragment rankListFragment;
    View micOrderButton;
    MultiBroadcastRoomInfo roomInfo;
    ArrowTiedPopupWindow tipPopup;

    private boolean chatEnabled = false;
    // 是否切换过弹幕开关
    private boolean barrageToggled = false;

    public MultiBroadcastTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching the inflated header to this view lets initViews find its children with
        // findViewById.
        inflater.inflate(R.layout.lf_activity_multi_broadcast_header, this, true);
        initViews();
    }

    public MultiBroadcastTopBar(Context context) {
        this(context, null);
    }

    public MultiBroadcastTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs only while the bar is hidden. The bar becomes visible when the enter animation starts;
     * when the animation ends, children start receiving touches again and an auto-hide is
     * scheduled.
     */
    public void show3() {
        if (!isBarShown()) {
            Animation anim = AnimationUtils.loadAnimation(CrazyTogetherApp.getAppContext(),
                    R.anim.lf_top_enter);
            startAnimation(anim);
            anim.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                    setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    interceptTouches = false;
                    scheduleAutoHide();
                }
            });
        }
    }

    /**
     * While true, onInterceptTouchEvent takes every touch, so the buttons inside get none; it
     * starts true and is cleared only after the show animation ends.
     */
    boolean interceptTouches = true;

    /**
     * The exit animation starts but visibility switches to GONE at once. Touches are blocked again
     * and any tip popup is closed first, so it does not remain pointing at a hidden bar. Calling
     * hide on an already hidden bar does nothing, so extra hide timers have no effect.
     */
    public void hide() {
        if (isBarShown()) {
            if (tipPopup != null && tipPopup.isShowing()) {
                tipPopup.dismiss();
            }
            Animation anim = AnimationUtils.loadAnimation(CrazyTogetherApp.getAppContext(),
                    R.anim.lf_top_exit);
            startAnimation(anim);
            setVisibility(View.GONE);
            interceptTouches = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouches ? true : super.onInterceptTouchEvent(ev);
    }

    public boolean isBarShown() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Each call posts the current state, even if nothing changed. A visible bar restarts its 5000
     * ms hide timer; removing the pending runnable first keeps a single timer per bar.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        EventBus.getDefault().post(new VisibilityEvent(isBarShown()));
        if (isBarShown()) {
            removeCallbacks(hideRunnable);
            postDelayed(hideRunnable, 5000);
        }
    }

    /**
     * Carries whether the bar is visible after a setVisibility call.
     */
    public static class VisibilityEvent {
        public boolean visible;

        public VisibilityEvent(boolean visible) {
            this.visible = visible;
        }

    }

    /**
     * The rank button shows only when the rank switch is 1, and the online count only when the
     * user number switch is 1. The barrage state comes from the room's chat switch unless the user
     * has already toggled it. The follow button is restyled at the end, whatever the room info.
     */
    public void bind(MultiBroadcastRoomInfo info, TopBarListener listener) {
        this.roomInfo = info;
        this.isAttention = roomInfo.getUser().isAttention();
        this.listener = listener;

        if (roomInfo != null) {
            ImageLoader.getInstance().displayImage(roomInfo.getOwner().getFaceUrl(), avatarView, LiveBaseApplication.getInstance().getAvatarDisplayOptions());
            if (roomInfo.getLivehouseConfView().getRankSwitch() == 1) {
                rankListButton.setVisibility(VISIBLE);
            } else {
                rankListButton.setVisibility(View.GONE);
            }

            if (!barrageToggled) {
                chatEnabled = roomInfo.getLivehouseConfView().getChatSwitch() == 1;
            }
            // The tag written here, "" for on and "off" for off, is what onClick reads to know the
            // current state.
            if (chatEnabled) {
                // 弹幕开着, 关闭弹幕
                ViewUtils.setCompoundDrawable(this.barrageSwitch, ViewUtils.getDrawable(R.drawable.lf_ic_clear_on), 2);
                barrageTag = "";
            } else {
                // 弹幕关闭, 开启弹幕
                barrageTag = "off";
                ViewUtils.setCompoundDrawable(this.barrageSwitch, ViewUtils.getDrawable(R.drawable.lf_ic_clear_off), 2);
            }
            this.barrageSwitch.setTag(barrageTag);

            setTextOrHide(titleView, roomInfo.getOwner().getNickName(), true);
            setTextOrHide(subtitleView, roomInfo.getRoom().getName(), true);
            setTextOrHide(onlineCountView, String.format("", roomInfo.getScreen().getOnlineNum()), roomInfo.getLivehouseConfView().getUserNumSwitch() == 1);
            // The tip is shown one second after the mic order button appears, and only if a
            // listener was bound by then.
            if (roomInfo.getRoom().isSupportSwitchMic()) {
                micOrderButton.setVisibility(View.VISIBLE);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            showTip(micOrderButton, "");
                        }
                    }
                }, 1000);

            }


        } else {
            Logger.error(TAG, "mRoomInfo == null");
        }
        this.refreshFollowState();
    }

    /**
     * Appending "" turns the value into its string form before it is set.
     */
    private void setTextOrHide(TextView view, String text, boolean show) {
        if (show) {
            view.setVisibility(View.VISIBLE);
            view.setText(text + "");
        } else {
            view.setVisibility(GONE);
        }
    }

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        followButton = (TextView) findViewById(R.id.tv_follow);
        titleView = (TextView) findViewById(R.id.tv_title);
        onlineCountView = (TextView) findViewById(R.id.tv_online);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        rankListButton = findViewById(R.id.btn_ranklist);
        activeButton = findViewById(R.id.activeBtn);
        micOrderButton = findViewById(R.id.micOrderBtn);
        barrageSwitch = (TextView) findViewById(R.id.switch_barrage);
        shopButton = findViewById(R.id.btn_shop);

        shopButton.setOnClickListener(this);
        rankListButton.setOnClickListener(this);
        activeButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        subtitleView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        barrageSwitch.setOnClickListener(this);
        micOrderButton.setOnClickListener(this);
    }

    /**
     * The popup sits below the given view with a 5 px offset and takes no touches or focus. It is
     * kept in tipPopup so hide and detach can dismiss it.
     */
    private void showTip(View v, String text) {
        tipPopup = new ArrowTiedPopupWindow(this.getContext());
        // 设置高亮背景突出显示
        tipPopup.setBackgroundStyle(R.color.color_ffd855, 15.0F, 10, 10);
        tipPopup.setArrowStyle(R.color.color_ffd855, 0.5f, ArrowPopupWindow.ArrowSize.SMALL);

// 设置提示摘要的文本和文本颜色
        tipPopup.setTipText(text, R.color.color_424448, 12);

        tipPopup.tieTo(v, ArrowTiedPopupWindow.TiedDirection.BOTTOM);

        tipPopup.setOffset(0, 5);

        tipPopup.setOutsideTouchable(false);
        tipPopup.setFocusable(false);
        tipPopup.setTouchable(false);
// 展示工具
        tipPopup.show();
    }

    /**
     * Separate from hideRunnable, so removeCallbacks(hideRunnable) does not cancel it.
     */
    final void scheduleAutoHide() {
        postDelayed(new Runnable() {

            @Override
            public void run() {
                hide();
            }
        }, 5000);
    }

    /**
     * Mic order, activity and rank list hide the bar before acting. Shop does not hide it, and
     * avatar, title and subtitle all open the owner card.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
            case R.id.tv_title:
            case R.id.tv_subtitle:
                showOwnerCard();
                break;

            case R.id.tv_follow:
                // A followed owner gets a confirmation dialog before unfollowing, while following
                // sends the request right away.
                if (isAttention) {
                    showUnfollowDialog();
                } else {
                    follow();
                }
                break;
            case R.id.btn_shop:
                if (listener != null) {
                    listener.onShopClick(v);
                }
                break;
            case R.id.micOrderBtn:
                hide();
                if (listener != null) {
                    listener.onMicOrderClick();
                }
                break;
            case R.id.activeBtn:
                hide();
                if (listener != null) {
                    listener.onActiveClick();
                }
                break;
            case R.id.switch_barrage:
                // The tag set in bind holds the current state; tapping with "off" switches barrage
                // on, and the new state goes to the listener.
                String tag = (String) v.getTag();

                boolean show = false;
                if (!TextUtils.isEmpty(tag)) {
                    if ("".equals(tag)) {
                        v.setTag("off");
                        hide();
                        ViewUtils.setCompoundDrawable(((TextView) v), ViewUtils.getDrawable(R.drawable.lf_ic_clear_off), 2);
                    } else if ("off".equals(tag)) {
                        v.setTag("");
                        show = true;
                        ViewUtils.setCompoundDrawable(((TextView) v), ViewUtils.getDrawable(R.drawable.lf_ic_clear_on), 2);
                    }
                    if (listener != null) {
                        listener.onBarrageToggle(v, show);
                    }
                    // Recording the choice here stops a later bind from resetting it from the
                    // room's chat switch.
                    barrageToggled = true;
                    chatEnabled = show;
                }
                break;
            case R.id.btn_ranklist:
                hide();
                showRankList();
                break;
            default:
                break;
        }
    }

    private String barrageTag = "";

    /**
     * Hides the bar once the five-second timer that setVisibility starts runs out.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * A new fragment is created for each call, tagged with the room id; dismissRankList closes
     * only the last one.
     */
    private void showRankList() {
        if (null != roomInfo) {
            rankListFragment = new InteractRankListFragment();
            rankListFragment.show(((FragmentActivity) this.getContext()).getSupportFragmentManager(), String.valueOf(roomInfo.getRoom().getId()));
        }
    }

    private void showOwnerCard() {
        if (null != roomInfo) {
            OwnerUserCardDialog.showDialog(((FragmentActivity) this.getContext()).getSupportFragmentManager(),
                    roomInfo, isAttention);
        }
    }

    /**
     * Sends the owner id and room id to the follow URL; the result is handled by
     * FollowResponseHandler.
     */
    private void follow() {
        Map<String, String> changeAttentionParams = new HashMap<String, String>();
        changeAttentionParams.put("", String.valueOf(roomInfo.getOwner().getId()));
        changeAttentionParams.put("", String.valueOf(roomInfo.getRoom().getId()));
        LFHttpClient.getInstance().request((Activity) this.getContext(), ApiUrls.getInstance().followUrl, changeAttentionParams, new FollowResponseHandler(this));
    }

    private void showUnfollowDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext(),
                new UnfollowConfirmListener(this), null);

        confirmDialog.show();
    }

    /**
     * The follow state is read from the hosting MultiBroadcastActivity, not from roomInfo, and the
     * button switches between its followed and unfollowed styles.
     */
    public void refreshFollowState() {
        isAttention = ((MultiBroadcastActivity)this.getContext()).isAttention2();
        if (isAttention) {
            followButton.setText("");
            followButton.setBackgroundResource(R.drawable.lf_bg_round_rect_a_60_dfdfdf);
            followButton.setTextColor(ViewUtils.getResources().getColor(R.color.white));
        } else {
            followButton.setText("");
            followButton.setBackgroundResource(R.drawable.lf_bg_round_rect_ffd855);
            followButton.setTextColor(Color.BLACK);
        }
    }

    long userCount = 0;

    /**
     * Stores the usercount field of the JSON payload; invalid JSON is only logged.
     */
    public void onEventMainThread(IMEvents.UserCountEvent event) {
        Logger.info(TAG, "UserCountEvent[]>>>>>event = " + event.data);
        try {
            userCount = Long.valueOf(new JSONObject(event.data).optString("usercount"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception from dismiss is swallowed, so the call has no effect if the dialog cannot be
     * closed.
     */
    public void dismissRankList() {
        try {
            if (null != rankListFragment) {
                rankListFragment.dismiss();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Detaching closes the tip popup but keeps the bus registration; that is removed only in
     * unregisterEvents.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
    }

    /**
     * Removes the bus registration and cancels the pending hideRunnable, so neither acts on the
     * bar after this call.
     */
    public void unregisterEvents() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        removeCallbacks(hideRunnable);
    }

    /**
     * Receives the actions the bar does not handle itself; onBarrageToggle gets the new barrage
     * state, true meaning shown.
     */
    public static interface TopBarListener {
        public void onBarrageToggle(View v, boolean barrageShow);

        public void onMicOrderClick();

        public void onShopClick(View v);

        public void onActiveClick();
    }

    /**
     * Passing true hides the activity button and false shows it.
     */
    public void setActiveButtonVisible(boolean gone) {
        if (gone) {
            activeButton.setVisibility(View.GONE);
        } else {
            activeButton.setVisibility(View.VISIBLE);
        }
    }

}
