/*
 * Serializable record of an item made only of public fields that callers fill directly, covering
 * anchor, room, video, topic and background-image data. changeArcModel builds a
 * ShortVideoModel.ArcModel from part of these fields. The static parseData keeps the
 * HomeModel.ArcModel entries of one type from a list. Both methods first offer the call to the
 * $ipChange hook.
 */
package com.youku.crazytogether.lobby.components.home.sublocalarea.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.crazytogether.lobby.components.home.subnative.model.HomeModel;
import com.youku.laifeng.baselib.support.model.ShortVideoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalAreaModel implements Serializable {
    /**
     * Static and transient, so there is one hook for the whole class and Java serialization never
     * writes it. When AndroidInstantRuntime.support accepts it for a method's id, that method
     * returns what ipc$dispatch gives back and skips its own body.
     */
    private static transient IpChange $ipChange;

    public static final int LEFT_BG = 1001;
    public static final int RIGHT_BG = 1002;
    public static final int TYPE_SV = 1;
    public static final int TYPE_LIVE = 2;
    public static final int TYPE_TOPIC = 3;
    public static final int TYPE_ACTIVITY = 4;

    public long anchorId;                   //主播id
    public String name;
    public String nickName;
    public String alias;
    public String faceUrlBig;
    public String faceUrlSmall;
    public long id;
    public long appId;
    public String location;
    public int faceUrlBigWidth;
    public int faceUrlBigHeight;
    public long definition;
    public String token;
    public String url;
    public String recImage;
    public int creatorType;
    public int creator;
    public long cn;
    public long ln;
    public long sn;
    public String tag;
    public String creatorName;
    public long roomId;
    public String gate;
    public String stat;
    public long bid;

    public long onlineUsers;
    public String roomDesc;

    public String summary;
    public String duration;
    public String playNumStr;

    public boolean expired;
    public long createTime;
    public String createTimeStr;
    public ArrayList<ShortVideoModel.TopicModel> topics;
    public int aType;
    public String activity;
    public boolean liked;
    public boolean attention;

    public String vId;
    public String outArgs;
    public int ptype;
    public String scm = "";
    public boolean showing;
    public String link;
    public String content;
    public String videoUrl;
    public int bgType = 0;
    public ShortVideoModel.ImageInfoWrapper bgImages;
    public ShortVideoModel.ImageInfoWrapper coverImages;

    public boolean useRtp;
    public boolean signNetStar;

    public int type = 0;

    public LocalAreaModel() {
    }

    /**
     * 根据数据构建短视频模型
     */
    public ShortVideoModel.ArcModel changeArcModel()
    {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "29432"))
        return (ShortVideoModel.ArcModel)change.ipc$dispatch("29432", new Object[] { this });
    // Copies 25 fields one by one. name, alias, id, roomId, url, summary and every other field not
    // named below are not carried over, so they stay as new ArcModel() leaves them. bgImages,
    // coverImages and topics are assigned by reference, so the result shares those objects with
    // this model.
    ShortVideoModel.ArcModel model = new ShortVideoModel.ArcModel();
    model.anchorId = this.anchorId;
    model.attention = this.attention;
    model.aType = this.aType;
    model.bgImages = this.bgImages;
    model.bid = this.bid;
    model.cn = this.cn;
    model.content = this.content;
    model.coverImages = this.coverImages;
    model.faceUrlBig = this.faceUrlBig;
    model.faceUrlBigHeight = this.faceUrlBigHeight;
    model.faceUrlBigWidth = this.faceUrlBigWidth;
    model.faceUrlSmall = this.faceUrlSmall;
    model.liked = this.liked;
    model.link = this.link;
    model.ln = this.ln;
    model.location = this.location;
    model.nickName = this.nickName;
    model.playNumStr = this.playNumStr;
    model.ptype = this.ptype;
    model.showing = this.showing;
    model.type = this.type;
    model.topics = this.topics;
    model.vId = this.vId;
    model.videoUrl = this.videoUrl;
    model.sn = this.sn;
    return model;
}

/**
 * Returns a new list that keeps the order of from and holds only the entries whose type equals the
 * given type. Null entries are skipped, and a null from gives an empty list rather than null. For
 * example, types [1, 2, null, 1] with type 1 give the two type-1 entries, which are the same
 * objects and not copies.
 */
public static List<HomeModel.ArcModel> parseData(List<HomeModel.ArcModel> from, int type)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "29441")) {
      return (List)change.ipc$dispatch("29441", new Object[] { from, Integer.valueOf(type) });
    }
    List<HomeModel.ArcModel> to = new ArrayList<>();
    if (from != null) {
      for (HomeModel.ArcModel model : from)
        if ((model != null) && (model.type == type))
          to.add(model);
    }
    return to;
  }
}
