/*
 * Configures the shared discovery list for PC live rooms: it supplies the list and page types,
 * requests pages from the PC-live endpoint, picks a title and counts page views.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import android.text.TextUtils;

import com.adhoc.adhocsdk.AdhocTracker;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.AppConstants;
import com.youku.crazytogether.app.constants.GlobalInfo;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.http.ParamsBuilder;
import com.youku.laifeng.libcuteroom.http.ResponseHandler;
import com.youku.laifeng.libcuteroom.utils.RestApi;
import com.youku.laifeng.baseutil.utils.Logger;

public class DiscoveryPCLiveFragment extends DiscoveryCommonFragment {

    @Override
    protected int getListType() {
        return AppConstants.TYPE_PC_LIVE;
    }

    @Override
    protected void requestData(ResponseHandler<String> handler) {
        ParamsBuilder params = new ParamsBuilder();
        params.add("offset", offset);
        // strategy_pc comes from the fragment arguments with 0 as default, so the arguments bundle
        // must be set; offset is the base class's field.
        params.add("strategy_pc", getArguments().getInt("strategy_pc", 0));

        LFHttpClient.getInstance().get(getActivity(), RestApi.getInstance().discoveryPcLiveUrl, params.build(), handler);
    }

    @Override
    public String getTitle() {
        String liveTitle;
        GlobalInfo globalInfo = GlobalInfo.getInstance();
        // isEmpty treats null and "" alike, so either falls back to the string resource.
        if (TextUtils.isEmpty(globalInfo.liveTitle)) {
            liveTitle = getResString(R.string.text_discovery_anchor_title);
        } else {
            liveTitle = globalInfo.liveTitle;
        }

        return liveTitle;
    }

    @Override
    protected int getPageType() {
        return 6;
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();

        Logger.d("adhoc_sdk", "pclist_pv ---> pclist_pv --");
        // Adds 1 to the pclist_pv counter each time the page is shown, after the base class's
        // handling.
        AdhocTracker.incrementStat(getContext(), "pclist_pv", 1);
    }
}
