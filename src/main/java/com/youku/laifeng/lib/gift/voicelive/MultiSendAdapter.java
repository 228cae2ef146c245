/*
 * Builds each item in code, a 36dp avatar over a single-line name, and binds it from the shared
 * model list; the checked flag is read only to set the item's alpha. Clicks are passed out with
 * the holder's current adapter position, and whoever changes the models calls resumeData to
 * redraw.
 */
package com.youku.laifeng.lib.gift.voicelive;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;

import java.util.List;

/**
 * The people on the mics of a voice room that a gift can go to: each one's round avatar and name,
 * dimmed while not checked.
 */
public class MultiSendAdapter extends RecyclerView.Adapter<MultiSendAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * Alpha of an item whose model is not checked; checked items are fully opaque.
     */
    private static final float UNCHECKED_ALPHA = 0.4f;

    private final Context mContext;
    /**
     * The caller's list, kept as given, so changes to it show after resumeData; a null list counts
     * as empty.
     */
    private final List<MultiSendGiftModel> mList;
    private OnItemClickListener mOnItemClickListener;

    public MultiSendAdapter(Context context, List<MultiSendGiftModel> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Shows the list again as the models now stand. */
    public void resumeData() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(mContext);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView avatar = new ImageView(mContext);
        int size = UIUtil.dip2px(36);
        item.addView(avatar, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(mContext);
        name.setSingleLine(true);
        // Caps the name at 56dp, a little wider than the avatar, so a long name is clipped rather
        // than widening the item.
        name.setMaxWidth(UIUtil.dip2px(56));
        name.setTextSize(10);
        item.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(item, avatar, name);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MultiSendGiftModel model = mList.get(position);
        ServiceLocator.getService(IImageFacotry.class).displayRound(model.avater, holder.avatar);
        holder.name.setText(model.userName);
        holder.itemView.setAlpha(model.isChecked ? 1f : UNCHECKED_ALPHA);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time, not at bind time, so it stays right
                    // after items move; it can be NO_POSITION (-1) while the list is being laid
                    // out again.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        ViewHolder(View itemView, ImageView avatar, TextView name) {
            super(itemView);
            this.avatar = avatar;
            this.name = name;
        }
    }
}
