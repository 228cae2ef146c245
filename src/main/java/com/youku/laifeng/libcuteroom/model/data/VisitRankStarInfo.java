/*
 * Parses a ranking reply holding up to four boards (day, week, month, history) into RankEntry
 * objects, kept two ways: listMap holds each board's entries under its key, and allList is one
 * flat list where each non-empty board adds a header entry followed by its ranked entries. parser
 * reads the reply's timestamp first, then walks the boards in fixed order. For each board it calls
 * parseRankList, which both returns that board's entries and appends them to allList.
 */
package com.youku.laifeng.libcuteroom.model.data;

import com.youku.crazytogether.app.modules.livehouse.model.data.AbsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitRankStarInfo extends AbsData {
  public static final String DAY = "day";
  public static final String WEEK = "week";
  public static final String MONTH = "month";
  public static final String HISTORY = "history";
  /**
   * Only boards whose array is present and non-empty get a key here; a missing board has no key at
   * all rather than an empty list.
   */
  private Map<String, List<RankEntry>> listMap = new HashMap<>();
  /**
   * Example: day with two entries and week with one gives [day header, day #1, day #2, week
   * header, week #1].
   */
  private List<RankEntry> allList = new ArrayList<>();
  private long timestamp;

  @Override
  public void parser(String jsonStr) {
    try {
      JSONObject responseObj = new JSONObject(jsonStr);
      // Read before any board is parsed because parseRankList copies this value into every entry;
      // a missing key gives 0.
      this.timestamp = responseObj.optLong("timestamp");
      //日榜
      if((responseObj.optJSONArray(DAY)!=null)&&((responseObj.optJSONArray(DAY).length())>0)){
      // The header has to be added before parseRankList runs, since that method appends the
      // board's entries to allList right after it.
      allList.add(new RankEntry("日榜：","过去24小时最受用户欢迎的播客",0, DAY));
      listMap.put(DAY,parseRankList(responseObj.optJSONArray(DAY),DAY));
      }
      //周榜
      if((responseObj.optJSONArray(WEEK)!=null)&&((responseObj.optJSONArray(WEEK).length())>0)){
        allList.add(new RankEntry("周榜：","过去一周最受用户欢迎的播客",0,WEEK));
        listMap.put(WEEK,parseRankList(responseObj.optJSONArray(WEEK),WEEK));
      }
      //月榜
      if((responseObj.optJSONArray(MONTH)!=null)&&((responseObj.optJSONArray(MONTH).length())>0)){
        allList.add(new RankEntry("月榜：","过去一个月最受用户欢迎的播客",0, MONTH));
        listMap.put(MONTH,parseRankList(responseObj.optJSONArray(MONTH),MONTH));
      }
      //总榜
      if((responseObj.optJSONArray(HISTORY)!=null)&&((responseObj.optJSONArray(HISTORY).length())>0)){
        allList.add(new RankEntry("总榜：","过去最受用户欢迎的播客",0,HISTORY));
        listMap.put(HISTORY,parseRankList(responseObj.optJSONArray(HISTORY),HISTORY));
      }
    } catch (JSONException e) {
      // Only the JSONObject constructor throws here, so a malformed string leaves both collections
      // untouched.
      e.printStackTrace();
    }
  }

  public long getTimestamp() {
    return timestamp;
  }

  /**
   * Ranks are 1-based per board: element 0 becomes rank 1. Missing fields fall back to 0, false or
   * an empty string through the opt getters.
   */
  private List<RankEntry> parseRankList(JSONArray rankList, String type) {
    List<RankEntry> dst = new ArrayList<>();
    for (int i = 0; i < rankList.length(); i++) {
      JSONObject rankEntryObj = rankList.optJSONObject(i);
      RankEntry rankEntry = new RankEntry(i + 1);
      rankEntry.setTimestamp(timestamp);
      rankEntry.setType(type);
      rankEntry.setUserId(rankEntryObj.optInt("userId"));
      rankEntry.setNickName(rankEntryObj.optString("nickName"));
      rankEntry.setAnchorLevel(rankEntryObj.optInt("anchorLevel"));
      rankEntry.setCoverUrl(rankEntryObj.optString("coverUrl"));
      rankEntry.setShowingTime(rankEntryObj.optLong("showingTime"));
      rankEntry.setNextShow(rankEntryObj.optLong("nextShow"));
      rankEntry.setShowing(rankEntryObj.optBoolean("isShowing"));
      rankEntry.setTheme(rankEntryObj.optString("theme"));
      rankEntry.setLink(rankEntryObj.optString("link"));
      dst.add(rankEntry);
    }
    // This append is what places the entries directly after the header the caller just added.
    allList.addAll(dst);
    return dst;
  }

  public Map<String, List<RankEntry>> getListMap() {
    return listMap;
  }

  public List<RankEntry> getAllList() {
    return allList;
  }

  /**
   * One row of a board; header rows reuse nickName for the board title and theme for its
   * description.
   */
  public class RankEntry {
    public int rank;//排名
    private int userId;//主播id
    private String nickName;//主播昵称
    private int anchorLevel;//主播等级
    private String coverUrl;//封面图片
    private long showingTime;//直播开始时间
    private long nextShow;//下次直播开始时间
    private boolean showing = false;//是否正在直播
    private String theme;//主题
    private String link;//点击进入的直播间
    private boolean isHeader = false;
    private long timestamp;
    private String type;

    public void setType(String type) {
      this.type = type;
    }

    public RankEntry(int rank) {
      this.rank = rank;
    }

    //头部，也分为4类排行榜
    public RankEntry(String rankName, String description, int rank, String type) {
      // Header row: userId 0 and rank 0 set it apart from ranked rows, which start at 1, and
      // isHeader is set to true only here.
      this.userId = 0;
      this.nickName = rankName;
      this.theme = description;
      this.isHeader = true;
      this.rank = rank;
      this.type = type;
    }

    public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
    }

    public void setLink(String link) {
      this.link = link;
    }

    public void setUserId(int userId) {
      this.userId = userId;
    }

    public void setNickName(String nickName) {
      this.nickName = nickName;
    }

    public void setAnchorLevel(int anchorLevel) {
      this.anchorLevel = anchorLevel;
    }

    public void setCoverUrl(String coverUrl) {
      this.coverUrl = coverUrl;
    }

    public void setShowingTime(long showingTime) {
      this.showingTime = showingTime;
    }

    public void setNextShow(long nextShow) {
      this.nextShow = nextShow;
    }

    public void setShowing(boolean showing) {
      this.showing = showing;
    }

    public void setTheme(String theme) {
      this.theme = theme;
    }
  }
}
