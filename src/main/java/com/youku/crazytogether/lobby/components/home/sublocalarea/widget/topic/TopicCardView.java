/*
 * Renders one topic card in the local-area home list: a cover fixed at a 3:4 width-to-height
 * shape, a name and a bold stat line. Tapping the cover opens the card's link, with the topic id
 * appended when the link ends in "/". Tapping the location text posts the fixed topic protocol
 * instead. Both paths pass through onClick, which requires a connected network, and then through
 * sendEvent, which posts an app protocol event on EventBus.
 */
package com.youku.crazytogether.lobby.components.home.sublocalarea.widget.topic;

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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.subnative.model.HomeModel;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

public class TopicCardView extends RelativeLayout implements View.OnClickListener {

    /**
     * Ipc changer.
     */
    private static transient IpChange $ipChange;

    private Context mContext;

    private ImageView videoImage;
    private TextView userNameView;
    private TextView locationView;
    private TextView playTimeView;

    /**
     * Model from the latest bindData call; while it is null, or its link is null, openLink does
     * nothing.
     */
    private HomeModel.ArcModel cardModel;
    /**
     * List index from bindData, reported to the tracker unchanged.
     */
    private int position;

    public TopicCardView(Context context) {
        this(context, null);
    }

    public TopicCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        initView();
    }

    private void initView() {
        // Like every method here, this defers to ipc$dispatch when $ipChange handles its key.
        if (AndroidInstantRuntime.support($ipChange, "29355")) {
            $ipChange.ipc$dispatch("29355", new Object[] { this});
            return;
        }
        LayoutInflater.from(mContext).inflate(R.layout.lf_layout_topic_card,
                this);
        videoImage = findViewById(R.id.image_video);
        userNameView = findViewById(R.id.tv_user_name);
        playTimeView = findViewById(R.id.tv_play_time);
        locationView = findViewById(R.id.tv_location);

        videoImage.setOnClickListener(this);
        // The location text is clickable too; onClick routes it to the topic protocol instead of
        // the card link.
        locationView.setOnClickListener(this);
    }

    public void bindData(HomeModel.ArcModel model, int width, int position) {
        if (AndroidInstantRuntime.support($ipChange, "29377")) {
            $ipChange.ipc$dispatch("29377", new Object[] { this, model, width,
                    position});
            return;
        }
        cardModel = model;
        this.position = position;
        // A present coverImages must have a non-null thumb; otherwise recImage is loaded, and the
        // faceUrlBig size is passed but does not affect the height.
        if (model.coverImages != null) {
            setCoverHeight(videoImage, width, model.coverImages.thumb.width, model.coverImages.thumb.height);
            loadImage(videoImage, model.coverImages.thumb.url,
                    LFImageLoaderTools.getInstance().getDisplayOptions(
                            10,R.drawable.lf_drawable_feed_item_bg));
        } else {
            setCoverHeight(videoImage, width, model.faceUrlBigWidth, model.faceUrlBigHeight);
            loadImage(videoImage, model.recImage,
                    LFImageLoaderTools.getInstance().getDisplayOptions(
                            10,R.drawable.lf_drawable_feed_item_bg));
        }

        // locationView is never filled here, so it keeps whatever text and visibility the layout
        // gives it.
        setTextOrHide(model.name, userNameView, false);
        setTextOrHide(model.stat, playTimeView, true);

    }

    private void setCoverHeight(ImageView imageView, int width, int imageWidth, int imageHeight) {
        if (AndroidInstantRuntime.support($ipChange, "29390")) {
            $ipChange.ipc$dispatch("29390", new Object[] { this, imageView,
                    width, imageWidth, imageHeight});
            return;
        }
        if (width > 0) {

            // The height ignores the image's own size; integer division drops the remainder first,
            // so a width of 301 gives 100 × 4 = 400.
            int coverHeight = width / 3 * 4;
            setViewHeight(imageView, coverHeight);
        }
    }

    private void setViewHeight(ImageView view, int height) {
        if (AndroidInstantRuntime.support($ipChange, "29398")) {
            $ipChange.ipc$dispatch("29398", new Object[] { this, view,
                    height});
            return;
        }
        // Relies on the inflated layout having already given the view params; the height is
        // changed in place and then re-applied.
        ViewGroup.LayoutParams imageParams = view.getLayoutParams();
        imageParams.height = height;
        view.setLayoutParams(imageParams);
    }

    private void loadImage(ImageView imageView, String url, DisplayImageOptions imageOptions) {
        if (AndroidInstantRuntime.support($ipChange, "29418")) {
            $ipChange.ipc$dispatch("29418", new Object[] { this, imageView,
                    url, imageOptions});
            return;
        }
        // No URL shows nothing and clears the tag, so a later real URL is never skipped as a
        // repeat.
        if (TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(null, imageView, imageOptions);
            imageView.setTag(null);
            return;
        }
        // The tag holds the last requested URL; binding the same URL again returns without
        // reloading.
        if (imageView.getTag() != null) {
            if (TextUtils.isEmpty(url) || url.equals(imageView.getTag())) {
                return;
            }
        }
        imageView.setTag(url);

        ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
    }

    private void setTextOrHide(String text, TextView textView,
            boolean setBoldType) {
        if (AndroidInstantRuntime.support($ipChange, "29424")) {
            $ipChange.ipc$dispatch("29424", new Object[] { this, text,
                    textView, setBoldType});
            return;
        }
        if (textView == null) {
            return;
        }

        // Null or whitespace-only text hides the view; a shown view is re-shown, since an earlier
        // bind may have hidden it.
        if (text == null || TextUtils.isEmpty(text.trim())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
            if (setBoldType) {
                Typeface typeFace = Utils.getTypeFace();
                if (typeFace != null) {
                    textView.setTypeface(typeFace);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "29442")) {
            $ipChange.ipc$dispatch("29442", new Object[] { this, v});
            return;
        }
        // Checked first, so without a network neither the card link nor the topic protocol is
        // sent.
        if (!NetWorkUtil.isNetworkConnected(this.getContext())) {
            ToastUtil.showToast(this.getContext(), "网络连接失败，请稍后重试");
            return;
        }

        LogUtil.d("TopicCardView", cardModel.toString());

        if (v.getId() == videoImage.getId()) {
            openLink();
        }
        if (v.getId() == locationView.getId()) {
            sendEvent(LinkConstants.TOPIC_PROTOCOL);
        }
    }

    private void openLink() {
        if (AndroidInstantRuntime.support($ipChange, "29446")) {
            $ipChange.ipc$dispatch("29446", new Object[] { this});
            return;
        }
        // Both checks come before tracking, so a card without a link is not reported as clicked.
        if (cardModel == null || cardModel.link == null) {
            return;
        }

        UTManager.LobbyTracker.clickItem(this.cardModel.outArgs,position);

        String link = cardModel.link;
        // A link ending in "/" takes the topic id appended
        if (link.endsWith("/")) {
            // For example, a link of "topic/" with id 42 becomes "topic/42"; a link without a
            // trailing slash is sent unchanged.
            link = link + cardModel.id;
        }
        sendEvent(link);
    }

    private void sendEvent(String link) {
        if (AndroidInstantRuntime.support($ipChange, "29449")) {
            $ipChange.ipc$dispatch("29449", new Object[] { this, link});
            return;
        }
        // Empty links and a null context are dropped silently; nothing is posted or logged in
        // either case.
        if (mContext != null) {
            if (!TextUtils.isEmpty(link)) {
                AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(mContext, link);
                EventBus.getDefault().post(event);
                LogUtil.d("TopicCardView", "send topic event:" + link);
            }
        }
    }
}
