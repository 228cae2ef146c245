/*
 * Sends public messages. Each send or cancel call gets a MessageSender for the stored context and
 * passes the call on to it, while sendMessageAt saves the content with its date to a DraftStore
 * instead of sending it. getInstance returns the instance held by the application object and does
 * not build one.
 */
package com.youku.laifeng.fanswall.publicMessage.pubUGCLogic;

import android.content.Context;

import com.youku.laifeng.libcuteroom.event.ChatMessageEvent;
import com.youku.laifeng.libcuteroom.model.loader.DataLoader;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PubMessageManager {

    private Context context;

    public static PubMessageManager getInstance() {
        return LiveBaseApplication.getInstance().getPubMessageManager();
    }

    public PubMessageManager(Context context) {
        this.context = context;
        // Registering here is what lets onEventMainThread receive events once the object is built.
        EventBus.getDefault().register(this);
    }

    public void sendMessage(String message) {
        MessageSender.from(context).sendMessage(message);
    }

    public void sendMessageWithAttachments(String userId, ArrayList<String> picPaths, ArrayList<String> videoPaths, String content) {
        MessageSender.from(context).sendMessage(userId, "", picPaths, videoPaths, content);
    }

    public void sendTextTo(String userId, String message) {
        MessageSender.from(context).sendTextTo(userId, message);
    }

    public void cancelMessage(String message) {
        MessageSender.from(context).cancelMessage(message);
    }

    public void sendMessageAt(String userId, long date, String content) {
        DraftStore.from(context).save(userId, date, content);
    }

    public void onEventMainThread(Object event) {
        // Every event type is delivered here, so the instanceof check picks out chat events. The
        // shared DataLoader is reset before the event's message is sent.
        if (event instanceof ChatMessageEvent) {
            ChatMessageEvent chatMessageEvent = (ChatMessageEvent) event;
            DataLoader.getInstance().reset();
            sendMessage(chatMessageEvent.getMessage());
        }
    }
}
