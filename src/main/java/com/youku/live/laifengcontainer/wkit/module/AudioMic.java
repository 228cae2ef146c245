/*
 * Weex module whose open() shows one of three mic dialogs for a voice room, chosen from the
 * current user's roles and whether they hold a mic seat. open() reads the user info and mic array
 * from the widget engine's shared data. It caches the engine and user info in fields that isOnMic,
 * hideVoiceMicHighlight and clickUT then read, so those helpers depend on open() having filled
 * them. Each show method opens a new dialog only when none is showing, and clears the voice-mic
 * highlight first. A logged-out user is sent to login instead, and neither a dialog nor the
 * tracking event follows.
 */
package com.youku.live.laifengcontainer.wkit.module;

import android.app.Dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.MicArray;
import com.youku.live.laifengcontainer.wkit.ui.audio.helper.AudioDialogHelper;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.constants.VoiceMicRole;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import java.util.HashMap;

public class AudioMic extends WXModule {
    private static transient /* synthetic */ IpChange $ipChange = null;
    /**
     * Set by open() from engine data; isOnMic and hideVoiceMicHighlight read its user roles and
     * ytid and rely on open() having checked it for null.
     */
    private ActorRoomUserInfo mActorRoomUserInfo;
    private IEngineInstance mEngineInstance;
    /**
     * Last dialog opened by any show method; kept so that a second open() while it is visible does
     * not stack another dialog.
     */
    private Dialog mMicOperationDialog;

    @JSMethod
    public void open() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42606")) {
            ipChange.ipc$dispatch("42606", new Object[]{this});
        } else if (ServiceLocator.getService(ILogin.class).isLogin()) {
            // A null engine skips all dialog logic, but the tracking event below is still
            // attempted; clickUT handles a null cached engine.
            IEngineInstance widgetEngineInstance = WeexHelper.getWidgetEngineInstance(this);
            if (widgetEngineInstance != null) {
                this.mEngineInstance = widgetEngineInstance;
                this.mActorRoomUserInfo = (ActorRoomUserInfo) widgetEngineInstance.getData("DATA_GARBETO_ACTORUSERROOMINFO");
                if (this.mActorRoomUserInfo != null) {
                    // Managers who are not the compere always get the manager dialog, seated or
                    // not; the compere gets it only while holding a seat.
                    if (VoiceMicRole.isManagerAndNoCompere(this.mActorRoomUserInfo.user.roles)) {
                        showManagerDialog(WeexHelper.getWidgetEngineInstance(this), 0);
                    } else {
                        // 1-based seat number, or 0 when the user holds no seat; see isOnMic.
                        int micNo = isOnMic();
                        if (micNo > 0) {
                            if (VoiceMicRole.isCompere(this.mActorRoomUserInfo.user.roles)) {
                                showManagerDialog(WeexHelper.getWidgetEngineInstance(this), 0);
                            } else {
                                showTalkingDialog(WeexHelper.getWidgetEngineInstance(this), micNo);
                            }
                        } else {
                            // Reached only with micNo == 0, so the waiting dialog always
                            // receives 0.
                            showWaitingDialog(this.mEngineInstance, micNo);
                        }
                    }
                }
            }
            // Runs for every logged-in tap, even when no dialog was shown.
            clickUT();
        } else {
            ServiceLocator.getService(ILogin.class).login(this.mWXSDKInstance.getContext());
        }
    }

    private void showWaitingDialog(IEngineInstance engineInstance, int waitingMicNo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42609")) {
            ipChange.ipc$dispatch("42609", new Object[]{this, engineInstance, Integer.valueOf(waitingMicNo)});
        } else if (this.mMicOperationDialog == null || !this.mMicOperationDialog.isShowing()) {
            hideVoiceMicHighlight();
            this.mMicOperationDialog = AudioDialogHelper.showWaiting(engineInstance, waitingMicNo);
        }
    }

    private void showTalkingDialog(IEngineInstance engineInstance, int micNo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42615")) {
            ipChange.ipc$dispatch("42615", new Object[]{this, engineInstance, Integer.valueOf(micNo)});
        } else if (this.mMicOperationDialog == null || !this.mMicOperationDialog.isShowing()) {
            hideVoiceMicHighlight();
            this.mMicOperationDialog = AudioDialogHelper.showTalking(engineInstance, micNo);
        }
    }

    private void showManagerDialog(IEngineInstance engineInstance, int micNo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42619")) {
            ipChange.ipc$dispatch("42619", new Object[]{this, engineInstance, Integer.valueOf(micNo)});
        } else if (this.mMicOperationDialog == null || !this.mMicOperationDialog.isShowing()) {
            hideVoiceMicHighlight();
            this.mMicOperationDialog = AudioDialogHelper.showManager(engineInstance, micNo);
        }
    }

    /**
     * Publishes {"highlight": false} under the engine key "LFVoiceMicHighlightState" so that
     * listeners on that key turn the highlight off; only users with a manager role publish it.
     */
    private void hideVoiceMicHighlight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42623")) {
            ipChange.ipc$dispatch("42623", new Object[]{this});
            return;
        }
        IEngineInstance widgetEngineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (VoiceMicRole.isManager(this.mActorRoomUserInfo.user.roles) && widgetEngineInstance != null) {
            widgetEngineInstance.putData("LFVoiceMicHighlightState", new HashMap<String, Boolean>() {
                {
                    put("highlight", Boolean.valueOf(false));
                }
            });
        }
    }

    private void clickUT() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42625")) {
            ipChange.ipc$dispatch("42625", new Object[]{this});
            return;
        }
        // Room info is read from the engine data stored under the getLfRoomInfo API name; the
        // event is skipped unless room and anchor are both present.
        LaifengRoomInfoData garbetoRoomInfoData = this.mEngineInstance != null ? (LaifengRoomInfoData) this.mEngineInstance.getData("mtop.youku.laifeng.ilm.getLfRoomInfo") : null;
        if (garbetoRoomInfoData != null && garbetoRoomInfoData.room != null && garbetoRoomInfoData.anchor != null) {
            // The room id fills both roomid and liveid, and scm is sent as an empty string.
            UTEntity voiceAskForMicEntity = UTPageLiveRoom.getInstance().getVoiceAskForMicEntity(2101, new RoomParamsBuilder().setDirection("vplayer").setRoomid(NumberUtil.valueOf(garbetoRoomInfoData.room.id)).setLiveid(NumberUtil.valueOf(garbetoRoomInfoData.room.id)).setScreenid(NumberUtil.valueOf(garbetoRoomInfoData.room.screenId)).setScm("").setCustomParam("anchor-id", NumberUtil.valueOf(garbetoRoomInfoData.anchor.id)).build());
            ServiceLocator.getService(IUTService.class).send(voiceAskForMicEntity);
        }
    }

    /**
     * Scans the shared mic array for a seat whose anchorId equals the user's ytid and returns
     * index + 1, so index 0 gives 1 and index 3 gives 4; with no match it returns 0, and null
     * slots are skipped.
     */
    private int isOnMic() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42633")) {
            return ((Integer) ipChange.ipc$dispatch("42633", new Object[]{this})).intValue();
        }
        VoiceMicRoleModel[] micRoleModels = ((MicArray) this.mEngineInstance.getData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY")).getMicRoleModels();
        for (int i = 0; i < micRoleModels.length; i++) {
            VoiceMicRoleModel voiceMicRoleModel = micRoleModels[i];
            if (voiceMicRoleModel != null && voiceMicRoleModel.anchorId == this.mActorRoomUserInfo.user.ytid) {
                return i + 1;
            }
        }
        return 0;
    }
}
