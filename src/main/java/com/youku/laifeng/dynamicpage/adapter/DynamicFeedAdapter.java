/*
 * Feeds a RecyclerView from DycItemListData: setData replaces every row, appendData adds later
 * feed pages, and setFooterState drives the footer row. Row positions are worked out on each call
 * from the current lists, so nothing is cached between an insert and a lookup. Each feed model is
 * turned into a BaseDynamicsItem at bind time and handed to a PersonalDynamicsItemView. Every
 * change calls notifyDataSetChanged, so the whole list rebinds instead of animating single rows.
 */
package com.youku.laifeng.dynamicpage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.laifeng.dynamicitem.item.BaseDynamicsItem;
import com.youku.laifeng.dynamicitem.item.DynamicsPicTextItem;
import com.youku.laifeng.dynamicitem.item.DynamicsReplayItem;
import com.youku.laifeng.dynamicitem.item.DynamicsTextItem;
import com.youku.laifeng.dynamicitem.item.DynamicsVideoItem;
import com.youku.laifeng.dynamicitem.model.DynamicsItemModel;
import com.youku.laifeng.dynamicitem.model.DynamicsPhotoModel;
import com.youku.laifeng.dynamicitem.model.DynamicsTopicModel;
import com.youku.laifeng.dynamicitem.widget.PersonalDynamicsItemView;
import com.youku.laifeng.dynamicpage.listener.DycLoadStateListener;
import com.youku.laifeng.dynamicpage.model.DycAnchorModel;
import com.youku.laifeng.dynamicpage.model.DycItemListData;
import com.youku.laifeng.dynamicpage.widget.AttLiveRecyclerView;
import com.youku.laifeng.dynamicpage.widget.DycTopicRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a dynamics feed page: the live anchors (followed ones, else recommended ones), the
 * topics, one card per feed, and a footer that tells the load-more state (17 loading more, 18 no
 * more, 19 failed, 20 nothing) and asks the page for more when tapped.
 */
