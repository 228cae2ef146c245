/*
 * Shows one local-area short video as a card with its cover sized to the screen width, the
 * anchor's nick and city, and a play count with an icon. setData() stores the model and fills the
 * views; a tap on the cover then checks the network and, if the model has a link, posts a protocol
 * event carrying a LinkInfoModel. Two optional callbacks set by the host supply the room list,
 * request count and scm put into that event; without them an empty list is sent and no scm.
 */
package com.youku.crazytogether.lobby.components.home.widget.shortvideo;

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
import com.youku.crazytogether.lobby.components.home.widget.LocalCityPanel;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.model.LinkInfoModel;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.CustomRoundCornerImageView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.lobby.home.ILobbyShortVideoFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 本地区域短视频卡片
 */
public class ShortVideoCardView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "ShortVideoCardView";

    private Context mContext;

    private LocalAreaModel model;

    private CustomRoundCornerImageView mShortVideoBigPic;

    private TextView mPlayTime;
    private ImageView mPlayIcon;
    private TextView mAnchorNick;
    private TextView mAnchorCity;
    /**
     * Both listeners may stay null; handleEnterRoom() then sends an empty room list, skips setting
     * the request count and sends no scm.
     */
    private IGetRecommendRoomInfoList mGetRoomInfoListener;
    private IGetScm mGetScmListener;

    public ShortVideoCardView(Context context) {
        this(context,null);
    }

    public ShortVideoCardView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ShortVideoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.lf_layout_short_video,this);
        mShortVideoBigPic = (CustomRoundCornerImageView) findViewById(R.id.image_video);
        mPlayTime = (TextView) findViewById(R.id.tv_play_time);
        mPlayIcon = (ImageView) findViewById(R.id.iv_play_icon);
        mAnchorNick = (TextView) findViewById(R.id.tv_user_name);
        mAnchorCity =  (TextView) findViewById(R.id.tv_location);
        mShortVideoBigPic.setOnClickListener(this);
    }

    public void setGetRoomInfoListener(IGetRecommendRoomInfoList listener) {
        mGetRoomInfoListener=listener;
    }

    public void setGetScmListener(IGetScm listener) {
        mGetScmListener=listener;
    }

    /**
     * The model must not be null. A cover from coverImages, whose thumb must then be non-null,
     * wins over faceUrlBig, and the chosen image's width and height set the card's aspect.
     */
    public void setData(LocalAreaModel model,int screenWidth) {
        this.model=model;

        if (model.coverImages != null) {
            resetVideoPic(mShortVideoBigPic,screenWidth,model.coverImages.thumb.width,model.coverImages.thumb.height);
            loadImage(mShortVideoBigPic, model.coverImages.thumb.url, LFImageLoaderTools
                    .getInstance().getRectOptionFadeIn());
        } else {
            resetVideoPic(mShortVideoBigPic,screenWidth,model.faceUrlBigWidth,model.faceUrlBigHeight);
            loadImage(mShortVideoBigPic, model.faceUrlBig,  LFImageLoaderTools
                    .getInstance().getRectOptionFadeIn());
        }
        setText(model.nickName, mAnchorNick,false,false);
        setText(model.location, mAnchorCity,false,false);
        // The play count goes last because every setText() call hides the play icon on empty text,
        // so this call finally decides the icon: shown with a count, hidden without one.
        setText(model.playNumStr,mPlayTime,true,true);
    }

    /**
     * Height is floor(screenWidth × scale): landscape or square frames get 3/4, portrait 4/3.
     * Example: width 1080 with a 1280×720 thumb gives 810, with 720×1280 gives 1440. A width of 0
     * or less leaves the height as laid out.
     */
    private void resetVideoPic(ImageView imageView,int screenWidth, int imageWidth, int imageHeight) {
        if (screenWidth > 0) {

            float scale;
            if (imageWidth >= imageHeight) { // 若视频横板,大图比例为3:4
                scale = 0.75f; // 3/4
            } else {
                scale = 1.3333334f;  // 4/3
            }

            int height =(int) Math.floor(screenWidth * scale);

            resetVideoHeight(imageView,height);

        }
    }

    /**
     * The view's layout params must already exist, as they do once inflated from the layout.
     */
    private void resetVideoHeight(ImageView imageView, int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height=height;
        imageView.setLayoutParams(params);
    }

    /**
     * The view's tag remembers the URL last requested, so binding the same URL again skips a
     * reload. An empty URL clears the image and the tag, so the next real URL is always loaded.
     */
    private void loadImage(ImageView imageView, String url, DisplayImageOptions  displayImageOptions) {
        if (TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(null, imageView,
                    displayImageOptions);
            imageView.setTag(null);
        } else if (imageView.getTag() == null
                || (!TextUtils.isEmpty(url) && !url.equals(imageView.getTag()))) {
            imageView.setTag(url);
            ImageLoader.getInstance().displayImage(url, imageView,
                    displayImageOptions);
        }
    }

    private void setText(String string, TextView textView, boolean isFont,boolean isShowIcon) {
        if (textView != null) {
            // Null, empty or whitespace-only text hides the view and the play icon, whichever
            // field it is.
            if (string != null && !TextUtils.isEmpty(string.trim())) {
                textView.setText(string);
                textView.setVisibility(View.VISIBLE);
                if (isFont) {
                    // The custom typeface is applied only when Utils returns one; otherwise the
                    // view keeps its current face.
                    Typeface typeFace = Utils.getTypeFace();
                    if (typeFace != null)
                        textView.setTypeface(typeFace);
                }
                if (isShowIcon) {
                    mPlayIcon.setVisibility(View.VISIBLE);
                }

            } else {
                textView.setVisibility(View.GONE);
                mPlayIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The network check comes first, so offline a tap only shows a toast and never reaches
        // handleEnterRoom().
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            ToastUtil.showToast(getContext(), "网络连接失败，请稍后重试");
        } else {
            MyLog.d(TAG, String.valueOf(model));
            if (v.getId() == mShortVideoBigPic.getId()) {
                handleEnterRoom();
            }
        }
    }

    private void handleEnterRoom() {
        // Nothing happens until setData() has set a model, and a model without a link only records
        // the click.
        if (model!=null) {
            UTManager.HOME_LOCAL_AREA.page_garbeto_city_contentclick(model.outArgs);
            if (model.link != null) {//跳转房间
                LaifengService.getService(ILobbyShortVideoFragment.class).short_video_item_click();
                if(mGetScmListener != null && !TextUtils.isEmpty(mGetScmListener.getScm())) {
                    MyLog.d(TAG,"page click scm is :" + mGetScmListener.getScm());
                }

                // getList() may return null; an empty list is sent instead, so tabList is never
                // null in the event.
                ArrayList<RecommendRoomInfo> roomList = null;
                if(mGetRoomInfoListener != null) {
                    roomList = mGetRoomInfoListener.getList();
                    LFBaseWidget.setRequestRecommendCount(mGetRoomInfoListener.getCount());
                }
                if(roomList == null) {
                    roomList = new ArrayList<>();
                }

                LinkInfoModel linkInfoModel = new LinkInfoModel();
                linkInfoModel.mTabType = 10;
                linkInfoModel.mAnchorId = model.anchorId;
                linkInfoModel.mArcModel = model.changeArcModel();
                // CHECKED_AREA_CODE must hold a decimal integer; otherwise parseInt throws and no
                // event is posted.
                linkInfoModel.mAreaCode = Integer.parseInt(LocalCityPanel.CHECKED_AREA_CODE);
                linkInfoModel.tabList = roomList;
                // An scm is attached only when the callback exists and returns non-empty text.
                if(mGetScmListener != null && !TextUtils.isEmpty(mGetScmListener.getScm())) {
                    linkInfoModel.mScm = mGetScmListener.getScm();
                }

                // The event carries the model's link with the LinkInfoModel; what opens is decided
                // by whatever handles it on the default EventBus.
                AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(
                        getContext(), model.link,linkInfoModel);
                EventBus.getDefault().post(event);

                MyLog.e("ZZZ","width:"+model.faceUrlBigWidth+" height:"+model.faceUrlBigHeight);
            }
        }
    }

    private void handleEnterUserPage() {
        String protoStr = GarbetoProtocol.GARBETO_PROTOCOL_SOMEONEPAGE_OUTER + "/"
                + model.anchorId;

        AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(
                getContext(), protoStr);
        EventBus.getDefault().post(event);
    }

    /**
     * Host-supplied source for the room list and request count put into the room event; getList()
     * may return null.
     */
    public interface IGetRecommendRoomInfoList{
        ArrayList<RecommendRoomInfo> getList();
        int getCount();
    }

    /**
     * Supplies the scm for the click; null or empty means none is attached.
     */
    public interface IGetScm {
        String getScm();
    }
}
