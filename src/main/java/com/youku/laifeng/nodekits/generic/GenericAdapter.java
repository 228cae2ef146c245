/*
 * Feeds a RecyclerView with node models whose data field holds JSON: the sub type picks one of
 * four view classes, binding parses the JSON into a GenericModel and hands its data item to the
 * view, and a tap posts the item's action link on the EventBus. setNodeModels replaces the list,
 * addNodeModels appends a page, and the load-more listener is called from binding, so paging
 * follows scrolling.
 */
package com.youku.laifeng.nodekits.generic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.nodekits.childview.DefaultView;
import com.youku.laifeng.nodekits.childview.ImgView;
import com.youku.laifeng.nodekits.childview.VideoView;
import com.youku.laifeng.nodekits.childview.VoiceView;
import com.youku.laifeng.nodekits.manager.PageController;
import com.youku.laifeng.nodekits.model.ActionInfoModel;
import com.youku.laifeng.nodekits.model.GenericNodeModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a node page, each in the view of its sub type (video room, voice room, image, or
 * the default card). Tapping an item hands its action's link to the app's protocol router (an
 * AppProtocolEvent); reaching the last item asks for the next page.
 */
public class GenericAdapter extends RecyclerView.Adapter<GenericAdapter.NodeViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * getItemViewType maps sub types to these codes and onCreateViewHolder maps them back to
     * views, so a new type needs a case in both.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_VOICE = 2;
    private static final int TYPE_IMG = 3;

    private final Context context;
    private final PageController pageController;
    /**
     * Callers' lists are copied into this one, so changing them later does not change the rows
     * shown.
     */
    private final List<GenericNodeModel> nodeModels = new ArrayList<>();
    private OnLoadMoreListener onLoadMoreListener;

    public GenericAdapter(Context context, PageController pageController) {
        this.context = context;
        this.pageController = pageController;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setNodeModels(List<GenericNodeModel> models) {
        // Null empties the list; notifyDataSetChanged redraws every row because old and new items
        // need not match.
        nodeModels.clear();
        if (models != null) {
            nodeModels.addAll(models);
        }
        notifyDataSetChanged();
    }

    public void addNodeModels(List<GenericNodeModel> models) {
        if (models == null || models.isEmpty()) {
            return;
        }
        // Taken before the add: with 20 rows and 10 new ones, positions 20 to 29 are announced.
        int start = nodeModels.size();
        nodeModels.addAll(models);
        notifyItemRangeInserted(start, models.size());
    }

    public GenericNodeModel getNodeModel(int position) {
        // Out-of-range positions give null here, while the other lookups by position would throw.
        if (position < 0 || position >= nodeModels.size()) {
            return null;
        }
        return nodeModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        GenericNodeModel model = nodeModels.get(position);
        // A null data string falls back to the position, and equal data strings give equal ids.
        return model.data == null ? position : model.data.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        String subType = nodeModels.get(position).subType;
        // Case is ignored, so Live and VIDEO both get the video view; a null or unknown sub type
        // gets the default card.
        if ("VIDEO".equalsIgnoreCase(subType) || "LIVE".equalsIgnoreCase(subType)) {
            return TYPE_VIDEO;
        } else if ("VOICE".equalsIgnoreCase(subType)) {
            return TYPE_VOICE;
        } else if ("IMG".equalsIgnoreCase(subType) || "IMAGE".equalsIgnoreCase(subType)) {
            return TYPE_IMG;
        }
        return TYPE_DEFAULT;
    }

    @Override
    public NodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GenericView view;
        switch (viewType) {
            case TYPE_VIDEO:
                view = new VideoView(context);
                break;
            case TYPE_VOICE:
                view = new VoiceView(context);
                break;
            case TYPE_IMG:
                view = new ImgView(context);
                break;
            default:
                view = new DefaultView(context);
                break;
        }
        // The views are built in code, so the row's size is set here: full width, height from its
        // content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new NodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NodeViewHolder holder, int position) {
        GenericNodeModel nodeModel = nodeModels.get(position);
        GenericModel model = null;
        // Empty or unparseable JSON leaves model null, and bindData is then not called for this
        // row.
        if (!TextUtils.isEmpty(nodeModel.data)) {
            try {
                model = JSON.parseObject(nodeModel.data, GenericModel.class);
            } catch (Exception e) {
                model = null;
            }
        }
        final GenericModel.DataItemModel item = model == null ? null : model.data;
        if (item != null) {
            holder.view.bindData(item);
        }
        // A fresh listener on each bind captures this row's item, so a recycled view never opens
        // the row it showed before; without an item a tap does nothing.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    openAction(item.action);
                }
            }
        });
        // Runs on every bind of the last row, so it can fire again for the same row before new
        // items arrive.
        if (position == nodeModels.size() - 1 && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    private void openAction(ActionInfoModel action) {
        if (action == null || TextUtils.isEmpty(action.value)) {
            return;
        }
        // Only a non-empty link gets here; the context travels with it in the event.
        EventBus.getDefault().post(new AppEvents.AppProtocolEvent(context, action.value));
    }

    @Override
    public int getItemCount() {
        return nodeModels.size();
    }

    static class NodeViewHolder extends RecyclerView.ViewHolder {
        final GenericView view;

        NodeViewHolder(GenericView view) {
            super(view);
            this.view = view;
        }
    }
}
