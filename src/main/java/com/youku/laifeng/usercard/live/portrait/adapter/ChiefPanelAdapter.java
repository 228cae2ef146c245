/*
 * Shows a row of round avatars from the face URLs of a panel's managers or hosts. Each constructor
 * keeps only the faceUrl of every entry, in order, so the ids are not kept. Every entry gets one
 * ImageView, and binding loads its avatar through the image service and sets a click listener that
 * reports whether the entry's URL is empty.
 */
package com.youku.laifeng.usercard.live.portrait.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.usercard.live.landscape.bean.ChiefPanelHostModel;
import com.youku.laifeng.usercard.live.landscape.bean.ChiefPanelManagerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The avatars of one row of the voice room chief panel (its managers, or its hosts). A tap tells
 * the listener the tapped view and whether its entry is empty (has no avatar).
 */
public class ChiefPanelAdapter extends RecyclerView.Adapter<ChiefPanelAdapter.AvatarHolder> {
    private static final int AVATAR_SIZE_DP = 40;

    public interface ItemClickListener {
        void onItemClick(boolean isEmpty, View child);
    }

    private final Context mContext;
    /**
     * One entry per row member, null or empty where that member has no avatar.
     */
    private final List<String> mFaceUrls = new ArrayList<>();
    private ItemClickListener mItemClickListener;

    public ChiefPanelAdapter(Context context, List<ChiefPanelManagerModel> managers) {
        mContext = context;
        if (managers != null) {
            for (ChiefPanelManagerModel manager : managers) {
                mFaceUrls.add(manager.faceUrl);
            }
        }
    }

    public ChiefPanelAdapter(Context context, List<ChiefPanelHostModel> hosts, boolean hostRow) {
        mContext = context;
        if (hosts != null) {
            for (ChiefPanelHostModel host : hosts) {
                mFaceUrls.add(host.faceUrl);
            }
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mFaceUrls.size();
    }

    @Override
    public AvatarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        // A fixed 40dp square whatever the parent's size; the holder's view is the ImageView
        // itself.
        int size = UIUtil.dip2px(AVATAR_SIZE_DP);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new AvatarHolder(imageView);
    }

    @Override
    public void onBindViewHolder(AvatarHolder holder, int position) {
        final String faceUrl = mFaceUrls.get(position);
        if (!TextUtils.isEmpty(faceUrl) && ServiceLocator.getService(IImageFacotry.class) != null) {
            ServiceLocator.getService(IImageFacotry.class).displayRound(faceUrl, holder.avatarView);
        } else {
            // Clearing the drawable keeps a recycled view from showing an earlier avatar when the
            // URL is empty or no image service is registered.
            holder.avatarView.setImageDrawable(null);
        }
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // Empty means the URL is null or empty; a URL that went unshown for lack of an
                    // image service still counts as not empty.
                    mItemClickListener.onItemClick(TextUtils.isEmpty(faceUrl), v);
                }
            }
        });
    }

    static class AvatarHolder extends RecyclerView.ViewHolder {
        final ImageView avatarView;

        AvatarHolder(ImageView itemView) {
            super(itemView);
            avatarView = itemView;
        }
    }
}
