/*
 * Shows the anchor's avatar, nickname, coin and popularity line, viewer count and a follow button
 * over a replay. bindReplay fills the views, and a runnable it posts reveals the info area and
 * decides whether the follow button shows. A follow tap sends an HTTP request, and its success is
 * broadcast as a FollowEvent on the default EventBus. This view reacts to that event, and to
 * unfollow and blacklist events, on the main thread. setIntercept can make the whole view take
 * touches meant for its children.
 */
package com.youku.crazytogether.app.modules.replay.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.util.task.scheduler.DelayedTaskScheduler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.livehouse_new.common.events.BlacklistEvent;
import com.youku.crazytogether.app.modules.livehouse_new.common.events.FollowEvent;
import com.youku.crazytogether.app.modules.livehouse_new.common.events.UnfollowEvent;
import com.youku.crazytogether.app.modules.user_card_new.activity.NewUserCardActivity;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

/**
 * 观众和直播间概要信息.
 *
 */
public class WatcherViewForReplay extends LinearLayout implements View.OnClickListener {
    TextView followButton;//关注按钮
    LinearLayout anchorInfoContainer;//主播信息区域, 点击打开用户卡片
    LinearLayout popLayout;
    LinearLayout anchorInfoLayout;//主播信息
    private TextView watcherCountView; //查看过的观众数
    private TextView nickNameView;// 昵称
    private TextView hotNumberView; //星币 人气
    private ImageView avatarView;
    private Context context;
    private DelayedTaskScheduler httpRequest;

    /**
     * Room and anchor ids from the last bindReplay. The userId field holds the anchorId argument,
     * and the follow request, the user card and the event filters all use it.
     */
    private int roomId = 0;
    private long userId = 0;
    public long viewerCount = 0;

    public int myUserId = 0;
    public boolean followed;//该用户是否被关注
    private boolean banned;//该用户是否被加入黑名单

    public WatcherViewForReplay(Context context) {
        super(context);
        init(context);
    }


    public WatcherViewForReplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Init view
     *
     * @param context
     */
    private void init(Context context) {
        // Parses the logged-in user's id as an int, so a non-numeric id makes construction throw
        // NumberFormatException.
        myUserId = Integer.parseInt(LibAppApplication.getInstance().getUserInfo().getId());
        this.context = context;
        // Inflated with attachToRoot set to true, so the layout's views become children of this
        // LinearLayout and findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.lf_view_watcher_for_replay, this, true);

        this.avatarView = (ImageView) findViewById(R.id.imageViewAvatar);
        this.anchorInfoContainer = (LinearLayout) findViewById(R.id.anchorInfoContainer);
        this.anchorInfoContainer.setVisibility(INVISIBLE);
        this.anchorInfoContainer.setOnClickListener(this);
        this.nickNameView = (TextView) findViewById(R.id.textViewNickName);
        this.watcherCountView = (TextView) findViewById(R.id.textViewWatcherNumber);

        this.followButton = (TextView) findViewById(R.id.textViewFollow);
        this.followButton.setOnClickListener(this);

        this.anchorInfoLayout = (LinearLayout) findViewById(R.id.layoutAnchorInfo);
        this.popLayout = (LinearLayout)findViewById(R.id.popLayout);
        this.popLayout.setVisibility(INVISIBLE);
        this.hotNumberView = (TextView)findViewById(R.id.textViewHotNumber);

        // Registering here means the view already listens before it is attached.
        // onAttachedToWindow only registers again after a detach has unregistered it.
        EventBus.getDefault().register(this);

    }

