/*
 * Backs a carousel of promotion ads: each page inflates a layout, loads the ad's picture and opens
 * its link when tapped. With two or more ads the reported count is Integer.MAX_VALUE and positions
 * wrap by modulo, so the pager scrolls without end. One ad gives a single page, and the imgv field
 * keeps only the image view created last.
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
import com.youku.crazytogether.app.modules.lobby.model.PromotionAds;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.widget.CustomSelectorImageView;
import com.youku.laifeng.core.R;

import java.util.List;

public class PromotionAdsViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private CustomSelectorImageView imgv;
    private List<PromotionAds> homeInfos;
    /**
     * 原始count
     */
    private int mRealcount;

    public PromotionAdsViewPagerAdapter(Context context, List<PromotionAds> homeInfos) {
        mContext = context;
        this.homeInfos = homeInfos;
        mRealcount = this.homeInfos.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // imgv is the most recently instantiated view and may belong to another page.
        // container.removeView is what detaches this page.
        if (imgv != null) {
            imgv.destroyDrawingCache();
            imgv = null;
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // One ad gives a single page and no ads none.
        return mRealcount > 1 ? Integer.MAX_VALUE : mRealcount;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = null;
        try {
            // For example, with 3 ads, position 5 shows index 2. An empty list gives a count of 0,
            // so this line is never reached for it.
            int index = position % homeInfos.size();
            final PromotionAds coverHomeInfo = homeInfos.get(index);
            imageLayout = LayoutInflater.from(mContext).inflate(
                    R.layout.lf_layout_home_page_viewpager_item_, view, false);
            if (imgv != null) {
                imgv = null;
            }
            imgv = (CustomSelectorImageView) imageLayout.findViewById(R.id.bi_imageView);
            ImageLoader.getInstance().displayImage(coverHomeInfo.picUrl, imgv,
                    LFImageLoaderTools.getInstance().getRectOption());

            imgv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Here the analytics event fires before the jump, so an exception in the
                        // event skips the jump; both are caught inside the handler.
                        MobclickAgent.onEvent(mContext, "");
                        AppProtocolManager.jumpActivityByProtocol(mContext, coverHomeInfo.link, 20);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Adding at index 0 puts the page beneath the existing children. The returned view is
            // matched by identity in isViewFromObject.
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
