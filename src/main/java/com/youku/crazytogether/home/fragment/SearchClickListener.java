package com.youku.crazytogether.home.fragment;

import android.view.View;

import com.youku.crazytogether.lobby.components.search.activity.SearchActivity;

/**
 * The search icon of the older home's recommend page opens the search screen, as the lobby's search icon does. In no
 * file of the tree; written from its caller (ContentRecommendFragment_v3).
 */
class SearchClickListener implements View.OnClickListener {

    private final ContentRecommendFragment_v3 fragment;

    SearchClickListener(ContentRecommendFragment_v3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SearchActivity.launch(fragment.getActivity());
    }
}
