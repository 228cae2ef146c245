/*
 * Hosts a voice-room seat grid (VoiceMic) inside a FrameLayout on a Weex page and keeps it in sync
 * with live-room data. After the host view is created, a posted init registers the component as a
 * handler for several engine data keys and subscribes it on EventBus; destroy removes both. Room
 * id, anchor id, screen id and user roles arrive through onDataChanged and are kept in fields that
 * later requests, alarms and tracking read. A new mic array is copied into mMicRoleModels, then a
 * microphone-info request merges hats and charm into those models by anchorId and pushes them to
 * the view. IM push events update hats, charm, voice waves and the apply highlight, and seat
 * clicks lead to login, a mic apply, dialogs or gifting, depending on the user's roles.
 */
package com.youku.live.laifengcontainer.wkit.component.voicemic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;
import com.youku.live.dsl.json.IDeserialize;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetError;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.laifengcontainer.wkit.bean.event.OnMicEvent;
import com.youku.live.laifengcontainer.wkit.bean.event.VoiceWaveEvent;
import com.youku.live.laifengcontainer.wkit.bean.mtop.LaifengMicrophoneInfo;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.laifengcontainer.wkit.plugin.GiftPlugin;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.MicArray;
import com.youku.live.laifengcontainer.wkit.ui.audio.helper.AudioDialogHelper;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.VoiceMic;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.VoiceMicItemView;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.VoiceMicWidgetOneEight;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.constants.RoomType;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.constants.VoiceMicRole;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.PlayerWidgetTrustData;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;
import com.youku.live.laifengcontainer.wkit.utils.MicUtil;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.helper.AudioRoomReporter;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.MicrophoneInfo;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.livesdk.wkit.widget.LiveWeexWidget;
import com.youku.live.livesdk.wkit.widget.view.WeexWidgetView;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IPlugin;
import com.youku.live.widgets.protocol.IWidget;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceMicComponent extends ProxyWXComponent<FrameLayout>
        implements IDataHandler {

    /**
     * When AndroidInstantRuntime reports support for a method's key, that method passes its
     * arguments to this dispatcher and returns the dispatcher's result instead of running its own
     * body; each anonymous class below keeps its own field of this kind.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "VoiceMicComponent";
    /**
     * The mtop API name that applyMic uses to request a seat.
     */
    private static final String MTOP_APPLY_MIC_URL
            = "mtop.youku.laifeng.live.center.audio.mic.apply";

    /**
     * The seat view created in initComponentHostView; callbacks check it for null before they
     * touch it.
     */
    private VoiceMic mVoiceMic;
    /**
     * The latest room-user info from the engine, whose user.roles decide what a seat click does
     * and whether the apply highlight is shown. It stays null until DATA_GARBETO_ACTORUSERROOMINFO
     * arrives, and until then clicks on empty seats are ignored.
     */
    private ActorRoomUserInfo mActorRoomUserInfo;
    private VoiceMicWidgetOneEight mVoiceWidgetOneEight;
    /**
     * The room id from "dagoLiveIdProp"; it is sent with microphone-info and apply requests and
     * goes into alarms and tracking.
     */
    private String mRoomId;
    /**
     * The screen id from room info, used only in alarm and tracking parameters.
     */
    private String mScreenId;
    /**
     * Set by destroy so that the init posted from initComponentHostView does not register anything
     * once the component is gone.
     */
    private boolean mDestroyed = false;


    public VoiceMicComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public VoiceMicComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Builds the host FrameLayout with the VoiceMic view as its child and posts init on that
     * layout, so data-handler and EventBus registration run on a later main-thread pass after the
     * view exists. If destroy has already run by then, the posted task returns without
     * registering.
     */
    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        if (AndroidInstantRuntime.support($ipChange, "39927")) {
            return (FrameLayout) $ipChange.ipc$dispatch("39927", new Object[]{this, context});
        }
        // Marks the shared reporter with widget type 1 before the host-view timing is reported in
        // onHostViewInitialized.
        AudioRoomReporter.getInstance().setWidgetType(1);

        mVoiceMic = new VoiceMic(context, mOnMicClickListener);

        FrameLayout layout = new FrameLayout(context);
        layout.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "39746")) {
                    $ipChange.ipc$dispatch("39746", new Object[]{this});
                    return;
                }
                if (mDestroyed) {
                    return;
                }
                init();
            }
        });
        layout.addView(mVoiceMic.getView());
        LogUtil.i(TAG, "voice mic component added.");
        return layout;
    }

    /**
     * After the base class finishes, records the current time as the host-view-initialized time on
     * the shared reporter and sends the report.
     */
    @Override
    protected void onHostViewInitialized(FrameLayout host) {
        if (AndroidInstantRuntime.support($ipChange, "39947")) {
            $ipChange.ipc$dispatch("39947", new Object[]{this, host});
            return;
        }
        super.onHostViewInitialized(host);
        AudioRoomReporter.getInstance().setHostViewInitializedTime(System.currentTimeMillis()).report();
    }

    private int initMicMode() {
        if (AndroidInstantRuntime.support($ipChange, "39966")) {
            return (Integer) $ipChange.ipc$dispatch("39966", new Object[]{this});
        }
        try {
            Object data = WeexHelper.getWidgetEngineInstance(this).getData("LiveFullInfo.Widget.Player.TrustData");
            if (data instanceof JSON) {
                JSON jsonData = (JSON) data;
                PlayerWidgetTrustData trustData = jsonData.toJavaObject(PlayerWidgetTrustData.class);
                return trustData.micMode;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Sets mDestroyed so that a pending posted init is skipped. It then removes the data handlers
     * added in initWithLiveSDK and unregisters from EventBus.
     */
    @Override
    public void destroy() {
        if (AndroidInstantRuntime.support($ipChange, "39970")) {
            $ipChange.ipc$dispatch("39970", new Object[]{this});
            return;
        }
        super.destroy();
        mDestroyed = true;
        releaseWithLiveSDK();
        EventBusHelper.unregister(this);
    }

    /**
     * Data handlers are added first, then the EventBus subscription that delivers the
     * onEventMainThread methods below.
     */
    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "39971")) {
            $ipChange.ipc$dispatch("39971", new Object[]{this});
            return;
        }
        initWithLiveSDK();
        EventBusHelper.register(this);
    }

    /**
     * Registers this component for six engine data keys, each routed by onDataChanged, and marks
     * the room as audio. When no engine instance is found, nothing is registered or published. The
     * key list has to match the one removed in releaseWithLiveSDK.
     */
    private void initWithLiveSDK() {
        if (AndroidInstantRuntime.support($ipChange, "39976")) {
            $ipChange.ipc$dispatch("39976", new Object[]{this});
            return;
        }
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            engineInstance.addDataHandler("dagoLiveIdProp", this);
            engineInstance.addDataHandler("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY", this);
            engineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engineInstance.addDataHandler("DATA_GARBETO_ACTORUSERROOMINFO", this);
            engineInstance.addDataHandler("DATA_KEY_GARBETO_ROOM_EXIT", this);
            engineInstance.addDataHandler("LiveFullInfo.Widget.Player.TrustData", this);

            // Publishes the audio room type so other widgets reading "DATA_KEY_GARBETO_ROOM_TYPE"
            // see this as an audio room.
            engineInstance.putData("DATA_KEY_GARBETO_ROOM_TYPE", RoomType.AUDIO);
            LogUtil.d("RoomType", "putData RoomType.AUDIO");
        }
    }

    /**
     * Removes the same six handlers that initWithLiveSDK added; with a null engine instance it
     * does nothing.
     */
    private void releaseWithLiveSDK() {
        if (AndroidInstantRuntime.support($ipChange, "39977")) {
            $ipChange.ipc$dispatch("39977", new Object[]{this});
            return;
        }
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            engineInstance.removeDataHandler("dagoLiveIdProp", this);
            engineInstance.removeDataHandler("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY", this);
            engineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engineInstance.removeDataHandler("DATA_GARBETO_ACTORUSERROOMINFO", this);
            engineInstance.removeDataHandler("DATA_KEY_GARBETO_ROOM_EXIT", this);
            engineInstance.removeDataHandler("LiveFullInfo.Widget.Player.TrustData", this);
        }
    }

    /**
     * Routes by key to the handlers below and ignores data of an unexpected type for each key. The
     * room id ("dagoLiveIdProp") and the room info ("getLfRoomInfo") arrive as separate updates,
     * so mRoomId is set separately from mAnchorId and mScreenId.
     */
    @Override
    public void onDataChanged(String key, Object data, Object formerData) {
        if (AndroidInstantRuntime.support($ipChange, "39978")) {
            $ipChange.ipc$dispatch("39978", new Object[]{this, key, data, formerData});
            return;
        }
        if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {
            if (data instanceof LaifengRoomInfoData) {
                onChangeRoomEnd((LaifengRoomInfoData) data);
            }
        } else if ("dagoLiveIdProp".equals(key)) {
            if (data instanceof String) {
                onChangeRoomBegin(((String) data));
            }
        } else if ("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY".equals(key)) {
            if (data instanceof MicArray) {
                onMicArrayChanged(((MicArray) data));
            }
        } else if ("DATA_GARBETO_ACTORUSERROOMINFO".equals(key)) {
            if (data instanceof ActorRoomUserInfo) {
                onChangeUserInfo(((ActorRoomUserInfo) data));
            }
        } else if ("LiveFullInfo.Widget.Player.TrustData".equals(key)) {
            try {
                if (data instanceof JSON) {
                    JSON jsonData = (JSON) data;
                    PlayerWidgetTrustData trustData = jsonData.toJavaObject(PlayerWidgetTrustData.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the info and republishes the user's roles under "LFVoiceRoomExpandInfoKey" as a map
     * with the single key "userRoles", so other widgets on the engine can read them. Nothing is
     * published when the data or the engine is null.
     */
    private void onChangeUserInfo(ActorRoomUserInfo data) {
        if (AndroidInstantRuntime.support($ipChange, "39999")) {
            $ipChange.ipc$dispatch("39999", new Object[]{this, data});
            return;
        }
        LogUtil.i(TAG, "onChangeUserInfo: " + data);
        mActorRoomUserInfo = data;
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null && mActorRoomUserInfo != null) {
            engineInstance.putData("LFVoiceRoomExpandInfoKey", new HashMap<String, Integer>() {
                {
                    put("userRoles", mActorRoomUserInfo.user.roles);
                }
            });
        }
    }

    /**
     * Copies the incoming seat models into mMicRoleModels, then on the main thread requests hat
     * and charm info for mRoomId, whose response is merged into those models. arraycopy copies
     * references, so changeData later changes the same model objects that the MicArray holds.
     */
    private void onMicArrayChanged(MicArray data) {
        if (AndroidInstantRuntime.support($ipChange, "40016")) {
            $ipChange.ipc$dispatch("40016", new Object[]{this, data});
            return;
        }
        LogUtil.i(TAG, "onMicArrayChanged: " + data.getMicRoleModels().length);
        VoiceMicRoleModel[] models = data.getMicRoleModels();
        // Copies mMicRoleModels.length (MAX_MIC_COUNT, nine) references from the start of models.
        System.arraycopy(models, 0, mMicRoleModels, 0, mMicRoleModels.length);
        WeexHelper.getWidgetEngineInstance(this).runOnMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "39662")) {
                    $ipChange.ipc$dispatch("39662", new Object[]{this});
                    return;
                }
                // The request is sent only once the seat view exists, because its response is
                // applied to mVoiceMic.
                if (mVoiceMic != null) {
                    reqMicrophoneInfo(mRoomId);
                }
            }
        });
    }

    /**
     * Only records the room id; the microphone-info request waits for the next mic-array update.
     */
    private void onChangeRoomBegin(String data) {
        if (AndroidInstantRuntime.support($ipChange, "40022")) {
            $ipChange.ipc$dispatch("40022", new Object[]{this, data});
            return;
        }
        LogUtil.i(TAG, "onChangeRoomBegin: " + data);
        mRoomId = data;
    }

    /**
     * Stores the anchor and screen ids as strings for tracking and alarms. If the room info or its
     * anchor is null, mAnchorId becomes empty and mScreenId keeps its earlier value.
     */
    private void onChangeRoomEnd(LaifengRoomInfoData data) {
        if (AndroidInstantRuntime.support($ipChange, "40025")) {
            $ipChange.ipc$dispatch("40025", new Object[]{this, data});
            return;
        }
        if (data != null && data.anchor != null) {
            LogUtil.i(TAG, "onChangeRoomEnd: " + data.anchor.id);
            mAnchorId = NumberUtil.valueOf(data.anchor.id);
            mScreenId = NumberUtil.valueOf(data.room.screenId);
        } else {
            LogUtil.i(TAG, "onChangeRoomEnd， anchor id : ");
            mAnchorId = "";
        }
    }

    /**
     * The number of seat slots held in mMicRoleModels.
     */
    private static final int MAX_MIC_COUNT = 9;
    /**
     * Shared seat state: onMicArrayChanged fills it, changeData changes it in place, and it is
     * handed to mVoiceMic.update. Entries may be null and are then skipped.
     */
    private VoiceMicRoleModel[] mMicRoleModels = new VoiceMicRoleModel[MAX_MIC_COUNT];

    /**
     * Sends an mtop request (version 1.0) for hat and charm data, with roomId as the only
     * parameter. When it finishes, the raw source is deserialized into LaifengMicrophoneInfo,
     * merged through changeData and shown. A null request means nothing is sent. On an error a
     * live alarm carrying the room and screen ids is raised, and the view is left as it is.
     */
    private void reqMicrophoneInfo(final String roomId) {
        if (AndroidInstantRuntime.support($ipChange, "40028")) {
            $ipChange.ipc$dispatch("40028", new Object[]{this, roomId});
            return;
        }
        INetRequest iNetRequest = Dsl.getService(INetClient.class).createRequestWithMTop("mtop.youku.live.lf.microphone.info.init", "1.0", new HashMap<String, String>() {
            {
                put("roomId", roomId);
            }
        }, false, false);
        if (iNetRequest != null) {
            iNetRequest.async(new INetCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onFinish(INetResponse iNetResponse) {
                    if (AndroidInstantRuntime.support($ipChange, "39825")) {
                        $ipChange.ipc$dispatch("39825", new Object[]{this, iNetResponse});
                        return;
                    }
                    if (iNetResponse != null) {
                        LogUtil.i(TAG, "reqMicrophoneInfo onSuccess: " + iNetResponse.getSource());
                        LaifengMicrophoneInfo info = Dsl.getService(IDeserialize.class).deserialize(iNetResponse.getSource(), LaifengMicrophoneInfo.class);
                        if (info != null && mVoiceMic != null) {
                            mVoiceMic.update(changeData(info.data));
                        }
                    }
                }
            }, new INetError() {
                private static transient IpChange $ipChange;

                @Override
                public void onError(String errorMsg) {
                    if (AndroidInstantRuntime.support($ipChange, "39909")) {
                        $ipChange.ipc$dispatch("39909", new Object[]{this, errorMsg});
                        return;
                    }
                    Map<String, String> alarmArg = new HashMap<>();
                    alarmArg.put("liveid", mRoomId);
                    alarmArg.put("screenid", mScreenId);
                    Dsl.getService(ILiveAlarm.class).alarm("garbeto-audioLive-API", "1001", "语音直播间魅力值请求失败.", alarmArg);
                }
            });
        }
    }

    /**
     * Merges server data into mMicRoleModels by matching anchorId. Each matching hatConfig entry
     * sets the hat type, url and icon url, and each matching userCharm entry sets the charm.
     * Example: a seat with anchorId 42 and userCharm [{anchorId 42, charm 300}] ends with charm
     * 300; if several entries share that id, the last one wins. With null data the array comes
     * back unchanged. The same array instance is returned, not a copy.
     */
    private VoiceMicRoleModel[] changeData(MicrophoneInfo data) {
        if (AndroidInstantRuntime.support($ipChange, "40034")) {
            return (VoiceMicRoleModel[]) $ipChange.ipc$dispatch("40034", new Object[]{this, data});
        }
        if (data != null) {
            for (VoiceMicRoleModel model : mMicRoleModels) {
                if (model != null) {
                    if (data.hatConfig != null && !data.hatConfig.isEmpty()) {
                        for (MicrophoneInfo.HatConfig config : data.hatConfig) {
                            if (model.anchorId == config.anchorId) {
                                model.hatType = config.hatType;
                                model.hatUrl = config.hatUrl;
                                model.hatIconUrl = config.hatIconUrl;
                            }
                        }
                    }
                    if (data.userCharm != null && !data.userCharm.isEmpty()) {
                        for (MicrophoneInfo.UserCharm config : data.userCharm) {
                            if (model.anchorId == config.anchorId) {
                                model.charm = config.charm;
                            }
                        }
                    }
                }
            }
        }
        return mMicRoleModels;
    }

    /**
     * The seat-click listener handed to VoiceMic. Seat numbers passed to dialogs, requests and
     * gifting are model.position + 1, so position 0 is mic 1.
     */
    private VoiceMicItemView.OnMicClickListener mOnMicClickListener
            = new VoiceMicItemView.OnMicClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View view, final VoiceMicRoleModel model) {
            if (AndroidInstantRuntime.support($ipChange, "39768")) {
                $ipChange.ipc$dispatch("39768", new Object[]{this, view, model});
                return;
            }
            // A user who is not logged in is sent to login, and the click stops there without a
            // tracking event.
            if (!ServiceLocator.getService(ILogin.class).isLogin()) {
                ServiceLocator.getService(ILogin.class).login(getContext());
                return;
            }

            if (model == null) {
                return;
            }
            LogUtil.i(TAG, "role: " + model.role
                    + ", mGroup: " + model.getGroupId()
                    + ", positionId: " + model.position
            );

            // Empty seat
            if (model.role == -1) {
                // Without room-user info the roles can't be checked, so the click is ignored and
                // not tracked.
                if (mActorRoomUserInfo == null) {
                    return;
                }
                // MicUtil reports the current user's mic state; a value above zero is treated as
                // the user already being on a mic.
                int onMic = MicUtil.isOnMic(WeexHelper.getWidgetEngineInstance(VoiceMicComponent.this));
                // A manager who is not a compere gets the manager dialog when already on a mic;
                // otherwise they apply directly for the clicked seat.
                if (VoiceMicRole.isManagerAndNoCompere(mActorRoomUserInfo.user.roles)) {
                    if (onMic > 0) {
                        AudioDialogHelper.showManager(WeexHelper.getWidgetEngineInstance(VoiceMicComponent.this), model.position + 1);
                    } else {
                        applyMic(mRoomId, model.position + 1);
                    }
                } else if (onMic > 0) {
                    // A user already on a mic gets the manager dialog if they are a compere, and
                    // the talking dialog otherwise.
                    if (VoiceMicRole.isCompere(mActorRoomUserInfo.user.roles)) {
                        AudioDialogHelper.showManager(WeexHelper.getWidgetEngineInstance(VoiceMicComponent.this), model.position + 1);
                    } else {
                        AudioDialogHelper.showTalking(WeexHelper.getWidgetEngineInstance(VoiceMicComponent.this), model.position + 1);
                    }
                } else if (model.position == 0 && !VoiceMicRole.isCompere(mActorRoomUserInfo.user.roles)) {
                    // Position 0 (mic 1) is kept for comperes, so any other user gets a toast
                    // pointing them to the guest seats.
                    ToastUtil.showToast(getContext(), "您暂无主持权限，请点击嘉宾位申请上麦");
                } else {
                    // In every other empty-seat case, the waiting dialog opens for that seat
                    // number.
                    AudioDialogHelper.showWaiting(WeexHelper.getWidgetEngineInstance(VoiceMicComponent.this), model.position + 1);
                }

            } else if (UserInfo.getInstance().getUserInfo().getId().equals(model.anchorId + "")) {
                // Clicking one's own occupied seat, found by comparing the logged-in user id with
                // anchorId as text, opens the talking dialog.
                AudioDialogHelper.showTalking(WeexHelper.getWidgetEngineInstance(VoiceMicComponent.this), model.position + 1);
            } else if (mActorRoomUserInfo != null && VoiceMicRole.isOwner(mActorRoomUserInfo.user.roles)) {
                // A room owner gets the manager dialog for anyone else's seat.
                AudioDialogHelper.showManager(WeexHelper.getWidgetEngineInstance(VoiceMicComponent.this), model.position + 1);
            } else {
                // Any other user clicking an occupied seat opens gifting to that seat's anchor.
                openGift(model.anchorId, model.position + 1);
            }

            // Passes the zero-based position; clickSeatUT adds one. The early returns above skip
            // this call.
            clickSeatUT(model.position);
        }

        @Override
        public void onBossClick() {
            if (AndroidInstantRuntime.support($ipChange, "39774")) {
                $ipChange.ipc$dispatch("39774", new Object[]{this});
            }
        }
    };

    /**
     * Applies for mic micNo (one-based) in roomID with switcher "1". Only a response whose retCode
     * is "SUCCESS" posts an OnMicEvent carrying the seat number on EventBus. No error callback is
     * passed, so a failed request posts nothing.
     */
    private void applyMic(final String roomID, final int micNo) {
        if (AndroidInstantRuntime.support($ipChange, "40042")) {
            $ipChange.ipc$dispatch("40042", new Object[]{this, roomID, micNo});
            return;
        }
        INetRequest iNetRequest = Dsl.getService(INetClient.class).createRequestWithMTop(MTOP_APPLY_MIC_URL, "1.0", new HashMap<String, String>() {
            {
                put("roomId", roomID);
                put("micNo", micNo + "");
                put("switcher", "1");
            }
        }, false, false);
        if (iNetRequest != null) {
            iNetRequest.async(new INetCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onFinish(INetResponse iNetResponse) {
                    if (AndroidInstantRuntime.support($ipChange, "39796")) {
                        $ipChange.ipc$dispatch("39796", new Object[]{this, iNetResponse});
                        return;
                    }
                    if (iNetResponse != null && "SUCCESS".equals(iNetResponse.getRetCode())) {
                        LogUtil.i(TAG, "apply mic onSuccess: " + iNetResponse.getSource());
                        EventBus.getDefault().post(new OnMicEvent(micNo));
                    }
                }
            });
        }
    }

    /**
     * The anchor id string from room info, sent as "anchor-id" in seat tracking. It is empty when
     * the room info had no anchor, and null before any room info arrives.
     */
    private String mAnchorId;

    /**
     * Handles an IM mic-order change. It parses responseArgs as JSON, reads body.ext.acts[0].act
     * and, when that value is "USER_APPLY", asks for the apply highlight. Example:
     * {"body":{"ext":{"acts":[{"act":"USER_APPLY"}]}}} triggers the highlight. A missing ext is
     * logged and ignored; other malformed payloads throw inside the try and are only printed.
     */
    public void onEventMainThread(ImDownEvents.LiveHouseMicOrderChangeEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "40045")) {
            $ipChange.ipc$dispatch("40045", new Object[]{this, event});
            return;
        }
        String response = event.responseArgs;
        LogUtil.d(TAG, "MicOrderChangeEvent: " + response);
        try {
            JSONObject body = new JSONObject(response);
            JSONObject ext = body.optJSONObject("body").optJSONObject("ext");
            if (ext == null) {
                LogUtil.e(TAG, "MicOrderChangeEvent: ext is null");
                return;
            }
            JSONArray array = ext.optJSONArray("acts");
            String act = array.optJSONObject(0).getString("act");
            if (act.equals("USER_APPLY")) {
                showVoiceMicHighlight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes {"highlight": true} under "LFVoiceMicHighlightState" only when the current user's
     * roles count as manager and an engine instance exists.
     */
    private void showVoiceMicHighlight() {
        if (AndroidInstantRuntime.support($ipChange, "40048")) {
            $ipChange.ipc$dispatch("40048", new Object[]{this});
            return;
        }
        if (VoiceMicRole.isManager(mActorRoomUserInfo.user.roles)) {
            IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
            if (engineInstance != null) {
                engineInstance.putData("LFVoiceMicHighlightState", new HashMap<String, Boolean>() {
                    {
                        put("highlight", true);
                    }
                });
            }
        }
    }

    /**
     * Handles a hat-change push. The body.hatConfig string is deserialized into a HatConfig list
     * and passed straight to mVoiceMic.updateHat, which leaves mMicRoleModels untouched.
     */
    public void onEventMainThread(ImDownEvents.UserHatChangeEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "40071")) {
            $ipChange.ipc$dispatch("40071", new Object[]{this, event});
            return;
        }
        String args = event.responseArgs;
        LogUtil.d(TAG, "UserHatChangeEvent: " + args);
        try {
            JSONObject object = new JSONObject(args);
            JSONObject body = object.optJSONObject("body");
            List<MicrophoneInfo.HatConfig> hatConfig = FastJsonTools.deserializeList(body.getString("hatConfig"), MicrophoneInfo.HatConfig.class);

            if (mVoiceMic != null) {
                mVoiceMic.updateHat(hatConfig);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a charm push. Each object in body.userCharm is deserialized on its own and applied
     * with one updateCharm call per entry; an absent or empty array changes nothing.
     */
    public void onEventMainThread(ImDownEvents.UserCharmChangeEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "40086")) {
            $ipChange.ipc$dispatch("40086", new Object[]{this, event});
            return;
        }
        String args = event.responseArgs;
        LogUtil.d(TAG, "UserCharmChangeEvent: " + args);
        try {
            JSONObject object = new JSONObject(args);
            JSONObject body = object.optJSONObject("body");
            JSONArray userCharmArray = body.optJSONArray("userCharm");
            if (userCharmArray != null && userCharmArray.length() > 0) {
                for (int i = 0; i < userCharmArray.length(); i++) {
                    JSONObject jsonObject = userCharmArray.optJSONObject(i);
                    MicrophoneInfo.UserCharm charm = FastJsonTools.deserialize(jsonObject.toString(), MicrophoneInfo.UserCharm.class);
                    if (mVoiceMic != null) {
                        mVoiceMic.updateCharm(charm);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles voice activity. A ytid of zero or below stands for the local user, so the logged-in
     * user's id is used instead; for example ytid "0" resolves to the current user's id. The
     * resolved id and the saying flag then go to updateVoiceWave.
     */
    public void onEventMainThread(VoiceWaveEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "40094")) {
            $ipChange.ipc$dispatch("40094", new Object[]{this, event});
            return;
        }
        LogUtil.d(TAG, "VoiceWaveEvent: " + event.ytid + ": " + event.saying);
        if (mVoiceMic != null) {
            long ytid = Long.parseLong(event.ytid);
            if (ytid > 0) {
                ytid = Long.parseLong(event.ytid);
            } else {
                ytid = Long.parseLong(UserInfo.getInstance().getUserInfo().getId());
            }
            mVoiceMic.updateVoiceWave(ytid, event.saying);
        }
    }

    /**
     * The native gift path. It looks up the plugin named "Gift", and only when that plugin is a
     * GiftPlugin and open() returns true is the anchor preselected as the recipient.
     */
    private void openGiftPanel(long anchorId) {
        if (AndroidInstantRuntime.support($ipChange, "40099")) {
            $ipChange.ipc$dispatch("40099", new Object[]{this, anchorId});
            return;
        }
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            IPlugin iPlugin = engineInstance.findPluginByName("Gift");
            if (iPlugin instanceof GiftPlugin) {
                GiftPlugin giftPlugin = (GiftPlugin) iPlugin;
                if (giftPlugin.open()) {
                    giftPlugin.setMultiCheckedById(anchorId);
                }
            }
        }
    }

    /**
     * Sends a seat-click tracking entity built by getVoiceMicSeatEntity with 2101. The room id is
     * used as both roomid and liveid, and maike is the one-based seat, so position 2 reports "3".
     */
    private void clickSeatUT(int pos) {
        if (AndroidInstantRuntime.support($ipChange, "40105")) {
            $ipChange.ipc$dispatch("40105", new Object[]{this, pos});
            return;
        }
        UTEntity utEntity = UTPageLiveRoom.getInstance().getVoiceMicSeatEntity(2101,
                new RoomParamsBuilder()
                        .setDirection("vplayer").setRoomid(mRoomId).setLiveid(mRoomId)
                        .setScreenid(mScreenId).setScm("")
                        .setCustomParam("anchor-id", mAnchorId)
                        .setCustomParam("maike", NumberUtil.valueOf(pos + 1))
                        .build());
        ServiceLocator.getService(IUTService.class).send(utEntity);
    }

    /**
     * Chooses the gift path in openGift. It is false by default and set from the Weex prop
     * "useWeexGift".
     */
    private boolean mUseWeexGift = false;

    @WXComponentProp(name = "useWeexGift")
    public void setUseWeexGift(boolean useWeexGift) {
        if (AndroidInstantRuntime.support($ipChange, "40109")) {
            $ipChange.ipc$dispatch("40109", new Object[]{this, useWeexGift});
            return;
        }
        mUseWeexGift = useWeexGift;
        LogUtil.i(TAG, "useWeexGift= " + useWeexGift);
    }

    /**
     * With Weex gifts on, fires DAGO_GIFT_OPEN with the anchor id as id and duid, the seat number
     * as micNo and showDetails "1"; otherwise it opens the native panel. Example: anchor 42 at
     * index 3 sends {"id":"42","micNo":3,"duid":"42","showDetails":"1"}.
     */
    private void openGift(long anchorId, int index) {
        if (AndroidInstantRuntime.support($ipChange, "40111")) {
            $ipChange.ipc$dispatch("40111", new Object[]{this, anchorId, index});
            return;
        }
        if (mUseWeexGift) {
            Map<String, Object> params = new HashMap<>();
            params.put("id", "" + anchorId);
            params.put("micNo", index);
            params.put("duid", "" + anchorId);
            params.put("showDetails", "1");
            fireGlobalEvent("DAGO_GIFT_OPEN", params);
        } else {
            openGiftPanel(anchorId);
        }
    }

    /**
     * Passes the event to the WXSDKInstance behind the LiveWeex widget's view. The event is
     * dropped when the widget is missing, its view is not a WeexWidgetView, or that view has no
     * instance.
     */
    private void fireGlobalEvent(String eventName, Map<String, Object> params) {
        if (AndroidInstantRuntime.support($ipChange, "40115")) {
            $ipChange.ipc$dispatch("40115", new Object[]{this, eventName, params});
            return;
        }
        LiveWeexWidget giftWidget = findLiveWeexWidget("live-weex", "LiveWeex");
        WXSDKInstance wxSDKInstance = null;
        if (giftWidget != null) {
            View view = giftWidget.getRealView();
            if (view instanceof WeexWidgetView) {
                WeexWidgetView weexWidgetView = (WeexWidgetView) view;
                wxSDKInstance = weexWidgetView.getWXSDKInstance();
            }
        }
        if (wxSDKInstance != null) {
            wxSDKInstance.fireGlobalEventCallback(eventName, params);
        }
    }

    /**
     * Looks the widget up by id first, then falls back to the first LiveWeexWidget among the
     * widgets with the given name. Returns null when neither matches or the engine instance is
     * null.
     */
    public LiveWeexWidget findLiveWeexWidget(String widgetId, String widgetName) {
        if (AndroidInstantRuntime.support($ipChange, "40119")) {
            return (LiveWeexWidget) $ipChange.ipc$dispatch("40119", new Object[]{this, widgetId, widgetName});
        }
        LiveWeexWidget target = null;
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            IWidget iWidget = engineInstance.findWidgetById(widgetId);
            if (iWidget instanceof LiveWeexWidget) {
                target = (LiveWeexWidget) iWidget;
            }
            if (target == null) {
                List<IWidget> iWidgetList = engineInstance.findWidgetsByName(widgetName);
                if (iWidgetList != null) {
                    for (IWidget widget : iWidgetList) {
                        if (widget instanceof LiveWeexWidget) {
                            target = (LiveWeexWidget) widget;
                            break;
                        }
                    }
                }
            }
        }
        return target;
    }
}
