/*
 * Shows a paged list of one room anchor's posts, with a state view for loading, empty and error,
 * an 8dp header row and a footer row for paging. refresh clears the list and the uniqueKey map,
 * resets to page 1 with cursor "-1" and calls requestPage. DynamicListCallback parses each page,
 * keeps the allowed post types once each and moves the cursor on; after page 1 it asks for the
 * anchor's info, and AnchorStatusCallback may put a live row first. EventBus events for likes,
 * comments, deletions, sponsorships and a posted mood edit dataList in place and tell the adapter.
 * Showing the last row or tapping the footer loads the next page, and a failed later page steps
 * pageNo back.
 */
package com.youku.crazytogether.app.modules.ugc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.crazytogether.app.modules.ugc.adapter.PublicNumberDynamicAdapter;
import com.youku.crazytogether.app.modules.ugc.callback.DynamicCallback;
import com.youku.laifeng.ugc.model.BaseFansWallInfo;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.model.MoodInfo;
import com.youku.crazytogether.app.modules.ugc.utils.AnchorInfoRequest;
import com.youku.crazytogether.app.modules.ugc.utils.GridScrollHelper;
import com.youku.laifeng.ugc.util.FanWallShowUtil;
import com.youku.laifeng.ugc.util.SaveRoleAndRightUtil;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.crazytogether.app.widgets.ExpandListView;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.sword.utils.ViewUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * EventBus delivers each onEventMainThread method on the main thread, from registration in
 * onCreate until onDestroyView unregisters.
 */
public class PublicNumberDynamicListFragment extends BaseDynamicFragment {

	private static final String TAG = "PublicNumberDynamicListFragment";
	@Bind(R.id.dynamic_list_multiStateView)
	MultiStateView mDynamicListMultiStateView;
	@Bind(R.id.buttonLoadEmpty)
	Button buttonLoadEmpty;
	@Bind(R.id.textLoadEmpty)
	TextView mtextLoadEmpty;
	
	
	ProgressBar footerProgressBar;
	TextView footerText;
	private View footerView;
	List<BaseFansWallInfo> dataList;
	boolean pendingFlag, isAttentionOn, retryBlocked;
	DynamicCallback callback;
	private TextView networkStateText;// 错误页面
	private TextView errorDetailText;// 错误详情页面

	/**
	 * Filled only through isDuplicate and emptied only by refresh, so a key seen on any earlier
	 * page is refused on later ones; removeItem leaves the key in place.
	 */
	public Map<String, BaseFansWallInfo> uniqueKeyMap;// 按uniqueKey存放已加入的条目，用于去重
	private PublicNumberDynamicAdapter adapter;
	RoomInfo roomInfo;
	ExpandListView listView;
	private DynamicEvents.PariseEventBusObj likeEvent;
	/**
	 * Set by a tag-3 comment event; sendComment reads its bid, type and nickname, and the comment
	 * answer goes to the post with its key, so it must be set before sendComment runs.
	 */
	DynamicDetailCommentEventObj commentTarget;
	int pageNo;
	/**
	 * Feed id of the last parsed item of an allowed type, sent with the next page; "-1" asks for
	 * the start.
	 */
	String cursor;
	String lastContent;
	private View attentionDivider;
	/**
	 * The adapter gets this in initViews, so setFrameLayout only takes effect if called before the
	 * view is created.
	 */
	private FrameLayout frameLayout=null;
	
