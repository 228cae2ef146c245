/*
 * Builds the styled, clickable rich text for one live-room chat row. generateSpan picks a builder
 * by message type, and most builders add icons from generateIcons, then the sender name, then the
 * message body. Each icon is an image span laid over short placeholder text and scaled to a fixed
 * height. Medal images come from the image loader's memory cache when present; otherwise a
 * placeholder is drawn now and swapped in place when the download completes, followed by a
 * TextView redraw. generateSpan stores the listener, message and TextView in fields that the icon
 * code and the name span read later, so it must run before generateIcons, and each call replaces
 * the previous call's state.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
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
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.NormalMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.GiftMessage;
import com.youku.laifeng.baselib.utils.ActiveStageDictionaryV2;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.medals.MedalsConfig;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.ImageUtils;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One instance can be reused for many rows, but it only keeps the state of the most recent
 * generateSpan call.
 */
public class ChatContentUtil {

	/**
	 * Every icon is drawn this many pixels tall, converted from dp once at class load. Its width
	 * is scaled to keep the source bitmap's aspect ratio.
	 */
	private static final int ICON_HEIGHT = Utils.DpToPx(12.0F); // 图标高度

	/**
	 * Receives the user id when a name is tapped; while it is null, taps do nothing.
	 */
	private ChatItemNameOnClickListener mListener;

	private Context mContext;
	/**
	 * Set by generateSpan; myClickableSpan reads it when tapped, not when the row is built.
	 */
	private NormalMessage mMessage;
	/**
	 * Supplies resources and display metrics to the icon code and is redrawn when a medal download
	 * finishes; null until generateSpan runs.
	 */
	private TextView mTextView;
	/**
	 * Used to inflate the layout that shows the special medal image together with its stage text.
	 */
	private LayoutInflater mInflater;

	private final static String CONTENT_CLICK_USER_NAME = ""; // 点击昵称的统计事件
	/**
	 * Placeholder prefixes: each icon's image span covers exactly these characters, and the one
	 * uncovered space after them separates the icon from what follows.
	 */
	private final static String CONTENT_USER_LEVEL = "user_level_"; // 用户等级图标前缀
	private final static String CONTENT_ANCHOR_LEVEL = "anchor_level_"; // 主播等级图标前缀
	private final static String CONTENT_MEDAL = "user_medal_"; // 所有勋章的前缀

	/**
	 * A single span shared by every sender name this instance builds; because it resolves the user
	 * from mMessage at tap time, it reports the sender of the message most recently passed to
	 * generateSpan.
	 */
	private ClickableSpan myClickableSpan = new ClickableSpan() {

		@Override
		public void onClick(View widget) {
			// Skipped when no listener is set or the sender id is empty; a non-numeric id makes
			// Long.parseLong throw NumberFormatException.
			if (mListener != null && !TextUtils.isEmpty(mMessage.getUserId())) {
				MobclickAgent.onEvent(mContext, CONTENT_CLICK_USER_NAME);
				mListener.onClick(Long.parseLong(mMessage.getUserId()));
			}
		}

		// Not calling super keeps the link colour from being applied, so the name keeps whatever
		// ForegroundColorSpan the row gave it.
		@Override
		public void updateDrawState(TextPaint ds) {
			// 去掉下划线
			ds.setUnderlineText(false);
		}
	};

	public interface ChatItemNameOnClickListener {
		void onClick(long uid);
	}

