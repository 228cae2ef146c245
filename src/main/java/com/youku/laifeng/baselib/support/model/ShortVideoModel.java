/*
 * Serializable data holders for one page of a short-video feed. ShortVideoModel carries separate
 * lists of video items, live rooms, topics and ads, along with an offset, a hasNext flag and an
 * scm string. ArcModel, the video item, is the only class with behavior. Its equals and hashCode
 * both key on the trimmed link, so entries with the same link match in hash-based collections.
 * Each of its three overrides first offers the call to AndroidInstantRuntime through $ipChange
 * before running its own body, and the other nested classes are plain field bags.
 */
package com.youku.laifeng.baselib.support.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 短视频数据
 */

public class ShortVideoModel implements Serializable{
    public List<ArcModel> arc;
    public List<LiveModel> live;
    public List<TopicModel> topic;
    public List<AdsModel> ads;
    public long offset;
    public boolean hasNext;
    public String scm;

    public static class ArcModel  implements Serializable{
        /**
         * Static, so shared by every ArcModel; when AndroidInstantRuntime reports that it supports
         * a method key, that method returns the dispatched result and skips its own body.
         */
        private static transient IpChange $ipChange;
        public long bid;//短视频ID
        public String content;//短视频文案
        public String link;//短视频地址
        public String faceUrlSmall;//头像小图
        public String faceUrlBig;//头像大图
        public long anchorId;//用户ID
        public String nickName;//用户昵称
        public String videoUrl;//视频地址
        public int faceUrlBigWidth;//头像大图宽度
        public int faceUrlBigHeight;//头像大图高度
        public ImageInfoWrapper coverImages;//封面（4:3）
        public ImageInfoWrapper bgImages;//垂直方向封面(9:16)
        public ArrayList<TopicModel> topics;//话题列表
        public long cn;//评论数,bid 里的原始数据为 cn
        public long sn;//分享数
        public long ln;//点赞数
        public String vId;
        public boolean showing;//短视频是否展示中
        public int type;//内容类型。bid = 1; topic = 2; live = 3;广告 = 4;
        public String location; //地理位置
        public String playNumStr; //播放量
        public int ptype;
        public int aType;//1发普通视频   4发广告视频   3发动图   2发图片
        public boolean liked;//用户是否已经点过赞
        public boolean attention;//用户是否已经关注

        @Override
        public boolean equals(Object obj) {
            if (AndroidInstantRuntime.support($ipChange, "6223")) {
                return (Boolean) $ipChange.ipc$dispatch("6223", new Object[]{this, obj});
            }
            // The exact getClass comparison means an instance of a subclass never equals an
            // ArcModel, even when both have the same link.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            } else {
                ArcModel arcModel = (ArcModel) obj;
                if (this == obj) {
                    return true;
                } else if (link != null && arcModel.link != null
                        && link.trim().equals(arcModel.link.trim())) {
                    LogUtil.d("ShortVideo", "[---- equals link---]" + "true");
                    return true;
                } else {
                    LogUtil.d("ShortVideo", "[---- equals ---]"
                            + "false");
                    // ArcModel extends Object, so this is an identity test, and identity was
                    // already checked above; two distinct items with a null or different link
                    // therefore compare unequal.
                    return super.equals(obj);
                }
            }
        }

        @Override
        public int hashCode() {
            if (AndroidInstantRuntime.support($ipChange, "6228")) {
                return ((Integer) $ipChange.ipc$dispatch("6228", new Object[]{this})).intValue();
            }
            // Interning maps every equal trimmed link to one canonical String, so its identity
            // hash matches for any two items that equals accepts, keeping hashCode consistent with
            // equals. A null link becomes the string "null", so all null-link items share one
            // hash. The value is an identity hash, not computed from the characters, so it can
            // differ between process runs and should not be stored.
            int hashCode = System.identityHashCode(String.valueOf(link == null ? null : link.trim()).intern());
            // Logs on every call, so lookups in hash sets or maps of ArcModel each write a log
            // line.
            LogUtil.d("ShortVideo", "--- hashCode ---]:" + hashCode);
            return hashCode;
        }

