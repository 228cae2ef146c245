/*
 * Parses a contribution ranking reply, an array under response.data, into Contributor rows, one
 * per array element that is a JSON object, in array order. parser empties the list first, so the
 * list holds only the latest call's rows. A reply that fails to parse, or lacks response or data,
 * leaves it empty.
 */
package com.youku.laifeng.libcuteroom.model.data.bean;

import com.youku.crazytogether.app.modules.livehouse.model.data.AbsData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeanContributionRank extends AbsData {
  public static final String ROOT = "response";
  public static final String ROOT_CODE = "code";
  public static final String ROOT_MESSAGE = "message";
  public static final String ROOT_DATA = "data";

  public static final String USER_ID = "userId";
  public static final String USER_FACE_URL = "faceUrl";
  public static final String USER_COVER_URL = "coverUrl";
  public static final String USER_GUIZU_LEVEL = "guizuLevel";
  public static final String USER_LEVEL = "level";
  public static final String USER_NICKNAME = "nickName";
  public static final String USER_RANK = "rank";
  public static final String USER_COINS = "coins";
  public static final String USER_GENDER = "gender";
  public static final String USER_LINK = "link";
  public static final String USER_SHOWING = "showing";
  /**
   * Callers get this same list object, which the next parse clears and refills.
   */
  private List<Contributor> contributionList = new ArrayList<>();

  public List<Contributor> getContributionList() {
    return contributionList;
  }

  @Override
  public void parser(String jsonStr) {
    JSONObject response_obj;
    contributionList.clear();
    try {
      response_obj = new JSONObject(jsonStr);
      response_obj = response_obj.optJSONObject(ROOT);
    } catch (JSONException e) {
      e.printStackTrace();
      response_obj = null;
    }
    if (response_obj != null) {
      JSONArray data_ary = response_obj.optJSONArray(ROOT_DATA);
      if (data_ary != null) {
        // Each element has its own try, so an element that is not a JSON object is skipped and the
        // loop goes on with the next index.
        for (int i = 0; i < data_ary.length(); i++) {
          try {
            JSONObject item = data_ary.getJSONObject(i);
            Contributor contributor = new Contributor(item);
            contributionList.add(contributor);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  public class Contributor {
    private int userId;
    private String faceUrl;
    private String coverUrl;
    private int guizuLevel;
    private int level;
    private String nickName;
    private int rank;
    private int coins;
    private int gender;
    private String link;

    /**
     * Reads each field with the opt getters, so a missing key yields 0 for numbers and an empty
     * string for text rather than an exception.
     */
    public Contributor(JSONObject item) {
      userId = item.optInt(USER_ID);
      faceUrl = item.optString(USER_FACE_URL);
      coverUrl = item.optString(USER_COVER_URL);
      level = item.optInt(USER_LEVEL);
      guizuLevel = item.optInt(USER_GUIZU_LEVEL);
      nickName = item.optString(USER_NICKNAME);
      rank = item.optInt(USER_RANK);
      coins = item.optInt(USER_COINS);
      gender = item.optInt(USER_GENDER);
      link = item.optString(USER_LINK);
    }
  }
}
