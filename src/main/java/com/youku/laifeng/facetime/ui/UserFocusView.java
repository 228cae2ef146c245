/*
 * Shows the other party's avatar, name and a follow button during a video call, plus a running
 * call timer. setCaller binds the caller whose anchor id the avatar and follow taps use, so it
 * must run before those controls are tapped. The timer is a runnable that re-posts itself on the
 * view's message queue, adding one second per tick and formatting the count; start, pause and
 * reset only post or remove it. Following sends a request and disables the button until a response
 * or error arrives.
 */
package com.youku.laifeng.facetime.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.utils.DateTimeUtils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.facetime.R;
import com.youku.laifeng.facetime.bean.ObservableCaller;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;

/**
 * 视频通话页面显示对方用户信息、关注按钮和通话时长的view
 */
public class UserFocusView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private ObservableCaller mCaller;
    private ImageView mUserAvatar;
    private ImageView mUserFollow;
    private TextView mTimeText;
    private TextView mUserName;
    /**
     * Elapsed call time in seconds. It is kept across pauses and set to zero only by resetTiming.
     */
    private int mTime;

    public UserFocusView(Context context) {
        this(context, null);
    }

    public UserFocusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserFocusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.lf_layout_user_focus, this);
        mUserAvatar = (ImageView)findViewById(R.id.userAvatar);
        mUserFollow = (ImageView)findViewById(R.id.userFollow);
        mTimeText = (TextView)findViewById(R.id.callTime);
        mUserName = (TextView)findViewById(R.id.userName);

        mUserAvatar.setOnClickListener(this);
        mUserFollow.setOnClickListener(this);

    }

    public void setCaller(ObservableCaller caller) {
        DisplayImageOptions roundOptionForAnchorIcon = LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon();
        ImageLoader.getInstance().displayImage(caller.getFaceUrl(), mUserAvatar, roundOptionForAnchorIcon);
        mUserName.setText(caller.getNickName());
        mCaller = caller;
        // When the caller reports isFan, the follow button is hidden.
        if (mCaller.isFan()) {
            mUserFollow.setVisibility(GONE);
        }
    }

    public void startTiming() {
        // The first tick arrives one second later, so the label keeps its old value until then.
        postDelayed(mTimeRunnable, 1000);
    }

    public void pauseTiming() {
        removeCallbacks(mTimeRunnable);
    }

    /**
     * Stops the ticking and shows zero at once; startTiming must be called again to resume
     * counting.
     */
    public void resetTiming() {
        removeCallbacks(mTimeRunnable);
        mTime = 0;
        String formatDuring = DateTimeUtils.formatDuring(mTime);
        mTimeText.setText(formatDuring);
    }

    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing any other pending copy first means that a double startTiming collapses into
            // a single tick chain after the first run, instead of counting two seconds per second.
            removeCallbacks(mTimeRunnable);
            mTime++;
            String formatDuring = DateTimeUtils.formatDuring(mTime);
            mTimeText.setText(formatDuring);
            postDelayed(mTimeRunnable, 1000);
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.userAvatar) {
            showUserCard();
        } else if (v.getId() == R.id.userFollow) {
            requestAttention();
        }
    }

    /**
     * 显示用户资料卡
     */
    private void showUserCard() {
        if (mCaller != null) {
            // Integer.parseInt throws NumberFormatException if the anchor id is not a decimal int;
            // the same id is passed as both id arguments.
            NewUserCardActivity.launchSimple(getContext(), 0, Integer.parseInt(mCaller.getAnchorId()), Integer.parseInt(mCaller.getAnchorId()));
            // Type 103 logs the listening-page avatar event and type 102 the calling-page one; any
            // other type logs nothing.
            if (mCaller.getType() == 103) {
                UTManager.VIDEO_LISTENING.page_laifenglistenerconversation_headsculptureclick();
            } else if (mCaller.getType() == 102){
                UTManager.VIDEO_CALLING.page_laifengcallerconversation_headsculptureclick();
            }
        }
    }

    /**
     * 关注
     */
    private LFHttpClient.RequestListener<String> mAttentionRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            // On success the follow button is hidden. The follow button is only made clickable again
            // when the request fails.
            if (response.isSuccess()) {
                mUserFollow.setVisibility(GONE);
                ToastUtil.showToast(getContext(), "关注成功");
            } else {
                mUserFollow.setClickable(true);
            }
        }

        // An exception shows a failure toast and re-enables the button, whereas a non-success
        // reply above only re-enables it without a toast.
        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
            ToastUtil.showToast(getContext(), "关注失败");
            mUserFollow.setClickable(true);
        }
    };

    private void requestAttention() {
        // The button is disabled until the response arrives, so repeated taps do not send
        // duplicate follow requests.
        mUserFollow.setClickable(false);
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("id", mCaller.getAnchorId());
        builder.add("rid", 0);
        // The context is cast to Activity, so this view must be created with an Activity context.
        // mCaller must already be set, unlike in showUserCard, which checks for null.
        LFHttpClient.getInstance().post((Activity) getContext(), RestAPI.getInstance().LF_ADD_ATTENTION_POST,
                builder.build(), mAttentionRequestListener);

        if (mCaller.getType() == 103) {
            UTManager.VIDEO_LISTENING.page_laifenglistenerconversation_followclick();
        } else if (mCaller.getType() == 102){
            UTManager.VIDEO_CALLING.page_laifengcallerconversation_followclick();
        }
    }

}
