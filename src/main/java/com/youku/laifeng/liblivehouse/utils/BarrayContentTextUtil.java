/*
 * Turns one raw server message string into an ordered list of Strings, Bitmaps and, for chat, a
 * leading identity enum, which a danmu line renders in list order. The show type picks the parser.
 * Chat text is split by ChatContentSplit into text and expression codes, and each code becomes a
 * drawable bitmap through getBitmapByImageName. Gift and award messages load a gift image file
 * through getBitmapByImagePath and spell out sender, receiver and gift name. Trumpet messages put
 * a horn icon before the text.
 */
package com.youku.laifeng.liblivehouse.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.youku.laifeng.libcuteroom.model.data.Gifts;
import com.youku.laifeng.baselib.support.model.chatdata.BigGiftMessage;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessage;
import com.youku.laifeng.baselib.support.model.chatdata.HornMessage;
import com.youku.laifeng.libcuteroom.utils.FileUtils;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.liblivehouse.widget.danmu.DanMuSurfaceDataInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用来处理接收到的服务器消息的消息体
 */
public class BarrayContentTextUtil {
    /**
     * Returns an empty list when str is null or empty, or when the type has no case; otherwise the
     * element order is the display order.
     */
    public static ArrayList<Object> getBarrayContentSplitArray(String str, DanMuSurfaceDataInfo.ENUM_SHOWTYPE enum_SHOWTYPE, Context mContext) {
        ArrayList<Object> barrayContentSplitArray = new ArrayList<>();
        if (!TextUtils.isEmpty(str)) {
            switch (enum_SHOWTYPE) {
                case CHAT: {
                    ChatMessage chatMessage = new ChatMessage(str);
                    String chatTotalContent = chatMessage.getMessageDetail();
                    //判断当前发聊天的人的身份
                    String userId=chatMessage.getBodyValueByKey("i"); //userId

                    // Identity starts as General and stays so when the sender is not the anchor
                    // and getTieFenList() is null; a sender id found in that list becomes Guard.
                    ChatMessage.ChatPersonIdentity identity=ChatMessage.ChatPersonIdentity.General;
                    Boolean isAncher=chatMessage.isAnchor();

                    if(isAncher){
                        identity=ChatMessage.ChatPersonIdentity.Ancher;
                    } else if(SaveTieFenDataUtil.getInstance().getTieFenList()!=null){
                        if( SaveTieFenDataUtil.getInstance().getTieFenList().contains(userId)){
                            identity=ChatMessage.ChatPersonIdentity.Guard;
                        } else {
                            identity=ChatMessage.ChatPersonIdentity.General;
                        }
                    }

                    // For chat the identity enum is always the first element, ahead of any name or
                    // text.
                    barrayContentSplitArray.add(identity);

                    String body_name = chatMessage.getBodyValueByKey("n");
                    // Only the anchor gets a "name:" prefix; other senders' pieces follow the
                    // identity directly.
                    if(isAncher){
                        barrayContentSplitArray.add(body_name + ":");
                    }

                    // getStrArray returns null for empty text, hence the null check before
                    // iterating.
                    List<String> mStrList = ChatContentSplit.getStrArray(chatTotalContent);
                    if (mStrList != null&&!mStrList.isEmpty()) {
                        for (String chatStr : mStrList) {
                            if (ChatContentSplit.isExpressionStr(chatStr)) {
                                //和表情有关的图文混排内容 判定是表情
                                Bitmap bitmap = getBitmapByImageName(chatStr,mContext);
                                barrayContentSplitArray.add(bitmap);
                            } else {
                                barrayContentSplitArray.add(chatStr);
                            }
                        }
                    }
                    break;
                }
                case GIFT:
                    BigGiftMessage attentionMessage = new BigGiftMessage(str);
                    // The image file name is the fixed prefix plus the gift id from key "g", so id
                    // 12 gives "xingmeng_gift_12" inside the gifts directory.
                    String drawableGiftImageName = "xingmeng_gift_" + attentionMessage.getBodyValueByKey("g");

                    String localImagePath = FileUtils.getInstance().getGiftsDirPath() + File.separator + drawableGiftImageName;
                    Bitmap mGiftImageBmp = getBitmapByImagePath(localImagePath);

                    String body_name = attentionMessage.getBodyValueByKey("n");
                    String body_to_name = attentionMessage.getBodyValueByKey("tn");
                    // getName is called straight on the lookup result, so the id from key "g" has
                    // to be known to Gifts at this point.
                    String body_gift_Name = Gifts.getInstance().getGiftById(attentionMessage.getBodyValueByKey("g")).getName();

                    // Element order for a gift is image, sender, the "送给" word, receiver, gift
                    // name, then the count suffix.
                    barrayContentSplitArray.add(mGiftImageBmp);
                    barrayContentSplitArray.add(body_name);
                    barrayContentSplitArray.add("送给");
                    barrayContentSplitArray.add(body_to_name);
                    barrayContentSplitArray.add(body_gift_Name);

                    // Key "q" must parse as an int, or parseInt throws NumberFormatException; a
                    // quantity of 3 adds "3个。", while 1 or less adds an empty string, so this case
                    // always yields six elements.
                    int body_gift_num = Integer.parseInt(attentionMessage.getBodyValueByKey("q"));
                    if (body_gift_num > 1) {
                        barrayContentSplitArray.add(body_gift_num + "个。");
                    } else {
                        barrayContentSplitArray.add("");
                    }
                    break;
                case TRUMPET:
                    // The horn icon is decoded from resources on every call and comes before one
                    // combined "name:message" string.
                    Bitmap source = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.barrage_all_horn);
                    barrayContentSplitArray.add(source); //喇叭标志图片
                    HornMessage hornMessage = new HornMessage(str);
                    StringBuffer sayContent = new StringBuffer();
                    String body_name2 = hornMessage.getBodyValueByKey("n");
                    sayContent.append(body_name2);
                    sayContent.append(":");
                    String body_message = hornMessage.getBodyValueByKey("m");
                    sayContent.append(body_message);
                    barrayContentSplitArray.add(sayContent.toString());
                    break;
                case AWARD:
                    // Award messages reuse BigGiftMessage and the same gift image lookup as GIFT,
                    // adding key "r" as the multiplier.
                    BigGiftMessage bigGiftAwardMessage = new BigGiftMessage(str);
                    String drawableRealGiftImageName2 = "xingmeng_gift_" + bigGiftAwardMessage.getBodyValueByKey("g");

                    String localRealGiftImagePath = FileUtils.getInstance().getGiftsDirPath() + File.separator + drawableRealGiftImageName2;
                    Bitmap mRealGiftImageBmp = getBitmapByImagePath(localRealGiftImagePath);
                    String body_namedd = bigGiftAwardMessage.getBodyValueByKey("n");
                    String bodyTonamee = bigGiftAwardMessage.getBodyValueByKey("tn");
                    String gift_name = Gifts.getInstance().getGiftById(bigGiftAwardMessage.getBodyValueByKey("g")).getName();
                    String rewardGold = bigGiftAwardMessage.getBodyValueByKey("r");
                    mContext.getString(R.string.barrage_gift_detonation_award);

                    barrayContentSplitArray.add(mRealGiftImageBmp);
                    barrayContentSplitArray.add("恭喜:");
                    barrayContentSplitArray.add(body_namedd);
                    barrayContentSplitArray.add("在");
                    barrayContentSplitArray.add(bodyTonamee);
                    // With gift name X and r equal to 5 this builds "的频道爆出X5倍奖励" as the last
                    // element.
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("的频道爆出");
                    stringBuffer.append(gift_name);
                    stringBuffer.append(rewardGold);
                    stringBuffer.append("倍奖励");

                    barrayContentSplitArray.add(stringBuffer.toString());
                    break;
                default:
                    break;
            }

        }
        return barrayContentSplitArray;
    }

    /**
     * Looks up a drawable in the app package whose name equals the expression code, for example
     * "f012".
     */
    public static Bitmap getBitmapByImageName(String chatStr,Context context) {
        int resID = context.getResources().getIdentifier(chatStr, "drawable", context.getPackageName());
        Bitmap bmpFaceIcon = BitmapFactory.decodeResource(context
                .getResources(), resID);
        return bmpFaceIcon;
    }

    /**
     * Decodes the file at the full path; BitmapFactory.decodeFile returns null when the file
     * cannot be decoded, and that null is added to the list as is.
     */
    public static Bitmap getBitmapByImagePath(String localImagePath) {
        Bitmap bmpFaceIcon = BitmapFactory.decodeFile(localImagePath);
        return bmpFaceIcon;
    }

}
