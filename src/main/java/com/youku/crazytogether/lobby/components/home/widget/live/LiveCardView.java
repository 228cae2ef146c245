/*
 * Shows one local-area entry as a card: a cover image whose height follows the given width, the
 * nickname, the city and the play count. Tapping the image posts an app protocol event that opens
 * the entry's link. setData has to run before a tap does anything, because handleEnterRoom ignores
 * taps while the model is null. An optional IGetRecommendRoomInfoList supplies the room list sent
 * with that event; without one, an empty list is sent.
 */
package com.youku.crazytogether.lobby.components.home.widget.live;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.model.LocalAreaModel;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.CustomRoundCornerImageView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 短视频View
 */
public class LiveCardView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "LiveCardView";
    private CustomRoundCornerImageView mShortVideoBigPic; // 短视频大图
    private ImageView mPlayIcon; // 观众图标
    private TextView mPlayTime; // 播放次数
    private TextView mAnchorNick; // 主播昵称
    private TextView mAnchorCity; // 主播所在城市
    private ImageView mSignNetStar; // 是不是签约主播

    private Context mContext;
    private LocalAreaModel model;

    /**
     * Optional supplier; when it is null, the event carries an empty room list.
     */
    private LiveCardView.IGetRecommendRoomInfoList iGetRecommendRoomInfoList;

    public LiveCardView(Context context) {
        this(context, null);
    }

    public LiveCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so the layout is inflated and the views are bound once
     * per instance.
     */
    public LiveCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the children to it, so the findViewById calls
        // below find them.
        LayoutInflater.from(mContext).inflate(R.layout.lf_layout_live, this);
        mShortVideoBigPic = (CustomRoundCornerImageView) findViewById(R.id.image_video);// 大图
        mPlayTime = (TextView) findViewById(R.id.tv_play_time);// 视频播放次数
        mPlayIcon = (ImageView) findViewById(R.id.iv_play_icon);// 观众icon
        mAnchorNick = (TextView) findViewById(R.id.tv_user_name);// 主播昵称
        mAnchorCity = (TextView) findViewById(R.id.tv_location);// 主播所在城市
        mSignNetStar = (ImageView) findViewById(R.id.imSignNetStar);// 是否为签约主播
        // Only the big image is clickable; taps on the texts don't enter a room.
        mShortVideoBigPic.setOnClickListener(this);
    }

    /**
     * w is the card width in pixels. The coverImages thumbnail and its size are used when
     * coverImages is present; otherwise the big face image and its size are used.
     */
    public void setData(LocalAreaModel localAreaModel, int w) {
        model = localAreaModel;
        if (localAreaModel.coverImages != null) {
            resetVideoPic(mShortVideoBigPic, w
                    , localAreaModel.coverImages.thumb.width, localAreaModel.coverImages.thumb.height);
            loadImage(mShortVideoBigPic, localAreaModel.coverImages.thumb.url
                    , LFImageLoaderTools.getInstance().getRectOptionFadeIn());
        } else {
            resetVideoPic(mShortVideoBigPic, w
                    , localAreaModel.faceUrlBigWidth, localAreaModel.faceUrlBigHeight);
            loadImage(mShortVideoBigPic, localAreaModel.faceUrlBig
                    , LFImageLoaderTools.getInstance().getRectOptionFadeIn());
        }
        // A blank nickname or city also hides the play icon, but the play count is set last, so
        // its text alone decides whether the icon ends up visible or gone.
        setText(localAreaModel.nickName, mAnchorNick, false, false);
        setText(localAreaModel.location, mAnchorCity, false, false);
        setText(localAreaModel.playNumStr, mPlayTime, true, true);
    }

    /**
     * 推荐房间
     */
    public void setRecommendRoomInfoList(LiveCardView.IGetRecommendRoomInfoList iGetRecommendRoomInfoList) {
        this.iGetRecommendRoomInfoList = iGetRecommendRoomInfoList;
    }

    private void resetVideoPic(ImageView mImageview, int width, int iamgewidth, int imageheight) {
        int pixels = width;
        // A width of zero or less leaves the image height unchanged.
        if (pixels > 0) {
            float f = 0.75f;
            // A landscape or square image gets a height of 3/4 of the width, and a portrait image
            // 4/3. For example, w=400 with a 300x600 image gives floor(533.33)=533.
            if (iamgewidth >= imageheight) {
                f = 3f / 4f;
            } else {
                f = 4f / 3f;
            }
            int pl = (int) Math.floor(pixels * f);

            resetVideoHeight(mImageview, pl);
        }
    }

    /**
     * 调整图片的高度
     */
    private void resetVideoHeight(ImageView mShortVideoBigPic, int pl) {
        // Only the height changes; the width stays as the inflated layout set it.
        ViewGroup.LayoutParams layoutParams = mShortVideoBigPic
                .getLayoutParams();
        layoutParams.height = pl;
        mShortVideoBigPic.setLayoutParams(layoutParams);
    }

    private void loadImage(ImageView imageView, String url,
                           DisplayImageOptions options) {
        // A null URI lets the loader show the options' empty-URI image. Clearing the tag makes a
        // later non-empty URL load again.
        if (TextUtils.isEmpty(url)) { // 如果图片地址为空，不加载图片
            ImageLoader.getInstance().displayImage(null, imageView, options);
            imageView.setTag(null);
        } else // 如果图片正在加载或已经加载,不再加载
            if (imageView.getTag() == null
                    || (!TextUtils.isEmpty(url) && !url.equals(imageView
                    .getTag()))) {
                imageView.setTag(url);
                ImageLoader.getInstance().displayImage(url, imageView, options);
            }
    }

    private void setText(String text, TextView textView, boolean canShowFont, boolean showIcon) {
        if (null != textView) {
            // Null or whitespace-only text hides the view instead of showing an empty line.
            if (text == null || TextUtils.isEmpty(text.trim())) {
                textView.setVisibility(View.GONE);
                mPlayIcon.setVisibility(View.GONE);
            } else {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
                if (canShowFont) {
                    Typeface tf = Utils.getTypeFace();
                    // When no custom typeface is available, the current font is kept.
                    if (tf != null) {
                        textView.setTypeface(tf);
                    }
                }
                if (showIcon) {
                    mPlayIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Without a network connection, the tap only shows a toast and stops before reaching
        // handleEnterRoom.
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            ToastUtil.showToast(getContext(), "网络连接失败，请稍后重试");
            return;
        }
        MyLog.d(TAG, String.valueOf(model));
        if (v.getId() == mShortVideoBigPic.getId()) {
            handleEnterRoom();
        }
    }

    private void handleEnterRoom() {
        if (null != model) {
            // The click is reported to the UT analytics manager with the entry's outArgs before
            // the network is checked again.
            UTManager.HOME_LOCAL_AREA.page_garbeto_city_contentclick(model.outArgs);
            if (!NetWorkUtil.isNetworkConnected(getContext())) {
                ToastUtil.showToast(getContext(), "网络连接失败，请稍后重试");
                return;
            }
            ArrayList<RecommendRoomInfo> recommendRoomInfos = null;
            if (iGetRecommendRoomInfoList != null) {
                recommendRoomInfos = iGetRecommendRoomInfoList.getWrappedRoomList();
            }
            // Both a missing supplier and a null result become an empty list, so the event never
            // carries null.
            if (recommendRoomInfos == null) {
                recommendRoomInfos = new ArrayList<RecommendRoomInfo>();
            }
            // The event goes to the default EventBus, where a subscriber to AppProtocolEvent
            // handles model.link along with the room list and outArgs.
            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(getContext(), model.link, recommendRoomInfos,
                    10, model.outArgs));
        }
    }

    /**
     * The host implements this to supply the room list that travels with the enter-room event.
     */
    public interface IGetRecommendRoomInfoList {
        ArrayList<RecommendRoomInfo> getWrappedRoomList();
    }

}
