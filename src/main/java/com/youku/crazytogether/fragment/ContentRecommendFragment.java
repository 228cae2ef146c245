/*
 * Shows a pull-to-refresh list of recommendation blocks downloaded from RestAPI's
 * RECOMMEND_DATA_GET address. A pull, the retry button or a restored view state starts a
 * background thread that downloads and checks the JSON. That thread posts a Message to
 * PrivateHandler, which switches a ViewFlipper between its loading, content and retry children and
 * rebuilds the scroll view's content through ReCommonGridViewFactory. mCurShowIndex mirrors the
 * flipper child and is saved with the instance state. onCreateView must run before any refresh,
 * since every load path uses m_view, vf and mPullRefreshScrollView, which are set there.
 */
package com.youku.crazytogether.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.crazytogether.api.ReCommonGridViewFactory;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.model.data.BeanHttpResponse;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.storagedata.PushRefreshRecode;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentRecommendFragment extends Fragment{

	private final String TAG = "ContentRecommendFragment";

	public ContentRecommendFragment()
	{
		
	}
	
	/**
	 * Puts the given int under the "position" argument key; nothing in this class reads that
	 * argument back.
	 */
	public static ContentRecommendFragment newInstance(int color)
	{
		ContentRecommendFragment f = new ContentRecommendFragment();
		Bundle args = new Bundle();
		args.putInt("position", color);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void setMenuVisibility(final boolean visible) {  
        super.setMenuVisibility(visible);  
        // Hides the whole content view while the menu is marked invisible; before onCreateView,
        // getView() is null and only the super call runs.
        if (getView() != null)  
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);  
    } 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void scrollToTop()
	{
		// Needs onCreateView to have run first, otherwise mPullRefreshScrollView is still null.
		mPullRefreshScrollView.getRefreshableView().smoothScrollTo(0,0);
	}
	private Activity activity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the handler's casts to HomeActivityV3; nothing in this class clears it on
		// detach.
		this.activity = activity;
	}
	
	LayoutInflater minflater;
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		// Kept so that initialView can inflate the item container later, when the handler runs.
		minflater = inflater;
		m_view = inflater.inflate(R.layout.layout_fragment_commonscrollview_withwait_v2, null);
		vf = (ViewFlipper) m_view.findViewById(R.id.viewflipper_recommend_wait);
		// Child 0 stays visible until the first reply reaches the handler, which switches to child
		// 1 (content) or child 2 (retry).
		vf.setDisplayedChild(0);
		mCurShowIndex = 0;
		initialPushView();
		// With false the pull-to-refresh library skips the scroll animation and calls the refresh
		// listener at once, so the first updatelist load starts here.
		mPullRefreshScrollView.setRefreshing(false);
		return m_view;
	}

	private boolean mIsUpdating;
	private void initialPushView() {
		mPullRefreshScrollView = (PullToRefreshScrollView) m_view.findViewById(R.id.scrollcontainer);
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				MobclickAgent.onEvent(getActivity(), "refresh_homepage");
				updatelist();
			}
		});
		// Shows the time of the last successful load recorded under LOBBY_RECOMMEND before any new
		// load finishes.
		mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(PushRefreshRecode.getInstance().getPushTimeFormatedString(PushRefreshRecode.LOBBY_RECOMMEND));
	}

	private PullToRefreshScrollView mPullRefreshScrollView;
	
	/**
	 * Builds a new container on every call and swaps it in as the scroll view's only child, so the
	 * old content stays on screen until the new content is complete.
	 */
	private void initialView(final JSONArray jsonarray) {
		View parentView = minflater.inflate(R.layout.empty_linearlayout_v, null);
		final LinearLayout container = (LinearLayout) parentView.findViewById(R.id.listitem_container);
		// Releases whatever the factory built for the previous list before building the new one.
		ReCommonGridViewFactory.getInstance().ReleaseAll();
		container.removeAllViews();
		for (int i=0;i<jsonarray.length();i++)
		{
			try
			{
				JSONObject obj = (JSONObject)jsonarray.get(i);	
				// A null childView is skipped, but the 30 spacer is still added, so every array
				// entry yields at least one spacer; an entry that throws is skipped and the loop
				// goes on.
				View childView = ReCommonGridViewFactory.getInstance().build(obj,getActivity());
				if (childView!=null)
				{
					container.addView(childView);
				}
				View spaceview = ReCommonGridViewFactory.getInstance().buildSpace(getActivity(), 30);
				container.addView(spaceview);
			}
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			catch (Exception e) 
			{
				e.printStackTrace();			
			}
		}
		
		ScrollView scrollView = mPullRefreshScrollView.getRefreshableView();
		// A ScrollView takes only one direct child, so the old container must go first or addView
		// throws IllegalStateException.
		scrollView.removeAllViews();
		scrollView.addView(container);
	}
	
	private int mCurShowIndex;
	
	private View m_view = null;
	private ViewFlipper vf;
	/**
	 * Handler() binds to the looper of the thread that creates the fragment; worker threads send
	 * their results here, so all view changes happen on that thread.
	 */
	private PrivateHandler m_handler = new PrivateHandler();
	public class PrivateHandler extends Handler implements Serializable {  
	    @Override  
	    public void handleMessage(Message msg) {  
	        // The message kind travels in arg1, not in what.
	        switch (msg.arg1)
	        {
	            case MYMSG_REFRESH_LIST_FINISH:
	            {
	            	vf.setDisplayedChild(1);
	            	mCurShowIndex = 1;
	    			JSONObject obj = (JSONObject)msg.obj;
	    			try
	    			{
	    				// msg.obj is the "response" object from the worker; if its "data" entry is
	    				// missing, the exception is printed, the old content stays, and the steps
	    				// below still run.
	    				JSONArray jsonarray = (JSONArray)obj.get("data");
	    				initialView(jsonarray);
	    			} 
	    			catch (JSONException e) 
	    			{
	    				e.printStackTrace();
	    			}
	    			mPullRefreshScrollView.onRefreshComplete();
	    			// The refresh time is recorded even when the parse above failed.
	    			PushRefreshRecode.getInstance().updatePushTime(PushRefreshRecode.LOBBY_RECOMMEND);
	    			mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(PushRefreshRecode.getInstance().getPushTimeFormatedString(PushRefreshRecode.LOBBY_RECOMMEND));
	                HomeActivityV3 hact = (HomeActivityV3)activity;
	                // without an attached activity the retry view is shown instead
	                if (hact != null)
	                	break;
	            }
				// The listener is set again on each failure; a tap starts updatelist without
				// changing the flipper until the reply arrives.
				case MYMSG_REFRESH_LIST_FAILED:
				{
			    	vf.setDisplayedChild(2);
			    	mCurShowIndex =2;
			    	Button btnretry = (Button)m_view.findViewById(R.id.btn_retry);
			    	btnretry.setOnClickListener(new View.OnClickListener()
					    {
							@Override
							public void onClick(View arg0) 
							{
								updatelist();
							}
		              }
		            )	;
	                // Ends the pull indicator so another pull can start.
	                mPullRefreshScrollView.onRefreshComplete();
	                HomeActivityV3 hact = (HomeActivityV3)activity;
				}
					break;
				default:
					break;
	        }
	        super.handleMessage(msg);
	    }
	}
	
	private final int MYMSG_REFRESH_LIST_FINISH = 0;
	private final int MYMSG_REFRESH_LIST_FAILED = 1;
	/**
	 * Starts one worker thread per call; overlapping calls each post their own reply, and the
	 * handler applies them in arrival order.
	 */
	private void updatelist()
	{
		ViewFlipper flipper = (ViewFlipper) m_view.findViewById(R.id.viewflipper_recommend_wait);
	    Runnable runnable = new Runnable()
		{  
			@Override  
			public void run()
			{  
				String url = RestAPI.getInstance().RECOMMEND_DATA_GET;
				BeanHttpResponse beanHttpResponse = download(url, null);
				String strroomlist = beanHttpResponse != null ? beanHttpResponse.getBody() : null;
				Message msg = new Message();
				// An empty URL, a null body (download returned null) or an empty body all give
				// FAILED without parsing.
				if (url.equals("")||strroomlist == null||strroomlist.equals(""))
				{
					msg.arg1 = MYMSG_REFRESH_LIST_FAILED;
				}	
				else
				{
					JSONObject obj;
					try {
						obj = new JSONObject(strroomlist);
						JSONObject jsonresult;
						jsonresult = (JSONObject)obj.get("response");
						String code = jsonresult.getString("code");
						// Example: body {"response":{"code":"SUCCESS","data":[...]}} gives FINISH
						// with obj set to the inner response object; any other code, or a
						// JSONException, gives FAILED.
						if (code.equals("SUCCESS"))
						{
							msg.arg1 = MYMSG_REFRESH_LIST_FINISH;
							msg.obj = jsonresult;
						}
						else
						{
							msg.arg1 = MYMSG_REFRESH_LIST_FAILED;
						}
					} catch (JSONException e) 
					{
						e.printStackTrace();
						msg.arg1 = MYMSG_REFRESH_LIST_FAILED;
					}
				}
				// Sent from the worker thread; the handler processes it on its own looper.
				m_handler.sendMessage(msg);
			}  
	    }; 
	    new Thread(runnable).start(); 			
	}
	
	private final String CURSHOWINDEX_KEY = "cur_show_index_key";
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved with the state; onViewStateRestored reads it back but does not use it to choose a
		// child.
		outState.putInt(CURSHOWINDEX_KEY, mCurShowIndex);
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) 
		{
			mCurShowIndex = savedInstanceState.getInt(CURSHOWINDEX_KEY);
			// The flipper returns to the loading child and the data is loaded again; the reply
			// alone decides between content and retry.
			vf.setDisplayedChild(0);
			// postDelayed runs this runnable on the handler's thread after 500 ms, and it only
			// starts a worker thread, so the download itself stays off that thread.
			m_handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					new Thread(new Runnable() {
				@Override
				public void run() {
					// Same download and checks as updatelist's runnable; a change to the reply
					// handling must be made in both.
					String url = RestAPI.getInstance().RECOMMEND_DATA_GET;
					BeanHttpResponse beanHttpResponse = download(url, null);
					String strroomlist = beanHttpResponse != null ? beanHttpResponse.getBody() : null;
					Message msg = new Message();
					if (url.equals("")||strroomlist == null||strroomlist.equals(""))
					{
						msg.arg1 = MYMSG_REFRESH_LIST_FAILED;
					}	
					else
					{
						JSONObject obj;
						try {
							obj = new JSONObject(strroomlist);
							JSONObject jsonresult;
							jsonresult = (JSONObject)obj.get("response");
							String code = jsonresult.getString("code");
							if (code.equals("SUCCESS"))
							{
								msg.arg1 = MYMSG_REFRESH_LIST_FINISH;
								msg.obj = jsonresult;
							}
							else
							{
								msg.arg1 = MYMSG_REFRESH_LIST_FAILED;
							}
						} catch (JSONException e) 
						{
							e.printStackTrace();
							msg.arg1 = MYMSG_REFRESH_LIST_FAILED;
						}	
					}
					m_handler.sendMessage(msg);
				}
					}).start();
				}
			}, 500);
		}
	}
	
	/**
	 * Static so both load paths can call it; any exception from the service is printed and gives
	 * null, which the callers treat as a failure.
	 */
	public static BeanHttpResponse download(String url, String referer) 
	{ 
		BeanHttpResponse res = null;
		try
		{
			res = LibAppApplication.getInstance().getRestAPIService().getResponse(url, referer, 16);		
		}
		catch (Exception e)
		{
			e.printStackTrace();	
		}
		return res;  
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
