/*
 * Supplies the newest-live tab of the two-column discovery lists. It sends the stored offset and
 * the strategy_new argument to the new-list URL, and relies on DiscoveryCommonFragment for
 * parsing, pairing, deduplication and timed refresh. It adds a page-load event when paging, a
 * visit counter on refresh, and page start and end events on resume and pause.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import com.adhoc.adhocsdk.AdhocTracker;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.crazytogether.app.components.utils.RefreshTimeUtil;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.http.LFHttpClient.ParamsBuilder;
import com.youku.laifeng.libcuteroom.http.LFHttpClient.ResponseCallback;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.baseutil.utils.Logger;

public class DiscoveryNewLiveFragment extends DiscoveryCommonFragment {

	@Override
	protected void requestPage(ResponseCallback<String> responseCallback) {
		if (pageIndex > 1) {
			// Skipped when pageIndex is 1 or less, so only later page loads are counted.
			LFStatistics.onEvent("home_tab_first_new_page_load");
		}
		ParamsBuilder paramsBuilder = new ParamsBuilder();

		paramsBuilder.put("offset", offset);
		// getArguments() must be non-null when a page is requested; a missing key sends 0.
		paramsBuilder.put("strategy_new", this.getArguments().getInt("strategy_new", 0));
		LFHttpClient.getInstance().getAsync(getActivity(),
				ApiUrls.getInstance().discoveryNewListUrl, paramsBuilder.build(), responseCallback);
	}
	
	@Override
	public String getTitle() {
		return "最新";
	}

	@Override
	protected int showFooterLoading() {
		// Passed to DiscoveryCommonAdapter by the base createAdapter; it differs from the other
		// tabs' values.
		return 7;
	}
	
	@Override
	protected int getRefreshKey() {
		// The same key that DiscoveryAnchorFragment returns, even though this tab loads a
		// different URL.
		return RefreshTimeUtil.KEY_DISCOVERY_PC;
	}
	
	@Override
	protected void onRefresh() {
		super.onRefresh();
		// adhoc 统计 最新列表页访问次数
	    Logger.info("adhoc_sdk", "pclist_pv ---> newlist_pv --");
	    // Counts each refresh under newlist_pv, after the base refresh has run.
	    AdhocTracker.incrementStat(getContext(), "newlist_pv", 1);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Balanced by onPageEnd in onPause with the same page name.
		MobclickAgent.onPageStart("home_tab_first_tab_new_view");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("home_tab_first_tab_new_view");
	}
}
