/*
 * Turns one raw barrage message string into an ordered list of display pieces for the danmu
 * surface, chosen by the show type. The list mixes types: a ChatMessage.ChatPersonIdentity value,
 * plain strings and Bitmaps, so whoever draws it must check each element's type. CHAT, GIFT,
 * TRUMPET and AWARD each parse the string with their own message class and add their own sequence
 * of pieces. Images come either from drawable resources looked up by name or from files in the
 * gift directory. Empty input or any other show type yields an empty list.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.multimedia.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.SaveTieFenDataUtil;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.BigGiftMessage;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.danmu.DanMuSurfaceDataInfo;
import com.youku.laifeng.baselib.support.model.chatdata.ChatMessage;
import com.youku.laifeng.baselib.support.model.chatdata.HornMessage;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.laifeng.liblivehouse.utils.ChatContentSplit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BarrayContentTextHelper {
	
	/**
	 * Returns a new list on every call. Element order is the display order, so the position of
	 * each piece matters to the renderer.
	 */
	public static final ArrayList<Object> getBarrayContentSplitArray(String src, DanMuSurfaceDataInfo.ENUM_SHOWTYPE id, Context context){
		ArrayList<Object> array = new ArrayList<Object>();
		// Empty or null input returns before any parsing, so message constructors never see an
		// empty string.
		if (TextUtils.isEmpty(src)) {
			return array;
		}
		switch (id) {
		case CHAT: {
			ChatMessage chatMsg = new ChatMessage(src);
			String chatTotalContent = chatMsg.getMessageDetail();
			String userId = chatMsg.getBodyValueByKey("i");
			boolean isAncher = chatMsg.isAnchor();
			boolean isHouseManager = chatMsg.isSuperManager();
			ChatMessage.ChatPersonIdentity chatPersonIdentity = null;
			// Identity precedence is Anchor, then Guard (user id in the tie-fen list), then
			// SuperManager, then General. For example, a house manager whose id is also in the
			// tie-fen list is shown as Guard.
			if (isAncher) {
				chatPersonIdentity = ChatMessage.ChatPersonIdentity.Anchor;
			} else {
				// When the tie-fen list is null, the Guard check is skipped and only the manager
				// flag decides.
				if (SaveTieFenDataUtil.getInstance().getTieFenList() != null) {
					if (SaveTieFenDataUtil.getInstance().getTieFenList().contains(userId)) {
						chatPersonIdentity = ChatMessage.ChatPersonIdentity.Guard;
					} else if (isHouseManager){
						chatPersonIdentity = ChatMessage.ChatPersonIdentity.SuperManager;
					}else {
						chatPersonIdentity = ChatMessage.ChatPersonIdentity.General;
					}
				} else {
					if (isHouseManager){
						chatPersonIdentity = ChatMessage.ChatPersonIdentity.SuperManager;
					}else {
						chatPersonIdentity = ChatMessage.ChatPersonIdentity.General;
					}	
				}
			}
			array.add(chatPersonIdentity);
			// Only Anchor and Guard messages carry a "name:" prefix; other speakers show content
			// alone after the identity piece.
			if (chatPersonIdentity == ChatMessage.ChatPersonIdentity.Anchor || chatPersonIdentity == ChatMessage.ChatPersonIdentity.Guard) {
				String body_name = chatMsg.getBodyValueByKey("n");
				array.add(body_name + ":");
			}
			// Each split token that ChatContentSplit marks as an expression is replaced by a
			// drawable looked up by that token's name; other tokens stay as text.
			List<String> str_array = ChatContentSplit.getStrArray(chatTotalContent);
			if (str_array != null && !str_array.isEmpty()) {
				for(String itemContent : str_array){
					if (ChatContentSplit.isExpressionStr(itemContent)) {
						Bitmap bitmap  = getBitmapByImageName(itemContent, context);
						array.add(bitmap);
					}else{
						array.add(itemContent);
					}
				}
			}
			break;
		}
		case GIFT: {
			BigGiftMessage bigGiftMsg = new BigGiftMessage(src);
			// The image file name is the gift id with a fixed prefix. For example, g = 12 gives
			// <giftsDir>/xingmeng_gift_12.
			String gift_name = "xingmeng_gift_" + bigGiftMsg.getBodyValueByKey("g");
			String image_path = LFFilePathUtils.getInstance().getGiftsDirPath() + File.separator + gift_name;
			Bitmap bitmap = getBitmapByImagePath(image_path);
			String body_name = bigGiftMsg.getBodyValueByKey("n");
			String body_to_name = bigGiftMsg.getBodyValueByKey("tn");
			String body_gift_Name = Gifts.getInstance().getGiftById(bigGiftMsg.getBodyValueByKey("g")).getName();
			array.add(bitmap);
			array.add(body_name);
			array.add("送给");
			array.add(body_to_name);
			array.add(body_gift_Name);
			// A missing or non-numeric "q" makes parseInt throw NumberFormatException out of this
			// method. A count of 3 adds "3个。". A count of 1 or less adds an empty string, so the
			// list length is the same in both branches.
			int body_gift_num = Integer.parseInt(bigGiftMsg.getBodyValueByKey("q"));
			if (body_gift_num > 1) {
				array.add(body_gift_num + "个。");
			} else {
				array.add("");
			}
			break;
		}
		case TRUMPET: {
			// The horn icon comes first, followed by one combined string. For example, n = "A" and
			// m = "hi" gives "A:hi".
			Bitmap hornBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lf_barrage_all_horn);
			array.add(hornBitmap);
			HornMessage msg = new HornMessage(src);
			StringBuffer sayContent = new StringBuffer();
			String body_name = msg.getBodyValueByKey("n");
			sayContent.append(body_name);
			sayContent.append(":");
			String body_message = msg.getBodyValueByKey("m");
			sayContent.append(body_message);
			array.add(sayContent.toString());
			break;
		}
		case AWARD: {
			BigGiftMessage msg = new BigGiftMessage(src);
			String gift_name = "xingmeng_gift_" + msg.getBodyValueByKey("g");
			String image_path = LFFilePathUtils.getInstance().getGiftsDirPath() + File.separator + gift_name;
			Bitmap giftbitmap = getBitmapByImagePath(image_path);
			String body_name = msg.getBodyValueByKey("n");
			String body_to_name = msg.getBodyValueByKey("tn");
			String body_gift_Name = Gifts.getInstance().getGiftById(msg.getBodyValueByKey("g")).getName();
			String body_reward = msg.getBodyValueByKey("r");
			context.getString(R.string.barrage_gift_detonation_award);
			array.add(giftbitmap);
			array.add("恭喜:");
			array.add(body_name);
			array.add("在");
			array.add(body_to_name);
			// The tail is built as one string. For example, gift name "Rose" and reward "5" give
			// "的频道爆出Rose5倍奖励".
			StringBuffer giftbuffer = new StringBuffer();
			giftbuffer.append("的频道爆出");
			giftbuffer.append(body_gift_Name);
			giftbuffer.append(body_reward);
			giftbuffer.append("倍奖励");
			array.add(giftbuffer.toString());
			break;
		}
		default:
			break;
		}
		
		return array;
	}
	
	public static final Bitmap getBitmapByImageName(String imageName, Context context){
		Bitmap bitmap = null;
		// getIdentifier returns 0 when no drawable in this package has the given name.
		int resId = context.getResources().getIdentifier(imageName, "drawable",  
                        context.getPackageName());
		bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		return bitmap;
	}
	
	public static Bitmap getBitmapByImagePath(String src) {
		Bitmap cbase = null;
		// decodeFile returns null when the file is absent or cannot be decoded, so GIFT and AWARD
		// lists may hold a null bitmap.
		cbase = BitmapFactory.decodeFile(src);
		return cbase;
	}

}
