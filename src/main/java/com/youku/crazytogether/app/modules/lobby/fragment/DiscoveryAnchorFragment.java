/*
 * Supplies the anchor tab of the two-column discovery lists. Each page request sends the offset
 * that DiscoveryCommonFragment.parseResponse stored from the previous response, plus the
 * strategy_pc fragment argument. The inherited parser pairs the results into rows. This class also
 * adds analytics: a page-load event when paging, a visit counter on refresh, and page start and
 * end events tied to resume and pause.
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

public class DiscoveryAnchorFragment extends DiscoveryCommonFragment {

	@Override
	protected void requestPage(ResponseCallback<String> responseCallback) {
		// Skipped when pageIndex is 1 or less, so only later page loads are counted.
		if (pageIndex > 1) {
			LFStatistics.onEvent("home_tab_first_anchor_page_load");
		}

		ParamsBuilder paramsBuilder = new ParamsBuilder();

		paramsBuilder.put("offset", offset);
		// getArguments() must be non-null by the time a page is requested; a missing key sends 0.
		paramsBuilder.put("strategy_pc", this.getArguments().getInt("strategy_pc", 0));

		// The response goes to responseCallback, which the base class supplies and which leads to
		// the inherited parseResponse.
		LFHttpClient.getInstance().getAsync(getActivity(), ApiUrls.getInstance().discoveryPcListUrl,
				paramsBuilder.build(), responseCallback);
	}
	
	@Override
	public String getTitle() {
		return "达人";
	}

	@Override
	protected int showFooterLoading() {
		// Handed to DiscoveryCommonAdapter in createAdapter and printed in parseResponse's log;
		// each tab returns its own number.
		return 6;
	}
	
	@Override
	protected int getRefreshKey() {
		// The same key as DiscoveryNewLiveFragment returns.
		return RefreshTimeUtil.KEY_DISCOVERY_PC;
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		// adhoc 统计 达人列表页访问次数
		 Logger.info("adhoc_sdk", "pclist_pv ---> pclist_pv --");
		 AdhocTracker.incrementStat(getContext(), "pclist_pv", 1);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, so each resumed stretch is
		// timed as one view.
		MobclickAgent.onPageStart("home_tab_first_tab_anchor_view");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("home_tab_first_tab_anchor_view");
	}
}
