/*
 * Builds one home-page section from a JSON object. It copies type, name and dataT into fields it
 * inherits from BaseHomePage, then parses content.items into followInfoList. dataT chooses the
 * element class: 2 parses followed-user entries and 3 parses recommended entries. Both kinds end
 * up in the one List<LiveFollowInfo>.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import com.youku.util.data.LiveFollowInfo;
import com.youku.util.data.LiveFollowRecommendInfo;
import com.youku.util.data.LiveFollowUserInfo;
import com.youku.laifeng.baseutil.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveFollowData extends BaseHomePage {

	public int template;
	public List<LiveFollowInfo> followInfoList;
	
	/**
	 * The opt* calls yield "" or 0 for missing keys, so a sparse object still constructs without
	 * throwing.
	 */
	public LiveFollowData(JSONObject object) {
		type = object.optString("type");
		name = object.optString("name");
		dataT = object.optInt("dataT");
		// The list is created before any parsing, so it is never null. It stays empty when content
		// or items is absent, when items is empty, or when dataT is neither 2 nor 3.
		followInfoList = new ArrayList<LiveFollowInfo>();
		JSONObject content = object.optJSONObject("content");
		if (content != null) {
			JSONArray array = content.optJSONArray("items");
			if (array != null && array.length() > 0) {
				// addAll into List<LiveFollowInfo> compiles only because both element classes are
				// LiveFollowInfo subtypes. The JSON array is reserialized to text so FastJsonTools
				// can map it.
				if (dataT == 2) {
					List<LiveFollowUserInfo> pendatas = FastJsonTools.deserializeList(
							array.toString(), LiveFollowUserInfo.class);
					followInfoList.addAll(pendatas);
				} else if (dataT == 3) {
					List<LiveFollowRecommendInfo> yuyuedatas = FastJsonTools.deserializeList(
							array.toString(), LiveFollowRecommendInfo.class);
					followInfoList.addAll(yuyuedatas);
				}
			}
		}
	}
}
