/*
 * Shows a live chat list that stops following new messages while the user scrolls back, and holds
 * new messages until the list is at the bottom again. initList must run after the layout is
 * inflated and before any other method, because it creates the buffer and adapter that the other
 * methods use. The scroll listener and onTouch share the touching and autoScroll flags. Scrolling
 * or flinging clears autoScroll; settling at the bottom with no finger down sets it again and
 * flushes the buffer.
 */
package com.youku.crazytogether.livehouse.module.interactive.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.event.ChatListTouchEvent;
import com.youku.crazytogether.livehouse.module.interactive.chat.ChatAdapter;
import com.youku.crazytogether.livehouse.module.interactive.chat.ChatItemNameClickListener;
import com.youku.crazytogether.livehouse.module.interactive.chat.message.ChatMessage;
import com.youku.crazytogether.livehouse.module.interactive.chat.message.model.ChatMessageFiltered;
import com.youku.crazytogether.livehouse.module.interactive.chat.message.model.ChatMessageFromUser;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.util.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChatBox extends RelativeLayout implements View.OnTouchListener {

	/**
	 * Set between ACTION_DOWN and ACTION_UP or ACTION_CANCEL, so an idle state reached while the
	 * finger is still down does not resume following.
	 */
	boolean touching;
	/**
	 * While true, new messages go straight into the list; while false, because the user has
	 * scrolled away, they wait in messages.
	 */
	boolean autoScroll = true;
	/* 聊天列表 */
	ListView listView = null;

	private ChatAdapter adapter = null;

	/**
	 * Messages held back while autoScroll is false, oldest first, never more than 50.
	 */
	private List<ChatMessage> messages;
	
	private Context mContext;
	private int screenWidth;

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					autoScroll = false;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
					if (touching)
						break;
					// canScrollVertically(1) is true when more content lies below, so the list is
					// not at the bottom and stays paused.
					if (view.canScrollVertically(1))
						return;

					autoScroll = true;
					flushPending();
				}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					autoScroll = false;
					break;
				}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	public ChatBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		screenWidth = AppUtils.getScreenWidth();
	}

	public ChatBox(Context context) {
		this(context, null);
		mContext = context;
	}

	public void initList() {
		messages = new ArrayList<ChatMessage>();
		listView = (ListView) findViewById(R.id.list_chat_tab_box);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		adapter = new ChatAdapter(mContext, listView);
		listView.setAdapter(adapter);
		listView.setOnTouchListener(this);
		listView.setOnScrollListener(scrollListener);
	}

	/**
	 * Does nothing when paused or when the buffer is empty; otherwise it hands the whole buffer to
	 * the adapter in order and empties it.
	 */
	final void flushPending() {
		if(autoScroll && messages.size() > 0) {
			adapter.addMessages(messages);
			messages.clear();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			ChatListTouchEvent hide = new ChatListTouchEvent();
			EventBus.getDefault().e(hide);
			break;
		case MotionEvent.ACTION_DOWN:
			touching = true;
			break;
		}
		// Returning false leaves the event to the ListView, so scrolling and item clicks still
		// work.
		return false;
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		listView.setOnItemLongClickListener(listener);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void setItemNameClickListener(ChatItemNameClickListener listener) {
		adapter.setItemNameClickListener(listener);
	}

	public void setNewMessage(ChatMessage message) {
		
		/* 被屏蔽的消息不显示 */
		boolean isAllowedToSee = true;
		if (message instanceof ChatMessageFiltered) {
			isAllowedToSee = ((ChatMessageFiltered) message).isVisible();
		}
		if (!isAllowedToSee) {
			return;
		}
		
		// The buffer is flushed first so that older queued messages stay above the new one.
		if(autoScroll) {
			// 先把缓存的消息加入列表，再加入新到达的消息
			flushPending();
			adapter.addMessage(message);
		} 
		else if (message instanceof ChatMessageFromUser && ((ChatMessageFromUser)message).getUserId().equals(LibAppApplication.getInstance().getUserInfo().getId())) {
				// 当前用户发送的消息直接显示
				if (messages.size() > 0) {
					// The current user's own message is shown at once even while paused; the
					// buffer is emptied inline here because flushPending would skip it while
					// autoScroll is false.
					adapter.addMessages(messages);
					messages.clear();
				}
				adapter.addMessage(message);
		} else {
			// 其它情况下缓存队列最多保留 50 条
			if (messages.size() >= 50) {
				// At the cap the oldest message is dropped first, so 50 queued becomes 49 and
				// returns to 50 after the add.
				messages.remove(0);
			}
			messages.add(message);
		}
	}	

	/* 清除聊天消息 */
	public void clearMessages() {
		if(adapter != null) {
			adapter.clearMessages();
		}
	}

	/* 滚动到末尾 */
	public void scrollToBottom() {
		// Needs at least two items: with one item, 1 - 1 > 0 is false and nothing scrolls.
		if (adapter.getCount() - 1 > 0) {
			listView.setSelection(adapter.getCount() - 1);
		}
	}
}
