/*
 * Parses a JSON array of ranked users into RankItem records, numbering them from 1 in array order.
 * It can then find a user's position in that list by id.
 */
package com.youku.laifeng.libcuteroom.model.data;

import com.youku.crazytogether.app.modules.livehouse.model.data.AbsData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.youku.laifeng.libcuteroom.model.data.bean.RankItem;

public class RankInfo extends AbsData {
    private List<RankItem> rankList = new ArrayList<>();

    public RankInfo() {
        super();
    }

    public List<RankItem> getRankList() {
        return rankList;
    }

    /**
     * Returns the zero-based list index, not the stored rank: the first entry has rank 1 but gives
     * 0. Returns -1 when no entry has the id.
     */
    public int getMyRankById(String userId) {
        int rank = -1;
        for (int i = 0; i < rankList.size(); i++) {
            if (rankList.get(i).getUserId().equals(userId)) {
                rank = i;
                break;
            }
        }

        return rank;
    }

    @Override
    public void parser(String jsonObject) {
        // Each call appends to rankList. Malformed JSON is logged and stops the parse, keeping the
        // entries already added.
        try {
            JSONArray rankListArray = new JSONArray(jsonObject);
            for (int i = 0; i < rankListArray.length(); i++) {
                JSONObject userObj = rankListArray.optJSONObject(i);
                RankItem rankItem = new RankItem();
                // The rank comes from the array position, so the server's order is the ranking.
                rankItem.setRank(i + 1);
                rankItem.setUserId(userObj.optString("userId"));
                rankItem.setNickName(userObj.optString("nickName"));
                rankItem.setGender(userObj.optString("gender"));
                rankItem.setFaceUrl(userObj.optString("faceUrl"));
                rankItem.setAnchorLevel(userObj.optString("anchorLevel"));
                rankItem.setUserLevel(userObj.optString("userLevel"));
                rankItem.setCoins(userObj.optString("coins"));
                rankList.add(rankItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
