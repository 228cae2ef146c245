/*
 * Turns a JSON array of channel blocks into ChannelItem objects. build finds the first element
 * whose type is 20, removes it from the array and hand-parses it with parseItem, whose content
 * "items" field holds integers. That block goes first in the result. The remaining elements go to
 * JsonParser.parseList, which maps each content "items" entry to a ChannelItemContentCell. The
 * nested classes are plain serializable holders for a block, its content and its cells.
 */
package com.youku.crazytogether.home.recommend.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.laifeng.sword.utils.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.youku.laifeng.catogory.model.CatogoryInfo;

public class ChannelInfo implements Serializable {
	private List<ChannelInfo.ChannelItem> items;

	public List<ChannelInfo.ChannelItem> getData() {
		return items;
	}

	public void setData(List<ChannelInfo.ChannelItem> items) {
		this.items = items;
	}

	/**
	 * Returns null when the text parses to a null or empty array, so "[]" gives null rather than
	 * an empty list. For example, [{type:5},{type:20},{type:7}] yields the type-20 item first,
	 * followed by the type-5 and type-7 items.
	 */
	public static List<ChannelInfo.ChannelItem> build(String json) {
		List<ChannelInfo.ChannelItem> result = null;
		JSONArray array = JSON.parseArray(json);
		if (array != null && array.size() > 0) {
			result = new ArrayList<ChannelInfo.ChannelItem>();

			int catogoryItemIndex = -1;
			int count = 0;
			Iterator<Object> arrayIterator = array.iterator();
			// count also advances past elements that are not JSON objects, so it stays equal to
			// the array position that remove uses.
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
				// Removing the block here keeps the generic parse below from reading it a second
				// time and from treating its integer items as cells.
				JSONObject catogoryObj = (JSONObject) array.remove(catogoryItemIndex);
				ChannelInfo.ChannelItem catogoryItem = parseItem(catogoryObj);
				if (catogoryItem != null) {
					result.add(catogoryItem);
				}
			}

			// The array is turned back into a string because JsonParser works on JSON text. Only
			// the elements left after the removal are parsed here.
			List<ChannelInfo.ChannelItem> temp = JsonParser.parseList(array.toJSONString(), ChannelInfo.ChannelItem.class);
			if (temp != null && temp.size() > 0) {
				result.addAll(temp);
			}
		}
		return result;
	}

	/**
	 * Returns null for a null object. Without a "content" object the item keeps a null content.
	 * Without an "items" array, or with an empty one, homeCatogoryItems stays null. catogoryInfo
	 * is not set here.
	 */
	private static ChannelInfo.ChannelItem parseItem(JSONObject obj) {
		ChannelInfo.ChannelItem item = null;
		if (obj != null) {
			item = new ChannelInfo.ChannelItem();
			item.setType(obj.getInteger("type"));
			item.setDataT(obj.getInteger("dataT"));
			item.setName(obj.getString("name"));

			JSONObject objContent = obj.getJSONObject("content");
			if (objContent != null) {
				ChannelInfo.ChannelItem.ChannelItemContent content = new ChannelInfo.ChannelItem.ChannelItemContent();
				content.setTimestamp(objContent.getLong("timestamp"));
				content.setType(objContent.getInteger("type"));
				content.setTemplate(objContent.getInteger("template"));
				content.setDesc(objContent.getString("desc"));
				JSONArray array = objContent.getJSONArray("items");
				if (array != null && array.size() > 0) {
					List<Integer> temp = new ArrayList<Integer>();

					// Each entry is read as an integer, so for example [3,8] becomes the list 3,
					// 8.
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

    /**
     * One channel block: its type, a name, dataT and optional content. build places the type-20
     * category block ahead of the others.
     */
    public static class ChannelItem implements Serializable {
    	private int type;
    	private String name;
    	private int dataT;
    	private ChannelInfo.ChannelItem.ChannelItemContent content;

    	public int getDataT() {
    		return dataT;
    	}

    	public void setDataT(int dataT) {
    		this.dataT = dataT;
    	}

    	public int getType() {
    		return type;
    	}

    	public void setType(int type) {
    		this.type = type;
    	}

    	public String getName() {
    		return name;
    	}

    	public void setName(String name) {
    		this.name = name;
    	}

    	public ChannelInfo.ChannelItem.ChannelItemContent getContent() {
    		return content;
    	}

    	public void setContent(ChannelInfo.ChannelItem.ChannelItemContent content) {
    		this.content = content;
    	}

        /**
         * Content of a block. items holds cells from the generic parse. homeCatogoryItems holds
         * the integer ids that parseItem fills. catogoryInfo has a setter but nothing in this file
         * sets it.
         */
        public static class ChannelItemContent implements Serializable {
        	private long timestamp;
        	private int type;
        	private int template;
        	private String desc;
        	private List<ChannelInfo.ChannelItem.ChannelItemContent.ChannelItemContentCell> items;
        	private List<Integer> homeCatogoryItems;
        	private CatogoryInfo catogoryInfo;

        	public CatogoryInfo getCatogoryInfo() {
        		return catogoryInfo;
        	}

        	public void setCatogoryInfo(CatogoryInfo catogoryInfo) {
        		this.catogoryInfo = catogoryInfo;
        	}

        	public List<Integer> getHomeCatogoryItems() {
        		return homeCatogoryItems;
        	}

        	public void setHomeCatogoryItems(List<Integer> homeCatogoryItems) {
        		this.homeCatogoryItems = homeCatogoryItems;
        	}

        	public long getTimestamp() {
        		return timestamp;
        	}

        	public void setTimestamp(long timestamp) {
        		this.timestamp = timestamp;
        	}

        	public int getType() {
        		return type;
        	}

        	public void setType(int type) {
        		this.type = type;
        	}

        	public String getDesc() {
        		return desc;
        	}

        	public void setDesc(String desc) {
        		this.desc = desc;
        	}

        	public int getTemplate() {
        		return template;
        	}

        	public void setTemplate(int template) {
        		this.template = template;
        	}

        	public List<ChannelInfo.ChannelItem.ChannelItemContent.ChannelItemContentCell> getItems() {
        		return items;
        	}

        	public void setItems(List<ChannelInfo.ChannelItem.ChannelItemContent.ChannelItemContentCell> items) {
        		this.items = items;
        	}

            /**
             * One cell inside a content block, filled by the generic JSON parse. Most fields are
             * plain values with a getter and a setter.
             */
            public static class ChannelItemContentCell implements Serializable {
            	private int aid;
            	private boolean showing;
            	private int type;
            	private int rid;
            	private String nn;
            	private int al;
            	private String cl;
            	private String scl;
            	private int online;
            	private String link;
            	private int id;
            	private int cid;
            	private String cname;
            	private String rtheme;
            	private String furl;
            	private String postUrl;
            	private long catagory;
            	private long liveCount;

            	private String desc;
            	private String level;
            	private String picUrl;
            	private long time;
            	private long st;

            	private String topNotify;

            	public String getTopNotify() {
            		return topNotify;
            	}

            	public void setTopNotify(String topNotify) {
            		this.topNotify = topNotify;
            	}

            	public long getSt() {
            		return st;
            	}

            	public void setSt(long st) {
            		this.st = st;
            	}

            	public long getTime() {
            		return time;
            	}

            	public void setTime(long time) {
            		this.time = time;
            	}

            	public String getPicUrl() {
            		return picUrl;
            	}

            	public void setPicUrl(String picUrl) {
            		this.picUrl = picUrl;
            	}

            	public String getLevel() {
            		return level;
            	}

            	public void setLevel(String level) {
            		this.level = level;
            	}

            	public String getDesc() {
            		return desc;
            	}

            	public void setDesc(String desc) {
            		this.desc = desc;
            	}

            	/**
            	 * isShowing and getShowing both return the same showing field.
            	 */
            	public boolean isShowing() {
            		return showing;
            	}

            	public String getFurl() {
            		return furl;
            	}

            	public void setFurl(String furl) {
            		this.furl = furl;
            	}

            	public String getPostUrl() {
            		return postUrl;
            	}

            	public void setPostUrl(String postUrl) {
            		this.postUrl = postUrl;
            	}

            	public long getCatagory() {
            		return catagory;
            	}

            	public void setCatagory(long catagory) {
            		this.catagory = catagory;
            	}

            	public long getLiveCount() {
            		return liveCount;
            	}

            	public void setLiveCount(long liveCount) {
            		this.liveCount = liveCount;
            	}

            	public void setAid(int aid) {
            		this.aid = aid;
            	}

            	public void setShowing(boolean showing) {
            		this.showing = showing;
            	}

            	public void setType(int type) {
            		this.type = type;
            	}

            	public void setRid(int rid) {
            		this.rid = rid;
            	}

            	public void setNn(String nn) {
            		this.nn = nn;
            	}

            	public void setAl(int al) {
            		this.al = al;
            	}

            	public void setCl(String cl) {
            		this.cl = cl;
            	}

            	public void setScl(String scl) {
            		this.scl = scl;
            	}

            	public void setOnline(int online) {
            		this.online = online;
            	}

            	public void setLink(String link) {
            		this.link = link;
            	}

            	public void setId(int id) {
            		this.id = id;
            	}

            	public void setCid(int cid) {
            		this.cid = cid;
            	}

            	public void setCname(String cname) {
            		this.cname = cname;
            	}

            	public void setRtheme(String rtheme) {
            		this.rtheme = rtheme;
            	}

            	public int getAid() {
            		return this.aid;
            	}

            	public boolean getShowing() {
            		return this.showing;
            	}

            	public int getType() {
            		return this.type;
            	}

            	public int getRid() {
            		return this.rid;
            	}

            	public String getNn() {
            		return this.nn;
            	}

            	public int getAl() {
            		return this.al;
            	}

            	public String getCl() {
            		return this.cl;
            	}

            	public String getScl() {
            		return this.scl;
            	}

            	public int getOnline() {
            		return this.online;
            	}

            	public String getLink() {
            		return this.link;
            	}

            	public int getId() {
            		return this.id;
            	}

            	public int getCid() {
            		return this.cid;
            	}

            	public String getCname() {
            		return this.cname;
            	}

            	public String getRtheme() {
            		return this.rtheme;
            	}

            }
        }
    }
}
