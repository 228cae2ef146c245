/*
 * Abstract fragment that lays a category's gifts out as swipeable pages of four-column grids, with
 * a dot indicator beneath. The host activity must implement GiftItemClickInterface. onCreate reads
 * the category and group ids from the arguments, and only later does onViewCreated call
 * setupPages, which asks the subclass's getData for the gifts. Every page adapter is kept in
 * gridViewByAdapter, so a click on one page clears the highlight on the others before the listener
 * is told. onDestroy drops the listeners and the bound views.
 */
package com.youku.crazytogether.app.modules.send_gift.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.send_gift.adapter.GiftGridAdapter;
import com.youku.laifeng.lib.gift.panel.bean.CategoryGiftBean;
import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.crazytogether.app.modules.send_gift.listener.GiftItemClickInterface;
import com.youku.laifeng.baselib.commonwidget.base.adapter.ViewListPagerAdapter;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

/**
 * 礼物界面 -fragment 基础类
 */
@Deprecated
public abstract class GiftBaseFragment extends Fragment{
	
	
	@Bind(R.id.id_vp)
	ViewPager viewPager;
	@Bind(R.id.id_layout_indicator)
	LinearLayout indicatorLayout;

	// 接口回调
	GiftItemClickInterface clickListener;



	protected String categoryId;//分类Id
	protected int giftGroupId;//所属玩法ID

	//选中的gridview position
	int selectedIndex;
	/**
	 * Maps each page's adapter to its grid; the click handler walks it to reach every grid other
	 * than the clicked one.
	 */
	public HashMap<GiftGridAdapter, NoScrollGridView> gridViewByAdapter = new HashMap<>();
	private List<View> pageViews = new ArrayList<>();
	/**
	 * One indicator dot per page, in page order, so pageChangeListener can look up a dot by page
	 * index.
	 */
	List<View> dotViews = new ArrayList<>();

