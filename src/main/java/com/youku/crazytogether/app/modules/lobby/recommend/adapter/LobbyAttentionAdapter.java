/*
 * Binds the rows of an attention feed. Each UserAttentionData item picks one of six row layouts by
 * its mDataType: live, picture post, activity, replay, public-number preview and activity show.
 * The adapter inflates a layout only when ListView offers no cell to recycle, and fills it through
 * a ButterKnife holder kept in the view tag. Row taps go to detail, profile or comment pages
 * through accessRightHelper, and likes go out on EventBus. Holding the sponsor button starts a
 * thread that sends ticks to messageHandler, which raises sponsorCount and plays animations in
 * animationContainer. The release then charges the balance through sponsorHelper. The update
 * methods change visible rows in place, and they need setListView to have been called first.
 */
package com.youku.crazytogether.app.modules.lobby.recommend.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.crazytogether.app.modules.lobby.model.UserAttentionData;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.crazytogether.app.modules.lobby.model.UserAttentionLiveData;
import com.youku.laifeng.baseutil.utils.TimeFormatter;
import com.youku.laifeng.ugc.activity.SponsorGuideActivity;
import com.youku.laifeng.ugc.widget.OneFrameAnimationView;
import com.youku.laifeng.ugc.animation.SponsorAnimationSurfaceView;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.model.PictureInfo;
import com.youku.laifeng.ugc.model.Sponsor;
import com.youku.laifeng.ugc.util.AccessRightAndRoleUtilNew;
import com.youku.laifeng.ugc.util.SponsorHelper;
import com.youku.laifeng.ugc.util.FanWallShowUtil;
import com.youku.crazytogether.app.modules.ugc.widgets.CustomFansWallCommentLayout;
import com.youku.laifeng.ugc.widget.CustomEllipsizeTextView;
import com.youku.laifeng.ugc.widget.CustomFanWallBtn;
import com.youku.laifeng.ugc.widget.CustomMultiPicDisplayLayout;
import com.youku.laifeng.baseutil.widget.CustomSelectorImageView;
import com.youku.crazytogether.app.modules.user.activity.PublicNumberPageActivity;
import com.youku.laifeng.personalpage.personalpage.PersonalPageActivity;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.city.CityDataToolBox;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.sword.utils.ViewUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

/**
 * 关注页列表适配器
 */
public class LobbyAttentionAdapter extends BaseListAdapter<UserAttentionData> {
	/**
	 * Created once from the constructor's context and used for every row inflation.
	 */
	private LayoutInflater inflater;
	/**
	 * getView reassigns these holders on every call, so outside getView each one only refers to
	 * whichever cell of its type was bound last.
	 */
	private AttentionLiveViewHolder liveHolder;
	private AttentionReplayViewHolder replayHolder;
	private AttentionDyGraphicViewHolder dyGraphicHolder;
	private AttentionActivityViewHolder activityHolder;
	private PublicViewHolder publicHolder;
	private AttentionActivityShowViewHolder activityShowHolder;
	Context context;
	/**
	 * Built with the code 5 as it stands. showMoreComments and enterDynamicDetail both open pages
	 * through its getRolesAndRights.
	 */
	private AccessRightAndRoleUtilNew accessRightHelper;
	/**
	 * Loaded once in the constructor and given fixed bounds of 6 by 10 dp, so it keeps that size
	 * wherever it is drawn.
	 */
	private Drawable commentMoreIcon;

	/**
	 * Null until setListView is called. updateCommentLayout, updateLoveCount, updateSponsorView
	 * and PublicItemClickListener all dereference it.
	 */
	private ListView listView;

	int position = 0;

	/**
	 * Shared between the touch listener on the UI thread and SponsorPressRunnable's thread, hence
	 * volatile. It is true from a counted ACTION_DOWN until the matching up, cancel or outside
	 * event.
	 */
	private volatile boolean isPressed = false;

	/**
	 * Set from SystemClock.elapsedRealtime at ACTION_DOWN. The press thread measures the 500 ms
	 * long-press threshold from it.
	 */
	private volatile long pressStartTime = 0;

	/**
	 * Set by the press thread once a hold passes 500 ms. On release it decides between charging
	 * the accumulated sponsorCount and charging a single unit.
	 */
	private volatile boolean isLongPress = false;

	/**
	 * Cleared by DynamicMessageHandler when the balance no longer covers one more unit. That ends
	 * the press loop, and the release then skips the charge.
	 */
	volatile boolean isSponsorCountNotFull = true;

	/**
	 * Third condition of the press loop. ACTION_DOWN sets it back to true on each new press.
	 */
	volatile boolean isTouchActive = true;

	/**
	 * Replaced by a fresh thread on every accepted ACTION_DOWN, so each hold runs its own
	 * SponsorPressRunnable.
	 */
	private Thread pressThread = null;

	private DisplayImageOptions imageOptions;

	/**
	 * Number of sponsor units built up during a hold. It starts at 1, DynamicMessageHandler
	 * increments it, and release, cancel and the animation's onFinish reset it to 1. getView's
	 * local sponsorCount variables shadow it.
	 */
	int sponsorCount = 1;

	/**
	 * Guards playFrameAnimation so repeated ticks during one hold create a single surface view.
	 * Release, cancel and an exhausted balance clear it.
	 */
	boolean isAnimating = false;

	SponsorAnimationSurfaceView sponsorAnimationView = null;

	/**
	 * Host layout supplied by the caller. Both animation methods clear it before adding their own
	 * view.
	 */
	FrameLayout animationContainer = null;

	/**
	 * Only the three-argument constructor sets this. AnchorClickListener reads it to pick the
	 * public-number page over the personal page for replay rows.
	 */
	boolean isPublicNumber = false;

	SponsorHelper sponsorHelper;

	/**
	 * Wraps DynamicMessageHandler so that ticks posted from the press thread are handled on the
	 * thread that built the adapter, where views may be touched.
	 */
	com.badoo.mobile.util.WeakHandler messageHandler = new com.badoo.mobile.util.WeakHandler(new DynamicMessageHandler(this));

