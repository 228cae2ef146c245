/*
 * Feeds a ListView with mixed feed rows: picture posts, anchor mood posts, a sign-in block, a list
 * of failed sends with resend buttons, a deletable notice, live-anchor cards and replay cards.
 * getItemViewType maps each item's type code to a view type, getView inflates that layout once and
 * keeps its holder as the row tag, and the holder currently being bound is parked in an adapter
 * field so the bind helpers can reach it. The update methods later patch rows that are on screen
 * by matching button tags against an item's unique key. Sponsoring is a touch state machine:
 * ACTION_DOWN starts a worker thread that marks a long press after 500 ms and posts messages to a
 * handler, and ACTION_UP settles the count against the coin balance before submitting.
 */
package com.youku.crazytogether.app.modules.ugc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.utils.ChatRoomNavigator;
import com.youku.crazytogether.app.components.utils.GuideManager;
import com.youku.crazytogether.app.components.utils.NetworkUtil;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.DynamicEvents;
import com.youku.crazytogether.app.modules.lobby.model.UserAttentionLiveData;
import com.youku.crazytogether.app.modules.replay.utils.DurationFormatUtil;
import com.youku.crazytogether.app.modules.ugc.activity.SponsorGuideActivity;
import com.youku.crazytogether.app.modules.ugc.animation.OneFrameAnimationView;
import com.youku.crazytogether.app.modules.ugc.animation.SponsorAnimationSurfaceView;
import com.youku.crazytogether.app.modules.ugc.model.BaseFansWallInfo;
import com.youku.crazytogether.app.modules.ugc.model.CommentInfo;
import com.youku.crazytogether.app.modules.ugc.model.FansWallGraphicObject;
import com.youku.crazytogether.app.modules.ugc.model.FansWallSignInObject;
import com.youku.crazytogether.app.modules.ugc.model.MoodInfo;
import com.youku.crazytogether.app.modules.ugc.model.PictureInfo;
import com.youku.crazytogether.app.modules.ugc.model.SendFailedFansWallInfo;
import com.youku.crazytogether.app.modules.ugc.model.Sponsor;
import com.youku.crazytogether.app.modules.ugc.mood.MoodIconProvider;
import com.youku.crazytogether.app.modules.ugc.utils.AccessRightAndRoleUtilNew;
import com.youku.crazytogether.app.modules.ugc.utils.ContentLongClickListener;
import com.youku.crazytogether.app.modules.ugc.utils.RoleIconUtil;
import com.youku.crazytogether.app.modules.ugc.utils.SponsorHelper;
import com.youku.crazytogether.app.modules.ugc.utils.SponsorUtils;
import com.youku.crazytogether.app.modules.ugc.utils.TimeFormatUtil;
import com.youku.crazytogether.app.modules.ugc.utils.UserRoleHolder;
import com.youku.crazytogether.app.modules.ugc.widgets.CustomDynamicAttentionCommentLayout;
import com.youku.crazytogether.app.modules.ugc.widgets.CustomEllipsizeTextView;
import com.youku.crazytogether.app.modules.ugc.widgets.CustomFanWallBtn;
import com.youku.crazytogether.app.modules.ugc.widgets.CustomMultiPicDisplayLayout;
import com.youku.crazytogether.app.modules.ugc.widgets.CustomSelectorImageView;
import com.youku.crazytogether.app.modules.ugc.widgets.FansWallSignLayout_v2;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.core.account.AccountManager;
import com.youku.laifeng.libcuteroom.model.data.BadgeManager;
import com.youku.laifeng.libcuteroom.model.data.EmojiCodeParser;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.libcuteroom.utils.EmojiSpanUtil;
import com.youku.laifeng.sword.common.LocationTextUtil;
import com.youku.laifeng.sword.utils.NumberUtils;
import com.youku.laifeng.sword.utils.ObjectUtils;
import com.youku.laifeng.sword.utils.ViewHelper;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.networkevent.NetworkStateUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

public class RoomDynamicAdapterNew extends BaseAdapter{
	
	Context context = null;
	private ListView listView = null;
	/**
	 * Used as both the anchor photo and the publisher photo on mood rows; when it is empty, those
	 * images keep whatever they showed before.
	 */
	private String avatarUrl = "";
	/**
	 * Pushed to the sign-in layout, together with anchorName, on every bind of a view-type-2 row.
	 */
	private String anchorId = "";
	String roomId = "";

	private LayoutInflater inflater;
	List<BaseFansWallInfo> items;
	FrameLayout animationContainer = null;
	SponsorAnimationSurfaceView sponsorAnimationView = null;
	SponsorHelper sponsorHelper = null;
	private String anchorName;
	int spareCounter = 0;
	/**
	 * Each holder field points at the holder of the row that getView handled most recently.
	 * bindSentItem and bindFailedItem read attentionHolder, so they are only meaningful while
	 * getView is binding a view-type-1 row.
	 */
	AttentionHolder attentionHolder = null;
	MoodHolder moodHolder = null;
	SignHolder signHolder = null;
	ResendHolder failedHolder = null;
	NoticeHolder noticeHolder = null;
	AttentionLiveViewHolder attentionLiveHolder = null;
	AttentionReplayViewHolder replayHolder = null;
	
	/**
	 * These flags are shared between the UI thread and the sponsor worker thread, hence volatile.
	 * isTouching is set on a valid ACTION_DOWN and cleared on UP or CANCEL; touchDownTime is the
	 * elapsedRealtime of the press; isLongPressed turns true once the press lasts over 500 ms.
	 */
	private volatile boolean isTouching = false;
	private volatile long touchDownTime = 0L;
	private volatile boolean isLongPressed = false;
	/**
	 * Both flags must stay true for the worker loop to keep running; every valid ACTION_DOWN sets
	 * them to true again.
	 */
	volatile boolean sponsorLongClickEnabled = true;
	volatile boolean sponsorLoopActive = true;
	private Thread sponsorThread = null;
	/**
	 * Number of sponsor units for the current press; it is set back to 1 at the end of every
	 * ACTION_UP that gets past the prompt branch and every ACTION_CANCEL.
	 */
	int sponsorNumber = 1;
	/**
	 * The worker thread reports to this handler with message code 254 and the item as the message
	 * object.
	 */
	Handler handler = new SponsorMessageHandler(this);
	/**
	 * Guards playSponsorAnimation so that a second animation view is not added while one is marked
	 * active; it is cleared by the cancel path and by a long press that ends with long-click
	 * disabled.
	 */
	boolean isAnimating = false;
	
