/*
 * Shows one local-area live card: it inflates a layout, fills in a LocalAreaModel's cover image,
 * nickname, location and play count, and turns a tap on the cover into an enter-room event posted
 * on EventBus. setData stores the model and list position, and the click path reads them later. So
 * a tap does nothing past the network check until setData has run. The room list sent with the
 * event comes from an optional IGetRecommendRoomInfoList provider, and a fresh empty list is used
 * when there is no provider or it returns null.
 */
package com.youku.crazytogether.lobby.components.home.sublocalarea.widget.live;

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
import com.youku.crazytogether.lobby.components.home.sublocalarea.model.LocalAreaModel;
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
import java.util.HashMap;

public class LiveCardView extends RelativeLayout implements View.OnClickListener {
	private static final String TAG = "LiveCardView";

	//context
	private Context mContext;
	
	//大图
    private CustomRoundCornerImageView mShortVideoBigPic;
    private TextView mPlayTime;//播放次数
    private ImageView mPlayIcon;
    private TextView mAnchorNick;
    private TextView mAnchorCity;
	private ImageView mSignNetStar;
    /**
     * Zero-based list position from setData; the click statistic reports it as position + 1.
     */
    private int position;
    /**
     * Optional source of the room list attached to the enter-room event; may stay null.
     */
    private IGetRecommendRoomInfoList iGetRecommendRoomInfoList;

	//model
	private LocalAreaModel model;
	

	public LiveCardView(Context context) {
		this(context, null);
	}

	public LiveCardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors end here, so the child views exist as soon as any constructor
	 * returns.
	 */
	public LiveCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		initView();
	}

	private void initView() {
		// Inflating with this view as root attaches the layout's children to this RelativeLayout,
		// which the findViewById calls below depend on.
		LayoutInflater.from(mContext).inflate(R.layout.lf_layout_live, this);
        mShortVideoBigPic = (CustomRoundCornerImageView) findViewById(R.id.image_video);
        mPlayTime = (TextView) findViewById(R.id.tv_play_time);
        mPlayIcon = (ImageView) findViewById(R.id.iv_play_icon);
        mAnchorNick = (TextView) findViewById(R.id.tv_user_name);
        mAnchorCity = (TextView) findViewById(R.id.tv_location);
		mSignNetStar = (ImageView)findViewById(R.id.imSignNetStar);//签约网星

		// Only the cover image listens for clicks, and onClick acts only when the clicked view's
		// id matches it.
		mShortVideoBigPic.setOnClickListener(this);
	}

	/**
	 * Binds the model for display and keeps it with the position for the click path; model must
	 * not be null here.
	 */
	public void setData(LocalAreaModel model,int screenWidth,int position){
		this.model = model;
		this.position = position;
		// The cover thumbnail is preferred when coverImages is present; otherwise the big face
		// image and its size are used.
		if(model.coverImages != null){
			resetVideoPic(mShortVideoBigPic,screenWidth, model.coverImages.thumb.width, model.coverImages.thumb.height);
			loadImage(mShortVideoBigPic, model.coverImages.thumb.url, LFImageLoaderTools.getInstance().getRectOptionFadeIn());
		}else{
			resetVideoPic(mShortVideoBigPic,screenWidth, model.faceUrlBigWidth, model.faceUrlBigHeight);
			loadImage(mShortVideoBigPic, model.faceUrlBig, LFImageLoaderTools.getInstance().getRectOptionFadeIn());
		}

		setText(model.nickName, mAnchorNick, false, false);
		setText(model.location, mAnchorCity, false, false);
		// The play count is set last and passes true for the icon flag, so the play icon ends up
		// visible only when playNumStr has text, even if an empty nickname or location hid the
		// icon first.
		setText(model.playNumStr, mPlayTime, true, true);
	}

    private void resetVideoPic(ImageView imageView,int screenWidth, int widthPx, int heightPx) {
        // The height is set equal to screenWidth, so 540 gives a 540 px tall image; a value of 0
        // or less leaves the current layout height alone.
        if (screenWidth > 0) {
            int resetHeight = screenWidth;
            resetVideoHeight(imageView, resetHeight);
        }
    }

    private void resetVideoHeight(ImageView imageView, int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = height;
        imageView.setLayoutParams(params);
    }

    private void loadImage(ImageView imageView, String url,
                           DisplayImageOptions displayImageOptions) {
        // An empty URL still goes through the loader with a null URI, so the options decide what
        // is shown, and clearing the tag lets the next real URL load.
        if (TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(null, imageView, displayImageOptions);
            imageView.setTag(null);
        } else if (imageView.getTag() == null || !TextUtils.isEmpty(url) && !url.equals(imageView.getTag())) {
            imageView.setTag(url);
            ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
        }
    }
	
	private void setText(String string, TextView textView, boolean isFont,
	                     boolean isShowIcon) {
		if (textView != null) {
			// A string that is only whitespace, such as "  ", counts as empty and hides the view.
			if (string == null || TextUtils.isEmpty(string.trim())) {
				textView.setVisibility(View.GONE);
	            // The play icon is hidden for an empty value whichever field this call is for.
	            mPlayIcon.setVisibility(View.GONE);
			} else {
				textView.setText(string);
				textView.setVisibility(View.VISIBLE);
				if (isFont) {
					Typeface typeface = Utils.getTypeFace();
					// When no custom typeface is available, the view keeps its current font.
					if (typeface != null) {
						textView.setTypeface(typeface);
					}
				}
				if (isShowIcon) {
					mPlayIcon.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Offline taps end here with a toast and never reach handleEnterRoom.
		if(!NetWorkUtil.isNetworkConnected(getContext())){
            ToastUtil.showToast(getContext(),"网络连接失败，请稍后重试");
            return;
        }

		MyLog.d(TAG,model.toString());

		if(v.getId() == mShortVideoBigPic.getId()){
			handleEnterRoom();
		}
	}

	private void handleEnterRoom(){
		if(model == null){
			return;
		}
        // The click statistic is sent before the second network check, so it is recorded even when
        // entering the room is then refused.
        UTManager.HOME_LOCAL_AREA.page_garbeto_city_contentclick(model.outArgs,position+1);

		if(!NetWorkUtil.isNetworkConnected(getContext())){
            ToastUtil.showToast(getContext(),"网络连接失败，请稍后重试");
            return;
        }

		//房间列表随进房事件一起发出
		ArrayList<RecommendRoomInfo> data = null;
		if(iGetRecommendRoomInfoList != null){
			data = iGetRecommendRoomInfoList.getWrappedRoomList();
		}
		// Ensures the event always carries a non-null list.
		if(data == null){
			data = new ArrayList<>();
		}

        HashMap<String,String> tmpMap = new HashMap<>();
        tmpMap.put("param_room_face_url",model.faceUrlSmall);

		// Hands the room link, the room list, the model's outArgs and the face-URL map to
		// whichever EventBus subscriber handles AppProtocolEvent.
		EventBus.getDefault().post(new AppEvents.AppProtocolEvent(getContext(),model.link,data,
                10, model.outArgs, tmpMap));
	}

	public void setRecommendRoomInfoList(IGetRecommendRoomInfoList iGetRecommendRoomInfoList){
		this.iGetRecommendRoomInfoList = iGetRecommendRoomInfoList;
	}

	public interface IGetRecommendRoomInfoList {
		ArrayList<RecommendRoomInfo> getWrappedRoomList();
	}
}
