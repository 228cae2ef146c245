/*
 * Keeps the live room's chat messages in a list, mCells, shown by a bottom-stacked RecyclerView
 * whose adapter binds each cell into a DagoChatItemView. add and updateLast repost calls from
 * other threads to the main thread before touching the list. Each add first checks whether the
 * reader is near the bottom. If so, the list follows the new line; otherwise an unread count grows
 * on a tip, which a tap or a scroll to the bottom clears. The oldest lines are dropped once the
 * limit is passed.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago;

import android.content.Context;
import android.os.Looper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.DagoCell;
import com.youku.live.dago.widgetlib.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list of the live room: one line per message, newest at the bottom, at most "limit"
 * lines kept. While the reader has scrolled up, new lines do not move the list; a tip counts them
 * and a tap on it goes back to the bottom.
 */
public class LiveChatListView extends FrameLayout implements ILiveChatListView {

    private static final int DEFAULT_LIMIT = 300;

    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private final TextView mNewMsgTip;
    private final List<DagoCell> mCells = new ArrayList<>();
    /**
     * The adapter reads mCells directly, so the list and its notifications change only on the main
     * thread.
     */
    private final ChatAdapter mAdapter = new ChatAdapter();
    private ChatCellClickListener mCellClickListener;
    private int mLimit = DEFAULT_LIMIT;
    private int mFontSize;
    /**
     * Counts lines added while the reader was away from the bottom; hideTip resets it to 0.
     */
    private int mUnread;
    private boolean mAPlus;
    private String mGroupName;

    public LiveChatListView(Context context, ChatCellClickListener cellClickListener) {
        super(context);
        mCellClickListener = cellClickListener;
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context);
        // Stacking from the end keeps a short list against the bottom edge, under the newest line.
        mLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Reaching the bottom by hand clears the unread count as well as hiding the tip.
                if (isAtBottom()) {
                    hideTip();
                }
            }
        });
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mNewMsgTip = new TextView(context);
        mNewMsgTip.setGravity(Gravity.CENTER);
        mNewMsgTip.setPadding(UIUtil.dip2px(context, 10), UIUtil.dip2px(context, 3), UIUtil.dip2px(context, 10),
                UIUtil.dip2px(context, 3));
        mNewMsgTip.setVisibility(GONE);
        mNewMsgTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottom();
            }
        });
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        addView(mNewMsgTip, tipParams);
    }

    @Override
    public void add(final DagoCell dagoCell) {
        if (dagoCell == null) {
            return;
        }
        // the room's messages come from the chat controller's own thread: the list takes them on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    add(dagoCell);
                }
            });
            return;
        }
        // This check runs before the add. With 10 lines and index 8 the last visible, 8 >= 10 - 2
        // counts as bottom, so the list follows the new 11th line.
        boolean atBottom = isAtBottom();
        mCells.add(dagoCell);
        // A loop rather than one removal, because a lowered limit can leave many extra lines. For
        // example, 300 lines under a new limit of 100 lose their 201 oldest on the next add.
        while (mCells.size() > mLimit) {
            mCells.remove(0);
        }
        // A full refresh is needed, since dropping lines from the front shifts every position.
        mAdapter.notifyDataSetChanged();
        if (atBottom) {
            scrollToBottom();
        } else {
            mUnread++;
            // The tip shows the running count followed by a fixed suffix.
            mNewMsgTip.setText(mUnread + "条新消息");
            mNewMsgTip.setVisibility(VISIBLE);
        }
    }

    @Override
    public void updateLast(final DagoCell dagoCell) {
        if (dagoCell == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    updateLast(dagoCell);
                }
            });
            return;
        }
        // With nothing to replace, the cell is added as a new line.
        if (mCells.isEmpty()) {
            add(dagoCell);
            return;
        }
        // Only the last row is rebound; the scroll position and unread count stay as they are.
        mCells.set(mCells.size() - 1, dagoCell);
        mAdapter.notifyItemChanged(mCells.size() - 1);
    }

    @Override
    public void setGroupName(String name) {
        mGroupName = name;
    }

    /** Colours as "AARRGGBB" (a leading "#" may be left out). */
    @Override
    public void setNewMsgTipStyle(String borderColor, String bgColor, String textColor, String topMaskRatio,
                                  String topMaskAlpha) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(UIUtil.dip2px(getContext(), 12));
        bg.setColor(color(bgColor, Color.WHITE));
        // The border width is ChatListConfig.borderWidth, in dp. Missing or bad colours fall back
        // to white, with black text.
        bg.setStroke(UIUtil.dip2px(getContext(), ChatListConfig.borderWidth), color(borderColor, Color.WHITE));
        mNewMsgTip.setBackground(bg);
        mNewMsgTip.setTextColor(color(textColor, Color.BLACK));
    }

    private static int color(String value, int def) {
        if (value == null || value.isEmpty()) {
            return def;
        }
        // A missing "#" is added first, so "FF000000" becomes "#FF000000", opaque black.
        return ChatCellItemUtils.parseColor(value.startsWith("#") ? value : "#" + value, def);
    }

    @Override
    public void clear() {
        mCells.clear();
        mAdapter.notifyDataSetChanged();
        // Clearing also resets the unread count, since no unread lines remain.
        hideTip();
    }

    /** The most lines kept; text that is no positive number keeps the last limit. */
    @Override
    public void setLimitSize(String limitSize) {
        try {
            // A null or non-numeric value throws and is caught, and "0" or "-5" is ignored. A
            // smaller limit takes effect on the next add.
            int limit = Integer.parseInt(limitSize.trim());
            if (limit > 0) {
                mLimit = limit;
            }
        } catch (Exception e) {
            // keeps the last limit
        }
    }

    @Override
    public void setAPlus(boolean flag) {
        mAPlus = flag;
    }

    @Override
    public void setFontSize(int fontSize) {
        mFontSize = fontSize;
        // Rows are rebound so visible lines take the new size. A size of 0 or less is never
        // applied when binding.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setOnCellClickListener(ChatCellClickListener cellClickListener) {
        mCellClickListener = cellClickListener;
        mAdapter.notifyDataSetChanged();
    }

    private boolean isAtBottom() {
        int last = mLayoutManager.findLastVisibleItemPosition();
        // An empty list, or one with no item laid out, counts as the bottom, so the first lines
        // are followed.
        return mCells.isEmpty() || last == RecyclerView.NO_POSITION || last >= mCells.size() - 2;
    }

    private void scrollToBottom() {
        if (!mCells.isEmpty()) {
            mRecyclerView.scrollToPosition(mCells.size() - 1);
        }
        hideTip();
    }

    private void hideTip() {
        mUnread = 0;
        mNewMsgTip.setVisibility(GONE);
    }

    private class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            DagoChatItemView itemView = new DagoChatItemView(parent.getContext());
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DagoChatItemView itemView = (DagoChatItemView) holder.itemView;
            if (mFontSize > 0) {
                itemView.setFontSize(mFontSize);
            }
            // The listener is set on every bind, so a change made through setOnCellClickListener
            // reaches each row once it is rebound.
            itemView.setOnItemViewClick(mCellClickListener);
            itemView.drawCell(mCells.get(position), mGroupName);
        }

        @Override
        public int getItemCount() {
            return mCells.size();
        }
    }
}
