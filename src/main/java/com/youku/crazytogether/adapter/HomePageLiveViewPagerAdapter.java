/*
 * Feeds a looping banner pager. With more than one item, getCount reports Integer.MAX_VALUE and
 * instantiateItem maps each position to an item by modulo. Each page loads the item's poster
 * image, and a click opens the item's link through the room API. If building a page throws, an
 * empty View is added instead, so the pager still gets a page.
 */
package com.youku.crazytogether.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomSelectorImageView;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.util.data.HomeInfo;

import java.util.List;

public class HomePageLiveViewPagerAdapter extends PagerAdapter {

	private List<HomeInfo> homeInfos;
	private Context mContext;
	private int mRealcount;
	/**
	 * The image view created most recently by instantiateItem. destroyItem clears its drawing
	 * cache and drops it.
	 */
	private CustomSelectorImageView imgv;

	public HomePageLiveViewPagerAdapter(Context ctx, List<HomeInfo> homeinfo) {
		mContext = ctx;
		homeInfos = homeinfo;
		// The size is captured once, so later changes to the list do not change getCount.
		mRealcount = homeInfos.size();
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
		// With zero or one item there is no looping, and the real count is returned.
		return mRealcount > 1 ? Integer.MAX_VALUE : mRealcount;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = null;
		try {
			// Example: with 3 items, position 7 maps to index 1.
			int index = position % homeInfos.size();
			final HomeInfo coverHomeInfo = homeInfos.get(index);

			imageLayout = LayoutInflater.from(mContext).inflate(
					R.layout.lf_layout_home_page_viewpager_item_, view, false);
			if (imgv != null) {
				imgv = null;
			}

			imgv = (CustomSelectorImageView) imageLayout.findViewById(R.id.bi_imageView);
			ImageLoader.getInstance().displayImage(coverHomeInfo.postUrl, imgv, LiveBaseApplication.getInstance().getRectOption());

			imgv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						LiveBaseApplication.getInstance().getRoomAPI()
								.LFProtocolInVoke(mContext, coverHomeInfo.link, 10);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			view.addView(imageLayout, 0);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the partly built layout is reused if it exists. It is added only when it
			// has no parent yet, to avoid adding it twice.
			if (imageLayout == null) {
				imageLayout = new View(mContext);
			}
			if (imageLayout.getParent() == null) {
				view.addView(imageLayout, 0);
			}
		}
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself serves as the page key.
		return view == object;
	}
}
