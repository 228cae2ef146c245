package com.youku.crazytogether.app.modules.user.model;

import java.io.Serializable;

/**
 *
 * 主播信息
 *
 */

public class AnchorInfo implements Serializable {

    /**
     * Serializing an AnchorInfo also writes this entity, so AnchorEntity must stay Serializable.
     */
    public AnchorEntity anchor;

    public long timestamp;//时间

    public int role;//表示当前用户在此房间的角色

    public int right;

    public boolean prompt;

    public int checkRank;//审核等级

    /**
     * Static nested, so it can be built and serialized without an enclosing AnchorInfo.
     */
    public static class AnchorEntity implements Serializable {

        public int anchorId;//主播id
        public int roomId;  //直播间id

        public int age;//年龄
        public String birthday;//生日
        public int fansNum;//粉丝数
        public int fanBlack;
        public int psNum;
        public int gender;//性别
        public String phone;//手机号码
        public String nickName;//昵称
        public String faceUrl;//头像
        public String faceUrl600;
        public String signature;//个人签名
        public String coverUrl;//封面url
        public String firstPlayTimeStr;//开播时间
        /**
         * Held as a long timestamp, unlike firstPlayTimeStr, which is text.
         */
        public long nextShow;//预约开播时间（时间戳）
        public int show;//开播状态
        public int relation; //关注关系

        public int type; //主播类型
        public int attrNum; //属性值
        public int city; //城市信息
        public int checkNum; //审核数
        public String link;//跳转链接
        public int al;

    }

}
