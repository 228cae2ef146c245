/*
 * Keeps two subscriber lists: Receiver objects that get every message, and typed listeners added
 * by msgType through call(). dispatch walks both lists on the calling thread. The plugin joins the
 * socket client in willAppear and leaves it in didDisappear and destroyImp; destroyImp also
 * empties both lists, so subscribers must register again for a new plugin.
 */
package com.youku.live.livesdk.widgets.plugin;

import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.live.widgets.impl.BasePlugin;
import com.youku.live.widgets.protocol.ICall;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The room's message channel plugin: hands each channel message on to the receivers added to it,
 * and to the listeners added through call("addListener", {msgType, receiver}) for that message
 * type ("*" for every type). While its page shows, the room's IM socket hands its events to it.
 */
public class DagoChannelPlugin extends BasePlugin implements ICall {

    public static final String PLUGIN_NAME = "DagoChannel";

    /**
     * A message of the channel: its type and its text.
     */
    public static class Message {
        public String msgType;
        public String data;

        public Message() {
        }

        public Message(String msgType, String data) {
            this.msgType = msgType;
            this.data = data;
        }
    }

    public interface Receiver {
        void onMessage(Message message);
    }

    private static class Listener {
        final String msgType;
        final IResult receiver;

        Listener(String msgType, IResult receiver) {
            this.msgType = msgType;
            this.receiver = receiver;
        }
    }

    /**
     * Copy-on-write lists: dispatch and the removal loop below iterate a snapshot, so removing
     * during the loop does not throw, and a subscriber added during a dispatch misses that
     * message.
     */
    private final List<Receiver> mReceivers = new CopyOnWriteArrayList<>();
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();

    public void addListener(Receiver receiver) {
        // Receivers are kept once each, compared with equals; typed listeners have no such check,
        // so an IResult added twice for one type gets each message twice.
        if (receiver != null && !mReceivers.contains(receiver)) {
            mReceivers.add(receiver);
        }
    }

    public void removeListener(Receiver receiver) {
        mReceivers.remove(receiver);
    }

    @Override
    public void call(IEngineInstance engineInstance, String method, Map<String, Object> params, IResult success, IResult failure) {
        Object type = params != null ? params.get("msgType") : null;
        Object receiver = params != null ? params.get("receiver") : null;
        // A msgType that is not a String counts as absent.
        String msgType = type instanceof String ? (String) type : null;
        if ("addListener".equals(method)) {
            // A typed listener needs both a String msgType and an IResult; failing that, a
            // Receiver is added to the all-messages list, and anything else is ignored.
            if (msgType != null && receiver instanceof IResult) {
                mListeners.add(new Listener(msgType, (IResult) receiver));
            } else if (receiver instanceof Receiver) {
                addListener((Receiver) receiver);
            }
        } else if ("removeListener".equals(method)) {
            for (Listener listener : mListeners) {
                // Matches the receiver by identity. A null msgType removes every entry of that
                // receiver; for example, R added for "gift" and for "chat" and removed with "gift"
                // keeps only its "chat" entry.
                if (listener.receiver == receiver && (msgType == null || msgType.equals(listener.msgType))) {
                    mListeners.remove(listener);
                }
            }
            // Also drops the object from the Receiver list, so a single call clears both kinds of
            // subscription.
            if (receiver instanceof Receiver) {
                removeListener((Receiver) receiver);
            }
        }
    }

    /**
     * Hands a message that came in on the channel to every receiver and to the listeners of its
     * type.
     */
    public void dispatch(String msgType, String data) {
        // All receivers share this one Message instance.
        Message message = new Message(msgType, data);
        for (Receiver receiver : mReceivers) {
            receiver.onMessage(message);
        }
        for (Listener listener : mListeners) {
            // "*" matches every type, including a null one; a message with a null type otherwise
            // reaches only the receivers.
            if ("*".equals(listener.msgType) || (msgType != null && msgType.equals(listener.msgType))) {
                // A new map for each listener, so a change one listener makes to it never reaches
                // the next.
                Map<String, Object> result = new HashMap<>();
                result.put("msgType", msgType);
                result.put("data", data);
                listener.receiver.onResult(result);
            }
        }
    }

    @Override
    public void willAppear() {
        super.willAppear();
        // From here on the socket client hands its events to this plugin, until one of the release
        // calls below.
        SocketIOClient.getInstance().setChannel(this);
    }

    @Override
    public void didDisappear() {
        super.didDisappear();
        SocketIOClient.getInstance().releaseChannel(this);
    }

    @Override
    public void destroyImp() {
        // Releases the channel before clearing, so no socket events come in while the lists are
        // emptied.
        SocketIOClient.getInstance().releaseChannel(this);
        mReceivers.clear();
        mListeners.clear();
        super.destroyImp();
    }
}
