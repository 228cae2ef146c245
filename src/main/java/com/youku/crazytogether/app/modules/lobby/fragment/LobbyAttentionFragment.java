/*
 * Shows the lobby's follow feed in a pull-to-refresh list. requestPage asks the attention list
 * endpoint for 30 entries a page, and parseResponse turns the nested items arrays into live,
 * preview and wall entries for LobbyAttentionAdapter. EventBus events from list rows drive
 * comments, likes and sponsorships. Each finds the matching wall object in the adapter's data by
 * unique key, changes its counts in place and asks the adapter to redraw that row. Comments go out
 * through sendComment and come back through requestCallback into onCommentResponse, which opens
 * the anti-rubbish dialog when a captcha is required. A LobbyVisibilityManager token is
 * registered, paused, resumed and triggered from the visibility hint, the lifecycle and the scroll
 * state.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.base.fragment.BasePullRefreshListViewFragment;
import com.youku.crazytogether.app.components.utils.BadgeAnimator;
import com.youku.crazytogether.app.components.utils.RefreshTimeUtil;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.DynamicEvents;
import com.youku.crazytogether.app.events.LobbyEvents;
import com.youku.crazytogether.app.modules.anti_rubbish.AntiRubbishCallback;
import com.youku.crazytogether.app.modules.anti_rubbish.dialog.AnitRubbishDialog;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.crazytogether.app.modules.lobby.attention_rcm.AttentionRcmEvents;
import com.youku.crazytogether.app.modules.lobby.model.UserAttentionData;
import com.youku.crazytogether.app.modules.lobby.model.UserAttentionLiveData;
import com.youku.crazytogether.app.modules.lobby.recommend.adapter.BaseListAdapter;
import com.youku.crazytogether.app.modules.lobby.recommend.adapter.LobbyAttentionAdapter;
import com.youku.crazytogether.app.modules.lobby.util.LobbyVisibilityManager;
import com.youku.crazytogether.app.modules.ugc.model.CommentInfo;
import com.youku.crazytogether.app.modules.ugc.model.DynamicDetailCommentEventObj;
import com.youku.crazytogether.app.modules.ugc.model.FansWallGraphicObject;
import com.youku.crazytogether.app.modules.ugc.utils.SponsorUtils;
import com.youku.crazytogether.app.modules.ugc.widgets.FansWallSendLayout;
import com.youku.laifeng.libcuteroom.event.room.RoomStateEvent;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.sword.json.JsonParser;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面-》关注
 */
public class LobbyAttentionFragment extends BasePullRefreshListViewFragment<UserAttentionData> implements AntiRubbishCallback,LobbyVisibilityManager.LobbyVisibilityListener{

	/**
	 * 关注总数
	 */
	private int attentionCount;
	
	@Bind(R.id.layoutDymaicAttentationInputComment)FansWallSendLayout mDymaicAttentationInputCommentLayout;
	@Bind(R.id.layoutDymaicAttentationFrame)FrameLayout mLayoutDymaicAttentationFrame;
	@Bind(R.id.textAttentionRefreshNumber)TextView mTextAttentionRefreshNumber;
	@Bind(R.id.textAttentionRefreshNumberParent)LinearLayout mTextAttentionRefreshNumberParent;
	
	
	/**
	 * Starts true so the first load is allowed; each parsed response replaces it with the server's
	 * hasNext flag.
	 */
	private boolean hasNextPage = true;
	private long lastRequestId = -1;
	private BeanUserInfo currentUser;
	private int freshCount;
	/**
	 * 是否是第一页
	 */
	private boolean isFirstPage = true;

	/**
	 * Zero means the fragment is not registered with LobbyVisibilityManager. It takes the register
	 * result when the fragment first becomes visible and goes back to zero in onDestroyView.
	 */
	private long attentionToken = 0;

	/**
	 * Created in createAdapter; most lookups here read adapter3.getData(), so the adapter must
	 * exist before any event handler or page request runs.
	 */
	LobbyAttentionAdapter adapter3;

