/*
 * Parses a recommended-rooms reply into a list of RecommendRoom entries. parser clears the list,
 * then walks response.data and builds one entry per element, each reading nickname, level, header
 * URL and link by short keys. Callers read the result through getRecommendRoomList, which hands
 * back the same live list that the parser fills.
 */
package com.youku.crazytogether.app.modules.livehouse.model;

import com.youku.crazytogether.app.modules.livehouse.model.data.AbsData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeanRecommendRoom extends AbsData {

    public ArrayList<RecommendRoom> recommendRoomList = new ArrayList<RecommendRoom>();

    public ArrayList<RecommendRoom> getRecommendRoomList() {

        return recommendRoomList;
    }

    @Override
    public void parser(String jsonString){

        // Clearing first means each call replaces the previous result. If parsing fails partway,
        // the entries read before the failure remain.
        recommendRoomList.clear();

        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            JSONObject response = jsonObj.optJSONObject(ROOT);
            // A missing "response" object or "data" array leaves the list empty without an error.
            if(response != null){
                JSONArray roomArray = response.optJSONArray(ROOT_DATA);
                if(roomArray != null){
                    for(int i = 0; i < roomArray.length(); i++ ){
                        // getJSONObject throws if an element is not an object, which ends the loop
                        // through the catch below. For example, with data [{...}, 5, {...}] only
                        // the first room is kept.
                        JSONObject roomObject = roomArray.getJSONObject(i);
                        RecommendRoom recommendRoom = new RecommendRoom(roomObject);
                        recommendRoomList.add(recommendRoom);
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public static final String ROOT = "response";
    public static final String ROOT_CODE = "code";
    public static final String ROOT_MESSAGE = "message";
    public static final String ROOT_DATA = "data";

    public static final String ACTOR_NICK_NAME = "nn";
    public static final String ACTOR_LEVEL = "al";
    public static final String ACTOR_HEADER_URL = "headUrl";
    public static final String ACTOR_LINK = "link";

    /**
     * Inner rather than static, so each RecommendRoom is created through a BeanRecommendRoom
     * instance. Missing keys read as "".
     */
    public class RecommendRoom{
        private String mNickName;
        private String mLevel;
        private String mHeaderUrl;
        private String mLink;

        public RecommendRoom(JSONObject jsonObject){
            mNickName = jsonObject.optString(ACTOR_NICK_NAME);
            mLevel = jsonObject.optString(ACTOR_LEVEL);
            mHeaderUrl = jsonObject.optString(ACTOR_HEADER_URL);
            mLink = jsonObject.optString(ACTOR_LINK);
        }

        public String getNickName(){
            return mNickName;
        }

        public String getLevel(){
            return mLevel;
        }

        public String getHeaderUrl(){
            return mHeaderUrl;
        }

        public String getLink(){
            return  mLink;
        }
    }


}
