/*
 * Serializable data holder for one feed post. It carries the author, media, counts and links, and
 * exposes its fields both publicly and through setters. Subclasses turn a raw Map into their own
 * concrete type via parsingItemData and report a media-type constant, and visitors reach them
 * through DynamicsItemVisitable. Serializing an item also serializes roomVO, topic and the picture
 * lists, so those values must be serializable as well.
 */
package com.youku.laifeng.ugc.detailHead.item;

import com.youku.laifeng.ugc.detailHead.visitor.DynamicsItemVisitable;
import com.youku.laifeng.ugc.detailHead.model.DynamicsRoomModel;
import com.youku.laifeng.ugc.detailHead.model.DynamicsTopicModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The self-referencing type parameter lets parsingItemData return the concrete subclass without a
 * cast at the call site.
 */
public abstract class BaseDynamicsItem<T extends BaseDynamicsItem> implements DynamicsItemVisitable, Serializable {
    public static final String TYPE_PICTEXT = "1";//TODO确认正确性
    public static final String TYPE_VIDEO = "16";//TODO确认正确性
    public static final String TYPE_REPLAY = "14";//TODO确认正确性
    /**
     * Unlike the other type codes, TEXT is not numeric. Comparisons against the type field are
     * string comparisons, so equals must be used.
     */
    public static final String TYPE_TEXT ="TEXT";
    //内容数据类型
    public String type;//各个内容类型   1图文    16视频    14录像
    public String yid;//每一条动态唯一id
    public String bid;//bid相同时，代表两组id为同一条内容
    public String ytid;//成员的ytid
    public String roomId;//成员所在房间id
    public String roomCoverUrl;//成员所在房间封面
    public String coverUrl;//视频封面
    public String videoContentId;//视频contentid
    public String videoId;//视频id（同一视频id唯一，contentid不唯一）
    public String videoBizStatus;//状态，0为直播，1为预告，其它则表示下播，0和1时可链接到直播间，其它不可以
    public String avatarUrl;//成员头像
    public String nick;//成员昵称
    public String gender;//成员性别
    public String age;//成员年龄
    public boolean online;//成员是否在线
    public String distance;//自己和该成员的距离
    public List<String> smallPic;//图文的小图位置
    public List<String> bigPic;//图文的大图预览位置
    public String content;//文字内容描述
    public String publishTime;//发布时间
    public String commentNum;//评论数
    /**
     * attention and realPerson are plain ints, so they default to 0 when never set.
     */
    public int attention;//关注状态
    public String praiseNum;//点赞数
    public boolean isPraise;//点赞状态
    public String playUrl;//视频url
    public String duration;//视频时间
    public String replayUrl;//回播url
    public String watchNum;//观看数
    public String videoUrl;//视频原url
    public String replayDate;//录像日期
    public DynamicsRoomModel roomVO;//房间vo
    public DynamicsTopicModel topic;//话题vo
    public int realPerson;

    public DynamicsRoomModel getRoomVO() {
        return roomVO;
    }

    public void setRoomVO(DynamicsRoomModel roomVO) {
        this.roomVO = roomVO;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * The setter name drops the "is" prefix of the field it assigns.
     */
    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    /**
     * The list reference is stored as passed and not copied, so later changes by the caller show
     * up in this item.
     */
    public void setSmallPic(List<String> smallPic) {
        this.smallPic = smallPic;
    }

    /**
     * Like smallPic, the list is shared with the caller and not copied.
     */
    public void setBigPic(List<String> bigPic) {
        this.bigPic = bigPic;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setWatchNum(String watchNum) {
        this.watchNum = watchNum;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setRoomCoverUrl(String roomCoverUrl) {
        this.roomCoverUrl = roomCoverUrl;
    }

    public void setVideoContentId(String videoContentId) {
        this.videoContentId = videoContentId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoBizStatus(String videoBizStatus) {
        this.videoBizStatus = videoBizStatus;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setReplayDate(String replayDate) {
        this.replayDate = replayDate;
    }

    /**
     * Builds an item of type T from an untyped Map.
     */
    public abstract T parsingItemData(Map data);

    /**
     * Reports one of the TYPE_ codes for the subclass; DynamicsPicTextItem returns TYPE_PICTEXT.
     */
    public abstract String getItemMediaType();

    public String getYid() {
        return yid;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    public String getYtid() {
        return ytid;
    }

    public void setYtid(String ytid) {
        this.ytid = ytid;
    }

    public DynamicsTopicModel getTopic() {
        return topic;
    }

    public void setTopic(DynamicsTopicModel topic) {
        this.topic = topic;
    }

    public void setRealPerson(int realPerson) {
        this.realPerson = realPerson;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }
}
