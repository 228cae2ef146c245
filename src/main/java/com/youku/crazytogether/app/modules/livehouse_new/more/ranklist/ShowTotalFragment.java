/*
 * Shows a single-page ranking for a room and anchor that switches between two rankings, sold and
 * active, chosen by the soldSelected flag. sendRequest reads soldSelected to pick the URL to
 * fetch. parseList caches the first parsed list of each ranking and hands that cached list back on
 * later loads. createAdapter fills a star-mode ActorSoldAdapter with the sold list. Radio groups
 * in the list header and in the empty layout both get checked-change listeners built with this
 * fragment, so the selection is reachable whether or not rows exist. Footer changes are broadcast
 * through ComponentRegistry and move a sticky-nav scroll id between the list and the state view.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.ranklist;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.base.fragment.BaseListFragment;
import com.youku.crazytogether.app.components.event.ComponentRegistry;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.livehouse_new.model.GuardSoldModel;
import com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.adapter.ActorSoldAdapter;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.sword.utils.JsonParser;

import java.util.List;

public class ShowTotalFragment extends BaseListFragment {

	/**
	 * Read from the arguments in onCreate. roomId fills both rank URL templates, and anchorId is
	 * sent as the anchor query parameter.
	 */
	private int roomId, anchorId;

	/**
	 * Chooses which ranking sendRequest fetches and which cache parseList fills. It starts on the
	 * sold ranking.
	 */
	boolean soldSelected = true;
	ActorSoldAdapter adapter = null;

	/**
	 * Per-ranking caches filled by parseList. Once one holds a non-null list it is never replaced,
	 * so later responses for that ranking are discarded.
	 */
	List<GuardSoldModel> activeList;
	List<GuardSoldModel> soldList;
	
	/**
	 * Radio buttons looked up in the header (createHeaderView) and in the empty layout
	 * (handleEmptyEvent). Each pair is reassigned whenever its layout is set up again.
	 */
	RadioButton headerSoldBtn;
	RadioButton headerActiveBtn;
	RadioButton emptySoldBtn;
	RadioButton emptyActiveBtn;

	public static final ShowTotalFragment newInstance(Bundle bundle) {
		ShowTotalFragment fragment = new ShowTotalFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here or this line throws, so instances are expected to
		// come from newInstance with a bundle.
		roomId = getArguments().getInt("keyRoomId");
		anchorId = getArguments().getInt("keyAnchorId");
	}

	@Override
	protected void initViews(Bundle savedInstanceState, View view) {
		super.initViews(savedInstanceState, view);
	}

	@Override
	protected List parseList(LFHttpClient.OkHttpResponse response) {
		List list = null;
		// An empty body yields null without touching either cache. If the first parse itself
		// yields null, the cache stays null and the next response fills it. Otherwise a first sold
		// response of 10 rows followed by a second of 12 rows still shows the first 10.
		if (!TextUtils.isEmpty(response.responseData)) {
			list = JsonParser.parseList(response.responseData, GuardSoldModel.class);
				// Keep the first loaded list of each tab
				if (soldSelected) {
					if (soldList == null) {
						soldList = list;
					}
					list = soldList;
				} else {
					if (activeList == null) {
						activeList = list;
					}
					list = activeList;
				}
		}
		return list;
	}

	@Override
	protected int getRefreshKey() {
		return 0;
	}

	@Override
	protected BaseListAdapter createAdapter() {
		// Star mode and the fragment arguments are set before the sold cache is loaded. soldList
		// may still be null here if no sold response has been parsed yet.
		adapter = new ActorSoldAdapter(getContext());
		adapter.setStarMode(true);
		adapter.setExtras(getArguments());
		adapter.replace(soldList);
		return adapter;
	}

	@Override
	protected boolean hasNextPage() {
		// There are no further pages. Together with the DISABLED refresh mode, the list never
		// pages or pulls to refresh.
		return false;
	}

	@Override
	protected void sendRequest(LFHttpClient.ResponseCallback responseCallback) {
		LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
		// The anchor parameter is shared by both rankings. Only the URL template differs, and each
		// is formatted with roomId.
		params.put("anchor", anchorId);
		if (soldSelected) {
			LFHttpClient.getInstance().getAsync(getActivity(), String.format(ApiUrls.getInstance().totalSoldRankUrl, roomId), params.build(), responseCallback);
		} else {
			LFHttpClient.getInstance().getAsync(getActivity(), String.format(ApiUrls.getInstance().totalActiveRankUrl, roomId), params.build(), responseCallback);
		}
	}

	@Override
	protected PullToRefreshBase.Mode getRefreshMode() {
		return PullToRefreshBase.Mode.DISABLED;
	}

	@Override
	public String getTitle() {
		return "风云榜";
	}

	@Override
	public int getLoadingLayoutId() {
		// The loading layout is the empty-state layout holding the radio group that
		// handleEmptyEvent wires up, while getEmptyLayoutId returns 0.
		return R.layout.lf_fragment_ranktotal_empty;
	}

	@Override
	public void handleEmptyEvent(View emptyView) {
		super.handleEmptyEvent(emptyView);
		// Guards against a null empty view and a layout without a radio group. When the group is
		// missing, the button fields are still assigned, possibly to null.
		if (emptyView != null) {
			RadioGroup rg = ButterKnife.findById(emptyView, R.id.radioGroup);
			emptySoldBtn = ButterKnife.findById(emptyView, R.id.soldRadioBtn);
			emptyActiveBtn = ButterKnife.findById(emptyView, R.id.activeRadioBtn);
			if (rg != null) {
				rg.setOnCheckedChangeListener(new TotalEmptyCheckedListener(this));
			}
		}
	}

	@Override
	protected boolean isFooterEnabled() {
		return true;
	}

	@Override
	protected View createHeaderView() {
		// Unlike handleEmptyEvent, there is no null check here. The header layout must contain
		// radioGroup, or setOnCheckedChangeListener throws.
		View headerView = View.inflate(getContext(), R.layout.lf_list_header_total_ranklist, null);
		RadioGroup rg = ButterKnife.findById(headerView, R.id.radioGroup);
		headerSoldBtn = ButterKnife.findById(headerView, R.id.soldRadioBtn);
		headerActiveBtn = ButterKnife.findById(headerView, R.id.activeRadioBtn);
		rg.setOnCheckedChangeListener(new TotalHeaderCheckedListener(this));
		return headerView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Binding after the base class builds the view, and unbinding in onDestroyView, ties
		// ButterKnife references to the view's lifetime.
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@Override
	public int getEmptyLayoutId() {
		return 0;
	}

	@Override
	public View getLoadingView() {
		// Builds a blank transparent view that fills its parent. It is returned as the loading
		// view, and hasCustomLoadingView returns true alongside it.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		View emptyView = new View(getContext());
		ViewUtils.setBackground(emptyView, new ColorDrawable(ViewUtils.getColor(R.color.transparent)));
		emptyView.setLayoutParams(params);
		return emptyView;
	}

	@Override
	protected boolean hasCustomLoadingView() {
		return true;
	}
	
	@Override
	protected void onInitList(View listView) {
		super.onInitList(listView);
		if (listView != null) {
			// Finds the scroll container by the base class's id and zeroes all four margins.
			// Containers whose layout params carry no margins are left unchanged.
			View v = listView.findViewById(getScrollContainerId());
			if (v != null) {
				ViewGroup.LayoutParams lp = v.getLayoutParams();
				if (lp instanceof ViewGroup.MarginLayoutParams) {
					ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) lp;
					margin.bottomMargin = 0;
					margin.rightMargin = 0;
					margin.leftMargin = 0;
					margin.topMargin = 0;
					v.setLayoutParams(margin);
				}
			}
		}
	}
	
	@Override
	protected void onFooterStateChanged(boolean reachBottom, boolean success) {
		super.onFooterStateChanged(reachBottom, success);
		// Event 41 is dispatched on every footer change, with the key "result" and the reachBottom
		// flag, before any view handling.
		ComponentRegistry.getInstance().dispatch(getActivity(), 41, new Object[]{"result", reachBottom});
		// At the bottom, a successful load gives the list the holder id and scrolls the state
		// view's inner ScrollView back to the top. A failed load gives the innerscrollview id to
		// the list itself and jumps to its first row if it has children.
		if(reachBottom) {
			ListView listView = mPullToRefreshListView.getRefreshableView();
			if (listView != null) {
				if (success) {
					listView.setId(R.id.id_stickynavlayout_innerscrollview_holder);
					View view = getStateView();
					if (view != null) {
						View scrollView = ButterKnife.findById(view, R.id.id_stickynavlayout_innerscrollview);
						if (scrollView instanceof ScrollView) {
							((ScrollView)scrollView).scrollTo(0, 0);
							scrollView.invalidate();
						}
					}
				} else {
					listView.setId(R.id.id_stickynavlayout_innerscrollview);
		    		if (listView.getChildCount() > 0) {
						listView.setSelection(0);
					}
				}
			}
		}
	}
	
	@Override
	protected long getLoadDelay() {
		return 500L;
	}
	
	@Override
	protected boolean isDelayedLoad() {
		// Loading waits the 500 ms from getLoadDelay only while the base class reports a request
		// still pending.
		return isRequestPending();
	}
	
}
