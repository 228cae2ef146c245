// Stand-in for the RongCloud IM SDK (io.rong.imlib, not served): RongCloud's servers are not here. The client keeps the
// user's conversations and messages in process: connect opens the local store, inserted messages are stored and
// counted, received messages are handed to the receive listener, and every query answers from the store.
// A local peer carries messages between users: the system property "rongcloud.peer.dir" names a folder; an outgoing
// message marked SENT is written to <folder>/<receiver id>/, and while connected the client reads the messages
// written to <folder>/<its user id>/ (the user id is the connect token here) and receives them.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {
    public enum ErrorCode {
        UNKNOWN(-1),
        RC_NET_UNAVAILABLE(30002),
        ERROR_DATABASE_ERROR(33002),
        ERROR_INVALID_PARAMETER(33003),
        ERROR_NET_SERVER_UNAVAILABLE(30004),
        ERROR_SERVICE_UNAVAILABLE(33001);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return name();
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS(0),
        DATABASE_OPEN_ERROR(33002);

        private final int value;

        DatabaseOpenStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public abstract static class ConnectCallbackEx extends ConnectCallback {
        public abstract void OnDatabaseOpened(DatabaseOpenStatus databaseOpenStatus);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1),
            CONNECTED(0),
            CONNECTING(1),
            DISCONNECTED(2),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3),
            TOKEN_INCORRECT(4),
            SERVER_INVALID(5),
            CONN_USER_BLOCKED(6);

            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    public abstract static class OnReceiveMessageWrapperListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    public interface OnRecallMessageListener {
        boolean onMessageRecalled(Message message, io.rong.message.RecallNotificationMessage recallNotificationMessage);
    }

    public interface ReadReceiptListener {
        void onReadReceiptReceived(Message message);

        void onMessageReceiptRequest(Conversation.ConversationType type, String targetId, String messageUId);

        void onMessageReceiptResponse(Conversation.ConversationType type, String targetId, String messageUId,
                                      HashMap<String, Long> respondUserIdList);
    }

    private static final RongIMClient sInstance = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> sMessageTypes = new HashMap<>();

    static {
        // Only the text message kind is known until registerMessageType is called, so a peer
        // message of any other object name is dropped in receiveFromPeer; the SDK registers its
        // built-in message kinds by itself.
        sMessageTypes.put("RC:TxtMsg", io.rong.message.TextMessage.class);
    }
    private static ConnectionStatusListener sConnectionStatusListener;
    private static OnReceiveMessageWrapperListener sReceiveMessageListener;
    private static OnRecallMessageListener sRecallMessageListener;
    private static ReadReceiptListener sReadReceiptListener;
    private static String sCurrentUserId;
    private static final String PEER_DIR_PROPERTY = "rongcloud.peer.dir";
    private static final long PEER_POLL_INTERVAL = 2000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Message> mMessages = new ArrayList<>();
    private final Map<String, Conversation> mConversations = new LinkedHashMap<>();
    private final Map<String, String> mDrafts = new HashMap<>();
    private int mNextMessageId = 1;

    public static RongIMClient getInstance() {
        return sInstance;
    }

    /**
     * Does nothing in this stub, whereas the SDK's init must run before connect to set up the
     * client with the app key.
     */
    public static void init(Context context) {
    }

    public static void init(Context context, String appKey) {
    }

    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new AnnotationNotFoundException(type.getName());
        }
        sMessageTypes.put(tag.value(), type);
    }

    /**
     * Opens the local store for the token's user; the token itself is the user id here.
     */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        if (token == null || token.length() == 0) {
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return sInstance;
        }
        sCurrentUserId = token;
        sInstance.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback instanceof ConnectCallbackEx) {
                    ((ConnectCallbackEx) callback).OnDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                }
                if (sConnectionStatusListener != null) {
                    sConnectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                }
                if (callback != null) {
                    callback.onSuccess(token);
                }
                sInstance.pollPeer();
            }
        });
        return sInstance;
    }

    private static File peerDir() {
        String dir = System.getProperty(PEER_DIR_PROPERTY);
        return dir == null || dir.length() == 0 ? null : new File(dir);
    }

    /**
     * Writes a sent message to the receiver's folder of the local peer.
     */
    private void deliverToPeer(Message message) {
        File dir = peerDir();
        if (dir == null || message.getContent() == null || message.getObjectName() == null) {
            return;
        }
        File inbox = new File(dir, message.getTargetId());
        if (!inbox.exists() && !inbox.mkdirs()) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("senderUserId", sCurrentUserId);
            json.put("objectName", message.getObjectName());
            json.put("sentTime", message.getSentTime());
            json.put("content", Base64.encodeToString(message.getContent().encode(), Base64.NO_WRAP));
            File file = new File(inbox, message.getSentTime() + "-" + sCurrentUserId + "-" + message.getMessageId() + ".msg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | IOException e) {
            // the peer does not get this message
        }
    }

    /**
     * Receives the messages the peer wrote to this user's folder, then looks again after a while while connected.
     */
    private void pollPeer() {
        File dir = peerDir();
        if (dir == null || sCurrentUserId == null) {
            return;
        }
        File[] files = new File(dir, sCurrentUserId).listFiles();
        if (files != null) {
            java.util.Arrays.sort(files);
            for (File file : files) {
                receiveFromPeer(file);
            }
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pollPeer();
            }
        }, PEER_POLL_INTERVAL);
    }

    private void receiveFromPeer(File file) {
        try {
            byte[] data = new byte[(int) file.length()];
            try (FileInputStream in = new FileInputStream(file)) {
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            }
            file.delete();
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            Class<? extends MessageContent> type = sMessageTypes.get(json.getString("objectName"));
            if (type == null) {
                return;
            }
            MessageContent content = type.getConstructor(byte[].class)
                    .newInstance((Object) Base64.decode(json.getString("content"), Base64.NO_WRAP));
            String sender = json.getString("senderUserId");
            receiveMessage(Conversation.ConversationType.PRIVATE, sender, sender, content, json.getLong("sentTime"));
        } catch (Exception e) {
            // a message that cannot be read is dropped
        }
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        sConnectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        sReceiveMessageListener = listener;
    }

    /**
     * The recall listener is stored but never called in this stub, unlike the SDK, which calls it
     * when a message is recalled.
     */
    public static void setOnRecallMessageListener(OnRecallMessageListener listener) {
        sRecallMessageListener = listener;
    }

    /**
     * The read receipt listener is stored but never called in this stub, unlike the SDK, which
     * calls it when receipts and receipt requests arrive from other users.
     */
    public static void setReadReceiptListener(ReadReceiptListener listener) {
        sReadReceiptListener = listener;
    }

    /**
     * Only reports DISCONNECTED in this stub: the current user and the queued peer polls stay, so
     * peer messages still arrive, unlike the SDK, which stops receiving after a disconnect.
     */
    public void disconnect() {
        if (sConnectionStatusListener != null) {
            sConnectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        }
    }

    public void logout() {
        sCurrentUserId = null;
        mHandler.removeCallbacksAndMessages(null);
        synchronized (this) {
            mMessages.clear();
            mConversations.clear();
            mDrafts.clear();
        }
    }

    /**
     * A message from another user arrives: it is stored as unread and handed to the receive listener.
     */
    public Message receiveMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                  MessageContent content, long sentTime) {
        Message message = store(type, targetId, senderUserId, Message.MessageDirection.RECEIVE, null,
                new Message.ReceivedStatus(0), content, sentTime);
        if (sReceiveMessageListener != null) {
            // Each message is handed over alone here, with left 0 and offline false, whereas the
            // SDK reports how many messages of a batch are still coming and whether they were held
            // while offline.
            sReceiveMessageListener.onReceived(message, 0, false, false);
        }
        return message;
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, ResultCallback<Message> callback) {
        Message message = store(type, targetId, sCurrentUserId, Message.MessageDirection.SEND, sentStatus,
                new Message.ReceivedStatus(0), content, sentTime);
        success(callback, message);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      ResultCallback<Message> callback) {
        Message message = store(type, targetId, senderUserId, Message.MessageDirection.RECEIVE, null,
                receivedStatus, content, sentTime);
        success(callback, message);
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        List<Conversation> list;
        synchronized (this) {
            list = new ArrayList<>(mConversations.values());
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        success(callback, list);
    }

    /**
     * The conversations of the given kinds only.
     */
    public void getConversationList(final ResultCallback<List<Conversation>> callback,
                                    final Conversation.ConversationType... types) {
        getConversationList(new ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                List<Conversation> result = new ArrayList<>();
                for (Conversation conversation : conversations) {
                    for (Conversation.ConversationType type : types) {
                        if (conversation.getConversationType() == type) {
                            result.add(conversation);
                            break;
                        }
                    }
                }
                success(callback, result);
            }

            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        Conversation conversation;
        synchronized (this) {
            conversation = mConversations.get(key(type, targetId));
        }
        success(callback, conversation);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, -1, count, callback);
    }

    /**
     * Messages older than oldestMessageId (all when it is -1), newest first, at most count.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            for (int i = mMessages.size() - 1; i >= 0 && result.size() < count; i--) {
                Message message = mMessages.get(i);
                if (message.getConversationType() == type && equal(message.getTargetId(), targetId)
                        && (oldestMessageId == -1 || message.getMessageId() < oldestMessageId)) {
                    result.add(message);
                }
            }
        }
        success(callback, result);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     boolean needCreate, ResultCallback<Boolean> callback) {
        boolean done;
        synchronized (this) {
            Conversation conversation = mConversations.get(key(type, targetId));
            if (conversation == null && needCreate) {
                conversation = newConversation(type, targetId);
            }
            done = conversation != null;
            if (done) {
                conversation.setTop(isTop);
            }
        }
        success(callback, done);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (int id : messageIds) {
                Iterator<Message> it = mMessages.iterator();
                while (it.hasNext()) {
                    if (it.next().getMessageId() == id) {
                        it.remove();
                    }
                }
            }
        }
        success(callback, true);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        cleanHistoryMessages(type, targetId, Long.MAX_VALUE, false, null);
        success(callback, true);
    }

    /**
     * cleanRemote is ignored in this stub; with it set, the SDK also deletes the messages on the
     * server.
     */
    public void cleanHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime,
                                     boolean cleanRemote, OperationCallback callback) {
        synchronized (this) {
            Iterator<Message> it = mMessages.iterator();
            while (it.hasNext()) {
                Message message = it.next();
                if (message.getConversationType() == type && equal(message.getTargetId(), targetId)
                        && message.getSentTime() <= recordTime) {
                    it.remove();
                }
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            removed = mConversations.remove(key(type, targetId)) != null;
        }
        success(callback, removed);
    }

    /**
     * No receipt reaches the other user in this stub; the callback gets onAttached and onSuccess
     * at once on the caller's thread, whereas the SDK sends the receipt and reports the outcome
     * later.
     */
    public void sendReadReceiptMessage(Conversation.ConversationType type, String targetId, long timestamp,
                                       IRongCallback.ISendMessageCallback callback) {
        Message receipt = Message.obtain(targetId, type, null);
        receipt.setSentTime(timestamp);
        if (callback != null) {
            callback.onAttached(receipt);
            callback.onSuccess(receipt);
        }
    }

    public void setMessageSentStatus(int messageId, Message.SentStatus sentStatus, ResultCallback<Boolean> callback) {
        Message message = find(messageId);
        if (message != null) {
            message.setSentStatus(sentStatus);
            if (sentStatus == Message.SentStatus.SENT && message.getMessageDirection() == Message.MessageDirection.SEND) {
                deliverToPeer(message);
            }
        }
        success(callback, message != null);
    }

    public void setMessageSentStatus(Message message, ResultCallback<Boolean> callback) {
        setMessageSentStatus(message.getMessageId(), message.getSentStatus(), callback);
    }

    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus receivedStatus,
                                         ResultCallback<Boolean> callback) {
        Message message = find(messageId);
        if (message != null) {
            message.setReceivedStatus(receivedStatus);
        }
        success(callback, message != null);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, long timestamp,
                                          OperationCallback callback) {
        synchronized (this) {
            for (Message message : mMessages) {
                if (message.getConversationType() == type && equal(message.getTargetId(), targetId)
                        && message.getSentTime() <= timestamp) {
                    message.getReceivedStatus().setRead();
                }
            }
            Conversation conversation = mConversations.get(key(type, targetId));
            if (conversation != null) {
                conversation.setUnreadMessageCount(countUnread(type, targetId));
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int total = 0;
        synchronized (this) {
            for (Conversation conversation : mConversations.values()) {
                total += conversation.getUnreadMessageCount();
            }
        }
        success(callback, total);
    }

    public void getTextMessageDraft(Conversation.ConversationType type, String targetId, ResultCallback<String> callback) {
        String draft;
        synchronized (this) {
            draft = mDrafts.get(key(type, targetId));
        }
        success(callback, draft);
    }

    public void saveTextMessageDraft(Conversation.ConversationType type, String targetId, String content,
                                     ResultCallback<Boolean> callback) {
        synchronized (this) {
            mDrafts.put(key(type, targetId), content);
        }
        success(callback, true);
    }

    public void clearTextMessageDraft(Conversation.ConversationType type, String targetId,
                                      ResultCallback<Boolean> callback) {
        boolean had;
        synchronized (this) {
            had = mDrafts.remove(key(type, targetId)) != null;
        }
        success(callback, had);
    }

    private synchronized Message store(Conversation.ConversationType type, String targetId, String senderUserId,
                                       Message.MessageDirection direction, Message.SentStatus sentStatus,
                                       Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageId(mNextMessageId++);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(direction);
        message.setSentStatus(sentStatus);
        message.setReceivedStatus(receivedStatus);
        message.setSentTime(sentTime);
        message.setReceivedTime(System.currentTimeMillis());
        if (content != null) {
            MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
            message.setObjectName(tag != null ? tag.value() : null);
        }
        message.setUId(String.valueOf(message.getMessageId()));
        mMessages.add(message);
        Conversation conversation = mConversations.get(key(type, targetId));
        if (conversation == null) {
            conversation = newConversation(type, targetId);
        }
        conversation.setLatestMessage(content);
        conversation.setLatestMessageId(message.getMessageId());
        conversation.setObjectName(message.getObjectName());
        conversation.setSenderUserId(senderUserId);
        conversation.setSentStatus(sentStatus);
        conversation.setSentTime(sentTime);
        conversation.setReceivedTime(message.getReceivedTime());
        conversation.setUnreadMessageCount(countUnread(type, targetId));
        return message;
    }

    private Conversation newConversation(Conversation.ConversationType type, String targetId) {
        Conversation conversation = new Conversation();
        conversation.setConversationType(type);
        conversation.setTargetId(targetId);
        mConversations.put(key(type, targetId), conversation);
        return conversation;
    }

    private int countUnread(Conversation.ConversationType type, String targetId) {
        int count = 0;
        for (Message message : mMessages) {
            if (message.getConversationType() == type && equal(message.getTargetId(), targetId)
                    && message.getMessageDirection() == Message.MessageDirection.RECEIVE
                    && !message.getReceivedStatus().isRead()) {
                count++;
            }
        }
        return count;
    }

    private synchronized Message find(int messageId) {
        for (Message message : mMessages) {
            if (message.getMessageId() == messageId) {
                return message;
            }
        }
        return null;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static <T> void success(ResultCallback<T> callback, T value) {
        if (callback != null) {
            callback.onSuccess(value);
        }
    }
}
