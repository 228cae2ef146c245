/*
 * Implements the user-card fragment's hooks without holding any state, so the calls may come in
 * any order. Three methods log fixed statistics events, and one adds 1 to an Adhoc tracker
 * counter. Two store an IM relation code for a user, and one looks up a private conversation and
 * announces it over EventBus. The last two navigate, either to the chat screen or to a user's page
 * by protocol.
 */
package com.youku.crazytogether.app.diff.service.impl.usercard;

import android.content.Context;
import android.content.Intent;

import com.adhoc.adhocsdk.AdhocTracker;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.lib.diff.service.usercard.INewUserCardFragment;
import com.youku.laifeng.messagesupport.chat.activity.ConversationActivity;
import com.youku.laifeng.messagesupport.rongcloud.IM_Events;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class INewUserCardFragmentImpl implements INewUserCardFragment {
    @Override
    public void room_user_card_enter_page(Context context) {
        LFStatistics.onEvent("room_user_card_enter_page");
    }

    @Override
    public void room_card_click_private_chat(Context context) {
        LFStatistics.onEvent("room_card_click_private_chat");
    }

    @Override
    public void room_user_card_page_att_click(Context context) {
        LFStatistics.onEvent("room_user_card_page_att_click");
    }

    @Override
    public void adhocTracker_alllive_follow(Context context) {
        AdhocTracker.incrementStat(context, "alllive_follow", 1);
    }

    @Override
    public void rongCloudAPI_updateRelationIMExtra_MESSAGE_TYPE_ATTENTION(String mTargetUserId) {
        // Code 2 is the value IMineRongCloudImpl uses for MESSAGE_TYPE_ATTENTION. String.valueOf
        // turns a null id into the text "null" rather than throwing.
        RongCloudProxy.getProxy().updateRelationIMExtra(String.valueOf(mTargetUserId),2);
    }

    @Override
    public void rongCloudAPI_updateRelationIMExtra_MESSAGE_TYPE_STRANGE(String mTargetUserId) {
        // Code 0 matches the MESSAGE_TYPE_STRANGE mapping in IMineRongCloudImpl.
        RongCloudProxy.getProxy().updateRelationIMExtra(String.valueOf(mTargetUserId),0);
    }

    @Override
    public void rongCloudAPI_refreshPrivateChatList(String mTargetUserId) {
        // The lookup is asynchronous, so the event below is posted from the callback after this
        // method has returned, not during the call.
        RongCloudProxy.getProxy().getConversation(Conversation.ConversationType.PRIVATE, mTargetUserId,
                new RongIMClient.ResultCallback<Conversation>() {
                    @Override
                    public void onSuccess(Conversation newconversation) {
                        // A successful lookup can still deliver null. Only a found conversation
                        // triggers the jump event, and lookup errors are dropped in onError.
                        if (newconversation != null) {
                            EventBus.getDefault().post(new IM_Events.IM_Message_Jump_By_Usercard());
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    @Override
    public void launchConversationActivity(Context context,long userId,String name,String faceUrl,long followState,long liveId) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("targetId", String.valueOf(userId));
        intent.putExtra("targetName", name);
        intent.putExtra("targetFaceUrl", faceUrl);
        // Only a follow state of exactly 1 counts as followed; 0, 2 or any other value gives
        // false.
        intent.putExtra("isFollow", followState == 1);
        // Marks the intent as opened from a user card; the key and the value are the same string.
        intent.putExtra("RESULT_FLAG_JUMP_BY_USERCARD", "RESULT_FLAG_JUMP_BY_USERCARD");
        ConversationActivity.launch(context, intent, 0);
    }

    @Override
    public void jumpActivityByProtocol(Context context, String uid) {
        // Turns the uid into the enter-user-page protocol and hands it to AppProtocolManager to
        // open the matching screen.
        AppProtocolManager.jumpActivityByProtocol(context, LFProtocolUtil.getEnterUserPageProtocol(uid));
    }
}
