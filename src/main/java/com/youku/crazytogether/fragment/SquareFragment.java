/*
 * Shows a pull-to-refresh list of fan-wall feed entries that is paged by the fid and pageNo fields
 * and reset to its first page when the logged-in user changes. Feed, role and comment requests all
 * go through LFHttpClient with the one shared feedCallback. EventBus events, delivered on the main
 * thread, are forwarded to the SquareAdapter or drive the comment input. A comment is sent in this
 * order: an event opens the input and stores the target, a role is fetched, the comment is posted,
 * and the reply is inserted locally. A sponsor tip popup is scheduled through the main-looper
 * handler and limited by a counter kept in SharedPreferences.
 */
package com.youku.crazytogether.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.adapter.SquareAdapter;
import com.youku.crazytogether.home.activity.HomeActivity;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowPopupWindow;
import com.youku.laifeng.common.widget.popupwindow.ArrowTiedFollowPopupWindow;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowTiedPopupWindow;
import com.youku.laifeng.fanswall.fansWallShow.event.CommentAddEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.FansWallEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.FansWallMarginEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.FansWallRefreshEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.SponsorEvent;
import com.youku.laifeng.fanswall.fansWallShow.javabean.BaseFansWallInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.CommentInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.CommentRemoveEvent;
import com.youku.laifeng.fanswall.fansWallShow.javabean.DynamicDetailCommentEventObj;
import com.youku.laifeng.fanswall.fansWallShow.util.ListScrollHelper;
import com.youku.laifeng.fanswall.fansWallShow.widget.FansWallSendLayout;
import com.youku.laifeng.fanswall.fansWallShow.widget.SponsorPromptPopupWindow;
import com.youku.laifeng.libcuteroom.cache.user.SquareUserInfo;
import com.youku.laifeng.libcuteroom.cache.user.UserInfoManager;
import com.youku.laifeng.libcuteroom.event.ChatMessageEvent;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.utils.DateUtils;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SquareFragment extends LazyFragment {

	Activity activity;
	View rootView;
	
	private final int codeFirst = 160;
	private final int codeSecond = 161;
	
	int pageNo = 1;
	/**
	 * Sent as the "fid" request parameter; "-1" together with pageNo 1 marks the first page, and
	 * both are restored together whenever the list restarts.
	 */
	String fid = "-1";															//页面序列控制变量
	PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	ViewSwitcher footerSwitcher;
	Button loadMoreButton;
	int loadCount = 0;
	boolean hasMore = true;
	/**
	 * Holds the unique key of every entry already accepted, so a later page cannot add the same
	 * entry twice; cleared whenever paging restarts.
	 */
	public Map<String, BaseFansWallInfo> fansWallInfos = new HashMap<String, BaseFansWallInfo>();
	SquareAdapter adapter;

	
	SquareUserInfo userInfo = null;
	
	boolean initialized = false;
	private boolean userVisible = false;
	private boolean tipShown = false;
	private boolean parentVisible = false;
	
	TextView myFeedView;
	
	private FrameLayout frameLayout;
	ViewFlipper viewFlipper;
	private Button retryButton;
	private SponsorPromptPopupWindow sponsorPopup;
	FansWallSendLayout sendLayout;
	private ListScrollHelper scrollHelper;
	/**
	 * Each delegate listener is given this fragment, so it can reach the package-private fields
	 * and methods below.
	 */
	private View.OnClickListener retryClickListener = new SquareRetryListener(this);			//刷新按钮监听
	private View.OnClickListener loadMoreClickListener = new SquareLoadMoreListener(this);		//加载更多监听
	private AbsListView.OnScrollListener scrollListener = new SquareScrollListener(this);
	com.handmark.pulltorefresh.library.l<ListView> refreshListener = new SquareRefreshListener(this);	//刷新监听
	
	/**
	 * Shared by the feed, role and comment requests.
	 */
	private HttpCallback<String> feedCallback = new SquareRequestCallback(this);
	
	@Override
	protected void onInvisible() {
		
	}

	/**
	 * Bound to the main looper, so its messages are handled on the UI thread.
	 */
	Handler handler = new SquareHandler(this, Looper.getMainLooper());
	

	//新建fragment
	public static Fragment newInstance(Bundle bundle) {
		SquareFragment squareFragment = new SquareFragment();
		squareFragment.setArguments(bundle);
		return squareFragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.lf_dynamic_fragment_layout, container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * Reschedules message 18 to arrive one second later when both the parent and this fragment are
	 * visible and the tip has not been shown yet, and cancels it otherwise. Removing the pending
	 * message first stops repeated visibility changes from queuing several copies. Nothing happens
	 * until initialized is true.
	 */
	public void onParentVisibilityChanged(boolean parentVisible) {
		this.parentVisible = parentVisible;
		//Initialisation check
		if(initialized){
			boolean visible = getUserVisibleHint();
			if(this.parentVisible && visible){
				if(!tipShown){
					handler.removeMessages(18);
					handler.sendEmptyMessageDelayed(18, 1000);
				}
			}else{
				handler.removeMessages(18);
			}			
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.userVisible = isVisibleToUser;
		if(initialized&&getActivity()!=null){
			if(userVisible){
				if(!tipShown){
					handler.removeMessages(18);
					handler.sendEmptyMessageDelayed(18, 1000);
				}
			}else{
				handler.removeMessages(18);
			}
		}
	}
	
	/**
	 * Wires the views in dependency order: the list is taken from the pull-to-refresh wrapper, the
	 * footer is added, and then the adapter is attached.
	 */
	private void initViews(View rootView) {
		
		this.rootView = rootView;

		frameLayout = (FrameLayout) rootView.findViewById(R.id.square_frame);		//加载框架
		viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewFlipper_id);
		viewFlipper.setDisplayedChild(0);
		retryButton = (Button) viewFlipper.findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(retryClickListener);
		
		pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshListView_id);				//Setup PullToRefreshListView的刷新
		pullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getInstance().formatNow(DateUtils.DEFAULT_PATTERN));
		pullToRefreshListView.setOnRefreshListener(refreshListener);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	    // Image loading is paused during both scroll and fling, and scroll callbacks are still
	    // forwarded to scrollListener.
	    pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, scrollListener));			//滑动时暂停图片加载
	    pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
		listView = pullToRefreshListView.getRefreshableView();
		
		View footerLayout = LayoutInflater.from(activity).inflate(R.layout.dynamic_listview_footer_layout, null);	//加载ListView的底部试图
		footerSwitcher = (ViewSwitcher) footerLayout.findViewById(R.id.viewSwitcher_id);
		loadMoreButton = (Button) footerSwitcher.findViewById(R.id.btnLoadMore_id);
		loadMoreButton.setOnClickListener(loadMoreClickListener);
		footerSwitcher.setDisplayedChild(0);
		// Adding the footer before setAdapter matters because older platform versions reject
		// footers added after an adapter is set.
		listView.addFooterView(footerLayout);
		
		myFeedView = (TextView) rootView.findViewById(R.id.square_my_feed_view);
		myFeedView.setOnClickListener(new GiftsHandler(this));
    	// The "my feed" entry is shown only to a user of type 2 whose feedStatus is 1; every other
    	// case keeps the layout's default visibility.
    	userInfo = UserInfoManager.getInstance(getActivity()).getUserInfo();
    	if(userInfo !=null){
    		if(userInfo.type==2){
    			if(userInfo.feedStatus==1){
    				myFeedView.setVisibility(View.VISIBLE);
    			}
    		}
    	}
		
		adapter = new SquareAdapter(activity, listView, this.frameLayout);
		// Users of any type other than 2, and a missing user, are passed to the adapter as -1.
		if (userInfo != null && userInfo.type == 2) {
			adapter.setUserId(userInfo.id);
		} else {
			adapter.setUserId(-1L);
		}
		listView.setAdapter(adapter);
		
		sponsorPopup = new SponsorPromptPopupWindow(getActivity());
		
		sendLayout = (FansWallSendLayout) rootView.findViewById(R.id.input_comment_layout);
		sendLayout.setBackEnable(true);
		sendLayout.setBackCloseSoftInputLinstener(new SquareInputCloseListener(this));		//返回关闭软引擎监听
		sendLayout.setSendCommentListener(new SquareSendCommentListener(this));
	}
	
	@Override
	protected void lazyLoad() {
		loadFeeds();
	}

	/**
	 * Undoes one page advance after a failed load. Going below page 1 resets paging completely.
	 * For example, pageNo 1 becomes 0, which restores fid "-1" and pageNo 1 and clears the
	 * duplicate map.
	 */
	final void rollbackPage() {
		pageNo--;
        if (pageNo <= 0) {
        	fid = "-1";
        	pageNo = 1;
        	fansWallInfos.clear();
        }
	}
	
	boolean loading = false;
	/**
	 * Requests the page described by the current fid and pageNo. The result arrives through
	 * feedCallback.
	 */
	final void loadFeeds() {
		
		loading = true;
		LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
		params.put("fid", fid).put("pageNo", pageNo);
		LFHttpClient.getInstance().getAsync(getActivity(), UrlConfig.getInstance().squareFeedUrl, params.build(), feedCallback);
	}
	
	DynamicDetailCommentEventObj commentEvent;									
	String content;
	private int role;
	/**
	 * Shows a blocking progress dialog before asking for the user's role toward the given anchor.
	 * onCommentSent or onFetchFailed closes the dialog.
	 */
	private void fetchRole(String anchorId) {
		WaitingProgressDialog.show(activity, "", true, true);
		LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
		params.put("aid", anchorId);
		LFHttpClient.getInstance().getAsync(getActivity(), UrlConfig.getInstance().fansRoleUrl, params.build(), feedCallback);
	}
	
	/**
	 * Handles a successful comment post. It restores the 10dp margin and bottom bar that the input
	 * had changed, then builds the new comment locally from the response id, the current user, the
	 * stored commentEvent target, the fetched role and the current time. Requires commentEvent to
	 * have been set by the DynamicDetailCommentEventObj handler. If message.obj is not valid JSON,
	 * jObject stays null and no comment is added.
	 */
	public void onCommentSent(Message message) {
		MobclickAgent.onEvent(activity, "dynamicsquare_resp_success");
		WaitingProgressDialog.close();
		if (myFeedView.getVisibility() == View.VISIBLE) {
			RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) myFeedView.getLayoutParams();
			params.bottomMargin = DensityUtil.dpToPx(10.0F);
			myFeedView.setLayoutParams(params);
		}
		sendLayout.reset();
		((HomeActivity)activity).showBottomBar();
		String json = (String) message.obj;
		JSONObject jObject = null;
		try {
			jObject = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(jObject != null) {
			JSONObject response = jObject.optJSONObject("response");
			JSONObject data = response.optJSONObject("data");
			String key =  commentEvent.key;
			CommentInfo commentInfo = new CommentInfo();
			commentInfo.ID = data.optLong("id");
			commentInfo.nn = UserInfo.getInstance().getUserInfo().getNickName();
			commentInfo.uID = UserInfo.getInstance().getUserInfo().getId();
			commentInfo.furl = UserInfo.getInstance().getUserInfo().getFaceUrl();
			commentInfo.tuid = commentEvent.toUserId;
			commentInfo.tnn = commentEvent.toUserName;
			commentInfo.role = role;
			commentInfo.tt = System.currentTimeMillis();
			commentInfo.setContent(content);
			if (adapter != null) {
				// The event is keyed by the entry the reply belongs to.
				adapter.onCommentAddEvent(new CommentAddEvent(key, commentInfo, true));
			}
		}
	}
	
	final void onSendFailed() {
		WaitingProgressDialog.close();
	}
	
	/**
	 * Unlike the comment reply, this message carries an already parsed JSONObject. A missing
	 * "role" yields 0. Role is stored before posting so that onCommentSent can attach it to the
	 * new comment.
	 */
	private void onRoleFetched(Message message){
		JSONObject jObject = (JSONObject) message.obj;
		role = jObject.optInt("role");
		postComment(content);
	}
	
	final void onFetchFailed() {
		WaitingProgressDialog.close();
	}
	
	/**
	 * Looks at the second visible child of the list. The popup opens only when that row has a
	 * right_layout_id child, the fragment is visible, and HomeActivity is on tab 1. Because
	 * canShowTip comes last in the && chain, the stored counter is raised only when every other
	 * condition has already passed.
	 */
	final void showCommentTip(){
		View view = listView.getChildAt(1);
		if (view != null) {
			final LinearLayout rightLayout = (LinearLayout) view.findViewById(R.id.right_layout_id);
			final boolean userVisible = this.getUserVisibleHint();
			if(getActivity()!=null && rightLayout!=null  && userVisible
					&& ((HomeActivity) this.getActivity()).getCurrentTab() == 1 && canShowTip()){
				showTipPopup(rightLayout);
			}
		}
		
	}

	private void showTipPopup(View targetView) {
		ArrowTiedFollowPopupWindow mPopupWindow = new ArrowTiedFollowPopupWindow(getActivity());
		mPopupWindow.setBackgroundStyle(R.color.color_B2414141, 5.0F, 10, 12);//背景色，圆角，边框阴影，最大宽度(dp)
		mPopupWindow.setArrowStyle(R.color.color_B2414141, 0.88F, ArrowPopupWindow.ArrowSize.SMALL);
		mPopupWindow.setText("喜欢ta，就为ta赞助吧！不但能拉近关\n系，还能收到答谢哦！", R.color.white, 15);
		mPopupWindow.setTiedView(targetView, ArrowTiedPopupWindow.TiedDirection.TOP);
		mPopupWindow.setOffset(0, 10);
		mPopupWindow.setContentPadding(80, 0, 80, 0);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		
		mPopupWindow.display();
		// tipShown stays false if the popup failed to display, so later visibility changes
		// schedule the tip again.
		tipShown = mPopupWindow.isDisplayed();
	}
	
	//避免数据重复和数据冲突
	private boolean isDuplicate(BaseFansWallInfo info) {
		String key = info.getUniqueKey();
		if (fansWallInfos.containsKey(key)) {
			return true;
		}
		fansWallInfos.put(key, info);
		return false;
	}

	/**
	 * Creates the scroll helper lazily on first use and reuses it afterwards; does nothing before
	 * the list view exists.
	 */
	public void refreshScroll() {

		if (listView != null) {
			if (scrollHelper == null) {
				scrollHelper = new ListScrollHelper(listView);
			}
			scrollHelper.refresh();
		}
	}
	
	/**
	 * The EventBus handlers below check adapter for null because onDestroy clears it.
	 */
	public void onEventMainThread(SponsorEvent event) {
		Logger.debug(TAG, "SponsorSucceed");
		if (adapter != null) {
			adapter.onSponsorEvent(event);
		}
	}
	
	public void onEventMainThread(CommentRemoveEvent event) {
		if (adapter != null)
			adapter.onCommentRemoveEvent(event);
	}
	
	public void onEventMainThread(CommentAddEvent event) {
		if (adapter != null)
			adapter.onCommentAddEvent(event);
	}
	
	public void onEventMainThread(FansWallEvent event) {
		if (adapter != null)
			adapter.onFansWallEvent(event);
	}

	
	public void onEventMainThread(FansWallRefreshEvent event) {
		if (adapter != null)
			adapter.onFansWallRefreshEvent(event);
	}
	
	/**
	 * 用户状态变化时更新“我的动态”入口并重新加载列表
	 */
	public void onEventMainThread(ChatMessageEvent event) {
		if(StringUtils.isEmpty(event.getUserId())){
			userInfo = null;
	    	myFeedView.setVisibility(View.GONE);
			adapter.setUserId(-1L);
		}else if(event.getUserId().equals("-1") || event.getUserId().equals("0")){
			userInfo = null;
	    	myFeedView.setVisibility(View.GONE);
			adapter.setUserId(-1L);
		}else{
			userInfo = UserInfoManager.getInstance(getActivity()).getUserInfo();
	    	if(userInfo !=null){
	    		if(userInfo.type==2){
	    			if(userInfo.feedStatus==1){
		    			myFeedView.setVisibility(View.VISIBLE);
			    		adapter.setUserId(userInfo.id);
	    			}else{
	    		    	myFeedView.setVisibility(View.GONE);
	    				adapter.setUserId(userInfo.id);
	    			}
	    		}else{
	    	    	userInfo = null;
			    	myFeedView.setVisibility(View.GONE);
					adapter.setUserId(-1L);
	    		}
	    	}else{
		    	userInfo = null;
		    	myFeedView.setVisibility(View.GONE);
				adapter.setUserId(-1L);
			}
		}
		
    	// Clearing the duplicate map together with resetting paging lets the reloaded first page
    	// be accepted again.
    	fid = "-1";
    	pageNo = 1;
    	fansWallInfos.clear();
    	loadFeeds();
	}
	
	@Override    
	public void onDestroyView() {  
	    super.onDestroyView(); 
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		adapter = null;
		// Unregisters to balance the registration in onCreate.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Replaces the default handlers of the HTML links with SquareLinkSpan. clearSpans drops every
	 * span parsed from the HTML, and each link range is then reapplied with the new span at the
	 * same start and end, still read from the original Spannable.
	 */
	final void setupNetworkTip() {
		TextView textView = (TextView) rootView.findViewById(R.id.lf_tv_networkstate_userdo);
		String text = "你可以检查网络连接情况或者尝试刷新，如仍然无法解决，可以加入客服群<a href=\"qq\" style=\"color:#0badb1; text-decoration:none;\">123456789</a> 询问";
		textView.setText(Html.fromHtml(text));
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence testText = textView.getText();
		if (testText instanceof Spannable) {
			int end = testText.length();
			Spannable spannable = (Spannable) textView.getText();
			URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder ssb = new SpannableStringBuilder(testText);
			ssb.clearSpans();
			for (URLSpan span : urlSpans) {
				ssb.setSpan(new SquareLinkSpan(this, span.getURL()), spannable.getSpanStart(span), spannable.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			textView.setText(ssb);
		}
	}
	/**
	 * Persists how many times the sponsor tip has been allowed, in private preferences under the
	 * key "time".
	 */
	private void saveTipTimes(int time){
		SharedPreferences sp = getActivity().getSharedPreferences("SHOW_SPONSOR_PROMPT_WIN", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("time", time);
		editor.apply();
	}
	
	private int getTipTimes(){
		SharedPreferences sp = getActivity().getSharedPreferences("SHOW_SPONSOR_PROMPT_WIN", Context.MODE_PRIVATE);
		return sp.getInt("time", 0);
	}
	
	/**
	 * Allows the tip at most twice across app runs and counts an attempt when it is granted. For
	 * example, a stored 0 returns true and saves 1, a stored 1 returns true and saves 2, and a
	 * stored 2 returns false from then on.
	 */
	private boolean canShowTip(){
		boolean result = false;
		int time = getTipTimes();
		if(time<2){
			result = true;
			saveTipTimes(time+1);
		}else{
			result = false;
		}
		return result;
	}
	
	/**
	 * Targets the anchor, the bid and the type stored in commentEvent, so that field must be set
	 * before this call.
	 */
	private void postComment(String content) {
		LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
		params.put("aid", commentEvent.anchorId).
		put("bid", commentEvent.bid).
		put("type", commentEvent.type).
		put("content", content);
		LFHttpClient.getInstance().postAsync(getActivity(), UrlConfig.getInstance().commentUrl, params.build(), feedCallback);
	}
	
	/**
	 * Only commentType 1 opens the input. It stores the event for the later post, hides the bottom
	 * bar, and raises the "my feed" entry to 50dp so the input does not cover it. A non-empty
	 * target name is shown as a reply prefix.
	 */
	public void onEventMainThread(DynamicDetailCommentEventObj event) {
		int commentType = event.commentType;
		if(commentType == 1) {
			commentEvent = event;
			String to = commentEvent.toUserName;
			((HomeActivity)activity).hideBottomBar();
			if (myFeedView.getVisibility() == View.VISIBLE) {
				RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) myFeedView.getLayoutParams();
				params.bottomMargin = DensityUtil.dpToPx(50.0F);
				myFeedView.setLayoutParams(params);
			}
			if(!TextUtils.isEmpty(to)){
				sendLayout.showInput(getString(R.string.fans_wall_replay) + to);
			}else{
				sendLayout.showInput(null);
			}
		}
	}
	
	/**
	 * Applies an externally supplied bottom margin, but only while the "my feed" entry is visible.
	 */
	public void onEventMainThread(FansWallMarginEvent event) {
		if (myFeedView.getVisibility() == View.VISIBLE) {
			RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) myFeedView.getLayoutParams();
			params.bottomMargin = event.bottomMargin;
			myFeedView.setLayoutParams(params);
		}
	}
}
