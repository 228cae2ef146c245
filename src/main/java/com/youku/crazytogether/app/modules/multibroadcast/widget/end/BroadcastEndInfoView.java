/*
 * Shows the end-of-broadcast screen for a room: a blurred face image, an avatar, the room name and
 * title, live stats, and follow and close buttons. The first call to show inflates the layout and
 * binds the views. Every call to show fetches stats for the room and starts loading both images.
 * The face image comes back through this class's image-loading callbacks and is blurred before
 * display. Follow posts a request only for a logged-in user. Close ends the hosting activity.
 */
package com.youku.crazytogether.app.modules.multibroadcast.widget.end;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.enrique.stackblur.StackBlurManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.modules.multibroadcast.activity.MultiBroadcastActivity;
import com.youku.laifeng.libcuteroom.model.account.AccountManager;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.sword.utils.NumberUtils;
import com.youku.laifeng.sword.utils.TimeUtils;
import com.youku.laifeng.baseutil.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播结束信息页面
 */
public class BroadcastEndInfoView extends RelativeLayout implements ImageLoadingListener {

    @Bind(R.id.imageViewFace)
    ImageView mImageViewFace;

    @Bind(R.id.imageViewAvatar)
    ImageView mImageViewAvatar;

    @Bind(R.id.textViewRoomName)
    TextView mTextViewRoomName;

    @Bind(R.id.textViewRoomTitle)
    TextView mTextViewRoomTitle;

    @Bind(R.id.textViewBroadcastTime)
    TextView mTextViewBroadcastTime;

    @Bind(R.id.textViewWatcherNumber)
    TextView mTextViewWatcherNumber;

    @Bind(R.id.buttonFollow)
    Button mButtonFollow;

    @Bind(R.id.buttonClose)
    Button mButtonClose;

    /**
     * Set only on the first show and later used as an Activity for HTTP calls, so that first
     * context must be an Activity.
     */
    private Context context;
    private String faceUrl;
    private String avatarUrl;
    private String roomName;
    private String roomTitle;
    private long roomId;
    private long userId;
    private Bitmap blurredFace;
    /**
     * One callback instance serves every follow request.
     */
    private LFHttpClient.ResponseCallback<String> requestCallback = new FollowCallback(this);
    public BroadcastEndInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(Context context, long userId, long roomId, String faceUrl, String avatarUrl, String roomName, String roomTitle, boolean hideFollow) {
        // A null avatar field means the layout was never bound, so inflation and binding happen
        // only once. Later calls reuse the views and keep the first context.
        if (mImageViewAvatar == null) {
            this.context = context;
            View view = LayoutInflater.from(context).inflate(R.layout.lf_view_broadcast_end_info, this,
                                                             true);
            ButterKnife.bind(this, view);
        }

        // setOnClickListener marks the view clickable even with a null listener, so this layout
        // takes taps that would otherwise reach views beneath it.
        setOnClickListener(null);

        // roomId must be stored before requestStatInfo, which builds its URL from it.
        this.userId = userId;
        this.roomId = roomId;
        requestStatInfo();

        this.faceUrl = faceUrl;
        // Loads a 50 by 50 image with this view as the listener; the result arrives in the
        // onLoading callbacks below, not in an ImageView directly.
        ImageLoader.getInstance().loadImage(this.faceUrl, new ImageSize(50, 50), this);

        this.avatarUrl = avatarUrl;
        ImageLoader.getInstance().displayImage(this.avatarUrl, mImageViewAvatar,
                                               LiveBaseApplication.getInstance().getAvatarImageOptions());

        this.roomName = roomName;
        this.roomTitle = roomTitle;
        // The follow button is shown or hidden on each call, since a reused view may keep an
        // earlier choice.
        if (hideFollow) {
            mButtonFollow.setVisibility(View.GONE);
        } else {
            mButtonFollow.setVisibility(View.VISIBLE);
        }

        mTextViewRoomName.setText(this.roomName);
        mTextViewRoomTitle.setText(this.roomTitle);

        setVisibility(View.VISIBLE);
    }

    private void requestStatInfo() {
        // The room id fills the placeholder in the stats URL template.
        String url = String.format(ApiUrls.getInstance().statInfoUrl, roomId);

        Logger.debug("BroadcastEndInfoView", "requestStatInfo{}>>>>url = " + url);

        LFHttpClient.getInstance().get((Activity) context, url, null, new StatInfoCallback(this));
    }

    private void updateStats(long seconds, long watcher) {
        // The string resource holds a placeholder filled with the formatted duration.
        String timeStr = getContext().getString(R.string.textViewerSopCastTime);
        mTextViewBroadcastTime.setText(String.format(timeStr, TimeUtils.formatDuration(seconds)));
        // The formatted watcher count comes first, followed by the online-text suffix from
        // resources.
        mTextViewWatcherNumber.setText(NumberUtils.formatNumber(watcher) + getContext().getString(
            R.string.online_text));
    }

    @OnClick({R.id.buttonFollow, R.id.buttonClose})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonFollow:
                // A user who is not logged in gets no request and no other response here.
                if (AccountManager.getInstance(context).isLogin()) {
                    requestFollow();
                }
                break;
            case R.id.buttonClose:
                ((MultiBroadcastActivity) BroadcastEndInfoView.this.getContext()).finish();
                break;
        }
    }

    private void requestFollow() {
        // Both ids are sent as decimal strings; for example userId 42 and roomId 7 are posted as
        // id "42" and rid "7".
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(userId));
        params.put("rid", String.valueOf(roomId));
        LFHttpClient.getInstance().post((Activity) context, ApiUrls.getInstance().followUrl, params,
                                        requestCallback);
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        // The default head image shows while loading, so an older face never shows while a new one
        // loads.
        mImageViewFace.setImageResource(R.drawable.lf_viewer_nohead_default);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        mImageViewFace.setImageResource(R.drawable.lf_viewer_nohead_default);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (bitmap == null) {
            // A load that completes without a bitmap falls back to the same default image as a
            // failure.
            mImageViewFace.setImageResource(R.drawable.lf_viewer_nohead_default);
        } else {
            // Blurs with radius 10. The result is kept in blurredFace and shown only if both it
            // and the image view exist.
            blurredFace = new StackBlurManager(bitmap).process(10);
            if (blurredFace != null && mImageViewFace != null) {
                mImageViewFace.setImageBitmap(blurredFace);
            }
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }
}
