package com.youku.crazytogether.lobby.components.home.model;

import android.text.TextUtils;

import com.youku.laifeng.baseutil.utils.MyLog;

import java.io.Serializable;
import java.util.List;

/**
 * One page of home feed data, read together with offset and hasNext for paging.
 */
public class HomeModel implements Serializable{
	
	public List<ArcModel> arc;
	public List<AdsModel> ads;
	public List<ArcModel> headLine;
	public List<ArcModel> rec;
	
	public int offset;
	public int veOffset;
	public int signOffset;
	public boolean hasNext;
	public String outArgs;
	
	public static class SubscriptModel implements Serializable{ //角标
		public int position;
		public String text;
		public int type;     //角标类型，常量定义在VideoItemDataModule中，角标的url type =1,text type = 2 others type = 3
		public String bc;
		public String tc;
		public int cornersRadius; //角标的四个角的半径
		public boolean bold;  //字体是否加粗
		public int ts;//文字大小
		public int w,h;   //宽高
		public int te,be,le,re; //文字距离顶部，底部，左边，右边的间距
		public String androidContent;  //料背景图url
		public String iosContent; //ios角标图片
		public String getBc() {
			return getColorString(bc);
		}

		public String getTc() {
			return  getColorString(tc);
		}

		// turns "0xRRGGBB"-style values into "#RRGGBB"
		private String getColorString(String content) {
			// Everything up to and including the first lowercase 'x' is replaced by '#':
			// "0xFF3300" → "#FF3300". Without an 'x' the first character is replaced: "#FF3300"
			// stays "#FF3300". An uppercase 'X' is not matched. Null or empty input gives null.
			String color = content;
			int index = 0;

			if (TextUtils.isEmpty(color)) {
				return  null;
			} else {
				if (color.contains("x")) {
					index = color.indexOf("x");
				}
				return "#" + color.substring(index + 1);
			}
		}
	}

	
	public static class ArcModel implements Serializable {
		
		public String adLinkUrl;

		public int anchorId;
		
		public String faceUrl600;
		public String faceUrlBig;
		public String faceUrlSmall;
		public String alias;
		
		public String playNumStr;
		
		public int definition;
		public int fkUser;
		public String token;
		public int userCount;
		public int roomId;
		public int roomType;
		public int id;
		public int appId;         // 平台ID

		public int type;
		public String link;
		public String name;
		public String nickName;
		public String gate;
		public String roomDesc;
		public int onlineUsers;
		
		public String recImage; // 备用推荐头像url
		public int    headLineLevel;
		
		public String url_list;
		public boolean useRtp;
		public String sdkLinkUrl; // 广告SDK URL
		public boolean signNetStar;//是否是签约网红

		public String location;
		
		public List<SubscriptModel> subscript; //角标
		public List<SubscriptModel> specialSubscript; //特殊角标
		public String outArgs; // the accepted outArgs on UI interface

		public String recClickLogUrl; // 点击log上报url


		// two items are equal when their effective link (adLinkUrl, else link) matches
		@Override
		public boolean equals(Object o) {
			boolean result = false;
			ArcModel other;
			if (this == o) {
				return true;
			}
			if (!(o instanceof ArcModel)) {
				return false;
			}
			other = (ArcModel) o;


			String currentRoomLink = TextUtils.isEmpty(adLinkUrl) ? link : adLinkUrl;
			String otherRoomLink = TextUtils.isEmpty(other.adLinkUrl) ? other.link : other.adLinkUrl;

			// Links are compared after trimming. If either effective link is null, the result
			// falls back to Object.equals, which is identity.
			if (currentRoomLink != null && otherRoomLink!=null && currentRoomLink.trim().equals(otherRoomLink.trim())) {
				result = true;
				MyLog.d("DDD", "[---- equals --2-]" + result);
			} else {
				MyLog.d("DDD", "[---- equals ---]" + result);
				result = super.equals(o);
			}
			return result;
		}

		@Override
		public int hashCode() {
			// Equal trimmed links give the same content hash.
			// A null effective link hashes as the string "null". Example: empty adLinkUrl with
			// link "abc" hashes "abc".
			int hashCode = String.valueOf(TextUtils.isEmpty(adLinkUrl)? link : adLinkUrl).trim().hashCode();
			MyLog.d("DDD", "--- hashCode ---]:"+hashCode);
			return hashCode;
		}
	}

	/**
	 * Nested ad holder, separate from the top-level AdsModel class in this package.
	 */
	public static class AdsModel implements Serializable{
		public java.lang.String adImgUrlBig; // 广告封面URL
		public java.lang.String adLinkUrl; // 广告跳转URL
		public java.lang.String sdkLinkUrl; // 广告SDK URL
		/**
		 * @field
		 * 0:打开APP,
		 * 2:打开URL,
		 * 3:登陆框,
		 * 4:未安装APP去下载商店,
		 * 6:修改个人资料,
		 * 7新手引导,
		 * 10:充值页,
		 * 301:打开直播间。
		 */
		public  int jumpType;
		public java.lang.String outArgs;// 透传参数，UT统计用
	}
}
