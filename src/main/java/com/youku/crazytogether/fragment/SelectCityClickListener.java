package com.youku.crazytogether.fragment;

import android.view.View;

import com.youku.crazytogether.app.modules.lobby.activity.SelectCityActivity;
import com.youku.util.DanmuSettings;

/**
 * The city-wide page's select-city button: opens the lobby's city picker over the stored city. In no file of the tree;
 * written from its caller (ContentLiveCityWide), with the stored city the older city feed reads.
 */
class SelectCityClickListener implements View.OnClickListener {

    private final ContentLiveCityWide fragment;

    SelectCityClickListener(ContentLiveCityWide fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            SelectCityActivity.launch(fragment.getActivity(), DanmuSettings.getInstance().getCityId(),
                    DanmuSettings.getInstance().getCityName());
        }
    }
}
