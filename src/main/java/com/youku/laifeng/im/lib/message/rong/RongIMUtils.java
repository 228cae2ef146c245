/*
 * Flattens an incoming chat message into a ChatMsgTemplateData by matching its business-type code
 * against six LFMsgType codes. On a match it casts the message to RongIMBaseChatMsg and its
 * template payload to the matching Rong message class. It then copies the shared fields (content,
 * biz type, sub type, target id, extra, user info) plus that type's own fields. A null input, an
 * unmatched code, or any exception raised while casting or copying yields null.
 */
package com.youku.laifeng.im.lib.message.rong;

import com.youku.laifeng.im.lib.helper.LFMsgType;
import com.youku.laifeng.im.model.ChatMsgTemplateData;
import com.youku.laifeng.im.model.IChatMsg;

public class RongIMUtils {



    /**
     * The biz type chooses both the payload class and the extra fields. For example, a voice code
     * fills voiceUrl, voiceDuration and voiceFileLocalPath, while image and gift fields stay
     * unset.
     */
    public static ChatMsgTemplateData convert2ChatMsg(IChatMsg data) {
        // The whole conversion is wrapped so that a ClassCastException, raised when a payload's
        // class does not match its biz-type code, ends in a printed trace and a null result.
        try {
            if (data != null) {
                ChatMsgTemplateData msg = new ChatMsgTemplateData();
                // Calling equals on the known code rather than on data.getBizType() means a null
                // biz type from the message simply fails each match instead of throwing.
                if (LFMsgType.MsgType.LF_TXT_MSG.getCode().equals(data.getBizType())) {
                    RongIMBaseChatMsg rongIMBaseChatMsg = (RongIMBaseChatMsg)data;
                    RongIMTxtMessage rongIMTxtMessage = (RongIMTxtMessage) rongIMBaseChatMsg.getTemplateData();
                    msg.message = rongIMTxtMessage.getContent();
                    // The biz type comes from the wrapper, while the sub type comes from the
                    // payload's msgST.
                    msg.bizType = rongIMBaseChatMsg.getBizType();
                    msg.bizSubType = rongIMTxtMessage.getMsgST();
                    msg.targetId = rongIMBaseChatMsg.getTargetId();
                    msg.extra = rongIMTxtMessage.getExtra();
                    msg.userInfo = rongIMTxtMessage.getLfImUserInfo();

                    return msg;

                } else if (LFMsgType.MsgType.LF_GIFT_MSG.getCode().equals(data.getBizType())) {
                    RongIMBaseChatMsg rongIMBaseChatMsg = (RongIMBaseChatMsg)data;
                    RongIMGiftMsg rongIMGiftMsg = (RongIMGiftMsg) rongIMBaseChatMsg.getTemplateData();
                    msg.message = rongIMGiftMsg.getContent();
                    msg.bizType = rongIMBaseChatMsg.getBizType();
                    msg.bizSubType = rongIMGiftMsg.getMsgST();
                    msg.targetId = rongIMBaseChatMsg.getTargetId();
                    msg.giftCardInfo = rongIMGiftMsg.getCardInfo();
                    msg.giftBizData = rongIMGiftMsg.getBizData();
                    msg.extra = rongIMGiftMsg.getExtra();
                    msg.userInfo = rongIMGiftMsg.getLfImUserInfo();

                    return msg;
                } else if (LFMsgType.MsgType.LF_SYS_TXT_MSG.getCode().equals(data.getBizType())) {
                    RongIMBaseChatMsg rongIMBaseChatMsg = (RongIMBaseChatMsg)data;
                    RongIMSysTxtMsg sysTxtMsg = (RongIMSysTxtMsg) rongIMBaseChatMsg.getTemplateData();
                    msg.message = sysTxtMsg.getContent();
                    msg.bizType = rongIMBaseChatMsg.getBizType();
                    msg.bizSubType = sysTxtMsg.getMsgST();
                    msg.targetId = rongIMBaseChatMsg.getTargetId();
                    msg.extra = sysTxtMsg.getExtra();
                    msg.userInfo = sysTxtMsg.getLfImUserInfo();
                    return msg;
                } else if(LFMsgType.MsgType.LF_PIC_MSG.getCode().equals(data.getBizType())) {

                    // Picture messages add both the remote image URI and the local image path.
                    RongIMBaseChatMsg rongIMBaseChatMsg = (RongIMBaseChatMsg)data;
                    RongIMPicMsg picMsg = (RongIMPicMsg) rongIMBaseChatMsg.getTemplateData();
                    msg.message = picMsg.getContent();
                    msg.bizType = rongIMBaseChatMsg.getBizType();
                    msg.bizSubType = picMsg.getMsgST();
                    msg.targetId = rongIMBaseChatMsg.getTargetId();
                    msg.image = picMsg.getImageUri();
                    msg.imagePath = picMsg.getImageLocalPath();
                    msg.extra = picMsg.getExtra();
                    msg.userInfo = picMsg.getLfImUserInfo();
                    return msg;
                } else if(LFMsgType.MsgType.LF_SYS_DATA_MSG.getCode().equals(data.getBizType())) {

                    // System data messages add their data payload as bizData.
                    RongIMBaseChatMsg rongIMBaseChatMsg = (RongIMBaseChatMsg)data;
                    RongIMSysDataMsg sysDataMsg = (RongIMSysDataMsg) rongIMBaseChatMsg.getTemplateData();
                    msg.message = sysDataMsg.getContent();
                    msg.bizType = rongIMBaseChatMsg.getBizType();
                    msg.bizSubType = sysDataMsg.getMsgST();
                    msg.targetId = rongIMBaseChatMsg.getTargetId();
                    msg.bizData = sysDataMsg.getData();
                    msg.extra = sysDataMsg.getExtra();
                    msg.userInfo = sysDataMsg.getLfImUserInfo();
                    return msg;
                } else if (LFMsgType.MsgType.LF_VOICE_MSG.getCode().equals(data.getBizType())) {

                    // Voice messages add the remote URL, duration and local file path.
                    RongIMBaseChatMsg rongIMBaseChatMsg = (RongIMBaseChatMsg)data;
                    RongIMVoiceMsg voiceMsg = (RongIMVoiceMsg) rongIMBaseChatMsg.getTemplateData();
                    msg.message = voiceMsg.getContent();
                    msg.bizType = rongIMBaseChatMsg.getBizType();
                    msg.bizSubType = voiceMsg.getMsgST();
                    msg.targetId = rongIMBaseChatMsg.getTargetId();
                    msg.voiceUrl = voiceMsg.getRemoteUrl();
                    msg.voiceDuration = voiceMsg.getDuration();
                    msg.voiceFileLocalPath = voiceMsg.getVoiceFilePath();
                    msg.extra = voiceMsg.getExtra();
                    msg.userInfo = voiceMsg.getLfImUserInfo();
                    return msg;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the input is null, no code matches, or an exception was caught.
        return null;
    }

}
