/*
 * Shows a swipeable home recommendation area: a ViewPager of four list fragments bound to a tab
 * strip, under a top bar whose search and live buttons get click listeners. Once the view exists,
 * initViews builds the page list, reads the starting page from the 1-based
 * GlobalSettings.defaultPosition, and marks only that page to load. Page changes reach this
 * fragment through the tab strip. A selected page is refreshed unless it is still marked to load,
 * and an analytics event keyed by its index is reported.
 */
package com.youku.crazytogether.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.BaseFragment;
import com.youku.crazytogether.BaseListFragment;
import com.youku.crazytogether.R;
import com.youku.crazytogether.home.recommend.adapter.RecommendPagerAdapter;
import com.youku.crazytogether.home.recommend.fragment.ChannelFragment;
import com.youku.crazytogether.home.recommend.fragment.HotFragment;
import com.youku.crazytogether.home.recommend.fragment.LiveFollowFragment;
import com.youku.crazytogether.home.recommend.fragment.LocalFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.FocusLivingDialog;
import com.youku.crazytogether.utils.GlobalSettings;
import com.youku.laifeng.baseutil.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class ContentRecommendFragment_v3 extends BaseFragment implements ViewPager.OnPageChangeListener{


	
	/**
	 * Set in onAttach and used as the analytics context in onPageSelected.
	 */
	private Context context;
	private ViewPager viewPager;
	private RecommendPagerAdapter pagerAdapter;
	/**
	 * Its order fixes the page index: LiveFollowFragment 0, HotFragment 1, ChannelFragment 2,
	 * LocalFragment 3; the event switch in onPageSelected depends on this order.
	 */
	private List<BaseListFragment> fragments;
	private ImageView searchView;
	private ImageView logoView;
	private ImageView livingView;

	private PagerSlidingTabStrip tabStrip;
	/**
	 * Zero-based page index derived in initViews from GlobalSettings.defaultPosition.
	 */
	private int currentPosition = 0;
	
	public static ContentRecommendFragment_v3 newInstance(int position) {
		ContentRecommendFragment_v3 fragment = new ContentRecommendFragment_v3();

		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_home_fragment_recommend, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState); 
		initViews(view);		
	}
	
	/** 初始化视图控件 */
	private void initViews(View view) {	
		initTopBar(view);
		tabStrip = (PagerSlidingTabStrip) findView(view, R.id.recommend_tab_strip);
		viewPager = (ViewPager) findView(view, R.id.recommend_viewpager);
		fragments = new ArrayList<BaseListFragment>();
		fragments.add(new LiveFollowFragment());
		fragments.add(new HotFragment());
		fragments.add(new ChannelFragment());
		fragments.add(new LocalFragment());
		// The child fragment manager is used because the pages are nested inside this fragment.
		pagerAdapter = new  RecommendPagerAdapter(getChildFragmentManager(), fragments);		
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		// This listener is set on the tab strip, which was bound to the pager on the line before,
		// and not on the pager directly.
		tabStrip.setOnPageChangeListener(this);		
		try{
			// The setting is 1-based: "2" becomes index 1 (HotFragment). A non-numeric value lands
			// in the catch and gives index 0 with no decrement.
			currentPosition = Integer.parseInt(GlobalSettings.defaultPosition);
			currentPosition--;
		}catch (NumberFormatException e) {
			e.printStackTrace();
			currentPosition = 0;
		}
		// A setting of "0" yields -1 and a value above the page count goes past the end; either
		// way this block is skipped, so the pager stays on page 0 and no page is marked to load.
		if((currentPosition>=0)&&(currentPosition<fragments.size())){
			// Marks the start page to load before it is shown, so onPageSelected skips
			// refreshState for it.
			fragments.get(currentPosition).setNeedLoad(true);
			viewPager.setCurrentItem(currentPosition);
		}
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
	}
	
	/**
	 * 初始化查询控件和直播切换控件
	 */
	private void initTopBar(View view) {
		 logoView = (ImageView) findView(view, R.id.home_logo);
		 searchView = (ImageView) findView(view, R.id.home_search);
		 livingView = (ImageView) findView(view, R.id.home_living);
		logoView.setVisibility(View.VISIBLE);
		searchView.setVisibility(View.VISIBLE);
		livingView.setVisibility(View.VISIBLE);
		// Each click listener is handed this fragment as its way back to it.
		searchView.setOnClickListener(new SearchClickListener(this));
		livingView.setOnClickListener(new HomeLivingClickListener(this));


	}

	/**
	 * Opens the dialog of the followed anchors who are live only when the network is available; otherwise it shows a toast
	 * and returns.
	 */
	final void startNotifyThread() {

		if (!NetWorkUtil.isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.notice_network_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		FocusLivingDialog setupDialog = new FocusLivingDialog(getActivity());
		setupDialog.show();
	}
	
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
	
	@Override
	public void onPageSelected(int position) {
		 
		if(fragments!=null){
				if(position<fragments.size()){
					// Only pages whose needLoad flag is false are refreshed, so the start page set
					// up in initViews does not refresh a second time.
					if(!fragments.get(position).isNeedLoad()){
						fragments.get(position).refreshState();

					}
					
					// Indexes follow the order in which initViews fills the fragments list; index
					// 4 or above reports nothing.
					switch (position) {
					case 0:
						MobclickAgent.onEvent(context, "home_livepage_follow_click");
						break;
					case 1:
						MobclickAgent.onEvent(context, "home_livepage_hot_click");
						break;
					case 2:
						MobclickAgent.onEvent(context, "home_livepage_channel_click");
						break;
					case 3:
						MobclickAgent.onEvent(context, "home_livepage_city_click");
						break;
					default:
						break;
					}
				}
			}
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	// 启用当前页的滚动辅助
	public void startWaitThread() {
		// A null viewPager means onViewCreated has not run yet; otherwise the current pager index
		// picks the fragment from the matching list.
		if (viewPager != null) {
			int pagerIndext = viewPager.getCurrentItem();
			fragments.get(pagerIndext).enableScrollHelper();
		}
	}

}
