/*
 * Shows the settings rows in one RecyclerView. getItemViewType asks each item's type method,
 * passing this adapter, whose a overloads return one constant per item class. onCreateViewHolder
 * builds a photo wall, a recorder or a text holder, and onBindViewHolder fills it according to the
 * item's class. Clicks on text and tag rows go to the one ItemClickListener with a type string and
 * the holder's current position. The voice row's delete and the photo wall cells call the hosting
 * PersonalSettingActivity directly when the view's context is that activity.
 */
package com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.personalpage.R;
import com.youku.laifeng.personalpage.personalsetting.activity.PersonalSettingActivity;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.c.b;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.holder.AvatarHolder;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.holder.PhotoWallHolder;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.holder.RecorderHolder;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.holder.TextItemHolder;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item.BaseSettingItem;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item.CommonItem;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item.PhotoItem;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item.PhotoWallItem;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item.RecorderItem;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item.TagInActivityItem;
import com.youku.laifeng.personalpage.voicerecoder.SoundPlayerView;

import java.util.List;

/**
 * The rows of the personal settings screen: photo wall, voice, tags and text rows; each item
 * gives its view type through this adapter's type factory. Only the own page reacts to clicks.
 */
public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements b {

    /**
     * These view type constants are returned by the a overloads; TYPE_TEXT and TYPE_TAGS both get
     * the text row layout in onCreateViewHolder.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_PHOTO_WALL = 1;
    private static final int TYPE_RECORDER = 2;
    private static final int TYPE_TAGS = 3;

    public interface ItemClickListener {
        void onItemClick(String type, int position);
    }

    /**
     * The rows and their order come from the caller's list, which is kept as given; positions
     * passed to the listener index into it.
     */
    private final List<BaseSettingItem> mItems;
    /**
     * Only the photo wall cells read this; text and tag rows report clicks whatever its value.
     */
    private final boolean mSelfPage;
    private ItemClickListener mListener;

    public SettingAdapter(List<BaseSettingItem> items, boolean selfPage) {
        mItems = items;
        mSelfPage = selfPage;
    }

    public void setItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int a(CommonItem item) {
        return TYPE_TEXT;
    }

    @Override
    public int a(PhotoWallItem item) {
        return TYPE_PHOTO_WALL;
    }

    @Override
    public int a(RecorderItem item) {
        return TYPE_RECORDER;
    }

    @Override
    public int a(TagInActivityItem item) {
        return TYPE_TAGS;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item's type method, given this adapter. A new item class
        // therefore needs its view type handled in onCreateViewHolder and onBindViewHolder as
        // well.
        return mItems.get(position).type(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_PHOTO_WALL) {
            return new PhotoWallHolder(inflater.inflate(R.layout.lf_setting_item_photo_wall, parent, false));
        } else if (viewType == TYPE_RECORDER) {
            return new RecorderHolder(inflater.inflate(R.layout.lf_setting_item_recorder, parent, false));
        }
        // TYPE_TEXT and TYPE_TAGS both fall through to the text layout, which is why the tag row
        // is bound through a TextItemHolder.
        return new TextItemHolder(inflater.inflate(R.layout.lf_setting_item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        BaseSettingItem item = mItems.get(position);
        // Binding goes by the item's class, not by the view type, so each cast holds only while
        // each class keeps the view type that creates the matching holder.
        if (item instanceof PhotoWallItem) {
            bindPhotoWall((PhotoWallHolder) holder, (PhotoWallItem) item);
        } else if (item instanceof RecorderItem) {
            bindRecorder((RecorderHolder) holder, (RecorderItem) item);
        } else if (item instanceof TagInActivityItem) {
            TextItemHolder textHolder = (TextItemHolder) holder;
            textHolder.subjectView.setText("");
            // The tag row shows no subject and all tags joined by two spaces; for example, [a, b]
            // shows "a  b". Its clicks report the type 我的标签.
            textHolder.descView.setText(TextUtils.join("  ", ((TagInActivityItem) item).tags));
            setClick(holder.itemView, "我的标签", holder);
        } else if (item instanceof CommonItem) {
            CommonItem common = (CommonItem) item;
            TextItemHolder textHolder = (TextItemHolder) holder;
            textHolder.subjectView.setText(common.subject);
            textHolder.descView.setText(common.desc);
            if (common.clickable) {
                // A row's click type is its explicit type when set, otherwise its subject text.
                // Non-clickable rows clear the click listener because a recycled view may still
                // carry one from an earlier row.
                setClick(holder.itemView, common.type != null ? common.type : common.subject, holder);
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    private void setClick(View view, final String type, final RecyclerView.ViewHolder holder) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at tap time and may be NO_POSITION (-1) while the row
                    // is being removed.
                    mListener.onItemClick(type, holder.getAdapterPosition());
                }
            }
        });
    }

    private void bindRecorder(RecorderHolder holder, RecorderItem item) {
        final SoundPlayerView playerView = holder.playerView;
        playerView.setPositionFrom("from_person_setting_edit");
        playerView.setOnDeleteRecorderListener(new SoundPlayerView.OnDeleteRecorderListener() {
            @Override
            public void onRecorderDeleted() {
                // Deleting the recording clears the voice on the hosting settings activity; with
                // any other context nothing else happens here.
                if (playerView.getContext() instanceof PersonalSettingActivity) {
                    ((PersonalSettingActivity) playerView.getContext()).clearVoice();
                }
            }
        });
        playerView.setPlayUrl(item.url);
        if (!TextUtils.isEmpty(item.time)) {
            playerView.setSoundDuration(item.time);
        }
    }

    private void bindPhotoWall(PhotoWallHolder holder, PhotoWallItem item) {
        RecyclerView photoView = holder.getPhotoRecyclerView();
        // A new 4-column grid manager and a new inner adapter are set on every bind, so the wall
        // always shows the item's current photo list.
        photoView.setLayoutManager(new GridLayoutManager(photoView.getContext(), 4));
        photoView.setAdapter(new PhotoAdapter(item.photos));
    }

    /** The cells of the photo wall: an empty cell ("url") picks a new photo, a photo opens the preview. */
    private class PhotoAdapter extends RecyclerView.Adapter<AvatarHolder> {
        private final List<PhotoItem> mPhotos;

        PhotoAdapter(List<PhotoItem> photos) {
            mPhotos = photos;
        }

        @Override
        public AvatarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AvatarHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lf_setting_item_avatar, parent, false));
        }

        @Override
        public void onBindViewHolder(final AvatarHolder holder, int position) {
            final PhotoItem photo = mPhotos.get(position);
            // The literal "url" marks the empty cell. Its image is cleared instead of loaded, so a
            // recycled cell shows no earlier photo.
            if ("url".equals(photo.url)) {
                holder.getAvatarView().setImageDrawable(null);
            } else {
                ImageLoader.getInstance().displayImage(photo.url, holder.getAvatarView());
            }
            holder.getStatusView().setText(photo.status);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the own page opens the selection, and only when the cell's context is
                    // the settings activity; the empty cell passes its "url" marker as the url.
                    if (mSelfPage && v.getContext() instanceof PersonalSettingActivity) {
                        ((PersonalSettingActivity) v.getContext())
                                .handleAvatarSelect(photo.url, holder.getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPhotos == null ? 0 : mPhotos.size();
        }
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }
}
