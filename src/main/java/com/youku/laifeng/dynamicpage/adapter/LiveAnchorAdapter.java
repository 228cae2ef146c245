/*
 * Fills a horizontal RecyclerView with anchors. setDatas copies the given list into the adapter's
 * own list and redraws. onCreateViewHolder builds each cell in code with no layout file, and
 * onBindViewHolder fills the avatar and name and wires the tap. The tap only posts an app-protocol
 * event on the default EventBus, so whoever subscribes to that event decides what the link opens.
 */
package com.youku.laifeng.dynamicpage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.dynamicpage.model.DycAnchorModel;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The live anchors of the dynamics page in a horizontal strip: avatar and name; a tap opens the
 * anchor's room by its link.
 */
public class LiveAnchorAdapter extends RecyclerView.Adapter<LiveAnchorAdapter.AnchorHolder> {

    private final Context context;
    /**
     * The adapter keeps its own copy, so later changes to the caller's list do not show until
     * setDatas is called again.
     */
    private final List<DycAnchorModel> datas = new ArrayList<>();

    public LiveAnchorAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<DycAnchorModel> list) {
        // The whole content is replaced on each call, and a null list leaves the strip empty.
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public AnchorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Sizes go through dip2px: 6dp of padding on each side, a 56dp square avatar, and a name
        // capped at 64dp that stays on one line and ends in an ellipsis.
        layout.setPadding(UIUtil.dip2px(6), 0, UIUtil.dip2px(6), 0);
        ImageView avatar = new ImageView(context);
        layout.addView(avatar, new LinearLayout.LayoutParams(UIUtil.dip2px(56), UIUtil.dip2px(56)));
        TextView name = new TextView(context);
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setMaxWidth(UIUtil.dip2px(64));
        layout.addView(name);
        return new AnchorHolder(layout, avatar, name);
    }

    @Override
    public void onBindViewHolder(AnchorHolder holder, int position) {
        final DycAnchorModel model = datas.get(position);
        holder.name.setText(model.anchorName);
        ImageLoader.getInstance().displayImage(model.anchorUrl, holder.avatar, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
        // The listener is set again on every bind, so a recycled cell opens the anchor at its
        // current position and not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // newLinkUrl wins when it is non-empty; for example, an empty newLinkUrl with a
                // set roomUrl opens roomUrl, and when both are empty nothing is posted.
                String link = !TextUtils.isEmpty(model.newLinkUrl) ? model.newLinkUrl : model.roomUrl;
                if (!TextUtils.isEmpty(link)) {
                    EventBus.getDefault().post(new AppEvents.AppProtocolEvent(context, link));
                }
            }
        });
    }

    /**
     * Holds the two child views made in onCreateViewHolder, so binding needs no view lookups.
     */
    static class AnchorHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        AnchorHolder(View itemView, ImageView avatar, TextView name) {
            super(itemView);
            this.avatar = avatar;
            this.name = name;
        }
    }
}
