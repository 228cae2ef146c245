/*
 * Backs a list of mixed dynamic entries, choosing one of three row layouts per item from its
 * mDataType: a plain image, a live entry with an animated icon, or a replay with a viewer count.
 * getView inflates or recycles a row and puts its tagged holder into the matching shared field. It
 * then binds the item, loading the picture through Universal Image Loader only when the URL
 * differs from the one cached in the image view's tag. Data enters only through appendData and
 * replaceData, and each of them refreshes the list.
 */
package com.youku.crazytogether.app.modules.ugc.adapter;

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
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.modules.lobby.recommend.view.keepScaleImageView;
import com.youku.laifeng.ugc.model.DynamicAtlasData;

import java.util.ArrayList;
import java.util.List;

public class DynamicAtlasAdapter extends BaseAdapter {
    private List<DynamicAtlasData> items = new ArrayList<DynamicAtlasData>();
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Scratch fields: each getView call overwrites the one for the current row type before
     * binding, so they carry no state between calls.
     */
    AtlasHolder atlasHolder;
    LivingHolder livingHolder;
    ReplayHolder replayHolder;

    public DynamicAtlasAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();

        displayOptions = LiveBaseApplication.getInstance().getDisplayImageOptions();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position itself is the id, so ids shift when the data is replaced.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Any mDataType other than 0, 1 or 14 leaves -1, which getView renders as an empty View.
        int result = -1;
        int mDataType = items.get(position).mDataType;
        // maps the data type to the layout: 0 = image, 1 = living, 2 = replay
        switch (mDataType) {
            case 0:
                result = 1;
                break;
            case 1:
                result = 0;
                break;
            case 14:
                result = 2;
                break;
        }
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewToUse = convertView;
        int itemViewType = getItemViewType(position);
        // New rows store their holder as the view tag. Recycled rows come back with that tag,
        // since ListView hands back a convertView of the same view type.
        if (viewToUse == null) {
            switch (itemViewType) {
                case 0:
                    viewToUse = inflater.inflate(R.layout.dynamicatlas_item, parent, false);
                    atlasHolder = new AtlasHolder(viewToUse);
                    viewToUse.setTag(atlasHolder);
                    break;
                case 1:
                    viewToUse = inflater.inflate(R.layout.lf_dynamicatlas_living, parent, false);
                    livingHolder = new LivingHolder(viewToUse);
                    viewToUse.setTag(livingHolder);
                    break;
                case 2:
                    viewToUse = inflater.inflate(R.layout.lf_dynamicatlas_replay, parent, false);
                    replayHolder = new ReplayHolder(viewToUse);
                    viewToUse.setTag(replayHolder);
                    break;
                default:
                    // Fallback for an unmapped type: a blank view with no holder and nothing
                    // bound.
                    viewToUse = new View(parent.getContext());
                    break;
            }
        } else {
            switch (itemViewType) {
                case 0:
                    atlasHolder = (AtlasHolder) viewToUse.getTag();
                    break;
                case 1:
                    livingHolder = (LivingHolder) viewToUse.getTag();
                    break;
                case 2:
                    replayHolder = (ReplayHolder) viewToUse.getTag();
                    break;

            }
        }

        switch (itemViewType) {
            case 0:
                final DynamicAtlasData item = items.get(position);
                // The image view's tag caches the last requested URL, so rebinding a row to the
                // same picture skips the reload; a null tag means a fresh row. picUrl must be
                // non-null, because equals is called on it.
                if (atlasHolder.image.getTag() == null
                        || !item.mPicBean.picUrl.equals(atlasHolder.image.getTag())) {
                    atlasHolder.image.setTag(item.mPicBean.picUrl);
                    imageLoader.displayImage(item.mPicBean.picUrl, atlasHolder.image,
                            displayOptions, null);
                }
                break;
            case 1:
                final DynamicAtlasData liveItem = items.get(position);
                if (livingHolder.image.getTag() == null
                        || !liveItem.mUserAttentionLiveData.nfurl.equals(livingHolder.image.getTag())) {
                    livingHolder.image.setTag(liveItem.mUserAttentionLiveData.nfurl);
                    imageLoader.displayImage(liveItem.mUserAttentionLiveData.nfurl, livingHolder.image,
                            displayOptions, null);
                    // The icon and its frame animation are reset only when the picture URL
                    // changes, so a row rebound to the same live entry keeps its running
                    // animation.
                    livingHolder.livingIcon.setImageResource(R.drawable.user_living);
                    // The cast holds only if user_living is an animation-list drawable.
                    AnimationDrawable animDrawable = (AnimationDrawable) livingHolder.livingIcon.getDrawable();
                    animDrawable.start();
                }
                break;
            case 2:
                final DynamicAtlasData replayItem = items.get(position);
                if (replayHolder.image.getTag() == null
                        || !replayItem.mReplayBean.picUrl.equals(replayHolder.image.getTag())) {
                    replayHolder.image.setTag(replayItem.mReplayBean.picUrl);
                    imageLoader.displayImage(replayItem.mReplayBean.picUrl, replayHolder.image,
                            displayOptions, null);
                    // The viewer count sits inside the URL check, so it is refreshed only together
                    // with a new cover picture; uv 120 shows "120人看过".
                    replayHolder.peopleText.setText(replayItem.mReplayBean.uv + "人看过");
                }
                break;
        }
        return viewToUse;
    }

    /**
     * Adds to the end and refreshes; a null list throws from addAll.
     */
    public void appendData(List<DynamicAtlasData> dataList) {
        items.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Clears first, so the list shows exactly the new entries. The elements are copied, so later
     * changes to dataList do not reach the adapter.
     */
    public void replaceData(List<DynamicAtlasData> dataList) {
        items.clear();
        items.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Finds the image view of an image-type row once per inflation.
     */
    private static final class AtlasHolder {
        private keepScaleImageView image;

        public AtlasHolder(View view) {
            image = (keepScaleImageView) view.findViewById(R.id.id_image);
        }
    }

    public static class LivingHolder {
        public keepScaleImageView image;
        public ImageView livingIcon;

        public LivingHolder(View view) {
            image = (keepScaleImageView) view.findViewById(R.id.id_image);
            livingIcon = (ImageView) view.findViewById(R.id.user_living_imageview);
        }
    }

    /**
     * The livingIcon lookup is kept, although getView binds only image and peopleText.
     */
    public static class ReplayHolder {
        public keepScaleImageView image;
        public ImageView livingIcon;
        public TextView peopleText;

        public ReplayHolder(View view) {
            image = (keepScaleImageView) view.findViewById(R.id.id_image);
            livingIcon = (ImageView) view.findViewById(R.id.user_living_imageview);
            peopleText = (TextView) view.findViewById(R.id.people_textview);
        }
    }
}
