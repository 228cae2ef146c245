/*
 * Loads the channel list in one request to channelUrl, with no further pages, and turns the
 * response into ChannelItems for the list adapter. While parsing, it also hands the adapter two
 * category lists. The first holds the categories named by the first channel of type 20, looked up
 * in the local category database. The second holds every category in that database, cached in a
 * field after the first non-empty read.
 */
package com.youku.crazytogether.home.recommend.fragment;

import android.view.View;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.crazytogether.db.CategoryDatabase;
import com.youku.crazytogether.home.recommend.adapter.ChannelListAdapter;
import com.youku.crazytogether.home.recommend.fragment.base.RecommendBaseFragment;
import com.youku.crazytogether.home.recommend.model.ChannelInfo;
import com.youku.crazytogether.home.recommend.model.ChannelInfo.ChannelItem;
import com.youku.laifeng.catogory.model.CatogoryInfo.CatogoryItem;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.HttpResult;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.liblivehouse.utils.DateUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**频道列表
 Channel fragment.*/
public class ChannelFragment extends RecommendBaseFragment<ChannelInfo.ChannelItem> {

	/**创建一个新实例 Channel fragment.*/
	public ChannelFragment() {
	}

	private ChannelListAdapter listAdapter;
	private List<CatogoryItem> categoryItems;

	@Override
	protected int getUpdateTimeKey() {
		return DateUtils.CHANNEL_TYPE;
	}

	@Override
	protected BaseListAdapter<ChannelItem> createAdapter() {
		listAdapter = new ChannelListAdapter(getActivityContext());
		return listAdapter;
	}

	@Override
	protected boolean hasMoreData() {
		// The channel list is a single request; no second page is reported.
		return false;
	}

	@Override
	protected void requestHttp(HttpCallback<String> requestCallback) {
		LFHttpClient.getInstance().getAsync(getActivity(),
				UrlConfig.getInstance().channelUrl,
				null,
				requestCallback);
	}

	@Override
	public String getTitle() {
		return getStringOrApp(R.string.tab_recommend_channel_title);
	}

	@Override
	protected List<ChannelItem> showNetworkError(HttpResult<String> httpResult) {
		List<ChannelItem> channelList = ChannelInfo.build(httpResult.responseBody);

		// The database is read again only while the cache is null or empty, as after a failed
		// read.
		if (categoryItems == null || categoryItems.size() == 0) {
			categoryItems = showLoadingFooter();
		}

		// Empty default for when no channel has type 20; a type-20 channel without ids makes
		// buildCategories return null instead.
		List<CatogoryItem> categories = new ArrayList<>();
		if (channelList != null && channelList.size() > 0) {
			for (ChannelItem channelItem : channelList) {
				// 类型 20 为分类频道
				if (channelItem.getType() == 20) {
					categories = buildCategories(channelItem);
					break;
				}
			}
		}

		// listAdapter is set only in createAdapter, so it may still be null here.
		if (listAdapter != null) {
			listAdapter.setCategories(categories, categoryItems);
		}

		return channelList;
	}

	@Override
	public void onViewReady(View rootView) {
		super.onViewReady(rootView);
		showLoading();
		requestData(true);
	}

	/**
	 * Returns every category, or null when the query throws SQLException: the return in finally
	 * ends the method on both paths.
	 */
	private List<CatogoryItem> showLoadingFooter() {
		List<CatogoryItem> categoryList = null;
		try {
			categoryList = CategoryDatabase.getInstance().getAllCategories();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			return categoryList;
		}

	}

	private List<CatogoryItem> buildCategories(ChannelItem channelItem) {
		List<CatogoryItem> categories = null;
		if (channelItem != null && channelItem.getContent() != null) {
			List<Integer> categoryIds = channelItem.getContent().getHomeCatogoryItems();
			// Each id is looked up in turn, so ids [3, 7] give two entries in that order. An id
			// whose lookup throws is left out and the loop goes on.
			if (categoryIds != null && categoryIds.size() >= 1) {
				categories = new ArrayList<CatogoryItem>();
				for (int categoryId : categoryIds) {
					try {
						categories.add(CategoryDatabase.getInstance().getCategoryById(categoryId));
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return categories;
	}
}
