/*
 * Feeds a RecyclerView home list: an optional banner row at position 0 built from every ad, then
 * one row per entry of mArcList, then a trailing footer row. addData and resetData append incoming
 * ads and the headLine, rec and arc lists, run DataUtil.excludeDuplicateData over the entries, and
 * refresh the whole list. realPosition turns an adapter position into an mArcList index by
 * skipping the banner row. Each entry's type picks an anchor row or a topic row, and the
 * GridLayoutManager span count picks the anchor layout. Row clicks send statistics and post
 * EventBus events; updateFooterViewState sets the footer state, and the footer draws it when it is
 * bound.
 */
package com.youku.crazytogether.lobby.components.home.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.model.HomeModel;
import com.youku.crazytogether.lobby.components.home.util.DataUtil;
import com.youku.crazytogether.lobby.components.home.watcher.IRecyclerAdapterCallBack;
import com.youku.crazytogether.lobby.components.home.widget.banner.AdEntity;
import com.youku.crazytogether.lobby.components.home.widget.banner.HomeBannerAdView;
import com.youku.crazytogether.lobby.components.home.widget.topic.SubscriptLayoutView;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.CustomRoundCornerImageView;
import com.youku.laifeng.baseutil.widget.CustomSelectorImageView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.adhoc.IAdHocStatistics;
import com.youku.laifeng.lib.diff.service.lobby.home.ILobbyHomeFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 非插件(native)实现的首页相关Adapter
 * 
 */
