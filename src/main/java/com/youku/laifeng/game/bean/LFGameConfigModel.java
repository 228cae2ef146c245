/*
 * Holds a room's game state: the user and anchor players, the user's game list, banners, status,
 * the current game key and the queue size. isAnchorInvitedState builds an LFGameIMEventModel from
 * the current game's list entry and both players.
 */
package com.youku.laifeng.game.bean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class LFGameConfigModel implements Serializable {
    private static transient IpChange $ipChange;
    public LFGamePlayerModel user;
    public LFGamePlayerModel anchor;
    public List<LFGameInfoModel> userGameVOList;
    public List<LFGameBannerModel> bannerVOList;
    public int status;
    public String currentGameKey;
    public int gameQueueSize;

    /**
     * Returns the first list entry, in list order, whose gameKey equals currentGameKey and whose
     * status is 21 or 25. Null entries are skipped. Returns null when the list is null or empty,
     * when currentGameKey is null, or when nothing matches.
     */
    public LFGameIMEventModel isAnchorInvitedState() {
         IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "11967")) {
            return (LFGameIMEventModel)ipChange$.ipc$dispatch("11967", new Object[]{this});
        }
        if (userGameVOList != null && userGameVOList.size() > 0) {
            for (int i = 0; i < userGameVOList.size(); i++) {
                LFGameInfoModel gameModel = userGameVOList.get(i);
                if (gameModel == null) {
                    continue;
                }
                // Example: with currentGameKey "g1" and entries [null, g1 status 20, g1 status
                // 25], the null and status-20 entries are skipped and the third is used.
                if (currentGameKey != null && currentGameKey.equals(gameModel.gameKey) && (gameModel.status == 21 || gameModel.status == 25)) {
                    LFGameIMEventModel eventModel = new LFGameIMEventModel();
                    eventModel.d = gameModel.description;
                    // A null anchor or user leaves its name and avatar fields null in the event.
                    if (anchor != null) {
                        eventModel.an = anchor.nickname;
                        eventModel.aa = anchor.avatar;
                    }
                    if (user != null) {
                        eventModel.un = user.nickname;
                        eventModel.ua = user.avatar;
                    }
                    eventModel.m = gameModel.mode;
                    eventModel.bn = gameModel.buttonName;
                    eventModel.bgVideo = gameModel.bgVideo;
                    eventModel.bgImg = gameModel.bgImage;
                    eventModel.rid = gameModel.gameRecordId;
                    eventModel.n = gameModel.name;
                    eventModel.giftIcon = gameModel.giftIcon;
                    eventModel.giftId = gameModel.giftId;
                    return eventModel;
                }
            }
        }
        return null;
    }
}
