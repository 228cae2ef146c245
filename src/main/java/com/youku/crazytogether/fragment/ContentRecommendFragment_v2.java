/*
 * Shows the lobby's recommended list. It fetches a JSON feed asynchronously and hands the outcome
 * to the main thread through a weak-reference Handler. Depending on the result it fills a
 * pull-to-refresh list or shows a retry page, switching the ViewFlipper among child 0 (waiting), 1
 * (list) and 2 (failure). Parsing rebuilds three shared collections: mLists feeds the adapter, and
 * dictionary sections fill mHomeInfoMap and mDictHomeInfos so later sections can reuse those
 * objects. After each fetch a first-install guide overlay is shown or hidden from persisted flags,
 * and EventBus events can hide it, flip its page or open a room.
 */
package com.youku.crazytogether.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.R;
import com.youku.crazytogether.lobby.components.search.activity.SearchActivity;
import com.youku.crazytogether.adapter.LiveBroadcastAdapter;
import com.youku.crazytogether.app.modules.lobby.model.BaseHomePage;
import com.youku.crazytogether.app.modules.lobby.model.HomePageData;
import com.youku.laifeng.baseutil.widget.AutoScrollHandler;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.event.NewInstallCustomerEnterLiveRoomEvent;
import com.youku.laifeng.liblivehouse.event.NewInstallCustomerEvent;
import com.youku.laifeng.liblivehouse.event.NewInstallCustomerShowViewEvent;
import com.youku.laifeng.baseutil.utils.AnimationController;
import com.youku.crazytogether.app.components.utils.NewInstallCustomerUtil;
import com.youku.laifeng.baselib.support.storagedata.PushRefreshRecode;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.crazytogether.app.modules.lobby.model.HomeInfo;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick handles both the retry button of the failure page
 * and the buttons of the guide overlay.
 */
public class ContentRecommendFragment_v2  extends Fragment implements View.OnClickListener{
	private static final String TAG = ContentRecommendFragment_v2.class.getName();
	private View mView;
	private PullToRefreshListView mListView;
	private ViewFlipper mViewFilpper;
	private Activity mParentActivity;
	 
	private LiveBroadcastAdapter mBroadAdapter;
	 
	private List<BaseHomePage> mLists;

	/**
	 * Stays null until the failure stub is first inflated; the null check in showFailedUI keeps
	 * the stub from being inflated a second time.
	 */
	private View mFaildedViews;
	private ViewStub mListviewVs;
	private ViewStub mFailedVs;

	/**
	 * Values of Message.what sent from the request listener to WeakHandler.
	 */
	private static final int GET_DATA_SUCCESS = 1;
	private static final int GET_DATA_FAILED = 2;
	/**
	 * Set to null in clearData; the request callbacks check for null, so responses that arrive
	 * after onDestroy are dropped.
	 */
	private WeakHandler mWeakHandler;
	private AutoScrollHandler mAutoScrollHandler;
	/**
	 * Maps id to HomeInfo for the dictionary sections of the latest response; it is cleared and
	 * refilled on every success.
	 */
	private Map<String ,HomeInfo> mHomeInfoMap;
	/**
	 * The adapter receives this list by reference, so it is cleared and refilled in place rather
	 * than reassigned.
	 */
	private List<HomeInfo> mDictHomeInfos;
	
	//新用户引导房间的界面
	private ViewSwitcher mViewSwitcher;
	private Button mButtonEnterRoom;
	private Button mButtonClose;
	private Button mButtonCloseMsg;
	private LinearLayout mLinearLayoutClose;
	
	/**
	 * Stores the position in the arguments Bundle; nothing in this class reads it back.
	 */
	public static ContentRecommendFragment_v2 newInstance(int position) {
		ContentRecommendFragment_v2 f = new ContentRecommendFragment_v2();
		Bundle b = new Bundle();
		b.putInt("position", position);
		f.setArguments(b);
		return f;
	}
	
	@Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        if (this.getView() != null)
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mParentActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Creates the handler and the collections before onCreateView starts a request whose
		// callback needs them.
		initData();
		
