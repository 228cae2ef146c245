/*
 * Backs a ListView that shows one fans-wall post in detail: photos, text, the anchor's mood
 * header, a row of like, comment and sponsor buttons, and the comments under it. Rows come from
 * the shared list in the FansWallDetailListItem singleton. Each row's detail type picks the layout
 * that getView inflates and the holder it recycles through the view tag. Like count, liked flag
 * and comment count live in this adapter and its FansWallGraphicObject, and the update methods at
 * the end edit visible child views in place instead of rebinding. Clicks are not acted on here;
 * they post events such as PraiseEvent, CommentEvent, ReplyCommentEvent and
 * DeleteCommentDialogEvent on the default EventBus.
 */
package com.youku.laifeng.fanswall.fansWallShow.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.fanswall.contants.MoodContant;
import com.youku.laifeng.fanswall.fansWallShow.event.CommentEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.DeleteCommentDialogEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.PraiseEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.ReplyCommentEvent;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.event.ugc.BaseFansWallDetailInfo;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallDetailListItem;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallDetailPicList;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallDetailSay;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleAndAuthorityUtil;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomFanWallPhotoLayout;
import com.youku.laifeng.fanswall.fansWallShow.widget.SponsorPopuWindow;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.model.MoodInfo;
import com.youku.laifeng.ugc.model.PictureInfo;
import com.youku.laifeng.ugc.util.FansWallSignalViewLongClickUtil;
import com.youku.laifeng.ugc.widget.CustomFanWallBtn;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FansWallDetailAdapter extends BaseAdapter {
	/**
	 * View-type codes are the same numbers as the detail_type stored in each list item, so
	 * getItemViewType can pass the item's type straight through.
	 */
	public static final int TYPE_SHARED_PHOTOS = 0;
	public static final int TYPE_SHARED_TEXT = 1;
	public static final int TYPE_COMMENT_ITEM = 2;
	public static final int TYPE_SHARED_ANCHER_INFO = 3;
	public static final int TYPE_SHARED_COMMENT_BUTTON_ITEM = 4;
	
	/**
	 * getViewTypeCount reports this value, 5, which covers the codes 0 through 4 that the known
	 * rows use.
	 */
	private static final int TYPE_NULL = 5;
	private static final int TYPE_MAX_COUNT = TYPE_NULL;
	
	/**
	 * Holds the singleton's own list, not a copy taken here, so changes made there appear after
	 * notifyDataSetChanged; refreshData reads the reference again.
	 */
	private List<BaseFansWallDetailInfo> list = null;
	private LayoutInflater mLayoutInflater; 
	private FansWallGraphicObject fansWallGraphicObject;
	
	private String anchorId;
	private ListView mListView;
	/**
	 * Like count and liked flag shown on the button row. They start from the post object's ln and
	 * liked, and updatePraiseButtonUI bumps them locally.
	 */
	private int mPraiseNumber;
	private boolean mIsLike;
	private String mUniqueKey;
	private Context mContext;
	
	private SponsorPopuWindow sponsorPopuWindow;
	
	/**
	 * The object must be non-null because its ln and liked fields are read at once. anchorFaceUrl
	 * feeds the avatar in the mood header row, and anchorId with uniqueKey go to the long-click
	 * handler on each comment.
	 */
	public FansWallDetailAdapter(Context context, String anchorId, ListView listView, String uniqueKey, String anchorFaceUrl, FansWallGraphicObject object){
		mLayoutInflater = LayoutInflater.from(context);
		list = FansWallDetailListItem.getInstance().list;
		this.anchorId = anchorId;
		mListView = listView;
		mPraiseNumber = (int) object.ln;
		mIsLike = object.liked;
		mUniqueKey = uniqueKey;
		mAnchorFaceUrl = anchorFaceUrl;
		mContext = context;
		
		fansWallGraphicObject = object;
		
		// One popup is built here and reused by every sponsor click; the click handler opens it
		// only while it is not already showing.
		sponsorPopuWindow = new SponsorPopuWindow(mContext, 3);
}
	
	/**
	 * Swaps in a new post object and resets the like state from it; nothing is redrawn until
	 * getView runs again, for example after refreshData.
	 */
	public void updateData(FansWallGraphicObject object){
		fansWallGraphicObject = object;
		mPraiseNumber = (int) object.ln;
		mIsLike = object.liked;
	}
	
	/**
	 * Changes only the cached comment count that the button row reads; the shown hint follows on
	 * the next bind of that row.
	 */
	public void addCommentCount() {
		fansWallGraphicObject.cn +=1;
	}

	public void reduceCommentCount() {
		fansWallGraphicObject.cn -=1;
	}
	
	/**
	 * Replaces the locally adjusted count with the count the shared list singleton reports, which
	 * brings the +1 and -1 bookkeeping back in line with it.
	 */
	public void updateCommentCount() {
		fansWallGraphicObject.cn = FansWallDetailListItem.getInstance().getCommentCount();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever rows are inserted or removed.
		return position;
	}
	
	@Override
	public int getItemViewType(int position){
		// Every row object must extend BaseFansWallDetailInfo. The switch maps each known code to
		// itself, and any other code is returned unchanged.
		BaseFansWallDetailInfo baseFansWallInfo = (BaseFansWallDetailInfo)getItem(position);
		int type = baseFansWallInfo.getDetail_type();
		int viewType = type;
		switch(type){
			case TYPE_SHARED_PHOTOS:
				viewType = TYPE_SHARED_PHOTOS;
				
				break;
			case TYPE_SHARED_TEXT:
				viewType = TYPE_SHARED_TEXT;
				
				break;
			case TYPE_COMMENT_ITEM:
				viewType = TYPE_COMMENT_ITEM;
				break;
			case TYPE_SHARED_ANCHER_INFO:
				viewType = TYPE_SHARED_ANCHER_INFO;
				break;
			case TYPE_SHARED_COMMENT_BUTTON_ITEM:
				viewType = TYPE_SHARED_COMMENT_BUTTON_ITEM;
				break;
		}
		return viewType;
	}
	
	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}
	
	/**
	 * Holders are fields, not locals. Each getView call overwrites the one for its row's type
	 * before binding, so they only carry meaning within a single call.
	 */
	SharedPhotosViewHolder sharedPhotosViewHolder = null;
	
	SharedTextViewHolder sharedTextViewHolder = null;
	
	CommentItemFirstViewHolder commentItemViewHolder = null;
	
	SharedAncherInfoViewHolder sharedAncherInfoViewHolder = null;
	
	CommentButtonViewHolder commentButtonViewHolder = null;
	
	/**
	 * Empty by default; while it stays empty the avatar load in the mood header row is skipped.
	 */
	private String mAnchorFaceUrl = "";
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {	
		int type = getItemViewType(position);
		
		// A new row inflates the layout for its type and stores a holder in the view tag. A
		// recycled row reads that tag back, which relies on the ListView passing only convertViews
		// of the same view type.
		if(convertView == null){
			switch(type){
				case TYPE_SHARED_PHOTOS:
					convertView = mLayoutInflater.inflate(R.layout.fans_wall_detail_shared_photos, null);
					sharedPhotosViewHolder = new SharedPhotosViewHolder();
					sharedPhotosViewHolder.customFanWallPhotoLayout = (CustomFanWallPhotoLayout) convertView.findViewById(R.id.fanswall_detail_shared_photos);
					convertView.setTag(sharedPhotosViewHolder);
					break;
				case TYPE_SHARED_TEXT:
					convertView = mLayoutInflater.inflate(R.layout.fans_wall_detail_shared_text, null);
					sharedTextViewHolder = new SharedTextViewHolder();
					sharedTextViewHolder.sharedTextView = (TextView) convertView.findViewById(R.id.fanswall_detail_shared_text);
					convertView.setTag(sharedTextViewHolder);
					break;
				case TYPE_COMMENT_ITEM:
					convertView = mLayoutInflater.inflate(R.layout.fan_wall_detail_comment_firstitem, null);
					commentItemViewHolder = new CommentItemFirstViewHolder();
					commentItemViewHolder.commentItemLayout = (LinearLayout) convertView.findViewById(R.id.fanwall_detail_comment_item_layout);
					commentItemViewHolder.layoutFansCommentTrigon = (RelativeLayout) convertView.findViewById(R.id.layout_fans_comment_trigon);
					commentItemViewHolder.commentDiverIv = (ImageView) convertView.findViewById(R.id.fans_wall_detail_diver);
					commentItemViewHolder.commentPhotoIv = (TextView) convertView.findViewById(R.id.comment_photo_iv);
					commentItemViewHolder.commentNameTv = (TextView) convertView.findViewById(R.id.review_name_tv);
					commentItemViewHolder.CommentContentTv = (TextView) convertView.findViewById(R.id.review_content_tv);
					convertView.setTag(commentItemViewHolder);
					break;
				case TYPE_SHARED_ANCHER_INFO:
					convertView = mLayoutInflater.inflate(R.layout.fans_wall_detail_shared_ancher_info, null);
					sharedAncherInfoViewHolder = new SharedAncherInfoViewHolder();
					sharedAncherInfoViewHolder.actorAvatarView = (ImageView) convertView.findViewById(R.id.actor_photo_view);
					sharedAncherInfoViewHolder.moodIdImageView = (ImageView) convertView.findViewById(R.id.mood_id_photo_view);
					sharedAncherInfoViewHolder.moodDescTextView = (TextView) convertView.findViewById(R.id.mood_content_view);
					convertView.setTag(sharedAncherInfoViewHolder);
					break;
				case TYPE_SHARED_COMMENT_BUTTON_ITEM:
					convertView = mLayoutInflater.inflate(R.layout.fans_wall_detail_comment_button_layout, null);
					commentButtonViewHolder = new CommentButtonViewHolder();
					commentButtonViewHolder.mPraiseButton = (CustomFanWallBtn) convertView.findViewById(R.id.fan_wall_detail_praise_btn);
					commentButtonViewHolder.mCommentButton = (CustomFanWallBtn) convertView.findViewById(R.id.fan_wall_detail_comment_btn);
					commentButtonViewHolder.mSponsorButton = (CustomFanWallBtn) convertView.findViewById(R.id.fan_wall_detail_sponsor_btn);
					convertView.setTag(commentButtonViewHolder);
					break;
			}
		}
		else {
			switch(type){
				case TYPE_SHARED_PHOTOS:
					sharedPhotosViewHolder = (SharedPhotosViewHolder) convertView.getTag();
					break;
				case TYPE_SHARED_TEXT:
					sharedTextViewHolder = (SharedTextViewHolder) convertView.getTag();
					break;
				case TYPE_COMMENT_ITEM:
					commentItemViewHolder = (CommentItemFirstViewHolder) convertView.getTag();
					break;
				case TYPE_SHARED_ANCHER_INFO:
					sharedAncherInfoViewHolder = (SharedAncherInfoViewHolder) convertView.getTag();
					break;
				case TYPE_SHARED_COMMENT_BUTTON_ITEM:
					commentButtonViewHolder = (CommentButtonViewHolder) convertView.getTag();
					break;
			}
		}
	
		switch(type){
			case TYPE_SHARED_PHOTOS:
				// The photo layout gets the total side margin in pixels: the right-margin
				// dimension doubled, then passed through DpToPx. For example a 10 value gives 20,
				// which becomes 40 px at a density of 2.
				float totalMarginDip = Utils.getXMLDef(mContext,R.dimen.fans_wall_ugc_rightmargin)*2;			
				int totalMarginPx = Utils.DpToPx(totalMarginDip);
				FansWallDetailPicList fansWallDetailPicList = (FansWallDetailPicList)getItem(position);
				List<PictureInfo> pictureInfos = fansWallDetailPicList.pictureInfos;
				// Photos are set only for a non-empty list; a null or empty list leaves the layout
				// as it was.
				if(pictureInfos!=null && !pictureInfos.isEmpty()){
					sharedPhotosViewHolder.customFanWallPhotoLayout.setPhotos(pictureInfos, totalMarginPx);
				}
				
				break;
			case TYPE_SHARED_TEXT:
				FansWallDetailSay fansWallDetailSay = (FansWallDetailSay)getItem(position);
				if(!TextUtils.isEmpty(fansWallDetailSay.getContent())){
					// Content first goes through the expression config conversion. Codes that
					// match the pattern then become expression spans: f000 to f099 and f100 to
					// f107, and the same for g, so f107 matches but f108 does not.
					String content = ExpressionConfig.getInstance().getConvertStringWithRealName(fansWallDetailSay.getContent());
		    		SpannableString contentSb = RegularExpressionUtil.getExpressionString(content, 
		    				  "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
		    		sharedTextViewHolder.sharedTextView.setText(contentSb);
				}

				break;
			case TYPE_COMMENT_ITEM:
				final CommentInfo commentInfo = (CommentInfo)getItem(position);
				if(commentInfo != null){
					// Only the comment marked as first shows the pointer block that opens the
					// comment section.
					if(commentInfo.isFirstItem){
						
						commentItemViewHolder.layoutFansCommentTrigon.setVisibility(View.VISIBLE);
					}
					else{
						commentItemViewHolder.layoutFansCommentTrigon.setVisibility(View.GONE);
					}
					final String nn = commentInfo.nn;
					final String tnn = commentInfo.tnn;
					String sayContent = commentInfo.getContent();
					String show_nn = "";
					String content_separator = " : ";
					List<String>contents = new ArrayList<String>();
					
					// The role badge, when the role has one, is drawn in the separate
					// commentPhotoIv view; otherwise that view is hidden.
					addRoleSpan(commentItemViewHolder.commentPhotoIv, (int) commentInfo.role);
					// A plain comment ends the name with " : ". A reply leaves it off because the
					// separator comes after the target name instead. For example nn "Ann" alone
					// gives " Ann : ", while a reply to "Bob" gives " Ann", the reply word, then
					// "Bob : ".
					if(TextUtils.isEmpty(tnn)){
						show_nn = " "+nn + content_separator;
					}else{
						show_nn = " "+nn ;
					}
					contents.add(show_nn);
					StringBuffer contentBuffer = new StringBuffer();
					for(int i=0; i < contents.size(); i++){
						contentBuffer.append(contents.get(i));
					}
					int[] colors ={R.color.fan_wall_name_text_color,
							       R.color.color_0babd1,
							       R.color.fan_wall_comment_text_color};
					SpannableStringBuilder nameSb = new SpannableStringBuilder(contentBuffer.toString());
					// Cleared first because the name line is built by appending, and a recycled
					// row would otherwise keep its earlier text.
					commentItemViewHolder.commentNameTv.setText("");
					// The name colour covers the whole leading part, separator included; colors[2]
					// is not read in this row.
					nameSb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(colors[0])), 0, show_nn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
					commentItemViewHolder.commentNameTv.append(nameSb);
					if(!TextUtils.isEmpty(tnn)){
						String replayStr = mContext.getString(R.string.fans_wall_replay);
						SpannableStringBuilder atSb = new SpannableStringBuilder(replayStr);
						atSb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(colors[1])), 0, replayStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
						commentItemViewHolder.commentNameTv.append(atSb);
						SpannableStringBuilder toNameSb = new SpannableStringBuilder(tnn + content_separator);
						// Only the target name gets the name colour; the trailing separator keeps
						// the TextView's own colour.
						toNameSb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(colors[0])), 0, tnn.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
						commentItemViewHolder.commentNameTv.append(toNameSb);
					}

					SpannableString commentSb = RegularExpressionUtil.getExpressionString(
							ExpressionConfig.getInstance().getConvertStringWithRealName(sayContent), 
							"f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
					
					commentItemViewHolder.CommentContentTv.setText(commentSb);
					
					// Tapping another user's comment asks for a reply to its author; tapping one's
					// own posts the delete dialog event. The logged-in user's id is the receiver
					// of equals, so it has to be non-null.
					commentItemViewHolder.commentItemLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String mUserId = LibAppApplication.getInstance().getUserInfo().getId();
							if(!mUserId.equals(commentInfo.uID)){
								postEvent(new ReplyCommentEvent(nn,commentInfo.uID));
							}
							else {
								postEvent(new DeleteCommentDialogEvent(commentInfo));
							}
						}
					});
					// A long press hands the comment, anchor id and unique key to the shared
					// long-click helper.
					commentItemViewHolder.commentItemLayout.setOnLongClickListener(new FansWallSignalViewLongClickUtil(mContext, commentInfo, anchorId, mUniqueKey));
					// A divider is shown under every comment except the one in the very last row
					// of the list.
					if(position+1 != getCount()){
						commentItemViewHolder.commentDiverIv.setVisibility(View.VISIBLE);
						BitmapDrawable repeatdrawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.vote_item_divider_background);
						commentItemViewHolder.commentDiverIv.setBackgroundDrawable(repeatdrawable);
					} else {
						commentItemViewHolder.commentDiverIv.setVisibility(View.GONE);
					}
				}

				break;
			case TYPE_SHARED_ANCHER_INFO:
				MoodInfo mMoodInfo = (MoodInfo)getItem(position);
				if(!TextUtils.isEmpty(mAnchorFaceUrl)){
					ImageLoader.getInstance().displayImage(mAnchorFaceUrl, sharedAncherInfoViewHolder.actorAvatarView, LFImageLoaderTools.getInstance().getRoundOption());
				}
				if(mMoodInfo != null){
					// Web URLs in the mood text are turned into links.
					sharedAncherInfoViewHolder.moodDescTextView.setAutoLinkMask(Linkify.WEB_URLS);
					String moodDesc = mMoodInfo.desc;
					if(TextUtils.isEmpty(moodDesc)){
						
						sharedAncherInfoViewHolder.moodDescTextView.setText("");
						
					} else{
						moodDesc = ExpressionConfig.getInstance().getConvertStringWithRealName(moodDesc);
						SpannableString contentSb = RegularExpressionUtil.getExpressionString(moodDesc, 
								  "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
						sharedAncherInfoViewHolder.moodDescTextView.setText(contentSb);
			    		
					}
					long moodId = mMoodInfo.moodId;
					// The mood id is looked up among the known moods, and its drawable is found by
					// name at runtime. getIdentifier returns 0 when no such drawable exists, so
					// only a positive id is applied.
					UGCPublicEvents.Mood mood = MoodContant.findMoodByID(moodId);
					if(mood != null){
						int id = mContext.getResources().getIdentifier(mood.drawableName, "drawable", mContext.getPackageName());
						if(id > 0){
							sharedAncherInfoViewHolder.moodIdImageView.setImageDrawable(mContext.getResources().getDrawable(id));
						}
					}
				} else{

					sharedAncherInfoViewHolder.moodDescTextView.setText("");
				}
				break;
			case TYPE_SHARED_COMMENT_BUTTON_ITEM:
				
				int role = fansWallGraphicObject.role;
				// The sponsor button appears only when the post's role passes the anchor authority
				// check. The comment button then gets a 4 dp right margin beside it, and 0 dp
				// otherwise, so a recycled row drops the earlier margin.
				if(RoleAndAuthorityUtil.getInstance().haveAuthority(role, RoleAndAuthorityUtil.role_ancher)){
					commentButtonViewHolder.mSponsorButton.setVisibility(View.VISIBLE);

					LinearLayout.LayoutParams commentParams =  (LinearLayout.LayoutParams) commentButtonViewHolder.mCommentButton.getLayoutParams();
					commentParams.rightMargin = Utils.DpToPx(4.0F);
					commentButtonViewHolder.mCommentButton.setLayoutParams(commentParams);
					
					long spNum = fansWallGraphicObject.sponsorNum;
					// A positive sponsor total is shown as a formatted number; zero or less shows
					// the default sponsor label.
					if(spNum>0){
						commentButtonViewHolder.mSponsorButton.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(spNum)));
					}else{
						commentButtonViewHolder.mSponsorButton.setHintText(mContext.getString(R.string.fans_wall_sponsor));
					}
					
					commentButtonViewHolder.mSponsorButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
		                    if(sponsorPopuWindow != null && !sponsorPopuWindow.isShowing()) {                 
		                    	sponsorPopuWindow.show(v, fansWallGraphicObject.getFeedId(), fansWallGraphicObject.getUniqueKey());
		                    }
						}
					});
				}else{
					commentButtonViewHolder.mSponsorButton.setVisibility(View.GONE);
					
					LinearLayout.LayoutParams commentParams =  (LinearLayout.LayoutParams) commentButtonViewHolder.mCommentButton.getLayoutParams();
					commentParams.rightMargin = Utils.DpToPx(0.0F);
					commentButtonViewHolder.mCommentButton.setLayoutParams(commentParams);
					
				}
				
				// When not yet liked, the empty heart is shown and a click checks the network
				// first, showing an error message when offline, then animates the button and posts
				// a PraiseEvent.
				if(!mIsLike){
					commentButtonViewHolder.mPraiseButton.setImageDrawable(R.drawable.fans_love_normal);
					commentButtonViewHolder.mPraiseButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							boolean isNetUseable = NetWorkUtil.isNetworkConnected(mContext);
							if(!isNetUseable){
								ErrorContants.showerror(mContext, "网络连接失败，请稍后重试");
								return;
							}
							// mIsLike is read again at click time because a like may have been
							// recorded after this row was bound.
							if(!mIsLike){
								((CustomFanWallBtn)v).startAnimation();
								postEvent(new PraiseEvent());
							}
						}
					});
				} 
				else{

					// When already liked only the filled heart is set; no new listener is attached
					// here.
					commentButtonViewHolder.mPraiseButton.setImageDrawable(R.drawable.fans_love_on);
				}
				// The count is also stored in the button's tag. A zero count leaves the hint text
				// as it was.
				commentButtonViewHolder.mPraiseButton.setTag(Integer.valueOf(mPraiseNumber));
				if(mPraiseNumber > 0){
					commentButtonViewHolder.mPraiseButton.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(mPraiseNumber)));
				} 
				
				// A positive comment count is shown formatted; otherwise the default comment label
				// is shown.
				long commentCount = fansWallGraphicObject.cn;
				if(commentCount > 0){
					commentButtonViewHolder.mCommentButton.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount)));
				} else {
					commentButtonViewHolder.mCommentButton.setHintText(mContext.getString(R.string.fans_wall_comment));
				}
				commentButtonViewHolder.mCommentButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						postEvent(new CommentEvent());
					}
				});
				
				break;

			default:
				break;
		
		}
		
		
		
		return convertView;
	}
	
	/**
	 * Puts badge, names and comment body into one TextView by appending, where the comment row in
	 * getView spreads them over three views. When the role has a badge, addRoleSpan first replaces
	 * the view's text with it; otherwise everything is appended after the text already there.
	 */
	private void setCommentContentText(TextView tv, CommentInfo commentInfo){
		int role = (int) commentInfo.role;
		if(RoleAndAuthorityUtil.getInstance().getMaxRoleDrawable(role) != -1){
			addRoleSpan(tv, role);
		}
		List<String>contents = new ArrayList<String>();
		
		final String nn = commentInfo.nn;
		final String tnn = commentInfo.tnn;
		String sayContent = commentInfo.getContent();
		String show_nn = "";
		String content_separator = " : ";
		if(TextUtils.isEmpty(tnn)){
			show_nn = " " + nn + content_separator;
		}else{
			show_nn = " "+nn ;
		}
		contents.add(show_nn);
		StringBuffer contentBuffer = new StringBuffer();
		for(int i=0; i < contents.size(); i++){
			contentBuffer.append(contents.get(i));
		}
		int[] colors ={R.color.fan_wall_name_text_color,
				       R.color.color_0babd1,
				       R.color.fan_wall_comment_text_color};
		SpannableStringBuilder nameSb = new SpannableStringBuilder(contentBuffer.toString());
		nameSb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(colors[0])), 0, show_nn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		tv.append(nameSb);
		if(!TextUtils.isEmpty(tnn)){
			String replayStr = mContext.getString(R.string.fans_wall_replay);
			SpannableStringBuilder atSb = new SpannableStringBuilder(replayStr);
			atSb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(colors[1])), 0, replayStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
			tv.append(atSb);
			SpannableStringBuilder toNameSb = new SpannableStringBuilder(tnn + content_separator);
			toNameSb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(colors[0])), 0, tnn.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
			tv.append(toNameSb);
		}
		
    	SpannableString contentSb;
    	// Users whose ul is above 9 get the standard conversion and both f and g codes. Level 9
    	// and below get the low-level conversion and only f codes, so for them g012 stays plain
    	// text.
    	if(commentInfo.ul > 9 ) {
    		contentSb = RegularExpressionUtil.getExpressionString(
    				ExpressionConfig.getInstance().getConvertStringWithRealName(sayContent), 
    				"f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
    		
    	} 
    	else {
            contentSb = RegularExpressionUtil.getExpressionString(
	    				ExpressionConfig.getInstance().getConvertStringWithRealNameLowLv(sayContent), 
	    				"f0[0-9]{2}|f10[0-7]", null);
	
    	   }	    	
    	// The whole body takes colors[2], after the expression spans have been added.
    	contentSb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(colors[2])), 0, contentSb.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		tv.append(contentSb);
	}
	
	/**
	 * A single space holds an ImageSpan with the role drawable, 17 dp square and aligned to the
	 * bottom, and it replaces the view's text. A role whose lookup gives -1 has no badge and hides
	 * the view instead.
	 */
	private void addRoleSpan(TextView  textView, int role) {
		if(RoleAndAuthorityUtil.getInstance().getMaxRoleDrawable(role) > -1){
			SpannableString spanString = new SpannableString(" ");
			Drawable d = mContext.getResources().getDrawable(RoleAndAuthorityUtil.getInstance().getMaxRoleDrawable(role));
			d.setBounds(0, 0, Utils.DpToPx(17.0F), Utils.DpToPx(17.0F));
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
			spanString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			textView.setVisibility(View.VISIBLE);
			textView.setText(spanString);
		}else{
			textView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Re-reads the singleton's list reference before notifying, in case the singleton now holds a
	 * different list object.
	 */
	public void refreshData(){
		list = FansWallDetailListItem.getInstance().list;
		notifyDataSetChanged();
	}
	
	public static final class SharedPhotosViewHolder {
		CustomFanWallPhotoLayout customFanWallPhotoLayout;
	}
	
	public static final class SharedTextViewHolder {
		TextView sharedTextView;
	}
	
	/**
	 * Views of one comment row; commentPhotoIv is a TextView because the role badge is drawn as an
	 * image span inside text.
	 */
	public static final class CommentItemFirstViewHolder {
		LinearLayout commentItemLayout;
		RelativeLayout layoutFansCommentTrigon;
		ImageView commentDiverIv;
		TextView commentPhotoIv;
		TextView commentNameTv;
		TextView CommentContentTv;
	}
	
	public static final class SharedAncherInfoViewHolder {
		public TextView moodDescTextView;
		public ImageView moodIdImageView;
		public ImageView actorAvatarView;
	}
	
	public static final class CommentButtonViewHolder {
		CustomFanWallBtn mPraiseButton; 
		CustomFanWallBtn mCommentButton; 
		CustomFanWallBtn mSponsorButton; 
	}
	
	/**
	 * 推送更新事件
	 */
	private void postEvent(Object event){
		// Every click in this adapter is handed on this way; subscribers on the default EventBus
		// decide what happens next.
		EventBus.getDefault().post(event);
	}
	
	/**
	 * 更新点赞按钮UI
	 */
	public void updatePraiseButtonUI(){
		mPraiseNumber+=1;
		mIsLike = true;
		int childCount = mListView.getChildCount();
		for(int i=0; i < childCount; i++){
			
			View childView = mListView.getChildAt(i);
			if(childView != null){

				CustomFanWallBtn mPraiseButton = 
						(CustomFanWallBtn) childView.findViewById(R.id.fan_wall_detail_praise_btn);
				if(mPraiseButton != null){
					
					mPraiseButton.setImageDrawable(R.drawable.fans_love_on);
					mPraiseButton.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(mPraiseNumber)));
				}
			}
		}
	}
	
	/**
	 * Writes the given total into the sponsor button of any visible child.
	 * fansWallGraphicObject.sponsorNum is not changed here, so a later bind of the row shows the
	 * stored value.
	 */
	public void updateSponsorButtonUI(int Num){
		int childCount = mListView.getChildCount();
		for(int i=0; i < childCount; i++){
			View childView = mListView.getChildAt(i);
			if(childView != null){
				CustomFanWallBtn mPraiseButton = 
						(CustomFanWallBtn) childView.findViewById(R.id.fan_wall_detail_sponsor_btn);
				if(mPraiseButton != null){
					mPraiseButton.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(Num)));
				}
			}
		}
	}
	/**
	 * 更新评论按钮UI
	 */
	public void updateCommentButtonUI(int commentCount){
		// Finds the button row by its index among visible children: index 2 when fansWallShowType
		// is 1, index 1 when it is 4. Any other type, or too few children, returns with no change.
		// Child indexes count visible views, not adapter positions, so this depends on the list's
		// scroll position.
		View childView = null;
		if(FansWallDetailListItem.getInstance().fansWallShowType == 1){
			if(mListView.getChildCount() > 2){
				childView = mListView.getChildAt(2);
			}

		} else if(FansWallDetailListItem.getInstance().fansWallShowType == 4){
			if(mListView.getChildCount() > 1){
				childView = mListView.getChildAt(1);
			}

		}
		if(childView == null){
			return;
		}
		// The comment button is reached through the item_btn_parent container of that child; a
		// missing container or button is skipped.
		LinearLayout mButtonContainerLayout = (LinearLayout) childView.findViewById(R.id.item_btn_parent);
		if(mButtonContainerLayout != null){
			CustomFanWallBtn mCommentButton = (CustomFanWallBtn) mButtonContainerLayout.findViewById(R.id.fan_wall_detail_comment_btn);
			if(mCommentButton != null){
				mCommentButton.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount)));
			}
		}
	}
}
