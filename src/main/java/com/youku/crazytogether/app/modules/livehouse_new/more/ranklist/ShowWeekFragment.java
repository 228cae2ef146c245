/*
 * Fetches one ranking for the room from the week rank URL with no query parameters, parses the
 * JSON body into GuardWeekModel rows and shows them through an ActorWeekAdapter. Paging and
 * pull-to-refresh are both off. As in the total ranking fragment, it uses a transparent loading
 * view, zeroes the scroll container's margins, and broadcasts footer changes through
 * ComponentRegistry while moving a sticky-nav scroll id.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.ranklist;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.base.fragment.BaseListFragment;
import com.youku.crazytogether.app.components.event.ComponentRegistry;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.livehouse_new.model.GuardWeekModel;
import com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.adapter.ActorWeekAdapter;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.baseutil.utils.Logger;

import java.util.List;

public class ShowWeekFragment extends BaseListFragment<GuardWeekModel> {

	private int roomId;

	private ActorWeekAdapter adapter2;
	private List<GuardWeekModel> weekList;

	public static final ShowWeekFragment newInstance(Bundle bundle) {
		ShowWeekFragment fragment = new ShowWeekFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null or this throws. roomId is logged and later formatted
		// into the week rank URL.
		roomId = getArguments().getInt("keyRoomId");
		Logger.log("ShowWeekFragment", "---roomId---"+roomId);
	}

	@Override
	protected List<GuardWeekModel> parseList(LFHttpClient.OkHttpResponse<String> response) {
		// An empty body maps to null. Unlike the total fragment, nothing is cached here, so every
		// response is returned exactly as parsed.
		return !TextUtils.isEmpty(response.responseData) ? JsonParser.parseList(response.responseData, GuardWeekModel.class) : null;
	}

	@Override
	protected void onInitList(View listView) {
		super.onInitList(listView);
		if (listView != null) {
			// Looks up the scroll container by the base class's id and removes all four margins.
			// Containers whose layout params carry no margins are left unchanged.
			View v = listView.findViewById(getScrollContainerId());
			if (v != null) {
				ViewGroup.LayoutParams lp = v.getLayoutParams();
				if (lp instanceof ViewGroup.MarginLayoutParams) {
					ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) lp;
					margin.bottomMargin = 0;
					margin.rightMargin = 0;
					margin.leftMargin = 0;
					margin.topMargin = 0;
					v.setLayoutParams(margin);
				}
			}
		}
	}

	@Override
	protected int getRefreshKey() {
		return 0;
	}

	@Override
	protected BaseListAdapter<GuardWeekModel> createAdapter() {
		// The adapter receives the fragment arguments and is pre-filled from weekList only when
		// that list holds at least one item.
		adapter2 = new ActorWeekAdapter(getContext());
		adapter2.setExtras(getArguments());
		if (weekList != null && weekList.size() > 0) {
			adapter2.replace(weekList);
		}
		return adapter2;
	}

	@Override
	protected boolean hasNextPage() {
		// The ranking is a single page, so the footer never asks for more.
		return false;
	}

	@Override
	protected void sendRequest(LFHttpClient.ResponseCallback<String> responseCallback) {
		// Passes null for the parameters, so roomId in the formatted URL is the only request
		// input.
		LFHttpClient.getInstance().getAsync(
				getActivity(),
				String.format(ApiUrls.getInstance().weekRankUrl, roomId), null,
				responseCallback);
	}

	@Override
	public String getTitle() {
		return "七日榜";
	}
	
	@Override
	public View getLoadingView() {
		// Builds a blank transparent view that fills its parent. It is returned as the custom
		// loading view, matching hasCustomLoadingView returning true.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		View emptyView = new View(getContext());
		ViewUtils.setBackground(emptyView, new ColorDrawable(ViewUtils.getColor(R.color.transparent)));
		emptyView.setLayoutParams(params);
		return emptyView;
	}

	@Override
	protected PullToRefreshBase.Mode getRefreshMode() {
		return PullToRefreshBase.Mode.DISABLED;
	}

	@Override
	protected boolean isFooterEnabled() { return true; }

	@Override
	protected boolean hasCustomLoadingView() {return true;}

	@Override
	public int getLoadingLayoutId() {
		// Layout used while loading or empty. Unlike the total fragment, no radio group wiring is
		// done for it here.
		return R.layout.lf_list_empty_ranklist;
	}
	
	@Override
	protected void onFooterStateChanged(boolean reachBottom, boolean success) {
		super.onFooterStateChanged(reachBottom, success);
		// Event 41 with the reachBottom flag is sent first. Then, at the bottom, a successful load
		// gives the list the holder id and scrolls the state view's ScrollView to the top. A
		// failed load gives the innerscrollview id to the list and selects row 0 when children
		// exist.
		ComponentRegistry.getInstance().dispatch(getActivity(), 41, new Object[]{"result", reachBottom});
		if(reachBottom) {
			ListView listView = mPullToRefreshListView.getRefreshableView();
			if (listView != null) {
				if (success) {
					listView.setId(R.id.id_stickynavlayout_innerscrollview_holder);
					View view = getStateView();
					if (view != null) {
						View scrollView = ButterKnife.findById(view, R.id.id_stickynavlayout_innerscrollview);
						if (scrollView instanceof ScrollView) {
							((ScrollView)scrollView).scrollTo(0, 0);
							scrollView.invalidate();
						}
					}
				} else {
					listView.setId(R.id.id_stickynavlayout_innerscrollview);
		    		if (listView.getChildCount() > 0) {
						listView.setSelection(0);
					}
				}
			}
		}
	}
	
}
