/*
 * Hosts a container view that stacks a lucky-god message view and a PK broadcast view, and feeds
 * both through one MsgHelper queue. Room data arrives as widget-engine data changes: a live-id
 * string sets the helper's room, while room info records the PK flag and room id and then queues
 * an entry message. PK messages are posted to the UI thread and queued there. Lucky-god and
 * top-announcement events come through the event bus and are dropped when they refer to the
 * current room. initComponentHostView must run first, because it creates mMsgHelper and registers
 * the data handlers and event subscription that destroy later removes; the two child views are
 * taken from and returned to the engine's recycle pool.
 */
package com.youku.live.laifengcontainer.wkit.component.entertracker;

import com.youku.laifeng.baselib.utils.AppContext;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.gift.luckygod.LuckyGodBean;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.laifengcontainer.wkit.component.common.model.AnnouncementModel;
import com.youku.live.laifengcontainer.wkit.component.dynamic.luckygod.LuckyGodMsgView;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkMsg;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.Msg;
import com.youku.live.laifengcontainer.wkit.component.pk.view.PkBroadCastView;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.BackgroundTaskHub;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

/**
 * Every method first reads the static $ipChange hook; when it holds an IpChange, the call and its
 * arguments are forwarded through ipc$dispatch with a signature string, and the method's own body
 * is skipped.
 */
public class DgNotice extends ProxyWXComponent<RelativeLayout> implements IDataHandler {
    public static transient volatile IpChange $ipChange;
    /**
     * PK flag of the current room, copied into lucky-god, announcement and PK messages; false
     * until room info arrives.
     */
    private boolean isPK;
    private LuckyGodMsgView mLuckyGodMsgView;
    /**
     * Queue shared by every broadcast kind; created in initComponentHostView with both child views
     * and released in reset.
     */
    private MsgHelper mMsgHelper;
    private PkBroadCastView mPkBroadCastView;
    /**
     * Id of the current room, 0 until updateWithData or getIntoRoomBroadcast sets it; compared
     * with incoming broadcast room ids and stamped on PK messages.
     */
    private long mRoomId;
    private RelativeLayout mRoot;

    public DgNotice(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public DgNotice(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    private void initWithLiveSDK() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initWithLiveSDK.()V", new Object[]{this});
            return;
        }
        // With no engine, nothing is registered and onDataChanged is never reached through these
        // keys; the same three keys are removed in releaseWithLiveSDK, so a key added here needs a
        // matching removal there.
        IEngineInstance widgetEngineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (widgetEngineInstance != null) {
            widgetEngineInstance.addDataHandler("dagoLiveIdProp", this);
            widgetEngineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            widgetEngineInstance.addDataHandler("DATA_GARBETO_PK_MSG", this);
        }
    }

