/*
 * Shows a discovery list of rows built from a DiscoveryBean: promotion ads, a weekly gift chart,
 * task and achievement chapters, and a daily check-in row. They sit inside a ViewFlipper whose
 * child 0 is shown while a request is pending, child 1 holds the list and child 2 the error view.
 * The first load runs once the fragment is both visible and has a view, from setUserVisibleHint or
 * onResume, gated by the initialized flag. It goes through requestSignInInfo with the shared
 * requestCallback. The list and error views are inflated lazily from ViewStubs, and EventBus
 * events update rows in place or trigger a reload.
 */
package com.youku.crazytogether.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.youku.crazytogether.R;
import com.youku.crazytogether.adapter.DiscoveryListAdapter;
import com.youku.crazytogether.event.CheckInEvent;
import com.youku.crazytogether.event.ConnectionStateEvent;
import com.youku.crazytogether.data.BaseRecoveryBean;
import com.youku.crazytogether.data.Chapter;
import com.youku.crazytogether.data.DiscoveryBean;
import com.youku.crazytogether.data.PromotionAdBean;
import com.youku.crazytogether.data.PromotionAds;
import com.youku.crazytogether.data.RegistrationBean;
import com.youku.crazytogether.data.TaskAchBean;
import com.youku.crazytogether.data.WeekGiftCharts;
import com.youku.crazytogether.data.WeekGiftChartsBean;
import com.youku.crazytogether.livehouse.module.control.widget.LiveControlDialog;
import com.youku.laifeng.libcuteroom.core.user.UserInfoManager;
import com.youku.laifeng.libcuteroom.event.ChatMessageEvent;
import com.youku.laifeng.libcuteroom.event.MissionUpdateEvent;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.laifeng.libcuteroom.model.data.MissionConfig.BeanAchievement;
import com.youku.laifeng.libcuteroom.model.data.MissionConfig.BeanMission;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.liblivehouse.utils.DateUtils;
import com.youku.crazytogether.app.modules.lobby.event.AchievementEvent;
import com.youku.laifeng.messagedemon.event.ArticleEvent;
import com.youku.laifeng.sword.utils.StringUtils;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * Inflated from its ViewStub on the first showError and null until then.
	 */
	private View failedView;
	/**
	 * Inflated on the first bindData; until then refreshListView, dataList and listAdapter are
	 * also null.
	 */
	private View contentView;
	private View rootView;
	/**
	 * bindData shows child 1 and showError child 2; retry and reload events switch back to child 0
	 * before requesting again.
	 */
	private ViewFlipper viewFlipper;
	private LayoutInflater inflater;
	private ImageView livingView;
	PullToRefreshListView refreshListView;//下拉刷新ListView
	Activity activity;
	/**
	 * Created in onActivityCreated; carries the delayed scroll-to-top runnable and is emptied in
	 * onDestroy.
	 */
	DiscoveryHandler handler;
	/**
	 * Cleared and refilled on each bindData; the event handlers search it for the first
	 * TaskAchBean or RegistrationBean.
	 */
	private List<BaseRecoveryBean> dataList;//数据列表
	private DiscoveryListAdapter listAdapter;//精彩发现ListViewItem 适配器
	/**
	 * Set once onCreateView has built the header; loadDataIfNeeded clears it, so the automatic
	 * load runs once per view creation.
	 */
	private boolean initialized;//初始化结束标志
	/**
	 * A single callback receives the responses of both requestSignInInfo and requestDiscovery.
	 */
	private HttpCallback<String> requestCallback = new SignInRequestCallback(this);
	

	public static DiscoveryFragment newInstance(int position) {
		DiscoveryFragment fragment = new DiscoveryFragment();

		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (getView() != null) {
			// The root view goes GONE while the menu is marked invisible and comes back when it is
			// marked visible again.
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		handler = new DiscoveryHandler(this);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout root's layout_ attributes are not resolved
		// against container.
		rootView = inflater.inflate(R.layout.layout_fragment_discovery, null);
		viewFlipper = (ViewFlipper) rootView
				.findViewById(R.id.viewflipper_broadcase_wait);
		this.inflater = inflater;
		initHeader();//初始化顶部menu
		// Set only after the header is built, so loadDataIfNeeded cannot start a request before
		// the view is ready.
		initialized = true;
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// The hint can arrive before onCreateView; with no view yet, the load is left to
			// onResume.
			if (getView() != null) {//首次初始化加载数据
				loadDataIfNeeded();
			}
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		Logger.log("DiscoveryFragment", "onViewStateRestored");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Covers a hint that arrived while the view did not exist yet.
		if (getUserVisibleHint()) {
			loadDataIfNeeded();
		}
	}

	/**
	 * 初始化顶端菜单栏
	 */
	private void initHeader() {
		ImageView logoView = (ImageView) rootView.findViewById(R.id.home_logo);
		livingView = (ImageView) rootView.findViewById(R.id.home_living);
		logoView.setVisibility(View.VISIBLE);
		livingView.setVisibility(View.VISIBLE);
		TextView titleView = (TextView) rootView.findViewById(R.id.title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getResources().getString(R.string.home_tab_discovery));
		livingView.setOnClickListener(new DiscoveryLivingClickListener(this));
	}

	public void showNetworkDialog() {

		if (!NetWorkUtil.isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.notice_network_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		LiveControlDialog setupDialog = new LiveControlDialog(getActivity());
		setupDialog.show();
	}
	
	
	/**
	 * 加载数据
	 */
	private void loadDataIfNeeded() {
		// Test and clear: the first call sends the request, and later calls do nothing until
		// onCreateView sets the flag again.
		if (initialized) {
			initialized = false;
			requestSignInInfo();
		}
	}
	
	/**
	 * 初始化 精彩发现 ListView
	 */
	private void initListView() {		
		refreshListView = (PullToRefreshListView) contentView.findViewById(R.id.dynamic_attentation_lv);
		refreshListView.setMode(Mode.PULL_FROM_START);
		refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getInstance().formatTime(DateUtils.KEY_LAST_REFRESH));
		refreshListView.setOnRefreshListener(new DiscoveryRefreshListener(this));
		// Both true flags pause ImageLoader during scroll and during fling.
		refreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		refreshListView.setPullToRefreshOverScrollEnabled(false);
		dataList = new ArrayList<BaseRecoveryBean>();
		// The adapter is given the same dataList instance, so the changes bindData makes show up
		// after notifyDataSetChanged.
		listAdapter = new DiscoveryListAdapter(activity, dataList, refreshListView.getRefreshableView());
		refreshListView.setAdapter(listAdapter);
	}
	
	/**
	 * 绑定精彩发现数据到适配器上
	 */
	private void bindData(DiscoveryBean result) {
		// The first result inflates the list stub and sets up the list once; later results reuse
		// it.
		if (contentView == null) {
			ViewStub stub = (ViewStub) rootView
					.findViewById(R.id.listview_viewStub);
			contentView = stub.inflate();
			initListView();
		}
		// Rows are rebuilt in a fixed order: ads, gift chart, task and achievement row, then the
		// check-in row, which is always added last.
		dataList.clear();
		//推广广告数据
		List<PromotionAds> ads = result.ads;
		if(ads!=null&&ads.size()>0){
			PromotionAdBean adBean = new PromotionAdBean(ads);
			dataList.add(adBean);

		}
		//本周星榜数据
		List<WeekGiftCharts> gStar = result.gStar;	
		if(gStar!=null&&gStar.size()>0){
			// Drops chart entries with an empty gift name from result.gStar itself. With three
			// entries and one blank name, the chart row holds two; if all are blank, no chart row
			// is added.
			Iterator<WeekGiftCharts> iterator = gStar.iterator();
			while(iterator.hasNext()){
				WeekGiftCharts item = iterator.next();
				if(TextUtils.isEmpty(item.getGiftName()))
					iterator.remove();
			}
			if(gStar.size()>0){
				WeekGiftChartsBean giftBean = new WeekGiftChartsBean(gStar);
				dataList.add(giftBean);
			}
		}
		//任务成就数据
		if(UserInfoManager.getInstance(activity).isLoggedIn()){
			List<Chapter> secs = result.secs;
			if(secs!=null &&secs.size()>0){
				TaskAchBean bean = new TaskAchBean(secs);
				dataList.add(bean);
			}else{
				addTaskAchievement(result);
			}
		}else{
			addTaskAchievement(result);
		}
		
		//每日签到数据
		boolean checkedIn = result.checkedIn;
		RegistrationBean registrationBean = new RegistrationBean(checkedIn);
		dataList.add(registrationBean);
		
		// Ends any pull animation, then saves the refresh time and shows it as the last-updated
		// label.
		refreshListView.onRefreshComplete();
		DateUtils.getInstance().saveTime(DateUtils.KEY_LAST_REFRESH);
		refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getInstance().formatTime(DateUtils.KEY_LAST_REFRESH));
		
		listAdapter.notifyDataSetChanged();
		
		// Switches to the list child.
		if (viewFlipper.getDisplayedChild() != 1)
			viewFlipper.setDisplayedChild(1);
	}
	
	/**
	 * 加载默认章节成就数据
	 */
	private void addTaskAchievement(DiscoveryBean result){
		// Builds a one-chapter TaskAchBean for defaultSec with no achievements finished. No task
		// row is added when the mission is missing or has no achievements.
		int defaultSec = result.defaultSec;
		BeanMission mission = MissionConfig.getInstance().getMission(defaultSec);
		if(mission!=null){
				TaskAchBean bean = new TaskAchBean();
				bean.defaultSec = defaultSec;
				List<BeanAchievement> achs = mission.getAchs();
				if(achs!=null&&achs.size()>0){
					Chapter chapter = new Chapter();
					chapter.finished = false;
					chapter.sid = defaultSec;
					chapter.fnum = 0;
					chapter.addAchievements(achs);
					bean.addChapter(chapter);
					dataList.add(bean);
				}
		}
	}
	
	
	private void showError(int errorType) {

		// Stops a running pull-to-refresh spinner so it does not keep spinning behind the error
		// view.
		if (refreshListView != null && refreshListView.isRefreshing())
			refreshListView.onRefreshComplete();

		// The first error inflates the stub, sets up the hint text and wires the retry button to
		// onClick; later errors reuse it.
		if (failedView == null) {
			ViewStub stub = (ViewStub) rootView
					.findViewById(R.id.failed_viewStub);
			failedView = stub.inflate();
			setupErrorHint();
			Button retryButton = (Button) failedView
					.findViewById(R.id.btn_retry);
			retryButton.setOnClickListener(this);
		}
		TextView tvErrorDetail = (TextView) failedView
				.findViewById(R.id.lf_btn_networkstate_error_detail);
		if (tvErrorDetail != null) {
			tvErrorDetail.setVisibility(View.GONE);
			// Only these HTTP-like codes reveal the detail line: 503 shows "错误503", while 504 or 0
			// leave it hidden.
			if (errorType == 404 || errorType == 401 || errorType == 403
					|| errorType == 500 || errorType == 501 || errorType == 502
					|| errorType == 503) {
				tvErrorDetail.setVisibility(View.VISIBLE);
				tvErrorDetail.setText("错误" + errorType);
			}
		}

		if (viewFlipper.getDisplayedChild() != 2)
			viewFlipper.setDisplayedChild(2);
	}

	public void scrollToTop(){
		// 滚到顶部
		if(refreshListView!=null){
			ListView listView = refreshListView.getRefreshableView();
			// Scrolls by the largest negative distance over 300 ms to reach the top whatever the
			// list height; ScrollToTopRunnable is posted for when that same 300 ms has passed.
			listView.smoothScrollBy(-Integer.MAX_VALUE, 300);
			handler.postDelayed(new ScrollToTopRunnable(this), 300);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_retry:
			// Retry switches back to child 0 and sends the sign-in request again.
			if (viewFlipper.getDisplayedChild() != 0)
				viewFlipper.setDisplayedChild(0);
			requestSignInInfo();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Expects a JSON body with response.code and response.data. Only code SUCCESS writes to the
	 * "sign_in_info" preferences. Open true stores an empty string under "sign_in_info_data";
	 * otherwise the infos array's JSON text is stored there. Other codes, empty data or unparsable
	 * JSON leave the preferences unchanged, and a JSONException is only printed.
	 */
	private void handleSignInResponse(Message msg){
		String data = (String) msg.obj;
		if(StringUtils.isNotEmpty(data)){
			try {
				JSONObject number = new JSONObject(data);
				JSONObject response = number.optJSONObject("response");
				if (null != response && response.optString("code").equals("SUCCESS")) {
					JSONObject jsondata = response.optJSONObject("data");
					boolean open = jsondata.optBoolean("open");
					if (open) {// 清除签到信息
						SharedPreferences sp = activity.getSharedPreferences("sign_in_info",Context.MODE_PRIVATE);
						Editor editor = sp.edit();
						editor.putString("sign_in_info_data", "");
						editor.apply();
					} else {// 存储签到信息
						JSONArray infos = jsondata.optJSONArray("infos");
						SharedPreferences sp = activity.getSharedPreferences("sign_in_info",Context.MODE_PRIVATE);
						Editor editor = sp.edit();
						editor.putString("sign_in_info_data", infos.toString());// 签到信息
						editor.apply();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
	}

	
	//请求精彩发现数据
	final void requestDiscovery() {
		// Posts to discoveryUrl with no parameters.
		LFHttpClient.getInstance().postAsync(getActivity(), UrlConfig.getInstance().discoveryUrl, null, requestCallback);
	}
	
	//请求签到信息
	final void requestSignInInfo() {
		LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
		// The only parameter, "sign", comes from MissionConfig's sign key.
		params.put("sign", MissionConfig.getInstance().getSignKey());
		LFHttpClient.getInstance().postAsync(getActivity(), UrlConfig.getInstance().signInUrl, params.build(), requestCallback);
	}
		
	
	/* ************************************************************EventBus 事件处理 *************************************************************** */
	/**
	 * 网络状态变化事件处理
	 */
	public void onEventMainThread(ConnectionStateEvent event) {
		// Pauses or resumes the adapter as connectivity changes; before the first bind there is no
		// adapter, so nothing happens.
		if(event.isConnected()){	
			if(listAdapter!=null)
				listAdapter.resume();
		}else{
			if(listAdapter!=null)
				listAdapter.pause();
		}
	}
	
	/**
	 * 切换到加载状态并重新请求数据
	 */
	public void onEventMainThread(ChatMessageEvent event) {		
		// Chat and mission update events both show child 0 and reload through the sign-in request.
		if(viewFlipper.getDisplayedChild()!=0){
			viewFlipper.setDisplayedChild(0);
		}
		requestSignInInfo();
	}
	
	/**
	 * 切换到加载状态并重新请求数据
	 */
	public void onEventMainThread(MissionUpdateEvent event) {
		if(viewFlipper.getDisplayedChild()!=0){
			viewFlipper.setDisplayedChild(0);
		}
		requestSignInInfo();
	}
	
	/**
	 * 篇章事件处理
	 */
	public void onEventMainThread(ArticleEvent event) {
		Logger.log("DiscoveryFragment","篇章事件:篇章ID"+event.getArticleId());
		int articleId = event.getArticleId();
		// Adds the chapter for articleId to the first TaskAchBean whose mission config has
		// achievements, then returns, so one event adds at most one chapter.
		for(int i=0;i<dataList.size();i++){
			BaseRecoveryBean bean = dataList.get(i);
			if(bean instanceof TaskAchBean){
				TaskAchBean chapters = (TaskAchBean) bean;
				BeanMission mission = MissionConfig.getInstance().getMission(articleId);
				if(mission!=null){
					List<BeanAchievement> achs = mission.getAchs();
					if(achs!=null&&achs.size()>0){
						Chapter chapter = new Chapter();
						chapter.finished = false;
						chapter.sid = articleId;
						chapter.fnum = 0;
						chapter.name = mission.getName();
						chapter.addAchievements(achs);
						chapters.addChapter(chapter);
						listAdapter.addChapter(chapter,chapters.waitReceivedNum);
						return;
					}
				}
			}
		}
	}
	
	/**
	 * 成就事件处理
	 */
	public void onEventMainThread(AchievementEvent event) {
		// Status 2 refreshes the pending-reward display; status 3 removes the achievement from the
		// pending list and checks whether its chapter is finished. Any other status only updates
		// the achievement row.
		Logger.log("DiscoveryFragment", "成就事件:成就ID" + event.getAchId() + "成就状态"+ event.getStatus());
		int achId = event.getAchId();
		int event_status = event.getStatus();
		// dataList is null until the first bindData.
		if (dataList == null)
			return;
		for (int i = 0; i < dataList.size(); i++) {
			BaseRecoveryBean bean = dataList.get(i);
			if (bean instanceof TaskAchBean) {
				TaskAchBean taskAchBean = (TaskAchBean) bean;
				int chapterId = taskAchBean.updateAchInChapter(achId, event_status);								
				listAdapter.updateAchievement(chapterId, achId,event_status);//更新ListView 成就信息
				if(event_status == 2){
					listAdapter.updateWaitReceived(taskAchBean.waitReceivedNum, taskAchBean.alreadyCompletedWaitAchs);//更新待领取成就信息
				}else if (event_status == 3) {
					boolean isFinished = taskAchBean.checkChapterStatus(chapterId);//检查章节是否完成
					refreshWaitReceived(achId);//移除待领取成就列表
					if (isFinished) {//是否全部完成
						// With the chapter done but other chapters open, the adapter updates that
						// chapter only if a chapter with its sid is still in the list; with every
						// chapter done it shows the all-finished state.
						if (!taskAchBean.allChapterIsFinished()) {
							List<Chapter> chapters = taskAchBean.chapters;
							for (int j = 0; j < chapters.size(); j++) {
								Chapter chapter = chapters.get(j);
								if (chapter.getSid() == chapterId) {
									listAdapter.updateChapter(chapterId,taskAchBean.waitReceivedNum);
									break;
								}
							}
						} else {
							listAdapter.showAllFinished();// 显示全部成就完成
						}
					}
				}
				// Only the first TaskAchBean in the list is processed.
				break;
			}
		}
	}
	
	/**
	 * 在 alreadyCompletedWaitAchs 和 waitReceivedNum 中移除 achId，相当于把成就从待领取成就中移除
	 */
	
	private void refreshWaitReceived(int achId) {
		// Acts on the first TaskAchBean only, and updates the adapter only when
		// reduceWaitReceivedAch reports that it removed the achievement.
		for (int i = 0; i < dataList.size(); i++) {
			BaseRecoveryBean bean = dataList.get(i);
			if (bean instanceof TaskAchBean) {
				TaskAchBean taskAchBean = (TaskAchBean) bean;
				boolean isSuccess = taskAchBean.reduceWaitReceivedAch(achId);
				if(isSuccess){//移除待领取成功
					listAdapter.updateWaitReceived(taskAchBean.waitReceivedNum, taskAchBean.alreadyCompletedWaitAchs);
				}
				break;
			}
		}
	}
	
	/**
	 * 每日签到事件触发处理
	 */
	public void onEventMainThread(CheckInEvent event) {
		// Marks the first RegistrationBean as checked in; bindData adds exactly one per list.
		for (int i = 0; i < dataList.size(); i++) {
			BaseRecoveryBean bean = dataList.get(i);
			if (bean instanceof RegistrationBean) {
				RegistrationBean registrationBean = (RegistrationBean) bean;
				registrationBean.checkedIn = true;
				listAdapter.notifyRegistrationChanged();
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any pending scroll-to-top runnable so it does not run after the fragment is
		// destroyed, then stops event delivery.
		handler.removeCallbacksAndMessages(null);
		inflater = null;
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * 设置请求失败时候的提示信息
	 */
	private void setupErrorHint(){		        
        TextView tv = (TextView) rootView.findViewById(R.id.lf_tv_networkstate_userdo);  
        tv.setText(Html.fromHtml("你可以检查网络连接情况或者尝试刷新，如仍然无法解决，可以加入客服群<a href=\"qq\" " +
                "style=\"color:#0badb1; text-decoration:none;\">123456789</a> 询问"));  
        tv.setMovementMethod(LinkMovementMethod.getInstance());              
        // After Html.fromHtml, each URLSpan in the text is replaced by a UrlSpanClickListener over
        // the same range, so a tap on a link is handled by that listener and not by the default
        // URL handling.
        CharSequence text = tv.getText();  
        if (text instanceof Spannable) {  
            int end = text.length();  
            Spannable sp = (Spannable) tv.getText();  
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);   
            SpannableStringBuilder style = new SpannableStringBuilder(text);                
            // The copy keeps all spans from the text; clearSpans removes them so only the new
            // click spans remain.
            style.clearSpans();  
            for (URLSpan url : urls) {  
            	UrlSpanClickListener mSpan = new UrlSpanClickListener(DiscoveryFragment.this, url.getURL());  
                // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the end of the range part of the
                // span, while text inserted at its start is not.
                style.setSpan(mSpan, sp.getSpanStart(url),sp.getSpanEnd(url),  
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
            }  
            tv.setText(style);  
        }
	}	
}
