/*
 * Feeds a list view with dynamic atlas items, and each item is drawn with one of four row layouts.
 * getItemViewType maps each item's mDataType to a layout type. getView then inflates or reuses a
 * row of that type, fetches its holder and binds the cover image and any extra fields. Each row
 * keeps its holder as the view tag, and each image view keeps the URL it last requested, so
 * binding the same URL again skips a reload. The holder fields keep the holder from the latest
 * getView call and are reassigned on every call, while addAll and clearAddItems change the backing
 * list and trigger a redraw.
 */
package com.youku.laifeng.ugc.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.widget.CustomRoundCornerImageView;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.model.DynamicAtlasData;

import java.util.ArrayList;
import java.util.List;

public class DynamicAtlasAdapter extends BaseAdapter {


    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptionsRect;

    /**
     * Holders from the most recent getView call, one per holder class; small-video rows share
     * replayHolder because they use the same holder class.
     */
    ViewHolder pictextHolder;
    LivingViewHolder livingHolder;
    ReplayViewHolder replayHolder;
    /**
     * 动态图文类型
     */
    public static final int TYPE_PICTEXT = 0;//图文类型
    public static final int TYPE_LIVING = 1;// 直播
    public static final int TYPE_REPLAY = 2;// 回放
    public static final int TYPE_SMALLVIDEO = 3; //小视频

    /**
     * Equals 4. getItemViewType must return 0..3 or -1, so adding a layout type means raising this
     * count too.
     */
    public static final int TYPE_MAX_COUNT = TYPE_SMALLVIDEO + 1;

    /**
     * Backing list owned by the adapter; outside code changes it only through addAll and
     * clearAddItems.
     */
    private List<DynamicAtlasData> list = new ArrayList<DynamicAtlasData>();

