/*
 * Parses a vote chat message of type 34 from a JSON string in its constructor: the room id, six
 * integer body fields (vi, q, u, pr, pi, oq) and an options array whose entries become VoteOptions
 * holding oi, q and pc. Each option is stored twice, once in the options array and once as a
 * separate VoteOptions object in voteOptionsList, with equal values. The getters return these
 * stored values, or forward to ipc$dispatch when $ipChange is set.
 */
package com.youku.laifeng.sdk.baselib.support.model.chatdata;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.a.a.a.a.a.a_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteMessage extends MessageInfo {
    public static transient volatile IpChange $ipChange = null;
    private static final String BODY_OPTIONS = "options";
    private static final String BODY_OPTIONS_OI = "oi";
    private static final String BODY_OPTIONS_PC = "pc";
    /**
     * Same key text as BODY_Q; both the body and each option object use "q".
     */
    private static final String BODY_OPTIONS_Q = "q";
    private static final String BODY_OQ = "oq";
    private static final String BODY_PI = "pi";
    private static final String BODY_PR = "pr";
    private static final String BODY_Q = "q";
    private static final String BODY_U = "u";
    private static final String BODY_VI = "vi";
    public static final String VOTE_MSG = "vote";
    /**
     * Stays null if the message has no body; with a body but no options key it becomes a
     * zero-length array.
     */
    private VoteOptions[] options;
    private int oq;
    private int pi;
    private int pr;
    private int q;
    private int u;
    private int vi;
    /**
     * Created with the object, so it is empty rather than null when parsing fails or the body is
     * missing.
     */
    private List<VoteOptions> voteOptionsList = new ArrayList();

    /**
     * Value holder set once by its constructor, with arguments in the order oi, q, pc; it has no
     * setters.
     */
    public class VoteOptions {
        public static transient volatile IpChange $ipChange = null;
        private int oi;
        private int pc;
        private int q;

        public VoteOptions(int oi, int q, int pc) {
            this.oi = oi;
            this.q = q;
            this.pc = pc;
        }

        public int getOi() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.oi;
            }
            return ((Number) ipChange.ipc$dispatch("getOi.()I", new Object[]{this})).intValue();
        }

        public int getQ() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.q;
            }
            return ((Number) ipChange.ipc$dispatch("getQ.()I", new Object[]{this})).intValue();
        }

        public int getPc() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.pc;
            }
            return ((Number) ipChange.ipc$dispatch("getPc.()I", new Object[]{this})).intValue();
        }
    }

    /**
     * Invalid JSON is passed to a_2.p and leaves every field at its default: ints 0, options null,
     * list empty.
     */
    public VoteMessage(String dataString) {
        this.type = 34;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(dataString);
        } catch (JSONException e) {
            a_2.p(e);
        }
        if (jsonObj != null) {
            this.mRoomId = jsonObj.optString("roomid");
            this.mBody = jsonObj.optJSONObject("body");
            if (this.mBody != null) {
                // optInt gives 0 when a key is absent or its value cannot be read as a number, so
                // missing fields read as 0.
                this.vi = this.mBody.optInt(BODY_VI);
                this.q = this.mBody.optInt("q");
                this.u = this.mBody.optInt("u");
                this.pr = this.mBody.optInt(BODY_PR);
                this.pi = this.mBody.optInt(BODY_PI);
                this.oq = this.mBody.optInt(BODY_OQ);
                JSONArray opts = this.mBody.optJSONArray("options");
                // Treating a missing array as empty makes the array size and the loop bound 0, so
                // options becomes a zero-length array instead of staying null.
                if (opts == null) {
                    opts = new JSONArray();
                }
                this.options = new VoteOptions[opts.length()];
                for (int i = 0; i < opts.length(); i++) {
                    // optJSONObject returns null for an entry that is not an object. Putting an
                    // empty object in its place turns it into a zero-valued option, so both
                    // collections keep one entry per array slot. Example: [{"oi":1,"q":2,"pc":5},
                    // 7] gives options (1,2,5) and (0,0,0).
                    JSONObject opt = opts.optJSONObject(i);
                    if (opt == null) {
                        opt = new JSONObject();
                    }
                    this.options[i] = new VoteOptions(opt.optInt(BODY_OPTIONS_OI), opt.optInt("q"), opt.optInt(BODY_OPTIONS_PC));
                    // A second, separate VoteOptions instance with the same values, so a change to
                    // how options are parsed has to be made on both lines.
                    this.voteOptionsList.add(new VoteOptions(opt.optInt("oi"), opt.optInt("q"), opt.optInt("pc")));
                }
            }
        }
    }

    public int getVi() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.vi;
        }
        return ((Number) ipChange.ipc$dispatch("getVi.()I", new Object[]{this})).intValue();
    }

    public int getQ() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.q;
        }
        return ((Number) ipChange.ipc$dispatch("getQ.()I", new Object[]{this})).intValue();
    }

    public int getU() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.u;
        }
        return ((Number) ipChange.ipc$dispatch("getU.()I", new Object[]{this})).intValue();
    }

    public int getPr() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.pr;
        }
        return ((Number) ipChange.ipc$dispatch("getPr.()I", new Object[]{this})).intValue();
    }

    public int getPi() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.pi;
        }
        return ((Number) ipChange.ipc$dispatch("getPi.()I", new Object[]{this})).intValue();
    }

    public int getOq() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.oq;
        }
        return ((Number) ipChange.ipc$dispatch("getOq.()I", new Object[]{this})).intValue();
    }

    /**
     * Returns the internal array itself, so callers can replace its elements.
     */
    public VoteOptions[] getOptions() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.options;
        }
        return (VoteOptions[]) ipChange.ipc$dispatch("getOptions.()[Lcom/youku/laifeng/sdk/baselib/support/model/chatdata/VoteMessage$VoteOptions;", new Object[]{this});
    }

    /**
     * Returns the internal list, not a copy.
     */
    public List<VoteOptions> getVoteOptionsList() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.voteOptionsList;
        }
        return (List) ipChange.ipc$dispatch("getVoteOptionsList.()Ljava/util/List;", new Object[]{this});
    }
}
