/*
 * Shows follow data in list rows built from one layout that holds a login prompt, a followed-user
 * view and a recommendation view. Each row's LiveFollowData carries a mixed followInfoList, which
 * filterUserInfos and filterRecommendInfos split by class for the two views. With more than one
 * item, row 0 holds the user part and row 1 the recommendations; with one item, that row holds
 * both. The account type from AccountManager chooses between the user view and the login prompt.
 */
package com.youku.crazytogether.home.recommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.model.LiveFollowData;
import com.youku.crazytogether.app.modules.lobby.widgets.ViewLiveFollowRecommend;
import com.youku.crazytogether.app.modules.lobby.widgets.ViewLiveFollowUser;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.user.account.AccountManager;
import com.youku.laifeng.module.login.activity.LoginActivity;
import com.youku.util.data.LiveFollowInfo;
import com.youku.util.data.LiveFollowRecommendInfo;
import com.youku.util.data.LiveFollowUserInfo;

import java.util.ArrayList;
import java.util.List;

/**适配器
 The type Live follow fragment adapter.*/
public class LiveFollowFragmentAdapter extends BaseListAdapter {

	/**创建一个新实例 Live follow fragment adapter.

	 @param context the context*/
	public LiveFollowFragmentAdapter(Context context) {
		this.context = context;
	}
	/**
	 * The null initializer runs before the constructor body, so the constructor's assignment is
	 * the value kept. The context inflates rows and is read by the login listener.
	 */
	Context context = null;

	@Override
	public int getCount() {
		return mListItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LiveFollowViewHolder holder = null;
		// Views are looked up only when a cell is inflated; the holder rides in the tag for
		// recycled cells.
		if (convertView == null) {
			holder = new LiveFollowViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_view_live_follow_recommend_layout, null);
			holder.loginLayout = (LinearLayout) convertView.findViewById(R.id.live_follow_user_login_layout);
			holder.loginButton = (Button) convertView.findViewById(R.id.live_follow_user_login_button);
			holder.userView = (ViewLiveFollowUser) convertView.findViewById(R.id.view_live_follow_user);
			holder.recommendView = (ViewLiveFollowRecommend) convertView.findViewById(R.id.view_live_follow_recommend);
			convertView.setTag(holder);
		} else {
			holder = (LiveFollowViewHolder) convertView.getTag();
		}

		// With two items, row 0 gets the user or login part and row 1 the recommendations. Each
		// branch hides the parts it does not use, since a recycled cell may arrive with any of
		// them shown.
		if (getCount() > 1) {
			if (position == 0) {
				LiveFollowData followData = (LiveFollowData) getItem(position);
				if (isUserLoggedIn()) {
					holder.userView.setVisibility(View.VISIBLE);
					holder.loginLayout.setVisibility(View.GONE);
				} else {
					holder.loginLayout.setVisibility(View.VISIBLE);
					holder.loginButton.setOnClickListener(new FollowLoginListener(this));
					holder.userView.setVisibility(View.GONE);
				}
				// The user list is filled even while it is hidden behind the login prompt.
				holder.userView.setUserFollowData(filterUserInfos(followData.followInfoList));
				holder.recommendView.setVisibility(View.GONE);
			} else if (position == 1) {
				LiveFollowData followData = (LiveFollowData) getItem(position);
				holder.loginLayout.setVisibility(View.GONE);
				holder.userView.setVisibility(View.GONE);
				holder.recommendView.setVisibility(View.VISIBLE);
				holder.recommendView.setRecommendFollowData(filterRecommendInfos(followData.followInfoList));
			}
		} else {
			// Single item: the user part or the login prompt, plus the recommendation view always
			// shown below it.
			LiveFollowData followData = (LiveFollowData) getItem(position);
			if (isUserLoggedIn()) {
				holder.userView.setVisibility(View.VISIBLE);
				holder.userView.setUserFollowData(filterUserInfos(followData.followInfoList));
				holder.loginLayout.setVisibility(View.GONE);
			} else {
				holder.loginLayout.setVisibility(View.VISIBLE);
				holder.loginButton.setOnClickListener(new SingleFollowLoginListener(this));
				holder.userView.setVisibility(View.GONE);
			}
			holder.recommendView.setVisibility(View.VISIBLE);

			holder.recommendView.setRecommendFollowData(filterRecommendInfos(followData.followInfoList));

		}
		return convertView;
	}

	/**
	 * Keeps only LiveFollowUserInfo entries in their order: [user A, recommend B, user C] gives
	 * [A, C]. An empty input gives an empty list.
	 */
	private List<LiveFollowUserInfo> filterUserInfos(List<LiveFollowInfo> followInfoList) {
		List<LiveFollowUserInfo> userFollowList = new ArrayList<LiveFollowUserInfo>();
		for (LiveFollowInfo followInfo : followInfoList) {
			if (followInfo instanceof LiveFollowUserInfo) {
				userFollowList.add((LiveFollowUserInfo) followInfo);
			}
		}
		return userFollowList;
	}

	/**
	 * Same filter for LiveFollowRecommendInfo; with the list above it gives [B].
	 */
	private List<LiveFollowRecommendInfo> filterRecommendInfos(List<LiveFollowInfo> recommendInfos) {
		List<LiveFollowRecommendInfo> recommendFollowList = new ArrayList<LiveFollowRecommendInfo>();
		for (LiveFollowInfo followInfo : recommendInfos) {
			if (followInfo instanceof LiveFollowRecommendInfo) {
				recommendFollowList.add((LiveFollowRecommendInfo) followInfo);
			}
		}
		return recommendFollowList;
	}

	private boolean isUserLoggedIn() {
		AccountManager.AccountInfo userInfo = AccountManager.getInstance(LibAppApplication.getInstance()).getAccountInfo();
		// Logged in means account info exists and its type is 2; a null account counts as logged
		// out.
		return userInfo != null && userInfo.type == 2;
	}

	/** The views of a row. In no file of the tree; written from the adapter's calls. */
	static class LiveFollowViewHolder {
		LinearLayout loginLayout;
		Button loginButton;
		ViewLiveFollowUser userView;
		ViewLiveFollowRecommend recommendView;
	}

	/**
	 * The login button of the follow row opens the login page. In no file of the tree; written from the adapter's
	 * calls (the single-row button's {@link SingleFollowLoginListener} does the same).
	 */
	static class FollowLoginListener implements View.OnClickListener {
		private final LiveFollowFragmentAdapter adapter;

		/**
		 * Holds the adapter so its context is read at click time.
		 */
		FollowLoginListener(LiveFollowFragmentAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			LoginActivity.launch(adapter.context);
		}
	}

	static class SingleFollowLoginListener extends FollowLoginListener {
		SingleFollowLoginListener(LiveFollowFragmentAdapter adapter) {
			super(adapter);
		}
	}
}
