/*
 * Renders a list of live topics the user can pick from. Each row shows the topic's name, summary,
 * duration text and an optional tag icon, and reuses its views through a ViewHolder stored as the
 * view tag. Tapping a row posts a LiveTopicChoiceEvent with the topic id and name on the default
 * EventBus, then finishes the hosting Activity, so results are returned only through that event.
 */
package com.youku.laifeng.module.ugc.SVTopic.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.event.ugc.UGCEvent;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.module.ugc.SVTopic.R;
import com.youku.laifeng.module.ugc.SVTopic.model.LiveTopicModel;

import de.greenrobot.event.EventBus;

public class LiveTopicChoiceAdapter extends BaseListAdapter<LiveTopicModel> {

    /**
     * Typed as Activity rather than Context because a row tap calls finish() on it.
     */
    private Activity mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private ViewHolder mViewHolder =null;

    public LiveTopicChoiceAdapter(Activity context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row gets a fresh holder attached as its tag. A reused row gets its holder back, so
        // every field below must be rebound or it shows the previous topic's values.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.lf_topic_choice_item, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        final LiveTopicModel topicModel = getItem(position);
        mViewHolder.mTopicName.setText(topicModel.name);
        mViewHolder.mTopicSummary.setText(topicModel.summary);
        // Duration text goes into the view that the holder calls mTopicDuration, which is the
        // layout's online-number view.
        mViewHolder.mTopicDuration.setText(topicModel.duration);

        // An empty tag takes the setGone(true, …) path and no image is requested. Otherwise the
        // tag string is used as the hot icon's URL.
        if (TextUtils.isEmpty(topicModel.tag)) {
            UIUtil.setGone(true,mViewHolder.mTopicHotImageView);
        } else {
            UIUtil.setGone(false,mViewHolder.mTopicHotImageView);
            loadImage(mViewHolder.mTopicHotImageView,topicModel.tag);
        }
        // The listener is replaced on every bind so that it captures this row's topicModel and not
        // that of a reused row.
        mViewHolder.mTopicParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before finish() so the selection is handed off while the
                // picker is still running.
                EventBus.getDefault().post(new UGCEvent.LiveTopicChoiceEvent(topicModel.id,topicModel.name));
                mContext.finish();
            }
        });
        return convertView;
    }

    /**
     * Uses the view's tag to remember the last URL requested. An empty URL displays null and
     * clears the tag. A non-empty URL is requested only when it differs from the tag, so rebinding
     * the same topic does not reload its icon.
     */
    private void loadImage(ImageView imageview,String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().displayImage(null, imageview,
                    LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon());
            imageview.setTag(null);
        } else {
            if (imageview.getTag() == null) {
                imageview.setTag(imgUrl);
                ImageLoader.getInstance().displayImage(imgUrl, imageview,
                        LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon());
            } else {
                if (TextUtils.isEmpty(imgUrl) || (!imgUrl.equals(imageview.getTag()))) {
                    imageview.setTag(imgUrl);
                    ImageLoader.getInstance().displayImage(imgUrl, imageview,
                            LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon());
                }
            }
        }
    }

    /**
     * Caches the row's child views so a reused row skips the findViewById lookups.
     */
    static class ViewHolder {
        ImageView mTopicImageView;
        ImageView mTopicHotImageView;
        TextView mTopicName;
        TextView mTopicSummary;
        TextView mTopicDuration;
        RelativeLayout mTopicParent;

        public ViewHolder(View rootView) {
            mTopicImageView = (ImageView) rootView.findViewById(R.id.lf_topic_icon);
            mTopicHotImageView = (ImageView)rootView.findViewById(R.id.lf_imageview_hot_icon);
            mTopicName = (TextView) rootView.findViewById(R.id.lf_topic_name);
            mTopicSummary = (TextView) rootView.findViewById(R.id.lf_textview_topic_summary);
            mTopicDuration = (TextView) rootView.findViewById(R.id.lf_textview_topic_online_number);
            mTopicParent = (RelativeLayout)rootView.findViewById(R.id.lf_topic_parent);
        }
    }

}
