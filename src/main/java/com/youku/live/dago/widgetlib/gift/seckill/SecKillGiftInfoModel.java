/*
 * Lists the flash-sale gift settings for one room and app, with a status and an hcs value for each
 * gift id.
 */
package com.youku.live.dago.widgetlib.gift.seckill;

import java.io.Serializable;
import java.util.List;

public class SecKillGiftInfoModel implements Serializable {

    public String roomId;
    public String appId;

    public List<SecKillGiftConfig> configList;

    public static class SecKillGiftConfig {
        public String giftId;
        public int status;
        public int hcs;
    }
}
