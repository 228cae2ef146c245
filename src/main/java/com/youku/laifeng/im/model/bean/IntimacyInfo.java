/*
 * Serializable intimacy snapshot with the current degree (a double), the maximum needed to level
 * up and a description. It also holds a table of levels, each with an icon, an int threshold and a
 * set of permission flags.
 */
package com.youku.laifeng.im.model.bean;

import java.io.Serializable;
import java.util.List;

public class IntimacyInfo implements Serializable {
    public int degreesMax; // 升级最大需要的亲密度
    public double degrees; // 亲密度
    public String degreesDesc; //等级描述
    public List<IntimacyLevelCfg> intimacyLevelCfg;

    public static class IntimacyLevelCfg implements Serializable {
        public String levelIcon; //等级ICON
        public int level; //级别
        public int degrees; //所需亲密度
        public IntimacyLevelRights rights;
    }

    /**
     * The flags are plain ints, and nothing here turns them into booleans.
     */
    public static class IntimacyLevelRights implements Serializable{
        public int canUseCommonWords;
        public int canUseExpression;
        public int canSendPic;
        public int canSendVoice;
        public int canUseVoiceCall;
        public int canUseTxt;

    }


}
