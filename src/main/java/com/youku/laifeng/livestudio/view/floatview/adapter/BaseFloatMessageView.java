/*
 * Shows a vertical list of messages inside a FrameLayout, with an error tips view in its place
 * until the first message arrives. Every message goes through addMessage. While the list is being
 * scrolled, messages are buffered in pendingMessages. Otherwise any buffer is flushed into the
 * FloatMessageAdapter ahead of the new item. A scroll listener keeps atBottom and userScrolling
 * current, and these two flags decide whether a message is buffered and whether the list jumps to
 * its last item. initView runs from this constructor, so a subclass override runs before that
 * subclass's own field initializers.
 */
package com.youku.laifeng.livestudio.view.floatview.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.support.model.chatdata.EnterMessage;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.model.message.BaseMessage;
import com.youku.laifeng.livestudio.model.message.ExpandableMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BaseFloatMessageView extends FrameLayout
{
  private RecyclerView mRecyclerView;
  private FloatMessageAdapter messageAdapter;
  private LinearLayoutManager layoutManager;
  public String title;
  private List<BaseMessage> pendingMessages;
  private List<EnterMessage> enterMessages;
  /**
   * Starts true so that messages added before any scroll event still auto-scroll.
   */
  private boolean atBottom = true;
  /**
   * True from the first non-idle scroll state until the list goes idle again.
   */
  private boolean userScrolling;
  /**
   * True until a message is added; showErrorTips sets it again so the next message swaps the list
   * back in.
   */
  private boolean emptyState = true;
  private TextView errorTipsView;

  public BaseFloatMessageView(@NonNull Context context)
  {
    this(context, null);
  }

  public BaseFloatMessageView(@NonNull Context context, @Nullable AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public BaseFloatMessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  protected void initView(Context context)
  {
    this.pendingMessages = new ArrayList();
    this.enterMessages = new ArrayList();
    LayoutInflater.from(context).inflate(R.layout.lf_ls_float_message_list_layout, this, true);
    this.mRecyclerView = ((RecyclerView)findViewById(R.id.recycler_view));
    // With no item animator, inserted rows appear at once instead of animating.
    this.mRecyclerView.setItemAnimator(null);
    this.errorTipsView = ((TextView)findViewById(R.id.error_tips));
    this.messageAdapter = new FloatMessageAdapter(context);
    // false keeps the newest item at the end rather
    // than reversed.
    this.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    this.mRecyclerView.setLayoutManager(this.layoutManager);
    this.mRecyclerView.setAdapter(this.messageAdapter);
    // mScrollListener is a field initializer of this class, so it is already assigned when the
    // constructor calls initView.
    this.mRecyclerView.addOnScrollListener(this.mScrollListener);
  }

  public void showErrorTips()
  {
    // Resetting the flag makes the next addMessage hide the tips and show the list again.
    this.emptyState = true;
    this.mRecyclerView.setVisibility(View.GONE);
    this.errorTipsView.setVisibility(View.VISIBLE);
  }

  public void addMessage(BaseMessage message)
  {
    if (this.emptyState)
    {
      this.emptyState = false;
      this.mRecyclerView.setVisibility(View.VISIBLE);
      this.errorTipsView.setVisibility(View.GONE);
    }
    // Buffered messages stay hidden until a flush: either when scrolling stops at the bottom, or
    // when the next message arrives while the user is not scrolling.
    if (this.userScrolling)
    {
      // while the user scrolls, buffer at most 100 messages and drop the oldest
      if (this.pendingMessages.size() >= 100) {
        this.pendingMessages.remove(0);
      }
      this.pendingMessages.add(message);
    }
    else if (this.atBottom)
    {
      // Flushing first keeps arrival order: buffered messages land before the new one.
      flushPendingMessages();
      this.messageAdapter.addItem(message);
    }
    else if ((message instanceof ExpandableMessage) && ((ExpandableMessage)message).isExpanded())
    {
      flushPendingMessages();
      this.messageAdapter.addItem(message);
    }
    else
    {
      flushPendingMessages();
      this.messageAdapter.addItem(message);
    }
    // atBottom reflects the last onScrolled, so the list follows new items only if it already sat
    // at the end.
    if (this.atBottom) {
      scrollToBottom();
    }
  }

  public void scrollToBottom()
  {
    // The newest item is the last adapter position, so an adapter with 5 items scrolls to position
    // 4.
    this.mRecyclerView.scrollToPosition(this.messageAdapter.getItemCount() - 1);
  }

  private void flushPendingMessages()
  {
    if (this.pendingMessages.size() > 0)
    {
      this.messageAdapter.addItems(this.pendingMessages);
      // Clearing after the hand-off stops the same messages from being added twice on the next
      // flush.
      this.pendingMessages.clear();
    }
  }

  /**
   * Subclasses register on EventBus in their constructors, so owners call this to end delivery;
   * the check makes repeated calls harmless.
   */
  public void release()
  {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }
  
  private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      // Both dragging and settling count as scrolling, so a fling also buffers incoming messages
      // until it stops.
      if (newState != RecyclerView.SCROLL_STATE_IDLE) {
    	BaseFloatMessageView.this.userScrolling = true;
      } else {
        boolean canScrollVertically = recyclerView.canScrollVertically(1);
        if (canScrollVertically) {
          recyclerView.canScrollVertically(-1);
        }
        BaseFloatMessageView.this.userScrolling = false;
        // The buffer is flushed only when the list stops at the end. If it stops elsewhere,
        // buffered messages wait for the next addMessage.
        if (BaseFloatMessageView.this.atBottom) {
          BaseFloatMessageView.this.flushPendingMessages();
          BaseFloatMessageView.this.scrollToBottom();
        }
      }
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      boolean canScrollVertically = recyclerView.canScrollVertically(1);
      // canScrollVertically(1) is false when nothing lies below, which also holds when all items
      // fit in the view.
      BaseFloatMessageView.this.atBottom = (!canScrollVertically);
    }
  };
}
