/*
 * A panel shown when a broadcast ends, giving the streamer's blurred face as background, round
 * avatar, names, duration, viewer count and follow, close and profile buttons. The first call to
 * showEndInfo inflates the layout and keeps the Activity; every call stores the user and room ids,
 * asks the server for stats, and starts both image loads. The stats reply, parsed as JSON, fills
 * the duration and viewer texts. The face image comes back through this class's
 * ImageLoadingListener methods and is blurred before display. A follow tap checks login, posts to
 * the attention endpoint, and on success hides the button and posts an UpdateAttentionStatus event
 * on EventBus.
 */
package com.youku.laifeng.module.roomwidgets.multilive.end;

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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.blur.BlurUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.utils.TimeFormatter;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IBroadcastEndInfoView;
import com.youku.laifeng.lib.diff.service.usercard.IOwnerUserCardDialog;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastEndInfoView extends RelativeLayout implements View.OnClickListener, ImageLoadingListener {

    ImageView faceImageView;//直播用户头像
    ImageView mImageViewAvatar;//直播用户头像
    TextView roomNameText;//直播用户名
    TextView roomTitleText;//直播地址
    TextView broadcastTimeText;//直播时长
    TextView mTextViewWatcherNumber;//观看人数
    Button followButton;//关注
    Button closeButton;//关闭

    /**
     * Set only on the first showEndInfo call, then used for HTTP requests, login, finishing the
     * screen and opening the profile page.
     */
    private Activity mActivity;
    private String mFaceUrl;
    private String mAvatarUrl;
    private long userId;
    private String roomName;
    private String roomTitle;
    private long mRoomId;
    /**
     * Blurred copy of the loaded face image, produced in onLoadingComplete.
     */
    private Bitmap mBlurBitMap;//模糊背景


    /**
     * Nothing is inflated here, so every child view stays null until showEndInfo runs.
     */
    public BroadcastEndInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showEndInfo(Activity activity, long userId, long roomId, String faceUrl, String avatar, String roomName, String roomTitle, boolean hideFollow) {
        // mImageViewAvatar serves as the marker that inflation has happened. Later calls reuse the
        // same views and keep the Activity from the first call.
        if (mImageViewAvatar == null) {
            mActivity = activity;
            View view = LayoutInflater.from(activity).inflate(R.layout.lf_view_broadcast_end_info, this, true);

            faceImageView = (ImageView) view.findViewById(R.id.lf_rw_imageView_face);
            mImageViewAvatar = (ImageView) view.findViewById(R.id.lf_rw_imageView_avatar);
            roomNameText = (TextView) view.findViewById(R.id.lf_rw_text_roomName);
            roomTitleText = (TextView) view.findViewById(R.id.lf_rw_text_roomTitle);
            broadcastTimeText = (TextView) view.findViewById(R.id.lf_rw_text_broadcastTime);
            mTextViewWatcherNumber = (TextView) view.findViewById(R.id.lf_rw_text_watcherNumber);
            followButton = (Button) view.findViewById(R.id.lf_rw_button_follow);
            followButton.setOnClickListener(this);
            closeButton = (Button) view.findViewById(R.id.lf_rw_button_close);
            closeButton.setOnClickListener(this);
            view.findViewById(R.id.lf_rw_button_goPage).setOnClickListener(this);
        }

        // In Android, setting even a null click listener makes the view clickable, so taps on
        // empty parts of the panel are consumed and don't reach views beneath it.
        setOnClickListener(null);
        this.userId = userId;
        this.mRoomId = roomId;

        // Must come after the room id is stored, because requestStatInfo builds its URL from
        // mRoomId.
        requestStatInfo();

        mFaceUrl = faceUrl;
        // Loaded without a target view at a 50x50 requested size. The result arrives in
        // onLoadingComplete, which blurs it into faceImageView.
        ImageLoader.getInstance().loadImage(mFaceUrl, new ImageSize(50, 50), this);

        mAvatarUrl = avatar;
        // The avatar, by contrast, is bound straight to its view with the round avatar options, so
        // it needs no listener.
        ImageLoader.getInstance().displayImage(mAvatarUrl, mImageViewAvatar, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
        this.roomName = roomName;
        this.roomTitle = roomTitle;

        if (hideFollow) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }

        roomNameText.setText(this.roomName);
        roomTitleText.setText(this.roomTitle);


        setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Following needs a logged-in user; otherwise login starts with the stored Activity and
        // nothing is posted.
        if (v.getId() == R.id.lf_rw_button_follow) {//关注
            //未登录
            if (!ServiceLocator.getService(ILogin.class).isLogin()) {
                ServiceLocator.getService(ILogin.class).login(mActivity);
                return;
            }
            requestAttention();
        } else if (v.getId() == R.id.lf_rw_button_close) {//关闭
            // Closing ends the whole hosting Activity, not only this panel.
            mActivity.finish();
        } else if (v.getId() == R.id.lf_rw_button_goPage) {//去空间
            // The profile page opens through one of two routes chosen by
            // AppContext.useUserCardService. Both take the user id as a string from
            // NumberUtil.valueOf.
            if (AppContext.useUserCardService) {
                ServiceLocator.getService(IOwnerUserCardDialog.class).goPage(mActivity, NumberUtil.valueOf(userId));
            } else {
                EventBus.getDefault().post(new CommonEvents.EnterUserPage(NumberUtil.valueOf(userId)));
            }
        }
    }

    /**
     * 请求直播流相关信息
     */
    private void requestStatInfo() {

        // The room id is put into the configured stat URL template with String.format.
        final String url = String.format(UrlConfig.getInstance().roomStatUrl, mRoomId);
        LogUtil.i("BroadcastEndInfoView", "requestStatInfo{}>>>>url = " + url);
        LFHttpClient.getInstance().get(mActivity,
                url, null, new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {

                        // Unsuccessful responses and onException do nothing, so the duration and
                        // viewer texts keep whatever they showed before.
                        if (okHttpResponse.isSuccess()) {
                            String string = okHttpResponse.responseData;
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                // optLong yields 0 when a key is missing or isn't a number, so a
                                // reply without "time" or "uv" shows zero for that value.
                                long time = jsonObject.optLong("time");
                                long uv = jsonObject.optLong("uv");
                                updateStatInfo(time, uv);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {

                    }
                });
    }

    /**
     * 更新流时间和观看人数
     *
     * @param time 直播时长
     * @param uv   观看人数
     */
    private void updateStatInfo(long time, long uv) {
        //直播时长

        String time_str = getContext().getString(R.string.lf_textViewerSopCastTime);
        // The duration goes through TimeFormatter.formatDuration into the lf_textViewerSopCastTime
        // template. The viewer count goes through ShowNumberUtils.fixCoinsShow2, with lf_online_text
        // appended.
        broadcastTimeText.setText(String.format(time_str, TimeFormatter.formatDuration(time)));
        mTextViewWatcherNumber.setText(ShowNumberUtils.fixCoinsShow2(uv) + getContext().getString(R.string.lf_online_text));

    }

    /**
     * One shared listener for follow requests. It acts only on responses whose URL equals
     * attentionUrl, and ignores any other response passed to it.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {

            if (okHttpResponse.url.equals(UrlConfig.getInstance().attentionUrl)) {
                // On success it reports the follow through the IBroadcastEndInfoView service,
                // shows a success toast, hides the follow button so it can't be tapped again, and
                // tells other listeners that the attention status is now true.
                if (okHttpResponse.isSuccess()) {
                    LogUtil.i("adhoc_sdk", "直播间总关注数 ---> alllive_follow --");
                    ServiceLocator.getService(IBroadcastEndInfoView.class).OnEvent_ALLLIVE_FOLLOW(getContext());
                    ToastUtil.showToast(getContext(), "关注成功");
                    followButton.setVisibility(GONE);
                    EventBus.getDefault().post(new CommonEvents.UpdateAttentionStatus(true));
                } else {
                    // A server-side failure shows the server's own responseMessage rather than a
                    // fixed text.
                    ToastUtil.showToast(getContext(), okHttpResponse.responseMessage);
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
            // Transport-level errors always show the fixed follow-failed toast, with no URL check.
            ToastUtil.showToast(getContext(), "关注失败");
        }
    };
    /**
     * 请求关注接口
     */
    private void requestAttention() {
        // The request sends the followed user's id as "id" and the room id as "rid", both as
        // decimal strings.
        Map<String, String> params = new HashMap<>();
        params.put("id", NumberUtil.valueOf(userId));
        params.put("rid", NumberUtil.valueOf(mRoomId));
        LFHttpClient.getInstance()
                .post(mActivity, UrlConfig.getInstance().attentionUrl, params, mRequestListener);
    }

    /**
     * The default head image covers the gap while the face loads and is also what a failed load
     * leaves in place.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        faceImageView.setImageResource(R.drawable.lf_viewer_nohead_default);
    }


    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        faceImageView.setImageResource(R.drawable.lf_viewer_nohead_default);

    }

    /**
     * A null bitmap falls back to the default head. Otherwise the image is blurred with
     * BlurUtil.doBlur at strength 10. If the blur returns null, the view keeps the placeholder set
     * in onLoadingStarted.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null) {
            faceImageView.setImageResource(R.drawable.lf_viewer_nohead_default);
            return;
        }
        mBlurBitMap = BlurUtil.doBlur(getContext(), loadedImage, 10);
        if (null == mBlurBitMap) {
            return;
        }
        // faceImageView is set at inflation, before any load is started.
        if (faceImageView != null) {
            faceImageView.setImageBitmap(mBlurBitMap);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * A cancelled load leaves faceImageView showing the placeholder from onLoadingStarted.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

}
