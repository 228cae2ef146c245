package com.youku.crazytogether.fragment;

import android.view.View;

import com.youku.crazytogether.app.modules.lobby.activity.SelectCityActivity;
import com.youku.util.DanmuSettings;

/**
 * The city button of the older city-wide page opens the lobby's city picker over the stored city. In no file of the
 * tree; written from its caller (ContentLiveCityWide), as the city feed LocalFragment opens the picker.
 */
class SelectCityClickListener implements View.OnClickListener {

    private final ContentLiveCityWide fragment;

    SelectCityClickListener(ContentLiveCityWide fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SelectCityActivity.launch(fragment.getActivity(), DanmuSettings.getInstance().getCityId(),
                DanmuSettings.getInstance().getCityName());
    }
}
