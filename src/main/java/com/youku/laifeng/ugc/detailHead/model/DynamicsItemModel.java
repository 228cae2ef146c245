/*
 * Holds one post's detail as the server sends it: the publisher, the text, times, counts, room,
 * topic, pictures, covers, and the play, replay and video addresses. DynamicsItemFactory.create
 * reads the public fields directly, so the getters and setters here are not on that path. Each
 * accessor first asks AndroidInstantRuntime.support whether $ipChange takes over its own string
 * key. If it does, the call goes to ipc$dispatch and the plain body is skipped; if not, the
 * accessor just reads or writes the field.
 */
package com.youku.laifeng.ugc.detailHead.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class DynamicsItemModel implements Serializable {
	/**
	 * feedId and dataId are separate ids; the factory takes dataId, not feedId, as the entry's
	 * bid.
	 */
	public String feedId;
	public String dataId;
	/**
	 * This is the fallback publish time; the factory uses it only when publishTime is null.
	 */
	public String createTime;
	/**
	 * Kept as text and passed to the entry unchanged; nothing here turns it into a number or a
	 * unit.
	 */
	public String distance;
	public String content;
    /**
     * A list of topics kept beside the single topicVO. The factory copies topicVO onto the entry
     * and does not read this list.
     */
    public List<DynamicsTopicModel> topics;
	/**
	 * Play, replay and video addresses are three separate fields, and the factory copies all three
	 * whatever type the entry is.
	 */
	public String playUrl;
	public String videoId;
	/**
	 * Duration and total views are strings; the factory passes totalVv on as the entry's watch
	 * number without parsing it.
	 */
	public String duration;
	public String totalVv;
	public String popularNum;
	public String hotNum;
	/**
	 * Has the same cover shape as coverImages, but the factory takes the entry's cover from
	 * coverImages only, never from this field.
	 */
	public DynamicsCoverModel bgImages;
    /**
     * hasNext and offset are paging values carried with the detail; here only their own accessors
     * read or write them.
     */
    public boolean hasNext;
    public String offset;
	/**
	 * Shares its name with the isShowing() getter. Java allows this because fields and methods
	 * have separate name spaces; the same holds for isOnline and isHideLocation.
	 */
	public boolean isShowing;
	/**
	 * Copied onto the entry as its room, next to roomId; nothing here keeps the two in step.
	 */
	public DynamicsRoomModel roomVO;
	/**
	 * Static, so one value is shared by every instance; once it is set, all the accessors below
	 * can hand their calls to it, each under its own string key. Static fields are not serialized,
	 * so it never travels with a detail.
	 */
	private static transient IpChange $ipChange;
	/**
	 * When support reports the key as taken, the dispatched result is cast to DynamicsRoomModel
	 * and returned instead of the field.
	 */
	public DynamicsRoomModel getRoomVO() {
		if (AndroidInstantRuntime.support($ipChange, "29793")) {
			return (DynamicsRoomModel) $ipChange.ipc$dispatch("29793", new Object[]{this});
		}
		return roomVO;
	}

	/**
	 * After a dispatched call the setter returns at once, so roomVO keeps its old value unless the
	 * dispatched code sets it.
	 */
	public void setRoomVO(DynamicsRoomModel roomVO) {
		if (AndroidInstantRuntime.support($ipChange, "29794")) {
			$ipChange.ipc$dispatch("29794", new Object[]{this, roomVO});
			return;
		}
		this.roomVO = roomVO;
	}
    /**
     * Copied to the entry as its video biz status, still as a string.
     */
    public String bizStatus;
	/**
	 * An int with no accessors; the factory copies it straight onto the entry's field of the same
	 * name. It is 0 if never set.
	 */
	public int realPerson;
    public String getBizStatus() {
		if (AndroidInstantRuntime.support($ipChange, "29796")) {
			return (String) $ipChange.ipc$dispatch("29796", new Object[]{this});
		}
        return bizStatus;
    }
    public void setBizStatus(String bizStatus) {
		if (AndroidInstantRuntime.support($ipChange, "29797")) {
			$ipChange.ipc$dispatch("29797", new Object[]{this, bizStatus});
			return;
		}
        this.bizStatus = bizStatus;
    }
    
    public String commentNum;
    
    /**
     * Every getter follows this shape: only the receiver goes into the Object array, and the
     * result is cast back to the field's type.
     */
    public String getCommentNum() {
		if (AndroidInstantRuntime.support($ipChange, "29798")) {
			return (String) $ipChange.ipc$dispatch("29798", new Object[]{this});
		}
        return commentNum;
    }
    /**
     * Every setter puts the receiver and the new value into the array; a boolean value is boxed on
     * the way in.
     */
    public void setCommentNum(String commentNum) {
		if (AndroidInstantRuntime.support($ipChange, "29799")) {
			$ipChange.ipc$dispatch("29799", new Object[]{this, commentNum});
			return;
		}
        this.commentNum = commentNum;
    }

    public String getContent() {
		if (AndroidInstantRuntime.support($ipChange, "29800")) {
			return (String) $ipChange.ipc$dispatch("29800", new Object[]{this});
		}
        return content;
    }
    public void setContent(String content) {
		if (AndroidInstantRuntime.support($ipChange, "29801")) {
			$ipChange.ipc$dispatch("29801", new Object[]{this, content});
			return;
		}
        this.content = content;
    }

	/**
	 * An int with no accessors and no reader in this class; it stays 0 until something sets it.
	 */
	public int relation;

	/**
	 * The factory takes the type from its own dataType argument, not from this field, so the two
	 * differ whenever a caller passes another value.
	 */
	public String dataType;

    public String getCreateTime() {
		if (AndroidInstantRuntime.support($ipChange, "29803")) {
			return (String) $ipChange.ipc$dispatch("29803", new Object[]{this});
		}
        return createTime;
    }
    public void setCreateTime(String createTime) {
		if (AndroidInstantRuntime.support($ipChange, "29804")) {
			$ipChange.ipc$dispatch("29804", new Object[]{this, createTime});
			return;
		}
        this.createTime = createTime;
    }
    
    public String getDataId() {
		if (AndroidInstantRuntime.support($ipChange, "29805")) {
			return (String) $ipChange.ipc$dispatch("29805", new Object[]{this});
		}
        return dataId;
    }
    public void setDataId(String dataId) {
		if (AndroidInstantRuntime.support($ipChange, "29806")) {
			$ipChange.ipc$dispatch("29806", new Object[]{this, dataId});
			return;
		}
        this.dataId = dataId;
    }

    public String getDataType() {
		if (AndroidInstantRuntime.support($ipChange, "29807")) {
			return (String) $ipChange.ipc$dispatch("29807", new Object[]{this});
		}
        return dataType;
    }
    public void setDataType(String dataType) {
		if (AndroidInstantRuntime.support($ipChange, "29808")) {
			$ipChange.ipc$dispatch("29808", new Object[]{this, dataType});
			return;
		}
        this.dataType = dataType;
    }

    public String getFeedId() {
		if (AndroidInstantRuntime.support($ipChange, "29810")) {
			return (String) $ipChange.ipc$dispatch("29810", new Object[]{this});
		}
        return feedId;
    }
    public void setFeedId(String feedId) {
		if (AndroidInstantRuntime.support($ipChange, "29812")) {
			$ipChange.ipc$dispatch("29812", new Object[]{this, feedId});
			return;
		}
        this.feedId = feedId;
    }

    /**
     * The factory reads each photo's images list from both ends: the first image's url becomes a
     * small picture and the last a big one. Photos that are null or hold no images are skipped.
     */
    public List<DynamicsPhotoModel> pics;
    
    /**
     * The cast to List<DynamicsPhotoModel> is unchecked, so a list with another element type
     * coming from dispatch fails only when an element is used.
     */
    public List<DynamicsPhotoModel> getPics() {
		if (AndroidInstantRuntime.support($ipChange, "29814")) {
			return (List<DynamicsPhotoModel> ) $ipChange.ipc$dispatch("29814", new Object[]{this});
		}
        return pics;
    }
    public void setPics(List<DynamicsPhotoModel> pics) {
		if (AndroidInstantRuntime.support($ipChange, "29816")) {
			$ipChange.ipc$dispatch("29816", new Object[]{this, pics});
			return;
		}
        this.pics = pics;
    }
    
	/**
	 * Its getter keeps the "is" in its name, isHideLocation(), while its setter drops it,
	 * setHideLocation.
	 */
	public boolean isHideLocation;

    /**
     * Boolean getters unbox the dispatched result, so the dispatched code must return a Boolean,
     * not null.
     */
    public boolean isHideLocation() {
		if (AndroidInstantRuntime.support($ipChange, "29820")) {
			return ((Boolean) $ipChange.ipc$dispatch("29820", new Object[]{this})).booleanValue();
		}
        return isHideLocation;
    }
    public void setHideLocation(boolean isHideLocation) {
		if (AndroidInstantRuntime.support($ipChange, "29821")) {
			$ipChange.ipc$dispatch("29821", new Object[]{this, isHideLocation});
			return;
		}
        this.isHideLocation = isHideLocation;
    }

	/**
	 * Copied by the factory as the entry's online flag.
	 */
	public boolean isOnline;

    public boolean isOnline() {
		if (AndroidInstantRuntime.support($ipChange, "29824")) {
			return ((Boolean) $ipChange.ipc$dispatch("29824", new Object[]{this})).booleanValue();
		}
        return isOnline;
    }
    public void setOnline(boolean isOnline) {
		if (AndroidInstantRuntime.support($ipChange, "29825")) {
			$ipChange.ipc$dispatch("29825", new Object[]{this, isOnline});
			return;
		}
        this.isOnline = isOnline;
    }
    
	/**
	 * Copied to the entry together with roomVO; the room name, head picture and screen id below
	 * are not copied.
	 */
	public String roomId;

    public String getRoomId() {
		if (AndroidInstantRuntime.support($ipChange, "29828")) {
			return (String) $ipChange.ipc$dispatch("29828", new Object[]{this});
		}
        return roomId;
    }
    public void setRoomId(String roomId) {
		if (AndroidInstantRuntime.support($ipChange, "29831")) {
			$ipChange.ipc$dispatch("29831", new Object[]{this, roomId});
			return;
		}
        this.roomId = roomId;
    }
    
	/**
	 * roomName, roomHeadPic and screenId are reached only through their own accessors in this
	 * class.
	 */
	public String roomName;

    public String getRoomName() {
		if (AndroidInstantRuntime.support($ipChange, "29834")) {
			return (String) $ipChange.ipc$dispatch("29834", new Object[]{this});
		}
        return roomName;
    }
    public void setRoomName(String roomName) {
		if (AndroidInstantRuntime.support($ipChange, "29837")) {
			$ipChange.ipc$dispatch("29837", new Object[]{this, roomName});
			return;
		}
        this.roomName = roomName;
    }
    
	public String roomHeadPic;

    public String getRoomHeadPic() {
		if (AndroidInstantRuntime.support($ipChange, "29840")) {
			return (String) $ipChange.ipc$dispatch("29840", new Object[]{this});
		}
        return roomHeadPic;
    }
    public void setRoomHeadPic(String roomHeadPic) {
		if (AndroidInstantRuntime.support($ipChange, "29842")) {
			$ipChange.ipc$dispatch("29842", new Object[]{this, roomHeadPic});
			return;
		}
        this.roomHeadPic = roomHeadPic;
    }
    
	public String screenId;

    public String getScreenId() {
		if (AndroidInstantRuntime.support($ipChange, "29844")) {
			return (String) $ipChange.ipc$dispatch("29844", new Object[]{this});
		}
        return screenId;
    }
    public void setScreenId(String screenId) {
		if (AndroidInstantRuntime.support($ipChange, "29845")) {
			$ipChange.ipc$dispatch("29845", new Object[]{this, screenId});
			return;
		}
        this.screenId = screenId;
    }

	/**
	 * Copied to the entry whatever its type, next to playUrl and videoUrl.
	 */
	public String replayUrl;

    public String getReplayUrl() {
		if (AndroidInstantRuntime.support($ipChange, "29847")) {
			return (String) $ipChange.ipc$dispatch("29847", new Object[]{this});
		}
        return replayUrl;
    }
    public void setReplayUrl(String replayUrl) {
		if (AndroidInstantRuntime.support($ipChange, "29849")) {
			$ipChange.ipc$dispatch("29849", new Object[]{this, replayUrl});
			return;
		}
        this.replayUrl = replayUrl;
    }

    public String getPlayUrl() {
		if (AndroidInstantRuntime.support($ipChange, "29852")) {
			return (String) $ipChange.ipc$dispatch("29852", new Object[]{this});
		}
        return playUrl;
    }
    public void setPlayUrl(String playUrl) {
		if (AndroidInstantRuntime.support($ipChange, "29853")) {
			$ipChange.ipc$dispatch("29853", new Object[]{this, playUrl});
			return;
		}
        this.playUrl = playUrl;
    }

    public String getDuration() {
		if (AndroidInstantRuntime.support($ipChange, "29855")) {
			return (String) $ipChange.ipc$dispatch("29855", new Object[]{this});
		}
        return duration;
    }
    public void setDuration(String duration) {
		if (AndroidInstantRuntime.support($ipChange, "29857")) {
			$ipChange.ipc$dispatch("29857", new Object[]{this, duration});
			return;
		}
        this.duration = duration;
    }

    public String getTotalVv() {
		if (AndroidInstantRuntime.support($ipChange, "29859")) {
			return (String) $ipChange.ipc$dispatch("29859", new Object[]{this});
		}
        return totalVv;
    }
    public void setTotalVv(String totalVv) {
		if (AndroidInstantRuntime.support($ipChange, "29861")) {
			$ipChange.ipc$dispatch("29861", new Object[]{this, totalVv});
			return;
		}
        this.totalVv = totalVv;
    }

    public String getPopularNum() {
		if (AndroidInstantRuntime.support($ipChange, "29863")) {
			return (String) $ipChange.ipc$dispatch("29863", new Object[]{this});
		}
        return popularNum;
    }
    public void setPopularNum(String popularNum) {
		if (AndroidInstantRuntime.support($ipChange, "29866")) {
			$ipChange.ipc$dispatch("29866", new Object[]{this, popularNum});
			return;
		}
        this.popularNum = popularNum;
    }

    public String getHotNum() {
		if (AndroidInstantRuntime.support($ipChange, "29868")) {
			return (String) $ipChange.ipc$dispatch("29868", new Object[]{this});
		}
        return hotNum;
    }
    public void setHotNum(String hotNum) {
		if (AndroidInstantRuntime.support($ipChange, "29872")) {
			$ipChange.ipc$dispatch("29872", new Object[]{this, hotNum});
			return;
		}
        this.hotNum = hotNum;
    }

    public String getVideoId() {
		if (AndroidInstantRuntime.support($ipChange, "29874")) {
			return (String) $ipChange.ipc$dispatch("29874", new Object[]{this});
		}
        return videoId;
    }
    public void setVideoId(String videoId) {
		if (AndroidInstantRuntime.support($ipChange, "29876")) {
			$ipChange.ipc$dispatch("29876", new Object[]{this, videoId});
			return;
		}
        this.videoId = videoId;
    }

    /**
     * The video address and videoId are copied separately; nothing here derives one from the
     * other.
     */
    public String videoUrl;
 
    public String getVideoUrl() {
		if (AndroidInstantRuntime.support($ipChange, "29880")) {
			return (String) $ipChange.ipc$dispatch("29880", new Object[]{this});
		}
        return videoUrl;
    }
    public void setVideoUrl(String videoUrl) {
		if (AndroidInstantRuntime.support($ipChange, "29883")) {
			$ipChange.ipc$dispatch("29883", new Object[]{this, videoUrl});
			return;
		}
        this.videoUrl = videoUrl;
    }

    /**
     * Returns the held model object itself, so changes made through it change this detail;
     * getCoverImages works the same way.
     */
    public DynamicsCoverModel getBgImages() {
		if (AndroidInstantRuntime.support($ipChange, "29887")) {
			return (DynamicsCoverModel) $ipChange.ipc$dispatch("29887", new Object[]{this});
		}
        return bgImages;
    }
    public void setBgImages(DynamicsCoverModel bgImages) {
		if (AndroidInstantRuntime.support($ipChange, "29892")) {
			$ipChange.ipc$dispatch("29892", new Object[]{this, bgImages});
			return;
		}
        this.bgImages = bgImages;
    }
    
    /**
     * The factory reads coverImages.source.url only when coverImages and its source are both
     * non-null; otherwise the entry's cover is left unset.
     */
    public DynamicsCoverModel coverImages;

    public DynamicsCoverModel getCoverImages() {
		if (AndroidInstantRuntime.support($ipChange, "29896")) {
			return (DynamicsCoverModel) $ipChange.ipc$dispatch("29896", new Object[]{this});
		}
        return coverImages;
    }
    public void setCoverImages(DynamicsCoverModel coverImages) {
		if (AndroidInstantRuntime.support($ipChange, "29899")) {
			$ipChange.ipc$dispatch("29899", new Object[]{this, coverImages});
			return;
		}
        this.coverImages = coverImages;
    }

    public String getDistance() {
		if (AndroidInstantRuntime.support($ipChange, "29904")) {
			return (String) $ipChange.ipc$dispatch("29904", new Object[]{this});
		}
        return distance;
    }
    public void setDistance(String distance) {
		if (AndroidInstantRuntime.support($ipChange, "29907")) {
			$ipChange.ipc$dispatch("29907", new Object[]{this, distance});
			return;
		}
        this.distance = distance;
    }

    /**
     * The like count, as a string; the factory sets it as the entry's praise number and liked as
     * its praise flag.
     */
    public String likeNum;

    public String getLikeNum() {
		if (AndroidInstantRuntime.support($ipChange, "29911")) {
			return (String) $ipChange.ipc$dispatch("29911", new Object[]{this});
		}
        return likeNum;
    }
    public void setLikeNum(String likeNum) {
		if (AndroidInstantRuntime.support($ipChange, "29916")) {
			$ipChange.ipc$dispatch("29916", new Object[]{this, likeNum});
			return;
		}
        this.likeNum = likeNum;
    }
    
    public boolean liked;

    /**
     * The factory reads the liked field directly, so a dispatched isLiked never changes what the
     * entry gets.
     */
    public boolean isLiked() {
		if (AndroidInstantRuntime.support($ipChange, "29920")) {
			return ((Boolean) $ipChange.ipc$dispatch("29920", new Object[]{this})).booleanValue();
		}
        return liked;
    }
    public void setLiked(boolean liked) {
		if (AndroidInstantRuntime.support($ipChange, "29924")) {
			$ipChange.ipc$dispatch("29924", new Object[]{this, liked});
			return;
		}
        this.liked = liked;
    }
    
    /**
     * The factory sets the entry's nick from pubName and its avatar address from pubUrl.
     */
    public String pubName;
 
    public String getPubName() {
		if (AndroidInstantRuntime.support($ipChange, "29929")) {
			return (String) $ipChange.ipc$dispatch("29929", new Object[]{this});
		}
        return pubName;
    }
    public void setPubName(String pubName) {
		if (AndroidInstantRuntime.support($ipChange, "29933")) {
			$ipChange.ipc$dispatch("29933", new Object[]{this, pubName});
			return;
		}
        this.pubName = pubName;
    }
    
	public String pubUrl;

	public String getPubUrl() {
		if (AndroidInstantRuntime.support($ipChange, "29936")) {
			return (String) $ipChange.ipc$dispatch("29936", new Object[]{this});
		}
		return pubUrl;
	}

	public void setPubUrl(String pubUrl) {
		if (AndroidInstantRuntime.support($ipChange, "29942")) {
			$ipChange.ipc$dispatch("29942", new Object[]{this, pubUrl});
			return;
		}
		this.pubUrl = pubUrl;
	}

	/**
	 * pubYid and pubYtid go to the entry's yid and ytid unchanged.
	 */
	public String pubYid;

    public String getPubYid() {
		if (AndroidInstantRuntime.support($ipChange, "29947")) {
			return (String) $ipChange.ipc$dispatch("29947", new Object[]{this});
		}
        return pubYid;
    }
    public void setPubYid(String pubYid) {
		if (AndroidInstantRuntime.support($ipChange, "29950")) {
			$ipChange.ipc$dispatch("29950", new Object[]{this, pubYid});
			return;
		}
        this.pubYid = pubYid;
    }
    
    public String pubYtid;

    public String getPubYtid() {
		if (AndroidInstantRuntime.support($ipChange, "29953")) {
			return (String) $ipChange.ipc$dispatch("29953", new Object[]{this});
		}
        return pubYtid;
    }
    public void setPubYtid(String pubYtid) {
		if (AndroidInstantRuntime.support($ipChange, "29956")) {
			$ipChange.ipc$dispatch("29956", new Object[]{this, pubYtid});
			return;
		}
        this.pubYtid = pubYtid;
    }
    
    /**
     * The factory prefers this over createTime: any non-null value wins, even one with no text.
     */
    public String publishTime;
    
    public String getPublishTime() {
		if (AndroidInstantRuntime.support($ipChange, "29962")) {
			return (String) $ipChange.ipc$dispatch("29962", new Object[]{this});
		}
        return publishTime;
    }
    public void setPublishTime(String publishTime) {
		if (AndroidInstantRuntime.support($ipChange, "29966")) {
			$ipChange.ipc$dispatch("29966", new Object[]{this, publishTime});
			return;
		}
        this.publishTime = publishTime;
    }
    
    /**
     * The single topic the factory puts on the entry's topic field.
     */
    public DynamicsTopicModel topicVO;
    
    public DynamicsTopicModel getTopicVO() {
		if (AndroidInstantRuntime.support($ipChange, "29968")) {
			return (DynamicsTopicModel) $ipChange.ipc$dispatch("29968", new Object[]{this});
		}
		return topicVO;
    }
    public void setTopicVO(DynamicsTopicModel topicVO) {
		if (AndroidInstantRuntime.support($ipChange, "29972")) {
			$ipChange.ipc$dispatch("29972", new Object[]{this, topicVO});
			return;
		}
		this.topicVO = topicVO;
    }

    /**
     * Age is kept as a string and copied unchanged by the factory, as is userGender below.
     */
    public String userAge;

    public String getUserAge() {
		if (AndroidInstantRuntime.support($ipChange, "29977")) {
			return (String) $ipChange.ipc$dispatch("29977", new Object[]{this});
		}
        return userAge;
    }

    public void setUserAge(String userAge) {
		if (AndroidInstantRuntime.support($ipChange, "29980")) {
			$ipChange.ipc$dispatch("29980", new Object[]{this, userAge});
			return;
		}
        this.userAge = userAge;
    }
    
    public String userGender;

    public String getUserGender() {
		if (AndroidInstantRuntime.support($ipChange, "29984")) {
			return (String) $ipChange.ipc$dispatch("29984", new Object[]{this});
		}
        return userGender;
    }

    public void setUserGender(String userGender) {
		if (AndroidInstantRuntime.support($ipChange, "29987")) {
			$ipChange.ipc$dispatch("29987", new Object[]{this, userGender});
			return;
		}
        this.userGender = userGender;
    }

    /**
     * Returns the held list itself, so changes made through it change this model.
     */
    public List<DynamicsTopicModel> getTopics() {
		if (AndroidInstantRuntime.support($ipChange, "29991")) {
			return (List<DynamicsTopicModel> ) $ipChange.ipc$dispatch("29991", new Object[]{this});
		}
        return topics;
    }

    /**
     * The parameter is named topicVOS but sets the topics list; topicVO is left as it was.
     */
    public void setTopics(List<DynamicsTopicModel> topicVOS) {
		if (AndroidInstantRuntime.support($ipChange, "29992")) {
			$ipChange.ipc$dispatch("29992", new Object[]{this, topicVOS});
			return;
		}
        this.topics = topicVOS;
    }
    
    /**
     * The getter for hasNext puts "is" in front of the field name, isHasNext(), and returns the
     * field as stored.
     */
    public boolean isHasNext() {
		if (AndroidInstantRuntime.support($ipChange, "29996")) {
			return ((Boolean) $ipChange.ipc$dispatch("29996", new Object[]{this})).booleanValue();
		}
		return hasNext;
	}

    public void setHasNext(boolean hasNext) {
		if (AndroidInstantRuntime.support($ipChange, "30000")) {
			$ipChange.ipc$dispatch("30000", new Object[]{this, hasNext});
			return;
		}
		this.hasNext = hasNext;
	}

    /**
     * offset is a string and is returned as stored, with no parsing here.
     */
    public String getOffset() {
		if (AndroidInstantRuntime.support($ipChange, "30004")) {
			return (String) $ipChange.ipc$dispatch("30004", new Object[]{this});
		}
        return offset;
    }

    public void setOffset(String offset) {
		if (AndroidInstantRuntime.support($ipChange, "30005")) {
			$ipChange.ipc$dispatch("30005", new Object[]{this, offset});
			return;
		}
        this.offset = offset;
    }
    
    public boolean isShowing() {
		if (AndroidInstantRuntime.support($ipChange, "30007")) {
			return ((Boolean) $ipChange.ipc$dispatch("30007", new Object[]{this})).booleanValue();
		}
		return isShowing;
	}

    /**
     * Setting isShowing has no other effect here; the value is only stored.
     */
    public void setShowing(boolean isShowing) {
		if (AndroidInstantRuntime.support($ipChange, "30009")) {
			$ipChange.ipc$dispatch("30009", new Object[]{this, isShowing});
			return;
		}
		this.isShowing = isShowing;
	}
}
