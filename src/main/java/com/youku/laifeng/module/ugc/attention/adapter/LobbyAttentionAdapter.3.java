package com.youku.laifeng.module.ugc.attention.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.support.model.LinkInfoModel;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.support.model.ShortVideoModel;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.visibility.items.ListItem;
import com.youku.laifeng.baselib.utils.visibility.scroll.ItemsProvider;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.module.ugc.attention.R;
import com.youku.laifeng.ugc.animation.SponsorAnimationSurfaceView;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.model.Sponsor;
import com.youku.laifeng.ugc.model.UserAttentionData;
import com.youku.laifeng.ugc.model.UserAttentionLiveData;
import com.youku.laifeng.ugc.model.VideoImage;
import com.youku.laifeng.ugc.util.AccessRightAndRoleUtilNew;
import com.youku.laifeng.ugc.util.FanWallShowUtil;
import com.youku.laifeng.ugc.util.SponsorHelper;
import com.youku.laifeng.ugc.util.UgcCommonUtil;
import com.youku.laifeng.ugc.widget.CustomDynamicAttentionCommentLayout;
import com.youku.laifeng.ugc.widget.CustomFanWallBtn;
import com.youku.laifeng.ugc.widget.LFLiteVideoView;
import com.youku.laifeng.ugc.widget.OneFrameAnimationView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LobbyAttentionAdapter extends BaseListAdapter<UserAttentionData> implements ItemsProvider {
	private Context mContext;
	private FrameLayout mFrameLayout = null;
	
	SponsorAnimationSurfaceView mAnimationSurfaceView = null;
	private boolean mIsPlayingFrameAnimation = false;
	
	private AccessRightAndRoleUtilNew mAccessRightAndRoleUtil;
	private LFLiteVideoView currentPlayer;
	
	private SponsorHelper mSponsorHelper;

	private ListView mAttentionListView;

	/**
	 * Maps each row holder to its adapter position; getListItem reads it to find the holder for a
	 * position.
	 */
	ArrayMap<Object, Integer> mHolderHelper = new ArrayMap<>();

	@Override
	public int listItemSize() {
		return getCount();
	}

	@Override
	public ListItem getListItem(int position) {
		int count = mAttentionListView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mAttentionListView.getChildAt(i);

			if (child == null) {
				continue;
			}
			ListItem holder = null;

			if (child.getTag() instanceof LiteVideoViewHolder) {
				holder = (LiteVideoViewHolder) child.getTag();
				// Every holder tagged on a visible row must already be in mHolderHelper, since the
				// stored Integer is unboxed here.
				int pos = mHolderHelper.get(holder);
				if (pos == position) {
					return holder;
				}
			} else if (child.getTag() instanceof AttentionActivityForVideoHolder) {
				holder = (AttentionActivityForVideoHolder) child.getTag();
				int pos = mHolderHelper.get(holder);
				if(pos == position){
					return holder;
				}
			}
		}
		return null;
	}

	private static class DyBottomButtonListener implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()){
				case MotionEvent.ACTION_DOWN:
					MyLog.i("LobbyAttentionAdapter", "ACTION_DOWN[--------]");
					v.setBackgroundResource(R.color.lf_color_f1f1f1);
					break;
				// OUTSIDE and CANCEL fall through to UP on purpose, so any end of the touch
				// restores the white background.
				case MotionEvent.ACTION_OUTSIDE:
					MyLog.i("LobbyAttentionAdapter", "ACTION_OUTSIDE[--------]");
				case MotionEvent.ACTION_CANCEL:
					MyLog.i("LobbyAttentionAdapter", "ACTION_CANCEL[++++++++]");
				case MotionEvent.ACTION_UP:
					MyLog.i("LobbyAttentionAdapter", "ACTION_up");
					v.setBackgroundResource(R.color.lf_color_white);
					break;
			}
			// Returning false leaves the event unconsumed, so click handling on the view still
			// runs.
			return false;
		}
	}

	public void updateSponsorButton(FansWallGraphicObject entity){
		if(null != entity){
			String key = entity.getUniqueKey();
			int count = entity.spNum;
			List<Sponsor> list = entity.sponsorList;
			int num = mAttentionListView.getChildCount();
			for (int i=0; i<num; i++){
				View view = mAttentionListView.getChildAt(i);
				CustomFanWallBtn sponsorBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_sponsor_btn);
				if(null != sponsorBtn){
					String tagStr = (String) sponsorBtn.getTag(R.id.dynamic_sponsor_btn);
					// Rows are matched by the entry's unique key stored as a tag; only the first
					// matching row is updated.
					if (null != tagStr && tagStr.equals(key)){
						TextView sponsorNumTv = (TextView) view.findViewById(R.id.dynamic_sponsor_num_tv);
						TextView sponsorListTv = (TextView) view.findViewById(R.id.dynamic_sponsor_list_tv);
						LinearLayout sponsorLayout=(LinearLayout)view.findViewById(R.id.dynamic_sponsor_layout);
						// The sponsor layout is passed to setGone unless dataT is 17.
						if(entity!=null&&entity.dataT!= 17){
							UIUtil.setGone(sponsorLayout,true);
						}
						sponsorNumTv.setText(FanWallShowUtil.makeSponsorNum(count, mContext));
						FanWallShowUtil.makeSponsorList(sponsorListTv, list, mContext);
						sponsorBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(count)));
						break;
					}
				}
			}
		}
	}

	public ArrayList<RecommendRoomInfo> getWrappedRoomList() {
		List<UserAttentionData> list = getItemList();
		ArrayList<UserAttentionLiveData> list2 = new ArrayList<UserAttentionLiveData>();
		for (UserAttentionData data : list) {
			if (data.mUserAttentionLiveData != null) {
				list2.add(data.mUserAttentionLiveData);
			}
		}
		ArrayList<RecommendRoomInfo> rrList = new ArrayList<RecommendRoomInfo>();
		for (UserAttentionLiveData data : list2) {
			String link = data.link;
			if (link != null && link.length() > 0) {
				Uri uri = Uri.parse(data.link.trim());
				String roomtype = uri.getQueryParameter(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_ROOMTYPE);
				// Only rooms whose roomtype query value is "0" or "8" are wrapped; other links,
				// and entries without a link, are left out.
				if (roomtype != null && (String.valueOf(0).equals(roomtype) || String.valueOf(8).equals(roomtype))) {
					RecommendRoomInfo rr = new RecommendRoomInfo();
					// Stream urls are copied only when the list is non-empty, not "[]", and
					// definition is non-zero; otherwise both fields keep their defaults.
					if (!TextUtils.isEmpty(data.url_list) && !data.url_list.equals("[]") && data.definition != 0) {
						// The replacement string is "\\$" because a bare "$" in replaceAll is read
						// as a group reference; "a&b" becomes "a$b".
						rr.url_list = data.url_list.replaceAll("&", "\\$");
						rr.definition = data.definition;
					}
					// The last path segment of the link must be numeric or parseId throws; ids
					// beyond the int range are truncated by the cast.
					rr.roomId = (int) ContentUris.parseId(uri);
					rr.faceUrlSmall = data.furl;
					rrList.add(rr);
				}
			}
		}
		return rrList;
	}

	private void visitShortVideoDetail(FansWallGraphicObject entity){
		LinkInfoModel info = new LinkInfoModel();
		// aID must be numeric, or parseLong throws.
		info.mAnchorId = Long.parseLong(entity.aID);
		info.mTabType = 4;
		VideoImage bgImage = entity.bgImages;
		String bg = "";
		if (bgImage != null && bgImage.thumb != null){
			bg = bgImage.thumb.url;
		}
		// Falls back to nFurl when there is no thumbnail or its url is empty.
		if (TextUtils.isEmpty(bg)){
			bg = entity.nFurl;
		}
		ShortVideoModel.ArcModel m = new ShortVideoModel.ArcModel();
		m.attention = entity.atted;
		m.faceUrlSmall = entity.anchorFurl;
		m.faceUrlBig = bg;
		m.showing = entity.anchorShowing;
		m.content = entity.getContent();
		m.ln = entity.ln;
		m.liked = entity.liked;
		m.cn = entity.cn;
		m.vId = entity.videoId;
		m.videoUrl = entity.videoUrl;
		m.topics = entity.topic;
		info.mArcModel = m;
		AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(mContext, entity.playUrl, info);
		EventBus.getDefault().post(appProtocolEvent);
	}

	private void visitDynamicDetail(final FansWallGraphicObject entity, final EnterDynamicDetailWay type){
		// Nothing happens when showNetError reports a network problem.
		if (!UgcCommonUtil.showNetError(mContext)) {
			switch (type){
				case ClickWatchMoreComment:
					//查看更多评论
					mAccessRightAndRoleUtil.getRolesAndRights(entity, 5);
					break;
				case Default:
					//进入动态详情需要检测权限和角色
					mAccessRightAndRoleUtil.getRolesAndRights(entity, -1);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 评论
	 */
	private void toDetailForComment(FansWallGraphicObject entity){
		if (mAccessRightAndRoleUtil != null) {
			mAccessRightAndRoleUtil.getRolesAndRights(entity, 5);
		}
	}

	/**
	 * 赞
	 */
	private void praise(FansWallGraphicObject entity, View view){
		if (UgcCommonUtil.showNetError(mContext)) return;
		// Liking is one-way here: an already liked entry is ignored. The button stays disabled
		// until updatePariseButton re-enables it.
		if (!entity.liked){
			// The clicked view must be a CustomFanWallBtn.
			CustomFanWallBtn pariseBtn = (CustomFanWallBtn)view;
			pariseBtn.startAnimation();
			pariseBtn.setEnabled(false);
			EventBus.getDefault().post(new DynamicEvents.PariseEventBusObj(entity.getBid(), entity.getType(), entity.aID, entity.getUniqueKey()));
		}
	}

	/**
	 * 赠送礼物
	 */
	private void sponsor(String feedId, String uniqueKey, int count){
		if(mSponsorHelper != null){
			// Total cost is price times count; with price 10, count 3 and 100 coins, 30 is spent
			// and 70 is stored. A balance of exactly zero is still allowed.
			long allCost = mSponsorHelper.getPrice() * count;
			MyLog.i("LobbyAttentionAdapter","sponsor[]>>>>> cost = " + allCost);
			long balance = getUserBalanceCoins();
			balance -= allCost;
			MyLog.i("LobbyAttentionAdapter", "sponsor[]>>>>> newBalance = " + balance);
			if (balance >= 0) {
				//余额足够就可以送礼
				mSponsorHelper.sponsor(feedId, uniqueKey, count, 2);
				// The local coin count is lowered right after the gift request is sent.
				UserInfo.getInstance().updateCoins(String.valueOf(balance));
			} else {//余额不足，弹框充值
				mSponsorHelper.showChargeDialog();
			}
		}
	}

	//获取登录用户的余额
	private long getUserBalanceCoins() {
		UserInfo info = UserInfo.getInstance();
		// The stored coin value must be a numeric string, or parseLong throws.
		long balance = Long.parseLong(info.getUserInfo().getCoins());
		return balance;
	}


	private void playOneFrameAnimation(){
		if (mFrameLayout != null){
			try {
				String fileName = "one/one.png";
				AssetManager assetManager = mContext.getAssets();
				InputStream inputStream = assetManager.open(fileName);
				Bitmap mBitmap = BitmapFactory.decodeStream(inputStream);
				//获取bitmap的宽高（放大两倍）
				int bitmapWidth = mBitmap.getWidth() * 2;
				int bitmapHeight = mBitmap.getHeight() * 2;
				MyLog.i("LobbyAttentionAdapter", "bitmap width = "+bitmapWidth);
				MyLog.i("LobbyAttentionAdapter", "bitmap height = "+bitmapHeight);
				//获取手机屏幕的宽
				int screenWidth = UIUtil.getScreenWidth(mContext);
				screenWidth /= 2;
				double ration = screenWidth * 1.0/bitmapWidth;
				MyLog.i("LobbyAttentionAdapter","playOneFrameAnimation[]>>>>>ration = "+ration);

				int newBitmapHeight = (int) (bitmapHeight*ration*1000.0/1000.0);
				MyLog.i("LobbyAttentionAdapter","playOneFrameAnimation[]>>>>>newBitmapHeight = "+newBitmapHeight);
				int frameLayoutWidth = mFrameLayout.getWidth(); //父布局的宽高
				MyLog.i("LobbyAttentionAdapter","frame layout width = "+frameLayoutWidth);
				int frameLayoutHeight = mFrameLayout.getHeight();
				MyLog.i("LobbyAttentionAdapter", "frame layout height = "+frameLayoutHeight);
				//添加到容器中
				OneFrameAnimationView frameAnimationView = new OneFrameAnimationView(mContext);
				frameAnimationView.setImageBitmap(mBitmap);
				//设置布局参数
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth,newBitmapHeight);
				//设置新位图的摆放位置
				params.leftMargin = screenWidth/2;
				// Centres vertically, so the frame must already be laid out; before layout its
				// height is 0.
				params.topMargin = frameLayoutHeight/2 - newBitmapHeight/2;
				// Clears any earlier animation view so only one plays at a time.
				mFrameLayout.removeAllViews();
				mFrameLayout.addView(frameAnimationView, params);
				frameAnimationView.startAnimation();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void playMultiFrameAnimation(final FansWallGraphicObject entity){
		// The flag blocks a second overlapping multi-frame animation; it is set here and not
		// cleared in this method.
		if (!mIsPlayingFrameAnimation) {
			mIsPlayingFrameAnimation = true;
			MyLog.i("LobbyAttentionAdapter", "playFrameAnimation[]+++++++++++++++++++++!");
			mAnimationSurfaceView = new SponsorAnimationSurfaceView(mContext);
			mAnimationSurfaceView.setFramePlayCallback(new SponsorAnimationSurfaceView.OnFramePlayCallback() {

				@Override
				public void onPlayIndex() {
					MyLog.i("LobbyAttentionAdapter", "onPlayIndex[]------------------------------");
					// Callbacks post messages to mAdapterHandler instead of touching views
					// directly; stop and finish also carry the entity.
					mAdapterHandler.sendEmptyMessage(242);
				}

				@Override
				public void onStart() {
					mAdapterHandler.sendEmptyMessage(241);
				}

				@Override
				public void onStop() {
					Message msg = new Message();
					msg.what = 243;
					msg.obj = entity;
					mAdapterHandler.sendMessage(msg);
				}

				@Override
				public void onFinish() {
					Message msg = new Message();
					msg.what = 244;
					msg.obj = entity;
					mAdapterHandler.sendMessage(msg);
				}
			});
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			mFrameLayout.removeAllViews();
			mFrameLayout.addView(mAnimationSurfaceView, params);
		}

	}

	private void stopMultiFrameAnimation(){
		if (mAnimationSurfaceView != null){
			mAnimationSurfaceView.stop();
		}
	}

	public void updateAddCommentItem(final CommentInfo info, final FansWallGraphicObject entity){
		int num = mAttentionListView.getChildCount();
		// Uses entity.cn as given, so the caller must pass the entity with its comment count
		// already updated.
		int count = entity.cn;
		String key = entity.getUniqueKey();
		for (int i=0; i<num; i++){
			View view = mAttentionListView.getChildAt(i);
			CustomFanWallBtn commentBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_comment_btn);
			if(null != commentBtn){
				String tagStr = (String) commentBtn.getTag(R.id.dynamic_comment_btn);
				if (null != tagStr && tagStr.equals(key)){
					CustomDynamicAttentionCommentLayout parent = (CustomDynamicAttentionCommentLayout)view.findViewById(R.id.dynamic_comment_layout);
					TextView moreCommenttextView = (TextView)view.findViewById(R.id.dynamic_watch_more_tv);
					parent.addCommentItem(info, entity);
					commentBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(count)));
					// The "more comments" link appears only once the count exceeds the number of
					// comments shown inline.
					if (count > entity.UI_show_cn) {
						UIUtil.setGone(moreCommenttextView, false);
						moreCommenttextView.setText(String.format(mContext.getString(R.string.fans_wall_more_comment), String.valueOf(count)));
						moreCommenttextView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								visitDynamicDetail(entity, EnterDynamicDetailWay.ClickWatchMoreComment);
							}
						});
					}
					// Rebinds the click listener so it refers to the entity passed in.
					commentBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							LobbyAttentionAdapter.this.toDetailForComment(entity);
						}
					});
					break;
				}
			}
		}
	}

	public static void comment(FansWallGraphicObject entity){
		DynamicDetailCommentEventObj entityObj = new DynamicDetailCommentEventObj();
		entityObj.anchorId = entity.aID;
		entityObj.bid = entity.getBid();
		entityObj.type = entity.getType();
		entityObj.key = entity.getUniqueKey();

		entityObj.commentType = 2;
		EventBus.getDefault().post(entityObj);
	}

	public void updatePariseButton(String key, int count, boolean success){
		int num = mAttentionListView.getChildCount();
		for (int i=0; i<num; i++){
			View view = mAttentionListView.getChildAt(i);
			CustomFanWallBtn fanWallPariseBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_love_btn);
			if(null != fanWallPariseBtn){
				String tagStr = (String) fanWallPariseBtn.getTag(R.id.dynamic_love_btn);
				if (null != tagStr && tagStr.equals(key)){
					if (success){
						fanWallPariseBtn.setImageDrawable(R.drawable.fans_love_on);
						fanWallPariseBtn.setHintText(String.valueOf(count));
					}
					// Re-enabled whether or not the request succeeded; the icon and count change
					// only on success.
					fanWallPariseBtn.setEnabled(true);
					break;
				}
			}
		}
	}

	/**
	 * The video controls act only on currentPlayer and do nothing while it is null.
	 */
	public void releaseVideo() {
		if (currentPlayer != null) {
			currentPlayer.release();
		}
	}

	public void pauseVideo() {
		if (currentPlayer != null) {
			currentPlayer.pause();
		}
	}

	public void resumeVideo() {
		if (currentPlayer != null) {
			currentPlayer.resume();
		}
	}

	private enum EnterDynamicDetailWay{
		Default,
		ClickWatchMoreComment
	}
}
