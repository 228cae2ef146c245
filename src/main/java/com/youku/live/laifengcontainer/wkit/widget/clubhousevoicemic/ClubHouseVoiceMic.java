/*
 * Renders the voice-room mic seats and routes viewer actions and room data to them. The live
 * engine pushes values by key into onDataChanged, which caches the live id, anchor and screen ids,
 * the viewer's roles and the seat array. A new seat array starts a microphone-info request; its
 * hat and charm values are merged into the cached seats, the seats are shown, and an imprint query
 * follows. IM events arriving through EventBus patch hats, charm, voice waves and the highlight
 * state on the view. The view is built in initHostView, data handlers are added in didMount and
 * removed in destroy, and EventBus registration runs from a post queued when the host view is
 * created.
 */
package com.youku.live.laifengcontainer.wkit.widget.clubhousevoicemic;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKInstance;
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
import com.youku.live.dsl.config.IConfig;
import com.youku.live.dsl.json.IDeserialize;
import com.youku.live.dsl.log.ILog;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetError;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.laifengcontainer.wkit.bean.event.OnMicEvent;
import com.youku.live.laifengcontainer.wkit.bean.event.VoiceWaveEvent;
import com.youku.live.laifengcontainer.wkit.bean.mtop.LaifengMicrophoneInfo;
import com.youku.live.laifengcontainer.wkit.plugin.GiftPlugin;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.MicArray;
import com.youku.live.laifengcontainer.wkit.ui.audio.helper.AudioDialogHelper;
import com.youku.live.laifengcontainer.wkit.ui.clubhouse.onlookers.bean.UserImprintInfoResult;
import com.youku.live.laifengcontainer.wkit.ui.clubhouse.voicemic.VoiceMic;
import com.youku.live.laifengcontainer.wkit.ui.clubhouse.voicemic.VoiceMicItemView;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.constants.RoomType;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.constants.VoiceMicRole;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.PlayerWidgetTrustData;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;
import com.youku.live.laifengcontainer.wkit.utils.MicUtil;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.helper.AudioRoomReporter;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.MicrophoneInfo;
import com.youku.live.livesdk.util.LiveTimeUtils;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.livesdk.wkit.widget.LiveWeexWidget;
import com.youku.live.livesdk.wkit.widget.view.WeexWidgetView;
import com.youku.live.widgets.impl.BaseWidget;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IPlugin;
import com.youku.live.widgets.protocol.IWidget;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Club House voice mic widget. Show mic and onlookers.
 */
public class ClubHouseVoiceMic extends BaseWidget implements IDataHandler {

