/*
 * Shows hot live rooms in a paged list and lets the user reorder later pages. The first page comes
 * from hotUrl as an array of groups. Every later page comes from latestUrl, starting after lastId
 * and asking for 20 rooms in the current sortType. Parsing a page updates lastId and hasNextPage,
 * which the next request and hasMoreData read. Picking a different sort from the popup requests
 * the first latest page again, and HotRequestCallback replaces the adapter's content with it.
 */
package com.youku.crazytogether.home.recommend.fragment;

import android.view.View;
import android.widget.Toast;

import com.library.util.scheduler.CountdownScheduler;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.model.BaseHomePage;
import com.youku.crazytogether.app.modules.lobby.model.HomePageData;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.crazytogether.home.recommend.adapter.HotListAdapter;
import com.youku.crazytogether.home.recommend.fragment.base.RecommendBaseFragment;
import com.youku.crazytogether.home.recommend.view.SortPopup;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.HttpResult;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.liblivehouse.utils.DateUtils;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.util.DanmuSettings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**热门内容
 Wonderfulliveing list fragment.*/
public class HotFragment extends RecommendBaseFragment<BaseHomePage> {

	/**创建一个新实例 Wonderfulliveing list fragment.*/
	public HotFragment() {
	}

	/**
	 * Starts true so a page after the hot page is asked for; parseLatestPage sets it from each
	 * latest page's hasNext.
	 */
	private boolean hasNextPage = true;

	// 排序列表弹窗需要用到
	private SortMenuAdapter sortMenuAdapter;

	@Override

	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public int getContainerId() {
		return super.getContainerId();
	}

	protected boolean startWaitThread() {
		return true;
	}

	@Override
	protected void onPrepareData() {

		// Puts paging, sort and the sort label back to their defaults; adapter2 is only assigned
		// in createAdapter.
		hasNextPage = true;
		sortType = 0;
		adapter2.setSortText(getActivityContext().getResources().getString(R.string.wonderful_live_sort_text));
	}

