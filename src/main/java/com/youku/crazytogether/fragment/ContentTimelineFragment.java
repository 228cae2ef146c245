/*
 * Shows timeline modules in a pull-to-refresh scroll view behind a flipper. onCreateView shows
 * child 0, registers TimelineRefreshListener and starts a refresh. loadData requests the timeline
 * URL with a TimelineLoadCallback. The PrivateHandler hands the content array and server timestamp
 * to renderItems, which rebuilds the scroll content. rootView and pullRefreshView are shared with
 * the handler, so the view must exist before messages arrive.
 */
package com.youku.crazytogether.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.youku.crazytogether.R;
import com.youku.crazytogether.api.TimeLineGridViewFactory;
import com.youku.crazytogether.api.ReCommonGridViewFactory;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.liblivehouse.utils.DateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentTimelineFragment extends Fragment {

	private final String TAG = "ContentTimelineFragment";

	View rootView = null;

	PullToRefreshScrollView pullRefreshView;

	/**
	 * Hides the root view when the menu is hidden and shows it otherwise. Before the view exists
	 * this call does nothing to the view.
	 */
	@Override
	public void setMenuVisibility(final boolean menuVisible) {

		super.setMenuVisibility(menuVisible);
		if (this.getView() != null) {
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}

	}

	public ContentTimelineFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	LayoutInflater layoutInflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		layoutInflater = inflater;

		rootView = inflater.inflate(
				R.layout.layout_fragment_commonscrollview_withwait_v2, null);

		((ViewFlipper) rootView.findViewById(R.id.viewflipper_recommend_wait)).setDisplayedChild(0);

		initRefresh();
		// Puts the view into refreshing without scrolling the header into view. The PullToRefresh
		// library then calls the refresh listener directly.
		pullRefreshView.setRefreshing(false);

		return rootView;
	}

	private void initRefresh() {
		pullRefreshView = (PullToRefreshScrollView) rootView.findViewById(R.id.scrollcontainer);
		pullRefreshView.setOnRefreshListener(new TimelineRefreshListener(this));
		pullRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getInstance().getUpdateTimeLabel(DateUtils.KEY_TIMELINE));

	}

	/**
	 * Every module is built with the same server timestamp. Null results are skipped, and each
	 * module's errors are caught so the others still render. A spacer of 30 from
	 * ReCommonGridViewFactory closes the list.
	 */
	final void renderItems(JSONArray array, long timestamp) {
		View innerView = layoutInflater.inflate(
				R.layout.empty_linearlayout_v, null);
		LinearLayout layout = (LinearLayout) innerView
				.findViewById(R.id.listitem_container);
		layout.removeAllViews();
		for (int i = 0; i < array.length(); i++) {
			JSONObject contentsModule;
			try {
				contentsModule = (JSONObject) array.get(i);
				View sceneItem = TimeLineGridViewFactory.getInstance().build(contentsModule, timestamp,
						getActivity());
				if (sceneItem != null) {
					layout.addView(sceneItem);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		layout.addView(ReCommonGridViewFactory.getInstance().buildSpace(getActivity(), 30));
		
		ScrollView innerScrollView = pullRefreshView
				.getRefreshableView();
		// Removes the old content before adding the new, since a ScrollView holds a single child.
		innerScrollView.removeAllViews();
		innerScrollView.addView(layout);
	}

	final void loadData() {
		final ViewFlipper vf = (ViewFlipper) rootView
				.findViewById(R.id.viewflipper_recommend_wait);
		LFHttpClient.getInstance().getAsync(getActivity(), UrlConfig.getInstance().timelineUrl, null,
				new TimelineLoadCallback(this));
	}

	/**
	 * Same values as the arg1 cases 0 and 1 in the handler's switch.
	 */
	private final int MSG_LOAD_SUCCESS = 0;
	private final int MSG_LOAD_ERROR = 1;

	/**
	 * Created when the fragment is constructed, and keeps this fragment for rendering.
	 */
	ContentTimelineFragment$PrivateHandler handler = new ContentTimelineFragment$PrivateHandler(this);
}
