package com.youku.laifeng.messagesupport.imsdk;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.messagesupport.imsdk.enmu.MessageDirection;
import com.youku.laifeng.messagesupport.imsdk.enmu.SentStatus;
import com.youku.laifeng.messagesupport.imsdk.event.LFChatEvent;
import com.youku.laifeng.messagesupport.imsdk.model.LFChatContentBodyText;
import com.youku.laifeng.messagesupport.imsdk.model.LFChatMessage;
import com.youku.laifeng.messagesupport.imsdk.model.LFChatRedPoint;
import com.youku.laifeng.messagesupport.imsdk.ut.LFChatUTHelper;
import com.youku.laifeng.messagesupport.imsdk.util.LFChatUtil;
import com.youku.laifeng.module.login.controller.LoginController;
import com.youku.yktalk.sdk.base.api.accs.model.ActionChatData;
import com.youku.yktalk.sdk.base.api.accs.model.ActionMessageData;
import com.youku.yktalk.sdk.base.api.accs.model.ActionOperateMessageData;
import com.youku.yktalk.sdk.base.api.mtop.model.ChatEntity;
import com.youku.yktalk.sdk.base.api.mtop.model.MessageEntity;
import com.youku.yktalk.sdk.base.core.DbManager;
import com.youku.yktalk.sdk.business.BaseCommentModel;
import com.youku.yktalk.sdk.business.RequestCallback;
import com.youku.yktalk.sdk.business.RequestManager;
import com.youku.yktalk.sdk.business.request.ChatViewRequest;
import com.youku.yktalk.sdk.business.request.MessageSendRequest;
import com.youku.yktalk.sdk.business.response.ChatViewResponse;
import com.youku.yktalk.sdk.business.response.MessageSendResponse;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 负责服务端与客户端之间的聊天消息交互
 * 1. 发送消息到服务端
 * 2. 接收来自服务端的消息
 */
public class LFChatIMManager {
    private static final String TAG = "LFChatIMManager";
    private String mCurrentChatId;//当前会话的chatid用于判断是否为当前会话

    private static LFChatIMManager INSTANCE;

