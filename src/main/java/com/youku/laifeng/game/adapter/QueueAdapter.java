/*
 * Rows are bound from dataList: the rank is the position plus one, the avatar loads through
 * Phenix, and the nickname and game name are shown. The recall button appears only on the row
 * whose ytid equals that of the user passed to setQueueUser. updateData refills the held list and
 * redraws every row.
 */
package com.youku.laifeng.game.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.game.bean.LFGameQueueItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The users waiting in the game queue, in order (rank, avatar, nickname, game); the row of the
 * current user carries the button that recalls the user's own application.
 */
public class QueueAdapter extends RecyclerView.Adapter<QueueAdapter.QueueHolder> {

    public interface RecallClickListener {
        void onRecallClick();
    }

    private final Context context;
    private final List<LFGameQueueItemModel> dataList;
    private LFGameQueueItemModel queueUser;
    private RecallClickListener recallClickListener;

    public QueueAdapter(Context context, List<LFGameQueueItemModel> list) {
        this.context = context;
        // The caller's list is kept as is, not copied, so updateData also changes it for the
        // caller.
        this.dataList = list != null ? list : new ArrayList<LFGameQueueItemModel>();
    }

    public void setRecallClickListener(RecallClickListener listener) {
        this.recallClickListener = listener;
    }

    /**
     * Does not notify, so the recall button moves only on the next updateData or rebind.
     */
    public void setQueueUser(LFGameQueueItemModel user) {
        this.queueUser = user;
    }

    public void updateData(List<LFGameQueueItemModel> list) {
        // Copying before clearing means that passing the adapter's own list back in does not empty
        // it before addAll.
        List<LFGameQueueItemModel> copy = list != null ? new ArrayList<LFGameQueueItemModel>(list) : null;
        dataList.clear();
        if (copy != null) {
            dataList.addAll(copy);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public QueueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QueueHolder(context);
    }

    @Override
    public void onBindViewHolder(QueueHolder holder, int position) {
        LFGameQueueItemModel item = dataList.get(position);
        // Rank comes from the position, so the first row shows 1 and the third shows 3.
        holder.rank.setText(String.valueOf(position + 1));
        if (!TextUtils.isEmpty(item.avatar)) {
            Phenix.instance().load(item.avatar).into(holder.avatar);
        } else {
            // Clears the avatar so a recycled row does not keep another user's picture.
            holder.avatar.setImageDrawable(null);
        }
        holder.nickname.setText(item.nickname);
        holder.game.setText(item.name);
        // With no queue user set, every row hides the recall button.
        boolean isSelf = queueUser != null && queueUser.ytid == item.ytid;
        holder.recall.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        // The listener carries no row data, because recall always acts on the current user's own
        // application.
        holder.recall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recallClickListener != null) {
                    recallClickListener.onRecallClick();
                }
            }
        });
    }

    static class QueueHolder extends RecyclerView.ViewHolder {
        final TextView rank;
        final ImageView avatar;
        final TextView nickname;
        final TextView game;
        final TextView recall;

        QueueHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(56)));
            rank = new TextView(context);
            layout.addView(rank);
            avatar = new ImageView(context);
            layout.addView(avatar, new LinearLayout.LayoutParams(UIUtil.dip2px(40), UIUtil.dip2px(40)));
            nickname = new TextView(context);
            // Weight 1 with zero width lets the nickname take the leftover space, which pushes the
            // game name and recall to the row's end.
            layout.addView(nickname, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            game = new TextView(context);
            layout.addView(game);
            recall = new TextView(context);
            recall.setText("撤回");
            layout.addView(recall);
        }
    }
}
