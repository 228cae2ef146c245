/*
 * Builds single-line chat text views and fills them with a DagoCell's items. setTextCell is the
 * entry point: for a cellType 2 cell with a src JSON, it takes the cell from cloneSelf and hands
 * the "args" array to addGiftCell. addGiftCell appends sender badges, nickname and "sent N" gift
 * items, plus a lucky-gift prize line when the sender is the current user. drawCell then turns
 * each item into spans through ChatCellItemUtils and sets the text. Every createChatStyle call
 * here passes style id "0" and stamps background, border and pendant fields onto the cell.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.game;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.model.gift.LiveGiftBean;
import com.youku.live.dago.model.gift.LiveGiftsCache;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.ChatCellItemUtils;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.ChatListConfig;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.BaseCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.DagoCell;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.EmojiCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.ImageCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.NobleLevelCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.TextCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.UserLevelCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.style.ChatItemStyle;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.style.ChatItemStyleTemplate;
import com.youku.live.dago.widgetlib.util.UIUtil;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.IUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class LFGameDrawCellFactory {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * The view uses 14 dip text on one line, clipped with an ellipsis at the end, with no font
     * padding and a transparent highlight so tapped spans leave no colored box.
     */
    public static TextView buildChatTextView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35359")) {
            return (TextView) ipChange.ipc$dispatch("35359", new Object[]{context});
        }
        TextView chatTextView = new TextView(context);
        chatTextView.setIncludeFontPadding(false);
        chatTextView.setSingleLine();
        chatTextView.setEllipsize(TextUtils.TruncateAt.END);
        chatTextView.setGravity(Gravity.CENTER_VERTICAL);
        chatTextView.setHighlightColor(Color.TRANSPARENT);
        chatTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        return chatTextView;
    }

    public static void setTextCell(TextView tv, DagoCell dagoCell) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35363")) {
            ipChange.ipc$dispatch("35363", new Object[]{tv, dagoCell});
            return;
        }

        // A null view or cell, or a cell with no items, leaves the view's current text untouched;
        // the items list itself must not be null.
        if (tv == null || dagoCell == null || dagoCell.cell.isEmpty()) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Gift items are appended to the cell returned by cloneSelf, not to dagoCell, and that
        // cell is drawn even when src has no "args" key.
        if (dagoCell.cellType == 2 && !TextUtils.isEmpty(dagoCell.src)) {
            DagoCell newCell = dagoCell.cloneSelf();
            Map map = (Map) JSONObject.parseObject(newCell.src);
            if (map != null && map.containsKey("args")) {
                addGiftCell(newCell, (JSONArray) map.get("args"));
            }
            drawCell(newCell, tv, ssb);

        } else {
            drawCell(dagoCell, tv, ssb);
        }
    }

    private static void drawCell(DagoCell cell, TextView textView, SpannableStringBuilder ssb) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35368")) {
            ipChange.ipc$dispatch("35368", new Object[]{cell, textView, ssb});
            return;
        }

        // Only items matching one of these four checks add text; any other item adds nothing.
        for (BaseCellItem item : cell.cell) {
            if (item instanceof TextCellItem) {
                CharSequence text = ChatCellItemUtils.drawTextCellItem((TextCellItem) item, null);
                ssb.append(text);
            } else if (item instanceof EmojiCellItem) {
                CharSequence emoji = ChatCellItemUtils.drawEmojiCellItem(textView, (EmojiCellItem) item);
                ssb.append(emoji);
            } else if (item instanceof UserLevelCellItem) {
                CharSequence sequence = ChatCellItemUtils.drawUserLevelCellItem((UserLevelCellItem) item);
                ssb.append(sequence);
            } else if (item instanceof ImageCellItem) {
                CharSequence sequence = ChatCellItemUtils.drawImageCellItem(textView, (ImageCellItem) item, null);
                ssb.append(sequence);
            }
        }

        // ssb is new for each setTextCell call, so the view's text is replaced rather than
        // extended.
        textView.setText(ssb);
    }

    //添加礼物
    private static void addGiftCell(DagoCell dagoCell, JSONArray jsonArray) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35373")) {
            ipChange.ipc$dispatch("35373", new Object[]{dagoCell, jsonArray});
            return;
        }

        // A null or empty array leaves the cell as it was.
        if (jsonArray == null || jsonArray.size() <= 0) {
            return;
        }

        for (int k = 0; k < jsonArray.size(); k++) {
            ChatItemStyle messageStyle = null;

            JSONObject itemJson = jsonArray.getJSONObject(k);
            if (itemJson == null) {
                continue;
            }
            JSONObject body = itemJson.getJSONObject("body");
            if (body == null) {
                continue;
            }
            JSONArray recipients = body.getJSONArray("recipients");
            // The pendant key is always "0" here, so createChatStyle picks the "0" entry of the
            // style's pendant map.
            String pendantIconkey = "0"; //头像框编号
            // A graffiti entry with no sender is skipped, and later entries in the array are still
            // processed.
            if ("graffiti".equals(body.getString("drawType"))) {//礼物涂鸦
                JSONObject sender = body.getJSONObject("sender");
                if (sender == null) {
                    continue;
                }
                String avatar = sender.getString("face");
                String nickName = sender.getString("name");
                String roomManagerLevel = sender.getString("userLv");
                String anchorLevel = sender.getString("anchorLv");
                String nobleLevel = sender.getString("medals");
                String nl = sender.getString("nl");
                String userId = sender.getString("uid");
                // createChatStyle also sets cellType to 2 and the cell's background and border
                // fields before the badges are added.
                messageStyle = createChatStyle(2, dagoCell, "0", pendantIconkey);
                dagoCell.uid = userId;
                dagoCell.cell.addAll(getUserNameCell(avatar, roomManagerLevel, anchorLevel,
                    nl, nobleLevel, nickName, userId, messageStyle.getNnTextColor()));
                TextCellItem textCellItem = new TextCellItem();
                textCellItem.color = messageStyle.getTextColor();
                textCellItem.text = "赠送了1个涂鸦礼物";
                dagoCell.cell.add(textCellItem);
            } else {
                // The style is taken before the sender check so the text items below still get
                // colors when the sender is missing.
                messageStyle = createChatStyle(2, dagoCell, "0", pendantIconkey);
                JSONObject sender = body.getJSONObject("sender");

                if (sender != null) {
                    String nickName = sender.getString("name");
                    String avatar = sender.getString("face");
                    String roomManagerLevel = sender.getString("userLv");
                    String anchorLevel = sender.getString("anchorLv");
                    String nobleLevel = sender.getString("medals");
                    String nl = sender.getString("nl");
                    String userId = sender.getString("uid");
                    TextCellItem space = new TextCellItem();

                    space.color = messageStyle.getTextColor();
                    space.text = " ";
                    dagoCell.uid = userId;
                    dagoCell.cell.addAll(getUserNameCell(avatar, roomManagerLevel, anchorLevel,
                        nl, nobleLevel, nickName, userId, messageStyle.getNnTextColor()));
                }


                // shou is one object added several times, so the cell holds the same space item at
                // each of those spots. With a sender and sendInfo the sequence becomes: badges and
                // name, " ", "送了", " ", "N个", " ", gift image, " ".
                TextCellItem shou = new TextCellItem();
                shou.color = messageStyle.getTextColor();
                shou.text = " ";
                dagoCell.cell.add(shou);

                TextCellItem songle = new TextCellItem();
                songle.color = messageStyle.getTextColor();
                songle.text = "送了";
                dagoCell.cell.add(songle);

                dagoCell.cell.add(shou);
                JSONObject sendInfo = body.getJSONObject("sendInfo");
                if (sendInfo != null) {
                    String giftCount = null;
                    String giftId = null;

                    giftCount = sendInfo.getString("giftNum");
                    giftId = sendInfo.getString("giftId");

                    TextCellItem giftNum = new TextCellItem();

                    giftNum.color = messageStyle.getTextColor();
                    giftNum.text = giftCount + "个";
                    dagoCell.cell.add(giftNum);
                    dagoCell.cell.add(shou);

                    String url = null;
                    //有礼物信息，中间显示一个礼物图片
                    LiveGiftBean gift = LiveGiftsCache.getInstance().getGift(giftId);
                    if (gift != null) {
                        url = gift.icon120;
                    } else {
                        url = "";
                    }
                    ImageCellItem imageCellItem = new ImageCellItem();

                    imageCellItem.src = url;
                    imageCellItem.w = 120;
                    imageCellItem.h = 120;

                    dagoCell.cell.add(imageCellItem);

                    dagoCell.cell.add(shou);
                }
            }

            //---start 送幸运礼物中大奖了，显示特殊文案

            try {
                // If sender, ext, extra, luckGift, sendInfo or the cached gift is missing, a
                // NullPointerException ends this block and the catch below skips only the prize
                // line; items already appended for this entry stay.
                JSONObject sesnder = body.getJSONObject("sender");
                String giftSenderId = sesnder.getString("uid");
                // The prize line is added only when the signed-in user's id equals the sender's
                // uid.
                if (Dsl.getService(IUser.class).getId().equals(giftSenderId)) {
                    JSONObject ext = body.getJSONObject("ext");
                    JSONObject extra = ext.getJSONObject("extra");

                    JSONArray luckGifts = extra.getJSONObject("luckGift").getJSONArray("giftLuckies");
                    String tempGiftId = body.getJSONObject("sendInfo").getString("giftId");
                    String giftName = LiveGiftsCache.getInstance().getGift(tempGiftId).name;

                    if (luckGifts != null && luckGifts.size() > 0) {
                        String tmpStr = "";
                        for (int i = 0; i < luckGifts.size(); i++) {
                            JSONObject luckGift = (JSONObject) luckGifts.get(i);
                            String tmpGiftRate = luckGift.getString("maxMultiple");
                            String tmpGiftRateCount = luckGift.getString("timesOfMaxMultiple");
                            // Two entries {maxMultiple "10", timesOfMaxMultiple "2"} and {"5",
                            // "1"} give "10倍 X2、5倍 X1、", keeping the trailing separator.
                            tmpStr += tmpGiftRate + "倍 X" + tmpGiftRateCount + "、";
                        }

                        // Sender badges and name are appended again, after the gift items already
                        // added for this entry, so the prize text follows its own name prefix.
                        messageStyle = createChatStyle(2, dagoCell, "0", pendantIconkey);
                        String avatar = sesnder.getString("face");
                        String nickName = sesnder.getString("name");
                        String roomManagerLevel = sesnder.getString("userLv");
                        String anchorLevel = sesnder.getString("anchorLv");
                        String nl = sesnder.getString("nl");
                        String nobleLevel = sesnder.getString("medals");

                        String userId = giftSenderId;

                        dagoCell.uid = userId;
                        dagoCell.cell.addAll(getUserNameCell(avatar, roomManagerLevel, anchorLevel,
                            nl, nobleLevel, nickName, userId, messageStyle.getNnTextColor()));
                        TextCellItem giftTip = new TextCellItem();
                        giftTip.color = messageStyle.getTextColor();
                        giftTip.text = "我赠送" + giftName + "中得了" + tmpStr + "大奖赢了好多星币~送幸运礼物星币大奖中不停~";
                        dagoCell.cell.add(giftTip);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //---end
        }
    }

    //设置消息样式
    private static ChatItemStyle createChatStyle(int cellType, DagoCell dagoCell, String id, String pendantKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35465")) {
            return (ChatItemStyle) ipChange.ipc$dispatch("35465",
                new Object[]{cellType,dagoCell, id, pendantKey});
        }
        // The returned style must not be null, and getBgColor() must have at least two entries,
        // read as the start and end colors.
        ChatItemStyle style = ChatItemStyleTemplate.getInstance().findStyleById(id);
        dagoCell.cellType = cellType;
        dagoCell.bgColor = style.getBgColor()[0];
        dagoCell.bgColorEnd = style.getBgColor()[1];
        // The border width is set only when the style has a border color; it is
        // ChatListConfig.borderWidth converted from dip to pixels.
        dagoCell.borderWidth = style.getBorderColor() != null ? UIUtil.dip2px(ChatListConfig.borderWidth) : 0;
        dagoCell.borderColor = style.getBorderColor();

        dagoCell.bgUrl = style.getBgUrl();

        //设置背景框
        if (!TextUtils.isEmpty(style.getPendantIcon())) {
            if (TextUtils.isEmpty(pendantKey)) {
                pendantKey = "0";
            }
            try {
                Map map = getMap(style.getPendantIcon());
                if (map != null && !map.isEmpty()) {
                    String key = map.containsKey(pendantKey) ? pendantKey : "0";
                    dagoCell.pendantIcon = (String) map.get(key);
                }
            } catch (Exception e) {
                // Parse errors are printed and the style is still returned, with pendantIcon left
                // as it was.
                e.printStackTrace();
            }
        }
        return style;
    }

    public static Map<String, String> getMap(String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35470")) {
            return (Map<String, String>) ipChange.ipc$dispatch("35470", new Object[]{json});
        }

        try {
            // Malformed JSON is caught below and gives null. A non-string value fails the cast
            // with a ClassCastException, which is not caught here and reaches the caller;
            // createChatStyle's catch handles it.
            org.json.JSONObject json2 = new org.json.JSONObject(json);
            Iterator it = json2.keys();
            Map<String, String> map = new HashMap<String, String>();
            while (it.hasNext()) {
                String key = (String) it.next();
                map.put(key, (String) json2.get(key));
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //贵族等级 用户等级 昵称
    private static List<BaseCellItem> getUserNameCell(String avatar, String roomManagerLevel,
                                                      String anchorLevel, String nl, String nobleLevel, String nickName,
                                                      String userId, String color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35477")) {
            return (List<BaseCellItem>) ipChange.ipc$dispatch("35477",
                new Object[]{avatar, roomManagerLevel, anchorLevel,
                    nl, nobleLevel, nickName, userId, color});
        }

        // Items come in a fixed order: noble badge, user level badge, nickname. Each is followed
        // by the same shared space item.
        List<BaseCellItem> userChatCell = new ArrayList<>();
        TextCellItem space = new TextCellItem();

        //空格
        space.color = color;
        space.text = " ";
        try {
            // An empty or "0" noble level adds no badge.
            if (!TextUtils.isEmpty(nl) && !("0").equals(nl)) {
                NobleLevelCellItem levelArena = new NobleLevelCellItem();

                levelArena.level = nl;
                userChatCell.add(levelArena);
                userChatCell.add(space);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        //用户等级
        try {
            if (!TextUtils.isEmpty(roomManagerLevel) && !("0").equals(roomManagerLevel)) {
                UserLevelCellItem levelArena = new UserLevelCellItem();
                // A level that is not a number makes parseInt throw; the catch skips only this
                // badge.
                levelArena.level = Integer.parseInt(roomManagerLevel);
                userChatCell.add(levelArena);
                userChatCell.add(space);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //昵称
        if (!TextUtils.isEmpty(nickName)) {
            // Nicknames are cut to their first 6 UTF-16 chars, so "abcdefgh" shows as "abcdef".
            int max_length = 6;
            String nickNameSub = (nickName.length() > max_length) ? nickName.substring(0, max_length) : nickName;
            TextCellItem nickNameText = new TextCellItem();
            nickNameText.color = color;
            // The nickname item carries the user id as clickData, so a tap on the name can
            // identify the sender.
            nickNameText.clickData = userId;
            nickNameText.text = nickNameSub;
            userChatCell.add(nickNameText);
            userChatCell.add(space);
        }

        return userChatCell;
    }
}
