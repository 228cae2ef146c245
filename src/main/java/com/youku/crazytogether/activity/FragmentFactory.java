/*
 * Maps a home tab button id to a new fragment instance for that tab, passing each fragment a fixed
 * index from 1 to 4.
 */
package com.youku.crazytogether.activity;

import android.support.v4.app.Fragment;

import com.youku.crazytogether.R;
import com.youku.crazytogether.fragment.ContentRecommendFragment_v2;
import com.youku.crazytogether.fragment.ContentUserFragment;
import com.youku.crazytogether.fragment.DiscoveryFragment;
import com.youku.crazytogether.fragment.DynamicFragment;

public class FragmentFactory{

	public static Fragment getInstanceByIndex(int action) {
		Fragment fragment = null;
		// Any id other than the four tab buttons matches no case, so the method returns null and
		// callers must handle that.
		switch (action) {
			case R.id.btn_hometabbtn_recommond:
				fragment = ContentRecommendFragment_v2.newInstance(1);
				break;
			case R.id.btn_hometabbtn_feed:
				fragment = DynamicFragment.newInstance(2);
				break;
			case R.id.btn_hometabbtn_discovery:
				fragment = DiscoveryFragment.newInstance(3);
				break;
			case R.id.btn_hometabbtn_mine:
				fragment = ContentUserFragment.newInstance(4);
				break;
		}
		return fragment;
	}
}