	/**
	 * One callback serves page, comment and like requests and tells them apart by response.url.
	 */
	private LFHttpClient.ResponseCallback<String> responseCallback = new DynamicListCallback(this);
	public static PublicNumberDynamicListFragment newInstance(RoomInfo roomInfo, int height) {
		PublicNumberDynamicListFragment dynamicListFragment = new PublicNumberDynamicListFragment();
		Bundle args = new Bundle();
		args.putParcelable("roomInfo", roomInfo);
		args.putInt("loadingViewHeight", height);
		dynamicListFragment.setArguments(args);
		return dynamicListFragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement DynamicCallback; otherwise attaching throws
		// ClassCastException.
		try {
			callback = (DynamicCallback) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(getClass().getSimpleName() + "must implement IDynamicActivityUILogic");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, before any view exists, because initViews hands dataList and roomInfo to
		// the adapter.
		dataList = new ArrayList<>();
		roomInfo = getArguments().getParcelable("roomInfo");
		uniqueKeyMap = new HashMap<>();
		EventBus.getDefault().register(this);

		pageNo = 1;
		cursor = "-1";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.live_dynamic_f_list_new, container, false);
		ButterKnife.bind(this, layout);
		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}
	
	public void setFrameLayout(FrameLayout frameLayout) {
		this.frameLayout = frameLayout;
	}

	private void initViews(View view) {
		mtextLoadEmpty.setText("这个页面还没有内容哦");
		// Integer.parseInt on the logged-in user's id: when it equals the room anchor's id, the
		// user is on their own page and gets the prompt to post.
		if(roomInfo.anchor.id == Integer.parseInt( UserInfo.getInstance().getUserInfo().getId())){ //自己
			mtextLoadEmpty.setText("空空如也，去发个照片动态吧~");
		}
		listView = (ExpandListView) ButterKnife.findById(view, R.id.id_stickynavlayout_innerscrollview);
		attentionDivider = ButterKnife.findById(view, R.id.dynamic_attention_item_diver);
		// The 52dp footer holds a spinner and a text; the text is also the tap target for loading
		// the next page.
		footerView = View.inflate(mActivity, R.layout.found_listview_footer, null);
		AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(52.0F));

