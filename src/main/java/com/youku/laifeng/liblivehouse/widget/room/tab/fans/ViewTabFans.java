/*
 * Panel showing a room's fans in a pull-to-refresh list. initView must run after the layout is
 * inflated so that findViewById can locate the list. setRoomInfo must come before setChatService,
 * which reads the room id to request the user list starting at index "0". Each onListDataChange
 * refreshes the shared user list from the raw message, redraws the adapter and ends the
 * pull-refresh animation.
 */
package com.youku.laifeng.liblivehouse.widget.room.tab.fans;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.UserListMessageV2;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService;
import com.youku.laifeng.libcuteroom.model.socketio.send.GetUserList;
import com.youku.laifeng.liblivehouse.R;

/**
 * 粉丝列表
 */
public class ViewTabFans extends LinearLayout {

	private PullToRefreshListView mListView = null;
	private FansTabAdapter mAdapter = null;

	public ViewTabFans(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewTabFans(Context context) {
		super(context);
	}

	public void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.tab_fans_list);
		mAdapter = new FansTabAdapter();
		mListView.setAdapter(mAdapter);
		initPullListView();
	}

	private boolean isRefreshing = false;

	private void initPullListView() {
	}

	private RoomInfo mRoomInfo;

	public void setRoomInfo(RoomInfo roominfo) {
		mRoomInfo = roominfo;
	}

	private IChatManagerService mChatService = null;

	/**
	 * mRoomInfo must already be set. Any exception, including a failed send, is only printed.
	 */
	public void setChatService(IChatManagerService chatservice) {
		mChatService = chatservice;

		try {
			mChatService.sendEvent(new GetUserList(String.valueOf(0),
					String.valueOf(mRoomInfo.room.id)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int mCurIndex = 0;

	public void onListDataChange(String src) {
		UserListMessageV2.getInstance().refreshUserList(src, mRoomInfo);
		mAdapter.notifyDataSetChanged();
		isRefreshing = false;
		mListView.onRefreshComplete();
		// Counts each user-list message received since this view was created.
		mCurIndex++;
	}
}
