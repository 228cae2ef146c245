/*
 * Backs a chat ListView with a rolling window of at most MAX_SIZE messages, dropping the oldest
 * first. After each insert it keeps the list scrolled to the newest entry. Messages are split into
 * two row kinds by type, each drawn by its own ChatView subclass, and ListView recycles views only
 * within a kind. The listener from setItemNameClickListener is passed at bind time to rows holding
 * a NormalMessage.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.Message;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.MessageType;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.NormalMessage;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.chat.view.ChatView;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.chat.view.GenderChatView;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.chat.view.NoGenderChatView;

import java.util.ArrayList;
import java.util.List;

public class ChatBoxAdapter extends BaseAdapter
{
	/**
	 * Cap shared by addItem and addList.
	 */
	public static final int MAX_SIZE = 50;
	/**
	 * Values must stay in the range 0 to TYPE_MAX_COUNT - 1, because ListView uses them as indices
	 * into its recycling pools.
	 */
	private static final int TYPE_HAS_GENDER = 0x0;
	private static final int TYPE_NO_GENDER = 0x1;
	private static final int TYPE_MAX_COUNT = 2;

	private Context mContext;
	private List<Message> mMessages;

	/**
	 * Kept so inserts can move the selection to the last row.
	 */
	private ListView mListView;

	private ChatContentUtil.ChatItemNameOnClickListener mNameClickListener;

	public ChatBoxAdapter(Context context, ListView listview)
	{
		mContext = context;
		mListView = listview;
		mMessages = new ArrayList<Message>();
	}

	public void addItem(Message msg)
	{
		// Evicts before adding, so the list holds at most MAX_SIZE afterwards. For example, 50
		// held becomes 49, then 50 again with the new one.
		while(mMessages.size() >= MAX_SIZE) {
			mMessages.remove(0);
		}

		mMessages.add(msg);
		notifyDataSetChanged();

		// Runs after notifyDataSetChanged so the new count is in place; with one message this
		// selects index 0.
		mListView.setSelection(getCount() - 1);
	}
	
	public void addList(List<Message> msgs){
		mMessages.addAll(msgs);

		// Trimming runs after the whole batch is appended and leaves at most MAX_SIZE messages.
		// For example, 45 held plus 10 new gives 55, trimmed to 50.
		while(mMessages.size() > MAX_SIZE) {
			mMessages.remove(0);
		}
		notifyDataSetChanged();
		mListView.setSelection(getCount() - 1);
	}

	/**
	 * 清空列表
	 */
	public void clearAll()
	{
		mMessages.clear();

		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position)
	{
		Message message = mMessages.get(position);

		int result;
		MessageType type = message.getType();
		switch(type)
		{
		// CHAT and GIFT rows use the gender layout. Every other type, including any not listed,
		// falls to the no-gender layout.
		case CHAT:
			result = TYPE_HAS_GENDER;
			break;
		case GIFT:
			result = TYPE_HAS_GENDER;
			break;
		case ENTER:
			result = TYPE_NO_GENDER;
			break;
		case MANAGE:
			result = TYPE_NO_GENDER;
			break;
		case GUARD:
			result = TYPE_NO_GENDER;
			break;
		case ROB_PACKET:
			result = TYPE_NO_GENDER;
			break;
		case NOTICE:
			result = TYPE_NO_GENDER;
			break;
		default:
			result = TYPE_NO_GENDER;
			break;
		}

		return result ;
	}

	@Override
	public int getViewTypeCount()
	{
		// Must equal the number of distinct values getItemViewType can return, here two.
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getCount()
	{
		return mMessages.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mMessages.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so they shift when old messages are evicted from the front.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		int type = getItemViewType(position);

		Message message = mMessages.get(position);

		// A non-null convertView comes from the pool of the same view type, so it is already the
		// matching ChatView subclass; only new views need the switch.
		if (convertView == null)
		{
			switch(type)
			{
			case TYPE_HAS_GENDER:
				convertView = new GenderChatView(mContext);
				break;
			case TYPE_NO_GENDER:
				convertView = new NoGenderChatView(mContext);
				break;
			default:
				convertView = new NoGenderChatView(mContext);
				break;
			}
		}

		// Only NormalMessage rows receive the name listener, which stays null until
		// setItemNameClickListener is called.
		if (message instanceof NormalMessage)
		{
			((ChatView)convertView).setNameClickListener(mNameClickListener);
		}

		((ChatView)convertView).setMessage(message);
		return convertView;
	}

	public void setItemNameClickListener(ChatContentUtil.ChatItemNameOnClickListener listener)
	{
		mNameClickListener = listener;
	}

}