    public static LFChatIMManager getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new LFChatIMManager();
        }
        return INSTANCE;
    }

    /**
     * 初始化SDK框架
     */
    public void initIMSDK() {
        DbManager.getInstance().init(AppContext.getContext(),"1","2", LoginController.getInstance().getUserId());
        Log.d("pcj", "initIMSDK");
    }

    public void unInitIMSDK() {
        DbManager.getInstance().unInit(AppContext.getContext(),"1","2");
        Log.d("pcj", "unInitIMSDK");
    }


    public void registerIMMsgReceiver() {
        RequestManager.getInstance().registerMessageListener(mIMMsgReceiver);
    }

    public void unRegisterIMMsgReceiver() {
        RequestManager.getInstance().unregisterMessageListener(mIMMsgReceiver);
    }

    public void registerIMListMsgReceiver() {
        RequestManager.getInstance().registerMessageListener(mIMListMsgReceiver);
    }

    public void unRegisterIMListMsgReceiver() {
        RequestManager.getInstance().unregisterMessageListener(mIMListMsgReceiver);
    }

    public void registerIMReceiveMessageListener() {
        RequestManager.getInstance().registerMessageListener(mReceiveMessageListener);
    }

    public void unRegisterIMReceiveMessageListener() {
        RequestManager.getInstance().unregisterMessageListener(mReceiveMessageListener);
    }

    private BaseCommentModel mIMMsgReceiver = new BaseCommentModel() {
        @Override
        public void onMessage(ActionMessageData actionMessageData) {
            if (null == actionMessageData) {
                return;
            }
            MessageEntity messageEntity = actionMessageData.getMessageEntity();
            if (null == messageEntity) {
                return;
            }
            if (!LFChatUtil.isCurrentSession(getCurrentChatId(), messageEntity)) {
                return;
            }
            LFChatMessage message = LFChatMessage.obtain(messageEntity);
            message.setMsgTemplateId(4);
            message.setType(1);
            message.setSentStatus(SentStatus.SENT);

            if (LFChatUtil.isMySelf(messageEntity.getSenderId())) {
                message.setMessageDirection(MessageDirection.SEND);
                EventBus.getDefault().post(new LFChatEvent.LFChatEventSendMessageResult(message));
                if (message.getStatus() != 0) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("error_type", "limit_error");
                    map.put("chatid", message.getChatId());
                    map.put("content", message.getMsgContent());
                    map.put("messageId", message.getMessageId());
                    ServiceLocator.getService(IUTService.class).send(LFChatUTHelper.getInstance().getChatSendRequestErrorEntity(map));
                }
            } else {
                message.setMessageDirection(MessageDirection.RECEIVE);
                EventBus.getDefault().post(new LFChatEvent.LFChatEventMessageReceive(message));
            }
        }

        @Override
        public void onChat(ActionChatData actionChatData) {

        }

        @Override
        public void onOperateMessage(ActionOperateMessageData actionOperateMessageData) {

        }
    };

    private BaseCommentModel mIMListMsgReceiver = new BaseCommentModel() {
        @Override
        public void onMessage(ActionMessageData actionMessageData) {
            if (null == actionMessageData) {
                return;
            }
            MessageEntity messageEntity = actionMessageData.getMessageEntity();
            if (null == messageEntity) {
                return;
            }

            if (messageEntity.getMsgContentType() == 1) {
                LFChatMessage message = LFChatMessage.obtain(messageEntity);
                LFChatUtil.isCurrentSession(getCurrentChatId(), messageEntity);
                message.setMsgTemplateId(4);
                message.setType(1);
                message.setSentStatus(SentStatus.SENT);
                EventBus.getDefault().post(new LFChatEvent.LFChatEventReceiveMessage(message, LFChatUtil.isCurrentSession(getCurrentChatId(), messageEntity)));
            }
        }

        @Override
        public void onChat(ActionChatData actionChatData) {

        }

        @Override
        public void onOperateMessage(ActionOperateMessageData actionOperateMessageData) {
        }
    };

    private BaseCommentModel mReceiveMessageListener = new BaseCommentModel() {

        @Override
        public void onMessage(ActionMessageData actionMessageData) {
            if (null == actionMessageData) {
                return;
            }
            MessageEntity messageEntity = actionMessageData.getMessageEntity();
            if (null == messageEntity) {
                return;
            }

            if (messageEntity.getMsgContentType() == 1) {
                EventBus.getDefault().post(new LFChatEvent.LFChatEventRefreshChatList());
                EventBus.getDefault().post(new LFChatEvent.LFChatEventUpdateLiveRoomEntranceRedPoint());
            } else if (messageEntity.getMsgContentType() == 2) {
                Map MessageEntityobject = (Map) JSON.parse(messageEntity.getExt());
                int messageType = (int) MessageEntityobject.get("messageType");
                // 4：交给系统消息解析；7：服务端删除消息
                switch (messageType) {
                    case 4:
                        String messageContent = (String) MessageEntityobject.get("messageContent");
                        LFSystemMessageManager.parseNotifyMessage(messageContent);
                        break;
                    case 7:
                        LFChatMessage message = LFChatMessage.obtain(messageEntity);
                        message.setMsgTemplateId(4);
                        message.setType(1);
                        message.setSentStatus(SentStatus.SENT);
                        EventBus.getDefault().post(new LFChatEvent.LFChatEventServerDeleteMessage(message));
                        break;
                }
            }
        }


        @Override
        public void onChat(ActionChatData actionChatData) {

        }

        @Override
        public void onOperateMessage(ActionOperateMessageData actionOperateMessageData) {

        }

    };


    public String getCurrentChatId() {
        return mCurrentChatId;
    }

    public void setCurrentChatId(String mCurrentChatId) {
        this.mCurrentChatId = mCurrentChatId;
    }


    /**
     * 发送文本消息
     *
     * @param uid
     * @param content
     * @param messageId
     */
    public void sendTextMessage(String uid, String content, String messageId) {
        MessageSendRequest messageSendRequest = new MessageSendRequest();
        messageSendRequest.setChatId(LFChatUtil.createChatId(uid));
        messageSendRequest.setMsgContentType(1);
        messageSendRequest.setMsgTemplateId(4);
        LFChatContentBodyText messageBody = new LFChatContentBodyText();
        messageBody.setText(content);
        messageSendRequest.setMsgContent(JSON.toJSONString(messageBody));
        messageSendRequest.setMessageId(messageId);
        RequestManager.getInstance().sendMessage(messageSendRequest, new RequestCallback<MessageSendResponse>() {
            @Override
            public void onSuccess(MessageSendResponse messageSendResponse) {
                if (null != messageSendResponse) {
                    MessageEntity messageEntity = messageSendResponse.getMessageEntity();

                    if (null == messageEntity) {
                        return;
                    }
                    LFChatMessage message = LFChatMessage.obtain(messageEntity);
                    message.setMsgTemplateId(4);
                    message.setType(1);
                    message.setSentStatus(SentStatus.SENDING);
                    message.setMessageDirection(MessageDirection.SEND);
                    EventBus.getDefault().post(new LFChatEvent.LFChatEventSendMessage(message));
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                //发送失败
                LFChatMessage message = new LFChatMessage();
                message.setChatId(messageSendRequest.getChatId());
                message.setMsgContentType(messageSendRequest.getMsgContentType());
                message.setMsgTemplateId(messageSendRequest.getMsgTemplateId());
                message.setMsgContent(messageSendRequest.getMsgContent());
                message.setMessageId(messageSendRequest.getMessageId());
                message.setType(1);
                message.setFeedback("发送失败");
                message.setStatus(11);
                message.setSentStatus(SentStatus.FAILED);
                message.setMessageDirection(MessageDirection.SEND);
                EventBus.getDefault().post(new LFChatEvent.LFChatEventSendMessageResult(message));
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("error_type", "mtop_error");
                map.put("chatid", messageSendRequest.getChatId());
                map.put("content", messageSendRequest.getMsgContent());
                map.put("messageId", messageSendRequest.getMessageId());
                ServiceLocator.getService(IUTService.class).send(LFChatUTHelper.getInstance().getChatSendRequestErrorEntity(map));
            }
        });
    }

    public void getRedPointAndUnReadCount(final RequestCallback<LFChatRedPoint> callback) {
        ChatViewRequest chatViewRequest = new ChatViewRequest();
        chatViewRequest.setForceNetRequest(true);
        chatViewRequest.setSkipDb(NetWorkUtil.isNetworkConnected(AppContext.getContext()));
        chatViewRequest.setPageDirection(0);
        RequestManager.getInstance().getChatView(chatViewRequest, new RequestCallback<ChatViewResponse>() {
            @Override
            public void onSuccess(ChatViewResponse response) {
                List<ChatEntity> chatEntities = response.getChatEntityList();
                int containUnReadCount = 0;
                for (ChatEntity chatEntity : chatEntities) {
                    if (null == chatEntity || chatEntity.getLastMsg() == null) {
                        continue;
                    }
                    if (chatEntity.getLastMsg().getMsgContentType() == 1) {
                        containUnReadCount += chatEntity.getUnreadNum();
                    }
                }
                if (null != callback) {
                    callback.onSuccess(new LFChatRedPoint(containUnReadCount > 0 ? "true" : "false", String.valueOf(containUnReadCount)));
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                if (null != callback) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }
}
