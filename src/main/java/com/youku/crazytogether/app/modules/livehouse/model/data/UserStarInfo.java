/*
 * Keeps the latest star-info response in one shared instance that is created on first use.
 * updateStarInfo parses a JSON string, takes its "response" object and stores the code, message
 * and data object from it. The getters read those values, updateStarInfoByKey edits the stored
 * data in place, and clear resets all three.
 */
package com.youku.crazytogether.app.modules.livehouse.model.data;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStarInfo{
	private static UserStarInfo mInstance = null;
	
    private JSONObject mStarInfo = null;

    private String code = "";
    private String message = "";
    
    private static final String RESP = "response";
    private static final String CODE = "code";
    private static final String MESSAGE = "message";
    private static final String DATA = "data";

    public static UserStarInfo getInstance(){
    	if(mInstance == null){
    		synchronized(UserStarInfo.class){
    			if(mInstance == null)
    				mInstance = new UserStarInfo();
    		}
    	}
    	return mInstance;
    }
    
	private UserStarInfo() {
	}
	
	public void updateStarInfo(String strStarInfo) {
	    JSONObject jObj = null;
	    try {
            jObj = new JSONObject(strStarInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Invalid JSON or a missing response object returns here, which keeps whatever an earlier
        // update stored.
        JSONObject resp = jObj == null ? null : jObj.optJSONObject(RESP);
        if (resp == null) {
            return;
        }
        code = resp.optString(CODE);
        message = resp.optString(MESSAGE);
        
        // Becomes null when the response has no data object, and getUserStarInfoStr then returns
        // an empty string.
        mStarInfo = resp.optJSONObject(DATA);
	}
	
	public void clear(){
	    code = "";
	    message = "";
	    mStarInfo = null;
	}

	public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
    
    public String getUserStarInfoStr(){
        return mStarInfo == null ? "" : mStarInfo.toString();
    }
	
	/**
	 * Does nothing until updateStarInfo has stored a data object; an existing key is overwritten,
	 * and the value is stored as a string.
	 */
	public void updateStarInfoByKey(String key, String value){
	    try {
            if(mStarInfo != null)
            mStarInfo.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}
}
