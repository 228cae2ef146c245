/*
 * Serializable pop-up data for the gift guide area, holding one info block for each guide view
 * type.
 */
package com.youku.live.dago.widgetlib.interactive.gift.guide;

import com.youku.live.dago.widgetlib.interactive.gift.joingroup.UserJoinGroupInfoModel;
import com.youku.live.dago.widgetlib.interactive.gift.level.UserLevelnfoModel;
import com.youku.live.dago.widgetlib.interactive.gift.noble.UserNobleInfoModel;
import com.youku.live.dago.widgetlib.interactive.gift.saintrole.UserSaintRoleInfoModel;

import java.io.Serializable;

public class GiftPopInfoModel implements Serializable {
    public String nick;

    public String faceUrl;

    public String userYid;

    public String userYtid;

    /**
     * Each block may be null; GiftGuideManager then leaves its matching view out of the container.
     */
    public UserNobleInfoModel userNobleInfo;

    public UserSaintRoleInfoModel saintRoleInfo;

    public UserJoinGroupInfoModel userJoinedGroup;

    public UserLevelnfoModel userExpInfo;
}
