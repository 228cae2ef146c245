/*
 * Answers two questions about a user in a voice room. isOnMic reads the mic array and the room
 * user info from the engine instance's data store. It returns the 1-based seat the current user
 * occupies, or 0 when either piece of data is missing or the user is not seated. isAnchor compares
 * a given id with the signed-in account from the IUser service.
 */
package com.youku.live.laifengcontainer.wkit.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.IUser;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.MicArray;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;
import com.youku.live.widgets.protocol.IEngineInstance;

public class MicUtil {
    private static transient IpChange $ipChange;

    public static int isOnMic(IEngineInstance iEngineInstance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41317")) {
            return ((Integer) ipChange.ipc$dispatch("41317", new Object[]{iEngineInstance})).intValue();
        }
        // Missing mic data counts as not on mic.
        MicArray micArray = (MicArray) iEngineInstance.getData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY");
        if (micArray == null) {
            return 0;
        }
        return isOnMic(iEngineInstance, micArray.getMicRoleModels());
    }

    private static int isOnMic(IEngineInstance iEngineInstance, VoiceMicRoleModel[] voiceMicRoleModelArr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41320")) {
            return ((Integer) ipChange.ipc$dispatch("41320", new Object[]{iEngineInstance, voiceMicRoleModelArr})).intValue();
        } else if (voiceMicRoleModelArr == null) {
            return 0;
        } else {
            ActorRoomUserInfo actorRoomUserInfo = (ActorRoomUserInfo) iEngineInstance.getData("DATA_GARBETO_ACTORUSERROOMINFO");
            // Without room user info, or without its user, no seat can match, so 0 is returned.
            if (!(actorRoomUserInfo == null || actorRoomUserInfo.user == null)) {
                for (int i = 0; i < voiceMicRoleModelArr.length; i++) {
                    VoiceMicRoleModel voiceMicRoleModel = voiceMicRoleModelArr[i];
                    // Seats are scanned in order and null seats are skipped; the first seat whose
                    // anchorId equals the user's ytid wins. For example, a match at index 2
                    // returns 3, so 0 is left to mean that no seat was found.
                    if (voiceMicRoleModel != null && voiceMicRoleModel.anchorId == actorRoomUserInfo.user.ytid) {
                        return i + 1;
                    }
                }
            }
            return 0;
        }
    }

    public static boolean isAnchor(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41324")) {
            return ((Boolean) ipChange.ipc$dispatch("41324", new Object[]{userId})).booleanValue();
        } else if (TextUtils.isEmpty(userId)) {
            return false;
        } else {
            IUser iUser = Dsl.getService(IUser.class);
            // True only when userId is non-empty, the IUser service exists and its getId() equals
            // userId. For example, "123" against a signed-in id "123" gives true, and any id gives
            // false when there is no service.
            if (iUser == null || !userId.equals(iUser.getId())) {
                return false;
            }
            return true;
        }
    }
}
