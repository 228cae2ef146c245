/*
 * Hosts a ChatBox chat view inside a Weex component and feeds it from two sources: keyed data
 * pushed by the live engine and gift events delivered on EventBus. initComponentHostView builds
 * the view tree and posts a deferred init, which registers this component as an engine data
 * handler and an EventBus subscriber; destroy marks the component dead and undoes both
 * registrations. onDataChanged routes each key to a helper that updates the shared mChatBox,
 * skipping it while mChatBox is null. Every method body starts by checking $ipChange and, when it
 * is set, hands the call to ipc$dispatch instead of running the local code.
 */
package com.youku.live.laifengcontainer.wkit.component.chatlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.gift.common.model.Gifts;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.ChatBox;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal.GiftMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal.MultiGiftMessage;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.constants.RoomType;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host view is a FrameLayout, and implementing IDataHandler lets the engine call onDataChanged
 * for each key registered in initWithLiveSDK.
 */
public class ChatList extends ProxyWXComponent<FrameLayout> implements IDataHandler {
    /**
     * When non-null, each method that reads this field forwards its receiver and arguments through
     * ipc$dispatch, keyed by a method-signature string, and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Created in initComponentHostView; null before that, which is why most handlers check it
     * before use.
     */
    private ChatBox mChatBox;
    /**
     * Defaults to VIDEO until the engine pushes a RoomType value under its room-type key.
     */
    private RoomType mRoomType = RoomType.VIDEO;
    /**
     * Set by destroy so that the init posted from initComponentHostView does nothing if it runs
     * after the component is torn down.
     */
    private boolean mDestroyed = false;

    public ChatList(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public ChatList(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    private void initWithLiveSDK() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The begin and end markers bracket only the handler registration, so the time between
            // them measures that step.
            perfMonitorPoint("initComponentHostView", "addDataHandler.begin");
            IEngineInstance iEngineInstance = WeexHelper.getWidgetEngineInstance(this);
            if (iEngineInstance != null) {
                // The seven keys here must match those removed in releaseWithLiveSDK; a key left
                // out there would keep this destroyed component receiving data.
                iEngineInstance.addDataHandler("dagoLiveIdProp", this);
                iEngineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
                iEngineInstance.addDataHandler("room_system", this);
                iEngineInstance.addDataHandler("DATA_KEY_GARBETO_IM_BUTTON_HIDE", this);
                iEngineInstance.addDataHandler("DATA_KEY_GARBETO_ROOM_TYPE", this);
                iEngineInstance.addDataHandler("DATA_GARBETO_ACTORUSERROOMINFO", this);
                iEngineInstance.addDataHandler("DATA_KEY_GARBETO_KEYBOARD_SHOW", this);
            }
            perfMonitorPoint("initComponentHostView", "addDataHandler.end");
            return;
        }
        ipChange.ipc$dispatch("initWithLiveSDK.()V", new Object[]{this});
    }

