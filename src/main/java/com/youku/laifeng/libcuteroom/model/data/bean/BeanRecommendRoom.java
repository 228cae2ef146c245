/*
 * Turns a recommended-rooms reply into a list of RecommendRoom items, each holding an anchor's
 * nickname, level, head image and link from the array under response.data. The list is cleared at
 * the start of every parse.
 */
package com.youku.laifeng.libcuteroom.model.data.bean;

import com.youku.crazytogether.app.modules.livehouse.model.data.AbsData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeanRecommendRoom extends AbsData {

  public static final String ROOT = "response";
  public static final String ROOT_CODE = "code";
  public static final String ROOT_MESSAGE = "message";
  public static final String ROOT_DATA = "data";
  public static final String ACTOR_LEVEL = "al";
  public static final String ACTOR_NICK_NAME = "nn";
  public static final String ACTOR_HEADER_URL = "headUrl";
  public static final String ACTOR_LINK = "link";
  public ArrayList<RecommendRoom> recommendRoomList = new ArrayList<>();

  public ArrayList<RecommendRoom> getRecommendRoomList() {
    return recommendRoomList;
  }

  @Override
  public void parser(String jsonStr) {
    recommendRoomList.clear();
    try {
      JSONObject response = new JSONObject(jsonStr);
      JSONObject responseObj = response.optJSONObject(ROOT);
      if (responseObj != null) {
        JSONArray dataAry = responseObj.optJSONArray(ROOT_DATA);
        if (dataAry != null) {
          // The whole loop shares the outer try, so the first element that is not an object ends
          // parsing; rooms read before it stay in the list.
          for (int i = 0; i < dataAry.length(); i++) {
            JSONObject item = dataAry.getJSONObject(i);
            RecommendRoom room = new RecommendRoom(item);
            recommendRoomList.add(room);
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public class RecommendRoom {
    private String nickName;
    private String anchorLevel;
    private String headUrl;
    private String link;

    public RecommendRoom(JSONObject jsonObject) {
      nickName = jsonObject.optString(ACTOR_NICK_NAME);
      // Read as text: optString gives a number's string form, e.g. 12 becomes "12", and an empty
      // string when the key is missing.
      anchorLevel = jsonObject.optString(ACTOR_LEVEL);
      headUrl = jsonObject.optString(ACTOR_HEADER_URL);
      link = jsonObject.optString(ACTOR_LINK);
    }

    public String getNickName() {
      return nickName;
    }

    public String getHeadUrl() {
      return headUrl;
    }

    public String getLink() {
      return link;
    }
  }
}
