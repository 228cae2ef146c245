/*
 * Builds and shows the three mic dialogs, and reads or writes the shared mic-application state,
 * all through values kept in the engine instance's data store. Each show method creates its dialog
 * from the engine's context and fills it with room info and room user info from the two private
 * lookups. It then sets the mic number where the dialog takes one, calls show, and returns the
 * dialog, or null when no engine is given. The waiting dialog and the apply-state accessors share
 * one AudioMicInfo object stored under a single key and change its fields in place. They only have
 * an effect while an AudioMicInfo is stored under that key.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.helper;

import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.AudioMicInfo;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.MicArray;
import com.youku.live.laifengcontainer.wkit.ui.audio.dialog.OnManagerMicDialog;
import com.youku.live.laifengcontainer.wkit.ui.audio.dialog.OnTalkingDialog;
import com.youku.live.laifengcontainer.wkit.ui.audio.dialog.OnWaitingMicDialog;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IEngineInstance;

import java.util.ArrayList;
import java.util.List;

public class AudioDialogHelper {

    /**
     * Along with room and user info, this gives the manager dialog the anchor IDs of the mic roles
     * in the stored MicArray, as strings; null slots are skipped, so three roles with the middle
     * one null give a two-entry list.
     */
    public static OnManagerMicDialog showManager(IEngineInstance engineInstance, int micNo) {
        if (engineInstance == null) {
            return null;
        }

        OnManagerMicDialog onManagerMicDialog = new OnManagerMicDialog(engineInstance.getContext(), engineInstance);
        LaifengRoomInfoData roomInfoData = getRoomInfo(engineInstance);
        if (roomInfoData != null) {
            onManagerMicDialog.setRoomInfo(roomInfoData);
        }

        // With no array stored, the on-mic list is never set, rather than being set to an empty
        // list.
        MicArray micArray = (MicArray) engineInstance.getData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY");
        if (micArray != null) {
            List<String> onMicGuests = new ArrayList<>();
            VoiceMicRoleModel[] micRoles = micArray.getMicRoleModels();
            for (int i = 0; i < micRoles.length; i++) {
                VoiceMicRoleModel roleModel = micRoles[i];
                if (roleModel != null) {
                    onMicGuests.add(String.valueOf(roleModel.anchorId));
                }
            }
            onManagerMicDialog.setOnMicUserList(onMicGuests);
        }

        // Room info and user info are each handed to the dialog only when the lookup found a
        // value, so a missing entry leaves the dialog's own default in place.
        ActorRoomUserInfo actorRoomUserInfo = getRoomUserInfo(engineInstance);
        if (actorRoomUserInfo != null) {
            onManagerMicDialog.setRoomUserInfo(actorRoomUserInfo);
        }

        onManagerMicDialog.setMicNo(micNo);
        onManagerMicDialog.show();

        return onManagerMicDialog;
    }

    public static OnTalkingDialog showTalking(IEngineInstance engineInstance, int micNo) {
        if (engineInstance == null) {
            return null;
        }
        // Fills the talking dialog with room and user info only, each set only when found.
        OnTalkingDialog talkingMicDialog = new OnTalkingDialog(engineInstance.getContext(), engineInstance);

        LaifengRoomInfoData roomInfoData = getRoomInfo(engineInstance);
        if (roomInfoData != null) {
            talkingMicDialog.setRoomInfo(roomInfoData);
        }

        ActorRoomUserInfo actorRoomUserInfo = getRoomUserInfo(engineInstance);
        if (actorRoomUserInfo != null) {
            talkingMicDialog.setRoomUserInfo(actorRoomUserInfo);
        }

        talkingMicDialog.show();

        return talkingMicDialog;
    }

    /**
     *
     * @param engineInstance 引擎实例
     * @param waitingMicNo 等待麦的号
     */
    public static OnWaitingMicDialog showWaiting(IEngineInstance engineInstance, int waitingMicNo) {
        // A null engine returns null before any dialog is created, so callers must check the
        // result before using it.
        if (engineInstance == null) {
            return null;
        }

        OnWaitingMicDialog onWaitingMicDialog = new OnWaitingMicDialog(engineInstance.getContext(), engineInstance);
        LaifengRoomInfoData roomInfoData = getRoomInfo(engineInstance);
        // Unlike the other two show methods, room info and user info are passed even when the
        // lookup returned null.
        onWaitingMicDialog.setRoomInfo(roomInfoData);

        ActorRoomUserInfo actorRoomUserInfo = getRoomUserInfo(engineInstance);
        onWaitingMicDialog.setRoomUserInfo(actorRoomUserInfo);

        onWaitingMicDialog.setMicNo(waitingMicNo);

        // 设置申请的麦号
        Object micInfoObj = engineInstance.getData("KEY_DATA_GARBETO_AUDIO_MIC_INFO");
        // Records the requested mic in the shared AudioMicInfo, so anything reading that object
        // later sees the same number the dialog was given; if no AudioMicInfo is stored, nothing
        // is recorded.
        if (micInfoObj instanceof AudioMicInfo) {
            AudioMicInfo micInfo = (AudioMicInfo) micInfoObj;
            micInfo.waitingMicNo = waitingMicNo;
        }

        onWaitingMicDialog.show();

        return onWaitingMicDialog;
    }

    /**
     * 获取房间信息
     */
    private static LaifengRoomInfoData getRoomInfo(IEngineInstance engineInstance) {
        if (engineInstance != null) {
            // Only a LaifengRoomInfoData is returned; any other object stored under this key, an
            // empty entry, or a null engine yields null.
            Object roomInfo = engineInstance.getData("mtop.youku.laifeng.ilm.getLfRoomInfo");
            if (roomInfo instanceof LaifengRoomInfoData) {
                return (LaifengRoomInfoData) roomInfo;
            }
        }
        return null;
    }

    /**
     * 获取房间用户信息
     */
    private static ActorRoomUserInfo getRoomUserInfo(IEngineInstance engineInstance) {
        if (engineInstance != null) {
            // A missing entry or a null engine yields null, which the show methods handle by
            // skipping or passing null.
            return (ActorRoomUserInfo) engineInstance.getData("DATA_GARBETO_ACTORUSERROOMINFO");
        }
        return null;
    }

    /**
     * 设置申请麦的状态
     * @param engineInstance 引擎实例
     * @param applyState 申请状态
     */
    public static void setApplyState(IEngineInstance engineInstance, int applyState) {
        // Writes the state into the shared AudioMicInfo in place; when none is stored the call
        // changes nothing and getApplyState keeps returning idle.
        Object micInfoObj = engineInstance.getData("KEY_DATA_GARBETO_AUDIO_MIC_INFO");
        if (micInfoObj instanceof AudioMicInfo) {
            AudioMicInfo micInfo = (AudioMicInfo) micInfoObj;
            micInfo.applyState = applyState;
        }
    }

    /**
     * 获取申请麦的状态
     * @param engineInstance 引擎实例
     * @return 申请的状态
     */
    public static int getApplyState(IEngineInstance engineInstance) {
        Object micInfoObj = engineInstance.getData("KEY_DATA_GARBETO_AUDIO_MIC_INFO");
        if (micInfoObj instanceof AudioMicInfo) {
            AudioMicInfo micInfo = (AudioMicInfo) micInfoObj;
            return micInfo.applyState;
        }
        // With no stored AudioMicInfo the state reads as APPLY_STATE_IDLE (0), the same value a
        // real idle state gives.
        return ApplyMicConstants.APPLY_STATE_IDLE;
    }
}