	/**
	 * Requests the sponsor price right away. Every later cost check reads
	 * sponsorHelper.getPrice(). Leaves isPublicNumber false.
	 */
	public LobbyAttentionAdapter(Context context,FrameLayout animationContainer) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		commentMoreIcon = this.context.getResources().getDrawable(R.drawable.comment_more);
		commentMoreIcon.setBounds(0, 0, DensityUtils.dip2px(6.0F),
				DensityUtils.dip2px(10.0F));
		accessRightHelper = new AccessRightAndRoleUtilNew(this.context, 5);
		sponsorHelper = new SponsorHelper(this.context);
		sponsorHelper.requestPrice();
		this.animationContainer = animationContainer;
		imageOptions = LiveBaseApplication.getInstance().getCoverImageOptions();

	}
	
	/**
	 * Same setup as the two-argument constructor, plus the isPublicNumber flag that
	 * AnchorClickListener consults.
	 */
	public LobbyAttentionAdapter(Context context,FrameLayout animationContainer,boolean isPublicNumber) {
		super();
		this.context = context;
		this.isPublicNumber=isPublicNumber;
		this.inflater = LayoutInflater.from(this.context);
		commentMoreIcon = this.context.getResources().getDrawable(R.drawable.comment_more);
		commentMoreIcon.setBounds(0, 0, DensityUtils.dip2px(6.0F),
				DensityUtils.dip2px(10.0F));
		accessRightHelper = new AccessRightAndRoleUtilNew(this.context, 5);
		sponsorHelper = new SponsorHelper(this.context);
		sponsorHelper.requestPrice();
		this.animationContainer = animationContainer;
		imageOptions = LiveBaseApplication.getInstance().getCoverImageOptions();

	}

	/**
	 * Must be called before any update method or public-row click, because all of them read
	 * listView without a null check.
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * Must equal the number of distinct non-negative results of getItemViewType, 0 through 5,
	 * because ListView keeps one recycle pool per type index.
	 */
	@Override
	public int getViewTypeCount() {
		return 6;
	}

	/**
	 * Maps the item's mDataType to a layout index; for example type 15 gives 1, the picture-post
	 * layout. Any other type gives -1, which ListView treats as a type it does not recycle. Every
	 * switch in getView then falls to default, so the incoming cellView is returned unchanged.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = getItem(position).mDataType;
		if (type == 15) {
			return 1;
		}
		if (type == 14) {
			return 0;
		}
		if (type == 16) {
			return 3;
		}
		if (type == 13){
			return 2;
		}
		if (type == 19) {
			return 4;
		}
		if (type == 20){
			return 5;
		}
		return -1;
	}

	/**
	 * Works in three passes: inflate a new cell with its holder, or take the holder back from a
	 * recycled cell's tag; then bind the item's data into that holder. Every field and listener is
	 * reset on each call, because a recycled cell still carries the previous item's state.
	 */
	@Override
	public View getView(int position, View cellView, ViewGroup parent) {
		int viewType = getItemViewType(position);

		// A null cellView means ListView has nothing to recycle. The holder is stored in the tag
		// so the else branch can find it again.
		if (cellView == null) {
			switch (viewType) {
			case 0:
				cellView = inflater.inflate(R.layout.lf_adapter_item_attention_live, parent, false);
				liveHolder = new AttentionLiveViewHolder(cellView);
				cellView.setTag(liveHolder);
				break;
			case 1:
				cellView = inflater.inflate(R.layout.dynamic_attentation_listview_item_new, parent, false);
				dyGraphicHolder = new AttentionDyGraphicViewHolder(cellView);
				cellView.setTag(dyGraphicHolder);
				break;
			case 2:
				cellView = inflater.inflate(R.layout.lf_attentation_activity_item, parent,false);
				activityHolder = new AttentionActivityViewHolder(cellView);
				cellView.setTag(activityHolder);
				break;
			case 3:
				cellView = inflater.inflate(R.layout.lf_adapter_item_attention_replay, parent,false);
				replayHolder = new AttentionReplayViewHolder(cellView);
				cellView.setTag(replayHolder);
				break;
			case 4:
				cellView = inflater.inflate(R.layout.item_public_infos, parent,false);
				publicHolder = new PublicViewHolder(cellView);
				cellView.setTag(publicHolder);
				break;
			case 5:
				cellView = inflater.inflate(R.layout.lf_adapter_item_activity_show, parent,false);
				activityShowHolder = new AttentionActivityShowViewHolder(cellView);
				cellView.setTag(activityShowHolder);
				break;
			default:
				break;
			}
		} else {
			
			// A recycled cell always comes from the same type's pool, so the cast to that type's
			// holder matches the layout inflated for it.
			switch (viewType) {
			case 0:
				liveHolder = (AttentionLiveViewHolder) cellView.getTag();
				break;
			case 1:
				dyGraphicHolder = (AttentionDyGraphicViewHolder) cellView.getTag();
				break;
			case 2:
				activityHolder = (AttentionActivityViewHolder) cellView.getTag();
				break;
			case 3:
				replayHolder = (AttentionReplayViewHolder) cellView.getTag();
				break;
			case 4:
				publicHolder = (PublicViewHolder) cellView.getTag();
				break;
			case 5:
				activityShowHolder = (AttentionActivityShowViewHolder) cellView.getTag();
				break;
			default:
				break;
			}
		}

		switch (viewType) {
		// Live row.
		case 0: {
			// Only the first row shows the top divider. Both branches are needed because a
			// recycled cell keeps whatever visibility it had before.
			if(position == 0){
				liveHolder.mAttentionLiveFirstItemDivider.setVisibility(View.VISIBLE);
			}else{
				liveHolder.mAttentionLiveFirstItemDivider.setVisibility(View.GONE);
			}
			
			UserAttentionLiveData attentionLiveData = getItem(position).mUserAttentionLiveData;
			// The living label is hidden whenever the anchor is not currently showing.
			ViewUtil.setGone(liveHolder.mImageviewLabelLiving, !attentionLiveData.showing);
			liveHolder.mTextAnchorName.setText(attentionLiveData.nn);
			
			
			// Turns the stored city value into a name. If the lookup gives an empty result, a
			// fixed default city name is shown.
			String mCity = CityDataToolBox.findCityByValue(attentionLiveData.city);
			
	        if (DensityUtils.isEmpty(mCity)){
	            mCity = "北京";
	        }
		    liveHolder.mTextAnchorLocation.setText(mCity);
			
			// A trailing 3 on the link hides the online count; any other ending shows it.
			int relation = attentionLiveData.link.length();
			if (relation > 0 && attentionLiveData.link.charAt(relation - 1) == '3') {
				ViewUtils.setGone(true, new TextView[]{liveHolder.mAnchorLiveNumber});
			} else {
				ViewUtils.setGone(false, new TextView[]{liveHolder.mAnchorLiveNumber});
				liveHolder.mAnchorLiveNumber.setText("在线" + attentionLiveData.online + "人");
			}
			// An empty bt hides the title and turns off the cover shadow. A non-empty bt shows the
			// title with the shadow on.
			boolean isLiveNameEmpty = TextUtils.isEmpty(attentionLiveData.bt);

			ViewUtil.setGone(liveHolder.mTextAnchorLiveTitle, isLiveNameEmpty);

			if (isLiveNameEmpty) {
				liveHolder.mImageviewAnchorBigPic.setShadowFlag(false);
			} else {
				liveHolder.mImageviewAnchorBigPic.setShadowFlag(true);
			}

			if (!isLiveNameEmpty) {
				liveHolder.mTextAnchorLiveTitle.setText(attentionLiveData.bt);
			}
			String anchorPhotoPath = "";

			// The cover prefers bcl and falls back to nfurl; nfurl also feeds the small avatar
			// below.
			if (TextUtils.isEmpty(attentionLiveData.bcl)) {
				anchorPhotoPath = attentionLiveData.nfurl;
			} else {
				anchorPhotoPath = attentionLiveData.bcl;
			}
			// The cover URL stored in the tag skips reloading when a recycled cell already shows
			// the same cover. The avatar reload is keyed to that same check. Exceptions during
			// loading are only printed, so one bad row does not stop binding.
			try {
				if (liveHolder.mImageviewAnchorBigPic.getTag() == null
						|| (anchorPhotoPath != null && !anchorPhotoPath
								.equals(liveHolder.mImageviewAnchorBigPic
										.getTag()))) {
					liveHolder.mImageviewAnchorBigPic.setTag(anchorPhotoPath);
					ImageLoader.getInstance().displayImage(anchorPhotoPath, liveHolder.mImageviewAnchorBigPic,
							imageOptions, null);
					ImageLoader.getInstance().displayImage(attentionLiveData.nfurl,
							liveHolder.mImageViewAnchorId, LiveBaseApplication.getInstance().getAvatarImageOptions(), null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Name, location and avatar open the anchor's page, using the item's own isMPAccount
			// flag. The wider info area opens the live room through LiveItemClickListener.
			UserClickListener clickListener = new UserClickListener(
					attentionLiveData.aid, attentionLiveData.isMPAccount);
			liveHolder.mTextAnchorName.setOnClickListener(clickListener);
			liveHolder.mTextAnchorLocation.setOnClickListener(clickListener);
			liveHolder.mImageViewAnchorId.setOnClickListener(clickListener);
			liveHolder.mLayoutAchorInfoParent
					.setOnClickListener(new LiveItemClickListener(this, attentionLiveData));
			break;
		}
		// Picture-post row.
		case 1: {
			if(position == 0){
				dyGraphicHolder.mAttentionDyGraphicFirstItemDivider.setVisibility(View.VISIBLE);
			}else{
				dyGraphicHolder.mAttentionDyGraphicFirstItemDivider.setVisibility(View.GONE);
			}
			// The unique key is written into the tags of the sponsor, love and comment buttons
			// below. The update methods use those tags to find this row among the visible
			// children.
			final FansWallGraphicObject graphicObject = getItem(position).mFansWallGraphicObject;
			final String objUniqueKey = graphicObject.getUniqueKey();
		
			String publisherPhotoPath = graphicObject.furl;
			if (!TextUtils.isEmpty(publisherPhotoPath)) {
				// Reloads the avatar only when the URL differs from the one in the tag. An empty
				// furl leaves whatever the recycled view already showed.
				if (dyGraphicHolder.mDynamicPublisherPhotoIv.getTag() == null
						|| (!publisherPhotoPath.equals(dyGraphicHolder.mDynamicPublisherPhotoIv
								.getTag()))) {
					dyGraphicHolder.mDynamicPublisherPhotoIv
							.setTag(publisherPhotoPath);
					ImageLoader.getInstance().displayImage(publisherPhotoPath,
							dyGraphicHolder.mDynamicPublisherPhotoIv,
							LiveBaseApplication.getInstance().getAvatarImageOptions(), null);
				}
			}

			String publisherName = graphicObject.nn;
			ViewUtil.setText(dyGraphicHolder.mDynamicPublisherNameTv, publisherName);

			ViewUtil.setText(dyGraphicHolder.mDynamicPublisherTimeTv,
					FanWallShowUtil.formatTime(graphicObject.getTime()));
			// Tapping the publisher area opens the post detail, but only while a network is
			// connected.
			dyGraphicHolder.mDynamicAttentionAnchorLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (NetWorkUtil.isNetworkConnected(context)) {
						enterDynamicDetail(graphicObject,
								EnterDynamicDetailWay.Default);
					}
				}
			});

			String content = graphicObject.getContent();
			// Text posts show the ellipsizing view. Its show-all callback opens the detail page,
			// and its other two callbacks do nothing.
			if (!TextUtils.isEmpty(content)) {
				ViewUtil.setGone(dyGraphicHolder.mDynamicEllipsizeTv, false);
				dyGraphicHolder.mDynamicEllipsizeTv.setSayTextView(content);
				dyGraphicHolder.mDynamicEllipsizeTv
						.setShowContentListener(new CustomEllipsizeTextView.ShowContentListener() {
							@Override
							public void showTotalContent() {
								if (NetWorkUtil.isNetworkConnected(context)) {
									enterDynamicDetail(
													graphicObject,
													EnterDynamicDetailWay.Default);
								}
							}
							@Override
							public void clickTotalText() {
							}
							@Override
							public void longclick() {
							}
						});
			} else {
				ViewUtil.setGone(dyGraphicHolder.mDynamicEllipsizeTv, true);
			}

			List<PictureInfo> pictureInfos = graphicObject.pictures;
			// Sets the grid's source mode to 1 before generating child views from the post's
			// picture list.
			dyGraphicHolder.mDynamicCustomGridLayout
					.setFrom(1);
			dyGraphicHolder.mDynamicCustomGridLayout
					.generateGridChildView(pictureInfos);
			// 显示勋章
			int role = graphicObject.role;
			String album = graphicObject.al;
			// al is parsed as an int with 0 as fallback. Only a positive value looks up a badge
			// bitmap, and a missing bitmap hides the badge view.
			if (ValueUtils.safeValueOf(String.valueOf(album), 0).intValue() > 0) {
				Bitmap badgeBitmap = LevelStatic.getInstance().getAnchorLevelById(String.valueOf(album));
				if (badgeBitmap != null) {
					RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) dyGraphicHolder.mDynamicPublisherLevelIv
							.getLayoutParams();
					laParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
					laParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
					ViewUtil.setGone(dyGraphicHolder.mDynamicPublisherLevelIv, false);
					dyGraphicHolder.mDynamicPublisherLevelIv.setLayoutParams(laParams);
					dyGraphicHolder.mDynamicPublisherLevelIv
							.setImageBitmap(badgeBitmap);
				} else {
					ViewUtil.setGone(dyGraphicHolder.mDynamicPublisherLevelIv, true);
				}
			} else {
				ViewUtil.setGone(dyGraphicHolder.mDynamicPublisherLevelIv, true);
			}
			// 赞助按钮状态
			ViewUtil.setGone(dyGraphicHolder.mDynamicSponsorBtn, false);
			ViewUtil.setGone(dyGraphicHolder.mDynamicSponsorDiver, false);
			// Local count that shadows the field of the same name. A positive count shows the
			// formatted number, the sponsor block and the sponsor list; zero shows the plain
			// sponsor label and hides the block.
			int sponsorCount = (int) graphicObject.sponsorNum;
			if (sponsorCount > 0) {
				dyGraphicHolder.mDynamicSponsorBtn.setHintText(
						ShowNumberUtils.formatCount(String.valueOf(sponsorCount)));
				ViewUtil.setGone(dyGraphicHolder.mDynamicSponsorLayout, false);
				dyGraphicHolder.mDynamicSponsorNumTv
						.setText(FanWallShowUtil.makeSponsorNum(sponsorCount, context));
				FanWallShowUtil.makeSponsorList(dyGraphicHolder.mDynamicSponsorListTv,
						graphicObject.sponsorLinks, context);
			} else {
				ViewUtil.setGone(dyGraphicHolder.mDynamicSponsorLayout, true);
				dyGraphicHolder.mDynamicSponsorBtn.setHintText(context
						.getString(R.string.fans_wall_sponsor));
			}
			// updateSponsorView finds this row by this key, stored under the button's own view id.
			dyGraphicHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, objUniqueKey);
			// 点赞按钮
			if (graphicObject.liked) {
				// 改变图标
				dyGraphicHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_on);
			} else {
				dyGraphicHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_normal);
			}
			// The count is cast from the post's ln field. Zero or less shows the plain like label
			// instead of a number.
			int loveCount = (int) graphicObject.ln;
			if (loveCount > 0) {
				dyGraphicHolder.mDynamicLoveBtn.setHintText(
						ShowNumberUtils.formatCount(String.valueOf(loveCount)));
			} else {
				dyGraphicHolder.mDynamicLoveBtn.setHintText(context
						.getString(R.string.fans_wall_like));
			}
			dyGraphicHolder.mDynamicLoveBtn.setTag(R.id.dynamic_love_btn,
					objUniqueKey);
			// Re-enabled on every bind because onLoveClick disables the button. A recycled button
			// could otherwise stay disabled for a different post.
			dyGraphicHolder.mDynamicLoveBtn.setEnabled(true);
			dyGraphicHolder.mDynamicLoveBtn
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							onLoveClick(graphicObject, v);
						}
					});
			
			// Sponsoring works by touch rather than click, so the listener can tell a short tap
			// from a hold; see SponsorTouchListener.
			dyGraphicHolder.mDynamicSponsorBtn.setOnTouchListener(new SponsorTouchListener(graphicObject));
			
			// 评论按钮
			dyGraphicHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn,
					objUniqueKey);
			List<CommentInfo> comments = graphicObject.comments;
			// Shows up to UI_show_cn comments inline. For example, cn 7 with UI_show_cn 3 shows
			// the watch-more link with the formatted total 7. cn 3 hides the link, and cn 0 hides
			// the whole comment block.
			int commentCount = (int) graphicObject.cn;
			dyGraphicHolder.mDynamicCommentLayout
					.setCommentType(2);
			dyGraphicHolder.mDynamicCommentLayout.generateCommentsLayout(comments,
					graphicObject);
			if (commentCount > 0) {
				dyGraphicHolder.mDynamicCommentBtn.setHintText(String
						.valueOf(commentCount));
				dyGraphicHolder.mDynamicCommentLayout
						.setVisibility(View.VISIBLE);
				if (commentCount > graphicObject.UI_show_cn) {
					dyGraphicHolder.mDynamicWatchMoreTv
							.setVisibility(View.VISIBLE);
					dyGraphicHolder.mDynamicWatchMoreTv
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									showMoreComments(graphicObject);
								}
							});
					dyGraphicHolder.mDynamicWatchMoreTv.setText(String
							.format(context
									.getString(R.string.fans_wall_more_comment),
									ShowNumberUtils.formatCount(String.valueOf(commentCount))));
				} else {
					dyGraphicHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
				}
			} else {
				dyGraphicHolder.mDynamicCommentBtn.setHintText(context
						.getString(R.string.fans_wall_comment));
				dyGraphicHolder.mDynamicCommentLayout.setVisibility(View.GONE);
				dyGraphicHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
			}

			// The count is captured at bind time. A tap goes to the full comment list when the
			// post has more comments than are shown inline, and to the detail page otherwise.
			final int commentTotalCount = commentCount;
			dyGraphicHolder.mDynamicCommentBtn
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(commentTotalCount>graphicObject.UI_show_cn){
								showMoreComments(graphicObject);
							}else{
								enterDynamicDetail(graphicObject, EnterDynamicDetailWay.Default);
							}
						}
					});
			
			// Pressing anywhere in the row greys the row and all three buttons. The per-button
			// listener greys only the pressed button. Both listeners return false, so click
			// listeners still fire.
			dyGraphicHolder.mDynamicParent.setOnTouchListener(new GroupHighlightTouchListener(dyGraphicHolder.mDynamicLoveBtn, dyGraphicHolder.mDynamicCommentBtn, dyGraphicHolder.mDynamicSponsorBtn, dyGraphicHolder.mDynamicParent));
			HighlightTouchListener btnTouchListener = new HighlightTouchListener();
			dyGraphicHolder.mDynamicLoveBtn.setOnTouchListener(btnTouchListener);
			dyGraphicHolder.mDynamicCommentBtn.setOnTouchListener(btnTouchListener);
			
			// 隐藏认证图标
			ViewUtils.setGone(true, new ImageView[]{dyGraphicHolder.mDynamicPublisherLevelIv});
			// 点击整个item区域，进入动态详情页
			cellView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (NetWorkUtil.isNetworkConnected(context)) {
						EnterDynamicDetailWay way = EnterDynamicDetailWay.Default;
						enterDynamicDetail(graphicObject, way);
					}
				}
			});

			break;
		}
		// Activity row. It has the same action bar as the picture post, but shows a single cover
		// image and a plain description instead of a grid.
		case 2: {
			
			
			if(position == 0){
				activityHolder.mAttentionActivityFirstItemDivider.setVisibility(View.VISIBLE);
			}else{
				activityHolder.mAttentionActivityFirstItemDivider.setVisibility(View.GONE);
			}
			final FansWallGraphicObject graphicObject = getItem(position).mFansWallGraphicObject;
			final String objUniqueKey = graphicObject.getUniqueKey();

			String publisherPhotoPath = graphicObject.furl;
			if (!TextUtils.isEmpty(publisherPhotoPath)) {
				if (activityHolder.mDynamicPublisherPhotoIv.getTag() == null
						|| (!publisherPhotoPath.equals(activityHolder.mDynamicPublisherPhotoIv
								.getTag()))) {
					activityHolder.mDynamicPublisherPhotoIv
							.setTag(publisherPhotoPath);
					ImageLoader.getInstance().displayImage(publisherPhotoPath,
							activityHolder.mDynamicPublisherPhotoIv,
							LiveBaseApplication.getInstance().getAvatarImageOptions(), null);
				}
			}
			
			
			
			String publisherName = graphicObject.nn;
			ViewUtil.setText(activityHolder.mDynamicPublisherNameTv, publisherName);

			ViewUtil.setText(activityHolder.mDynamicPublisherTimeTv,
					FanWallShowUtil.formatTime(graphicObject.getTime()));
			activityHolder.mDynamicAttentionAnchorLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (NetWorkUtil.isNetworkConnected(context)) {
						enterDynamicDetail(graphicObject,
								EnterDynamicDetailWay.Default);
					}
				}
			});


			String content = graphicObject.getContent();

			// Only the first picture's originalUrl is used, and an empty list loads an empty URL.
			// The pictures list itself must not be null, since size() is called on it.
			List<PictureInfo> pictureInfos = graphicObject.pictures;
			String url = "";
			if(pictureInfos.size()>0)
				url = pictureInfos.get(0).originalUrl;
			ImageLoader.getInstance().displayImage(url, activityHolder.mCustomSelectorImageView,
					imageOptions);
			
			// Hides the description when the content is empty, and shows and sets it otherwise.
			if(DensityUtils.isEmpty(content)){
				activityHolder.mTextActivityDesc.setVisibility(View.GONE);
			}else{
				activityHolder.mTextActivityDesc.setVisibility(View.VISIBLE);
				activityHolder.mTextActivityDesc.setText(content);
			}
			// The description and the cover both open the detail page through DetailClickListener
			// subclasses.
			activityHolder.mTextActivityDesc.setOnClickListener(new ActivityDescClickListener(this, graphicObject));
			
			activityHolder.mCustomSelectorImageView.setOnClickListener(new ActivityPicClickListener(this, graphicObject));
			
			
			
			// 显示勋章
			int role = graphicObject.role;
			String album = graphicObject.al;
			if (ValueUtils.safeValueOf(String.valueOf(album), 0).intValue() > 0) {
				Bitmap badgeBitmap = LevelStatic.getInstance().getAnchorLevelById(String.valueOf(album));
				if (badgeBitmap != null) {
					RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) activityHolder.mDynamicPublisherLevelIv
							.getLayoutParams();
					laParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
					laParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
					ViewUtil.setGone(activityHolder.mDynamicPublisherLevelIv, false);
					activityHolder.mDynamicPublisherLevelIv.setLayoutParams(laParams);
					activityHolder.mDynamicPublisherLevelIv.setImageBitmap(badgeBitmap);
				} else {
					ViewUtil.setGone(activityHolder.mDynamicPublisherLevelIv, true);
				}
			} else {
				ViewUtil.setGone(activityHolder.mDynamicPublisherLevelIv, true);
			}
			// 赞助按钮状态
			ViewUtil.setGone(activityHolder.mDynamicSponsorBtn, false);
			ViewUtil.setGone(activityHolder.mDynamicSponsorDiver, false);
			int sponsorCount = (int) graphicObject.sponsorNum;
			if (sponsorCount > 0) {
				activityHolder.mDynamicSponsorBtn.setHintText(
						ShowNumberUtils.formatCount(String.valueOf(sponsorCount)));
				ViewUtil.setGone(activityHolder.mDynamicSponsorLayout, false);
				activityHolder.mDynamicSponsorNumTv
						.setText(FanWallShowUtil.makeSponsorNum(sponsorCount, context));
				FanWallShowUtil.makeSponsorList(activityHolder.mDynamicSponsorListTv,
						graphicObject.sponsorLinks, context);
			} else {
				ViewUtil.setGone(activityHolder.mDynamicSponsorLayout, true);
				activityHolder.mDynamicSponsorBtn.setHintText(context
						.getString(R.string.fans_wall_sponsor));
			}
			activityHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, objUniqueKey);
			// 点赞按钮
			if (graphicObject.liked) {
				// 改变图标
				activityHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_on);
			} else {
				activityHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_normal);
			}
			int loveCount = (int) graphicObject.ln;
			if (loveCount > 0) {
				activityHolder.mDynamicLoveBtn.setHintText(
						ShowNumberUtils.formatCount(String.valueOf(loveCount)));
			} else {
				activityHolder.mDynamicLoveBtn.setHintText(context
						.getString(R.string.fans_wall_like));
			}
			activityHolder.mDynamicLoveBtn.setTag(R.id.dynamic_love_btn,
					objUniqueKey);
			activityHolder.mDynamicLoveBtn.setEnabled(true);
			activityHolder.mDynamicLoveBtn
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							onLoveClick(graphicObject, v);
						}
					});
			
			activityHolder.mDynamicSponsorBtn.setOnTouchListener(new SponsorTouchListener(graphicObject));
			
			
			
			// 评论按钮
			activityHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn,
					objUniqueKey);
			List<CommentInfo> comments = graphicObject.comments;
			int commentCount = (int) graphicObject.cn;
			activityHolder.mDynamicCommentLayout
					.setCommentType(2);
			activityHolder.mDynamicCommentLayout.generateCommentsLayout(comments,
					graphicObject);
			
			// With comments below, the sponsor block has no bottom margin. Without comments it
			// gets a 10 dp margin so the row does not end flush. The same params object is reused,
			// so both branches must assign it.
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) activityHolder.mDynamicSponsorLayout.getLayoutParams();
			if (commentCount > 0) {
				lParams.bottomMargin = 0;
				activityHolder.mDynamicSponsorLayout.setLayoutParams(lParams);
				activityHolder.mDynamicCommentBtn.setHintText(String
						.valueOf(commentCount));
				activityHolder.mDynamicCommentLayout
						.setVisibility(View.VISIBLE);
				if (commentCount > graphicObject.UI_show_cn) {
					activityHolder.mDynamicWatchMoreTv
							.setVisibility(View.VISIBLE);
					activityHolder.mDynamicWatchMoreTv
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									showMoreComments(graphicObject);
								}
							});
					activityHolder.mDynamicWatchMoreTv.setText(String
							.format(context
									.getString(R.string.fans_wall_more_comment),
									ShowNumberUtils.formatCount(String.valueOf(commentCount))));
				} else {
					activityHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
				}
			} else {
				lParams.bottomMargin = ViewUtils.dp2px(10);
				activityHolder.mDynamicSponsorLayout.setLayoutParams(lParams);
				activityHolder.mDynamicCommentBtn.setHintText(context
						.getString(R.string.fans_wall_comment));
				activityHolder.mDynamicCommentLayout.setVisibility(View.GONE);
				activityHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
			}

			final int commentTotalCount = commentCount;
			activityHolder.mDynamicCommentBtn
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(commentTotalCount>graphicObject.UI_show_cn){
								showMoreComments(graphicObject);
							}else{
								enterDynamicDetail(graphicObject, EnterDynamicDetailWay.Default);
							}
						}

					});
			
			
			
			activityHolder.mDynamicParent.setOnTouchListener(new GroupHighlightTouchListener(activityHolder.mDynamicLoveBtn, activityHolder.mDynamicCommentBtn, activityHolder.mDynamicSponsorBtn, activityHolder.mDynamicParent));
			HighlightTouchListener btnTouchListener = new HighlightTouchListener();
			activityHolder.mDynamicLoveBtn.setOnTouchListener(btnTouchListener);
			activityHolder.mDynamicCommentBtn.setOnTouchListener(btnTouchListener);
			// The description shares the button highlight listener, so it greys while pressed.
			activityHolder.mTextActivityDesc.setOnTouchListener(btnTouchListener);
			
			// 隐藏认证图标
			ViewUtils.setGone(true, new ImageView[]{activityHolder.mDynamicPublisherLevelIv});
			// 点击整个item区域，进入动态详情页
			cellView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (NetWorkUtil.isNetworkConnected(context)) {
						EnterDynamicDetailWay way = EnterDynamicDetailWay.Default;
						enterDynamicDetail(graphicObject, way);
					}
				}
			});

			break;
		}
		// Replay row.
		case 3: {
			if(position == 0){
				replayHolder.mAttentionReplayFirstItemDivider.setVisibility(View.VISIBLE);
			}else{
				replayHolder.mAttentionReplayFirstItemDivider.setVisibility(View.GONE);
			}
			final FansWallGraphicObject graphicObject = getItem(position).mFansWallGraphicObject;
			final String objUniqueKey = graphicObject.getUniqueKey();

			String publisherName = graphicObject.nn;
			ViewUtil.setText(replayHolder.mTextAnchorName, publisherName);

			ViewUtil.setText(replayHolder.mDynamicPublisherTimeTv,
					FanWallShowUtil.formatTime(graphicObject.getTime()));


			// Builds a month-day label from the post time. Calendar.MONTH counts from 0, so a
			// MONTH of 2 is shown as 3.
			StringBuilder replayDaySb = new StringBuilder();
			Calendar dataCalendar = Calendar.getInstance();
			dataCalendar.setTimeInMillis(graphicObject.getTime());
			replayDaySb.append(dataCalendar.get(Calendar.MONTH) + 1)
					.append("月").append(dataCalendar.get(Calendar.DATE))
					.append("日");

			ViewUtil.setText(replayHolder.mReplayDate, String.format("%1s的精彩回放",
							replayDaySb.toString()));

			// The duration is stopTime minus startTime, passed to formatDuration in whatever unit
			// those fields hold.
			long replayDuring = graphicObject.stopTime - graphicObject.startTime;
			ViewUtil.setText(replayHolder.mReplayDuring, String.format("时长 %1s",
					TimeFormatter.formatDuration(replayDuring)));

			replayHolder.mAnchorLiveNumber.setText(graphicObject.uv + "人看过");


			String anchorPhotoPath = "";

			// The large picture prefers nFurl and falls back to furl. The avatar always uses furl.
			if (TextUtils.isEmpty(graphicObject.nFurl)) {
				anchorPhotoPath = graphicObject.furl;
			} else {
				anchorPhotoPath = graphicObject.nFurl;
			}
			try {
				if (replayHolder.mImageviewAnchorBigPic.getTag() == null
						|| (anchorPhotoPath != null && !anchorPhotoPath
								.equals(replayHolder.mImageviewAnchorBigPic
										.getTag()))) {
					replayHolder.mImageviewAnchorBigPic.setTag(anchorPhotoPath);
					ImageLoader.getInstance().displayImage(anchorPhotoPath, replayHolder.mImageviewAnchorBigPic,
							imageOptions, null);
					ImageLoader.getInstance().displayImage(graphicObject.furl,
							replayHolder.mImageViewAnchorId, LiveBaseApplication.getInstance()
									.getAvatarImageOptions(), null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


			// anchorId is parsed with Long.parseLong while binding, so a null or non-numeric id
			// throws here. Name, time and avatar open the anchor page, and the large picture opens
			// the detail page.
			AnchorClickListener anchorClickListener = new AnchorClickListener(Long.parseLong(graphicObject.anchorId));
			replayHolder.mTextAnchorName.setOnClickListener(anchorClickListener);
			replayHolder.mDynamicPublisherTimeTv.setOnClickListener(anchorClickListener);
			replayHolder.mImageViewAnchorId.setOnClickListener(anchorClickListener);
			replayHolder.mImageviewAnchorBigPic.setOnClickListener(new ReplayPicClickListener(this, graphicObject));

			// 显示文字描述
			String content = graphicObject.getContent();
			if (!TextUtils.isEmpty(content)) {
				ViewUtil.setGone(replayHolder.mDynamicEllipsizeTv, false);
				replayHolder.mDynamicEllipsizeTv.setSayTextView(content);
				replayHolder.mDynamicEllipsizeTv
						.setShowContentListener(new CustomEllipsizeTextView.ShowContentListener() {
							@Override
							public void showTotalContent() {
								if (NetWorkUtil.isNetworkConnected(context)) {
									enterDynamicDetail(
													graphicObject,
													EnterDynamicDetailWay.Default);
								}
							}
							@Override
							public void clickTotalText() {
							}
							@Override
							public void longclick() {
							}
						});
			} else {
				ViewUtil.setGone(replayHolder.mDynamicEllipsizeTv, true);
			}


			ViewUtil.setGone(replayHolder.mDynamicSponsorBtn, false);
			ViewUtil.setGone(replayHolder.mDynamicSponsorDiver, false);
			int sponsorCount = (int) graphicObject.sponsorNum;
			
			// hasSponsor and hasCommentInfos together drive mDividerHolder further down.
			boolean hasSponsor = false;
			if (sponsorCount > 0) {
				hasSponsor = true;
				replayHolder.mDynamicSponsorBtn.setHintText(
						ShowNumberUtils.formatCount(String.valueOf(sponsorCount)));
				ViewUtil.setGone(replayHolder.mDynamicSponsorLayout, false);
				replayHolder.mDynamicSponsorNumTv
						.setText(FanWallShowUtil.makeSponsorNum(sponsorCount, context));
				FanWallShowUtil.makeSponsorList(replayHolder.mDynamicSponsorListTv,
						graphicObject.sponsorLinks, context);
			} else {
				ViewUtil.setGone(replayHolder.mDynamicSponsorLayout, true);
				replayHolder.mDynamicSponsorBtn.setHintText(context
						.getString(R.string.fans_wall_sponsor));
			}
			replayHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, objUniqueKey);
			// 点赞按钮
			if (graphicObject.liked) {
				// 改变图标
				replayHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_on);
			} else {
				replayHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_normal);
			}
			int loveCount = (int) graphicObject.ln;
			if (loveCount > 0) {
				replayHolder.mDynamicLoveBtn.setHintText(
						ShowNumberUtils.formatCount(String.valueOf(loveCount)));
			} else {
				replayHolder.mDynamicLoveBtn.setHintText(context
						.getString(R.string.fans_wall_like));
			}
			replayHolder.mDynamicLoveBtn.setTag(R.id.dynamic_love_btn,
					objUniqueKey);
			replayHolder.mDynamicLoveBtn.setEnabled(true);
			replayHolder.mDynamicLoveBtn
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							onLoveClick(graphicObject, v);
						}
					});
			
			replayHolder.mDynamicSponsorBtn.setOnTouchListener(new SponsorTouchListener(graphicObject));
			
			

			// 评论按钮
			replayHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn,
					objUniqueKey);
			List<CommentInfo> comments = graphicObject.comments;
			int commentCount = (int) graphicObject.cn;
			replayHolder.mDynamicCommentLayout
					.setCommentType(2);
			replayHolder.mDynamicCommentLayout.generateCommentsLayout(comments,
					graphicObject);
			
			// Hidden first, then set again once both flags are known.
			replayHolder.mDividerHolder.setVisibility(View.GONE);
			
			boolean hasCommentInfos = false;
			
			if (commentCount > 0) {
				hasCommentInfos = true;
				replayHolder.mDynamicCommentBtn.setHintText(String
						.valueOf(commentCount));
				replayHolder.mDynamicCommentLayout
						.setVisibility(View.VISIBLE);
				if (commentCount > graphicObject.UI_show_cn) {
					replayHolder.mDynamicWatchMoreTv
							.setVisibility(View.VISIBLE);
					replayHolder.mDynamicWatchMoreTv
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									showMoreComments(graphicObject);
								}
							});
					replayHolder.mDynamicWatchMoreTv.setText(String
							.format(context
									.getString(R.string.fans_wall_more_comment),
									ShowNumberUtils.formatCount(String.valueOf(commentCount))));
				} else {
					replayHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
				}
			} else {
				replayHolder.mDynamicCommentBtn.setHintText(context
						.getString(R.string.fans_wall_comment));
				replayHolder.mDynamicCommentLayout.setVisibility(View.GONE);
				replayHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
			}
			
			// The divider shows only when the replay has sponsors and no comments. For example,
			// sponsorNum 2 and cn 0 show it, while sponsorNum 2 and cn 1 hide it.
			if(hasSponsor&&!hasCommentInfos){
				replayHolder.mDividerHolder.setVisibility(View.VISIBLE);
			}else{
				replayHolder.mDividerHolder.setVisibility(View.GONE);
			}

			final int commentTotalCount = commentCount;
			replayHolder.mDynamicCommentBtn
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(commentTotalCount>graphicObject.UI_show_cn){
								showMoreComments(graphicObject);
							}else{
								enterDynamicDetail(graphicObject, EnterDynamicDetailWay.Default);
							}
						}
					});
			
			
			replayHolder.mDynamicParent.setOnTouchListener(new GroupHighlightTouchListener(replayHolder.mDynamicLoveBtn, replayHolder.mDynamicCommentBtn, replayHolder.mDynamicSponsorBtn, replayHolder.mDynamicParent));
			HighlightTouchListener btnTouchListener = new HighlightTouchListener();
			replayHolder.mDynamicLoveBtn.setOnTouchListener(btnTouchListener);
			replayHolder.mDynamicCommentBtn.setOnTouchListener(btnTouchListener);
			
			// Tapping the rest of the replay cell opens the detail page. enterDynamicDetail
			// returns early when offline.
			cellView.setOnClickListener(new ReplayItemClickListener(this, graphicObject));

			break;
		}

		// Public-number preview row. Its click listener is attached once in the PublicViewHolder
		// constructor and resolves the item when tapped, so binding here only sets the cover and
		// texts.
		case 4: {
			if(position == 0){
				publicHolder.mPublicViewFirstItemDivider.setVisibility(View.VISIBLE);
			}else{
				publicHolder.mPublicViewFirstItemDivider.setVisibility(View.GONE);
			}
			final UserAttentionData.PreviewShows showInfos = getItem(position).mPreviewShows;
			ImageLoader.getInstance().displayImage(showInfos.getFurl(),
					publicHolder.iv_public_cover, imageOptions, null);
			// Shows the source name after a fixed "from" prefix, with the content as the title.
			publicHolder.tv_public_from.setText("来自 " + showInfos.getNn());
			publicHolder.tv_public_title.setText(showInfos.getContent());
			break;
		}
		// Activity-show row.
		case 5: {
			
			if(position == 0){
				activityShowHolder.mAttentionActivityShowFirstItemDivider.setVisibility(View.VISIBLE);
			}else{
				activityShowHolder.mAttentionActivityShowFirstItemDivider.setVisibility(View.GONE);
			}
			final FansWallGraphicObject graphicObject = getItem(position).mFansWallGraphicObject;
			final String objUniqueKey = graphicObject.getUniqueKey();
		
			String publisherPhotoPath = graphicObject.furl;
			
			RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) activityShowHolder.mDynamicPublisherNameTv
					.getLayoutParams();
			
			// The live marker shows only when icon equals 1.
			if(graphicObject.icon==1){
				activityShowHolder.mImageViewLive.setVisibility(View.VISIBLE);
			}else{
				activityShowHolder.mImageViewLive.setVisibility(View.GONE);
			}
			
			// Without an avatar, the name moves to the parent's top-left with no margin. With one,
			// it sits right of and top-aligned to the photo with a 10 dp gap. addRule with anchor
			// 0 clears a RelativeLayout rule. Each branch clears the other's rules, because
			// recycled cells reuse these layout params.
			if(TextUtils.isEmpty(publisherPhotoPath)){
				ViewUtil.setGone(activityShowHolder.mDynamicPublisherPhotoIv, true);
				laParams.addRule(RelativeLayout.RIGHT_OF, 0);
				laParams.addRule(RelativeLayout.ALIGN_TOP, 0);
				laParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				laParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				laParams.leftMargin = DensityUtils.dip2px(0.0F);
				activityShowHolder.mDynamicPublisherNameTv.setLayoutParams(laParams);
			}else{
				ViewUtil.setGone(activityShowHolder.mDynamicPublisherPhotoIv, false);
				laParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
				laParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
				laParams.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
				laParams.addRule(RelativeLayout.ALIGN_TOP, R.id.dynamic_publisher_photo_iv);
				laParams.leftMargin = DensityUtils.dip2px(10.0F);
				activityShowHolder.mDynamicPublisherNameTv.setLayoutParams(laParams);
				
				if (activityShowHolder.mDynamicPublisherPhotoIv.getTag() == null
						|| !publisherPhotoPath.equals(activityShowHolder.mDynamicPublisherPhotoIv
								.getTag())) {
					activityShowHolder.mDynamicPublisherPhotoIv
							.setTag(publisherPhotoPath);
					ImageLoader.getInstance().displayImage(publisherPhotoPath,
							activityShowHolder.mDynamicPublisherPhotoIv,
							LiveBaseApplication.getInstance().getAvatarImageOptions(), null);
				}
			}
			
			
				if (!TextUtils.isEmpty(publisherPhotoPath)
						&& (activityShowHolder.mDynamicPublisherPhotoIv.getTag() == null
						|| !publisherPhotoPath.equals(activityShowHolder.mDynamicPublisherPhotoIv
								.getTag()))) {
					activityShowHolder.mDynamicPublisherPhotoIv
							.setTag(publisherPhotoPath);
					ImageLoader.getInstance().displayImage(publisherPhotoPath,
							activityShowHolder.mDynamicPublisherPhotoIv,
							LiveBaseApplication.getInstance().getAvatarImageOptions(), null);
				}
			
			String publisherName = graphicObject.nn;
			ViewUtil.setText(activityShowHolder.mDynamicPublisherNameTv, publisherName);
			
			// The photo and the name open the personal page directly, with no network check.
			activityShowHolder.mDynamicPublisherPhotoIv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PersonalPageActivity.launch(context, graphicObject.anchorId);
				}
			});
			
			activityShowHolder.mDynamicPublisherNameTv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PersonalPageActivity.launch(context, graphicObject.anchorId);
				}
			});

			String content = graphicObject.getContent();

			List<PictureInfo> pictureInfos = graphicObject.pictures;
			String url = "";
			if(pictureInfos.size()>0)
				url = pictureInfos.get(0).originalUrl;
			
			// Uses the application's cover options, the same source as the imageOptions field.
			DisplayImageOptions multiPicImageOptions = LiveBaseApplication.getInstance().getCoverImageOptions();
			ImageLoader.getInstance().displayImage(url, activityShowHolder.mCustomSelectorImageView,
							multiPicImageOptions);
			
			if(DensityUtils.isEmpty(content)){
				activityShowHolder.mTextActivityDesc.setVisibility(View.GONE);
			}else{
				activityShowHolder.mTextActivityDesc.setVisibility(View.VISIBLE);
				activityShowHolder.mTextActivityDesc.setText(content);
			}
			activityShowHolder.mTextActivityDesc.setOnClickListener(new ActivityShowDescClickListener(this, graphicObject));
			
			activityShowHolder.mCustomSelectorImageView.setOnClickListener(new ActivityShowPicClickListener(this, graphicObject));
			
			
			// 赞助按钮状态
			ViewUtil.setGone(activityShowHolder.mDynamicSponsorBtn, false);
			ViewUtil.setGone(activityShowHolder.mDynamicSponsorDiver, false);
			int sponsorCount = (int) graphicObject.sponsorNum;
			if (sponsorCount > 0) {
				activityShowHolder.mDynamicSponsorBtn.setHintText(
						ShowNumberUtils.formatCount(String.valueOf(sponsorCount)));
				ViewUtil.setGone(activityShowHolder.mDynamicSponsorLayout, false);
				activityShowHolder.mDynamicSponsorNumTv
						.setText(FanWallShowUtil.makeSponsorNum(sponsorCount, context));
				FanWallShowUtil.makeSponsorList(activityShowHolder.mDynamicSponsorListTv,
						graphicObject.sponsorLinks, context);
			} else {
				ViewUtil.setGone(activityShowHolder.mDynamicSponsorLayout, true);
				activityShowHolder.mDynamicSponsorBtn.setHintText(context
						.getString(R.string.fans_wall_sponsor));
			}
			activityShowHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, objUniqueKey);
			// 点赞按钮
			if (graphicObject.liked) {
				// 改变图标
				activityShowHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_on);
			} else {
				activityShowHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_normal);
			}
			int loveCount = (int) graphicObject.ln;
			if (loveCount > 0) {
				activityShowHolder.mDynamicLoveBtn.setHintText(
						ShowNumberUtils.formatCount(String.valueOf(loveCount)));
			} else {
				activityShowHolder.mDynamicLoveBtn.setHintText(context
						.getString(R.string.fans_wall_like));
			}
			activityShowHolder.mDynamicLoveBtn.setTag(R.id.dynamic_love_btn,
					objUniqueKey);
			activityShowHolder.mDynamicLoveBtn.setEnabled(true);
			activityShowHolder.mDynamicLoveBtn
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							onLoveClick(graphicObject, v);
						}
					});
			
			activityShowHolder.mDynamicSponsorBtn.setOnTouchListener(new SponsorTouchListener(graphicObject));
			
			
			
			// 评论按钮
			activityShowHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn,
					objUniqueKey);
			List<CommentInfo> comments = graphicObject.comments;
			int commentCount = (int) graphicObject.cn;
			activityShowHolder.mDynamicCommentLayout
					.setCommentType(2);
			activityShowHolder.mDynamicCommentLayout.generateCommentsLayout(comments,
					graphicObject);
			
			// Same bottom-margin rule as the activity row: 0 when comments follow, 10 dp when they
			// don't.
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) activityShowHolder.mDynamicSponsorLayout.getLayoutParams();
			if (commentCount > 0) {
				lParams.bottomMargin = 0;
				activityShowHolder.mDynamicSponsorLayout.setLayoutParams(lParams);
				activityShowHolder.mDynamicCommentBtn.setHintText(String
						.valueOf(commentCount));
				activityShowHolder.mDynamicCommentLayout
						.setVisibility(View.VISIBLE);
				if (commentCount > graphicObject.UI_show_cn) {
					activityShowHolder.mDynamicWatchMoreTv
							.setVisibility(View.VISIBLE);
					activityShowHolder.mDynamicWatchMoreTv
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									showMoreComments(graphicObject);
								}
							});
					activityShowHolder.mDynamicWatchMoreTv.setText(String
							.format(context
									.getString(R.string.fans_wall_more_comment),
									ShowNumberUtils.formatCount(String.valueOf(commentCount))));
				} else {
					activityShowHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
				}
			} else {
				lParams.bottomMargin = ViewUtils.dp2px(10);
				activityShowHolder.mDynamicSponsorLayout.setLayoutParams(lParams);
				activityShowHolder.mDynamicCommentBtn.setHintText(context
						.getString(R.string.fans_wall_comment));
				activityShowHolder.mDynamicCommentLayout.setVisibility(View.GONE);
				activityShowHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
			}

			// ActivityShowCommentClickListener holds the count captured now and chooses between
			// the full comment list and the detail page on tap.
			activityShowHolder.mDynamicCommentBtn
					.setOnClickListener(new ActivityShowCommentClickListener(this, commentCount, graphicObject));
			
			
			activityShowHolder.mDynamicParent.setOnTouchListener(new GroupHighlightTouchListener(activityShowHolder.mDynamicLoveBtn, activityShowHolder.mDynamicCommentBtn, activityShowHolder.mDynamicSponsorBtn, activityShowHolder.mDynamicParent));
			HighlightTouchListener btnTouchListener = new HighlightTouchListener();
			activityShowHolder.mDynamicLoveBtn.setOnTouchListener(btnTouchListener);
			activityShowHolder.mDynamicCommentBtn.setOnTouchListener(btnTouchListener);
			
			
			// Tapping the rest of the cell opens the detail page through DetailClickListener.
			cellView.setOnClickListener(new ActivityShowItemClickListener(this, graphicObject));
			break;
		}
		default:
			break;
		}
		// For an unrecognised type this is whatever ListView passed in, possibly null.
		return cellView;
	}

	// 查看跟多评论，跳转动态详情页
	final void showMoreComments(FansWallGraphicObject obj) {
		// Opens the post's comment view through accessRightHelper with code 5, the same call as
		// enterDynamicDetail's ClickWatchMoreComment branch. It does nothing if the helper is
		// null.
		if (accessRightHelper != null) {
			accessRightHelper.getRolesAndRights(obj, 5);
		}
	}

	/**
	 * Records an analytics event before the network check, so offline taps are still counted. It
	 * then passes -1 for Default or 5 for ClickWatchMoreComment to getRolesAndRights.
	 */
	final void enterDynamicDetail(FansWallGraphicObject obj,
			EnterDynamicDetailWay way) {
		MobclickAgent.onEvent(context, "home_tab_att_enter_dyn_detail");
		if (!NetWorkUtil.isNetworkConnected(context)) {
			return;
		}
		switch (way) {
		case Default:
			MobclickAgent.onEvent(context, "");
			accessRightHelper.getRolesAndRights(obj, -1);
			break;
		case ClickWatchMoreComment:
			MobclickAgent.onEvent(context, "");
			accessRightHelper.getRolesAndRights(obj, 5);
			break;
		}

	}

	/**
	 * Only acts on posts not yet liked, and does nothing offline. It plays the button animation
	 * and disables the button, so repeated taps are ignored until updateLoveCount or a rebind
	 * enables it again. It then posts the like request on EventBus with the post's bid, type,
	 * anchorId and unique key. graphicObject.liked is not changed here.
	 */
	private void onLoveClick(FansWallGraphicObject graphicObject, View loveBtn) {
		if (!NetWorkUtil.isNetworkConnected(context)) {
			return;
		}
		if (!graphicObject.liked) {
			MobclickAgent.onEvent(context, "");
			CustomFanWallBtn customFanWallBtn = (CustomFanWallBtn) loveBtn;
			customFanWallBtn.startAnimation();
			customFanWallBtn.setEnabled(false);
			EventBus.getDefault().post(new DynamicEvents.PariseEventBusObj(
					graphicObject.getBid(),
					graphicObject.getType(),
					graphicObject.anchorId,
					graphicObject.getUniqueKey()));
		}
	}
	
	/**
	 * Called on each accepted long-press tick. The isAnimating guard creates and attaches only one
	 * surface view per hold. onFinish resets sponsorCount and isLongPress and stops the view;
	 * isAnimating is cleared elsewhere.
	 */
	final void playFrameAnimation(FansWallGraphicObject graphicObject) {
		if(!isAnimating){
			isAnimating = true;
			Logger.debug("LobbyAttentionAdapter","playFrameAnimation[]+++++++++++++++++++++!");
			sponsorAnimationView = new SponsorAnimationSurfaceView(context);
			sponsorAnimationView.setFramePlayCallback(new SponsorAnimationSurfaceView.FramePlayCallback() {
				@Override
				public void onStart() {
				}
				@Override
				public void onFrameDrawn() {
				}
				@Override
				public void onStop() {
				}
				@Override
				public void onFinish() {
					sponsorCount = 1;
					isLongPress = false;
					stopFrameAnimation();
				}
			});
			
			// Clears the container first, so this animation replaces any view from an earlier
			// sponsor.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			animationContainer.removeAllViews();
			animationContainer.addView(sponsorAnimationView, params);
		}
	}

	/**
	 * Charges number units at the helper's price against the cached balance. For example, price
	 * 10, coins 35 and number 3 cost 30, leaving 5: the sponsor request is sent and the local
	 * balance becomes "5". With number 4 the result is -5, and the charge dialog opens instead.
	 */
	private void sponsorDynamic(String bid, String uniqueKey,int number) {
		if (sponsorHelper != null) {
			long sponsorCost = sponsorHelper.getPrice()*number;
			Logger.debug("LobbyAttentionAdapter","sponsor[]>>>>> cost = "+sponsorCost);
			long newBalance = getUserCoins()-sponsorCost;
			Logger.debug("LobbyAttentionAdapter","sponsor[]>>>>> newBalance = "+newBalance);
			if (newBalance >= 0) {
				// Sends the request with type 2 and lowers the local coin count at once, without
				// waiting for the request's outcome.
				sponsorHelper.sponsor(bid,uniqueKey,number,2);
				UserInfo.getInstance().updateCoins(String.valueOf(newBalance));
			} else {
				//弹窗冲币
				sponsorHelper.showChargeDialog();
			}
		}
	}
	
	/**
	 * Safe to call before any long press, since the view is only created by playFrameAnimation.
	 */
	final void stopFrameAnimation(){
		if(sponsorAnimationView!=null)
			sponsorAnimationView.stop();
	}

	/**
	 * Parses the user's coin string with Long.valueOf, so a null or non-numeric value throws
	 * NumberFormatException to the caller.
	 */
	final long getUserCoins() {
		return Long
				.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins());
	}
	
	/**
	 * Short-tap animation. It decodes the asset image and doubles its size, then scales it to half
	 * the screen width while keeping the aspect ratio. For example, a 100 by 60 bitmap becomes 200
	 * by 120. On a 1080 px screen that gives width 540, ratio 2.7 and height 324, with a left
	 * margin of 270 and the view centred vertically in the container.
	 */
	private void playOneFrameAnimation(){
		if(animationContainer!=null){
	       try {
	           Bitmap mImageBitmap = null;
	           AssetManager mAssetManager = context.getAssets();
	           InputStream mInputStream = mAssetManager.open("one/one.png");
	           mImageBitmap = BitmapFactory.decodeStream(mInputStream);
	           // The stream is closed right after decoding; an IOException from open or close only
	           // prints its trace and skips the animation.
	           mInputStream.close();
	           int width = mImageBitmap.getWidth()*2;
	           int height = mImageBitmap.getHeight()*2;
	           Logger.debug("LobbyAttentionAdapter","bitmap width = "+width);
	           Logger.debug("LobbyAttentionAdapter","bitmap height = "+height);
	           int screenWidth = ViewUtils.getScreenWidth(context);
	           int animationWidth = screenWidth/2;
	           double ration = animationWidth*1.0/width;
	           Logger.debug("LobbyAttentionAdapter","playOneFrameAnimation[]>>>>>ration = "+ration);
	           int newBitmapHeight = (int) (ration*height*1000/1000);
	           Logger.debug("LobbyAttentionAdapter","playOneFrameAnimation[]>>>>>newBitmapHeight = "+newBitmapHeight);
	           
	           // The container must already be laid out, or its height is 0 and the top margin
	           // turns negative.
	           int windowWidth = animationContainer.getWidth();
	           Logger.debug("LobbyAttentionAdapter","frame layout width = "+windowWidth);
	           int windowHeight = animationContainer.getHeight();
	           Logger.debug("LobbyAttentionAdapter","frame layout height = "+windowHeight);
	           
	           OneFrameAnimationView frameAnimationView = new OneFrameAnimationView(context);
	           frameAnimationView.setImageBitmap(mImageBitmap);
	           FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(animationWidth,newBitmapHeight);
	           // Half of a half-screen width, which centres the view horizontally when the
	           // container spans the screen.
	           params.leftMargin = animationWidth/2;
	           params.topMargin = windowHeight/2-newBitmapHeight/2;
	           
	           animationContainer.removeAllViews();
	           animationContainer.addView(frameAnimationView, params);
	           frameAnimationView.startAnimation();
	           
	       } catch (IOException e) {
	           e.printStackTrace();
	       }
		}
	}
	
	/**
	 * Builds a comment event for the post with its anchor, bid, type and unique key, and tag 2,
	 * and posts it on EventBus for whichever subscriber handles comments.
	 */
	final void postCommentEvent(FansWallGraphicObject graphicObject){
		DynamicDetailCommentEventObj eventObj = new DynamicDetailCommentEventObj();
    	eventObj.anchorId = graphicObject.anchorId;
    	eventObj.bid = graphicObject.getBid();
    	eventObj.type = graphicObject.getType();
    	eventObj.key = graphicObject.getUniqueKey();
    	eventObj.tag = 2;
    	EventBus.getDefault().post(eventObj);
	}
	
	/**
	 * Adds a new comment to the matching visible row without a full rebind. Rows are matched by
	 * the unique key in the comment button's tag. The count comes from graphicObject.cn, so the
	 * caller must have updated cn already. Only the first match is changed, and nothing happens if
	 * the post is scrolled off screen.
	 */
	public void updateCommentLayout(CommentInfo commentInfo,final FansWallGraphicObject graphicObject) {
		int visibleChildCount = listView.getChildCount();
		int currentCommentNum = (int) graphicObject.cn;
		String uniqueKey = graphicObject.getUniqueKey();
		
		for (int i = 0; i < visibleChildCount; i++) {
			View child = listView.getChildAt(i);
			CustomFanWallBtn commentBtn = (CustomFanWallBtn) child.findViewById(R.id.dynamic_comment_btn);
			// Rows such as the live and public-number layouts have no comment button and are
			// skipped.
			if (commentBtn == null) {
				continue;
			}
			String btnTagObj = (String) commentBtn.getTag(R.id.dynamic_comment_btn);
			if(btnTagObj!=null&&btnTagObj.equals(uniqueKey)){
				CustomFansWallCommentLayout commentLayout = (CustomFansWallCommentLayout) child.findViewById(R.id.dynamic_comment_layout);
				TextView watchMore = (TextView) child.findViewById(R.id.dynamic_watch_more_tv);
				commentLayout.addCommentItem(commentInfo,graphicObject);
				commentBtn.setHintText(ShowNumberUtils.formatCount(String.valueOf(currentCommentNum)));
				// Past the inline limit, the watch-more link is shown with the unformatted count.
				// After any added comment the comment button always opens the full list.
				if(currentCommentNum>graphicObject.UI_show_cn){
					ViewUtil.setGone(watchMore, false);
					watchMore.setText(String.format(context.getString(R.string.fans_wall_more_comment), String.valueOf(currentCommentNum)));
					watchMore.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showMoreComments(graphicObject);
						}
					});
				}
				commentBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showMoreComments(graphicObject);
					}
				});
				return;
			}
		}
		
	}
	
	/**
	 * bid is compared with the love button tag, which getView fills with the post's unique key, so
	 * callers must pass that key. isLoved true switches to the liked icon and shows the new count.
	 * Either way the button is enabled again, which undoes onLoveClick's disable.
	 */
	public void updateLoveCount(String bid,int loveCount,boolean isLoved) {
		int visibleChildCount = listView.getChildCount();
		
		for (int i = 0; i < visibleChildCount; i++) {
			View child = listView.getChildAt(i);
			CustomFanWallBtn loveBtn = (CustomFanWallBtn) child.findViewById(R.id.dynamic_love_btn);
			if (loveBtn == null) {
				continue;
			}
			String btnTagObj = (String) loveBtn.getTag(R.id.dynamic_love_btn);
            if(btnTagObj!=null&&btnTagObj.equals(bid)){
				if(isLoved){
					loveBtn.setImageDrawable(R.drawable.fans_love_on);
					loveBtn.setHintText(String.valueOf(loveCount));
				}
				loveBtn.setEnabled(true);
				return;
			}
		}
		
	}
	
	/**
	 * Refreshes the sponsor block, count and list of the visible row whose sponsor button carries
	 * this post's unique key. The block is made visible even if it was hidden for a zero count. It
	 * returns after the first match and does nothing when the row is not on screen.
	 */
	public void updateSponsorView(FansWallGraphicObject graphicObject){
		String uniqueKey = graphicObject.getUniqueKey();
		int currentSponsorNum = (int) graphicObject.sponsorNum;
		List<Sponsor> sponsorList = graphicObject.sponsorLinks;
		
		int visibleChildCount = listView.getChildCount();
		for (int i = 0; i < visibleChildCount; i++) {
			View child = listView.getChildAt(i);
			CustomFanWallBtn sponsorBtn = (CustomFanWallBtn) child.findViewById(R.id.dynamic_sponsor_btn);
			if (sponsorBtn == null) {
				continue;
			}
			String btnTagObj = (String) sponsorBtn.getTag(R.id.dynamic_sponsor_btn);
			if(btnTagObj!=null&&btnTagObj.equals(uniqueKey)){
				TextView sponsorNumTV = (TextView) child.findViewById(R.id.dynamic_sponsor_num_tv);
				TextView sponsorListTV = (TextView) child.findViewById(R.id.dynamic_sponsor_list_tv);
				ViewUtil.setGone((LinearLayout)child.findViewById(R.id.dynamic_sponsor_layout), false);
				sponsorNumTV.setText(FanWallShowUtil.makeSponsorNum(currentSponsorNum, context));
				FanWallShowUtil.makeSponsorList(sponsorListTV, sponsorList, context);
				sponsorBtn.setHintText(ShowNumberUtils.formatCount(String.valueOf(currentSponsorNum)));
				return;
			}
		}
	} 
	

	
	/**
	 * Holder for the live layout. ButterKnife fills the fields from the inflated view in the
	 * constructor.
	 */
	static class AttentionLiveViewHolder {
		@Bind(R.id.textAnchorName) TextView mTextAnchorName;
		@Bind(R.id.textAnchorLocation) TextView mTextAnchorLocation;
		@Bind(R.id.anchorLiveNumber) TextView mAnchorLiveNumber;
		@Bind(R.id.textAnchorLiveTitle) TextView mTextAnchorLiveTitle;
		@Bind(R.id.imageviewAnchorBigPic) CustomSelectorImageView mImageviewAnchorBigPic;
		@Bind(R.id.imageviewLabelLiving) ImageView mImageviewLabelLiving;
		@Bind(R.id.imageViewAnchorId) ImageView mImageViewAnchorId;
		@Bind(R.id.layoutAchorInfoParent) LinearLayout mLayoutAchorInfoParent;
		@Bind(R.id.attentionFirstDiver)View mAttentionLiveFirstItemDivider;
		
		AttentionLiveViewHolder(View view) {
			ButterKnife.bind(this,view);
		}
	}
	
	/**
	 * The activity layout shares view ids with the other post layouts. That lets
	 * updateCommentLayout, updateLoveCount and updateSponsorView find its views by id without
	 * knowing the row type.
	 */
	static class AttentionActivityViewHolder {
		@Bind(R.id.dynamic_sponsor_layout) LinearLayout mDynamicSponsorLayout;
		@Bind(R.id.dynamic_sponsor_num_tv) TextView mDynamicSponsorNumTv;
		@Bind(R.id.dynamic_sponsor_list_tv) TextView mDynamicSponsorListTv;
		@Bind(R.id.dynamic_sponsor_diver) View mDynamicSponsorDiver;
		@Bind(R.id.dynamic_publisher_photo_iv) ImageView mDynamicPublisherPhotoIv;
		@Bind(R.id.dynamic_publisher_name_tv) TextView mDynamicPublisherNameTv;
		@Bind(R.id.dynamic_publisher_level_iv) ImageView mDynamicPublisherLevelIv;
		@Bind(R.id.dynamic_publisher_time_tv) TextView mDynamicPublisherTimeTv;
		@Bind(R.id.textActivityDesc)TextView mTextActivityDesc;
		@Bind(R.id.dynamic_sponsor_btn) CustomFanWallBtn mDynamicSponsorBtn;
		@Bind(R.id.dynamic_love_btn) CustomFanWallBtn mDynamicLoveBtn;
		@Bind(R.id.dynamic_comment_btn) CustomFanWallBtn mDynamicCommentBtn;
		@Bind(R.id.dynamic_comment_layout) CustomFansWallCommentLayout mDynamicCommentLayout;
		@Bind(R.id.imageviewActivityBigPic)CustomSelectorImageView mCustomSelectorImageView;
		@Bind(R.id.dynamic_watch_more_tv) TextView mDynamicWatchMoreTv;
		@Bind(R.id.dynamic_attention_anchor_layout) RelativeLayout mDynamicAttentionAnchorLayout;
		@Bind(R.id.attentionFirstDiver)View mAttentionActivityFirstItemDivider;
		@Bind(R.id.dynamicParent) LinearLayout mDynamicParent;
		AttentionActivityViewHolder(View view) {
			ButterKnife.bind(this,view);
		}
	}
	
	/**
	 * Holder for the picture-post layout, which has the same action bar ids as the other post rows
	 * plus the picture grid.
	 */
	static class AttentionDyGraphicViewHolder {
		@Bind(R.id.dynamic_sponsor_layout) LinearLayout mDynamicSponsorLayout;
		@Bind(R.id.dynamic_sponsor_num_tv) TextView mDynamicSponsorNumTv;
		@Bind(R.id.dynamic_sponsor_list_tv) TextView mDynamicSponsorListTv;
		@Bind(R.id.dynamic_sponsor_diver) View mDynamicSponsorDiver;
		@Bind(R.id.dynamic_publisher_photo_iv) ImageView mDynamicPublisherPhotoIv;
		@Bind(R.id.dynamic_publisher_name_tv) TextView mDynamicPublisherNameTv;
		@Bind(R.id.dynamic_publisher_level_iv) ImageView mDynamicPublisherLevelIv;
		@Bind(R.id.dynamic_publisher_time_tv) TextView mDynamicPublisherTimeTv;
		@Bind(R.id.dynamic_ellipsize_tv) CustomEllipsizeTextView mDynamicEllipsizeTv;
		@Bind(R.id.dynamic_sponsor_btn) CustomFanWallBtn mDynamicSponsorBtn;
		@Bind(R.id.dynamic_love_btn) CustomFanWallBtn mDynamicLoveBtn;
		@Bind(R.id.dynamic_comment_btn) CustomFanWallBtn mDynamicCommentBtn;
		@Bind(R.id.dynamic_comment_layout) CustomFansWallCommentLayout mDynamicCommentLayout;
		@Bind(R.id.dynamic_custom_gridLayout) CustomMultiPicDisplayLayout mDynamicCustomGridLayout;
		@Bind(R.id.dynamic_watch_more_tv) TextView mDynamicWatchMoreTv;
		@Bind(R.id.dynamic_attention_anchor_layout) RelativeLayout mDynamicAttentionAnchorLayout;
		@Bind(R.id.attentionFirstDiver)View mAttentionDyGraphicFirstItemDivider;
		@Bind(R.id.dynamicParent) LinearLayout mDynamicParent;
		
		AttentionDyGraphicViewHolder(View view) {
			ButterKnife.bind(this,view);
		}
	}
	
	/**
	 * Holder for the replay layout, which adds the date, duration and mDividerHolder views used by
	 * getView's replay branch.
	 */
	static class AttentionReplayViewHolder {
		
		@Bind(R.id.imageviewAnchorBigPic)CustomSelectorImageView mImageviewAnchorBigPic;
		@Bind(R.id.textAnchorName) TextView mTextAnchorName;
		@Bind(R.id.anchorLiveNumber) TextView mAnchorLiveNumber;
		@Bind(R.id.imageViewAnchorId) ImageView mImageViewAnchorId;
		
		@Bind(R.id.replayData)TextView mReplayDate;
		@Bind(R.id.replayDuring)TextView mReplayDuring;
		@Bind(R.id.dividerHolder)View mDividerHolder;
		@Bind(R.id.dynamic_sponsor_layout) LinearLayout mDynamicSponsorLayout;
		@Bind(R.id.dynamic_sponsor_num_tv) TextView mDynamicSponsorNumTv;
		@Bind(R.id.dynamic_sponsor_list_tv) TextView mDynamicSponsorListTv;
		@Bind(R.id.dynamic_sponsor_diver) View mDynamicSponsorDiver;
		@Bind(R.id.dynamic_ellipsize_tv) CustomEllipsizeTextView mDynamicEllipsizeTv;
		@Bind(R.id.dynamic_publisher_time_tv) TextView mDynamicPublisherTimeTv;
		@Bind(R.id.dynamic_sponsor_btn) CustomFanWallBtn mDynamicSponsorBtn;
		@Bind(R.id.dynamic_love_btn) CustomFanWallBtn mDynamicLoveBtn;
		@Bind(R.id.dynamic_comment_btn) CustomFanWallBtn mDynamicCommentBtn;
		@Bind(R.id.dynamic_comment_layout) CustomFansWallCommentLayout mDynamicCommentLayout;
		@Bind(R.id.dynamic_watch_more_tv) TextView mDynamicWatchMoreTv;
		@Bind(R.id.attentionFirstDiver)View mAttentionReplayFirstItemDivider;
		@Bind(R.id.dynamicParent) LinearLayout mDynamicParent;
		AttentionReplayViewHolder(View view) {
			ButterKnife.bind(this,view);
		}
	}
	
	/**
	 * mImageViewLive is bound to the anchorLiveNumber id as an ImageView here, unlike the TextView
	 * of the same id in the live and replay layouts.
	 */
	static class AttentionActivityShowViewHolder {
		@Bind(R.id.dynamic_sponsor_layout) LinearLayout mDynamicSponsorLayout;
		@Bind(R.id.dynamic_sponsor_num_tv) TextView mDynamicSponsorNumTv;
		@Bind(R.id.dynamic_sponsor_list_tv) TextView mDynamicSponsorListTv;
		@Bind(R.id.dynamic_sponsor_diver) View mDynamicSponsorDiver;
		@Bind(R.id.dynamic_publisher_photo_iv) ImageView mDynamicPublisherPhotoIv;
		@Bind(R.id.dynamic_publisher_name_tv) TextView mDynamicPublisherNameTv;
		@Bind(R.id.anchorLiveNumber) ImageView mImageViewLive;
		@Bind(R.id.textActivityDesc)TextView mTextActivityDesc;
		@Bind(R.id.dynamic_sponsor_btn) CustomFanWallBtn mDynamicSponsorBtn;
		@Bind(R.id.dynamic_love_btn) CustomFanWallBtn mDynamicLoveBtn;
		@Bind(R.id.dynamic_comment_btn) CustomFanWallBtn mDynamicCommentBtn;
		@Bind(R.id.dynamic_comment_layout) CustomFansWallCommentLayout mDynamicCommentLayout;
		@Bind(R.id.imageviewActivityBigPic)CustomSelectorImageView mCustomSelectorImageView;
		@Bind(R.id.dynamic_watch_more_tv) TextView mDynamicWatchMoreTv;
		@Bind(R.id.attentionFirstDiver)View mAttentionActivityShowFirstItemDivider;
		@Bind(R.id.dynamicParent) LinearLayout mDynamicParent;
		AttentionActivityShowViewHolder(View view) {
			ButterKnife.bind(this,view);
		}
	}
	
	/**
	 * Greys the whole row and its three action buttons on press, and turns them white again on
	 * release.
	 */
	private static class GroupHighlightTouchListener implements OnTouchListener{
		private CustomFanWallBtn loveButton;
		private CustomFanWallBtn commentButton;
		private CustomFanWallBtn sponsorButton;
		private LinearLayout parentLayout;
		public GroupHighlightTouchListener(CustomFanWallBtn loveButton,CustomFanWallBtn commentButton,CustomFanWallBtn sponsorButton,LinearLayout parentLayout){
			this.loveButton =loveButton;
			this.commentButton = commentButton;
			this.sponsorButton = sponsorButton;
			this.parentLayout = parentLayout;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Outside and cancel have no break, so they fall through to the up branch and also
			// restore white. Returning false leaves the event to the views' own click handling.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Logger.debug("LobbyAttentionAdapter", 	"ACTION_DOWN[--------]");
				loveButton.setBackgroundResource(R.color.color_f1f1f1);
				commentButton.setBackgroundResource(R.color.color_f1f1f1);
				sponsorButton.setBackgroundResource(R.color.color_f1f1f1);
				parentLayout.setBackgroundResource(R.color.color_f1f1f1);
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_OUTSIDE:
			  Logger.debug("LobbyAttentionAdapter", "ACTION_OUTSIDE[--------]");
			case MotionEvent.ACTION_CANCEL:
			  Logger.debug("LobbyAttentionAdapter", "ACTION_CANCEL[++++++++]");
			case MotionEvent.ACTION_UP:
				Logger.debug("LobbyAttentionAdapter", "ACTION_up");
				loveButton.setBackgroundResource(R.color.white);
				commentButton.setBackgroundResource(R.color.white);
				sponsorButton.setBackgroundResource(R.color.white);
				parentLayout.setBackgroundResource(R.color.white);
				break;
			}
			return false;
		}
	}
	
	/**
	 * Stateless, so getView shares one instance between the love and comment buttons. It colours
	 * only the view that received the event.
	 */
	private static class HighlightTouchListener implements OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The same fall-through as the group listener: outside, cancel and up all restore
			// white.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Logger.debug("LobbyAttentionAdapter", 	"ACTION_DOWN[--------]");
				v.setBackgroundResource(R.color.color_f1f1f1);
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_OUTSIDE:
			  Logger.debug("LobbyAttentionAdapter", "ACTION_OUTSIDE[--------]");
			case MotionEvent.ACTION_CANCEL:
			  Logger.debug("LobbyAttentionAdapter", "ACTION_CANCEL[++++++++]");
			case MotionEvent.ACTION_UP:
				Logger.debug("LobbyAttentionAdapter", "ACTION_up");
				v.setBackgroundResource(R.color.white);
				break;
			}
			return false;
		}
	}
	
	/**
	 * An inner class rather than static, because its constructor needs LobbyAttentionAdapter.this
	 * for the click listener. The listener is attached once per inflated cell.
	 */
	class PublicViewHolder {
		@Bind(R.id.iv_public_cover)
		ImageView iv_public_cover;
		@Bind(R.id.tv_public_from)
		TextView tv_public_from;
		@Bind(R.id.tv_public_title)
		TextView tv_public_title;
		@Bind(R.id.ll_shows_public)
		LinearLayout ll_shows_public;
		@Bind(R.id.attentionFirstDiver)View mPublicViewFirstItemDivider;
		
		PublicViewHolder(View view) {
			ButterKnife.bind(this, view);
			view.setOnClickListener(new PublicItemClickListener(this, LobbyAttentionAdapter.this));
		}
		
	}
	
	/**
	 * Used by replay rows. The adapter-wide isPublicNumber flag picks the target page, unlike
	 * UserClickListener, which uses a per-item flag.
	 */
	private class AnchorClickListener implements OnClickListener {
		private long anchorId;

		public AnchorClickListener(long anchorId) {
			this.anchorId = anchorId;
		}

		@Override
		public void onClick(View v) {
			// The analytics event for the avatar fires before the network check, so it is also
			// recorded offline.
			if (v.getId()==R.id.imageViewAnchorId) {
				MobclickAgent.onEvent(context, "home_tab_att_h_icon_click");
			}

			if (!NetWorkUtil.isNetworkConnected(context)) {
				ViewUtils.showToast(context.getResources()
						.getString(R.string.notice_network_error));
			} else {
				if (isPublicNumber) {
					PublicNumberPageActivity.start(context,(int)anchorId);
				} else {
					PersonalPageActivity.launch(context, String.valueOf(anchorId));
				}

				MobclickAgent.onEvent(context, "");
			}
		}
	}
	
	/**
	 * Used by live rows. The item's own isMPAccount value decides between the public-number page
	 * and the personal page.
	 */
	private class UserClickListener implements OnClickListener {
		private long anchorId;
		private boolean isPublicAccount;
		public UserClickListener(long anchorId,boolean isPublicAccount) {
			this.anchorId = anchorId;
			this.isPublicAccount= isPublicAccount;
			
		}

		@Override
		public void onClick(View v) {
			// Offline taps show a network error toast and open nothing.
			if (!NetWorkUtil.isNetworkConnected(context)) {
				ViewUtils.showToast(context.getResources()
						.getString(R.string.notice_network_error));
			} else {
				if(isPublicAccount){
					PublicNumberPageActivity.start(context,(int)anchorId);
				}else{
					PersonalPageActivity.launch(LobbyAttentionAdapter.this.context,
							String.valueOf(anchorId));
				}
				
				MobclickAgent.onEvent(context, "");
			}
		}
	}
	
	/**
	 * Selects the code that enterDynamicDetail passes to getRolesAndRights.
	 */
	enum EnterDynamicDetailWay {
		Default,
		ClickWatchMoreComment
	}
	
	/**
	 * Background loop for one sponsor hold. Until 500 ms have passed it spins without sleeping.
	 * After that, each pass marks the press as long, sends message 254 to messageHandler and waits
	 * up to 30 ms on the class monitor. For example, an 800 ms hold sends about ten ticks.
	 * ACTION_UP's notifyAll ends the wait early.
	 */
	private class SponsorPressRunnable implements Runnable{
		private FansWallGraphicObject dynamicObject;
		public SponsorPressRunnable(FansWallGraphicObject dynamicObject){
			this.dynamicObject = dynamicObject;
		}
		@Override
		public void run() {
			while (isPressed&&isSponsorCountNotFull&&isTouchActive) {
				if (SystemClock.elapsedRealtime() - pressStartTime > 500) {
					// isPressed is checked again under the lock, so a release that lands just
					// after the time check does not turn a short tap into a long press.
					synchronized (SponsorPressRunnable.class) {
						if (!isPressed) {
							break;
						}
						isLongPress = true;
					}
					Message message = new Message();
					message.what = 254;
						message.obj = dynamicObject;
						messageHandler.sendMessage(message);
						synchronized (SponsorPressRunnable.class) {
							try {
								SponsorPressRunnable.class.wait(30);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
				}
			}
			
			// A release at or before 500 ms leaves isLongPress false, so the touch listener
			// charges a single unit.
			if (SystemClock.elapsedRealtime() - pressStartTime <= 500) {
				isLongPress = false;
			}
		}
	}
	
	/**
	 * Tells a tap from a hold on the sponsor button. ACTION_DOWN starts SponsorPressRunnable.
	 * ACTION_UP charges either the accumulated sponsorCount or one unit. Cancel and outside
	 * abandon the hold with no charge. It always returns false.
	 */
	private class SponsorTouchListener implements OnTouchListener{
		private FansWallGraphicObject dynamicObject;
		public SponsorTouchListener(FansWallGraphicObject dynamicObject){
			this.dynamicObject = dynamicObject;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Offline, or when the sponsor guide has not been seen, the press is declined:
				// isPressed stays false, so the release falls into the else branch below.
				if(!NetWorkUtil.isNetworkConnected(context)){
					Logger.debug("LobbyAttentionAdapter", "ACTION_DOWN[network<<<]");
					return false;
				}
				if(!SharedPreferencesUtil.getInstance().getSponsorGuideHasGuided()){
					Logger.debug("LobbyAttentionAdapter", "ACTION_DOWN[guide<<<]");
					return false;
				}
				Logger.debug("LobbyAttentionAdapter", "ACTION_DOWN[11111111]");
				// The flags are reset before the thread starts, so a new hold is not cut short by
				// state left over from the previous one.
				isPressed = true;
				isSponsorCountNotFull = true;
				isTouchActive = true;
				pressStartTime = SystemClock.elapsedRealtime();
				pressThread = new Thread(new SponsorPressRunnable(dynamicObject));
				// A newly created thread is never alive, so this check always lets start run.
				if(!pressThread.isAlive()){
					pressThread.start();
				}
				v.setBackgroundResource(R.color.color_f1f1f1);
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				if(isPressed){
					isPressed = false;
					Logger.debug("LobbyAttentionAdapter", "ACTION_UP[3333333333]");
					// Wakes the press thread from its 30 ms wait, so it sees isPressed false and
					// leaves the loop.
					synchronized (SponsorPressRunnable.class) {
						SponsorPressRunnable.class.notifyAll();
					}
					if(isLongPress){	
						Logger.debug("LobbyAttentionAdapter", "ACTION_UP[3333333333]----LONG CLICK+++sponsor number = "+sponsorCount);
						Logger.debug("LobbyAttentionAdapter", "ACTION_UP[3333333333]----mIsSponsorCountNotFull = "+isSponsorCountNotFull);
						if(isSponsorCountNotFull){
							stopFrameAnimation();
							isAnimating = false;
							
							long userBalanceCoins = getUserCoins();
							Logger.debug("LobbyAttentionAdapter", "ACTION_UP[3333333333]-----user balance coins = "+userBalanceCoins);
							long sponsorPrice = sponsorHelper.getPrice();
							Logger.debug("LobbyAttentionAdapter", "ACTION_UP[3333333333]-----user sponsor price = "+sponsorPrice);
							long sponsorCost = sponsorCount*sponsorHelper.getPrice();
							Logger.debug("LobbyAttentionAdapter", "ACTION_UP[3333333333]-----user sponsor cost = "+sponsorCost);
							// Trims the count to what the balance covers, using ceiling division.
							// For example, price 10, coins 35 and count 5 cost 50: the shortfall
							// is 15, 15/10 is 1 with remainder 5, so 2 units are dropped and 3 are
							// charged for 30.
							if(sponsorCost>userBalanceCoins){
								long balance = sponsorCost-userBalanceCoins;
								int needSponsorNumber = (int) (balance/sponsorPrice);
								int needBalance = (int) (balance%sponsorPrice);
								Logger.debug("LobbyAttentionAdapter", "ACTION_UP[3333333333]------need balance = "+needBalance);
								needSponsorNumber = needBalance>0?needSponsorNumber+1:needSponsorNumber;
								sponsorCount = sponsorCount - needSponsorNumber;
								Logger.debug("LobbyAttentionAdapter", "ACTION_UP[3333333333]-----eed sponsor number = "+needSponsorNumber);
								Logger.debug("LobbyAttentionAdapter", "ACTION_UP[3333333333]-----sponsor number = "+sponsorCount);
							}
							// A count trimmed to zero or below charges nothing.
							if (sponsorCount > 0) {
								sponsorDynamic(dynamicObject.getFeedId(), dynamicObject.getUniqueKey(), sponsorCount);
							}
						}else{
							Logger.debug("LobbyAttentionAdapter", "ACTION_UP[3333333333]----isSponsorLongClickEnable ＝ TRUE");
							// The balance already ran out during the hold and the handler showed
							// the charge dialog, so nothing is charged. The flags are reset for
							// the next press.
							isSponsorCountNotFull = true;
							isAnimating = false;
						}
					}
					else{
						Logger.debug("LobbyAttentionAdapter", "ACTION_UP[3333333333]----Only ONE---------------number = "+sponsorCount);
						
						// A short tap charges exactly one unit. The one-frame animation plays only
						// when the balance covers the price; otherwise the charge dialog opens.
						long sponsorCost = sponsorHelper.getPrice();
						long userBalanceCoins = getUserCoins();
						if(userBalanceCoins >= sponsorCost){
							playOneFrameAnimation();
							sponsorDynamic(dynamicObject.getFeedId(), dynamicObject.getUniqueKey(), 1);
						}else{
							sponsorHelper.showChargeDialog();
						}
					}
					sponsorCount = 1;
					isLongPress = false;
				}else{
					// A press that ACTION_DOWN declined. Offline it just returns. Without the
					// guide it opens the guide screen once the finger lifts.
					if(!NetWorkUtil.isNetworkConnected(context)){
						Logger.debug("LobbyAttentionAdapter", "ACTION_UP[network!!!]");
						return false;
					}
					if(!SharedPreferencesUtil.getInstance().getSponsorGuideHasGuided()){
						Logger.debug("LobbyAttentionAdapter", "ACTION_UP[guide<<<]");
						SponsorGuideActivity.launch(context);
						return false;
					}
				}
				
				
				v.setBackgroundResource(R.color.white);
				break;
			case MotionEvent.ACTION_OUTSIDE:
			  Logger.debug("LobbyAttentionAdapter", "ACTION_OUTSIDE[--------]");
			case MotionEvent.ACTION_CANCEL:
			  Logger.debug("LobbyAttentionAdapter", "ACTION_CANCEL[++++++++]");
				// Cancel and outside end the hold with no charge. Clearing isPressed also makes
				// the press thread and any queued ticks stop.
				if(isPressed){
					isPressed = false;
				}
				if(isLongPress){
					stopFrameAnimation();
					isSponsorCountNotFull = true;
					isAnimating = false;
				}
				sponsorCount = 1;
				isLongPress = false;
				v.setBackgroundResource(R.color.white);
				break;
			}
			return false;
		}
	}

	// The row and sponsor listeners below were in no file; written from getView's calls. A post's
	// cover, text or row opens its detail page as the post rows' own taps do.

	/** Long-press ticks (254) from SponsorPressRunnable: one more unit and its animation while the balance covers one. */
	private static class DynamicMessageHandler implements Handler.Callback {
		/**
		 * Ticks are ignored unless the press is still down, has become long and has not hit the
		 * balance limit, so messages still queued after release change nothing. Each accepted tick
		 * compares the balance with one unit's price, not the running total; the release trims the
		 * total later. It returns true to mark the message as consumed.
		 */
		private final LobbyAttentionAdapter adapter;

		DynamicMessageHandler(LobbyAttentionAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 254 && adapter.isPressed && adapter.isLongPress && adapter.isSponsorCountNotFull) {
				if (adapter.getUserCoins() >= adapter.sponsorHelper.getPrice()) {
					adapter.sponsorCount++;
					adapter.playFrameAnimation((FansWallGraphicObject) msg.obj);
				} else {
					adapter.sponsorHelper.showChargeDialog();
					adapter.stopFrameAnimation();
					adapter.isSponsorCountNotFull = false;
					adapter.isAnimating = false;
				}
			}
			return true;
		}
	}

	/** The live row opens the anchor's room by its link. */
	private static class LiveItemClickListener implements OnClickListener {
		/**
		 * The row's link goes straight to AppProtocolManager, which opens the matching page.
		 * Offline, a network error toast is shown instead.
		 */
		private final LobbyAttentionAdapter adapter;
		private final UserAttentionLiveData liveData;

		LiveItemClickListener(LobbyAttentionAdapter adapter, UserAttentionLiveData liveData) {
			this.adapter = adapter;
			this.liveData = liveData;
		}

		@Override
		public void onClick(View v) {
			if (NetWorkUtil.isNetworkConnected(adapter.context)) {
				AppProtocolManager.jumpActivityByProtocol(adapter.context, liveData.link);
			} else {
				ViewUtils.showToast(adapter.context.getResources().getString(R.string.notice_network_error));
			}
		}
	}

	/**
	 * Base for the tap targets that open a post's detail page. It has no network check of its own,
	 * because enterDynamicDetail returns when offline. The subclasses below behave the same and
	 * differ only by name.
	 */
	private static class DetailClickListener implements OnClickListener {
		final LobbyAttentionAdapter adapter;
		final FansWallGraphicObject graphicObject;

		DetailClickListener(LobbyAttentionAdapter adapter, FansWallGraphicObject graphicObject) {
			this.adapter = adapter;
			this.graphicObject = graphicObject;
		}

		@Override
		public void onClick(View v) {
			adapter.enterDynamicDetail(graphicObject, EnterDynamicDetailWay.Default);
		}
	}

	private static class ActivityDescClickListener extends DetailClickListener {
		ActivityDescClickListener(LobbyAttentionAdapter adapter, FansWallGraphicObject graphicObject) {
			super(adapter, graphicObject);
		}
	}

	private static class ActivityPicClickListener extends DetailClickListener {
		ActivityPicClickListener(LobbyAttentionAdapter adapter, FansWallGraphicObject graphicObject) {
			super(adapter, graphicObject);
		}
	}

	private static class ReplayPicClickListener extends DetailClickListener {
		ReplayPicClickListener(LobbyAttentionAdapter adapter, FansWallGraphicObject graphicObject) {
			super(adapter, graphicObject);
		}
	}

	private static class ReplayItemClickListener extends DetailClickListener {
		ReplayItemClickListener(LobbyAttentionAdapter adapter, FansWallGraphicObject graphicObject) {
			super(adapter, graphicObject);
		}
	}

	private static class ActivityShowDescClickListener extends DetailClickListener {
		ActivityShowDescClickListener(LobbyAttentionAdapter adapter, FansWallGraphicObject graphicObject) {
			super(adapter, graphicObject);
		}
	}

	private static class ActivityShowPicClickListener extends DetailClickListener {
		ActivityShowPicClickListener(LobbyAttentionAdapter adapter, FansWallGraphicObject graphicObject) {
			super(adapter, graphicObject);
		}
	}

	private static class ActivityShowItemClickListener extends DetailClickListener {
		ActivityShowItemClickListener(LobbyAttentionAdapter adapter, FansWallGraphicObject graphicObject) {
			super(adapter, graphicObject);
		}
	}

	/** As the picture post's comment key: past the inline comments it opens them all, else the detail. */
	private static class ActivityShowCommentClickListener extends DetailClickListener {
		/**
		 * Captured when the row is bound and compared on tap with the post's UI_show_cn. A count
		 * above it opens the full comment list; otherwise the inherited detail tap runs.
		 */
		private final int commentCount;

		ActivityShowCommentClickListener(LobbyAttentionAdapter adapter, int commentCount, FansWallGraphicObject graphicObject) {
			super(adapter, graphicObject);
			this.commentCount = commentCount;
		}

		@Override
		public void onClick(View v) {
			if (commentCount > graphicObject.UI_show_cn) {
				adapter.showMoreComments(graphicObject);
			} else {
				super.onClick(v);
			}
		}
	}

	/** The public-number row ("from" a number) opens that number's page. */
	private static class PublicItemClickListener implements OnClickListener {
		/**
		 * holder is stored but the click resolves the item only from the tapped view's list
		 * position.
		 */
		private final PublicViewHolder holder;
		private final LobbyAttentionAdapter adapter;

		PublicItemClickListener(PublicViewHolder holder, LobbyAttentionAdapter adapter) {
			this.holder = holder;
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			// Converts the view's list position to an adapter index by removing header rows. A
			// detached view yields a negative index and is ignored, as is anything past getCount.
			// aid is converted with ValueUtils.toInt before the page is opened.
			int position = adapter.listView.getPositionForView(v) - adapter.listView.getHeaderViewsCount();
			if (position >= 0 && position < adapter.getCount()) {
				UserAttentionData.PreviewShows shows = adapter.getItem(position).mPreviewShows;
				PublicNumberPageActivity.start(adapter.context, ValueUtils.toInt(shows.getAid()));
			}
		}
	}

}
