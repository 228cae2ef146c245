/*
 * Base list fragment for the recommend sub-pages that makes no request of its own. When the list
 * machinery hands it an HTTP result, parseData first scans the response body for the first
 * home-category block, stores that block's items in the category database and saves its sign in
 * the danmu settings. It then builds the list through showNetworkError, which subclasses override
 * and which returns null here.
 */
package com.youku.crazytogether.home.recommend.fragment.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.crazytogether.BaseListFragment;
import com.youku.crazytogether.db.CategoryDatabase;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.catogory.model.CatogoryInfo;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.HttpResult;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.util.DanmuSettings;

import java.sql.SQLException;
import java.util.List;

/**
 * 推荐页子fragment的具有公共功能的基fragment
 */
public class RecommendBaseFragment<T> extends BaseListFragment<T> {

	@Override
	protected void requestHttp(HttpCallback<String> httpCallback) {
		// Do not do network requests in the base class
	}

	@Override
	protected final List<T> parseData(HttpResult<String> result) {
		// Category handling runs before the subclass builds its list. responseBody must be
		// non-null, because isJsonArray calls startsWith on it.
		handleCategories(result.responseBody);
		return showNetworkError(result);
	}

	protected List<T> showNetworkError(HttpResult<String> result) {
		return null;
	}
	
	private void handleCategories(String json) {
		if (isJsonArray(json)) {
			JSONArray array = JSON.parseArray(json);
			if (array != null && array.size() > 0) {// 处理首页分类
				for (Object o : array) {
					if (o instanceof JSONObject) {
						JSONObject obj = (JSONObject) o;
						// Only the first element whose type is 21 is used. The break below stops
						// the scan at that element even when its content is missing.
						if (obj.getInteger("type") == 21) {
							JSONObject objContent = obj.getJSONObject("content");
							if (objContent != null) {
								CatogoryInfo info = JsonParser.parseObject(objContent.toJSONString(), CatogoryInfo.class);
								
								if (info != null && info.getCatagory() != null && info.getCatagory().size() > 0) {
		    						
									// Each item is inserted on its own. A SQLException on one item
									// is printed and the loop goes on to the next item. The same
									// sign is written once per item.
									for (CatogoryInfo.CatogoryItem item : info.getCatagory()) {
										try {
											CategoryDatabase.getInstance().insertCategory(item);
											
											if(!TextUtils.isEmpty(info.getSign())){
												DanmuSettings.getInstance().setCategorySign(info.getSign());
											}
										} catch (SQLException e) {
											e.printStackTrace();
										}
									}
								}
							}
							break;
						}
					}
				}
			}
		}
	}
	
	private boolean isJsonArray(String json) {
		// Only the outer brackets are checked: "[...]" passes, while an object body such as
		// "{...}" is skipped and nothing is stored.
		if (json.startsWith("[") && json.endsWith("]")) {
			return true;
		}
		return false;
	}

	/**
	 * Default hooks: there is no adapter, no further pages, and an update-time key of 0.
	 */
	@Override
	protected BaseListAdapter<T> createAdapter() {
		return null;
	}

	@Override
	protected boolean hasMoreData() {
		return false;
	}

	@Override
	protected int getUpdateTimeKey() {
		return 0;
	}

}
