/*
 * Parses one vote chat message from a JSON string into read-only values: six integers from the
 * body and a breakdown for each option. All parsing happens once in the constructor, and the
 * getters only return what it stored, so an instance does not change after construction. If the
 * string is not valid JSON or has no body object, the integers stay 0, the option list stays empty
 * and the option array stays null.
 */
package com.youku.crazytogether.app.modules.livehouse.model.chatdata;

import com.youku.laifeng.baselib.support.model.chatdata.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteMessage extends MessageInfo {

	/**
	 * {"roomid":"","body":{"vi":1,"q":10,"u":10,
	 * "pr":2,"pi":10,"oq":100,
	 * "options":[{"oi":1,"q":10,"pc":10},{"oi":2,"q":20,"pc":20}]
	 * }
	 */
	public static final String VOTE_MSG = "vote";

	private static final String BODY_VI = "vi";
	private static final String BODY_Q = "q";
	private static final String BODY_U = "u";
	private static final String BODY_PR = "pr";
	private static final String BODY_PI = "pi";
	private static final String BODY_OQ = "oq";
	private static final String BODY_OPTIONS = "options";

	private static final String BODY_OPTIONS_OI = "oi";
	private static final String BODY_OPTIONS_Q = "q";
	private static final String BODY_OPTIONS_PC = "pc";

	/**
	 * Each of these six is read with optInt, so a key that is missing or not numeric leaves it at
	 * 0.
	 */
	private int vi;
	private int q;
	private int u;
	private int pr;
	private int pi;
	private int oq;

	/**
	 * Filled in the same loop as options, in the same order, with separate objects holding equal
	 * values. It is empty, not null, when nothing was parsed.
	 */
	private List<VoteOptions> voteOptionsList = new ArrayList<VoteOptions>();

	private VoteOptions[] options;
	
	/**
	 * A missing options key is treated as an empty array, and an entry that is not an object is
	 * treated as an empty object. For example, options [5, {"oi":2}] yields two entries: (0,0,0)
	 * and (2,0,0).
	 */
	public VoteMessage(String jsonStr){
		type = 34;
		JSONObject msg = null;
		try {
			msg = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (msg == null) {
			return;
		}
		
		mRoomId = msg.optString("roomid");
		mBody = msg.optJSONObject("body");
		
		if (mBody != null) {
			vi = mBody.optInt(BODY_VI);
			q = mBody.optInt(BODY_Q);
			u = mBody.optInt(BODY_U);
			pr = mBody.optInt(BODY_PR);
			pi = mBody.optInt(BODY_PI);
			oq = mBody.optInt(BODY_OQ);
			
			JSONArray op = mBody.optJSONArray(BODY_OPTIONS);
			if (op == null) {
				op = new JSONArray();
			}
			options = new VoteOptions[op.length()];
			for (int i = 0; i < op.length(); i++) {
				JSONObject tmp = op.optJSONObject(i);
				if (tmp == null) {
					tmp = new JSONObject();
				}
				
				options[i] = new VoteOptions(
										tmp.optInt(BODY_OPTIONS_OI),
										tmp.optInt(BODY_OPTIONS_Q),
										tmp.optInt(BODY_OPTIONS_PC));
				voteOptionsList.add(new VoteOptions(
						tmp.optInt(BODY_OPTIONS_OI),
						tmp.optInt(BODY_OPTIONS_Q),
						tmp.optInt(BODY_OPTIONS_PC)));
			}
		}
	}
	
	public int getVi() {
		return vi;
	}
	public int getQ() {
		return q;
	}
	
	public int getU() {
		return u;
	}
	
	public int getPr() {
		return pr;
	}

	public int getPi() {
		return pi;
	}

	public int getOq() {
		return oq;
	}

	/**
	 * Null when the constructor returned before reading the body; a zero-length array when the
	 * body had no options.
	 */
	public VoteOptions[] getOptions() {
		return options;
	}
	
	public List<VoteOptions> getVoteOptionsList(){
		return voteOptionsList;
	}
	
	/**
	 * An inner class rather than a static one, so creating one needs an enclosing VoteMessage; its
	 * three values are fixed at construction.
	 */
	public class VoteOptions{
		private int oi;
		private int q;
		private int pc;
		
		public VoteOptions(int oi, int q, int pc) {
			this.oi = oi;
			this.q = q;
			this.pc = pc;
		}
		public int getOi() {
			return oi;
		}
		public int getQ() {
			return q;
		}
		public int getPc() {
			return pc;
		}
	}
}
