/*
 * Shows the media list from bindImages, shifted by one when the camera cell leads, and marks each
 * item that is in the selection. Selection changes go through toggleSelect. It edits the
 * LocalMediaManager selection, copies it back into selectImages, renumbers it and rebinds every
 * cell before telling the listener. Items are matched to the selection by path. Videos are dimmed
 * and ignored while setVideoDisabled(true) is in force.
 */
package com.youku.laifeng.ugcpub.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.manager.LocalMediaManager;
import com.youku.laifeng.ugcpub.model.LocalMedia;
import com.youku.laifeng.ugcpub.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The album grid: an optional camera cell first, then the media. Tapping the check mark selects
 * or unselects an item (up to maxSelectNum, numbered in selection order when numberMode is on);
 * tapping the item itself opens it (in single mode, or when preview is enabled), else it toggles
 * the selection. The selection is the one LocalMediaManager shares with the publish screen.
 * Videos can be turned off while pictures are picked.
 */
public class PictureGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_MEDIA = 2;

    private final Context context;
    private final boolean showCamera;
    private final int maxSelectNum;
    private final int selectMode;
    private final boolean enablePreview;
    private final boolean previewVideo;
    private final boolean numberMode;
    private final int checkedBoxDrawable;
    /**
     * The only setting that can change after construction; setVideoDisabled rebinds so the dimming
     * and the click guards follow it.
     */
    private boolean videoDisabled;
    private final List<LocalMedia> images = new ArrayList<>();
    /**
     * Selection in selection order. After a toggle it mirrors LocalMediaManager, and its positions
     * give the numbers shown on the checks.
     */
    private final List<LocalMedia> selectImages = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onCameraClick();

        void onMediaSelectionChanged(List<LocalMedia> selectImages);

        void onItemClick(LocalMedia media, int position);
    }

    public PictureGridAdapter(Context context, boolean showCamera, int maxSelectNum, int selectMode,
                              boolean enablePreview, boolean previewVideo, boolean numberMode, int checkedBoxDrawable) {
        this.context = context;
        this.showCamera = showCamera;
        this.maxSelectNum = maxSelectNum;
        this.selectMode = selectMode;
        this.enablePreview = enablePreview;
        this.previewVideo = previewVideo;
        this.numberMode = numberMode;
        this.checkedBoxDrawable = checkedBoxDrawable;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindImages(List<LocalMedia> list) {
        images.clear();
        // Copied into the adapter's own list, so later changes to the caller's list do not show
        // until the next bind.
        images.addAll(list);
        notifyDataSetChanged();
    }

    public void bindSelectImages(List<LocalMedia> list) {
        // Copied first, so that passing getSelectedImages() itself (the same list) does not lose
        // the items when that list is cleared.
        List<LocalMedia> copy = new ArrayList<>(list);
        selectImages.clear();
        selectImages.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<LocalMedia> getImages() {
        return images;
    }

    public List<LocalMedia> getSelectedImages() {
        return selectImages;
    }

    public void setVideoDisabled(boolean disabled) {
        this.videoDisabled = disabled;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_MEDIA;
    }

    @Override
    public int getItemCount() {
        // One extra cell for the camera: 10 media give 11 cells.
        return showCamera ? images.size() + 1 : images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_CAMERA) {
            return new CameraHolder(inflater.inflate(R.layout.lf_ugc_publish_picture_grid_item_camera, parent, false));
        }
        return new MediaHolder(inflater.inflate(R.layout.lf_ugc_publish_picture_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CameraHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCameraClick();
                    }
                }
            });
            return;
        }
        final MediaHolder mediaHolder = (MediaHolder) holder;
        // Maps the adapter position to a media index: with the camera shown, position 3 is
        // images[2]. This index, not the position, goes to onItemClick.
        final int index = showCamera ? position - 1 : position;
        final LocalMedia media = images.get(index);
        ImageLoader.getInstance().displayImage("file://" + media.getPath(), mediaHolder.image);
        // Type 2 is taken as video: it shows a duration and never a check mark.
        boolean isVideo = media.getType() == 2;
        mediaHolder.duration.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        if (isVideo) {
            mediaHolder.duration.setText(DensityUtils.formatDuration(media.getDuration()));
        }
        // Only a video is ever off, and only while videos are disabled: it is drawn at 40%
        // opacity, and both click handlers ignore it.
        final boolean enabled = !(isVideo && videoDisabled);
        mediaHolder.image.setAlpha(enabled ? 1f : 0.4f);
        mediaHolder.check.setVisibility(selectMode == 2 || isVideo ? View.GONE : View.VISIBLE);
        // Zero keeps the layout's own check background.
        if (checkedBoxDrawable != 0) {
            mediaHolder.check.setBackgroundResource(checkedBoxDrawable);
        }
        // -1 when unselected; otherwise the shown number is its place plus one, so the third pick
        // shows 3 when numberMode is on.
        int selectedIndex = indexOf(media);
        mediaHolder.check.setSelected(selectedIndex >= 0);
        mediaHolder.check.setText(numberMode && selectedIndex >= 0 ? String.valueOf(selectedIndex + 1) : "");
        mediaHolder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enabled) {
                    toggleSelect(media);
                }
            }
        });
        mediaHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!enabled) {
                    return;
                }
                boolean isVideoItem = media.getType() == 2;
                // selectMode 2 always opens the item. Otherwise videos open when previewVideo is
                // set and pictures when enablePreview is set, and anything else toggles the
                // selection.
                if (selectMode == 2 || (isVideoItem ? previewVideo : enablePreview)) {
                    if (listener != null) {
                        listener.onItemClick(media, index);
                    }
                } else {
                    toggleSelect(media);
                }
            }
        });
    }

    /** Picks or drops the item in the shared selection (LocalMediaManager) and shows the result. */
    private void toggleSelect(LocalMedia media) {
        // Removing has no limit. Adding is refused with a toast once the selection holds
        // maxSelectNum items; for example, the tenth pick with a limit of 9.
        if (indexOf(media) >= 0) {
            LocalMediaManager.getInstance().removeMedia(media);
        } else {
            if (selectImages.size() >= maxSelectNum) {
                Toast.makeText(context, "最多可以选择" + maxSelectNum + "张", Toast.LENGTH_SHORT).show();
                return;
            }
            LocalMediaManager.getInstance().addMedia(media);
        }
        selectImages.clear();
        // Rebuilt from the manager instead of edited here, so it matches whatever the manager
        // holds, in the manager's order.
        selectImages.addAll(LocalMediaManager.getInstance().getSelectedMedia());
        // Renumbers from 1: dropping the second of three makes the old third number 2.
        for (int i = 0; i < selectImages.size(); i++) {
            selectImages.get(i).setNum(i + 1);
        }
        // Full rebind, because one toggle can change the numbers of other cells.
        notifyDataSetChanged();
        if (listener != null) {
            // A copy, so the listener cannot change the adapter's list.
            listener.onMediaSelectionChanged(new ArrayList<>(selectImages));
        }
    }

    private int indexOf(LocalMedia media) {
        // Linear search by path, so another LocalMedia object with the same path counts as
        // selected; a null path in the selection never matches.
        for (int i = 0; i < selectImages.size(); i++) {
            String path = selectImages.get(i).getPath();
            if (path != null && path.equals(media.getPath())) {
                return i;
            }
        }
        return -1;
    }

    static class CameraHolder extends RecyclerView.ViewHolder {
        CameraHolder(View itemView) {
            super(itemView);
        }
    }

    static class MediaHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView duration;
        final TextView check;

        MediaHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.lf_ugc_pic_grid_image);
            duration = (TextView) itemView.findViewById(R.id.lf_ugc_pic_grid_duration);
            check = (TextView) itemView.findViewById(R.id.lf_ugc_pic_grid_check);
        }
    }
}
