/*
 * Supplies the national live page of the discovery lobby by overriding the DiscoveryCommonFragment
 * hooks for its request, title, page size and request type; each request sends the current offset
 * to the national live URL through the shared LFHttpClient.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.RequestTypes;
import com.youku.laifeng.libcuteroom.http.HttpParams;
import com.youku.laifeng.libcuteroom.http.HttpResponseListener;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;

public class DiscoveryNationalLiveFragment extends DiscoveryCommonFragment {
    @Override
    protected void requestData(HttpResponseListener<String> listener) {
        HttpParams params = new HttpParams();
        // The offset is the only parameter sent, so the page size of 5 returned below is not part
        // of this request.
        params.put("offset",mOffset);
        LFHttpClient.getInstance().sendRequest(getActivity(), ApiUrls.getInstance().nationalLiveUrl, params.build(), listener);
    }

    @Override
    public String getTitle() {
        return getResString(R.string.text_discovery_national_title);
    }

    @Override
    protected int getPageSize() {
        return 5;
    }

    @Override
    protected int getRequestType() {
        return RequestTypes.NATIONAL_LIVE;
    }
}
