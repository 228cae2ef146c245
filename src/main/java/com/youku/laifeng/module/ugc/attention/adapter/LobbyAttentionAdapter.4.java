package com.youku.laifeng.module.ugc.attention.adapter;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.utils.visibility.items.ListItem;
import com.youku.laifeng.baselib.utils.visibility.scroll.ItemsProvider;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.CustomSelectorImageView;
import com.youku.laifeng.module.ugc.attention.R;
import com.youku.laifeng.module.ugc.attention.widget.CustomHorizontalScrollView;
import com.youku.laifeng.ugc.model.UserAttentionData;
import com.youku.laifeng.ugc.widget.CustomDynamicAttentionCommentLayout;
import com.youku.laifeng.ugc.widget.CustomEllipsizeTextView;
import com.youku.laifeng.ugc.widget.CustomFanWallBtn;
import com.youku.laifeng.ugc.widget.LFLiteVideoView;

/**
 * List adapter for attention items that also implements ItemsProvider, so visibility tracking can
 * activate rows. The video-row holders keep currentPlayer pointing at the player of the active
 * item.
 */
public class LobbyAttentionAdapter extends BaseListAdapter<UserAttentionData> implements ItemsProvider {
	/**
	 * The player of the item last activated by visibility tracking, or null after deactivate or
	 * when that row has no video view.
	 */
	private LFLiteVideoView currentPlayer;
	
	/**
	 * Gives pressed feedback to an item's action area. On touch down the three fan-wall buttons,
	 * the parent layout and, if given, the button row all turn grey, and they all return to white
	 * when the touch ends.
	 */
	private static class DyParentTouchListener implements View.OnTouchListener{
		private CustomFanWallBtn mCustomFanWallLoveBtn;
		private CustomFanWallBtn mCustomFanWallCommitBtn;
		private CustomFanWallBtn mCustomFanWallSponsorBtn;
		private LinearLayout mLinearLayoutParent;

		private RelativeLayout mItemBtnParent;
		public DyParentTouchListener(CustomFanWallBtn customFanWallLoveBtn, CustomFanWallBtn customFanWallCommitBtn,
				CustomFanWallBtn customFanWallSponsorBtn, LinearLayout linearLayoutParent){
			mCustomFanWallLoveBtn = customFanWallLoveBtn;
			mCustomFanWallCommitBtn = customFanWallCommitBtn;
			mCustomFanWallSponsorBtn = customFanWallSponsorBtn;
			mLinearLayoutParent = linearLayoutParent;
		}
		