    /**
     * Reverses initWithLiveSDK with the same key list; if no engine instance is found, nothing is
     * removed and only the performance markers are recorded.
     */
    private void releaseWithLiveSDK() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            perfMonitorPoint("initComponentHostView", "removeDataHandler.begin");
            IEngineInstance iEngineInstance = WeexHelper.getWidgetEngineInstance(this);
            if (iEngineInstance != null) {
                iEngineInstance.removeDataHandler("dagoLiveIdProp", this);
                iEngineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
                iEngineInstance.removeDataHandler("room_system", this);
                iEngineInstance.removeDataHandler("DATA_KEY_GARBETO_IM_BUTTON_HIDE", this);
                iEngineInstance.removeDataHandler("DATA_KEY_GARBETO_ROOM_TYPE", this);
                iEngineInstance.removeDataHandler("DATA_GARBETO_ACTORUSERROOMINFO", this);
                iEngineInstance.removeDataHandler("DATA_KEY_GARBETO_KEYBOARD_SHOW", this);
            }
            perfMonitorPoint("initComponentHostView", "removeDataHandler.end");
            return;
        }
        ipChange.ipc$dispatch("releaseWithLiveSDK.()V", new Object[]{this});
    }

    /**
     * Values of an unexpected type are ignored for every key, and sender is not used by the local
     * body.
     */
    @Override
    public void onDataChanged(String key, Object value, Object sender) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Room info arriving here completes a room change that the live-id key started by
            // clearing the chat box.
            if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {
                if (value instanceof LaifengRoomInfoData) {
                    onChangeRoomEnd((LaifengRoomInfoData) value);
                }
            } else if ("DATA_GARBETO_ACTORUSERROOMINFO".equals(key)) {
                if (value instanceof ActorRoomUserInfo) {
                    initWithActorUserInfo((ActorRoomUserInfo) value);
                }
            } else if ("dagoLiveIdProp".equals(key)) {
                if (value instanceof String) {
                    onChangeRoomBegin((String) value);
                }
            } else if ("room_system".equals(key)) {
                if (value instanceof ImDownEvents.RoomSystemMessageEvent) {
                    onImDownEvent((ImDownEvents.RoomSystemMessageEvent) value);
                }
            } else if ("DATA_KEY_GARBETO_IM_BUTTON_HIDE".equals(key)) {
                if (value instanceof String) {
                    hideAttentionButton((String) value);
                }
            } else if ("DATA_KEY_GARBETO_ROOM_TYPE".equals(key)) {
                if (value instanceof RoomType) {
                    // The room type is stored even while the chat box is absent, and it is pushed
                    // to the chat box only when one exists.
                    this.mRoomType = (RoomType) value;
                    if (this.mChatBox != null) {
                        this.mChatBox.setRoomType(this.mRoomType);
                    }
                }
            } else if ("DATA_KEY_GARBETO_KEYBOARD_SHOW".equals(key) && (value instanceof Boolean)) {
                translationChatBox(((Boolean) value).booleanValue());
            }
        } else {
            ipChange.ipc$dispatch("onDataChanged.(Ljava/lang/String;Ljava/lang/Object;Ljava/lang/Object;)V", new Object[]{this, key, value, sender});
        }
    }

    /**
     * The string is expected to be a decimal integer; Integer.parseInt throws
     * NumberFormatException otherwise, and nothing here catches it.
     */
    private void hideAttentionButton(String followingFeedIds) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mChatBox != null) {
                this.mChatBox.hideAttentionButton(Integer.parseInt(followingFeedIds));
            }
        } else {
            ipChange.ipc$dispatch("hideAttentionButton.(Ljava/lang/String;)V", new Object[]{this, followingFeedIds});
        }
    }

    /**
     * The anchorId argument is not used by the local body; only the chat box contents are cleared.
     */
    private void onChangeRoomBegin(String anchorId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mChatBox != null) {
                this.mChatBox.clearAll();
            }
        } else {
            ipChange.ipc$dispatch("onChangeRoomBegin.(Ljava/lang/String;)V", new Object[]{this, anchorId});
        }
    }

    /**
     * Delegates directly to initWithRoomInfo, which does all the null checks.
     */
    private void onChangeRoomEnd(LaifengRoomInfoData roomInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            initWithRoomInfo(roomInfo);
        } else {
            ipChange.ipc$dispatch("onChangeRoomEnd.(Lcom/youku/live/livesdk/widgets/model/LaifengRoomInfoData;)V", new Object[]{this, roomInfo});
        }
    }

    /**
     * Hands the room system message to the chat box's own event method on the current thread.
     */
    private void onImDownEvent(ImDownEvents.RoomSystemMessageEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mChatBox != null) {
                this.mChatBox.onEventMainThread(event);
            }
        } else {
            ipChange.ipc$dispatch("onImDownEvent.(Lcom/youku/garbeto/baselib/event/im/ImDownEvents$RoomSystemMessageEvent;)V", new Object[]{this, event});
        }
    }

    /**
     * Reached through EventBus once init has registered this object; the gift name is looked up by
     * id and a GiftMessage is re-posted for the chat box to display.
     */
    public void onEvent(ImDownEvents.SendGiftEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            GiftMessage giftMessage = new GiftMessage(event.args);
            giftMessage.setGiftName(Gifts.getInstance().getGiftById(giftMessage.getGiftId()).getName());
            EventBus.getDefault().post(giftMessage);
            return;
        }
        ipChange.ipc$dispatch("onEvent.(Lcom/youku/garbeto/baselib/event/im/ImDownEvents$SendGiftEvent;)V", new Object[]{this, event});
    }

    /**
     * Splits one multi-target gift response into one message per target, so a gift sent to three
     * mic seats shows three chat lines.
     */
    public void onEvent(ImDownEvents.MultiSendGift event) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // The JSON path is body.targetInfos; a missing array or an empty one posts
                // nothing.
                JSONArray targetInfos = new JSONObject(event.responseArgs).optJSONObject("body").optJSONArray("targetInfos");
                if (targetInfos != null) {
                    if (targetInfos.length() > 0) {
                        // For a list of two targets, two MultiGiftMessage objects are posted, plus
                        // up to two GiftMessage objects when the lottery condition holds.
                        for (int i = 0; i < targetInfos.length(); i++) {
                            JSONObject target = targetInfos.optJSONObject(i);
                            // Each target gets a fresh message parsed from the whole response,
                            // then overwritten with that target's mic number, id, name and the
                            // gift name.
                            MultiGiftMessage giftMessage = new MultiGiftMessage(event.responseArgs);
                            // getString throws JSONException when "tn" is absent, which ends the
                            // loop and skips the remaining targets.
                            giftMessage.setInfos(target.optInt("micNo"), target.optLong("ti"), target.getString("tn"), Gifts.getInstance().getGiftById(giftMessage.getGiftId()).getName());
                            EventBus.getDefault().post(giftMessage);
                            // A plain GiftMessage is built alongside the multi-target one so
                            // lottery results can be posted in the single-gift format.
                            GiftMessage compatMessage = new GiftMessage(event.responseArgs);
                            compatMessage.setGiftTargetId(target.optString("ti"));
                            compatMessage.setGiftTargetName(target.optString("tn"));
                            int reward = compatMessage.getReward();
                            List<GiftMessage.LotteryData> lotteryMsgs = compatMessage.getLotteryList();
                            // The compat message is posted only when it carries at least one
                            // lottery entry and a positive reward, so ordinary multi-gifts produce
                            // just the MultiGiftMessage.
                            if (lotteryMsgs != null && lotteryMsgs.size() > 0 && reward > 0) {
                                EventBus.getDefault().post(compatMessage);
                            }
                        }
                        // Leaves after all targets are handled; the null and empty cases fall
                        // through to the method end with the same effect.
                        return;
                    }
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            ipChange.ipc$dispatch("onEvent.(Lcom/youku/garbeto/baselib/event/im/ImDownEvents$MultiSendGift;)V", new Object[]{this, event});
        }
    }

    /**
     * Builds a FrameLayout holding a RelativeLayout holding the ChatBox, and defers data and event
     * registration until the chat box runs its first posted task.
     */
    @Override
    public FrameLayout initComponentHostView(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (FrameLayout) ipChange.ipc$dispatch("initComponentHostView.(Landroid/content/Context;)Landroid/widget/FrameLayout;", new Object[]{this, context});
        }
        FrameLayout frameLayout = new FrameLayout(context);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        this.mChatBox = new ChatBox(context);
        // Running init from a posted task delays handler and EventBus registration until after
        // this method returns the view tree.
        this.mChatBox.post(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // Guards against destroy having run before the posted task, which would
                    // otherwise register handlers that are never removed.
                    if (ChatList.this.mDestroyed) {
                        return;
                    }
                    ChatList.this.init();
                    // Interception is turned off only after registration has finished.
                    ChatList.this.mChatBox.setIntercept(false);
                    return;
                }
                ipChange.ipc$dispatch("run.()V", new Object[]{this});
            }
        });
        // The chat box fills the host.
        relativeLayout.addView(this.mChatBox, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(relativeLayout);
        return frameLayout;
    }

    /**
     * Sets mDestroyed before releasing handlers, so a still-pending posted init sees the flag and
     * skips registering.
     */
    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.destroy();
            this.mDestroyed = true;
            releaseWithLiveSDK();
            // Pairs with the register call in init so the gift onEvent methods stop receiving
            // events.
            EventBusHelper.unregister(this);
            return;
        }
        ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
    }

    /**
     * Called once from the posted task; registers the engine data keys first, then EventBus.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            initWithLiveSDK();
            EventBusHelper.register(this);
            return;
        }
        ipChange.ipc$dispatch("init.()V", new Object[]{this});
    }

    /**
     * Sets the follow state from the user's fan flag when all parts are present, then the login
     * state from the login service.
     */
    private void initWithActorUserInfo(ActorRoomUserInfo participator) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!(this.mChatBox == null || participator == null || participator.user == null)) {
                this.mChatBox.setAttentionState(participator.user.isFan);
            }
            this.mChatBox.setLoginState(com.youku.laifeng.baselib.service.ServiceLocator.getService(ILogin.class).isLogin());
            return;
        }
        ipChange.ipc$dispatch("initWithActorUserInfo.(Lcom/youku/garbeto/baselib/support/model/ActorRoomUserInfo;)V", new Object[]{this, participator});
    }

    /**
     * Reinitialises the chat box for a new room and loads its rolling notice messages; nothing
     * happens unless the chat box, room info, anchor and room are all non-null.
     */
    private void initWithRoomInfo(LaifengRoomInfoData roomInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mChatBox != null && roomInfo != null && roomInfo.anchor != null && roomInfo.room != null) {
                this.mChatBox.init();
                this.mChatBox.setAnchorId(roomInfo.anchor.id);
                // The room type is read from the room info as an int here, separately from the
                // RoomType value pushed under the room-type key.
                this.mChatBox.setRoomType(roomInfo.room.type.intValue());
                this.mChatBox.setRoomId(roomInfo.room.id);
                this.mChatBox.setMyselfId(NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getId()));
                this.mChatBox.setTrueLoveGroupName();
                this.mChatBox.setVisibility(View.VISIBLE);
                // Converts each roll message into the entity type the chat box expects, keeping
                // the source order.
                List<ActorRoomInfo.RoomEntity.RollMsgEntity> actorNoticeMessages = new LinkedList();
                for (LaifengRoomInfoData.RollMsg rollMsg : roomInfo.room.rollMsg) {
                    ActorRoomInfo.RoomEntity.RollMsgEntity entity = new ActorRoomInfo.RoomEntity.RollMsgEntity();
                    entity.content = rollMsg.content;
                    entity.id = rollMsg.id;
                    // Status and pattern arrive as Long values and are narrowed to int, so only
                    // the low 32 bits are kept.
                    entity.status = (int) rollMsg.status.longValue();
                    entity.title = rollMsg.title;
                    entity.pattern = (int) rollMsg.pattern.longValue();
                    actorNoticeMessages.add(entity);
                }
                // The list is handed over after the loop; an empty roll list gives an empty notice
                // list.
                this.mChatBox.setActorNoticeMesssages(actorNoticeMessages);
            }
        } else {
            ipChange.ipc$dispatch("initWithRoomInfo.(Lcom/youku/live/livesdk/widgets/model/LaifengRoomInfoData;)V", new Object[]{this, roomInfo});
        }
    }

    // Only forwards to a patched implementation; does nothing locally.
    private void translationChatBox(boolean status) {
        // Without a patch set, the keyboard state passed in has no effect on the chat box.
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("translationChatBox.(Z)V", new Object[]{this, Boolean.valueOf(status)});
        }
    }

    // Lets a patched implementation call super methods by name.
    public static Object ipc$super(ChatList chatList, String methodName, Object... args) {
        // Only the destroy case is mapped; any other name raises InstantReloadException with the
        // name and its hash code.
        try {
            switch (methodName.hashCode()) {
                case -1983604863:
                    chatList.super$destroy();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/youku/live/laifengcontainer/wkit/component/chatlist/ChatList"));
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves this method unchanged through rethrow$.
            throw rethrow$(thrown);
        }
    }

    /**
     * The generic cast lets a checked throwable be thrown without being declared; the
     * RuntimeException return type only lets callers write throw rethrow$(...), as the method
     * never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives ipc$super a way to reach ProxyWXComponent.destroy from outside the class.
     */
    private void super$destroy() {
        super.destroy();
    }
}
