/*
 * Weex module that shows the live room's chat input dialog and sends what the user types as a chat
 * message or a gold horn. open() can be called from script or by an at-user event; it registers
 * for EventBus events, hooks engine orientation updates once, reads room info and replaces any
 * existing InputBoxDialog. The dialog calls back into sendMessage, dialogShow and smallBtnClick.
 * Sends go through a lazily created IMSendUpStreamRequest, and replies arrive as main-thread
 * events matched by sid. Back, portrait rotation and sending close the dialog, and destroy()
 * undoes the registrations. Each method defers to $ipChange when AndroidInstantRuntime reports a
 * replacement for its id.
 */
package com.youku.live.laifengcontainer.wkit.module;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;
import com.youku.crazytogether.app.modules.livehouse_new.model.RoomType;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.module.imareawidget.common.Bean.IMChatMessage;
import com.youku.laifeng.module.imareawidget.common.Bean.IMGoldHornMessage;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.gift.knapsack.event.InputBoxShowEvent;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.laifengcontainer.wkit.ui.chatinput.IMSendUpStreamRequest;
import com.youku.live.laifengcontainer.wkit.ui.chatinput.InputBoxDialog;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.BackgroundTaskHub;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.Orientation;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class ChatInput extends WXModule implements Destroyable, InputBoxDialog.OnInputDialogShowListener, InputBoxDialog.OnSendClickListener, IDataHandler {
    private static transient IpChange $ipChange = null;
    /**
     * Server result code -26; the chat-message reply handler returns silently on this code instead
     * of showing a toast.
     */
    public static final int UN_VIP_OUT_OF_RATE = -26;
    private IEngineInstance mEngineInstance;
    private IMSendUpStreamRequest mIMSendUpStreamRequest;
    private InputBoxDialog mInputBoxDialog;
    /**
     * Room and screen ids from the engine's room info, handed to the dialog. Each open() refreshes
     * them only when that data is a LaifengRoomInfoData with a room; otherwise the previous
     * values, or null, are kept. Sending does not use them.
     */
    private String mRoomId;
    private String mScreenId;
    /**
     * Cleared after the first open() that finds an engine instance, so the OrientationChange
     * handler is added only once; destroy() does not reset it.
     */
    private boolean isFirstInitKey = true;

    public ChatInput() {
        WeexHelper.getWidgetEngineInstance(this);
    }

    public void onEventMainThread(ImUpDownEvents.SendGoldHornEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "51251")) {
            $ipChange.ipc$dispatch("51251", new Object[]{this, event});
            return;
        }
        // Replies for other senders are dropped. The request object must exist, which it only does
        // after the first send, and it must recognise the reply's _sid.
        IMGoldHornMessage message = FastJsonTools.deserialize(event.responseArgs, IMGoldHornMessage.class);
        if (this.mIMSendUpStreamRequest != null && message != null && message.body != null && this.mIMSendUpStreamRequest.isSpecifySid(message.body._sid)) {
            if (!event.isTimeOut) {
                int cd = message.body.cd;
                if (cd == 0) {
                    if (message.body.rbs > 0) {
                        // Success with a cost: rbs is subtracted from the cached coin balance. For
                        // example, coins "500" and rbs 100 store "400". Success with rbs of 0 or
                        // less changes nothing.
                        UserInfo.getInstance().updateCoins(String.valueOf(NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getCoins()) - message.body.rbs));
                        return;
                    }
                    return;
                } else if (-24 == cd) {
                    showAntiRubbishVerifyDialog();
                    return;
                } else {
                    LFHttpClient.getInstance().isValiNoPhoneNumber(getActivity(), cd);
                    ToastUtil.showToast(getActivity(), message.body.m);
                    return;
                }
            }
            // Reached only when the reply matched but timed out; shows a fixed timeout toast on
            // the activity.
            ToastUtil.showToast(getActivity(), "网络访问超时");
        }
    }

    /**
     * Uses mEngineInstance, which is assigned only in open(). getActivity instead goes through the
     * Weex instance context.
     */
    private Context getContext() {
        if (AndroidInstantRuntime.support($ipChange, "51263")) {
            return (Context) $ipChange.ipc$dispatch("51263", new Object[]{this});
        }
        return this.mEngineInstance.getContext();
    }

    public void onEventMainThread(ImUpDownEvents.SendChatMessageEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "51272")) {
            $ipChange.ipc$dispatch("51272", new Object[]{this, event});
            return;
        }
        IMChatMessage message = FastJsonTools.deserialize(event.responseArgs, IMChatMessage.class);
        // Same sid filter as the gold horn handler. Success does nothing, and codes -26 and -24
        // are silent. Other codes toast m. A timeout shows a fixed toast, passing 50dp converted
        // to pixels.
        if (this.mIMSendUpStreamRequest != null && message != null && message.body != null && this.mIMSendUpStreamRequest.isSpecifySid(message.body._sid)) {
            if (!event.isTimeOut) {
                int cd = message.body.cd;
                if (cd != 0) {
                    if (-26 == cd) {
                        return;
                    }
                    if (-24 != cd) {
                        ToastUtil.showToast(getContext(), message.body.m);
                        return;
                    }
                    return;
                }
                return;
            }
            ToastUtil.showToast(getContext(), "网络请求超时", UIUtil.dip2px(50));
        }
    }

    /**
     * An at-user request opens the input dialog the same way a script call to open() does.
     */
    public void onEventMainThread(ViewerLiveEvents.AtUserEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "51294")) {
            $ipChange.ipc$dispatch("51294", new Object[]{this, event});
        } else {
            open();
        }
    }

    @Override
    public void destroy() {
        if (AndroidInstantRuntime.support($ipChange, "51303")) {
            $ipChange.ipc$dispatch("51303", new Object[]{this});
            return;
        }
        // Reverses initWithEngineInstance and the EventBus registration made in open().
        destroyWithEngineInstance(WeexHelper.getWidgetEngineInstance(this));
        EventBusHelper.unregister(this);
    }

    private void initWithEngineInstance(IEngineInstance engineInstance) {
        if (AndroidInstantRuntime.support($ipChange, "51309")) {
            $ipChange.ipc$dispatch("51309", new Object[]{this, engineInstance});
        } else if (engineInstance != null) {
            // Registers this module as IDataHandler so onDataChanged receives OrientationChange
            // values.
            engineInstance.addDataHandlers(new String[]{"OrientationChange"}, this);
        }
    }

    private void destroyWithEngineInstance(IEngineInstance engineInstance) {
        if (AndroidInstantRuntime.support($ipChange, "51313")) {
            $ipChange.ipc$dispatch("51313", new Object[]{this, engineInstance});
        } else if (engineInstance != null) {
            engineInstance.removeDataHandler("OrientationChange", this);
        }
    }

    private void showInputBoxDialog() {
        if (AndroidInstantRuntime.support($ipChange, "51324")) {
            $ipChange.ipc$dispatch("51324", new Object[]{this});
            return;
        }
        // Any existing dialog is flagged with isFirstDismiss(true), dismissed and dropped first,
        // so the field holds one dialog built for the current orientation.
        if (this.mInputBoxDialog != null) {
            this.mInputBoxDialog.isFirstDismiss(true);
            this.mInputBoxDialog.dismiss();
            this.mInputBoxDialog = null;
        }
        // Mode 2 when landscape and 1 otherwise. Barrage is enabled only in portrait, and this
        // module listens for sends and show-state changes.
        this.mInputBoxDialog = new InputBoxDialog(getActivity(), isLandscape() ? 2 : 1);
        this.mInputBoxDialog.setRoomInfo(this.mRoomId, this.mScreenId);
        this.mInputBoxDialog.setEnableBarrage(!isLandscape());
        this.mInputBoxDialog.setOnSendClickListener(this);
        this.mInputBoxDialog.setOnInputDialogShowListener(this);
        this.mInputBoxDialog.show();
        // Set after show(). On dismiss while landscape, the activity is put back into full screen.
        this.mInputBoxDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (AndroidInstantRuntime.support($ipChange, "51172")) {
                    $ipChange.ipc$dispatch("51172", new Object[]{this, dialog});
                } else if (ChatInput.this.isLandscape()) {
                    ViewUtils.setFullScreen(ChatInput.this.getActivity());
                }
            }
        });
    }

    private boolean isLandscape() {
        // Reads the orientation from BackgroundTaskHub, not from the OrientationChange data this
        // module receives.
        return AndroidInstantRuntime.support($ipChange, "51337") ? ((Boolean) $ipChange.ipc$dispatch("51337", new Object[]{this})).booleanValue() : Orientation.ORIENTATION_LANDSCAPE.equals(BackgroundTaskHub.getOrientation());
    }

    private boolean hideInputBoxDialog() {
        if (AndroidInstantRuntime.support($ipChange, "51339")) {
            return ((Boolean) $ipChange.ipc$dispatch("51339", new Object[]{this})).booleanValue();
        }
        // Returns true only when a showing dialog was dismissed, which lets onActivityBack consume
        // the back press.
        if (this.mInputBoxDialog == null || !this.mInputBoxDialog.isShowing()) {
            return false;
        }
        this.mInputBoxDialog.dismiss();
        return true;
    }

    @JSMethod
    public void open() {
        if (AndroidInstantRuntime.support($ipChange, "51350")) {
            $ipChange.ipc$dispatch("51350", new Object[]{this});
            return;
        }
        Object data = null;
        IEngineInstance instance = WeexHelper.getWidgetEngineInstance(this);
        EventBusHelper.register(this);
        if (instance != null) {
            this.mEngineInstance = instance;
            // Room info is read under the getLfRoomInfo key. Without an engine instance, data
            // stays null and the ids are not refreshed.
            data = instance.getData("mtop.youku.laifeng.ilm.getLfRoomInfo");
            if (this.isFirstInitKey) {
                initWithEngineInstance(instance);
                this.isFirstInitKey = false;
            }
        }
        if (data instanceof LaifengRoomInfoData) {
            LaifengRoomInfoData roomInfoData = (LaifengRoomInfoData) data;
            if (!(roomInfoData == null || roomInfoData.room == null)) {
                this.mRoomId = String.valueOf(roomInfoData.room.id);
                this.mScreenId = String.valueOf(roomInfoData.room.screenId);
            }
        }
        // The dialog is shown first, then EditBoxClickEvent is posted to other EventBus
        // subscribers.
        showInputBoxDialog();
        EventBus.getDefault().post(new ViewerLiveEvents.EditBoxClickEvent());
    }

    public void close() {
        if (AndroidInstantRuntime.support($ipChange, "51364")) {
            $ipChange.ipc$dispatch("51364", new Object[]{this});
        } else {
            hideInputBoxDialog();
        }
    }

    @Override
    public boolean onActivityBack() {
        if (AndroidInstantRuntime.support($ipChange, "51371")) {
            return ((Boolean) $ipChange.ipc$dispatch("51371", new Object[]{this})).booleanValue();
        }
        if (hideInputBoxDialog()) {
            return true;
        }
        // With no visible dialog, the back press falls through to the default handling.
        return super.onActivityBack();
    }

    private Activity getActivity() {
        if (AndroidInstantRuntime.support($ipChange, "51399")) {
            return (Activity) $ipChange.ipc$dispatch("51399", new Object[]{this});
        }
        return ViewUtils.getActivity(this.mWXSDKInstance.getContext());
    }

    @Override
    public void onDataChanged(String key, Object newValue, Object oldValue) {
        if (AndroidInstantRuntime.support($ipChange, "51413")) {
            $ipChange.ipc$dispatch("51413", new Object[]{this, key, newValue, oldValue});
        } else if ("OrientationChange".equals(key) && (newValue instanceof Map)) {
            onOrientationChanged((Map) newValue);
        }
    }

    public void onSoftKeyBoardShow(int height) {
        if (AndroidInstantRuntime.support($ipChange, "51382")) {
            $ipChange.ipc$dispatch("51382", new Object[]{this, Integer.valueOf(height)});
        }
    }

    public void onSoftKeyBoardHide(int height) {
        if (AndroidInstantRuntime.support($ipChange, "51395")) {
            $ipChange.ipc$dispatch("51395", new Object[]{this, Integer.valueOf(height)});
        }
    }

    private void onOrientationChanged(Map<String, Object> data) {
        if (AndroidInstantRuntime.support($ipChange, "51445")) {
            $ipChange.ipc$dispatch("51445", new Object[]{this, data});
        } else if (data != null) {
            // Expects the map's orientation entry to be a String. Both portrait values hide the
            // dialog, the three landscape values go to onLandscape, and any other value does
            // nothing.
            Object orientationObject = data.get("orientation");
            if (orientationObject instanceof String) {
                String orientation = (String) orientationObject;
                if ("portrait".equals(orientation)) {
                    onPortrait();
                } else if ("portraitUpsideDown".equals(orientation)) {
                    onPortrait();
                } else if ("landscape".equals(orientation)) {
                    onLandscape();
                } else if ("landscapeRight".equals(orientation)) {
                    onLandscape();
                } else if ("landscapeLeft".equals(orientation)) {
                    onLandscape();
                }
            }
        }
    }

    private void onPortrait() {
        if (AndroidInstantRuntime.support($ipChange, "51476")) {
            $ipChange.ipc$dispatch("51476", new Object[]{this});
        } else {
            hideInputBoxDialog();
        }
    }

    private void onLandscape() {
        if (AndroidInstantRuntime.support($ipChange, "51490")) {
            $ipChange.ipc$dispatch("51490", new Object[]{this});
        }
    }

    @Override
    public void sendMessage(String message, boolean shouldSendGoldHorn) {
        if (AndroidInstantRuntime.support($ipChange, "51493")) {
            $ipChange.ipc$dispatch("51493", new Object[]{this, message, Boolean.valueOf(shouldSendGoldHorn)});
            return;
        }
        // Null or empty text is ignored and leaves the dialog open; otherwise the dialog is hidden
        // before the request goes out.
        if (!TextUtils.isEmpty(message)) {
            hideInputBoxDialog();
            sendMessageUpStreamRequest(message, shouldSendGoldHorn);
        }
    }

    private void sendMessageUpStreamRequest(String message, boolean shouldSendGoldHorn) {
        if (AndroidInstantRuntime.support($ipChange, "51523")) {
            $ipChange.ipc$dispatch("51523", new Object[]{this, message, Boolean.valueOf(shouldSendGoldHorn)});
            return;
        }
        // Created on the first send and kept, so the reply handlers can only match replies after a
        // message has been sent.
        if (this.mIMSendUpStreamRequest == null) {
            this.mIMSendUpStreamRequest = new IMSendUpStreamRequest();
        }
        // The live id stored under dagoLiveIdProp, not mRoomId, is passed as both room arguments,
        // with RoomType.VIEWER_ACTOR for gold horns. If it is missing or not a String, nothing is
        // sent.
        String roomId = getRoomId();
        if (roomId != null) {
            if (shouldSendGoldHorn) {
                this.mIMSendUpStreamRequest.sendGoldHorn(message, RoomType.VIEWER_ACTOR, roomId, roomId);
            } else {
                this.mIMSendUpStreamRequest.sendChatMessage(message, roomId, roomId);
            }
        }
    }

    private String getRoomId() {
        if (AndroidInstantRuntime.support($ipChange, "51549")) {
            return (String) $ipChange.ipc$dispatch("51549", new Object[]{this});
        }
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            Object roomId = engineInstance.getData("dagoLiveIdProp");
            if (roomId instanceof String) {
                return (String) roomId;
            }
        }
        return null;
    }

    @Override
    public void dialogShow(boolean show) {
        // Mirrors the dialog's visibility into engine data under DATA_KEY_GARBETO_KEYBOARD_SHOW.
        if (AndroidInstantRuntime.support($ipChange, "51573")) {
            $ipChange.ipc$dispatch("51573", new Object[]{this, Boolean.valueOf(show)});
        } else if (show) {
            putData("DATA_KEY_GARBETO_KEYBOARD_SHOW", Boolean.valueOf(true));
        } else {
            putData("DATA_KEY_GARBETO_KEYBOARD_SHOW", Boolean.valueOf(false));
        }
    }

    @Override
    public void smallBtnClick(boolean isExpression) {
        if (AndroidInstantRuntime.support($ipChange, "51591")) {
            $ipChange.ipc$dispatch("51591", new Object[]{this, Boolean.valueOf(isExpression)});
        } else if (isExpression) {
            EventBus.getDefault().post(new ViewerLiveEvents.ExpressionClickEvent());
        } else {
            EventBus.getDefault().post(new ViewerLiveEvents.keyBoardClickEvent());
        }
    }

    /**
     * Writes into the current engine instance's shared data. The value is dropped when no engine
     * instance is found.
     */
    public void putData(String key, Object value) {
        if (AndroidInstantRuntime.support($ipChange, "51608")) {
            $ipChange.ipc$dispatch("51608", new Object[]{this, key, value});
            return;
        }
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            engineInstance.putData(key, value);
        }
    }

    @JSMethod
    public void moduleInit() {
        if (AndroidInstantRuntime.support($ipChange, "51298")) {
            $ipChange.ipc$dispatch("51298", new Object[]{this});
        }
    }

    public void onEventMainThread(InputBoxShowEvent inputBoxShowEvent) {
        if (AndroidInstantRuntime.support($ipChange, "51289")) {
            $ipChange.ipc$dispatch("51289", new Object[]{this, inputBoxShowEvent});
        }
    }

    private void showAntiRubbishVerifyDialog() {
        if (AndroidInstantRuntime.support($ipChange, "51279")) {
            $ipChange.ipc$dispatch("51279", new Object[]{this});
        }
    }
}
