package com.youku.crazytogether.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.modules.lobby.model.HomeInfo;

import java.util.List;

/**
 * The home banner's pages: each banner's picture, a tap opens its link with the banner's source. In no file of the
 * tree; written from its call.
 */
public class LiveBannerAdapter extends PagerAdapter {

    private final Context context;
    private final List<HomeInfo> data;
    private final int from;

    public LiveBannerAdapter(Context context, List<HomeInfo> data, int from) {
        this.context = context;
        this.data = data;
        this.from = from;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final HomeInfo banner = data.get(position);
        ImageView page = new ImageView(context);
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(banner.postUrl, page, LiveBaseApplication.getInstance().getRectOption());
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveBaseApplication.getInstance().getRoomAPI().LFProtocolInVoke(context, banner.link, from);
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
