/*
 * Abstract Rong message content holding common fields: status, content, extra, memo, sender info
 * and a pay direction. Data comes in from a JSON payload through
 * addCommonDataToMessage(JSONObject), or from a BaseMsg bean through the other overload. It goes
 * out through encodeMessageCommonData, which writes the same keys back into a JSON object.
 * parseJsonToLFUserInfo reads the user object and getJSONUserInfo writes it. Outgoing text passes
 * through getEmotion, which turns [/uHEX] markers into characters.
 */
package com.youku.laifeng.im.lib.message.rong;

import android.text.TextUtils;

import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.im.lib.bean.BaseMsg;
import com.youku.laifeng.im.lib.bean.LFIMUserInfo;

import io.rong.common.RLog;
import io.rong.imlib.model.MessageContent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云消息的基类
 */
public abstract class RongIMBaseMsg extends MessageContent {
    protected static final String TAG = "LFIMClient";

    /**
     * 消息状态
     */
    protected String msgST;
    /**
     * 发送方的消息扩展字段，非展示类，如果需要展示请放入memo字段
     */
    protected String extra;
    /**
     * 消息主体
     */
    protected String content;
    /**
     * 用户信息（头像、名称、扩展信息）
     */
    protected LFIMUserInfo lfImUserInfo;
    /**
     * 发送方的备注字段
     */
    protected String memo;
    /**
     * 消息付费方向
     */
    private int payDirection;

    /**
     * 解析私有消息体的用户信息体
     */
    public LFIMUserInfo parseJsonToLFUserInfo(JSONObject jsonUserObj) {
        // jsonUserObj must be non-null; optString and optInt give "" and 0 for absent keys, so a
        // user object with no keys still yields a LFIMUserInfo with empty strings and payDirection
        // 0.
        LFIMUserInfo lfUserInfo = null;

        final String ytid = jsonUserObj.optString("ytid");
        final int payDirection = jsonUserObj.optInt("payDirection");
        final String name = jsonUserObj.optString("name");
        final String portrait = jsonUserObj.optString("portrait");
        final String extra = jsonUserObj.optString("extra");

        // portrait wins, and the icon key is read only when portrait is absent or empty, e.g.
        // {"icon":"a.png"} gives portrait a.png; getJSONUserInfo writes back only portrait.
        String image = portrait;
        if (TextUtils.isEmpty(image)) {
            image = jsonUserObj.optString("icon");
        }
        lfUserInfo = new LFIMUserInfo();
        lfUserInfo.ytid = ytid;
        lfUserInfo.name = name;
        lfUserInfo.portrait = image;
        lfUserInfo.extra = extra;
        lfUserInfo.payDirection = payDirection;

        return lfUserInfo;
    }

    public void addCommonDataToMessage(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }

