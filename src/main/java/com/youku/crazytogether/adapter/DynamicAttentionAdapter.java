/*
 * Feeds a ListView with fan-wall items, filling image posts and mood posts from separate row
 * layouts and giving every other type an empty placeholder view. getView reuses recycled rows
 * through the ButterKnife holder kept in each row's tag. It then fills publisher, role or level,
 * like, comment and sponsor views and attaches click listeners. Those listeners route to an access
 * check and to EventBus events. The public update methods change visible rows in place by matching
 * an item's unique key stored as a tag on its like, sponsor or comment button. A press on a
 * sponsor button passes through a Handler to a local coin check and then a two-stage animation
 * drawn in the supplied container.
 */
package com.youku.crazytogether.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.youku.crazytogether.utils.UserActionUtil;
import com.youku.crazytogether.widget.animation.OneFrameAnimationView;
import com.youku.crazytogether.widget.animation.SponsorAnimationSurfaceView;
import com.youku.laifeng.fanswall.fansWallShow.SponsorHelper;
import com.youku.laifeng.fanswall.fansWallShow.javabean.BaseFansWallInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.CommentInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.CommentRemoveEvent;
import com.youku.laifeng.fanswall.fansWallShow.javabean.DynamicDetailCommentEventObj;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallGraphicObject;
import com.youku.laifeng.fanswall.fansWallShow.javabean.MoodInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.PictureInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.Sponsor;
import com.youku.laifeng.fanswall.fansWallShow.util.AccessRightAndRoleUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleIconUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.SponsorHelper2;
import com.youku.laifeng.fanswall.fansWallShow.util.TimeFormatUtil;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomDynamicAttentionCommentLayout;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomEllipsizeTextView;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomFanWallBtn;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomMultiPicDisplayLayout;
import com.youku.laifeng.fanswall.mood.MoodRepository;
import com.youku.laifeng.fanswall.publicMessage.bean.MoodItem;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.model.data.EmotionManager;
import com.youku.laifeng.libcuteroom.model.data.UserCoinManager;
import com.youku.laifeng.libcuteroom.model.data.UserLevelCache;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.EmotionSpanUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.widget.FeedViewTypeAdapter;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.utils.CoinFormatter;
import com.youku.laifeng.sword.utils.NumberParser;
import com.youku.laifeng.sword.utils.ViewUtil;
import com.youku.util.ScreenUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class DynamicAttentionAdapter extends BaseAdapter implements FeedViewTypeAdapter{
	
	final String TAG = "DynamicAttentionAdapter";
	
	/**
	 * These type ids index the ListView's recycler, so each must stay below getViewTypeCount(). Id
	 * 1 is never returned.
	 */
	private static final int ItemViewTypeText = 0;
	private static final int ItemViewTypeImage = 2;
	private static final int ItemViewTypeMood = 3;
	
	/**
	 * These two holder fields are reassigned on every getView call and refer to whichever row is
	 * being filled at that moment. They are only meaningful inside that call.
	 */
	private GraphicViewHolder graphicHolder;
	private MoodViewHolder moodHolder;
	/**
	 * The caller's list is kept as given and read directly by getCount, getItem and
	 * getItemViewType. A null list yields zero rows.
	 */
	private List<FansWallGraphicObject> graphicObjects;
	Context context;
	private Drawable moreDrawable;
	private LayoutInflater inflater;
	/**
	 * The update methods walk only this ListView's currently attached children.
	 */
	private ListView listView;
	private AccessRightAndRoleUtil accessRightUtil;
	
	FrameLayout animationContainer = null;
	boolean animating = false;
	long lastUpdateTime = 0;
	boolean oneFramePlaying = false;
	boolean firstLoad = true;
	boolean autoPlay = true;
	Thread animationThread = null;
	int animationMode = 1;
	/**
	 * Set while a sponsor frame animation is on screen, so further sponsor presses do not start a
	 * second one. onCompleted clears it.
	 */
	boolean frameAnimationStarted = false;
	SponsorAnimationSurfaceView sponsorAnimationView = null;
	SponsorHelper sponsorHelper = null;
	int selectedPosition = 0;
	
	// Receives sponsor requests posted by the sponsor buttons
	Handler sponsorHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// Only item payloads are acted on. Each message spends one sponsor unit through
			// sponsor() and then calls playSponsorAnimation, whichever branch sponsor() takes.
			if(msg.obj instanceof FansWallGraphicObject){
				FansWallGraphicObject obj = (FansWallGraphicObject) msg.obj;
				sponsor(String.valueOf(obj.aID), String.valueOf(obj.getBid()), 1);
				playSponsorAnimation(obj);
			}
		}
	};

	/**
	 * The context must be an Activity, because it is cast to one for the access helper. A plain
	 * Context fails here with a ClassCastException.
	 */
	public DynamicAttentionAdapter(Context context, List<FansWallGraphicObject> graphicObjects, ListView listView, FrameLayout animationContainer) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.graphicObjects = graphicObjects;
		this.listView = listView;
		this.animationContainer = animationContainer;
		
		accessRightUtil = new AccessRightAndRoleUtil((Activity) context, 5);
		
		// setCompoundDrawables draws with the drawable's own bounds, so the arrow is given a fixed
		// 6 by 10 dp size once and shared by every row.
		moreDrawable = (Drawable) context.getResources().getDrawable(R.drawable.comment_more);
		moreDrawable.setBounds(0, 0, DensityUtil.dp2px(6), DensityUtil.dp2px(10));
		
		// The sponsor helper is created and initialised once here, and sponsor() relies on it for
		// the unit price and the request.
		sponsorHelper = new SponsorHelper(context);
		sponsorHelper.init();
	}

	@Override
	public int getCount() {
		// Only this method guards against a null list. getItem and getItemViewType read the list
		// directly.
		return graphicObjects == null ? 0 : graphicObjects.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no range or null check, so this relies on the ListView asking only for
		// positions below getCount().
		return graphicObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it changes whenever items are inserted or removed
		// before it.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
			
		int index = ItemViewTypeText;
		// The item's numeric type picks the layout. For example, type 1 maps to 2 (image row),
		// type 4 to 3 (mood row), and any other value to 0 (placeholder).
		int type = ((BaseFansWallInfo)this.graphicObjects.get(position)).getType();
		switch(type)
		{
			case 1:
				index = ItemViewTypeImage;
				break;
			case 4:
				index = ItemViewTypeMood;
				break;
				default:
					index = ItemViewTypeText;
		}
		
		return index;

	}

	@Override
	public int getViewTypeCount() {
		// Four slots cover the type ids 0 to 3. Lowering this below 4 would let the recycler
		// receive an out-of-range type for mood rows.
		return 4;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		int index = getItemViewType(position);
		View view = convertView;
		// The ListView only hands back a recycled view of the same type, so the tag can be cast to
		// the matching holder. Placeholder rows have no tag and nothing is read from them.
		if(view != null)
		{
			switch(index)
			{
				case ItemViewTypeImage:
					graphicHolder = (GraphicViewHolder) view.getTag();
					break;
				case ItemViewTypeMood:
					moodHolder = (MoodViewHolder) view.getTag();
			}
			
		}
		else
		{
			switch(index)
			{
				case ItemViewTypeImage:
					view = inflater.inflate(R.layout.dynamic_attentation_listview_item,parent, false);
					graphicHolder = new GraphicViewHolder(view);
					// The watch-more arrow and its padding do not depend on the item, so they are
					// set only when the row is first inflated.
					graphicHolder.mDynamicWatchMoreTv.setCompoundDrawablePadding(DensityUtil.dp2px(4));
					graphicHolder.mDynamicWatchMoreTv.setCompoundDrawables(null, null, moreDrawable, null);
					view.setTag(graphicHolder);
					break;
				case ItemViewTypeMood:
					view = inflater.inflate(R.layout.fans_wall_ancher_mood_item_v2,parent, false);
					moodHolder = new MoodViewHolder(view);
					moodHolder.mDynamicWatchMoreTv.setCompoundDrawablePadding(DensityUtil.dp2px(4));
					moodHolder.mDynamicWatchMoreTv.setCompoundDrawables(null, null, moreDrawable, null);
					view.setTag(moodHolder);
					break;
				default:
					// Items of any other type get a bare View, and the filling switch below has no
					// case for them, so they show nothing.
					view = new View(context);
					break;
			}
			
		}
		
		switch(index)
		{
		case ItemViewTypeImage:
			{
				ViewUtil.setGone(graphicHolder.mDynamicItemDiver, false);
				final FansWallGraphicObject obj = (FansWallGraphicObject) getItem(position);
				
				// This key is stored as a tag on the like, sponsor and comment buttons. It is what
				// updateLikeButton, updateSponsorView and updateCommentView compare against later.
				String key = obj.getUniqueKey();
				String logo = obj.furl;
				
				RelativeLayout.LayoutParams lp_name = (RelativeLayout.LayoutParams)graphicHolder.mDynamicPublisherNameTv.getLayoutParams();
				RelativeLayout.LayoutParams lp_time = (RelativeLayout.LayoutParams)graphicHolder.mDynamicPublisherTimeTv.getLayoutParams();
				
				// Without a photo, the name is pinned to the parent's top-left and the time to its
				// top-right. Each branch clears the other branch's rules with addRule(verb, 0),
				// because recycled rows keep the layout params from their last item.
				if(TextUtils.isEmpty(logo))
				{
					ViewUtil.setGone(graphicHolder.mDynamicPublisherPhotoIv, true);
					
					lp_name.addRule(RelativeLayout.RIGHT_OF,0);
					lp_name.addRule(RelativeLayout.ALIGN_TOP,0);
					lp_name.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					lp_name.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lp_name.leftMargin = DensityUtil.dp2px(0);
					graphicHolder.mDynamicPublisherNameTv.setLayoutParams(lp_name);
					
					lp_time.addRule(RelativeLayout.ALIGN_LEFT,0);
					lp_time.addRule(RelativeLayout.BELOW,0);
					lp_time.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lp_time.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lp_time.rightMargin = DensityUtil.dp2px(10);
					lp_time.topMargin = 0;
					graphicHolder.mDynamicPublisherTimeTv.setLayoutParams(lp_time);
				}
				else
				{
					ViewUtil.setGone(graphicHolder.mDynamicPublisherPhotoIv, false);
					
					lp_name.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
					lp_name.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
					lp_name.addRule(RelativeLayout.RIGHT_OF,R.id.dynamic_publisher_photo_iv);
					lp_name.addRule(RelativeLayout.ALIGN_TOP,R.id.dynamic_publisher_photo_iv);
					lp_name.leftMargin = DensityUtil.dp2px(10);
					graphicHolder.mDynamicPublisherNameTv.setLayoutParams(lp_name);
					
					lp_time.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
					lp_time.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
					lp_time.addRule(RelativeLayout.ALIGN_LEFT,R.id.dynamic_publisher_name_tv);
					lp_time.addRule(RelativeLayout.BELOW,R.id.dynamic_publisher_name_tv);
					lp_time.topMargin = DensityUtil.dp2px(5);
					graphicHolder.mDynamicPublisherTimeTv.setLayoutParams(lp_time);
					
					// The photo view's tag remembers the last URL loaded into it, so rebinding a
					// row to the same URL skips a new image request.
					if(graphicHolder.mDynamicPublisherPhotoIv.getTag() == null || !(logo.equals(graphicHolder.mDynamicPublisherPhotoIv.getTag()))){
						
						graphicHolder.mDynamicPublisherPhotoIv.setTag(logo);
						ImageLoader.getInstance().displayImage(logo, 
								graphicHolder.mDynamicPublisherPhotoIv, 
								LiveBaseApplication.getInstance().getPortraitOptions(), 
								null);
					}
				}
				String name = obj.nn;
				
				ViewUtil.setText(graphicHolder.mDynamicPublisherNameTv, name);
				
				ViewUtil.setText(graphicHolder.mDynamicPublisherTimeTv, TimeFormatUtil.format(obj.getTime()));
				
				graphicHolder.mDynamicAttentionAnchorLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) { 
						enterDynamicDetail(obj, enterDynamicDetailWay.Default);
					}
				});
				
				String content = obj.getContent();
				// Rows with no text hide the ellipsizing view entirely. This needs to be set
				// explicitly on both branches because the view may be reused from an item that had
				// text.
				if(TextUtils.isEmpty(content)){
					 ViewUtil.setGone(graphicHolder.mCustomEllipsizeTextView, true);
				}else{
					ViewUtil.setGone(graphicHolder.mCustomEllipsizeTextView, false);
					
			        graphicHolder.mCustomEllipsizeTextView.setSayTextView(content);
			        
			        //点击查看全文 callback
			        graphicHolder.mCustomEllipsizeTextView.setShowContentListener(new CustomEllipsizeTextView.ShowContentListener() {
						
						@Override
						public void onShowContent() {
							enterDynamicDetail(obj, enterDynamicDetailWay.Default);
							postCommentEvent(obj);
						}
					});
				}
				 
		        
				List<PictureInfo> pictures = obj.pictureInfos;
				// The picture list is passed through as it is on the item.
				graphicHolder.mCustomMultiPicDisplayLayout.setPictures(pictures);
				
				//显示当前用户角色的图片
				int role = obj.role;
				String levelLid = obj.al;
				
				//显示用户等级
				boolean isHostUser = RoleIconUtil.hasRole(role, RoleIconUtil.ROLE_ANCHOR);
				// Anchor publishers show a level bitmap and get the sponsor controls. Everyone
				// else gets a role icon and no sponsor controls.
				if(isHostUser){
					
					// The level text is parsed with 0 as the fallback. For example, "12" gives 12
					// and the bitmap is looked up under "12", while a result of 0 or less hides
					// the icon.
					Integer level = NumberParser.parseInteger(levelLid, 0);
					
					if(level > 0){ 

						Bitmap bitmap = UserLevelCache.getInstance().getLevelBitmap(String.valueOf(levelLid));
						if(bitmap != null){
							// The level bitmap uses wrap-content size, while the role icon below
							// is forced to 17 dp square. The size is set every time because one
							// recycled view can serve both cases.
							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)graphicHolder.mDynamicPublisherLevelIv.getLayoutParams();
							lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
							lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
							ViewUtil.setGone(graphicHolder.mDynamicPublisherLevelIv, false);
							graphicHolder.mDynamicPublisherLevelIv.setLayoutParams(lp);
							graphicHolder.mDynamicPublisherLevelIv.setImageBitmap(bitmap);
						}else{
							
							ViewUtil.setGone(graphicHolder.mDynamicPublisherLevelIv, true);
						}
						
					}else{
						
						ViewUtil.setGone(graphicHolder.mDynamicPublisherLevelIv, true);
					}
					
					ViewUtil.setGone(graphicHolder.mDynamicSponsorBtn, false);
					ViewUtil.setGone(graphicHolder.mDynamicSponsorDiver, false);
					
					int spNum = obj.spNum;
					// A positive count shows the formatted total on the button plus the sponsor
					// summary. Zero or less hides the summary and shows the plain sponsor label.
					if(spNum>0){
						graphicHolder.mDynamicSponsorBtn.setHintText(CoinFormatter.format(String.valueOf(spNum)));
						ViewUtil.setGone(graphicHolder.mDynamicSponsorLayout, false);
						graphicHolder.mDynamicSponsorNumTv.setText(SponsorHelper2.formatSponsorNum(spNum, context));
						List<Sponsor> sponsorList = obj.sponsorList;
						SponsorHelper2.showSponsorList(graphicHolder.mDynamicSponsorListTv, sponsorList, context);
					}else{
						ViewUtil.setGone(graphicHolder.mDynamicSponsorLayout, true);
						graphicHolder.mDynamicSponsorBtn.setHintText(context.getString(R.string.fans_wall_sponsor));
					}
					
				}else{
					
						int roleResouceId = RoleIconUtil.getRoleIconRes(role);
						if(roleResouceId==-1){ 

							ViewUtil.setGone(graphicHolder.mDynamicPublisherLevelIv, true);
						}else{
							
							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)graphicHolder.mDynamicPublisherLevelIv.getLayoutParams();
							lp.width = DensityUtil.dp2px(17);
							lp.height = DensityUtil.dp2px(17);
							ViewUtil.setGone(graphicHolder.mDynamicPublisherLevelIv, false);
							graphicHolder.mDynamicPublisherLevelIv.setLayoutParams(lp);
							graphicHolder.mDynamicPublisherLevelIv.setImageResource(roleResouceId);
						}
						
						ViewUtil.setGone(graphicHolder.mDynamicSponsorBtn, true);
						ViewUtil.setGone(graphicHolder.mDynamicSponsorDiver, true);
						ViewUtil.setGone(graphicHolder.mDynamicSponsorLayout, true);
						
					}//end-if-else

				// The key tag is set even when the sponsor button is hidden, so updateSponsorView
				// can still match this row.
				graphicHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, key);
				if(obj.liked){
					graphicHolder.mDynmaicPariseBtn.setImageDrawable(R.drawable.fans_love_on);
				}else{
					graphicHolder.mDynmaicPariseBtn.setImageDrawable(R.drawable.fans_love_normal);
				}
				
				int like = obj.ln;
				if(like>0){
					graphicHolder.mDynmaicPariseBtn.setHintText(CoinFormatter.format(String.valueOf(like)));
				}else{
					graphicHolder.mDynmaicPariseBtn.setHintText(context.getString(R.string.fans_wall_like));
				}

				graphicHolder.mDynmaicPariseBtn.setTag(R.id.dynamic_love_btn, key);
				// Re-enabling is needed because likeObject disables the button, and a recycled
				// button may still be disabled from another item.
				graphicHolder.mDynmaicPariseBtn.setEnabled(true);
				graphicHolder.mDynmaicPariseBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						likeObject(obj, v);
						
					}
				});
				// Sponsoring is driven by a touch listener, not a click, so it fires on the finger
				// going down.
				graphicHolder.mDynamicSponsorBtn.setOnTouchListener(new SponsorTouchListener(obj));
								
				graphicHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn, key);
				List<CommentInfo> comments = obj.commentInfos;
				int comment = obj.cn;
				graphicHolder.mDynamicCommentLayout.setCommentType(2);
				graphicHolder.mDynamicCommentLayout.setComments(comments, obj);
				if(comment>0){
					graphicHolder.mDynamicCommentBtn.setHintText(String.valueOf(comment));
					graphicHolder.mDynamicCommentLayout.setVisibility(View.VISIBLE);
					
					// The watch-more link appears only when the total count exceeds the number of
					// comments the row shows. For example, cn 8 with UI_show_cn 3 shows the link
					// with the formatted 8.
					if(comment>obj.UI_show_cn){ 

						graphicHolder.mDynamicWatchMoreTv.setVisibility(View.VISIBLE);
						graphicHolder.mDynamicWatchMoreTv.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								enterDynamicDetail(obj, enterDynamicDetailWay.ClickWatchMoreComment);
							}
						});
						graphicHolder.mDynamicWatchMoreTv.setText(String.format(context.getString(R.string.fans_wall_more_comment), CoinFormatter.format(String.valueOf(comment))));
					}else{
						graphicHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
					}//end-if-else
					
				}else{
					
					graphicHolder.mDynamicCommentBtn.setHintText(context.getString(R.string.fans_wall_comment));
					graphicHolder.mDynamicCommentLayout.setVisibility(View.GONE);
					graphicHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
				}//end-if-else
				graphicHolder.mDynamicCommentBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						enterDynamicDetail(obj, enterDynamicDetailWay.Default);
						postCommentEvent(obj);
					}
				});
					
				// A tap anywhere else on an image row opens the detail and also posts the comment
				// event.
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						enterDynamicDetail(obj, enterDynamicDetailWay.Default);
						postCommentEvent(obj);
					}
				});
				
			}
				
				break;
				
		case ItemViewTypeMood:
		{
				// Mood rows follow the same comment and like rules as image rows, but differ in
				// photo loading, role icon handling and when sponsoring is offered.
				ViewUtil.setGone(moodHolder.mDynamicItemDiver, false);
				final FansWallGraphicObject graphicObject = (FansWallGraphicObject)getItem(position);
				
				String logo = graphicObject.furl;
				if(graphicObject != null){

					moodHolder.publishTimeTv.setText(TimeFormatUtil.format(graphicObject.getTime()));
					
					MoodInfo moodInfo = graphicObject.moodInfo;
					
					List<CommentInfo> comments = graphicObject.commentInfos;
					int comment = graphicObject.cn;
					
					moodHolder.fansWallCommentLayout.setCommentType(2);
					moodHolder.fansWallCommentLayout.setComments(comments, graphicObject);
					if(comment>0){
						
						moodHolder.mDynamicCommentBtn.setHintText(String.valueOf(comment));
						moodHolder.fansWallCommentLayout.setVisibility(View.VISIBLE);
						// As in image rows, the link is shown only when cn is greater than
						// UI_show_cn.
						if(comment>graphicObject.UI_show_cn){
							
							moodHolder.mDynamicWatchMoreTv.setVisibility(View.VISIBLE);
							moodHolder.mDynamicWatchMoreTv.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									enterDynamicDetail(graphicObject, enterDynamicDetailWay.ClickWatchMoreComment);
								}
							});
							
							moodHolder.mDynamicWatchMoreTv.setText(String.format(context.getString(R.string.fans_wall_more_comment), CoinFormatter.format(String.valueOf(comment))));
						}else{
							
							moodHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
						}//end-if-else
						
					}else{
						
						moodHolder.mDynamicCommentBtn.setHintText(context.getString(R.string.fans_wall_comment));
						moodHolder.fansWallCommentLayout.setVisibility(View.GONE);
						moodHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
					}//end-if-else
					
					if(graphicObject.liked){
						
						moodHolder.mDynmaicPariseBtn.setImageDrawable(R.drawable.fans_love_on);
					}else{
						moodHolder.mDynmaicPariseBtn.setImageDrawable(R.drawable.fans_love_normal);
					}
					
					int like = graphicObject.ln;
					if(like>0){
						moodHolder.mDynmaicPariseBtn.setHintText(CoinFormatter.format(String.valueOf(like)));
					}else{
						moodHolder.mDynmaicPariseBtn.setHintText(context.getString(R.string.fans_wall_like));
					}
					
					ViewUtil.setText(moodHolder.publishNameTv, graphicObject.nn);
					
					// display user level
					int role = graphicObject.role;
					String levelLid = graphicObject.al;
					boolean isHostUser = RoleIconUtil.hasRole(role, RoleIconUtil.ROLE_ANCHOR);
					// Unlike image rows, the role view here is never hidden. A missing level
					// bitmap or role icon just clears its drawable.
					if(isHostUser){
						
						Integer level = NumberParser.parseInteger(levelLid, 0);
						if(level > 0){ 

							Bitmap bitmap = UserLevelCache.getInstance().getLevelBitmap(String.valueOf(levelLid));
							if(bitmap != null){
								
								moodHolder.publishRoleIv.setImageBitmap(bitmap);
							}else{
								
								moodHolder.publishRoleIv.setImageDrawable(null);
							}
								
						}else{
							
							moodHolder.publishRoleIv.setImageDrawable(null);
						}

					}else{
						
						int roleResouceId = RoleIconUtil.getRoleIconRes(role);
						if(roleResouceId==-1){ 

							moodHolder.publishRoleIv.setImageDrawable(null);
						}else{
							
							moodHolder.publishRoleIv.setImageResource(roleResouceId);
						}
					}//end-if-else

					moodHolder.mDynamicAttentionAnchorLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							enterDynamicDetail(graphicObject, enterDynamicDetailWay.Default);
						}
					});
					
					// The like button, comment layout and comment button all carry the item's
					// unique key, so the id-based update methods can find this row.
					moodHolder.mDynmaicPariseBtn.setTag(R.id.dynamic_love_btn, graphicObject.getUniqueKey());
					moodHolder.mDynmaicPariseBtn.setEnabled(true);
					moodHolder.mDynmaicPariseBtn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							likeObject(graphicObject, v);
						}
					});
					moodHolder.mDynamicCommentBtn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							enterDynamicDetail(graphicObject, enterDynamicDetailWay.Default);
							postCommentEvent(graphicObject);
						}
					});
					moodHolder.fansWallCommentLayout.setTag(graphicObject.getUniqueKey());
					
					moodHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn, graphicObject.getUniqueKey());
					
					// Both picture views load the same URL. There is no URL tag check here, so
					// every rebind issues new requests.
					if(!TextUtils.isEmpty(logo)){
						
						ImageLoader.getInstance().displayImage(logo, 
								moodHolder.ancherFaceIv, 
								LiveBaseApplication.getInstance().getUserFaceOptions());

						ImageLoader.getInstance().displayImage(logo, 
								moodHolder.mDynamicPublisherPhotoIv, 
								LiveBaseApplication.getInstance().getUserFaceOptions());
					}else{
						// Pending loads are cancelled before clearing, so a slow load started for
						// the row's previous item cannot fill it afterwards.
						ImageLoader.getInstance().cancelDisplayTask(moodHolder.ancherFaceIv);
						ImageLoader.getInstance().cancelDisplayTask(moodHolder.mDynamicPublisherPhotoIv);
						moodHolder.ancherFaceIv.setImageDrawable(null);
						moodHolder.mDynamicPublisherPhotoIv.setImageDrawable(null);
					}
					
					
					if(moodInfo != null){
						
						// Mask 1 is Linkify.WEB_URLS, so web addresses in the mood text become
						// links.
						moodHolder.mood_content_tv.setAutoLinkMask(1);

						String content = moodInfo.desc;
						if (TextUtils.isEmpty(content)) {
							moodHolder.mood_content_tv.setText("");
						} else {

							content = EmotionManager.getInstance().convertText(content);
							// The pattern marks emotion codes f000 to f107 and g000 to g107, so
							// that the span helper can replace them in the converted text.
							SpannableString ss = EmotionSpanUtil.getEmotionSpan(content, "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
							moodHolder.mood_content_tv.setText(ss);
						}
						
						MoodItem bean = MoodRepository.findMood(moodInfo.moodId);
						if (bean != null) {
							
							// getIdentifier returns 0 when no drawable has that name, so only a
							// positive id is shown.
							int resId = context.getResources().getIdentifier(bean.iconName, "drawable", context.getPackageName());
							if(resId > 0){
								
								moodHolder.ancherMoodIv.setImageDrawable(context.getResources().getDrawable(resId));
							}//end-if
						}
						
					}else{
						
						moodHolder.mood_content_tv.setText("");
					}
					

					// Mood rows offer sponsoring only when the item has a feed id, whereas image
					// rows depend on the anchor role.
					if(!TextUtils.isEmpty(graphicObject.getFeedId())){
						
						ViewUtil.setGone(moodHolder.mDynamicSponsorBtn, false);
						ViewUtil.setGone(moodHolder.mDynamicSponsorDiver, false);
						
						int spNum = graphicObject.spNum;
						if(spNum>0){
							moodHolder.mDynamicSponsorBtn.setHintText(CoinFormatter.format(String.valueOf(spNum)));
							ViewUtil.setGone(moodHolder.mDynamicSponsorLayout, false);
							moodHolder.mDynamicSponsorNumTv.setText(SponsorHelper2.formatSponsorNum(spNum, context));
							List<Sponsor> sponsorList = graphicObject.sponsorList;
							SponsorHelper2.showSponsorList(moodHolder.mDynamicSponsorListTv, sponsorList, context);
						}else{
							ViewUtil.setGone(moodHolder.mDynamicSponsorLayout, true);
							moodHolder.mDynamicSponsorBtn.setHintText(context.getString(R.string.fans_wall_sponsor));
						}

						moodHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, graphicObject.getUniqueKey());
						moodHolder.mDynamicSponsorBtn.setOnTouchListener(new SponsorTouchListener(graphicObject));
						
					}else{
						
						ViewUtil.setGone(moodHolder.mDynamicSponsorBtn, true);
						ViewUtil.setGone(moodHolder.mDynamicSponsorDiver, true);
						ViewUtil.setGone(moodHolder.mDynamicSponsorLayout, true);
					}
					
					
					// A tap on a mood row opens the detail but, unlike image rows, posts no
					// comment event.
					view.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							enterDynamicDetail(graphicObject, enterDynamicDetailWay.Default);
						}
					});
				}
					
				break;
			}
		}
			
		return view;
	}
	
	/**
	 * Blocked users and items already liked are ignored. Otherwise the button bounces and is
	 * disabled against repeat taps until updateLikeButton or a rebind enables it again. The
	 * request leaves as an EventBus event carrying the bid, type, anchor id and key.
	 */
	private void likeObject(final FansWallGraphicObject o, View view){ 


		if(UserActionUtil.isBlocked(context)){
			return;
		}
		
		if(o.liked){ 

			return;
		}
		
		MobclickAgent.onEvent(context, "dynamic_like_click");

		CustomFanWallBtn likeBtn = ((CustomFanWallBtn)view);
		likeBtn.playBounceAnimation();
		likeBtn.setEnabled(false);
		
		EventBus.getDefault().post(new CommentRemoveEvent(o.getBid(), o.getType(), o.aID, o.getUniqueKey()));
	}
	
	/**
	 * The posted event identifies the item by anchor id, bid, type and unique key, with comment
	 * type 2. Click handlers post it right after enterDynamicDetail.
	 */
	final void postCommentEvent(FansWallGraphicObject obj){ 


		DynamicDetailCommentEventObj event = new DynamicDetailCommentEventObj();
		event.anchorId = obj.aID;
		event.bid = obj.getBid();
		event.type = obj.getType();
		event.key = obj.getUniqueKey();
		event.commentType = 2;
		
		EventBus.getDefault().post(event);
	}
	
	private enum enterDynamicDetailWay
	{
		Default, ClickWatchMoreComment
	}
	
	/**
	 * Both ways log the same analytics event. They differ only in the second argument passed to
	 * checkAccess, -1 for Default and 5 for ClickWatchMoreComment.
	 */
	private void enterDynamicDetail(FansWallGraphicObject obj, enterDynamicDetailWay way){ 


		if(UserActionUtil.isBlocked(context)){

			return;
		}
		
		switch(way){ 

			case Default:
				MobclickAgent.onEvent(context, "dynamicfollow_enterdetail_click");
				accessRightUtil.checkAccess(obj, -1);
				break;
				
			case ClickWatchMoreComment:
				MobclickAgent.onEvent(context, "dynamicfollow_enterdetail_click"); //click "watch more" button, also enter dynamic_detail activity..
				accessRightUtil.checkAccess(obj, 5);
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Only attached rows are searched, and only the first row whose like tag equals the key is
	 * changed. A false liked flag just re-enables the button. Rows off screen pick up the new
	 * state from the item data when getView runs again.
	 */
	public void updateLikeButton(String key, int like, boolean liked){
		
		int count = listView.getChildCount();
		for(int i=0; i<count; i++){ 

			View view = listView.getChildAt(i);
			// Placeholder rows have no like button, so this lookup returns null for them and they
			// are skipped.
			CustomFanWallBtn b = (CustomFanWallBtn)view.findViewById(R.id.dynamic_love_btn);
			if(null != b){ 

				String k = (String)b.getTag(R.id.dynamic_love_btn);
				if(null != k && k.equals(key)){ 

					if(liked){ 
						
						b.setImageDrawable(R.drawable.fans_love_on);
						b.setHintText(String.valueOf(like));
					}
					b.setEnabled(true);
					break;
				}
			}
		}

	}
	
	/**
	 * The count and sponsor list are read from obj, so the caller must update it first. The
	 * matched row's summary is always made visible, even for a count of zero.
	 */
	public void updateSponsorView(FansWallGraphicObject obj){
		final String key = obj.getUniqueKey();
		
		final int spNum = obj.spNum;
		final List<Sponsor> sponsorList = obj.sponsorList;
		int count = listView.getChildCount();
		for(int i=0; i<count; i++){ 

			View view = listView.getChildAt(i);
			CustomFanWallBtn b = (CustomFanWallBtn)view.findViewById(R.id.dynamic_sponsor_btn);
			if(null != b){ 

				String k = (String)b.getTag(R.id.dynamic_sponsor_btn);
				if(null != k && k.equals(key)){ 

					TextView dynamic_sponsor_num_tv = (TextView)view.findViewById(R.id.dynamic_sponsor_num_tv);
					TextView dynamic_sponsor_list_tv = (TextView)view.findViewById(R.id.dynamic_sponsor_list_tv);
					LinearLayout dynamic_sponsor_layout = (LinearLayout)view.findViewById(R.id.dynamic_sponsor_layout);

					ViewUtil.setGone(dynamic_sponsor_layout, false);
					dynamic_sponsor_num_tv.setText(SponsorHelper2.formatSponsorNum(spNum, context));
					SponsorHelper2.showSponsorList(dynamic_sponsor_list_tv, sponsorList, context);
					b.setHintText(CoinFormatter.format(String.valueOf(spNum)));
					break;
				}
			}
		}
		
	}
	
	/**
	 * Appends one comment to the first visible row whose comment-button key matches. The displayed
	 * total comes from obj.cn, so the caller must already have raised it. This method can show the
	 * watch-more link but never hides it.
	 */
	public void updateCommentView(CommentInfo info, final FansWallGraphicObject obj){ 


		int count = listView.getChildCount();

		int totalCount = obj.cn;
		String key = obj.getUniqueKey();

		for(int i=0; i<count; i++){ 

			View view = listView.getChildAt(i);
			CustomFanWallBtn b = (CustomFanWallBtn)view.findViewById(R.id.dynamic_comment_btn);
			if(null != b){ 

				String k = (String)b.getTag(R.id.dynamic_comment_btn);
				if(null != k && k.equals(key)){ 

					CustomDynamicAttentionCommentLayout dynamic_comment_layout = (CustomDynamicAttentionCommentLayout)view.findViewById(R.id.dynamic_comment_layout);
					TextView dynamic_watch_more_tv = (TextView)view.findViewById(R.id.dynamic_watch_more_tv);
					
					dynamic_comment_layout.addComment(info, obj);
					b.setHintText(CoinFormatter.format(String.valueOf(totalCount)));
					
					if(totalCount>obj.UI_show_cn){ 

						ViewUtil.setGone(dynamic_watch_more_tv, false);
						dynamic_watch_more_tv.setText(String.format(context.getString(R.string.fans_wall_more_comment), totalCount));
						dynamic_watch_more_tv.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								enterDynamicDetail(obj, enterDynamicDetailWay.ClickWatchMoreComment);
							}
						});
					}//end-if
					
					b.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							enterDynamicDetail(obj, enterDynamicDetailWay.Default);
							postCommentEvent(obj);
						}
					});
					break;
				}
			}
		}
		
	}
	
	/**
	 * Removes the comment with this id from the matching visible row and redraws from obj.cn. For
	 * example, cn 4 with UI_show_cn 3 keeps the link, cn 3 hides it, and cn 0 hides both the list
	 * and the link.
	 */
	public void updateCommentCountView(long cid, String key, final FansWallGraphicObject obj){ 


		int count = listView.getChildCount();

		int totalCount = obj.cn;

		for(int i=0; i<count; i++){ 

			View view = listView.getChildAt(i);
			CustomFanWallBtn b = (CustomFanWallBtn)view.findViewById(R.id.dynamic_comment_btn);
			if(null != b){ 

				String k = (String)b.getTag(R.id.dynamic_comment_btn);
				if(null != k && k.equals(key)){ 

					CustomDynamicAttentionCommentLayout dynamic_comment_layout = (CustomDynamicAttentionCommentLayout)view.findViewById(R.id.dynamic_comment_layout);
					TextView dynamic_watch_more_tv = (TextView)view.findViewById(R.id.dynamic_watch_more_tv);
					
					dynamic_comment_layout.removeComment(cid);
					
					if(totalCount == 0){ 

						b.setHintText(context.getString(R.string.fans_wall_comment));
						ViewUtil.setViewsGone(true, dynamic_comment_layout, dynamic_watch_more_tv);
					}else{
						
						b.setHintText(CoinFormatter.format(String.valueOf(totalCount)));
						ViewUtil.setGone(dynamic_comment_layout, false);
						ViewUtil.setGone(dynamic_watch_more_tv, totalCount <= obj.UI_show_cn);
					}
					// Visibility was just set above, so the link text and listener are refreshed
					// only when the link is shown.
					if(dynamic_watch_more_tv.getVisibility() == View.VISIBLE){
						
						dynamic_watch_more_tv.setText(String.format(context.getString(R.string.fans_wall_more_comment), totalCount));
						dynamic_watch_more_tv.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								enterDynamicDetail(obj, enterDynamicDetailWay.ClickWatchMoreComment);
							}
						});
					}
					b.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							enterDynamicDetail(obj, enterDynamicDetailWay.Default);
							postCommentEvent(obj);
						}
					});
					break;
				}
			}
		}
		
		
	}
	
	@Override
	public boolean isFeedViewType(int position){
		// Returns true only for position 1, whatever type the item there has.
		return position == 1;
	}
	
	/** Plays the full-screen sponsor frame animation once until it completes. */
	final void playSponsorAnimation(final FansWallGraphicObject obj){ 

		// While the flag is set, further calls return at once. The surface view replaces whatever
		// the container held, and it fills the container.
		if(!frameAnimationStarted){ 

			frameAnimationStarted = true;
			Logger.d(TAG, "playFrameAnimation[]+++++++++++++++++++++!");
			sponsorAnimationView = new SponsorAnimationSurfaceView(context);
			sponsorAnimationView.setFrameResource(LiveBaseApplication.getInstance().getHundredBitmapAdapter());
			sponsorAnimationView.setFramePlayCallback(new SponsorAnimationSurfaceView.FramePlayCallback() {
				
				@Override
				public void onStarted() {
					
				}
				
				@Override
				public void onPlaying(int progress) {
					
				}
				
				@Override
				public void onCompleted() { 

					// This order matters. The surface view is stopped first, then
					// playOneFrameAnimation swaps in the single image, and only then is the flag
					// cleared so the next sponsor press can start a new animation.
					stopSponsorAnimation();
					playOneFrameAnimation();
					frameAnimationStarted = false;
				}
			});
			
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			animationContainer.removeAllViews();
			animationContainer.addView(sponsorAnimationView, lp);
		}
	}
	
	final void stopSponsorAnimation(){ 

		if(sponsorAnimationView != null){ 

			sponsorAnimationView.stop();
		}
	}
	
	/**
	 * Shows one scaled image, centred in the container, half the screen wide. For example, a
	 * 100×60 bitmap gives bw 200 and bh 120. On a 1080-wide screen, width 540 gives a ratio of 2.7
	 * and a height of 324, so the left margin is 270 and the top margin is half the container
	 * height minus 162. The doubling cancels out, so the image keeps its aspect ratio. Any
	 * IOException is only printed.
	 */
	final void playOneFrameAnimation(){
		if(animationContainer != null){
			try {
				InputStream in = context.getAssets().open("one/one.png");
				Bitmap bitmap;
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					// The asset stream is closed in finally, whether or not decoding succeeds.
					in.close();
				}
				int bw = bitmap.getWidth() * 2;
				int bh = bitmap.getHeight() * 2;
				Logger.d(TAG, "bitmap width = " + bw);
				Logger.d(TAG, "bitmap height = " + bh);
				int screenWidth = ScreenUtil.getScreenWidth(context);
				int width = screenWidth / 2;
				double ration = width * 1.0 / bw;
				Logger.d(TAG, "playOneFrameAnimation[]>>>>>ration = " + ration);
				int newBitmapHeight = (int) (bh * ration * 1000 / 1000);
				Logger.d(TAG, "playOneFrameAnimation[]>>>>>newBitmapHeight = " + newBitmapHeight);
				
				Logger.d(TAG, "frame layout width = " + animationContainer.getWidth());
				int height = animationContainer.getHeight();
				Logger.d(TAG, "frame layout height = " + height);
				final OneFrameAnimationView oneFrameImageView = new OneFrameAnimationView(context);
				oneFrameImageView.setImageBitmap(bitmap);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, newBitmapHeight);
				lp.leftMargin = width / 2;
				lp.topMargin = height / 2 - newBitmapHeight / 2;
				animationContainer.removeAllViews();
				animationContainer.addView(oneFrameImageView, lp);
				oneFrameImageView.playShowAnimation();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	final long getCoins2(){
		// Reads the balance from the app's user info and converts it to a long.
		return Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins());
	}
	
	// Sponsors only when the local coin balance covers the cost, then stores the new balance
	private void sponsor(String anchorId, String bid, int count){
		if(sponsorHelper != null){
			// For example, with a unit price of 10, a count of 1 and a balance of 25, the new
			// balance is 15. The request is sent with 2, and 15 is stored locally at once without
			// waiting for a reply. With a balance of 5, the result is -5 and only the
			// not-enough-coins notice is shown.
			long cost = sponsorHelper.getUnitPrice() * count;
			Logger.d(TAG, "sponsor[]>>>>> cost = " + cost);
			long newBalance = getCoins2() - cost;
			Logger.d(TAG, "sponsor[]>>>>> newBalance = " + newBalance);
			if(newBalance >= 0){
				sponsorHelper.sponsor(anchorId, bid, count, 2);
				UserCoinManager.getInstance().updateCoins(String.valueOf(newBalance));
			}else{
				sponsorHelper.showNotEnoughCoins();
			}
		}
	}
	
	/**
	 * Each touch-down on a sponsor button sends exactly one message carrying the item that was
	 * bound when getView set this listener.
	 */
	private class SponsorTouchListener implements View.OnTouchListener {
		
		private final FansWallGraphicObject obj;
		
		SponsorTouchListener(FansWallGraphicObject obj){
			this.obj = obj;
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				Message message = sponsorHandler.obtainMessage();
				message.obj = obj;
				sponsorHandler.sendMessage(message);
				// Consuming ACTION_DOWN makes the later events of the gesture come to this
				// listener, which returns false for all of them.
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Holds the image row's views, cached in the row's tag so a recycled row is filled without
	 * repeated findViewById calls.
	 */
	static class GraphicViewHolder {

	    @Bind(R.id.dynamic_publisher_photo_iv)
	    ImageView mDynamicPublisherPhotoIv;
	    @Bind(R.id.dynamic_publisher_level_iv)
	    ImageView mDynamicPublisherLevelIv;
	    @Bind(R.id.dynamic_publisher_name_tv)
	    TextView mDynamicPublisherNameTv;
	    @Bind(R.id.dynamic_publisher_time_tv)
	    TextView mDynamicPublisherTimeTv;
	    @Bind(R.id.dynamic_custom_gridLayout)
	    CustomMultiPicDisplayLayout mCustomMultiPicDisplayLayout;
	    @Bind(R.id.dynamic_ellipsize_tv)
	    CustomEllipsizeTextView mCustomEllipsizeTextView;
	    @Bind(R.id.dynamic_comment_layout)
	    CustomDynamicAttentionCommentLayout mDynamicCommentLayout;
	    @Bind(R.id.dynamic_sponsor_btn)
	    CustomFanWallBtn mDynamicSponsorBtn;
	    @Bind(R.id.dynamic_comment_btn)
	    CustomFanWallBtn mDynamicCommentBtn;
	    @Bind(R.id.dynamic_love_btn)
	    CustomFanWallBtn mDynmaicPariseBtn;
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
	        // Fills every annotated field from the row view at once.
	        ButterKnife.bind(this, view);
	    }
	}
	
	/**
	 * Holds the mood row's views. Many ids match the image row's ids, which lets the shared update
	 * methods find buttons and comment views in both row kinds.
	 */
	static class MoodViewHolder {

	    @Bind(R.id.dynamic_publisher_time_tv)
	    TextView publishTimeTv;
	    @Bind(R.id.dynamic_publisher_name_tv)
	    TextView publishNameTv;
	    @Bind(R.id.dynamic_publisher_level_iv)
	    ImageView publishRoleIv;
	    @Bind(R.id.mood_content_tv)
	    TextView mood_content_tv;
	    @Bind(R.id.dynamic_comment_layout)
	    CustomDynamicAttentionCommentLayout fansWallCommentLayout;
	    @Bind(R.id.dynamic_love_btn)
	    CustomFanWallBtn mDynmaicPariseBtn;
	    @Bind(R.id.dynamic_comment_btn)
	    CustomFanWallBtn mDynamicCommentBtn;
	    @Bind(R.id.dynamic_sponsor_btn)
	    CustomFanWallBtn mDynamicSponsorBtn;
	    @Bind(R.id.ancher_photos)
	    ImageView ancherFaceIv;
	    @Bind(R.id.ancher_mood)
	    ImageView ancherMoodIv;
	    @Bind(R.id.root__mood_id)
	    RelativeLayout mRelativeLayout_root__mood;
	    @Bind(R.id.dynamic_publisher_photo_iv)
	    ImageView mDynamicPublisherPhotoIv;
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
	        // Fills every annotated field from the inflated mood row.
	        ButterKnife.bind(this, view);
	    }
	}
}
