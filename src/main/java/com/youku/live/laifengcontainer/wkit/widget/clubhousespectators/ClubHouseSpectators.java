/*
 * Shows the spectators of a live room and keeps them current. When the engine supplies a live id,
 * it fetches the first page of the user list over MTop and hands it to the view. DagoChannel
 * messages then update the user count and replace the spectator list. Each list update may also
 * trigger an imprint-info request for the spectators the view is showing, throttled by an interval
 * the server can change. Data handlers are added in didMount and removed in didUnmount, and the
 * channel listener is added in willAppear and removed in didDisappear. EventBus is registered in
 * initHostView and unregistered in destroy, and live-state events from it stop the view.
 */
package com.youku.live.laifengcontainer.wkit.widget.clubhousespectators;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.json.IDeserialize;
import com.youku.live.dsl.log.ILog;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetError;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.laifengcontainer.wkit.ui.clubhouse.onlookers.bean.ClubHouseSpectator;
import com.youku.live.laifengcontainer.wkit.ui.clubhouse.onlookers.bean.ClubHouseSpectatorList;
import com.youku.live.laifengcontainer.wkit.ui.clubhouse.onlookers.bean.UserImprintInfoResult;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.constants.VoiceMicRole;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.livesdk.widgets.plugin.DagoChannelPlugin;
import com.youku.live.widgets.impl.BaseWidget;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IPlugin;
import com.youku.live.widgets.protocol.IWidget;
import com.youku.live.widgets.protocol.IWidgetData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives DagoChannel messages through onMessage and engine data keys through onDataChanged, and
 * routes both into the single ClubHouseSpectatorsView held in mRoot.
 */
public class ClubHouseSpectators extends BaseWidget implements DagoChannelPlugin.Receiver,IDataHandler {
    private final static String TAG = "ClubHouse";

    public static final String MTOP_GET_INFO_API = "mtop.youku.live.widget.liveInfo.getInfo";

    public static final String WIDGET_NAME = "ClubHouseSpectators";

    /**
     * Message type whose payload carries a full spectator list. onMessage deserializes it and then
     * tries an imprint refresh.
     */
    private static final String BubbleUserList = "BubbleUserList";

    /** 用户数量消息类型 */
    private static final String USER_COUNT = "usercount";

    /** 用户印记信息接口默认最小请求时间间隔 */
    private static final int INTERVAL_REQUEST_IMPRINT_INFO = 30 * 1000;

    /** 用户印记信息接口请求时间间隔 */
    private int mImprintTimeInterval = INTERVAL_REQUEST_IMPRINT_INFO;

    private long mLastRequestUesrListTime = -1;

    /** 上次请求用户印记信息时间 */
    private long mLastRequestImprintTime = -1;

    private ClubHouseSpectatorsView mRoot;

    /**
     * Holds the list from the most recent successful requestSpectators response; channel list
     * updates go straight to the view and do not change this field.
     */
    private ClubHouseSpectatorList mClubHouseSpectatorList;

    private Context mContext;
    /**
     * Set only from the dagoLiveIdProp key; channel messages whose roomid differs from it are
     * dropped.
     */
    private String mRoomId;
    private LaifengRoomInfoData mRoomInfo;

    /** 当前用户是否具备主播角色 */
    private boolean isActor = false;

    @Override
    public View initHostView(Context context) {
        Dsl.getService(ILog.class).i(TAG, "----------- initHostView " + this);
        mRoot = new ClubHouseSpectatorsView(context);
        mContext = context;
        EventBusHelper.register(this);
        return mRoot;
    }

    @Override
    public void initWithData(IEngineInstance engineInstance, IWidget widget, IWidgetData widgetData) {
        super.initWithData(engineInstance, widget, widgetData);
        Dsl.getService(ILog.class).i(TAG, "----------- initWithData ");
    }