    private void releaseWithLiveSDK() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("releaseWithLiveSDK.()V", new Object[]{this});
            return;
        }
        IEngineInstance widgetEngineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (widgetEngineInstance != null) {
            widgetEngineInstance.removeDataHandler("dagoLiveIdProp", this);
            widgetEngineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            widgetEngineInstance.removeDataHandler("DATA_GARBETO_PK_MSG", this);
        }
    }

    @Override
    public void onDataChanged(final String key, final Object value, Object oldValue) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDataChanged.(Ljava/lang/String;Ljava/lang/Object;Ljava/lang/Object;)V", new Object[]{this, key, value, oldValue});
        } else if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {
            if (value instanceof LaifengRoomInfoData) {
                onChangeRoomEnd((LaifengRoomInfoData) value);
            }
        } else if ("dagoLiveIdProp".equals(key)) {
            if (value instanceof String) {
                onChangeRoomBegin((String) value);
            }
        } else if (!"DATA_GARBETO_PK_MSG".equals(key)) {
        } else {
            if (value instanceof PkMsg) {
                // value is final so the posted Runnable can hand it to getPkBroadcast later, on
                // the UI thread.
                BackgroundTaskHub.getInstance().getTaskExecutor().postOnUiThread(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        } else {
                            DgNotice.this.getPkBroadcast((PkMsg) value);
                        }
                    }
                });
            }
        }
    }

    private void onChangeRoomBegin(String roomId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onChangeRoomBegin.(Ljava/lang/String;)V", new Object[]{this, roomId});
            return;
        }
        // Assumes initComponentHostView has already created mMsgHelper.
        this.mMsgHelper.setRoomId(roomId);
    }

    private void onChangeRoomEnd(final LaifengRoomInfoData garbetoRoomInfoData) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onChangeRoomEnd.(Lcom/youku/live/livesdk/widgets/model/LaifengRoomInfoData;)V", new Object[]{this, garbetoRoomInfoData});
            return;
        }
        BackgroundTaskHub.getInstance().getTaskExecutor().postOnUiThread(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                } else if (garbetoRoomInfoData != null && garbetoRoomInfoData.room != null) {
                    DgNotice.this.updateWithData(garbetoRoomInfoData);
                    DgNotice.this.getIntoRoomBroadcast(garbetoRoomInfoData.room.theme, DgNotice.this.isPK, DgNotice.this.mRoomId);
                }
            }
        });
    }

    @Override
    public RelativeLayout initComponentHostView(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (RelativeLayout) ipChange.ipc$dispatch("initComponentHostView.(Landroid/content/Context;)Landroid/widget/RelativeLayout;", new Object[]{this, context});
        }
        perfMonitorPoint("initComponentHostView", "initComponentHostView.point.0");
        IEngineInstance widgetEngineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (widgetEngineInstance != null) {
            // A pooled object of the wrong type is ignored, and a new view is created below
            // instead.
            Object pollRecycleView = widgetEngineInstance.pollRecycleView(LuckyGodMsgView.class.getName());
            if (pollRecycleView instanceof LuckyGodMsgView) {
                this.mLuckyGodMsgView = (LuckyGodMsgView) pollRecycleView;
            }
            Object pollRecycleView2 = widgetEngineInstance.pollRecycleView(PkBroadCastView.class.getName());
            if (pollRecycleView2 instanceof PkBroadCastView) {
                this.mPkBroadCastView = (PkBroadCastView) pollRecycleView2;
            }
        }
        perfMonitorPoint("initComponentHostView", "initComponentHostView.point.1");
        if (this.mLuckyGodMsgView == null) {
            this.mLuckyGodMsgView = new LuckyGodMsgView(context);
        }
        if (this.mPkBroadCastView == null) {
            this.mPkBroadCastView = new PkBroadCastView(context);
        }
        perfMonitorPoint("initComponentHostView", "initComponentHostView.point.2");
        // mRoot is built only once; a later call returns the same root, with the children that
        // were added the first time.
        if (this.mRoot == null) {
            this.mRoot = new RelativeLayout(context);
            if (this.mLuckyGodMsgView != null) {
                this.mRoot.addView(this.mLuckyGodMsgView);
            }
            if (this.mPkBroadCastView != null) {
                this.mRoot.addView(this.mPkBroadCastView);
            }
        }
        perfMonitorPoint("initComponentHostView", "initComponentHostView.point.3");
        if (this.mLuckyGodMsgView != null) {
            this.mLuckyGodMsgView.setVisibility(View.GONE);
        }
        if (this.mPkBroadCastView != null) {
            this.mPkBroadCastView.setVisibility(View.GONE);
        }
        if (this.mLuckyGodMsgView != null) {
            this.mLuckyGodMsgView.setVisibility(View.GONE);
        }
        perfMonitorPoint("initComponentHostView", "initComponentHostView.point.4");
        this.mMsgHelper = new MsgHelper(this.mLuckyGodMsgView, this.mPkBroadCastView);
        perfMonitorPoint("initComponentHostView", "initComponentHostView.point.5");
        initWithLiveSDK();
        perfMonitorPoint("initComponentHostView", "initComponentHostView.point.6");
        EventBusHelper.register(this);
        perfMonitorPoint("initComponentHostView", "initComponentHostView.point.7");
        return this.mRoot;
    }

    /**
     * The broadcast is dropped in SDK mode (AppContext.isSdk), when it fails to parse, or when it belongs to
     * the current room. Until room info arrives, mRoomId is 0, so only a roomId of 0 is filtered
     * out.
     */
    public void onEventMainThread(ImDownEvents.LuckyGodBroadcast luckyGodBroadcast) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/garbeto/baselib/event/im/ImDownEvents$LuckyGodBroadcast;)V", new Object[]{this, luckyGodBroadcast});
            return;
        }
        LogUtil.i("DgNotice", "lucky LuckyGodBroadcast " + luckyGodBroadcast.responseArgs);
        if (AppContext.isSdk) {
            LogUtil.w("DgNotice", "lucky LuckyGodBroadcast isSDK hide");
            return;
        }
        // Example: with mRoomId 0 before room info, a bean with roomId 77 is shown; once mRoomId
        // becomes 77, the same bean is dropped.
        LuckyGodBean luckyGodMsgBean = LuckyGodBean.getLuckyGodMsgBean(luckyGodBroadcast.responseArgs);
        if (luckyGodMsgBean != null && luckyGodMsgBean.roomId != this.mRoomId) {
            getLuckyGodBroadcast(luckyGodMsgBean);
        }
    }

    /**
     * Parses the payload with AnnouncementModel.getInstance and drops a null result or an
     * announcement whose anchorRoomId equals mRoomId. Unlike lucky-god broadcasts, there is no
     * SDK-mode check here.
     */
    public void onEventMainThread(ImDownEvents.TopAnnouncement topAnnouncement) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/garbeto/baselib/event/im/ImDownEvents$TopAnnouncement;)V", new Object[]{this, topAnnouncement});
            return;
        }
        LogUtil.d("DgNotice", "TopAnnouncement : " + topAnnouncement.responseArgs);
        AnnouncementModel instance = AnnouncementModel.getInstance(topAnnouncement.responseArgs);
        if (instance != null && instance.anchorRoomId != this.mRoomId) {
            getAnnouncementBroadcast(instance);
        }
    }

    /**
     * Copies the PK flag and id from the room and assumes the room is non-null; it has the same
     * effect as the LaifengRoomInfoData overload.
     */
    public void updateWithData(ActorRoomInfo actorRoomInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateWithData.(Lcom/youku/garbeto/baselib/support/model/ActorRoomInfo;)V", new Object[]{this, actorRoomInfo});
            return;
        }
        this.isPK = actorRoomInfo.room.pk;
        this.mRoomId = actorRoomInfo.room.id;
    }

    /**
     * Within this class it is called only after the posted Runnable has checked that room is
     * non-null.
     */
    public void updateWithData(LaifengRoomInfoData garbetoRoomInfoData) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateWithData.(Lcom/youku/live/livesdk/widgets/model/LaifengRoomInfoData;)V", new Object[]{this, garbetoRoomInfoData});
            return;
        }
        this.isPK = garbetoRoomInfoData.room.pk;
        this.mRoomId = garbetoRoomInfoData.room.id;
    }

    /**
     * An empty theme queues nothing. The entry message uses show time 2 and type -2 and is not
     * clickable. It also records roomId as mRoomId, so the room filters follow the last room entered. A
     * failure in addMsg is caught so it does not escape the posted Runnable.
     */
    public void getIntoRoomBroadcast(String message, Boolean pk, long roomId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getIntoRoomBroadcast.(Ljava/lang/String;Ljava/lang/Boolean;J)V", new Object[]{this, message, pk, new Long(roomId)});
        } else if (this.mLuckyGodMsgView != null && this.mMsgHelper != null && !TextUtils.isEmpty(message)) {
            Msg msg = new Msg();
            msg.setMessage(message);
            msg.setShowTime(2);
            msg.setType(-2);
            msg.setPK(pk);
            msg.setClick(false);
            msg.setSpanMsg(false);
            msg.setRoomId(roomId);
            // Example: entering room 123 sets mRoomId to 123, so a later announcement with
            // anchorRoomId 123 is dropped while one with 456 is shown.
            this.mRoomId = roomId;
            try {
                this.mMsgHelper.addMsg(msg);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Builds a clickable type -1 message that takes its show time and room id from the bean, not
     * from fixed values like the entry (2) and announcement (3) messages. addMsg is not wrapped in
     * a try here, so an exception from it propagates to onEventMainThread.
     */
    public void getLuckyGodBroadcast(LuckyGodBean luckyGodBean) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getLuckyGodBroadcast.(Lcom/youku/garbeto/lib/gift/luckygod/LuckyGodBean;)V", new Object[]{this, luckyGodBean});
        } else if (this.mLuckyGodMsgView != null) {
            // The text joins the nickname, a fixed connector, the anchor name and a fixed suffix.
            String message = (luckyGodBean.nickName + "在") + luckyGodBean.anchorName + "开启天使，降临轮播轮";
            long showTime = luckyGodBean.showTime;
            long roomId = luckyGodBean.roomId;
            Msg msg = new Msg();
            msg.setMessage(message);
            msg.setShowTime(showTime);
            msg.setType(-1);
            msg.setPK(this.isPK);
            msg.setClick(true);
            msg.setSpanMsg(false);
            msg.setRoomId(roomId);
            this.mMsgHelper.addMsg(msg);
        }
    }

    private void getAnnouncementBroadcast(AnnouncementModel announcementModel) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getAnnouncementBroadcast.(Lcom/youku/live/laifengcontainer/wkit/component/common/model/AnnouncementModel;)V", new Object[]{this, announcementModel});
            return;
        }
        // Uses the model's styled content as the message and carries its background; empty content
        // queues nothing. The message shows for 3, shares type -2 with the entry message and,
        // unlike it, is clickable.
        SpannableStringBuilder content = announcementModel.getContent();
        if (this.mLuckyGodMsgView != null && this.mMsgHelper != null && !TextUtils.isEmpty(content)) {
            Msg msg = new Msg();
            msg.setMessage(content);
            msg.setShowTime(3);
            msg.setType(-2);
            msg.setPK(this.isPK);
            msg.setClick(true);
            msg.setSpanMsg(false);
            msg.setRoomId(announcementModel.anchorRoomId);
            msg.setBackground(announcementModel.announcementBackground);
            try {
                this.mMsgHelper.addMsg(msg);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public void getPkBroadcast(PkMsg pkMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getPkBroadcast.(Lcom/youku/live/laifengcontainer/wkit/component/pk/bean/PkMsg;)V", new Object[]{this, pkMsg});
        } else if (this.mPkBroadCastView != null && pkMsg != null) {
            Msg msg = new Msg();
            // Display name prefers name and falls back to userName when name is empty; for
            // example, name "" and userName "A" give a span built from "A", the anchor name and
            // type t. The same t also becomes the message type.
            msg.setSpanMessage(this.mMsgHelper.getSpan(TextUtils.isEmpty(pkMsg.name) ? pkMsg.userName : pkMsg.name, pkMsg.anchorName, pkMsg.t));
            msg.setType(pkMsg.t);
            msg.setPK(this.isPK);
            msg.setClick(false);
            msg.setSpanMsg(true);
            // Stamped with the current mRoomId, not a room taken from pkMsg.
            msg.setRoomId(this.mRoomId);
            this.mMsgHelper.addMsg(msg);
        }
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        // Engine data and event-bus delivery are detached first, then the helper is released, then
        // the children are removed from mRoot before being returned to the engine's pool, where a
        // later initComponentHostView can poll them. Without an engine, the views are neither
        // detached nor recycled.
        super.destroy();
        releaseWithLiveSDK();
        EventBusHelper.unregister(this);
        reset();
        IEngineInstance widgetEngineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (widgetEngineInstance != null) {
            if (this.mRoot != null) {
                this.mRoot.removeAllViews();
            }
            if (this.mLuckyGodMsgView != null) {
                widgetEngineInstance.recycleView(LuckyGodMsgView.class.getName(), this.mLuckyGodMsgView);
            }
            if (this.mPkBroadCastView != null) {
                widgetEngineInstance.recycleView(PkBroadCastView.class.getName(), this.mPkBroadCastView);
            }
        }
    }

    private void reset() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("reset.()V", new Object[]{this});
            return;
        }
        // Skipped when initComponentHostView never ran, since mMsgHelper is then null.
        if (this.mMsgHelper != null) {
            this.mMsgHelper.release();
        }
    }

    private void removeFromParent(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeFromParent.(Landroid/view/View;)V", new Object[]{this, view});
        }
    }

    // Dispatches super calls for hot-patched code, keyed by the method signature's hash code.
    public static Object ipc$super(DgNotice notice, String s, Object... os) {
        try {
            switch (s.hashCode()) {
                // The only handled hash routes to super$destroy; any other signature throws
                // InstantReloadException.
                case -1983604863:
                    notice.super$destroy();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            s, Integer.valueOf(s.hashCode()),
                            "com/youku/live/laifengcontainer/wkit/component/entertracker/DgNotice"));
            }
        } catch (Throwable undeclared$) {
            // rethrow$ relies on an unchecked generic cast, so any Throwable, checked ones
            // included, leaves this method without being declared.
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Exposes the superclass destroy so the static ipc$super can reach it through an instance.
     */
    private void super$destroy() {
        super.destroy();
    }
}