    /**
     * Bind anchor info to view
     *
     * @param userId
     * @param name
     * @param followed
     * @param avatarUrl
     * @param roomId
     * @param anchorId
     * @param hotNumber 看过的人数
     * @param coins 星币
     * @param popularNum 人气
     */
    public void bindReplay(final long userId,String name, boolean followed,
                           String avatarUrl,int roomId,final long anchorId, long hotNumber, long coins, long popularNum) {
        this.roomId = roomId;
        this.userId = anchorId;
        this.viewerCount = hotNumber;

        //修改昵称的最大宽度和 截断方式
        if (!TextUtils.isEmpty(name)) {
            name = name.trim();
            // The name picks its width rule. Five characters, all above U+00FF, get 68dp on one
            // line. A name that starts and ends with a letter or digit gets 60dp and one line.
            // Anything else gets 56dp. For example, 'ab-c9' matches the second rule, while a
            // single 'a' fails it, because the regex needs at least two characters.
            if(isFiveChineseChars(name)) {//5个非ASCII字符
                nickNameView.setSingleLine(true); //设置最大行数为1
                nickNameView.setMaxWidth(ViewUtils.dp2px(68)); //设置最大行宽度
            }else if(isMixedAlphanumeric(name)) {//以数字或者字母开头和结尾
                nickNameView.setMaxWidth(ViewUtils.dp2px(60));
                nickNameView.setSingleLine(false);
                nickNameView.setMaxLines(1);
            }else {
                nickNameView.setSingleLine(true);
                nickNameView.setMaxWidth(ViewUtils.dp2px(56));
            }
            nickNameView.setText(name);
        }
        this.followed = followed;
        // Coins and popularity are formatted with %s, so 1200 and 35 give 星币1200 / 人气35.
        final String fmt = "星币%1$s" + " /" + " 人气%2$s";
        hotNumberView.setText(String.format(fmt, coins, popularNum));

        // Runs later on the UI thread and reads the followed field at that time, so a FollowEvent
        // handled before it runs also hides the button.
        post(new Runnable() {
            @Override
            public void run() {
                // 自己的回放或已关注时不显示关注按钮
                boolean hideFollow = userId == anchorId || WatcherViewForReplay.this.followed;
                followButton.setVisibility(hideFollow ? GONE : VISIBLE);
                anchorInfoContainer.setVisibility(VISIBLE);
            }
        });

        final String hotNumberFmt = "%1$s人看过";
        watcherCountView.setText(String.format(hotNumberFmt, viewerCount));
        // Set avatar url
        ImageLoader.getInstance().displayImage(avatarUrl, avatarView, LiveBaseApplication.getInstance().getImageOptions());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == followButton.getId()) {
            requestFollow();
        } else if (v.getId() == anchorInfoContainer.getId()) {
            NewUserCardActivity.startReplay(context, this.roomId, this.userId, this.userId);
        }
    }

    /**
     * 判断是否为5个非ASCII字符(如中文)
     * @param text
     * @return
     */
    private boolean isFiveChineseChars(String text) {
        // Matches exactly five characters outside U+0000 to U+00FF. Five Chinese characters
        // qualify; 'abcde' does not.
        Matcher m = Pattern.compile("^[^\\x00-\\xff]{5}$").matcher(text);
        return m.matches();
    }

    /**
     * 判断是否以字母或者数字开头和结尾
     * @param text
     * @return
     */
    private boolean isMixedAlphanumeric(String text) {
        Matcher m = Pattern.compile("^[A-Za-z0-9]{1,}.*[A-Za-z0-9]{1,}$").matcher(text);
        return m.matches();
    }

    // Request follow
    private void requestFollow() {
        // banned is set only by BlacklistEvent. When it is true, no request is sent.
        if(banned){
            ViewUtils.showToast("您已拉黑该用户,如想关注请先移除黑名单");
        }else{
            Map<String, String> params = new HashMap<String, String>();
            // id is the anchor id held in the userId field, and rid is the current room.
            params.put("id", String.valueOf(userId));
            params.put("rid", String.valueOf(roomId));
            // The context is cast to Activity, so this view must be created with an Activity
            // context, or a follow tap throws ClassCastException.
            LFHttpClient.getInstance().sendRequest((Activity) context, ApiUrls.getInstance().followUrl,
                    params, followCallback);
        }
    }

    /**
     * Success is not handled here but broadcast, so this view updates through its FollowEvent
     * handler along with any other subscriber. On failure nothing changes and the button stays as
     * it is.
     */
    private LFHttpClient.ResponseCallback<String> followCallback = new LFHttpClient.ResponseCallback<String>() {

        @Override
        public void onSuccess(String data) {
            EventBus.getDefault().post(new FollowEvent(userId));
        }

        @Override
        public void onFail(String msg) {
        }
    };

    /**
     * EventBus calls methods named onEventMainThread on the main thread. Only events for the bound
     * anchor are applied.
     */
    public void onEventMainThread(FollowEvent event) {
        if (event.userId == userId) {
            this.followed = true;
            followButton.setText("已关注");
            followButton.setBackgroundResource(R.drawable.lf_bg_round_rect_a_60_ffd855);
            // The button shows 已关注 for 300 ms before it is hidden.
            followButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    followButton.setVisibility(View.GONE);
                }
            }, 300);

        }
    }


    // Event on unfollowed
    public void onEventMainThread(UnfollowEvent event) {
        if (event.userId == userId) {
            this.followed = false;
            // Restores the 关注 look and shows the button again only if it was hidden, for example
            // after a follow hid it.
            if (followButton.getVisibility() != View.VISIBLE) {
                followButton.setText("关注");
                followButton.setBackgroundResource(R.drawable.lf_bg_round_rect_ffd855);
                followButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEventMainThread(BlacklistEvent event) {
        // Stored exactly as received from every BlacklistEvent, and read only when the follow
        // button is tapped.
        this.banned = event.blacklisted;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The check keeps register and unregister paired across init, attach and detach. A view
        // attached again later registers again in onAttachedToWindow.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (httpRequest != null)
            httpRequest.removeCallbacksAndMessages((Object) null);

    }

    /**
     * Set through setIntercept. While it is true, every touch goes to this view's own onTouchEvent
     * instead of to the follow button or the anchor area.
     */
    private boolean intercepting = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 拦截时子视图不再接收触摸事件
        if (intercepting) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void setIntercept(boolean intercepting) {
        this.intercepting = intercepting;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        httpRequest = new DelayedTaskScheduler();
    }

}