        // Keys are handled in this order and each is applied only when present. The first failure,
        // such as a user or mentionedInfo value that is not an object, is logged and skips every
        // later key, while earlier ones stay set.
        try {
            //user
            if (jsonObject.has("user")) {
                setLfImUserInfo(parseJsonToLFUserInfo(jsonObject.getJSONObject("user")));
            }

            //memo
            if (jsonObject.has("memo")) {
                setMemo(jsonObject.getString("memo"));
            }

            //mentionedInfo
            if (jsonObject.has("mentionedInfo")) {
                setMentionedInfo(parseJsonToMentionInfo(jsonObject.getJSONObject("mentionedInfo")));
            }

            //msgST
            if (jsonObject.has("msgST")) {
                setMsgST(jsonObject.getString("msgST"));
            }

            //content
            if (jsonObject.has("content")) {
                setContent(jsonObject.optString("content"));
            }

            //extra
            if (jsonObject.has("extra")) {
                setExtra(jsonObject.optString("extra"));
            }

            //payDirection
            if (jsonObject.has("payDirection")) {
                // This top-level payDirection is separate from the one inside the user object;
                // both are kept.
                setPayDirection(jsonObject.optInt("payDirection"));
            }
        } catch (final Exception e) {
            LogUtil.e(TAG, "JSONException " + e.getMessage());
        }
    }

    public void addCommonDataToMessage(BaseMsg baseMsg) {
        if (baseMsg == null) {
            return;
        }
        // Overwrites all six fields, nulls included, and stores the bean's user object by
        // reference rather than a copy.
        setMsgST(baseMsg.msgST);
        setContent(baseMsg.content);
        setExtra(baseMsg.extra);
        setMemo(baseMsg.memo);
        setLfImUserInfo(baseMsg.user);
        setPayDirection(baseMsg.payDirection);
    }

    public void encodeMessageCommonData(JSONObject jsonObj) {
        if (null == jsonObj) {
            return;
        }

        // A JSONException keeps the keys written before it and drops the rest; payDirection at the
        // end is written unconditionally, so 0 appears too.
        try {
            /**消息发送方的个人信息*/
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }

            /**消息中的@数据*/
            if (getJsonMentionInfo() != null) {
                jsonObj.putOpt("mentionedInfo", getJsonMentionInfo());
            }

            /**消息内容*/
            if (getContent() != null) {
                // Content is written whenever it is non-null, even when empty, with emotion
                // markers expanded; extra, memo and msgST below are skipped when empty.
                jsonObj.put("content", getEmotion(getContent()));
            }

            /**消息扩展字段*/
            if (!TextUtils.isEmpty(getExtra())) {
                jsonObj.put("extra", getExtra());
            }
            /**发送方的备注字段*/
            if (!TextUtils.isEmpty(getMemo())) {
                jsonObj.put("memo", getMemo());
            }
            /**消息状态*/
            if (!TextUtils.isEmpty(getMsgST())) {
                jsonObj.put("msgST", getMsgST());
            }

            /**消息付费方向*/
            jsonObj.put("payDirection", getPayDirection());
        } catch (final JSONException e) {
            LogUtil.e(TAG, "JSONException " + e.getMessage());
        }
    }

    /**
     * 解析emoji表情
     */
    protected String getEmotion(String content) {
        // Each [/uHEX] marker becomes the character with that code point, e.g. "a[/u41]b" becomes
        // "aAb" because 0x41 is 65. appendReplacement and appendTail copy text outside the markers
        // unchanged.
        Pattern compile = Pattern.compile("\\[/u([0-9A-Fa-f]+)\\]");
        Matcher matcher = compile.matcher(content);
        final StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            final String group = matcher.group(1);
            int cp = 0;
            if (group != null) {
                cp = Integer.parseInt(group, 16);
            }
            String emotion = String.valueOf(Character.toChars(cp));
            // quoteReplacement stops characters such as $ or \ in the produced text from being
            // read as group references, e.g. [/u24] gives a literal $.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(emotion));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    @Override
    public JSONObject getJSONUserInfo() {
        /**消息发送方的个人信息*/
        if (getLfImUserInfo() != null) {
            // A new object is built on each call, and encodeMessageCommonData calls this twice;
            // ytid, name, portrait and extra are written only when non-empty, while payDirection
            // is always written.
            JSONObject jsonUserObj = new JSONObject();
            try {
                if (!TextUtils.isEmpty(getLfImUserInfo().ytid)) {
                    jsonUserObj.put("ytid", getLfImUserInfo().ytid);
                }
                jsonUserObj.put("payDirection", getLfImUserInfo().payDirection);

                if (!TextUtils.isEmpty(getLfImUserInfo().name)) {
                    jsonUserObj.put("name", getLfImUserInfo().name);
                }
                if (!TextUtils.isEmpty(getLfImUserInfo().portrait)) {
                    jsonUserObj.put("portrait", getLfImUserInfo().portrait);
                }
                if (!TextUtils.isEmpty(getLfImUserInfo().extra)) {
                    jsonUserObj.put("extra", getLfImUserInfo().extra);
                }
            } catch (final JSONException e) {
                RLog.e("MessageContent", "JSONException " + e.getMessage());
            }
            return jsonUserObj;
        }
        return null;
    }

    /**
     * 设置消息扩展字段
     * @param extra 消息扩展字段
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * 获取消息扩展字段
     */
    public String getExtra() {
        return extra;
    }

    /**
     * 设置消息主体
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 获取消息主体
     */
    public String getContent() {
        return content;
    }

    /**
     * 设置消息状态
     */
    public void setMsgST(String msgST) {
        this.msgST = msgST;
    }

    /**
     * 获取消息状态
     */
    public String getMsgST() {
        return msgST;
    }

    /**
     * 获取用户信息
     */
    public LFIMUserInfo getLfImUserInfo() {
        return lfImUserInfo;
    }

    /**
     * 设置用户信息
     */
    public void setLfImUserInfo(LFIMUserInfo lfImUserInfo) {
        this.lfImUserInfo = lfImUserInfo;
    }

    /**
     * 获取发送方的备注字段
     */
    public String getMemo() {
        return memo;
    }

    /**
     * 设置发送方的备注字段
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getPayDirection() {
        return payDirection;
    }

    public void setPayDirection(int payDirection) {
        this.payDirection = payDirection;
    }
}
