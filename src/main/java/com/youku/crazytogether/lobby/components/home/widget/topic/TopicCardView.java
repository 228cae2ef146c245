/*
 * Shows one topic card. The constructor inflates lf_layout_topic_card into this layout and wires
 * clicks on the cover image and the more-topics text. setData binds a LocalAreaModel to the cover
 * picture, nickname and stats text. Clicks turn into app protocol events posted on the default
 * EventBus. onClick reads the model stored by setData and logs model.toString() directly, so
 * setData is expected to run before any click.
 */
package com.youku.crazytogether.lobby.components.home.widget.topic;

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
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.CustomRoundCornerImageView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

public class TopicCardView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "TopicCardView";

    /**
     * Last model passed to setData; read by onClick and handleEnterRoom.
     */
    private LocalAreaModel model;
    private CustomRoundCornerImageView mShortVideoBigPic;//主播的话题小视频的大图
    private TextView mAnchorNick;//主播的昵称
    private TextView mPlayTime;//播放时间
    private TextView mMoreTopic;//更多话题
    /**
     * Kept from the constructor for inflation and for building protocol events.
     */
    private Context mContext;


    public TopicCardView(Context context) {
        this(context, null);
    }

    public TopicCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.lf_layout_topic_card, this);
        mShortVideoBigPic = (CustomRoundCornerImageView) this.findViewById(R.id.image_video);
        mAnchorNick = (TextView) this.findViewById(R.id.tv_user_name);
        mPlayTime = (TextView) this.findViewById(R.id.tv_play_time);
        mMoreTopic = (TextView) this.findViewById(R.id.tv_location);
        mShortVideoBigPic.setOnClickListener(this);
        mMoreTopic.setOnClickListener(this);
    }

    /**
     * Prefers coverImages.thumb for the picture and falls back to recImage when coverImages is
     * null; width is the card width in pixels and sets the picture height.
     */
    public void setData(LocalAreaModel model, int width) {
        this.model = model;
        if (this.model.coverImages != null) {
            resetVideoPic(mShortVideoBigPic, width, model.coverImages.thumb.width, model.coverImages.thumb.height);
            loadImage(mShortVideoBigPic, model.coverImages.thumb.url, LFImageLoaderTools.getInstance().getRectOptionFadeIn());
        } else {
            resetVideoPic(mShortVideoBigPic, width, model.faceUrlBigWidth, model.faceUrlBigHeight);
            loadImage(mShortVideoBigPic, model.recImage, LFImageLoaderTools.getInstance().getRectOptionFadeIn());
        }

        // A blank name or stat hides the matching text view; only the stat text gets the custom
        // typeface.
        setText(model.name, mAnchorNick, false);
        setText(model.stat, mPlayTime, true);

    }

    /**
     * Height is derived from the card width alone at a 3:4 ratio, dividing before multiplying.
     * Width 300 gives 400, and 301 also gives 400 because integer division drops the remainder. A
     * width of zero or below leaves the current height.
     */
    private void resetVideoPic(ImageView view, int width, int imageWidth, int imageHeight) {
        if (width > 0) {
            int height = width / 3 * 4;
            resetVideoHeight(view, height);
        }
    }

    private void resetVideoHeight(ImageView view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * The view's tag remembers the last url shown, so rebinding the same url skips a reload: tag
     * 'a' with url 'a' does nothing, while url 'b' sets the tag and loads. An empty url clears the
     * image and the tag, so the next non-empty url always loads.
     */
    private void loadImage(ImageView view, String url, DisplayImageOptions option) {
        if (TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(null, view, option);
            view.setTag(null);
            return;
        }
        Object tag = view.getTag();
        //tag为null或者图片url不相同
        if (tag == null || (!TextUtils.isEmpty(url) && !url.equals(view.getTag()))) {
            view.setTag(url);
            ImageLoader.getInstance().displayImage(url, view, option);
        }// 不需要else再去加载
    }

    private void setText(String string, TextView textview, boolean isFont) {
        if (null != textview) {
            // Null, empty or whitespace-only text hides the view instead of leaving blank space.
            if (null == string || TextUtils.isEmpty(string.trim())) {
                textview.setVisibility(View.GONE);
            } else {
                textview.setText(string);
                textview.setVisibility(View.VISIBLE);
                if (isFont) {
                    Typeface font = Utils.getTypeFace();
                    if (null != font)
                        textview.setTypeface(font);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The network check runs first, so with no connection neither click sends an event and
        // only a toast appears.
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            ToastUtil.showToast(getContext(), "网络连接失败，请稍后重试");
            return;
        }
        MyLog.d(TAG, model.toString());
        if (v.getId() == mShortVideoBigPic.getId()) {
            handleEnterRoom();
        }
        if (v.getId() == mMoreTopic.getId()) {
            sendEvent(GarbetoProtocol.GARBETO_PROTOCOL_TOPIC_ALL);
        }
    }

    /**
     * Does nothing without a model or link. A link ending in a slash gets the model id appended,
     * so 'room/' with id 7 becomes 'room/7'; other links are sent unchanged. Tracking is reported
     * before the event is sent.
     */
    private void handleEnterRoom() {
        if (model != null && model.link != null) {
            UTManager.HOME_LOCAL_AREA.page_garbeto_city_contentclick(model.outArgs);
            String link = model.link;
            if (link.endsWith("/")) {
                link += model.id;
            }
            sendEvent(link);
        }
    }

    /**
     * A null context or an empty url sends nothing.
     */
    private void sendEvent(String url) {
        if (mContext != null && !TextUtils.isEmpty(url)) {
            AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(mContext, url);
            EventBus.getDefault().post(appProtocolEvent);
            MyLog.d(TAG, "send topic event:" + url);
        }
    }


}