public class DynamicFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row view types; TYPE_FOOTER also covers any position that is neither a header nor a feed.
     */
    private static final int TYPE_ANCHORS = 1;
    private static final int TYPE_TOPICS = 2;
    private static final int TYPE_FEED = 3;
    private static final int TYPE_FOOTER = 4;

    private final Context context;
    private final DycLoadStateListener loadStateListener;
    private final String pageFrom;
    /**
     * Final and changed in place; getFeedList hands out this same live list.
     */
    private final List<DynamicsItemModel> feeds = new ArrayList<>();
    /**
     * Reassigned to the caller's list rather than filled, unlike feeds.
     */
    private List<DycAnchorModel> anchors = new ArrayList<>();
    private List<DynamicsTopicModel> topics = new ArrayList<>();
    /**
     * Zero means no footer row at all, whatever the feed count.
     */
    private int footerState = 0;

    public DynamicFeedAdapter(Context context, DycLoadStateListener loadStateListener, String pageFrom) {
        this.context = context;
        this.loadStateListener = loadStateListener;
        this.pageFrom = pageFrom;
    }

    /** Replaces the rows with a first page. */
    public void setData(DycItemListData data) {
        // Cleared instead of replaced because the field is final.
        feeds.clear();
        anchors = new ArrayList<>();
        topics = new ArrayList<>();
        if (data != null) {
            if (data.feeds != null) {
                feeds.addAll(data.feeds);
            }
            // Followed anchors win; an empty followed list falls back to recAnchors, e.g. 0
            // followed and 3 recommended shows the 3 recommended.
            if (data.anchors != null && !data.anchors.isEmpty()) {
                anchors = data.anchors;
            } else if (data.recAnchors != null) {
                anchors = data.recAnchors;
            }
            if (data.topics != null) {
                topics = data.topics;
            }
        }
        notifyDataSetChanged();
    }

    /** Adds the feeds of a further page; offset is where the next page starts. */
    public void appendData(DycItemListData data, int offset) {
        // An empty page returns early without notifying, so the rows stay as they were.
        if (data == null || data.feeds == null || data.feeds.isEmpty()) {
            return;
        }
        // No de-duplication: a feed sent in two pages shows twice.
        feeds.addAll(data.feeds);
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        // Any value is accepted; 0 hides the footer on the next layout.
        footerState = state;
        notifyDataSetChanged();
    }

    public boolean isFeedListEmpty() {
        return feeds.isEmpty();
    }

    public List<DynamicsItemModel> getFeedList() {
        return feeds;
    }

    /** The feed shown at an adapter position, or null for the other rows. */
    public DynamicsItemModel getFeedAt(int position) {
        // With both header rows, position 2 gives feeds[0]; position 0 gives -2 and position 2 +
        // size is the footer, both null.
        int index = position - headerCount();
        return index >= 0 && index < feeds.size() ? feeds.get(index) : null;
    }

    private boolean hasAnchors() {
        return anchors != null && !anchors.isEmpty();
    }

    private boolean hasTopics() {
        return topics != null && !topics.isEmpty();
    }

    private int headerCount() {
        return (hasAnchors() ? 1 : 0) + (hasTopics() ? 1 : 0);
    }

    private boolean hasFooter() {
        // The footer also needs at least one feed, so an empty feed list shows no footer.
        return footerState != 0 && !feeds.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Anchors, no topics, 5 feeds and state 17 give 1 + 5 + 1 = 7 rows.
        return headerCount() + feeds.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasAnchors() && position == 0) {
            return TYPE_ANCHORS;
        }
        // The topics row sits at 0 without anchors and at 1 with them.
        if (hasTopics() && position == (hasAnchors() ? 1 : 0)) {
            return TYPE_TOPICS;
        }
        // Every position after the feeds falls through to the footer.
        return getFeedAt(position) != null ? TYPE_FEED : TYPE_FOOTER;
    }

    @Override
    public long getItemId(int position) {
        int type = getItemViewType(position);
        if (type != TYPE_FEED) {
            // Header and footer rows get ids -1 to -4, which never meet the positive feed ids.
            return -type;
        }
        DynamicsItemModel model = getFeedAt(position);
        // feedId is preferred and dataId is the fallback.
        String key = model.feedId != null ? model.feedId : model.dataId;
        // Masking the hash to unsigned and adding 1 keeps ids from 1 to 4294967296, e.g. a hash of
        // -1 becomes 4294967296; feeds with no key get position + 100.
        return key != null ? (key.hashCode() & 0xffffffffL) + 1 : position + 100;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_ANCHORS:
                // Views are built in code, not inflated, so layout params are set below.
                view = new AttLiveRecyclerView(context);
                break;
            case TYPE_TOPICS:
                view = new DycTopicRecyclerView(context);
                break;
            case TYPE_FEED:
                PersonalDynamicsItemView itemView = new PersonalDynamicsItemView(context);
                itemView.setFrom(pageFrom);
                view = itemView;
                break;
            default:
                TextView footer = new TextView(context);
                footer.setGravity(Gravity.CENTER);
                // 16dp turned into pixels, e.g. density 2.0 gives 32px of top and bottom padding.
                int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
                footer.setPadding(0, padding, 0, padding);
                view = footer;
                break;
        }
        // Full width and content height, since a view made in code has no params of its own.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        switch (getItemViewType(position)) {
            case TYPE_ANCHORS:
                ((AttLiveRecyclerView) view).setData(anchors);
                break;
            case TYPE_TOPICS:
                ((DycTopicRecyclerView) view).setData(topics);
                break;
            case TYPE_FEED:
                // A fresh item is built on every bind from the current model.
                BaseDynamicsItem item = toItem(getFeedAt(position));
                // The item gets its index in the feed list, not its adapter position.
                item.setPosition(position - headerCount());
                ((PersonalDynamicsItemView) view).setData(item);
                break;
            default:
                bindFooter((TextView) view);
                break;
        }
    }

    private void bindFooter(final TextView footer) {
        // Only 17 and 19 are enabled, and a disabled view does not deliver clicks, so only those
        // states can ask for more.
        footer.setEnabled(footerState == 17 || footerState == 19);
        switch (footerState) {
            case 17:
                footer.setText("加载更多");
                break;
            case 18:
                footer.setText("没有更多了");
                break;
            case 19:
                footer.setText("加载失败，点击重试");
                break;
            // Every other state, 20 included, shows the "nothing" text.
            default:
                footer.setText("暂无内容");
                break;
        }
        // Set on every bind; the listener gets the footer view and decides what to load.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadStateListener != null) {
                    loadStateListener.updateFooterView(v);
                }
            }
        });
    }

    /** The card's item for a feed, by its data type (picture text, short video, replay, else text). */
    private static BaseDynamicsItem toItem(DynamicsItemModel model) {
        BaseDynamicsItem item;
        // Constant-first equals lets a null dataType fall through to the text item.
        if (BaseDynamicsItem.TYPE_PICTEXT.equals(model.dataType)) {
            item = new DynamicsPicTextItem();
        } else if (BaseDynamicsItem.TYPE_VIDEO.equals(model.dataType)) {
            item = new DynamicsVideoItem();
        } else if (BaseDynamicsItem.TYPE_REPLAY.equals(model.dataType)) {
            item = new DynamicsReplayItem();
        } else {
            item = new DynamicsTextItem();
        }
        item.setContent(model.content);
        item.setNick(model.pubName);
        item.setAvatarUrl(model.pubUrl);
        item.setGender(model.userGender);
        item.setAge(model.userAge);
        item.setDistance(model.distance);
        // Falls back to createTime when publishTime is missing.
        item.setPublishTime(model.publishTime != null ? model.publishTime : model.createTime);
        item.setCommentNum(model.commentNum);
        item.setPraiseNum(model.likeNum);
        item.setPraise(model.liked);
        item.setOnline(model.isOnline);
        item.setRoomId(model.roomId);
        item.setRoomVO(model.roomVO);
        item.setPlayUrl(model.playUrl);
        item.setReplayUrl(model.replayUrl);
        item.setVideoUrl(model.videoUrl);
        item.setVideoId(model.videoId);
        item.setDuration(model.duration);
        item.setWatchNum(model.totalVv);
        item.setType(model.dataType);
        item.setBid(model.dataId);
        item.setYid(model.pubYid);
        item.setYtid(model.pubYtid);
        item.setRealPerson(model.realPerson);
        item.setCoverImages(model.coverImages);
        item.setBgImages(model.bgImages);
        item.setVideoBizStatus(model.bizStatus);
        // topicVO wins; otherwise only the first entry of topics is shown.
        if (model.topicVO != null) {
            item.setTopic(model.topicVO);
        } else if (model.topics != null && !model.topics.isEmpty()) {
            item.setTopic(model.topics.get(0));
        }
        List<String> smallPic = new ArrayList<>();
        List<String> bigPic = new ArrayList<>();
        if (model.pics != null) {
            for (DynamicsPhotoModel photo : model.pics) {
                // Photos with no images are skipped, so smallPic and bigPic stay the same length
                // and in step.
                if (photo == null || photo.images == null || photo.images.isEmpty()) {
                    continue;
                }
                // First variant as thumbnail, last as full size; a single variant fills both with
                // the same URL.
                smallPic.add(photo.images.get(0).url);
                bigPic.add(photo.images.get(photo.images.size() - 1).url);
            }
        }
        item.setSmallPic(smallPic);
        item.setBigPic(bigPic);
        return item;
    }
}
