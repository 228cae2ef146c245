/*
 * Turns a gift-sending payload into chat-box text typed GIFT. Gift id, count, recipient and reward
 * data are read from body keys named by the constants. Callers must set the gift name, the
 * recipient overrides and the isAplus flag before display. getSpannableContent picks one of three
 * renderings: a lottery-win sentence built from getLotteryList when getReward is positive, an
 * image-substituted string when isAplus is set, or plain text from getStringContent. Every method
 * first defers to the static $ipChange hook when it is set.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal;

import android.text.SpannableString;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.MessageType;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.NormalMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftMessage extends NormalMessage {
    /**
     * Short JSON keys inside the message body. BODY_GIFT_NUM and BODY_REWARD are also used as keys
     * inside each reward-detail entry.
     */
    public static final String BODY_GIFT_ID = "g";
    public static final String BODY_GIFT_NUM = "q";
    public static final String BODY_REWARD = "r";
    public static final String BODY_REWARD_DETAILS = "rd";
    public static final String BODY_TO_ID = "ti";
    public static final String BODY_TO_NAME = "tn";
    public static transient volatile IpChange $ipChange;
    private static final String TAG = GiftMessage.class.getSimpleName();
    /**
     * Caller-set overrides; when one is null or empty, its getter falls back to the body's
     * BODY_TO_ID or BODY_TO_NAME value.
     */
    private String giftTargetID;
    private String giftTargetName;
    /**
     * Selects the image rendering: it adds a gift-id placeholder to the text, and
     * getSpannableContent swaps that placeholder for a file path.
     */
    private boolean isAplus;
    private boolean multiSend;
    /**
     * Not read from the body, so it stays empty in the text until setGiftName is called.
     */
    public String mGiftName = "";

    /**
     * One reward tier: lottery is the multiplier and count is how many times it was hit.
     * getLotteryList only builds tiers where both are nonzero.
     */
    public static class LotteryData {
        public static transient volatile IpChange $ipChange;
        private int count;
        private int lottery;

        public int getLottery() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.lottery : ((Number) ipChange.ipc$dispatch("getLottery.()I", new Object[]{this})).intValue();
        }

        public void setLottery(int lottery) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.lottery = lottery;
            } else {
                ipChange.ipc$dispatch("setLottery.(I)V", new Object[]{this, Integer.valueOf(lottery)});
            }
        }

        public int getCount() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.count : ((Number) ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
        }

        public void setCount(int count) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.count = count;
            } else {
                ipChange.ipc$dispatch("setCount.(I)V", new Object[]{this, Integer.valueOf(count)});
            }
        }
    }

    public void setGiftName(String giftName) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mGiftName = giftName;
        } else {
            ipChange.ipc$dispatch("setGiftName.(Ljava/lang/String;)V", new Object[]{this, giftName});
        }
    }

    public GiftMessage(String message) {
        super(message);
    }

    public MessageType getType() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? MessageType.GIFT : (MessageType) ipChange.ipc$dispatch("getType.()Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/MessageType;", new Object[]{this});
    }

    public SpannableString getSpannableContent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (SpannableString) ipChange.ipc$dispatch("getSpannableContent.()Landroid/text/SpannableString;", new Object[]{this});
        } else if (getReward() <= 0 || getLotteryList() == null || getLotteryList().size() <= 0) {
            String str;
            if (this.isAplus) {
                // Replace the gift placeholder with the gift image from the local gifts directory
                str = "xingmeng_gift_" + getGiftId();
                // The pattern needs digits after the prefix, so only a numeric gift id matches. It
                // is replaced by a path such as giftsDir/xingmeng_gift_42 for id 42.
                return RegularExpressionUtil.getExpressionString(getStringContent(), "xingmeng_gift_[0-9]{1,}", LFFilePathUtils.getInstance().getGiftsDirPath() + File.separator + str);
            } else {
                str = getStringContent();
                return new SpannableString(str);
            }
        } else {
            // Builds the lottery sentence. For example, target name A with tiers (10,2) and (5,1)
            // gives 送给A得了10倍X2个,5倍X1个 followed by the fixed closing phrase. Tiers are
            // comma-separated and appear highest multiplier first.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("送给").append(getGiftTargetName()).append("得了");
            List lotteryList = getLotteryList();
            for (int i = 0; i < lotteryList.size(); i++) {
                if (i > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(((LotteryData) lotteryList.get(i)).getLottery()).append("倍X").append(((LotteryData) lotteryList.get(i)).getCount()).append("个");
            }
            stringBuilder.append("大奖赢了好多星币~送幸运礼物星币大奖中不停~");
            return new SpannableString(stringBuilder.toString());
        }
    }

    public String getStringContent() {
        IpChange ipChange = $ipChange;
        // The count comes from body key q and the name from mGiftName. With isAplus set, the raw
        // body g value is appended after the prefix so that getSpannableContent can find it.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.isAplus ? "赠送了" + getGiftNum() + "个" + getGiftName() + "xingmeng_gift_" + this.mBody.optString("g") : "赠送了" + getGiftNum() + "个" + getGiftName() : (String) ipChange.ipc$dispatch("getStringContent.()Ljava/lang/String;", new Object[]{this});
    }

    public String getGiftNum() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? getBodyValueByKey(BODY_GIFT_NUM) : (String) ipChange.ipc$dispatch("getGiftNum.()Ljava/lang/String;", new Object[]{this});
    }

    public String getGiftId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? getBodyValueByKey(BODY_GIFT_ID) : (String) ipChange.ipc$dispatch("getGiftId.()Ljava/lang/String;", new Object[]{this});
    }

    public String getGiftName() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mGiftName : (String) ipChange.ipc$dispatch("getGiftName.()Ljava/lang/String;", new Object[]{this});
    }

    public boolean hasGift() {
        IpChange ipChange = $ipChange;
        // Locally this is always false; only a set hook can yield true.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? false : ((Boolean) ipChange.ipc$dispatch("hasGift.()Z", new Object[]{this})).booleanValue();
    }

    public String getGiftTargetName() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? !TextUtils.isEmpty(this.giftTargetName) ? this.giftTargetName : getBodyValueByKey(BODY_TO_NAME) : (String) ipChange.ipc$dispatch("getGiftTargetName.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Set this before display; otherwise the lottery sentence uses the body's tn value.
     */
    public void setGiftTargetName(String giftTargetName) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.giftTargetName = giftTargetName;
        } else {
            ipChange.ipc$dispatch("setGiftTargetName.(Ljava/lang/String;)V", new Object[]{this, giftTargetName});
        }
    }

    public String getGiftTargetId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? !TextUtils.isEmpty(this.giftTargetID) ? this.giftTargetID : getBodyValueByKey(BODY_TO_ID) : (String) ipChange.ipc$dispatch("getGiftTargetId.()Ljava/lang/String;", new Object[]{this});
    }

    public void setGiftTargetId(String giftTargetID) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.giftTargetID = giftTargetID;
        } else {
            ipChange.ipc$dispatch("setGiftTargetId.(Ljava/lang/String;)V", new Object[]{this, giftTargetID});
        }
    }

    /**
     * Must be set before getStringContent or getSpannableContent is called, because both read it
     * on every call.
     */
    public void setAplus(boolean isAplus) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.isAplus = isAplus;
        } else {
            ipChange.ipc$dispatch("setAplus.(Z)V", new Object[]{this, Boolean.valueOf(isAplus)});
        }
    }

    public int getReward() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getReward.()I", new Object[]{this})).intValue();
        }
        try {
            // Any failure, such as a missing or non-numeric r value, yields 0, which
            // getSpannableContent treats as no reward. For example, "3" gives 3.
            return Integer.valueOf(getBodyValueByKey("r")).intValue();
        } catch (Exception e) {
            return 0;
        }
    }

    public List<LotteryData> getLotteryList() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("getLotteryList.()Ljava/util/List;", new Object[]{this});
        }
        try {
            List<LotteryData> lotteryList = new ArrayList();
            // Builds tiers from the rd array. An entry counts only when its r field is nonzero and
            // both its q count and m multiplier parse to nonzero ints.
            JSONArray rewardDetails = getBodyArrayByKey(BODY_REWARD_DETAILS);
            for (int i = 0; i < rewardDetails.length(); i++) {
                JSONObject detail = rewardDetails.optJSONObject(i);
                if (detail.optInt(BODY_REWARD) != 0) {
                    // A non-numeric q or m, or an rd element that is not an object (optJSONObject
                    // then gives null), throws. The catch then returns null and drops any tiers
                    // already collected.
                    int count = Integer.valueOf(detail.optString(BODY_GIFT_NUM)).intValue();
                    int lottery = Integer.valueOf(detail.optString("m")).intValue();
                    if (!(count == 0 || lottery == 0)) {
                        LotteryData lotteryData = new LotteryData();
                        lotteryData.setCount(count);
                        lotteryData.setLottery(lottery);
                        lotteryList.add(lotteryData);
                    }
                }
            }
            // Zero or one tier needs no sorting.
            if (lotteryList.size() <= 1) {
                return lotteryList;
            }
            // Highest multiplier first
            Collections.sort(lotteryList, new Comparator<LotteryData>() {
                public static transient volatile IpChange $ipChange;

                // Sorts by multiplier, highest first: multipliers 2, 5, 3 come out as 5, 3, 2.
                // Equal multipliers compare as 0 and keep their array order, because
                // Collections.sort is stable.
                public int compare(LotteryData o1, LotteryData o2) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ((Number) ipChange.ipc$dispatch("compare.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/normal/GiftMessage$LotteryData;Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/normal/GiftMessage$LotteryData;)I", new Object[]{this, o1, o2})).intValue();
                    } else if (o1.getLottery() > o2.getLottery()) {
                        return -1;
                    } else {
                        return o1.getLottery() < o2.getLottery() ? 1 : 0;
                    }
                }
            });
            return lotteryList;
        } catch (Exception e) {
            // This null result is why getSpannableContent checks for null before checking size.
            return null;
        }
    }
}
