/*
 * Parses a contribution ranking response into an ordered list of entries, one per element of the
 * response's data array. parser clears the list, reads the object under the response key and
 * builds a ContributionEntry from each array element; callers then read the result through
 * getContributionList. Each entry copies its values from JSON once, at construction.
 */
package com.youku.laifeng.libcuteroom.model.data.bean;

import com.youku.crazytogether.app.modules.livehouse.model.data.AbsData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContributionTopList extends AbsData{
	
	public static final String ROOT = "response";
	public static final String ROOT_CODE = "code";
	public static final String ROOT_MESSAGE = "message";
	public static final String ROOT_DATA = "data";
	
	public static final String USER_ID = "userId";
	public static final String USER_FACE_URL = "faceUrl";
	public static final String USER_COVER_URL = "coverUrl";
    public static final String USER_LEVEL = "level";
    public static final String USER_GUIZU_LEVEL = "guizuLevel";
    public static final String USER_NICKNAME = "nickName";
    public static final String USER_SHOWING = "showing";
    public static final String USER_RANK = "rank";
    public static final String USER_COINS = "coins";
    public static final String USER_GENDER = "gender";
    public static final String USER_LINK = "link";
	
    /**
     * Filled in array order by parser. getContributionList returns this field itself, so callers
     * holding it see what later parses do.
     */
    private List<ContributionEntry> contributions = new ArrayList<>();
    
    public List<ContributionEntry> getContributionList() {
		return contributions;
	}
    
    public static class ContributionEntry {
    	
    	private int userId;
    	private String faceUrl;
    	private String coverUrl;
    	private int level;
    	private int guizuLevel;
    	private String nickName;
    	private int rank;
    	private int coins;
    	private int gender;
    	private String link;
    	
    	/**
    	 * Missing keys fall back to opt defaults: 0 for numbers and an empty string for text, so a
    	 * sparse item still yields an entry. Non-numeric values also read as 0 through optInt.
    	 */
    	public ContributionEntry(final JSONObject itemJson) {
    		userId = itemJson.optInt(USER_ID);
    		faceUrl = itemJson.optString(USER_FACE_URL);
    		coverUrl = itemJson.optString(USER_COVER_URL);
    		level = itemJson.optInt(USER_LEVEL);
    		guizuLevel = itemJson.optInt(USER_GUIZU_LEVEL);
    		nickName = itemJson .optString(USER_NICKNAME);
    		rank = itemJson.optInt(USER_RANK);
    		coins = itemJson.optInt(USER_COINS);
    		gender = itemJson.optInt(USER_GENDER);
    		link = itemJson.optString(USER_LINK);
    	}
    	
    	public String getFaceUrl() {
			return faceUrl;
		}
    	
    	public int getLevel() {
			return level;
		}
    	
    	public int getGuizuLevel() {
			return guizuLevel;
		}

    	public String getNickName() {
			return nickName;
		}
    	
    	public int getCoins() {
			return coins;
		}
    	
    	public String getLink() {
			return link;
		}

    }

    @Override
    public void parser(String jsonStr) {
    	JSONObject jsonObj = null;
        // Cleared before parsing, so malformed input leaves an empty list rather than the previous
        // result.
        contributions.clear();
    	try {
            JSONObject json = new JSONObject(jsonStr);
            jsonObj = json.optJSONObject(ROOT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    	if (jsonObj != null) {
    		JSONArray itemArray = jsonObj.optJSONArray(ROOT_DATA);
    		 // The null check in the loop condition makes a missing or non-array data field run
    		 // zero iterations.
    		 for (int i = 0; itemArray != null && i < itemArray.length(); i++) {
    			 JSONObject jsonObject;
			        try {
			            jsonObject = itemArray.getJSONObject(i);
                    	ContributionEntry contributionEntry = new ContributionEntry(jsonObject);
                    	contributions.add(contributionEntry);
			        } catch (JSONException e) {
			            e.printStackTrace();
			        }
			    }
    	}
    }

}