    public static final String WIDGET_NAME = "ClubHouseVoiceMic";
    private static final String TAG = "ClubHouseVoiceMic";
    /**
     * mtop api for apply or upper mic seat
     */
    private static final String MTOP_APPLY_MIC_URL = "mtop.youku.laifeng.live.center.audio.mic.apply";
    /**
     * Max total mic seat number
     */
    private static final int MAX_MIC_COUNT = 9;
    /**
     * Interval time for requesting imprint info, unit:ms
     */
    private static final int INTERVAL_REQUEST_IMPRINT_INFO = 30 * 1000;
    /**
     * Live id received under dagoLiveIdProp. It is sent as roomId in every mtop request and as
     * both room and live id in click tracking, and stays null until that key arrives.
     */
    private String mRoomId;
    //Array for store mic seat info
    private VoiceMicRoleModel[] mMicRoleModels = new VoiceMicRoleModel[MAX_MIC_COUNT];
    /**
     * Anchor id as a string, set from room info. It is set to empty when the room info has no
     * anchor, and is sent in click tracking.
     */
    private String mAnchorId;
    /**
     * Screen id for point
     */
    private String mScreenId;
    /**
     * Viewer's room-user record from DATA_GARBETO_ACTORUSERROOMINFO. Its user.roles decides which
     * dialog a seat click opens and whether the mic-order highlight is published.
     */
    private ActorRoomUserInfo mActorRoomUserInfo;
    /**
     * Club House voice mic view
     */
    private VoiceMic mVoiceMic;
    /**
     * 上一次请求印象值  的时间戳
     */
    private long mLastRequestImprintTime = -1;
    /**
     * Voice mic seat and voice wave can be click. Show different dialog.
     */
    private VoiceMicItemView.OnMicClickListener mOnMicClickListener = new VoiceMicItemView.OnMicClickListener() {
        // Gates every click on login, then splits on whether the tapped seat holds a user. Every
        // dialog and applyMic receive position + 1, so seat index 0 becomes mic 1.
        @Override
        public void onClick(View view, VoiceMicRoleModel model) {
            // A logged-out viewer is only sent to login, using the seat view's context. Nothing
            // else runs and no tracking is sent.
            if (!ServiceLocator.getService(ILogin.class).isLogin()) {
                ServiceLocator.getService(ILogin.class).login(mVoiceMic.getView().getContext());
                return;
            }

            if (model == null) {
                return;
            }

            LogUtil.i(TAG, "role: " + model.role + ", mGroup: " + model.getGroupId()
                    + ", positionId: " + model.position);

            // Role -1 takes the branch for a seat with no user; the else branch handles a tap on a
            // seated user's head image.
            if (model.role == -1) {
                if (mActorRoomUserInfo == null) {
                    return;
                }

                // A positive result from MicUtil.isOnMic selects the dialog paths. Otherwise the
                // viewer gets a mic request or a waiting dialog.
                int onMic = MicUtil.isOnMic(getEngineInstance());
                // A manager who is not the compere and has a non-positive onMic applies for the
                // tapped mic directly, with no dialog in between.
                if (VoiceMicRole.isManagerAndNoCompere(mActorRoomUserInfo.user.roles)) {
                    if (onMic > 0) {
                        AudioDialogHelper.showManager(getEngineInstance(), model.position + 1);
                    } else {
                        applyMic(mRoomId, model.position + 1);
                    }
                } else {
                    if (onMic > 0) {
                        if (VoiceMicRole.isCompere(mActorRoomUserInfo.user.roles)) {
                            AudioDialogHelper.showManager(getEngineInstance(), model.position + 1);
                        } else {
                            AudioDialogHelper.showTalking(getEngineInstance(), model.position + 1);
                        }
                    } else {
                        // Seat 0 is kept for the compere. A viewer who is not compere and taps it
                        // while not on mic gets a toast instead of the waiting dialog.
                        if (model.position == 0 && !VoiceMicRole.isCompere(mActorRoomUserInfo.user.roles)) {
                            ToastUtil.showToast(Dsl.getContext(), "您暂无主持权限，请点击嘉宾位申请上麦");
                        } else {
                            AudioDialogHelper.showWaiting(getEngineInstance(), model.position + 1);
                        }
                    }
                }
            } else {
                // click user head img
                if (UserInfo.getInstance().getUserInfo().getId().equals(model.anchorId + "")) {
                    //我是当前模型
                    AudioDialogHelper.showTalking(getEngineInstance(), model.position + 1);
                } else {
                    // Taps on someone else's seat open the manager dialog only for the owner role.
                    // Everyone else, including a viewer with no user info yet, opens the gift flow
                    // for that seat's user.
                    if (mActorRoomUserInfo != null && VoiceMicRole.isOwner(mActorRoomUserInfo.user.roles)) {
                        AudioDialogHelper.showManager(getEngineInstance(), model.position + 1);
                    } else {
                        openGift(model.anchorId, model.position + 1);
                    }
                }
            }
            // Tracking is sent for every click that gets past the login, null-model and
            // missing-user-info returns, including clicks that only show a toast.
            clickSeatUT(model.position);
        }
    };

