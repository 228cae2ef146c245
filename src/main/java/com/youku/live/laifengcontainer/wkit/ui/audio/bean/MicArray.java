/*
 * Keeps nine mic-seat role models, one per slot; updateMic fills or empties slots from Mcs
 * entries, and clearMic empties all of them.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.bean;

import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.Mcs;

import java.util.List;

public class MicArray {

    private static final int MAX_MIC_COUNT = 9;

    private VoiceMicRoleModel[] mMicRoleModels = new VoiceMicRoleModel[MAX_MIC_COUNT];


    public void updateMic(List<Mcs> audios) {
        // A null or empty list returns early and clears nothing.
        if (audios == null || audios.size() == 0) {
            return;
        }

        for (Mcs mcs : audios) {
            long anchorId = mcs.mu.ytid;
            // Seat numbers are 1-based and must be 1..9, e.g. mn 3 goes to slot 2; anything
            // outside that range throws ArrayIndexOutOfBoundsException.
            int index = (int)(mcs.ms.mn - 1);
            VoiceMicRoleModel roleModel = new VoiceMicRoleModel(index);
            if (anchorId > 0) {
                roleModel.anchorId = mcs.mu.ytid;
                roleModel.nickname = mcs.mu.n;
                roleModel.faceUrl = mcs.mu.f;
                roleModel.realPerson = mcs.mu.realPerson;
                // Slot 0 gets 0x0100, others 0x0001.
                roleModel.role = index == 0 ? 0x0100 : 0x0001;
                roleModel.isMute = mcs.ms.mute == 1;
                mMicRoleModels[index] = roleModel;
            }
            else {
                // A non-positive id empties that seat; seats absent from the list keep their old
                // model.
                mMicRoleModels[index] = null;
            }
        }
    }

    public void clearMic() {
        for (int i = 0; i < MAX_MIC_COUNT; i++) {
            mMicRoleModels[i] = null;
        }
    }

    public VoiceMicRoleModel[] getMicRoleModels() {
        return mMicRoleModels;
    }
}
