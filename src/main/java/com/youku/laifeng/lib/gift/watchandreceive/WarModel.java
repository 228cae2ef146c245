/*
 * Serializable data for a watch-and-receive event, parsed from a JSON string by FastJsonTools,
 * which fills the public fields by name. getWarModel returns null when the input is null or empty,
 * or when parsing throws. The body carries the gift id, an extra gift count, the daily draw times
 * and the prize tiers that WarDialog turns into text.
 */
package com.youku.laifeng.lib.gift.watchandreceive;

import android.text.TextUtils;

import com.youku.laifeng.baseutil.utils.FastJsonTools;

import java.io.Serializable;
import java.util.ArrayList;

public class WarModel implements Serializable {

    public long roomid;
    public long targetuserid;
    public WarBodyModel body;

    /**
     * Any parse exception is caught and only printed, so callers must handle a null result rather
     * than catch an error.
     */
    public static WarModel getWarModel(String dataStr) {
        WarModel warModel = null;
        try {
            if (!TextUtils.isEmpty(dataStr)) {
                warModel = FastJsonTools.deserialize(dataStr, WarModel.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return warModel;
    }

    public static class WarBodyModel implements Serializable {

        public long uid;
        public long roomId;
        public long giftId;
        public long remainTime;
        /**
         * WarDialog adds this count to the backpack total it displays.
         */
        public long num;
        public String info;
        /**
         * Draw times shown in order, joined with spaces, in the dialog's schedule line.
         */
        public ArrayList<String> timeList;
        public ArrayList<WarAwardsModel> awards;

        /**
         * One prize tier: awardRank labels it, num is the gift count each winner gets, and userNum
         * is how many users win it.
         */
        public static class WarAwardsModel implements Serializable{
            public long giftId;
            public long gid;
            public long userNum;
            public long num;
            public String awardRank;

            @Override
            public String toString() {
                return "WarAwardsModel{" +
                        "giftId=" + giftId +
                        ", gid=" + gid +
                        ", userNum=" + userNum +
                        ", num=" + num +
                        ", awardRank='" + awardRank + '\'' +
                        '}';
            }
        }

        @Override
        public String toString() {
            return "WarBodyModel{" +
                    "uid=" + uid +
                    ", roomId=" + roomId +
                    ", giftId=" + giftId +
                    ", remainTime=" + remainTime +
                    ", num=" + num +
                    ", info='" + info + '\'' +
                    ", timeList=" + timeList +
                    ", awards=" + awards +
                    '}';
        }
    }
}
