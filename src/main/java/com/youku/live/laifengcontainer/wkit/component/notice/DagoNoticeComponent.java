/*
 * Shows a queue of on-screen notices inside a FrameLayout host, fed from three sources. The first
 * is engine data handlers for room info and PK messages. The second is a wildcard listener on a
 * message-channel plugin that delivers noble, global-barrage and big-gift messages as JSON
 * strings. The third is event-bus broadcasts for lucky-god and top-announcement events. Each
 * message becomes a NoticeBean handed to the NoticeManager built over the host view. The room id
 * from room info is kept in mRoomId so broadcasts from the current room are skipped, and destroy
 * undoes every registration made in onHostViewInitialized.
 */
package com.youku.live.laifengcontainer.wkit.component.notice;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.diff.service.image.IImageCallback;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.dago.model.gift.LiveGiftBean;
import com.youku.live.dago.model.gift.LiveGiftsCache;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.laifengcontainer.wkit.component.common.model.AnnouncementModel;
import com.youku.live.laifengcontainer.wkit.component.dynamic.luckygod.LuckyGodBean;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkMsg;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.BackgroundTaskHub;
import com.youku.live.widgets.protocol.ICall;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IPlugin;
import com.youku.live.widgets.protocol.IProps;
import com.youku.live.widgets.protocol.IResult;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements IDataHandler so engine data keys arrive in onDataChanged, and IResult so channel
 * messages arrive in onResult; both paths end in NoticeManager.addNotice.
 */
public class DagoNoticeComponent extends ProxyWXComponent<FrameLayout> implements IDataHandler, IResult {

    /**
     * msgType values matched in onResult: the two noble types share sendNobleMsg, while the
     * barrage and big-gift types each have their own parser.
     */
    public static final String MSG_NOBLE_NORMAL = "lf_noble_normal";
    public static final String MSG_NOBLE_GLOBAL = "lf_noble_global";
    public static final String MSG_GLOBAL_BARRAGE = "lf_horn_global";
    public static final String MSG_SEND_BIGGIFT = "sendBigGift";

    private static final String TAG = "DagoNoticeComponent";

    /**
     * Created on the first call to initComponentHostView and returned again on later calls, so
     * destroy clears the same root the manager was built on.
     */
    private FrameLayout mRoot;
    /**
     * Null until onHostViewInitialized runs; every sender checks it, so a notice built before then
     * is dropped instead of throwing.
     */
    private NoticeManager mNoticeManager;

    /**
     * Read from engine options in initWithData and copied as strings into each bean's extra map
     * under isActor and currentRoomId; they stay false and null if options are unavailable.
     */
    private boolean mIsActor = false;
    private String mCurrentRoomId;

