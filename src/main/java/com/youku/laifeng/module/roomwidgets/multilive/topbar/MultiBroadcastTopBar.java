/*
 * A collapsible top bar for a multi-host live room: it shows the owner's avatar, name, room name
 * and online count, and offers a follow button, a barrage toggle, an actor-list button and a
 * "more" button. bind() fills the views from a MultiBroadcastRoomInfo, and clicks are routed
 * through onClick to login checks, HTTP follow and unfollow calls, fragments or the
 * TopBarListener. Visibility is driven by show() and dismiss(). Each visibility change posts a
 * TopBarEvent on EventBus, and each time the bar becomes visible a five-second auto-hide timer
 * restarts. The view registers itself on EventBus when attached, to receive online-count updates,
 * and expects release() to unregister it and cancel the timer.
 */
package com.youku.laifeng.module.roomwidgets.multilive.topbar;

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
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.follow.AttentionBottomPopupDialog;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.MultiBroadcastRoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowTiedPopupWindow;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IMultiBroadcastTopBar;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.roomwidgets.multilive.actorlist.ActorListFragment;
import com.youku.laifeng.module.roomwidgets.multilive.interact.InteractRankListFragment;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiBroadcastTopBar extends FrameLayout implements View.OnClickListener {

    public static final String TAG = "MultiBroadcastTopBar";
    private TextView moreTv;
    private TextView actorListBtn;
    private ImageView mAvatarIv;
    private TextView followBt;
    private TextView mTitleTv;
    private TextView subtitleTv;
    private TextView onlineTv;
    private Context context;
    private TopBarListener listener;
    private MultiBroadcastRoomInfo mRoomInfo;
    /**
     * Mirrors the follow state shown on the button; refreshAttentionView() overwrites it from the
     * shared attention service, and onClick uses it to choose between following and the unfollow
     * dialog.
     */
    private boolean mIsAttention = false;
    private TextView barrageTv;
    /**
     * Current barrage state. bind() derives it from the room config only while barrageUserSet is
     * false, so a user's own toggle survives a later rebind.
     */
    private boolean barrageOn = false;
    private boolean barrageUserSet = false;
    /**
     * Latest online count pushed over EventBus; it is only written into onlineTv when show()
     * finishes, and only when greater than zero.
     */
    private long mOnlineNumber = 0;
    private ArrowTiedPopupWindow popupWindow;
    private ILogin loginService;
    /**
     * Starts true, so touches are intercepted until the first show() animation completes; it is
     * kept in step with visibility by show() and dismiss().
     */
    private boolean isDismissed = true;
    private InteractRankListFragment rankFragment;

    public MultiBroadcastTopBar(Context context) {
        this(context, null);
    }

    public MultiBroadcastTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiBroadcastTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        loginService = ServiceLocator.getService(ILogin.class);
        LayoutInflater.from(context).inflate(R.layout.lf_activity_multi_broadcast_header, this, true);
        initView();
    }

    /**
     * The bar only counts as showing once the enter animation ends, because VISIBLE is set in
     * onAnimationEnd. That call also goes through the overridden setVisibility, which posts the
     * event and arms the auto-hide timer.
     */
    public void show() {
        if (!isShowing()) {
            Animation enter = AnimationUtils.loadAnimation(context, R.anim.lf_top_enter);
            startAnimation(enter);
            enter.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // An online count of zero, or none received yet, leaves whatever text bind()
                    // wrote; a received count of 120 would show "120人".
                    if (mOnlineNumber > 0) {
                        onlineTv.setText(String.format("%d人", mOnlineNumber));
                    }
                    setVisibility(VISIBLE);
                    isDismissed = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public void setMoreBtVisable(boolean flag) {
        UIUtil.setGone(flag, moreTv);
    }


    /**
     * Visibility switches to GONE immediately rather than after the exit animation, so isShowing()
     * turns false and the GONE event is posted at once.
     */
    public void dismiss() {
        if (isShowing()) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            Animation exit = AnimationUtils.loadAnimation(context, R.anim.lf_top_exit);
            startAnimation(exit);
            setVisibility(GONE);
            isDismissed = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While dismissed, every touch is consumed here, so child buttons cannot be clicked
        // through a hidden or still-entering bar.
        if (isDismissed) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Every visibility change, hidden or shown, is broadcast as a TopBarEvent carrying the
     * resulting showing state.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        EventBus.getDefault().post(new TopBarEvent(isShowing()));
        if (isShowing()) {
            // Removing before posting keeps at most one pending auto-hide, so becoming visible at
            // time 0 hides the bar at 5 s even if the view was made visible again earlier.
            removeCallbacks(hideRunnable);
            postDelayed(hideRunnable, 5 * 1000);
        }

    }


    /**
     * Can be called again with new room data; a null roomInfo only logs, but the follow button is
     * still refreshed at the end. The owner, room, screen and config objects are read without null
     * checks, so they must be present whenever roomInfo is non-null.
     */
    public void bind(MultiBroadcastRoomInfo roomInfo, TopBarListener listener) {
        this.mRoomInfo = roomInfo;
        if (mRoomInfo != null && mRoomInfo.getUser() != null) {
            mIsAttention =
                    mRoomInfo.getUser().isAttention();
        }
        this.listener = listener;
        if (mRoomInfo != null) {
            ImageLoader.getInstance().displayImage(mRoomInfo.getOwner().getFaceUrl(), mAvatarIv, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
            // Config chatSwitch 1 means on and anything else means off; this is skipped after the
            // user has toggled barrage once.
            if (!barrageUserSet) {
                barrageOn = mRoomInfo.getLivehouseConfView().getChatSwitch() == 1;
            }
            String tag = "";
            if (barrageOn) {
                UIUtil.setTextLeftDrawables(barrageTv, UIUtil.getDrawable(R.drawable.lf_ic_clear_on), 2);
                tag = "on";
            } else {
                tag = "off";
                UIUtil.setTextLeftDrawables(barrageTv, UIUtil.getDrawable(R.drawable.lf_ic_clear_off), 2);
            }
            // The "on"/"off" tag is the state onClick reads and flips, so it must stay in step
            // with the drawable chosen above.
            barrageTv.setTag(tag);
            setTextOrHide(mTitleTv, mRoomInfo.getOwner().getNickName(), true);
            setTextOrHide(subtitleTv, mRoomInfo.getRoom().getName(), true);
            // The online count is shown only when the config userNumSwitch equals 1; otherwise the
            // view is set GONE.
            setTextOrHide(onlineTv, String.format("%d人", mRoomInfo.getScreen().getOnlineNum()),
                    mRoomInfo.getLivehouseConfView().getUserNumSwitch() == 1);
            //anchorSwitch： 0：关，1：开
            actorListBtn.setVisibility(mRoomInfo.getLivehouseConfView().getAnchorSwitch() == 1 ? VISIBLE : GONE);
        } else {
            LogUtil.e(TAG, "mRoomInfo == null");
        }
        refreshAttentionView();
    }

    /**
     * When show is true the view is made visible and given the text converted with string
     * concatenation; when it is false the text is left untouched.
     */
    private void setTextOrHide(TextView tv, String text, boolean show) {
        if (show) {
            tv.setVisibility(VISIBLE);
            tv.setText("" + text);
        } else {
            tv.setVisibility(GONE);
        }

    }


    private void initView() {
        moreTv = (TextView) findViewById(R.id.lf_rw_text_more);
        actorListBtn = (TextView) findViewById(R.id.lf_rw_text_actorListBtn);
        mAvatarIv = (ImageView) findViewById(R.id.lf_rw_imageView_avatar);
        followBt = (TextView) findViewById(R.id.lf_rw_text_follow);
        mTitleTv = (TextView) findViewById(R.id.lf_rw_text_title);
        onlineTv = (TextView) findViewById(R.id.lf_rw_text_online);
        subtitleTv = (TextView) findViewById(R.id.lf_rw_text_subtitle);
        barrageTv = (TextView) findViewById(R.id.lf_rw_text_switchBarrage);

        actorListBtn.setOnClickListener(this);
        mTitleTv.setOnClickListener(this);
        subtitleTv.setOnClickListener(this);
        mAvatarIv.setOnClickListener(this);
        followBt.setOnClickListener(this);
        followBt.setOnClickListener(this);
        barrageTv.setOnClickListener(this);
        moreTv.setOnClickListener(this);
    }


    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == followBt.getId()) {
            // Outside debug mode, needLogin may take over (returning true) and the click stops
            // there. The plain isLogin check below then catches a user who is still logged out.
            if(!AppContext.isDebugMode && loginService.needLogin((Activity) getContext(), "page_laifengperliveroom")) {
                return;
            }

            if (!loginService.isLogin()) {
                loginService.login(context);
                return;
            }

            if (mIsAttention) {
                showCancelAttentionDialog();
            } else {
                requestAttention();
            }
        } else if (v.getId() == actorListBtn.getId()) {
            // The bar is hidden before the actor list opens, so the two do not overlap.
            dismiss();
            showActorList();
        } else if (v.getId() == mTitleTv.getId()) {
            showUserCard();
        } else if (v.getId() == subtitleTv.getId()) {
            showUserCard();
        } else if (v.getId() == mAvatarIv.getId()) {
            showUserCard();
        } else if (v.getId() == barrageTv.getId()) {
            // The user id falls back to an empty string when no user info is loaded; mRoomInfo
            // must already be bound, since its room id is read here.
            UTManager.ReportTrack.reportEventPair(UserInfo.getInstance().getUserInfo() != null ? UserInfo.getInstance
                    ().getUserInfo().getId() : "", NumberUtil.valueOf(mRoomInfo.getRoom().getId()));
            String tag = (String) v.getTag();
            if (!TextUtils.isEmpty(tag)) {
                boolean on = false;
                // Turning barrage off also hides the bar; turning it on leaves the bar visible.
                // Any other non-empty tag leaves on false, so the listener is told barrage is off.
                if ("on".equals(tag)) {
                    v.setTag("off");
                    dismiss();
                    UIUtil.setTextLeftDrawables((TextView) v, UIUtil.getDrawable(R.drawable.lf_ic_clear_off), 2);
                } else if ("off".equals(tag)) {
                    v.setTag("on");
                    UIUtil.setTextLeftDrawables((TextView) v, UIUtil.getDrawable(R.drawable.lf_ic_clear_on), 2);
                    on = true;
                }
                if (listener != null) {
                    listener.onBarrageSwitch(v, on);
                }
                // Marks the state as user-chosen, so later bind() calls keep barrageOn instead of
                // reading it from the room config.
                barrageUserSet = true;
                barrageOn = on;
            }
        } else if (v.getId() == moreTv.getId()) {
            if(!AppContext.isDebugMode && loginService.needLogin((Activity) getContext(), "page_laifengperliveroom")) {
                return;
            }
            if (listener != null) {
                listener.onMoreClick();
            }
        }
    }

    /**
     * Keeps a reference to the fragment so dismissRankList() can close it later. The host context
     * must be a FragmentActivity.
     */
    public void showRankList(){
        if (mRoomInfo != null) {
            rankFragment = new InteractRankListFragment();
            rankFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), NumberUtil.valueOf(Long.valueOf(mRoomInfo.getRoom().getId())));
        }
    }

    private void showActorList() {
        if (mRoomInfo != null) {
            // Requires the view's context to be a FragmentActivity; nothing opens before bind()
            // has supplied room data.
            ActorListFragment.show2((FragmentActivity) getContext(), mRoomInfo);
        }
    }

    private void showUserCard() {
        if (mRoomInfo != null) {
            // The owner fields, master fields, room id and current follow state are all passed to
            // the shared user-card service.
            ServiceLocator.getService(IMultiBroadcastTopBar.class).showUserCard(getContext(), mIsAttention, mRoomInfo.getOwner().getId(),
                    mRoomInfo.getOwner().getNickName(), mRoomInfo.getOwner().getSign(),
                    mRoomInfo.getOwner().getFaceUrl(), mRoomInfo.getMaster().getId(),
                    mRoomInfo.getMaster().getNickName(), mRoomInfo.getRoom().getId(), mRoomInfo.getOwner().getFs(),
                    mRoomInfo.getOwner().getDc());
        }
    }

    /**
     * Repeats the login check because this method can be reached independently of onClick's guard.
     */
    private void requestAttention() {
        if (!loginService.isLogin()) {
            loginService.login(getContext());
            return;
        }

        if (mRoomInfo != null) {
            // This path reads the user id without the null fallback used for the barrage report,
            // so it relies on user info being loaded once logged in.
            UTManager.ReportTrack.reportEvent(UserInfo.getInstance().getUserInfo().getId(), NumberUtil
                    .valueOf(mRoomInfo.getOwner().getId()), NumberUtil
                    .valueOf(mRoomInfo.getRoom().getId()));
            // The follow request sends the owner id as "id" and the room id as "rid".
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", NumberUtil.valueOf(mRoomInfo.getOwner().getId()));
            params.put("rid", NumberUtil.valueOf(mRoomInfo.getRoom().getId()));

            LFHttpClient.getInstance().post((Activity) getContext(),
                    UrlConfig.getInstance().attentionUrl, params, new LFHttpClient
                            .RequestListener<String>() {
                        @Override
                        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                            // The waiting dialog is closed on both completion and exception,
                            // whether or not one was opened.
                            WaitingProgressDialog.close();
                            if (response.isSuccess()) {
                                // The new state is stored in the shared service first, because
                                // refreshAttentionView() reads it back from there rather than
                                // setting it locally.
                                ServiceLocator.getService(IMultiBroadcastTopBar.class).setAttentionStatus(getContext(), true);
                                refreshAttentionView();
                                ToastUtil.showToast(context, "关注成功");
                            } else {
                                ToastUtil.showToast(context, response
                                        .responseMessage);
                            }
                        }

                        @Override
                        public void onException(LFHttpClient.OkHttpResponse<String> response) {
                            WaitingProgressDialog.close();
                            ToastUtil.showToast(context, "关注失败");
                        }
                    });
        }
    }

    private void showCancelAttentionDialog() {
        if (!loginService.isLogin()) {
            loginService.login(getContext());
            return;
        }
        // The HTTP call is only made when the user confirms in the bottom dialog; the dialog's
        // other listener argument is null.
        AttentionBottomPopupDialog dialog = new AttentionBottomPopupDialog(getContext(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                WaitingProgressDialog.show(getContext(), "取消关注中...", true, true);
                LFHttpClient.ParamsBuilder b = new LFHttpClient.ParamsBuilder();
                // Unfollowing sends only the owner id, with no room id, unlike the follow request.
                b.add("id", NumberUtil.valueOf(mRoomInfo.getOwner().getId()));

                LFHttpClient.getInstance().post(((Activity) getContext()),
                        UrlConfig.getInstance().cancelAttentionUrl,
                        b.build(),
                        new LFHttpClient.RequestListener<String>() {
                            @Override
                            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                                WaitingProgressDialog.close();
                                if (response.isSuccess()) {
                                    ServiceLocator.getService(IMultiBroadcastTopBar.class).setAttentionStatus(getContext(), false);
                                    refreshAttentionView();
                                    ToastUtil.showToast(context, "取消关注成功");
                                } else {
                                    // Server-side failures show the response code followed by the
                                    // message.
                                    ToastUtil.showToast(context, response
                                            .responseCode + " " + response.responseMessage);
                                }
                            }

                            @Override
                            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                                WaitingProgressDialog.close();
                                ToastUtil.showToast(context, "取消关注失败");
                            }
                        });


            }
        }, null);
        dialog.show();
    }

    /**
     * Public so outside callers can resync the button after the follow state changes elsewhere,
     * since the shared service holds the state.
     */
    public void refreshAttentionView() {
        mIsAttention = ServiceLocator.getService(IMultiBroadcastTopBar.class).getAttentionStatus(getContext());
        if (mIsAttention) {
            followBt.setText("已关注");
            followBt.setBackgroundResource(R.drawable.lf_bg_round_rect_a_60_dfdfdf);
            followBt.setTextColor(UIUtil.getResources().getColor(R.color.lf_color_white));
        } else {
            followBt.setText("关注");
            followBt.setBackgroundResource(R.drawable.lf_bg_round_rect_ffd855);
            followBt.setTextColor(Color.BLACK);
        }
    }

    /**
     * Delivered on the main thread by EventBus's onEventMainThread naming convention while the
     * view is registered. For example, args {"usercount":"120"} stores 120, which show() displays
     * as "120人" when it next finishes.
     */
    public void onEventMainThread(ImDownEvents.UserCountEvent userCountEvent) {
        LogUtil.i(TAG, "UserCountEvent[]>>>>>event = " + userCountEvent.args);
        try {
            JSONObject jsonObject = new JSONObject(userCountEvent.args);
            mOnlineNumber = NumberUtil.parse2Long(jsonObject.optString("usercount"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void dismissRankList(){
        // Any exception thrown by dismiss(), for example when the fragment is no longer attached,
        // is swallowed, so callers can invoke this at any time.
        try {
            if(rankFragment != null) {
                rankFragment.dismiss();
            }
        }catch (Exception e)
        {

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard prevents a double registration when the view is attached more than once.
        // Detaching does not unregister the view; only release() does.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Armed by setVisibility each time the bar becomes visible, and cancelled in release().
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * Must be called when the host is done with the bar, so EventBus stops holding this view and
     * no pending auto-hide runs afterwards.
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        removeCallbacks(hideRunnable);
    }

    /**
     * Implemented by the host; onMoreClick runs only after the login guard, and onBarrageSwitch
     * receives the clicked view and the new state.
     */
    public interface TopBarListener {
        void onMoreClick();

        void onBarrageSwitch(View v, boolean on);
    }

    /**
     * Posted on the default EventBus by every setVisibility call, so other components can react to
     * the bar appearing or hiding.
     */
    public static class TopBarEvent {
        public boolean showing;

        public TopBarEvent(boolean showing) {
            this.showing = showing;
        }
    }
}