	// 接口回调
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// TO make sure the Activity implements this interface
		// Otherwise it will throw ClassCastException
		try {
			clickListener = (GiftItemClickInterface) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("The Activity must implement GiftItemClickInterface interface...");
		}
	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Missing keys fall back to an empty category id and group id 0. These must be set here
		// because getData only runs later, from onViewCreated.
		categoryId= getArguments().getString("category_id", "");
		giftGroupId= getArguments().getInt("g_id",0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.lf_send_gift_e_c_layout, container, false);
		// Fills viewPager and indicatorLayout through GiftBaseFragment$$ViewBinder; setupPages
		// needs both to be non-null.
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupPages();
	}

	private void setupPages() {
//		配置预加载的page数
		viewPager.setOffscreenPageLimit(20);
		{
			final CategoryGiftBean giftBean = getData();
			// A null category or an empty gift list makes setupPages do nothing.
			if(giftBean != null && giftBean.giftInfos.size() > 0){
				// Ceiling of size / 8. For 19 gifts, 19 / 8 = 2, plus 1 for the remainder of 3,
				// gives 3 pages holding 8, 8 and 3 gifts.
				final int pageCount = (giftBean.giftInfos.size() / 8) + (giftBean.giftInfos.size() % 8 == 0 ? 0 : 1);
				if(pageCount == 1){
					// A single page needs no indicator.
					indicatorLayout.setVisibility(View.GONE);
				}else{
					indicatorLayout.setVisibility(View.VISIBLE);
				}
				
				gridViewByAdapter.clear();
				pageViews.clear();
				dotViews.clear();
				
			    LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
	                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				for (int i = 0; i < pageCount; i++) {
					LinearLayout ll = new LinearLayout(getContext());
					ll.setOrientation(LinearLayout.VERTICAL);
					NoScrollGridView gridView = new NoScrollGridView(getContext());
					gridView.setMotionEventSplittingEnabled(false);
		            // Four columns, so a full page of eight gifts fills two rows.
		            gridView.setNumColumns(4);
		            gridView.setStretchMode(GridView.STRETCH_SPACING);
		            gridView.setColumnWidth(ViewUtils.dp2px(62));

		            gridView.setCacheColorHint(0);
		            gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		            gridView.setVerticalScrollBarEnabled(false);
		            gridView.setHorizontalSpacing(0);
		            gridView.setVerticalSpacing(ViewUtils.dp2px(6));
		            gridView.setSelector(new ColorDrawable(0));
		            gridView.setVerticalScrollBarEnabled(false);
		            gridView.setPadding(DensityUtils.dip2px(11), DensityUtils.dip2px(6), DensityUtils.dip2px(11), DensityUtils.dip2px(3));
					
					
			    	ll.addView(gridView, mParam);
			    	   final ArrayList<GiftInfoBean> giftInfos = new ArrayList<>();
			    	   giftInfos.clear();
			    	   // The last page takes whatever remains, from i * 8 to the end. With 16
			    	   // gifts this is subList(8, 16), a full page.
			    	   if(i == pageCount - 1){
			    		   List<GiftInfoBean> subList = giftBean.giftInfos.subList(i * 8, giftBean.giftInfos.size());
			    		   giftInfos.addAll(subList);
			    	   }else{
			    		   List<GiftInfoBean> subList = giftBean.giftInfos.subList(i * 8, (i + 1) * 8);
			    		   giftInfos.addAll(subList);
			    	   }
					// Each page gets its own ArrayList holding its slice, so the adapter does not
					// hold a view into giftBean.giftInfos.
					GiftGridAdapter gridAdapter = new GiftGridAdapter(getContext(), giftInfos);

					gridView.setAdapter(gridAdapter);
					gridViewByAdapter.put(gridAdapter, gridView);

					
					// gridview choose click process
					gridView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
							// parent is the clicked grid, and its adapter is the GiftGridAdapter
							// set on it above.
							GiftGridAdapter adapter = (GiftGridAdapter) parent.getAdapter();
							for (Entry<GiftGridAdapter, NoScrollGridView> entry : gridViewByAdapter.entrySet()) {
								GiftGridAdapter pageAdapter = entry.getKey();
								NoScrollGridView pageGridView = entry.getValue();
									// Identity check against the clicked grid. Every other page
									// has its highlight cleared with -1 and is redrawn, so after a
									// click only the clicked page shows a selection.
									if ( pageGridView != parent) {
										pageAdapter.setSelectedItemPosition(-1);
										pageAdapter.notifyDataSetChanged();
									}
							}
							
							adapter.setSelectedItemPosition(position);
							adapter.notifyDataSetChanged();
							// The listener gets the raw click data plus the page adapter, so it
							// can resolve the gift from the position within this page.
							clickListener.onGiftSelected(parent, view, position, id, adapter);

						}
					});
			    	pageViews.add(ll);
					{//生成原点
						View dot = new View(getContext());
				        LinearLayout.LayoutParams dotLP =new LinearLayout.LayoutParams(
				                LinearLayout.LayoutParams.WRAP_CONTENT,
				                LinearLayout.LayoutParams.WRAP_CONTENT);
						dotLP.width = DensityUtils.dip2px( 9.5f);
				        dotLP.height = DensityUtils.dip2px( 3 );
				        dotLP.rightMargin = dotLP.leftMargin = DensityUtils.dip2px(2.5f);
				        dot.setLayoutParams(dotLP);
				        // The pager opens on page 0, so that dot starts selected.
				        if (i == 0){
							dot.setBackgroundResource(R.drawable.lf_send_gift_dot_selected);
				        }else {
							dot.setBackgroundResource(R.drawable.lf_send_gift_dot_normal);
				        }
						indicatorLayout.addView(dot);
				        
				        dotViews.add(dot);
					}
				}
				//gridViewPage设置适配器
				 ViewListPagerAdapter adapter = new ViewListPagerAdapter(pageViews);
				 viewPager.setAdapter(adapter);
				 // Keeps the dots in step with the visible page.
				 viewPager.addOnPageChangeListener(pageChangeListener);
				
			}
		}

	}

	/**
	 *  礼物gridview 页数 切换事件
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int index) {
			// Marks the dot at index as selected and every other dot as normal.
			for (int i = 0; i < dotViews.size(); i++)
			{
				View dotView = dotViews.get(i);
		        if (i == index){
		        	dotView.setBackgroundResource(R.drawable.lf_send_gift_dot_selected);
		        }else {
		        	dotView.setBackgroundResource(R.drawable.lf_send_gift_dot_normal);
		        }
			}
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
	};
		
	/**
	 * 获取数据
	 * @return 对应的数据
	 */
	 protected abstract CategoryGiftBean getData();
	
	 @Override
		public void onDestroy() {
			super.onDestroy();
			gridViewByAdapter.clear();
			if (clickListener != null) {
				clickListener = null;
			}
			// Must come before ButterKnife.unbind, which sets viewPager to null through the
			// binder.
			viewPager.removeOnPageChangeListener(pageChangeListener);

			ButterKnife.unbind(this);
		}
}
