/*
 * Grid cells come from a list of InviteListItem that updateData replaces wholesale, and each
 * item's view type picks the cell. Type 0 gets a GameHolder built in code, and any other type gets
 * a blank view of the same height. Binding loads the game's icon through Phenix, picks the button
 * label and enabled state from the item's inviting flag, and sets both click listeners to report
 * that cell's game.
 */
package com.youku.laifeng.game.adapter;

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
import com.youku.laifeng.game.bean.InviteListItem;
import com.youku.laifeng.game.bean.LFGameInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The game invite grid: each game shows its icon, name and invite button (the button turns
 * inactive while the user is inviting to that game); padding cells stay empty. A click on the cell
 * tells which game was looked at, a click on the button invites to it.
 */
public class GameInviteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only this view type gets a game cell; any other value that InviteListItem.getViewType
     * returns, such as 1 for a padding cell, gets a blank view.
     */
    private static final int TYPE_GAME = 0;

    public interface InviteClickListener {
        /**
         * This adapter always passes false for isFromBanner.
         */
        void onInviteClick(LFGameInfoModel gameInfoModel, boolean isFromBanner);

        void onItemClick(LFGameInfoModel model);
    }

    /**
     * The adapter's own list, filled by copying entries in updateData, so later changes to the
     * caller's list only show after the next update.
     */
    private final List<InviteListItem> dataList = new ArrayList<>();
    private InviteClickListener inviteClickListener;

    public void setInviteClickListener(InviteClickListener listener) {
        this.inviteClickListener = listener;
    }

    /**
     * A null list empties the grid, and notifyDataSetChanged rebinds every cell.
     */
    public void updateData(List<InviteListItem> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so a change made through it is not shown until the
     * adapter is notified.
     */
    public List<InviteListItem> getDataList() {
        return dataList;
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_GAME) {
            View empty = new View(parent.getContext());
            // 110dp, the same height as a game cell, so padding cells keep the rows even.
            empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(110)));
            return new RecyclerView.ViewHolder(empty) {
            };
        }
        return new GameHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Padding holders have nothing to bind.
        if (!(holder instanceof GameHolder)) {
            return;
        }
        final InviteListItem item = dataList.get(position);
        final LFGameInfoModel game = item.getGameInfo();
        GameHolder gameHolder = (GameHolder) holder;
        // A game-type item without game info leaves the holder's views as they are.
        if (game == null) {
            return;
        }
        if (!TextUtils.isEmpty(game.icon)) {
            Phenix.instance().load(game.icon).into(gameHolder.icon);
        } else {
            // Clears the image so a recycled holder does not keep showing another game's icon.
            gameHolder.icon.setImageDrawable(null);
        }
        gameHolder.name.setText(game.name);
        // While inviting, the button shows the game's in-progress label and is disabled, so it
        // cannot send a second invite.
        gameHolder.button.setText(item.isInviting() ? game.userInviteButtonShortName : game.buttonShortName);
        gameHolder.button.setEnabled(!item.isInviting());
        // Listeners are reset on every bind, so a recycled holder reports the game it now shows.
        gameHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteClickListener != null) {
                    inviteClickListener.onItemClick(game);
                }
            }
        });
        gameHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteClickListener != null) {
                    inviteClickListener.onInviteClick(game, false);
                }
            }
        });
    }

    static class GameHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView button;

        GameHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            // Vertical column of icon, name and button, centred horizontally in a 110dp-high cell.
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(110)));
            icon = new ImageView(parent.getContext());
            layout.addView(icon, new LinearLayout.LayoutParams(UIUtil.dip2px(56), UIUtil.dip2px(56)));
            name = new TextView(parent.getContext());
            name.setGravity(Gravity.CENTER);
            layout.addView(name);
            button = new TextView(parent.getContext());
            button.setGravity(Gravity.CENTER);
            layout.addView(button);
        }
    }
}
