/*
 * A cell that shows one short video of a topic: a cover image sized by orientation, play-count
 * text, and optional corner badges for a special image and a top-three rank. The host calls
 * setCallBack and then bind for each item; bind stores the ArcModel that onClick later reads. When
 * the cover is tapped, onClick asks the ItemSource for the whole list and turns every linked video
 * into a RecommendRoomInfo. It then reports an analytics event and posts an AppProtocolEvent,
 * carrying the tapped item's link, on the default EventBus.
 */
package com.youku.laifeng.module.ugc.SVTopic.widget;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.model.LinkInfoModel;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.support.model.ShortVideoModel;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.CustomRoundCornerImageView;
import com.youku.laifeng.module.ugc.SVTopic.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailVideoItemView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private CustomRoundCornerImageView topicImageView;

    private ImageView egImageView;
    private ImageView numberImageView;
    private TextView playTimeView;
    /**
     * Supplies the sibling list, the list type and a fallback topic id at click time; while it is
     * null, taps do nothing.
     */
    private ItemSource itemSource;
    /**
     * The item last bound; onClick reads it, so bind must run before the cover can be tapped.
     */
    private ShortVideoModel.ArcModel arcModel;

    public TopicDetailVideoItemView(Context context) {
        this(context, null);
    }

    public TopicDetailVideoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicDetailVideoItemView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.lf_topic_detail_video_item, this);
        topicImageView = (CustomRoundCornerImageView) findViewById(R.id.topic_image_video);
        egImageView = (ImageView) findViewById(R.id.topic_image_eg);
        numberImageView = (ImageView) findViewById(R.id.topic_image_num);
        playTimeView = (TextView) findViewById(R.id.topic_play_time);
        // Only the cover image handles taps; the badges and text do not.
        topicImageView.setOnClickListener(this);
    }

    public void setCallBack(ItemSource iSource) {
        this.itemSource = iSource;
    }

    /**
     * screenWidth is the width the cover height is derived from. isEg shows the special badge, and
     * isShowSort with a position from 0 to 2 shows a rank badge.
     */
    public void bind(ShortVideoModel.ArcModel arcModel,
                     final int screenWidth,
                     boolean isEg,
                     boolean isShowSort,
                     final int position,
                     String egUrl
    ) {
        this.arcModel = arcModel;
        // A null play text becomes empty, so a recycled cell does not keep the previous item's
        // count.
        playTimeView.setText(arcModel.playNumStr == null ? "" : arcModel.playNumStr);
        Typeface typeFace = Utils.getTypeFace();
        if (typeFace != null) {
            playTimeView.setTypeface(typeFace);
        }
        // Uses the thumb cover and its own size; falls back to faceUrlBig and its size when
        // coverImages or its thumb is missing.
        if (arcModel.coverImages != null && arcModel.coverImages.thumb != null) {
            setImageHeightByRatio(topicImageView, screenWidth, arcModel.coverImages.thumb.width, arcModel.coverImages.thumb.height);
            loadImage(topicImageView, arcModel.coverImages.thumb.url,
                    LFImageLoaderTools.getInstance().getRectOption());
        } else {
            setImageHeightByRatio(topicImageView, screenWidth, arcModel.faceUrlBigWidth, arcModel.faceUrlBigHeight);
            loadImage(topicImageView, arcModel.faceUrlBig,
                    LFImageLoaderTools.getInstance().getRectOption());
        }
        updateEgBadge(isEg, egUrl);
        updateNumberBadge(isShowSort,position);
        LogUtil.d("TopicDetailVideoItemVie","position:" + position);
        LogUtil.d("TopicDetailVideoItemVie","width:" + arcModel.faceUrlBigWidth);
        LogUtil.d("TopicDetailVideoItemVie","height:" + arcModel.faceUrlBigHeight);
        LogUtil.d("TopicDetailVideoItemVie","ScreenWidth:" + screenWidth);
        LogUtil.d("TopicDetailVideoItemVie","-------------------------");
    }

    private void updateEgBadge(boolean isEg, String egUrl) {
        // Visibility follows isEg alone, while the image loads whenever egUrl is non-empty, even
        // while the badge is hidden; an empty egUrl leaves the previous image in place.
        int show = isEg ? VISIBLE : GONE;
        egImageView.setVisibility(show);
        if (!TextUtils.isEmpty(egUrl)) {
            loadImage(egImageView, egUrl, LFImageLoaderTools.getInstance().getRectOption());
        }
    }

    private void updateNumberBadge(boolean isShow,int position) {
        int show = isShow ? VISIBLE : GONE;
        numberImageView.setVisibility(show);
        // The rank image is set only while the badge is visible.
        if(show == VISIBLE) {
            setNumView(position);
        }
    }

    private void setNumView(int resource) {
        // Only positions 0, 1 and 2 have rank drawables; any other position returns early and
        // keeps whatever drawable the view already had.
        if (resource < 0 || resource > 2) {
            return;
        } else {
            switch(resource) {
                case 0:
                    numberImageView.setImageResource(R.drawable.lf_topic_detail_no1);
                    break;
                case 1:
                    numberImageView.setImageResource(R.drawable.lf_topic_detail_no2);
                    break;
                case 2:
                    numberImageView.setImageResource(R.drawable.lf_topic_detail_no3);
                default:
                    break;
            }
        }
    }

    /**
     * The view's tag remembers the URL last requested. An empty url clears both the image (through
     * the loader) and the tag. A url equal to the tag returns without a request, so rebinding the
     * same item does not reload. Otherwise the tag is set and the load starts.
     */
    private void loadImage(ImageView imgView, String url, DisplayImageOptions op) {
        if (TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(null, imgView, op);
            imgView.setTag(null);
            return;
        }

        // skip reloading the same url
        if (imgView.getTag() != null &&
                (TextUtils.isEmpty(url)
                        || url.equals(imgView.getTag()))) {
            return;
        }

        imgView.setTag(url);
        ImageLoader.getInstance().displayImage(url, imgView, op);
    }

    /**
     * imgWidth is the width the image is laid out at. Landscape or square sources get height =
     * width × 0.75, and portrait sources get width × 4/3. Example: imgWidth 540 with a 1280x720
     * source gives 405; with 720x1280 it gives floor(720.00004) = 720. Nothing changes when
     * imgWidth is 0 or less.
     */
    private void setImageHeightByRatio(ImageView imgView, int imgWidth, int width, int height) {
        if (imgWidth > 0) {
            float radio = 1.0f;
            if (width >= height) {
                radio = 0.75f;
            } else {
                radio = 1.3333334f;
            }
            setViewHeight(imgView, (int)Math.floor(imgWidth * radio));
        }
    }


    /**
     * Changes the existing LayoutParams in place, so the view must already have params;
     * setLayoutParams then requests a new layout.
     */
    private void setViewHeight(ImageView imgView, int height) {
        ViewGroup.LayoutParams lp = imgView.getLayoutParams();
        lp.height = height;
        imgView.setLayoutParams(lp);
    }

    @Override
    public void onClick(View view) {
        // Taps on items with no link, or made before setCallBack, are ignored.
        if (arcModel.link != null) {
            if(itemSource != null) {
                ArrayList<RecommendRoomInfo> recommendRooms = buildRecommendRooms(itemSource.getList());
                // Type 4 maps to tab 7, reported as a newest-video click; any other type maps to
                // tab 8, a hot-video click.
                int tabType = itemSource.getType() == 4 ? 7 : 8;
                LinkInfoModel linkInfoModel = new LinkInfoModel();
                linkInfoModel.mTabType = tabType;
                linkInfoModel.mAnchorId = arcModel.anchorId;
                linkInfoModel.mArcModel = arcModel;
                linkInfoModel.tabList = recommendRooms;
                reportClick(tabType);
                // The event carries the tapped link, with the full converted sibling list attached
                // as tabList.
                AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(mContext,arcModel.link,linkInfoModel);
                EventBus.getDefault().post(event);
            }
        }
    }

    private void reportClick(int tabType) {
        if (tabType == 8) {
            LogUtil.d("TopicDetailVideoItemVie","click hot video item");
            UTManager.TopicDetail.clickHotVideo();
        } else if (tabType == 7) {
            LogUtil.d("TopicDetailVideoItemVie","click newest video item");
            UTManager.TopicDetail.clickNewestVideo();
        }
    }

    /**
     * Returns null for a null or empty list. Items with an empty link are skipped, so the result
     * can be shorter than the input. Each bid is the link's last path segment read as a number by
     * ContentUris.parseId; for example, a link ending in /123 gives 123. This is called only from
     * onClick after itemSource was checked, so the fallback lookup below has a source.
     */
    private ArrayList<RecommendRoomInfo> buildRecommendRooms(List<ShortVideoModel.ArcModel> list) {
        if (list == null || list.size() <= 0) {
            return null;
        }
        int size = list.size();
        ArrayList<RecommendRoomInfo> recommendRooms = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ShortVideoModel.ArcModel arcModel = list.get(i);
            String rawLink = arcModel.link;
            if (!TextUtils.isEmpty(rawLink)) {
                Uri linkUri = Uri.parse(rawLink);
                RecommendRoomInfo room = new RecommendRoomInfo();
                room.bid = ContentUris.parseId(linkUri);
                // The room cover needs only a non-null thumb, while the base model below also
                // needs a non-null thumb url. The two covers can therefore differ when that url is
                // null.
                if (arcModel.bgImages != null && arcModel.bgImages.thumb != null) {
                    room.faceUrlBig = arcModel.bgImages.thumb.url;
                } else {
                    room.faceUrlBig = arcModel.faceUrlBig;
                }
                // The owner id is the first topic's id; 0 or a negative value falls back to the id
                // supplied by the ItemSource.
                room.ownId = getTopicId(arcModel.topics);
                if (room.ownId <= 0) {
                    room.ownId = itemSource.getFallbackOwnId();
                }
                // Copies the video's display and state fields into a flat base model attached to
                // the room.
                RecommendRoomInfo.SVRoomBaseModel SVRoomBaseModel = new RecommendRoomInfo.SVRoomBaseModel();
                SVRoomBaseModel.furl = arcModel.faceUrlSmall;
                SVRoomBaseModel.bid = room.bid;
                if (arcModel.bgImages != null &&
                        arcModel.bgImages.thumb != null &&
                        arcModel.bgImages.thumb.url != null) {
                    SVRoomBaseModel.faceUrlBig = arcModel.bgImages.thumb.url;
                } else {
                    SVRoomBaseModel.faceUrlBig = arcModel.faceUrlBig;
                }
                SVRoomBaseModel.content = arcModel.content;
                SVRoomBaseModel.cn = arcModel.cn;
                SVRoomBaseModel.sn = arcModel.sn;
                SVRoomBaseModel.ln = arcModel.ln;
                SVRoomBaseModel.liked = arcModel.liked;
                SVRoomBaseModel.videoUrl = arcModel.videoUrl;
                SVRoomBaseModel.vId = arcModel.vId;
                SVRoomBaseModel.showing = arcModel.showing;
                SVRoomBaseModel.attention = arcModel.attention;
                SVRoomBaseModel.aType = arcModel.aType;
                SVRoomBaseModel.topics = arcModel.topics;
                room.mSVRoomBaseModel = SVRoomBaseModel;
                recommendRooms.add(room);
            }
        }
        return recommendRooms;
    }

    /**
     * Returns the first topic's id, or 0 when the list is null or empty; a 0 triggers the fallback
     * in buildRecommendRooms.
     */
    private long getTopicId(ArrayList<ShortVideoModel.TopicModel> topicModels) {
        long topicId = 0;
        if (topicModels != null && topicModels.size() > 0) {
            topicId = topicModels.get(0).id;
        }
        return topicId;
    }

    /**
     * Host-side contract queried at click time. getList gives the items shown alongside this one,
     * getType picks the analytics tab, and getFallbackOwnId fills owner ids that a video's topics
     * do not provide.
     */
    public interface ItemSource {
        List<ShortVideoModel.ArcModel> getList();
        int getType();
        long getFallbackOwnId();
    }
}
