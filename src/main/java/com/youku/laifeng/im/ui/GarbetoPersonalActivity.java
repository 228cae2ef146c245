/*
 * Runs a one-to-one private chat screen on top of GarbetoBaseIMActivity. onCreate reads the other
 * user from the intent and builds a private Rong Conversation. It then fills the title bar, asks
 * an mtop API for chat-init data and loads the newest page of stored history. Received, updated
 * and deleted messages arrive as EventBus main-thread events and touch the shared mChatMsgAdapter
 * only when their target id equals mTargetId. Text, picture and voice sends go through LFIMClient
 * and redraw the list from their callbacks. The init response updates title, level icon, input
 * rights and online/distance status, and can briefly show the auto-response dialog by reading
 * mIsHasChatHistory, which the first history load sets.
 */
package com.youku.laifeng.im.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.observer.UriChangeObserver;
import com.youku.laifeng.baselib.observer.UriObserverManager;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.baselib.utils.DeviceUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.im.lib.LFIMClient;
import com.youku.laifeng.im.lib.bean.BaseMsg;
import com.youku.laifeng.im.lib.event.LFIMEvents;
import com.youku.laifeng.im.lib.helper.LFIMConversationType;
import com.youku.laifeng.im.lib.helper.LFMsgType;
import com.youku.laifeng.im.lib.message.rong.RongIMBaseChatMsg;
import com.youku.laifeng.im.lib.message.rong.RongIMTxtMessage;
import com.youku.laifeng.im.model.ChatMsgWrapperItem;
import com.youku.laifeng.im.model.bean.LFIMInitInfo;
import com.youku.laifeng.im.ut.LFIMPerformanceReporter;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.messagesupport.chat.activity.ChatSettingActivity;
import com.youku.laifeng.messagesupport.chat.model.SerMap;
import com.youku.laifeng.messagesupport.chat.widget.AutoResponseDialog;
import com.youku.laifeng.messagesupport.manager.NotifyBoxManager;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;
import com.youku.laifeng.module.recharge.activity.RechargeActivity;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

// 一对一聊天页面
public class GarbetoPersonalActivity extends GarbetoBaseIMActivity  implements UriChangeObserver {

    /**
     * Every method first asks AndroidInstantRuntime whether its id is supported. If it is, the
     * call goes to this object with the receiver and arguments, with primitives boxed, and the
     * method body is skipped; getTargetId returns the dispatched value instead.
     */
    private static transient IpChange $ipChange;
	/**
	 * Keys for launch-intent extras; getIntentData reads the target id, name, level and face url
	 * keys.
	 */
	public static final String INTENT_KEY_TARGET_USER_ID = "target_user_id";
	public static final String INTENT_KEY_TARGET_USER_NAME = "target_user_name";
	public static final String INTENT_KEY_USE_LEVEL = "user_level";
	public static final String INTENT_KEY_IS_FOLLOW = "target_user_is_follow";
    public static final String INTENT_KEY_TARGET_USER_FACE_URL = "target_user_face_url";
    public static final String INTENT_KEY_USER_COME_FROM_MESSGAE_CENTER_PAGE = "target_user_come_from_message_center_page";
    private static final String DEFAULT_INCOMING_URL = "https://cdn.example/money/index.weex.js";
    /**
     * Id of the other user. It keys the Rong conversation, history, sending and unread clearing,
     * and every event handler and send callback compares message target ids against it.
     */
    private String mTargetId = "";
	private String mTargetName = "";
	/**
	 * Level kept as a string; "0" hides the level icon, and initIMInfo also hides it when empty.
	 */
	private String mChatLevel = "";
	private String mTargetFaceUrl = "";
	/**
	 * Copied from userInfo.gender in the init response; the auto-response dialog is shown
	 * automatically only while this is 0.
	 */
	private int gender = 0;

    /**
     * Created lazily by showResponseDialog and reused afterwards; closeResponseDialog dismisses
     * it.
     */
    protected AutoResponseDialog mResponseDialog;

    /**
     * Private conversation built from the intent; history loading and the receive/delete handlers
     * do nothing while it is null, and initIMInfo updates its title.
     */
    private Conversation mConversation = null;
    /**
     * Main-looper handler that runs the delayed auto-response show (1000 ms after init data) and
     * close (3000 ms after showing); onDestroy clears it and sets it to null.
     */
    protected WeakHandler mHandler = new WeakHandler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
if (AndroidInstantRuntime.support($ipChange, "23757")) {
$ipChange.ipc$dispatch("23757", new Object[]{this, savedInstanceState});
return;
}
        super.onCreate(savedInstanceState);

        // The title bar layout is made visible explicitly before the title fields are filled.
        findViewById(R.id.layout_lf_im_chat_title).setVisibility(View.VISIBLE);

