/*
 * Backs a chat ListView with at most MAX_SIZE messages, drops the oldest as new ones arrive and
 * scrolls to the newest after each add. Each row is bound through ChatBoxItemViewHolder, which
 * receives the userIds list that upDataTieFenInfo refreshes.
 */
package com.youku.laifeng.liblivehouse.widget.chatbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.youku.laifeng.baselib.support.model.chatdata.MessageInfo;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.liblivehouse.utils.SaveTieFenDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天框的adapter
 */
public class ChatBoxAdapter extends BaseAdapter {

	/** 最大显示的聊天记录条数 */
	public static final int MAX_SIZE = 50;

	private List<MessageInfo> mListMsg = null;
	private LayoutInflater mInflater;
	private View.OnLongClickListener mClickListener = null;

	/**
	 * Passed by reference to each row's view holder; upDataTieFenInfo refills this same list
	 * object rather than replacing it.
	 */
	private ArrayList<String> userIds = new ArrayList<String>();
	/**
	 * listView，主要是使最后一项总是可见(selection = last)
	 */
	private ListView mListView;

	/**
	 * constructor
	 */
	public ChatBoxAdapter(View.OnLongClickListener l ,ListView mListView ) {
		mClickListener = l;
		this.mListView = mListView;
		mListMsg = new ArrayList<MessageInfo>();
		mInflater = (LayoutInflater) LiveBaseApplication.getApplication()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * constructor
	 */
	public ChatBoxAdapter(List<MessageInfo> orginal,
			View.OnLongClickListener l) {
		mClickListener = l;
		mListMsg = new ArrayList<MessageInfo>();
		mListMsg.addAll(orginal);
		mInflater = (LayoutInflater) LiveBaseApplication.getApplication()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (mListView != null) {
			mListView.setSelection(getCount() - 1);
		}
	}

	/**
	 * 添加新的聊天记录
	 */
	public void addItem(MessageInfo msg) {
		// 记录数达到50，则删掉队首，以维持一定数量内的聊天记录
		while (mListMsg.size() >= MAX_SIZE) {
			mListMsg.remove(0);
		}

		// Because eviction runs before the add, a full list of 50 drops to 49 and grows back to
		// 50, so the count never passes MAX_SIZE.
		mListMsg.add(msg);
		notifyDataSetChanged();
		// Relies on mListView, which only the ListView constructor assigns.
		mListView.setSelection(getCount() - 1);
	}

	public void addList( List<MessageInfo> list ) {
		mListMsg.addAll(list);
		// Trims after adding, to at most MAX_SIZE. For example, 45 + 10 = 55 drops the 5 oldest,
		// leaving 50.
		while (mListMsg.size() > MAX_SIZE) {
			mListMsg.remove(0);
		}
		notifyDataSetChanged();
		mListView.setSelection(getCount() - 1);
	}

	/**
	 * 清空
	 */
	public void clearAll() {
		mListMsg.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mListMsg.size();
	}

	@Override
	public Object getItem(int position) {
		return mListMsg.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MessageInfo msg = mListMsg.get(position);
		// convertView is not reused, so every call inflates a new row and creates a new holder for
		// it.
		View mConverView = mInflater.inflate(R.layout.chat_item, null);
		ChatBoxItemViewHolder viewHolder = new ChatBoxItemViewHolder(mConverView, msg, userIds);
		mConverView.setTag(viewHolder);

		mConverView.setOnLongClickListener(mClickListener);
		return mConverView;
	}

	/**
	 * Replaces the contents of userIds with the current list from SaveTieFenDataUtil. It does not
	 * call notifyDataSetChanged, so rows already shown update only when they are next bound.
	 */
	public void upDataTieFenInfo() {
		userIds.clear();
		userIds.addAll(SaveTieFenDataUtil.getInstance().getTieFenList());
	}

}
