/*
 * Shows the More tab, a scrolling guard list for the current room. onViewCreated registers for
 * EventBus events, seeds the guard list with an empty list, passes it the pager height and room
 * info, and makes it scroll the outer scroll view. Guardian update pushes replace the list, and
 * onDestroyView undoes the registration and the scroll callback.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.SaveTieFenDataUtil;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.GuardGod;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.base.BaseTabFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.TabSelfGuardListLayout;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreChildFragment extends BaseTabFragment {
	private static final String TAG = "MoreChildFragment";

	@Bind(R.id.live_house_tab_more_scl)
	ScrollView mScrollView;

	@Bind(R.id.live_house_tab_more_guard)
	TabSelfGuardListLayout mGuardListLayout;

	/**
	 * Puts the title and room info into the argument bundle under the keys "title" and "roomInfo",
	 * so Android can rebuild the fragment with the same arguments.
	 */
	public static MoreChildFragment newInstance(String title, RoomInfo roomInfo) {
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putParcelable("roomInfo", roomInfo);
		MoreChildFragment f = new MoreChildFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.lf_fragment_live_tab_more, container, false);
		ButterKnife.bind(this,mView);
		return mView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Unlike the audience tab, registration happens here rather than in onCreateView.
		// onDestroyView still unregisters it.
		EventBus.getDefault().register(this);
		mGuardListLayout.setViewPagerHeight(mViewPagerHeight);
		// Starts with an empty list, so nothing shows until a guardian update event delivers
		// entries.
		mGuardListLayout.setGuardGodList(new ArrayList<GuardGod>());
		mGuardListLayout.setRoomInfo(mRoomInfo);
		// The guard list asks for scrolls through this callback, and the outer scroll view moves
		// by the negated amount. For example, a dy of 30 scrolls the page up by 30 px. The null
		// check covers calls after unbind.
		mGuardListLayout.setAutoScrollListener(new TabSelfGuardListLayout.AutoScrollByListener() {
			@Override
			public void scrollBy(int dy) {
				if (mScrollView != null) {
					mScrollView.scrollBy(0, -dy);
				}
			}
		});
	}

	@Override
	public void setViewPagerHeight(int viewPagerHeight) {
		super.setViewPagerHeight(viewPagerHeight);
	}

	/**
	 * The listener is cleared after unbind only if the field is still set. ButterKnife's unbind
	 * has already nulled it, so in practice this branch is skipped.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		ButterKnife.unbind(this);
		if (mGuardListLayout != null) {
			mGuardListLayout.setAutoScrollListener(null);
		}
		mView = null;
	}

	@Override
	public String getTitle() {
		return "更多";
	}


	/**
	 * Handles a guardian list update pushed over IM and refreshes the guard list.
	 *
	 * @param event
	 */
	public void onEventMainThread(ImDownEvents.PurchaseGuardianUpdateEvent event) {
		MyLog.d(TAG, "守护更新 "+event.args);
		// Expects body.list to hold the guard entries. A malformed or missing part throws, and the
		// exception is logged and the event ignored.
		try {
			String mesResult = event.args;
			JSONObject jsonObject = new JSONObject(mesResult);
			JSONObject jsonBody = jsonObject.optJSONObject("body");
			JSONArray jsonArray = jsonBody.optJSONArray("list");
			List<GuardGod> guardGodList = FastJsonTools.deserializeList(jsonArray.toString(), GuardGod.class);
			// An empty or null list is ignored, so the shown guards and the stored list keep their
			// last values.
			if (null != guardGodList && !guardGodList.isEmpty()) {
				SaveTieFenDataUtil.getInstance().updateTieFenList(guardGodList);
				mGuardListLayout.setGuardGodList(guardGodList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only the room info is passed on again. The guard list itself stays until the next update
	 * event.
	 */
	@Override
	public void onNewIntent(RoomInfo roomInfo) {
		super.onNewIntent(roomInfo);
		mGuardListLayout.setRoomInfo(mRoomInfo);
	}
}
