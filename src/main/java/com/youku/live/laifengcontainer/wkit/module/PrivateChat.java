/*
 * Opens the private message window for the current room when script calls `open`. It first runs a
 * login check, then reads room data from the engine instance. That data may be either
 * `LaifengRoomInfoData` or `ActorRoomInfo`. For either type it builds a message window and sends
 * two tracking events. The window is then shown or closed.
 */
package com.youku.live.laifengcontainer.wkit.module;

import android.app.Activity;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.im.ui.widget.LFIMLiveRoomMessageWindow;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.laifengcontainer.wkit.component.common.utils.UtUtil;
import com.youku.live.laifengcontainer.wkit.ui.bottombar.MoreDialog;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

@SuppressWarnings("unused")
public class PrivateChat extends WXModule {
    /**
     * Engine instance kept from the latest `open`; `getActivity` resolves the activity from its
     * context.
     */
    private IEngineInstance mEngineInstance;
    /**
     * Kept across calls: when the room data matches neither type, the window built by an earlier
     * call is the one acted on.
     */
    private LFIMLiveRoomMessageWindow mChatPopWindow;

    @JSMethod
    public void open() {
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            mEngineInstance = engineInstance;
        }
        // The login check runs only for an Activity context with an `ILogin` service; if
        // `needLogin` returns true, the chat is not opened.
        if (mEngineInstance != null && mEngineInstance.getContext() != null && mEngineInstance.getContext() instanceof Activity) {
            if (ServiceLocator.getService(ILogin.class) != null && ServiceLocator.getService(ILogin.class).needLogin(((Activity) mEngineInstance.getContext()), "需要登录才能使用哦")) {
                return;
            }
        }
        onPrivateChat();
    }

    private Activity getActivity() {
        return ViewUtils.getActivity(mEngineInstance.getContext());
    }

    private void onPrivateChat() {
        LaifengRoomInfoData roomInfo = null;
        Object dataObject = null;
        // Looks the engine instance up again rather than using the stored field.
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            dataObject = engineInstance.getData("mtop.youku.laifeng.ilm.getLfRoomInfo");
        }

        if (dataObject instanceof LaifengRoomInfoData) {
            roomInfo = (LaifengRoomInfoData) dataObject;
            // The window takes an `ActorRoomInfo`, so the anchor's face URL, nickname and id are
            // copied into a new one.
            ActorRoomInfo temp = new ActorRoomInfo();
            temp.anchor.faceUrl = roomInfo.anchor.faceUrl;
            temp.anchor.nickName = roomInfo.anchor.nickName;
            temp.anchor.id = roomInfo.anchor.id;
            // Room and screen ids are passed as strings by concatenation, so id 123 becomes "123".
            mChatPopWindow = new LFIMLiveRoomMessageWindow(getActivity(), roomInfo.room.id + "", roomInfo.room.screenId + "", temp);
            // 点开私聊 上报
            UTManager.InteractionTrack.trackPrivateChat(NumberUtil.valueOf(roomInfo.room.id), NumberUtil.valueOf(roomInfo.room.screenId), "");
            // The icon entity reuses the same ids plus `MoreDialog.SPM_URL`; it is sent only when
            // an `IUTService` is registered.
            UTEntity privateChatIconEntity = UTPageLiveRoom.getInstance().getPrivateChatIconEntity(2101, UtUtil.getUTArgs(roomInfo.room.id + "", roomInfo.room.screenId + "", "PrivateChatIcon", MoreDialog.SPM_URL));
            if (ServiceLocator.getService(IUTService.class) != null) {
                ServiceLocator.getService(IUTService.class).send(privateChatIconEntity);
            }
        } else if (dataObject instanceof ActorRoomInfo) {
            // This data is already the type the window needs, so it is passed directly, with the
            // same tracking as above.
            ActorRoomInfo actorRoomInfo = (ActorRoomInfo) dataObject;
            mChatPopWindow = new LFIMLiveRoomMessageWindow(getActivity(), actorRoomInfo.room.id + "", actorRoomInfo.room.screenId + "", actorRoomInfo);
            // 点开私聊 上报
            UTManager.InteractionTrack.trackPrivateChat(NumberUtil.valueOf(actorRoomInfo.room.id), NumberUtil.valueOf(actorRoomInfo.room.screenId), "");
            UTEntity privateChatIconEntity = UTPageLiveRoom.getInstance().getPrivateChatIconEntity(2101, UtUtil.getUTArgs(actorRoomInfo.room.id + "", actorRoomInfo.room.screenId + "", "PrivateChatIcon", MoreDialog.SPM_URL));
            if (ServiceLocator.getService(IUTService.class) != null) {
                ServiceLocator.getService(IUTService.class).send(privateChatIconEntity);
            }
        }
        // Skipped only when no window has been built by this or any earlier call.
        if (mChatPopWindow != null) {
            mChatPopWindow.showOrClosePopupWindow();
        }
    }
}