public class LobbyHomeSubNativeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final String TAG = "LobbyHomeSubNativeAdapter";
	/**
	 * Supplies the RecyclerView, its layout manager, the statistics tags and the footer retry
	 * action; the constructor requires it to be non-null.
	 */
	IRecyclerAdapterCallBack mAdapterCallBack;
	/**
	 * Anchor and topic entries in display order, with headLine entries first, then rec, then arc
	 * for each added page; it is null until the first addData.
	 */
	List<HomeModel.ArcModel> mArcList;
	/**
	 * Every banner ad collected so far; a non-empty list adds exactly one row at adapter position
	 * 0.
	 */
	List<HomeModel.AdsModel> mAdsList;

	/**
	 * View types returned by getItemViewType; onCreateViewHolder and onBindViewHolder switch on
	 * the same values.
	 */
	public static final int ITEM_TYPE_FOR_AD = 0;
	public static final int ITEM_TYPE_FOR_ANCHOR = 1;
	public static final int ITEM_TYPE_FOR_FOOTER = 2;
	public static final int ITEM_TYPE_FOR_TOPIC = 3;

	/**
	 * Footer states. None of them equals 0, the tag a new footer view starts with, so the first
	 * bind always draws the current state.
	 */
	public static final int FOOTER_STATE_HAS_NEXT_PAGE = 0x11;
	public static final int FOOTER_STATE_NO_HAS_NEXT_PAGE = 0x12;
	public static final int FOOTER_STATE_LOAD_MORE_ERROR = 0x13;
	/**
	 * Read only in bindFooterViewHolder, so a change shows once the footer row is bound again.
	 */
	int mFooterState = FOOTER_STATE_HAS_NEXT_PAGE;
	LayoutInflater mLayoutInflater;
	/**
	 * 保存已拉取数据的type和id（JSON字符串）
	 */
	private List<String> mLastIds;

	/**
	 * A null callback raises IllegalArgumentException before any field is set, because the
	 * inflater below takes its Context from the callback's RecyclerView.
	 */
	public LobbyHomeSubNativeAdapter(IRecyclerAdapterCallBack callback) {
		if (callback == null) {
			try {
				throw new IllegalArgumentException();
			} catch (Exception e) {
				throw new IllegalArgumentException("callback must not be null.");
			}
		}
		mAdapterCallBack = callback;
		mLayoutInflater = LayoutInflater.from(mAdapterCallBack.getRecyclerView().getContext());
		// Stable ids come from getItemId, which returns the position itself.
		this.setHasStableIds(true);
	}

	/**
	 * Contract for a listener that setOutArgsListener stores.
	 */
	public interface IGetOutArgs {
		public String getOutArgs();
	}

	/**
	 * Holds the banner view; one such row shows every ad in mAdsList.
	 */
	static class AdViewHolder extends RecyclerView.ViewHolder {
		HomeBannerAdView homeBannerAdView;

		public AdViewHolder(View itemView) {
			super(itemView);
			homeBannerAdView = (HomeBannerAdView) itemView.findViewById(R.id.homeBannerView);
		}
	}

	/**
	 * Single-column anchor row, inflated when the grid has a span count of 1.
	 */
	static class ArcOneViewHolder extends RecyclerView.ViewHolder {
		View itemView;
		ImageView anchorIcon;
		TextView anchorNick;
		TextView anchorCity;
		TextView anchorLiveNum;
		CustomSelectorImageView anchorBigPic;
		ImageView liveLabel;
		TextView liveTitle;

		public ArcOneViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			anchorIcon = (ImageView) itemView.findViewById(R.id.imageViewAnchorId);
			anchorNick = (TextView) itemView.findViewById(R.id.textAnchorName);
			anchorCity = (TextView) itemView.findViewById(R.id.textAnchorLocation);
			anchorLiveNum = (TextView) itemView.findViewById(R.id.anchorLiveNumber);
			anchorBigPic = (CustomSelectorImageView) itemView.findViewById(R.id.imageviewAnchorBigPic);
			liveLabel = (ImageView) itemView.findViewById(R.id.imageviewLabelLiving);
			liveTitle = (TextView) itemView.findViewById(R.id.textAnchorLiveTitle);
		}
	}

	/**
	 * Two-column anchor row. mRootView and mAchorNameLayout receive subscript views that are added
	 * at bind time and removed again on the next bind.
	 */
	static class ArcTwoViewHolder extends RecyclerView.ViewHolder {

		View itemView;
		CustomRoundCornerImageView anchorBigPic;
		TextView anchorNickname;
		TextView mTextRoomDesc;
		TextView mTextAudienceNum;
		TextView mTextLocation;
		RelativeLayout mRootView;
		LinearLayout mAchorNameLayout;

		public ArcTwoViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			anchorBigPic = (CustomRoundCornerImageView) itemView.findViewById(R.id.imageviewAnchorCover);
			anchorNickname = (TextView) itemView.findViewById(R.id.textAnchorName);
			mTextRoomDesc = (TextView) itemView.findViewById(R.id.tv_room_desc);
			mTextAudienceNum = (TextView) itemView.findViewById(R.id.tv_audience_num);
			mTextLocation = (TextView) itemView.findViewById(R.id.tv_location);
			mRootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
			mAchorNameLayout = (LinearLayout) itemView.findViewById(R.id.anchor_name_layout);
		}
	}

	/**
	 * Topic row that shows a cover image and a name; used for entries of type 3.
	 */
	static class TopicViewHolder extends RecyclerView.ViewHolder {

		View itemView;
		CustomRoundCornerImageView mImageViewCover;
		TextView mTextTopicName;

		public TopicViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			mTextTopicName = (TextView) itemView.findViewById(R.id.tv_topicname);
			mImageViewCover = (CustomRoundCornerImageView) itemView.findViewById(R.id.imageviewAnchorCover);
		}
	}

	/**
	 * Footer row. Its tag stores the last state drawn, and the initial 0 forces the first bind to
	 * draw.
	 */
	static class FooterViewHolder extends RecyclerView.ViewHolder {

		View footerView;
		TextView footerText;
		ProgressBar footerProgress;

		public FooterViewHolder(View itemView) {
			super(itemView);
			footerView = itemView;
			// The tag must be an Integer because bindFooterViewHolder unboxes it with a cast.
			footerView.setTag(0);
			footerText = (TextView) itemView.findViewById(R.id.textRecyclerFooter);
			footerProgress = (ProgressBar) itemView.findViewById(R.id.progressRecyclerFooter);
		}
	}

	/**
	 * Records a JSON string with the type and id of each entry. It does nothing until addData has
	 * created mLastIds, and it does nothing for a null or empty list.
	 */
	private void addLastIds(List<HomeModel.ArcModel> list) {
		if (mLastIds == null || list == null || list.size() == 0) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			int type = list.get(i).type;
			int id = list.get(i).id;
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", type);
			jsonObject.put("id", id);
			String jsonStr = jsonObject.toJSONString();
			mLastIds.add(jsonStr);
		}
		//超过100条时只保留最后50条
		if (mLastIds.size() > 100) {
			// Trimming happens only after more than 100 strings are stored. For example, 105
			// strings keep indexes 55 to 104, so the newest 50 remain in their order.
			List<String> newBids = new ArrayList<String>();
			for (int i = mLastIds.size() - 50; i < mLastIds.size(); i++) {
				newBids.add(mLastIds.get(i));
			}
			mLastIds = newBids;
		}
	}

	/**
	 * Returns a JSON array built from the newest 50 stored strings, or null when none are stored.
	 * For example, with 70 stored the loop copies indexes 20 to 69.
	 */
	public String getLastIds() {
		if (mLastIds == null || mLastIds.size() == 0)
			return null;
		int statisticSize = 50;
		JSONArray jsonArray = new JSONArray();
		// With 50 or fewer stored, begin clamps to 0 and every string is copied.
		int begin = (mLastIds.size() - statisticSize) > 0 ? (mLastIds.size() - statisticSize) : 0;
		int end = mLastIds.size();
		for (int i = begin; i < end; i++) {
			jsonArray.add(mLastIds.get(i));
		}
		return jsonArray.toJSONString();
	}

	/**
	 * Builds room data for the live room screen from entries that link to a room whose roomType
	 * query value is "0" or "8". It returns null for a null or empty list, and an empty list when
	 * no entry matches.
	 */
	private ArrayList<RecommendRoomInfo> getWrappedRoomList(List<HomeModel.ArcModel> list) {
		ArrayList<RecommendRoomInfo> roomInfos = null;
		if (list == null || list.size() <= 0)
			return roomInfos;
		roomInfos = new ArrayList<RecommendRoomInfo>();
		for (int i = 0; i < list.size(); i++) {
			HomeModel.ArcModel item = list.get(i);
			String link = item.adLinkUrl;
			if (TextUtils.isEmpty(link)) {
				link = item.link;
			}
			if (!TextUtils.isEmpty(link)) {
				Uri uri = Uri.parse(link.trim());
				String roomType = uri.getQueryParameter(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_ROOMTYPE);
				// An entry with no link, or with no roomType query parameter, is left out.
				if (roomType != null && (String.valueOf(0).equals(roomType) || String.valueOf(8).equals(roomType))) {
					RecommendRoomInfo roomInfo = new RecommendRoomInfo();
					// A stream list is copied only when it is non-empty, is not "[]" and has a
					// non-zero definition. Each '&' becomes '$' in the same way as in enterRoom.
					if (!TextUtils.isEmpty(item.url_list) && !item.url_list.equals("[]") && item.definition != 0) {
						roomInfo.url_list = item.url_list.replaceAll("&", "\\$");
						roomInfo.definition = item.definition;
					}
					// ContentUris.parseId reads the room id from the last path segment of the
					// link.
					roomInfo.roomId = (int) ContentUris.parseId(uri);
					roomInfo.faceUrlSmall = item.faceUrlSmall;
					roomInfos.add(roomInfo);
				}
			}
		}
		return roomInfos;
	}

	/**
	 * Stores the listener in mGetOutArgsListener.
	 */
	public void setOutArgsListener(IGetOutArgs listener) {
		this.mGetOutArgsListener = listener;
	}

	/**
	 * Appends a page of data: ads go to mAdsList, and headLine, rec and arc go to mArcList in that
	 * order. A null model changes nothing.
	 */
	public void addData(HomeModel homeModel) {
		if (homeModel != null) {
			if (mAdsList == null) {
				mAdsList = new ArrayList<HomeModel.AdsModel>();
			}
			if (homeModel.ads != null && homeModel.ads.size() > 0) {
				mAdsList.addAll(homeModel.ads);
			}
			if (mArcList == null) {
				mArcList = new ArrayList<HomeModel.ArcModel>();
			}
			if (mLastIds == null) {
				mLastIds = new ArrayList<String>();
			}
			// mLastIds is created before addLastIds runs, because addLastIds ignores calls while
			// the list is null.
			if (homeModel.headLine != null && homeModel.headLine.size() > 0) {
				mArcList.addAll(homeModel.headLine);
			}
			if (homeModel.rec != null && homeModel.rec.size() > 0) {
				mArcList.addAll(homeModel.rec);
			}
			if (homeModel.arc != null && homeModel.arc.size() > 0) {
				mArcList.addAll(homeModel.arc);
			}

			// Only ids from the arc list are recorded; headLine and rec entries are not.
			addLastIds(homeModel.arc);
			// Deduplication runs over the whole combined list after the append, and the result
			// replaces mArcList.
			mArcList = DataUtil.excludeDuplicateData(mArcList);

			notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the current content with one model. The lists are cleared and then refilled through
	 * addData, and only this path reports the pull statistics. mLastIds is not cleared here.
	 */
	public void resetData(HomeModel homeModel) {
		if (homeModel != null) {
			if (mAdsList != null && mAdsList.size() > 0) {
				mAdsList.clear();
			}
			if (mArcList != null && mArcList.size() > 0) {
				mArcList.clear();
			}
			addData(homeModel);
			statisticsHomeLiving(homeModel.arc);
		}
	}

	/**
	 * 首页直播间数据拉取打点
	 * 
	 */
	public void statisticsHomeLiving(List<HomeModel.ArcModel> arcList) {
		if (arcList == null || arcList.size() == 0)
			return;
		// Joins room ids and outArgs into two strings separated by '&'. For example, rooms 11 and
		// 22 give "11&22".
		int len = arcList.size();
		StringBuilder sbRoomId = new StringBuilder();
		StringBuilder sbOutArgs = new StringBuilder();
		for (int i = 0; i < len; i++) {
			sbRoomId.append(String.valueOf(arcList.get(i).roomId));
			sbRoomId.append("&");
			sbOutArgs.append(arcList.get(i).outArgs);
			sbOutArgs.append("&");
		}
		String strRoomIds = sbRoomId.toString();
		// Drops the trailing '&' that the loop appends after the last item; the empty-list return
		// above keeps the string non-empty.
		strRoomIds = strRoomIds.substring(0, strRoomIds.length() - 1);
		String strOutArgs = sbOutArgs.toString();
		strOutArgs = strOutArgs.substring(0, strOutArgs.length() - 1);

		/**
		 * 首页数据拉取属于laifengperlivePull事件
		 */
		UTManager.HOME_LIVE.laifengperlivePull(strRoomIds, strOutArgs);
	}

	/**
	 * Inflates the layout for the view type. For anchors the layout depends on the grid's span
	 * count, and only span counts 1 and 2 have a layout.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		View itemViewHolder = null;
		switch (viewType) {
		case ITEM_TYPE_FOR_AD:
			itemViewHolder = mLayoutInflater.inflate(R.layout.lf_item_for_home_banner, null);
			holder = new AdViewHolder(itemViewHolder);
			break;
		case ITEM_TYPE_FOR_ANCHOR:
			// The column count is read when the holder is created, so a holder built for one span
			// count keeps its layout after recycling.
			RecyclerView.LayoutManager manager = mAdapterCallBack.getRecyclerLayoutManager();
			if (manager instanceof GridLayoutManager) {
				GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
				int spanCount = gridLayoutManager.getSpanCount();
				if (spanCount == 1) {
					itemViewHolder = mLayoutInflater.inflate(R.layout.lf_item_for_home_1_column, null);
					holder = new ArcOneViewHolder(itemViewHolder);
				} else if (spanCount == 2) {
					itemViewHolder = mLayoutInflater.inflate(R.layout.lf_item_for_home_2_column_new, null);
					holder = new ArcTwoViewHolder(itemViewHolder);
				}
			}
			break;
		case ITEM_TYPE_FOR_FOOTER:
			itemViewHolder = mLayoutInflater.inflate(R.layout.lf_layout_for_recyclerview_footer, null);
			holder = new FooterViewHolder(itemViewHolder);
			break;
		case ITEM_TYPE_FOR_TOPIC:
			itemViewHolder = mLayoutInflater.inflate(R.layout.lf_item_for_home_topic, null);
			holder = new TopicViewHolder(itemViewHolder);
			break;
		default:
			break;
		}
		return holder;
	}

	/**
	 * Re-checks each holder's class because an anchor holder may be either the one-column or the
	 * two-column kind.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int type = getItemViewType(position);
		switch (type) {
		case ITEM_TYPE_FOR_AD:
			if (holder instanceof AdViewHolder) {
				AdViewHolder adViewHolder = (AdViewHolder) holder;
				bindAdViewHolder(adViewHolder, position);
			}
			break;
		case ITEM_TYPE_FOR_ANCHOR:
			if (holder instanceof ArcOneViewHolder) {
				ArcOneViewHolder arcOneViewHolder = (ArcOneViewHolder) holder;
				bindOneViewHolder(arcOneViewHolder, position);
			}
			if (holder instanceof ArcTwoViewHolder) {
				ArcTwoViewHolder arcTwoViewHolder = (ArcTwoViewHolder) holder;
				bindTwoViewHolder(arcTwoViewHolder, position);
			}
			break;
		case ITEM_TYPE_FOR_FOOTER:
			if (holder instanceof FooterViewHolder) {
				FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
				bindFooterViewHolder(footerViewHolder);
			}
			break;
		case ITEM_TYPE_FOR_TOPIC:
			if (holder instanceof TopicViewHolder) {
				TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
				bindTopicViewHolder(topicViewHolder, position);
			}
			break;
		default:
			break;
		}
	}

	private IGetOutArgs mGetOutArgsListener;

	/**
	 * Position 0 is the banner whenever ads exist. Positions inside the entry range take their
	 * type from the entry. The last position is the footer.
	 */
	@Override
	public int getItemViewType(int position) {
		if (mAdsList != null && mAdsList.size() > 0) {
			if (position == 0) {
				return ITEM_TYPE_FOR_AD;
			}
		}
		// For example, with 3 ads and 5 entries, entries span positions 1 to 5 and the footer is
		// position 6.
		int recomendUserStartPos = 0;
		if (mAdsList.size() > 0) {
			recomendUserStartPos = 1;
		}
		if (mArcList != null && mArcList.size() > 0) {
			int recomendUserEndPos = recomendUserStartPos + mArcList.size();
			if (position >= recomendUserStartPos && position < recomendUserEndPos) {
				int realposition = realPosition(position);
				// A type of 2 gives an anchor row and a type of 3 gives a topic row. Other values
				// fall through to the footer check and then to the base adapter's default type.
				int realType = mArcList.get(realposition).type;
				if (realType == 2) {
					return ITEM_TYPE_FOR_ANCHOR;
				} else if (realType == 3) {
					return ITEM_TYPE_FOR_TOPIC;
				}
			}
		} 

		// The footer is the last row, since getItemCount adds one to any non-zero count.
		if (getItemCount() == (position + 1)) {
			return ITEM_TYPE_FOR_FOOTER;
		}
		return super.getItemViewType(position);
	}

	/**
	 * Uses the position as the item id, so ids follow positions rather than entries.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Sends a GET to the entry's click-log URL, only under the "recommend" statistics tag and only
	 * when the URL is non-empty.
	 */
	private void bigDataServerStatistics(String recClickLogUrl) {
		String statistics = mAdapterCallBack.getUmengStatisticsTag();
		if ("recommend".equals(statistics) && !TextUtils.isEmpty(recClickLogUrl)) {
			LFHttpClient.getInstance().get(null, recClickLogUrl, null, null);
		}
	}

	/**
	 * Adds 1 to the counter named by the callback's ad-hoc tag; it does nothing when that tag is
	 * empty.
	 */
	private void adhocStatistics(Context context) {
		String adhocTag = mAdapterCallBack.getAdhocLiveStatisticsTag();
		if (!TextUtils.isEmpty(adhocTag)) {
			LaifengService.getService(IAdHocStatistics.class).incrementStat(context, mAdapterCallBack.getAdhocLiveStatisticsTag(), 1);
		}
	}

	/**
	 * Picks a cover-click event from the statistics tag "recommend", "anchor" or "newest"; any
	 * other tag sends nothing.
	 */
	private void umengStatistics() {
		String tag = mAdapterCallBack.getUmengStatisticsTag();
		if (!TextUtils.isEmpty(tag)) {
			if ("recommend".equals(tag)) {
				LaifengService.getService(ILobbyHomeFragment.class).home_recommendation_live_cover_click();
			}
			if ("anchor".equals(tag)) {
				LaifengService.getService(ILobbyHomeFragment.class).home_PC_live_cover_click();
			}
			if ("newest".equals(tag)) {
				LaifengService.getService(ILobbyHomeFragment.class).home_tab_first_new_tab_cover_click();
			}
		}

	}

	/**
	 * Runs the three statistics channels for one click, in the order big-data, Umeng, then ad-hoc.
	 */
	private void statistics(Context context, String recClickLogUrl) {
		bigDataServerStatistics(recClickLogUrl);
		umengStatistics();
		adhocStatistics(context);
	}

	/**
	 * Reports the entries whose adapter positions fall in the inclusive range from position[0] to
	 * position[1]. It returns early when there are no entries or the range is reversed.
	 */
	public void homeLivingStatistics(int[] position) {
		if (mArcList == null || mArcList.size() == 0 || position[0] > position[1]) {
			return;
		}
		StringBuilder sbRoomId = new StringBuilder();
		StringBuilder sbOutArgs = new StringBuilder();
		// With 1 ad and 5 entries, the range 2 to 6 maps to entries 1 to 4, and position 6 maps to
		// index 5, which equals the size and stops the loop.
		for (int i = position[0]; i <= position[1]; i++) {
			int realPostition = realPosition(i);
			if (realPostition < 0) {
				continue;
			}
			// The footer position maps one past the last entry, and this check stops the loop
			// there.
			if (realPostition == mArcList.size()) {
				break;
			}
			HomeModel.ArcModel model = mArcList.get(realPostition);
			sbRoomId.append(String.valueOf(model.roomId));
			sbRoomId.append("&");
			sbOutArgs.append(model.outArgs);
			sbOutArgs.append("&");
		}
		String strRoomIds = sbRoomId.toString();
		strRoomIds = strRoomIds.substring(0, strRoomIds.length() - 1);
		String strOutArgs = sbOutArgs.toString();
		strOutArgs = strOutArgs.substring(0, strOutArgs.length() - 1);

		/**
		 * 首页数据曝光属于laifengperliveContentExpo事件
		 */
		UTManager.HOME_LIVE.laifengperliveContentExpo(strRoomIds, strOutArgs);

	}

	/**
	 * Redraws the footer only when the state in its tag differs from mFooterState. Only the error
	 * state installs a click listener, which passes the view to the callback to retry.
	 */
	private void bindFooterViewHolder(FooterViewHolder holder) {
		// The cast relies on the tag always holding an Integer, which is set in FooterViewHolder
		// and updated in each branch below.
		int currentState = (Integer) holder.footerView.getTag();
		if (currentState != mFooterState) {
			switch (mFooterState) {
			case FOOTER_STATE_HAS_NEXT_PAGE:
				holder.footerProgress.setVisibility(View.VISIBLE);
				holder.footerText.setVisibility(View.VISIBLE);
				holder.footerText.setText("正在加载...");
				holder.footerView.setOnClickListener(null);
				holder.footerView.setTag(FOOTER_STATE_HAS_NEXT_PAGE);
				break;
			case FOOTER_STATE_NO_HAS_NEXT_PAGE:
				holder.footerProgress.setVisibility(View.GONE);
				holder.footerText.setVisibility(View.VISIBLE);
				holder.footerView.setOnClickListener(null);
				holder.footerText.setText("没有更多了");
				holder.footerView.setTag(FOOTER_STATE_NO_HAS_NEXT_PAGE);
				break;
			case FOOTER_STATE_LOAD_MORE_ERROR:
				holder.footerProgress.setVisibility(View.GONE);
				holder.footerText.setVisibility(View.VISIBLE);
				holder.footerText.setText("加载失败，点击重试");
				holder.footerView.setEnabled(true);
				holder.footerView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mAdapterCallBack.updateFooterView(v);
					}
				});
				holder.footerView.setTag(FOOTER_STATE_LOAD_MORE_ERROR);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Binds a two-column anchor row. A click sends the normal or operations click event, depending
	 * on whether adLinkUrl is empty, and then enters the room.
	 */
	private void bindTwoViewHolder(ArcTwoViewHolder holder, final int position) {
		final int realPosition = realPosition(position);
		final HomeModel.ArcModel model = mArcList.get(realPosition);
		holder.anchorNickname.setText(model.nickName);
		MyLog.i(TAG, "position = " + realPosition);
		// A recycled holder may still carry the subscript view from its last entry, so that view
		// is removed before a new one is added.
		View subscriptLayout = holder.mRootView.findViewById(R.id.subscript_layout);
		if (subscriptLayout != null) {
			MyLog.i(TAG, "has subscript_layout  and remove it");
			holder.mRootView.removeView(subscriptLayout);
		}
		if (model.subscript != null && model.subscript.size() > 0) {
			SubscriptLayoutView subscriptView = new SubscriptLayoutView(holder.itemView.getContext());
			subscriptView.setSubscriptInfo(model.subscript);
			subscriptView.setId(R.id.subscript_layout);
			// The subscript view is aligned to the cover image on all four sides, so it overlays
			// the cover exactly.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.imageviewAnchorCover);
			lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.imageviewAnchorCover);
			lp.addRule(RelativeLayout.ALIGN_TOP, R.id.imageviewAnchorCover);
			lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.imageviewAnchorCover);
			subscriptView.setLayoutParams(lp);
			holder.mRootView.addView(subscriptView);
		}
		// Removes any earlier name badge for the same reason. Only the first specialSubscript
		// entry is shown, and it is added only if generateSubscript returns a view.
		View nameSubscriptView = holder.mAchorNameLayout.findViewById(R.id.name_subscript);
		if (nameSubscriptView != null) {
			MyLog.i(TAG, "has nameSubscriptView  and remove it");
			holder.mAchorNameLayout.removeView(nameSubscriptView);
		}
		if (model.specialSubscript != null && model.specialSubscript.size() > 0) {
			if (model.specialSubscript.get(0) != null) {
				View specailSubscriptView = generateSubscript(holder.itemView.getContext(), model.specialSubscript.get(0));
				if (specailSubscriptView != null) {
					MyLog.i(TAG, "add nameSubscriptView ");
					holder.mAchorNameLayout.addView(specailSubscriptView);
				}
			}
		}

		String locationStr = model.location;
		if (!TextUtils.isEmpty(locationStr)) {
			holder.mTextLocation.setText(locationStr);
		} else {
			holder.mTextLocation.setText("");
		}

		String roomDescStr = model.roomDesc;
		if (TextUtils.isEmpty(roomDescStr)) {
			holder.mTextRoomDesc.setVisibility(View.GONE);
			holder.anchorBigPic.setShadowFlag(true);
		} else {
			holder.mTextRoomDesc.setVisibility(View.GONE);
			holder.mTextRoomDesc.setText(model.roomDesc);
			holder.anchorBigPic.setShadowFlag(true);
		}

		Typeface typeface = Utils.getTypeFace();
		if (null != typeface) {
			holder.mTextAudienceNum.setTypeface(typeface);
		}
		holder.mTextAudienceNum.setText(model.playNumStr);

		// Prefers the 600 cover and falls back to faceUrlBig. When both are empty, no load is
		// started and the image view keeps whatever it showed before.
		String bigImageUrl = model.faceUrl600;
		if (TextUtils.isEmpty(bigImageUrl)) {
			bigImageUrl = model.faceUrlBig;
		}
		if (!TextUtils.isEmpty(bigImageUrl)) {
			loadImage(holder.anchorBigPic, bigImageUrl, LFImageLoaderTools.getInstance().getRectOptionFadeIn());
		}

		// The listener captures this bind's model. Each bind replaces the listener, so a recycled
		// row opens the entry it currently shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String outArgs = model.outArgs;
				if (TextUtils.isEmpty(model.adLinkUrl)) {// 直播
					/**
					 * 直播点击属于laifengperliveNorClick事件
					 */
					UTManager.HOME_LIVE.laifengperliveNorClick(outArgs);
				} else {
					/**
					 * 直播运营点击属于laifengperliveOpClick事件
					 */
					UTManager.HOME_LIVE.laifengperliveOpClick(outArgs);
				}

				enterRoom(v.getContext(), TextUtils.isEmpty(model.adLinkUrl) ? model.link : model.adLinkUrl, model.definition, model.recClickLogUrl, model.url_list, outArgs);
			}
		});

	}

	/**
	 * Builds a name badge sized in dp from the model: type 2 gives a single-line text badge, type
	 * 1 gives an image, and any other type returns null. A text badge with empty text also returns
	 * null.
	 */
	private View generateSubscript(Context context, HomeModel.SubscriptModel model) {
		View bindView = null;
		// Width and height are converted from dp to px once and shared by both badge kinds; the
		// left margin is added at the end.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UIUtil.dip2px(model.w), UIUtil.dip2px(model.h));
		// The text size is converted from dp to px and applied as COMPLEX_UNIT_PX, so the system
		// does not scale it a second time.
		if (model.type == 2) {// text
			TextView txView = new TextView(context);
			if (TextUtils.isEmpty(model.text)) {
				return null;
			}
			txView.setText(model.text);
			txView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtil.dip2px(model.ts));
			if (!TextUtils.isEmpty(model.getTc())) {
				txView.setTextColor(Color.parseColor(model.getTc()));
			}
			txView.setGravity(Gravity.CENTER);
			if (model.bold) {
				TextPaint tp = txView.getPaint();
				tp.setFakeBoldText(true);
			}
			GradientDrawable gd = new GradientDrawable();// 创建drawable
			gd.setShape(GradientDrawable.RECTANGLE);
			if (!TextUtils.isEmpty(model.getBc())) {
				gd.setColor(Color.parseColor(model.getBc()));
			}
			gd.setCornerRadius(UIUtil.dip2px(model.cornersRadius));
			txView.setMaxLines(1);
			txView.setBackgroundDrawable(gd);
			bindView = txView;
		} else if (model.type == 1) {// picture
			ImageView imgView = new ImageView(context);
			ImageLoader.getInstance().displayImage(model.androidContent, imgView,
					LFImageLoaderTools.getInstance().getRectOption());
			imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			bindView = imgView;
		} else {
			return null;
		}
		// The id lets bindTwoViewHolder find this badge by R.id.name_subscript and remove it on
		// the next bind.
		lp.leftMargin = UIUtil.dip2px(model.le);
		bindView.setLayoutParams(lp);
		bindView.setId(R.id.name_subscript);
		return bindView;
	}

	/**
	 * Binds a topic row. A click sends the topic click event with outArgs and the entry id, then
	 * posts an inner protocol event for the link.
	 */
	private void bindTopicViewHolder(TopicViewHolder holder, int position) {
		int realPosition = realPosition(position);
		final HomeModel.ArcModel model = mArcList.get(realPosition);
		holder.mTextTopicName.setText(model.name);
		String bigImageUrl = model.recImage;
		loadImage(holder.mImageViewCover, bigImageUrl, LFImageLoaderTools.getInstance().getRectOptionFadeIn());
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UTManager.HOME_LIVE.laifengperliveTopicClick(model.outArgs, String.valueOf(model.id));
				HashMap<String, String> args = new HashMap<String, String>();
				args.put("outArgs", model.outArgs);
				// 解析协议跳转
				AppEvents.AppInnerProtocolEvent event = new AppEvents.AppInnerProtocolEvent(v.getContext(), model.link, args);
				// Passes outArgs alongside the link through the event's argument map.
				EventBus.getDefault().post(event);
			}
		});
	}

	/**
	 * Uses the view tag to remember the URL last requested, so rebinding with the same URL does
	 * not reload the image.
	 */
	private void loadImage(ImageView imageVew, String bigImageUrl, DisplayImageOptions option) {
		// An untagged view always loads. A tagged view loads only for a non-empty URL that differs
		// from its tag, so an empty URL keeps the previous image.
		if (imageVew.getTag() == null || (!TextUtils.isEmpty(bigImageUrl) && !bigImageUrl.equals(imageVew.getTag()))) {
			imageVew.setTag(bigImageUrl);
			ImageLoader.getInstance().displayImage(bigImageUrl, imageVew, option);
		}
	}

	/**
	 * Opens a room link. With no network it only shows a toast and records nothing; otherwise it
	 * sends click statistics and posts an AppProtocolEvent.
	 */
	private void enterRoom(Context context, String link, int definition, String recClickLogUrl, String url_list, String outArgs) {
		if (!NetWorkUtil.isNetworkConnected(context)) {
			ToastUtil.showToast(context, "网络连接失败，请稍后重试");
			return;
		}
		statistics(context, recClickLogUrl);
		ArrayList<RecommendRoomInfo> roomInfos = null;
		// The whole entry list is wrapped into room data only when the callback asks for it;
		// otherwise null is sent.
		if (mAdapterCallBack.isPackageData2LiveHouse()) {
			roomInfos = getWrappedRoomList(mArcList);
		}

		// Without a usable stream list (empty or "[]") or with definition 0, the link is posted
		// unchanged.
		if (TextUtils.isEmpty(url_list) || url_list.equals("[]") || definition == 0) {
			EventBus.getDefault().post(
					new AppEvents.AppProtocolEvent(context, link, roomInfos, mAdapterCallBack.getPagerFlipDataType(), outArgs));
		} else {
			// Uses '&' when the link already has a query and '?' otherwise. For example, a link
			// with no query gains "?" followed by the two parameters.
			String linkNext = "?";
			if (link.contains("?")) {
				linkNext = "&";
			}
			// Every '&' in the stream list becomes '$', so it cannot split the query string; "a&b"
			// becomes "a$b".
			String videoList = url_list.replaceAll("&", "\\$");
			link = link + linkNext + GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_VIDEOLIST + "=" + videoList + "&"
					+ GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_DEFINITION + "=" + definition;
			EventBus.getDefault().post(
					new AppEvents.AppProtocolEvent(context, link, roomInfos, mAdapterCallBack.getPagerFlipDataType(), outArgs));
		}
	}

	/**
	 * Stores the new state and redraws only the last row, which is the footer. With an empty list
	 * it passes -1.
	 */
	public void updateFooterViewState(int state) {
		mFooterState = state;
		int count = getItemCount();
		count = count > 0 ? count - 1 : -1;
		notifyItemChanged(count);
	}

	/**
	 * Maps an adapter position to an mArcList index by subtracting one when the banner row exists,
	 * then clamps to 0. For example, with ads present position 3 gives index 2, and position 0
	 * also gives 0.
	 */
	public int realPosition(int position) {
		int realPosition = position;
		if (mAdsList.size() > 0) {
			realPosition--;
		}
		if (realPosition < 0) {
			realPosition = 0;
		}
		return realPosition;
	}

	/**
	 * Binds a one-column anchor row: icon, name, city, viewer count, title and cover. It uses the
	 * same click handling as the two-column row.
	 */
	private void bindOneViewHolder(ArcOneViewHolder holder, int position) {

		int realPosition = realPosition(position);
		final HomeModel.ArcModel model = mArcList.get(realPosition);
		loadImage(holder.anchorIcon, model.faceUrlSmall, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon());

		holder.anchorNick.setText(model.nickName);
		holder.anchorCity.setText(model.location);

		// Shows userCount, falls back to onlineUsers when userCount is 0 and onlineUsers is
		// positive, and otherwise shows 0.
		int livenumber = model.userCount;
		if (livenumber == 0) {
			if (model.onlineUsers > 0) {
				livenumber = model.onlineUsers;
			} else {
				livenumber = 0;
			}
		}
		holder.anchorLiveNum.setText(String.format("%1$s人在看", String.valueOf(livenumber)));

		if (TextUtils.isEmpty(model.roomDesc)) {
			holder.liveTitle.setVisibility(View.GONE);
		} else {
			holder.liveTitle.setVisibility(View.VISIBLE);
			holder.liveTitle.setText(model.roomDesc);
		}

		// Prefers the 600 cover and falls back to faceUrlBig. loadImage then decides whether a new
		// request is needed.
		String bigImageUrl = model.faceUrl600;
		if (TextUtils.isEmpty(bigImageUrl)) {
			bigImageUrl = model.faceUrlBig;
		}

		loadImage(holder.anchorBigPic, bigImageUrl, LFImageLoaderTools.getInstance().getRectOptionFadeIn());
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String outArgs = model.outArgs;
				if (TextUtils.isEmpty(model.adLinkUrl)) {// 直播
					/**
					 * 直播点击属于laifengperliveNorClick事件
					 */
					UTManager.HOME_LIVE.laifengperliveNorClick(outArgs);
				} else {
					/**
					 * 直播运营点击属于laifengperliveOpClick事件
					 */
					UTManager.HOME_LIVE.laifengperliveOpClick(outArgs);
				}
				enterRoom(v.getContext(), TextUtils.isEmpty(model.adLinkUrl) ? model.link : model.adLinkUrl, model.definition, model.recClickLogUrl,
						model.url_list, outArgs);
			}
		});
	}

	/**
	 * Rebuilds the banner's ad entries from the whole of mAdsList on each bind and hands them to
	 * the banner view.
	 */
	private void bindAdViewHolder(AdViewHolder holder, int position) {

		final List<HomeModel.AdsModel> ads = mAdsList;
		final Context context = holder.itemView.getContext();
		// Each entry reports a fixed size of 1000 by 336 and the big image URL of its ad.
		final List<AdEntity> adList = new ArrayList<AdEntity>(ads.size());
		AdEntity ad;
		for (int i = 0; i < ads.size(); i++) {
			final HomeModel.AdsModel model = ads.get(i);
			ad = new AdEntity() {

				@Override
				protected String getUrl() {
					return model.adImgUrlBig;
				}

				@Override
				protected int getWidth() {
					return 1000;
				}

				@Override
				protected int getHeigth() {
					return 336;
				}

				@Override
				protected void responseClick() {
					// A click with an empty link does nothing. Otherwise it posts the protocol
					// event, sends the Umeng and banner click events, and counts an ad-hoc stat
					// only for room links.
					String link = model.adLinkUrl;
					if (!TextUtils.isEmpty(link)) {
						// 解析协议跳转
						EventBus.getDefault().post(new AppEvents.AppProtocolEvent(context, link));

						// umeng
						LaifengService.getService(ILobbyHomeFragment.class).home_pc_ad_click();

						String outArgs = model.outArgs;
						/**
						 * 直播banner点击属于laifengperliveBannerClick事件
						 */
						UTManager.HOME_LIVE.laifengperliveBannerClick(outArgs);

						if (isRoomProtocol(link)) {
							adhocStatistics(context);
						}
					}

				}
			};
			adList.add(ad);
		}

		holder.homeBannerAdView.setAdList(adList);
		// Passes the RecyclerView to the banner so it can handle vertical scrolling of the list.
		holder.homeBannerAdView.setVerticalInterferenceView(mAdapterCallBack.getRecyclerView());
	}

	/**
	 * A link counts as a room link when it contains either room-jump marker and its last path
	 * segment is a positive number.
	 */
	private boolean isRoomProtocol(String link) {
		boolean result = false;
		if (link.contains(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_INNER) || link.contains(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_OUTER)) {
			Uri uri = Uri.parse(link);
			String lastPath = uri.getLastPathSegment();
			// The numeric check comes before Integer.valueOf, so a non-numeric segment returns
			// false without being parsed.
			if (!TextUtils.isEmpty(lastPath) && StringUtils.isNumeric(lastPath) && Integer.valueOf(lastPath) > 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Counts one row for a non-empty ad list, one per entry, and one footer row. For example, 2
	 * ads and 5 entries give 7 rows.
	 */
	@Override
	public int getItemCount() {
		int count = 0;
		if (mAdsList != null && mAdsList.size() > 0) {
			count += 1;
		}
		if (mArcList != null && mArcList.size() > 0) {
			count += mArcList.size();
		}
		// The footer is added only when there is at least one row, so empty data gives 0 rows and
		// no footer.
		if (count > 0) {
			count += 1;
		}
		return count;
	}
}
