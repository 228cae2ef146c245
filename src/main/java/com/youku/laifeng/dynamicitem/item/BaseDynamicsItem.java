/*
 * Holds the shared data of one dynamics feed entry as public fields, with setters and a few
 * getters. Each of these methods first asks the static IpChange hook whether it handles that
 * method's key string. If it does, the call is forwarded to ipc$dispatch with the receiver and
 * arguments packed into an Object array; otherwise the field is read or written directly.
 * Subclasses supply the media type string and the map parsing through the two abstract methods.
 * Fields carry no validation and can be set in any order.
 */
package com.youku.laifeng.dynamicitem.item;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.dynamicitem.type.DynamicsItem;
import com.youku.laifeng.dynamicitem.model.DynamicsCoverModel;
import com.youku.laifeng.dynamicitem.model.DynamicsRoomModel;
import com.youku.laifeng.dynamicitem.model.DynamicsTopicModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Self-typed base: a subclass names itself as T so that parsingItemData returns that subclass
 * without a cast. Instances are Serializable, but the static hook field is never part of the
 * serialized state, because static fields are not written out.
 */
public abstract class BaseDynamicsItem<T extends BaseDynamicsItem> implements DynamicsItem, Serializable {
    /**
     * Shared by every instance of this class. Each method copies it into a local once, so the
     * support check and the dispatch use the same reference even if the field changes between the
     * two calls.
     */
    private transient static IpChange $ipChange;
    /**
     * Media type codes. The subclass getItemMediaType methods return the same literal strings, so
     * a change here must be mirrored there.
     */
    public static final String TYPE_REPLAY = "14";//回放
    public static final String TYPE_PICTEXT = "1";//图文
    public static final String TYPE_VIDEO = "16";//视频
    public static final String TYPE_TEXT = "TEXT";

    /**
     * These fields are read and written directly as well as through the setters. Only roomVO, yid
     * and ytid have getters.
     */
    public String roomId;
    public String avatarUrl;
    public String nick;
    /**
     * Counts such as this one, watchNum and commentNum are kept as strings. Nothing here parses or
     * checks them, so an empty or non-numeric value passes through unchanged.
     */
    public String praiseNum;
    public String distance;
    public String content;
    public String gender;
    public String age;
    public boolean online;
    /**
     * The setter for this flag is named setPraise, not setIsPraise.
     */
    public boolean isPraise;//是否点赞
    public String playUrl;
    public String replayUrl;
    public String videoUrl;
    public String duration;
    public String watchNum;
    public String roomCoverUrl;
    public String coverUrl;
    public String videoId;
    /**
     * Set through setType, which stores any string without checking it against the TYPE_
     * constants. It is separate from the value returned by getItemMediaType.
     */
    public String type;
    public String bid;
    public String commentNum;//评论数
    /**
     * Plain int that stays 0 until setPosition is called.
     */
    public int position;
    public DynamicsRoomModel roomVO;
    /**
     * The setters store the list reference as given, so later changes to the caller's list show up
     * here, and a null argument leaves the field null.
     */
    public List<String> smallPic;
    public List<String> bigPic;
    /**
     * coverImages and bgImages share the DynamicsCoverModel type but are set independently by
     * their own setters.
     */
    public DynamicsCoverModel coverImages;
    public DynamicsCoverModel bgImages;
    public DynamicsTopicModel topic;
    public String videoBizStatus;
    public String yid;
    public String ytid;
    public int realPerson;
    /**
     * Kept as text; no date parsing happens in this class.
     */
    public String publishTime;

