/*
 * Holds one dynamics entry: text, author, room, media, topic and like fields, all public, nearly
 * all with a getter and setter. Each accessor first asks AndroidInstantRuntime.support whether the
 * static $ipChange hook handles its string key. If it does, the accessor hands ipc$dispatch an
 * Object array of this plus any argument. A getter then returns that result, and a setter leaves
 * the field unwritten. Otherwise the accessor reads or writes the field directly, and direct field
 * access skips the hook entirely.
 */
package com.youku.laifeng.dynamicitem.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so one is computed from the class shape, and any field change
 * makes older serialized copies unreadable. Every non-transient, non-null nested model must itself
 * be Serializable for writing to succeed.
 */
public class DynamicsItemModel implements Serializable{
    // hot-patch hook; when supported, accessors are dispatched through it
    private static transient IpChange $ipChange;

    public String content;   //内容文字
    public String userGender; //性别
    public String userAge; //年龄
    public String dataId;  // 动态id
    public String dataType; // 动态类型
    public String createTime; // 动态发表时间
    public String bizStatus;
    public String commentNum; // 评论数
    public String feedId; //  评论对象的feedId
    public String distance;  // 距离
    /**
     * The only field here without accessors, so it is reached only directly and never through the
     * hook.
     */
    public int realPerson; //是否真人
    /**
     * Starts false, so an item that never has it set reads as having no next page.
     */
    public boolean hasNext = false;    //是否有分页
    public String offset;  // 页面中的偏移 operatetime

    // 专辑封面
    public DynamicsCoverModel coverImages;

    // 背景图片
    public DynamicsCoverModel bgImages;
    
    /**
     * A list of topics, kept apart from the single topicVO below; setting either one leaves the
     * other as it was.
     */
    public List<DynamicsTopicModel> topics;  //话题

    public List<DynamicsPhotoModel> pics; // 图片列表

    
    public String pubYid;
    public String pubYtid;
    public String publishTime;
    public boolean isHideLocation;

    public String roomName;   //直播间标题
    public boolean isOnline;
    public String pubUrl;  //头像图片
    public String pubName;  //主播名字
    public String roomId;  //房间id
   

    /**
     * A nested room model kept alongside the flat roomId, roomName and screenId fields; nothing
     * here keeps them in step.
     */
    public DynamicsRoomModel roomVO;
    
    /////深度节点的直播间信息
    public String roomHeadPic; /// 主播头像
    public String screenId;  ///roomId
    public String replayUrl;
    public String playUrl;
    public String duration;
    public String totalVv;
    
    /////热度, 仅热门评论信息才有
    public String popularNum;

    ///  点赞数和是否已经被点赞
    public String likeNum;
    /**
     * Kept apart from likeNum; nothing here changes the count when this flag flips.
     */
    public boolean liked;
    
    ///// 回看专断
    public String hotNum;
    public String videoId;
    public String videoUrl;
    
    
    /**
     * Package-private, unlike the rest, so code outside this package reaches it only through
     * isShowing and setShowing; it defaults to false.
     */
    boolean isShowing = false;  // 是否显示(视频控制器使用该字段)
    
    public DynamicsTopicModel topicVO;
	
	/**
	 * The dispatched Object is cast to DynamicsRoomModel, so a hook must return that type or null.
	 */
	public DynamicsRoomModel getRoomVO() {
		IpChange change = $ipChange;
		// $ipChange is read fresh on each call, so the check reflects whatever hook is set at that
		// moment.
		if (AndroidInstantRuntime.support(change, "9420")) {
			return (DynamicsRoomModel) change.ipc$dispatch("9420", new Object[]{this});
		}
		return roomVO;
	}

