/*
 * Parses a pushed vote message: the room id from the top level, and the vote's figures and
 * per-option results from its body. Missing keys read as zero. A missing body leaves every body
 * field at zero and the option list empty. Bad JSON is printed and leaves the fields as far as
 * they had been read. VoteOptionAdapter takes a positive pi as its new total and matches options
 * by oi.
 */
package com.youku.laifeng.module.roomwidgets.multilive.vote.message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.FastJsonTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteMessage {

    public long roomid;// 房间id
    // 以下字段来自body
    public int vi; // 投票id
    public int q; // 问题id
    public long u; // 消息由于用户行为引起时表示用户id
    public int pr; // 投票进度百分比
    public int pi; // 参加投票人数
    public int oq; // 相应选项的人数
    public List<VoteMessageOption> options = new ArrayList<VoteMessageOption>(); // 选项

    public VoteMessage(String message) {
        try {
            JSONObject msgObject = new JSONObject(message);
            roomid = msgObject.optLong("roomid");
            JSONObject body = msgObject.optJSONObject("body");
            if (body == null) {
                return;
            }
            vi = body.optInt("vi");
            q = body.optInt("q");
            u = body.optLong("u");
            pr = body.optInt("pr");
            pi = body.optInt("pi");
            oq = body.optInt("oq");
            JSONArray optionj = body.optJSONArray("options");
            if (optionj != null) {
                // The options array is turned back into text and passed to FastJsonTools to build
                // VoteMessageOption objects. Without the array, the empty list stays.
                options = FastJsonTools.deserializeList(optionj.toString(),
                        VoteMessageOption.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * One option's result. VoteOptionAdapter copies pc to the share and q to the vote count of the
     * option whose id equals oi.
     */
    public static class VoteMessageOption implements Serializable {
        public int oi;// 选项id
        public int pc;// 占总数的百分比
        public int q;// 数量
    }

    private static transient IpChange $ipChange;

    @Override
    public String toString() {
        // When $ipChange is set and AndroidInstantRuntime.support accepts this method's key, the
        // string comes from its ipc$dispatch. Otherwise the fields are listed directly.
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"20347")) {
            return (String)ipChange$.ipc$dispatch("20347", new Object[]{this});
        }
        return "VoteMessage{" +
                "roomid=" + roomid +
                ", vi=" + vi +
                ", q=" + q +
                ", u=" + u +
                ", pr=" + pr +
                ", pi=" + pi +
                ", oq=" + oq +
                ", options=" + options +
                '}';
    }
}
