/*
 * Serializable sign-in record that holds numeric counters, day and month lists of SignInfo entries
 * and a calendar string array. It inherits the base feed fields. SignInfo is the per-user entry
 * held in those lists.
 */
package com.youku.crazytogether.app.modules.ugc.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FansWallSignInObject extends BaseFansWallInfo implements Serializable {

    public int dr, mr, dc, mcc, mc, lc;
    public long cd, timestamp;
    /**
     * Both lists start null, so readers must check them before iterating.
     */
    public List<SignInfo> day, month;
    public String[] calendar;

    public FansWallSignInObject() {
    }

    public FansWallSignInObject(JSONObject jsonObj) {
    }

    @Override
    public String toString() {
        // calendar goes through Arrays.toString, so its elements are printed rather than the
        // array's identity, and a null array prints "null".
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

	public static class SignInfo implements Serializable {
		public int checkCount;
		public String faceUrl;
		public long lastTime;
		public String level;
		public String userId;
		public String userName;
		public int role;
		/**
		 * Defaults to true. The boolean constructor sets it when the entry is created.
		 */
		public boolean dataIsValid = true;

		public SignInfo() {
		}

		public SignInfo(boolean dataIsValid) {
			this.dataIsValid = dataIsValid;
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