        @Override
        public String toString() {
            if (AndroidInstantRuntime.support($ipChange, "6233")) {
                return (String) $ipChange.ipc$dispatch("6233", new Object[]{this});
            }
            // Null strings print as empty, and each field goes on its own line.
            String string = "" + ("type:" + this.type + "\n")
                    + ("anchordId:" + this.anchorId + "\n")
                    + ("nickName:" + (nickName == null ? "" : nickName) + "\n")
                    + ("faceUrlSmall:" + (faceUrlSmall == null ? "" : faceUrlSmall) + "\n")
                    + ("faceUrlBig:" + (faceUrlBig == null ? "" : faceUrlBig) + "\n")
                    + ("faceUrlBigWidth:" + faceUrlBigWidth + "\n")
                    + "faceUrlBigHeight:" + faceUrlBigHeight + "\n"
                    + "location:" + (location == null ? "" : location) + "\n"
                    + "link:" + (link == null ? "" : link) + "\n"
                    + "playNumStr" + (playNumStr == null ? "" : playNumStr) + "\n"
                    + "ptype " + ptype + "\n"
                    + "content " + (content == null ? "" : content) + "\n"
                    + "cn " + cn + "\n"
                    + "sn " + sn + "\n"
                    + "ln " + ln + "\n"
                    + "liked " + liked + "\n"
                    + "videoUrl " + (videoUrl == null ? "" : videoUrl) + "\n"
                    + "vId " + (vId == null ? "" : vId) + "\n"
                    + "showing " + showing + "\n"
                    + "attention " + attention + "\n"
                    + "aType " + aType + "\n";
            return string;
        }
    }


    /**
     * Pairs a thumbnail with a full-size image, each with its own url and pixel size; ArcModel
     * uses it for both its 4:3 and 9:16 covers.
     */
    public static class ImageInfoWrapper implements Serializable{
        public ImageInfo thumb;
        public ImageInfo source;
    }

    public static class ImageInfo implements Serializable{
        public String url;
        public int width;
        public int height;
    }

    public static class LiveModel implements Serializable{
        public long roomId;//直播间ID
        public String gate;//直播流网关地址
        public String alias;
        public String token;//直播流token
        public long appId;//直播流appId
        public long definition;//直播流码率
        public boolean useRtp;//直播流是否使用RTP协议
        public int type;//内容类型。bid = 1; topic = 2; live = 3;广告 = 4;
        public String coverW400H300;//直播的封面
        public String outArgs;//扩展信息
        public String cover_w400_h225_16to9;
    }

    public static class TopicModel  implements Serializable{
        public String tag; //用户昵称/话题（#）
        public long id;    //短视频ID/话题ID
        public String recImage; //封面图/背景图url
        public String duration; //短视频时长(单位ms）
        public long creator; //创建者的ID
        public String userCount;  //参与人数
        public String stat;   //状态
        public long createTime;   //创建时间（ms）
        public boolean expired;   //短视频是否过期
        public String link;     //短视频地址/话题路由地址
        public String name;    //上传者的名称（仅在类型是bid时存在）
        public String url;      //上传者的头像（仅在类型是bid时存在）
        public int type;        //内容类型。bid = 1; topic = 2; live = 3;
        public int creatorType; //头像框信息，-1为没有头像框，其余均表示有头像框
        public String activity; //是否表示为后台配置的话题

        //以下为话题所需的数据
        public String summary; //话题概述
        public String outArgs;
    }

    public static class AdsModel implements Serializable {
        public String adImgUrlBig;//广告图片
        public String adLinkUrl;//广告地址
        public String sdkLinkUrl;
        public int jumpType;
    }
}