    /**
     * Getter shape: the condition is negated, so reading the local field is the fallback taken
     * when no handler claims this key. Otherwise the dispatcher's Object result is cast, and a
     * result of another type throws ClassCastException.
     */
    public DynamicsRoomModel getRoomVO() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "9411")) {
            return this.roomVO;
        }
        return (DynamicsRoomModel) ipChange.ipc$dispatch("9411", new Object[]{this});
    }

    /**
     * Setter shape used throughout: when the hook claims the key, the call is forwarded and the
     * return stops the local assignment, so the field is written by exactly one path. Removing
     * that return would apply the local write as well, after the handler had already run.
     */
    public void setRoomVO(DynamicsRoomModel dynamicsRoomModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9413")) {
            ipChange.ipc$dispatch("9413", new Object[]{this, dynamicsRoomModel});
            return;
        }
        this.roomVO = dynamicsRoomModel;
    }

    /**
     * Every setter below follows the same pattern, each with its own key string. Keys must stay
     * distinct, or the hook could not tell the methods apart.
     */
    public void setRoomId(String roomId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9417")) {
            ipChange.ipc$dispatch("9417", new Object[]{this, roomId});
            return;
        }
        this.roomId = roomId;
    }

    public void setAvatarUrl(String avatarUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9443")) {
            ipChange.ipc$dispatch("9443", new Object[]{this, avatarUrl});
            return;
        }
        this.avatarUrl = avatarUrl;
    }

    public void setNick(String nick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9453")) {
            ipChange.ipc$dispatch("9453", new Object[]{this, nick});
            return;
        }
        this.nick = nick;
    }

    public void setPublishTime(String publishTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9480")) {
            ipChange.ipc$dispatch("9480", new Object[]{this, publishTime});
            return;
        }
        this.publishTime = publishTime;
    }

    public void setDistance(String distance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9487")) {
            ipChange.ipc$dispatch("9487", new Object[]{this, distance});
            return;
        }
        this.distance = distance;
    }

    public void setContent(String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9494")) {
            ipChange.ipc$dispatch("9494", new Object[]{this, content});
            return;
        }
        this.content = content;
    }

    public void setCommentNum(String commentNum) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9498")) {
            ipChange.ipc$dispatch("9498", new Object[]{this, commentNum});
            return;
        }
        this.commentNum = commentNum;
    }

    public void setPraiseNum(String praiseNum) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9505")) {
            ipChange.ipc$dispatch("9505", new Object[]{this, praiseNum});
            return;
        }
        this.praiseNum = praiseNum;
    }

    public void setGender(String gender) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9513")) {
            ipChange.ipc$dispatch("9513", new Object[]{this, gender});
            return;
        }
        this.gender = gender;
    }

    public void setAge(String age) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9520")) {
            ipChange.ipc$dispatch("9520", new Object[]{this, age});
            return;
        }
        this.age = age;
    }

    /**
     * The primitive is boxed into a Boolean because ipc$dispatch takes all its arguments as an
     * Object array alongside the receiver.
     */
    public void setOnline(boolean online) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9522")) {
            ipChange.ipc$dispatch("9522", new Object[]{this, new Boolean(online)});
            return;
        }
        this.online = online;
    }

    /**
     * Same boxing as setOnline. This writes the isPraise field despite the shorter method name.
     */
    public void setPraise(boolean isPraise) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9529")) {
            ipChange.ipc$dispatch("9529", new Object[]{this, new Boolean(isPraise)});
            return;
        }
        this.isPraise = isPraise;
    }

    public void setSmallPic(List<String> smallPic) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9538")) {
            ipChange.ipc$dispatch("9538", new Object[]{this, smallPic});
            return;
        }
        this.smallPic = smallPic;
    }

    public void setBigPic(List<String> bigPic) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9545")) {
            ipChange.ipc$dispatch("9545", new Object[]{this, bigPic});
            return;
        }
        this.bigPic = bigPic;
    }

    public void setPlayUrl(String playUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9551")) {
            ipChange.ipc$dispatch("9551", new Object[]{this, playUrl});
            return;
        }
        this.playUrl = playUrl;
    }

    public void setVideoUrl(String videoUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9558")) {
            ipChange.ipc$dispatch("9558", new Object[]{this, videoUrl});
            return;
        }
        this.videoUrl = videoUrl;
    }

    public void setReplayUrl(String replayUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9564")) {
            ipChange.ipc$dispatch("9564", new Object[]{this, replayUrl});
            return;
        }
        this.replayUrl = replayUrl;
    }

    public void setDuration(String duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9569")) {
            ipChange.ipc$dispatch("9569", new Object[]{this, duration});
            return;
        }
        this.duration = duration;
    }

    public void setWatchNum(String watchNum) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9574")) {
            ipChange.ipc$dispatch("9574", new Object[]{this, watchNum});
            return;
        }
        this.watchNum = watchNum;
    }

    public void setCoverUrl(String coverUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9578")) {
            ipChange.ipc$dispatch("9578", new Object[]{this, coverUrl});
            return;
        }
        this.coverUrl = coverUrl;
    }

    public void setRoomCoverUrl(String roomCoverUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9585")) {
            ipChange.ipc$dispatch("9585", new Object[]{this, roomCoverUrl});
            return;
        }
        this.roomCoverUrl = roomCoverUrl;
    }

    public void setVideoId(String videoId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9588")) {
            ipChange.ipc$dispatch("9588", new Object[]{this, videoId});
            return;
        }
        this.videoId = videoId;
    }

    public void setVideoBizStatus(String videoBizStatus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9591")) {
            ipChange.ipc$dispatch("9591", new Object[]{this, videoBizStatus});
            return;
        }
        this.videoBizStatus = videoBizStatus;
    }

    public void setType(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9595")) {
            ipChange.ipc$dispatch("9595", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public void setBid(String bid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9600")) {
            ipChange.ipc$dispatch("9600", new Object[]{this, bid});
            return;
        }
        this.bid = bid;
    }

    /**
     * Boxed to Integer for the Object array, just as booleans are boxed in setOnline.
     */
    public void setPosition(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9606")) {
            ipChange.ipc$dispatch("9606", new Object[]{this, new Integer(position)});
            return;
        }
        this.position = position;
    }

    public void setCoverImages(DynamicsCoverModel dynamicsCoverModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9613")) {
            ipChange.ipc$dispatch("9613", new Object[]{this, dynamicsCoverModel});
            return;
        }
        this.coverImages = dynamicsCoverModel;
    }

    public void setBgImages(DynamicsCoverModel dynamicsCoverModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9617")) {
            ipChange.ipc$dispatch("9617", new Object[]{this, dynamicsCoverModel});
            return;
        }
        this.bgImages = dynamicsCoverModel;
    }

    /**
     * Same shape as getRoomVO. A dispatched result that is not a String fails at the cast.
     */
    public String getYid() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "9622")) {
            return this.yid;
        }
        return (String) ipChange.ipc$dispatch("9622", new Object[]{this});
    }

    public void setYid(String yid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9624")) {
            ipChange.ipc$dispatch("9624", new Object[]{this, yid});
            return;
        }
        this.yid = yid;
    }

    public String getYtid() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "9631")) {
            return this.ytid;
        }
        return (String) ipChange.ipc$dispatch("9631", new Object[]{this});
    }

    public void setYtid(String ytid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9634")) {
            ipChange.ipc$dispatch("9634", new Object[]{this, ytid});
            return;
        }
        this.ytid = ytid;
    }

    /**
     * Boxed to Integer like setPosition. The value is stored as given, with no range check.
     */
    public void setRealPerson(int realPerson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9640")) {
            ipChange.ipc$dispatch("9640", new Object[]{this, new Integer(realPerson)});
            return;
        }
        this.realPerson = realPerson;
    }

    /**
     * Stores the topic reference directly; a null argument clears it.
     */
    public void setTopic(DynamicsTopicModel dynamicsTopicModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9646")) {
            ipChange.ipc$dispatch("9646", new Object[]{this, dynamicsTopicModel});
            return;
        }
        this.topic = dynamicsTopicModel;
    }

    /**
     * Returns the media type code of the subclass. The shown subclasses return literals matching
     * the TYPE_ constants, except the text item, which returns null.
     */
    public abstract String getItemMediaType();

    /**
     * Declared to build a T from a raw Map. In each shown subclass the local path returns null
     * without reading the map, so a caller gets an instance only when a dispatched handler
     * supplies one.
     */
    public abstract T parsingItemData(Map map);
}
