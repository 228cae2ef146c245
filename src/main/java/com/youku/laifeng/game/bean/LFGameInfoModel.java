/*
 * Describes one game entry: key, names, button labels, icons, background media, activity link,
 * status, mode, prices, record id, gift and rank data. It can report whether its activity link is
 * an H5 link and can copy itself through clone.
 */
package com.youku.laifeng.game.bean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class LFGameInfoModel implements Serializable, Cloneable {
    private static transient IpChange $ipChange;
    public static final String BANNER_YRL_TYPE_H5 = "H5";
    public static final String BANNER_YRL_TYPE_WEEX = "Weex";
    public static final int GAME_COST_MODE_FREE = 1;
    public String gameKey;

    public String name;

    public String buttonName;

    public String buttonShortName;

    public String userInviteButtonShortName;

    public String description;

    public String icon;

    public String icon34;

    public String bgImage;

    public String bgVideo;

    public String activityName;

    public String activityUrlType;//H5, Weex

    public String activityUrl;

    public int status;

    public int mode;

    public int coinPrice;

    public int rmbPrice;

    public String gameRecordId;

    public String playNum;

    public String giftId;

    public String giftIcon;

    public String rankUrl;

    public String discountDesc;

    /**
     * True only when activityUrlType is exactly "H5"; null, "Weex" or a different case gives
     * false.
     */
    public boolean isH5Url() {
         IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "11945")) {
            return (Boolean)ipChange$.ipc$dispatch("11945", new Object[]{this});
        }
        return BANNER_YRL_TYPE_H5.equals(activityUrlType);
    }

    /**
     * Object.clone copies each field value, so the copy shares its String references with this
     * object.
     */
    @Override
    public LFGameInfoModel clone() {
        // 浅复隆
         IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "11949")) {
            return (LFGameInfoModel)ipChange$.ipc$dispatch("11949", new Object[]{this});
        }

        LFGameInfoModel gamePlayerModel = null;
        // Because the class implements Cloneable, super.clone does not throw here, and the null
        // result on the catch path is not reached.
        try {
            gamePlayerModel = (LFGameInfoModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return gamePlayerModel;
    }
}
