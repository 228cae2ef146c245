/*
 * Binds a horizontal list of sticker choices, each an image with a caption, and keeps one item
 * highlighted as the selection. updateData supplies parallel caption and image lists, and the
 * image list sets the item count. A click repaints the old and new selections through partial
 * rebinds with payload 0 or 1, remembers the clicked position, then reports it to the registered
 * listener. setItemClickPosition sends the same 0 or 1 payload from outside, for example to clear
 * every highlight.
 */
package com.youku.ykmediasdk.beautyview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.ykmediasdk.R;

import java.util.ArrayList;
import java.util.List;

public class MediaSDKRecyclerViewAdapterForSticker extends RecyclerView.Adapter<MediaSDKRecyclerViewAdapterForSticker.ViewHolder> {
    private static transient IpChange $ipChange;

    /**
     * Adapter position of the highlighted item; -1 means nothing is selected. Only item clicks
     * change it.
     */
    private int mPrevClickPosition = -1;//记录道具选中的的position
    private ArrayList<String> mTextData;
    private ArrayList<Drawable> mDrawableData;
    private OnItemClickListener onItemClickListener;
    private Context mContext;

    public MediaSDKRecyclerViewAdapterForSticker(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces both lists and triggers a full rebind. Positions index both lists, so the caption
     * list must hold at least as many entries as the image list or binding throws.
     */
    public void updateData(ArrayList<String> textData, ArrayList<Drawable> drawableData){
        IpChange change = $ipChange;
        // Same in every method here: when AndroidInstantRuntime.support accepts $ipChange for this
        // key, ipc$dispatch receives this and the arguments and the local body is skipped.
        if (AndroidInstantRuntime.support(change, "2058")) {
            change.ipc$dispatch("2058", new Object[]{this, textData, drawableData});
            return;
        }
        this.mTextData = textData;
        this.mDrawableData = drawableData;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2060")) {
            change.ipc$dispatch("2060", new Object[]{this, onItemClickListener});
            return;
        }
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2071")) {
            return (ViewHolder) change.ipc$dispatch("2071", new Object[]{this, parent, viewType});
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mediasdk_sticker_setting_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Binds nothing itself; because the payload overload below is overridden, RecyclerView routes
     * binding there.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2073")) {
            change.ipc$dispatch("2073", new Object[]{this, holder, position});
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position, List<Object> payloads) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2087")) {
            change.ipc$dispatch("2087", new Object[]{this, holder, position, payloads});
            return;
        }
        // An empty payload list means a full bind: caption, image, highlight taken from
        // mPrevClickPosition, and a fresh click listener.
        if (payloads.isEmpty()) {
            holder.mTextView.setText(mTextData.get(position));
            //绑定时更新道具的选中状态
            if (mPrevClickPosition >= 0 && mPrevClickPosition == position) {
                holder.mBtnView.setBackgroundResource(R.drawable.mediasdk_beauty_customize_item_selected_bg);
                holder.mTextView.setTextColor(0xffffbf78);
            } else {
                // Background and padding are reset because a recycled holder may still carry the
                // highlighted look from another position.
                holder.mBtnView.setBackgroundResource(0);
                holder.mBtnView.setPadding(0,0,0,0);
                holder.mTextView.setTextColor(0xff333333);
            }
            Drawable drawable = mDrawableData.get(position);
            holder.mBtnView.setImageDrawable(drawable);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "2124")) {
                        change.ipc$dispatch("2124", new Object[]{this, v});
                        return;
                    }
                    // Reads the holder's current layout position rather than the captured one,
                    // which can be stale once items shift. Example: with previous 2, a click on 0
                    // sends payload 0 to item 2 and payload 1 to item 0, then stores 0; clicking
                    // item 0 again only resends payload 1.
                    final int clickPosition = holder.getLayoutPosition();
                    if (mPrevClickPosition >= 0 && mPrevClickPosition != clickPosition) {//当前点击的item和之前点击的item需要更新状态
                        notifyItemChanged(mPrevClickPosition, 0);
                    }
                    notifyItemChanged(clickPosition, 1);
                    mPrevClickPosition = clickPosition;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, clickPosition);
                    }
                }
            });
        } else {
            // Only the first payload is read, unboxed from the Integer passed to
            // notifyItemChanged. Values other than 0 and 1 leave the view unchanged.
            int updateValue = ((int) payloads.get(0));
            switch (updateValue) {
                case 0://selected = false
                    holder.mBtnView.setBackgroundResource(0);
                    holder.mBtnView.setPadding(0,0,0,0);
                    holder.mTextView.setTextColor(0xff333333);
                    break;
                case 1://selected = true
                    holder.mBtnView.setBackgroundResource(R.drawable.mediasdk_beauty_customize_item_selected_bg);
                    holder.mTextView.setTextColor(0xffffbf78);
                    break;
            }
        }

        // Only the first item gets a left margin of dip2px(mContext, 3); others are set to 0 so a
        // recycled holder drops it. This runs for full and partial binds alike.
        if(position == 0) {
            ((ViewGroup.MarginLayoutParams)holder.itemView.getLayoutParams())
                    .leftMargin = MediaSDKDensityUtil.dip2px(mContext,3);
        }else {
            ((ViewGroup.MarginLayoutParams)holder.itemView.getLayoutParams()).leftMargin = 0;
        }
    }

    @Override
    public int getItemCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2115")) {
            return (Integer) change.ipc$dispatch("2115", new Object[]{this});
        }
        // The count follows the image list only; before updateData it is null, giving 0.
        return mDrawableData == null ? 0 : mDrawableData.size();
    }

    /**
     * Sends a 0 or 1 payload to one position and ignores negative positions. mPrevClickPosition
     * stays as it was, so a later full bind still highlights the remembered item.
     */
    public void setItemClickPosition(int pos, boolean selected) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2117")) {
            change.ipc$dispatch("2117", new Object[]{this, pos, selected});
            return;
        }
        if (pos >= 0) {
            notifyItemChanged(pos, selected ? 1 : 0);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mBtnView;
        TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mBtnView = (ImageView) itemView.findViewById(R.id.sticker_setting_image);
            mTextView = (TextView) itemView.findViewById(R.id.sticker_setting_text);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
