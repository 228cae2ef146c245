/*
 * Shows the community tab of a live room: a task list, hot circle, coffers and level panels, a
 * help link and a login prompt. The matching ViewBinder fills the @Bind fields. Two calls keep the
 * coffers and level panels sized to the host's view pager height: onViewCreated and
 * setViewPagerHeight. When room info arrives through the base class, onUpdateBeanRoomInfo shows or
 * hides the login prompt by login state, points the level panel at the anchor, and starts the task
 * list with the shared request object. updateDataByQuest asks each panel to reload. Event-bus
 * handlers hide the prompt on login change and pass IM active-stage data into the
 * ActiveStageDictionaryV2 singleton.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ShowTaskLayout;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ViewCommunityCoffersV2;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ViewCommunityLevelV2;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ViewHotCircleLayout;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.utils.ActiveStageDictionaryV2;
import com.youku.laifeng.baselib.utils.LFSchemeUtil;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 社区互动 tab 页
 */
public class CommunityChildFragment extends CommunityBaseFragment implements View.OnClickListener {

	private final static String TAG = "CommunityChildFragment";

	@Bind(R.id.tab_task_id)
	ShowTaskLayout mTabTaskId;
	@Bind(R.id.layout_community_hot_circle)
	ViewHotCircleLayout mHotCircleLayout;
	@Bind(R.id.layout_community_coffers)
	ViewCommunityCoffersV2 mCoffersLayout;
	@Bind(R.id.layout_community_level)
	ViewCommunityLevelV2 mLevelLayout;
	@Bind(R.id.community_what_is_goto)
	View mCommunityWhatView;
	@Bind(R.id.login_btn)
	Button mLoginBtn;
	@Bind(R.id.login_btn_layout)
	LinearLayout mLoginLayout;
	
	/**
	 * Kept from onAttach so onUpdateBeanRoomInfo can query the login database.
	 */
	private Context mContext;

	public CommunityChildFragment() {
		// Required empty public constructor.
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MyLog.d(TAG, "onCreateView");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.lf_fragment_live_tab_community, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		MyLog.d(TAG, "onViewCreated");
		// The login button uses this fragment's onClick rather than a binding annotation, and it
		// is dereferenced unchecked, so it must be bound by this point.
		mLoginBtn.setOnClickListener(this);

		// The height may have arrived through setViewPagerHeight before the views existed; pushing
		// it here lets the panels catch up.
		if (mCoffersLayout != null) {
			mCoffersLayout.setViewPagerHeight(mViewPagerHeight);
		}
		if (mLevelLayout != null) {
			mLevelLayout.setViewPagerHeight(mViewPagerHeight);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MyLog.d(TAG, "onDestroyView");
	}

	@Override
	public String getTitle() {
		return "社区";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_btn:
				// The room id, from the base class's mRoomInfo, is passed as a string to start a
				// login from this live room.
				LoginRegisterUtils.loginFromLive(String.valueOf(mRoomInfo.room.id));
				break;
		}
	}

	@Override
	public void setViewPagerHeight(int viewPagerHeight) {
		super.setViewPagerHeight(viewPagerHeight);
		if (mViewPagerHeight != viewPagerHeight) {
			mViewPagerHeight = viewPagerHeight;
			// Null checks cover height changes that arrive before the view is created or after it
			// is torn down.
			if (mCoffersLayout != null) {
				mCoffersLayout.setViewPagerHeight(mViewPagerHeight);
			}
			if (mLevelLayout != null) {
				mLevelLayout.setViewPagerHeight(mViewPagerHeight);
			}
		}
	}


	@Override
	protected void onUpdateBeanRoomInfo(RoomInfo beanRoomInfo) {
		// setGone(view, true) hides the prompt for a logged-in user; otherwise it is shown.
		if (LoginDBInfo.getInstance(mContext).isLogin()) {
			UIUtil.setGone(mLoginLayout, true);
		} else {
			UIUtil.setGone(mLoginLayout, false);
		}
		// The level panel is always made visible and then tied to the anchor's id.
		UIUtil.setGone(mLevelLayout, false);

		if (mLevelLayout != null) {
			mLevelLayout.setActorId(String.valueOf(mRoomInfo.anchor.id));
		}

		// The task list gets the base class's request object, so updateDataByQuest can refresh it
		// through sendQuest.
		mTabTaskId.initAdapter(mCommunitySendRequest);
	}

	@Override
	public void onNewIntent(RoomInfo roomInfo) {
		super.onNewIntent(roomInfo);
	}

	/**
	 * Any login change hides the prompt, whichever way the login state moved.
	 */
	public void onEventMainThread(LoginEvent.Login_Change_Event login_change_event) {
		UIUtil.setGone(mLoginLayout, true);
	}

	@Override
	public void updateDataByQuest() {
		// The reset comes before getLevel so the reload starts from the panel's initial state.
		mLevelLayout.resetLevelInitStatus();
		mCommunitySendRequest.sendQuest(false);
		mLevelLayout.getLevel();
		mCoffersLayout.getPondData();
		mHotCircleLayout.getMyHotCircleData();
	}

	/**
	 * Values go into arguments rather than constructor parameters because arguments survive
	 * fragment recreation, which needs the empty constructor.
	 */
	public static CommunityChildFragment newInstance(String title, RoomInfo roomInfo) {
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putParcelable("roomInfo", roomInfo);
		CommunityChildFragment fragment = new CommunityChildFragment();
		fragment.setArguments(args);
		return fragment;
	}

    /******************* im ******************************/
    public void onEvent(ImUpDownEvents.ActiveStageGetEvent event) {
        // A timed-out reply is ignored, leaving the dictionary's previous data in place.
        if (!event.isTimeOut) {
            MyLog.i(TAG, "ActiveStageGetEvent[]>>>>>res = " + event.responseArgs);
            ActiveStageDictionaryV2.getInstance().setActiveStageResponse(event.responseArgs);
        }
    }

    /**
     * Pushed updates go into the same singleton that the fetch response filled.
     */
    public void onEvent(ImDownEvents.ActiveStageUpdateAsyncEvent event) {
        ActiveStageDictionaryV2.getInstance().updateActiveStage(event.responseArgs);
    }


	@OnClick(R.id.community_what_is_goto)
	public void whatCommunityBtnClicked(View view) {
		Map<String, String> params = new HashMap<>();
		params.put("url", RestAPI.getInstance().HELP_COMMUNITY_URL);
		LFSchemeUtil.go(getContext(),"lf://webview", params);
	}
}