	public ChatContentUtil(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 生成span
	 * 
	 * @param textView
	 * @param message
	 * @param listener
	 * @return
	 */
	public SpannableStringBuilder generateSpan(TextView textView, NormalMessage message, ChatItemNameOnClickListener listener) {
		// These assignments must come before any builder runs: the icon code reads mTextView, and
		// the click spans read mListener and mMessage later.
		mListener = listener;
		mMessage = message;
		mTextView = textView;

		SpannableStringBuilder builder = new SpannableStringBuilder();

		// Any type without a case falls to default and returns the empty builder created above, so
		// the row shows no text.
		switch (message.getType()) {
			case CHAT: // 聊天消息
				builder = makeChatMessageSpanBuilder(message);
				break;
			case GIFT: // 送礼消息
				builder = makeGiftMessageSpanBuilder(message);
				break;
			case ENTER: // 进入房间消息
				builder = makeEnterMessageSpanBuilder(message);
				break;
			case MANAGE: // 管理员消息
				builder = makeManagerMessageSpanBuilder(message);
				break;
			case GUARD: // 守护消息
				builder = makeGuardMessageSpanBuilder(message);
				break;
			case ROB_PACKET: // 抢红包消息
				builder = makeRedPacketMessageSpanBuilder(message);
				break;
			default:
				break;
		}

		return builder;
	}

	/**
	 * Each colour helper covers the whole string; with INCLUSIVE_EXCLUSIVE, text inserted at the
	 * start takes the colour but text appended after it does not.
	 */
	private void blackColorSpan(SpannableString span) {
		ForegroundColorSpan mHeavyColorTextSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.lf_color_2d2d2d));
		span.setSpan(mHeavyColorTextSpan, 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	private void grayColorSpan(SpannableString span) {
		ForegroundColorSpan mLightColorTextSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.lf_color_828282));
		span.setSpan(mLightColorTextSpan, 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	private void yellowColorSpan(SpannableString span) {
		ForegroundColorSpan mYellowColorTextSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.lf_color_f39700));
		span.setSpan(mYellowColorTextSpan, 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	private void clickableSpan(SpannableString span) {
		span.setSpan(myClickableSpan, 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	// 聊天消息
	private SpannableStringBuilder makeChatMessageSpanBuilder(NormalMessage message) {
		SpannableStringBuilder builder = new SpannableStringBuilder();

		// 图标
		SpannableStringBuilder chatIconsSpan = generateIcons(message);
		builder.append(chatIconsSpan);

		// 用户昵称
		SpannableString chatUserNameSpan = new SpannableString(message.getUserName());
		clickableSpan(chatUserNameSpan);
		// Official and anchor messages use yellow for the name, colon and body; other messages get
		// a gray name and colon with a dark body.
		if (message.isOfficia() || message.isAnchorMsg()) {
			yellowColorSpan(chatUserNameSpan);
		} else {
			grayColorSpan(chatUserNameSpan);
		}
		builder.append(chatUserNameSpan);

		// ：
		SpannableString colonSpan = new SpannableString("：");
		if (message.isOfficia() || message.isAnchorMsg()) {
			yellowColorSpan(colonSpan);
		} else {
			grayColorSpan(colonSpan);
		}
		builder.append(colonSpan);

		// 消息
		SpannableString messageSpan = message.getContent(SpannableString.class);
		if (message.isOfficia() || message.isAnchorMsg()) {
			yellowColorSpan(messageSpan);
		} else {
			blackColorSpan(messageSpan);
		}
		builder.append(messageSpan);

		return builder;
	}

	// 送礼消息
	private SpannableStringBuilder makeGiftMessageSpanBuilder(NormalMessage message) {
		SpannableStringBuilder builder = new SpannableStringBuilder();

		// 图标
		SpannableStringBuilder giftIconsSpan = generateIcons(message);
		builder.append(giftIconsSpan);

		// 昵称
		SpannableString giftUserNameSpan = new SpannableString(message.getUserName());
		clickableSpan(giftUserNameSpan);
		// Gift rows give the sender name no colour span, so it keeps the TextView's own text
		// colour.
		builder.append(giftUserNameSpan);

		// 整个送礼消息的内容体
		builder.append(" "); // 和用户名空一格
		// This cast requires every GIFT-type message to be a GiftMessage; any other class throws
		// ClassCastException.
		GiftMessage giftMessage = (GiftMessage) message;
		SpannableStringBuilder giftContentSpanBuilder = new SpannableStringBuilder();

		// A combo send always names the recipient after its prefix; a single send names a
		// recipient only when the anchor sent it, as a return gift.
		if (giftMessage.isMultiSend()) { // 判断是否为连击

			// 送给
			SpannableString multiGiftBeforeSpan = new SpannableString("送给 ");
			blackColorSpan(multiGiftBeforeSpan);
			giftContentSpanBuilder.append(multiGiftBeforeSpan);

			// 另一个人的昵称
			int secondNameStartIndex = "送给 ".length();
			String secondName = giftMessage.getGiftTargetName();
			// Stays 0 when the target id is empty, so a tap then reports uid 0.
			long secondId = 0;
			if (!TextUtils.isEmpty(giftMessage.getGiftTargetId())) {
				secondId = Long.parseLong(giftMessage.getGiftTargetId());
			}
			giftContentSpanBuilder.append(secondName);
			SecondClickableSpan secondClickableSpan = new SecondClickableSpan(secondId);
			giftContentSpanBuilder.setSpan(secondClickableSpan, secondNameStartIndex, giftContentSpanBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			// 空格
			giftContentSpanBuilder.append(" ");

		} else { // 不是连击

			// 送出 或者 回赠给
			String beforeText;
			if (message.isAnchorMsg()) {
				beforeText = "回赠给 ";
			} else {
				beforeText = "送出 ";
			}
			SpannableString giftBeforeSpan = new SpannableString(beforeText);
			blackColorSpan(giftBeforeSpan);
			giftContentSpanBuilder.append(giftBeforeSpan);

			// 判断是回赠给的话
			if (message.isAnchorMsg()) {
				// 另一个人的昵称（只有回赠给的情况，才有另外一个人的昵称）
				int secondNameStartIndex = "回赠给 ".length();
				String secondName = giftMessage.getGiftTargetName();
				long secondId = 0;
				if (!TextUtils.isEmpty(giftMessage.getGiftTargetId())) {
					secondId = Long.parseLong(giftMessage.getGiftTargetId());
				}
				giftContentSpanBuilder.append(secondName);
				SecondClickableSpan secondClickableSpan = new SecondClickableSpan(secondId);
				giftContentSpanBuilder.setSpan(secondClickableSpan, secondNameStartIndex, giftContentSpanBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				// 空格
				giftContentSpanBuilder.append(" ");
			}
		}

		// 礼物详情
		SpannableString giftContentSpan = message.getContent(SpannableString.class);
		blackColorSpan(giftContentSpan);
		giftContentSpanBuilder.append(giftContentSpan);

		builder.append(giftContentSpanBuilder);

		return builder;
	}

	// 进入房间消息
	private SpannableStringBuilder makeEnterMessageSpanBuilder(NormalMessage message) {
		SpannableStringBuilder builder = new SpannableStringBuilder();

		// The icons and name sit between the opening and closing quotes; this row adds no colour
		// spans.
		String welcome = "欢迎 “";
		builder.append(welcome);

		// 图标
		SpannableStringBuilder enterIconsSpan = generateIcons(message);
		builder.append(enterIconsSpan);

		// 用户昵称
		SpannableString enterUserNameSpan = new SpannableString(message.getUserName());
		clickableSpan(enterUserNameSpan);
		builder.append(enterUserNameSpan);

		builder.append("” ");

		// 进入房间详情
		String enterMessage = message.getContent(String.class);
		builder.append(enterMessage);

		return builder;
	}

	// 管理员消息
	private SpannableStringBuilder makeManagerMessageSpanBuilder(NormalMessage message) {
		// Manager rows carry no icons; only the name is clickable.
		SpannableStringBuilder builder = new SpannableStringBuilder();

		// 用户昵称
		SpannableString manageUserNameSpan = new SpannableString(message.getUserName());
		clickableSpan(manageUserNameSpan);
		builder.append(manageUserNameSpan);

		// 空格
		builder.append(" ");

		// 管理员消息详情
		String manageMessage = message.getContent(String.class);
		builder.append(manageMessage);

		return builder;
	}

	// 守护消息
	private SpannableStringBuilder makeGuardMessageSpanBuilder(NormalMessage message) {
		SpannableStringBuilder builder = new SpannableStringBuilder();

		// 图标
		SpannableStringBuilder guardIconsSpan = generateIcons(message);
		builder.append(guardIconsSpan);

		// 守护昵称
		SpannableString guardUserNameSpan = new SpannableString(message.getUserName());
		clickableSpan(guardUserNameSpan);
		builder.append(guardUserNameSpan);

		// 空格
		builder.append(" ");

		// 守护消息详情
		String guardContent = message.getContent(String.class);
		builder.append(guardContent);

		return builder;
	}

	// 抢红包消息
	private SpannableStringBuilder makeRedPacketMessageSpanBuilder(NormalMessage message) {
		SpannableStringBuilder builder = new SpannableStringBuilder();

		// 图标
		SpannableStringBuilder packetIconsSpan = generateIcons(message);
		builder.append(packetIconsSpan);

		// 抢红包用户昵称
		SpannableString packetUserNameSpan = new SpannableString(message.getUserName());
		clickableSpan(packetUserNameSpan);
		builder.append(packetUserNameSpan);

		// 空格
		builder.append(" ");

		// 抢红包消息详情
		String packetContent = message.getContent(String.class);
		builder.append(packetContent);

		return builder;
	}

	/**
	 * 生成图标
	 * 
	 * @param message
	 * @return
	 */
	public SpannableStringBuilder generateIcons(NormalMessage message) {

		// 生成图标字符列表
		SpannableStringBuilder builder = new SpannableStringBuilder();

		/**
		 * <p>
		 * 官方账号没有前面几个图标
		 */
		if (!message.isOfficia()) {
			// 主播等级图标
			SpannableString anchorIconSpanStr = generateAnchorLevelIcon(message);
			builder.append(anchorIconSpanStr);

			// 用户等级图标
			SpannableString userIconSpanStr = generateUserLevelIcon(message);
			builder.append(userIconSpanStr);
		}

		// 勋章图标
		int type4IconCount = 0; // 4类型的icon最多只能显示2个
		String medalIds = message.getMedals();

		// An empty value or "0" means no medals; any other value must parse as a JSON array of
		// integers.
		if (!TextUtils.isEmpty(medalIds) && !medalIds.equals("0")) {

			try {
				JSONArray medalJsonArray = new JSONArray(medalIds);
				for (int i = 0; i < medalJsonArray.length(); i++) {
					int medalId = medalJsonArray.getInt(i);
					if (MedalsConfig.getInstance().getAllMedalType(medalId) == 4) { // 特殊的勋章
						if (type4IconCount < 2) { // 不能多于两个
							type4IconCount++;
						} else { // 4类的勋章,超过两个就不显示
							continue;
						}
					}
					SpannableString medalIconSpanStr = generateMedalById(medalId);
					builder.append(medalIconSpanStr);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return builder;
	}

	/**
	 * 生成主播等级Span
	 * 
	 * @return
	 */
	private SpannableString generateAnchorLevelIcon(NormalMessage message) {

		SpannableString string;
		String anchorLevel = message.getAnchorLevel();
		// Shown only for a non-empty, non-"0" level that LevelStatic maps to a bitmap; otherwise
		// the empty string adds nothing to the row.
		if (!TextUtils.isEmpty(anchorLevel) && !anchorLevel.equals("0") && LevelStatic.getInstance().getAnchorLevelById(anchorLevel) != null) {

			Bitmap levelBtm = LevelStatic.getInstance().getAnchorLevelById(anchorLevel);
			int btmWidth = levelBtm.getWidth();
			int btmHeight = levelBtm.getHeight();

			BitmapDrawable drawable = new BitmapDrawable(mTextView.getResources(), levelBtm);
			// The width keeps the bitmap's aspect ratio at ICON_HEIGHT; e.g. a 60x20 bitmap with
			// ICON_HEIGHT 36 px gives 60 * 36 / 20 = 108 px.
			int finalWidth = (int) (btmWidth * ((float) ICON_HEIGHT / (float) btmHeight));
			drawable.setBounds(0, 0, finalWidth, ICON_HEIGHT);

			ChatImageSpan imageSpan = new ChatImageSpan(drawable);
			string = new SpannableString(CONTENT_ANCHOR_LEVEL + " ");
			// The image span covers only the prefix characters, leaving the trailing space visible
			// as a gap before the next item.
			int endIndex = CONTENT_ANCHOR_LEVEL.length();
			string.setSpan(imageSpan, 0, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		} else {
			string = new SpannableString("");
		}

		return string;
	}

	/**
	 * 生成用户等级Span
	 * 
	 * @return
	 */
	private SpannableString generateUserLevelIcon(NormalMessage message) {

		SpannableString string;
		String userLevel = message.getUserLevel();
		// Same rules and scaling as the anchor icon, but driven by the user level.
		if (!TextUtils.isEmpty(userLevel) && !userLevel.equals("0") && LevelStatic.getInstance().getUserLevelById(userLevel) != null) {

			Bitmap levelBtm = LevelStatic.getInstance().getUserLevelById(userLevel);
			int btmWidth = levelBtm.getWidth();
			int btmHeight = levelBtm.getHeight();

			BitmapDrawable drawable = new BitmapDrawable(mTextView.getResources(), levelBtm);
			int finalWidth = (int) (btmWidth * ((float) ICON_HEIGHT / (float) btmHeight));
			drawable.setBounds(0, 0, finalWidth, ICON_HEIGHT);

			ChatImageSpan imageSpan = new ChatImageSpan(drawable);

			string = new SpannableString(CONTENT_USER_LEVEL + " ");
			int endIndex = CONTENT_USER_LEVEL.length();
			string.setSpan(imageSpan, 0, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		} else {
			string = new SpannableString("");
		}

		return string;
	}

	/**
	 * 生成勋章Span
	 * 
	 * @param medalId
	 * @return
	 */
	private SpannableString generateMedalById(int medalId) {

		SpannableString string = new SpannableString(CONTENT_MEDAL + " ");
		int endIndex = CONTENT_MEDAL.length();
		String medalUrl = MedalsConfig.getInstance().getAllMedalUrl(medalId);
		int medalType = MedalsConfig.getInstance().getAllMedalType(medalId);
		ChatImageSpan imageSpan;
		// Types 7 to 9 map to active stages 1 to 3 (type minus 6) and are drawn with that stage's
		// text beside the image; the fixed label is used when the dictionary returns no text.
		if (medalType == 7 || medalType == 8 || medalType == 9) { // 特殊勋章
			String text = ActiveStageDictionaryV2.getInstance().getActiveStage(medalType - 6);
			if (TextUtils.isEmpty(text)) {
				text = "普通";
			}
			imageSpan = generateSpecialMedalImageSpan(medalUrl, text);
		} else {
			imageSpan = generateMedalImageSpan(medalUrl);
		}

		string.setSpan(imageSpan, 0, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		return string;
	}

	/**
	 * 生成普通的勋章
	 * 
	 * @param medalUrl
	 * @return
	 */
	private ChatImageSpan generateMedalImageSpan(String medalUrl) {

		// 生成View
		ImageView ivMedal = new ImageView(mContext);
		// The default medal drawable is what gets rendered until a download replaces it; this
		// ImageView also serves as its own container.
		ivMedal.setImageResource(R.drawable.lf_medal_default_new);

		return generateNetworkImageSpan(ivMedal, ivMedal, medalUrl);
	}

	/**
	 * Unlike myClickableSpan, each instance keeps the id it was built with, so its tap result does
	 * not depend on later generateSpan calls.
	 */
	private class SecondClickableSpan extends ClickableSpan {
		private long uid;

		public SecondClickableSpan(long uid) {
			this.uid = uid;
		}

		@Override
		public void onClick(View widget) {
			// Reports uid even when it is 0; only a missing listener skips the tap.
			if (mListener != null) {
				MobclickAgent.onEvent(mContext, CONTENT_CLICK_USER_NAME);
				mListener.onClick(uid);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// 去掉下划线
			ds.setUnderlineText(false);
		}
	}

	/**
	 * 生成特殊的勋章
	 * 
	 * @param medalUrl
	 * @param text
	 * @return
	 */
	private ChatImageSpan generateSpecialMedalImageSpan(String medalUrl, String text) {

		// 生成View
		LinearLayout specialMedaiView = (LinearLayout) mInflater.inflate(R.layout.layout_active_medal, null);

		// The image view inside the layout is the load target, while the whole layout, image plus
		// stage text, is what gets rendered into the span.
		ImageView ivMedal = (ImageView) specialMedaiView.findViewById(R.id.user_active_medal);

		TextView tvText = (TextView) specialMedaiView.findViewById(R.id.user_active_name);
		tvText.setText(text);

		return generateNetworkImageSpan(specialMedaiView, ivMedal, medalUrl);
	}

	/**
	 * 尝试获取网络图片，如果有先返回，如果没有返回一张自定义的图片，用于占位
	 * 
	 * @param container
	 * @param imageView
	 * @param url
	 * @return
	 */
	private ChatImageSpan generateNetworkImageSpan(View container, ImageView imageView, String url) {
		ChatImageSpan imageSpan;

		// 准备展示的图片
		DisplayImageOptions options = LFImageLoaderTools.getInstance().getChatMedalOption();

		// 判断是否在内存中存在
		ImageViewAware imageViewAware = new ImageViewAware(imageView);
		// 获取屏幕的宽高
		DisplayMetrics displayMetrics = mTextView.getResources().getDisplayMetrics();
		// The screen size bounds the target size, so the memory-cache key built below matches the
		// key the loader uses for this ImageView and url.
		ImageSize maxTargetSize = new ImageSize(displayMetrics.widthPixels, displayMetrics.heightPixels);

		ImageSize targetSize = ImageSizeUtils.defineTargetSizeForView(imageViewAware, maxTargetSize);
		String memoryCacheKey = MemoryCacheUtils.generateKey(url, targetSize);
		Bitmap bmp = ImageLoader.getInstance().getMemoryCache().get(memoryCacheKey);

		// On a cache hit, displayImage is called before the container is rendered, so the span can
		// show the cached medal; on a miss, the placeholder is rendered now and the listener swaps
		// in the downloaded image later.
		if (bmp != null && !bmp.isRecycled()) {

			// 获取网络图片---------------------
			ImageLoader.getInstance().displayImage(url, imageView, options);
			// --------------------------------

			// 转换
			Bitmap bitmap = ImageUtils.convertViewToBitmap(container);
			int btmWidth = bitmap.getWidth();
			int btmHeight = bitmap.getHeight();

			BitmapDrawable drawable = new BitmapDrawable(mTextView.getResources(), bitmap);
			int finalWidth = (int) (btmWidth * ((float) ICON_HEIGHT / (float) btmHeight));
			drawable.setBounds(0, 0, finalWidth, ICON_HEIGHT);

			imageSpan = new ChatImageSpan(drawable);

		} else {

			// 转换
			Bitmap bitmap = ImageUtils.convertViewToBitmap(container);
			int btmWidth = bitmap.getWidth();
			int btmHeight = bitmap.getHeight();

			BitmapDrawable drawable = new BitmapDrawable(mTextView.getResources(), bitmap);
			int finalWidth = (int) (btmWidth * ((float) ICON_HEIGHT / (float) btmHeight));
			drawable.setBounds(0, 0, finalWidth, ICON_HEIGHT);

			imageSpan = new ChatImageSpan(drawable);

			// 获取网络图片---------------------
			MyImageLoadingListener myImageLoadingListener = new MyImageLoadingListener(mTextView, imageSpan, container);
			ImageLoader.getInstance().displayImage(url, imageView, options, myImageLoadingListener);
			// --------------------------------

		}

		return imageSpan;
	}

	/**
	 * Holds the TextView and span weakly, so a pending load does not keep them alive. The inflated
	 * view is also held strongly, so the load is not cancelled. If any is gone when loading ends,
	 * the update is skipped.
	 */
	private static class MyImageLoadingListener extends SimpleImageLoadingListener {

		private WeakReference<TextView> mTextViewRef;
		private WeakReference<ChatImageSpan> mImageSpanRef;
		private WeakReference<View> mContainerRef;
		private View mContainer;

		public MyImageLoadingListener(TextView textView, ChatImageSpan imageSpan, View container) {
			if (textView != null && imageSpan != null && container != null) {
				mTextViewRef = new WeakReference<>(textView);
				mImageSpanRef = new WeakReference<>(imageSpan);
				mContainerRef = new WeakReference<>(container);
				mContainer = container;
			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			// If any reference has been cleared, or the image is null, the update is skipped.
			TextView textView = mTextViewRef.get();
			ChatImageSpan imageSpan = mImageSpanRef.get();
			View container = mContainerRef.get();
			if (textView == null || imageSpan == null || container == null || loadedImage == null) {
				return;
			}

			// By now the container holds the downloaded image, so rendering it again and resetting
			// the span's drawable updates the icon in place, scaled to ICON_HEIGHT like the
			// placeholder.
			Bitmap bitmap = ImageUtils.convertViewToBitmap(container);
			int btmWidth = bitmap.getWidth();
			int btmHeight = bitmap.getHeight();
			int finalWidth = (int) (btmWidth * ((float) ICON_HEIGHT / (float) btmHeight));
			imageSpan.resetDrawable(finalWidth, ICON_HEIGHT, bitmap);

			// 重新绘制显示
			textView.invalidate();

		}

	}

}