		// Paired with unregister in onDestroy; the onEventMainThread methods receive events on the
		// main thread while the fragment is registered.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated with no parent, so the root's layout parameters from the XML are not applied
		// here.
		mView = inflater.inflate(R.layout.layout_fragment_broadcast, null);
		initTitleBar();
		mViewFilpper = (ViewFlipper) mView.findViewById(R.id.viewflipper_broadcase_wait);
		mListviewVs = (ViewStub) mView.findViewById(R.id.listview_viewStub);
		mFailedVs = (ViewStub)mView.findViewById(R.id.failed_viewStub);
		 // A fetch starts every time the view is created; the list stub is inflated only later,
		 // when the first successful response arrives.
		 updateData();
		return mView;
	}

	private void initTitleBar() {
		final ImageView homeLogo = (ImageView) mView.findViewById(R.id.home_logo);
		homeLogo.setVisibility(View.VISIBLE);
		
		LinearLayout mActionSearchLayout = (LinearLayout) mView
				.findViewById(R.id.title_search_layout);
		mActionSearchLayout.setVisibility(View.VISIBLE);
		mActionSearchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchActivity.launch(getActivity());
			}
		});
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The guide overlay starts hidden on its first page; setNewInstallCustomerViewable decides
		// whether it appears after the fetch.
		mViewSwitcher = (ViewSwitcher)mView.findViewById(R.id.mViewSwitcher_id);
		mViewSwitcher.setDisplayedChild(0);
		mViewSwitcher.setVisibility(View.GONE);
		
		mButtonClose = (Button)mViewSwitcher.findViewById(R.id.close_btn_id);
		mButtonCloseMsg = (Button)mViewSwitcher.findViewById(R.id.close_btn_msg_id);
		mLinearLayoutClose = (LinearLayout)mViewSwitcher.findViewById(R.id.close);
		mButtonEnterRoom = (Button)mViewSwitcher.findViewById(R.id.btn_enter_id);
		mButtonClose.setOnClickListener(this);
		mButtonCloseMsg.setOnClickListener(this);
		mLinearLayoutClose.setOnClickListener(this);
		mButtonEnterRoom.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// With mListView null, the next showSuccessUI inflates the list stub of the new view
		// again, and scrollToTop does nothing until then.
		mListView = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Removes queued result messages so that no UI code runs after destruction, and drops the
		// handler so in-flight callbacks return early.
		clearData();
		
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void initData() {
		mWeakHandler = new WeakHandler(this);
		mLists = new ArrayList<BaseHomePage>();
		mHomeInfoMap = new HashMap<String,HomeInfo>();
		mDictHomeInfos = new ArrayList<HomeInfo>();
	}

	private void clearData() {
		if (mWeakHandler != null) {
			mWeakHandler.removeCallbacksAndMessages(null);
			mWeakHandler = null;
		}
	}

	/**
	 * Does nothing before the list exists. The AutoScrollHandler is created lazily on the first
	 * call and then reused.
	 */
	public void scrollToTop() {
		if (mListView != null) {
			if(mAutoScrollHandler == null){
				mAutoScrollHandler = new AutoScrollHandler(mListView.getRefreshableView());
			}
			mAutoScrollHandler.startAutoScrollToTop();
		}
	}

	/**
	 * Must run after the list stub has been made visible, because that inflates the
	 * PullToRefreshListView looked up here. The adapter shares mLists and mDictHomeInfos with
	 * showSuccessUI.
	 */
	private void initRefreshListView() {
		mListView = (PullToRefreshListView) mView.findViewById(R.id.listview_layout);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.getLoadingLayoutProxy().setLastUpdatedLabel(PushRefreshRecode.getInstance().getPushTimeFormatedString(PushRefreshRecode.LOBBY_RECOMMEND));
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// When offline, no request is sent; the error is shown and the refresh indicator
				// is stopped after 1000 ms. The null check covers a view destroyed during that
				// delay.
				final boolean isNetUseable = NetWorkUtil.isNetworkConnected(mParentActivity);
                if (!isNetUseable) {
                	ErrorContants.showerror(mParentActivity,"网络连接失败，请稍后重试");
    				mListView.postDelayed(new Runnable() {
                        public void run() {
                            if (mListView != null) {
                                mListView.onRefreshComplete();
                            }

                        }
                    }, 1000);
                	
                }else{
                	updateData();
                }
			}
		});
		
		// Pauses image loading while the list scrolls or flings.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		mListView.setPullToRefreshOverScrollEnabled(false);
		// Built once per list view; later updates only call notifyDataSetChanged on these same
		// collections.
		mBroadAdapter = new LiveBroadcastAdapter(mListView.getContext(), mLists, mDictHomeInfos);
		mListView.setAdapter(mBroadAdapter);
	}
	

	private void updateData() {
		// The result reaches mRequestListener, which ignores responses whose URL is not this
		// endpoint.
		LFHttpClient.getInstance().getAsync(getActivity(),
				RestAPI.getInstance().RECOMMEND_DATA_GET_V3, null,mRequestListener);
	}

	private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

		@Override
		public void onCompleted(LFHttpClient.OkHttpResponse<String> result) {
			if(result.url.equals( RestAPI.getInstance().RECOMMEND_DATA_GET_V3)){
				MyLog.d(TAG, "result Success"+result.responseBody);
				if (mWeakHandler == null) {
					return;
				}
				Message message = mWeakHandler.obtainMessage();
				// Success requires responseCode "SUCCESS" and an array at response.data; for
				// example {"response":{"data":[...]}} sends GET_DATA_SUCCESS with the array in
				// obj. A missing array sends GET_DATA_FAILED with arg1 left at 0.
				if (result != null && result.responseCode.equals("SUCCESS")  ) {
					JSONObject root = null;
					try {
						root = new JSONObject(result.responseBody);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A body that is not a JSON object is treated as a failure rather than passed
					// on.
					if(root == null){
						message.what = GET_DATA_FAILED;
						mWeakHandler.sendMessage(message);
						return;
					}
					JSONObject responseObj = root.optJSONObject("response");
					JSONArray obj = responseObj == null ? null : responseObj.optJSONArray("data");
					if(obj != null){
						message.what = GET_DATA_SUCCESS;
						message.obj = obj;
					}else{
						message.what = GET_DATA_FAILED;
					}
				} else {
					message.what = GET_DATA_FAILED;
				}
				mWeakHandler.sendMessage(message);
			}
		}

		@Override
		public void onException(LFHttpClient.OkHttpResponse<String> result) {
			if(result.url.equals( RestAPI.getInstance().RECOMMEND_DATA_GET_V3)){
				MyLog.d(TAG, "result Failed src:"+result.url);
				MyLog.d(TAG, "result Failed errCode:"+result.code);
				MyLog.d(TAG, "result Failed body:"+result.responseBody);
				if (mWeakHandler == null) {
					return;
				}
				Message message = mWeakHandler.obtainMessage();
				message.what = GET_DATA_FAILED;
				// Carries the error code so that showFailedUI can show it for the HTTP statuses it
				// lists.
				message.arg1 = result.code;
				mWeakHandler.sendMessage(message);
				
			}
		}
	};

	/**
	 * Holds the fragment only weakly, so queued messages do not keep it alive; once it has been
	 * collected, messages are ignored.
	 */
	private static class WeakHandler extends Handler {
		WeakReference<ContentRecommendFragment_v2> weakReference;

		public WeakHandler(ContentRecommendFragment_v2 fragment) {
			this.weakReference = new WeakReference<ContentRecommendFragment_v2>(
					fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ContentRecommendFragment_v2 fragment = weakReference.get();
			if (fragment != null) {
				switch (msg.what) {
				case GET_DATA_SUCCESS:
					JSONArray jsonObject = (JSONArray) msg.obj;
					fragment.showSuccessUI(jsonObject);
					// The guide overlay is evaluated after both outcomes: the success branch may
					// show it, while the failure branch always hides it.
					fragment.showNewInstallCustomerView(true);
					break;
				case GET_DATA_FAILED:
					fragment.showFailedUI(msg.arg1);
					fragment.showNewInstallCustomerView(false);
					break;

				default:
					break;
				}
			}
		}
	}

	// 链接的点击处理由使用处提供
	private abstract static class MyURLSpan extends ClickableSpan {
		/**
		 * The href of the link span this replaces; onClick compares it with the literal "qq"
		 * before copying anything.
		 */
		String mUrl;

		MyURLSpan(String url) {
			mUrl = url;
		}
	}
	
	/**
	 * The first call inflates the list stub and sets up the list; every call switches to the list
	 * child, stops the refresh indicator, updates the last-updated label and rebuilds the data
	 * from the array.
	 */
	public void showSuccessUI(JSONArray jsonArray){
		if (mListView == null) {
			mListviewVs.setVisibility(View.VISIBLE);
			initRefreshListView();
		}
		if (mViewFilpper.getDisplayedChild() != 1) {
			mViewFilpper.setDisplayedChild(1);
		}

		mListView.onRefreshComplete();
		PushRefreshRecode.getInstance().updatePushTime(
				PushRefreshRecode.LOBBY_RECOMMEND);
		mListView.getLoadingLayoutProxy().setLastUpdatedLabel(
				PushRefreshRecode.getInstance().getPushTimeFormatedString(
						PushRefreshRecode.LOBBY_RECOMMEND));

		mLists.clear();
		mHomeInfoMap.clear();
		mDictHomeInfos.clear();
		// Counts sections that get a tab index. Starting at -1 gives the first such section index
		// 0, and the modulo makes the values cycle 0, 1, 2; for example, qualifying sections of
		// types 2, 5, 3, 2 get 0, 1, 2, 0.
		int totalNum = -1;
		for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject indexObj = jsonArray.getJSONObject(i);
					if (indexObj != null) {
						HomePageData homeData = new HomePageData(indexObj);
						//字典部分逻辑是：按顺序添加HomeInfo到字典里
						int dataT = homeData.dataT;
						// Type 8 sections are not displayed; they only fill the dictionary. A type
						// 7 lookup sees only dictionary entries parsed earlier in the array, so
						// order matters.
						if(dataT == 8){
							List<HomeInfo> dictHomeInfos = homeData.homeInfos;
							mDictHomeInfos.addAll(dictHomeInfos);
							for(int j = 0;j<dictHomeInfos.size();j++){
								HomeInfo hInfo= dictHomeInfos.get(j);
								mHomeInfoMap.put(hInfo.id,hInfo);
							}
						}else if(dataT == 7){
							// Empty type 7 sections are dropped. Each item whose id appears in the
							// dictionary is replaced in place by the dictionary's object, and ids
							// that are not found keep the parsed item.
							if(homeData.homeInfos.size() > 0){
								 List<HomeInfo> classIfIcationHomeInfo = homeData.homeInfos;
								for(int j = 0; j<classIfIcationHomeInfo.size();j++){
									HomeInfo classInHinfo = classIfIcationHomeInfo.get(j);
									String id = classInHinfo.id;
									if(mHomeInfoMap.get(id)!=null){
										classIfIcationHomeInfo.set(j, mHomeInfoMap.get(id));
									}
								}
								mLists.add(homeData);
							}
						}else if (dataT != 3 && dataT != 2 && dataT != 4){
							// Type 5 needs at least two items and uses the shared tab counter;
							// type 1 needs one item and gets no tab index. Any other type not
							// handled above is dropped.
							if(dataT == 5){
								if(homeData.homeInfos.size() > 1){
									totalNum ++ ;
									homeData.index_tab = totalNum % 3;
									mLists.add(homeData);
								}
							}else if(dataT == 1){
								if(homeData.homeInfos.size()>0){
									mLists.add(homeData);
								}
							}
						}else{
							// Types 2, 3 and 4 need at least one item and take the next tab index.
							if(homeData.homeInfos.size() > 0){
								totalNum ++ ;
								homeData.index_tab = totalNum % 3;
								mLists.add(homeData);
							}
						}
					}
				} catch (JSONException js) {
					// A malformed element is skipped, and the remaining elements are still parsed.
					js.printStackTrace();
				}
		}
		// The adapter is notified once, after the whole rebuild.
		mBroadAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Stops the refresh indicator if the list exists, inflates the failure page on first use, then
	 * shows or hides the error detail and switches to child 2.
	 */
	public void showFailedUI(int errorCode){
		if (mListView != null) {
			mListView.onRefreshComplete();
		}

		if (mFaildedViews == null) {
			mFaildedViews = mFailedVs.inflate();
			showErrorUserDo();
			Button button = (Button) mFaildedViews.findViewById(R.id.btn_retry);
			button.setOnClickListener(this);
		}
		TextView errorDetail = (TextView) mFaildedViews.findViewById(R.id.lf_btn_networkstate_error_detail);

		if (errorDetail != null) {
			errorDetail.setVisibility(View.GONE);
			// The detail appears only for these HTTP codes; for example 503 shows "错误503", while
			// code 0 from a parse failure leaves it hidden.
			if (errorCode == 404 || errorCode == 401 || errorCode == 403
					|| errorCode == 500 || errorCode == 501 || errorCode == 502 || errorCode == 503) {
				errorDetail.setVisibility(View.VISIBLE);
				errorDetail.setText("错误" + errorCode);
			}
		}
		if (mViewFilpper.getDisplayedChild() != 2) {
			mViewFilpper.setDisplayedChild(2);
		}
	}
	/**
	 * Builds the help text from HTML, then replaces each link span with a MyURLSpan whose click
	 * copies a number to the clipboard instead of following the href.
	 */
	@SuppressLint("NewApi")
	private void showErrorUserDo(){
		final TextView layact_rpt_help = (TextView) mFaildedViews
				.findViewById(R.id.lf_tv_networkstate_userdo);
		layact_rpt_help.setText(Html.fromHtml("你可以检查网络连接情况或者尝试刷新，如仍然无法解决，可以加入客服群<a href=\"qq\" style=\"color:#0badb1; text-decoration:none;\">123456789</a> 询问"));
		layact_rpt_help.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = layact_rpt_help.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) layact_rpt_help.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);

			// Without this, the copied URLSpans would remain, and LinkMovementMethod would handle
			// them alongside the custom spans.
			style.clearSpans();// should clear old spans

			for (URLSpan url : urls) {
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL()) {
					@SuppressWarnings("deprecation")
					public void onClick(View widget) {
						ClipboardManager clipboardManager = (ClipboardManager) getActivity()
								.getSystemService(Context.CLIPBOARD_SERVICE);
						if (mUrl.equals("qq")) {
							// Below Honeycomb the deprecated setText is used; later versions put a
							// plain-text ClipData clip on the clipboard.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
								clipboardManager.setText("123456789");
							} else {
								ClipboardManager clipboard = (ClipboardManager) getActivity()
										.getSystemService(Context.CLIPBOARD_SERVICE);
								ClipData clip = ClipData.newPlainText(
										"Text Label", "123456789");
								clipboard.setPrimaryClip(clip);
							}
							Toast.makeText(getActivity(), "已复制到剪贴板中",
									Toast.LENGTH_SHORT).show();
						}
					}
				};
				// The new span covers the same character range as the link it replaces.
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			layact_rpt_help.setText(style);
		}
	}
	
	// 第一次安装需要新手引导，第二次不需要新手引导
	public void showNewInstallCustomerView(boolean showing) {
		// Passes the fetch outcome to setNewInstallCustomerViewable.
		setNewInstallCustomerViewable(showing);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_retry:
			// Returns to the waiting child before fetching again, so the failure page is hidden
			// while the request runs.
			mViewFilpper.setDisplayedChild(0);
			updateData();
			break;
		case R.id.close_btn_id:
			onClickRecommendNewCustomerClose();
			break;
		case R.id.btn_enter_id:
			onClickRecommendNewCustomerEnterRoom();
			break;
		case R.id.close:
			//直播流广场的叉叉
			onClickRecommendNewCustomerClose();
			break;
		case R.id.close_btn_msg_id:
			//直播流广场的消息
			onClickRecommendNewCustomerClose();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Persists that the guide is done, clears the room API's dialog flag, fades the overlay out
	 * over 300 ms and records an analytics event.
	 */
	public void onClickRecommendNewCustomerClose(){
		SharedPreferencesUtil.getInstance().setNewInstallCustomerGuide(true);
		LiveBaseApplication.getInstance().getRoomAPI().setmIsShowNewCustomerDialog(false);
		new AnimationController().fadeOut(mViewSwitcher, 300L, 0L);
		//新手用户引导1关闭
		MobclickAgent.onEvent(mParentActivity, "guide_1_close");
	}
	
	/**
	 * With visable true: if the guide is already done, hide; if this is a new install, set the
	 * guide flag and show; otherwise show only if the flag was set earlier. With visable false it
	 * always hides, and a new install still sets the flag so that a later successful load shows
	 * the guide.
	 */
	public void setNewInstallCustomerViewable(boolean visable) {
		if (visable) {
			boolean isShowNewCustomerView = SharedPreferencesUtil.getInstance().getNewInstallCustomerGuide();
			if (isShowNewCustomerView) {
				mViewSwitcher.setVisibility(View.GONE);
				LiveBaseApplication.getInstance().getRoomAPI().setmIsShowNewCustomerDialog(false);
			} else {
				CrazyTogetherApp app = (CrazyTogetherApp) mParentActivity.getApplication();
				if (app.isNewInstallCustomer()) {
					SharedPreferencesUtil.getInstance().setNewInstallCustomerGuideFlag(true);
					mViewSwitcher.setVisibility(View.VISIBLE);
				} else {
					boolean showNewInstallCustomerFlag = SharedPreferencesUtil
							.getInstance().getNewInstallCustomerGuideFlag();
					if (showNewInstallCustomerFlag) {
						mViewSwitcher.setVisibility(View.VISIBLE);
					} else {
						mViewSwitcher.setVisibility(View.GONE);
						LiveBaseApplication.getInstance().getRoomAPI().setmIsShowNewCustomerDialog(false);
					}
				}
			}
		} else {
			mViewSwitcher.setVisibility(View.GONE);
			LiveBaseApplication.getInstance().getRoomAPI().setmIsShowNewCustomerDialog(false);
			CrazyTogetherApp app = (CrazyTogetherApp) mParentActivity.getApplication();
			if (app.isNewInstallCustomer()) {
				SharedPreferencesUtil.getInstance().setNewInstallCustomerGuideFlag(true);
			}
			
		}
	}
	
	/**
	 * Hides the overlay immediately and marks the guide as done.
	 */
	public void onEventMainThread(NewInstallCustomerEvent e){
		SharedPreferencesUtil.getInstance().setNewInstallCustomerGuide(true);
		LiveBaseApplication.getInstance().getRoomAPI().setmIsShowNewCustomerDialog(false);
		mViewSwitcher.setVisibility(View.GONE);
	}
	
	/**
	 * Marks the guide as done but keeps the overlay visible, flipping it to its second page.
	 */
	public void onEventMainThread(NewInstallCustomerShowViewEvent e) {
		SharedPreferencesUtil.getInstance().setNewInstallCustomerGuide(true);
		LiveBaseApplication.getInstance().getRoomAPI().setmIsShowNewCustomerDialog(false);
		mViewSwitcher.setDisplayedChild(1);
	}
	
	public void onEventMainThread(NewInstallCustomerEnterLiveRoomEvent event){
		// Passes time 2, while the enter button passes 1; the value is forwarded to
		// LFProtocolInVoke.
		changeRoom(event.getRoomId(), 2);
	}
	
	public void onClickRecommendNewCustomerEnterRoom(){
		// Requests with room id "0" and lets NewInstallCustomerUtil choose the room.
		changeRoom("0", 1);
	}

	/**
	 * The result arrives through the callback; OnFailedCallBack does nothing, so a failed request
	 * leaves the overlay and flags unchanged.
	 */
	private void changeRoom(String rid,final int time) {
		NewInstallCustomerUtil util = new NewInstallCustomerUtil(mParentActivity);
		util.request(rid, new NewInstallCustomerUtil.OnNewInstallInfoCallBackListener() {

			@Override
			public void OnSuccessCallBack(String ret_rid) {
				// A returned "0" means no room: a toast is shown and the guide-done flag is reset
				// to false, so the guide can appear again.
				if(!ret_rid.equals("0")){
					// 进入房间
					MobclickAgent.onEvent(mParentActivity, "guide_1_enter");
					SharedPreferencesUtil.getInstance().setNewInstallCustomerGuide(true);
					LiveBaseApplication.getInstance().getRoomAPI().LFProtocolInVoke(mParentActivity, "lf://room/" + ret_rid, 12, time, true);
				}else{
					Toast.makeText(mParentActivity, "没有更多的直播频道!", Toast.LENGTH_SHORT).show();
					SharedPreferencesUtil.getInstance().setNewInstallCustomerGuide(false);
				}
			}

			@Override
			public void OnFailedCallBack() {
			}
		});

	}
}
