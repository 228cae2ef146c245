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
import com.youku.crazytogether.app.constants.AppNotifier;
import com.youku.crazytogether.app.events.DynamicEvents;
import com.youku.crazytogether.app.events.UgcPublicEvents;
import com.youku.crazytogether.app.modules.livehouse.model.RoomInfo;
import com.youku.crazytogether.app.modules.ugc.adapter.PublicNumberDynamicAdapter;
import com.youku.crazytogether.app.modules.ugc.logic.DynamicCallback;
import com.youku.crazytogether.app.modules.ugc.model.BaseFansWallInfo;
import com.youku.crazytogether.app.modules.ugc.model.CommentInfo;
import com.youku.crazytogether.app.modules.ugc.model.DynamicDetailCommentEventObj;
import com.youku.crazytogether.app.modules.ugc.model.FansWallGraphicObject;
import com.youku.crazytogether.app.modules.ugc.model.MoodInfo;
import com.youku.crazytogether.app.modules.ugc.utils.AnchorInfoRequest;
import com.youku.crazytogether.app.modules.ugc.utils.GridScrollHelper;
import com.youku.crazytogether.app.modules.ugc.utils.RoleManager;
import com.youku.crazytogether.app.modules.ugc.utils.SponsorUtils;
import com.youku.crazytogether.app.modules.ugc.widgets.MultiStateView;
import com.youku.crazytogether.app.widgets.ExpandListView;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.util.NetworkUtils;
import com.youku.laifeng.sword.util.ViewHelper;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

	public Map<String, BaseFansWallInfo> uniqueKeyMap;// 按uniqueKey存放已加入的条目，用于去重
	private PublicNumberDynamicAdapter adapter;
	RoomInfo roomInfo;
	ExpandListView listView;
	private DynamicEvents.LikeEvent likeEvent;
	DynamicDetailCommentEventObj commentTarget;
	int pageNo;
	String cursor;
	String lastContent;
	private View attentionDivider;
	private FrameLayout frameLayout=null;
	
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
		try {
			callback = (DynamicCallback) this.context;
		} catch (ClassCastException e) {
			throw new ClassCastException(getClass().getSimpleName() + "must implement IDynamicActivityUILogic");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		if(roomInfo.anchor.id == Integer.parseInt( UserInfo.getInstance().getUserInfo().getId())){ //自己
			mtextLoadEmpty.setText("空空如也，去发个照片动态吧~");
		}
		listView = (ExpandListView) ButterKnife.findById(view, R.id.id_stickynavlayout_innerscrollview);
		attentionDivider = ButterKnife.findById(view, R.id.dynamic_attention_item_diver);
		footerView = ViewHelper.inflate(context, R.layout.found_listview_footer);
		AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(52.0F));

		footerView.setLayoutParams(footerParams);
		footerProgressBar = (ProgressBar) ButterKnife.findById(footerView, R.id.found_listview_footer_progressBar);
		footerText = (TextView) ButterKnife.findById(footerView, R.id.found_listview_footer_text);
		footerText.setOnClickListener(new FooterClickListener(this));
		listView.addFooterView(footerView);
		adapter = new PublicNumberDynamicAdapter(context, listView, dataList,roomInfo.anchor.faceUrl,String.valueOf(roomInfo.anchor.id),String.valueOf(roomInfo.anchor.nickName),"",frameLayout);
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
		listView.setPadding(0,0,0,ViewUtils.dpToPx(150)+ViewUtils.dpToPx(50));	
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		ButterKnife.unbind(this);
	}

	@Override
	public void onRefresh() {
		refresh();
	}
	private GridScrollHelper gridScrollHelper;
	@Override
	public void onScrollIdle() {
		if(listView!=null){
			if(gridScrollHelper==null){
				gridScrollHelper=new GridScrollHelper(listView);
			}
			gridScrollHelper.check();
		}
	}

	@Override
	public void scrollToTop() {
		super.scrollToTop();
		if (listView != null) {
			listView.setSelection(0);
		}
	}
	boolean isRequesting;
	public void refresh() {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			AppNotifier.showToast(context, "");
			return;
		}
		footerProgressBar.setVisibility(View.VISIBLE);
		footerText.setText(getResources().getString(R.string.found_footer_progress));
		footerText.setTextColor(getResources().getColor(R.color.black));
		dataList.clear();
		uniqueKeyMap.clear();
		refreshAdapter();
		pageNo = 1;
		cursor = "-1";
		mDynamicListMultiStateView.setViewState(3);
		requestPage(cursor, pageNo);
	}

	final void refreshAdapter() {
		adapter.notifyDataSetChanged();
		if (adapter.isEmpty()) {
			mDynamicListMultiStateView.setViewState(2);
		}
	}

	final void requestPage(String cursor, int page) {
		isRequesting = true;
		LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
		builder.put("", roomInfo.anchor.id).put("", cursor).put("pageNo", page);
		LFHttpClient.getInstance().get(context, ApiUrls.getInstance().dynamicListUrl, builder.build(), responseCallback);
	}

	public void sendComment(String content) {
		WaitingProgressDialog.show(context, "", true, true);
		lastContent = content;
		LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
		builder.put("", roomInfo.anchor.id).put("", commentTarget.bid).put("type", commentTarget.type).put("content", content);
		if (!TextUtils.isEmpty(commentTarget.toUserId)) {
			builder.put("toUser", commentTarget.toUserId);
		}
		LFHttpClient.getInstance().post(context, ApiUrls.getInstance().commentUrl, builder.build(), responseCallback);
	}

	private void requestLike() {
		try {
			LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
			builder.put("", roomInfo.anchor.id).put("", likeEvent.bid).put("type", likeEvent.type);
			LFHttpClient.getInstance().post(context, ApiUrls.getInstance().likeUrl, builder.build(), responseCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return whether the item was already added; otherwise it is recorded now
	 */
	private boolean isDuplicate(BaseFansWallInfo object) {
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
		for (int i = 0; i < dataList.size(); i++) {
			BaseFansWallInfo fansWallInfo = dataList.get(i);
			if (!fansWallInfo.getUniqueKey().equals(uniqueKey)) {
				continue;
			}
			FansWallGraphicObject object = (FansWallGraphicObject) fansWallInfo;
			List<CommentInfo> list = object.commentInfos;
			if (list.size() > 1) {
				list.get(1).isFirstItem = false;
			} else {
				commentInfo.isFirstItem = true;
			}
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

	public void onEventMainThread(final DynamicEvents.LikeEvent event) {
		this.likeEvent = event;
		String key = likeEvent.uniqueKey;
		int count = updateLike(key);
		adapter.updateLoveCount(key, count);
		requestLike();
	}

	public void onEventMainThread(DynamicEvents.AttentionRetryEvent event) {
		isAttentionOn = event.isAttentionOn();
		if (isAttentionOn) {
			retryBlocked = false;
		}
		if (!TextUtils.isEmpty(event.getContent())) {
			removeItem(event.getContent());
		}
	}

	public void onEventMainThread(DynamicEvents.CommentDeleteEvent event) {
		removeComment(event.getCommentId(), event.getUniqueKey());
	}
	public void onEventMainThread(UgcPublicEvents.PublicMoodEvent event) {
		if (isRequesting) {
			return;
		}
		Logger.log(TAG,"心情发送成功事件EventUGCPublicEvents.PublicMoodUGC_Success_Event");
		
		String uniqueKey = event.getUniqueKey();
		FansWallGraphicObject object = new FansWallGraphicObject();
		object.setType(4);
		object.setUniqueKey(uniqueKey);
		MoodInfo moodInfo = new MoodInfo();
		moodInfo.moodId = Integer.parseInt(event.getMoodId());
		moodInfo.desc = event.getDesc();
		object.moodInfo = moodInfo;
		object.setDataSource(16);
		object.setSendSuccess(2);
		object.setTime(System.currentTimeMillis());
		
		object.nn=roomInfo.anchor.nickName;
		object.role=RoleManager.getInstance().getRole();
		object.pID=String.valueOf(roomInfo.user.id);
		object.al=String.valueOf(roomInfo.anchor.level);
		object.aID=String.valueOf(roomInfo.anchor.id);
		object.anchorFurl=roomInfo.anchor.faceUrl;
		
		String[] strings = uniqueKey.split("\\*");
		object.setBid(Integer.parseInt(strings.length == 2 ? strings[0] : ""));
		// 插入到第一个类型不是5、11、7的条目之前
		int index;
		for (index = 0; index < dataList.size(); index++) {
			BaseFansWallInfo info = dataList.get(index);
			int type = info.getType();
			if (type != 5 && type != 11 && type != 7 && !isDuplicate(object)) {
				dataList.add(index, object);
				break;
			}
		}
		refreshAdapter();
		if (callback != null && callback.isListScrolled()) {
			listView.setSelection(index);
		} else {
			listView.setSelection(0);
		}
	}

	public void onEventMainThread(DynamicEvents.LikeCountEvent event) {
		String uniqueKey = event.getUniqueKey();
		int count = updateLike(uniqueKey);
		adapter.updateLoveCount(uniqueKey, count);
	}

	public void onEventMainThread(DynamicEvents.CommentEvent event) {
		if (event.isSuccess()) {
			return;
		}
		String uniqueKey = event.getUniqueKey();
		addComment(event.getComment(), uniqueKey);
	}

	public void onEventMainThread(DynamicEvents.SponsorEvent event) {
		FansWallGraphicObject object = updateSponsor(event.uniqueKey, event.count);
		adapter.updateSponsorList(object);
	}

	public void onEventMainThread(DynamicDetailCommentEventObj event) {
		if (event.commentType == 3) { //公众号动态
			commentTarget = event;
		}
	}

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
			count = object.ln;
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
			object.spNum += count;
			SponsorUtils.update(object.sponsorList, UserInfo.getInstance().getUserInfo(), count);
			break;
		}
		return object;
	}

	public void removeItem(String uniqueKey) {
		for (int i = 0; i < dataList.size(); i++) {
			BaseFansWallInfo fansWallInfo = dataList.get(i);
			if (fansWallInfo.getUniqueKey().equals(uniqueKey)) {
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
				List<CommentInfo> list = object.commentInfos;
				int size = list.size();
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
	
	final void loadAnchorInfo() {
		WaitingProgressDialog.close();
		AnchorInfoRequest anchorInfoRequest = new AnchorInfoRequest(context, String.valueOf(roomInfo.anchor.id), new AnchorStatusCallback(this));
		anchorInfoRequest.request();
	}
	
	@Override
	public void onLoadFailed(int code) {
		isRequesting = false;
		if (1 == pageNo) {
			mDynamicListMultiStateView.setViewState(1);
			ViewHelper.hideView(context, networkStateText);
			switch (code) {
			case 404:
			case 401:
			case 403:
			case 500:
			case 501:
			case 502:
			case 503:
				ViewHelper.setVisible(errorDetailText, false);
				errorDetailText.setText(String.format(context.getResources().getString(R.string.error_code), code));
				break;
			default:
				ViewHelper.setVisible(errorDetailText, true);
				break;
			}
		} else {
			pageNo--;
			footerProgressBar.setVisibility(View.GONE);
			footerText.setText(getResources().getString(R.string.drop_down_list_footer_loading_failed_text));
			footerText.setTextColor(getResources().getColor(R.color.color_c6c6c6));
		}
	}
}
