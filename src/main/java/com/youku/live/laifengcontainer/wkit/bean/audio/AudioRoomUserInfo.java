/*
 * Mutable record of one audio-room participant, holding yid and ytid, a room ID, a roles value, a
 * mic number, a mute flag and a start time, plus two role checks.
 */
package com.youku.live.laifengcontainer.wkit.bean.audio;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AudioRoomUserInfo {
    private static transient IpChange $ipChange;
    public long yid;
    public long ytid;
    public String roomID;
    public int roles = 0;
    public int micNo = 0;
    public boolean mute = false;
    public long startTime = 0;

    public boolean isManager() {
        // When AndroidInstantRuntime reports that $ipChange handles this key, the call is
        // forwarded to it with this and its result is returned; otherwise the local body returns
        // false without reading roles.
        if (AndroidInstantRuntime.support($ipChange, "39206")) {
            return (boolean) $ipChange.ipc$dispatch("39206", new Object[]{this});
        }
        return false;
    }

    public boolean isOwner() {
        if (AndroidInstantRuntime.support($ipChange, "39215")) {
            return (boolean) $ipChange.ipc$dispatch("39215", new Object[]{this});
        }
        return false;
    }
}
