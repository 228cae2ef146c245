/*
 * Renders topic rows, each with a name, summary, stat text, an optional tag icon and a strip of
 * four short-video thumbnails. The strip's height is computed once from the screen width. getView
 * reuses row views through a ViewHolder stored as the view tag, binds the text, and passes the
 * thumbnails to loadSVImage, which connects each one to handleEnterRoom. Tapping a thumbnail turns
 * the topic's content list into RecommendRoomInfo entries and posts an AppProtocolEvent on the
 * default EventBus. Tapping elsewhere on the row opens TopicDetailActivity for the topic id.
 */
package com.youku.laifeng.module.ugc.SVTopic.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.model.LinkInfoModel;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.support.model.ShortVideoModel;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.module.ugc.SVTopic.R;
import com.youku.laifeng.module.ugc.SVTopic.activity.TopicDetailActivity;
import com.youku.laifeng.module.ugc.SVTopic.model.TopicModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AllTopicAdapter extends BaseListAdapter<TopicModel> {

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    /**
     * Holds the holder of whichever row getView is binding right now. It is reassigned on every
     * call, so it only stays meaningful inside that call.
     */
    private ViewHolder mViewHolder =null;

    /**
     * Pixel height given to every row's thumbnail container. It is computed once in the
     * constructor, so a later screen-width change does not update it.
     */
    private int mImageviewGroupHeight;

    public AllTopicAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Must run after mContext is assigned, because the screen width is read from that context.
        calculateImageviewGroupSize();
    }

    private void calculateImageviewGroupSize() {
        //计算高度
        int width = UIUtil.getScreenWidth(mContext);
        // Subtracts 3dp of total spacing and splits the rest into thirds, using integer division.
        // For example, a width of 1080 and a dip2px(3) result of 9 give (1080 - 9) / 3 = 357.
        mImageviewGroupHeight = (width-UIUtil.dip2px(3))/3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated with a fresh holder attached as its tag. A recycled row gets its
        // holder back from the tag, so every field below must be rebound or it keeps the previous
        // topic's values.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.lf_all_topic_item, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        final TopicModel topicModel = getItem(position);
        mViewHolder.mTopicName.setText(topicModel.name);
        mViewHolder.mTopicSummary.setText(topicModel.summary);
        mViewHolder.mTopicOnlineNumber.setText(topicModel.stat);
        // An empty tag takes the setGone(true, …) path and no image is requested. Otherwise the
        // tag string is used as the image URL for the hot icon.
        if (TextUtils.isEmpty(topicModel.tag)) {
            UIUtil.setGone(true,mViewHolder.mTopicHotImageView);
        } else {
            UIUtil.setGone(false,mViewHolder.mTopicHotImageView);
            loadImage(mViewHolder.mTopicHotImageView,topicModel.tag);
        }
        // The container height is set on every bind rather than in the layout file, so all rows
        // share the screen-derived value.
        ViewGroup.LayoutParams layoutParams = mViewHolder.mTopicImageParent.getLayoutParams();
        layoutParams.height=mImageviewGroupHeight;
        mViewHolder.mTopicImageParent.setLayoutParams(layoutParams);
        //加载小视频
        loadSVImage(mViewHolder,topicModel);

        // The listener is replaced on every bind so that it captures this position's topicModel,
        // not the topic of the row that was recycled.
        mViewHolder.mTopicParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicDetailActivity.launch(mContext,topicModel.id);
                UTManager.TOPIC.page_laifengalltopic_detail_click();
            }
        });

        return convertView;
    }

    /**
     * Binds exactly the first four items to the four thumbnails. With a null list or fewer than
     * four items, all four thumbnails are cleared and lose their click listeners.
     */
    private void loadSVImage(ViewHolder holder,final TopicModel topicModel) {
        ArrayList<ShortVideoModel.ArcModel> content = topicModel.content;
        if (content == null || content.size() < 4) {
            for (ImageView imageView : new ImageView[]{holder.mSvImage, holder.mSvImage2, holder.mSvImage3, holder.mSvImage4}) {
                loadImage(imageView, null);
                imageView.setOnClickListener(null);
            }
            return;
        }
        handleSVImageView(holder.mSvImage,content.get(0),topicModel);
        handleSVImageView(holder.mSvImage2,content.get(1),topicModel);
        handleSVImageView(holder.mSvImage3,content.get(2),topicModel);
        handleSVImageView(holder.mSvImage4,content.get(3),topicModel);
    }

    /**
     * Does nothing when the tapped item has no link. Otherwise it packs the tapped item, its
     * anchor id and the list built from the topic's whole content into a LinkInfoModel, and posts
     * the link and that model together as one event.
     */
    private void handleEnterRoom(ShortVideoModel.ArcModel model,TopicModel topicModel) {
        if (model.link != null) {
            // Passes the topic's full content list, not just the four items shown, so the receiver
            // gets every item that has a link.
            ArrayList<RecommendRoomInfo> list = getList(topicModel.content,topicModel);
            LinkInfoModel linkInfoModel = new LinkInfoModel();
            linkInfoModel.mTabType = 6;
            linkInfoModel.mAnchorId = model.anchorId;
            linkInfoModel.mArcModel = model;
            linkInfoModel.tabList = list;
            AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(mContext, model.link,linkInfoModel);
            EventBus.getDefault().post(appProtocolEvent);
            UTManager.TOPIC.page_laifengalltopic_SV_click();
        }
    }

    /**
     * Maps each item with a non-empty link to a RecommendRoomInfo and copies the item's display
     * and video fields into a nested SVRoomBaseModel. Items with an empty link are skipped. A null
     * or empty input returns null, not an empty list.
     */
    private ArrayList<RecommendRoomInfo> getList(List<ShortVideoModel.ArcModel> arcModelList,TopicModel topicModel){
        ArrayList<RecommendRoomInfo> result=null;
        if(arcModelList!=null&&arcModelList.size()>0){
            int count=arcModelList.size();
            result=new ArrayList<RecommendRoomInfo>();
            for(int i=0;i<count;i++){
                ShortVideoModel.ArcModel arcModelInfo = arcModelList.get(i);
                String link=arcModelInfo.link;
                if(TextUtils.isEmpty(link)){
                    continue;
                }

                Uri uri = Uri.parse(link);
                RecommendRoomInfo recommendRoomInfo=new RecommendRoomInfo();
                // ContentUris.parseId reads the link's last path segment as a long. For example, a
                // link ending in "/123" gives bid 123, and a non-numeric last segment throws
                // NumberFormatException.
                recommendRoomInfo.bid= ContentUris.parseId(uri);
                recommendRoomInfo.faceUrlBig=arcModelInfo.faceUrlBig;

                // The item's own first topic id is preferred. The id of the enclosing topic is
                // used only when the item has no topics.
                if (arcModelInfo.topics!=null&&arcModelInfo.topics.size()>0) {
                    recommendRoomInfo.ownId=arcModelInfo.topics.get(0).id;
                }else{
                    recommendRoomInfo.ownId=topicModel.id;
                }

                RecommendRoomInfo.SVRoomBaseModel mSVRoomBaseModel=new RecommendRoomInfo.SVRoomBaseModel();
                mSVRoomBaseModel.furl=arcModelInfo.faceUrlSmall;
                // Reuses the bid parsed above, so the outer and nested models always carry the
                // same id.
                mSVRoomBaseModel.bid=recommendRoomInfo.bid;
                mSVRoomBaseModel.faceUrlBig=arcModelInfo.faceUrlBig;
                mSVRoomBaseModel.content=arcModelInfo.content;
                mSVRoomBaseModel.cn=arcModelInfo.cn;
                mSVRoomBaseModel.sn=arcModelInfo.sn;
                mSVRoomBaseModel.ln=arcModelInfo.ln;
                mSVRoomBaseModel.liked=arcModelInfo.liked;
                mSVRoomBaseModel.videoUrl=arcModelInfo.videoUrl;
                mSVRoomBaseModel.vId=arcModelInfo.vId;
                mSVRoomBaseModel.showing=arcModelInfo.showing;
                mSVRoomBaseModel.attention=arcModelInfo.attention;
                mSVRoomBaseModel.aType=arcModelInfo.aType;
                mSVRoomBaseModel.topics=arcModelInfo.topics;
                recommendRoomInfo.mSVRoomBaseModel=mSVRoomBaseModel;
                result.add(recommendRoomInfo);
            }
        }
        return result;
    }

    /**
     * Loads the item's thumbnail URL and sets a click listener that captures this item and its
     * topic, so each of the four views opens its own item.
     */
    private void handleSVImageView(ImageView imageView,final ShortVideoModel.ArcModel model,final TopicModel topicModel) {
        loadImage(imageView,model.coverImages.thumb.url);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleEnterRoom(model,topicModel);
            }
        });
    }

    /**
     * Each ImageView's tag stores the last URL requested for it. An empty URL displays null and
     * clears the tag, so the next non-empty URL is always requested. A non-empty URL is requested
     * only when it differs from the stored tag, which stops a reused view from reloading the same
     * image.
     */
    private void loadImage(ImageView imageview,String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().displayImage(null, imageview,LFImageLoaderTools.getInstance().getRectOptionFadeIn());
            imageview.setTag(null);
        } else {
            if (imageview.getTag() == null) {
                imageview.setTag(imgUrl);
                ImageLoader.getInstance().displayImage(imgUrl, imageview,LFImageLoaderTools.getInstance().getRectOptionFadeIn());
            } else {
                if (TextUtils.isEmpty(imgUrl) || (!imgUrl.equals(imageview.getTag()))) {
                    imageview.setTag(imgUrl);
                    ImageLoader.getInstance().displayImage(imgUrl, imageview,LFImageLoaderTools.getInstance().getRectOptionFadeIn());
                }
            }
        }
    }

    /**
     * Caches the row's child views so a recycled row does not repeat the findViewById lookups.
     */
    static class ViewHolder {
        ImageView mTopicImageView;
        ImageView mTopicHotImageView;
        TextView mTopicName;
        TextView mTopicSummary;
        TextView mTopicOnlineNumber;
        RelativeLayout mTopicParent;
        LinearLayout mTopicImageParent;
        //短视频头像
        ImageView mSvImage;
        ImageView mSvImage2;
        ImageView mSvImage3;
        ImageView mSvImage4;

        public ViewHolder(View rootView) {
            mTopicImageView = (ImageView) rootView.findViewById(R.id.lf_topic_icon);
            mTopicHotImageView = (ImageView)rootView.findViewById(R.id.lf_imageview_hot_icon);
            mSvImage = (ImageView)rootView.findViewById(R.id.lf_short_video_imageview_1);
            mSvImage2 = (ImageView)rootView.findViewById(R.id.lf_short_video_imageview_2);
            mSvImage3 = (ImageView)rootView.findViewById(R.id.lf_short_video_imageview_3);
            mSvImage4 = (ImageView)rootView.findViewById(R.id.lf_short_video_imageview_4);
            mTopicName = (TextView) rootView.findViewById(R.id.lf_topic_name);
            mTopicSummary = (TextView) rootView.findViewById(R.id.lf_textview_topic_summary);
            mTopicOnlineNumber = (TextView) rootView.findViewById(R.id.lf_textview_topic_online_number);
            mTopicParent = (RelativeLayout)rootView.findViewById(R.id.lf_topic_parent);
            mTopicImageParent = (LinearLayout)rootView.findViewById(R.id.lf_topic_imageview_group);
        }
    }
}