	/**
	 * The argument array holds this first and the new value second, the same layout every setter
	 * here uses.
	 */
	public void setRoomVO(DynamicsRoomModel roomVO) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9423")) {
			change.ipc$dispatch("9423", new Object[]{this, roomVO});
			// Returning here skips the field write, so after a dispatched call the field holds
			// whatever the hook left in it.
			return;
		}
		this.roomVO = roomVO;
	}

	public String getBizStatus() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9428")) {
			return (String) change.ipc$dispatch("9428", new Object[]{this});
		}
		// No default is applied: a missing status reads as null.
		return bizStatus;
	}
	
	/**
	 * Any string is accepted, null included; nothing is validated.
	 */
	public void setBizStatus(String bizStatus) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9432")) {
			change.ipc$dispatch("9432", new Object[]{this, bizStatus});
			return;
		}
		this.bizStatus = bizStatus;
	}
    
    /**
     * The count is held as text, exactly as stored; this getter does no parsing.
     */
    public String getCommentNum() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9434")) {
			return (String) change.ipc$dispatch("9434", new Object[]{this});
		}
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9436")) {
			change.ipc$dispatch("9436", new Object[]{this, commentNum});
			return;
		}
		this.commentNum = commentNum;
	}

	public String getContent() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9437")) {
			return (String) change.ipc$dispatch("9437", new Object[]{this});
		}
		return content;
	}

	/**
	 * Stores the text as given, with no trimming or length limit.
	 */
	public void setContent(String content) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9440")) {
			change.ipc$dispatch("9440", new Object[]{this, content});
			return;
		}
		this.content = content;
	}

	public String getCreateTime() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9445")) {
			return (String) change.ipc$dispatch("9445", new Object[]{this});
		}
		return createTime;
	}

	/**
	 * createTime and publishTime are separate fields; setting one leaves the other unchanged.
	 */
	public void setCreateTime(String createTime) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9461")) {
			change.ipc$dispatch("9461", new Object[]{this, createTime});
			return;
		}
		this.createTime = createTime;
	}

	public String getDataId() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9468")) {
			return (String) change.ipc$dispatch("9468", new Object[]{this});
		}
		return dataId;
	}

	public void setDataId(String dataId) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9472")) {
			change.ipc$dispatch("9472", new Object[]{this, dataId});
			return;
		}
		this.dataId = dataId;
	}

	public String getDataType() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9476")) {
			return (String) change.ipc$dispatch("9476", new Object[]{this});
		}
		return dataType;
	}

	/**
	 * The type is a free string; nothing here checks it against known types.
	 */
	public void setDataType(String dataType) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9483")) {
			change.ipc$dispatch("9483", new Object[]{this, dataType});
			return;
		}
		this.dataType = dataType;
	}

	/**
	 * dataId and feedId are distinct fields with their own accessors; neither is derived from the
	 * other.
	 */
	public String getFeedId() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9488")) {
			return (String) change.ipc$dispatch("9488", new Object[]{this});
		}
		return feedId;
	}

	public void setFeedId(String feedId) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9492")) {
			change.ipc$dispatch("9492", new Object[]{this, feedId});
			return;
		}
		this.feedId = feedId;
	}

	/**
	 * Unchecked cast: the dispatched Object becomes List<DynamicsPhotoModel> without element
	 * checks, so a wrong element type would surface only when an element is read.
	 */
	public List<DynamicsPhotoModel> getPics() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9501")) {
			return (List<DynamicsPhotoModel>) change.ipc$dispatch("9501", new Object[]{this});
		}
		// Hands out the stored list itself, so a caller's edits change this item's pictures.
		return pics;
	}

	public void setPics(List<DynamicsPhotoModel> pics) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9506")) {
			change.ipc$dispatch("9506", new Object[]{this, pics});
			return;
		}
		// Stores the caller's list by reference, not a copy.
		this.pics = pics;
	}

	/**
	 * The dispatched result is cast to Boolean and unboxed, so a hook must return a non-null
	 * Boolean or this call throws NullPointerException.
	 */
	public boolean isHideLocation() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9512")) {
			return (Boolean) change.ipc$dispatch("9512", new Object[]{this});
		}
		return isHideLocation;
	}

	/**
	 * Named without the is prefix, unlike the field; the boolean is autoboxed into the argument
	 * array.
	 */
	public void setHideLocation(boolean isHideLocation) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9521")) {
			change.ipc$dispatch("9521", new Object[]{this, isHideLocation});
			return;
		}
		this.isHideLocation = isHideLocation;
	}

	/**
	 * The same unboxing rule as isHideLocation applies: the hook's result must be a non-null
	 * Boolean.
	 */
	public boolean isOnline() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9527")) {
			return (Boolean) change.ipc$dispatch("9527", new Object[]{this});
		}
		return isOnline;
	}

	/**
	 * Autoboxes the flag into the argument array; without a hook it just sets isOnline.
	 */
	public void setOnline(boolean isOnline) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9533")) {
			change.ipc$dispatch("9533", new Object[]{this, isOnline});
			return;
		}
		this.isOnline = isOnline;
	}

	/**
	 * roomId and screenId are both kept; neither accessor reads or fills the other.
	 */
	public String getRoomId() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9543")) {
			return (String) change.ipc$dispatch("9543", new Object[]{this});
		}
		return roomId;
	}

	/**
	 * Writes only roomId; roomVO and screenId are left as they were.
	 */
	public void setRoomId(String roomId) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9550")) {
			change.ipc$dispatch("9550", new Object[]{this, roomId});
			return;
		}
		this.roomId = roomId;
	}

	public String getRoomName() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9555")) {
			return (String) change.ipc$dispatch("9555", new Object[]{this});
		}
		return roomName;
	}

	public void setRoomName(String roomName) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9562")) {
			change.ipc$dispatch("9562", new Object[]{this, roomName});
			return;
		}
		this.roomName = roomName;
	}

	public String getRoomHeadPic() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9568")) {
			return (String) change.ipc$dispatch("9568", new Object[]{this});
		}
		return roomHeadPic;
	}

	/**
	 * Kept apart from pubUrl; setting one leaves the other unchanged.
	 */
	public void setRoomHeadPic(String roomHeadPic) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9572")) {
			change.ipc$dispatch("9572", new Object[]{this, roomHeadPic});
			return;
		}
		this.roomHeadPic = roomHeadPic;
	}

	public String getScreenId() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9577")) {
			return (String) change.ipc$dispatch("9577", new Object[]{this});
		}
		return screenId;
	}

	public void setScreenId(String screenId) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9581")) {
			change.ipc$dispatch("9581", new Object[]{this, screenId});
			return;
		}
		this.screenId = screenId;
	}

	/**
	 * replayUrl, playUrl and videoUrl are three separate strings; no accessor here picks one over
	 * another.
	 */
	public String getReplayUrl() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9589")) {
			return (String) change.ipc$dispatch("9589", new Object[]{this});
		}
		return replayUrl;
	}

	public void setReplayUrl(String replayUrl) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9593")) {
			change.ipc$dispatch("9593", new Object[]{this, replayUrl});
			return;
		}
		this.replayUrl = replayUrl;
	}

	public String getPlayUrl() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9597")) {
			return (String) change.ipc$dispatch("9597", new Object[]{this});
		}
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9602")) {
			change.ipc$dispatch("9602", new Object[]{this, playUrl});
			return;
		}
		this.playUrl = playUrl;
	}

	/**
	 * Duration comes back as the stored text, with no unit conversion.
	 */
	public String getDuration() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9605")) {
			return (String) change.ipc$dispatch("9605", new Object[]{this});
		}
		return duration;
	}

	public void setDuration(String duration) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9609")) {
			change.ipc$dispatch("9609", new Object[]{this, duration});
			return;
		}
		this.duration = duration;
	}

	public String getTotalVv() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9615")) {
			return (String) change.ipc$dispatch("9615", new Object[]{this});
		}
		return totalVv;
	}

	/**
	 * A view count kept as text; nothing here checks that it is numeric.
	 */
	public void setTotalVv(String totalVv) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9616")) {
			change.ipc$dispatch("9616", new Object[]{this, totalVv});
			return;
		}
		this.totalVv = totalVv;
	}

	public String getPopularNum() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9623")) {
			return (String) change.ipc$dispatch("9623", new Object[]{this});
		}
		return popularNum;
	}

	public void setPopularNum(String popularNum) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9625")) {
			change.ipc$dispatch("9625", new Object[]{this, popularNum});
			return;
		}
		this.popularNum = popularNum;
	}

	public String getHotNum() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9630")) {
			return (String) change.ipc$dispatch("9630", new Object[]{this});
		}
		return hotNum;
	}

	public void setHotNum(String hotNum) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9633")) {
			change.ipc$dispatch("9633", new Object[]{this, hotNum});
			return;
		}
		this.hotNum = hotNum;
	}

	/**
	 * videoId and videoUrl are set independently, so one can be present without the other.
	 */
	public String getVideoId() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9638")) {
			return (String) change.ipc$dispatch("9638", new Object[]{this});
		}
		return videoId;
	}

	public void setVideoId(String videoId) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9644")) {
			change.ipc$dispatch("9644", new Object[]{this, videoId});
			return;
		}
		this.videoId = videoId;
	}

	public String getVideoUrl() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9649")) {
			return (String) change.ipc$dispatch("9649", new Object[]{this});
		}
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9653")) {
			change.ipc$dispatch("9653", new Object[]{this, videoUrl});
			return;
		}
		this.videoUrl = videoUrl;
	}

	/**
	 * Returns the shared DynamicsCoverModel, so changing its source or thumb changes this item's
	 * background too.
	 */
	public DynamicsCoverModel getBgImages() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9656")) {
			return (DynamicsCoverModel) change.ipc$dispatch("9656", new Object[]{this});
		}
		return bgImages;
	}

	public void setBgImages(DynamicsCoverModel bgImages) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9660")) {
			change.ipc$dispatch("9660", new Object[]{this, bgImages});
			return;
		}
		this.bgImages = bgImages;
	}

	/**
	 * Shared the same way as getBgImages; coverImages and bgImages are separate models, and
	 * neither falls back to the other.
	 */
	public DynamicsCoverModel getCoverImages() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9661")) {
			return (DynamicsCoverModel) change.ipc$dispatch("9661", new Object[]{this});
		}
		return coverImages;
	}

	public void setCoverImages(DynamicsCoverModel coverImages) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9665")) {
			change.ipc$dispatch("9665", new Object[]{this, coverImages});
			return;
		}
		this.coverImages = coverImages;
	}

	public String getDistance() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9667")) {
			return (String) change.ipc$dispatch("9667", new Object[]{this});
		}
		return distance;
	}

	/**
	 * Stored as given, with no unit added or checked.
	 */
	public void setDistance(String distance) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9669")) {
			change.ipc$dispatch("9669", new Object[]{this, distance});
			return;
		}
		this.distance = distance;
	}

	public String getLikeNum() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9672")) {
			return (String) change.ipc$dispatch("9672", new Object[]{this});
		}
		return likeNum;
	}

	public void setLikeNum(String likeNum) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9674")) {
			change.ipc$dispatch("9674", new Object[]{this, likeNum});
			return;
		}
		this.likeNum = likeNum;
	}

	/**
	 * Unboxes the hook's result like the other boolean getters, so a null result throws.
	 */
	public boolean isLiked() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9679")) {
			return (Boolean) change.ipc$dispatch("9679", new Object[]{this});
		}
		return liked;
	}

	/**
	 * The boolean is boxed into the argument array before dispatch.
	 */
	public void setLiked(boolean liked) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9681")) {
			change.ipc$dispatch("9681", new Object[]{this, liked});
			return;
		}
		this.liked = liked;
	}

	/**
	 * Author name as stored, with no fallback to roomName when it is null.
	 */
	public String getPubName() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9684")) {
			return (String) change.ipc$dispatch("9684", new Object[]{this});
		}
		return pubName;
	}

	public void setPubName(String pubName) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9686")) {
			change.ipc$dispatch("9686", new Object[]{this, pubName});
			return;
		}
		this.pubName = pubName;
	}

	public String getPubUrl() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9688")) {
			return (String) change.ipc$dispatch("9688", new Object[]{this});
		}
		return pubUrl;
	}

	public void setPubUrl(String pubUrl) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9689")) {
			change.ipc$dispatch("9689", new Object[]{this, pubUrl});
			return;
		}
		this.pubUrl = pubUrl;
	}

	public String getPubYid() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9691")) {
			return (String) change.ipc$dispatch("9691", new Object[]{this});
		}
		return pubYid;
	}

	public void setPubYid(String pubYid) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9692")) {
			change.ipc$dispatch("9692", new Object[]{this, pubYid});
			return;
		}
		this.pubYid = pubYid;
	}

	public String getPubYtid() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9694")) {
			return (String) change.ipc$dispatch("9694", new Object[]{this});
		}
		return pubYtid;
	}

	public void setPubYtid(String pubYtid) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9696")) {
			change.ipc$dispatch("9696", new Object[]{this, pubYtid});
			return;
		}
		this.pubYtid = pubYtid;
	}

	/**
	 * Separate from createTime, with no fallback between the two.
	 */
	public String getPublishTime() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9697")) {
			return (String) change.ipc$dispatch("9697", new Object[]{this});
		}
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9700")) {
			change.ipc$dispatch("9700", new Object[]{this, publishTime});
			return;
		}
		this.publishTime = publishTime;
	}

	/**
	 * The dispatched result is cast to DynamicsTopicModel; the topics list is not consulted.
	 */
	public DynamicsTopicModel getTopicVO() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9702")) {
			return (DynamicsTopicModel) change.ipc$dispatch("9702", new Object[]{this});
		}
		return topicVO;
	}

	public void setTopicVO(DynamicsTopicModel topicVO) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9704")) {
			change.ipc$dispatch("9704", new Object[]{this, topicVO});
			return;
		}
		this.topicVO = topicVO;
	}

	/**
	 * Age is kept as a string, so an absent value reads as null rather than 0.
	 */
	public String getUserAge() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9706")) {
			return (String) change.ipc$dispatch("9706", new Object[]{this});
		}
		return userAge;
	}

	public void setUserAge(String userAge) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9708")) {
			change.ipc$dispatch("9708", new Object[]{this, userAge});
			return;
		}
		this.userAge = userAge;
	}

	public String getUserGender() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9710")) {
			return (String) change.ipc$dispatch("9710", new Object[]{this});
		}
		return userGender;
	}

	public void setUserGender(String userGender) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9712")) {
			change.ipc$dispatch("9712", new Object[]{this, userGender});
			return;
		}
		this.userGender = userGender;
	}

	/**
	 * Uses the same unchecked generic cast as getPics, and returns the stored list, not a copy.
	 */
	public List<DynamicsTopicModel> getTopics() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9714")) {
			return (List<DynamicsTopicModel>) change.ipc$dispatch("9714", new Object[]{this});
		}
		return topics;
	}

	/**
	 * Stores the caller's list itself, so later edits to it show through getTopics.
	 */
	public void setTopics(List<DynamicsTopicModel> topics) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9715")) {
			change.ipc$dispatch("9715", new Object[]{this, topics});
			return;
		}
		this.topics = topics;
	}

	/**
	 * Getter for hasNext; the hook's Boolean is unboxed, so it must not be null.
	 */
	public boolean isHasNext() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9720")) {
			return (Boolean) change.ipc$dispatch("9720", new Object[]{this});
		}
		return hasNext;
	}

	/**
	 * Overwrites the false default; the boolean is boxed for the dispatched call.
	 */
	public void setHasNext(boolean hasNext) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9723")) {
			change.ipc$dispatch("9723", new Object[]{this, hasNext});
			return;
		}
		this.hasNext = hasNext;
	}

	public String getOffset() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9725")) {
			return (String) change.ipc$dispatch("9725", new Object[]{this});
		}
		return offset;
	}

	/**
	 * Stored as text; no check is made on its format.
	 */
	public void setOffset(String offset) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9730")) {
			change.ipc$dispatch("9730", new Object[]{this, offset});
			return;
		}
		this.offset = offset;
	}

	/**
	 * The only way to read the package-private flag from outside this package; the dispatched
	 * Boolean is unboxed here as well.
	 */
	public boolean isShowing() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9737")) {
			return (Boolean) change.ipc$dispatch("9737", new Object[]{this});
		}
		return isShowing;
	}

	/**
	 * The parameter is named showing, so the plain assignment reaches the field without this.
	 */
	public void setShowing(boolean showing) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "9754")) {
			change.ipc$dispatch("9754", new Object[]{this, showing});
			return;
		}
		isShowing = showing;
	}
}