	// 角色信息返回后再发送评论
	com.badoo.mobile.util.WeakHandler delayHandler2 = new com.badoo.mobile.util.WeakHandler(new Handler.Callback() {
		// Acts only on messages whose obj is a JSONObject, treating it as the role response; every
		// message is reported as handled.
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.obj instanceof JSONObject) {
				onRoleResponse(msg);
			}
			return true;
		}
	});

	/**
	 * Shared by the comment, like and remove-attention requests.
	 */
	private LFHttpClient.ResponseCallback<String> requestCallback = new LFHttpClient.ResponseCallback<String>() {
		@Override
		public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
			// Only replies from the comment URL are passed on; completions for other URLs are
			// dropped here.
			if (ApiUrls.getInstance().commentUrl.equals(response.url)) {
				Message message = Message.obtain();
				message.obj = response;
				onCommentResponse(message);
			}
		}

		@Override
		public void onException(LFHttpClient.OkHttpResponse<String> response) {
			// Any failed request, whatever its URL, ends in onCommentError, which closes the
			// waiting dialog and toasts the server message.
			Message message = Message.obtain();
			message.obj = response;
			onCommentError(message);
		}
	};
	
	/**
	 * The list position is stored in the arguments under the key "position".
	 */
	public static LobbyAttentionFragment newInstance(int position) {
		LobbyAttentionFragment fragment = new LobbyAttentionFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Picks one of three empty screens. When isEmptyVisible is true, it shows a network error
	 * whose retry reruns scheduleTimeout. Otherwise, if attentionCount (taken from the first page)
	 * is zero or below, it shows a prompt to the recommend tab and posts EmptyAttentionEvent. In
	 * the remaining case, followed anchors exist but have no content.
	 */
	@Override
	protected void onEmptyStateChanged(View emptyView, boolean isEmptyVisible) {
		super.onEmptyStateChanged(emptyView, isEmptyVisible);
		TextView textTitle = ButterKnife.findById(emptyView, R.id.textLoadEmpty);
		TextView textDescription = ButterKnife.findById(emptyView, R.id.textLoadEmptySummary);
		Button button = ButterKnife.findById(emptyView, R.id.buttonLoadEmpty);
		ImageView icon = ButterKnife.findById(emptyView, R.id.imageViewEmpty);
		if (isEmptyVisible) {
			textTitle.setText(R.string.text_net_exception);
			textDescription.setText(R.string.text_retry_summary);
			icon.setBackgroundResource(R.drawable.bg_no_net);
			button.setText(R.string.text_retry);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// scheduleTimeout also resets isFirstPage, so the retry asks for the first
					// page with fid -1.
					scheduleTimeout();
				}
			});
		} else if(attentionCount <= 0) {
			textTitle.setText(R.string.text_no_attention_title);
			textDescription.setText(R.string.text_no_attention_summary);
			icon.setBackgroundResource(R.drawable.bg_no_attention);
			button.setText(R.string.text_go_look_live);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((HomeActivityV3) getActivity()).showRecommendTab();
				}
			});
			// Posted each time the no-follow screen is set up, so listeners can receive it more
			// than once.
			EventBus.getDefault().post(new AttentionRcmEvents.EmptyAttentionEvent());
		} else {
			textTitle.setText(R.string.text_attention_no_content_title);
			textDescription.setText(R.string.text_attention_no_content_summary);
			icon.setBackgroundResource(R.drawable.bg_no_content);
			button.setText(R.string.text_go_look_live);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((HomeActivityV3) getActivity()).showRecommendTab();
				}
			});
		}
		ViewUtils.setupViews(new View[]{button});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		// Cached user whose data addSponsorship records; RoomStateEvent refreshes it.
		currentUser = UserInfo.getInstance().getUserInfo();
		// showRefreshToast uses this animator.
		refreshAnimator = new BadgeAnimator();
	}
	
	@Override
	protected void initViews(View view, Bundle savedInstanceState){
		super.initViews(view, savedInstanceState);
		// Paired with the unregister at the start of onDestroyView.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
		ButterKnife.unbind(this);
		// Zeroing the token lets setUserVisibleHint register again once the view is recreated.
		if (attentionToken != 0) {
			LobbyVisibilityManager.getInstance().unregister(attentionToken);
			attentionToken = 0;
		}
	}

	@Override
	protected void onListViewReady(PullToRefreshListView listView) {
		super.onListViewReady(listView);
	}

	@Override
	public boolean isLoadEnabled() {
		return true;
	}
	@Override
	protected int getRefreshKey() {
		return RefreshTimeUtil.ATTENTION_KEY;
	}
	
	@Override
	protected BaseListAdapter<UserAttentionData> createAdapter() {
		adapter3 = new LobbyAttentionAdapter(getActivity(), mLayoutDymaicAttentationFrame);
		return adapter3;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.lf_fragment_attention;
	}
	
	@Override
	protected boolean hasMorePages() {
		return hasNextPage;
	}

	@Override
	protected boolean isFooterEnabled() {
		return true;
	}

	@OnClick(R.id.if_lobby_common_action_bar)
	public void whenTitleBarClick(){
		startExposureTracking();
	}

	@Override
	protected void onInitView(View v) {
		ButterKnife.findById(v, R.id.if_lobby_common_action_bar).setVisibility(View.VISIBLE);
		TextView textTitle = ButterKnife.findById(v, R.id.textTitle);
		textTitle.setText(R.string.text_attention_action_bar);
	}

	/**
	 * Example: after a reload with pageIndex 1, the query is pageSize 30, pageNo 1, fid -1, the
	 * showing live anchor ids and the timestamp from the last parsed response, which is 0 before
	 * any response.
	 */
	@Override
	protected void requestPage(LFHttpClient.ResponseCallback callback) {
		LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
		builder.put("pageSize", 30);
		builder.put("pageNo", pageIndex);
		builder.put("fid", showFooterLoading());
		builder.put("anchorIds",showFooterFinal());
		builder.put("timestamp", timestamp);
		LFHttpClient.getInstance().get(getActivity(), ApiUrls.getInstance().attentionListUrl, builder.build(), callback);
		Logger.debug("zc", "touch requsetUrl fid = "+showFooterLoading()+",a_ids = "+showFooterFinal()+",time = "+timestamp+",time = "+ System.currentTimeMillis());
	}
	
	/**
	 * freshCount comes from the last first-page response. Setting isFirstPage to false makes later
	 * fid values come from the loaded list.
	 */
	@Override
	protected void onPullStart() {
		super.onPullStart();
		isFirstPage = false;
		if(freshCount>0){
			showRefreshToast(String.format(getActivity().getString(R.string.text_attention_fresh_number_toast), freshCount));
		}
		EventBus.getDefault().post(new LobbyEvents.AttentionRefreshedEvent());
	}
	
	/**
	 * Resets isFirstPage so the next request sends fid -1.
	 */
	@Override
	protected void scheduleTimeout() {
		super.scheduleTimeout();
		isFirstPage = true;
	};
	
	
	/**
	 * 加载更多 需要 fid 指定上次加载条目中最后一个回馈id（第一次加载数据为 -1）
	 */
	private long showFooterLoading() {
		System.out.println("-------mIsRequsetFirstPage------>>>>>>"+isFirstPage);
		// On the first page the server gets fid -1. After a pull starts, fid is the feed id of the
		// last entry that has a wall object, so paging continues after it.
		if(isFirstPage){
			return -1;
		}
		List<UserAttentionData> dataList = adapter3.getData();
		
		int feedId = -1;
		if (dataList.size() > 0) {
			// Walks from the end because live entries (type 14) and previews (type 19) carry no wall
			// object. Returns -1 if no entry has one or the list is empty. The feed id string must
			// parse as an integer.
			for (int i = dataList.size() - 1; i >= 0; i--) {
				if (dataList.get(i).mFansWallGraphicObject != null) {
					feedId = Integer.valueOf(dataList.get(i).mFansWallGraphicObject.getFeedId());
					break;
				}
			}
		}
		return feedId;
	};
	/**
	 * 直播中的aid集合
	 */
	private String showFooterFinal() {
		// Only the leading run of live entries (type 14) counts, because the loop stops at the
		// first other type. Example: live aid 5 showing, live aid 7 not showing, live aid 9
		// showing, then a wall entry gives "5,9". An empty list, or one with no showing aid, gives
		// an empty string.
		List<UserAttentionData> data = adapter3.getData();
		if(data.size()==0){
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for(UserAttentionData d:data){
			if(d.mDataType!=14){
				break;
			}
			if(d.mUserAttentionLiveData.showing){
				builder.append(d.mUserAttentionLiveData.aid+",");
			}
		}
		if(builder.length()==0){
			return "";
		}
		// Drops the trailing comma left by the last append.
		return builder.deleteCharAt(builder.length()-1).toString();
	}
	
	/**
	 * Server timestamp from the latest page, sent back with the next request.
	 */
	private long timestamp;
	@Override
	protected List<UserAttentionData> parseResponse(LFHttpClient.OkHttpResponse<String> response) {
		// The top-level body supplies the paging fields and counts, and responseData supplies the
		// items array of arrays. A JSONException in either one leaves the list empty or partial;
		// one in a single entry skips only that entry.
		List<UserAttentionData> attentionList = new ArrayList<UserAttentionData>();
		try {
			JSONObject obj = new JSONObject(response.response);
			JSONObject res = new JSONObject(response.responseData);
			
			if (res != null) {
				// freshNo and anchroNo are read only on page 1, so later pages keep those counts.
				if (pageIndex == 1) {
					freshCount = obj.optInt("freshNo");
					attentionCount = obj.optInt("anchroNo");
					Logger.debug("LobbyAttentionFragment", "mfreshCount = "+freshCount+",mAttentionCount = "+attentionCount);
				}
				hasNextPage = obj.optBoolean("hasNext");
				timestamp = obj.optLong("timestamp");
				JSONArray jsonArray = res.optJSONArray("items");

				int jsonLenth = jsonArray.length();
				for (int j = 0; j < jsonLenth; j++) {
					JSONArray jData = jsonArray.getJSONArray(j);
					if (jData != null) {
						int dataLen = jData.length();
						for (int i = 0; i < dataLen; i++) {
							try {
								JSONObject attentionObject = jData.getJSONObject(i);
								UserAttentionData userAttentionData = new UserAttentionData();

								// Mapping: dataT 16 becomes a preview of type 19 and dataT 14 a
								// live entry of type 14. Any other dataT becomes a wall object:
								// wall type 13 stays 13, wall type 14 becomes 16, and any other
								// wall type becomes 15.
								int dataT = attentionObject.optInt("dataT");
								if(dataT==16){
									userAttentionData.setmPreviewShows(JSON.parseObject(attentionObject.toString(), UserAttentionData.PreviewShows.class));
									userAttentionData.mDataType = 19;
								}else if(dataT==14){
									userAttentionData.mUserAttentionLiveData = JsonParser.parse(attentionObject.toString(), UserAttentionLiveData.class);
									userAttentionData.mDataType = dataT;
								}else{
									userAttentionData.mFansWallGraphicObject = new FansWallGraphicObject(attentionObject);
									if (userAttentionData.mFansWallGraphicObject.getType() == 13) {
										userAttentionData.mDataType = 13;
									} else if (userAttentionData.mFansWallGraphicObject.getType() == 14) {
										userAttentionData.mDataType = 16;
									} else {
										userAttentionData.mDataType = 15;
									}
								}
								/*
								 *  只有 第一页才增加置顶
								 */
								if(dataT==16&&pageIndex==1){
									// Each preview goes to the front on page 1, so several
									// previews end up in reverse order ahead of everything else;
									// later pages drop previews. Example: page 1 items [[live,
									// wall of type 13], [preview]] give preview(19), live(14),
									// wall(13).
									attentionList.add(0,userAttentionData);
								}else if(dataT==16&&pageIndex!=1){
									continue;
								}else{
									attentionList.add(userAttentionData);
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.debug("LobbyAttentionFragment", "size = "+attentionList.size());
		return attentionList;
	}

	@Override
	protected void onViewReady(View view) {
		super.onViewReady(view);
		// The adapter gets the inner ListView, not the pull-to-refresh wrapper.
		ListView mListView = (ListView) listView.getRefreshableView();
		adapter3.setListView(mListView);
		
		mDymaicAttentationInputCommentLayout.setBackEnable(true);
		mDymaicAttentationInputCommentLayout.setBackCloseSoftInputLinstener(new FansWallSendLayout.BackCloseSoftInputLinstener() {
			@Override
			public void onSoftInputClose() {
				// Closing the soft input with back only closes the waiting dialog.
				initFooter();
			}
		});
		mDymaicAttentationInputCommentLayout.setSendCommentListener(new FansWallSendLayout.SendCommentLinstener() {
			@Override
			public void onTextChanged(CharSequence s) {
				
			}
			
			@Override
			public void onSendClick(String comment) {
				// The dialog stays open until onCommentResponse or onCommentError closes it.
				// pendingComment keeps the text for the success path and for onRoleResponse.
				WaitingProgressDialog.show(getActivity(), "", true, true);
				pendingComment = comment;
				sendComment(comment);
			}

			@Override
			public void onClickCancle() {
				
			}
		});
	}
	
	private void requestRemoveAttention(String uid) {
		WaitingProgressDialog.show(getActivity(), "", true, true);
		LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
		builder.put("aid", uid);
		LFHttpClient.getInstance().get(getActivity(), ApiUrls.getInstance().removeAttentionUrl, builder.build(), requestCallback);
	}

	/**
	 * On SUCCESS it hides the input and shows the tab bar. It then builds a CommentInfo from the
	 * returned id, the current user, replyTarget and role, and inserts it into the wall whose key
	 * matches replyTarget.key. On CAPTCHA_NEED_TYPEIN it opens the anti-rubbish dialog; any other
	 * code only closes the waiting dialog.
	 */
	public void onCommentResponse(Message message) {
		WaitingProgressDialog.close();
		LFHttpClient.OkHttpResponse response = (LFHttpClient.OkHttpResponse) message.obj;
		if (response.responseCode.equals("SUCCESS")) {
			mDymaicAttentationInputCommentLayout.hideInput();
			
			((HomeActivityV3)getActivity()).showTabBar();
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(response.responseBody);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			if (jsonObj != null) {
				// The new comment id sits under response, then data, in the body.
				JSONObject data = jsonObj.optJSONObject("response").optJSONObject("data");
				
				String key = replyTarget.key;
				CommentInfo comment = new CommentInfo();
				comment.ID = data.optLong("id");
				comment.nn = UserInfo.getInstance().getUserInfo().getNickName();
				comment.uID = UserInfo.getInstance().getUserInfo().getId();
				comment.tuid = replyTarget.toUserId;
				comment.tnn = replyTarget.toUserName;
				comment.role = role;
				comment.setContent(pendingComment);
				
				insertComment(comment, key);
				
				MobclickAgent.onEvent(getActivity(), "");
			}
		} else if (response.responseCode.equals("CAPTCHA_NEED_TYPEIN")) {
			// 需要输入验证码
			setupListView();
		}
	}
	
	/**
	 * Puts the comment at the head of the first wall whose unique key matches, adds one to its
	 * comment count cn and asks the adapter to redraw that comment area. If no wall matches,
	 * nothing changes.
	 */
	private void insertComment(CommentInfo comment, String key) {
		List<UserAttentionData> attentionList = showFooterFailed();
		for (int i = 0, len = attentionList.size(); i < len; i++) {
			FansWallGraphicObject wall = attentionList.get(i).mFansWallGraphicObject;
			if (wall != null && wall.getUniqueKey().equals(key)) {
				List<CommentInfo> commoentList = wall.commentInfos;
				wall.cn++;
				commoentList.add(0, comment);
				adapter3.updateCommentLayout(comment, wall);
				break;
			}
		}
	}

	/**
	 * The first call stores the adapter's list in attentionList; later calls return that stored
	 * list without asking the adapter again.
	 */
	private List<UserAttentionData> showFooterFailed() {
		if(attentionList==null){
			attentionList = adapter3.getData();
		}
		return attentionList;
	};
	private List<UserAttentionData> attentionList;
	
	public void onCommentError(Message message) {
		LFHttpClient.OkHttpResponse response = (LFHttpClient.OkHttpResponse) message.obj;
		WaitingProgressDialog.close();
		// 发送失败
		ViewUtils.showToast(response.responseMessage);
	}

	/**
	 * A reload starts again from the first page, so the request sends fid -1.
	 */
	public void onEventMainThread(AttentionRcmEvents.ReloadEvent e) {
		isFirstPage = true;
		requestData(true);
	}

	DynamicDetailCommentEventObj replyTarget;
	/**
	 * Only commentType 2 is handled. The event is kept in replyTarget for sendComment and
	 * onCommentResponse. The input opens with the reply prefix plus the name when a target user
	 * name is given, and with no prefix otherwise.
	 */
	public void onEventMainThread(DynamicDetailCommentEventObj e) {
		if (e.commentType == 2) {
			replyTarget = e;
			String prefixTo = replyTarget.toUserName;
			((HomeActivityV3)getActivity()).hideTabBar();
			if (!TextUtils.isEmpty(prefixTo)) {
				mDymaicAttentationInputCommentLayout.showInput(getString(R.string.fans_wall_replay)
						+ prefixTo);
			} else {
				mDymaicAttentationInputCommentLayout.showInput(null);
			}
		}
	}

	DynamicEvents.LikeEvent pendingEvent;
	String pendingComment;
	/**
	 * The like count is raised in the adapter data and shown before the request is sent. Because
	 * requestCallback passes on only comment URL completions, the like's success reply is not
	 * processed here.
	 */
	public void onEventMainThread(DynamicEvents.LikeEvent e) {
		pendingEvent = e;
		String feedId = pendingEvent.uniqueKey;
		int loveCount = likeFeed(feedId);
		adapter3.updateLoveCount(feedId, loveCount, true);
		requestLike(pendingEvent);
	}
	
	/**
	 * Keeps currentUser current for the sponsor lists built in addSponsorship.
	 */
	public void onEventMainThread(RoomStateEvent e) {
		currentUser = UserInfo.getInstance().getUserInfo();
	}
	
	private void requestLike(DynamicEvents.LikeEvent pendingEvent){
		LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
		builder.put("aid", pendingEvent.anchorId)
				.put("bid", pendingEvent.bid).put("bid", pendingEvent.bid)
				.put("type", pendingEvent.type);
		LFHttpClient.getInstance().post(getActivity(), ApiUrls.getInstance().likeUrl, builder.build(), requestCallback);
	}
	
	public void onEventMainThread(DynamicEvents.SponsorEvent e) {
		FansWallGraphicObject wall = addSponsorship(e.uniqueKey, e.times);
		Logger.info("LobbyAttentionFragment", "e SponsorSucceed fansWallGraphicObject =  "+wall);
		if (wall != null) {
			adapter3.updateSponsorLayout(wall);
		}
	};

	public void onEventMainThread(DynamicEvents.RefreshEvent e) {
		refreshOrComplete();
	}
	
	/**
	 * Finds the first wall whose unique key equals mUnique, adds times to its spNum and records
	 * currentUser with that count in its sponsor list. Example: spNum 3 and times 2 give 5.
	 * Returns null when no wall matches, so the caller skips the redraw.
	 */
	public FansWallGraphicObject addSponsorship(String mUnique, int times) {
		for (int i = 0; i < showFooterFailed().size(); i++) {
			// attentionList is filled by the showFooterFailed call in the loop condition, so it is
			// set before this read.
			FansWallGraphicObject wall = attentionList.get(i).mFansWallGraphicObject;
			if (wall != null && mUnique.equals(wall.getUniqueKey())) {
				wall.spNum += times;
				SponsorUtils.addSponsor(wall.sponsorList, currentUser, times);
				return wall;
			}
		}
		return null;
	}

	private int role;
	/**
	 * Stores the role for the next CommentInfo and sends the pending text again.
	 */
	private void onRoleResponse(Message msg) {
		JSONObject obj = (JSONObject) msg.obj;
		role = obj.optInt("role");
		sendComment(pendingComment);
	}

	/**
	 * Marks the first matching wall as liked and returns its new count; for example, ln 4 becomes
	 * 5 and 5 is returned. Returns 0 when no wall matches.
	 */
	public int likeFeed(String feedId) {
		List<UserAttentionData> allFeed = adapter3.getData();
		for (int i = 0, len = allFeed.size(); i < len; i++) {
			FansWallGraphicObject wall = allFeed.get(i).mFansWallGraphicObject;
			if (wall != null && wall.getUniqueKey().equals(feedId)) {
				wall.ln++;
				wall.liked = true;
				return wall.ln;
			}
		}
		return 0;
	}

	/**
	 * Uses PUT on the comment URL; toUser is added only when replyTarget has a target user id.
	 */
	private void sendComment(String comments) {
		LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
		builder.put("aid", replyTarget.anchorId)
		.put("bid", replyTarget.bid)
		.put("type", replyTarget.type)
		.put("content", comments);
		if (!TextUtils.isEmpty(replyTarget.toUserId)) {
			builder.put("toUser", replyTarget.toUserId);
		}
		LFHttpClient.getInstance().put(getActivity(), ApiUrls.getInstance().commentUrl, builder.build(), requestCallback);
	}
	
	final
	void initFooter() {
		WaitingProgressDialog.close();
	}
	
	BadgeAnimator refreshAnimator;
	/**
	 * Fills the badge text and shows its parent through refreshAnimator, then posts to
	 * delayHandler2.
	 */
	private void showRefreshToast(String text){
		mTextAttentionRefreshNumber.setText(text);
		refreshAnimator.show(mTextAttentionRefreshNumberParent, 1500, 0);
		delayHandler2.a(7, 2500);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// Binds the annotated fields through the generated ViewBinder after the base class has
		// created the view.
		ButterKnife.bind(this, v);
		return v;
	}

	private boolean userVisible;
	private boolean resumed;

	/**
	 * Acts only when visibility changes. Becoming visible registers the first time; after that it
	 * resumes only while the list is idle (scrollState 0, SCROLL_STATE_IDLE). Becoming hidden
	 * pauses a registered token.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser != userVisible) {
			if (isVisibleToUser) {
				if (attentionToken == 0) {
					attentionToken = LobbyVisibilityManager.getInstance().register(this);
				} else if (scrollState == 0) {
					LobbyVisibilityManager.getInstance().resume(attentionToken);
				}
			} else {
				if (attentionToken != 0) {
					LobbyVisibilityManager.getInstance().pause(attentionToken);
				}
			}
			userVisible = isVisibleToUser;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("home_tab_att_view");
		// Pauses only when this is the visible tab and a token exists.
		if (userVisible && attentionToken != 0) {
			LobbyVisibilityManager.getInstance().pause(attentionToken);
		}
		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("home_tab_att_view");
		// Resumes only when visible, registered and not scrolling, matching setUserVisibleHint.
		if (userVisible && attentionToken != 0 && scrollState == 0) {
			LobbyVisibilityManager.getInstance().resume(attentionToken);
		}
		resumed = true;
	}

	@Override
	public void onRefreshRequested() {
		refreshOrComplete();
	}

	/**
	 * Triggers only when registered, visible and resumed.
	 */
	@Override
	public void onPrepare() {
		if (attentionToken != 0 && userVisible && resumed) {
			LobbyVisibilityManager.getInstance().trigger(attentionToken);
		}
	}

	private int scrollState;

	/**
	 * Idle triggers the manager, while fling and touch scroll pause it; each requires a token,
	 * visibility and the resumed state. The stored scrollState gates later resume calls.
	 */
	@Override
	protected void onPageChanged(int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if (attentionToken != 0 && userVisible && resumed) {
					LobbyVisibilityManager.getInstance().trigger(attentionToken);
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				if (attentionToken != 0 && userVisible && resumed) {
					LobbyVisibilityManager.getInstance().pause(attentionToken);
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				if (attentionToken != 0 && userVisible && resumed) {
					LobbyVisibilityManager.getInstance().pause(attentionToken);
				}
				break;
		}
		this.scrollState = scrollState;
	}

	private AnitRubbishDialog rubbishDialog;

	/**
	 * Creates the dialog once and shows it only if it is not already showing.
	 */
	private void setupListView() {
		if (rubbishDialog == null) {
			rubbishDialog = new AnitRubbishDialog(getContext(), this);
		}

		if (!rubbishDialog.isShowing()) {
			rubbishDialog.show();
		}
	}

	private void postShowResult() {
		if (rubbishDialog != null && rubbishDialog.isShowing()) {
			rubbishDialog.dismiss();
		}
	}

	/**
	 * Once the captcha is cleared, closes the dialog and calls sendComment on the input layout
	 * again, if the layout is still bound.
	 */
	@Override
	public void onRubbishCleared() {
		postShowResult();
		if(mDymaicAttentationInputCommentLayout!=null){
			mDymaicAttentationInputCommentLayout.sendComment();
		}
	}

	@Override
	public void onRubbishIgnored() {

	}
}
