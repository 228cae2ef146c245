/*
 * Shows a paged list of sponsors for one feed item and loads it only once the fragment is visible
 * and has a view. requestSponsors sends a cursor-based request through LFHttpClient.
 * SponsorHandler dispatches message 1 to onLoadSuccess and message 2 to onLoadFailed. Those
 * methods merge pages, deduplicate sponsors by id and switch the footer and ViewFlipper states.
 * The loading, refreshPending and page fields coordinate footer taps, refresh and retry. EventBus
 * events can replace the list or insert the current user's sponsorship at the top.
 */
package com.youku.crazytogether.app.modules.ugc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.events.DynamicEvents;
import com.youku.crazytogether.app.modules.ugc.adapter.SponsorAdapter;
import com.youku.crazytogether.app.modules.ugc.model.Sponsor;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDetailSponsorFragmentNew extends Fragment implements View.OnClickListener {
	static final String TAG = DynamicDetailSponsorFragmentNew.class.getName();
	
	private View rootView;
	private ListView listView;
	private TextView emptyTextOne;
	private TextView emptySummary;
	private View emptyView;
	private ViewFlipper viewFlipper;
	Activity activity;
	private LayoutInflater inflater;
	private String roomId;
	int lastVisibleItem;

	/**
	 * Set in initData and reset, and consumed by loadIfNeeded, so the load is deferred until the
	 * fragment is both visible and has a view.
	 */
	private boolean needsRefresh;
	
	private List<Sponsor> sponsors;
	SponsorAdapter adapter;
	/**
	 * Ids already shown in the current paging run; cleared by resetPaging, so a sponsor repeated
	 * across pages is added only once.
	 */
	private Map<String, Sponsor> sponsorMap;
	ProgressBar footerProgressBar;
	TextView footerText;
	boolean hasNext;
	/**
	 * Cursor sent as "lid". It is "-1" for the first page and then the id of the last item in each
	 * response, even when that item was a duplicate.
	 */
	private String lastId;
	/**
	 * 1 means the next success replaces the list; greater than 1 means it appends.
	 */
	private int page;
	private String feedId;
	private boolean isMyselfDynamic;
	
	private int role;
	
	/**
	 * 用来获取Sponsor的参数
	 */
	private int bid;
	private int type;
	private String aid;
	
	/**
	 * Argument keys here must match the ones initData reads back during onCreate.
	 */
	public static DynamicDetailSponsorFragmentNew newInstance(String feedId, int bid, int type, String aid, int role, boolean isMyselfDynamic, String roomId) {
		DynamicDetailSponsorFragmentNew userSpaceFragment = new DynamicDetailSponsorFragmentNew();
		Bundle args = new Bundle();
		args.putString("feedId", feedId);
		args.putInt("bid", bid);
		args.putInt("type", type);
		args.putString("aid", aid);
		args.putInt("role", role);
		args.putBoolean("isMyselfDynamic", isMyselfDynamic);
		args.putString("roomId", roomId);
		userSpaceFragment.setArguments(args);
		return userSpaceFragment;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (getView() != null)
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		de.greenrobot.event.EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.layout_dynamic_detail_fragment, null);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Dropping queued messages first keeps onLoadSuccess and onLoadFailed from running after
		// destruction.
		super.onDestroy();
		releaseHandler();
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && this.getView() != null) {
			loadIfNeeded();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			loadIfNeeded();
		}
	}
	
	private void loadIfNeeded() {
		// The flag is cleared before the request, so later visibility changes do not start a
		// second load.
		if (needsRefresh) {
			needsRefresh = false;
			requestSponsors();
		}
	}

	private void initData() {
		needsRefresh = true;
        handler = new SponsorHandler(this);
		sponsors = new ArrayList<Sponsor>();
		sponsorMap = new HashMap<String, Sponsor>();
		Bundle arguments = getArguments();
		if (arguments != null) {
			bid = arguments.getInt("bid");
			type = arguments.getInt("type");
			aid = arguments.getString("aid");
			feedId = arguments.getString("feedId");
			role = arguments.getInt("role");
			isMyselfDynamic = arguments.getBoolean("isMyselfDynamic");
			roomId = arguments.getString("roomId");
		}
		// Runs after sponsorMap is created, because resetPaging clears it.
		resetPaging();
	}
	
	/**
	 * 释放handler
	 */
	private void releaseHandler() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	private void initViews(View v) {
		View footerView = inflater.inflate(R.layout.found_listview_footer, null);
		// Fixes the footer at 52dp; tapping its text calls loadMore through onClick.
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(52.0F)));
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.found_listview_footer_progressBar);
		footerText = (TextView) footerView.findViewById(R.id.found_listview_footer_text);
		footerText.setOnClickListener(this);
		listView = (ListView)v.findViewById(R.id.id_stickynavlayout_innerscrollview);
		listView.addFooterView(footerView);
		emptyView = v.findViewById(R.id.empty);
		viewFlipper = (ViewFlipper) emptyView.findViewById(R.id.dynamic_detail_view_flipper);
		emptyTextOne = (TextView)emptyView.findViewById(R.id.empty_tv_one);
		emptyTextOne.setText("还没有人赞助哦");
		emptySummary = (TextView)emptyView.findViewById(R.id.textLoadEmptySummary);
		emptySummary.setText("快赞助表达爱意吧!");
		emptyView.setVisibility(View.GONE);
		// ViewFlipper children are selected by state: 0 before a request starts, 1 when a
		// successful load leaves the adapter empty, and 2 after a first-page failure.
		listView.setEmptyView(emptyView);
		// Image loading pauses while scrolling and flinging, and scroll events are forwarded to
		// scrollListener.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, scrollListener));
		// The same sponsors list is later cleared in onLoadFailed before notifyDataSetChanged.
		adapter = new SponsorAdapter(sponsors, activity, feedId, listView, isMyselfDynamic);
		adapter.setRoomId(roomId);
		listView.setAdapter(adapter);
	}
	
	private void requestSponsors() {
        // Stays true until onLoadSuccess or onLoadFailed finishes. Meanwhile it blocks footer
        // taps, makes refresh defer, and makes SponsorEvent ignored.
        loading = true;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.put("lid", lastId).put("bid", bid).put("type", type).put("aid", aid);
        LFHttpClient.getInstance().sendRequest(getActivity(), ApiUrls.getInstance().sponsorListUrl, builder.build(), new ResponseCallback(this));
	}
	
    SponsorHandler handler;

	/**
	 * Holds the fragment weakly so queued messages do not keep it alive; a message arriving after
	 * collection is dropped.
	 */
	static class SponsorHandler extends Handler {

        WeakReference<DynamicDetailSponsorFragmentNew> fragmentRef;

		public SponsorHandler(DynamicDetailSponsorFragmentNew f) {
            fragmentRef = new WeakReference<DynamicDetailSponsorFragmentNew>(f);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DynamicDetailSponsorFragmentNew f = fragmentRef.get();
			if (f != null) {
				// 1: response loaded, 2: request failed with code in arg1
		        switch (msg.what) {
		        case 1:
		        	f.onLoadSuccess((JSONObject) msg.obj);
		        	break;
		        case 2:
		        	f.onLoadFailed(msg.arg1);
		        	break;
		        default:
		        	break;
		        }
				
			}
		}

	}
	
	public void onLoadSuccess(JSONObject object) {
		// A refresh requested mid-load makes this response stale, so it is discarded and a new
		// request is sent with the reset cursor; loading stays true.
		if (refreshPending) {
			refreshPending = false;
			requestSponsors();
			return;
		}
		try {
			JSONArray sponsorArray = object.optJSONArray("items");
			hasNext = object.optBoolean("hasNext");
			List<Sponsor> list = new ArrayList<Sponsor>();
			if (sponsorArray != null) {
				int length = sponsorArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject obj = sponsorArray.getJSONObject(i);
					Sponsor sponsor = new Sponsor(obj);
					String id = sponsor.id;
					if (!sponsorMap.containsKey(id)) {
						sponsorMap.put(id, sponsor);
						list.add(sponsor);
					}
					// Advances the cursor from the raw response order rather than from the
					// deduplicated list.
					if (i == length - 1) {
						lastId = id;
					}
				}
			}
			if (page == 1) {
				adapter.setSponsors(list);
			} else {
				adapter.addSponsors(list);
			}
			if (!hasNext) {
				footerProgressBar.setVisibility(View.GONE);
				footerText.setText(getResources().getString(R.string.drop_down_list_footer_no_more_text));
				footerText.setTextColor(getResources().getColor(R.color.color_c6c6c6));
			} else {
				footerProgressBar.setVisibility(View.VISIBLE);
				footerText.setText(getResources().getString(R.string.drop_down_list_footer_loading_text));
				footerText.setTextColor(getResources().getColor(R.color.black));
			}
			// Switches to the empty child only when nothing is shown at all, including after a
			// later page added nothing.
			if (adapter.isEmpty()) {
				if (viewFlipper.getDisplayedChild() != 1)
					viewFlipper.setDisplayedChild(1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loading = false;
	}
	
	public void onLoadFailed(int responseCode) {
		// Same stale-response rule as in onLoadSuccess.
		if (refreshPending) {
			refreshPending = false;
			requestSponsors();
			return;
		}
		if (page == 1) {
			sponsors.clear();
			sponsorMap.clear();
			adapter.notifyDataSetChanged();
			// Wires the retry button and detail text only on the first switch to the error child.
			// A listed HTTP code is shown, for example 503 gives "错误503"; any other code leaves
			// the detail hidden.
			if (viewFlipper.getDisplayedChild() != 2) {
				viewFlipper.setDisplayedChild(2);
				Button retryButton = (Button) emptyView.findViewById(R.id.btn_retry);
				retryButton.setOnClickListener(this);
				TextView retryDetail = (TextView) emptyView.findViewById(R.id.lf_btn_networkstate_error_detail);
				if (retryDetail != null) {
					retryDetail.setVisibility(View.GONE);
					if (responseCode == 404 || responseCode == 401 || responseCode == 403 || responseCode == 500 ||
							responseCode == 501 || responseCode == 502 || responseCode == 503) {
						retryDetail.setVisibility(View.VISIBLE);
						retryDetail.setText("错误"+responseCode);
					}
				}
			}
        } else {
        	// Undoes loadMore's increment. For example, page 3 failing goes back to 2 with lastId
        	// unchanged, so the next footer tap asks for the same page again.
        	page--;
        	if (page <= 0)
				resetPaging();
        	footerProgressBar.setVisibility(View.GONE);
			footerText.setText(getResources().getString(R.string.drop_down_list_footer_loading_failed_text));
			footerText.setTextColor(getResources().getColor(R.color.black));
        }
		loading = false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.found_listview_footer_text:
			// Ignored when there are no more pages or a request is in flight.
			if (hasNext && !loading) {
				loadMore();
			}
			break;
		case R.id.btn_retry:
			// Retries with the current cursor and page.
			if (viewFlipper.getDisplayedChild() != 0)
				viewFlipper.setDisplayedChild(0);
			requestSponsors();
			break;
		default:
			break;
		}
	}

	boolean loading;

	private boolean refreshPending;
	
	/**
	 * The page counter is raised before the request so the result is appended rather than
	 * replacing the list.
	 */
	final void loadMore() {
		footerProgressBar.setVisibility(View.VISIBLE);
		footerText.setText(getResources().getString(R.string.drop_down_list_footer_loading_text));
		footerText.setTextColor(getResources().getColor(R.color.black));
		page++;
		requestSponsors();
	}
	
	private void resetPaging() {
		// "-1" is the cursor value used for the first request.
		lastId = "-1";
		page = 1;
		sponsorMap.clear();
	}

	/**
	 * Clears the list and marks it for reloading, but sends nothing until the fragment is next
	 * visible.
	 */
	public void reset() {
		needsRefresh = true;
		resetPaging();
		if (viewFlipper.getDisplayedChild() != 0)
			viewFlipper.setDisplayedChild(0);
		adapter.clearSponsors();
	}
	
	/**
	 * Reloads immediately. If a request is in flight, its result is dropped on arrival and a new
	 * request replaces it.
	 */
	public void refresh() {
		resetPaging();
		if (viewFlipper.getDisplayedChild() != 0)
			viewFlipper.setDisplayedChild(0);
		adapter.clearSponsors();
		if (loading) {
			refreshPending = true;
			return;
		}
		requestSponsors();
	}
	
	private AbsListView.OnScrollListener scrollListener = new ScrollListener(this);

	/**
	 * Replaces the adapter contents directly, leaving sponsorMap, lastId and page as they were.
	 */
	public void onEventMainThread(DynamicEvents.SponsorListEvent data) {
		adapter.setSponsors(data.sponsors);
	}
	
	public void onEventMainThread(DynamicEvents.SponsorEvent data) {
		// Skipped while loading, before the first load, or while the error view is shown, so the
		// inserted row is not lost or misplaced.
		if (loading || needsRefresh || viewFlipper.getDisplayedChild() == 2)
			return;
		int sponsorNum = data.quantity;
		Sponsor d = new Sponsor();
		d.q = sponsorNum;
		d.tt = System.currentTimeMillis();
		d.nn = UserInfo.getInstance().getUserInfo().getNickName();
		d.role = role;
		d.furl = UserInfo.getInstance().getUserInfo().getFaceUrl();
		// Integer.parseInt throws NumberFormatException if the noble level is not a decimal
		// integer.
		d.ul = Integer.parseInt(UserInfo.getInstance().getUserInfo().getNobleLevel());
		d.uid = UserInfo.getInstance().getUserInfo().getId();
		// Inserted at position 0, bypassing sponsorMap, so it is not deduplicated against later
		// pages.
		adapter.insertSponsor(d, 0);
	}
	
	/**
	 * Before onCreateView the adapter does not exist yet; initViews then applies the stored
	 * roomId.
	 */
	public void setRoomId(String roomId) {
		this.roomId = roomId;
		if (adapter != null)
			adapter.setRoomId(this.roomId);
	}

	/**
	 * The err argument is ignored; the new role is used for sponsors inserted by later
	 * SponsorEvents.
	 */
	public void setRole(int role, int err) {
		this.role = role;
	}

}
