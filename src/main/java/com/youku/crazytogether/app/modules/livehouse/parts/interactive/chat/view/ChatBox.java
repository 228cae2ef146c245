/*
 * A chat list panel that sends incoming messages straight to the ListView adapter while the user
 * is at the bottom, and holds them in a pending list while the user has scrolled up. The scroll
 * listener keeps isLastRow current. When a scroll ends at the bottom, it flushes the pending
 * messages and turns auto-scroll back on. Touches on the list post a ChatBoxScrollEvent on the
 * EventBus. Call initView after the layout holding list_chat_tab_box is inflated and before
 * setNewMessage or the listener setters, because those use the list and adapter it creates.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.chat.ChatBoxAdapter;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.chat.ChatContentUtil;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.Message;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.ChatMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.GiftMessage;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 聊天框
 */
public class ChatBox extends RelativeLayout implements View.OnTouchListener {

	private Context mContext;

	/**
	 * Messages held back while the list is away from the bottom. addAllHistoryMessage and the
	 * user's own chat messages move them into the adapter as one batch. setNewMessage caps the
	 * list at 50.
	 */
	private List<Message> mMessages;
	
  // 是否在最后一行
	boolean isLastRow = true;
	
	/**
	 * Set on ACTION_DOWN. The next onScroll posts one scroll event and clears the flag, so a drag
	 * posts at most one event from onScroll.
	 */
	private boolean mIsMoving;
	private ListView mChatListView = null;
	private ChatBoxAdapter mChatAdapter = null;
	private int mTouchSlop;

	public ChatBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		
		mTouchSlop = UIUtil.getTouchSlop();
	}

	public ChatBox(Context context) {
		this(context, null);
		this.mContext = context;
	}

	public void initView() {

		mMessages = new ArrayList<Message>();

		mChatListView = (ListView) findViewById(R.id.list_chat_tab_box);
		// ALWAYS_SCROLL makes the list jump to the newest row whenever the adapter grows. The
		// scroll listener switches it off during user scrolling.
		mChatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		mChatListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		mChatAdapter = new ChatBoxAdapter(mContext, mChatListView);
		mChatListView.setAdapter(mChatAdapter);
		// onTouch returns false, so the ListView still handles every gesture itself.
		mChatListView.setOnTouchListener(this);

		mChatListView.setOnScrollListener(scrollListener);
	}

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Any non-idle state, touch scroll or fling, disables auto-scroll so new rows do not
			// pull the list away from what is being read.
			if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				mChatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
			} else {
				// If the scroll settles away from the bottom, auto-scroll stays disabled and new
				// messages keep queueing in mMessages.
				if (isLastRow) {
					addAllHistoryMessage();
					mChatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// An empty list has no last row to detect, so isLastRow keeps its previous value.
			if (totalItemCount == 0)
				return;
			if(mIsMoving){
				EventBus.getDefault().post(new LiveRoomEvents.ChatBoxScrollEvent());
				mIsMoving = false;
			}

			// Example: first visible 10, 5 visible, 15 total gives 10+5 == 15, so the last row is
			// shown. With 16 total it is not.
			if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
				isLastRow = true;
			} else {
				isLastRow = false;
			}
		}

	};
	/**
	 * Flushes only at the bottom. It runs when a scroll goes idle and before each message added at
	 * the bottom.
	 */
	private void addAllHistoryMessage() {
		if (isLastRow && mMessages.size() > 0) {
			mChatAdapter.addList(mMessages);
			mMessages.clear();
		}
	};

    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mIsMoving = true;
			break;
		case MotionEvent.ACTION_UP:
			// Posted on every release, including taps without movement.
			EventBus.getDefault().post(new LiveRoomEvents.ChatBoxScrollEvent());
			break;
		}
        return false;
    }

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		mChatListView.setOnItemLongClickListener(listener);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mChatListView.setOnItemClickListener(listener);
	}

	public void setItemNameClickListener(ChatContentUtil.ChatItemNameOnClickListener listener) {
		mChatAdapter.setItemNameClickListener(listener);
	}
	
	public void setNewMessage(Message message) {
	    
	    // Gift messages without a gift are dropped: they are neither shown nor queued.
	    if(message instanceof GiftMessage) {
	        if(!((GiftMessage) message).hasGift()) {
	            return;
	        }
	    }
		
		// Flushing first keeps order, so the new message lands after the ones held earlier.
		if (isLastRow) {
		    addAllHistoryMessage();
			mChatAdapter.addItem(message);
		}else {
			// 如果是自己发的消息，滚到最下
			if(message instanceof ChatMessage){
				ChatMessage chatMessage = (ChatMessage)message;
				String userId = chatMessage.getUserId();
				// The current user's own chat message goes past the queue: pending messages are
				// appended, then the new one, even while scrolled up.
				if (userId.equals(UserInfo.getInstance().getUserInfo().getId())){
					if (mMessages.size() > 0) {
						mChatAdapter.addList(mMessages);
						mMessages.clear();
					}
					mChatAdapter.addItem(message);
					return;
				}
			}
			// With 50 pending, the oldest is removed before the add, so the size stays at 50.
			if (mMessages.size() >= 50) {
                mMessages.remove(0);
            }
			
            mMessages.add(message);
        }
	}

	public void clearAllChatMessage(){
		// Does nothing before initView. Only the adapter is cleared; mMessages keeps its pending
		// entries.
		if(mChatAdapter != null){
			mChatAdapter.clearAll();
		}
	}
	
	public void smoothScrollToBottom(){
	    // Needs at least two rows: with one row, count-1 is 0 and nothing happens. setSelection
	    // jumps without animation.
	    if(mChatAdapter.getCount()-1 > 0){
	        mChatListView.setSelection(mChatAdapter.getCount()-1);
	    }
	}

}