    @Override
    public void onDataChanged(String key, Object data, Object oldValue) {
        Dsl.getService(ILog.class).i(TAG, "----------- onDataChanged msg = " + key);
        if ("dagoLiveIdProp".equals(key)) {
            if (data instanceof String) {
                mRoomId = (String) data;
                LogUtil.i(TAG, "dago live id " + data + ", current room id : " + mRoomId);
                // Every non-empty live id, including a repeat of the same one, triggers a fresh
                // first-page request.
                if (!TextUtils.isEmpty(mRoomId)) {
                    requestSpectators(mRoomId);
                }
            }
        } else if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {
            if (data instanceof LaifengRoomInfoData) {
                Dsl.getService(ILog.class).i(TAG, "----------- get roomInfo ");
                mRoomInfo = (LaifengRoomInfoData) data;
                mRoot.setRoomInfo(mRoomInfo);
            }
        } else if ("OrientationChange".equals(key)) {
            if (data instanceof Map) {
                // Unchecked cast; onOrientationChanged reads only a String under "orientation" and
                // ignores anything else.
                onOrientationChanged((Map<String, Object>) data);
            }
        } else if("DATA_GARBETO_ACTORUSERROOMINFO".equals(key)) {
            // 数据中心用户信息数据变化
            if(data instanceof ActorRoomUserInfo) {
                onChangeUserInfo((ActorRoomUserInfo) data);
            }
        }
    }