    public DagoNoticeComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public DagoNoticeComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Reuses mRoot if it already exists, so repeated calls never replace the view the manager
     * holds.
     */
    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        if (mRoot == null) {
            mRoot = new FrameLayout(context);
        }
        return mRoot;
    }

    /**
     * The manager is created before the data handlers and the channel listener are registered, so
     * a message delivered right after registration reaches a live manager. initWithData runs last,
     * so any notice built before it carries the default isActor and currentRoomId values.
     */
    @Override
    protected void onHostViewInitialized(FrameLayout host) {
        super.onHostViewInitialized(host);
        mNoticeManager = new NoticeManager(host);
        registerDataHandler();
        connectMessageChannel();
        EventBusHelper.register(this);
        initWithData();
    }

    /**
     * Returns early, keeping the defaults false and null, when there is no engine instance or it
     * has no options.
     */
    public void initWithData() {
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance == null) {
            return;
        }

        IProps props = engineInstance.getOptions();

        if (props == null) {
            return;
        }

        mIsActor = props.getBoolean("isAnchor", false);
        mCurrentRoomId = props.getString("roomid",null);
    }

    /**
     * 注册数据监听处理
     */
    private void registerDataHandler() {
        IEngineInstance instance = WeexHelper.getWidgetEngineInstance(this);
        if (instance != null) {
            // These keys must match those passed to removeDataHandler in unRegisterDataHandler, or
            // this component stays registered after destroy.
            instance.addDataHandler("dagoLiveIdProp", this);
            instance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            instance.addDataHandler("DATA_GARBETO_PK_MSG", this);
        }
    }

    /**
     * 移除数据监听处理
     */
    private void unRegisterDataHandler() {
        IEngineInstance instance = WeexHelper.getWidgetEngineInstance(this);
        if (instance != null) {
            instance.removeDataHandler("dagoLiveIdProp", this);
            instance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            instance.removeDataHandler("DATA_GARBETO_PK_MSG", this);
        }
    }

    /**
     * 连接消息通道，接收通道数据
     */
    private void connectMessageChannel() {
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            IPlugin plugin = engineInstance.findPluginByName("DagoChannel");
            if (plugin instanceof ICall) {
                ICall channel = (ICall) plugin;
                Map<String, Object> params = new HashMap<>();
                // "*" subscribes to every message type, and onResult does its own filtering;
                // disconnectMessageChannel sends the same params to removeListener.
                params.put("msgType", "*");
                params.put("receiver", this);
                channel.call(engineInstance, "addListener", params, null, null);
            }
        }
    }

    /**
     * 断开消息通道
     */
    private void disconnectMessageChannel() {
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            IPlugin plugin = engineInstance.findPluginByName("DagoChannel");
            if (plugin instanceof ICall) {
                ICall channel = (ICall) plugin;
                Map<String, Object> params = new HashMap<>();
                params.put("msgType", "*");
                params.put("receiver", this);
                channel.call(engineInstance, "removeListener", params, null, null);
            }
        }
    }

    /**
     * Set from room info on the UI thread and 0 until that arrives. The broadcast handlers compare
     * against it, so before any room info a broadcast whose room id is 0 is the one skipped.
     */
    private long mRoomId;

    @Override
    public void onDataChanged(String key, final Object value, Object extra) {
        if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {
            if (value instanceof LaifengRoomInfoData) {
                LaifengRoomInfoData roomInfo = (LaifengRoomInfoData) value;
                onChangeRoomEnd(roomInfo);
            }
        } else if ("DATA_GARBETO_PK_MSG".equals(key)) {
            if (value instanceof PkMsg) {
                BackgroundTaskHub.getInstance().getTaskExecutor().postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendPkMsg((PkMsg) value);
                    }
                });
            }
        }
    }

    /**
     * On the UI thread, records the room id and queues the room theme as a plain-text notice; if
     * roomInfo or its room is null, mRoomId keeps its old value.
     */
    private void onChangeRoomEnd(final LaifengRoomInfoData roomInfo) {
        BackgroundTaskHub.getInstance().getTaskExecutor().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (roomInfo != null && roomInfo.room != null) {
                    mRoomId = roomInfo.room.id;
                    LogUtil.i(TAG, "onChangeRoomEnd: " + mRoomId);
                    sendEnterRoomMsg(roomInfo.room.theme);
                    test();
                }
            }
        });
    }

    /**
     * Parses data as JSON, walks its args array and queues one notice per element that has a body
     * object. For example, args [{"body":{...}}, {}] queues one notice. A missing or empty args
     * array queues nothing, and unparsable JSON throws into onResult's catch.
     */
    private void sendNobleMsg(String data) {
        LogUtil.i(TAG, "sendNobleMsg: " + data);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        String roomId;
        String ytid;
        String tnl;
        String tnk;
        String tnc;
        String tnd;
        String tndc;
        String bg;
        String icid;
        String an;
        JSONObject jsonObject = JSONObject.parseObject(data);
        // This cast throws if args holds something other than an array; the exception ends the
        // whole message in onResult's catch, and notices already queued from it stay queued.
        JSONArray jsonArray = (JSONArray) jsonObject.get("args");
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                if (jsonArray.getJSONObject(i) != null
                        && jsonArray.getJSONObject(i).getJSONObject("body") != null) {
                    jsonObject = jsonArray.getJSONObject(i).getJSONObject("body");
                    if (jsonObject != null) {
                        roomId = jsonObject.getString("rid");
                        ytid = jsonObject.getString("ytid");
                        tnl = jsonObject.getString("tnl");
                        tnk = jsonObject.getString("tnk");
                        tnc = jsonObject.getString("tnc");
                        tnd = jsonObject.getString("tnd");
                        tndc = jsonObject.getString("tndc");
                        bg = jsonObject.getString("bg");
                        icid = jsonObject.getString("icid");
                        an = jsonObject.getString("an");
                        NoticeBean bean = new NoticeBean(2);
                        // Only the sender fields go into the span text; rid is kept separately in
                        // extra as the notice's room.
                        bean.message = MsgNobleView.getSpanString(ytid, tnk, tnd, icid, tnl, an);
                        bean.extra = new HashMap<>();
                        bean.extra.put("roomId", roomId);
                        bean.extra.put("isActor", String.valueOf(mIsActor));
                        bean.extra.put("currentRoomId", mCurrentRoomId);
                        if (mNoticeManager != null) {
                            mNoticeManager.addNotice(bean);
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses data.name and falls back to data.userName when name is null or empty. For example, name
     * "" with userName "u1" shows "u1".
     */
    private void sendPkMsg(PkMsg data) {
        LogUtil.i(TAG, "sendPkMsg: " + data);
        if (data == null) {
            return;
        }
        NoticeBean bean = new NoticeBean(1);
        String name = TextUtils.isEmpty(data.name) ? data.userName : data.name;
        bean.message = MsgPkView.getSpanString(name, data.anchorName, data.t);
        if (mNoticeManager != null) {
            mNoticeManager.addNotice(bean);
        }
    }

    /**
     * A null or empty theme queues nothing.
     */
    private void sendEnterRoomMsg(String txt) {
        LogUtil.i(TAG, "sendEnterRoomMsg: " + txt);
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        NoticeBean bean = new NoticeBean(0);
        bean.message = txt;
        if (mNoticeManager != null) {
            mNoticeManager.addNotice(bean);
        }
    }

    /**
     * data must not be null, because its fields are read without a check; onEventMainThread drops
     * null before calling. The text joins nickName, a fixed phrase and anchorName, and showTime
     * becomes the bean's duration.
     */
    private void sendLuckyGodMsg(LuckyGodBean data) {
        LogUtil.i(TAG, "sendLuckyGodMsg: " + data);
        String text = data.nickName + "在" + data.anchorName + "开启天使，降临轮播 >";
        long duration = data.showTime;
        long roomId = data.roomId;

        NoticeBean bean = new NoticeBean(0);
        bean.message = text;
        bean.duration = duration;
        // Sets the largest value an int can hold as this notice's priority.
        bean.priority = Integer.MAX_VALUE;
        bean.extra = new HashMap<>();
        // roomId is a long here, so it is turned into a string to match the String extras the
        // other senders store.
        bean.extra.put("roomId", ""+roomId);
        bean.extra.put("isActor", String.valueOf(mIsActor));
        bean.extra.put("currentRoomId", mCurrentRoomId);

        if (mNoticeManager != null) {
            mNoticeManager.addNotice(bean);
        }

    }

    /**
     * The notice is queued only inside the image callback, after the background image loads; on
     * failure nothing is queued and only a warning is logged. The factory is looked up through
     * ServiceLocator on every call.
     */
    private void sendAnnouncementMsg(final AnnouncementModel data) {
        LogUtil.i(TAG, "sendAnnouncementMsg: " + data);
        if (data == null || TextUtils.isEmpty(data.getContent())) {
            return;
        }
        IImageFacotry facotry = ServiceLocator.getService(IImageFacotry.class);
        facotry.displayRectWithCallback(data.announcementBackground, new IImageCallback() {
            @Override
            public void onSuccess(BitmapDrawable backgroundDrawable) {
                NoticeBean bean = new NoticeBean(0);
                bean.message = data.getContent();
                bean.backgroundDrawable = backgroundDrawable;
                bean.extra = new HashMap<>();
                bean.extra.put("roomId", "" + data.anchorRoomId);
                bean.extra.put("isActor", String.valueOf(mIsActor));
                bean.extra.put("currentRoomId", mCurrentRoomId);

                if (mNoticeManager != null) {
                    mNoticeManager.addNotice(bean);
                }
            }

            @Override
            public void onFail() {
                LogUtil.w(TAG, "setBackground Failed");
            }
        });

    }

    /**
     * Parses the broadcast args and drops the event when parsing yields null or when its roomId
     * equals mRoomId, so the room currently shown never gets its own lucky-god notice.
     */
    public void onEventMainThread(ImDownEvents.LuckyGodBroadcast event) {
        LogUtil.i(TAG, "sendLuckyGodMsg: " + event.responseArgs);
        LuckyGodBean data = LuckyGodBean.getLuckyGodMsgBean(event.responseArgs);

        if (data == null) {
            return;
        }

        if (data.roomId == mRoomId) {
            return;
        }

        sendLuckyGodMsg(data);
    }

    /**
     * Applies the same filter as the lucky-god handler, keyed on anchorRoomId, before loading the
     * announcement's background.
     */
    public void onEventMainThread(ImDownEvents.TopAnnouncement event) {
        LogUtil.d(TAG, "sendTopAnnouncement: " + event.responseArgs);
        AnnouncementModel data = AnnouncementModel.getInstance(event.responseArgs);

        if (data == null) {
            return;
        }

        if (data.anchorRoomId == mRoomId) {
            return;
        }

        sendAnnouncementMsg(data);
    }

    /**
     * Reverses onHostViewInitialized in turn: engine data handlers, channel listener and event
     * bus. It then clears the root's child views and releases the manager.
     */
    @Override
    public void destroy() {
        super.destroy();
        LogUtil.d(TAG, "destroy");
        unRegisterDataHandler();
        disconnectMessageChannel();
        EventBusHelper.unregister(this);
        if (mRoot != null) {
            mRoot.removeAllViews();
        }
        if (mNoticeManager != null) {
            mNoticeManager.release();
        }
    }

    /**
     * Dispatches on msgType and ignores unknown types. A null metaInfo, a non-String data value or
     * a parse failure in any sender throws into the catch, so one bad message only prints a stack
     * trace and later messages still arrive.
     */
    @Override
    public void onResult(Map<String, Object> metaInfo) {
        try {
            String msgType = (String) metaInfo.get("msgType");
            String data = (String) metaInfo.get("data");
            String tag = "DagoNoticeComponent nobleMsg";
            if (MSG_NOBLE_NORMAL.equals(msgType) || MSG_NOBLE_GLOBAL.equals(msgType)) {
                LogUtil.i(tag, "onResult : msgType=" + msgType, ", data= " + data);
                if (data instanceof String) {
                    sendNobleMsg(data);
                }
            } else if (MSG_GLOBAL_BARRAGE.equals(msgType)) {
                sendGlobeMsg(data);
            } else if (MSG_SEND_BIGGIFT.equals(msgType)) {
                sendBiggift(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks args and each element's body the same way sendNobleMsg does, reading the short body
     * keys into the named locals. The gift name comes from LiveGiftsCache by gift id, duration is
     * fixed at 4, and the gift id is also stored in extra.
     */
    private void sendBiggift(String data) {
        LogUtil.i(TAG, "sendBiggift: " + data);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        String nickName;
        String targetNickName;
        String userId;
        String roomId;
        String giftId;
        String giftCount;
        String comboKey;
        JSONObject jsonObject = JSON.parseObject(data);
        JSONArray jsonArray = jsonObject.getJSONArray("args");
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                if (jsonArray.getJSONObject(i) != null
                        && jsonArray.getJSONObject(i).getJSONObject("body") != null) {
                    jsonObject = jsonArray.getJSONObject(i).getJSONObject("body");
                    if (jsonObject != null) {
                        nickName = jsonObject.getString("n");
                        targetNickName = jsonObject.getString("tn");
                        userId = jsonObject.getString("f");
                        roomId = jsonObject.getString("rm");
                        giftId = jsonObject.getString("g");
                        giftCount = jsonObject.getString("q");
                        comboKey = jsonObject.getString("rc");
                        NoticeBean bean = new NoticeBean(5);
                        LiveGiftBean gift = LiveGiftsCache.getInstance().getGift(giftId);
                        if (gift != null) {
                            // For example, n "A", tn "B", a cached gift named "Rose" and q "3"
                            // give "A"在"B"的直播间送了"Rose"x3 followed by two spaces.
                            bean.message = "\"" + nickName + "\"在\"" + targetNickName + "\"的直播间送了\"" + gift.name + "\"x" + giftCount + "  ";
                        }
                        bean.duration = 4;
                        bean.extra = new HashMap<>();
                        bean.extra.put("roomId", roomId);
                        bean.extra.put("isActor", String.valueOf(mIsActor));
                        bean.extra.put("giftId", giftId);
                        bean.extra.put("currentRoomId", mCurrentRoomId);
                        if (mNoticeManager != null) {
                            mNoticeManager.addNotice(bean);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads each args element's data object rather than body, so an element carrying only body is
     * skipped. getIntValue returns 0 when l or nl is absent.
     */
    private void sendGlobeMsg(String data) {
        LogUtil.i(TAG, "sendGlobeMsg: " + data);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        String nickName;
        String content;
        String userId;
        String roomId;
        int vipLevel;
        int vipNewLevel;
        JSONObject jsonObject = JSON.parseObject(data);
        JSONArray jsonArray = jsonObject.getJSONArray("args");
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                if (jsonArray.getJSONObject(i) != null
                        && jsonArray.getJSONObject(i).getJSONObject("data") != null) {
                    jsonObject = jsonArray.getJSONObject(i).getJSONObject("data");
                    if (jsonObject != null) {
                        vipLevel = jsonObject.getIntValue("l");
                        vipNewLevel = jsonObject.getIntValue("nl");
                        nickName = jsonObject.getString("n");
                        content = jsonObject.getString("m");
                        userId = jsonObject.getString("f");
                        roomId = jsonObject.getString("ar");
                        NoticeBean bean = new NoticeBean(4);
                        // The span is built from nickname, content and user id, and ar is stored
                        // in extra as the notice's room.
                        bean.message = NobleGlobeBarrageView.getSpanString(nickName, content, userId);
                        bean.extra = new HashMap<>();
                        bean.extra.put("roomId", roomId);
                        bean.extra.put("isActor", String.valueOf(mIsActor));
                        bean.extra.put("currentRoomId", mCurrentRoomId);
                        if (mNoticeManager != null) {
                            mNoticeManager.addNotice(bean);
                        }
                    }
                }
            }
        }
    }

    private void test() {
    }
}