    /**
     * Tells the reporter the widget type is 2 and builds the seat view with the shared click
     * listener. The view is wrapped in a FrameLayout that becomes the host view.
     */
    @Override
    public View initHostView(Context context) {
        LogUtil.i(TAG, "initHostView");
        AudioRoomReporter.getInstance().setWidgetType(2);
        mVoiceMic = new VoiceMic(context, mOnMicClickListener);
        FrameLayout frameLayout = new FrameLayout(context);
        // init runs from the frame's message queue after this method returns, so EventBus
        // registration happens once the view is posted, not during construction.
        frameLayout.post(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
        frameLayout.addView(mVoiceMic.getView());
        return frameLayout;
    }

    /**
     * Records the host-view initialized time on the shared reporter and sends the report.
     */
    @Override
    public void didAttachView() {
        LogUtil.i(TAG, "didAttachView");
        super.didAttachView();
        AudioRoomReporter.getInstance().setHostViewInitializedTime(System.currentTimeMillis()).report();
    }

    /**
     * Data handlers are registered only once the widget is mounted, so no engine data reaches
     * onDataChanged before this point.
     */
    @Override
    public void didMount() {
        LogUtil.i(TAG, "didMount");
        super.didMount();
        initWithLiveSDK();
    }

    /**
     * Undoes both registrations made earlier: engine data handlers and EventBus subscription, so
     * no IM event reaches a destroyed view.
     */
    @Override
    public void destroy() {
        super.destroy();
        LogUtil.i(TAG, "destroy");
        releaseWithLiveSDK();
        EventBusHelper.unregister(this);
    }

    /**
     * Init dependencies
     */
    private void init() {
        EventBusHelper.register(this);
    }

    /**
     * Init widget with live sdk, eg: putData, getData
     */
    private void initWithLiveSDK() {
        // With no engine, no handler is added and the audio room type is not published.
        IEngineInstance engine = getEngineInstance();
        if (engine != null) {
            // data key 直播id
            engine.addDataHandler("dagoLiveIdProp", this);
            // data key 麦上用户信息
            engine.addDataHandler("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY", this);
            // data key 主播信息
            engine.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            // data key 用户信息
            engine.addDataHandler("DATA_GARBETO_ACTORUSERROOMINFO", this);
            // data key 退出直播间
            engine.addDataHandler("DATA_KEY_GARBETO_ROOM_EXIT", this);
            // Player trust data carries the mic mode passed to the view in onDataChanged.
            engine.addDataHandler("LiveFullInfo.Widget.Player.TrustData", this);

            // 全民语音直播RoomType
            engine.putData("DATA_KEY_GARBETO_ROOM_TYPE", RoomType.AUDIO);
            // The room type is published right after the handlers are added, so other widgets
            // reading DATA_KEY_GARBETO_ROOM_TYPE see the audio room once this widget mounts.
            LogUtil.d("RoomType", "putData RoomType.AUDIO");
        }
    }

    /**
     * Release widget with live sdk, eg:
     * <pre><code>
     *     removeDataHandler
     * </code></pre>
     */
    private void releaseWithLiveSDK() {
        // Removes exactly the six keys added in initWithLiveSDK. A key added there must also be
        // removed here.
        IEngineInstance engine = getEngineInstance();
        if (engine != null) {
            engine.removeDataHandler("dagoLiveIdProp", this);
            engine.removeDataHandler("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY", this);
            engine.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engine.removeDataHandler("DATA_GARBETO_ACTORUSERROOMINFO", this);
            engine.removeDataHandler("DATA_KEY_GARBETO_ROOM_EXIT", this);
            engine.removeDataHandler("LiveFullInfo.Widget.Player.TrustData", this);
        }
    }

    /**
     * Dispatches engine data by key. Each branch checks the value's type first, so null or wrongly
     * typed data for a key is ignored.
     */
    @Override
    public void onDataChanged(String key, Object data, Object prevData) {
        // Live room changed
        if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {
            // Room info arriving is treated as the end of a room switch; the live id key below
            // marks its start.
            if (data instanceof LaifengRoomInfoData) {
                onChangeRoomEnd(((LaifengRoomInfoData) data));
            }
            //Live room begin changed
        } else if ("dagoLiveIdProp".equals(key)) {
            if (data instanceof String) {
                onChangeRoomBegin((String) data);
            }
            //Live voice mic seat array changed
        } else if ("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY".equals(key)) {
            if (data instanceof MicArray) {
                onMicArrayChanged((MicArray) data);
            }
        } else if ("DATA_GARBETO_ACTORUSERROOMINFO".equals(key)) {
            if (data instanceof ActorRoomUserInfo) {
                onChangeUserInfo((ActorRoomUserInfo) data);
            }
        } else if ("LiveFullInfo.Widget.Player.TrustData".equals(key)) {
            // Mic mode falls back to 0 when the data is not a fastjson JSON value. Conversion
            // errors are printed and leave the view unchanged.
            try {
                int micMode = 0;
                if (data instanceof JSON) {
                    JSON json = (JSON) data;
                    PlayerWidgetTrustData trustData = json.toJavaObject(PlayerWidgetTrustData.class);
                    micMode = trustData.micMode;
                }
                final int finalMicMode = micMode;
                // The mode update is posted to the seat view's queue, so it runs on the view's
                // thread whatever thread delivered the data.
                mVoiceMic.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        mVoiceMic.updateMicMode(finalMicMode);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the viewer record and republishes its roles under LFVoiceRoomExpandInfoKey as a
     * one-entry map keyed userRoles.
     */
    private void onChangeUserInfo(ActorRoomUserInfo data) {
        LogUtil.i(TAG, "onChangeUserInfo: " + data);
        mActorRoomUserInfo = data;
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            if (mActorRoomUserInfo != null) {
                // The anonymous HashMap reads mActorRoomUserInfo.user.roles when it is built, so
                // the published map holds the roles as of this call.
                engineInstance.putData("LFVoiceRoomExpandInfoKey", new HashMap<String, Integer>() {
                    {
                        put("userRoles", mActorRoomUserInfo.user.roles);
                    }
                });
            }
        }
    }

    /**
     * Caches the new seat models, then fetches microphone info for the current live id on the main
     * thread. The seats are redrawn only when that response arrives.
     */
    private void onMicArrayChanged(MicArray data) {
        LogUtil.i(TAG, "onMicArrayChanged: " + data.getMicRoleModels().length);

        // update mMicRoleModels
        VoiceMicRoleModel[] roleModels = data.getMicRoleModels();
        // Copies exactly mMicRoleModels.length (9) references. The cache holds the same model
        // objects as the MicArray, and changeData writes hat and charm into those shared objects.
        System.arraycopy(roleModels, 0, mMicRoleModels, 0, mMicRoleModels.length);

        // The request is started from the main thread and skipped if the seat view is gone.
        getEngineInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mVoiceMic != null) {
                    reqMicrophoneInfo(mRoomId);
                }
            }
        });
    }

    /**
     * Only the live id is stored here; anchor and screen ids wait for the room info key.
     */
    private void onChangeRoomBegin(String data) {
        LogUtil.i(TAG, "onChangeRoomBegin: " + data);
        mRoomId = data;
    }

    /**
     * Converts anchor and screen ids to strings with NumberUtil. When data or its anchor is null,
     * the anchor id is cleared to empty and the previous screen id is kept.
     */
    private void onChangeRoomEnd(LaifengRoomInfoData data) {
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
     * Mtop api: for query mic info
     */
    private void reqMicrophoneInfo(final String roomId) {
        // Requests hat and charm data for the room and redraws the seats with it. On success it
        // chains reqPrint to load the first imprint values.
        INetClient netClient = Dsl.getService(INetClient.class);
        INetRequest request = netClient.createRequestWithMTop("mtop.youku.live.lf.microphone.info.init", "1.0",
                new HashMap<String, String>() {
                    {
                        put("roomId", roomId);
                    }
                }, false, false);
        // A null request means nothing is sent, and neither callback fires.
        if (request != null) {
            request.async(new INetCallback() {
                @Override
                public void onFinish(INetResponse response) {
                    // Only a null response is skipped. The body is deserialized as
                    // LaifengMicrophoneInfo, and the seats are updated only when that yields a
                    // bean and the view still exists.
                    if (response != null) {
                        LogUtil.i(TAG, "reqMicrophoneInfo onSuccess: " + response.getSource());
                        LaifengMicrophoneInfo bean = Dsl.getService(IDeserialize.class).deserialize(response.getSource(), LaifengMicrophoneInfo.class);
                        if (bean != null && mVoiceMic != null) {
                            // changeData merges the response into the cached seat models, and the
                            // view gets that same array.
                            mVoiceMic.update(changeData(bean.data));
                            reqPrint(mRoomId, mMicRoleModels);//进来后执行一次查询印象值接口拿一个初始数据UI
                        }
                    }
                }
            }, new INetError() {
                @Override
                public void onError(String error) {
                    // Failures raise an alarm tagged with the current live and screen ids; the
                    // seats keep their previous state.
                    Map<String, String> alarmMap = new HashMap<>();
                    alarmMap.put("liveid", mRoomId);
                    alarmMap.put("screenid", mScreenId);
                    Dsl.getService(ILiveAlarm.class)
                            .alarm("garbeto-audioLive-API", "1001", "语音直播间魅力值请求失败.", alarmMap);
                }
            });
        }
    }

    /**
     * Mtop api: query imprint info of the users shown on the mic seats
     */
    private void reqPrint(final String roomId, VoiceMicRoleModel[] micRoleModels) {
        // Ids come from the users the view currently shows, not from the micRoleModels argument.
        // An empty list means no imprint request is made.
        final List ytIds = mVoiceMic.getShowIds();
        if (ytIds.size() <= 0) {
            return;
        }

        INetClient netClient = Dsl.getService(INetClient.class);
        INetRequest request = netClient.createRequestWithMTop("mtop.youku.laifeng.peacock.imprint.query", "1.0",
                new HashMap<String, String>() {
                    {
                        put("roomId", roomId);
                        // The id list is sent as a JSON array string under imprintYtidList.
                        put("imprintYtidList", JSON.toJSONString(ytIds));
                    }
                }, false, false);
        if (request != null) {
            request.async(new INetCallback() {
                @Override
                public void onFinish(INetResponse response) {
                    Dsl.getService(ILog.class).i(TAG, "requestImprintInfo onFinish ");
                    // A null or unsuccessful response is dropped without a retry.
                    if (response == null || !response.isSuccess()) {
                        return;
                    }

                    Dsl.getService(ILog.class).i(TAG, "----------- requestImprintInfo >> response :" + response.getSource());
                    try {
                        // Reads the data object from the raw body and deserializes it as
                        // UserImprintInfoResult. A missing data object throws inside the try and
                        // is printed.
                        JSONObject result = new JSONObject(response.getSource());
                        JSONObject data = result.optJSONObject("data");
                        UserImprintInfoResult userImprintInfoResult = Dsl.getService(IDeserialize.class).deserialize(data.toString(), UserImprintInfoResult.class);

                        if (userImprintInfoResult != null) {
                            if (userImprintInfoResult.imprint != null) {
                                // Only an imprint with a positive ytid and non-empty doc text can
                                // be shown.
                                if ((userImprintInfoResult.imprint.ytid > 0) && !TextUtils.isEmpty(userImprintInfoResult.imprint.imprintDoc)) {
                                    // elapsedRealtime is monotonic, so the gap is not affected by
                                    // wall-clock changes. The initial -1 lets the first imprint
                                    // through once more than 30 s have passed since boot.
                                    long currentRequestImprintTime = SystemClock.elapsedRealtime();
                                    // Throttle example: an imprint applied at 100000 ms means a
                                    // response at 120000 ms gives a gap of 20000 < 30000 and is
                                    // dropped, while one at 131000 ms gives 31000 and is shown.
                                    if (currentRequestImprintTime - mLastRequestImprintTime < INTERVAL_REQUEST_IMPRINT_INFO) {
                                        //第n(n>2)次查询印象值拿到UserImprintData
                                        //才能触发该回调：距离上一次插入UserImprintData时间超过 INTERVAL_REQUEST_IMPRINT_INFO
                                        return;
                                    }
                                    mVoiceMic.updatePrint(userImprintInfoResult.imprint);
                                    // The timestamp moves only when an imprint is applied, so
                                    // dropped responses do not extend the wait.
                                    mLastRequestImprintTime = currentRequestImprintTime;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Writes hat fields and charm from the response into each non-null cached seat whose anchorId
     * matches, and returns the cached array itself. When data is null the array is returned
     * unchanged; when several entries match one seat, the last one wins.
     */
    private VoiceMicRoleModel[] changeData(MicrophoneInfo data) {
        if (data != null) {
            for (VoiceMicRoleModel model : mMicRoleModels) {
                if (model == null) continue;

                if (data.hatConfig != null && !data.hatConfig.isEmpty()) {
                    for (MicrophoneInfo.HatConfig hatConfig : data.hatConfig) {
                        if (model.anchorId == hatConfig.anchorId) {
                            model.hatType = hatConfig.hatType;
                            model.hatUrl = hatConfig.hatUrl;
                            model.hatIconUrl = hatConfig.hatIconUrl;
                        }
                    }
                }

                if (data.userCharm != null && !data.userCharm.isEmpty()) {
                    for (MicrophoneInfo.UserCharm charm : data.userCharm) {
                        if (model.anchorId == charm.anchorId) {
                            model.charm = charm.charm;
                        }
                    }
                }
            }
        }

        return mMicRoleModels;
    }

    /**
     * Apply upper mic seat.
     *
     * @param roomID room id
     * @param micNo  which mic No quest upper
     */
    private void applyMic(final String roomID, final int micNo) {
        // Asks the server to put the viewer on mic number micNo, which is 1-based. It is sent as a
        // string along with the live id.
        INetClient netClient = Dsl.getService(INetClient.class);
        INetRequest request = netClient.createRequestWithMTop(MTOP_APPLY_MIC_URL, "1.0",
                new HashMap<String, String>() {
                    {
                        put("roomId", roomID);
                        put("micNo", micNo + "");
                        put("switcher", "1");
                    }
                }, false, false);

        if (request != null) {
            request.async(new INetCallback() {
                @Override
                public void onFinish(INetResponse response) {
                    // Only a SUCCESS return code posts OnMicEvent with the same mic number; any
                    // other result is silently ignored.
                    if (response != null && "SUCCESS".equals(response.getRetCode())) {
                        LogUtil.i(TAG, "apply mic onSuccess: " + response.getSource());
                        EventBus.getDefault().post(new OnMicEvent(micNo));
                    }
                }
            });
        }
    }

    /**
     * 麦序变更，显示麦序高亮效果
     */
    public void onEventMainThread(ImDownEvents.LiveHouseMicOrderChangeEvent event) {
        // Parses body.ext.acts[0].act from the IM payload and shows the highlight only for
        // USER_APPLY. Missing body or acts throw inside the try and are printed.
        String body = event.responseArgs;
        LogUtil.d(TAG, "MicOrderChangeEvent: " + body);
        try {
            JSONObject responseArgs = new JSONObject(body);
            JSONObject bodyJson = responseArgs.optJSONObject("body");
            JSONObject ext = bodyJson.optJSONObject("ext");

            // A payload without ext is logged as an error and ignored.
            if (ext == null) {
                LogUtil.e(TAG, "MicOrderChangeEvent: ext is null");
                return;
            }

            JSONArray acts = ext.optJSONArray("acts");
            JSONObject act = acts.optJSONObject(0);
            String actName = act.getString("act");
            if (actName.equals("USER_APPLY")) {
                showVoiceMicHighlight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes highlight=true under LFVoiceMicHighlightState, and only when the viewer's roles
     * pass isManager. Other viewers publish nothing.
     */
    private void showVoiceMicHighlight() {
        // 只有主持才有权限开启高亮效果
        if (VoiceMicRole.isManager(mActorRoomUserInfo.user.roles)) {
            IEngineInstance engineInstance = getEngineInstance();
            if (engineInstance != null) {
                // 全民麦序
                engineInstance.putData("LFVoiceMicHighlightState", new HashMap<String, Boolean>() {
                    {
                        put("highlight", true);
                    }
                });
            }
        }
    }

    /**
     * userinfo -> 勋章图标变更
     */
    public void onEventMainThread(ImDownEvents.UserHatChangeEvent event) {
        // Reads body.hatConfig as a JSON string, deserializes it into hat configs and hands the
        // whole list to the view. Missing body or hatConfig raises JSONException, which is
        // printed.
        String body = event.responseArgs;
        LogUtil.d(TAG, "UserHatChangeEvent: " + body);
        try {
            JSONObject responseArgs = new JSONObject(body);
            JSONObject bodyJson = responseArgs.optJSONObject("body");
            String hatConfig = bodyJson.getString("hatConfig");
            // deserialize - 勋章图标变更
            List<MicrophoneInfo.HatConfig> configList = FastJsonTools.deserializeList(hatConfig, MicrophoneInfo.HatConfig.class);
            if (mVoiceMic != null) {
                mVoiceMic.updateHat(configList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * userinfo -> 麦序魅力值变更
     */
    public void onEventMainThread(ImDownEvents.UserCharmChangeEvent event) {
        // Deserializes each entry of body.userCharm separately and applies it to the view one at a
        // time. A missing or empty array changes nothing.
        String body = event.responseArgs;
        LogUtil.d(TAG, "UserCharmChangeEvent: " + body);
        try {
            JSONObject responseArgs = new JSONObject(body);
            JSONObject bodyJson = responseArgs.optJSONObject("body");
            JSONArray userCharm = bodyJson.optJSONArray("userCharm");
            if (userCharm != null && userCharm.length() > 0) {
                for (int i = 0; i < userCharm.length(); i++) {
                    JSONObject charmJson = userCharm.optJSONObject(i);
                    MicrophoneInfo.UserCharm charm = FastJsonTools.deserialize(
                            charmJson.toString(), MicrophoneInfo.UserCharm.class);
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
     * Voice wave effect, notify when someone talking in VoiceMic.
     */
    public void onEventMainThread(VoiceWaveEvent event) {
        LogUtil.d(TAG, "VoiceWaveEvent: " + event.ytid + ": " + event.saying);
        if (mVoiceMic != null) {
            // A ytid of zero or below stands for the local user. For example, ytid "0" resolves to
            // the logged-in user's id, while "123" is used as is.
            long userId = (Long.parseLong(event.ytid) > 0) ?
                    (Long.parseLong(event.ytid))
                    : (Long.parseLong(UserInfo.getInstance().getUserInfo().getId()));
            mVoiceMic.updateVoiceWave(userId, event.saying);
        }
    }

    /**
     * Opens the native gift plugin registered as Gift and preselects the recipient only if open()
     * reports success. If the plugin is missing or of another type, nothing happens.
     */
    private void openGiftPanel(long anchorId) {
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            IPlugin plugin = engineInstance.findPluginByName("Gift");
            if (plugin instanceof GiftPlugin) {
                GiftPlugin giftPlugin = (GiftPlugin) plugin;
                if (giftPlugin.open()) {
                    giftPlugin.setMultiCheckedById(anchorId);
                }
            }
        }
    }

    /**
     * Sends a seat-click tracking event. The 0-based seat index is reported 1-based under maike,
     * so seat 0 reports "1", and the live id fills both room and live id.
     */
    private void clickSeatUT(int seatIndex) {
        UTEntity voiceMicSeatEntity = UTPageLiveRoom.getInstance()
                .getVoiceMicSeatEntity(
                        2101,
                        new RoomParamsBuilder()
                                .setDirection("vplayer")
                                .setRoomid(mRoomId)
                                .setLiveid(mRoomId)
                                .setScreenid(mScreenId)
                                .setScm("")
                                .setCustomParam("anchor-id", mAnchorId)
                                .setCustomParam("maike", NumberUtil.valueOf(seatIndex + 1))
                                .build());
        ServiceLocator.getService(IUTService.class).send(voiceMicSeatEntity);
    }


    /**
     * 打开礼物面板<br>
     * 方式一: 使用Weex<br>
     * 方式二: 使用Native
     *
     * @param anchorId 收礼物的主播id
     * @param micIndex the position index, start with 1, not 0
     */
    private void openGift(long anchorId, int micIndex) {
        // The config defaults to "1", so the Weex gift panel is used unless garbeto_liveconfig
        // sets useWeexGift to something else.
        final String useWeexGift = Dsl.getService(IConfig.class)
                .getString("garbeto_liveconfig", "useWeexGift", "1");
        LogUtil.i(TAG, "use Weex Gift = " + useWeexGift);
        if ("1".equals(useWeexGift)) {
            Map<String, Object> data = new HashMap<>();
            //收礼物的主播id
            data.put("id", anchorId + "");
            // micNo is the 1-based seat number, while id and duid both carry the recipient anchor
            // id as a string.
            data.put("micNo", micIndex);
            data.put("duid", anchorId + "");
            data.put("showDetails", "1");//显示详情
            // Opens the Weex gift panel through a global event on the live Weex widget. If that
            // widget is not found, the event is dropped without falling back to the native panel.
            fireGlobalEvent("DAGO_GIFT_OPEN", data);
        } else {
            // Native path: the mic index is not passed, only the recipient id.
            openGiftPanel(anchorId);
        }
    }


    /**
     * Resolves the WXSDKInstance behind the live Weex widget's view and fires the global event on
     * it. If the widget or its Weex view is missing, nothing is sent.
     */
    private void fireGlobalEvent(String eventName, Map<String, Object> data) {
        WXSDKInstance weexSdkInstance = null;
        LiveWeexWidget liveWeexWidget = findLiveWeexWidget("live-weex", "LiveWeex");
        if (liveWeexWidget != null) {
            View view = liveWeexWidget.getRealView();
            if (view instanceof WeexWidgetView) {
                weexSdkInstance = ((WeexWidgetView) view).getWXSDKInstance();
            }
        }
        if (weexSdkInstance != null) {
            weexSdkInstance.fireGlobalEventCallback(eventName, data);
        }
    }


    /**
     * Looks up the widget by id first. If that is not a LiveWeexWidget, it takes the first
     * LiveWeexWidget found by name, and it returns null when neither lookup matches or there is no
     * engine.
     */
    public LiveWeexWidget findLiveWeexWidget(String targetWidgetId, String targetWidgetName) {
        LiveWeexWidget targetGiftWidget = null;
        IEngineInstance engine = getEngineInstance();
        if (engine != null) {
            IWidget liveWeexWidgetById = engine.findWidgetById(targetWidgetId);
            if (liveWeexWidgetById instanceof LiveWeexWidget) {
                targetGiftWidget = (LiveWeexWidget) liveWeexWidgetById;
            }
            if (targetGiftWidget == null) {
                List<IWidget> liveWeexWidgetList = engine.findWidgetsByName(targetWidgetName);
                if (liveWeexWidgetList != null) {
                    for (IWidget widget : liveWeexWidgetList) {
                        if (widget instanceof LiveWeexWidget) {
                            targetGiftWidget = (LiveWeexWidget) widget;
                            break;
                        }
                    }
                }
            }
        }
        return targetGiftWidget;
    }

    /**
     * Logs how many milliseconds passed between LiveTimeUtils.anchorPointTime and this widget
     * appearing.
     */
    @Override
    public void didAppear() {
        super.didAppear();
        LogUtil.i(TAG, "voice mic appear time : " + (System.currentTimeMillis() - LiveTimeUtils.anchorPointTime));
    }
}
