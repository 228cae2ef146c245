/*
 * Describes one item of a local-area feed: a short video, live room, topic or activity according
 * to the TYPE_* values, with the fields the list and player need. It is Serializable so it can be
 * passed whole. changeArcModel turns it into a short-video feed item, and parseData picks the
 * items of one type out of a mixed list.
 */
package com.youku.crazytogether.lobby.components.home.model;

import com.youku.laifeng.baselib.support.model.ShortVideoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalAreaModel implements Serializable {

	public int id;
	public int bid;
	public int roomId;
	public int onlineUsers;

	public String scm="";
	public String token;

	public int definition;
	public int appId;         // 用于区分feed流ID

	public String name;
	public String nickName;//用户昵称
	public String gate;
	public String vId;

	/**
	 * type 	
	 * for the specific types, see the TYPE_* constants
	 */
	public int type = 0;				
	public String link;
	public String alias;    //音频别名，无别名的为空
	public boolean showing; 

	public int creator;
	public String creatorName;//		视频上传认证信息

	public String faceUrlBig;
	public int faceUrlBigWidth;
	public int faceUrlBigHeight;

	public String duration;// 视频拍摄时长

	public String faceUrlSmall;

	public String videoUrl;  // 视频播放地址
	public String summary;//
	public String activity; //创建短视频时活动跳传参

	public String outArgs;
	public String location;

	public String url;
	/**
	 * aType
	 * 	1:普通短视频
	 * 	2:音视频
	 * 	3:虚拟短视频
	 * 	4:伪直播
	 */
	public int aType;


	public int ptype;

	public ArrayList<ShortVideoModel.TopicModel> topics;



	public int creatorType;

	public long createTime; // 创建时间戳
	
	public String createTimeStr;

	// SV所需字段
	public long sn;//点赞数
	public long cn;//评论数
	public long ln;//浏览数
	public boolean liked; //是否已点赞

	public boolean signNetStar;//是否是签约网红

	public String stat;


	public int anchorId;

	public boolean useRtp;

	public String playNumStr;
	public String recImage;
	public String roomDesc;

	public ShortVideoModel.ImageInfoWrapper bgImages;
	public String content;
	public ShortVideoModel.ImageInfoWrapper coverImages;
	public boolean attention;
	public String tag;

	public boolean expired;// 视频是否已过期


	/**
	 * 转换到信息流
	 */
	public ShortVideoModel.ArcModel changeArcModel() {
		// Only the fields assigned below carry over; id, roomId, token, url, duration, summary and
		// the others are not set by this method. bgImages, coverImages and topics are assigned by
		// reference, so both models share those objects.
		ShortVideoModel.ArcModel arcModel = new ShortVideoModel.ArcModel();
		arcModel.anchorId = anchorId;
		arcModel.attention = attention;
		arcModel.aType = aType;
		arcModel.bgImages = bgImages;
		arcModel.bid = bid;
		arcModel.cn = cn;
		arcModel.content = content;
		arcModel.coverImages = coverImages;
		arcModel.faceUrlBig = faceUrlBig;
		arcModel.faceUrlBigHeight = faceUrlBigHeight;
		arcModel.faceUrlBigWidth = faceUrlBigWidth;
		arcModel.faceUrlSmall = faceUrlSmall;
		arcModel.liked = liked;
		arcModel.link = link;
		arcModel.ln = ln;
		arcModel.location = location;
		arcModel.nickName = nickName;
		arcModel.playNumStr = playNumStr;
		arcModel.ptype = ptype;
		arcModel.showing = showing;
		arcModel.type = type;
		arcModel.topics = topics;
		arcModel.vId = vId;
		arcModel.videoUrl = videoUrl;
		arcModel.sn = sn;

		return arcModel;
		
	}
	
	
	
	/**
	 * These values are compared against type in parseData; type defaults to 0, which matches none
	 * of them.
	 */
	public static final int TYPE_SV = 1;// 短视频
	public static final int TYPE_LIVE = 2;// 直播
	public static final int TYPE_TOPIC = 3;// 话题
	public static final int TYPE_ACTIVITY = 4;// 活动 

	/**
	 * 根据不同的type获取不同的数据
	 */
	public static List<LocalAreaModel> parseData(List<LocalAreaModel> m,
			int type) {
		// Always returns a new list: null input gives an empty list, null elements are skipped and
		// order is kept. Example: items of type 1, 2, 1 with type 1 give the first and third
		// items.
		List<LocalAreaModel> viListModels = new ArrayList<LocalAreaModel>();
		if (null != m) {

			for (LocalAreaModel ml : m) {
				if (null != ml) {
					if (ml.type == type) {
						viListModels.add(ml);
					}
				}
			}
		}
		return viListModels;
	}
}
