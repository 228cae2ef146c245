/*
 * Turns a chat-room message into a styled SpannableStringBuilder for a TextView. It picks a layout
 * by message type and puts level and medal icons, drawn as image spans, in front of most types.
 * buildMessage stores the TextView, message and click callback in fields, then hands off to a
 * builder for that type. The builders share buildBadges, which turns level bitmaps from
 * UserLevelCache and medal images from ImageLoader into DrawableImageSpans scaled to
 * levelIconSize. The icon code reads textView, so buildMessage has to run before any icon is built
 * on an instance.
 */
package com.youku.crazytogether.livehouse.module.interactive.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.module.interactive.InteractiveEventHelper;
import com.youku.crazytogether.livehouse.module.interactive.chat.message.ChatMessage3;
import com.youku.crazytogether.livehouse.module.interactive.chat.message.impl.ChatMessageFiltered;
import com.youku.laifeng.libcuteroom.model.data.MedalsConfig;
import com.youku.laifeng.libcuteroom.model.data.UserLevelCache;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.baseutil.utils.ImageUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class ChatContentUtil {
	Context context;
	ChatItemNameClickListener callback;
	ChatMessage3 message;
	
	/**
	 * One span object, given this instance, is attached to every sender name the builders produce,
	 * so all names built on an instance share it.
	 */
	private ClickableSpan nameClickSpan = new NameClickSpan(this);
	/**
	 * Target height in pixels for every level and medal icon; each icon's width is scaled from its
	 * bitmap to keep the aspect ratio.
	 */
	static final int levelIconSize = DensityUtil.dip2px(12.0F);
	
	/**
	 * Set only by buildMessage; the icon builders read it for resources, and loadImageSpan passes
	 * it to ImageLoadCallback.
	 */
	private TextView textView;
	private LayoutInflater inflater;
	
	/**
	 * The inflater is fetched once here and reused for every activity-medal layout.
	 */
	public ChatContentUtil(Context context){
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**转换文本格式*/
	public SpannableStringBuilder buildMessage(TextView tv, ChatMessage3 message, ChatItemNameClickListener callback) {
		// These three fields are overwritten on every call, so an instance holds only the most
		// recent message, view and callback.
		this.callback = callback;
		this.message = message;
		this.textView = tv;
		
		// A type without a case falls through to this empty builder, so the TextView gets no text
		// for it.
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		switch (message.getType()) {
		case CHAT:
			ssb = buildChatSpannable(message);
			break;
		case GIFT:
			ssb = buildGiftSpannable(message);
			break;
		case ENTER:
			ssb = buildEnterSpannable(message);
			break;
		case MANAGE:
			ssb = buildManageSpannable(message);
			break;
		case GUARD:
			ssb = buildGuardSpannable(message);
			break;
		case ROB_PACKET:
			ssb = buildRobPacketSpannable(message);
			break;
		default:
			break;
		}
		return ssb;
	}
	
	/**
	 * The four apply helpers cover the whole string with SPAN_INCLUSIVE_EXCLUSIVE, so text
	 * inserted at the start takes on the style while text appended at the end does not.
	 */
	private void applyDarkTextColor(SpannableString ss) {
		ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_2d2d2d)), 
				0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	private void applyGrayTextColor(SpannableString ss) {
		ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_828282)), 
				0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	private void applyOrangeTextColor(SpannableString ss) {
		ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f39700)),
				0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	}
	
	private void applyClickSpan(SpannableString ss) {
		ss.setSpan(nameClickSpan,
				0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	}
	
	/**
	 * Builds badges, name, a full-width colon and the content; private chats and anchor messages
	 * color all three orange, otherwise the name and colon are gray and the content dark.
	 */
	private SpannableStringBuilder buildChatSpannable(ChatMessage3 message) {
		SpannableStringBuilder ssb;
		
		// 1.勋章、主播等级、用户等级
		ssb = new SpannableStringBuilder(this.buildBadges(message));
		SpannableString name = new SpannableString(message.getNickName());
		this.applyClickSpan(name);
		// 2.姓名
		if (message.isPrivateChat() || message.isAnchor()) {
			this.applyOrangeTextColor(name);
		} else {
			this.applyGrayTextColor(name);
		} 
		ssb.append(name);
		// 3.冒号
		SpannableString spanColon = new SpannableString("：");
		if (message.isPrivateChat() || message.isAnchor()) {
			this.applyOrangeTextColor(spanColon);
		} else {
			this.applyGrayTextColor(spanColon);
		}
		ssb.append(spanColon);
		// 4.内容
		SpannableString msg3Email = message.getContent(SpannableString.class);
		if (message.isPrivateChat() || message.isAnchor()) {
			this.applyOrangeTextColor(msg3Email);
		} else {
			this.applyDarkTextColor(msg3Email);
		}
		ssb.append(msg3Email);
		return ssb;
	}

	private SpannableStringBuilder buildGiftSpannable(ChatMessage3 message) {
		SpannableStringBuilder ssb;
		
		// 1.勋章、主播等级、用户等级
		ssb = new SpannableStringBuilder(this.buildBadges(message));
		SpannableString name = new SpannableString(message.getNickName());
		this.applyClickSpan(name);
		ssb.append(name);
		ssb.append(" ");
		// 2.送给/回赠给/送出
		ChatMessageFiltered giftMsg = (ChatMessageFiltered)message;
		// A separate builder keeps nameStartIndex relative to a string that starts with the verb;
		// for example, with "送给 " (3 chars) the target-name span starts at index 3 of partial.
		SpannableStringBuilder partial = new SpannableStringBuilder();
		if (giftMsg.hasTarget()) {
			String reply = "送给 ";
			SpannableString msg3Reply = new SpannableString(reply);
			this.applyDarkTextColor(msg3Reply);
			partial.append(msg3Reply);
			int nameStartIndex = reply.length();
			String anchorName = giftMsg.getTargetName();
			// An empty target id maps to 0; a non-numeric one makes Long.parseLong throw
			// NumberFormatException out of buildMessage.
			final long anchorID = TextUtils.isEmpty(giftMsg.getTargetId()) ? 0 : Long.parseLong(giftMsg.getTargetId());
			partial.append(anchorName);
			partial.setSpan(new UserClickSpan(this, anchorID), nameStartIndex, partial.length(), 
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			partial.append(" ");
		} else {
			// Without a target, anchor senders still get "回赠给 " followed by the clickable target
			// name, while other senders get "送出 " with no name.
			String reply = message.isAnchor() ? "回赠给 " : "送出 ";
			SpannableString msg3Reply = new SpannableString(reply);
			this.applyDarkTextColor(msg3Reply);
			partial.append(msg3Reply);
			if (message.isAnchor()) {
				int nameStartIndex = reply.length();
				String anchorName = giftMsg.getTargetName();
				final long anchorID = TextUtils.isEmpty(giftMsg.getTargetId()) ? 0 : Long.parseLong(giftMsg.getTargetId());
				partial.append(anchorName);
				partial.setSpan(new UserClickSpan(this, anchorID), nameStartIndex, partial.length(), 
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				partial.append(" ");
			}
		}
		// 3.内容
		SpannableString msg3Email = message.getContent(SpannableString.class);
		this.applyDarkTextColor(msg3Email);
		partial.append(msg3Email);
		ssb.append(partial);
		return ssb;
	}

	private SpannableStringBuilder buildEnterSpannable(ChatMessage3 message) {
		// Unlike the other builders, this one puts the badges after the opening "欢迎 “", so the
		// icons sit inside the quotation marks along with the name.
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		
		// 1.欢迎“
		String content1 = "欢迎 “";
		ssb.append(content1);
		// 2.勋章、主播等级、用户等级，然后是用户名
		ssb.append(this.buildBadges(message));
		SpannableString name = new SpannableString(message.getNickName());
		this.applyClickSpan(name);
		ssb.append(name);
		// 3.”及内容
		String content2 = "” ";
		ssb.append(content2);
		String content3 = message.getContent(String.class);
		ssb.append(content3);
		return ssb;
	}
	
	/**
	 * Manage notices carry no badges, only the clickable name, a space and the content string.
	 */
	private SpannableStringBuilder buildManageSpannable(ChatMessage3 message) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		SpannableString name = new SpannableString(message.getNickName());
		this.applyClickSpan(name);
		ssb.append(name);
		ssb.append(" ");
		String content2 = message.getContent(String.class);
		ssb.append(content2);
		return ssb;
	}
	
	/**
	 * Guard lines use this layout: badges, clickable name, a space, then the content string.
	 */
	private SpannableStringBuilder buildGuardSpannable(ChatMessage3 message) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		// 1.prefix
		ssb.append(this.buildBadges(message));
		// 2.name
		SpannableString name = new SpannableString(message.getNickName());
		this.applyClickSpan(name);
		ssb.append(name);
		// 3.suffix
		ssb.append(" ");
		ssb.append(message.getContent(String.class));
		return ssb;
	}
	
	/**
	 * Red-packet lines use the same layout as buildGuardSpannable.
	 */
	private SpannableStringBuilder buildRobPacketSpannable(ChatMessage3 message) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		// 1.prefix
		ssb.append(this.buildBadges(message));
		// 2.name
		SpannableString name = new SpannableString(message.getNickName());
		this.applyClickSpan(name);
		ssb.append(name);
		// 3.suffix
		ssb.append(" ");
		ssb.append(message.getContent(String.class));
		return ssb;
	}
	
	public SpannableStringBuilder buildBadges(ChatMessage3 message) {
		SpannableStringBuilder prefix = new SpannableStringBuilder();
		
		// 一、获取等级图片：主播等级、用户等级
		if (!message.isPrivateChat()) {
			SpannableString displayAnchorLevel = this.buildAnchorLevelIcon(message);
			prefix.append(displayAnchorLevel);
			SpannableString displayUserLevel = this.buildUserLevelIcon(message);
			prefix.append(displayUserLevel);
		}
		
		/* 二、勋章
		 * [7]、[8]、[9]：活动勋章图片+活动名称，如果活动名称为空，默认使用【普通】
		 */
		String medalsStr = message.getMedals();
		// An empty string or "0" means no medals, so only the level icons, if any, are returned.
		if (TextUtils.isEmpty(medalsStr) || medalsStr.equals("0")) {
			return prefix;
		}
		
		// Counts the type-4 medals already appended. For example, if the first three ids are type
		// 4, the first two are drawn, the third is skipped, and later medals of other types are
		// still drawn.
		int limitedCount = 0;
		try {
			JSONArray medalsArray = new JSONArray(medalsStr);
			for (int i = 0; i < medalsArray.length(); i++) {
				int medalID = medalsArray.getInt(i);
				// 类型为4的勋章最多显示两个
				if (MedalsConfig.getInstance().getMedalType(medalID) == 4) {
					if (limitedCount >= 2) {
						continue;
					}
					limitedCount++;
				}
				prefix.append(this.buildMedalIcon(medalID));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return prefix;
	}
	
	/**主播等级icon*/
	private SpannableString buildAnchorLevelIcon(ChatMessage3 message) {
		SpannableString displayLevel;
		String anchorLevel = message.getAnchorLevel();
		// Anything other than a nonblank, nonzero level with a cached icon yields an empty string,
		// which adds nothing to the prefix.
		if (TextUtils.isEmpty(anchorLevel) || anchorLevel.equals("0") || UserLevelCache.getInstance().getAnchorLevelIcon(anchorLevel) == null) {
			displayLevel = new SpannableString("");
		} else {
			Bitmap levelIcon = UserLevelCache.getInstance().getAnchorLevelIcon(anchorLevel);
			int levelIconWidth = levelIcon.getWidth();
			int levelIconHeight = levelIcon.getHeight();
			BitmapDrawable levelDrawable = new BitmapDrawable(textView.getResources(), levelIcon);
			// Height is fixed at levelIconSize and width scaled in proportion; for example, if
			// levelIconSize is 36 px, a 60×30 bitmap gets bounds of 72×36.
			Rect bounds = new Rect(0, 0, (int)(levelIconWidth * ((float)levelIconSize / levelIconHeight)), levelIconSize);
			levelDrawable.setBounds(bounds);
			DrawableImageSpan levelSpan = new DrawableImageSpan(levelDrawable);
			String anchor = "anchor_level_";
			// The image span covers the 13 chars of "anchor_level_", so those chars are drawn as
			// the icon and the trailing space stays as a gap before the next item.
			displayLevel = new SpannableString(anchor + " ");	// 要包含图标
			int startIndex = 0;
			int endIndex = startIndex + anchor.length();
			displayLevel.setSpan(levelSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return displayLevel;
	}
	
	/**用户等级icon*/
	private SpannableString buildUserLevelIcon(ChatMessage3 message) {
		SpannableString displayLevel;
		String userLevel = message.getUserLevel();
		if (TextUtils.isEmpty(userLevel) || userLevel.equals("0") || UserLevelCache.getInstance().getUserLevelIcon(userLevel) == null) {
			displayLevel = new SpannableString("");
		} else {
			Bitmap levelIcon = UserLevelCache.getInstance().getUserLevelIcon(userLevel);
			int levelIconWidth = levelIcon.getWidth();
			int levelIconHeight = levelIcon.getHeight();
			BitmapDrawable levelDrawable = new BitmapDrawable(textView.getResources(), levelIcon);
			Rect bounds = new Rect(0, 0, (int)(levelIconWidth * ((float)levelIconSize / levelIconHeight)), levelIconSize);
			levelDrawable.setBounds(bounds);
			DrawableImageSpan levelSpan = new DrawableImageSpan(levelDrawable);
			String user = "user_level_";
			// The span covers the 11 chars of "user_level_", and the final space stays visible as
			// a gap.
			displayLevel = new SpannableString(user + " ");	// 要包含图标
			int startIndex = 0;
			int endIndex = startIndex + user.length();
			displayLevel.setSpan(levelSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return displayLevel;
	}
	
	/**下载勋章*/
	private SpannableString buildMedalIcon(int medalID) {
		String medalIconPlaceHolder = "user_medal_";
		// As with the level icons, the span covers the 11 placeholder chars and leaves the
		// trailing space as a gap.
		SpannableString displayMedal = new SpannableString(medalIconPlaceHolder + " ");	// 要包含图标
		int startIndex = 0;
		int endIndex = startIndex + medalIconPlaceHolder.length();
		String medalName = MedalsConfig.getInstance().getMedalUrl(medalID);
		int medalType = MedalsConfig.getInstance().getMedalType(medalID);
		DrawableImageSpan medalSpan;
		// Types 7, 8 and 9 are activity medals, and the activity id is the type minus 6; for
		// example, type 8 looks up activity 2. All other types get a plain image.
		if (medalType != 7 
				&& medalType != 8
				&& medalType != 9) {
			medalSpan = buildDefaultMedalIcon(medalName);
		} else {
			// 活动勋章下载
			// 活动ID：Type-6
			String activeName = InteractiveEventHelper.getInstance().getActivityName(medalType - 6);
			// An activity without a name is labelled "普通".
			if (TextUtils.isEmpty(activeName)) {
				activeName = "普通";
			}
			medalSpan = buildActiveMedalIcon(medalName, activeName);
		}
		displayMedal.setSpan(medalSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return displayMedal;
	}

	private DrawableImageSpan buildDefaultMedalIcon(String medalName) {
		// The same ImageView is both the load target and the snapshot source; the default drawable
		// is set first, so a snapshot taken before the download finishes still shows it.
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.medal_default_new);
		DrawableImageSpan medalSpan = this.loadImageSpan(imageView, imageView, medalName);
		return medalSpan;
	}

	private DrawableImageSpan buildActiveMedalIcon(String medalName, String activeName) {
		LinearLayout medalAdapter;
		ImageView displayImage;
		TextView displayText;
		// The inflated layout pairs the medal image with the activity name, and the whole layout,
		// not just the image, is snapshotted into the span.
		medalAdapter = (LinearLayout) inflater.inflate(R.layout.layout_active_medal, null);
		displayImage = (ImageView) medalAdapter.findViewById(R.id.user_active_medal);
		displayText = (TextView) medalAdapter.findViewById(R.id.user_active_name);
		displayText.setText(activeName);
		DrawableImageSpan medalSpan = this.loadImageSpan(medalAdapter, displayImage, medalName);
		return medalSpan;
	}

	private DrawableImageSpan loadImageSpan(View imageSrcView, ImageView imageView, String iconAddress) {
		DrawableImageSpan imageSpan;
		DisplayImageOptions options = LiveBaseApplication.getInstance().getMedalNewOptions();

		ImageViewAware imageViewAware = new ImageViewAware(imageView);
		DisplayMetrics dm = textView.getResources().getDisplayMetrics();
		// The memory key combines the address with the view's defined target size, which falls
		// back to the screen size passed here.
		ImageSize targetSize = new ImageSize(dm.widthPixels, dm.heightPixels);
		String memoryKey = MemoryCacheUtils.generateKey(iconAddress,
				ImageSizeUtils.defineTargetSizeForView(imageViewAware, targetSize));
		
		Bitmap bitmapInCache = ImageLoader.getInstance().getMemoryCache().a(memoryKey);
		// When the value returned for memoryKey is a live bitmap, displayImage is called before
		// the snapshot so the view can already hold the medal when getBitmapFromView draws it;
		// this branch attaches no callback.
		if (bitmapInCache != null && !bitmapInCache.isRecycled()) {
			ImageLoader.getInstance().displayImage(iconAddress, imageView, options);
			// 显示图片
			Bitmap bitmapLoaded = ImageUtils.getBitmapFromView(imageSrcView);
			Bitmap medalIcon = bitmapLoaded;
			int medalWidth = medalIcon.getWidth();
			int medalHeight = medalIcon.getHeight();
			BitmapDrawable medalDrawable = new BitmapDrawable(textView.getResources(),
					medalIcon);
			// The snapshot is scaled to levelIconSize high, the same way as the level icons; both
			// branches do this identically.
			Rect medalBounds = new Rect(0, 0, (int) (medalWidth * ((float)levelIconSize / medalHeight)), levelIconSize);
			medalDrawable.setBounds(medalBounds);
			imageSpan = new DrawableImageSpan(medalDrawable);
			
		} else {
			// 显示图片
			Bitmap bitmapLoaded = ImageUtils.getBitmapFromView(imageSrcView);
			Bitmap medalIcon = bitmapLoaded;
			int medalWidth = medalIcon.getWidth();
			int medalHeight = medalIcon.getHeight();
			BitmapDrawable medalDrawable = new BitmapDrawable(textView.getResources(),
					medalIcon);
			Rect medalBounds = new Rect(0, 0, (int) (medalWidth * ((float)levelIconSize / medalHeight)), levelIconSize);
			medalDrawable.setBounds(medalBounds);
			imageSpan = new DrawableImageSpan(medalDrawable);
			// 图片加载完成后刷新
			ImageLoadCallback callback = new ImageLoadCallback(textView, imageSpan, imageSrcView);
			ImageLoader.getInstance().displayImage(iconAddress, imageView, options, callback);
		}
		return imageSpan;
	}
	
}
