/*
 * Parses a watch-history reply, an array under response.data, into WatchRecord rows, one per
 * element that is a JSON object, in array order. parser clears the list before reading, so after a
 * failed parse, or a reply lacking response or data, the list is empty.
 */
package com.youku.laifeng.libcuteroom.model.data.bean;

import com.youku.crazytogether.app.modules.livehouse.model.data.AbsData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeanWatchRecord extends AbsData {
  public static final String ROOT = "response";
  public static final String ROOT_CODE = "code";
  public static final String ROOT_MESSAGE = "message";
  public static final String ROOT_DATA = "data";


  public static final String USER_ID = "userId";
  public static final String USER_FACE_URL = "faceUrl";
  public static final String USER_COVER_URL = "coverUrl";
  public static final String USER_NICKNAME = "nickName";
  public static final String USER_ONLINE_NUM = "onlineNum";
  public static final String USER_SHOWING = "showing";
  public static final String USER_NEXT_SHOW = "nextShow";
  public static final String USER_FANS_NUM = "fansNum";
  public static final String USER_LEVEL = "level";
  public static final String USER_LINK = "link";
  public static final String USER_GENDER = "gender";
  public static final String USER_TYPE = "type";
  public static final String USER_THEME = "theme";
  public static final String USER_SHOWING_TIME = "showingTime";
  public static final String USER_TIME_STAMP = "timestamp";

  /**
   * Public and also returned by the getter; the same list object is cleared and refilled by each
   * parse.
   */
  public ArrayList<WatchRecord> watchRecordList = new ArrayList<WatchRecord>();

  public ArrayList<WatchRecord> getWatchRecordList() {
    return watchRecordList;
  }

  @Override
  public void parser(String jsonStr) {
    JSONObject response_obj;
    watchRecordList.clear();
    try {
      JSONObject res = new JSONObject(jsonStr);
      response_obj = res.optJSONObject(ROOT);
    } catch (JSONException e) {
      e.printStackTrace();
      response_obj = null;
    }
    if (response_obj != null) {
      JSONArray data_ary;
      data_ary = response_obj.optJSONArray(ROOT_DATA);
      if (data_ary != null) {
        // Per-element try: an element that is not an object is skipped, and later elements are
        // still read.
        for (int i = 0; i < data_ary.length(); i++) {
          try {
            JSONObject item = data_ary.getJSONObject(i);
            WatchRecord record = new WatchRecord(item);
            watchRecordList.add(record);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  public class WatchRecord {
    private int userId;
    private String faceUrl;
    private String coverUrl;
    private String nickName;
    private int onlineNum;
    private boolean showing;
    private String nextShow;
    private int fansNum;
    private int level;
    private String link;
    private int gender;
    private String type;
    private String theme;
    private String showingTime;
    private String timestamp;


    /**
     * Numbers use optInt with 0 as the default, showing uses optBoolean with false, and text
     * fields use optString with an empty string.
     */
    public WatchRecord(JSONObject item) {
      userId = item.optInt(USER_ID);
      faceUrl = item.optString(USER_FACE_URL);
      coverUrl = item.optString(USER_COVER_URL);
      nickName = item.optString(USER_NICKNAME);
      onlineNum = item.optInt(USER_ONLINE_NUM);
      showing = item.optBoolean(USER_SHOWING);
      // nextShow, showingTime and timestamp are kept as text. optString turns a numeric value such
      // as 1500 into "1500", so callers have to convert these back to numbers.
      nextShow = item.optString(USER_NEXT_SHOW);
      fansNum = item.optInt(USER_FANS_NUM);
      gender = item.optInt(USER_GENDER);
      level = item.optInt(USER_LEVEL);
      link = item.optString(USER_LINK);
      type = item.optString(USER_TYPE);
      theme = item.optString(USER_THEME);
      showingTime = item.optString(USER_SHOWING_TIME);
      timestamp = item.optString(USER_TIME_STAMP);
    }
  }
}