	/**
	 * The list reference is stored as given, not copied, so the caller's changes become visible
	 * once the ListView asks again after notifyDataSetChanged. The sponsor list load is started
	 * here, before any row can be touched.
	 */
	public RoomDynamicAdapterNew(Context context, ListView listView, List<BaseFansWallInfo> items, String avatarUrl, String anchorId,
			String anchorName, String roomId, FrameLayout animationContainer) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.listView = listView;
		this.items = items;
		this.animationContainer = animationContainer;
		this.avatarUrl = avatarUrl;
		this.anchorId = anchorId;
		this.anchorName = anchorName;
		this.roomId = roomId;
		sponsorHelper = new SponsorHelper(this.context);
		sponsorHelper.loadSponsorList();
	}
	
	 
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot rather than the item when the
		// list changes.
		return position;
	}
	
	/**
	 * Maps item type codes to view types: 1→1, 11→2, 4→3, 5→4, 7→5, 0→7, 14→8, and any other code
	 * to 6. getView has no layout or bind branch for 6.
	 */
	@Override
	public int getItemViewType(int position) {
		switch (items.get(position).getType()) {
		case 1: 
			return 1;
		case 11: 
			return 2;
		case 4: 
			return 3;
		case 5: 
			return 4;
		case 7: 
			return 5;
		case 0: 
			return 7;
		case 14: 
			return 8;
		default: 
			return 6;
		}
	}

	/**
	 * ListView needs every view type in the range 0 to count-1; 9 covers the largest value, 8,
	 * returned above.
	 */
	@Override
	public int getViewTypeCount() {
		return 9;
	}

	/**
	 * A null convertView means a fresh row: the type's layout is inflated, a holder is built and
	 * stored as the tag. Otherwise the tag of the recycled row already holds a holder of the same
	 * kind, because ListView only recycles within one view type. The third switch then fills that
	 * holder from the item at this index.
	 */
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		View v = convertView;
		if (null == v) {
			switch (getItemViewType(index)) {
			case 1:
				attentionHolder = new AttentionHolder();
				// The layout is inflated without a parent, so its root layout_ parameters are not
				// applied. The live and replay branches pass parent with attachToRoot false, so
				// their root parameters are kept.
				v = inflater.inflate(R.layout.dynamic_attentation_listview_item_new, null);
				attentionHolder.firstDivider = v.findViewById(R.id.attentionFirstDiver);
				attentionHolder.publisherPhoto = (ImageView)v.findViewById(R.id.dynamic_publisher_photo_iv);
				attentionHolder.publisherLevel = (ImageView)v.findViewById(R.id.dynamic_publisher_level_iv);
				attentionHolder.publisherName = (TextView)v.findViewById(R.id.dynamic_publisher_name_tv);
				attentionHolder.publisherTime = (TextView)v.findViewById(R.id.dynamic_publisher_time_tv);
				attentionHolder.pictureLayout = (CustomMultiPicDisplayLayout)v.findViewById(R.id.dynamic_custom_gridLayout);
				attentionHolder.contentText = (CustomEllipsizeTextView)v.findViewById(R.id.dynamic_ellipsize_tv);
				attentionHolder.commentLayout = (CustomDynamicAttentionCommentLayout)v.findViewById(R.id.dynamic_comment_layout);
				attentionHolder.sponsorBtn = (CustomFanWallBtn)v.findViewById(R.id.dynamic_sponsor_btn);
				attentionHolder.loveBtn = (CustomFanWallBtn)v.findViewById(R.id.dynamic_love_btn);
				attentionHolder.commentBtn = (CustomFanWallBtn)v.findViewById(R.id.dynamic_comment_btn);
				attentionHolder.watchMoreText = (TextView)v.findViewById(R.id.dynamic_watch_more_tv);
				attentionHolder.sponsorLayout = (LinearLayout)v.findViewById(R.id.dynamic_sponsor_layout);
				attentionHolder.sponsorNumText = (TextView)v.findViewById(R.id.dynamic_sponsor_num_tv);
				attentionHolder.sponsorListText = (TextView)v.findViewById(R.id.dynamic_sponsor_list_tv);
				attentionHolder.sponsorDivider = v.findViewById(R.id.dynamic_sponsor_diver);
				attentionHolder.buttonParent = (LinearLayout)v.findViewById(R.id.item_btn_parent);
				attentionHolder.anchorLayout = (RelativeLayout)v.findViewById(R.id.dynamic_attention_anchor_layout);
				attentionHolder.anchorLayout.setBackgroundDrawable(null);
				attentionHolder.dynamicParent = (LinearLayout) v.findViewById(R.id.dynamicParent);
				attentionHolder.optionMoreBtn = (ImageView) v.findViewById(R.id.option_more_iv);
				v.setTag(attentionHolder);
				break;
			case 2: 
				signHolder = new SignHolder();
				v = inflater.inflate(R.layout.fan_wall_sign_layout_root, null);
				signHolder.signLayout = (FansWallSignLayout_v2)v.findViewById(R.id.layout_id);
				v.setTag(signHolder);
				break;
			case 3: 
				moodHolder = new MoodHolder();
				v = inflater.inflate(R.layout.fans_wall_ancher_mood_item_v2, null);
				
				moodHolder.firstDivider = (View) v.findViewById(R.id.attentionFirstDiver);
				moodHolder.publisherTime = (TextView) v.findViewById(R.id.dynamic_publisher_time_tv);
				moodHolder.publisherLevel = (ImageView) v.findViewById(R.id.dynamic_publisher_level_iv);
				moodHolder.publisherName = (TextView) v.findViewById(R.id.dynamic_publisher_name_tv);
				moodHolder.moodContent = (TextView) v.findViewById(R.id.mood_content_tv);
				moodHolder.publisherPhoto = (ImageView) v.findViewById(R.id.dynamic_publisher_photo_iv);
				moodHolder.commentLayout = (CustomDynamicAttentionCommentLayout)v.findViewById(R.id.dynamic_comment_layout);
				moodHolder.commentBtn = (CustomFanWallBtn)v.findViewById(R.id.dynamic_comment_btn);
				moodHolder.sponsorBtn = (CustomFanWallBtn)v.findViewById(R.id.dynamic_sponsor_btn);
				moodHolder.loveBtn = (CustomFanWallBtn)v.findViewById(R.id.dynamic_love_btn);
				moodHolder.anchorPhoto = (ImageView) v.findViewById(R.id.ancher_photos);
				moodHolder.moodIcon = (ImageView) v.findViewById(R.id.ancher_mood);
				moodHolder.rootLayout = (RelativeLayout) v.findViewById(R.id.root__mood_id);
				moodHolder.watchMoreText = (TextView)v.findViewById(R.id.dynamic_watch_more_tv);
				moodHolder.sponsorLayout = (LinearLayout)v.findViewById(R.id.dynamic_sponsor_layout);
				moodHolder.sponsorNumText = (TextView)v.findViewById(R.id.dynamic_sponsor_num_tv);
				moodHolder.sponsorListText = (TextView)v.findViewById(R.id.dynamic_sponsor_list_tv);
				moodHolder.sponsorDivider = v.findViewById(R.id.dynamic_sponsor_diver);
				moodHolder.anchorLayout = (RelativeLayout)v.findViewById(R.id.dynamic_attention_anchor_layout);
				moodHolder.optionMoreBtn = (ImageView)v.findViewById(R.id.option_more_iv);
				moodHolder.anchorLayout.setBackgroundDrawable(null);
				v.setTag(moodHolder);
				break;
			case 4: 
				failedHolder = new ResendHolder();
				v = inflater.inflate(R.layout.view_dynamic_publish_failed_notice, null);
				failedHolder.resendButton = (TextView)v.findViewById(R.id.resend_button);
				failedHolder.resendLayout = (LinearLayout)v.findViewById(R.id.resend_layout);
				v.setTag(failedHolder);
				break;
			case 5: 
				noticeHolder = new NoticeHolder();
				v = inflater.inflate(R.layout.view_dynamic_actor_notice, null);
				noticeHolder.deleteButton = (LinearLayout) v.findViewById(R.id.public_notic_content_delbtn);
				noticeHolder.contentText = (TextView)v.findViewById(R.id.public_notic_content_tv);
				v.setTag(noticeHolder);
				break;
			case 7:     // 正在直播view
				// No findViewById calls here: the holder constructor fills its @Bind fields
				// through ButterKnife.
				v = inflater.inflate(R.layout.lf_adapter_item_attention_live, parent, false);
				attentionLiveHolder = new AttentionLiveViewHolder(v);
				v.setTag(attentionLiveHolder);
				break;
			case 8: 
				v = inflater.inflate(R.layout.lf_adapter_item_attention_replay, parent, false);
				replayHolder = new AttentionReplayViewHolder(v);
				v.setTag(replayHolder);
				break;
			default:
				break;
			}
		} else {
			switch (getItemViewType(index)) {
			case 1: 
				attentionHolder = (AttentionHolder)v.getTag();
				break;
			case 2: 
				signHolder = (SignHolder)v.getTag();
				break;
			case 3: 
				moodHolder = (MoodHolder)v.getTag();
				break;
			case 4: 
				failedHolder = (ResendHolder)v.getTag();
				break;
			case 5: 
				noticeHolder = (NoticeHolder)v.getTag();
				break;
			case 7: 
				attentionLiveHolder = (AttentionLiveViewHolder) v.getTag();
				break;
			case 8: 
				replayHolder = (AttentionReplayViewHolder) v.getTag();
				break;
			default:
				break;
			}
		}
		
		// 获取数据
		switch (getItemViewType(index)) {
		case 1:
			if (index == 0) { // 关注区域第一个item顶部的分割线
				attentionHolder.firstDivider.setVisibility(View.VISIBLE);
			} else {
				attentionHolder.firstDivider.setVisibility(View.GONE);
			}
			final FansWallGraphicObject item = (FansWallGraphicObject)getItem(index);
			if (null != item) {
				String key = item.getUniqueKey();
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) attentionHolder.publisherName.getLayoutParams();
				// A send state of 1 takes the failure layout; every other value, 0 included, is
				// bound as a sent post. lp is the publisher name's own layout params object, which
				// bindFailedItem edits in place.
				int sendState = item.sendIsSuccess();
				if (sendState != 1) { // 正常
					bindSentItem(item, lp, key);
				} else {
					bindFailedItem(item, lp, key);
				}
				
				// The key tags on the name and on the button row are set after either bind path,
				// so both kinds of row carry their item's key.
				attentionHolder.publisherName.setTag(key);
				attentionHolder.buttonParent.setTag(key);
				
				final String content = item.getContent();
				
				if (TextUtils.isEmpty(content)) {
					attentionHolder.contentText.setVisibility(View.GONE);
				} else {
					attentionHolder.contentText.setVisibility(View.VISIBLE);
					attentionHolder.contentText.setSayTextView(content);
					attentionHolder.contentText.setShowContentListener(new ContentExpandListener(this, item));
				}
				
				attentionHolder.contentText.setOnLongClickListener(new ContentLongClickListener(context, item, true));
				// The whole action area highlights together on touch. The listener returns false,
				// so clicks still reach the buttons.
				attentionHolder.dynamicParent.setOnTouchListener(new ButtonsTouchListener(attentionHolder.loveBtn, attentionHolder.commentBtn, 
						attentionHolder.sponsorBtn, attentionHolder.dynamicParent));
				List<PictureInfo> pictures = item.pictureInfos;
				attentionHolder.pictureLayout.setPictures(pictures);
				if (item.liked) {
					attentionHolder.loveBtn.setImageDrawable(R.drawable.fans_love_on);
				} else {
					attentionHolder.loveBtn.setImageDrawable(R.drawable.fans_love_normal);
				}
				
				final int likeCount = item.ln;
				// A zero or negative count shows the plain like label instead of a number.
				if (likeCount > 0) {
					attentionHolder.loveBtn.setHintText(NumberUtils.formatNumber(String.valueOf(likeCount)));
				} else {
					attentionHolder.loveBtn.setHintText(context.getString(R.string.fans_wall_like));
				}
				// updateLikeCount matches this tag against a key to find the row to refresh.
				attentionHolder.loveBtn.setTag(R.id.dynamic_love_btn, key);
				attentionHolder.loveBtn.setEnabled(true);
				attentionHolder.loveBtn.setOnClickListener(new LoveClickListener(this, item));
				attentionHolder.commentBtn.setTag(R.id.dynamic_comment_btn, key);
				final List<CommentInfo> comments = item.commentInfos;
				final int commentCount = item.cn;
				
				attentionHolder.commentLayout.setCommentType(3);
				attentionHolder.commentLayout.setComments(comments, item);
				if (commentCount > 0) {
					attentionHolder.commentBtn.setHintText(String.valueOf(commentCount));
					attentionHolder.commentLayout.setVisibility(View.VISIBLE);
					// More than UI_show_cn comments shows the more link with the count formatted
					// by NumberUtils. For example, cn 12 with UI_show_cn 3 shows the link, while
					// cn 3 hides it.
					if (commentCount > item.UI_show_cn) {
						attentionHolder.watchMoreText.setVisibility(View.VISIBLE);
						attentionHolder.watchMoreText.setOnClickListener(new WatchMoreClickListener(this, item));
						attentionHolder.watchMoreText.setText(String.format(context.getString(R.string.fans_wall_more_comment), 
								NumberUtils.formatNumber(String.valueOf(commentCount))));
					} else {
						attentionHolder.watchMoreText.setVisibility(View.GONE);
					}
				} else {
					attentionHolder.commentBtn.setHintText(context.getString(R.string.fans_wall_comment));
					attentionHolder.commentLayout.setVisibility(View.GONE);
					attentionHolder.watchMoreText.setVisibility(View.GONE);
				}

				attentionHolder.commentBtn.setOnClickListener(new CommentClickListener(this, commentCount, item));
				// The option button is hidden on every bind; its listener is still replaced so it
				// refers to this row's item.
				ViewUtils.setVisible(false, attentionHolder.optionMoreBtn);
				attentionHolder.optionMoreBtn.setOnClickListener(new ContentLongClickListener(context, item));
				// The row's click listener is rebound on each call, because a recycled row still
				// holds the listener of its previous item.
				v.setOnClickListener(new ItemClickListener(this, item));
			}
			break;
		case 2:
			// The anchor id and name are pushed into the sign-in layout on every bind, ahead of
			// the item itself.
			signHolder.signLayout.setAnchorId(anchorId);
			signHolder.signLayout.setAnchorName(anchorName);
			signHolder.signLayout.bind((FansWallSignInObject)getItem(index));
			break;
		case 3:
			if (index == 0) { // 主播动态区域第一个item顶部的分割线
				moodHolder.firstDivider.setVisibility(View.VISIBLE);
			} else {
				moodHolder.firstDivider.setVisibility(View.GONE);
			}
			final FansWallGraphicObject itemMood = (FansWallGraphicObject)getItem(index);
			
			if (null != itemMood) {
				moodHolder.publisherTime.setText(TimeFormatUtil.formatTime(itemMood.getTime()));
				final MoodInfo moodInfo = itemMood.moodInfo;
				final List<CommentInfo> comments = itemMood.commentInfos;
				final int commentCount = itemMood.cn;
				
				moodHolder.commentLayout.setCommentType(3);
				moodHolder.commentLayout.setComments(comments, itemMood);
				if (commentCount > 0) {
					moodHolder.commentBtn.setHintText(String.valueOf(commentCount));
					moodHolder.commentLayout.setVisibility(View.VISIBLE);
					if (commentCount > itemMood.UI_show_cn) {
						moodHolder.watchMoreText.setVisibility(View.VISIBLE);
						moodHolder.watchMoreText.setOnClickListener(new MoodWatchMoreListener(this, itemMood));
						moodHolder.watchMoreText.setText(String.format(context.getString(R.string.fans_wall_more_comment), 
								NumberUtils.formatNumber(String.valueOf(commentCount))));
					} else {
						moodHolder.watchMoreText.setVisibility(View.GONE);
					}
				} else {
					moodHolder.commentBtn.setHintText(context.getString(R.string.fans_wall_comment));
					moodHolder.commentLayout.setVisibility(View.GONE);
					moodHolder.watchMoreText.setVisibility(View.GONE);
				}

				if (itemMood.liked) {
					moodHolder.loveBtn.setImageDrawable(R.drawable.fans_love_on);
				} else {
					moodHolder.loveBtn.setImageDrawable(R.drawable.fans_love_normal);
				}
				
				final int likeCount = itemMood.ln;
				
				if (likeCount > 0) {
					moodHolder.loveBtn.setHintText(NumberUtils.formatNumber(String.valueOf(likeCount)));
				} else {
					moodHolder.loveBtn.setHintText(context.getString(R.string.fans_wall_like));
				}
				String nickname = itemMood.nn;
				moodHolder.publisherName.setText(nickname);
				
				int role = itemMood.role;
				String badgeId = itemMood.al;
				// Users matching ROLE_FLAG get a badge bitmap from BadgeManager when al parses to
				// a positive number and a bitmap is found. Everyone else gets the role icon, with
				// -1 meaning none. Every miss clears the image, so a recycled row does not keep
				// the previous badge.
				if (RoleIconUtil.matchRole(role, RoleIconUtil.ROLE_FLAG)) {
					if (ObjectUtils.toInteger(badgeId, 0) > 0) {
						
						Bitmap bm = BadgeManager.getInstance().getBadgeBitmap(String.valueOf(badgeId));
						// isNull is true when a bitmap was found.
						boolean isNull = bm != null;
						if (isNull) {
							moodHolder.publisherLevel.setImageBitmap(bm);
						} else {
							moodHolder.publisherLevel.setImageDrawable(null);
						}
					} else {
						moodHolder.publisherLevel.setImageDrawable(null);
					}
				} else {
					int mRoleIconResById = RoleIconUtil.getRoleIconRes(role);
					if (mRoleIconResById == -1) {
						moodHolder.publisherLevel.setImageDrawable(null);
					} else {
						moodHolder.publisherLevel.setImageResource(mRoleIconResById);
					}
					
				}
				
				moodHolder.loveBtn.setTag(R.id.dynamic_love_btn, itemMood.getUniqueKey());
				moodHolder.loveBtn.setEnabled(true);
				moodHolder.loveBtn.setOnClickListener(new MoodLoveClickListener(this, itemMood));
				moodHolder.commentBtn.setOnClickListener(new MoodCommentClickListener(this, commentCount, itemMood));
				moodHolder.commentLayout.setTag(itemMood.getUniqueKey());
				moodHolder.commentBtn.setTag(R.id.dynamic_comment_btn, itemMood.getUniqueKey());
				
				if (!TextUtils.isEmpty(avatarUrl)) {
					
					ImageLoader.getInstance().displayImage(avatarUrl, moodHolder.anchorPhoto, 
							LiveBaseApplication.getOptions().getAvatarOptions());
					ImageLoader.getInstance().displayImage(avatarUrl, moodHolder.publisherPhoto, 
							LiveBaseApplication.getOptions().getAvatarOptions());
				}
				
				if (moodInfo != null) {
					// Web URLs in the mood text are turned into links.
					moodHolder.moodContent.setAutoLinkMask(Linkify.WEB_URLS);
					String content = moodInfo.desc;
					if (TextUtils.isEmpty(content)) {
						moodHolder.moodContent.setText("");
					} else {
						// Emoji codes are parsed first. Tokens matching the pattern — f or g
						// followed by 000–099 or 100–107, such as f012 or g107 but not f108 — are
						// then turned into image spans.
						content = EmojiCodeParser.getInstance().parse(content);
						String patternStr = "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]";
						SpannableString diyEmo = EmojiSpanUtil.addEmojiSpans(content, patternStr, null);
						moodHolder.moodContent.setText(diyEmo);
					}
					// The icon is cleared first, so a recycled row loses its old icon when the
					// mood id has no entry or no drawable.
					moodHolder.moodIcon.setImageDrawable(null);
					MoodIconData.MoodItem moodItem = MoodIconProvider.getMoodItem(moodInfo.moodId);
					if (moodItem != null) {
						// The icon is looked up by name among the app's drawables; getIdentifier
						// returns 0 when the name is absent, which the resId > 0 check skips.
						int resId = context.getResources().getIdentifier(moodItem.iconName, "drawable", context.getPackageName());
						if (resId > 0) {
							moodHolder.moodIcon.setImageDrawable(context.getResources().getDrawable(resId));
						}
					}
				} else {
					moodHolder.moodContent.setText("");
				}
				
				String feedId = itemMood.getFeedId();
				// Sponsoring is offered only when the item has a feed id; without one, the button,
				// its divider and the sponsor summary are all hidden.
				if (!TextUtils.isEmpty(feedId)) {
					ViewHelper.setHidden(moodHolder.sponsorBtn, false);
					ViewHelper.setHidden(moodHolder.sponsorDivider, false);
					int number = itemMood.spNum;
					if (number > 0) {
						moodHolder.sponsorBtn.setHintText(NumberUtils.formatNumber(String.valueOf(number)));
						ViewHelper.setHidden(moodHolder.sponsorLayout, false);
						moodHolder.sponsorNumText.setText(SponsorUtils.formatSponsorCount(number, context));
						SponsorUtils.showSponsorList(moodHolder.sponsorListText, itemMood.sponsorList, context);
					} else {
						ViewHelper.setHidden(moodHolder.sponsorLayout, true);
						moodHolder.sponsorBtn.setHintText(context.getString(R.string.fans_wall_sponsor));
					}
					moodHolder.sponsorBtn.setTag(R.id.dynamic_sponsor_btn, itemMood.getUniqueKey());
					// Sponsor presses are handled through touch events rather than clicks;
					// SponsorTouchListener tells a short press from a long one.
					moodHolder.sponsorBtn.setOnTouchListener(new SponsorTouchListener(itemMood));
				} else {
					ViewHelper.setHidden(moodHolder.sponsorBtn, true);
					ViewHelper.setHidden(moodHolder.sponsorDivider, true);
					ViewHelper.setHidden(moodHolder.sponsorLayout, true);
				}
				v.setOnClickListener(new MoodItemClickListener(this, itemMood));
				
				ViewUtils.setVisible(false, moodHolder.optionMoreBtn);
				moodHolder.optionMoreBtn.setOnClickListener(new ContentLongClickListener(context, itemMood));
			}
			break;
		case 4:
			SendFailedFansWallInfo failedItem = (SendFailedFansWallInfo)getItem(index);
			// One text button per failed item is added after the layout is cleared, so a recycled
			// row never keeps the previous buttons. Each button carries its item's key as its tag
			// for ResendClickListener, and every button after the first gets an 8dp top margin.
			int itemCount = failedItem.failedItems.size();
			
			if (itemCount > 0) {
				ViewHelper.setHidden(failedHolder.resendLayout, false);
				failedHolder.resendLayout.removeAllViews();
				for (int i = 0; i < itemCount; i++) {
					SendFailedFansWallInfo.FailedItem item1 = failedItem.failedItems.get(i);
					final TextView textView = new TextView(context);
					textView.setBackgroundResource(R.drawable.background_dynamic_public_failed_button);
					textView.setPadding(DensityUtils.dipToPx(14), DensityUtils.dipToPx(8), 
							DensityUtils.dipToPx(14), DensityUtils.dipToPx(8));
					textView.setText("内容发送失败");
					textView.setClickable(true);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
					textView.setTextColor(context.getResources().getColor(R.color.color_828282));
					textView.setTag(item1.key);
					textView.setOnClickListener(new ResendClickListener(this));
					LinearLayout.LayoutParams lp = null;
					if (i != 0) {
						lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						lp.topMargin = DensityUtils.dipToPx(8);
					} else {
						lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					}
					failedHolder.resendLayout.addView(textView, lp);
				}
			} else {
				ViewHelper.setHidden(failedHolder.resendLayout, true);
			}
			break;
		case 5:
			FansWallGraphicObject noticeItem = (FansWallGraphicObject)getItem(index);
			String content = noticeItem.getContent();
			noticeHolder.contentText.setText(content);
			noticeHolder.deleteButton.setOnClickListener(new NoticeDeleteListener(this, noticeItem));
			break;
		case 7:         // 直播view中控件填充内容
			if (index == 0) {
				attentionLiveHolder.mAttentionLiveFirstDivider.setVisibility(View.VISIBLE); // 第一个item上面的分割线
			} else {
				attentionLiveHolder.mAttentionLiveFirstDivider.setVisibility(View.GONE);
			}
			final UserAttentionLiveData attentionLive = (UserAttentionLiveData) getItem(index);
			// The living label is hidden unless showing is true.
			ViewHelper.setHidden(attentionLiveHolder.mImageviewLabelLiving, !attentionLive.showing);
			attentionLiveHolder.mTextAnchorName.setText(attentionLive.nn);
			String location = LocationTextUtil.getLocationText(attentionLive.city);
			attentionLiveHolder.mTextAnchorLocation.setText(location);
			String link = attentionLive.link;
			// The last character of link is read as a number, and the online count is shown only
			// when it equals 3. For example, a link ending in 3 with online 120 shows 在线120人.
			int linkLast = link.length();
			String substring = link.substring(linkLast-1, linkLast);
			Integer isTaped = Integer.valueOf(substring);
			if (isTaped == 3) {
				ViewUtils.setVisible(true, attentionLiveHolder.mAnchorLiveNumber);
				attentionLiveHolder.mAnchorLiveNumber.setText("在线"+attentionLive.online+"人");
			} else {
				ViewUtils.setVisible(false, attentionLiveHolder.mAnchorLiveNumber);
			}
			String liveTitle = attentionLive.bt;
			boolean hasValue = !TextUtils.isEmpty(liveTitle);
			// A non-empty title turns on the cover's shadow and shows the title; an empty one
			// turns the shadow off and hides the title view.
			if (hasValue) {
				attentionLiveHolder.mImageviewAnchorBigPic.setShadowFlag(true);
			} else {
				attentionLiveHolder.mImageviewAnchorBigPic.setShadowFlag(false);
			}
			ViewHelper.setHidden(attentionLiveHolder.mTextAnchorLiveTitle, !hasValue);   // 直播title是否显示
			if (hasValue) {
				attentionLiveHolder.mTextAnchorLiveTitle.setText(liveTitle);
			}
			String coverImageUrl = "";
			String bcl = attentionLive.bcl;
			// bcl is used as the cover, falling back to nfurl when bcl is empty.
			if (TextUtils.isEmpty(bcl)) {
				coverImageUrl = attentionLive.nfurl;
			} else {
				coverImageUrl = attentionLive.bcl;
			}
				try {
					// Images are loaded only when the cover has no tag yet or its tagged URL
					// differs, so binding the same card again skips the loads. The anchor photo
					// load sits in the same branch, so it only reloads when the cover URL changes.
					if (attentionLiveHolder.mImageviewAnchorBigPic.getTag() == null || 
							(coverImageUrl != null && !coverImageUrl.equals(attentionLiveHolder.mImageviewAnchorBigPic.getTag()))) {
						attentionLiveHolder.mImageviewAnchorBigPic.setTag(coverImageUrl);
						ImageLoader.getInstance().displayImage(coverImageUrl, attentionLiveHolder.mImageviewAnchorBigPic,
								LiveBaseApplication.getOptions().getBigPicOptions(), null);
						ImageLoader.getInstance().displayImage(attentionLive.furl, attentionLiveHolder.mImageViewAnchorId,
								LiveBaseApplication.getOptions().getAnchorIdOptions(), null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				attentionLiveHolder.mLayoutAchorInfoParent.setOnClickListener(new LiveEnterClickListener(this, attentionLive));
			break;
		case 8: // 直播回放控件填充内容的部分
			if (index == 0) {
				replayHolder.mAttentionReplayFirstItemDivider.setVisibility(View.VISIBLE);
			} else {
				replayHolder.mAttentionReplayFirstItemDivider.setVisibility(View.GONE);
			}
			final FansWallGraphicObject fansWallGraphicObject = (FansWallGraphicObject) getItem(index);
			String replayKey = fansWallGraphicObject.getUniqueKey();
			String nickName = fansWallGraphicObject.nn;
			ViewHelper.setText(replayHolder.mTextAnchorName, nickName); // 设置主播名字
			ViewHelper.setText(replayHolder.mDynamicPublisherTimeTv, TimeFormatUtil.formatTime(fansWallGraphicObject.getTime())); // 时间
			// uv is shown as is, without NumberUtils formatting, unlike the like and sponsor
			// counts.
			replayHolder.mAnchorLiveNumber.setText(fansWallGraphicObject.uv+"人看过");
			String imageUrl = "";
			String nFurl = fansWallGraphicObject.nFurl;
			// nFurl is preferred for the cover, with furl as the fallback; furl always supplies
			// the small anchor photo.
			if (TextUtils.isEmpty(nFurl)) {
				imageUrl = fansWallGraphicObject.furl;
			} else {
				imageUrl = fansWallGraphicObject.nFurl;
			}
			try {
				if (replayHolder.mImageviewAnchorBigPic.getTag() == null || 
						(imageUrl != null && !imageUrl.equals(replayHolder.mImageviewAnchorBigPic.getTag()))) {
					replayHolder.mImageviewAnchorBigPic.setTag(imageUrl);
					ImageLoader.getInstance().displayImage(imageUrl, replayHolder.mImageviewAnchorBigPic,
							LiveBaseApplication.getOptions().getBigPicOptions(), null);
					ImageLoader.getInstance().displayImage(fansWallGraphicObject.furl, replayHolder.mImageViewAnchorId,
							LiveBaseApplication.getOptions().getAnchorIdOptions(), null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			StringBuilder stringBuilder = new StringBuilder();
			// Calendar.MONTH is zero-based, so one is added before the month/day label is built,
			// in the device's default time zone.
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(fansWallGraphicObject.getTime());
			int month = calendar.get(Calendar.MONTH);
			int triueMonth = month+1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			stringBuilder.append(triueMonth).append("月").append(day).append("日");
			ViewHelper.setText(replayHolder.mReplayDate, String.format("%1s的精彩回放", stringBuilder.toString()));
			// The duration passed to DurationFormatUtil is stopTime minus startTime.
			ViewHelper.setText(replayHolder.mReplayDuring, String.format("时长 %1s", DurationFormatUtil.format(fansWallGraphicObject.stopTime - fansWallGraphicObject.startTime)));
			replayHolder.mImageviewAnchorBigPic.setOnClickListener(new ReplayClickListener(this, fansWallGraphicObject));
			
			String fanWallGraphicContent = fansWallGraphicObject.getContent();
			if (!TextUtils.isEmpty(fanWallGraphicContent)) {
				ViewHelper.setHidden(replayHolder.mDynamicEllipsizeTv, false);
				replayHolder.mDynamicEllipsizeTv.setSayTextView(fanWallGraphicContent);
				replayHolder.mDynamicEllipsizeTv.setShowContentListener(new ReplayContentExpandListener(this, fansWallGraphicObject));
			} else {
				ViewHelper.setHidden(replayHolder.mDynamicEllipsizeTv, true);
			}
			// 送礼，点赞，评论布局
			boolean isSponsor = false;
			boolean isComment = false;
			ViewUtils.setVisible(true, replayHolder.mDividerHolder);
			// Unlike post and mood rows, replay rows always show the sponsor button, whether or
			// not a feed id is present.
			ViewHelper.setHidden(replayHolder.mDynamicSponsorBtn, false);
			ViewHelper.setHidden(replayHolder.mDynamicSponsorDiver, false);
			int spNum = fansWallGraphicObject.spNum;
			if (spNum > 0) {
				isSponsor = true;
				replayHolder.mDynamicSponsorBtn.setHintText(NumberUtils.formatNumber(String.valueOf(spNum)));
				ViewHelper.setHidden(replayHolder.mDynamicSponsorLayout, false);
				replayHolder.mDynamicSponsorNumTv.setText(SponsorUtils.formatSponsorCount(spNum, context));
				SponsorUtils.showSponsorList(replayHolder.mDynamicSponsorListTv, fansWallGraphicObject.sponsorList, context);
			} else {
				ViewHelper.setHidden(replayHolder.mDynamicSponsorLayout, true);
				replayHolder.mDynamicSponsorBtn.setHintText(context.getString(R.string.fans_wall_sponsor));
			}
			replayHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, replayKey);
			if (fansWallGraphicObject.liked) {
				replayHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_on);
			} else {
				replayHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_normal);
			}
			int likeCounter = fansWallGraphicObject.ln;
			if(likeCounter > 0) {
				replayHolder.mDynamicLoveBtn.setHintText(NumberUtils.formatNumber(String.valueOf(likeCounter)));
			} else {
				replayHolder.mDynamicLoveBtn.setHintText(context.getString(R.string.fans_wall_like));
			}
			replayHolder.mDynamicLoveBtn.setTag(R.id.dynamic_love_btn, replayKey);
			replayHolder.mDynamicLoveBtn.setEnabled(true);
			replayHolder.mDynamicLoveBtn.setOnClickListener(new ReplayLoveClickListener(this, fansWallGraphicObject));
			replayHolder.mDynamicSponsorBtn.setOnTouchListener(new SponsorTouchListener(fansWallGraphicObject));
			replayHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn, replayKey);
			List<CommentInfo> commentInfos = fansWallGraphicObject.commentInfos;
			int commentCounter = fansWallGraphicObject.cn;
			if (commentCounter > 0) {
				isComment = true;
				replayHolder.mDynamicCommentBtn.setHintText(String.valueOf(commentCounter));
				replayHolder.mDynamicCommentLayout.setVisibility(View.VISIBLE);
				if (spNum <= 0) {
					
				}
				if (commentCounter > fansWallGraphicObject.UI_show_cn) {
					replayHolder.mDynamicWatchMoreTv.setVisibility(View.VISIBLE);
					replayHolder.mDynamicWatchMoreTv.setOnClickListener(new ReplayWatchMoreListener(this, fansWallGraphicObject));
					replayHolder.mDynamicWatchMoreTv.setText(String.format(context.getString(R.string.fans_wall_more_comment), 
							NumberUtils.formatNumber(String.valueOf(commentCounter))));
				} else {
					replayHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
				}
			} else {
				replayHolder.mDynamicCommentBtn.setHintText(context.getString(R.string.fans_wall_comment));
				replayHolder.mDynamicCommentLayout.setVisibility(View.GONE);
				replayHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
			}
			// Replay comments use comment type 2, while post and mood rows use 3; the comments are
			// set even when the layout is hidden.
			replayHolder.mDynamicCommentLayout.setCommentType(2);
			replayHolder.mDynamicCommentLayout.setComments(commentInfos, fansWallGraphicObject);
			replayHolder.mDynamicCommentBtn.setOnClickListener(new ReplayCommentClickListener(this, commentCounter, fansWallGraphicObject));
			if (isSponsor && !isComment) {
				ViewUtils.setVisible(false, replayHolder.mDividerHolder);
			} else {
				ViewUtils.setVisible(true, replayHolder.mDividerHolder);
			}
			
			// The parent highlights all three buttons, and love and comment also highlight on
			// their own. A view keeps only one touch listener, so the sponsor button keeps the
			// SponsorTouchListener set above.
			replayHolder.mDynamicParent.setOnTouchListener(new ButtonsTouchListener(
					replayHolder.mDynamicLoveBtn, 
					replayHolder.mDynamicCommentBtn, 
					replayHolder.mDynamicSponsorBtn, 
					replayHolder.mDynamicParent));
			HighlightTouchListener highlightTouch = new HighlightTouchListener();
			replayHolder.mDynamicLoveBtn.setOnTouchListener(highlightTouch);
			replayHolder.mDynamicCommentBtn.setOnTouchListener(highlightTouch);
			
			ViewUtils.setVisible(false, replayHolder.mOperationMoreBtn);
			replayHolder.mOperationMoreBtn.setOnClickListener(new ContentLongClickListener(context, fansWallGraphicObject));
			v.setOnClickListener(new ReplayItemClickListener(this, fansWallGraphicObject));
			
			break;

		default:
			break;
		}

		return v;
	}
	
	/**
	 * Delegates the check to AccessRightAndRoleUtilNew with the current user's id and role from
	 * UserRoleHolder and this room's id; the remaining arguments are fixed by this call.
	 */
	final void checkAccessRight(FansWallGraphicObject item) {
		AccessRightAndRoleUtilNew.check(context, UserRoleHolder.getInstance().getUserId(),
				UserRoleHolder.getInstance().getUserRole(), 5, item, null, 1, roomId);
	}

	/**
	 * 回放列表
	 */
	static class AttentionReplayViewHolder {
		 AttentionReplayViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
		
		@Bind(R.id.attentionFirstDiver)
		View mAttentionReplayFirstItemDivider;
		@Bind(R.id.imageViewAnchorId)
		ImageView mImageViewAnchorId;
		@Bind(R.id.anchorLiveNumber)
		TextView mAnchorLiveNumber;
		@Bind(R.id.textAnchorName)
		TextView mTextAnchorName;
		@Bind(R.id.dynamic_publisher_time_tv)
		TextView mDynamicPublisherTimeTv;
		@Bind(R.id.imageviewAnchorBigPic)
		CustomSelectorImageView mImageviewAnchorBigPic;
		@Bind(R.id.dynamic_ellipsize_tv)
		CustomEllipsizeTextView mDynamicEllipsizeTv;
		
		@Bind(R.id.dynamic_sponsor_num_tv)
		TextView mDynamicSponsorNumTv;
		@Bind(R.id.dynamic_sponsor_list_tv)
		TextView mDynamicSponsorListTv;
		@Bind(R.id.dynamic_sponsor_layout)
		LinearLayout mDynamicSponsorLayout;
		@Bind(R.id.dynamic_comment_layout)
		CustomDynamicAttentionCommentLayout mDynamicCommentLayout;
		@Bind(R.id.dynamic_watch_more_tv)
		TextView mDynamicWatchMoreTv;
		@Bind(R.id.dynamic_love_btn)
		CustomFanWallBtn mDynamicLoveBtn;
		@Bind(R.id.dynamic_comment_btn)
		CustomFanWallBtn mDynamicCommentBtn;
		@Bind(R.id.dynamic_sponsor_diver)
		View mDynamicSponsorDiver;
		@Bind(R.id.dynamic_sponsor_btn)
		CustomFanWallBtn mDynamicSponsorBtn;
		@Bind(R.id.dynamicParent)
		LinearLayout mDynamicParent;
		
		@Bind(R.id.replayData)
		TextView mReplayDate;
		@Bind(R.id.replayDuring)
		TextView mReplayDuring;
		@Bind(R.id.option_more_iv)
		ImageView mOperationMoreBtn;
		@Bind(R.id.dividerHolder)
		View mDividerHolder;
	}
	
	/**
	 * 直播列表
	 */
	public static class AttentionLiveViewHolder {
		 AttentionLiveViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
		@Bind(R.id.attentionFirstDiver)
		View mAttentionLiveFirstDivider;
		@Bind(R.id.imageViewAnchorId)
		ImageView mImageViewAnchorId;
		@Bind(R.id.anchorLiveNumber)
		TextView mAnchorLiveNumber;
		@Bind(R.id.textAnchorName)
		TextView mTextAnchorName;
		@Bind(R.id.textAnchorLocation)
		TextView mTextAnchorLocation;
		@Bind(R.id.imageviewAnchorBigPic)
		CustomSelectorImageView mImageviewAnchorBigPic;
		@Bind(R.id.imageviewLabelLiving)
		ImageView mImageviewLabelLiving;
		@Bind(R.id.layoutAchorInfoParent)
		LinearLayout mLayoutAchorInfoParent;
		@Bind(R.id.textAnchorLiveTitle)
		TextView mTextAnchorLiveTitle;
	}
	
	private static class NoticeHolder {
		TextView contentText;
		LinearLayout deleteButton;
	}
	
	/**
	 * 动态item中的颜色变化
	 */
	private static class ButtonsTouchListener implements View.OnTouchListener {
		
		private CustomFanWallBtn loveBtn;
		private CustomFanWallBtn commentBtn;
		private CustomFanWallBtn sponsorBtn;
		private LinearLayout parentLayout;
		
		public ButtonsTouchListener(CustomFanWallBtn loveBtn, CustomFanWallBtn commentBtn, 
				CustomFanWallBtn sponsorBtn, LinearLayout parentLayout) { 
			this.loveBtn = loveBtn;
			this.commentBtn = commentBtn;
			this.sponsorBtn = sponsorBtn;
			this.parentLayout = parentLayout;
		}

		/**
		 * ACTION_DOWN paints the three buttons and the parent with the highlight color. OUTSIDE
		 * and CANCEL fall through to UP, so every way a gesture ends restores white. Returning
		 * false leaves the event to the view's normal handling.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Logger.debug("RoomDynamicAdapterNew", "ACTION_DOWN[--------]");
				// 设置背景高亮
				loveBtn.setBackgroundResource(R.color.color_f1f1f1);
				commentBtn.setBackgroundResource(R.color.color_f1f1f1);
				sponsorBtn.setBackgroundResource(R.color.color_f1f1f1);
				parentLayout.setBackgroundResource(R.color.color_f1f1f1);
				break;
			// There is no break here: the following cases run as well.
			case MotionEvent.ACTION_OUTSIDE:
				Logger.debug("RoomDynamicAdapterNew", "ACTION_OUTSIDE[--------]");
			case MotionEvent.ACTION_CANCEL:
				Logger.debug("RoomDynamicAdapterNew", "ACTION_CANCEL[++++++++]");
			case MotionEvent.ACTION_UP:
				Logger.debug("RoomDynamicAdapterNew", "ACTION_up");
				// 取消高亮
				loveBtn.setBackgroundResource(R.color.white);
				commentBtn.setBackgroundResource(R.color.white);
				sponsorBtn.setBackgroundResource(R.color.white);
				parentLayout.setBackgroundResource(R.color.white);
				break;
			}
			return false;
		}
		
	} 
	
	/**
	 * 按钮高亮
	 * 
	 */
	private static class HighlightTouchListener implements View.OnTouchListener {
		
		/**
		 * The same highlight as ButtonsTouchListener, applied only to the touched view; OUTSIDE
		 * and CANCEL fall through to the reset in UP.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Logger.debug("RoomDynamicAdapterNew", "ACTION_DOWN[--------]");
				// 设置背景高亮
				v.setBackgroundResource(R.color.color_f1f1f1);
				break;
			case MotionEvent.ACTION_OUTSIDE:
				Logger.debug("RoomDynamicAdapterNew", "ACTION_OUTSIDE[--------]");
			case MotionEvent.ACTION_CANCEL:
				Logger.debug("RoomDynamicAdapterNew", "ACTION_CANCEL[++++++++]");
			case MotionEvent.ACTION_UP:
				Logger.debug("RoomDynamicAdapterNew", "ACTION_up");
				// 取消高亮
				v.setBackgroundResource(R.color.white);
				break;
			}
			return false;
		}
		
	}

	/**
	 * 发送失败重新发送数据
	 */
	public static final class ResendHolder {
		TextView resendButton;
		LinearLayout resendLayout;
	}
	
	/**
	 * 
	 * 正常动态数据填充Holder
	 */
	public static class MoodHolder{
		View firstDivider; 
		TextView publisherTime;
		TextView publisherName;
		ImageView publisherLevel;
		TextView moodContent;
		CustomDynamicAttentionCommentLayout commentLayout;
		CustomFanWallBtn loveBtn;
		CustomFanWallBtn commentBtn;
		CustomFanWallBtn sponsorBtn;
		ImageView anchorPhoto;
		ImageView moodIcon;
		RelativeLayout rootLayout;
		ImageView publisherPhoto;
		TextView watchMoreText;
		LinearLayout sponsorLayout;
		TextView sponsorNumText;
		TextView sponsorListText;
		View sponsorDivider;
		RelativeLayout anchorLayout;
		ImageView optionMoreBtn;
	}
	
	/**
	 * 签到信息的布局
	 * 
	 */
	private static final class SignHolder {
		FansWallSignLayout_v2 signLayout;
	}

	/**
	 * 关注区域item的控件
	 * 
	 */
	public static class AttentionHolder {
		public View firstDivider;
		public ImageView publisherPhoto;
		public ImageView publisherLevel;
		public TextView publisherName;
		public TextView publisherTime;
		public CustomMultiPicDisplayLayout pictureLayout;
		public CustomEllipsizeTextView contentText;
		public CustomDynamicAttentionCommentLayout commentLayout;
		public LinearLayout buttonParent;
		public CustomFanWallBtn sponsorBtn;
		public CustomFanWallBtn commentBtn;
		public CustomFanWallBtn loveBtn;
		public TextView watchMoreText;
		public LinearLayout sponsorLayout;
		public TextView sponsorNumText;
		public TextView sponsorListText;
		public View sponsorDivider;
		public RelativeLayout anchorLayout;
		public LinearLayout dynamicParent;
		public ImageView optionMoreBtn;
	}
	

	/**
	 * 发送失败item的绑定
	 */
	private void bindFailedItem(final FansWallGraphicObject receivedItem, RelativeLayout.LayoutParams lp, String key) {
		// Turns a post header into a failure line. It hides the buttons, time and level, shrinks
		// the photo to 27dp with the failure icon, and moves the name to the right of the photo,
		// vertically centered. The name becomes small orange hint text that retries the send when
		// clicked.
		ViewHelper.setHidden(attentionHolder.buttonParent, true);
		ViewHelper.setHidden(attentionHolder.publisherPhoto, false);
		ViewHelper.setHidden(attentionHolder.publisherTime, true);
		ViewHelper.setHidden(attentionHolder.publisherLevel, true);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) attentionHolder.publisherPhoto.getLayoutParams();
		layoutParams.width = DensityUtils.dipToPx(27);
		layoutParams.height = DensityUtils.dipToPx(27);
		attentionHolder.publisherPhoto.setLayoutParams(layoutParams);
		attentionHolder.publisherPhoto.setImageResource(R.drawable.send_failure);
		// The photo tag is cleared, so it no longer holds an avatar URL.
		attentionHolder.publisherPhoto.setTag(null);
		
		// An anchor of 0 removes a rule, so the name's alignment rules from the normal header are
		// dropped before the new ones are added.
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
		lp.addRule(RelativeLayout.ALIGN_TOP, 0);
		lp.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.leftMargin = DensityUtils.dipToPx(10);
		attentionHolder.publisherName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
		attentionHolder.publisherName.setLayoutParams(lp);
		attentionHolder.publisherName.setTextColor(context.getResources().getColor(R.color.color_fb8552));
		attentionHolder.publisherName.setText(R.string.app_fans_sendfailed_hint);
		attentionHolder.publisherName.setEnabled(true);
		attentionHolder.publisherName.setOnClickListener(new SendFailedRetryListener(this, receivedItem));
	}
	
	/**
	 * Puts back what bindFailedItem may have changed on a recycled row. It shows the buttons and
	 * time, turns the name into a non-clickable label, and resets its color and its 16dp size.
	 * lpDynamicParent is not used here.
	 */
	private void bindSentItem(final FansWallGraphicObject item, 
			RelativeLayout.LayoutParams lpDynamicParent, String key) {
		ViewHelper.setHidden(attentionHolder.buttonParent, false);
		String furl = item.furl;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) attentionHolder.publisherTime.getLayoutParams();
		ViewHelper.setHidden(attentionHolder.publisherTime, false);
		// With an empty furl, no load happens and the photo and its tag stay unchanged.
		if (!TextUtils.isEmpty(furl)) {
			attentionHolder.publisherPhoto.setTag(furl);
			ImageLoader.getInstance().displayImage(furl, attentionHolder.publisherPhoto,
					LiveBaseApplication.getOptions().getAnchorIdOptions(), null);
		}
		
		String nickname = item.nn;
		attentionHolder.publisherName.setEnabled(false);
		attentionHolder.publisherName.setTextColor(context.getResources().getColor(R.color.color_2d2d2d));
		if (TextUtils.isEmpty(nickname)) {
			attentionHolder.publisherName.setText("");
		} else {
			attentionHolder.publisherName.setText(nickname);
		}
		
		attentionHolder.publisherName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
		
		attentionHolder.publisherTime.setText(TimeFormatUtil.formatTime(item.getTime()));
		
		int role = item.role;
		String badgeId = item.al;
		ViewHelper.setHidden(attentionHolder.publisherLevel, false);
		// Badge bitmaps are shown at their own size and role icons at 17dp; when neither applies,
		// the level view is hidden.
		if (RoleIconUtil.matchRole(role, RoleIconUtil.ROLE_FLAG)) {
			if (ObjectUtils.toInteger(badgeId, 0) > 0) {
				
				Bitmap bm = BadgeManager.getInstance().getBadgeBitmap(String.valueOf(badgeId));
				boolean isNull = bm != null;
				if (isNull) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)attentionHolder.publisherLevel.getLayoutParams();
					layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					attentionHolder.publisherLevel.setLayoutParams(layoutParams);
					attentionHolder.publisherLevel.setImageBitmap(bm);
					
				} else {
					attentionHolder.publisherLevel.setVisibility(View.GONE);
				}
			} else {
				attentionHolder.publisherLevel.setVisibility(View.GONE);
			}
		} else {
			int mRoleIconResById = RoleIconUtil.getRoleIconRes(role);
			if (mRoleIconResById == -1) {
				attentionHolder.publisherLevel.setVisibility(View.GONE);
			} else {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)attentionHolder.publisherLevel.getLayoutParams();
				layoutParams.width = DensityUtils.dipToPx(17);
				layoutParams.height = DensityUtils.dipToPx(17);
				attentionHolder.publisherLevel.setLayoutParams(layoutParams);
				attentionHolder.publisherLevel.setImageResource(mRoleIconResById);
			}
		}
		
		String feedId = item.getFeedId();
		if (!TextUtils.isEmpty(feedId)) {
			ViewHelper.setHidden(attentionHolder.sponsorBtn, false);
			ViewHelper.setHidden(attentionHolder.sponsorDivider, false);
			int number = item.spNum;
			if (number > 0) {
				attentionHolder.sponsorBtn.setHintText(NumberUtils.formatNumber(String.valueOf(number)));
				ViewHelper.setHidden(attentionHolder.sponsorLayout, false);
				attentionHolder.sponsorNumText.setText(SponsorUtils.formatSponsorCount(number, context));
				SponsorUtils.showSponsorList(attentionHolder.sponsorListText, item.sponsorList, context);
			} else {
				ViewHelper.setHidden(attentionHolder.sponsorLayout, true);
				attentionHolder.sponsorBtn.setHintText(context.getString(R.string.fans_wall_sponsor));
			}
		} else {
			ViewHelper.setHidden(attentionHolder.sponsorBtn, true);
			ViewHelper.setHidden(attentionHolder.sponsorDivider, true);
			ViewHelper.setHidden(attentionHolder.sponsorLayout, true);
		}
		
		// The key and the touch listener are set even when the button is hidden, so
		// updateSponsorCount can still match this row.
		attentionHolder.sponsorBtn.setTag(R.id.dynamic_sponsor_btn, key);
		attentionHolder.sponsorBtn.setOnTouchListener(new SponsorTouchListener(item));
		
	}
	
	/**
	 * 
	 * 更新点赞数量
	 */
	public void updateLikeCount(String key, int likeCount) {
		// Scans only the rows currently attached to the ListView for a love button whose tag
		// equals key. The first match gets the liked icon and the new count, then the scan stops.
		// A row that is not on screen is left for the next getView to bind.
		int count = listView.getChildCount();
		for (int index = 0; index < count; index++) {
			View v = listView.getChildAt(index);
			CustomFanWallBtn likeBtn = (CustomFanWallBtn) v.findViewById(R.id.dynamic_love_btn);
			if (likeBtn != null) {
				String sendID = (String) likeBtn.getTag(R.id.dynamic_love_btn);
				if (sendID != null && sendID.equals(key)) {
					likeBtn.setImageDrawable(R.drawable.fans_love_on);
					likeBtn.setHintText(NumberUtils.formatNumber(String.valueOf(likeCount)));
					likeBtn.setEnabled(true);
					return;
				}
			}
		}
	}
	
	/**
	 * 更新赞赏数量
	*/
		public void updateSponsorCount(FansWallGraphicObject item) {
		// Finds the visible row whose sponsor button tag equals the item's key, then shows the
		// sponsor summary and sets the button hint. The count and names are read from the item, so
		// spNum and sponsorList must already be updated; this local count shadows the field of the
		// same name.
		String key = item.getUniqueKey();
		int sponsorNumber = item.spNum;
		List<Sponsor> sponsors = item.sponsorList;
		int count = listView.getChildCount();
		for (int index = 0; index < count; index++) {
			View v = listView.getChildAt(index);
			CustomFanWallBtn btn = (CustomFanWallBtn) v.findViewById(R.id.dynamic_sponsor_btn);
			if (btn != null) {
				String sendID = (String) btn.getTag(R.id.dynamic_sponsor_btn);
				if (sendID != null && sendID.equals(key)) {
					TextView tv1 = (TextView)v.findViewById(R.id.dynamic_sponsor_num_tv);
					TextView tv2 = (TextView)v.findViewById(R.id.dynamic_sponsor_list_tv);
					LinearLayout ll = (LinearLayout)v.findViewById(R.id.dynamic_sponsor_layout);
					ViewHelper.setHidden(ll, false);
					tv1.setText(SponsorUtils.formatSponsorCount(sponsorNumber, context));
					SponsorUtils.showSponsorList(tv2, sponsors, context);
					btn.setHintText(NumberUtils.formatNumber(String.valueOf(sponsorNumber)));
					return;
				}
			}
		}
	}
	
    /**
     * Builds a LikeEvent from the item's bid, unique key and type, and posts it on the default
     * EventBus.
     */
    final void postFansWallEvent(FansWallGraphicObject item) {
		DynamicEvents.LikeEvent event = new DynamicEvents.LikeEvent();
		event.bid = item.getBid();
		event.uniqueKey = item.getUniqueKey();
		event.type = item.getType();
		EventBus.getDefault().post(event);
    }
	
	/**
	 * 添加评论
	*/
		
		public void updateCommentView(CommentInfo comment, FansWallGraphicObject item) {
		// For the visible row whose comment button tag equals the key, the comment is appended to
		// its layout and item.cn is shown as the hint, so cn must already include the new comment.
		// When cn exceeds UI_show_cn, the more link is shown with the raw count; this method never
		// hides it.
		int count = listView.getChildCount();
		int commentCount = item.cn;
		String key = item.getUniqueKey();
		for (int index = 0; index < count; index++) {
			View commentCountView = listView.getChildAt(index);
			CustomFanWallBtn itemCommentCountView = (CustomFanWallBtn) commentCountView.findViewById(R.id.dynamic_comment_btn);
			if (null != itemCommentCountView) {
				String sendID = (String) itemCommentCountView.getTag(R.id.dynamic_comment_btn);
				if (null != sendID && sendID.equals(key)) {
					CustomDynamicAttentionCommentLayout commentsLayout = 
							(CustomDynamicAttentionCommentLayout) commentCountView.findViewById(R.id.dynamic_comment_layout);
					
					TextView watchMore = (TextView) commentCountView.findViewById(R.id.dynamic_watch_more_tv);
					commentsLayout.addComment(comment, item);
					itemCommentCountView.setHintText(NumberUtils.formatNumber(String.valueOf(commentCount)));
					
					if (commentCount > item.UI_show_cn) {
						if (watchMore.getVisibility() != View.VISIBLE) {
							watchMore.setVisibility(View.VISIBLE);
						}
						watchMore.setText(String.format(context.getString(R.string.fans_wall_more_comment), String.valueOf(commentCount)));
						watchMore.setOnClickListener(new CommentWatchMoreListener(this, item));
					}
					
					itemCommentCountView.setOnClickListener(new CommentButtonClickListener(this, item));
					return;
				}
			}
		}
	}
	
	 /**
     * 更新评论数量&移除一条评论
     */
	public void updateCommentCount(long what, String key, FansWallGraphicObject item) {
		// For the visible row matching key, the more link is refreshed only if it is already
		// visible. When cn reaches 0, the empty label replaces the count and the comment views are
		// hidden. Finally the comment identified by what is removed from the layout. Nothing
		// changes when no attached row matches.
		int count = listView.getChildCount();
		int commentCount = item.cn;
		for (int index = 0; index < count; index++) {
			View commentCountView = listView.getChildAt(index);
			CustomFanWallBtn itemCommentCountView = (CustomFanWallBtn) commentCountView.findViewById(R.id.dynamic_comment_btn);
			if (null != itemCommentCountView) {
				String sendID = (String) itemCommentCountView.getTag(R.id.dynamic_comment_btn);
				if (null != sendID && sendID.equals(key)) {
					CustomDynamicAttentionCommentLayout commentsLayout = 
							(CustomDynamicAttentionCommentLayout) commentCountView.findViewById(R.id.dynamic_comment_layout);
					
					TextView watchMore = (TextView) commentCountView.findViewById(R.id.dynamic_watch_more_tv);
					if (watchMore.getVisibility() == View.VISIBLE) {
						watchMore.setText(String.format(context.getString(R.string.fans_wall_more_comment), String.valueOf(commentCount)));
						watchMore.setOnClickListener(new CommentWatchMoreUpdateListener(this, item));
					}
					if (commentCount == 0) {
						itemCommentCountView.setHintText(context.getString(R.string.fans_wall_comment));
						commentsLayout.setVisibility(View.GONE);
						watchMore.setVisibility(View.GONE);
					} else {
						itemCommentCountView.setHintText(NumberUtils.formatNumber(String.valueOf(commentCount)));
					}
					
					itemCommentCountView.setOnClickListener(new CommentButtonUpdateListener(this, item));
					commentsLayout.removeComment(what);
					return;
				}
			}
		}
	}

	/**
	 * 判断是否登陆
	 */
	private boolean isLoggedIn() {
    	// Only an account whose type is 2 counts as logged in; a null account counts as logged
    	// out.
    	AccountManager.AccountInfo account = AccountManager.getInstance(LibAppApplication.getAppContext()).getAccountInfo();
		
		if (account != null && account.type == 2) {	// 已登录
			return true;
		} else {
			return false;
		}
	}
    
    private void showLoginPrompt() {
    	ChatRoomNavigator.showLogin();
	}
    
    /**
     * Runs only when no animation is marked active. It replaces everything in animationContainer
     * with a full-size SponsorAnimationSurfaceView and gives the item to FramePlayCallback.
     * isAnimating stays true until the touch listener clears it.
     */
    final void playSponsorAnimation(FansWallGraphicObject item) {
		if (!isAnimating) {
			isAnimating = true;
			Logger.debug("RoomDynamicAdapterNew", "playFrameAnimation[]+++++++++++++++++++++!");
			sponsorAnimationView = new SponsorAnimationSurfaceView(context);
			sponsorAnimationView.setFramePlayCallback(new FramePlayCallback(this, item));
			android.widget.FrameLayout.LayoutParams lp = 
					new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			animationContainer.removeAllViews();
			animationContainer.addView(sponsorAnimationView, lp);
		}
	}
    
    /**
     * sponsorAnimationView stays null until the first playSponsorAnimation call; after that it
     * refers to the last view created.
     */
    final void stopSponsorAnimation() {
		if (null != sponsorAnimationView) {
			sponsorAnimationView.stopAnimation();
		}
	}
    
    /**
     * Shows the single-frame pop-in, centered in animationContainer. For example, with a 1080px
     * screen and a 200×150 asset: doubled to 400×300, imgWidth 540, ratio 1.35, height 405. The
     * left margin is then 270 and the top margin is half the container height minus 202. Nothing
     * happens when the container is null; an IOException from opening the asset is printed and no
     * view is added.
     */
    private void playOneFrameAnimation() {
		if (null != animationContainer) {
			try {
				InputStream assetStream = context.getAssets().open("one/one.png");
				Bitmap bitmap;
				try {
					bitmap = BitmapFactory.decodeStream(assetStream);
				} finally {
					// The stream is closed in finally, even when decoding throws.
					assetStream.close();
				}
				int bitmapWidth = bitmap.getWidth()*2;
				int bitmapHeight = bitmap.getHeight()*2;
				
				Logger.debug("RoomDynamicAdapterNew", "bitmap width = "+bitmapWidth);
				Logger.debug("RoomDynamicAdapterNew", "bitmap height = "+bitmapHeight);
				
				int imgWidth = ViewUtils.getScreenWidth(context)/2;
				
				double ration = imgWidth*1.0/bitmapWidth;
				Logger.debug("RoomDynamicAdapterNew", "playOneFrameAnimation[]>>>>>ration = "+ration);
				double imgHeight = bitmapHeight*ration;
				
				// Multiplying by 1000 and dividing again leaves the scaled height unchanged, so
				// the cast simply truncates it to whole pixels.
				int offsetX = (int) (imgHeight*1000/1000);
				Logger.debug("RoomDynamicAdapterNew", "playOneFrameAnimation[]>>>>>newBitmapHeight = "+offsetX);
				Logger.debug("RoomDynamicAdapterNew", "frame layout width = "+animationContainer.getWidth());
				int frameLayoutHeight = animationContainer.getHeight();
				Logger.debug("RoomDynamicAdapterNew", "frame layout height = "+frameLayoutHeight);
				
				OneFrameAnimationView view = new OneFrameAnimationView(context);
				view.setImageBitmap(bitmap);
				android.widget.FrameLayout.LayoutParams lp = 
						new android.widget.FrameLayout.LayoutParams(imgWidth, offsetX);
				// A quarter-screen left margin centers the half-screen-wide image horizontally,
				// and the top margin centers it vertically in the container.
				lp.leftMargin = imgWidth/2;
				lp.topMargin = frameLayoutHeight/2 - offsetX/2;
				
				animationContainer.removeAllViews();
				animationContainer.addView(view, lp);
				view.playPopIn();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
    
    /**
     * Parses the current user's coin balance string into a long.
     */
    final long getUserCoins() {
    	return Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins());
    }
    
    /**
     * 打赏
     * @param feedId
     * @param key
     * @param count
     */
    private void sponsorItem(String feedId, String key, int count) {
		// The cost is count times the unit price. For example, count 3 at price 10 with 25 coins
		// leaves -5, so the charge dialog opens and nothing is submitted. With 40 coins, 3 units
		// are submitted and the balance is set to 10. Nothing happens while sponsorHelper is null.
		if (null != sponsorHelper) {
			long sponsorTotalCoins = count * sponsorHelper.getCoinAmount();
			Logger.debug("RoomDynamicAdapterNew", "sponsor[]>>>>> cost = "+sponsorTotalCoins);
			long userCoins = getUserCoins()-sponsorTotalCoins;
			Logger.debug("RoomDynamicAdapterNew", "sponsor[]>>>>> newBalance = "+userCoins);
			if (userCoins >= 0) { // 用户余额足够
				sponsorHelper.submitSponsor(feedId, key, count, 3);
				// The locally stored balance is lowered right after submitSponsor is called.
				UserInfo.getInstance().updateCoins(String.valueOf(userCoins));
			} else {	// 用户余额不足
				sponsorHelper.showChargeDialog();
				return;
			}
			
		}
	}
    
    private class SponsorTouchListener implements View.OnTouchListener {
		
    	private FansWallGraphicObject item;
		
		public SponsorTouchListener(FansWallGraphicObject item) {
			this.item = item;
		}

		/**
		 * ACTION_DOWN starts a worker thread only when the network, guide and login checks pass.
		 * ACTION_UP settles the press as short or long. OUTSIDE and CANCEL abandon the press and
		 * reset its state. The method always returns false, so the button's own touch handling
		 * still runs.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Each failed check returns before isTouching is set, which sends the later
				// ACTION_UP into the prompt branch.
				if (!NetworkStateUtil.isNetworkAvailable(context)) {
					Logger.debug("RoomDynamicAdapterNew", "ACTION_DOWN[network<<<]");
					return false;
				}

				if (!GuideManager.getInstance().isGuideFinished()) {
					Logger.debug("RoomDynamicAdapterNew", "ACTION_DOWN[guide<<<]");
					return false;
				}

				if (!isLoggedIn()) {
					Logger.debug("RoomDynamicAdapterNew", "ACTION_DOWN[login<<<]");
					return false;
				}

				MobclickAgent.onEvent(context, "");
				isTouching = true;

				sponsorLongClickEnabled = true;
				sponsorLoopActive = true;
				isLongPressed = false;
				touchDownTime = SystemClock.elapsedRealtime();
				// A new worker thread is made for every press; a freshly built thread is never
				// alive, so the check always passes and the thread starts.
				sponsorThread = new Thread(new SponsorRunnable(item));
				if (!sponsorThread.isAlive()) {
					sponsorThread.start();
				}
				
				break;
			case MotionEvent.ACTION_UP:
				// isTouching is false when ACTION_DOWN returned early. UP then repeats the checks,
				// opens the guide or the login prompt when needed, and returns in every case
				// without sponsoring.
				if (isTouching) {
					isTouching = false;
				} else {
					if (NetworkUtil.isNetworkError(context)) {
						Logger.debug("RoomDynamicAdapterNew", "ACTION_UP[network!!!]");
						return false;
					}
					
					if (!GuideManager.getInstance().isGuideFinished()) {
						Logger.debug("RoomDynamicAdapterNew", "ACTION_UP[guide<<<]");
						SponsorGuideActivity.launch(context);
						return false;
					}
					
					if (!isLoggedIn()) {
						Logger.debug("RoomDynamicAdapterNew", "ACTION_UP[login<<<]");
						showLoginPrompt();
						return false;
					} 
					
					return false;
				}
				
				Logger.debug("RoomDynamicAdapterNew", "ACTION_UP[3333333333]");
				// Wakes the worker from its 30 ms wait so it sees isTouching false and leaves its
				// loop.
				synchronized (SponsorRunnable.class) {
					SponsorRunnable.class.notifyAll();
				}
				if (isLongPressed) {
					Logger.debug("RoomDynamicAdapterNew", "ACTION_UP[3333333333]----LONG CLICK+++sponsor number = "+sponsorNumber);
					Logger.debug("RoomDynamicAdapterNew", "ACTION_UP[3333333333]----mIsSponsorCountNotFull = "
							+sponsorLongClickEnabled);
					if (sponsorLongClickEnabled) {
						stopSponsorAnimation();
						
						long balance = getUserCoins();
						Logger.debug("RoomDynamicAdapterNew", "ACTION_UP[3333333333]-----user balance coins = "+balance);
						long price = sponsorHelper.getCoinAmount();
						Logger.debug("RoomDynamicAdapterNew", "ACTION_UP[3333333333]-----user sponsor price = "+price);
						long cost = sponsorNumber*sponsorHelper.getCoinAmount();
						Logger.debug("RoomDynamicAdapterNew", "ACTION_UP[3333333333]-----user sponsor cost = "+cost);
						// The count is trimmed to what the balance covers. For example, 5 units at
						// price 10 with 32 coins gives cost 50 and a shortfall of 18. 18/10 is 1
						// with remainder 8, so the shortfall rounds up to 2 units, and 3 units
						// costing 30 are submitted.
						if (cost > balance) { // 用户币已不足
							long needBalance = cost-balance;
							int eedSponsor = (int) (needBalance/price);
							int noBalance = (int) (needBalance%price);
							Logger.debug("RoomDynamicAdapterNew", "ACTION_UP[3333333333]------need balance = "+noBalance);
							if (noBalance > 0) {
								eedSponsor++;
							}
							sponsorNumber = sponsorNumber - eedSponsor;
							Logger.debug("RoomDynamicAdapterNew", "ACTION_UP[3333333333]-----eed sponsor number = "+eedSponsor);
							Logger.debug("RoomDynamicAdapterNew", "ACTION_UP[3333333333]-----sponsor number = "+sponsorNumber);
						} 
						if (sponsorNumber > 0) {
							sponsorItem(item.getFeedId(), item.getUniqueKey(), sponsorNumber);
						}
					} else {
						Logger.debug("RoomDynamicAdapterNew", "ACTION_UP[3333333333]----isSponsorLongClickEnable ＝ TRUE");
						sponsorLongClickEnabled = true;
						isAnimating = false;
					}
				} else {
					// A short press sponsors exactly one unit with the pop-in when the balance
					// covers one price; otherwise the charge dialog opens.
					Logger.debug("RoomDynamicAdapterNew", "ACTION_UP[3333333333]----Only ONE---------------number = "+sponsorNumber);
					if (getUserCoins() >= sponsorHelper.getCoinAmount()) { // 用户币充足
						playOneFrameAnimation();
						sponsorItem(item.getFeedId(), item.getUniqueKey(), 1);
					} else {
						sponsorHelper.showChargeDialog();
					}
				}
				
				sponsorNumber = 1;
				isLongPressed = false;
				break;
			// OUTSIDE falls through to CANCEL. The press is dropped without sponsoring, any
			// long-press animation is stopped, and the flags are reset for the next press.
			case MotionEvent.ACTION_OUTSIDE:
				Logger.debug("RoomDynamicAdapterNew", "ACTION_OUTSIDE[--------]");
			case MotionEvent.ACTION_CANCEL:
				Logger.debug("RoomDynamicAdapterNew", "ACTION_CANCEL[++++++++]");
				if (isTouching) {
					isTouching = false;
				}
				if (isLongPressed) {
					stopSponsorAnimation();
					
					sponsorLongClickEnabled = true;
					isAnimating = false;
				} 
				
				sponsorNumber = 1;
				isLongPressed = false;
				break;
			}
			return false;
		}

	}

	private class SponsorRunnable implements Runnable {
		
		private FansWallGraphicObject item;
		
		public SponsorRunnable(FansWallGraphicObject item) {
			this.item = item;
		}

		/**
		 * Spins while the finger is down and both flags allow it. Once more than 500 ms have
		 * passed since touchDownTime, it marks a long press and posts message 254 with the item
		 * about every 30 ms. It waits on the class monitor, so notifyAll from ACTION_UP can cut
		 * the wait short. Before 500 ms it loops without waiting.
		 */
		@Override
		public void run() {

			while (isTouching && sponsorLongClickEnabled && sponsorLoopActive) {
				if (SystemClock.elapsedRealtime() - touchDownTime > 500) {
					isLongPressed = true;
					handler.sendMessage(handler.obtainMessage(254, item));
					synchronized (SponsorRunnable.class) {
						try {
							SponsorRunnable.class.wait(30);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}

			// A press released within 500 ms ends as a short press, even if a flag was turned off
			// earlier.
			if (SystemClock.elapsedRealtime() - touchDownTime <= 500) {
				isLongPressed = false;
			}
		}

	}
	
	
}
