/*
 * Holds the live-room state returned by one room request. parser keeps the response code and
 * message plus six sub-objects of response.data (anchor, user, room, screen, roomUser, gift) as
 * raw JSONObjects, and the getters read single keys out of them on demand. Most getters return a
 * key's value as a string, mapping booleans to "true"/"false" and numbers to their decimal text.
 * They return null when the sub-object is absent or the value's type is not handled. A few typed
 * getters return longs or ints, with a default when their sub-object is missing.
 */
package com.youku.laifeng.libcuteroom.model.data.bean;

import com.youku.crazytogether.app.modules.livehouse.model.data.AbsData;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanRoomInfo extends AbsData {
  public static final String ROOT = "response";
  public static final String ROOT_CODE = "code";
  public static final String ROOT_MESSAGE = "message";
  public static final String ROOT_DATA = "data";
  public static final String USER = "user";
  /*user*/
  public static final String USER_ID = "id";
  public static final String USER_NICKNAME = "nickName";
  public static final String USER_FACE_URL = "faceUrl";
  public static final String USER_GUIZU_LEVEL = "guizuLevel";
  public static final String USER_ANCHOR_LEVEL = "anchorLevel";
  public static final String USER_RIGHTS = "rights";
  public static final String USER_ROLE = "roles";
  public static final String USER_IS_ANCHOR = "isAnchor";
  public static final String USER_COINS = "coins";
  public static final String USER_GENDER = "gender";
  public static final String USER_ATTENTION = "attention";
  public static final String USER_LOGINED = "logined";
  public static final String USER_BAN_SPEAK = "banSpeak";
  public static final String USER_KICK_OUT = "kickOut";
  public static final String USER_PENDED = "pended";
  /*room*/
  public static final String ROOM = "room";
  public static final String ROOM_ID = "id";
  public static final String ROOM_TYPE = "type";
  public static final String ROOM_SHOW_ID = "showId";
  public static final String ROOM_SHOW_TYPE = "type";
  public static final String ROOM_PEND_PRICE = "pendPrice";
  public static final String ROOM_IM = "im";
  public static final String ROOM_GATE = "gate";
  public static final String ROOM_TOKEN = "token";
  public static final String ROOM_NOTICE = "notice";
  public static final String ROOM_THEME = "theme";
  public static final String ROOM_SEND_GIFT = "sendGift";
  public static final String ROOM_ROLL_MSG = "rollMsg";
  public static final String ROOM_ROLL_ID = "id";
  public static final String ROOM_ROLL_TITLE = "title";
  public static final String ROOM_ROLL_CONTENT = "content";
  public static final String ROOM_ROLL_STATUS = "status";
  /*screen*/
  public static final String SCREEN = "screen";
  public static final String SCREEN_ID = "id";
  public static final String SCREEN_HOT = "hot";
  public static final String SCREEN_INLINE_NUM = "onlineNum";
  public static final String SCREEN_GIFT_NUM = "giftNum";
  /*room user*/
  public static final String ROOM_USER = "roomUser";
  public static final String ROOM_USER_ROOM_KICK_OUT = "roomKickOut";
  public static final String ROOM_USER_ROOM_NICK_OUT_MSG = "roomKickOutMsg";
  public static final String ROOM_USER_ROOM_BAN_SPEAK = "roomBanSpeak";
  /*GIFT*/
  public static final String GIFT = "gift";
  public static final String GIFT_CUSTOM_NUMBER = "num";

  /*anchor*/
  public static final String ANCHOR = "anchor";
  public static final String ANCHOR_AGE = "age";
  public static final String ANCHOR_FANS_NUM = "fansNum";
  public static final String ANCHOR_FACE_URL = "faceUrl";
  public static final String ANCHOR_NEED_BEANS = "needBeans";
  public static final String ANCHOR_GIFT_NUM = "giftNum";
  public static final String ANCHOR_HAS_LIVE = "hasLive";
  public static final String ANCHOR_NEXT_SHOW = "nextShow";
  public static final String ANCHOR_GUIZULEVEL = "guizuLevel";
  public static final String ANCHOR_UESR_LEVEL = "guizuLevel";
  public static final String ANCHOR_LEVEL = "level";
  public static final String ANCHOR_NICKNAME = "nickName";
  public static final String ANCHOR_ID = "id";
  public static final String ANCHOR_STAR = "star";
  public static final String ANCHOR_HAD_BEANS = "hadBeans";
  public static final String ANCHOR_POSTER_URL = "posterUrl";
  public static final String ANCHOR_BIRTHDAY = "birthday";
  public static final String ANCHOR_GENDER = "gender";
  public static final String ANCHOR_QQ = "qq";
  public static final String ANCHOR_WX = "wx";
  public static final String ANCHOR_SCREENTIME = "screenTime";
  public static final String ANCHOR_TIME = "time";
  /**
   * Each stays null until a parse finds its sub-object. parser assigns these only when
   * response.data is an object, so a reply without it keeps whatever an earlier parse stored.
   */
  private JSONObject anchorInfo = null;
  private JSONObject userInfo = null;
  private JSONObject roomInfo = null;
  private JSONObject screenInfo = null;
  private JSONObject roomUserInfo = null;
  private JSONObject giftInfo = null;
  /**
   * Empty until a reply with a response object is parsed.
   */
  private String resultCode = "";
  private String resultMsg = "";

  /**
   * Only String, Boolean and Integer values are returned; a Long, Double, nested object or missing
   * key gives null. A value too large for an int is held by org.json as a Long, so it is readable
   * only through the typed getters below.
   */
  public String getAnchorInfoByKey(String key) {
    if (null != anchorInfo) {
      Object obj = anchorInfo.opt(key);
      if (obj instanceof String) {
        return anchorInfo.optString(key);
      } else if (obj instanceof Boolean) {
        return ((boolean) obj) ? "true" : "false";
      } else if (obj instanceof Integer) {
        return String.valueOf(obj);
      }
    }
    return null;
  }

  /**
   * Returns 0 both when the anchor object is missing and when the key is absent, since optLong
   * defaults to 0.
   */
  public long getHadBeans() {
    long beans = 0;
    if (null != anchorInfo) {
      beans = anchorInfo.optLong(ANCHOR_HAD_BEANS);
    }
    return beans;
  }

  public long getNeedBeans() {
    long beans = 0;
    if (null != anchorInfo) {
      beans = anchorInfo.optLong(ANCHOR_NEED_BEANS);
    }
    return beans;
  }

  public long getStarNum() {
    long starNum = 0;
    if (null != anchorInfo) {
      starNum = anchorInfo.optLong(ANCHOR_STAR);
    }
    return starNum;
  }

  public long getFansNum() {
    long fansNum = 0;
    if (null != anchorInfo) {
      fansNum = anchorInfo.optLong(ANCHOR_FANS_NUM);
    }
    return fansNum;
  }

  public String getRoomNotice() {
    String roomNotice = "";
    if (null != roomInfo) {
      roomNotice = roomInfo.optString(ROOM_NOTICE);
    }
    return roomNotice;
  }

  /**
   * -1 means no user object was parsed. A user object without the key gives 0 from optInt instead,
   * so the two cases can be told apart.
   */
  public int getUeserRole() {
    int userRole = -1;
    if (null != userInfo) {
      userRole = userInfo.optInt(USER_ROLE);
    }
    return userRole;
  }

  /**
   * Unlike the other lookups, this one also accepts Long values and returns their decimal text.
   */
  public String getUserInfoByKey(String key) {
    if (userInfo != null) {
      Object obj = userInfo.opt(key);
      if (obj instanceof String) {
        return userInfo.optString(key);
      } else if (obj instanceof Boolean) {
        return ((boolean) obj) ? "true" : "false";
      } else if (obj instanceof Integer) {
        return String.valueOf(obj);
      } else if (obj instanceof Long) {
        return String.valueOf(obj);
      }
    }
    return null;
  }

  public String getRoomInfoByKey(String key) {
    if (roomInfo != null) {
      if (key.equals(ROOM_IM)) {
        String im = roomInfo.optString(key);
        // A missing key reads as an empty string through optString; whatever DensityUtils.isEmpty
        // accepts returns null before the prefix check.
        if (DensityUtils.isEmpty(im)) {
          return null;
        }
        if (!(im.substring(0, 4).equals("HTTP") || im.substring(0, 4).equals("http"))) {
          im = "http://" + im;
        }
        return im;
      } else if (key.equals(ROOM_GATE)) {
        String gate = roomInfo.optString(key);
        if (DensityUtils.isEmpty(gate)) {
          return null;
        }
        if (!(gate.substring(0, 4).equals("HTTP") || gate.substring(0, 4).equals("http"))) {
          gate = "http://" + gate;
        }
        return gate;
      } else {
        // Every other room key uses the same String, Boolean and Integer conversion as the anchor
        // lookup.
        Object obj = roomInfo.opt(key);
        if (obj instanceof String) {
          return roomInfo.optString(key);
        } else if (obj instanceof Boolean) {
          return (boolean) obj ? "true" : "false";
        } else if (obj instanceof Integer) {
          return String.valueOf(obj);
        }
      }
    }
    return null;
  }

  public String getScreenInfoByKey(String key) {
    if (screenInfo != null) {
      Object obj = screenInfo.opt(key);
      if (obj instanceof String) {
        return screenInfo.optString(key);
      } else if (obj instanceof Boolean) {
        return (boolean) obj ? "true" : "false";
      } else if (obj instanceof Integer) {
        return String.valueOf(obj);
      }
    }
    return null;
  }

  /**
   * Accepts Long, Integer and String values but not Boolean, which returns null like a missing
   * key.
   */
  public String getCustomGiftNumber(String key) {
    if (giftInfo != null) {
      Object obj = giftInfo.opt(key);
      if (obj instanceof Long) {
        return String.valueOf(obj);
      } else if (obj instanceof Integer) {
        return String.valueOf(obj);
      } else if (obj instanceof String) {
        return giftInfo.optString(key);
      }
    }
    return null;
  }

  /**
   * Reads the roomUser sub-object; a boolean flag stored under a key such as roomBanSpeak comes
   * back as "true" or "false".
   */
  public String getRoomUserInfoByKey(String key) {
    if (roomUserInfo != null) {
      Object obj = roomUserInfo.opt(key);
      if (obj instanceof String) {
        return roomUserInfo.optString(key);
      } else if (obj instanceof Boolean) {
        return (boolean) obj ? "true" : "false";
      } else if (obj instanceof Integer) {
        return String.valueOf(obj);
      }
    }
    return null;
  }

  public String getResultCode() {
    return resultCode;
  }

  public String getResultMsg() {
    return resultMsg;
  }

  @Override
  public void parser(String jsonStr) {
    JSONObject response_obj;
    try {
      JSONObject res = new JSONObject(jsonStr);
      // A malformed string, or a reply without a response object, leaves every field as it was
      // before this call.
      response_obj = res.optJSONObject(ROOT);
    } catch (JSONException e) {
      e.printStackTrace();
      response_obj = null;
    }
    if (response_obj != null) {
      // Code and message are stored even when data is missing, so callers can still read an error
      // reply's message.
      resultCode = response_obj.optString(ROOT_CODE);
      resultMsg = response_obj.optString(ROOT_MESSAGE);
      JSONObject data_obj = response_obj.optJSONObject(ROOT_DATA);
      if (data_obj != null) {
        anchorInfo = data_obj.optJSONObject(ANCHOR);
        userInfo = data_obj.optJSONObject(USER);
        roomInfo = data_obj.optJSONObject(ROOM);
        screenInfo = data_obj.optJSONObject(SCREEN);
        roomUserInfo = data_obj.optJSONObject(ROOM_USER);
        giftInfo = data_obj.optJSONObject(GIFT);
      }
    }
  }
}