	@Override
	protected List<BaseHomePage> showNetworkError(HttpResult<String> httpResult) {
		List<BaseHomePage> recommendDatas = null;
		JSONObject jsonObject;
		String url = httpResult.url;
		// Dispatches on the request's URL. The hot URL is parsed as an array of groups under
		// response.data and the latest URL by parseLatestPage; any other URL or malformed JSON
		// gives null.
		if (UrlConfig.getInstance().hotUrl.equals(url)
				|| UrlConfig.getInstance().latestUrl.equals(url)) {
			try {
				jsonObject = new JSONObject(httpResult.responseText);
				if (jsonObject != null) {

					if (UrlConfig.getInstance().hotUrl.equals(url)) {
						JSONObject response = jsonObject.optJSONObject("response");
						JSONArray categoryArray = response.optJSONArray("data");
						if (categoryArray != null) {
							recommendDatas = parseCategoryArray(categoryArray);
						}
					} else if (UrlConfig.getInstance().latestUrl.equals(url)) {
						recommendDatas = parseLatestPage(httpResult);
					}
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		return recommendDatas;
	}

	@Override
	protected void onRequestResult(HttpResult<String> httpResult) {
		super.onRequestResult(httpResult);
	}

	/**
	 * Builds one group per array element; an element that fails to parse is skipped and the loop
	 * continues. Only the last element updates lastId, and groups with no rooms are dropped after
	 * that update.
	 */
	private List<BaseHomePage> parseCategoryArray(JSONArray categoryArray) {
		List<BaseHomePage> recommendDatas = new ArrayList<BaseHomePage>();
		int length = categoryArray.length();
		JSONObject categoryObj;
		for (int i = 0; i < length; i++) {
			try {
				categoryObj = categoryArray.getJSONObject(i);
				if (categoryObj != null) {
					HomePageData homeInfoGroup = new HomePageData(categoryObj, 136);
					if (i == length - 1) {
						updateLastId(homeInfoGroup);
					}
					if (homeInfoGroup.homeInfos.size() > 0) {
						recommendDatas.add(homeInfoGroup);
					}
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		return recommendDatas;
	}

	/**
	 * Reparses the whole response text. A missing hasNext reads as false and ends paging. A
	 * JSONException leaves an empty list and skips the updates after the failing step.
	 */
	final List<BaseHomePage> parseLatestPage(HttpResult<String> httpResult) {
		List<BaseHomePage> recommendDatas = new ArrayList<BaseHomePage>();
		try {
			JSONObject response = new JSONObject(httpResult.responseText).optJSONObject("response");
			JSONObject jsonObject = response.optJSONObject("data");
			hasNextPage = jsonObject.optBoolean("hasNext");
			Logger.debug(getPageName(), "mHasHasNextPage = " + hasNextPage);

			HomePageData group = new HomePageData(jsonObject, 137);
			updateLastId(group);
			if (group.homeInfos.size() > 0) {
				recommendDatas.add(group);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return recommendDatas;
	}

	/**
	 * Only groups whose dataT is 11, zero or negative move lastId, to the id of their last room:
	 * dataT 11 with rooms [a, b] sets lastId to b's id, while dataT 5 leaves it as it was.
	 */
	private void updateLastId(HomePageData homeInfoGroup) {
		int type = homeInfoGroup.dataT;
		if (type == 11 || type <= 0) {
			int size = homeInfoGroup.homeInfos.size();
			if (size > 0) {
				lastId = homeInfoGroup.homeInfos.get(size - 1).id;
			}
		}
	}

	@Override
	protected int getUpdateTimeKey() {
		return DateUtils.HOT_TYPE;
	}

	@Override
	protected BaseListAdapter<BaseHomePage> createAdapter() {
		adapter2 = new HotListAdapter(getActivityContext(), this);
		return adapter2;
	}

	@Override
	protected boolean hasMoreData() {
		return hasNextPage;
	}

	@Override
	protected void requestHttp(HttpCallback<String> requestCallback) {
		// Page 1 asks hotUrl with the sign. Later pages ask latestUrl from lastId, so each page
		// depends on the previous one having set it.
		if (pageIndex == 1) {
			LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
			params.put("sign", DanmuSettings.getInstance().getSign());
			LFHttpClient.getInstance().getAsync(getActivity(), UrlConfig.getInstance().hotUrl,
					params.build(), requestCallback);
		} else {
			LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
			params.put("id", lastId).put("limit", 20).put("sortType", sortType);
			LFHttpClient.getInstance().getAsync(getActivity(), UrlConfig.getInstance().latestUrl,
					params.build(), requestCallback);
			Logger.debug(getPageName(), "request latest id = " + lastId);
		}
	}

	@Override
	public String getTitle() {
		return getStringOrApp(R.string.tab_recommend_hot_title);
	}

	/**     * 重写父类的onViewReady方法.*/
	@Override
	public void onViewReady(View rootView) {
		super.onViewReady(rootView);
		showLoading();
		requestData(true);
	}

	@Override
	protected boolean isStatusEnabled() {
		return false;
	}

	HotListAdapter adapter2;

	/**
	 * Each tick of this scheduler asks for the next page through HotPageLoadTask.
	 */
	CountdownScheduler pageLoader = new CountdownScheduler(new HotPageLoadTask(this));

	SortPopup sortPopup;

	/**
	 * Index into sortNames; 0 is the default sort put back by onPrepareData.
	 */
	int sortType = 0;

	private String lastId;

	/**
	 * Used only by showFinalFooter; paged loads use the callback handed to requestHttp.
	 */
	private HttpCallback<String> requestCallback = new HotRequestCallback(this);

	/*     * 排序选项改变时重新加载 */
	private void setSortType(int which) {
		// -1 is ignored. Picking the current sort only shows a toast. Picking another, for example
		// 2 while 0 is set, stores 2 and reloads from the start in that order.
		if (which != -1) {
			Logger.debug(getPageName(), "sortType = " + which);
			if (sortType == which) {
				Toast.makeText(getActivityContext(), "当前已是" + getSortName(which), Toast.LENGTH_SHORT).show();
			} else {
				sortType = which;
				showFinalFooter();
			}
		}
	}

	String[] sortNames = null;

	/**
	 * Positions 1 to 4 pick the same index; any other value, such as 0 or 7, gives sortNames[0].
	 * sortNames is loaded by showLoadingFooter.
	 */
	private String getSortName(int position) {
		String name = sortNames[0];

		switch (position) {
		case 1:
			name = sortNames[1];
			break;
		case 2:
			name = sortNames[2];
			break;
		case 3:
			name = sortNames[3];
			break;
		case 4:
			name = sortNames[4];
			break;
		}

		return name;
	}

	private boolean isEmptyList(List list) {
		return list == null || list.size() <= 0;
	}

	/**
	 * Asks latestUrl from id -1, the start of the list, in the new sort. A waiting dialog is
	 * shown, and requestCallback closes it on success or failure.
	 */
	private void showFinalFooter() {
		WaitingProgressDialog.show(getActivityContext(), "加载中...", true, true);
		LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
		params.put("id", -1).put("limit", 20).put("sortType", sortType);
		LFHttpClient.getInstance().getAsync(getActivity(), UrlConfig.getInstance().latestUrl,
				params.build(), requestCallback);
		Logger.debug(getPageName(), "request latest id = " + lastId);
	}

	/**
	 * Creates the sort names, their adapter and the popup once each, then shows the popup.
	 * sortNames must be loaded before the adapter or getSortName reads it.
	 */
	public void showLoadingFooter() {
		if (sortNames == null) {
			sortNames = getActivityContext().getResources().getStringArray(R.array.wonderful_Live_sort);
		}
		if (sortMenuAdapter == null) {
			sortMenuAdapter = new SortMenuAdapter(this, getActivityContext());
		}
		if (sortPopup == null) {
			sortPopup = new SortPopup(sortMenuAdapter, getActivityContext());
		}

		sortPopup.show();
	}



	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/** Asks the next page when its tick comes, as the list base's page loader does. In no file of the tree; written from its call. */
	static class HotPageLoadTask implements CountdownScheduler.Listener {
		private final HotFragment fragment;

		HotPageLoadTask(HotFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onTick(int what) {
			fragment.requestData(false);
		}
	}

	/**
	 * The first page of rooms in a newly picked sort replaces the list. In no file of the tree; written from its call
	 * (showFinalFooter, which shows the waiting dialog that it closes).
	 */
	static class HotRequestCallback extends HttpCallback<String> {
		private final HotFragment fragment;
		private HttpResult<String> result;

		HotRequestCallback(HotFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
			// Copies the body into a new HttpResult because parseLatestPage reads responseText;
			// onSuccess(String) parses the result stored here.
			result = new HttpResult<String>();
			result.responseText = response.responseBody;
			super.onSuccess(response);
		}

		@Override
		public void onSuccess(String response) {
			WaitingProgressDialog.close();
			// Replacing rather than appending starts the list over in the new sort.
			// parseLatestPage also moves lastId and hasNextPage, so later pages follow this one.
			fragment.adapter2.replace(fragment.parseLatestPage(result));
			fragment.adapter2.setSortText(fragment.getSortName(fragment.sortType));
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			WaitingProgressDialog.close();
		}
	}

	/** The sorts of the sort popup; a tapped one is taken. In no file of the tree; written from its call. */
	static class SortMenuAdapter extends android.widget.BaseAdapter {
		private final HotFragment fragment;
		private final Context context;

		SortMenuAdapter(HotFragment fragment, Context context) {
			this.fragment = fragment;
			this.context = context;
		}

		@Override
		public int getCount() {
			// The popup lists one row per sort name, in array order, so a row's position is the
			// sortType it stands for.
			return fragment.sortNames.length;
		}

		@Override
		public Object getItem(int position) {
			return fragment.sortNames[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// The root of simple_list_item_1 is a TextView, which the cast that sets the text
				// depends on.
				convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
			}
			((TextView) convertView).setText(fragment.sortNames[position]);
			// A new listener each bind, since a recycled row may show another position.
			convertView.setOnClickListener(new SortItemClickListener(fragment, position));
			return convertView;
		}
	}

	/** A tapped sort closes the popup and is taken. */
	static class SortItemClickListener implements View.OnClickListener {
		private final HotFragment fragment;
		private final int position;

		SortItemClickListener(HotFragment fragment, int position) {
			this.fragment = fragment;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The popup is dismissed before the sort is applied, so a repeated sort's toast shows
			// with the popup closed.
			fragment.sortPopup.dismiss();
			fragment.setSortType(position);
		}
	}
}
