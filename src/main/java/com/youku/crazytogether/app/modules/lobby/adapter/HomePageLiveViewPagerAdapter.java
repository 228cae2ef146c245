/*
 * Backs a carousel of home items: each page inflates a layout, loads the item's poster image and
 * opens the item's link when tapped. With two or more items the count becomes Integer.MAX_VALUE
 * and positions wrap by modulo, giving endless scrolling. mFrom is fixed at construction and
 * chooses which of two analytics calls runs on a tap, and imgv holds only the most recently
 * created image view.
 */
package com.youku.crazytogether.app.modules.lobby.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.modules.lobby.model.HomeInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.core.R;
import com.youku.crazytogether.app.modules.lobby.recommend.view.keepScaleImageView;

import java.util.List;

public class HomePageLiveViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private keepScaleImageView imgv;
    private List<HomeInfo> homeInfos;
    /**
     * 原始count
     */
    private int mRealcount;
    private int mFrom;

    public HomePageLiveViewPagerAdapter(Context context, List<HomeInfo> homeInfos, int from) {
        mContext = context;
        this.homeInfos = homeInfos;
        mRealcount = this.homeInfos.size();
        mFrom = from;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // imgv refers to the last page instantiated, not necessarily the one being destroyed. The
        // container removal is what detaches this page.
        if (imgv != null) {
            imgv.destroyDrawingCache();
            imgv = null;
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // One item reports one page and an empty list none.
        return mRealcount > 1 ? Integer.MAX_VALUE : mRealcount;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = null;
        try {
            // With an empty list the count is 0, so no page is requested. With 4 items, for
            // example, position 10 maps to index 2.
            int index = position % homeInfos.size();
            final HomeInfo coverHomeInfo = homeInfos.get(index);
            imageLayout = LayoutInflater.from(mContext).inflate(
                    R.layout.lf_layout_home_page_viewpager_item_, view, false);
            if (imgv != null) {
                imgv = null;
            }
            imgv = (keepScaleImageView) imageLayout.findViewById(R.id.bi_imageView);
            // Logs mFrom under the tag HotFragment each time a page is built.
            MyLog.d("HotFragment", "mfrom = "+ String.valueOf(mFrom));
            ImageLoader.getInstance().displayImage(coverHomeInfo.postUrl, imgv,
                    LFImageLoaderTools.getInstance().getRectOption());

            imgv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The jump runs before the analytics event, so an exception from the jump
                        // skips the event. Both sit inside the catch, so a failing tap does not
                        // escape the click handler.
                        AppProtocolManager.jumpActivityByProtocol(mContext, coverHomeInfo.link, 10);

                        // mFrom equal to 2 selects the first branch; every other value selects the
                        // second.
                        if (2 == mFrom) {
                            MobclickAgent.onEvent(mContext, "");
                        } else {
                            MobclickAgent.onEvent(mContext, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Adding at index 0 places the new page under the existing children. The returned view
            // is the key that isViewFromObject matches by identity.
            view.addView(imageLayout, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;

    }
}
