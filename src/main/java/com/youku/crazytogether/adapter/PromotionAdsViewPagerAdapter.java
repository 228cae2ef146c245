/*
 * Pages through promotion ads in a ViewPager, looping when there is more than one ad. In that case
 * getCount reports Integer.MAX_VALUE, and instantiateItem maps any position back to an ad by
 * taking it modulo the list size. Each page is an inflated image layout that loads the ad's
 * picture. On click, the page logs an analytics event and passes the ad's link to the room API.
 */
package com.youku.crazytogether.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.data.PromotionAds;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomSelectorImageView;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;

import java.util.List;

public class PromotionAdsViewPagerAdapter extends PagerAdapter{
	
	private List<PromotionAds> homeInfos;
	private int mRealcount;
	private Context mContext;
	private CustomSelectorImageView imgv;

	public PromotionAdsViewPagerAdapter(Context context,List<PromotionAds> homeInfos) {
		this.mContext=context;
		this.homeInfos = homeInfos;
		// The count is fixed here at construction, so later changes to the list do not change
		// getCount.
		mRealcount = this.homeInfos.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (imgv != null) {
			imgv.destroyDrawingCache();
			imgv = null;
		}
		container.removeView((View) object);
    }

	@Override
	public int getCount() {
		if(mRealcount > 1){
			return Integer.MAX_VALUE;
		}else{
			return mRealcount;
		}
	}
	
	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = null;
    	try {
    		// With 3 ads, position 7 gives index 1, so the pager keeps cycling through the ads as
    		// the user swipes.
    		final int index = position % homeInfos.size();
    		final PromotionAds coverHomeInfo = homeInfos.get(index);
    		imageLayout = LayoutInflater.from(mContext).inflate(R.layout.lf_layout_home_page_viewpager_item_, view, false);
    		if(imgv != null){
    			imgv = null;
    		}	
    		imgv = (CustomSelectorImageView) imageLayout.findViewById(R.id.bi_imageView);   		
    		ImageLoader.getInstance().displayImage(coverHomeInfo.picUrl, imgv,LiveBaseApplication.getInstance().getRectOption());   		
    		imgv.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					try {
						MobclickAgent.onEvent(mContext,"found_open_adv");
						LiveBaseApplication.getInstance().getRoomAPI().LFProtocolInVoke(mContext,coverHomeInfo.link,20);								
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
    		// The page is added to the container before the view is returned, so the container
    		// always holds the view returned as this page's key.
    		view.addView(imageLayout, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// If anything above throws, the exception is printed and whatever was built so far is
    	// returned, which is null when inflation failed.
    	return imageLayout;
    }
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so an identity
		// comparison is enough here.
		return view == object;
	}
}
