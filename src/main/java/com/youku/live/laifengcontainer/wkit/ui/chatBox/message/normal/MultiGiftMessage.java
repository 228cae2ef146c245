/*
 * Builds the chat line for one gift sent to several receivers at once. The constructor passes the
 * raw message to GiftMessage. setInfos then stores the receiver and gift name and builds the
 * display text, and setAnchorContent can later overwrite that text with a room-owner wording.
 * getStringContent returns the stored text and getSpannableContent wraps it, so content is null
 * until setInfos or setAnchorContent has run. Every method first checks the static $ipChange
 * field; when it is set, the call is forwarded with its signature string and arguments instead of
 * running the local body.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal;

import android.text.SpannableString;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.ConvertUtils;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.MessageType;

import org.json.JSONArray;

public class MultiGiftMessage extends GiftMessage {

    public static transient volatile /* synthetic */ IpChange $ipChange;
    public static final String BODY_MIC_NO = "micNo";

    private String content;
    private int micNo;
    private long targetId;
    private String targetUserName;

    public MultiGiftMessage(String msg) {
        super(msg);
    }

    @Override
    public SpannableString getSpannableContent() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new SpannableString(getStringContent()) : (SpannableString) ipChange.ipc$dispatch("getSpannableContent.()Landroid/text/SpannableString;", new Object[]{this});
    }

    @Override
    public String getStringContent() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? content : (String) ipChange.ipc$dispatch("getStringContent.()Ljava/lang/String;", new Object[]{this});
    }

    @Override
    public MessageType getType() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? MessageType.MULTI_SEND_GIFT : (MessageType) ipChange.ipc$dispatch("getType.()Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/MessageType;", new Object[]{this});
    }

    @Override
    public String getGiftNum() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getGiftNum.()Ljava/lang/String;", new Object[]{this});
        }
        // The total gift count is split evenly over all targets
        JSONArray targetIdsArray = mBody.optJSONArray("targetInfos");
        // Integer division truncates, so 10 gifts over 3 entries in targetInfos shows 3. A missing
        // or empty array falls back to the unsplit count, which also keeps the division away from
        // a zero divisor.
        return (targetIdsArray == null || targetIdsArray.length() <= 0) ? super.getGiftNum() : ConvertUtils.valueOf(Long.valueOf(ConvertUtils.parse2Long(super.getGiftNum()) / ((long) targetIdsArray.length())));
    }

    public long getTargetId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? targetId : ((Number) ipChange.ipc$dispatch("getTargetId.()J", new Object[]{this})).longValue();
    }

    /**
     * The text embeds getGiftNum(), so the body's targetInfos array decides the shown count. micNo
     * picks the wording: 0 names the target plainly, 1 adds the host label, and any other value
     * shows the seat as micNo - 1, so micNo 3 prints 2号麦.
     */
    public void setInfos(int micNo, long targetId, String targetName, String giftName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setInfos.(IJLjava/lang/String;Ljava/lang/String;)V", new Object[]{this, new Integer(micNo), new Long(targetId), targetName, giftName});
            return;
        }
        this.micNo = micNo;
        this.targetId = targetId;
        this.targetUserName = targetName;
        this.mGiftName = giftName;
        if (micNo == 0) {
            this.content = "送给" + targetName + " " + this.mGiftName + "礼物 X" + getGiftNum();
        } else if (micNo == 1) {
            this.content = "送给主持人" + targetName + " " + this.mGiftName + "礼物 X" + getGiftNum();
        } else {
            this.content = "送给" + (micNo - 1) + "号麦" + targetName + " " + this.mGiftName + "礼物 X" + getGiftNum();
        }
    }

    /**
     * Reuses targetUserName and mGiftName stored by setInfos, so call setInfos first or both print
     * as null. This replaces whatever text setInfos built.
     */
    public void setAnchorContent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setAnchorContent.()V", new Object[]{this});
        } else {
            this.content = "送给房主" + this.targetUserName + " " + this.mGiftName + "礼物 X" + getGiftNum();
        }
    }
}