        // Must run before initView and getChatInitInfo, because both read mTargetId, mTargetName
        // and mChatLevel set here.
        getIntentData();
        initView();
        // The init request needs the sender's ytid; without mSenderInfo the title, rights, status
        // line and auto-response never get server data.
        if (mSenderInfo != null) {
            getChatInitInfo(mSenderInfo.ytid, mTargetId);
        }

        // Listens for "empty_chat" URIs so onChanged can clear the list when the chat is emptied
        // elsewhere.
        UriObserverManager.getInstance().registerObserver("empty_chat", true, this);

        // "-1" asks for the newest page; showToast is false so an empty chat shows no "no more"
        // toast.
        getHistoryMessages("-1", false);
    }

    private void getIntentData() {
if (AndroidInstantRuntime.support($ipChange, "23759")) {
$ipChange.ipc$dispatch("23759", new Object[]{this});
return;
}
        // The target id is pushed to NotifyBoxManager right away, with its instance created first,
        // so it knows which conversation is open.
        mTargetId = getIntent().getStringExtra(INTENT_KEY_TARGET_USER_ID);

        // 保存当前会话targetId
        NotifyBoxManager.getInstance(this);
        NotifyBoxManager.setCurrentChatTargetId(mTargetId);
        mTargetName = getIntent().getStringExtra(INTENT_KEY_TARGET_USER_NAME);
        mChatLevel = getIntent().getStringExtra(INTENT_KEY_USE_LEVEL);
        mTargetFaceUrl = getIntent().getStringExtra(INTENT_KEY_TARGET_USER_FACE_URL);
        // The conversation title comes from the intent name here and is replaced once initIMInfo
        // has the server nickname.
        mConversation = Conversation.obtain(Conversation.ConversationType.PRIVATE, mTargetId, mTargetName);
        // The adapter gets both avatars and the target id so it can lay out each row as incoming
        // or outgoing.
        mChatMsgAdapter.setTargetAvatar(mTargetFaceUrl);
        if (mSenderInfo != null) {
            mChatMsgAdapter.setSenderAvatar(mSenderInfo.portrait);
        }

        mChatMsgAdapter.setTargetId(mTargetId);
    }

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "23761")) {
            $ipChange.ipc$dispatch("23761", new Object[]{this});
            return;
        }

        if (mTitleTextView != null) {
            mTitleTextView.setText(mTargetName);
        }

        if (mChatLevelImageView != null) {
            // Level "0" hides the icon; any other value is looked up as a bitmap by level id.
            if (TextUtils.equals("0", mChatLevel)) {
                mChatLevelImageView.setVisibility(View.GONE);
            } else {
                Bitmap bitmap = LevelStatic.getInstance().getUserLevelById(mChatLevel);
                mChatLevelImageView.setImageBitmap(bitmap);
            }
        }
        // The settings entry opens ChatSettingActivity with the current profile values.
        if(mSettingLayout!=null){
            mSettingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AndroidInstantRuntime.support($ipChange,"23850")) {
                        $ipChange.ipc$dispatch("23850", new Object[]{this, v});
                        return;
                    }
                    launchChatSettingActivity();
                }
            });
        }
        // Tapping the auto-response entry opens the same dialog the no-history path shows.
        if (mResponseView != null) {
            mResponseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AndroidInstantRuntime.support($ipChange,"23696")) {
                        $ipChange.ipc$dispatch("23696", new Object[]{this, v});
                        return;
                    }
                    showResponseDialog();
                }
            });
        }
    }

    @Override
    protected void onResume() {
if (AndroidInstantRuntime.support($ipChange, "23763")) {
$ipChange.ipc$dispatch("23763", new Object[]{this});
return;
}
        super.onResume();
    }

    private void launchChatSettingActivity(){
        if(AndroidInstantRuntime.support($ipChange,"23765")) {
            $ipChange.ipc$dispatch("23765", new Object[]{this});
            return;
        }

        // Packs the target profile into a map wrapped in SerMap. age and area stay null until
        // initIMInfo has run with a userInfo, and relation comes from the init response or request
        // code 101 in onActivityResult.
        HashMap<String,Object> map = new HashMap<>();
        map.put("targetId",mTargetId);
        map.put("userAvatar",mTargetFaceUrl);
        map.put("userNick",mTargetName);
        map.put("userAge",age);
        map.put("userLocal",area);
        map.put("attentionState",relation);
        SerMap serMap = new SerMap();
        serMap.setMap(map);
        ChatSettingActivity.launch(this,serMap);
    }

    /**
     * 没有聊天记录时展示自动回复
     */
    private void showResponseDialogWithNoChatHistory() {
if (AndroidInstantRuntime.support($ipChange, "23768")) {
$ipChange.ipc$dispatch("23768", new Object[]{this});
return;
}
        // Shown only when the first history page was empty or failed and gender is 0. Example:
        // init data arrives at t=0, this runs at about 1000 ms, and closeResponseDialog dismisses
        // the dialog near 4000 ms.
        if (!mIsHasChatHistory && gender == 0) {
            showResponseDialog();
            mHandler.postDelayed(closeResponseDialog, 3000);
        }
    }

    private void showResponseDialog() {
if (AndroidInstantRuntime.support($ipChange, "23771")) {
$ipChange.ipc$dispatch("23771", new Object[]{this});
return;
}
        // The trigger view is hidden while the dialog is up; the dialog's onDismiss makes it
        // visible again.
        if (mResponseView != null) {
            mResponseView.setVisibility(View.INVISIBLE);
        }
        try {
            // The dialog and its listener are built once; a chosen item is sent as a normal text
            // message through sendMsg.
            if (mResponseDialog == null) {
                mResponseDialog = AutoResponseDialog.newInstance();
                mResponseDialog.setOnAutoResponseItemClickListener(new AutoResponseDialog.OnAutoResponseItemClickListener() {
                    @Override
                    public void onItemClick(String content) {
if (AndroidInstantRuntime.support($ipChange, "23917")) {
$ipChange.ipc$dispatch("23917", new Object[]{this, content});
return;
}
                        sendMsg(content);
                    }

                    @Override
                    public void onDismiss() {
if (AndroidInstantRuntime.support($ipChange, "23919")) {
$ipChange.ipc$dispatch("23919", new Object[]{this});
return;
}
                        if (mResponseView != null) {
                            mResponseView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            // The isAdded check stops a second show, such as a tap during the automatic show, from
            // adding the fragment twice.
            if (!mResponseDialog.isAdded()) {
                FragmentManager fm = getSupportFragmentManager();
                mResponseDialog.show(fm, "RecorderDialog");
                // The expression and voice panels are closed so they don't sit under the dialog.
                hideOpenPanel();
            }
        } catch (Exception e) {
            // Any failure while creating or showing the fragment is printed and not rethrown.
            e.printStackTrace();
        }
    }

    protected void hideOpenPanel() {
if (AndroidInstantRuntime.support($ipChange, "23800")) {
$ipChange.ipc$dispatch("23800", new Object[]{this});
return;
}
        // The expression container is hidden only when visible, while the voice container is
        // hidden unconditionally.
        if (mLFIMInputView != null && mLFIMInputView.isVisiableForExpression()) {
            mLFIMInputView.hideExpressionContainer();
        }
        if (mLFIMInputView != null) {
            mLFIMInputView.hideVoiceMsgContainer();
        }
    }

    private void gotoUserDetailPage(String userId) {
if (AndroidInstantRuntime.support($ipChange, "23802")) {
$ipChange.ipc$dispatch("23802", new Object[]{this, userId});
return;
}
        // An empty id does nothing.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("intent.user_id_personalpage", userId);
        // Navigation is done by posting an in-app protocol event for the personal page route, with
        // the user id as a parameter, to whatever subscriber handles AppInnerProtocolEvent.
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://personalpage", params));

    }

    public void onEventMainThread(LFIMEvents.LF_IM_Message_Receive event) {
if (AndroidInstantRuntime.support($ipChange, "23804")) {
$ipChange.ipc$dispatch("23804", new Object[]{this, event});
return;
}
        ChatMsgWrapperItem message = event.getMessage();
        LogUtil.i("LFIMClient", "onEventMainThread[]>>>>>>>> onEventMainThread >> receive Message:" + message.getTargetId());
        if (mConversation != null) {

            // Messages for other conversations are ignored.
            if (mTargetId.equals(message.getTargetId())){
                LogUtil.i("LFIMClient", "onEventMainThread[]>>>>>>>> onEventMainThread >> receive Message: addNewMessage");
                // System data messages never reach the list: getTemplateData is called on them and
                // the handler returns before addNewMessage.
                if(LFMsgType.MsgType.LF_SYS_DATA_MSG.getCode().equals(message.getBizType())){
                    message.getTemplateData();
                    return;
                }

                mChatMsgAdapter.addNewMessage(message);
                mChatMsgAdapter.notifyDataSetChanged();
                // After appending, the list jumps to the last row so the new message is visible.
                mMsgListView.setSelection(mChatMsgAdapter.getCount() - 1);
            }
        }
    }


    public void onEventMainThread(LFIMEvents.LFIMMessageUpdateEvent event) {
if (AndroidInstantRuntime.support($ipChange, "23807")) {
$ipChange.ipc$dispatch("23807", new Object[]{this, event});
return;
}
        ChatMsgWrapperItem message = event.getMessage();
        LogUtil.i("LFIMClient", "onEventMainThread[]>>>>>>>> onEventMainThread >> LFIMMessageUpdateEvent");
        // Nothing is added or replaced; the list is only redrawn so the adapter shows the item's
        // current state.
        if (message != null && message.getTargetId() != null && mTargetId.equals(message.getTargetId())) {
            mChatMsgAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(LFIMEvents.LFIMMessageDeleteEvent event) {
if (AndroidInstantRuntime.support($ipChange, "23810")) {
$ipChange.ipc$dispatch("23810", new Object[]{this, event});
return;
}
        ChatMsgWrapperItem message = event.getMessage();
        LogUtil.i("LFIMClient", "onEventMainThread[]>>>>>>>> onEventMainThread >> LFIMMessageDeleteEvent");
        if (mConversation != null) {
            if (mTargetId.equals(message.getTargetId())) {
                // The item is always removed from the adapter, but the list is redrawn only when
                // the event asks for it with isUpdate.
                mChatMsgAdapter.deleteNewMessage(message);
                if (event.isUpdate()) {
                    mChatMsgAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void sendMsgInner(String msg) {
        if (AndroidInstantRuntime.support($ipChange, "23813")) {
            $ipChange.ipc$dispatch("23813", new Object[]{this, msg});
            return;
        }
        // A start report is logged before sending, and a matching success report is made in
        // onSuccess.
        LFIMPerformanceReporter.reportChatMsgSent("chat_type_msg_list");
        // Sent with the text subtype code. On error, handleMsgWhenSentFailed redraws the list; on
        // success the list is redrawn only if the message belongs to this chat.
        LFIMClient.getProxy().sendMessage(msg, mSenderInfo, mTargetId, LFMsgType.MsgSubType.SL_TXT_MSG.getCode(), new LFIMClient.LFIMResultCallback() {
            @Override
            public void onError(ChatMsgWrapperItem message, LFIMClient.ErrorCode errorCode) {
                if (AndroidInstantRuntime.support($ipChange, "23904")) {
                    $ipChange.ipc$dispatch("23904", new Object[]{this, message, errorCode});
                    return;
                }
                handleMsgWhenSentFailed(message);
            }

            @Override
            public void onSuccess(ChatMsgWrapperItem message) {
                if (AndroidInstantRuntime.support($ipChange, "23901")) {
                    $ipChange.ipc$dispatch("23901", new Object[]{this, message});
                    return;
                }
                if (message != null && mTargetId.equals(message.getTargetId())) {
                    mChatMsgAdapter.notifyDataSetChanged();
                }
                LFIMPerformanceReporter.reportChatMsgSent("chat_type_msg_list", true,
                        "", "");
            }

        });
    }

    @Override
    public void sendPicMsgInner(String filepath) {
if (AndroidInstantRuntime.support($ipChange, "23815")) {
$ipChange.ipc$dispatch("23815", new Object[]{this, filepath});
return;
}
        LFIMPerformanceReporter.reportChatPicSent("chat_type_msg_list");
        // Same flow as sendMsgInner, using the picture subtype and the picture reporter.
        LFIMClient.getProxy().sendPicMessage(filepath, mSenderInfo, mTargetId, LFMsgType.MsgSubType.SL_PIC_MSG.getCode(), new LFIMClient.LFIMResultCallback() {
            @Override
            public void onError(ChatMsgWrapperItem message, LFIMClient.ErrorCode errorCode) {
if (AndroidInstantRuntime.support($ipChange, "23891")) {
$ipChange.ipc$dispatch("23891", new Object[]{this, message, errorCode});
return;
}
                handleMsgWhenSentFailed(message);
            }

            @Override
            public void onSuccess(ChatMsgWrapperItem message) {
if (AndroidInstantRuntime.support($ipChange, "23890")) {
$ipChange.ipc$dispatch("23890", new Object[]{this, message});
return;
}
                if (message != null && mTargetId.equals(message.getTargetId())) {
                    mChatMsgAdapter.notifyDataSetChanged();
                }
                LFIMPerformanceReporter.reportChatPicSent("chat_type_msg_list", true,
                        "", "");
            }

        });
    }

    @Override
    public void sendVoiceMsgInner(String filepath, long length) {
if (AndroidInstantRuntime.support($ipChange, "23818")) {
// length is boxed as a Long so it can travel in the dispatch argument array.
$ipChange.ipc$dispatch("23818", new Object[]{this, filepath, new Long(length)});
return;
}
        LFIMPerformanceReporter.reportChatVoiceSent("chat_type_msg_list");
        // Same flow as sendMsgInner with the voice subtype; the recorded length is passed with the
        // file path.
        LFIMClient.getProxy().sendVoiceMessage(filepath, length, mSenderInfo, mTargetId, LFMsgType.MsgSubType.SL_VOICE_MSG.getCode(), new LFIMClient.LFIMResultCallback() {
            @Override
            public void onError(ChatMsgWrapperItem message, LFIMClient.ErrorCode errorCode) {
if (AndroidInstantRuntime.support($ipChange, "23612")) {
$ipChange.ipc$dispatch("23612", new Object[]{this, message, errorCode});
return;
}
                handleMsgWhenSentFailed(message);
            }

            @Override
            public void onSuccess(ChatMsgWrapperItem message) {
if (AndroidInstantRuntime.support($ipChange, "23609")) {
$ipChange.ipc$dispatch("23609", new Object[]{this, message});
return;
}
                if (message != null && mTargetId.equals(message.getTargetId())) {
                    mChatMsgAdapter.notifyDataSetChanged();
                }
                LFIMPerformanceReporter.reportChatVoiceSent("chat_type_msg_list", true,
                        "", "");
            }

        });
    }

    @Override
    public void clearMessagesUnreadStatus() {
if (AndroidInstantRuntime.support($ipChange, "23819")) {
$ipChange.ipc$dispatch("23819", new Object[]{this});
return;
}
        // An empty list has no last message to take a time from, so nothing is cleared.
        if (mChatMsgAdapter.getCount() == 0) {
            return;
        }
        // Clearing uses the last message's creation time plus one. Example: a createTime of 1000
        // passes 1001, so the last message itself also falls before the cutoff; both callbacks
        // ignore the outcome.
        long sentTime = mChatMsgAdapter.getLastChatMessage().getCreateTime();

        LFIMClient.getProxy().clearMessagesUnreadStatus(LFIMConversationType.PRIVATE, mTargetId, sentTime + 1, new LFIMClient.LFIMOperateCallback<Boolean>() {
            @Override
            public void onError(Boolean result, LFIMClient.ErrorCode errorCode) {
                if (AndroidInstantRuntime.support($ipChange, "23876")) {
                    $ipChange.ipc$dispatch("23876", new Object[]{this, result, errorCode});
                    return;
                }

            }

            @Override
            public void onSuccess(Boolean result) {
if (AndroidInstantRuntime.support($ipChange, "23874")) {
$ipChange.ipc$dispatch("23874", new Object[]{this, result});
return;
}

            }
        });
    }

    private void handleMsgWhenSentFailed(ChatMsgWrapperItem message) {
if (AndroidInstantRuntime.support($ipChange, "23820")) {
$ipChange.ipc$dispatch("23820", new Object[]{this, message});
return;
}
        // A null message causes no redraw, and exceptions from the redraw are printed and
        // swallowed.
        if (message != null) {
            try {
                mChatMsgAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * oldestMessageId must parse as an int, with "-1" meaning the newest page; a non-numeric id is
     * printed and returns before any request.
     */
    public void getHistoryMessages(final String oldestMessageId, final boolean showToast) {
if (AndroidInstantRuntime.support($ipChange, "23821")) {
$ipChange.ipc$dispatch("23821", new Object[]{this, oldestMessageId, new Boolean(showToast)});
return;
}
        LogUtil.e("LFIMClient", "getHistoryMessages[]>> oldestMessageId :" + oldestMessageId);

        if (mConversation == null) {
            LogUtil.i("LFIMClient", "getHistoryMessages[]>> mConversation = null");
            return;
        }

        int oldMessageId = 0;
        try {
            oldMessageId = Integer.parseInt(oldestMessageId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        // Asks Rong for up to 20 messages older than oldMessageId in this private conversation.
        RongCloudProxy.getProxy().getHistoryMessages(mConversation.getConversationType(), mTargetId, oldMessageId, 20, new RongIMClient.ResultCallback<List<Message>>() {

            @Override
            public void onSuccess(final List<Message> messages) {
if (AndroidInstantRuntime.support($ipChange, "23724")) {
$ipChange.ipc$dispatch("23724", new Object[]{this, messages});
return;
}
                if (messages != null) {
                    // mIsLoadingData is reset on every callback path so the next pull-to-refresh
                    // can load again.
                    mIsLoadingData = false;
                    int count = messages.size();

                    // Only the first-page load decides mIsHasChatHistory, which the auto-response
                    // check reads later.
                    if ("-1".equals(oldestMessageId)) {
                        mIsHasChatHistory = (count > 0);
                    }

                    if (count > 0) {
                        final List<ChatMsgWrapperItem> chatMsgWrapperItems = new ArrayList<>();
                        // 翻转消息顺序以供界面显示
                        Collections.reverse(messages);
                        for (Message msg : messages) {
                            // Recognised message types are wrapped for the adapter. Other types
                            // whose object name starts with "LF_" become a placeholder text row,
                            // and the rest are dropped. Example: 20 results with 2 non-"LF_"
                            // unknown types give 18 rows.
                            if (LFMsgType.distinguishIMMsg(msg.getObjectName())) {
                                // 通过sdk收到的消息，转换成下面的消息
                                RongIMBaseChatMsg baseChatMsg = RongIMBaseChatMsg.obtain(msg);
                                ChatMsgWrapperItem chatMsgWrapperItem = new ChatMsgWrapperItem(baseChatMsg);
                                chatMsgWrapperItems.add(chatMsgWrapperItem);
                            } else if (!LFMsgType.distinguishIMMsg(msg.getObjectName()) && !TextUtils.isEmpty(msg.getObjectName()) && msg.getObjectName().startsWith("LF_")) {
                                // 兼容未知消息类型，显示为提示文本
                                BaseMsg baseMsg = new BaseMsg();
                                baseMsg.content = "未支持的消息类型";
                                baseMsg.msgST = LFMsgType.MsgSubType.SL_TXT_MSG.getCode();
                                baseMsg.memo = baseMsg.content;
                                // The placeholder is a BaseMsg with text subtype and memo equal to
                                // content, serialized to JSON bytes for a Rong text message on the
                                // same target.
                                final RongIMTxtMessage textMessage = new RongIMTxtMessage(JSON.toJSONString(baseMsg).getBytes());
                                RongIMBaseChatMsg baseChatMsg = RongIMBaseChatMsg.obtain(Message.obtain(msg.getTargetId(), Conversation.ConversationType.PRIVATE, textMessage));
                                ChatMsgWrapperItem chatMsgWrapperItem = new ChatMsgWrapperItem(baseChatMsg);
                                chatMsgWrapperItems.add(chatMsgWrapperItem);
                            }
                        }

                        // When every message was dropped, the page counts as empty and the "no
                        // more" toast can show.
                        if (chatMsgWrapperItems.size() > 0) {
                            mChatMsgAdapter.addHistoryMessages(chatMsgWrapperItems);
                            mChatMsgAdapter.notifyDataSetChanged();

                            if ("-1".equals(oldestMessageId)) {
                                // First page: selection of the last loaded row is posted 100 ms
                                // later on the list view rather than set at once.
                                mMsgListView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
if (AndroidInstantRuntime.support($ipChange, "23840")) {
$ipChange.ipc$dispatch("23840", new Object[]{this});
return;
}
                                        mMsgListView.setSelection(chatMsgWrapperItems.size() - 1);
                                    }
                                }, 100);
                            } else {
                                // Older page prepended: the old first row keeps its screen
                                // position. Example: 20 rows added and old first child top -35
                                // gives setSelectionFromTop(20, -35).
                                int firstVisbleItem = 0;
                                View item = mMsgListView.getChildAt(0);
                                if (item != null) {
                                    firstVisbleItem = item.getTop();
                                }
                                mMsgListView.setSelectionFromTop(chatMsgWrapperItems.size(), firstVisbleItem);
                            }
                        } else {
                            if (!isFinishing() && showToast) {
                                ToastUtil.showToast(GarbetoPersonalActivity.this, "没有更多了");
                            }
                        }
                    } else {
                        if (!isFinishing() && showToast) {
                            ToastUtil.showToast(GarbetoPersonalActivity.this, "没有更多了");
                        }
                    }
                    // The refresh spinner is stopped whether or not rows were added.
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.finishRefresh();
                    }

                } else {
                    // A null list is treated like an empty page: stop refreshing, allow loading,
                    // maybe toast, and mark no history on the first page.
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.finishRefresh();
                    }
                    mIsLoadingData = false;
                    if (!isFinishing() && showToast) {
                        ToastUtil.showToast(GarbetoPersonalActivity.this, "没有更多了");
                    }
                    if ("-1".equals(oldestMessageId)) {
                        mIsHasChatHistory = false;
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
if (AndroidInstantRuntime.support($ipChange, "23728")) {
$ipChange.ipc$dispatch("23728", new Object[]{this, errorCode});
return;
}
                // Reports an alarm with the Rong error message, or "unknown error" when the code
                // is null; no toast is shown on this path.
                Dsl.getService(ILiveAlarm.class).alarm("garbeto-im-chat", "1014", "Get history msg error: " + (errorCode != null ? errorCode.getMessage() : "unknown error"));
                mIsLoadingData = false;
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh();
                }
                if ("-1".equals(oldestMessageId)) {
                    mIsHasChatHistory = false;
                }
            }
        });
    }

    @Override
    public void getHistoryMessages(String oldestMessageId) {
if (AndroidInstantRuntime.support($ipChange, "23822")) {
$ipChange.ipc$dispatch("23822", new Object[]{this, oldestMessageId});
return;
}
        // The "no more" toast appears only for pull-to-refresh pages, never for the first load.
        if ("-1".equals(oldestMessageId)) {
            getHistoryMessages(oldestMessageId, false);
        } else {
            getHistoryMessages(oldestMessageId, true);
        }
    }

    /**
     * age and area are set only when the init response has both userInfo and targetUserInfo; they
     * feed the settings page.
     */
    private String age;//年龄
    private String area;//地区
    /**
     * A value of 1 shows the real-person tag when that feature is enabled.
     */
    private int realPerson;
    /**
     * Follow state passed to the settings page; it is set from the init response and updated by
     * request code 101.
     */
    private int relation;
    private void getChatInitInfo(String originYtid, String targetYtid) {
if (AndroidInstantRuntime.support($ipChange, "23823")) {
$ipChange.ipc$dispatch("23823", new Object[]{this, originYtid, targetYtid});
return;
}
        final Map<String, String> params = new HashMap<>();
        params.put("originYtid", originYtid);
        params.put("targetYtid", targetYtid);
        // Sends both ytids to the init API. Only an API-success response is parsed; the error
        // callbacks just defer to the listener's defaults.
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.dolphin.im.init", params, true, new LFMtopRequestListner() {
            @Override
            public void onSuccess(int sequence, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object sysData) {
                if (AndroidInstantRuntime.support($ipChange, "23835")) {
                    $ipChange.ipc$dispatch("23835", new Object[]{this, new Integer(sequence), mtopResponse, baseOutDo, sysData});
                    return;
                }
                super.onSuccess(sequence, mtopResponse, baseOutDo, sysData);
                if (mtopResponse.isApiSuccess()) {
                    JSONObject dataJson = mtopResponse.getDataJsonObject();
                    // The "data" field string is deserialized into LFIMInitInfo; if that yields
                    // null, initIMInfo returns early.
                    LFIMInitInfo initInfo = FastJsonTools.deserialize(dataJson.optString("data"),LFIMInitInfo.class);
                    initIMInfo(initInfo);
                }
            }

            @Override
            public void onSystemError(int sequence, MtopResponse mtopResponse, Object sysData) {
                if (AndroidInstantRuntime.support($ipChange, "23834")) {
                    $ipChange.ipc$dispatch("23834", new Object[]{this, new Integer(sequence), mtopResponse, sysData});
                    return;
                }
                super.onSystemError(sequence, mtopResponse, sysData);
            }

            @Override
            public void onError(int sequence, MtopResponse mtopResponse, Object sysData) {
                if (AndroidInstantRuntime.support($ipChange, "23836")) {
                    $ipChange.ipc$dispatch("23836", new Object[]{this, new Integer(sequence), mtopResponse, sysData});
                    return;
                }
                super.onError(sequence, mtopResponse, sysData);
            }
        });
    }

    private void initIMInfo(LFIMInitInfo imInitInfo) {
if (AndroidInstantRuntime.support($ipChange, "23824")) {
$ipChange.ipc$dispatch("23824", new Object[]{this, imInitInfo});
return;
}
        if (imInitInfo == null) {
            return;
        }
        // Without targetUserInfo the name from the intent is kept, but the level becomes "", which
        // hides the icon below.
        mTargetName = imInitInfo.targetUserInfo != null ? imInitInfo.targetUserInfo.nickName : mTargetName;
        mChatLevel = imInitInfo.targetUserInfo != null ?String.valueOf(imInitInfo.targetUserInfo.level) : "";

        if (mChatLevelImageView != null) {
            if (TextUtils.isEmpty(mChatLevel) || TextUtils.equals("0", mChatLevel)) {
                mChatLevelImageView.setVisibility(View.GONE);
            }else {
                Bitmap bitmap = LevelStatic.getInstance().getUserLevelById(mChatLevel);
                mChatLevelImageView.setImageBitmap(bitmap);
                // Unlike initView, this path sets the icon visible again, since an earlier step
                // may have hidden it.
                mChatLevelImageView.setVisibility(View.VISIBLE);
            }
        }

        // Rights are keyed by their right name, and a later duplicate replaces an earlier one. An
        // empty map is passed when none arrive, so the input view always receives a map.
        Map<String, LFIMInitInfo.Rights> rightsMap = new HashMap<>();
        if (imInitInfo.rights != null && imInitInfo.rights.size() > 0) {
            for (LFIMInitInfo.Rights rights : imInitInfo.rights) {
                rightsMap.put(rights.right, rights);
            }
        }
        if(mLFIMInputView != null){
            mLFIMInputView.setRights(rightsMap);
        }
        realPerson = imInitInfo.targetUserInfo != null ? imInitInfo.targetUserInfo.realPerson : 0;
        relation = imInitInfo != null ? imInitInfo.relation : 0;

        // The conversation title follows the server nickname; a missing conversation is rebuilt
        // here.
        if (mConversation != null) {
            mConversation.setConversationTitle(mTargetName);
        } else {
            mConversation = Conversation.obtain(Conversation.ConversationType.PRIVATE, mTargetId, mTargetName);
        }

        if (mTitleTextView != null) {
            mTitleTextView.setText(mTargetName);
        }

        // The real-person tag is touched only when DeviceUtil enables the feature.
        if (DeviceUtil.isRealPersonTagEnabled() && mRealPersonTagView != null) {
            mRealPersonTagView.setVisibility(realPerson == 1 ? View.VISIBLE : View.GONE);
        }

        // Online sets the status text and icon. Otherwise only the icon is hidden and the text is
        // left as it was.
        if (imInitInfo.targetUserInfo != null && imInitInfo.targetUserInfo.isOnline()) {
            findViewById(R.id.iv_chat_status_icon).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_chat_status)).setText("在线");
        } else {
            findViewById(R.id.iv_chat_status_icon).setVisibility(View.GONE);
        }

        if (imInitInfo.distance >= 0) {
            TextView tvStatus = (TextView) findViewById(R.id.tv_chat_status);
            String distanceStr = null;
            // distance is divided by 1000 and shown as km. Example: 1234 gives 1.234, formatted to
            // two places; 5 gives 0.005, which is under 0.01 and shows "0.01km". Negative values
            // skip this block.
            double distance=imInitInfo.distance * 1.0 / 1000;

            if (distance < 0.01){
                distanceStr = "0.01km";
            }else {
                distanceStr = ValueUtils.formatDecimal(distance, 2) + "km";
            }

            // The distance is appended after any existing status text with two spaces, as in the
            // online text followed by the km value.
            String status = tvStatus.getText().toString();
            if (TextUtils.isEmpty(status)) {
                tvStatus.setText(distanceStr);
            } else {
                tvStatus.setText(status + "  " + distanceStr);
            }
        }

        // gender, age, area and the delayed auto-response check all depend on userInfo being
        // present; without it the dialog is never shown automatically.
        if (imInitInfo.userInfo != null) {
            gender = imInitInfo.userInfo.gender;
            if (imInitInfo.targetUserInfo != null) {
                age = imInitInfo.targetUserInfo.age;
                area = imInitInfo.targetUserInfo.area;
            }
            // 延迟展示自动回复
            if(mHandler!=null){
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "23843")) {
                            $ipChange.ipc$dispatch("23843", new Object[]{this});
                            return;
                        }
                        showResponseDialogWithNoChatHistory();
                    }
                },1000);
            }
        }
    }

    /**
     * Uses dismissAllowingStateLoss so closing still works if the activity state was already saved
     * when the 3000 ms delay ends.
     */
    private Runnable closeResponseDialog = new Runnable() {
        @Override
        public void run() {
if (AndroidInstantRuntime.support($ipChange, "23882")) {
$ipChange.ipc$dispatch("23882", new Object[]{this});
return;
}
            if (mResponseDialog != null && mResponseDialog.isAdded()) {
                mResponseDialog.dismissAllowingStateLoss();
            }
        }
    };

    /**
     * Result contract for gift sending: a no-argument success or a failure with a code and
     * message.
     */
    public interface SendGiftCallback {
        void onSendGiftSuccess();

        void onSendGiftFail(int code, String message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
if (AndroidInstantRuntime.support($ipChange, "23827")) {
$ipChange.ipc$dispatch("23827", new Object[]{this, new Integer(requestCode), new Integer(resultCode), data});
return;
}
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with data are read; request code 101 carries the new follow
        // state in the "attention" extra, defaulting to 0.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 101://更新关注状态
                      relation = data.getIntExtra("attention", 0);
                    break;
            }
        }
    }

    @Override
    public void onChanged(Uri selfChange, boolean isSelfChange, Object extra) {
if (AndroidInstantRuntime.support($ipChange, "23829")) {
$ipChange.ipc$dispatch("23829", new Object[]{this, selfChange, new Boolean(isSelfChange), extra});
return;
}
        if (selfChange != null) {
            // Only the "empty_chat" authority clears the list; other URIs are ignored.
            if (selfChange.getAuthority().equals("empty_chat")) {
                if (mChatMsgAdapter != null) {
                    mChatMsgAdapter.clearMsgList();
                }
            }
        }
    }

    @Override
    protected void recharge() {
if (AndroidInstantRuntime.support($ipChange, "23830")) {
$ipChange.ipc$dispatch("23830", new Object[]{this});
return;
}
        // The base recharge runs first, then the recharge page opens in a new task with the
        // sender's name and avatar when known, plus a page-source flag.
        super.recharge();
        Intent intent = new Intent(GarbetoPersonalActivity.this, RechargeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (mSenderInfo != null) {
            intent.putExtra("userName", mSenderInfo.name);//用户昵称
            intent.putExtra("userAvatar", mSenderInfo.portrait);//用户头像
        }
        intent.putExtra("pageFrom", true);//页面来源标记
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
if (AndroidInstantRuntime.support($ipChange, "23831")) {
$ipChange.ipc$dispatch("23831", new Object[]{this});
return;
}
        super.onDestroy();
        // Pending show and close runnables are removed before the handler is dropped, so none run
        // after destruction; initIMInfo skips scheduling once it is null.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public String getTargetId(){
if (AndroidInstantRuntime.support($ipChange, "23832")) {
// When dispatched, the dispatched return value is used instead of mTargetId.
return (String) $ipChange.ipc$dispatch("23832", new Object[]{this});
}
        return mTargetId;
    }
}
