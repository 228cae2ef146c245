/*
 * Fills a pinned-section list with feed rows. Graphic posts and mood posts each get their own
 * inflated layout and view holder, and each getView call fills them from a FansWallGraphicObject.
 * Small listener classes capture the row's object and route clicks to likeItem, openDynamicDetail,
 * openCommentDetail, the access checker or event-bus posts. Sponsoring uses press-and-hold state
 * shared across all rows: SponsorTouchListener sets the volatile flags and starts a
 * LongPressRunnable thread, which counts extra units and messages the caller's handler. On
 * release, ACTION_UP trims the count to the coin balance and calls sponsor.
 */
package com.youku.crazytogether.app.modules.lobby.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.ugc.activity.SponsorGuideActivity;
import com.youku.laifeng.ugc.widget.OneFrameAnimationView;
import com.youku.laifeng.ugc.animation.SponsorAnimationSurfaceView;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.fanswall.contants.MoodContant;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.model.MoodInfo;
import com.youku.laifeng.ugc.model.PictureInfo;
import com.youku.crazytogether.app.modules.ugc.utils.AccessRightAndRoleUtil;
import com.youku.laifeng.personalpage.personalpage.PersonalPageActivity;
import com.youku.laifeng.ugc.util.SponsorHelper;
import com.youku.laifeng.ugc.util.FanWallShowUtil;
import com.youku.laifeng.baselib.utils.ReleaseTimeStrategy;
import com.youku.laifeng.ugc.util.RoleAndAuthorityUtil;
import com.youku.crazytogether.app.modules.ugc.widgets.CustomFansWallCommentLayout;
import com.youku.laifeng.ugc.widget.CustomEllipsizeTextView;
import com.youku.laifeng.ugc.widget.CustomFanWallBtn;
import com.youku.laifeng.ugc.widget.CustomMultiPicDisplayLayout;
import com.youku.crazytogether.app.widgets.PinnedSectionListView;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * List adapter for the attention feed. Items of type 1 become graphic rows and items of type 4
 * become mood rows; any other type gets an empty view. Data for each row is read from its
 * FansWallGraphicObject, while sponsor touch state is kept once for the whole adapter.
 */
public class DynamicAttentionAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter {

	/**
	 * Used for inflation, string and drawable lookups, network checks, and launching the personal
	 * page and guide screens.
	 */
	Context context;
	private LayoutInflater inflater;
	/**
	 * Held as the caller's own list, set by setEventTarget. getItem, getItemViewType and getView
	 * read it directly by position.
	 */
	private List<FansWallGraphicObject> items;

	/**
	 * Host for the single-tap sponsor animation. playOneFrameAnimation does nothing while this is
	 * null.
	 */
	private FrameLayout oneFrameContainer;

	/**
	 * Supplies the unit price, sends sponsors and shows the charge dialog. sponsor() skips all
	 * work while it is null.
	 */
	private SponsorHelper sponsorHelper;

	/**
	 * These flags are one set for the whole adapter, not one per row. The long-press thread reads
	 * them, hence volatile, so only one hold can be tracked at a time.
	 */
	private volatile boolean isPressed;
	private volatile boolean isSponsorEnabled;
	private volatile boolean isTouchActive;
	private boolean isSponsorLongClickEnabled;

	/**
	 * Set from elapsedRealtime on ACTION_DOWN. The long-press thread measures hold time from it,
	 * so changes to the wall clock do not affect it.
	 */
	private volatile long pressTime;
	private volatile boolean isLongPress;
	/**
	 * Starts at 1 for the press itself. Each counted pass of the long-press thread after 500 ms
	 * adds one. ACTION_UP and ACTION_CANCEL both reset it to 1.
	 */
	private int sponsorCount = 1;
	/**
	 * A new thread is created for each accepted ACTION_DOWN. The previous one ends once isPressed
	 * is cleared.
	 */
	private Thread longPressThread;

	/**
	 * Holder of the row being filled in the current getView call. Each call overwrites it, so it
	 * is only meaningful within that call.
	 */
	private GraphicViewHolder graphicHolder;
	private MoodViewHolder moodHolder;

	/**
	 * Built in the constructor. openDynamicDetail and the mood watch-more and comment listeners
	 * all hand their item to its checkAccess, each with its own second argument.
	 */
	private AccessRightAndRoleUtil accessRight;

	/**
	 * stopSponsorAnimation stops this view when a long press ends. Nothing happens while it is
	 * null.
	 */
	SponsorAnimationSurfaceView sponsorAnimationView;
	
	/**
	 * Receives message 254 with the held item on each counted long-press pass. The message is sent
	 * from the worker thread and handled on the handler's own thread.
	 */
	private Handler handler;
	
	@Override
	public int getCount() {
		// Reports zero rows until setEventTarget supplies a list, so the list never asks for a
		// position while items is null.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever items are inserted or removed.
		return position;
	}

	@Override
	public int getItemViewType(int position) {

		// type 1 (graphic post) -> 2, type 4 (mood) -> 3, anything else -> 0
		int itemType = 0;
		FansWallGraphicObject object = items
				.get(position);
		// The object's type is read on every call. The mapped values must stay in step with
		// getViewTypeCount and with the cases in getView.
		int type = object.getType();
		switch (type) {
		case 1:
			itemType = 2;
			break;
		case 4:
			itemType = 3;
			break;
		default:
			itemType = 0;
			break;
		}
		return itemType;
	}

