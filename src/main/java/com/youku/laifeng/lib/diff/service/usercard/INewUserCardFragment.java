/*
 * Operations a user-card screen hands to its host: opening a page from a protocol URL, recording
 * tracking events, starting a private chat with a target user, and updating chat relation and
 * chat-list state.
 */
package com.youku.laifeng.lib.diff.service.usercard;

import android.content.Context;

public interface INewUserCardFragment {
    void jumpActivityByProtocol(Context context ,String url);
    //埋点
    public void adhocTracker_alllive_follow(Context context);
    public void room_card_click_private_chat(Context context);
    public void room_user_card_enter_page(Context context);
    public void room_user_card_page_att_click(Context context);
    public void launchConversationActivity(Context context,long targetUserId,String targetNickName,String photoHeadUrl,long fromType,long liveId);
    //融云相关
    public void rongCloudAPI_updateRelationIMExtra_MESSAGE_TYPE_ATTENTION(String relationType);
    public void rongCloudAPI_updateRelationIMExtra_MESSAGE_TYPE_STRANGE(String relationType);
    public void rongCloudAPI_refreshPrivateChatList(String strTargetAccountID);
}
