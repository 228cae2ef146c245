/*
 * Shows an end-of-broadcast panel for a room: a blurred cover, the anchor's avatar, room name and
 * title, broadcast duration and viewer count, and follow, close and go-to-page buttons. On its
 * first call, show inflates the layout. Each call then stores the owner and room ids, starts a
 * stats request that fills the duration and viewer texts, and starts image loads whose listener
 * callbacks put a blurred cover into the face view. A follow tap posts an attention request to a
 * shared listener, which hides the follow button on success. The Blur helper made in the
 * constructor is released when the view leaves the window.
 */
package com.youku.laifeng.lib.roomwidgets.multilive.end;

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
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.blur.Blur;
import com.youku.laifeng.baseutil.utils.DateTimeUtils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IBroadcastEndInfoView;
import com.youku.laifeng.lib.roomwidgets.R;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastEndInfoView extends RelativeLayout implements ImageLoadingListener, View.OnClickListener {

    private static final String TAG = "BroadcastEndInfoView";

    ImageView mImageViewFace;
    ImageView mImageViewAvatar;
    TextView mTextViewRoomName;
    TextView mTextViewRoomTitle;
    TextView mTextViewBroadcastTime;
    TextView mTextViewWatcherNumber;
    Button mButtonFollow;
    Button mButtonClose;

    private Bitmap mBlurBitMap;

    private Blur blur;

    private long mOwnerId;
    private long mRoomId;

    private String mFaceUrl;
    private String mAvatarUrl;
    private String mRoomName;
    private String mRoomTitle;

    private Activity mActivity;

    /**
     * Only the layout-inflation constructor exists, so the view comes from XML; its children are
     * added later by show, not here.
     */
    public BroadcastEndInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        blur = new Blur(context);
    }

    public void show(Activity context, long ownerId, long roomId, String faceUrl, String avatarUrl, String roomName, String roomTitle, boolean isAttention) {
        // mImageViewAvatar doubles as the marker that the layout is already inflated, so repeated
        // show calls reuse the same children and keep the Activity from the first call.
        if(mImageViewAvatar == null) {
            mActivity = context;
            View view = LayoutInflater.from(context).inflate(R.layout.lf_view_broadcast_end_info, this, true);

            mImageViewFace = (ImageView) view.findViewById(R.id.lf_rw_imageView_face);
            mImageViewAvatar = (ImageView) view.findViewById(R.id.lf_rw_imageView_avatar);
            mTextViewRoomName = (TextView) view.findViewById(R.id.lf_rw_text_roomName);
            mTextViewRoomTitle = (TextView) view.findViewById(R.id.lf_rw_text_roomTitle);
            mTextViewBroadcastTime = (TextView) view.findViewById(R.id.lf_rw_text_broadcastTime);
            mTextViewWatcherNumber = (TextView) view.findViewById(R.id.lf_rw_text_watcherNumber);

            mButtonFollow = (Button) view.findViewById(R.id.lf_rw_button_follow);
            mButtonFollow.setOnClickListener(this);
            mButtonClose = (Button) view.findViewById(R.id.lf_rw_button_close);
            mButtonClose.setOnClickListener(this);

            view.findViewById(R.id.lf_rw_button_goPage).setOnClickListener(this);
        }

        // Android marks a view clickable when any listener, even null, is registered, so the panel
        // consumes taps on its empty areas instead of passing them to views underneath.
        setOnClickListener(null);

        // The ids are stored before requestStatInfo because it builds its URL from mRoomId; the
        // follow and page buttons also read them later.
        mOwnerId = ownerId;
        mRoomId = roomId;
        requestStatInfo();

        mFaceUrl = faceUrl;
        // The cover is loaded as a 50 by 50 bitmap through this view's listener rather than
        // displayed directly, so onLoadingComplete can blur it before showing it.
        ImageLoader.getInstance().loadImage(mFaceUrl, new ImageSize(50, 50), this);
        mAvatarUrl = avatarUrl;
        ImageLoader.getInstance().displayImage(mAvatarUrl, mImageViewAvatar, LFImageLoaderTools.getInstance().getCircleOptionForAnchorIcon());
        mRoomName = roomName;
        mRoomTitle = roomTitle;
        // Showing the button in the else branch also restores it after an earlier follow success
        // hid it.
        if(isAttention) {
            mButtonFollow.setVisibility(View.GONE);
        } else {
            mButtonFollow.setVisibility(View.VISIBLE);
        }
        mTextViewRoomName.setText(mRoomName);
        mTextViewRoomTitle.setText(mRoomTitle);

        setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.lf_rw_button_follow) {
            // When the user is not logged in, the tap does nothing.
            if(LoginDBInfo.getInstance(getContext()).isLogin()) {
                requestAttention();
            }
        } else if(v.getId() == R.id.lf_rw_button_close) {
            // Finishes the Activity stored on the first show call.
            mActivity.finish();
        } else if (v.getId() == R.id.lf_rw_button_goPage) {
            EventBus.getDefault().post(new CommonEvents.EnterUserPage(String.valueOf(mOwnerId)));
        }
    }

    private void requestStatInfo() {
        // The room id fills the placeholder of the stats URL template, and no query parameters are
        // passed.
        String url = String.format(RestAPI.getInstance().LF_MULTI_BROADCAST_STAT_INFO, mRoomId);
        MyLog.i(TAG, "requestStatInfo{}>>>>url = " + url);
        LFHttpClient.getInstance().get(mActivity, url, null, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if(response.isSuccess()) {
                    String data = response.responseData;
                    try {
                        JSONObject dataObject = new JSONObject(data);
                        // optLong gives 0 for a missing key, so an incomplete payload still
                        // updates both texts, with zero values.
                        long time = dataObject.optLong("time");
                        long uv = dataObject.optLong("uv");
                        updateUI(time, uv);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {

            }
        });
    }

    private void updateUI(long time, long uv) {
        String cont = getContext().getString(R.string.lf_textViewerSopCastTime);
        // The duration is formatted by DateTimeUtils.formatDuring and placed into the string
        // resource's placeholder; the viewer count is formatted by ShowNumberUtils and followed by
        // a fixed resource suffix.
        mTextViewBroadcastTime.setText(String.format(cont, DateTimeUtils.formatDuring(time)));
        mTextViewWatcherNumber.setText(ShowNumberUtils.fixCoinsShow2(uv) + getContext().getString(R.string.lf_online_text));
    }

    /**
     * Posts the owner id as "id" and the room id as "rid"; the outcome arrives in
     * mRequestListener.
     */
    private void requestAttention() {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(mOwnerId));
        params.put("rid", String.valueOf(mRoomId));
        LFHttpClient.getInstance().post(mActivity, RestAPI.getInstance().LF_ADD_ATTENTION_POST, params, mRequestListener);
    }

    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            // Only responses whose URL matches the attention endpoint are handled, so any other
            // response passed to this listener is ignored.
            if (response.url.equals(RestAPI.getInstance().LF_ADD_ATTENTION_POST)) {
                if (response.isSuccess()) {
                    MyLog.i("adhoc_sdk", "直播间总关注数 ---> alllive_follow --");
                    LaifengService.getService(IBroadcastEndInfoView.class).OnEvent_ALLLIVE_FOLLOW(getContext());
                    ToastUtil.showToast(getContext(), "关注成功");
                    mButtonFollow.setVisibility(View.GONE);
                    EventBus.getDefault().post(new CommonEvents.UpdateAttentionStatus(true));
                } else {
                    ToastUtil.showToast(getContext(), response.responseMessage);
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {
            // A transport failure shows a fixed toast and keeps the follow button visible.
            ToastUtil.showToast(getContext(),"关注失败");
        }
    };

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // A load that starts or fails shows the default head image until a blurred bitmap replaces
        // it.
        mImageViewFace.setImageResource(R.drawable.lf_viewer_nohead_default);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        mImageViewFace.setImageResource(R.drawable.lf_viewer_nohead_default);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null) {
            mImageViewFace.setImageResource(R.drawable.lf_viewer_nohead_default);
            return;
        }
        // Blurs with radius 10; if the blur returns null, the default image set at load start
        // stays in place.
        mBlurBitMap = blur.doBlur(loadedImage, 10f);
        if (mBlurBitMap != null && mImageViewFace != null) {
            mImageViewFace.setImageBitmap(mBlurBitMap);
        }
    }

    /**
     * A cancelled load leaves whatever image is currently in the face view.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the blur helper's resources when the panel leaves the window.
        if (blur != null) {
            blur.destroyBlur();
        }
    }
}
