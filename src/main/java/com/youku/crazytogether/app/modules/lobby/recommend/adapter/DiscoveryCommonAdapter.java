/*
 * Feeds a discovery list whose rows are either an ad banner row or a two-column row of anchor
 * cards, chosen per item by mDataType. getView inflates or recycles a row and then binds it. Ad
 * rows use DiscoveryRecommandADImageLayout when the tag is TAG_RECOMMAND and BannerImageLayout
 * otherwise. Anchor rows call initAnchorView once for each column. The tag fixed at construction
 * also decides which counters and events fire when a card is tapped. The ad layouts last inflated
 * or recycled are kept in fields so the start/stop auto-scroll methods can reach them.
 */
package com.youku.crazytogether.app.modules.lobby.recommend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.adhoc.adhocsdk.AdhocTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.crazytogether.app.modules.lobby.model.DiscoveryADData;
import com.youku.laifeng.module.roomwidgets.common.model.DiscoveryAnchorData;
import com.youku.crazytogether.app.modules.lobby.model.DiscoveryAnchorItemData;
import com.youku.crazytogether.app.modules.lobby.model.LobbyDiscoveryBaseData;
import com.youku.crazytogether.app.modules.lobby.widgets.BannerImageLayout;
import com.youku.crazytogether.app.modules.lobby.widgets.DiscoveryRecommandADImageLayout;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.crazytogether.app.modules.lobby.recommend.view.keepScaleImageView;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryCommonAdapter extends BaseListAdapter<LobbyDiscoveryBaseData> {

	//两列
	private static final int ITEM_LEFT = 0;
	/**
	 * Column markers passed to initAnchorView for the left and right cards.
	 */
	private static final int ITEM_RIGHT = 1;
	
	/**
	 * The constructor's tag is compared against these values to pick the ad layout, the banner's
	 * setFrom value and the click analytics.
	 */
	public static final int TAG_ANCHOR = 6;
	
	public static final int TAG_NEW_LIVE = 7;
	//人人看表演
	public static final int TAG_PEOPLE_LIVE = 5;
	//推荐或话题
	public static final int TAG_RECOMMAND = 3;
	//综艺或娱乐
	public static final int TAG_ZY = 4;
	
	/**
	 * View type ids must run from 0 to getViewTypeCount() - 1, which is why TYPE_MAX_COUNT is 2.
	 */
	private static final int AD_ITEM_TYPE = 0;
	private static final int ANCHOR_ITEM_TYPE = 1;
	private static final int TYPE_MAX_COUNT = 2;
	
	private LayoutInflater mInflater;
	private Context mContext;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;
	private TwoViewHolder mTwoViewHolder;
	private int mTag;
	
	public DiscoveryCommonAdapter(Context context, int tag) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = LFImageLoaderTools.getInstance().getRectOptionFadeIn();
		mTag = tag;
	}
	
	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		
		// The type is worked out first because both the inflate path and the recycle path branch
		// on it.
		int type = getItemViewType(position);
		if(rowView == null) {
			switch (type) {
			case AD_ITEM_TYPE:
				rowView = mInflater.inflate(R.layout.lf_layout_live_home_page_viewpager, parent, false);
				// These fields are overwritten each time an ad row is inflated, so they point at
				// the newest one.
				mDiscoveryRecommandADImageLayout = ButterKnife.findById(rowView, R.id.adRootId);
				mBannerImageLayout = ButterKnife.findById(rowView, R.id.root_id);
				if(mTag == TAG_RECOMMAND){
					UIUtil.setGone(true, mBannerImageLayout);
					UIUtil.setGone(false, mDiscoveryRecommandADImageLayout);
					rowView.setTag(mDiscoveryRecommandADImageLayout);
				}else{
					UIUtil.setGone(false, mBannerImageLayout);
					UIUtil.setGone(true, mDiscoveryRecommandADImageLayout);
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBannerImageLayout.getLayoutParams();
					// Banner height is 0.336 of the screen width. For a width of 1080 px, 1080 *
					// 0.336 = 362.88, which the cast truncates to 362.
					lp.height = (int) (UIUtil.getScreenWidth(mContext) * 0.336);
					mBannerImageLayout.setLayoutParams(lp);
					rowView.setTag(mBannerImageLayout);
				}
				break;
			case ANCHOR_ITEM_TYPE:
				rowView = mInflater.inflate(R.layout.lf_adapter_item_discovery_common, parent, false);
				mTwoViewHolder = new TwoViewHolder(rowView);
				rowView.setTag(mTwoViewHolder);
				break;
			}
		} else {
			
	
			// The tag holds whichever layout was made visible when the row was inflated, and that
			// layout was chosen by mTag. The casts here rely on mTag staying the same, and it is
			// only set in the constructor.
			switch (type) {
			
			case AD_ITEM_TYPE:
				if(mTag == TAG_RECOMMAND){
					mDiscoveryRecommandADImageLayout = (DiscoveryRecommandADImageLayout) rowView.getTag();
				}else{
					mBannerImageLayout = (BannerImageLayout) rowView.getTag();
				}
				break;
			case ANCHOR_ITEM_TYPE:
				mTwoViewHolder = (TwoViewHolder) rowView.getTag();

				break;
			}
		}
		
		switch (type) {
		case AD_ITEM_TYPE:
			// An empty ad list skips setData, so the layout keeps whatever data it already has.
			List<DiscoveryADData> adData =  getItem(position).mDiscoveryADDataList;
			
			if(mTag == TAG_RECOMMAND){
				if(adData.size() > 0){
					mDiscoveryRecommandADImageLayout.setData(adData);
				}
			}else{
				// Only these two tags set a source value. Other tags leave the banner's setFrom
				// untouched.
				if(mTag == TAG_PEOPLE_LIVE)
					mBannerImageLayout.setFrom(2);
				else if(mTag == TAG_ANCHOR)
					mBannerImageLayout.setFrom(3);
				if(adData.size() > 0){
					mBannerImageLayout.setData(adData);
				}
			}

			break;
		case ANCHOR_ITEM_TYPE:
			// Either column may be null. initAnchorView then hides that column.
			DiscoveryAnchorItemData data = getItem(position).mDiscoveryAnchorItemData;
			DiscoveryAnchorData mLeft = data.mLeftData;
			DiscoveryAnchorData mRight = data.mRightData;
			initAnchorView(mLeft, mTwoViewHolder.mLeftAnchorInfoViewHolder, mTwoViewHolder.mLeft, position, ITEM_LEFT);
			initAnchorView(mRight, mTwoViewHolder.mRightAnchorInfoViewHolder, mTwoViewHolder.mRight, position, ITEM_RIGHT);
			break;
		}
		
		return rowView;
	}
	private void initAnchorView(final DiscoveryAnchorData data, AnchorInfoViewHolder holder, LinearLayout anchorInfoViewParent, final int position, int leftOrRight) {
		
		// INVISIBLE rather than GONE keeps the empty column's space in the layout.
		if(data == null){
			anchorInfoViewParent.setVisibility(View.INVISIBLE);
			return;
		}
		
		anchorInfoViewParent.setVisibility(View.VISIBLE);
		
		holder.mTextAnchorName.setText(data.nickName);
		
		// lf_online_viewer is used as a format string that takes the viewer count.
		String viewerStr = mContext.getResources().getString(R.string.lf_online_viewer);
		
		String onlineSize = "";
		// The viewer count is appended only when positive, after two spaces.
		if (data.onlineUsers > 0) {
			onlineSize = "  "
					+ String.format(viewerStr, data.onlineUsers);
		}
		
		String location = data.location;
		// Long locations are cut to five characters plus "...". For example, "ABCDEFG" shows as
		// "ABCDE...", while a five-character location stays as it is.
		if(location.length() > 5){
			location = location.substring(0, 5);
			location += "...";
		}
		
		holder.mAnchorSummary.setText(location + onlineSize);
		
		String url = data.faceUrlBig;
		
		// Images and the click listener are only rebound when the cover has no tag, faceUrlBig
		// is null, or faceUrlBig differs from it. The tag records the last loaded big face URL.
		if (holder.mImageviewAnchorCover.getTag() == null || url == null || !url.equals(holder.mImageviewAnchorCover.getTag())) {
			holder.mImageviewAnchorCover.setTag(url);
			holder.mImageViewAnchor.setImageUrl(data.faceUrlSmall);
			mImageLoader.displayImage(data.faceUrlBig, holder.mImageviewAnchorCover, mDisplayImageOptions);
			
			anchorInfoViewParent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					 // Cards without a link ignore taps, and no analytics fire.
					 if (!TextUtils.isEmpty( data.link)) {
						 
						 if (mTag == TAG_ANCHOR) {
							 MyLog.i("adhoc_sdk", "pc直播列表页进入直播间pv ---> pclive_pv --");
							 AdhocTracker.incrementStat(mContext, "pclive_pv", 1);
						}
						 
						 if (mTag == TAG_RECOMMAND) {
							 MyLog.i("adhoc_sdk", "推荐页进入直播间pv ---> commendlive_pv --");
							 AdhocTracker.incrementStat(mContext, "commendlive_pv", 1);
						}
						 
						 if (mTag == TAG_NEW_LIVE) {
							 MyLog.i("adhoc_sdk", "最新页进入直播间pv ---> newlive_pv --");
							 AdhocTracker.incrementStat(mContext, "newlive_pv", 1);
						}
						 
						 // The video list and definition are appended only when url_list holds
						 // something besides "[]" and definition is nonzero. Otherwise the bare
						 // link is opened.
						 if (!TextUtils.isEmpty(data.url_list) && !data.url_list.equals("[]") && data.definition != 0) {
							 String symbol = "?";
							 // "?" starts a query. If the link already has one, "&" extends it
							 // instead.
							 if (data.link.contains("?")) {
								 symbol = "&";
							 }
							 // In replaceAll the replacement "\\$" is a literal "$", so each "&"
							 // in the list becomes "$" and cannot split the outer query. For
							 // example, link "x?id=1" with list "a&b" and definition 2 gives
							 // "x?id=1&VIDEOLIST=a$b&DEFINITION=2", written with the constant
							 // names.
							 String url_list = data.url_list.replaceAll("&", "\\$");
							 String updateUrl = data.link + symbol + GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_VIDEOLIST + "=" + url_list 
									 + "&" + GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_DEFINITION + "=" + data.definition;
							 // Both branches pass 8 as the third argument.
							 AppProtocolManager.jumpActivityByProtocol(mContext, updateUrl, 8);
						} else {
							AppProtocolManager.jumpActivityByProtocol(mContext, data.link, 8);
						}
						 //推荐页点击上报
						 if (mTag == TAG_RECOMMAND) {
							 if (!TextUtils.isEmpty(data.recClickLogUrl)) {
							 LFHttpClient.getInstance().get(null, data.recClickLogUrl, null, null);
						 }
						 }
						 
						 
						 
						 if (mTag == TAG_NEW_LIVE) {
							 LFStatistics.onEvent("home_tab_first_new_tab_cover_click");
						} else if (mTag == TAG_ANCHOR) {
							LFStatistics.onEvent("home_PC_live_cover_click");
						}
					 }
					
				}
			});
		}
	}
	
	/**
	 * Collects each item's mDiscoveryAnchorData in list order, skipping items where it is null.
	 */
	private ArrayList<DiscoveryAnchorData> getRecommendTabListData() {
		List<LobbyDiscoveryBaseData> dataList = getItemList();
		ArrayList<DiscoveryAnchorData> tabList = new ArrayList<DiscoveryAnchorData>();
		for (LobbyDiscoveryBaseData d : dataList) {
			if (d.mDiscoveryAnchorData != null) {
				tabList.add(d.mDiscoveryAnchorData);
			}
		}
		return tabList;
	}
	
	/**
	 * Flattens the two-column items into one list, left before right. Left is always added, even
	 * if null. Right is added only when present. For example, items (A,B) and (C,null) give
	 * [A,B,C].
	 */
	private ArrayList<DiscoveryAnchorData> getTabListData() {
		
		List<LobbyDiscoveryBaseData> dataList = getItemList();
		ArrayList<DiscoveryAnchorData> tabList = new ArrayList<DiscoveryAnchorData>();
		for (LobbyDiscoveryBaseData d : dataList) {
			DiscoveryAnchorItemData itemData = d.mDiscoveryAnchorItemData;
			if (itemData != null) {
				tabList.add(itemData.mLeftData);
				if (itemData.mRightData != null) {
					tabList.add(itemData.mRightData);
				}
			}
		}
		return tabList;
	}
	
	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// mDataType 1 maps to the anchor row. 0, and any other value, map to the ad row.
		LobbyDiscoveryBaseData d = getItem(position);
		int dataType = d.mDataType;
		int type = AD_ITEM_TYPE;
		switch (dataType) {
		case 0:
			 type = AD_ITEM_TYPE;
			break;
		case 1:
			 type = ANCHOR_ITEM_TYPE;
			break;
		}
		return type;
	}
	
	
	/**
	 * ButterKnife.bind must run first, because the column layouts it sets are then used to build
	 * one AnchorInfoViewHolder per column. Each card's views are therefore looked up only inside
	 * its own column.
	 */
	static class TwoViewHolder {
		
		
		@Bind(R.id.discovery_item_2_left) LinearLayout mLeft;
		@Bind(R.id.discovery_item_2_right) LinearLayout mRight;
	
		AnchorInfoViewHolder mLeftAnchorInfoViewHolder;
		AnchorInfoViewHolder mRightAnchorInfoViewHolder;
		
		TwoViewHolder(View view) {
			ButterKnife.bind(this, view);
			mLeftAnchorInfoViewHolder = new AnchorInfoViewHolder(mLeft);
			mRightAnchorInfoViewHolder = new AnchorInfoViewHolder(mRight);
		}

	}
	
	/**
	 * Holds one card's cover, avatar, name and summary views, bound inside a single column layout.
	 */
	static class AnchorInfoViewHolder {
		@Bind(R.id.imageviewAnchorCover) keepScaleImageView mImageviewAnchorCover;
		@Bind(R.id.imageViewAnchor) NetworkImageView mImageViewAnchor;
		@Bind(R.id.textAnchorName) TextView mTextAnchorName;
		@Bind(R.id.anchorSummary) TextView mAnchorSummary;
		
		AnchorInfoViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	
	/**
	 * Set only by getView, so these stay null until an ad row has been shown.
	 */
	private BannerImageLayout mBannerImageLayout;
	private DiscoveryRecommandADImageLayout mDiscoveryRecommandADImageLayout;
	/**
	 * The null checks cover lists that have not yet shown an ad row.
	 */
	public void stopAdViewPagerAutoScroll() {
		if(mBannerImageLayout != null){
			mBannerImageLayout.stopAutoScroll();
		}
		if(mDiscoveryRecommandADImageLayout != null){
			mDiscoveryRecommandADImageLayout.stopAutoScroll();
		}
	}

	/**
	 * Resumes scrolling on the same most recent layouts that stopAdViewPagerAutoScroll halts.
	 */
	public void startAdViewPagerAutoScroll() {
		if(mBannerImageLayout != null){
			mBannerImageLayout.startAutoScroll();
		}
		if(mDiscoveryRecommandADImageLayout != null){
			mDiscoveryRecommandADImageLayout.startAutoScroll();
		}
	}

}