	@Override
	public int getViewTypeCount() {
		// Must be larger than every value getItemViewType returns (0, 2, 3) so the list keeps a
		// separate recycle pool per type. A value of 4 covers indexes 0 to 3.
		return 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Computed once and used both to create or reuse the view and to fill it. The list only
		// passes back convertViews of the same type, so the tag cast below matches the holder
		// class.
		int type = getItemViewType(position);
		// Type 0 inflates nothing and gets an empty view.
		if (convertView == null) {
			switch (type) {
			case 2:
				convertView = inflater.inflate(
						R.layout.dynamic_attentation_listview_item, parent,
						false);
				// The holder is kept as the view's tag, so a recycled view of this type skips the
				// id lookups next time.
				graphicHolder = new GraphicViewHolder(convertView);
				convertView.setTag(graphicHolder);
				break;
			case 3:
				convertView = inflater.inflate(
						R.layout.fans_wall_ancher_mood_item_v2, parent, false);
				moodHolder = new MoodViewHolder(convertView);
				convertView.setTag(moodHolder);
				break;
			default:
				convertView = new View(context);
				break;
			}
		} else {
			switch (type) {
			case 2:
				// Reuse path: the holder created at inflation is fetched back from the tag instead
				// of searching the view tree again.
				graphicHolder = (GraphicViewHolder) convertView.getTag();
				break;
			case 3:
				moodHolder = (MoodViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}

		switch (type) {
		case 2: {

			// Every piece of row state is set on each bind, not only at inflation, because the
			// same views are reused for other items.
			UIUtil.setGone(graphicHolder.mDynamicItemDiver, false);
		

			final FansWallGraphicObject object = (FansWallGraphicObject) getItem(position);
			final String uniqueKey = object.getUniqueKey();
			final String furl = object.furl;
			// 图片Url 为空
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) graphicHolder.mDynamicPublisherNameTv
					.getLayoutParams();
			RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) graphicHolder.mDynamicPublisherTimeTv
					.getLayoutParams();
			// With no avatar url, the name moves to the top-left and the time to the top-right.
			// addRule(verb, 0) removes a rule, and a recycled view may still carry the other
			// branch's rules. For example, a view first shown with an avatar has RIGHT_OF set on
			// the name. When it is reused for an item with an empty furl, that rule must be
			// removed, or the name stays offset beside the hidden photo.
			if (TextUtils.isEmpty(furl)) {
				// 是否禁止显示头像
				UIUtil.setGone(graphicHolder.mDynamicPublisherPhotoIv, true);
				layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
				layoutParams.addRule(RelativeLayout.ALIGN_TOP, 0);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				layoutParams.leftMargin = DensityUtils.dip2px(0f);
				graphicHolder.mDynamicPublisherNameTv
						.setLayoutParams(layoutParams);

				timeParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
				timeParams.addRule(RelativeLayout.BELOW, 0);
				timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				timeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				timeParams.rightMargin = DensityUtils.dip2px(10f);
				timeParams.topMargin = 0;
				graphicHolder.mDynamicPublisherTimeTv
						.setLayoutParams(timeParams);

			} else {
				// With an avatar, the two parent-alignment rules are removed and the name is
				// placed right of and level with the photo. The time then sits below the name,
				// aligned with its left edge.
				UIUtil.setGone(graphicHolder.mDynamicPublisherPhotoIv, false);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
				layoutParams.addRule(RelativeLayout.RIGHT_OF,
						R.id.dynamic_publisher_photo_iv);
				layoutParams.addRule(RelativeLayout.ALIGN_TOP,
						R.id.dynamic_publisher_photo_iv);
				layoutParams.leftMargin = DensityUtils.dip2px(10f);
				graphicHolder.mDynamicPublisherNameTv
						.setLayoutParams(layoutParams);

				timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				timeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
				timeParams.addRule(RelativeLayout.ALIGN_LEFT,
						R.id.dynamic_publisher_name_tv);
				timeParams
						.addRule(RelativeLayout.BELOW,
								R.id.dynamic_publisher_name_tv);
				timeParams.topMargin = DensityUtils.dip2px(5f);
				graphicHolder.mDynamicPublisherTimeTv
						.setLayoutParams(timeParams);
				// The url is kept as the photo view's tag, so a recycled view already showing this
				// avatar is not loaded again. A missing or different tag starts a new load.
				if (graphicHolder.mDynamicPublisherPhotoIv.getTag() == null
						|| !furl.equals(graphicHolder.mDynamicPublisherPhotoIv
								.getTag())) {
					graphicHolder.mDynamicPublisherPhotoIv.setTag(furl);
					ImageLoader.getInstance().displayImage(
							furl,
							graphicHolder.mDynamicPublisherPhotoIv,
							LiveBaseApplication.getInstance().getAvatarOptions(), null);
				}
			}

			String nickName = object.nn;
			UIUtil.setText(graphicHolder.mDynamicPublisherNameTv, nickName);
			UIUtil.setText(graphicHolder.mDynamicPublisherTimeTv,
					ReleaseTimeStrategy.getThumbnailRule(object.getTime()));
			// The listener is replaced on every bind and captures this row's object. A tap on a
			// reused view therefore opens the current item's anchor page.
			graphicHolder.mDynamicAttentionAnchorLayout
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							PersonalPageActivity.launch(context, object.anchorId);
						}
					});

			String content = object.getContent();
			// Empty text hides the ellipsizing view. Otherwise its listener opens the detail page
			// when the full text is requested or tapped.
			if (TextUtils.isEmpty(content)) {
				UIUtil.setGone(graphicHolder.mCustomEllipsizeTextView, true);
			} else {
				// 文字内容和图片内容
				UIUtil.setGone(graphicHolder.mCustomEllipsizeTextView, false);
				graphicHolder.mCustomEllipsizeTextView.setSayTextView(content);
				graphicHolder.mCustomEllipsizeTextView
						.setShowContentListener(new ShowContentListener(object));
			}

			List<PictureInfo> pictureInfos = object.pictures;
			graphicHolder.mCustomMultiPicDisplayLayout
					.generateGridChildView(pictureInfos);

