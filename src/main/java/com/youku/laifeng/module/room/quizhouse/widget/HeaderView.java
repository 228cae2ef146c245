/*
 * A header strip for the quiz room that inflates its own layout and shows the anchor's nickname, a
 * round avatar, a follow button and a live watcher count. update(ActorRoomInfo) fills the anchor
 * fields and keeps roomInfo, and update(ActorRoomUserInfo) decides whether the follow button
 * shows. While the view is attached it is registered on the default EventBus, and the
 * onEventMainThread handlers keep mOnlineNumber and the follow button current. Tapping follow
 * either starts login or posts a follow request. roomInfo.anchor.id is read by the follow request
 * and the attention handlers, so update(ActorRoomInfo) has to run before them.
 */
package com.youku.laifeng.module.room.quizhouse.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.image.ImageLoader;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.ScreenStatInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HeaderView extends RelativeLayout implements View.OnClickListener {
    private TextView mNickNameView;
    private TextView watcherNumberView;

    /**
     * Running watcher count: UserCountEvent and ScreenStatInfoEvent replace it, EnterMessageEvent
     * adds one, and clearWatcherForActor zeroes it.
     */
    public long mOnlineNumber = 0;

    private ImageView avatarView;
    private TextView followButton;
    /**
     * Whether the viewer follows the anchor; written by update(ActorRoomUserInfo), a successful
     * follow and the attention events.
     */
    private boolean following;
    /**
     * Kept by update(ActorRoomInfo) and read by requestAttention and both attention handlers for
     * the anchor id.
     */
    private ActorRoomInfo roomInfo;

    public HeaderView(Context context) {
        super(context);
        init();
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors: inflates the layout into this view, caches the children
     * and listens for clicks on the follow button only.
     */
    private void init() {
        inflate(getContext(), R.layout.lf_layout_header_view, this);
        avatarView = (ImageView) findViewById(R.id.lf_quiz_header);
        mNickNameView = (TextView) findViewById(R.id.lf_quiz_nickname);
        watcherNumberView = (TextView) findViewById(R.id.lf_quiz_watcherNumber);
        followButton = (TextView) findViewById(R.id.lf_quiz_follow);
        followButton.setOnClickListener(this);
    }


    /**
     * A null info is ignored and the earlier roomInfo stays; a null nickname or face URL leaves
     * that child unchanged.
     */
    public void update(ActorRoomInfo info) {
        if (info != null) {
            roomInfo = info;
            if (info.anchor != null) {
                if (info.anchor.nickName != null) {
                    mNickNameView.setText(info.anchor.nickName);
                }
                if (info.anchor.faceUrl != null) {
                    ImageLoader.displayImage(info.anchor.faceUrl, avatarView, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
                }
            }
        }
    }

    /**
     * Hides the follow button when the user is already a fan and shows it otherwise; a null info
     * or user changes nothing.
     */
    public void update(ActorRoomUserInfo info) {
        if (info != null && info.user != null) {
            following = info.user.isFan;
            followButton.setVisibility(following ? GONE : VISIBLE);
        }
    }

    /**
     * The count string from the JSON is shown as it is, and its parsed value seeds mOnlineNumber;
     * for {"usercount":"120"} the view shows 120, and the next enter message makes it 121.
     * Malformed JSON is only logged.
     */
    public void onEventMainThread(ImDownEvents.UserCountEvent event) {
        try {
            JSONObject jsonObject = new JSONObject(event.args);
            String count = jsonObject.optString("usercount");
            mOnlineNumber = NumberUtil.parse2Long(count);
            watcherNumberView.setText(String.format(getContext().getString(R.string.lf_watcher_online_number), count));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each enter message adds one; nothing here lowers the count.
     */
    public void onEventMainThread(ImDownEvents.EnterMessageEvent event) {
        mOnlineNumber++;
        watcherNumberView.setText(String.format(getContext().getString(R.string.lf_watcher_online_number), NumberUtil.valueOf(mOnlineNumber)));
    }

    /**
     * Replaces the count with the uc value parsed from the event's response arguments.
     */
    public void onEventMainThread(ImUpDownEvents.ScreenStatInfoEvent event) {
        mOnlineNumber = new ScreenStatInfo(event.responseArgs).uc;
        watcherNumberView.setText(String.format(getContext().getString(R.string.lf_watcher_online_number), NumberUtil.valueOf(mOnlineNumber)));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check keeps a repeated attach from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Drops runnables still queued on this view's handler, such as the delayed hides of the
        // follow button.
        getHandler().removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lf_quiz_follow) {
            // When logged out, the keyboard is hidden and login starts, but no follow request is
            // sent, so the user taps again after logging in.
            if (!ServiceLocator.getService(ILogin.class).isLogin()) {
                EventBus.getDefault().post(new ViewerLiveEvents.HideSoftKeyBoardEvent(true));
                ServiceLocator.getService(ILogin.class).login(getContext());
            } else {
                requestAttention();
            }
        }
    }

    private void requestAttention() {
        Map<String, String> map = new HashMap<>();
        // Both the id and rid parameters carry the anchor id.
        map.put("id", NumberUtil.valueOf(roomInfo.anchor.id));
        map.put("rid", NumberUtil.valueOf(roomInfo.anchor.id));
        LFHttpClient.getInstance().post((Activity) getContext(), UrlConfig.getInstance().followUrl, map, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                // Acts only on a successful response for the follow URL; onException is empty, so
                // a failed request leaves the button as it was.
                if (response.url.equals(UrlConfig.getInstance().followUrl) && response.isSuccess()) {
                    ToastUtil.showToast(getContext(), "关注成功");
                    following = true;
                    followButton.setText("已关注");
                    followButton.setBackgroundResource(R.drawable.lf_live_bg_round_rect_a_60_ffd855);
                    // The button keeps its followed look for 2000 ms before it is hidden.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            followButton.setVisibility(GONE);
                        }
                    }, 2000);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {

            }
        });
    }

    /**
     * For this anchor, the button is reset to its follow look and shown only if it is currently
     * hidden.
     */
    public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent event) {
        if (event.mTargetUserId == roomInfo.anchor.id) {
            following = false;
            if (followButton.getVisibility() != View.VISIBLE) {
                followButton.setText("关注");
                followButton.setBackgroundResource(R.drawable.lf_bg_round_rect_ffd855);
                followButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * For this anchor, the button gets the same followed look and is hidden after 300 ms.
     */
    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent event) {
        if (event.mTargetUserId == roomInfo.anchor.id) {
            following = true;
            followButton.setText("已关注");
            followButton.setBackgroundResource(R.drawable.lf_live_bg_round_rect_a_60_ffd855);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    followButton.setVisibility(GONE);
                }
            },300);
        }
    }

    /**
     * Shows a bare "0" instead of the formatted watcher string.
     */
    public void clearWatcherForActor() {
        mOnlineNumber = 0;
        watcherNumberView.setText("" + mOnlineNumber);
    }
}