		/**
		 * Use this overload when the item also has a button row that must change colour. The
		 * four-argument constructor leaves mItemBtnParent null, and onTouch checks for that.
		 */
		public DyParentTouchListener(CustomFanWallBtn customFanWallLoveBtn, CustomFanWallBtn customFanWallCommitBtn,
				CustomFanWallBtn customFanWallSponsorBtn, LinearLayout linearLayoutParent, RelativeLayout relativeLayout){
			mCustomFanWallLoveBtn = customFanWallLoveBtn;
			mCustomFanWallCommitBtn = customFanWallCommitBtn;
			mCustomFanWallSponsorBtn = customFanWallSponsorBtn;
			mLinearLayoutParent = linearLayoutParent;
			mItemBtnParent = relativeLayout;
		}		
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
	        //按下事件
	        switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:     
	                MyLog.i("LobbyAttentionAdapter", "ACTION_DOWN[--------]"); 
	                mCustomFanWallLoveBtn.setBackgroundResource(R.color.lf_color_f1f1f1);
	                mCustomFanWallCommitBtn.setBackgroundResource(R.color.lf_color_f1f1f1);
	                mCustomFanWallSponsorBtn.setBackgroundResource(R.color.lf_color_f1f1f1);
	                mLinearLayoutParent.setBackgroundResource(R.color.lf_color_f1f1f1);                
	                // Null when the four-argument constructor was used.
	                if(mItemBtnParent != null){                	
	                	mItemBtnParent.setBackgroundResource(R.color.lf_color_f1f1f1);
	                }
	                break;  
	        case MotionEvent.ACTION_OUTSIDE:   
	                MyLog.i("LobbyAttentionAdapter", "ACTION_OUTSIDE[--------]");     
	        // ACTION_OUTSIDE and ACTION_CANCEL have no break and fall through to ACTION_UP. Any
	        // way the gesture ends then restores the white backgrounds, so the grey pressed look
	        // never sticks after a cancelled touch.
	        case MotionEvent.ACTION_CANCEL:            
	                MyLog.i("LobbyAttentionAdapter", "ACTION_CANCEL[++++++++]");  
	        case MotionEvent.ACTION_UP:                      
	                MyLog.i("LobbyAttentionAdapter", "ACTION_up");
	                mCustomFanWallLoveBtn.setBackgroundResource(R.color.lf_color_white);
	                mCustomFanWallCommitBtn.setBackgroundResource(R.color.lf_color_white);
	                mCustomFanWallSponsorBtn.setBackgroundResource(R.color.lf_color_white);
	                mLinearLayoutParent.setBackgroundResource(R.color.lf_color_white);
	                if (mItemBtnParent != null) {
	                	mItemBtnParent.setBackgroundResource(R.color.lf_color_white);
	                }
	                break;  
	        }                    
			// Returning false leaves the event unconsumed. Click and scroll handling on this view
			// and its parents still run; the listener only changes colours.
			return false;
		}
	}
	
	/**
	 * Looks up the horizontal replay strip and its content row once per recycled view.
	 */
	static class ReplayScrollviewViewHolder {
		CustomHorizontalScrollView mScrollViewReplay;
		LinearLayout mLinearLayoutReplay;
		LinearLayout mDynamicParent;
		
		ReplayScrollviewViewHolder(View view) {
			mScrollViewReplay = (CustomHorizontalScrollView) view
					.findViewById(R.id.chsv_replay);
			mLinearLayoutReplay = (LinearLayout) view
					.findViewById(R.id.ll_replay);
			mDynamicParent = (LinearLayout) view.findViewById(R.id.dynamicParent);
		}
	}
	
	/**
	 * Holder for a row showing a single replay: anchor picture, date, duration, cover, name and
	 * audience count.
	 */
	static class HomepageOnlyOneReplayViewHolder {
		CustomSelectorImageView mImageViewAnchorPic;
		TextView mTextViewReplayDate;
		TextView mTextViewReplayDuring;
		ImageView mImageViewCover;
		TextView mTextViewUsername;
		TextView mTextViewAudiencenum;
		LinearLayout mDynamicParent;
		
		HomepageOnlyOneReplayViewHolder(View view) {
			mImageViewAnchorPic = (CustomSelectorImageView) view.findViewById(R.id.imageviewAnchorBigPic);
			mTextViewReplayDate = (TextView) view.findViewById(R.id.replayData);
			mTextViewReplayDuring = (TextView) view.findViewById(R.id.replayDuring);
			mImageViewCover = (ImageView) view.findViewById(R.id.iv_public_cover);
			mTextViewUsername = (TextView) view.findViewById(R.id.tv_attention_username);
			mTextViewAudiencenum = (TextView) view.findViewById(R.id.tv_attention_audiencenum);
			mDynamicParent = (LinearLayout) view.findViewById(R.id.dynamicParent);
		}
	}
	
	/**
	 * Holder for a live anchor row. It also holds the separator lines around the item.
	 */
	static class HomepageAttentionLiveVideoHolder {
		View mViewFirstLine;
		ViewStub mViewStub;
		ImageView mImageViewAnchorId;
		TextView mTextAnchorTitle;
		TextView mTextSignature;
		TextView mTextAddress;
		TextView mTextNum;
		ImageView mImageViewLiving;
		LinearLayout mLayoutAchorInfoParent;
		
		View mViewBottomLine;
		
		HomepageAttentionLiveVideoHolder(View view) {
			mViewFirstLine = view.findViewById(R.id.first_item_line);
			
			// Kept as an unflated ViewStub; the views it holds exist only after inflate is called.
			mViewStub  = (ViewStub)view.findViewById(R.id.vs_first_attention_live);
			// Reads the same iv_public_cover id as the public and single-replay holders, so those
			// layouts must share this id.
			mImageViewAnchorId = (ImageView) view.findViewById(R.id.iv_public_cover);
			mTextAnchorTitle = (TextView) view.findViewById(R.id.tv_attention_title);
			mTextSignature = (TextView) view.findViewById(R.id.tv_attention_signature);
			mTextAddress = (TextView) view.findViewById(R.id.tv_attention_address);
			mTextNum = (TextView) view.findViewById(R.id.tv_attention_num);
			mImageViewLiving = (ImageView) view.findViewById(R.id.user_living_imageview);
			mLayoutAchorInfoParent = (LinearLayout) view.findViewById(R.id.layoutAchorInfoParent);
			
			mViewBottomLine = view.findViewById(R.id.lf_view_bottom);
		}
	}

	/**
	 * A non-static inner class, unlike most holders here, because setActive and deactivate write
	 * the adapter's currentPlayer. As a ListItem it starts its video when activated and stops and
	 * releases it when deactivated.
	 */
	class LiteVideoViewHolder implements ListItem {
		
		View mAttentionFirstDiver;
		
		ImageView mImageViewAnchorId;
		TextView mTextAnchorName;
		TextView mDynamicPublisherTimeTv;
		
		CustomEllipsizeTextView mDynamicEllipsizeTv;
		LFLiteVideoView mLFLiteVideoView;
		CustomDynamicAttentionCommentLayout mDynamicCommentLayout;
		
		View mDividerHolder;
		TextView mDynamicWatchMoreTv;
		CustomFanWallBtn mDynamicLoveBtn;
		CustomFanWallBtn mDynamicCommentBtn;
		
		View mDynamicSponsorDiver;
		CustomFanWallBtn mDynamicSponsorBtn;
		RelativeLayout mItemBtnParent;
		
		View mDynamicAttentionItemDiver;
		
		LinearLayout mDynamicParent;
		
		LiteVideoViewHolder(View view) {

			mAttentionFirstDiver = view.findViewById(R.id.attentionFirstDiver);
			
			mImageViewAnchorId = (ImageView) view.findViewById(R.id.imageViewAnchorId);
			mTextAnchorName = (TextView) view.findViewById(R.id.textAnchorName);
			mDynamicPublisherTimeTv = (TextView) view.findViewById(R.id.dynamic_publisher_time_tv);
			
			mDynamicEllipsizeTv = (CustomEllipsizeTextView) view.findViewById(R.id.dynamic_ellipsize_tv);
			
			mLFLiteVideoView = (LFLiteVideoView) view.findViewById(R.id.lf_lite_video);
			mDynamicCommentLayout = (CustomDynamicAttentionCommentLayout) view.findViewById(R.id.dynamic_comment_layout);
			
			mDividerHolder = view.findViewById(R.id.dividerHolder);
			mDynamicWatchMoreTv = (TextView) view.findViewById(R.id.dynamic_watch_more_tv);
			mDynamicLoveBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_love_btn);
			mDynamicCommentBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_comment_btn);
			
			mDynamicSponsorDiver = view.findViewById(R.id.dynamic_sponsor_diver);
			mDynamicSponsorBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_sponsor_btn);
			
			mItemBtnParent = (RelativeLayout) view.findViewById(R.id.item_btn_parent);
			
			mDynamicAttentionItemDiver = view.findViewById(R.id.dynamic_attention_item_diver);
			
			mDynamicParent = (LinearLayout) view.findViewById(R.id.dynamicParent);
		}

		@Override
		public void setActive(View newActiveView, int newActiveViewPosition) {
			Log.w("setActivate", "activate " + newActiveViewPosition);
			// findViewById returns null if the inflated layout lacks this id, so play is skipped
			// rather than throwing.
			if (mLFLiteVideoView != null) {
				mLFLiteVideoView.play(800);
			}
			// The field is assigned even when no video view was found, so currentPlayer can be
			// null after activation. It only ever holds the player of the one item most recently
			// activated.
			currentPlayer = mLFLiteVideoView;
		}

		@Override
		public void deactivate(View currentView, int position) {
			Log.w("deactivate", "deactivate " + position);
			if (mLFLiteVideoView != null) {
				// doUTStop is called before release, while the player still exists.
				mLFLiteVideoView.doUTStop();
				mLFLiteVideoView.release();
			}
			// The field is cleared no matter which holder set it. If the next item's setActive
			// runs before this deactivate, currentPlayer ends up null while the new video plays,
			// so the callback order matters here.
			currentPlayer = null;
		}
		
	}
	
	/**
	 * Same activation contract as LiteVideoViewHolder, for rows whose player is held in
	 * mLiteVideo. It also carries the publish flag image.
	 */
	class AttentionActivityForVideoHolder implements ListItem {
		View mAttentionFirstDiver;
		
		ImageView mImageViewAnchorId;
		TextView mTextAnchorName;
		TextView mDynamicPublisherTimeTv;
		
		CustomEllipsizeTextView mDynamicEllipsizeTv;
		LFLiteVideoView mLiteVideo;
		CustomDynamicAttentionCommentLayout mDynamicCommentLayout;
		
		View mDividerHolder;
		TextView mDynamicWatchMoreTv;
		CustomFanWallBtn mDynamicLoveBtn;
		CustomFanWallBtn mDynamicCommentBtn;
		
		View mDynamicSponsorDiver;
		CustomFanWallBtn mDynamicSponsorBtn;
		RelativeLayout mItemBtnParent;
		
		View mDynamicAttentionItemDiver;
		
		LinearLayout mDynamicParent;
		
		ImageView mImageViewPublishFlag;
		
		AttentionActivityForVideoHolder(View view) {

			mAttentionFirstDiver = view.findViewById(R.id.attentionFirstDiver);
			
			mImageViewAnchorId = (ImageView) view.findViewById(R.id.imageViewAnchorId);
			mTextAnchorName = (TextView) view.findViewById(R.id.textAnchorName);
			mDynamicPublisherTimeTv = (TextView) view.findViewById(R.id.dynamic_publisher_time_tv);
			
			mDynamicEllipsizeTv = (CustomEllipsizeTextView) view.findViewById(R.id.dynamic_ellipsize_tv);
			
			mLiteVideo = (LFLiteVideoView) view.findViewById(R.id.lf_lite_video);
			
			mDynamicCommentLayout = (CustomDynamicAttentionCommentLayout) view.findViewById(R.id.dynamic_comment_layout);
			
			mDividerHolder = view.findViewById(R.id.dividerHolder);
			mDynamicWatchMoreTv = (TextView) view.findViewById(R.id.dynamic_watch_more_tv);
			mDynamicLoveBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_love_btn);
			mDynamicCommentBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_comment_btn);
			
			mDynamicSponsorDiver = view.findViewById(R.id.dynamic_sponsor_diver);
			mDynamicSponsorBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_sponsor_btn);
			
			mItemBtnParent = (RelativeLayout) view.findViewById(R.id.item_btn_parent);
			
			mDynamicAttentionItemDiver = view.findViewById(R.id.dynamic_attention_item_diver);
			
			mDynamicParent = (LinearLayout) view.findViewById(R.id.dynamicParent);
			mImageViewPublishFlag = (ImageView) view.findViewById(R.id.dynamic_publisher_flag);
		}

		@Override
		public void setActive(View newActiveView, int newActiveViewPosition) {
			Log.w("setActivate", "activate " + newActiveViewPosition);
			if (mLiteVideo != null) {
				mLiteVideo.play(800);
			}
			currentPlayer = mLiteVideo;
		}

		@Override
		public void deactivate(View currentView, int position) {
			Log.w("deactivate", "deactivate " + position);
			if (mLiteVideo != null) {
				mLiteVideo.doUTStop();
				mLiteVideo.release();
			}
			currentPlayer = null;
		}
		
	}
	
	/**
	 * Holder for an activity item with publisher info, sponsor summary, comments, action buttons
	 * and a large picture.
	 */
	static class AttentionActivityShowViewHolder {
		
		ImageView mDynamicPublisherPhotoIv;
		TextView mDynamicPublisherTimeTv;
		TextView mDynamicPublisherNameTv;
		TextView mDynamicSponsorNumTv;
		TextView mDynamicSponsorListTv;
		LinearLayout mDynamicSponsorLayout;
		CustomDynamicAttentionCommentLayout mDynamicCommentLayout;
		TextView mDynamicWatchMoreTv;
		CustomFanWallBtn mDynamicLoveBtn;
		CustomFanWallBtn mDynamicCommentBtn;
		View mDynamicSponsorDiver;
		CustomFanWallBtn mDynamicSponsorBtn;
		LinearLayout mDynamicParent;
		CustomSelectorImageView mCustomSelectorImageView;
		CustomEllipsizeTextView mTextActivityDesc;
		ImageView mImageViewLive;	
				
		AttentionActivityShowViewHolder(View view) {
			
			mDynamicPublisherPhotoIv = (ImageView) view.findViewById(R.id.dynamic_publisher_photo_iv);
			mDynamicPublisherTimeTv = (TextView) view.findViewById(R.id.dynamic_publisher_time_tv);
			mDynamicPublisherNameTv = (TextView) view.findViewById(R.id.dynamic_publisher_name_tv);
			
			mDynamicSponsorNumTv = (TextView) view.findViewById(R.id.dynamic_sponsor_num_tv);
			mDynamicSponsorListTv = (TextView) view.findViewById(R.id.dynamic_sponsor_list_tv);
			mDynamicSponsorLayout = (LinearLayout) view.findViewById(R.id.dynamic_sponsor_layout);
			mDynamicCommentLayout = (CustomDynamicAttentionCommentLayout) view.findViewById(R.id.dynamic_comment_layout);
			mDynamicWatchMoreTv = (TextView) view.findViewById(R.id.dynamic_watch_more_tv);
			mDynamicLoveBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_love_btn);
			mDynamicCommentBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_comment_btn);
			mDynamicSponsorDiver = view.findViewById(R.id.dynamic_sponsor_diver);
			mDynamicSponsorBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_sponsor_btn);
			mDynamicParent = (LinearLayout) view.findViewById(R.id.dynamicParent);
			
			mCustomSelectorImageView = (CustomSelectorImageView) view.findViewById(R.id.imageviewActivityBigPic);
			// The description comes from the dynamic_ellipsize_tv id, the same one the video
			// holders use for mDynamicEllipsizeTv.
			mTextActivityDesc = (CustomEllipsizeTextView) view.findViewById(R.id.dynamic_ellipsize_tv);
			mImageViewLive = (ImageView) view.findViewById(R.id.anchorLiveNumber);
		}
	}
	
	class PublicViewHolder {
		View mViewBottomLine;
		ImageView iv_public_cover;
		TextView tv_public_title;
		TextView tv_public_from;
		LinearLayout ll_shows_public;
		
		PublicViewHolder(View view) {

			mViewBottomLine = view.findViewById(R.id.bottom_line);
			iv_public_cover = (ImageView) view.findViewById(R.id.iv_public_cover);
			tv_public_title = (TextView) view.findViewById(R.id.tv_public_title);
			tv_public_from = (TextView) view.findViewById(R.id.tv_public_from);
			ll_shows_public = (LinearLayout) view.findViewById(R.id.ll_shows_public);
			// Setting a listener makes the row clickable, so taps on it are taken here and do
			// nothing.
			view.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {

				}
			});

		}
		
	}
	
	/**
	 * Like AttentionActivityShowViewHolder, but it adds the first-item divider, the publisher
	 * level icon, the anchor layout and the publish flag.
	 */
	static class AttentionActivityViewHolder {
		//活动分割线
		View mAttentionActivityFirstItemDivider;
		
		ImageView mDynamicPublisherPhotoIv;
		TextView mDynamicPublisherNameTv;
		ImageView mDynamicPublisherLevelIv;
		TextView mDynamicPublisherTimeTv;
		RelativeLayout mDynamicAttentionAnchorLayout;
		TextView mDynamicSponsorNumTv;
		TextView mDynamicSponsorListTv;
		LinearLayout mDynamicSponsorLayout;
		CustomDynamicAttentionCommentLayout mDynamicCommentLayout;
		TextView mDynamicWatchMoreTv;
		CustomFanWallBtn mDynamicLoveBtn;
		CustomFanWallBtn mDynamicCommentBtn;
		View mDynamicSponsorDiver;
		CustomFanWallBtn mDynamicSponsorBtn;
		LinearLayout mDynamicParent;
		
		CustomSelectorImageView mCustomSelectorImageView;
		CustomEllipsizeTextView mTextActivityDesc;
		ImageView mImageViewPublishFlag;
		
		AttentionActivityViewHolder(View view) {
			mAttentionActivityFirstItemDivider = view.findViewById(R.id.attentionFirstDiver);
			
			mDynamicPublisherPhotoIv = (ImageView) view.findViewById(R.id.dynamic_publisher_photo_iv);
			mDynamicPublisherNameTv = (TextView) view.findViewById(R.id.dynamic_publisher_name_tv);
			mDynamicPublisherLevelIv = (ImageView) view.findViewById(R.id.dynamic_publisher_level_iv);
			mDynamicPublisherTimeTv = (TextView) view.findViewById(R.id.dynamic_publisher_time_tv);
			mDynamicAttentionAnchorLayout = (RelativeLayout) view.findViewById(R.id.dynamic_attention_anchor_layout);
			mDynamicSponsorNumTv = (TextView) view.findViewById(R.id.dynamic_sponsor_num_tv);
			mDynamicSponsorListTv = (TextView) view.findViewById(R.id.dynamic_sponsor_list_tv);
			mDynamicSponsorLayout = (LinearLayout) view.findViewById(R.id.dynamic_sponsor_layout);
			mDynamicCommentLayout = (CustomDynamicAttentionCommentLayout) view.findViewById(R.id.dynamic_comment_layout);
			mDynamicWatchMoreTv = (TextView) view.findViewById(R.id.dynamic_watch_more_tv);
			mDynamicLoveBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_love_btn);
			mDynamicCommentBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_comment_btn);
			mDynamicSponsorDiver = view.findViewById(R.id.dynamic_sponsor_diver);
			mDynamicSponsorBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_sponsor_btn);
			mDynamicParent = (LinearLayout) view.findViewById(R.id.dynamicParent);
			
			mCustomSelectorImageView = (CustomSelectorImageView) view.findViewById(R.id.imageviewActivityBigPic);
			mTextActivityDesc = (CustomEllipsizeTextView) view.findViewById(R.id.dynamic_ellipsize_tv);
			mImageViewPublishFlag=(ImageView)view.findViewById(R.id.dynamic_publisher_flag);
		}
	}
}
