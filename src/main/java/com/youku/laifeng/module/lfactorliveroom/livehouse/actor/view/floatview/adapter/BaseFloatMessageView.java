/*
 * Shows a vertical RecyclerView of chat messages, or an error tip in its place, and keeps the list
 * pinned to its newest row while the user stays at the bottom. The scroll listener keeps two
 * flags. `scrolling` is true while a drag or settle is in progress, and `atBottom` is true when no
 * content lies below. `addMessage` reads both flags to decide between three actions: buffer the
 * message, hand it to `MessageAdapter` with any buffered ones first, and whether to auto-scroll
 * afterwards. `initView` runs from the constructor and subclasses may override it.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.AnchorMessageBase;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.ChatMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.messageTypes.EnterMessage2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BaseFloatMessageView extends FrameLayout {

    private MessageAdapter adapter;
    private LinearLayoutManager layoutManager;

    private RecyclerView mRecyclerView;
    /**
     * Starts true, so messages that arrive before any scroll still auto-scroll to the newest row.
     */
    private boolean atBottom = true;
    private boolean scrolling;
    private List<ChatMessage> pendingMessages;

    private TextView errorTipsView;
    /**
     * Starts true, so the first `addMessage` swaps the list in for the error tip.
     */
    private boolean listHidden = true;
    public String title;

    /**
     * `initView` is overridable and runs inside this constructor, so an override runs before the
     * subclass's own field initializers.
     */
    public BaseFloatMessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BaseFloatMessageView(@NonNull Context context) {
        // Chains through the three-argument constructor with `defStyleAttr` 0, so `initView` runs
        // only once.
        this(context, null);
    }

    public BaseFloatMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private List<EnterMessage2> messageList;

    protected void initView(Context context) {
        pendingMessages = new ArrayList<>();
        messageList = new ArrayList<EnterMessage2>();
        // `attachToRoot` is true, so the inflated views become children of this `FrameLayout` and
        // the following `findViewById` calls can find them.
        LayoutInflater.from(context).inflate(R.layout.lf_float_message_list_layout, this, true);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // With no item animator, inserted rows appear at once without add animations.
        mRecyclerView.setItemAnimator(null);
        errorTipsView = (TextView) findViewById(R.id.error_tips);
        adapter = new MessageAdapter(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // The listener is what keeps `scrolling` and `atBottom` up to date for `addMessage`.
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    public void showError(){
        // Setting this back to true makes the next `addMessage` show the list and hide the tip
        // again.
        listHidden = true;
        mRecyclerView.setVisibility(GONE);
        errorTipsView.setVisibility(VISIBLE);
    }

    public void addMessage(ChatMessage baseMessage) {
        if (listHidden) {
            listHidden = false;
            mRecyclerView.setVisibility(VISIBLE);
            errorTipsView.setVisibility(GONE);
        }
        // While a scroll is in progress, messages go to the pending buffer instead of the adapter.
        // The buffer is flushed once scrolling stops at the bottom, or when the next message
        // arrives while not scrolling.
        if (scrolling) {
            // 滚动中先缓存，最多保留 100 条
            if (pendingMessages.size() >= 100) {
                // Drops the oldest buffered message. For example, with 100 already held, the 101st
                // evicts the first and the count stays at 100.
                pendingMessages.remove(0);
            }
            pendingMessages.add(baseMessage);
        } else {
            if (atBottom) {
                // The buffer is flushed before the new message is added, so older buffered
                // messages keep their place ahead of it.
                flushPendingMessages();
                adapter.addMessage(baseMessage);
            } else {
                if (baseMessage instanceof AnchorMessageBase && ((AnchorMessageBase) baseMessage).isAnchorMessage()){
                    flushPendingMessages();
                    adapter.addMessage(baseMessage);
                } else {
                    flushPendingMessages();
                    adapter.addMessage(baseMessage);
                }
            }
        }
        // `atBottom` reflects the last scroll event, so a user who scrolled up is not pulled back
        // down by new messages.
        if (atBottom){
            scrollToBottom();
        }
    }

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Dragging and settling both count as scrolling; only the idle state ends it.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = true;
                return;
            }
            boolean canScrollUp = recyclerView.canScrollVertically(1);
            boolean canScrollDown = recyclerView.canScrollVertically(-1);
            // After a scroll stops away from the bottom, the buffer is kept until the next
            // `addMessage` that arrives while not scrolling.
            scrolling = false;
            if (atBottom) {
                flushPendingMessages();
                scrollToBottom();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            atBottom = !recyclerView.canScrollVertically(1);//不能再向下滚动即已在底部
        }
    };

    public void scrollToBottom() {
        // The item count minus one is the last row's index; with 5 rows this scrolls to position
        // 4.
        mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    private void flushPendingMessages() {
        if (pendingMessages.size() > 0) {
            // The whole buffer is appended in arrival order, then emptied so no message is added
            // twice.
            adapter.addMessages(pendingMessages);
            pendingMessages.clear();
        }
    }

    public void release(){
        // This class never registers itself; the check makes `release` work both for subclasses
        // that do register and for those that don't.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

}
