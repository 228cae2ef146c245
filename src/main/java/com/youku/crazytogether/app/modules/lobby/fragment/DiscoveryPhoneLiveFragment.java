/*
 * Supplies the mobile-live tab of the two-column discovery lists. Each request sends the stored
 * offset and the strategy_mobile argument to the mobile-list URL. Parsing, pairing, deduplication
 * and timed refresh are inherited. Unlike the anchor and new-live tabs, it fires no page-load
 * event and no page start or end events, only a refresh counter.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import com.adhoc.adhocsdk.AdhocTracker;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.RefreshTimeUtil;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.http.LFHttpClient.ParamsBuilder;
import com.youku.laifeng.libcuteroom.http.LFHttpClient.ResponseCallback;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.baseutil.utils.Logger;

public class DiscoveryPhoneLiveFragment extends DiscoveryCommonFragment {

	@Override
	protected void requestPage(ResponseCallback<String> responseCallback) {
		ParamsBuilder paramsBuilder = new ParamsBuilder();

		paramsBuilder.put("offset", offset);
		// getArguments() must be non-null when a page is requested; a missing key sends 0.
		paramsBuilder.put("strategy_mobile", this.getArguments().getInt("strategy_mobile", 0));
		LFHttpClient.getInstance().getAsync(getActivity(), ApiUrls.getInstance().discoveryMobileListUrl,
				paramsBuilder.build(), responseCallback);
	}

	@Override
	protected int showFooterLoading() {
		// Handed to DiscoveryCommonAdapter by the base createAdapter.
		return 5;
	}

	@Override
	protected int getRefreshKey() {
		// This tab's own refresh key, separate from the one the anchor and new-live tabs share.
		return RefreshTimeUtil.KEY_DISCOVERY_MOBILE;
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		// Adhoc 访问手机直播列表页
		Logger.info("adhoc_sdk", "访问手机直播列表页pv ---> mobilelist_pv --");
		AdhocTracker.incrementStat(getContext(), "mobilelist_pv", 1);
	}

	@Override
	public String getTitle() {
		// Reads the title from a string resource through the base getStringSafe.
		return getStringSafe(R.string.text_discovery_national_title);
	}
}
