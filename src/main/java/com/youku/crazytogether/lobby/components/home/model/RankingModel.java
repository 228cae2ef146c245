/*
 * Holds one user's ranking entry: heat value, profile, city, board type and rank.
 */
package com.youku.crazytogether.lobby.components.home.model;

import java.io.Serializable;

public class RankingModel implements Serializable{
	public int num; 			// 排名热度值
	public String faceUrl; 		// 用户头像
	public String faceUrl120;
	public long userId; 		// 用户id

	public String nickName; 	// 用户昵称
	public int roomId; 			// 房间Id
	
	public boolean hasFans; 	// 是否有粉丝
	public boolean hasShowing; 	// 是否直播
	
	public int cityId; 			// 城市Id
	public String cityName; 	// 城市名称
	public String rankType; 	// 排名榜单,DAILY=日榜,WEEKLY=周榜,MONTHLY=月榜
	public int rankNum; 		// 用户排名,0表示没上榜, 非0表示排名
	public String groupName; 	// 星组名称
	public int userLevel; 		// 用户等级
	
	public static RankingModel[] getDefList() {
		// Returns three new entries with default values, so rankNum is 0, the not-ranked value,
		// and every string is null.
		RankingModel[] list = new RankingModel[3];
		list[0] = new RankingModel();
		list[1] = new RankingModel();
		list[2] = new RankingModel();
		return list;
	}
}