			// 等级判断
			int role = object.role;
			String album = object.al;
			// 主播
			if (RoleAndAuthorityUtil.haveRole(role, RoleAndAuthorityUtil.role_ancher)) {
				// Only an al value that converts to a number above 0 is looked up. A missing
				// bitmap, or a value of 0 or below, hides the level icon.
				if (ValueUtils.safeValueOf(album, Integer.valueOf(0)) > 0) {
					Bitmap bitmap = LevelStatic.getInstance().getAnchorLevelById(String.valueOf(album));
					if (bitmap != null) {
						RelativeLayout.LayoutParams iconLp = (RelativeLayout.LayoutParams) graphicHolder.mDynamicPublisherLevelIv
								.getLayoutParams();
						// Width and height are reset to wrap content because the non-anchor branch
						// sets 17dp on the same params, and a recycled view may carry that size.
						iconLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
						iconLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						UIUtil.setGone(graphicHolder.mDynamicPublisherLevelIv,
								false);
						graphicHolder.mDynamicPublisherLevelIv
								.setLayoutParams(iconLp);
						graphicHolder.mDynamicPublisherLevelIv
								.setImageBitmap(bitmap);
					} else {
						UIUtil.setGone(graphicHolder.mDynamicPublisherLevelIv,
								true);
					}
				} else {
					UIUtil.setGone(graphicHolder.mDynamicPublisherLevelIv, true);
				}
				// 打赏信息
				UIUtil.setGone(graphicHolder.mDynamicSponsorBtn, false);
				UIUtil.setGone(graphicHolder.mDynamicSponsorDiver, false);
				// With a count above zero, the button shows the formatted count and the summary
				// line and sponsor list appear. With zero, the summary is hidden and the button
				// shows the default label.
				int spNum = (int) object.sponsorNum;
				if (spNum > 0) {
					graphicHolder.mDynamicSponsorBtn.setHintText(ShowNumberUtils
							.formatCount(String.valueOf(spNum)));
					UIUtil.setGone(graphicHolder.mDynamicSponsorLayout, false);
					graphicHolder.mDynamicSponsorNumTv.setText(FanWallShowUtil
							.makeSponsorNum(spNum, context));
					FanWallShowUtil.makeSponsorList(graphicHolder.mDynamicSponsorListTv,
							object.sponsorLinks, context);
				} else {
					UIUtil.setGone(graphicHolder.mDynamicSponsorLayout, true);
					graphicHolder.mDynamicSponsorBtn.setHintText(context
							.getString(R.string.fans_wall_sponsor));
				}
			} else {// 粉丝
				int roleIconId = RoleAndAuthorityUtil.getMaxRoleDrawable(role);
				// A value of -1 from getMaxRoleDrawable means there is no icon for this role, so
				// the icon view is hidden.
				if (roleIconId == -1) {
					UIUtil.setGone(graphicHolder.mDynamicPublisherLevelIv, true);
				} else {
					RelativeLayout.LayoutParams iconLp = (RelativeLayout.LayoutParams) graphicHolder.mDynamicPublisherLevelIv
							.getLayoutParams();
					iconLp.width = DensityUtils.dip2px(17f);
					iconLp.height = DensityUtils.dip2px(17f);
					UIUtil.setGone(graphicHolder.mDynamicPublisherLevelIv, false);
					graphicHolder.mDynamicPublisherLevelIv
							.setLayoutParams(iconLp);
					graphicHolder.mDynamicPublisherLevelIv
							.setImageResource(roleIconId);
				}
				// 成了观众，直接隐藏打赏入口
				UIUtil.setGone(graphicHolder.mDynamicSponsorBtn, true);
				UIUtil.setGone(graphicHolder.mDynamicSponsorDiver, true);
				UIUtil.setGone(graphicHolder.mDynamicSponsorLayout, true);
			}
			// Each action button is tagged with the item's unique key under its own id as tag key.
			// The sponsor, like and comment buttons are all tagged this way, tying them to the
			// item they were last bound to.
			graphicHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn,
					uniqueKey);
			// 赞行为处理
			boolean isLiked = object.liked;
			if (isLiked) {
				graphicHolder.mDynmaicPariseBtn.setImageDrawable(R.drawable.fans_love_on);
			} else {
				graphicHolder.mDynmaicPariseBtn.setImageDrawable(R.drawable.fans_love_normal);
			}
			int liveNum = (int) object.ln;
			if (liveNum > 0) {
				graphicHolder.mDynmaicPariseBtn
						.setHintText(ShowNumberUtils.formatCount(String.valueOf(liveNum)));
			} else {
				graphicHolder.mDynmaicPariseBtn.setHintText(context
						.getString(R.string.fans_wall_like));
			}
			graphicHolder.mDynmaicPariseBtn.setTag(R.id.dynamic_love_btn,
					uniqueKey);
			// likeItem disables the button after a like, so it is re-enabled on every bind.
			// Otherwise a recycled view would stay disabled for an item that has not been liked.
			graphicHolder.mDynmaicPariseBtn.setEnabled(true);
			// 赞
			graphicHolder.mDynmaicPariseBtn
					.setOnClickListener(
							new LikeClickListener(object));

			// 打赏
			graphicHolder.mDynamicSponsorBtn
					.setOnTouchListener(new SponsorTouchListener(object));
			
			// 评论
			graphicHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn,
					uniqueKey);
			// The comment layout is rebuilt from the item's inline comments on each bind, with
			// comment type 2 set first.
			List<CommentInfo> commentInfos = object.comments;
			int commentNum = (int) object.cn;
			graphicHolder.mDynamicCommentLayout.setCommentType(2);
			graphicHolder.mDynamicCommentLayout.generateCommentsLayout(commentInfos, object);
			
			if (commentNum > 0) {
				graphicHolder.mDynamicCommentBtn.setHintText(String
						.valueOf(commentNum));
				graphicHolder.mDynamicCommentLayout.setVisibility(View.VISIBLE);
				// The more link appears only when the total exceeds the number shown inline. For
				// example, cn 12 with UI_show_cn 3 shows the link with the formatted 12, while cn
				// 3 hides it.
				if (commentNum > object.UI_show_cn) {
					graphicHolder.mDynamicWatchMoreTv
							.setVisibility(View.VISIBLE);
					graphicHolder.mDynamicWatchMoreTv
							.setOnClickListener(new WatchMoreListener(object));
					graphicHolder.mDynamicWatchMoreTv.setText(String.format(
							context.getString(R.string.fans_wall_more_comment),
							ShowNumberUtils.formatCount(String.valueOf(commentNum))));
				} else {
					graphicHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
				}
			} else {
				graphicHolder.mDynamicCommentBtn.setHintText(context
						.getString(R.string.fans_wall_comment));
				graphicHolder.mDynamicCommentLayout.setVisibility(View.GONE);
				graphicHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
			}
			graphicHolder.mDynamicCommentBtn
					.setOnClickListener(new CommentClickListener(object));

			// 打开图文详情界面
			convertView.setOnClickListener(new GraphicItemClickListener(object));
			break;
		}
		case 3:
			UIUtil.setGone(moodHolder.mDynamicItemDiver, false);
			final FansWallGraphicObject object1 = (FansWallGraphicObject) getItem(position);
			final String furl1 = object1.furl;
			if (object1 != null) {
				moodHolder.publishTimeTv.setText(ReleaseTimeStrategy
						.getThumbnailRule(object1.getTime()));

				// The mood row fills its comments and the like count the same way the graphic row
				// does. The differences are the role icon, the two avatar images, the mood text
				// and icon, and the sponsor rule.
				MoodInfo moodInfo = object1.moodInfo;
				List<CommentInfo> comments = object1.comments;
				final int commentNum = (int) object1.cn;
				
				moodHolder.fansWallCommentLayout.setCommentType(2);
				moodHolder.fansWallCommentLayout.generateCommentsLayout(comments, object1);
				if (commentNum > 0) {
					moodHolder.mDynamicCommentBtn.setHintText(String.valueOf(commentNum));
					moodHolder.fansWallCommentLayout.setVisibility(View.VISIBLE);
					if (commentNum > object1.UI_show_cn) {
						moodHolder.mDynamicWatchMoreTv.setVisibility(View.VISIBLE);
						moodHolder.mDynamicWatchMoreTv.setOnClickListener(new MoodWatchMoreListener(object1));
						moodHolder.mDynamicWatchMoreTv.setText(String.format(
								context.getString(R.string.fans_wall_more_comment),
								ShowNumberUtils.formatCount(String.valueOf(commentNum))));
					} else {
						moodHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
					}
				} else {
					moodHolder.mDynamicCommentBtn.setHintText(context
							.getString(R.string.fans_wall_comment));
					moodHolder.fansWallCommentLayout.setVisibility(View.GONE);
					moodHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
				}

				// 赞行为
				boolean isLike = object1.liked;
				if (isLike) {
					moodHolder.mDynmaicPariseBtn
							.setImageDrawable(R.drawable.fans_love_on);
				} else {
					moodHolder.mDynmaicPariseBtn
							.setImageDrawable(R.drawable.fans_love_normal);
				}
				int liveNum = (int) object1.ln;
				if (liveNum > 0) {
					moodHolder.mDynmaicPariseBtn.setHintText(ShowNumberUtils.formatCount(String
							.valueOf(liveNum)));
				} else {
					moodHolder.mDynmaicPariseBtn.setHintText(context
							.getString(R.string.fans_wall_like));
				}
				UIUtil.setText(moodHolder.publishNameTv,
						object1.nn);
				// 等级判断
				int role = object1.role;
				String album = object1.al;
				// 主播
				if (RoleAndAuthorityUtil.haveRole(role, RoleAndAuthorityUtil.role_ancher)) {
					if (ValueUtils.safeValueOf(album, Integer.valueOf(0)) > 0) {
						Bitmap bitmap = LevelStatic.getInstance().getAnchorLevelById(String.valueOf(album));
						if(bitmap != null){
							moodHolder.publishRoleIv.setImageBitmap(bitmap);
						}else{
							moodHolder.publishRoleIv.setImageDrawable(null);
						}
					} else {
						moodHolder.publishRoleIv.setImageDrawable(null);
					}
				} else {// 粉丝
					int roleRes = RoleAndAuthorityUtil.getMaxRoleDrawable(role);
					if (roleRes == -1) {
						moodHolder.publishRoleIv.setImageDrawable(null);
					} else {
						moodHolder.publishRoleIv.setImageResource(roleRes);
					}
				}
				moodHolder.mDynamicAttentionAnchorLayout
						.setOnClickListener(new MoodAnchorClickListener(object1));
				
				moodHolder.mDynmaicPariseBtn.setTag(R.id.dynamic_love_btn, object1.getUniqueKey());
				moodHolder.mDynmaicPariseBtn.setEnabled(true);
				moodHolder.mDynmaicPariseBtn
						.setOnClickListener(new MoodLikeClickListener(object1));
				moodHolder.mDynamicCommentBtn
						.setOnClickListener(new MoodCommentClickListener(object1));
				moodHolder.fansWallCommentLayout.setTag(object1
						.getUniqueKey());
				moodHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn,
						object1.getUniqueKey());

				// The same avatar url is loaded into the large face image and the small publisher
				// photo, both with the face display options.
				if (!TextUtils.isEmpty(furl1)) {
					ImageLoader.getInstance().displayImage(
							furl1,
							moodHolder.ancherFaceIv,
							LiveBaseApplication.getInstance().getFaceOptions());

					ImageLoader.getInstance().displayImage(
							furl1,
							moodHolder.mDynamicPublisherPhotoIv,
							LiveBaseApplication.getInstance().getFaceOptions());

				}
				if (moodInfo != null) {
					// Web urls in the text become links. The pattern passed to getExpressionString
					// selects which codes it turns into spans after names are converted.
					moodHolder.mood_content_tv
							.setAutoLinkMask(Linkify.WEB_URLS);
					String desc = moodInfo.desc;
					if (TextUtils.isEmpty(desc)) {
						moodHolder.mood_content_tv.setText("");
					} else {
						SpannableString emoji = RegularExpressionUtil.getExpressionString(
								ExpressionConfig.getInstance().getConvertStringWithRealName(desc),
								"f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
						moodHolder.mood_content_tv.setText(emoji);
					}
					UGCPublicEvents.Mood moodEmojiItem = MoodContant
							.findMoodByID(moodInfo.moodId);
					if (moodEmojiItem != null) {
						// getIdentifier returns 0 when no drawable has that name, so only a found
						// resource replaces the mood icon.
						int resourceId = context.getResources()
								.getIdentifier(moodEmojiItem.drawableName, "drawable",
												context.getPackageName());
						if (resourceId > 0) {
							moodHolder.ancherMoodIv.setImageDrawable(context
									.getResources().getDrawable(resourceId));
						}
					}

				} else {
					moodHolder.mood_content_tv.setText("");
				}
				// Mood rows show the sponsor controls when the item has a feed id, whereas graphic
				// rows decide this by the anchor role.
				if (!TextUtils.isEmpty(object1.getFeedId())) {
					// 打赏信息
					UIUtil.setGone(moodHolder.mDynamicSponsorBtn, false);
					UIUtil.setGone(moodHolder.mDynamicSponsorDiver, false);
					int spNum = (int) object1.sponsorNum;
					if (spNum > 0) {
						moodHolder.mDynamicSponsorBtn
								.setHintText(ShowNumberUtils.formatCount(String.valueOf(spNum)));
						UIUtil.setGone(moodHolder.mDynamicSponsorLayout, false);
						moodHolder.mDynamicSponsorNumTv.setText(FanWallShowUtil
								.makeSponsorNum(spNum, context));
						FanWallShowUtil.makeSponsorList(moodHolder.mDynamicSponsorListTv,
								object1.sponsorLinks, context);
					} else {
						UIUtil.setGone(moodHolder.mDynamicSponsorLayout, true);
						moodHolder.mDynamicSponsorBtn.setHintText(context
								.getString(R.string.fans_wall_sponsor));
					}
					moodHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, object1.getUniqueKey());
					moodHolder.mDynamicSponsorBtn.setOnTouchListener(new SponsorTouchListener(object1));
				} else {
					UIUtil.setGone(moodHolder.mDynamicSponsorBtn, true);
					UIUtil.setGone(moodHolder.mDynamicSponsorDiver, true);
					UIUtil.setGone(moodHolder.mDynamicSponsorLayout, true);
				}
				convertView.setOnClickListener(new MoodItemClickListener(object1));
			}

			break;

		default:
			break;
		}

		return convertView;
	}
	
	/**
	 * Each listener captures its row's object at bind time. A click therefore acts on the item
	 * that was displayed, even though the view is later reused.
	 */
	private class LikeClickListener implements OnClickListener {
		private FansWallGraphicObject object;

		public LikeClickListener(FansWallGraphicObject object) {
			this.object = object;
		}

		@Override
		public void onClick(View v) {
			likeItem(object, v);
		}

	}
	
	private class GraphicItemClickListener implements OnClickListener{
		private FansWallGraphicObject object;
		public GraphicItemClickListener(FansWallGraphicObject object) {
			this.object = object;
		}

		@Override
		public void onClick(View v) {
			// Same path as the text's ShowContentListener: openDynamicDetail with Default, which
			// does nothing while offline.
			openDynamicDetail(object, enterDynamicDetailWay.Default);
		}
	}
	
	private class ShowContentListener implements CustomEllipsizeTextView.ShowContentListener{
		private FansWallGraphicObject object;
		public ShowContentListener(FansWallGraphicObject object) {
			this.object = object;
		}
		@Override
		public void showTotalContent() {
			openDynamicDetail(object, enterDynamicDetailWay.Default);
		}
		@Override
		public void clickTotalText() {
			openDynamicDetail(object, enterDynamicDetailWay.Default);
		}
		@Override
		public void longclick() {
		}
		
	}
	
	private class WatchMoreListener implements OnClickListener{
		private FansWallGraphicObject object;
		public WatchMoreListener(FansWallGraphicObject object) {
			this.object = object;
		}
		@Override
		public void onClick(View v) {
			// Uses ClickWatchMoreComment, so checkAccess receives 5 instead of -1.
			openDynamicDetail(object, enterDynamicDetailWay.ClickWatchMoreComment);
		}
	}
	
	private class CommentClickListener implements OnClickListener{
		private FansWallGraphicObject object;
		public CommentClickListener(FansWallGraphicObject object) {
			this.object = object;
		}

		@Override
		public void onClick(View v) {
			openCommentDetail(object);
		}
	}
	
	/**
	 * Press state lives in the adapter's shared fields, not in this listener. Every path returns
	 * false, so the button's own touch handling still runs.
	 */
	private class SponsorTouchListener implements OnTouchListener{

		private FansWallGraphicObject item;
		
		public SponsorTouchListener(FansWallGraphicObject item) {
			this.item = item;
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 礼物打赏
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// No press is tracked while offline or before the sponsor guide has been shown.
				// ACTION_UP then takes the unpressed branch, which launches the guide.
				if(!NetWorkUtil.isNetworkConnected(context)){
					Logger.debug("DynamicAttentionAdapter", "ACTION_DOWN[network<<<]");
					return false;
				}
				
				if(!SharedPreferencesUtil.getInstance().getSponsorGuideHasGuided()){
					Logger.debug("DynamicAttentionAdapter", "ACTION_DOWN[guide<<<]");
					return false;
				}
				Logger.debug("DynamicAttentionAdapter", "ACTION_DOWN[11111111]");
				
				isPressed = true;
				isSponsorEnabled = true;
				isTouchActive = true;
				pressTime = SystemClock.elapsedRealtime();
				// The thread keeps counting until ACTION_UP or ACTION_CANCEL clears isPressed.
				longPressThread = new Thread(
						new LongPressRunnable(item));
		        if (!longPressThread.isAlive())
		          longPressThread.start();
				break;
			case MotionEvent.ACTION_UP:
				if(isPressed){
					Logger.debug("DynamicAttentionAdapter", "ACTION_UP[3333333333]");
					// 唤醒老线程，释放回收
					synchronized(LongPressRunnable.class){
						isPressed = false;
						LongPressRunnable.class.notifyAll();
					}
					
					// Only the long-press thread sets isLongPress, after 500 ms of holding.
					// Without it, the release is treated as a tap that sponsors once.
					if(isLongPress){
						Logger.debug("DynamicAttentionAdapter", "ACTION_UP[3333333333]----LONG CLICK+++sponsor number = " + sponsorCount);
						Logger.debug("DynamicAttentionAdapter", "ACTION_UP[3333333333]----mIsSponsorCountNotFull = " + isSponsorEnabled);
						
						if(isSponsorEnabled){// 没有点完
							stopSponsorAnimation();
							long balance = getCoinBalance();
							Logger.debug("DynamicAttentionAdapter", "ACTION_UP[3333333333]-----user balance coins = " + balance);
							long price = sponsorHelper.getPrice();
							Logger.debug("DynamicAttentionAdapter", "ACTION_UP[3333333333]-----user sponsor price = " + price);
							long cost = sponsorCount * sponsorHelper.getPrice();
							Logger.debug("DynamicAttentionAdapter", "ACTION_UP[3333333333]-----user sponsor cost = " + cost);
							
							// When the held count costs more than the balance, the count is cut by
							// the number of units over, rounded up. For example, count 5, price 10
							// and balance 23 give cost 50 and a shortfall of 27. 27 / 10 is 2 with
							// remainder 7, so 3 units are removed and the count becomes 2, costing
							// 20, which is within 23.
							if(cost > balance){
								long needBalance = cost - balance;
								int needSponsorNum = (int) (needBalance / price);
								int other = (int)(needBalance % price);
								Logger.debug("DynamicAttentionAdapter", "ACTION_UP[3333333333]------need balance = " + other);
								if(other > 0){
									needSponsorNum += 1;
								}
								sponsorCount -= needSponsorNum;
								Logger.debug("DynamicAttentionAdapter", "ACTION_UP[3333333333]-----eed sponsor number = " + needSponsorNum);
								Logger.debug("DynamicAttentionAdapter", "ACTION_UP[3333333333]-----sponsor number = " + sponsorCount);
							}
							
							// A count cut to zero or below sends nothing.
							if(sponsorCount > 0)
								sponsor(item.getFeedId(), item.getUniqueKey(), sponsorCount);
							
						}else{// 已经点完
							// When isSponsorEnabled was cleared during the hold, nothing is sent
							// and the flags are set back for the next press.
							Logger.debug("DynamicAttentionAdapter", "ACTION_UP[3333333333]----isSponsorLongClickEnable \uff1d TRUE");
							isSponsorEnabled = true;
							isSponsorLongClickEnabled = false;
						}
						
					}else {
						Logger.debug("DynamicAttentionAdapter", "ACTION_UP[3333333333]----Only ONE---------------number = " + sponsorCount);
						// On a tap, at least one unit's price in coins plays the animation and
						// sponsors one. Less than that opens the charge dialog instead.
						if(getCoinBalance() >= sponsorHelper.getPrice()){
							playOneFrameAnimation();
							sponsor(item.getFeedId(), item.getUniqueKey(), 1);
						}else{
							sponsorHelper.showChargeDialog();
						}
						
					}
					// Both are reset so the next press starts from a count of one as a short
					// press.
					sponsorCount = 1;
					isLongPress = false;
					
				}else{// 未按压
					if(!NetWorkUtil.isNetworkConnected(context)){
						Logger.debug("DynamicAttentionAdapter", "ACTION_UP[network!!!]");
						return false;
					}
					// 引导
					if(!SharedPreferencesUtil.getInstance().getSponsorGuideHasGuided()){
						Logger.debug("DynamicAttentionAdapter", "ACTION_UP[guide<<<]");
						SponsorGuideActivity.launch(context);
					}
				}
				break;
			// There is no break, so ACTION_OUTSIDE falls into the ACTION_CANCEL handling. Both end
			// the press, and any long press, without sending a sponsor.
			case MotionEvent.ACTION_OUTSIDE:
				Logger.debug("DynamicAttentionAdapter", "ACTION_OUTSIDE[--------]");
			case MotionEvent.ACTION_CANCEL:
				Logger.debug("DynamicAttentionAdapter", "ACTION_CANCEL[++++++++]");
				// Clearing isPressed ends the thread's loop. Unlike ACTION_UP there is no
				// notifyAll here, so a waiting thread only wakes when its 30 ms timeout runs out.
				synchronized(LongPressRunnable.class){
					isPressed = false;
				}

		        if (isLongPress) {
		        	stopSponsorAnimation();
		        	
		        	isSponsorEnabled = true;
		        	isSponsorLongClickEnabled = false;
		        }
		        sponsorCount = 1;
			    isLongPress = false;
				break;
			default:
				break;
			}
			return false;
		}
		
	}
	
	/**
	 * Runs on its own thread while the button is held. Before 500 ms have passed, it only
	 * re-checks the flags. After that it marks the press as long, counts one more sponsor, posts
	 * message 254 with the item to the handler, and then waits up to 30 ms or until ACTION_UP
	 * notifies it.
	 */
	private class LongPressRunnable implements Runnable{
		private FansWallGraphicObject item;
		
		public LongPressRunnable(FansWallGraphicObject item) {
			this.item = item;
		}

		@Override
		public void run() {
			while(isPressed && isSponsorEnabled && isTouchActive){
				long otherTime = SystemClock.elapsedRealtime() - pressTime;
				// 500ms 响应时间，自己定
				if(otherTime > 500 ){
					// isPressed is checked again under the monitor, so a release that arrives
					// after the loop test is not counted as an extra unit.
					synchronized (LongPressRunnable.class) {
						if(!isPressed)
							break;
						isLongPress = true;
						sponsorCount++;
					}
					// The message is sent outside the lock, and the handler's thread handles it.
					Message message = handler.obtainMessage(254, item);
					handler.sendMessage(message);
					
					// 自己设计睡眠时间
					synchronized (LongPressRunnable.class) {
						try {
							LongPressRunnable.class.wait(30);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
			
			// 单击响应，释放资源
			long otherTime = SystemClock.elapsedRealtime() - pressTime;
			if(otherTime <= 500 ){
				isLongPress = false;
			}
		}
		
	}

	/**
	 * Chooses the second argument openDynamicDetail passes to checkAccess: -1 for Default and 5
	 * for ClickWatchMoreComment.
	 */
	enum enterDynamicDetailWay {
		Default,
		ClickWatchMoreComment
	}
	
	/**
	 * The caller's handler receives the long-press messages. The row list is supplied later
	 * through setEventTarget.
	 */
	public DynamicAttentionAdapter(Context context, Handler handler) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.handler = handler;
		accessRight = new AccessRightAndRoleUtil(context, 5);
	}

	/**
	 * Only replaces the list reference. Nothing here asks the list view to redraw.
	 */
	public void setEventTarget(List<FansWallGraphicObject> items) {
		this.items = items;
	}
	
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// The pinned list asks this for each view type, and only type 1 counts as pinned.
		// getItemViewType yields 0, 2 or 3.
		return viewType == 1;
	}

	/**
	 * Acts only when online and the item is not yet liked. The button animates and is disabled, so
	 * repeated taps post once, and getView re-enables it on the next bind. The liked flag itself
	 * is not changed here. Event-bus subscribers receive the bid, type, anchor id and key.
	 */
	private void likeItem(FansWallGraphicObject object, View v) {
		if (!!NetWorkUtil.isNetworkConnected(context)) {
			if (!object.liked) {
				MobclickAgent.onEvent(context, "");
				CustomFanWallBtn customFanWallBtn = (CustomFanWallBtn) v;
				customFanWallBtn.startAnimation();
				customFanWallBtn.setEnabled(false);
				EventBus.getDefault().post(new DynamicEvents.PariseEventBusObj(object.getBid(), object.getType(), object.anchorId, object.getUniqueKey()));
			}
		}
	}
	
	/**
	 * Posts a comment event with tag 2 and the item's ids. Unlike the like and detail paths, there
	 * is no network check.
	 */
	private void openCommentDetail(FansWallGraphicObject object) {
		DynamicDetailCommentEventObj model = new DynamicDetailCommentEventObj();
		model.anchorId = object.anchorId;
		model.bid = object.getBid();
		model.type = object.getType();
		model.key = object.getUniqueKey();
		model.tag = 2;
		EventBus.getDefault().post(model);
	}
	
	/**
	 * Offline calls do nothing. Both cases log an analytics event and hand the item to the access
	 * checker.
	 */
	private void openDynamicDetail(FansWallGraphicObject object, DynamicAttentionAdapter.enterDynamicDetailWay detailWay) {
		if (!!NetWorkUtil.isNetworkConnected(context)) {
			switch (detailWay) {
			case Default:
				MobclickAgent.onEvent(context, "");
				accessRight.checkAccess(object, -1);
				break;
			case ClickWatchMoreComment:
				MobclickAgent.onEvent(context, "");
				accessRight.checkAccess(object, 5);
				break;
			default:
				break;
			}
		}
	}
	
	private class MoodWatchMoreListener implements OnClickListener{
		private FansWallGraphicObject object1;
		public MoodWatchMoreListener(FansWallGraphicObject object1) {
			this.object1 = object1;
		}
		@Override
		public void onClick(View v) {
			// Mood watch-more passes 3 to checkAccess, while graphic watch-more passes 5 through
			// openDynamicDetail.
			accessRight.checkAccess(object1, 3);
		}
	}
	
	private class MoodAnchorClickListener implements OnClickListener{

		private FansWallGraphicObject object;
		public MoodAnchorClickListener(FansWallGraphicObject object) {
			this.object = object;
		}
		@Override
		public void onClick(View v) {
			PersonalPageActivity.launch(context, object.anchorId);
		}
		
	}
	
	private class MoodItemClickListener implements OnClickListener{
		private FansWallGraphicObject object;
		public MoodItemClickListener(FansWallGraphicObject object) {
			this.object = object;
		}
		@Override
		public void onClick(View v){
		}
		
	}
	
	private class MoodCommentClickListener implements OnClickListener{
		private FansWallGraphicObject object;
		public MoodCommentClickListener(FansWallGraphicObject object) {
			this.object = object;
		}
		@Override
		public void onClick(View v) {
			// Opens comments through the access checker with -1, the same argument graphic rows
			// use for their detail page.
			accessRight.checkAccess(object, -1);
		}
		
	}
	
	private class MoodLikeClickListener implements OnClickListener{

		private FansWallGraphicObject object;
		public MoodLikeClickListener(FansWallGraphicObject object) {
			this.object = object;
		}
		
		@Override
		public void onClick(View v) {
			String feedId = object.getFeedId();
			String aid = object.anchorId;
			String pid = object.getUniqueKey();
			// Besides being online, the feed id, anchor id and key must all be non-empty. The
			// button's tag must also still equal this key, so a recycled button now bound to
			// another item does not post for this one.
			if (!!NetWorkUtil.isNetworkConnected(context)
					&& !TextUtils.isEmpty(feedId)
					&& !TextUtils.isEmpty(aid)
					&& !TextUtils.isEmpty(pid)) {
				if (!object.liked
						&& pid.equals(v.getTag(R.id.dynamic_love_btn))) {
					MobclickAgent.onEvent(context,
										"");
					((CustomFanWallBtn) v).startAnimation();
					v.setEnabled(false);
					EventBus.getDefault().post(new DynamicEvents.PariseEventBusObj(
							object.getBid(), 
							object.getType(),
							object.anchorId,
							object.getUniqueKey()));
				}
			}
		
		
		}
		
	}
	
	static class GraphicViewHolder {
		@Bind(R.id.dynamic_publisher_photo_iv)
		ImageView mDynamicPublisherPhotoIv; 
		// 发表人等级
		@Bind(R.id.dynamic_publisher_level_iv)
		ImageView mDynamicPublisherLevelIv; 
		// 发表人名称
		@Bind(R.id.dynamic_publisher_name_tv)
		TextView mDynamicPublisherNameTv; 
		// 发表时间 
		@Bind(R.id.dynamic_publisher_time_tv)
		TextView mDynamicPublisherTimeTv;
		// 图文总布局
		@Bind(R.id.dynamic_custom_gridLayout)
		CustomMultiPicDisplayLayout mCustomMultiPicDisplayLayout; 
		// 文字信息
		@Bind(R.id.dynamic_ellipsize_tv)
		CustomEllipsizeTextView mCustomEllipsizeTextView; 
		
		@Bind(R.id.dynamic_comment_layout)
		CustomFansWallCommentLayout mDynamicCommentLayout; 
		// 打赏按钮
		@Bind(R.id.dynamic_sponsor_btn)
		CustomFanWallBtn mDynamicSponsorBtn; 
		// 评论按钮
		@Bind(R.id.dynamic_comment_btn)
		CustomFanWallBtn mDynamicCommentBtn; 
		// 赞按钮
		@Bind(R.id.dynamic_love_btn)
		CustomFanWallBtn mDynmaicPariseBtn; 
		// 查看全部按钮
		@Bind(R.id.dynamic_watch_more_tv)
		TextView mDynamicWatchMoreTv; 
		
		@Bind(R.id.dynamic_sponsor_layout)
		LinearLayout mDynamicSponsorLayout; 
		@Bind(R.id.dynamic_sponsor_num_tv)
		TextView mDynamicSponsorNumTv; 
		@Bind(R.id.dynamic_sponsor_list_tv)
		TextView mDynamicSponsorListTv; 
		
		@Bind(R.id.dynamic_sponsor_diver)
		View mDynamicSponsorDiver;
		@Bind(R.id.dynamic_attention_item_diver)
		View mDynamicItemDiver; 
		
		@Bind(R.id.dynamic_attention_anchor_layout)
		RelativeLayout mDynamicAttentionAnchorLayout;
		
		public GraphicViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	
	/**
	 * Shares many ids with the graphic holder and adds the mood text, the face image, the mood
	 * icon and the root layout.
	 */
	static class MoodViewHolder {
		
		// 心情的内容 发表的时间 评论控件
		@Bind(R.id.dynamic_publisher_time_tv)
		TextView publishTimeTv;
		// 发表人昵称
		@Bind(R.id.dynamic_publisher_name_tv)
		TextView publishNameTv;
		// 发表人等级
		@Bind(R.id.dynamic_publisher_level_iv)
		ImageView publishRoleIv;
		// 心情的内容
		@Bind(R.id.mood_content_tv)
		TextView mood_content_tv;
		// 心情的内容 发表的时间 评论控件
		@Bind(R.id.dynamic_comment_layout)
		CustomFansWallCommentLayout fansWallCommentLayout;
		// 打赏按钮
		@Bind(R.id.dynamic_sponsor_btn)
		CustomFanWallBtn mDynamicSponsorBtn; 
		
		@Bind(R.id.dynamic_love_btn)
		CustomFanWallBtn mDynmaicPariseBtn;
		@Bind(R.id.dynamic_comment_btn)
		CustomFanWallBtn mDynamicCommentBtn; 
		
		@Bind(R.id.ancher_photos)
		ImageView ancherFaceIv;
		@Bind(R.id.ancher_mood)
		ImageView ancherMoodIv;
		
		@Bind(R.id.root__mood_id)
		RelativeLayout mRelativeLayout_root__mood; 
		@Bind(R.id.dynamic_publisher_photo_iv)
		ImageView mDynamicPublisherPhotoIv; 
		// 查看全部按钮
		@Bind(R.id.dynamic_watch_more_tv)
		TextView mDynamicWatchMoreTv; 
		@Bind(R.id.dynamic_sponsor_layout)
		LinearLayout mDynamicSponsorLayout; 
		@Bind(R.id.dynamic_sponsor_num_tv)
		TextView mDynamicSponsorNumTv; 
		@Bind(R.id.dynamic_sponsor_list_tv)
		TextView mDynamicSponsorListTv; 
		@Bind(R.id.dynamic_sponsor_diver)
		View mDynamicSponsorDiver;
		@Bind(R.id.dynamic_attention_item_diver)
		View mDynamicItemDiver; 
		
		@Bind(R.id.dynamic_attention_anchor_layout)
		RelativeLayout mDynamicAttentionAnchorLayout;
		
		public MoodViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	
	private void stopSponsorAnimation(){
		if(sponsorAnimationView != null){
			sponsorAnimationView.stop();
		}
		
	}
		
	
	/**
	 * Sizes the view at half the screen width, keeping the aspect ratio of the doubled bitmap, and
	 * centres it in the container. For example, a 100x50 image gives bw 200 and bh 100. On a
	 * 1080-wide screen, w is 540, ratio 2.7 and h 270. A left margin of 270 centres it
	 * horizontally, and fh/2 minus 135 centres it vertically.
	 */
	private void playOneFrameAnimation(){
		if(oneFrameContainer != null){
			try {
				InputStream in = context.getAssets().open("one/one.png");
				Bitmap bitmap;
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					// The stream is closed in finally, even when decoding throws.
					in.close();
				}
				int bw = bitmap.getWidth() * 2, bh = bitmap.getHeight() * 2;
				
				
				Logger.debug(DynamicAttentionAdapter.class.getSimpleName(), "bitmap width = " + bw);
				Logger.debug(DynamicAttentionAdapter.class.getSimpleName(), "bitmap height = " + bh);
				
				int w = UIUtil.getScreenWidth(context) / 2;
				double ratio = w * 1.0 / bw;
				
				Logger.debug(DynamicAttentionAdapter.class.getSimpleName(), "playOneFrameAnimation[]>>>>>ration = " + ratio);
				int h = (int) (ratio * bh * 1000.0 / 1000.0);
				Logger.debug(DynamicAttentionAdapter.class.getSimpleName(), "playOneFrameAnimation[]>>>>>newBitmapHeight = " + h);
				Logger.debug(DynamicAttentionAdapter.class.getSimpleName(), "frame layout width = " + oneFrameContainer.getWidth());
				int fh = oneFrameContainer.getHeight();
				Logger.debug(DynamicAttentionAdapter.class.getSimpleName(), "frame layout height = " + fh);
				OneFrameAnimationView oneFrameAnimationView = new OneFrameAnimationView(context);
				oneFrameAnimationView.setImageBitmap(bitmap);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
				
				lp.leftMargin = w / 2;
				lp.topMargin = fh / 2 - h / 2;
				// Earlier animation views are removed first, so only one plays at a time.
				oneFrameContainer.removeAllViews();
				oneFrameContainer.addView(oneFrameAnimationView, lp);
				oneFrameAnimationView.startAnimation();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	
	private long getCoinBalance(){
		// Read from the current user info on every call, so each check sees the latest coin count.
		return Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins());
	}
	
	/**
	 * For example, price 10, number 3 and balance 25 give cost 30 and a remainder of -5, so the
	 * charge dialog opens and nothing is sent. With balance 40, the sponsor is sent and 15 is
	 * written back as the new coin count.
	 */
	private void sponsor(String fid, String pid, int number){
		if(sponsorHelper != null){
			long each = sponsorHelper.getPrice();
			long cost = number * each;
			Logger.debug("DynamicAttentionAdapter", "sponsor[]>>>>> cost = " + cost);
			long coinBalance = getCoinBalance();
			long leftBalanec = coinBalance - cost;
			
			Logger.debug("DynamicAttentionAdapter", "sponsor[]>>>>> newBalance = " + leftBalanec);
			if(leftBalanec >= 0){
				sponsorHelper.sponsor(fid, pid, number, 2);
				UserInfo.getInstance().updateCoins(String.valueOf(leftBalanec));
			}else{// 余额不足
				sponsorHelper.showChargeDialog();
			}
		}
	}
	
}
