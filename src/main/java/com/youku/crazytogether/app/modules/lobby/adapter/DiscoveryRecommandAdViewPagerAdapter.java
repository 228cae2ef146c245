/*
 * Backs an ad carousel: each page inflates a layout, loads the ad's large image into it and opens
 * the ad's link when tapped. With more than one ad the count is reported as Integer.MAX_VALUE and
 * positions wrap by modulo, so the pager can scroll without end. The imgv field holds only the
 * image view created most recently.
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
import com.youku.crazytogether.app.modules.lobby.model.DiscoveryADData;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.widget.CustomSelectorImageView;
import com.youku.laifeng.core.R;

import java.util.List;

public class DiscoveryRecommandAdViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private CustomSelectorImageView imgv;
    /**
     * 原始count
     */
    private int mRealcount;
    private List<DiscoveryADData> list;

    public DiscoveryRecommandAdViewPagerAdapter(Context context, List<DiscoveryADData> list) {
        mContext = context;
        this.list = list;
        mRealcount = this.list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // imgv refers to the last page instantiated, which need not be the page being removed. The
        // container removal below is what actually detaches the page.
        if (imgv != null) {
            imgv.destroyDrawingCache();
            imgv = null;
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // One ad and zero ads both report one page. With an empty list, the modulo in
        // instantiateItem divides by zero, the exception is caught, and null is returned.
        return mRealcount > 1 ? Integer.MAX_VALUE : 1;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = null;
        try {
            // Maps the large virtual position back onto the real list. For example, with 3 ads,
            // position 7 shows index 1.
            int index = position % list.size();
            final DiscoveryADData discoveryADData = list.get(index);
            imageLayout = LayoutInflater.from(mContext).inflate(
                    R.layout.lf_item_discovery_recommand_ad_viewpager, view, false);
            if (imgv != null) {
                imgv = null;
            }
            imgv = (CustomSelectorImageView) imageLayout.findViewById(R.id.bi_imageView);
            ImageLoader.getInstance().displayImage(discoveryADData.adImgUrlBig, imgv,
                    LFImageLoaderTools.getInstance().getRectOption());
            imgv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler catches its own exceptions, so a failing event or jump
                    // does not escape it.
                    try {
                        MobclickAgent.onEvent(mContext, "");
                        AppProtocolManager.jumpActivityByProtocol(mContext, discoveryADData.adLinkUrl, 10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Adding at index 0 places the new page beneath the existing children. The same
            // inflated view is returned as the key that isViewFromObject compares by identity.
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