		footerView.setLayoutParams(footerParams);
		footerProgressBar = (ProgressBar) ButterKnife.findById(footerView, R.id.found_listview_footer_progressBar);
		footerText = (TextView) ButterKnife.findById(footerView, R.id.found_listview_footer_text);
		footerText.setOnClickListener(new FooterClickListener(this));
		listView.addFooterView(footerView);
		// The adapter shares this dataList instance, so every edit to dataList shows once
		// refreshAdapter notifies it.
		adapter = new PublicNumberDynamicAdapter(mActivity, listView, dataList,roomInfo.anchor.faceUrl,String.valueOf(roomInfo.anchor.id),String.valueOf(roomInfo.anchor.nickName),"",frameLayout);
		listView.setAdapter(adapter);
		listView.setOnLastItemVisibleListener(new LoadMoreListener(this));
		networkStateText = (TextView) ButterKnife.findById(view, R.id.lf_tv_networkstate_userdo);
		errorDetailText = (TextView) ButterKnife.findById(view, R.id.lf_btn_networkstate_error_detail);
		Button retryButton = (Button) ButterKnife.findById(view, R.id.btn_retry);
		retryButton.setOnClickListener(new RetryClickListener(this));
		buttonLoadEmpty.setOnClickListener(new EmptyClickListener(this));
		ViewUtils.setDebounceClick(new View[] { retryButton, buttonLoadEmpty });
		listView.setClipChildren(true);		
		View header = new View(getActivity());
		AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(8.0F));
		header.setBackgroundColor(getResources().getColor(R.color.color_f1f1f1));
		header.setLayoutParams(headerParams);
		listView.addHeaderView(header);   //设置主页的头部
		// Bottom padding of 150 + 50 = 200 dp.
		listView.setPadding(0,0,0,ViewUtils.dpToPx(150)+ViewUtils.dpToPx(50));	
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// ButterKnife.unbind runs the ViewBinder's unbind, nulling the three bound fields.
		EventBus.getDefault().unregister(this);
		ButterKnife.unbind(this);
	}

	@Override
	public void requestDataInterface() {
		refresh();
	}
	private GridScrollHelper gridScrollHelper;
	@Override
	public void onScrollIdle() {
		if(listView!=null){
			if(gridScrollHelper==null){
				gridScrollHelper=new GridScrollHelper(listView);
			}
			gridScrollHelper.start();
		}
	}

	@Override
	public void scrollToTop() {
		super.scrollToTop();
		if (listView != null) {
			listView.setSelection(0);
		}
	}
	/**
	 * Set by requestPage and cleared by a page answer or showFailedView; it keeps paging to one
	 * request at a time and makes the posted-mood event return early.
	 */
	boolean isRequesting;
	public void refresh() {
		// Offline, refresh only shows a toast; the list, page and state view stay as they were.
		if (!NetWorkUtil.isNetworkConnected(mActivity)) {
			ToastUtil.showToast(mActivity, "");
			return;
		}
		footerProgressBar.setVisibility(View.VISIBLE);
		footerText.setText(getResources().getString(R.string.found_footer_progress));
		footerText.setTextColor(getResources().getColor(R.color.black));
		// Both must be cleared together, or reloaded posts would be refused as duplicates; the
		// empty state that refreshAdapter may show is replaced at once by the loading state.
		dataList.clear();
		uniqueKeyMap.clear();
		refreshAdapter();
		pageNo = 1;
		cursor = "-1";
		mDynamicListMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
		requestPage(cursor, pageNo);
	}

	/**
	 * Only ever switches to the empty state; callers set the content state themselves, as
	 * DynamicListCallback and AnchorStatusCallback do.
	 */
	final void refreshAdapter() {
		adapter.notifyDataSetChanged();
		if (adapter.isEmpty()) {
			mDynamicListMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
		}
	}

	/**
	 * The answer arrives in DynamicListCallback, matched by dynamicListUrl.
	 */
	final void requestPage(String cursor, int page) {
		isRequesting = true;
		LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
		builder.put("", roomInfo.anchor.id).put("", cursor).put("pageNo", page);
		LFHttpClient.getInstance().getAsync(mActivity, ApiUrls.getInstance().dynamicListUrl, builder.build(), responseCallback);
	}

	public void sendComment(String content) {
		// The waiting dialog is closed by the comment answer, on success or failure.
		WaitingProgressDialog.show(mActivity, "", true, true);
		lastContent = content;
		LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
		builder.put("", roomInfo.anchor.id).put("", commentTarget.bid).put("type", commentTarget.type).put("content", content);
		// toUser is sent only when the target carries a nickname.
		if (!TextUtils.isEmpty(commentTarget.nickname)) {
			builder.put("toUser", commentTarget.nickname);
		}
		LFHttpClient.getInstance().postAsync(mActivity, ApiUrls.getInstance().commentUrl, builder.build(), responseCallback);
	}

	/**
	 * Sent after the count was already raised locally; the like answer matches neither URL branch
	 * in DynamicListCallback, and an exception here is only printed, so the local count stays
	 * raised.
	 */
	private void requestLike() {
		try {
			LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
			builder.put("", roomInfo.anchor.id).put("", likeEvent.bid).put("type", likeEvent.type);
			LFHttpClient.getInstance().postAsync(mActivity, ApiUrls.getInstance().likeUrl, builder.build(), responseCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return whether the item was already added; otherwise it is recorded now
	 */
	private boolean isDuplicate(BaseFansWallInfo object) {
		// A first call with a key records it and returns false, a second returns true: the same
		// object checked twice gives false, then true.
		String key = object.getUniqueKey();
		if (uniqueKeyMap.containsKey(key)) {
			return true;
		} else {
			uniqueKeyMap.put(key, object);
			return false;
		}
	}

	/**
	 * add comment
	 */
	private void addComment(CommentInfo commentInfo, String uniqueKey) {
		// Only the first post with the key gets the comment; the new comment goes to the front of
		// its list.
		for (int i = 0; i < dataList.size(); i++) {
			BaseFansWallInfo fansWallInfo = dataList.get(i);
			if (!fansWallInfo.getUniqueKey().equals(uniqueKey)) {
				continue;
			}
			FansWallGraphicObject object = (FansWallGraphicObject) fansWallInfo;
			List<CommentInfo> list = object.comments;
			// Only index 0 may carry isFirstItem, so the old head loses it before the new comment
			// takes its place.
			if (list.size() > 0) {
				list.get(0).isFirstItem = false;
			}
			commentInfo.isFirstItem = true;
			// cn counts all comments, while UI_show_cn is capped at 3: 2 becomes 3, 3 stays 3.
			object.cn++;
			int UI_show_cn = object.UI_show_cn;
			if (UI_show_cn < 3) {
				UI_show_cn++;
				object.UI_show_cn = UI_show_cn;
			}
			list.add(0, commentInfo);
			adapter.addCommentToItem(commentInfo, object);
			break;
		}
	}

	/**
	 * The count is raised and shown before the request goes out; if no post has the key, the
	 * adapter is given 0.
	 */
	public void onEventMainThread(final DynamicEvents.PariseEventBusObj event) {
		this.likeEvent = event;
		String key = likeEvent.key;
		int count = updateLike(key);
		adapter.updateLoveCount(key, count);
		requestLike();
	}

	public void onEventMainThread(DynamicEvents.DelFeedBodyEvent event) {
		isAttentionOn = event.getDelete();
		if (isAttentionOn) {
			retryBlocked = false;
		}
		// The post is removed only when the event carries a non-empty key.
		if (!TextUtils.isEmpty(event.getmUniqueKey())) {
			removeItem(event.getmUniqueKey());
		}
	}

	public void onEventMainThread(DynamicEvents.DelCommentEvent event) {
		removeComment(event.getComId(), event.getmUniqueKey());
	}
	public void onEventMainThread(UGCPublicEvents.PublicMoodUGC_Success_Event event) {
		if (isRequesting) {
			return;
		}
		Logger.log(TAG,"心情发送成功事件EventUGCPublicEvents.PublicMoodUGC_Success_Event");
		
		// The post is built locally as type 4 from the event and the room's anchor data.
		String uniqueKey = event.getmIndex();
		FansWallGraphicObject object = new FansWallGraphicObject();
		object.setType(4);
		object.setUniqueKey(uniqueKey);
		MoodInfo moodInfo = new MoodInfo();
		moodInfo.moodId = Integer.parseInt(event.getMoodID());
		moodInfo.desc = event.getMoodContent();
		object.moodInfo = moodInfo;
		object.setDataSource(16);
		object.setSendSuccess(2);
		object.setTime(System.currentTimeMillis());
		
		object.nn=roomInfo.anchor.nickName;
		object.role=SaveRoleAndRightUtil.getInstance().getRole();
		object.programId=String.valueOf(roomInfo.user.id);
		object.al=String.valueOf(roomInfo.anchor.level);
		object.anchorId=String.valueOf(roomInfo.anchor.id);
		object.furl=roomInfo.anchor.faceUrl;
		
		// A key such as "12*abc" splits into two parts, giving bid 12.
		String[] strings = uniqueKey.split("\\*");
		object.setBid(Integer.parseInt(strings.length == 2 ? strings[0] : ""));
		// 插入到第一个类型不是5、11、7的条目之前
		int index;
		// The post goes before the first item whose type is not 5, 11 or 7, as in types [5, 7, 1]
		// giving index 2. isDuplicate records the key at that first item, so a key seen before
		// runs the loop to the end and nothing is inserted; an empty list also inserts nothing.
		for (index = 0; index < dataList.size(); index++) {
			BaseFansWallInfo info = dataList.get(index);
			int type = info.getType();
			if (type != 5 && type != 11 && type != 7 && !isDuplicate(object)) {
				dataList.add(index, object);
				break;
			}
		}
		refreshAdapter();
		// When the host reports the list scrolled, it jumps to the insertion index, otherwise to
		// the top.
		if (callback != null && callback.isListScrolled()) {
			listView.setSelection(index);
		} else {
			listView.setSelection(0);
		}
	}

	/**
	 * Only the local count changes here; no request is sent.
	 */
	public void onEventMainThread(DynamicEvents.PraiseSuccessEvent event) {
		String uniqueKey = event.getKey();
		int count = updateLike(uniqueKey);
		adapter.updateLoveCount(uniqueKey, count);
	}

	public void onEventMainThread(DynamicEvents.AddCommentEvent event) {
		// Comments this fragment sends are added from the comment answer in DynamicListCallback;
		// events flagged isSelf are skipped here.
		if (event.isSelf()) {
			return;
		}
		String uniqueKey = event.getKey();
		addComment(event.getCommentInfo(), uniqueKey);
	}

	public void onEventMainThread(DynamicEvents.SponsorSucceed event) {
		// If no post has the key, the adapter receives null.
		FansWallGraphicObject object = updateSponsor(event.mUniqueKey, (int) event.count);
		adapter.updateSponsorList(object);
	}

	public void onEventMainThread(DynamicDetailCommentEventObj event) {
		if (event.tag == 3) { //公众号动态
			commentTarget = event;
		}
	}

	/**
	 * Each call adds one like to the first matching post, even if it was already liked; returns 0
	 * when no key matches.
	 */
	public int updateLike(String uniqueKey) {
		int count = 0;
		for (int i = 0; i < dataList.size(); i++) {
			BaseFansWallInfo fansWallInfo = dataList.get(i);
			if (!fansWallInfo.getUniqueKey().equals(uniqueKey)) {
				continue;
			}
			FansWallGraphicObject object = (FansWallGraphicObject) fansWallInfo;
			object.ln++;
			object.liked = true;
			count = (int) object.ln;
			break;
		}
		return count;
	}

	public FansWallGraphicObject updateSponsor(String uniqueKey, int count) {
		FansWallGraphicObject object = null;
		for (int i = 0; i < dataList.size(); i++) {
			BaseFansWallInfo fansWallInfo = dataList.get(i);
			if (!fansWallInfo.getUniqueKey().equals(uniqueKey)) {
				continue;
			}
			object = (FansWallGraphicObject) fansWallInfo;
			object.sponsorNum += count;
			// The logged-in user is put into the post's sponsor list with the amount given.
			FanWallShowUtil.insertSortSponsorList(object.sponsorLinks, UserInfo.getInstance().getUserInfo(), count);
			break;
		}
		return object;
	}

	public void removeItem(String uniqueKey) {
		for (int i = 0; i < dataList.size(); i++) {
			BaseFansWallInfo fansWallInfo = dataList.get(i);
			if (fansWallInfo.getUniqueKey().equals(uniqueKey)) {
				// Only the first match is removed; refreshAdapter shows the empty state when the
				// last row goes.
				dataList.remove(i);
				refreshAdapter();
				break;
			}
		}
	}

	public void removeComment(long commentId, String uniqueKey) {
		for (int i = 0; i < dataList.size(); i++) {
			BaseFansWallInfo fansWallInfo = dataList.get(i);
			String key = fansWallInfo.getUniqueKey();
			if (key.equals(uniqueKey)) {
				FansWallGraphicObject object = (FansWallGraphicObject) fansWallInfo;
				List<CommentInfo> list = object.comments;
				int size = list.size();
				// A matching id removes that comment and lowers both counts. If the post has
				// comments but none matches, only cn drops, since the comment lies beyond the held
				// list; a post with no held comments is left unchanged.
				if (size > 0) {
					for (int j = 0; j < size; j++) {
						CommentInfo commentInfo = list.get(j);
						if (commentId == commentInfo.ID) {
							object.cn--;
							object.UI_show_cn--;
							list.remove(j);
							adapter.updateCommentCount(commentId, uniqueKey, object);
							return;
						}
					}
					object.cn--;
					adapter.updateCommentCount(commentId, uniqueKey, object);
				}
			}
		}
	}
	
	/**
	 * The info answer goes to AnchorStatusCallback, which may add the live row.
	 */
	final void loadAnchorInfo() {
		WaitingProgressDialog.close();
		new AnchorInfoRequest(mActivity, String.valueOf(roomInfo.anchor.id), new AnchorStatusCallback(this)).request();
	}
	
	@Override
	public void showFailedView(int code) {
		isRequesting = false;
		// A failed first page shows the error page; a failed later page steps pageNo back so the
		// next try asks for it again: page 3 fails, pageNo becomes 2, and the next load asks for
		// 3.
		if (1 == pageNo) {
			mDynamicListMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
			ViewUtil.setGone(networkStateText, true);
			// These HTTP codes show the detail text with the code; any other code hides it.
			switch (code) {
			case 404:
			case 401:
			case 403:
			case 500:
			case 501:
			case 502:
			case 503:
				ViewUtil.setGone(errorDetailText, false);
				errorDetailText.setText(String.format(getResources().getString(R.string.error_code), code));
				break;
			default:
				ViewUtil.setGone(errorDetailText, true);
				break;
			}
		} else {
			pageNo--;
			footerProgressBar.setVisibility(View.GONE);
			footerText.setText(getResources().getString(R.string.drop_down_list_footer_loading_failed_text));
			footerText.setTextColor(getResources().getColor(R.color.color_c6c6c6));
		}
	}

	// The tab's callbacks and listeners, in no file; written from the calls above.

	/**
	 * Takes the answers of the tab's requests: a page of posts (the answer's data: pageNo and items, of which the
	 * post types are kept, each once), a sent comment (shown on its post) and a like.
	 */
	static final class DynamicListCallback extends LFHttpClient.ResponseCallback<String> {
		private final PublicNumberDynamicListFragment fragment;

		DynamicListCallback(PublicNumberDynamicListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
			PublicNumberDynamicListFragment f = fragment;
			// Answers that arrive after the view is destroyed are dropped.
			if (f.getView() == null) {
				return;
			}
			ApiUrls urls = ApiUrls.getInstance();
			if (urls.dynamicListUrl.equals(response.url)) {
				f.isRequesting = false;
				int added = 0;
				try {
					org.json.JSONObject data = new org.json.JSONObject(response.responseData);
					org.json.JSONArray items = data.optJSONArray("items");
					for (int i = 0; items != null && i < items.length(); i++) {
						org.json.JSONObject item = items.getJSONObject(i);
						int type = item.optInt("type");
						// Only these types are kept; the cursor moves for every kept-type item,
						// duplicates included, so the next page starts after the last one seen.
						if (type == 1 || type == 4 || type == 7 || type == 13 || type == 14 || type == 15) {
							FansWallGraphicObject object = new FansWallGraphicObject(item);
							object.anchorName = f.roomInfo.anchor.nickName;
							f.cursor = object.getFeedId();
							if (!f.isDuplicate(object)) {
								f.dataList.add(object);
								added++;
							}
						}
					}
				} catch (org.json.JSONException e) {
					e.printStackTrace();
				}
				f.footerProgressBar.setVisibility(View.GONE);
				// The end-of-list text shows only when a later page added nothing, as when page 2
				// holds only duplicates.
				if (added == 0 && f.pageNo > 1) {
					f.footerText.setText(f.getResources().getString(R.string.found_footer_final));
				} else {
					f.footerText.setText("");
				}
				// With no rows, the content state is not set and refreshAdapter shows the empty
				// state.
				if (!f.dataList.isEmpty()) {
					f.mDynamicListMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
				}
				f.refreshAdapter();
				// The anchor's info is fetched only after the first page.
				if (f.pageNo == 1) {
					f.loadAnchorInfo();
				}
			} else if (urls.commentUrl.equals(response.url)) {
				WaitingProgressDialog.close();
				try {
					CommentInfo comment = new CommentInfo(new org.json.JSONObject(response.responseData));
					// The new comment goes to the post that commentTarget's key names.
					f.addComment(comment, f.commentTarget.key);
				} catch (org.json.JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
			PublicNumberDynamicListFragment f = fragment;
			if (f.getView() == null) {
				return;
			}
			// Like failures match neither branch and are ignored.
			if (ApiUrls.getInstance().dynamicListUrl.equals(response.url)) {
				f.showFailedView(response.code);
			} else if (ApiUrls.getInstance().commentUrl.equals(response.url)) {
				WaitingProgressDialog.close();
				ToastUtil.showToast(f.mActivity, response.responseMessage);
			}
		}
	}

	/** The number's info: while it is on air, its live row leads the list. */
	static final class AnchorStatusCallback extends LFHttpClient.ResponseCallback<String> {
		private final PublicNumberDynamicListFragment fragment;

		AnchorStatusCallback(PublicNumberDynamicListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
			PublicNumberDynamicListFragment f = fragment;
			if (f.getView() == null || TextUtils.isEmpty(response.responseData)) {
				return;
			}
			com.youku.laifeng.ugc.model.UserAttentionLiveData live = com.youku.laifeng.baseutil.utils.FastJsonTools
					.deserialize(response.responseData, com.youku.laifeng.ugc.model.UserAttentionLiveData.class);
			// A live row is added only while showing, and not when the first row is already type
			// 0, so it leads the list once.
			if (live != null && live.showing && (f.dataList.isEmpty() || f.dataList.get(0).getType() != 0)) {
				live.setType(0);
				f.dataList.add(0, live);
				f.mDynamicListMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
				f.refreshAdapter();
			}
		}

		@Override
		public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
		}
	}

	/** The list's end row: after a failed page, a tap asks for it again. */
	static final class FooterClickListener implements View.OnClickListener {
		private final PublicNumberDynamicListFragment fragment;

		FooterClickListener(PublicNumberDynamicListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// The spinner is hidden after every answer, so a tap loads the next page only when no
			// request is running.
			if (!fragment.isRequesting && fragment.footerProgressBar.getVisibility() != View.VISIBLE) {
				new LoadMoreListener(fragment).loadNextPage();
			}
		}
	}

	/** The list's last row showing asks for the next page. */
	static final class LoadMoreListener implements ExpandListView.LastItemVisibleListener {
		private final PublicNumberDynamicListFragment fragment;

		LoadMoreListener(PublicNumberDynamicListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onLastItemVisible() {
			// Paging never starts from an empty list; the first page comes only through refresh.
			if (!fragment.isRequesting && !fragment.dataList.isEmpty()) {
				loadNextPage();
			}
		}

		void loadNextPage() {
			PublicNumberDynamicListFragment f = fragment;
			f.footerProgressBar.setVisibility(View.VISIBLE);
			f.footerText.setText(f.getResources().getString(R.string.found_footer_progress));
			// pageNo rises before the request; showFailedView lowers it again on failure.
			f.pageNo++;
			f.requestPage(f.cursor, f.pageNo);
		}
	}

	static final class RetryClickListener implements View.OnClickListener {
		private final PublicNumberDynamicListFragment fragment;

		RetryClickListener(PublicNumberDynamicListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// The retry button on the error page reloads from page 1.
			fragment.refresh();
		}
	}

	static final class EmptyClickListener implements View.OnClickListener {
		private final PublicNumberDynamicListFragment fragment;

		EmptyClickListener(PublicNumberDynamicListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// The empty-page button also reloads from page 1.
			fragment.refresh();
		}
	}
}
