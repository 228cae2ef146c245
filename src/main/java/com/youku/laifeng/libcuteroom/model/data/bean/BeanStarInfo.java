/*
 * Keeps one process-wide record of a user's star balance and limits as strings. It is filled by
 * parser from a flat JSON object or by the setters, and reset by clear. The init flag is separate
 * bookkeeping that neither parser nor clear touches.
 */
package com.youku.laifeng.libcuteroom.model.data.bean;

import com.youku.crazytogether.app.modules.livehouse.model.data.AbsData;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanStarInfo extends AbsData{

  private String userId = "";
  /**
   * The defaults "0" and "-1" hold only before a parse and after clear; parser replaces them with
   * an empty string when the reply lacks the key.
   */
  private String starAvail = "0";
  private String starTodayGain = "";
  private String leftSeconds = "-1";
  private String starTotalMax = "";
  private String starTodayMax = "";
  private String starGap = "";
  private boolean init = false;


  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setStarAvail(String starAvail) {
    this.starAvail = starAvail;
  }

  public void setStarTodayGain(String starTodayGain) {
    this.starTodayGain = starTodayGain;
  }

  public void setLeftSeconds(String leftSeconds) {
    this.leftSeconds = leftSeconds;
  }

  public void setStarTotalMax(String starTotalMax) {
    this.starTotalMax = starTotalMax;
  }

  public void setStarTodayMax(String starTodayMax) {
    this.starTodayMax = starTodayMax;
  }

  public void setStarGap(String starGap) {
    this.starGap = starGap;
  }

  /**
   * volatile makes the fully built instance visible to threads that skip the lock in getInstance.
   */
  private static volatile BeanStarInfo instance = null;

  private BeanStarInfo() {
  }

  public boolean isInit() {
    return init;
  }

  public void setInit(boolean init) {
    this.init = init;
  }

  /**
   * Double-checked locking: the outer check avoids locking once the instance exists, and the inner
   * one stops two threads that both saw null from creating two instances.
   */
  public static BeanStarInfo getInstance() {
    if (instance == null) {
      synchronized (BeanStarInfo.class) {
        if (instance == null) {
          instance = new BeanStarInfo();
        }
      }
    }
    return instance;
  }

  public String getUserId() {
    return userId;
  }

  public String getStarAvail() {
    return starAvail;
  }

  public String getStarTodayGain() {
    return starTodayGain;
  }

  public String getLeftSeconds() {
    return leftSeconds;
  }

  public String getStarTotalMax() {
    return starTotalMax;
  }

  public String getStarTodayMax() {
    return starTodayMax;
  }

  public String getStarGap() {
    return starGap;
  }

  /**
   * Restores the field defaults but leaves init unchanged.
   */
  public void clear() {
    userId = "";
    starAvail = "0";
    starTodayGain = "";
    leftSeconds = "-1";
    starTotalMax = "";
    starTodayMax = "";
    starGap = "";
  }

  @Override
  public void parser(String jsonStr) {
    // Only the JSONObject constructor throws, so a malformed string keeps every previous value,
    // while a well-formed one overwrites all seven fields.
    try {
      JSONObject responseObj = new JSONObject(jsonStr);
      this.userId = responseObj.optString("userId");
      this.starAvail = responseObj.optString("starAvail");
      this.starTodayGain = responseObj.optString("starTodayGain");
      this.leftSeconds = responseObj.optString("leftSeconds");
      this.starTotalMax = responseObj.optString("starTotalMax");
      this.starTodayMax = responseObj.optString("starTodayMax");
      this.starGap = responseObj.optString("starGap");
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }
}
