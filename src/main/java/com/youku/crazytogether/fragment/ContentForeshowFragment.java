/*
 * Shows preview modules in a pull-to-refresh scroll view behind a three-child flipper.
 * onCreateView inflates the layout, shows child 0, registers ForeshowRefreshListener and starts a
 * refresh. loadData sends the request with a ForeshowLoadCallback. The PrivateHandler passes the
 * reply's "data" array to renderItems, which rebuilds the scroll content with type-1 modules
 * first. showIndex follows the shown child and is saved; on restore the fragment shows child 0 and
 * loads again.
 */
package com.youku.crazytogether.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.youku.crazytogether.R;
import com.youku.crazytogether.api.ForeshowGridViewFactory;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.utils.DateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentForeshowFragment extends Fragment {

	/**
	 * Inflated without a parent. The handler looks up the error views and retry button through it.
	 */
	View rootView;

	PullToRefreshScrollView scrollContainer;
	ViewFlipper viewFlipper;
	/**
	 * The flipper child last shown: set to 0 here and to 1 or 2 by the handler, then saved in
	 * onSaveInstanceState.
	 */
	int showIndex;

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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	private LayoutInflater layoutInflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		layoutInflater = inflater;
		rootView = layoutInflater.inflate(
				R.layout.layout_fragment_commonscrollview_withwait_v2, null);
		setLogoAndTitle();

		viewFlipper = (ViewFlipper) rootView
				.findViewById(R.id.viewflipper_recommend_wait);
		viewFlipper.setDisplayedChild(0);
		showIndex = 0;
		initRefresh();
		// Puts the view into refreshing without scrolling the header into view. The PullToRefresh
		// library then calls the refresh listener directly.
		scrollContainer.setRefreshing(false);

		return rootView;
	}

	private void setLogoAndTitle() {

		ImageView imageView = (ImageView) rootView.findViewById(R.id.home_logo);
		imageView.setVisibility(View.VISIBLE);

		TextView titleTextView = (TextView) rootView.findViewById(R.id.title);
		titleTextView.setVisibility(View.VISIBLE);
		String timelineTitle = getResources().getString(
				R.string.home_tab_timeline);
		titleTextView.setText(timelineTitle);

	}

	private void initRefresh() {
		scrollContainer = (PullToRefreshScrollView) rootView
				.findViewById(R.id.scrollcontainer);
		scrollContainer.setOnRefreshListener(new ForeshowRefreshListener(this));

		scrollContainer.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getInstance().getUpdateTimeLabel(DateUtils.KEY_TIMELINE));

	}

	/**
	 * Builds a fresh container after the factory's ReleaseAll, in two passes over the array. Each
	 * pass adds modules with a non-empty "items" array, each followed by an 8 dp divider. For
	 * example, types [2,1,3] come out in the order 1, 2, 3. Errors are caught per module, so a
	 * module with no "items" array is skipped and the rest still render.
	 */
	final void renderItems(JSONArray array) {
		View innerView = layoutInflater.inflate(
				R.layout.empty_linearlayout_v, null);
		LinearLayout layout = (LinearLayout) innerView
				.findViewById(R.id.listitem_container);

        ForeshowGridViewFactory.getInstance().ReleaseAll();

        layout.removeAllViews();

		// modules of type 1 come first, the other modules follow
		for (int i = 0; i < array.length(); i++) {
			JSONObject contentsModule;
			try {
				contentsModule = (JSONObject) array.get(i);
                if(contentsModule.optInt("type") ==1 &&contentsModule.optJSONArray("items").length()>0 ) {
                    View sceneItem = ForeshowGridViewFactory.getInstance().build(
                            contentsModule, getActivity());
                    // In this pass a null view from the factory is skipped, but its divider is
                    // still added.
                    if (sceneItem!=null) {
                    layout.addView(sceneItem);
                    }

                    View divideView = layoutInflater.inflate(
				R.layout.empty_linearlayout_v, null);
                    divideView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(8.0F)));

                    layout.addView(divideView);
                }
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject contentsModule;
			try {
				contentsModule = (JSONObject) array.get(i);
                if(contentsModule.optInt("type") !=1 &&contentsModule.optJSONArray("items").length()>0 ) {
                    View sceneItem = ForeshowGridViewFactory.getInstance().build(
                            contentsModule, getActivity());
                    layout.addView(sceneItem);
                    View divideView = layoutInflater.inflate(
                            R.layout.empty_linearlayout_v, null);
                    divideView.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(8.0F)));

                    layout.addView(divideView);
                }
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Removes the old content before adding the new, since a ScrollView holds a single child.
		ScrollView innerScrollView = scrollContainer
				.getRefreshableView();
		innerScrollView.removeAllViews();
		innerScrollView.addView(layout);
	}

	/**
	 * Sends the request with no parameters. The reply goes to ForeshowLoadCallback.
	 */
	final void loadData() {
		LFHttpClient.getInstance().getAsync(getActivity(),
				UrlConfig.getInstance().foreshowUrl, null,
                new ForeshowLoadCallback(this));
	}

	
	ContentForeshowFragment$PrivateHandler handler =new ContentForeshowFragment$PrivateHandler(this);

	private final String SHOW_INDEX_KEY = "cur_show_index_key";

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(SHOW_INDEX_KEY, showIndex);
	}

	/**
	 * The saved showIndex is read back, but the flipper is reset to child 0 and the data is
	 * fetched again. The handler then sets showIndex from the new result.
	 */
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {

		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			showIndex = savedInstanceState.getInt(SHOW_INDEX_KEY);
			this.viewFlipper.setDisplayedChild(0);
			loadData();
		}

	}

}
