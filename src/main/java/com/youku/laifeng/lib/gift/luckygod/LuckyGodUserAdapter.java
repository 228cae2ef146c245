/*
 * Shows a list of nicknames in a RecyclerView, each in a TextView built in code, centred on one
 * line and cut with an ellipsis at the end.
 */
package com.youku.laifeng.lib.gift.luckygod;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The nicknames of the users the lucky god rewarded, one cell each.
 */
public class LuckyGodUserAdapter extends RecyclerView.Adapter<LuckyGodUserAdapter.ViewHolder> {

    private final Context mContext;
    private final List<String> mUserList;

    /**
     * The list is held as given; a null list shows no cells.
     */
    public LuckyGodUserAdapter(Context context, List<String> userList, boolean isRicher) {
        mContext = context;
        mUserList = userList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cells are plain TextViews, so the holder's view is the text itself, full width and as
        // tall as the text.
        TextView name = new TextView(mContext);
        name.setGravity(Gravity.CENTER);
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(name);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(mUserList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cells, so onBindViewHolder is never reached for it.
        return mUserList == null ? 0 : mUserList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}