    public DynamicAtlasAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // One fade-in rectangle display option is shared by every image this adapter loads.
        displayImageOptionsRect = LFImageLoaderTools.getInstance().getRectOptionFadeIn();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        DynamicAtlasData dataBase = list.get(position);
        // Any mDataType other than 0, 1, 14 or 16 leaves -1, which ListView treats as an ignored
        // view type: such rows are never recycled, and getView draws them as a bare View. For
        // example, mDataType 14 gives TYPE_REPLAY, which is 2.
        int itemType = -1;
        // 数据类型映射到item布局类型
        switch (dataBase.mDataType) {
            case 0:
                itemType = TYPE_LIVING;
                break;
            case 1:
                itemType = TYPE_PICTEXT;
                break;
            case 14:
                itemType = TYPE_REPLAY;
                break;
            case 16:
                itemType = TYPE_SMALLVIDEO;
                break;
        }
        return itemType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type picks both the layout to inflate and the holder class to cast the tag to;
        // ListView only hands back a convertView built for the same type, so the cast matches.
        final int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case TYPE_PICTEXT:
                    convertView = mInflater.inflate(R.layout.lf_dynamicatlas_item, parent, false);
                    pictextHolder = new ViewHolder(convertView);
                    convertView.setTag(pictextHolder);
                    break;
                case TYPE_LIVING:
                    convertView = mInflater.inflate(R.layout.lf_dynamicatlas_living, parent, false);
                    livingHolder = new LivingViewHolder(convertView);
                    convertView.setTag(livingHolder);
                    break;
                case TYPE_REPLAY:
                    convertView = mInflater.inflate(R.layout.lf_dynamicatlas_replay, parent, false);
                    replayHolder = new ReplayViewHolder(convertView);
                    convertView.setTag(replayHolder);
                    break;
                case TYPE_SMALLVIDEO:
                    convertView = mInflater.inflate(R.layout.lf_dynamicatlas_smallvideo, parent, false);
                    replayHolder = new ReplayViewHolder(convertView);
                    convertView.setTag(replayHolder);
                    break;
                default:
                    // Unmapped items get a plain View with no tag, and nothing is bound to it
                    // below.
                    convertView = new View(parent.getContext());
                    break;
            }
        } else {
            switch (type) {
                case TYPE_PICTEXT:
                    pictextHolder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_LIVING:
                    livingHolder = (LivingViewHolder) convertView.getTag();
                    break;
                case TYPE_REPLAY:
                    replayHolder = (ReplayViewHolder) convertView.getTag();
                    break;
                case TYPE_SMALLVIDEO:
                    replayHolder = (ReplayViewHolder) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case TYPE_PICTEXT:
                DynamicAtlasData data = null;
                data = list.get(position);
                // The tag keeps the URL last requested for this image view. A recycled row already
                // showing this URL keeps its bitmap, while a new URL is stored in the tag first
                // and then loaded.
                if (pictextHolder.imageView.getTag() == null || !data.mPicBean.picUrl.equals(pictextHolder.imageView.getTag())) {
                    pictextHolder.imageView.setTag(data.mPicBean.picUrl);
                    imageLoader.displayImage(data.mPicBean.picUrl, pictextHolder.imageView, displayImageOptionsRect, null);
                }
                break;
            case TYPE_LIVING:
                DynamicAtlasData livingdata = null;
                livingdata = list.get(position);
                if (livingHolder.mscaleImageView.getTag() == null || !livingdata.mUserAttentionLiveData.nfurl.equals(livingHolder.mscaleImageView.getTag())) {
                    livingHolder.mscaleImageView.setTag(livingdata.mUserAttentionLiveData.nfurl);
                    imageLoader.displayImage(livingdata.mUserAttentionLiveData.nfurl, livingHolder.mscaleImageView, displayImageOptionsRect, null);

                    // The live-status animation is reset and started only when the cover URL
                    // changes, so binding the same row again leaves a running animation alone; the
                    // cast requires this drawable resource to be an AnimationDrawable.
                    livingHolder.livingImageView.setImageResource(R.drawable.lf_drawable_attention_user_living);
                    AnimationDrawable anim = (AnimationDrawable) livingHolder.livingImageView.getDrawable();
                    anim.start();
                }
                break;
            case TYPE_REPLAY:
                DynamicAtlasData replaytData = null;
                replaytData = list.get(position);
                // With no item or no replay bean, the row is returned unchanged and still shows
                // whatever it was last bound to.
                if (replaytData == null) return convertView;
                if (replaytData.mReplayBean == null) return convertView;

                // An empty cover URL skips the image update, so a recycled row keeps its previous
                // cover.
                if (!Utils.isNull(replaytData.mReplayBean.picUrl)) {
                    if (replayHolder.mscaleImageView.getTag() == null || !(replaytData.mReplayBean.picUrl.equals(replayHolder.mscaleImageView.getTag()))) {
                        replayHolder.mscaleImageView.setTag(replaytData.mReplayBean.picUrl);
                        imageLoader.displayImage(replaytData.mReplayBean.picUrl, replayHolder.mscaleImageView, displayImageOptionsRect, null);
                    }
                }
                // Concatenating with an empty string turns the uv number into text; for example,
                // uv 1200 shows "1200".
                replayHolder.peopleTextView.setText("" + replaytData.mReplayBean.uv);


                break;
            // Small-video rows reuse the replay holder and cover logic and add the verify view;
            // here the item and its mReplayBean must both be non-null.
            case TYPE_SMALLVIDEO:
                DynamicAtlasData ViewtData = null;
                ViewtData = list.get(position);
                if (!Utils.isNull(ViewtData.mReplayBean.picUrl)) {
                    if (replayHolder.mscaleImageView.getTag() == null || !(ViewtData.mReplayBean.picUrl.equals(replayHolder.mscaleImageView.getTag()))) {
                        replayHolder.mscaleImageView.setTag(ViewtData.mReplayBean.picUrl);
                        imageLoader.displayImage(ViewtData.mReplayBean.picUrl, replayHolder.mscaleImageView, displayImageOptionsRect, null);
                    }
                }
                replayHolder.peopleTextView.setText("" + ViewtData.mReplayBean.uv);

                // Only a videoBizStatus of exactly 0 counts as verifying and passes false as the
                // gone flag for the verify view; any other value, such as 1 or 2, passes true.
                boolean isVerfiying = ViewtData.mReplayBean.videoBizStatus == 0 ? true : false;

                if (isVerfiying) {
                    UIUtil.setGone(false, replayHolder.verify);
                } else {
                    UIUtil.setGone(true, replayHolder.verify);
                }
                break;
        }
        return convertView;
    }

    /**
     * Holder for picture-text rows; getView binds only the cover image.
     */
    private static final class ViewHolder {
        private CustomRoundCornerImageView imageView;

        public ViewHolder(View view) {
            imageView = (CustomRoundCornerImageView) view.findViewById(R.id.id_image);
        }
    }

    /**
     * Holder for both replay and small-video rows; getView binds the cover and the view count for
     * both, and the verify view only for small video.
     */
    public static class ReplayViewHolder {
        public CustomRoundCornerImageView mscaleImageView;//封面图
        public ImageView replayImageView;//回放的状态
        public TextView peopleTextView;//在线人数
        public ImageView verify;

        public ReplayViewHolder(View view) {
            mscaleImageView = (CustomRoundCornerImageView) view.findViewById(R.id.id_image);
            replayImageView = (ImageView) view.findViewById(R.id.user_living_imageview);
            peopleTextView = (TextView) view.findViewById(R.id.people_textview);
            verify = (ImageView) view.findViewById(R.id.lf_video_verify_small);
        }
    }

    /**
     * Holder for live rows: a cover, plus the status image that getView fills with the animated
     * live drawable.
     */
    public static class LivingViewHolder {
        public CustomRoundCornerImageView mscaleImageView;//封面图
        public ImageView livingImageView;//直播的状态

        public LivingViewHolder(View view) {
            mscaleImageView = (CustomRoundCornerImageView) view.findViewById(R.id.id_image);
            livingImageView = (ImageView) view.findViewById(R.id.user_living_imageview);
        }
    }

    /**
     * Appends a page of items after the current ones and redraws. The elements are copied into the
     * adapter's own list, so later changes to addList do not reach the adapter.
     */
    public void addAll(List<DynamicAtlasData> addList) {
        list.addAll(addList);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole content, as on a refresh; because the list is cleared first, passing an
     * empty list empties the view.
     */
    public void clearAddItems(List<DynamicAtlasData> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }
}
