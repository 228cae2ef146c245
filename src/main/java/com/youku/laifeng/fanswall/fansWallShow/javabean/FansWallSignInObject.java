package com.youku.laifeng.fanswall.fansWallShow.javabean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import com.youku.laifeng.ugc.model.BaseFansWallInfo;

public class FansWallSignInObject extends BaseFansWallInfo implements Serializable {
	public int dr;//日签到排名
	public int mr;//月签到排名
	public int lc;
	public int dc;//今日签到人数
	public long cd;//连续签到天数
	public int mcc;//本月签到天数
	public int mc;//本月签到人数
	public long timestamp;//时间戳
	public List<SignInfo> day;
	public List<SignInfo> month;
	/**
	 * toString covers every field here except lc.
	 */
	public String[] calendar;
	/** The fans wall list's sign-in row: today's sign-in count, the user's rank and the signed users. */
	public int count;
	public int rank;
	public List<SingInInfo> singInInfoList;

	public FansWallSignInObject() {
	}

	/**
	 * A sign-in row of the wall's list, or the sign-in answer: the post keys that the wall's other posts are read
	 * by (a sign-in row is type 6), today's sign-in count and the user's rank under the names of the wall's sign-in
	 * header (no key of the signed users' list is known: it starts empty); its key in the list is bid*type, as the
	 * other posts' is.
	 */
	public FansWallSignInObject(JSONObject json) {
		type = json.optInt("type", 6);
		feedId = json.optString("fid");
		bid = json.optLong("bid");
		tt = json.optLong("tt");
		count = json.optInt("count");
		rank = json.optInt("rank");
		singInInfoList = new ArrayList<SingInInfo>();
		mUniqueKey = bid + "*" + type;
	}

	@Override
	public String toString() {
		return "FansWallSignInObject{" +
				"dr=" + dr +
				", mr=" + mr +
				", dc=" + dc +
				", cd=" + cd +
				", mcc=" + mcc +
				", mc=" + mc +
				", timestamp=" + timestamp +
				", day=" + day +
				", month=" + month +
				", calendar=" + Arrays.toString(calendar) +
				'}';
	}

	/**
	 * A static nested class, so it serializes without an enclosing instance.
	 */
	public static class SignInfo implements Serializable{
		public String userId;
		public int role;
		public String userName;
		public String level;
		public String faceUrl;
		public long lastTime;
		public int checkCount;
		public boolean dataIsValid = true;

		public SignInfo(){}

		/**
		 * Passing false flags the entry as invalid. The no-argument constructor leaves dataIsValid
		 * true.
		 */
		public SignInfo(boolean isValid){
			this.dataIsValid = isValid;
		}

		@Override
		public String toString() {
			return "SignInfo{" +
					"userId='" + userId + '\'' +
					", role=" + role +
					", userName='" + userName + '\'' +
					", level='" + level + '\'' +
					", faceUrl='" + faceUrl + '\'' +
					", lastTime=" + lastTime +
					", checkCount=" + checkCount +
					", dataIsValid=" + dataIsValid +
					'}';
		}
	}
}
