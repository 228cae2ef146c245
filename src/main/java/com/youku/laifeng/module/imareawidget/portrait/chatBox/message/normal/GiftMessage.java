/*
 * A gift line of the portrait chat box, read from the message body by short keys. Its shown text
 * takes one of three forms. The first is a lucky-gift winnings line, used when the body carries a
 * positive reward and at least one winning entry. The second is an image line for A-plus gifts,
 * whose gift code is swapped for the gift's picture file. Otherwise it is plain text giving the
 * count and the gift name. The gift name, the A-plus flag and the combo flag are set from outside
 * after construction, so they must be set before the content is built.
 */
package com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal;

import android.text.SpannableString;

import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.MessageType;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.NormalMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftMessage extends NormalMessage {

    /**
     * Keys of the body JSON read by the getters below: count, gift id, receiver name and id,
     * reward, and reward details.
     */
    public static final String BODY_GIFT_NUM = "q";
    public static final String BODY_GIFT_ID = "g";
    public static final String BODY_TO_NAME = "tn";
    public static final String BODY_TO_ID = "ti";
    public static final String BODY_REWARD = "r";
    public static final String BODY_REWARD_DETAILS="rd";

    private static final String TAG = GiftMessage.class.getSimpleName();
    /**
     * Starts empty, so a gift whose name was never set builds text with no name rather than
     * "null".
     */
    private String mGiftName = "";
    private boolean multiSend;
    public void setGiftName(String mGiftName){
        this.mGiftName=mGiftName;
    }

    /** A combo: the same gift sent again to the same receiver; the chat line then names the receiver. */
    public boolean isMultiSend() {
        return multiSend;
    }

    public void setMultiSend(boolean multiSend) {
        this.multiSend = multiSend;
    }

    public GiftMessage(String content) {
        super(content);
    }

    @Override
    public MessageType getType() {
        return MessageType.GIFT;
    }

    @Override
    protected SpannableString getSpannableContent() {
        // getLotteryList parses the body anew on each call, and a null result skips this branch.
        if (getReward() > 0 && getLotteryList() != null && getLotteryList().size() > 0) {
            // Lucky-gift winnings: list each multiplier and its count
            StringBuilder sb = new StringBuilder();
            sb.append("我赠送");
            sb.append(getGiftName());
            sb.append("中得了");
            List<LotteryData> datas = getLotteryList();
            for (int i = 0; i < datas.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                // Each entry reads as multiplier then count; multipliers 100 and 10 with counts 1
                // and 3 give 100倍X1个,10倍X3个 after sorting.
                sb.append(datas.get(i).getLottery() + "倍X" + datas.get(i).getCount() + "个");
            }
            sb.append("大奖赢了好多星币~送幸运礼物星币大奖中不停~");
            return new SpannableString(sb.toString());
        } else if (isAplus) {
            String giftId = getGiftId();
            // Matches the code that getStringContent appends, which is replaced by the image at
            // path: the gifts directory, then xingmeng_gift_ and the gift id.
            String reg = "xingmeng_gift_[0-9]{1,}";
            String value = getStringContent();
            String path = LFFilePathUtils.getInstance().getGiftsDirPath() + File.separator + "xingmeng_gift_" + giftId;
            return RegularExpressionUtil.getExpressionString(value, reg, path);
        } else {
            String value = getStringContent();
            return new SpannableString(value);
        }
    }

    @Override
    protected String getStringContent() {
        String consumeAction = isAplus ? ("送了" + getGiftNum() + "个" + getGiftName()) : ("送了" + getGiftNum() + "个" + getGiftName());
        // A-plus text ends with xingmeng_gift_ and the raw gift id, so gift 12 ends in
        // xingmeng_gift_12, giving getSpannableContent a code to turn into the picture.
        String content = isAplus ? consumeAction + "xingmeng_gift_" + mBody.optString(BODY_GIFT_ID) : consumeAction;
        return content;
    }

    public String getGiftNum() {
        return getBodyValueByKey(BODY_GIFT_NUM);
    }

    public String getGiftId() {
        return getBodyValueByKey(BODY_GIFT_ID);
    }

    public String getGiftName() {
        return mGiftName;
    }

    public boolean hasGift() {
        return false;
    }

    public String getGiftTargetName() {
        return getBodyValueByKey(BODY_TO_NAME);
    }

    public String getGiftTargetId() {
        return getBodyValueByKey(BODY_TO_ID);
    }

    private boolean isAplus;

    public void setAplus(boolean Aplus) {
        isAplus = Aplus;
    }

    public int getReward() {
        // Any failure to parse the reward, such as a missing or non-numeric value, leaves 0, which
        // turns the winnings line off.
        int reward = 0;
        try {
            reward = Integer.valueOf(getBodyValueByKey(BODY_REWARD));
        } catch (Exception e) {
        }
        return reward;
    }

    public List<LotteryData> getLotteryList() {
        List<LotteryData> lotterylist = null;
        try {
            lotterylist = new ArrayList<>();
            JSONArray tmp = getBodyArrayByKey(BODY_REWARD_DETAILS);
            JSONObject item;
            for (int i = 0; i < tmp.length(); i++) {
                item = tmp.optJSONObject(i);
                // Only entries with a non-zero r are counted, and of those only ones whose count q
                // and multiplier m are both non-zero.
                if (item.optInt("r") != 0) {
                    // A non-numeric q or m throws, and the catch below turns the whole list into
                    // null rather than a partial list.
                    int count = Integer.valueOf(item.optString("q"));
                    int lottery = Integer.valueOf(item.optString("m"));
                    if (count != 0 && lottery != 0) {
                        LotteryData data = new LotteryData();
                        data.setCount(count);
                        data.setLottery(lottery);
                        lotterylist.add(data);
                    }
                }
            }
            if (lotterylist.size() > 1) {
                // Highest multiplier first
                Collections.sort(lotterylist, new Comparator<LotteryData>() {
                    @Override
                    public int compare(LotteryData lotteryData, LotteryData other) {
                        if (lotteryData.getLottery() > other.getLottery()) {
                            return -1;
                        } else if (lotteryData.getLottery() < other.getLottery()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception, including one while reading the details array, ends with null.
            lotterylist = null;
        }
        return lotterylist;
    }

    public static class LotteryData {
        private int lottery;
        private int count;

        public int getLottery() {
            return lottery;
        }

        public void setLottery(int lottery) {
            this.lottery = lottery;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
