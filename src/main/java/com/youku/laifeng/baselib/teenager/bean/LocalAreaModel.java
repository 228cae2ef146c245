/*
 * Holds one feed entry, with its kind in type, and converts entries for code that uses other model
 * classes. parseData filters a list of HomeModel.ArcModel by their type field. changeArcModel
 * copies a chosen subset of this entry's fields into a new ShortVideoModel.ArcModel. Neither
 * method changes this object or the list it is given.
 */
package com.youku.laifeng.baselib.teenager.bean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.model.ShortVideoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalAreaModel implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * These are the values compared with type; the field itself defaults to 0, which is none of
     * them.
     */
    public static final int TYPE_SV = 1;
    public static final int TYPE_LIVE = 2;
    public static final int TYPE_TOPIC = 3;
    public static final int TYPE_ACTIVITY = 4;
    public static final int LEFT_BG = 0x3E9;
    public static final int RIGHT_BG = 0x3EA;


    public boolean expired;//是否过期
    public long createTime;//创建的时间
    public String createTimeStr;//创建的时间字符串
    public String creatorName;
    public int creatorType;
    public String duration;
    public int type = 0;
    public String faceUrlSmall;
    public String faceUrlBig;
    public int faceUrlBigWidth;
    public int faceUrlBigHeight;
    public String tag;
    public String summary;//简介
    public String recImage;
    public String nickName;
    public String alias;
    public boolean showing;
    public boolean liked;
    public boolean attention;
    public long sn;
    public String videoUrl;
    public String vId;
    public ArrayList<ShortVideoModel.TopicModel> topics;
    /**
     * This uses ShortVideoModel's wrapper type rather than HomeModel's, which is the type
     * changeArcModel assigns straight across.
     */
    public ShortVideoModel.ImageInfoWrapper bgImages;
    public int bgType = 0;
    public int creator;
    public int id;
    public int definition;
    public int onlineUsers;
    public String playNumStr;
    public String location;//地理位置
    public int bid;
    public String link;
    public String url;
    public String token;
    public boolean useRtp;
    public long cn;
    public String gate;
    public long ln;
    public int appId;
    public String roomDesc;//直播间描述
    public int aType;
    public String stat;
    public String outArgs;
    public int anchorId;
    public String content;
    public boolean signNetStar;
    public String name;
    public int roomId;
    public ShortVideoModel.ImageInfoWrapper coverImages;

    public String activity;
    public int ptype;

    public String scm = "";

    /**
     * Returns a new list of the entries whose type equals the argument, in source order. A null
     * source and null entries are skipped, so the result is never null. For example, types [1, 2,
     * 1] with type 1 yield the first and third entries, as the same objects rather than copies.
     */
    public static List<HomeModel.ArcModel> parseData(List<HomeModel.ArcModel> srcData, int type) {
        if (AndroidInstantRuntime.support($ipChange, "5927")) {
            return (List<HomeModel.ArcModel>) $ipChange.ipc$dispatch("5927", new Object[]{srcData, Integer.valueOf(type)});
        }
        List<HomeModel.ArcModel> ret = new ArrayList<>();
        if (srcData != null) {
            for (HomeModel.ArcModel model : srcData) {
                if (model != null && model.type == type) {
                    ret.add(model);
                }
            }
        }
        return ret;
    }

    /**
     * Only the fields assigned below are carried over; id, roomId, alias, summary, url and the
     * rest are not. topics, bgImages and coverImages are assigned by reference, so both objects
     * share the same list and wrappers, and a change made through one shows in the other.
     */
    public ShortVideoModel.ArcModel changeArcModel() {
        if (AndroidInstantRuntime.support($ipChange, "5919")) {
            return (ShortVideoModel.ArcModel) $ipChange.ipc$dispatch("5919", new Object[]{this});
        }
        ShortVideoModel.ArcModel arcModel = new ShortVideoModel.ArcModel();
        arcModel.anchorId = this.anchorId;
        arcModel.attention = this.attention;
        arcModel.aType = this.aType;
        arcModel.bgImages = this.bgImages;
        arcModel.bid = this.bid;
        arcModel.cn = this.cn;
        arcModel.content = this.content;
        arcModel.coverImages = this.coverImages;
        arcModel.faceUrlBig = this.faceUrlBig;
        arcModel.faceUrlBigHeight = this.faceUrlBigHeight;
        arcModel.faceUrlBigWidth = this.faceUrlBigWidth;
        arcModel.faceUrlSmall = this.faceUrlSmall;
        arcModel.liked = this.liked;
        arcModel.link = this.link;
        arcModel.ln = this.ln;
        arcModel.location = this.location;
        arcModel.nickName = this.nickName;
        arcModel.playNumStr = this.playNumStr;
        arcModel.ptype = this.ptype;
        arcModel.showing = this.showing;
        arcModel.type = this.type;
        arcModel.topics = this.topics;
        arcModel.vId = this.vId;
        arcModel.videoUrl = this.videoUrl;
        arcModel.sn = this.sn;
        return arcModel;
    }
}
