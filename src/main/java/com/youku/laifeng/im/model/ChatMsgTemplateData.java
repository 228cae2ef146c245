/*
 * Holds the parsed fields of a chat message as plain public, serializable fields. Text, card,
 * gift, app, price and voice data all sit side by side, and a message fills only the ones it uses.
 * ChatMsgWrapperItem fills one of these through its RongIMUtils conversion and reads appName and
 * bizSubType from it.
 */
package com.youku.laifeng.im.model;

import com.youku.laifeng.im.lib.bean.LFIMGiftInfo;
import com.youku.laifeng.im.lib.bean.LFIMUserInfo;

import java.io.Serializable;

public class ChatMsgTemplateData implements Serializable {
    public String v;
    public String sysMsg;
    public String message;
    /**
     * Typed as Object, so callers must cast it to whatever the converter stored.
     */
    public Object bizData;
    public LFIMUserInfo userInfo;
    public String giftBizData;
    public String extra;
    public LFIMGiftInfo giftCardInfo;
    public String bizType;
    public String bizSubType;
    public String score;
    public String topTitle;
    public String midTitle;
    public String imagePath;
    public String image;
    public String highlight;        //高亮字
    public String title;            //标题
    public String desc;
    public String thumb;
    public String i;
    public String icon;
    public String min_version;
    public String appName;
    public String appTypeLogo;
    public String appLogo;
    public String appDesc;
    public String bgColor;    //背景颜色
    public String bgImageAndroid;    //卡片背景图片
    public String liveId;
    public String targetAvatar;
    public String targetId;
    public String price;
    public String priceFormatter;
    public String senderActionName;
    public String receiverActionName;
    public String senderAvatar;
    public String ignoreId;

    public String voiceUrl;
    public long voiceDuration;
    public String voiceFileLocalPath;
    public String voiceOverText;
    public long revertTime;

    /**
     * ChatMsgWrapperItem.isReadReceiptMessage reads the wrapped record, not this field.
     */
    public boolean isReadReceiptMessage;


    @Override
    public String toString() {
        // Only eleven fields are printed, and imagePath appears under the label bizImage.
        return "ChatMsg [message=" + message + ", bizType=" + bizType + ", image=" + image + ", bizImage=" + imagePath
                + ", topTitle=" + topTitle + ", midTitle=" + midTitle + ", highlight=" + highlight + ", title=" + title
                + ", desc=" + desc + ", thumb=" + thumb + ", i=" + i + "]";
    }

}