    /**
     * Fetches one page of spectators asynchronously; a successful parse overwrites
     * mClubHouseSpectatorList and the view's data, and a failed or unsuccessful response leaves
     * both unchanged.
     */
    public void requestSpectators(String liveId) {
        if (TextUtils.isEmpty(liveId)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>() {{
            put("roomId", liveId);
            // The page parameter is always 0, so only the first page is ever requested here.
            put("pagetIdex", String.valueOf(0));
        }};

        INetRequest request = Dsl.getService(INetClient.class).createRequestWithMTop(
                "mtop.youku.live.interact.userlist.get",
                "1.0", params, false, false);
        // createRequestWithMTop may return null, in which case the call silently does nothing.
        if(request != null) {
            request.async(new INetCallback() {
                @Override
                public void onFinish(INetResponse response) {
                    if(response != null && response.isSuccess()) {
                        String responseText = response.getSource();
                        Dsl.getService(ILog.class).i(TAG, responseText);
                        try {

                            JSONObject jObject = new JSONObject(responseText);
                            // If the response has no "data" object, optJSONObject returns null and
                            // the toString call below throws; the catch swallows it and nothing is
                            // updated.
                            JSONObject dataResult = jObject.optJSONObject("data");

                            ClubHouseSpectatorList spectatorList = Dsl.getService(IDeserialize.class).deserialize(dataResult.toString(), ClubHouseSpectatorList.class);
                            mClubHouseSpectatorList = spectatorList;
                            mRoot.setSpectatorData(spectatorList);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks for imprint info of the currently shown spectators, at most once per
     * mImprintTimeInterval milliseconds.
     */
    public void requestImprintInfo(final String roomId) {
        // 接口请求最小时间间隔不大于0 表示关闭接口请求
        if (mImprintTimeInterval <= 0) {
            return;
        }
        final long currentTime = System.currentTimeMillis();
        Dsl.getService(ILog.class).i(TAG, "----------- requestImprintInfo ! ");
        // With a 30000 ms interval and a last request at t=100000, a call at t=120000 is skipped
        // (20000 < 30000) while one at t=131000 proceeds; the initial -1 lets the first call
        // through.
        if (currentTime - mLastRequestImprintTime < mImprintTimeInterval) {
            Dsl.getService(ILog.class).i(TAG, "----------- requestImprintInfo : " + mImprintTimeInterval + "毫秒内不重复请求");
            return;
        }
        // The ids come from whatever the view is currently showing, so an empty view means no
        // request and no timestamp update.
        final List<String> imprintYtids = mRoot.getShownSpectators();
        if (imprintYtids == null || imprintYtids.isEmpty()) {
            Dsl.getService(ILog.class).i(TAG, "----------- requestImprintInfo >> user is empty");
            return;
        }
        if (TextUtils.isEmpty(roomId)) {
            return;
        }

        // 记录请求印记信息接口时间
        mLastRequestImprintTime = currentTime;
        Map<String, String> params = new HashMap<String, String>() {{
            put("roomId", roomId);
            // The id list is sent as a JSON array string serialized with fastjson.
            put("imprintYtidList", JSON.toJSONString(imprintYtids));
        }};

        INetRequest request = Dsl.getService(INetClient.class).createRequestWithMTop(
                "mtop.youku.garbeto.peacock.imprint.query",
                "1.0", params, false, false);
        if(request != null) {
            request.async(new INetCallback() {
                @Override
                public void onFinish(INetResponse response) {
                    Dsl.getService(ILog.class).i(TAG, "requestImprintInfo onFinish ");

                    if(response != null && response.isSuccess()) {
                        String responseText = response.getSource();
                        Dsl.getService(ILog.class).i(TAG, "----------- requestImprintInfo >> response :" + responseText);
                        try {

                            JSONObject jObject = new JSONObject(responseText);
                            JSONObject dataResult = jObject.optJSONObject("data");

                            UserImprintInfoResult responseResult = Dsl.getService(IDeserialize.class).deserialize(dataResult.toString(),
                                    UserImprintInfoResult.class);
                            if (responseResult != null) {
                                // 接口返回的时间转为毫秒级别
                                mImprintTimeInterval = responseResult.imprintTimeInterval * 1000;
                                mRoot.updateImprintData(responseResult.imprint);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new INetError() {
                @Override
                public void onError(String message) {
                    Dsl.getService(ILog.class).i(TAG, "requestImprintInfo onError : " + message);
                    // 接口错误时还原默认时间间隔请求
                    mImprintTimeInterval = INTERVAL_REQUEST_IMPRINT_INFO;
                }
            });
        }
    }

    // 用户信息变化时调用
    private void onChangeUserInfo(ActorRoomUserInfo info) {
        Dsl.getService(ILog.class).i(TAG, "onChangeUserInfo: " + info);

        if(info != null && info.user != null) {
            // The role flag is recomputed on every user-info change and pushed to the view, so it
            // always reflects the latest roles.
            isActor = VoiceMicRole.isManagerAndNoCompere(info.user.roles);
            mRoot.setCurrentUserIsActorRole(isActor);
        }
    }

    @Override
    public void willAppear() {
        Dsl.getService(ILog.class).i(TAG, "----------- willAppear " + this);
        // The channel listener exists only while the widget is visible; messages arriving while it
        // is hidden are missed.
        initDagoChannelListener();
    }

    @Override
    public void didDisappear() {
        Dsl.getService(ILog.class).i(TAG, "----------- didDisappear " + this);
        releaseDagoChannelListener();
    }

    @Override
    public void didMount() {
        Dsl.getService(ILog.class).i(TAG, "----------- didMount " + this);
        // Data handlers are attached on mount, so live id, room info, orientation and user info
        // are only received while mounted.
        initDataCenter();
    }

    @Override
    public void didUnmount() {
        Dsl.getService(ILog.class).i(TAG, "---------- didUnmount " + this);
        // getEngineInstance() is used without a null check here, unlike the channel-listener
        // helpers.
        releaseDataCenter();

        if(mRoot != null) {
            // Releases the view's resources on unmount; the same view instance is kept and is
            // released again on stop or end-of-live events.
            mRoot.release();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        Dsl.getService(ILog.class).i(TAG, "--------------- destroy " + this);
        EventBusHelper.unregister(this);
    }

    @Override
    public void onMessage(final DagoChannelPlugin.Message message) {
        if (message != null && getEngineInstance() != null) {
            Dsl.getService(ILog.class).i(TAG, "---------- dago channel onMessage : " + message.msgType);
            if (USER_COUNT.equals(message.msgType)) {
                // 更新用户数量
                getEngineInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(message.data);
                            JSONArray argsArray = object.optJSONArray("args");
                            // Only the first element of "args" is read; a missing array makes this
                            // line throw, and the catch drops the message.
                            JSONObject firstObject = argsArray.getJSONObject(0);

                            String userCount = firstObject.optString("usercount");
                            String roomId = firstObject.optString("roomid");

                            // The count is applied only for the current room; a non-numeric
                            // "usercount" makes parseInt throw and the update is skipped.
                            if(!TextUtils.isEmpty(mRoomId) && mRoomId.equals(roomId)) {
                                mRoot.updateCountData(Integer.parseInt(userCount));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if(BubbleUserList.equals(message.msgType)) {
                // 更新观众列表
                getEngineInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(message.data);
                            JSONArray argsArray = object.optJSONArray("args");
                            JSONObject firstObject = argsArray.getJSONObject(0);

                            // Both getJSONObject and getJSONArray throw when "body" or "data" is
                            // missing, so such messages update nothing and skip the imprint
                            // request below.
                            JSONObject bodyObject = firstObject.getJSONObject("body");
                            JSONArray dataArray = bodyObject.getJSONArray("data");

                            String roomId = firstObject.optString("roomid");

                            if(!TextUtils.isEmpty(mRoomId) && mRoomId.equals(roomId)) {
                                List<ClubHouseSpectator> spectatorList = FastJsonTools.deserializeList(dataArray.toString(), ClubHouseSpectator.class);
                                if(mRoot != null) {
                                    mRoot.updateSpectatorData(spectatorList);
                                }
                            }

                            // 观众更新时 尝试更新印记信息
                            requestImprintInfo(mRoomId);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Stopping the broadcast marks the view as no longer live and releases it, without detaching
     * any listeners.
     */
    public void onEventMainThread(ViewerLiveEvents.StopSopCastEvent event) {
        if(mRoot != null) {
            mRoot.setLiving(false);
            mRoot.release();
        }
    }

    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        try {
            JSONObject body = new JSONObject(event.responseArgs);
            JSONObject jsonBody = body.optJSONObject("body");
            // optInt yields 0 when "st" is absent, so anything other than exactly 1, including a
            // missing field, is treated as not live; a missing "body" throws and is caught.
            int isLiving = jsonBody.optInt("st");
            if(isLiving != 1 && mRoot != null) {
                mRoot.setLiving(false);
                mRoot.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDataCenter() {
        // These keys must stay in step with the branches of onDataChanged and with
        // releaseDataCenter, otherwise data is either lost or the handler leaks.
        getEngineInstance().addDataHandler("dagoLiveIdProp", this);
        getEngineInstance().addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
        getEngineInstance().addDataHandler("OrientationChange", this);
        getEngineInstance().addDataHandler("DATA_GARBETO_ACTORUSERROOMINFO", this);
    }

    private void releaseDataCenter() {
        getEngineInstance().removeDataHandler("dagoLiveIdProp", this);
        getEngineInstance().removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
        getEngineInstance().removeDataHandler("OrientationChange", this);
        getEngineInstance().removeDataHandler("DATA_GARBETO_ACTORUSERROOMINFO", this);
    }

    private void initDagoChannelListener() {
        IEngineInstance engineInstance = getEngineInstance();
        if (null != engineInstance) {
            // The plugin is looked up by name on each call; if it is absent or of another type, no
            // listener is added and onMessage never fires.
            IPlugin plugin = engineInstance.findPluginByName("DagoChannel");
            if (plugin instanceof DagoChannelPlugin) {
                ((DagoChannelPlugin) plugin).addListener(this);
            }
        }
    }

    private void releaseDagoChannelListener() {
        IEngineInstance engineInstance = getEngineInstance();
        if (null != engineInstance) {
            IPlugin plugin = engineInstance.findPluginByName("DagoChannel");
            if (plugin instanceof DagoChannelPlugin) {
                ((DagoChannelPlugin) plugin).removeListener(this);
            }
        }
    }

    private void onOrientationChanged(Map<String, Object> map) {
        // Both portrait values switch the view to portrait mode (false), the three landscape
        // values switch it to landscape mode (true), and any other string leaves the mode
        // unchanged.
        if (map != null) {
            Object object = map.get("orientation");
            if (object instanceof String) {
                String value = (String) object;
                if ("portrait".equals(value)) {
                    onPortrait();
                } else if ("portraitUpsideDown".equals(value)) {
                    onPortrait();
                } else if ("landscape".equals(value)) {
                    onLandscape();
                } else if ("landscapeRight".equals(value)) {
                    onLandscape();
                } else if ("landscapeLeft".equals(value)) {
                    onLandscape();
                }
            }
        }
    }

    private void onPortrait() {
        // The null check protects calls made before initHostView has created the view.
        if(mRoot != null) {
            mRoot.setScreenMode(false);
        }
    }

    private void onLandscape() {
        if(mRoot != null) {
            mRoot.setScreenMode(true);
        }
    }

}
