package com.youku.crazytogether.home.recommend.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.laifeng.sword.utils.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelInfo implements Serializable {
	private List<ChannelInfo$ChannelItem> items;

	public List<ChannelInfo$ChannelItem> getData() {
		return items;
	}

	public void setData(List<ChannelInfo$ChannelItem> items) {
		this.items = items;
	}

	/**
	 * Returns null when the array is null or empty. Otherwise the first type 20 entry is placed
	 * first and parsed by hand, and the rest follow in their original order.
	 */
	public static List<ChannelInfo$ChannelItem> build(String j) {
		List<ChannelInfo$ChannelItem> result = null;
		JSONArray array = JSON.parseArray(j);
		if (array != null && array.size() > 0) {
			result = new ArrayList<ChannelInfo$ChannelItem>();

			// -1 means no type 20 entry was found; later type 20 entries are not searched for.
			int catogoryItemIndex = -1;
			int count = 0;
			Iterator<Object> arrayIterator = array.iterator();
			while (arrayIterator.hasNext()) {
				Object o = arrayIterator.next();
				if (o instanceof JSONObject) {
					JSONObject obj = (JSONObject) o;
					if (obj.getInteger("type") == 20) {// 分类东西
						catogoryItemIndex = count;
						break;
					}
				}
				count++;
			}

			if (catogoryItemIndex != -1) {
				// Removed from the array so the bulk parse below does not include it a second
				// time.
				JSONObject catogoryObj = (JSONObject) array.remove(catogoryItemIndex);
				ChannelInfo$ChannelItem catogoryItem = parseItem(catogoryObj);
				if (catogoryItem != null) {
					result.add(catogoryItem);
				}
			}

			List<ChannelInfo$ChannelItem> temp = JsonParser.parseList(array.toJSONString(), ChannelInfo$ChannelItem.class);
			if (temp != null && temp.size() > 0) {
				result.addAll(temp);
			}
		}
		return result;
	}

	/**
	 * Hand parsing reads content.items as plain integers into homeCatogoryItems, so the content's
	 * cell list stays null for this entry. Returns null only for a null object.
	 */
	private static ChannelInfo$ChannelItem parseItem(JSONObject obj) {
		ChannelInfo$ChannelItem item = null;
		if (obj != null) {
			item = new ChannelInfo$ChannelItem();
			item.setType(obj.getInteger("type"));
			item.setDataT(obj.getInteger("dataT"));
			item.setName(obj.getString("name"));

			JSONObject objContent = obj.getJSONObject("content");
			if (objContent != null) {
				ChannelInfo$ChannelItem$ChannelItemContent content = new ChannelInfo$ChannelItem$ChannelItemContent();
				content.setTimestamp(objContent.getLong("timestamp"));
				content.setType(objContent.getInteger("type"));
				content.setTemplate(objContent.getInteger("template"));
				content.setDesc(objContent.getString("desc"));
				JSONArray array = objContent.getJSONArray("items");
				if (array != null && array.size() > 0) {
					List<Integer> temp = new ArrayList<Integer>();

					for (int i = 0; i < array.size(); i++) {
						temp.add(array.getInteger(i));
					}

					content.setHomeCatogoryItems(temp);
				}

				item.setContent(content);
			}
		}

		return item;
	}
}
