/*
 * Turns instant-messaging events from EventBus into chat message objects and feeds them into the
 * inherited float list. The constructor loads per-type on/off switches from `ActorSettings` and
 * then registers this view with EventBus. The `onEventMainThread` handlers drop any message whose
 * switch is off, build the message from the event's raw arguments and call `addMessage`.
 * `addMessage` first reports each non-null message to an optional `FloatMessageListener`, then
 * passes it to the base class for buffering and display. Mission, red-pack, guardian, attention
 * and share messages have no switch here, and the inherited `release` ends the EventBus
 * registration.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.util.ActorSettings;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.FloatMessageListener;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.AttentionMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.ChatMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.FirstStarMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.NoticeMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.PraiseMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.ShareMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.messageTypes.ChatMessage2;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.messageTypes.EnterMessage2;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.messageTypes.GiftMessage2;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.messageTypes.GuardMessage2;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.messageTypes.MissionStateMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.messageTypes.RedPack4ViewerMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.model.OtherUserFirstPraiseModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatChatMessageView extends BaseFloatMessageView{

    /**
     * Optional; `addMessage` checks it for null before calling it.
     */
    private FloatMessageListener messageListener;
    /** 是否能够接收进出消息（是否屏蔽） */
    private boolean enterMessageOff;
    /**
     * Applies only to gifts that are not special; special gifts follow `specialGiftOff` instead.
     */
    private boolean giftMessageOff;
    private boolean specialGiftOff;//特殊礼物独立控制开关
    private boolean firstPraiseOff;
    private boolean chatMessageOff;
    private boolean noticeMessageOff;

    public FloatChatMessageView(@NonNull Context context) {
        // Calls the three-argument constructor directly, so switches load and registration happens
        // once.
        this(context, null, 0);
    }

    public FloatChatMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatChatMessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The switches are loaded before registering, so no handler can run with unread switches.
        updateMessageSwitches();

        // The registration lasts until `release()` is called; detaching from the window does not
        // undo it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setMessageListener(FloatMessageListener listener) {
        this.messageListener = listener;
    }

    /**
     * Takes a snapshot of the current settings; later changes take effect only after this is
     * called again.
     */
    public void updateMessageSwitches() {
        LogUtil.i("FloatChatMessage","updateMessageSwtich = " );
        // `noticeMessageOff` is checked only by `setNoticeMessages`, not by any event handler.
        noticeMessageOff = ActorSettings.isNoticeMessageOff();
        enterMessageOff=ActorSettings.isEnterMessageOff();
        giftMessageOff = ActorSettings.isGiftMessageOff();
        specialGiftOff = ActorSettings.isSpecialGiftOff();
        firstPraiseOff = ActorSettings.isFirstPraiseOff();
        chatMessageOff = ActorSettings.isChatMessageOff();
        LogUtil.i("FloatChatMessage","isGiftMsgOff = " + giftMessageOff);
    }

    @Override
    public void addMessage(ChatMessage baseMessage) {
        // The listener sees each non-null message before the base class buffers or displays it.
        if(baseMessage!=null && messageListener!=null){
            messageListener.onMessage(baseMessage);
        }
        super.addMessage(baseMessage);
    }

    /**
     * 进出房间广播消息
     */
    public void onEventMainThread(ImDownEvents.EnterMessageEvent event){
        // Filtered before parsing, so a muted enter event costs no message construction.
        if (enterMessageOff) {
            return;
        }
        LogUtil.i("FloatChatMessage","<<<<<<<<<EnterMessage = " + event.args);
        String args = event.args;
        // `EnterMessage2` is built straight from the event's raw argument string.
        addMessage(new EnterMessage2(args));
    }

    /**
     * 任务收集状态消息
     */
    public void onEventMainThread(ImDownEvents.MissionCollectionStateEvent event){
        LogUtil.i("FloatChatMessage","<<<<<<<<<MissionCollectionStateEvent = " + event.args);
        String args = event.args;
        // Has no switch, so mission-state messages are always added.
        addMessage(new MissionStateMessage(args));
    }

    /**
     * 弹幕消息
     */
    public void onEventMainThread(ImDownEvents.ChatMessageEvent event){
        if (chatMessageOff) {
            return;
        }
        LogUtil.i("FloatChatMessage","<<<<<<<<<ChatMessage = " + event.args);
        String args = event.args;
        addMessage(new ChatMessage2(args));
    }

    /**
     * 打赏消息
     * @param giftMessage
     */
    public void onEventMainThread(GiftMessage2 giftMessage) {
        // Special and ordinary gifts are gated separately. For example, with `giftMessageOff` true
        // and `specialGiftOff` false, a special gift is shown and an ordinary one is dropped.
        if (specialGiftOff && giftMessage.isSpecialGift()) {
            return;
        }
        if (giftMessageOff && !giftMessage.isSpecialGift()) {
            return;
        }
        LogUtil.i("FloatChatMessage", "<<<<<<<<<GiftMessage = " + giftMessage.toString());
        // `prepare` runs only for gifts that passed both filters, before they are added.
        giftMessage.prepare();
        addMessage(giftMessage);
    }

    /**
     * 红包
     */
    public void onEventMainThread(ImDownEvents.RedPack4ViewerComingResponseEvent event) {
        LogUtil.i("FloatChatMessage", "<<<<<<<<<RedPack4ViewerComingResponseEvent = ");
        String responseArgs = event.responseArgs;
        // This event carries its payload in `responseArgs` rather than `args`.
        addMessage(new RedPack4ViewerMessage(responseArgs));
    }

    /**
     * 守护
     */
    public void onEventMainThread(ImDownEvents.PurchaseGuardianEvent event){
        LogUtil.i("FloatChatMessage","<<<<<<<<<GuardMessage = " + event.args);
        String args = event.args;
        addMessage(new GuardMessage2(args));
    }

    public void setActorNoticeMesssages(List<ActorRoomInfo.RoomEntity.RollMsgEntity> rollMsg) {
        // A null or empty list does nothing; otherwise each entry's `content` string becomes one
        // notice.
        if(rollMsg!=null&&rollMsg.size()>0){
            List<String> messageList=new ArrayList<>();
            for (ActorRoomInfo.RoomEntity.RollMsgEntity roleMsg:rollMsg){
                messageList.add(roleMsg.content);
            }
            setNoticeMessages(messageList);
        }
    }

    private void setNoticeMessages(List<String> noticeMsgs) {
        // When notices are off, the whole batch is dropped.
        if (noticeMessageOff) {
            return;
        }
        if (noticeMsgs != null && noticeMsgs.size() > 0) {
            for (String txt: noticeMsgs){
                // Creates one `NoticeMessage` per string and adds them in list order.
                NoticeMessage noticeMessage=new NoticeMessage();
                noticeMessage.setContent(txt);
                addMessage(noticeMessage);
            }
        }
    }

    /**
     * 关注消息
     */
    public void onEventMainThread(ImDownEvents.IMUserAttentionEvent imUserAttentionEvent) {

        LogUtil.i("FloatChatMessage", "<<<<<<<<<AttentionMessage = " + imUserAttentionEvent.args);
        String args = imUserAttentionEvent.args;

        try{
            // `getJSONObject` throws when `body` is missing or the args are not JSON; the catch
            // below then drops the event. `optString` gives an empty string for absent keys.
            JSONObject body = new JSONObject(args).getJSONObject("body");
            String userName = body.optString("fanName");
            String userId = body.optString("fanId");

            AttentionMessage attentionMessage = new AttentionMessage();
            attentionMessage.setUserId(userId);
            attentionMessage.setUserName(userName);
            addMessage(attentionMessage);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 点赞消息
     * @param event
     */
    public void onEventMainThread(ImDownEvents.OtherUserFirstPraiseResonseEvent event) {
        if (firstPraiseOff) {
            return;
        }
        LogUtil.i("FloatChatMessage", "<<<<<<<<<GuardMessage = " + event.responseArgs);
        String args = event.responseArgs;
        // FastJson parses the payload; the user id and name are read from `body.u` and `body.n`.
        OtherUserFirstPraiseModel otherUserFirstPraiseModel = (OtherUserFirstPraiseModel)FastJsonTools.deserialize(args,OtherUserFirstPraiseModel.class);

        PraiseMessage praiseMessage = new PraiseMessage();
        praiseMessage.setUserId(otherUserFirstPraiseModel.body.u);
        praiseMessage.setUserName(otherUserFirstPraiseModel.body.n);
        addMessage(praiseMessage);
    }

    /**
     * 首次送灯消息
     * @param event
     */
    public void onEventMainThread(ImDownEvents.SendStarImEvent event) {
        LogUtil.i("FloatChatMessage", "<<<<<<<<<GuardMessage = " + event.args);
        // fs 为 1 表示首次送灯
        FirstStarMessage firstStarMessage = new FirstStarMessage(event.args);
        // Any other `fs` value is parsed and then discarded without being added.
        if (firstStarMessage.fs==1){
            addMessage(firstStarMessage);
        }
    }

    /**
     * 分享消息
     */
    public void onEventMainThread(ImDownEvents.IMRoomShareEvent imRoomShareEvent) {
        LogUtil.i("FloatChatMessage", "<<<<<<<<<RoomShareMessage = " + imRoomShareEvent.args);
        String args = imRoomShareEvent.args;

        try{

            // Same `body` layout as the attention event, but the name and id keys here are `n` and
            // `u` instead of `fanName` and `fanId`.
            JSONObject body = new JSONObject(args).getJSONObject("body");
            String userName = body.optString("n");
            String userId = body.optString("u");

            ShareMessage shareMessage = new ShareMessage();
            shareMessage.setUserId(userId);
            shareMessage.setUserName(userName);
            addMessage(shareMessage);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
